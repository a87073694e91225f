/*
 * Overlay view that turns single-pointer touch strokes into temporary preview paths and reports
 * finished gestures to an OnDataListener. The active mode (eraser, edit/select, shape or text)
 * picks which DoMouseDown/Dragged/Up_* handlers run and which Paint onDraw uses for the shared
 * SubPath. Eraser and lasso strokes collect de-duplicated points in the synchronized list
 * eStrokePt and smooth them into SubPath with midpoint quadratic curves. Eraser strokes are also
 * sent to the listener in overlapping batches while dragging. In pen mode a Timer plus a
 * main-thread Handler fakes the touch-up when the pen stops moving.
 */
package com.nortenix.app.scrapbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.stream.StreamDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"FieldCanBeLocal"})
public class DrawingSubView extends View {
	// Callbacks that receive the results of this view's gestures. Points are in this view's touch
	// coordinates.
	public interface OnDataListener {
		void onResultEraserCut(Path path);

		void onResultEraserCut2Init();
		/**
		 * Receives the live eStrokePt list, which is cleared right after the call returns, so an
		 * implementation must read or copy the points before returning.
		 */
		void onResultEraserCut2(List<PointF> pts, float _thick);
		void onResultEraserCut2Redraw(List<PointF> pts, float _thick);

        void onResultTextInsert(PointF startPt, PointF endPt);

		void onResultShapeRect(PointF startPt, PointF endPt);
		void onResultShapeCircle(PointF startPt, PointF endPt);
        void onResultShapeLineSeq(PointF startPt, PointF endPt);
        void onResultShapeLineArrowL(PointF startPt, PointF endPt);   // Right -> Left
        void onResultShapeLineArrowR(PointF startPt, PointF endPt);   // Left -> Right
        void onResultShapeLineArrowB(PointF startPt, PointF endPt);   // Both

        void onResultSelectRegion(PointF startPt, PointF endPt);
		void onResultSelectLasso(Path path);

		void onResultPaste(PointF pt);

		void onResultDrawViewTouchBegin();
		void onResultDrawViewTouchEnd();
	}

	// Both constructors run initView, so every instance starts with fresh paints, an empty point
	// list, eraser mode and GONE visibility.
	public DrawingSubView(Context con) {
		super(con);
		initView(con);
	}

	public DrawingSubView(Context con, AttributeSet attrs) {
		super(con, attrs);
		initView(con);
	}

	// Empties the stroke points and cancels any pending pen-up timer. The view can still be used
	// afterwards.
	public void dealloc() {
        if(eStrokePt != null) {
            eStrokePt.clear();
        }
		stopEraserUPTimer();
	}

	@SuppressWarnings("unused")
	final int     Mode_EraserMode       = 0;
	final int     Mode_EditMode         = 1;
    @SuppressWarnings("FieldCanBeLocal")
	final int     Mode_TextMode         = 2;
	final int     Mode_ShapeMode        = 3;
	
	// Sub-modes of Mode_ShapeMode, held in shapeMode. The two arrow values are checked one by one
	// in DoMouseUp_Shape and getLinePath, so a new shape needs a branch in both.
	final int     SubShapeRectMode      = 0;
	final int     SubShapeCircleMode    = 1;
    final int     SubShapeLineSeq       = 2;
    final int     SubShapeLineArrowB    = 3;    // 양쪽화살표
    final int     SubShapeLineArrow     = 4;    // 단쪽화살표

	final int     SubEditRectMode       = 0;
	final int     SubEditLassoMode      = 1;

    // Index into BizCom.gEraserThickArr. eraseThick holds the width read at that index and is used
    // for both the preview paint and the listener callbacks.
    int eraseThickIndex = 0;
	float eraseThick = BizCom.gEraserThickArr[eraseThickIndex];

	int           mMode                 = Mode_EraserMode;
	int           shapeMode             = SubShapeRectMode;
	int           editMode              = SubEditLassoMode;

	boolean       shapeFill             = true;
    float         shapeAlpha            = 1f;

	// isTouchDown is true from DoMouseDown until DoMouseUp, and it gates drag and up handling.
	// isTouchBegin stays true until the first drag, so DoMouseUp can tell a plain tap from a
	// stroke.
	boolean       isTouchBegin          = false;
	boolean       isTouchDown           = false;
	// Preview geometry drawn by onDraw. Eraser and lasso strokes append to it for the whole
	// stroke, while shape and rect-select drags rebuild it on every move.
	Path          SubPath               = null;
	Paint         EditPaint             = null;
	Paint         EraserStrokePaint             = null;
	Paint         EraserPaint           = null;
	Paint         TextPaint             = null;
	
	Paint         cleanPaint            = null;
	
    // Stroke points for eraser and lasso. Collections.synchronizedList uses the list itself as its
    // lock, so the synchronized(eStrokePt) blocks make size-then-get sequences atomic with respect
    // to the handler thread.
    List<PointF>    eStrokePt   = null;
	// Dirty area built up across drag events between partial invalidations. It is reset at
	// touch-down and after each flush.
	RectF         drawRect              = new RectF();

	// Pen-up detection state. isEraserUPData is set by every eraser drag and cleared by each timer
	// tick, so a tick that finds it already false means no movement since the previous tick.
	TimerTask eraserUPTask     = null;
	Timer eraserUPTimer      = null;
	boolean isEraserUPData  = true;
	boolean isEraserCuting  = false;

