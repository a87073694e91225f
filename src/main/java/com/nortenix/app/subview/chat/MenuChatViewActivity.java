/*
 * Runs the chat screen: it shows the shared chat list, sends typed text to the whole group or to
 * chosen whisper targets, and shows a member count with a pop-up member list. activityInitData
 * binds the views, registers ChatReceiver for the "com.nortenix.app.subview.chat" action and may
 * reload the member list from the web API. After that, incoming broadcasts drive list refreshes by
 * their "mode" extra. Button taps go through menuChatBtnClicked, which does nothing while
 * isNotActivate reports a busy flag. Sends build a text object and packet classes and write them
 * only while the socket is connected. Chat data, the member array and the web-fetch flag are
 * shared through StreamDefine and BizCom statics.
 */
package com.nortenix.app.subview.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.dataModel.StreamMemberData;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.common.pnfDocCommon;
import com.nortenix.app.stream.common.pnfSend;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.socket.DoSendPacketWrite;
import com.nortenix.app.stream.web.WebMemberListApi;
import com.nortenix.app.stream.web.WebMemberParserData;
import com.nortenix.app.subview.chat.whisper.WhisperSendDataClass;
import com.nortenix.app.subview.chat.whisper.WhisperViewActivity;

import java.util.ArrayList;
import java.util.List;

import lib.ui.widget.BasicOnKeyboardActionListener;
import lib.ui.widget.CustomKeyboard;

public class MenuChatViewActivity extends Activity {
	/**
	 * Singleton activity registry: activityInitData adds this activity, onDestroy removes it, and
	 * ChatReceiver asks it whether the whisper screen is alive.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
	FrameLayout menuChatMemberCountLayer;
	TextView menuChatMemberCountText;	
	ImageView menuChatWhisperImgView;
	FrameLayout menuChatInputEditTextLayer;
	ExEditText menuChatInputEditText;
	ScrollView menuChatScrollView;
	FrameLayout menuChatGridViewLayer;
	LinearLayout menuChatMoreViewLayer;
	TextView menuChatMoreTextView;	
	
	View chatViewMemberView;
	FrameLayout chatSubViewMainLayer;
	ListView chatSubViewListView;	
	
	FrameLayout keyboardMainLayer;
	CustomKeyboard keyboardView;
	
	/**
	 * Request code for WhisperViewActivity; onActivityResult only handles this code and ignores
	 * any other.
	 */
	final int REQUEST_WHISPERMODE = 0;// 귓속말모드
	/**
	 * Holds the latest progress view; showOnlyProgress creates a new one on each call and
	 * stopLoadingProgress dismisses whichever one is passed to it.
	 */
	LoadingProgressView mProgressView = null;
	MenuChatListView chatGridView;
	MenuChatListViewAdapter chatGridViewAdapter = null;
	ChatMemberListViewAdapter chatMemberListViewAdapter = null;
	
	/**
	 * Whisper targets in the order chosen. While it is non-empty the send button takes the whisper
	 * path, and makeWhisperDrawable draws one name chip per entry above the input.
	 */
	List<WhisperSendDataClass> whisperSendList = new ArrayList<>();
	/**
	 * Offset from the touch point to the keyboard layer's top-left corner, recorded on
	 * ACTION_DOWN; null means no drag is in progress.
	 */
	PointF keyboardTouchMarginPoint = null;

	/**
	 * Set only after registerReceiver succeeds; onDestroy checks it because a restored onCreate
	 * finishes without ever registering.
	 */
	boolean isChatRegistered = false;
	/**
	 * Animation mode read from the launching intent's "showAnimMode" extra (default 0);
	 * finishActivityAnim uses it to pick the closing animation.
	 */
	int showActivityMode = 0;
	/**
	 * Tracks whether this code has shown a keyboard, either the in-app CustomKeyboard or the
	 * system IME; ShowKeyboard does nothing while it is true.
	 */
	boolean isShowKeyboard = false;
	/**
	 * True from startActivityForResultAnim until onActivityResult, blocking buttons and the back
	 * key while the child screen is open.
	 */
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	/**
	 * Stays true until the first window focus change, so taps and back presses made before the
	 * window is ready are ignored.
	 */
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	/**
	 * Set in onDestroy; delayed Handler runnables and the web API callbacks check it before
	 * touching views.
	 */
	boolean isDestroy = false;
	
