/*
 * Builds and shows a styled dialog with a title, a message and a fixed set of buttons, set up
 * through setters and then show(). The constructor fixes the button count and colours from the
 * arrays it is given. Each show() creates a new CustomDialog, which inflates the horizontal or
 * vertical layout, adds one element view per button and sends clicks to the caller's
 * OnClickListener with the button index. Cancelling reports cancelIndex as if that button had been
 * clicked. Settings are read when the dialog is built, so setters must come before show().
 */
package lib.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class CustomMessageBox {
	
	Context mContext;
	CharSequence mTitle;
	CharSequence mMessage;
	int nButtonCnt;
	String mButtonText[];
	int mButtonTextColor[];
	int mButtonDrawId[];
	/**
	 * -1 draws no check mark; an index of 0 or more puts the select_check icon beside that button.
	 */
	int mButtonSelect = -1;
	View mView = null;
	/**
	 * These flags are only ever set true. Later empty values are still hidden by the dialog's own
	 * setTitle and setMessage.
	 */
	boolean isTitleExist = false;
	boolean isMessageExist = false;
	boolean mCancelable = false;
	
	/**
	 * -1 matches neither orientation, so by default the vertical layout and the last-button cancel
	 * index are used.
	 */
	int mButtonOrientation = -1;

	boolean isShowDialogAnimation = false;
	
    private CustomDialog mDialog;
	
    OnClickListener mOnClickListener;
	
	/**
	 * Example: three labels with one colour give button 0 that colour and buttons 1 and 2 the
	 * ebeam_blue_color_selector resource. cancelIndex starts at the last index, which is -1 for an
	 * empty label array.
	 */
	public CustomMessageBox(Context context,String btnText[], int btnTextColor[]) {
		mContext = context;
		nButtonCnt = btnText.length;
		cancelIndex = nButtonCnt - 1;
		mButtonText = new String[nButtonCnt];
		mButtonTextColor = new int[nButtonCnt];
		mButtonDrawId = new int[nButtonCnt];
		for (int i = 0; i < nButtonCnt; i++){
			mButtonText[i] = btnText[i];
			if(i < btnTextColor.length) {
				mButtonTextColor[i] = btnTextColor[i];
			}
			else {
				mButtonTextColor[i] = context.getResources().getColor(R.color.ebeam_blue_color_selector);
			}
		}
	}
	
	public void setSelectItem(int select) {
		mButtonSelect = select;
	}
	
	public void setTitle(CharSequence title) {
		mTitle = title;
		if(mTitle != null && !Define.IsEmpty(mTitle.toString())) {
			isTitleExist = true;
		}
	}
	
	public void setText(CharSequence message) {
		mMessage = message;
		if(mMessage != null && !Define.IsEmpty(mMessage.toString())) {
			isMessageExist = true;
		}
	}
	
	public void setCancelable(boolean cancelable){
		mCancelable = cancelable;
	}
	
	public void setButtonOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}
	
	/**
	 * With two buttons, a horizontal layout reports cancel as 0 and a vertical one as 1.
	 */
	public void setButtonOrientation(int orientation) {
		mButtonOrientation = orientation;
		
		if(mButtonOrientation == LinearLayout.HORIZONTAL) {
			cancelIndex = 0;
		}
		else {
			cancelIndex = mButtonText.length - 1;
		}
	}
	
	public void setShowDialogAnimation(boolean isAnimation) {
		isShowDialogAnimation = isAnimation;
	}
	
	public void setView(View v) {
		mView = v;
	}
	
	/**
	 * Field initializers run before the constructor body, so the constructor's value overrides
	 * this 0.
	 */
	int cancelIndex = 0;
	
	/**
	 * Only forwards the click; the dialog stays open until the caller calls dismiss().
	 */
	private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (mOnClickListener != null)
				mOnClickListener.onClick(CustomMessageBox.this, which);
		}
	};
	
	/**
	 * A cancel goes to the same listener with cancelIndex, so callers handle it as a button press.
	 */
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			if (mOnClickListener != null)
				mOnClickListener.onClick(CustomMessageBox.this, cancelIndex);
		}
	};

	
	/**
	 * Every call builds a new dialog and replaces mDialog, so dismiss() reaches only the dialog
	 * shown most recently.
	 */
	public void show() {
		CustomDialog dialog = new CustomDialog(mContext);
		
		dialog.setTitle(mTitle);
		dialog.setMessage(mMessage);
		dialog.setButtons(nButtonCnt, mButtonText, mButtonTextColor, mButtonSelect, onClickListener);
		dialog.setCancelable(mCancelable);
		dialog.setOnCancelListener(onCancelListener);
	
		dialog.show();
		
		mDialog = dialog;
	}
	
	/**
	 * Does nothing when no dialog is held; otherwise it closes the dialog if it is showing and
	 * drops the reference.
	 */
	public void dismiss(){
		if(mDialog!=null){
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}

	
	private class CustomDialog extends Dialog
	{
	
		FrameLayout mRootPanel;
		FrameLayout popupMainLayer;
		FrameLayout popupTitleLayout;
		TextView popupTitleText;
		FrameLayout popupContentsLayer;
		TextView popupContentsText;
		LinearLayout popupBtnSubLayer;
		/**
		 * Sized from the outer nButtonCnt when the dialog is built, matching the loops below.
		 */
		LinearLayout[] popupBtnLayerList = new LinearLayout[nButtonCnt];
		TextView[] popupBtnList = new TextView[nButtonCnt];
		boolean isAnimation = false;
		
		@SuppressLint("InflateParams")
		public CustomDialog(Context context) 
		{
			super(context);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A transparent window background lets the inflated layout's own shape show.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// The animation is fixed here, so setShowDialogAnimation has to come before show().
			if(isShowDialogAnimation) {
				getWindow().getAttributes().windowAnimations = R.style.ShowDialogAnimation;
			}
			else {
				getWindow().getAttributes().windowAnimations = R.style.FadeDialogAnimation;
			}
			
			
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(mButtonOrientation == LinearLayout.HORIZONTAL) {
				mRootPanel = (FrameLayout) vi.inflate(R.layout.custom_popupbox_hor, null);
			}
			else {
				mRootPanel = (FrameLayout) vi.inflate(R.layout.custom_popupbox_ver, null);
			}

			popupMainLayer = (FrameLayout)mRootPanel.findViewById(R.id.popupMainLayer);
			popupTitleLayout = (FrameLayout)mRootPanel.findViewById(R.id.popupTitleLayout);
			popupTitleText = (TextView)mRootPanel.findViewById(R.id.popupTitleText);
			popupContentsLayer = (FrameLayout)mRootPanel.findViewById(R.id.popupContentsLayer);
			popupContentsText = (TextView)mRootPanel.findViewById(R.id.popupContentsText);
			popupBtnSubLayer = (LinearLayout)mRootPanel.findViewById(R.id.popupBtnSubLayer);
			
			if(!isTitleExist) {
				popupTitleLayout.setVisibility(View.GONE);
			}
			if(!isMessageExist) {
				popupContentsLayer.setVisibility(View.GONE);
			}
			
			if(mButtonOrientation == LinearLayout.HORIZONTAL) {
				// With the weight sum equal to the button count and each button weighted 1,
				// horizontal buttons share the width equally; for example, three buttons each get
				// a third.
				popupBtnSubLayer.setWeightSum(nButtonCnt);
				for (int i = 0; i < nButtonCnt; i++) {
					FrameLayout mButtonPanel = (FrameLayout) vi.inflate(R.layout.custom_popupbox_hor_element, null);
					FrameLayout customBtnMainLayer = (FrameLayout) mButtonPanel.findViewById(R.id.customBtnMainLayer);
					popupBtnLayerList[i] = (LinearLayout) mButtonPanel.findViewById(R.id.customBtnBGLayer);
					// Horizontal rows with more than one button use messageb_bt02; a single button
					// keeps the layout's default background.
					if(nButtonCnt > 1) {
						popupBtnLayerList[i].setBackgroundResource(R.drawable.messageb_bt02);
					}
					popupBtnList[i] = (TextView) mButtonPanel.findViewById(R.id.customBtnText);
					
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					param.weight = 1;
					customBtnMainLayer.setLayoutParams(param);
					
					popupBtnSubLayer.addView(mButtonPanel);
				}
			}
			else {
				popupBtnSubLayer.setWeightSum(nButtonCnt);
				for (int i = 0; i < nButtonCnt; i++) {
					FrameLayout mButtonPanel = (FrameLayout) vi.inflate(R.layout.custom_popupbox_ver_element, null);
					FrameLayout customBtnMainLayer = (FrameLayout) mButtonPanel.findViewById(R.id.customBtnMainLayer);
					popupBtnLayerList[i] = (LinearLayout) mButtonPanel.findViewById(R.id.customBtnBGLayer);
					// In the vertical layout only a lone button gets messageb_bt01; buttons in a
					// stack keep the element layout's default background.
					if(nButtonCnt == 1) {
						popupBtnLayerList[i].setBackgroundResource(R.drawable.messageb_bt01);
					}
					popupBtnList[i] = (TextView) mButtonPanel.findViewById(R.id.customBtnText);
					
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					customBtnMainLayer.setLayoutParams(param);
					
					popupBtnSubLayer.addView(mButtonPanel);
				}
			}
			
			setContentView(mRootPanel);

		}

	    @Override
	    public void setTitle(CharSequence title) {
	    	// The layout may already be hidden by isTitleExist; this shows or hides it again based
	    	// on the actual title text.
	    	if ((title == null) || (title.toString().isEmpty())) {
	    		popupTitleText.setText("");
	    		popupTitleLayout.setVisibility(View.GONE);
	    	} else {
	    		popupTitleText.setText(title);
	    		popupTitleLayout.setVisibility(View.VISIBLE);
	    	}
	    	
	    }
	    
	    public void setMessage(CharSequence message) {
	    	if ((message == null) || (message.toString().isEmpty())) {
	    		popupContentsText.setText("");
	    		popupContentsLayer.setVisibility(View.GONE);
	    	} else {
	    		popupContentsText.setText(message);
	    		popupContentsLayer.setVisibility(View.VISIBLE);
    		}
	    }
	    
	    public void setButtons(int diaBtnCnt, String[] diaBtnText, int[] diaBtnTextColor, int select, final DialogInterface.OnClickListener onClickListener) {
	    	// diaBtnText and diaBtnColor need at least diaBtnCnt entries; show() passes arrays
	    	// built with nButtonCnt entries. The click is attached to the background layer, and
	    	// btn fixes the index for each listener.
	    	for (int i = 0; i < diaBtnCnt; i++) {
	    		popupBtnList[i].setText(diaBtnText[i]);
                popupBtnList[i].setTextColor(diaBtnTextColor[i]);
                
                if( (mButtonSelect >= 0 )
                	&& (i == select) )
    			{
    				Drawable drawable = mContext.getResources().getDrawable(R.drawable.select_check);
    				 drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    				popupBtnList[i].setCompoundDrawables(drawable, null, null, null);
    				// Puts a 10dp gap, converted to pixels, between the check icon and the label.
    				popupBtnList[i].setCompoundDrawablePadding(Define.DpToPixel(10));
    			}
                
                final int btn = i;
                popupBtnLayerList[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (!isAnimation){
							onClickListener.onClick(CustomDialog.this, btn);
						}
					}
				});
	    	}
	    }   

	}
	
	public interface OnClickListener {
		public void onClick(CustomMessageBox messageBox, int which); 
	}
}
