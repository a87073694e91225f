/*
 * Runs a text entry screen where the user types a message and picks bold, italic, underline, one
 * of seven colors, one of seven sizes and an alignment, then hands the result back to the caller.
 * The style state lives in plain fields. onCreate loads it from the "TextData" preferences, the
 * set* methods push it to the edit text and to the button selection states, and it is saved again
 * on completion. Button clicks arrive through View handlers that parse the view tag and forward to
 * int overloads, each guarded by isNotActivate. On done, the text is rendered to a PNG through
 * Define and BizCom, and the image path, the text, the style values and the caller's StartX/StartY
 * are returned through finishActivityAnim.
 */
package com.nortenix.app.subview.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.PNFCommon.ExEditText;
import com.nortenix.app.PNFCommon.ExEditText.OnDataListener;
import com.nortenix.app.progress.LoadingProgressView;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import lib.ui.widget.BasicOnKeyboardActionListener;
import lib.ui.widget.CustomKeyboard;

public class TextViewActivity extends Activity {
	/**
	 * Shared manager: this activity is registered in activityInitData and removed in onDestroy.
	 */
	private PNFActivityManager am = PNFActivityManager.getInstance();
	LoadingProgressView mProgressView = null;

	//Menu Button
	LinearLayout textViewMainLayer;
	FrameLayout textViewFontBoldLayer;
	FrameLayout textViewFontItalicLayer;
	FrameLayout textViewFontUnderlineLayer;	
	/**
	 * Three alignment buttons found by resource name. Index 0 is left, 1 is center and 2 is right,
	 * the same order as the tags handled by setTextAlign(int).
	 */
	ImageView[] menuAlginTypeBtn = new ImageView[3];
	
	LinearLayout textViewSubColorLayer;
	/**
	 * Seven color swatches. Index i matches Text_Color_Id[i] and the tag passed to
	 * textViewColorBtnClicked.
	 */
	ImageView[] textViewColorBtn = new ImageView[7];
	FrameLayout textViewColorLayer;	
	ImageView textViewColorImg;
	
	LinearLayout textViewSubSizeLayer;
	/**
	 * Seven size labels. Index i matches Text_Thick_Id[i] and the tag passed to
	 * textViewThickBtnClicked.
	 */
	TextView[] textViewThickText = new TextView[7];
	FrameLayout textViewSizeLayer;	
	TextView textViewSizeText;
	
	ExEditText textMsgEditText;
	ScrollView textViewScrollView;	
	
	
	//keyboard
	FrameLayout keyboardMainLayer;
	CustomKeyboard keyboardView = null;	
	/**
	 * Offset from the touch point to the floating keyboard's top-left corner while a drag is in
	 * progress, and null when no drag is active.
	 */
	PointF keyboardTouchMarginPoint = null;
		
	
	/**
	 * These are the values stored in textAlign and saved to preferences. Their order is left,
	 * right, center, which differs from the left, center, right order of the button tags
	 * translated in setTextAlign(int).
	 */
	final byte TEXT_ALIGN_LEFT		= 0;
	final byte TEXT_ALIGN_RIGHT	= TEXT_ALIGN_LEFT+1;
	final byte TEXT_ALIGN_CENTER	= TEXT_ALIGN_RIGHT+1;	
		
	/**
	 * Position supplied by the caller in the intent extras and handed back unchanged in the result
	 * intent.
	 */
	float StartX = 0;
	float StartY = 0;	
	
	boolean isFontBold = false;
	boolean isFontItalic = false;
	boolean isFontUnderline = false;
	/**
	 * These defaults match the fallbacks used in loadTextData.
	 */
	int textColor = 0xff202020;
	int textSize = 24;
	int textAlign = TEXT_ALIGN_LEFT;
		
