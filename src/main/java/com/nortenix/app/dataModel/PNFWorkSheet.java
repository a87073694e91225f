/*
 * Holds one worksheet: its text settings, the paths of its thumbnail, sound and PDF background
 * files, its calibration values, and an undo/redo history of drawing snapshots kept in RedoBuf
 * with the cursor OffSet. Add, Delete, MoveOffSet and the DeleteRedoBuf methods move or trim that
 * history and keep the modified/isChanged flags in step; the *Force flags keep those flags true
 * when the cursor returns to 0. The file methods write or delete files at PathDefine locations
 * chosen by bookId and workSheetId, and then record or clear the matching path field. The
 * calibration methods compare the stored calibration with the pen controller's current station,
 * and either keep the stored values or reset them to board or pen defaults.
 */
package com.nortenix.app.dataModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.lib.PNFDefine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PNFWorkSheet implements Cloneable{
	/**
	 * Sizes wsReservedList once. Field initializers run before the constructor, so changing this
	 * value later does not resize the array.
	 */
	public int wsReservedCnt = 10;
	/**
	 * init assigns a fresh value from BaseCom.GetUniqNumber. CopyTo copies it, so the copy
	 * resolves to the same PathDefine file locations.
	 */
	public long workSheetId;
	public long bookId;
	public long meetingPageId;
	public String szText = "";          	//  入力済みのﾃｷｽﾄ
	public String ft_Font = "";         	//  フォント       
	public float ft_Size;           		//  フォントサイズ 
	public int textColor;               	//  テキスト入力色
	public boolean isFront;
	public RectF rectText = new RectF();    //  テキスト座標 テキスト入力確定時のイメージバッファ退避用
	public String szLastUpdateDate = "";
	/**
	 * Index of the current snapshot in RedoBuf, normally 0 to Cnt()-1. GetCurrentDrawings pulls it
	 * back to the last index when it is past the end.
	 */
	public int OffSet;		//  現在位置 0 からスタート
	public int PasteCnt;		//  Pasteした回数
	public int smartMakerPosition;
	public int calibrationSize;
	public int calibrationVersion;
	
	public int calibrationModelCode;

	public String soundPath = "";
	public String thumbnailPath = "";
	public String thumbnailPreviewPath = "";
	public String pdfBGPath = "";
	public ArrayList<String> tagStrArray;
	public String title = "";
	/**
	 * init resets this to -1.
	 */
	public long revision = -1;
	public String szCreateDate = "";

	public boolean isImport;
	public RectF calibrationRect;
	/**
	 * Snapshot history, oldest at index 0. The RedoBuf_* helpers lock on this list so that a check
	 * on the index and the change that follows it happen together.
	 */
	public List<PNFDrawings> RedoBuf;
	public boolean isLock;						//ﾛｯｸ情報 ミーティング機能用
	public boolean modified;
	/**
	 * When true, returning the cursor to 0 leaves modified set; isChangedForce does the same for
	 * isChanged and is also checked for modified.
	 */
	public boolean modifiedForce;
	public boolean isChanged;
	public boolean isChangedForce;
	
	// 予約領域の内、使用済数
	public int[] wsReservedList = new int[wsReservedCnt];

	public PNFWorkSheet() {
		init();
	}

	
	/**
	 * Calls dealloc on every stored snapshot before emptying the list, and empties the tags. After
	 * this Cnt() is 0, and GetCurrentDrawings hands out a new, unstored drawing.
	 */
	public void dealloc() {
		if (RedoBuf != null) {
			synchronized (RedoBuf) {
				for (PNFDrawings dw : RedoBuf) {
					dw.dealloc();
				}
				RedoBuf.clear();
			}
		}

		if (tagStrArray != null)
			tagStrArray.clear();
	}

	/**
	 * 初期化
	 */
	void init() {
		// Resets the sheet to one empty snapshot with OffSet 0. Both lists must exist before Add
		// runs. Add sets OffSet to size-1, which is 0 here, and also sets the update date.
		title = "";
		revision = -1;
		modifiedForce = true;
		modified = true;
		if (BizCom.gBoard != null)
			bookId = BizCom.gBoard.bookId;
		// A new id on every init, so a reinitialised sheet no longer maps to its old files.
		workSheetId = BaseCom.GetUniqNumber();

		if (tagStrArray == null)
			tagStrArray = new ArrayList<String>();
		
		if (RedoBuf == null)
			RedoBuf = Collections.synchronizedList(new ArrayList<PNFDrawings>());
		
		tagStrArray.clear();
		RedoBuf_Clear();
		
		// Add stores a copy built through dw.init, not this object.
		PNFDrawings newDrawings = new PNFDrawings();
		this.Add(newDrawings);
		
		soundPath = "";
		thumbnailPath = "";
		thumbnailPreviewPath = "";
		pdfBGPath = "";

		isChanged = true;

		ft_Font = "DEFAULT";
		ft_Size = 15;
		textColor = 0xFF000000;
		isChangedForce = true;
		szText = "";
		szLastUpdateDate = BaseCom.GetCurrentTime();
		szCreateDate = BaseCom.GetCurrentTime();
		calibrationVersion = 2;
		
		// Marker model, or no pen mode (including a null controller), gets board defaults (size
		// 16, model 5); pen mode with a non-marker model gets pen defaults (size 1, model 3).
		if(BizCom.penController != null &&BizCom.penController.isPenMode()){
			if(PNFDefine.isMarkerModel()){
				settingCliabration_ChangeApply(true);
			}else{
				settingCliabration_ChangeApply(false);
			}
		}else{
			settingCliabration_ChangeApply(true);
		}
		
	}

	/**
	 * @param _worksheet コピー先のワークシート
	 */
	public void CopyTo(PNFWorkSheet _worksheet) {

		// Copies settings, paths and calibration into an existing sheet; the history is not
		// copied. Tags are appended to whatever the target already holds. rectText and
		// calibrationRect go into new RectF objects, so later edits to one sheet do not move the
		// other's rectangles.
		_worksheet.szText = szText;
		_worksheet.ft_Font = ft_Font;
		_worksheet.ft_Size = ft_Size;
		_worksheet.textColor = textColor;
		_worksheet.isFront = isFront;
		_worksheet.rectText = new RectF(rectText);
		_worksheet.szLastUpdateDate = szLastUpdateDate;
		_worksheet.OffSet = 0; 	//offSet=0でｺﾋﾟｰ先で復元
		_worksheet.PasteCnt = PasteCnt;
		_worksheet.workSheetId = workSheetId;
		_worksheet.bookId = bookId;
		_worksheet.soundPath = soundPath;
		_worksheet.thumbnailPath = thumbnailPath;
		_worksheet.thumbnailPreviewPath = thumbnailPreviewPath;
		_worksheet.pdfBGPath = pdfBGPath;
		_worksheet.tagStrArray.addAll(tagStrArray);
		_worksheet.title = title;
		_worksheet.revision = revision;
		_worksheet.modifiedForce = modifiedForce;
		_worksheet.modified = modified;
		_worksheet.isLock = isLock;
		_worksheet.szCreateDate = szCreateDate;
		_worksheet.isImport = isImport;
		
		_worksheet.calibrationVersion = calibrationVersion;
		_worksheet.calibrationSize = calibrationSize;
		_worksheet.calibrationRect = new RectF(calibrationRect);
		_worksheet.smartMakerPosition = smartMakerPosition;
		_worksheet.calibrationModelCode = calibrationModelCode;
	}

	/**
	 * Reads the size under the same lock as the other helpers.
	 */
	public int RedoBuf_Size(){
		synchronized (RedoBuf) {
			return RedoBuf.size();
		}
	}

	public void RedoBuf_Add(PNFDrawings _dw){
		synchronized (RedoBuf) {
			RedoBuf.add(_dw);
		}
	}
	/**
	 * An index past the end appends to the list instead of throwing. Example: size 3 and index 7
	 * adds at position 3.
	 */
	public void RedoBuf_Add(int _index, PNFDrawings _dw){
		synchronized (RedoBuf) {

			if(_index > RedoBuf.size())
				RedoBuf.add(_dw);
			else
				RedoBuf.add(_index, _dw);
		}
	}

	/**
	 * Out-of-range indexes are ignored without error.
	 */
	public void RedoBuf_Remove(int _index){
		synchronized (RedoBuf) {
			if(_index >= 0 && _index < RedoBuf.size())
				RedoBuf.remove(_index);
		}
	}
	
	/**
	 * Replaces only at an index below the size; larger indexes leave the list unchanged.
	 */
	public void RedoBuf_Set(int _index, PNFDrawings _dw){
		synchronized (RedoBuf) {
			if(_index < RedoBuf.size())
				RedoBuf.set(_index, _dw);
		}
	}
	public void RedoBuf_Clear(){
		synchronized (RedoBuf) {
			RedoBuf.clear();
		}
	}
	
	/**
	 * Undo is possible when the cursor is past the first snapshot.
	 */
	public boolean IsPrev() {
		return (OffSet > 0) ? true : false;
	}

	/**
	 * Redo is possible when the cursor is before the last snapshot. Example: Cnt 3 and OffSet 1
	 * make both IsPrev and IsNext true.
	 */
	public boolean IsNext() {
		return (OffSet < Cnt() - 1) ? true : false;
	}

	/**
	 * @param theOffset
	 */
	void SetOffSet(int theOffset) {
		// Offsets at or past Cnt() are ignored. Landing on 0 clears isChanged unless
		// isChangedForce is set, and clears modified only when both force flags are false.
		// Example: with no force flags, moving to 0 clears both flags; moving to 2 sets both.
		if (theOffset < this.Cnt()) {
			OffSet = theOffset;
			isChanged = true;
			modified = true;

			if ((OffSet == 0) && (isChangedForce == false))
				isChanged = false;

			if ((OffSet == 0) && (isChangedForce == false) && (modifiedForce == false))
				modified = false;			
		}
	}

	/**
	 * @return RedoBufの件数
	 */
	public int Cnt() {
		// synchronizedList makes size() itself synchronized, so no extra lock is taken here.
		return RedoBuf.size();
	}
	
	/**
	 * @return サウンドのファイル名
	 */
	String GetSoundPath(){
		return soundPath;
	}	

	/**
	 * @return 現在の図形データ
	 */
	public PNFDrawings GetCurrentDrawings() {
		// Clamps and writes back OffSet before reading. On an empty buffer it returns a new
		// drawing that is not added to RedoBuf.
		PNFDrawings drawings;
		
		synchronized (RedoBuf) {
			if (this.Cnt() > 0) {
				// offsetがarraysizeより大きい場合ｾｯﾄする
				if (OffSet > Cnt() - 1)
					OffSet = Cnt() - 1;
				drawings = RedoBuf.get(OffSet);
			}
			else
				drawings = new PNFDrawings();
		}
		return drawings;
	}

	/**
	 * 現在の内容を追加する
	 */
	void Add() {
		// Pushes a copy of the current snapshot as a new newest entry.
		PNFDrawings curDrawing = this.GetCurrentDrawings();
		this.Add(curDrawing.FigBuf, curDrawing.imageName, curDrawing.m_workAreaCur);
	}

	/**
	 * theDrawingsを追加する
	 * @param theDrawings
	 */
	public void Add(PNFDrawings theDrawings) {
		
		// Entries after the cursor are dropped, and the history is held to 5 entries. Example: cnt
		// 5 and OffSet 4 delete index 0 (Delete(0) also sets the force flags and moves OffSet to
		// 3); the add then gives 5 entries with OffSet 4. With cnt 5 and OffSet 2, indexes 4 and 3
		// are removed, leaving 4 entries after the add.
		int cnt = this.RedoBuf_Size();
		if (cnt >= 5) {
			if (OffSet == cnt - 1) {
				Delete(0);
			} else {
				for (int i = cnt - 1; i > OffSet; i--)
					this.RedoBuf_Remove(i);
			}
		} else {
			if (cnt - 1 == OffSet) {

			} else {
				for (int i = cnt - 1; i > OffSet; i--)
					this.RedoBuf_Remove(i);
			}
		}
		SetUpdateDate();

		// Builds a new PNFDrawings from the caller's figures, image name and work area, plus
		// originalImageName, so the caller's object is not the one stored.
		PNFDrawings dw = new PNFDrawings();
		dw.init(theDrawings.FigBuf, theDrawings.imageName,
				theDrawings.m_workAreaCur);
		dw.originalImageName = theDrawings.originalImageName;
		this.RedoBuf_Add(dw);

		// The cursor always ends on the newly added entry.
		OffSet = this.RedoBuf_Size() - 1;

		isChanged = true;
		modified = true;
	}

	/**
	 * @param figList　
	 * @param sImage
	 * @param workAreaRect
	 */
	void Add(List<PNFFigure> figList, String sImage, RectF workAreaRect) {
		// Wraps the raw parts in a drawing; Add(PNFDrawings) then copies them again.
		PNFDrawings newDrawing = new PNFDrawings();
		newDrawing.init(figList, sImage, workAreaRect);
		this.Add(newDrawing);
	}
	
	/**
	 * Removes the entry at the cursor and moves the cursor to the last remaining entry, not to a
	 * neighbour. With a single entry, OffSet becomes -1.
	 */
	public void Delete() {
		this.RedoBuf_Remove(this.OffSet);
		OffSet = this.Cnt() - 1;
	}

	/**
	 * @param idx
	 */
	void Delete(int idx) {
		// Indexes past the end are ignored. After removal the cursor follows its entry: removing
		// before the cursor shifts it down one (not below 0); removing the cursor's own last entry
		// moves it to the new last; removing after it changes nothing.
		if(idx > this.Cnt() - 1){
			return;
		}
		// Once the oldest snapshot is gone, all four flags are set, so a later return to index 0
		// still reports the sheet as changed.
		if (idx == 0) {
			isChangedForce = true;
			isChanged = true;
			modifiedForce = true;	
			modified = true;
		}
		this.RedoBuf_Remove(idx);
		if (idx == this.OffSet) {
			if (OffSet == this.RedoBuf_Size())
				this.OffSet = this.RedoBuf_Size() - 1;
		} else if (idx < this.OffSet) {
			OffSet--;
			if (OffSet < 0)
				OffSet = 0;
		} else if (idx > this.OffSet) {

		}
		return;
	}
	
	/**
	 * Writes a JPEG at quality 100 to the thumbnail file and records its path. The finally block
	 * recycles the bitmap even on failure, so callers must not use it afterwards. Errors are
	 * logged, not thrown.
	 */
	void saveImage(Bitmap image) {
    	if (image != null) {
            FileOutputStream fOut = null;

            try {
            	if (null != image && image.getWidth() != 0 && image.getHeight() != 0) {
	                File Wsfile = PathDefine.getWorkSheetThumbnailFile(bookId, workSheetId, true);
	                fOut = new FileOutputStream(Wsfile);
	                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
	                fOut.flush();
	                thumbnailPath = Wsfile.getPath();
            	}
            	// Runs even when the bitmap has zero width or height and nothing was written.
            	SetUpdateDate();
            } catch (Exception e) {
            	Log.e("error", "saveImage Exception : " + e);
            } finally {
            	try {
            		if (null != image) {
						image.recycle();
					}
            		if (null != fOut) {
			            // flush and close
						fOut.close();
					}
				} catch (IOException e) {
					// クローズ失敗は無視する
				}
            }
    	}
    }
	
    /**
     * サムネイルを作成し、変更があれば図形データを追加する
     */
    public void checkModified(Context context, boolean mod, PNFDrawings theDrawings, Bitmap image) {
		// The thumbnail is written before the snapshot is added; with mod false only the thumbnail
		// changes.
		if (image != null){
	        //保存
			CreateThumbnailWithImage(context, image);
		}

		if(mod){
			//更新日付の更新
			isChanged = true;
			modified = true;
			Add(theDrawings);
		}
    }
    
	/**
	 * Same as saveImage but for the full-size preview file, and it does not recycle the bitmap.
	 * CreateThumbnailWithImage relies on this because it scales the same bitmap after this call.
	 */
	void saveImageFull(Bitmap image) {
    	if (image != null) {
            FileOutputStream fOut = null;
            try {
	            if (null != image && image.getWidth() != 0 && image.getHeight() != 0) {
                    //保存
                    File Wsfile = PathDefine.getWorkSheetThumbnailFile_Full(bookId, workSheetId, true);
                    fOut = new FileOutputStream(Wsfile);
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                    thumbnailPreviewPath = Wsfile.getPath();
	            }
            } catch (Exception e) {
		    	Log.e("error", "saveImageFull Exception : " + e);
		    } finally {
		    	try {
	            	if (null != fOut)
						fOut.close();
				} catch (IOException e) {
					// クローズ失敗は無視する
				}
		    }
    	}
    }
    
    /**
     * @return  サムネイルファイルが存在するか否か
     */
    public boolean isThumbnailFile() {
    	// True only when the path is non-empty and the file exists; errors count as false.
    	boolean ret = false;
    	
    	try {
        	if ((null != thumbnailPath) && (!(thumbnailPath.isEmpty()))) {
                //存在確認
                File Wsfile = new File(thumbnailPath);
                ret = Wsfile.exists();
        	}
    	} catch (Exception e) {
        	Log.e("error", "isThumbnailFile Exception : " + e);
        }
        return ret;
    }
    
    public boolean isThumbnailFullFile() {
    	boolean ret = false;
    	
    	try {
        	if (thumbnailPreviewPath != null && !thumbnailPreviewPath.isEmpty()) {
                //存在確認
                File Wsfile = new File(thumbnailPreviewPath);
                ret = Wsfile.exists();
        	}
    	} catch (Exception e) {
            Log.e("error", "isThumbnailFullFile Exception : " + e);
        }
        return ret;
    }

    /**
     * Each path is cleared only when its file existed and delete was called; a path to a missing
     * file is kept.
     */
    public void DeleteThumbnail() {
    	if (!thumbnailPath.isEmpty()) {
            File Wsfile = new File(thumbnailPath);
            if (Wsfile.exists()) {
            	Wsfile.delete();
            	thumbnailPath = "";
            }
    	}
    	if (!thumbnailPreviewPath.isEmpty()) {
            File Wsfile = new File(thumbnailPreviewPath);
            if (Wsfile.exists()) {
            	Wsfile.delete();
            	thumbnailPreviewPath = "";
            }
    	}
    }
    
    // ストロークファイルを削除する
    public void DeleteFigure() {
    	// Removes stroke files for page numbers 0 through 5 and marks the sheet modified.
    	modifiedForce = true;
    	modified = true;
    	for (int nCurPage = 0; nCurPage < 6; nCurPage++) {
			File Wsfile = PathDefine.getWorkSheetStrokeFile(bookId, workSheetId, nCurPage, false);
			if (Wsfile.exists()) {
				Wsfile.delete();
			}
    	}
    }
    
    public void CreateThumbnailFullFigureNone(Context context , Bitmap image) {
    	saveImageFull(image);
    }
    
    /**
     * Resource name is "no_" plus the text after the last underscore: "bg_03" gives "no_03", a
     * name with no underscore gives "no_" plus the whole name, and null or empty gives "no_01".
     */
    public void CreateThumbnailFigureNone(Context context, String imageName) {
    	try
	    {
			String resName;
			if(imageName != null && !imageName.isEmpty())
			{
			resName = "no_"+ imageName.substring(imageName.lastIndexOf("_")+1, imageName.length());
				}
			else
			{
			resName = "no_01";
				}
	    	
    		BitmapFactory.Options opt = new BitmapFactory.Options();
    		// Decodes at half width and height, then the matrix scales up to the target size.
    		// Example: a 400x550 decode scaled to 800x1100 uses factors 2.0 and 2.0.
    		opt.inSampleSize = 2;	
    		
    		
	 		Bitmap orgBitmap = BitmapFactory.decodeResource(Define.resources, Define.ResourcesImgNameToId(context, resName), opt );
	 		
	 		// Target size from the stored calibration, fitted to the display; see
	 		// setRealCalibRect.
	 		Point bitmapSize = setRealCalibRect(calibrationSize, calibrationRect, smartMakerPosition, calibrationModelCode);
			
			float w_alpha = (float)bitmapSize.x /orgBitmap.getWidth();
			float h_alpha = (float)bitmapSize.y / orgBitmap.getHeight();
			
			Matrix matrix = new Matrix();
		 	// リサイズ
			matrix.setScale(w_alpha, h_alpha);
			
		 	Bitmap qualityImage = Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.getWidth(), orgBitmap.getHeight(), matrix, false);
	        
			// The full preview is saved first; the thumbnail is then a quarter-scale copy, which
			// saveImage recycles.
			CreateThumbnailFullFigureNone(context, qualityImage);

	        float scal = 0.25f;
	        Matrix matrix2= new Matrix();
	        matrix2.setScale(scal, scal);
	        Bitmap scImage = Bitmap.createBitmap(qualityImage, 0, 0, qualityImage.getWidth(), qualityImage.getHeight(), matrix2, false);	
			
			saveImage(scImage);
	    }
	 	catch(Exception ex)
	 	{
	 		Log.e("error", "CreateThumbnailFigureNone Exception : " + ex);
	 	}
	}
	
    void CreateThumbnailWithFullImage(Context context, Bitmap image) {
    	saveImageFull(image);
    }

    /**
     * Saves the image as the full preview, then saves a quarter-scale copy as the thumbnail.
     * Example: 1600x1200 becomes 400x300. A null image writes nothing: the failure is caught and
     * logged.
     */
    public void CreateThumbnailWithImage(Context context, Bitmap image) {
		try {
			CreateThumbnailWithFullImage(context, image);

	        float scal = 0.25f;
	        Matrix matrix= new Matrix();
	        matrix.setScale(scal, scal);
	        
	        Bitmap figureImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);			
			
	        saveImage(figureImage);
		}
	 	catch(Exception ex)
	 	{
	 		Log.e("error", "CreateThumbnailWithImage Exception : " + ex);
	 	}
	}
	
	/**
	 * @return ストロークファイルが存在するか否か
	 */
	public boolean isStrokeFile() {
		// Checks only the page 0 stroke file.
		boolean bRet = false;
		try {
			File Wsfile = PathDefine.getWorkSheetStrokeFile(bookId, workSheetId, 0, false);
			bRet = Wsfile.exists();
		} catch (Exception ex) {
			Log.e("error", "isStrokeFile Exception : " + ex);
		}

		return bRet;
	}
	/**
	 * @return 時間情報ファイルが存在するか否か
	 */
	public boolean isStrokeLolFile() {
		// Checks only the page 0 time-information file.
		boolean bRet = false;
		try {
			File Wsfile = PathDefine.getWorkSheetStrokeLolFile(bookId, workSheetId, 0, false);
			bRet = Wsfile.exists();
		} catch (Exception ex) {
			Log.e("error", "isStrokeLolFile Exception : " + ex);
		}
		return bRet;
	}
	
	/** 
	 * @return 音声ファイルのパス
	 */
	public String CreateRecordFile() {
		// Asks PathDefine for the record file with the create flag true and stores its path. If
		// that throws, the previous soundPath is returned.
		modifiedForce = true;
		modified = true;
		
		try {
		    
			File Wsfile = PathDefine.getWorkSheetRecordFile(bookId, workSheetId, true);
			soundPath = Wsfile.getPath();
		} catch (Exception ex) {
			Log.e("error", "CreateRecordFile Exception : " + ex);
		}
		return soundPath;
	}
	
	/**
	 * 音声ファイルが存在すれば削除する
	 */
	public void deleteRecordFile() {
		
		// Returns before touching the flags when no path is set. The path is cleared only when the
		// file existed.
		if (soundPath == null || soundPath.isEmpty())
			return;
		
		modifiedForce = true;
		modified = true;
		
		try {
			File Wsfile = new File(soundPath);
			if (Wsfile.exists()) {
				Wsfile.delete();
				soundPath = "";
			}
		} catch (Exception ex) {
			Log.e("error", "deleteRecordFile Exception : " + ex);
		}
	}
	public boolean isRecordFile() {
		boolean ret = false;
		
		if ((null == soundPath) || (soundPath.isEmpty()))
			return ret;
		
		try {
        	// 音声ファイルの存在確認
            File Wsfile = new File(soundPath);
            ret = Wsfile.exists();
		} catch (Exception e) {
        	Log.e("error", "isRecordFile Exception : " + e);
        }
        return ret;
	}
	
	/**
	 * Unlike CreateRecordFile, passes false to PathDefine and does not change soundPath.
	 */
	public File getRecordFile() {
        return PathDefine.getWorkSheetRecordFile(bookId, workSheetId, false);
	}
	
	/**
	 * Marks the sheet modified even when the image is null or empty. Writes PNG, not JPEG, and
	 * records pdfBGPath only after a successful write.
	 */
	public void CreatePDFBGFile(Bitmap image) {
		FileOutputStream fOut = null;
		modifiedForce = true;
		modified = true;
		
    	if (image != null) {
            try {
	            if (null != image && image.getWidth() != 0 && image.getHeight() != 0) {
                    //保存
                    File Wsfile = PathDefine.getWorkSheetPDFBgFile(bookId, workSheetId, true);
                    fOut = new FileOutputStream(Wsfile);
                    image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    pdfBGPath = Wsfile.getPath();
	            }
            } catch (Exception e) {
		    	Log.e("error", "CreatePDFBGFile Exception : " + e);
		    } finally {
		    	try {
	            	if (null != fOut)
						fOut.close();
				} catch (IOException e) {
					// クローズ失敗は無視する
				}
		    }
    	}
	}
	
	void deletePDFBGFile() {
		
		if (null == pdfBGPath || pdfBGPath.isEmpty())
			return;
		
		modifiedForce = true;
		modified = true;
		
		try {
			File Wsfile = new File(pdfBGPath);
			if (Wsfile.exists()) {
				Wsfile.delete();
				pdfBGPath = "";
			}
		} catch (Exception ex) {
			Log.e("error", "deletePDFBGFile Exception : " + ex);
		}
	}
	
	public boolean isPDFBGFile() {
		boolean ret = false;
		
		if (null == pdfBGPath || pdfBGPath.isEmpty())
			return ret;
		
		try {
        	// PDFBGファイルの存在確認
            File Wsfile = new File(pdfBGPath);
            ret = Wsfile.exists();
		} catch (Exception e) {
        	Log.e("error", "isPDFBGFile Exception : " + e);
        }
        return ret;
	}
	
	/**
	 * Parses the stored path as given, so a plain file path yields a Uri without a scheme.
	 */
	public Uri getSoundFileURL() {
		return Uri.parse(soundPath);
	}

	/**
	 * Cuts the history down to the current snapshot, removes the record, thumbnail and stroke
	 * files when that snapshot has no figures, and then builds new thumbnails from image.
	 */
	public void DeleteRedoBufWithImage(Context context, Bitmap image) {
		int cnt = this.Cnt();
		
		// Uses the count before trimming, so the flags are cleared only when the history already
		// had exactly one entry and isChangedForce is false.
		if(cnt == 1 && !isChangedForce) {
			isChanged = false;
			if(!modifiedForce) {
				modified = false;
			}
		}
		//現在位置の情報のみ残し、他は削除する
		for(int i = cnt-1 ; i > OffSet ; i--){
			if(i != OffSet) {
				RedoBuf_Remove(i);
			}
		}
		
		if(OffSet != 0) {
			for(int i = OffSet - 1; i >= 0 ; i--) {
				if(i != OffSet) {
					RedoBuf_Remove(i);
				}
			}
		}
		
		OffSet = 0;
		
		//図形がない場合は削除
		PNFDrawings worksheetCur = GetCurrentDrawings();
		if(worksheetCur.FigBuf_Size() == 0) {
			deleteRecordFile();
			DeleteThumbnail();
			// DeleteFigure sets modifiedForce, so the sheet stays modified after this.
			DeleteFigure();
		}
		
		CreateThumbnailWithImage(context, image);
	}

	//過去情報は削除
	public void DeleteRedoBuf() {
		// Same trimming and flag rule as DeleteRedoBufWithImage, without touching files or
		// thumbnails.
		int cnt = this.Cnt();
		
		if(cnt == 1 && !isChangedForce) {
			isChanged = false;
			if(!modifiedForce) {
				modified = false;
			}
		}
		//現在位置の情報のみ残し、他は削除する
		for(int i = cnt-1 ;i > OffSet ; i--) {
			if(i != OffSet) {
				RedoBuf_Remove(i);
			}
		}
		
		if(OffSet != 0) {
			for(int i = OffSet - 1; i >= 0 ; i--) {
				if(i != OffSet) {
					RedoBuf_Remove(i);
				}
			}
		}
		OffSet = 0;
	}
	
	/**
	 * OffsetのRedoBufを指定する
	 * @param theOffSet
	 */
	public void MoveOffSet(int theOffSet) {
		// Moves the cursor by a relative step and ignores moves that leave 0 to Cnt()-1. Example:
		// Cnt 4 and OffSet 2 move to 1 on -1, but +2 would reach 4 and is ignored. Flag rules
		// match SetOffSet.
		if(OffSet + theOffSet < Cnt() && OffSet + theOffSet >= 0) {
		   	OffSet += theOffSet;
		   	isChanged = true;
		   	modified = true;
		   	
			if ((OffSet == 0) && (isChangedForce == false)) {
				isChanged = false;
				
				if (modifiedForce == false)
					modified = false;
			}
		}
	}
	/**
	 * @param inStr
	 * @param inFontSize
	 * @param inFont
	 * @param inColor
	 * @param rt
	 * @param inFront
	 */
	public void SetText(String inStr, float inFontSize, String inFont, int inColor, RectF rt, boolean inFront) {
		// Compares the untrimmed input with the stored trimmed text, so " abc" against a stored
		// "abc" counts as a change and stores "abc" again. A different rect alone does not update
		// anything.
		if (!inStr.equals(szText) || !inFont.equals(ft_Font) || inFontSize != ft_Size || inColor != textColor || isFront != inFront) {
			modifiedForce = true;
			modified = true;
			
			szText = inStr.trim();
			ft_Font = inFont.trim();
			ft_Size = inFontSize;
			textColor = inColor;
			isFront = inFront;
			rectText = new RectF(rt);
		}
	}
	
	/**
	 * 更新日時を設定する
	 */
	public void SetUpdateDate() {
		szLastUpdateDate = null;
		szLastUpdateDate = BaseCom.GetCurrentTime();
	}
	
	/**
	 * Fits the paper's aspect ratio to BizCom.iDisGetWidth and iDisGetHeight and returns the size
	 * in pixels; each side is raised to at least 100 before the fit check, and the offsets stay 0.
	 * Example, width-first on a 1080x1920 display with 210x297 paper: height is 1080*297/210 =
	 * 1527, which fits, so the result is 1080x1527.
	 */
	public Point setRealCalibRect(int _caliSize, RectF _caliRect,int _caliPosition,int _caliModelCode){
		Point rtnPoint = new Point();
		PointF tempWhiteSpaceOffset = new PointF();
		float retW = 0;
		float retH = 0;
		if(_caliSize == 5){
			retW = 0;
			retH = 0;
			float caliRectW = 0;
			float caliRectH = 0;
			
			// Custom size 5 uses the given rectangle unless it is null or narrower than 100, in
			// which case the size of paper 1 is used.
			if(_caliRect == null || _caliRect.width() < 100){
				Define.getPaperRect(1);
				Point tempPoint = Define.getPaperSize(1);
				caliRectW = tempPoint.x;
				caliRectH = tempPoint.y;
			}else{
				RectF calibRect = new RectF(_caliRect);
				caliRectW = calibRect.width();
				caliRectH = calibRect.height();
			}
			
			retW = BizCom.iDisGetWidth;
			retH =(int) (BizCom.iDisGetWidth * caliRectH / caliRectW);
			
			if(retW < 100){
				retW = 100;
			}
			if(retH < 100){
				retH = 100;
			}
			if(retH > BizCom.iDisGetHeight){
				retH = BizCom.iDisGetHeight;
				retW =(int) (BizCom.iDisGetHeight * caliRectW / caliRectH);
			}
			tempWhiteSpaceOffset = new PointF(0, 0);	
		}else{
			float caliRectW = Define.getPaperWidth(_caliSize);
			float caliRectH = Define.getPaperHeight(_caliSize);
			
			// The paper size from getPaperSize replaces the width and height read just above.
			Point tempPoint = Define.getPaperSize(_caliSize);
					caliRectW = tempPoint.x;
					caliRectH = tempPoint.y;
			int paperType = Define.getPaperType(_caliSize);
			// Paper type 1 fits the height first. Example: 297x210 paper on 1080x1920 gives width
			// 1920*297/210 = 2715, which is too wide, so width is 1080 and height is 1080*210/297
			// = 763.
			if(paperType == 1){
				retW = (int) (BizCom.iDisGetHeight * caliRectW / caliRectH);
				retH = BizCom.iDisGetHeight;
				if(retW < 100){
					retW = 100;
				}
				if(retH < 100){
					retH = 100;
				}
				if(retW > BizCom.iDisGetWidth){
					retW = BizCom.iDisGetWidth;
					retH = (int) (BizCom.iDisGetWidth * caliRectH / caliRectW);
				}			
				tempWhiteSpaceOffset = new PointF(0, 0);	
			}else{
				retW = BizCom.iDisGetWidth;
				retH = (int) (BizCom.iDisGetWidth * caliRectH / caliRectW);
				if(retW < 100){
					retW = 100;
				}
				if(retH < 100){
					retH = 100;
				}
				if(retH > BizCom.iDisGetHeight){
					retH = BizCom.iDisGetHeight;
					retW = (int) (BizCom.iDisGetHeight * caliRectW / caliRectH);
				}			
				tempWhiteSpaceOffset = new PointF(0, 0);	
			}
		}

		rtnPoint.x = (int)(tempWhiteSpaceOffset.x+retW);
		rtnPoint.y = (int)(tempWhiteSpaceOffset.y+retH);		
		return rtnPoint;
	}
	
	/**
	 * False outside pen mode; otherwise dispatches on the marker model. penController is
	 * dereferenced without a null check.
	 */
	public boolean isCalibrationChange222(){
		boolean isRtn = false;
		if(!BizCom.penController.isPenMode()){
			isRtn = isRtn;
		}else{
			if(PNFDefine.isMarkerModel()){
				isRtn = isSMCalibrationChange();
			}else{
				isRtn = isSPCalibrationChange();
			}
		}
		return isRtn;
	}
	
	/**
	 * Decides from the stored paper type and the marker's station position whether the stored
	 * calibration must be reset.
	 */
	public boolean isSMCalibrationChange(){
	
		boolean isRtn = false;
		int orgCaliSize = calibrationSize;
		int orgCaliPositioin = smartMakerPosition;
		int orgCaliModelCode = calibrationModelCode;
		int orgPaperType = Define.getPaperType(orgCaliSize);
		
		int stationPosition = BizCom.penController.getSMStationPostion();
		

		
		// 作成履歴なし or ユーザーにより作成、開く 場合
		if(orgPaperType == 0){
			isRtn = true;	//ワークシート変更		
		}
		
		// 公共健紙 改革対応時
		else if(orgPaperType == 1){
    		if(stationPosition == 1
    				|| stationPosition == 4 ){
    			isRtn = true;	//ワークシート変更
    		}

		}
		
		
		// A型・B型
		else if(orgPaperType == 2){

	
			if(stationPosition == 1){
				if(orgCaliSize<10 || orgCaliSize >12)
					isRtn = true;
			}else if(stationPosition == 4){
				if(orgCaliSize<13 || orgCaliSize >15)
					isRtn = true;
			}
			else{
				isRtn = true;
			}
			
		}

		/** 変更あり時　**/
		else if(PNFDefine.isMarkerModel(orgCaliModelCode)){
    		if(stationPosition == 1){
    			if(orgCaliPositioin != 1){
    				isRtn = true;
    			}
    		}else if(stationPosition == 4){
    			if(orgCaliPositioin != 4){
    				isRtn = true;
    			}
    			
    		}else{
    			if(orgCaliPositioin != 2
    					&& orgCaliPositioin !=3){
    				isRtn = true;
    			}
    		}
		}else{
			isRtn = true;
		}
	
		
		return isRtn;
	}
	
	/**
	 * Pen counterpart. Type 0 changes only at station 2 or 3, types 1 and 2 always change, and
	 * other types change when the stored model code is a marker model or 0; otherwise nothing
	 * changes.
	 */
	public boolean isSPCalibrationChange(){
		
			boolean isRtn = false;
			int orgCaliSize = calibrationSize;
			int orgCaliModelCode = calibrationModelCode;
			int orgPaperType = Define.getPaperType(orgCaliSize);
			
			int stationPosition = BizCom.penController.getSPStationPostion();
				
			// 作成履歴なし or ユーザーにより作成、開く 場合
			if(orgPaperType == 0){
				if(stationPosition == 2
							|| stationPosition == 3){
					isRtn = true;

				}
			}
			
			// 公共健紙 / プリントサイズレポート /A型・B型
			else if(orgPaperType == 1
					|| orgPaperType == 2){
				isRtn = true;
			}

			/** 変更あり時　**/
			else if(PNFDefine.isMarkerModel(orgCaliModelCode)
					|| orgCaliModelCode == 0){
				isRtn = true;
			}
			
			return isRtn;
	}
	

	/**
	 * False outside pen mode. For the given position, certain station positions force a change;
	 * otherwise a change is reported when any edge of the given rect differs from the station rect
	 * by more than 10. Example: left 100 against 112 differs by 12 and changes; against 108 it
	 * does not.
	 */
	public boolean isCalibrationChange(int _caliSize, int _caliPosition, RectF _caliRect, int _caliModelCode){
		
		boolean isRtn = false;
		if(!BizCom.penController.isPenMode()){
			isRtn = isRtn;
		}else{
			
			if(PNFDefine.isMarkerModel()){
				int stationPosition = BizCom.penController.getSMStationPostion();
				RectF stationRectF = BizCom.penController.getSMStationCalRect();

				// Marker rules: position 3 changes at stations 1, 2 and 4; position 1 at 2, 3, 4
				// and 5; position 4 at 1, 2, 3 and 5; position 2 at 1, 3 and 4. Other positions
				// use only the rect comparison.
				if (_caliPosition == 3) {	/** センター　設置時 **/
		    		if(stationPosition == 2
	    				|| stationPosition == 1
	    				|| stationPosition == 4 ){
			    		isRtn = true;	//ワークシート変更		
		    		}else{
						if( Math.abs(_caliRect.left - stationRectF.left) > 10
								|| Math.abs(_caliRect.top - stationRectF.top) > 10
								|| Math.abs(_caliRect.right - stationRectF.right) > 10
								|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){
							isRtn = true;	//ワークシート変更	
						}			    			
					}
				}else if(_caliPosition == 1){	/** 左 設置時 **/
		    		if(stationPosition == 2
	    				|| stationPosition == 3
	    				|| stationPosition == 4 
	    				|| stationPosition == 5 ){
			    		isRtn = true;	//ワークシート変更		
		    		}else{
						if( Math.abs(_caliRect.left - stationRectF.left) > 10
								|| Math.abs(_caliRect.top - stationRectF.top) > 10
								|| Math.abs(_caliRect.right - stationRectF.right) > 10
								|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){
							isRtn = true;	//ワークシート変更	
						}			    			
					}
				}else if(_caliPosition == 4){/** 右 設置時  **/
		    		if(stationPosition == 2
	    				|| stationPosition == 3
	    				|| stationPosition == 1
	    				|| stationPosition == 5  ){
			    		isRtn = true;	//ワークシート変更		
		    		}else{
						if( Math.abs(_caliRect.left - stationRectF.left) > 10
								|| Math.abs(_caliRect.top - stationRectF.top) > 10
								|| Math.abs(_caliRect.right - stationRectF.right) > 10
								|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){
							isRtn = true;	//ワークシート変更	
						}			    			
					}
				}else if(_caliPosition == 2){/** センター改 **/
		    		if(stationPosition == 3
	    				|| stationPosition == 1
	    				|| stationPosition == 4 ){
			    		isRtn = true;	//ワークシート変更		
		    		}else{
						if( Math.abs(_caliRect.left - stationRectF.left) > 10
								|| Math.abs(_caliRect.top - stationRectF.top) > 10
								|| Math.abs(_caliRect.right - stationRectF.right) > 10
								|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){
							isRtn = true;	//ワークシート変更	
						}			    			
					}
				}else{/** カスタム設置時 **/
					if( Math.abs(_caliRect.left - stationRectF.left) > 10
							|| Math.abs(_caliRect.top - stationRectF.top) > 10
							|| Math.abs(_caliRect.right - stationRectF.right) > 10
							|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){
						isRtn = true;	//ワークシート変更	
					}
				}
				
				
			}else{
				int stationPosition = BizCom.penController.getSPStationPostion();
				RectF stationRectF = BizCom.penController.getSPStationCalRect();
				
				
				/** スマートペン　左 設置時 **/
				if (_caliPosition == 1 ) { 

					if(stationPosition == 4){
			    		isRtn = true;	//ワークシート変更		
		    		}else{
						if( Math.abs(_caliRect.left - stationRectF.left) > 10
								|| Math.abs(_caliRect.top - stationRectF.top) > 10
								|| Math.abs(_caliRect.right - stationRectF.right) > 10
								|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){

							isRtn = true;	//ワークシート変更	
						}			    			
					}
				}else if(_caliPosition == 4){/** スマートペン　右 設置時 **/
		    		if(stationPosition == 1){
			    		isRtn = true;	//ワークシート変更		
		    		}else{
						if( Math.abs(_caliRect.left - stationRectF.left) > 10
								|| Math.abs(_caliRect.top - stationRectF.top) > 10
								|| Math.abs(_caliRect.right - stationRectF.right) > 10
								|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){
							isRtn = true;	//ワークシート変更	
						}			    			
					}
				}else{/** スマートペン　カスタム設置時 **/
					if( Math.abs(_caliRect.left - stationRectF.left) > 10
							|| Math.abs(_caliRect.top - stationRectF.top) > 10
							|| Math.abs(_caliRect.right - stationRectF.right) > 10
							|| Math.abs(_caliRect.bottom - stationRectF.bottom) > 10){
						isRtn = true;	//ワークシート変更	
					}
				}
				
				
			
			}
		}
		return isRtn;
	}
	
	
	/**
	 * On a change, applies board or pen defaults chosen as in init. Otherwise adopts the given
	 * values: custom size 5 keeps a copy of the given rect, and other sizes take the standard rect
	 * for that size and ignore the given one.
	 */
	public void settingCliabration(int _orgCaliSize,RectF _orgCaliRect,int _orgCaliPosition,int _orgCaliModelCode){
		boolean isCalibChange = isCalibrationChange(_orgCaliSize, _orgCaliPosition, _orgCaliRect, _orgCaliModelCode);
		if(isCalibChange){
			if(BizCom.penController.isPenMode()){
				if(PNFDefine.isMarkerModel()){
					settingCliabration_ChangeApply(true);
				}else{
					settingCliabration_ChangeApply(false);
				}
			}else{
				settingCliabration_ChangeApply(true);
			}
		}else{
			if(_orgCaliSize == 5){
				this.calibrationSize = _orgCaliSize;
				this.calibrationRect = new RectF(_orgCaliRect);
				this.smartMakerPosition = _orgCaliPosition;
				this.calibrationModelCode = _orgCaliModelCode;
			}else{
				this.calibrationSize = _orgCaliSize;
				this.calibrationRect = Define.getPaperRect(calibrationSize);
				this.smartMakerPosition = _orgCaliPosition;
				this.calibrationModelCode = _orgCaliModelCode;
			}
		}
	}
	/**
	 * Board: size 16, position 2, model code 5. Pen: size 1, position 2, model code 3. In both
	 * cases the rect is the standard rect for that size. The values stored are these constants,
	 * whatever the controller calls return.
	 */
	public void settingCliabration_ChangeApply(boolean isBoardPaper){
		if(isBoardPaper){
			if (BizCom.penController != null) {
				BizCom.penController.getSMStationPostion();
				BizCom.penController.getSMStationCalRect();
				BizCom.penController.getHWVersion();
			}

			this.calibrationSize = 16;
			this.calibrationRect = Define.getPaperRect(calibrationSize);
			this.smartMakerPosition = 2;
			this.calibrationModelCode = 5;
			
		}else{
			if (BizCom.penController != null) {
				BizCom.penController.getSPStationPostion();
				BizCom.penController.getSPStationCalRect();
				BizCom.penController.getHWVersion();
			}

			this.calibrationSize = 1;
			this.calibrationRect = Define.getPaperRect(calibrationSize);
			this.smartMakerPosition = 2;
			this.calibrationModelCode = 3;
		}
	}
}
