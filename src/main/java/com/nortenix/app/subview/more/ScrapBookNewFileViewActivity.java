/*
 * Screen that confirms saving the current book. Save runs BizCom.SaveAllData inside a
 * LoadingProgressView task, skipping it when BizCom.gBoard.isTempBook is true, then finishes with
 * RESULT_OK. Cancel and back finish with result code 0. Boolean flags gate input: buttons are
 * ignored while another activity is starting, an animation runs, a message box or progress is
 * shown, or before the first window focus change. The animation mode read from the intent at start
 * picks the closing animation, and an instance recreated from saved state closes at once.
 */
package com.nortenix.app.subview.more;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

public class ScrapBookNewFileViewActivity extends Activity {
	
	/**
	 * Shared activity registry; this activity is added in activityInitData and removed in
	 * onDestroy.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
    
    /**
     * Mode from the showAnimMode extra, defaulting to 0; finishActivityAnim uses it to pick the
     * exit transition.
     */
    int showActivityMode = 0;
    /**
     * Input guard flags read by isNotActivate and onBackPressed; any one set to true blocks button
     * handling.
     */
    boolean isStartActivity = false;
    boolean isAnimation = false;
    boolean isShowMessageBox = false;
    boolean isShowProgress = false;
    boolean isFirstActivitFocus = true;
    
    boolean isHasFocus = false;

    /**
     * Set in onDestroy so the progress callbacks, which can still fire afterwards, stop short of
     * UI work.
     */
    boolean isDestroy = false;

    FrameLayout newBookFileMainLayer;
    ScrollView newBookFileScrollView;
    
	//************************************************************************************* Override Method
	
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
	protected void onUserLeaveHint() {	// HOM or TaskKey touch
		super.onUserLeaveHint();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		isHasFocus = hasFocus;

	    // The first focus change, gained or lost, clears the startup flag; until then, buttons and
	    // back are refused.
	    if (isFirstActivitFocus == true) {		// Activity Init Now.......
	    	isFirstActivitFocus = false;
	    }
	    
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while another activity starts, an animation runs, the window lacks
		// focus, or before the first focus change.
		if (isStartActivity == true || isAnimation == true || isHasFocus == false || isFirstActivitFocus == true) return;
	   
		finishActivityAnim(0, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        // The menu key is consumed, so it does nothing here.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
        	return true;
        }
        
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Returning from a started activity lifts the input lock set in
		// startActivityForResultAnim, whatever the result.
		isStartActivity = false;

	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated from saved state. It closes
		// instead of rebuilding, so activityInitData never runs then.
		if (savedInstanceState != null) {
			
			this.finish();
			return;
		}
		activityInitData();
	}
	
	//************************************************************************************* Activity Data
	
	void activityInitData() {
		
		
		Define.setDisplayOrientation(this, 1);
		
		am.addActivity(this);
		
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);
		
		setContentView(R.layout.scrapbook_file_newview);