	@Override
	protected void onResume() {
		super.onResume();	

		BizCom.onResumeMsg(getApplicationContext());
		// SetRetObjForEnv is only called when a pen controller exists, because penController is a
		// static that can be null.
		if(BizCom.penController != null){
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
	protected void onStart() {
		super.onStart();	
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Set before anything else is torn down so that pending runnables posted earlier skip
		// their UI work.
		isDestroy = true;
		stopLoadingProgress(mProgressView);
		
		if(isChatRegistered){
			unregisterReceiver(ChatReceiver);
		}
		
		am.removeActivity(this); 
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		
		//홈키 입력시 포커스와 키보드 제거
		initFocus();		
    }	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Does not call super; it only records focus, and the first change releases the
		// isFirstActivitFocus guard.
		isHasFocus = hasFocus;	
		
		if(isFirstActivitFocus){
			isFirstActivitFocus = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a child activity is opening, an animation runs, the window lacks
		// focus, or focus has not arrived yet.
		if(isStartActivity || 
				isAnimation || 
				!isHasFocus ||
				isFirstActivitFocus){ return; }
		
		// 백키 - 멤버리스트가 열려있으면 닫고, 아니면 창을 닫는다
		if (chatSubViewMainLayer.getVisibility() == View.VISIBLE) {
			chatSubViewMainLayer.setVisibility(View.GONE);
		} else {
			finishActivityAnim(RESULT_CANCELED, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key so no options menu opens.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 메뉴키 막기
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 삭제키 입력을 체크한다.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			// Edittext에 글이 없을 경우에 귓말 체크
			
			String editText = menuChatInputEditText.getText().toString();
			
			// Reacts to the release of the delete key only when the input is empty, popping the
			// last whisper target. With targets [A, B], one press leaves [A] and redraws the
			// chips. A second press empties the list and removes the top drawable.
			if(editText!=null && editText.length()==0 && whisperSendList.size()>0){
				int lastIndex = whisperSendList.size()-1;
				whisperSendList.remove(lastIndex);
				if(whisperSendList.size()>0){		
					Drawable d = makeWhisperDrawable();
					// setCompoundDrawables uses the drawable's bounds as they are, so the bounds
					// must be set to the intrinsic size or nothing is drawn.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					menuChatInputEditText.setCompoundDrawables(null, d, null, null);
				}else{
					menuChatInputEditText.setCompoundDrawables(null, null, null, null);
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {		
		// Cleared first so that buttons and the back key work again whatever the result.
		isStartActivity = false;
				
		// 귓속말 대상자를 받는다.
		if (requestCode == REQUEST_WHISPERMODE) {
			// Deselects the whisper button, which was selected when the whisper screen was
			// launched.
			menuChatWhisperImgView.setSelected(false);
			if(resultCode==RESULT_OK){
				// A true "isFinish" extra means the chat itself should close: the shared chat data
				// is cleared and this activity finishes.
				boolean isFinish = Define.getBooleanExtras(intent, "isFinish", false);		
				if(isFinish){
					StreamDefine.streamChatDataList.clear();
					finishActivityAnim(RESULT_CANCELED, null);
				}else{					
					whisperSendList.clear();
					String[] memberIDList = Define.getStringArrayExtra(intent,"memberIDList");
					String[] memberNameList = Define.getStringArrayExtra(intent,"memberNameList");
					// Replaces the targets with the returned lists. Names are read at the same
					// index as IDs, so the name array must be at least as long as the ID array.
					for (int i = 0; i < memberIDList.length; i++) {
						String memberID = memberIDList[i];
						String memberName = memberNameList[i];
						whisperSendList.add(new WhisperSendDataClass(memberID, memberName));
					}
					Drawable d = makeWhisperDrawable();
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					menuChatInputEditText.setCompoundDrawables(null, d, null, null);	
					
					// After 500 ms, focuses the input and shows the keyboard so the user can type
					// the whisper; the run is skipped if the activity has been destroyed.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {	
							if(!isDestroy){
								setBtnInputSend();							
							}
						}
					}, 500);
				}
			}else{
				// Any non-OK result drops every whisper target and removes the chip image.
				whisperSendList.clear();
				menuChatInputEditText.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// A restored instance finishes at once instead of rebuilding, so the screen only runs from
		// a fresh launch with its intent extras.
		if (savedInstanceState != null) {
			finish();
		} else {
			activityInitData();
		}
	}
	
	void activityInitData(){
		// Locks the screen to portrait before the layout is set.
		Define.setDisplayOrientation(this, Configuration.ORIENTATION_PORTRAIT);		
		am.addActivity(this);
				
		Intent rtnIntent = getIntent();	
		
		// 시작시 필요한 ANIIMATION 값을 가져온다.
		showActivityMode = Define.getIntExtras(rtnIntent, "showAnimMode", 0);	

		setContentView(R.layout.subview_chatview);
		
		menuChatMemberCountLayer = (FrameLayout) findViewById(R.id.menuChatMemberCountLayer);
		menuChatMemberCountText = (TextView) findViewById(R.id.menuChatMemberCountText);
		menuChatWhisperImgView = (ImageView) findViewById(R.id.menuChatWhisperImgView);
		menuChatInputEditTextLayer = (FrameLayout) findViewById(R.id.menuChatInputEditTextLayer);
		menuChatInputEditText = (ExEditText) findViewById(R.id.menuChatInputEditText);
		menuChatScrollView = (ScrollView) findViewById(R.id.menuChatScrollView);
		menuChatGridViewLayer = (FrameLayout) findViewById(R.id.menuChatGridViewLayer);	
		menuChatMoreViewLayer = (LinearLayout) findViewById(R.id.menuChatMoreViewLayer);
		menuChatMoreTextView = (TextView) findViewById(R.id.menuChatMoreTextView);
		
		ViewStub memberViewStub = (ViewStub) findViewById(R.id.chatView_MemberView);	
		// The member overlay is inflated at creation. Its root's translation is later used both to
		// place the pop-up and to detect whether it has been placed yet.
		chatViewMemberView = memberViewStub.inflate();		
		chatSubViewMainLayer = (FrameLayout) chatViewMemberView.findViewById(R.id.chatSubView_MainLayer);
		chatSubViewListView = (ListView) chatViewMemberView.findViewById(R.id.chatSubView_ListView);
		
		keyboardMainLayer = (FrameLayout) findViewById(R.id.keyboardMainLayer);
		keyboardView = (CustomKeyboard) findViewById(R.id.keyboardView);

		
		// The new-message banner starts hidden and only appears when a message arrives while the
		// list is not at its last row.
		menuChatMoreViewLayer.setVisibility(View.GONE);		
		
		// 채팅화면으로 들어가는 리스트뷰
		chatGridView = new MenuChatListView(getApplicationContext());
		chatGridViewAdapter = new MenuChatListViewAdapter(getApplicationContext());
		chatGridView.setAdapter(chatGridViewAdapter);			
		menuChatGridViewLayer.addView(chatGridView);

		// 채팅 멤버리스트
		chatMemberListViewAdapter = new ChatMemberListViewAdapter(getApplicationContext());
		chatSubViewListView.setAdapter(chatMemberListViewAdapter);
		
		// 채팅멤버리스트 레이어 조정
		FrameLayout.LayoutParams memberListParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, BizCom.iDisGetHeight / 3 * 2);
		memberListParam.gravity = Gravity.CENTER;
		// The list's height is two thirds of BizCom.iDisGetHeight, with integer division first.
		// For 1920 that gives 1920/3=640, times 2 = 1280. For 1000 it gives 333*2=666.
		chatSubViewListView.setLayoutParams(memberListParam);
		// 0xffffff as an ARGB int has zero alpha, so the divider drawable is fully transparent.
		chatSubViewListView.setDivider(new ColorDrawable(0xffffff));
		chatSubViewListView.setSelector(R.drawable.list_selector);
		
		chatSubViewMainLayer.setVisibility(View.GONE);
		
		// 입력받을수 있는 형식으로 변경
		menuChatInputEditText.setFilters(new InputFilter[] { Define.filterName });

		// 함수를 등록한다.
		IntentFilter filter = new IntentFilter("com.nortenix.app.subview.chat");
		// From Android 13 on, the receiver is registered as not exported, so outside apps cannot
		// deliver this action to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(ChatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(ChatReceiver, filter);
		}
		isChatRegistered = true;
		
		setDataListener();
		// Clears the input, hides any keyboard and makes the input non-focusable, so no keyboard
		// pops up when the screen opens.
		initFocus();
		
		endScroll();	
		
		/** ################## 멤버 LIST ####################### **/
		if(!StreamDefine.isWebMemberListApiRun){
			// 로컬멤버와 WEB멤버수가 틀리면 WEB멤버리스트 다시 호출한다.
			if (StreamDefine.webMemberCount != BizCom.gBoard.getStreamMemberArr_LoginCnt()) {
				// The web list is reloaded only when the web count differs from the local
				// logged-in count. For example, web 5 against local 4 triggers a fetch.
				resetWebMemberList();
				// A 20-second watchdog: if a progress view is still shown, it clears the fetch
				// flag and dismisses the progress view, so isNotActivate stops blocking buttons.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(isShowProgress){
							StreamDefine.isWebMemberListApiRun = false;
							if(!isDestroy){ stopLoadingProgress(mProgressView); }
						}
					}
				}, 20000);
			} else {
				// The counts match, so the local count is shown without a fetch.
				setMemberListText();
			}			
		}else{
			// Another fetch is already running, so only the current local count is shown here.
			setMemberListText();
		}
		/** ################## END ####################### **/
	}
	
