/*
 * Popup panel with sixteen color swatches, a check mark per swatch and a thickness slider,
 * inflated from the editpopupview layout and hidden at first. Swatch views, check views and color
 * values are looked up by numbered resource names, so index i in all three arrays refers to the
 * same swatch. Clicks, color changes and slider releases go to the listener set by
 * setOnDataListener, which must be set before any of them because it is called without a null
 * check. Swatch 15 doubles as the mark for a color outside the palette.
 */
package com.nortenix.app.PNFCommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class EditPopupViewLayout  extends LinearLayout {
	public int EditColor;
	
	LinearLayout editModeMenu2Layout;
	LinearLayout editPopupMenuThickLayout;

	ImageView[] colorImgView = new ImageView[16];
	ImageView[] checkImgView = new ImageView[16];

	TextView sizeLabel;
	SeekBar slrEditThick;
	Integer[]Edit_Color_Id = new Integer[16];

	public interface OnDataListener {
		public void onResultBottomMenuOrder(int btnTag);
		public void onResultBottomMenuSize(float progress);
		public void onResultBottomMenuColor(int EditColor);
	}	    
	private OnDataListener mDataListener = null;

	public EditPopupViewLayout(final Context con) {
		super(con);
		
		// The layout editor preview skips inflation, so the child view fields stay null there.
		if (isInEditMode()) return;
		else OnInit(con);
	}
	
	public EditPopupViewLayout(final Context con, AttributeSet attrs) {
	    super(con, attrs);
	    
	    if (isInEditMode()) return;
	    else OnInit(con);
	}

	/**
	 * Modes 0 and 1 show both the second menu row and the thickness row, 2 hides both, and 3 hides
	 * only thickness; any other value leaves visibility unchanged.
	 */
	public void initView(int popupMenuMode){
		if(popupMenuMode == 0){
			editModeMenu2Layout.setVisibility(VISIBLE);
			editPopupMenuThickLayout.setVisibility(VISIBLE);
		}
		else if(popupMenuMode == 1){
			editModeMenu2Layout.setVisibility(VISIBLE);
			editPopupMenuThickLayout.setVisibility(VISIBLE);
		}
		else if(popupMenuMode == 2){
			editModeMenu2Layout.setVisibility(GONE);
			editPopupMenuThickLayout.setVisibility(GONE);
		}
		else if(popupMenuMode == 3){
			editModeMenu2Layout.setVisibility(VISIBLE);
			editPopupMenuThickLayout.setVisibility(GONE);
		}
	}
	
	void OnInit(Context con)
	{
		LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.editpopupview, this, true);

		editModeMenu2Layout = (LinearLayout)view.findViewById(R.id.editModeMenu2Layout);
		editPopupMenuThickLayout = (LinearLayout)view.findViewById(R.id.editPopupMenuThickLayout);

		for(int i=0;i<colorImgView.length;i++){
			// Index 0 builds editColor1ImgView, so the names run from 1 to 16.
			String imgStr = "editColor"+(i+1)+"ImgView";
			colorImgView[i] = (ImageView)view.findViewById(Define.ResourcesIdNameToId(con, imgStr));
		}
		for(int i=0;i<checkImgView.length;i++){
			String imgStr = "editCheck"+(i+1)+"ImgView";
			checkImgView[i] = (ImageView)view.findViewById(Define.ResourcesIdNameToId(con, imgStr));
		}
		slrEditThick = (SeekBar)view.findViewById(R.id.slrEditThick);
		slrEditThick.setOnSeekBarChangeListener(mChangeListener);

		for(int i=0;i<Edit_Color_Id.length;i++)
		{
			String colorStr = "edit_color_"+(i+1);
			// Stores resolved color ints, not resource ids, so setMenuColor can compare them
			// directly with a color value.
			Edit_Color_Id[i] = getResources().getColor(Define.ResourcesColorNameToId(con, colorStr));
		}

		setVisibility(GONE);
	}
	

	/**
	 * With isDraw true, shows the check on each swatch whose color equals color_value and falls
	 * back to the last swatch when none matches; with isDraw false, all checks are hidden.
	 */
	public void setMenuColor(int color_value, boolean isDraw){
		
		if (isDraw) {
			boolean isSelectColor = false;
			for (int i=0; i<Edit_Color_Id.length; i++){
				if(color_value == Edit_Color_Id[i]){
					checkImgView[i].setVisibility(View.VISIBLE);
					isSelectColor = true;
				}
				else{
					checkImgView[i].setVisibility(View.INVISIBLE);
				}
			}

			if(!isSelectColor){
				checkImgView[15].setVisibility(View.VISIBLE);
			}
		}else{
			for (int i=0; i<Edit_Color_Id.length; i++){
				checkImgView[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void editBottomPopupOrderBtnClicked(int btnTag)
	{
		switch (btnTag) {
		case 0:
			mDataListener.onResultBottomMenuOrder(btnTag);
			break;
		case 1:
			mDataListener.onResultBottomMenuOrder(btnTag);
			break;
		default:
			break;
		}
	}

	public void editBottomPopupColorBtnClicked(int btnTag)
	{
		// btnTag must be 0 to 15, or the array read throws.
		EditColor = Edit_Color_Id[btnTag];

		for(int i=0;i<checkImgView.length;i++)
		{
			if(btnTag==i)
				checkImgView[i].setVisibility(View.VISIBLE);
			else
				checkImgView[i].setVisibility(View.INVISIBLE);
		}

		mDataListener.onResultBottomMenuColor(EditColor);
	}

	/**
	 * A color set here is treated as custom: only the last swatch's check is shown, whatever the
	 * value.
	 */
	public void changeColor(int color_value, float alpha)
	{
		for(int i=0;i<checkImgView.length;i++)
		{
			checkImgView[i].setVisibility(View.INVISIBLE);
		}
		checkImgView[15].setVisibility(View.VISIBLE);		

		EditColor = color_value;
		mDataListener.onResultBottomMenuColor(EditColor);
	}

	/**
	 * Keeps the top 5 red, 6 green and 5 blue bits. Example 0xFFFF8040 gives red 31, green 32 and
	 * blue 8, packed to 0xFC08, and the short cast turns that into -1016.
	 */
	int ARGB8_to_RGB565(int color) {
		int red 	= (color & 0x00FF0000) >> (16 + 3);
		int green 	= (color & 0x0000FF00) >> (8 + 2);
		int blue 	= (color & 0x000000FF) >> 3;

		red 	<<= 11;
		green <<= 5;

		return (short) (red | green | blue);
	}

	android.widget.SeekBar.OnSeekBarChangeListener mChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(seekBar.getId()==R.id.slrEditThick){
				// The size is reported only when the slider is released. Progress is divided by 20
				// and truncated, so 45 gives 2 and anything from 0 to 19 gives 0.
				int thickValue= (int)(slrEditThick.getProgress()/20f);
				mDataListener.onResultBottomMenuSize(thickValue);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if(seekBar.getId()==R.id.slrEditThick){
			}
		}
	};

	public void setOnDataListener(OnDataListener onListener) {
		mDataListener = onListener;
	}
}
