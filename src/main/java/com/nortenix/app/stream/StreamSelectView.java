/*
 * Configures a ListView in code as it is constructed: fill-parent LinearLayout parameters with
 * margins on every side and a one-pixel gradient divider.
 */
package com.nortenix.app.stream;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nortenix.app.scrapbook.R;

public class StreamSelectView extends ListView {

	public StreamSelectView(Context context) {
		super(context);
		
		Init(context);
	}
	
	public StreamSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Init(context);
	}
	

	public void Init(Context context) {
		initWithFrame(context);
	}
	
	//Layout 설정
	private void initWithFrame(Context context) {
		
		// The margins of 10 are raw pixels, not density-independent units.
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		lps.topMargin = 10;
		lps.bottomMargin = 10;
		lps.leftMargin = 10;
		lps.rightMargin = 10;
		
		setLayoutParams(lps);
		
		//Divider 설정
		int[] colors = {0x00, getResources().getColor(R.color.listview_divider), getResources().getColor(R.color.listview_divider)};
	    // Three evenly spaced stops from left to right: transparent at the left edge, the divider
	    // color at the middle and at the right edge, so the line fades in across its left half.
	    GradientDrawable differ = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
	    
		setDivider( differ );
		setDividerHeight(1);
		
	}
	
	
	
	void dealloc() {
		
	}
	
	
	
}
