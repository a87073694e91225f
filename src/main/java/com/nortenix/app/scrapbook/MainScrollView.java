/*
 * Turns single-finger touches into callbacks on OnDataListener instead of scrolling by itself:
 * onTouchEvent never calls the ScrollView handler and always returns true. On touch-down,
 * onInterceptTouchEvent starts edge-scroll mode when the finger lands near the right edge and the
 * layout bounds allow it. onTouchEvent then reports scroll deltas in that mode, or translate
 * deltas while zoom mode is set. State is shared through the static flags in Define, and the
 * listener must be set before any touch arrives, because it is called without a null check.
 */
package com.nortenix.app.scrapbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;

public class MainScrollView extends ScrollView {
	
	// Gestures
	private GestureDetector mGesture = null;
	
	/**
	 * Recorded in raw screen coordinates on touch-down and not updated on move, so each dx and dy
	 * is the total offset from the touch start. A down at (100,200) and a move to (110,260) give
	 * dx 10, dy 60; a further move to (115,300) gives 15, 100.
	 */
	PointF	ViewMove_oldPos = new PointF(); 
	// 움직이는 위치 값
	PointF	ViewMove_newPos = new PointF();
	
	/**
	 * Set on touch-down and cleared by the first move, which sends onResultDrawViewTouchBegin;
	 * onResultDrawViewTouchEnd is sent only when that begin was sent.
	 */
	boolean isTouchBegin = false;
	
	boolean isHasFocus = false;
			
	private OnDataListener mDataListener = null;
	
	public MainScrollView(Context con) {
		super(con);
		
		// In the layout editor no gesture detector is created.
		if(isInEditMode() == false)
			initData();
	}
	
	public MainScrollView(Context con, AttributeSet attrs) {
		super(con, attrs);
		
		if(isInEditMode() == false)
			initData();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		// Touches are ignored while unfocused, so an edge scroll in progress ends here.
		if (hasFocus == false && Define.isScrollMode == true) {
			endScrollMode();
		}
	}
	
	/**
	 * Sends TouchEnd only if TouchBegin was sent, then cancels the scroll with zero deltas.
	 */
	private void endScrollMode() {
		if(isTouchBegin == false) {
			mDataListener.onResultDrawViewTouchEnd();
		}
		isTouchBegin = false;
		Define.isScrollMode = false;
		mDataListener.onResultScroll(MotionEvent.ACTION_CANCEL, 0, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
		
	void initData() {
		mGesture = new GestureDetector(new GestureListener());
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Taps are not reported while the multi-touch flag is set.
			if (Define.isMultiTouch == true) {
				return false;
			}else{
				mDataListener.onResultSingleTap();
				return true;
			}
		}
	}
	
	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {
		
		float dx = 0, dy = 0;
		int eventAction = event.getAction();
		int touchCount = event.getPointerCount();
		
		// Events that arrive while unfocused or with more than one pointer are consumed with no
		// callbacks.
		if (isHasFocus == false || touchCount != 1) return true;
		
		// Be sure to call the gesture filterEntry
		mGesture.onTouchEvent(event);

		// In gesture mode the only action is clearing that mode on lift when zoom mode is also
		// set.
		if(Define.isGestureMode == true) {
			if(Define.isZoomMode == true) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Define.isGestureMode = false;
				}
			}
		}else {
			// Scroll mode is set by onInterceptTouchEvent on a right-edge touch-down.
			if(Define.isScrollMode == true) {
				switch (eventAction) {
				case MotionEvent.ACTION_DOWN:
					isTouchBegin = true;
					break;
				case MotionEvent.ACTION_MOVE:
					if(isTouchBegin == true) {
						mDataListener.onResultDrawViewTouchBegin();
						isTouchBegin = false;
					}
					
					ViewMove_newPos = new PointF(event.getRawX(), event.getRawY());
					dx = ViewMove_newPos.x - ViewMove_oldPos.x;
					dy = ViewMove_newPos.y - ViewMove_oldPos.y;
					
					mDataListener.onResultScroll(eventAction, dx, dy);
					break;
				// On lift or cancel, dx and dy are still 0, since they are computed only for
				// moves.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if(isTouchBegin == false) {
						mDataListener.onResultDrawViewTouchEnd();
					}else{
						isTouchBegin = false;
					}
					
					// Clearing the flag ends the edge scroll, so the next touch-down has to
					// qualify again in onInterceptTouchEvent.
					Define.isScrollMode = false;
					mDataListener.onResultScroll(eventAction, dx, dy);
					break;
				}
			}else{
				// In zoom mode, one-finger drags are reported as translations from the touch-down
				// point.
				if(Define.isZoomMode == true) {
					switch (eventAction)
			        {
			        	case MotionEvent.ACTION_DOWN:
			        		isTouchBegin = true;
			        		ViewMove_oldPos = new PointF(event.getRawX(),event.getRawY());
			        		mDataListener.onResultTranslate(eventAction, dx, dy);
			        		break;
			        	case MotionEvent.ACTION_MOVE:
			        		if(isTouchBegin == true) {
			        			mDataListener.onResultDrawViewTouchBegin();
								isTouchBegin = false;
			        		}
			        		
			        		ViewMove_newPos = new PointF(event.getRawX(),event.getRawY());
			        		dx = ViewMove_newPos.x - ViewMove_oldPos.x;
		        			dy = ViewMove_newPos.y - ViewMove_oldPos.y;
		        		
		        			mDataListener.onResultTranslate(eventAction, dx, dy);
			        		break;
			        	case MotionEvent.ACTION_UP:
			        		if(isTouchBegin == false) {
								mDataListener.onResultDrawViewTouchEnd();
							}
			        		
			        		isTouchBegin = false;
			        		mDataListener.onResultTranslate(eventAction, dx, dy);
			        		break;		        	
			        }
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Always returns false, so events are never taken from child views; this method only decides
	 * on touch-down whether edge scrolling starts.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float x1 = 0;
		int dx = 0, dy = 0;
		int eventAction = event.getAction();
		int touchCount = event.getPointerCount();
		
		// Check touch count
		if (touchCount != 1) return false;
		
		// Be sure to call the gesture filterEntry
		mGesture.onTouchEvent(event);

		// get touch event coordinate
		x1 = event.getRawX();
		
		// 피치걸림 막기위한방어 코딩
		if (Define.isGestureMode == true || Define.isZoomMode == true) {
			return false;
		}
		
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			// Edge scrolling is possible only when BgLayoutMinY is above 0 or BgLayoutMaxY is
			// below 0. On a display 1080 wide, the touch must also land beyond x 1040.
			if ((Define.BgLayoutMinY > 0) || (Define.BgLayoutMaxY < 0)) {
				if(x1 > BizCom.iDisGetWidth - 40)
				{						
					Define.isScrollMode = true;
					ViewMove_oldPos = new PointF(event.getRawX(), event.getRawY());
					// The deltas passed here are always 0.
					mDataListener.onResultScroll(eventAction, dx, dy);
				}
				else
				{
					Define.isScrollMode = false;
				}
			}
			break;
		}
		
		return false;
	}
	
	public void setOnDataListener(OnDataListener listener) {
		mDataListener = listener;
	}

	public interface OnDataListener {
		void onResultSingleTap();
		void onResultScroll(int eventAction, float dx, float dy);
		void onResultTranslate(int eventAction, float dx, float dy);
		void onResultDrawViewTouchBegin();
		void onResultDrawViewTouchEnd();
	}
	
}
