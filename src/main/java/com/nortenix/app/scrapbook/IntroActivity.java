/*
 * Runs the startup screen: on a fresh start it loads stored preferences and locale flags into the
 * shared static state of Define and BizCom, then posts InitData to mHandler one second later.
 * InitData sets up the image loader and drawing defaults, and asks the pen controller for a USB
 * device. If findUSBDevice returns true, doMainstage waits until the window next gains focus;
 * otherwise it runs at once. doMainstage loads the book data, removes temporary books, creates and
 * saves a fresh book, and then finishes with result mode 4. If the activity is recreated from
 * saved state, it finishes at once without doing any of this.
 */
package com.nortenix.app.scrapbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFPackage;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.showact.AnimActivityData;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.wakelock.AlarmWakeLock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntroActivity extends Activity {
		
	ImageView bgView;
	
	PNFActivityManager am = PNFActivityManager.getInstance();
	
	final boolean isUpdateCheck = false;
	/**
	 * Set from findUSBDevice in InitData; while true, the next gain of window focus runs
	 * doMainstage once and clears this flag.
	 */
	boolean isUSBPermissionPopup = false;
	
	/**
	 * Message codes for mHandler; they are compared with the int msg.what after widening.
	 */
	final byte INIT_DATA_TAG = 0;
	final byte CHECK_VERSION_TAG = 1;
	
	/**
	 * Request codes; the values 2 and 3 also appear as handler message codes, whose cases do
	 * nothing.
	 */
	final int REQUEST_ENABLE_BT = 1;
	final int REQUEST_EQUIL_UPDATE_CHECK = 2;
	final int REQUEST_EQUIL_UPDATE_POPUP = 3;
	
	/**
	 * Read from the "showAnimMode" extra (default 0); finishActivityAnim uses it to pick the
	 * closing animation.
	 */
	int showActivityMode = 0;
		
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	/**
	 * Stays true until the first focus change; until then isNotActivate reports the screen as
	 * busy.
	 */
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	/**
	 * Checked by the delayed runnable in onWindowFocusChanged so that doMainstage does not run
	 * after the activity is destroyed.
	 */
	boolean isDestroy = false;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_DATA_TAG:
				InitData();
				break;
			case CHECK_VERSION_TAG:
				checkVersionUpdate();
				break;
			case REQUEST_EQUIL_UPDATE_CHECK:
				break;
			case REQUEST_EQUIL_UPDATE_POPUP:
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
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
		// Matches the addActivity call in activityInitData.
		am.removeActivity((Activity) this);
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isHasFocus = hasFocus;
		
		if(isFirstActivitFocus == true)
			isFirstActivitFocus = false;
		
		// Acts only on gaining focus while a USB popup is pending, for example after returning
		// from the permission dialog; the flag is cleared first so later focus changes do not
		// start doMainstage again.
		if (isHasFocus == true && isUSBPermissionPopup == true) {
			isUSBPermissionPopup = false;
			
			// doMainstage starts one second after focus returns, unless onDestroy has run in the
			// meantime.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(isDestroy == false)
						doMainstage();
				}
			}, 1000);
		}
	}
	
	/**
	 * The empty body, with no call to super, makes the back key do nothing on this screen.
	 */
	@Override
    public void onBackPressed() {
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key; every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only clears the busy flag set by startActivityForResultAnim; the result code and data
		// are ignored.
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
		
		// 예외처리
		if(savedInstanceState != null) {
			// On recreation from saved state, the activity closes instead of repeating
			// initialization, so addActivity is not called either.
			finish();
		}else{
			activityInitData();
		}
	}
	
	void activityInitData() {
		Define.setDisplayOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		am.addActivity(this);
		
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);
		
		setContentView(R.layout.intro);
		
		bgView = (ImageView)findViewById(R.id.introBGImgView);
		
		// 설명서 표시 확인 및 데이터 삭제
		if (getSharedPreferences("PNFFirstTuto", 0).contains("isInstructions") == false) {
			File rootFolder = PathDefine.getDataRootFolder();
			BizCom.DeleteDir(rootFolder.toString());
			saveInstructionsData(true);
		}
		
		Define.loadInfoData(getApplicationContext());
		
		// Letter paper becomes the default only when the locale country is US or CA.
		if(getResources().getConfiguration().locale.getCountry().equals("US") || getResources().getConfiguration().locale.getCountry().equals("CA")) {
			Define.isDefaultLetter = true;
		}else{
			Define.isDefaultLetter = false;
		}		
		
		if(getResources().getConfiguration().locale.getLanguage().equals("ar")) {
			Define.isArapLang = true;
		}else{
			Define.isArapLang = false;
		}
		
		Define.loadAllPaperData(getApplicationContext());
		
		Define.loadProxyData(getApplicationContext());
		
		Define.initMessageToastView(getApplicationContext());
		
		StreamDefine.loadBroadcastsServerData(getApplicationContext());
		
		loadAutoSaveData();
		
		loadLanguageData();
		
		makeLanguageFolder();
		
		// InitData is deferred by 1000 ms through the handler, after the layout and all
		// preferences above have been loaded.
		mHandler.sendEmptyMessageDelayed(INIT_DATA_TAG, 1000);
	}
	
	void saveInstructionsData(boolean isInstructions) {
		SharedPreferences pref = getSharedPreferences("PNFFirstTuto", 0);
		SharedPreferences.Editor ePref = pref.edit();
		ePref.putBoolean("isInstructions", isInstructions);
		// commit writes synchronously, so the key is stored before startup continues.
		ePref.commit();
	}
	
	/**
	 * Returns true only when isVersionCheckUpdate(app version, web version) holds. In that case
	 * the result is true when the same check against the stored updateVersion also holds;
	 * otherwise it is the stored isEquilUpdataPopup flag, which defaults to true.
	 */
	boolean loadEquilUpdateData(String _appVersion, String _webVersion) {
		SharedPreferences pref = getSharedPreferences("PNFEquilUpdate", 0);
		String updateVersion = pref.getString("updateVersion", "");
		boolean isShowEquilUpdatePopup = false;
		
		// 이퀼 업데이트 팝업 조건 확인
		// 1. 앱의 버전이 웹의 버전을 포함하지 못한다.
		if(Define.isVersionCheckUpdate(_appVersion, _webVersion) == true) {
			// 2. 이전 앱 버전에서 체크한 웹의 버전이 포함하지 못한다.
			if(Define.isVersionCheckUpdate(updateVersion, _webVersion) == true) {
				// 팝업 표시
				isShowEquilUpdatePopup = true;
			}else{
				// 3. 이전 앱 버전에서 이퀼 업데이트 팝업 표시를 하도록 했다.
				isShowEquilUpdatePopup = pref.getBoolean("isEquilUpdataPopup", true);
			}
		}
		
		return isShowEquilUpdatePopup;
	}
	
	/**
	 * Stores the web version so that the next loadEquilUpdateData compares against it.
	 */
	void saveEquilUpdateData(String _webVersion) {
		SharedPreferences pref = getSharedPreferences("PNFEquilUpdate", 0);
		SharedPreferences.Editor ePref = pref.edit();
		ePref.putString("updateVersion", _webVersion);
		ePref.commit();
	}
	
	void makeLanguageFolder()
	{
	}
	 
	void loadAutoSaveData() {
		Define.AutoSaveMode = getSharedPreferences("PNFEquilAutoSave", 0).getInt("AutoSaveMode", 0);
		
		// Maps the stored mode (default 0) to a time: 0 gives 10000, 1 gives 20000, 2 gives 30000,
		// and any other value, for example 3, gives 0.
		if(Define.AutoSaveMode == 0) {
			Define.AutoSaveTime = 10000;
		}else if(Define.AutoSaveMode == 1) {
			Define.AutoSaveTime = 20000;
		}else if(Define.AutoSaveMode == 2) {
			Define.AutoSaveTime = 30000;
		}else{
			Define.AutoSaveTime = 0;	// 저장안함
		}
	}
	
	void loadLanguageData() {
	}
	
	private void InitData() {
		Define.initDisplaySize(this);
		
		AlarmWakeLock.setAutoLock(true);
		AlarmWakeLock.wakeLock(this);		
		
		// With no default memory or disk caching, LIFO order so the newest request loads first,
		// and one size per image kept in memory.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(3).memoryCache(new UsingFreqLimitedMemoryCache(31457280))
				.tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(defaultOptions).build();
		// The shared ImageLoader instance must be initialized before any display call elsewhere
		// uses it.
		ImageLoader.getInstance().init(config);
		
		// These writes fill fixed indices, so g_DASH_DASH and g_DASH_DOT need at least two
		// elements and g_DASH_DASHDOT at least four.
		BizCom.g_DASH_DASH[0] = 7.0f;
		BizCom.g_DASH_DASH[1] = 7.0f;
		BizCom.g_DASH_DOT[0] = 3.0f;
		BizCom.g_DASH_DOT[1] = 3.0f;
		BizCom.g_DASH_DASHDOT[0] = 7.0f;
		BizCom.g_DASH_DASHDOT[1] = 3.0f;
		BizCom.g_DASH_DASHDOT[2] = 3.0f;
		BizCom.g_DASH_DASHDOT[3] = 3.0f;
		
		BizCom.g_LineShape = 0;
		BizCom.g_FigFillYn = false;
		BizCom.g_ViewPageNoYn = false;
		BizCom.g_AlphaVal = 1.0f;
		Define.setLineThick(BizCom.iDisSmallSize, BizCom.iDisBigSize, Define.rectFT_8X5);
		BizCom.g_bMDI = true;
		BizCom.g_bLoading = true;
		BizCom.gHColorAlpha = 0.5f;
		
		BizCom.gTransColor = Color.rgb(255, 254, 254);
				
		// A true result means a USB permission popup is expected, and doMainstage is left to
		// onWindowFocusChanged.
		isUSBPermissionPopup = BizCom.penController.findUSBDevice();
		if(isUSBPermissionPopup == false)
			doMainstage();
	}
	
	/**
	 * If loading throws, the static package, folder and board are replaced with empty ones and
	 * saved, so the steps below always have a folder to work on. Afterwards temporary books are
	 * removed, a new book with the default skin is created and saved, an "addPage" update is sent,
	 * and the activity finishes with mode 4.
	 */
	public void doMainstage() {
		try {
			BizCom.LoadInitData(getApplicationContext());
		} catch (Exception e) {
			Log.e("error", "doMainstage Exception : "+e);
			BizCom.gPackage = new PNFPackage();
			BizCom.gFolder = new PNFFolder();
			BizCom.gBoard = new PNFBoard();
			BizCom.gPackage.folders_Clear();
			BizCom.gFolder.books.clear();
			BizCom.gPackage.folders_Add(BizCom.gFolder);
			BizCom.SaveAllData();
		}
		
	    // temp_ 보드 삭제
	    boolean isDelete = false;
	    int len = BizCom.gFolder.books.size();
	    // Walks backward so that Delete(i) only shifts entries already visited; with three books,
	    // deleting index 2 leaves indices 0 and 1 valid.
	    for(int i=len-1; i>=0; i--) {
	      // Setting OffSet and then calling LoadCurrentBookData puts book i into gBoard, so
	      // isTempBook refers to that book.
	      BizCom.gFolder.OffSet = i;
	      BizCom.LoadCurrentBookData();
	      BooksDic nd = BizCom.gFolder.books.get(i);
	      long bookkID = nd.bookId;
	      if(BizCom.gBoard.isTempBook == true) {
				// The message holds "delBook", the folder id, the book id, the revision and a sync
				// code (0 for NotSync, 1 for Sync, 2 for anything else). Locale.US keeps the
				// digits ASCII even under an Arabic locale.
				List<String> msg = new ArrayList<String>();
				msg.add("delBook");
				msg.add(String.format(Locale.US, "%d", BizCom.gFolder.folderId));
				msg.add(String.format(Locale.US, "%d", bookkID));
				msg.add(String.format(Locale.US, "%d", BizCom.gBoard.revision));
				if( BizCom.gBoard.DBsync == Define.SyncType.NotSync ) {
					msg.add(String.format(Locale.US, "%d", 0));
				}else if( BizCom.gBoard.DBsync == Define.SyncType.Sync ) {
					msg.add(String.format(Locale.US, "%d", 1));
				}else {
					msg.add(String.format(Locale.US, "%d", 2));
				}
				BizCom.DB_UPDATE(msg);
					        
				BizCom.DeleteBookData(bookkID);
				BizCom.gFolder.Delete(i);
				BizCom.gBoard.boardModified = false;
				isDelete = true;
	      }
	    }
	    if(isDelete == true) {
	      // The folder list is saved once, and only when at least one book was removed.
	      BizCom.SaveFoldersData();
	    }
	    // 미팅코드가 동일한 폴더는 삭제한다.
	    Define.notebookDeleteSameMeetCode();
	    
	    // Creates a book with folder id 0 and an empty name, saves the folder list, and loads the
	    // new book into gBoard.
	    BizCom.CreateNewBookWithFolderId(0, "", false);
	    BizCom.SaveFoldersData();
	    BizCom.LoadCurrentBookData();
	    BizCom.gBoard.boardModified = true;
	    BizCom.gBoard.bookName = "";
	    BizCom.gBoard.bookCoverIdx = 0;
	    PNFDrawings dw = BizCom.gBoard.GetCurrentDrawings();
	    PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
	    
	    // apply white board setting
	    dw.SetImage(Define.settingData.setting_Note_defaultSkin);
	    ws.CreateThumbnailFigureNone(getApplicationContext(), Define.settingData.setting_Note_defaultSkin);

	    // calibration apply setting
	    ws.settingCliabration_ChangeApply(true);
	    
	    BizCom.SaveBookData();
	    
	  	List<String> msg = new ArrayList<String>();
	  	msg.add("addPage");
	    BizCom.DB_UPDATE(msg);
	    
	    Intent intent = new Intent();
		intent.putExtra("mode", 4);
		// The caller receives RESULT_OK with "mode" set to 4.
		finishActivityAnim(RESULT_OK, intent);

	}
	
	public void checkVersionUpdate()
	{
		
	}
	
	/**
	 * Returns true when any of isStartActivity, isAnimation, isShowProgress or isFirstActivitFocus
	 * is set.
	 */
	boolean isNotActivate() {
		boolean isRtn = false;
		
		if(isStartActivity == true)
			isRtn = true;
		
		if(isAnimation == true)
			isRtn = true;
		
		if(isShowProgress == true)
			isRtn = true;
		
		if(isFirstActivitFocus == true) isRtn = true;
		
		return isRtn;
	}
	
	//===============================================================================
	// Activity Transition Functions Define
	
	void startActivityForResultAnim(Intent intent, int requestCode) {
		// The flag stays set until onActivityResult. The child always gets showAnimMode 0, and the
		// transition (0, 0) turns off the default opening animation.
		isStartActivity = true;
		intent.putExtra("showAnimMode", 0);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}
	
	void finishActivityAnim(int resultCode, Intent intent) {
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		
		setResult(resultCode, intent);
		finish();
		// Called after finish so that the enter and exit animations chosen from showActivityMode
		// apply to this activity closing.
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
}
