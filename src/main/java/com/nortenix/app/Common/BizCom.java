package com.nortenix.app.Common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;

import com.nortenix.app.DB.DBController;
import com.nortenix.app.DB.InviteDBController;
import com.nortenix.app.DB.ServerDBController;
import com.nortenix.app.DB.StreamDBController;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFPackage;
import com.nortenix.app.dataModel.SortBooksDic;
import com.nortenix.app.eraser.EraseCutTpData;
import com.nortenix.lib.PenDataClass;
import com.nortenix.lib.usb.PNFPenUSBController;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

// Shared static state and the geometry helpers for rectangles, points, polygons,
// bezier strokes and clipping.
@SuppressWarnings("UnusedDeclaration")
public class BizCom {


    public static boolean g_bLoading = false;

    public static final int PNFCALIBRATION_2POINT = 0;
    public static final int PNFCALIBRATION_3POINT = 1;
    public static final int PNFCALIBRATION_4POINT = 2;
    public static final int PNFCALIBRATION_9POINT = 3;

    public static float g_AlphaVal = 0;

    public static PNFPackage gPackage;
    public static PNFFolder gFolder;
    public static PNFBoard gBoard;

    public static DBController dbController;
    public static ServerDBController serverdbController;
    public static InviteDBController invitedbController;
    public static StreamDBController streamdbController;
    public static PNFPenUSBController penController = null;

    public static boolean g_bMDI = false;

    public static boolean g_ViewPageNoYn;
    public static boolean g_FigFillYn = false;

    // for screen
    public static float Density = 0;
    public static float DensityDpi = 0;
    public static boolean isDeviceLeft = true;

    public static int iDisGetWidth = 0;
    public static int iDisGetHeight = 0;

    public static int iDisSmallSize = 0;
    public static int iDisBigSize = 0;

    // 하드웨어 버튼 여부
    public static boolean isHardMenuKey = false;

    // common drawing stuff
    public static int g_LineShape = 0;
    public static float gHColorAlpha;
    public static int gTransColor;
    public static int statusBarHeight = 0;

    public static float gLineThickArr[] = new float[6];
    public static float gEraserThickArr[] = new float[4];
    static final int THREAD_COUNT = 6;
    public static float[] g_DASH_DASH = new float[2];
    public static float[] g_DASH_DOT = new float[2];
    public static float[] g_DASH_DASHDOT = new float[4];

    /**
     * Decimal megabytes: 10,000,000 bytes.
     */
    static final int LIMIT_FILE_SIZE = 10000000; // Limit FileSize : 10MB

    public static boolean isDropboxSync = false; // Dropbox SYNC

    public static long rememberWsRev = -1;

    public static ArrayList<String> FolderName = null;

    public static ArrayList<byte[]> NoHaveFileArr = null;
    public static ArrayList<byte[]> CompleteFileArr = new ArrayList<byte[]>();

    public static boolean isStartImport = false;

    public static Handler messageHandler = null;
    public static Handler penEnvHandler = null;
    public static Handler orientationHandler = null;

    public static ArrayList<ArrayList<PenDataClass>> penDataArray;

