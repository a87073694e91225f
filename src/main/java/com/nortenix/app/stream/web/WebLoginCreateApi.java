/*
 * Logs a user into a meeting through login.php. A fresh login sends a meeting title; when
 * recycling, it sends an existing meeting code and cookie instead. The constructor trims the login
 * fields, chooses which ones to send, and builds a signed URL at once. With no image, the URL goes
 * to a LoginCreateParserThread that is started here. With an image, the URL goes to a
 * LoginCreateUploadFile together with the image path. Each path reports a normal result, a
 * recycling result or an error, and these are relayed to the registered OnDataListener.
 */
package com.nortenix.app.stream.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.nortenix.app.Common.Define;
import com.nortenix.app.php.LoginCreateParserThread;
import com.nortenix.app.php.LoginCreateUploadFile;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.login.StreamLoginBeforeData;

import java.util.Date;
import java.util.Locale;

/**
 * Web 호출
 * 매개변수 설정 , 실제 데이터 값 리턴
 */
public class WebLoginCreateApi {
		
	Context mContext = null;
	
	//login.php 파라메타 값들
	String userID = "";			//유저 아이디
	String userName = "";		//유저명
	String userImg = "";		//유저 이미지
	String meetingTitle = "";	//방제목
	String meetingCode = "";	//방코드	
	String meetingPW = "";		//방암호
	String userCookie = "";		//유저 쿠키값
	String dev = "0";			//플랫폼 구분
	String version = "";		//앱버전
	String country = "0";		//국가 
					
	LoginCreateParserThread threadControl = null;
	LoginCreateUploadFile uploadFile = null;
	private OnDataListener onDataListener = null;
	/**
	 * This flag is set once by the constructor. It decides which fields are sent and is passed on
	 * to the parser thread or the upload helper.
	 */
	boolean isRecycling = false;
	
	/**
	 *	생성자
	 * @param _con				Activity Context
	 * @param data				login.php 파라메타 값들
	 * @param _ver				앱버전
	 * @param _dev				플랫폼 구분
	 * @param _country			국가 
	 * @param _isRecycling		재활용 여부
	 */
	public WebLoginCreateApi(Context _con, StreamLoginBeforeData data, String _ver, int _dev, int _country, boolean _isRecycling) {
		mContext = _con;
		isRecycling = _isRecycling;
		// Every field read from data is trimmed, so id, nm, img and mp must be non-null. Depending
		// on the flag, mt or mc and c must be non-null as well.
		userID = data.id.trim();
		userName = data.nm.trim();
		userImg = data.img.trim();
		
		//재활용일 경우...미팅제목은 항상 빈값으로...
		if(isRecycling){
			meetingTitle = "";
		}else{
			meetingTitle = data.mt.trim();
		}
		
		//재활용일 경우...미팅코드 셋팅
		if(isRecycling){
			meetingCode = data.mc.trim();
		}else{
			meetingCode = "";
		}
		
		meetingPW = data.mp.trim();		
		
		//재활용일 경우...쿠키값 셋팅
		if(isRecycling){
			userCookie = data.c.trim();
		}else{
			userCookie = "";
		}
		
		dev = String.valueOf(_dev);
		version = _ver;
		country = String.valueOf(_country);
		initParserData();
	}
	
