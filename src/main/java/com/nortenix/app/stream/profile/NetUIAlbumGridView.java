/*
 * A three-column GridView, one third of the display width wide, whose layout is set by
 * initWithFrame rather than by its constructor. The owner must call initWithFrame after creating
 * the view. It records the latest scroll state and otherwise leaves scrolling and touch handling
 * to GridView.
 */
package com.nortenix.app.stream.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class NetUIAlbumGridView extends GridView {
	
	int columnSize		= 0;
	int paddingWid		= 0;
	int paddingHei		= 0;
	int spacingWid		= 0;
	int spacingHei		= 0;
	
	public NetUIAlbumGridView(Context context) {
		super(context);
	}
	/**
	 * Uses integer division. For example, with a display width of 1080 and 12dp equal to 36px,
	 * columnSize = 1080/3/3 - 36 = 120 - 36 = 84 px, and the spacing of 3dp goes between and
	 * around the columns.
	 */
	public void initWithFrame() {
		this.setOnScrollListener(mScrollListener);
		
		// a third of the display width, split into three columns
		columnSize = (((BizCom.iDisGetWidth/3)/3)-Define.DpToPixel(12));
		paddingWid = Define.DpToPixel(3);
		paddingHei = Define.DpToPixel(3);
		spacingWid = paddingWid;
		spacingHei = paddingHei;
		
		this.setGravity(Gravity.CENTER);
		this.setPadding(paddingWid, paddingHei, paddingWid, paddingHei);
		this.setVerticalScrollBarEnabled(false);
		// These FrameLayout params assume the grid sits in a FrameLayout, as it does in
		// NetUIAlbumView. Width is the same third of the display, and height fills the parent.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BizCom.iDisGetWidth/3, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		this.setSelector(R.drawable.pageview_list_selector);
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		this.setColumnWidth(columnSize);
		this.setNumColumns(3);
		this.setHorizontalSpacing(spacingWid);
		this.setVerticalSpacing(spacingHei);
	}
	public void setColumnWithFrame(int columnLen) {
	}
	
	int mScrollState = 0;
	private OnScrollListener mScrollListener = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
		}
	};
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
