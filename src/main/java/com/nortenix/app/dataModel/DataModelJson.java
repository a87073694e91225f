/*
 * Converts drawing data to and from JSON: a list of PNFFigure objects becomes a "FigBuf" array,
 * and the global board's book header plus its worksheets becomes one book object. The parsers
 * reverse this by reading a book into either the shared BizCom.gBoard or a new PNFBoard. Each
 * worksheet is built by parseResponseWorkSheet, which hands its "PNFDrawings" object to
 * parseResponsePNFDrawings; figure arrays are then added through
 * parseResponsePNFDrawingsForFigBuf, which calls parseResponsePNFFigure for each entry. Reads go
 * through the jObject_get helpers, so a missing or null key gives a default value instead of an
 * exception.
 */
package com.nortenix.app.dataModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.ScrapbookHtmlTextParserData;
import com.nortenix.app.scrapbook.ScrapbookPenThickConvertingData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModelJson {
	
	final String ClassName = "DataModelJson";
	
	/**
	 * Set to false when FigBuForJson2 starts and to true just before it returns, including when a
	 * JSONException cut the loop short.
	 */
	public boolean isFinished = false;
	
	/**
	 * Locks the list for the whole loop and each figure's m_Stroke while its points are copied, so
	 * neither can be changed by other code that locks the same objects. Null entries are skipped.
	 * If a put throws, for example JSONObject rejects a NaN or infinite coordinate, the figures
	 * already added are kept and the result still holds a "FigBuf" array, just a shorter one.
	 */
	public JSONObject FigBuForJson2(List<PNFFigure> fgArr){
		
		isFinished = false;
		JSONObject jObject = new JSONObject();
		
		JSONArray jArray = new JSONArray();
		JSONArray jArrayStroke = new JSONArray();
		JSONObject sObject = new JSONObject();
		JSONObject tempsObject;
	 
	    try{
	    	
	    	synchronized (fgArr) {
		    	
	    		for( PNFFigure fg : fgArr )
	    		{
	    			if( fg != null ){
	    				
			    		// imageExist is refreshed here, from whether m_Image is set, so the
			    		// "imgExist" flag written below reflects the figure's current state.
			    		fg.imageExist = fg.m_Image != null;
	        	    
			    		// A new array for each figure, so strokes from one figure never carry over
			    		// into the next.
			    		jArrayStroke = new JSONArray();
			    		
			    		synchronized (fg.m_Stroke) {
				    		for (PNFStrokePoint sp : fg.m_Stroke) {
				    			tempsObject = new JSONObject();
				    			tempsObject.put("x", sp.pt.x);
				    			tempsObject.put("y", sp.pt.y);
				    			tempsObject.put("ps", sp.press);
				    			jArrayStroke.put(tempsObject);
							}
			    		
				    		
			    		}
	        	    
			    		sObject = new JSONObject();
	        	        
						// The helpers give components on a 0-255 scale and dividing by 255 stores
						// fractions; for example, red 255 is written as 1.0. Alpha is always
						// written as 1.0, whatever the source color held.
						float[] rgbFloatColorList = Define.rgbTofloat(Define.argbTorgb(fg.m_Color));
						
			    		sObject.put( "r", rgbFloatColorList[ 0 ] / 255.0F);
			    		sObject.put( "g", rgbFloatColorList[ 1 ] / 255.0F);
			    		sObject.put( "b", rgbFloatColorList[ 2 ] / 255.0F);
			    		sObject.put( "a", 1.0);
			        
			    		sObject.put( "m", fg.m_nMode);
			    		
			    		// In mode 4, sub-modes 34 and 35 are both written as 35.
			    		// parseResponsePNFFigure later picks 34 or 35 again from which way the
			    		// start and end points run.
			    		if (fg.m_nMode == 4) {
			    			
			    		if(fg.m_nSubMode == 34
			    				||  fg.m_nSubMode == 35){
	    				
			    			sObject.put( "sm", 35);    						
    						
			    		}else{			    			
			    			sObject.put( "sm", fg.m_nSubMode);
			    		}
			    				    		
			    		// In mode 4 the start and end coordinates come from m_ptArr[0] and
			    		// m_ptArr[1], not from m_ptStart and m_ptEnd. The null checks on m_ptStart
			    		// and m_ptEnd still decide whether these keys are written at all.
			    		if(fg.m_ptStart != null){
			    		sObject.put( "sx", fg.m_ptArr [ 0 ].x);
			    		sObject.put( "sy", fg.m_ptArr [ 0 ].y);			    						    			
			    		}
			    		
			    		if(fg.m_ptEnd != null){
			    		sObject.put( "ex", fg.m_ptArr [ 1 ].x);
			    		sObject.put( "ey", fg.m_ptArr [ 1 ].y);
			    		}
	    				    			
			    		} else {
			    		sObject.put( "sm", fg.m_nSubMode);
			    		
			    		if(fg.m_ptStart != null){
				    		sObject.put( "sx", fg.m_ptStart.x);
				    		sObject.put( "sy", fg.m_ptStart.y);
			    		}
			    		
			    		if(fg.m_ptEnd != null){
				    		sObject.put( "ex", fg.m_ptEnd.x);
				    		sObject.put( "ey", fg.m_ptEnd.y);
			    		}
			    		}
			    		
			    		if(fg.m_ptArr != null)
				    	for( int l = 0; l < fg.m_ptArr.length; l++){
				    		sObject.put( "a" + l + "x", 0);
				    		sObject.put( "a" + l + "y", 0);
				    	}

			    		// The rectangle is stored as origin plus size. The parsers rebuild right
			    		// and bottom as x+w and y+h.
			    		if(fg.m_Rect != null){
				    		sObject.put( "rx", fg.m_Rect.left);
				    		sObject.put( "ry", fg.m_Rect.top);
				    		sObject.put( "rw", fg.m_Rect.width());
				    		sObject.put( "rh", fg.m_Rect.height());
			    		}
			    		
			    		sObject.put( "thick", fg.m_nThick);
			    		sObject.put( "align", fg.m_nTextAlign);
			    		sObject.put( "ls", fg.m_nLineShape);
			    		sObject.put( "av", fg.m_AlphaVal);
			    		sObject.put( "f", fg.m_bFilled);
			    		// The selection flag is always written as false, so a reloaded figure
			    		// never starts out selected.
			    		sObject.put( "s", false);

			    		if(fg.m_WorkAreaOrg != null){
				    		sObject.put( "ow", fg.m_WorkAreaOrg.x);
				    		sObject.put( "oh", fg.m_WorkAreaOrg.y);
			    		}
			    		
			    		if(fg.m_WorkAreaCur != null){
				    		sObject.put( "cw", fg.m_WorkAreaCur.x);
				    		sObject.put( "ch", fg.m_WorkAreaCur.y);
			    		}
			    		
			    		
			    		if(fg.m_ptEdit != null)
				    	for( int j = 0; j < fg.m_ptEdit.length; j++){
				    		sObject.put( "e" + j + "x", 0);
				    		sObject.put( "e" + j + "y", 0);
				    	}

			    		sObject.put( "ang", fg.m_dFigAngle);

			    		sObject.put( "imgExist", fg.imageExist);
			    		
		            	// Only text figures (mode 9) get a font name. Every other figure gets an
		            	// empty string.
		            	if (fg.m_nMode == 9) {
		    	    		sObject.put("fn", "Helvetica");
	    				} else {
	    		    		sObject.put("fn", "");	    					
	    				}
			    		
			    		sObject.put( "fs", fg.m_Font_Size);
			    		sObject.put( "m_Stroke", jArrayStroke);
			    		sObject.put( "text", fg.m_Text );
				    
				    	sObject.put( "objId", fg.objId );
				    	
			    		jArray.put( sObject );
	    			}
	    		}
	    	}
	    	
	    }catch( JSONException e ){
	     	Log.e( "error", "FigBuForJson2 000 JSONException : " + e );
	    }
	 
	    try{
	    	jObject.put( "FigBuf", jArray );
	    }catch( JSONException e ){
	     	Log.e( "error", "FigBuForJson2 001 JSONException : " + e );
	    }
	    
	    isFinished = true;
	    return jObject;
		
	}
	

	/**
	 * Reads the header fields from BizCom.gBoard and one object per worksheet, and returns the
	 * header object with those worksheets under "workSheets". The worksheet loop holds the lock on
	 * gBoard.workSheets.
	 */
	public JSONObject gBookForJson() {

		JSONObject jObject = new JSONObject();

		PNFWorkSheet fs;		

		JSONArray jtagStrArray = new JSONArray();
		
		JSONArray jArray = new JSONArray();

		JSONArray jArrayStroke = new JSONArray();
		
		JSONObject sObject = new JSONObject();

		JSONObject wsObject = new JSONObject();
		
		JSONObject drawingsObject = new JSONObject();

		try {
			sObject = new JSONObject();
		    sObject.put( "folderId", BizCom.gBoard.folderId );
		    sObject.put( "bookId", BizCom.gBoard.bookId );

			sObject.put("bookName", BizCom.gBoard.bookName);
			sObject.put("OffSet", BizCom.gBoard.OffSet);
			sObject.put("bookCoverIdx", BizCom.gBoard.bookCoverIdx);
		    sObject.put( "coverVersion", BizCom.gBoard.coverVersion );
			sObject.put("szLastUpdateDate", BizCom.gBoard.szLastUpdateDate);
			sObject.put("revision", BizCom.gBoard.revision);
		    sObject.put( "vision", BizCom.gBoard.vision );

			sObject.put("szCreateDate", BizCom.gBoard.szCreateDate);
			
			synchronized (BizCom.gBoard.workSheets) {
				for (int i=0; i<BizCom.gBoard.Cnt(); i++) {
					fs = BizCom.gBoard.workSheets.get(i);
					
					wsObject = new JSONObject();
        	    
					float[] rgbFloatColorList = Define.rgbTofloat(Define.argbTorgb(fs.textColor));
        	        
					wsObject.put( "szText", fs.szText );
					wsObject.put( "fontName", fs.ft_Font);
					wsObject.put( "fontSize", fs.ft_Size);

					wsObject.put( "textColorAlpha", 1.0);
					wsObject.put( "textColorRed", rgbFloatColorList[ 0 ] / 255.0F);
					wsObject.put( "textColorGreen", rgbFloatColorList[ 1 ] / 255.0F);
					wsObject.put( "textColorBlue", rgbFloatColorList[ 2 ] / 255.0F);
					
					wsObject.put( "isFront", fs.isFront);
					wsObject.put( "textRectX", fs.rectText.left);
					wsObject.put( "textRectY", fs.rectText.top);
					wsObject.put( "textRectW", fs.rectText.width());
					wsObject.put( "textRectH", fs.rectText.height());
					wsObject.put("szLastUpdateDate", fs.szLastUpdateDate);

					// Each worksheet's "OffSet" is written as 0. parseResponseWorkSheet ignores
					// this key and uses the worksheet's position in the array instead.
					wsObject.put( "OffSet", 0);
					wsObject.put( "workSheetId", fs.workSheetId);
					wsObject.put( "bookId", fs.bookId);
					
					// The same empty array object is put into every worksheet, so no tags are
					// written.
					wsObject.put( "tagStrArray", jtagStrArray);
					
					wsObject.put( "title", fs.title );
					wsObject.put( "isLock", fs.isLock );
					wsObject.put( "szCreateDate", fs.szCreateDate );
					
					// The calibration rectangle keys are left out when calibrationRect is null. On
					// reading, missing keys fall back to a 0,0 origin with 10 by 10 size.
					if(fs.calibrationRect != null){
						wsObject.put( "calibrationRectX", fs.calibrationRect.left );
						wsObject.put( "calibrationRectY", fs.calibrationRect.top );
						wsObject.put( "calibrationRectW", fs.calibrationRect.width() );
						wsObject.put( "calibrationRectH", fs.calibrationRect.height() );						
					}
					
					wsObject.put( "calibrationVersion", fs.calibrationVersion );
					wsObject.put( "calibrationSize", fs.calibrationSize );
					wsObject.put( "smartMakerPosition", fs.smartMakerPosition );
					wsObject.put( "modelCode", fs.calibrationModelCode );

					drawingsObject = new JSONObject();
		    		
					// Only the first entry of RedoBuf is written. Its image name gets a ".png"
					// suffix, which parseResponsePNFDrawings strips off again.
					if(fs.RedoBuf != null){
			    		
			    		synchronized (fs.RedoBuf) {
				    		if( fs.RedoBuf.size() > 0 ){
				    			
				    			if(Define.IsEmpty( fs.RedoBuf.get(0).imageName ) ){
						    		drawingsObject.put("imageName", "");
				    			}else{
						    		drawingsObject.put("imageName", fs.RedoBuf.get(0).imageName + ".png");
				    			}
				    			
				    			if(fs.RedoBuf.get(0).m_workAreaCur != null){
						    		drawingsObject.put("workAreaX", fs.RedoBuf.get(0).m_workAreaCur.left);
						    		drawingsObject.put("workAreaY", fs.RedoBuf.get(0).m_workAreaCur.top);
						    		drawingsObject.put("workAreaW", fs.RedoBuf.get(0).m_workAreaCur.width());
						    		drawingsObject.put("workAreaH", fs.RedoBuf.get(0).m_workAreaCur.height());
				    			}
				    		}
			    		}
					}
					
		    		wsObject.put("PNFDrawings", drawingsObject);
					
		    		jArrayStroke.put( wsObject );
				}
			}
			
			sObject.put("workSheets", jArrayStroke);
			jArray.put(sObject);
			
		} catch (JSONException e) {
		    	Log.e( "error", "gBookForJson 000 JSONException : " + e );
			}

		try {
		    jObject.put( "FigBuf", jArray );
	    } catch ( JSONException e )
	    {
	    	Log.e( "error", "gBookForJson 001 JSONException : " + e );
	    }
		
		return sObject;
	}
	

	/**
	 * Fills the shared BizCom.gBoard in place, whereas parseResponseBook2 builds a new board. Any
	 * failure, including a NumberFormatException thrown by a worksheet field, is caught and
	 * logged. Fields set before the failure stay changed, so the board can end up with new header
	 * values and only some of its worksheets.
	 */
	public void parseResponseBook1(String jStr){
		
		PNFBoard b = BizCom.gBoard;
		
		try {
			
			JSONObject jObject =  new JSONObject(jStr);
			
			b.OffSet = jObject_getInt(jObject, "OffSet", 0);
			b.bookId = jObject_getLong( jObject, "bookId");
			b.bookCoverIdx = jObject_getInt( jObject, "bookCoverIdx", 0);
			// A missing "coverVersion" counts as version 2, so only an explicit 0 or 1 triggers
			// the upgrade below.
			b.coverVersion = jObject_getInt( jObject, "coverVersion", 2 );

			b.szLastUpdateDate = jObject_getString( jObject, "szLastUpdateDate");
			b.bookName = jObject_getString( jObject, "bookName");
			b.szCreateDate = jObject_getString(jObject, "szCreateDate");
			
			// A missing creation date falls back to the last update date.
			if(Define.IsEmpty(b.szCreateDate))
				b.szCreateDate = b.szLastUpdateDate;
			
			// Versions 0 and 1 are raised to 2 and their cover index is run through
			// BizCom.convertCover. For a book already at version 2, the index is converted only
			// when it is above 11. For example, version 2 with index 5 is left as is, while
			// version 2 with index 14 is converted.
			if (b.coverVersion == 0) {
				b.coverVersion = 2;
				b.bookCoverIdx = BizCom.convertCover(b.bookCoverIdx);
			} else if(b.coverVersion == 1) {
				b.coverVersion = 2;	
				b.bookCoverIdx = BizCom.convertCover(b.bookCoverIdx);
			} else if(b.bookCoverIdx > 11) {
				b.bookCoverIdx = BizCom.convertCover(b.bookCoverIdx);
			}
			
			// The sheets are cleared before "workSheets" is read. If that key is missing,
			// getJSONArray throws and the board is left with no worksheets.
			b.workSheets_Clear();
			
			JSONArray wsArr = jObject.getJSONArray("workSheets");
			
			synchronized (BizCom.gBoard.workSheets) {
				for (int i = 0; i < wsArr.length(); i++) {
					JSONObject jws = (JSONObject) wsArr.get(i);
					// The loop index i becomes the worksheet's OffSet, so sheets are numbered by
					// where they sit in the array.
					PNFWorkSheet ws = parseResponseWorkSheet(jws, i);
					b.workSheets_Add(ws);
				}				
			}
		
		} catch (Exception e) {
			Log.e("error", "parseResponseBook1 Exception : " + e);
		}
	}
	
	
	/**
	 * Follows the same steps as parseResponseBook1, but on a new PNFBoard that is always returned.
	 * On failure that board is only partly filled, not null.
	 */
	public PNFBoard parseResponseBook2(String jStr){
		
		PNFBoard b = new PNFBoard();
		
		try {
			
			JSONObject jObject =  new JSONObject(jStr);
			
			b.OffSet = jObject_getInt(jObject, "OffSet", 0);
			b.bookId = jObject_getLong( jObject, "bookId");
			b.bookCoverIdx = jObject_getInt( jObject, "bookCoverIdx", 0);
			b.coverVersion = jObject_getInt( jObject, "coverVersion", 2 );

			b.szLastUpdateDate = jObject_getString( jObject, "szLastUpdateDate");
			b.bookName = jObject_getString( jObject, "bookName");
			b.szCreateDate = jObject_getString(jObject, "szCreateDate");
			
			if(Define.IsEmpty(b.szCreateDate))
				b.szCreateDate = b.szLastUpdateDate;
			
			if (b.coverVersion == 0) {
				b.coverVersion = 2;
				b.bookCoverIdx = BizCom.convertCover(b.bookCoverIdx);
			} else if(b.coverVersion == 1) {
				b.coverVersion = 2;	
				b.bookCoverIdx = BizCom.convertCover(b.bookCoverIdx);
			} else if(b.bookCoverIdx > 11) {
				b.bookCoverIdx = BizCom.convertCover(b.bookCoverIdx);
			}
			
			b.workSheets_Clear();
			
			JSONArray wsArr = jObject.getJSONArray("workSheets");
			
			synchronized (b.workSheets) {
				for (int i = 0; i < wsArr.length(); i++) {
					JSONObject jws = (JSONObject) wsArr.get(i);
					PNFWorkSheet ws = parseResponseWorkSheet(jws, i);
					b.workSheets_Add(ws);
				}				
			}
		
		} catch (Exception e) {
			Log.e("error", "parseResponseBook2 Exception : " + e);
		}

		return b;
	}
	

	/**
	 * Numeric fields are read as strings and parsed with Float.parseFloat. A value that is not a
	 * number throws NumberFormatException, which this method does not catch (it catches only
	 * JSONException), so the exception passes up to the caller. A JSONException, for example from
	 * a missing "PNFDrawings", returns the worksheet without its drawings set.
	 */
	public PNFWorkSheet parseResponseWorkSheet(JSONObject jws, int index){
		
		JSONObject PNFDrawingsObject;

		PNFWorkSheet ws = new PNFWorkSheet();
			
		try {
			ws.szText = jObject_getString(jws, "szText");
			ws.ft_Size = Float.parseFloat(jObject_getString(jws, "fontSize", "15"));
			ws.ft_Font = jObject_getString( jws, "fontName" );
			
			// Colors are stored as 0-1 fractions and scaled up to 0-255 here. For example, 0.5
			// becomes 127.5, which is cast to 127.
			float textColorRed = (Float.parseFloat(jObject_getString(jws, "textColorRed", "0"))* 255.0F);
			float textColorGreen = (Float.parseFloat(jObject_getString(jws, "textColorGreen", "0"))* 255.0F);
			float textColorBlue = (Float.parseFloat(jObject_getString(jws, "textColorBlue", "0"))* 255.0F);

			// Components already stored in the 0-255 range are scaled back
			if(textColorRed > 255.0F){
				textColorRed = textColorRed / 255.0F;
			}
			
			if(textColorGreen > 255.0F){
				textColorGreen = textColorGreen / 255.0F;
			}
			
			if(textColorBlue > 255.0F){
				textColorBlue = textColorBlue / 255.0F;
			}
			
			// The int casts truncate the fractions, and alpha is always fully opaque.
			ws.textColor = Color.argb(255, (int)textColorRed, (int)textColorGreen, (int)textColorBlue);			
			ws.isFront = jObject_getBoolean(jws, "isFront");
			
			// The stored origin and size become RectF left, top, right, bottom. For example, x=20,
			// w=100 gives left 20 and right 120. A missing size defaults to 10.
			ws.rectText = new RectF(
					Float.parseFloat(jObject_getString(jws, "textRectX", "0")), 
					Float.parseFloat(jObject_getString(jws, "textRectY", "0")), 
					Float.parseFloat(jObject_getString(jws, "textRectX", "0")) + Float.parseFloat(jObject_getString(jws, "textRectW", "10")), 
					Float.parseFloat(jObject_getString(jws, "textRectY", "0")) + Float.parseFloat(jObject_getString(jws, "textRectH", "10")));
			ws.szLastUpdateDate = jObject_getString( jws, "szLastUpdateDate");
			ws.OffSet = index;
			ws.bookId = jObject_getLong( jws, "bookId");
			ws.workSheetId = jObject_getLong( jws, "workSheetId");
			
			
			ws.szCreateDate = jObject_getString(jws, "szCreateDate");
			
			if(Define.IsEmpty(ws.szCreateDate))
				ws.szCreateDate = ws.szLastUpdateDate;

			// A missing or non-array tagStrArray is skipped. Each element is added using its
			// toString() form.
			JSONArray tagStrArray = jObject_getJSONArray(jws, "tagStrArray");
			
			
			if(tagStrArray != null){
				
				for (int iTagStr = 0; iTagStr < tagStrArray.length(); iTagStr++) {
					ws.tagStrArray.add(tagStrArray.get(iTagStr).toString());
				}					
			}

			ws.title = jObject_getString( jws, "title");
			ws.isLock = jObject_getBoolean(jws, "isLock");
			
			// Missing calibration keys fall back to a 0,0 origin with 10 by 10 size. The paper
			// rectangle from Define.getPaperRect(9) is used only when a key holds an empty string,
			// or when the width or height is exactly the string "0".
			String calibrationRectX = jObject_getString(jws, "calibrationRectX", "0");
			String calibrationRectY = jObject_getString(jws, "calibrationRectY", "0");
			String calibrationRectW = jObject_getString(jws, "calibrationRectW", "10");
			String calibrationRectH = jObject_getString(jws, "calibrationRectH", "10");
			
			if (Define.IsEmpty(calibrationRectX)
					||  Define.IsEmpty(calibrationRectY)
					||  Define.IsEmpty(calibrationRectW)
					||  Define.IsEmpty(calibrationRectH)
					||  calibrationRectW.equals("0")
					||  calibrationRectH.equals("0")) {
				
				ws.calibrationRect = Define.getPaperRect(9);
				
			} else {
			
			
				ws.calibrationRect = new RectF(
						Float.parseFloat(calibrationRectX), 
						Float.parseFloat(calibrationRectY), 
						Float.parseFloat(calibrationRectX) + Float.parseFloat(calibrationRectW), 
						Float.parseFloat(calibrationRectY) + Float.parseFloat(calibrationRectH));
			
			}

			// Missing calibration settings default to version 2, size 5, position 2 and model code
			// 5.
			ws.calibrationVersion = jObject_getInt(jws, "calibrationVersion", 2);
			ws.calibrationSize = jObject_getInt(jws, "calibrationSize", 5);
			ws.smartMakerPosition = jObject_getInt(jws, "smartMakerPosition", 2);
			ws.calibrationModelCode = jObject_getInt(jws, "modelCode", 5);
			
			// getJSONObject throws when "PNFDrawings" is missing. That skips RedoBuf_Set, so slot
			// 0 of the redo buffer is not filled from this JSON.
			PNFDrawingsObject = jws.getJSONObject("PNFDrawings");

			PNFDrawings parseDw = parseResponsePNFDrawings(PNFDrawingsObject);
			
			ws.RedoBuf_Set(0, parseDw);
					
			
		} catch (JSONException e) {
			Log.e( "error", "parseResponseWorkSheet Exception : " + e );
		}
		
		return ws;

	}
	

	/**
	 * Rebuilds only the image name and work area of a drawing. Its figure list is cleared here and
	 * filled later by parseResponsePNFDrawingsForFigBuf.
	 */
	public PNFDrawings parseResponsePNFDrawings(JSONObject jObject){
		
		
		PNFDrawings dw = new PNFDrawings();
		
		dw.FigBuf_Clear();

		try{
			String imgName = jObject_getString(jObject, "imageName");
			
			if(Define.IsEmpty(imgName)){
				dw.imageName = "";
			}else{
			    // split treats its argument as a regular expression and drops trailing empty
			    // strings. For example, "page1.png" gives "page1", while a name that is exactly
			    // ".png" gives an empty array, which the length check turns into "".
			    String[] strArr= imgName.split(".png");
			    
			    if(strArr.length == 0 || Define.IsEmpty(strArr[0])){
			    	dw.imageName = "";			    	
			    }else{
			    	dw.imageName = strArr[0];			    	
			    }
			}

			// Missing work area values default to 0, 0, 100, 100.
			dw.m_workAreaCur.set(jObject_getInt(jObject, "workAreaX", 0), jObject_getInt(jObject, "workAreaY", 0), jObject_getInt(jObject,"workAreaW", 100), jObject_getInt(jObject,"workAreaH", 100));
				
		} catch (Exception e) {
			Log.e("error", "parseResponsePNFDrawings Exception : " + e);
		}
		
		return dw;
		
	}
	

	/**
	 * Appends figures to the drawing passed in, without clearing it first, and returns that same
	 * object. A JSONException stops the loop, but the figures added before it stay. A
	 * NumberFormatException from a figure field is not caught here.
	 */
	public PNFDrawings parseResponsePNFDrawingsForFigBuf(Context con, PNFDrawings dw, String jStr){
		
		PNFFigure fg;
		
	    try {
			
	    	JSONObject jObject = new JSONObject(jStr);

			JSONArray fbArr = jObject.getJSONArray("FigBuf");

			
			for(int i = 0; i < fbArr.length(); i++ ){
				
				JSONObject fbSarr = (JSONObject)fbArr.get(i);
				
				fg = parseResponsePNFFigure(con, fbSarr);
				
				dw.FigBuf_Add(fg);
				
			}
			
			
		} catch (JSONException e) {
			Log.e("error", "parseResponsePNFDrawingsForFigBuf Exception : " + e);
		}
		
		
		return dw;

	}
	

	/**
	 * Same as the overload above, except figures are appended to
	 * BizCom.gBoard.GetCurrentDrawings(), and that drawing is returned.
	 */
	public PNFDrawings parseResponsePNFDrawingsForFigBuf(Context con, String jStr){
		
		PNFFigure fg;
		
	    try {
			
	    	JSONObject jObject = new JSONObject(jStr);

			JSONArray fbArr = jObject.getJSONArray("FigBuf");

			for(int i = 0; i < fbArr.length(); i++ ){
				
				JSONObject fbSarr = (JSONObject)fbArr.get(i);
				
				fg = parseResponsePNFFigure(con, fbSarr);
				
				BizCom.gBoard.GetCurrentDrawings().FigBuf_Add(fg);
				
			}
			
			
		} catch (JSONException e) {
			Log.e("error", "parseResponsePNFDrawingsForFigBuf Exception : " + e);
		}
		
		
		return BizCom.gBoard.GetCurrentDrawings();
	}

	
	
	/**
	 * Fills a new figure from JSON and then normalizes it: it fixes the pen thickness, alpha,
	 * geometry, text font size and sub-mode before MakeFigure is called last. The order matters,
	 * because the shape and text steps read the points and mode set just before them.
	 */
	public PNFFigure parseResponsePNFFigure(Context con, JSONObject jObject){

		PNFFigure fg = new PNFFigure();
		PNFStrokePoint sp;
		
		fg.m_Stroke_Clear();

		try {
			
			JSONArray pnfArray = jObject_getJSONArray(jObject, "m_Stroke");

			if (pnfArray != null) {					
				for(int i = 0; i < pnfArray.length(); i++ ){
					JSONObject ptObject = pnfArray.getJSONObject(i);

			    	sp = new PNFStrokePoint();
			    	sp.pt.x = Float.parseFloat(jObject_getString(ptObject, "x", "0"));
			    	sp.pt.y = Float.parseFloat(jObject_getString(ptObject, "y", "0"));
			    	// A point with no pressure value defaults to full pressure, 1.
			    	sp.press = Float.parseFloat(jObject_getString(ptObject, "ps", "1"));
			    	fg.m_Stroke_Add(sp);
				}
			}
			
			// Uses the same 0-1 to 0-255 scaling as the worksheet text color.
			float textColorRed = (Float.parseFloat(jObject_getString(jObject, "r", "0"))* 255.0F);
			float textColorGreen = (Float.parseFloat(jObject_getString(jObject, "g", "0"))* 255.0F);
			float textColorBlue = (Float.parseFloat(jObject_getString(jObject, "b", "0"))* 255.0F);

			// Components already stored in the 0-255 range are scaled back
			if(textColorRed > 255.0F){
				textColorRed = textColorRed / 255.0F;
			}
			
			if(textColorGreen > 255.0F){
				textColorGreen = textColorGreen / 255.0F;
			}
			
			if(textColorBlue > 255.0F){
				textColorBlue = textColorBlue / 255.0F;
			}
			
			fg.m_Color = Color.argb(255, (int)textColorRed, (int)textColorGreen, (int)textColorBlue);
			
	        // Missing mode and sub-mode both default to 1.
	        fg.m_nMode = jObject_getInt(jObject, "m", 1);
	        fg.m_nSubMode = jObject_getInt(jObject, "sm", 1);
	        
    		fg.m_ptStart.x = Float.parseFloat(jObject_getString(jObject, "sx", "0"));
    		fg.m_ptStart.y = Float.parseFloat(jObject_getString(jObject, "sy", "0"));
    		
    		fg.m_ptEnd.x = Float.parseFloat(jObject_getString(jObject, "ex", "0"));
    		fg.m_ptEnd.y = Float.parseFloat(jObject_getString(jObject, "ey", "0"));
	        
		    // Requires m_ptArr to hold at least 4 entries and m_ptEdit at least 9, since every
		    // slot is overwritten with new PointF objects. Missing keys give 0,0.
		    for( int j = 0; j < 4; j++ )
		    	fg.m_ptArr[j] = new PointF(Float.parseFloat(jObject_getString(jObject, "a" + j + "x", "0")), Float.parseFloat(jObject_getString(jObject, "a" + j + "y", "0")));
	
    		fg.m_Rect = new RectF(
	    			Float.parseFloat(jObject_getString(jObject, "rx", "0")),
	    			Float.parseFloat(jObject_getString(jObject, "ry", "0")),
	    			Float.parseFloat(jObject_getString(jObject, "rx", "0")) + Float.parseFloat(jObject_getString(jObject, "rw", "10")),
	    			Float.parseFloat(jObject_getString(jObject, "ry", "0")) + Float.parseFloat(jObject_getString(jObject, "rh", "10")));
    		
		    fg.m_nThick = jObject_getInt(jObject, "thick", 0);
		    fg.m_nTextAlign = (byte) jObject_getInt(jObject, "align", 0);
			
	        // The "ls" value is not used as a line shape. It only decides below whether the stored
	        // thickness needs index conversion, and m_nLineShape is always set to 0.
	        int mLineThick = jObject_getInt(jObject, "ls", 0);
		    fg.m_AlphaVal = Float.parseFloat(jObject_getString(jObject, "av", "0"));
		    fg.m_bFilled = jObject_getBoolean(jObject, "f");
		    fg.m_bSelected = jObject_getBoolean(jObject, "s");
	
    		fg.m_WorkAreaOrg = new PointF(Float.parseFloat(jObject_getString(jObject, "ow", "0")), Float.parseFloat(jObject_getString(jObject, "oh", "0")));
    		fg.m_WorkAreaCur = new PointF(Float.parseFloat(jObject_getString(jObject, "cw", "0")), Float.parseFloat(jObject_getString(jObject, "ch", "0")));
    		
    		// A current work area with a zero side takes that side from the original work area.
    		if(fg.m_WorkAreaCur.x == 0)
    			fg.m_WorkAreaCur.x = fg.m_WorkAreaOrg.x;
    		
    		if(fg.m_WorkAreaCur.y == 0)
    			fg.m_WorkAreaCur.y = fg.m_WorkAreaOrg.y;

    		for( int k = 0; k < 9; k++ )
		        fg.m_ptEdit[k] = new PointF(Float.parseFloat(jObject_getString(jObject, "e" + k + "x", "0")), Float.parseFloat(jObject_getString(jObject, "e" + k + "y", "0")));
	
    		fg.m_dFigAngle = Float.parseFloat(jObject_getString(jObject, "ang", "0"));

			fg.imageExist = jObject_getBoolean(jObject, "imgExist");

		    fg.m_Font_Size = jObject_getInt(jObject, "fs", 12);
		    fg.m_Font_Font = "DEFAULT";
		    fg.m_Text = jObject_getString( jObject, "text");
        	    
		    fg.objId = jObject_getLong( jObject, "objId");
		    
        	    
			if(fg.isThickFigure()){
			    
		        // An "ls" of 16 or more means m_nThick is converted through
		        // ScrapbookPenThickConvertingData. Any thickness index outside
		        // BizCom.gLineThickArr is then reset to 1.
		        if(mLineThick >= 16){
					ScrapbookPenThickConvertingData penThickConvertingData = new ScrapbookPenThickConvertingData();
					fg.m_nThick = penThickConvertingData.getConvertingPenThickIndex(fg.m_nThick);	    		        
		        }
					    
			    if(fg.m_nThick >= BizCom.gLineThickArr.length)
			    	fg.m_nThick = 1;
				
			    fg.m_nLineShape = 0;

				
			} else {
			    fg.m_nLineShape = 0;
			}
            
			// For mode 2, an alpha outside 0.1 to 0.9 becomes 0.3, so 0.05 gives 0.3 while 0.5 is
			// kept. For mode 6, a filled figure with alpha below 1 gets 0.6, and any other mode 6
			// figure gets 1. Every other mode is forced fully opaque.
			if (fg.m_nMode == 2) {
				if(fg.m_AlphaVal < 0.1F 
						||  fg.m_AlphaVal > 0.9F)
				    fg.m_AlphaVal = 0.3F;				
			} else if (fg.m_nMode == 6) {

				if(fg.m_bFilled && fg.m_AlphaVal < 1.0F)
					fg.m_AlphaVal = 0.6F;
				else								
					fg.m_AlphaVal = 1.0F;
				
			} else
				fg.m_AlphaVal = 1.0F;

			
			if( fg.isShapeFigure() ){
				if(fg.m_nMode == 18 
						||  fg.m_nMode == 22){
					
					// Modes 18 and 22 and text mode 9 each turn their start and end points into
					// the m_ptArr corners with their own setter. Every other shape uses
					// setShapeModePoint.
					fg.setShapeImageModeStartEndToPTArrPoint();
				}
				else if(fg.m_nMode == 9){
					fg.setShapeTextModeStartEndToPTArrPoint();            	
				}
				
				else if(fg.m_nMode == 4){
					
					// Bake the rotation into the start and end points
					if(fg.m_dFigAngle != 0){
						
						// The rotation is applied to the start and end points around the figure's
						// center, and the angle is then set to 0, so the rotation is not applied a
						// second time.
						PointF ptC = fg.GetCenterPoint();
						fg.m_ptStart = BizCom.BizRotatePoint(fg.m_ptStart, ptC, fg.m_dFigAngle);
						fg.m_ptEnd = BizCom.BizRotatePoint(fg.m_ptEnd, ptC, fg.m_dFigAngle);
						
						fg.m_dFigAngle = 0;
					}
					
					if(fg.m_nSubMode == 34
							||  fg.m_nSubMode == 35){
						
						// Sub-modes 34 and 35 are told apart by direction: 35 when the start lies
						// left of the end, otherwise 34. This undoes FigBuForJson2 always writing
						// 35.
						if(fg.m_ptStart.x < fg.m_ptEnd.x)
							fg.m_nSubMode = 35;
						else
							fg.m_nSubMode = 34;
						
					}
					
					fg.setShapeModePoint();
				}
					
				else
					fg.setShapeModePoint();
			}

        
			if(fg.m_nMode == 9){

				// Sub-mode 200 marks HTML-formatted text. It turns on auto line wrap and goes
				// through the scrapbook HTML parser.
				if (fg.m_nSubMode == 200) {
					fg.m_nTextAutoLine = 1;

					boolean isBrTagSetting = false;

					// Each "<br />" is replaced with "[br]" before parsing, and makeHtmlParse is
					// told through the flag whether any were found.
					if (fg.m_Text.contains("<br />")) {
						fg.m_Text = fg.m_Text.replace("<br />", "[br]");
						isBrTagSetting = true;
					}

					ScrapbookHtmlTextParserData htmlTextParseData = new ScrapbookHtmlTextParserData();
					htmlTextParseData.makeHtmlParse(fg.m_Text, isBrTagSetting);

					// When the HTML parser gives back no text, the original text, color, alignment
					// and font size are all kept.
					if (!Define.IsEmpty(htmlTextParseData.parseText)){
						fg.m_Text = htmlTextParseData.parseText;
						fg.m_Color = htmlTextParseData.parseColor;
						fg.m_nTextAlign = htmlTextParseData.parseAlign;
						fg.m_nTextStyle = htmlTextParseData.parseStyle;
					
						fg.m_Font_Size = Define.changeResolutionScrapbookTextFontSize(con, fg.GetPtArrWidth(), fg.GetPtArrHeight(), fg.m_Font_Size, fg.m_Text);								
					}
							
				} else {
					fg.m_Font_Size = Define.changeResolutionTextFontSize(con, fg.GetPtArrWidth(), fg.GetPtArrHeight(), fg.m_Font_Size, fg.m_Text);				
				}				
			}
			
			// The sub-mode is set equal to the mode for modes 1, 2, 3, 9, 18 and 22. Because this
			// runs after the text step, the 200 marker of HTML text is lost at this point.
			if (fg.m_nMode == 1)
				fg.m_nSubMode = 1;
			else if (fg.m_nMode == 2)
				fg.m_nSubMode = 2; 
			else if (fg.m_nMode == 3)
				fg.m_nSubMode = 3;
			else if (fg.m_nMode == 9)
				fg.m_nSubMode = 9;
			else if (fg.m_nMode == 18)
				fg.m_nSubMode = 18;
			else if (fg.m_nMode == 22)
				fg.m_nSubMode = 22;
			
	        
			fg.MakeFigure();

		} catch (JSONException e) {
				Log.e("error", "parseResponsePNFFigure JSONException : " + e );
		}
		
		return fg;
	}

	/**
	 * Returns false when the key is missing, null, or cannot be read as a boolean.
	 */
	boolean jObject_getBoolean(JSONObject jObject, String str){
		
		boolean rtnBoolean = false;
		
		try{
			if(!jObject.isNull(str)){
				rtnBoolean = jObject.getBoolean(str);
			}
			
		} catch ( Exception e) {
		}

		return rtnBoolean;
		    	
	}
	
	
	/**
	 * Returns defaultValue when the key is missing, null, or cannot be read as an int.
	 */
	int jObject_getInt(JSONObject jObject, String str, int defaultValue){
		
		int rtnValue = defaultValue;
		
		try{
			if(!jObject.isNull(str)){
				rtnValue = jObject.getInt(str);
			}
		} catch ( Exception e) {
			rtnValue = defaultValue;
		}

		return rtnValue;
		    	
	}
	

	/**
	 * Returns 0 when the key is missing, null, or cannot be read as a long.
	 */
	long jObject_getLong(JSONObject jObject, String str){
		
		long rtnValue = 0;
		
		try{
			if(!jObject.isNull(str)){
				rtnValue = jObject.getLong(str);
			}
		} catch ( Exception e) {
		}

		return rtnValue;
	}
	

	/**
	 * Returns an empty string when the key is missing or null. On Android, getString also returns
	 * numbers and booleans in their string form.
	 */
	String jObject_getString(JSONObject jObject, String str){
		
		String rtnValue = "";
		
		try{
			if(!jObject.isNull(str)){
				rtnValue = jObject.getString(str);
			}
		} catch ( Exception e) {
		}

		return rtnValue;
	}
	
	
	/**
	 * Returns defaultStr only when the key is missing or null. If reading the value throws, it
	 * returns an empty string instead.
	 */
	String jObject_getString(JSONObject jObject, String str, String defaultStr){
		
		String rtnValue = defaultStr;
		
		try{
			if(!jObject.isNull(str)){
				rtnValue = jObject.getString(str);
			}
		} catch ( Exception e) {
			rtnValue = "";
		}

		return rtnValue;
	}	

	/**
	 * Returns null when the key is missing, null or not an array, so callers must check for null
	 * before looping.
	 */
	JSONArray jObject_getJSONArray(JSONObject jObject, String str){
		
		JSONArray rtnArr = null;

		try {
			if(!jObject.isNull(str)){

				rtnArr = jObject.getJSONArray(str);

			}
		} catch ( Exception e) {
		}
		
		return rtnArr;
	}
}