	void setDataListener(){
		// 스크롤뷰 클릭시
		menuChatScrollView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the chat area discards the draft, hides the keyboard and closes the
				// member overlay. Returning false lets the scroll view still scroll.
				initFocus();
				chatSubViewMainLayer.setVisibility(View.GONE);
				return false;
			}
		});
		
		// 입력메시지에서 클릭시 이벤트 받을수 있도록
		menuChatInputEditText.setOnDataListener(new ExEditText.OnDataListener() {
			@Override
			public void onResultFocus(boolean hasFocus) {
			}

			@Override
			public void onResultTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onResultAfterTextChanged(Editable s) {

			}

			@Override
			public void onResultSearchPressed() {

			}

			@Override
			public void onResultDonePressed() {

			}

			@Override
			public void onResultNextPressed() {

			}

			@Override
			public void onResultBackPressed() {
				// Back pressed inside the input discards the draft and closes the keyboard rather
				// than the screen.
				initFocus();
			}
		});
		
		// 리스트끝까지 다본경우
		chatGridView.setOnDataListener(new MenuChatListView.OnDataListener() {
			@Override
			public void onResultMoreChatDataEnd() {
				// Fires when the list has been scrolled to its end, so a visible new-message
				// banner is no longer needed.
				if (menuChatMoreViewLayer
						.getVisibility() == View.VISIBLE) {
					menuChatMoreViewLayer
							.setVisibility(View.GONE);
				}
			}
		});		
	}

	// 멤버수 표시
	public void setMemberListText() {
		// Skipped while the shared member array is null; otherwise it shows the logged-in member
		// count.
		if(BizCom.gBoard.streamMemberArr!=null){
			menuChatMemberCountText.setText(String.valueOf(BizCom.gBoard.getStreamMemberArr_LoginCnt()));			
		}
	}

	// 멤버리스트 다시읽음
	void resetWebMemberList() {
		// Showing the progress view sets isShowProgress, which blocks every button until
		// stopLoadingProgress runs.
		mProgressView = showOnlyProgress();
		mProgressView.showProgress();
		
		// Flag shared through StreamDefine; while it is true, other openings of this screen skip
		// starting a second fetch.
		StreamDefine.isWebMemberListApiRun = true;
		
		StreamLoginAfterData loginAfterData = StreamDefine.loadStreamLoginAfterData(getApplicationContext());
		WebMemberListApi webApiMemberList = new WebMemberListApi(getApplicationContext(), loginAfterData);
		webApiMemberList.setOnDataListener(new WebMemberListApi.OnDataListener() {
			@Override
			public void onResultParserResult(List<WebMemberParserData> webMemberDataList) {
				// The flag is cleared first, even when the activity is already destroyed, so a
				// later screen can fetch again.
				StreamDefine.isWebMemberListApiRun = false;
				
				if(!isDestroy){
					// A null or empty result leaves the local member array and the web count
					// untouched.
					if (webMemberDataList != null && webMemberDataList.size() != 0) {
						StreamDefine.webMemberCount = webMemberDataList.size();
	
						// 로컬Member리스트 LogOut값 리셋한다.
						if (BizCom.gBoard.streamMemberArr != null && BizCom.gBoard.streamMemberArr.size() > 0) {
							for (int i = 0; i < BizCom.gBoard.streamMemberArr.size(); i++) {
								BizCom.gBoard.streamMemberArr.get(i).bLogout = true;
							}
						}
						
						for (WebMemberParserData webMemberData : webMemberDataList) {
							StreamMemberData newStreamMember = new StreamMemberData();
	
							// sId is always the stream owner's ID, whichever member the record
							// describes.
							newStreamMember.sId = StreamDefine.streamOwnerID;
							newStreamMember.usrId = webMemberData.usrId;
							newStreamMember.usrName = webMemberData.usrName;
							newStreamMember.usrImgUrl = webMemberData.usrImgPath;
							newStreamMember.bLogout = false;

							// 같은 아이디가 있는지 검사
							boolean isFind =false;
							int findIdx =0;
							// Linear search by usrId; the first match's index is kept so the new
							// record replaces the old one in place.
							if(BizCom.gBoard.streamMemberArr != null && BizCom.gBoard.streamMemberArr.size()>0){
								for (int m = 0; m < BizCom.gBoard.streamMemberArr.size(); m++) {
									StreamMemberData streamMemberData = BizCom.gBoard.streamMemberArr.get(m);
									if(streamMemberData.usrId.equals(newStreamMember.usrId)){
										isFind = true;
										findIdx = m;
										break;
									}
								}
							}
							
							// 사용자 유형(O, MW, 그 외)에 따라 권한 설정
							if (webMemberData.usrType.equals("O")) {
								newStreamMember.usrType = 0;
								newStreamMember.bShare = true;
								newStreamMember.bLocked = false;
								if (isFind) {
									BizCom.gBoard.streamMemberArr_Set(findIdx, newStreamMember);
								} else {
									BizCom.gBoard.streamMemberArr_Add(0, newStreamMember);
								}
								continue;
							} else if (webMemberData.usrType.equals("MW")) {
								newStreamMember.usrType = 18;
								newStreamMember.bShare = true;
								newStreamMember.bLocked = false;
							} else {
								newStreamMember.usrType = 17;
								newStreamMember.bShare = false;
								newStreamMember.bLocked = true;
							}
	
							// 멤버 리스트에 넣어 준다.
							if (isFind) {
								BizCom.gBoard.streamMemberArr_Set(findIdx, newStreamMember);
							} else {
								BizCom.gBoard.streamMemberArr_Add(newStreamMember);
							}
						}
						setMemberListText();
					}	
					
					// The list handed back by the API is emptied after use.
					if (webMemberDataList != null) {
						webMemberDataList.clear();
					}
					stopLoadingProgress(mProgressView);
				}
			}

			@Override
			public void onResultError(String result) {
				StreamDefine.isWebMemberListApiRun = false;
				
				if(!isDestroy){
					stopLoadingProgress(mProgressView);					
				}
			}
		});
	}
	
	// EditText 선택 제거
	void initEditTextFocus() {
		// Only acts while the input is focusable. setBtnInputSend restores focusability, so the
		// two must stay paired.
		if (menuChatInputEditText.isFocusable()) {
			menuChatInputEditText.setFocusable(false);
			menuChatInputEditTextLayer.setSelected(false);
		}
	}

	public void ShowKeyboard() {
		if (!isShowKeyboard) {
			// 키보드 보여줌
			if(Define.isChromeEmulator){// 크롬에뮬레이더에서는 키패드 보여줌
				// When Define.isChromeEmulator is true, the in-app CustomKeyboard is shown instead
				// of the system input method.
				isShowKeyboard = true;		
				
				keyboardView.setPreviewEnabled(false); 
				Keyboard mKeyboard = new Keyboard(this, R.xml.keyboard); 
				keyboardView.setKeyboard(mKeyboard); 
				// The listener writes key presses into the chat input through the keyboard view.
				keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, menuChatInputEditText, keyboardView));
				keyboardMainLayer.setOnTouchListener(mTouchListener);
				
				// 키보드 상태에 따라 키보드 배경을 조정
				keyboardMainLayer.setVisibility(View.VISIBLE);
				// Measured with UNSPECIFIED specs so its height is known before the next layout
				// pass.
				keyboardMainLayer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));	
				
				Rect rectGlobal = Define.getGlobalVisibleRect(menuChatInputEditText);			
				// Centres the keyboard horizontally. With a display width of 1080 and a keyboard
				// minimum width of 800, posX = 540 - 400 = 140.
				int posX = (int)(BizCom.iDisGetWidth/2) - (int)(mKeyboard.getMinWidth()/2);
				// Places the keyboard's bottom at the input's top: an input top of 1500 with a
				// measured height of 600 gives posY 900.
				int posY = rectGlobal.top - keyboardMainLayer.getMeasuredHeight();	

				keyboardMainLayer.setX(posX);
				keyboardMainLayer.setY(posY);
			}else{ 
				// 펜모드일 경우 안내 메시지 표시
				if(!isShowKeyboard && BizCom.penController != null && BizCom.penController.isPenMode()){
					// In pen mode, a long toast is shown before the system input method is forced
					// open.
					Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
				}
		
				isShowKeyboard = true;
				InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);					
				mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);	
			}
		}
	}

	public void HideKeyboard() {	
		// The flag is cleared first on both paths, so ShowKeyboard can run again.
		isShowKeyboard = false;
		if (Define.isChromeEmulator) {// 크롬에뮬레이더에서는 키패드 감춤
			keyboardMainLayer.setVisibility(View.GONE);
			// The position and drag state are reset, so the next show recomputes the position from
			// scratch.
			keyboardMainLayer.setX(0);
			keyboardMainLayer.setY(0);
			keyboardTouchMarginPoint = null;
		} else {
			InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mInputManager.hideSoftInputFromWindow(menuChatInputEditText.getWindowToken(), 0);
		}
	}

    // 키보드 레이어 드래그 이동
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int eventAction = event.getAction();
            // Raw screen coordinates are used so that moving the layer does not shift the frame
            // the offsets are measured in.
            PointF pt = new PointF(event.getRawX(), event.getRawY());

            switch (eventAction) {
                case MotionEvent.ACTION_DOWN: {
                    Log.e("1030", "keyboardMainLayer.getXY==>" + keyboardMainLayer.getX() + " ," + keyboardMainLayer.getY());
                    Log.e("1030", "pt==>" + pt.x + " ," + pt.y);
                    // The offset is the layer position minus the touch point. Layer (140,900)
                    // touched at (300,1000) gives (-160,-100), and a move to (350,1050) puts the
                    // layer at (190,950).
                    keyboardTouchMarginPoint = new PointF(keyboardMainLayer.getX() - pt.x,keyboardMainLayer.getY() - pt.y);
                    break;
                }
                case MotionEvent.ACTION_UP:
                	keyboardTouchMarginPoint = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (keyboardTouchMarginPoint != null) {  
						keyboardMainLayer.setX(pt.x + keyboardTouchMarginPoint.x);
						keyboardMainLayer.setY(pt.y + keyboardTouchMarginPoint.y);
                    }
                    break;
            }

            // All events are consumed so touches on the keyboard layer never reach the views
            // beneath it.
            return true;
        }
    };
	
	// 각버튼에 대한 이벤트 처리를 한다.
	public void menuChatBtnClicked(View v) {
		Define.viewClickedDelay(v);
		
		// The button's tag must be a decimal integer string; parseInt throws on anything else.
		int Tag = Integer.parseInt(v.getTag().toString());
		menuChatBtnClicked(Tag);
	}

	/** 각버튼에 대한 이벤트 처리를 한다. */
	public void menuChatBtnClicked(int btnTag) {
		// Every button is ignored while a child activity, animation, message box or progress view
		// is active, or before first focus.
		if(isNotActivate()){ return;}		

		if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_CHAT_CLOSE)) {							// 취소버튼
			// The first close press with a keyboard showing only dismisses the keyboard; a press
			// with no keyboard closes the screen.
			if(isShowKeyboard){
				initFocus();
			}else{
				setBtnCancel(); // 키보드가 보이지 않을 경우에 창닫기 실행
			}
		} else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUPCHAT_KEYBOARD_CLOSE)){				// 키보드 닫기버튼
			initFocus();
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUPCHAT_EDIT_SEND)) {					// 전송버튼(키보드 전송)
			chatSubViewMainLayer.setVisibility(View.GONE);
			// Focuses the input and shows the keyboard; it sends nothing itself.
			setBtnInputSend();
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUPCHAT_SEND)) {						// 전송버튼
			endScroll();
			// Any remaining whisper target makes the text go only to those members; otherwise it
			// goes to the whole group.
			if(whisperSendList.size()>0){
				setBtnWhisperSend();	
			}else{				
				setBtnSend();
			}			
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUPCHAT_MORE_TEXT)) {					// 신규채팅메시지 도착이벤트
			chatSubViewMainLayer.setVisibility(View.GONE);
			endScroll();
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUPCHAT_MEMBERLIST)) {				// 멤버리스트 보기
			// 키보드가 열려있다면 키보드를 꺼준다.
			initFocus();			
			
			// 멤버리스트레이어가 열려있다면 창을 닫는다.
			if (chatSubViewMainLayer.getVisibility() == View.VISIBLE) {
				chatSubViewMainLayer.setVisibility(View.GONE);
			} else if(chatViewMemberView.getTranslationX()==0 && chatViewMemberView.getTranslationY()==0){// 처음 여는 경우 멤버수 표시 아래에 위치시킨다.	
				mProgressView = showOnlyProgress();
				mProgressView.showProgress();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!isDestroy){
							chatSubViewMainLayer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));	
							Rect rectGlobal = Define.getGlobalVisibleRect(menuChatMemberCountLayer);							
							chatViewMemberView.setTranslationX(rectGlobal.right - chatSubViewMainLayer.getMeasuredWidth() - 10);
							chatViewMemberView.setTranslationY(rectGlobal.bottom);
							
							chatSubViewMainLayer.setVisibility(View.VISIBLE);
							chatMemberListViewAdapter.notifyDataSetChanged();

							// The overlay root is fixed to the measured width so it does not
							// stretch across the screen.
							chatViewMemberView.setLayoutParams(new FrameLayout.LayoutParams(chatSubViewMainLayer.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

							stopLoadingProgress(mProgressView);
						}
					}
				}, 1000);
			} else {
				// Already placed, so it is only shown and refreshed.
				chatSubViewMainLayer.setVisibility(View.VISIBLE);
				chatMemberListViewAdapter.notifyDataSetChanged();
			}
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUPCHAT_WHISPER)) { 					// 귓말버튼
			// 키보드가 열려있다면 키보드를 꺼준다.
			initFocus();
			
			// 멤버리스트레이어가 열려있다면 창을 닫는다.
			chatSubViewMainLayer.setVisibility(View.GONE);	
			endScroll();
			
			// Stays selected until onActivityResult deselects it.
			menuChatWhisperImgView.setSelected(true);
			
			Intent intent = new Intent(this, WhisperViewActivity.class);
			// Current targets are sent as parallel ID and name arrays.
			if (whisperSendList.size() > 0) {
				String[] memberIDList = new String[whisperSendList.size()];
				String[] memberNameList = new String[whisperSendList.size()];

				for (int i = 0; i < whisperSendList.size(); i++) {
					WhisperSendDataClass whisperSendData = whisperSendList.get(i);
					memberIDList[i] = whisperSendData.memberID;
					memberNameList[i] = whisperSendData.memberName;					
					intent.putExtra("memberIDList", memberIDList);
					intent.putExtra("memberNameList", memberNameList);
				}
			}
			// Uses animation mode 3 and sets isStartActivity, blocking this screen until the
			// result returns.
			startActivityForResultAnim(intent, REQUEST_WHISPERMODE, 3);
		} else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_POPUPCHAT_BG)){							// 배경 클릭
			// A background tap only closes an open keyboard; it never closes the screen.
			if(isShowKeyboard){ initFocus(); }	
		}	
	}
	
	// 포커스와 키보드를 제거해 준다.
	void initFocus(){
		// Clearing the text first means every dismissal path discards any unsent draft.
		menuChatInputEditText.setText("");
		HideKeyboard();		
		initEditTextFocus();
	}

	// 입력메시지 보내기
	void setBtnInputSend(){
		// Runs when no keyboard is showing or the input was made non-focusable. It turns focus
		// back on, selects the input frame and opens the keyboard.
		if (!isShowKeyboard || !menuChatInputEditText.isFocusable()) {
			menuChatInputEditText.setFocusableInTouchMode(true);
			menuChatInputEditText.requestFocus();
			menuChatInputEditTextLayer.setSelected(true);
			ShowKeyboard();	
		}
	}
	
	// 창닫기
	void setBtnCancel(){
		finishActivityAnim(RESULT_CANCELED, null);
	}
	
	// 귓말 대화전송
	void setBtnWhisperSend(){
		String chatText = menuChatInputEditText.getText().toString();
		// The text is trimmed, so whitespace-only input sends nothing, but initFocus still runs
		// and clears it.
		chatText = chatText.trim();
		if (!Define.IsEmpty(chatText)) {
			List<String> receiverIDList = new ArrayList<>();
			
			pnfSend.PNFMSGSEND_CHAT chatClass = new pnfSend.PNFMSGSEND_CHAT();				
			// ReceiverCnt and the receiver array both match the target count; each receiver
			// carries its ID as a char array.
			chatClass.ReceiverCnt = whisperSendList.size();									// 전송 맴버 카운터
			pnfSend.PNFMSGSEND_RECEIVER receiverClassList[] = new pnfSend.PNFMSGSEND_RECEIVER[whisperSendList.size()];	// 전송대상자 정보
			for (int i = 0; i < whisperSendList.size(); i++) {
				String receiverID = whisperSendList.get(i).memberID;
				receiverIDList.add(receiverID);
				
				receiverClassList[i] = new pnfSend.PNFMSGSEND_RECEIVER();				
				receiverClassList[i].receiverId = (receiverID.toCharArray());
			}

			// chat data send
			pnfDocCommon.PNFOBJ_Text objTextClass = new pnfDocCommon.PNFOBJ_Text();			
			try {
				// The text is encoded as UTF-8, each byte is mapped through ByteToChar, and a 0
				// char is appended. "hi" gives 3 chars, while one Hangul syllable takes 3 bytes.
				byte[] fName = chatText.getBytes("UTF-8");
				objTextClass.text = new char[fName.length+1];					
				for (int i = 0; i < fName.length+1; i++) {
					if (i == fName.length) {
						objTextClass.text[i] = (char)0;
					} else {
						objTextClass.text[i] = StreamDefine.ByteToChar(fName[i]);
					}
				}
			} catch (Exception e) {
				Log.e("error", "sendDocPacket_TextSelect Exception2 : ", e);
			}
			// chat list add
			StreamDefine.AddChatData(true, StreamDefine.streamSendID, receiverIDList, chatText);
			chatGridViewAdapter.notifyDataSetChanged();
			
			// 대화 보내기
			DoSendObject_SendGrup_WhisperChat(chatClass, receiverClassList,objTextClass);
			endScroll();
		}
		initFocus();		
	}
	
	// 대화전송
	void setBtnSend(){
		String chatText = menuChatInputEditText.getText().toString();
		chatText = chatText.trim();
		if (!Define.IsEmpty(chatText)) {
			// 전체 전송 (수신대상 없음)
			pnfSend.PNFMSGSEND_CHAT chatClass = new pnfSend.PNFMSGSEND_CHAT();			
			// A ReceiverCnt of 0 with no receiver array is what distinguishes a group send from a
			// whisper.
			chatClass.ReceiverCnt = 0;
			
			// chat data send
			pnfDocCommon.PNFOBJ_Text objTextClass = new pnfDocCommon.PNFOBJ_Text();		
			try {
				byte[] fName = chatText.getBytes("UTF-8");
				objTextClass.text = new char[fName.length+1];
				for (int i = 0; i < fName.length+1; i++) {
					if (i == fName.length) {
						objTextClass.text[i] = (char)0;
					} else {
						objTextClass.text[i] = StreamDefine.ByteToChar(fName[i]);
					}
				}
			} catch (Exception e) {
				Log.e("error", "sendDocPacket_TextSelect Exception2 : ", e);
			}
			// chat list add
			StreamDefine.AddChatData(true, StreamDefine.streamSendID, null, chatText);
			chatGridViewAdapter.notifyDataSetChanged();
			
			// 대화 보내기
			DoSendObject_SendGrup_Chat(chatClass, objTextClass);
			endScroll();
		}
		initFocus();		
	}
	
	int getResInt(int id){
		// Button tags are compared against integer resources, so the IDs live in resources rather
		// than in this class.
		return Define.getResInteger(getApplicationContext(), id);
	}

	
	// 채팅 리스트 마지막으로 이동
	public void endScroll(){
		// Wrapped in runOnUiThread so it can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reaching the end makes the new-message banner unnecessary.
				menuChatMoreViewLayer.setVisibility(View.GONE);
				
				/** ################## 채팅데이터 갱신 시작 ####################### **/					
				menuChatScrollView.post(new Runnable() {
					@Override
					public void run() {
						// 채팅 라스트부분으로 이동
						chatGridView.setSelection(chatGridViewAdapter.getCount() - 1);
					}
				});
				/** ################## END ####################### **/
			}
		});
	}

	
	// 귓말대상보여주기
	Drawable makeWhisperDrawable(){
		// Returns null when there are no targets; callers only call it after checking that the
		// list is non-empty.
		Drawable d = null;
		if(whisperSendList!=null && whisperSendList.size()!=0){
			Bitmap[] bitmapArr = new Bitmap[whisperSendList.size()];
			int[] bitmapXArr = new int[whisperSendList.size()];
			int bitX =0; // 다음 bitmap이 그려질 x 위치
			int bitW =0; // 총그리기 width
			int bitH =0; // 총그리기 height
			int space = 20; // 각 bitmap간의 간격
			
			for (int i = 0; i < whisperSendList.size(); i++) {
				// 해당 귓말대상 textView 설정
				TextView textView = new TextView(getApplicationContext());
				textView.setBackgroundResource(R.drawable.chat_private_name);
				textView.clearComposingText();
				
				textView.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium_Inverse);	
				textView.setText(" " + whisperSendList.get(i).memberName + " ");
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuChatInputEditText.getTextSize());
				textView.setTextColor(Color.WHITE);
				// Names longer than about four ems are cut to one line ending in an ellipsis.
				textView.setMaxEms(4);
				textView.setSingleLine();
				textView.setEllipsize(TextUtils.TruncateAt.END);
				// The TextView is never attached to a window, so it is measured and laid out by
				// hand. Without layout, getWidth would be 0 and createBitmap would throw.
				textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

				try {
					int width = textView.getWidth();
					int height = textView.getHeight();
					
					bitmapArr[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
					
					Canvas canvas = new Canvas(bitmapArr[i]);
					textView.draw(canvas);
					
					bitmapXArr[i] = bitX;
					// Chips sit 20 px apart. Widths 100 and 120 give x positions 0 and 120, and
					// bitX ends at 260.
					bitX += width + space;
					
					if(height>bitH){
						bitH = height;
					}
					
				} catch (Exception e) {
					Log.e("error", "makeWhisperDrawable Err~" + e);
				}
			}
			
			// 그릴정도 width 구하기
			for (int j = 0; j < bitmapXArr.length; j++) {
				// The total width is the largest x+width, 120+120=240 in that example, so no
				// trailing space is added. The height is the tallest chip.
				if(bitW < (bitmapXArr[j]+bitmapArr[j].getWidth())){
					bitW = (bitmapXArr[j]+bitmapArr[j].getWidth());
				}
			}
			
			// 그릴정도 bitmap 만들기
			Bitmap bitmap = Bitmap.createBitmap(bitW, bitH, Bitmap.Config.ARGB_8888);			
			Canvas finalCanvas = new Canvas(bitmap);
			for (int i = 0; i < bitmapArr.length; i++) {
				// A chip whose bitmap failed in the try block is null and is skipped, leaving an
				// empty slot.
				if(bitmapArr[i]!=null && bitmapArr[i].getWidth()>0 && bitmapArr[i].getHeight()>0){
					finalCanvas.drawBitmap(bitmapArr[i], bitmapXArr[i], 0, null);					
				}
			}
			
			// bitmap -> drawable 로 변경후 리턴
			d = new BitmapDrawable(bitmap);	
		}
		return d;
	}
	
	//현재 이엑티비티를 사용하면 안되는 환경인지 체크.
	boolean isNotActivate(){
		// All five flags are checked. Window focus is not among them; only onBackPressed checks
		// isHasFocus.
		boolean isRtn = false;
		
		if(isStartActivity){ isRtn = true; }
		if(isAnimation){ isRtn = true; }
		if(isShowMessageBox){ isRtn = true; }
		if(isShowProgress){ isRtn = true; }	
		if(isFirstActivitFocus){ isRtn = true; }
		
		return isRtn;
	}

	// 채팅 멤버리스트에서 사용자id로 이름을 가져온다.(리스트에 사용자가 없는경우에는 파라미터id값을 리턴한다.)
	String getMemberName(String _memberID){
		// A found member returns the name followed by " : ", so the banner reads "Host : hello".
		// An unknown ID is returned bare, with no separator.
		String rtnStr = _memberID;
		if(StreamDefine.chatMemberDataList!=null){
			for (ChatMemberDataClass memberData : StreamDefine.chatMemberDataList) {
				if(_memberID.equals(memberData.memberID)){
					rtnStr = memberData.memberName +" : ";
					break;
				}
			}
		}
		return rtnStr;
	}
	
	/**********************************************************************************************************************************************/
	// RECEIVER 정의 시작
	/*********************************************************************************************************************************************/
	
	/** 메시지수신에 따라 UI작업을 한다. */
	private BroadcastReceiver ChatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			// A broadcast without a "mode" extra counts as mode 0, the close command; modes other
			// than 0 to 3 are ignored.
			int mode = Define.getIntExtras(data, "mode", 0);

			if (mode == 0) { // 창닫기 명령
				// While the whisper screen is alive, the close command is forwarded to it as mode
				// 0 on its own action; otherwise the chat data is cleared and this screen
				// finishes.
				if (am.isWhisperActivityLive()) {
					Intent intent = new Intent();
					intent.setAction("com.nortenix.app.subview.chat.whisper");	
					intent.putExtra("mode", 0);
					sendBroadcast(intent);
				} else {
					StreamDefine.streamChatDataList.clear();
					finishActivityAnim(RESULT_CANCELED, null);
				}
			} else if (mode == 1) { // 멤버 user데이터 갱신
				// 멤버카운터를 설정한다.	
				setMemberListText();
				
				// The count is updated here, and the member update is also forwarded to a live
				// whisper screen.
				if (am.isWhisperActivityLive()) {
					Intent intent = new Intent();
					intent.setAction("com.nortenix.app.subview.chat.whisper");		
					intent.putExtra("mode", 1);
					sendBroadcast(intent);
				}
			} else if (mode == 2) { // 타인에 의한 귓말이 도착
				final String memberID = Define.getStringExtras(data, "senderID", "pnf");
				final String chatText = Define.getStringExtras(data, "senderText", "text");
				
				/** ################## 채팅데이터 갱신 시작 ####################### **/		
				chatGridViewAdapter.notifyDataSetChanged();
				// After 500 ms, a list of more than two rows follows new messages only if its last
				// row was visible. For example, with 10 rows and row 9 visible it scrolls; with
				// row 6 visible it shows the banner.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {			
						if(!isDestroy){
							int lastChildIdx = chatGridViewAdapter.getCount() - 1;
							if (lastChildIdx > 1) {
								if (lastChildIdx == chatGridView.getLastVisiblePosition()) {
									endScroll();
								} else {
									menuChatMoreViewLayer.setVisibility(View.VISIBLE);
									String moreText = getMemberName(memberID) + chatText;
									menuChatMoreTextView.setText(moreText);
								}
							}
						}
					}
				}, 500);
				/** ################## END ####################### **/	
			} else if (mode == 3) {	// 일반 메시지 도착
				final String memberID = Define.getStringExtras(data, "senderID", "pnf");
				final String chatText = Define.getStringExtras(data, "senderText", "text");

				chatGridViewAdapter.notifyDataSetChanged();
				// Same follow-or-banner rule as for whispers; the banner shows the sender's name
				// and the text.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!isDestroy){
							int lastChildIdx = chatGridViewAdapter.getCount() - 1;
							if (lastChildIdx > 1) {
								if (lastChildIdx == chatGridView.getLastVisiblePosition()) {
									endScroll();
								} else {	
									menuChatMoreViewLayer.setVisibility(View.VISIBLE);
									String moreText = getMemberName(memberID) + chatText;
									menuChatMoreTextView.setText(moreText);
								}
							}
						}
					}
				}, 500);
			}
		}
	};	

	/** 일반 대화 전송
	 * @param _chatClass
	 * @param _objTextClass
	 */
	public void DoSendObject_SendGrup_Chat(pnfSend.PNFMSGSEND_CHAT _chatClass, pnfDocCommon.PNFOBJ_Text _objTextClass) {
		// Nothing is written while the socket is down, though setBtnSend has already added the
		// message to the local list.
		if (StreamDefine.isPNFSocketConnect()) {// 소켓이 연결된 상태에서만 전송
			pnfSend.PNFMSG_SendGrup sendGrupClass = new pnfSend.PNFMSG_SendGrup();			
			// Sender is the stream send ID and the target group is the meeting code, both as char
			// arrays, with command '0'.
			sendGrupClass.senderId = StreamDefine.streamSendID.toCharArray();						// 이벤트 발생자 - 송신자
			sendGrupClass.trgGrupId = BizCom.gBoard.meetingCode.toCharArray();						// 미팅코드
			sendGrupClass.Cmd = '0';
			// 소켓에 전송
			DoSendPacketWrite.sendPacket_SendGrup_Chat(sendGrupClass, _chatClass, _objTextClass);
		}
	}
	
	/** 귓속말 대화 전송
	 *  - 귓말:체크된 전송대상 전송
	 * @param _chatClass
	 * @param _receiverClassList
	 * @param _objTextClass
	 */
	public void DoSendObject_SendGrup_WhisperChat(pnfSend.PNFMSGSEND_CHAT _chatClass, pnfSend.PNFMSGSEND_RECEIVER[] _receiverClassList, pnfDocCommon.PNFOBJ_Text _objTextClass) {
		// Same header as the group send; the receiver array limits delivery to the whisper
		// targets.
		if (StreamDefine.isPNFSocketConnect()) {// 소켓이 연결된 상태에서만 전송
			pnfSend.PNFMSG_SendGrup sendGrupClass = new pnfSend.PNFMSG_SendGrup();
			sendGrupClass.senderId = StreamDefine.streamSendID.toCharArray();						// 이벤트 발생자 - 송신자
			sendGrupClass.trgGrupId = BizCom.gBoard.meetingCode.toCharArray();						// 미팅코드
			sendGrupClass.Cmd = '0';
			// 소켓에 전송
			DoSendPacketWrite.sendPacket_SendGrup_Chat(sendGrupClass, _chatClass, _receiverClassList, _objTextClass);
		}
	}	

	 // 프로그래스바 생성
	LoadingProgressView showOnlyProgress(){
		// The flag is set before the view exists; callers must still call showProgress on the
		// result.
		isShowProgress = true;
		return new LoadingProgressView(this, getApplicationContext());
	}
	
	// 프로그래스바 감추기
	void stopLoadingProgress(LoadingProgressView progressView){
		// The flag is cleared even when the view is null, so passing any view releases the
		// isNotActivate block.
		isShowProgress = false;
		if(progressView!=null){ progressView.dismiss(); }
	}
	
	// ACTIVITY 실행시 ANIMATION 설정하고 Activity call
	void startActivityForResultAnim(Intent i, int reqCode, int showAnimMode){
		isStartActivity = true;
		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		// The child receives its own "showAnimMode" extra, the same way this screen read its own.
		i.putExtra("showAnimMode", showAnimMode);
		startActivityForResult(i, reqCode);
		// overridePendingTransition must follow startActivityForResult to apply to that
		// transition.
		overridePendingTransition(animData.enterAnim , animData.exitAnim);	
	}

	// ACTIVITY 종료시 ANIMATION 설정하고 Activity call
	void finishActivityAnim(int resultCode, Intent i){
		// The closing animation is chosen from the mode this screen was opened with.
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);

		setResult(resultCode, i);
		finish();
		// Called after finish so the override applies to the closing transition.
		overridePendingTransition(animData.enterAnim , animData.exitAnim);
	}
}
