/*
 * Keeps an offscreen bitmap the size of the drawing area, paints the selected figures into it and
 * shows that bitmap in onDraw. Callers fill m_SelFig and then call RedrawRendererBitmap. That
 * method clears the bitmap, sorts the figures when streaming, draws each at the given scale and
 * invalidates. The figure list is locked explicitly while it is iterated, cleared or released. The
 * view starts GONE, so its owner must make it visible before anything shows.
 */
package com.nortenix.app.scrapbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.stream.StreamDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawingRenderingView extends View {
    Context mContext;
    RectF m_rectMain;

    Canvas rendererCanvas;
    Bitmap rendererBitmap;
    Paint EraserPaint;

    /**
     * A synchronized list only guards single calls, so every iteration here holds the list's own
     * lock.
     */
    List<PNFFigure> m_SelFig = Collections.synchronizedList(new ArrayList<PNFFigure>());

    public DrawingRenderingView(Context con) {
        super(con);
        // In the layout editor no bitmap is created, so rendererBitmap stays null and onDraw draws
        // nothing.
        if (isInEditMode()) return; //inEdit mode 에선 아래로 안탐....
        InitView(con);

    }

    public DrawingRenderingView(Context con, AttributeSet attrs) {
        super(con, attrs);
        if (isInEditMode()) return; //inEdit mode 에선 아래로 안탐....
        InitView(con);
    }

    /**
     * Recycles the bitmap and releases every figure. rendererCanvas keeps its reference, but
     * RedrawRendererBitmap returns early because rendererBitmap is now null.
     */
    public void dealloc() {
        if (rendererBitmap != null) {
            rendererBitmap.recycle();
            rendererBitmap = null;

        }

        if(m_SelFig != null){
            synchronized(m_SelFig){
                for (PNFFigure fg : m_SelFig){
                    fg.dealloc();
                }
                m_SelFig.clear();
            }
        }
    }

    void InitView(Context context) {
        mContext = context;
        // The initial size comes from the display dimensions in BizCom.
        m_rectMain = new RectF(0, 0, BizCom.iDisGetWidth, BizCom.iDisGetHeight);
        EraserPaint = new Paint();
        EraserPaint.setStyle(Paint.Style.FILL);
        // CLEAR mode makes the filled rectangle wipe pixels to transparent instead of painting
        // over them.
        EraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        CreateRendererBitmap();
        this.setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas c) {
        if (rendererBitmap != null)
            c.drawBitmap(rendererBitmap, 0, 0, null);
    }

    public void m_SelFig_Clear() {
        if(m_SelFig != null) {
            synchronized (m_SelFig) {
                m_SelFig.clear();
            }
        }
    }

    /**
     * Swaps in a new bitmap of the given size; a 0 by 0 size falls back to the display size in
     * CreateRendererBitmap.
     */
    void changeDrawingSize(int _width, int _height){
        if (rendererBitmap != null) {
            rendererBitmap.recycle();
            rendererBitmap = null;
        }
        m_rectMain = new RectF(0, 0, _width, _height);

        CreateRendererBitmap();
    }


    void RemoveRendererBitmap() {
        if (rendererBitmap != null) {
            rendererBitmap.recycle();
            rendererBitmap = null;
        }
        rendererCanvas = null;
    }

    void CreateRendererBitmap() {
        int imgWidth, imgHeight;
        // empty drawing area falls back to the display size
        if (m_rectMain.width() == 0 && m_rectMain.height() == 0) {
            imgWidth = BizCom.iDisGetWidth;
            imgHeight = BizCom.iDisGetHeight;
        }
        else {
            imgWidth = (int)(m_rectMain.width());
            imgHeight = (int)(m_rectMain.height());
        }

        // ARGB_4444 takes 2 bytes per pixel, so a 1080 by 1920 area needs about 4.1 MB.
        rendererBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_4444);
        rendererCanvas  = new Canvas(rendererBitmap);
    }

    void RedrawRendererBitmap(PointF _viewSize, PointF _centerPt, float scale) {

        if (rendererCanvas == null || rendererBitmap == null) return;

        if(rendererCanvas != null)
            rendererCanvas.drawRect(m_rectMain, EraserPaint);

        // With fewer than two figures there is nothing to order. Figures later in the list are
        // drawn over earlier ones, so the comparator decides which figure ends up on top.
        if(StreamDefine.isPNFSocketConnect() && m_SelFig.size() > 1) //stream데이터일때만 소팅한다.
            Collections.sort(m_SelFig, BizCom.figureComparator);

        synchronized (m_SelFig) {
            for (PNFFigure fg : m_SelFig) {
                if(fg != null)
                    fg.Draw(rendererCanvas, scale);
            }
        }

        // Makes onDraw copy the updated bitmap to the screen.
        invalidate();
    }
}
