/*
 * Runs in the background to build a new book from imported worksheets and pack it into one upload
 * file. doInBackground first builds the book in the shared BizCom.gBoard state, then makeBook
 * reads that board page by page. For each page it copies thumbnails, saves image figures as PNGs
 * and splits the figures into six JSON stroke files. It then writes the book info, zips each page
 * folder and the info folder, and zips the whole upload folder. Every step that fails sets the
 * shared fail flag, which later steps check to stop early, and onPostExecute reports it to the
 * listener.
 */
package com.nortenix.app.stream.file;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.Common.SaveFigureList;
import com.nortenix.app.PNFCommon.CompressionUtil;
import com.nortenix.app.dataModel.DataModelJson;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFWorkSheet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The generic arguments and result carry nothing: doInBackground ignores its parameters and
 * returns null, so the outcome travels only through the fail field.
 */
public class StreamImportBookFileWriteTask extends AsyncTask<Integer, Integer, Integer> {
	Activity activity = null;

	/**
	 * Number of stroke files each page is split into; figureLists holds one figure list per file
	 * and is rebuilt for every page.
	 */
	final int THREAD_COUNT = 6;
	SaveFigureList[]				figureLists = new SaveFigureList[THREAD_COUNT];

	/**
	 * fail is set by any I/O error in makeBook or its helpers and read by onPostExecute; success
	 * is set only when makeBook reaches its end with fail still false.
	 */
	boolean success = false;
	boolean fail = false;

	String						bookTitle = "";
	/**
	 * Entry i of both lists together locates one imported worksheet folder, so the two lists must
	 * have the same length or the loop in notebookAddBookAndStreamBook goes out of range.
	 */
	ArrayList<String> netImportBookList = new ArrayList<String>();
	ArrayList<String> netImportWorksheetList = new ArrayList<String>();
	/**
	 * These four flags are combined by isNotActivate.
	 */
	boolean isAnimation = false;					// Animation 중
	boolean isShowMessageBox = false;				// MessageBox가 표시 되었는지 확인
	boolean isShowProgress = false;					// Progress 중
	boolean isFirstActivitFocus = true;
	
	File sendZipFile;

