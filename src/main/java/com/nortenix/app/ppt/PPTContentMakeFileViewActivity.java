/*
 * Handles a PowerPoint document (ppt or pptx MIME type) opened from a content URI. A
 * LoadingProgressView background task copies it into a temporary import file, then posts to
 * mHandler. On success the handler either sets Define.isPPTDownLoadMode and closes this screen, or
 * clears every activity and restarts BaseActivity. On failure it shows a message box whose OK
 * button closes the screen or ends the process. A saved-state restart or an active StreamDefine
 * socket connection makes the activity finish at once.
 */
package com.nortenix.app.ppt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.BaseActivity;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.StreamDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import lib.ui.widget.CustomMessageBox;

public class PPTContentMakeFileViewActivity extends Activity {
	
	/**
	 * Shared activity registry: this screen is added in activityInitData and removed in onDestroy.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
	LoadingProgressView mProgressView = null;
	/**
	 * Set only for the two PowerPoint MIME types and read later by the background copy.
	 */
	Uri openURL = null;	
	/**
	 * Written by the background copy and read by mHandler. It is false by default, so an empty
	 * MIME type leads to the failure box.
	 */
	boolean isProSuccess = false;
	
	
	// ---------------- define activity animation ----------------
	int showActivityMode = 0;
	
	/**
	 * Any of these flags being true makes isNotActivate return true.
	 */
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	boolean isDestroy = false;
	

	// ---------------- define activity animation ----------------
	
