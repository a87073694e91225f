package com.nortenix.app.Common;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;
import com.nortenix.app.dataModel.DataModelJson;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFStrokePoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizCom{
	
	/**
	 * One figure list per slot, so every index passed to the save and load methods must be 0 to 5
	 * and its slot must already hold an object.
	 */
	static SaveFigureList[] tArr = new SaveFigureList[6];


	/**
	 * Writes the figures of slot index as one JSON string wrapped by ObjectOutputStream, so it can
	 * only be read back with readObject, as NonThreadLoad does.
	 */
	public static void NonThreadCal(File _wsFolder, String _fileName, int index)
	{
		File dataFile = new File(_wsFolder, _fileName);
		if(!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch(Exception e) {
				Log.e("error", "NonThreadCal 000 Exception : " + e);
			}
		}
		FileOutputStream fOut = null;
		ObjectOutputStream oos = null;
		try {
			// Opening the stream truncates any earlier content of the file.
			fOut = new FileOutputStream(dataFile);
			oos = new ObjectOutputStream(fOut);
			
			JSONObject figBufData_f = new JSONObject();
			// Both locks are held while iterating so the lists cannot change mid-write.
			synchronized (tArr[index].list) {
				JSONArray figBufJArr_f = new JSONArray();
				for(PNFFigure fg : tArr[index].list) {
					if(fg != null) {
						JSONObject data_f = new JSONObject();
						synchronized (fg.m_Stroke) {
							JSONArray strokeJArr = new JSONArray();
							for(PNFStrokePoint sp : fg.m_Stroke) {
								JSONObject s = new JSONObject();
								s.put("x", sp.pt.x);
								s.put("y", sp.pt.y);
								s.put("ps", sp.press);
								strokeJArr.put(s);
							}
							data_f.put("m_Stroke", strokeJArr);
						}
						float[] rgb = Define.rgbTofloat(Define.argbTorgb(fg.m_Color));
						// Channels are stored as fractions of 255, for example 255 becomes 1.0 and
						// 128 about 0.502; alpha is always written as 1.0.
						data_f.put("r", rgb[0] / 255);
						data_f.put("g", rgb[1] / 255);
						data_f.put("b", rgb[2] / 255);
						data_f.put("a", 1.0d);
						data_f.put("m", fg.m_nMode);
						data_f.put("sm", fg.m_nSubMode);
						data_f.put("sx", fg.m_ptStart.x);
						data_f.put("sy", fg.m_ptStart.y);
						data_f.put("ex", fg.m_ptEnd.x);
						data_f.put("ey", fg.m_ptEnd.y);
						for(int i4 = 0;  i4 < fg.m_ptArr.length; i4++) {
							data_f.put("a" + i4 + "x", fg.m_ptArr[i4].x);
							data_f.put("a" + i4 + "y", fg.m_ptArr[i4].y);
						}
						
						for(int i4 = 0;  i4 < fg.m_ptEdit.length; i4++) {
							data_f.put("e" + i4 + "x", fg.m_ptEdit[i4].x);
							data_f.put("e" + i4 + "y", fg.m_ptEdit[i4].y);
						}
						
						data_f.put("thick", fg.m_nThick);
						data_f.put("TextAutoLine", fg.m_nTextAutoLine);
						data_f.put("TextStyle", fg.m_nTextStyle);
						data_f.put("align", fg.m_nTextAlign);
						data_f.put("ls", fg.m_nLineShape);
						data_f.put("av", fg.m_AlphaVal);
						data_f.put("f", fg.m_bFilled);
						// Selection state is never saved, so every figure is stored unselected.
						data_f.put("s", false);
						data_f.put("ow", fg.m_WorkAreaOrg.x);
						data_f.put("oh", fg.m_WorkAreaOrg.y);
						data_f.put("cw", fg.m_WorkAreaCur.x);
						data_f.put("ch", fg.m_WorkAreaCur.y);
						
						// modes 18 and 22 carry an embedded image
						if((fg.m_nMode == 18 || fg.m_nMode == 22) && fg.m_Image != null && !fg.isFailureImage) {
							String encodedImage = Define.getStringFromBitmap(fg.m_Image);
							data_f.put("image", encodedImage);
						}
							
						data_f.put("ang", fg.m_dFigAngle);
						data_f.put("fs", fg.m_Font_Size);
						
						// The font name is always written empty.
						data_f.put("fn","");
						data_f.put("text", fg.m_Text);
						data_f.put("objId", fg.objId);
						figBufJArr_f.put(data_f);
					}
				}
				// With no non-null figures the key is left out and the file holds just "{}".
				if(figBufJArr_f.length() > 0) figBufData_f.put("FigBuf", figBufJArr_f);
			}
			oos.writeObject(figBufData_f.toString());
		} catch(Exception e) {
			Log.e("error", "NonThreadCal 001 Exception : " + e);
		} finally {
			try {
				if(oos != null) oos.close();
				if(fOut != null) fOut.close();
			} catch(IOException e) {
			}
		}
	}
	
	public static void NonThreadLoad(final Context con, File _wsFolder, int index)
	{
		FileInputStream fIn = null;
		ObjectInputStream ois = null;
		
		// Only files named Stroke_<index>.dat are read, whatever name was used when saving.
		File dataFile = new File(_wsFolder, "Stroke_"+index+".dat");
		
		if(dataFile.exists()) {
			try{
				fIn = new FileInputStream(dataFile);
				ois = new ObjectInputStream(fIn);
				
				JSONObject figBufData_f = new JSONObject((String)ois.readObject());
				JSONArray figBufJArr_f = Define.jObject_getJSONArray(figBufData_f, "FigBuf");
				// Loaded figures are appended, so anything already in the slot is kept.
				for(int i3 = 0; i3<figBufJArr_f.length(); i3++) {
					JSONObject data_f = (JSONObject)figBufJArr_f.get(i3);
					PNFFigure fg = new PNFFigure();
					{
						JSONArray strokeJArr = Define.jObject_getJSONArray(data_f, "m_Stroke");
						for(int i4 = 0;  i4 < strokeJArr.length(); i4++) {
							JSONObject s = (JSONObject)strokeJArr.get(i4);
							PNFStrokePoint sp = new PNFStrokePoint();
							sp.pt.x = Float.parseFloat(Define.jObject_getString(s, "x", "0"));
							sp.pt.y = Float.parseFloat(Define.jObject_getString(s, "y", "0"));
							sp.press = Float.parseFloat(Define.jObject_getString(s, "ps", "0"));
							fg.m_Stroke_Add(sp);
						}
					}
					float r = Float.parseFloat(Define.jObject_getString(data_f, "r", "0"))*255;
					float g = Float.parseFloat(Define.jObject_getString(data_f, "g", "0"))*255;
					float b = Float.parseFloat(Define.jObject_getString(data_f, "b", "0"))*255;
					// components already stored in the 0-255 range are scaled back down
					if(r > 255) r = r / 255;
					if(g > 255) g = g / 255;
					if(b > 255) b = b / 255;
					fg.m_Color = Color.argb(255, (int)r, (int)g, (int)b);
					fg.m_nMode = Define.jObject_getInt(data_f, "m", 1);
					fg.m_nSubMode = Define.jObject_getInt(data_f, "sm", 1);
					fg.m_ptStart.x = Float.parseFloat(Define.jObject_getString(data_f, "sx", "0"));
					fg.m_ptStart.y = Float.parseFloat(Define.jObject_getString(data_f, "sy", "0"));
					fg.m_ptEnd.x = Float.parseFloat(Define.jObject_getString(data_f, "ex", "0"));
					fg.m_ptEnd.y = Float.parseFloat(Define.jObject_getString(data_f, "ey", "0"));
					// Array sizes come from a new PNFFigure, and any missing point key falls back
					// to 0.
					for(int i4 = 0;  i4 < fg.m_ptArr.length; i4++) {
						fg.m_ptArr[i4] = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "a" + i4 + "x", "0")),
								Float.parseFloat(Define.jObject_getString(data_f, "a" + i4 + "y", "0")));
					}
					
					for(int i4 = 0;  i4 < fg.m_ptEdit.length; i4++) {
						fg.m_ptEdit[i4] = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "e" + i4 + "x", "0")),
								Float.parseFloat(Define.jObject_getString(data_f, "e" + i4 + "y", "0")));
					}
					
					fg.m_nThick = Define.jObject_getInt(data_f, "thick", 0);
					fg.m_nTextAutoLine = (byte) (Define.jObject_getInt(data_f, "TextAutoLine", 0));
					fg.m_nTextStyle = (byte) (Define.jObject_getInt(data_f, "TextStyle", 0));
					fg.m_nTextAlign = (byte) Define.jObject_getInt(data_f, "align", 0);
					fg.m_nLineShape = (byte) Define.jObject_getInt(data_f, "m_nLineShape", 0);
					fg.m_AlphaVal = Float.parseFloat(Define.jObject_getString(data_f, "av", "0"));
					fg.m_bFilled = Define.jObject_getBoolean(data_f, "f");
					fg.m_bSelected = Define.jObject_getBoolean(data_f, "s");
					fg.m_WorkAreaOrg = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "ow", "0")),
							Float.parseFloat(Define.jObject_getString(data_f, "oh", "0")));
					fg.m_WorkAreaCur = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "cw", "0")),
							Float.parseFloat(Define.jObject_getString(data_f, "ch", "0")));
					
					if(fg.m_nMode == 18 || fg.m_nMode == 22) {
						String imageString = data_f.getString("image");
						if(Define.IsEmpty(imageString)) {
							fg.m_Image = null;
						}else {
							fg.m_Image = Define.getBitmapFromString(imageString);
						}
					}else {
						fg.m_Image = null;
					}
					
					fg.m_dFigAngle = Float.parseFloat(Define.jObject_getString(data_f, "ang", "0"));
					fg.m_Font_Size = Define.jObject_getInt(data_f, "fs", 12);
					fg.m_Font_Font = Define.jObject_getString(data_f, "fn");
					fg.m_Text = Define.jObject_getString(data_f, "text");
					fg.objId = Define.jObject_getLong(data_f, "objId");
					// Called only after every field has been assigned.
					fg.MakeFigure();
					tArr[index].list.add(fg);
				}
				
			}catch (Exception e) {
				Log.e("error", "NonThreadLoad Exception : " + e);
			}finally{
				try {
					if(ois != null) ois.close();
					if(fIn != null) fIn.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
	
	public static void NonLolLoadThread(final Context con, File _wsFolder, int index)
	{
		File dataFile = new File(_wsFolder, "Stroke_"+index+".lol");
		if(dataFile.exists()) {
			try {
				// An I/O error is only logged; the partial or empty text then fails to parse and
				// is logged again.
				String strokeStr = "";
				StringBuffer sb = new StringBuffer();
				
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
					String temp;
					while ((temp = br.readLine()) != null) {
						// Lines are trimmed and joined with no separator, so whitespace at line
						// edges inside a JSON string is lost.
						sb.append(temp.trim());
					}
				}catch(UnsupportedEncodingException e){
					Log.e("error", "NonLolLoadThread UnsupportedEncodingException : " + e);
				}catch(IOException e){
					Log.e("error", "NonLolLoadThread IOException : " + e);
				}finally{
					if(br != null) {
						try {
							br.close();
						} catch(IOException e) {}
					}
				}
				
				strokeStr = sb.toString();
				
				
				try {
					DataModelJson ddataModelJson = new DataModelJson();
					
					JSONObject strokeJObject = new JSONObject(strokeStr);
					
					PNFFigure parseFg;
					
					// Throws when "FigBuf" is absent; figures added before any parse failure stay
					// in the list.
					JSONArray figBufArray = strokeJObject.getJSONArray("FigBuf");
					for(int i = 0; i<figBufArray.length(); i++) {
						
						JSONObject fbSarr = (JSONObject) figBufArray.get(i);
						parseFg = ddataModelJson.parseResponsePNFFigure(con, fbSarr);
						tArr[index].list.add(parseFg);
						
					}
					

				} catch (JSONException e) {
					Log.e("error", "NonLolLoadThread JSONException : " + e);
				}
					
			}catch (Exception e) {
				Log.e("error", "NonLolLoadThread Exception : " + e);
			}
		}
	}

	
	/**
	 * Stays 0 until assigned; getPixelToDpi then gives Infinity, or NaN for 0.
	 */
	public static float Density = 0;
	
	public static int getDpiToPixel(int dpi) {
		// Truncates toward zero: 3 at density 1.5 gives 4.5, returned as 4.
		return (int)(dpi * Density);
	}

	public static float getPixelToDpi(int pixel) {
		// For example 100 pixels at density 2.0 gives 100 × 80 = 8000.
		return (float) (pixel * (160.0 / Density));
	}
	
	public static void DB_UPDATE(List<String> msg) {
		PNFDataModel(msg);
	}
}
