/*
 * Asks the web server for end-of-meeting data for one meeting and returns it as a list of page
 * records. The constructor saves the user, meeting code, version and country, then at once builds
 * a signed getData.php URL in endMeeting mode and starts an EndMeetingParserThread with it. The
 * thread reports either the parsed List<WebEndMeetingPageParserData> or an error string. Either
 * one is relayed to the OnDataListener registered at that moment, and the thread reference is then
 * cleared.
 */
package com.nortenix.app.stream.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.php.EndMeetingParserThread;
import com.nortenix.app.stream.StreamDefine;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Web 호출
 * 매개변수 설정 , 실제 데이터 값 리턴
 */
public class WebEndMeetingApi {
		
	Context mContext = null;
	
	//getData.php 파라메타 값들
	String userID = "";			//유저 아이디
	String meetingCode = "";			//미팅 코드
	String version = "";				//버전
	String country = "0";			//국가 
					
	EndMeetingParserThread threadControl = null;
	private OnDataListener onDataListener = null;
	
	/**
	 *	생성자
	 * @param _con				Activity Context
	 * @param _userID			회원 ID
	 * @param _meetingCode 	미팅 코드
	 * @param _ver				버전
	 * @param _country			country code
	 */
	@SuppressLint("DefaultLocale")
	public WebEndMeetingApi(Context _con, String _userID, String _meetingCode, String _ver, int _country) {
		mContext = _con;
		userID = _userID;
		meetingCode = _meetingCode;
		version = _ver;
		// The country number is sent as its decimal text in the lang parameter, so 82 becomes
		// "82".
		country = String.valueOf(_country);
		initParserData();
	}
	
	/**
	 * 파서 쓰레드 생성 및 초기화
	 */
	@SuppressLint("DefaultLocale")
	private void initParserData() {
		
		Log.e("webapi", "userID==>"+userID);
		Log.e("webapi", "meetingCode==>"+meetingCode);
		
		String query = "";
		
		//인증
		Date date = new Date();
		long tsKey  = date.getTime();		
		// ck is derived from the user ID and this same tsKey, which is also sent as ts, so the two
		// parameters stay paired.
		String ck = StreamDefine.makeMD5(userID, tsKey);	
		
		//현재시간
		String curTime = BaseCom.GetCurrentTime();									
		
		//포트가 443이면 https 사용
		if(StreamDefine.WEB_IP.endsWith(":443")){
			query = String.format(Locale.US, "https://%s/mintWeb/Web_Stream/getData.php?grupid=%s&pgId=0&sw=1024&sh=768&mode=endMeeting&ts=%d&ck=%s&os=ARD_Scrapbook&ver=%s&lang=%s&ofl=N&lt=%s", 
					StreamDefine.WEB_IP, meetingCode, tsKey, ck, version, country, StreamDefine.StringToStringUTF8(curTime));
		}else{
			query = String.format(Locale.US, "http://%s/mintWeb/Web_Stream/getData.php?grupid=%s&pgId=0&sw=1024&sh=768&mode=endMeeting&ts=%d&ck=%s&os=ARD_Scrapbook&ver=%s&lang=%s&ofl=N&lt=%s", 
					StreamDefine.WEB_IP, meetingCode, tsKey, ck, version, country, StreamDefine.StringToStringUTF8(curTime));			
		}
				
		Log.e("query", "query==>"+query);
		threadControl = new EndMeetingParserThread(mContext, query);
		threadControl.start();			
				
		threadControl.setOnDataListener(new EndMeetingParserThread.OnDataListener() {
			
			@Override
			public void onResultParserResult(List<WebEndMeetingPageParserData> endMeetingListData) {
				if(onDataListener != null){
					onDataListener.onResultParserResult(endMeetingListData);
				}	
				threadControl = null;			
			}
			
			@Override
			public void onResultError(String result) {
				Log.e("webapi",  "WebDocResetApi onResultError result==>"+result);
				
				if(onDataListener != null){
					onDataListener.onResultError(result);
				}
				threadControl = null;
			}
		});
		
	}
		
	/**
	 * 콜백 인터페이스 정의.
	 * 
	 */
	public interface OnDataListener {
		public void onResultParserResult(List<WebEndMeetingPageParserData> endMeetingListData);
		public void onResultError(String result);
	}
		
	/**
	 * 콜백 인터페이스 등록.
	 * @param onDataListener
	 */
	public void setOnDataListener(OnDataListener onDataListener) {
		this.onDataListener = onDataListener;
	}
}
