/*
 * Uploads the image file at a stored path with a POST request to a query URL and reads the XML
 * reply into a WebLoginJoinParserData. The constructor starts the request at once, so
 * setOnDataListener must be called right after construction and before the reply is handled,
 * because mHandler calls the listener directly. The Volley callbacks turn the reply into an OK or
 * ERROR message, readXmlPullParser fills parserData when the closing mint tag arrives, and
 * mHandler passes parserData or its error fields to the listener.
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
import com.nortenix.app.http.VolleyPostRequest;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.web.WebLoginJoinParserData;

import java.io.File;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginJoinUploadFile{
	/**
	 * Codes sent to mHandler: OK when the reply's copied rtn is "ok", ERROR for any other reply, a
	 * parse failure or a Volley error.
	 */
	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;

	Context mContext;
	String query = null;
	String userImg = "";
	WebLoginJoinParserData parserData = null;
	/**
	 * Collects tag values across the whole parse; parserData is a copy of it taken at the closing
	 * mint tag, so parserData stays null if that tag never arrives.
	 */
	WebLoginJoinParserData readParserData = new WebLoginJoinParserData();

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
				case WEB_RESULT_OK:
					onDataListener.onResultParserResult(parserData);
					break;
				case WEB_RESULT_ERROR:
					// A Volley error or a reply with no mint element leaves parserData null, so
					// the listener gets "fail" with empty strings; otherwise it gets the server's
					// own rtn, errfin, errdesc and msg.
					if(parserData != null && !Define.IsEmpty(parserData.rtn)){
						onDataListener.onResultError(parserData.rtn,
								parserData.errfin,
								parserData.errdesc,
								parserData.msg);
					}else{
						onDataListener.onResultError("fail", "", "", "");
					}
					break;
			}
		}
	};

	public LoginJoinUploadFile(Context _con, String _query, String _userImg){
		super();
		mContext = _con;
		query = _query;
		userImg = _userImg;

		LoginJoinUploadFileVolley(query);
	}

	public void LoginJoinUploadFileVolley(String _query){
        if(Define.isProxy){
            StreamDefine.setProxyAuthenticator();
        }

        File imgFile = new File(userImg);

        VolleyPostRequest mr = new VolleyPostRequest(_query, new Response.Listener<String>() {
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
                    Log.e("error", "getResponseContent Exception : " + e);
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
                mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
            }
        }, imgFile);

        Define.getRequestQueue(mContext).add(mr);
    }

	/**
	 * Walks the pull events once and stores text only when it directly follows a start tag, under
	 * that tag's name. It returns true only when a mint element closed and its copied rtn equals
	 * "ok" exactly. Example: <mint><rtn>ok</rtn></mint> calls setData("rtn", "ok"), copies the
	 * data on </mint> and returns true, while <rtn>OK</rtn> returns false.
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
						if(parserName.equals("mint")){
							parserData = new WebLoginJoinParserData(readParserData);
						}
						isStartTag = false;
						break;
					}
					case XmlPullParser.TEXT:
					{
						// isStartTag and parserName are cleared after every text event, so text
						// after an end tag, or a second text run, is dropped.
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
			Log.e("error", "LoginJoinUploadFile readXmlPullParser Exception : "+e);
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
		public void onResultParserResult(WebLoginJoinParserData _parserData);
		public void onResultError(String _rtn, String _errfin, String _errdesc, String _errmsg);
	}

	/**
	 * callback interface 생성
	 */
	private OnDataListener onDataListener = null;
	public void setOnDataListener(OnDataListener  listener) {
		onDataListener = listener;
	}
}
