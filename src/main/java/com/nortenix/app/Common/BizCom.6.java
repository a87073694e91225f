package com.nortenix.app.Common;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFStrokePoint;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.dataModel.StreamMemberData;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BizCom
{
	/**
	 * Reads the book file (a serialized JSON string) and builds a PNFBoard from it.
	 * When no book file exists, an empty board carrying the given book id is returned.
	 */
	public static PNFBoard LoadRealBookTempData(long _bookId)
	{
		ObjectInputStream ois = null;
		FileInputStream fIn= null;
		
		PNFBoard _pnfBoard = null;
		try {
			
			File Bookfile = PathDefine.getBookFile(_bookId, false);
			// With no book file, an empty board carrying only the requested id is returned.
			if (!Bookfile.exists())
			{
				_pnfBoard = new PNFBoard();
				_pnfBoard.changeBookId(_bookId);
				return _pnfBoard; 
			}
			
			_pnfBoard = new PNFBoard();
			_pnfBoard.workSheets_Clear();
			
			fIn = new FileInputStream(Bookfile);
			ois = new ObjectInputStream(fIn);
			
			// The file holds a single serialized String containing the JSON text.
			JSONObject bookJsonData = new JSONObject((String)ois.readObject());
			
			//case 1: 현재 offset 페이지
			_pnfBoard.m_dZoomRate = Float.parseFloat(Define.jObject_getString(bookJsonData, "m_dZoomRate", "0"));
			_pnfBoard.OffSet = Define.jObject_getInt(bookJsonData, "OffSet", 0);
			//case 2: workSheet data
			JSONArray worksheetListJsonData = Define.jObject_getJSONArray(bookJsonData, "workSheets");
			synchronized (_pnfBoard.workSheets) {
				for(int i = 0; i < worksheetListJsonData.length(); i++) {
					JSONObject worksheetJsonData = (JSONObject)worksheetListJsonData.get(i);
					PNFWorkSheet ws = new PNFWorkSheet();
					ws.RedoBuf_Clear();
					ws.PasteCnt = 0;
					ws.OffSet = 0;	
					// getJSONObject throws when PNFDrawings is missing, which ends the whole load
					// at this worksheet.
					JSONObject drawingJsonData = worksheetJsonData.getJSONObject("PNFDrawings");
					PNFDrawings dw = new PNFDrawings();
					dw.imageName = Define.jObject_getString(drawingJsonData, "imageName");
					dw.originalImageName = Define.jObject_getString(drawingJsonData, "originalImageName");
					if (dw.FigBuf == null) {
						dw.FigBuf = Collections.synchronizedList(new ArrayList<PNFFigure>());
					}
					dw.FigBuf_Clear();
					// Each worksheet starts with one drawing that holds only the image names. Its
					// figures are filled in later by LoadRealPageTempData.
					ws.RedoBuf_Add(dw);
					
					//PNFWorkSheet
					// - tagStrArray
					//     - tagStr
					JSONArray tagListJsonData = Define.jObject_getJSONArray(worksheetJsonData, "tagStrArray");
					for(int j = 0; j < tagListJsonData.length(); j++) {
						JSONObject tagJsonData = (JSONObject)tagListJsonData.get(j);
						ws.tagStrArray.add(Define.jObject_getString(tagJsonData, "tagStr"));
					}
					ws.szText = Define.jObject_getString(worksheetJsonData, "szText");
					ws.ft_Font = Define.jObject_getString(worksheetJsonData, "ft_Font");
					ws.ft_Size = Float.parseFloat(Define.jObject_getString(worksheetJsonData, "ft_Size", "15"));
					ws.textColor = Define.jObject_getInt(worksheetJsonData, "textColor", Color.BLACK);
					ws.isFront = Define.jObject_getBoolean(worksheetJsonData, "isFront");
					ws.rectText =  new RectF(
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextLeft", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextTop", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextRight", "10")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextBottom", "10"))
							);
					ws.soundPath = Define.jObject_getString(worksheetJsonData, "soundPath");
					
					ws.thumbnailPath = Define.jObject_getString(worksheetJsonData, "thumbnailPath");
					ws.thumbnailPreviewPath = Define.jObject_getString(worksheetJsonData, "thumbnailPreviewPath");
					
					ws.pdfBGPath = Define.jObject_getString(worksheetJsonData, "pdfBGPath");
					
					ws.workSheetId = Define.jObject_getLong(worksheetJsonData, "workSheetId");
					ws.szLastUpdateDate = Define.jObject_getString(worksheetJsonData, "szLastUpdateDate");
					ws.bookId = Define.jObject_getLong(worksheetJsonData, "bookId");
					ws.revision = Define.jObject_getLong(worksheetJsonData, "revision");
					ws.modified = Define.jObject_getBoolean(worksheetJsonData, "modified");
					ws.modifiedForce = Define.jObject_getBoolean(worksheetJsonData, "modifiedForce");
					ws.title = Define.jObject_getString(worksheetJsonData, "title");
					ws.isLock = Define.jObject_getBoolean(worksheetJsonData, "isLock");
					ws.szCreateDate = Define.jObject_getString(worksheetJsonData, "szCreateDate");
					ws.isImport = Define.jObject_getBoolean(worksheetJsonData, "isImport");
					
					ws.calibrationVersion = Define.jObject_getInt(worksheetJsonData, "calibrationVersion", 2);
					ws.calibrationSize = Define.jObject_getInt(worksheetJsonData, "calibrationSize", 16);					
					ws.calibrationRect =  new RectF(
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectLeft", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectTop", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectRight", "10")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectBottom", "10"))
							);
					ws.smartMakerPosition = Define.jObject_getInt(worksheetJsonData, "smartMakerPosition", 2);
					ws.calibrationModelCode = Define.jObject_getInt(worksheetJsonData, "calibrationModelCode", 4);
					
					// A freshly loaded worksheet is not marked as changed, whatever was stored.
					ws.isChanged = false;
					ws.isChangedForce = false;
					
					_pnfBoard.workSheets_Add(ws);
				}
			}
			
			
			
			_pnfBoard.bookName = Define.jObject_getString(bookJsonData, "bookName","Notebook 1");
			_pnfBoard.szLastUpdateDate = Define.jObject_getString(bookJsonData, "szLastUpdateDate",String.valueOf(BaseCom.GetCurrentTime()));
			_pnfBoard.folderId = Define.jObject_getLong(bookJsonData, "folderId");
			
			_pnfBoard.bookCoverIdx = Define.jObject_getInt(bookJsonData, "bookCoverIdx",0);
			// Cover indices up to 11 are kept as they are. Larger ones go through convertCover.
			if(_pnfBoard.bookCoverIdx > 11) {
				_pnfBoard.bookCoverIdx = convertCover(_pnfBoard.bookCoverIdx);
			}
			_pnfBoard.bookId = Define.jObject_getLong(bookJsonData, "bookId");
			
			_pnfBoard.revision = Define.jObject_getLong(bookJsonData, "revision");
			_pnfBoard.vision = Define.jObject_getLong(bookJsonData, "vision");
			
			_pnfBoard.boardModified = Define.jObject_getBoolean(bookJsonData, "modified");
			
			// DBsync maps 0 to NotSync, 1 to Sync and any other value to Ignore.
			int syncValue = Define.jObject_getInt(bookJsonData, "DBsync", 0);
			if(syncValue == 0) {
				_pnfBoard.DBsync = Define.SyncType.NotSync;
			} else if(syncValue == 1) {
				_pnfBoard.DBsync = Define.SyncType.Sync;
			} else {
				_pnfBoard.DBsync = Define.SyncType.Ignore;
			}
			// ENsyncValue has only two states: 0 is NotSync and any other value is Sync.
			syncValue = Define.jObject_getInt(bookJsonData, "ENsyncValue", 0);
			if(syncValue == 0) {
				_pnfBoard.ENsync = Define.SyncType.NotSync;
			} else {
				_pnfBoard.ENsync = Define.SyncType.Sync;
			}
			
			_pnfBoard.isUserTypeOwner = Define.jObject_getBoolean(bookJsonData, "isUserTypeOwner");
			
			_pnfBoard.szCreateDate = Define.jObject_getString(bookJsonData, "szCreateDate", String.valueOf(BaseCom.GetCurrentTime()));
			
			_pnfBoard.isEndMeetingFail = Define.jObject_getBoolean(bookJsonData, "isEndMeetingFail");
			_pnfBoard.isMeetingsBook = Define.jObject_getBoolean(bookJsonData, "isMeetingsBook");
			
			// - streamMemberList 
			JSONArray streamMemberListJsonData = Define.jObject_getJSONArray(bookJsonData, "streamMemberList");
			for (int i = 0; i < streamMemberListJsonData.length();i++) {
				JSONObject streamMemberJsonData = (JSONObject)streamMemberListJsonData.get(i);
				StreamMemberData streamMember = new StreamMemberData();
		
				streamMember.sId = Define.jObject_getString(streamMemberJsonData, "sId");
				streamMember.usrId = Define.jObject_getString(streamMemberJsonData, "usrId");			
				streamMember.usrName = Define.jObject_getString(streamMemberJsonData, "usrName");
				streamMember.usrImgUrl = Define.jObject_getString(streamMemberJsonData, "usrImgUrl");				
				streamMember.usrType = Define.jObject_getInt(streamMemberJsonData, "usrType",17);			
				streamMember.bShare = Define.jObject_getBoolean(streamMemberJsonData, "bShare");
				streamMember.bLocked = Define.jObject_getBoolean(streamMemberJsonData, "bLocked");
				streamMember.LogTime = Define.jObject_getString(streamMemberJsonData, "LogTime");			
				streamMember.bLogout = Define.jObject_getBoolean(streamMemberJsonData, "bLogout");				
				_pnfBoard.streamMemberArr_Add(streamMember);
			}
		
			_pnfBoard.meetingID = Define.jObject_getString(bookJsonData, "meetingID");
			_pnfBoard.meetingCode = Define.jObject_getString(bookJsonData, "meetingCode");
			_pnfBoard.password = Define.jObject_getString(bookJsonData, "password");
			_pnfBoard.cookie = Define.jObject_getString(bookJsonData, "cookie");
			_pnfBoard.isTempBook = Define.jObject_getBoolean(bookJsonData, "isTempBook");
		} catch (Exception e) {
			// Any failure is logged, and the board is still returned as far as it was filled. If
			// the failure happens during the worksheet loop, later worksheets and all book fields
			// after it keep their defaults.
			Log.e("error", "LoadRealBookTempData Exception : " + e);
		} finally {
			// The object stream is closed before the file stream, and errors on close are ignored.
			try {
				if (ois != null)
					ois.close();
				if (fIn != null)
					fIn.close();
			} catch (IOException e) {
			}
		}		
	
		return _pnfBoard;
		
	}
	
	/**
	 * Six figure lists, indexed 0 to 5, shared by every call and recreated at the start of each
	 * page load. Two page loads running at once would work on the same lists.
	 */
	static SaveFigureList[] tArr = new SaveFigureList[6];
	/**
	 * Loads the figures of the board's current worksheet from its folder into the current drawing.
	 * Each figure is rescaled to the current work area and its image is attached.
	 */
	public static void LoadRealPageTempData(Context con, PNFBoard _gBoard,long _bookId) {
		if(_gBoard == null)return;	

		for(int i=0; i < 6; i++)
		{		    		    			
			if(tArr[i] != null) {
				tArr[i].list.clear();
	    		tArr[i] = null;
	    	}
	    	tArr[i] = new SaveFigureList();
		}
		
    	PNFWorkSheet ws = _gBoard.GetCurrentWorkSheet();
    	PNFDrawings dw =  ws.GetCurrentDrawings();
		// Figures are loaded only when the current drawing is empty. If it already has figures,
		// the call does nothing.
		if(dw.FigBuf_Size() == 0)
		{
		
			// The redo buffer is emptied here and refilled with dw once loading ends.
			ws.RedoBuf_Clear();
			ws.OffSet = 0;
			
			File wsfolder = PathDefine.getWorkSheetFolder(_bookId, ws.workSheetId, true);
		
			
			try {
				// Stroke_0.lol decides which loader handles all six indices. The loop below reads
				// tArr[0] to tArr[5] in that order.
				File stroke = new File(wsfolder,"Stroke_0.lol");
				//new loading
				if(stroke.exists())
				{
					NonLolLoadThread(con, wsfolder, 0);
					
					NonLolLoadThread(con, wsfolder, 1);
					NonLolLoadThread(con, wsfolder, 2);
					NonLolLoadThread(con, wsfolder, 3);
					NonLolLoadThread(con, wsfolder, 4);
					NonLolLoadThread(con, wsfolder, 5);
				}
				//old loading
				else				
				{
					NonThreadLoad(con, wsfolder, 0);
					NonThreadLoad(con, wsfolder, 1);
					NonThreadLoad(con, wsfolder, 2);
					NonThreadLoad(con, wsfolder, 3);
					NonThreadLoad(con, wsfolder, 4);
					NonThreadLoad(con, wsfolder, 5);
				}
				// image files are numbered by the figure's position across all lists
				int fileidx = 0;
				
				for (int idx=0; idx<tArr.length;idx++)
				{									
				
					// jdx counts every entry, null ones included, so a null slot still uses up an
					// image number. For example, if list 0 holds 3 entries, the second figure of
					// list 1 reads image4 (fileidx 3 + jdx 1).
					int jdx = 0;						
					synchronized(tArr[idx].list)
					{

						for (PNFFigure fg : tArr[idx].list)
						{
							if (fg != null)
							{
								// Rate of the current work area to the one the figure was saved
								// in. For example, 1000 wide saved and 1500 now gives 1.5.
								float xRate = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
								float yRate = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;
								
								// Start, end and m_Rect are scaled about the origin: their centre
								// and size are both multiplied. For example, start (10,10), end
								// (30,20) and rate 2 give start (20,20), end (60,40). Afterwards
								// start is always the top-left corner, whatever the saved order
								// was.
								if (xRate != 1f || yRate != 1f)
								{
									//좌표를 얻을수 있도록 하고,
									//java x, y 로 나누어서 +, - 로 시작 끝 좌표를 재 설정한다
								
									float w = Math.abs(fg.m_ptStart.x - fg.m_ptEnd.x);
									float h = Math.abs(fg.m_ptStart.y - fg.m_ptEnd.y);

									w *= xRate;
									h *= yRate;
									
									float x = (fg.m_ptStart.x + fg.m_ptEnd.x) / 2;
									float y = (fg.m_ptStart.y + fg.m_ptEnd.y) / 2;
									
									x *= xRate;
									y *= yRate;
									
									fg.m_ptStart = new PointF(x - w / 2, y - h / 2);
									fg.m_ptEnd = new PointF(w / 2 + x, h / 2+ y);
									w = fg.m_Rect.width();
									h = fg.m_Rect.height();
									x = fg.m_Rect.centerX();
									y = fg.m_Rect.centerY();

									w *= xRate;
									h *= yRate;
									x *= xRate;
									y *= yRate;

									fg.m_Rect = new RectF(x - w / 2, y - h / 2, w / 2 + x, h / 2 + y);	

									synchronized (fg.m_Stroke)
									{
										for (PNFStrokePoint pst: fg.m_Stroke)
										{
											pst.pt = new PointF(pst.pt.x * xRate, pst.pt.y * yRate);
										}
									}

									synchronized (fg.m_ptArr)
									{ 
										for (int i = 0; i < fg.m_ptArr.length; i++)
										{
											PointF p = fg.m_ptArr[i];
											// A point at exactly (0,0) is taken as an unused slot
											// and left unscaled.
											if (p.x == 0 && p.y == 0){
												continue;
											}
											fg.m_ptArr[i] = new PointF(p.x * xRate, p.y * yRate);
										}
									}

									synchronized (fg.m_ptEdit)
									{
										for (int i = 0; i < fg.m_ptEdit.length; i++)
										{
											PointF p = fg.m_ptEdit[i];
											if (p.x == 0 && p.y == 0) 
											{
												continue;
											}
											fg.m_ptEdit[i] = new PointF(p.x * xRate, p.y * yRate);
										}
									}

									// Once the rates are applied, the saved area matches the
									// current one, so the figure is not scaled again.
									fg.m_WorkAreaOrg = new PointF(fg.m_WorkAreaCur.x, fg.m_WorkAreaCur.y);
								}
								if (fg.m_nMode == 18 || fg.m_nMode == 22)
								{
									String filePath = wsfolder + "/image"+ (jdx + fileidx);
									
									File file1 = new File(filePath +".png");
									
									if(!file1.exists())
									{
										file1 = new File(filePath +".jpg");
									}                                                                                                     						
									
									if (fg.m_Image == null)									
									{
										if (file1.exists())
										{			
										
											Bitmap image2 = BitmapFactory.decodeFile(file1.toString());
											
											if (image2 != null)
											{
												if (image2.getWidth() >= 2 && image2.getHeight() >= 2) 
												{
													Matrix m = new Matrix();
													// The bitmap is scaled by xRate on both axes, which
													// keeps its aspect ratio. yRate is not used here.
													m.setScale(xRate, xRate);
													fg.m_Image = Bitmap.createBitmap(image2,0, 0, image2.getWidth(),image2.getHeight(), m, false);
													fg.imageExist = false;
												}
											}
											
											// The worksheet is marked changed whenever the file
											// exists, even if decoding it fails.
											ws.isChanged = true;
											ws.modified = true;
										}
										
										// A missing, undecodable or smaller than 2x2 image is
										// replaced by a 2x2 placeholder, so m_Image is never null
										// after this step.
										if (fg.m_Image == null)	
										{
											fg.m_Image = Bitmap.createBitmap(2, 2,Bitmap.Config.ARGB_4444);//Defines the quality of a color per pixel.
											fg.imageExist = false;
										}
									}
									else
									{
										// When the figure already holds an image, the file on disk
										// for this index is deleted.
										file1.delete();
									}									
								}
								else if (fg.m_nMode == 9)
								{
									// The font size is truncated to int after scaling. For
									// example, 15 * 1.5 = 22.5 becomes 22.
									fg.m_Font_Size = (int)(fg.m_Font_Size * xRate);
									String filePath = wsfolder + "/image"+ (jdx + fileidx);
									
									File file1 = new File(filePath +".png");
									
									if(!file1.exists())
									{
										file1 = new File(filePath +".jpg");
									}

									if (fg.m_Image == null)									
									{
										if (file1.exists())
										{											
											Bitmap image2 = BitmapFactory.decodeFile(file1.toString());
																	
											if (image2 != null)											
											{
												if (image2.getWidth() >= 2 && image2.getHeight() >= 2) 
												{
													Matrix m = new Matrix();
													m.setScale(xRate, xRate);
													fg.m_Image = Bitmap.createBitmap(image2,0, 0, image2.getWidth(),image2.getHeight(), m, false);
													fg.imageExist = false;
												}
											}
											
											ws.isChanged = true;
											ws.modified = true;
										}
										
										if (fg.m_Image == null)	
										{
											fg.m_Image = Bitmap.createBitmap(2, 2,Bitmap.Config.ARGB_4444);//Defines the quality of a color per pixel.
											fg.imageExist = false;
										}
									}
									else
									{
										file1.delete();
									}
								}
							
								// Figures are built and added in list order: list 0 first, then by
								// position within each list.
								fg.MakeFigure();
								dw.FigBuf_Add(fg);
							}
							jdx++;
						}
						fileidx += jdx;						
					}
				}
				synchronized(dw.FigBuf)
				{
					// The loop walks backwards so that removing an entry does not skip the one
					// after it.
					for (int i = dw.FigBuf_Size()-1; i >= 0; i--)
					{
						PNFFigure Fig = dw.FigBuf.get(i);
						if (Fig != null) 
						{
							if (Fig.IsRemoveCheck()) 
							{
								dw.FigBuf.remove(Fig);
							}
						}
					}
				}
				ws.RedoBuf_Add(dw);
			} catch (Exception e) {
				// On failure, dw keeps whatever figures were added before the exception.
				Log.e("error", "LoadCurrentPageData 000 Exception : " + e);
			} 
			
			// Only non-empty lists are cleared and dropped. The next call recreates all six
			// anyway.
			for(int i = 0; i < 6; i++)
			{
				if(tArr[i].list != null && tArr[i].list.size() > 0)
				{	            		
					tArr[i].list.clear();
					tArr[i] = null;
				}            	
			}
		}
	}
	
}
