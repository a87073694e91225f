/*
 * Asks the user for a scrapbook name and, on save, writes it into the shared board and folder
 * state held in BizCom, then finishes with RESULT_OK; cancel and back finish with RESULT_CANCELED.
 * The dialog panel is sized to two thirds of the display width and pre-filled with the current
 * book name or a dated default. Text entry uses the system soft keyboard or, when
 * Define.isChromeEmulator is set, a CustomKeyboard in a layer the user can drag. Button taps
 * arrive through saveBookFileBtnClicked, which ignores them while isNotActivate reports a busy
 * state. initFocus hides whichever keyboard is showing and takes focus away from the name field.
 */
package com.nortenix.app.subview.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import lib.ui.widget.BasicOnKeyboardActionListener;
import lib.ui.widget.CustomKeyboard;

public class ScrapBookSaveFileViewActivity extends Activity {
	
    /**
     * Registered in activityInitData and removed again in onDestroy.
     */
    private PNFActivityManager am = PNFActivityManager.getInstance();
    
    CustomKeyboard keyboardView = null;
    
    LoadingProgressView mProgressView = null;
    
    /**
     * Offset from the finger to the keyboard layer's corner, captured on ACTION_DOWN; it is null
     * whenever no drag is in progress.
     */
    PointF keyboardTouchMarginPoint = null;
    
    /**
     * Read from the "showAnimMode" intent extra (default 0) and used only to pick the closing
     * animation in finishActivityAnim.
     */
    int showActivityMode = 0;
    
    boolean isShowKeyboard = false;    
    /**
     * Set by startActivityForResultAnim and cleared in onActivityResult, so input stays blocked
     * while a child activity is open.
     */
    boolean isStartActivity = false;
    boolean isAnimation = false;
    boolean isShowMessageBox = false;
    boolean isShowProgress = false;
    
    /**
     * Stays true until the first onWindowFocusChanged call, so buttons and back are ignored until
     * the window has settled.
     */
    boolean isFirstActivitFocus = true;
    boolean isHasFocus = false;
    boolean isDestroy = false;
    
	FrameLayout keyboardMainLayer;
    FrameLayout saveBookFileMainLayer;    
    ScrollView saveBookFileScrollView;    
    TextView saveBookFileMsgTextView;    
    ExEditText saveBookFileInputEditText;	
	
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
    		
    		final int eventAction = event.getAction(); 
    		final PointF pt = new PointF(event.getRawX(), event.getRawY()); 
    		
