/*
 * Fetches a member list with a GET request on a worker thread and parses the XML reply into
 * WebMemberParserData entries, one per usrinfo element, plus a result code from the rtn element.
 * run() enqueues the request. The response listener parses the reply through readXmlPullParser,
 * which appends to parserMemberListData, and mHandler passes that list on success or parserResult
 * on failure to the listener. Tag state lives in flag arrays indexed by position in parserTagArr
 * and parserInfoArr, so those arrays, the OFFSET constants and the TEXT branch indices must stay
 * in step.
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
import com.nortenix.app.stream.web.WebMemberParserData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MemberListParserThread extends Thread{
	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;
	final byte WEB_RESULT_AUTH_MSG = 2;

	/**
	 * Positions of rtn and usrinfo in parserTagArr, used to index isParserTag.
	 */
	final int OFFSET_RESULT = 0;
	final int OFFSET_INFO = 1;

	Context mContext;
	String query = null;
	/**
	 * Left at "no" when no rtn text is read, which then fails the "ok" check.
	 */
	String parserResult = "no";
	/**
	 * Filled in place during the parse and passed to the listener by reference on success; the
	 * shown code only adds to it.
	 */
	ArrayList<WebMemberParserData> parserMemberListData = new ArrayList<WebMemberParserData>();
	final String[] parserTagArr = {"rtn", "usrinfo"};
	/**
	 * The order here fixes the isParserInfo index each TEXT branch reads: 0 usrId, 1 usrName, 2
	 * usrType, 3 usrImgPath.
	 */
	final String[] parserInfoArr = {"usrid", "usrname", "usrtype", "usrimgpath"};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case WEB_RESULT_OK:
					onDataListener.onResultParserResult(parserMemberListData);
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

	public MemberListParserThread(Context _con, String _query){
		mContext = _con;
		query = _query;
	}

	@Override
	public void run(){
        if(Define.isProxy){
            StreamDefine.setProxyAuthenticator();
        }

        VolleyGetRequest vgr = new VolleyGetRequest(query, new Response.Listener<String>(){
			@Override
			public void onResponse(String response){
				boolean isSuccess = false;

				try{
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					XmlPullParser parser = parserCreator.newPullParser();

					StringReader reader = new StringReader(response); // xml 내용을 String 변수에 담아 사용할때
					parser.setInput(reader);
					isSuccess = readXmlPullParser(parser);
				}catch(Exception e){
					Log.e("error", "MemberListParserThread onResponse Exception : " + e);
				}

				if(isSuccess){
					mHandler.sendEmptyMessage(WEB_RESULT_OK);
				}else{
					mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
				}
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error){
				if(Define.isProxy){
					mHandler.sendEmptyMessage(WEB_RESULT_AUTH_MSG);
				}else{
					mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
				}
			}
		}, 10000);

		Define.getRequestQueue(mContext).add(vgr);
	}

	/**
	 * Each usrinfo element fills readParserData; at its end tag a copy is appended and
	 * readParserData.clear() is called before the next member. It returns true only when
	 * parserResult equals "ok", case-sensitive. Example:
	 * <rtn>ok</rtn><usrinfo><usrid>u1</usrid><usrname>A</usrname></usrinfo> appends one entry with
	 * usrId "u1" and usrName "A" and returns true.
	 */
	boolean readXmlPullParser(XmlPullParser _parser){
		boolean isSucceeed = false;
		WebMemberParserData readParserData = new WebMemberParserData();
		boolean[] isParserTag = new boolean[parserTagArr.length];
		boolean[] isParserInfo = new boolean[parserInfoArr.length];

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

						// Field tags are matched only while inside usrinfo, so a usrid outside it
						// is ignored.
						if(isParserTag[OFFSET_INFO]){
							int infoIndex = getParserInfoIndex(_parser.getName());
							if(infoIndex >= 0){
								isParserInfo[infoIndex] = true;
							}
						}
						break;
					}
					case XmlPullParser.END_TAG:
					{
						int tagIndex = getParserTagIndex(_parser.getName());
						if(tagIndex >= 0){
							if(tagIndex == OFFSET_RESULT){
								isParserTag[tagIndex] = false;
							}else if(tagIndex == OFFSET_INFO){
								// Clearing every field flag at the member's end stops a flag left
								// by an empty field from capturing text in the next usrinfo.
								for(int i=0; i<isParserInfo.length; i++){
									isParserInfo[i] = false;
								}
								isParserTag[tagIndex] = false;

								parserMemberListData.add(new WebMemberParserData(readParserData));
								readParserData.clear();
							}
						}
						break;
					}
					case XmlPullParser.TEXT:
					{
						// rtn is checked first, so while its flag is set any text goes to
						// parserResult, even inside usrinfo.
						if(isParserTag[OFFSET_RESULT]){
							parserResult = _parser.getText();
						}else if(isParserTag[OFFSET_INFO]){
							// Only the first set flag, in index order, takes the text and is
							// cleared here. Field end tags are not in parserTagArr, so an empty
							// field such as <usrid></usrid> leaves its flag set, and the next text
							// in the same usrinfo lands in that field.
							if(isParserInfo[0]){
								readParserData.usrId = _parser.getText();
								isParserInfo[0] = false;
							}else if(isParserInfo[1]){
								readParserData.usrName = _parser.getText();
								isParserInfo[1] = false;
							}else if(isParserInfo[2]){
								readParserData.usrType = _parser.getText();
								isParserInfo[2] = false;
							}else if(isParserInfo[3]){
								readParserData.usrImgPath = _parser.getText();
								isParserInfo[3] = false;
							}
						}
						break;
					}
				}
				parserEvent = _parser.next();
			}
		}catch(Exception e){
			Log.e("error", "MemberListParserThread readXmlPullParser Exception : "+e);
		}

		// The list may already hold entries when this fails; the ERROR path reports only
		// parserResult.
		if(parserResult.equals("ok")){
			isSucceeed = true;
		}

		return isSucceeed;
	}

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
	 * Same linear lookup as getParserTagIndex, over parserInfoArr; it returns -1 when the name is
	 * not found.
	 */
	int getParserInfoIndex(String name){
		int rtnValue = -1;

		for(int i=0; i<parserInfoArr.length; i++){
			if(parserInfoArr[i].equals(name)){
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
		public void onResultParserResult(List<WebMemberParserData> _result);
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
