/*
 * Sends a join GET query through the app's shared Volley queue, parses the XML reply into
 * WebLoginJoinParserData, and reports the outcome to a listener. run() queues the request, and the
 * response listener parses with readXmlPullParser. That method fills readParserData tag by tag and
 * copies it into parserData when mint closes. One of three codes then goes to mHandler. There is
 * no recycling variant, and the error callback also carries an errfin value.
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
import com.nortenix.app.stream.web.WebLoginJoinParserData;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginJoinParserThread extends Thread {

    final byte WEB_RESULT_OK    = 0;
    final byte WEB_RESULT_ERROR = 1;
    /**
     * Used when Volley fails while Define.isProxy is set.
     */
    final byte WEB_RESULT_AUTH_MSG = 2;


    Context mContext;
    String query= null;
    /**
     * Stays null unless the reply closes mint; handleMessage then reports "fail".
     */
    WebLoginJoinParserData parserData = null;
    /**
     * Never reset, so a tag missing from the reply keeps the value this object started with.
     */
    WebLoginJoinParserData readParserData = new WebLoginJoinParserData();

    /**
     * Bound to the Looper of the thread that constructs this object, not to the thread running
     * run().
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_RESULT_OK:
                {
                    onDataListener.onResultParserResult(parserData);
                    break;
                }

                case WEB_RESULT_ERROR:
                {
                    // Passes rtn, errfin, errdesc and msg from the parsed copy when its rtn is
                    // non-empty. Otherwise it reports "fail" and three empty strings.
                    if (parserData != null && !Define.IsEmpty(parserData.rtn))
                        onDataListener.onResultError(parserData.rtn, parserData.errfin, parserData.errdesc, parserData.msg);
                    else
                        onDataListener.onResultError("fail", "", "", "");
                    break;
                }

                case WEB_RESULT_AUTH_MSG:
                {
                    // The listener must already be set, because none of these calls check it for
                    // null.
                    onDataListener.onResultError("EmergencyMsg", "", "", "fail HTTP_PROXY_AUTH");
                    break;
                }
            }
        }
    };

    /**
     * Only stores the arguments; the request is sent when run() executes.
     */
    public LoginJoinParserThread(Context _con, String _query) {
        mContext = _con;
        query = _query;
    }

    public void run() {

        // Called before queuing so it is in place when Volley sends the request.
        if (Define.isProxy)
            StreamDefine.setProxyAuthenticator();

        VolleyGetRequest vgr = new VolleyGetRequest(query,
                new Response.Listener<String>() {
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
                            Log.e("error", "LoginJoinParserThread onResponse Exception : " + e);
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
                        // With a proxy configured, any Volley error is reported as the
                        // proxy-authentication message.
                        if (Define.isProxy)
                            mHandler.sendEmptyMessage(WEB_RESULT_AUTH_MSG);
                        else
                            mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
                    }
                },
                10000);

        RequestQueue requestQueue = Define.getRequestQueue(mContext);
        requestQueue.add(vgr);
    }
    /**
     * Returns true only when </mint> was reached and the copy's rtn equals "ok". For example,
     * <mint><rtn>ok</rtn><errfin>x</errfin></mint> calls setData for rtn and errfin, copies at
     * </mint>, and returns true. With rtn "no" it returns false, and the error path sends the
     * copy's fields.
     */
    boolean readXmlPullParser(XmlPullParser _parser)
    {
        boolean isRtn = false;
        try {
            String parserName = "";
            int parserEvent = _parser.getEventType();;
            // Only text that directly follows a start tag is stored. Whitespace after a closing
            // tag is dropped.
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
                            parserData = new WebLoginJoinParserData(readParserData);
                        }
                        isStartTag = false;
                        break;
                    case XmlPullParser.TEXT:
                        // An empty element gives no TEXT event, so setData is skipped for it.
                        if (isStartTag && !Define.IsEmpty(parserName)){
                            readParserData.setData(parserName, _parser.getText());
                        }
                        isStartTag = false;
                        parserName = "";
                        break;
                }
                parserEvent = _parser.next();
            }
        } catch (Exception e) {
            // Only logged. A copy taken before the failure still counts in the check below.
            Log.e("error", "LoginJoinParserThread readXmlPullParser Exception : " + e);
        }

        // Without a copy, the result stays false and WEB_RESULT_ERROR follows.
        if (parserData != null)
        {
            if (parserData.rtn.equals("ok"))
                isRtn = true;
        }

        return isRtn;
    }

    private OnDataListener onDataListener = null;

    public interface OnDataListener {
        public void onResultParserResult(WebLoginJoinParserData data);
        public void onResultError(String rtn, String errfin, String errdesc, String msg);
    }

    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }
}
