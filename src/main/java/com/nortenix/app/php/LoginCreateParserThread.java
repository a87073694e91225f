/*
 * Sends a GET query through the app's shared Volley queue, parses the XML reply into login-create
 * data, and reports the outcome to a listener. run() queues the request, and the response listener
 * passes the reply to readXmlPullParser. That method fills readParserData or
 * readParserRecyclingData one tag at a time, then copies the object into parserData or
 * parserRecyclingData when the closing mint element arrives. The outcome is posted to mHandler as
 * one of three codes, and handleMessage picks the listener method. isRecycling, fixed in the
 * constructor, decides which data class is filled and which success callback runs.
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
import com.nortenix.app.stream.web.WebLoginCreateParserData;
import com.nortenix.app.stream.web.WebLoginCreateRecyclingParserData;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginCreateParserThread extends Thread {

    /**
     * Message codes posted to mHandler. They are final with constant values, so they can be case
     * labels in handleMessage, and they widen to the int that sendEmptyMessage takes.
     */
    final byte WEB_RESULT_OK    = 0;
    final byte WEB_RESULT_ERROR = 1;
    final byte WEB_RESULT_AUTH_MSG = 2;


    Context mContext;
    String query = null;
    boolean isRecycling = false;
    /**
     * Set only when the reply closes the mint element. If that never happens they stay null, and
     * handleMessage reports the generic "fail" error.
     */
    WebLoginCreateParserData parserData = null;
    /**
     * Scratch objects filled tag by tag while parsing and never reset, so a tag missing from the
     * reply keeps the value the object started with.
     */
    WebLoginCreateParserData readParserData = new WebLoginCreateParserData();
    WebLoginCreateRecyclingParserData parserRecyclingData = null;
    WebLoginCreateRecyclingParserData readParserRecyclingData = new WebLoginCreateRecyclingParserData();

    /**
     * Created as a field, so it is bound to the Looper of the thread that constructs this object,
     * not to the thread run() executes on; the constructing thread must have a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_RESULT_OK:
                {
                    if (isRecycling)
                    {
                        Log.e("login", "parserRecyclingData.rtn==>" + parserRecyclingData.rtn);
                        Log.e("login", "parserRecyclingData.grupname==>" + parserRecyclingData.grupname);
                        Log.e("login", "parserRecyclingData.img==>" + parserRecyclingData.img);
                        Log.e("login", "parserRecyclingData.ParticipantsLimit==>" + parserRecyclingData.ParticipantsLimit);
                        Log.e("login", "parserRecyclingData.SharingLimit==>" + parserRecyclingData.SharingLimit);
                        Log.e("login", "parserRecyclingData.fin==>" + parserRecyclingData.fin);
                        Log.e("login", "parserRecyclingData.ip==>" + parserRecyclingData.ip);
                        Log.e("login", "parserRecyclingData.webport==>" + parserRecyclingData.webport);
                        Log.e("login", "parserRecyclingData.errdesc==>" + parserRecyclingData.errdesc);
                        Log.e("login", "parserRecyclingData.msg==>" + parserRecyclingData.msg);

                        // onDataListener is used without a null check, so setOnDataListener must
                        // be called before any reply is handled.
                        onDataListener.onResultRecyclingParserResult(parserRecyclingData);
                    }
                    else
                    {
                        Log.e("login", "parserData.rtn==>" + parserData.rtn);
                        Log.e("login", "parserData.code==>" + parserData.code);
                        Log.e("login", "parserData.img==>" + parserData.img);
                        Log.e("login", "parserData.ParticipantsLimit==>" + parserData.ParticipantsLimit);
                        Log.e("login", "parserData.SharingLimit==>" + parserData.SharingLimit);
                        Log.e("login", "parserData.fin==>" + parserData.fin);
                        Log.e("login", "parserData.ip==>" + parserData.ip);
                        Log.e("login", "parserData.webport==>" + parserData.webport);
                        Log.e("login", "parserData.sockport==>" + parserData.sockport);
                        Log.e("login", "parserData.errdesc==>" + parserData.errdesc);
                        Log.e("login", "parserData.msg==>" + parserData.msg);

                        onDataListener.onResultParserResult(parserData);
                    }
                    break;
                }

                case WEB_RESULT_ERROR:
                {
                    if (isRecycling)
                    {
                        // The server's rtn, errdesc and msg are passed on only when a copy exists
                        // with a non-empty rtn, for example a reply whose rtn is "no". A Volley
                        // failure or a reply that never closes mint gives "fail" with empty
                        // strings.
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

                case WEB_RESULT_AUTH_MSG:
                {
                    // Sent for any Volley error while Define.isProxy is set, whatever the real
                    // cause was.
                    onDataListener.onResultError("EmergencyMsg", "", "fail HTTP_PROXY_AUTH");
                    break;
                }
            }
        }
    };

    /**
     * Only stores the arguments; nothing is sent until run() executes.
     */
    public LoginCreateParserThread(Context _con, String _query, boolean _isRecycling) {
        mContext = _con;
        isRecycling = _isRecycling;
        query = _query;
    }

    /**
     * Runs only briefly on its own thread: it builds the request and adds it to the app's Volley
     * queue. The network work happens on Volley's threads and the callbacks are delivered on the
     * main thread, so this thread ends before the reply comes.
     */
    public void run() {

        // Called before the request is queued, so it is already in place when Volley sends the
        // request.
        if (Define.isProxy)
            StreamDefine.setProxyAuthenticator();

        VolleyGetRequest vgr = new VolleyGetRequest(query,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stays false if creating the parser or parsing throws, so any exception
                        // ends in WEB_RESULT_ERROR instead of escaping the listener.
                        boolean isSuccess = false;
                        try {
                            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
                            XmlPullParser parser = parserCreator.newPullParser();
                            StringReader reader = new StringReader(response);

                            parser.setInput(reader);
                            isSuccess = readXmlPullParser(parser);
                        } catch (Exception e) {
                            Log.e("error", "LoginCreateParserThread onResponse Exception : " + e);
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
                        if (Define.isProxy)
                            mHandler.sendEmptyMessage(WEB_RESULT_AUTH_MSG);
                        else
                            mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
                    }
                },
                10000);

        Define.getRequestQueue(mContext).add(vgr);
    }
    /**
     * Returns true only when a copy was taken at the closing mint and its rtn equals "ok". For
     * example, <mint><rtn>ok</rtn><msg>hi</msg></mint> calls setData("rtn","ok") and
     * setData("msg","hi"), copies at </mint>, and returns true. With rtn "no" it returns false,
     * and the error path reports the copy's fields.
     */
    boolean readXmlPullParser(XmlPullParser _parser)
    {
        boolean isRtn = false;
        String parserName = "";
        try {
            int parserEvent = _parser.getEventType();
            // True only right after a start tag, so only text directly inside an element is
            // stored. Whitespace after a closing tag follows END_TAG and is dropped.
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
                        // An empty element such as <img/> produces START_TAG then END_TAG with no
                        // TEXT, so setData is not called and the field keeps its earlier value.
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
            // A parse error is only logged and the check below still runs. If the error comes
            // after </mint>, the copy already exists and can still succeed. If it comes before,
            // the copy stays null and the result is false.
            Log.e("error", "LoginCreateParserThread readXmlPullParser Exception : " + e);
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
     * Set through setOnDataListener and called from handleMessage for every outcome.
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
