/*
 * Requests the member list of a meeting for the logged-in user through MemberListParserThread and
 * passes either the parsed list of WebMemberParserData or an error string to the caller's
 * listener. The whole request is built and started from the constructor; the query carries a
 * millisecond timestamp, a key from StreamDefine.makeMD5 over the user ID and that timestamp, and
 * a fixed sort=conn.
 */
package com.nortenix.app.stream.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.nortenix.app.php.MemberListParserThread;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.login.StreamLoginAfterData;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WebMemberListApi {
	
	Context mContext;
	String userID = "";
	String meetingCode = "";
	MemberListParserThread threadControl = null;
	
	public WebMemberListApi(Context _con, StreamLoginAfterData data){
		mContext = _con;
		// Taken as-is without trim, so any surrounding spaces in the login data go into the query.
		userID = data.id;
		meetingCode = data.mc;
		
		initParserData();
	}
	
	@SuppressLint("DefaultLocale") private void initParserData() {
		Log.e("webapi", "userID==>" + userID);
		Log.e("webapi", "meetingCode==>" + meetingCode);
		
		String query = "";
		Date date = new Date();
		long tsKey = date.getTime();
		String ck = StreamDefine.makeMD5(userID, tsKey);
	
		// https only when the server address uses port 443
		if(StreamDefine.WEB_IP.endsWith(":443"))
			query = String.format(Locale.US, "https://%s/mintWeb/api/memberList.php?grupid=%s&usrid=%s&sort=conn&ts=%d&ck=%s", 
				StreamDefine.WEB_IP, meetingCode, userID, tsKey, ck);
		else 
			query = String.format(Locale.US, "http://%s/mintWeb/api/memberList.php?grupid=%s&usrid=%s&sort=conn&ts=%d&ck=%s", 
				StreamDefine.WEB_IP, meetingCode, userID, tsKey, ck);
				
		// Unlike the login query, the full query string, timestamp and key included, is logged
		// here.
		Log.e("query", "query==>" + query);
		threadControl = new MemberListParserThread(mContext, query);
		threadControl.start();
		
		threadControl.setOnDataListener( new MemberListParserThread.OnDataListener() {
			@Override public void onResultParserResult(List<WebMemberParserData> memberListData) {
				if (onDataListener != null) {
					onDataListener.onResultParserResult(memberListData);
				}
				// The reference is dropped once the list or the error has been handed on.
				threadControl = null;
			}
			@Override public void onResultError(String result) {
				Log.e("webapi", "WebMemberListApi onResultError result==>" + result);
				if (onDataListener != null) {
					onDataListener.onResultError(result);
				}
				threadControl = null;
			}
		});
	}
	
	private OnDataListener onDataListener = null;
	public interface OnDataListener {
		public void onResultParserResult(List<WebMemberParserData> memberListData);
		public void onResultError(String result);
	}
	public void setOnDataListener(OnDataListener _onDataListener) {
		onDataListener = _onDataListener;
	}
	
}
