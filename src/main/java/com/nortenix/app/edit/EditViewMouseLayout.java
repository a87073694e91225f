/*
 * Edits a selected group of figures as one movable, rotatable and scalable overlay. When the inner
 * drawing view reports a bitmap and its bounding rect, the bitmap goes into a container placed at
 * that rect plus the canvas translation. Four side handles, a rotate handle and an edit menu are
 * then positioned around the container. Single-pointer touches on the drawing view pick a mode at
 * ACTION_DOWN (move, rotate or scale) and keep it until the gesture ends. editFinish maps each
 * container child's transformed rect back into canvas coordinates, stores it in selectList and
 * notifies the listener.
 */
package com.nortenix.app.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EditViewMouseLayout extends LinearLayout {
	
	/**
	 * Drawing view inflated from the layout; it produces the selection bitmap and receives every
	 * touch that drives editing.
	 */
	public EditViewMouse editview;
	/**
	 * Container holding the selection images; its X/Y, scale and rotation are the live transform
	 * of the edited group.
	 */
	RelativeLayout mRelativeLay ;	// EditView ( Rotate ) 
	FrameLayout emulEditFigureMainLayout;
	ImageView emulEditFigureRotateImgView;	// Figure Rotate
	ImageView emulEditFigureLeftImgView;	// Figure Left
	ImageView emulEditFigureTopImgView;		// Figure Top
	ImageView emulEditFigureRightImgView;	// Figure Right
	ImageView emulEditFigureBottomImgView;	// Figure Bottom
	RelativeLayout emulEditMenuRelativeLayer;
	FrameLayout mouseEditMenuCloseBtnLayout;
	FrameLayout mouseEditMenuCopyBtnLayout;
	FrameLayout mouseEditMenuPlayBtnLayout;
	FrameLayout mouseEditMenuDeleteBtnLayout;
	
	private Context	mContext		= null;
	/**
	 * Rotation of the container in degrees, kept in the range 0 up to 360 by forceRotateTouch.
	 */
	public float lastRotateAngle;
	/**
	 * Scale currently applied to the container; tempScale holds the scale committed at the end of
	 * the previous gesture and multiplies the next one.
	 */
	public float lastScale;
	float tempScale;
	/**
	 * Screen position the container was given when the selection was first placed.
	 */
	public float originalX;
	public float originalY;
	/**
	 * Offset from the finger to the container's top-left, so a drag keeps the grabbed point under
	 * the finger.
	 */
	PointF TouchOffSetPoint = new PointF();
	/**
	 * Canvas-space rectangles of the edited figures, filled by editFinish; wrapped as a
	 * synchronized list.
	 */
	public List<RectF> selectList = Collections.synchronizedList(new ArrayList<RectF>());
	boolean isTouchDrag = false;					// 마우스 드래그 상태여부
	PointF m_ptMouseDown = new PointF();	// 터치 다운시 좌표
	PointF m_ptMouseMove = new PointF();	// 터치 드래그시 좌표
	boolean isTouchScal = false;
	/**
	 * Canvas size handed to the drawing view by setEditFigureView.
	 */
	int canvasWid = 0;
	int canvasHei = 0;
	/**
	 * Canvas translation: added when placing the selection on screen and subtracted again in
	 * editFinish.
	 */
	float saveTransX = 0.0f;
	float saveTransY = 0.0f;
	boolean isCheckTimer = false;
	Timer checkTimer = null;
	/**
	 * Menu size cached by setEditMenuLayoutPositionXY and read by setEditMenuLayoutPosition for
	 * edge clamping.
	 */
	int editMenuLayWidth = 0;
	int editMenuLayHeight = 0;
	boolean isMultiTouch = false;  // two fingure touch
	private GestureDetector mGesture;
	/**
	 * Tap flags set by the gesture detector; while either is set, onTouch skips editing until
	 * ACTION_UP clears them.
	 */
	boolean isSingleTap = false;
	boolean isDoubleTap = false;
	/**
	 * Global center of the container, used as the pivot for rotate and scale; null means move
	 * mode.
	 */
	PointF editOldTouchPt = null;
	/**
	 * Mode chosen at ACTION_DOWN: 1 rotates, 2 scales, anything else moves.
	 */
	int editTouchMode = 0;
	
    public interface OnDataListener {
        void onResultSingleTap();
        void onResultEditFinish();
        void onResultCancel();
    }
    
    public EditViewMouseLayout(Context con) {
        super(con);
        if (isInEditMode() == false) {
	    	OnInit(con);
        }
    }

    public EditViewMouseLayout(Context con, AttributeSet attrs) {
        super(con, attrs);
        if (isInEditMode() == false) {
	    	OnInit(con);
        }
    }

    /**
     * Releases the drawing view, empties the selection list and cancels any pending check timer.
     */
    public void dealloc(){
    	if ( editview != null ) editview.dealloc();
    	if ( selectList != null )
    		selectList.clear();
    	stopCheckTimer();
    } // dealloc() --

	/**
	 * Resets the transform state to identity, then empties the container from the last index down
	 * so the indices still to be removed stay valid.
	 */
	public void closeView(){
    	lastScale = 1.0f;
    	tempScale = 1.0f;
    	lastRotateAngle = 0.0f;
    	tempRotateAngle = 0.0f;
    	
    	for ( int i=mRelativeLay.getChildCount()-1; i >= 0; i-- )
    		mRelativeLay.removeViewAt(i);
    		
    	
    	if (selectList != null){
    		selectList_Clear();	
    	}
    	// Returns the drawing view to its initial state once the overlay is emptied.
    	editview.initView();
    	
    } // closeView() --


	/**
	 * Inflates the layout into this view and looks up every child view. The listeners are attached
	 * afterwards because they reference editview, which exists only after inflation.
	 */
	private void OnInit(Context con)
    {
		if ( con != null )
		{
			mContext = con;
			LayoutInflater inflater;
			inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.subview_emuleditfigureview, this, true);
			
			emulEditFigureMainLayout = (FrameLayout)findViewById(R.id.emulEditFigureMainLayout);
			mRelativeLay = (RelativeLayout)findViewById(R.id.emulEditRelativeLay);
			editview = (EditViewMouse)findViewById(R.id.emulEditDrawing);
			emulEditFigureRotateImgView = (ImageView)findViewById(R.id.emulEditFigureRotateImgView);
			emulEditFigureLeftImgView = (ImageView)findViewById(R.id.emulEditFigureLeftImgView);
			emulEditFigureTopImgView = (ImageView)findViewById(R.id.emulEditFigureTopImgView);
			emulEditFigureRightImgView = (ImageView)findViewById(R.id.emulEditFigureRightImgView);
			emulEditFigureBottomImgView = (ImageView)findViewById(R.id.emulEditFigureBottomImgView);
			emulEditMenuRelativeLayer = (RelativeLayout)findViewById(R.id.emulEditMenuRelativeLayer);
			mouseEditMenuCloseBtnLayout = (FrameLayout)findViewById(R.id.mouseEditMenuCloseBtnLayout);
			mouseEditMenuCopyBtnLayout = (FrameLayout)findViewById(R.id.mouseEditMenuCopyBtnLayout);
			mouseEditMenuPlayBtnLayout = (FrameLayout)findViewById(R.id.mouseEditMenuPlayBtnLayout);
			mouseEditMenuDeleteBtnLayout = (FrameLayout)findViewById(R.id.mouseEditMenuDeleteBtnLayout);
			
			setDataListener();
			mGesture = new GestureDetector(new GestureListener() );
			editview.setOnTouchListener(mTouchListener);
		}
    }

    public void selectList_Add(RectF _rect){
    	selectList.add(_rect);
    } // selectList_Add() 

    
    /**
     * An index past the end appends instead of throwing; an index equal to size also appends
     * through add(index, ...).
     */
    public void selectList_Add(int _index, RectF _rect){
    	if ( _index > selectList.size() ) selectList.add(_rect);
    	else selectList.add(_index, _rect);
    } // selectList_Add() 
    
    
    
    /**
     * An out-of-range index returns a new empty RectF instead of throwing, so callers receive an
     * all-zero rect.
     */
    public RectF selectList_Get(int _index){
    	if ( _index < selectList.size() ) return selectList.get(_index);
    	
    	return new RectF();
    } // selectList_Get() -- 

    
    /**
     * An out-of-range index is ignored rather than raising an exception.
     */
    public void selectList_Remove(int _index){
    	if ( _index < selectList.size() ) selectList.remove(_index);
    } // selectList_Remove() -- 

    
    /**
     * Out-of-range indices leave the list unchanged.
     */
    public void selectList_Set(int _index, RectF _rect){
    	if ( _index < selectList.size() ) selectList.set(_index, _rect);
    } // selectList_Set() -- 

    
    public void selectList_Clear(){
    	synchronized (selectList) {
    		selectList.clear();
    	}
    } // selectList_Clear() -- 

    
    /**
     * GONE rather than INVISIBLE, so hidden buttons take no space in the menu.
     */
    public void setMenuBtnUIUpdate(boolean isShowYoutubePlayBtn, boolean isShowCopyBtn){
		if ( isShowYoutubePlayBtn )
			mouseEditMenuPlayBtnLayout.setVisibility(RelativeLayout.VISIBLE);
		else
			mouseEditMenuPlayBtnLayout.setVisibility(RelativeLayout.GONE);
			
		if ( isShowCopyBtn )
			mouseEditMenuCopyBtnLayout.setVisibility(RelativeLayout.VISIBLE);
		else
			mouseEditMenuCopyBtnLayout.setVisibility(RelativeLayout.GONE);
    }
 
    ///////////////////////////////////////////////////////////////////////
	// 콜백 리스너 등록 
	private OnDataListener	mDataListener  = null;
	public void setOnDataListener(OnDataListener listener) {
		mDataListener = listener;
	}
	/**
	 * Connects the drawing view's callbacks to this overlay: one places the selection bitmap, the
	 * other adds a child per figure.
	 */
	void setDataListener()
	{
		editview.setOnDataListener(new EditViewMouse.OnDataListener() {
			@Override
			public void onResult(Bitmap bit, RectF rect) {
		    	// A null bitmap or rect means there is nothing to edit, so the caller is told the
		    	// edit was cancelled.
		    	if ( bit != null && rect != null ){
	    			Bitmap unionBitmap = Bitmap.createBitmap(bit);
			    	ImageView unionImageView = new ImageView(mContext);
			    	unionImageView.setMaxWidth(unionBitmap.getWidth());
			    	unionImageView.setMaxHeight(unionBitmap.getHeight());
			    	// Translucent dark backdrop so the selection stands out over the canvas.
			    	unionImageView.setBackgroundColor(0x50000000);
			    	unionImageView.setImageBitmap(unionBitmap);
			    	mRelativeLay.addView(unionImageView);
			    	
			    	// Sizes the container to the bitmap and measures it with UNSPECIFIED, so its
			    	// measured size is valid before a layout pass; setEditRotationPosition reads
			    	// it right away.
			    	FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(unionBitmap.getWidth(), unionBitmap.getHeight());
			    	mRelativeLay.setLayoutParams(lParam);
			    	
			    	mRelativeLay.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
			    	
			    	// rect is in canvas coordinates; adding the saved translation converts it to
			    	// screen position.
			    	mRelativeLay.setX(saveTransX+rect.left);
			    	mRelativeLay.setY(saveTransY+rect.top);
			    	
			    	originalX = mRelativeLay.getX();
			    	originalY = mRelativeLay.getY();
			    	
			    	setEditRotationPosition();
			    	// The menu starts just under the selection's bottom edge and is clamped to the
			    	// screen inside the method.
			    	setEditMenuLayoutPositionXY(saveTransX + rect.left, saveTransY + rect.bottom);
			    	
			    	
			    	// Scale limits come from the longer side: max lets it reach 1.5 ×
			    	// iDisSmallSize, min lets it shrink to 80 px. Example: a 400×200 rect with
			    	// iDisSmallSize 1080 gives max 1620/400 = 4.05 and min 80/400 = 0.2.
			    	if ( rect.width() >= rect.height() ){
			    		max_Scal = (BizCom.iDisSmallSize * 1.5f) / rect.width();
			    		min_Scal = (80) / rect.width();
			    	} else {
			    		max_Scal = (BizCom.iDisSmallSize * 1.5f) / rect.height();
			    		min_Scal = (80) / rect.height();
			    	}
			    	
		    	} else {
		    		if ( mDataListener != null )
		    			mDataListener.onResultCancel();
		    	}
			}


			// Adds an empty ImageView the size of frect, positioned relative to the top-left of
			// the union rect urect. editFinish later reads these children's transformed rects.
			@Override
			public void onResultAddView(Bitmap bit, RectF urect, RectF frect) {
				
				FrameLayout.LayoutParams iformParam = new FrameLayout.LayoutParams((int)frect.width(), (int)frect.height());
		    	ImageView imgView = new ImageView(mContext);
		    	imgView.setLayoutParams(iformParam);
		    	
		    	imgView.setX(frect.left-urect.left);
		    	imgView.setY(frect.top-urect.top);
		    	mRelativeLay.addView(imgView);
			}
		});
	} // setDataListener() --
	

	// 회전 버튼 위치 갱신
	void setEditRotationPosition()
	{
		// Places the rotate handle and the four side handles around the container's scaled and
		// rotated bounds, each centered on its anchor point.
		float relX = mRelativeLay.getX();
		float relY = mRelativeLay.getY();
		int relW = mRelativeLay.getMeasuredWidth();
		int relH = mRelativeLay.getMeasuredHeight();
		float relScal = mRelativeLay.getScaleX();
		int relRotate = (int)mRelativeLay.getRotation();
		
		int emulRotateW = emulEditFigureRotateImgView.getMeasuredWidth();
		int emulRotateH = emulEditFigureRotateImgView.getMeasuredHeight();
		
		int emulLeftW = emulEditFigureLeftImgView.getMeasuredWidth();
		int emulLeftH = emulEditFigureLeftImgView.getMeasuredHeight();
		int emulTopW = emulEditFigureTopImgView.getMeasuredWidth();
		int emulTopH = emulEditFigureTopImgView.getMeasuredHeight();
		int emulRightW = emulEditFigureRightImgView.getMeasuredWidth();
		int emulRightH = emulEditFigureRightImgView.getMeasuredHeight();
		int emulBottomW = emulEditFigureBottomImgView.getMeasuredWidth();
		int emulBottomH = emulEditFigureBottomImgView.getMeasuredHeight();
		
		// A zero measured size means the view has not been measured yet, so it is measured with
		// UNSPECIFIED before use.
		if ( relW == 0 || relH == 0 ){
			mRelativeLay.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
			relW = mRelativeLay.getMeasuredWidth();
			relH = mRelativeLay.getMeasuredHeight();
		}
		
		if ( emulRotateW == 0 || emulRotateH == 0 ){
			emulEditFigureRotateImgView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
			emulRotateW = emulEditFigureRotateImgView.getMeasuredWidth();
			emulRotateH = emulEditFigureRotateImgView.getMeasuredHeight();
		}
		if ( emulLeftW == 0 || emulLeftH == 0 ){
			emulEditFigureLeftImgView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
			emulLeftW = emulEditFigureLeftImgView.getMeasuredWidth();
			emulLeftH = emulEditFigureLeftImgView.getMeasuredHeight();
		}
		if ( emulTopW == 0 || emulTopH == 0 ){
			emulEditFigureTopImgView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
			emulTopW = emulEditFigureTopImgView.getMeasuredWidth();
			emulTopH = emulEditFigureTopImgView.getMeasuredHeight();
		}
		if ( emulRightW == 0 || emulRightH == 0 ){
			emulEditFigureRightImgView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
			emulRightW = emulEditFigureRightImgView.getMeasuredWidth();
			emulRightH = emulEditFigureRightImgView.getMeasuredHeight();
		}
		if ( emulBottomW == 0 || emulBottomH == 0 ){
			emulEditFigureBottomImgView.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
			emulBottomW = emulEditFigureBottomImgView.getMeasuredWidth();
			emulBottomH = emulEditFigureBottomImgView.getMeasuredHeight();
		}
		
		// The center uses the unscaled size because a view scales about its default pivot, its
		// center. startPt and endPt are the scaled corners. Example: relX 100, relW 200, scale 1.5
		// gives center x 200, start x 50, end x 350.
		PointF centerPt = new PointF(relX+relW/2.0f, relY+relH/2.0f);
		PointF startPt = new PointF(centerPt.x-(relW*relScal/2.0f), centerPt.y-(relH*relScal/2.0f));
		PointF endPt = new PointF(centerPt.x+(relW*relScal/2.0f), centerPt.y+(relH*relScal/2.0f));
		PointF rotateImgPT; 
		
		
		// 회전 버튼 이미지 설정 ( Start )
		if ( relRotate > 0 ){
			// The rotate handle sits 80 px above the scaled top edge. When the container is
			// rotated, it is swung about the center by the same angle.
			PointF tempPT = new PointF(centerPt.x, startPt.y - 80);
			rotateImgPT = BizCom.BizRotatePoint(tempPT, centerPt, (float)Math.toRadians(relRotate));
		} else {
			rotateImgPT = new PointF(centerPt.x, startPt.y - 80);
		}
		// Subtracting half the handle size centers the handle image on its anchor point.
		emulEditFigureRotateImgView.setX(rotateImgPT.x-emulRotateW/2.0f);
		emulEditFigureRotateImgView.setY(rotateImgPT.y-emulRotateH/2.0f);
		// 회전 버튼 이미지 설정 ( end )
		
		
		// 왼쪽 버튼 이미지 설정 ( Start )
		PointF leftImgPT;
		if ( relRotate > 0 )
		{
			PointF tempPT = new PointF(startPt.x, centerPt.y);
			leftImgPT = BizCom.BizRotatePoint(tempPT, centerPt, (float)Math.toRadians(relRotate));
		} else {
			leftImgPT = new PointF(startPt.x, centerPt.y );
		}
		// Side handles turn with the container; the rotate handle image is only repositioned, not
		// rotated.
		emulEditFigureLeftImgView.setRotation(relRotate);
		emulEditFigureLeftImgView.setX(leftImgPT.x-emulLeftW/2.0f);
		emulEditFigureLeftImgView.setY(leftImgPT.y-emulLeftH/2.0f);
		// 왼쪽 버튼 이미지 설정 ( end )
		
		// 위쪽 버튼 이미지 설정 ( Start )
		PointF topImgPT;
		if ( relRotate > 0 ){
			PointF tempPT = new PointF(centerPt.x, startPt.y);
			topImgPT = BizCom.BizRotatePoint(tempPT, centerPt, (float)Math.toRadians(relRotate));
		} else {
			topImgPT = new PointF(centerPt.x, startPt.y);
		}
		emulEditFigureTopImgView.setRotation(relRotate);
		emulEditFigureTopImgView.setX(topImgPT.x-emulTopW/2.0f);
		emulEditFigureTopImgView.setY(topImgPT.y-emulTopH/2.0f);
		// 위쪽 버튼 이미지 설정 ( end )
		
		// 오른쪽 버튼 이미지 설정 ( Start )
		PointF rightImgPT;
		if ( relRotate > 0 ){
			PointF tempPT = new PointF(endPt.x, centerPt.y);
			rightImgPT = BizCom.BizRotatePoint(tempPT, centerPt, (float)Math.toRadians(relRotate));
		} else {
			rightImgPT = new PointF(endPt.x, centerPt.y);
		}
		emulEditFigureRightImgView.setRotation(relRotate);
		emulEditFigureRightImgView.setX(rightImgPT.x-emulRightW/2.0f);
		emulEditFigureRightImgView.setY(rightImgPT.y-emulRightH/2.0f);
		// 오른쪽 버튼 이미지 설정 ( end )
		
		// 아래 버튼 이미지 설정 ( Start )
		PointF bottomImgPT;
		if ( relRotate > 0 ){
			PointF tempPT = new PointF(centerPt.x, endPt.y);
			bottomImgPT = BizCom.BizRotatePoint(tempPT, centerPt, (float)Math.toRadians(relRotate));
		} else {
			bottomImgPT = new PointF(centerPt.x, endPt.y);
		}
		emulEditFigureBottomImgView.setRotation(relRotate);
		emulEditFigureBottomImgView.setX(bottomImgPT.x-emulBottomW/2.0f);
		emulEditFigureBottomImgView.setY(bottomImgPT.y-emulBottomH/2.0f);
	} // setEditRotationPosition() --
	
	
	/**
	 * Puts the menu 40 px under the bottom of the container's real on-screen bounds, which include
	 * scale and rotation. It clamps the menu to a 10 px margin inside the screen using the cached
	 * menu size.
	 */
	void setEditMenuLayoutPosition()
	{
		PointF centerPt = new PointF( mRelativeLay.getX()+mRelativeLay.getMeasuredWidth()/2, mRelativeLay.getY()+mRelativeLay.getMeasuredHeight()/2);
		RectF rect = Define.getRealGlobalVisibleRect(mRelativeLay, centerPt, lastScale, lastRotateAngle);

		int editMenuLeft = (int)rect.left;
		int editMenuRight = (int)(rect.left + editMenuLayWidth);
		int editMenuTop = (int)( rect.bottom + 40 );
		int editMenuBottom= (int)( rect.bottom + 40 + editMenuLayHeight );
		
		if ( editMenuLeft < 10 ) // 왼쪽 체크
			emulEditMenuRelativeLayer.setX(10);
		else if ( editMenuRight > BizCom.iDisGetWidth-10 )
			emulEditMenuRelativeLayer.setX(BizCom.iDisGetWidth-editMenuLayWidth-10);
		else
			emulEditMenuRelativeLayer.setX(editMenuLeft);
		
		if ( editMenuTop < 10 ) // 상단 체크
			emulEditMenuRelativeLayer.setY(10);
		else if ( editMenuBottom > BizCom.iDisGetHeight-10 ) // 하단 체크
			emulEditMenuRelativeLayer.setY(BizCom.iDisGetHeight-editMenuLayHeight-10);
		else
			emulEditMenuRelativeLayer.setY(editMenuTop);
		
	} // setEditMenuLayoutPosition() --
	
	
	/**
	 * Measures the menu if needed and caches its size for later moves. It places the menu 40 px
	 * below y and clamps it inside a 10 px screen margin. Example: screen width 1080, menu width
	 * 300, x 900 gives 900 + 10 + 300 > 1080, so X becomes 770.
	 */
	void setEditMenuLayoutPositionXY(float x, float y)
	{
		if ( emulEditMenuRelativeLayer.getMeasuredWidth() == 0 || emulEditMenuRelativeLayer.getMeasuredHeight() == 0 )
			emulEditMenuRelativeLayer.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
		editMenuLayWidth = emulEditMenuRelativeLayer.getMeasuredWidth();
		editMenuLayHeight = emulEditMenuRelativeLayer.getMeasuredHeight();
		
		emulEditMenuRelativeLayer.setX(x);
		if ( x < 10.0f ) // 왼쪽 체크
			emulEditMenuRelativeLayer.setX(10);
		else if ( x + 10.0f + editMenuLayWidth > BizCom.iDisGetWidth )
			emulEditMenuRelativeLayer.setX(BizCom.iDisGetWidth-editMenuLayWidth-10);
		else
			emulEditMenuRelativeLayer.setX(x);
		
		// The 40 px gap below the selection is added before the top and bottom checks.
		if ( y + 40.0f < 10.0f ) // 상단 체크
			emulEditMenuRelativeLayer.setY(10);
		else if ( y + 40.0f + editMenuLayHeight > BizCom.iDisGetHeight-10 ) // 하단 체크
			emulEditMenuRelativeLayer.setY(BizCom.iDisGetHeight-editMenuLayHeight-10);
		else
			emulEditMenuRelativeLayer.setY(y+40.0f);
		
	} // setEditMenuLayoutPositionXY() --
	
	
	
	/**
	 * Takes the scaled top-left of the container and converts each child except the last into its
	 * real global rect under the current scale and rotation. The saved translation is subtracted
	 * to return to canvas space, the values are truncated to whole numbers, and each rect is
	 * appended to selectList.
	 */
	public void editFinish(){
		PointF centerPt = new PointF( mRelativeLay.getX()+mRelativeLay.getMeasuredWidth()/2, mRelativeLay.getY()+mRelativeLay.getMeasuredHeight()/2);
		PointF startPt = new PointF(centerPt.x-(mRelativeLay.getMeasuredWidth()*lastScale/2.0f), centerPt.y-(mRelativeLay.getMeasuredHeight()*lastScale/2.0f));
		for ( int i=0; i < mRelativeLay.getChildCount()-1; i++ ){
			RectF rect = Define.getRealGlobalVisibleRect(mRelativeLay.getChildAt(i), startPt, centerPt, lastScale, lastRotateAngle);
			selectList_Add(new RectF( (int)(rect.left-saveTransX), (int)(rect.top-saveTransY), (int)(rect.right-saveTransX), (int)(rect.bottom-saveTransY)  ));
		}
		
		// Clears the rotate reference so the next rotate gesture starts from lastRotateAngle.
		tempRotateAngle = 0;
		
		if ( mDataListener != null )
			mDataListener.onResultEditFinish();
	}
	
	
	/**
	 * Handles touches on the drawing view. Events with more than one pointer are consumed without
	 * any editing.
	 */
	@SuppressLint({"FloatMath", "ClickableViewAccessibility"})
	private OnTouchListener mTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ret = true;
			int eventAction = event.getAction();
			//멀티터치 상태를 얻는다. 
			int touchCount = event.getPointerCount();
			final PointF pt1 = new PointF( event.getX(0), event.getY(0) );
			
			if ( touchCount == 1 ){
				// Every single-pointer event goes to the gesture detector, so taps are recognised
				// before editing runs.
				mGesture.onTouchEvent(event);
				if ( !isSingleTap && !isDoubleTap ){
					// The mode is fixed at ACTION_DOWN and kept for the rest of the gesture.
					if ( eventAction == MotionEvent.ACTION_DOWN )
						editTouchMode = getTouchEditMode(pt1);
	
					// The container center (editOldTouchPt) is passed as the pivot and the finger
					// as the second point.
					if ( editTouchMode == 1 ){			// Forced Rotate
						if ( editOldTouchPt != null )
							ret = forceRotateTouch(editOldTouchPt, pt1, event);
					} else if ( editTouchMode == 2 ){	// Forced Scale
						if ( editOldTouchPt != null )
							ret = forceScaleTouch(editOldTouchPt, pt1, event);
					} else {
						// Move mode needs no pivot, so it is cleared.
						editOldTouchPt = null;
						ret = editOneTouch(pt1, event);				
					}
				} else {
					// Once a tap was flagged, the rest of that gesture is ignored and the flags
					// reset on release.
					if ( eventAction == MotionEvent.ACTION_UP ){
						isSingleTap = false;
						isDoubleTap = false;
					}
				}
				
			}
			
			
			return ret;
		} // onTouch() --
		
	};
	
	
	/**
	 * Re-measures each handle and hit-tests the touch against its global rect. The rotate handle
	 * is checked first, so it wins where it overlaps a side handle. Any side handle means scale.
	 * On a hit, the pivot is set to the center of the container's visible global rect.
	 */
	int getTouchEditMode(PointF _pt1){
		int ret = 0;
		Rect rectGlobal = Define.getGlobalVisibleRect(mRelativeLay);
		emulEditFigureRotateImgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
		Rect rectRotateGlobal = Define.getGlobalVisibleRect(emulEditFigureRotateImgView);
		
		emulEditFigureLeftImgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
		Rect rectLeftGlobal = Define.getGlobalVisibleRect(emulEditFigureLeftImgView);
		
		emulEditFigureTopImgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
		Rect rectTopGlobal = Define.getGlobalVisibleRect(emulEditFigureTopImgView);
		
		emulEditFigureRightImgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
		Rect rectRightGlobal = Define.getGlobalVisibleRect(emulEditFigureRightImgView);
		
		emulEditFigureBottomImgView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
		Rect rectBottomGlobal = Define.getGlobalVisibleRect(emulEditFigureBottomImgView);
		
		
		if ( rectRotateGlobal.contains( (int)_pt1.x, (int)_pt1.y) ) {
			ret = 1;
			editOldTouchPt = new PointF( rectGlobal.centerX(), rectGlobal.centerY() );
		} else if ( rectLeftGlobal.contains( (int)_pt1.x, (int)_pt1.y) ) {
			ret = 2;
			editOldTouchPt = new PointF( rectGlobal.centerX(), rectGlobal.centerY() );
		} else if ( rectTopGlobal.contains( (int)_pt1.x, (int)_pt1.y) ) {
			ret = 2;
			editOldTouchPt = new PointF( rectGlobal.centerX(), rectGlobal.centerY() );
		} else if ( rectRightGlobal.contains( (int)_pt1.x, (int)_pt1.y) ) {
			ret = 2;
			editOldTouchPt = new PointF( rectGlobal.centerX(), rectGlobal.centerY() );
		} else if ( rectBottomGlobal.contains( (int)_pt1.x, (int)_pt1.y) ) {
			ret = 2;
			editOldTouchPt = new PointF( rectGlobal.centerX(), rectGlobal.centerY() );
		} else {
			editOldTouchPt = null;
		}
		
		return ret;
	} // getTouchEditMode() --
	
	
	
	// 이동 처리
	boolean editOneTouch(PointF _pt1, MotionEvent _event){
		boolean ret = true;
		int eventAction = _event.getAction();
		switch (eventAction) {
		
		case MotionEvent.ACTION_DOWN:
    		isMultiTouch = false;
    		m_ptMouseDown = new PointF(_pt1.x, _pt1.y);
    		TouchOffSetPoint = new PointF( mRelativeLay.getX()-m_ptMouseDown.x, mRelativeLay.getY()-m_ptMouseDown.y );
    		isTouchDrag = false;
    		isTouchScal = false;
    		break;
    		
    		
		case MotionEvent.ACTION_MOVE:
			m_ptMouseMove = new PointF(_pt1.x, _pt1.y);
			
			float moveX = m_ptMouseMove.x+TouchOffSetPoint.x;
			float moveY = m_ptMouseMove.y+TouchOffSetPoint.y;

			// The position is clamped so the container can go at most 100 px past the right or
			// bottom edge of the screen, and at most its own size plus 100 px past the left or
			// top.
			if ( moveX > BizCom.iDisGetWidth+100 ) moveX = BizCom.iDisGetWidth+100;
			else if ( moveX < -(mRelativeLay.getWidth()+100) ) moveX = -(mRelativeLay.getWidth()+100);
			if ( moveY > BizCom.iDisGetHeight+100 ) moveY = BizCom.iDisGetHeight+100;
			else if ( moveY < -(mRelativeLay.getHeight()+100) ) moveY = -(mRelativeLay.getHeight()+100);
			
			if ( !isTouchDrag )
			{
				// Dragging starts only after the finger has moved more than 6 px (horizontal plus
				// vertical distance) from the down point, so a tap does not nudge the selection.
				// Example: down (100,100), move (103,104) gives 3 + 4 = 7, so it moves.
				if ( Math.abs(m_ptMouseDown.x - m_ptMouseMove.x) + Math.abs(m_ptMouseDown.y - m_ptMouseMove.y)  > 6.0f ) {
					mRelativeLay.setX(moveX);
					mRelativeLay.setY(moveY);
					
					setEditRotationPosition();
					setEditMenuLayoutPosition();
					isTouchDrag = true;
				}
			} else {
				mRelativeLay.setX(moveX);
				mRelativeLay.setY(moveY);
				
				setEditRotationPosition();
				setEditMenuLayoutPosition();
			}
			break;
		}
		return ret;
	}
	
	
	int checkCnt = 0;
	/**
	 * Pivot-to-finger distances at ACTION_DOWN and at the latest move.
	 */
	float old_Pos = 0.0f, new_Pos = 0.0f;			// 두위치 벡터의 길이
	float old_Scal = 0.0f, new_Scal = 0.0f;
	float max_Scal = 0.0f;
	float min_Scal = 0.0f;
	/**
	 * Scales the container by the ratio of the current pivot-to-finger distance to the one at
	 * ACTION_DOWN, times the committed tempScale.
	 */
	@SuppressLint("FloatMath") boolean forceScaleTouch(PointF _pt1, PointF _pt2, MotionEvent _event){
		boolean ret = true;
		
		int eventAction = _event.getAction();
		switch (eventAction) {
		
		case MotionEvent.ACTION_DOWN:
    		isMultiTouch = false;
    		m_ptMouseDown = new PointF(_pt1.x, _pt1.y);
    		TouchOffSetPoint = new PointF( mRelativeLay.getX()-m_ptMouseDown.x, mRelativeLay.getY()-m_ptMouseDown.y );
    		
    		float x = _pt1.x - _pt2.x;
    		float y = _pt1.y - _pt2.y;
    		old_Pos = (float)Math.sqrt(x * x + y * y);
    		break;
    		
		case MotionEvent.ACTION_MOVE:
			x = _pt1.x - _pt2.x;
			y = _pt1.y - _pt2.y;
			new_Pos = (float)Math.sqrt(x * x + y * y); 
			
			new_Scal = new_Pos / old_Pos;
			
			// 두점사이의 거리를 구한다
			lastScale = new_Pos / old_Pos;
			// Example: old_Pos 100, new_Pos 150, tempScale 1.2 gives 1.5 × 1.2 = 1.8; with
			// max_Scal 1.5 it is cut to 1.5.
			lastScale = lastScale * tempScale;
			
			// The limit is applied only in the direction of change: growing checks max_Scal,
			// shrinking checks min_Scal.
			if ( new_Scal > 1.0f ) {
				if ( lastScale > max_Scal ) lastScale = max_Scal;
			} else if ( new_Scal < 1.0f ) {
				if ( lastScale < min_Scal ) lastScale = min_Scal;
			}
			
			// 배율을 갱신한다.
			mRelativeLay.setScaleX(lastScale);
			// Both axes get the same value so the aspect ratio is kept; scaling is about the
			// container's center.
			mRelativeLay.setScaleY(lastScale);
			old_Scal = lastScale;
			
			setEditRotationPosition();
			setEditMenuLayoutPosition();
			break;
			
		case MotionEvent.ACTION_UP:
			// Commits the scale so the next gesture multiplies from it.
			tempScale = lastScale;
			break;
		}
		return ret;
	} // forceScaleTouch() --
	
	
	float tempRotateAngle = 0.0f;
	/**
	 * Rotates the container by how far the finger's angle around the pivot has turned since
	 * ACTION_DOWN.
	 */
	boolean forceRotateTouch(PointF _pt1, PointF _pt2, MotionEvent _event){
		boolean ret = true;
		
		int eventAction = _event.getAction();
		switch (eventAction) {
		
		case MotionEvent.ACTION_DOWN:
    		isMultiTouch = false;
    		m_ptMouseDown = new PointF(_pt1.x, _pt1.y);
    		TouchOffSetPoint = new PointF( mRelativeLay.getX()-m_ptMouseDown.x, mRelativeLay.getY()-m_ptMouseDown.y );
    		// atan2 with the y difference negated gives a counterclockwise angle, since screen y
    		// grows downward. The start angle is added to the current rotation and stored as the
    		// reference.
    		tempRotateAngle = lastRotateAngle + (int)Math.toDegrees(Math.atan2(-(_pt2.y - _pt1.y), (_pt2.x - _pt1.x)));
    		break;
    		
		case MotionEvent.ACTION_MOVE:
			lastRotateAngle = (int)Math.toDegrees(Math.atan2(-(_pt2.y - _pt1.y), (_pt2.x - _pt1.x)));
			// Subtracting the counterclockwise angle turns the clockwise view rotation the same
			// way as the finger. Example: rotation 30 and start angle 90 give a reference of 120;
			// moving the finger to angle 0 gives 120, so the container turns 90 degrees clockwise.
			lastRotateAngle = (tempRotateAngle-lastRotateAngle)%360;
			// Java's % keeps the sign, so negative results are wrapped into 0 up to 360.
			if ( lastRotateAngle < 0 ) lastRotateAngle  = 360+lastRotateAngle;
			mRelativeLay.setRotation(lastRotateAngle);
			setEditRotationPosition();
			setEditMenuLayoutPosition();
			break;
			
		case MotionEvent.ACTION_UP:
			// Copies lastScale into tempScale on release, as forceScaleTouch does.
			tempScale = lastScale;
			break;
		}
		
		return ret;
	} // forceRotateTouch() --
	
	
	
	// 타이머 처리
    void startCheckTimer() {
       	// Any earlier timer is cancelled first so only one runs. isCheckTimer then stays true
       	// until the one-shot 200 ms task calls stopCheckTimer on the timer thread.
       	stopCheckTimer();
       	
       	isCheckTimer = true;
    	checkTimer = new Timer();
        TimerTask checkTask = new TimerTask() {
            @Override
            public void run() {
            	stopCheckTimer();
            }
        };
        checkTimer.schedule(checkTask, 200);
    } // startCheckTimer() --
    
    
    /**
     * Cancels and drops the timer if one exists and always clears the flag, so it can be called
     * when no timer is running.
     */
    void stopCheckTimer(){
        // Timer 해제
        if (checkTimer != null) {
        	checkTimer.cancel();
            checkTimer = null;
        }
        isCheckTimer = false;
    } // stopCheckTimer() --
    
	
	/**
	 * Empties previous selections, hands the figures to the drawing view for asynchronous loading,
	 * and resets the transform state to identity.
	 */
	public void setEditFigureData(List<PNFFigure> fList){
		if ( selectList != null ) selectList_Clear();
		editview.setInitData_ASync(fList);
		
		lastScale = 1.0f;
    	tempScale = 1.0f;
    	lastRotateAngle = 0.0f;
    	tempRotateAngle = 0.0f;
	} // setEditFigureData() --
	
	
	/**
	 * Stores the canvas size and translation used later for placement and for editFinish. It also
	 * puts the container back at the origin with no rotation or scale.
	 */
	public void setEditFigurePosition(int cWid, int cHei, float tx, float ty){
		canvasWid = cWid;
		canvasHei = cHei;
		saveTransX = tx;
		saveTransY = ty;
		mRelativeLay.setX(0);
		mRelativeLay.setY(0);
		mRelativeLay.setRotation(0);
		mRelativeLay.setScaleX(1);
		mRelativeLay.setScaleY(1);
	} // setEditFigurePosition() --
	
	
	/**
	 * Passes the canvas size saved by setEditFigurePosition to the drawing view.
	 */
	public void setEditFigureView(){
		editview.setFigureView(canvasWid, canvasHei);
	} // setEditFigureView() --
	
	
	/**
	 * Forwards the bitmap-creation request to the drawing view.
	 */
	public void setCreateBitmap(){
		editview.setCreateBitmap();
	} // setCreateBitmap() --
	
	
	/**
	 * Forwards the start of figure drawing to the drawing view.
	 */
	public void setEditFigureStart(){
		editview.setDrawEditFigureStart();
	} // setEditFigureStart() --
	

	/**
	 * Tap detection. A single tap outside a multi-touch gesture flags the tap, clears the drag and
	 * scale states and notifies the listener. A double tap is consumed without setting any flag.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if ( !isMultiTouch ){
				isSingleTap = true;
				isTouchDrag = false;
				isTouchScal = false;
				
				if ( mDataListener != null )
					mDataListener.onResultSingleTap();
				return true;
			}
			
			return false;
		} //onSingleTapUp()	--
		
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
		
	}

	
}