    /**
	 *  터치 시작 설정
	 */
	public boolean isTouchStart = false;
	// When true, onTouchEvent skips the zoom and scroll checks. Every DoMouseUp path sets it back
	// to false.
	public boolean isPenStart = false;
	
	/**
	 * Invalid pointer ID.
	 */
	public final int INVALID_POINTER_ID = -1;
	// Pointer id captured on ACTION_DOWN. MOVE and UP are ignored once it returns to
	// INVALID_POINTER_ID, so a late event after the up cannot reach the handlers again.
	public int mActivePointerId = INVALID_POINTER_ID;
	// Number of drag events in the current eraser or lasso stroke. A count of 0 marks the first
	// segment, and its multiples set when the dirty area is flushed.
	int     iDrawCnt              = 0;

	// Smoothing window: previousPoint2 and previousPoint1 are the two points before currentPoint.
	// Shape, rect-select and text modes reuse startPoint and currentPoint as the corners they
	// report.
	PointF startPoint    = new PointF();
    PointF previousPoint1 = new PointF();
	PointF previousPoint2 = new PointF();
	PointF currentPoint  = new PointF();
    // Half-angle in degrees between an arrow barb and the line. maxArrowLen holds the distance
    // thresholds GetArrowLen uses to pick the head length.
    final int arrowAngle = 30;
    int[] maxArrowLen = {30, 100, 300, 500};

	// ////////////////////////////////////////// Common  ////////////////////////////////////////////
	@SuppressLint("HandlerLeak")
	private Handler eraserHandler = new Handler() {
		// Runs on the thread whose Looper the no-argument Handler constructor bound, normally the
		// UI thread, so a pen-up posted by the timer thread is handled alongside touch events. It
		// replays the last stored point as the up position.
		public void handleMessage(Message msg) {
			if(eStrokePt == null || eStrokePt.size() <= 0)
				return ;
			
			// Holding the list lock keeps the timer-driven up from reading the list while another
			// thread changes it. DoMouseUp then clears isTouchDown, so a later real ACTION_UP is
			// ignored.
			synchronized (eStrokePt) {
                PointF oldPt = eStrokePt_Get(eStrokePt.size() - 1);
				DoMouseUp(oldPt);
			}
		}
	};

