/*
 * Queues one GET request and parses the part of the reply that starts at "<mint>". It reads the
 * "rtn" result text and turns each line of the "data" element into change records grouped by user
 * and page. run queues the request. The response listener trims the reply and calls
 * readXmlPullParser, which fills parserListData and parserResult. A result code then goes to
 * mHandler, which hands the list or the error text to OnDataListener. That listener has no null
 * check, so it must be set before the reply arrives.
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
import com.nortenix.app.stream.web.WebEndMeetingPageParserData;
import com.nortenix.app.stream.web.WebEndMeetingParserData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EndMeetingParserThread extends Thread{

	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;
	final byte WEB_RESULT_AUTH_MSG = 2;

	/**
	 * These offsets index into parserTagArr: 0 is "rtn" and 1 is "data".
	 */
	final int OFFSET_RESULT = 0;
	final int OFFSET_INFO = 1;

	Context mContext;
	String query = null;
	String parserResult = "no";

	/**
	 * Filled by readXmlPullParser and handed to the listener unchanged on success.
	 */
	ArrayList<WebEndMeetingPageParserData> parserListData = new ArrayList<WebEndMeetingPageParserData>();

	final String[] parserTagArr = {"rtn", "data"};

	//웹 요청 결과를 리스너로 전달하는 핸들러
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case WEB_RESULT_OK:
					onDataListener.onResultParserResult(EndMeetingParserThread.this.parserListData);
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

	public EndMeetingParserThread(Context _con, String _query){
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
					// Replies without "<mint>" count as errors. split yields the text between the
					// first and second "<mint>" markers, and the marker is added back. For
					// example, "junk<mint><rtn>ok</rtn>" becomes "<mint><rtn>ok</rtn>".
					if(response.contains("<mint>")) {
						String[] mint = response.split("<mint>");
						String xmlText = "<mint>" + mint[1];
						XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
						XmlPullParser parser = parserCreator.newPullParser();
						StringReader reader = new StringReader(xmlText);
						parser.setInput(reader);
						isSuccess = readXmlPullParser(parser);
					}
				} catch (Exception e) {
					Log.e("error", "EndMeetingParserThread onResponse Exception : "+e);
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
		RequestQueue queue = Define.getRequestQueue(this.mContext);
		queue.add(vgr);
	}

	/**
	 * Any start tag seen while inside <data> enables text capture. Each captured text event
	 * replaces readParserText, so the last text node in the data element is the one parsed.
	 * Success is decided only by the rtn text, which must be "ok" or "Ok", not by how many records
	 * were read.
	 */
	boolean readXmlPullParser(XmlPullParser _parser) {
		boolean isRtn = false;
		String readParserText = "";
		boolean[] isParserTag = new boolean[this.parserTagArr.length];
		try {
			boolean isParserData = false;
			int parserEvent = _parser.getEventType();
			while(parserEvent != XmlPullParser.END_DOCUMENT) {
				switch(parserEvent) {
					case XmlPullParser.START_TAG:
						int tagIndex1 = getParserTagIndex(_parser.getName());
						if(tagIndex1 >= 0) isParserTag[tagIndex1] = true;
						if(isParserTag[OFFSET_INFO]) isParserData = true;
						break;
					case XmlPullParser.END_TAG:
						int tagIndex2 = getParserTagIndex(_parser.getName());
						if(tagIndex2 >= 0) {
							if(tagIndex2 == OFFSET_RESULT) isParserTag[tagIndex2] = false;
							else if(tagIndex2 == OFFSET_INFO) {
								isParserData = false;
								isParserTag[tagIndex2] = false;
								// 각 줄은 "usrID,pageID,oldObjID,newObjID" 형식
								String[] parserTextList = readParserText.split("\n");
								for(int i = 0; i < parserTextList.length; i++) {
									String parserText = parserTextList[i].trim();
									if(!Define.IsEmpty(parserText) && parserText.contains(",")) {
										String[] lineTextList = parserText.split(",");
										if(lineTextList.length == 4) {
											if(!Define.IsEmpty(lineTextList[0]) && !Define.IsEmpty(lineTextList[1]) && !Define.IsEmpty(lineTextList[2]) && !Define.IsEmpty(lineTextList[3])) {
												boolean isFind = false;
												WebEndMeetingParserData readParserData = new WebEndMeetingParserData();
												String usrID = lineTextList[0];
												// A field that is not a number throws
												// NumberFormatException. The outer catch then ends
												// the parse, and groups added before that line
												// remain in the list.
												long pageID = Integer.valueOf(lineTextList[1]).intValue();
												readParserData.oldObjID = Integer.valueOf(lineTextList[2]).intValue();
												readParserData.newObjID = Integer.valueOf(lineTextList[3]).intValue();
												for(WebEndMeetingPageParserData pageParserData : parserListData) {
													if(pageParserData.pageID == pageID && pageParserData.usrID.equals(usrID)) {
														isFind = true;
														pageParserData.addItem(readParserData);
														break;
													}
												}
												if(!isFind) parserListData.add(new WebEndMeetingPageParserData(pageID, usrID, readParserData));
											}
										}
									}
								}
							}
						}
						break;
					case XmlPullParser.TEXT:
						if(isParserTag[OFFSET_RESULT]) this.parserResult = _parser.getText();
						else if(isParserTag[OFFSET_INFO]) {
							if(isParserData) readParserText = _parser.getText();
						}
						break;
				}
				parserEvent = _parser.next();
			}
		} catch (Exception e) {
			Log.e("error", "GetDataParserThread readXmlPullParser Exception : "+e);
		}
		if(this.parserResult.equals("ok") || this.parserResult.equals("Ok")) isRtn = true;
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
		void onResultParserResult(List<WebEndMeetingPageParserData> parserDataList);
	}

}
