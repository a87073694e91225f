/*
 * Draws a dimming overlay with a circular hole. mPath and regionPath always describe the same
 * circle. mPath uses an inverse even-odd fill, so it covers everything outside the circle;
 * regionPath is the plain circle the layout reads for bounds and hit tests. Every change of
 * position goes through initSpotLightPosition or setPositionXY, and both rebuild the two paths
 * together so they stay in step.
 */
package com.nortenix.app.subview.spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.scrapbook.R;

public class SpotLightView extends View {

    Path mPath;
    Path regionPath;
    Paint mPaint;

    float positionX = 0;
    float positionY = 0;
    //radius of the spot light circle
    int spotLightSize = 0;

    public SpotLightView(Context con) {
        super(con);
        OnInit(con);
    }

    public SpotLightView(Context con, AttributeSet attrs) {
        super(con, attrs);
        OnInit(con);
    }

    public void dealloc() {

    }

    void OnInit(Context con) {
        mPath = new Path();
        regionPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.ebeam_normal_scrapbook_corver_color));
        //init position in center.
        positionX = BizCom.iDisGetWidth / 2;
        positionY = BizCom.iDisGetHeight / 2;
        // The radius is set only here and reused on every rebuild; e.g. a display height of 1920
        // gives 320.
        spotLightSize = BizCom.iDisGetHeight / 6;
        mPath.addCircle(positionX, positionY, spotLightSize, Path.Direction.CW);
        // An inverse fill paints the area outside the circle, which is the dimmed part.
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        regionPath.addCircle(positionX, positionY, spotLightSize, Path.Direction.CW);
    }

    void initSpotLightPosition() {
        positionX = BizCom.iDisGetWidth / 2;
        positionY = BizCom.iDisGetHeight / 2;
        mPath.reset();
        mPath.addCircle(positionX, positionY, spotLightSize, Path.Direction.CW);
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        regionPath.reset();
        regionPath.addCircle(positionX, positionY, spotLightSize, Path.Direction.CW);
    }

    float getPositionX() {
        return positionX;
    }

    float getPositionY() {
        return positionY;
    }

    /**
     * Clamps the centre to 0..width and 0..height, so up to a whole radius of the circle can pass
     * the edge; e.g. px -50 becomes 0. rewind clears each path but keeps its storage for the new
     * circle.
     */
    void setPositionXY(float px, float py) {
        if (px < 0) {
            px = 0;
        } else if (px > BizCom.iDisGetWidth) {
            px = BizCom.iDisGetWidth;
        }

        if (py < 0) {
            py = 0;
        } else if (py > BizCom.iDisGetHeight) {
            py = BizCom.iDisGetHeight;
        }

        positionX = px;
        positionY = py;
        mPath.rewind();
        mPath.addCircle(positionX, positionY, spotLightSize, Path.Direction.CW);
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        regionPath.rewind();
        regionPath.addCircle(positionX, positionY, spotLightSize, Path.Direction.CW);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        // The inverse path is filled, then the canvas is clipped to that same outside area and
        // flooded with the same colour, so only the hole stays unpainted.
        c.drawPath(mPath, mPaint);
        c.clipPath(mPath);
        c.drawColor(getResources().getColor(R.color.ebeam_normal_scrapbook_corver_color));
    }

}
