/*
 * Shows a side panel listing the participants of a streaming meeting, with the formatted meeting
 * code, a member count, and buttons to share the invitation, open chat or end the meeting.
 * onCreate lays out the panel and registers a broadcast receiver, then initViewData loads the
 * login data and fills the list from the shared member array in BizCom.gBoard. Later broadcasts
 * carry an integer "mode" extra that rebuilds the list, changes the local user's row type, starts
 * the chat animation or closes the panel with a result. State flags decide through isNotActivate
 * and onBackPressed when input is ignored.
 */
package com.nortenix.app.stream;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.dataModel.StreamMemberData;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.subview.chat.MenuChatViewActivity;

import lib.ui.widget.CustomMessageBox;

public class ParticipantMemberViewActivity extends Activity {
	
	/**
	 * Shared activity registry: this activity is added in activityInitData and removed again in
	 * onDestroy.
	 */
	PNFActivityManager am = PNFActivityManager.getInstance();
	final byte REQUEST_SEND_MAIL = 0;
	final byte REQUEST_SEND_OTHER = 1;
	/**
	 * Request code used when chat is opened; onActivityResult ignores the code and only clears
	 * isStartActivity.
	 */
	final byte REQUEST_CHATMODE = 2;
	
	FrameLayout memberParticipantMainLayer;
	ScrollView memberParticipantScrollView;
	TextView memberParticipantMemberCountText;
	TextView memberParticipantMeetingCodeText;
	ListView memberParticipantListView;
	ImageView memberParticipantChatStateImg;
	
	/**
	 * Handed to stopLoadingProgress in onDestroy, which accepts null.
	 */
	LoadingProgressView mProgressView = null;
	ParticipantMemberListViewAdapter participantMemberListViewAdapter = null;
	StreamLoginAfterData loginAfterData = null;
	/**
	 * Guards unregisterReceiver. An activity recreated from saved state finishes without
	 * registering, and unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	boolean mIsParticipantRegistered = false;
	
	/*****************************************************
	 * Activity Common
	 *****************************************************/
	
	int showActivityMode = 0;
	/**
	 * Set when chat is launched for a result and cleared in onActivityResult; while set, back and
	 * menu buttons are ignored.
	 */
	boolean isStartActivity = false;
	boolean isAnimation = false;
	/**
	 * Set by makeMessagePopupBox and cleared only by closeMessagePopupBox.
	 */
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	/**
	 * Starts true and is cleared on the first focus change, whether focus was gained or lost.
	 */
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	boolean isDestroy = false;
	
