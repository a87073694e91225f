/*
 * Android screen for joining a streaming meeting. It collects a display name, a nine-character
 * meeting code shown with hyphens, a password and an optional profile photo, and keeps them in a
 * StreamLoginBeforeData record saved through StreamDefine. The saved values are loaded on the
 * first window focus. After that, field listeners reformat the code and keep a fallback name. The
 * start button looks up a stored meeting cookie in the local Stream table, saves the record and
 * launches StreamConnectViewActivity; its result either writes a new book file and finishes with
 * RESULT_OK or shows a mapped error message. State flags gate every click handler, and when
 * Define.isChromeEmulator is set a draggable in-app keyboard replaces the system keyboard.
 */
package com.nortenix.app.stream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.DB.DataTable;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.connect.StreamConnectViewActivity;
import com.nortenix.app.stream.file.StreamNewBookFileWriteTask;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.login.StreamLoginBeforeData;
import com.nortenix.app.stream.profile.NetUIAblumViewActivity;
import com.nortenix.app.subview.camera.CameraViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.ui.widget.BasicOnKeyboardActionListener;
import lib.ui.widget.CustomKeyboard;
import lib.ui.widget.CustomMessageBox;

/**
 * Activity that owns the join form; its view references are bound in activityInitData and stay
 * unset if onCreate finishes the activity early.
 */
@SuppressWarnings("deprecation")
public class NetUIJoinViewActivity extends Activity
{
	/**
	 * Shared activity registry; this screen adds itself in activityInitData and removes itself in
	 * onDestroy.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the byte
	 * values widen to int in both places.
	 */
	final byte REQUEST_PICTURE_CAMERA = 0;
	final byte REQUEST_PICTURE_ALBUM = 1;
	final byte REQUEST_STREAM_JOIN_CONNECT = 2;
	
	FrameLayout netuiJoinMainLayer;
	
	ScrollView netuiJoinScrollView;
	
	ExEditText netuiJoinNameEditText;
	ImageView netuiJoinPhotoImgView;
	Button netuiJoinPhotoBtnView;
	
	FrameLayout netuiJoinIDLayer;
	ExEditText netuiJoinIDEditText;
	
	ExEditText netuiJoinPWEditText;
	
	FrameLayout keyboardMainLayer;
	CustomKeyboard keyboardView = null;
	
	/**
	 * Login record loaded on the first window focus and null before it, which is one reason
	 * isNotActivate blocks clicks until isFirstActivitFocus turns false.
	 */
	StreamLoginBeforeData loginBeforeData = null;
	
	/**
	 * Offset between the keyboard layer's position and the finger's raw position during a drag;
	 * null when no drag is in progress.
	 */
	PointF keyboardTouchMarginPoint = null;
	
	
	/**
	 * Set by the start button when a stored meeting cookie was found, and sent to the connect
	 * screen as isRecycling.
	 */
	boolean isMeetingRecycling = false;
	/**
	 * Launch extras read in activityInitData: restart takes the code and password from
	 * BizCom.gBoard, the password flag keeps the stored password, and the link flag drives the
	 * server registration there.
	 */
	boolean isMeetingRestart = false;
	boolean isMeetingPW = false;
	boolean isURLLinkJoin = false;
	String errorMSG = "";
	
	/**
	 * Fallback display name, restored whenever the name field is left blank and replaced by the
	 * last non-blank name the user committed.
	 */
	String defaultNameText = "";
	
	/**
	 * Progress view for the book-file write; null until that write starts.
	 */
	LoadingProgressView mProgressView = null;
	
	/**
	 * Animation mode from the launching intent, reused to pick the finish transition.
	 */
	int showActivityMode = 0;
	
	/**
	 * Except isShowKeyboard and isHasFocus, these flags are combined by isNotActivate to ignore
	 * taps while another action is in progress.
	 */
	boolean isShowKeyboard = false;
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	
	/**
	 * Set in onDestroy; delayed runnables and write-task callbacks check it so they do not touch
	 * the views of a destroyed activity.
	 */
	boolean isDestroy = false;
	
	
	@Override
    protected void onResume()
	{
		super.onResume();
		
		// Runs BizCom's resume hook, then passes null to the pen controller's SetRetObjForEnv when
		// a controller exists.
		BizCom.onResumeMsg(getApplicationContext());

		if(BizCom.penController != null)
			BizCom.penController.SetRetObjForEnv(null);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
    protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// The flag is set first so that pending Handler runnables and task callbacks firing later
		// skip their view work; stopLoadingProgress accepts the null progress view left when no
		// book was written.
		isDestroy = true;
		
		stopLoadingProgress(mProgressView);
				
		am.removeActivity(this);
	}
	
	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		
		// Leaving the app commits the name the same way the Done key does: a blank entry is
		// replaced by defaultNameText, and a non-blank one becomes the new fallback. The keyboard
		// is then closed and all fields lose focusability.
		String tempJoinName = netuiJoinNameEditText.getText().toString().trim();
		if(Define.IsEmpty(tempJoinName)) netuiJoinNameEditText.setText(defaultNameText);
		else defaultNameText = tempJoinName;
		
