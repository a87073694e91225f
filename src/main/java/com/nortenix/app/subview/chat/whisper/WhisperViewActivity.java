/*
 * Lets the user pick members from a list and hands the picked IDs and names back to the caller.
 * Members passed in the launch intent are preselected in whisperSendList. Tapping a row adds or
 * removes that member and flips the row's check state through the adapter. A search box, typed on
 * either an in-window custom keyboard or the system soft input, reloads the adapter's rows. A set
 * of busy flags checked by isNotActivate blocks input, and a broadcast with mode 0 closes the
 * screen early.
 */
package com.nortenix.app.subview.chat.whisper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import java.util.ArrayList;

import lib.ui.widget.BasicOnKeyboardActionListener;
import lib.ui.widget.CustomKeyboard;

public class WhisperViewActivity extends Activity 
{
	/**
	 * Shared activity registry: this activity is added in activityInitData and removed in
	 * onDestroy.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
	
	FrameLayout keyboardMainLayer;
	CustomKeyboard keyboardView = null;
	
	ExEditText whisperSearchEditText;
	ScrollView whisperScrollView;
	
	ListView whisperListView;
	WhisperListViewAdapter whisperListViewAdapter;
	
	//선택 리스트
	ArrayList<WhisperSendDataClass> whisperSendList = new ArrayList<WhisperSendDataClass>();
	
	/**
	 * Offset from the finger to the keyboard panel's top-left corner, captured on ACTION_DOWN. It
	 * is null while no drag is active, so MOVE events are ignored until a DOWN arrives.
	 */
	PointF keyboardTouchMarginPoint = null;
	
	//Receiver관련 변수
	boolean isWhisperRegistered = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		BizCom.onResumeMsg(getApplicationContext());
		if (BizCom.penController != null)
			BizCom.penController.SetRetObjForEnv(null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;

		// Guarded because an activity recreated from saved state finishes without registering, and
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered.
		if (isWhisperRegistered)
			unregisterReceiver(whisperReceiver);
		am.removeActivity(this);
	}
	
	//Activity 관련 변수
	int showActivityMode = 0;
	boolean isShowKeyboard = false;
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	
	/**
	 * Stays true until the first window focus event, so back presses, clicks and broadcasts are
	 * ignored before then.
	 */
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	boolean isDestroy = false;
	
	@Override
    public void onWindowFocusChanged( boolean hasFocus )
	{
		isHasFocus = hasFocus;
		// The first focus event clears the flag, whether the window gained or lost focus.
		if( isFirstActivitFocus )
		{				
			isFirstActivitFocus = false;
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back is ignored while a child activity or animation is running, while the window lacks
		// focus, or before the first focus event. Otherwise the activity finishes with result 0
		// (RESULT_CANCELED) and no data.
		if( !isStartActivity && !isAnimation && isHasFocus && !isFirstActivitFocus )
			finishActivityAnim(0, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the menu key so it does nothing here.
		if( keyCode == KeyEvent.KEYCODE_MENU )
			return true;
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Any returned result only re-enables input; the result data is not read.
		isStartActivity = false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		
		// A recreated instance finishes at once instead of rebuilding, so no views, adapter or
		// receiver are set up for it.
		if( savedInstanceState != null )
			finish();
		else
			activityInitData();
	}
	
	void activityInitData()
	{		
		Define.setDisplayOrientation( this, 1 );
		am.addActivity(this);		
		
		Intent intent = getIntent();
		
		// Saved so finishActivityAnim can choose the matching exit animation.
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		
		String[] memberIDList = Define.getStringArrayExtra( intent, "memberIDList" );
		String[] memberNameList = Define.getStringArrayExtra( intent, "memberNameList" );
		
		// memberNameList is read at the same indexes, so it must be non-null and at least as long
		// as memberIDList.
		if( memberIDList != null && memberIDList.length > 0 )
		{
			for( int i=0; i<memberIDList.length; i++ )
			{
				String memberID = memberIDList[i];
				String memberName = memberNameList[i];
				// Preselected members are added before the adapter is built with this list.
				whisperSendList.add( new WhisperSendDataClass(memberID, memberName));
			}
		}
				
		setContentView(R.layout.whisperview);
		
		whisperSearchEditText = (ExEditText)findViewById(R.id.whisperSearchEditText);
		whisperScrollView = (ScrollView)findViewById(R.id.whisperScrollView);
		whisperListView = (ListView)findViewById(R.id.whisperListView);
		keyboardMainLayer = (FrameLayout)findViewById(R.id.keyboardMainLayer);
		keyboardView = (CustomKeyboard)findViewById(R.id.keyboardView);
		
		whisperListViewAdapter = new WhisperListViewAdapter(getApplicationContext(), whisperSendList);
		whisperListView.setAdapter(whisperListViewAdapter);
		
		ColorDrawable colors = new ColorDrawable( getResources().getColor(R.color.whisper_divider_color) );
		whisperListView.setDivider(colors);
		// Draws a 1-pixel divider in the configured color between rows.
		whisperListView.setDividerHeight(1);
		whisperListView.setSelector(R.drawable.list_selector);
		
		//Receiver 등록
		IntentFilter filter = new IntentFilter( "com.nortenix.app.subview.chat.whisper" );
		// Listens for the action string above; the flag tells onDestroy to unregister.
		registerReceiver( whisperReceiver, filter );
	    isWhisperRegistered = true;
					
		setDataListener();
		
		// Starts with empty search text, the keyboard hidden and the search box unfocusable.
		initFocus();
	}

	void setDataListener()
	{
		// Any touch on the scroll area resets the search box. Returning false lets the ScrollView
		// still handle the touch.
		whisperScrollView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				initFocus();
				return false;
			}
		});
		
