/*
 * Creates a new meeting book in the shared folder and board state held in BizCom, on a background
 * thread, and then reports back through OnDataListener on the UI thread. The constructor clears
 * the temporary upload folder. doInBackground runs notebookAddBook, which may first scan the
 * existing books for one with the same meeting code and keep its meeting data. It then adds and
 * loads the new book, applies the paper calibration and skin, restores the kept meeting data, and
 * saves. onPostExecute calls onResultFail when fail is set and onResultSuccess otherwise.
 */
package com.nortenix.app.stream.file;

import android.app.Activity;
import android.os.AsyncTask;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.Common.SaveFigureList;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.dataModel.StreamMemberData;
import com.nortenix.app.stream.StreamDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StreamNewBookFileWriteTask extends AsyncTask<Integer, Integer, Integer> {

	private OnDataListener onDataListener = null;

	Activity activity = null;	
	
	final int THREAD_COUNT = 6;
	SaveFigureList[] tArr = new SaveFigureList[THREAD_COUNT];
	boolean success = false;
	boolean fail = false;
	/**
	 * 0 turns calibration off in notebookAddBook; any other value turns it on.
	 */
	int netuiPaperType = 0;
	String meetingTitle = "";
	String meetingCode = "";
	String defaultSkin = "no_01";

	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	boolean isFirstActivitFocus = true;

	File sendZipFile;

	/**
	 * Runs on the caller's thread, so the temporary upload folder is already deleted before
	 * execute() is called. An empty title is stored as "NoteStream".
	 */
	public StreamNewBookFileWriteTask(Activity act, String _meetingTitle, String _meetingCode, int _netuiPaperType, String _defaultSkin) {
		activity = act;
		
		defaultSkin = _defaultSkin;
		
		if(Define.IsEmpty(_meetingTitle)) {
			this.meetingTitle = "NoteStream";	
		} else {
			this.meetingTitle = _meetingTitle;
		}
		this.meetingCode = _meetingCode;
		this.netuiPaperType = _netuiPaperType;
		
		BizCom.DeleteDir(PathDefine.getPNFTempUploadFolder(false).toString());
	}
	
	@Override
	protected void onPreExecute() {
		success = false;
		fail = false;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		
			notebookAddBook();

		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Runs on the UI thread and uses onDataListener without a null check, so setOnDataListener
		// must be called before the task finishes.
		if(fail) {		
			onDataListener.onResultFail();
		} else {
			onDataListener.onResultSuccess();
		}
	}

	@Override
	protected void onCancelled() {
		
	}

	private void notebookAddBook() {
		
		// These locals hold meeting data from a matching book across the reload of gBoard that
		// CreateNewBookWithFolderId and LoadCurrentBookData cause.
		boolean isMeetingChange = false;
		String orgMeetingID = "";
		String orgMeetingCode = "";
		String orgMeetingPW = "";
		String orgMeetingCookie = "";
		List<StreamMemberData> orgMeetingMemberList = null;

		// In offline mode, carry over the meeting data of an existing book with the same meeting code
		if(StreamDefine.isStreamOffLineMode && !Define.IsEmpty(meetingCode)) {
			// Each pass moves gFolder.OffSet and loads that book into gBoard. With three books and
			// a match at index 1, OffSet is left at 1.
			for(int i=0;i<BizCom.gFolder.Cnt();i++){
				BizCom.gFolder.OffSet = i;
				BizCom.LoadCurrentBookData();
				
				if(!Define.IsEmpty(BizCom.gBoard.meetingCode) && meetingCode.equals(BizCom.gBoard.meetingCode)){
					orgMeetingID = BizCom.gBoard.meetingID;
					orgMeetingCode = BizCom.gBoard.meetingCode;
					orgMeetingPW = BizCom.gBoard.password;
					orgMeetingCookie = BizCom.gBoard.cookie;
					// The members are copied into a new list, so they survive gBoard switching to
					// the new book.
					orgMeetingMemberList = new ArrayList<StreamMemberData>(BizCom.gBoard.streamMemberArr);
					isMeetingChange = true;

					break;
				}
			}
		}
		
		// The new book goes into folder id 0 and the folder list is saved before
		// LoadCurrentBookData, so the changes below apply to the book that is now current.
		BizCom.CreateNewBookWithFolderId(0, meetingTitle, true);
		BizCom.SaveFoldersData();

		BizCom.LoadCurrentBookData();
		
		BizCom.gBoard.isMeetingsBook = true;
		BizCom.gBoard.boardModified = true;
		BizCom.gBoard.bookName = meetingTitle;
		BizCom.gBoard.bookCoverIdx = 0;		

		PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
		if(netuiPaperType == 0) {
			ws.settingCliabration_ChangeApply(false);
		} else {
			ws.settingCliabration_ChangeApply(true);
		}

		BizCom.gBoard.GetCurrentDrawings().SetImage(defaultSkin);
		BizCom.gBoard.GetCurrentWorkSheet().CreateThumbnailFigureNone(activity, defaultSkin);
		
		if(isMeetingChange) {
			BizCom.gBoard.meetingID = orgMeetingID;
			BizCom.gBoard.meetingCode = orgMeetingCode;
			BizCom.gBoard.password = orgMeetingPW;
			BizCom.gBoard.cookie = orgMeetingCookie;
			// The members are added to the list the new book already has, not swapped in for it.
			BizCom.gBoard.streamMemberArr.addAll(orgMeetingMemberList);
		}

		BizCom.gBoard.isTempBook = false;
		// Saved only after the meeting data is restored, so the stored book includes it.
		BizCom.SaveBookData();	

		List<String> msg = new ArrayList<String>();
		msg.add("addPage");

		BizCom.DB_UPDATE(msg);
		
		success = true;
	}

	/**
	 * Returns true if any of the four flags is set. With the field defaults it returns true,
	 * because isFirstActivitFocus starts true and nothing in this class clears it.
	 */
	boolean isNotActivate(){
		boolean isRtn = false;
    	
    	if( isAnimation == true  ) {
    		isRtn = true;
    	}

    	if( isShowMessageBox == true ) {
    		isRtn = true;
    	}

    	if( isShowProgress == true ) {
    		isRtn = true;
    	}

    	if(isFirstActivitFocus == true) {
    		isRtn = true;
    	}
    	
    	return isRtn;
    }


	/** 
	 * 결과를 통보 받기 위한 Listener Interface
	 */         
	public interface OnDataListener {
		public void onResultSuccess();
		public void onResultFail();
	}

	
	public void setOnDataListener(OnDataListener onDataListener){
		this.onDataListener = onDataListener;
	}        


}
