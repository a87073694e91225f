/*
 * Shows the meeting owner's participant panel as a strip on the right of the screen. It lists
 * members from the shared board member array with the owner first, and lets the owner switch a
 * member between "MW" and "MR", send the meeting details by mail or another app, open chat, or end
 * the meeting. A broadcast receiver, registered once the views are built, reacts to integer mode
 * codes to refresh the list, count acknowledgements, start the chat animation or close the panel.
 * After a type change, a progress view and a half-second timer wait until the pending IDs have
 * acknowledged or about ten seconds pass; then a main-thread handler stops the timer and redraws.
 * Boolean flags shared by all handlers feed isNotActivate, which drops input while another screen,
 * dialog, animation or progress view is up, or before the first focus event.
 */
package com.nortenix.app.stream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.nortenix.app.stream.common.pnfSvrCommon;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.socket.DoSendPacketWrite;
import com.nortenix.app.subview.chat.MenuChatViewActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import lib.ui.widget.CustomMessageBox;

public class ParticipantOwnerViewActivity extends Activity {

	/**
	 * Shared activity registry: this activity is added in activityInitData and removed in
	 * onDestroy.
	 */
	PNFActivityManager am = PNFActivityManager.getInstance();

	/**
	 * [variable] - FrameLayout
	 */
	FrameLayout hostParticipantMainLayer;

	/**
	 * [variable] - ScrollView
	 */
	ScrollView hostParticipantScrollView;

	/**
	 * [variable] - TextView
	 */
	TextView hostParticipantMemberCountText;
	/**
	 * Shows the meeting code as three dash-separated groups, or nothing when the code is too
	 * short.
	 */
	TextView hostParticipantMeetingCodeText;

	/**
	 * [variable] - ImageView
	 */
	ImageView hostParticipantChatStateImg;

	/**
	 * [variable] - ListView
	 */
	ListView hostParticipantListView;

	/**
	 * [variable] - REQUEST : ActivityForResult
	 */
	final byte REQUEST_SEND_MAIL = 0;
	final byte REQUEST_SEND_OTHER = 1;
	/**
	 * REQUEST_CHATMODE is passed when opening chat; onActivityResult ignores the code and only
	 * clears isStartActivity.
	 */
	final byte REQUEST_CHATMODE = 2;

	/**
	 * [variable] - LoadingProgressView
	 */
	LoadingProgressView mProgressView = null;

	/**
	 * [variable] - ParticipantOwnerListViewAdapter
	 */
	ParticipantOwnerListViewAdapter participantOwnerListViewAdapter = null;

	/**
	 * [variable] - StreamLoginAfterData
	 */
	StreamLoginAfterData loginAfterData = null;

	/**
	 * global variable - flag
	 */
	boolean mIsParticipantRegistered = false;

	/**
	 * global variable - parameter
	 */
	// activity show animation mode
	int showActivityMode = 0;

	/**
	 * global variable - flag
	 */
	// Activity start possible value...false:can, true:fail
	boolean isStartActivity = false;
	// Animation status value...false:off, true:on
	boolean isAnimation = false;
	// MessageBox status value...false:hide, true:show
	boolean isShowMessageBox = false;
	// ProgressView status value...false:hide, true:show
	boolean isShowProgress = false;
	// first activity focus value...false:focus on, true:focus off
	boolean isFirstActivitFocus = true;
	// activity focus value...false:focus off, true:focus on
	boolean isHasFocus = false;
	// activity destroy value...false:destroy is not, true:destroy
	boolean isDestroy = false;

	/**
	 * share mode [variable] - Animation
	 */
	AnimationDrawable chattingAni;

	/**
	 * global variable - flag
	 */
	// ACK delay count
	ArrayList<String> pageDelayUserIDList = new ArrayList<String>();
	/**
	 * Raised by receiver mode 4 for IDs held in pageDelayUserIDList and compared with that list's
	 * size by the timer task. It is reset to 0 only in stopPageAckTimer.
	 */
	int pageDelayReceiveCount = 0;

	/**
	 * global variable - Timer
	 */
	TimerTask pageAckTask = null;
	/**
	 * Non-null while an acknowledgement wait is running; startPageAckTimer does nothing until
	 * stopPageAckTimer nulls it.
	 */
	Timer pageAckTimer = null;