	/**
	 * 파서 쓰레드 생성 및 초기화
	 */
	@SuppressLint("DefaultLocale")
	private void initParserData() {
		
		Log.e("webapi", "userID==>"+userID);
		Log.e("webapi", "userName==>"+userName);
		Log.e("webapi", "userImg==>"+userImg);
		Log.e("webapi", "meetingTitle==>"+meetingTitle);
		Log.e("webapi", "meetingCode==>"+meetingCode);
		
		String query = "";
		
		//인증
		Date date = new Date();
		long tsKey  = date.getTime();		
		// ck comes from the user ID and this tsKey, which is also sent as ts, and it is trimmed
		// before it goes into the URL.
		String ck = StreamDefine.makeMD5(userID, tsKey).trim();		
		
		// Here the scheme depends on Broadcasts_Server, not on the port: 0 selects https to
		// WEBLOGIN_IP, and any other value selects http. The img parameter is always sent empty,
		// and userCookie is the one field inserted without StringToStringUTF8.
		if(StreamDefine.Broadcasts_Server == 0){
			query = String.format(Locale.US, "https://%s/mintWeb/api/login.php?id=%s&nm=%s&img=%s&mt=%s&mc=%s&mpw=%s&c=%s&ts=%d&ck=%s&dev=%s&os=ARD_Scrapbook&ver=%s&lang=%s", 
					StreamDefine.WEBLOGIN_IP, StreamDefine.StringToStringUTF8(userID), StreamDefine.StringToStringUTF8(userName), "", StreamDefine.StringToStringUTF8(meetingTitle), StreamDefine.StringToStringUTF8(meetingCode), StreamDefine.StringToStringUTF8(meetingPW), userCookie, tsKey, ck, dev, version, country);
		}else{
			query = String.format(Locale.US, "http://%s/mintWeb/api/login.php?id=%s&nm=%s&img=%s&mt=%s&mc=%s&mpw=%s&c=%s&ts=%d&ck=%s&dev=%s&os=ARD_Scrapbook&ver=%s&lang=%s", 
					StreamDefine.WEBLOGIN_IP, StreamDefine.StringToStringUTF8(userID), StreamDefine.StringToStringUTF8(userName), "", StreamDefine.StringToStringUTF8(meetingTitle), StreamDefine.StringToStringUTF8(meetingCode), StreamDefine.StringToStringUTF8(meetingPW), userCookie, tsKey, ck, dev, version, country);			
		}
				
		//쿼리에 방암호와 쿠키가 포함되므로 파라메타는 로그에 남기지 않음
		Log.e("query", "WebLoginCreateApi login.php query==>"+query.substring(0, query.indexOf('?')));
		
	
		//이미지가 없는 경우...
		if(Define.IsEmpty(userImg)){
			// With no image, the parser thread sends the query. Its listener is attached before
			// start(), so the thread cannot report before a listener is in place.
			threadControl = new LoginCreateParserThread(mContext, query, isRecycling);
			threadControl.setOnDataListener(new LoginCreateParserThread.OnDataListener() {
				
				@Override
				public void onResultParserResult(WebLoginCreateParserData LoginData) {
					if(onDataListener != null){
						onDataListener.onResultParserResult(LoginData);
					}			
					// The reference is cleared after a normal result or an error. The recycling
					// callback below leaves it set.
					threadControl = null;
				}			
				@Override
				public void onResultError(String result, String dest, String msg) {
					Log.e("webapi",  "WebLoginCreateApi 000 onResultError result==>"+result);
					Log.e("webapi",  "WebLoginCreateApi 000 onResultError dest==>"+dest);
					Log.e("webapi",  "WebLoginCreateApi 000 onResultError msg==>"+msg);
					if(onDataListener != null){
						onDataListener.onResultError(result, dest, msg);
					}
					threadControl = null;
				}
							
				@Override
				public void onResultRecyclingParserResult(WebLoginCreateRecyclingParserData LoginData) {
					if(onDataListener != null){
						onDataListener.onResultRecyclingParserResult(LoginData);
					}						
				}
			});
			
			//파서 스레드 스타트~~
			threadControl.start();	
		}else{
			// With an image, the upload helper receives the same query plus the image path and the
			// recycling flag. All three of its callbacks clear uploadFile after relaying.
			uploadFile = new LoginCreateUploadFile(mContext, query, userImg, isRecycling);	//이미지 업로드~~
			uploadFile.setOnDataListener(new LoginCreateUploadFile.OnDataListener() {
				
				@Override
				public void onResultParserResult(WebLoginCreateParserData LoginData) {
					if(onDataListener != null){
						onDataListener.onResultParserResult(LoginData);
					}			
					uploadFile = null;
				}
				@Override
				public void onResultError(String result, String dest, String msg) {
					Log.e("webapi",  "WebLoginCreateApi 001 onResultError result==>"+result);
					Log.e("webapi",  "WebLoginCreateApi 001 onResultError dest==>"+dest);
					Log.e("webapi",  "WebLoginCreateApi 001 onResultError msg==>"+msg);
					if(onDataListener != null){
						onDataListener.onResultError(result, dest, msg);
					}
					uploadFile = null;
				}
				@Override
				public void onResultRecyclingParserResult(WebLoginCreateRecyclingParserData LoginData) {
					if(onDataListener != null){
						onDataListener.onResultRecyclingParserResult(LoginData);
					}
					uploadFile = null;
				}
			});
		}		
	}
		
	/**
	 * 콜백 인터페이스 정의.
	 * 
	 */
	public interface OnDataListener {
		public void onResultParserResult(WebLoginCreateParserData LoginData);
		public void onResultError(String result, String dest, String msg);
		public void onResultRecyclingParserResult(WebLoginCreateRecyclingParserData LoginData);
	}
		
	/**
	 * 콜백 인터페이스 등록.
	 * @param onDataListener
	 */
	public void setOnDataListener(OnDataListener onDataListener) {
		this.onDataListener = onDataListener;
	}
}