	@Override
	protected void onResume() {
	    super.onResume();
	    BizCom.onResumeMsg(getApplicationContext());
	    if (BizCom.penController != null) BizCom.penController.SetRetObjForEnv(null);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	}
	@Override
	protected void onStop() {
	    super.onStop();
	}
	@Override
	protected void onStart() {
	    super.onStart();
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    isDestroy = true;
	    // Also resets isShowProgress, and dismisses the view only when one exists.
	    stopLoadingProgress(mProgressView);
	    
	    if (mIsParticipantRegistered) unregisterReceiver(ParticipantReceiver);
	    if (participantMemberListViewAdapter != null) {
	    	// Skipped when initViewData never ran, because the adapter is then still null.
	    	participantMemberListViewAdapter.dealloc();
	    }
	    am.removeActivity(this);
	}
	@Override
    protected void onUserLeaveHint() {	//when focus lost (home button pressed, etc.)
		super.onUserLeaveHint();
	}
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
        if (isFirstActivitFocus) isFirstActivitFocus = false;	//blocks clicks until the window has gained focus once
    }
	@Override
	public void onBackPressed() {
		// Back does nothing while a child activity is pending, during animation, without window
		// focus, or before the first focus change.
		if (isStartActivity || isAnimation || !isHasFocus) return;
		if (isFirstActivitFocus) return;
		finishActivityAnim(RESULT_CANCELED, null);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU)	//block menu key
		{
			// Returning true consumes the menu key so the default handling never runs.
			return true;	
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
    	// Called when the chat activity returns; the result code and data are ignored and only
    	// input is unblocked.
    	isStartActivity = false;
    }
    @Override
   	 public void onConfigurationChanged(Configuration newConfig) {
   	     super.onConfigurationChanged(newConfig);
   	  
   	     //Set Display Size
   	     Define.setDisplaySize(this);
   	}
	
	/*****************************************************
	 * Activity Init
	 *****************************************************/
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    //onCreate running second handle check
	    if ( savedInstanceState != null){
	    	// A non-null state means the system recreated the activity; it finishes instead of
	    	// rebuilding, so no registry entry or receiver is added.
	    	finish();
	    }
	    else {
	    	activityInitData();
	    }
	}
	
	void activityInitData() {
	    Define.setDisplayOrientation(this, 1);
		am.addActivity(this);
		
	    Intent intent = getIntent();
		// The mode this activity was launched with later picks the exit animation in
		// finishActivityAnim.
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		boolean isChatAnim = Define.getBooleanExtras(intent, "isChatAnim", false);
		
		setContentView(R.layout.subview_meeting_participant_memberview);
		
		memberParticipantMainLayer = (FrameLayout) findViewById(R.id.memberParticipantMainLayer);
		memberParticipantScrollView = (ScrollView) findViewById(R.id.memberParticipantScrollView);
		memberParticipantMemberCountText = (TextView) findViewById(R.id.memberParticipantMemberCountText);
		memberParticipantMeetingCodeText = (TextView) findViewById(R.id.memberParticipantMeetingCodeText);
		memberParticipantListView = (ListView) findViewById(R.id.memberParticipantListView);
		memberParticipantChatStateImg = (ImageView) findViewById(R.id.memberParticipantChatStateImg);
		
		//Participant Main Layer Size
		if (Define.isChromeEmulator) {	//for emulator
			FrameLayout.LayoutParams fl =  new FrameLayout.LayoutParams(
					(int)(BizCom.iDisGetWidth / 6.0f), 
					LayoutParams.FILL_PARENT);
			fl.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			memberParticipantMainLayer.setLayoutParams(fl);
		}
		else {	//for actual device
			FrameLayout.LayoutParams fl =  new FrameLayout.LayoutParams(
					(int)(BizCom.iDisGetWidth / 3.0f), 
					LayoutParams.FILL_PARENT);
			fl.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			memberParticipantMainLayer.setLayoutParams(fl);
		}
		
		IntentFilter filter_MemberViewRefresh = new IntentFilter("com.nortenix.app.stream.participant");
	    // RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from delivering this
	    // action; older versions use the two-argument form.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    	registerReceiver(ParticipantReceiver, filter_MemberViewRefresh, Context.RECEIVER_NOT_EXPORTED);
	    }
	    else {
	    	registerReceiver(ParticipantReceiver, filter_MemberViewRefresh);
	    }
	    // Set only after registration, so onDestroy unregisters only what was registered.
	    mIsParticipantRegistered = true;
	    
	    // The launcher can ask, through the "isChatAnim" extra, for the chat icon to animate from
	    // the start.
	    if (isChatAnim) startChatAnim();
	    initViewData();
	}
	
	void initViewData() {
	    //designate login data
	    loginAfterData = StreamDefine.loadStreamLoginAfterData(getApplicationContext());
		// substring(6,9) needs at least nine characters, hence the length check. For example
		// "123456789" shows as "123-456-789"; characters after the ninth are dropped, and shorter
		// codes show empty text.
		if (loginAfterData.mc.length() > 8) {
			String strTmp = loginAfterData.mc.substring(0,3) + "-" + loginAfterData.mc.substring(3,6) + "-" + loginAfterData.mc.substring(6,9);
			memberParticipantMeetingCodeText.setText(strTmp);
		}
		else {
			memberParticipantMeetingCodeText.setText("");
		}
		
		// The adapter is built with the local user's id from the login data.
		participantMemberListViewAdapter = new ParticipantMemberListViewAdapter(this, loginAfterData.id);
		memberParticipantListView.setAdapter(participantMemberListViewAdapter);
    	
    	//set member view data
    	setMemberViewData();
	}
	
	/*****************************************************
	 * Activity Common Function Only Here
	 *****************************************************/

	void setMemberViewData() {
		// When the shared array is null or empty, the refresh is skipped and the previous list and
		// count stay on screen.
		if (BizCom.gBoard.streamMemberArr != null && BizCom.gBoard.streamMemberArr_Size() != 0) 
		{
			// Cleared before the rebuild so repeated reload broadcasts do not duplicate rows.
			participantMemberListViewAdapter.clearAllData();
			// Locks the shared array so other code that synchronizes on it cannot change it during
			// the loop.
			synchronized(BizCom.gBoard.streamMemberArr) {
				for(StreamMemberData tmpMemData : BizCom.gBoard.streamMemberArr) {
					// Logged-out members are left out of both the list and the count.
					if (!tmpMemData.bLogout) {
						ParticipantMemberData newMemberViewData = new ParticipantMemberData();
						newMemberViewData.memberID = tmpMemData.usrId;
						newMemberViewData.memberName = tmpMemData.usrName;
						
						// Type 0x00 rows get "O" and are inserted at the front; all others are
						// appended in array order, "MW" for 0x12 and "MR" otherwise. For example
						// [MR A, O B, MW C] becomes [B, A, C].
						if (tmpMemData.usrType == 0x00) {
							newMemberViewData.memberType = "O";
							// The image URL is copied only when it is non-empty; otherwise the row
							// keeps its default.
							if (!Define.IsEmpty(tmpMemData.usrImgUrl)) newMemberViewData.memberImgUrl = tmpMemData.usrImgUrl;
							participantMemberListViewAdapter.memberViewDataList.add(0, newMemberViewData);
						}
						else {
							if (tmpMemData.usrType == 0x12) {
								newMemberViewData.memberType = "MW";
							}
							else {
								newMemberViewData.memberType = "MR";
							}
							if (!Define.IsEmpty(tmpMemData.usrImgUrl)) newMemberViewData.memberImgUrl = tmpMemData.usrImgUrl;
							participantMemberListViewAdapter.memberViewDataList.add(newMemberViewData);
						}
					}
				}
			}
			// The count is the number of rows built, which is the number of members not logged
			// out.
			memberParticipantMemberCountText.setText(String.valueOf(participantMemberListViewAdapter.memberViewDataList.size()));
			uiUpdateListView();
		}
	}
	
	void uiUpdateListView() {
		participantMemberListViewAdapter.notifyDataSetChanged();
	}
	
	public void menuMemberParticipantBtnClicked(View v) {
		Define.viewClickedDelay(v);
		// The view's tag must be an integer string; any other tag makes parseInt throw
		// NumberFormatException.
		int btnTag = Integer.parseInt(v.getTag().toString());
		menuMemberParticipantBtnClicked(btnTag);
	}
	
	public void menuMemberParticipantBtnClicked(int btnTag) {
		// Every button is ignored while a child activity, animation, popup or progress view is
		// active, or before first focus.
		if (isNotActivate()) return;
		// Tags are compared against integer resources read at runtime through getResInt.
		if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_MEMBER_PARTICIPANT_CLOSE)) {
			finishActivityAnim(RESULT_CANCELED, null);
		}
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_MEMBER_PARTICIPANT_MAIL)) {
			// In pen mode a warning toast is shown, but the share still goes ahead.
			if (BizCom.penController != null && BizCom.penController.isPenMode()) Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Subject and body come from the same HTML string; only the body goes through
			// Html.fromHtml to become styled text. The password is included only when mp is
			// non-empty.
			intent.putExtra(Intent.EXTRA_SUBJECT,
					Define.getHtmlLangStringForMMS(getApplicationContext(),BizCom.gBoard.szCreateDate, this.loginAfterData.mc, "", this.loginAfterData.mt, null));
			if(Define.IsEmpty(this.loginAfterData.mp)){
				intent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml(Define.getHtmlLangStringForMMS(getApplicationContext(),BizCom.gBoard.szCreateDate, this.loginAfterData.mc, "", this.loginAfterData.mt, null)));
			}else{
				intent.putExtra(Intent.EXTRA_TEXT,
						Html.fromHtml(Define.getHtmlLangStringForMMS(getApplicationContext(),BizCom.gBoard.szCreateDate, this.loginAfterData.mc, this.loginAfterData.mp, this.loginAfterData.mt, null)));
			}
			// Targets restrict the chooser to one package: a gmail package is preferred, and the
			// package found for "mail" is used when none matches.
			String gMailPackageName = Define.getSharePackageName(getApplicationContext(), "gmail");
			if(Define.IsEmpty(gMailPackageName)) {
		        String mailPackageName = Define.getSharePackageName(getApplicationContext(), "mail");
		        intent.setPackage(mailPackageName);
		    	startShareActivityAnim(Intent.createChooser(intent, Define.getLangString(R.string.send_email)), 1);
	    	}
			else {
		        intent.setPackage(gMailPackageName);
		    	startShareActivityAnim(Intent.createChooser(intent, Define.getLangString(R.string.send_email)), 1);
	    	}
		} 
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_MEMBER_PARTICIPANT_OTHER)) {
			if (BizCom.penController != null && BizCom.penController.isPenMode()) Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Unlike mail, the raw HTML string is sent as plain text with no package restriction,
			// so any app that accepts ACTION_SEND text may be offered.
			if(Define.IsEmpty(this.loginAfterData.mp)){
				intent.putExtra(Intent.EXTRA_TEXT,
						Define.getHtmlLangStringForMMS(getApplicationContext(),BizCom.gBoard.szCreateDate, this.loginAfterData.mc, "", this.loginAfterData.mt, null));
			}else{
				intent.putExtra(Intent.EXTRA_TEXT,
						Define.getHtmlLangStringForMMS(getApplicationContext(),BizCom.gBoard.szCreateDate, this.loginAfterData.mc, this.loginAfterData.mp, this.loginAfterData.mt, null));
			}
			startShareActivityAnim(Intent.createChooser(intent, Define.getLangString(R.string.send_email)), 1);
		}
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_MEMBER_PARTICIPANT_CHAT)) {
			// Restores the static chat icon, since the user is opening chat now.
			stopChatAnim();
			Intent intent = new Intent(ParticipantMemberViewActivity.this, MenuChatViewActivity.class);
	    	// Launched for a result so isStartActivity blocks input until chat returns.
	    	startActivityForResultAnim(intent, REQUEST_CHATMODE, 1);		
		}
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_MEMBER_PARTICIPANT_END)) {
			// Button index 0 is cancel and index 1 is OK; only OK ends the meeting.
			CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(Define.getLangString(R.string.EQUIL_DO_YOU_WANT_TO_END_THE_MEETING),
					new String[] {Define.getLangString(R.string.COMMON_CANCEL),Define.getLangString(R.string.COMMON_OK)},
					new int[] {
							getResources().getColor(R.color.ebeam_yellow_color_selector),
							getResources().getColor(R.color.ebeam_yellow_color_selector)}, 0);
			msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
				@Override public void onClick(CustomMessageBox popup, int which) {
					// The popup is closed first so isShowMessageBox is cleared for either choice.
					closeMessagePopupBox(popup);
					switch(which) {
						case 1:
							Intent intent = new Intent();
							// The caller tells the outcomes apart by "mode": 0 here for a
							// user-ended meeting, and 1 or 2 from receiver broadcasts.
							intent.putExtra("mode", 0);
							finishActivityAnim(RESULT_OK, intent);
							break;
					}	
				}
            });
			msgBox.show();	
		}
	}
	
	public void menuParticipantChangeTypeBtnClicked(View v) {
		
	}
   
	int getResInt(int id) {
		return Define.getResInteger(getApplicationContext(), id);
	}
	
	AnimationDrawable chattingAni;
	void startChatAnim() {
		// The null check keeps repeated mode 7 broadcasts from restarting it. The bitmap is
		// cleared so the animated background is visible behind the image.
		if (chattingAni == null) {
			memberParticipantChatStateImg.setBackgroundResource(R.anim.chat_anim);
			memberParticipantChatStateImg.setImageBitmap(null);
			chattingAni = (AnimationDrawable)memberParticipantChatStateImg.getBackground();
        	chattingAni.start();
		}
	}
    
	void stopChatAnim() {
		// Undoes startChatAnim and nulls the field so a later startChatAnim can run again.
		if (chattingAni != null) {
			memberParticipantChatStateImg.setBackgroundDrawable(null);
			memberParticipantChatStateImg.setImageResource(R.drawable.chat);
			chattingAni.stop();
			chattingAni = null;
		}
	}
	
	
	/**
	 * Returns true when any one of the five busy flags is set; the buttons and receiver modes 0
	 * and 1 check it.
	 */
	boolean isNotActivate() {
		boolean isRtn = false;
		if (isStartActivity) isRtn = true;
		if (isAnimation) isRtn = true;
		if (isShowMessageBox) isRtn = true;
		if (isShowProgress) isRtn = true;
		if (isFirstActivitFocus) isRtn = true;
		return isRtn;
	}
	
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}
	
	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}
	
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		// The flag is raised as soon as the popup is built, before it is shown, so input is
		// blocked from then on.
		isShowMessageBox = true;
		CustomMessageBox popup = new CustomMessageBox(this, _btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);
		popup.setCancelable(true);
		popup.setButtonOrientation(orientation);
		return popup;
	}
	
	void closeMessagePopupBox(CustomMessageBox msgBox) {
		isShowMessageBox = false;
		msgBox.dismiss();
	}
	
	/**
	 * Raises isShowProgress; the caller must pass the returned view to stopLoadingProgress to
	 * lower it.
	 */
	LoadingProgressView showOnlyProgress() {
    	isShowProgress = true;
    	return new LoadingProgressView(this, getApplicationContext());
    }
    
    void stopLoadingProgress(LoadingProgressView progressView) {
    	isShowProgress = false;
    	if (progressView != null) {
    		progressView.dismiss();
    	}
    }
	
    void startShareActivityAnim(Intent intent, int showAnimMode) {
    	if (BizCom.penController != null && BizCom.penController.isPenMode()) Define.showMessageToast(this, Define.getLangString(R.string.EBEAM_AVAILABLE_ANDROID_DEVICE));
    	
    	// overridePendingTransition must follow startActivity so the chosen enter and exit
    	// animations apply to this transition.
    	AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
    	startActivity(intent);
    	overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
    
    void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode) {
    	// Set before the launch so taps arriving during the transition are already ignored.
    	isStartActivity = true;
    	
    	AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
    	// Passes the mode on so the child can choose the matching exit animation.
    	intent.putExtra("showAnimMode", showAnimMode);
    	startActivityForResult(intent, requestCode);
    	overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
    
    void finishActivityAnim(int resultCode, Intent intent) {
    	// The exit animation comes from the mode this activity was launched with; the transition
    	// override must follow finish.
    	AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
    	setResult(resultCode, intent);
    	finish();
    	overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
	
	/*****************************************************
	 * Activity Receiver
	 *****************************************************/
	private BroadcastReceiver ParticipantReceiver = new BroadcastReceiver() { 
        @Override public void onReceive(Context context, Intent data) {
        	// A broadcast without a "mode" extra is treated as mode 0.
        	int receiveMode = Define.getIntExtras(data, "mode", 0);
        	if 		(receiveMode == 0) {	//change member type
        		// Mode 0 finds the local user's row by StreamDefine.streamSendID and marks it
        		// write ("MW") when loginUsrType is 0x12, otherwise read ("MR"). It stops at the
        		// first match, and the list is refreshed even when no row matches.
        		if (isNotActivate()) return;
        		
        		for (int i = 0; i < participantMemberListViewAdapter.memberViewDataList.size(); i++) {
        			String userID = participantMemberListViewAdapter.memberViewDataList.get(i).memberID;
        			if (userID.equals(StreamDefine.streamSendID)) {
        				if (StreamDefine.loginUsrType == 0x12) {	//me write
        					participantMemberListViewAdapter.changeParticipantType(i, true);
        					
        					ParticipantMemberData tmpMemberData = participantMemberListViewAdapter.memberViewDataList.get(i);
        					tmpMemberData.memberType = "MW";
        					if (i < participantMemberListViewAdapter.memberViewDataList.size()) {
        						participantMemberListViewAdapter.memberViewDataList.set(i, tmpMemberData);
        					}
        				}
        				else {										//me read
        					participantMemberListViewAdapter.changeParticipantType(i, false);
        					
        					ParticipantMemberData tmpMemberData = participantMemberListViewAdapter.memberViewDataList.get(i);
        					tmpMemberData.memberType = "MR";
        					if (i < participantMemberListViewAdapter.memberViewDataList.size()) {
        						participantMemberListViewAdapter.memberViewDataList.set(i, tmpMemberData);
        					}
        				}
        				break;
        			}
        		}
        		uiUpdateListView();
        	}
        	else if (receiveMode == 1) {
        		//reload member list
        		if (isNotActivate()) return;
        		// Mode 1 rebuilds every row and the count from the shared member array.
        		setMemberViewData();
        	}
        	else if (receiveMode == 2) {
        		// Modes 2 and 3 close with RESULT_OK and mode 1 or 2; modes 5, 6 and 8 close with
        		// RESULT_CANCELED. Unlike modes 0 and 1, these close even while isNotActivate is
        		// true.
        		Intent intent = new Intent();
    			intent.putExtra("mode", 1);
    			finishActivityAnim(RESULT_OK, intent);
        	}
        	else if (receiveMode == 3) {
            	Intent intent = new Intent();
    			intent.putExtra("mode", 2);
    			finishActivityAnim(RESULT_OK, intent);
        	}
        	else if (receiveMode == 4) {
        		//nothing to do
        	}
        	else if (receiveMode == 5) {
        		finishActivityAnim(RESULT_CANCELED, null);
        	} 
        	else if (receiveMode == 6) {
        		finishActivityAnim(RESULT_CANCELED, null);
        	}
        	else if (receiveMode == 7) {
        		//chatting
        		startChatAnim();
        	} 
        	else if (receiveMode == 8) {
        		finishActivityAnim(RESULT_CANCELED, null);
        	}
        }
    }; 

}
