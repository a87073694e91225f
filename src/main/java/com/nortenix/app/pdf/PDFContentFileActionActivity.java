/*
 * Takes an intent that carries a PDF and copies the shared content into the app's temporary import
 * file on a LoadingProgressView task. It then hands control to the existing main screen, restarts
 * the app at BaseActivity, or shows an error popup. onCreate runs activityInitData, which starts
 * pdfFileOpen. The task's background callback does the copy and records isProSuccess, and its
 * update callback posts to mHandler, which reads that flag to choose the path. The boolean fields
 * track busy states that isNotActivate combines, and isDestroy lets task callbacks skip their work
 * after teardown.
 */
package com.nortenix.app.pdf;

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

public class PDFContentFileActionActivity extends Activity {

	private PNFActivityManager am = PNFActivityManager.getInstance();

	LoadingProgressView mProgressView = null;

	/**
	 * Content URI taken from the intent data; pdfFileOpen reads it on the background callback.
	 */
	Uri openURL = null;
	/**
	 * Written by the copy in onResultBackground and read by mHandler. It stays false when no copy
	 * ran, which includes the empty-MIME path.
	 */
	boolean isProSuccess = false;
	/**
	 * Animation mode passed in as the "showAnimMode" extra. finishActivityAnim uses it to pick the
	 * exit transition.
	 */
	int showActivityMode = 0;

	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	/**
	 * Set in onDestroy so that progress callbacks arriving after teardown skip the copy and the
	 * handler message.
	 */
	boolean isDestroy = false;
	
	@Override
	protected void onResume() {
		super.onResume();
        BizCom.onResumeMsg(this.getApplicationContext());
        // Clears the pen controller's return targets while this screen is in front; the null check
        // covers a controller that has not been created.
        if (BizCom.penController != null) {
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
		// The flag is set before the progress view is dismissed, so any callback that still runs
		// sees the activity as gone. stopLoadingProgress accepts null, which covers a destroy that
		// happens before any import started.
		isDestroy = true;
		stopLoadingProgress(mProgressView);
		this.am.removeActivity(this);
	}
	@Override
	protected void onUserLeaveHint() {
		// 메뉴키 눌렀을때 또는 홈키 눌렀을때 처리
		super.onUserLeaveHint();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		if(isFirstActivitFocus) {
			// 최초 포커스 획득에 대한 처리
			isFirstActivitFocus = false;
		}
	}
	@Override
	public void onBackPressed() {
		// Back is swallowed, so the user can't leave while the copy or the result popup is
		// pending.
		return;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed here and goes no further.
		if (keyCode == KeyEvent.KEYCODE_MENU) return true;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears the flag that startActivityAnim set, so isNotActivate stops reporting a started
		// activity.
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
		// A non-null bundle means the system is recreating this activity, so it closes instead of
		// running the import a second time.
		if(savedInstanceState != null) {
			finish();
			return ;

		}
		// While the stream socket is connected, the import is refused with a toast and the
		// activity closes.
		if(StreamDefine.isPNFSocketConnect()) {
			Define.showMessageToast(this, Define.getLangString(R.string.EBEAM_IGNORE_MEETING));
			finish();
			return ;

		}

		activityInitData();
	}
	void activityInitData() {
		 if(am!=null) am.removeMainTop(); //최상위 activity를 지우지 않으면 합쳐진다.
		Define.setDisplayOrientation(this, 1);
		this.am.addActivity(this);

		Intent intent = this.getIntent();
		// Defaults to 0 when the extra is absent.
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);

		String mimeType = intent.getType();

		setContentView(R.layout.en_content_actionview);

		Define.setExternalFilesDir(this.getApplicationContext());
		Define.setResources(this.getApplicationContext());

		// With no MIME type, the handler runs at once with isProSuccess still false, so the user
		// goes straight to the error popup.
		if(Define.IsEmpty(mimeType)) {
			mHandler.sendEmptyMessage(0);
		}
		else {
			// Only these two spellings of the PDF type start the import; the old temp import
			// folder is cleared first so that no earlier files remain there.
			if(mimeType.equals("application/pdf") || mimeType.equals("application/PDF")) {
				BizCom.DeleteDir(PathDefine.getPNFTempImportFolder(false).toString());
				openURL = intent.getData();
				pdfFileOpen();
			}
		}

	}

//-----------------------------------------------------------------------------------------------------------//
// 가져오기 처리 //
//-----------------------------------------------------------------------------------------------------------//
	void pdfFileOpen() {
		// Sets isShowProgress and creates the task; the three callbacks below carry the import.
		mProgressView = showLoadingProgress();
		mProgressView.setOnDataListener(new LoadingProgressView.OnDataListener() {
			@Override
			public void onResultBackground(int result) {
				// After teardown the copy is skipped, but success() is still called on the
				// progress view.
				if(isDestroy) {
					mProgressView.success();
				} else {
					try {
						// Opens the shared URI read-only through the content resolver and copies
						// its stream into the temp import PDF file. Either exception leaves
						// isProSuccess false, so the handler shows the failure popup.
						AssetFileDescriptor afd = PDFContentFileActionActivity.this.getContentResolver().openAssetFileDescriptor(openURL, "r");
						FileInputStream fis = afd.createInputStream();
						File destFile = PathDefine.getPNFTempImportPDFFile(false);
						BaseCom.copyFile(fis, destFile);
						isProSuccess = true;
					} catch (FileNotFoundException e) {
						Log.e("error", "showProGress PROGRESS_EVERNOTE_OPEN_FILE FileNotFoundException : "+e);
						isProSuccess = false;
					} catch (IOException e) {
						Log.e("error", "showProGress PROGRESS_EVERNOTE_OPEN_FILE IOException : "+e);
						isProSuccess = false;
					}
					mProgressView.success();
				}
			}
			@Override
			public void onResultUpdate(int result) {
				if(isDestroy) {
					mProgressView.success();
				} else {
					// Posts to mHandler, which reads isProSuccess as set by the background
					// callback.
					mHandler.sendEmptyMessage(0);
					mProgressView.success();
				}
			}
			@Override
			public void onResultPostExecute() {
				if(!isDestroy) {
					stopLoadingProgress(mProgressView);
				}
			}
		});
		// SERIAL_EXECUTOR runs the task in the process-wide serial AsyncTask queue, one task at a
		// time.
		mProgressView.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Integer[]{});
	} // 가져오기 End

