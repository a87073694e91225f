/*
 * A grid of gallery cells whose column width is a fraction of the display height. It is meant to
 * be widened to hold every item in one row. initWithFrame sets padding, selector and cell width,
 * and setColumnWithFrame then sizes the layout to columnSize times the item count and uses that
 * many columns. A scroll listener records the scroll state. onTouchEvent reports an item through
 * OnDataListener when a drag leaves the grid's bottom edge soon after the press.
 */
package com.nortenix.app.subview.gallery.simplegallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class SimpleGalleryGridView extends GridView {

	/**
	 * Width of one cell in pixels, set by initWithFrame; setColumnWithFrame multiplies it, so
	 * calling that first gives a zero-width layout.
	 */
	int columnSize = 0;
	int spacingWid = 0;
	int spacingHei = 0;
	int paddingWid = 0;
	int paddingHei = 0;

	/**
	 * Last state passed to mScrollListener; that listener is the only writer.
	 */
	int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			mScrollState = scrollState;
		}
	};

	public SimpleGalleryGridView(Context context) {
		super(context);
	}

	public void initWithFrame() {

		setOnScrollListener(mScrollListener);

		// For a display height of 1200 px this gives 150 px cells in emulator mode and 200 px
		// otherwise.
		if (Define.isChromeEmulator)
			columnSize = (int) (BizCom.iDisGetHeight / 8.0f);
		else
			columnSize = (int) (BizCom.iDisGetHeight / 6.0f);

		paddingWid = Define.DpToPixel(4);
		paddingHei = Define.DpToPixel(0);

		setGravity(Gravity.CENTER);
		setPadding(paddingWid, paddingHei, paddingWid, paddingHei);
		setVerticalScrollBarEnabled(false);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		setSelector(R.drawable.pageview_list_selector);

		setOverScrollMode(View.OVER_SCROLL_NEVER);

		setColumnWidth(columnSize);
		setNumColumns(0);
	}

	/**
	 * The width is one cell per item: 12 items at 200 px make the grid 2400 px wide, so all items
	 * sit in a single row.
	 */
	public void setColumnWithFrame(int columnLen) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(int) (columnSize * columnLen),
				FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		setNumColumns(columnLen);
	}

	/**
	 * downX and downY hold the ACTION_DOWN point; touchCnt counts MOVE events since that press.
	 */
	int downX, downY, touchCnt;

	// Dragging below the grid right after a touch selects the item under the initial touch point
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {

		int eventAction = event.getAction();
		int dragX = (int) event.getX(0);
		int dragY = (int) event.getY(0);

		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			touchCnt = 0;
			downX = dragX;
			downY = dragY;
			break;
		case MotionEvent.ACTION_MOVE:
			touchCnt++;

			// Fires only within the first 19 moves after a press, and only once the pointer is
			// below the grid's measured bottom edge; the item is looked up at the press point, not
			// the current point.
			if (touchCnt < 20 && dragY > getMeasuredHeight()) {
				int position = pointToPosition(downX, downY);
				// pointToPosition gives a negative value when the press was not on an item, so
				// nothing is reported.
				if (position >= 0 && onDataListener != null)
					onDataListener.onResultSelectImage(position, (int) event.getRawX(), (int) event.getRawY());

				// Raising touchCnt to 20 blocks further reports until the next ACTION_DOWN resets
				// it, and returning true keeps GridView from handling this move.
				touchCnt = 20;
				return true;
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	private OnDataListener onDataListener = null;

	public void setOnDataListener(OnDataListener _onDataListener) {
		onDataListener = _onDataListener;
	}

	public interface OnDataListener {
		void onResultSelectImage(int _position, int rawX, int rawY);
	}
}
