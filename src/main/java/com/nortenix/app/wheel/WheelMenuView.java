/*
 * Draws a circular menu into an off-screen bitmap and identifies a touched item by reading back
 * the colour of the touched pixel. OnInit resolves every colour resource into a solid Paint at
 * construction. initView must then set the size and circle rectangles before updateWheelMenu
 * clears or creates the bitmap and paints the sectors for the current mode. The mode, colour and
 * centre setters only change state, so a caller sets them, calls updateWheelMenu, and onDraw
 * merely copies the bitmap. getWheelMenuBtnClicked maps pixel colours back to item codes, so hit
 * testing relies on the sectors shown in one mode having distinct colours.
 */
package com.nortenix.app.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.R;

public class WheelMenuView extends View {

	/**
	 * Slice counts per ring. Drawing divides 360 by these with integer division, so 8 gives
	 * 45-degree slices and 4 gives 90-degree slices.
	 */
	final int WHEEL_COLOR_LENGTH = 8;
	final int WHEEL_THICK_LENGTH = 4;
	final int WHEEL_SHAPE_LENGTH = 8;

	final int WHEEL_INNER_ITEM_LENGTH = 8;
	final int WHEEL_CENTER_ITEM_LENGTH = 2;

	/**
	 * Start angles are in canvas degrees, with 0 at three o'clock and angles growing clockwise.
	 * Eight 45-degree slices from 247 put slice 1 at 292 and slice 3 at (247+135)%360 = 22. The
	 * four thickness slices start at 135, 225, 315 and 45.
	 */
	final int START_8_ANGLE = 247;
	final int START_4_ANGLE = 135;
	final int START_3_ANGLE = 30;
	final int  START_2_ANGLE = 90;

	/**
	 * These are the values wheelMenuModeSelect is compared against. Any other value has no case in
	 * updateWheelMenu, which then leaves the bitmap cleared and empty.
	 */
	final int WHEEL_MODE_PEN = 0;
	final int WHEEL_MODE_SHAPE = 1;
	final int WHEEL_MODE_ERASER = 3;
	final int WHEEL_MODE_EDIT = 4;
    final int WHEEL_MODE_HPEN = 7;
		
		final int WHEEL_SHAPE_TYPE_RECT_FILL=0;
		final int WHEEL_SHAPE_TYPE_RECT=1;
		final int WHEEL_SHAPE_TYPE_RECT_ALPHA=2;
		final int WHEEL_SHAPE_TYPE_CIRCLE=3;
		final int WHEEL_SHAPE_TYPE_CIRCLE_FILL=4;
		final int WHEEL_SHAPE_TYPE_LINE_SEG=5;
		final int WHEEL_SHAPE_TYPE_LINE_ARROW_B=6;
		final int WHEEL_SHAPE_TYPE_LINE_ARROW_R=7;
	
	/**
	 * wheelMenuColorSelect indexes the colour Paint arrays when the centre icon is drawn, so it
	 * must stay within 0..7.
	 */
	int wheelMenuModeSelect = 0;
	int wheelMenuColorSelect=0;
	int wheelMenuThickSelect=0;
	int wheelMenuShapeSelect=0;
	
	/**
	 * Chooses which set fills the outer ring. The pen and highlight menus only test for COLOR, so
	 * they draw the thickness ring for any other value, including SHAPE.
	 */
	final int WHEEL_CENTER_TYPE_COLOR = 0;
	final int WHEEL_CENTER_TYPE_THICK = 1;
	final int WHEEL_CENTER_TYPE_SHAPE = 2;
	int mWheelMenuCenterMode=0;
	
	/**
	 * Off-screen image that every menu is painted into. It is created lazily by updateWheelMenu as
	 * a wheelMenuSize square and read back pixel by pixel by the hit test.
	 */
	Bitmap mBitmap;
	Canvas mCanvas;

	/**
	 * Each ID array holds resolved ARGB ints used for hit-test comparisons. Each is parallel to a
	 * Paint array with the same indices, which is used for drawing.
	 */
	Integer PEN_COLOR_ID[] = new Integer[WHEEL_COLOR_LENGTH];
	Paint penColorPaint[] = new Paint[WHEEL_COLOR_LENGTH];
	
