/*
 * Runs the host setup screen for a streamed meeting: it collects a host name, a meeting title, an
 * optional numeric password and an optional square profile photo. Then it hands off to
 * StreamConnectViewActivity, and after a successful connect it either writes a new book or
 * rewrites the current book. In the rewrite case it uploads the file and announces its URL as a
 * file packet before finishing with a result. Most one-time setup, including loading
 * loginBeforeData, waits for the first onWindowFocusChanged. Until that has happened,
 * isNotActivate() makes every click handler do nothing. The flags isStartActivity,
 * isShowMessageBox, isShowProgress and isAnimation gate input in the same way while a child
 * screen, dialog or progress is up.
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
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.php.StreamUploadFile;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.common.pnfDocCommon;
import com.nortenix.app.stream.connect.StreamConnectViewActivity;
import com.nortenix.app.stream.file.StreamCollectionBookFileWriteTask;
import com.nortenix.app.stream.file.StreamNewBookFileWriteTask;
import com.nortenix.app.stream.login.StreamLoginAfterData;
import com.nortenix.app.stream.login.StreamLoginBeforeData;
import com.nortenix.app.stream.profile.NetUIAblumViewActivity;
import com.nortenix.app.stream.socket.DoSendPacketWrite;
import com.nortenix.app.subview.camera.CameraViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.ui.widget.BasicOnKeyboardActionListener;
import lib.ui.widget.CustomKeyboard;
import lib.ui.widget.CustomMessageBox;

/**
 * A recreated instance is finished in onCreate rather than rebuilt. So every field below starts
 * from its initializer on a fresh launch and is filled again from the intent and stored login
 * data.
 */
public class NetUIHostViewActivity extends Activity {
    /**
     * Registered with this activity in activityInitData and removed again in onDestroy.
     */
    private PNFActivityManager am = PNFActivityManager.getInstance();

    /**
     * Request codes passed to startActivityForResultAnim; each one picks a branch in
     * onActivityResult. They widen from byte to int at the call, so only their values matter.
     */
    final byte REQUEST_PICTURE_CAMERA = 0;
    final byte REQUEST_PICTURE_ALBUM = 1;
    final byte REQUEST_STREAM_HOST_CONNECT = 2;
    /**
     * Compared against File.length() of the temporary upload file. This is 100,000,000 bytes in
     * decimal units, which fits in an int and is promoted to long for the comparison.
     */
    final int LIMIT_FILE_SIZE = 100000000; // 100MB in bytes

    FrameLayout netuiHostMainLayer, keyboardMainLayer;
    ScrollView netuiHostScrollView;
    ExEditText netuiHostNameEditText;
    ImageView netuiHostPhotoImgView;
    Button netuiHostPhotoBtnView;
    ExEditText netuiHostTitleEditText;
    ExEditText netuiHostPWEditText;
    CustomKeyboard keyboardView = null;

    StreamLoginBeforeData loginBeforeData = null;

    /**
     * Offset from the finger's raw screen position to the floating keyboard's top-left corner, set
     * on ACTION_DOWN. Null means no drag is in progress, so ACTION_MOVE is ignored.
     */
    PointF keyboardTouchMarginPoint = null;
    /**
     * Measured size of the photo view, read once after the first layout pass, when
     * getWidth()/getHeight() are no longer zero.
     */
    int photoFrameWidth = 0;
    int photoFrameHeight = 0;

    /**
     * Read from the launching intent. After a successful connect it decides between writing a
     * brand-new book and rewriting the current one.
     */
    boolean isNewBookMake = false;
    /**
     * Passed as the paper type to StreamNewBookFileWriteTask when a new book is made.
     */
    int selectHostPaper = 1;
    int savegFolderOffset = 0;

    /**
     * Set from the title field, or the default title if blank, when Start is pressed. Read again
     * in onActivityResult after the connect screen returns.
     */
    String meetingBookTitle = "";
    /**
     * Captured from the current book in activityInitData. It is the book rewritten and uploaded on
     * the collection path.
     */
    long selectBookID = 0;
    String errorMSG = "";

    /**
     * Last non-blank name and title. Whenever a field is committed and found blank after trim, it
     * gets this value back; otherwise the trimmed text becomes the new default.
     */
    String defaultNameText = "";
    String defaultTitleText = "";

    /**
     * Animation mode received as the "showAnimMode" extra. It is reused to pick the exit animation
     * in finishActivityAnim.
     */
    int showActivityMode = 0;
    /**
     * True while either the in-app keyboard layer or the system soft input has been requested.
     * Cleared only by HideKeyboard.
     */
    boolean isShowKeyboard = false;
    /**
     * Set by startActivityForResultAnim and cleared at the top of onActivityResult. While set,
     * clicks and Back are ignored.
     */
    boolean isStartActivity = false;
    boolean isAnimation = false;
    boolean isShowMessageBox = false;
    boolean isShowProgress = false;
    /**
     * Stays true until the first onWindowFocusChanged has run the one-time setup. isNotActivate()
     * reads it to block clicks before loginBeforeData exists.
     */
    boolean isFirstActivitFocus = true;
    boolean isHasFocus = false;
    /**
     * Set in onDestroy. The write-task, upload and delayed callbacks check it so that they skip
     * dialogs and finishing once the activity is gone.
     */
    boolean isDestroy = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The pen controller is optional, hence the null check before clearing its return object.
        BizCom.onResumeMsg(getApplicationContext());

