package com.nortenix.app.Common;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFPackage;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.scrapbook.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class BizCom {

	public static PNFPackage gPackage;
	public static PNFFolder gFolder;
	public static PNFBoard gBoard;
	/**
	 * Loads the package from its file, or on first run creates one package with a single empty
	 * folder and saves it. gBoard is always replaced with a new board at the end.
	 */
	public static void LoadInitData(Context con)
	{
		File Packagefile = PathDefine.getPackageFile(false);
		
		if (Packagefile.exists()){ 
			gPackage = new PNFPackage();
			gFolder = new PNFFolder();
			
			gPackage.folders_Clear();
			gFolder.books_Clear();
			
		    FileInputStream fIn = null;
		    ObjectInputStream ois = null;
			try {
				 fIn = new FileInputStream(Packagefile);
			     ois = new ObjectInputStream(fIn);
			     
			     //파일내용읽음.
			     JSONObject packageJsonData = new JSONObject( (String)ois.readObject() );
			     
			     gPackage.OffSet = Define.jObject_getInt( packageJsonData, "OffSet", 0);
			     // The offset read above is discarded, so a loaded package always starts at offset
			     // 0.
			     gPackage.OffSet = 0;
			     //folderList 읽음
			     JSONArray folderListJsonData = Define.jObject_getJSONArray(packageJsonData, "folderList");
		    	
			     for(int i = 0; i < folderListJsonData.length(); i++)
			     {
			    	 JSONObject folderJsonData = (JSONObject)folderListJsonData.get(i);
			    	 
			    	 PNFFolder fd = new PNFFolder();
			    	 fd.books_Clear();
			    	 fd.OffSet = Define.jObject_getInt( folderJsonData, "OffSet", 0);
			    	 
			    	//bookList
			    	JSONArray bookListJsonData = Define.jObject_getJSONArray(folderJsonData, "bookList");
			    	
					for(int j = 0; j < bookListJsonData.length(); j++){
					    JSONObject bookJsonData = (JSONObject)bookListJsonData.get(j);
					    
					    BooksDic dic = new BooksDic();
					    
					    dic.bookId = Define.jObject_getLong(bookJsonData, "bookId");
					    // Missing fields get defaults: title "Notebook 1", cover 0, and the
					    // current time as creation date.
					    dic.title = Define.jObject_getString(bookJsonData, "title", "Notebook 1");
					    dic.bcover = Define.jObject_getInt(bookJsonData, "bcover", 0);
					    dic.cDate = Define.jObject_getString(bookJsonData, "cDate", ""+BaseCom.GetCurrentTime());
					    dic.isMeetingDBook = Define.jObject_getBoolean(bookJsonData, "isMeetingDBook");
					    fd.books_Add(dic);
					}
			    	 
			    	 fd.createDate = Define.jObject_getString(folderJsonData, "createDate", ""+BaseCom.GetCurrentTime());
			    	 fd.folderName = Define.jObject_getString(folderJsonData, "folderName");
			    	 fd.folderId = Define.jObject_getLong(folderJsonData, "folderId");
			    	 
			    	 gPackage.folders_Add(fd);
			     }
			     
			} catch (Exception e) {
						Log.e("error", "LoadInitData Exception : "+e);
			} finally {
				try {
						if (ois!=null) ois.close(); if(fIn!=null) fIn.close();
	      		} catch(Exception e){}
			}
			versionUp(con);
			
			// Replaces the placeholder folder created above with the package's current folder.
			gFolder = gPackage.GetCurrentFolder();
			PNFDataModel(null);
		}else{
			//디비 처음 생성
			gPackage = new PNFPackage();
			gFolder = new PNFFolder();
			
			gPackage.folders_Clear();
			gFolder.books_Clear();
			
			// The first folder must be in the package before SaveAllData so it is written to the
			// new file.
			gPackage.folders_Add(gFolder);
			
			SaveAllData();
			versionUp(con);
			PNFDataModel(null);
		}
		gBoard = new PNFBoard();
	}
	
	public static BitmapDrawable BitmapToBitmapDrawable(Bitmap bitmap)
	{
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}
	
	public static void delWorkSheet(long workSheetId)
	{
		// Folder data is saved before the files are removed. The worksheet is looked up under the
		// current book of gFolder.
		SaveFoldersData();
		
		long bookId = gFolder.GetCurrentBookId();
		File workSheetDir = PathDefine.getWorkSheetFolder(bookId,workSheetId, false);
		if(workSheetDir.exists()){
			DeleteDir(workSheetDir.toString());
		}

	}
	/**
	 * Children are removed first because a directory must be empty before it can be deleted.
	 * Failed deletes are ignored.
	 */
	public static void DeleteDir(String Dir){
		File DeleteDir = new File(Dir);// 목표디렉토리 삭제
		
    	if (DeleteDir.exists()) { // 존재 할때
    		File[] listFiles = DeleteDir.listFiles();
    		// listFiles gives null for a plain file or a read error. Then only the path itself is
    		// deleted.
    		if(listFiles != null){
	    		for (File file : listFiles) { // 하위 파일 삭제
	    				if (file.isDirectory()) {
	    						DeleteDir(file.getAbsolutePath());
	    				} else {
	    					file.delete();
	    				}
	    		}
    		}
    		DeleteDir.delete();// 디렉토리 제거
    	}
	}
	
	/**
	 * Deletes only the direct files. Subdirectories and the directory itself are kept.
	 */
	public static void DeleteOnlyFile(String Dir){
		File DeleteDir = new File(Dir);
    	if (DeleteDir.exists()) { // 존재 할때
    		File[] listFiles = DeleteDir.listFiles();
    		if(listFiles != null){
	    		for (File file : listFiles) { // 하위 파일 삭제
	    				if (!file.isDirectory()) {
	    					file.delete();
	    				}
	    		}
    		}
    	}
	}
	

	public static void copyWorkSheet(PNFWorkSheet workSheet, long formBookId,long formWorkSheetId,long toBookId,long toWorkSheetId){
		
		File srcFile = PathDefine.getWorkSheetFolder(formBookId,formWorkSheetId, false);
		File destFile = PathDefine.getWorkSheetFolder(toBookId,toWorkSheetId, false);

		BaseCom.copyDirectory(srcFile, destFile);
		
		// Each path is set only if the copied file exists. Otherwise the worksheet keeps its
		// previous value.
		File file1 = PathDefine.getWorkSheetThumbnailFile(toBookId,toWorkSheetId, false);
		if(file1.exists()){
			workSheet.thumbnailPath = file1.toString();
		}
		File file2 = PathDefine.getWorkSheetThumbnailFile_Full(toBookId,toWorkSheetId, false);
		if(file2.exists()){
			workSheet.thumbnailPreviewPath = file2.toString();
		}
		File file3 = PathDefine.getWorkSheetRecordFile(toBookId,toWorkSheetId, false);
		if(file3.exists()){
			workSheet.soundPath = file3.toString();
		}
		File file4 = PathDefine.getWorkSheetPDFBgFile(toBookId,toWorkSheetId, false);
		if(file4.exists()){
			workSheet.pdfBGPath = file4.toString();
		}

		gBoard.Add(workSheet);
	}
	public static void copyDiWorkSheet(PNFWorkSheet workSheet, String formPath,long toBookId,long toWorkSheetId){
		
		File srcFile = new File(formPath);
		File destFile = PathDefine.getWorkSheetFolder(toBookId,toWorkSheetId, true);

		File file1,file2,file3,file4;
		// Exactly six stroke files, Stroke_0 to Stroke_5, are copied.
		for(int i=0;i<6;i++){
			file1 = new File(srcFile, "Stroke_"+i+".dat");
			file2 = new File(destFile, "Stroke_"+i+".dat");
			BaseCom.copyFile(file1, file2);
		}
		
		file1 = new File(srcFile, "thumbnail.png");
		file2 = new File(destFile, "thumbnail.png");
		BaseCom.copyFile(file1, file2);
		// The thumbnail paths are set whether or not the copy succeeded.
		workSheet.thumbnailPath = file2.toString();
		
		file3 = new File(srcFile, "thumbnail_full.jpg");
		file4 = new File(destFile, "thumbnail_full.jpg");
		BaseCom.copyFile(file3, file4);
		workSheet.thumbnailPreviewPath = file4.toString();
		
		gBoard.Add(workSheet);
	}
	public static RectF scaleDownRect(RectF rect)
	{
		RectF scaledRect = new RectF(rect);
		return scaledRect;
	}
	
	/**
	 * Returns the axis-aligned bounds of a width x height box scaled about center and then rotated
	 * by degree. Example: width 100, height 50, scale 2 gives corners at center.x ± 100 and
	 * center.y ± 50.
	 */
	public static RectF AffineRect(PointF center, float width, float height, float scale, float degree){
		// Half of the growth added by scaling, so each side moves out by this much. (100*2 -
		// 100)/2 = 50.
		float rectDistanceW = (width*scale - width)/2.0f;
		float rectDistanceH = (height*scale - height)/2.0f;
		PointF[] tempPoint = new PointF[4];
		tempPoint[0] = new PointF(center.x - width/2 - rectDistanceW, center.y - height/2 - rectDistanceH);
		tempPoint[1] = new PointF(center.x + width/2 + rectDistanceW, center.y - height/2 - rectDistanceH);
		tempPoint[2] = new PointF(center.x + width/2 + rectDistanceW, center.y + height/2 + rectDistanceH);
		tempPoint[3] = new PointF(center.x - width/2 - rectDistanceW, center.y + height/2 + rectDistanceH);
		
		// Skips rotation at 0 so the box keeps its exact scaled corners.
		if(degree != 0){
			for(int i = 0; i < 4; ++i)
				tempPoint[i] = BizRotatePoint(tempPoint[i], center, degree); 
		}
		
		
		float MinX, MinY, MaxX, MaxY;
		MinX = 999999.0f; MaxX = -999999.0f; MinY = 999999.0f; MaxY = -999999.0f;
		for(PointF Pt: tempPoint){
			if(MinX > Pt.x)	MinX = Pt.x;
			if(MaxX < Pt.x)	MaxX = Pt.x;
			if(MinY > Pt.y)	MinY = Pt.y;
			if(MaxY < Pt.y)	MaxY = Pt.y;
		}

		return new RectF(MinX, MinY, MaxX, MaxY);
	}
	
	static Bitmap ByteToBitmap(byte[] data)
	{
		Bitmap rtnBitmap = null;
		
		try
		{
			// Returns null when the bytes cannot be decoded. Null data throws inside the try and
			// also gives null.
			rtnBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch(Exception e){
		}
		return rtnBitmap;
	}
	
	public static byte[] BitmapToByte(Bitmap bitmap)
	{
		byte[] data = null;
		try
		{
			// Null or zero-sized bitmaps give null instead of an empty array.
			if(bitmap == null ||bitmap.getWidth() == 0 || bitmap.getHeight() == 0){ 
				return null;
			}
			
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        // PNG is lossless, so the quality value 100 has no effect.
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
	        data = bos.toByteArray();
		}
		catch(Exception e){
		}
		
		return data;
	}
	public static String createCameraUrlPath()
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		
		if(!srcFolder.exists())	srcFolder.mkdirs(); 
		File camFolder = new File(srcFolder, "Capture");
		
		if(!camFolder.exists()) camFolder.mkdirs(); 
		
		File camfile = new File(camFolder, "Camera.png");
		
		// Any old Camera.png is removed, so the returned path points to no file until the caller
		// writes one there.
		if(camfile.exists()) camfile.delete();
		String rtnStr = camfile.toString(); 
		return rtnStr;
	}
	public static File createUserIconPath()
	{
		File dataRootfolder = PathDefine.getDataRootFolder();
		File myPhotoFolder =new File(dataRootfolder,"photo");
		if(!myPhotoFolder.exists())	myPhotoFolder.mkdirs(); 		
		
		File myPhotoFile = new File(myPhotoFolder, "photo.png");				
		return myPhotoFile;
	}
	
	public static void deleteUserIconFolder()
	{
		File dataRootfolder = PathDefine.getDataRootFolder();
		File userPhotoFolder =new File(dataRootfolder,"user");
		
		if(userPhotoFolder.exists())
			DeleteDir(userPhotoFolder.toString());		
	}
	public static File createUserIconFolder()
	{
		File dataRootfolder = PathDefine.getDataRootFolder();
		File userPhotoFolder =new File(dataRootfolder,"user");
		if(!userPhotoFolder.exists()) userPhotoFolder.mkdirs(); 		
		return userPhotoFolder;
	}
	public static String createCaptureImage_Png(Bitmap bitmap)
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		
		if(!srcFolder.exists())	srcFolder.mkdirs(); 
		File capFolder = new File(srcFolder, "Capture");
		
		if(!capFolder.exists()) capFolder.mkdirs(); 
		
		File capfile = new File(capFolder, "Capture.png");
		
		// The previous capture is deleted before the bitmap is checked, so even a null bitmap
		// removes it.
		if(capfile.exists()) capfile.delete();
		String rtnStr = capfile.toString(); 
		
		FileOutputStream fOut = null;
		try
		{
			
			if(bitmap == null ||bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
				// An empty string means nothing was written.
				return "";
			}
			fOut = new FileOutputStream(capfile); 
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
			fOut.flush(); 			
		}
		catch(Exception e){
			Log.e("error","createCaptureImage_Png Exception : "+e);
			rtnStr = "";
		}
		finally {
			if(fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {}
			}
		}
		return rtnStr;
	}
	public static String createCaptureImage_Jpeg(Bitmap bitmap)
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		
		if(!srcFolder.exists())	srcFolder.mkdirs(); 
		File capFolder = new File(srcFolder, "Capture");
		
		if(!capFolder.exists()) capFolder.mkdirs(); 
		
		File capfile = new File(capFolder, "Capture.png");
		
		if(capfile.exists()) capfile.delete();
		String rtnStr = capfile.toString(); 
		
		FileOutputStream fOut = null;
		try
		{
			
			if(bitmap == null ||bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
				return "";
			}
			fOut = new FileOutputStream(capfile); 
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); 
			fOut.flush(); 			
		}
		catch(Exception e){
			Log.e("error","createCaptureImage_Jpeg Exception : "+e);
			rtnStr = "";
		}
		finally {
			if(fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {}
			}
		}
		return rtnStr;
	
	}
	
	public static void deleteCaptureFolder()
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		File capFolder = new File(srcFolder, "Capture");
		DeleteDir(capFolder.toString());
		
	}
	
}
