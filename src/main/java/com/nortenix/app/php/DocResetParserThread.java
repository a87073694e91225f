/*
 * Sends one GET request for the given query, parses the XML reply for an "rtn" element, and
 * reports to OnDataListener whether its text was exactly "ok". run builds the request and queues
 * it. The response listener parses through readXmlPullParser and getParserTagIndex, then posts a
 * result code to mHandler, which calls the listener. parserResult is shared between the parser and
 * the error callback, and the listener is called without a null check, so it must be set before a
 * result arrives.
 */
package com.nortenix.app.php;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortenix.app.Common.Define;
import com.nortenix.app.http.VolleyGetRequest;
import com.nortenix.app.stream.StreamDefine;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DocResetParserThread extends Thread{

	/**
	 * These codes travel as Message.what from the request callbacks to mHandler.
	 */
	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;
	final byte WEB_RESULT_AUTH_MSG = 2;

	Context mContext;
	String query = null;
	/**
	 * Starts as "no" and stays so when the reply has no rtn text, which makes the result a
	 * failure.
	 */
	String parserResult = "no";

	final String[] parserTagArr = {"rtn"};

	//웹 요청 결과를 리스너로 전달하는 핸들러
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case WEB_RESULT_OK:
					onDataListener.onResultParserResult(true);
					break;
				case WEB_RESULT_ERROR:
					onDataListener.onResultError(parserResult);
					break;
				case WEB_RESULT_AUTH_MSG:
					onDataListener.onResultError(parserResult);
					break;
			}
		}
	};

	public DocResetParserThread(Context _con, String _query){
		this.mContext = _con;
		this.query = _query;
	}

	@Override
	public void run() {
		if(Define.isProxy)StreamDefine.setProxyAuthenticator(); // 회사 네트워크 환경 일경우 처리
		VolleyGetRequest vgr = new VolleyGetRequest(this.query, new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				boolean isSuccess = false;
				try {
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					XmlPullParser parser = parserCreator.newPullParser();
					StringReader reader = new StringReader(response);
					parser.setInput(reader);
					isSuccess = readXmlPullParser(parser);
				} catch (Exception e) {
					Log.e("error", "MemberListParserThread onResponse Exception : "+e);
				}
				if(isSuccess) mHandler.sendEmptyMessage(WEB_RESULT_OK);
				else mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
			}
		},new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				// 회사 네트워크 환경 일경우 처리
				if(Define.isProxy) mHandler.sendEmptyMessage(WEB_RESULT_AUTH_MSG);
				else mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
			}
		}, 10000);
		// The app's one request queue serves every run.
		RequestQueue queue = Define.getRequestQueue(this.mContext);
		queue.add(vgr);
	}

	/**
	 * Walks the pull events, storing text that arrives while inside <rtn>. For example,
	 * <x><rtn>ok</rtn></x> sets the flag at the start tag, stores "ok" from the text event and
	 * clears the flag at the end tag, so the method returns true. The check is case-sensitive, so
	 * "OK" fails. If parsing throws, the error is logged and whatever text was already stored is
	 * still checked.
	 */
	boolean readXmlPullParser(XmlPullParser _parser) {
		boolean isRtn = false;
		boolean[] isParserTag = new boolean[this.parserTagArr.length];
		try {
			int parserEvent = _parser.getEventType();
			while(parserEvent != XmlPullParser.END_DOCUMENT) {
				switch(parserEvent) {
					case XmlPullParser.START_TAG:
						int tagIndex1 = getParserTagIndex(_parser.getName());
						if(tagIndex1 >= 0) isParserTag[tagIndex1] = true;
						break;
					case XmlPullParser.END_TAG:
						int tagIndex2 = getParserTagIndex(_parser.getName());
						if(tagIndex2 >= 0) {
							if(tagIndex2 == 0) isParserTag[tagIndex2] = false;
						}
						break;
					case XmlPullParser.TEXT:
						if(isParserTag[0]) this.parserResult = _parser.getText();
						break;
				}
				parserEvent = _parser.next();
			}
		} catch (Exception e) {
			Log.e("error", "MemberListParserThread readXmlPullParser Exception : "+e);
		}
		if(this.parserResult.equals("ok")) isRtn = true;
		return isRtn;
	}

	/**
	 * Linear search over parserTagArr; an unknown or null name gives -1.
	 */
	int getParserTagIndex(String name) {
		int rtnValue = -1;
		for(int i = 0; i < this.parserTagArr.length; i++) {
			if(this.parserTagArr[i].equals(name)){
				rtnValue = i;
				break;
			}
		}
		return rtnValue;
	}

	//결과 리스너
	private OnDataListener onDataListener = null;
	public void setOnDataListener(OnDataListener listener){
		this.onDataListener = listener;
	}
	public interface OnDataListener{
		void onResultError(String errorMessage);
		void onResultParserResult(boolean isSuccess);
	}

}
