/*
 * Renders a wheel menu into an offscreen bitmap, and onDraw copies that bitmap to the screen.
 * initView must run first, because it sets every size and the inner circle rectangle from the
 * wheel size. updateWheelMenuGraphic then creates or clears the bitmap, draws the centre
 * background and calls one routine chosen by the mode. Each routine fills one 45-degree sector in
 * the selected colour, outlines all eight sectors, punches a transparent hole in the middle and
 * strokes two rings. dealloc recycles both bitmaps.
 */
package com.nortenix.app.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.scrapbook.R;

/**
 *
 * ホイールメニューの描画担当クラス<br>
 * ・選択状態に合わせて中心点アイコン、外円、選択色などをOnDraw処理<br>
 *
 */

public class WheelMenuGraphicView extends View {
    // ■ 定数
    // --------------------------------------
    /** 内側の項目数 */
    final int WHEEL_INNER_ITEM_LENGTH = 8;
    /**
     * drawArc measures degrees clockwise from the positive x axis, so the first sector spans 247
     * to 292 degrees, almost centred on the top (270).
     */
    final int START_8_ANGLE = 247;

    /**
     * Values not listed here, such as 2, 5 or 6, fall to the default branch, so no sector is
     * highlighted for them.
     */
    final int WHEEL_MODE_PEN = 0;
    final int WHEEL_MODE_SHAPE = 1;
    final int WHEEL_MODE_ERASER = 3;
    final int WHEEL_MODE_EDIT = 4;
    final int WHEEL_MODE_HPEN = 7;

    /**
     * Offscreen buffer of wheelMenuSize squared, created on the first update and kept afterwards;
     * mCanvas draws into it.
     */
    Bitmap mBitmap;
    Canvas mCanvas;

    /** 選択色 */
    Integer INNER_SELECTED_COLOR_ID;
    Paint innerSelectedColorPaint;

    /** 線色 */
    Integer LINE_COLOR_ID;
    Paint linePaint;
    Paint lineBigPaint;
    Paint eraserPaint;

    Bitmap bgBitmap;
    /**
     * Placeholder bounds, replaced by the full size of the background image once it is decoded.
     */
    Rect bgRect = new Rect(0, 0, 10, 10);

    /** コントローラー外枠のサイズ */
    int wheelMenuSize = 0;
    /** 中心座標 */
    PointF centerPoint = null;
    /** 中心アイコン周辺部のサークル外枠サイズ */
    int outerCircleSize = 0;
    /** 選択ボタン領域を格納 */
    int innerCircleSize = 0;
    /** 中心アイコンの背景色領域 */
    int iconEraserCircleSize = 0;
    /** 中心アイコンパーツ */
    int iconCircleSize = 0;
    /** 中心アイコン用の描画領域を格納 */
    RectF innerCircleRect = null;

