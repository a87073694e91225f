/*
 * Shows a portrait picker of device images and returns the chosen path to the activity that
 * started it. onCreate finishes at once when restoring from saved state. Otherwise it registers
 * with the activity manager, inflates NetUIAlbumView, hooks up its selection listener and loads
 * the image list in a background task. Tapping an image sets RESULT_OK with the path under
 * "albumImagePath" and finishes with the exit animation that matches the "showAnimMode" it was
 * started with. Back finishes with result code 0 and no data.
 */
package com.nortenix.app.stream.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.progress.CustomAsyncTask;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

public class NetUIAblumViewActivity extends Activity {

	PNFActivityManager am = PNFActivityManager.getInstance();
	NetUIAlbumView netuiAlbumView;
	
	int			showActivityMode	= 0;
	
	boolean isShowKeyboard		= false;
	boolean isStartActivity		= false;
	
	boolean isAnimation			= false;
	boolean isShowMessageBox	= false;
	boolean isShowProgress		= false;
	
	/**
	 * This flag stays true until the first focus change, so back presses before then are ignored.
	 */
	boolean isFirstActivitFocus	= true;
	boolean isHasFocus			= false;
	boolean isDestroy			= false;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		BizCom.onResumeMsg(getApplicationContext());
		// Clears the pen controller's return object while this screen is in front; this is skipped
		// when no controller exists.
		if ( BizCom.penController != null )
			BizCom.penController.SetRetObjForEnv(null);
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
		am.removeActivity(this);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	
	@SuppressLint("RtlHardcoded")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		if (isFirstActivitFocus) isFirstActivitFocus = false;
	}
	@Override
	public void onBackPressed() {
		// Back is ignored while a child activity is starting, while an animation runs, or while
		// the window lacks focus or has not had its first focus change. Otherwise it finishes with
		// code 0, which the caller receives as RESULT_CANCELED.
		if (isStartActivity || isAnimation || !isHasFocus || isFirstActivitFocus) return;
		finishActivityAnim(0, null);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:	//메뉴 버튼을 막는다.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning child re-enables back presses; the request and result codes are not
		// examined.
		isStartActivity = false;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Define.setDisplaySize(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance finishes immediately instead of rebuilding its views and reloading
		// images.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		this.activityInitData();
	}
	
	void activityInitData() {
		Define.setDisplayOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		am.addActivity(this);
		// Kept so that finishActivityAnim can pick the matching exit animation; it is 0 when the
		// intent lacks the extra.
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);
		setContentView(R.layout.activity_netui_album_view);
		netuiAlbumView = (NetUIAlbumView)findViewById(R.id.netuiAlbumView);
		
		this.setDataListener();
		this.setAlbumUIUpdate();
	}
	
	void setDataListener() {
		netuiAlbumView.setOnDataListener(new NetUIAlbumView.OnDataListener() {
			@Override
			public void onResultSelectImage(String _imagePath) {
				Intent intent = new Intent();
				intent.putExtra("albumImagePath", _imagePath);
				finishActivityAnim(RESULT_OK, intent);
			}
		});
	}
	
	void setAlbumUIUpdate() {
		// The progress bar is shown before the task starts. The background callback loads the
		// image paths, and the post-execute callback attaches them to the grid and hides the
		// progress bar.
		isShowProgress = true;
		netuiAlbumView.showAlbumLoadingProgress();

		final CustomAsyncTask asyncTask = new CustomAsyncTask();
		asyncTask.setOnDataListener(new CustomAsyncTask.OnDataListener() {
			@Override
			public void onResultBackground() {
				netuiAlbumView.loadAlbumImagePathData();
				asyncTask.success();
			}

			@Override
			public void onResultPostExecute() {
				netuiAlbumView.setGridViewAdapterFrame();
				netuiAlbumView.stopAlbumLoadingProgress();
				isShowProgress = false;
			}
		});
		// SERIAL_EXECUTOR runs tasks one at a time, so this load may wait behind other tasks
		// queued on that executor.
		asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}
	
	
	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode) {
		// Back presses stay blocked until onActivityResult clears this flag.
		this.isStartActivity = true;
		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		// Passed on under "showAnimMode", the same extra this activity reads in activityInitData.
		intent.putExtra("showAnimMode", showAnimMode);
		startActivityForResult(intent, requestCode);
		this.overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
	void finishActivityAnim(int resultCode, Intent intent) {
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);	
		// setResult must come before finish for the caller to receive it.
		// overridePendingTransition is called right after finish so the platform applies the
		// transition.
		this.setResult(resultCode, intent); 
		finish();
		this.overridePendingTransition(animData.enterAnim, animData.exitAnim );
	}
}
