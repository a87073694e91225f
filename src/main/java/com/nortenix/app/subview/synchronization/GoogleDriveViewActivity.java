/*
 * A portrait screen for linking a Google Drive account and starting an upload. onCreate gets or
 * builds a shared GoogleApiUtil. Each onStart connects it and tries a silent sign-in, and onStop
 * disconnects it. The sign-in and sign-out callbacks store the account display name, and
 * updateGoogleDriveAuthUi uses that name to show either the login button or the logout and sync
 * areas. The sync button opens the upload screen for a result; on return, the saved folder offset
 * is restored and that book reloaded. State flags block back presses and tag-based clicks while a
 * launched screen, popup, progress view or animation is pending.
 */
package com.nortenix.app.subview.synchronization;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.google.GoogleApiUtil;
import com.nortenix.app.google.GoogleDriveUploadViewActivity;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import lib.ui.widget.CustomMessageBox;

public class GoogleDriveViewActivity  extends Activity {
	private static final String TAG = "GoogleDriveViewActivity";

	PNFActivityManager am = PNFActivityManager.getInstance();
	
	int saveBookIndex = 0;
	/**
	 * Read from the "showAnimMode" extra (default 0) and passed to Define.getFinishActivityAnim to
	 * choose the exit transition.
	 */
	int showActivityMode = 0;
	
	/**
	 * Set by startActivityForResultAnim and cleared in onActivityResult. The sign-in launch uses
	 * startActivityForResult directly and does not set it.
	 */
	boolean isStartActivity = false;
	boolean isAnimation = false;	// 액티비티 시작 애니메이션, finish 애니메이션
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	boolean isFirstActivitFocus = true;	// onresume 다음에 onwindowfocusChanged 호출 되기 때문에 실행순서상 첫번째 window focus 변경에는 처리 안한다.
	boolean isHasFocus = false;
	boolean isDestroy = false;

	/**
	 * These request codes tell the two result sources apart in onActivityResult.
	 */
	private static final byte REQUEST_GOOGLE_DRIVE_SIGN_IN = 0x10;
	private static final byte REQUEST_GOOGLE_DRIVE_UPLOAD = 0x20;

	private GoogleApiUtil mGoogleApiUtil = null;

	private FrameLayout mMainLayout = null;
	private LinearLayout mSignOutLayout = null;
	private FrameLayout mSyncLayout = null;

	private Button mLoginButton = null;
	private Button mLogoutButton = null;

	private TextView mSignedNameTextView = null;
	private String mSignedName = "";

	private GoogleApiUtil.OnSingInListener mSignInListener = new GoogleApiUtil.OnSingInListener() {
		@Override
		public void onSignIn(GoogleSignInAccount account) {
			// A null account leaves the stored name and the UI unchanged.
			if(account != null) {
				mSignedName = account.getDisplayName();
				updateGoogleDriveAuthUi();
			}
		}
	};

	private GoogleApiUtil.OnSingOutListener mSignOutListener = new GoogleApiUtil.OnSingOutListener() {
		@Override
		public void onSignOut() {
			mSignedName = "";
			updateGoogleDriveAuthUi();
		}
	};
	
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