    /**
     * コンストラクタ
     *
     * @param con コンテキスト
     */
    public WheelMenuGraphicView(Context con) {
        // Both constructors build the paints only; the sizes stay zero until initView is called.
        super(con);
        this.OnInit(con);
    }
    public WheelMenuGraphicView(Context con, AttributeSet attrs) {
        super(con, attrs);
        this.OnInit(con);
    }
    /**
     * Both fields are set to null, so a later updateWheelMenuGraphic decodes and allocates them
     * again.
     */
    public void dealloc() {
        if(mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if(bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }
    /**
     * Example with a wheel size of 200: outer 198, inner (int)158.4 = 158, centre hole 79, icon
     * (int)71.1 = 71, centre (100,100), rectangle (21,21)-(179,179), since 158/2 is 79 in integer
     * division.
     */
    void initView(int _wheelSize) {
        wheelMenuSize = _wheelSize;
        outerCircleSize = wheelMenuSize -2;
        innerCircleSize = (int)((float)outerCircleSize*0.8f);
        iconEraserCircleSize = (int)((float)innerCircleSize/2);
        iconCircleSize = (int)((float)iconEraserCircleSize*0.9f);
        centerPoint = new PointF(wheelMenuSize/2, wheelMenuSize/2);
        // 中心アイコン用の描画領域を格納
        innerCircleRect = new RectF(centerPoint.x-innerCircleSize/2, centerPoint.y-innerCircleSize/2, centerPoint.x+innerCircleSize/2, centerPoint.y+innerCircleSize/2);
    }
    /**
     * 初期化<br>
     *
     * @param con コンテキスト
     */
    void OnInit(Context con) {
        // 色系の呼び出し
        // 選択時の色
        INNER_SELECTED_COLOR_ID = getResources().getColor(R.color.wheel_inner_selected_color);
        // 選択時色表示用のペイント設定
        this.innerSelectedColorPaint = new Paint();
        // This filled paint colours only the selected sector; the outlines use the stroke paints
        // below.
        this.innerSelectedColorPaint.setStyle(Paint.Style.FILL);
        this.innerSelectedColorPaint.setStrokeCap(Paint.Cap.BUTT);
        this.innerSelectedColorPaint.setColor(INNER_SELECTED_COLOR_ID);
        this.innerSelectedColorPaint.setAntiAlias(true); // アンチエイリアス
        this.innerSelectedColorPaint.setStrokeWidth(1);
        // 線色
        LINE_COLOR_ID = getResources().getColor(R.color.wheel_line_color);
        // 線色用のペイント設定
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeCap(Paint.Cap.BUTT);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setDither(true);
        this.linePaint.setColor(LINE_COLOR_ID);
        this.linePaint.setAntiAlias(true); // アンチエイリアス
        // linePaint outlines the sectors and the outer ring; lineBigPaint is the same with a width
        // argument of 2 and strokes only the ring around the centre hole.
        this.linePaint.setStrokeWidth(BizCom.getDpiToPixel(1));
        this.lineBigPaint = new Paint();
        this.lineBigPaint.setStyle(Paint.Style.STROKE);
        this.lineBigPaint.setStrokeCap(Paint.Cap.BUTT);
        this.lineBigPaint.setStrokeJoin(Paint.Join.ROUND);
        this.lineBigPaint.setDither(true);
        this.lineBigPaint.setColor(LINE_COLOR_ID);
        this.lineBigPaint.setAntiAlias(true); // アンチエイリアス
        this.lineBigPaint.setStrokeWidth(BizCom.getDpiToPixel(2));
        // 消しゴム
        this.eraserPaint = new Paint();
        this.eraserPaint.setStyle(Paint.Style.FILL);
        // CLEAR makes every pixel it touches fully transparent; it wipes the whole buffer and also
        // cuts the centre hole.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
    // 描画処理
    // 中心と、選択色のアイコンを色をつける
    /**
     * 選択モードに合わせてホイールメニューを描画する<br>
     *
     */
    public void updateWheelMenuGraphic(int mode) {
        // Bitmap.createBitmap throws for a zero width, so initView must have set wheelMenuSize
        // before the first call. ARGB_4444 keeps an alpha channel, so the cleared areas show what
        // lies behind the view.
        if(mBitmap == null) {
            mBitmap = Bitmap.createBitmap(wheelMenuSize, wheelMenuSize, Bitmap.Config.ARGB_4444);
            mCanvas = new Canvas(mBitmap);
        } else {
            // Wipes the previous frame, or the sector selected last time would stay coloured
            // beside the new one.
            mCanvas.drawPaint(eraserPaint);
        }
        // The background is decoded once and cached for later updates.
        if(bgBitmap == null) {
            bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wheelmenu_center_bg);
            bgRect = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        }
        // The whole image is scaled into innerCircleRect, the same square the sectors use.
        if(bgBitmap != null) {
            mCanvas.drawBitmap(bgBitmap, bgRect, innerCircleRect,null);
        }

        // 選択している状態により、動的に描画
        switch (mode) {
            case WHEEL_MODE_PEN:
                createWheelPenMenu();
                break;
            case WHEEL_MODE_SHAPE:
                createWheelShapeMenu();
                break;
            case WHEEL_MODE_ERASER:
                createWheelEraserMenu();
                break;
            case WHEEL_MODE_EDIT:
                createWheelEditMenu();
                break;
            case WHEEL_MODE_HPEN:
                createWheelHPenMenu();
                break;
            default:
                break;
        }
    }
    /**
     * 中央にペンを選択したグラフィック<br>
     */
    void createWheelPenMenu() {
        // The pen sector is the first one, from 247 to 292 degrees.
        mCanvas.drawArc(innerCircleRect, START_8_ANGLE, 45, true, innerSelectedColorPaint);
        for(int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
            // The modulo keeps each start below 360; for example i = 5 gives 472 % 360 = 112. The
            // outlines are drawn after the fill so that they stay visible on top of it.
            mCanvas.drawArc(innerCircleRect, ((i*45)+START_8_ANGLE)%360, 45, true, linePaint);
        }
        // Clears a disc of radius 39 (for a wheel of 200), removing the sector tips and the
        // background in the middle.
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
        // A radius one pixel under half the rectangle keeps the stroke inside innerCircleRect.
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, innerCircleSize/2-1, linePaint);
        // This ring sits just outside the cleared hole and outlines it.
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2+BizCom.getDpiToPixel(1), lineBigPaint);
    }
    /**
     * 中央にペンを選択したグラフィック<br>
     */
    void createWheelHPenMenu() {
        // (247 - 45) % 360 = 202 selects the sector just anticlockwise of the pen sector.
        mCanvas.drawArc(innerCircleRect, (START_8_ANGLE-45)%360, 45, true, innerSelectedColorPaint);
        for(int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
            mCanvas.drawArc(innerCircleRect, ((i*45)+START_8_ANGLE)%360, 45, true, linePaint);
        }
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, innerCircleSize/2-1, linePaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2+BizCom.getDpiToPixel(1), lineBigPaint);
    }
    /**
     * 中央に図形を選択したグラフィック<br>
     */
    void createWheelShapeMenu() {
        // 247 + 45 = 292 selects the sector just clockwise of the pen sector.
        mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+45)%360, 45, true, innerSelectedColorPaint);
        for(int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
            mCanvas.drawArc(innerCircleRect, ((i*45)+START_8_ANGLE)%360, 45, true, linePaint);
        }
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, innerCircleSize/2-1, linePaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2+BizCom.getDpiToPixel(1), lineBigPaint);
    }
    /**
     * 中央に消しゴムを選択したグラフィック<br>
     */
    void createWheelEraserMenu() {
        // (247 + 135) % 360 = 22 selects the third sector clockwise from the pen sector.
        mCanvas.drawArc(innerCircleRect, (START_8_ANGLE+(45*3))%360, 45, true, innerSelectedColorPaint);
        for(int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
            mCanvas.drawArc(innerCircleRect, ((i*45)+START_8_ANGLE)%360, 45, true, linePaint);
        }
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, innerCircleSize/2-1, linePaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2+BizCom.getDpiToPixel(1), lineBigPaint);
    }
    /**
     * 中央に編集ツールを選択したグラフィック<br>
     */
    void createWheelEditMenu() {
        // 247 - 180 = 67 selects the sector opposite the pen sector, and the value stays positive,
        // so % never yields a negative start.
        mCanvas.drawArc(innerCircleRect, (START_8_ANGLE-(45*4))%360, 45, true, innerSelectedColorPaint);
        for(int i = 0; i < WHEEL_INNER_ITEM_LENGTH; i++) {
            mCanvas.drawArc(innerCircleRect, ((i*45)+START_8_ANGLE)%360, 45, true, linePaint);
        }
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2, eraserPaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, innerCircleSize/2-1, linePaint);
        mCanvas.drawCircle(centerPoint.x, centerPoint.y, iconEraserCircleSize/2+BizCom.getDpiToPixel(1), lineBigPaint);
    }

    // on draw
    @Override
    protected void onDraw(Canvas c) {
        // The bitmap is copied unscaled at the origin; before the first update nothing is drawn.
        if(mBitmap != null) {
            c.drawBitmap(mBitmap, 0,0,null);
        }
    }
}
