/*
 * Moves, scales and rotates selected figures on an edit screen. An EditViewGesture hands over
 * bitmap snapshots, which go into a floating RelativeLayout (mRelativeLay); a menu bar follows
 * that layout around the screen. Touches on the EditViewGesture move the floating layout: one
 * finger drags it once it passes a small threshold, and two fingers either pinch-scale or rotate
 * it, with a 200 ms timer window deciding which. The current transform lives in lastScale and
 * lastRotateAngle, while tempScale and tempRotateAngle hold the baseline for the next two-finger
 * gesture. editFinish maps each snapshot's transformed bounds back into canvas coordinates by
 * subtracting saveTransX/saveTransY, collects them in selectList and then notifies the registered
 * OnDataListener.
 */
package com.nortenix.app.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.subview.text.TextViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A LinearLayout that inflates the edit layout into itself and owns the drag, pinch and rotate
 * state of the floating snapshot layout and its menu.
 */
public class EditViewGestureLayout extends LinearLayout {
	Context mContext = null;

	FrameLayout editFigureMainLayout;
	FrameLayout editMenuCloseBtnLayout;
	FrameLayout editMenuCopyBtnLayout;
	FrameLayout editMenuPlayBtnLayout;
	FrameLayout editMenuDeleteBtnLayout;
	RelativeLayout editMenuLayout;
	RelativeLayout mRelativeLay;
	public EditViewGesture editview;
	
	int editMenuLayoutYRange = 200;
	int editModeState;
	
	/**
	 * Scale currently applied to mRelativeLay; during a pinch it is the finger-distance ratio
	 * times tempScale, the scale saved when the previous pinch ended.
	 */
	public float lastScale;
	public float lastRotateAngle;
	float tempScale;
	float tempRotateAngle;

	/**
	 * Screen position the floating layout was given when the snapshot arrived in onResult.
	 */
	public float originalX;
	public float originalY;
	
	/**
	 * Offset from the finger to the floating layout's top-left, so a drag keeps the point where
	 * the layout was grabbed under the finger.
	 */
	PointF TouchOffSetPoint = new PointF();
	/**
	 * Synchronized list; the selectList_ helpers also lock on it so their bounds check and change
	 * happen as one step.
	 */
	public List<RectF> selectList = Collections.synchronizedList(new ArrayList<RectF>());
	
	boolean isTouchDrag = false;
	PointF m_ptMouseDown = new PointF();
	PointF m_ptMouseMove = new PointF();
	
	boolean isTouchScal = false;

	private GestureDetector mGesture;
	
	public boolean isFindImage = false;

	/**
	 * Canvas size, stored by setEditFigurePosition and passed to the EditViewGesture by
	 * setEditFigureView.
	 */
	int canvasWid = 0;
	int canvasHei = 0;
	/**
	 * Canvas translation; added when a snapshot is placed on screen and subtracted again in
	 * editFinish.
	 */
	float saveTransX = 0;
	float saveTransY = 0;
	/**
	 * True during the 200 ms after a second finger lands, while the code decides between scaling
	 * and rotating.
	 */
	boolean isCheckTimer = false;
	Timer checkTimer = null;
	
	/**
	 * Cached measured menu size, filled by setEditMenuLayoutPositionXY; it stays zero until that
	 * runs, and setEditMenuLayoutPosition then clamps with a zero size.
	 */
	int editMenuLayWidth = 0;
	int editMenuLayHeight = 0;
	
	public EditViewGestureLayout(Context con) {
		super(con);
		
		// Skips inflation and wiring in the layout editor preview.
		if (!isInEditMode()) {
			OnInit(con);
		}
	}
	
	public EditViewGestureLayout(Context con, AttributeSet attrs) {
		super(con, attrs);

		if (!isInEditMode()) {
			OnInit(con);
		}
	}
	
	/**
	 * Releases the EditViewGesture, drops collected rectangles and cancels any pending
	 * scale/rotate timer.
	 */
	public void dealloc() {
		if (editview != null)
			editview.dealloc();
		
		if (selectList != null)
			selectList.clear();
		
		stopCheckTimer();
	}
	
