/*
 * Collects a set of selected figures, finds the padded rectangle that encloses them, renders them
 * into an offscreen bitmap and passes the results to a listener. The expected order is
 * setInitData_ASync to fill the list, setFigureView to compute editRect and isFindImage,
 * setCreateBitmap to clamp editRect and draw, then setDrawEditFigureStart to report each figure's
 * box and the finished bitmap. The list is shared state and is locked on itself whenever it is
 * iterated.
 */
package com.nortenix.app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.dataModel.PNFFigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditViewGesture extends View {

    Bitmap mBitmap;
    Canvas mCanvas;
    Paint EraserPaint;
    /**
     * A synchronized list still needs its own lock held while iterating, which is why every loop
     * over it is wrapped in synchronized (m_SelFig).
     */
    public List<PNFFigure> m_SelFig = Collections.synchronizedList(new ArrayList<PNFFigure>());

    int canvasWid = 0;					// 초기 캔버스 width 값 (from Edit View)
    int canvasHei = 0;					// 초기 캔버스 height 값(from Edit View)

    RectF editRect = null;
    boolean isFindImage = false;
    /**
     * Half of this value, 40, is added on each side of the union of figure boxes.
     */
    int editRectMargin = 80;

    private OnDataListener mDataListener = null;

    public interface OnDataListener {

        void onResult(Bitmap bmp, RectF editRect, boolean isFindImage);	//작업완료
        void onResultAddView(Bitmap bmp, RectF editRect, RectF figureRect);
    }

    public EditViewGesture(Context con) {
        super(con);
        OnInit(con);
    }

    public EditViewGesture(Context con, AttributeSet attrs) {
        super(con, attrs);
        OnInit(con);
    }

    /**
     * Recycles the bitmap and calls dealloc on every figure before emptying the list, so the
     * figures are unusable afterwards.
     */
    public void dealloc() {
        if(mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        if(m_SelFig != null) {
            synchronized (m_SelFig) {
                for(PNFFigure fg : m_SelFig) {
                    fg.dealloc();
                }
                m_SelFig.clear();
            }
        }
    }

    /**
     * Clears and redraws only when there is something selected.
     */
    void initView() {
        if(m_SelFig != null && m_SelFig.size() > 0) {
            m_SelFig_Clear();
            invalidate();
        }
    }

    void OnInit(Context con) {
        EraserPaint = new Paint();
        EraserPaint.setStyle(Paint.Style.FILL);
        EraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Nothing is drawn here; the rendered output reaches the caller only through the listener's
     * bitmap.
     */
    @Override
    protected void onDraw(Canvas c) {

    }

    public void setOnDataListener(OnDataListener listener) {
        mDataListener = listener;
    }

    public void m_SelFig_Clear() {
        if(m_SelFig != null) {
            synchronized (m_SelFig) {
                m_SelFig.clear();
            }
        }
    }

    /**
     * Replaces the contents with fList; clear and addAll take the lock separately, and a null
     * fList throws from addAll.
     */
    public void setInitData_ASync(List<PNFFigure> fList) {
        m_SelFig_Clear();
        m_SelFig.addAll(fList);
    }

    public void setCreateBitmap() {
        if(mBitmap != null){
            mBitmap.recycle();
            mCanvas = null;
        }

        // A missing or zero-sized rect becomes 1x1 at the origin so createBitmap gets positive
        // dimensions.
        if(editRect == null || editRect.width() == 0 || editRect.height() == 0) {
            editRect = new RectF(0,0,1,1);
        }

        // Clamp the edit area so the bitmap stays within a bounded size around the display
        if(editRect.width() > BizCom.iDisGetWidth*2) {
            // With a display width of 1080 and a rect from -1000 to 2000, left is moved to -540,
            // and since 2540 still exceeds 2160, right becomes 1620.
            if(editRect.left < -BizCom.iDisGetWidth/2) {
                editRect.left = -BizCom.iDisGetWidth/2;
            }
            if(editRect.width() > BizCom.iDisGetWidth*2) {
                editRect.right = editRect.left + BizCom.iDisGetWidth*2;
            }
        }

        if(editRect.height() > BizCom.iDisGetHeight*2) {
            if(editRect.top < -BizCom.iDisGetHeight/2) {
                editRect.top = -BizCom.iDisGetHeight/2;
            }
            if(editRect.height() > BizCom.iDisGetHeight*2) {
                editRect.bottom = editRect.top + BizCom.iDisGetHeight*2;
            }
        }

        // Casting truncates fractional sizes.
        mBitmap = Bitmap.createBitmap((int)editRect.width(), (int)editRect.height(), Bitmap.Config.ARGB_4444);
        mCanvas = new Canvas(mBitmap);

        mCanvas.save();
        // Shifts figure coordinates so editRect's top-left lands at bitmap (0,0); with left -40, a
        // figure at x 0 is drawn at x 40.
        mCanvas.translate(-editRect.left, -editRect.top);
        synchronized (m_SelFig) {
            for(PNFFigure fg : m_SelFig) {
                if(fg == null) continue;
                fg.Draw(mCanvas);
            }
        }
        mCanvas.restore();
    }

    /**
     * Records the canvas size and rebuilds editRect and isFindImage from scratch; an empty list
     * leaves editRect null.
     */
    void setFigureView(int cWid, int cHei) {
        canvasWid = cWid;
        canvasHei = cHei;

        editRect = null;
        isFindImage = false;

        synchronized (m_SelFig) {
            RectF tempUnionRect = null;
            for(PNFFigure fg : m_SelFig) {
                if(fg == null) continue;

                RectF tempFGRect = new RectF(fg.m_ptStart.x, fg.m_ptStart.y, fg.m_ptStart.x + fg.GetWidth(), fg.m_ptStart.y + fg.GetHeight());
                // A zero width is widened to 2 around the centre, so a figure at x 100 spans 99 to
                // 101 and still adds to the union.
                if(tempFGRect.width() == 0) {
                    tempFGRect.left = tempFGRect.centerX() - 1;
                    tempFGRect.right = tempFGRect.centerX() + 1;
                }

                if(tempFGRect.height() == 0) {
                    tempFGRect.top = tempFGRect.centerY() - 1;
                    tempFGRect.bottom = tempFGRect.centerY() + 1;
                }

                // isFindImage becomes true if any figure is a shape figure.
                if(fg.isShapeFigure()) {
                    isFindImage = true;
                }

                if(tempUnionRect == null) {
                    tempUnionRect = new RectF(tempFGRect);
                } else {
                    tempUnionRect.union(tempFGRect);
                }
            }

            if(tempUnionRect != null) {
                // A union of (100,50)-(300,200) gives an edit rect of (60,10)-(340,240).
                editRect = new RectF(tempUnionRect.left - editRectMargin/2, tempUnionRect.top - editRectMargin/2, tempUnionRect.right + editRectMargin/2, tempUnionRect.bottom + editRectMargin/2);
            }
        }
    }

    /**
     * Needs setCreateBitmap first, since it draws on mCanvas and reads editRect.
     */
    void setDrawEditFigureStart() {
        synchronized (m_SelFig) {
            for(PNFFigure fg : m_SelFig) {
                if(fg == null) continue;

                RectF rect = new RectF(fg.m_ptStart.x, fg.m_ptStart.y, fg.m_ptStart.x + fg.GetWidth(), fg.m_ptStart.y + fg.GetHeight());
                if(rect.width() == 0) {
                    rect.left = rect.centerX() - 1;
                    rect.right = rect.centerX() + 1;
                }

                if(rect.height() == 0) {
                    rect.top = rect.centerY() - 1;
                    rect.bottom = rect.centerY() + 1;
                }

                // Sent once per non-null figure, with no bitmap and the figure's box in figure
                // coordinates.
                if(mDataListener != null)
                    mDataListener.onResultAddView(null, editRect, rect);
            }
        }

        DashPathEffect dashPath = new DashPathEffect(new float[]{5,5}, 8);
        Paint tempPaint = new Paint();
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setPathEffect(dashPath);
        tempPaint.setStrokeWidth(4);
        tempPaint.setColor(Color.DKGRAY);

        // The canvas was restored, so these are bitmap coordinates: the dashed border starts 4 in
        // from the left and top and ends 8 short of the right and bottom.
        mCanvas.drawRect(4, 4, editRect.width()-8, editRect.height()-8, tempPaint);

        if(mDataListener != null)
            mDataListener.onResult(mBitmap, editRect, isFindImage);
    }
}
