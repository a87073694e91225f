/*
 * Sends a POST request that carries an image file as soon as the object is built, parses the XML
 * reply, and reports the result to a listener. The constructor stores its arguments and calls
 * LoginCreateUploadFileVolley, which queues the request on the shared Volley queue. On a reply,
 * readXmlPullParser fills a scratch object tag by tag and copies it when the mint element closes.
 * Then mHandler receives one of two codes and calls the matching listener method. isRecycling
 * chooses between the plain and the recycling data class.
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
import com.nortenix.app.http.VolleyPostRequest;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.web.WebLoginCreateParserData;
import com.nortenix.app.stream.web.WebLoginCreateRecyclingParserData;

import java.io.File;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginCreateUploadFile {

    /**
     * Two codes only; unlike the GET classes there is no separate proxy-authentication result.
     */
    final byte WEB_RESULT_OK    = 0;
    final byte WEB_RESULT_ERROR = 1;


    Context mContext;
    String query = null;
    /**
     * File path of the image, wrapped in a File when the request is built.
     */
    String userImg ="";
    boolean isRecycling = false;
    WebLoginCreateParserData parserData = null;
    /**
     * Scratch objects are never reset, so calling LoginCreateUploadFileVolley again reuses values
     * left from an earlier reply.
     */
    WebLoginCreateParserData readParserData = new WebLoginCreateParserData();
    WebLoginCreateRecyclingParserData parserRecyclingData = null;
    WebLoginCreateRecyclingParserData readParserRecyclingData = new WebLoginCreateRecyclingParserData();

    /**
     * Bound to the Looper of the constructing thread, which is also the thread whose queue
     * delivers the results below.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_RESULT_OK:
                {
                    if (isRecycling)
                    {
                        // No null check on onDataListener; the listener must be set before this
                        // message is handled.
                        onDataListener.onResultRecyclingParserResult(parserRecyclingData);
                    }
                    else
                    {
                        onDataListener.onResultParserResult(parserData);
                    }
                    break;
                }

                case WEB_RESULT_ERROR:
                {
                    if (isRecycling)
                    {
                        // Passes on the server's rtn, errdesc and msg when a copy with a non-empty
                        // rtn exists. Otherwise it reports "fail" with empty strings.
                        if (parserRecyclingData != null && !Define.IsEmpty(parserRecyclingData.rtn))
                            onDataListener.onResultError(parserRecyclingData.rtn, parserRecyclingData.errdesc, parserRecyclingData.msg);
                        else
                            onDataListener.onResultError("fail", "", "");
                    }
                    else
                    {
                        if (parserData != null && !Define.IsEmpty(parserData.rtn))
                            onDataListener.onResultError(parserData.rtn, parserData.errdesc, parserData.msg);
                        else
                            onDataListener.onResultError("fail", "", "");
                    }
                    break;
                }
            }
        }
    };

    /**
     * The request starts inside the constructor. setOnDataListener is still in time if it is
     * called in the same code on this thread, because handleMessage runs later from that thread's
     * message queue.
     */
    public LoginCreateUploadFile(Context _con, String _query, String _userImg, boolean _isRecycling) {

        mContext = _con;
        query = _query;
        userImg = _userImg;
        isRecycling = _isRecycling;

        LoginCreateUploadFileVolley(query);
    }

    public void LoginCreateUploadFileVolley(String _query) {

        // Called before the request is built, so it is in place when Volley sends the request.
        if (Define.isProxy)
            StreamDefine.setProxyAuthenticator();

        // Only wraps the path; the file is read, if at all, by VolleyPostRequest.
        File imgFile = new File(userImg);

        VolleyPostRequest mr = new VolleyPostRequest(_query,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any exception while parsing leaves this false, which turns into
                        // WEB_RESULT_ERROR.
                        boolean isSuccess = false;
                        try {
                            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
                            XmlPullParser parser = parserCreator.newPullParser();
                            StringReader reader = new StringReader(response);

                            parser.setInput(reader);
                            isSuccess = readXmlPullParser(parser);
                        } catch (Exception e) {
                            Log.e("error", "LoginCreateUploadFile onResponse Exception : " + e);
                        }
                        if (isSuccess)
                            mHandler.sendEmptyMessage(WEB_RESULT_OK);
                        else
                            mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley error, proxy or not, becomes WEB_RESULT_ERROR. With no
                        // reply parsed, the listener receives "fail" and empty strings.
                        mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
                    }
                }, imgFile);

        RequestQueue requestQueue = Define.getRequestQueue(mContext);
        requestQueue.add(mr);
    }

    /**
     * Returns true only when </mint> was reached and the copy's rtn equals "ok". For example,
     * <mint><rtn>ok</rtn></mint> calls setData("rtn","ok"), copies at </mint>, and returns true.
     */
    boolean readXmlPullParser(XmlPullParser _parser)
    {
        boolean isRtn = false;
        String parserName = "";
        try {
            int parserEvent = _parser.getEventType();
            boolean isStartTag = false;
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        parserName = _parser.getName();
                        isStartTag = true;
                        break;
                    case XmlPullParser.END_TAG:
                        parserName = _parser.getName();
                        // the closing root element: keep a copy of the values read so far
                        if (parserName.equals("mint")){
                            if (isRecycling)
                                parserRecyclingData = new WebLoginCreateRecyclingParserData(readParserRecyclingData);
                            else
                                parserData = new WebLoginCreateParserData(readParserData);
                        }
                        isStartTag = false;
                        break;
                    case XmlPullParser.TEXT:
                        // Text is stored only when it comes directly after a start tag. An empty
                        // element produces no TEXT, so its field keeps the earlier value.
                        if (isStartTag && !Define.IsEmpty(parserName)){
                            if (isRecycling)
                                readParserRecyclingData.setData(parserName, _parser.getText());
                            else
                                readParserData.setData(parserName, _parser.getText());
                        }
                        isStartTag = false;
                        parserName = "";
                        break;
                }
                parserEvent = _parser.next();
            }

        } catch (Exception e) {
            // Only logged. A copy taken before the error still decides the result below.
            Log.e("error", "LoginCreateUploadFile readXmlPullParser Exception : " + e);
        }

        if (isRecycling)
        {
            if (parserRecyclingData != null) {
                if (parserRecyclingData.rtn.equals("ok"))
                    isRtn = true;
            }
        }
        else
        {
            if (parserData != null) {
                if (parserData.rtn.equals("ok"))
                    isRtn = true;
            }
        }

        return isRtn;
    }

    /**
     * Must be set before any reply is handled, since handleMessage calls it without a null check.
     */
    private OnDataListener onDataListener = null;

    public interface OnDataListener {
        public void onResultParserResult(WebLoginCreateParserData data);
        public void onResultRecyclingParserResult(WebLoginCreateRecyclingParserData data);
        public void onResultError(String rtn, String errdesc, String msg);
    }

    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }
}
