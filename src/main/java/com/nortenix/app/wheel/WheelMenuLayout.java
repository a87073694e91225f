/*
 * Hosts a wheel menu: it inflates the wheelmenu layout into itself, finds its overlay views, and
 * turns touches on the WheelMenuView into calls on an OnDataListener. Touches go first to a
 * GestureDetector, where a single tap is decoded into a colour, thickness, shape or item button.
 * The raw down, move and up positions are forwarded separately. Selection state lives in
 * WheelMenuView's fields, and updateWheelMenu reads it to decide which focus layers and center
 * icons are visible. Callers set the listener before touches arrive, call initLayer once the
 * layout can be measured, and call updateWheelMenu after changing a selection.
 */
package com.nortenix.app.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

import java.util.Timer;
import java.util.TimerTask;

public class WheelMenuLayout extends LinearLayout{
	
	/**
	 * Kept from OnInit so the resource lookups by name in OnInit and updateWheelMenu have a
	 * Context.
	 */
	Context mContext = null;
	
    FrameLayout wheelMenuMainLayer;
    WheelMenuView wheelMenuView;
    
    ImageView wheelMenuHighlightInnerImgView;
    ImageView wheelMenuHighlightOuterImgView;
    
    WheelMenuGraphicView wheelMenuGraphicView;
    
    FrameLayout wheelMenuItemLayer;
    /**
     * Eight item buttons, found by id name in OnInit and placed around the inner circle by
     * initLayer.
     */
    ImageView wheelMenuItemImgView[] = new ImageView[8];
    
    //WheelEraserThick
    FrameLayout wheelMenuEraserThickLayer;
    
    //WheelColor
    FrameLayout wheelMenuOctagonFocusLayer;
    /**
     * One focus image per octagon segment; updateWheelMenu shows only the one whose index equals
     * the colour or shape selection.
     */
    ImageView wheelMenuOctagonFocusImgView[] = new ImageView[8]; 
    
    //WheelThick
    FrameLayout wheelMenuSquareFocusLayer;
    /**
     * Four focus images; updateWheelMenu shows only the one whose index equals the thickness
     * selection.
     */
    ImageView wheelMenuSquareFocusImgView[] = new ImageView[4];
	
	//Shape
	FrameLayout wheelMenuShapeLayer;
	
	//Thick
	FrameLayout wheelMenuThickLayer;
	
	ImageView wheelMenuCenterThickImgView;
	ImageView wheelMenuCenterShapeTypeImgView;
	ImageView wheelMenuCenterShapeThickImgView;
	ImageView wheelMenuCenterEraserImgView;
	ImageView wheelMenuCenterEditImgView;
	
	
	/**
	 * initLayer resets both flags to true; nothing else in this class reads or writes them.
	 */
	public boolean isPenShowWheelMenu = true;
	public boolean isPopupShowWheelMenu = true;

	
	/**
	 * OnInit is skipped in the layout editor preview, so every view field stays null there.
	 */
	public WheelMenuLayout(Context con)
	{
		super(con);
		
		if(!isInEditMode())	OnInit(con);
    }
	
	public void dealloc(){
		
	}
    
    /**
     * Constructor used when the layout is inflated from XML; it follows the same edit-mode rule as
     * the one above.
     */
    public WheelMenuLayout(Context con, AttributeSet attrs)
    {
        super(con, attrs);

        if(!isInEditMode())	OnInit(con);	
    }
    
