/*
 * Builds the login/join request for a meeting from the pre-login data and hands it to a background
 * worker, passing the worker's result or error back to one caller-supplied listener. The
 * constructor only copies and trims the inputs and sets the shared
 * StreamDefine.isStreamOffLineMode flag; nothing is built until initParserData is called, so
 * setOnDataListener can be called first. initParserData picks the scheme, adds a millisecond
 * timestamp and a key derived from it, then uses LoginJoinParserThread when there is no profile
 * image and LoginJoinUploadFile when there is one. Each worker's callback clears its own reference
 * after forwarding.
 */
package com.nortenix.app.stream.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.nortenix.app.Common.Define;
import com.nortenix.app.php.LoginJoinParserThread;
import com.nortenix.app.php.LoginJoinUploadFile;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.login.StreamLoginBeforeData;

import java.util.Date;
import java.util.Locale;

public class WebLoginJoinApi {

	Context mContext;
	
	String userID = "";
	String userName = "";
	String userImg = "";
	String meetingTitle = "";
	String meetingCode = "";
	String meetingPW = "";
	String userCookie = "";
	/**
	 * dev and country default to "0" but are always replaced by the constructor's int arguments.
	 */
	String dev = "0";
	String version = "";
	String country = "0";
	String offline = "N";
	
	LoginJoinParserThread threadControl = null;
	LoginJoinUploadFile uploadFile = null;
	
	boolean isRecycling = false;
	
	/**
	 * trim() is called on id, nm, img, mc and mp, and on c when recycling, so those fields of data
	 * must be non-null or the constructor throws a NullPointerException.
	 */
	public WebLoginJoinApi(Context _con, StreamLoginBeforeData data, String _ver, int _dev, int _country, String _offline, boolean _isRecycling){
		
		mContext = _con;
		
		isRecycling = _isRecycling;
		userID = data.id.trim();
		userName = data.nm.trim();
		userImg = data.img.trim();
		meetingCode = data.mc.trim();
		meetingPW = data.mp.trim();
		// the stored cookie is only reused when recycling a previous login
		if (_isRecycling == true) userCookie = data.c.trim();
		else  userCookie = "";
		dev = String.valueOf(_dev);
		version = _ver;
		country = String.valueOf(_country);
		offline = _offline;
		// The match is exact and case-sensitive: only "Y" turns the global offline flag on, and
		// "y", "N" or anything else turns it off; a null _offline throws here.
		if (offline.equals("Y"))
		{
			StreamDefine.isStreamOffLineMode = true;
		}
		else
		{
			StreamDefine.isStreamOffLineMode = false;
		}
		
		Log.e("webapi", "_isRecycling==>" + _isRecycling);
		
	}
	