	@Override
	protected void onResume() {
		super.onResume();
		BizCom.onResumeMsg(getApplicationContext());
		if(BizCom.penController != null){
			BizCom.penController.SetRetObj(null);	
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
		// isDestroy is set first so that progress callbacks still pending skip posting to mHandler
		// and skip dismissing the dialog.
		isDestroy = true;
		stopLoadingProgress(mProgressView);
		am.removeActivity(this);
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;		
		// Until the first focus change arrives, isNotActivate keeps returning true.
		if (isFirstActivitFocus) {
			isFirstActivitFocus = false;
		}
	}
	
	@Override
	public void onBackPressed() {
		// 뒤로 가기 키 무시
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:			
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flag is cleared whatever the request or result code, because this screen only tracks
		// that the launched activity came back.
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
		// When the system recreates the screen with saved state, it finishes instead of running
		// the import again.
		if(savedInstanceState !=null){
			finish();
		}else{		
			if (StreamDefine.isPNFSocketConnect()) {
				Define.showMessageToast(this, Define.getLangString(R.string.EBEAM_IGNORE_MEETING));
				finish();
			} else {
				activityInitData();
			}
		}
	}
	
	void activityInitData() {
		if (am != null) {
			am.removeMainTop();
		}
		Define.setDisplayOrientation(this, Configuration.ORIENTATION_PORTRAIT);
		am.addActivity(this);
		
		Intent intent = getIntent();
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		String mimeType = intent.getType();		
		
		setContentView(R.layout.activity_pptcontent_make_file_view);		
		
		// ----------------------------------------------------------------------
		Define.setExternalFilesDir(getApplicationContext());
		Define.setResources(getApplicationContext());
		// With no MIME type, message 0 is posted while isProSuccess is still false, which shows
		// the failure box. A non-empty type other than the two PowerPoint types starts nothing.
		if (Define.IsEmpty(mimeType)) {
			mHandler.sendEmptyMessage(0);
			
		} else if (mimeType.equals("application/vnd.ms-powerpoint") || mimeType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
			// The temporary import folder is emptied before the copy so files from an earlier
			// import do not remain.
			BizCom.DeleteDir(PathDefine.getPNFTempImportFolder(false).toString());
			
			openURL = intent.getData();
			
			// 파일 열기
			pptFileOpen();
		}
		// ----------------------------------------------------------------------
	}
	
	void pptFileOpen() {			
		
		// 파일 가져 오기 시작
		mProgressView = showLoadingProgress();
		// The background callback does the copy, the update callback posts message 0, and the
		// post-execute callback dismisses the dialog. All three only call success() or skip their
		// work once isDestroy is set.
		mProgressView.setOnDataListener(new LoadingProgressView.OnDataListener() {			
			@Override
			public void onResultUpdate(int progress) {				
				if (isDestroy) {
					// 화면이 종료된 경우
					mProgressView.success();
				}else{
					// 가져 오기 종료
					mHandler.sendEmptyMessage(0);
					mProgressView.success();
				}
			}
			
			@Override
			public void onResultPostExecute() {			
				if (!isDestroy) {
					// ProgressDialog 종료
					stopLoadingProgress(mProgressView);				
				}
			}
			
			@Override
			public void onResultBackground(int progress) {
				if (isDestroy) {					
					// 화면이 종료된 경우
					mProgressView.success();
				}else{
					try {
						// URI로 부터 FileInputStream을 가져 온다.
						AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(openURL, "r");					
						FileInputStream fis = afd.createInputStream();
						
						// Create a new file.
						File newFile = PathDefine.getPNFTempImportPPTFile(false);					
						BaseCom.copyFile(fis, newFile);					
						isProSuccess = true;
						
					} catch (FileNotFoundException e) {
						Log.e("error", "showProGress PROGRESS_EVERNOTE_OPEN_FILE FileNotFoundException : " + e);
						isProSuccess = false;
					} catch (IOException e) {
						Log.e("error", "showProGress PROGRESS_EVERNOTE_OPEN_FILE IOException : " + e);
						isProSuccess = false;
					}
									
					// ProgressDialog Update
					mProgressView.success();
				}
			}
		});
		
		// SERIAL_EXECUTOR runs this task one at a time, after any AsyncTasks already queued on it.
		mProgressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		// 파일 가져 오기 종료
	}
	
	/**
	 * Returns true if any one of the five busy or first-focus flags is set.
	 */
	boolean isNotActivate() {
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
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isProSuccess) {
				
				// When getMainActivity() is true, only this screen closes, after isPPTDownLoadMode
				// has been set.
				if(am.getMainActivity()){
					Define.isPPTDownLoadMode = true;
					
					// 화면 종료
					finishActivityAnim(RESULT_CANCELED, null);
				}else{
					
					// 모든 페이지 종료
					am.finishAllActivity();
					
					// 화면을 재 실행한다.
					Intent intent = new Intent(PPTContentMakeFileViewActivity.this, BaseActivity.class);
					intent.putExtra("isFirstPPTDownLoadMode", true);					
					// NEW_TASK with CLEAR_TASK makes BaseActivity the root of a fresh task, with
					// the isFirstPPTDownLoadMode extra attached.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivityAnim(intent);	
				}
				
			} else {									
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(
						Define.getLangString(R.string.PDF_CAN_NOT_DOWNLOAD), new String[] { Define.getLangString(R.string.COMMON_OK) }, new int[] { getResources().getColor( R.color.ebeam_blue_color_selector) }, 0);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {

					@Override
					public void onClick(CustomMessageBox popup, int button) {
						closeMessagePopupBox(popup);
						// The box has a single button, so index 0 is the only case handled.
						switch (button) {						
						case 0:
							if(am.getMainActivity()){				
								finishActivityAnim(RESULT_CANCELED, null);
								break;
							}
							// PPT 가져오기 실패 시 모든 화면을 종료하고 앱을 종료한다.
							new Thread(new Runnable() {								
								public void run() {									
									am.finishAllActivity();
									runOnUiThread(new Runnable() {		
										@Override
										public void run() {										
											System.exit(0);
										}
									});									
								}					
							}).start();												
							break;
						}
					}
				});
				msgBox.show();
			}
		};
	};
	
	// ---------------- Define ShowPopupInterface ----------------
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor,
			int orientation) {
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}
	
	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor,
			int orientation) {
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}
	
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText,
			int[] _btnColor, int orientation) {
		// The flag is set when the box is built rather than shown, and only closeMessagePopupBox
		// clears it.
		isShowMessageBox = true;
		CustomMessageBox popup = new CustomMessageBox(PPTContentMakeFileViewActivity.this, _btnText, _btnColor);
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
	
	LoadingProgressView showLoadingProgress() {		
		// isShowProgress is raised on creation; stopLoadingProgress clears it even when given
		// null.
		isShowProgress = true;
		return new LoadingProgressView(PPTContentMakeFileViewActivity.this,
				 getApplicationContext());
	}
	
	void stopLoadingProgress(LoadingProgressView progressView) {
		isShowProgress = false;
		if(progressView != null){			
			progressView.dismiss();
		}		
	}	
	// ---------------- Define ShowPopupInterface ----------------
	
	
	
	
	// ---------------- Move activity animation ----------------	
	void startActivityAnim(Intent intent) {
		// The screen forces showAnimMode 0 on the next activity, finishes itself and disables the
		// transition.
		isStartActivity = true;		
		intent.putExtra("showAnimMode", 0);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}
	
	void finishActivityAnim(int resultCode, Intent intent) {
		// The exit animation comes from showActivityMode, which was read from the launching intent
		// in activityInitData.
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}	
	// ---------------- Move activity animation ----------------
}