	Integer HPEN_COLOR_ID[] = new Integer[WHEEL_COLOR_LENGTH];
	Paint hPenColorPaint[] = new Paint[WHEEL_COLOR_LENGTH];
	
	/**
	 * Filled from the same pen_color_ names as PEN_COLOR_ID, so the shape palette resolves to the
	 * same values as the pen palette.
	 */
	Integer SHAPE_COLOR_ID[] = new Integer[WHEEL_COLOR_LENGTH];
	Paint shapeColorPaint[] = new Paint[WHEEL_COLOR_LENGTH];
	
	Integer WHEEL_THICK_TYPE_ID[] = new Integer[WHEEL_THICK_LENGTH];
	Paint thickTypePaint[] = new Paint[WHEEL_THICK_LENGTH];
		
	Integer WHEEL_SHAPE_TYPE_ID[] = new Integer[WHEEL_SHAPE_LENGTH];
	Paint shapeTypePaint[] = new Paint[WHEEL_SHAPE_LENGTH];
	
	Integer WHEEL_INNER_ITEM_COLOR_ID[] = new Integer[WHEEL_INNER_ITEM_LENGTH];
	Paint wheelInnerItemColorPaint[] = new Paint[WHEEL_INNER_ITEM_LENGTH];
	Integer INNER_SELECTED_COLOR_ID;
	Paint innerSelectedColorPaint;
	
	Integer WHEEL_CENTER_ITEM_COLOR_ID[] = new Integer[WHEEL_CENTER_ITEM_LENGTH];
	Paint wheelCenterItemColorPaint[] = new Paint[WHEEL_CENTER_ITEM_LENGTH];	
	
	Integer LINE_COLOR_ID;
	Paint linePaint;
	Paint eraserPaint;
	
	int wheelMenuSize=0;
	
	PointF centerPoint = null;
	int outerCircleSize=0;
	int innerCircleSize=0;
	int iconEraserCircleSize=0;
	int iconCircleSize=0;
	
	RectF outerCircleRect = null;
	RectF innerCircleRect = null;
	RectF iconEraserCircleRect = null;
	RectF iconCircleRect = null;

	public WheelMenuView(Context con){
		super(con);
		OnInit(con);
	}

	public WheelMenuView(Context con, AttributeSet attrs) {
		super(con,attrs);
		OnInit(con);
	}		

	
	/**
	 * Frees the bitmap. A later updateWheelMenu allocates a new one, and until then the hit test
	 * returns -1 because its null access is caught.
	 */
	public void dealloc(){
		if(mBitmap!=null){
			mBitmap.recycle();
			mBitmap=null;
		}
	}
	/**
	 * Derives all ring sizes from the view size. For 200: outer diameter 198, inner
	 * (int)(198*0.8)=158, hole 79, icon (int)(79*0.9)=71, centre (100,100). Integer halving makes
	 * outerCircleRect span 1..199 and iconCircleRect 65..135. This must run before the first
	 * updateWheelMenu, because a zero size makes Bitmap.createBitmap throw. A later call with a
	 * new size does not resize an existing bitmap.
	 */
	void initView(int _wheelSize){
		
		wheelMenuSize=_wheelSize;
		
		outerCircleSize = wheelMenuSize-2;
		innerCircleSize = (int)(outerCircleSize*((float)8/10));
		iconEraserCircleSize = (int)(innerCircleSize/2.0f);
		iconCircleSize = (int)(iconEraserCircleSize*0.9f);

		centerPoint = new PointF(wheelMenuSize/2,wheelMenuSize/2);
		outerCircleRect = new RectF(centerPoint.x-(outerCircleSize/2),centerPoint.y-(outerCircleSize/2),centerPoint.x+(outerCircleSize/2),centerPoint.y+(outerCircleSize/2));
		innerCircleRect = new RectF(centerPoint.x-(innerCircleSize/2),centerPoint.y-(innerCircleSize/2),centerPoint.x+(innerCircleSize/2),centerPoint.y+(innerCircleSize/2));
		iconEraserCircleRect = new RectF(centerPoint.x-(iconEraserCircleSize/2),centerPoint.y-(iconEraserCircleSize/2),centerPoint.x+(iconEraserCircleSize/2),centerPoint.y+(iconEraserCircleSize/2));
		iconCircleRect = new RectF(centerPoint.x-(iconCircleSize/2),centerPoint.y-(iconCircleSize/2),centerPoint.x+(iconCircleSize/2),centerPoint.y+(iconCircleSize/2));
		
	}
	