    public void initLayer(){
    	
    	// Measuring with UNSPECIFIED specs gives getMeasuredWidth/Height a content size before any
    	// layout pass, and the views are sized from that below.
    	this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    	    	
    	// A GONE wheel view marks a first call; this block makes it VISIBLE, so later calls skip
    	// the sizing and placement.
    	if(wheelMenuView.getVisibility() == View.GONE){
    		
        	int width = this.getMeasuredWidth();
        	int height = this.getMeasuredHeight();
        	FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(width, height);
        	mLayoutParams.gravity = Gravity.CENTER;
        	wheelMenuView.setLayoutParams(mLayoutParams);
        	
        	wheelMenuView.setVisibility(View.VISIBLE);
        	// initView runs before innerCircleSize and the other sizes are read below.
        	wheelMenuView.initView( width );
        	
        	// The item layer is a centered square the size of the inner circle, so translations
        	// below are relative to its middle.
        	FrameLayout.LayoutParams mLayoutWheelMenuItemParams = new FrameLayout.LayoutParams(wheelMenuView.innerCircleSize, wheelMenuView.innerCircleSize);
        	mLayoutWheelMenuItemParams.gravity = Gravity.CENTER;
        	wheelMenuItemLayer.setLayoutParams(mLayoutWheelMenuItemParams);
        	
        	Log.e("1019", "wheelMenuView.outerCircleSize==>" + wheelMenuView.outerCircleSize);
        	Log.e("1019", "wheelMenuView.innerCircleSize==>" + wheelMenuView.innerCircleSize);
        	Log.e("1019", "wheelMenuView.iconEraserCircleSize==>" + wheelMenuView.iconEraserCircleSize);
        	
        	Log.e("1019", "wheelMenuItemImgView[0].getHeight()==>" + wheelMenuItemImgView[0].getHeight());
        	Log.e("1019", "wheelMenuItemImgView[0].getMeasuredHeight()==>" + wheelMenuItemImgView[0].getMeasuredHeight());
        	
        	//Item button positions
        	int x = ((int)((wheelMenuView.innerCircleSize - wheelMenuView.iconEraserCircleSize)*0.5f));
        	// Diagonal buttons use 0.66 of the gap and straight ones use 0.5. For example,
        	// innerCircleSize 300 and iconEraserCircleSize 100 give a gap of 200, so x = 100 and y
        	// = 132.
        	int y = ((int)((wheelMenuView.innerCircleSize - wheelMenuView.iconEraserCircleSize)*0.66f));
        	
        	// Each offset is reduced by the image's own measured size; a 40 px tall image 0 with x
        	// = 100 moves 60 px down. Around the ring, images 0 to 7 sit bottom, bottom-left,
        	// left, top-left, top, top-right, right and bottom-right.
        	wheelMenuItemImgView[0].setTranslationY( x - wheelMenuItemImgView[0].getMeasuredHeight() );
        	
        	wheelMenuItemImgView[1].setTranslationX( -(y - wheelMenuItemImgView[1].getMeasuredWidth()) );
        	wheelMenuItemImgView[1].setTranslationY( y - wheelMenuItemImgView[1].getMeasuredHeight() );
        	
        	wheelMenuItemImgView[2].setTranslationX( -(x - wheelMenuItemImgView[2].getMeasuredWidth()) );
        	
        	wheelMenuItemImgView[3].setTranslationX( -(y - wheelMenuItemImgView[3].getMeasuredWidth()) );
        	wheelMenuItemImgView[3].setTranslationY( -(y - wheelMenuItemImgView[3].getMeasuredHeight()) );
        	
        	wheelMenuItemImgView[4].setTranslationY( -(x - wheelMenuItemImgView[4].getMeasuredHeight()) );
        	
        	wheelMenuItemImgView[5].setTranslationX( y - wheelMenuItemImgView[5].getMeasuredWidth() );
        	wheelMenuItemImgView[5].setTranslationY( -(y - wheelMenuItemImgView[5].getMeasuredHeight()) );
        	
        	wheelMenuItemImgView[6].setTranslationX( x - wheelMenuItemImgView[6].getMeasuredWidth() );
        	
        	wheelMenuItemImgView[7].setTranslationX( y - wheelMenuItemImgView[7].getMeasuredWidth() );
        	wheelMenuItemImgView[7].setTranslationY( y - wheelMenuItemImgView[7].getMeasuredHeight() );
        	
        	//Center Img Position
        	wheelMenuCenterThickImgView.setTranslationX( wheelMenuView.iconCircleSize/4 );
        	
        	// In shape mode the type icon moves up and left and the thickness icon moves up and
        	// right, so both fit in the center together.
        	wheelMenuCenterShapeTypeImgView.setTranslationX( -wheelMenuView.iconCircleSize/4 );
        	wheelMenuCenterShapeTypeImgView.setTranslationY( -wheelMenuView.iconCircleSize/6 );
        	
        	wheelMenuCenterShapeThickImgView.setTranslationX( wheelMenuView.iconCircleSize/4 );
        	wheelMenuCenterShapeThickImgView.setTranslationY( -wheelMenuView.iconCircleSize/6 );
        	
    	}
    	
    	// The graphic view uses the same once-only guard and gets the same measured size.
    	if(wheelMenuGraphicView.getVisibility() == View.GONE){
    		int width = this.getMeasuredWidth();
        	int height = this.getMeasuredHeight();
        	FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(width, height);
        	mLayoutParams.gravity = Gravity.CENTER;
        	wheelMenuGraphicView.setLayoutParams(mLayoutParams);
        	wheelMenuGraphicView.setVisibility(View.VISIBLE);
        	wheelMenuGraphicView.initView( mLayoutParams.width );
    	}
    	
    	isPenShowWheelMenu = true;
    	isPopupShowWheelMenu = true;

    }
    
    /**
     * Inflates with attachToRoot true, so the returned v is this layout itself. The lookups
     * through v and through findViewById therefore search the same tree.
     */
    @SuppressLint("ClickableViewAccessibility")
	private void OnInit(Context con)
    {
    	mContext = con;
    	setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.wheelmenu, this, true);
        
