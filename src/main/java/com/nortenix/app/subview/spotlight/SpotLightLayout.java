/*
 * Shows a movable spotlight overlay made of a SpotLightView and a close-button layer, both
 * inflated from one layout. A single touch listener on the spotlight view splits each gesture by
 * where it starts. A press inside the circular hole returns false, so the touch is not consumed. A
 * press outside records the offset from the finger to the circle centre, and each move then
 * re-centres the circle by that offset and puts the close layer beside the circle's bounds.
 * initLayer re-centres the circle and puts the close layer back at its starting spot.
 */
package com.nortenix.app.subview.spotlight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.scrapbook.R;

public class SpotLightLayout  extends LinearLayout {


    Context mContext = null;
    public SpotLightView spotLightView;
    /**
     * True while the current gesture began inside the circle; such gestures never move the circle
     * and are not consumed.
     */
    boolean isSpotLightDrawMode = false;

    /**
     * Offset from the raw touch point to the circle centre. It is set on ACTION_DOWN outside the
     * circle and cleared on ACTION_UP; null means no drag is active.
     */
    PointF spotLightTouchMarginPoint = null;

    FrameLayout spotlightCloseLayer;

    OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isRtn = false;
            int eventAction = event.getAction();
            // Raw screen coordinates are used both for the hit test and for the drag offset, so
            // the circle's position is handled in the same coordinates.
            PointF pt = new PointF(event.getRawX(), event.getRawY());
            switch(eventAction) {
                case MotionEvent.ACTION_DOWN:
                    isSpotLightDrawMode = checkDrawingViewContains((int)pt.x, (int)pt.y);
                    if (isSpotLightDrawMode == false) {
                        // Example: centre (540, 960) and touch (500, 900) give a margin of (40,
                        // 60); a later move to (600, 1000) puts the centre at (640, 1060).
                        spotLightTouchMarginPoint = new PointF(spotLightView.getPositionX() - pt.x, spotLightView.getPositionY() - pt.y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isSpotLightDrawMode != true) {
                        //keep the close button inside the screen boundary.
                        RectF pathRect = new RectF();
                        // The bounds are read before setPositionXY runs below, so the close layer
                        // follows the circle's position from the previous event.
                        spotLightView.regionPath.computeBounds(pathRect, true);
                        if (spotLightTouchMarginPoint != null){
                            spotLightView.setPositionXY(pt.x + spotLightTouchMarginPoint.x ,pt.y+  spotLightTouchMarginPoint.y);
                            // By default the layer sits 10px to the right of the circle, level
                            // with its top. Example: bounds 900..1100 on a 1080-wide display give
                            // x 1110, which is past the edge, so the layer moves to the left side
                            // at 890 minus its own width. When the top is above 0, the layer's
                            // bottom is aligned with the circle's bottom instead.
                            float closeBtnPointX = pathRect.right + 10;
                            float closeBtnPointY = pathRect.top;
                            if (closeBtnPointX > BizCom.iDisGetWidth) {
                                closeBtnPointX = pathRect.left - 10 - spotlightCloseLayer.getMeasuredWidth();
                            }
                            if (closeBtnPointY < 0) {
                                closeBtnPointY = pathRect.bottom - spotlightCloseLayer.getMeasuredHeight();
                            }
                            spotlightCloseLayer.setX(closeBtnPointX);
                            spotlightCloseLayer.setY(closeBtnPointY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isSpotLightDrawMode =false;
                    spotLightTouchMarginPoint = null;
                    break;
            }
            // ACTION_UP always returns true because it resets the flag first; other events return
            // false only within a gesture that started inside the circle.
            if(isSpotLightDrawMode != true)
                isRtn = true;
            return isRtn;
        }
    };

    public SpotLightLayout(Context con) {
        super(con);
        // Layout-editor previews get an empty layout; inflation and listener setup run only at
        // runtime.
        if(isInEditMode())return;
        OnInit(con);
    }

    public SpotLightLayout(Context con, AttributeSet attrs) {
        super(con, attrs);
        if(isInEditMode())return;
        OnInit(con);
    }

    public void dealloc(){

    }
    @SuppressLint("ClickableViewAccessibility")
    private void OnInit(Context con) {
        mContext = con;
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // With attachToRoot true, the inflated children are added to this layout and the returned
        // view is this layout, so the findViewById lookups below search those children.
        View view = inflater.inflate(R.layout.subview_spotlight,	this, true);
        spotLightView = view.findViewById(R.id.spotlightView);
        spotlightCloseLayer = view.findViewById(R.id.spotlightCloseLayer);
        setDataListener();
        RectF pathRect = new RectF();
        spotLightView.regionPath.computeBounds(pathRect, true);
        // The starting gap is 20px; during a drag it is 10px.
        spotlightCloseLayer.setX(pathRect.right + 20);
        spotlightCloseLayer.setY(pathRect.top);
    }

    void setDataListener() {
        spotLightView.setOnTouchListener(mTouchListener);
    }

    public void initLayer() {
        spotLightView.initSpotLightPosition();
        RectF pathRect = new RectF();
        spotLightView.regionPath.computeBounds(pathRect, true);
        spotlightCloseLayer.setX(pathRect.right + 20);
        spotlightCloseLayer.setY(pathRect.top);
        spotLightView.invalidate();
    }

    /**
     * Turns the circle path into a Region clipped to its bounding box and tests the integer point
     * against it, so touches inside the box but outside the circle's corners return false.
     */
    public boolean checkDrawingViewContains(int _touchX, int _touchY){
        boolean isRtn = false;
        RectF pathRect = new RectF();
        spotLightView.regionPath.computeBounds(pathRect, true);
        Region region=  new Region();
        region.setPath(
                spotLightView.regionPath,
                new Region(
                        (int) pathRect.left,
                        (int)pathRect.top,
                        (int)pathRect.right,
                        (int)pathRect.bottom)
        );
        if( region.contains( _touchX, _touchY ) ){
            isRtn = true;
        }
        return isRtn;
    }


}
