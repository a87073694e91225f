/*
 * Draws one filled rectangle, the cover, and reshapes it by moving a single edge at a time.
 * setCoverMode picks which edge is dragged from where the touch sits in the cover and which way it
 * moves, and resets the cover to full size when the edge changes. setCoverRect then shifts that
 * edge by a delta, keeping the cover between a tenth and the whole of the BizCom.iDisGetWidth by
 * iDisGetHeight area. The rectangle is replaced rather than edited and is drawn by onDraw.
 */
package com.nortenix.app.subview.coversheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.scrapbook.R;

// NOTE 의 COVERSHEET 의 뷰
public class CoverSheetView extends View {
	
	Paint 				mPaint	;	// 페인트
	/**
	 * Read by the layout to place the close layer and to test touches.
	 */
	RectF 				coverRect 				= null;		// 커버 드로잉캔버스 영역
	final int			COVER_MODE_LEFT 		= 0;		// 커버 왼쪽
	final int			COVER_MODE_TOP  		= 1;		// 커버 위
	final int			COVER_MODE_RIGHT  		= 2;		// 커버 오른쪽
	final int			COVER_MODE_BOTTOM  		= 3;		// 커버 밑
	/**
	 * Which edge setCoverRect moves; only setCoverMode changes it.
	 */
	int					coverMode 				= COVER_MODE_LEFT;	// 커버모드
	int					checkLeftCoverArea       = 0; 		// 왼쪽커버
	int					checkTopCoverArea        = 0; 		// 탑커버
	int					checkBottomCoverArea     = 0; 	    // 바텀커버

	// 생성자
	public CoverSheetView(Context con) { super(con); 				OnInit(con); }
	// 생성자
    public CoverSheetView(Context con, AttributeSet attrs) { super(con, attrs); 	OnInit(con); }

	// 해재
    public void dealloc() {
    	
    }
    
	// 초기화 
	void OnInit(Context con) {
		// 페인트 선언
		mPaint 	= new Paint() ; 
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.ebeam_normal_scrapbook_corver_color));
		coverRect = new RectF(0, 0, BizCom.iDisGetWidth , BizCom.iDisGetHeight);
	}

	// 커버 모드
	void setCoverMode(PointF _curTouchPt, PointF _oldTouchPt) {
		// Zones are measured from the current cover: the top and bottom quarters of its height,
		// then its left or right half.
		checkLeftCoverArea = (int)((coverRect.centerX()));
		checkTopCoverArea = (int)(coverRect.top + coverRect.height()/4);
		checkBottomCoverArea = (int)(coverRect.bottom - coverRect.height()/4);

		// The top zone is checked first and needs the finger to move down or stay still; e.g.
		// cover height 800 from top 0 puts the line at 200, so a touch at y 150 moving down
		// selects top.
		if(_curTouchPt.y < checkTopCoverArea) {
			if(_curTouchPt.y - _oldTouchPt.y >= 0 && coverMode != COVER_MODE_TOP) {
				coverMode = COVER_MODE_TOP ;
				// Switching edges restarts from the full-size cover, so the new edge begins at the
				// screen border.
				initCoverRect();
			}
		} else if(_curTouchPt.y > checkBottomCoverArea) {
			if(_curTouchPt.y - _oldTouchPt.y <= 0 && coverMode != COVER_MODE_BOTTOM) {
				coverMode = COVER_MODE_BOTTOM ;
				initCoverRect();
			}
		} else if(_curTouchPt.x < checkLeftCoverArea) {
			if(_curTouchPt.x - _oldTouchPt.x >= 0 && coverMode != COVER_MODE_LEFT) {
				coverMode = COVER_MODE_LEFT ;
				initCoverRect();
			}
        } else {
			if(_curTouchPt.x - _oldTouchPt.x <= 0 && coverMode != COVER_MODE_RIGHT) {
				coverMode = COVER_MODE_RIGHT ;
				initCoverRect();
			}
		}
	}

	// 커버 INIT
	void initCoverRect() {
		coverRect = new RectF(0, 0, BizCom.iDisGetWidth , BizCom.iDisGetHeight);
	}

	void setCoverRect(float _diffX, float _diffY) {
		switch (coverMode) {
			case COVER_MODE_LEFT:
				float rect_left_ = coverRect.left ;
				// A rejected move returns before invalidate; e.g. width 1000, left 850 and delta
				// +100 give 950, above 900, so nothing changes.
				if(rect_left_ + _diffX < 0 || rect_left_ + _diffX > BizCom.iDisGetWidth * 0.9f){return;}
                else{ coverRect = new RectF(rect_left_ + _diffX, 0, BizCom.iDisGetWidth, BizCom.iDisGetHeight);}
				break;
			case COVER_MODE_RIGHT:
				float rect_right_ = coverRect.right ;
				if(rect_right_ + _diffX < BizCom.iDisGetWidth*0.1 || rect_right_ + _diffX > BizCom.iDisGetWidth){return;}
                else{ coverRect = new RectF(0, 0, rect_right_ + _diffX, BizCom.iDisGetHeight);}
				break ;
			case COVER_MODE_TOP:
				float rect_top_ = coverRect.top ;
				if(rect_top_ + _diffY < 0 || rect_top_ + _diffY > BizCom.iDisGetHeight*0.9f){return;}
				else{ coverRect = new RectF(0, rect_top_ + _diffY, BizCom.iDisGetWidth, BizCom.iDisGetHeight);}
				break ;
			case COVER_MODE_BOTTOM:
			default:
				float rect_bottom_ = coverRect.bottom ;
				if(rect_bottom_ + _diffY < BizCom.iDisGetHeight * 0.1 || rect_bottom_ + _diffY > BizCom.iDisGetHeight){return;}
				else{ coverRect = new RectF(0, 0, BizCom.iDisGetWidth, rect_bottom_ + _diffY);}
				break ;
		}
		invalidate();
	}

	// 드로잉 처리 시작.
	@Override
	protected void onDraw(Canvas c) {
		c.drawRect(coverRect, mPaint);
	}

}
