package lib.ui.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * In-layout soft keyboard (@id/keyboardView) used while Define.isChromeEmulator is set. Screens
 * give it a Keyboard built from R.xml.keyboard, keyboard_search or keyboard_num and a
 * BasicOnKeyboardActionListener, which reads and toggles the shift state.
 */
public class CustomKeyboard extends KeyboardView {

	// Shift key code handled by BasicOnKeyboardActionListener (not Keyboard.KEYCODE_SHIFT).
	static final int KEYCODE_SHIFT_TOGGLE = 175;

	public CustomKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Besides the base shift state (which upper-cases the short key labels), the 175 shift key is
	 * drawn "on" while shift is set, because the base class only tracks keys with code -1.
	 */
	@Override
	public boolean setShifted(boolean shifted) {
		Keyboard keyboard = getKeyboard();
		if (keyboard != null) {
			for (Keyboard.Key key : keyboard.getKeys()) {
				if (key.codes != null && key.codes.length > 0 && key.codes[0] == KEYCODE_SHIFT_TOGGLE) {
					key.on = shifted;
				}
			}
		}
		// The base call redraws all keys when the state changes.
		return super.setShifted(shifted);
	}
}
