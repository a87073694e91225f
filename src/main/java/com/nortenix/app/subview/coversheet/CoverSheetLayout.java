/*
 * Hosts a filled cover sheet over a note page and lets the user drag one of its edges to reveal or
 * hide part of the page. OnInit inflates the cover view and a close layer, then attaches a touch
 * listener to the cover view. On each gesture the listener first asks the cover view which edge to
 * drag, using the first move's position and direction. It then feeds the view per-event movement
 * deltas and keeps the close layer pinned near the cover's top-right corner. Touches that begin
 * outside the cover rectangle are not consumed, so they pass on to whatever lies beneath.
 */
package com.nortenix.app.subview.coversheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nortenix.app.scrapbook.R;

// NOTE PAGE의 COVERSHEET 레이아웃
public class CoverSheetLayout extends LinearLayout {

    Context mContext = null; // 컨테스트..

    /**
     * True while the current gesture began outside the cover rectangle; such gestures never move
     * the cover.
     */
    boolean          isCoverSheetDrawMode  = false                                  ;
    /**
     * Set after the first move of a gesture, so the drag edge is chosen only once per gesture.
     */
    boolean          isCheckDirection      = false                                  ;
    /**
     * Holds the point of the previous touch event, so subtracting it from the current point gives
     * the movement since that event.
     */
    PointF           coverSheetTouchMarginPoint = null                              ;

    public CoverSheetLayout(Context con) { super(con); if(isInEditMode() == false) { OnInit( con ); } }
    public CoverSheetLayout(Context con, AttributeSet attrs) { super(con, attrs); if(isInEditMode() == false) { OnInit( con ); } }

    public CoverSheetView	coversheetView ;
    FrameLayout		coversheetCloseLayer ;

    // 해재
    public void dealloc() {
    }

    // 초기화
    @SuppressLint("ClickableViewAccessibility")
	private void OnInit(Context con) {
        // 컨테스트 Init Pass.
        mContext = con;

        // 오리엔테이션
        this.setOrientation(LinearLayout.HORIZONTAL);

        // 레이아웃 인플레이트
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate( R.layout.subview_coversheet , this, true);

        // 드로잉 뷰
        coversheetView = (CoverSheetView) view.findViewById(R.id.coversheetView) ;
        coversheetCloseLayer = (FrameLayout) view.findViewById(R.id.coversheetCloseLayer) ;

        // 데이터 리스너 처리.
        setDataListener();
    }

    // CHECK 터치 이벤트 처리 , ( MOTION 에 대한 DIRECTION 체크 )
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent evt) {
            boolean bHandled = false;

            int eventAction = evt.getAction();
            PointF pt = new PointF(evt.getX(), evt.getY());

            switch( eventAction ) {
                // A new gesture starts here; a touch outside the cover puts the whole gesture in
                // pass-through mode.
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN 일시 현재 영역에 미포함 여부 체크
                    isCoverSheetDrawMode = checkDrawingViewContains((int)pt.x, (int)pt.y);
                    // DirectionCheck Flag 초기화
                    isCheckDirection = false;
                    break;
                case MotionEvent.ACTION_UP:
                    isCoverSheetDrawMode = false;
                    isCheckDirection = false;
                    coverSheetTouchMarginPoint = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 커버 영역 이동
                    if(isCoverSheetDrawMode == false && coverSheetTouchMarginPoint != null) {
                        // The first move decides the edge; e.g. a touch in the top quarter of the
                        // cover that moves downward selects the top edge.
                        if(isCheckDirection==false) {
                            coversheetView.setCoverMode(pt, coverSheetTouchMarginPoint);
                            isCheckDirection = true;
                        }
                        // Moves the chosen edge by the change since the previous event; moves that
                        // would leave the allowed range are dropped inside the view.
                        coversheetView.setCoverRect(pt.x - coverSheetTouchMarginPoint.x, pt.y - coverSheetTouchMarginPoint.y);

                        // Keeps the close layer 4 px in from the cover's right edge and 4 px below
                        // its top, so it follows the edge being dragged.
                        coversheetCloseLayer.setX(coversheetView.coverRect.right - coversheetCloseLayer.getMeasuredWidth() - 4 );
                        coversheetCloseLayer.setY(coversheetView.coverRect.top + 4 );
                    }
                    break;
            }

            // Runs for every action, so after ACTION_DOWN the first move measures from the down
            // point.
            coverSheetTouchMarginPoint = new PointF(pt.x, pt.y);
            // Returning false leaves pass-through gestures unconsumed.
            bHandled = isCoverSheetDrawMode ? false : true ;
            return bHandled ;
        }
    };

    // 데이터 리스너 처리.
    void setDataListener() {
        coversheetView.setOnTouchListener(mTouchListener);
    }

    /**
     * Resets the cover to full size; the close layer is moved to the new corner only if an earlier
     * drag already moved it off (0,0).
     */
    public void initLayer() {
        coversheetView.initCoverRect();
        if(coversheetCloseLayer.getX()==0 && coversheetCloseLayer.getY()==0) {
        } else {
            coversheetCloseLayer.setX(coversheetView.coverRect.right - coversheetCloseLayer.getMeasuredWidth() - 4 );
            coversheetCloseLayer.setY(coversheetView.coverRect.top + 4 );
        }
        coversheetView.invalidate();
    }

    /**
     * Returns true only when the point lies outside the cover rectangle; e.g. with the cover's
     * left edge at 400, a touch at x 100 returns true.
     */
    public boolean checkDrawingViewContains(final int _touchX, final int _touchY) {
        boolean isRtn = false ;
        isRtn = coversheetView.coverRect.contains(_touchX, _touchY) ? false : true ;
        return isRtn ;
    }
}
