/*
 * A side menu panel for the meeting features. It inflates its layout into itself, sizes its main
 * layer as a fraction of the stored display width, and forwards button tags to one registered
 * listener. Callers pass a clicked button's tag to menuMeetingBtnClicked, which compares it with
 * integer resources and calls the matching listener method. setOnDataListener must run before any
 * matching tag arrives, because the listener is called directly.
 */
package com.nortenix.app.subview.meeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class MenuMeetingView extends FrameLayout  {  
	
	FrameLayout menuMeetingViewMainLayer;

	private OnDataListener mDataListener = null;

	public MenuMeetingView(Context con) {
		super(con);
		// In the layout editor preview, inflation and sizing are skipped, so the view shows
		// nothing there.
		if (isInEditMode()) {
	    } else {
	    	OnInit(con);
	    }
	}

	public MenuMeetingView(Context con, AttributeSet attrs) {
		super(con, attrs);
		if (isInEditMode()) {
	    } else {
	    	OnInit(con);
	    }
	}
	
	private void OnInit(Context con)	{
		
		// With a null context, all setup is skipped and menuMeetingViewMainLayer stays unset, yet
		// getFrameWidth and getFrameHeight read it.
		if (con != null) {
			
	        //........... Inflate this Layout ...........
			LayoutInflater li = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Attaching (true) makes the inflated layout a child of this FrameLayout, so the
			// findViewById below searches it.
			li.inflate(R.layout.subview_meetingview, this, true);
			
			
			// "menuMeetingViewMainLayer" Layout Setting Parameter
			menuMeetingViewMainLayer = (FrameLayout)findViewById(R.id.menuMeetingViewMainLayer);
			FrameLayout.LayoutParams mParam;
			// With the Chrome emulator flag the panel takes one sixth of the display width,
			// otherwise one third; for example, a 1200-pixel width gives 200 or 400. The height
			// always fills the parent.
			if (Define.isChromeEmulator == true) {
				int frameWidth = (int)(BizCom.iDisGetWidth / 6.0F);
				mParam = new FrameLayout.LayoutParams(frameWidth, FrameLayout.LayoutParams.MATCH_PARENT);
				menuMeetingViewMainLayer.setLayoutParams(mParam);
			} else {
				int frameWidth = (int)(BizCom.iDisGetWidth / 3.0F);
				mParam = new FrameLayout.LayoutParams(frameWidth, FrameLayout.LayoutParams.MATCH_PARENT);
				menuMeetingViewMainLayer.setLayoutParams(mParam);
			} 
			
		}
		
	}
	
	//************************************************************************************* Button Clicked
	
	public void menuMeetingBtnClicked(int btnTag) {	
		
		// A tag that matches none of the three resource values is ignored.
		if (btnTag == getResInt(R.integer.MENU_MEETING_BUTTON_ID_CLOSE)) {

			mDataListener.onResultClose();
		
		} else if (btnTag == getResInt(R.integer.MENU_MEETING_BUTTON_ID_INVITE)) {	// 초대하기 
			
			mDataListener.onResultInviteMeeting();

		} else if (btnTag == getResInt(R.integer.MENU_MEETING_BUTTON_ID_JOIN)) {	// 화상회의 참여하기
			
			mDataListener.onResultJoinMeeting();
			
		}
		
	}
	
	//************************************************************************************* get
	
	public int getFrameWidth() {
		// Measured sizes stay zero until this view has been through a measure pass.
		return menuMeetingViewMainLayer.getMeasuredWidth();
	}
	
	public int getFrameHeight() {
		return menuMeetingViewMainLayer.getMeasuredHeight();
	}
	
	/**
	 * Resolves an integer resource with this view's context, so button tags can be compared with
	 * resource values.
	 */
	int getResInt(int _resId) {
		return Define.getResInteger(getContext(), _resId);
	}
	
	//************************************************************************************* set
	
	public void setOnDataListener(OnDataListener _listener) {
		mDataListener  = _listener;
	}
	
	//************************************************************************************* Data Listener
	
	public interface OnDataListener {
		/**
		 * Close, invite and join tags each map to exactly one of these callbacks.
		 */
		public void onResultClose();
		public void onResultInviteMeeting();
		public void onResultJoinMeeting();
	}
	
}