	/**
	 * Resets the transform baselines, removes all snapshot views and re-initializes the
	 * EditViewGesture; the view's own rotation and scale are reset by setEditFigurePosition.
	 */
	public void closeView() {
		lastScale = 1.0f;
		tempScale = 1.0f;
		lastRotateAngle = 0;
		tempRotateAngle = 0;
		if (mRelativeLay.getChildCount() > 0) 
			mRelativeLay.removeAllViews(); 
		if (selectList != null)
			selectList_Clear();
		
		editview.initView();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void OnInit(Context con) {
		mContext = con;
		setOrientation(LinearLayout.HORIZONTAL);
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.editview, this,true);
		
		editFigureMainLayout = (FrameLayout) view.findViewById(R.id.editFigureMainLayout);
		mRelativeLay = (RelativeLayout) view.findViewById(R.id.editRelativeLay);
		editview = (EditViewGesture) view.findViewById(R.id.editViewGesture);
		
		editMenuLayout = (RelativeLayout) view.findViewById(R.id.editMenuLayout);
		editMenuCloseBtnLayout = (FrameLayout) view.findViewById(R.id.editMenuCloseBtnLayout);
		editMenuCopyBtnLayout = (FrameLayout) view.findViewById(R.id.editMenuCopyBtnLayout);
		editMenuPlayBtnLayout = (FrameLayout) view.findViewById(R.id.editMenuPlayBtnLayout);
		editMenuDeleteBtnLayout = (FrameLayout) view.findViewById(R.id.editMenuDeleteBtnLayout);
       
        setDataListener();

		mGesture = new GestureDetector( new GestureListener() );
		// The listener sits on the EditViewGesture, not on the floating layout, so touches
		// anywhere over the edit area move the layout.
		editview.setOnTouchListener(mTouchListener);
		
		setVisibility(View.GONE);
	}
	
	@SuppressLint({ "FloatMath", "ClickableViewAccessibility" })
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int eventAction = event.getAction();
			int touchCount = event.getPointerCount();

			PointF pt1 = new PointF(event.getX(0), event.getY(0));
            
