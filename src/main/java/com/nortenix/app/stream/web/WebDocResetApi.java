/*
 * Sends a document reset request for one meeting to the web server. The constructor stores the
 * user ID and meeting code, then at once builds a signed docReset.php URL and starts a
 * DocResetParserThread with it. The thread's boolean result or error string is passed to the
 * OnDataListener, and the thread reference is then cleared. The listener is looked up only when
 * the thread reports, so setOnDataListener must be called before the result arrives for the result
 * to be delivered.
 */
package com.nortenix.app.stream.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.nortenix.app.php.DocResetParserThread;
import com.nortenix.app.stream.StreamDefine;

import java.util.Date;
import java.util.Locale;

/**
 * Web 호출
 * 매개변수 설정 , 실제 데이터 값 리턴
 */
public class WebDocResetApi {
		
	Context mContext = null;
	
	//docReset.php 파라메타 값들
	String userID = "";			//유저 아이디
	String meetingCode = "";			//미팅 코드
					
	DocResetParserThread threadControl = null;
	private OnDataListener onDataListener = null;
	
	/**
	 *	생성자
	 * @param _con				Activity Context
	 * @param _userID			회원 ID
	 * @param _meetingCode 	미팅 코드
	 */
	@SuppressLint("DefaultLocale")
	public WebDocResetApi(Context _con, String _userID, String _meetingCode) {
		mContext = _con;
		userID = _userID;
		meetingCode = _meetingCode;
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
		// The request timestamp is in milliseconds since the epoch. The same value is sent as ts
		// and is fed with the user ID into makeMD5 to produce ck, so both parameters must come
		// from this one reading.
		long tsKey  = date.getTime();		
		String ck = StreamDefine.makeMD5(userID, tsKey);	
		
		//포트가 443이면 https 사용
		if(StreamDefine.WEB_IP.endsWith(":443")){
			query = String.format(Locale.US, "https://%s/mintWeb/api/docReset.php?mc=%s&ts=%d&ck=%s", 
					StreamDefine.WEB_IP, meetingCode, tsKey, ck);
		}else{
			query = String.format(Locale.US, "http://%s/mintWeb/api/docReset.php?mc=%s&ts=%d&ck=%s", 
					StreamDefine.WEB_IP, meetingCode, tsKey, ck);			
		}
				
		Log.e("query", "query==>"+query);
		threadControl = new DocResetParserThread(mContext, query);
		threadControl.start();			
				
		threadControl.setOnDataListener(new DocResetParserThread.OnDataListener() {
			
			@Override
			public void onResultParserResult(boolean isRtn) {
				if(onDataListener != null){
					onDataListener.onResultParserResult(isRtn);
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
		public void onResultParserResult(boolean isRtn);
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
