/*
 * Sends an invitation-mail request for a meeting to a list of addresses through
 * MailSendParserThread and relays the boolean result or the error text to the caller's listener.
 * The request is built and the worker started inside the constructor, so setOnDataListener is
 * called after the worker is already running; onDataListener is only read when a callback fires.
 */
package com.nortenix.app.stream.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.php.MailSendParserThread;
import com.nortenix.app.stream.StreamDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebMailSendApi {

	Context mContext;
	
	String meetingCode = "";
	List<String> mailList = new ArrayList<String>();
	String country = "0";
	
	MailSendParserThread threadControl = null;
	
	@SuppressLint("DefaultLocale") public WebMailSendApi(Context _con, String _meetingCode, List<String> _mailList, int _country){
		
		mContext = _con;
		meetingCode = _meetingCode;
		// Copies the caller's elements into this object's own list, so later changes to _mailList
		// do not change the request; a null list throws.
		mailList.addAll(_mailList);
		country = String.valueOf(_country);
		
		initParserData();
	}
	
		
	
	@SuppressLint("DefaultLocale") 
	private void initParserData() {
		
		Log.e("webapi", "meetingCode==>" + meetingCode);
		
		String query = "";
		
		String createDate = BaseCom.GetCurrentTime();
		// addresses are joined with ';'
		String mailAddress = "";
		// The separator is skipped after the last entry: ["a@x", "b@y"] gives "a@x;b@y", one
		// address gives just that address, and an empty list gives "".
		for(int i = 0; i < mailList.size(); ++i)
		{
			String address = mailList.get(i);
			if(i ==(mailList.size() - 1))
				mailAddress = mailAddress + address;
			else
				mailAddress += address + ";";
		}
	
	// Uri.encode percent-encodes the joined list, separators included, so "a@x;b@y" is sent as
	// "a%40x%3Bb%40y"; the date goes through StringToStringUTF8 instead.
	query = String.format(Locale.US, "https://mailhost.example/mintWeb/mail/invitemail2.php?grupid=%s&list=%s&lg=%s&dt=%s",
			meetingCode, Uri.encode(mailAddress), country, StreamDefine.StringToStringUTF8(createDate)); 
				
			

		
		
		Log.e("query", "query==>" + query);
		threadControl = new MailSendParserThread(mContext, query);
		threadControl.start();
		
		threadControl.setOnDataListener( new MailSendParserThread.OnDataListener() {
			@Override public void onResultParserResult(boolean _isRtn) {
				if (onDataListener != null) {
					onDataListener.onResultParserResult(_isRtn);
				}
				// Clearing the reference after forwarding lets the finished worker be collected;
				// the error path does the same.
				threadControl = null;
			}
			@Override public void onResultError(String result) {
				Log.e("webapi", "WebMailSendApi onResultError result==>" + result);
				if (onDataListener != null) {
					onDataListener.onResultError(result);
				}
				threadControl = null;
			}
		});
	}
	
	private OnDataListener onDataListener = null;
	public interface OnDataListener {
		public void onResultParserResult(boolean _isRtn);
		public void onResultError(String _result);
	}
	public void setOnDataListener(OnDataListener _onDataListener) {
		onDataListener = _onDataListener;
	}
	
}
