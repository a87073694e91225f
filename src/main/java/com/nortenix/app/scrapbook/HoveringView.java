/*
 * Draws one filled, antialiased circle at a fixed centre to preview the current pen or eraser
 * colour and size. The radius is half a width from BizCom's thickness tables, but never below 6
 * px. One second after creation the view hides itself.
 */
package com.nortenix.app.scrapbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;

/**
 * HoverPoint 용 원넓이 변경하는 뷰
 */
public class HoveringView extends View {
	
	Paint paint;
	int viewCenter = 0;
	int cirleRadius = 0;

	public HoveringView(Context con) {
		super(con);
		OnInit(con);
	}

	public HoveringView(Context con, AttributeSet attrs) {
		super(con, attrs);
		OnInit(con);
	}
	
	void OnInit(Context con){
		
		//기본 펜을 설정 함.
		if(paint == null){
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
		}
		
		// The centre is half of 50 dp in pixels on both axes.
		viewCenter = BizCom.getDpiToPixel(50)/2;
		cirleRadius = 6;
		
		// One second after init the view redraws and sets itself GONE; it stays hidden until a
		// caller shows it.
		postDelayed(new Runnable() {
			public void run() {
				invalidate();
				setVisibility(View.GONE);
			}
		}, 1000);
		
	}

	/**
	 * 펜의 색상을 변경
	 * @param color
	 */
	public void setHoveringColor(int color){
		paint.setColor(color);
		invalidate();
	}
	
	/**
	 * 펜의 굵기를 변경
	 * @param thick
	 */
	public void setHoveringSize(int thick){

		// thick indexes gLineThickArr. Example: a thickness of 8 gives radius 4, which is raised
		// to 6.
		cirleRadius = (int) BizCom.gLineThickArr[thick] /2;
		
		if(cirleRadius < 6){
			cirleRadius = 6;
		}
		
		invalidate();
	}
	
	public int getHoveringViewCenter(){
		return viewCenter;
	}
	
	public void setHoveringEraserSizeAndColor(int thick, int color){

		// Same as the pen path, but the size comes from the eraser table.
		cirleRadius = (int) BizCom.gEraserThickArr[thick]/2;
		
		if(cirleRadius < 6){
			cirleRadius = 6;
		}
		
		paint.setColor(color);
		invalidate();
	}
	
	public void setHoveringPenSizeAndColor(int thick, int color){

		cirleRadius = (int) BizCom.gLineThickArr[thick]/2;
		
		if(cirleRadius < 6){
			cirleRadius = 6;
		}
		
		paint.setColor(color);
		invalidate();
	}
	
	protected void onDraw(Canvas c) {
		c.drawCircle(viewCenter, viewCenter, cirleRadius, paint);
	}
}
