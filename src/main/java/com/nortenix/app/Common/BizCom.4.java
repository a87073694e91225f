package com.nortenix.app.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.RectF;
import android.util.Log;

import com.nortenix.app.DB.DBController;
import com.nortenix.app.DB.InviteDBController;
import com.nortenix.app.DB.ServerDBController;
import com.nortenix.app.DB.StreamDBController;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFPackage;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.dataModel.StreamMemberData;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class BizCom {
	
	public static PNFPackage gPackage;	
	
	public static PNFFolder gFolder;	
	
	public static PNFBoard gBoard;
	

	public static DBController dbController;

	public static StreamDBController streamdbController;

	public static ServerDBController serverdbController;

	public static InviteDBController invitedbController;
	
	
    public static float Density = 0;
    public static float DensityDpi = 0;
    public static int iDisGetWidth = 0;
    public static int iDisGetHeight = 0;
    public static int iDisSmallSize = 0;
    public static int iDisBigSize = 0;
    public static boolean isHardMenuKey = false;   
    public static int statusBarHeight = 0;
    
    
    static boolean loadSaveDataConverting(Context context) {
		SharedPreferences pref = context.getSharedPreferences("PNFEquilNoteDataConvertingSharedPre",
				Context.MODE_PRIVATE);
		return pref.getBoolean("isConverting", true);
	}
    
    @SuppressLint("DefaultLocale")
    public static void versionUp(Context con){
		if(dbController==null) dbController = new DBController(con);
		if(streamdbController==null) streamdbController = new StreamDBController(con);
		if(serverdbController==null) serverdbController = new ServerDBController(con);
		if(invitedbController==null) invitedbController = new InviteDBController(con);
		
		dbController.sharedDBController();
		
    	//체크 변수 가져오기
    	String DB_PATH = dbController.DB_PATH;
        String DB_NAME = dbController.DB_NAME;
        //있는지 없는지 판단용 파일        
        File f = new File(DB_PATH + "/" + DB_NAME);
        //만들기 진행용 파일
        File f2 = new File(DB_PATH + "/metadataFinished");
        
        // Rebuilds the Info table when the database file or the metadataFinished marker is
        // missing, or when the stored row count no longer matches the books. Because of
        // short-circuiting, dbDataCheckUp runs only when both files exist.
        if(!f.exists() || !f2.exists() || !dbDataCheckUp()) {
        	// Old rows are cleared only if the database file already existed, so a rebuild never
        	// adds to stale rows.
        	if(f.exists()) dbController.database.execSQL("DELETE FROM Info");        	
        	
        	// Each pass loads a book into gBoard and saves it back. After the loop, gFolder.OffSet
        	// and gBoard are left on the last book.
        	for(int b=0; b<gFolder.books.size(); b++) {
        		gFolder.OffSet = b;
        		
        		BooksDic BDic = gFolder.books.get(b);
        		int coverIdx = BDic.bcover;
        		String bookTitle = BDic.title;        		
        		
        		BizCom.LoadCurrentBookData();
        		
        		// In effect the title from the folder's book list always replaces the title stored
        		// in the book.
        		if(gBoard.bookName == null || gBoard.bookName.isEmpty() || !gBoard.bookName.equals(bookTitle)) {
        			gBoard.bookName = bookTitle;
        		}
        		if(gBoard.bookCoverIdx == -1 || gBoard.bookCoverIdx != coverIdx) {
        			gBoard.bookCoverIdx = coverIdx;
        		}        		
        		
        		// Cover indexes above 11 are mapped into the range 0..11 before the book is saved.
        		if(gBoard.bookCoverIdx > 11) {
        			gBoard.bookCoverIdx = convertCover(gBoard.bookCoverIdx);
        		}        		
        		
        		BizCom.SaveBookData();
        		
        		// Holds the worksheet list's lock while iterating, so other threads that lock it
        		// cannot change it mid-loop.
        		synchronized(gBoard.workSheets) {
	        		for(PNFWorkSheet ws : gBoard.workSheets) {
	        			// Locale.US keeps the %d digits ASCII. Each single quote in a name is
	        			// doubled so it stays inside its SQL string literal.
	        			String SQL = String.format(Locale.US,"INSERT INTO Info(FolderId, FolderName, BookId, BookName, WorkSheetID, WorkSheetName) VALUES('%d','%s','%d','%s','%d','%s')",
	        					gFolder.folderId,
	        					Define.IsEmpty(gFolder.folderName) ? "" : gFolder.folderName.replace("'", "''"),
	        					gBoard.bookId,
	        					Define.IsEmpty(gBoard.bookName) ? "" : gBoard.bookName.replace("'", "''"),
	        					ws.workSheetId,
	        					Define.IsEmpty(ws.title) ? "" : ws.title.replace("'", "''"));
	        			dbController.ExecuteINSERT(SQL,"Info");
	        		}
        		}
        	}
        	
        	// The marker is created only after every book has been written. A run that stops
        	// part-way therefore rebuilds again on the next call.
        	try {
        		f2.createNewFile();
        	} catch (Exception e) {
        		Log.e("error","versionUp Exception : " + e);
        	}
        }
    }
    
    /**
     * Maps a cover index to the range 0..11. Examples: 0 gives 2, 1..2 give 0, 18 gives 4, and
     * anything above 26 gives 11. Negative values give 0.
     */
    public static int convertCover(int cover) {
    	int rtnValue = 0;
    	
    	if(cover == 0) {
    		rtnValue = 2;
    	} else if(cover <= 2) {
    		rtnValue = 0;
        } else if(cover <= 6) {
        	rtnValue = 1;
        } else if(cover <= 11) {
        	rtnValue = 3;
        } else if(cover <= 15) {
        	rtnValue = 7;
        } else if(cover <= 17) {
        	rtnValue = 8;
        } else if(cover <= 19) {
        	rtnValue = 4;
        } else if(cover <= 21) {
        	rtnValue = 5;
        } else if(cover <= 23) {
        	rtnValue = 6;
        } else if(cover <= 24) {
        	rtnValue = 9;
        } else if(cover <= 26) {
        	rtnValue = 10;
        } else {
        	rtnValue = 11;
        }
    	
    	return rtnValue;
    }
    
    /**
     * Returns true only when the sum of gBoard.Cnt() over all books equals the number of Info
     * rows. Any exception returns false, which makes versionUp rebuild. This loads every book, so
     * gBoard ends on the last one.
     */
    public static boolean dbDataCheckUp() {     
    	boolean rtnValue = true;
    	
    	int dbCount = 0;
    	List<String> arrAppBookId = new ArrayList<String>();
    	List<String> arrFdBookId = new ArrayList<String>();
    	
    	for(int b=0; b<gFolder.books.size(); b++) {
    		gFolder.OffSet = b;
    		
    		BizCom.LoadCurrentBookData();
    		dbCount += gBoard.Cnt();        		
    		arrAppBookId.add(String.valueOf(gBoard.bookId));
    	}
    	
    	Cursor cursor = null;
    	try {
    		cursor = dbController.database.rawQuery("SELECT * FROM Info ;", null);
    		if(dbCount != cursor.getCount()) {
    			File file = PathDefine.getDataRootFolder();
    	        if(file.exists()) {
    				File[] childFileList = file.listFiles();
    				if(childFileList != null) {
	    			    for(File childFile : childFileList) {
	    			      String Cname = childFile.getName();
	    			      // Matches "PNFBook_" anywhere in the name. The id is the text between
	    			      // the first and second underscore, so "PNFBook_123" gives "123".
	    			      if(Cname.indexOf("PNFBook_") >= 0) {
	    			    	  arrFdBookId.add(Cname.split("_")[1]);
	    			      }
	    			    }
    				}
    	        }
    	        
    	        for(String fbook : arrFdBookId){
    	        	boolean isDel = true;
    	        	
    	        	Iterator<String> iter = arrFdBookId.iterator();
    	        	String same;
    	        	while (iter.hasNext()) {
    	        		same = iter.next();    	        		
    	        		if(fbook.equals(same)) {
    	        			isDel = false;
    	        			break;
    	        		}
    	        	}
    	        	
    	        	if(isDel) {
    	        		DeleteDir(PathDefine.getBookFolder(Long.parseLong(fbook), false).toString());
    	        	}
    	        }
    			
    	        rtnValue = false;
    		} else {
    			rtnValue = true;
    		}
    	} catch(Exception e) {    		
    		rtnValue = false;    		
    	} finally {
    		// The cursor is closed on every path, including when the query throws.
    		if( cursor != null && !cursor.isClosed() ) cursor.close();
    	}
    	
    	return rtnValue;
    }
    
    /**
     * gBoard is always replaced by a new board. If the book file is missing, the board stays empty
     * apart from _bookId.
     */
    public static void LoadRealBookData(long _bookId) {
		FileInputStream fIn = null;
		ObjectInputStream ois = null;
		
		try {
			File Bookfile = PathDefine.getBookFile(_bookId, false);
			if (!Bookfile.exists()) {
				gBoard = new PNFBoard();
				gBoard.changeBookId(_bookId);
			} else {
				gBoard = new PNFBoard();
				gBoard.workSheets_Clear();

				fIn = new FileInputStream(Bookfile);
				ois = new ObjectInputStream(fIn);

				// The file holds one serialized String, which is the book's JSON.
				JSONObject bookJsonData = new JSONObject((String) ois.readObject());
						
				// Numeric fields are stored as strings and parsed. A malformed value throws, which
				// ends the load with gBoard only partly filled.
				gBoard.m_dZoomRate = Float.parseFloat(Define.jObject_getString(bookJsonData, "m_dZoomRate", "0"));
				gBoard.OffSet = Define.jObject_getInt(bookJsonData, "OffSet", 0);
				
				JSONArray worksheetListJsonData = Define.jObject_getJSONArray(bookJsonData, "workSheets"); 
				synchronized (gBoard.workSheets) {					
					for(int i = 0; i< worksheetListJsonData.length(); i++) { 
						JSONObject worksheetJsonData = (JSONObject)worksheetListJsonData.get(i);
												
						PNFWorkSheet ws = new PNFWorkSheet();
						ws.RedoBuf_Clear();
						ws.PasteCnt = 0;
						ws.OffSet = 0;

						JSONObject drawingJsonData = worksheetJsonData.getJSONObject("PNFDrawings");
		    			PNFDrawings dw = new PNFDrawings();
		    			
		    			dw.imageName = Define.jObject_getString(drawingJsonData, "imageName");
		    			dw.originalImageName = Define.jObject_getString(drawingJsonData, "originalImageName");
		    			
		    			// Each worksheet gets one drawings entry holding the image names. Its
		    			// stroke buffer always starts empty.
		    			if(dw.FigBuf == null)  dw.FigBuf  = Collections.synchronizedList(new ArrayList<>());	
		    			dw.FigBuf_Clear();		    	
		    			
		    			ws.RedoBuf_Add(dw);
		    			
		    			JSONArray tagListJsonData = Define.jObject_getJSONArray(worksheetJsonData, "tagStrArray"); 
		    			
		    			for(int t = 0; t < tagListJsonData.length(); t++) {
		    				JSONObject tagJsonData = (JSONObject)tagListJsonData.get(t);
		    				ws.tagStrArray.add(Define.jObject_getString(tagJsonData, "tagStr"));
		    			}			
						
		    			ws.szText = Define.jObject_getString(worksheetJsonData, "szText");
		    			ws.ft_Font = Define.jObject_getString(worksheetJsonData, "ft_Font"); 
		    			ws.ft_Size = Float.parseFloat(Define.jObject_getString(worksheetJsonData, "ft_Size", "15"));
		    			// The default 0xFF000000 is opaque black in Android's ARGB color format.
		    			ws.textColor = Define.jObject_getInt(worksheetJsonData, "textColor", 0xFF000000);
		    			ws.isFront                = Define.jObject_getBoolean(worksheetJsonData, "isFront");
		    			ws.rectText               = new RectF(Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextLeft", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextTop", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextRight", "10")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextBottom", "10")));
		    			ws.soundPath              = Define.jObject_getString(worksheetJsonData, "soundPath");
		    			ws.thumbnailPath          = Define.jObject_getString(worksheetJsonData, "thumbnailPath");
		    			ws.thumbnailPreviewPath   = Define.jObject_getString(worksheetJsonData, "thumbnailPreviewPath");
		    			ws.pdfBGPath 			  = Define.jObject_getString(worksheetJsonData, "pdfBGPath");
		    			ws.workSheetId            = Define.jObject_getLong(worksheetJsonData, "workSheetId");
		    			ws.szLastUpdateDate       = Define.jObject_getString(worksheetJsonData, "szLastUpdateDate");
		    			ws.bookId                 = Define.jObject_getLong(worksheetJsonData, "bookId");
		    			ws.revision               = Define.jObject_getLong(worksheetJsonData, "revision");
		    			ws.modified               = Define.jObject_getBoolean(worksheetJsonData, "modified");
		    			ws.modifiedForce          = Define.jObject_getBoolean(worksheetJsonData, "modifiedForce");
		    			ws.title                    = Define.jObject_getString(worksheetJsonData, "title");
		    			ws.isLock                 = Define.jObject_getBoolean(worksheetJsonData, "isLock");
		    			ws.szCreateDate           = Define.jObject_getString(worksheetJsonData, "szCreateDate");
		    			ws.isImport               = Define.jObject_getBoolean(worksheetJsonData, "isImport"); 
		    			ws.calibrationVersion     = Define.jObject_getInt(worksheetJsonData, "calibrationVersion", 2);
		    			ws.calibrationSize        = Define.jObject_getInt(worksheetJsonData, "calibrationSize", 16);
		    			ws.calibrationRect        = new RectF(Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectLeft", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectTop", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectRight", "10")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectBottom", "10")));
		    			ws.smartMakerPosition     = Define.jObject_getInt(worksheetJsonData, "smartMakerPosition", 2);
		    			ws.calibrationModelCode   = Define.jObject_getInt(worksheetJsonData, "calibrationModelCode", 4);
		    			ws.isChanged = false;
		    			ws.isChangedForce = false;
		    			
		    			gBoard.workSheets_Add(ws);
					}
				}
				
				gBoard.bookName = Define.jObject_getString(bookJsonData, "bookName", "Notebook 1");
				gBoard.szLastUpdateDate = Define.jObject_getString(bookJsonData, "szLastUpdateDate", String.valueOf(BaseCom.GetCurrentTime()));
				gBoard.folderId = Define.jObject_getLong(bookJsonData, "folderId"); 
				gBoard.bookCoverIdx = Define.jObject_getInt(bookJsonData, "bookCoverIdx", 0);		
				// Applies the same cover mapping as versionUp, so a loaded board holds an index of
				// 11 or less.
				if(gBoard.bookCoverIdx > 11) {
					gBoard.bookCoverIdx = convertCover(gBoard.bookCoverIdx);
				}     		
				
				// The book id comes from the file content, not from the _bookId argument.
				gBoard.bookId = Define.jObject_getLong(bookJsonData, "bookId");
				gBoard.revision = Define.jObject_getLong(bookJsonData, "revision");
				gBoard.vision = Define.jObject_getLong(bookJsonData, "vision");
				gBoard.boardModified = Define.jObject_getBoolean(bookJsonData, "modified");
				int syncValue = Define.jObject_getInt(bookJsonData, "DBsync", 0);
				// 0 gives NotSync, 1 gives Sync, and any other value gives Ignore.
				if(syncValue == 0) gBoard.DBsync = Define.SyncType.NotSync;
				else if(syncValue==1) gBoard.DBsync = Define.SyncType.Sync;
				else gBoard.DBsync = Define.SyncType.Ignore;
				
				// Any non-zero value counts as Sync.
				if(Define.jObject_getInt(bookJsonData, "ENsyncValue", 0) == 0) gBoard.ENsync = Define.SyncType.NotSync;
				else gBoard.ENsync = Define.SyncType.Sync;
				
				gBoard.isUserTypeOwner = Define.jObject_getBoolean(bookJsonData, "isUserTypeOwner");
				gBoard.szCreateDate = Define.jObject_getString(bookJsonData, "szCreateDate", String.valueOf(BaseCom.GetCurrentTime()));
				
				gBoard.isEndMeetingFail = Define.jObject_getBoolean(bookJsonData, "isEndMeetingFail");
				gBoard.isMeetingsBook = Define.jObject_getBoolean(bookJsonData, "isMeetingsBook");
				
				JSONArray streamMemberListJsonData = Define.jObject_getJSONArray(bookJsonData, "streamMemberList"); 

				for(int m = 0; m < streamMemberListJsonData.length(); m++) {
					JSONObject streamMemberJsonData = (JSONObject)streamMemberListJsonData.get(m);
					StreamMemberData streamMember = new StreamMemberData();
					
					streamMember.sId = Define.jObject_getString(streamMemberJsonData, "sId");
					streamMember.usrId = Define.jObject_getString(streamMemberJsonData, "usrId");
					streamMember.usrName = Define.jObject_getString(streamMemberJsonData, "usrName");
					streamMember.usrImgUrl = Define.jObject_getString(streamMemberJsonData, "usrImgUrl");
					streamMember.usrType = Define.jObject_getInt(streamMemberJsonData, "usrType", 17);
					streamMember.bShare = Define.jObject_getBoolean(streamMemberJsonData, "bShare");
					streamMember.bLocked = Define.jObject_getBoolean(streamMemberJsonData, "bLocked");
					streamMember.LogTime = Define.jObject_getString(streamMemberJsonData, "LogTime");
					streamMember.bLogout = Define.jObject_getBoolean(streamMemberJsonData, "bLogout");
					
					gBoard.streamMemberArr_Add(streamMember);
				}
				
				gBoard.meetingID = Define.jObject_getString(bookJsonData, "meetingID");
				gBoard.meetingCode = Define.jObject_getString(bookJsonData, "meetingCode");
				gBoard.password = Define.jObject_getString(bookJsonData, "password");
				gBoard.cookie = Define.jObject_getString(bookJsonData, "cookie");
				gBoard.isTempBook = Define.jObject_getBoolean(bookJsonData, "isTempBook");
			}			
		} catch (Exception e) {
			Log.e("error","LoadRealBookData Exception : " + e);
		} finally {
			// The object stream is closed first, then the file stream. Close errors are ignored.
			try {
				if (ois != null) {
					ois.close();
				}
				if (fIn != null) {
					fIn.close();
				}
			} catch (IOException e) {
			}
		}
	}
    
    
    public static long CreateNewFolder(String title) {
    	PNFFolder fd = new PNFFolder();
    	fd.setFolderName(title);
    	
    	gPackage.Add(fd);
    	
    	return fd.folderId;
    }
    
    /**
     * The new id from BaseCom.GetUniqNumber is returned so the caller can find the book it just
     * added.
     */
    public static long CreateNewBookWithFolderId(int _bcover, String _title, boolean _isMeeting) {
    	long _bookId = BaseCom.GetUniqNumber();
    	
    	gFolder.Add(_bookId, _title, _bcover, BaseCom.GetCurrentTime(), _isMeeting);
    	
    	return _bookId;
    }
    
    public static long InsertNewBookWithFolderId(int _bcover, String _title, boolean _isMeeting) {
    	long _bookId = BaseCom.GetUniqNumber();
    	
    	gFolder.Insert(_bookId, _title, _bcover, BaseCom.GetCurrentTime(), _isMeeting);
    	
    	return _bookId;
    }
    
    
    
    public static void CheckPNFContentNomediaFile() {
        PathDefine.getPNFContentNomediaFile();
    }
    
    public static void setInitDisplayInfo(boolean cHardMenuKey, float cDensity, int cDensityDpi) {
    	isHardMenuKey = cHardMenuKey;
    	Density = cDensity;
    	DensityDpi = cDensityDpi;
    	
    	CheckPNFContentNomediaFile();
    }
    /**
     * The stored size is always landscape: width and big size take the larger side. Example:
     * 1080x1920 gives width 1920, height 1080, small 1080, big 1920.
     */
    public static void resetDisplaySize(int _width, int _height, int _statusBarHeight)
	{		
		// A status bar height of zero or less keeps the previous value.
		if(_statusBarHeight>0) statusBarHeight = _statusBarHeight;
		if(_width<_height)
		{
			iDisGetWidth = _height;
			iDisGetHeight = _width;
			iDisSmallSize = _width;
			iDisBigSize = _height;
		}
		else
		{
			iDisGetWidth = _width;
			iDisGetHeight = _height;
			iDisSmallSize = _height;
			iDisBigSize = _width;
		}

		Log.e("1101", "iDisGetWidth==>"+iDisGetWidth);
		Log.e("1101", "iDisGetHeight==>"+iDisGetHeight);
		Log.e("1101", "statusBarHeight==>"+statusBarHeight);
	}
    
    /**
     * Uses the same preference file and key as loadSaveDataConverting, which reads true until a
     * value is saved. commit writes synchronously, so the flag is on disk before this returns.
     */
    static void saveSaveDataConverting(Context context, boolean isConverting) {
		int appVersionCode = Define.getVersionCode(context);
		SharedPreferences pref = context.getSharedPreferences("PNFEquilNoteDataConvertingSharedPre",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ePref = pref.edit();
		ePref.putBoolean("isConverting", isConverting);
		ePref.putInt("appVersionCode", appVersionCode);
		ePref.commit();
	}
}
