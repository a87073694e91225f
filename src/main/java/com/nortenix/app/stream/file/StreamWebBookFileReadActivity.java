/*
 * Imports a book from a downloaded ".equilnote" archive into the current book while two progress
 * bars show the work. onCreate clears the web import folder and starts StreamBookToImportTask. The
 * task renames the archive to .zip and unzips it, then reads the book name from info. It parses
 * book.lol into gBoard in place of the existing first worksheet, and copies each worksheet folder
 * into book storage. The fail and success flags are shared between the worker and the UI thread.
 * The end of the task posts a Handler message, and the activity then finishes with a "resultMode"
 * extra.
 */
package com.nortenix.app.stream.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.PNFCommon.CompressionUtil;
import com.nortenix.app.dataModel.DataModelJson;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class StreamWebBookFileReadActivity  extends Activity {

	/**
	 * The activity registers itself in activityInitData and unregisters in onDestroy.
	 */
	PNFActivityManager am = PNFActivityManager.getInstance();

	ProgressBar importProgress1Bar;
	ProgressBar importProgress2Bar;

	StreamBookToImportTask toImportTask;

	final byte HANDLER_IMPORT_CANCEL = 0;
	final byte HANDLER_IMPORT_FAIL = 1;
	final byte HANDLER_IMPORT_SUCCESS = 2;

	/**
	 * These values go into the "resultMode" extra; the Activity result code is RESULT_OK in both
	 * cases.
	 */
	private final int RESULT_IMPORT_FAIL = 0;
	private final int RESULT_IMPORT_SUCCESS = 1;

	boolean success = false;
	boolean fail = false;
	String importBookName = "";

	int showActivityMode = 0;
	boolean isStartActivity = false;
	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	boolean isDestroy = false;
	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {				
			case HANDLER_IMPORT_FAIL:				
				failedProcess();
				break;
			case HANDLER_IMPORT_SUCCESS:				
				successProcess();				
				break;
			default:
				break;
			}
		}
	};
	
	
	@Override
    	protected void onResume() {
    		super.onResume();
    		BizCom.onResumeMsg(getApplicationContext());
    		if(BizCom.penController != null) BizCom.penController.SetRetObjForEnv(null);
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
    	  	
    	@Override
    	public void onWindowFocusChanged(boolean hasFocus) {
    		// isFirstActivitFocus is cleared on the first focus change, whether focus is gained or
    		// lost.
    		isHasFocus = hasFocus;

    		if(isFirstActivitFocus) {
    			isFirstActivitFocus = false;
    		}
    	}


    	/**
    	 * Back does nothing here, so the activity only closes through finishActivityAnim.
    	 */
    	@Override
    	public void onBackPressed() {  	
    	}

    	@Override
    	public boolean onKeyDown(int keyCode, KeyEvent event) {
    		if ( keyCode == KeyEvent.KEYCODE_MENU )
    			return true;

    		return super.onKeyDown(keyCode, event);
    	}

    	@Override
    	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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

    		// A recreated instance finishes at once instead of starting a second import.
    		if (savedInstanceState != null) {
    			this.finish();
    		}
    		else
    			activityInitData();
    	}
	
	

	void activityInitData() {
		Define.setDisplayOrientation(this, 1);
		
		am.addActivity(this);
		
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);
		setContentView(R.layout.stream_importview);


		importProgress1Bar = (ProgressBar) findViewById(R.id.streamImportProgress1Bar);
		importProgress2Bar = (ProgressBar) findViewById(R.id.streamImportProgress2Bar);

		// The web subfolder of the temporary import folder is cleared before the task is started.
		BizCom.DeleteDir(PathDefine.getPNFTempImportFolder(false).getPath()+"/web");
		
		viewDidLoad(); 

	}
	
	private void viewDidLoad() {

		toImportTask = new StreamBookToImportTask();
		// On the serial executor, this task waits behind any other task already queued there.
		toImportTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


		importProgress2Bar.setIndeterminate(true);
	}

	class StreamBookToImportTask extends AsyncTask<Integer, Integer, Integer> {

		boolean isTaskRun = false;
		int taskIdx = 0;
		int taskStep = 0;
		String importDir = "";
		String importInfoDir = "";
		String importWorkSheetDir = "";
		
		@Override
		protected void onPreExecute() {
			isTaskRun = true;
			taskStep = 0;
		}	

		@Override
		protected Integer doInBackground(Integer... params) {
			// Step 0 runs the import once. importProcess always sets taskStep to 1, so the next
			// pass publishes the result and ends the loop. Any exception also sets fail and moves
			// the loop to step 1.
			while(isTaskRun) {
				try {
					switch(taskStep) {
					case 0:
						importProcess();
						break;
					case 1:	
						// Called with no values, so onProgressUpdate branches on taskStep, which
						// is 1 at this point.
						publishProgress();
						isTaskRun = false;
						break;
					default :
						break;
					}

					if(fail || success) {
						taskStep = 1;
					}
				} catch (Exception e) {
					Log.e("error", "ToImportTask doInBackground taskStep : "+taskStep);
					Log.e("error", "ToImportTask doInBackground Exception : "+e);
					fail = true;
					taskStep = 1;
				}
			}	          

			return null;	
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// An update carrying a value is handled as step 0; otherwise taskStep is read on the UI
			// thread. In step 1, values is not read, because publishProgress() is called there with
			// no arguments.
			switch(values.length > 0 ? 0 : taskStep) {
			case 0:				
				progressUpdate(values[0]);
				break;
			case 1:
				progressUpdate(100);

				// The result is passed to the Handler rather than handled here. The flag is read
				// after the worker has stopped writing it.
				if(fail) {
					mHandler.sendEmptyMessage(HANDLER_IMPORT_FAIL);
				} else {
					mHandler.sendEmptyMessage(HANDLER_IMPORT_SUCCESS);
				}				
				break;
			default :
				break;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			
		}


		private void importProcess() {

			step2_unZip();

			if(fail) {
				taskStep = 1;	
			} else {
				// Called with a value, so onProgressUpdate treats it as step 0 and fills the first
				// bar.
				publishProgress(100);
				taskStep = 1;							
			}
		}

		private void step2_unZip(){
			progressUpdate(20);

			File equilnoteFile = PathDefine.getPNFTempImportWebFile();
			if(equilnoteFile.exists() == false) {
				fail = true;
				return;
			}

			// split takes a regex, so '.' matches any character; the text before the first match
			// is kept. Example: "/t/abc.equilnote" gives "/t/abc".
			importDir = equilnoteFile.toString().split(".equilnote")[0];	

			CompressionUtil cu = new CompressionUtil();

			try {
				File rename = new File(importDir);
				File renameZip = new File(importDir+".zip");
				// The archive is renamed to .zip and unpacked into a folder with the same base
				// name. Worksheet folders are then looked up under "1.lol3".
				equilnoteFile.renameTo(renameZip);
				cu.unzip(renameZip, rename);
				equilnoteFile.delete();
			} catch (Exception e) {
				Log.e("error", "step2_unZip 000 Exception : "+e);
				fail = true;
				return;
			}

			File tempDirFile = new File(importDir);
			tempDirFile.list();
			importDir = importDir + "/" + "1.lol3";

			File tempDirFile1 = new File(importDir);
			tempDirFile1.list();

			importInfoDir = importDir + "/info";
			File tempInfoDirFile = new File(importInfoDir);
			tempInfoDirFile.list();

			File infoPath = new File(importInfoDir, "info") ;
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader( 
						new FileInputStream(infoPath), "UTF-8"));  
				String output = null;  
				// The book name is the text after the last '=' of the first line
				if((output = br.readLine()) != null && !output.isEmpty()){
					// "title=My Book" gives "My Book". A line with no '=' is kept whole, because
					// lastIndexOf returns -1 and substring starts at 0. An empty or missing first
					// line leaves importBookName at "".
					output = output.substring(output.lastIndexOf("=")+1, output.length());
					importBookName = output;
				}
			} catch (UnsupportedEncodingException e) {
				Log.e("error", "step2_unZip 002 Exception : "+e);
				fail = true;
				return;
			} catch (IOException e) {
				Log.e("error", "step2_unZip 003 Exception : "+e);
				fail = true;
				return;
			} finally {  
				if(br != null){
					try {  
						br.close();  
					} catch ( IOException e ) {  
					}  
				}
			}  			

			step2_unZipImpl();
		}

		private void step2_unZipImpl(){

			progressUpdate(30);
			
			File bookLolFile = new File(importInfoDir, "book.lol") ;
			BufferedReader br = null;
			StringBuffer sb = null; 
			try {
				sb = new StringBuffer();
				br = new BufferedReader(new InputStreamReader( 
						new FileInputStream(bookLolFile), "UTF-8"));  
				String output = null;  
				while ( (output = br.readLine()) != null){
					// Lines are trimmed and joined with no separator before being parsed as one
					// string.
					sb.append(output.trim());
				}
			} catch (UnsupportedEncodingException e) {
				Log.e("error", "step2_unZipImplImpl 000 Exception : "+e);
				fail = true;
				return;
			} catch (IOException e) {
				Log.e("error", "step2_unZipImplImpl 001 Exception : "+e);
				fail = true;
				return;
			} finally {  
				if(br != null){
					try {  
						br.close();  
					} catch ( IOException e ) {  
					}  
				}
			}  			

			// The existing first worksheet and its note are removed under a lock on gBoard before
			// the imported pages are parsed in.
			synchronized (BizCom.gBoard) {
				PNFWorkSheet delWS = BizCom.gBoard.workSheets.get(0);
				BizCom.delWorkSheet(delWS.workSheetId);
				BizCom.gBoard.DeleteNote();
			}
			
			// An empty creation date is replaced with the current time, and the date is written
			// back after the import.
			String createDate = BizCom.gBoard.szCreateDate;
			if(Define.IsEmpty(createDate))
				createDate = BaseCom.GetCurrentTime();

			// The ids and name are read before parsing and written back after it, so the book
			// keeps them whatever the parsed data holds.
			long folderId = BizCom.gFolder.folderId;
			long bookId = BizCom.gFolder.GetCurrentBookId();
			String bookName = BizCom.gBoard.bookName;

			DataModelJson dataModelJson = new DataModelJson();
			dataModelJson.parseResponseBook1(sb.toString());

			BizCom.gFolder.SetBookNameWithIdx(BizCom.gFolder.OffSet, bookName);
			BizCom.gBoard.folderId = folderId;
			BizCom.gBoard.bookId = bookId;
			BizCom.gBoard.bookName = bookName;

			progressUpdate(50);

			int progressValue = 0;
			// Pages share the range from 50 to 100 by integer division. With 4 pages the step is
			// 12, so progress reads 50, 62, 74 and 86. With zero pages the loop does not run.
			if(BizCom.gBoard.Cnt() > 0) {
				progressValue = 50/BizCom.gBoard.Cnt();			
			}
			
			for(int i=0; i<BizCom.gBoard.Cnt();i++){		
				progressUpdate((progressValue*i)+50);
				BizCom.gBoard.OffSet = i;

				PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
				// This only sets importWorkSheetDir to importDir/<workSheetId>. The copy below
				// depends on that path.
				unZipWSFile(ws.workSheetId);

				ws.isChangedForce = false;
				ws.isChanged = false;
				// Revision -1 and the modified flags mark each imported page as changed.
				ws.revision = -1L;
				ws.modified = true;
				ws.modifiedForce = true;

				ws.bookId = BizCom.gBoard.bookId;
				ws.meetingPageId = ws.workSheetId;

				File srcWSFolder = new File(importWorkSheetDir);
				File destWSFolder = PathDefine.getWorkSheetFolder(BizCom.gBoard.bookId, ws.workSheetId, true);
				BaseCom.copyDirectory(srcWSFolder, destWSFolder);

				// Each path is set only when the file exists after the copy; otherwise the parsed
				// value stays.
				File file1 = PathDefine.getWorkSheetThumbnailFile(BizCom.gBoard.bookId,ws.workSheetId, false);
				if (file1.exists()) ws.thumbnailPath = file1.toString();

				File file2 = PathDefine.getWorkSheetThumbnailFile_Full(BizCom.gBoard.bookId,ws.workSheetId, false);
				if (file2.exists()) ws.thumbnailPreviewPath = file2.toString();

				File file3 = PathDefine.getWorkSheetRecordFile(BizCom.gBoard.bookId,ws.workSheetId, false);
				if (file3.exists()) ws.soundPath = file3.toString();

				File file4 = PathDefine.getWorkSheetPDFBgFile(BizCom.gBoard.bookId,ws.workSheetId, false);
				if (file4.exists()) ws.pdfBGPath = file4.toString();
				
				List<String> msg = new ArrayList<String>();
		  		msg.add("addPage");
		  		// The database update is sent once per page.
		  		BizCom.DB_UPDATE(msg);
			}

			
			BizCom.gBoard.boardModified = true;
			BizCom.gBoard.szCreateDate = createDate;
			BizCom.gBoard.szLastUpdateDate = BaseCom.GetCurrentTime();
			BizCom.SaveAllData();

		}	

		private void unZipWSFile(long wsId) {
			importWorkSheetDir = importDir + "/"+ Long.toString(wsId);			
		}
	}
	
	void progressUpdate(int value) {
		importProgress1Bar.setProgress(value);
	}

	private void failedProcess() {

		// The page offset goes back to the first page whatever the outcome.
		BizCom.gBoard.OffSet = 0;
		
		Intent intent = new Intent();
		intent.putExtra("resultMode", RESULT_IMPORT_FAIL);
		
		finishActivityAnim(RESULT_OK, intent);
	}

	private void successProcess() {
		
		BizCom.gBoard.OffSet = 0;

		Intent intent = new Intent();
		intent.putExtra("resultMode", RESULT_IMPORT_SUCCESS);
		finishActivityAnim(RESULT_OK, intent);
	}
	
	void finishActivityAnim(int resultCode, Intent intent) {
		

		// The exit animation depends on the showAnimMode extra read in activityInitData.
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		
		setResult(resultCode, intent);    	
		finish();
		
		// The transition is applied after finish() so that it affects this activity's exit.
		overridePendingTransition(animData.enterAnim, animData.exitAnim);                
	}

}