		HideKeyboard();
		initEditTextFocus();
	}
	
	@Override
	@SuppressLint("RtlHardcoded")
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Tracked for onBackPressed, which ignores back while the window lacks focus.
		isHasFocus = hasFocus;
		
		// Setup runs once, on the first focus, because the photo view's width and height are known
		// only after layout; read in onCreate, both would still be zero.
		if(isFirstActivitFocus)
		{
			isFirstActivitFocus = false;
			
			// Replaces the photo view's layout params with its laid-out pixel size, fixed,
			// anchored to the right and vertically centred.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(netuiJoinPhotoImgView.getWidth(), netuiJoinPhotoImgView.getHeight());
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			netuiJoinPhotoImgView.setLayoutParams(params);
			
			// Loads the saved record and clears mt. It also clears the password unless the launch
			// asked to keep it. A restart overrides the code and password with the current board's
			// values.
			loginBeforeData = StreamDefine.loadStreamLoginBeforeData(getApplicationContext());
			
			loginBeforeData.mt = "";
			if(!isMeetingPW) loginBeforeData.mp = "";
			
			if(isMeetingRestart)
			{
				loginBeforeData.mc = BizCom.gBoard.meetingCode;
				loginBeforeData.mp = BizCom.gBoard.password;
			}
		    
		    // A stored photo path is shown only if the file still exists; otherwise the path is
		    // blanked. The record is saved either way, so a stale path is not loaded again.
		    if(!Define.IsEmpty(loginBeforeData.img))
			{
		    	File photoFile = new File(loginBeforeData.img);
		    	if(photoFile.exists()) setMyPhoto(loginBeforeData.img);
		    	else loginBeforeData.img = "";
			}
		    StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
			
			StreamDefine.loadBroadcastsServerData(getApplicationContext());
				
			// Default name is the device model with hyphens replaced by spaces, or, only when it
			// has no hyphens, with dots replaced by spaces; a model string X-1.5 gives X 1.5. The
			// field itself is filled from nm, so it may start empty while defaultNameText holds
			// the model.
			if(Define.IsEmpty(loginBeforeData.nm))
			{
				String defaultName = Build.MODEL;
				if(defaultName.contains("-")) defaultName = defaultName.replace("-", " ");
				else if(defaultName.contains(".")) defaultName = defaultName.replace(".", " ");
				defaultNameText = defaultName;
			}
			else 
			{
				defaultNameText = loginBeforeData.nm;
			}
			netuiJoinNameEditText.setText(loginBeforeData.nm);
			// The nine-zero code, which the start button writes when no stored code exists, is not
			// shown in the field.
			if(!Define.IsEmpty(loginBeforeData.mc) && !loginBeforeData.mc.equals("000000000"))	 
				netuiJoinIDEditText.setText(loginBeforeData.mc);
			if(!Define.IsEmpty(loginBeforeData.mp)) netuiJoinPWEditText.setText(loginBeforeData.mp);
			
			// Regroups whatever code was loaded into its hyphenated form.
			setMeetingCodeHyphen();
			
			setPasswordIcon();
			
			// Server mode 2 joins without a typed code, because the start button looks one up, so
			// the code row is hidden.
			if(StreamDefine.Broadcasts_Server == 2) netuiJoinIDLayer.setVisibility(View.GONE);
			else netuiJoinIDLayer.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onBackPressed()
	{
    	// Back is ignored while another screen is being started, during animation, without window
    	// focus, or before the first-focus setup has loaded the record.
    	if(isStartActivity || isAnimation || !isHasFocus) return;
    	if(isFirstActivitFocus) return;
		
		finishActivityAnim(Activity.RESULT_CANCELED, null);
	}
	
	@Override
	public boolean onKeyDown(int code, KeyEvent event)
	{
		// Key code 82 is consumed here, so default handling never sees it; every other key goes to
		// the superclass.
		if(code == 82) return true;

		return super.onKeyDown(code, event);
	}
	
	@Override
	protected void onActivityResult(int getRequestCode, int getResultCode, Intent getData)
	{
		// Cleared first so the screen accepts taps again whatever the result.
		isStartActivity = false;
		
		if(getRequestCode == REQUEST_PICTURE_CAMERA)
		{
			// -1 is Activity.RESULT_OK; a cancelled camera screen leaves the photo unchanged.
			if(getResultCode == -1)
			{
				String cameraImagePath = Define.getStringExtras(getData, "cameraImagePath", "");
				if(!Define.IsEmpty(cameraImagePath))
				{
					try
					{
						Bitmap bitmap = null;
						
						// Decoding asks for dithering and quality, with a sample size that
						// StreamDefine.imageDecodePath computes for a 160 by 160 target.
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inDither = true;
						opt.inPreferQualityOverSpeed = true;
						opt.inSampleSize = StreamDefine.imageDecodePath(getApplicationContext(), cameraImagePath, 160, 160);
						
						Bitmap cameraBitmap = Define.getMediastoreImage(cameraImagePath, opt);
						
						if(cameraBitmap != null)
						{
							// Centre square crop along the shorter side. For a 400 by 300 image
							// the centre is (200, 150) and the height is shorter, so x = 200 - 150
							// = 50, y = 150 - 150 = 0 and the size is 300, keeping columns 50 to
							// 349 at full height.
							int cameraWid = cameraBitmap.getWidth();
							int cameraHei = cameraBitmap.getHeight();
							int cameraCenX = cameraWid/2;
							int cameraCenY = cameraHei/2;
							if(cameraBitmap.getWidth() > cameraBitmap.getHeight())
								bitmap = Bitmap.createBitmap(cameraBitmap, cameraCenX-(cameraHei/2), cameraCenY-(cameraHei/2), cameraHei, cameraHei);
							else
								bitmap = Bitmap.createBitmap(cameraBitmap, cameraCenX-(cameraWid/2), cameraCenY-(cameraWid/2), cameraWid, cameraWid);
							if(bitmap != null)
							{
								// Any earlier icon file is deleted before writing. The stream is
								// closed in finally even if compress throws, and that exception
								// then reaches the catch below.
								File myPhotoFile = BizCom.createUserIconPath();
								if(myPhotoFile.exists()) myPhotoFile.delete();
								FileOutputStream fOut = new FileOutputStream(myPhotoFile);
								boolean isSaved;
								try { isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); }
								finally { fOut.close(); }
								// Only a successful JPEG write updates img, shows the cropped
								// bitmap and saves the record; a failed write clears the photo
								// data instead.
								if(isSaved)
								{
									loginBeforeData.img = myPhotoFile.toString();
									setMyPhoto(bitmap);
									StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
								}
								else
								{
									initStreamUserPhotoData();
								}
							}
						}
					}
					catch(Exception e)
					{
						// Any decode, crop or file error falls back to no photo, resetting img and
						// showing the placeholder image.
						initStreamUserPhotoData();
						Log.e("error", "NetUIHostViewActivity REQUEST_PICTURE_CAMERA Exception : " + e);
					}
				}
			}
		}
		else if(getRequestCode == REQUEST_PICTURE_ALBUM)
		{
			// Same decode, square crop and save path as the camera branch, with the path taken
			// from the albumImagePath extra.
			if(getResultCode == -1)
			{
				String albumImagePath = Define.getStringExtras(getData, "albumImagePath", "");
				if(!Define.IsEmpty(albumImagePath))
				{
					try
					{
						Bitmap bitmap = null;
						
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inDither = true;
						opt.inPreferQualityOverSpeed = true;
						opt.inSampleSize = StreamDefine.imageDecodePath(getApplicationContext(), albumImagePath, 160, 160);
						
						Bitmap albumBitmap = Define.getMediastoreImage(albumImagePath, opt);
						
						if(albumBitmap != null)
						{
							int albumWid = albumBitmap.getWidth();
							int albumHei = albumBitmap.getHeight();
							int albumCenX = albumWid/2;
							int albumCenY = albumHei/2;
							if(albumBitmap.getWidth() > albumBitmap.getHeight())
								bitmap = Bitmap.createBitmap(albumBitmap, albumCenX-(albumHei/2), albumCenY-(albumHei/2), albumHei, albumHei);
							else
								bitmap = Bitmap.createBitmap(albumBitmap, albumCenX-(albumWid/2), albumCenY-(albumWid/2), albumWid, albumWid);
							if(bitmap != null)
							{
								File myPhotoFile = BizCom.createUserIconPath();
								if(myPhotoFile.exists()) myPhotoFile.delete();
								FileOutputStream fOut = new FileOutputStream(myPhotoFile);
								boolean isSaved;
								try { isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); }
								finally { fOut.close(); }
								if(isSaved)
								{
									loginBeforeData.img = myPhotoFile.toString();
									setMyPhoto(bitmap);
									StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
								}
								else
								{
									initStreamUserPhotoData();
								}
							}
						}
					}
					catch(Exception e)
					{
						initStreamUserPhotoData();
						Log.e("error", "NetUIJoinViewActivity REQUEST_PICTURE_ALBUM Exception : " + e);
					}
				}
			}
		}
		else if(getRequestCode == REQUEST_STREAM_JOIN_CONNECT)
		{
			if(getResultCode == -1)
			{
				// result defaults to 1 when the extra is missing, which lands in the
				// not-enough-parameters branch.
				int result = Define.getIntExtras(getData, "result", 1);
				
				if(result == 0)
				{
					// On success the connect screen has stored the after-login data; its meeting
					// title and code name the new book file.
					StreamLoginAfterData loginAfterData = StreamDefine.loadStreamLoginAfterData(getApplicationContext());
					
					makeStreamNewBookFileToDrawView(loginAfterData.mt, loginAfterData.mc);
					
				}
				else if(result == 1)
				{
					CustomMessageBox msgBox = makeMessagePopupBox(
							Define.getLangString(R.string.EQUIL_STREAMING),
							Define.getLangString(R.string.EQUIL_NOT_ENOUGH_PARAM),
							new String[]{Define.getLangString(R.string.COMMON_OK)},
							new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
					msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
						@Override
						public void onClick(CustomMessageBox popup, int which)
						{
							// The single OK button only closes the box, leaving the user on the
							// form to correct the input.
							closeMessagePopupBox(popup);
							switch(which)
							{
							case 0 :
								break;
							}
						}
					});
					msgBox.show();
				}
				else
				{
					// These locals, including errorMSG, hide any field of the same name; the field
					// is not changed here.
					String errorRtn = Define.getStringExtras(getData, "errorRtn", "");
					String errorDesc = Define.getStringExtras(getData, "errorDesc", "fail");
					String errorMSG = Define.getStringExtras(getData, "errorMSG", "");
					Log.e("webapi", "errorRtn==>" + errorRtn);
					Log.e("webapi", "errorDesc==>" + errorDesc);
					Log.e("webapi", "errorMSG==>" + errorMSG);
					
					String msg = "";
					boolean isNeedUpdate = false;
					
					// errorRtn is matched by substring in this order and the first hit wins, so a
					// value containing both WrongMeetingPw and WrongMeetingCode shows the password
					// message. EmergencyMsg shows the server's own text as is, and unknown values
					// get a generic message.
					if(errorRtn.contains("NeedUsrCookie") || errorRtn.contains("WrongUsrCookie") || errorRtn.contains("NotEnoughParam") || errorRtn.contains("CreateGrupTable") || errorRtn.contains("CreateUsrCookie"))
					{
						msg =  Define.getLangString(R.string.EQUIL_SERVER_ERROR_DUPNAME);
					}
					else if(errorRtn.contains("WrongMeetingPw"))
					{
						msg =  Define.getLangString(R.string.EQUIL_STREAMING_PASS_WRONG);
					}
					else if(errorRtn.contains("WrongMeetingCode"))
					{
						msg =  Define.getLangString(R.string.EQUIL_SERVER_ERROR_MEETINGCODE);
					}
					else if(errorRtn.contains("OwnerNack"))
					{
						msg =  Define.getLangString(R.string.EQUIL_SERVER_ERROR_HOST);
					}
					else if(errorRtn.contains("FullUsrConnected"))
					{
						msg =  Define.getLangString(R.string.EQUIL_SERVER_ERROR_FULLUSRCONNECTED);
					}
					else if(errorRtn.contains("EmergencyMsg"))
					{
						msg = errorMSG;
					}
					else if(errorRtn.contains("NeedUpdate"))
					{
						msg = Define.getLangString(R.string.APPUPDATE_MSG_1, "") + "\n" + Define.getLangString(R.string.APPUPDATE_MSG_2);
						isNeedUpdate = true;
					}
					else
					{
						msg = Define.getLangString(R.string.T02_INAPP_022);
					}
					
					// The update prompt has two buttons: index 0 finishes cancelled, and index 1
					// finishes with RESULT_OK and isGoStore true for the caller to read.
					if(isNeedUpdate)
					{
						CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(msg,
								new String[]{Define.getLangString(R.string.APPUPDATE_MSG_3), Define.getLangString(R.string.APPUPDATE_MSG_4)},
								new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
						msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
							@Override
							public void onClick(CustomMessageBox popup, int which)
							{
								closeMessagePopupBox(popup);
								switch(which)
								{
								case 0 :
									finishActivityAnim(Activity.RESULT_CANCELED, null);
									break;
								case 1 :
									Intent intent = new Intent();
									intent.putExtra("isGoStore", true);
									finishActivityAnim(Activity.RESULT_OK, intent);
									break;
								}
							}
						});
						msgBox.show();
					}
					else
					{
						// Any other error shows a one-button box and leaves the form open.
						CustomMessageBox msgBox = makeMessagePopupBox(
								Define.getLangString(R.string.EQUIL_STREAMING),
								msg, new String[]{Define.getLangString(R.string.COMMON_OK)},
								new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
						msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
							@Override
							public void onClick(CustomMessageBox popup, int which)
							{
								closeMessagePopupBox(popup);
								switch(which)
								{
								case 0 :
									break;
								}
							}
						});
						msgBox.show();
					}
				}
			}
			else
			{
				// A non-OK result from the connect screen closes this screen too, reporting
				// RESULT_CANCELED.
				finishActivityAnim(Activity.RESULT_CANCELED, null);
			}
		}
	}
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Refreshes the stored display size after rotation or another configuration change.
		Define.setDisplaySize(this);
	}
	
	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A restored instance is finished at once instead of rebuilt; activityInitData then never
		// runs, so the views and the registry entry stay unset.
		if(savedInstanceState != null) finish();
		else activityInitData();
	}
	
	void activityInitData()
	{
		// Locks portrait, registers in the shared registry and reads the launch extras before
		// inflating the layout.
		Define.setDisplayOrientation(this, Configuration.ORIENTATION_PORTRAIT);
		
		am.addActivity(this);
		
		
		Intent intent = getIntent();
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		isMeetingRestart = Define.getBooleanExtras(intent, "isMeetingRestart", false);
		isMeetingPW = Define.getBooleanExtras(intent, "isMeetingPW", false);
		isURLLinkJoin = Define.getBooleanExtras(intent, "isLink", false);
		
		setContentView(R.layout.netuijoinview);
		
		netuiJoinMainLayer = (FrameLayout) findViewById(R.id.netuiJoinMainLayer);
		netuiJoinScrollView = (ScrollView) findViewById(R.id.netuiJoinScrollView);
		netuiJoinNameEditText = (ExEditText) findViewById(R.id.netuiJoinNameEditText);
		netuiJoinPhotoImgView = (ImageView) findViewById(R.id.netuiJoinPhotoImgView);
		netuiJoinPhotoBtnView = (Button) findViewById(R.id.netuiJoinPhotoBtnView);
		
		netuiJoinIDLayer = (FrameLayout) findViewById(R.id.netuiJoinIDLayer);
		netuiJoinIDEditText = (ExEditText) findViewById(R.id.netuiJoinIDEditText);
		
		netuiJoinPWEditText = (ExEditText) findViewById(R.id.netuiJoinPWEditText);
		
		keyboardMainLayer = (FrameLayout) findViewById(R.id.keyboardMainLayer);
		keyboardView = (CustomKeyboard) findViewById(R.id.keyboardView);
		
		// The form panel is a sixth of the display width on the emulator path and a third
		// otherwise, fills the height and is anchored bottom-right. On a 1200 px display that is
		// 200 or 400 px.
		if(Define.isChromeEmulator)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BizCom.iDisGetWidth/6, LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			netuiJoinMainLayer.setLayoutParams(params);
		}
		else
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BizCom.iDisGetWidth/3, LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			netuiJoinMainLayer.setLayoutParams(params);
		}
		
		// Length caps are name 20, code 11 (nine characters plus two hyphens, as in 123-456-789)
		// and password 10.
		netuiJoinNameEditText.setFilters(new InputFilter[]{Define.specialCharacterFilterLength, new InputFilter.LengthFilter(20)});
		netuiJoinIDEditText.setFilters(new InputFilter[]{Define.numberAndHyphenfilterNameLength, new InputFilter.LengthFilter(11)});
		netuiJoinPWEditText.setFilters(new InputFilter[]{Define.numberfilterNameLength, new InputFilter.LengthFilter(10)});
		
		// A link launch in server mode 2 registers the web-login server in the local server
		// database. WEBLOGIN_IP is split at the colon, so host:8080 gives host and port 8080; with
		// no colon the port stays 0.
		if(isURLLinkJoin && StreamDefine.Broadcasts_Server == 2)
		{
			int tempMeetingWebPort = 0;
			String tempMeetingSvrName = StreamDefine.WEBLOGIN_NAME;
			String tempMeetingSvrIP;
			if(StreamDefine.WEBLOGIN_IP.contains(":"))
			{
				String[] splitIPList = StreamDefine.WEBLOGIN_IP.split(":");
				tempMeetingSvrIP = splitIPList[0];
				if(!Define.IsEmpty(splitIPList[1])) tempMeetingWebPort = Integer.valueOf(splitIPList[1]);
			}
			else
			{
				tempMeetingSvrIP = StreamDefine.WEBLOGIN_IP;
			}
			
			// Message fields in order are the command, server name, host, port, the constant 2 and
			// the current time, the order BizCom.SERVER_DB_UPDATE is given.
			List<String> msg = new ArrayList<>();
			msg.add("addServer");
			msg.add(String.format(Locale.US, "%s", tempMeetingSvrName));
			msg.add(String.format(Locale.US, "%s", tempMeetingSvrIP));
			try { msg.add(String.format(Locale.US, "%d", tempMeetingWebPort)); }
			catch(Exception e) {}
			msg.add(String.format(Locale.US, "%d", 2));
			msg.add(String.format(Locale.US, "%s", BaseCom.GetCurrentTime()));
			BizCom.SERVER_DB_UPDATE(msg);
		}
		
		// Listeners are attached last, after every view reference above is bound.
		setDataListener();
	}
	
	void setDataListener()
	{
		// Touching the scroll area closes the keyboard and clears focus; returning false lets the
		// scroll view still handle the gesture.
		netuiJoinScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event)
			{
				HideKeyboard();
				initEditTextFocus();
				return false;
			}
        });
		netuiJoinNameEditText.setOnDataListener(new ExEditText.OnDataListener() {
			@Override
			public void onResultFocus(boolean isFocus) {}
			@Override
			public void onResultTextChanged(CharSequence cs, int start, int before, int count) {}
			@Override
			public void onResultAfterTextChanged(Editable s) {}
			@Override
			public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onResultNextPressed() {}
			@Override
			public void onResultSearchPressed() {}
			// Done and back on the name field commit the name with the blank-to-default rule, then
			// close the keyboard.
			@Override
			public void onResultDonePressed() {
				String tempJoinName = netuiJoinNameEditText.getText().toString().trim();
				if(Define.IsEmpty(tempJoinName)) netuiJoinNameEditText.setText(defaultNameText);
				else defaultNameText = tempJoinName;
				
				HideKeyboard();
				initEditTextFocus();
			}
			@Override
			public void onResultBackPressed() {
				String tempJoinName = netuiJoinNameEditText.getText().toString().trim();
				if(Define.IsEmpty(tempJoinName)) netuiJoinNameEditText.setText(defaultNameText);
				else defaultNameText = tempJoinName;
				
				HideKeyboard();
				initEditTextFocus();
			}
		});
		
		netuiJoinIDEditText.setOnDataListener(new ExEditText.OnDataListener() {
			@Override
			public void onResultFocus(boolean isFocus) {}
			@Override
			public void onResultTextChanged(CharSequence cs, int start, int before, int count) {
				setMeetingCodeHyphenAdd(cs.toString().trim().replace("-", ""));
			}
			@Override
			public void onResultAfterTextChanged(Editable s) {}
			@Override
			public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onResultNextPressed() {}
			@Override
			public void onResultSearchPressed() {}
			// Done and back only close the keyboard, since the code is already reformatted on
			// every change.
			@Override
			public void onResultDonePressed() {
				HideKeyboard();
				initEditTextFocus();
			}
			@Override
			public void onResultBackPressed() {
				HideKeyboard();
				initEditTextFocus();
			}
		});
		
		netuiJoinPWEditText.setOnDataListener(new ExEditText.OnDataListener() {
			@Override
			public void onResultFocus(boolean isFocus) {}
			@Override
			public void onResultTextChanged(CharSequence cs, int start, int before, int count) {}
			@Override
			public void onResultAfterTextChanged(Editable s) {}
			@Override
			public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onResultNextPressed() {}
			@Override
			public void onResultSearchPressed() {}
			@Override
			public void onResultDonePressed() {
				HideKeyboard();
				initEditTextFocus();
				setPasswordIcon();
			}
			@Override
			public void onResultBackPressed() {
				HideKeyboard();
				initEditTextFocus();
				setPasswordIcon();
			}
		});
		
	}
	
	void setPasswordIcon()
	{
	}
	
	/**
	 * Regroups a loaded code into 3-3-rest form, traced by digit count after hyphen removal: 2
	 * digits give 12, 5 give 123-45 and 9 give 123-456-789. Exactly 3 digits reach the middle
	 * branch and yield 123-, and exactly 6 reach the last branch and yield 123-456-. setText is
	 * skipped when the text already matches.
	 */
	void setMeetingCodeHyphen()
	{
		String tempMeetingCode = netuiJoinIDEditText.getText().toString().trim().replace("-", "");
		if(!Define.IsEmpty(tempMeetingCode))
		{
			String JoinIDText = netuiJoinIDEditText.getText().toString().trim();
			if(tempMeetingCode.length() < 3)
			{
				String meetingCode = tempMeetingCode;
				if(!JoinIDText.equals(meetingCode))
				{
					netuiJoinIDEditText.setText(meetingCode);
				}
			}
			else if(tempMeetingCode.length() < 6)
			{
				String meetingCode = tempMeetingCode.substring(0, 3) + "-" + tempMeetingCode.substring(3, tempMeetingCode.length());
				if(!JoinIDText.equals(meetingCode))
				{
					netuiJoinIDEditText.setText(meetingCode);
				}
			}
			else
			{
				String meetingCode = tempMeetingCode.substring(0, 3) + "-" + tempMeetingCode.substring(3, 6) + "-" + tempMeetingCode.substring(6, tempMeetingCode.length());
				if(!JoinIDText.equals(meetingCode))
				{
					netuiJoinIDEditText.setText(meetingCode);
				}
			}
		}
	}
	
	/**
	 * Live version used while typing, with inclusive bounds, so 3 digits stay 123 and 6 digits
	 * give 123-456. When the text changes, the cursor is moved to the end of the new text 100 ms
	 * later, unless the activity was destroyed by then.
	 */
	void setMeetingCodeHyphenAdd(final String tempMeetingCode)
	{
		if(!Define.IsEmpty(tempMeetingCode))
		{
			String JoinIDText = netuiJoinIDEditText.getText().toString().trim();
			Log.e("1101", "tempMeetingCode==>" + tempMeetingCode);
			Log.e("1101", "tempMeetingCode.length()==>" + tempMeetingCode.length());
			
			if(tempMeetingCode.length() <= 3)
			{
				final String meetingCode = tempMeetingCode;
				Log.e("1101", "meetingCode==>" + meetingCode);
				Log.e("1101", "meetingCode.length()==>" + meetingCode.length());
				
				if(!JoinIDText.equals(meetingCode))
				{
					netuiJoinIDEditText.setText(meetingCode);
					
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							if(!isDestroy) netuiJoinIDEditText.setSelection(meetingCode.length());
						}
					}, 100);
				}
			}
			else if(tempMeetingCode.length() <= 6)
			{
				final String meetingCode = tempMeetingCode.substring(0, 3) + "-" + tempMeetingCode.substring(3, tempMeetingCode.length());
				if(!JoinIDText.equals(meetingCode))
				{
					netuiJoinIDEditText.setText(meetingCode);
					
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							if(!isDestroy) netuiJoinIDEditText.setSelection(meetingCode.length());
						}
					}, 100);
				}
			}
			else
			{
				final String meetingCode = tempMeetingCode.substring(0, 3) + "-" + tempMeetingCode.substring(3, 6) + "-" + tempMeetingCode.substring(6, tempMeetingCode.length());
				if(!JoinIDText.equals(meetingCode))
				{
					netuiJoinIDEditText.setText(meetingCode);
					
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							if(!isDestroy) netuiJoinIDEditText.setSelection(meetingCode.length());
						}
					}, 100);
				}
			}
		}
	}
	
	/**
	 * Loads a saved photo file through Universal Image Loader with memory and disk caching off, so
	 * a file replaced at the same path is read afresh. The image is stretched to the view's exact
	 * size in RGB_565, and a failed load shows the invite placeholder.
	 */
	void setMyPhoto(String path)
	{
		netuiJoinPhotoImgView.setBackgroundColor(0xff505050);
		ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(path), 
					netuiJoinPhotoImgView, 
					new DisplayImageOptions
						.Builder()
						.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						.cacheInMemory(false)
						.cacheOnDisk(false)
						.showImageOnFail(R.drawable.invite_photo_area)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build()
		);
	}
	
	/**
	 * Shows a freshly cropped bitmap directly, centre-cropped into the fixed-size view.
	 */
	void setMyPhoto(Bitmap bitmap)
	{
		netuiJoinPhotoImgView.setBackgroundColor(0xff505050);
		netuiJoinPhotoImgView.setImageBitmap(bitmap);
		netuiJoinPhotoImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	/**
	 * Makes one field focusable again and focuses it: 0 is the name, 1 the code and 2 the
	 * password. Focusability is the marker that ShowKeyboard and setEditTextFocusClicked read to
	 * find the active field, so initEditTextFocus must run first to clear the others.
	 */
	void setEditTextFocus(int accountCase)
	{
		switch(accountCase)
		{
		case 0 :
			netuiJoinNameEditText.setFocusableInTouchMode(true);
			netuiJoinNameEditText.requestFocus();
			break;
		case 1 :
			netuiJoinIDEditText.setFocusableInTouchMode(true);
			netuiJoinIDEditText.requestFocus();
			break;
		case 2 :
			netuiJoinPWEditText.setFocusableInTouchMode(true);
			netuiJoinPWEditText.requestFocus();
			break;
		}
	}
	
	/**
	 * Turns focusability off on all three fields, which drops focus and leaves no field marked
	 * active.
	 */
	void initEditTextFocus()
	{
		if(netuiJoinNameEditText.isFocusable()) netuiJoinNameEditText.setFocusable(false);
		if(netuiJoinIDEditText.isFocusable()) netuiJoinIDEditText.setFocusable(false);
		if(netuiJoinPWEditText.isFocusable()) netuiJoinPWEditText.setFocusable(false);
		
	}
	
	/**
	 * Does nothing while a keyboard is already marked shown, so switching fields must call
	 * HideKeyboard first.
	 */
	@SuppressLint("RtlHardcoded")
	public void ShowKeyboard()
	{
		if(!isShowKeyboard)
		{
			// Emulator path uses an in-app keyboard layer. The first focusable field, checked in
			// the order name, code, password, gets the key listener and picks the layout: the
			// letter layout for the name and the numeric layout for the other two.
			if(Define.isChromeEmulator)
			{
				isShowKeyboard = true;
				
				keyboardView.setPreviewEnabled(false);
				
				Rect rectGlobal = null;
				Keyboard mKeyboard = null;
				if(netuiJoinNameEditText.isFocusable())
				{
					mKeyboard = new Keyboard(this, R.xml.keyboard);
					keyboardView.setKeyboard(mKeyboard);
					keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, netuiJoinNameEditText, keyboardView));
                    keyboardMainLayer.setOnTouchListener(mTouchListener);
					keyboardMainLayer.setVisibility(View.VISIBLE);
					rectGlobal = Define.getGlobalVisibleRect(netuiJoinNameEditText);
				}
				else if(netuiJoinIDEditText.isFocusable())
				{
					mKeyboard = new Keyboard(this, R.xml.keyboard_num);
					keyboardView.setKeyboard(mKeyboard);
					keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, netuiJoinIDEditText, keyboardView));
                    keyboardMainLayer.setOnTouchListener(mTouchListener);
					keyboardMainLayer.setVisibility(View.VISIBLE);
					rectGlobal = Define.getGlobalVisibleRect(netuiJoinIDEditText);
				}
				else if(netuiJoinPWEditText.isFocusable())
				{
					mKeyboard = new Keyboard(this, R.xml.keyboard_num);
					keyboardView.setKeyboard(mKeyboard);
					keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, netuiJoinPWEditText, keyboardView));
                    keyboardMainLayer.setOnTouchListener(mTouchListener);
					keyboardMainLayer.setVisibility(View.VISIBLE);
					rectGlobal = Define.getGlobalVisibleRect(netuiJoinPWEditText);
				}
				
				// Centres the layer horizontally and puts its top at the field's bottom edge. With
				// a 1200 px display and a 600 px keyboard, x = 600 - 300 = 300.
				if(rectGlobal != null && mKeyboard != null)
				{
					int posX = BizCom.iDisGetWidth/2 - (mKeyboard.getMinWidth()/2);
					int posY = rectGlobal.bottom;
					keyboardMainLayer.setX(posX);
					keyboardMainLayer.setY(posY);
				}
			}
			else
			{
				// On the other path the system keyboard is forced open through InputMethodManager;
				// in pen mode a long toast is shown first.
				if(!isShowKeyboard)
				{
					if(BizCom.penController != null && BizCom.penController.isPenMode())
						Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
				}

				isShowKeyboard = true;
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}
	}
	
	public void HideKeyboard()
	{
		// The flag is cleared first so the next ShowKeyboard call is not blocked.
		isShowKeyboard = false;
		
		if(Define.isChromeEmulator)
		{
			// Emulator path hides the layer, moves it back to 0,0 and drops any unfinished drag
			// offset.
			keyboardMainLayer.setVisibility(View.GONE);
			keyboardMainLayer.setX(0);
			keyboardMainLayer.setY(0);
            keyboardTouchMarginPoint = null;
		}
		else
		{
			// Every view in this window shares one window token, so the name field's token hides
			// the keyboard whichever field was active.
			InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputManager.hideSoftInputFromWindow(netuiJoinNameEditText.getWindowToken(), 0);
		}
	}

    // Lets the on-screen keyboard layer be dragged around
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            final int eventAction = event.getAction();

            // Raw screen coordinates are used because the layer moves under the finger, so
            // view-relative values would shift as it moves. Down stores layer minus finger and
            // move adds that offset back. A layer at 300,500 touched at 350,520 gives -50,-20, and
            // a move to 400,600 then places it at 350,580.
            final PointF pt = new PointF(event.getRawX(), event.getRawY());
            switch (eventAction)
            {
                case MotionEvent.ACTION_DOWN : {
                    Log.e("1030", "keyboardMainLayer.getXY==>" + keyboardMainLayer.getX() + " ," + keyboardMainLayer.getY());
                    Log.e("1030", "pt==>" + pt.x + " ," + pt.y);

                    keyboardTouchMarginPoint = new PointF(keyboardMainLayer.getX() - pt.x, keyboardMainLayer.getY() - pt.y);
                    break;
                }
                case MotionEvent.ACTION_UP : {

                    keyboardTouchMarginPoint = null;
                    break;
                }
                case MotionEvent.ACTION_MOVE :
                    // Moves are ignored unless a down event started the drag.
                    if(keyboardTouchMarginPoint != null)
                    {

                        keyboardMainLayer.setX(pt.x + keyboardTouchMarginPoint.x);
                        keyboardMainLayer.setY(pt.y + keyboardTouchMarginPoint.y);
                    }
                    break;

                default :
                    break;
            }
            // Returning true for every event keeps the layer receiving the rest of the gesture
            // after the down event.
            return true;
        }
    };
	
	/**
	 * Button entry point: the view's tag must hold 0, 1 or 2 as text. Any other number matches no
	 * case below, and a non-numeric tag throws NumberFormatException.
	 */
	public void setEditTextFocusClicked(View v)
	{
		if(isNotActivate()) return;
		
		Define.viewClickedDelay(v);
		
		setEditTextFocusClicked(Integer.parseInt(v.getTag().toString()));
	}
	
	/**
	 * Focuses one field and shows its keyboard. A repeat tap on the field that already has a
	 * keyboard open is skipped. Otherwise the keyboard is hidden and focus cleared before the new
	 * field is focused, because ShowKeyboard returns early while isShowKeyboard is set. Moving
	 * from the name to the code or password first commits the name with the blank-to-default rule.
	 */
	public void setEditTextFocusClicked(int btnTag)
	{
		switch(btnTag)
		{
		case 0 :
			if(isShowKeyboard && netuiJoinNameEditText.isFocusable()) break;
			
			HideKeyboard();
			initEditTextFocus();
			setEditTextFocus(0);
			ShowKeyboard();
			
			break;
		case 1 :
			if(isShowKeyboard && netuiJoinIDEditText.isFocusable()) break;
			
			String tempJoinName = netuiJoinNameEditText.getText().toString().trim();
			if(Define.IsEmpty(tempJoinName)) netuiJoinNameEditText.setText(defaultNameText);
			else defaultNameText = tempJoinName;
			
			HideKeyboard();
			initEditTextFocus();
			setEditTextFocus(1);
			ShowKeyboard();
			
			break;
		case 2 :
			Log.e("1030", "000 netuiJoinNameEditText.isFocusable()==>" + netuiJoinNameEditText.isFocusable());
			Log.e("1030", "000 netuiJoinIDEditText.isFocusable()==>" + netuiJoinIDEditText.isFocusable());
			Log.e("1030", "000 netuiJoinPWEditText.isFocusable()==>" + netuiJoinPWEditText.isFocusable());
			
			if(isShowKeyboard && netuiJoinPWEditText.isFocusable()) break;
			
			String tempJoinName2 = netuiJoinNameEditText.getText().toString().trim();
			if(Define.IsEmpty(tempJoinName2)) netuiJoinNameEditText.setText(defaultNameText);
			else defaultNameText = tempJoinName2;
			
			HideKeyboard();
			initEditTextFocus();
			
			Log.e("1030", "001 netuiJoinNameEditText.isFocusable()==>" + netuiJoinNameEditText.isFocusable());
			Log.e("1030", "001 netuiJoinIDEditText.isFocusable()==>" + netuiJoinIDEditText.isFocusable());
			Log.e("1030", "001 netuiJoinPWEditText.isFocusable()==>" + netuiJoinPWEditText.isFocusable());
			
			setEditTextFocus(2);
			ShowKeyboard();
			
			Log.e("1030", "002 netuiJoinNameEditText.isFocusable()==>" + netuiJoinNameEditText.isFocusable());
			Log.e("1030", "002 netuiJoinIDEditText.isFocusable()==>" + netuiJoinIDEditText.isFocusable());
			Log.e("1030", "002 netuiJoinPWEditText.isFocusable()==>" + netuiJoinPWEditText.isFocusable());
			
			break;
		}
		
	}
	
	/**
	 * With a keyboard open the first press only closes it; with no keyboard the screen finishes
	 * cancelled.
	 */
	public void netuiJoinCancelClicked(View v)
	{
		if(isNotActivate()) return;
		
		Define.viewClickedDelay(v);
	
		if(isShowKeyboard)
		{
			HideKeyboard();
			initEditTextFocus();
		}
		else
		{
			finishActivityAnim(Activity.RESULT_CANCELED, null);
		}
	}
	
	/**
	 * Closes whichever keyboard is open and clears focus, without leaving the screen.
	 */
	public void netuiJoinKeyboardCloseClicked(View v)
	{
		if(isNotActivate()) return;
		
		Define.viewClickedDelay(v);
		
		HideKeyboard();
		initEditTextFocus();
	}

	/**
	 * Background taps only close an open keyboard.
	 */
	public void netuiJoinBGClicked(View v)
	{
		if(isNotActivate()) return;
		
		Define.viewClickedDelay(v);
		
		if(isShowKeyboard)
		{
			HideKeyboard();
			initEditTextFocus();
		}
	}
	
	public void netuiJoinPhotoClicked(View v)
	{
		if(isNotActivate()) return;
		
		Define.viewClickedDelay(v);
		
		String tempJoinName = netuiJoinNameEditText.getText().toString().trim();
		if(Define.IsEmpty(tempJoinName)) netuiJoinNameEditText.setText(defaultNameText);
		else defaultNameText = tempJoinName;
		
		HideKeyboard();
		initEditTextFocus();
		
		// The emulator path has no camera option, and a delete option appears only when a photo
		// path is stored. Button indices follow array order; for example, with a photo and no
		// emulator they are 0 camera, 1 album, 2 delete, 3 cancel.
		if(Define.IsEmpty(loginBeforeData.img))
		{
			if(Define.isChromeEmulator)
			{
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(
						Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
						new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.COMMON_CANCEL)},
						new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
					@Override
					public void onClick(CustomMessageBox popup, int which)
					{
						closeMessagePopupBox(popup);
						switch(which)
						{
						case 0 :
							// Photo screens are started for result so the crop-and-save code in
							// onActivityResult receives the chosen path.
							Intent intent = new Intent(NetUIJoinViewActivity.this, NetUIAblumViewActivity.class);
							startActivityForResultAnim(intent, REQUEST_PICTURE_ALBUM, 5);
							break;
						case 1 :
							break;
						}
					}
				});
				msgBox.show();
			}
			else
			{
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(
						Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
						new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_TAKE_PHOTO), Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.COMMON_CANCEL)},
						new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
					@Override
					public void onClick(CustomMessageBox popup, int which)
					{
						closeMessagePopupBox(popup);
						switch(which)
						{
						case 0 :
							Intent intent = new Intent(NetUIJoinViewActivity.this, CameraViewActivity.class);
							startActivityForResultAnim(intent, REQUEST_PICTURE_CAMERA, 5);
							break;
						case 1 :
							Intent intent2 = new Intent(NetUIJoinViewActivity.this, NetUIAblumViewActivity.class);
							startActivityForResultAnim(intent2, REQUEST_PICTURE_ALBUM, 5);
							break;
						case 2 :
							break;
						}
					}
				});
				msgBox.show();
			}
		}
		else
		{
			if(Define.isChromeEmulator)
			{
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(
						Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
						new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.EBEAM_MEETING_MENU_DELETE_PROFILE), Define.getLangString(R.string.COMMON_CANCEL)},
						new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
					@Override
					public void onClick(CustomMessageBox popup, int which)
					{
						closeMessagePopupBox(popup);
						switch(which)
						{
						case 0 :
							Intent intent = new Intent(NetUIJoinViewActivity.this, NetUIAblumViewActivity.class);
							startActivityForResultAnim(intent, REQUEST_PICTURE_ALBUM, 5);
							break;
						case 1 :
							initStreamUserPhotoData();
							break;
						case 2 :
							break;
						}
					}
				});
				msgBox.show();
			}
			else
			{
				CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(
						Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
						new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_TAKE_PHOTO), Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.EBEAM_MEETING_MENU_DELETE_PROFILE), Define.getLangString(R.string.COMMON_CANCEL)},
						new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
				msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
					@Override
					public void onClick(CustomMessageBox popup, int which)
					{
						closeMessagePopupBox(popup);
						switch(which)
						{
						case 0 :
							Intent intent = new Intent(NetUIJoinViewActivity.this, CameraViewActivity.class);
							startActivityForResultAnim(intent, REQUEST_PICTURE_CAMERA, 5);
							break;
						case 1 :
							Intent intent2 = new Intent(NetUIJoinViewActivity.this, NetUIAblumViewActivity.class);
							startActivityForResultAnim(intent2, REQUEST_PICTURE_ALBUM, 5);
							break;
						case 2 :
							initStreamUserPhotoData();
							break;
						case 3 :
							break;
						}
					}
				});
				msgBox.show();
			}
		}
	}
	
	/**
	 * Validates the form, records it and opens the connect screen, whose answer returns to
	 * onActivityResult under REQUEST_STREAM_JOIN_CONNECT.
	 */
	public void netuiJoinStartClicked(View v)
	{
		if(isNotActivate()) return;
		
		Define.viewClickedDelay(v);
		
		HideKeyboard();
		initEditTextFocus();
		
		final String userName = netuiJoinNameEditText.getText().toString().trim();
		// Hyphens are removed from the code, so 123-456-789 becomes 123456789.
		final String meetingCode = netuiJoinIDEditText.getText().toString().trim().replace("-", "");
		final String meetingPW = netuiJoinPWEditText.getText().toString().trim();
		
		// Server mode 2 needs only a name; the code and cookie come from the local Stream table.
		if(StreamDefine.Broadcasts_Server == 2)
		{
			// An empty name shows a toast and opens the name field for typing instead of starting.
			if(Define.IsEmpty(userName))
			{
				Define.showMessageToast(this, Define.getLangString(R.string.SUBMENU_GALLERY_BOOKCASE_MSG_INPUT_NAME));
				setEditTextFocus(0);
				ShowKeyboard();
			}
			else
			{
				BizCom.streamdbController.sharedDBController();
				
				// Single quotes in the name are doubled for the SQL literal, so a'b is queried as
				// a''b. DISTINCT can still return several rows; only the first is used.
				String msg = String.format(Locale.US, "SELECT DISTINCT MeetingCode, MeetingCookie FROM Stream WHERE UserName='%s' AND SvrIP='%s'", userName.replace("'", "''"), StreamDefine.WEBLOGIN_IP);
				DataTable streamDt = BizCom.streamdbController.ExecuteQuery(msg);
				if(streamDt.rows.size() > 0)
				{
					// A stored row means an earlier session for this name and server, so its code
					// and cookie are reused and isRecycling is sent as true.
					isMeetingRecycling = true;
					
					List<String> row = streamDt.rows.get(0);
					loginBeforeData.nm = userName;
					loginBeforeData.mt = "";
					loginBeforeData.mc = row.get(0);
					loginBeforeData.mp = meetingPW;
					loginBeforeData.c = row.get(1);
					loginBeforeData.id = StreamDefine.makeMD5(userName, 1L);
				}
				else
				{
					// With no stored row, the nine-zero code marks that no code is known and the
					// cookie is blank.
					isMeetingRecycling = false;
					loginBeforeData.nm = userName;
					loginBeforeData.mt = "";
					loginBeforeData.mc = "000000000";
					loginBeforeData.mp = meetingPW;
					loginBeforeData.c = "";
					loginBeforeData.id = StreamDefine.makeMD5(userName, 1L);
				}
				// The record is saved, with true here where the photo paths pass false, before the
				// connect screen is started.
				StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, true);
				
				
				Intent intent = new Intent(this, StreamConnectViewActivity.class);
				// connectMode 3 and isRecycling are passed in both branches; isLink is false here
				// and true in the typed-code branch.
				intent.putExtra("connectMode", 3);
				intent.putExtra("isLink", false);
				intent.putExtra("isRecycling", isMeetingRecycling);
				startActivityForResultAnim(intent, REQUEST_STREAM_JOIN_CONNECT, 5);
			}
		}
		else
		{
			if(Define.IsEmpty(userName))
			{
				Define.showMessageToast(this, Define.getLangString(R.string.SUBMENU_GALLERY_BOOKCASE_MSG_INPUT_NAME));
				setEditTextFocusClicked(0);
			}
			else if(Define.IsEmpty(meetingCode) || meetingCode.length() != 9) 
			{
				Define.showMessageToast(this, Define.getLangString(R.string.EQUIL_SERVER_ERROR_MEETINGCODE));
				setEditTextFocusClicked(1);
			}
			else
			{
				BizCom.streamdbController.sharedDBController();
				
				// Same lookup as above, also matched on the typed code, reading only the cookie.
				String msg = String.format(Locale.US, "SELECT DISTINCT MeetingCookie FROM Stream WHERE UserName='%s' AND MeetingCode='%s' AND SvrIP='%s'", userName.replace("'", "''"), meetingCode, StreamDefine.WEBLOGIN_IP);
				DataTable streamDt = BizCom.streamdbController.ExecuteQuery(msg);
				if(streamDt.rows.size() > 0)
				{
					isMeetingRecycling = true;
					
					List<String> row = streamDt.rows.get(0);
					loginBeforeData.nm = userName;
					loginBeforeData.mt = "";
					loginBeforeData.mc = meetingCode;
					loginBeforeData.mp = meetingPW;
					loginBeforeData.c = row.get(0);
					loginBeforeData.id = StreamDefine.makeMD5(userName, 1L);
				}
				else
				{
					isMeetingRecycling = false;
					loginBeforeData.nm = userName;
					loginBeforeData.mt = "";
					loginBeforeData.mc = meetingCode;
					loginBeforeData.mp = meetingPW;
					loginBeforeData.c = "";
					loginBeforeData.id = StreamDefine.makeMD5(userName, 1L);
				}
				StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, true);
				
				
				Intent intent = new Intent(this, StreamConnectViewActivity.class);
				intent.putExtra("connectMode", 3);
				intent.putExtra("isLink", true);
				intent.putExtra("isRecycling", isMeetingRecycling);
				startActivityForResultAnim(intent, REQUEST_STREAM_JOIN_CONNECT, 5);
			}
		}
	}

	/**
	 * Clears only the stored path and the shown image, saving the record; the icon file on disk is
	 * left in place.
	 */
	public void initStreamUserPhotoData()
	{
		loginBeforeData.img = "";
		StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
		
		// A colour with alpha 0 removes the solid backdrop that the photo setters apply.
		netuiJoinPhotoImgView.setBackgroundColor(0x00ffffff);
		netuiJoinPhotoImgView.setImageResource(R.drawable.scrapbook_meeting_m_profile_pic);
	}
	
	
	
	/**
	 * Shows a progress view, which also blocks taps through isShowProgress, then writes the new
	 * book file on AsyncTask's serial executor. The task is given the title, the code, the value 1
	 * and the default note skin.
	 */
	void makeStreamNewBookFileToDrawView(String _meetingTitle, String _meetingCode)
	{
		mProgressView = showOnlyProgress();
		mProgressView.showProgress();
		
		StreamNewBookFileWriteTask writeTask = new StreamNewBookFileWriteTask(NetUIJoinViewActivity.this, _meetingTitle, _meetingCode, 1, Define.settingData.setting_Note_defaultSkin);
		writeTask.setOnDataListener(new StreamNewBookFileWriteTask.OnDataListener() {
			@Override
			public void onResultFail()
			{
				// Callbacks may arrive after the screen is gone, so each one checks isDestroy
				// first.
				if(!isDestroy)
				{
					stopLoadingProgress(mProgressView);
					
					// On failure the socket task is closed, and confirming the message deletes the
					// half-created book and finishes cancelled.
					StreamDefine.closeSocketTask();
					
					CustomMessageBox msgBox = makeMessagePopupBox(
							Define.getLangString(R.string.EQUIL_STREAMING),
							Define.getLangString(R.string.EQUIL_UPLOAD_FAILED),
							new String[]{Define.getLangString(R.string.COMMON_OK)},
							new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
					msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
						@Override
						public void onClick(CustomMessageBox popup, int which)
						{
							closeMessagePopupBox(popup);
							switch(which)
							{
							case 0 :
								deleteCurrentBook();
								break;
							}
						}
					});
					msgBox.show();
				}
			}
			@Override
			public void onResultSuccess()
			{
				if(!isDestroy)
				{
					stopLoadingProgress(mProgressView);
					
					// Success finishes with RESULT_OK and isGoStore false, the same extra the
					// update prompt sets to true.
					Intent intent = new Intent();
					intent.putExtra("isGoStore", false);
					finishActivityAnim(Activity.RESULT_OK, intent);
				}
			}
		});
		writeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

    /**
     * Removes the current book's data and its folder entry at OffSet, clears the board's modified
     * flag, saves the folder list, then closes this screen cancelled.
     */
    void deleteCurrentBook()
    {
        long bookId = BizCom.gFolder.GetCurrentBookId();

        BizCom.DeleteBookData(bookId);

        BizCom.gFolder.Delete(BizCom.gFolder.OffSet);

        BizCom.gBoard.boardModified = false;
        BizCom.SaveFoldersData();

		finishActivityAnim(Activity.RESULT_CANCELED, null);
    }
	
	/**
	 * True while a child screen is starting, an animation runs, a message box or progress view is
	 * up, or the first-focus setup has not run; every click handler returns at once in that case.
	 */
	boolean isNotActivate()
	{
		boolean isRtn = false;
		
		if(isStartActivity)
			isRtn = true;
		
		if(isAnimation)
			isRtn = true;
		
		if(isShowMessageBox)
			isRtn = true;
		
		if(isShowProgress)
			isRtn = true;
		
		if(isFirstActivitFocus)
			isRtn = true;
		
		return isRtn;
	}
	
	/**
	 * Wrappers that pass an empty title or an empty message to makeMessagePopupBox.
	 */
	CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation)
	{
		return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
	}
	
	CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation)
	{
		return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
	}
	
	/**
	 * Sets isShowMessageBox on creation, so taps stay blocked until closeMessagePopupBox clears
	 * it; every button listener in this class calls that first.
	 */
	CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation)
	{
		isShowMessageBox = true;
				
		CustomMessageBox popup = new CustomMessageBox(this, _btnText, _btnColor);
		popup.setTitle(_msgTitle);
		popup.setText(_msgContent);
		popup.setCancelable(true);
		popup.setButtonOrientation(orientation);
		return popup;
	}
	
	void closeMessagePopupBox(CustomMessageBox msgBox)
	{
		isShowMessageBox = false;
		
		msgBox.dismiss();
	}
	
	/**
	 * Marks progress as shown on creation; stopLoadingProgress clears the flag and dismisses the
	 * view when one exists.
	 */
	LoadingProgressView showOnlyProgress()
	{
		isShowProgress = true;
		
		return new LoadingProgressView(this, getApplicationContext());
	}
	
	void stopLoadingProgress(LoadingProgressView progressView)
	{
		isShowProgress = false;
		
		if(progressView != null)
		{
			progressView.dismiss();
		}
	}
	
	
	/**
	 * Sets isStartActivity before launching, so further taps and back are ignored until
	 * onActivityResult clears it. The mode travels in the showAnimMode extra, the key this screen
	 * reads from its own intent. overridePendingTransition is called right after
	 * startActivityForResult, where Android applies it to that transition.
	 */
	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode)
	{
		isStartActivity = true;
		
		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		
		intent.putExtra("showAnimMode", showAnimMode);
				
		startActivityForResult(intent, requestCode);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
	/**
	 * Uses the mode this screen was opened with to choose the finish transition. The result is set
	 * before finish so the caller receives it.
	 */
	void finishActivityAnim(int resultCode, Intent intent)
	{
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
}
