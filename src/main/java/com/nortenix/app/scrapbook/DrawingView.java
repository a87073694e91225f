package com.nortenix.app.scrapbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.DefaultVal;
import com.nortenix.app.Common.Define;
import com.nortenix.app.PNFCommon.EraseObj;
import com.nortenix.app.dataModel.EraseCutItem;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFStrokePoint;
import com.nortenix.app.dataModel.RedoUndoItem;
import com.nortenix.app.dataModel.RedoUndoManager;
import com.nortenix.app.eraser.EraseCutTpData;
import com.nortenix.app.stream.StreamDefine;
import com.nortenix.app.stream.common.StreamConvertData;
import com.nortenix.app.stream.common.pnfDocCommon;
import com.nortenix.app.stream.socket.DoSendPacketWrite;
import com.nortenix.app.subview.text.TextViewData;
import com.nortenix.lib.PNFDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DrawingView extends View {
    Context mContext;
    Paint EraserPaint;
    final boolean YES = true;
    final boolean NO = false;

    RectF m_rectMain;

    boolean m_bUseStroke;
    float m_nStrokeThick;

    boolean m_nShapeFill;
    float m_nShapeAlpha;

    Canvas cgContextMain;
    Bitmap cgContextMainBitmap;

    boolean isDrawingModified = false;
    RedoUndoManager redoUndoMgr;

    float lastScale;
    float lastRotateAngle;

    int m_nMode;
    int m_nSubMode;
    int m_PenColor;
    int m_nPenThick;
    int m_BPenColor;
    int m_nBPenThick;
    int m_HPenColor;
    int m_nHPenThick;
    int m_TextColor;
    int m_ShapeColor;
    int m_nShapeThick;

    int txt_size;
    String txt_font;
    int txt_color;
    String txt_text;
    int txt_align;

    int m_FigColor;
    int m_nFigThick;
    int m_nEraserThick;

    List<RectF> selectList;

    PNFDrawings m_Drawings;
    PNFFigure m_Figure;                // 눈에 보이는 현재 작성하고 있는 객체
    List<PNFFigure> m_SelFig;
    List<EraseCutItem> eraseCutArray;
    PointF m_ptMouseDown;
    PointF m_ptMouseMove;
    boolean isTouchBegin;
    PointF pastePt;
    List<PNFFigure> pasteFigureList;

    PointF m_ptSelCenter;

    boolean isHPenDrawMoving;
    PointF DragDownPoint;
    boolean isTouchDrag;
    int commMoveoffset;
    PNFStrokePoint[] moveSpt;

    public boolean isTouchStart;
    public boolean isPenStart;
    public final int INVALID_POINTER_ID = -1;
    int mActivePointerId;

    boolean isMouseDown;

    int iRefreshCnt;

    RectF testRect;

    public DrawingView(Context con) {
        super(con);

        isTouchBegin = false;
        selectList = Collections.synchronizedList(new ArrayList<RectF>());
        m_Drawings = new PNFDrawings();
        m_Figure = new PNFFigure();
        m_SelFig = Collections.synchronizedList(new ArrayList<PNFFigure>());
        eraseCutArray = Collections.synchronizedList(new ArrayList<EraseCutItem>());
        m_ptMouseDown = new PointF();
        m_ptMouseMove = new PointF();
        pastePt = new PointF();
        pasteFigureList = Collections.synchronizedList(new ArrayList<PNFFigure>());

        m_nShapeFill = true;
        m_nShapeAlpha = 1.f;

        m_ptSelCenter = new PointF();

        isHPenDrawMoving = false;
        DragDownPoint = new PointF();
        commMoveoffset = 0;
        moveSpt = new PNFStrokePoint[]{new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint(),
                new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint(),
                new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint()};

        isTouchStart = false;
        isPenStart = false;
        mActivePointerId = INVALID_POINTER_ID;

        isMouseDown = false;
        iRefreshCnt = 0;

        testRect = null;
        if (!isInEditMode()) {
            awakeFromNib(con);
        }
    }

    public DrawingView(Context con, AttributeSet attrs) {
        super(con, attrs);

        isTouchBegin = false;
        selectList = Collections.synchronizedList(new ArrayList<RectF>());
        m_Drawings = new PNFDrawings();
        m_Figure = new PNFFigure();
        m_SelFig = Collections.synchronizedList(new ArrayList<PNFFigure>());
        eraseCutArray = Collections.synchronizedList(new ArrayList<EraseCutItem>());
        m_ptMouseDown = new PointF();
        m_ptMouseMove = new PointF();
        pastePt = new PointF();
        pasteFigureList = Collections.synchronizedList(new ArrayList<PNFFigure>());

        m_nShapeFill = true;
        m_nShapeAlpha = 1.f;

        m_ptSelCenter = new PointF();

        isHPenDrawMoving = false;
        DragDownPoint = new PointF();
        commMoveoffset = 0;
        moveSpt = new PNFStrokePoint[]{new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint(),
                new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint(),
                new PNFStrokePoint(), new PNFStrokePoint(), new PNFStrokePoint()};

        isTouchStart = false;
        isPenStart = false;
        mActivePointerId = INVALID_POINTER_ID;

        isMouseDown = false;
        iRefreshCnt = 0;

        testRect = null;
        if (!isInEditMode()) {
            awakeFromNib(con);
        }
    }

    void dealloc() {
        if (cgContextMainBitmap != null) {
            cgContextMainBitmap.recycle();
            cgContextMainBitmap = null;
        }

        if (selectList != null) {
            selectList.clear();
        }

        if (m_Drawings != null) {
            synchronized (m_Drawings) {
                m_Drawings.dealloc();
            }
        }

        if (m_Figure != null) {
            synchronized (m_Figure) {
                m_Figure.dealloc();
            }
        }

        if (m_SelFig != null) {
            synchronized (m_SelFig) {
                for (PNFFigure fg : m_SelFig) {
                    fg.dealloc();
                }
                m_SelFig.clear();
            }
        }

        if (eraseCutArray != null) {
            synchronized (eraseCutArray) {
                for (EraseCutItem eci : eraseCutArray) {
                    eci.dealloc();
                }
                eraseCutArray.clear();
            }
        }
        if (redoUndoMgr != null) {
            redoUndoMgr.dealloc();
        }
    }

    public void selectList_Add(RectF _rect) {
        synchronized (selectList) {
            selectList.add(_rect);
        }

    }

    public void selectList_Add(int _index, RectF _rect) {
        synchronized (selectList) {
            if (_index > selectList.size()) {
                selectList.add(_rect);
            } else {
                selectList.add(_index, _rect);
            }
        }
    }

    public void selectList_Remove(int _index) {
        synchronized (selectList) {
            if (_index >= 0 && _index < selectList.size()) {
                selectList.remove(_index);
            }
        }
    }

    public void selectList_Set(int _index, RectF _rect) {
        synchronized (selectList) {
            if (_index >= 0 && _index < selectList.size()) {
                selectList.set(_index, _rect);
            }
        }
    }

    public void selectList_Clear() {
        synchronized (selectList) {
            selectList.clear();
        }
    }

    public void m_SelFig_Clear() {
        if (m_SelFig != null) {
            synchronized (m_SelFig) {
                m_SelFig.clear();
            }
        }
    }

    public void eraseCutArray_Add(EraseCutItem _eci) {
        eraseCutArray.add(_eci);
    }

    public void eraseCutArray_Remove(int _index) {
        if (_index >= 0 && _index < eraseCutArray.size()) {
            eraseCutArray.remove(_index);
        }
    }

    void cleanUp() {
        if (cgContextMain == null) return;
        if (m_rectMain == null) {
            return;
        } else if (m_rectMain.width() <= 0) {
            return;
        }

        cgContextMain.drawRect(m_rectMain, EraserPaint);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (cgContextMainBitmap != null) {
            c.drawBitmap(cgContextMainBitmap, 0, 0, null);
            if (isHPenDrawMoving)
                m_Figure.Draw(c);
        }
    }

    void invalidateFull() {
        invalidate();
    }


    void invalidateRect(RectF rect, float margin) {
        if (margin < 10) margin = 10;
        margin = margin + 10;
        invalidate((int) (rect.left - margin), (int) (rect.top - margin),
                (int) (rect.right + margin), (int) (rect.bottom + margin));
    }

    void InitView() {
        m_rectMain = new RectF(0, 0, BizCom.iDisGetWidth, BizCom.iDisGetHeight);

        m_Drawings.ResizeWorkArea(new PointF(m_rectMain.width(), m_rectMain.height()));

        m_nMode = 1;
        m_nSubMode = 1;

        EraserPaint = new Paint();
        EraserPaint.setStyle(Paint.Style.FILL);
        EraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        redoUndoMgr = new RedoUndoManager();
        redoUndoMgr.init(20);
    }

    void changeDrawingSize(int _width, int _height, boolean _isDraw) {
        boolean isSameSize = false;
        if (m_rectMain != null && cgContextMainBitmap != null) {
            if (cgContextMainBitmap.getWidth() == _width
                    && cgContextMainBitmap.getHeight() == _height) {
                isSameSize = true;
                cgContextMain.drawRect(m_rectMain, EraserPaint);
            }
        }

        if (!isSameSize) {
            if (cgContextMainBitmap != null) {
                cgContextMainBitmap.recycle();
                cgContextMainBitmap = null;
            }
            m_rectMain = new RectF(0, 0, _width, _height);
            m_Drawings.ResizeWorkArea(new PointF(m_rectMain.width(), m_rectMain.height()));

            BizCom.gBoard.GetCurrentDrawings().m_workAreaCur =
                    new RectF(0, 0, m_rectMain.width(), m_rectMain.height());

            CreateBitmap();
        }

        if (_isDraw) {
            RedrawBitmap();
        } else {
            changeFigureSize(false);
        }
    }

    void LoadGlobalValue() {
        m_Drawings = null;
        PNFDrawings tempDw = BizCom.gBoard.GetCurrentDrawings();
        PNFDrawings curDw = new PNFDrawings();

        curDw.imageName = tempDw.imageName;
        curDw.originalImageName = tempDw.originalImageName;
        curDw.ResizeWorkArea(new PointF(m_rectMain.width(), m_rectMain.height()));

        if (StreamDefine.drawingData == null) {
            synchronized (tempDw.FigBuf) {
                for (PNFFigure fg : tempDw.FigBuf) {
                    if (fg != null) {
                        curDw.AddItem(fg);
                    }
                }
            }
        } else {
            synchronized (tempDw.FigBuf) {
                for (PNFFigure fg : tempDw.FigBuf) {
                    if (fg != null) {
                        // a short streamId means the figure is not a stream item
                        if (fg.streamId.length() < 10) {
                            curDw.AddItem(fg);
                        } else {
                            PNFDrawings streamDw = StreamDefine.drawingData.getSocketPNFDrawings(fg.streamId);
                            streamDw.AddItem(fg);
                        }
                    }
                }
            }
        }
        m_Drawings = curDw;
        isDrawingModified = false;
        redoUndoMgr.reset();

        RedoUndoItem item = new RedoUndoItem();
        item.type = Define.AttributeType.Add;

        synchronized (m_Drawings.FigBuf) {
            for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                if (drawingsFg != null) {
                    item.figureIdxArr.add(d);
                    item.figureArr.add(drawingsFg);
                }
            }
        }
        item.bgImg = m_Drawings.imageName;
        redoUndoMgr.addItem(item, true);
    }

    void awakeFromNib(Context con) {
        mContext = con;
        InitView();
        LoadSettings();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = true;
        final int eventAction = event.getAction();

        if (Define.isGestureMode) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Define.isGestureMode = false;
                isMouseDown = false;
                if (m_Figure.IsRemoveCheck()) {
                    m_Drawings.FigBuf_Remove(m_Figure);
                }
            }
        } else {
            if (BizCom.gBoard.isMeetingsBook && !StreamDefine.isPNFSocketConnect()) {
                Define.showMessageToast(mContext, Define.getLangString(R.string.EBEAM_NOT_AVAILABLE_ENDED_MEETING));
            }

            if (!StreamDefine.isStreamTouchScreen(false)) {
                isHandled = false;
            } else {
                if (!isPenStart) {
                    if (m_nMode == 13) {
                        return false;
                    } else if (m_nMode == 9) {
                        return false;
                    } else if (m_nMode == 12) {
                        return false;
                    }

                    if (Define.isZoomMode) {
                        return false;
                    }
                    if (Define.isScrollMode) {
                        return false;
                    }
                }

                switch (eventAction & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!isPenStart) {
                            isTouchStart = true;
                        }

                        final PointF pt1 = new PointF(event.getX(0), event.getY(0));
                        mActivePointerId = event.getPointerId(0);
                        iRefreshCnt = 0;
                        DragDownPoint = new PointF(pt1.x, pt1.y);
                        isTouchDrag = false;

                        DoMouseDown(pt1, 1);
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (mActivePointerId != INVALID_POINTER_ID) {
                            final PointF pt1 = new PointF(event.getX(0), event.getY(0));

                            if (isTouchDrag
                                    || Math.abs(DragDownPoint.x - pt1.x) + Math.abs(DragDownPoint.y - pt1.y) > 10) {
                                isTouchDrag = true;
                            }

                            DoMouseDragged(pt1, 1);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (mActivePointerId != INVALID_POINTER_ID) {
                            isTouchStart = false;
                            final PointF pt1 = new PointF(event.getX(0), event.getY(0));

                            DoMouseUp(pt1, 1);
                            mActivePointerId = INVALID_POINTER_ID;
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        final int pointerIndex = (eventAction & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = event.getPointerId(pointerIndex);
                        if (pointerId == mActivePointerId) {
                            isTouchStart = false;
                            final PointF pt1 = new PointF(event.getX(0), event.getY(0));

                            DoMouseUp(pt1, 1);
                            mActivePointerId = INVALID_POINTER_ID;
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
        return isHandled;
    }

    void DoMouseDown(PointF p, int pressure) {
        if (isMouseDown == true) {
            return;
        }

        isMouseDown = true;
        isTouchBegin = true;

        m_ptMouseDown = new PointF(p.x, p.y);
        m_ptMouseMove = new PointF(p.x, p.y);

        m_bUseStroke = NO;

        synchronized (m_Figure.m_Stroke) {
            switch (m_nMode) {
                case 1:
                case 2:
                case 3:
                {
                    CreateFigure();
                    m_Figure.SetDrawConfig();

                    m_bUseStroke = YES;
                    m_Figure.figurePaint.setAlpha(255);

                    int socketThick = 0;
                    int socketColor = 0;


                    if (m_nMode == 1) {
                        m_Figure.AddStrokePoint(m_ptMouseDown, 1.f);
                        m_nStrokeThick = BizCom.gLineThickArr[m_nPenThick];

                        socketThick = m_nPenThick;
                        socketColor = m_PenColor;

                    } else if (m_nMode == 2) {
                        isHPenDrawMoving = true;
                        m_Figure.AddStrokePoint(m_ptMouseDown, 1.f);
                        m_nStrokeThick = BizCom.gLineThickArr[m_nHPenThick];

                        socketThick = m_nHPenThick;
                        socketColor = m_HPenColor;

                    } else if (m_nMode == 3) {
                        if (BizCom.penController.isPenMode()) {
                            if (PNFDefine.isPenPressureModel()) {
                                float press = ((float) (pressure)) / 6.F;
                                m_Figure.AddStrokePoint(m_ptMouseDown, press);
                            } else {
                                float dist = BizCom.BizGetLengthPoints(m_ptMouseDown, m_ptMouseMove);
                                m_Figure.AddStrokePoint(m_ptMouseDown, dist);
                            }
                        } else {
                            float dist = BizCom.BizGetLengthPoints(m_ptMouseDown, m_ptMouseMove);
                            m_Figure.AddStrokePoint(m_ptMouseDown, dist);
                        }

                        m_nStrokeThick = BizCom.gLineThickArr[m_nBPenThick];

                        socketThick = m_nBPenThick;
                        socketColor = m_BPenColor;
                    }

                    commMoveoffset = 0;
                    if (StreamDefine.isPNFSocketConnect()) {
                        if (!(commMoveoffset >= moveSpt.length)) {
                            moveSpt[commMoveoffset].pt = new PointF(m_ptMouseDown.x, m_ptMouseDown.y);
                            moveSpt[commMoveoffset].press = 1.f;
                            commMoveoffset++;

                            float[] argb = Define.argbTofloat(socketColor);
                            pnfDocCommon.PNFOBJ_PenSelect penSelectClass = new pnfDocCommon.PNFOBJ_PenSelect();
                            if (m_nMode == 2) {
                                penSelectClass.l_color.setColor(((int) (m_Figure.m_AlphaVal * 255)), (int) argb[1], (int) argb[2], (int) argb[3]);
                            } else {
                                penSelectClass.l_color.setColor(255, (int) argb[1], (int) argb[2], (int) argb[3]);
                            }
                            penSelectClass.l_thick = (char) socketThick;

                            DoSendObject_PenSelect(m_nMode, m_nSubMode, '\u0004', '\u0004', BizCom.gBoard.OffSet, 0,
                                    (int) m_rectMain.width(), (int) m_rectMain.height(), penSelectClass);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }

        onDataListener.onResultMouseDown();
    }

    void DoMouseDragged(PointF p, int pressure) {
        if (isMouseDown == false) {
            return;
        }

        if (isTouchBegin) {
            onDataListener.onResultDrawViewTouchBegin();
            isTouchBegin = false;
        }

        m_ptMouseMove = new PointF(p.x, p.y);

        RectF drawRect = new RectF();
        PointF oldPt;

        float press = 1;

        if (m_Figure.m_Stroke != null) {
            if (m_Figure.m_Stroke.size() > 1) {
                oldPt = m_Figure.m_Stroke.get(m_Figure.m_Stroke.size() - 1).pt;
                if ((m_ptMouseMove.x == oldPt.x) && (m_ptMouseMove.y == oldPt.y)) {
                    return;
                }
            }
        }

        synchronized (m_Figure.m_Stroke) {
            switch (m_nMode) {

                case 1:
                case 2:
                case 3:
                {
                    if (m_nMode == 3) {
                        if (BizCom.penController.isPenMode()) {
                            if (PNFDefine.isPenPressureModel()) {
                                press = pressure;
                                m_Figure.AddStrokePoint(m_ptMouseMove, press);
                            } else {
                                press = 10 * BizCom.BizGetLengthPoints(m_ptMouseDown, m_ptMouseMove);
                                m_Figure.AddStrokePoint(m_ptMouseMove, press);
                            }
                        } else {
                            press = 10 * BizCom.BizGetLengthPoints(m_ptMouseDown, m_ptMouseMove);
                            m_Figure.AddStrokePoint(m_ptMouseMove, press);
                        }
                    } else {
                        m_Figure.AddStrokePoint(m_ptMouseMove, press);
                    }
                    m_Figure.MakeFigure();

                    if (StreamDefine.isPNFSocketConnect()) {
                        if (!(commMoveoffset >= moveSpt.length)) {
                            moveSpt[commMoveoffset].pt = new PointF(m_ptMouseMove.x, m_ptMouseMove.y);
                            moveSpt[commMoveoffset].press = press;
                            commMoveoffset++;

                            if (commMoveoffset == 10) {
                                DoSendObject_PenMove();
                            }
                        }
                    }

                    if (m_nMode == 2) {        // 두꺼운 형광 펜인 경우 전체를 새로 그린다.
                        drawRect.set(m_Figure.m_Rect);
                    } else {
                        drawRect = m_Figure.DrawLastStroke(cgContextMain);
                    }
                    if (drawRect.width() == 0) {
                        drawRect.left = drawRect.left - 10;
                        drawRect.right = drawRect.right + 10;
                    }
                    if (drawRect.height() == 0) {
                        drawRect.top = drawRect.top - 10;
                        drawRect.bottom = drawRect.bottom + 10;
                    }
                }
                break;
                default:
                    break;
            }
        }

        if (m_bUseStroke) {
            m_ptMouseDown = new PointF(m_ptMouseMove.x, m_ptMouseMove.y);
            if (testRect == null) testRect = new RectF();

            iRefreshCnt++;
            if (iRefreshCnt % 4 == 0) {
                iRefreshCnt = 0;
                if (drawRect != null) {
                    if (!(drawRect.width() == 0 || drawRect.height() == 0)) {
                        testRect.union(drawRect);
                    }
                }
                invalidateRect(testRect, m_nStrokeThick);
                testRect = null;
            } else {
                if (drawRect != null) {
                    if (!(drawRect.width() == 0 || drawRect.height() == 0)) {
                        testRect.union(drawRect);
                    }
                }
            }
        } else {
            invalidate();
        }
    }

    void DoMouseUp(PointF p, int pressure) {
        boolean isSamePoint;

        if (isMouseDown == false) {
            return;
        }
        isMouseDown = false;

        if (isTouchBegin == false) {
            onDataListener.onResultDrawViewTouchEnd();
        }
        isTouchBegin = false;

        isPenStart = false;

        synchronized (m_SelFig) {
            m_ptMouseMove = new PointF(p.x, p.y);

            float press = 1;
            isSamePoint = NO;
            if (m_Figure.m_Stroke != null) {
                if (m_Figure.m_Stroke.size() > 1) {
                    PointF oldPt;
                    oldPt = m_Figure.m_Stroke.get(m_Figure.m_Stroke.size() - 1).pt;
                    if ((m_ptMouseMove.x == oldPt.x) && (m_ptMouseMove.y == oldPt.y)) {
                        isSamePoint = YES;
                    }
                }
            }

            synchronized (m_Figure.m_Stroke) {
                switch (m_nMode) {
                    case 1:
                    case 2:
                    {
                        isHPenDrawMoving = false;

                        if (isSamePoint == NO) {
                            m_Figure.AddStrokePoint(m_ptMouseMove, press);
                        }

                        m_Figure.MakeFigure();
                        if (m_Figure.IsRemoveCheck()) {
                            m_Drawings.FigBuf_Remove(m_Figure);
                        } else {
                            if ((m_nMode == 2) || (isSamePoint == YES)) {
                                m_Figure.Draw(cgContextMain);
                            } else {
                                if ((m_Figure.m_Stroke.size() == 2) &&
                                        (m_Figure.m_Stroke.get(0).pt.x == m_Figure.m_Stroke.get(1).pt.x) &&
                                        (m_Figure.m_Stroke.get(0).pt.y == m_Figure.m_Stroke.get(1).pt.y)) {
                                    m_Figure.Draw(cgContextMain);
                                } else {
                                    m_Figure.DrawLastStroke(cgContextMain);
                                    Path path = new Path();
                                    path.moveTo(m_Figure.PathLastPoint.x, m_Figure.PathLastPoint.y);
                                    path.lineTo(m_ptMouseMove.x, m_ptMouseMove.y);
                                    cgContextMain.drawPath(path, m_Figure.figurePaint);
                                }
                            }

                            invalidateRect(m_Figure.m_Rect, m_nStrokeThick);

                            m_SelFig.clear();
                            m_SelFig.add(m_Figure);
                            takeSnapshot(Define.AttributeType.Add);

                            if (StreamDefine.isPNFSocketConnect()) {
                                if (!(commMoveoffset >= moveSpt.length)) {
                                    moveSpt[commMoveoffset].pt = new PointF(m_ptMouseMove.x, m_ptMouseMove.y);
                                    moveSpt[commMoveoffset].press = press;
                                    commMoveoffset++;

                                    DoSendObject_PenEnd();
                                }
                            }

                            if (StreamDefine.isPNFSocketConnect()) {
                                m_Figure.orderKey = StreamDefine.fgFrontOrderCnt;
                                StreamDefine.fgFrontOrderCnt++;
                            }

                            onDataListener.onResultCheckRedoUndo();
                        }
                    }
                    break;

                    case 3:
                    {
                        if (isSamePoint == NO) {
                            if (BizCom.penController.isPenMode()) {
                                if (PNFDefine.isPenPressureModel()) {
                                    press = pressure;
                                    m_Figure.AddStrokePoint(m_ptMouseMove, press);
                                } else {
                                    press = 10 * BizCom.BizGetLengthPoints(m_ptMouseDown, m_ptMouseMove);
                                    m_Figure.AddStrokePoint(m_ptMouseMove, press);
                                }
                            } else {
                                press = 10 * BizCom.BizGetLengthPoints(m_ptMouseDown, m_ptMouseMove);
                                m_Figure.AddStrokePoint(m_ptMouseMove, press);
                            }
                        }
                        m_Figure.MakeFigure();
                        if (m_Figure.IsRemoveCheck()) {
                            m_Drawings.FigBuf_Remove(m_Figure);
                        } else {
                            m_Figure.DrawLastStroke(cgContextMain);

                            invalidateRect(m_Figure.m_Rect, m_nStrokeThick);

                            m_SelFig.clear();
                            m_SelFig.add(m_Figure);
                            takeSnapshot(Define.AttributeType.Add);

                            if (StreamDefine.isPNFSocketConnect()) {
                                moveSpt[commMoveoffset].pt = new PointF(m_ptMouseMove.x, m_ptMouseMove.y);
                                moveSpt[commMoveoffset].press = press;
                                commMoveoffset++;

                                DoSendObject_PenEnd();
                            }

                            if (StreamDefine.isPNFSocketConnect()) {
                                m_Figure.orderKey = StreamDefine.fgFrontOrderCnt;
                                StreamDefine.fgFrontOrderCnt++;
                            }

                            onDataListener.onResultCheckRedoUndo();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
        onDataListener.onResultMouseUp();
    }

    void RePaintWithData(boolean bRefreshPreview) {
        if (bRefreshPreview) {
            RedrawBitmap();
        }
    }

    void CreateBitmap() {
        int imgWidth = 0;
        int imgHeight = 0;

        if (m_rectMain.width() == 0 || m_rectMain.height() == 0) {
            imgWidth = BizCom.iDisGetWidth;
            imgHeight = BizCom.iDisGetHeight;
        } else {
            imgWidth = (int) m_rectMain.width();
            imgHeight = (int) m_rectMain.height();
        }
        cgContextMainBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        cgContextMain = new Canvas(cgContextMainBitmap);
    }

    void RedrawBitmap() {
        if (cgContextMain != null) {
            cgContextMain.drawRect(m_rectMain, EraserPaint);
        }

        synchronized (redoUndoMgr.history) {
            if (redoUndoMgr.history.size() > 0) {
                RedoUndoItem item = redoUndoMgr.history.get(redoUndoMgr.historyIdx);
                if (item.type == Define.AttributeType.ClearAll) {
                    return;
                }
            }
        }

        changeFigureSize(true);
    }

    void changeFigureSize(boolean _isDrawScreenShot) {
        if (m_Drawings.FigBuf.size() != 0) {
            synchronized (m_Drawings) {
                for (PNFFigure fg : m_Drawings.FigBuf) {
                    if (fg != null) {
                        fg.m_WorkAreaCur = new PointF(m_rectMain.width(), m_rectMain.height());

                        final float ratioX = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
                        final float ratioY = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;
                        if ((ratioX == 1) && (ratioY == 1)) {
                            if (fg.m_nMode == 9) {
                                if (fg.m_Image == null || fg.m_Image.getWidth() <= 2 || fg.m_Image.getHeight() <= 2) {
                                    Define.makeTextViewBitmap(mContext, fg);
                                    fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
                                    fg.setShapeTextModeEndPTAndPTArrPoint();
                                    fg.MakeFigure();
                                }
                            }
                            continue;
                        }

                        float ptWidth = fg.m_ptStart.x - fg.m_ptEnd.x;
                        if (ptWidth < 0) ptWidth = ptWidth * -1;
                        ptWidth = ptWidth * ratioX;

                        float ptHeight = fg.m_ptStart.y - fg.m_ptEnd.y;
                        if (ptHeight < 0) ptHeight = ptHeight * -1;
                        ptHeight = ptHeight * ratioY;

                        float ptCenterX = (fg.m_ptStart.x + fg.m_ptEnd.x) / 2;
                        ptCenterX = ptCenterX * ratioX;

                        float ptCenterY = (fg.m_ptStart.y + fg.m_ptEnd.y) / 2;
                        ptCenterY = ptCenterY * ratioY;

                        fg.m_ptStart = new PointF(ptCenterX - ptWidth / 2, ptCenterY - ptHeight / 2);
                        fg.m_ptEnd = new PointF(ptWidth / 2 + ptCenterX, ptHeight / 2 + ptCenterY);

                        float rectWidth = fg.m_Rect.width() * ratioX;
                        float rectHeight = fg.m_Rect.height() * ratioY;

                        float rectCenterX = fg.m_Rect.centerX() * ratioX;
                        float rectCenterY = fg.m_Rect.centerY() * ratioY;

                        fg.m_Rect = new RectF(rectCenterX - rectWidth / 2, rectCenterY - rectHeight / 2,
                                rectWidth / 2 + rectCenterX, rectHeight / 2 + rectCenterY);

                        synchronized (fg.m_Stroke) {
                            for (PNFStrokePoint pst : fg.m_Stroke) {
                                pst.pt = new PointF(pst.pt.x * ratioX, pst.pt.y * ratioY);
                            }
                        }

                        synchronized (fg.m_ptArr) {
                            for (int i = 0; i < fg.m_ptArr.length; i++) {
                                PointF pt = fg.m_ptArr[i];
                                if (pt.x != 0 || pt.y != 0) {
                                    fg.m_ptArr[i] = new PointF(pt.x * ratioX, pt.y * ratioY);
                                }
                            }
                        }

                        synchronized (fg.m_ptEdit) {
                            for (int i = 0; i < fg.m_ptEdit.length; i++) {
                                PointF pt = fg.m_ptEdit[i];
                                if (pt.x != 0 || pt.y != 0) {
                                    fg.m_ptEdit[i] = new PointF(pt.x * ratioX, pt.y * ratioY);
                                }
                            }
                        }

                        if (fg.m_nMode == 9) {
                            fg.m_Font_Size = (int) ((float) fg.m_Font_Size * ratioX);

                            Define.makeTextViewBitmap(mContext, fg);

                            fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
                            fg.setShapeTextModeEndPTAndPTArrPoint();

                        }

                        fg.m_WorkAreaOrg = new PointF(m_rectMain.width(), m_rectMain.height());

                        fg.MakeFigure();
                    }
                }

                // 썸네일을 새로 그려준다.
                if (_isDrawScreenShot) {
                    m_Drawings.ResizeWorkArea(new PointF(m_rectMain.width(), m_rectMain.height()));
                    m_Drawings.DrawScreenShot(cgContextMain);
                }
            }
        }
    }

    void SetAllFigSelect(boolean bSel, boolean bRedraw) {
        PNFFigure fg;
        boolean bChange = false;
        synchronized (m_SelFig) {
            switch (m_nMode) {
                case 13:

                    if (!bSel) {
                        if (m_SelFig.size() > 0) {
                            synchronized (m_Drawings.FigBuf) {
                                for (int i = 0; i < m_Drawings.FigBuf.size(); i++) {
                                    fg = m_Drawings.FigBuf.get(i);
                                    if (fg != null) {
                                        if (!fg.IsRemoveCheck()) {
                                            fg.m_bSelected = false;
                                        }
                                    }
                                }
                            }
                            bChange = true;
                            m_SelFig.clear();
                        }
                    } else {
                        m_SelFig.clear();
                        removeEditView();

                        synchronized (m_Drawings.FigBuf) {
                            for (int i = 0; i < m_Drawings.FigBuf.size(); i++) {
                                fg = m_Drawings.FigBuf.get(i);
                                if (fg == null) continue;
                                if (StreamDefine.isPNFSocketConnect() && StreamDefine.isStreamGatherMode) {
                                    if (!fg.isGather) {
                                        continue;
                                    }
                                }
                                if (!fg.IsRemoveCheck()) {
                                    fg.m_bSelected = true;
                                    m_SelFig.add(fg);
                                    bChange = true;
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            if (bChange) {
                if (bRedraw) {
                    if (m_SelFig.size() > 0) {
                        createEditView();
                    }
                }
            }
        }
    }

    void SetHWRAllFigSelect(boolean bSel, boolean bRedraw) {
        PNFFigure fg;
        boolean bChange = false;
        synchronized (m_SelFig) {
            m_SelFig.clear();
            removeEditView();

            synchronized (m_Drawings.FigBuf) {
                for (int i = 0; i < m_Drawings.FigBuf.size(); i++) {
                    fg = m_Drawings.FigBuf.get(i);
                    if (fg == null) continue;
                    if (StreamDefine.isPNFSocketConnect() && StreamDefine.isStreamGatherMode) {
                        if (!fg.isGather) {
                            continue;
                        }
                    }
                    if ((fg.m_nMode == 9) || (fg.m_nMode == 18) || (fg.m_nMode == 22) || (fg.IsRemoveCheck())) {
                        continue;
                    }
                    fg.m_bSelected = true;
                    m_SelFig.add(fg);
                    bChange = true;
                }
            }

            if (bChange) {
                if (bRedraw) {
                    if (m_SelFig.size() > 0) {
                        createEditView();
                    }
                }
            }
        }
    }

    boolean SelectLassoAll(Path tempPath, Point tempPt) {
        m_SelFig.clear();

        boolean isRtn = false;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-tempPt.x, -tempPt.y);
        tempPath.transform(matrix);
        RectF pathRect = new RectF();
        tempPath.computeBounds(pathRect, true);

        Region region = new Region();
        region.setPath(tempPath, new Region((int) pathRect.left, (int) pathRect.top, (int) pathRect.right, (int) pathRect.bottom));

        synchronized (m_SelFig) {
            synchronized (m_Drawings.FigBuf) {
                for (PNFFigure fg : m_Drawings.FigBuf) {
                    if (fg != null) {
                        boolean contain = false;

                        Region tempRegion = new Region();
                        tempRegion.set(region);

                        if (tempRegion.op(Define.RectFtoRect(fg.m_Rect, 1), Region.Op.INTERSECT)) {
                            if (StreamDefine.isPNFSocketConnect() && StreamDefine.isStreamGatherMode) {
                                if (!fg.isGather) {
                                    continue;
                                }
                            }

                            if (!fg.isShapeFigure()) {
                                synchronized (fg.m_Stroke) {
                                    for (int f = 0; f < fg.m_Stroke.size(); f++) {
                                        if (f >= 2) {
                                            List<PointF> pptList = BizCom.makeCutStrokePoint(fg.m_Stroke.get(f - 2).pt,
                                                    fg.m_Stroke.get(f - 1).pt,
                                                    fg.m_Stroke.get(f).pt);
                                            for (PointF pt : pptList) {
                                                contain = tempRegion.contains((int) pt.x, (int) pt.y);
                                                if (contain) break;
                                            }
                                        } else {
                                            PNFStrokePoint spt = fg.m_Stroke.get(f);
                                            contain = tempRegion.contains((int) spt.pt.x, (int) spt.pt.y);
                                        }
                                        if (contain) break;
                                    }
                                }
                            } else {
                                if (fg.isShapeLineFigure()) {
                                    PointF[] linePtList = new PointF[]{
                                            new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y),
                                            new PointF((fg.m_ptArr[0].x + fg.m_ptArr[1].x) / 2, (fg.m_ptArr[0].y + fg.m_ptArr[1].y) / 2),
                                            new PointF(fg.m_ptArr[1].x, fg.m_ptArr[1].y)
                                    };
                                    List<PointF> pptList = BizCom.makeCutStrokePoint(linePtList[0], linePtList[1], linePtList[2]);
                                    for (PointF pt : pptList) {
                                        contain = tempRegion.contains((int) pt.x, (int) pt.y);
                                        if (contain) break;
                                    }
                                } else {
                                    Path toFigurePath = new Path();
                                    PointF figureCenterPt = new PointF((fg.m_ptArr[0].x + fg.m_ptArr[2].x) / 2, (fg.m_ptArr[0].y + fg.m_ptArr[2].y) / 2);
                                    for (int i = 0; i < fg.m_ptArr.length; i++) {
                                        PointF rotatePt = BizCom.BizRotatePoint(fg.m_ptArr[i], figureCenterPt, fg.m_dFigAngle);
                                        if (i == 0) {
                                            toFigurePath.moveTo(rotatePt.x, rotatePt.y);
                                        } else {
                                            toFigurePath.lineTo(rotatePt.x, rotatePt.y);
                                        }
                                    }

                                    RectF toFigureRect = new RectF();
                                    toFigurePath.computeBounds(toFigureRect, true);
                                    Region toFigureRegion = new Region();
                                    toFigureRegion.setPath(toFigurePath, new Region((int) toFigureRect.left, (int) toFigureRect.top, (int) toFigureRect.right, (int) toFigureRect.bottom));
                                    contain = tempRegion.op(toFigureRegion, Region.Op.INTERSECT);
                                }
                            }

                            if (contain) {
                                if (!m_SelFig.contains(fg)) {
                                    fg.m_bSelected = true;
                                    m_SelFig.add(fg);
                                }
                            }
                        }
                    }
                }
            }

            if (m_SelFig.size() > 0) {
                isRtn = true;
            }
        }
        return isRtn;
    }

    public boolean PathContainsPoint(Path p, Point point) {
        RectF rectF = new RectF();
        p.computeBounds(rectF, true);
        Region r = new Region();
        r.setPath(p, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return r.contains(point.x, point.y);
    }

    Point swapValue(int x, int y) {
        Point rtnPt = new Point();
        int temp = x;
        rtnPt.x = y;
        rtnPt.y = temp;
        return rtnPt;
    }

    void getPointsOnLine(int x0, int y0, int x1, int y1, List<Point> pointsArray) {
        Point tempPt0, tempPt1;
        int Dx = x1 - x0;
        int Dy = y1 - y0;
        boolean steep = (Math.abs(Dy) >= Math.abs(Dx));
        if (steep) {
            tempPt0 = swapValue(x0, y0);
            tempPt1 = swapValue(x1, y1);
            x0 = tempPt0.x;
            y0 = tempPt0.y;
            x1 = tempPt1.x;
            y1 = tempPt1.y;
            // recompute Dx, Dy after swap
            Dx = x1 - x0;
            Dy = y1 - y0;
        }
        int xstep = 1;
        if (Dx < 0) {
            xstep = -1;
            Dx = -Dx;
        }
        int ystep = 1;
        if (Dy < 0) {
            ystep = -1;
            Dy = -Dy;
        }
        int TwoDy = Dy * 2;
        int TwoDyTwoDx = TwoDy - (Dx * 2);
        int E = TwoDy - Dx;
        int y = y0;

        for (int x = x0; x != x1; x += xstep) {
            int xDraw, yDraw;
            if (steep) {
                xDraw = y;
                yDraw = x;
            } else {
                xDraw = x;
                yDraw = y;
            }
            // plot
            pointsArray.add(new Point(xDraw, yDraw));
            if (E > 0) {
                E += TwoDyTwoDx; //E += 2*Dy - 2*Dx;
                y = y + ystep;
            } else {
                E += TwoDy; //E += 2*Dy;
            }
        }
    }

    boolean SelectRegionAll(boolean bAddMode, PointF MouseDown, PointF MouseMove) {
        boolean isRtn = false;

        if (!bAddMode) {
            m_SelFig.clear();
        }

        RectF rectSelect = BizCom.BizGetRectFromPt(MouseDown, MouseMove);
        synchronized (m_SelFig) {
            synchronized (m_Drawings.FigBuf) {
                for (PNFFigure fg : m_Drawings.FigBuf) {
                    if (fg != null) {
                        if (StreamDefine.isPNFSocketConnect() && StreamDefine.isStreamGatherMode) {
                            if (!fg.isGather) {
                                continue;
                            }
                        }

                        if (fg.IsIntersectActiveRegion(rectSelect)) {
                            fg.m_bSelected = true;
                            m_SelFig.add(fg);
                        } else {
                            if (!bAddMode) {
                                fg.m_bSelected = NO;
                            }
                        }
                    }
                }
            }

            if (m_SelFig.size() > 0) {
                isRtn = true;
            }
        }
        return isRtn;
    }

    void CreateFigure() {
        CreateFigure(null, m_nMode, m_nSubMode);
    }

    void CreateTemporaryFigure(int MakerPenStatus) {

        PNFFigure tempFg = new PNFFigure();
        m_Figure = tempFg;

        if (StreamDefine.isPNFSocketConnect()) {
            if (StreamDefine.isStreamGatherMode) {
                m_Figure.isGather = true;
            }
            m_Figure.orderKey = StreamDefine.fgFrontOrderCnt;
            StreamDefine.fgFrontOrderCnt++;
        }

        m_Figure.m_nMode = 1;
        m_Figure.m_nSubMode = 1;
        m_Figure.m_WorkAreaOrg = new PointF(m_rectMain.width(), m_rectMain.height());
        m_Figure.m_WorkAreaCur = new PointF(m_rectMain.width(), m_rectMain.height());
        m_Figure.m_nThick = 1;
        m_Figure.m_Color = Color.BLACK;

        switch (MakerPenStatus) {
            case 81: {
                m_Figure.m_nMode = 1;
                m_Figure.m_nSubMode = 1;
                m_Figure.m_Color = getResources().getColor(R.color.marker_color_red);
                m_Figure.m_nThick = m_nPenThick;
                break;
            }
            case 82: {
                m_Figure.m_nMode = 1;
                m_Figure.m_nSubMode = 1;
                m_Figure.m_Color = getResources().getColor(R.color.marker_color_green);
                m_Figure.m_nThick = m_nPenThick;
                break;
            }
            case 83: {
                m_Figure.m_nMode = 1;
                m_Figure.m_nSubMode = 1;
                m_Figure.m_Color = getResources().getColor(R.color.marker_color_yellow);
                m_Figure.m_nThick = m_nPenThick;
                break;
            }
            case 84: {
                m_Figure.m_nMode = 1;
                m_Figure.m_nSubMode = 1;
                m_Figure.m_Color = getResources().getColor(R.color.marker_color_blue);
                m_Figure.m_nThick = m_nPenThick;
                break;
            }
            case 86: {
                m_Figure.m_nMode = 1;
                m_Figure.m_nSubMode = 1;
                m_Figure.m_Color = getResources().getColor(R.color.marker_color_purple);
                m_Figure.m_nThick = m_nPenThick;
                break;
            }
            case 88: {
                m_Figure.m_nMode = 1;
                m_Figure.m_nSubMode = 1;
                m_Figure.m_Color = getResources().getColor(R.color.marker_color_black);
                m_Figure.m_nThick = m_nPenThick;
                break;
            }
            default: {
                break;
            }
        }

        synchronized (m_SelFig) {
            m_SelFig.add(m_Figure);
        }
    }

    void CreateFigure(Bitmap theObject, int nMode, int nSubMode) {
        PNFFigure tempFg = new PNFFigure();
        m_Figure = tempFg;

        m_Figure.m_nMode = nMode;
        m_Figure.m_nSubMode = nSubMode;
        m_Figure.m_WorkAreaOrg = new PointF(m_rectMain.width(), m_rectMain.height());
        m_Figure.m_WorkAreaCur = new PointF(m_rectMain.width(), m_rectMain.height());
        m_Figure.m_AlphaVal = 1.0f;

        if (StreamDefine.isPNFSocketConnect()) {
            if (StreamDefine.isStreamGatherMode) {
                m_Figure.isGather = true;
            }
            m_Figure.orderKey = StreamDefine.fgFrontOrderCnt;
            StreamDefine.fgFrontOrderCnt++;
        }

        switch (nMode) {
            case 1:
                m_Figure.SetProperty(m_nPenThick, m_PenColor);
                break;
            case 2:
                m_Figure.m_AlphaVal = BizCom.gHColorAlpha;
                m_Figure.SetProperty(m_nHPenThick, m_HPenColor);
                break;
            case 3:
                m_Figure.SetProperty(m_nBPenThick, m_BPenColor);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (nMode == 6) {
                    if (m_nShapeFill) {
                        m_Figure.m_AlphaVal = m_nShapeAlpha;
                    }
                }
                m_Figure.SetProperty(m_nShapeThick, m_ShapeColor, m_nShapeFill);
                break;
            case 9:
                m_Figure.m_Text = txt_text;
                m_Figure.m_Font_Size = txt_size;
                m_Figure.m_Color = txt_color;
                m_Figure.m_Font_Font = txt_font;
                m_Figure.m_nTextAlign = (byte) txt_align;

                m_TextColor = txt_color;
                m_Figure.m_Image = Bitmap.createBitmap(theObject);
                m_Figure.SetProperty(m_nFigThick, m_TextColor);
                break;
            case 11:
                m_Figure.SetProperty(m_nFigThick, m_TextColor);
                break;
            case 12:
                m_Figure.SetProperty(m_nEraserThick, BizCom.gTransColor);
                break;
            case 18:
                m_Figure.m_Image = Bitmap.createBitmap(theObject);
                m_Figure.SetProperty(m_nFigThick, m_FigColor);
                break;
            case 22:
                m_Figure.m_Text = txt_text;
                m_Figure.m_Image = Bitmap.createBitmap(theObject);
                m_Figure.SetProperty(m_nFigThick, m_FigColor);
                break;
            default:
                m_Figure.SetProperty(m_nFigThick, m_FigColor);
                break;
        }

        if (m_nMode != 12) {
            m_Drawings.AddItem(m_Figure);
        }
    }

    void SetColor(int theColor) {
        switch (m_nMode) {
            case 1:
                m_PenColor = theColor;
                break;
            case 2:
                m_HPenColor = theColor;
                break;
            case 3:
                m_BPenColor = theColor;
                break;
            case 4:
            case 5:
            case 6:
                m_ShapeColor = theColor;
                break;
            case 9:
            case 11:
                m_TextColor = theColor;
                break;
            default:
                m_FigColor = theColor;
                break;
        }
    }

    void SetThick(int theThick) {
        switch (m_nMode) {
            case 1:
                m_nPenThick = theThick;
                break;
            case 2:
                m_nHPenThick = theThick;
                break;
            case 3:
                m_nBPenThick = theThick;
                break;
            case 4:
            case 5:
            case 6:
                m_nShapeThick = theThick;
                break;
            case 12:
                m_nEraserThick = theThick;
                break;
            default:
                m_nFigThick = theThick;
                break;
        }
    }

    public void SetFill(boolean theFill, float theAlpha) {
        switch (m_nMode) {
            case 4:
            case 5:
            case 6:
            case 7:
                m_nShapeFill = theFill;
                m_nShapeAlpha = theAlpha;
                break;
            default:
                m_nShapeFill = NO;
                m_nShapeAlpha = 1.f;
                break;
        }
    }

    public void SetShapeFigure(PointF startPt, PointF endPt) {
        CreateFigure();
        m_Figure.SetDrawConfig();

        m_Figure.m_ptStart = new PointF(startPt.x, startPt.y);
        m_Figure.m_ptEnd = new PointF(endPt.x, endPt.y);
        m_Figure.setShapeModePoint();
        m_Figure.MakeFigure();

        synchronized (m_Drawings.FigBuf) {
            if (m_Figure.IsRemoveCheck()) {
                m_Drawings.FigBuf_Remove(m_Figure);
            } else {
                m_nStrokeThick = m_nShapeThick;

                m_SelFig_Clear();
                m_SelFig.add(m_Figure);
                takeSnapshot(Define.AttributeType.Add);

                m_Figure.Draw(cgContextMain);

                invalidateRect(m_Figure.m_Rect, m_nStrokeThick);

                if (StreamDefine.isPNFSocketConnect()) {
                    m_Figure.orderKey = StreamDefine.fgFrontOrderCnt;
                    StreamDefine.fgFrontOrderCnt++;
                }

                onDataListener.onResultCheckRedoUndo();
            }
        }

        if (StreamDefine.isPNFSocketConnect()) {
            DoSendObject_Shape();
        }
    }

    void SetImage(Bitmap theImage, PointF ptStart, PointF ptEnd, float angle) {
        CreateFigure(theImage, 18, 18);

        m_Figure.m_ptEnd = new PointF(ptEnd.x, ptEnd.y);
        m_Figure.m_ptStart = new PointF(ptStart.x, ptStart.y);
        m_Figure.setShapeImageModeStartEndToPTArrPoint();
        m_Figure.m_bSelected = false;
        m_Figure.m_dFigAngle = angle;
        m_Figure.MakeFigure();
        m_Figure.DrawOnly(cgContextMain);

        synchronized (m_SelFig) {
            m_SelFig.add(m_Figure);
        }
    }

    void SetYoutubeImage(Bitmap theImage, PointF ptStart, PointF ptEnd, float angle) {
        CreateFigure(theImage, 22, 22);

        m_Figure.m_ptEnd = new PointF(ptEnd.x, ptEnd.y);
        m_Figure.m_ptStart = new PointF(ptStart.x, ptStart.y);
        m_Figure.setShapeImageModeStartEndToPTArrPoint();
        m_Figure.m_bSelected = false;
        m_Figure.m_dFigAngle = angle;
        m_Figure.MakeFigure();
        m_Figure.DrawOnly(cgContextMain);

        synchronized (m_SelFig) {
            m_SelFig.add(m_Figure);
        }
    }

    void SetTextImage(Bitmap theImage, PointF ptStart, PointF ptEnd, float angle) {

        CreateFigure(theImage, 9, 9);

        m_Figure.m_ptStart = new PointF(ptStart.x, ptStart.y);
        m_Figure.m_ptEnd = new PointF(ptEnd.x, ptEnd.y);
        m_Figure.setShapeTextModeStartEndToPTArrPoint();
        m_Figure.setShapeTextModeEndPTAndPTArrPoint();
        m_Figure.m_bSelected = false;
        m_Figure.m_dFigAngle = angle;
        m_Figure.MakeFigure();
        m_Figure.DrawOnly(cgContextMain);

        synchronized (m_SelFig) {
            m_SelFig.add(m_Figure);
        }
    }

    void SetShape(int theMode, int theSubMode) {
        SetMode(theMode, theSubMode);
    }

    void SetEdit() {
        SetMode(13, 13);
        m_nShapeFill = NO;
    }

    void SetMode(int theMode, int theSubMode) {
        m_nMode = theMode;
        m_nSubMode = theSubMode;
        m_nShapeFill = NO;
    }

    void SetModeWithEraser(int theMode, int theSubMode) {
        SetMode(theMode, theSubMode);
        m_nShapeFill = NO;
    }

    void SetModeWithEraserThick(int theMode, int theSubMode, int theEraserThick) {
        SetMode(theMode, theSubMode);
        m_nEraserThick = theEraserThick;
        m_nShapeFill = NO;
    }

    void SetModeWithText(int theMode, int theSubMode) {
        SetMode(theMode, theSubMode);
    }

    void Copy() {
        switch (m_nMode) {
            case 13:
                if (m_SelFig.size() == 0) {
                    return;
                }

                Define.isEditPasteMode = true;
                pasteFigureList.clear();

                RectF pasteRect = new RectF();

                synchronized (m_SelFig) {
                    synchronized (pasteFigureList) {
                        for (PNFFigure fg : m_SelFig) {
                            if (fg != null) {
                                PNFFigure tFg = new PNFFigure();
                                fg.m_bSelected = false;
                                fg.CopyTo(tFg);
                                pasteFigureList.add(tFg);
                                pasteRect.union(tFg.m_Rect);
                            }
                        }
                    }
                }

                pastePt.x = pasteRect.centerX();
                pastePt.y = pasteRect.centerY();

                BizCom.gBoard.ResetPasteCnt();
                BizCom.gBoard.AddPasteCnt();

                removeEditView();
                break;
            default:
                break;
        }
    }

    void Paste(float px, float py) {
        removeEditView();

        if (px < 0) px = 0;
        if (py < 0) py = 0;

        int diffX = (int) (px - pastePt.x);
        int diffY = (int) (py - pastePt.y);

        List<PNFFigure> fgList = new ArrayList<PNFFigure>();
        synchronized (m_SelFig) {
            synchronized (pasteFigureList) {
                for (PNFFigure selFg : pasteFigureList) {
                    if (selFg != null) {
                        PNFFigure tFg = new PNFFigure();
                        selFg.CopyTo(tFg);

                        PointF figureCenter = tFg.GetCenterPoint();
                        tFg.MoveFigure(60, new PointF(figureCenter.x + diffX, figureCenter.y + diffY),
                                figureCenter);
                        tFg.MakeFigure();

                        m_Drawings.FigBuf_Add(tFg);
                        m_SelFig.add(tFg);
                        fgList.add(tFg);
                    }
                }
            }
            takeSnapshot(Define.AttributeType.Add);

            BizCom.gBoard.AddPasteCnt();

            // 다시 그려준다.
            RedrawBitmap();

            synchronized (fgList) {
                for (PNFFigure fg : fgList) {
                    if (fg != null) {
                        fg.m_bSelected = true;
                        m_SelFig.add(fg);
                    }
                }
            }
        }

        pastePt.x = px;
        pastePt.y = py;

        Define.isEditPasteMode = false;
        pasteFigureList.clear();
    }

    void Delete() {
        if (m_SelFig.size() != 0) {
            takeSnapshot(Define.AttributeType.Del);
            removeEditView();
            m_SelFig_Clear();
        }
    }

    String Recognition() {
        return "";
    }


    void SelectHWRAll() {
        SetHWRAllFigSelect(true, true);
    }

    void SelectAll() {
        SetEdit();
        SetAllFigSelect(true, true);
    }

    boolean fitToPage_ASync(Define.EditNextStep nextStep, boolean forCalibration) {
        if (m_Drawings.FigBuf.size() == 0) {
            return false;
        }
        if (m_SelFig.size() > 0) {
            return false;
        }

        m_SelFig.clear();

        RectF unionRect = null;

        synchronized (m_SelFig) {
            synchronized (m_Drawings.FigBuf) {
                for (PNFFigure fg : m_Drawings.FigBuf) {
                    if (fg != null) {
                        fg.m_bSelected = true;
                        m_SelFig.add(fg);
                    }
                }
            }

            for (PNFFigure fg : m_SelFig) {
                if (fg != null) {
                    final RectF tempRect = new RectF(fg.m_ptStart.x, fg.m_ptStart.y, fg.m_ptStart.x + fg.GetWidth(), fg.m_ptStart.y + fg.GetHeight());

                    if (tempRect.width() == 0) {
                        tempRect.left = tempRect.centerX() - 1;
                        tempRect.right = tempRect.centerX() + 1;
                    }
                    if (tempRect.height() == 0) {
                        tempRect.top = tempRect.centerY() - 1;
                        tempRect.bottom = tempRect.centerY() + 1;
                    }

                    if (unionRect == null) {
                        unionRect = new RectF(tempRect);
                    } else {
                        unionRect.union(tempRect);
                    }
                }
            }
        }

        float wScale = m_rectMain.width() / unionRect.width();
        float hScale = m_rectMain.height() / unionRect.height();
        if (wScale < hScale) {
            hScale = wScale;
        } else {
            wScale = hScale;
        }
        RectF scaleRect = new RectF(m_rectMain.width() / 2 - unionRect.width() / 2 * wScale, m_rectMain.height() / 2 - unionRect.height() / 2 * hScale, m_rectMain.width() / 2 + unionRect.width() / 2 * wScale, m_rectMain.height() / 2 + unionRect.height() / 2 * hScale);

        selectList_Clear();

        RedoUndoItem item = new RedoUndoItem();
        item.type = Define.AttributeType.Edit;

        List<Integer> selIndex = new ArrayList<Integer>();

        for (PNFFigure ffTemp : m_SelFig) {
            if (ffTemp != null) {
                for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                    PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                    if (ffTemp.objId == drawingsFg.objId) {
                        selIndex.add(d);
                        item.figureIdxArr.add(d);
                        break;
                    }
                }
            }
        }

        int margin;
        for (PNFFigure fg : m_SelFig) {
            if (fg != null) {
                margin = 0;
                if (fg.m_nMode == 1
                        || fg.m_nMode == 3
                        || fg.m_nMode == 2) {
                    margin = (int) (BizCom.gLineThickArr[fg.m_nThick] / 2.0F);
                } else if (fg.m_nMode == 12) {
                    margin = (int) (BizCom.gEraserThickArr[fg.m_nThick] / 2.0F);
                }

                RectF rect = new RectF(0, 0, fg.GetWidth() * wScale + margin * 2, fg.GetHeight() * hScale + margin * 2);

                float rWidth = rect.width();
                float rHeight = rect.height();
                rect.left = scaleRect.left + (fg.m_ptStart.x - unionRect.left) * wScale;
                rect.top = scaleRect.top + (fg.m_ptStart.y - unionRect.top) * hScale;
                rect.right = rect.left + rWidth;
                rect.bottom = rect.top + rHeight;

                selectList_Add(rect);
            }
        }

        int selFigCnt = 0;

        for (PNFFigure ffTemp : m_SelFig) {
            if (ffTemp != null) {
                PNFFigure fromfg = new PNFFigure();
                ffTemp.CopyTo(fromfg);
                float w, h;
                if (ffTemp.isShapeFigure()) {
                    w = ffTemp.GetPtArrWidth();
                    h = ffTemp.GetPtArrHeight();
                } else {
                    w = ffTemp.GetWidth();
                    h = ffTemp.GetHeight();
                }
                float scaleDistanceW = (w * wScale - w) / 2, scaleDistanceH = (h * hScale - h) / 2;
                PointF figureCenter = ffTemp.GetCenterPoint();
                ffTemp.MoveFigure(58, new PointF(figureCenter.x - scaleDistanceW, figureCenter.y + scaleDistanceH), figureCenter);
                ffTemp.setMinMaxPt();

                figureCenter = ffTemp.GetCenterPoint();
                ffTemp.MoveFigure(56, new PointF(figureCenter.x + scaleDistanceW, figureCenter.y - scaleDistanceH), figureCenter);
                ffTemp.setMinMaxPt();

                figureCenter = ffTemp.GetCenterPoint();
                RectF rect = new RectF(selectList.get(selFigCnt));
                PointF movePoint = new PointF(rect.width() / 2 + rect.left, rect.height() / 2 + rect.top);
                ffTemp.MoveFigure(60, movePoint, figureCenter);
                ffTemp.MakeFigure();
                selFigCnt++;

                PNFFigure tofg = new PNFFigure();
                ffTemp.CopyTo(tofg);
                item.fromFigureList.add(fromfg);
                item.toFigureList.add(tofg);

            }
        }

        if (nextStep == Define.EditNextStep.None) {
            item.bgImg = m_Drawings.imageName;
            redoUndoMgr.addItem(item);
            isDrawingModified = true;
            onDataListener.onResultCheckAutoSave();
        } else {
            item.bgImg = m_Drawings.imageName;
            synchronized (item.toFigureList) {
                for (PNFFigure ffTemp : item.toFigureList) {
                    if (ffTemp != null) {
                        PNFFigure tofg = new PNFFigure();
                        ffTemp.CopyTo(tofg);
                    }
                }
            }

            redoUndoMgr.addItem(item);
            isDrawingModified = true;
            onDataListener.onResultCheckAutoSave();

            m_SelFig.clear();
            synchronized (m_Drawings.FigBuf) {
                for (int k = 0; k < selIndex.size(); k++) {
                    int fIndex = selIndex.get(k);
                    PNFFigure fg = m_Drawings.FigBuf.get(fIndex);
                    if (fg != null) {
                        fg.m_bSelected = true;
                        m_SelFig.add(fg);
                    }
                }
            }
        }

        selectList_Clear();

        if (forCalibration) {
            BizCom.penController.setCoordinateTranslate(
                    -unionRect.left + scaleRect.left / wScale,
                    -unionRect.top + scaleRect.top / hScale);
            BizCom.penController.setCoordinateScale(wScale, hScale);
        }

        return true;
    }

    void fitToPage_Sync(Define.EditNextStep nextStep, boolean snapShot) {
        if (snapShot) RedrawBitmap();
    }

    void SetMove() {
        SetMode(14, 14);
    }

    void LoadSettings() {
        DefaultVal cVal = new DefaultVal(mContext);

        m_PenColor = cVal.m_PenColor;
        m_BPenColor = cVal.m_BPenColor;
        m_HPenColor = cVal.m_HPenColor;
        m_TextColor = cVal.m_TextColor;
        m_ShapeColor = cVal.m_ShapeColor;
        m_FigColor = cVal.m_FigColor;

        m_nPenThick = cVal.m_nPenThick;
        m_nHPenThick = cVal.m_nHPenThick;
        m_nBPenThick = cVal.m_nBPenThick;
        m_nShapeThick = cVal.m_nShapeThick;
        m_nFigThick = cVal.m_nFigThick;

        BizCom.g_AlphaVal = cVal.m_AlphaVal;
        BizCom.g_FigFillYn = cVal.m_FigFillYn;
        BizCom.g_LineShape = cVal.m_LineShape;
        BizCom.g_ViewPageNoYn = cVal.m_ViewPageNoYn;
        m_nShapeFill = NO;

        loadPenData();
    }

    void SaveSettings() {
    }

    void removeEditView() {
        if (m_SelFig != null) {
            if (m_SelFig.size() > 0) {
                m_SelFig_Clear();
            }
        }
        if (selectList != null) {
            if (selectList.size() > 0) {
                selectList_Clear();
            }
        }
    }

    void createEditView() {
        selectList_Clear();
        if (onDataListener != null) {
            synchronized (m_SelFig) {
                for (PNFFigure fg : m_SelFig) {
                    selectList_Add(fg.m_Rect);
                }
            }
            onDataListener.onResultStartEdit();
        }
    }

    void createEditViewToConvert() {
        selectList_Clear();
        if (onDataListener != null) {
            synchronized (m_SelFig) {
                for (PNFFigure fg : m_SelFig) {
                    selectList_Add(fg.m_Rect);
                }
            }
            onDataListener.onResultStartEditToConvert();
        }
    }

    void reCreateEditView(boolean isBottomMenu) {
        if (m_SelFig.size() != 0) {

            if (onDataListener != null) {
                synchronized (m_SelFig) {
                    for (PNFFigure fg : m_SelFig) {
                        selectList_Add(fg.m_Rect);
                    }
                }
                onDataListener.onResultRestartEdit(isBottomMenu);
            }
        }
    }

    boolean handleTapGesture_TextASync(Define.EditNextStep nextStep, TextViewData _txtData) {
        boolean snapShot = true;
        boolean isOptionChange = false;
        if (m_nMode != 9) {
            snapShot = false;
        } else {
            RedoUndoItem item = new RedoUndoItem();
            item.type = Define.AttributeType.Edit;

            synchronized (m_SelFig) {
                for (PNFFigure ffTemp : m_SelFig) {
                    if (ffTemp != null) {
                        for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                            PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                            if (ffTemp.objId == drawingsFg.objId) {
                                item.figureIdxArr.add(d);
                                break;
                            }
                        }
                    }
                }
            }

            synchronized (m_SelFig) {
                for (PNFFigure ffTemp : m_SelFig) {
                    if (ffTemp != null) {
                        PNFFigure fromfg = new PNFFigure();
                        ffTemp.CopyTo(fromfg);

                        if (_txtData != null) {
                            isOptionChange = true;

                            ffTemp.m_Text = _txtData.txtDataText;
                            ffTemp.m_Color = _txtData.txtDataColor;
                            ffTemp.m_Font_Size = (int) _txtData.txtDataSize;
                            ffTemp.m_Font_Font = _txtData.txtDataFont;
                            ffTemp.m_nTextAlign = (byte) _txtData.txtDataAlign;
                            ffTemp.m_nTextAutoLine = 0;

                            Define.makeTextViewBitmap(mContext, ffTemp);

                            ffTemp.setShapeTextModeEndPTAndPTArrPoint();
                            ffTemp.MakeFigure();

                        }

                        if (!isOptionChange) {
                            snapShot = false;
                            break;
                        }

                        PNFFigure tofg = new PNFFigure();
                        ffTemp.CopyTo(tofg);

                        item.fromFigureList.add(fromfg);
                        item.toFigureList.add(tofg);
                    }
                }
            }
            if (nextStep == Define.EditNextStep.None) {
                if (snapShot) {
                    item.bgImg = m_Drawings.imageName;
                    redoUndoMgr.addItem(item);
                    isDrawingModified = true;
                    onDataListener.onResultCheckAutoSave();
                }
            }
        }
        return snapShot;
    }

    boolean handleTapGesture_ASync(Define.EditNextStep nextStep, List<RectF> sList,
                                   float lScal, float lRotate, int zOrder, int color, int size, float opacity, TextViewData _txtData) {

        boolean snapShot = true;

        if (m_nMode != 13) {
            snapShot = NO;
        } else {
            if (sList.size() == 0) {
                removeEditView();
                snapShot = NO;
            } else {
                boolean isOptionChange = NO;

                lastScale = lScal;

                lastRotateAngle = lRotate;

                selectList = new ArrayList<RectF>(sList);

                RedoUndoItem item = new RedoUndoItem();
                item.type = Define.AttributeType.Edit;

                int selFigCnt = 0;
                synchronized (m_Drawings.FigBuf) {
                    if (zOrder == 1) {
                        isOptionChange = true;

                        List<PNFFigure> swapFigureList = new ArrayList<PNFFigure>();

                        synchronized (m_SelFig) {
                            for (PNFFigure ffTemp : m_SelFig) {
                                if (ffTemp != null) {
                                    for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                                        PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                                        if (ffTemp.objId == drawingsFg.objId) {
                                            PNFFigure swapfg = new PNFFigure();
                                            drawingsFg.CopyTo(swapfg);
                                            swapFigureList.add(swapfg);
                                            item.fromIdx.add(d);
                                            m_Drawings.FigBuf_Remove(d);
                                            break;
                                        }
                                    }
                                }
                            }
                            m_SelFig.clear();
                        }

                        synchronized (swapFigureList) {
                            int swapFigureCnt = swapFigureList.size();
                            int idx = 0;
                            StreamDefine.fgBackOrderCnt = StreamDefine.fgBackOrderCnt - swapFigureCnt;

                            for (PNFFigure fg : swapFigureList) {
                                if (fg != null) {
                                    if (StreamDefine.isPNFSocketConnect()) {
                                        fg.orderKey = StreamDefine.fgBackOrderCnt + idx;
                                    }

                                    m_Drawings.FigBuf_Add(idx, fg);
                                    fg.m_bSelected = true;
                                    m_SelFig.add(fg);
                                    item.toIdx.add(idx);

                                }
                                idx++;
                            }
                        }

                        item.type = Define.AttributeType.Z_Order;
                    } else if (zOrder == 2) {
                        isOptionChange = true;
                        List<PNFFigure> swapFigureList = new ArrayList<PNFFigure>();

                        synchronized (m_SelFig) {
                            for (PNFFigure ffTemp : m_SelFig) {
                                if (ffTemp != null) {
                                    for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                                        PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                                        if (ffTemp.objId == drawingsFg.objId) {
                                            PNFFigure swapfg = new PNFFigure();
                                            drawingsFg.CopyTo(swapfg);
                                            swapFigureList.add(swapfg);
                                            item.fromIdx.add(d);
                                            m_Drawings.FigBuf_Remove(d);
                                            break;
                                        }
                                    }
                                }
                            }
                            m_SelFig.clear();
                        }

                        synchronized (swapFigureList) {
                            for (PNFFigure fg : swapFigureList) {
                                if (fg != null) {
                                    if (StreamDefine.isPNFSocketConnect()) {
                                        fg.orderKey = StreamDefine.fgFrontOrderCnt;
                                        StreamDefine.fgFrontOrderCnt++;
                                    }
                                    m_Drawings.FigBuf_Add(fg);
                                    fg.m_bSelected = true;
                                    m_SelFig.add(fg);
                                    item.toIdx.add(m_Drawings.FigBuf.size() - 1);
                                }
                            }
                        }
                        item.type = Define.AttributeType.Z_Order;
                    } else {
                        synchronized (m_SelFig) {
                            for (PNFFigure ffTemp : m_SelFig) {
                                if (ffTemp != null) {
                                    for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                                        PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                                        if (ffTemp.objId == drawingsFg.objId) {
                                            item.figureIdxArr.add(d);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    synchronized (m_SelFig) {
                        for (PNFFigure ffTemp : m_SelFig) {
                            if (ffTemp != null) {
                                PNFFigure fromfg = new PNFFigure();
                                ffTemp.CopyTo(fromfg);

                                if (color != -9999) {
                                    isOptionChange = true;
                                    ffTemp.m_Color = color;
                                }

                                if (size >= 0) {
                                    isOptionChange = true;
                                    ffTemp.m_nThick = size;
                                }

                                if (opacity >= 0) {
                                    isOptionChange = true;
                                    if (ffTemp.m_nMode == 2) {
                                        ffTemp.m_AlphaVal = opacity;
                                    }
                                }

                                PointF figureCenter = ffTemp.GetCenterPoint();
                                float scaleDistanceW = 0, scaleDistanceH = 0;
                                if (lastScale != 1.0) {
                                    isOptionChange = true;

                                    float w, h;
                                    if (ffTemp.isShapeFigure()) {
                                        w = ffTemp.GetPtArrWidth();
                                        h = ffTemp.GetPtArrHeight();
                                    } else {
                                        w = ffTemp.GetWidth();
                                        h = ffTemp.GetHeight();
                                    }
                                    scaleDistanceW = (w * lastScale - w) / 2;
                                    scaleDistanceH = (h * lastScale - h) / 2;

                                    ffTemp.MoveFigure(58, new PointF(figureCenter.x - scaleDistanceW, figureCenter.y + scaleDistanceH), figureCenter);
                                    ffTemp.setMinMaxPt();

                                    figureCenter = ffTemp.GetCenterPoint();
                                    ffTemp.MoveFigure(56, new PointF(figureCenter.x + scaleDistanceW, figureCenter.y - scaleDistanceH), figureCenter);
                                    ffTemp.setMinMaxPt();
                                }

                                if (ffTemp.m_nMode == 9) {
                                    if (_txtData == null) {
                                        ffTemp.m_Font_Size = (int) ((float) ffTemp.m_Font_Size * lastScale);
                                    } else {
                                        ffTemp.m_Text = _txtData.txtDataText;
                                        ffTemp.m_Color = _txtData.txtDataColor;
                                        ffTemp.m_Font_Size = (int) ((float) _txtData.txtDataSize * lastScale);
                                        ffTemp.m_Font_Font = _txtData.txtDataFont;
                                        ffTemp.m_nTextAlign = (byte) _txtData.txtDataAlign;
                                        ffTemp.m_nTextAutoLine = 0;
                                    }
                                    Define.makeTextViewBitmap(mContext, ffTemp);
                                    ffTemp.m_ptStart = new PointF(ffTemp.m_ptArr[0].x, ffTemp.m_ptArr[0].y);
                                    ffTemp.setShapeTextModeEndPTAndPTArrPoint();
                                }

                                figureCenter = ffTemp.GetCenterPoint();
                                if (ffTemp.isShapeFigure()) {
                                    if (ffTemp.isShapeLineFigure()) {
                                        ffTemp.FixPtArrByRotate(lastRotateAngle, figureCenter);

                                        if (ffTemp.m_nSubMode == 34) {
                                            if (ffTemp.m_ptArr[0].x < ffTemp.m_ptArr[1].x) {
                                                ffTemp.m_nSubMode = 35;
                                            }
                                        } else if (ffTemp.m_nSubMode == 35) {
                                            if (ffTemp.m_ptArr[0].x > ffTemp.m_ptArr[1].x) {
                                                ffTemp.m_nSubMode = 34;
                                            }
                                        }
                                    } else {
                                        ffTemp.m_dFigAngle = ffTemp.m_dFigAngle + lastRotateAngle;
                                    }
                                } else {
                                    ffTemp.FixStrokeByRotate(lastRotateAngle, figureCenter);
                                }

                                if (selFigCnt < selectList.size()) {
                                    RectF rect = new RectF(selectList.get(selFigCnt));
                                    PointF movePoint = new PointF(rect.centerX(), rect.centerY());

                                    ffTemp.MoveFigure(60, movePoint, figureCenter);
                                    ffTemp.MakeFigure();

                                    selFigCnt++;

                                    if (isOptionChange != true) {
                                        if (scaleDistanceH == 0 && scaleDistanceW == 0 && lastRotateAngle == 0) {
                                            if (movePoint.x == figureCenter.x && movePoint.y == figureCenter.y) {
                                                snapShot = false;
                                                break;
                                            }
                                        }
                                    }
                                }

                                PNFFigure tofg = new PNFFigure();
                                ffTemp.CopyTo(tofg);

                                item.fromFigureList.add(fromfg);
                                item.toFigureList.add(tofg);
                            }
                        }
                    }
                }

                if (nextStep == Define.EditNextStep.None) {
                    if (snapShot) {
                        item.bgImg = m_Drawings.imageName;
                        redoUndoMgr.addItem(item);
                        isDrawingModified = true;
                        onDataListener.onResultCheckAutoSave();
                    }
                }
            }
        }

        return snapShot;
    }

    void DoEraserCut2Init() {
        if (eraseCutArray != null) {
            eraseCutArray.clear();
        }
    }

    void DoEraserCut2Pre(List<PointF> _ePtList, float _eThick, Point tempPt) {
        if (_ePtList != null) {
            if (_ePtList.size() != 0) {
                if (tempPt != null) {
                    List<PointF> erasePtList = new ArrayList<PointF>();

                    for (int i = 0; i < _ePtList.size(); i++) {
                        PointF strokePt = _ePtList.get(i);
                        PointF transPt = new PointF(strokePt.x - tempPt.x,
                                strokePt.y - tempPt.y);
                        erasePtList.add(transPt);
                    }

                    synchronized (m_Drawings.FigBuf) {
                        DoEraserCut2(erasePtList, _eThick, tempPt, m_Drawings.FigBuf);
                    }
                }
            }
        }
    }

    boolean DoEraserCut2(List<PointF> m_ErsrCutArr, float _eThick, Point tempPt, List<PNFFigure> FigureL) {
        boolean retValue = false;

        PointF[] polyGon = new PointF[8];
        float r = _eThick / 2;

        PointF ptS = new PointF(), ptE;
        PointF Tp1 = null, Tp2 = null;
        PointF sptOld;
        PNFFigure fg, fg2;
        boolean bSeperate, bIn;

        float tangentOld = 0;

        int ff = 0;
        int ffCnt = m_ErsrCutArr.size();

        List<PNFFigure> tempDelLst = new ArrayList<PNFFigure>();
        List<PNFFigure> tempAddLst = new ArrayList<PNFFigure>();
        List<Integer> tempAddIdxLst = new ArrayList<Integer>();
        List<EraseObj> tempChangeList = new ArrayList<EraseObj>();
        RectF tempRect = BizCom.makePathCircleRect(m_ErsrCutArr, _eThick);

        float tangent;
        for (PointF pt : m_ErsrCutArr) {
            if (ff == 0) {
                ptS = new PointF(pt.x, pt.y);
                ff++;
                continue;
            } else {
                if (pt.x == ptS.x && ptS.y == pt.y) {
                    continue;
                }
                ff++;
                ptE = new PointF(pt.x, pt.y);

                // 기울기 값이 이전보다 0.01 차이가 날 경우에만 연산을 수행 (삭제시에 연산수 증가로 인한 부하 발생)
                if (ptS.x == ptE.x) {
                    tangent = 0;
                } else {
                    tangent = (ptE.y - ptS.y) / (ptE.x - ptS.x);
                }
                if (Math.abs(tangent - tangentOld) < 0.01f && ff < ffCnt) {
                    continue;
                }
                tangentOld = tangent;

                Tp1 = null;
                Tp2 = null;
                int fcnt = FigureL.size();

                int thick_old = -1;

                for (int fgIdx = 0; fgIdx < fcnt; fgIdx++) {

                    int nMinIdx = -1;
                    int nMaxidx = -1;
                    fg = FigureL.get(fgIdx);
                    if (StreamDefine.isPNFSocketConnect() && StreamDefine.isStreamGatherMode) {
                        if (!fg.isGather) {
                            continue;
                        }
                    }

                    if (fg.IsIntersectActiveRegion(tempRect)) {
                        switch (fg.m_nMode) {
                            case 1:
                            case 2:
                            case 3:
                                bIn = NO;
                                bSeperate = NO;

                                List<PNFStrokePoint> stk = new ArrayList<PNFStrokePoint>();
                                stk.addAll(fg.m_Stroke);

                                int cnt = stk.size();
                                sptOld = null;
                                PointF spt;

                                if (fg.m_nThick != thick_old) {
                                    polyGon = BizCom.SetPolygonByPoints(ptS, ptE, BizCom.gLineThickArr[fg.m_nThick] / 2.0F * 0.7F + r);
                                }

                                thick_old = fg.m_nThick;
                                for (int i = 0; i < cnt; i++) {
                                    spt = fg.GetTransStrokePoint(i);
                                    if (i == 0) {
                                        sptOld = new PointF(spt.x, spt.y);
                                    }
                                    // 클립할 Poly Rect 영역에 속한 라인 처리
                                    if (BizCom.BizIsRegion(spt, polyGon, 8)) {
                                        if (!bIn) {
                                            nMinIdx = i;

                                            EraseCutTpData tpData = BizCom.BizClipLineByPolygon(sptOld, spt, polyGon, 8);
                                            if (tpData.Tp1 != null) Tp1 = new PointF(tpData.Tp1.x, tpData.Tp1.y);
                                            if (tpData.Tp2 != null) Tp2 = new PointF(tpData.Tp2.x, tpData.Tp2.y);
                                            switch (tpData.FindCnt) {
                                                case 1:
                                                    Tp2 = new PointF(Tp1.x, Tp1.y);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        bIn = YES;
                                        nMaxidx = i;
                                    } else if (bIn) {               // 끊어져 있다가 만나면
                                        EraseCutTpData tpData = BizCom.BizClipLineByPolygon(sptOld, spt, polyGon, 8);
                                        if (tpData.Tp2 != null) Tp1 = new PointF(tpData.Tp2.x, tpData.Tp2.y);
                                        if (tpData.Tp1 != null) Tp2 = new PointF(tpData.Tp1.x, tpData.Tp1.y);

                                        switch (tpData.FindCnt) {
                                            default:
                                                bIn = NO;
                                                EraseObj erObj;
                                                erObj = new EraseObj();
                                                erObj.bIn = bIn;
                                                erObj.nMinIdx = nMinIdx;
                                                erObj.nMaxIdx = nMaxidx;
                                                erObj.bSeperate = bSeperate;
                                                if (Tp1 != null) erObj.Tp1 = new PointF(Tp1.x, Tp1.y);
                                                if (Tp2 != null) erObj.Tp2 = new PointF(Tp2.x, Tp2.y);
                                                tempChangeList.add(erObj);
                                                break;
                                        }
                                    } else {    // 두개의 라인이 만난 교차점 구하기 -->선이 붙어져 있을때 관계
                                        EraseCutTpData tpData = BizCom.BizClipLineByPolygon(sptOld, spt, polyGon, 8);
                                        if (tpData.Tp1 != null) Tp1 = new PointF(tpData.Tp1.x, tpData.Tp1.y);
                                        if (tpData.Tp2 != null) Tp2 = new PointF(tpData.Tp2.x, tpData.Tp2.y);

                                        switch (tpData.FindCnt) {
                                            case 2:
                                                if (BizCom.BizGetLengthPoints(sptOld, Tp1) > BizCom.BizGetLengthPoints(sptOld, Tp2)) {
                                                    PointF tempP = new PointF(Tp1.x, Tp1.y);
                                                    Tp1 = new PointF(Tp2.x, Tp2.y);
                                                    Tp2 = new PointF(tempP.x, tempP.y);
                                                }
                                                nMaxidx = i;
                                                nMinIdx = i;
                                                bSeperate = YES;
                                                EraseObj erObj;
                                                erObj = new EraseObj();
                                                erObj.bIn = bIn;
                                                erObj.nMinIdx = nMinIdx;
                                                erObj.nMaxIdx = nMaxidx;
                                                erObj.bSeperate = bSeperate;
                                                erObj.Tp1 = new PointF(Tp1.x, Tp1.y);
                                                erObj.Tp2 = new PointF(Tp2.x, Tp2.y);
                                                tempChangeList.add(erObj);
                                                bSeperate = NO;
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    sptOld = new PointF(spt.x, spt.y);
                                }

                                if (bIn) {
                                    EraseObj erObj;
                                    erObj = new EraseObj();
                                    erObj.bIn = bIn;
                                    erObj.nMinIdx = nMinIdx;
                                    erObj.nMaxIdx = nMaxidx;
                                    erObj.bSeperate = bSeperate;
                                    if (Tp1 != null) erObj.Tp1 = new PointF(Tp1.x, Tp1.y);
                                    if (Tp2 != null) erObj.Tp2 = new PointF(Tp2.x, Tp2.y);
                                    tempChangeList.add(erObj);
                                }

                                if (tempChangeList.size() > 0) {
                                    fg2 = new PNFFigure();
                                    fg.CopyTo(fg2, true);
                                    PNFFigure lastFigure = fg2;
                                    PNFFigure orgFigure = fg2;

                                    EraseCutItem eItem;
                                    eItem = new EraseCutItem();
                                    eItem.type = Define.EraseCutAttribute.EraseCut_Change;
                                    eItem.orgIndex = fgIdx;
                                    eItem.orgFigure = fg;
                                    eItem.chgIndex = fgIdx;
                                    eItem.chgFigure = fg2;
                                    eraseCutArray_Add(eItem);

                                    FigureL.set(fgIdx, fg2);

                                    boolean bLastChange = NO;
                                    EraseObj ers, nextErs;
                                    int nMinSplitIdx = 0;
                                    PointF ptMinSplit = null;
                                    for (int kk = 0; kk < tempChangeList.size(); kk++) {
                                        ers = tempChangeList.get(kk);
                                        nextErs = null;
                                        if (kk < tempChangeList.size() - 1) {
                                            nextErs = tempChangeList.get(kk + 1);
                                        } else {
                                            bLastChange = YES;
                                        }

                                        if (ers.nMinIdx == 0 && ers.nMaxIdx == cnt - 1) {
                                            tempDelLst.add(fg2);
                                        } else {
                                            if ((ers.nMaxIdx == cnt - 1 && !ers.bSeperate)
                                                    || (ers.nMinIdx == 0 && !ers.bSeperate)) {
                                                // 한쪽 끝이 잘린 경우: 기존 변경 항목에 병합한다.
                                                boolean existMergeItem = false;

                                                int startMergeIdx = 0;
                                                for (int ii = eraseCutArray.size() - 1; ii >= 0; ii--) {
                                                    EraseCutItem item = eraseCutArray.get(ii);
                                                    if (item.type == Define.EraseCutAttribute.EraseCut_Add || item.type == Define.EraseCutAttribute.EraseCut_Del) {
                                                        startMergeIdx = ii;
                                                        break;
                                                    }
                                                }

                                                List<EraseCutItem> delExistItem = new ArrayList<EraseCutItem>();
                                                for (int ii = startMergeIdx; ii < eraseCutArray.size(); ii++) {
                                                    EraseCutItem item = eraseCutArray.get(ii);
                                                    if (ii != startMergeIdx) {
                                                        if (item.type == Define.EraseCutAttribute.EraseCut_Add || item.type == Define.EraseCutAttribute.EraseCut_Del) {
                                                            break;
                                                        }
                                                    }
                                                    if (item.type == Define.EraseCutAttribute.EraseCut_Change && item.chgIndex == fgIdx) {
                                                        if (!existMergeItem) {
                                                            if (ers.nMaxIdx == cnt - 1 && !ers.bSeperate) {
                                                                if (nMinSplitIdx == 0) {
                                                                    nMinSplitIdx = ers.nMinIdx;
                                                                    if (ers.Tp1 == null) {
                                                                        ptMinSplit = new PointF(0, 0);
                                                                    } else {
                                                                        ptMinSplit = new PointF(ers.Tp1.x, ers.Tp1.y);
                                                                    }
                                                                }
                                                                fg2.SplitOverIdx(nMinSplitIdx);
                                                                if (ptMinSplit != null) {
                                                                    if (ptMinSplit.x != 0 || ptMinSplit.y != 0) {
                                                                        fg2.AddStrokePoint(fg2.GetReverseTransPoint(ptMinSplit), 100);
                                                                    }
                                                                }
                                                            } else if (ers.nMinIdx == 0 && !ers.bSeperate) {
                                                                fg2.SplitUnderIdx(ers.nMaxIdx);
                                                                if (ers.Tp2 != null) {
                                                                    if (ers.Tp2.x != 0 || ers.Tp2.y != 0) {
                                                                        fg2.InsertStrokePoint(0, fg2.GetReverseTransPoint(ers.Tp2), 100);
                                                                    }
                                                                }
                                                            }
                                                            fg2.MakeFigure();
                                                            item.chgFigure = fg2;
                                                            existMergeItem = true;
                                                        } else {
                                                            delExistItem.add(item);
                                                        }
                                                    }
                                                }

                                                for (int i = 0; i < delExistItem.size(); i++) {
                                                    eraseCutArray.remove(delExistItem.get(i));
                                                }

                                                if (!existMergeItem) {
                                                    EraseCutItem item;
                                                    item = new EraseCutItem();
                                                    item.type = Define.EraseCutAttribute.EraseCut_Change;
                                                    PNFFigure orgFg = new PNFFigure();
                                                    fg2.CopyTo(orgFg);
                                                    item.orgIndex = fgIdx;
                                                    item.orgFigure = orgFg;

                                                    if (ers.nMaxIdx == cnt - 1 && !ers.bSeperate) {
                                                        if (nMinSplitIdx == 0) {
                                                            nMinSplitIdx = ers.nMinIdx;
                                                            if (ers.Tp1 == null) {
                                                                ptMinSplit = new PointF(0, 0);
                                                            } else {
                                                                ptMinSplit = new PointF(ers.Tp1.x, ers.Tp1.y);
                                                            }
                                                        }
                                                        fg2.SplitOverIdx(nMinSplitIdx);
                                                        if (ptMinSplit != null) {
                                                            if (ptMinSplit.x != 0 || ptMinSplit.y != 0) {
                                                                fg2.AddStrokePoint(fg2.GetReverseTransPoint(ptMinSplit), 100);
                                                            }
                                                        }
                                                    } else if (ers.nMinIdx == 0 && !ers.bSeperate) {
                                                        fg2.SplitUnderIdx(ers.nMaxIdx);
                                                        if (ers.Tp2 != null) {
                                                            if (ers.Tp2.x != 0 || ers.Tp2.y != 0) {
                                                                fg2.InsertStrokePoint(0, fg2.GetReverseTransPoint(ers.Tp2), 100);
                                                            }
                                                        }
                                                    }

                                                    fg2.MakeFigure();
                                                    PNFFigure chgFg1 = new PNFFigure();
                                                    fg2.CopyTo(chgFg1);
                                                    item.chgIndex = fgIdx;
                                                    item.chgFigure = chgFg1;
                                                }
                                                continue;
                                            }

                                            // 중간이 잘린 경우: 잘린 뒷부분을 새 객체로 분리한다.
                                            if (ers.nMaxIdx != cnt - 1) {
                                                ers.nMaxIdx++;
                                            }
                                            if (ers.nMinIdx != 1) {
                                                ers.nMinIdx--;
                                                if (ers.nMinIdx < 0) {
                                                    ers.nMinIdx = 0;
                                                }
                                            }

                                            EraseCutItem item = new EraseCutItem();
                                            item.type = Define.EraseCutAttribute.EraseCut_Change;
                                            PNFFigure orgFg = new PNFFigure();
                                            fg2.CopyTo(orgFg);
                                            item.orgIndex = fgIdx;
                                            item.orgFigure = orgFg;

                                            PNFFigure newFg = new PNFFigure();
                                            newFg.isGather = orgFigure.isGather;
                                            if (bLastChange) {
                                                newFg.CopyStroke(orgFigure, ers.nMaxIdx, cnt - 1);
                                            } else {
                                                newFg.CopyStroke(orgFigure, ers.nMaxIdx, nextErs.nMinIdx - 1);
                                            }
                                            if (ers.Tp2 != null && (ers.Tp2.x != 0 || ers.Tp2.y != 0)) {
                                                newFg.InsertStrokePoint(0, fg2.GetReverseTransPoint(ers.Tp2), 100);
                                            }
                                            newFg.MakeFigure();
                                            tempAddLst.add(newFg);
                                            tempAddIdxLst.add(fgIdx);

                                            if (bLastChange) {
                                                if (nMinSplitIdx == 0) {
                                                    nMinSplitIdx = ers.nMinIdx;
                                                    ptMinSplit = new PointF(ers.Tp1.x, ers.Tp1.y);
                                                }
                                                orgFigure.SplitOverIdx(nMinSplitIdx);
                                                orgFigure.AddStrokePoint(fg2.GetReverseTransPoint(ptMinSplit), 1);
                                            } else if (nMinSplitIdx == 0) {
                                                nMinSplitIdx = ers.nMinIdx;
                                            }

                                            if (ers.Tp1 != null && (ers.Tp1.x != 0 || ers.Tp1.y != 0)) {
                                                if (lastFigure == orgFigure) {
                                                    ptMinSplit = new PointF(ers.Tp1.x, ers.Tp1.y);
                                                } else {
                                                    lastFigure.AddStrokePoint(fg2.GetReverseTransPoint(ers.Tp1), 1);
                                                }
                                            }
                                            lastFigure.MakeFigure();
                                            PNFFigure chgFg2 = new PNFFigure();
                                            lastFigure.CopyTo(chgFg2);
                                            item.chgIndex = fgIdx;
                                            item.chgFigure = chgFg2;
                                            lastFigure = newFg;
                                        }
                                    }
                                    retValue = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    tempChangeList.clear();
                }
                ptS = new PointF(pt.x, pt.y);

                for (int k = tempAddIdxLst.size() - 1; k >= 0; k--) {
                    PNFFigure addFg = tempAddLst.get(k);
                    int addIdx = tempAddIdxLst.get(k);
                    FigureL.add(addIdx + 1, addFg);

                    EraseCutItem item = new EraseCutItem();
                    item.type = Define.EraseCutAttribute.EraseCut_Add;
                    item.addIndex = addIdx + 1;
                    item.addFigure = addFg;
                    if (StreamDefine.isPNFSocketConnect()) {
                        PNFFigure curFg = FigureL.get(addIdx);
                        item.addFigure.orderKey = curFg.orderKey;
                    }
                    eraseCutArray_Add(item);
                }
                tempAddIdxLst.clear();
                tempAddLst.clear();

                synchronized (tempDelLst) {
                    for (PNFFigure delFg : tempDelLst) {
                        if (delFg != null) {
                            EraseCutItem item;
                            item = new EraseCutItem();
                            item.type = Define.EraseCutAttribute.EraseCut_Del;
                            item.delFigure = delFg;
                            item.delIndex = FigureL.indexOf(delFg);
                            eraseCutArray_Add(item);
                            FigureL.remove(delFg);
                        }
                    }
                }
                tempDelLst.clear();
            }
        }

        return retValue;
    }

    void DoTextSelFigPre(PointF MouseDown, PointF MouseMove) {
        m_SelFig_Clear();
        DoTextSelFig(MouseDown, MouseMove);
    }

    boolean DoTextSelFig(PointF MouseDown, PointF MouseMove) {
        boolean retValue = false;
        RectF rectSelect = BizCom.BizGetRectFromPt(MouseDown, MouseMove);
        synchronized (m_Drawings.FigBuf) {
            for (PNFFigure fg : m_Drawings.FigBuf) {
                if (fg != null) {
                    if (fg.m_nMode == 9) {
                        if (fg.IsIntersectActiveRegion(rectSelect)) {
                            synchronized (m_SelFig) {
                                m_SelFig.add(fg);
                                retValue = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return retValue;
    }

    void DoEraserCutPre(Path tempPath, Point tempPt) {
        if (tempPath != null) {
            if (tempPath.isEmpty()) {
                return;
            }
            if (tempPt != null) {
                m_SelFig_Clear();
                DoEraserCut(tempPath, tempPt);
            }
        }
    }

    boolean DoEraserCut(Path tempPath, Point tempPt) {
        boolean retValue = false;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-tempPt.x, -tempPt.y);
        tempPath.transform(matrix);
        RectF pathRect = new RectF();
        tempPath.computeBounds(pathRect, true);

        Region region = new Region();
        region.setPath(tempPath, new Region((int) pathRect.left, (int) pathRect.top, (int) pathRect.right, (int) pathRect.bottom));

        synchronized (m_Drawings.FigBuf) {
            for (PNFFigure fg : m_Drawings.FigBuf) {
                if (fg != null) {
                    boolean contain = false;
                    List<PointF> pptList;
                    Region tempRegion = new Region();
                    tempRegion.set(region);

                    if (StreamDefine.isPNFSocketConnect() && StreamDefine.isStreamGatherMode) {
                        if (!fg.isGather) {
                            continue;
                        }
                    }

                    if (fg.isShapeFigure()) {
                        continue;
                    }

                    if (!tempRegion.op(Define.RectFtoRect(fg.m_Rect, 1), Region.Op.INTERSECT)) {
                        continue;
                    }
                    synchronized (fg.m_Stroke) {
                        for (int i = 0; i < fg.m_Stroke.size(); i++) {
                            if (i >= 2) {
                                pptList = BizCom.makeCutStrokePoint(fg.m_Stroke.get(i - 2).pt,
                                        fg.m_Stroke.get(i - 1).pt,
                                        fg.m_Stroke.get(i).pt);
                                for (PointF pt : pptList) {
                                    contain = tempRegion.contains((int) pt.x, (int) pt.y);
                                    if (contain) break;
                                }
                            } else {
                                PNFStrokePoint spt = fg.m_Stroke.get(i);
                                contain = tempRegion.contains((int) spt.pt.x, (int) spt.pt.y);
                            }
                            synchronized (m_SelFig) {
                                if (contain) {
                                    m_SelFig.add(fg);
                                    retValue = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return retValue;
    }

    public void undo() {
        redoUndoMgr.undo();
        isDrawingModified = true;

        synchronized (redoUndoMgr.history) {
            RedoUndoItem item = redoUndoMgr.history.get(redoUndoMgr.historyIdx + 1);
            synchronized (item) {
                synchronized (m_Drawings.FigBuf) {

                    switch (item.type) {
                        case Add:
                        case Image:
                        case TextImage:
                            for (int i = item.figureIdxArr.size() - 1; i >= 0; i--) {
                                int idx = item.figureIdxArr.get(i);
                                m_Drawings.FigBuf_Remove(idx);
                            }
                            break;
                        case Del: {
                            for (int i = 0; i < item.figureIdxArr.size(); i++) {
                                int idx = item.figureIdxArr.get(i);
                                PNFFigure tempFg = new PNFFigure();
                                item.figureArr.get(i).CopyTo(tempFg);
                                m_Drawings.FigBuf_Add(idx, tempFg);
                            }
                        }
                        break;
                        case EraseCut:

                            for (int i = item.fromEraseList.size() - 1; i >= 0; i--) {
                                EraseCutItem eItem = item.fromEraseList.get(i);
                                switch (eItem.type) {
                                    case EraseCut_Add:
                                        if (m_Drawings.FigBuf.size() > eItem.addIndex) {
                                            m_Drawings.FigBuf_Remove(eItem.addIndex);
                                        }
                                        break;
                                    case EraseCut_Change:
                                        if (m_Drawings.FigBuf.size() > eItem.orgIndex) {
                                            m_Drawings.FigBuf_Set(eItem.orgIndex, eItem.orgFigure);
                                        }
                                        break;
                                    case EraseCut_Del:
                                        m_Drawings.FigBuf_Add(eItem.delIndex, eItem.delFigure);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case TranslateText: {
                            for (int i = 0; i < item.figureIdxArr.size() - 1; i++) {
                                int idx = item.figureIdxArr.get(i);
                                PNFFigure tempFg = new PNFFigure();
                                item.figureArr.get(i).CopyTo(tempFg);
                                m_Drawings.FigBuf_Add(idx, tempFg);
                            }
                            int idx;
                            idx = item.figureIdxArr.get(item.figureIdxArr.size() - 1).intValue();
                            m_Drawings.FigBuf_Remove(idx);
                        }
                        break;
                        case bgImg: {
                            RedoUndoItem bgItem = redoUndoMgr.history.get(redoUndoMgr.historyIdx);
                            m_Drawings.imageName = bgItem.bgImg;
                            BizCom.gBoard.GetCurrentWorkSheet().GetCurrentDrawings().imageName = bgItem.bgImg;
                        }
                        break;
                        case Z_Order:
                            {
                                // From에 이전 위치값을 re-sorting했다면 To에 생성한 PNFFigure 객체 제거
                                for (int i = item.toIdx.size() - 1; i >= 0; i--) {
                                    int idx = item.toIdx.get(i).intValue();
                                    m_Drawings.FigBuf_Remove(idx);
                                }

                                for (int i = 0; i < item.fromIdx.size(); i++) {
                                    PNFFigure tempFg = new PNFFigure();
                                    item.fromFigureList.get(i).CopyTo(tempFg);
                                    m_Drawings.FigBuf_Add(item.fromIdx.get(i).intValue(), tempFg);
                                }
                            }
                            break;
                        case Edit: {
                            for (int i = item.figureIdxArr.size() - 1; i >= 0; i--) {
                                int idx = item.figureIdxArr.get(i).intValue();
                                m_Drawings.FigBuf_Remove(idx);
                            }

                            for (int i = 0; i < item.figureIdxArr.size(); i++) {
                                PNFFigure tempFg = new PNFFigure();
                                item.fromFigureList.get(i).CopyTo(tempFg);
                                m_Drawings.FigBuf_Add(item.figureIdxArr.get(i).intValue(), tempFg);
                            }
                        }
                        break;
                        case ClearAll:
                            for (int i = 0; i < item.figureIdxArr.size(); i++) {
                                PNFFigure tempFg = new PNFFigure();
                                item.figureArr.get(i).CopyTo(tempFg);
                                m_Drawings.FigBuf_Add(item.figureIdxArr.get(i).intValue(), tempFg);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public void redo() {
        redoUndoMgr.redo();
        isDrawingModified = true;

        synchronized (redoUndoMgr.history) {
            RedoUndoItem item = redoUndoMgr.history.get(redoUndoMgr.historyIdx);
            synchronized (item) {
                synchronized (m_Drawings.FigBuf) {

                    switch (item.type) {
                        case Add:
                        case Image:
                        case TextImage:
                            for (int i = 0; i < item.figureIdxArr.size(); i++) {
                                int idx = item.figureIdxArr.get(i).intValue();
                                PNFFigure tempFg = new PNFFigure();
                                item.figureArr.get(i).CopyTo(tempFg);
                                m_Drawings.FigBuf_Add(idx, tempFg);
                            }
                            break;
                        case Del: {
                            for (int i = item.figureIdxArr.size() - 1; i >= 0; i--) {
                                int idx = item.figureIdxArr.get(i).intValue();
                                m_Drawings.FigBuf_Remove(idx);
                            }
                        }
                        break;
                        case EraseCut:

                            for (int i = 0; i < item.fromEraseList.size(); i++) {
                                EraseCutItem eItem = item.fromEraseList.get(i);
                                switch (eItem.type) {
                                    case EraseCut_Add:
                                        m_Drawings.FigBuf_Add(eItem.addIndex, eItem.addFigure);
                                        break;
                                    case EraseCut_Change:
                                        if (m_Drawings.FigBuf.size() > eItem.orgIndex) {
                                            m_Drawings.FigBuf_Set(eItem.orgIndex, eItem.chgFigure);
                                        }
                                        break;
                                    case EraseCut_Del:
                                        m_Drawings.FigBuf_Remove(eItem.delFigure);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case TranslateText: {
                            for (int i = item.figureIdxArr.size() - 2; i >= 0; i--) {
                                int idx = item.figureIdxArr.get(i);
                                m_Drawings.FigBuf_Remove(idx);
                            }

                            PNFFigure tempFg = new PNFFigure();
                            item.figureArr.get(item.figureArr.size() - 1).CopyTo(tempFg);
                            m_Drawings.FigBuf_Add(tempFg);
                        }
                        break;
                        case bgImg:
                            m_Drawings.imageName = item.bgImg;
                            BizCom.gBoard.GetCurrentWorkSheet().GetCurrentDrawings().imageName = item.bgImg;
                            break;
                        case Z_Order:
                            {
                                // From에서 index위치 제거
                                for (int i = item.fromIdx.size() - 1; i >= 0; i--) {
                                    int idx = item.fromIdx.get(i).intValue();
                                    m_Drawings.FigBuf_Remove(idx);
                                }

                                // To index위치에 추가
                                for (int i = 0; i < item.toIdx.size(); i++) {
                                    PNFFigure tempFg = new PNFFigure();
                                    item.toFigureList.get(i).CopyTo(tempFg);
                                    m_Drawings.FigBuf_Add(item.toIdx.get(i).intValue(), tempFg);
                                }
                            }
                            break;
                        case Edit: {
                            for (int i = item.figureIdxArr.size() - 1; i >= 0; i--) {
                                int idx = item.figureIdxArr.get(i).intValue();
                                m_Drawings.FigBuf_Remove(idx);
                            }

                            for (int i = 0; i < item.figureIdxArr.size(); i++) {
                                PNFFigure tempFg = new PNFFigure();
                                item.toFigureList.get(i).CopyTo(tempFg);
                                m_Drawings.FigBuf_Add(item.figureIdxArr.get(i).intValue(), tempFg);
                            }
                        }
                        break;
                        case ClearAll:
                            m_Drawings.ClearItem();
                            break;
                        default:
                            break;

                    }

                }
            }
        }
    }

    public void takeEraseSnapshot() {
        takeEraseSnapshot(false);
    }

    synchronized void takeEraseSnapshot(boolean _isForce) {
        // 소켓 전송 처리 (EraseCut 작업 완료)
        if (StreamDefine.isPNFSocketConnect()) {
            if (_isForce || StreamDefine.isDoSendObjectAuthority()) {
                List<EraseCutItem> sendEraseCutList = getCheckEraseCutArray();
                char cmdSub = 0;
                for (int i = 0; i < sendEraseCutList.size(); i++) {
                    EraseCutItem eItem = sendEraseCutList.get(i);
                    if (i == (sendEraseCutList.size() - 1)) {
                        cmdSub = (char) 0x03;
                    }
                    switch (eItem.type) {
                        case EraseCut_Add: {
                            pnfDocCommon.PNFOBJ_Eraser_Item_Add eraserItemAddClass = new pnfDocCommon.PNFOBJ_Eraser_Item_Add();

                            eraserItemAddClass.addIndex = eItem.addIndex;
                            eraserItemAddClass.pointCnt = eItem.addFigure.m_Stroke_Size();
                            eraserItemAddClass.objId = (int) eItem.addFigure.objId;
                            eraserItemAddClass.mode = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(eItem.addFigure.m_nMode);
                            float[] f_argb = Define.argbTofloat(eItem.addFigure.m_Color);
                            eraserItemAddClass.figurebase.posSt.x = (int) (eItem.addFigure.m_ptStart.x * 1000);
                            eraserItemAddClass.figurebase.posSt.y = (int) (eItem.addFigure.m_ptStart.y * 1000);
                            eraserItemAddClass.figurebase.posEd.x = (int) (eItem.addFigure.m_ptEnd.x * 1000);
                            eraserItemAddClass.figurebase.posEd.y = (int) (eItem.addFigure.m_ptEnd.y * 1000);
                            if (eItem.addFigure.m_nMode == 2) {
                                eraserItemAddClass.figurebase.f_color.setColor((int) (eItem.addFigure.m_AlphaVal * 255), (int) f_argb[1], (int) f_argb[2], (int) f_argb[3]);
                                eraserItemAddClass.figurebase.f_alpha = (int) (eItem.addFigure.m_AlphaVal * 1000);
                            } else {
                                eraserItemAddClass.figurebase.f_color.setColor(255, (int) f_argb[1], (int) f_argb[2], (int) f_argb[3]);
                                eraserItemAddClass.figurebase.f_alpha = 1000;
                            }
                            eraserItemAddClass.figurebase.l_thick = (char) eItem.addFigure.m_nThick;


                            pnfDocCommon.PNFOBJ_Pen[] penClassList = new pnfDocCommon.PNFOBJ_Pen[eraserItemAddClass.pointCnt];
                            PNFStrokePoint spt;

                            for (int s = 0; s < eItem.addFigure.m_Stroke_Size(); s++) {
                                spt = eItem.addFigure.m_Stroke.get(s);
                                penClassList[s] = new pnfDocCommon.PNFOBJ_Pen();
                                penClassList[s].x = (int) (spt.pt.x * 1000);
                                penClassList[s].y = (int) (spt.pt.y * 1000);
                                penClassList[s].p = (int) (spt.press * 1000);
                            }
                            DoSendObject_Eraser_Add(m_nMode, m_nSubMode, '\n', cmdSub, BizCom.gBoard.OffSet, eraserItemAddClass.objId, (int) m_rectMain.width(), (int) m_rectMain.height(), eraserItemAddClass, penClassList, _isForce);
                            break;
                        }
                        case EraseCut_Change: {
                            pnfDocCommon.PNFOBJ_Eraser_Item_Change eraserItemChangeClass = new pnfDocCommon.PNFOBJ_Eraser_Item_Change();
                            eraserItemChangeClass.objId = (int) eItem.chgFigure.objId;
                            eraserItemChangeClass.pointCnt = eItem.chgFigure.m_Stroke_Size();

                            pnfDocCommon.PNFOBJ_Pen[] penClassList = new pnfDocCommon.PNFOBJ_Pen[eraserItemChangeClass.pointCnt];
                            PNFStrokePoint spt;

                            for (int s = 0; s < eItem.chgFigure.m_Stroke.size(); s++) {
                                spt = eItem.chgFigure.m_Stroke.get(s);
                                penClassList[s] = new pnfDocCommon.PNFOBJ_Pen();
                                penClassList[s].x = (int) (spt.pt.x * 1000);
                                penClassList[s].y = (int) (spt.pt.y * 1000);
                                penClassList[s].p = (int) (spt.press * 1000);
                            }
                            DoSendObject_Eraser_Change(m_nMode, m_nSubMode, '\t', cmdSub, BizCom.gBoard.OffSet, eraserItemChangeClass.objId, (int) m_rectMain.width(), (int) m_rectMain.height(), eraserItemChangeClass, penClassList, _isForce);
                            break;
                        }
                        case EraseCut_Del: {
                            DoSendObject_Eraser_Del(m_nMode, m_nSubMode, '\0', cmdSub, BizCom.gBoard.OffSet, (int) eItem.delFigure.objId, (int) m_rectMain.width(), (int) m_rectMain.height(), _isForce);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }

        RedoUndoItem item = new RedoUndoItem();
        item.type = Define.AttributeType.EraseCut;
        item.fromEraseList.addAll(eraseCutArray);
        item.bgImg = m_Drawings.imageName;

        redoUndoMgr.addItem(item);
        isDrawingModified = true;
        onDataListener.onResultCheckAutoSave();
    }

    List<EraseCutItem> getCheckEraseCutArray() {
        final List<EraseCutItem> rtnEraseCutList = new ArrayList<EraseCutItem>(eraseCutArray);

        int tCnt = rtnEraseCutList.size();
        for (int i = tCnt - 1; i >= 0; i--) {
            EraseCutItem eItem = rtnEraseCutList.get(i);
            Define.EraseCutAttribute eType = eItem.type;
            long eObjSeq;
            switch (eType) {
                case EraseCut_Add:
                    long objId = eItem.addFigure.objId;
                    if (eItem.addFigure.isGather) {
                        rtnEraseCutList.remove(i);
                    }
                    break;
                case EraseCut_Del:
                    eObjSeq = eItem.delFigure.objId;

                    if (eItem.delFigure.isGather) {
                        rtnEraseCutList.remove(i);
                        break;
                    }

                    for (int k = i - 1; k >= 0; k--) {
                        EraseCutItem t = rtnEraseCutList.get(k);
                        switch (t.type) {
                            case EraseCut_Add:
                                if (eObjSeq == t.addFigure.objId) {
                                    rtnEraseCutList.remove(i);
                                    rtnEraseCutList.remove(k);
                                    i--;
                                }
                                break;
                            case EraseCut_Del:
                                break;
                            case EraseCut_Change:
                                if (eObjSeq == t.chgFigure.objId) {
                                    rtnEraseCutList.remove(k);
                                    i--;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case EraseCut_Change:
                    eObjSeq = eItem.chgFigure.objId;

                    if (eItem.chgFigure.isGather) {
                        rtnEraseCutList.remove(i);
                        break;
                    }

                    for (int k = i - 1; k >= 0; k--) {
                        EraseCutItem t = rtnEraseCutList.get(k);
                        switch (t.type) {
                            case EraseCut_Add:
                                if (eObjSeq == t.addFigure.objId) {
                                    EraseCutItem newItem = new EraseCutItem();
                                    newItem.type = Define.EraseCutAttribute.EraseCut_Add;

                                    PNFFigure newFg = new PNFFigure();
                                    eItem.chgFigure.CopyTo(newFg, true);
                                    newItem.addFigure = newFg;
                                    newItem.addIndex = t.addIndex;
                                    rtnEraseCutList.remove(i);
                                    rtnEraseCutList.set(k, newItem);
                                }
                                break;
                            case EraseCut_Del:
                                break;
                            case EraseCut_Change:
                                if (eObjSeq == t.chgFigure.objId) {
                                    rtnEraseCutList.remove(k);
                                    i--;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return rtnEraseCutList;
    }

    synchronized void takeSnapshot(Define.AttributeType type) {
        if (BizCom.gBoard == null) return;
        if (type == Define.AttributeType.Edit || type == Define.AttributeType.Z_Order) return;

        RedoUndoItem item = new RedoUndoItem();

        item.type = type;
        item.bgImg = m_Drawings.imageName;

        synchronized (m_SelFig) {
            synchronized (m_Drawings.FigBuf) {
                switch (type) {
                    case Add:
                    case Image:
                    case TextImage:
                    case Del:
                    case TranslateText: {
                        PNFFigure fg;
                        List<Integer> tempArr = new ArrayList<Integer>();
                        for (int i = 0; i < m_SelFig.size(); i++) {
                            fg = m_SelFig.get(i);
                            if (fg != null) {
                                for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                                    PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                                    if (fg.objId == drawingsFg.objId) {
                                        tempArr.add(d);
                                        break;
                                    }
                                }
                            }
                        }

                        if (tempArr.size() > 1) {
                            Collections.sort(tempArr, new Comparator<Integer>() {
                                @Override
                                public int compare(Integer o1, Integer o2) {
                                    return o1.compareTo(o2);
                                }
                            });
                        }

                        final List<Integer> arr = new ArrayList<Integer>();
                        arr.addAll(tempArr);

                        for (int i = 0; i < arr.size(); i++) {
                            int idx = arr.get(i).intValue();
                            if (idx >= 0 && idx < m_Drawings.FigBuf.size()) {
                                fg = new PNFFigure();
                                m_Drawings.FigBuf.get(idx).CopyTo(fg);
                                item.figureIdxArr.add(idx);
                                item.figureArr.add(fg);
                            }
                        }

                        if (type == Define.AttributeType.TranslateText) {
                            for (int i = 0; i < m_SelFig.size() - 1; i++) {
                                fg = m_SelFig.get(i);
                                m_Drawings.FigBuf_Remove(fg);
                            }
                        }

                        if (type == Define.AttributeType.Del) {
                            for (int i = 0; i < m_SelFig.size(); i++) {
                                fg = m_SelFig.get(i);
                                if (fg != null) {
                                    m_Drawings.FigBuf_Remove(fg);
                                }
                            }
                        }
                    }
                    break;

                    case ClearAll: {
                        for (int d = 0; d < m_Drawings.FigBuf.size(); d++) {
                            PNFFigure drawingsFg = m_Drawings.FigBuf.get(d);
                            if (drawingsFg != null) {
                                item.figureIdxArr.add(d);
                                item.figureArr.add(drawingsFg);
                            }
                        }
                        if (StreamDefine.isPNFSocketConnect() && StreamDefine.isStreamGatherMode) {
                            m_Drawings.ClearGatherItem();
                        } else {
                            m_Drawings.ClearItem();
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        }

        m_SelFig.clear();
        redoUndoMgr.addItem(item);
        isDrawingModified = true;
        onDataListener.onResultCheckAutoSave();
    }

    public boolean modified() {
        return redoUndoMgr.modified();
    }

    public boolean isUndo() {
        return redoUndoMgr.canUndo();
    }

    public boolean isRedo() {
        return redoUndoMgr.canRedo();
    }

    public void savePenData(int penMode) {
        SharedPreferences pref = mContext.getSharedPreferences("PNFPenData", Context.MODE_PRIVATE);
        SharedPreferences.Editor ePref = pref.edit();
        ePref.putBoolean("isPenData", true);
        ePref.putInt("penMode", 1);

        ePref.putInt("penColor", m_PenColor);
        ePref.putInt("penThick", m_nPenThick);

        ePref.putInt("bpenColor", m_BPenColor);
        ePref.putInt("bpenThick", m_nBPenThick);

        ePref.putInt("hpenColor", m_HPenColor);
        ePref.putInt("hpenThick", m_nHPenThick);

        ePref.putInt("shapeColor", m_ShapeColor);
        ePref.putInt("shapeThick", m_nShapeThick);

        ePref.putFloat("hpenOpacity", BizCom.gHColorAlpha);

        ePref.commit();
    }

    public void loadPenData() {
        SharedPreferences pref = mContext.getSharedPreferences("PNFPenData", Context.MODE_PRIVATE);
        boolean isPenData = pref.getBoolean("isPenData", false);
        if (isPenData) {
            m_nMode = pref.getInt("penMode", 1);
            m_nMode = 1;

            m_PenColor = pref.getInt("penColor", Color.BLACK);
            m_nPenThick = 1;

            m_BPenColor = pref.getInt("bpenColor", Color.BLACK);
            m_nBPenThick = pref.getInt("bpenThick", 1);

            m_HPenColor = pref.getInt("hpenColor", Color.BLACK);
            m_nHPenThick = pref.getInt("hpenThick", 2);

            m_ShapeColor = pref.getInt("shapeColor", -16735256);
            m_nShapeThick = pref.getInt("shapeThick", 3);

            BizCom.gHColorAlpha = pref.getFloat("hpenOpacity", 0.5f);

            if (m_nMode == 1) {
                m_FigColor = m_PenColor;
                m_nFigThick = m_nPenThick;
            } else if (m_nMode == 3) {
                m_FigColor = m_BPenColor;
                m_nFigThick = m_nBPenThick;
            } else if (m_nMode == 2) {
                m_FigColor = m_HPenColor;
                m_nFigThick = m_nHPenThick;
            } else if (m_nMode == 4 || m_nMode == 5 || m_nMode == 6) {
                m_FigColor = m_ShapeColor;
                m_nFigThick = m_nShapeThick;
            }

            m_nEraserThick = 0;
        }
    }

    public void DoSendObject_PenSelect(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_PenSelect _penSelectClass) {
        if (!StreamDefine.isPNFSocketConnect()) {
            commMoveoffset = 0;
            return;
        }

        if(!StreamDefine.isDoSendObjectAuthority()){
            commMoveoffset = 0;
            return;
        }

        char oType = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(_mMode);
        char suboType = StreamConvertData.getFIGURESUBMODEtoSOCKETSUBTYPE(_mMode, _mSubMode);
        DoSendPacketWrite.sendDocPacket_PenSelect(oType, suboType, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _penSelectClass, StreamDefine.streamSendID,BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
    }

    void DoSendObject_PenMove() {
        if (!StreamDefine.isPNFSocketConnect()) {
            commMoveoffset = 0;
            return;
        }

        pnfDocCommon.PNFOBJ_PenMov penMovClass = new pnfDocCommon.PNFOBJ_PenMov();

        for (int i = 0; i < moveSpt.length; i++) {
            penMovClass.pos[i].x = (int) (moveSpt[i].pt.x * 1000);
            penMovClass.pos[i].y = (int) (moveSpt[i].pt.y * 1000);
            penMovClass.pos[i].p = (int) (moveSpt[i].press);
        }
        DoSendObject_PenMove(m_nMode, m_nSubMode, '\u0002', '\n', BizCom.gBoard.OffSet, (int) m_Figure.objId, (int) m_rectMain.width(), (int) m_rectMain.height(), penMovClass);
        commMoveoffset = 0;
    }

    public void DoSendObject_PenMove(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_PenMov _penMovClass) {
        if (!StreamDefine.isPNFSocketConnect()) {
            commMoveoffset = 0;
            return;
        }

        if(!StreamDefine.isDoSendObjectAuthority()){
            commMoveoffset = 0;
            return;
        }

        char oType = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(_mMode);
        char suboType = StreamConvertData.getFIGURESUBMODEtoSOCKETSUBTYPE(_mMode, _mSubMode);
        DoSendPacketWrite.sendDocPacket_PenMove(oType, suboType, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _penMovClass, StreamDefine.streamSendID,BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
    }

    public void DoSendObject_PenEnd() {
        if (!StreamDefine.isPNFSocketConnect()) {
            commMoveoffset = 0;
            return;
        }

        DoSendObject_PenEnd(false);
    }

    void DoSendObject_PenEnd(boolean _isForce) {
        if (!StreamDefine.isPNFSocketConnect()) {
            commMoveoffset = 0;
            return;
        }

        if (m_Figure == null) {
            commMoveoffset = 0;
            return;
        }

        pnfDocCommon.PNFOBJ_PenEnd penEndClass = new pnfDocCommon.PNFOBJ_PenEnd();

        for (int i = 0; i < moveSpt.length; i++) {
            if (i < commMoveoffset) {
                penEndClass.pos[i].x = (int) (moveSpt[i].pt.x * 1000);
                penEndClass.pos[i].y = (int) (moveSpt[i].pt.y * 1000);
                penEndClass.pos[i].p = (int) (moveSpt[i].press);
            } else {
                penEndClass.pos[i].x = 0;
                penEndClass.pos[i].y = 0;
                penEndClass.pos[i].p = 1;
            }
        }

        DoSendObject_PenEnd(m_nMode, m_nSubMode, '\u0003', (char) commMoveoffset, BizCom.gBoard.OffSet, (int) m_Figure.objId, (int) m_rectMain.width(), (int) m_rectMain.height(), penEndClass, _isForce);
        commMoveoffset = 0;
    }

    public void DoSendObject_PenEnd(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_PenEnd _penEndClass, boolean _isForce) {
        Log.e("socket", "DoSendObject_PenEnd 000~");
        if (StreamDefine.isPNFSocketConnect()) {
            Log.e("socket", "DoSendObject_PenEnd 001~");
            if (_isForce || StreamDefine.isDoSendObjectAuthority()) {
                Log.e("socket", "DoSendObject_PenEnd 002~");
                char oType = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(_mMode);
                char suboType = StreamConvertData.getFIGURESUBMODEtoSOCKETSUBTYPE(_mMode, _mSubMode);
                Log.e("socket", "DoSendObject_PenEnd 003~");
                DoSendPacketWrite.sendDocPacket_PenEnd(oType, suboType, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _penEndClass, StreamDefine.streamSendID,BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
            }
        }
    }

    public void DoSendObject_Shape() {
        if (!StreamDefine.isPNFSocketConnect()) return;

        if(!StreamDefine.isDoSendObjectAuthority()) return;

        pnfDocCommon.PNFOBJ_FigureBase figurebase = new pnfDocCommon.PNFOBJ_FigureBase();

        float[] f_argb = Define.argbTofloat(m_Figure.m_Color);

        if(m_nMode==4){
            PointF leftPt, rightPt;
            if(m_Figure.m_ptArr[0].x < m_Figure.m_ptArr[1].x){
                leftPt = new PointF(m_Figure.m_ptArr[0].x, m_Figure.m_ptArr[0].y);
                rightPt = new PointF(m_Figure.m_ptArr[1].x, m_Figure.m_ptArr[1].y);
            }else {
                leftPt = new PointF(m_Figure.m_ptArr[1].x, m_Figure.m_ptArr[1].y);
                rightPt = new PointF(m_Figure.m_ptArr[0].x, m_Figure.m_ptArr[0].y);
            }

            if(m_nSubMode == 34) {
                figurebase.posSt.x = (int) (rightPt.x * 1000);
                figurebase.posSt.y = (int) (rightPt.y * 1000);
                figurebase.posEd.x = (int) (leftPt.x * 1000);
                figurebase.posEd.y = (int) (leftPt.y * 1000);
            }else if(m_nSubMode == 35){
                figurebase.posSt.x = (int) (leftPt.x * 1000);
                figurebase.posSt.y = (int) (leftPt.y * 1000);
                figurebase.posEd.x = (int) (rightPt.x * 1000);
                figurebase.posEd.y = (int) (rightPt.y * 1000);
            }else {
                figurebase.posSt.x = (int) (leftPt.x * 1000);
                figurebase.posSt.y = (int) (leftPt.y * 1000);
                figurebase.posEd.x = (int) (rightPt.x * 1000);
                figurebase.posEd.y = (int) (rightPt.y * 1000);
            }
            figurebase.l_color.setColor(255, (int) f_argb[1], (int) f_argb[2], (int) f_argb[3]);
            figurebase.f_color.setColor(255, 0, 0, 0);

            figurebase.f_Fill = 0;
            figurebase.f_alpha = 1000;
        }else{
            PointF leftTopPt = new PointF(Math.min(m_Figure.m_ptArr[0].x, m_Figure.m_ptArr[2].x),
                    Math.min(m_Figure.m_ptArr[0].y, m_Figure.m_ptArr[2].y));
            PointF rightBottomPt = new PointF(Math.max(m_Figure.m_ptArr[0].x, m_Figure.m_ptArr[2].x),
                    Math.max(m_Figure.m_ptArr[0].y, m_Figure.m_ptArr[2].y));

            figurebase.posSt.x = (int) (leftTopPt.x * 1000);
            figurebase.posSt.y = (int) (leftTopPt.y * 1000);
            figurebase.posEd.x = (int) (rightBottomPt.x * 1000);
            figurebase.posEd.y = (int) (rightBottomPt.y * 1000);

            if (m_Figure.m_bFilled) {
                if(m_Figure.m_nMode == 6 && m_Figure.m_AlphaVal < 1) {
                    figurebase.f_color.setColor((int) (m_Figure.m_AlphaVal * 255), (int) f_argb[1], (int) f_argb[2], (int) f_argb[3]);
                    figurebase.l_color.setColor((int) (m_Figure.m_AlphaVal * 255), (int) f_argb[1], (int) f_argb[2], (int) f_argb[3]);
                    figurebase.f_alpha = (int) (m_Figure.m_AlphaVal * 1000);
                }else{
                    figurebase.f_color.setColor(255, (int) f_argb[1], (int) f_argb[2], (int) f_argb[3]);
                    figurebase.l_color.setColor(255, 0, 0, 0);
                    figurebase.f_alpha = 1000;
                }
            } else {
                figurebase.l_color.setColor(255, (int) f_argb[1], (int) f_argb[2], (int) f_argb[3]);
                figurebase.f_color.setColor(255, 0, 0, 0);

                figurebase.f_alpha = 1000;
            }

            figurebase.f_Fill = (char) (!m_Figure.m_bFilled ? 0 : 1);
        }

        figurebase.l_thick = (char) m_Figure.m_nThick;

        DoSendObject_Shape(m_nMode, m_nSubMode, '\0', '\0', BizCom.gBoard.OffSet, (int) m_Figure.objId, (int) m_rectMain.width(), (int) m_rectMain.height(), figurebase);
    }

    public void DoSendObject_Shape(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_FigureBase _figurebase) {
        if (!StreamDefine.isPNFSocketConnect()) return;

        if(!StreamDefine.isDoSendObjectAuthority()) return;

        char oType = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(_mMode);
        char suboType = StreamConvertData.getFIGURESUBMODEtoSOCKETSUBTYPE(_mMode, _mSubMode);
        DoSendPacketWrite.sendDocPacket_Shape(oType, suboType, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _figurebase, StreamDefine.streamSendID,BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
    }

    public void DoSendObject_Eraser_Add(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_Eraser_Item_Add _eraserItemAddClass, pnfDocCommon.PNFOBJ_Pen[] _penClassList) {
        if (StreamDefine.isPNFSocketConnect()) {
            DoSendObject_Eraser_Add(_mMode, _mSubMode, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _eraserItemAddClass, _penClassList, false);
        }
    }

    public void DoSendObject_Eraser_Add(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_Eraser_Item_Add _eraserItemAddClass, pnfDocCommon.PNFOBJ_Pen[] _penClassList, boolean _isForce) {
        if (StreamDefine.isPNFSocketConnect()) {
            if (_isForce || StreamDefine.isDoSendObjectAuthority()) {
                char oType = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(_mMode);
                char suboType = StreamConvertData.getFIGURESUBMODEtoSOCKETSUBTYPE(_mMode, _mSubMode);
                DoSendPacketWrite.sendDocPacket_EraserCut_Add(oType, suboType, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _eraserItemAddClass, _penClassList, StreamDefine.streamSendID,BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
            }
        }
    }

    public void DoSendObject_Eraser_Change(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_Eraser_Item_Change _eraserItemChangeClass, pnfDocCommon.PNFOBJ_Pen[] _penClassList) {
        if (StreamDefine.isPNFSocketConnect()) {
            DoSendObject_Eraser_Change(_mMode, _mSubMode, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _eraserItemChangeClass, _penClassList, false);
        }
    }

    public void DoSendObject_Eraser_Change(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, pnfDocCommon.PNFOBJ_Eraser_Item_Change _eraserItemChangeClass, pnfDocCommon.PNFOBJ_Pen[] _penClassList, boolean _isForce) {
        if (StreamDefine.isPNFSocketConnect()) {
            if (_isForce || StreamDefine.isDoSendObjectAuthority()) {
                char oType = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(_mMode);
                char suboType = StreamConvertData.getFIGURESUBMODEtoSOCKETSUBTYPE(_mMode, _mSubMode);
                DoSendPacketWrite.sendDocPacket_EraserCut_Change(oType, suboType, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, _eraserItemChangeClass, _penClassList, StreamDefine.streamSendID,BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
            }
        }
    }

    public void DoSendObject_Eraser_Del(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei) {
        if (StreamDefine.isPNFSocketConnect()) {
            DoSendObject_Eraser_Del(_mMode, _mSubMode, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, false);
        }
    }

    public void DoSendObject_Eraser_Del(int _mMode, int _mSubMode, char _cmdType, char _subcmdType, int _pageNo, int _oSeq, int _cWid, int _cHei, boolean _isForce) {
        if (StreamDefine.isPNFSocketConnect()) {
            if (_isForce || StreamDefine.isDoSendObjectAuthority()) {
                char oType = StreamConvertData.getFIGUREMODEtoSOCKETTYPE(_mMode);
                char suboType = StreamConvertData.getFIGURESUBMODEtoSOCKETSUBTYPE(_mMode, _mSubMode);
                DoSendPacketWrite.sendDocPacket_EraserCut_Del(oType, suboType, _cmdType, _subcmdType, _pageNo, _oSeq, _cWid, _cHei, StreamDefine.streamSendID,BizCom.gBoard.GetCurrentWorkSheet().meetingPageId);
            }
        }
    }

    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }

    private OnDataListener onDataListener = null;

    public interface OnDataListener {

        void onResultStartEditToConvert();

        void onResultStartEdit();

        void onResultRestartEdit(boolean isBottomMenu);

        void onResultDrawViewTouchBegin();

        void onResultDrawViewTouchEnd();

        void onResultMouseDown();

        void onResultMouseUp();

        void onResultCheckAutoSave();

        void onResultCheckRedoUndo();

        void onResultSmartMode();
    }
}