	/**
	 * Called when the activity is first created.
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the system recreates this activity from saved state, it finishes at once instead of
		// rebuilding. No views or receiver are set up then, so mIsParticipantRegistered stays
		// false.
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			finish();
		} else {
			activityInitData();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BizCom.onResumeMsg(getApplicationContext());
		if (BizCom.penController != null) {
			BizCom.penController.SetRetObjForEnv(null);
		}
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
	protected void onDestroy() {
		super.onDestroy();
		// Set before the timer is cancelled, so a timer tick that is already running sees it and
		// does nothing.
		isDestroy = true;
		// Cancels the timer so no further messages are posted to pageAckHandler after teardown.
		stopPageAckTimer();
		stopLoadingProgress(mProgressView);
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// which happens when onCreate finished early without registering it.
		if (mIsParticipantRegistered) {
			unregisterReceiver(ParticipantReceiver);
		}
		if (participantOwnerListViewAdapter != null) {
			participantOwnerListViewAdapter.dealloc();
		}
		am.removeActivity(this);
	}

	@Override
	protected void onUserLeaveHint() { // home key action
		super.onUserLeaveHint();
	}

	/**
	 * Called when the current window is getting or losing the focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		// The first focus event ends the startup lock: until then isNotActivate and onBackPressed
		// ignore input.
		if (isFirstActivitFocus) {
			isFirstActivitFocus = false;
		}
	}

	/**
	 * Called when the user press the back key
	 */
	@Override
	public void onBackPressed() {
		// Back closes the panel only when nothing else is in progress and the window has focus.
		// Otherwise the key is swallowed, because super is never called.
		if (!isStartActivity && !isAnimation && isHasFocus && !isFirstActivitFocus) {
			// activity end
			finishActivityAnim(RESULT_CANCELED, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so the default handling never runs.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called when a started activity returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning activity re-enables input, whatever its request or result code; the flag
		// was set in startActivityForResultAnim.
		isStartActivity = false;
	}

	/**
	 * Called when the device configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Define.setDisplaySize(this);
	}

	/***************************************************************************
	 * 
	 * Register
	 * 
	 **************************************************************************/
	private BroadcastReceiver ParticipantReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {

			// The mode extra defaults to 0, so a broadcast without it takes the first branch.
			int receiveMode = Define.getIntExtras(data, "mode", 0);
			if (receiveMode == 0) { // delay time notice
				// Mode 0 does nothing beyond this guard.
				if (isNotActivate()) {
					return;
				}

			} else if (receiveMode == 1) { // member list changed by stream
											// login command
				if (!isNotActivate()) {
					// Mode 1 rebuilds the list only while the panel accepts input; a broadcast
					// received while blocked is dropped, not queued.
					setMemberViewData();
				}

			} else if (receiveMode == 2 || receiveMode == 3) { // device drag
																// error
																// notice,
																// all release
				// renewal finish and control change send receive
			} else if (receiveMode == 4) { // page cmd delay ack
				// Mode 4 counts an acknowledgement only when its ID is in the pending list. The ID
				// is not removed, so a repeated acknowledgement from the same ID increments the
				// count again.
				String receiveID = Define.getStringExtras(data, "id", "");
				if (!Define.IsEmpty(receiveID)) {
					if (pageDelayUserIDList != null && pageDelayUserIDList.size() > 0) {
						if (pageDelayUserIDList.contains(receiveID)) {
							pageDelayReceiveCount++;
						}
					}
				}
			} else if (receiveMode == 5 || receiveMode == 6) { // admin logout
																// process
				// stream disconnect notice, share off notice
			} else if (receiveMode == 7) { // chat CMD ack
				// Mode 7 starts the chat animation; startChatAnim does nothing if it is already
				// running.
				startChatAnim();
			} else if (receiveMode == 8) {
				// finish activity
				finishActivityAnim(RESULT_CANCELED, null);
			}
		}
	};

	/***************************************************************************
	 * 
	 * Activity Init
	 * 
	 **************************************************************************/
	void activityInitData() {
		// Locks portrait before the layout is inflated.
		Define.setDisplayOrientation(this, Configuration.ORIENTATION_PORTRAIT);
		am.addActivity(this);
		Intent intent = getIntent();
		// Kept so finishActivityAnim plays the close transition that matches the mode this panel
		// was opened with.
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		// When true, the chat animation starts as soon as the views exist, before the member list
		// is loaded.
		boolean isChatAnim = Define.getBooleanExtras(intent, "isChatAnim", false);

		setContentView(R.layout.subview_meeting_participant_hostview);

		hostParticipantMainLayer = (FrameLayout) findViewById(R.id.hostParticipantMainLayer);
		hostParticipantScrollView = (ScrollView) findViewById(R.id.hostParticipantScrollView);
		hostParticipantMemberCountText = (TextView) findViewById(R.id.hostParticipantMemberCountText);
		hostParticipantMeetingCodeText = (TextView) findViewById(R.id.hostParticipantMeetingCodeText);
		hostParticipantListView = (ListView) findViewById(R.id.hostParticipantListView);
		hostParticipantChatStateImg = (ImageView) findViewById(R.id.hostParticipantChatStateImg);

		// The panel spans the full height, pinned bottom-right. Its width is one sixth of the
		// display width on the Chrome emulator and one third elsewhere; for example, 1200 px gives
		// 200 px or 400 px.
		if (Define.isChromeEmulator) {
			FrameLayout.LayoutParams blankArea = new FrameLayout.LayoutParams((int) (BizCom.iDisGetWidth / 6f), FrameLayout.LayoutParams.MATCH_PARENT);
			blankArea.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
			hostParticipantMainLayer.setLayoutParams(blankArea);
		} else {
			FrameLayout.LayoutParams blankArea = new FrameLayout.LayoutParams((int) (BizCom.iDisGetWidth / 3f), FrameLayout.LayoutParams.MATCH_PARENT);
			blankArea.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
			hostParticipantMainLayer.setLayoutParams(blankArea);
		}

		// Registered before the list is filled so member changes are caught; the flag lets
		// onDestroy unregister it.
		IntentFilter filter = new IntentFilter("com.nortenix.app.stream.participant");
		registerReceiver(ParticipantReceiver, filter);
		mIsParticipantRegistered = true;

		if (isChatAnim) {
			startChatAnim();
		}

		// Runs last because the adapter and the meeting-code text need the views found above.
		initViewData();
	}

	void initViewData() {
		loginAfterData = StreamDefine.loadStreamLoginAfterData(getApplicationContext());
		// A code longer than 8 characters shows its first nine as 3-3-3 groups: "123456789"
		// becomes "123-456-789", and characters beyond the ninth are dropped. Shorter codes show
		// an empty text.
		if (loginAfterData.mc.length() > 8) {
			String id = loginAfterData.mc.substring(0, 3) + "-" + loginAfterData.mc.substring(3, 6) + "-" + loginAfterData.mc.substring(6, 9);
			hostParticipantMeetingCodeText.setText(id);
		} else {
			hostParticipantMeetingCodeText.setText("");
		}

		participantOwnerListViewAdapter = new ParticipantOwnerListViewAdapter(this);
		hostParticipantListView.setAdapter(participantOwnerListViewAdapter);

		// Fills the list from the shared board data right after the adapter is attached.
		setMemberViewData();
	}

	void setMemberViewData() {
		// A null or empty shared array returns early, leaving the previous rows and count
		// untouched.
		if (BizCom.gBoard.streamMemberArr == null || BizCom.gBoard.streamMemberArr_Size() == 0) {
			return;
		}

		// Clears before rebuilding, so repeated mode 1 broadcasts do not duplicate rows.
		participantOwnerListViewAdapter.clearAllData();
		// Locks the same shared array that the type-change handler locks while it rewrites
		// usrType.
		synchronized (BizCom.gBoard.streamMemberArr) {
			for (StreamMemberData member : BizCom.gBoard.streamMemberArr) {
				// Members flagged bLogout get no row.
				if (!member.bLogout) {
					ParticipantMemberData memberData = new ParticipantMemberData();
					memberData.memberID = member.usrId;
					memberData.memberName = member.usrName;
					// usrType 0 becomes "O" and is inserted at index 0. If two such members exist,
					// the later one in the array ends up first.
					if (member.usrType == 0) {
						// the owner is always listed first
						memberData.memberType = "O";
						if (!Define.IsEmpty(member.usrImgUrl)) {
							memberData.memberImgUrl = member.usrImgUrl;
						}
						participantOwnerListViewAdapter.memberViewDataList.add(0, memberData);
					} else {
						// usrType 18 maps to "MW"; any other non-zero type maps to "MR".
						if (member.usrType == 18) {
							memberData.memberType = "MW";
						} else {
							memberData.memberType = "MR";
						}
						if (!Define.IsEmpty(member.usrImgUrl)) {
							memberData.memberImgUrl = member.usrImgUrl;
						}
						participantOwnerListViewAdapter.memberViewDataList.add(memberData);
					}
				}
			}
		}
		// The count includes every listed row, owner included.
		hostParticipantMemberCountText.setText(String.valueOf(participantOwnerListViewAdapter.memberViewDataList.size()));
		uiUpdateListView();
	}

	void uiUpdateListView() {
		participantOwnerListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Counts rows whose type is "MW"; every row has a type set by setMemberViewData, so equals
	 * never sees null.
	 */
	int getShareUserCount() {
		int rtnValue = 0;
		for (int i = 0; i < participantOwnerListViewAdapter.memberViewDataList.size(); i++) {
			if (participantOwnerListViewAdapter.memberViewDataList.get(i).memberType.equals("MW")) {
				rtnValue++;
			}
		}
		return rtnValue;
	}

	boolean isAllShare() {
		boolean isRtn = false;
		int shareCount = getShareUserCount();
		// With more rows than SharingLimit, sharing is full once the "MW" count reaches the limit.
		// Otherwise it is full only when the "MW" count reaches the row count. For example, with a
		// limit of 4 and 6 rows, 4 "MW" rows return true.
		if (participantOwnerListViewAdapter.memberViewDataList.size() > StreamDefine.SharingLimit) {
			if (shareCount >= StreamDefine.SharingLimit) {
				isRtn = true;
			}
		} else {
			if (shareCount >= participantOwnerListViewAdapter.memberViewDataList.size()) {
				isRtn = true;
			}
		}
		return isRtn;
	}

	/***************************************************************************
	 * 
	 * Menu Button Action
	 * 
	 **************************************************************************/
	/**
	 * menu button onClick action
	 * 
	 * @param View
	 *            v : button view
	 * @return none
	 */
	public void menuHostParticipantBtnClicked(View v) {
		Define.viewClickedDelay(v);
		// The button's tag must hold an integer string; a non-numeric tag throws
		// NumberFormatException.
		menuHostParticipantBtnClicked(Integer.parseInt(v.getTag().toString()));
	}

	public void menuHostParticipantBtnClicked(int btnTag) {
		// All menu actions are ignored while the panel is blocked.
		if (isNotActivate()) {
			return;
		}

		// Close
		if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_CLOSE)) {
			// and close frame
			finishActivityAnim(RESULT_CANCELED, null);
		}
		// Mail Send
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_MAIL)) {
			// The toast is only a notice; the share still goes ahead.
			if (BizCom.penController != null && BizCom.penController.isPenMode()) {
				Define.showMessageLongToast(ParticipantOwnerViewActivity.this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The subject is always built without mp, while the body includes mp when it is
			// non-empty. The body is parsed from HTML into a Spanned.
			intent.putExtra(Intent.EXTRA_SUBJECT, Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, loginAfterData.mc, "", loginAfterData.mt, null));
			Spanned mmsDataResult;
			if (Define.IsEmpty(loginAfterData.mp)) {
				mmsDataResult = Html.fromHtml(Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, loginAfterData.mc, "", loginAfterData.mt, null));
			} else {
				mmsDataResult = Html.fromHtml(Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, loginAfterData.mc, loginAfterData.mp, loginAfterData.mt, null));
			}
			intent.putExtra(Intent.EXTRA_TEXT, mmsDataResult);

			// Prefers the package found for "gmail" and falls back to the one found for "mail";
			// either way the intent is wrapped in a chooser.
			String gMailPackageName = Define.getSharePackageName(getApplicationContext(), "gmail");
			if (Define.IsEmpty(gMailPackageName)) {
				String mailPackageName = Define.getSharePackageName(getApplicationContext(), "mail");
				intent.setPackage(mailPackageName);
				startShareActivityAnim(Intent.createChooser(intent, Define.getLangString(R.string.send_email)), 1);
			} else {
				intent.setPackage(gMailPackageName);
				startShareActivityAnim(Intent.createChooser(intent, Define.getLangString(R.string.send_email)), 1);
			}

		}
		// Other Send
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_OTHER)) {
			if (BizCom.penController != null && BizCom.penController.isPenMode()) {
				Define.showMessageLongToast(ParticipantOwnerViewActivity.this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
			}

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// Unlike the mail action, the text is passed as a plain string and no package is set,
			// so any app handling text/plain can be chosen.
			if (Define.IsEmpty(loginAfterData.mp)) {
				intent.putExtra(Intent.EXTRA_TEXT, Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, loginAfterData.mc, "", loginAfterData.mt, null));
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, Define.getHtmlLangStringForMMS(getApplicationContext(), BizCom.gBoard.szCreateDate, loginAfterData.mc, loginAfterData.mp, loginAfterData.mt, null));
			}
			startShareActivityAnim(Intent.createChooser(intent, Define.getLangString(R.string.send_email)), 1);
		}
		// Chatting
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_CHAT)) {
			// Clears the animation started by receiver mode 7 before chat opens.
			stopChatAnim();
			// call chat
			Intent intent = new Intent(this, MenuChatViewActivity.class);
			// Sets isStartActivity, which blocks input until onActivityResult runs.
			startActivityForResultAnim(intent, REQUEST_CHATMODE, 1);
		}
		// End
		else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_HOST_PARTICIPANT_END)) {
			// Button index 0 is Cancel and index 1 is OK. Building the box sets isShowMessageBox,
			// which blocks other actions until the box is closed.
			CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(Define.getLangString(R.string.EQUIL_DO_YOU_WANT_TO_END_THE_MEETING), new String[] { Define.getLangString(R.string.COMMON_CANCEL), Define.getLangString(R.string.COMMON_OK) }, new int[] { getResources().getColor(R.color.ebeam_yellow_color_selector), getResources().getColor(R.color.ebeam_yellow_color_selector) }, 0);
			msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
				@Override
				public void onClick(CustomMessageBox popup, int which) {
					// Closing first clears isShowMessageBox for either button.
					closeMessagePopupBox(popup);
					switch (which) {
					case 1:
						// OK returns RESULT_OK with mode 0 to the caller; Cancel only closes the
						// box.
						Intent intent = new Intent();
						intent.putExtra("mode", 0);
						finishActivityAnim(RESULT_OK, intent);
						break;
					default:
						break;
					}
				}
			});
			msgBox.show();
		}
	}

	/**
	 * Unlike startActivityForResultAnim, this leaves isStartActivity untouched, so input is not
	 * blocked while the share screen is open.
	 */
	void startShareActivityAnim(Intent intent, int showAnimMode) {
		if (BizCom.penController != null && BizCom.penController.isPenMode()) {
			Define.showMessageToast(ParticipantOwnerViewActivity.this, Define.getLangString(R.string.EBEAM_AVAILABLE_ANDROID_DEVICE));
		}

		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		startActivity(intent);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}

	/***************************************************************************
	 * 
	 * Host Participant Member Add & Sub Action
	 * 
	 **************************************************************************/
	public void menuParticipantChangeTypeBtnClicked(View v) {
		// Runs only while the panel accepts input and the stream socket is connected; the tag
		// holds the row position.
		if (!isNotActivate()) {
			if (StreamDefine.isPNFSocketConnect()) {
				Define.viewClickedDelay(v);
				final int position = Integer.parseInt(v.getTag().toString());
				// The owner row ("O") cannot be changed.
				if (!participantOwnerListViewAdapter.memberViewDataList.get(position).memberType.equals("O")) {
					// Moving an "MR" member to "MW" when sharing is full shows an error box and
					// sends nothing.
					if (participantOwnerListViewAdapter.memberViewDataList.get(position).memberType.equals("MR") && isAllShare()) {
						CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING), Define.getLangString(R.string.EQUIL_SERVER_ERROR_SHARE_FULL), new String[] { Define.getLangString(R.string.COMMON_OK) }, new int[] { getResources().getColor(R.color.ebeam_blue_color_selector) }, 0);
						msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
							@Override
							public void onClick(CustomMessageBox popup, int which) {
								closeMessagePopupBox(popup);
							}
						});
						msgBox.show();

					} else {
						// Clears the pending IDs so the timer compares acknowledgements against
						// this change only.
						pageDelayUserIDList.clear();
						ParticipantMemberData memberViewData = participantOwnerListViewAdapter.memberViewDataList.get(position);

						pnfSvrCommon.PNFMSG_UsrType usrTypeClass = new pnfSvrCommon.PNFMSG_UsrType();
						// Copies the member ID into the fixed-length trgId buffer and pads the
						// rest with zero chars; IDs longer than the buffer are cut off.
						char[] trgId = memberViewData.memberID.toCharArray();
						for (int i = 0; i < usrTypeClass.trgId.length; i++) {
							if (i < trgId.length) {
								usrTypeClass.trgId[i] = trgId[i];
							} else {
								usrTypeClass.trgId[i] = 0x00;
							}
						}

						boolean isUsrTypeWrite = false;
						// Only the "MW" to "MR" direction adds the ID to the pending list. The
						// other direction leaves the list empty, so the timer's 0 >= 0 check ends
						// the wait on its first tick.
						if (memberViewData.memberType.equals("MW")) {
							isUsrTypeWrite = false;
							usrTypeClass.usrType = '\u0011';
							usrTypeClass.nextAction = '\u00ff';
							DoSendPacketWrite.sendPacket_ChangUsrType(usrTypeClass);
							pageDelayUserIDList.add(memberViewData.memberID);
						} else {
							isUsrTypeWrite = true;
							usrTypeClass.usrType = '\u0012';
							usrTypeClass.nextAction = '\u00fe';
							DoSendPacketWrite.sendPacket_ChangUsrType(usrTypeClass);
						}
						// The adapter is told about the change before the row's own type field is
						// updated below.
						participantOwnerListViewAdapter.changeParticipantType(position, isUsrTypeWrite);

						// Mirrors the new type into the shared array so a later mode 1 rebuild
						// keeps it. "MW" stores usrType 18 with bLocked false; "MR" stores 17 with
						// bLocked true. Only the first matching ID is updated.
						memberViewData.memberType = isUsrTypeWrite ? "MW" : "MR";
						participantOwnerListViewAdapter.memberViewDataList.set(position, memberViewData);
						if (BizCom.gBoard.streamMemberArr != null) {
							synchronized (BizCom.gBoard.streamMemberArr) {
								for (StreamMemberData member : BizCom.gBoard.streamMemberArr) {
									if (member.usrId.equals(memberViewData.memberID)) {
										if (isUsrTypeWrite) {
											member.usrType = 18;
											member.bLocked = false;
										} else {
											member.usrType = 17;
											member.bLocked = true;
										}
										break;
									}
								}
							}
						}

						// Creating the progress view sets isShowProgress, which blocks input until
						// the timer task dismisses it.
						mProgressView = showOnlyProgress();
						mProgressView.showProgress();
						// Does nothing if a wait is already running, so a second change within the
						// wait reuses the running timer.
						startPageAckTimer();
					}
				}
			}
		}
	}

	/***************************************************************************
	 * 
	 * Activity Common Action
	 * 
	 **************************************************************************/
	int getResInt(int id) {
		return Define.getResInteger(getApplicationContext(), id);
	}

	void startChatAnim() {
		if (chattingAni == null) {
			// Clears the foreground bitmap so the animation set as background is visible.
			hostParticipantChatStateImg.setBackgroundResource(R.anim.chat_anim);
			hostParticipantChatStateImg.setImageBitmap(null);
			chattingAni = (AnimationDrawable) hostParticipantChatStateImg.getBackground();
			chattingAni.start();
		}
	}

	void stopChatAnim() {
		if (chattingAni != null) {
			// Restores the static chat icon; nulling chattingAni lets a later startChatAnim run
			// again.
			hostParticipantChatStateImg.setBackgroundDrawable(null);
			hostParticipantChatStateImg.setImageResource(R.drawable.chat);
			chattingAni.stop();
			chattingAni = null;
		}
	}

	/***************************************************************************
	 * 
	 * Timer Action for page cmd
	 * 
	 **************************************************************************/
	void startPageAckTimer() {
		if (pageAckTimer == null) {
			pageAckTimer = new Timer();
			pageAckTask = new TimerTask() {
				// The first tick runs after 100 ms and then every 500 ms. timerCnt is checked
				// before it is incremented, so it exceeds 20 on the 22nd tick, about 10.6 s after
				// start.
				final int timerMaxCnt = 20;
				int timerCnt = 0;

				@Override
				public void run() {
					// Runs on the Timer's own thread, so either end condition posts to
					// pageAckHandler instead of touching the list directly.
					if (!isDestroy) {
						if (timerCnt > timerMaxCnt) {
							stopLoadingProgress(mProgressView);
							pageAckHandler.sendEmptyMessage(0);
						} else if (pageDelayReceiveCount >= pageDelayUserIDList.size()) {
							stopLoadingProgress(mProgressView);
							pageAckHandler.sendEmptyMessage(0);
						}
						timerCnt++;
					}
				}
			};
			pageAckTimer.schedule(pageAckTask, 100, 500);
		}
	}

	void stopPageAckTimer() {
		// Resets the acknowledgement count for the next change.
		pageDelayReceiveCount = 0;
		if (pageAckTask != null) {
			pageAckTask.cancel();
			pageAckTask = null;
		}
		if (pageAckTimer != null) {
			pageAckTimer.cancel();
			pageAckTimer = null;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler pageAckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stopping the timer here also clears pageAckTimer, letting the next change start a
			// new wait.
			stopPageAckTimer();
			participantOwnerListViewAdapter.notifyDataSetChanged();
		}
	};

	/***************************************************************************
	 * 
	 * Activity Operation Defence
	 * 
	 **************************************************************************/
	boolean isNotActivate() {
		// Any one of the five flags blocks input: an open child screen, an animation, a message
		// box, a progress view, or no focus event yet.
		boolean isRtn = false;
		if (isStartActivity) {
			isRtn = true;
		}
		if (isAnimation) {
			isRtn = true;
		}
		if (isShowMessageBox) {
			isRtn = true;
		}
		if (isShowProgress) {
			isRtn = true;
		}
		if (isFirstActivitFocus) {
			isRtn = true;
		}
		return isRtn;
	}

	/***************************************************************************
	 * 
	 * Message Popup Action
	 * 
	 ***************************************************************************/
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
		// Same box with an empty message, used for the end-meeting question.
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}

	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}

	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		// The flag is set when the box is built, even before show, and is cleared only by
		// closeMessagePopupBox.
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

	/***************************************************************************
	 * 
	 * Progress Action
	 * 
	 ***************************************************************************/
	LoadingProgressView showOnlyProgress() {
		// Sets the blocking flag as soon as the view is built; callers must call showProgress
		// themselves.
		isShowProgress = true;
		return new LoadingProgressView(this, getApplicationContext());
	}

	void stopLoadingProgress(LoadingProgressView progressView) {
		// Clears the flag even when no progress view exists, so onDestroy and the timer can call
		// this unconditionally.
		isShowProgress = false;
		if (progressView != null) {
			progressView.dismiss();
		}
	}

	/***************************************************************************
	 * 
	 * Activity Animation Define
	 * 
	 ***************************************************************************/
	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode) {
		// Input stays blocked until onActivityResult clears this flag.
		isStartActivity = true;
		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		// Passes the mode on so the started activity can play its matching close transition, as
		// this one reads showAnimMode at start.
		intent.putExtra("showAnimMode", showAnimMode);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}

	void finishActivityAnim(int resultCode, Intent intent) {
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		// The result is set before finish so the caller receives it; the transition uses the mode
		// this panel was opened with.
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
}