	@SuppressLint("DefaultLocale") public void initParserData(){
		
		Log.e("webapi", "userID==>" + userID);
		Log.e("webapi", "userName==>" + userName);
		Log.e("webapi", "userImg==>" + userImg);
		Log.e("webapi", "meetingTitle==>" + meetingTitle);
		Log.e("webapi", "meetingCode==>" + meetingCode);
		// Only whether the password and cookie are set is logged, so their values never reach
		// logcat.
		Log.e("webapi", "meetingPW set==>" + !meetingPW.isEmpty());
		Log.e("webapi", "userCookie set==>" + !userCookie.isEmpty());
		
		
		String query = "";
		Date date = new Date();
		// The same millisecond value is sent as ts and fed into makeMD5 with the user ID to make
		// ck, so the two always belong to one request.
		long tsKey = date.getTime();
		String ck = StreamDefine.makeMD5(userID, tsKey).trim();
		
		// A Broadcasts_Server of 0 selects https; any other value selects http with an otherwise
		// identical query.
		if (0 == StreamDefine.Broadcasts_Server)
		{
			// Free-text values (name, title, password, cookie) go through StringToStringUTF8 while
			// id, code, dev, version, country and offline go in raw; img is always sent empty
			// whatever userImg holds.
			query = String.format(Locale.US, "https://%s/mintWeb/api/login.php?id=%s&nm=%s&img=%s&mt=%s&mc=%s&mpw=%s&c=%s&ts=%d&ck=%s&dev=%s&os=ARD_Scrapbook&ver=%s&lang=%s&ofl=%s", 
					StreamDefine.WEBLOGIN_IP, userID, StreamDefine.StringToStringUTF8(userName), "", StreamDefine.StringToStringUTF8(meetingTitle), meetingCode, StreamDefine.StringToStringUTF8(meetingPW), StreamDefine.StringToStringUTF8(userCookie), tsKey, ck, dev, version, country, offline);
		}
		else
		{
			query = String.format(Locale.US, "http://%s/mintWeb/api/login.php?id=%s&nm=%s&img=%s&mt=%s&mc=%s&mpw=%s&c=%s&ts=%d&ck=%s&dev=%s&os=ARD_Scrapbook&ver=%s&lang=%s&ofl=%s", 
					StreamDefine.WEBLOGIN_IP, userID, StreamDefine.StringToStringUTF8(userName), "", StreamDefine.StringToStringUTF8(meetingTitle), meetingCode, StreamDefine.StringToStringUTF8(meetingPW), StreamDefine.StringToStringUTF8(userCookie), tsKey, ck, dev, version, country, offline);
		}
		Log.e("query", "login.php query==>" + query.substring(0, query.indexOf('?')));
		
		
		// without a profile image a plain request is enough, otherwise the image is uploaded with the login
		if (Define.IsEmpty(userImg)) {
			threadControl = new LoginJoinParserThread(mContext, query);
			
			threadControl.setOnDataListener( new LoginJoinParserThread.OnDataListener() {
				@Override public void onResultParserResult(WebLoginJoinParserData data) {
					
					if (onDataListener != null) {
						onDataListener.onResultParserResult(data);
					}
					
					// Dropping the reference after forwarding lets the finished worker be
					// collected; the same happens on error.
					threadControl = null;
				}
				@Override public void onResultError(String result, String fin, String dest, String msg) {
					
					Log.e("webapi", "WebLoginJoinApi 000 onResultError result==>" + result);
					Log.e("webapi", "WebLoginJoinApi 000 onResultError fin==>" + fin);
					Log.e("webapi", "WebLoginJoinApi 000 onResultError dest==>" + dest);
					Log.e("webapi", "WebLoginJoinApi 000 onResultError msg==>" + msg);
					
					if (onDataListener != null) {
						onDataListener.onResultError(result, fin, dest, msg);
					}
					
					threadControl = null;
				}
			});
			
			threadControl.start();
		} else {
			
			
			uploadFile = new LoginJoinUploadFile(mContext, query, userImg);
			
			uploadFile.setOnDataListener( new LoginJoinUploadFile.OnDataListener() {
				@Override public void onResultParserResult(WebLoginJoinParserData data) {
					
					if (onDataListener != null) {
						onDataListener.onResultParserResult(data);
					}
					
					uploadFile = null;
				}
				@Override public void onResultError(String result, String fin, String dest, String msg) {

					Log.e("webapi", "WebLoginJoinApi 001 onResultError result==>" + result);
					Log.e("webapi", "WebLoginJoinApi 001 onResultError dest==>" + dest);
					Log.e("webapi", "WebLoginJoinApi 001 onResultError msg==>" + msg);
					
					if (onDataListener != null) {
						onDataListener.onResultError(result, fin, dest, msg);
					}
					
					uploadFile = null;
				}
			});
		}
	}
	
	/**
	 * Stays null until setOnDataListener is called, in which case results and errors are only
	 * logged and then dropped.
	 */
	private OnDataListener onDataListener = null;
	public interface OnDataListener {
		public void onResultParserResult(WebLoginJoinParserData data);
		public void onResultError(String result, String fin, String dest, String msg);
	}
	public void setOnDataListener(OnDataListener _onDataListener) {
		onDataListener = _onDataListener;
	}
	
}
