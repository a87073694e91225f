/*
 * Draws a dashed light-gray horizontal line along the top edge of the view, from x 0 to the
 * display width held in BizCom, but only when turned on. setBoundsLine rebuilds the path and
 * requests a redraw, and onDraw just strokes the stored path.
 */
package com.nortenix.app.scrapbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;

public class DrawOutofBoundsView extends View {

    Paint boundPaint = null;
    Path boundPath = null;

    boolean isShow = false;
    int mWidth = 0;

    public DrawOutofBoundsView(Context con) {
        super(con);
        initView(con);
    }

    public DrawOutofBoundsView(Context con, AttributeSet attrs) {
        super(con, attrs);
        initView(con);
    }

    void initView(Context con) {
        boundPaint = new Paint();
        // Dashes and gaps of 5 pixels each, with the pattern shifted by 2.
        boundPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 2));
        boundPaint.setStyle(Paint.Style.STROKE);
        boundPaint.setStrokeCap(Paint.Cap.ROUND);
        boundPaint.setAntiAlias(true);
        boundPaint.setColor(0xffe0e0e0);
        boundPaint.setStrokeWidth(4);


        boundPath = new Path();
    }

    public void setBoundsLine (boolean show) {
        isShow = show;
        boundPath.reset();
        // The width is read on each call, so a change in display width takes effect only on the
        // next setBoundsLine.
        mWidth = BizCom.iDisGetWidth;

        // The 4-pixel stroke is centered on y 0, so only its lower half falls inside the view.
        boundPath.moveTo(0, 0);
        boundPath.lineTo(mWidth, 0);


        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
    	if (isShow) {
            c.drawPath(boundPath,boundPaint);
        }
    }
}