	/**
	 * Resolves each colour once by building its resource name with a 1-based suffix, such as
	 * pen_color_1 to pen_color_8, and wraps it in an anti-aliased fill Paint.
	 */
	void OnInit(Context con){

		String colorStr="";
		for (int i = 0; i < WHEEL_COLOR_LENGTH; i++) {
	    	colorStr="pen_color_"+(i+1);
			PEN_COLOR_ID[i] = getResources().getColor(Define.ResourcesColorNameToId(con,colorStr));
			penColorPaint[i] = new Paint();
			penColorPaint[i].setStyle(Paint.Style.FILL);
			penColorPaint[i].setStrokeCap(Paint.Cap.BUTT);
			penColorPaint[i].setColor(PEN_COLOR_ID[i]);
			penColorPaint[i].setAntiAlias(true);
			penColorPaint[i].setStrokeWidth(1.0f);
		}

		for (int i = 0; i < WHEEL_COLOR_LENGTH; i++) {
	    	colorStr="hpen_color_"+(i+1);
			HPEN_COLOR_ID[i] = getResources().getColor(Define.ResourcesColorNameToId(con,colorStr));
			hPenColorPaint[i] = new Paint();
			hPenColorPaint[i].setStyle(Paint.Style.FILL);
			hPenColorPaint[i].setStrokeCap(Paint.Cap.BUTT);
			hPenColorPaint[i].setColor(HPEN_COLOR_ID[i]);
			hPenColorPaint[i].setAntiAlias(true);
			hPenColorPaint[i].setStrokeWidth(1.0f);
		}
		
		
		for (int i = 0; i < WHEEL_COLOR_LENGTH; i++) {
	    	colorStr="pen_color_"+(i+1);
			SHAPE_COLOR_ID[i] = getResources().getColor(Define.ResourcesColorNameToId(con,colorStr));
			shapeColorPaint[i] = new Paint();
			shapeColorPaint[i].setStyle(Paint.Style.FILL);
			shapeColorPaint[i].setStrokeCap(Paint.Cap.BUTT);
			shapeColorPaint[i].setColor(SHAPE_COLOR_ID[i]);
			shapeColorPaint[i].setAntiAlias(true);
			shapeColorPaint[i].setStrokeWidth(1.0f);
		}

		for (int i = 0; i < WHEEL_THICK_LENGTH; i++) {
	    	colorStr="wheel_thick_"+(i+1);
	    	WHEEL_THICK_TYPE_ID[i] = getResources().getColor(Define.ResourcesColorNameToId(con,colorStr));
			thickTypePaint[i] = new Paint();
			thickTypePaint[i].setStyle(Paint.Style.FILL);
			thickTypePaint[i].setStrokeCap(Paint.Cap.BUTT);
			thickTypePaint[i].setColor(WHEEL_THICK_TYPE_ID[i]);
			thickTypePaint[i].setAntiAlias(true);
			thickTypePaint[i].setStrokeWidth(1.0f);
		}
		
		for (int i = 0; i < WHEEL_SHAPE_TYPE_ID.length; i++) {
	    	colorStr="shape_color_"+(i+1);
			WHEEL_SHAPE_TYPE_ID[i] = getResources().getColor(Define.ResourcesColorNameToId(con,colorStr));
			shapeTypePaint[i] = new Paint();
			shapeTypePaint[i].setStyle(Paint.Style.FILL);
			shapeTypePaint[i].setStrokeCap(Paint.Cap.BUTT);
			shapeTypePaint[i].setColor(WHEEL_SHAPE_TYPE_ID[i]);
			shapeTypePaint[i].setAntiAlias(true);
			shapeTypePaint[i].setStrokeWidth(1.0f);
		}
		
		for (int i = 0; i < WHEEL_INNER_ITEM_COLOR_ID.length; i++) {
	    	colorStr="wheel_inner_color_"+(i+1);
	    	WHEEL_INNER_ITEM_COLOR_ID[i] = getResources().getColor(Define.ResourcesColorNameToId(con,colorStr));
	    	wheelInnerItemColorPaint[i] = new Paint();
	    	wheelInnerItemColorPaint[i].setStyle(Paint.Style.FILL);
	    	wheelInnerItemColorPaint[i].setStrokeCap(Paint.Cap.BUTT);
	    	wheelInnerItemColorPaint[i].setColor(WHEEL_INNER_ITEM_COLOR_ID[i]);
	    	wheelInnerItemColorPaint[i].setAntiAlias(true);
	    	wheelInnerItemColorPaint[i].setStrokeWidth(1.0f);
		}
		
		INNER_SELECTED_COLOR_ID = getResources().getColor(R.color.wheel_inner_selected_color);
		innerSelectedColorPaint = new Paint();
		innerSelectedColorPaint.setStyle(Paint.Style.FILL);
		innerSelectedColorPaint.setStrokeCap(Paint.Cap.BUTT);
		innerSelectedColorPaint.setColor(INNER_SELECTED_COLOR_ID);
		innerSelectedColorPaint.setAntiAlias(true);
		innerSelectedColorPaint.setStrokeWidth(1.0f);
			
		WHEEL_CENTER_ITEM_COLOR_ID[0] = getResources().getColor(R.color.wheel_center_thick_color);
		wheelCenterItemColorPaint[0] = new Paint();
		wheelCenterItemColorPaint[0].setStyle(Paint.Style.FILL);
		wheelCenterItemColorPaint[0].setStrokeCap(Paint.Cap.BUTT);
		wheelCenterItemColorPaint[0].setColor(WHEEL_CENTER_ITEM_COLOR_ID[0]);
		wheelCenterItemColorPaint[0].setAntiAlias(true);
		wheelCenterItemColorPaint[0].setStrokeWidth(1.0f);
	
		
		WHEEL_CENTER_ITEM_COLOR_ID[1] = getResources().getColor(R.color.wheel_center_shape_color);
		wheelCenterItemColorPaint[1] = new Paint();
		wheelCenterItemColorPaint[1].setStyle(Paint.Style.FILL);
		wheelCenterItemColorPaint[1].setStrokeCap(Paint.Cap.BUTT);
		wheelCenterItemColorPaint[1].setColor(WHEEL_CENTER_ITEM_COLOR_ID[1]);
		wheelCenterItemColorPaint[1].setAntiAlias(true);
		wheelCenterItemColorPaint[1].setStrokeWidth(1.0f);

		
		// Outline paint: a round-capped stroke with a width of BizCom.getDpiToPixel(1), drawn over
		// sector edges and circle borders.
		LINE_COLOR_ID = getResources().getColor(R.color.wheel_line_color);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setDither(true);
        linePaint.setColor(LINE_COLOR_ID);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(BizCom.getDpiToPixel(1));
        
        // The CLEAR transfer mode makes every covered pixel fully transparent. It is used both to
        // wipe the whole bitmap and to cut the centre hole.
        eraserPaint = new Paint();
        eraserPaint.setStyle(Paint.Style.FILL);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
	}
	
