/*
 * EditText that forwards focus changes, keyboard action keys, text edits and the back key to one
 * OnDataListener. Each callback checks the listener for null, so the field works with none set.
 * Key and focus events are also written to the error log.
 */
package com.nortenix.app.PNFCommon;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class ExEditText	extends EditText 
{
	public interface OnDataListener 
	{
		public void onResultAfterTextChanged(Editable s);
		public void onResultBeforeTextChanged(CharSequence s, int Index, int f1, int f2);
		public void onResultTextChanged(CharSequence s, int Index, int f1, int f2);
		public void onResultBackPressed();
		public void onResultFocus(boolean hasFocus);
		public void onResultDonePressed();
		public void onResultSearchPressed();
		public void onResultNextPressed();
	}	    

	private OnDataListener onDataListener = null;	    
	
	public ExEditText(final Context con)
	{
		super(con);
		OnInit(con);
	}
		
	public ExEditText(final Context con, AttributeSet a_attributeSet)
	{
		super(con, a_attributeSet);
		OnInit(con);
	}
	
		
	public void OnInit(final Context con)
	{
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, final boolean hasFocus) {
				Log.e("1030", "ExEditText setOnFocusChangeListener Focus==>" + hasFocus);

				if (onDataListener != null)
					 onDataListener.onResultFocus( hasFocus );
			}
		}); 
		
		this.setOnEditorActionListener(new OnEditorActionListener() 
		{				     

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{

		     	Log.e("1030", "ExEditText setOnEditorActionListener~~");

                Log.e("1030", "ExEditText actionId==>" + actionId);
		        boolean returnValue = true;
		        // GO is reported through onResultDonePressed, the same as DONE.
		        if(actionId == EditorInfo.IME_ACTION_DONE ) {
					if (onDataListener != null)
						onDataListener.onResultDonePressed();
		        } else if(actionId == EditorInfo.IME_ACTION_GO ) {
					if (onDataListener != null)
						onDataListener.onResultDonePressed();
		        } else if(actionId == EditorInfo.IME_ACTION_SEARCH ) {
					if (onDataListener != null)
						onDataListener.onResultSearchPressed();
		        } else if(actionId == EditorInfo.IME_ACTION_NEXT ) {
					if (onDataListener != null)
						onDataListener.onResultNextPressed();
		        } else {
		            // Returning false for any other action lets the widget run its default
		            // handling.
		            returnValue = false;
		        }
		        return returnValue;
			}
		});		

		addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				Log.e("1030", "ExEditText onTextChanged~~");
				if (onDataListener != null){
					onDataListener.onResultTextChanged(cs, start, before, count);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (onDataListener != null)
					onDataListener.onResultAfterTextChanged(s);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (onDataListener != null)
					onDataListener.onResultBeforeTextChanged(s, start, count, after);
			}
					
		});

		setOnKeyListener(new OnKeyListener() 
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				Log.e("1030", "ExEditText onKey~~");
				// Returning false never consumes a key, so typing still reaches the field.
				return false;
			}
			
		});		
	}

	/**
	 * Handles the back key before the soft keyboard sees it. Only the back key's press down is
	 * reported and consumed by returning true; its release and every other key go to the normal
	 * handling.
	 */
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		boolean ret = true;
 		Log.e("1030", "ExEditText onKeyPreIme~~");   	    
		Log.e("1030", "ExEditText keyCode==>"+keyCode);   	    
		
		// KEYCODE_BACK 이벤트 가로채기
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (onDataListener != null)
				 onDataListener.onResultBackPressed();
		} else {
			ret = super.onKeyPreIme(keyCode, event);	
		}
		
		return ret;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	public void setOnDataListener(OnDataListener onListener)
	{
			onDataListener = onListener;
	}
}