		whisperSearchEditText.setOnDataListener(new ExEditText.OnDataListener() {
			
			@Override
			public void onResultTextChanged(CharSequence cs, int start, int before,
					int count) {

			}
			
			@Override
			public void onResultSearchPressed() {				
				// Each search empties the selection list before the adapter reloads its rows.
				whisperSendList.clear();
				
				String searchText = whisperSearchEditText.getText().toString();
				// Empty text makes the adapter reload all rows with initCellData(null); otherwise
				// the trimmed text is searched.
				if( Define.IsEmpty(searchText))
					whisperListViewAdapter.initCellData( null );
				else
					whisperListViewAdapter.searchCellData( searchText.trim() );
				
				initFocus();
			}
			
			@Override
			public void onResultNextPressed() {
				
			}
			
			@Override
			public void onResultFocus(boolean isFocus) {
				
			}
			
			@Override
			public void onResultDonePressed() {
			}
			
			@Override
			public void onResultBeforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			
			@Override
			public void onResultBackPressed() 
			{				
				initFocus();
			}
			
			@Override
			public void onResultAfterTextChanged(Editable s) {
				
			}
		});

		
		whisperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{				
				if( isNotActivate() )
					return;
				
				WhisperMemberDataClass selectWhisperMemberData = (WhisperMemberDataClass)whisperListViewAdapter.getItem(position);
				
				// A checked row removes the first selection entry with the same ID, then the row
				// is redrawn unchecked at the same position.
				if( selectWhisperMemberData.isMemberCheck )
				{
					for( int i=0; i<whisperSendList.size(); i++ )
					{
						WhisperSendDataClass whisperSendData = whisperSendList.get(i);
						if( whisperSendData.memberID.equals(selectWhisperMemberData.memberID) )
						{
							whisperSendList.remove(i);
							break;
						}
					}
					
					whisperListViewAdapter.changeCelldata(selectWhisperMemberData.memberID, 
							selectWhisperMemberData.memberName, selectWhisperMemberData.memberImgUrl,
							false, position);
				}
				
				else
				{					
					// An unchecked row appends the member to the selection and redraws the row
					// checked.
					whisperSendList.add( new WhisperSendDataClass(selectWhisperMemberData.memberID, selectWhisperMemberData.memberName) );					
					whisperListViewAdapter.changeCelldata(selectWhisperMemberData.memberID, 
							selectWhisperMemberData.memberName, selectWhisperMemberData.memberImgUrl,
							true, position);
				}
			}
		});
	}
	
	void initEditTextFocus()
	{
		// The box stays unfocusable until the search button enables focus in touch mode again.
		if( whisperSearchEditText.isFocusable() )
			whisperSearchEditText.setFocusable(false);
	}
	
	public void ShowKeyboard() 
	{
		// The flag matters because toggleSoftInput toggles: calling it again while the keyboard is
		// up would hide it.
		if (isShowKeyboard == false) 
		{						
			// On the emulator flag, a custom keyboard panel inside the layout types into the
			// search box instead of the system IME.
			if( Define.isChromeEmulator )
			{
				isShowKeyboard = true;
				
				keyboardView.setPreviewEnabled(false);
				final Keyboard mKeyboard = new Keyboard(this, R.xml.keyboard);
				keyboardView.setKeyboard(mKeyboard);
				keyboardView.setOnKeyboardActionListener( new BasicOnKeyboardActionListener(this, whisperSearchEditText, keyboardView) );				
				
				keyboardMainLayer.setOnTouchListener(mTouchListener);
						
				keyboardMainLayer.setVisibility(View.VISIBLE);			
				
				//키보드 판 위치 설정.
				Rect rectGlobal = Define.getGlobalVisibleRect(whisperSearchEditText);			
				// Centres the panel horizontally below the search box. For example, with a display
				// width of 1080 and a keyboard minimum width of 800, posX = 540 - 400 = 140, and
				// posY is the box's global bottom edge.
				int posX = BizCom.iDisGetWidth/2 - mKeyboard.getMinWidth()/2;
				int posY = rectGlobal.bottom;
				
				keyboardMainLayer.setX(posX);
				keyboardMainLayer.setY(posY);	
			}
			else
			{
				// In pen mode, a long toast is shown before the device keyboard opens.
				if( isShowKeyboard == false && BizCom.penController != null && BizCom.penController.isPenMode() )
					Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE) );
				
				isShowKeyboard = true;
		
				InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputManager.toggleSoftInput( InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY );	
			}
		}
	}
	
	public void HideKeyboard() 
	{
		isShowKeyboard = false;		
		
		if( Define.isChromeEmulator )
		{
			// Hides the panel and moves it back to (0, 0). The drag offset is dropped so a stale
			// offset cannot move the panel on the next show.
			keyboardMainLayer.setVisibility(View.GONE);	
			keyboardMainLayer.setX(0);
			keyboardMainLayer.setY(0);
			
			keyboardTouchMarginPoint = null;			
		}
		else
		{
			InputMethodManager mInputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputManager.hideSoftInputFromWindow(whisperSearchEditText.getWindowToken(), 0);
		}
	}	
	
	// Drags the on-screen keyboard panel with the finger
	View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			int eventAction = event.getAction(); 
			PointF pt = new PointF(event.getRawX(), event.getRawY()); 

			switch(eventAction) 
			{ 
				case MotionEvent.ACTION_DOWN: 
				{					
					Log.e( "1030", "keyboardMainLayer.getXY==>" + keyboardMainLayer.getX() + " ," +keyboardMainLayer.getY());
					Log.e( "1030", "pt==>" + pt.x + " ," +pt.y);
					
					// Example: with the panel at (140, 600) and the finger at (300, 650), the
					// offset is (-160, -50). A later MOVE to (320, 700) places the panel at (160,
					// 650), so the grabbed point stays under the finger.
					keyboardTouchMarginPoint = new PointF(keyboardMainLayer.getX() - pt.x, keyboardMainLayer.getY() - pt.y);					
				}
				break;
				case MotionEvent.ACTION_UP:
				{
					keyboardTouchMarginPoint = null;
				}
				break;
				case MotionEvent.ACTION_MOVE:
				{
					if( keyboardTouchMarginPoint != null )
					{						
						keyboardMainLayer.setX( pt.x + keyboardTouchMarginPoint.x );
						keyboardMainLayer.setY( pt.y + keyboardTouchMarginPoint.y );
					}
				}
				break;
			}
			
			// Always consumes the touch, so touches on the panel never reach views underneath.
			return true; 
		} 
	};
	
	public void menuWhisperBtnClicked( View view )
	{
		Define.viewClickedDelay( view );
		// The view's tag must parse as an int, or Integer.parseInt throws NumberFormatException.
		menuWhisperBtnClicked( Integer.parseInt(view.getTag().toString()) );
	}
	
	public void menuWhisperBtnClicked( int viewTag )
	{
		if( isNotActivate() )
			return;
		
		if( viewTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_WHISPER_CLOSE) ) 			//취소 버튼.
		{
			initFocus();
			finishActivityAnim(0,null);
		}
		else if( viewTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_WHISPER_KEYBOARD_CLOSE) )	//키보드 닫기 버튼.
		{
			initFocus();
		}
		else if( viewTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_WHISPER_SEARCH) )		//멤버 검색 버튼.
		{
			// Only acts when the keyboard is hidden or the box is unfocusable, so repeated taps do
			// not toggle the soft input closed.
			if( !isShowKeyboard || !whisperSearchEditText.isFocusable())
			{			
				whisperSearchEditText.setFocusableInTouchMode(true);			
				whisperSearchEditText.requestFocus();
				
				ShowKeyboard();
			}
		}
		else if( viewTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_WHISPER_COMPLETE) ) 	//완료 버튼.
		{
			initFocus();
			// Returns the selection as parallel ID and name arrays in selection order, with result
			// -1 (RESULT_OK). An empty selection finishes with result 0 and no data.
			if( whisperSendList.size() > 0 )
			{
				String[] memberIDList = new String[whisperSendList.size()];
				String[] memberNameList = new String[whisperSendList.size()];
				
				for( int i=0; i<whisperSendList.size(); i++ )
				{
					WhisperSendDataClass whisperSendData = whisperSendList.get(i);
					memberIDList[i] = whisperSendData.memberID;
					memberNameList[i] = whisperSendData.memberName;
				}
				
				Intent intent = new Intent();
				intent.putExtra( "memberIDList", memberIDList );
				intent.putExtra( "memberNameList", memberNameList );
				
				finishActivityAnim( -1, intent );
			}
			else
				finishActivityAnim(0,null);
		}
		else if( viewTag == getResInt(R.integer.MENU_BUTTON_ID_POPUP_WHISPER_BG) && isShowKeyboard ) //키보드를 올린 후 바탕 화면 터치
		{
			initFocus();
		}
	}
	
	void initFocus()
	{		
		// The text is cleared and the keyboard hidden, using the box's window token, before the
		// box loses focusability.
		whisperSearchEditText.setText("");
		HideKeyboard();
		initEditTextFocus();
	}
	
	boolean isNotActivate()
	{		
		// Returns true if any busy flag is set, or if the window has not had its first focus
		// event.
		boolean isRtn = false;
		
		if( isStartActivity )
			isRtn = true;

		if( isAnimation )
			isRtn = true;
		
		if( isShowMessageBox )
			isRtn = true;
		
		if( isShowProgress )
			isRtn = true;
		
		if( isFirstActivitFocus )
			isRtn = true;
		
		return isRtn;
	}
	
	int getResInt( int resID )
	{
		return Define.getResInteger( getApplicationContext(), resID );
	}

	void startActivityForResultAnim( Intent intent, int requestCode )
	{
		// The flag blocks input until onActivityResult clears it. The child is told to use
		// animation mode 0, and the default transition is suppressed.
		isStartActivity = true;
		
		intent.putExtra("showAnimMode", 0);
		startActivityForResult(intent, requestCode);	
		overridePendingTransition(0,0);
	}
	
	void finishActivityAnim( int resultCode, Intent intent )
	{	
		// The exit animation comes from the mode received at launch. overridePendingTransition is
		// called right after finish so it applies to this close.
		AnimActivityData animData = Define.getFinishActivityAnim( showActivityMode );
		setResult( resultCode, intent );
		finish();
		overridePendingTransition(animData.enterAnim ,animData.exitAnim);
	}

	/*****************************receiver 정의 부분..************************************/

	// 현재 액티비티가 쓰는 리시버.
	private BroadcastReceiver whisperReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent data) 
		{
			// Broadcasts are ignored while the activity is inactive. Mode 0, which is also the
			// value when the extra is absent, finishes with RESULT_OK and isFinish set to true;
			// other modes do nothing.
			if( isNotActivate() )
				return;
			
			int mode = Define.getIntExtras(data, "mode", 0);
			
			if( mode == 0 )
			{
				Intent intent = new Intent();
				intent.putExtra("isFinish", true);
				finishActivityAnim( Activity.RESULT_OK, intent );				
			}
		}
	};
	
	
}