	public void initWheelCenterMode(){
		mWheelMenuCenterMode=WHEEL_CENTER_TYPE_COLOR;
	}
	/**
	 * The pen menu has no shape ring, so a SHAPE centre mode falls back to COLOR, while THICK is
	 * kept.
	 */
	public void setWheelMenuPenItem(){
		if (mWheelMenuCenterMode > WHEEL_CENTER_TYPE_THICK) {
			mWheelMenuCenterMode=WHEEL_CENTER_TYPE_COLOR;
		}
		wheelMenuModeSelect = WHEEL_MODE_PEN;
	}
	public void setWheelMenuShapeItem(){
		wheelMenuModeSelect = WHEEL_MODE_SHAPE;
	}
	/**
	 * The eraser menu shows only the thickness ring. Forcing THICK makes the hit test map that
	 * ring to codes 10 to 13.
	 */
	public void setWheelMenuEraserItem(){
		mWheelMenuCenterMode=WHEEL_CENTER_TYPE_THICK;
		wheelMenuModeSelect = WHEEL_MODE_ERASER;
	}
	/**
	 * The edit menu draws no outer ring. COLOR mode makes the hit test skip the thickness and
	 * shape lookups.
	 */
	public void setWheelMenuEditItem(){
		mWheelMenuCenterMode=WHEEL_CENTER_TYPE_COLOR;
		wheelMenuModeSelect = WHEEL_MODE_EDIT;
	}

