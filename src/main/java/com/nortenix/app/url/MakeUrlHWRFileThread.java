/*
 * Streams one URL into a local file with OkHttp, judging completion and progress by a byte count
 * supplied by the caller, and reports the result to a listener. run() enqueues an asynchronous
 * call tagged with this object. On a successful response, the callback checks free storage and
 * hands the open body stream to MakeUrlFileTask, which copies it in 4096-byte chunks. The
 * callbacks, the task and cancel() share isStop, isSuccess and the progress fields, and each
 * outcome reaches the listener as an empty message to mHandler.
 */
package com.nortenix.app.url;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nortenix.app.Common.Define;
import com.nortenix.app.stream.StreamDefine;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MakeUrlHWRFileThread extends Thread {
	
	final byte HANDLER_MESSAGE_COMPLETE  		    = 0x00;
	final byte HANDLER_MESSAGE_ERROR    			= 0x01;
	final byte HANDLER_MESSAGE_STOP    			    = 0x02;
	final byte HANDLER_MESSAGE_CONTINUE  		    = 0x03;
	final byte HANDLER_MESSAGE_SDCARD_UNAVAILABLE   = 0x04;
	
    OkHttpClient client = null;
	Context mContext;
	
	InputStream makeInStream = null;
	FileOutputStream makeOutStream = null;
	
	
	String fileURL = null;
	String outFilePath = null;
	
	/**
	 * Expected size from the caller. It drives the storage check, the percent and the end of the
	 * copy loop, since the response's own length is never read.
	 */
	long totalLength = 0;
	int downloadLength = 0;
	int savePercent = 0;
	int downloadPercent = 0;
	boolean isSuccess = false;
	boolean isStop = false;

	MakeUrlFileTask makeUrlFileTask;
	

	/**
	 * Bound to the Looper of the constructing thread, so the listener is called there. With no
	 * default case, unknown codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
	    		case HANDLER_MESSAGE_COMPLETE :
						if (mDataListener != null) {
							mDataListener.onResultMakeUrlOk();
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
    		}
    	}
	};
	
	public MakeUrlHWRFileThread(Context _con, long _totalLength, String _fileURL, String _outFilePath){
		mContext = _con;
		
		totalLength = _totalLength;
		fileURL = _fileURL;
		outFilePath = _outFilePath;
		
		downloadLength = 0;
		savePercent = 0;
		downloadPercent = 0;
		isStop = false;
    	
    	// Any existing file at outFilePath is deleted first; an exception is logged and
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
		if(Define.isProxy){
			StreamDefine.setProxyAuthenticator();
		}
		
		// A new client is made for each run; cancel() uses it to cancel by tag and then drops it.
		client = new OkHttpClient();
		
		Request request = new Request.Builder()
		      .url(fileURL)
		      .tag(this)
		      .build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				  Log.e("error", "MakeUrlFileThread onFailure~" + e);
				  // cancel() sets isStop before cancelling, so a failure caused by the cancel
				  // reports STOP instead of ERROR.
				  mHandler.sendEmptyMessage(isStop ? HANDLER_MESSAGE_STOP : HANDLER_MESSAGE_ERROR);
			}
			
			@Override
			public void onResponse(Response response) throws IOException {
				if (response != null && response.isSuccessful()) {
					try {
							// require free storage space in proportion to the expected size
							if(Define.getSDCardAvailable() < ((totalLength/1000)/100) * 2){
								mHandler.sendEmptyMessage(HANDLER_MESSAGE_SDCARD_UNAVAILABLE);
								response.body().close();
							}else{
								// The body stream is live network data, read by the task off this
								// callback. Each path of doInBackground closes it.
								makeInStream = response.body().byteStream();
								makeOutStream = new FileOutputStream(new File(outFilePath));
								
								makeUrlFileTask = new MakeUrlFileTask();
								makeUrlFileTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
							}
						
					} catch (Exception e) {
						Log.e("error", "MakeUrlFileThread onResponse Exception : " + e);
						mHandler.sendEmptyMessage(HANDLER_MESSAGE_ERROR);
						response.body().close();
					}
			    } else {
			    	// A missing or unsuccessful response reports ERROR and closes the body when
			    	// there is one.
			    	Log.e("error", "MakeUrlFileThread onResponse fail~");
			    	mHandler.sendEmptyMessage(HANDLER_MESSAGE_ERROR);
			    	if (response != null) {
			    		response.body().close();
			    	}
			    }
			}
		});
	}
	
	/**
	 * isStop is set first so that both onFailure and the copy loop see it. client is null before
	 * run() or after an earlier cancel, and then only the flag is set.
	 */
	public void cancel(){
		isStop = true;
		if(client != null){
			client.cancel(this);
			client = null;
		}
	}
	
	class MakeUrlFileTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			// isStop is not reset here, so a cancel issued before the task starts still stops it
			// on the first chunk read.
			isSuccess = false;
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				int len;
				byte[] buffer = new byte[4096];
				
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
							
						// The loop ends as soon as written bytes reach the caller's totalLength;
						// the last chunk is written whole. If the stream ends earlier, isSuccess
						// stays false and the result is ERROR.
						if(downloadLength >= totalLength){
							isSuccess = true;
							break;
						}
						
						// Progress is always computed here and posted each time the percent rises
						// by 5 or more points, for example from 0 to 5, then from 5 to 10.
						downloadPercent = (int) (((float)downloadLength / (float)totalLength) * 100);
						if(downloadPercent - savePercent > 4){ 
							isSuccess = false;
							savePercent = downloadPercent;
							publishProgress();
						}
					}
				}
				
				// Both streams are closed on every normal exit, including the stop path, where
				// they were already closed inside the loop.
				if (makeOutStream != null){
					makeOutStream.close();
				}
				if (makeInStream != null){
					makeInStream.close();
				}
			} catch (Exception e) {
				Log.e("error", "makeUrlFile Exception : " + e);
				try {
					if (makeOutStream != null){
						makeOutStream.close();
					}
				} catch (IOException ignored) {
				}
				try {
					if (makeInStream != null){
						makeInStream.close();
					}
				} catch (IOException ignored) {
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
		public void onResultMakeUrlOk();
		public void onResultMakeUrlError();
		public void onResultMakeUrlStop();
		public void onResultDownloadPercent(int _percent);
		public void onResultSDCardUnAvailable();
	}
}