        wheelMenuMainLayer = (FrameLayout) v.findViewById(R.id.wheelMenuMainLayer);
        wheelMenuView = (WheelMenuView) v.findViewById(R.id.wheelMenuView);
        wheelMenuHighlightInnerImgView = (ImageView) v.findViewById(R.id.wheelMenuHighlightInnerImgView);
        wheelMenuHighlightOuterImgView= (ImageView) v.findViewById(R.id.wheelMenuHighlightOuterImgView);
        wheelMenuGraphicView = (WheelMenuGraphicView) v.findViewById(R.id.wheelMenuGraphicView);
        
        wheelMenuItemLayer = (FrameLayout) v.findViewById(R.id.wheelMenuItemLayer);
        for(int i = 0; i < wheelMenuItemImgView.length; i++){
        	// Id names are 1-based while the array is 0-based, so index 0 is found as
        	// wheelMenuItem1ImgView.
        	String imgStr = "wheelMenuItem" + (i + 1) + "ImgView";
        	int resId = Define.ResourcesIdNameToId(mContext, imgStr);
        	wheelMenuItemImgView[i] = ((ImageView) findViewById(resId));
        }
        
        //WheelEraserThick
        wheelMenuEraserThickLayer = (FrameLayout) v.findViewById(R.id.wheelMenuEraserThickLayer);
        
        //Shape
        wheelMenuShapeLayer = (FrameLayout) v.findViewById(R.id.wheelMenuShapeLayer);
        
        //Thick
        wheelMenuThickLayer = (FrameLayout) v.findViewById(R.id.wheelMenuThickLayer);
        
        //WheelColor
        wheelMenuOctagonFocusLayer = (FrameLayout) v.findViewById(R.id.wheelMenuOctagonFocusLayer);
        for(int i = 0; i < wheelMenuOctagonFocusImgView.length; i++){
        	String imgStr = "wheelMenuOctagonFocus" + (i + 1) + "ImgView";
        	int resId = Define.ResourcesIdNameToId(mContext, imgStr);
        	wheelMenuOctagonFocusImgView[i] = ((ImageView) findViewById(resId));
        }
        
        //WheelThick
        wheelMenuSquareFocusLayer = (FrameLayout) v.findViewById(R.id.wheelMenuSquareFocusLayer);
        for(int i=0; i<wheelMenuSquareFocusImgView.length; i++){
        	String imgStr = "wheelMenuSquareFocus" + (i + 1) + "ImgView";
        	int resId = Define.ResourcesIdNameToId(mContext, imgStr);
        	wheelMenuSquareFocusImgView[i] = ((ImageView) findViewById(resId));
        }
        
        wheelMenuCenterThickImgView = (ImageView) v.findViewById(R.id.wheelMenuCenterThickImgView);
        wheelMenuCenterShapeTypeImgView = (ImageView) v.findViewById(R.id.wheelMenuCenterShapeTypeImgView);
        wheelMenuCenterShapeThickImgView = (ImageView) v.findViewById(R.id.wheelMenuCenterShapeThickImgView);
        wheelMenuCenterEraserImgView = (ImageView) v.findViewById(R.id.wheelMenuCenterEraserImgView);
        wheelMenuCenterEditImgView = (ImageView) v.findViewById(R.id.wheelMenuCenterEditImgView);

        // Gives WheelMenuView a callback; its onResultInnerTouch does nothing.
        setDataListener();
        
        // The detector is fed only from mTouchListener, and only for events with a single pointer.
        mGesture = new GestureDetector(new GestureListener());
        
