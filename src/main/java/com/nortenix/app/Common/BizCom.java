/*
 * Keeps the app's current state in static fields and supplies the geometry, persistence and
 * database helpers that work on that state. The state covers the current package, folder and
 * board, the database controllers, the UI handlers and the display metrics. Files store JSON text
 * as a single String object through ObjectOutputStream: one package file for folders and books,
 * one book file per board, and six Stroke_N.dat files per worksheet for its figures. At start-up
 * LoadInitData fills gPackage and gFolder and calls versionUp, which rebuilds the Info table when
 * needed. LoadCurrentBookData then replaces gBoard, and LoadCurrentPageData fills the current
 * worksheet's figures. Saves and loads of figures stage through the shared six-slot tArr array,
 * which each of them resets at the start and releases at the end.
 */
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
import android.util.Log;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.dataModel.StreamMemberData;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import com.nortenix.app.dataModel.PNFStrokePoint;
import com.nortenix.app.stream.StreamDefine;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Locale;
import android.graphics.drawable.BitmapDrawable;
import com.nortenix.app.scrapbook.R;
import java.io.ByteArrayOutputStream;
import android.graphics.Color;
import com.nortenix.app.dataModel.DataModelJson;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import org.json.JSONException;
import com.nortenix.app.DB.DataTable;
import android.os.Debug;
import android.provider.Settings;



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

    /**
     * The current package, folder and board. Most save and load methods below dereference these
     * without a null check, so they must be set, normally by LoadInitData and LoadCurrentBookData,
     * before those methods run.
     */
    public static PNFPackage gPackage;
    public static PNFFolder gFolder;
    public static PNFBoard gBoard;

    /**
     * Created on demand in versionUp when still null. PNFDataModel and the other dispatchers call
     * sharedDBController on them before every statement.
     */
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

    /**
     * Set by resetDisplaySize in landscape terms, so iDisGetWidth is never smaller than
     * iDisGetHeight.
     */
    public static int iDisGetWidth = 0;
    public static int iDisGetHeight = 0;

    /**
     * The shorter and the longer screen side, whatever the device orientation was when
     * resetDisplaySize ran.
     */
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
    /**
     * Number of stroke files and staging slots per worksheet. The save and load loops use the
     * literal 6, so this value and those loops must change together.
     */
    static final int THREAD_COUNT = 6;
    public static float[] g_DASH_DASH = new float[2];
    public static float[] g_DASH_DOT = new float[2];
    public static float[] g_DASH_DASHDOT = new float[4];

    static final int LIMIT_FILE_SIZE = 10000000; // Limit FileSize : 10MB

    public static boolean isDropboxSync = false; // Dropbox SYNC

    public static long rememberWsRev = -1;

    public static ArrayList<String> FolderName = null;

    public static ArrayList<byte[]> NoHaveFileArr = null;
    public static ArrayList<byte[]> CompleteFileArr = new ArrayList<byte[]>();

    public static boolean isStartImport = false;

    /**
     * Set through SetRetObjForMsg and SetRetObjForOrientation. The send methods skip the message
     * when the handler is still null.
     */
    public static Handler messageHandler = null;
    public static Handler penEnvHandler = null;
    public static Handler orientationHandler = null;

    public static ArrayList<ArrayList<PenDataClass>> penDataArray;

    /**
     * Orders books by lDate, newest first. The arguments are passed to the Collator in reverse
     * order, which flips the usual ascending result. The dates are compared as locale-aware text,
     * not as numbers. setOrderFolder sorts with this comparator.
     */
    public static Comparator<SortBooksDic> bookDicComparator = new Comparator<SortBooksDic>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(SortBooksDic object1, SortBooksDic object2) {
            return collator.compare(object2.lDate, object1.lDate);
        }
    };

    /**
     * Orders figures by ascending orderKey, the counter LoadCurrentPageData assigns while a stream
     * socket is connected.
     */
    public static Comparator<PNFFigure> figureComparator = new Comparator<PNFFigure>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(PNFFigure object1, PNFFigure object2) {
            return Integer.valueOf(object1.orderKey).compareTo(object2.orderKey);
        }
    };

    /**
     * Six staging lists shared by every figure save and load. A worksheet's figures are split
     * across slots 0 to 5, and slot N is written to or read from Stroke_N. Each user recreates all
     * six slots first and nulls the filled ones afterwards, so nothing carries over between calls.
     */
    static SaveFigureList[] tArr = new SaveFigureList[THREAD_COUNT];

    /**
     * isSettingRotation mirrors the system auto-rotate setting, read in onWindowFocusChangedMsg
     * and onResumeMsg. isHomeKeyPress is cleared five seconds after a resume.
     */
    public static boolean isSettingRotation = false;
    public static boolean isHomeKeyPress = false;

    boolean g_bFromActiveLink = false;

    /**
     * Tests whether two rectangles overlap even when either one is stored inverted (right < left
     * or bottom < top). Each is first normalized, so (10,10,0,0) becomes (0,0,10,10), because
     * RectF.intersect only gives sensible results for sorted edges. RectF.intersect reports false
     * for rectangles that merely touch along an edge.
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

        // Fresh copies are used because RectF.intersect overwrites its receiver with the overlap,
        // which would otherwise change the caller's r1.
        RectF tempR1 = new RectF(r1Left, r1Top, r1Right, r1Bottom);
        RectF tempR2 = new RectF(r2Left, r2Top, r2Right, r2Bottom);

        return tempR1.intersect(tempR2);
    }

    /**
     * Same normalization as BizIntersect, then RectF.contains. That call needs r1 to be non-empty
     * and accepts r2 when it lies fully inside, with shared edges allowed.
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
     * Normalizes the rectangle, then uses RectF.contains(x, y). That test is half-open: a point on
     * the left or top edge is inside, and a point on the right or bottom edge is not.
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
     * Moves the edges outward by the deltas on a copy of rt. The sign for each axis comes from the
     * sign of the width or height, so an inverted rectangle also grows instead of shrinking. The
     * right and bottom edges are moved by twice their delta.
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
        // Square of side 2r centred on pt1. For example, pt1 (5,5) with r 2 gives (3,3,7,7).
        rect = new RectF(pt1.x - r, pt1.y - r, (pt1.x - r) + (r * 2), (pt1.y - r) + (2 * r));
        return rect;
    }

    // 시작점과 끝점으로 RectF 생성
    public static RectF BizGetRectFromPt(PointF pt1, PointF pt2) {
        RectF rect = null;
        // Normalized bounding rectangle of two points in either order. For example, (8,2) and
        // (3,6) give left 3, top 2, right 8, bottom 6.
        rect = new RectF(Math.min(pt1.x, pt2.x), Math.min(pt2.y, pt1.y), (Math.min(pt1.x, pt2.x) + Math.abs(pt1.x - pt2.x)), Math.min(pt2.y, pt1.y) + Math.abs(pt1.y - pt2.y));
        return rect;
    }

    /**
     * Axis-aligned bounding box of the first ptCnt points; ptCnt must not exceed pts.length. With
     * ptCnt 0 the loop never runs and the result is (0,0,0,0).
     */
    public static RectF BizGetRectFromPts(PointF[] pts, int ptCnt) {
        float minX=0;
        float minY=0;
        float maxX=0;
        float maxY=0;

        RectF rect = new RectF();

        for(int i = 0 ; i < ptCnt ; i++) {
            // The first point seeds all four extremes, so no sentinel values are needed.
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
        return ((float) (d * 2 * Math.PI / 360));
    }

    // Radian to Degree
    public static float BizRadianToDegree(float d) {
        return ((float) (360 * d / (2 * Math.PI)));
    }

    /**
     * Rotates srcPt about centerPt by angle in radians, as Math.cos and Math.sin require. Example:
     * (1,0) about (0,0) by pi/2 gives about (0,1). With the screen's y axis pointing down, a
     * positive angle turns clockwise on screen.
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

        // With a zero angle the same PointF object comes back, not a copy, so a caller that
        // mutates the result also mutates srcPt.
        return srcPt;
    }

    /**
     * Slope dy/dx between two points. For a vertical pair it returns dy instead of infinity, so
     * (2,1) to (2,5) yields 4.
     */
    public static float BizGetSlopeBetPt(PointF pt1, PointF pt2) {
        if (pt2.x == pt1.x)
            return (pt2.y - pt1.y);
        return (float) ((pt2.y - pt1.y) / (pt2.x - pt1.x));
    }


    PointF BizAvgPoint(PointF ptRegion[], int nPoints) {
        PointF newPoint = new PointF();
        int sx = 0;
        int sy = 0;

        for (int k = 0; k < nPoints; k++) {
            sx += ptRegion[k].x;
            sy += ptRegion[k].y;
        }
        newPoint.x = (sx / nPoints);
        newPoint.y = (sy / nPoints);

        return newPoint;

    }

    /**
     * Even-odd point-in-polygon test. For each edge from oldPoint to newPoint, the first condition
     * holds only when pt.x falls in the edge's x-span, including the left end and excluding the
     * right, so a vertex shared by two edges is counted once. Vertical edges never pass this
     * condition. The cross-product condition then asks whether pt lies above the edge in screen
     * terms. Each qualifying edge flips inside, so an odd count means inside. Example: for the
     * square (0,0),(10,0),(10,10),(0,10) and point (5,5), only the edge at y=10 qualifies, so the
     * point is inside. A null region or fewer than three points returns false.
     */
    public static boolean BizIsRegion(PointF pt, PointF ptRegion[], int nPoints) {
        PointF newPoint = new PointF();
        PointF oldPoint = new PointF();
        PointF pt1 = new PointF();
        PointF pt2 = new PointF();
        boolean inside = false;

        if (ptRegion == null || nPoints < 3) {
            return false;
        }

        // Starting from the last vertex makes the first edge the one that closes the polygon.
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

            // pt1 is the left endpoint, so pt2.x - pt1.x is positive and the comparison does not
            // flip sign.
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
     * Builds an eight-point outline around the segment from ptS to ptE. SIN and COS form the
     * segment's unit direction. The outline reaches r beyond each end and r to either side, with
     * corners cut at half r. Example: ptS (0,0), ptE (10,0), r 2 gives (-2,-1), (-1,-2), (11,-2),
     * (12,-1), (12,1), (11,2), (-1,2), (-2,1). When ptS equals ptE, Len is 0 and every coordinate
     * becomes NaN.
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
     * Bounds of a stroke drawn as circles of diameter thick. The first two points get a circle
     * each. Every later point adds circles along the curve makeCutStrokePoint builds from it and
     * the two points before it. computeBounds with exact true measures the circles themselves, so
     * the result reaches thick/2 beyond the points. An empty list gives an empty rectangle.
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
     * Samples a quadratic Bezier curve from the midpoint of prePt2 and prePt1 to the midpoint of
     * prePt1 and curPt, with prePt1 as the control point. Consecutive strokes built this way join
     * smoothly at the shared midpoints. The first point is the exact origin; every later sample is
     * truncated to whole pixels.
     */
    public static List<PointF> makeCutStrokePoint(PointF prePt2, PointF prePt1, PointF curPt) {

        List<PointF> spList = new ArrayList<PointF>();

        PointF origin = BizMidPoint(prePt2, prePt1);
        PointF destination = BizMidPoint(prePt1, curPt);
        PointF control = new PointF(prePt1.x, prePt1.y);

        int iterCnt = 0;
        // The sample count follows the Manhattan distance between the two midpoints: above 20
        // gives 28 steps, above 10 gives 16, above 4 gives 8, above 2 gives 4, otherwise 1. For
        // example, midpoints 30 pixels apart get 28 samples at t steps of 1/28.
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

            ptX = (int) (Math.pow(1 - t, 2) * origin.x + 2f * (1 - t) * t * control.x + t * t * destination.x);
            ptY = (int) (Math.pow(1 - t, 2) * origin.y + 2f * (1 - t) * t * control.y + t * t
                    * destination.y);

            // A sample that rounds to the same pixel as the previous one is dropped, so short
            // curves yield only a few points.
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

    /**
     * Maps a raw pen pressure from 0 to 255 linearly onto 0.2 to 1.2. For example, 0 gives 0.2,
     * 127.5 gives 0.7 and 255 gives 1.2. Inputs above 255 give values above 1.2, since nothing
     * clamps them.
     */
    float BizGetPressVal(float press) {
        int MAX_PRESS_VAL = 255;
        float MIN_PRESS_LEVEL = (float) 0.2;
        float MAX_PRESS_LEVEL = (float) 1.2;
        press = MIN_PRESS_LEVEL + (MAX_PRESS_LEVEL - MIN_PRESS_LEVEL) * (press / MAX_PRESS_VAL);

        return press;
    }

    static PointF BizGetVector(PointF pt1, PointF pt2) {
        return new PointF((pt2.x - pt1.x), (pt2.y - pt1.y));
    }

    /**
     * Signed angle in radians at ptCenter between the rays to pt1 and pt2. The law of cosines
     * gives the magnitude from 0 to pi, and the sign of the cross product of center-to-pt2 and
     * center-to-pt1 gives the direction. Example: center (0,0), pt1 (1,0), pt2 (0,1) gives cosine
     * 0, so pi/2; the cross product is -1, so the result is -pi/2. Any zero-length side, meaning
     * two coinciding points, returns 0.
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

    /**
     * Modes not listed in the switch always count as valid, whatever their points.
     */
    boolean BizCheckValidateFigure(int nMode, PointF ptStart, PointF ptEnd) {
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
        BizMakeTransparentImageWithSrcRect(ctx, dRect, dRect, tColor, 0);
    }

    // 1 for positive values, -1 otherwise
    int BizSign(float val) {
        return ((val > 0) ? 1 : -1);
    }

    /**
     * Used by makeCutStrokePoint to find the start and end of each curve piece.
     */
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
     * Walks each edge of the closed polygon, with the last edge wrapping back to vertex 0.
     * Intersections with the segment pt1-pt2 fill Tp1 and then Tp2, and the walk stops at the
     * second one. FindCnt ends at 0, 1 or 2. The two points follow the polygon's edge order, not
     * their distance along the segment. cnt must not exceed polyGon.length.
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

            // The polygon edge is passed as the first segment, so t in BizCrossLinePoint measures
            // the position along the edge.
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
     * Intersection of segment pt1-pt2 with segment bt1-bt2 by the parametric method. under is the
     * determinant; zero means parallel or collinear, which returns null. t runs along pt1-pt2 and
     * s along bt1-bt2, and both must lie within 0 to 1 inclusive, so touching endpoints count.
     * When both numerators are zero, the crossing sits at pt1 and bt1 together, and that case
     * returns null. Example: pt1 (0,0), pt2 (10,0), bt1 (5,-5), bt2 (5,5) gives under 100, t 0.5
     * and s 0.5, so the point is (5,0).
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


    void BizGetBezierPoints(double x1, double x2, double x3, double x4, double y1, double y2, double y3, double y4, double ctrl1_x, double ctrl2_x, double ctrl1_y, double ctrl2_y) {
        double SMOOTH_VALUE = 0.2f;   // 변곡점의 Bezier Smooth curve 를 위해 사용되는 Control Point factor 값.

        double L1, L2, L3, xc1, yc1, xc2, yc2, xc3, yc3;
        double k1 = 0, k2 = 0;
        double xm1, ym1, xm2, ym2;

        L1 = (double) Math.sqrt((double) ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
        L2 = (double) Math.sqrt((double) ((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2)));
        L3 = (double) Math.sqrt((double) ((x4 - x3) * (x4 - x3) + (y4 - y3) * (y4 - y3)));

        xc1 = (x1 + x2) / 2.0f;
        yc1 = (y1 + y2) / 2.0f;
        xc2 = (x2 + x3) / 2.0f;
        yc2 = (y2 + y3) / 2.0f;
        xc3 = (x3 + x4) / 2.0f;
        yc3 = (y3 + y4) / 2.0f;

        if (L1 + L2 == 1) k1 = L1 / (L1 + L2);
        if (L2 + L3 == 1) k2 = L2 / (L2 + L3);


        xm1 = xc1 + (xc2 - xc1) * k1;
        ym1 = yc1 + (yc2 - yc1) * k1;

        xm2 = xc2 + (xc3 - xc2) * k2;
        ym2 = yc2 + (yc3 - yc2) * k2;

        // Control point 는 지역 값으로만 계산된다.
        ctrl1_x = (xc2 - xm1) * SMOOTH_VALUE + xm1 + x2 - xm1;
        ctrl1_y = (yc2 - ym1) * SMOOTH_VALUE + ym1 + y2 - ym1;
        ctrl2_x = (xc2 - xm2) * SMOOTH_VALUE + xm2 + x3 - xm2;
        ctrl2_y = (yc2 - ym2) * SMOOTH_VALUE + ym2 + y3 - ym2;
    }


    /**
     * 현재 폴더의 북들을 최종 수정일 역순으로 정렬하고
     * 선택되어 있던 북의 순번으로 오프셋을 다시 설정한다.
     */
    public static void setOrderFolder(){
        int i;
        long tempBookID = 0;
        List<SortBooksDic> sortBookList = new ArrayList<SortBooksDic>();
        for (i = 0; i < gFolder.books.size(); i++) {
            BooksDic nd = gFolder.books.get(i);
            PNFBoard tempBoard = BizCom.LoadRealBookTempData(nd.bookId);
            sortBookList.add(new SortBooksDic(nd.bookId, nd.title, nd.bcover, nd.cDate, tempBoard.szLastUpdateDate, nd.isMeetingDBook));

            //선택한 북이 있다면 그ID 를 갖고있자.
            if (gFolder.OffSet == i) {
                tempBookID = nd.bookId;
            }
        }
        // A single book needs no sort. An empty folder also skips the sort and only rewrites the
        // package file.
        if(sortBookList.size() > 1) {
            Collections.sort(sortBookList, bookDicComparator);
        }

        // The folder is rebuilt in sorted order. OffSet then follows the previously selected book
        // to its new position. If no book sat at the old OffSet, tempBookID stays 0 and OffSet
        // keeps its old value unless some book id is 0.
        gFolder.books_Clear();

        for (i = 0; i < sortBookList.size(); i++) {
            gFolder.Add(sortBookList.get(i).bookId, sortBookList.get(i).title, sortBookList.get(i).bcover, sortBookList.get(i).cDate, sortBookList.get(i).isMeetingSBook);
            //북의ID가 선택한 북이아이디라면 해당 Offset 을 설정
            if (tempBookID == sortBookList.get(i).bookId) {
                gFolder.OffSet = i;
            }

        }

        // Persists the new order, since the package file stores books in list order.
        BizCom.SaveFoldersData();

    }

    /**
     * Writes the package as {OffSet, folderList:[{OffSet, bookList:[{bookId, title, bcover, cDate,
     * isMeetingDBook}], createDate, folderName, folderId}]}. LoadInitData reads this layout back,
     * so key names must stay in step with it and with the no-argument overload. Errors are only
     * logged and the caller gets no signal.
     */
    public static void SaveFoldersData( PNFPackage _package ) {
        FileOutputStream fOut = null;
        ObjectOutputStream oos = null;

        try {
            File Packagefile = PathDefine.getPackageFile(true);
            fOut = new FileOutputStream(Packagefile);
            oos = new ObjectOutputStream(fOut);

            try {
                JSONObject packageJsonData = new JSONObject();
                packageJsonData.put("OffSet", _package.OffSet);
                JSONArray folderListJsonData = new JSONArray();
                for(PNFFolder fd : _package.folders) {

                    JSONObject folderJsonData = new JSONObject();
                    folderJsonData.put("OffSet", fd.OffSet);
                    JSONArray bookListJsonData = new JSONArray();
                    for(BooksDic dic : fd.books) {

                        JSONObject bookJsonData = new JSONObject();
                        // An empty title is replaced by the default in the in-memory entry as well
                        // as in the file.
                        if(Define.IsEmpty(dic.title)){
                            dic.title = "Notebook 1";
                        }
                        bookJsonData.put("bookId", dic.bookId);
                        bookJsonData.put("title", dic.title);
                        bookJsonData.put("bcover", dic.bcover);
                        bookJsonData.put("cDate", dic.cDate);
                        bookJsonData.put("isMeetingDBook", dic.isMeetingDBook);
                        bookListJsonData.put(bookJsonData);
                    }
                    folderJsonData.put("bookList", bookListJsonData);
                    folderJsonData.put("createDate", fd.createDate);
                    folderJsonData.put("folderName", fd.folderName);
                    folderJsonData.put("folderId", fd.folderId);
                    folderListJsonData.put(folderJsonData);

                }
                packageJsonData.put("folderList", folderListJsonData);

                // The JSON is stored as one serialized String object, not raw text, so readers
                // must use ObjectInputStream.readObject and cast to String.
                oos.writeObject(packageJsonData.toString());
            } catch (Exception e) {
                Log.e("error", "SaveFoldersData Exception : " + e);
            }

        } catch (Exception e) {
            Log.e("error", "SaveFoldersData Exception : " + e);
        } finally {
            try {
                if ( oos != null )    oos.close();
                if ( fOut != null )   fOut.close();
            }
            catch ( IOException exception ) {}
        }

    }
    /**
     * Same layout as the overload above, but always written from gPackage.
     */
    public static void SaveFoldersData() {
        FileOutputStream fOut = null;
        ObjectOutputStream oos = null;

        try {
            File Packagefile = PathDefine.getPackageFile(true);
            fOut = new FileOutputStream(Packagefile);
            oos = new ObjectOutputStream(fOut);

            try {
                JSONObject packageJsonData = new JSONObject();
                packageJsonData.put("OffSet", gPackage.OffSet);
                JSONArray folderListJsonData = new JSONArray();
                for(PNFFolder fd : gPackage.folders) {

                    JSONObject folderJsonData = new JSONObject();
                    folderJsonData.put("OffSet", fd.OffSet);
                    JSONArray bookListJsonData = new JSONArray();
                    for(BooksDic dic : fd.books) {

                        JSONObject bookJsonData = new JSONObject();
                        if(Define.IsEmpty(dic.title)){
                            dic.title = "Notebook 1";
                        }
                        bookJsonData.put("bookId", dic.bookId);
                        bookJsonData.put("title", dic.title);
                        bookJsonData.put("bcover", dic.bcover);
                        bookJsonData.put("cDate", dic.cDate);
                        bookJsonData.put("isMeetingDBook", dic.isMeetingDBook);
                        bookListJsonData.put(bookJsonData);
                    }
                    folderJsonData.put("bookList", bookListJsonData);
                    folderJsonData.put("createDate", fd.createDate);
                    folderJsonData.put("folderName", fd.folderName);
                    folderJsonData.put("folderId", fd.folderId);
                    folderListJsonData.put(folderJsonData);

                }
                packageJsonData.put("folderList", folderListJsonData);

                oos.writeObject(packageJsonData.toString());
            } catch (Exception e) {
                Log.e("error", "SaveFoldersData Exception : " + e);
            }

        } catch (Exception e) {
            Log.e("error", "SaveFoldersData Exception : " + e);
        } finally {
            try {
                if ( oos != null )    oos.close();
                if ( fOut != null )   fOut.close();
            }
            catch ( IOException exception ) {}
        }
    }

    /**
     * Saves the package first and then the current board under the book id gFolder reports as
     * current. Both gFolder and gBoard must already be set.
     */
    public static void SaveBookData() {
        long    bookId;

        bookId = gFolder.GetCurrentBookId();

        SaveFoldersData();	// folders only

        SaveRealBookData(bookId, gBoard);
    }

    /**
     * Writes the board's settings, worksheet metadata and stream members to the book file. Figures
     * are not written here; they go to the worksheets' stroke files. Each worksheet stores only
     * its current drawing's image names and work area. LoadRealBookData and LoadRealBookTempData
     * read these keys back, so all three must stay in step.
     */
    public static void SaveRealBookData(long _bookId, PNFBoard _board) {
        FileOutputStream fOut = null;
        ObjectOutputStream oos = null;

        try {
            File Bookfile = PathDefine.getBookFile(_bookId, true);
            fOut = new FileOutputStream(Bookfile);
            oos = new ObjectOutputStream(fOut);

            try {
                JSONObject bookJsonData = new JSONObject();
                bookJsonData.put("m_dZoomRate", _board.m_dZoomRate);
                bookJsonData.put("OffSet", _board.OffSet);

                // The lock is held while the list is read, so any code that changes workSheets
                // under the same lock waits until the snapshot is built.
                synchronized (_board.workSheets) {
                    JSONArray worksheetListJsonData = new JSONArray();
                    for(PNFWorkSheet ws : _board.workSheets) {

                        JSONObject worksheetJsonData = new JSONObject();
                        JSONObject drawingJsonData = new JSONObject();
                        PNFDrawings dw = ws.GetCurrentDrawings();
                        //drawing data
                        drawingJsonData.put("imageName", dw.imageName);
                        drawingJsonData.put("originalImageName",dw.originalImageName);
                        // The work area is stored as x, y, width and height, unlike the other
                        // rectangles, which are stored as four edges.
                        drawingJsonData.put("workAreaX", dw.m_workAreaCur.left);
                        drawingJsonData.put("workAreaY", dw.m_workAreaCur.top);
                        drawingJsonData.put("workAreaW", dw.m_workAreaCur.width());
                        drawingJsonData.put("workAreaH", dw.m_workAreaCur.height());
                        worksheetJsonData.put("PNFDrawings", drawingJsonData);
                        //worksheet data
                        JSONArray tagListJsonData = new JSONArray();
                        for(int t=0;t < ws.tagStrArray.size();t++){
                            JSONObject tagJsonData = new JSONObject();
                            tagJsonData.put("tagStr", ws.tagStrArray.get(t));
                            tagListJsonData.put(tagJsonData);
                        }

                        worksheetJsonData.put("tagStrArray", tagListJsonData);
                        worksheetJsonData.put("szText", ws.szText);
                        worksheetJsonData.put("ft_Font", ws.ft_Font);
                        worksheetJsonData.put("ft_Size", ws.ft_Size);
                        worksheetJsonData.put("textColor", ws.textColor);
                        worksheetJsonData.put("isFront", ws.isFront);
                        worksheetJsonData.put("rectTextLeft", ws.rectText.left);
                        worksheetJsonData.put("rectTextTop", ws.rectText.top);
                        worksheetJsonData.put("rectTextRight", ws.rectText.right);
                        worksheetJsonData.put("rectTextBottom", ws.rectText.bottom);
                        worksheetJsonData.put("soundPath", ws.soundPath);
                        worksheetJsonData.put("thumbnailPath", ws.thumbnailPath);
                        worksheetJsonData.put("thumbnailPreviewPath", ws.thumbnailPreviewPath);
                        worksheetJsonData.put("pdfBGPath", ws.pdfBGPath);
                        worksheetJsonData.put("workSheetId", ws.workSheetId);
                        worksheetJsonData.put("szLastUpdateDate", ws.szLastUpdateDate);
                        worksheetJsonData.put("bookId", ws.bookId);
                        worksheetJsonData.put("revision", ws.revision);
                        worksheetJsonData.put("modified", ws.modified);
                        worksheetJsonData.put("modifiedForce", ws.modifiedForce);
                        worksheetJsonData.put("title", ws.title);
                        worksheetJsonData.put("isLock", ws.isLock);
                        worksheetJsonData.put("szCreateDate", ws.szCreateDate);
                        worksheetJsonData.put("isImport", ws.isImport);
                        worksheetJsonData.put("calibrationVersion", ws.calibrationVersion);
                        worksheetJsonData.put("calibrationSize", ws.calibrationSize);
                        worksheetJsonData.put("calibrationRectLeft", ws.calibrationRect.left);
                        worksheetJsonData.put("calibrationRectTop", ws.calibrationRect.top);
                        worksheetJsonData.put("calibrationRectRight", ws.calibrationRect.right);
                        worksheetJsonData.put("calibrationRectBottom", ws.calibrationRect.bottom);
                        worksheetJsonData.put("smartMakerPosition", ws.smartMakerPosition);
                        worksheetJsonData.put("calibrationModelCode", ws.calibrationModelCode);
                        worksheetListJsonData.put(worksheetJsonData);

                    }
                    bookJsonData.put("workSheets", worksheetListJsonData);
                }
                //book data
                bookJsonData.put("bookName", _board.bookName);
                bookJsonData.put("szLastUpdateDate", _board.szLastUpdateDate);
                bookJsonData.put("folderId", _board.folderId);
                bookJsonData.put("bookCoverIdx", _board.bookCoverIdx);
                bookJsonData.put("bookId", _board.bookId);
                bookJsonData.put("revision", _board.revision);
                bookJsonData.put("vision", _board.vision);
                bookJsonData.put("modified", _board.boardModified);
                // The enum is stored as 0, 1 or 2, where any value other than NotSync and Sync
                // becomes 2. The loaders map 2 back to Ignore. ENsync keeps two states only.
                if(_board.DBsync == Define.SyncType.NotSync){
                    bookJsonData.put("DBsync", 0);
                }else if(_board.DBsync == Define.SyncType.Sync){
                    bookJsonData.put("DBsync", 1);
                }else{
                    bookJsonData.put("DBsync", 2);
                }
                if(_board.ENsync == Define.SyncType.NotSync){
                    bookJsonData.put("ENsync", 0);
                }else{
                    bookJsonData.put("ENsync", 1);
                }
                bookJsonData.put("isUserTypeOwner", _board.isUserTypeOwner);
                bookJsonData.put("szCreateDate", _board.szCreateDate);
                bookJsonData.put("isEndMeetingFail", _board.isEndMeetingFail);
                bookJsonData.put("isMeetingsBook", _board.isMeetingsBook);

                synchronized (_board.streamMemberArr) {
                    JSONArray streamMemberListJsonData = new JSONArray();
                    for(StreamMemberData streamMember : _board.streamMemberArr) {

                        JSONObject streamMemberJsonData = new JSONObject();
                        streamMemberJsonData.put("sId", streamMember.sId);
                        streamMemberJsonData.put("usrId", streamMember.usrId);
                        streamMemberJsonData.put("usrName", streamMember.usrName);
                        streamMemberJsonData.put("usrImgUrl", streamMember.usrImgUrl);
                        streamMemberJsonData.put("usrType", streamMember.usrType);
                        streamMemberJsonData.put("bShare", streamMember.bShare);
                        streamMemberJsonData.put("bLocked", streamMember.bLocked);
                        streamMemberJsonData.put("LogTime", streamMember.LogTime);
                        streamMemberJsonData.put("bLogout", streamMember.bLogout);
                        streamMemberListJsonData.put(streamMemberJsonData);

                    }
                    bookJsonData.put("streamMemberList", streamMemberListJsonData);
                }


                bookJsonData.put("meetingID", _board.meetingID);
                bookJsonData.put("meetingCode", _board.meetingCode);
                bookJsonData.put("password", _board.password);
                bookJsonData.put("cookie", _board.cookie);
                bookJsonData.put("isTempBook", _board.isTempBook);
                oos.writeObject(bookJsonData.toString());
            } catch (Exception e) {
                Log.e("error", "SaveRealBookData Exception : " + e);
            }
        } catch (Exception e) {
            Log.e("error", "SaveRealBookData Exception : " + e);
        } finally {
            try {
                if ( oos != null )  oos.close();
                if ( fOut != null ) fOut.close();
            }
            catch ( IOException exception ) {}
        }
    }

    public static void CheckNomediaFile() {
        PathDefine.getNomediaFile();
    }



    /**
     * Saves every worksheet of gBoard like SaveAllData, with one difference. For the worksheet at
     * gBoard.OffSet, it also writes the figures held in StreamDefine.drawingData. Figures marked
     * for removal are dropped from the copy being written but stay in the drawings themselves.
     */
    public static void SaveAllStreamData() {
        if (gBoard == null) return;
        BizCom.SaveFoldersData();
        boolean isSaveFigure = false;
        final long bookId = BizCom.gFolder.GetCurrentBookId();
        if (gBoard.GetCurrentWorkSheet() != null && gBoard.GetCurrentWorkSheet().Cnt() > 1)
            gBoard.GetCurrentWorkSheet().DeleteRedoBuf();
        CheckNomediaFile();
        synchronized (gBoard.workSheets) {

            for (int w = 0; w < gBoard.workSheets.size(); w++) {
                // All six slots are rebuilt before each worksheet so figures of the previous
                // worksheet never leak into this one's files.
                for (int i = 0; i < 6; i++) {
                    if (tArr[i] != null) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }

                    tArr[i] = new SaveFigureList();
                }

                PNFWorkSheet ws = gBoard.workSheets.get(w);
                int cnt;
                // 현재 페이지는 스트림 드로잉의 피규어도 함께 저장
                List<PNFFigure> tempFigBuf = new ArrayList<PNFFigure>();
                // Stream figures are gathered first, so in the saved order they come before the
                // page's own figures.
                if (w == gBoard.OffSet && StreamDefine.drawingData != null) {
                    synchronized (StreamDefine.drawingData.drawingsList) {
                        for (final PNFDrawings streamDw : StreamDefine.drawingData.drawingsList) {
                            if (streamDw != null) {
                                synchronized (streamDw.FigBuf) {
                                    for (final PNFFigure fg : streamDw.FigBuf) {
                                        if (fg != null) {
                                            tempFigBuf.add(fg);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                synchronized (ws.RedoBuf) {
                    PNFDrawings dw = ws.GetCurrentDrawings();
                    synchronized (dw.FigBuf) {
                        for (final PNFFigure fg : dw.FigBuf) {
                            if (fg != null) {
                                tempFigBuf.add(fg);
                            }
                        }
                    }
                }
                // Walking backwards keeps the remaining indices valid while items are removed.
                for (int i = (tempFigBuf.size() - 1); i >= 0; i--) {
                    final PNFFigure fg = tempFigBuf.get(i);
                    if (fg.IsRemoveCheck()) {
                        tempFigBuf.remove(i);
                    }
                }
                cnt = tempFigBuf.size();
                File wsFolder = PathDefine.getWorkSheetFolder(bookId, ws.workSheetId, true);
                int idx = 0;
                try {
                    File strokeLolFile = new File(wsFolder, "Stroke_0.lol");
                    // Worksheets that already have a .lol stroke file are never rewritten by this
                    // method.
                    if (strokeLolFile.exists()) {
                        continue;
                    }
                    File strokeDatFile = new File(wsFolder, "Stroke_0.dat");
                    if (ws.modified) {
                        gBoard.boardModified = true;
                    }
                    // Only worksheets flagged as changed, or with no Stroke_0.dat yet, are
                    // written; a new worksheet is therefore always saved once.
                    if (!ws.isChanged && strokeDatFile.exists()) continue;
                    isSaveFigure = true;
                    ws.isChanged = false;
                    ws.isChangedForce = false;
                    // Spreads the figures over the six slots in order. Fewer than six put one
                    // figure in each leading slot and leave the rest empty. Otherwise slots 0 to 4
                    // get cnt/6 each and slot 5 takes the remainder. Example: cnt 20 gives 3, 3,
                    // 3, 3, 3 and 5; cnt 4 fills slots 0 to 3. Reading the files back in order 0
                    // to 5 restores the original order.
                    if (cnt < 6) {
                        int jdx = 0;
                        for (jdx = 0, idx = 0; jdx < cnt; jdx++) {
                            tArr[jdx].list.add(tempFigBuf.get(idx++));
                        }
                        for (int k = cnt; k < 6; k++) {
                            tArr[k].list.clear();
                        }

                    } else    //  총 개수를 6으로 나눠서 맨 앞에서 부터 넣자.
                    {

                        int div = cnt / 6;

                        idx = 0;

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[0].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[1].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[2].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[3].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[4].list.add(tempFigBuf.get(idx++));
                        }

                        // The loop starts at the running idx, so slot 5 receives every figure left
                        // after the first five slots.
                        for (int jdx = idx; jdx < (cnt); jdx++) {
                            tArr[5].list.add(tempFigBuf.get(idx++));
                        }


                    }

                    // All six files are written even when a slot is empty. An empty slot produces
                    // an object with no FigBuf, which replaces any figures a file held from an
                    // earlier, larger save.
                    NonThreadCal(wsFolder, "Stroke_0.dat", 0);
                    NonThreadCal(wsFolder, "Stroke_1.dat", 1);
                    NonThreadCal(wsFolder, "Stroke_2.dat", 2);
                    NonThreadCal(wsFolder, "Stroke_3.dat", 3);
                    NonThreadCal(wsFolder, "Stroke_4.dat", 4);
                    NonThreadCal(wsFolder, "Stroke_5.dat", 5);

                } catch (Exception e) {

                    Log.e("error", "SaveAllStreamData 000 Exception : " + e);
                }

                // Only filled slots are nulled; empty ones stay allocated until the next reset
                // recreates them.
                for (int i = 0; i < 6; i++) {
                    if (tArr[i].list != null && tArr[i].list.size() > 0) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }
                }
            }
        }
        // The board's update time changes only when at least one worksheet was actually written.
        // The book file below is written either way, carrying any boardModified change.
        if (isSaveFigure) {
            gBoard.szLastUpdateDate = BaseCom.GetCurrentTime();
        }
        SaveRealBookData(bookId, gBoard);
    }


    /**
     * Saves the figures of every worksheet in gBoard into its six Stroke_N.dat files, then
     * rewrites the book file. Unlike SaveAllStreamData, it deletes figures marked for removal from
     * the drawing itself. It also flags those worksheets as modified and changed, which forces
     * them to be rewritten below.
     */
    public static void SaveAllData() {
        if (gBoard == null) return;
        BizCom.SaveFoldersData();
        boolean isSaveFigure = false;
        final long bookId = BizCom.gFolder.GetCurrentBookId();
        if (gBoard.GetCurrentWorkSheet() != null && gBoard.GetCurrentWorkSheet().Cnt() > 1)// Redo가 있으면 redo를 제거
            gBoard.GetCurrentWorkSheet().DeleteRedoBuf();
        CheckNomediaFile();
        int cnt;// 피규어 카운트 6개나눠서 저장 위한 변수 

        synchronized (gBoard.workSheets) {
            for (final PNFWorkSheet ws : gBoard.workSheets) {
                int idx = 0;
                for (int i = 0; i < 6; i++) {
                    if (tArr[i] != null) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }

                    tArr[i] = new SaveFigureList();
                }

                PNFDrawings dw = ws.GetCurrentDrawings();
                synchronized (dw.FigBuf) {
                    for (int i = dw.FigBuf.size() - 1; i >= 0; i--) {
                        PNFFigure fg = dw.FigBuf.get(i);
                        if (fg != null) {
                            if (fg.IsRemoveCheck()) {
                                dw.FigBuf_Remove(i);
                                ws.modified = true;
                                ws.isChanged = true;
                            }
                        }
                    }
                }
                cnt = dw.FigBuf_Size();
                File wsFolder = PathDefine.getWorkSheetFolder(bookId, ws.workSheetId, true);
                try {
                    File strokeLolFile = new File(wsFolder, "Stroke_0.lol");
                    if (strokeLolFile.exists()) {
                        continue;
                    }
                    File strokeDatFile = new File(wsFolder, "Stroke_0.dat");
                    if (ws.modified) {
                        gBoard.boardModified = true;
                    }
                    if (!ws.isChanged && strokeDatFile.exists()) continue;
                    isSaveFigure = true;
                    ws.isChanged = false;
                    ws.isChangedForce = false;
                    // The drawing's list stays locked while it is split, so no figure can be added
                    // or removed between counting and copying. NonThreadCal later locks only the
                    // staging lists.
                    synchronized (dw.FigBuf) {
                        if (cnt < 6) {
                            int jdx = 0;
                            for (jdx = 0, idx = 0; jdx < cnt; jdx++) {
                                tArr[jdx].list.add(dw.FigBuf.get(idx++));
                            }
                            for (int k = cnt; k < 6; k++) {
                                tArr[k].list.clear();
                            }

                        } else    //  총 개수를 6으로 나눠서 맨 앞에서 부터 넣자.
                        {

                            int div = cnt / 6;

                            idx = 0;

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[0].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[1].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[2].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[3].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[4].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = idx; jdx < (cnt); jdx++) {
                                tArr[5].list.add(dw.FigBuf.get(idx++));
                            }

                        }
                    }
                    NonThreadCal(wsFolder, "Stroke_0.dat", 0);
                    NonThreadCal(wsFolder, "Stroke_1.dat", 1);
                    NonThreadCal(wsFolder, "Stroke_2.dat", 2);
                    NonThreadCal(wsFolder, "Stroke_3.dat", 3);
                    NonThreadCal(wsFolder, "Stroke_4.dat", 4);
                    NonThreadCal(wsFolder, "Stroke_5.dat", 5);

                } catch (final Exception e) {

                    Log.e("error", "SaveAllData 000 Exception : " + e);
                }

                for (int i = 0; i < 6; i++) {
                    if (tArr[i].list != null && tArr[i].list.size() > 0) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }
                }
            }
        }
        if (isSaveFigure) {
            gBoard.szLastUpdateDate = BaseCom.GetCurrentTime();
        }
        SaveRealBookData(bookId, gBoard);
    }

    /**
     * Deletes each book's folder on disk while the folder still lists the books, then empties the
     * folder and removes it from the package at index fIdx.
     */
    public static void DeleteFolderCascadeWithFolderIdx(int fIdx) {
        final PNFFolder fd = BizCom.gPackage.GetFolderWithIdx(fIdx);
        // 해당 folder안의 모든 bookId 를 지우기
        for (final BooksDic nd : fd.books) {
            final long nn = nd.bookId;
            DeleteBookData(nn);
        }
        fd.DeleteAll();
        BizCom.gPackage.Delete(fIdx);

    }

    /**
     * Removes the book's whole folder tree; a book with no folder on disk is left alone.
     */
    public static void DeleteBookData(final long bkId) {
        final File Bookfolder = PathDefine.getBookFolder(bkId, false);
        if (Bookfolder.exists()) {
            DeleteDir(Bookfolder.toString());
        }

    }

    /**
     * Fills the current worksheet's drawing from its stroke files, but only when that drawing
     * holds no figures yet, so an already loaded page is never loaded twice. Each figure is
     * rescaled to the current work area, gets its image file attached and has its shape rebuilt.
     * Figures marked for removal are then dropped and the drawing is pushed as the single redo
     * state.
     */
    public static void LoadCurrentPageData(final Context con) {
        if (gBoard == null) return;
        for (int i = 0; i < 6; i++) {
            if (tArr[i] != null) {
                tArr[i].list.clear();
                tArr[i] = null;
            }

            tArr[i] = new SaveFigureList();
        }
        final PNFWorkSheet ws = gBoard.GetCurrentWorkSheet();
        final PNFDrawings dw = ws.GetCurrentDrawings();
        if (dw.FigBuf_Size() != 0) return;
        {
            // Clearing the redo buffer and resetting OffSet makes the drawing pushed at the end
            // the only state of the page.
            ws.RedoBuf_Clear();
            ws.OffSet = 0;
            final long bookId = BizCom.gFolder.GetCurrentBookId();
            final File wsfolder = PathDefine.getWorkSheetFolder(bookId, ws.workSheetId, true);
            try {
                boolean isLolFile = true;
                // The presence of Stroke_0.lol alone decides the format for all six slots; .lol
                // files take priority over .dat files.
                if (new File(wsfolder, "Stroke_0.lol").exists()) {
                    // 파일로 부터 불러오기 1.lol
                    NonLolLoadThread(con, wsfolder, 0);
                    NonLolLoadThread(con, wsfolder, 1);
                    NonLolLoadThread(con, wsfolder, 2);
                    NonLolLoadThread(con, wsfolder, 3);
                    NonLolLoadThread(con, wsfolder, 4);
                    NonLolLoadThread(con, wsfolder, 5);
                } else { // 파일로 부터 불러오기 2.Stroke dat
                    NonThreadLoad(con, wsfolder, 0);
                    NonThreadLoad(con, wsfolder, 1);
                    NonThreadLoad(con, wsfolder, 2);
                    NonThreadLoad(con, wsfolder, 3);
                    NonThreadLoad(con, wsfolder, 4);
                    NonThreadLoad(con, wsfolder, 5);
                    isLolFile = false;
                }
                int idx = 0;
                int jdx;
                // idx counts figures in earlier slots, so idx + jdx is a figure's position across
                // all six lists, the number used in its image file name. For example, with three
                // figures in slot 0, the second figure of slot 1 uses image4.
                for (int k = 0; k < tArr.length; k++) {
                    jdx = 0;
                    synchronized (tArr[k].list) {
                        for (final PNFFigure fg : tArr[k].list) {
                            if (fg != null) {

                                // Ratio of the current to the saved work area. For example, a
                                // figure saved at width 1000 and shown at width 1500 gets xd 1.5.
                                final float xd = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
                                final float yd = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;
                                // While a stream socket is connected, each loaded figure takes the
                                // next value of the shared front-order counter instead of its
                                // saved key.
                                if (StreamDefine.isPNFSocketConnect()) {
                                    fg.orderKey = StreamDefine.fgFrontOrderCnt;
                                    StreamDefine.fgFrontOrderCnt++;
                                }
                                // Scales the figure about the origin. Start and end are rebuilt
                                // from the scaled centre and size, so start always ends up
                                // top-left. Example: start (30,60), end (10,20) with xd = yd = 2
                                // give size 40 x 80 and centre (40,80), so start (20,40) and end
                                // (60,120).
                                if (xd != 1 || yd != 1) {

                                    // 좌표 계산
                                    float wg = Math.abs(fg.m_ptStart.x - fg.m_ptEnd.x) * xd;
                                    float hg = Math.abs(fg.m_ptStart.y - fg.m_ptEnd.y) * yd;
                                    float xg = (fg.m_ptStart.x + fg.m_ptEnd.x) / 2f * xd;
                                    float yg = (fg.m_ptStart.y + fg.m_ptEnd.y) / 2f * yd;
                                    fg.m_ptStart = new PointF(xg - wg / 2f, yg - hg / 2f);
                                    fg.m_ptEnd = new PointF(xg + wg / 2f, yg + hg / 2f);

                                    wg = fg.m_Rect.width() * xd;
                                    hg = fg.m_Rect.height() * yd;
                                    xg = fg.m_Rect.centerX() * xd;
                                    yg = fg.m_Rect.centerY() * yd;
                                    fg.m_Rect = new RectF(xg - wg / 2f, yg - hg / 2f, xg + wg / 2f, yg + hg / 2f);


                                    synchronized (fg.m_Stroke) {
                                        for (final PNFStrokePoint pst : fg.m_Stroke) {
                                            pst.pt = new PointF(pst.pt.x * xd, pst.pt.y * yd);
                                        }
                                    }
                                    synchronized (fg.m_ptArr) {
                                        for (int i = 0; i < fg.m_ptArr.length; i++) {
                                            PointF pt = fg.m_ptArr[i];

                                            // Entries at (0,0) are treated as unused and left
                                            // unscaled.
                                            if (pt.x != 0f || pt.y != 0f)
                                                fg.m_ptArr[i] = new PointF(pt.x * xd, pt.y * yd);
                                        }
                                    }
                                    synchronized (fg.m_ptEdit) {
                                        for (int i = 0; i < fg.m_ptEdit.length; i++) {
                                            PointF pt = fg.m_ptEdit[i];

                                            if (pt.x != 0f || pt.y != 0f)
                                                fg.m_ptEdit[i] = new PointF(pt.x * xd, pt.y * yd);
                                        }
                                    }
                                    // Once the original work area equals the current one, the next
                                    // load computes ratios of 1 and skips scaling.
                                    fg.m_WorkAreaOrg = new PointF(fg.m_WorkAreaCur.x, fg.m_WorkAreaCur.y);
                                }
                                // 이미지 로딩
                                if (fg.m_nMode == 18 || fg.m_nMode == 22) {

                                    // 이미지
                                    final String imgPath = wsfolder + "/" + "image" + (idx + jdx);
                                    File f = new File(imgPath + ".png");
                                    if (!f.exists()) {
                                        f = new File(imgPath + ".jpg");
                                    }
                                    if (fg.m_Image == null) {
                                        // 이미지를 로딩
                                        if (f.exists()) {
                                            Bitmap bm = BitmapFactory.decodeFile(f.toString());
                                            // Images smaller than 2 x 2 are skipped, which leaves
                                            // the placeholder below.
                                            if (bm != null && bm.getWidth() >= 2 && bm.getHeight() >= 2) {
                                                Matrix matrix = new Matrix();
                                                matrix.setScale(xd, xd);
                                                final float startX = 0;
                                                final float startY = 0;
                                                final float Width = bm.getWidth();
                                                final float Height = bm.getHeight();
                                                fg.m_Image = Bitmap.createBitmap(bm, (int) startX, (int) startY, (int) Width, (int) Height, matrix, false);
                                                fg.imageExist = false;
                                            }
                                            // Marking the worksheet changed makes the next
                                            // SaveAllData rewrite its stroke files, which then
                                            // embed the loaded bitmap for modes 18 and 22.
                                            ws.isChanged = true;
                                            ws.modified = true;

                                        }
                                        // 그래도 이미지가 로딩이 되지 않은 경우
                                        if (fg.m_Image == null) {
                                            // A 2 x 2 placeholder keeps m_Image non-null for later
                                            // code, while imageExist stays false.
                                            Bitmap temp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
                                            fg.m_Image = temp;
                                            fg.imageExist = false;
                                        }
                                    } else {
                                        f.delete();
                                    }

                                } else if (fg.m_nMode == 9) {
                                    // Font size is scaled by the horizontal ratio only and
                                    // truncated to int. For example, 15 at xd 1.5 becomes 22.
                                    fg.m_Font_Size = (int) (fg.m_Font_Size * xd);
                                    // 이미지
                                    final String imgPath = wsfolder + "/" + "image" + (idx + jdx);
                                    File f = new File(imgPath + ".png");
                                    if (!f.exists()) {
                                        f = new File(imgPath + ".jpg");
                                    }
                                    if (fg.m_Image == null) {
                                        // 이미지를 로딩
                                        if (f.exists()) {
                                            Bitmap bm = BitmapFactory.decodeFile(f.toString());
                                            if (bm != null && bm.getWidth() >= 2 && bm.getHeight() >= 2) {
                                                Matrix matrix = new Matrix();

                                                matrix.setScale(xd, xd);
                                                final float startX = 0;
                                                final float startY = 0;
                                                final float Width = bm.getWidth();
                                                final float Height = bm.getHeight();

                                                fg.m_Image = Bitmap.createBitmap(bm, (int) startX, (int) startY, (int) Width, (int) Height, matrix, false);
                                                fg.imageExist = false;
                                            }

                                            ws.isChanged = true;
                                            ws.modified = true;
                                        }
                                        // 그래도 이미지가 로딩이 되지 않은 경우
                                        if (fg.m_Image == null) {
                                            Bitmap temp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
                                            fg.m_Image = temp;
                                            fg.imageExist = false;
                                        }
                                    } else {
                                        f.delete();
                                    }
                                }
                                // Only figures from .lol files are stamped: when a send id is set
                                // and differs from the owner id, the figure's streamId becomes the
                                // owner id.
                                if (isLolFile) {
                                    String streamSendID = StreamDefine.streamSendID;
                                    if (!Define.IsEmpty(streamSendID)) {
                                        if (!streamSendID.equals(StreamDefine.streamOwnerID)) {
                                            fg.streamId = StreamDefine.streamOwnerID;
                                        }
                                    }
                                }
                                fg.MakeFigure();
                                dw.FigBuf_Add(fg);
                            }
                            jdx++;
                        }
                        idx += jdx;
                    }
                }
                // Removal runs after all figures are added, so indices of image files above are
                // not disturbed.
                synchronized (dw.FigBuf) {
                    {
                        for (int j = dw.FigBuf_Size() - 1; j >= 0; j--) {
                            PNFFigure tmpFig = dw.FigBuf.get(j);
                            if (tmpFig != null) {
                                if (tmpFig.IsRemoveCheck()) {
                                    dw.FigBuf.remove(tmpFig);
                                }
                            }
                        }
                    }
                }
                // The filled drawing becomes the single entry of the redo buffer cleared earlier.
                ws.RedoBuf_Add(dw);
            } catch (final Exception e) {

                Log.e("error", "LoadCurrentPageData 000 Exception : " + e);
            }
        }
        // Releases the filled staging slots; the next save or load recreates all six.
        for (int i = 0; i < 6; i++) {
            if (tArr[i].list != null && tArr[i].list.size() > 0) {
                tArr[i].list.clear();
                tArr[i] = null;
            }
        }
    }

    public static void LoadCurrentBookData() {
        final long bookId = BizCom.gFolder.GetCurrentBookId();
        LoadCurrentBookData(bookId);
    }

    /**
     * The old board is released before the new one is read, and LoadRealBookData always assigns a
     * new gBoard, even when the book file does not exist.
     */
    public static void LoadCurrentBookData(final long _bookId) {

        if (gBoard != null) {
            gBoard.dealloc();
            gBoard = null;
        }
        LoadRealBookData(_bookId);
    }

	
    
    
    static boolean loadSaveDataConverting(Context context) {
		SharedPreferences pref = context.getSharedPreferences("PNFEquilNoteDataConvertingSharedPre",
				Context.MODE_PRIVATE);
		return pref.getBoolean("isConverting", true);
	}
    
    @SuppressLint("DefaultLocale")
    public static void versionUp(Context con){
		if(dbController==null) dbController = new DBController(con);
		if(streamdbController==null) streamdbController = new StreamDBController(con);
		if(serverdbController==null) serverdbController = new ServerDBController(con);
		if(invitedbController==null) invitedbController = new InviteDBController(con);
		
		dbController.sharedDBController();
		
    	//체크 변수 가져오기
    	String DB_PATH = dbController.DB_PATH;
        String DB_NAME = dbController.DB_NAME;
        //있는지 없는지 판단용 파일        
        File f = new File(DB_PATH + "/" + DB_NAME);
        //만들기 진행용 파일
        File f2 = new File(DB_PATH + "/metadataFinished");
        
        if(!f.exists() || !f2.exists() || !dbDataCheckUp()) {
        	// Old rows are cleared only when the database file already exists; every row is then
        	// re-inserted below.
        	if(f.exists()) dbController.database.execSQL("DELETE FROM Info");        	
        	
        	for(int b=0; b<gFolder.books.size(); b++) {
        		gFolder.OffSet = b;
        		
        		BooksDic BDic = gFolder.books.get(b);
        		int coverIdx = BDic.bcover;
        		String bookTitle = BDic.title;        		
        		
        		BizCom.LoadCurrentBookData();
        		
        		// The folder entry's title and cover take priority over the values stored in the
        		// book file.
        		if(gBoard.bookName == null || gBoard.bookName.isEmpty() || !gBoard.bookName.equals(bookTitle)) {
        			gBoard.bookName = bookTitle;
        		}
        		if(gBoard.bookCoverIdx == -1 || gBoard.bookCoverIdx != coverIdx) {
        			gBoard.bookCoverIdx = coverIdx;
        		}        		
        		
        		// Cover indexes above 11 are converted into the 0 to 11 range before the book is
        		// saved.
        		if(gBoard.bookCoverIdx > 11) {
        			gBoard.bookCoverIdx = convertCover(gBoard.bookCoverIdx);
        		}        		
        		
        		BizCom.SaveBookData();
        		
        		synchronized(gBoard.workSheets) {
	        		for(PNFWorkSheet ws : gBoard.workSheets) {
	        			// Single quotes are doubled for the SQL string literals, and Locale.US
	        			// keeps the %d digits ASCII.
	        			String SQL = String.format(Locale.US,"INSERT INTO Info(FolderId, FolderName, BookId, BookName, WorkSheetID, WorkSheetName) VALUES('%d','%s','%d','%s','%d','%s')",
	        					gFolder.folderId,
	        					Define.IsEmpty(gFolder.folderName) ? "" : gFolder.folderName.replace("'", "''"),
	        					gBoard.bookId,
	        					Define.IsEmpty(gBoard.bookName) ? "" : gBoard.bookName.replace("'", "''"),
	        					ws.workSheetId,
	        					Define.IsEmpty(ws.title) ? "" : ws.title.replace("'", "''"));
	        			dbController.ExecuteINSERT(SQL,"Info");
	        		}
        		}
        	}
        	
        	try {
        		// After the marker exists, a later start skips the rebuild unless the database
        		// file is gone or dbDataCheckUp finds a mismatch.
        		f2.createNewFile();
        	} catch (Exception e) {
        		Log.e("error","versionUp Exception : " + e);
        	}
        }
    }
    
    /**
     * Maps cover indexes to the range 0 to 11 by bands: 0 gives 2, 1-2 give 0, 3-6 give 1, 7-11
     * give 3, 12-15 give 7, 16-17 give 8, 18-19 give 4, 20-21 give 5, 22-23 give 6, 24 gives 9,
     * 25-26 give 10 and anything higher gives 11. For example, 13 maps to 7 and 30 maps to 11. The
     * callers in this class only pass values above 11.
     */
    public static int convertCover(int cover) {
    	int rtnValue = 0;
    	
    	if(cover == 0) {
    		rtnValue = 2;
    	} else if(cover <= 2) {
    		rtnValue = 0;
        } else if(cover <= 6) {
        	rtnValue = 1;
        } else if(cover <= 11) {
        	rtnValue = 3;
        } else if(cover <= 15) {
        	rtnValue = 7;
        } else if(cover <= 17) {
        	rtnValue = 8;
        } else if(cover <= 19) {
        	rtnValue = 4;
        } else if(cover <= 21) {
        	rtnValue = 5;
        } else if(cover <= 23) {
        	rtnValue = 6;
        } else if(cover <= 24) {
        	rtnValue = 9;
        } else if(cover <= 26) {
        	rtnValue = 10;
        } else {
        	rtnValue = 11;
        }
    	
    	return rtnValue;
    }
    
    /**
     * Compares the number of worksheets in the current folder's books with the row count of the
     * Info table. Counting loads every book, which replaces gBoard and moves gFolder.OffSet. A
     * mismatch, or any exception while querying, returns false, which makes versionUp rebuild the
     * table.
     */
    public static boolean dbDataCheckUp() {     
    	boolean rtnValue = true;
    	
    	int dbCount = 0;
    	List<String> arrAppBookId = new ArrayList<String>();
    	List<String> arrFdBookId = new ArrayList<String>();
    	
    	for(int b=0; b<gFolder.books.size(); b++) {
    		gFolder.OffSet = b;
    		
    		BizCom.LoadCurrentBookData();
    		dbCount += gBoard.Cnt();        		
    		arrAppBookId.add(String.valueOf(gBoard.bookId));
    	}
    	
    	Cursor cursor = null;
    	try {
    		cursor = dbController.database.rawQuery("SELECT * FROM Info ;", null);
    		if(dbCount != cursor.getCount()) {
    			File file = PathDefine.getDataRootFolder();
    	        if(file.exists()) {
    				File[] childFileList = file.listFiles();
    				if(childFileList != null) {
	    			    for(File childFile : childFileList) {
	    			      String Cname = childFile.getName();
	    			      // A folder named like PNFBook_123 yields the id text 123, the part after
	    			      // the first underscore.
	    			      if(Cname.indexOf("PNFBook_") >= 0) {
	    			    	  arrFdBookId.add(Cname.split("_")[1]);
	    			      }
	    			    }
    				}
    	        }
    	        
    	        for(String fbook : arrFdBookId){
    	        	boolean isDel = true;
    	        	
    	        	Iterator<String> iter = arrFdBookId.iterator();
    	        	String same;
    	        	while (iter.hasNext()) {
    	        		same = iter.next();    	        		
    	        		if(fbook.equals(same)) {
    	        			isDel = false;
    	        			break;
    	        		}
    	        	}
    	        	
    	        	if(isDel) {
    	        		DeleteDir(PathDefine.getBookFolder(Long.parseLong(fbook), false).toString());
    	        	}
    	        }
    			
    	        rtnValue = false;
    		} else {
    			rtnValue = true;
    		}
    	} catch(Exception e) {    		
    		rtnValue = false;    		
    	} finally {
    		// The cursor is closed on every path, including after a failed query.
    		if( cursor != null && !cursor.isClosed() ) cursor.close();
    	}
    	
    	return rtnValue;
    }
    
    /**
     * Parses the book file into a new gBoard, or creates an empty board with the given id when no
     * file exists. Each worksheet gets one empty drawing in its redo buffer; figures come later
     * from LoadCurrentPageData. gBoard is assigned before parsing, so an exception leaves a partly
     * filled board with the worksheets read so far.
     */
    public static void LoadRealBookData(long _bookId) {
		FileInputStream fIn = null;
		ObjectInputStream ois = null;
		
		try {
			File Bookfile = PathDefine.getBookFile(_bookId, false);
			if (!Bookfile.exists()) {
				gBoard = new PNFBoard();
				gBoard.changeBookId(_bookId);
			} else {
				gBoard = new PNFBoard();
				gBoard.workSheets_Clear();

				fIn = new FileInputStream(Bookfile);
				ois = new ObjectInputStream(fIn);

				JSONObject bookJsonData = new JSONObject((String) ois.readObject());
						
				gBoard.m_dZoomRate = Float.parseFloat(Define.jObject_getString(bookJsonData, "m_dZoomRate", "0"));
				gBoard.OffSet = Define.jObject_getInt(bookJsonData, "OffSet", 0);
				
				JSONArray worksheetListJsonData = Define.jObject_getJSONArray(bookJsonData, "workSheets"); 
				synchronized (gBoard.workSheets) {					
					for(int i = 0; i< worksheetListJsonData.length(); i++) { 
						JSONObject worksheetJsonData = (JSONObject)worksheetListJsonData.get(i);
												
						PNFWorkSheet ws = new PNFWorkSheet();
						ws.RedoBuf_Clear();
						ws.PasteCnt = 0;
						ws.OffSet = 0;

						JSONObject drawingJsonData = worksheetJsonData.getJSONObject("PNFDrawings");
		    			PNFDrawings dw = new PNFDrawings();
		    			
		    			dw.imageName = Define.jObject_getString(drawingJsonData, "imageName");
		    			dw.originalImageName = Define.jObject_getString(drawingJsonData, "originalImageName");
		    			
		    			// FigBuf becomes a synchronized list when absent, because save and load
		    			// code both iterate it under its own lock.
		    			if(dw.FigBuf == null)  dw.FigBuf  = Collections.synchronizedList(new ArrayList<>());	
		    			dw.FigBuf_Clear();		    	
		    			
		    			ws.RedoBuf_Add(dw);
		    			
		    			JSONArray tagListJsonData = Define.jObject_getJSONArray(worksheetJsonData, "tagStrArray"); 
		    			
		    			for(int t = 0; t < tagListJsonData.length(); t++) {
		    				JSONObject tagJsonData = (JSONObject)tagListJsonData.get(t);
		    				ws.tagStrArray.add(Define.jObject_getString(tagJsonData, "tagStr"));
		    			}			
						
		    			ws.szText = Define.jObject_getString(worksheetJsonData, "szText");
		    			ws.ft_Font = Define.jObject_getString(worksheetJsonData, "ft_Font"); 
		    			ws.ft_Size = Float.parseFloat(Define.jObject_getString(worksheetJsonData, "ft_Size", "15"));
		    			// Absent keys fall back to defaults: text colour opaque black, font size
		    			// 15, rectangles (0,0,10,10), calibration version 2, size 16, marker
		    			// position 2 and model code 4.
		    			ws.textColor = Define.jObject_getInt(worksheetJsonData, "textColor", 0xFF000000);
		    			ws.isFront                = Define.jObject_getBoolean(worksheetJsonData, "isFront");
		    			ws.rectText               = new RectF(Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextLeft", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextTop", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextRight", "10")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextBottom", "10")));
		    			ws.soundPath              = Define.jObject_getString(worksheetJsonData, "soundPath");
		    			ws.thumbnailPath          = Define.jObject_getString(worksheetJsonData, "thumbnailPath");
		    			ws.thumbnailPreviewPath   = Define.jObject_getString(worksheetJsonData, "thumbnailPreviewPath");
		    			ws.pdfBGPath 			  = Define.jObject_getString(worksheetJsonData, "pdfBGPath");
		    			ws.workSheetId            = Define.jObject_getLong(worksheetJsonData, "workSheetId");
		    			ws.szLastUpdateDate       = Define.jObject_getString(worksheetJsonData, "szLastUpdateDate");
		    			ws.bookId                 = Define.jObject_getLong(worksheetJsonData, "bookId");
		    			ws.revision               = Define.jObject_getLong(worksheetJsonData, "revision");
		    			ws.modified               = Define.jObject_getBoolean(worksheetJsonData, "modified");
		    			ws.modifiedForce          = Define.jObject_getBoolean(worksheetJsonData, "modifiedForce");
		    			ws.title                    = Define.jObject_getString(worksheetJsonData, "title");
		    			ws.isLock                 = Define.jObject_getBoolean(worksheetJsonData, "isLock");
		    			ws.szCreateDate           = Define.jObject_getString(worksheetJsonData, "szCreateDate");
		    			ws.isImport               = Define.jObject_getBoolean(worksheetJsonData, "isImport"); 
		    			ws.calibrationVersion     = Define.jObject_getInt(worksheetJsonData, "calibrationVersion", 2);
		    			ws.calibrationSize        = Define.jObject_getInt(worksheetJsonData, "calibrationSize", 16);
		    			ws.calibrationRect        = new RectF(Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectLeft", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectTop", "0")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectRight", "10")),
		    					Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectBottom", "10")));
		    			ws.smartMakerPosition     = Define.jObject_getInt(worksheetJsonData, "smartMakerPosition", 2);
		    			ws.calibrationModelCode   = Define.jObject_getInt(worksheetJsonData, "calibrationModelCode", 4);
		    			// Clearing the change flags means a freshly loaded worksheet is not
		    			// rewritten by SaveAllData until it is edited, unless its Stroke_0.dat is
		    			// absent.
		    			ws.isChanged = false;
		    			ws.isChangedForce = false;
		    			
		    			gBoard.workSheets_Add(ws);
					}
				}
				
				gBoard.bookName = Define.jObject_getString(bookJsonData, "bookName", "Notebook 1");
				gBoard.szLastUpdateDate = Define.jObject_getString(bookJsonData, "szLastUpdateDate", String.valueOf(BaseCom.GetCurrentTime()));
				gBoard.folderId = Define.jObject_getLong(bookJsonData, "folderId"); 
				gBoard.bookCoverIdx = Define.jObject_getInt(bookJsonData, "bookCoverIdx", 0);		
				// Legacy cover indexes are converted on every load, so a converted value is
				// written back at the next save.
				if(gBoard.bookCoverIdx > 11) {
					gBoard.bookCoverIdx = convertCover(gBoard.bookCoverIdx);
				}     		
				
				gBoard.bookId = Define.jObject_getLong(bookJsonData, "bookId");
				gBoard.revision = Define.jObject_getLong(bookJsonData, "revision");
				gBoard.vision = Define.jObject_getLong(bookJsonData, "vision");
				gBoard.boardModified = Define.jObject_getBoolean(bookJsonData, "modified");
				int syncValue = Define.jObject_getInt(bookJsonData, "DBsync", 0);
				// 0 maps to NotSync, 1 to Sync and any other value to Ignore, mirroring the
				// writer's 0, 1 and 2.
				if(syncValue == 0) gBoard.DBsync = Define.SyncType.NotSync;
				else if(syncValue==1) gBoard.DBsync = Define.SyncType.Sync;
				else gBoard.DBsync = Define.SyncType.Ignore;
				
				if(Define.jObject_getInt(bookJsonData, "ENsync", 0) == 0) gBoard.ENsync = Define.SyncType.NotSync;
				else gBoard.ENsync = Define.SyncType.Sync;
				
				gBoard.isUserTypeOwner = Define.jObject_getBoolean(bookJsonData, "isUserTypeOwner");
				gBoard.szCreateDate = Define.jObject_getString(bookJsonData, "szCreateDate", String.valueOf(BaseCom.GetCurrentTime()));
				
				gBoard.isEndMeetingFail = Define.jObject_getBoolean(bookJsonData, "isEndMeetingFail");
				gBoard.isMeetingsBook = Define.jObject_getBoolean(bookJsonData, "isMeetingsBook");
				
				JSONArray streamMemberListJsonData = Define.jObject_getJSONArray(bookJsonData, "streamMemberList"); 

				for(int m = 0; m < streamMemberListJsonData.length(); m++) {
					JSONObject streamMemberJsonData = (JSONObject)streamMemberListJsonData.get(m);
					StreamMemberData streamMember = new StreamMemberData();
					
					streamMember.sId = Define.jObject_getString(streamMemberJsonData, "sId");
					streamMember.usrId = Define.jObject_getString(streamMemberJsonData, "usrId");
					streamMember.usrName = Define.jObject_getString(streamMemberJsonData, "usrName");
					streamMember.usrImgUrl = Define.jObject_getString(streamMemberJsonData, "usrImgUrl");
					streamMember.usrType = Define.jObject_getInt(streamMemberJsonData, "usrType", 17);
					streamMember.bShare = Define.jObject_getBoolean(streamMemberJsonData, "bShare");
					streamMember.bLocked = Define.jObject_getBoolean(streamMemberJsonData, "bLocked");
					streamMember.LogTime = Define.jObject_getString(streamMemberJsonData, "LogTime");
					streamMember.bLogout = Define.jObject_getBoolean(streamMemberJsonData, "bLogout");
					
					gBoard.streamMemberArr_Add(streamMember);
				}
				
				gBoard.meetingID = Define.jObject_getString(bookJsonData, "meetingID");
				gBoard.meetingCode = Define.jObject_getString(bookJsonData, "meetingCode");
				gBoard.password = Define.jObject_getString(bookJsonData, "password");
				gBoard.cookie = Define.jObject_getString(bookJsonData, "cookie");
				gBoard.isTempBook = Define.jObject_getBoolean(bookJsonData, "isTempBook");
			}			
		} catch (Exception e) {
			Log.e("error","LoadRealBookData Exception : " + e);
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
				if (fIn != null) {
					fIn.close();
				}
			} catch (IOException e) {
			}
		}
	}
    
    
    /**
     * Adds a new folder to gPackage and returns the id PNFFolder holds for it; the package file is
     * not written here.
     */
    public static long CreateNewFolder(String title) {
    	PNFFolder fd = new PNFFolder();
    	fd.setFolderName(title);
    	
    	gPackage.Add(fd);
    	
    	return fd.folderId;
    }
    
    /**
     * Creates a book entry with a fresh id from BaseCom.GetUniqNumber and appends it to gFolder.
     * No book file is written, so loading this id later yields an empty board.
     * InsertNewBookWithFolderId below does the same through gFolder.Insert.
     */
    public static long CreateNewBookWithFolderId(int _bcover, String _title, boolean _isMeeting) {
    	long _bookId = BaseCom.GetUniqNumber();
    	
    	gFolder.Add(_bookId, _title, _bcover, BaseCom.GetCurrentTime(), _isMeeting);
    	
    	return _bookId;
    }
    
    public static long InsertNewBookWithFolderId(int _bcover, String _title, boolean _isMeeting) {
    	long _bookId = BaseCom.GetUniqNumber();
    	
    	gFolder.Insert(_bookId, _title, _bcover, BaseCom.GetCurrentTime(), _isMeeting);
    	
    	return _bookId;
    }
    
    
    
    public static void CheckPNFContentNomediaFile() {
        PathDefine.getPNFContentNomediaFile();
    }
    
    public static void setInitDisplayInfo(boolean cHardMenuKey, float cDensity, int cDensityDpi) {
    	isHardMenuKey = cHardMenuKey;
    	Density = cDensity;
    	DensityDpi = cDensityDpi;
    	
    	CheckPNFContentNomediaFile();
    }
    /**
     * Stores the screen size in landscape terms, so the larger side always becomes the width.
     * Example: 1080 x 1920 gives width 1920, height 1080, small 1080 and big 1920. Equal sides
     * take the else branch. A zero or negative status bar height keeps the previous value.
     */
    public static void resetDisplaySize(int _width, int _height, int _statusBarHeight)
	{		
		if(_statusBarHeight>0) statusBarHeight = _statusBarHeight;
		if(_width<_height)
		{
			iDisGetWidth = _height;
			iDisGetHeight = _width;
			iDisSmallSize = _width;
			iDisBigSize = _height;
		}
		else
		{
			iDisGetWidth = _width;
			iDisGetHeight = _height;
			iDisSmallSize = _height;
			iDisBigSize = _width;
		}

		Log.e("1101", "iDisGetWidth==>"+iDisGetWidth);
		Log.e("1101", "iDisGetHeight==>"+iDisGetHeight);
		Log.e("1101", "statusBarHeight==>"+statusBarHeight);
	}
    
    static void saveSaveDataConverting(Context context, boolean isConverting) {
		int appVersionCode = Define.getVersionCode(context);
		SharedPreferences pref = context.getSharedPreferences("PNFEquilNoteDataConvertingSharedPre",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor ePref = pref.edit();
		ePref.putBoolean("isConverting", isConverting);
		ePref.putInt("appVersionCode", appVersionCode);
		// commit writes synchronously, so the flag and version code are on disk when this method
		// returns.
		ePref.commit();
	}


	/**
	 * Restores the package from its file, or on first run creates a package with one empty folder
	 * and writes it. Both paths then call versionUp. PNFDataModel(null) returns at once, since it
	 * needs a non-null message. Finally gBoard is replaced by an empty board until a book is
	 * loaded.
	 */
	public static void LoadInitData(Context con)
	{
		File Packagefile = PathDefine.getPackageFile(false);
		
		if (Packagefile.exists()){ 
			gPackage = new PNFPackage();
			gFolder = new PNFFolder();
			
			gPackage.folders_Clear();
			gFolder.books_Clear();
			
		    FileInputStream fIn = null;
		    ObjectInputStream ois = null;
			try {
				 fIn = new FileInputStream(Packagefile);
			     ois = new ObjectInputStream(fIn);
			     
			     //파일내용읽음.
			     JSONObject packageJsonData = new JSONObject( (String)ois.readObject() );
			     
			     gPackage.OffSet = Define.jObject_getInt( packageJsonData, "OffSet", 0);
			     gPackage.OffSet = 0;
			     //folderList 읽음
			     JSONArray folderListJsonData = Define.jObject_getJSONArray(packageJsonData, "folderList");
		    	
			     for(int i = 0; i < folderListJsonData.length(); i++)
			     {
			    	 JSONObject folderJsonData = (JSONObject)folderListJsonData.get(i);
			    	 
			    	 PNFFolder fd = new PNFFolder();
			    	 fd.books_Clear();
			    	 fd.OffSet = Define.jObject_getInt( folderJsonData, "OffSet", 0);
			    	 
			    	//bookList
			    	JSONArray bookListJsonData = Define.jObject_getJSONArray(folderJsonData, "bookList");
			    	
					for(int j = 0; j < bookListJsonData.length(); j++){
					    JSONObject bookJsonData = (JSONObject)bookListJsonData.get(j);
					    
					    BooksDic dic = new BooksDic();
					    
					    dic.bookId = Define.jObject_getLong(bookJsonData, "bookId");
					    dic.title = Define.jObject_getString(bookJsonData, "title", "Notebook 1");
					    dic.bcover = Define.jObject_getInt(bookJsonData, "bcover", 0);
					    // Absent dates default to the current time rendered as text.
					    dic.cDate = Define.jObject_getString(bookJsonData, "cDate", ""+BaseCom.GetCurrentTime());
					    dic.isMeetingDBook = Define.jObject_getBoolean(bookJsonData, "isMeetingDBook");
					    fd.books_Add(dic);
					}
			    	 
			    	 fd.createDate = Define.jObject_getString(folderJsonData, "createDate", ""+BaseCom.GetCurrentTime());
			    	 fd.folderName = Define.jObject_getString(folderJsonData, "folderName");
			    	 fd.folderId = Define.jObject_getLong(folderJsonData, "folderId");
			    	 
			    	 gPackage.folders_Add(fd);
			     }
			     
			} catch (Exception e) {
						Log.e("error", "LoadInitData Exception : "+e);
			} finally {
				try {
						if (ois!=null) ois.close(); if(fIn!=null) fIn.close();
	      		} catch(Exception e){}
			}
			versionUp(con);
			
			gFolder = gPackage.GetCurrentFolder();
			PNFDataModel(null);
		}else{
			//디비 처음 생성
			gPackage = new PNFPackage();
			gFolder = new PNFFolder();
			
			gPackage.folders_Clear();
			gFolder.books_Clear();
			
			// The first folder must be in the package before SaveFoldersData so it is written to the
			// new file.
			gPackage.folders_Add(gFolder);
			
			SaveFoldersData();
			versionUp(con);
			PNFDataModel(null);
		}
		gBoard = new PNFBoard();
	}
	
	public static BitmapDrawable BitmapToBitmapDrawable(Bitmap bitmap)
	{
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}
	
	/**
	 * Writes the package file, then removes the worksheet's folder under the current book. The
	 * worksheet is not removed from gBoard here.
	 */
	public static void delWorkSheet(long workSheetId)
	{
		SaveFoldersData();
		
		long bookId = gFolder.GetCurrentBookId();
		File workSheetDir = PathDefine.getWorkSheetFolder(bookId,workSheetId, false);
		if(workSheetDir.exists()){
			DeleteDir(workSheetDir.toString());
		}

	}
	/**
	 * Deletes depth-first, so each subdirectory is emptied before it is removed. File.delete fails
	 * without an exception on a non-empty directory, so if any child could not be deleted, its
	 * parent stays. When listFiles returns null, only the final delete is tried.
	 */
	public static void DeleteDir(String Dir){
		File DeleteDir = new File(Dir);// 목표디렉토리 삭제
		
    	if (DeleteDir.exists()) { // 존재 할때
    		File[] listFiles = DeleteDir.listFiles();
    		if(listFiles != null){
	    		for (File file : listFiles) { // 하위 파일 삭제
	    				if (file.isDirectory()) {
	    						DeleteDir(file.getAbsolutePath());
	    				} else {
	    					file.delete();
	    				}
	    		}
    		}
    		DeleteDir.delete();// 디렉토리 제거
    	}
	}
	
	/**
	 * Deletes only the plain files directly inside Dir; subdirectories and Dir itself remain.
	 */
	public static void DeleteOnlyFile(String Dir){
		File DeleteDir = new File(Dir);
    	if (DeleteDir.exists()) { // 존재 할때
    		File[] listFiles = DeleteDir.listFiles();
    		if(listFiles != null){
	    		for (File file : listFiles) { // 하위 파일 삭제
	    				if (!file.isDirectory()) {
	    					file.delete();
	    				}
	    		}
    		}
    	}
	}
	

	/**
	 * Copies the whole worksheet folder to the target ids, then points the worksheet's thumbnail,
	 * preview, sound and PDF background paths at the copies. A path is updated only when its
	 * copied file exists; otherwise the old value stays. The worksheet is then appended to gBoard.
	 */
	public static void copyWorkSheet(PNFWorkSheet workSheet, long fromBookId,long fromWorkSheetId,long toBookId,long toWorkSheetId){
		
		File srcFile = PathDefine.getWorkSheetFolder(fromBookId,fromWorkSheetId, false);
		File destFile = PathDefine.getWorkSheetFolder(toBookId,toWorkSheetId, false);

		BaseCom.copyDirectory(srcFile, destFile);
		
		File file1 = PathDefine.getWorkSheetThumbnailFile(toBookId,toWorkSheetId, false);
		if(file1.exists()){
			workSheet.thumbnailPath = file1.toString();
		}
		File file2 = PathDefine.getWorkSheetThumbnailFile_Full(toBookId,toWorkSheetId, false);
		if(file2.exists()){
			workSheet.thumbnailPreviewPath = file2.toString();
		}
		File file3 = PathDefine.getWorkSheetRecordFile(toBookId,toWorkSheetId, false);
		if(file3.exists()){
			workSheet.soundPath = file3.toString();
		}
		File file4 = PathDefine.getWorkSheetPDFBgFile(toBookId,toWorkSheetId, false);
		if(file4.exists()){
			workSheet.pdfBGPath = file4.toString();
		}

		gBoard.Add(workSheet);
	}
	/**
	 * Copies only the six Stroke_N.dat files and the two thumbnails from fromPath. The thumbnail
	 * paths are set whether or not those copies succeeded, and .lol and image files are not
	 * copied.
	 */
	public static void copyDiWorkSheet(PNFWorkSheet workSheet, String fromPath,long toBookId,long toWorkSheetId){
		
		File srcFile = new File(fromPath);
		File destFile = PathDefine.getWorkSheetFolder(toBookId,toWorkSheetId, true);

		File file1,file2,file3,file4;
		for(int i=0;i<6;i++){
			file1 = new File(srcFile, "Stroke_"+i+".dat");
			file2 = new File(destFile, "Stroke_"+i+".dat");
			BaseCom.copyFile(file1, file2);
		}
		
		file1 = new File(srcFile, "thumbnail.png");
		file2 = new File(destFile, "thumbnail.png");
		BaseCom.copyFile(file1, file2);
		workSheet.thumbnailPath = file2.toString();
		
		file3 = new File(srcFile, "thumbnail_full.jpg");
		file4 = new File(destFile, "thumbnail_full.jpg");
		BaseCom.copyFile(file3, file4);
		workSheet.thumbnailPreviewPath = file4.toString();
		
		gBoard.Add(workSheet);
	}
	public static RectF scaleDownRect(RectF rect)
	{
		RectF scaledRect = new RectF(rect);
		return scaledRect;
	}
	
	/**
	 * Grows a width x height box by scale about center; for example, scale 1.5 on width 100 pushes
	 * each side out by 25. The corners are then rotated and their axis-aligned bounding box is
	 * returned. degree goes straight to BizRotatePoint, which treats it as radians. Example:
	 * center (0,0), 100 x 50, scale 1 and pi/2 gives about (-25,-50,25,50).
	 */
	public static RectF AffineRect(PointF center, float width, float height, float scale, float degree){
		float rectDistanceW = (width*scale - width)/2.0f;
		float rectDistanceH = (height*scale - height)/2.0f;
		PointF[] tempPoint = new PointF[4];
		tempPoint[0] = new PointF(center.x - width/2 - rectDistanceW, center.y - height/2 - rectDistanceH);
		tempPoint[1] = new PointF(center.x + width/2 + rectDistanceW, center.y - height/2 - rectDistanceH);
		tempPoint[2] = new PointF(center.x + width/2 + rectDistanceW, center.y + height/2 + rectDistanceH);
		tempPoint[3] = new PointF(center.x - width/2 - rectDistanceW, center.y + height/2 + rectDistanceH);
		
		if(degree != 0){
			for(int i = 0; i < 4; ++i)
				tempPoint[i] = BizRotatePoint(tempPoint[i], center, degree); 
		}
		
		
		float MinX, MinY, MaxX, MaxY;
		MinX = 999999.0f; MaxX = -999999.0f; MinY = 999999.0f; MaxY = -999999.0f;
		for(PointF Pt: tempPoint){
			if(MinX > Pt.x)	MinX = Pt.x;
			if(MaxX < Pt.x)	MaxX = Pt.x;
			if(MinY > Pt.y)	MinY = Pt.y;
			if(MaxY < Pt.y)	MaxY = Pt.y;
		}

		return new RectF(MinX, MinY, MaxX, MaxY);
	}
	
	/**
	 * Returns null when decoding fails; a null array throws inside the try and also ends as null.
	 */
	static Bitmap ByteToBitmap(byte[] data)
	{
		Bitmap rtnBitmap = null;
		
		try
		{
			rtnBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		catch(Exception e){
		}
		return rtnBitmap;
	}
	
	/**
	 * PNG is lossless, so the quality value 100 has no effect. A null or zero-sized bitmap yields
	 * null.
	 */
	public static byte[] BitmapToByte(Bitmap bitmap)
	{
		byte[] data = null;
		try
		{
			if(bitmap == null ||bitmap.getWidth() == 0 || bitmap.getHeight() == 0){ 
				return null;
			}
			
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
	        data = bos.toByteArray();
		}
		catch(Exception e){
		}
		
		return data;
	}
	/**
	 * Makes sure the Capture folder exists and deletes any earlier Camera.png. It returns the path
	 * as text without creating the file.
	 */
	public static String createCameraUrlPath()
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		
		if(!srcFolder.exists())	srcFolder.mkdirs(); 
		File camFolder = new File(srcFolder, "Capture");
		
		if(!camFolder.exists()) camFolder.mkdirs(); 
		
		File camfile = new File(camFolder, "Camera.png");
		
		if(camfile.exists()) camfile.delete();
		String rtnStr = camfile.toString(); 
		return rtnStr;
	}
	public static File createUserIconPath()
	{
		File dataRootfolder = PathDefine.getDataRootFolder();
		File myPhotoFolder =new File(dataRootfolder,"photo");
		if(!myPhotoFolder.exists())	myPhotoFolder.mkdirs(); 		
		
		File myPhotoFile = new File(myPhotoFolder, "photo.jpg");				
		return myPhotoFile;
	}
	
	public static void deleteUserIconFolder()
	{
		File dataRootfolder = PathDefine.getDataRootFolder();
		File userPhotoFolder =new File(dataRootfolder,"user");
		
		if(userPhotoFolder.exists())
			DeleteDir(userPhotoFolder.toString());		
	}
	public static File createUserIconFolder()
	{
		File dataRootfolder = PathDefine.getDataRootFolder();
		File userPhotoFolder =new File(dataRootfolder,"user");
		if(!userPhotoFolder.exists()) userPhotoFolder.mkdirs(); 		
		return userPhotoFolder;
	}
	/**
	 * Any earlier capture is deleted before the bitmap is checked, so even a null bitmap removes
	 * it. The method returns the file path on success and an empty string on a null bitmap or a
	 * write failure.
	 */
	public static String createCaptureImage_Png(Bitmap bitmap)
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		
		if(!srcFolder.exists())	srcFolder.mkdirs(); 
		File capFolder = new File(srcFolder, "Capture");
		
		if(!capFolder.exists()) capFolder.mkdirs(); 
		
		File capfile = new File(capFolder, "Capture.png");
		
		if(capfile.exists()) capfile.delete();
		String rtnStr = capfile.toString(); 
		
		FileOutputStream fOut = null;
		try
		{
			
			if(bitmap == null ||bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
				return "";
			}
			fOut = new FileOutputStream(capfile); 
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut); 
			fOut.flush(); 			
		}
		catch(Exception e){
			Log.e("error","createCaptureImage_Png Exception : "+e);
			rtnStr = "";
		}
		finally {
			if(fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {}
			}
		}
		return rtnStr;
	}
	/**
	 * Same flow and return values as createCaptureImage_Png, but compresses the bitmap as JPEG at
	 * quality 100.
	 */
	public static String createCaptureImage_Jpeg(Bitmap bitmap)
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		
		if(!srcFolder.exists())	srcFolder.mkdirs(); 
		File capFolder = new File(srcFolder, "Capture");
		
		if(!capFolder.exists()) capFolder.mkdirs(); 
		
		File capfile = new File(capFolder, "Capture.png");
		
		if(capfile.exists()) capfile.delete();
		String rtnStr = capfile.toString(); 
		
		FileOutputStream fOut = null;
		try
		{
			
			if(bitmap == null ||bitmap.getWidth() == 0 || bitmap.getHeight() == 0){
				return "";
			}
			fOut = new FileOutputStream(capfile); 
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut); 
			fOut.flush(); 			
		}
		catch(Exception e){
			Log.e("error","createCaptureImage_Jpeg Exception : "+e);
			rtnStr = "";
		}
		finally {
			if(fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {}
			}
		}
		return rtnStr;
	
	}
	
	public static void deleteCaptureFolder()
	{
		String sdDir = Define.getFilesSdCardPathDir();
		File srcFolder =new File(sdDir ,Define.getLangString(R.string.contents_name));
		File capFolder = new File(srcFolder, "Capture");
		DeleteDir(capFolder.toString());
		
	}

	/**
	 * Reads the book file (a serialized JSON string) and builds a PNFBoard from it.
	 * When no book file exists, an empty board carrying the given book id is returned.
	 */
	public static PNFBoard LoadRealBookTempData(long _bookId)
	{
		ObjectInputStream ois = null;
		FileInputStream fIn= null;
		
		// Unlike LoadRealBookData, this leaves gBoard untouched and returns its own board. After
		// an exception the partly filled board is still returned; it is null only if the failure
		// comes before the board is created.
		PNFBoard _pnfBoard = null;
		try {
			
			File Bookfile = PathDefine.getBookFile(_bookId, false);
			if (!Bookfile.exists())
			{
				_pnfBoard = new PNFBoard();
				_pnfBoard.changeBookId(_bookId);
				return _pnfBoard; 
			}
			
			_pnfBoard = new PNFBoard();
			_pnfBoard.workSheets_Clear();
			
			fIn = new FileInputStream(Bookfile);
			ois = new ObjectInputStream(fIn);
			
			JSONObject bookJsonData = new JSONObject((String)ois.readObject());
			
			//case 1: 현재 offset 페이지
			_pnfBoard.m_dZoomRate = Float.parseFloat(Define.jObject_getString(bookJsonData, "m_dZoomRate", "0"));
			_pnfBoard.OffSet = Define.jObject_getInt(bookJsonData, "OffSet", 0);
			//case 2: workSheet data
			JSONArray worksheetListJsonData = Define.jObject_getJSONArray(bookJsonData, "workSheets");
			synchronized (_pnfBoard.workSheets) {
				for(int i = 0; i < worksheetListJsonData.length(); i++) {
					JSONObject worksheetJsonData = (JSONObject)worksheetListJsonData.get(i);
					PNFWorkSheet ws = new PNFWorkSheet();
					ws.RedoBuf_Clear();
					ws.PasteCnt = 0;
					ws.OffSet = 0;	
					JSONObject drawingJsonData = worksheetJsonData.getJSONObject("PNFDrawings");
					PNFDrawings dw = new PNFDrawings();
					dw.imageName = Define.jObject_getString(drawingJsonData, "imageName");
					dw.originalImageName = Define.jObject_getString(drawingJsonData, "originalImageName");
					if (dw.FigBuf == null) {
						dw.FigBuf = Collections.synchronizedList(new ArrayList<PNFFigure>());
					}
					dw.FigBuf_Clear();
					ws.RedoBuf_Add(dw);
					
					//PNFWorkSheet
					// - tagStrArray
					//     - tagStr
					JSONArray tagListJsonData = Define.jObject_getJSONArray(worksheetJsonData, "tagStrArray");
					for(int j = 0; j < tagListJsonData.length(); j++) {
						JSONObject tagJsonData = (JSONObject)tagListJsonData.get(j);
						ws.tagStrArray.add(Define.jObject_getString(tagJsonData, "tagStr"));
					}
					ws.szText = Define.jObject_getString(worksheetJsonData, "szText");
					ws.ft_Font = Define.jObject_getString(worksheetJsonData, "ft_Font");
					ws.ft_Size = Float.parseFloat(Define.jObject_getString(worksheetJsonData, "ft_Size", "15"));
					// Color.BLACK is 0xFF000000, the same default LoadRealBookData uses.
					ws.textColor = Define.jObject_getInt(worksheetJsonData, "textColor", Color.BLACK);
					ws.isFront = Define.jObject_getBoolean(worksheetJsonData, "isFront");
					ws.rectText =  new RectF(
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextLeft", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextTop", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextRight", "10")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "rectTextBottom", "10"))
							);
					ws.soundPath = Define.jObject_getString(worksheetJsonData, "soundPath");
					
					ws.thumbnailPath = Define.jObject_getString(worksheetJsonData, "thumbnailPath");
					ws.thumbnailPreviewPath = Define.jObject_getString(worksheetJsonData, "thumbnailPreviewPath");
					
					ws.pdfBGPath = Define.jObject_getString(worksheetJsonData, "pdfBGPath");
					
					ws.workSheetId = Define.jObject_getLong(worksheetJsonData, "workSheetId");
					ws.szLastUpdateDate = Define.jObject_getString(worksheetJsonData, "szLastUpdateDate");
					ws.bookId = Define.jObject_getLong(worksheetJsonData, "bookId");
					ws.revision = Define.jObject_getLong(worksheetJsonData, "revision");
					ws.modified = Define.jObject_getBoolean(worksheetJsonData, "modified");
					ws.modifiedForce = Define.jObject_getBoolean(worksheetJsonData, "modifiedForce");
					ws.title = Define.jObject_getString(worksheetJsonData, "title");
					ws.isLock = Define.jObject_getBoolean(worksheetJsonData, "isLock");
					ws.szCreateDate = Define.jObject_getString(worksheetJsonData, "szCreateDate");
					ws.isImport = Define.jObject_getBoolean(worksheetJsonData, "isImport");
					
					ws.calibrationVersion = Define.jObject_getInt(worksheetJsonData, "calibrationVersion", 2);
					ws.calibrationSize = Define.jObject_getInt(worksheetJsonData, "calibrationSize", 16);					
					ws.calibrationRect =  new RectF(
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectLeft", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectTop", "0")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectRight", "10")),
							Float.parseFloat(Define.jObject_getString(worksheetJsonData, "calibrationRectBottom", "10"))
							);
					ws.smartMakerPosition = Define.jObject_getInt(worksheetJsonData, "smartMakerPosition", 2);
					ws.calibrationModelCode = Define.jObject_getInt(worksheetJsonData, "calibrationModelCode", 4);
					
					ws.isChanged = false;
					ws.isChangedForce = false;
					
					_pnfBoard.workSheets_Add(ws);
				}
			}
			
			
			
			_pnfBoard.bookName = Define.jObject_getString(bookJsonData, "bookName","Notebook 1");
			_pnfBoard.szLastUpdateDate = Define.jObject_getString(bookJsonData, "szLastUpdateDate",String.valueOf(BaseCom.GetCurrentTime()));
			_pnfBoard.folderId = Define.jObject_getLong(bookJsonData, "folderId");
			
			_pnfBoard.bookCoverIdx = Define.jObject_getInt(bookJsonData, "bookCoverIdx",0);
			if(_pnfBoard.bookCoverIdx > 11) {
				_pnfBoard.bookCoverIdx = convertCover(_pnfBoard.bookCoverIdx);
			}
			_pnfBoard.bookId = Define.jObject_getLong(bookJsonData, "bookId");
			
			_pnfBoard.revision = Define.jObject_getLong(bookJsonData, "revision");
			_pnfBoard.vision = Define.jObject_getLong(bookJsonData, "vision");
			
			_pnfBoard.boardModified = Define.jObject_getBoolean(bookJsonData, "modified");
			
			int syncValue = Define.jObject_getInt(bookJsonData, "DBsync", 0);
			if(syncValue == 0) {
				_pnfBoard.DBsync = Define.SyncType.NotSync;
			} else if(syncValue == 1) {
				_pnfBoard.DBsync = Define.SyncType.Sync;
			} else {
				_pnfBoard.DBsync = Define.SyncType.Ignore;
			}
			// ENsync has only two states: 0 is NotSync and any other value is Sync.
			syncValue = Define.jObject_getInt(bookJsonData, "ENsync", 0);
			if(syncValue == 0) {
				_pnfBoard.ENsync = Define.SyncType.NotSync;
			} else {
				_pnfBoard.ENsync = Define.SyncType.Sync;
			}
			
			_pnfBoard.isUserTypeOwner = Define.jObject_getBoolean(bookJsonData, "isUserTypeOwner");
			
			_pnfBoard.szCreateDate = Define.jObject_getString(bookJsonData, "szCreateDate", String.valueOf(BaseCom.GetCurrentTime()));
			
			_pnfBoard.isEndMeetingFail = Define.jObject_getBoolean(bookJsonData, "isEndMeetingFail");
			_pnfBoard.isMeetingsBook = Define.jObject_getBoolean(bookJsonData, "isMeetingsBook");
			
			// - streamMemberList 
			JSONArray streamMemberListJsonData = Define.jObject_getJSONArray(bookJsonData, "streamMemberList");
			for (int i = 0; i < streamMemberListJsonData.length();i++) {
				JSONObject streamMemberJsonData = (JSONObject)streamMemberListJsonData.get(i);
				StreamMemberData streamMember = new StreamMemberData();
		
				streamMember.sId = Define.jObject_getString(streamMemberJsonData, "sId");
				streamMember.usrId = Define.jObject_getString(streamMemberJsonData, "usrId");			
				streamMember.usrName = Define.jObject_getString(streamMemberJsonData, "usrName");
				streamMember.usrImgUrl = Define.jObject_getString(streamMemberJsonData, "usrImgUrl");				
				streamMember.usrType = Define.jObject_getInt(streamMemberJsonData, "usrType",17);			
				streamMember.bShare = Define.jObject_getBoolean(streamMemberJsonData, "bShare");
				streamMember.bLocked = Define.jObject_getBoolean(streamMemberJsonData, "bLocked");
				streamMember.LogTime = Define.jObject_getString(streamMemberJsonData, "LogTime");			
				streamMember.bLogout = Define.jObject_getBoolean(streamMemberJsonData, "bLogout");				
				_pnfBoard.streamMemberArr_Add(streamMember);
			}
		
			_pnfBoard.meetingID = Define.jObject_getString(bookJsonData, "meetingID");
			_pnfBoard.meetingCode = Define.jObject_getString(bookJsonData, "meetingCode");
			_pnfBoard.password = Define.jObject_getString(bookJsonData, "password");
			_pnfBoard.cookie = Define.jObject_getString(bookJsonData, "cookie");
			_pnfBoard.isTempBook = Define.jObject_getBoolean(bookJsonData, "isTempBook");
		} catch (Exception e) {
			Log.e("error", "LoadRealBookTempData Exception : " + e);
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (fIn != null)
					fIn.close();
			} catch (IOException e) {
			}
		}		
	
		return _pnfBoard;
		
	}
	
	/**
	 * Loads one page's figures into the given board the same way LoadCurrentPageData does for
	 * gBoard. It uses the given book id for the folder, assigns no stream order keys and stamps no
	 * stream owner. As there, it acts only when the current drawing is still empty.
	 */
	public static void LoadRealPageTempData(Context con, PNFBoard _gBoard,long _bookId) {
		if(_gBoard == null)return;	

		for(int i=0; i < 6; i++)
		{		    		    			
			if(tArr[i] != null) {
				tArr[i].list.clear();
	    		tArr[i] = null;
	    	}
	    	tArr[i] = new SaveFigureList();
		}
		
    	PNFWorkSheet ws = _gBoard.GetCurrentWorkSheet();
    	PNFDrawings dw =  ws.GetCurrentDrawings();
		if(dw.FigBuf_Size() == 0)
		{
		
			ws.RedoBuf_Clear();
			ws.OffSet = 0;
			
			File wsfolder = PathDefine.getWorkSheetFolder(_bookId, ws.workSheetId, true);
		
			
			try {
				File stroke = new File(wsfolder,"Stroke_0.lol");
				//new loading
				if(stroke.exists())
				{
					NonLolLoadThread(con, wsfolder, 0);
					
					NonLolLoadThread(con, wsfolder, 1);
					NonLolLoadThread(con, wsfolder, 2);
					NonLolLoadThread(con, wsfolder, 3);
					NonLolLoadThread(con, wsfolder, 4);
					NonLolLoadThread(con, wsfolder, 5);
				}
				//old loading
				else				
				{
					NonThreadLoad(con, wsfolder, 0);
					NonThreadLoad(con, wsfolder, 1);
					NonThreadLoad(con, wsfolder, 2);
					NonThreadLoad(con, wsfolder, 3);
					NonThreadLoad(con, wsfolder, 4);
					NonThreadLoad(con, wsfolder, 5);
				}
				// image files are numbered by the figure's position across all lists
				int fileidx = 0;
				
				for (int idx=0; idx<tArr.length;idx++)
				{									
				
					int jdx = 0;						
					synchronized(tArr[idx].list)
					{

						for (PNFFigure fg : tArr[idx].list)
						{
							if (fg != null)
							{
								float xRate = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
								float yRate = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;
								
								// Same origin-based rescale as in LoadCurrentPageData, with start
								// normalized to the top-left corner.
								if (xRate != 1f || yRate != 1f)
								{
									//좌표를 얻을수 있도록 하고,
									//java x, y 로 나누어서 +, - 로 시작 끝 좌표를 재 설정한다
								
									float w = Math.abs(fg.m_ptStart.x - fg.m_ptEnd.x);
									float h = Math.abs(fg.m_ptStart.y - fg.m_ptEnd.y);

									w *= xRate;
									h *= yRate;
									
									float x = (fg.m_ptStart.x + fg.m_ptEnd.x) / 2;
									float y = (fg.m_ptStart.y + fg.m_ptEnd.y) / 2;
									
									x *= xRate;
									y *= yRate;
									
									fg.m_ptStart = new PointF(x - w / 2, y - h / 2);
									fg.m_ptEnd = new PointF(w / 2 + x, h / 2+ y);
									w = fg.m_Rect.width();
									h = fg.m_Rect.height();
									x = fg.m_Rect.centerX();
									y = fg.m_Rect.centerY();

									w *= xRate;
									h *= yRate;
									x *= xRate;
									y *= yRate;

									fg.m_Rect = new RectF(x - w / 2, y - h / 2, w / 2 + x, h / 2 + y);	

									synchronized (fg.m_Stroke)
									{
										for (PNFStrokePoint pst: fg.m_Stroke)
										{
											pst.pt = new PointF(pst.pt.x * xRate, pst.pt.y * yRate);
										}
									}

									synchronized (fg.m_ptArr)
									{ 
										for (int i = 0; i < fg.m_ptArr.length; i++)
										{
											PointF p = fg.m_ptArr[i];
											if (p.x == 0 && p.y == 0){
												continue;
											}
											fg.m_ptArr[i] = new PointF(p.x * xRate, p.y * yRate);
										}
									}

									synchronized (fg.m_ptEdit)
									{
										for (int i = 0; i < fg.m_ptEdit.length; i++)
										{
											PointF p = fg.m_ptEdit[i];
											if (p.x == 0 && p.y == 0) 
											{
												continue;
											}
											fg.m_ptEdit[i] = new PointF(p.x * xRate, p.y * yRate);
										}
									}

									// Matching the original to the current work area stops a later
									// load from scaling again.
									fg.m_WorkAreaOrg = new PointF(fg.m_WorkAreaCur.x, fg.m_WorkAreaCur.y);
								}
								if (fg.m_nMode == 18 || fg.m_nMode == 22)
								{
									String filePath = wsfolder + "/image"+ (jdx + fileidx);
									
									File file1 = new File(filePath +".png");
									
									if(!file1.exists())
									{
										file1 = new File(filePath +".jpg");
									}                                                                                                     						
									
									if (fg.m_Image == null)									
									{
										if (file1.exists())
										{			
										
											Bitmap image2 = BitmapFactory.decodeFile(file1.toString());
											
											if (image2 != null)
											{
												if (image2.getWidth() >= 2 && image2.getHeight() >= 2) 
												{
													Matrix m = new Matrix();
													// Both axes use xRate, so the image keeps its aspect
													// ratio.
													m.setScale(xRate, xRate);
													fg.m_Image = Bitmap.createBitmap(image2,0, 0, image2.getWidth(),image2.getHeight(), m, false);
													fg.imageExist = false;
												}
											}
											
											// Flags the worksheet so the next save rewrites its
											// stroke files.
											ws.isChanged = true;
											ws.modified = true;
										}
										
										if (fg.m_Image == null)	
										{
											fg.m_Image = Bitmap.createBitmap(2, 2,Bitmap.Config.ARGB_4444);//Defines the quality of a color per pixel.
											fg.imageExist = false;
										}
									}
									else
									{
										file1.delete();
									}									
								}
								else if (fg.m_nMode == 9)
								{
									fg.m_Font_Size = (int)(fg.m_Font_Size * xRate);
									String filePath = wsfolder + "/image"+ (jdx + fileidx);
									
									File file1 = new File(filePath +".png");
									
									if(!file1.exists())
									{
										file1 = new File(filePath +".jpg");
									}

									if (fg.m_Image == null)									
									{
										if (file1.exists())
										{											
											Bitmap image2 = BitmapFactory.decodeFile(file1.toString());
																	
											if (image2 != null)											
											{
												if (image2.getWidth() >= 2 && image2.getHeight() >= 2) 
												{
													Matrix m = new Matrix();
													m.setScale(xRate, xRate);
													fg.m_Image = Bitmap.createBitmap(image2,0, 0, image2.getWidth(),image2.getHeight(), m, false);
													fg.imageExist = false;
												}
											}
											
											ws.isChanged = true;
											ws.modified = true;
										}
										
										if (fg.m_Image == null)	
										{
											fg.m_Image = Bitmap.createBitmap(2, 2,Bitmap.Config.ARGB_4444);//Defines the quality of a color per pixel.
											fg.imageExist = false;
										}
									}
									else
									{
										file1.delete();
									}
								}
							
								fg.MakeFigure();
								dw.FigBuf_Add(fg);
							}
							jdx++;
						}
						// Advances the image number base by every entry of this slot, null entries
						// included.
						fileidx += jdx;						
					}
				}
				synchronized(dw.FigBuf)
				{
					for (int i = dw.FigBuf_Size()-1; i >= 0; i--)
					{
						PNFFigure Fig = dw.FigBuf.get(i);
						if (Fig != null) 
						{
							if (Fig.IsRemoveCheck()) 
							{
								dw.FigBuf.remove(Fig);
							}
						}
					}
				}
				ws.RedoBuf_Add(dw);
			} catch (Exception e) {
				Log.e("error", "LoadCurrentPageData 000 Exception : " + e);
			} 
			
			for(int i = 0; i < 6; i++)
			{
				if(tArr[i].list != null && tArr[i].list.size() > 0)
				{	            		
					tArr[i].list.clear();
					tArr[i] = null;
				}            	
			}
		}
	}

	


	/**
	 * Serializes the figures in tArr[index] into _fileName as a JSON string object under the key
	 * FigBuf. Each figure stores its stroke points (x, y, ps), colour as r, g and b fractions of
	 * 255, mode, points, text settings and work areas. NonThreadLoad reads this layout back. Alpha
	 * is written as 1.0, and the reader ignores it and uses opaque 255.
	 */
	public static void NonThreadCal(File _wsFolder, String _fileName, int index)
	{
		File dataFile = new File(_wsFolder, _fileName);
		if(!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch(Exception e) {
				Log.e("error", "NonThreadCal 000 Exception : " + e);
			}
		}
		FileOutputStream fOut = null;
		ObjectOutputStream oos = null;
		try {
			fOut = new FileOutputStream(dataFile);
			oos = new ObjectOutputStream(fOut);
			
			JSONObject figBufData_f = new JSONObject();
			// The slot list and each figure's stroke stay locked while they are read, so
			// concurrent edits to them wait.
			synchronized (tArr[index].list) {
				JSONArray figBufJArr_f = new JSONArray();
				for(PNFFigure fg : tArr[index].list) {
					if(fg != null) {
						JSONObject data_f = new JSONObject();
						synchronized (fg.m_Stroke) {
							JSONArray strokeJArr = new JSONArray();
							for(PNFStrokePoint sp : fg.m_Stroke) {
								JSONObject s = new JSONObject();
								s.put("x", sp.pt.x);
								s.put("y", sp.pt.y);
								s.put("ps", sp.press);
								strokeJArr.put(s);
							}
							data_f.put("m_Stroke", strokeJArr);
						}
						// Channels are divided by 255 for storage; for example, 255, 128 and 0
						// become 1.0, about 0.502 and 0.0.
						float[] rgb = Define.rgbTofloat(Define.argbTorgb(fg.m_Color));
						data_f.put("r", rgb[0] / 255);
						data_f.put("g", rgb[1] / 255);
						data_f.put("b", rgb[2] / 255);
						data_f.put("a", 1.0d);
						data_f.put("m", fg.m_nMode);
						data_f.put("sm", fg.m_nSubMode);
						data_f.put("sx", fg.m_ptStart.x);
						data_f.put("sy", fg.m_ptStart.y);
						data_f.put("ex", fg.m_ptEnd.x);
						data_f.put("ey", fg.m_ptEnd.y);
						for(int i4 = 0;  i4 < fg.m_ptArr.length; i4++) {
							data_f.put("a" + i4 + "x", fg.m_ptArr[i4].x);
							data_f.put("a" + i4 + "y", fg.m_ptArr[i4].y);
						}
						
						for(int i4 = 0;  i4 < fg.m_ptEdit.length; i4++) {
							data_f.put("e" + i4 + "x", fg.m_ptEdit[i4].x);
							data_f.put("e" + i4 + "y", fg.m_ptEdit[i4].y);
						}
						
						data_f.put("thick", fg.m_nThick);
						data_f.put("TextAutoLine", fg.m_nTextAutoLine);
						data_f.put("TextStyle", fg.m_nTextStyle);
						data_f.put("align", fg.m_nTextAlign);
						data_f.put("ls", fg.m_nLineShape);
						data_f.put("av", fg.m_AlphaVal);
						data_f.put("f", fg.m_bFilled);
						// Selection is always stored as false, so figures never come back
						// selected.
						data_f.put("s", false);
						data_f.put("ow", fg.m_WorkAreaOrg.x);
						data_f.put("oh", fg.m_WorkAreaOrg.y);
						data_f.put("cw", fg.m_WorkAreaCur.x);
						data_f.put("ch", fg.m_WorkAreaCur.y);
						
						// modes 18 and 22 carry an embedded image
						if((fg.m_nMode == 18 || fg.m_nMode == 22) && fg.m_Image != null && !fg.isFailureImage) {
							String encodedImage = Define.getStringFromBitmap(fg.m_Image);
							data_f.put("image", encodedImage);
						}
							
						data_f.put("ang", fg.m_dFigAngle);
						data_f.put("fs", fg.m_Font_Size);
						
						// The font name is always stored empty.
						data_f.put("fn","");
						data_f.put("text", fg.m_Text);
						data_f.put("objId", fg.objId);
						figBufJArr_f.put(data_f);
					}
				}
				// An empty slot leaves out the FigBuf key, producing an empty JSON object.
				if(figBufJArr_f.length() > 0) figBufData_f.put("FigBuf", figBufJArr_f);
			}
			oos.writeObject(figBufData_f.toString());
		} catch(Exception e) {
			Log.e("error", "NonThreadCal 001 Exception : " + e);
		} finally {
			try {
				if(oos != null) oos.close();
				if(fOut != null) fOut.close();
			} catch(IOException e) {
			}
		}
	}
	
	/**
	 * Reads Stroke_<index>.dat and appends each parsed figure, with its shape rebuilt by
	 * MakeFigure, to tArr[index] in file order. A missing file adds nothing. An exception partway
	 * through keeps the figures parsed so far. Absent keys fall back to mode 1, sub mode 1,
	 * thickness 0 and font size 12.
	 */
	public static void NonThreadLoad(final Context con, File _wsFolder, int index)
	{
		FileInputStream fIn = null;
		ObjectInputStream ois = null;
		
		File dataFile = new File(_wsFolder, "Stroke_"+index+".dat");
		
		if(dataFile.exists()) {
			try{
				fIn = new FileInputStream(dataFile);
				ois = new ObjectInputStream(fIn);
				
				JSONObject figBufData_f = new JSONObject((String)ois.readObject());
				JSONArray figBufJArr_f = Define.jObject_getJSONArray(figBufData_f, "FigBuf");
				for(int i3 = 0; i3<figBufJArr_f.length(); i3++) {
					JSONObject data_f = (JSONObject)figBufJArr_f.get(i3);
					PNFFigure fg = new PNFFigure();
					{
						JSONArray strokeJArr = Define.jObject_getJSONArray(data_f, "m_Stroke");
						for(int i4 = 0;  i4 < strokeJArr.length(); i4++) {
							JSONObject s = (JSONObject)strokeJArr.get(i4);
							PNFStrokePoint sp = new PNFStrokePoint();
							sp.pt.x = Float.parseFloat(Define.jObject_getString(s, "x", "0"));
							sp.pt.y = Float.parseFloat(Define.jObject_getString(s, "y", "0"));
							sp.press = Float.parseFloat(Define.jObject_getString(s, "ps", "0"));
							fg.m_Stroke_Add(sp);
						}
					}
					// Fractions stored by NonThreadCal become 0 to 255 again; for example, 0.5
					// becomes 127.5 and then int 127. Any result above 255 is divided back, so a
					// component stored as 200 becomes 51000 and then 200 again.
					float r = Float.parseFloat(Define.jObject_getString(data_f, "r", "0"))*255;
					float g = Float.parseFloat(Define.jObject_getString(data_f, "g", "0"))*255;
					float b = Float.parseFloat(Define.jObject_getString(data_f, "b", "0"))*255;
					// components already stored in the 0-255 range are scaled back down
					if(r > 255) r = r / 255;
					if(g > 255) g = g / 255;
					if(b > 255) b = b / 255;
					fg.m_Color = Color.argb(255, (int)r, (int)g, (int)b);
					fg.m_nMode = Define.jObject_getInt(data_f, "m", 1);
					fg.m_nSubMode = Define.jObject_getInt(data_f, "sm", 1);
					fg.m_ptStart.x = Float.parseFloat(Define.jObject_getString(data_f, "sx", "0"));
					fg.m_ptStart.y = Float.parseFloat(Define.jObject_getString(data_f, "sy", "0"));
					fg.m_ptEnd.x = Float.parseFloat(Define.jObject_getString(data_f, "ex", "0"));
					fg.m_ptEnd.y = Float.parseFloat(Define.jObject_getString(data_f, "ey", "0"));
					// Array lengths come from PNFFigure. Absent keys load as (0,0), which the page
					// loaders treat as unused points.
					for(int i4 = 0;  i4 < fg.m_ptArr.length; i4++) {
						fg.m_ptArr[i4] = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "a" + i4 + "x", "0")),
								Float.parseFloat(Define.jObject_getString(data_f, "a" + i4 + "y", "0")));
					}
					
					for(int i4 = 0;  i4 < fg.m_ptEdit.length; i4++) {
						fg.m_ptEdit[i4] = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "e" + i4 + "x", "0")),
								Float.parseFloat(Define.jObject_getString(data_f, "e" + i4 + "y", "0")));
					}
					
					fg.m_nThick = Define.jObject_getInt(data_f, "thick", 0);
					// The byte casts keep only the low eight bits of the stored integers.
					fg.m_nTextAutoLine = (byte) (Define.jObject_getInt(data_f, "TextAutoLine", 0));
					fg.m_nTextStyle = (byte) (Define.jObject_getInt(data_f, "TextStyle", 0));
					fg.m_nTextAlign = (byte) Define.jObject_getInt(data_f, "align", 0);
					fg.m_nLineShape = (byte) Define.jObject_getInt(data_f, "ls", 0);
					fg.m_AlphaVal = Float.parseFloat(Define.jObject_getString(data_f, "av", "0"));
					fg.m_bFilled = Define.jObject_getBoolean(data_f, "f");
					fg.m_bSelected = Define.jObject_getBoolean(data_f, "s");
					fg.m_WorkAreaOrg = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "ow", "0")),
							Float.parseFloat(Define.jObject_getString(data_f, "oh", "0")));
					fg.m_WorkAreaCur = new PointF(Float.parseFloat(Define.jObject_getString(data_f, "cw", "0")),
							Float.parseFloat(Define.jObject_getString(data_f, "ch", "0")));
					
					// Only modes 18 and 22 restore an embedded bitmap; every other mode starts
					// with none, so the page loaders look for image files.
					if(fg.m_nMode == 18 || fg.m_nMode == 22) {
						String imageString = Define.jObject_getString(data_f, "image");
						if(Define.IsEmpty(imageString)) {
							fg.m_Image = null;
						}else {
							fg.m_Image = Define.getBitmapFromString(imageString);
						}
					}else {
						fg.m_Image = null;
					}
					
					fg.m_dFigAngle = Float.parseFloat(Define.jObject_getString(data_f, "ang", "0"));
					fg.m_Font_Size = Define.jObject_getInt(data_f, "fs", 12);
					fg.m_Font_Font = Define.jObject_getString(data_f, "fn");
					fg.m_Text = Define.jObject_getString(data_f, "text");
					fg.objId = Define.jObject_getLong(data_f, "objId");
					fg.MakeFigure();
					tArr[index].list.add(fg);
				}
				
			}catch (Exception e) {
				Log.e("error", "NonThreadLoad Exception : " + e);
			}finally{
				try {
					if(ois != null) ois.close();
					if(fIn != null) fIn.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
	
	/**
	 * Runs on the calling thread despite the name. It reads Stroke_<index>.lol as UTF-8, trims
	 * each line and joins the lines with no separator, so line breaks and edge spaces vanish
	 * before parsing. The text must hold a FigBuf array; otherwise the JSONException is logged and
	 * nothing is added. Each entry is parsed by DataModelJson with the given context and appended
	 * to tArr[index].
	 */
	public static void NonLolLoadThread(final Context con, File _wsFolder, int index)
	{
		File dataFile = new File(_wsFolder, "Stroke_"+index+".lol");
		if(dataFile.exists()) {
			try {
				String strokeStr = "";
				StringBuffer sb = new StringBuffer();
				
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
					String temp;
					while ((temp = br.readLine()) != null) {
						sb.append(temp.trim());
					}
				}catch(UnsupportedEncodingException e){
					Log.e("error", "NonLolLoadThread UnsupportedEncodingException : " + e);
				}catch(IOException e){
					Log.e("error", "NonLolLoadThread IOException : " + e);
				}finally{
					if(br != null) {
						try {
							br.close();
						} catch(IOException e) {}
					}
				}
				
				strokeStr = sb.toString();
				
				
				try {
					DataModelJson ddataModelJson = new DataModelJson();
					
					JSONObject strokeJObject = new JSONObject(strokeStr);
					
					PNFFigure parseFg;
					
					JSONArray figBufArray = strokeJObject.getJSONArray("FigBuf");
					for(int i = 0; i<figBufArray.length(); i++) {
						
						JSONObject fbSarr = (JSONObject) figBufArray.get(i);
						parseFg = ddataModelJson.parseResponsePNFFigure(con, fbSarr);
						tArr[index].list.add(parseFg);
						
					}
					

				} catch (JSONException e) {
					Log.e("error", "NonLolLoadThread JSONException : " + e);
				}
					
			}catch (Exception e) {
				Log.e("error", "NonLolLoadThread Exception : " + e);
			}
		}
	}

	
	
	/**
	 * Converts dp to pixels by Density and truncates; for example, 10 at density 2.75 gives 27.
	 * Before setInitDisplayInfo sets Density, the result is 0.
	 */
	public static int getDpiToPixel(int dpi) {
		return (int)(dpi * Density);
	}

	public static float getPixelToDpi(int pixel) {
		// For example 100 pixels at density 2.0 gives 50.
		return (float) (pixel / Density);
	}
	
	public static void DB_UPDATE(List<String> msg) {
		PNFDataModel(msg);
	}


	@SuppressLint("DefaultLocale")
	public static void PNFDataModel(List<String> msg) {
		if (gBoard == null)
			return;

		if (msg == null)
			return;

		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			args.add(s.replace("'", "''"));
		}

		String query = null;
		PNFWorkSheet ws = gBoard.GetCurrentWorkSheet();
		// The current worksheet is read before the dispatch because the page commands below build
		// their rows from it.
		dbController.sharedDBController();

		// addPage / insertPage: the row is built from the current folder, book and worksheet
		if (args.get(0).equals("addPage") || args.get(0).equals("insertPage")) {
			query = String.format(Locale.US, "INSERT INTO Info(FolderId, FolderName, BookId, BookName, WorkSheetID, WorkSheetName)" +
					" VALUES('%d','%s','%d','%s','%d','%s')",
					gFolder.folderId, Define.IsEmpty(gFolder.folderName) ? "" : gFolder.folderName.replace("'", "''"),
					gBoard.bookId, Define.IsEmpty(gBoard.bookName) ? "" : gBoard.bookName.replace("'", "''"),
					ws.workSheetId, Define.IsEmpty(ws.title) ? "" : ws.title.replace("'", "''"));
			dbController.ExecuteINSERT(query, "Info");
		}

//		args.get(0) : delPage
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : worksheet id
		else if (args.get(0).equals("delPage")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'",
					args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s'", args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : delBook
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : revision
//		args.get(4) : sync type (0, 1 or 2)
		else if (args.get(0).equals("delBook")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			// When five arguments are given and the sync code is 1 with a revision other than -1,
			// the book id and revision are queued in ForDeleteBook once. Example: delBook, 7, 42,
			// 3, 1 clears folder 7 book 42 from Info and WorkSheetTag, then adds (42, 3) if no row
			// for 42 exists. A non-numeric code or revision throws NumberFormatException to the
			// caller.
			if (args.size() == 5) {
				Define.SyncType syncType = Define.SyncType.NotSync;

				switch(Integer.parseInt(args.get(4))){
				case 0:
					syncType = Define.SyncType.NotSync;
					break;
				case 1:
					syncType = Define.SyncType.Sync;
					break;
				case 2:
					syncType = Define.SyncType.Ignore;
					break;
				default:
					break;
				}

				if (syncType == Define.SyncType.Sync && Long.parseLong(args.get(3)) != -1) {
					query = String.format(Locale.US, "SELECT * FROM ForDeleteBook WHERE BookID='%s'", args.get(2));
					DataTable dt = dbController.ExecuteQuery(query);
					if (dt.rows.size() == 0) {
						query = String.format(Locale.US, "INSERT INTO ForDeleteBook(BookID, Revision) VALUES('%s', '%s')",
								args.get(2), args.get(3));
						dbController.ExecuteINSERT(query, "ForDeleteBook");
					}
				}
			}
		}

//		args.get(0) : delFolder
//		args.get(1) : folder id
		else if (args.get(0).equals("delFolder")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeFolderName
//		args.get(1) : folder name
//		args.get(2) : folder id
		else if (args.get(0).equals("changeFolderName")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s' WHERE FolderID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookFolder
//		args.get(1) : Fid
//		args.get(2) : FName
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookFolder")) {
			query = String.format(Locale.US, "UPDATE Info set FolderID='%s',FolderName='%s' WHERE BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookName
//		args.get(1) : bookname
//		args.get(2) : FID
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookName")) {
			query = String.format(Locale.US, "UPDATE Info set BookName='%s' WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : updatePage
//		args.get(1) : gFolderName
//		args.get(2) : gBookName
//		args.get(3) : title
//		args.get(4) : gFolderID
//		args.get(5) : gBookID
//		args.get(6) : wid
		else if (args.get(0).equals("updatePage")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s',BookName='%s',WorkSheetName='%s'WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			// Acts as an upsert: when the update touches no row, the same values are inserted as a
			// new row.
			int result = dbController.ExecuteNonQuery(query);

			// no row updated: insert it instead
			if (result == 0) {
				query = String.format(Locale.US, "INSERT INTO Info(FolderName, BookName, WorkSheetName, FolderId, BookId, WorkSheetID) VALUES('%s','%s','%s','%s','%s','%s')", 
						args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
				dbController.ExecuteINSERT(query, "Info");
			}
		}

//		args.get(0) : changePageTitle
//		args.get(1) : page title
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("changePageTitle")) {
			query = String.format(Locale.US, "UPDATE Info set WorkSheetName='%s' WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", args.get(1), args.get(2), args.get(3), args.get(4));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : newTag
//		args.get(1) : 태그명
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("newTag")) {
			// The id ExecuteINSERT returns for the new tag is used for the link row. Unlike
			// addTagWithVaildCheck, there is no check for an existing tag of the same name.
			query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
			int tagID = dbController.ExecuteINSERT(query, "Tag");

			query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')", tagID, args.get(2), args.get(3), args.get(4));
			dbController.ExecuteINSERT(query, "WorkSheetTag");

		}

//		args.get(0) : addTagWithVaildCheck
//		args.get(1) : TagName
		else if (args.get(0).equals("addTagWithVaildCheck")) {
			// Inserts the tag only when no tag of that name exists yet, so repeated calls leave
			// one row.
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if (dt.rows.size() == 0) {
				query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
				dbController.ExecuteINSERT(query, "Tag");
			}

		}

//		args.get(0) : addTag 태그추가
//		args.get(1) : TagName
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("addTag")) {
			// Links the worksheet to an existing tag, using the first column of the first matching
			// row as its id. An unknown tag name does nothing.
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')",
						TagID, args.get(2), args.get(3), args.get(4));
				dbController.ExecuteINSERT(query, "WorkSheetTag");
			}

		}

//		args.get(0) : delTagOnlyWorkSheet
//		args.get(1) : TagName
//		args.get(2) : worksheet id
		else if (args.get(0).equals("delTagOnlyWorkSheet")) {
			// Removes only this worksheet's link to the tag; the tag itself stays.
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s' AND TagID='%d'", args.get(2), TagID);
				dbController.ExecuteNonQuery(query);
			}

		}

//		args.get(0) : delTag
//		args.get(1) : TagName
		else if (args.get(0).equals("delTag")) {
			// Removes the tag and every worksheet link to it.
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "DELETE FROM Tag WHERE ID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE TagID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
			}
		}

		else if (args.get(0).equals("addStream")) {
			// Expects six arguments after the command name, in the order of the column list.
			query = String.format(Locale.US, "INSERT INTO Stream(UserName, MeetingTitle, MeetingCode, MeetingPW, MeetingCookie, UserID) VALUES('%s','%s','%s','%s','%s','%s')", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			dbController.ExecuteINSERT(query, "Stream");
		}
		else if (args.get(0).equals("delStream")) {
			query = String.format(Locale.US, "DELETE FROM Stream WHERE userID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);
		}
	}

	public static void DB_UPDATE(List<String> msg, PNFWorkSheet _worksheet) {
		PNFDataModel(msg, _worksheet);
	}

	@SuppressLint("DefaultLocale")
	public static void PNFDataModel(List<String> msg, PNFWorkSheet _worksheet) {
		if (gBoard == null)
			return;

		if (msg == null)
			return;

		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			args.add(s.replace("'", "''"));
		}

		String query = null;
		dbController.sharedDBController();

		// addPage / insertPage: the row is built from the current folder, book and the given worksheet
		if (args.get(0).equals("addPage") || args.get(0).equals("insertPage")) {
			query = String.format(Locale.US, "INSERT INTO Info(FolderId, FolderName, BookId, BookName, WorkSheetID, WorkSheetName)" +
					" VALUES('%d','%s','%d','%s','%d','%s')",
					gFolder.folderId, Define.IsEmpty(gFolder.folderName) ? "" : gFolder.folderName.replace("'", "''"),
					gBoard.bookId, Define.IsEmpty(gBoard.bookName) ? "" : gBoard.bookName.replace("'", "''"),
					_worksheet.workSheetId, Define.IsEmpty(_worksheet.title) ? "" : _worksheet.title.replace("'", "''"));
			dbController.ExecuteINSERT(query, "Info");
		}

//		args.get(0) : delPage
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : worksheet id
		else if (args.get(0).equals("delPage")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s'", args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : delBook
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : revision
//		args.get(4) : sync type (0, 1 or 2)
		else if (args.get(0).equals("delBook")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			if (args.size() == 5) {
				Define.SyncType syncType = Define.SyncType.NotSync;

				switch(Integer.parseInt(args.get(4))){
				case 0:
					syncType = Define.SyncType.NotSync;
					break;
				case 1:
					syncType = Define.SyncType.Sync;
					break;
				case 2:
					syncType = Define.SyncType.Ignore;
					break;
				default:
					break;
				}

				if (syncType == Define.SyncType.Sync && Long.parseLong(args.get(3)) != -1) {
					query = String.format(Locale.US, "SELECT * FROM ForDeleteBook WHERE BookID='%s'", args.get(2));
					DataTable dt = dbController.ExecuteQuery(query);
					if (dt.rows.size() == 0) {
						query = String.format(Locale.US, "INSERT INTO ForDeleteBook(BookID, Revision) VALUES('%s', '%s')",
								args.get(2), args.get(3));
						dbController.ExecuteINSERT(query, "ForDeleteBook");
					}
				}
			}
		}

//		args.get(0) : delFolder
//		args.get(1) : folder id
		else if (args.get(0).equals("delFolder")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeFolderName
//		args.get(1) : folder name
//		args.get(2) : folder id
		else if (args.get(0).equals("changeFolderName")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s' WHERE FolderID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookFolder
//		args.get(1) : Fid
//		args.get(2) : FName
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookFolder")) {
			query = String.format(Locale.US, "UPDATE Info set FolderID='%s',FolderName='%s' WHERE BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookName
//		args.get(1) : bookname
//		args.get(2) : FID
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookName")) {
			query = String.format(Locale.US, "UPDATE Info set BookName='%s' WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : updatePage
//		args.get(1) : gFolderName
//		args.get(2) : gBookName
//		args.get(3) : title
//		args.get(4) : gFolderID
//		args.get(5) : gBookID
//		args.get(6) : wid
		else if (args.get(0).equals("updatePage")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s',BookName='%s',WorkSheetName='%s'WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			int result = dbController.ExecuteNonQuery(query);

			// no row updated: insert it instead
			if (result == 0) {
				query = String.format(Locale.US, "INSERT INTO Info(FolderName, BookName, WorkSheetName, FolderId, BookId, WorkSheetID) VALUES('%s','%s','%s','%s','%s','%s')", 
						args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
				dbController.ExecuteINSERT(query, "Info");
			}
		}

//		args.get(0) : changePageTitle
//		args.get(1) : page title
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("changePageTitle")) {
			query = String.format(Locale.US, "UPDATE Info set WorkSheetName='%s' WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", args.get(1), args.get(2), args.get(3), args.get(4));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : newTag
//		args.get(1) : 태그명
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("newTag")) {
			query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
			int tagID = dbController.ExecuteINSERT(query, "Tag");

			query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')", tagID, args.get(2), args.get(3), args.get(4));
			dbController.ExecuteINSERT(query, "WorkSheetTag");

		}

//		args.get(0) : addTagWithVaildCheck
//		args.get(1) : TagName
		else if (args.get(0).equals("addTagWithVaildCheck")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if (dt.rows.size() == 0) {
				query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
				dbController.ExecuteINSERT(query, "Tag");
			}

		}

//		args.get(0) : addTag 태그추가
//		args.get(1) : TagName
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("addTag")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')",
						TagID, args.get(2), args.get(3), args.get(4));
				dbController.ExecuteINSERT(query, "WorkSheetTag");
			}

		}

//		args.get(0) : delTagOnlyWorkSheet
//		args.get(1) : TagName
//		args.get(2) : worksheet id
		else if (args.get(0).equals("delTagOnlyWorkSheet")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s' AND TagID='%d'", args.get(2), TagID);
				dbController.ExecuteNonQuery(query);
			}

		}

//		args.get(0) : delTag
//		args.get(1) : TagName
		else if (args.get(0).equals("delTag")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "DELETE FROM Tag WHERE ID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE TagID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
			}
		}

		//Stream 정보 INSERT
		//UserName - 입력받은 아이디
		//MeetingTitle - 미팅제목
		//MeetingCode - 미팅코드
		//MeetingPW - 미팅비밀번호
		//MeetingCookie - 쿠키값
		//UserID - 사용자 서버 아이디
		else if (args.get(0).equals("addStream")) {
			query = String.format(Locale.US, "INSERT INTO Stream(UserName, MeetingTitle, MeetingCode, MeetingPW, MeetingCookie, UserID) VALUES('%s','%s','%s','%s','%s','%s')", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			dbController.ExecuteINSERT(query, "Stream");
		}
		else if (args.get(0).equals("delStream")) {
			query = String.format(Locale.US, "DELETE FROM Stream WHERE userID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);
		}
	}

	public static void STREAM_DB_UPDATE(List<String> msg)
	{
		PNFStreamDataModel(msg);
	}

	@SuppressLint("DefaultLocale")
	public static void PNFStreamDataModel(List<String> msg) {

		if (msg == null)
			return;

		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			args.add(s.replace("'", "''"));
		}

        streamdbController.sharedDBController();

		if (args.get(0).equals("addGlobalStream")) {
		    streamdbController.ExecuteINSERT(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6), args.get(7));

		}

		// 개인용 스트림 등록
		else if (args.get(0).equals("addPrivateStream")) {
			streamdbController.ExecutePrivateINSERT(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6), args.get(7));
		}
		else if( args.get(0).equals("delStream")) {
		}

    }

	public static void SERVER_DB_UPDATE(List<String> msg)
	{
		PNFServerDataModel(msg);
	}

	@SuppressLint("DefaultLocale")
	public static void PNFServerDataModel(List<String> msg) {

		if (msg == null)
			return;

		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			args.add(s.replace("'", "''"));
		}

		serverdbController.sharedDBController();

		if (args.get(0).equals("addServer")) {
			serverdbController.ExecuteINSERT(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5));
		}
		else if (args.get(0).equals("updateServer")) {
			serverdbController.ExecuteUPDATE(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));			
		}
		//strGUID, userName, userID
		else if (args.get(0).equals("delServer")) {
			serverdbController.ExecuteDELETE(args.get(1), args.get(2), args.get(3));
		}

	}

	public static void INVITE_DB_UPDATE(List<String> msg)
	{
		PNFInviteMailDataModel(msg);
	}


    public static void SetRetObjForMsg(Handler mHandler) {
        messageHandler = mHandler;
    }

    public static void sendActivityMessage(int what) {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(what);
        }
    }


    /**
     * シェア用テーブルへ送られた変更をチェック
     *
     * @param msg :編集対象シェア用テーブルの値
     */
    @SuppressLint("DefaultLocale")
    public static void PNFInviteMailDataModel(List<String> msg) {

        if (msg == null)
            return;

        List<String> readyMsg = new ArrayList<String>();
        readyMsg.addAll(msg);

        // SQL用にシングルクォートをエスケープする
        List<String> temp = new ArrayList<String>();
        for (String val : readyMsg) {
            val = val.replace("'", "''");
            temp.add(val);
        }
        invitedbController.sharedDBController();
        // addMailAddress and delMailAddress take the address as their single argument; any other
        // command is ignored.
        if (temp.get(0).equals("addMailAddress"))
            invitedbController.ExecuteINSERT((String) temp.get(1));
        else if (temp.get(0).equals("delMailAddress"))
            invitedbController.ExecuteDELETE((String) temp.get(1));

    }

    // 自動回転のかどうかのフラグを定義


    // 端末の自動回転設定を取得する
    public static void onWindowFocusChangedMsg(Context con) {
        // The third argument makes a missing setting read as 0, meaning auto-rotate off.
        if (android.provider.Settings.System.getInt(con.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            // 自動回転が有効
            isSettingRotation = true;
        } else {
            // 自動回転が無効
            isSettingRotation = false;
        }

    }

    public static void onResumeMsg(Context con) {
        if (android.provider.Settings.System.getInt(con.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            // 自動回転が有効
            isSettingRotation = true;
        } else {
            // 自動回転が無効
            isSettingRotation = false;

        }

        // ホームキー押下からアプリを再開したとき、5秒後にisHomeKeyPressをfalseに再設定する。
        if (isHomeKeyPress) {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isHomeKeyPress = false;
                }
            }, 5000);
        }
    }


    public static void SetRetObjForOrientation(Handler mHandler) {
        orientationHandler = mHandler;
    }

    public static void sendActivityOrientationMessage(int code) {
        if (orientationHandler != null) {
            orientationHandler.sendEmptyMessage(code);
        }
    }

    /**
     * Logs Java heap and native heap figures in megabytes at error level; for example, 268435456
     * bytes print as 256.00 MB. The %n in each format adds a line break inside the log entry.
     */
    public static void showMemory() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();

        long nativeHeapSize = android.os.Debug.getNativeHeapSize();
        long nativeAllocatedSize = android.os.Debug.getNativeHeapAllocatedSize();
        long nativeFreeSize = android.os.Debug.getNativeHeapFreeSize();

        double MB = 1024 * 1024;// this is for Bytes -> MB

        Log.e("memory", "Total==>" + String.format("%6.2f MB%n", totalMemory / MB));
        Log.e("memory", "Free==>" + String.format("%6.2f MB%n", freeMemory / MB));
        Log.e("memory", "Max==>" + String.format("%6.2f MB%n", maxMemory / MB));
        Log.e("memory", "NativeHeapSize==>" + String.format("%6.2f MB%n", nativeHeapSize / MB));
        Log.e("memory", "NativeHeapAllocatedSize==>" + String.format("%6.2f MB%n", nativeAllocatedSize / MB));
        Log.e("memory", "NativeHeapFreeSize==>" + String.format("%6.2f MB%n", nativeFreeSize / MB));
    }
}