    		switch (eventAction ) { 
    		case MotionEvent.ACTION_DOWN: 
    			//뷰내에서 터치가 눌려진다. 
    			Log.e("1030", "keyboardMainLayer.getXY==>" + keyboardMainLayer.getX() + " ," + keyboardMainLayer.getY());
    			Log.e("1030", "pt==>" + pt.x + " ," + pt.y);
    			// Example: with the layer at (100, 800) and a touch at (150, 820), the margin is
    			// (-50, -20); a move to (300, 900) then places the layer at (250, 880), keeping
    			// the grabbed point under the finger.
    			keyboardTouchMarginPoint = new PointF(keyboardMainLayer.getX() - pt.x, keyboardMainLayer.getY() - pt.y);
    			break; 
    		case MotionEvent.ACTION_UP: 
    			//화면에서 터치가 떨어진다. 
    			keyboardTouchMarginPoint = null;
    			break; 
    		case MotionEvent.ACTION_MOVE: 
    			//화면에서 터치가 눌려진 상태로 이동한다 
    			if(keyboardTouchMarginPoint != null) {
    				keyboardMainLayer.setX(pt.x + keyboardTouchMarginPoint.x);
    				keyboardMainLayer.setY(pt.y + keyboardTouchMarginPoint.y);
    			}
    			break; 
    		} 
    		// Consuming every event keeps the MOVE and UP events coming to this layer.
    		return true; 
    	}
    };
    
	@Override
	protected void onResume() {
		super.onResume();
		BizCom.onResumeMsg(getApplicationContext());
		// Passes null to the pen controller's SetRetObjForEnv each time the activity resumes, but
		// only when a controller exists.
		if(BizCom.penController != null)BizCom.penController.SetRetObjForEnv(null);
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
		am.removeActivity(this);
	}

	@Override  
	public void onWindowFocusChanged(boolean hasFocus) {
		this.isHasFocus = hasFocus;
		// Cleared on the first focus change, whether focus was gained or lost.
		if(isFirstActivitFocus) {
			isFirstActivitFocus = false;
		}
	}	

	@Override
    public void onBackPressed() {
		// Back closes the screen only when no child activity or animation is running, the window
		// has focus and the first focus change has happened.
		if(!isStartActivity && !isAnimation && isHasFocus && !isFirstActivitFocus) {
			finishActivityAnim(RESULT_CANCELED, null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Menu key is consumed so it has no effect here.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
	        return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning child re-enables input; request and result codes are not inspected.
		isStartActivity = false;		
	}	
	
	@Override   
	public void onConfigurationChanged(Configuration newConfig) {  
	    super.onConfigurationChanged(newConfig);  
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// A recreated instance finishes at once instead of rebuilding its views, so
		// activityInitData runs only on a fresh start.
		if(savedInstanceState != null) {
			finish();
		} else {
			activityInitData();
		}
	}
	
	void activityInitData() {
		
		// Orientation is locked before the layout is inflated.
		Define.setDisplayOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		am.addActivity(this);
		
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode",  0);
		
		setContentView(R.layout.scrapbook_file_saveview);		
		
		saveBookFileMainLayer = (FrameLayout)this.findViewById(R.id.saveBookFileMainLayer);
		saveBookFileScrollView = (ScrollView)this.findViewById(R.id.saveBookFileScrollView);
		saveBookFileMsgTextView = (TextView)this.findViewById(R.id.saveBookFileMsgTextView);
		saveBookFileInputEditText = (ExEditText)this.findViewById(R.id.saveBookFileInputEditText);
		keyboardMainLayer = (FrameLayout)this.findViewById(R.id.keyboardMainLayer);	
		keyboardView = (CustomKeyboard)this.findViewById(R.id.keyboardView);	
		
    	// Integer division comes first: a 1000 px display gives 1000 / 3 * 2 = 666 px, and 1080 px
    	// gives 720 px.
    	FrameLayout.LayoutParams mParam = new FrameLayout.LayoutParams(
    			BizCom.iDisGetWidth / 3 * 2, 
    			FrameLayout.LayoutParams.WRAP_CONTENT
    			);    			
    	mParam.gravity = Gravity.CENTER;
    	saveBookFileMainLayer.setLayoutParams(mParam);
    	
    	String msgStr = Define.getLangString(R.string.SAVE_BOOK_MSG_INPUT, BizCom.gBoard.bookName);
		saveBookFileMsgTextView.setText(msgStr);
		
		// An empty book name is replaced by "Scrapbook " followed by the current day.
		if(Define.IsEmpty(BizCom.gBoard.bookName)) {
			saveBookFileInputEditText.setText("Scrapbook " + BaseCom.GetCurrentDay());
		} else {
			saveBookFileInputEditText.setText(BizCom.gBoard.bookName);
		}
		
		setDataListener();
	}
	
	void setDataListener() {
		
		// Any touch in the scroll area drops the keyboard and focus; returning false lets the
		// scroll view still handle the touch.
		saveBookFileScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				initFocus();	
                return false;
            }
        });
				
		saveBookFileInputEditText.setOnDataListener(new ExEditText.OnDataListener() {

			@Override
			public void onResultAfterTextChanged(Editable s) {}

			@Override
			public void onResultBeforeTextChanged(CharSequence s, int start,
					int count, int after) {}

			@Override
			public void onResultTextChanged(CharSequence cs, int start,
					int before, int count) {}

			@Override
			public void onResultBackPressed() {
				initFocus();
			}

			@Override
			public void onResultDonePressed() {
				initFocus();
			}

			@Override
			public void onResultFocus(boolean isFocus) {}

			@Override
			public void onResultNextPressed() {}

			@Override
			public void onResultSearchPressed() {}
    	});
	}
	
	void initFocus() {
		
		HideKeyboard();
		initEditTextFocus();
	}
	
	void initEditTextFocus() {    	
    	// Making the field unfocusable clears its focus; the title button makes it focusable in
    	// touch mode again before requesting focus.
    	if (saveBookFileInputEditText.isFocusable()) 
    		saveBookFileInputEditText.setFocusable(false);
    }
	
	/*
	 *--------------------------------------------------------------
	 * Keyboard 
	 *--------------------------------------------------------------
	 */
	
	public void ShowKeyboard() {
		
		// The guard matters on the system path because toggleSoftInput toggles, so a second call
		// while shown would hide the keyboard.
		if(!isShowKeyboard) {
			
			if(Define.isChromeEmulator) {
				isShowKeyboard = true;
				keyboardView.setPreviewEnabled(false);
				Keyboard mKeyboard = new Keyboard(this, R.xml.keyboard);
				keyboardView.setKeyboard(mKeyboard);
				keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, saveBookFileInputEditText, keyboardView));
				keyboardMainLayer.setOnTouchListener(mTouchListener);	
				keyboardMainLayer.setVisibility(View.VISIBLE);
				Rect rectGlobal = Define.getGlobalVisibleRect(saveBookFileInputEditText);
				// The layer is centred horizontally: a 1080 px display and an 800 px keyboard give
				// posX 140; posY is the field's bottom edge on screen, so the keyboard opens just
				// below it.
				int posX = (BizCom.iDisGetWidth / 2) - (mKeyboard.getMinWidth() / 2);
				int posY = rectGlobal.bottom;
				keyboardMainLayer.setX(posX);
				keyboardMainLayer.setY(posY);
			} else {
				// In pen mode a long toast is shown before the system keyboard opens.
				if(!isShowKeyboard && BizCom.penController != null && BizCom.penController.isPenMode()) {
					Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
				}
				isShowKeyboard = true;
				InputMethodManager imm = (InputMethodManager )this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
	
	public void HideKeyboard() {
		
		// The flag is cleared first on both paths, so ShowKeyboard can run again afterwards.
		isShowKeyboard = false;
		
		if(Define.isChromeEmulator) {
			keyboardMainLayer.setVisibility(View.GONE);
			// The custom layer returns to (0, 0) and any drag is dropped; ShowKeyboard positions
			// it afresh next time.
			keyboardMainLayer.setX(0);
			keyboardMainLayer.setY(0);
			keyboardTouchMarginPoint = null;
		} else {
			InputMethodManager mInputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputManager.hideSoftInputFromWindow(saveBookFileInputEditText.getWindowToken(), 0);
		}
	}
	
	/*
	 *--------------------------------------------------------------
	 * Event  
	 *--------------------------------------------------------------
	 */
	
    public void saveBookFileBtnClicked(View v) {
    	Define.viewClickedDelay(v);
    	// The view's tag must hold an integer string; a non-numeric tag makes parseInt throw
    	// NumberFormatException, and a missing tag gives a NullPointerException.
    	saveBookFileBtnClicked(Integer.parseInt(v.getTag().toString()));
    }
	
	public void saveBookFileBtnClicked(int btnTag) {
		
    	if(isNotActivate()) {
    		return;
    	}
    	
    	// Tags are matched against integer resources read at run time, not against compile-time
    	// constants.
    	if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_SAVE_INPUT_TITLE_TEXT)) {
    		
    		// The keyboard opens when it is hidden or the field has lost focusability, so a repeat
    		// tap while typing does nothing.
    		if(!isShowKeyboard || !saveBookFileInputEditText.isFocusable()) {
	        		saveBookFileInputEditText.setFocusableInTouchMode(true);
	        		saveBookFileInputEditText.requestFocus();	        		
	        		ShowKeyboard();
        	}    		
    	} else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_SAVE_CANCEL)) {
    		initFocus();
    		finishActivityAnim(RESULT_CANCELED, null);
    	} else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_SAVE_KEYBOARD_CLOSE)) {
    		
    		initFocus();
    		
    	} else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_SAVE_SAVE)) {
    		
    		initFocus();
    		String bookName = saveBookFileInputEditText.getText().toString().trim();
    		
    		// A blank or whitespace-only name keeps the existing name, yet the board is still
    		// marked modified and non-temporary, and the result is still RESULT_OK.
    		if (!Define.IsEmpty(bookName)) {
    			// The folder entry at gFolder.OffSet receives the new name, with 0 passed as the
    			// third argument.
    			BizCom.gFolder.SetBookNameAndCoverWithIdx(BizCom.gFolder.OffSet, bookName, 0);
    			BizCom.gBoard.bookName = bookName;
    		} 

			BizCom.gBoard.boardModified = true;
			BizCom.gBoard.szLastUpdateDate = BaseCom.GetCurrentTime();
			BizCom.gBoard.isTempBook = false;
    		
			finishActivityAnim(RESULT_OK, null);
    	} else if(btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_SAVE_BG)) {

    		// A background tap hides the keyboard only when it is showing.
    		if(isShowKeyboard) {
    			initFocus();
    		}
    	}
	}
	
	int getResInt(int id) {
		return Define.getResInteger(getApplicationContext(), id);
	}
	
	/**
	 * Returns true as soon as any busy flag is set; isRtn is never changed, so the fall-through
	 * result is false.
	 */
	boolean isNotActivate() {
		
		boolean isRtn = false;
		
		if(isStartActivity) { return true; }
		
		if(isAnimation) { return true; }
		
		if(isShowMessageBox) { return true; }
		
		if(isShowProgress) { return true; }
		
		if(isFirstActivitFocus) { return true; }
		
		return isRtn;
	}

	/*
	 *--------------------------------------------------------------
	 * Activity Call Method 
	 *--------------------------------------------------------------
	 */
	
	void startActivityForResultAnim(Intent intent, int requestCode) {
		isStartActivity = true;
		// Children are started with showAnimMode 0 and no opening transition.
		intent.putExtra("showAnimMode", 0);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}
	
	void finishActivityAnim(int resultCode, Intent intent) {
		// setResult must run before finish for the caller to receive the code;
		// overridePendingTransition after finish applies the animation chosen from
		// showActivityMode to the closing transition.
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
}