			if (touchCount == 1) {
				// The detector sees the event first so onSingleTapUp can set isSingleTap before
				// the tap check below.
				mGesture.onTouchEvent(event);

                    // A recognized tap eats the rest of its events; the flags are cleared on the
                    // final UP.
                    if (isSingleTap || isDoubleTap) {
                        if (eventAction == MotionEvent.ACTION_UP) {
                            isSingleTap = false;
                            isDoubleTap = false;
                        }
                        return true;
                    }
                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN: {
                            isMultiTouch = false;
                            m_ptMouseDown = new PointF(pt1.x, pt1.y);
                            // Example: layout at (100,200) and finger down at (150,260) give
                            // offset (-50,-60); a move to (170,300) then places the layout at
                            // (120,240).
                            TouchOffSetPoint = new PointF(mRelativeLay.getX() - m_ptMouseDown.x, mRelativeLay.getY() - m_ptMouseDown.y);
                            isTouchDrag = false;
                            isTouchScal = false;
                            break;
                        }

                        case MotionEvent.ACTION_MOVE: {
                            m_ptMouseMove = new PointF(pt1.x, pt1.y);
                            float pt_x = m_ptMouseMove.x + TouchOffSetPoint.x;
                            float pt_y = m_ptMouseMove.y + TouchOffSetPoint.y;

                            // The layout may go at most 100 px past the right or bottom screen
                            // edge, and off the left or top by its own size plus 100; for a width
                            // of 300 the lowest x is -400.
                            if(pt_x > BizCom.iDisGetWidth + 100)
                                pt_x = BizCom.iDisGetWidth + 100;
                            else if(pt_x < -(mRelativeLay.getWidth() + 100))
                                pt_x = -(mRelativeLay.getWidth() + 100);

                            if(pt_y > BizCom.iDisGetHeight + 100)
                                pt_y = BizCom.iDisGetHeight + 100;
                            else if(pt_y < -(mRelativeLay.getHeight() + 100))
                                pt_y = -(mRelativeLay.getHeight() + 100);

                            // Start dragging once the finger has moved far enough, then keep following it
                            if (isTouchDrag
                                    || (Math.abs(m_ptMouseDown.x - m_ptMouseMove.x) + Math.abs(m_ptMouseDown.y - m_ptMouseMove.y)) > 6f) {
                                // The threshold is the Manhattan distance: down (10,10) and move
                                // (14,13) give 4+3=7, which is over 6, so dragging starts.
                                mRelativeLay.setX(pt_x);
                                mRelativeLay.setY(pt_y);
                                setEditMenuLayoutPosition();
                                isTouchDrag = true;
                            }
                            break;

                        }

                    }
                    return true;
	            
			}
			else if(touchCount == 2) {
		        // Marks a two-finger gesture so onSingleTapUp will not report a tap.
		        isMultiTouch = true;
                PointF pt2 = new PointF(event.getX(1), event.getY(1));
	        	switch( event.getAction() & MotionEvent.ACTION_MASK ) {
	            
	            case MotionEvent.ACTION_POINTER_DOWN:  {
	                float x = pt1.x - pt2.x;
	                float y = pt1.y - pt2.y;
	                	
	                // Finger distance at the start, the reference for pinch ratios.
	                old_Pos = (float)Math.sqrt((x * x) + (y * y));
	
	                // The baseline adds the current angle to the finger-line angle (y negated so
	                // counter-clockwise is positive). Later angle = baseline minus the new line
	                // angle, e.g. 30 + 0 = 30, then a line at -45 gives 75. Casts truncate to
	                // whole degrees.
	                tempRotateAngle = lastRotateAngle + (int) Math.toDegrees(Math.atan2(-(pt2.y - pt1.y), pt2.x - pt1.x));
	
	                checkCnt = 0;
	                isTouchScal = false;
	
	                // Opens the 200 ms window in which a distance change marks the gesture as a
	                // scale.
	                startCheckTimer();
	                break;
	            }
	
	            case MotionEvent.ACTION_MOVE: {
	
	                float x = pt1.x - pt2.x;
	                float y = pt1.y - pt2.y;

	                new_Pos = (float)Math.sqrt((x * x) + (y * y));

	                // While the check timer runs, decide between scaling and rotating
	                if (isCheckTimer) {
	                    // A change of more than 10 dp inside the window makes it a scale and ends
	                    // the window early; if the window runs out first, the gesture is a
	                    // rotation.
	                    float tp = Math.abs(new_Pos - old_Pos);
	                    if (tp > Define.DpToPixel(10)) {
	
	                        isTouchScal = true;
	                        stopCheckTimer();
	                    }
	                    else {
	                    	isTouchScal = false; 	
	                    }
	                }

	                // No transform is applied while the choice is still open.
	                if (isCheckTimer) {
	                    return false;
	                } 
	
	                if (isTouchScal) {
	
	                    // Example: tempScale 1.5 and a distance going from 200 to 300 give 2.25. A
	                    // clamp applies only in the pinch's direction, so shrinking is never
	                    // capped at max_Scal.
	                    new_Scal = new_Pos / old_Pos;
	
	                    lastScale = (new_Pos / old_Pos);
	                    lastScale = lastScale * tempScale;
	
	                    if (new_Scal > 1.0f && lastScale > max_Scal) lastScale = max_Scal;
	                    else if (new_Scal < 1.0f && lastScale < min_Scal) lastScale = min_Scal;

	                    mRelativeLay.setScaleX(lastScale);
	                    mRelativeLay.setScaleY(lastScale);
	                    old_Scal = lastScale;
	                }
	                else {
	                	lastRotateAngle = (int) Math.toDegrees(Math.atan2(-(pt2.y - pt1.y), pt2.x - pt1.x));
	                	// Java's % keeps the sign, so -30 becomes 330 below, keeping the angle in
	                	// [0, 360).
	                	lastRotateAngle = (tempRotateAngle - lastRotateAngle) % 360;
	                	
	                	if (lastRotateAngle < 0.0f)
	                		lastRotateAngle += 360.0f;
	                	
	                    mRelativeLay.setRotation(lastRotateAngle);
	                }
	                // The menu is re-placed against the new rotated and scaled bounds.
	                setEditMenuLayoutPosition();
	                return true;
	            }
	            
	            case MotionEvent.ACTION_POINTER_UP: {

	            	// Saves the scale as the base for the next pinch, and re-anchors the drag
	            	// offset to the finger that stays down so a one-finger move after this does
	            	// not jump.
	            	tempScale = lastScale;
	                
	            	// Action index 0 means the first finger lifted, so pt2 is the one still down.
	            	if (event.getActionIndex() == 0)
	            		TouchOffSetPoint = new PointF(mRelativeLay.getX() - pt2.x, mRelativeLay.getY() - pt2.y);
	            	else
	            		TouchOffSetPoint = new PointF(mRelativeLay.getX() - pt1.x, mRelativeLay.getY() - pt1.y);

	                return true;
	            }
	
	        }
		}
		
		// Other events are still consumed.
		return true;
	}};

	int checkCnt = 0;
	/**
	 * Finger distances at the start and at the latest move of a pinch; max_Scal and min_Scal are
	 * set in onResult for each snapshot.
	 */
	float old_Pos = 0f, new_Pos = 0f;
	float old_Scal = 0f, new_Scal = 0f, max_Scal = 0f, min_Scal = 0f;
	/**
	 * Pixel length that the longer side of a snapshot may shrink to at minimum scale.
	 */
	float minWidth = 120;
	/**
	 * Turns single taps into a listener callback; taps inside a two-finger gesture are ignored.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		public boolean onSingleTapUp( MotionEvent e ) {
			if (!isMultiTouch) {
				// Setting isSingleTap makes the touch listener consume the tap's UP instead of
				// treating it as a drag.
				isSingleTap = true;
				isTouchDrag = false;
				isTouchScal = false;

				mDataListener.onResultSingleTap();

				return true;
			} else {
				return false;
			}
		} //onSingleTapUp

		public boolean onDoubleTap( MotionEvent e) {
			return true;
		}
	}

	boolean isMultiTouch = false;
	boolean isSingleTap = false;
	boolean isDoubleTap = false;
    public void selectList_Add(RectF _rect) {
        synchronized (selectList) {
            selectList.add(_rect);
        }
    }

    /**
     * An index past the end appends instead of inserting.
     */
    public void selectList_Add(int _index, RectF _rect) {
        synchronized (selectList) {
            if (_index > selectList.size())
                selectList.add(_rect);
            else
                selectList.add(_index, _rect);
        }//synchronized
    }

    /**
     * An out-of-range index is silently ignored.
     */
    public void selectList_Remove(int _index) {
        synchronized (selectList) {
            if (_index < 0 || _index >= selectList.size()) return;
            selectList.remove(_index);
        }//synchronized
    }
    
    public void selectList_Set(int _index, RectF _rect) {
        synchronized (selectList) {
            if (_index < 0 || _index >= selectList.size()) return;
            selectList.set(_index, _rect);
        }//synchronized
    }

    public void selectList_Clear() {
        synchronized (selectList) {
            selectList.clear();
        }//synchronized
    }

    /**
     * Shows or hides the play and copy buttons of the menu; GONE also frees their space.
     */
    public void setMenuBtnUIUpdate(boolean isShowYoutubePlayBtn, boolean isShowCopyBtn) {
        if (isShowYoutubePlayBtn) {
            editMenuPlayBtnLayout.setVisibility(View.VISIBLE);
        }
        else {
            editMenuPlayBtnLayout.setVisibility(View.GONE);
        }
        
        if (isShowCopyBtn) {
        	editMenuCopyBtnLayout.setVisibility(View.VISIBLE);
        }
        else {
        	editMenuCopyBtnLayout.setVisibility(View.GONE);
        }
    }

    public void setHwrMenuBtn() {

    }

    void setDataListener() {

        // Receives snapshots from the EditViewGesture and builds the floating layout's contents
        // from them.
        editview.setOnDataListener(new EditViewGesture.OnDataListener() {

            @Override
            public void onResult(Bitmap bit, RectF rect, boolean _isFindImage) {
            	if (bit != null && rect != null) {
                    // Copies the bitmap into a new ImageView with a translucent dark background.
                    // Measuring with UNSPECIFIED gives measured sizes right away, before any
                    // layout pass, for the menu and centre math.
                    Bitmap unionBitmap = Bitmap.createBitmap(bit);
	                isFindImage = _isFindImage;
                    
	                ImageView unionImageView = new ImageView(mContext);
	                unionImageView.setMaxWidth(unionBitmap.getWidth());
	                unionImageView.setMaxHeight(unionBitmap.getHeight());
	                unionImageView.setBackgroundColor(Color.argb(80, 0, 0, 0));
	                unionImageView.setImageBitmap(unionBitmap);
	                mRelativeLay.addView(unionImageView);
	                mRelativeLay.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	                mRelativeLay.setX(saveTransX + rect.left);
                    mRelativeLay.setY(saveTransY + rect.top);
                    originalX = mRelativeLay.getX();
                    originalY = mRelativeLay.getY();
                    setEditMenuLayoutPositionXY(saveTransX + rect.left, saveTransY + rect.top);
                    
                    // Limits come from the longer side: for a 400x200 rect and a screen height of
                    // 1600, max is 4 and min is 120/400 = 0.3.
                    if (rect.width() >= rect.height()) {
                        max_Scal = BizCom.iDisGetHeight / rect.width();
                        min_Scal = minWidth / rect.width();
                    }
                    else {
                        max_Scal = BizCom.iDisGetHeight / rect.height();
                        min_Scal = minWidth / rect.height();
                    }
                    
                } else {
                    // A missing bitmap or rectangle is reported as a cancel.
                    if (mDataListener != null) mDataListener.onResultCancel();
                }
            }

            @Override
            public void onResultAddView(Bitmap bit, RectF urect, RectF frect) {
            	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)frect.width(), (int)frect.height());
            	
            	ImageView imgView = new ImageView(mContext);
            	imgView.setLayoutParams(params);
            	imgView.setX(frect.left - urect.left);
            	imgView.setY(frect.top - urect.top);
            	mRelativeLay.addView(imgView);
            }

        });

    }
    
    /**
     * Uses the rotated and scaled screen bounds of the floating layout to place the menu 10 px
     * above their top-left, clamped to a 10 px screen margin. Example: top 50 and menu height 80
     * give -40, so y becomes 10.
     */
    void setEditMenuLayoutPosition() {
    	PointF centerPt = new PointF(mRelativeLay.getX() + (mRelativeLay.getMeasuredWidth() / 2), mRelativeLay.getY() + (mRelativeLay.getMeasuredHeight() / 2));
 		RectF rect = Define.getRealGlobalVisibleRect(mRelativeLay, centerPt, lastScale, lastRotateAngle);
 			
    	int editMenuLeft = (int)rect.left;
 		int editMenuRight = (int)(rect.left + editMenuLayWidth);
 		int editMenuTop = (int)(rect.top - editMenuLayHeight - 10);
		int editMenuBottom = (int)(rect.top - 10);
		
		if (editMenuLeft < 10)
			editMenuLayout.setX(10);
		else if (editMenuRight > BizCom.iDisGetWidth - 10)
			editMenuLayout.setX(BizCom.iDisGetWidth - editMenuLayWidth - 10);
		else
			editMenuLayout.setX(editMenuLeft);

		if (editMenuTop < 10)
			editMenuLayout.setY(10);
		else if (editMenuBottom > BizCom.iDisGetHeight - 10)
			editMenuLayout.setY(BizCom.iDisGetHeight - editMenuLayHeight - 10);
		else
			editMenuLayout.setY(editMenuTop);
    }
    
    void setEditMenuLayoutPositionXY(float x, float y) {
    	// Measures the menu only once, then caches its size for setEditMenuLayoutPosition.
    	if (editMenuLayout.getMeasuredWidth() == 0 || editMenuLayout.getMeasuredHeight() == 0)
    		editMenuLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    	
    	editMenuLayWidth = editMenuLayout.getMeasuredWidth();
    	editMenuLayHeight = editMenuLayout.getMeasuredHeight();
    	
		editMenuLayout.setX(x);
    			
		// Unlike setEditMenuLayoutPosition, a left edge under 10 snaps to 0, e.g. x=5 gives 0.
		if (x < 10) 
			editMenuLayout.setX(0);
		else if (x + 10 + editMenuLayWidth > BizCom.iDisGetWidth)
			editMenuLayout.setX(BizCom.iDisGetWidth - editMenuLayWidth);
		else
			editMenuLayout.setX(x);

		if (y - editMenuLayHeight < 10) 
			editMenuLayout.setY(10);
		else if (y - 10 > BizCom.iDisGetHeight)
			editMenuLayout.setY(BizCom.iDisGetHeight - editMenuLayHeight - 10);
		else
			editMenuLayout.setY(y - editMenuLayHeight - 10);
    }
    
    float getRelativeLayWidth() {
	    return getRelativeLayWidth(1.0f);
    }
    
    /**
     * Measured size is not changed by setScaleX/Y, so the scale is applied here.
     */
    float getRelativeLayWidth(float _scale) {
	    return mRelativeLay.getMeasuredWidth() * _scale;
    }
    
    float getRelativeLayHeight() {
	    return getRelativeLayHeight(1.0f);
    }
    
    float getRelativeLayHeight(float _scale) {
	    return mRelativeLay.getMeasuredHeight() * _scale;
    }

	/**
	 * Finds the centre from the unscaled measured size, since View scaling and rotation pivot on
	 * the centre by default, then the top-left of the scaled box. Every child except the last is
	 * mapped to screen bounds and shifted into canvas coordinates. Entries are appended to
	 * selectList, which is not cleared here.
	 */
	public void editFinish() {
    	PointF centerPt = new PointF(mRelativeLay.getX() + (mRelativeLay.getMeasuredWidth() / 2), mRelativeLay.getY() + (mRelativeLay.getMeasuredHeight() / 2));
    	PointF startPt = new PointF(centerPt.x - (getRelativeLayWidth(lastScale) / 2.0f), centerPt.y - (getRelativeLayHeight(lastScale) / 2.0f));
    	
		for (int i = 0; i < mRelativeLay.getChildCount() - 1; ++i) {
 			RectF rect = Define.getRealGlobalVisibleRect(mRelativeLay.getChildAt(i), startPt, centerPt, lastScale, lastRotateAngle);
 			RectF transRect = new RectF(rect.left - saveTransX, rect.top - saveTransY, rect.right - saveTransX, rect.bottom - saveTransY);
 			selectList_Add(transRect);
		}
		
    	// Only the rotation baseline is reset; lastRotateAngle keeps the final angle.
    	tempRotateAngle = 0.0f;	
		
		if (mDataListener != null)
			mDataListener.onResultEditFinish();
	}

	public void editColorFinish(int color) {
	}
	
	public void editSizeFinish(int size) {
	}
	
	public void editOpacityFinish(float opacity) {
	}
	
	public void editTextFinish(TextViewData _txtData) {
	}
	
	/**
	 * Same mapping as editFinish but only for the first child; returns its screen top-left without
	 * removing the canvas translation.
	 */
	public PointF editTextConvertFinish() {
		PointF centerPt = new PointF(mRelativeLay.getX() + (mRelativeLay.getMeasuredWidth() / 2), mRelativeLay.getY() + (mRelativeLay.getMeasuredHeight() / 2));
    	PointF startPt = new PointF(centerPt.x - (getRelativeLayWidth(lastScale) / 2.0f), centerPt.y - (getRelativeLayHeight(lastScale) / 2.0f));
    	
 		RectF rect = Define.getRealGlobalVisibleRect(mRelativeLay.getChildAt(0), startPt, centerPt, lastScale, lastRotateAngle);
 		
 		return new PointF(rect.left, rect.top);
	}
	
	public void editOrderFrontFinish() {
	}
	
	public void editOrderBackFinish() {
	}
	
    /**
     * Replaces any running timer; the task clears isCheckTimer on the Timer's own thread after 200
     * ms.
     */
    void startCheckTimer() {

        stopCheckTimer();
        
        isCheckTimer = true;
        checkTimer= new Timer();

        TimerTask checkTask = new TimerTask() {
            @Override
            public void run() {

                stopCheckTimer();
            }
        };
        checkTimer.schedule(checkTask, 200);
    }
    
    void stopCheckTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        isCheckTimer = false;
    }

    /**
     * Drops earlier rectangles, gives the figures to the EditViewGesture for asynchronous loading
     * and resets the transform baselines.
     */
    public void setEditFigureData(List<PNFFigure> fList) {
        
    	if (selectList != null)
    		selectList_Clear();
    	
		editview.setInitData_ASync(fList);
        
        lastScale = 1.0f;
        tempScale = 1.0f;
        lastRotateAngle = 0;
        tempRotateAngle = 0;
    	
    }
    
    /**
     * Needs to run before snapshots arrive, since onResult adds saveTransX/saveTransY; also clears
     * the floating layout's position, rotation and scale.
     */
    public void setEditFigurePosition(int cWid, int cHei, float tx, float ty) {
        canvasWid = cWid;
        canvasHei = cHei;
        saveTransX = tx;
        saveTransY = ty;
        
        mRelativeLay.setX(0);
        mRelativeLay.setY(0);
        mRelativeLay.setRotation(0);
        mRelativeLay.setScaleX(1f);
        mRelativeLay.setScaleY(1f);
    }
    
    public void setEditFigureView() {
    	editview.setFigureView(canvasWid, canvasHei);
    }

    public void setCreateBitmap() {
    	editview.setCreateBitmap();
    }
    
    public void setEditFigureStart() {
        // Start the view
    	editview.setDrawEditFigureStart();
    }

    boolean checkDownload(int index) {
        return true;
    }

    /**
     * Callbacks for edit completion, cancel when no snapshot came back, and a single tap.
     */
    public interface OnDataListener {
    	public void onResultEditFinish();
    	public void onResultCancel();
    	public void onResultSingleTap();
    }
    
    /**
     * Null until set; onResult and editFinish check for null before calling it.
     */
    private OnDataListener mDataListener = null;
    
    public void setOnDataListener(OnDataListener listener) {
    	mDataListener = listener;
    }
    
}
