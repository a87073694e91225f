/*
 * Sends a GET request to a query URL on a worker thread and reports whether the server answered
 * "ok", either as the whole body or as the text of an rtn element. run() only builds and enqueues
 * the Volley request. The response listener decides success, readXmlPullParser stores the rtn text
 * in parserResult, and mHandler passes a boolean or parserResult to the listener, which must be
 * set before the reply is handled.
 */
package com.nortenix.app.php;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortenix.app.Common.Define;
import com.nortenix.app.http.VolleyGetRequest;
import com.nortenix.app.stream.StreamDefine;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MailSendParserThread extends Thread{
	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;
	final byte WEB_RESULT_AUTH_MSG = 2;

	Context mContext;
	String query = null;
	/**
	 * Starts as "no", so a reply with no rtn text, or a Volley error, reports "no" to
	 * onResultError.
	 */
	String parserResult = "no";
	final String[] parserTagArr = {"rtn"};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case WEB_RESULT_OK:
					onDataListener.onResultParserResult(true);
					break;
				case WEB_RESULT_ERROR:
					onDataListener.onResultError(parserResult);
					break;
				// Proxy-mode network errors get their own code but report the same parserResult as
				// ERROR.
				case WEB_RESULT_AUTH_MSG:
					onDataListener.onResultError(parserResult);
					break;
			}
		}
	};

	public MailSendParserThread(Context _con, String _query){
		mContext = _con;
		query = _query;
	}

	@Override
	public void run(){
		if(Define.isProxy){
			StreamDefine.setProxyAuthenticator();
		}

		VolleyGetRequest vgr = new VolleyGetRequest(query, new Response.Listener<String>() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onResponse(String response) {
				boolean isSuccess = false;

				// A bare body is compared case-insensitively, so "OK" succeeds without any XML
				// parsing; any other body, including an empty one, goes to the pull parser.
				if(!Define.IsEmpty(response) && response.toLowerCase().equals("ok")){
					isSuccess = true;
				}else {
					try {
						XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
						XmlPullParser parser = parserCreator.newPullParser();

						StringReader reader = new StringReader(response); // xml 내용을 String 변수에 담아 사용할때
						parser.setInput(reader);
						isSuccess = readXmlPullParser(parser);
					} catch (Exception e) {
						Log.e("error", "MailSendParserThread onResponse Exception : " + e);
					}
				}

				if(isSuccess){
					mHandler.sendEmptyMessage(WEB_RESULT_OK);
				}else{
					mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if(Define.isProxy){
					mHandler.sendEmptyMessage(WEB_RESULT_AUTH_MSG);
				}else {
					mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
				}
			}
		}, 10000);

		Define.getRequestQueue(mContext).add(vgr);
	}

	@SuppressLint("DefaultLocale")
	boolean readXmlPullParser(XmlPullParser _parser){
		boolean isSucceeed = false;

		boolean[] isParserTag = new boolean[parserTagArr.length];

		try{
			int parserEvent = _parser.getEventType();
			while(parserEvent != XmlPullParser.END_DOCUMENT){
				switch(parserEvent){
					case XmlPullParser.START_TAG:
					{
						int tagIndex = getParserTagIndex(_parser.getName());
						if(tagIndex >= 0){
							isParserTag[tagIndex] = true;
						}
						break;
					}
					case XmlPullParser.END_TAG:
					{
						int tagIndex = getParserTagIndex(_parser.getName());
						// Both checks reduce to index 0, the rtn entry, so closing an rtn element
						// ends text capture.
						if(tagIndex >= 0
							&& tagIndex == 0){
							isParserTag[tagIndex] = false;
						}
						break;
					}
					case XmlPullParser.TEXT:
					{
						if(isParserTag[0]){
							parserResult = _parser.getText();
						}
						break;
					}
				}
				parserEvent = _parser.next();
			}
		}catch(Exception e){
			Log.e("error", "MailSendParserThread readXmlPullParser Exception : "+e);
		}

		if(!Define.IsEmpty(parserResult)
				&& parserResult.toLowerCase().equals("ok")){
			isSucceeed = true;
		}

		return isSucceeed;
	}

	/**
	 * Linear search of parserTagArr; it returns -1 for a name not listed, including null, since
	 * equals(null) is false.
	 */
	int getParserTagIndex(String name){
		int rtnValue = -1;

		for(int i=0; i<parserTagArr.length; i++){
			if(parserTagArr[i].equals(name)){
				rtnValue = i;
				break;
			}
		}

		return rtnValue;
	}



	/**
	 * callback interface 선언
	 */
	public interface OnDataListener {
		public void onResultParserResult(boolean isSucceeed);
		public void onResultError(String _result);
	}

	/**
	 * callback interface 생성
	 */
	private OnDataListener onDataListener = null;
	public void setOnDataListener(OnDataListener  listener) {
		onDataListener = listener;
	}
}
