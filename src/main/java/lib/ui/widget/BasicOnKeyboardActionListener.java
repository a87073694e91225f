/*
 * Connects a CustomKeyboard to an ExEditText in an Activity. onText writes typed text straight
 * into the field at the cursor, using the keyboard's shift state and the field's length limit.
 * onKey turns the backspace, space and enter codes into key-down events sent through the activity.
 * It maps codes 3 and 6 to the search and done editor actions, and it toggles shift on the
 * keyboard view.
 */
package lib.ui.widget;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.nortenix.app.PNFCommon.ExEditText;

public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener{
	
	Activity mTargetActivity;
	
	ExEditText editText;
	
	CustomKeyboard displayKeyboardView;
	
	/**
	 * Taken from the field's LengthFilter in the constructor; it stays 0 when there is none.
	 */
	int maxLength = 0;
	
	public BasicOnKeyboardActionListener(Activity targetActivity, ExEditText _editText, CustomKeyboard _displayKeyboardView)
	{
		mTargetActivity = targetActivity;
		editText = _editText;
		displayKeyboardView = _displayKeyboardView;
		
		InputFilter[] arrayFilters = editText.getFilters();
		// The filters are read only once, here. If there are several LengthFilters, the last one
		// wins, and filters set on the field later are not seen.
		for (int i = 0; i < arrayFilters.length; i++) {
			InputFilter filter = arrayFilters[i];
			
			if (filter instanceof InputFilter.LengthFilter) {
				InputFilter.LengthFilter mLengthFilter = (InputFilter.LengthFilter) filter;
				maxLength = mLengthFilter.getMax();
			}
		}
		
	}
	@Override
	public void swipeUp() {
		
	}

	@Override
	public void swipeRight() {
		
	}

	@Override
	public void swipeLeft() {
		
	}

	@Override
	public void swipeDown() {
		
	}

	@Override
	public void onText(CharSequence text) {
		// if displayKeyboardView has shift, change to UpperCase
		if (displayKeyboardView.isShifted()) {
			// Shift changes the whole inserted string, not just its first letter.
			text = text.toString().toUpperCase();
		}
		// An empty field also counts as fully selected, because start 0 and end 0 equal the length
		// 0, so the first text typed replaces it outright and skips the length check.
		if (isSelectAll()) { // text Selected
			editText.setText(text);
			editText.setSelection(editText.getText().length());
		} else {
			// Insertion stops only when the length equals maxLength exactly. Example: for "abc"
			// with the cursor at 1, typing "X" gives "aXbc" and moves the cursor to 2.
			if(editText.getText().toString().length()!=maxLength) {
				// Uses the selection end, so a partial selection is kept and the text goes in
				// after it.
				int cursorPosition = editText.getSelectionEnd(); 
				String preText = editText.getText().toString().substring(0, cursorPosition);
				String postText = editText.getText().toString()
						.substring(cursorPosition);
				
				editText.setText(preText + text + postText);
				// The cursor moves past the inserted text, kept within the stored text.
				editText.setSelection(Math.min(cursorPosition + text.length(),
						editText.getText().length()));
				}

		}
	}

	@Override
	public void onRelease(int primaryCode) {
		
	}

	@Override
	public void onPress(int primaryCode) {
		
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {

		Log.e("1030", "BasicOnKeyboardActionListener onKey~~");
		Log.e("1030", "BasicOnKeyboardActionListener primaryCode==>"
				+ primaryCode);
		
		switch (primaryCode) {
				case 67: // backspace
					long eventTime = System.currentTimeMillis();
					// Only an ACTION_DOWN event is sent; no matching key-up follows.
					KeyEvent event = new KeyEvent(
							eventTime,
							eventTime,
							KeyEvent.ACTION_DOWN,
							primaryCode, 0, 0, 0, 0,
							KeyEvent.FLAG_SOFT_KEYBOARD
									| KeyEvent.FLAG_KEEP_TOUCH_MODE);
					mTargetActivity.dispatchKeyEvent(event);
					break;
				case 62: // spaceBar
					long eventTime3 = System.currentTimeMillis();
					KeyEvent event3 = new KeyEvent(
							eventTime3,
							eventTime3,
							KeyEvent.ACTION_DOWN,
							primaryCode, 0, 0, 0, 0,
							KeyEvent.FLAG_SOFT_KEYBOARD
									| KeyEvent.FLAG_KEEP_TOUCH_MODE);
					mTargetActivity.dispatchKeyEvent(event3);
					break;
				case 66: // enter
					long eventTime4 = System.currentTimeMillis();
					
					KeyEvent event4 = new KeyEvent(
							eventTime4,
							eventTime4,
							KeyEvent.ACTION_DOWN,
							primaryCode, 0, 0, 0, 0,
							KeyEvent.FLAG_SOFT_KEYBOARD
									| KeyEvent.FLAG_KEEP_TOUCH_MODE);
					
					mTargetActivity.dispatchKeyEvent(event4);
					
					break;
				case 3:
					editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
					break;
				case 6:
					editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
					break;
				case CustomKeyboard.KEYCODE_SHIFT_TOGGLE: // shift Key
					if (displayKeyboardView.isShifted()) {
						displayKeyboardView.setShifted(false);
					} else {
						displayKeyboardView.setShifted(true);
					}
					break;

				default:
				break;
		}

	}
	
	// text selection check
	boolean isSelectAll() {
		return (editText.getSelectionStart() == 0 && editText
				.getSelectionEnd() == editText.getText().length());

	}


}