    public void setWheelMenuHpenItem(){
        if (mWheelMenuCenterMode > WHEEL_CENTER_TYPE_THICK) {
            mWheelMenuCenterMode=WHEEL_CENTER_TYPE_COLOR;
        }
        wheelMenuModeSelect = WHEEL_MODE_HPEN;
    }

	/**
	 * Accepts any mode value without checking it.
	 */
	public void setWheelMenuItem(int _item){
		wheelMenuModeSelect=_item;
	}
	public void setWheelMenuColor(int _color){
		wheelMenuColorSelect=_color;	
	}	
	/**
	 * These centre setters only decide which ring the next updateWheelMenu draws.
	 */
	public void setWheelMenuOnlyColor(){
		mWheelMenuCenterMode = WHEEL_CENTER_TYPE_COLOR;
	}
	public void setWheelMenuThick(int _thick){
		wheelMenuThickSelect=_thick;		
	}
	public void setWheelMenuOnlyThick(){
		mWheelMenuCenterMode = WHEEL_CENTER_TYPE_THICK;
	}
	public void setWheelMenuShape(int _shape){
		wheelMenuShapeSelect=_shape;		
	}
	public void setWheelMenuOnlyShape(){
		mWheelMenuCenterMode = WHEEL_CENTER_TYPE_SHAPE;
	}
	
	/**
	 * An existing bitmap is reused but first cleared to transparent, so sectors from the previous
	 * mode cannot survive in areas the new mode leaves unpainted. Only the bitmap changes here, so
	 * the view must still be redrawn for onDraw to show the result.
	 */
	public void updateWheelMenu(){
		if(mBitmap==null){
			mBitmap = Bitmap.createBitmap(wheelMenuSize,wheelMenuSize, Bitmap.Config.ARGB_4444);
			mCanvas = new Canvas(mBitmap);
		}else{
			mCanvas.drawPaint(eraserPaint);
		}
		
		switch (wheelMenuModeSelect) {
		case WHEEL_MODE_PEN:
			createWheelPenMenu();
			break;
        case WHEEL_MODE_HPEN:
            createWheelHPenMenu();
            break;
		case WHEEL_MODE_SHAPE:
			createWheelShapeMenu();
			break;
		case WHEEL_MODE_ERASER:
			createWheelEraserMenu();
			break;
		case WHEEL_MODE_EDIT:
			createWheelEditMenu();
			break;
		}
	}
	
