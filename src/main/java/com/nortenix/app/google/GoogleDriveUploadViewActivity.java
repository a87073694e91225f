/*
 * Uploads every book in BizCom.gFolder to Google Drive as one PDF per book, kept in a single named
 * folder under the Drive root. onCreate builds the GoogleApiClient, and onStart connects it.
 * onConnected posts a start message, and mHandler then creates the UploadTask on the main thread.
 * The task runs a step loop in the background: a precheck syncs and finds or creates the folder,
 * then the upload step handles one book per pass, then a finish step sends an empty progress
 * update. onProgressUpdate turns that update into a cancel, fail or success message for mHandler.
 * The main thread and the task share m_bCancel, m_bFail, the book counters and the BizCom globals
 * gFolder and gBoard. The outcome goes back to the caller through setResult, with an int extra
 * that getIntResultIntentExtras reads.
 */
package com.nortenix.app.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.pdf.PDFImageData;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.ui.widget.CustomMessageBox;

/**
 * Full-screen progress screen for the Drive upload. It finishes itself once the upload ends, is
 * cancelled, or the connection fails.
 */
public class GoogleDriveUploadViewActivity extends Activity  {
	private static final String 			TAG 							= "GoogleDriveUpload";
	private static final String 			RESULT_INTENT_EXTRA_NAME		= "resultMode";
	/**
	 * Message codes for mHandler. onConnected sends HANDLER_UPLOAD_START, and onProgressUpdate
	 * sends one of the other three when the task finishes.
	 */
	private final byte						HANDLER_UPLOAD_START			= 0;
	private final byte						HANDLER_UPLOAD_CANCEL			= 1;
	private final byte						HANDLER_UPLOAD_FAIL				= 2;
	private final byte						HANDLER_UPLOAD_SUCCESS			= 3;
	private static final String 			FOLDER_NAME						= "eBeam Scrapbook";
	/**
	 * Values stored under RESULT_INTENT_EXTRA_NAME. Both come back with RESULT_OK, while a cancel
	 * returns RESULT_CANCELED with no intent.
	 */
	public static final int 				RESULT_UPLOAD_SUCCESS 			= 1;
	public static final int 				RESULT_UPLOAD_FAIL 				= 2;	
	
    private TextView						mGoogleDriveUploadTitleText;
    private ImageView						mGoogleDriveUploadAniView;
    private AnimationDrawable				mUploadAnimation;
    private TextView						mGoogleDriveUploadText;
    private ProgressBar						mGoogleDriveUpload1ProgressBar;
	private ProgressBar						mGoogleDriveUpload2ProgressBar;
	
	/**
	 * Read from the "showAnimMode" extra. finishActivityAnim2 uses it to pick the closing
	 * transition.
	 */
	private int 							m_iShowAniMode 					= 0;
	
	private UploadTask 						mUploadTask						= null;
	private GoogleApiClient 				mGoogleApiClient 				= null;
	private GoogleApiUtil					mGoogleApiUtil					= null;
	