        if (BizCom.penController != null)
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
        // Flag first, so any async callback that arrives after teardown sees it and does nothing.
        isDestroy = true;
        am.removeActivity(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Commits the name field: blank text is replaced by the last default, and non-blank
        // trimmed text becomes the new default. For example, clearing the name and leaving the app
        // puts the previous name back. The same commit rule is repeated for the title and at every
        // other point where editing ends.
        String tempHostName = netuiHostNameEditText.getText().toString().trim();
        if (Define.IsEmpty(tempHostName)) {
            netuiHostNameEditText.setText(defaultNameText);
        } else {
            defaultNameText = tempHostName;
        }

        String tempMeetingTitle = netuiHostTitleEditText.getText().toString().trim();
        if (Define.IsEmpty(tempMeetingTitle)) {
            netuiHostTitleEditText.setText(defaultTitleText);
        } else {
            defaultTitleText = tempMeetingTitle;
        }

        // Leaving the app closes whichever keyboard is up and leaves none of the three fields
        // focusable.
        HideKeyboard();
        initEditTextFocus();
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Recorded on every call because onBackPressed only acts while the window has focus.
        isHasFocus = hasFocus;
        // Runs only once. View sizes are valid here and not in onCreate, and the stored login data
        // is loaded here as well. That is why click handlers are blocked until this block has run.
        if (isFirstActivitFocus) {
            isFirstActivitFocus = false;

            // Pinning the image view to its measured size keeps later stretched or center-cropped
            // photos from resizing the layout. The view stays anchored right and vertically
            // centred.
            photoFrameWidth = netuiHostPhotoImgView.getWidth();
            photoFrameHeight = netuiHostPhotoImgView.getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(photoFrameWidth, photoFrameHeight);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            netuiHostPhotoImgView.setLayoutParams(params);

            // The saved mt, mc and mp values are blanked only in memory. They are written back,
            // with new values, when Start is pressed.
            loginBeforeData = StreamDefine.loadStreamLoginBeforeData(getApplicationContext());
            loginBeforeData.mt = "";// meeting title
            loginBeforeData.mc = "";// meeting code
            loginBeforeData.mp = "";// meeting passwd

            // A stored photo path is shown only if the file still exists. Otherwise the path is
            // cleared and the cleared data is saved, so the stale path is not tried again.
            if (!Define.IsEmpty(loginBeforeData.img)) {
                File photoFile = new File(loginBeforeData.img);
                if (photoFile.exists()) {
                    setMyPhoto(loginBeforeData.img);
                } else {
                    loginBeforeData.img = "";
                    StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
                }
            }

            // With no saved name, the device model becomes the default name. Only one separator
            // kind is replaced: a model "AB-12" becomes "AB 12", and "A.B-1" becomes "A.B 1"
            // because the '-' branch wins and dots are left alone.
            if (Define.IsEmpty(loginBeforeData.nm)) {
                String defaultName = Build.MODEL;
                if (defaultName.contains("-")) {
                    defaultName = defaultName.replace("-", " ");
                } else if (defaultName.contains(".")) {
                    defaultName = defaultName.replace(".", " ");
                }
                defaultNameText = defaultName;
            } else {
                defaultNameText = loginBeforeData.nm;
            }
            netuiHostNameEditText.setText(defaultNameText);

            // The default title is "Meeting_" followed by eight digits for year, month and day,
            // formatted with a fixed Korean locale so the digits do not vary with the device
            // locale.
            SimpleDateFormat mSimpleDateFormat = Define.getSimpleDateFormat("yyyyMMdd", Locale.KOREA);
            Date currentTime = new Date();
            defaultTitleText = "Meeting_" + mSimpleDateFormat.format(currentTime);
            netuiHostTitleEditText.setText(defaultTitleText);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a child screen is open or an animation runs, and also before the
        // window has focus. It only cancels once the first-focus setup has finished.
        if (!isStartActivity && !isAnimation) {
            if (isHasFocus) {
                if (!isFirstActivitFocus)
                    finishActivityAnim(RESULT_CANCELED, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so that no options menu opens; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared before any branch so that input unblocks even for unknown request codes or
        // cancelled results.
        isStartActivity = false;
        if (requestCode == REQUEST_PICTURE_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The camera screen returns a file path. A missing or empty extra leaves the
                // current photo untouched.
                String cameraImagePath = Define.getStringExtras(data, "cameraImagePath", "");
                if (!Define.IsEmpty(cameraImagePath)) {
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inDither = true;
                        opt.inPreferQualityOverSpeed = true;
                        // The decode is downsampled toward a 160x160 target. The sample size comes
                        // from StreamDefine for this path, so large photos are not decoded at full
                        // size.
                        opt.inSampleSize = StreamDefine.imageDecodePath(getApplicationContext(), cameraImagePath, 160,
                                160);
                        Bitmap cameraBitmap = Define.getMediastoreImage(cameraImagePath, opt);
                        if (cameraBitmap != null) {
                            int cameraWid = cameraBitmap.getWidth();
                            int cameraHei = cameraBitmap.getHeight();
                            int cameraCenX = cameraWid / 2;
                            int cameraCenY = cameraHei / 2;

                            Bitmap myPhotoBitmap;
                            // Crops the largest centred square. For a 400x300 bitmap the side is
                            // 300, x = 200 - 150 = 50 and y = 150 - 150 = 0. For 300x400 the side
                            // is 300, x = 0 and y = 50.
                            if (cameraBitmap.getWidth() > cameraBitmap.getHeight()) { // landscape
                                myPhotoBitmap = Bitmap.createBitmap(cameraBitmap, cameraCenX - (cameraHei / 2), cameraCenY - (cameraHei / 2), cameraHei, cameraHei);
                            } else {
                                myPhotoBitmap = Bitmap.createBitmap(cameraBitmap, cameraCenX - (cameraWid / 2), cameraCenY - (cameraWid / 2), cameraWid, cameraWid);
                            }

                            if (myPhotoBitmap != null) {
                                // The icon file is always written at the path from
                                // BizCom.createUserIconPath(), and any earlier icon there is
                                // deleted first.
                                File myPhotoFile = BizCom.createUserIconPath();
                                if (myPhotoFile.exists())
                                    myPhotoFile.delete();

                                // JPEG at quality 100. The stream is closed before the result is
                                // checked, and an IO failure here lands in the catch below.
                                FileOutputStream fOut = new FileOutputStream(myPhotoFile);
                                boolean isCompressed = myPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();
                                // The new path is stored and saved only when compression
                                // succeeded. A failed compress clears the saved photo and shows
                                // the placeholder instead.
                                if (isCompressed) {
                                    loginBeforeData.img = myPhotoFile.toString();
                                    setMyPhoto(myPhotoBitmap);
                                    StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
                                } else {
                                    initStreamUserPhotoData();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during decode, crop or write resets the profile photo to
                        // the default picture.
                        initStreamUserPhotoData();
                        Log.e("error", "NetUIHostViewActivity REQUEST_PICTURE_CAMERA Exception : " + e);
                    }
                }
            }
        } else if (requestCode == REQUEST_PICTURE_ALBUM) {
            if (resultCode == RESULT_OK) {
                // The album result uses the same decode, centre-crop and save pipeline as the
                // camera result, but reads the "albumImagePath" extra.
                String albumImagePath = Define.getStringExtras(data, "albumImagePath", "");
                if (!Define.IsEmpty(albumImagePath)) {
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inDither = true;
                        opt.inPreferQualityOverSpeed = true;
                        opt.inSampleSize = StreamDefine.imageDecodePath(getApplicationContext(), albumImagePath, 160,
                                160);
                        Bitmap albumBitmap = Define.getMediastoreImage(albumImagePath, opt);
                        if (albumBitmap != null) {
                            int albumWid = albumBitmap.getWidth();
                            int albumHei = albumBitmap.getHeight();
                            int albumCenX = albumWid / 2;
                            int albumCenY = albumHei / 2;

                            Bitmap myPhotoBitmap;
                            if (albumBitmap.getWidth() > albumBitmap.getHeight()) { // landscape
                                myPhotoBitmap = Bitmap.createBitmap(albumBitmap, albumCenX - (albumHei / 2), albumCenY - (albumHei / 2), albumHei, albumHei);
                            } else {
                                myPhotoBitmap = Bitmap.createBitmap(albumBitmap, albumCenX - (albumWid / 2), albumCenY - (albumWid / 2), albumWid, albumWid);
                            }

                            if (myPhotoBitmap != null) {
                                File myPhotoFile = BizCom.createUserIconPath();
                                if (myPhotoFile.exists())
                                    myPhotoFile.delete();

                                FileOutputStream fOut = new FileOutputStream(myPhotoFile);
                                boolean isCompressed = myPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.close();
                                if (isCompressed) {
                                    loginBeforeData.img = myPhotoFile.toString();
                                    setMyPhoto(myPhotoBitmap);
                                    StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
                                } else {
                                    initStreamUserPhotoData();
                                }
                            }
                        }
                    } catch (Exception e) {
                        initStreamUserPhotoData();
                        Log.e("error", "NetUIHostViewActivity REQUEST_PICTURE_ALBUM Exception : " + e);
                    }
                }
            }
        } else if (requestCode == REQUEST_STREAM_HOST_CONNECT) {
            if (resultCode == RESULT_OK) {
                // If "result" is missing it defaults to 1. Then 0 means connected, 1 shows the
                // not-enough-parameters message, and any other value reads the error extras.
                int result = Define.getIntExtras(data, "result", 1);
                if (result == 0) {
                    // On success, a new book is written with the chosen title and paper type.
                    // Otherwise the current book is rewritten and uploaded with the id and mc from
                    // the post-login data.
                    if (isNewBookMake) {
                        makeStreamNewBookFileToDrawView(meetingBookTitle, selectHostPaper);
                    } else {
                        StreamLoginAfterData loginAfterData = StreamDefine.loadStreamLoginAfterData(getApplicationContext());
                        makeStreamCollectionBookFileToDrawView(selectBookID, meetingBookTitle, loginAfterData.id, loginAfterData.mc);
                    }
                } else if (result == 1) {
                    // The only button, index 0, closes the dialog and finishes the screen as
                    // cancelled.
                    CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING),
                            Define.getLangString(R.string.EQUIL_NOT_ENOUGH_PARAM), new String[]{Define.getLangString(R.string.COMMON_OK)},
                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                        @Override
                        public void onClick(CustomMessageBox popup, int which) {
                            closeMessagePopupBox(popup);
                            switch (which) {
                                case 0:
                                    finishActivityAnim(RESULT_CANCELED, null);
                                    break;
                            }
                        }
                    });
                    msgBox.show();
                } else {
                    String errorRtn = Define.getStringExtras(data, "errorRtn", "");
                    // errorDesc defaults to "fail" and is only logged. The message shown depends
                    // on errorRtn, and on errorMSG for emergency messages.
                    String errorDesc = Define.getStringExtras(data, "errorDesc", "fail");
                    String errorMSG = Define.getStringExtras(data, "errorMSG", "");
                    Log.e("webapi", "errorRtn==>" + errorRtn);
                    Log.e("webapi", "errorDesc==>" + errorDesc);
                    Log.e("webapi", "errorMSG==>" + errorMSG);

                    boolean isNeedUpdate = false;
                    String msg;
                    // Matching is by substring and the first branch that matches wins. The five
                    // session and parameter codes share one message, and any unlisted code falls
                    // through to a generic text.
                    if (errorRtn.contains("NeedUsrCookie") || errorRtn.contains("WrongUsrCookie") || errorRtn.contains("NotEnoughParam") || errorRtn.contains("CreateGrupTable") || errorRtn.contains("CreateUsrCookie")) {
                        msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_DUPNAME);
                    } else if (errorRtn.contains("WrongMeetingPw")) {
                        msg = Define.getLangString(R.string.EQUIL_STREAMING_PASS_WRONG);
                    } else if (errorRtn.contains("WrongMeetingCode")) {
                        msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_MEETINGCODE);
                    } else if (errorRtn.contains("OwnerNack")) {
                        msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_HOST);
                    } else if (errorRtn.contains("FullUsrConnected")) {
                        msg = Define.getLangString(R.string.EQUIL_SERVER_ERROR_FULLUSRCONNECTED);
                    } else if (errorRtn.contains("EmergencyMsg")) {
                        // For an emergency code, the server-supplied text is shown as it is.
                        msg = errorMSG;
                    } else if (errorRtn.contains("NeedUpdate")) {
                        msg = Define.getLangString(R.string.APPUPDATE_MSG_1, "") + "\n" + Define.getLangString(R.string.APPUPDATE_MSG_2);
                        isNeedUpdate = true;
                    } else {
                        msg = Define.getLangString(R.string.T02_INAPP_022);
                    }

                    // The update dialog has two buttons. Index 0 cancels; index 1 finishes with
                    // RESULT_OK, isGoStore true and isResultSuccess false.
                    if (isNeedUpdate) {
                        CustomMessageBox msgBox = makeMessagePopupBoxOnlyMessage(msg, new String[]{Define.getLangString(R.string.APPUPDATE_MSG_3), Define.getLangString(R.string.APPUPDATE_MSG_4)},
                                new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                        msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                            @Override
                            public void onClick(CustomMessageBox popup, int which) {
                                closeMessagePopupBox(popup);
                                switch (which) {
                                    case 0:
                                        finishActivityAnim(RESULT_CANCELED, null);
                                        break;
                                    case 1:
                                        Intent intent = new Intent();
                                        intent.putExtra("isGoStore", true);
                                        intent.putExtra("isResultSuccess", false);
                                        finishActivityAnim(RESULT_OK, intent);
                                        break;
                                }
                            }

                        });
                        msgBox.show();
                    } else {
                        // Every other error shows one OK button, which finishes the screen as
                        // cancelled.
                        CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING), msg,
                                new String[]{Define.getLangString(R.string.COMMON_OK)}, new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                        msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                            @Override
                            public void onClick(CustomMessageBox popup, int which) {
                                closeMessagePopupBox(popup);
                                switch (which) {
                                    case 0:
                                        finishActivityAnim(RESULT_CANCELED, null);
                                        break;
                                }
                            }
                        });
                        msgBox.show();
                    }
                }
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
        // A non-null saved state means the system is recreating the screen. It is closed at once,
        // so the screen always starts from a fresh launch with its intent extras.
        if (savedInstanceState != null) {
            finish();
        } else {
            activityInitData();
        }
    }

    void activityInitData() {
        Define.setDisplayOrientation(this, 1);
        am.addActivity(this);

        Intent intent = getIntent();
        // Animation mode, new-book flag and folder offset come from the launching intent, with
        // defaults 0, false and 0.
        showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
        isNewBookMake = Define.getBooleanExtras(intent, "isNewBookMake", false);
        savegFolderOffset = Define.getIntExtras(intent, "gFolderOffset", 0);

        setContentView(R.layout.netuihostview);

        netuiHostMainLayer = (FrameLayout) findViewById(R.id.netuiHostMainLayer);
        netuiHostScrollView = (ScrollView) findViewById(R.id.netuiHostScrollView);
        netuiHostNameEditText = (ExEditText) findViewById(R.id.netuiHostNameEditText);
        netuiHostPhotoImgView = (ImageView) findViewById(R.id.netuiHostPhotoImgView);
        netuiHostPhotoBtnView = (Button) findViewById(R.id.netuiHostPhotoBtnView);
        netuiHostTitleEditText = (ExEditText) findViewById(R.id.netuiHostTitleEditText);
        netuiHostPWEditText = (ExEditText) findViewById(R.id.netuiHostPWEditText);
        keyboardMainLayer = (FrameLayout) findViewById(R.id.keyboardMainLayer);
        keyboardView = (CustomKeyboard) findViewById(R.id.keyboardView);

        // The panel takes one sixth of the display width when isChromeEmulator is set and one
        // third otherwise, pinned right and bottom. On a 1920-wide display that is 320 or 640
        // pixels.
        if (Define.isChromeEmulator) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BizCom.iDisGetWidth / 6, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            netuiHostMainLayer.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BizCom.iDisGetWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            netuiHostMainLayer.setLayoutParams(params);
        }

        // Name is capped at 20 characters, title at 28 and password at 10. The password field also
        // gets the numeric filter, so it can only hold digits, which the Start check relies on.
        netuiHostNameEditText.setFilters(new InputFilter[]{Define.specialCharacterFilterLength, new InputFilter.LengthFilter(20)});
        netuiHostTitleEditText.setFilters(new InputFilter[]{Define.specialCharacterFilterLength, new InputFilter.LengthFilter(28)});
        netuiHostPWEditText.setFilters(new InputFilter[]{Define.numberfilterNameLength, new InputFilter.LengthFilter(10)});

        // The current book id is taken once at creation. The collection path rewrites this book
        // even if the current book changes later.
        selectBookID = BizCom.gFolder.GetCurrentBookId();
        StreamDefine.loadBroadcastsServerData(getApplicationContext());
        StreamDefine.checkPrivateServer(getApplicationContext());

        setDataListener();
    }

    /**
     * Drags the floating keyboard layer. With the layer at (100,500) and ACTION_DOWN at (150,520),
     * the offset is (-50,-20), so moving the finger to (300,600) places the layer at (250,580).
     * Raw coordinates are used so the math does not depend on the layer's own moving position.
     * Returning true keeps the whole gesture for this listener.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            PointF pt = new PointF(event.getRawX(), event.getRawY());
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    Log.e("1030", "keyboardMainLayer.getXY==>" + keyboardMainLayer.getX() + " ," + keyboardMainLayer.getY());
                    Log.e("1030", "pt==>" + pt.x + " ," + pt.y);
                    keyboardTouchMarginPoint = new PointF(keyboardMainLayer.getX() - pt.x, keyboardMainLayer.getY() - pt.y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (keyboardTouchMarginPoint != null) {
                        keyboardMainLayer.setX(pt.x + keyboardTouchMarginPoint.x);
                        keyboardMainLayer.setY(pt.y + keyboardTouchMarginPoint.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    keyboardTouchMarginPoint = null;
                    break;
            }
            return true;
        }
    };

    void setDataListener() {
        // Touching the scroll area commits both fields and closes the keyboard. It returns false
        // so that the scroll view still handles the touch.
        netuiHostScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String tempHostName = netuiHostNameEditText.getText().toString().trim();
                if (Define.IsEmpty(tempHostName)) {
                    netuiHostNameEditText.setText(defaultNameText);
                } else {
                    defaultNameText = tempHostName;
                }

                String tempMeetingTitle = netuiHostTitleEditText.getText().toString().trim();
                if (Define.IsEmpty(tempMeetingTitle)) {
                    netuiHostTitleEditText.setText(defaultTitleText);
                } else {
                    defaultTitleText = tempMeetingTitle;
                }

                HideKeyboard();
                initEditTextFocus();
                return false;
            }
        });
        // For the name field only Done and Back act. Each commits the name under the
        // blank-restores-default rule, closes the keyboard and clears focusability.
        netuiHostNameEditText.setOnDataListener(new ExEditText.OnDataListener() {
            @Override
            public void onResultFocus(boolean isFocus) {
            }

            @Override
            public void onResultTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onResultAfterTextChanged(Editable s) {
            }

            @Override
            public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onResultNextPressed() {
            }

            @Override
            public void onResultSearchPressed() {
            }

            @Override
            public void onResultDonePressed() {
                String tempHostName = netuiHostNameEditText.getText().toString().trim();
                if (Define.IsEmpty(tempHostName)) {
                    netuiHostNameEditText.setText(defaultNameText);
                } else {
                    defaultNameText = tempHostName;
                }
                HideKeyboard();
                initEditTextFocus();
            }

            @Override
            public void onResultBackPressed() {
                String tempHostName = netuiHostNameEditText.getText().toString().trim();
                if (Define.IsEmpty(tempHostName)) {
                    netuiHostNameEditText.setText(defaultNameText);
                } else {
                    defaultNameText = tempHostName;
                }
                HideKeyboard();
                initEditTextFocus();
            }
        });
        // The title field follows the same Done/Back pattern as the name field, using
        // defaultTitleText.
        netuiHostTitleEditText.setOnDataListener(new ExEditText.OnDataListener() {
            @Override
            public void onResultFocus(boolean isFocus) {
            }

            @Override
            public void onResultTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onResultAfterTextChanged(Editable s) {
            }

            @Override
            public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onResultNextPressed() {
            }

            @Override
            public void onResultSearchPressed() {
            }

            @Override
            public void onResultDonePressed() {
                String tempMeetingTitle = netuiHostTitleEditText.getText().toString().trim();
                if (Define.IsEmpty(tempMeetingTitle)) {
                    netuiHostTitleEditText.setText(defaultTitleText);
                } else {
                    defaultTitleText = tempMeetingTitle;
                }
                HideKeyboard();
                initEditTextFocus();
            }

            @Override
            public void onResultBackPressed() {
                String tempMeetingTitle = netuiHostTitleEditText.getText().toString().trim();
                if (Define.IsEmpty(tempMeetingTitle)) {
                    netuiHostTitleEditText.setText(defaultTitleText);
                } else {
                    defaultTitleText = tempMeetingTitle;
                }
                HideKeyboard();
                initEditTextFocus();
            }
        });
        // The password has no default. A blank password is valid and is kept as it is when editing
        // ends.
        netuiHostPWEditText.setOnDataListener(new ExEditText.OnDataListener() {
            @Override
            public void onResultFocus(boolean isFocus) {
            }

            @Override
            public void onResultTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onResultAfterTextChanged(Editable s) {
            }

            @Override
            public void onResultBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onResultNextPressed() {
            }

            @Override
            public void onResultSearchPressed() {
            }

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

    void setMyPhoto(String path) {
        String imagePath = path;
        String imageUrl = ImageDownloader.Scheme.FILE.wrap(imagePath);
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
                cacheInMemory(false).cacheOnDisk(false).showImageOnFail(R.drawable.invite_photo_area)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // An opaque dark grey fill shows behind the photo while it loads or if it does not cover
        // the view.
        netuiHostPhotoImgView.setBackgroundColor(0xff505050);
        ImageLoader.getInstance().displayImage(imageUrl, netuiHostPhotoImgView, options);
    }

    /**
     * Shows an already decoded and cropped bitmap directly, with no reload from disk.
     */
    void setMyPhoto(Bitmap bitmap) {
        netuiHostPhotoImgView.setBackgroundColor(0xff505050);
        netuiHostPhotoImgView.setImageBitmap(bitmap);
        netuiHostPhotoImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    void setPasswordIcon() {
    }

    /**
     * 0 selects the name field, 1 the title and 2 the password; any other value does nothing.
     * Focusable-in-touch-mode is turned back on first because initEditTextFocus turns focusability
     * off.
     */
    void setEditTextFocus(int mode) {
        switch (mode) {
            case 0:
                netuiHostNameEditText.setFocusableInTouchMode(true);
                netuiHostNameEditText.requestFocus();
                break;
            case 1:
                netuiHostTitleEditText.setFocusableInTouchMode(true);
                netuiHostTitleEditText.requestFocus();
                break;
            case 2:
                netuiHostPWEditText.setFocusableInTouchMode(true);
                netuiHostPWEditText.requestFocus();
                break;
        }
    }

    /**
     * Focusability doubles as the marker for the active field. ShowKeyboard binds to the first
     * field that is still focusable, so this must run before setEditTextFocus selects a new one.
     */
    void initEditTextFocus() {
        netuiHostNameEditText.setFocusable(false);
        netuiHostTitleEditText.setFocusable(false);
        netuiHostPWEditText.setFocusable(false);
    }

    /**
     * Does nothing if a keyboard is already up. When isChromeEmulator is set, it shows the in-app
     * keyboard layer bound to the first focusable field, checked in the order name, title,
     * password. Otherwise it forces the system soft input.
     */
    public void ShowKeyboard() {
        if (!isShowKeyboard) {
            if (Define.isChromeEmulator) {
                isShowKeyboard = true;
                keyboardView.setPreviewEnabled(false); // Do not show the preview balloons
                Keyboard mKeyboard = null;
                Rect rectGlobal = null;
                if (netuiHostNameEditText.isFocusable()) {
                    mKeyboard = new Keyboard(this, R.xml.keyboard);
                    keyboardView.setKeyboard(mKeyboard);
                    keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, netuiHostNameEditText, keyboardView));
                    keyboardMainLayer.setOnTouchListener(mTouchListener);
                    keyboardMainLayer.setVisibility(View.VISIBLE);
                    rectGlobal = Define.getGlobalVisibleRect(netuiHostNameEditText);
                } else if (netuiHostTitleEditText.isFocusable()) {
                    mKeyboard = new Keyboard(this, R.xml.keyboard);
                    keyboardView.setKeyboard(mKeyboard);
                    keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, netuiHostTitleEditText, keyboardView));
                    keyboardMainLayer.setOnTouchListener(mTouchListener);
                    keyboardMainLayer.setVisibility(View.VISIBLE);
                    rectGlobal = Define.getGlobalVisibleRect(netuiHostTitleEditText);
                } else if (netuiHostPWEditText.isFocusable()) {
                    // The password field gets the numeric key layout, matching its digits-only
                    // input filter.
                    mKeyboard = new Keyboard(this, R.xml.keyboard_num);
                    keyboardView.setKeyboard(mKeyboard);
                    keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, netuiHostPWEditText, keyboardView));
                    keyboardMainLayer.setOnTouchListener(mTouchListener);
                    keyboardMainLayer.setVisibility(View.VISIBLE);
                    rectGlobal = Define.getGlobalVisibleRect(netuiHostPWEditText);
                }
                // Centres the layer horizontally and places its top at the field's bottom edge.
                // With a display 1920 wide and a keyboard minimum width of 800, x = 960 - 400 =
                // 560.
                if (rectGlobal != null && mKeyboard != null) {
                    int posX = BizCom.iDisGetWidth / 2 - mKeyboard.getMinWidth() / 2;
                    int posY = rectGlobal.bottom;
                    keyboardMainLayer.setX(posX);
                    keyboardMainLayer.setY(posY);
                }
            } else {
                if (!isShowKeyboard) {
                    // In pen mode a long toast is shown alongside the soft input request.
                    if (BizCom.penController != null && BizCom.penController.isPenMode()) {
                        Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
                    }
                }

                isShowKeyboard = true;
                InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
            }
        }
    }

    /**
     * Marks the keyboard hidden in either mode. The floating layer is also sent back to (0,0) with
     * any drag offset cleared, so the next ShowKeyboard positions it afresh.
     */
    public void HideKeyboard() {
        isShowKeyboard = false;
        if (Define.isChromeEmulator) {
            keyboardMainLayer.setVisibility(View.GONE);
            keyboardMainLayer.setX(0);
            keyboardMainLayer.setY(0);
            keyboardTouchMarginPoint = null;
        } else {
            InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the name field's window token; all three fields share the activity
            // window.
            mInputManager.hideSoftInputFromWindow(netuiHostNameEditText.getWindowToken(), 0);
        }
    }

    /**
     * The view's tag must be "0", "1" or "2". A non-numeric tag would make parseInt throw.
     */
    public void setEditTextFocusClicked(View v) {
        if (!isNotActivate()) {
            Define.viewClickedDelay(v);
            setEditTextFocusClicked(Integer.parseInt(v.getTag().toString()));
        }
    }

    /**
     * Each case does nothing if the keyboard is already up for that same field. Otherwise it
     * commits the field being left, closes any keyboard, clears focusability, selects the new
     * field and opens the keyboard. That order lets ShowKeyboard find the new field as the only
     * focusable one.
     */
    public void setEditTextFocusClicked(int btnTag) {
        switch (btnTag) {
            case 0:
                if (!(isShowKeyboard && netuiHostNameEditText.isFocusable())) {
                    String tempMeetingTitle = netuiHostTitleEditText.getText().toString().trim();
                    if (Define.IsEmpty(tempMeetingTitle)) {
                        netuiHostTitleEditText.setText(defaultTitleText);
                    } else {
                        defaultTitleText = tempMeetingTitle;
                    }
                    HideKeyboard();
                    initEditTextFocus();
                    setEditTextFocus(0);
                    ShowKeyboard();
                }
                break;
            case 1:
                if (!(isShowKeyboard && netuiHostTitleEditText.isFocusable())) {
                    String tempHostName = netuiHostNameEditText.getText().toString().trim();
                    if (Define.IsEmpty(tempHostName)) {
                        netuiHostNameEditText.setText(defaultNameText);
                    } else {
                        defaultNameText = tempHostName;
                    }
                    HideKeyboard();
                    initEditTextFocus();
                    setEditTextFocus(1);
                    ShowKeyboard();
                }
                break;
            case 2:
                if (!(isShowKeyboard && netuiHostPWEditText.isFocusable())) {
                    String tempHostName = netuiHostNameEditText.getText().toString().trim();
                    if (Define.IsEmpty(tempHostName)) {
                        netuiHostNameEditText.setText(defaultNameText);
                    } else {
                        defaultNameText = tempHostName;
                    }
                    String tempMeetingTitle = netuiHostTitleEditText.getText().toString().trim();
                    if (Define.IsEmpty(tempMeetingTitle)) {
                        netuiHostTitleEditText.setText(defaultTitleText);
                    } else {
                        defaultTitleText = tempMeetingTitle;
                    }
                    HideKeyboard();
                    initEditTextFocus();
                    setEditTextFocus(2);
                    ShowKeyboard();
                }
                break;
        }
    }

    /**
     * Opens the profile photo menu after closing the keyboard and committing both text fields.
     * Button indexes change between menus, so each listener maps its own indexes. For example,
     * with a photo and no isChromeEmulator: 0 camera, 1 album, 2 delete, 3 cancel. The cancel
     * index has no case and only closes the dialog.
     */
    public void netuiHostPhotoClicked(View v) {
        if (!isNotActivate()) {
            Define.viewClickedDelay(v);
            HideKeyboard();
            initEditTextFocus();

            String tempHostName = netuiHostNameEditText.getText().toString().trim();
            if (Define.IsEmpty(tempHostName)) {
                netuiHostNameEditText.setText(defaultNameText);
            } else {
                defaultNameText = tempHostName;
            }

            String tempMeetingTitle = netuiHostTitleEditText.getText().toString().trim();
            if (Define.IsEmpty(tempMeetingTitle)) {
                netuiHostTitleEditText.setText(defaultTitleText);
            } else {
                defaultTitleText = tempMeetingTitle;
            }

            // With no stored photo the menu has no delete option. When isChromeEmulator is set,
            // the camera option is left out as well.
            if (Define.IsEmpty(loginBeforeData.img)) {
                if (Define.isChromeEmulator) {
                    CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
                            new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.COMMON_CANCEL)},
                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                        @Override
                        public void onClick(CustomMessageBox popup, int which) {
                            closeMessagePopupBox(popup);
                            Intent intent;
                            switch (which) {
                                case 0:
                                    intent = new Intent(NetUIHostViewActivity.this, NetUIAblumViewActivity.class);
                                    startActivityForResultAnim(intent, REQUEST_PICTURE_ALBUM, 5);
                                    break;
                            }
                        }
                    });
                    msgBox.show();
                } else {
                    CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
                            new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_TAKE_PHOTO), Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.COMMON_CANCEL)},
                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                        @Override
                        public void onClick(CustomMessageBox popup, int which) {
                            closeMessagePopupBox(popup);
                            Intent intent;
                            switch (which) {
                                case 0:
                                    intent = new Intent(NetUIHostViewActivity.this, CameraViewActivity.class);
                                    startActivityForResultAnim(intent, REQUEST_PICTURE_CAMERA, 5);
                                    break;
                                case 1:
                                    intent = new Intent(NetUIHostViewActivity.this, NetUIAblumViewActivity.class);
                                    startActivityForResultAnim(intent, REQUEST_PICTURE_ALBUM, 5);
                                    break;
                            }
                        }
                    });
                    msgBox.show();
                }
            } else {
                if (Define.isChromeEmulator) {
                    CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
                            new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.EBEAM_MEETING_MENU_DELETE_PROFILE), Define.getLangString(R.string.COMMON_CANCEL)},
                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                        @Override
                        public void onClick(CustomMessageBox popup, int which) {
                            closeMessagePopupBox(popup);
                            Intent intent;
                            switch (which) {
                                case 0:
                                    intent = new Intent(NetUIHostViewActivity.this, NetUIAblumViewActivity.class);
                                    startActivityForResultAnim(intent, REQUEST_PICTURE_ALBUM, 5);
                                    break;
                                case 1:
                                    initStreamUserPhotoData();
                                    break;
                            }
                        }
                    });
                    msgBox.show();
                } else {
                    CustomMessageBox msgBox = makeMessagePopupBoxOnlyTitle(Define.getLangString(R.string.EBEAM_MEETING_PROFILE),
                            new String[]{Define.getLangString(R.string.SUBMENU_PHOTO_TAKE_PHOTO), Define.getLangString(R.string.SUBMENU_PHOTO_SELECT_PHOTO), Define.getLangString(R.string.EBEAM_MEETING_MENU_DELETE_PROFILE), Define.getLangString(R.string.COMMON_CANCEL)},
                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector), getResources().getColor(R.color.ebeam_blue_color_selector)}, 1);
                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                        @Override
                        public void onClick(CustomMessageBox popup, int which) {
                            closeMessagePopupBox(popup);
                            Intent intent;
                            switch (which) {
                                case 0:
                                    intent = new Intent(NetUIHostViewActivity.this, CameraViewActivity.class);
                                    startActivityForResultAnim(intent, REQUEST_PICTURE_CAMERA, 5);
                                    break;
                                case 1:
                                    intent = new Intent(NetUIHostViewActivity.this, NetUIAblumViewActivity.class);
                                    startActivityForResultAnim(intent, REQUEST_PICTURE_ALBUM, 5);
                                    break;
                                case 2:
                                    initStreamUserPhotoData();
                                    break;
                            }
                        }
                    });
                    msgBox.show();
                }
            }
        }
    }

    /**
     * Validates and starts hosting. The name is required. The password may be empty, but if given
     * it must have at least 4 characters, so "" and "1234" pass and "123" is rejected. A blank
     * title falls back to the default title.
     */
    public void netuiHostStartClicked(View v) {
        if (!isNotActivate()) {
            Define.viewClickedDelay(v);
            initEditTextFocus();

            String userName = netuiHostNameEditText.getText().toString().trim();
            meetingBookTitle = netuiHostTitleEditText.getText().toString().trim();
            String meetingPW = netuiHostPWEditText.getText().toString().trim();

            if (Define.IsEmpty(userName)) {
                Define.showMessageToast(this, Define.getLangString(R.string.SUBMENU_GALLERY_BOOKCASE_MSG_INPUT_NAME));
                setEditTextFocus(0);
                ShowKeyboard();
            } else if (!Define.IsEmpty(meetingPW) && meetingPW.length() < 4) {
                Define.showMessageToast(this, Define.getLangString(R.string.EBEAM_LIMIT_PASSWORD));
                setEditTextFocus(2);
                ShowKeyboard();
            } else {
                if (Define.IsEmpty(meetingBookTitle))
                    meetingBookTitle = defaultTitleText;
                // All login fields are set and saved before the connect screen is launched. The id
                // is derived from the user name by StreamDefine.makeMD5.
                loginBeforeData.nm = userName;
                loginBeforeData.mt = meetingBookTitle;
                loginBeforeData.mc = "";
                loginBeforeData.mp = meetingPW;
                loginBeforeData.c = "";
                loginBeforeData.id = StreamDefine.makeMD5(userName, 1L);

                StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
                Intent intent = new Intent(this, StreamConnectViewActivity.class);
                intent.putExtra("connectMode", 0);
                intent.putExtra("isLink", false);
                intent.putExtra("isRecycling", false);
                startActivityForResultAnim(intent, REQUEST_STREAM_HOST_CONNECT, 5);
            }
        }
    }

    /**
     * Closes the keyboard without committing either text field.
     */
    public void netuiHostKeyboardCloseClicked(View v) {
        if (!isNotActivate()) {
            Define.viewClickedDelay(v);
            HideKeyboard();
            initEditTextFocus();
        }
    }

    /**
     * Cancel works in two stages: the first press closes an open keyboard, and only a press with
     * no keyboard up finishes the screen as cancelled.
     */
    public void netuiHostCancelClicked(View v) {
        if (!isNotActivate()) {
            Define.viewClickedDelay(v);
            if (isShowKeyboard) {
                HideKeyboard();
                initEditTextFocus();
            } else {
                finishActivityAnim(RESULT_CANCELED, null);
            }
        }
    }

    public void netuiHostBGClicked(View v) {
        if (!isNotActivate()) {
            Define.viewClickedDelay(v);
            if (isShowKeyboard) {
                HideKeyboard();
                initEditTextFocus();
            }
        }
    }

    /**
     * Resets the profile to no photo and saves that. The view goes to a fully transparent
     * background with the default picture. The icon file on disk is not deleted here.
     */
    public void initStreamUserPhotoData() {
        loginBeforeData.img = "";
        StreamDefine.saveStreamLoginBeforeData(getApplicationContext(), loginBeforeData, false);
        netuiHostPhotoImgView.setBackgroundColor(0x00ffffff);
        netuiHostPhotoImgView.setImageResource(R.drawable.scrapbook_meeting_m_profile_pic);
    }

    /**
     * Writes a new book on the serial executor. On failure the socket task is closed and the
     * dialog's OK deletes the current book. On success the screen finishes with RESULT_OK and
     * isResultSuccess true.
     */
    void makeStreamNewBookFileToDrawView(final String _meetingTitle, final int _netuiPaperType) {
        StreamNewBookFileWriteTask writeTask = new StreamNewBookFileWriteTask(this, _meetingTitle, "", _netuiPaperType, Define.settingData.setting_Note_defaultSkin);
        writeTask.setOnDataListener(new StreamNewBookFileWriteTask.OnDataListener() {
            @Override
            public void onResultFail() {
                StreamDefine.closeSocketTask();
                CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING),
                        Define.getLangString(R.string.EQUIL_UPLOAD_FAILED), new String[]{Define.getLangString(R.string.COMMON_OK)},
                        new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                    @Override
                    public void onClick(CustomMessageBox popup, int which) {
                        closeMessagePopupBox(popup);
                        switch (which) {
                            case 0:
                                deleteCurrentBook();
                                break;
                        }
                    }
                });
                msgBox.show();
            }

            @Override
            public void onResultSuccess() {
                Intent intent = new Intent();
                intent.putExtra("isGoStore", false);
                intent.putExtra("isResultSuccess", true);
                finishActivityAnim(RESULT_OK, intent);
            }
        });
        // On SERIAL_EXECUTOR this task runs after any earlier task queued there, never in parallel
        // with it.
        writeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    /**
     * Collection path, step by step: rewrite the book file, check its size, upload it, send its
     * URL as a file packet, then finish one second later. Every failure closes the socket task and
     * leads, through OK, to deleteCurrentBook. Each callback checks isDestroy first.
     */
    void makeStreamCollectionBookFileToDrawView(final long _bookID, final String _bookTitle, final String _meetingID, final String _meetingCode) {
        final StreamCollectionBookFileWriteTask writeTask = new StreamCollectionBookFileWriteTask(this, getApplicationContext(), _bookID, _bookTitle);
        writeTask.setOnDataListener(new StreamCollectionBookFileWriteTask.OnDataListener() {
            @Override
            public void onResultFail() {
                if (!isDestroy) {
                    writeTask.dismiss();
                    StreamDefine.closeSocketTask();
                    CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING),
                            Define.getLangString(R.string.EQUIL_UPLOAD_FAILED), new String[]{Define.getLangString(R.string.COMMON_OK)},
                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                        @Override
                        public void onClick(CustomMessageBox popup, int which) {
                            closeMessagePopupBox(popup);
                            switch (which) {
                                case 0:
                                    deleteCurrentBook();
                                    break;
                            }
                        }
                    });
                    msgBox.show();
                }
            }

            @Override
            public void onResultSuccess() {
                if (!isDestroy) {
                    final File sendEquilnoteFile = PathDefine.getPNFTempUploadStreamFile();
                    // Files over 100,000,000 bytes are refused before any upload; exactly the
                    // limit is still allowed.
                    if (sendEquilnoteFile.length() > LIMIT_FILE_SIZE) {
                        writeTask.dismiss();
                        StreamDefine.closeSocketTask();
                        CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING),
                                Define.getLangString(R.string.EQUIL_STREAMING_UPLOAD_LIMIT), new String[]{Define.getLangString(R.string.COMMON_OK)},
                                new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                        msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                            @Override
                            public void onClick(CustomMessageBox popup, int which) {
                                closeMessagePopupBox(popup);
                                switch (which) {
                                    case 0:
                                        deleteCurrentBook();
                                        break;
                                }
                            }
                        });
                        msgBox.show();
                    } else {
                        StreamUploadFile uploadFile = new StreamUploadFile(getApplicationContext(), _meetingID, _meetingCode, sendEquilnoteFile.toString(), "grup");
                        uploadFile.setOnDataListener(new StreamUploadFile.OnDataListener() {
                            @Override
                            public void onResultParserResult(String _fileURL) {
                                if (!isDestroy) {
                                    Log.e("socket", "DoSendObject_OBJ_File~");
                                    Log.e("socket", "_fileURL==>" + _fileURL);
                                    pnfDocCommon.PNFOBJ_File fileClass = new pnfDocCommon.PNFOBJ_File();
                                    try {
                                        // Copies the URL's UTF-8 bytes into the fixed fileName
                                        // array and zero-fills the rest. A URL longer than the
                                        // array is cut to its length. If the encoding fails, the
                                        // failure is logged and the packet is still sent with what
                                        // was filled.
                                        byte[] fName = _fileURL.getBytes("UTF-8");
                                        for (int i = 0; i < fileClass.fileName.length; i++) {
                                            if (i < fName.length) {
                                                fileClass.fileName[i] = StreamDefine.ByteToChar(fName[i]);
                                            } else {
                                                fileClass.fileName[i] = 0;
                                            }
                                        }
                                    } catch (Exception e2) {
                                        Log.e("error", "sendDocPacket_File Exception : ", e2);
                                    }
                                    // Page 0 and sequence 0, with the display size given as the
                                    // canvas width and height.
                                    DoSendObject_OBJ_File((char) 0xA0, (char) 0xA0, (char) 0x05, (char) 0x05, 0, 0, BizCom.iDisGetWidth, BizCom.iDisGetHeight, fileClass);
                                    // The Handler is created on the callback's thread and
                                    // finishing happens one second after the send call. Finishing
                                    // is skipped if the activity was destroyed in the meantime.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isDestroy) {
                                                writeTask.dismiss();
                                                Intent intent = new Intent();
                                                intent.putExtra("isGoStore", false);
                                                intent.putExtra("isResultSuccess", true);
                                                finishActivityAnim(RESULT_OK, intent);
                                            }
                                        }
                                    }, 1000);
                                }
                            }

                            @Override
                            public void onResultSizeOver() {
                                if (!isDestroy) {
                                    Log.e("webapi", "001 onResultSizeOver~~");
                                    writeTask.dismiss();
                                    StreamDefine.closeSocketTask();
                                    CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING),
                                            Define.getLangString(R.string.EQUIL_STREAMING_UPLOAD_LIMIT), new String[]{Define.getLangString(R.string.COMMON_OK)},
                                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                                        @Override
                                        public void onClick(CustomMessageBox popup, int which) {
                                            closeMessagePopupBox(popup);
                                            switch (which) {
                                                case 0:
                                                    deleteCurrentBook();
                                                    break;
                                            }
                                        }
                                    });
                                    msgBox.show();
                                }
                            }

                            @Override
                            public void onResultError() {
                                if (!isDestroy) {
                                    Log.e("webapi", "001 onResultError~~");
                                    writeTask.dismiss();
                                    StreamDefine.closeSocketTask();
                                    CustomMessageBox msgBox = makeMessagePopupBox(Define.getLangString(R.string.EQUIL_STREAMING),
                                            Define.getLangString(R.string.EQUIL_UPLOAD_FAILED), new String[]{Define.getLangString(R.string.COMMON_OK)},
                                            new int[]{getResources().getColor(R.color.ebeam_blue_color_selector)}, 0);
                                    msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
                                        @Override
                                        public void onClick(CustomMessageBox popup, int which) {
                                            closeMessagePopupBox(popup);
                                            switch (which) {
                                                case 0:
                                                    deleteCurrentBook();
                                                    break;
                                            }
                                        }
                                    });
                                    msgBox.show();
                                }
                            }
                        });
                    }
                }
            }
        });
        writeTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        // The progress display is shown right after queuing, and every later callback path calls
        // writeTask.dismiss().
        writeTask.showProgress();
    }

    /**
     * Deletes whatever book is current now, not selectBookID. It first queues a "delBook" record
     * of folder id, book id, board revision and sync code for the database. Then it removes the
     * book data and its folder entry at OffSet, clears the modified flag and saves the folders.
     * Finally it finishes with RESULT_OK and isResultSuccess false.
     */
    void deleteCurrentBook() {
        long bookId = BizCom.gFolder.GetCurrentBookId();
        List<String> msg = new ArrayList<String>();
        msg.add("delBook");
        msg.add(String.format(Locale.US, "%d", BizCom.gFolder.folderId));
        msg.add(String.format(Locale.US, "%d", bookId));
        msg.add(String.format(Locale.US, "%d", BizCom.gBoard.revision));

        // Sync code: NotSync gives 0, Sync gives 1, and any other state gives 2.
        if (BizCom.gBoard.DBsync == Define.SyncType.NotSync) {
            msg.add(String.format(Locale.US, "%d", 0));
        } else {
            if (BizCom.gBoard.DBsync == Define.SyncType.Sync) {
                msg.add(String.format(Locale.US, "%d", 1));
            } else {
                msg.add(String.format(Locale.US, "%d", 2));
            }
        }
        BizCom.DB_UPDATE(msg);
        BizCom.DeleteBookData(bookId);
        BizCom.gFolder.Delete(BizCom.gFolder.OffSet);

        BizCom.gBoard.boardModified = false;
        BizCom.SaveFoldersData();

        Intent intent = new Intent();
        intent.putExtra("isGoStore", false);
        intent.putExtra("isResultSuccess", false);
        finishActivityAnim(RESULT_OK, intent);
    }

    public void DoSendObject_OBJ_File(char oType, char suboType, char cmdType, char subcmdType, int pageNo, int oSeq, int cWid, int cHei, pnfDocCommon.PNFOBJ_File fileClass) {
        // Sends only when the stream socket is connected and sending is allowed. Otherwise the
        // call does nothing, and the caller still finishes after its delay.
        if (StreamDefine.isPNFSocketConnect() && StreamDefine.isDoSendObjectAuthority()) {
            DoSendPacketWrite.sendDocPacket_File(oType, suboType, cmdType, subcmdType, pageNo, oSeq, cWid, cHei, fileClass, StreamDefine.streamSendID, BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
            // After a send, both document counters are reset to 1.
            StreamDefine.reqDocSeq = 1;
            StreamDefine.makeDocPacketCnt = 1;
        }
    }

    //==============================================================================================
    // other function
    //==============================================================================================
    boolean isNotActivate() {
        // True if any blocking flag is set: a child screen, an animation, a dialog, a progress
        // display, or the first-focus setup not yet done. Every click handler returns early in
        // that case.
        boolean isRtn = false;
        if (isStartActivity)
            isRtn = true;
        if (isAnimation)
            isRtn = true;
        if (isShowMessageBox)
            isRtn = true;
        if (isShowProgress)
            isRtn = true;
        if (isFirstActivitFocus)
            isRtn = true;
        return isRtn;
    }

    /**
     * Title-only and message-only dialogs reuse makeMessagePopupBox with an empty string for the
     * missing part.
     */
    CustomMessageBox makeMessagePopupBoxOnlyTitle(String _msgTitle, String[] _btnText, int[] _btnColor, int orientation) {
        return makeMessagePopupBox(_msgTitle, "", _btnText, _btnColor, orientation);
    }

    CustomMessageBox makeMessagePopupBoxOnlyMessage(String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
        return makeMessagePopupBox("", _msgContent, _btnText, _btnColor, orientation);
    }

    CustomMessageBox makeMessagePopupBox(String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation) {
        // The flag is set when the dialog is built, and every listener here clears it through
        // closeMessagePopupBox before acting on the button.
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

    /**
     * Blocks input until onActivityResult, tells the child which animation mode it was opened
     * with, and applies the enter animation right after the start.
     */
    void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode) {
        isStartActivity = true;
        AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
        intent.putExtra("showAnimMode", showAnimMode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }

    /**
     * The exit animation comes from the mode this screen was opened with. The result is set before
     * finish() so the caller receives it.
     */
    void finishActivityAnim(int resultCode, Intent intent) {
        AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
        setResult(resultCode, intent);
        finish();
        overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
}
