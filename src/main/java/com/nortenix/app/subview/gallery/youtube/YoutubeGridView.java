/*
 * Shows the thumbnail grid, laid out by the rest of this document as one row of cells.
 * initWithFrame must run first: it sets each column's width to a sixth of BizCom.iDisGetHeight, or
 * an eighth when Define.isChromeEmulator is set. setColumnWithFrame then widens the grid so that
 * all items fit in a single row. Touch handling turns an early drag below the grid's bottom edge
 * into a selection callback, and the scroll listener forwards each scroll to the same
 * OnDataListener.
 */
package com.nortenix.app.subview.gallery.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class YoutubeGridView extends GridView {

	/**
	 * Column width in pixels, set by initWithFrame; it stays 0 until then, so calling
	 * setColumnWithFrame first gives the grid zero width.
	 */
	int columnSize = 0;
	
	int spacingWid = 0;
	int spacingHei = 0;
	
	int paddingWid = 0;
	int paddingHei = 0;
	
	/**
	 * Latest state reported by onScrollStateChanged.
	 */
	int mScrollState = 0;
			
	public YoutubeGridView(Context con) {
		super(con);
	}
	
	public void initWithFrame() {
		
		setOnScrollListener(mScrollListener);
		
		if(Define.isChromeEmulator) {
			// For example, a height of 1200 gives 150 px columns here and 200 px on the other
			// branch.
			columnSize = (int)(BizCom.iDisGetHeight / 8.0f);
		} else {
			columnSize = (int)(BizCom.iDisGetHeight / 6.0f);
		}
		
		paddingWid = Define.DpToPixel(4);
		paddingHei = Define.DpToPixel(0);
		
		setGravity(Gravity.CENTER);
		setPadding(paddingWid, paddingHei, paddingWid, paddingHei);
		setVerticalScrollBarEnabled(false);
		// Not focusable: a grid that loses the focus lays itself out again, and every layout
		// calls onScroll, which would close the keyboard that the search field just opened.
		setFocusable(false);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		
		setSelector(R.drawable.pageview_list_selector);
		
		setOverScrollMode(OVER_SCROLL_NEVER);
		
		setColumnWidth(columnSize);
		// The real column count is set later by setColumnWithFrame.
		setNumColumns(0);
	}

	public void setColumnWithFrame(int columnLen) {
		
		// The width is one column per item, for example 200 * 11 = 2200 px for eleven cells, so
		// all cells sit in one row; the height fills the parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnSize * columnLen, FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		
		setNumColumns(columnLen);
	}
	
	public interface OnDataListener {
		void onResultSelectImage(int _position, int _touchX, int _touchY);
		void onResultScroll();
	}
	
	private OnDataListener onDataListener	= null;
	
	int downX, downY;
	int touchCnt;

	// Dragging below the grid early in a gesture selects the item under the initial touch
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();
		int touchX = (int) event.getX(0);
		int touchY = (int) event.getY(0);
		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				// touchCnt counts MOVE events since the finger went down.
				touchCnt = 0;				
				downX = touchX;
				downY = touchY;
				break;
			case MotionEvent.ACTION_MOVE:
				touchCnt ++;
				// After 20 moves the gesture is treated as an ordinary scroll and can no longer
				// select.
				if(touchCnt >= 20) {
					break;
				}
				// Touch coordinates are relative to this view, so a Y greater than the measured
				// height means the finger has left the grid through its bottom edge.
				if(touchY > getMeasuredHeight()) {
					// The down point is used, not the current point, so the selected item is the
					// one first touched.
					int position = pointToPosition(downX, downY);
					if(position >= 0) {
						if(onDataListener != null) {
							onDataListener.onResultSelectImage(position, (int)event.getRawX(), (int)event.getRawY());
						}
					}
					// Forcing the count to 20 makes the selection fire once per gesture, and
					// returning true keeps this move from GridView's own scrolling.
					touchCnt = 20;
					return true;
				}
				break;
		}
		return super.onTouchEvent(event);
	}
	
	public void setOnDataListener(OnDataListener listener) {
		onDataListener = listener;
	}
	
	/**
	 * GridView ScrollListener
	 */
	private OnScrollListener mScrollListener = new OnScrollListener() {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			Log.e("1101", "GalleryItemGridView onScroll~");
			if(onDataListener != null) {
				onDataListener.onResultScroll();
			}
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Log.e("1101", "GalleryItemGridView onScrollStateChanged~");
			// Only stored here; nothing in this class branches on it.
			mScrollState = scrollState;
		}
	};
}
