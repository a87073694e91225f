/*
 * EditText for names that filters input through Define.filterName, caps it at 20 characters, and
 * reports focus changes and a back press to one listener.
 */
package com.nortenix.app.PNFCommon;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.nortenix.app.Common.Define;

public class NameEditText	extends EditText 
{
	public int Text_MaxLine = 0;
	
	public interface OnDataListener 
	{
		public void onResult(boolean Focus);
		public void onResult(int Index);
	}	    

	private OnDataListener onDataListener = null;	    
	
	public NameEditText(final Context con)
	{
		super(con);
		OnInit(con);
	}
		
	public NameEditText(final Context con, AttributeSet a_attributeSet)
	{
		super(con, a_attributeSet);
		OnInit(con);
	}
	
		
	public void OnInit(final Context con)
	{
		// LengthFilter(20) rejects typing once 20 characters are present and cuts pasted text to
		// fit.
		setFilters(new InputFilter[]{ Define.filterName, new InputFilter.LengthFilter(20)});
		
		this.setOnFocusChangeListener(new OnFocusChangeListener() {

			
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				
				if (onDataListener != null)
					 onDataListener.onResult( hasFocus );
			}
			
		}); 
		
	}
	
	/**
	 * Counts how many lines fit in a height, plus one. Example: Hei 100 and lineHei 30 give 3 + 1
	 * = 4. A lineHei of 0 throws ArithmeticException.
	 */
	public void SetTextInit( int Hei, int lineHei ){
		Text_MaxLine = (Hei / lineHei) + 1;
	}

	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		boolean ret = true;
		// KEYCODE_BACK 이벤트 가로채기
		
		if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_BACK) 
		{
			// A back press down is reported as onResult(1) and consumed; its release goes to
			// normal handling.
			if (onDataListener != null)
				 onDataListener.onResult( 1 );
		} 
		else 
		{
			ret = super.onKeyPreIme(keyCode, event);	
		}
		
		return ret;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean res = super.onKeyDown(keyCode, event);
		return res;
	}

	public void setOnDataListener(OnDataListener onListener)
	{
			onDataListener = onListener;
	}
}
