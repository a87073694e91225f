/*
 * Holds one drawable item for a touch canvas and the state needed to edit and paint it: pen
 * samples with pressure in m_Stroke, a start/end pair, a four-corner array, a bounding rect, nine
 * edit handles, an angle, a work-area size pair and Paint objects. m_nMode decides which geometry
 * is the source: stroke modes derive start/end from the samples, corner modes from m_ptArr, and
 * the rest use start/end directly. MakeFigure then rebuilds the rect (and the corners where
 * needed), and SetEditPoints places the handles around it. Point and handle hit tests rotate
 * stored coordinates by m_dFigAngle around the start/end midpoint and then scale them by
 * m_WorkAreaCur over m_WorkAreaOrg; MoveFigure scales a drag back by the inverse ratio before it
 * resizes or translates. Drawing is SetDrawConfig followed by DrawOnly, and the freehand modes
 * build their output piece by piece through DrawLastStroke, which shares HPenPath, PathLastPoint
 * and maxThick with the rest of the class.
 */
package com.nortenix.app.dataModel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields are public, so any code can write them; the methods here assume the rules noted on each
 * field, such as every m_ptArr and m_ptEdit slot holding a non-null PointF.
 */
public class PNFFigure {
    /**
     * Pen samples in drawing order. The wrapper locks each single call; loops that need a stable
     * list take synchronized(m_Stroke) around the whole walk, as dealloc, CopyTo and CopyStroke
     * do. m_Stroke_ClearAndNull sets it to null, and AddStrokePoint, InsertStrokePoint and
     * CopyStroke recreate it when they find it null.
     */
    public List<PNFStrokePoint> m_Stroke = Collections.synchronizedList(new ArrayList<PNFStrokePoint>());
    public int m_Color;
    /**
     * Selects the geometry source and drawing path: 1, 2 and 3 use m_Stroke; 4, 5, 6, 7, 9, 18 and
     * 22 use m_ptArr; 12 uses m_Stroke in MakeFigure and drawing but m_ptStart/m_ptEnd in
     * MoveFigure; any other value uses m_ptStart/m_ptEnd. m_nSubMode refines modes 4 and 12.
     */
    public int m_nMode;
    public int m_nSubMode;
    /**
     * Two opposite corners of the figure's extent. The MinMax methods store the minimum in
     * m_ptStart and the maximum in m_ptEnd, but MoveRect can leave them in either order, so
     * several readers take Math.min/Math.max of the pair.
     */
    public PointF m_ptStart = new PointF();
    public PointF m_ptEnd = new PointF();
    /**
     * Four corners in the order top-left, top-right, bottom-right, bottom-left when built from a
     * rect. Mode 4 uses only slots 0 and 1 for the line's two endpoints and sets slots 2 and 3 to
     * (0,0). The corner loops in FixPtArrByRotate, MovePtArr and the MinMax methods skip any point
     * equal to (0,0), so those slots are left alone; a real corner exactly at the origin is
     * skipped too.
     */
    public PointF[] m_ptArr = new PointF[4];
    /**
     * Extent built by SetRectFromPt, at least 4 wide and tall. The single-dot drawing, the edit
     * handles and the unscaled intersect test read it, and the sign of its height chooses the
     * resize codes in IsInsideEditPoint.
     */
    public RectF m_Rect = new RectF();
    public int m_nThick;
    public float m_AlphaVal;
    public byte m_nTextAutoLine;
    public byte m_nTextStyle;
    public byte m_nTextAlign;
    public byte m_nLineShape;
    public boolean m_bFilled;
    public boolean m_bSelected;
    /**
     * Work-area sizes: stored coordinates are mapped to display space with the per-axis ratio
     * m_WorkAreaCur / m_WorkAreaOrg, and IsTranslated reports whether the two differ. Many methods
     * divide by these components, so once they differ, both components of each need to be nonzero.
     */
    public PointF m_WorkAreaOrg = new PointF();
    public PointF m_WorkAreaCur = new PointF();
    /**
     * Rotation in radians, since DrawOnly converts it with Math.toDegrees. Hit tests rotate about
     * GetCenterPoint, while DrawOnly rotates the canvas about the center of the corner rect.
     * Stored coordinates stay unrotated until FixStrokeByRotate or FixPtArrByRotate writes an
     * angle into them.
     */
    public float m_dFigAngle;
    public Bitmap m_Image;
    /**
     * Nine handles filled by SetEditPoints: eight around the edit rect and slot 8 for the rotate
     * pin. IsInsideEditPoint maps a hit on each slot to a resize or rotate code.
     */
    public PointF[] m_ptEdit = new PointF[9];
    public int m_Font_Size;
    public String m_Font_Font = "";
    public String m_Text = "";
    public boolean isFailureImage = false;
    /**
     * Largest pressure width reached by DrawLastStroke in mode 3. It only grows, and SetRectFromPt
     * and GetRectWithRate use half of it as a margin so the widest part of the stroke stays inside
     * the bounds.
     */
    float maxThick;
    final int TEXT_SAFE_W = 6;
    final int TEXT_SAFE_H = 8;
    /**
     * Half-size passed to BizGetRectFromPtWithR when building each handle's hit box.
     */
    final int SELECT_EDIT_R = 4;
    /**
     * Amount GetEditRect adds on every side of the thick rect before the handles are placed.
     */
    final int SELECT_EDIT_T = 4;
    /**
     * Distance the rotate pin sits below the edit rect's bottom edge.
     */
    final int SELECT_ROTATE_POINT = 30;
    /**
     * MoveRect rejects a resize step that would leave the moved edge within this distance of the
     * opposite edge.
     */
    final int resizeMininum = 5;
    public boolean imageExist;

    /**
     * Identity created by init from BaseCom.GetUniqNumber. CopyTo carries it to the copy; CopyTo
     * with withKey false leaves the target's own value.
     */
    public long objId;
    public String streamId;
    public int orderKey;

    public boolean isGather = false;

    /**
     * outLinePaint is configured only for a filled mode-6 figure with alpha below 1, where
     * DrawOnly strokes it before the translucent fill; in every other case SetDrawConfig just
     * resets it.
     */
    public Paint outLinePaint = new Paint();
    public Paint figurePaint = new Paint();
    /**
     * Highlighter (mode 2) accumulator. DrawLastStroke appends each smoothed piece here without
     * drawing, and DrawOnly draws the whole path once at the end, so a translucent stroke is
     * composited in a single pass rather than piece over piece.
     */
    public Path HPenPath = new Path();
    /**
     * End point of the last smoothed piece written by DrawLastStroke; DrawOnly draws its straight
     * closing tail from here to the final sample.
     */
    public PointF PathLastPoint = new PointF();
    final int arrowAngle = 30;// 화살표 양쪽면 각도
    /**
     * Length thresholds GetArrowLen uses to pick the arrowhead fraction of the line length.
     */
    public int maxArrowLen[] = {30, 100, 300, 500};

    public PNFFigure() {
        init();
    }

    /**
     * Releases each sample under the list lock, empties the stroke and recycles the bitmap.
     * Afterwards m_Image is null, so DrawOnly draws nothing for image modes until a new bitmap is
     * assigned.
     */
    public void dealloc() {
        if (m_Stroke != null)
            synchronized (m_Stroke) {
                for (PNFStrokePoint stp : m_Stroke)
                    stp.delloc();
                m_Stroke.clear();
            }
        if (m_Image != null) {
            m_Image.recycle();
            m_Image = null;
        }
    }

    /**
     * Run by the constructor. Each m_ptArr and m_ptEdit slot gets its own PointF because later
     * code writes .x and .y in place; one shared object would tie the corners together.
     */
    void init() {
        m_Color = 0xFF000000;
        m_ptArr[0] = new PointF();
        m_ptArr[1] = new PointF();
        m_ptArr[2] = new PointF();
        m_ptArr[3] = new PointF();
        m_ptEdit[0] = new PointF();
        m_ptEdit[1] = new PointF();
        m_ptEdit[2] = new PointF();
        m_ptEdit[3] = new PointF();
        m_ptEdit[4] = new PointF();
        m_ptEdit[5] = new PointF();
        m_ptEdit[6] = new PointF();
        m_ptEdit[7] = new PointF();
        m_ptEdit[8] = new PointF();
        m_bSelected = false;
        // Fill, line shape and alpha defaults are read from the BizCom globals at construction
        // time, so changing those globals later does not alter figures already made.
        m_bFilled = BizCom.g_FigFillYn;
        m_nTextAutoLine = 0;
        m_nTextStyle = 0;
        m_nTextAlign = 0;
        m_nLineShape = (byte) BizCom.g_LineShape;
        m_AlphaVal = BizCom.g_AlphaVal;
        maxThick = 0;
        m_Image = null;
        objId = BaseCom.GetUniqNumber();
        streamId = "255";
        orderKey = 0;
        isFailureImage = false;
        isGather = false;
    }

    public int m_Stroke_Size() {
        synchronized (m_Stroke) {
            return m_Stroke.size();
        }
    }

    public void m_Stroke_Add(PNFStrokePoint _sp) {
        m_Stroke.add(_sp);
    }

    /**
     * An index past the end appends instead of throwing, and an index equal to the size inserts at
     * the end through List.add(index). A negative index still reaches List.add and throws
     * IndexOutOfBoundsException.
     */
    public void m_Stroke_Add(int _index, PNFStrokePoint _sp) {
        if (_index > m_Stroke.size())
            m_Stroke.add(_sp);
        else
            m_Stroke.add(_index, _sp);
    }

    /**
     * Indices at or past the end are ignored, so SplitOverIdx and SplitUnderIdx can call this more
     * times than there are samples. A negative index still throws from List.remove.
     */
    public void m_Stroke_Remove(int _index) {
        if (_index < m_Stroke.size())
            m_Stroke.remove(_index);
    }

    /**
     * Out-of-range indices, negative ones included, are ignored without error.
     */
    public void m_Stroke_Set(int _index, PNFStrokePoint _sp) {
        if (_index < 0 || _index >= m_Stroke.size())
            return;
        m_Stroke.set(_index, _sp);
    }

    public void m_Stroke_Clear() {
        synchronized (m_Stroke) {
            m_Stroke.clear();
        }
    }

    /**
     * After this the list reference is null. Stroke-reading methods such as GetStrokeCount,
     * IsRemoveCheck for pen modes, MoveStroke, SetStrokeMinMaxPt and the pen drawing paths must
     * not run on this figure until an Add or Insert call recreates the list.
     */
    public void m_Stroke_ClearAndNull() {
        synchronized (m_Stroke) {
            m_Stroke.clear();
            m_Stroke = null;
        }
    }

    public void setColor(int color) {
        m_Color = color;
    }

    /**
     * 데이터 사본을 생성한다.
     */
    public void CopyTo(PNFFigure tFig) {
        // Stroke 카피
        if (m_Stroke != null)
            synchronized (m_Stroke) {
                // Samples are appended to whatever tFig already holds, so tFig needs an empty
                // stroke for an exact copy. AddStrokePoint copies each PointF, so the two figures
                // share no point objects.
                for (PNFStrokePoint sts : m_Stroke)
                    tFig.AddStrokePoint(new PointF(sts.pt.x, sts.pt.y), sts.press);
            }

        // Stroke를 제외한 카피
        tFig.m_Color = m_Color;
        tFig.m_nMode = m_nMode;
        tFig.m_nSubMode = m_nSubMode;
        // New PointF and RectF objects are made so that later in-place edits on either figure do
        // not show up in the other.
        tFig.m_ptStart = new PointF(m_ptStart.x, m_ptStart.y);
        tFig.m_ptEnd = new PointF(m_ptEnd.x, m_ptEnd.y);
        tFig.m_Rect = new RectF(m_Rect);
        tFig.m_nThick = m_nThick;
        tFig.m_AlphaVal = m_AlphaVal;
        tFig.m_nTextAutoLine = m_nTextAutoLine;
        tFig.m_nTextStyle = m_nTextStyle;
        tFig.m_nTextAlign = m_nTextAlign;
        tFig.m_nLineShape = m_nLineShape;
        tFig.m_bFilled = m_bFilled;
        tFig.m_bSelected = m_bSelected;
        tFig.m_WorkAreaOrg = new PointF(m_WorkAreaOrg.x, m_WorkAreaOrg.y);
        tFig.m_WorkAreaCur = new PointF(m_WorkAreaCur.x, m_WorkAreaCur.y);
        // The bitmap is duplicated as an immutable copy, using ARGB_8888 when getConfig() returns
        // null. tFig then owns its own bitmap, and dealloc on one figure does not recycle the
        // other's.
        if (m_Image == null)
            tFig.m_Image = null;
        else
            tFig.m_Image = m_Image.copy(m_Image.getConfig() != null ? m_Image.getConfig() : Bitmap.Config.ARGB_8888, false);
        tFig.m_dFigAngle = m_dFigAngle;
        tFig.m_Text = m_Text;
        tFig.maxThick = maxThick;
        tFig.m_Font_Size = m_Font_Size;
        tFig.m_Font_Font = m_Font_Font;
        tFig.imageExist = imageExist;
        // The edit handles are recomputed rather than copied. SetEditPoints reads tFig's m_Rect,
        // m_nMode, m_nSubMode, m_nThick and m_ptArr, so this call has to come after all of those
        // are assigned.
        tFig.SetPoints(m_ptArr);
        tFig.SetEditPoints();
        // Paint settings are copied into tFig's existing Paint object. outLinePaint, HPenPath and
        // PathLastPoint are not copied; they are rebuilt when the copy is next drawn through Draw.
        tFig.figurePaint.set(figurePaint);
        tFig.objId = objId;
        tFig.streamId = streamId;
        tFig.orderKey = orderKey;
        tFig.isFailureImage = isFailureImage;
        tFig.isGather = isGather;
    }