	/**
	 * m_bCancel is set on the main thread by the cancel button and read by the background task.
	 * m_bFail is set by the task's helpers. Either flag sends the task loop to STEP_FINISH after
	 * the current step.
	 */
	private boolean 						m_bCancel 						= false;
	private boolean 						m_bFail 						= false;
	/**
	 * Index in BizCom.gFolder of the next book to process. Setting it to gFolder.Cnt() stops any
	 * further books from being handled. m_iCurIdx and m_iTotalCnt only feed the "[n/total]" label.
	 */
	private int 							m_iBookOffset					= 0;
	private int								m_iTotalCnt						= 0;
	private int								m_iCurIdx						= 0;
	/*에러메시지*/
	private String mErrorMessage = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A recreated instance closes at once instead of starting a second upload.
        // mGoogleApiClient stays null, so the null checks in onStart and onStop skip it.
        if (savedInstanceState != null) {
        	finish();
        }else {
            // Drive.SCOPE_FILE limits access to files this app creates or opens. The callbacks
            // below drive the whole upload.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(mConnectionCallbacks)
                    .addOnConnectionFailedListener(mOnConnectionFailedListener)
                    .build();
            // Reuses the shared GoogleApiUtil when one exists. viewDidLoad needs it for the
            // signed-in account.
            mGoogleApiUtil = GoogleApiUtil.getInstance();
			if (mGoogleApiUtil == null)
				mGoogleApiUtil = GoogleApiUtil.build(getApplicationContext());
			
            initActivityData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            // Connects on every start. Each successful connect posts HANDLER_UPLOAD_START, which
            // the handler ignores once a task exists.
            mGoogleApiClient.connect();
        }
    }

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
        if (mGoogleApiClient != null) {
            // Pairs with the connect in onStart.
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    private final GoogleApiClient.ConnectionCallbacks mConnectionCallbacks =
            new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    Log.i(TAG, "GoogleApiClient connected");
                    // Every successful connect posts a start message, and only the first one makes
                    // the UploadTask. The Handler runs it on the main thread, where AsyncTask must be
                    // started.
                    mHandler.sendEmptyMessage(HANDLER_UPLOAD_START);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    Log.i(TAG, "GoogleApiClient connection suspended");
                }
            };
    
    private final GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener =
            new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.d(TAG, "onConnectionFailed:" + connectionResult);
					
					// On a connection failure, a one-button box is shown. makeMessagePopupBox sets
					// isShowMessageBox, which blocks the cancel button until the box is closed.
					// Button 0 closes the screen with RESULT_CANCELED.
					CustomMessageBox msgBox = makeMessagePopupBox( Define.getLangString(R.string.GOOGLEDRIVE_SELECT_GOOGLEDRIVE)
													, Define.getLangString(R.string.GALLERYVIEWCONTROLLER_BOOK_NONE_MSG)
													, new String[]{Define.getLangString(R.string.COMMON_OK)}
													, new int[]{ getResources().getColor(R.color.ebeam_yellow_color_selector) }
													, 0);
			
					msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
						@Override
						public void onClick(CustomMessageBox popup, int which) {
							closeMessagePopupBox(popup);
							switch(which)
							{
								case 0: finishActivityAnim2(RESULT_CANCELED, null);;break;
								default:
									break;
							}
						}
					});
					
					msgBox.show();
                }
            };
    
    private void initActivityData()
    {
    	// Orientation is locked before the layout is inflated.
    	Define.setDisplayOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
        m_iShowAniMode = Define.getIntExtras(this.getIntent(), "showAnimMode", 0);
        
        setContentView(R.layout.googledrive_uploadview);
        
        mGoogleDriveUploadTitleText = (TextView) findViewById(R.id.google_drive_upload_title_text);
        mGoogleDriveUploadAniView = (ImageView) findViewById(R.id.google_drive_upload_ani_view);
        mGoogleDriveUploadText = (TextView) findViewById(R.id.google_drive_upload_text);
        mGoogleDriveUpload1ProgressBar = (ProgressBar) findViewById(R.id.google_drive_upload_1_progress_bar);
        mGoogleDriveUpload2ProgressBar = (ProgressBar) findViewById(R.id.google_drive_upload_2_progress_bar);
        
		/* 처음 Upload 작업을 시작 하면서 기존 업로드 폴더를 날린다 */
		BizCom.DeleteDir(PathDefine.getPNFTempUploadFolder(false).toString());
    	
    	// Must run after the findViewById calls above, because viewDidLoad writes to those views.
    	viewDidLoad();
    }

    // Back cancels as the cancel button does.
    @Override
    public void onBackPressed() {
        onGoogleDriveUploadCancelBtnClicked(null);
    }

    // 취소 버튼을 누르면 업로드를 중단하고 화면을 닫는다.
    public void onGoogleDriveUploadCancelBtnClicked(View v)
    {
		// While a message box is up, isNotActivate is true and the cancel press is ignored. The
		// box's own button then decides how the screen closes.
		if (isNotActivate() == false)
		{
	        Define.viewClickedDelay( v );
	        
	        // m_bCancel ends the current book early at its next flag check. A running upload then
	        // finishes through cancelProcess, so no book is loaded after this screen has closed.
	        m_bCancel = true;			
	        if (mUploadTask == null)
				finishActivityAnim2(RESULT_CANCELED, null);
		}
    }
    
    /**
     * The Handler handle notifies a thread to start, stop cancel 
     */
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
        @Override
        public final void handleMessage (final Message msg)
        {
            switch ( msg.what )
            {
                case HANDLER_UPLOAD_START:
					// Guards against repeated connects, for example after onStop and onStart, so
					// that a second task is never created.
					if (mUploadTask != null)
						break;
					mUploadTask = new UploadTask();
					if (mUploadTask != null)
						mUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
					
				case HANDLER_UPLOAD_CANCEL:
					cancelProcess();
					break;
					
				case HANDLER_UPLOAD_FAIL:
					failedProcess();
					break;
					
				case HANDLER_UPLOAD_SUCCESS:
					successProcess();
					break;
            }
        }
	};
	
	/**
	 * Clears isTaskRun so the doInBackground loop ends, then closes the screen. It is reached
	 * through HANDLER_UPLOAD_CANCEL once the task has reached STEP_FINISH.
	 */
	private void cancelProcess()
	{
		Log.d(TAG, "cancelProcess~");
		
		if (mUploadTask != null)
        	mUploadTask.isTaskRun = false;
			
        m_bCancel = true;
        
		finishActivityAnim2(RESULT_CANCELED, null);
	}
	
	/**
	 * mErrorMessage is filled only when the Drive sync in preCheckProcess fails. Other failures
	 * show the generic network text alone.
	 */
	private void failedProcess()
	{
		String content = Define.getLangString(R.string.GOOGLEDRIVE_NETWORK_ERROR);
		if (!Define.IsEmpty(mErrorMessage)){
			content += "\n - " + mErrorMessage;
		}

		CustomMessageBox msgBox = makeMessagePopupBox( Define.getLangString(R.string.GOOGLEDRIVE_SELECT_GOOGLEDRIVE)
													, content
													, new String[]{Define.getLangString(R.string.COMMON_OK)}
													, new int[]{ getResources().getColor(R.color.ebeam_yellow_color_selector) }
													, 0);
			
		msgBox.setButtonOnClickListener(new CustomMessageBox.OnClickListener() {
			@Override
			public void onClick(CustomMessageBox popup, int which) {
				closeMessagePopupBox(popup);
				switch(which)
				{
					// A failure returns RESULT_OK with RESULT_UPLOAD_FAIL, so the caller can tell
					// it apart from a cancel, which returns RESULT_CANCELED.
					case 0: 
					{
						Intent intent = new Intent();
						intent.putExtra(RESULT_INTENT_EXTRA_NAME, RESULT_UPLOAD_FAIL);
						finishActivityAnim2(RESULT_OK, intent);
					}
					break;
					default:
						break;
				}
			}
		});
		
		msgBox.show();
	}
	
	private void successProcess()
	{
		// Stops the frame animation started in viewDidLoad before the screen closes.
		if (mUploadAnimation != null) {
			mUploadAnimation.stop();
			mUploadAnimation = null;
		}
		
		Intent intent = new Intent();
		intent.putExtra(RESULT_INTENT_EXTRA_NAME, RESULT_UPLOAD_SUCCESS);
		finishActivityAnim2(RESULT_OK, intent);
	}
	
	private void WAIT_THREAD_VAR_INIT()
	{
		m_bFail = false;
	}

	/**
	 * Sleeps 100 ms between progress steps so the main thread can redraw the bar. An interrupt is
	 * treated as an upload failure.
	 */
	private void WAIT_THREAD()
	{
		try 
		{
			Thread.sleep(100);
		} 
		catch (InterruptedException e) 
		{
			m_bFail = true;
		}
	}

	/**
	 * Fixed-length pause whose interrupt is only logged. It does not touch m_bFail.
	 */
	private void WAIT_THREAD(int _delay)
	{
		try
		{
			Thread.sleep(_delay);
		}
		catch (InterruptedException e)
		{
			Log.e(TAG, "WAIT_THREAD: " + e.getMessage());
		}
	}

  // for check
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	
	/**
	 * Returns true if any of the four flags is set. The cancel handler uses it to ignore presses
	 * while one of those states is active.
	 */
	boolean isNotActivate()
	{
		boolean bRtn = false;
		
		if (isStartActivity == true)
			bRtn = true; 
		
		if (isAnimation == true)
			bRtn = true;
		
		if (isShowMessageBox == true)
			bRtn = true;
		
		if (isShowProgress == true)
			bRtn = true;
		
		return bRtn;
	}
	
	/**
	 * Sets isShowMessageBox, so every caller must close the box through closeMessagePopupBox to
	 * clear the flag. orientation is passed to setButtonOrientation.
	 */
	private CustomMessageBox makeMessagePopupBox( String _msgTitle, String _msgContent, String[] _btnText, int[] _btnColor, int orientation )
	{
		isShowMessageBox = true;
		
		CustomMessageBox popup = new CustomMessageBox(this, _btnText, _btnColor);

		popup.setTitle(_msgTitle);
		popup.setText( _msgContent );
		popup.setCancelable(true);
		popup.setButtonOrientation(orientation);

		return popup;
	}
	
	void closeMessagePopupBox( CustomMessageBox msgBox )
	{
		isShowMessageBox = false;
		msgBox.dismiss();
	}

	/**
	 * setResult must come before finish() for the result to reach the caller.
	 * overridePendingTransition is called right after finish to apply the exit animation chosen
	 * from m_iShowAniMode.
	 */
	void finishActivityAnim2(int resultCode, Intent intent)
	{
		AnimActivityData animData = Define.getFinishActivityAnim(m_iShowAniMode);
		
		setResult(resultCode, intent);
		finish();
		this.overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	
	/**
	 * Runs on the main thread through onProgressUpdate and sets the second bar to value, which
	 * ranges from 0 to 100. A value of 0 marks the start of a book and refreshes the label. For
	 * example, m_iCurIdx 2 and m_iTotalCnt 5 show the book name followed by "[3/5]".
	 */
	private void progressUpdate(int value)
	{
		Log.e(TAG, "progressUpdate value==>"+value);
		
		mGoogleDriveUpload2ProgressBar.setProgress(value);
		
		if (value == 0)
		{
			mGoogleDriveUploadText.setText( BizCom.gBoard.bookName 
								+ "["
								+(m_iCurIdx + 1)
								+"/"
								+m_iTotalCnt
								+"]");
		}
	}
	
	/**
	 * Sets up the screen only when a signed-in account exists. Otherwise the animation, title and
	 * counters stay at their defaults, and m_iTotalCnt stays 0.
	 */
	private void viewDidLoad()
	{
		if (mGoogleApiClient != null && mGoogleApiUtil != null)
		{
            GoogleSignInAccount SIGN_IN_ACCOUNT = mGoogleApiUtil.getSignInAccount();
			
			if (SIGN_IN_ACCOUNT != null)
			{
				mGoogleDriveUploadAniView.setBackgroundResource(R.drawable.google_drive_upload_anim);
				mUploadAnimation = (AnimationDrawable) mGoogleDriveUploadAniView.getBackground();
				mUploadAnimation.start();
				
				mGoogleDriveUpload1ProgressBar.setIndeterminate(true);	
				
				String SIGNED_NAME = SIGN_IN_ACCOUNT.getDisplayName();
				// Word order follows the locale. For country KR the display name comes before the
				// first message; elsewhere it follows the message. Both versions put the second
				// message on a new line.
				if ( (getResources().getConfiguration().locale.getCountry().equals("KR")) )
                {
                    mGoogleDriveUploadTitleText.setText(SIGNED_NAME + " "
                            + Define.getLangString(R.string.DROPBOX_EXPORT_MSG_1) + "\n"
                            + Define.getLangString(R.string.DROPBOX_EXPORT_MSG_2));
                }
                else
                {
                    mGoogleDriveUploadTitleText.setText( Define.getLangString(R.string.DROPBOX_EXPORT_MSG_1)
                            + " " + SIGNED_NAME + "\n"
                            + Define.getLangString(R.string.DROPBOX_EXPORT_MSG_2) );
                }	
				
				m_iBookOffset  = 0;
				m_iCurIdx	   = 0;
				
				// Total taken from the global folder at screen start. uploadProcess compares
				// m_iBookOffset against a fresh Cnt() on each pass.
				m_iTotalCnt = BizCom.gFolder.Cnt();
				
			}
		}
	}
	
	/**
	 * Background state machine: STEP_PRECHECK runs once, STEP_UPLOAD repeats once per book, and
	 * STEP_FINISH publishes the end signal. All Drive calls use await(), so they block this worker
	 * thread, never the UI.
	 */
	private class UploadTask extends AsyncTask<Integer, Integer, Integer> {
		private static final String 							BOOK_ID_DATA_KEY 	= "bookId";
		private static final String 							LAST_UPDATE_DATA_KEY= "szLastUpdateDate";
		private static final String 							FILE_MIME_TYPE 		= "application/pdf";
		private static final String 							FILE_EXTENSIONS 	= ".pdf";
		
		private static final int 								STEP_PRECHECK 		= 0;
		private static final int 								STEP_UPLOAD 		= 1; 
		private static final int 								STEP_FINISH 		= 2; 
		
		/**
		 * Both keys are PUBLIC custom properties written on every uploaded PDF. Files are matched
		 * by book id, and the stored date decides whether a file needs re-uploading. They are
		 * built in onPreExecute, before any Drive call.
		 */
		private CustomPropertyKey 								UPDATE_DATE_PROPERTY_KEY = null;
		private CustomPropertyKey 								BOOK_ID_PROPERTY_KEY = null;
		
		private int 											iTaskStep = STEP_PRECHECK;
		/**
		 * Written by cancelProcess on the main thread and read on each loop pass in
		 * doInBackground.
		 */
		boolean 												isTaskRun = false;
		private DriveFolder 									eBeamFolder = null;

		@Override
		protected void	onPreExecute()
		{
			iTaskStep = STEP_PRECHECK;
			isTaskRun = true;
			
			UPDATE_DATE_PROPERTY_KEY = new CustomPropertyKey(LAST_UPDATE_DATA_KEY, CustomPropertyKey.PUBLIC);
			BOOK_ID_PROPERTY_KEY = new CustomPropertyKey(BOOK_ID_DATA_KEY, CustomPropertyKey.PUBLIC);
			
		}		
		
		@Override
		protected Integer doInBackground(Integer... params) 
		{
			// Each pass runs one step, then checks the flags, then sleeps 100 ms. The loop ends
			// only after STEP_FINISH has run or cancelProcess clears isTaskRun.
			while (isTaskRun)
			{
				try
				{
					Log.e(TAG, "doInBackground iTaskStep==>"+iTaskStep);
					
					switch (iTaskStep)
					{
						case STEP_PRECHECK:
						{
                            Log.e(TAG, "STEP_PRECHECK 001==>");
							preCheckProcess();
						}
						break;
						
						case STEP_UPLOAD:
						{
							Log.e(TAG, "STEP_UPLOAD 002==>");
							uploadProcess();
						}
						break;
						
						case STEP_FINISH:
						{
							publishProgress();
							isTaskRun = false;
						}
						break;						
					}
					
					// Checking after every step means a cancel press or any helper failure reaches
					// STEP_FINISH on the next pass, whatever step set it.
					if (m_bFail || m_bCancel)
						iTaskStep = STEP_FINISH;
					
					Thread.sleep(100);
					
				}
				catch (Exception e)
				{
					// Any exception, including an interrupt during the sleep, counts as a failure
					// and moves to the finish step.
					Log.e(TAG, "ToUploadTask doInBackground Exception : " + e);
					
					m_bFail = true;
					iTaskStep = STEP_FINISH;
				}				
			}			
			
			
			// The returned step is not used, because the outcome is delivered through the empty
			// publishProgress in STEP_FINISH.
			return iTaskStep;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) 
		{
			
	        // The STEP_FINISH publish passes no values, so an empty array marks the finish
	        // signal, and this check is what keeps values[0] from being read on an empty array.
	        int iValue = values.length == 0 ? 100 : values[0];
			progressUpdate(iValue);
			
			// Cancel takes priority over failure. If both flags are set, the handler gets
			// HANDLER_UPLOAD_CANCEL, and success is sent only when neither is set.
			if (values.length == 0)
			{
				int iStep = 0;
				
				iStep = HANDLER_UPLOAD_SUCCESS;
				
				if (m_bCancel)
					iStep = HANDLER_UPLOAD_CANCEL;
				else if (m_bFail)
					iStep = HANDLER_UPLOAD_FAIL;

				mHandler.sendEmptyMessage(iStep);				
			}			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Integer integer) {
		}		
		
		private void preCheckProcess()
		{
			try
			{
				// Blocks until Drive finishes a sync, so the folder and file queries below see
				// current server state. On failure it keeps the status text, waits 3 s, then
				// fails.
				final com.google.android.gms.common.api.Status flushStatus = Drive.DriveApi.requestSync(mGoogleApiClient).await();
				if (!flushStatus.isSuccess()) 
				{
					Log.e(TAG, "Drive.DriveApi.requestSync FAIL~~");
					
					mErrorMessage = flushStatus.getStatusMessage();	/*에러메시지*/
					WAIT_THREAD(3000);

					m_bFail = true;
					iTaskStep = STEP_FINISH;
					return;
				}
				
				// 업로드 시작 후 진행률을 0으로 깔고 시작한다.
				publishProgress(0);

				DriveFolder rootFolder = Drive.DriveApi.getRootFolder(mGoogleApiClient);
				// Reuses an existing folder and creates one only when the lookup returns null. If
				// both come back null, the upload fails before any book is touched.
				eBeamFolder = getExistFolder(rootFolder, FOLDER_NAME);
				
				if (eBeamFolder != null)
					iTaskStep = STEP_UPLOAD;
				else
				{
					eBeamFolder = getMakeFolder(rootFolder, FOLDER_NAME);
					
					if (eBeamFolder != null)
						iTaskStep = STEP_UPLOAD;
					else
					{
						m_bFail = true;
						iTaskStep = STEP_FINISH;
					}
				}
				
			}
			catch (Exception e) 
			{
				Log.e(TAG, "preCheckProcess Exception==>"+e);
				
				m_bFail = true;
				iTaskStep = STEP_FINISH;
			}
		}
		
		/**
		 * Handles one book per call, the one at m_iBookOffset. The book is loaded into
		 * BizCom.gBoard and taken through progress values 0, 5, 10, 20, 30, 80 and 100. On cancel
		 * or failure, m_iBookOffset jumps to Cnt() so no later book is loaded, and the flag check
		 * in doInBackground moves to STEP_FINISH.
		 */
		private void uploadProcess()
		{
			if (eBeamFolder == null)
			{
				m_bFail = true;
				iTaskStep = STEP_FINISH;
			}
			else
			{
				// Finishes once every book has been processed. An empty folder, with Cnt() equal
				// to 0, therefore goes straight to a success result.
				if (m_iBookOffset == BizCom.gFolder.Cnt())
				{
					iTaskStep = STEP_FINISH;
				}
				else
				{
					// OffSet picks the book that LoadCurrentBookData loads into gBoard. Every
					// helper below then reads that board.
					BizCom.gFolder.OffSet = m_iBookOffset;
					BizCom.LoadCurrentBookData();
					
					// progress 초기화
					publishProgress(0);
					
					WAIT_THREAD();
										
					// Meetings books are skipped without any Drive call. Both counters still
					// advance, so the label and the offset stay aligned.
					if (BizCom.gBoard.isMeetingsBook)
					{
						++m_iCurIdx;
						++m_iBookOffset;
					}
					else
					{
						publishProgress(5);
						WAIT_THREAD();
						
						if (m_bCancel)
						{
							m_iBookOffset = BizCom.gFolder.Cnt(); 
						}
						else
						{	

							// step 1. 취소나 실패 여부를 확인한다.
                            Log.e(TAG, "uploadProcess Step 1~");
                            if(m_bCancel == false && m_bFail == false)
							{
								
								publishProgress(10);
								WAIT_THREAD();
								
								
								// step 2. 기존에 업로드한 파일인지 여부를 확인한다.
                                Log.e(TAG,"uploadProcess Step 2~");
								// A null result means either that no file holds this book id or
								// that the lookup failed. A failed lookup sets m_bFail, which the
								// check below catches.
								DriveFile upLoadFile = getExistFile(eBeamFolder, BizCom.gBoard);
								
								publishProgress(20);
								WAIT_THREAD();
								
								if (!m_bCancel && !m_bFail)
								{
									
									// step 3. 기존에 업로드한 파일이라면 업로드후 수정된 파일인지 여부를 확인한다.
                                    Log.e(TAG, "uploadProcess Step 3~");
									if (upLoadFile != null)
									{
                                        Log.e(TAG, "uploadProcess Step 3-1~");
										// Compares the stored date with the board's. A failed
										// metadata read sets m_bFail, which sends this book to the
										// cancel/fail branch below.
										boolean bNeedUpdate = isNeedUpdate(upLoadFile, BizCom.gBoard);

										publishProgress(30);
										WAIT_THREAD();
										
										if (m_bCancel || m_bFail)
										{
											m_iBookOffset = BizCom.gFolder.Cnt();
										}
										else
										{
											if (bNeedUpdate)
											{
                                                Log.e(TAG, "uploadProcess Step 3-2~");
												// Overwrites the existing Drive file's contents and
												// metadata in place. The file keeps its identity
												// rather than being recreated.
												if (!updateFile(upLoadFile, BizCom.gBoard))
													m_bFail = true;
												
												publishProgress(80);
												WAIT_THREAD();
											}
											else
											{
                                                Log.e(TAG, "uploadProcess Continue");
												publishProgress(80);
												WAIT_THREAD();
												
											}											
										}
									}
									else
									{
                                        Log.e(TAG, "uploadProcess Step 3-1~");
										// Creates a new file in the folder, carrying both custom
										// properties.
										if (!makeUploadFile(eBeamFolder, BizCom.gBoard))
											m_bFail = true;
										
										publishProgress(80);
										WAIT_THREAD();
									}				
									
									
									if (!m_bCancel && !m_bFail)
									{
										publishProgress(100);
										WAIT_THREAD();
										
										Log.e(TAG, "Google Drive save book~");
										
										// Saves the board after a successful upload.
										BizCom.SaveBookData();
										
										++m_iCurIdx;
										++m_iBookOffset;
									}
									else
									{
										m_iBookOffset = BizCom.gFolder.Cnt();
									}
								}
								else
								{
									m_iBookOffset = BizCom.gFolder.Cnt();
								}	
							}
							else
							{
								m_iBookOffset = BizCom.gFolder.Cnt();
							}
						}					
					}			
				}
			}
		}	
		
		private DriveFolder getExistFolder(@NonNull DriveFolder parentFolder, @NonNull String folderName)
		{
            Log.e(TAG, "getExistFolder");

			DriveFolder existFolder = null;
			
			try
			{
				// Finds a folder child with the given title that is not in the trash. The loop
				// rechecks those conditions and takes the first match. Errors give null, which
				// preCheckProcess treats the same as no folder.
				Query query = new Query.Builder().addFilter(Filters.and(Filters.eq(SearchableField.MIME_TYPE, DriveFolder.MIME_TYPE), Filters.eq(SearchableField.TITLE, folderName), Filters.eq(SearchableField.TRASHED, false))).build();
				DriveApi.MetadataBufferResult result = parentFolder.queryChildren(mGoogleApiClient, query).await();
				
				if (result != null && result.getStatus().isSuccess())
				{
					MetadataBuffer mdbuffer = result.getMetadataBuffer();
					
					if (mdbuffer != null)
					{
						Metadata data;
						
						for (Metadata i : mdbuffer)
						{
							data = i;
							if (data.getTitle().equals(folderName) && data.isTrashed() == false)
							{
								DriveFolder tempFolder = data.getDriveId().asDriveFolder();
								
								if (tempFolder != null)
									existFolder = tempFolder;
								
								break;
							}
						}
						mdbuffer.release();
					}
				}	
			}
			catch (Exception ex)
			{
                Log.e(TAG, "getExistFolder Exception : " + ex);
			}	
			
			
			return existFolder;
		}
		
		private DriveFolder getMakeFolder(@NonNull DriveFolder parentFolder, @NonNull String folderName)
		{
            Log.e(TAG, "getMakeFolder~~ ==>" + folderName);

			DriveFolder makeFolder = null;
			
			try
			{
				// The change set carries only the title, so the new folder is created directly
				// under parentFolder.
				MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(folderName).build();
				DriveFolder.DriveFolderResult result = parentFolder.createFolder(mGoogleApiClient, changeSet).await();
				
				if (result != null && result.getStatus().isSuccess())
					makeFolder = result.getDriveFolder();
			}
			catch (Exception ex)
			{
				Log.e("error", "makeFolder Exception : " + ex);
			}			
			
			return makeFolder;
		}
		
		private DriveFile getExistFile(@NonNull DriveFolder parentFolder, @NonNull PNFBoard board)
		{
			DriveFile upLoadFile = null;
			
			String bookId = String.valueOf(board.bookId);
			String fileName = board.bookName + FILE_EXTENSIONS;
			
            Log.e(TAG, "getExistFile~~ ==>" + fileName + bookId);

			try
			{
				// Matches by the book-id property, not by file name, so a renamed book still finds
				// its earlier upload. updateFile then rewrites the title.
				Query query = new Query.Builder().addFilter(
					Filters.and(Filters.eq(SearchableField.MIME_TYPE, FILE_MIME_TYPE),
					Filters.eq(BOOK_ID_PROPERTY_KEY, bookId),
					Filters.eq(SearchableField.TRASHED, false))
				).build();
						
				DriveApi.MetadataBufferResult result = parentFolder.queryChildren(mGoogleApiClient, query).await();
				
				// A query that returns a status but does not succeed counts as a failure, unlike
				// getExistFolder, which just returns null.
				if (result != null && result.getStatus().isSuccess())
				{
					MetadataBuffer mdbuffer = result.getMetadataBuffer();
					
					if (mdbuffer != null)
					{
						Metadata data;
						
						for (Metadata i : mdbuffer)
						{
							data = i;
							// The query already filters on this property. The id is compared again
							// here before the first matching file is taken.
							String tempBookId = data.getCustomProperties().get(BOOK_ID_PROPERTY_KEY);
							
							if (tempBookId.equals(bookId))
							{	
								DriveFile tempFile = data.getDriveId().asDriveFile();
							
								if (tempFile != null)
									upLoadFile = tempFile;
								
								break;
							}
						}
						mdbuffer.release();
					}
				}			
				else
					m_bFail = true;
				
			}
			catch (Exception ex)
			{
				Log.e(TAG, "getExistFile Exception : " + ex);
				
				m_bFail = true;
			}
			
			return upLoadFile;
		}
		
		private boolean isNeedUpdate(@NonNull DriveFile driveFile, @NonNull PNFBoard board)
		{
			boolean bNeedUpdate = false;
			String lastUpdateDate = board.szLastUpdateDate;

			try
			{
				// Reads the uploaded file's custom properties to compare the stored last-update
				// date.
				DriveResource.MetadataResult metaDataResult = driveFile.getMetadata(mGoogleApiClient).await();
				
				if (metaDataResult != null && metaDataResult.getStatus().isSuccess())
				{
					Metadata md = metaDataResult.getMetadata();
					
					if (md != null)
					{
						Map<CustomPropertyKey, String> customPropertyMap = md.getCustomProperties();
						
						if (customPropertyMap != null)
						{
							String updateDate = customPropertyMap.get(UPDATE_DATE_PROPERTY_KEY);
							
							// A file with no stored date gets null here, which never equals the
							// board's date, so it is re-uploaded. If board.szLastUpdateDate is
							// null, equals throws, the exception is caught, and the upload is marked failed.
							if (!lastUpdateDate.equals(updateDate))
								bNeedUpdate = true;
						}
					}
				}	
				else
					m_bFail = true;
			}
			catch (Exception ex)
			{
				Log.e(TAG, "isNeedUpdateByDate Exception : " + ex);
				m_bFail = true;
			}
			
			return bNeedUpdate;
		}
		
		private boolean updateFile(@NonNull DriveFile file, PNFBoard board)
		{
			boolean isSuccess = false;
			
			try
			{
				// Opens the file write-only, so the commit below replaces all of its contents.
				// When the write fails, the opened contents are discarded without committing.
				DriveApi.DriveContentsResult driveContentsResult = file.open(mGoogleApiClient, DriveFile.MODE_WRITE_ONLY,null).await();
				
				if (driveContentsResult != null && driveContentsResult.getStatus().isSuccess())
				{
					DriveContents driveContents = driveContentsResult.getDriveContents();

					if (updateDriveContents(driveContents, board))
					{
						// 업로드한 파일 제목, 업로드 시간 변경
						String fileName = board.bookName + FILE_EXTENSIONS;
						String bookId = String.valueOf(board.bookId);
						String lastUpdateDate = board.szLastUpdateDate;
						
						// The title, MIME type, date and id are refreshed with every commit, so
						// the stored date matches the board and the next run will skip this
						// unchanged book.
						MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(fileName)
																									 .setMimeType(FILE_MIME_TYPE)
																									 .setCustomProperty(UPDATE_DATE_PROPERTY_KEY, lastUpdateDate)
																									 .setCustomProperty(BOOK_ID_PROPERTY_KEY, bookId).build();
						
						com.google.android.gms.common.api.Status status = driveContents.commit(mGoogleApiClient, changeSet).await();
						
						if (status.getStatus().isSuccess())
							 isSuccess = true;
					}
					else
						 driveContents.discard(mGoogleApiClient);
				}		
			}
			catch (Exception ex)
			{
				Log.e(TAG, "updateFile Exception : " + ex);
			}
			
			return isSuccess;
		}
		
		private boolean makeUploadFile(@NonNull DriveFolder folder, @NonNull PNFBoard board)
		{
			boolean isSuccess = false;
			
			try
			{
				// Gets empty contents, fills them with the PDF, then creates the file with the
				// metadata in a single createFile call.
				DriveApi.DriveContentsResult driveContentsResult = Drive.DriveApi.newDriveContents(mGoogleApiClient).await();
				
				if (driveContentsResult != null && driveContentsResult.getStatus().isSuccess())
				{
					DriveContents driveContents = driveContentsResult.getDriveContents();
					
					if (updateDriveContents(driveContents, board))
					{						
						// 업로드한 파일 제목, 업로드 시간 변경
						String fileName = board.bookName + FILE_EXTENSIONS;
						String bookId = String.valueOf(board.bookId);
						String lastUpdateDate = board.szLastUpdateDate;
						
						MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(fileName)
																									 .setMimeType(FILE_MIME_TYPE)
																									 .setCustomProperty(UPDATE_DATE_PROPERTY_KEY, lastUpdateDate)
																									 .setCustomProperty(BOOK_ID_PROPERTY_KEY, bookId).build();
																												 
						// 업로드한 파일 파일 생성
						DriveFolder.DriveFileResult fileResult = folder.createFile(mGoogleApiClient, changeSet, driveContents).await();
						com.google.android.gms.common.api.Status status = fileResult.getStatus();
						
						if (status.isSuccess())
							isSuccess = true;
					}
					else
						driveContents.discard(mGoogleApiClient);
				}		
			}
			catch (Exception ex)
			{
				Log.e(TAG, "updateFile Exception : " + ex);
			}
			
			return isSuccess;
		}

		/**
		 * Loads a separate copy of the book by id and renders each page to an image in the temp
		 * upload folder, then builds one PDF from them. It returns null when the copy fails to
		 * load or no page renders.
		 */
		private File getMakePDFFile( @NonNull PNFBoard board)
		{
			long bookId = board.bookId;
			PNFBoard tempBoard = BizCom.LoadRealBookTempData(bookId);
			
			File pdfFile = null;
			
			if (tempBoard != null)
			{
				int nCount = tempBoard.Cnt();
				
				String pdfFileName = tempBoard.bookName + FILE_EXTENSIONS;
				
				List<PDFImageData> pdfImageDataList = new ArrayList<PDFImageData>();
				
				File tempFolder = PathDefine.getPNFTempUploadFolder(true);	
				
				for (int i = 0; i < nCount; ++i)
				{
					// SetOffSet selects page i, and LoadRealPageTempData loads that page so
					// GetCurrentWorkSheet returns it.
					tempBoard.SetOffSet(i);
					
					BizCom.LoadRealPageTempData(getApplicationContext(), tempBoard, bookId);	
					PNFWorkSheet ws = tempBoard.GetCurrentWorkSheet();
					
					PDFImageData pdfData = Define.makePDFImageFile(getApplicationContext(), ws, tempFolder, i, -1, null, BizCom.iDisSmallSize, BizCom.iDisBigSize);

					// One retry per page at a lower global sharing_resolution. The lowered value
					// is kept for later pages and books. A page that still fails is left out of
					// the PDF.
					if (pdfData == null && Define.sharing_resolution > 0)
					{
						Define.sharing_resolution--;
						pdfData = Define.makePDFImageFile(getApplicationContext(), ws, tempFolder, i, -1, null, BizCom.iDisSmallSize, BizCom.iDisBigSize);
					}
					
					if (pdfData != null)
						pdfImageDataList.add(pdfData);
				}
				
				if (pdfImageDataList.size() > 0)
				{
					pdfFile = Define.makePDFFile(getApplicationContext(), tempFolder, pdfFileName, pdfImageDataList);
				}
				
			}
			
			return pdfFile;
		}
		
		/**
		 * Builds the PDF and streams it into the Drive contents in 1024-byte chunks. It returns
		 * true only after the whole file has been copied, and the caller then commits or discards
		 * the contents.
		 */
		private boolean updateDriveContents(@NonNull DriveContents driveContents, @NonNull PNFBoard board)
		{
			boolean bSuccess = false;
			
			File pdfFile = getMakePDFFile(board);
			OutputStream out = driveContents.getOutputStream();
			
			if (out != null && pdfFile != null)
			{
				try
				{
					BufferedInputStream fin = new BufferedInputStream(new FileInputStream(pdfFile));

					BufferedOutputStream fout = new BufferedOutputStream(out);
					boolean bInit = fout != null & fin != null;

					if (bInit)
					{
						try
						{
							byte[] buff = new byte[1024];

							int bytesRead = 0;

							while (((bytesRead = fin.read(buff, 0, buff.length)) != -1))
							{
								fout.write(buff, 0, bytesRead);
							}

							bSuccess = true;
						}
						finally
						{
							// Closing fout flushes its buffer into the Drive output stream before
							// the caller commits.
							try {
								fin.close();
								fout.close();
							} catch (IOException e) {
								Log.e(TAG, e.getMessage());
							}
						}
					}
				}
				catch (Exception ex)
				{
					Log.e(TAG, ex.getMessage());
				}
			}
			
			return bSuccess;
		}		
	}
	
	/**
	 * Reads the outcome from a result intent. When the extra is absent, it returns
	 * RESULT_UPLOAD_FAIL.
	 */
	public static int getIntResultIntentExtras(Intent intent)
	{
		return Define.getIntExtras(intent, RESULT_INTENT_EXTRA_NAME, RESULT_UPLOAD_FAIL);
	}
}
