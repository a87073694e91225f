/*
 * A chat ListView that sets up its own padding, selector, divider and scrolling behavior when it
 * is built. A scroll listener, attached in initWithFrame, records each scroll state. When
 * scrolling stops with the last adapter row visible, it tells the registered OnDataListener, so
 * the owner can load older or more chat data. The owner must attach an adapter and call
 * setOnDataListener before the user scrolls, because the listener reads both without checking for
 * null.
 */
package com.nortenix.app.subview.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class MenuChatListView extends ListView {
	int spacingWid = 0;	// 목록아이템 간격 너비
	int spacingHei = 0;	// 목록아이템 간격 높이
	int paddingWid = 0;	// 목록 여백 너비
	int paddingHei = 0;	// 목록 여백 높이
	
	/**
	 * Holds the last state from onScrollStateChanged; 0 matches
	 * AbsListView.OnScrollListener.SCROLL_STATE_IDLE.
	 */
	int mScrollState = 0;
	
	/**
	 * Called when scrolling comes to rest on the last row of the list.
	 */
	public interface OnDataListener {
		public void onResultMoreChatDataEnd();
	}

	int listViewHeight = 0;

    public MenuChatListView(Context context) {
        super(context);
        
        this.initWithFrame();
    }
    
    public void initWithFrame() {
        this.setOnScrollListener(this.mScrollListener);
        
        // 목록아이템 간격 너비
        this.spacingWid = Define.DpToPixel(10);
        // 목록아이템 간격 높이
        this.spacingHei = Define.DpToPixel(10);
        // 목록 여백 너비
        this.paddingWid = Define.DpToPixel(10);
		// 목록 여백 높이
        this.paddingHei = Define.DpToPixel(10);
        // The same 10dp padding is applied on both sides horizontally and on top and bottom.
        this.setPadding(this.paddingWid, this.paddingHei, this.paddingWid, this.paddingHei);
        this.setVerticalScrollBarEnabled(false);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setSelector(R.drawable.list_selector);
        // The alpha byte of 0xffffff is zero, so the background and the divider color are fully
        // transparent.
        this.setBackgroundColor(0xffffff);
        ColorDrawable colors = new ColorDrawable(0xffffff);
        this.setDivider(colors);
        this.setVerticalScrollBarEnabled(false);
        
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        
        this.listViewHeight = this.getHeight();
    }
  
    /**
     * Both branches pass the event straight to ListView, so touch handling is unchanged.
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event){
        final int action = event.getAction();
        switch(action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }
    
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
    
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
			
			// Only the idle state is checked. With 20 rows, count-1 is 19, so the callback fires
			// when the last visible position is 19. With an empty adapter both sides are -1, so it
			// fires too.
			if(mScrollState == 0){ // scroll idle
				int lastVisibleIndex = getLastVisiblePosition();
				int totalPageCount = getAdapter().getCount()-1;
				
				if(lastVisibleIndex == totalPageCount){
					// A listener must have been set, because it is called here without a null
					// check.
					onDataListener.onResultMoreChatDataEnd();
				}
			}
		}
	};
	
	private OnDataListener onDataListener = null;
    public void setOnDataListener(OnDataListener _listener) {
    	this.onDataListener = _listener;
    }
}
