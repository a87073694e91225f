/*
 * Packages every page of the global board into a temporary upload folder on a background thread,
 * then zips it into one stream file. When built with a source book id, the constructor first
 * snapshots that book's page metadata, and the background step builds a new current book from
 * those pages before packaging. For each page, makeBook copies the page's files, writes bitmap
 * figures as PNG, and splits the figures across six JSON stroke files. It then writes book and
 * info files, zips each page folder and the info folder, and finally zips the whole folder. Every
 * step shares the fail flag and stops once it is set, and onPostExecute reports the result through
 * the listener, which must be set before execute.
 */
package com.nortenix.app.stream.file;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.Common.SaveFigureList;
import com.nortenix.app.PNFCommon.CompressionUtil;
import com.nortenix.app.dataModel.DataModelJson;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.scrapbook.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class StreamCollectionBookFileWriteTask extends AsyncTask<Integer, Integer, Integer> {
	Activity activity = null;
	Context context = null;
	Dialog mDialog = null;

	/**
	 * Number of stroke files per page; tArr holds one figure list for each, and makeBook recreates
	 * all of them for every page.
	 */
	final int THREAD_COUNT = 6;
	SaveFigureList[] tArr = new SaveFigureList[THREAD_COUNT];
	
	/**
	 * Set only after the final zip succeeds; onPostExecute looks only at fail.
	 */
	boolean success = false;
	/**
	 * Shared error flag written by makeBook, SaveBitmapToFileCache and NonThreadCal; each later
	 * step checks it and stops.
	 */
	boolean fail = false;
	
	/**
	 * Chooses whether doInBackground builds a new book before packaging; only the second
	 * constructor sets it to true.
	 */
	boolean isAddStreamingBook = false;
	long sendBookId = 0;
	
	String bookTitle = "";
	
	/**
	 * Seven parallel lists filled by the second constructor, one entry per source page at the same
	 * index, so index i in every list describes the same page.
	 */
	ArrayList<Long> netWorksheetIDList = new ArrayList<Long>();
	ArrayList<Integer> netWorksheetCaliSizeList = new ArrayList<Integer>();
	ArrayList<RectF> netWorksheetCaliRectList = new ArrayList<RectF>();
	ArrayList<String> netWorksheetSkinList = new ArrayList<String>();
	ArrayList<String> netWorksheetTitleList = new ArrayList<String>();

	ArrayList<Integer> netWorksheetSMPositionList = new ArrayList<Integer>();
	ArrayList<Integer> netWorksheetModelCodeList = new ArrayList<Integer>();
	
	/**
	 * Receives the final stream file path in makeBook's last finally block.
	 */
	File sendZipFile;

	boolean isAnimation = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;	
	boolean isFirstActivitFocus = true;
	
	public StreamCollectionBookFileWriteTask(Activity act, Context con)
	{
		super();		
		isAddStreamingBook = false;
		
		activity = act;		
		context = con;		
	}

	/**
	 * Reads the source book's pages once on the calling thread, so the background step only needs
	 * these lists and the two ids.
	 */
	public StreamCollectionBookFileWriteTask(Activity act, Context con, long _sendBookId, String _bookTitle)
	{
		super();
		isAddStreamingBook = true;
		
		activity = act;		
		context = con;		
		sendBookId = _sendBookId;
		bookTitle = _bookTitle;
		
		PNFBoard tempBoard = BizCom.LoadRealBookTempData(_sendBookId);
		{
			// Holds the worksheet list lock while reading so all seven lists stay the same length
			// and in page order.
			synchronized (tempBoard.workSheets) 
			{				
				for( int i = 0 ; i < tempBoard.Cnt(); i++ )
				{
					PNFWorkSheet ws =tempBoard.workSheets.get(i);
					netWorksheetIDList.add(ws.workSheetId);
					netWorksheetCaliSizeList.add(ws.calibrationSize);
					netWorksheetCaliRectList.add(ws.calibrationRect);
					netWorksheetSkinList.add(ws.GetCurrentDrawings().imageName);
					netWorksheetTitleList.add(ws.title);
					
					netWorksheetSMPositionList.add(ws.smartMakerPosition);
					netWorksheetModelCodeList.add(ws.calibrationModelCode);					
				}
			}
		}
		// Clears the temporary upload folder before a new package is built.
		BizCom.DeleteDir(PathDefine.getPNFTempUploadFolder(false).toString());
	}
	
	/**
	 * Creates the non-cancelable spinner dialog only if none exists; dismiss clears mDialog so a
	 * later call can create a new one.
	 */
	public void showProgress() {
		
		if( mDialog == null )
		{
			mDialog = new Dialog(activity, R.style.NewDialog);
			mDialog.setCancelable(false);
			mDialog.addContentView(new ProgressBar(context),new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
			mDialog.show();
		}
	}

	@Override
	protected void onPreExecute() {
		
		// Clears both flags before the background work starts.
		success = false;
		fail = false;
	}

	@Override
	protected Integer doInBackground(Integer... params) 
	{
		// A new book is created first, and makeBook then packages whatever gBoard holds, which is
		// that new book.
		if( isAddStreamingBook )
		{
			_notebookAddBookAndStreamBook();
		}
		makeBook();
		
		// The return value is not used; onPostExecute decides from the fail flag.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) 
	{
	}

	@Override
	protected void onPostExecute(Integer result) {
		
		// The listener is called without a null check, so setOnDataListener must be called before
		// execute.
		if(fail)
		{
			onDataListener.onResultFail();
			return;			
		}
		
		onDataListener.onResultSuccess();
	}

	@Override
	protected void onCancelled() {
	}
	
	/**
	 * Creates and loads a new book as gBoard, then adds one page for each snapshot entry and
	 * copies that page's content from the source book with copyWorkSheet.
	 */
	private void _notebookAddBookAndStreamBook()
	{
		BizCom.CreateNewBookWithFolderId(0, bookTitle,true) ;
		BizCom.SaveFoldersData();
		BizCom.LoadCurrentBookData();
		
		BizCom.gBoard.isMeetingsBook = true;
		BizCom.gBoard.boardModified = true;
		
		BizCom.gBoard.bookName = bookTitle;
		BizCom.gBoard.bookCoverIdx = 0;
		BizCom.gBoard.OffSet = 0;
		
		
		long srcBookId = sendBookId;
		
		// Reads every list with the same index i, which relies on the constructor having filled
		// them together.
		for(int i = 0; i < netWorksheetIDList.size(); i++)
		{
			long srcWorkSheetId = netWorksheetIDList.get(i);
			PNFWorkSheet newWorkSheet = new PNFWorkSheet();
						
			newWorkSheet.bookId = BizCom.gBoard.bookId;
			newWorkSheet.title = netWorksheetTitleList.get(i);
			newWorkSheet.calibrationSize = netWorksheetCaliSizeList.get(i);
			// Uses a new RectF so the new page does not share the snapshot's rectangle object.
			newWorkSheet.calibrationRect = new RectF(netWorksheetCaliRectList.get(i));
			
			newWorkSheet.smartMakerPosition = netWorksheetSMPositionList.get(i);
			newWorkSheet.calibrationModelCode = netWorksheetModelCodeList.get(i);
			newWorkSheet.GetCurrentDrawings().SetImage(netWorksheetSkinList.get(i));
			
			long desBookId = newWorkSheet.bookId;
			long desWorkSheetId = newWorkSheet.workSheetId;
			newWorkSheet.modifiedForce = true;
			newWorkSheet.modified = true;
			newWorkSheet.revision = -1;
			
			// The source ids come from the snapshot and the destination ids from the new page;
			// after the copy, DB_UPDATE records the page with an addPage message.
			BizCom.copyWorkSheet(newWorkSheet, srcBookId, srcWorkSheetId, desBookId, desWorkSheetId);
			BizCom.gBoard.boardModified = true;
			
			List<String> msg = new ArrayList<String>();			
			msg.add("addPage");
			BizCom.DB_UPDATE(msg, newWorkSheet);
		}

		// Runs after all pages are added and before the book is saved with isTempBook cleared.
		BizCom.gBoard.Delete(0);
		BizCom.gBoard.isTempBook = false;
		
		BizCom.SaveBookData();	
	}

	/**
	 * Saves the board's current page index in curBoardIndex because the loop moves it with
	 * SetOffSet; every early return and the normal end put it back.
	 */
	void makeBook()
	{	
		File destUploadFolder = PathDefine.getPNFTempUploadStreamFolder(true);
		
		int curBoardIndex = 		BizCom.gBoard.OffSet;
		for (int i = 0; i < BizCom.gBoard.Cnt(); i++) {
			// Makes page i current and loads its data, so GetCurrentWorkSheet and
			// GetCurrentDrawings below refer to this page.
			BizCom.gBoard.SetOffSet(i);
			BizCom.LoadCurrentPageData(activity);
			
			PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
			File destWsFolder = PathDefine.getPNFTempUploadWorkSheetFolder(destUploadFolder, ws.workSheetId, true);
			
			// Record, thumbnail, full thumbnail and PDF background files are copied only when the
			// page reports having them.
			if( ws.isRecordFile() )
			{
				File srcFile = PathDefine.getWorkSheetRecordFile(ws.bookId, ws.workSheetId, false);
				File destFile = PathDefine.getPNFTempUploadWorkSheetRecordFile(destUploadFolder, ws.workSheetId, false);
			
				BaseCom.copyDirectory(srcFile, destFile);
			}
			
			if( ws.isThumbnailFile() )
			{
				File srcFile = PathDefine.getWorkSheetThumbnailFile(ws.bookId, ws.workSheetId, false);
				File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile(destUploadFolder, ws.workSheetId, false);
	
				BaseCom.copyDirectory(srcFile, destFile);
			}else{
				// no thumbnail yet: use the default image from the assets
				InputStream srcFile = null;
				try
				{
					srcFile = activity.getAssets().open("background/no_s01.png");
					File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile(destUploadFolder, ws.workSheetId, false);
					BaseCom.copyFile(srcFile, destFile);				
				}catch(IOException e)
				{
					fail = true;
					Log.e("error", "makeBook 000 Exception : " + e );	
				}finally
				{
					if(srcFile != null)
					{
						try {
							srcFile.close();
						} catch (IOException e) {
						}
					}
				}
			}			

			// A failed asset copy ends the whole package here, with the page index restored.
			if (fail) { BizCom.gBoard.OffSet = curBoardIndex; return; }
			
			if( ws.isThumbnailFullFile() )
			{
				File srcFile = PathDefine.getWorkSheetThumbnailFile_Full(ws.bookId, ws.workSheetId, false);
				File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile_Full(destUploadFolder, ws.workSheetId, false);
	
				BaseCom.copyDirectory(srcFile, destFile);
			}else{
				// no full thumbnail yet: use the default image from the assets
				InputStream srcFile = null;
				try
				{
					srcFile = activity.getAssets().open("background/no_01.png");
					File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile_Full(destUploadFolder, ws.workSheetId, false);
					BaseCom.copyFile(srcFile, destFile);				
				}catch(IOException e)
				{
					fail = true;
					Log.e("error", "makeBook 001 Exception : " + e );	
				}finally
				{
					if(srcFile != null)
					{
						try {
							srcFile.close();
						} catch (IOException e) {
						}
					}
				}
			}
			
			if (fail) { BizCom.gBoard.OffSet = curBoardIndex; return; }
			
			if( ws.isPDFBGFile() )
			{
				File srcFile = PathDefine.getWorkSheetPDFBgFile(ws.bookId, ws.workSheetId, false);
				File destFile = PathDefine.getPNFTempUploadWorkSheetPDFBgFile(destUploadFolder, ws.workSheetId, false);
				
				BaseCom.copyDirectory(srcFile, destFile);
			}
			
			PNFDrawings dw = BizCom.gBoard.GetCurrentDrawings();
			synchronized (dw.FigBuf) {
				// Walks backward so that removing a figure at idx does not shift the figures not
				// yet visited.
				for (int idx = dw.FigBuf.size()-1; idx >= 0; idx--) {
					PNFFigure fg = dw.FigBuf.get(idx);
					fg.objId = BaseCom.GetUniqNumber() ;
					if (fg != null) {
						if (fg.m_nMode == 4
								|| fg.m_nMode == 7
								|| fg.m_nMode == 6
								|| fg.m_nMode == 5 ) {
							fg.imageExist = false;
							fg.SetPtArrMinMaxPt();
						} else if( fg.m_nMode == 18
								|| fg.m_nMode == 9)
						{
							// figures carrying a bitmap are written out as separate PNG files
							fg.imageExist = true;
							
							// The PNG name uses the figure's current index in FigBuf, for example
							// image3.png for idx 3.
							String destPath = destWsFolder.toString()+ "/image"+ idx + ".png";
							Bitmap image = fg.m_Image;
							SaveBitmapToFileCache(image, destPath);
							fg.SetPtArrMinMaxPt();
						} else if (fg.m_nMode == 22) {
							// Figures of this mode are dropped from the page before it is
							// serialized.
							dw.FigBuf.remove(idx);
						} else 
						{
							fg.imageExist = false;
						}
					}
				}
			}
			
			if (fail) { BizCom.gBoard.OffSet = curBoardIndex; return; }
			
			// Clears the previous page's lists and starts each page with six new SaveFigureList
			// objects.
			for( int uu = 0; uu < THREAD_COUNT; uu++ )
			{
				if( tArr[uu] != null )
				{
					if( tArr[uu].list != null )
					{
						tArr[uu].list.clear();
						tArr[uu].list = null;
					}

					tArr[uu] = null;
				}
				
				tArr[uu] = new SaveFigureList();
			}
			
			
			// split the page's figures into six lists, one per stroke file
			PNFDrawings wsdw = ws.GetCurrentDrawings();				
			int cnt = wsdw.FigBuf_Size();

			// With fewer figures than lists, figure k goes to list k. For cnt 4, lists 0 to 3 get
			// one figure each and lists 4 and 5 stay empty.
			if( cnt < THREAD_COUNT )
			{
				for( int k = 0; k < cnt; k++ )
				{
					tArr[k].list.add(wsdw.FigBuf.get(k));
				}

				for( int k = cnt; k < THREAD_COUNT; k++ )
				{
					tArr[k].list.clear();
				}
			}else
			{
				// Lists 0 to 4 each get cnt/6 consecutive figures and list 5 gets the rest. For
				// cnt 20, tCnt is 3, lists 0 to 4 take indices 0 to 14, and list 5 takes 15 to 19.
				int tCnt = cnt/THREAD_COUNT;
				int s = 0;
				
				for( int k = 0; k < tCnt; k++ )
				{
					tArr[0].list.add(wsdw.FigBuf.get(k));
				}
				s += tCnt;

				for( int k = s; k < s+tCnt; k++ )
				{
					tArr[1].list.add(wsdw.FigBuf.get(k));
				}
				s += tCnt;

				for( int k = s; k < s+tCnt; k++ )
				{
					tArr[2].list.add(wsdw.FigBuf.get(k));
				}
				s += tCnt;

				for( int k = s; k < s+tCnt; k++ )
				{
					tArr[3].list.add(wsdw.FigBuf.get(k));
				}
				s += tCnt;

				for( int k = s; k < s+tCnt; k++ )
				{
					tArr[4].list.add(wsdw.FigBuf.get(k));
				}
				s += tCnt;

				for( int k = s; k < cnt; k++ )
				{
					tArr[5].list.add(wsdw.FigBuf.get(k));
				}
			}
			
			// Every slot gets a JSON string, and an empty or missing list is written as an empty
			// FigBuf array, so all six stroke files always exist.
			String[] jsonString = new String[6];
			for( int j = 0; j < jsonString.length; j++ ) jsonString[j] = new String(); 
			for( int j = 0; j < tArr.length; j++ )
			{
				if(tArr[j].list != null)
				{
					if( tArr[j].list.size() > 0 ) 
					{
						DataModelJson dataModelJson = new DataModelJson();
						jsonString[j] = dataModelJson.FigBuForJson2(tArr[j].list).toString();
						
						// wait until the conversion has completed
						while( ! dataModelJson.isFinished ){}
					}
					else
						jsonString[j] = "{\"FigBuf\":[]}"; 
				}
				else
					jsonString[j] = "{\"FigBuf\":[]}"; 
			}
			
			// Each call does nothing if an earlier write already set fail.
			NonThreadCal(new File(destWsFolder, "Stroke_0.lol"), 0, jsonString[0]);
			NonThreadCal(new File(destWsFolder, "Stroke_1.lol"), 1, jsonString[1]);
			NonThreadCal(new File(destWsFolder, "Stroke_2.lol"), 2, jsonString[2]);
			NonThreadCal(new File(destWsFolder, "Stroke_3.lol"), 3, jsonString[3]);
			NonThreadCal(new File(destWsFolder, "Stroke_4.lol"), 4, jsonString[4]);
			NonThreadCal(new File(destWsFolder, "Stroke_5.lol"), 5, jsonString[5]);
			
			if( fail ) { BizCom.gBoard.OffSet = curBoardIndex; return; }
			
			// Only non-empty lists are cleared and released here; the top of the next iteration
			// replaces all six anyway.
			for( int j = 0; j < tArr.length; j++ )
			{
				if(tArr[j].list != null )
				{
					if( tArr[j].list.size() > 0 )
					{
				
						if( tArr[j].list != null )
						{
							tArr[j].list.clear();
							
						}
						tArr[j] = null;
					}
				}
			}
		}
		
		// the book JSON is built with the board positioned at its first page
		BizCom.gBoard.OffSet = 0;
		// Book-level files go into an info folder inside the upload folder, next to the per-page
		// folders.
		File destInfoFolder = PathDefine.getPNFTempUploadInfoFolder(destUploadFolder, true);
		String bookJSonStr = new DataModelJson().gBookForJson().toString();
		
		BufferedWriter bookWriter = null;
		try 
		{
			File destFile = new File(destInfoFolder, "book.lol");
			// The FileOutputStream below overwrites the file whether or not it already existed.
			if(!destFile.exists())
			{					
				destFile.createNewFile();					
			}

			bookWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					destFile), "UTF8"));
			bookWriter.write(bookJSonStr);
		} catch (IOException e) {
			fail = true;
			Log.e("error", "makeBook 002 Exception : " + e );				
		}finally
		{
			if (bookWriter != null )
			{
				try {
					bookWriter.close();
				} catch (IOException e) {
				}
			}
		}				
		
		BizCom.gBoard.OffSet = curBoardIndex;
		
		if( !fail )
		{
			// Plain text with two key=value lines; for a three-page book named Notes it reads
			// BookName=Notes and TotalPageCnt=3.
			String jsonStr = "BookName="+BizCom.gBoard.bookName + "\n"	+  "TotalPageCnt="+BizCom.gBoard.Cnt();
			
			BufferedWriter infoWriter = null;
			try 
			{
				File destFile = new File(destInfoFolder, "info" );
				if(!destFile.exists())
				{					
					destFile.createNewFile();					
				}

				infoWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
						destFile), "UTF8"));
				infoWriter.write(jsonStr);
			} catch (IOException e) {
				fail = true;
				Log.e("error", "makeBook 003 Exception : " + e );				
			}finally
			{
				if(infoWriter != null)
				{
					try {
						infoWriter.close();
					} catch (IOException e) {
					}
				}
			}	

			if( fail == false )
			{		
				synchronized (BizCom.gBoard.workSheets) {
					// Runs Cnt()+1 times; the extra last pass zips the info folder instead of a
					// page folder.
					for( int i = 0; i < BizCom.gBoard.Cnt()+1; i++ )
					{
						String zipFilePath = "";
						if( i == BizCom.gBoard.Cnt() )
						{
							// info folder path
							zipFilePath = destUploadFolder + "/info";
						}else
						{
							PNFWorkSheet ws = BizCom.gBoard.workSheets.get( i );
							zipFilePath = destUploadFolder + "/" + ws.workSheetId;
						}
						
						File destWsFolder = new File(zipFilePath);
						
						try
						{
							CompressionUtil cu = new CompressionUtil();
							cu.zip(destWsFolder, false);
							// The unzipped folder is deleted only after its zip succeeded.
							BizCom.DeleteDir(zipFilePath);
						}
						catch( Exception e )
						{
							fail = true;
							Log.e("error", "makeBook 004 Exception : " + e );	
						}
						finally
						{
							File zipFile = new File( zipFilePath + ".zip");
							// Runs even when zipping threw, renaming whatever .zip exists to the
							// .lol extension.
							zipFile.renameTo(new File(zipFilePath + ".lol"));
						}
					}
				}
				
				// zip the whole book
				if( fail == false )
				{
					try
					{
						CompressionUtil cu = new CompressionUtil();
						// Zips the upload folder, which by now holds only the per-page and info
						// .lol archives.
						cu.zip(destUploadFolder, false);
						BizCom.DeleteDir(destUploadFolder.toString());
					}
					catch( Exception e )
					{
						fail = true;
						Log.e("error", "makeBook 005 Exception : " + e );	
					}finally
					{
						sendZipFile = PathDefine.getPNFTempUploadStreamFile();
						File zipFile = new File(destUploadFolder.getPath() + ".zip" );
						// The archive is moved to the stream file path stored in sendZipFile.
						zipFile.renameTo(sendZipFile);
					}
					
					if( fail == false )
					{
						success = true;
					}
				}				
			}
		}
	}
	
	/**
	 * Writes the bitmap as PNG, replacing any existing file; a null bitmap writes nothing and
	 * leaves fail unchanged. PNG is lossless, so the quality value 100 has no effect.
	 */
	private void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {
		  
		if (bitmap != null)
		{
			File fileCacheItem = new File(strFilePath);

			OutputStream out = null;

			try
			{
				if (fileCacheItem.exists()) {
					fileCacheItem.delete();
				}

				fileCacheItem.createNewFile();
				out = new FileOutputStream(fileCacheItem);

				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			catch (Exception e)
			{
				fail = true;
				Log.e("error", "SaveBitmapToFileCache Exception : " + e );	
			}
			finally
			{
				if( out != null )
				{
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}	

	/**
	 * Writes one stroke JSON string to file f, overwriting it, or does nothing if fail is already
	 * set; any write error sets fail. The idx parameter is not read.
	 */
	public void NonThreadCal(File f, int idx, String jsonString )
	{
		if( fail ) return;

		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bw = null;

		try
		{
			fileOutputStream = new FileOutputStream( f );
			outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF8");
			bw = new BufferedWriter(outputStreamWriter);
			bw.write(jsonString);
		} 
		catch (Exception e)
		{
			fail = true;
			Log.e("error", "NonThreadCal Exception : " + e );
		}
		finally
		{
			try {
				if ( bw != null) bw.close();
				if ( outputStreamWriter != null )outputStreamWriter.close();
				if ( fileOutputStream != null )fileOutputStream.close();
			} catch (IOException e) {}
		}
	}
	
	/**
	 * Returns true if any of the four flags is set; with their initial values it returns true,
	 * since isFirstActivitFocus starts true.
	 */
	boolean isNotActivate()
  {
		boolean isRtn = false;
		
		if( isAnimation )
			isRtn = true;
		
		if( isShowMessageBox )
			isRtn = true;

		if( isShowProgress )
			isRtn = true;
	
		if( isFirstActivitFocus )
			isRtn = true;
		
	  return isRtn;
  }
	
	/**
	 * Hides the dialog if it is showing and always drops the reference, so calling it twice or
	 * with no dialog does nothing.
	 */
	public void dismiss()
	{
		if( mDialog != null )
		{
			if( mDialog.isShowing() )
			{
				mDialog.dismiss();
			}
			
			mDialog = null;
		}
	}
	
    private OnDataListener onDataListener = null;
    public void setOnDataListener(OnDataListener _onDataListener) {
        onDataListener = _onDataListener;
    }
    public interface OnDataListener {
        public void onResultSuccess();
        public void onResultFail();
    }
}