    public static Comparator<SortBooksDic> bookDicComparator = new Comparator<SortBooksDic>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(SortBooksDic object1, SortBooksDic object2) {
            // Arguments are swapped, so books sort newest first. Collator compares lDate as locale
            // text, so lDate must be a String.
            return collator.compare(object2.lDate, object1.lDate);
        }
    };

    public static Comparator<PNFFigure> figureComparator = new Comparator<PNFFigure>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(PNFFigure object1, PNFFigure object2) {
            // Ascending by orderKey.
            return Integer.valueOf(object1.orderKey).compareTo(object2.orderKey);
        }
    };

    static SaveFigureList[] tArr = new SaveFigureList[THREAD_COUNT];

    public static boolean isSettingRotation = false;
    public static boolean isHomeKeyPress = false;

    boolean g_bFromActiveLink = false;

    /**
     * Each rectangle is sorted first, because RectF.intersect only works on left <= right and top
     * <= bottom. Copies are used because intersect overwrites the rect it is called on. Edges that
     * only touch do not count as intersecting.
     */
    public static boolean BizIntersect(RectF r1, RectF r2) {
        float r1Left = r1.left;
        float r1Top = r1.top;
        float r1Right = r1.right;
        float r1Bottom = r1.bottom;

        float r2Left = r2.left;
        float r2Top = r2.top;
        float r2Right = r2.right;
        float r2Bottom = r2.bottom;

        if (r1Left > r1Right) {
            r1Left = r1.right;
            r1Right = r1.left;
        }

        if (r1Top > r1Bottom) {
            r1Top = r1.bottom;
            r1Bottom = r1.top;
        }

        if (r2Left > r2Right) {
            r2Left = r2.right;
            r2Right = r2.left;
        }

        if (r2Top > r2Bottom) {
            r2Top = r2.bottom;
            r2Bottom = r2.top;
        }

        RectF tempR1 = new RectF(r1Left, r1Top, r1Right, r1Bottom);
        RectF tempR2 = new RectF(r2Left, r2Top, r2Right, r2Bottom);

        return tempR1.intersect(tempR2);
    }

    /**
     * Same sorting as BizIntersect. RectF.contains returns false when the sorted r1 has zero width
     * or height.
     */
    public static boolean BizContains(RectF r1, RectF r2) {
        float r1Left = r1.left;
        float r1Top = r1.top;
        float r1Right = r1.right;
        float r1Bottom = r1.bottom;

        float r2Left = r2.left;
        float r2Top = r2.top;
        float r2Right = r2.right;
        float r2Bottom = r2.bottom;
        if (r1Left > r1Right) {
            r1Left = r1.right;
            r1Right = r1.left;
        }

        if (r1Top > r1Bottom) {
            r1Top = r1.bottom;
            r1Bottom = r1.top;
        }

        if (r2Left > r2Right) {
            r2Left = r2.right;
            r2Right = r2.left;
        }

        if (r2Top > r2Bottom) {
            r2Top = r2.bottom;
            r2Bottom = r2.top;
        }

        RectF tempR1 = new RectF(r1Left, r1Top, r1Right, r1Bottom);
        RectF tempR2 = new RectF(r2Left, r2Top, r2Right, r2Bottom);

        return tempR1.contains(tempR2);
    }

    /**
     * Point containment is half-open: left and top are inside, right and bottom are not.
     */
    public static boolean BizContains(RectF r1, PointF pt) {
        float r1Left = r1.left;
        float r1Top = r1.top;
        float r1Right = r1.right;
        float r1Bottom = r1.bottom;

        if (r1Left > r1Right) {
            r1Left = r1.right;
            r1Right = r1.left;
        }

        if (r1Top > r1Bottom) {
            r1Top = r1.bottom;
            r1Bottom = r1.top;
        }

        RectF tempR1 = new RectF(r1Left, r1Top, r1Right, r1Bottom);
        return tempR1.contains(pt.x, pt.y);
    }

    /**
     * Left and top move out by delta, but right and bottom move by twice delta. Example:
     * (0,0,10,10) with deltas 1 gives (-1,-1,12,12). A zero or negative width or height reverses
     * the direction.
     */
    public static RectF BizRectInflate(RectF rt, float deltaX, float deltaY) {
        RectF rectf = new RectF(rt.left, rt.top, rt.right, rt.bottom);

        rectf.left += ((rt.width() > 0) ? -1 : 1) * deltaX;
        rectf.top += ((rt.height() > 0) ? -1 : 1) * deltaY;
        rectf.right += ((rt.width() > 0) ? 1 : -1) * 2 * deltaX;
        rectf.bottom += ((rt.height() > 0) ? 1 : -1) * deltaY * 2;

        return rectf;
    }


    // 과녁
    public static RectF BizGetRectFromPtWithR(PointF pt1, float r) {
        RectF rect = null;
        // Square of side 2r centered on pt1.
        rect = new RectF(pt1.x - r, pt1.y - r, (pt1.x - r) + (r * 2), (pt1.y - r) + (2 * r));
        return rect;
    }

    // 시작점과 끝점으로 RectF 생성
    public static RectF BizGetRectFromPt(PointF pt1, PointF pt2) {
        RectF rect = null;
        // Sorted rectangle spanning both points, whatever their order.
        rect = new RectF(Math.min(pt1.x, pt2.x), Math.min(pt2.y, pt1.y), (Math.min(pt1.x, pt2.x) + Math.abs(pt1.x - pt2.x)), Math.min(pt2.y, pt1.y) + Math.abs(pt1.y - pt2.y));
        return rect;
    }

    public static RectF BizGetRectFromPts(PointF[] pts, int ptCnt) {
        float minX=0;
        float minY=0;
        float maxX=0;
        float maxY=0;

        RectF rect = new RectF();

        // With ptCnt 0 the result is (0,0,0,0). ptCnt must not exceed pts.length.
        for(int i = 0 ; i < ptCnt ; i++) {
            if(i == 0) {
                minX = pts[i].x;
                minY = pts[i].y;
                maxX = pts[i].x;
                maxY = pts[i].y;
            } else {
                if(minX > pts[i].x)
                    minX = pts[i].x;

                if(maxX < pts[i].x)
                    maxX = pts[i].x;

                if(minY > pts[i].y)
                    minY = pts[i].y;

                if(maxY < pts[i].y)
                    maxY = pts[i].y;
            }
        }

        rect.left = minX;
        rect.top = minY;
        rect.right = rect.left + maxX - minX;
        rect.bottom = rect.top + maxY - minY;

        return rect;
    }

    // Degree to Radian
    public static float BizDegreeToRadian(float d) {
        // 180 degrees gives pi.
        return ((float) (d * 2 * Math.PI / 360));
    }

    // Radian to Degree
    public static float BizRadianToDegree(float d) {
        return ((float) (360 * d / (2 * Math.PI)));
    }

    /**
     * angle is in radians and turns counter-clockwise in y-up terms, which is clockwise on screen.
     * An angle of 0 returns srcPt itself, not a new point.
     */
    public static PointF BizRotatePoint(PointF srcPt, PointF centerPt, float angle) {
        PointF tempPt;
        PointF retPt;

        if (angle != 0) {
            tempPt = new PointF();
            retPt = new PointF();

            tempPt.x = srcPt.x - centerPt.x;
            tempPt.y = srcPt.y - centerPt.y;

            retPt.x = (float) (tempPt.x * Math.cos(angle) - tempPt.y * Math.sin(angle));
            retPt.y = (float) (tempPt.x * Math.sin(angle) + tempPt.y * Math.cos(angle));

            retPt.x += centerPt.x;
            retPt.y += centerPt.y;

            return retPt;
        }

        return srcPt;
    }

    public static float BizGetSlopeBetPt(PointF pt1, PointF pt2) {
        // For a vertical pair this returns the y difference instead of a slope, so a return value
        // alone does not show which case occurred.
        if (pt2.x == pt1.x)
            return (pt2.y - pt1.y);
        return (float) ((pt2.y - pt1.y) / (pt2.x - pt1.x));
    }


    PointF BizAvgPoint(PointF ptRegion[], int nPoints) {
        PointF newPoint = new PointF();
        int sx = 0;
        int sy = 0;

        // sx and sy are ints, so each += truncates. Example: x values 1.5 and 2.5 give sx 1, then
        // 3, and 3 / 2 = 1. nPoints 0 throws ArithmeticException.
        for (int k = 0; k < nPoints; k++) {
            sx += ptRegion[k].x;
            sy += ptRegion[k].y;
        }
        newPoint.x = (sx / nPoints);
        newPoint.y = (sy / nPoints);

        return newPoint;

    }

    public static boolean BizIsRegion(PointF pt, PointF ptRegion[], int nPoints) {
        PointF newPoint = new PointF();
        PointF oldPoint = new PointF();
        PointF pt1 = new PointF();
        PointF pt2 = new PointF();
        boolean inside = false;

        // Fewer than three vertices enclose no area, so the point is never inside.
        if (ptRegion == null || nPoints < 3) {
            return false;
        }

        // Starting from the last vertex makes the first edge the closing edge from the last vertex
        // back to vertex 0.
        oldPoint = ptRegion[nPoints - 1];

        for (int i = 0; i < nPoints; i++) {
            newPoint = ptRegion[i];
            if (newPoint.x > oldPoint.x) {
                pt1 = oldPoint;
                pt2 = newPoint;
            } else {
                pt1 = newPoint;
                pt2 = oldPoint;
            }

            // Even-odd ray test. The half-open x check counts an edge only when pt.x lies in (min
            // x, max x] of that edge, so a vertex shared by two edges is counted once and vertical
            // edges are never counted. The second check is true when pt has a smaller y than the
            // edge line at pt.x. Each such edge flips inside.
            if ((newPoint.x < pt.x) == (pt.x <= oldPoint.x)
                    && (pt.y - pt1.y) * (pt2.x - pt1.x) < (pt2.y - pt1.y) * (pt.x - pt1.x)) {
                if (!inside)
                    inside = true;
                else
                    inside = false;
            }
            oldPoint = newPoint;
        }

        return inside;
    }


    /**
     * Eight-vertex outline around the segment ptS-ptE with chamfered ends. Example: ptS (0,0), ptE
     * (10,0), r 2 gives (-2,-1), (-1,-2), (11,-2), (12,-1), (12,1), (11,2), (-1,2), (-2,1). Equal
     * points make Len zero, so SIN and COS are 0/0 = NaN.
     */
    public static PointF[] SetPolygonByPoints(PointF ptS, PointF ptE, float r) {
        PointF polyGon[] = new PointF[8];
        float SIN;
        float COS;

        float Len = BizGetLengthPoints(ptS, ptE);
        SIN = (ptE.y - ptS.y) / Len;
        COS = (ptE.x - ptS.x) / Len;

        polyGon[0] = new PointF(ptS.x - (r * COS) + (0.5F * r * SIN), ptS.y - (r * SIN) - (0.5F * r * COS));
        polyGon[1] = new PointF(ptS.x + (r * SIN) - (0.5F * r * COS), ptS.y - (r * COS) - (0.5F * r * SIN));
        polyGon[2] = new PointF(ptE.x + (r * SIN) + (0.5F * r * COS), ptE.y - (r * COS) + (0.5F * r * SIN));
        polyGon[3] = new PointF(ptE.x + (r * COS) + (0.5F * r * SIN), ptE.y + (r * SIN) - (0.5F * r * COS));

        polyGon[4] = new PointF(ptE.x + (r * COS) - (0.5F * r * SIN), ptE.y + (r * SIN) + (0.5F * r * COS));
        polyGon[5] = new PointF(ptE.x - (r * SIN) + (0.5F * r * COS), ptE.y + (r * COS) + (0.5F * r * SIN));
        polyGon[6] = new PointF(ptS.x - (r * SIN) - (0.5F * r * COS), ptS.y + (r * COS) - (0.5F * r * SIN));
        polyGon[7] = new PointF(ptS.x - (r * COS) - (0.5F * r * SIN), ptS.y - (r * SIN) + (0.5F * r * COS));

        return polyGon;
    }

    /**
     * Bounds of circles of diameter thick, placed at the first two points and along the smoothed
     * curve for every later point.
     */
    public static RectF makePathCircleRect(List<PointF> ptList, float thick) {
        Path tempPath = new Path();
        RectF tempRect;

        for(int f=0; f<ptList.size(); f++) {
            if(f < 2) {
                PointF pt = ptList.get(f);

                tempPath.addCircle(pt.x, pt.y, thick/2, Path.Direction.CCW);
            } else {
                List<PointF> pptList = makeCutStrokePoint(ptList.get(f-2), ptList.get(f-1), ptList.get(f));

                for(PointF pt : pptList)
                    tempPath.addCircle(pt.x, pt.y, thick/2, Path.Direction.CCW);
            }
        }

        tempRect = new RectF();
        tempPath.computeBounds(tempRect, true);

        return tempRect;
    }

    /**
     * Quadratic bezier from the midpoint of prePt2-prePt1 to the midpoint of prePt1-curPt, with
     * prePt1 as control. Consecutive calls therefore meet at shared midpoints. The step count
     * grows with the Manhattan length: more than 20 gives 28, more than 10 gives 16, more than 4
     * gives 8, more than 2 gives 4, otherwise 1.
     */
    public static List<PointF> makeCutStrokePoint(PointF prePt2, PointF prePt1, PointF curPt) {

        List<PointF> spList = new ArrayList<PointF>();

        PointF origin = BizMidPoint(prePt2, prePt1);
        PointF destination = BizMidPoint(prePt1, curPt);
        PointF control = new PointF(prePt1.x, prePt1.y);

        int iterCnt = 0;
        int length = (int) (Math.abs(origin.x - destination.x) + Math.abs(origin.y - destination.y));

        if (length > 20) {
            iterCnt = 28;
        } else if (length > 10) {
            iterCnt = 16;
        } else if (length > 4) {
            iterCnt = 8;
        } else if (length > 2) {
            iterCnt = 4;
        } else {
            iterCnt = 1;
        }

        float t = 0;

        int ptX, ptY;
        int oldPtX, oldPtY;

        oldPtX = (int) origin.x;
        oldPtY = (int) origin.y;

        spList.add(new PointF(origin.x, origin.y));

        float inc = (float) (1.0 / (float) iterCnt);

        for (int i = 1; i <= iterCnt; i++) {
            t += inc;

            // Points after the first are truncated to whole pixels, and a point equal to the
            // previous one is skipped. Only origin keeps its fractions.
            ptX = (int) (Math.pow(1 - t, 2) * origin.x + 2f * (1 - t) * t * control.x + t * t * destination.x);
            ptY = (int) (Math.pow(1 - t, 2) * origin.y + 2f * (1 - t) * t * control.y + t * t
                    * destination.y);

            if (ptX != oldPtX || ptY != oldPtY) {
                spList.add(new PointF(ptX, ptY));
            }
            oldPtX = ptX;
            oldPtY = ptY;

        }
        return spList;
    }


    Bitmap BizCreateBitmapContext(int pixelsWide, int pixelsHigh) {

        return null;
    }

    float BizGetPressVal(float press) {
        int MAX_PRESS_VAL = 255;
        float MIN_PRESS_LEVEL = (float) 0.2;
        float MAX_PRESS_LEVEL = (float) 1.2;
        // Maps raw pressure 0..255 linearly onto 0.2..1.2, so 127.5 gives 0.7. Values outside that
        // range are not clamped.
        press = MIN_PRESS_LEVEL + (MAX_PRESS_LEVEL - MIN_PRESS_LEVEL) * (press / MAX_PRESS_VAL);

        return press;
    }

    static PointF BizGetVector(PointF pt1, PointF pt2) {
        return new PointF((pt2.x - pt1.x), (pt2.y - pt1.y));
    }

    /**
     * Angle at ptCenter from the law of cosines, in radians. It is negated by the sign of the
     * cross product, giving a range of -pi to pi. Any zero distance yields 0.
     */
    public static float BizGetAnglePoints(PointF pt1, PointF pt2, PointF ptCenter) {
        float angle;

        float d1 = BizGetLengthPoints(pt2, pt1);
        float d2 = BizGetLengthPoints(pt2, ptCenter);
        float d3 = BizGetLengthPoints(pt1, ptCenter);

        if (d1 > 0 && d2 > 0 && d3 > 0) {
            angle = (float) (Math.acos((d3 * d3 + d2 * d2 - d1 * d1) / (2 * d3 * d2)));

            PointF vCE = BizGetVector(ptCenter, pt2);
            PointF vCS = BizGetVector(ptCenter, pt1);

            if ((vCE.x * vCS.y - vCE.y * vCS.x) < 0)
                angle *= -1;
        } else {
            angle = 0;
        }

        return angle;
    }

    // 좌표간의 거리
    public static float BizGetLengthPoints(PointF pt1, PointF pt2) {
        return (float) (Math.sqrt((pt1.x - pt2.x) * (pt1.x - pt2.x) + (pt1.y - pt2.y) * (pt1.y - pt2.y)));
    }

    // 좌표간의 거리
    public static float BizGetLengthPoints(PointF pt1, PointF pt2, PointF pt3) {
        return (float) (Math.sqrt((pt1.x - pt2.x - pt3.x) * (pt1.x - pt2.x - pt3.x) + (pt1.y - pt2.y - pt3.y) * (pt1.y - pt2.y - pt3.y)));
    }

    boolean BizCheckValidateFigure(int nMode, PointF ptStart, PointF ptEnd) {
        // Only the listed modes reject a zero-length figure. Every other mode is always valid.
        switch (nMode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            case 21:
            case 22:
                // a figure ending on its start point is invalid
                if (ptEnd.x == ptStart.x && ptEnd.y == ptStart.y)
                    return false;
                break;
        }

        return true;
    }

    public static void BizMakeTransparentImageWithSrcRectAndFillColor ( Canvas ctx, RectF dRect, RectF sRect, int tColor, int fColor, int margin ) {

    }

    public static void BizMakeTransparentImageWithSrcRect ( Canvas ctx, RectF dRect, RectF sRect, int tColor, int margin ) {

    }

    void BizMakeTransparentImage( Canvas ctx, RectF dRect, int tColor ) {
        // Uses the same rect as source and destination, with no margin.
        BizMakeTransparentImageWithSrcRect(ctx, dRect, dRect, tColor, 0);
    }

    // 1 for positive values, -1 otherwise
    int BizSign(float val) {
        return ((val > 0) ? 1 : -1);
    }

    public static PointF BizMidPoint(PointF pt, PointF pt2) {
        return new PointF((pt.x + pt2.x) / 2, (pt.y + pt2.y) / 2);
    }

    PointF BizGetCenterPointFromRect(RectF rt) {
        return new PointF(rt.left + rt.width() / 2, rt.top + rt.height() / 2);
    }

    public static PointF BizScaleTraCGPoint(PointF ptSrc, float xRate, float yRate) {
        return new PointF(ptSrc.x * xRate, ptSrc.y * yRate);
    }

    /**
     * Walks polygon edges i -> i+1, with the last edge wrapping to vertex 0, and stops at the
     * second hit. FindCnt ends as 0, 1 or 2. Tp1 is the first hit in edge order, not the one
     * nearest pt1. cnt must not exceed polyGon.length.
     */
    public static EraseCutTpData BizClipLineByPolygon(PointF pt1, PointF pt2, PointF[] polyGon, int cnt) {
        EraseCutTpData tpData = new EraseCutTpData();
        tpData.FindCnt = 0;

        for (int i = 0; i < cnt; i++) {
            PointF bt1, bt2;

            if (i == (cnt - 1)) {
                bt1 = new PointF(polyGon[i].x, polyGon[i].y);
                bt2 = new PointF(polyGon[0].x, polyGon[0].y);
            } else {
                bt1 = new PointF(polyGon[i].x, polyGon[i].y);
                bt2 = new PointF(polyGon[i + 1].x, polyGon[i + 1].y);
            }

            PointF lp = BizCrossLinePoint(bt1, bt2, pt1, pt2);

            if (lp != null) {
                if (tpData.FindCnt == 1) {
                    tpData.Tp2 = new PointF(lp.x, lp.y);
                    tpData.FindCnt++;
                    break;
                } else {
                    tpData.Tp1 = new PointF(lp.x, lp.y);
                    tpData.FindCnt++;
                }
            }
        }

        return tpData;
    }

    /**
     * Intersection of segment pt1-pt2 with segment bt1-bt2, including endpoints (t and s in
     * [0,1]). under is the cross product of the two directions, and zero means parallel or
     * collinear, which gives null. The point is placed on pt1-pt2 at parameter t.
     */
    static PointF BizCrossLinePoint(PointF pt1, PointF pt2, PointF bt1, PointF bt2) {
        PointF lp;
        float _t, _s, under, t, s;

        under = (bt2.y - bt1.y) * (pt2.x - pt1.x) - (bt2.x - bt1.x) * (pt2.y - pt1.y);
        if (under == 0) {
            lp = null;
        } else {
            _t = (bt2.x - bt1.x) * (pt1.y - bt1.y) - (bt2.y - bt1.y) * (pt1.x - bt1.x);
            _s = (pt2.x - pt1.x) * (pt1.y - bt1.y) - (pt2.y - pt1.y) * (pt1.x - bt1.x);

            t = _t / under;
            s = _s / under;

            if (t < 0.0 || t > 1.0 || s < 0.0 || s > 1.0) {
                lp = null;
            } else if (_t == 0 && _s == 0) {
                lp = null;
            } else {
                lp = new PointF();
                lp.x = pt1.x + (pt2.x - pt1.x) * t;
                lp.y = pt1.y + (pt2.y - pt1.y) * t;
            }
        }

        return lp;
    }
}