		newBookFileMainLayer = (FrameLayout)findViewById(R.id.newBookFileMainLayer);
		newBookFileScrollView = (ScrollView)findViewById(R.id.newBookFileScrollView);
		FrameLayout.LayoutParams mParam;
		// The panel is two thirds of the stored display width, centered, with its height set by
		// its content.
		mParam = new FrameLayout.LayoutParams((int)(BizCom.iDisGetWidth / 3 * 2), FrameLayout.LayoutParams.WRAP_CONTENT);
		mParam.gravity = Gravity.CENTER;
		newBookFileMainLayer.setLayoutParams(mParam);
		
	}
	
	//************************************************************************************* Button Clicked
	
	public void newBookFileBtnClicked(View v) {
		
		Define.viewClickedDelay(v);
		
		// The button's tag must hold an integer string, or parseInt throws.
		int btnTag = Integer.parseInt(v.getTag().toString());
		newBookFileBtnClicked(btnTag);
		
	}
	
	public void newBookFileBtnClicked(int btnTag) {	
		
		// Clicks are dropped while any guard flag is set, for example during the save progress.
		if (isNotActivate() == true) return;
		
		if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_NEW_CANCEL)) {			// 취소 버튼 눌렀을 경우
			
			finishActivityAnim(0, null);
			
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_FILE_NEW_SAVE)) {		// 저장 버튼 눌렀을 경우
			
			// This sets isShowProgress, so further clicks are ignored until stopLoadingProgress
			// clears it.
			final LoadingProgressView progressView = showLoadingProgress();
			progressView.setOnDataListener(new LoadingProgressView.OnDataListener () {
				
				@Override
				public void onResultBackground(int aResult) {
					
					// Each callback checks isDestroy first; once the activity is gone, it only
					// marks the task successful.
					if (isDestroy == true) {
						progressView.success();
						return;
					}
					
					// A temporary book is not saved, yet the flow still succeeds and the screen
					// closes with RESULT_OK.
					if (BizCom.gBoard.isTempBook == false) {
						
						BizCom.SaveAllData();		// 저장하기 호출
					}
					
					 progressView.success();
				}
				
				@Override
				public void onResultUpdate(int aResult) {
					
					if (isDestroy == true) {
						progressView.success();
						return;
					}
					
					progressView.success();
				}

				@Override
				public void onResultPostExecute() {
					
					// After destruction, the progress view is not dismissed here and
					// isShowProgress stays set.
					if (isDestroy == true) return;
					
					stopLoadingProgress(progressView);
					// Closes only after the progress view is dismissed, returning RESULT_OK with
					// no data.
					finishActivityAnim(RESULT_OK, null);
				}
				
			});
			// The serial executor runs this task one at a time, after AsyncTasks already queued on
			// it in the process.
			progressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			
			
		}
		
	}
	
	//*************************************************************************************

	int getResInt(int _resId) {
		return Define.getResInteger(getApplicationContext(), _resId);
	}
	
	/**
	 * Returns true when input must be refused; any single flag is enough.
	 */
	boolean isNotActivate() {		// false : 가능 true : 불가능
		boolean isRtn = false;
		
		if (isStartActivity == true) isRtn = true;
		if (isAnimation == true) isRtn = true;
		if (isShowMessageBox == true) isRtn = true;
		if (isShowProgress == true) isRtn = true;
		if (isFirstActivitFocus == true) isRtn = true;
		
		return isRtn;
	}
	
	//************************************************************************************* AsyncTask Progress View
	
	LoadingProgressView showLoadingProgress(int _type, int _loop, boolean _isFirstDelay, int _firstDelayTime) {
		
		LoadingProgressView rtnProgress;

		isShowProgress = true;
		
		// Type 1 passes a loop count and type 2 also passes first-delay settings; any other type
		// uses the plain constructor.
		if (_type == 1) {
			
			rtnProgress = new LoadingProgressView(this, getApplicationContext(), _loop);
			
		} else if (_type == 2) {
			
			rtnProgress = new LoadingProgressView(this, getApplicationContext(), _loop, _isFirstDelay, _firstDelayTime);
			
		} else {
			
			rtnProgress = new LoadingProgressView(this, getApplicationContext());
		}
		
		return rtnProgress;
	}
	
	LoadingProgressView showLoadingProgress() {
		
		isShowProgress = true;

		return showLoadingProgress(0, 0, false, 0);
	}
	
	void stopLoadingProgress(LoadingProgressView	_progressView) {
		
		isShowProgress = false;

		// The flag is cleared even when no view is given.
		if (_progressView != null) _progressView.dismiss();
		
	}
	
	//************************************************************************************* Activity Start Finish
	
	void startActivityForResultAnim(Intent _intent, int _requestCode) {
			
		// Locks input until onActivityResult clears the flag.
		isStartActivity = true;

		_intent.putExtra("showAnimMode", 0);
		
		startActivityForResult(_intent, _requestCode);
        
		// A 0, 0 pair turns off the window transition for this start.
		overridePendingTransition(0, 0);
		
	}
	void startActivityForResultAnim(Intent _intent, int _requestCode, int _mode) {
		
		isStartActivity = true;
		
		// The same mode goes into the extra, so the started screen can choose its matching close
		// animation.
		AnimActivityData animData = Define.getStartActivityAnim(_mode);
		
		_intent.putExtra("showAnimMode", _mode);
		
		startActivityForResult(_intent, _requestCode);
        
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
	void finishActivityAnim(int _resultCode, Intent _data) {

		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		
		// The result must be set before finish for the caller to receive it. The transition
		// override comes right after finish so it applies to this closing.
		setResult(_resultCode, _data);
		
		this.finish();
		
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
	//*************************************************************************************
    
}