	/**
	 * Order matters. Full outer wedges are painted first and the inner ring covers their middle,
	 * leaving an outer band. The eraser circle then cuts a transparent hole, and the centre icon
	 * is painted inside it.
	 */
	void createWheelPenMenu(){

		if(mWheelMenuCenterMode==WHEEL_CENTER_TYPE_COLOR){
			for (int i = 0; i < WHEEL_COLOR_LENGTH; i++) {
				// Slice i spans 45 degrees. With useCenter set to true each slice is a pie wedge,
				// which the later layers trim down to a band.
				mCanvas.drawArc(outerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_COLOR_LENGTH)))%360, 360/WHEEL_COLOR_LENGTH, true, penColorPaint[i]);
			}
		}else{
			// Each of the four 90-degree thickness sectors is filled, then outlined in a second
			// pass with linePaint.
			for (int i = 0; i < WHEEL_THICK_LENGTH; i++) {
				mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, thickTypePaint[i]);
				mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, linePaint);
			}
		}
		
		for (int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
			// Inner slice 0 is shown in the selected colour. The hit test reports that colour as
			// 39, whichever slice it is in.
			if(i==0){
					mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, innerSelectedColorPaint);
			}else{
				mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, wheelInnerItemColorPaint[i]);
			}
		}

		mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
		
		// The left half (90 to 270 degrees) shows the current colour, so a touch there returns 40.
		// The right half uses centre item colour 0, which returns 41.
		mCanvas.drawArc(iconCircleRect, 90, 180, true, penColorPaint[wheelMenuColorSelect]);
		mCanvas.drawArc(iconCircleRect, 270, 180, true, wheelCenterItemColorPaint[0]);

		mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconCircleSize/2-1, linePaint);
		// The outer outline radius is one pixel smaller than the ring radius.
		mCanvas.drawCircle(centerPoint.x, centerPoint.y, outerCircleSize/2-1, linePaint);
		
	}
    /**
     * Same layout as the pen menu but with the highlight palette. The marked inner slice is 7,
     * which starts at (247+315)%360 = 202 degrees.
     */
    void createWheelHPenMenu(){

        if(mWheelMenuCenterMode==WHEEL_CENTER_TYPE_COLOR){
            for (int i = 0; i < WHEEL_COLOR_LENGTH; i++) {
                mCanvas.drawArc(outerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_COLOR_LENGTH)))%360, 360/WHEEL_COLOR_LENGTH, true, hPenColorPaint[i]);
            }
        }else{
            for (int i = 0; i < WHEEL_THICK_LENGTH; i++) {
                mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, thickTypePaint[i]);
                mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, linePaint);
            }
        }

        for (int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
            if(i==7){
                mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, innerSelectedColorPaint);
            }else{
                mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, wheelInnerItemColorPaint[i]);
            }
        }

        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);

        mCanvas.drawArc(iconCircleRect, 90, 180, true, hPenColorPaint[wheelMenuColorSelect]);
        mCanvas.drawArc(iconCircleRect, 270, 180, true, wheelCenterItemColorPaint[0]);

        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconCircleSize/2-1, linePaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, outerCircleSize/2-1, linePaint);

    }


	/**
	 * The only menu that uses all three centre modes: colours, thicknesses, or eight outlined
	 * shape-type sectors starting at 247 degrees. Inner slice 1 is marked.
	 */
	void createWheelShapeMenu(){
		
		if(mWheelMenuCenterMode==WHEEL_CENTER_TYPE_COLOR){
			for (int i = 0; i < WHEEL_COLOR_LENGTH; i++) {
                mCanvas.drawArc(outerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_COLOR_LENGTH)))%360, 360/WHEEL_COLOR_LENGTH, true, shapeColorPaint[i]);
            }
		}else if(mWheelMenuCenterMode==WHEEL_CENTER_TYPE_THICK){
			for (int i = 0; i < WHEEL_THICK_LENGTH; i++) {
				mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, thickTypePaint[i]);
				mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, linePaint);
			}
		}else{
			for (int i = 0; i < WHEEL_SHAPE_LENGTH; i++) {
				mCanvas.drawArc(outerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_SHAPE_LENGTH)))%360, 360/WHEEL_SHAPE_LENGTH, true, shapeTypePaint[i]);
				mCanvas.drawArc(outerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_SHAPE_LENGTH)))%360, 360/WHEEL_SHAPE_LENGTH, true, linePaint);
			}
		}
		
		for (int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
			if(i==1){
				mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, innerSelectedColorPaint);
			}else{

				mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, wheelInnerItemColorPaint[i]);
			}
		}

		mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
		
		// The centre icon is split into three 120-degree wedges. 270 to 30 uses item colour 0
		// (code 41), 30 to 150 the current shape colour (code 40), and 150 to 270 item colour 1
		// (code 42).
		mCanvas.drawArc(iconCircleRect, 270, 120, true, wheelCenterItemColorPaint[0]);

        mCanvas.drawArc(iconCircleRect, 30, 120, true, shapeColorPaint[wheelMenuColorSelect]);

		mCanvas.drawArc(iconCircleRect, 150, 120, true, wheelCenterItemColorPaint[1]);

		mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconCircleSize/2-1, linePaint);
		mCanvas.drawCircle(centerPoint.x, centerPoint.y, outerCircleSize/2-1, linePaint);
		
	}
	
	/**
	 * Draws only the thickness ring and the inner ring, with slice 3 marked. No centre icon is
	 * painted, so the hole stays transparent.
	 */
	void createWheelEraserMenu(){

		for (int i = 0; i < WHEEL_THICK_LENGTH; i++) {
			mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, thickTypePaint[i]);
			mCanvas.drawArc(outerCircleRect, (START_4_ANGLE+(i*(360/WHEEL_THICK_LENGTH)))%360, 360/WHEEL_THICK_LENGTH, true, linePaint);
		}
	
		
		for (int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
			if(i==3){
				mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, innerSelectedColorPaint);
			}else{
				mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, wheelInnerItemColorPaint[i]);
			}
		}
		
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
		mCanvas.drawCircle(centerPoint.x, centerPoint.y, outerCircleSize/2-1, linePaint);
		
	}
	
	/**
	 * Draws only the inner ring, with slice 4 marked. The outer band and the hole stay
	 * transparent.
	 */
	void createWheelEditMenu(){

		for (int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
			if(i==4){
				mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, innerSelectedColorPaint);
			}else{
				mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(i*(360/WHEEL_INNER_ITEM_LENGTH)))%360, 360/WHEEL_INNER_ITEM_LENGTH, true, wheelInnerItemColorPaint[i]);
			}
		}
		
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
	}
	
	// Identifies the touched item by the pixel colour under (_x, _y):
	// 0-7 colour, 10-13 thickness, 20-27 shape, 30-39 inner items, 40 centre colour, 41-42 centre items, -1 none.
	int getWheelMenuBtnClicked(int _x, int _y){
		int rtnValue=-1;
		try {
			// getPixel throws for coordinates outside the bitmap, and a null bitmap throws as
			// well. The empty catch turns both cases into -1.
			int tempColorValue = mBitmap.getPixel(_x, _y);
			
			// First pass checks the active palette. A matching pixel inside iconCircleRect is the
			// centre's current-colour part and gives 40; elsewhere it is outer sector i.
			// iconCircleRect is a square, so its corners beyond the icon circle also count as
			// centre.
			if(wheelMenuModeSelect==WHEEL_MODE_PEN){
				for (int i = 0; i < PEN_COLOR_ID.length; i++) {
					if(tempColorValue==PEN_COLOR_ID[i]){
						if(iconCircleRect.contains(_x, _y)){
							rtnValue = 40;	
						}else{
							rtnValue = i;	
						}						
						break;
					}
				}
			}else if(wheelMenuModeSelect==WHEEL_MODE_SHAPE){
				for (int i = 0; i < SHAPE_COLOR_ID.length; i++) {
					if(tempColorValue==SHAPE_COLOR_ID[i]){
						if(iconCircleRect.contains(_x, _y)){
							rtnValue = 40;	
						}else{
							rtnValue = i;	
						}						
						break;
					}
				}			
			}
            else if (wheelMenuModeSelect==WHEEL_MODE_HPEN){
                for (int i = 0; i < HPEN_COLOR_ID.length; i++) {
                    if(tempColorValue==HPEN_COLOR_ID[i]){
                        if(iconCircleRect.contains(_x, _y)){
                            rtnValue = 40;
                        }else{
                            rtnValue = i;
                        }
                        break;
                    }
                }
            }
			
			// Runs after the palette pass and overwrites its result, so in THICK or SHAPE mode a
			// matching ring colour wins.
			if(mWheelMenuCenterMode==WHEEL_CENTER_TYPE_THICK){
				for (int i = 0; i < WHEEL_THICK_LENGTH; i++) {
					if(tempColorValue==WHEEL_THICK_TYPE_ID[i]){
						rtnValue = 10+i;
						break;
					}
				}
			}else if(mWheelMenuCenterMode==WHEEL_CENTER_TYPE_SHAPE){
				for (int i = 0; i < WHEEL_SHAPE_LENGTH; i++) {
					if(tempColorValue==WHEEL_SHAPE_TYPE_ID[i]){
						rtnValue = 20+i;
						break;
					}
				}
			}
			
			// Searched only when nothing has matched yet. At i=0 a pixel that is not inner colour
			// 0 but equals the selected colour returns 39 at once; other inner colours resolve to
			// 30+i.
			if(rtnValue<0){
				for (int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
					if(tempColorValue==WHEEL_INNER_ITEM_COLOR_ID[i]){
						rtnValue = 30+i;
						break;
					}else if(tempColorValue==INNER_SELECTED_COLOR_ID){
						rtnValue = 39;
						break;
					}
				}
			}
			// Last resort: the centre item colours give 41 or 42.
			if(rtnValue<0){
				for (int i = 0; i < WHEEL_CENTER_ITEM_COLOR_ID.length; i++) {
					if(tempColorValue==WHEEL_CENTER_ITEM_COLOR_ID[i]){
						rtnValue =41+i;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		
		return rtnValue;
	}
	
	/**
	 * Maps a palette index to ARGB for the current mode, and returns PEN_COLOR_ID[0] in eraser and
	 * edit modes. An index outside 0..7 throws ArrayIndexOutOfBoundsException.
	 */
	int getRGBColor(int _colorIndex){
		int rtnColor = PEN_COLOR_ID[0];
		if(wheelMenuModeSelect==WHEEL_MODE_PEN){
			rtnColor=PEN_COLOR_ID[_colorIndex];
		}else if(wheelMenuModeSelect==WHEEL_MODE_SHAPE){
			rtnColor=SHAPE_COLOR_ID[_colorIndex];
		}
        else if(wheelMenuModeSelect==WHEEL_MODE_HPEN){
            rtnColor=HPEN_COLOR_ID[_colorIndex];
        }
		return rtnColor;
	}

	/**
	 * Reverse of getRGBColor. A colour missing from the active palette, or any call in eraser or
	 * edit mode, yields 0, the same as a real match at index 0.
	 */
	int getRGBToColorIndex(int _rgb){
		int rtnValue = 0;
		if(wheelMenuModeSelect==WHEEL_MODE_PEN){			
			for (int i = 0; i < PEN_COLOR_ID.length; i++) {
				if(_rgb==PEN_COLOR_ID[i]){
					rtnValue = i;	
					break;
				}
			}
		}else if(wheelMenuModeSelect==WHEEL_MODE_SHAPE){
			for (int i = 0; i < SHAPE_COLOR_ID.length; i++) {
				if(_rgb==SHAPE_COLOR_ID[i]){
					rtnValue = i;
					break;
				}
			}			
		}
        else if(wheelMenuModeSelect==WHEEL_MODE_HPEN){
            for (int i = 0; i < HPEN_COLOR_ID.length; i++) {
                if(_rgb==HPEN_COLOR_ID[i]){
                    rtnValue = i;
                    break;
                }
            }
        }
		return rtnValue;
	}
	
	  @Override
	    protected void onDraw(Canvas c) {
	        if (mBitmap != null) {
	            c.drawBitmap(mBitmap, 0.0f, 0.0f, null);
	        }
	    }
	
	  public interface OnDataListener {
	        void onResultInnerTouch();
	  }
	  private OnDataListener mDataListener = null;
	  public void setOnDataListener(OnDataListener listener) {
	        this.mDataListener = listener;
	  }
	

}