        // Only the wheel view listens for touches; taps are hit-tested in its coordinates.
        wheelMenuView.setOnTouchListener( mTouchListener );
        
    }
    
    
    private GestureDetector mGesture;
    
    /**
     * Runs inside mTouchListener's call to mGesture.onTouchEvent. A tap therefore sets isSingleTap
     * before that listener checks the flag on the same ACTION_UP.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
	        
	        @Override
	        public boolean onSingleTapUp(MotionEvent e) {

	            if (!isMultiTouch)
	            {
	            	isSingleTap = true;
	            	
		        	// The tens digit of the index picks the category and the units digit picks the
		        	// slot. For example, 23 reports shape 3 and 7 reports colour 7. Negative
		        	// values and values of 50 or more report nothing.
		        	int btnIdx = wheelMenuView.getWheelMenuBtnClicked((int) e.getX(0), (int) e.getY(0));
		        	
					if(btnIdx >= 0){
						if( btnIdx < 10){
							mDataListener.onResultWheelMenuColorClicked( btnIdx%10 );
						}
						else if( btnIdx < 20 ){
							mDataListener.onResultWheelMenuThickClicked( btnIdx%10 );
						}
						else if( btnIdx < 30 ){
							mDataListener.onResultWheelMenuShapeClicked( btnIdx%10 );
						}
						else if( btnIdx < 40 ){
							mDataListener.onResultWheelMenuItemClicked( btnIdx%10 );
						}
						else if( btnIdx < 50 ){
							// In the 40s, 41 means thickness only and 42 means shape only; 40 and
							// 43 to 49 all mean colour only.
							if( btnIdx%10 == 1 ){
								mDataListener.onResultWheelMenuOnlyThickClicked();
							}
							else if( btnIdx%10 == 2 ){
								mDataListener.onResultWheelMenuOnlyShapeClicked();
							}
							else{
								mDataListener.onResultWheelMenuOnlyColorClicked();
							}
						}
					}
					
					// Clears any item highlight made on ACTION_DOWN, because mTouchListener
					// returns early for this up event and skips its own clear.
					initWheelMenuItemPress();
					
					return true;
	            }
	            
	        	return false;
	        }
	        
	        @Override
	        public boolean onDoubleTap(MotionEvent e) {
	        	return true;
	        }
	    }
    
    
    /**
     * isWheelMenuItemPress is true while an item image is shown pressed; isSingleTap lives from
     * the tap callback to the ACTION_UP that follows it.
     */
    boolean isWheelMenuItemPress = false;
    boolean isMultiTouch = false;
    boolean isSingleTap = false;
    boolean isDoubleTap = false;
    
    //on down, move x y, up
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
				
			// getAction() keeps pointer-index bits, so secondary-pointer down and up events match
			// no case below and just return true.
			int action = event.getAction();
    	
			int motionTouchCount = event.getPointerCount();
			
			// Raw screen coordinates do not depend on where the wheel sits, unlike the view-local
			// getX/getY used for hit tests.
			PointF pt = new PointF(event.getRawX(), event.getRawY());
			
			if (motionTouchCount == 1)
			{
				mGesture.onTouchEvent(event);
				
				// After a tap, the up event is consumed here, so the listener gets a click but no
				// onResultWheelMenuUP for that touch.
				if (isSingleTap || isDoubleTap) 
				{
		    		if (action == MotionEvent.ACTION_UP) {
		    			isSingleTap = false;
		    			isDoubleTap = false;
		    		}
		    		
		    		return true;
				}
			}
			
		    switch(action) {
		    
			    case MotionEvent.ACTION_DOWN:
			    {
			    	// Only a down inside the inner circle can highlight an item; the down position
			    	// is reported either way.
			    	if(wheelMenuView.innerCircleRect.contains(event.getX(0), event.getY(0)) == true){
			    		int btnIdx = wheelMenuView.getWheelMenuBtnClicked((int) event.getX(0), (int) event.getY(0));
			    		// Indexes outside 30 to 39 change nothing in setWheelMenuItemPress.
			    		setWheelMenuItemPress( btnIdx );
			    	}
			    	
			    	mDataListener.onResultWheelMenuDown(pt.x, pt.y);
			    }
			    break;
			    
			    case MotionEvent.ACTION_MOVE:
			    {
			    	mDataListener.onResultWheelMenuMove(pt.x, pt.y);
			    }
			    break;

			    case MotionEvent.ACTION_UP:
			    {
			    	// Lifting the finger clears the highlight and cancels its timeout before the
			    	// up is reported.
			    	initWheelMenuItemPress();

			    	mDataListener.onResultWheelMenuUP(pt.x, pt.y);
			    }
			    break;
		    }
		    
     		// Returning true for every event keeps later move and up events coming to this view.
     		return true;
		}
    };
    
    
    /**
     * These setters only forward to WheelMenuView. The overlay views in this class change only
     * when updateWheelMenu runs.
     */
    public void initWheelCenterMode(){
    	wheelMenuView.initWheelCenterMode();
    }
    
    public void setWheelMenuPenItem(){
    	wheelMenuView.setWheelMenuPenItem();
    }
    
    public void setWheelMenuShapeItem(){
    	wheelMenuView.setWheelMenuShapeItem();
    }
    
    public void setWheelMenuEraserItem(){
    	wheelMenuView.setWheelMenuEraserItem();
    }
    
    public void setWheelMenuEditItem(){
    	wheelMenuView.setWheelMenuEditItem();
    }
    
    public void setWheelMenuHpenItem(){
    	wheelMenuView.setWheelMenuHpenItem();
    }
    
    public void setWheelMenuThick(int _thick){
    	wheelMenuView.setWheelMenuThick(_thick);
    }
    
    public void setWheelMenuOnlyThick(){
    	wheelMenuView.setWheelMenuOnlyThick();
    }
    
    public void setWheelMenuColor(int _color){
    	wheelMenuView.setWheelMenuColor(_color);
    }
    
    public void setWheelMenuRGBColor(int _rgb){
    	// Converts the RGB value to a colour index through WheelMenuView, then follows the same
    	// path as setWheelMenuColor.
    	int colorIdx = wheelMenuView.getRGBToColorIndex( _rgb );
    	setWheelMenuColor(colorIdx);
    }
    
    public void setWheelMenuOnlyColor(){
    	wheelMenuView.setWheelMenuOnlyColor();
    }
    
    public int getRGBColor(int _colorIndex){
    	return wheelMenuView.getRGBColor(_colorIndex);
    }
    
    public void setWheelMenuShape(int _shape){
    	wheelMenuView.setWheelMenuShape(_shape);
    }
    
    public void setWheelMenuOnlyShape(){
    	wheelMenuView.setWheelMenuOnlyShape();
    }
    
    
    /**
     * Refreshes the wheel's model first, so the graphic view and the switch below read the updated
     * mode and selections.
     */
    public void updateWheelMenu(){
    	wheelMenuView.updateWheelMenu();
    	wheelMenuGraphicView.updateWheelMenuGraphic(wheelMenuView.wheelMenuModeSelect);
    			
    	wheelMenuView.invalidate();
    	wheelMenuGraphicView.invalidate();
    	
    	// Only modes 0, 1, 3, 4 and 7 are handled; any other mode leaves every overlay as it was.
    	switch (wheelMenuView.wheelMenuModeSelect) {
    	
    		case 0:
    		{
    			wheelMenuHighlightOuterImgView.setVisibility(View.VISIBLE);
    			
    			// In thickness center mode the four-slot square focus marks the thickness;
    			// otherwise the octagon focus marks the colour.
    			if( wheelMenuView.mWheelMenuCenterMode == wheelMenuView.WHEEL_CENTER_TYPE_THICK ){
    				
    				wheelMenuOctagonFocusLayer.setVisibility(View.GONE);
    				wheelMenuSquareFocusLayer.setVisibility(View.VISIBLE);
	    			
	    			for( int i=0; i<wheelMenuSquareFocusImgView.length; i++ ){
	    				if(i==wheelMenuView.wheelMenuThickSelect){
	    					wheelMenuSquareFocusImgView[i].setVisibility(View.VISIBLE);
	    				}
	    				else {
		    				wheelMenuSquareFocusImgView[i].setVisibility(View.GONE);
						}
	    			}
	    			
	    			wheelMenuThickLayer.setVisibility(View.VISIBLE);
    			}
    			else{
    				
    				wheelMenuOctagonFocusLayer.setVisibility(View.VISIBLE);
    				wheelMenuSquareFocusLayer.setVisibility(View.GONE);
    				
    				if(wheelMenuOctagonFocusLayer.getVisibility() == View.VISIBLE){
	    				for(int i = 0; i < wheelMenuOctagonFocusImgView.length; i++){
	    					if(i== wheelMenuView.wheelMenuColorSelect){
	    						wheelMenuOctagonFocusImgView[i].setVisibility(View.VISIBLE);
	    					}
	    					else {
		    					wheelMenuOctagonFocusImgView[i].setVisibility(View.GONE);
							}
	    				}
    				}
	    			
	    			wheelMenuThickLayer.setVisibility(View.GONE);
    			}

    			wheelMenuEraserThickLayer.setVisibility(View.GONE);
    			wheelMenuShapeLayer.setVisibility(View.GONE);
    			
    			// The icon name is the thickness index plus one; for example, selection 2 loads
    			// whmenu_icon_thick3.
    			String imgStr = "whmenu_icon_thick" + (wheelMenuView.wheelMenuThickSelect + 1);
    			int resId = Define.ResourcesImgNameToId(mContext, imgStr);
    			wheelMenuCenterThickImgView.setImageResource(resId);
    			wheelMenuCenterThickImgView.setVisibility(View.VISIBLE);
    			
    			wheelMenuCenterShapeTypeImgView.setVisibility(View.GONE);
    			wheelMenuCenterShapeThickImgView.setVisibility(View.GONE);
    			wheelMenuCenterEraserImgView.setVisibility(View.GONE);
    			wheelMenuCenterEditImgView.setVisibility(View.GONE);
    		}
    		break;
    		
    		// Mode 1 has three center modes: thickness uses the square focus, shape uses the
    		// octagon focus marking the shape, and any other mode uses the octagon focus marking
    		// the colour.
    		case 1:
    		{
    			wheelMenuHighlightOuterImgView.setVisibility(View.VISIBLE);
    			
    			if( wheelMenuView.mWheelMenuCenterMode == wheelMenuView.WHEEL_CENTER_TYPE_THICK ){
    				
    				wheelMenuOctagonFocusLayer.setVisibility(View.GONE);
    				wheelMenuSquareFocusLayer.setVisibility(View.VISIBLE);
	    			
	    			for( int i=0; i<wheelMenuSquareFocusImgView.length; i++ ){
	    				if(i==wheelMenuView.wheelMenuThickSelect){
	    					wheelMenuSquareFocusImgView[i].setVisibility(View.VISIBLE);
	    				}
	    				else {
		    				wheelMenuSquareFocusImgView[i].setVisibility(View.GONE);
						}
	    			}
	    			
	    			wheelMenuThickLayer.setVisibility(View.VISIBLE);
	    			wheelMenuShapeLayer.setVisibility(View.GONE);
    			}
    			else if( wheelMenuView.mWheelMenuCenterMode == wheelMenuView.WHEEL_CENTER_TYPE_SHAPE ){

    				wheelMenuOctagonFocusLayer.setVisibility(View.VISIBLE);
    				wheelMenuSquareFocusLayer.setVisibility(View.GONE);
    				
    				if(wheelMenuOctagonFocusLayer.getVisibility() == View.VISIBLE){
	    				for(int i = 0; i < wheelMenuOctagonFocusImgView.length; i++){
	    					if(i== wheelMenuView.wheelMenuShapeSelect){
	    						wheelMenuOctagonFocusImgView[i].setVisibility(View.VISIBLE);
	    					}
	    					else {
		    					wheelMenuOctagonFocusImgView[i].setVisibility(View.GONE);
							}
	    				}
    				}
	    			
	    			wheelMenuThickLayer.setVisibility(View.GONE);
	    			wheelMenuShapeLayer.setVisibility(View.VISIBLE);
    			}
    			else{

    				wheelMenuOctagonFocusLayer.setVisibility(View.VISIBLE);
    				wheelMenuSquareFocusLayer.setVisibility(View.GONE);
    				
    				if(wheelMenuOctagonFocusLayer.getVisibility() == View.VISIBLE){
	    				for(int i = 0; i < wheelMenuOctagonFocusImgView.length; i++){
	    					if(i== wheelMenuView.wheelMenuColorSelect){
	    						wheelMenuOctagonFocusImgView[i].setVisibility(View.VISIBLE);
	    					}
	    					else {
		    					wheelMenuOctagonFocusImgView[i].setVisibility(View.GONE);
							}
	    				}
    				}
	    			
	    			wheelMenuThickLayer.setVisibility(View.GONE);
	    			wheelMenuShapeLayer.setVisibility(View.GONE);
    			}
    			
    			wheelMenuEraserThickLayer.setVisibility(View.GONE);
    			wheelMenuCenterThickImgView.setVisibility(View.GONE);
    			
        		// The literal 0 is prepended, so shape index 0 loads whmenu_icon_shape_01.
        		String imgStr = "whmenu_icon_shape_0" + (wheelMenuView.wheelMenuShapeSelect + 1);
        		int resId = Define.ResourcesImgNameToId(mContext, imgStr);
        		wheelMenuCenterShapeTypeImgView.setImageResource(resId);
        		wheelMenuCenterShapeTypeImgView.setVisibility(View.VISIBLE);
        		
        		// In this mode the shape and thickness icons are shown together, in the positions
        		// initLayer gave them.
        		imgStr = "whmenu_icon_thick" + (wheelMenuView.wheelMenuThickSelect + 1);
        		resId = Define.ResourcesImgNameToId(mContext, imgStr);
        		wheelMenuCenterShapeThickImgView.setImageResource(resId);
        		wheelMenuCenterShapeThickImgView.setVisibility(View.VISIBLE);
        		
    			wheelMenuCenterEraserImgView.setVisibility(View.GONE);
    			wheelMenuCenterEditImgView.setVisibility(View.GONE);
    		}
    		break;
    		
    		// Mode 3 always uses the square thickness focus and the eraser thickness layer,
    		// whatever the center mode, and shows only the eraser center icon.
    		case 3:
    		{
    			wheelMenuHighlightOuterImgView.setVisibility(View.VISIBLE);
    			
    			wheelMenuOctagonFocusLayer.setVisibility(View.GONE);
				wheelMenuSquareFocusLayer.setVisibility(View.VISIBLE);
    			
    			for( int i=0; i<wheelMenuSquareFocusImgView.length; i++ ){
    				if(i==wheelMenuView.wheelMenuThickSelect){
    					wheelMenuSquareFocusImgView[i].setVisibility(View.VISIBLE);
    				}
    				else {
	    				wheelMenuSquareFocusImgView[i].setVisibility(View.GONE);
					}
    			}
    			
    			wheelMenuEraserThickLayer.setVisibility(View.VISIBLE);
    			wheelMenuShapeLayer.setVisibility(View.GONE);
    			wheelMenuThickLayer.setVisibility(View.GONE);
    			
    			wheelMenuCenterThickImgView.setVisibility(View.GONE);
    			wheelMenuCenterShapeTypeImgView.setVisibility(View.GONE);
    			wheelMenuCenterShapeThickImgView.setVisibility(View.GONE);
    			wheelMenuCenterEraserImgView.setVisibility(View.VISIBLE);
    			wheelMenuCenterEditImgView.setVisibility(View.GONE);
    			
    		}
    		break;
    		
    		case 4:
    		{
    			// INVISIBLE hides the outer highlight but keeps its space; every focus layer and
    			// center icon except the edit one is hidden.
    			wheelMenuHighlightOuterImgView.setVisibility(View.INVISIBLE);
    			
    			wheelMenuOctagonFocusLayer.setVisibility(View.GONE);
				wheelMenuSquareFocusLayer.setVisibility(View.GONE);
    			
    			wheelMenuEraserThickLayer.setVisibility(View.GONE);
    			wheelMenuShapeLayer.setVisibility(View.GONE);
    			wheelMenuThickLayer.setVisibility(View.GONE);
    			
    			wheelMenuCenterThickImgView.setVisibility(View.GONE);
    			wheelMenuCenterShapeTypeImgView.setVisibility(View.GONE);
    			wheelMenuCenterShapeThickImgView.setVisibility(View.GONE);
    			wheelMenuCenterEraserImgView.setVisibility(View.GONE);
    			wheelMenuCenterEditImgView.setVisibility(View.VISIBLE);
    		}
    		break;
    		
    		// Mode 7 is handled exactly like mode 0.
    		case 7:
    		{
    			wheelMenuHighlightOuterImgView.setVisibility(View.VISIBLE);
    			
    			if( wheelMenuView.mWheelMenuCenterMode == wheelMenuView.WHEEL_CENTER_TYPE_THICK ){
    				
    				wheelMenuOctagonFocusLayer.setVisibility(View.GONE);
    				wheelMenuSquareFocusLayer.setVisibility(View.VISIBLE);
	    			
	    			for( int i=0; i<wheelMenuSquareFocusImgView.length; i++ ){
	    				if(i==wheelMenuView.wheelMenuThickSelect){
	    					wheelMenuSquareFocusImgView[i].setVisibility(View.VISIBLE);
	    				}
	    				else {
		    				wheelMenuSquareFocusImgView[i].setVisibility(View.GONE);
						}
	    			}
	    			
	    			wheelMenuThickLayer.setVisibility(View.VISIBLE);
    			}
    			else{
    				
    				wheelMenuOctagonFocusLayer.setVisibility(View.VISIBLE);
    				wheelMenuSquareFocusLayer.setVisibility(View.GONE);
    				
    				if(wheelMenuOctagonFocusLayer.getVisibility() == View.VISIBLE){
	    				for(int i = 0; i < wheelMenuOctagonFocusImgView.length; i++){
	    					if(i== wheelMenuView.wheelMenuColorSelect){
	    						wheelMenuOctagonFocusImgView[i].setVisibility(View.VISIBLE);
	    					}
	    					else {
		    					wheelMenuOctagonFocusImgView[i].setVisibility(View.GONE);
							}
	    				}
    				}
	    			
	    			wheelMenuThickLayer.setVisibility(View.GONE);
    			}

    			wheelMenuEraserThickLayer.setVisibility(View.GONE);
    			wheelMenuShapeLayer.setVisibility(View.GONE);

    			String imgStr = "whmenu_icon_thick" + (wheelMenuView.wheelMenuThickSelect + 1);
    			int resId = Define.ResourcesImgNameToId(mContext, imgStr);
    			wheelMenuCenterThickImgView.setImageResource(resId);
    			wheelMenuCenterThickImgView.setVisibility(View.VISIBLE);
    			
    			wheelMenuCenterShapeTypeImgView.setVisibility(View.GONE);
    			wheelMenuCenterShapeThickImgView.setVisibility(View.GONE);
    			wheelMenuCenterEraserImgView.setVisibility(View.GONE);
    			wheelMenuCenterEditImgView.setVisibility(View.GONE);
    		}
    		break;
    		
    		default:
    			break;
    	}
    	
    }
    
    /**
     * These getters read WheelMenuView's fields directly, so they reflect its state even before
     * updateWheelMenu has run.
     */
    public int getWheelMenuModeSelect(){
    	return wheelMenuView.wheelMenuModeSelect;
    }
    
    public int getWheelMenuColorSelect(){
    	return wheelMenuView.wheelMenuColorSelect;
    }
    
    public int getWheelMenuThickSelect(){
    	return wheelMenuView.wheelMenuThickSelect;
    }
    
    public int getWheelMenuShapeSelect(){
    	return wheelMenuView.wheelMenuShapeSelect;
    }
    
    /**
     * The units digit picks the image: for example, 35 presses image 5 and unpresses the rest. A
     * value of 38 or 39 matches none of the eight images, so every image is unpressed.
     */
    void setWheelMenuItemPress(int btnIdx){
    	
    	if(btnIdx >= 30 && btnIdx < 40){
    		btnIdx = btnIdx%10;
    		for(int i = 0; i < wheelMenuItemImgView.length; i++){
				if(i == btnIdx){
					wheelMenuItemImgView[i].setPressed(true);
					isWheelMenuItemPress = true;
				}
				else{
					wheelMenuItemImgView[i].setPressed(false);
				}
			}
    		
    		// Starts a one-second timeout that clears the highlight if no up or tap arrives first.
    		if(isWheelMenuItemPress){
    			startWheelMenuPressTimer();
    		}
    	}
    }
    
    /**
     * Always stops the timer, even when nothing is pressed, so a pending timeout cannot fire after
     * the touch has ended.
     */
    void initWheelMenuItemPress(){
    	if(isWheelMenuItemPress){
    		for(int i = 0; i < wheelMenuItemImgView.length; i++){
    			wheelMenuItemImgView[i].setPressed(false);
			}
    		isWheelMenuItemPress = false;
    	}
    	
    	stopWheelMenuPressTimer();
    }
    
    /**
     * Both are non-null only while a press timeout is pending; stopWheelMenuPressTimer sets them
     * back to null.
     */
    Timer wheelMenuPressTimer;
    TimerTask wheelMenuPressTask;
    /**
     * The Timer runs its task on its own thread. This Handler, built with no arguments, delivers
     * the message on the looper of the thread that created this layout, so the pressed states are
     * cleared there.
     */
    @SuppressLint("HandlerLeak")
	private Handler wheelMenuPressHandler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
			  initWheelMenuItemPress();
		  }
	};
	
	void startWheelMenuPressTimer() {

		// While a timer is pending, another press does not restart it; the first deadline of 1000
		// ms still applies.
		if (wheelMenuPressTimer == null) {
			wheelMenuPressTimer = new Timer();  
			wheelMenuPressTask = new TimerTask() {  
			    @Override  
			    public void run() {
					if (wheelMenuPressHandler != null) {
						wheelMenuPressHandler.sendEmptyMessage(0);
					}  
			    } 	
			};
			// Fires once, one second after scheduling, and only sends a message to the handler.
			wheelMenuPressTimer.schedule(wheelMenuPressTask, (long)1000); 

		}
	}
	
	/**
	 * A cancelled java.util.Timer cannot schedule again, so both are dropped, and the next start
	 * builds fresh ones.
	 */
	void stopWheelMenuPressTimer() {

		if (wheelMenuPressTask != null) {
			wheelMenuPressTask.cancel();
			wheelMenuPressTask = null;
		}
		
		if (wheelMenuPressTimer != null) {
			wheelMenuPressTimer.cancel();
			wheelMenuPressTimer = null;
		}
		
	}
    
    /**
     * The four click callbacks receive the units digit of the button index; down, move and up
     * receive raw screen coordinates.
     */
    public interface OnDataListener {
    	public void onResultWheelMenuColorClicked(int btnIdx);
    	public void onResultWheelMenuThickClicked(int btnIdx);
    	public void onResultWheelMenuShapeClicked(int btnIdx);
    	public void onResultWheelMenuItemClicked(int btnIdx);
    	public void onResultWheelMenuOnlyThickClicked();
    	public void onResultWheelMenuOnlyColorClicked();
    	public void onResultWheelMenuOnlyShapeClicked();
    	public void onResultWheelMenuDown(float x, float y);
    	public void onResultWheelMenuMove(float x, float y);
    	public void onResultWheelMenuUP(float x, float y);
    }
    
    /**
     * Null until setOnDataListener runs. The touch and tap paths call it without checking, so it
     * must be set before the wheel receives touches.
     */
    private OnDataListener mDataListener = null;
    
	void setDataListener(){

		wheelMenuView.setOnDataListener(new WheelMenuView.OnDataListener() {
		
    		@Override
    		public void onResultInnerTouch() {
    			
    		}
		});
	}
	
	/**
	 * Holds one listener; a new call replaces the previous one.
	 */
	public void setOnDataListener(OnDataListener listener) {
		mDataListener = listener;
	}
    
}