    /**
     * 데이터 사본을 생성한다. withKey가 참일 때만 objId를 복사한다.
     */
    public void CopyTo(PNFFigure tFig, boolean withKey) {
        // Stroke 카피
        if (m_Stroke != null)
            synchronized (m_Stroke) {
                for (PNFStrokePoint sts : m_Stroke)
                    tFig.AddStrokePoint(new PointF(sts.pt.x, sts.pt.y), sts.press);
            }

        // Stroke를 제외한 카피
        tFig.m_Color = m_Color;
        tFig.m_nMode = m_nMode;
        tFig.m_nSubMode = m_nSubMode;
        tFig.m_ptStart = new PointF(m_ptStart.x, m_ptStart.y);
        tFig.m_ptEnd = new PointF(m_ptEnd.x, m_ptEnd.y);
        tFig.m_Rect = new RectF(m_Rect);
        tFig.m_nThick = m_nThick;
        tFig.m_AlphaVal = m_AlphaVal;
        tFig.m_nTextAutoLine = m_nTextAutoLine;
        tFig.m_nTextStyle = m_nTextStyle;
        tFig.m_nTextAlign = m_nTextAlign;
        tFig.m_nLineShape = m_nLineShape;
        tFig.m_bFilled = m_bFilled;
        tFig.m_bSelected = m_bSelected;
        tFig.m_WorkAreaOrg = new PointF(m_WorkAreaOrg.x, m_WorkAreaOrg.y);
        tFig.m_WorkAreaCur = new PointF(m_WorkAreaCur.x, m_WorkAreaCur.y);
        if (m_Image == null)
            tFig.m_Image = null;
        else
            tFig.m_Image = m_Image.copy(m_Image.getConfig() != null ? m_Image.getConfig() : Bitmap.Config.ARGB_8888, false);
        tFig.m_dFigAngle = m_dFigAngle;
        tFig.m_Text = m_Text;
        tFig.maxThick = maxThick;
        tFig.m_Font_Size = m_Font_Size;
        tFig.m_Font_Font = m_Font_Font;
        tFig.imageExist = imageExist;
        tFig.SetPoints(m_ptArr);
        tFig.SetEditPoints();
        tFig.figurePaint.set(figurePaint);
        // With withKey false, tFig keeps the objId its own init created, giving a new item with
        // equal content; everything else matches the one-argument CopyTo.
        if (withKey)
            tFig.objId = objId;
        tFig.streamId = streamId;
        tFig.orderKey = orderKey;
        tFig.isFailureImage = isFailureImage;
        tFig.isGather = isGather;
    }

    /**
     * 굵기와 색상을 설정한다.
     */
    public void SetProperty(int theWidth, int theColor) {
        m_nThick = theWidth;
        m_Color = theColor;
    }

    public void SetProperty(int theWidth, int theColor, boolean theFill) {
        m_nThick = theWidth;
        m_Color = theColor;
        m_bFilled = theFill;
    }

    /**
     * 스트로크 정보를 초기화한다.
     */
    public void ClearStroke() {
        // Null-safe: does nothing when m_Stroke_ClearAndNull has nulled the list.
        if (m_Stroke != null)
            m_Stroke_Clear();
    }

    /**
     * 스트로크 포인트 개수를 반환한다.
     */
    public int GetStrokeCount() {
        // Reads the size without taking the list lock and requires m_Stroke to be non-null;
        // m_Stroke_Size is the locked variant.
        return m_Stroke.size();
    }

    /**
     * 해당 펜용 스트로크를 추가한다.
     */
    public void AddStrokePoint(PointF pt, float press) {
        // Creates the list on demand and stores a copy of pt, so the caller can keep reusing its
        // PointF object for the next sample.
        if (m_Stroke == null)
            m_Stroke = Collections.synchronizedList(new ArrayList<PNFStrokePoint>());
        PNFStrokePoint sp = new PNFStrokePoint();
        sp.pt = new PointF(pt.x, pt.y);
        sp.press = press;
        m_Stroke_Add(sp);
    }

    /**
     * Unlike the other overload, this stores pt itself rather than a copy, so later changes to the
     * caller's PointF move the stored sample. Index handling follows m_Stroke_Add(int, ...).
     */
    public void AddStrokePoint(int index, PointF pt, float press) {
        if (m_Stroke == null)
            m_Stroke = Collections.synchronizedList(new ArrayList<PNFStrokePoint>());
        PNFStrokePoint sp = new PNFStrokePoint();
        sp.pt = pt;
        sp.press = press;
        m_Stroke_Add(index, sp);
    }

    int GetColor() {
        return m_Color;
    }

    /**
     * 사각형의 가로길이를 반환한다.
     */
    public float GetPtArrWidth() {
        // Mode 4 measures between its two endpoints in slots 0 and 1; other modes measure between
        // opposite corners 0 and 2. Example: corners (10,20), (50,20), (50,80), (10,80) give 40
        // here and 60 from GetPtArrHeight.
        float rtnValue;
        if (m_nMode == 4) // 화살표라면
            rtnValue = Math.abs(m_ptArr[0].x - m_ptArr[1].x);
        else
            // 사각형이라면
            rtnValue = Math.abs(m_ptArr[0].x - m_ptArr[2].x);
        return rtnValue;
    }

    /**
     * 사각형의 세로길이를 반환한다.
     */
    public float GetPtArrHeight() {
        float rtnValue;
        if (m_nMode == 4) // 화살표라면
            rtnValue = Math.abs(m_ptArr[0].y - m_ptArr[1].y);
        else
            // 사각형이라면
            rtnValue = Math.abs(m_ptArr[0].y - m_ptArr[2].y);
        return rtnValue;
    }

    /**
     * Absolute differences make these independent of which of the two points is larger.
     */
    public float GetWidth() {
        return Math.abs(m_ptStart.x - m_ptEnd.x);
    }

    public float GetHeight() {
        return Math.abs(m_ptStart.y - m_ptEnd.y);
    }

    /**
     * Rect(사각형)에서 PtArr(사각형)을 구성한다.
     */
    void SetPolygonFromRect() {
        // Corners are written in place in the order top-left, top-right, bottom-right,
        // bottom-left. With rect (0,0,100,50) that gives (0,0), (100,0), (100,50), (0,50).
        m_ptArr[0].x = m_Rect.left;
        m_ptArr[0].y = m_Rect.top;
        m_ptArr[1].x = m_Rect.left + m_Rect.width();
        m_ptArr[1].y = m_Rect.top;
        m_ptArr[2].x = m_Rect.left + m_Rect.width();
        m_ptArr[2].y = m_Rect.top + m_Rect.height();
        m_ptArr[3].x = m_Rect.left;
        m_ptArr[3].y = m_Rect.top + m_Rect.height();
    }

    /**
     * 정사각형/정원의 Rect(사각형)을 구성한다.
     */
    void SetRegularRectFromPt() {
        // FRect 구성
        SetRectFromPt();
        // 정형 사각형 계산을 위해 시작/끝점 기준사각형 크기 계산
        float w, h, s;
        // After SetRectFromPt has normalized m_Rect, both sides are cut to the shorter of the
        // start/end width and height. Example outside mode 3: start (0,0) and end (30,10) give s =
        // 10 and rect (0,0,10,10).
        w = GetWidth();
        h = GetHeight();
        s = (float) Math.min(w, h);
        m_Rect.right = (m_Rect.width() > 0) ? m_Rect.left + s : m_Rect.left + s * -1;
        m_Rect.bottom = (m_Rect.height() > 0) ? m_Rect.top + s : m_Rect.top + s * -1;
    }

    /**
     * Pt(시작/끝점)로 Rect(사각형)을 구성한다.
     */
    void SetRectFromPt() {
        PointF leftTopPt;
        PointF rightBottomPt;
        float margin = 0;
        // Mode 3 strokes vary in width along their length, so the rect is grown on every side by
        // half the widest width reached.
        if (m_nMode == 3)
            margin = maxThick / 2;
        leftTopPt = new PointF(Math.min(m_ptStart.x, m_ptEnd.x), Math.min(m_ptStart.y, m_ptEnd.y));
        rightBottomPt = new PointF(Math.max(m_ptStart.x, m_ptEnd.x), Math.max(m_ptStart.y, m_ptEnd.y));
        m_Rect.left = leftTopPt.x - margin;
        m_Rect.top = leftTopPt.y - margin;
        m_Rect.right = rightBottomPt.x + margin;
        // The two checks below stretch a side shorter than 4 to exactly 4, measured from left or
        // top. Example outside mode 3: start (5,5) and end (5,20) first give (5,5,5,20), then the
        // width check moves right to 9.
        m_Rect.bottom = rightBottomPt.y + margin;
        // 최소 크기 4 보장
        if (Math.abs(m_Rect.width()) < 4)
            m_Rect.right = m_Rect.left + (m_Rect.width() < 0 ? -1 : 1) * 4;
        if (Math.abs(m_Rect.height()) < 4)
            m_Rect.bottom = m_Rect.top + (m_Rect.height() < 0 ? -1 : 1) * 4;
    }

    /**
     * 스트로크 좌표를 회전시킨다.(고정단위 회전)
     *
     * @param angle
     * @param ptCenter
     */
    public void FixStrokeByRotate(float angle, PointF ptCenter) {
        // Writes rotated coordinates back into each sample through BizRotatePoint without touching
        // m_dFigAngle. The caller decides whether to reset the angle, since the hit tests rotate
        // again by m_dFigAngle.
        for (PNFStrokePoint p : m_Stroke) {
            p.pt = BizCom.BizRotatePoint(p.pt, ptCenter, angle);
        }
    }

    public void FixPtArrByRotate(float angle, PointF ptCenter) {
        PointF pt;
        for (int i = 0; i < m_ptArr.length; i++) {
            pt = m_ptArr[i];
            // Points at (0,0) are skipped, so mode 4's unused slots 2 and 3 stay at the origin.
            if (pt.x != 0.0f || pt.y != 0.0f)
                m_ptArr[i] = BizCom.BizRotatePoint(pt, ptCenter, (float) angle);
        }
    }

    /**
     * 데이터를 회전시킨다.
     *
     * @param moveMode
     */
    void RotateFigure(int moveMode, PointF ptEnd, PointF ptStart, PointF ptCenter) {
        // Only the accumulated angle changes, and only when BizGetAnglePoints returns a nonzero
        // increment; no coordinates move.
        float ag = 0.0f;
        ag = BizCom.BizGetAnglePoints(ptEnd, ptStart, ptCenter);
        if (ag != 0) {
            m_dFigAngle += ag;
        }
    }

    /**
     * 데이터를 이동시킨다.
     *
     * @param moveMode        (이동방향)
     * @param moveCenterPT    (이동점 중앙)
     * @param figureCenterPT(객체 중앙점)
     */
    public void MoveFigure(int moveMode, PointF moveCenterPT, PointF figureCenterPT) {
        PointF tS;
        PointF tE;
        float eX = 0;
        float eY = 0;

        // The drag vector is the move point minus the figure center. When the work area is scaled,
        // both points are first mapped with Org/Cur, the inverse of the Cur/Org ratio the hit
        // tests use, so the vector is in stored units.
        if (IsTranslated()) {
            float xRate = m_WorkAreaOrg.x / m_WorkAreaCur.x;
            float yRate = m_WorkAreaOrg.y / m_WorkAreaCur.y;
            tE = BizCom.BizScaleTraCGPoint(moveCenterPT, xRate, yRate);
            tS = BizCom.BizScaleTraCGPoint(figureCenterPT, xRate, yRate);
            eX = tE.x - tS.x;
            eY = tE.y - tS.y;
        } else {
            eX = moveCenterPT.x - figureCenterPT.x;
            eY = moveCenterPT.y - figureCenterPT.y;
        }
        // 모드&서브모드 별로 이동한다.
        switch (m_nMode) {
            case 1:
            case 2:
            case 3:
                MoveStroke(moveMode, eX, eY);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 18:
            case 22:
                MovePtArr(moveMode, eX, eY);
                break;
            default:
                MoveRect(moveMode, eX, eY);
                break;
        }
    }