	// Resets the thickness to index 0 and rebuilds every paint, so it must run before onDraw or
	// setEraserMode touch EraserPaint.
	void initView(Context con) {
        eraseThickIndex = 0;
		eraseThick = BizCom.gEraserThickArr[eraseThickIndex];

		EditPaint = new Paint();
        // Dashed outline with 5px on and 5px off, phase 2. At alpha 120 it marks selection and
        // shape previews as temporary.
        EditPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 2));
        EditPaint.setStyle(Paint.Style.STROKE);
        EditPaint.setStrokeCap(Paint.Cap.ROUND);
        EditPaint.setAntiAlias(true);
        EditPaint.setColor(Color.BLACK);
        EditPaint.setStrokeWidth(1);
        EditPaint.setAlpha(120);

		SubPath = new Path();

		// The list object is created only once and emptied on later calls, so threads
		// synchronizing on it keep sharing the same lock.
		if(eStrokePt == null) {
            eStrokePt = Collections.synchronizedList(new ArrayList<PointF>());
		}
        eStrokePt_Clear();

        EraserPaint = new Paint();
		EraserPaint.setStyle(Paint.Style.STROKE);
		EraserPaint.setStrokeCap(Paint.Cap.ROUND);
		EraserPaint.setColor(Color.WHITE);
        EraserPaint.setAntiAlias(true);
		EraserPaint.setStrokeWidth(eraseThick);

        EraserStrokePaint = new Paint();
        EraserStrokePaint.setStyle(Paint.Style.STROKE);
        EraserStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        EraserStrokePaint.setColor( 0xFF01FEFE );
        EraserStrokePaint.setAntiAlias(true);
        EraserStrokePaint.setStrokeWidth(2);
		
		TextPaint = new Paint();
		TextPaint.setStyle(Paint.Style.FILL);
		TextPaint.setStrokeCap(Paint.Cap.ROUND);
		TextPaint.setColor(Color.BLACK);
        TextPaint.setAntiAlias(true);
		TextPaint.setStrokeWidth(1);
        TextPaint.setAlpha(120);

        // Full-fill paint with PorterDuff CLEAR, which turns any pixels it covers transparent.
        cleanPaint = new Paint();
        cleanPaint.setStyle(Paint.Style.FILL);
        cleanPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // The view starts hidden, so it gets no touches until something makes it visible.
        setVisibility(View.GONE);
	}
	
    public boolean isEraserCutMode() {
        boolean isRtn = false;

        if(mMode == Mode_EraserMode) {
            isRtn = true;
        }

        return isRtn;
    }

    public void eStrokePt_Add(PointF _pt) {
        if(eStrokePt != null) {
            eStrokePt.add(_pt);
        }
    }
	
    // An index past the end appends instead of throwing. A negative index still reaches List.add
    // and throws IndexOutOfBoundsException.
    public void eStrokePt_Add(int _index, PointF _pt) {
        if(eStrokePt != null) {
            // 리스트 범위를 벋어난 경우 최대 범위로 추가한다.
            if(_index > eStrokePt.size()) {
                eStrokePt.add(_pt);
            } else {
                eStrokePt.add(_index, _pt);
            }
        }
    }
	
    // Never returns null: for a negative or out-of-range index, or with no list, it returns a new
    // PointF at (0,0), so callers may read x and y on an empty list.
    public PointF eStrokePt_Get(int _index) {
        PointF rtnPt = new PointF();

        if(eStrokePt != null && _index >= 0) {
            if(_index < eStrokePt.size())
                rtnPt = eStrokePt.get(_index);
        }

        return rtnPt;
    }
	
    // Out-of-range indexes are silently ignored, and eStrokePt_Set below does the same.
    public void eStrokePt_Remove(int _index) {
        if(eStrokePt != null && _index >= 0) {
            if(_index < eStrokePt.size())
                eStrokePt.remove(_index);
        }
    }
	
    public void eStrokePt_Set(int _index, PointF _pt) {
        if(eStrokePt != null && _index >= 0) {
            if(_index < eStrokePt.size())
                eStrokePt.set(_index, _pt);
        }
    }
	
    public void eStrokePt_Clear() {
        if(eStrokePt != null) {
            eStrokePt.clear();
        }
    }
	
	void setEditMode() {
		mMode = Mode_EditMode;
	}

	// eMode is expected to be SubEditRectMode or SubEditLassoMode. Any value other than
	// SubEditRectMode takes the lasso branches.
	void setEditMode(int eMode) {
		mMode = Mode_EditMode;
		editMode = eMode;
	}

	// thick is an index into BizCom.gEraserThickArr, not a width. An index outside that array
	// throws ArrayIndexOutOfBoundsException before mMode's change takes effect on the paint.
	void setEraserMode(int thick) {
		mMode = Mode_EraserMode;
        eraseThickIndex = thick;
		eraseThick = BizCom.gEraserThickArr[eraseThickIndex];
		EraserPaint.setStrokeWidth(eraseThick);
	}

	void setTextMode() {
		mMode = Mode_TextMode;
	}

	void setShapeRectMode() {
		mMode = Mode_ShapeMode;
		shapeMode = SubShapeRectMode;
	}

    // Only the rect and circle setters with parameters change the fill and alpha. The
    // parameterless versions keep whatever earlier calls left.
    void setShapeRectMode(boolean _isFill, float _alpha) {
        mMode = Mode_ShapeMode;
        shapeMode = SubShapeRectMode;
        shapeFill = _isFill;
        shapeAlpha = _alpha;
    }

    void setShapeCircleMode() {
		mMode = Mode_ShapeMode;
		shapeMode = SubShapeCircleMode;
	}

    // Alpha always resets to 1 for circles, even when a rect set a lower value before.
    void setShapeCircleMode(boolean _isFill) {
        mMode = Mode_ShapeMode;
        shapeMode = SubShapeCircleMode;
        shapeFill = _isFill;
        shapeAlpha = 1f;
    }

    // Line shapes force an unfilled, opaque style. This and the two arrow setters differ only in
    // shapeMode, which getLinePath and DoMouseUp_Shape branch on.
    void setShapeLineModeSeq() {
        mMode = Mode_ShapeMode;
        shapeMode = SubShapeLineSeq;
        shapeFill = false;
        shapeAlpha = 1f;
    }

    void setShapeLineModeArrow() {
        mMode = Mode_ShapeMode;
        shapeMode = SubShapeLineArrow;
        shapeFill = false;
        shapeAlpha = 1f;
    }

    void setShapeLineModeArrowB() {
        mMode = Mode_ShapeMode;
        shapeMode = SubShapeLineArrowB;
        shapeFill = false;
        shapeAlpha = 1f;
    }

	// Clears the preview path, the stroke points and the pen-up timer, then repaints the whole
	// display area so no preview is left behind.
	void resetView() {
		SubPath.reset();
		synchronized (eStrokePt) {
			eStrokePt_Clear();
		}

		stopEraserUPTimer();

		invalidateFull();
	}
	
	@Override
	protected void onDraw(Canvas c) {
		// Text mode and any unknown mode fall through to TextPaint. Eraser previews use
		// EraserPaint, so they show at the real eraser width.
		if(mMode == Mode_EraserMode) {
			c.drawPath(SubPath, EraserPaint);
		} else if(mMode == Mode_EditMode) {
            c.drawPath(SubPath, EditPaint);
		} else if(mMode == Mode_ShapeMode) {
			c.drawPath(SubPath, EditPaint);
		} else {
			c.drawPath(SubPath, TextPaint);
		}
	}

	// Invalidates the display size stored in BizCom instead of this view's measured size.
	void invalidateFull() {
        invalidate(0, 0, BizCom.iDisGetWidth, BizCom.iDisGetHeight);
	}
	
	// The margin has a floor of 10, and 10 more is added on top. margin 10 gives 20, margin 3 also
	// gives 20, and margin 15 gives 25 pixels past each edge of rect.
	void invalidateRect(RectF rect, float margin) {
        if(margin < 10) margin = 10;
		
		margin += 10;

		invalidate((int)(rect.left - margin), (int)(rect.top - margin),
                (int)(rect.right + margin), (int)(rect.bottom + margin));
	}

	// ////////////////////////////////////////// Control Event ////////////////////////////////////////
	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true, consuming the event, in every case except the stream, zoom and scroll
		// early exits.
		boolean isRtn = true;
		final int eventAction = event.getAction();
        // In gesture mode all events are swallowed. The up that ends the gesture clears the flag,
        // the touch state and the preview, so no stroke continues into the next touch.
        if (Define.isGestureMode) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                Define.isGestureMode = false;
                isTouchDown = false;
                resetView();
            }
        } else {
            // If the stream check reports false, the event is left to other views and no tool
            // state changes.
            if (!StreamDefine.isStreamTouchScreen(false)) {
                return false;
            }

            // Zoom and scroll modes cancel drawing only for finger input. Once isPenStart is set,
            // pen strokes get through.
            if (!(isPenStart)) {
                // 확대, 스크롤 상태인 경우 그림은 취소한다.
                if (Define.isZoomMode) {
                    return false;
                }

                if (Define.isScrollMode) {
                    return false;
                }
            }

            PointF pt1;
            // Masking with ACTION_MASK removes the pointer index bits, so multi-touch POINTER_DOWN
            // and POINTER_UP are told apart from the primary DOWN and UP.
            switch (eventAction & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    if (!(isPenStart)) {
                        isTouchStart = true;
                    }

                    pt1 = new PointF(event.getX(0), event.getY(0));
                    // Only the first pointer drives drawing. A second finger's POINTER_DOWN is
                    // ignored below.
                    mActivePointerId = event.getPointerId(0);
                    DoMouseDown(pt1);
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mActivePointerId != INVALID_POINTER_ID) {
                        pt1 = new PointF(event.getX(0), event.getY(0));
                        DoMouseDragged(pt1);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (mActivePointerId != INVALID_POINTER_ID) {
                        isTouchStart = false;
                        pt1 = new PointF(event.getX(0), event.getY(0));
                        DoMouseUp(pt1);
                        // Resetting the id here drops any later MOVE or UP for this gesture until
                        // the next ACTION_DOWN.
                        mActivePointerId = INVALID_POINTER_ID;
                    }
                    break;
                }
                // The pointer index is taken from the action bits. Only lifting the tracked
                // pointer ends the stroke, and lifting any other finger leaves it running.
                case MotionEvent.ACTION_POINTER_UP: {
                    final int pointerIndex = (eventAction & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == mActivePointerId) {
	                    isTouchStart = false;
                        pt1 = new PointF(event.getX(0), event.getY(0));
	                    DoMouseUp(pt1);
                        mActivePointerId = INVALID_POINTER_ID;
                    }
                    break;
                }
            }
        }

        return isRtn;
	}

	// isTouchDown and isTouchBegin are set before the paste check, so the paste branch in
	// DoMouseUp still runs for a paste tap.
	void DoMouseDown(PointF pt) {
		isTouchDown = true;
		isTouchBegin = true;

        // In paste mode nothing is drawn. The tap is reported only on up, through onResultPaste.
        if(Define.isEditPasteMode) return ;

        // A new dirty rect per touch keeps the bounds of an earlier stroke out of this stroke's
        // partial invalidations.
        drawRect    = new RectF();

        if (mMode == Mode_EraserMode) {
			// The timer starts before the stroke state is set, and it only runs in pen mode.
			startEraserUPTimer();
			DoMouseDown_Erase(pt);
		} else if (mMode == Mode_EditMode) {
			DoMouseDown_Edit(pt);
		} else if (mMode == Mode_ShapeMode) {
			DoMouseDown_Shape(pt);
		} else {
			DoMouseDown_Text(pt);
		}
	}

	// Drags arriving without a prior down, or after a timer-driven up, are dropped by the
	// isTouchDown check.
	void DoMouseDragged(PointF pt) {
		if (!isTouchDown)
			return;

        if(Define.isEditPasteMode) return ;

		// onResultDrawViewTouchBegin fires once per stroke, on the first real movement rather than
		// on the down, so plain taps never report a begin.
		if (isTouchBegin) {
            mDataListener.onResultDrawViewTouchBegin();
            isTouchBegin = false;
        }

		if (mMode == Mode_EraserMode) {
            isEraserUPData = true;
			DoMouseDragged_Erase(pt);
		} else if (mMode == Mode_EditMode) {
			DoMouseDragged_Edit(pt);
		} else if (mMode == Mode_ShapeMode) {
			DoMouseDragged_Shape(pt);
		} else {
			DoMouseDragged_Text(pt);
		}
	}

	// mDataListener must already be set, because both the paste branch and the tool branches call
	// it without a null check.
	void DoMouseUp(PointF pt) {
		if (!isTouchDown)
			return;

        // A paste ends the touch without running any tool handler or resetting the preview.
        if(Define.isEditPasteMode) {
            mDataListener.onResultPaste(pt);
            isTouchBegin    = false;
            isTouchDown     = false;
            isPenStart      = false;
            return ;
        }

        // The end callback pairs with the begin sent on the first drag. A tap with no drag reports
        // neither.
        if (!isTouchBegin) {
            mDataListener.onResultDrawViewTouchEnd();
		}

		isTouchBegin = false;
        isTouchDown = false;
        isPenStart  = false;

		if (mMode == Mode_EraserMode) {
			stopEraserUPTimer();
			DoMouseUp_Erase(pt);
		} else if (mMode == Mode_EditMode) {
			DoMouseUp_Edit(pt);
		} else if (mMode == Mode_ShapeMode) {
			DoMouseUp_Shape(pt);
		} else {
			DoMouseUp_Text(pt);
		}
	}

	// ///////////////////////////////////// Erase Tool ///////////////////////////////////////
    void DoMouseDown_Erase(PointF p) {
        // Starts a new eraser stroke: the list is reduced to the down point, all four smoothing
        // points collapse onto it, and the listener is told to begin a new cut sequence.
        iDrawCnt = 0;

        synchronized (eStrokePt) {
            eStrokePt_Clear();
            eStrokePt_Add(new PointF(p.x, p.y));
        }

        startPoint = new PointF(p.x, p.y);
        previousPoint1 = new PointF(p.x, p.y);
        previousPoint2 = new PointF(p.x, p.y);
        currentPoint = new PointF(p.x, p.y);

        mDataListener.onResultEraserCut2Init();
    }

    // An empty list means no eraser down was recorded for this stroke, so the drag is ignored.
    void DoMouseDragged_Erase(PointF p) {
        if(eStrokePt == null || eStrokePt.size() == 0) {
            return ;
        }

        PointF sPt, ptOld;

        synchronized (eStrokePt) {
            // On the first drag previousPoint1 is still the down point, so mid1 equals the down
            // point and the curve starts exactly there. Later drags shift the window one point
            // forward.
            if (iDrawCnt == 0) {
                previousPoint2 = new PointF(previousPoint1.x, previousPoint1.y);
                currentPoint = new PointF(p.x, p.y);
                // Each segment runs from the midpoint of the two older points to the midpoint of
                // the newer pair, with the middle point as control. Consecutive segments share
                // midpoints, so the curve stays continuous without passing through the raw
                // corners.
                PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);

                SubPath.moveTo(mid1.x, mid1.y);
                SubPath.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);

                sPt = eStrokePt_Get(eStrokePt.size() - 1);
                // A point is stored only if it moved more than 1px on either axis. For example,
                // 0.5px in x and 0.9px in y is dropped, but 1.2px in x alone is kept.
                if (Math.abs(p.x - sPt.x) > 1.0f || Math.abs(p.y - sPt.y) > 1.0f) {
                    eStrokePt_Add(new PointF(p.x, p.y));
                }
            } else {
                previousPoint2 = new PointF(previousPoint1.x, previousPoint1.y);
                previousPoint1 = new PointF(currentPoint.x, currentPoint.y);
                currentPoint = new PointF(p.x, p.y);
                PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);

                SubPath.moveTo(mid1.x, mid1.y);
                SubPath.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);

                sPt = eStrokePt_Get(eStrokePt.size() - 1);
                if (Math.abs(p.x - sPt.x) > 1.0f || Math.abs(p.y - sPt.y) > 1.0f) {
                    eStrokePt_Add(new PointF(p.x, p.y));
                }

                // Once six points are stored, and only while isEraserCuting is false, they go to
                // the listener as one batch.
                if(eStrokePt.size() > 5 && !isEraserCuting) {
                    isEraserCuting = true;

                    // The second-to-last point is copied before the clear. Re-adding it with p
                    // makes the next batch start on the previous segment, so consecutive cuts
                    // overlap. For example, [a,b,c,d,e,p] is sent, then the list becomes [e,p].
                    ptOld = new PointF(eStrokePt_Get(eStrokePt.size() - 2).x, eStrokePt_Get(eStrokePt.size() - 2).y);

                    mDataListener.onResultEraserCut2(eStrokePt, eraseThick);
                    eStrokePt_Clear();
                    eStrokePt_Add(new PointF(ptOld.x, ptOld.y));
                    eStrokePt_Add(new PointF(p.x, p.y));
                }
            }
        }

        RectF fgRect = new RectF();
        // The dirty area is flushed every 5th drag. Each pass adds the path bounds padded by 10,
        // and invalidateRect adds 20 more, so 30px surrounds the stroke.
        iDrawCnt++;

        if (iDrawCnt % 5 == 0) {
            SubPath.computeBounds(fgRect, true);
            fgRect.left -= 10;
            fgRect.top -= 10;
            fgRect.right += 10;
            fgRect.bottom += 10;
            drawRect.union(fgRect);

            invalidateRect(drawRect, 10);

            drawRect = new RectF();
        } else {
            SubPath.computeBounds(fgRect, true);
            fgRect.left -= 10;
            fgRect.top -= 10;
            fgRect.right += 10;
            fgRect.bottom += 10;
            drawRect.union(fgRect);
        }
    }

	// Adds the final point if it moved, then hands the whole remaining list to the listener for a
	// final redraw at the current thickness.
	void DoMouseUp_Erase(PointF p) {
		if(eStrokePt == null || eStrokePt.size() == 0)
			return ;

		synchronized (eStrokePt) {
            PointF sPt = eStrokePt_Get(eStrokePt.size() - 1);
            if (Math.abs(p.x - sPt.x) > 1.0f || Math.abs(p.y - sPt.y) > 1.0f) {
                eStrokePt_Add(new PointF(p.x, p.y));
            }

            // Runs while the list lock is held, so the handler-thread up and touch events cannot
            // change the points during the callback.
            mDataListener.onResultEraserCut2Redraw(eStrokePt, eraseThick);

		}
	}

	// ///////////////////////////////////// Shape Tool ///////////////////////////////////////
	void DoMouseDown_Shape(PointF p) {
		// Offsetting currentPoint by 1px means a tap with no drag still reports a 1×1 box instead
		// of a degenerate rect.
		startPoint = new PointF(p.x, p.y);
		currentPoint = new PointF(p.x + 1, p.y + 1);
	}

	// The preview is rebuilt from scratch on every move. Rect and circle use the box spanned by
	// the two points, passed through Define.CGRectStandardize.
	void DoMouseDragged_Shape(PointF p) {
		currentPoint = new PointF(p.x, p.y);
		RectF tempRect = new RectF(startPoint.x, startPoint.y, currentPoint.x, currentPoint.y);
		SubPath.reset();

		if(shapeMode == SubShapeRectMode) {
			SubPath.addRect(Define.CGRectStandardize(tempRect), Path.Direction.CW);
		} else if(shapeMode == SubShapeCircleMode) {
			SubPath.addArc(Define.CGRectStandardize(tempRect), 0, 360);
		} else {
            // Line shapes replace the SubPath object itself rather than appending to it.
            SubPath = getLinePath(startPoint, currentPoint);
        }

		invalidate();
	}

	void DoMouseUp_Shape(PointF p) {
		if(shapeMode == SubShapeRectMode) {
			mDataListener.onResultShapeRect(startPoint, currentPoint);
		} else if(shapeMode == SubShapeCircleMode) {
			mDataListener.onResultShapeCircle(startPoint, currentPoint);
		} else if(shapeMode == SubShapeLineSeq) {
            mDataListener.onResultShapeLineSeq(startPoint, currentPoint);
        } else {
            // Single arrows are reported by direction: a start x greater than the end x reports L.
            // Equal x reports R.
            if(shapeMode == SubShapeLineArrow) {
                if(startPoint.x > currentPoint.x) {
                    mDataListener.onResultShapeLineArrowL(startPoint, currentPoint);
                } else {
                    mDataListener.onResultShapeLineArrowR(startPoint, currentPoint);
                }
            } else {
                mDataListener.onResultShapeLineArrowB(startPoint, currentPoint);
            }
		}

		// Resets the preview after reporting, so the shape is shown only through the listener's
		// result.
		resetView();
	}

    @SuppressWarnings("UnnecessaryLocalVariable")
    Path getLinePath(PointF _startPt, PointF _endPt) {
        // Builds an open polyline for the line shapes. The ends are first ordered by x, and the
        // arrowhead always sits at the drag's end point.
        Path rtnPath = new Path();
        PointF leftPt, rightPt;

        if(_startPt.x < _endPt.x) {
            leftPt = new PointF(_startPt.x, _startPt.y);
            rightPt = new PointF(_endPt.x, _endPt.y);
        } else {
            leftPt = new PointF(_endPt.x, _endPt.y);
            rightPt = new PointF(_startPt.x, _startPt.y);
        }

        PointF[] arrowPt;

        // A plain line uses just the two ordered endpoints.
        if(shapeMode == SubShapeLineSeq) {
            arrowPt = new PointF[2];

            arrowPt[0] = new PointF(leftPt.x, leftPt.y);
            arrowPt[1] = new PointF(rightPt.x, rightPt.y);

        } else if(shapeMode == SubShapeLineArrow) {
            arrowPt = new PointF[5];
            PointF tPt = new PointF();

            // r is used as dy/dx of the line. Stepping dx = L/√(r²+1) and then dy = r·dx moves
            // exactly L along it: for r = 1 and L = 10, dx ≈ 7.07 and dy ≈ 7.07.
            float ARROW_LEN = GetArrowLen(leftPt, rightPt);

            float r = BizCom.BizGetSlopeBetPt(leftPt, rightPt);


            if(_startPt.x < _endPt.x) {   // Right Direction
                // tPt is the point ARROW_LEN back from the tip along the line. Rotating it by plus
                // and minus arrowAngle about the tip gives the two barb ends.
                tPt.x = (float) (rightPt.x - (ARROW_LEN / Math.sqrt((r * r) + 1)));
                tPt.y = ((tPt.x - rightPt.x) * r) + rightPt.y;

                arrowPt[0] = new PointF(leftPt.x, leftPt.y);
                arrowPt[1] = new PointF(rightPt.x, rightPt.y);
                // Drawn order for a rightward arrow: shaft left to right, out to one barb, back to
                // the tip, out to the other barb.
                arrowPt[2] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(arrowAngle));
                arrowPt[3] = new PointF(rightPt.x, rightPt.y);
                arrowPt[4] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(-arrowAngle));
            } else {                      // Left Direction
                tPt.x = (float) (leftPt.x + (ARROW_LEN / Math.sqrt((r * r) + 1)));
                tPt.y = ((tPt.x - leftPt.x) * r) + leftPt.y;

                // When start x is not below end x, the end point is leftPt, so the head is built
                // there and the shaft is traced last.
                arrowPt[0] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(arrowAngle));
                arrowPt[1] = new PointF(leftPt.x, leftPt.y);
                arrowPt[2] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(-arrowAngle));
                arrowPt[3] = new PointF(leftPt.x, leftPt.y);
                arrowPt[4] = new PointF(rightPt.x, rightPt.y);
            }

        } else {
            // A double arrow traces eight points: barb, left tip, barb, left tip, right tip, barb,
            // right tip, barb. This draws both heads and the shaft in one path.
            arrowPt = new PointF[8];
            PointF tPt = new PointF();

            float ARROW_LEN = GetArrowLen(leftPt, rightPt);

            float r = BizCom.BizGetSlopeBetPt(leftPt, rightPt);

            // Left Arrow
            tPt.x = (float) (leftPt.x + (ARROW_LEN / Math.sqrt((r * r) + 1)));
            tPt.y = ((tPt.x - leftPt.x) * r) + leftPt.y;

            arrowPt[0] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(arrowAngle));
            arrowPt[1] = new PointF(leftPt.x, leftPt.y);
            arrowPt[2] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(-arrowAngle));
            arrowPt[3] = new PointF(leftPt.x, leftPt.y);
            arrowPt[4] = new PointF(rightPt.x, rightPt.y);

            // Right Arrow
            tPt.x = (float) (rightPt.x - (ARROW_LEN / Math.sqrt((r * r) + 1)));
            tPt.y = ((tPt.x - rightPt.x) * r) + rightPt.y;

            arrowPt[5] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(arrowAngle));
            arrowPt[6] = new PointF(rightPt.x, rightPt.y);
            arrowPt[7] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(-arrowAngle));
        }

        // Points are joined by straight lineTo calls only, with no close, so the path is drawn as
        // an open stroke.
        rtnPath.moveTo(arrowPt[0].x, arrowPt[0].y);

        for(int i = 1; i < arrowPt.length; i++) {
            rtnPath.lineTo(arrowPt[i].x, arrowPt[i].y);
        }

        return rtnPath;
    }

    // Head length is a share of the line length that shrinks as lines get longer. d=50 gives 10,
    // d=200 gives 24, d=400 gives 28 and d=600 gives 30. Lines of 30px or less get length 0, which
    // collapses the barbs onto the tip.
    float GetArrowLen(PointF sPt, PointF ePt) {
        float rtnValue;

        float d;
        d = BizCom.BizGetLengthPoints(sPt, ePt);

        if(d <= maxArrowLen[0]) {
            rtnValue = d * 0;
        } else if(d < maxArrowLen[1]) {
            rtnValue = d * (float)0.2;
        } else if(d < maxArrowLen[2]) {
            rtnValue = d * (float)0.12;
        } else if(d < maxArrowLen[3]) {
            rtnValue = d * (float)0.07;
        } else {
            rtnValue = d * (float)0.05;
        }

        return rtnValue;
    }

	// ///////////////////////////////////// Select Tool ///////////////////////////////////////
	void DoMouseDown_Edit(PointF p) {
		// Rect select works like the rect shape. Lasso resets the point list and the smoothing
		// window like an eraser stroke, but makes no listener call.
		if(editMode == SubEditRectMode) {
			startPoint = new PointF(p.x, p.y);
			currentPoint = new PointF(p.x + 1, p.y + 1);
		} else {
            iDrawCnt = 0;

			synchronized (eStrokePt) {
				eStrokePt_Clear();
                eStrokePt_Add(new PointF(p.x, p.y));
			}
			
			startPoint = new PointF(p.x, p.y);
            previousPoint1 = new PointF(p.x, p.y);
            previousPoint2 = new PointF(p.x, p.y);
            currentPoint = new PointF(p.x, p.y);
		}
	}

	// Lasso drags use the same midpoint smoothing and 1px de-duplication as the eraser, but never
	// batch or clear points, so the whole outline stays in eStrokePt until the up.
	void DoMouseDragged_Edit(PointF p) {
		if(editMode == SubEditRectMode) {
			currentPoint = new PointF(p.x, p.y);
			RectF tempRect = new RectF(startPoint.x, startPoint.y, currentPoint.x, currentPoint.y);
			SubPath.reset();

			SubPath.addRect(Define.CGRectStandardize(tempRect), Path.Direction.CW);
			invalidate();
		} else {
            PointF sPt;

			if (iDrawCnt == 0) {
                previousPoint2 = new PointF(previousPoint1.x, previousPoint1.y);
                currentPoint = new PointF(p.x, p.y);
                PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);
                SubPath.moveTo(mid1.x, mid1.y);
                SubPath.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);

				synchronized (eStrokePt) {
					// The empty check lets a drag seed the list when no down point was stored.
					if (eStrokePt.size() > 0) {
                        sPt = eStrokePt_Get(eStrokePt.size() - 1);
						if (Math.abs(p.x - sPt.x) > 1.0f || Math.abs(p.y - sPt.y) > 1.0f) {
                            eStrokePt_Add(new PointF(p.x, p.y));
						}
					} else {
                        eStrokePt_Add(new PointF(p.x, p.y));
					}
				}
			} else {
                previousPoint2 = new PointF(previousPoint1.x, previousPoint1.y);
				previousPoint1 = new PointF(currentPoint.x, currentPoint.y);
				currentPoint = new PointF(p.x, p.y);
                PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);
                SubPath.moveTo(mid1.x, mid1.y);
                SubPath.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);

				synchronized (eStrokePt) {
					if (eStrokePt.size() > 0) {
                        sPt = eStrokePt_Get(eStrokePt.size() - 1);
						if (Math.abs(p.x - sPt.x) > 1.0f || Math.abs(p.y - sPt.y) > 1.0f) {
                            eStrokePt_Add(new PointF(p.x, p.y));
						}
					} else {
                        eStrokePt_Add(new PointF(p.x, p.y));
					}
				}
			}

			RectF fgRect = new RectF();
			iDrawCnt++;
			
			// Lasso flushes its dirty area every 3rd drag, more often than the eraser's every 5th.
			if(iDrawCnt % 3 == 0) {
				SubPath.computeBounds(fgRect, true);
	
				fgRect.left -= 10;
				fgRect.top -= 10;
				fgRect.right += 10;
				fgRect.bottom += 10;
	
				drawRect.union(fgRect);
				
				invalidateRect(drawRect, 10);
	
				drawRect = new RectF();
			} else {
				SubPath.computeBounds(fgRect, true);
	
				fgRect.left -= 10;
				fgRect.top -= 10;
				fgRect.right += 10;
				fgRect.bottom += 10;
	
				drawRect.union(fgRect);
			}
		}
	}
	
	// Rect select reports the raw start and current corners without ordering them.
	void DoMouseUp_Edit(PointF p) {
		if (editMode == SubEditRectMode) {
			mDataListener.onResultSelectRegion(startPoint, currentPoint);
		} else {
			synchronized (eStrokePt) {
                // On an empty list eStrokePt_Get returns (0,0), so this comparison still runs
                // safely.
                PointF sPt = eStrokePt_Get(eStrokePt.size() - 1);
				if (Math.abs(p.x - sPt.x) > 1.0f || Math.abs(p.y - sPt.y) > 1.0f) {
                    eStrokePt_Add(new PointF(p.x, p.y));
				}

                // At least three points are needed to report a lasso. Shorter strokes are dropped
                // without a callback, though the preview is still reset.
                if(eStrokePt.size() > 2) {
					Path sendPath = new Path();

                    for(int f = 0; f < eStrokePt.size(); f++) {
                        PointF pt = eStrokePt_Get(f);
                        if(f == 0) {
                            previousPoint2 = new PointF(previousPoint1.x, previousPoint1.y);
                            currentPoint = new PointF(pt.x, pt.y);
                            PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                            PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);

                            sendPath.moveTo(mid1.x, mid1.y);
                            sendPath.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);
                        } else {
                            previousPoint2 = new PointF(previousPoint1.x, previousPoint1.y);
                            previousPoint1 = new PointF(currentPoint.x, currentPoint.y);
                            currentPoint = new PointF(pt.x, pt.y);
                            PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                            PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);

                            // Unlike the preview, the reported path joins segments with lineTo so
                            // the outline forms one connected contour.
                            sendPath.lineTo(mid1.x, mid1.y);
                            sendPath.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);
                        }
                    }

                    // Closing back to startPoint makes the region enclosed even when the stroke
                    // ends away from where it began.
                    sendPath.lineTo(startPoint.x, startPoint.y);
                    sendPath.close();

					mDataListener.onResultSelectLasso(sendPath);
				}
			}
		}

		// Both edit sub-modes end by clearing the preview and the points, so each selection starts
		// fresh.
		resetView();
	}

	// Stopping first keeps at most one pen-up timer alive. The stop also clears isEraserUPData, so
	// a pen that never moves after the down is timed out at the first tick.
	void startEraserUPTimer() {
		stopEraserUPTimer();
		
		// Only pen input gets the synthetic up. Finger strokes wait for a real ACTION_UP.
		if(BizCom.penController.isPenMode()) {
            // The task cancels this captured Timer rather than the field, so it stops its own
            // timer even if the field has been replaced or nulled.
            final Timer upTimer = new Timer();
            eraserUPTimer = upTimer;
            eraserUPTask = new TimerTask() {
                public void run() {
                    // Each tick first consumes the movement flag. Only a tick finding no movement
                    // since the previous one ends the stroke. For example, with a drag at 300ms
                    // and none after, the 400ms tick clears the flag and the 1200ms tick fires the
                    // up.
                    if (!isEraserCuting) {
                        if (isEraserUPData) {
                            isEraserUPData = false;
                        } else {
                            cancel();
                            upTimer.cancel();
                            eraserHandler.sendEmptyMessage(0);
                        }
                    }
                }
            };
            // The first check comes 400ms after the down, then one every 800ms.
            eraserUPTimer.schedule(eraserUPTask, 400, 800);
        }
	}

	void stopEraserUPTimer() {
		// Clearing the flag here means the next timer start begins with no recorded movement.
		isEraserUPData = false;
		
		if(eraserUPTask != null) {
			eraserUPTask.cancel();
			eraserUPTask = null;
		}

		if(eraserUPTimer != null) {
			eraserUPTimer.cancel();
			eraserUPTimer = null;
		}
	}

	// ////////////////////////////////////////// Text Insert ////////////////////////////////////////
	void DoMouseDown_Text(PointF p) {
		// Text mode keeps a 20×20 box centred on the latest touch point. Only the up position is
		// reported, and nothing is drawn while dragging.
		startPoint = new PointF(p.x - 10, p.y - 10);
		currentPoint = new PointF(p.x + 10, p.y + 10);
	}

	void DoMouseDragged_Text(PointF p) {
		startPoint = new PointF(p.x - 10, p.y - 10);
		currentPoint = new PointF(p.x + 10, p.y + 10);
	}

	// Reports the box around the lift point, then clears any preview.
	void DoMouseUp_Text(PointF p) {
		startPoint = new PointF(p.x - 10, p.y - 10);
		currentPoint = new PointF(p.x + 10, p.y + 10);
        mDataListener.onResultTextInsert(startPoint, currentPoint);
		resetView();
	}

	// ////////////////////////////////////////// Listener ////////////////////////////////////////
	private OnDataListener mDataListener = null;

	// Replaces any earlier listener. It must be set before the first touch reaches the tool
	// handlers.
	public void setOnDataListener(OnDataListener listener) {
		mDataListener = listener;
	}
}
