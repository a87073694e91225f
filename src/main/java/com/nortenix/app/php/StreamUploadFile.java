/*
 * Builds an upload URL from the user, group and type values, a millisecond timestamp and a check
 * value from StreamDefine.makeMD5, then posts the file at imgPath through a VolleyPostRequest on
 * the shared request queue, but only if that file exists and is within LIMIT_FILE_SIZE. The XML
 * reply is scanned for rtn and path elements, and an rtn text of "ok" counts as success. Each
 * outcome is posted as a code to mHandler, which calls the matching OnDataListener method. The
 * constructor starts this work itself, so setOnDataListener has to be called on the constructing
 * thread before that thread returns to its message loop.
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

import java.io.File;
import java.io.StringReader;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StreamUploadFile {
	
	/**
	 * Message codes posted to mHandler, which switches on them to pick the listener callback.
	 */
	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;
	final byte WEB_RESULT_SIZE_OVER = 2;
	// 업로드 파일 용량 제한 (100,000,000 byte)
	final int LIMIT_FILE_SIZE = (1000 * 100 * 1000);
	
	String userID = "";
	String grupID = "";
	String imgPath = "";
	String imgType = "";
	
	/**
	 * parserData gets the path element's text; parserResult starts as "no", so a reply with no rtn
	 * element counts as a failure.
	 */
	String parserData = "";
	String parserResult = "no";
	/**
	 * Index order matters: readXmlPullParser treats index 0 as rtn and index 1 as path.
	 */
	String[] parserTagArr = new String[] {"rtn", "path"};
	
	Context mContext;
	/**
	 * The no-argument Handler binds to the constructing thread's looper, so listener callbacks run
	 * there and only after the current code returns to that loop.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WEB_RESULT_OK:
				onDataListener.onResultParserResult(parserData);
				break;
				
			case WEB_RESULT_ERROR:
				onDataListener.onResultError();
				break;
				
			case WEB_RESULT_SIZE_OVER:
				onDataListener.onResultSizeOver();
				break;
			}
		}
	};
	
	@SuppressLint("DefaultLocale")
	public StreamUploadFile(Context _con, String _userID, String _grupID, String _imgPath, String _imgType) {

		mContext = _con;
		userID = _userID;
		grupID = _grupID;
		imgPath = _imgPath;
		imgType = _imgType;

		// ts : millisecond time
		Date date = new Date();
		// The same tsKey goes into both the ts parameter and the check value, so the two stay
		// consistent.
		long tsKey = date.getTime();
		
		// ck check sum
		String ck;
		ck = StreamDefine.makeMD5(userID, tsKey);
		
		String query;

		// The scheme follows the port suffix: a WEB_IP such as "host:443" gives https, and any
		// other value gives http.
		if (StreamDefine.WEB_IP.endsWith(":443")) {
			query = String.format(Locale.US,
					"https://%s/mintWeb/files/upload.php?usrid=%s&grupid=%s&type=%s&ts=%d&ck=%s",
					StreamDefine.WEB_IP,
					userID,
					grupID,
					imgType,
					tsKey,
					ck);
		} else {
			query = String.format(Locale.US,
					"http://%s/mintWeb/files/upload.php?usrid=%s&grupid=%s&type=%s&ts=%d&ck=%s",
					StreamDefine.WEB_IP,
					userID,
					grupID,
					imgType,
					tsKey,
					ck);
		}
		Log.e("query", "query==>" + query);
		checkFileSizeOver(query);
	}
	
	/**
	 * No network call is made when the limit is exceeded. For example, a file of 100,000,001 bytes
	 * posts SIZE_OVER, one of exactly 100,000,000 bytes is uploaded, and a missing file posts
	 * ERROR.
	 */
	void checkFileSizeOver(String _query) {
		File uploadFile = new File(imgPath);
		if (uploadFile != null) {
			if (uploadFile.exists()) {
				if (uploadFile.length() > LIMIT_FILE_SIZE) {
					mHandler.sendEmptyMessage(WEB_RESULT_SIZE_OVER);
				} else {
					StreamUploadFileVolley(_query);
				}

			} else {
				mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
			}
		} else {
			mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
		}
	}
	
	public void StreamUploadFileVolley(String _query) {

		// The proxy authenticator is installed before the request is queued, so it applies to this
		// upload.
		if (Define.isProxy) {
			StreamDefine.setProxyAuthenticator();
		}

		File imgFile = new File(imgPath);
		VolleyPostRequest mr = new VolleyPostRequest(_query,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// isSuccess stays false if parser creation or parsing throws, so an
						// unreadable reply is reported as an error.
						boolean isSuccess = false;
						try {
							XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
							XmlPullParser parser = parserCreator.newPullParser();
							StringReader reader = new StringReader(response);
							parser.setInput(reader);
							isSuccess = readXmlPullParser(parser);
						} catch (Exception e) {
							Log.e("error", "StreamUploadFile onResponse Exception : " + e);
						}
						if (isSuccess) {
							mHandler.sendEmptyMessage(WEB_RESULT_OK);
						} else {
							mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
						Log.e("error", "StreamUploadFile onErrorResponse Exception : " + error);
					}
				}, imgFile);
		Define.getRequestQueue(mContext).add(mr);
	}
	
	/**
	 * A flag for each known tag is set on its start tag and cleared on its end tag. Text inside
	 * rtn goes to parserResult and text inside path goes to parserData. For example,
	 * <r><rtn>ok</rtn><path>/a/b</path></r> yields "ok" and "/a/b" and returns true. An exception
	 * part-way through is logged, and the result depends on whatever rtn text was read before it.
	 */
	boolean readXmlPullParser(XmlPullParser _parser) {
		boolean isRtn = false;
		boolean[] isParserTag = new boolean[parserTagArr.length];
		try {
			for (int parserEvent = _parser.getEventType(); parserEvent != XmlPullParser.END_DOCUMENT; parserEvent = _parser.next()) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					int tagIndex1 = getParserTagIndex(_parser.getName());
					if (tagIndex1 >= 0) {
						isParserTag[tagIndex1] = true;
					}
					break;
				case XmlPullParser.END_TAG:
					int tagIndex2 = getParserTagIndex(_parser.getName());
					if (tagIndex2 >= 0) {
						if (tagIndex2 == 0) {
							isParserTag[tagIndex2] = false;
						} else if (tagIndex2 == 1) {
							isParserTag[tagIndex2] = false;
						}
					}
					break;
				case XmlPullParser.TEXT:
					if (isParserTag[0]) {
						parserResult = _parser.getText();
					} else if (isParserTag[1]) {
						parserData = _parser.getText();
					}
					break;
				}
			}
		} catch (Exception e) {
			Log.e("error", "StreamUploadFile readXmlPullParser Exception : " + e);
		}
		if (parserResult.equals("ok")) {
			isRtn = true;
		}
		return isRtn;
	}
	
	/**
	 * Linear search over parserTagArr that returns the first matching index, or -1 for any other
	 * tag name.
	 */
	int getParserTagIndex(String name) {
		int rtnValue = -1;
		for (int i=0; i<parserTagArr.length; i++) {
			if (parserTagArr[i].equals(name)) {
				rtnValue = i;
				break;
			}
		}
		return rtnValue;
	}
	
	/**
	 * onResultParserResult receives the path text taken from the reply.
	 */
	public interface OnDataListener{
		void onResultParserResult(String path);
		void onResultError();
		void onResultSizeOver();
	}
	
	private OnDataListener onDataListener = null;
	public void setOnDataListener(OnDataListener listener) {
		this.onDataListener = listener;
	}
}