    /**
     * Codes 51 to 54 scale one axis proportionally: each coordinate p becomes p + (a - p) * e / (a
     * - m), where a is the fixed edge and m the moving one, so a sample on a stays put and a
     * sample on m moves by e. 51 moves the larger y, 52 the smaller y, 53 the larger x and 54 the
     * smaller x; 55 to 58 combine one x pass and one y pass, and 60 translates.
     */
    void MoveStroke(int moveMode, float eX, float eY) {
        // 51~58: 크기 변경 방향, 60: 전체 이동
        switch (moveMode) {
            // When start and end share the same y, the divisor is replaced by 1, so a flat stroke
            // still moves without a division by zero.
            case 51:
                for (PNFStrokePoint sp : m_Stroke) {
                    float tempVal;
                    if (m_ptStart.y > m_ptEnd.y) {
                        tempVal = (m_ptEnd.y == m_ptStart.y ? sp.pt.y + (m_ptEnd.y - sp.pt.y) * eY / 1 : sp.pt.y + (m_ptEnd.y - sp.pt.y) * eY / (m_ptEnd.y - m_ptStart.y));

                    } else {
                        tempVal = (m_ptStart.y == m_ptEnd.y ? sp.pt.y + (m_ptStart.y - sp.pt.y) * eY / 1 : sp.pt.y + (m_ptStart.y - sp.pt.y) * eY / (m_ptStart.y - m_ptEnd.y));
                    }
                    sp.pt = new PointF(sp.pt.x, tempVal);
                }
                break;
            case 52:
                for (PNFStrokePoint sp : m_Stroke) {
                    float tempVal;
                    if (m_ptStart.y < m_ptEnd.y) {
                        tempVal = (m_ptEnd.y == m_ptStart.y ? sp.pt.y + (m_ptEnd.y - sp.pt.y) * eY / 1 : sp.pt.y + (m_ptEnd.y - sp.pt.y) * eY / (m_ptEnd.y - m_ptStart.y));

                    } else {
                        tempVal = (m_ptStart.y == m_ptEnd.y ? sp.pt.y + (m_ptStart.y - sp.pt.y) * eY / 1 : sp.pt.y + (m_ptStart.y - sp.pt.y) * eY / (m_ptStart.y - m_ptEnd.y));

                    }
                    sp.pt = new PointF(sp.pt.x, tempVal);
                }
                break;
            // Example: m_ptStart.x = 0, m_ptEnd.x = 100 and eX = 10 take the else branch with a =
            // 0, so samples at 0, 50 and 100 move to 0, 55 and 110.
            case 53:
                for (PNFStrokePoint sp : m_Stroke) {
                    float tempVal;
                    if (m_ptStart.x > m_ptEnd.x) {
                        tempVal = (m_ptEnd.x == m_ptStart.x ? sp.pt.x + (m_ptEnd.x - sp.pt.x) * eX / 1 : sp.pt.x + (m_ptEnd.x - sp.pt.x) * eX / (m_ptEnd.x - m_ptStart.x));

                    } else {
                        tempVal = sp.pt.x + (m_ptStart.x == m_ptEnd.x ? (m_ptStart.x - sp.pt.x) * eX / 1 : (m_ptStart.x - sp.pt.x) * eX / (m_ptStart.x - m_ptEnd.x));

                    }
                    sp.pt = new PointF(tempVal, sp.pt.y);
                }
                break;
            case 54:
                for (PNFStrokePoint sp : m_Stroke) {
                    float tempVal;
                    if (m_ptStart.x < m_ptEnd.x) {
                        tempVal = (m_ptEnd.x == m_ptStart.x ? sp.pt.x + (m_ptEnd.x - sp.pt.x) * eX / 1 : sp.pt.x + (m_ptEnd.x - sp.pt.x) * eX / (m_ptEnd.x - m_ptStart.x));

                    } else {
                        tempVal = sp.pt.x + (m_ptStart.x == m_ptEnd.x ? (m_ptStart.x - sp.pt.x) * eX / 1 : (m_ptStart.x - sp.pt.x) * eX / (m_ptStart.x - m_ptEnd.x));

                    }
                    sp.pt = new PointF(tempVal, sp.pt.y);
                }
                break;
            case 55:
                // Both passes read the same m_ptStart/m_ptEnd, because neither pass updates them;
                // they are refreshed only when SetStrokeMinMaxPt runs, for example through
                // MakeFigure.
                MoveStroke(53, eX, eY);
                MoveStroke(51, eX, eY);
                break;
            case 56:
                MoveStroke(53, eX, eY);
                MoveStroke(52, eX, eY);
                break;
            case 57:
                MoveStroke(54, eX, eY);
                MoveStroke(52, eX, eY);
                break;
            case 58:
                MoveStroke(54, eX, eY);
                MoveStroke(51, eX, eY);
                break;
            case 60:
                // Whole move: every sample shifts by the same (eX, eY).
                for (PNFStrokePoint sp : m_Stroke) {
                    sp.pt = new PointF(sp.pt.x + eX, sp.pt.y + eY);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Same proportional stretch as MoveStroke, but the fixed and moving edges come from the corner
     * array: endpoints 0 and 1 for mode 4, opposite corners 0 and 2 otherwise, taken as min and
     * max.
     */
    void MovePtArr(int moveMode, float eX, float eY) {
        PointF leftTopPt;
        PointF rightBottomPt;
        float tempVal;
        if (isShapeLineFigure()) // 화살표라면
        {
            leftTopPt = new PointF(Math.min(m_ptArr[0].x, m_ptArr[1].x), Math.min(m_ptArr[0].y, m_ptArr[1].y));
            rightBottomPt = new PointF(Math.max(m_ptArr[0].x, m_ptArr[1].x), Math.max(m_ptArr[0].y, m_ptArr[1].y));
        } else
        // 사각형이라면
        {
            leftTopPt = new PointF(Math.min(m_ptArr[0].x, m_ptArr[2].x), Math.min(m_ptArr[0].y, m_ptArr[2].y));
            rightBottomPt = new PointF(Math.max(m_ptArr[0].x, m_ptArr[2].x), Math.max(m_ptArr[0].y, m_ptArr[2].y));
        }

        // Each pass skips points at (0,0), matching the unused mode-4 slots.
        switch (moveMode) {
            case 51:
                for (int i = 0; i < m_ptArr.length; i++) {
                    PointF pt = new PointF(m_ptArr[i].x, m_ptArr[i].y);
                    if (pt.x != 0.0f || pt.y != 0.0f) {
                        if (leftTopPt.y > rightBottomPt.y) {
                            tempVal = (rightBottomPt.y == leftTopPt.y ? pt.y + (rightBottomPt.y - pt.y) * eY / 1 : pt.y + (rightBottomPt.y - pt.y) * eY / (rightBottomPt.y - leftTopPt.y));
                        } else {
                            tempVal = (leftTopPt.y == rightBottomPt.y ? pt.y + (leftTopPt.y - pt.y) * eY / 1 : pt.y + (leftTopPt.y - pt.y) * eY / (leftTopPt.y - rightBottomPt.y));
                        }
                        m_ptArr[i] = new PointF(pt.x, tempVal);
                    }
                }
                break;
            // Example: corners (10,10), (110,10), (110,60), (10,60) with eY = -10 keep the bottom
            // at 60 fixed; a point at y 10 becomes 10 + 50 * (-10) / 50 = 0, so the top edge rises
            // to 0.
            case 52:
                for (int i = 0; i < m_ptArr.length; i++) {
                    PointF pt = new PointF(m_ptArr[i].x, m_ptArr[i].y);
                    if (pt.x != 0.0f || pt.y != 0.0f) {
                        if (leftTopPt.y < rightBottomPt.y) {
                            tempVal = (rightBottomPt.y == leftTopPt.y ? pt.y + (rightBottomPt.y - pt.y) * eY / 1 : pt.y + (rightBottomPt.y - pt.y) * eY / (rightBottomPt.y - leftTopPt.y));
                        } else {
                            tempVal = (leftTopPt.y == rightBottomPt.y ? pt.y + (leftTopPt.y - pt.y) * eY / 1 : pt.y + (leftTopPt.y - pt.y) * eY / (leftTopPt.y - rightBottomPt.y));
                        }
                        m_ptArr[i] = new PointF(pt.x, tempVal);
                    }
                }
                break;
            case 53:
                for (int i = 0; i < m_ptArr.length; i++) {
                    PointF pt = new PointF(m_ptArr[i].x, m_ptArr[i].y);
                    if (pt.x != 0.0f || pt.y != 0.0f) {
                        if (leftTopPt.x > rightBottomPt.x) {
                            tempVal = (rightBottomPt.x == leftTopPt.x ? pt.x + (rightBottomPt.x - pt.x) * eX / 1 : pt.x + (rightBottomPt.x - pt.x) * eX / (rightBottomPt.x - leftTopPt.x));
                        } else {
                            tempVal = (leftTopPt.x == rightBottomPt.x ? pt.x + (leftTopPt.x - pt.x) * eX / 1 : pt.x + (leftTopPt.x - pt.x) * eX / (leftTopPt.x - rightBottomPt.x));
                        }
                        m_ptArr[i] = new PointF(tempVal, pt.y);
                    }
                }
                break;
            case 54:
                for (int i = 0; i < m_ptArr.length; i++) {
                    PointF pt = new PointF(m_ptArr[i].x, m_ptArr[i].y);
                    if (pt.x != 0.0f || pt.y != 0.0f) {
                        if (leftTopPt.x < rightBottomPt.x) {
                            tempVal = (rightBottomPt.x == leftTopPt.x ? pt.x + (rightBottomPt.x - pt.x) * eX / 1 : pt.x + (rightBottomPt.x - pt.x) * eX / (rightBottomPt.x - leftTopPt.x));
                        } else {
                            tempVal = (leftTopPt.x == rightBottomPt.x ? pt.x + (leftTopPt.x - pt.x) * eX / 1 : pt.x + (leftTopPt.x - pt.x) * eX / (leftTopPt.x - rightBottomPt.x));
                        }
                        m_ptArr[i] = new PointF(tempVal, pt.y);
                    }
                }
                break;
            case 55:
                MovePtArr(53, eX, eY);
                MovePtArr(51, eX, eY);
                break;
            case 56:
                MovePtArr(53, eX, eY);
                MovePtArr(52, eX, eY);
                break;
            case 57:
                MovePtArr(54, eX, eY);
                MovePtArr(52, eX, eY);
                break;
            case 58:
                MovePtArr(54, eX, eY);
                MovePtArr(51, eX, eY);
                break;
            case 60:
                for (int i = 0; i < m_ptArr.length; i++) {
                    PointF pt = new PointF(m_ptArr[i].x, m_ptArr[i].y);
                    if (pt.x != 0.0f || pt.y != 0.0f) {
                        m_ptArr[i] = new PointF(pt.x + eX, pt.y + eY);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resizes by moving just one coordinate of m_ptStart or m_ptEnd, and rejects the whole step,
     * with no clamping, if the moved edge would come within resizeMininum of the other. 51 moves
     * the larger y, 52 the smaller y, 53 the larger x and 54 the smaller x.
     */
    void MoveRect(int moveMode, float eX, float eY) {
        switch (moveMode) {
            // Example: start.y = 10 and end.y = 100. With eY = -80 the new value 20 is above 15,
            // so end.y becomes 20; with eY = -87 the new value 13 is not above 15, so nothing
            // changes.
            case 51:
                if (m_ptStart.y < m_ptEnd.y) {
                    if (m_ptEnd.y + eY > m_ptStart.y + resizeMininum)
                        m_ptEnd.y += eY;
                } else {
                    if (m_ptStart.y + eY > m_ptEnd.y + resizeMininum)
                        m_ptStart.y += eY;
                }
                break;
            case 52:
                if (m_ptStart.y > m_ptEnd.y) {
                    if (m_ptEnd.y + eY < m_ptStart.y - resizeMininum)
                        m_ptEnd.y += eY;
                } else {

                    if (m_ptStart.y + eY < m_ptEnd.y - resizeMininum)
                        m_ptStart.y += eY;
                }
                break;
            case 53:
                if (m_ptStart.x > m_ptEnd.x) {
                    if (m_ptStart.x + eX > m_ptEnd.x + resizeMininum)
                        m_ptStart.x += eX;
                } else {
                    if (m_ptEnd.x + eX > m_ptStart.x + resizeMininum)
                        m_ptEnd.x += eX;
                }
                break;
            case 54:
                if (m_ptStart.x < m_ptEnd.x) {
                    if (m_ptStart.x + eX < m_ptEnd.x - resizeMininum)
                        m_ptStart.x += eX;
                } else {
                    if (m_ptEnd.x + eX < m_ptStart.x - resizeMininum)
                        m_ptEnd.x += eX;
                }
                break;
            case 55:
                MoveRect(53, eX, eY);
                MoveRect(51, eX, eY);
                break;
            case 56:
                MoveRect(53, eX, eY);
                MoveRect(52, eX, eY);
                break;
            case 57:
                MoveRect(54, eX, eY);
                MoveRect(52, eX, eY);
                break;
            case 58:
                MoveRect(54, eX, eY);
                MoveRect(51, eX, eY);
                break;
            case 60:
                m_ptStart.x += eX;
                m_ptEnd.x += eX;
                m_ptStart.y += eY;
                m_ptEnd.y += eY;
                break;
            default:
                break;
        }
    }

    /**
     * 작성한 데이터로부터 Pt, Rect, PPTArr를 정리한다.
     */
    public void MakeFigure() {

        // Each branch fills m_ptStart/m_ptEnd first, because SetRectFromPt reads them. Edit
        // handles are not refreshed here; SetEditPoints does that.
        switch (m_nMode) {
            case 1:
            case 2:
            case 3:
            case 12:
                // Stroke -> MinMaxPT -> FRect -> PPTArr
                SetStrokeMinMaxPt();
                SetRectFromPt();
                SetPolygonFromRect();
                break;
            // Corner modes take their extent from the rotated corners, so m_Rect covers the shape
            // as drawn at its angle, while m_ptArr itself stays unrotated and is not rebuilt.
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 18:
            case 22:
                // PtArr -> Pt -> FRect
                SetPtArrMinMaxPtRotate();
                SetRectFromPt();
                break;
            // Other modes treat m_ptStart/m_ptEnd as the source and regenerate the corners from
            // the resulting rect.
            default:
                // Pt -> FRect -> PptArr
                SetRectFromPt();
                SetPolygonFromRect();
                break;
        }

    }

    /**
     * 편집 핀들을 설정한다.
     */
    void SetEditPoints() {
        // Handles surround GetEditRect: the net rect, widened for mode-4 line thickness, then
        // grown by SELECT_EDIT_T on every side.
        RectF rectEdit = new RectF(GetEditRect());
        SetEditPoints(rectEdit);
    }

    /**
     * Slot 0 gets a new PointF, while slots 1 to 8 are written in place, so they must already be
     * non-null, as init and CopyStroke ensure.
     */
    void SetEditPoints(RectF rectEdit) {
        // LeftTop
        m_ptEdit[0] = new PointF(rectEdit.left, rectEdit.top);

        // CT
        m_ptEdit[1].x = (float) (m_ptEdit[0].x + rectEdit.width() / 2);
        m_ptEdit[1].y = m_ptEdit[0].y;

        // RT
        m_ptEdit[2].x = m_ptEdit[0].x + rectEdit.width();
        m_ptEdit[2].y = m_ptEdit[0].y;

        // LC
        m_ptEdit[3].x = m_ptEdit[0].x;
        m_ptEdit[3].y = (float) (m_ptEdit[0].y + rectEdit.height() / 2);

        // RC
        m_ptEdit[4].x = m_ptEdit[0].x + rectEdit.width();
        m_ptEdit[4].y = (float) (m_ptEdit[0].y + rectEdit.height() / 2);

        // LB
        m_ptEdit[5].x = m_ptEdit[0].x;
        m_ptEdit[5].y = m_ptEdit[0].y + rectEdit.height();

        // BC
        m_ptEdit[6].x = (float) (m_ptEdit[0].x + rectEdit.width() / 2);
        m_ptEdit[6].y = m_ptEdit[0].y + rectEdit.height();

        // RB
        m_ptEdit[7].x = m_ptEdit[0].x + rectEdit.width();
        m_ptEdit[7].y = m_ptEdit[0].y + rectEdit.height();

        // 기준점( Rotate Point)
        m_ptEdit[8].x = (float) (m_ptEdit[0].x + rectEdit.width() / 2);
        // m_ptEdit[1].y was just set equal to m_ptEdit[0].y, so the comparison is false and the
        // pin is placed from the bottom edge. Example: edit rect (0,0,100,50) puts the pin at
        // (50,80).
        m_ptEdit[8].y = (float) ((m_ptEdit[0].y > m_ptEdit[1].y ? m_ptEdit[0].y : m_ptEdit[6].y)) + SELECT_ROTATE_POINT;
    }

    /**
     * Stroke에서 MinMax 좌표를 뽑아낸다.
     */
    public void setMinMaxPt() {
        // Corner modes use the unrotated corners; every other mode scans the samples.
        if (isShapeFigure()) // 사각형이라면
            SetPtArrMinMaxPt();
        else
            // free 계열이라면 2점을 뽑아낸다.
            SetStrokeMinMaxPt();
    }

    public void SetStrokeMinMaxPt() {
        // Sentinel start values: with an empty stroke the result is start (999999, 999999) and end
        // (-999999, -999999), an inverted extent.
        float MinX = 999999;
        float MaxX = -999999;
        float MinY = 999999;
        float MaxY = -999999;

        // 데이터를 전체 스캔하여 전체 스트로크를 기준으로 MinMax를 잡는다.
        for (PNFStrokePoint pp : m_Stroke) {
            if (MinX > pp.pt.x)
                MinX = pp.pt.x;
            if (MaxX < pp.pt.x)
                MaxX = pp.pt.x;
            if (MinY > pp.pt.y)
                MinY = pp.pt.y;
            if (MaxY < pp.pt.y)
                MaxY = pp.pt.y;
        }

        m_ptStart.x = MinX;
        m_ptStart.y = MinY;
        m_ptEnd.x = MaxX;
        m_ptEnd.y = MaxY;
    }

    /**
     * PPTArr에서 Pt를 기준으로한 MinMax좌표를 뽑아낸다.(회전된 상태를 기준으로 MinMax정리)
     */
    public void SetPtArrMinMaxPtRotate() {
        // Rotates temporary copies of the corners by m_dFigAngle about the midpoint of slots 0 and
        // 2, then takes their extent, leaving m_ptArr unchanged. Mode 4 uses only its first two
        // points.
        PointF figureCenter = GetPtArrCenterPoint();
        PointF[] tempPoint;
        float MinX = 999999;
        float MaxX = -999999;
        float MinY = 999999;
        float MaxY = -999999;
        PointF pt;

        // 기존 ARR값 회전
        if (m_nMode == 4) {
            tempPoint = new PointF[2];
            for (int i = 0; i < tempPoint.length; i++)
                tempPoint[i] = BizCom.BizRotatePoint(m_ptArr[i], figureCenter, m_dFigAngle);
        } else {
            tempPoint = new PointF[4];
            for (int i = 0; i < tempPoint.length; i++)
                tempPoint[i] = BizCom.BizRotatePoint(m_ptArr[i], figureCenter, m_dFigAngle);
        }

        // 전체 스캔
        for (int i = 0; i < tempPoint.length; i++) {
            pt = tempPoint[i];
            // A rotated point that lands exactly on (0,0) is left out of the extent.
            if (pt.x != 0.0f || pt.y != 0.0f) {
                if (MinX > pt.x)
                    MinX = pt.x;
                if (MaxX < pt.x)
                    MaxX = pt.x;
                if (MinY > pt.y)
                    MinY = pt.y;
                if (MaxY < pt.y)
                    MaxY = pt.y;
            }
        }

        m_ptStart.x = MinX;
        m_ptStart.y = MinY;
        m_ptEnd.x = MaxX;
        m_ptEnd.y = MaxY;
    }

    /**
     * 데이터 Pt중 최소/최대값을 반환한다.
     */
    public void SetPtArrMinMaxPt() {
        // Unrotated extent of the corners. Mode 4 looks only at its two endpoints, and every mode
        // skips points at (0,0). Example: endpoints (40,10) and (5,30) give start (5,10) and end
        // (40,30).
        float MinX = 999999;
        float MaxX = -999999;
        float MinY = 999999;
        float MaxY = -999999;
        PointF pt;

        if (m_nMode == 4) {
            for (int i = 0; i < 2; i++) {
                pt = m_ptArr[i];
                if (pt.x != 0.0f || pt.y != 0.0f) {
                    if (MinX > pt.x)
                        MinX = pt.x;
                    if (MaxX < pt.x)
                        MaxX = pt.x;
                    if (MinY > pt.y)
                        MinY = pt.y;
                    if (MaxY < pt.y)
                        MaxY = pt.y;
                }
            }
        } else {
            for (int i = 0; i < m_ptArr.length; i++) {
                pt = m_ptArr[i];
                if (pt.x != 0.0f || pt.y != 0.0f) {
                    if (MinX > pt.x)
                        MinX = pt.x;
                    if (MaxX < pt.x)
                        MaxX = pt.x;
                    if (MinY > pt.y)
                        MinY = pt.y;
                    if (MaxY < pt.y)
                        MaxY = pt.y;
                }
            }
        }
        m_ptStart.x = MinX;
        m_ptStart.y = MinY;
        m_ptEnd.x = MaxX;
        m_ptEnd.y = MaxY;
    }

    /**
     * True exactly for modes 1 through 7.
     */
    public boolean isThickFigure() {
        boolean isRtn = false;
        if (m_nMode == 1 || m_nMode == 3 || m_nMode == 2 || m_nMode == 6
                || m_nMode == 4 || m_nMode == 5 || m_nMode == 7)
            isRtn = true;
        return isRtn;
    }

    /**
     * True for the same corner modes that MakeFigure and MoveFigure route through m_ptArr.
     */
    public boolean isShapeFigure() {
        boolean isRtn = false;
        if (m_nMode == 4 || m_nMode == 7 || m_nMode == 6 || m_nMode == 5 || m_nMode == 18
                || m_nMode == 22 || m_nMode == 9)
            isRtn = true;
        return isRtn;
    }

    /**
     * Only mode 4 stores a two-point line in the corner array.
     */
    public boolean isShapeLineFigure() {
        boolean isRtn = false;
        if (m_nMode == 4)
            isRtn = true;
        return isRtn;
    }

    /**
     * 적합하지 않은 데이터를 체크(Stroke가 너무 적거나, 도형의 크기가 0인경우)
     */
    public boolean IsRemoveCheck() {
        // Modes 1 and 2 need at least two samples and mode 3 at least three, since DrawLastStroke
        // draws mode 3 only from index 2. A mode-4 line is kept unless both width and height are
        // zero, so a horizontal or vertical line survives; boxed modes are dropped when either
        // side is zero. Other modes return false.
        boolean isRtn = false;
        if (m_nMode == 1 || m_nMode == 2) {
            if (m_Stroke.size() <= 1)
                isRtn = true;
        } else if (m_nMode == 3) {
            if (m_Stroke.size() <= 2)
                isRtn = true;
        } else if (m_nMode == 4) {
            if (GetWidth() == 0 && GetHeight() == 0)
                isRtn = true;
        } else if (m_nMode == 7 || m_nMode == 6 || m_nMode == 5 || m_nMode == 18
                || m_nMode == 22 || m_nMode == 9) {
            if (GetWidth() == 0 || GetHeight() == 0)
                isRtn = true;
        }
        return isRtn;
    }

    public boolean IsFailureImageRemoveCheck() {
        boolean isRtn = false;
        // Only modes 18 and 22 consult isFailureImage; for any other mode the flag is ignored
        // here.
        if ((m_nMode == 18 || m_nMode == 22) && isFailureImage) {
            isRtn = true;
        }
        return isRtn;
    }

    /**
     * 데이터의 회전 플래그를 반환한다.
     */
    boolean IsRotated() {
        // Exact comparison: any nonzero angle, however small, switches the hit tests to their
        // rotating branches.
        boolean IsRtn = false;
        if (m_dFigAngle != 0)
            IsRtn = true;
        return IsRtn;
    }

    /**
     * 데이터의 이동/크기변경 플래그를 반환한다.
     */
    boolean IsTranslated() {
        // Exact comparison per axis; any difference turns on the scaled branches of the hit tests,
        // MoveFigure and the point transforms.
        boolean IsRtn = false;
        if (m_WorkAreaCur != null)
            if (m_WorkAreaCur.x != m_WorkAreaOrg.x || m_WorkAreaCur.y != m_WorkAreaOrg.y)
                IsRtn = true;
        return IsRtn;
    }

    /**
     * 도형이 선택영역 안에 들어왔는지 확인한다.
     */
    public boolean IsIntersectActiveRegion(RectF srcRt) {
        // Without scaling, the normalized m_Rect is tested against srcRt. With scaling, a rect is
        // rebuilt from m_ptStart/m_ptEnd mapped by Cur/Org, so the thickness margin and minimum
        // size from SetRectFromPt are not part of that test. No rotation is applied here; for
        // corner modes, after MakeFigure, both m_Rect and the start/end pair already come from the
        // rotated corners.
        boolean IsRetn = false;
        PointF desptStart;
        PointF desptEnd;
        RectF refRt;
        RectF rt;

        if (!IsTranslated()) {
            rt = Define.CGRectStandardize(m_Rect);
            IsRetn = BizCom.BizIntersect(rt, srcRt);
        } else {
            float xRate;
            float yRate;
            xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
            yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;
            desptStart = BizCom.BizScaleTraCGPoint(m_ptStart, xRate, yRate);
            desptEnd = BizCom.BizScaleTraCGPoint(m_ptEnd, xRate, yRate);
            refRt = BizCom.BizGetRectFromPt(desptStart, desptEnd);
            rt = Define.CGRectStandardize(refRt);
            IsRetn = BizCom.BizIntersect(rt, srcRt);
        }

        return IsRetn;
    }

    /**
     * 도형이 선택영역에 들어왔는지 확인한다.
     */
    public boolean IsInsideActiveRegion(PointF pt) {
        boolean IsRetn = false;

        // Picks the transform by state: start, end and corners are rotated by m_dFigAngle about
        // GetCenterPoint when rotated, then scaled by Cur/Org when the work area differs, and the
        // result goes to the four-argument test. IsInsideEditPoint and GetTransStrokePoint use the
        // same order.
        if (!IsRotated()) {
            // 회전한 상태가 아닐때
            if (!IsTranslated()) {
                // 회전, 크기변경 다 없을때
                IsRetn = IsInsideActiveRegion(pt, m_ptStart, m_ptEnd, m_ptArr);
            } else {
                // 회전이 없지만 크기변경은 있을때
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;
                PointF desptStart;
                PointF desptEnd;
                PointF[] pts = new PointF[4];
                pts[0] = new PointF();
                pts[1] = new PointF();
                pts[2] = new PointF();
                pts[3] = new PointF();
                for (int i = 0; i < 4; i++)
                    pts[i] = BizCom.BizScaleTraCGPoint(m_ptArr[i], xRate, yRate);
                desptStart = BizCom.BizScaleTraCGPoint(m_ptStart, xRate, yRate);
                desptEnd = BizCom.BizScaleTraCGPoint(m_ptEnd, xRate, yRate);
                IsRetn = IsInsideActiveRegion(pt, desptStart, desptEnd, pts);
            }
        } else {
            // 회전한 상태일때
            PointF ptCenter;
            PointF[] pts = new PointF[4];
            pts[0] = new PointF();
            pts[1] = new PointF();
            pts[2] = new PointF();
            pts[3] = new PointF();

            PointF desptStart;
            PointF desptEnd;
            ptCenter = GetCenterPoint();

            for (int i = 0; i < 4; i++)
                pts[i] = BizCom.BizRotatePoint(m_ptArr[i], ptCenter, m_dFigAngle);
            desptStart = BizCom.BizRotatePoint(m_ptStart, ptCenter, m_dFigAngle);
            desptEnd = BizCom.BizRotatePoint(m_ptEnd, ptCenter, m_dFigAngle);

            if (!IsTranslated()) {
                // 회전만 되어 있을때
                IsRetn = IsInsideActiveRegion(pt, desptStart, desptEnd, pts);
            } else {
                // 회전/크기변경 둘다 있을때
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;
                PointF[] pts2 = new PointF[4];
                pts2[0] = new PointF();
                pts2[1] = new PointF();
                pts2[2] = new PointF();
                pts2[3] = new PointF();

                for (int i = 0; i < 4; i++)
                    pts2[i] = BizCom.BizScaleTraCGPoint(pts[i], xRate, yRate);

                // Scaling is applied to the already-rotated points, so rotation happens in stored
                // coordinates around the unscaled center.
                desptStart = BizCom.BizScaleTraCGPoint(desptStart, xRate, yRate);
                desptEnd = BizCom.BizScaleTraCGPoint(desptEnd, xRate, yRate);
                IsRetn = IsInsideActiveRegion(pt, desptStart, desptEnd, pts2);
            }
        }
        return IsRetn;
    }

    /**
     * 사각형 및 선의 영역에 pt가 들어왔는지 확인한다.
     */
    boolean IsInsideActiveRegion(PointF pt, PointF ptStart, PointF ptEnd, PointF[] ptRegion) {
        boolean IsRetn = false;
        switch (m_nMode) {
            case 4:
                float a, b, c;// 직선의 방정식
                float dist; // 직선과 점의 거리

                // The point must lie within 10 of the endpoints' bounding box and within 10 of the
                // infinite line a*x + b*y + c = 0. Example: line (0,0) to (100,0) and point (50,5)
                // give |-500|/100 = 5, which counts as a hit.
                if (pt.x >= Math.min(ptStart.x, ptEnd.x) - 10 && pt.x <= Math.max(ptEnd.x, ptStart.x) + 10 && pt.y >= Math.min(ptStart.y, ptEnd.y) - 10 && pt.y <= Math.max(ptEnd.y, ptStart.y) + 10) {
                    a = ptEnd.y - ptStart.y; // y2-y1;
                    b = ptStart.x - ptEnd.x; // x1-x2;
                    c = ptStart.y * ptEnd.x - ptStart.x * ptEnd.y;// y1*x2 - x1*y2;

                    // 직선과 점의 거리
                    dist = (float) (Math.abs(pt.x * a + pt.y * b + c) / Math.sqrt(a * a + b * b));

                    if (dist < 10) // 거리가 10 미만일때.
                        IsRetn = true;
                }

                break;
            // Every non-line mode, stroke modes included, is tested against the polygon ptRegion;
            // mode 7 passes a vertex count of 3 and the others pass 4.
            default:
                // 포인트가 다각형 안에 있는지 확인한다.
                IsRetn = BizCom.BizIsRegion(pt, ptRegion, m_nMode == 7 ? 3 : 4);
                break;
        }

        return IsRetn;
    }

    /**
     * 좌표가 사각형의 선 및 꼭짓점 중 moveMode에 해당하는 위치에 있는지 좌표값과 비교하여 값을 반환한다.
     *
     * @param pt      좌표
     * @param ptEdits 편집 핀 좌표
     * @return 선택한 지점의 moveMode, 해당 없으면 0
     */
    int IsInsideEditPoint(PointF pt, PointF[] ptEdits) {
        // Mode 12 has no handles. Handles are tried in slot order and the first hit wins, so on a
        // small figure whose hit boxes overlap, the lower slot takes priority.
        RectF rt = new RectF();

        if (m_nMode == 12)
            return 0;
        for (int i = 0; i < 9; i++) {
            rt = BizCom.BizGetRectFromPtWithR(ptEdits[i], SELECT_EDIT_R);
            if (BizCom.BizContains(rt, pt)) {
                // The codes match the resize cases of MoveStroke, MovePtArr and MoveRect: corner
                // handles return a combined code, side handles a single-axis one, and slot 8
                // returns 59. When m_Rect.height() is not positive, the vertical part is swapped;
                // for example, slot 7 gives 55 (53 then 51) normally and 56 (53 then 52)
                // otherwise.
                switch (i) {
                    case 0:
                        return (m_Rect.height() > 0.0f ? 57 : 58);
                    case 1:
                        return (m_Rect.height() > 0.0f ? 52 : 51);
                    case 2:
                        return (m_Rect.height() > 0.0f ? 56 : 55);
                    case 3:
                        return 54;
                    case 4:
                        return 53;
                    case 5:
                        return (m_Rect.height() > 0.0f ? 58 : 57);
                    case 6:
                        return (m_Rect.height() > 0.0f ? 51 : 52);
                    case 7:
                        return (m_Rect.height() > 0.0f ? 55 : 56);
                    case 8:
                        // 회전 핀
                        return 59;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    /**
     * 좌표가 사각형의 선 및 꼭짓점 중 moveMode에 해당하는 위치에 있는지 좌표값을 받아 값을 반환한다.
     */
    public int IsInsideEditPoint(PointF pt) {

        int i = 0;

        // Handles are transformed exactly like the hit area in IsInsideActiveRegion (rotate about
        // GetCenterPoint, then scale by Cur/Org) before testing.
        if (!IsRotated()) {
            // 회전이 되어있지 않다면
            if (!IsTranslated())
                // 크기변경도 되어있지 않으면.
                i = IsInsideEditPoint(pt, m_ptEdit);
            else {
                // 크기변경이 되어있으면
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;
                PointF[] pts = new PointF[9];
                for (int j = 0; j < 9; j++)
                    pts[j] = BizCom.BizScaleTraCGPoint(m_ptEdit[j], xRate, yRate);

                i = IsInsideEditPoint(pt, pts);
            }
        } else {
            // 회전되어있으면.
            PointF ptCenter;
            PointF[] pts = new PointF[9];
            ptCenter = GetCenterPoint();

            for (int j = 0; j < 9; j++)
                pts[j] = BizCom.BizRotatePoint(m_ptEdit[j], ptCenter, m_dFigAngle);

            if (!IsTranslated()) {
                // 회전만 되어 있다면
                i = IsInsideEditPoint(pt, pts);
            } else {
                // 회전과 크기변경이 모두 되어 있다면
                float xRate = m_WorkAreaCur.x / m_WorkAreaOrg.x;
                float yRate = m_WorkAreaCur.y / m_WorkAreaOrg.y;
                PointF[] pts2 = new PointF[9];
                for (int j = 0; j < 9; j++)
                    pts2[j] = BizCom.BizScaleTraCGPoint(pts[j], xRate, yRate);

                i = IsInsideEditPoint(pt, pts2);
            }
        }
        return i;
    }

    /**
     * 해당 캔버스의 선 모양에 따른 기본값을 설정한다.
     */
    void SetContextFigDefault(Canvas ctx) {
        float[] dash;
        switch (m_nLineShape) {
            case 1:
                dash = new float[2];
                for (int i = 0; i < dash.length; i++)
                    dash[i] = BizCom.g_DASH_DASH[i] * BizCom.gLineThickArr[m_nThick] * 0.7f;
                break;
            case 2:
                dash = new float[2];
                for (int i = 0; i < dash.length; i++)
                    dash[i] = BizCom.g_DASH_DOT[i] * BizCom.gLineThickArr[m_nThick] * 0.7f;
                break;
            case 3:
                dash = new float[4];
                for (int i = 0; i < dash.length; i++)
                    dash[i] = BizCom.g_DASH_DASHDOT[i] * BizCom.gLineThickArr[m_nThick] * 0.7f;
                break;
            default:
                break;
        }

    }

    /**
     * 캔버스에서 도형을 그린다.
     */
    public void Draw(Canvas ctx) {
        Draw(ctx, 1.0f);
    }

    public void DiDraw(Canvas ctx) {
        Draw(ctx, 1.0f);
    }

    /**
     * 설정값을 적용한 뒤 도형을 그린다.
     */
    public void Draw(Canvas ctx, float scale) {
        // Order matters: DrawOnly uses figurePaint and outLinePaint as SetDrawConfig leaves them,
        // and for mode 2 SetDrawConfig resets HPenPath before DrawOnly accumulates into it.
        SetDrawConfig(scale);
        DrawOnly(ctx, scale);
    }

    public void SetDrawConfig() {
        SetDrawConfig(1.0f);
    }

    /**
     * Stroke widths are table value * scale / (Cur.x / Org.x). Example: table value 6, scale 2,
     * Cur.x 500 and Org.x 1000 give a ratio of 0.5 and a width of 24. A ratio of exactly 0 is
     * replaced by 1.
     */
    public void SetDrawConfig(float scale) {
        float ratioX = m_WorkAreaCur.x / m_WorkAreaOrg.x;
        if (ratioX == 0)
            ratioX = 1.0f;
        switch (m_nMode) {
            case 1:
            case 2:
            case 3:
                // An out-of-range thickness index is reset to 0 on the figure itself, so the
                // change persists and is carried by CopyTo.
                if (m_nThick >= BizCom.gLineThickArr.length)
                    m_nThick = 0;
                outLinePaint.reset();
                figurePaint.reset();
                figurePaint.setStrokeWidth(BizCom.gLineThickArr[m_nThick] * scale * (1 / ratioX));
                figurePaint.setStyle(Style.STROKE);
                figurePaint.setStrokeCap(Cap.ROUND);
                figurePaint.setStrokeJoin(Join.ROUND);
                figurePaint.setDither(true);
                figurePaint.setColor(m_Color);
                figurePaint.setAntiAlias(true);
                // Alpha is m_AlphaVal in 0..1 scaled to 0..255 and truncated, so 0.5 gives 127.
                // HPenPath is cleared so each redraw starts a fresh accumulated path.
                if (m_nMode == 2) {
                    figurePaint.setAlpha((int) (m_AlphaVal * 255));
                    HPenPath.reset();
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                outLinePaint.reset();
                figurePaint.reset();
                // With fill on, mode 4 still only strokes, mode 6 fills and strokes, and modes 5
                // and 7 fill only.
                if (m_bFilled) {
                    if (m_nMode == 4)
                        figurePaint.setStyle(Style.STROKE);
                    else if (m_nMode == 6)
                        figurePaint.setStyle(Style.FILL_AND_STROKE);
                    else
                        figurePaint.setStyle(Style.FILL);
                } else
                    figurePaint.setStyle(Style.STROKE);

                // Opaque filled mode-6 figures use a miter join, which gives square corners;
                // everything else uses round joins.
                if (m_nMode == 6 && m_bFilled && m_AlphaVal == 1.0f)
                    figurePaint.setStrokeJoin(Join.MITER);
                else
                    figurePaint.setStrokeJoin(Join.ROUND);

                figurePaint.setStrokeCap(Cap.ROUND);
                figurePaint.setDither(true);
                figurePaint.setStrokeMiter(10);
                figurePaint.setAntiAlias(true);
                figurePaint.setColor(m_Color);

                // For a translucent filled mode-6 figure, outline and fill are split: outLinePaint
                // strokes with m_Color as given, and figurePaint's alpha is replaced by
                // m_AlphaVal. DrawOnly draws the outline first and the fill over it.
                if (m_nMode == 6 && m_bFilled && m_AlphaVal < 1.0f) {
                    outLinePaint.setStyle(Style.STROKE);
                    outLinePaint.setStrokeJoin(Join.ROUND);
                    outLinePaint.setStrokeCap(Cap.ROUND);
                    outLinePaint.setDither(true);
                    outLinePaint.setStrokeMiter(10);
                    outLinePaint.setAntiAlias(true);
                    outLinePaint.setColor(m_Color);
                    outLinePaint.setStrokeWidth(BizCom.gLineThickArr[m_nThick] * scale * (1 / ratioX));
                    figurePaint.setAlpha((int) (m_AlphaVal * 255));
                }
                figurePaint.setStrokeWidth(BizCom.gLineThickArr[m_nThick] * scale * (1 / ratioX));
                break;
            case 12:
                switch (m_nSubMode) {
                    // Submode 41 strokes in fixed opaque green using the pen width table; the
                    // listed eraser submodes use gEraserThickArr and BizCom.gTransColor. Any other
                    // submode leaves both paints as the previous call set them.
                    case 41:
                        if (m_nThick >= BizCom.gLineThickArr.length)
                            m_nThick = 0;
                        outLinePaint.reset();
                        figurePaint.reset();
                        figurePaint.setStyle(Style.STROKE);
                        figurePaint.setStrokeCap(Cap.ROUND);
                        figurePaint.setStrokeJoin(Join.ROUND);
                        figurePaint.setDither(true);
                        figurePaint.setColor(0xFF00FF00);
                        figurePaint.setAntiAlias(true);
                        figurePaint.setStrokeWidth(BizCom.gLineThickArr[m_nThick] * scale * (1 / ratioX));
                        break;
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 71:
                    case 72:
                    case 73:
                        if (m_nThick >= BizCom.gEraserThickArr.length)
                            m_nThick = 0;
                        outLinePaint.reset();
                        figurePaint.reset();
                        figurePaint.setStyle(Style.STROKE);
                        figurePaint.setStrokeCap(Cap.ROUND);
                        figurePaint.setStrokeJoin(Join.ROUND);
                        figurePaint.setDither(true);
                        figurePaint.setColor(BizCom.gTransColor);
                        figurePaint.setAntiAlias(true);
                        figurePaint.setStrokeWidth(BizCom.gEraserThickArr[m_nThick] * scale * (1 / ratioX));
                        break;
                    default:
                        break;
                }
                break;
            // Remaining modes, including the image modes, get plain reset paints; DrawOnly draws
            // bitmaps with a null paint anyway.
            default:
                outLinePaint.reset();
                figurePaint.reset();
                break;
        }
    }

    /**
     * (미리 설정해 놓은 값으로) 캔버스에서 도형을 그린다.
     */
    public void DrawOnly(Canvas ctx) {
        DrawOnly(ctx, 1.0f);
    }

    /**
     * Draws from the current geometry with whatever paint SetDrawConfig prepared. Corner modes
     * read m_ptArr, so MakeFigure or the shape setters must have filled it.
     */
    public void DrawOnly(Canvas ctx, float scale) {

        int i, cnt;
        PNFStrokePoint ps = null;
        Path tPath = null;
        PointF[] arrowPt = null;
        float r = 0.0f;
        float ARROW_LEN;
        PointF tPt = null;
        PointF leftPt = null;
        PointF rightPt = null;
        PointF leftTopPt;
        PointF rightBottomPt;
        RectF drawRect;

        switch (m_nMode) {
            case 1: // 일반펜
            case 2: // 하이라이트펜
                // Two identical samples draw a single point at the center of m_Rect, which
                // MakeFigure sets from the samples.
                if (m_Stroke.size() == 2 && m_Stroke.get(0).pt.x == m_Stroke.get(1).pt.x && m_Stroke.get(0).pt.y == m_Stroke.get(1).pt.y)
                    ctx.drawPoint(m_Rect.centerX(), m_Rect.centerY(), figurePaint);
                else {
                    // Each index from 1 on draws one smoothed quadratic piece through
                    // DrawLastStroke, which also moves PathLastPoint; the highlighter passes a
                    // null canvas, so its pieces only collect in HPenPath. tPath receives just its
                    // start point and the final tail.
                    tPath = new Path();
                    cnt = m_Stroke.size();
                    for (i = 0; i < cnt; i++) {
                        ps = m_Stroke.get(i);
                        if (i == 0) {
                            tPath.moveTo(ps.pt.x, ps.pt.y);
                            if (m_nMode == 2)
                                HPenPath.set(tPath);
                        } else {
                            if (m_nMode == 2)
                                DrawLastStroke(null, i, scale);// 하이라이트는 경로만 누적
                            else
                                DrawLastStroke(ctx, i, scale);
                        }

                        // With a single sample nothing is drawn at all.
                        if (cnt <= 1)
                            continue;
                        // The smoothed pieces end between samples, so a straight line from
                        // PathLastPoint to the final sample finishes the stroke. The highlighter
                        // then draws its whole accumulated path once.
                        if (i == cnt - 1) {
                            // 마지막 구간을 이어서 그린다.
                            if (m_nMode == 2) {
                                HPenPath.moveTo(PathLastPoint.x, PathLastPoint.y);
                                HPenPath.lineTo(ps.pt.x, ps.pt.y);
                                ctx.drawPath(HPenPath, figurePaint);
                            } else {
                                tPath.moveTo(PathLastPoint.x, PathLastPoint.y);
                                tPath.lineTo(ps.pt.x, ps.pt.y);
                                ctx.drawPath(tPath, figurePaint);
                            }
                        }

                    }
                }
                break;
            case 3:
                // Mode 3 draws through DrawLastStroke for each index, which produces output only
                // from index 2. With fewer than two samples only a moveTo is added, so nothing
                // visible is drawn.
                tPath = new Path();
                cnt = m_Stroke.size();
                if (cnt < 2) {
                    for (i = 0; i < cnt; i++) {
                        ps = m_Stroke.get(i);
                        if (i == 0)
                            tPath.moveTo(ps.pt.x, ps.pt.y);
                        else {
                            tPath.lineTo(ps.pt.x, ps.pt.y);
                            tPath.moveTo(ps.pt.x, ps.pt.y);
                        }
                    }
                    ctx.drawPath(tPath, figurePaint);
                } else {
                    for (i = 0; i < cnt; i++)
                        DrawLastStroke(ctx, i, scale);
                }
                break;
            case 12:
                switch (m_nSubMode) {
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 71:
                    case 72:
                    case 73:
                        // These submodes draw straight segments. Each lineTo is followed by a
                        // moveTo, so every segment is its own subpath and the round caps join
                        // them.
                        tPath = new Path();
                        cnt = m_Stroke.size();
                        for (i = 0; i < cnt; i++) {
                            ps = m_Stroke.get(i);
                            if (i == 0)
                                tPath.moveTo(ps.pt.x, ps.pt.y);
                            else {
                                tPath.lineTo(ps.pt.x, ps.pt.y);
                                tPath.moveTo(ps.pt.x, ps.pt.y);
                            }
                        }
                        ctx.drawPath(tPath, figurePaint);
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                // 사각형을 그려준다.
                leftTopPt = new PointF(Math.min(m_ptArr[0].x, m_ptArr[2].x), Math.min(m_ptArr[0].y, m_ptArr[2].y));
                rightBottomPt = new PointF(Math.max(m_ptArr[0].x, m_ptArr[2].x), Math.max(m_ptArr[0].y, m_ptArr[2].y));
                drawRect = new RectF(leftTopPt.x, leftTopPt.y, rightBottomPt.x, rightBottomPt.y);

                // save/restore confines the rotation, given in degrees about the rect center, to
                // this figure.
                ctx.save();
                if (m_dFigAngle != 0.0f)
                    ctx.rotate((float) Math.toDegrees(m_dFigAngle), drawRect.centerX(), drawRect.centerY());
                if (m_bFilled && m_AlphaVal < 1f)
                    ctx.drawRect(drawRect, outLinePaint);
                ctx.drawRect(drawRect, figurePaint);
                ctx.restore();
                break;
            case 5:
                // 원을 그려준다.
                leftTopPt = new PointF(Math.min(m_ptArr[0].x, m_ptArr[2].x), Math.min(m_ptArr[0].y, m_ptArr[2].y));
                rightBottomPt = new PointF(Math.max(m_ptArr[0].x, m_ptArr[2].x), Math.max(m_ptArr[0].y, m_ptArr[2].y));
                drawRect = new RectF(leftTopPt.x, leftTopPt.y, rightBottomPt.x, rightBottomPt.y);

                ctx.save();
                if (m_dFigAngle != 0.0f)
                    ctx.rotate((float) Math.toDegrees(m_dFigAngle), drawRect.centerX(), drawRect.centerY());
                // A full 360-degree sweep with useCenter true covers the whole oval inside
                // drawRect.
                ctx.drawArc(drawRect, 0, 360, true, figurePaint);
                ctx.restore();
                break;
            case 4:
                // Endpoints are reordered so leftPt has the smaller x. The submode then decides
                // which end gets a head: 33 none, 34 the left end, 35 the right end, 36 both.
                if (m_ptArr[0].x < m_ptArr[1].x) {
                    leftPt = new PointF(m_ptArr[0].x, m_ptArr[0].y);
                    rightPt = new PointF(m_ptArr[1].x, m_ptArr[1].y);
                } else {
                    leftPt = new PointF(m_ptArr[1].x, m_ptArr[1].y);
                    rightPt = new PointF(m_ptArr[0].x, m_ptArr[0].y);
                }
                switch (m_nSubMode) {
                    case 33:
                        arrowPt = new PointF[2];
                        arrowPt[0] = new PointF(leftPt.x, leftPt.y);
                        arrowPt[1] = new PointF(rightPt.x, rightPt.y);
                        break;
                    case 34:
                        arrowPt = new PointF[5];
                        tPt = new PointF();
                        // tPt is the point ARROW_LEN along the line from leftPt with slope r: dx =
                        // ARROW_LEN / sqrt(r*r + 1) and dy = dx * r. Example: leftPt (0,0) and
                        // rightPt (200,0) give ARROW_LEN 24; if r is 0, tPt is (24,0), and the
                        // wings are tPt turned by +30 and -30 degrees about leftPt. The path runs
                        // wing, tip, wing, tip, far end.
                        ARROW_LEN = GetArrowLen(leftPt, rightPt);
                        r = BizCom.BizGetSlopeBetPt(leftPt, rightPt);
                        tPt.x = (float) (leftPt.x + ARROW_LEN / Math.sqrt(r * r + 1));
                        tPt.y = (tPt.x - leftPt.x) * r + leftPt.y;
                        arrowPt[0] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(arrowAngle));
                        arrowPt[1] = new PointF(leftPt.x, leftPt.y);
                        arrowPt[2] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(-arrowAngle));
                        arrowPt[3] = new PointF(leftPt.x, leftPt.y);
                        arrowPt[4] = new PointF(rightPt.x, rightPt.y);
                        break;
                    case 35:
                        arrowPt = new PointF[5];
                        tPt = new PointF();
                        ARROW_LEN = GetArrowLen(leftPt, rightPt);
                        r = BizCom.BizGetSlopeBetPt(leftPt, rightPt);
                        // Same construction measured back from rightPt; the shaft comes first and
                        // the head is drawn last.
                        tPt.x = (float) (rightPt.x - ARROW_LEN / Math.sqrt(r * r + 1));
                        tPt.y = (tPt.x - rightPt.x) * r + rightPt.y;
                        arrowPt[0] = new PointF(leftPt.x, leftPt.y);
                        arrowPt[1] = new PointF(rightPt.x, rightPt.y);
                        arrowPt[2] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(arrowAngle));
                        arrowPt[3] = new PointF(rightPt.x, rightPt.y);
                        arrowPt[4] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(-arrowAngle));
                        break;
                    case 36:
                        arrowPt = new PointF[8];
                        tPt = new PointF();
                        ARROW_LEN = GetArrowLen(leftPt, rightPt);
                        r = BizCom.BizGetSlopeBetPt(leftPt, rightPt);
                        tPt.x = (float) (leftPt.x + ARROW_LEN / Math.sqrt(r * r + 1));
                        tPt.y = (tPt.x - leftPt.x) * r + leftPt.y;
                        arrowPt[0] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(arrowAngle));
                        arrowPt[1] = new PointF(leftPt.x, leftPt.y);
                        arrowPt[2] = BizCom.BizRotatePoint(tPt, leftPt, BizCom.BizDegreeToRadian(-arrowAngle));
                        arrowPt[3] = new PointF(leftPt.x, leftPt.y);
                        arrowPt[4] = new PointF(rightPt.x, rightPt.y);
                        // tPt is reused for the right-end head after the left wings have been
                        // computed from it.
                        tPt.x = (float) (rightPt.x - ARROW_LEN / Math.sqrt(r * r + 1));
                        tPt.y = (tPt.x - rightPt.x) * r + rightPt.y;
                        arrowPt[5] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(arrowAngle));
                        arrowPt[6] = new PointF(rightPt.x, rightPt.y);
                        arrowPt[7] = BizCom.BizRotatePoint(tPt, rightPt, BizCom.BizDegreeToRadian(-arrowAngle));
                        break;
                    default:
                        break;
                }
                // One open path through arrowPt, in array order, is stroked with figurePaint.
                tPath = new Path();
                tPath.moveTo(arrowPt[0].x, arrowPt[0].y);
                for (i = 1; i < arrowPt.length; i++)
                    tPath.lineTo(arrowPt[i].x, arrowPt[i].y);
                ctx.drawPath(tPath, figurePaint);
                break;
            case 9:
            case 18:
            case 22:
                // Nothing is drawn for an image mode without a bitmap, for example after dealloc.
                // The full bitmap is scaled into the normalized corner rect and rotated about its
                // center.
                if (m_Image != null) {

                    // Rect를 다시 잡아준다.
                    leftTopPt = new PointF(Math.min(m_ptArr[0].x, m_ptArr[2].x), Math.min(m_ptArr[0].y, m_ptArr[2].y));
                    rightBottomPt = new PointF(Math.max(m_ptArr[0].x, m_ptArr[2].x), Math.max(m_ptArr[0].y, m_ptArr[2].y));
                    drawRect = new RectF(leftTopPt.x, leftTopPt.y, rightBottomPt.x, rightBottomPt.y);

                    ctx.save();
                    if (m_dFigAngle != 0.0f)
                        ctx.rotate((float) Math.toDegrees(m_dFigAngle), drawRect.centerX(), drawRect.centerY());
                    ctx.drawBitmap(m_Image, new Rect(0, 0, m_Image.getWidth(), m_Image.getHeight()), drawRect, null);
                    ctx.restore();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps dist linearly onto a width factor between minT and maxT, clamped below minD and above
     * maxD, then multiplies by nThick; base widths above 3 use the lower range 0.01 to 1.0.
     * Example: nThick 2 and dist 375 give a factor of 0.95 and a width of 1.9; dist 30 gives 0.1
     * and a width of 0.2.
     */
    float GetBrushThick(float dist, float nThick) {
        float minT = 0.1f, maxT = 1.8f, minD = 50, maxD = 700;// 굵기조건
        float ret;
        if (nThick > 3.0f) {
            minT = 0.01f;
            maxT = 1.0f;
        }

        if (dist < minD)
            ret = minT;
        else if (dist > maxD)
            ret = maxT;
        else {
            float r = ((maxT - minT) / (maxD - minD));
            ret = r * dist + minT - r * minD;
        }
        return nThick * ret;
    }

    /**
     * -1 stands for the newest sample.
     */
    public RectF DrawLastStroke(Canvas ctx) {
        return DrawLastStroke(ctx, -1);
    }

    public RectF DrawLastStroke(Canvas ctx, int nLastIdx) {
        return DrawLastStroke(ctx, nLastIdx, 1.0f);
    }

    /**
     * Builds the stroke piece ending at sample nLastIdx, draws it when ctx is not null, and
     * returns its bounds; when nothing is built, an empty RectF comes back.
     */
    public RectF DrawLastStroke(Canvas ctx, int nLastIdx, float scale) {
        RectF rect = new RectF();

        switch (m_nMode) {
            case 1:
            case 2: {
                int c = 0;
                // c is the number of samples up to and including the target index.
                if (nLastIdx == -1)
                    c = m_Stroke.size();
                else
                    c = nLastIdx + 1;
                if (c >= 1) {
                    PointF currentPoint;
                    PointF previousPoint1 = new PointF();
                    PointF previousPoint2 = new PointF();

                    PNFStrokePoint ps;
                    // One sample collapses all three points into it; two samples reuse the first
                    // one for both earlier points; from three on, the last three samples are used.
                    if (c == 1) {
                        ps = m_Stroke.get(0);
                        previousPoint1 = ps.pt;
                        previousPoint2 = previousPoint1;
                        currentPoint = previousPoint2;
                    } else if (c == 2) {
                        ps = m_Stroke.get(0);
                        previousPoint2 = ps.pt;
                        previousPoint1 = ps.pt;
                        ps = m_Stroke.get(1);
                        currentPoint = ps.pt;
                    } else {
                        ps = m_Stroke.get(c - 3);
                        previousPoint2 = ps.pt;
                        ps = m_Stroke.get(c - 2);
                        previousPoint1 = ps.pt;
                        ps = m_Stroke.get(c - 1);
                        currentPoint = ps.pt;
                    }

                    // The piece runs from the BizMidPoint of the two earlier samples to the
                    // BizMidPoint of the newest pair, with the middle sample as the quadratic
                    // control point. The next piece calls BizMidPoint with the same two arguments
                    // in the same order, so consecutive pieces meet exactly.
                    PointF mid1 = BizCom.BizMidPoint(previousPoint1, previousPoint2);
                    PointF mid2 = BizCom.BizMidPoint(currentPoint, previousPoint1);
                    Path path = new Path();
                    path.moveTo(mid1.x, mid1.y);
                    path.quadTo(previousPoint1.x, previousPoint1.y, mid2.x, mid2.y);
                    if (m_nMode == 2)
                        HPenPath.addPath(path);

                    if (ctx != null) {
                        ctx.drawPath(path, figurePaint);
                    }

                    // DrawOnly starts its closing tail from this point.
                    PathLastPoint.set(mid2);

                    // Bounds are computed exactly and padded by 10 on each side.
                    path.computeBounds(rect, true);
                    rect.left -= 10;
                    rect.top -= 10;
                    rect.right += 10;
                    rect.bottom += 10;
                }
            }
            break;
            // This branch ignores nLastIdx and uses the last two samples of the list; a single
            // sample gives a zero-length line at that point.
            case 12: {
                switch (m_nSubMode) {
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 71:
                    case 72:
                    case 73: {

                        int c = m_Stroke.size();
                        Path path = new Path();
                        PNFStrokePoint psOld;

                        if (c == 1) {
                            PNFStrokePoint ps = m_Stroke.get(m_Stroke.size() - 1);
                            path.moveTo(ps.pt.x, ps.pt.y);
                            path.lineTo(ps.pt.x, ps.pt.y);
                        } else if (c > 1) {
                            psOld = m_Stroke.get(c - 2);
                            PNFStrokePoint ps = m_Stroke.get(m_Stroke.size() - 1);
                            path.moveTo(psOld.pt.x, psOld.pt.y);
                            path.lineTo(ps.pt.x, ps.pt.y);
                        } else
                            return rect;
                        if (ctx != null)
                            ctx.drawPath(path, figurePaint);

                        path.computeBounds(rect, true);

                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case 3: {
                if (nLastIdx == -1)
                    nLastIdx = m_Stroke.size() - 1;

                // Needs two earlier samples, so indices 0 and 1 produce nothing.
                if (nLastIdx >= 2) {

                    float thick_ = 0.0f;
                    float TSave = 0.0f;
                    float T = 0.0f;

                    PointF currentPoint;
                    PointF previoutPoint1;
                    PointF previousPoint2;
                    PointF destination;
                    PointF origin;
                    PointF control;
                    PNFStrokePoint sts;

                    // 필압에 따른 굵기
                    sts = m_Stroke.get(nLastIdx - 1);
                    thick_ = sts.press;
                    // Pressure times Define.thickMul is passed to GetBrushThick as its distance
                    // argument, so pressure takes the place of distance; TSave is the width at the
                    // previous sample and T the width at the current one.
                    TSave = GetBrushThick(Define.thickMul * thick_, BizCom.gLineThickArr[m_nThick]) * scale;

                    sts = m_Stroke.get(nLastIdx);
                    thick_ = sts.press;
                    T = GetBrushThick(Define.thickMul * thick_, BizCom.gLineThickArr[m_nThick]) * scale;
                    sts = m_Stroke.get(nLastIdx);
                    currentPoint = sts.pt;
                    sts = m_Stroke.get(nLastIdx - 1);
                    previoutPoint1 = sts.pt;
                    sts = m_Stroke.get(nLastIdx - 2);
                    previousPoint2 = sts.pt;

                    origin = BizCom.BizMidPoint(previousPoint2, previoutPoint1);
                    destination = BizCom.BizMidPoint(previoutPoint1, currentPoint);
                    control = new PointF(previoutPoint1.x, previoutPoint1.y);

                    float SX, SY;
                    int length;
                    int iterCnt = 1;
                    float t = 0.0f;
                    float deltaT = 0.0f, EX, EY, inc, r;

                    // Step count grows with the Manhattan distance between the curve ends, and for
                    // mid-length pieces also with the width change. Example: origin (0,0) and
                    // destination (8,3) give length 11 and 12 steps; a length of 3 gives 4 steps.
                    length = (int) (Math.abs(origin.x - destination.x) + Math.abs(origin.y - destination.y));

                    float deltaT2 = Math.abs(T - TSave);

                    if (length > 20)
                        iterCnt = 20;
                    else if (length > 10)
                        iterCnt = 12;
                    else if (length > 4) {
                        if (deltaT2 > 3)
                            iterCnt = 20;
                        else if (deltaT2 > 2)
                            iterCnt = 12;
                        else
                            iterCnt = 8;
                    } else if (length > 2)
                        iterCnt = 4;
                    else
                        iterCnt = 1;

                    // Width changes by deltaT per step, so step i uses TSave + i * deltaT and the
                    // last step reaches T.
                    deltaT = (float) (T - TSave) / iterCnt;

                    t = 0.0f;

                    SX = origin.x;
                    SY = origin.y;
                    inc = (float) (1. / iterCnt);

                    // Sentinels that the first step overwrites; each step then grows the rect to
                    // its segment's ends padded by 4.
                    rect.left = 999999;
                    rect.top = 999999;
                    rect.right = -999999;
                    rect.bottom = -999999;
                    float MinX;
                    float MinY;
                    float MaxX;
                    float MaxY;

                    // 2차 베지어 곡선을 굵기를 보간하며 그린다.
                    for (int i = 1; i <= iterCnt; i++) {
                        t += inc;
                        // Quadratic Bezier point at parameter t. Example: at t = 0.5 with origin
                        // (0,0), control (10,0) and destination (10,10), it is 0.25*origin +
                        // 0.5*control + 0.25*destination = (7.5, 2.5).
                        EX = (float) Math.pow(1 - t, 2) * origin.x + 2 * (1 - t) * t * control.x + t * t * destination.x;
                        EY = (float) Math.pow(1 - t, 2) * origin.y + 2 * (1 - t) * t * control.y + t * t * destination.y;

                        r = TSave + (i * deltaT);

                        // maxThick is tracked even when ctx is null, so measuring passes still
                        // widen later bounds.
                        if (maxThick < r)
                            maxThick = r;

                        if (ctx != null) {
                            // The shared figurePaint width changes on every step and stays at the
                            // last step's width afterwards.
                            figurePaint.setStrokeWidth(r);
                            ctx.drawLine(SX, SY, EX, EY, figurePaint);
                        }
                        MinX = Math.min(SX, EX) - 4;
                        MinY = Math.min(SY, EY) - 4;
                        MaxX = Math.max(SX, EX) + 4;
                        MaxY = Math.max(SY, EY) + 4;

                        SX = EX;
                        SY = EY;

                        if (rect.left > MinX)
                            rect.left = MinX;

                        if (rect.right < MaxX)
                            rect.right = MaxX;

                        if (rect.top > MinY)
                            rect.top = MinY;

                        if (rect.bottom < MaxY)
                            rect.bottom = MaxY;
                    }
                }
            }
            break;
            default:
                break;
        }

        return rect;

    }

    /**
     * Pt(시작/끝점)로 PtArr(사각형)을 셋팅한다.
     */
    public void setShapeModePoint() {
        PointF leftTopPt;
        PointF rightBottomPt;
        // Mode 4 keeps the line's direction: slot 0 is m_ptStart and slot 1 is m_ptEnd, unsorted,
        // with the unused slots zeroed. Other modes get normalized corners; for example, start
        // (50,40) and end (10,20) give (10,20), (50,20), (50,40), (10,40).
        if (m_nMode == 4) {
            m_ptArr[0].x = m_ptStart.x;
            m_ptArr[0].y = m_ptStart.y;
            m_ptArr[1].x = m_ptEnd.x;
            m_ptArr[1].y = m_ptEnd.y;
            m_ptArr[2].x = 0;
            m_ptArr[2].y = 0;
            m_ptArr[3].x = 0;
            m_ptArr[3].y = 0;
        } else {

            leftTopPt = new PointF(Math.min(m_ptStart.x, m_ptEnd.x), Math.min(m_ptStart.y, m_ptEnd.y));
            rightBottomPt = new PointF(Math.max(m_ptStart.x, m_ptEnd.x), Math.max(m_ptStart.y, m_ptEnd.y));

            m_ptArr[0].x = leftTopPt.x;
            m_ptArr[0].y = leftTopPt.y;
            m_ptArr[1].x = rightBottomPt.x;
            m_ptArr[1].y = leftTopPt.y;
            m_ptArr[2].x = rightBottomPt.x;
            m_ptArr[2].y = rightBottomPt.y;
            m_ptArr[3].x = leftTopPt.x;
            m_ptArr[3].y = rightBottomPt.y;
        }
    }

    /**
     * Image피규어에서 PointF, PPTArr이 셋팅된다.
     */
    public void setShapeImageModeEndPTAndPTArrPoint() {
        // With a bitmap, m_ptEnd becomes m_ptStart plus the bitmap size in pixels. Only the corner
        // coordinates that depend on the end point are then updated, so slot 0 and the left/top
        // values of slots 1 and 3 must already match m_ptStart. Example: start (100,50) and a
        // 200x80 bitmap give end (300,130), slot 1 x 300, slot 2 (300,130) and slot 3 y 130.
        if (m_Image != null)
            m_ptEnd = new PointF(m_ptStart.x + m_Image.getWidth(), m_ptStart.y + m_Image.getHeight());
        m_ptArr[1].x = m_ptEnd.x;
        m_ptArr[2].x = m_ptEnd.x;
        m_ptArr[2].y = m_ptEnd.y;
        m_ptArr[3].y = m_ptEnd.y;
    }

    /**
     * Rebuilds all four corners as a GetWidth by GetHeight box centered on the start/end midpoint,
     * which equals the normalized box of the two points.
     */
    public void setShapeImageModeStartEndToPTArrPoint() {
        PointF ptCenter = GetCenterPoint();
        float imgWidth = GetWidth();
        float imgHeight = GetHeight();

        m_ptArr[0].x = ptCenter.x - imgWidth / 2;
        m_ptArr[0].y = ptCenter.y - imgHeight / 2;
        m_ptArr[1].x = ptCenter.x + imgWidth / 2;
        m_ptArr[1].y = ptCenter.y - imgHeight / 2;

        m_ptArr[2].x = ptCenter.x + imgWidth / 2;
        m_ptArr[2].y = ptCenter.y + imgHeight / 2;
        m_ptArr[3].x = ptCenter.x - imgWidth / 2;
        m_ptArr[3].y = ptCenter.y + imgHeight / 2;

    }

    /**
     * 텍스트 도형에서 PointF, PPTArr이 셋팅된다.
     */
    public void setShapeTextModeEndPTAndPTArrPoint() {
        // Same computation as the image variant, also keyed on m_Image.
        if (m_Image != null)
            m_ptEnd = new PointF(m_ptStart.x + m_Image.getWidth(), m_ptStart.y + m_Image.getHeight());
        m_ptArr[1].x = m_ptEnd.x;
        m_ptArr[2].x = m_ptEnd.x;
        m_ptArr[2].y = m_ptEnd.y;
        m_ptArr[3].y = m_ptEnd.y;
    }

    /**
     * Same computation as setShapeImageModeStartEndToPTArrPoint.
     */
    public void setShapeTextModeStartEndToPTArrPoint() {
        PointF ptCenter = GetCenterPoint();
        float imgWidth = GetWidth();
        float imgHeight = GetHeight();

        m_ptArr[0].x = ptCenter.x - imgWidth / 2;
        m_ptArr[0].y = ptCenter.y - imgHeight / 2;
        m_ptArr[1].x = ptCenter.x + imgWidth / 2;
        m_ptArr[1].y = ptCenter.y - imgHeight / 2;

        m_ptArr[2].x = ptCenter.x + imgWidth / 2;
        m_ptArr[2].y = ptCenter.y + imgHeight / 2;
        m_ptArr[3].x = ptCenter.x - imgWidth / 2;
        m_ptArr[3].y = ptCenter.y + imgHeight / 2;

    }

    RectF GetTextRect(Canvas ctx, String theString, String attributes, PointF thePoint) {
        return new RectF(0, 0, 100, 100);
    }

    /**
     * 선, 펜의 순수영역을 구하여 반환한다.
     */
    RectF GetNetRect() {
        // Zero width or height is widened to 1 so the diagonal GetThickRect divides by is not
        // zero.
        RectF rect = new RectF(m_Rect);

        if (rect.width() == 0)
            rect.right = rect.left + 1;
        if (rect.height() == 0)
            rect.bottom = rect.top + 1;
        return rect;
    }

    /**
     * 펜에 의한 스트로크 굵기와 선의 굵기에 의한 영역확장을 계산한다.
     */
    RectF GetThickRect() {
        // Only mode-4 lines with submode 33 or 34 are widened for their thickness; every other
        // figure gets the net rect unchanged.
        RectF rect = GetNetRect();
        float cross;
        float cosTheta;
        float sinTheta;
        float cosAlpha;
        float sinAlpha;
        float fx;
        float fy;
        float h;
        float h2;
        float w;
        float ext;
        if (m_nMode == 4) {
            switch (m_nSubMode) {
                case 33:
                    // Plain line: half the thickness is projected onto each axis according to the
                    // line's direction. Example: a 30 by 40 box (diagonal 50) with m_nThick 10
                    // gives fx = 5 * 40 / 50 = 4 and fy = 5 * 30 / 50 = 3, which are passed to
                    // BizRectInflate.
                    cross = (float) Math.sqrt(rect.width() * rect.width() + rect.height() * rect.height());
                    fx = (m_nThick / 2f) * (rect.height() / cross);
                    fy = (m_nThick / 2f) * (rect.width() / cross);
                    rect = BizCom.BizRectInflate(rect, fx, fy);
                    break;
                case 34:
                    cross = (float) Math.sqrt(rect.width() * rect.width() + rect.height() * rect.height());

                    cosTheta = rect.width() / cross;
                    sinTheta = rect.height() / cross;

                    // These are 2/sqrt(5) and 1/sqrt(5), the cosine and sine of the angle whose
                    // tangent is 1/2.
                    cosAlpha = (float) (2.0 / Math.sqrt(5.0));
                    sinAlpha = (float) (1.0 / Math.sqrt(5.0));

                    // m_nThick / 2 is integer division here, so a thickness of 5 contributes 2.
                    fx = (m_nThick / 2) * (rect.height() / cross);
                    fy = (m_nThick / 2) * (rect.width() / cross);

                    // By the angle-difference identities, these are 2*sqrt(5)*m_nThick times
                    // sin(alpha - theta), sin(alpha + theta) and cos(alpha - theta), where theta
                    // is the line's angle taken from its box.
                    h = (float) (2 * Math.sqrt(5) * m_nThick * (sinAlpha * cosTheta - cosAlpha * sinTheta));
                    h2 = (float) (2 * Math.sqrt(5) * m_nThick * (sinAlpha * cosTheta + cosAlpha * sinTheta));
                    w = (float) (2 * Math.sqrt(5) * m_nThick * (cosAlpha * cosTheta + sinAlpha * sinTheta));

                    // The outer test picks which slot is the left end. In both halves the first
                    // inner case is a line whose left end has the larger y and the second is the
                    // opposite, so both halves apply the same widening for the same on-screen
                    // direction.
                    if (m_ptArr[0].x < m_ptArr[1].x) {
                        if (m_ptArr[0].y > m_ptArr[1].y) {
                            if (h2 > rect.height() + fy) {
                                ext = h2 - (rect.height());
                                // height() is read after top has moved, so bottom also grows by
                                // ext: top 0, bottom 40 and ext 5 give top -5 and bottom 45.
                                rect.top -= ext;
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.top -= fy;
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            if (h > 0)
                                rect.bottom = rect.top + rect.height() + h;
                            // The right side is set to at least w from the left edge; otherwise it
                            // grows by fx.
                            if (w > rect.width())
                                rect.right = rect.left + w;
                            else
                                rect.right = rect.left + rect.width() + fx;

                        } else {
                            if (h2 > rect.height() + fy) {
                                ext = h2 - (rect.height());
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            if (h > 0) {
                                rect.top -= h;
                                rect.bottom = rect.top + rect.height() + h;
                            }
                            if (w > rect.width())
                                rect.right = rect.left + w;
                            else
                                rect.right = rect.left + rect.width() + fx;
                        }
                    } else {
                        if (m_ptArr[1].y > m_ptArr[0].y) {
                            if (h2 > rect.height() + fy) {
                                ext = h2 - (rect.height());
                                rect.top -= ext;
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.top -= fy;
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            if (h > 0)
                                rect.bottom = rect.top + rect.height() + h;
                            if (w > rect.width())
                                rect.right = rect.left + w;
                            else
                                rect.right = rect.left + rect.width() + fx;
                        } else {
                            if (h2 > rect.height() + fy) {
                                ext = h2 - (rect.height());
                                rect.bottom = rect.top + rect.height() + ext;
                            } else {
                                rect.bottom = rect.top + rect.height() + fy;
                            }

                            if (h > 0) {
                                rect.top -= h;
                                rect.bottom = rect.top + rect.height() + h;
                            }
                            if (w > rect.width())
                                rect.right = rect.left + w;
                            else
                                rect.right = rect.left + rect.width() + fx;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return rect;
    }

    /**
     * 도형의 영역을 에디트 핀의 크기만큼 확장 한다.(터치시 핀 생성)
     */
    RectF GetEditRect() {
        RectF retRect = GetThickRect();// 선이 가지고 있던 굵기의 영역
        // 점이 생기는 곳. 펜의 두께 만큼 펜을 중심으로 확장한다.
        retRect = BizCom.BizRectInflate(retRect, SELECT_EDIT_T, SELECT_EDIT_T);
        return retRect;
    }

    /**
     * Arrowhead length as a fraction of the line length, stepping down with length: up to 30 gives
     * 0, below 100 gives 20%, below 300 12%, below 500 7%, and 5% above that. Examples: 80 gives
     * 16, 200 gives 24, 600 gives 30; at the step, 99 gives 19.8 while 100 gives 12.
     */
    float GetArrowLen(PointF sPt, PointF ePt) {
        float d = BizCom.BizGetLengthPoints(sPt, ePt);
        float rtnValue;
        if (d <= maxArrowLen[0])
            rtnValue = d * 0.0f;
        else if (d < maxArrowLen[1])
            rtnValue = d * 0.2f;
        else if (d < maxArrowLen[2])
            rtnValue = d * 0.12f;
        else if (d < maxArrowLen[3])
            rtnValue = d * 0.07f;
        else
            rtnValue = d * 0.05f;
        return rtnValue;
    }

    /**
     * PPTArr(사각형)를 복사한다.(단순 값 모사)
     */
    void SetPoints(PointF[] thePoints) {
        // thePoints needs at least four entries; each corner becomes a new PointF, so the source
        // array is not shared.
        for (int i = 0; i < 4; i++)
            m_ptArr[i] = new PointF(thePoints[i].x, thePoints[i].y);
    }


    public RectF GetRectWithRate() {
        // Takes m_ptStart as the top-left corner, so it expects the minimum coordinates there, as
        // the MinMax methods leave them. The margin is half the pen or eraser width for modes 1, 2
        // and 12, or half maxThick for mode 3, truncated to int; other modes get none. Example:
        // mode 1 with table width 5, start (10,10) and end (110,60) gives margin 2 and rect
        // (8,8,112,62).
        int margin = 0;

        if (m_nMode == 1 || m_nMode == 2) {
            margin = (int) (BizCom.gLineThickArr[m_nThick] / 2f);
        } else if (m_nMode == 3) {
            margin = (int) (maxThick / 2);
        } else if (m_nMode == 12) {
            margin = (int) (BizCom.gEraserThickArr[m_nThick] / 2f);
        }

        RectF tempRect = new RectF(m_ptStart.x - margin, m_ptStart.y - margin, m_ptStart.x - margin + GetWidth() + (margin * 2), m_ptStart.y - margin + GetHeight() + (margin * 2));
        return tempRect;

    }

    /**
     * 사각형의 중앙점을 반환한다.
     */
    public PointF GetCenterPointWithRotate() {
        // Only the work-area scale is applied; no rotation is involved.
        PointF cPt;
        if (IsTranslated()) {
            cPt = BizCom.BizScaleTraCGPoint(this.GetCenterPoint(), m_WorkAreaCur.x / m_WorkAreaOrg.x, m_WorkAreaCur.y / m_WorkAreaOrg.y);
        } else {
            cPt = this.GetCenterPoint();
        }
        return cPt;
    }

    /**
     * 사각형의 중앙점을 반환한다.
     */
    public PointF GetCenterPoint() {
        // Midpoint of m_ptStart and m_ptEnd; it is the pivot for the hit tests and for
        // GetTransStrokePoint and GetReverseTransPoint.
        return new PointF((m_ptStart.x + m_ptEnd.x) / 2, (m_ptStart.y + m_ptEnd.y) / 2);
    }

    /**
     * 사각형(ArrPoint)의 중앙점을 반환한다.
     */
    public PointF GetPtArrCenterPoint() {
        // Midpoint of opposite corners 0 and 2; SetPtArrMinMaxPtRotate pivots on it.
        return new PointF((m_ptArr[0].x + m_ptArr[2].x) / 2, (m_ptArr[0].y + m_ptArr[2].y) / 2);
    }

    /**
     * Idx 위치에 스트로크 포인트를 삽입한다.
     */
    public void InsertStrokePoint(int Idx, PointF pt, float press) {
        // Copies pt and inserts with m_Stroke_Add's index rules, so an index past the end appends.
        if (m_Stroke == null)
            m_Stroke = Collections.synchronizedList(new ArrayList<PNFStrokePoint>());
        PNFStrokePoint sp = new PNFStrokePoint();
        sp.pt = new PointF(pt.x, pt.y);
        sp.press = press;
        m_Stroke_Add(Idx, sp);
    }

    /**
     * Idx부터 끝까지의 스트로크 포인트를 제거한다.
     */
    public void SplitOverIdx(int Idx) {
        // Removes at Idx repeatedly, once for each sample from Idx to the end, keeping samples 0
        // to Idx - 1. Example: 10 samples and Idx 6 remove four times and leave six; an Idx at or
        // past the size removes nothing.
        int cnt = m_Stroke.size();
        for (int i = Idx; i <= cnt - 1; i++)
            m_Stroke_Remove(Idx);
    }

    /**
     * 처음부터 Idx까지의 스트로크 포인트를 제거한다.
     */
    public void SplitUnderIdx(int Idx) {
        // Removes the first Idx + 1 samples by taking slot 0 each time; once the list is empty,
        // the extra calls are ignored. Example: Idx 3 drops samples 0 to 3, and old sample 4
        // becomes sample 0.
        for (int i = 0; i <= Idx; i++)
            m_Stroke_Remove(0);
    }

    /**
     * 회전/크기변경이 적용된 idx의 스트로크 포인트를 가져온다.
     */
    public PointF GetTransStrokePoint(int idx) {
        // Maps a stored sample to display space: rotate about GetCenterPoint when the angle is
        // nonzero, then scale by Cur/Org when the work area differs. The empty if statements
        // select the no-scaling case.
        PNFStrokePoint ps = m_Stroke.get(idx);
        PointF pt = new PointF(ps.pt.x, ps.pt.y);

        if (m_dFigAngle == 0.0f) {
            if (m_WorkAreaCur.x == m_WorkAreaOrg.x && m_WorkAreaOrg.y == m_WorkAreaCur.y);
            else
                pt = BizCom.BizScaleTraCGPoint(pt, m_WorkAreaCur.x / m_WorkAreaOrg.x, m_WorkAreaCur.y / m_WorkAreaOrg.y);
        } else {
            pt = BizCom.BizRotatePoint(pt, this.GetCenterPoint(), m_dFigAngle);

            if (m_WorkAreaCur.x == m_WorkAreaOrg.x && m_WorkAreaCur.y == m_WorkAreaOrg.y);
            else
                pt = BizCom.BizScaleTraCGPoint(pt, m_WorkAreaCur.x / m_WorkAreaOrg.x, m_WorkAreaCur.y / m_WorkAreaOrg.y);
        }
        return pt;
    }

    /**
     * 회전/크기변경이 적용된 좌표를 스트로크 기준 좌표로 되돌린다.
     */
    public PointF GetReverseTransPoint(PointF srcPt) {
        // Inverse of GetTransStrokePoint, undoing the steps in reverse order: scale by Org/Cur
        // first, then rotate by the negated angle about the same center.
        PointF pt;
        pt = new PointF(srcPt.x, srcPt.y);

        if (m_dFigAngle == 0.0f) {
            if (m_WorkAreaCur.x == m_WorkAreaOrg.x && m_WorkAreaCur.y == m_WorkAreaOrg.y);
            else
                pt = BizCom.BizScaleTraCGPoint(srcPt, m_WorkAreaOrg.x / m_WorkAreaCur.x, m_WorkAreaOrg.y / m_WorkAreaCur.y);
        } else {
            if (m_WorkAreaCur.x == m_WorkAreaOrg.x && m_WorkAreaCur.y == m_WorkAreaOrg.y);
            else
                pt = BizCom.BizScaleTraCGPoint(pt, m_WorkAreaOrg.x / m_WorkAreaCur.x, m_WorkAreaOrg.y / m_WorkAreaCur.y);

            pt = BizCom.BizRotatePoint(pt, this.GetCenterPoint(), -m_dFigAngle);
        }

        return pt;
    }

    /**
     * 스트로크 분할 전용 Copy()함수
     */
    public void CopyStroke(PNFFigure srcFg, int fromIdx, int ToIdx) {
        // Makes this figure a piece of srcFg: attributes, corners, handles, angle and work area
        // are copied, while text, font, image and objId are not, and samples fromIdx to ToIdx
        // inclusive replace this stroke. m_ptStart, m_ptEnd and m_Rect are not copied; MakeFigure
        // derives them from the new samples for stroke modes.
        m_nMode = srcFg.m_nMode;
        m_nSubMode = srcFg.m_nSubMode;
        m_nTextAutoLine = srcFg.m_nTextAutoLine;
        m_nTextStyle = srcFg.m_nTextStyle;
        m_nTextAlign = srcFg.m_nTextAlign;
        m_nLineShape = srcFg.m_nLineShape;
        for (int i = 0; i < srcFg.m_ptArr.length; i++)
            m_ptArr[i] = new PointF(srcFg.m_ptArr[i].x, srcFg.m_ptArr[i].y);

        for (int i = 0; i < srcFg.m_ptEdit.length; i++)
            m_ptEdit[i] = new PointF(srcFg.m_ptEdit[i].x, srcFg.m_ptEdit[i].y);

        m_nThick = srcFg.m_nThick;
        m_Color = srcFg.m_Color;
        m_AlphaVal = srcFg.m_AlphaVal;
        m_bFilled = srcFg.m_bFilled;
        m_dFigAngle = srcFg.m_dFigAngle;
        m_WorkAreaCur = new PointF(srcFg.m_WorkAreaCur.x, srcFg.m_WorkAreaCur.y);
        m_WorkAreaOrg = new PointF(srcFg.m_WorkAreaOrg.x, srcFg.m_WorkAreaOrg.y);

        // fromidx~ToIdx까지 복사한다.
        if (m_Stroke == null)
            m_Stroke = Collections.synchronizedList(new ArrayList<PNFStrokePoint>());
        // Existing samples are dropped first, so repeated calls do not accumulate.
        m_Stroke_Clear();

        // ToIdx is clamped to the last source index, while fromIdx is used as given and must be a
        // valid index when the range is non-empty. Example: 10 source samples with fromIdx 4 and
        // ToIdx 20 copy samples 4 to 9.
        synchronized (srcFg.m_Stroke) {
            if (ToIdx > srcFg.m_Stroke.size() - 1)
                ToIdx = srcFg.m_Stroke.size() - 1;
        }

        PNFStrokePoint srcSp;
        // The source lock is taken per sample rather than across the loop, so the source is only
        // stable one sample at a time.
        for (int i = fromIdx; i <= ToIdx; i++) {
            synchronized (srcFg.m_Stroke) {
                srcSp = srcFg.m_Stroke.get(i);
                PNFStrokePoint tarSp = new PNFStrokePoint();
                tarSp.pt = new PointF(srcSp.pt.x, srcSp.pt.y);
                tarSp.press = srcSp.press;
                m_Stroke_Add(tarSp);
            }
        }
    }

    /**
     * Returns the live PointF, so writing its x or y changes this figure's corner.
     */
    public PointF GetPtArr(int idx) {
        return m_ptArr[idx];
    }


}
