/*
 * Downloads one URL into a local file and reports the outcome to a listener on the thread that
 * created this object. run() builds a Volley byte request and adds it to the shared request queue.
 * Its response callback checks free storage, wraps the whole in-memory body and starts
 * MakeUrlFileTask, which copies it to outFilePath in 4096-byte chunks. The callbacks and the task
 * share isStop, isSuccess and the progress fields, and send empty messages to mHandler, which
 * turns each code into one OnDataListener call. With no listener set, those messages are dropped.
 */
package com.nortenix.app.url;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nortenix.app.Common.Define;
import com.nortenix.app.http.VolleyGetByteRequest;
import com.nortenix.app.stream.StreamDefine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MakeUrlFileThread extends Thread {
	
	/**
	 * Message codes sent to mHandler; each maps to one listener callback.
	 */
	final byte HANDLER_MESSAGE_COMPLETE  		    = 0x00;
	final byte HANDLER_MESSAGE_ERROR    			= 0x01;
	final byte HANDLER_MESSAGE_STOP    			    = 0x02;
	final byte HANDLER_MESSAGE_CONTINUE  		    = 0x03;
	final byte HANDLER_MESSAGE_SDCARD_UNAVAILABLE   = 0x04;
	
	VolleyGetByteRequest vgr = null;
	Context mContext;
	
	InputStream makeInStream = null;
	FileOutputStream makeOutStream = null;
	
	/**
	 * When false, the copy loop skips the percent calculation and never posts CONTINUE.
	 */
	boolean isPercent = false;
	
	String fileURL = null;
	String outFilePath = null;
	
	/**
	 * totalLength is taken from the response body size, so the copy loop detects completion by
	 * byte count.
	 */
	int totalLength = 0;
	int downloadLength = 0;
	/**
	 * savePercent is the last reported percent; downloadPercent is read by mHandler when it
	 * handles CONTINUE.
	 */
	int savePercent = 0;
	int downloadPercent = 0;
	boolean isSuccess = false;
	boolean isStop = false;

	MakeUrlFileTask makeUrlFileTask;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * construction needs a Looper thread. Listener calls run there, not on this thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    			case HANDLER_MESSAGE_COMPLETE :
    				if (mDataListener != null) {
    					// A path containing "web." is reported as web content, and any other path
    					// as stream content.
    					if(outFilePath.contains("web.")) {
    						mDataListener.onResultMakeUrlWebOk(outFilePath);
    					} else {
    						mDataListener.onResultMakeUrlStreamOk(outFilePath); 
    					}
    				}
    				break;
    			case HANDLER_MESSAGE_ERROR  :
    				if (mDataListener != null) {
    					mDataListener.onResultMakeUrlError();
    				}
    				break;
    			case HANDLER_MESSAGE_STOP :
    				if (mDataListener != null) {
    					mDataListener.onResultMakeUrlStop();
    				}
    				break;
    			case HANDLER_MESSAGE_CONTINUE :
    				if (mDataListener != null) {
    					mDataListener.onResultDownloadPercent(downloadPercent);
    				}
    				break;
    			case HANDLER_MESSAGE_SDCARD_UNAVAILABLE :
    				if (mDataListener != null) {
    					mDataListener.onResultSDCardUnAvailable();
    				}
    				break;
    			default:
    				break;
    		}
    	}
	};
	
	public MakeUrlFileThread(Context _con, boolean _isPercent, String _fileURL, String _outFilePath){
		mContext = _con;
		isPercent = _isPercent;
		fileURL = _fileURL;
		outFilePath = _outFilePath;
		
		totalLength = 0;
		downloadLength = 0;
		savePercent = 0;
		downloadPercent = 0;
		isStop = false;
    	
    	// Any existing file at outFilePath is deleted first; an exception here is logged and
    	// construction continues.
    	try {
			File outFile = new File(outFilePath);
			if(outFile.exists()){
				outFile.delete();
			}
		} catch (Exception e) {
			Log.e("error", "MakeUrlFileThread IOException : " + e);
		}
	}
	
	@Override
	public void run(){
		totalLength = 0;
		
		// When proxying is on, the proxy authenticator is set before the request is made.
		if(Define.isProxy){
			StreamDefine.setProxyAuthenticator();
		}
		
		vgr = new VolleyGetByteRequest(fileURL,
			new Response.Listener<byte[]>() {
				@Override
				public void onResponse(byte[] response) {
					try {
						if (response != null) {
							totalLength = response.length;
							
							// require free storage space in proportion to the downloaded size
							if(Define.getSDCardAvailable() < ((totalLength/1000)/100) * 2){
								mHandler.sendEmptyMessage(HANDLER_MESSAGE_SDCARD_UNAVAILABLE);
							}else{
								// The whole body is already in memory, so the task reads it from a
								// ByteArrayInputStream rather than from the network.
								makeInStream = new ByteArrayInputStream(response);
								makeOutStream = new FileOutputStream(new File(outFilePath));
								
								makeUrlFileTask = new MakeUrlFileTask();
								// SERIAL_EXECUTOR runs this task one at a time, after any other
								// AsyncTask already queued on it.
								makeUrlFileTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
							}
				        } else {
				            Log.e("error", "MakeUrlFileThread Error~");
				            mHandler.sendEmptyMessage(HANDLER_MESSAGE_ERROR);
				        }
					} catch (Exception e) {
						Log.e("error", "MakeUrlFileThread onResponse Exception : " + e);
						mHandler.sendEmptyMessage(HANDLER_MESSAGE_ERROR);
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("error", "MakeUrlFileThread onErrorResponse : " + error);
					mHandler.sendEmptyMessage(HANDLER_MESSAGE_ERROR);
				}
			} 
    	);
    	Define.getRequestQueue(mContext).add(vgr);
	}
	
	/**
	 * Cancels the pending Volley request, if any, and sets isStop, which the copy loop checks
	 * before each write. onPreExecute clears isStop, so a cancel that lands before the task starts
	 * does not stop the copy.
	 */
	public void cancel(){
		if(vgr != null){
			vgr.cancel();
			vgr = null;
		}
		isStop = true;
	}
	
	class MakeUrlFileTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			isStop = false;
			isSuccess = false;
		}
		
		@Override
		protected Integer doInBackground(Integer... arg0) {
			try {
				int len;
				byte[] buffer = new byte[4096];
				
				// Stop is checked once per chunk. On isStop, both streams are closed and the loop
				// exits with isSuccess false, which onPostExecute reports as STOP.
				while ((len = makeInStream.read(buffer)) != -1) {
					if(isStop){
						if (makeOutStream != null){
							makeOutStream.close();
						}
						if (makeInStream != null){
							makeInStream.close();
						}	
						break;
					}else{
						makeOutStream.write(buffer, 0, len);
						downloadLength += len;
							
						// Completion is judged by byte count against the body length. An empty
						// body reads -1 at once, leaves isSuccess false and ends as ERROR.
						if(downloadLength >= totalLength){
							isSuccess = true;
							break;
						}
						
						if(isPercent){
							// Percent is posted only when it has grown by 5 or more points. With
							// savePercent 0, 3% and 4% are skipped, while 5% is published and
							// saved.
							downloadPercent = (int) (((float)downloadLength / (float)totalLength) * 100);
							if(downloadPercent - savePercent > 4){ 
								isSuccess = false;
								savePercent = downloadPercent;
								publishProgress();
							}
						}
					}
				}
				
				// Streams are closed here only on success; the stop path closed them inside the
				// loop.
				if(isSuccess){
					if (makeOutStream != null){
						makeOutStream.close();
					}
					if (makeInStream != null){
						makeInStream.close();
					}	
				}
			} catch (Exception e) {
				Log.e("error", "makeUrlFile Exception : " + e);
				if (makeOutStream != null){
					try {
						makeOutStream.close();
					} catch (Exception ce) {
						Log.e("error", "makeUrlFile close Exception : " + ce);
					}
				}
			} 
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {		
			mHandler.sendEmptyMessage(HANDLER_MESSAGE_CONTINUE);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(isSuccess){
				mHandler.sendEmptyMessage(HANDLER_MESSAGE_COMPLETE);
			}else{
				if(isStop){
					mHandler.sendEmptyMessage(HANDLER_MESSAGE_STOP);
				}else{
					mHandler.sendEmptyMessage(HANDLER_MESSAGE_ERROR);
				}
			}
		}
	}
	
	private OnDataListener mDataListener = null;	
	public void setOnDataListener(OnDataListener listener) {
		mDataListener = listener; 
	}

	public interface OnDataListener {
		public void onResultMakeUrlWebOk(String _contentsURL);
		public void onResultMakeUrlStreamOk(String _contentsURL);
		public void onResultMakeUrlError();
		public void onResultMakeUrlStop();
		public void onResultDownloadPercent(int _percent);
		public void onResultSDCardUnAvailable();
	}
}
