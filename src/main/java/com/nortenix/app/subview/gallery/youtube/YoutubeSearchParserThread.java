/*
 * Runs one YouTube search for a query and reports the parsed page on the thread that built this
 * object. run only adds a Volley GET to the app's request queue, so the thread ends at once and
 * parsing happens in the response callback. That callback fills the result list, total count and
 * next-page token, then posts WEB_RESULT_OK or WEB_RESULT_ERROR to mHandler, which calls the
 * OnDataListener. The handler binds to the constructing thread's Looper, so construction needs a
 * Looper thread, and setOnDataListener must be called before a reply arrives because handleMessage
 * calls the listener without a null check.
 */
package com.nortenix.app.subview.gallery.youtube;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeSearchParserThread extends Thread {

	final byte WEB_RESULT_OK = 0;
	final byte WEB_RESULT_ERROR = 1;
	
	Context mContext;
	
	/**
	 * Passed unchanged to VolleyGetRequest.
	 */
	String query = null;
	List<YoutubeSearchParserData> youtubeSearchParserDataList = new ArrayList<YoutubeSearchParserData>();
	
	/**
	 * Stays "no" unless a network error replaces it with the VolleyError message, so a parse
	 * failure reports "no" to onResultError.
	 */
	String parserResult = "no";
	/**
	 * Stays 0 when totalResults is empty.
	 */
	int resultTotalCount = 0;
	String resultNextpageToken = "";
	
	public YoutubeSearchParserThread(Context _con, String _query) {
		super();
		
		mContext = _con;
		
		query = _query;
		
		parserResult = "no";
		
		youtubeSearchParserDataList.clear();
	}
	
	@Override
	public void run() {
		
		if (Define.isProxy) {
            StreamDefine.setProxyAuthenticator();
		}
		
		VolleyGetRequest vgr = new VolleyGetRequest(query,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						
						boolean isSuccess = false;
						
						try {
	
							JSONObject jObject = new JSONObject(response);

							// The last page has no nextPageToken; the token is then empty.
							resultNextpageToken = jObject.optString("nextPageToken");
							
							JSONObject pageInfoData = jObject.getJSONObject("pageInfo");
							
							// getString also returns a numeric value as text; a count beyond int
							// range makes parseInt throw, which the outer catch turns into an
							// error result.
							String totalResultsStr = pageInfoData.getString("totalResults");
							if(!Define.IsEmpty(totalResultsStr))	{
								resultTotalCount = Integer.parseInt(totalResultsStr);
							}
							
							JSONArray itemList = jObject.getJSONArray("items");
							
							
							// Each item has its own try, so an item that lacks videoId or a "high"
							// thumbnail is logged and skipped while the others are kept.
							for(int i=0 ; i < itemList.length(); i++) {
								try {
									
									YoutubeSearchParserData tempParserData = new YoutubeSearchParserData();
	
									JSONObject youtubeIDData = itemList.getJSONObject(i).getJSONObject("id");
									
									String videoID = youtubeIDData.getString("videoId");
									tempParserData.videoID = videoID;
									
									JSONObject youtubeSnippetData = itemList.getJSONObject(i).getJSONObject("snippet");
									
									String videoTitle = youtubeSnippetData.getString("title");
									tempParserData.videoTitle = videoTitle;
									
									JSONObject youtubeThumbnailsData = youtubeSnippetData.getJSONObject("thumbnails");
									
									JSONObject youtubeHighData = youtubeThumbnailsData.getJSONObject("high");
									String videoThumbnailURL = youtubeHighData.getString("url");
									tempParserData.videoThumbnailURL = videoThumbnailURL;
									
									youtubeSearchParserDataList.add(tempParserData);
									
								} catch(JSONException e) {
									// If getJSONObject(i) was what failed, this call throws again,
									// and that exception reaches the outer catch and fails the
									// whole response.
									Log.e("error", "itemList.getJSONObject("+i+")==>~"+itemList.getJSONObject(i));	
								}
							}

							// Set even when every item was skipped; the size check below then
							// turns zero items into an error.
							isSuccess = true;
	
						} catch (Exception e) {
							Log.e("error", "YoutubeSearchParserThread onResponse Exception : " + e);
						}
						// An empty page is therefore reported as an error, never as an empty
						// success.
						if(isSuccess && youtubeSearchParserDataList.size() > 0) {
							mHandler.sendEmptyMessage(WEB_RESULT_OK);	
						} else {
							mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						parserResult = error.getMessage();
						mHandler.sendEmptyMessage(WEB_RESULT_ERROR);
					}
				}, 10000);
		// All runs share the app's one request queue.
		Define.getRequestQueue(mContext).add(vgr);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WEB_RESULT_OK:
				// The listener receives this thread's own list object.
				onDataListener.onResultParserResult(resultTotalCount, resultNextpageToken, youtubeSearchParserDataList);
				break;
			case WEB_RESULT_ERROR:
				onDataListener.onResultError(parserResult);
				break;
			}
		}
	};
	
	public interface OnDataListener {
		void onResultParserResult(int totalResultCount, String nextPageToken, List<YoutubeSearchParserData> _parserDataList);
		void onResultError(final String _failInfo);
	}
	
	private OnDataListener onDataListener	= null;
	
	public void setOnDataListener(OnDataListener listener) {
		onDataListener = listener;
	}
}