		// If silentSignIn reports an account, the signed-in UI appears without pressing login.
		// onStop disconnects to match.
		if(mGoogleApiUtil != null) {
			mGoogleApiUtil.connect(null);
			mGoogleApiUtil.silentSignIn(mSignInListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if(mGoogleApiUtil != null) {
			mGoogleApiUtil.disconnect();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		am.removeActivity(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		// Only the first focus change clears this flag. Until it arrives, onBackPressed and
		// isNotActivate treat the screen as not ready.
		if(isFirstActivitFocus) {
			isFirstActivitFocus = false;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back does nothing while another screen is open, an animation runs, the window lacks
		// focus, or the first focus change has not arrived.
		if( !isStartActivity && !isAnimation && isHasFocus && !isFirstActivitFocus ) {
			finishActivityAnim(Activity.RESULT_CANCELED, null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed so that it has no effect.
		if( keyCode == KeyEvent.KEYCODE_MENU ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared for every request code, including sign-in.
		isStartActivity = false;
		
		// The upload loads the books in turn. Whatever its result, the folder offset saved at
		// creation is restored and that book reloaded.
		if( requestCode == REQUEST_GOOGLE_DRIVE_UPLOAD ) {
			BizCom.gFolder.OffSet = saveBookIndex;
			BizCom.LoadCurrentBookData();
		}
		// Only RESULT_OK is acted on; a cancelled sign-in leaves the UI as it was.
		if( resultCode == Activity.RESULT_OK ) {
			switch ( requestCode ) {
				case REQUEST_GOOGLE_DRIVE_SIGN_IN:
					mGoogleApiUtil.handleSignInResultIntent(data, mSignInListener);
					break;
				case REQUEST_GOOGLE_DRIVE_UPLOAD:
					int googleDriveUploadResult = GoogleDriveUploadViewActivity.getIntResultIntentExtras(data);
					// A result of 1 closes with RESULT_OK.
					if( googleDriveUploadResult  == 1) {
						// set result edit canvas & finish this
						finishActivityAnim(Activity.RESULT_OK, null);
					}
					break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Define.setDisplaySize(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When recreated from saved state, the activity finishes without setting up its fields;
		// the null checks in onStart and onStop cover this path.
		if( savedInstanceState != null ) {
			finish();
		} else {
			mGoogleApiUtil = GoogleApiUtil.getInstance();
			// Reuses the shared instance when one exists; otherwise builds one from the
			// application context.
			if(mGoogleApiUtil == null) {
				mGoogleApiUtil = GoogleApiUtil.build(getApplicationContext());
			}
			activityInitData();
		}
	}

	/**
	 * activity init.
	 */
	void activityInitData() {
		Define.setDisplayOrientation(this, Configuration.ORIENTATION_PORTRAIT);    // 세로 고정
		am.addActivity( this );
		
		// The folder offset captured here is what gets restored after an upload.
		saveBookIndex = BizCom.gFolder.OffSet;
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);
		setContentView(R.layout.activity_google_drive_view);
		mMainLayout = findViewById(R.id.google_drive_main_layout);
		mSignOutLayout = findViewById(R.id.google_drive_signout_layout);
		mSyncLayout = findViewById(R.id.google_drive_sync_layout);
		mLoginButton = findViewById(R.id.google_drive_login_button);
		mLogoutButton = findViewById(R.id.google_drive_logout_button);
		mSignedNameTextView = findViewById(R.id.google_drive_signed_name_text_view);
		// The main panel is half the display width and three quarters of its height, centred; e.g.
		// 1080×1920 gives 540×1440.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (BizCom.iDisGetWidth * 0.5f), (int) (BizCom.iDisGetHeight * 0.75f));
		params.gravity = Gravity.CENTER;

		mMainLayout.setLayoutParams(params);

	}

	public void onSyncButtonClicked(View v) {
		Define.viewClickedDelay( v );
		startGoogleDriveUploadViewActivity();
	}

	/**
	 * Dispatches on the view id. Unlike the int overload below, it does not consult isNotActivate.
	 */
	public void menuBtnClicked(View v) {
		Define.viewClickedDelay(v);
		switch(v.getId()) {
			case R.id.google_drive_login_button:
				Log.d(TAG, "menuBtnClicked GOOGLE DRIVE login~~");
				signInGoogleDrive();
				break;
			case R.id.google_drive_logout_button:
				signOutComfirmPopup();
				break;
			case R.id.google_drive_close:
				finishActivityAnim(Activity.RESULT_CANCELED, null);
				break;
		}
	}

	/**
	 * Acts only on the close tag, and only when isNotActivate reports false.
	 */
	private void menuBtnClicked( int btnTag ) {
		// check not activate
		if( isNotActivate() )
			return;
		if(btnTag == getResInt(R.integer.MENU_GOOGLE_DRIVE_BUTTON_ID_CLOSE) ){
			finishActivityAnim(Activity.RESULT_CANCELED, null);
		}
	}
	
	int getResInt(int id) {
		return Define.getResInteger(getApplicationContext(), id);
	}
	
	// activity item 클릭 불가 상태 체크
	boolean isNotActivate() {
		boolean isRtn = false;
		if( isStartActivity) {
			isRtn = true;
		}
		if( isAnimation) {
			isRtn = true;
		}
		if( isShowMessageBox ) {
			isRtn = true;
		}
		if( isShowProgress ) {
			isRtn = true;
		}
		if( isFirstActivitFocus ) {
			isRtn = true;
		}
		return isRtn;
	}
	
	/**
	 * Sets isShowProgress so that isNotActivate blocks input. stopLoadingProgress clears the flag
	 * even when it is given null.
	 */
	LoadingProgressView showLoadingProgress() {
		isShowProgress = true;
		return new LoadingProgressView(this, getApplicationContext());
	}
	
	void stopLoadingProgress( LoadingProgressView progressView ) {
		isShowProgress = false;
		if( progressView != null ) {
			progressView.dismiss();
		}
	}
	
	/**
	 * Marks a screen as open before launching it, so that back presses and isNotActivate block
	 * until onActivityResult clears the flag. The child gets showAnimMode 0, and the default
	 * transition is turned off.
	 */
	void startActivityForResultAnim(Intent intent, int requestCode) {
		isStartActivity = true;
		intent.putExtra( "showAnimMode", 0 );
		startActivityForResult( intent, requestCode );
		overridePendingTransition(0, 0);
	}
	
	void finishActivityAnim( int resultCode , Intent intent) {
		AnimActivityData animData = Define.getFinishActivityAnim( showActivityMode );
		// The result is set before finish so the caller receives it. The override after finish
		// applies the exit animation chosen from showActivityMode.
		setResult( resultCode , intent );
		finish();	
		overridePendingTransition( animData.enterAnim, animData.exitAnim );
	}

	void updateGoogleDriveAuthUi() {
		// A name that Define.IsEmpty reports as empty counts as signed out.
		if(Define.IsEmpty(mSignedName)) {
			setGoogleDriveAuthUi(false);
		} else {
			setGoogleDriveAuthUi(true);
		}
	}

	/**
	 * True shows logout, the sign-out panel and sync, and hides login; false does the reverse.
	 * Both branches then write the stored name, so the label is blanked after sign-out.
	 */
	void setGoogleDriveAuthUi(boolean _success) {
		if( _success ) {
			mLoginButton.setVisibility(View.GONE);
			mLogoutButton.setVisibility(View.VISIBLE);
			mSignOutLayout.setVisibility(View.VISIBLE);
			mSyncLayout.setVisibility(View.VISIBLE);
		} else {
			mLoginButton.setVisibility(View.VISIBLE);
			mLogoutButton.setVisibility(View.GONE);
			mSignOutLayout.setVisibility(View.GONE);
			mSyncLayout.setVisibility(View.GONE);
		}
		updateGoogleDriveSignedName();
	}

	void updateGoogleDriveSignedName() {
		mSignedNameTextView.setText(mSignedName);
	}

	private void signInGoogleDrive() {
		Intent signInIntent = mGoogleApiUtil.getSignInIntent();
		startActivityForResult(signInIntent, REQUEST_GOOGLE_DRIVE_SIGN_IN);
	}

	private void signOutGoogleDrive() {
		mGoogleApiUtil.signOut(mSignOutListener);
	}
	
	private void signOutComfirmPopup() {
		String[] btnText = new String[]{
				Define.getLangString(R.string.COMMON_CANCEL), // 0
				Define.getLangString(R.string.MAC_DROPBOX_LOGOUT), // 1
		};
		int[] btnColor = new int[] {
				getResources().getColor(R.color.ebeam_yellow_color_selector),
				getResources().getColor(R.color.ebeam_yellow_color_selector),
		};
		CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.GOOGLEDRIVE_SELECT_GOOGLEDRIVE), Define.getLangString(R.string.GOOGLEDRIVE_DISCONNECT_MSG), btnText, btnColor, 0);
		msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
			@Override
			public void onClick(CustomMessageBox popup, int which) {
				// The popup is closed for any button; only index 1, logout, signs out.
				closeMessagePopupBox(popup);
				switch( which ) {
					case 1:
						signOutGoogleDrive();
						break;
				}
			}
		});
		msgBox.show();
	}


	private void startGoogleDriveUploadViewActivity() {
		Intent intent = new Intent(GoogleDriveViewActivity.this, GoogleDriveUploadViewActivity.class);
		startActivityForResultAnim(intent, REQUEST_GOOGLE_DRIVE_UPLOAD);
	}
	
	
	// 메시지 박스 
	// orientation : 버튼 배치 방향 (가로형 / 세로형)
	private CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText,	int[] _btnColor, int orientation) {
		// Set when the popup is built, before it is shown; only closeMessagePopupBox clears it.
		isShowMessageBox = true;
		CustomMessageBox popup = new CustomMessageBox(this,	_btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);
		popup.setCancelable(true);
		popup.setButtonOrientation( orientation );
		return popup;
	}
	
	private void closeMessagePopupBox(CustomMessageBox msgBox) {
		isShowMessageBox = false;
		msgBox.dismiss();
	}
	
}