	/**
	 * The temp upload folder is deleted when the task is constructed, before execute runs.
	 */
	public StreamImportBookFileWriteTask(Activity act, String _bookTitle, List<String> _netImportBookList, List<String> _netImportWorksheetList) {
		super();
		this.activity = act;
		this.bookTitle = _bookTitle;
		this.netImportBookList.addAll(_netImportBookList);
		this.netImportWorksheetList.addAll(_netImportWorksheetList);

		// temp folder 삭제
		BizCom.DeleteDir(PathDefine.getPNFTempUploadFolder(false).toString());
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so both flags start cleared.
		success = false;
		fail = false;
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {
		// Order matters: the book must exist in gBoard before makeBook reads its pages.
		notebookAddBookAndStreamBook();
		makeBook();
		
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Only fail is checked here. onDataListener is used without a null check, so
		// setOnDataListener must be called before the task finishes.
		if (fail) {
			onDataListener.onResultFail();
		} else {
			onDataListener.onResultSuccess();
		}
	}

	@Override
	protected void onCancelled() {
	}

	/**
	 * Creates a new book in folder 0, loads it into gBoard and marks it as a meetings book. It
	 * appends one worksheet per imported pair, then calls gBoard.Delete(0), clears isTempBook and
	 * saves the book.
	 */
	private void notebookAddBookAndStreamBook() {
		BizCom.CreateNewBookWithFolderId(0, this.bookTitle, true);
		BizCom.SaveFoldersData();					// 폴더 정보 변경 저장
				
		BizCom.LoadCurrentBookData();
		BizCom.gBoard.isMeetingsBook = true;
		BizCom.gBoard.boardModified = true;
		BizCom.gBoard.bookName = this.bookTitle;
		BizCom.gBoard.bookCoverIdx = 0;
		
		for (int i=0; i<this.netImportBookList.size(); i++) {
			String diBookId = this.netImportBookList.get(i);
			String diWorkSheetId = this.netImportWorksheetList.get(i);

			PNFWorkSheet newWorkSheet = new PNFWorkSheet();
			newWorkSheet.bookId = BizCom.gBoard.bookId;
			long destBookId = newWorkSheet.bookId;
			// The destination id is the new PNFWorkSheet's own workSheetId, captured before the
			// imported content is copied into it.
			long destWorkSheetId = newWorkSheet.workSheetId;
			newWorkSheet.modifiedForce = true;
			newWorkSheet.modified = true;
			newWorkSheet.revision = -1;

			File diFolderPath = PathDefine.getImportFile(diBookId, diWorkSheetId, false);
			// The paper size is 0 when paper.dat is absent or unreadable, and that same value
			// selects the calibration rectangle.
			int paper = loadDiPaperSize(diFolderPath);
			newWorkSheet.calibrationSize = paper;
			newWorkSheet.calibrationRect = Define.getPaperRect(paper);
			newWorkSheet.smartMakerPosition = 0;
			newWorkSheet.calibrationModelCode	= 0;

			// 가져온 workSheet 를 새 노트로 복사
			BizCom.copyDiWorkSheet(newWorkSheet, diFolderPath.toString(), destBookId, destWorkSheetId);

			BizCom.gBoard.boardModified = true;
			// 노트 정보 저장
			List<String> msg = new ArrayList<String>();
			// Each imported page is stored through DB_UPDATE with a single "addPage" message.
			msg.add("addPage");
			BizCom.DB_UPDATE(msg, newWorkSheet);		
		}
		BizCom.gBoard.Delete(0);
		BizCom.gBoard.isTempBook = false;
		BizCom.SaveBookData();
	}
	
	/**
	 * Writes the whole book into the temp upload stream folder, one subfolder per worksheet id
	 * plus an info folder, then compresses it. Each fail check breaks out of the page loop, and
	 * the later stages return without packaging.
	 */
	void makeBook() {
		File destUploadFolder = PathDefine.getPNFTempUploadStreamFolder(true);		// temp folder 생성

		// 스트림북 정보 기록
		for (int i=0; i<BizCom.gBoard.Cnt(); i++)
		{
			// SetOffSet followed by LoadCurrentPageData makes page i current, so the GetCurrent
			// calls below refer to that page.
			BizCom.gBoard.SetOffSet(i);
			BizCom.LoadCurrentPageData(this.activity);

			PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();
			
			File destWsFolder = PathDefine.getPNFTempUploadWorkSheetFolder(destUploadFolder, ws.workSheetId, true);		// temp folder 생성

			// 썸네일 생성
			// 페이지 썸네일
			if (ws.isThumbnailFile()) {
			File srcFile = PathDefine.getWorkSheetThumbnailFile(ws.bookId, ws.workSheetId, false);
			File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile(destUploadFolder, ws.workSheetId, false);
				BaseCom.copyDirectory(srcFile, destFile);
			} else {
				InputStream inStream = null;
				try {
					inStream = activity.getAssets().open("background/no_s01.png");
					File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile(destUploadFolder, ws.workSheetId, false);
					BaseCom.copyFile(inStream, destFile);
				} catch (IOException e) {
					fail = true;
					Log.e("error", "makeBook 000 Exception : " + e);
				} finally {
					if (inStream != null) {
						try{
							inStream.close();
						}catch(IOException e) {
						}
					}
				}
			}
			
			if (fail)
				break;

			// 크게 만들어진 페이지 썸네일
			if (ws.isThumbnailFullFile()) {
				File srcFile = PathDefine.getWorkSheetThumbnailFile_Full(ws.bookId, ws.workSheetId, false);
				File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile_Full(destUploadFolder, ws.workSheetId, false);
				BaseCom.copyDirectory(srcFile, destFile);
			} else {
				InputStream inStream = null;
				try {
					inStream = activity.getAssets().open("background/no_01.png");
					File destFile = PathDefine.getPNFTempUploadWorkSheetThumbnailFile_Full(destUploadFolder, ws.workSheetId, false);
					BaseCom.copyFile(inStream, destFile);
				} catch (IOException e) {
					fail = true;
					Log.e("error", "makeBook 001 Exception : " + e);
				} finally {
					if (inStream != null) {
						try {
							inStream.close();
						} catch(IOException e) {
						}
					}
				}
			}
			
			if (fail)
				break;

			// Runs while holding the FigBuf lock. Modes 4 to 7 are marked as having no image and
			// get their bounds recomputed. Modes 18 and 9 have their bitmap saved beside the
			// stroke files.
			PNFDrawings			dw = BizCom.gBoard.GetCurrentDrawings();
			synchronized (dw.FigBuf) {
				for (int idx=dw.FigBuf.size()-1; idx>=0; idx--){														//일단 거꾸로 검색으로 처리해보자
					PNFFigure	fg = dw.FigBuf.get(idx);
					if (fg == null)
						continue;
					if ((fg.m_nMode == 4 || fg.m_nMode == 7) ||
							(fg.m_nMode == 6 || fg.m_nMode == 5)) {
						fg.imageExist = false;
						fg.SetPtArrMinMaxPt();
					}
					else if ((fg.m_nMode == 18) ||
							(fg.m_nMode == 9)) {
						// 이미지를 가진 figure 는 png 파일로 저장
						fg.imageExist = true;
						// The PNG name uses the figure's index in FigBuf; for example, the figure
						// at index 3 becomes image3.png.
						String destPath = new StringBuilder(destWsFolder.toString()).append("/image").append(idx).append(".png").toString();
						SaveBitmapToFileCache(fg.m_Image, destPath);
						fg.SetPtArrMinMaxPt();
					}
					else if (fg.m_nMode == 18) {
						dw.FigBuf.remove(idx);
					}					
					else {
						fg.imageExist = false;
					}
				}
			}
			
			if (fail)
				break;

			// All six lists are discarded and recreated for each page, so figures never carry over
			// between pages.
			for (int uu=0; uu<THREAD_COUNT; uu++) {
				if (figureLists[uu] != null) 
				{
					if (figureLists[uu].list != null) 
					{
						figureLists[uu].list.clear();
						figureLists[uu].list = null;
					}
					figureLists[uu] = null;
				}		
				figureLists[uu] = new SaveFigureList();
			}
			int j;
			PNFDrawings wsdw = ws.GetCurrentDrawings();
			int cnt = wsdw.FigBuf_Size();

			// figure 들을 THREAD_COUNT 개의 목록으로 나눈다
			if (cnt < THREAD_COUNT) {
				for (j=0; j<cnt; j++) {
					figureLists[j].list.add(wsdw.FigBuf.get(j)) ;
				}
				for (j=cnt; j<THREAD_COUNT; j++) {
					figureLists[j].list.clear();
				}
			} else {
				// Example: with cnt = 20, tCnt = 3. Lists 0 to 4 take indices 0-14, three each,
				// and list 5 takes the remainder, indices 15-19.
				int tCnt = cnt / THREAD_COUNT;
				int start = 0;

				for (j=0; j<tCnt; j++) {
					figureLists[0].list.add(wsdw.FigBuf.get(j)) ;
				}
				start += tCnt;
				for (j=start; j<start+tCnt; j++) {
					figureLists[1].list.add(wsdw.FigBuf.get(j)) ;
				}
				start += tCnt;
				for (j=start; j<start+tCnt; j++) {
					figureLists[2].list.add(wsdw.FigBuf.get(j)) ;
				}
				start += tCnt;
				for (j=start; j<start+tCnt; j++) {
					figureLists[3].list.add(wsdw.FigBuf.get(j)) ;
				}
				start += tCnt;
				for (j=start; j<start+tCnt; j++) {
					figureLists[4].list.add(wsdw.FigBuf.get(j)) ;
				}
				start += tCnt;
				for (j=start; j<cnt; j++) {
					figureLists[5].list.add(wsdw.FigBuf.get(j)) ;
				}
			}
	
			String jsonString[] = new String[THREAD_COUNT];
			for (j=0; j<jsonString.length; j++)
				jsonString[j] = new String();
			
			// A non-empty list is converted by FigBuForJson2, and the loop spins until the
			// converter sets isFinished. An empty list gets a literal JSON object with an empty
			// FigBuf array.
			for (j=0; j<figureLists.length; j++) {
				if (figureLists[j].list.size() > 0) {
					DataModelJson dataModelJson = new DataModelJson();
					jsonString[j] = dataModelJson.FigBuForJson2(figureLists[j].list).toString();
					while(true) {	//종료되길 대기한다.
						if (dataModelJson.isFinished)
							break;
					}
				} else {
					jsonString[j] = "{\"FigBuf\":[]}";
				}
			}
			
			// Writes Stroke_0.lol through Stroke_5.lol in order, one per list; each call does
			// nothing once fail is set.
			NonThreadCal(new File(destWsFolder, "Stroke_0.lol"), 0, jsonString[0]);
			NonThreadCal(new File(destWsFolder, "Stroke_1.lol"), 1, jsonString[1]);
			NonThreadCal(new File(destWsFolder, "Stroke_2.lol"), 2, jsonString[2]);
			NonThreadCal(new File(destWsFolder, "Stroke_3.lol"), 3, jsonString[3]);
			NonThreadCal(new File(destWsFolder, "Stroke_4.lol"), 4, jsonString[4]);
			NonThreadCal(new File(destWsFolder, "Stroke_5.lol"), 5, jsonString[5]);

			if (fail)
				break;
			
			// Lists that held figures are cleared and nulled here; the reset at the top of the
			// next page recreates them.
			for (j=0; j<THREAD_COUNT; j++) {
				if (figureLists[j].list != null && figureLists[j].list.size() > 0) 
				{
					if (figureLists[j].list != null) 
						figureLists[j].list.clear();
					figureLists[j] = null;
				}
			}
		}
		
		if (fail)
			return;
		
		// info 파일 정보 기록
		if (!fail) {
			// book.lol receives the JSON from gBookForJson, written as UTF-8 and replacing any
			// earlier content.
			File destInfoFolder = PathDefine.getPNFTempUploadInfoFolder(destUploadFolder, true);		
			String bookJSonStr = new DataModelJson().gBookForJson().toString();
			{
				BufferedWriter br = null;
				try {
					File destFile = new File(destInfoFolder, "book.lol");
					if(destFile.exists() == false){
						destFile.createNewFile();
					}
					br = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destFile),"UTF8"));
					br.write(bookJSonStr);
				} catch (IOException ioe) {
					fail = true;
					Log.e("error", "makeBook 002 Exception : " + ioe);
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
						}
					}
				}
			}

			if (!fail) {
				// Example: a three-page book named Trip gives "BookName=Trip\nTotalPageCnt=3".
				String jsonStr = "BookName=" + BizCom.gBoard.bookName + "\nTotalPageCnt=" + BizCom.gBoard.Cnt();
				{
					BufferedWriter br = null;
					try {
						File destFile = new File(destInfoFolder, "info");
						if(destFile.exists() == false){
							destFile.createNewFile();
						}
						br = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destFile),"UTF8"));
						br.write(jsonStr);
					} catch (IOException ioe) {
						fail = true;
						Log.e("error", "makeBook 003 Exception : " + ioe);
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (IOException e) {
							}
						}
					}
				}
			}

			if (fail)
				return;
		}
		
		// 작업한 BookFile을 압축 하여 Upload 폴더로 이동
		if (!fail) {
			synchronized (BizCom.gBoard.workSheets) {
				// The loop runs Cnt()+1 times. Each index below Cnt() zips one page folder named
				// by its workSheetId, and the last pass zips the info folder; three pages give
				// four archives.
				for (int i=0; i<BizCom.gBoard.Cnt()+1; i++) {
					String	zipFilePath = null;
					if (i == BizCom.gBoard.Cnt()) 
						zipFilePath = new StringBuilder(destUploadFolder.toString()).append("/info").toString();
					else {
						PNFWorkSheet ws = BizCom.gBoard.workSheets.get(i);
						zipFilePath = new StringBuilder(destUploadFolder.toString()).append("/").append(ws.workSheetId).toString();
					}

					try {
						CompressionUtil cu = new CompressionUtil();
						// The folder is deleted after zipping. The finally block renames path.zip
						// to path.lol even after an exception.
						cu.zip(new File(zipFilePath), false);

						// zipFilePath 파일 삭제
						BizCom.DeleteDir(zipFilePath);
					}
					catch (Exception e) {
						fail = true;
						Log.e("error", "makeBook 004 Exception : " + e);
					} finally {
						// zip 으로 저장된 파일을 lol 로 변경 처리
						File zipFile = new File(new StringBuilder(zipFilePath).append(".zip").toString());
						zipFile.renameTo(new File(new StringBuilder(zipFilePath).append(".lol").toString()));

					}
				}
			}
			
			if (fail)
				return;
			
			try {
				CompressionUtil cu = new CompressionUtil();
				// The whole upload folder becomes destUploadFolder.zip. The finally block renames
				// it to the upload stream file, kept in sendZipFile.
				cu.zip(destUploadFolder, false);
				// destUploadFolder 파일 삭제
				BizCom.DeleteDir(destUploadFolder.toString());
				
				}
			catch (Exception e) {
				fail = true;
				Log.e("error", "makeBook 005 Exception : " + e);
			} finally {
				sendZipFile = PathDefine.getPNFTempUploadStreamFile();
				// zip 으로 저장된 파일을 전송 파일로 변경 처리
				File zipFile = new File(new StringBuilder(destUploadFolder.toString()).append(".zip").toString());
				zipFile.renameTo(sendZipFile);
			}
			
			if (!fail)
				success = true;
		}
	}
	
	/**
	 * Replaces any existing file and writes the bitmap as PNG; PNG is lossless, so the quality 100
	 * has no effect. Any exception sets fail, and the stream is always closed.
	 */
	private void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath)
	{
		File fileCacheItem = new File(strFilePath);
		OutputStream out = null;
		
		try
		{
			if (fileCacheItem.exists())
				fileCacheItem.delete();
			fileCacheItem.createNewFile();
			
			out = new FileOutputStream(fileCacheItem);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (Exception e)
		{
			fail = true;
			Log.e("error", "SaveBitmapToFileCache Exception : " + e);
		}
		finally 
		{
			if (out != null) { 
				try{
					out.close();
				}catch(IOException e) {
				}
			}
		}
	}
	
	/**
	 * Writes jsonString as UTF-8, overwriting strokeFile. The call is skipped entirely when fail
	 * is already set, and a write error sets it.
	 */
	public void NonThreadCal(File strokeFile, int idx, String jsonString) {
		if (!fail) {
			FileOutputStream fos = null;
			OutputStreamWriter osw = null;
			BufferedWriter out = null;
			try {
				fos = new FileOutputStream(strokeFile);
				osw = new OutputStreamWriter(fos, "UTF8");
				out = new BufferedWriter(osw);
				out.write(jsonString);
			}
			catch (Exception e)
			{
				fail = true;
				Log.e("error", "NonThreadCal Exception : " + e);
			}
			finally
			{
				try{
					if(out!=null) out.close();
					if(osw!=null) osw.close();
					if(fos!=null) fos.close();
				}catch(IOException localIOException3){
					
				}
			}
		}
	}
	
	/**
	 * Reads one int from paper.dat through an ObjectInputStream. Returns 0 when the file is
	 * missing or reading throws; the error is only logged and does not set fail.
	 */
	public int loadDiPaperSize(File folder)
	{
		FileInputStream fIn = null;
		ObjectInputStream ois = null;

		int rtnValue = 0;
		try
		{
			File paperSizeFile = new File(folder, "paper.dat");
			if (paperSizeFile.exists()) {
				 fIn = new FileInputStream(paperSizeFile);
				 ois = new ObjectInputStream(fIn);
				 rtnValue = ois.readInt();
			}
		}
		catch (Exception e) 
		{
			Log.e("error", "loadDiPaperSize Exception==>" + e);
		}
		finally 
		{
            try {
   				if(ois!=null) ois.close();
				if(fIn!=null) fIn.close();
            } catch (Exception e) 
            {
            }
		}
		
		return rtnValue;
	}

	/**
	 * Returns true if any of the four flags is set. Because isFirstActivitFocus starts true, it
	 * returns true until that field is cleared.
	 */
	boolean isNotActivate()//다른 과정이 진행 중이면 isRtn=true
	{
		boolean	isRtn = false;

		if (isAnimation) isRtn = true;
		if (isShowMessageBox) isRtn = true;
		if (isShowProgress) isRtn = true;
		if (isFirstActivitFocus) isRtn = true;

		return isRtn;
	}
	
	private OnDataListener onDataListener = null;
	
	//리스너 달기
   	public void setOnDataListener(OnDataListener listener){
   		this.onDataListener = listener;
   	}
    
    //리스너 선언
   	public interface OnDataListener {
   		public void onResultSuccess();
   		public void onResultFail();
   	}
}