	/**
	 * Filled in activityInitData as lookup tables from a swatch or label index to a color value or
	 * an sp size.
	 */
	Integer Text_Color_Id[] = null;
	Integer Text_Thick_Id[] = null;
	
	
	//activity process
	@Override
	protected void onResume() {
		super.onResume();
		BizCom.onResumeMsg(getApplicationContext());
	}
	@Override
	protected void onPause() {
		super.onPause();		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	//destory
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set so that the delayed focus runnable posted in activityInitData does nothing once the
		// activity is destroyed.
		isDestroy = true;
		stopLoadingProgress(mProgressView);
		this.am.removeActivity(this);
	}
	//background
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// When the user leaves via home or a task switch, the keyboard is hidden and the edit text
		// is made non-focusable.
		HideKeyboard();
		initEditTextFocus();
	}
	/**
	 * Stays true until the first window focus change. While it is true, isNotActivate blocks every
	 * button and back press is ignored.
	 */
	boolean isFirstActivitFocus = true;
	boolean isHasFocus = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// Tracked so that back press acts only while the window has focus.
		isHasFocus = hasFocus;
		if(isFirstActivitFocus)
			isFirstActivitFocus = false;
	}
	@Override
	public void onBackPressed() {
		// Back press is ignored while a started activity is open, a popup animation runs, the
		// window lacks focus, or before the first focus change. Otherwise it cancels the screen
		// with RESULT_CANCELED.
		if(!isStartActivity && !isAnimation && isHasFocus && !isFirstActivitFocus) {
			HideKeyboard();
			initEditTextFocus();
			finishActivityAnim(Activity.RESULT_CANCELED, null);
		}
	}		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		switch (keyCode) { 
			// The menu key is consumed and does nothing.
			case KeyEvent.KEYCODE_MENU:
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears the flag set by startActivityForResultAnim, which re-enables the buttons. The
		// request code and result data are not used.
		isStartActivity = false;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}			
	
	//init
	int showActivityMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
		    // The activity is being re-created; close it instead of restoring.
		    finish();
		} else {
			activityInitData();
		}
	}
	void activityInitData(){
		Define.setDisplayOrientation(this, 1);		
		am.addActivity(this);
		Intent intent = getIntent();		
		//activty animation mode		
		showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);
		
		StartX = Define.getFloatExtras(intent, "StartX", 0f);
		StartY = Define.getFloatExtras(intent, "StartY", 0f);		
		
		setContentView(R.layout.subview_textview);
		textViewScrollView = (ScrollView)findViewById(R.id.textViewScrollView);
		textViewMainLayer = (LinearLayout)findViewById(R.id.textViewMainLayer);
		textViewFontBoldLayer = (FrameLayout)findViewById(R.id.textViewFontBoldLayer);
		textViewFontItalicLayer = (FrameLayout)findViewById(R.id.textViewFontItalicLayer);
		textViewFontUnderlineLayer = (FrameLayout)findViewById(R.id.textViewFontUnderlineLayer);
		// Views are looked up by a composed name; for example, i = 0 gives "menuAlignType1Btn".
		// Layout ids must therefore follow this pattern with suffixes 1 to 3.
		for(int i = 0; i < menuAlginTypeBtn.length; i++){
			String imgStr = "menuAlignType" + (i+1) + "Btn";
			menuAlginTypeBtn[i] = (ImageView)findViewById(Define.ResourcesIdNameToId(getApplicationContext(),  imgStr));
		}
		
		textViewSubColorLayer = (LinearLayout)findViewById(R.id.textViewSubColorLayer);	
		for(int i = 0; i < textViewColorBtn.length; i++){
			String imgStr = "textViewColor" + (i+1) + "Btn";
			textViewColorBtn[i] = (ImageView)findViewById(Define.ResourcesIdNameToId(getApplicationContext(),  imgStr));
		}
		textViewColorLayer = (FrameLayout)findViewById(R.id.textViewColorLayer);
		textViewColorImg = (ImageView)findViewById(R.id.textViewColorImg);
		
		textViewSubSizeLayer = (LinearLayout)findViewById(R.id.textViewSubSizeLayer);
		for(int i = 0; i < textViewColorBtn.length; i++){
			// Resolves "textViewThick1Btn" through "textViewThick7Btn" into the seven size labels.
			String imgStr = "textViewThick" + (i+1) + "Btn";
			textViewThickText[i] = (TextView)findViewById(Define.ResourcesIdNameToId(getApplicationContext(),  imgStr));
		}				
		textViewSizeLayer = (FrameLayout)findViewById(R.id.textViewSizeLayer);
		textViewSizeText = (TextView)findViewById(R.id.textViewSizeText);	
		textMsgEditText = (ExEditText)findViewById(R.id.textMsgEditText);
		
		//keyboard
		keyboardMainLayer = (FrameLayout)findViewById(R.id.keyboardMainLayer);				
		keyboardView = (CustomKeyboard)findViewById(R.id.keyboardView);
		
		// Main panel width is half the display width on the emulator path and three quarters
		// otherwise. The integer division happens first, so a width of 1080 gives (1080/4)*3 =
		// 810.
		if(Define.isChromeEmulator){
			LayoutParams mParam = new LayoutParams(BizCom.iDisGetWidth / 2, LayoutParams.WRAP_CONTENT);		
			mParam.gravity = Gravity.CENTER;
			textViewMainLayer.setLayoutParams(mParam);
		}else{
			LayoutParams mParam = new LayoutParams((BizCom.iDisGetWidth/4)*3,  LayoutParams.WRAP_CONTENT);		
			mParam.gravity = Gravity.CENTER;
			textViewMainLayer.setLayoutParams(mParam);
		}
		
		// Both popups start hidden. animationShowPopMenu makes them visible and closePopupMenu
		// hides them again.
		textViewSubColorLayer.setVisibility(View.GONE);
		textViewSubSizeLayer.setVisibility(View.GONE);
		Text_Color_Id = new Integer[7];
		Text_Color_Id[0] = getResources().getColor(R.color.text_color_1);
		Text_Color_Id[1] = getResources().getColor(R.color.text_color_2);
		Text_Color_Id[2] = getResources().getColor(R.color.text_color_3);
		Text_Color_Id[3] = getResources().getColor(R.color.text_color_4);
		Text_Color_Id[4] = getResources().getColor(R.color.text_color_5);
		Text_Color_Id[5] = getResources().getColor(R.color.text_color_6);
		Text_Color_Id[6] = getResources().getColor(R.color.text_color_7);
	
		// Sizes are in sp, from 16 to 40 in steps of 4. setTextThick matches textSize against
		// these values exactly.
		Text_Thick_Id = new Integer[7];
		Text_Thick_Id[0] = 16;
		Text_Thick_Id[1] = 20;
		Text_Thick_Id[2] = 24;
		Text_Thick_Id[3] = 28;
		Text_Thick_Id[4] = 32;
		Text_Thick_Id[5] = 36;
		Text_Thick_Id[6] = 40;
		
		// loadTextData must run first, because each setter after it reads the fields it fills.
		loadTextData();
		setTextThick();
		setTextColor();
		setTextFont();		
		initTextAlign();
		setDataListener();
		
		// Focus and the keyboard are requested 500 ms later. The isDestroy check covers the
		// activity being destroyed within that delay.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				if(!isDestroy) {
					// setFocusableInTouchMode(true) also makes the view focusable again, undoing
					// initEditTextFocus.
					textMsgEditText.setFocusableInTouchMode(true);
					textMsgEditText.requestFocus();
					ShowKeyboard();
				}
			}
		}, 500);		
	}
	@SuppressLint("ClickableViewAccessibility")
	void setDataListener() {
		// Only Done and Back from the edit text react. Both dismiss the keyboard and drop focus
		// while leaving the activity open.
		textMsgEditText.setOnDataListener(new OnDataListener(){
			@Override
			public void onResultFocus(boolean isFocus) {
			}

			@Override
			public void onResultTextChanged(CharSequence cs, int start,
					int before, int count) {
			}

			@Override
			public void onResultAfterTextChanged(Editable s) {
			}

			@Override
			public void onResultBeforeTextChanged(CharSequence s,
					int start, int count, int after) {
			}

			@Override
			public void onResultNextPressed() {
			}

			@Override
			public void onResultSearchPressed() {
			}

			@Override
			public void onResultDonePressed() {
				HideKeyboard();
				initEditTextFocus();
			}

			@Override
			public void onResultBackPressed() {			
				HideKeyboard();
				initEditTextFocus();
			}			
		});
	}
	void setTextThick(){
		int thick = 0;
		// Selects the label whose value equals textSize and deselects the rest. A stored size
		// outside the table leaves no label selected but is still applied to the edit text.
		for(int i = 0; i < Text_Thick_Id.length; i++){
			thick = Text_Thick_Id[i];
			if(textSize == thick){
				textViewThickText[i].setSelected(true);
			}else{
				textViewThickText[i].setSelected(false);
			}
		}
		textMsgEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textViewSizeText.setText(String.valueOf(textSize));
	}
	void setTextColor(){
		int color1 = 0;
		int color2 = 0;
		for(int i = 0; i < Text_Color_Id.length; i++){
			// Both sides go through Define.argbTorgb before comparing, so a match depends only on
			// what that helper keeps of each color.
			color1 = Define.argbTorgb(Text_Color_Id[i]);
			color2 = Define.argbTorgb(textColor);
			if(color1 == color2){
				textViewColorBtn[i].setSelected(true);
			}else{
				textViewColorBtn[i].setSelected(false);
			}
		}
		//edittext 변경
		textMsgEditText.setTextColor(textColor);
		//color img 변경
		Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_text_color);
		// The icon drawable acts as an alpha mask. The canvas is filled with the text color, then
		// the mask is drawn with DST_IN, which keeps the fill only where the mask is opaque. The
		// result is an icon shaped like the drawable, painted in the current color.
		if (maskBitmap.getWidth() > 0 && maskBitmap.getHeight() > 0) {
		    Bitmap bitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(),
		    	    Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(bitmap);
		    canvas.drawColor(textColor);
		    Paint paint = new Paint();
		    paint.setFilterBitmap(false);
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		    canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
		    textViewColorImg.setImageBitmap(bitmap);		    
		}
	}
	void setTextFont(){
		//edittext 변경
		if(isFontBold && isFontItalic){
			textMsgEditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		}else if(isFontBold){
			textMsgEditText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		}else if(isFontItalic){
			textMsgEditText.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);	
		}else{
			textMsgEditText.setTypeface(Typeface.DEFAULT);
		}
		//선택버튼 변경
		textViewFontBoldLayer.setSelected(isFontBold);
		textViewFontItalicLayer.setSelected(isFontItalic);
		textViewFontUnderlineLayer.setSelected(isFontUnderline);
	}
	void initEditTextFocus(){
		// Drops focusability. Showing the keyboard again needs setFocusableInTouchMode(true), as
		// done in the input-text branch and in the delayed runnable.
		textMsgEditText.setFocusable(false);
	}
	
	//menu button
	public void menuBtnClicked(View v){
		Define.viewClickedDelay(v);
		// The view tag must be an integer string, or parseInt throws.
		int btnTag = Integer.parseInt(v.getTag().toString());	
		menuBtnClicked(btnTag);
	}	
	public void menuBtnClicked(int btnTag){
		// Ignored while isNotActivate reports a blocking state. Tags are compared with resource
		// integers resolved on each call, and the first match wins.
		if(isNotActivate()) return;
		if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_FONT_BOLD)) {
			if(isShowKeyboard){
				HideKeyboard();
				initEditTextFocus();
			}
			closePopupMenu();
			// The style toggles hide the keyboard if it is shown, close any popup, flip their flag
			// and refresh the font and buttons.
			if(isFontBold){
				isFontBold = false;
				setTextFont();
			}else{
				isFontBold = true;
				setTextFont();
			}			
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_FONT_ITALIC)) {
			if(isShowKeyboard){
				HideKeyboard();
				initEditTextFocus();
			}
			closePopupMenu();
			if(isFontItalic){
				isFontItalic = false;
				setTextFont();
			}else{
				isFontItalic = true;
				setTextFont();
			}			
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_FONT_UNDERLINE)) {
			if(isShowKeyboard){
				HideKeyboard();
				initEditTextFocus();
			}
			closePopupMenu();
			if(isFontUnderline){
				isFontUnderline = false;
				textViewFontUnderlineLayer.setSelected(false);
			}else{
				isFontUnderline = true;
				textViewFontUnderlineLayer.setSelected(true);
			}
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_COLOR)) {
			// A second tap on an open popup slides it out, and the animation end calls
			// closePopupMenu to clear the selection and hide it. Opening a popup first closes the
			// other one, so at most one is shown.
			if(textViewColorLayer.isSelected()){
				animationClosePopMenu(textViewSubColorLayer, R.anim.text_sub_right_out);
			}else{
				if(isShowKeyboard){
					HideKeyboard();
					initEditTextFocus();
				}
				closePopupMenu();
				textViewColorLayer.setSelected(true);
				animationShowPopMenu(textViewSubColorLayer, R.anim.text_sub_left_in);				
			}			
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_SIZE)) {
			if(textViewSizeLayer.isSelected()){
				animationClosePopMenu(textViewSubSizeLayer, R.anim.text_sub_right_out);
			}else{
				if(isShowKeyboard){
					HideKeyboard();
					initEditTextFocus();
				}
				closePopupMenu();
				textViewSizeLayer.setSelected(true);
				animationShowPopMenu(textViewSubSizeLayer, R.anim.text_sub_left_in);				
			}
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_DROPDOWN)) {
			// dropdown button does nothing
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_INPUT_TEXT)) {
			closePopupMenu();
			// Reopens the keyboard if it is hidden, or if initEditTextFocus made the edit text
			// non-focusable.
			if(!isShowKeyboard || !textMsgEditText.isFocusable()){
				textMsgEditText.setFocusableInTouchMode(true);
				textMsgEditText.requestFocus();
				ShowKeyboard();
			}							
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_CANCEL)) {
			closePopupMenu();
			HideKeyboard();
			initEditTextFocus();
			finishActivityAnim(Activity.RESULT_CANCELED, null);
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_DONE)) {	
			textViewComplete();
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_BG)) {
			if(isShowKeyboard){
				HideKeyboard();
				initEditTextFocus();
			}
		} else if (btnTag == getResInt(R.integer.MENU_BUTTON_ID_TEXT_KEYBOARD_CLOSE)) {
			HideKeyboard();
			initEditTextFocus();
		} 		
	}	
	void textViewComplete() {
		closePopupMenu();
		HideKeyboard();
		initEditTextFocus();
		String txtImgPath = null;
		// The text is trimmed, so input made only of whitespace cancels the screen without saving
		// the style.
		String txtText = textMsgEditText.getText().toString().trim();
		if(Define.IsEmpty(txtText)){
			HideKeyboard();
			initEditTextFocus();
			finishActivityAnim(Activity.RESULT_CANCELED, null);
		}else{
	    	Bitmap bitmap = null;
	    	byte isFontStyle = 0;
			// Plain values are the Typeface constants NORMAL 0, BOLD 1, ITALIC 2 and BOLD_ITALIC
			// 3. Underline adds 0x80, which as a signed byte is -128, so bold with underline is
			// -128 + 1 = -127.
			if(isFontUnderline){
				// underline styles carry the high bit
				if(isFontBold && isFontItalic){
					isFontStyle = -125;
				}else if(isFontBold){
					isFontStyle = -127;
				}else if(isFontItalic){
					isFontStyle = -126;
				}else{
					isFontStyle = -128;
				}
			}else{
				if(isFontBold && isFontItalic){
					isFontStyle = Typeface.BOLD_ITALIC;
				}else if(isFontBold){
					isFontStyle = Typeface.BOLD;
				}else if(isFontItalic){
					isFontStyle = Typeface.ITALIC;
				}else{
					isFontStyle = Typeface.NORMAL;
				}
			}	
			bitmap = Define.TextViewToBitmap(getApplicationContext(), textSize, textColor, "DEFALUT", isFontStyle, txtText, textAlign, 6000);
			txtImgPath = BizCom.createCaptureImage_Png(bitmap);
			//textbox setting
			saveTextData();
			Intent intent = new Intent();		
			// The caller receives the image path plus every style value and the original
			// StartX/StartY.
			intent.putExtra("txtImgPath", txtImgPath);		
			intent.putExtra("txtText", txtText);		
			intent.putExtra("txtSize", textSize);		
			intent.putExtra("txtColor", textColor);		
			intent.putExtra("txtBold", isFontBold);	
			intent.putExtra("txtItalic", isFontItalic);
			intent.putExtra("txtUnderline",isFontUnderline);
			intent.putExtra("txtAlign",textAlign);		
			intent.putExtra("StartX", StartX);		
			intent.putExtra("StartY", StartY);
			finishActivityAnim(Activity.RESULT_OK, intent);
		}
	}
	
	//textAlign
	void initTextAlign(){
		// Applies the loaded textAlign directly through the constants, with no tag translation. It
		// sets both the edit text's frame gravity and its text gravity.
		LayoutParams params = (LayoutParams)textMsgEditText.getLayoutParams();
		switch (textAlign) {
			case TEXT_ALIGN_LEFT:
				params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				textMsgEditText.setLayoutParams(params);
				textMsgEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				break;
			case TEXT_ALIGN_RIGHT:
				params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
				textMsgEditText.setLayoutParams(params);
				textMsgEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				break;	
			case TEXT_ALIGN_CENTER:
				params.gravity = Gravity.CENTER;
				textMsgEditText.setLayoutParams(params);
				textMsgEditText.setGravity(Gravity.CENTER);
				break;	
			default:
				break;
		}		
		setTextAlign();
	}
	public void textModeAlignBtnClicked(View v) {
		if(isNotActivate()) return;
		Define.viewClickedDelay(v);
		int btnTag = Integer.parseInt(v.getTag().toString());	
		setTextAlign(btnTag);
	}
	/**
	 * Tags map as left 0, center 1 and right 2. Tag 1 (TEXT_ALIGN_RIGHT) therefore stores
	 * TEXT_ALIGN_CENTER, and tag 2 stores TEXT_ALIGN_RIGHT. The layout changes only when the value
	 * changes, but the buttons are refreshed in every case.
	 */
	void setTextAlign(int btnTag) {
		switch (btnTag) {
			case TEXT_ALIGN_LEFT:
				if(textAlign != TEXT_ALIGN_LEFT){
					textAlign = TEXT_ALIGN_LEFT;
					LayoutParams params = (LayoutParams)textMsgEditText.getLayoutParams();
					params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
					textMsgEditText.setLayoutParams(params);
					textMsgEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
				break;
			case TEXT_ALIGN_RIGHT:
				if(textAlign != TEXT_ALIGN_CENTER){
					textAlign = TEXT_ALIGN_CENTER;
					LayoutParams params = (LayoutParams)textMsgEditText.getLayoutParams();
					params.gravity = Gravity.CENTER;
					textMsgEditText.setLayoutParams(params);
					textMsgEditText.setGravity(Gravity.CENTER);
				}			
				break;
			case TEXT_ALIGN_CENTER:
				if(textAlign != TEXT_ALIGN_RIGHT){
					textAlign = TEXT_ALIGN_RIGHT;
					LayoutParams params = (LayoutParams)textMsgEditText.getLayoutParams();
					params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
					textMsgEditText.setLayoutParams(params);
					textMsgEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				}
				break;			
			default:
				break;
		}	
		setTextAlign();
	}
	/**
	 * Selects the button at the tag index for the current textAlign: index 1 for center and index
	 * 2 for right.
	 */
	void setTextAlign() {
		switch (textAlign) {
			case TEXT_ALIGN_LEFT:
				menuAlginTypeBtn[TEXT_ALIGN_LEFT].setSelected(true);
				menuAlginTypeBtn[TEXT_ALIGN_RIGHT].setSelected(false);
				menuAlginTypeBtn[TEXT_ALIGN_CENTER].setSelected(false);
				break;
			case TEXT_ALIGN_RIGHT:
				menuAlginTypeBtn[TEXT_ALIGN_CENTER].setSelected(true);
				menuAlginTypeBtn[TEXT_ALIGN_LEFT].setSelected(false);
				menuAlginTypeBtn[TEXT_ALIGN_RIGHT].setSelected(false);
				break;	
			case TEXT_ALIGN_CENTER:
				menuAlginTypeBtn[TEXT_ALIGN_RIGHT].setSelected(true);
				menuAlginTypeBtn[TEXT_ALIGN_LEFT].setSelected(false);
				menuAlginTypeBtn[TEXT_ALIGN_CENTER].setSelected(false);
				break;	
			default:
				break;
		}	
	}
	
	//textView
	public void textViewColorBtnClicked(View v){
		Define.viewClickedDelay(v);
		int btnTag= Integer.parseInt(v.getTag().toString());		
		textViewColorBtnClicked(btnTag);
	}
	public void textViewColorBtnClicked(int btnTag){	
		if(isNotActivate()) return;
		// The tag indexes Text_Color_Id directly, so it must be 0 to 6.
		textColor = Text_Color_Id[btnTag];
		setTextColor();
		closePopupMenu();
	}
	public void textViewThickBtnClicked(View v){
		Define.viewClickedDelay(v);
		int btnTag= Integer.parseInt(v.getTag().toString());		
		textViewThickBtnClicked(btnTag);
	}
	public void textViewThickBtnClicked(int btnTag){
		if(isNotActivate()) return;
		// The tag indexes Text_Thick_Id directly, so it must be 0 to 6.
		textSize = Text_Thick_Id[btnTag];
		setTextThick();
		closePopupMenu();
	}	
	
	//textbox setting
	public void saveTextData(){
		// Uses the private "TextData" file. commit writes synchronously, before the result is
		// returned.
		SharedPreferences pref = getSharedPreferences("TextData", Activity.MODE_PRIVATE);
		SharedPreferences.Editor ePref = pref.edit();
		ePref.putBoolean("isFontBold", isFontBold);
		ePref.putBoolean("isFontItalic", isFontItalic);
		ePref.putBoolean("isFontUnderline", isFontUnderline);
		ePref.putInt("textColor", textColor);
		ePref.putInt("textSize", textSize);
		ePref.putInt("textAlign", textAlign);
		ePref.commit();		
	}
	public void loadTextData(){
		SharedPreferences pref = getSharedPreferences("TextData", Activity.MODE_PRIVATE);
		isFontBold = pref.getBoolean("isFontBold", false);
		isFontItalic = pref.getBoolean("isFontItalic", false);
		isFontUnderline = pref.getBoolean("isFontUnderline", false);
		textColor = pref.getInt("textColor", 0xff202020);
		textSize = pref.getInt("textSize", 24);	
		textAlign = pref.getInt("textAlign", TEXT_ALIGN_LEFT);
	}	
	
	/**
	 * Each step acts only if the popup is still selected or visible, so repeated calls have no
	 * further effect.
	 */
	void closePopupMenu(){
		if(textViewColorLayer.isSelected()){
			textViewColorLayer.setSelected(false);
		}
		if(textViewSubColorLayer.getVisibility() == View.VISIBLE){
			textViewSubColorLayer.setVisibility(View.GONE);
		}
		if(textViewSizeLayer.isSelected()){
			textViewSizeLayer.setSelected(false);
		}
		if(textViewSubSizeLayer.getVisibility() == View.VISIBLE){
			textViewSubSizeLayer.setVisibility(View.GONE);
		}		
	}
	
	boolean isAnimation = false;
	void animationShowPopMenu(View view, int animID){
		// isAnimation blocks buttons and back press through isNotActivate and onBackPressed until
		// onAnimationEnd clears it.
		isAnimation = true;
		view.setVisibility(View.VISIBLE);
		Animation  animation = AnimationUtils.loadAnimation(this, animID);
		view.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {	}			
			@Override
			public void onAnimationRepeat(Animation animation) {}			
			@Override
			public void onAnimationEnd(Animation animation) {
				isAnimation = false;				
			}
		});
	}
	/**
	 * The view stays visible during the slide-out. closePopupMenu runs at the end, hiding it and
	 * clearing both selections.
	 */
	void animationClosePopMenu(final View view, int animID){
		isAnimation = true;
		Animation  animation = AnimationUtils.loadAnimation(this, animID);
		view.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {				
					}							
					@Override
					public void onAnimationRepeat(Animation animation) {}		
					@Override
					public void onAnimationEnd(Animation animation) {
						isAnimation = false;
						closePopupMenu();
					}
				});
	}

	//keyboard
	boolean isShowKeyboard = false;
	/**
	 * Does nothing if isShowKeyboard is already set. The emulator path shows and positions a
	 * floating CustomKeyboard whose keys are routed to textMsgEditText. The other path toggles the
	 * system soft input.
	 */
	public void ShowKeyboard(){
		if(!isShowKeyboard){
			if (Define.isChromeEmulator) {				
				isShowKeyboard = true;
				keyboardView.setPreviewEnabled(false);
				Keyboard mKeyboard = new Keyboard(this, R.xml.keyboard);			
				keyboardView.setKeyboard(mKeyboard);
				keyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, textMsgEditText, keyboardView));
				keyboardMainLayer.setOnTouchListener(mTouchListener);
				keyboardMainLayer.setVisibility(View.VISIBLE);
				Rect rectGlobal = Define.getGlobalVisibleRect(textMsgEditText);
				// The keyboard is centered horizontally by its minimum width; for example, a
				// display width of 1200 and a minimum width of 800 give x = 600 - 400 = 200. It is
				// placed just below the bottom of the edit text's visible rect.
				int posX = (BizCom.iDisGetWidth / 2) - (mKeyboard.getMinWidth() / 2);
				int posY = rectGlobal.bottom;
				keyboardMainLayer.setX(posX);
				keyboardMainLayer.setY(posY);
			} else {				
				//penmode toast message. activity를 이동할때 overlay에 의해서 keyboard가 동작되면서 별도로 처리함				            
	            if(!isShowKeyboard) {
	    			if(BizCom.penController.isPenMode()) {
	    				Define.showMessageLongToast(this, Define.getLangString(R.string.EBEAM_INPUT_ANDROID_DEVICE));
	    			}	    			
				}
	            isShowKeyboard = true;
	            InputMethodManager mInputManager = (InputMethodManager) getSystemService(TextViewActivity.this.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the current state, so isShowKeyboard must match reality
				// for this call to open the keyboard rather than close it.
				mInputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	                        
			}
		}
	}
	public void HideKeyboard(){ 
		// The flag is cleared first. The emulator path also resets the layer's position and drops
		// any drag in progress.
		isShowKeyboard = false;
		if (Define.isChromeEmulator) {
			keyboardMainLayer.setVisibility(View.GONE);		
			keyboardMainLayer.setX(0);
			keyboardMainLayer.setY(0);
			keyboardTouchMarginPoint = null;
		}else{
			InputMethodManager mInputManager = (InputMethodManager)getSystemService(TextViewActivity.this.INPUT_METHOD_SERVICE);
			mInputManager.hideSoftInputFromWindow(textMsgEditText.getWindowToken(), 0);	
		}
	}
	/**
	 * Lets the floating keyboard be dragged. On down it stores the layer position minus the raw
	 * touch point, and on move it adds that offset back. For example, a layer at (100,500) touched
	 * at (150,520) gives (-50,-20), and a finger at (200,600) then puts the layer at (150,580).
	 * Returning true makes the layer consume every touch.
	 */
	OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int eventAction = event.getAction();			
			PointF pt = new PointF(event.getRawX(),event.getRawY());
			switch (eventAction) {
				case MotionEvent.ACTION_DOWN:{
					Log.e("1030", "keyboardMainLayer.getXY==>" + keyboardMainLayer.getX() + " ," + keyboardMainLayer.getY());
					Log.e("1030", "pt==>" + pt.x + " ," + pt.y);
					keyboardTouchMarginPoint = new PointF(keyboardMainLayer.getX() - pt.x,keyboardMainLayer.getY() - pt.y);
				}
				break;
				case MotionEvent.ACTION_MOVE:
					// A move with no recorded down, meaning the offset is null, for example after
					// HideKeyboard, is ignored.
					if(keyboardTouchMarginPoint != null){
						keyboardMainLayer.setX(pt.x + keyboardTouchMarginPoint.x);
						keyboardMainLayer.setY(pt.y + keyboardTouchMarginPoint.y);
					}
				break;
				case MotionEvent.ACTION_UP:
					keyboardTouchMarginPoint = null;
					break;
				default:
					break;
			}
			return true;
		}	
	};
	
	//etc
	boolean isStartActivity = false;
	boolean isShowMessageBox = false;
	boolean isShowProgress = false;
	boolean isDestroy = false;
	/**
	 * Any one of these flags blocks the button handlers.
	 */
	boolean isNotActivate(){
		boolean isRtn = false;
		if(isStartActivity) isRtn = true;
		if(isAnimation) isRtn = true;
		if(isShowMessageBox) isRtn = true;
		if(isShowProgress) isRtn = true;
		if(isFirstActivitFocus) isRtn = true;
		return isRtn;
	}
	int getResInt(int id) {
		return Define.getResInteger(getApplicationContext(), id);
	}	
	LoadingProgressView showOnlyProgress() {	
		// The flag stays set, blocking buttons, until stopLoadingProgress clears it.
		isShowProgress = true;
		LoadingProgressView mProgressView = new LoadingProgressView(this, getApplicationContext());
		return mProgressView;
	}
	void stopLoadingProgress(LoadingProgressView progressView) {
		isShowProgress = false;
		if(progressView != null){
			progressView.dismiss();
		}		
	}
	void startActivityForResultAnim(Intent intent, int requestCode){
		// Blocks buttons until onActivityResult. The child receives mode 0, and no transition is
		// played.
		isStartActivity = true;
		intent.putExtra("showAnimMode", 0);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(0, 0);
	}

	void startActivityForResultAnim(Intent intent, int requestCode, int showAnimMode){
		isStartActivity = true;
		// The same mode is passed to the child as "showAnimMode", so it can choose the matching
		// exit transition.
		AnimActivityData animData = Define.getStartActivityAnim(showAnimMode);
		intent.putExtra("showAnimMode", showAnimMode);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
	void finishActivityAnim(int resultCode, Intent intent){
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);	
		// The result is set before finish so the caller receives it. Calling
		// overridePendingTransition after finish selects the closing animation for
		// showActivityMode.
		setResult(resultCode, intent);
		finish();
		overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}	
}
