/*
 * Fetches XML with a GET request on a worker thread and reads the reply into a
 * PNFSvrResParserData. run() enqueues the request, and the response listener runs
 * readXmlPullParser. That method records each tag's text through setData and copies the result
 * into parserData when the mint element closes. mHandler then passes parserData to the listener on
 * success, or a result string on failure; the listener must be set before the reply is handled.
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
import com.nortenix.app.svresource.PNFSvrResParserData;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PNFSvrResParserThread extends Thread{
	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;
	final byte WEB_RESULT_AUTH_MSG = 2;

	Context mContext;
	String query = null;
	PNFSvrResParserData parserData = null;
	/**
	 * Accumulates setData values across the parse; parserData is a copy taken at the closing mint
	 * tag, so it stays null if no mint element closes.
	 */
	PNFSvrResParserData readParserData = new PNFSvrResParserData();

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case WEB_RESULT_OK:
					onDataListener.onResultParserResult(parserData);
					break;
				case WEB_RESULT_ERROR:
					// Reports the server's rtn when a mint element was read, otherwise "fail";
					// proxy-mode network errors always report "fail".
					if(parserData != null && !Define.IsEmpty(parserData.rtn)){
						onDataListener.onResultError(parserData.rtn);
					}else{
						onDataListener.onResultError("fail");
					}
					break;
				case WEB_RESULT_AUTH_MSG:
					onDataListener.onResultError("fail");
					break;
			}
		}
	};

	public PNFSvrResParserThread(Context _con, String _query){
		mContext = _con;
		query = _query;
	}

	@Override
	public void run(){
        if(Define.isProxy){
            StreamDefine.setProxyAuthenticator();
        }

		VolleyGetRequest vgr = new VolleyGetRequest(query, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				boolean isSuccess = false;

				try{
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					XmlPullParser parser = parserCreator.newPullParser();

					StringReader reader = new StringReader(response); // xml 내용을 String 변수에 담아 사용할때
					parser.setInput(reader);
					isSuccess = readXmlPullParser(parser);
				}catch(Exception e){
					Log.e("error", "LoginJoinParserThread onResponse Exception : " + e);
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

	/**
	 * Stores text only when it directly follows a start tag, keyed by that tag's name, then clears
	 * the pending name so later text runs are dropped. It returns true only when a mint element
	 * closed and its rtn equals "ok" exactly; for example, <mint><rtn>ok</rtn></mint> returns
	 * true.
	 */
	boolean readXmlPullParser(XmlPullParser _parser){
		boolean isSucceeed = false;

		try{
			String parserName = "";
			boolean isStartTag = false;

			int parserEvent = _parser.getEventType();
			while(parserEvent != XmlPullParser.END_DOCUMENT){
				switch(parserEvent){
					case XmlPullParser.START_TAG:
					{
						parserName = _parser.getName();
						isStartTag = true;
						break;
					}
					case XmlPullParser.END_TAG:
					{
						parserName = _parser.getName();
						// Each closing mint replaces parserData with a fresh copy, so with several
						// mint elements the last one decides the result, and it still holds values
						// from earlier ones because readParserData is not reset between them.
						if(parserName.equals("mint")){
							parserData = new PNFSvrResParserData(readParserData);
						}
						isStartTag = false;
						break;
					}
					case XmlPullParser.TEXT:
					{
						if(isStartTag && !Define.IsEmpty(parserName)){
							readParserData.setData(parserName, _parser.getText());
						}
						isStartTag = false;
						parserName = "";
						break;
					}
				}
				parserEvent = _parser.next();
			}
		}catch(Exception e){
			Log.e("error", "PNFSvrResParserThread readXmlPullParser Exception : "+e);
		}

		if((parserData != null)
				&& parserData.rtn.equals("ok")){
			isSucceeed = true;
		}

		return isSucceeed;
	}

	/**
	 * callback interface 선언
	 */
	public interface OnDataListener {
		public void onResultParserResult(PNFSvrResParserData _parserData);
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