//-----------------------------------------------------------------------------------------------------------//
// 처리 결과 핸들러 //
//-----------------------------------------------------------------------------------------------------------//
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// On success, getMainActivity decides the route. When it is true, the PDF-import flag
			// is set and this activity simply finishes back to the existing stack. Otherwise every
			// tracked activity is closed and BaseActivity starts in a fresh, cleared task with the
			// isFirstPDFDownLoadMode extra.
			if(isProSuccess) {
				if(PDFContentFileActionActivity.this.am.getMainActivity()) {
					Define.isPDFDownLoadMode = true; // PDF 임포트 루틴 진입시 플래그 설정
					finishActivityAnim(0, null);
				} else {
					PDFContentFileActionActivity.this.am.finishAllActivity();
					Intent intent = new Intent(PDFContentFileActionActivity.this, BaseActivity.class);
					intent.putExtra("isFirstPDFDownLoadMode", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivityAnim(intent);
				}
			} else {
				// A message-only popup with a single OK button, so the listener below only sees
				// index 0.
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(Define.getLangString(R.string.PDF_CAN_NOT_DOWNLOAD), new String[]{Define.getLangString(R.string.COMMON_OK)}, new int[]{ getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
					@Override
					public void onClick(CustomMessageBox popup, int buttonIndex) {
						closeMessagePopupBox(popup);
						switch(buttonIndex) {
						case 0: //종료
							// If a main activity exists, only this screen closes. Otherwise the
							// tracked activities are finished on a worker thread, and the process
							// then ends with System.exit(0) on the UI thread.
							if(PDFContentFileActionActivity.this.am.getMainActivity()) {
								finishActivityAnim(0, null);
							} else {
								Thread thread = new Thread(new Runnable(){
									public void run(){
										PDFContentFileActionActivity.this.am.finishAllActivity();
										runOnUiThread(new Runnable(){
										    public void run(){
										        System.exit(0);
										    }
										});
									}
								});
								thread.start();
							}
							break;
						}
					}
				});
				msgBox.show();
			}
		}
	};

	/**
	 * Returns true when any of the five busy flags is set, including the first-focus flag, which
	 * stays true until the window first gains focus.
	 */
	boolean isNotActivate() {
		boolean isRtn = false;
		if(isStartActivity) isRtn = true;
		if(isAnimation) isRtn = true;
		if(isShowMessageBox) isRtn = true;
		if(isShowProgress) isRtn = true;
		if(isFirstActivitFocus) isRtn = true;
		return isRtn;
	}


//-----------------------------------------------------------------------------------------------------------//
// 메세지 팝업 생성 //
//-----------------------------------------------------------------------------------------------------------//
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
		return this.makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}
	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		return this.makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}
	/**
	 * Marks a popup as showing; closeMessagePopupBox clears that mark, so closing through it keeps
	 * isNotActivate accurate. The OnlyTitle and OnlyMessage helpers pass "" for the missing part.
	 */
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
		this.isShowMessageBox = true;
		CustomMessageBox popup = new CustomMessageBox(this, _btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);
		popup.setCancelable(true);
		popup.setButtonOrientation(orientation);
		return popup;
	}
	void closeMessagePopupBox(CustomMessageBox msgBox) {
		this.isShowMessageBox = false;
		msgBox.dismiss();
	}

//-----------------------------------------------------------------------------------------------------------//
// ProgressView Animation 관련 //
//-----------------------------------------------------------------------------------------------------------//
	LoadingProgressView showLoadingProgress() {
		// isShowProgress stays true until stopLoadingProgress runs, either from
		// onResultPostExecute or from onDestroy.
		this.isShowProgress = true;
		return new LoadingProgressView(this, this.getApplicationContext());
	}
	void stopLoadingProgress(LoadingProgressView progressView) {
		this.isShowProgress = false;
		if(progressView != null) progressView.dismiss();
	}

//-----------------------------------------------------------------------------------------------------------//
// Activity Animation 관련 //
//-----------------------------------------------------------------------------------------------------------//

	void startActivityAnim(Intent intent) {
		this.isStartActivity = true;
		// Forces animation mode 0 on the started screen. finish() and overridePendingTransition(0,
		// 0) then close this screen with no transition animation.
		intent.putExtra("showAnimMode", 0);
		this.startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}
	void finishActivityAnim(int resultCode, Intent intent) {
		// The enter and exit animations are looked up from the mode this screen was started with,
		// and the result is set before finishing.
		AnimActivityData animData = Define.getFinishActivityAnim(this.showActivityMode);
		this.setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}

}
