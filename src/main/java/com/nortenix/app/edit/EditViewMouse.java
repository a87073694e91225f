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

//Envi画布视图类[编辑用]
public class EditViewMouse extends View {
    /**
     * Off-screen bitmap holding the rendered selection. Its size matches editRect, and its origin
     * maps to editRect.left/top.
     */
    Bitmap mBitmap;
    Canvas mCanvas;
    /**
     * This is a synchronized wrapper. Iterating it still needs a lock on the list itself, which is
     * why every loop here synchronizes on m_SelFig.
     */
    public List<PNFFigure> m_SelFig = Collections.synchronizedList(new ArrayList<PNFFigure>()); //[Envi]选择的图形实例列表
    int canvasWid = 0;
    int canvasHei = 0;

    RectF editRect = null;

    Paint EraserPaint;

    /* Purpose: 构造函数
     * * Param: con:上下文
     * *return:void */
  public EditViewMouse(Context con) {
    super(con);
    // Skip the paint setup when rendering in the layout editor preview.
    if (!isInEditMode()) {
      OnInit(con);
    }
  }

  public interface OnDataListener {
    void onResult(Bitmap editBmp, RectF editRect);

    void onResultAddView(Bitmap editBmp, RectF r, RectF r2);
  }


  private OnDataListener mDataListener = null;

  public void setOnDataListener(OnDataListener listener) {
    mDataListener = listener;
  }

  /* Purpose: 构造函数
   * * Param: con:上下文
   * Param: attrs:属性
   * *return:void */
  public EditViewMouse(Context con, AttributeSet attrs) {
    super(con, attrs);
    if (!isInEditMode()) {
      OnInit(con);
    }
  }

  /* Purpose: 析构函数
   * * Param: none
   * *return:void */
  public void dealloc() {
    // Recycles the bitmap, then releases every figure before emptying the list.
    if (mBitmap != null) {
      mBitmap.recycle();
      mBitmap = null;
    }

    if (m_SelFig != null) {
      synchronized (m_SelFig) {
        for (PNFFigure fg : m_SelFig) {
          fg.dealloc();
        }
        m_SelFig.clear();
      }
    }
  }

  /* Purpose: 初始化方法
   * * Param: none
   * *return:void */
  void initView() {
    //[画布]清空
    if (m_SelFig != null) {
      m_SelFig_Clear();
    }
    invalidate();
  }

  /* Purpose: 初期化方法
   * * Param: none
   * *return:void */
  void OnInit(Context con) {
    EraserPaint = new Paint();
    EraserPaint.setStyle(Paint.Style.FILL);
    // CLEAR mode makes any fill drawn with this paint reset pixels to fully transparent.
    EraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  /* Purpose: Public 向列表中添加自定义元素
   * * Param: _fgList:自定义参数列表
   * *return:void */
  public void m_SelFig_AddAll(List<PNFFigure> _fgList) {
    m_SelFig.addAll(_fgList);
  }

  /* Purpose: Public 向列表中添加自定义元素
   * * Param: _fg:自定义参数(对象)
   * *return:void */
  public void m_SelFig_Add(final PNFFigure _fg) {
    m_SelFig.add(_fg);
  }

  /* Purpose: Public 向列表中添加自定义元素(用索引位置添加)
   * * Param: _index:自定义参数(索引位置)
   * Param: _fg:自定义参数(对象)
   * *return:void */
  public void m_SelFig_Add(final int _index, final PNFFigure _fg) {
    // An index past the end appends instead of throwing. A negative index goes straight to
    // List.add.
    if (_index > m_SelFig.size()) {
      m_SelFig.add(_fg);
    } else {
      m_SelFig.add(_index, _fg);
    }
  }

  /* Purpose: Public 获取
   * * Param: _index:索引
   * *return:PNFFigure */
  public PNFFigure m_SelFig_Get(final int _index) {
    // An out-of-range index returns a new empty PNFFigure, never null.
    return _index < m_SelFig.size() ? m_SelFig.get(_index) : new PNFFigure();
  }

  /* Purpose: Public 删除[实体类]
   * * Param: _index:索引
   * *return:void */
  public void m_SelFig_Remove(final int _index) {
    // An out-of-range index is silently ignored.
    if (_index < m_SelFig.size()) {
      m_SelFig.remove(_index);
    }
  }

  /* Purpose: Public 设置(用索引位置的自定义元素对象实体覆盖)
   * * Param: _index:自定义参数(索引位置)
   * Param: _fg:自定义参数(对象)
   * *return:void */
  public void m_SelFig_Set(final int _index, final PNFFigure _fg) {
    // An out-of-range index is silently ignored.
    if (_index < m_SelFig.size()) {
      m_SelFig.set(_index, _fg);
    }
  }

  /* Purpose: Public 向列表中清空自定义元素
   * * Param: none
   * *return:void */
  public void m_SelFig_Clear() {
    synchronized (m_SelFig) {
      m_SelFig.clear();
    }
  }

  /* Purpose: Public 向列表中初始化自定义元素
   * * Param: none
   * *return:void */
  public void setInitData_ASync(List<PNFFigure> fList) {
    // Replaces the whole selection. Each of the two calls takes the list lock on its own.
    m_SelFig_Clear();
    m_SelFig_AddAll(fList);
  }

  /* Purpose: Public 创建Bitmap
   * * Param: none
   * *return:void */
  public void setCreateBitmap() {
    if (mBitmap != null) {
      mBitmap.recycle();
      mCanvas = null;
    }
    // Bounds an oversized rect to half a display beyond the screen. With a display width of 1080,
    // a rect wider than 2160 has its left raised to -540 when it starts left of -540, and its
    // width then cut to 2160.
    if (editRect.width() > BizCom.iDisGetWidth * 2) {
      if (editRect.left < -BizCom.iDisGetWidth / 2) {
        editRect.left = -BizCom.iDisGetWidth / 2;
      }
      if (editRect.width() > BizCom.iDisGetWidth * 2) {
        editRect.right = editRect.left + BizCom.iDisGetWidth * 2;
      }
    }
    if (editRect.height() > BizCom.iDisGetHeight * 2) {
      if (editRect.top < -BizCom.iDisGetHeight / 2) {
        editRect.top = -BizCom.iDisGetHeight / 2;
      }
      if (editRect.height() > BizCom.iDisGetHeight * 2) {
        editRect.bottom = editRect.top + BizCom.iDisGetHeight * 2;
      }
    }
    // editRect must already be set by setFigureView. A width or height below 1 makes createBitmap
    // throw. ARGB_4444 uses 2 bytes per pixel.
    mBitmap = Bitmap.createBitmap((int) editRect.width(),
        (int) editRect.height(), Bitmap.Config.ARGB_4444);
    mCanvas = new Canvas(mBitmap);


    mCanvas.save();
    // Figures draw in view coordinates, so shifting by -left/-top puts editRect's corner at bitmap
    // pixel (0,0).
    mCanvas.translate(-editRect.left, -editRect.top);
    synchronized (m_SelFig) {
      for (PNFFigure fg : m_SelFig) {
        if (fg != null) {
          fg.Draw(mCanvas);
        }
      }
    }
    mCanvas.restore();

  }

  /* Purpose: Public 获取编辑

   * * Param: none
   * *return:void */
  void setFigureView(int cWid, int cHei) {
    canvasWid = cWid;
    canvasHei = cHei;
    // Stays null when the list is empty or holds only null entries.
    editRect = null;
    // Pads each figure's box on all sides. Start (100,50) with size 200x80 gives
    // (84,34)-(316,146).
    int margin = 16;
    synchronized (m_SelFig) {
      for (PNFFigure fg : m_SelFig) {
        if (fg != null) {
          RectF tempRect = new RectF(fg.m_ptStart.x - margin, fg.m_ptStart.y -
              margin, fg.m_ptStart.x + fg.GetWidth() + margin,
              fg.m_ptStart.y + fg.GetHeight() + margin);
          if (editRect == null) {
            editRect = new RectF(tempRect);
          } else {
            editRect.union(tempRect);
          }
        }
      }
    }
  }

  /* Purpose: Public 获取编辑起始参数
   * * Param: none
   * *return:void */
  void setDrawEditFigureStart() {
    synchronized (m_SelFig) {
      for (PNFFigure fg : m_SelFig) {
        if (fg != null) {
          // Unpadded figure bounds in view coordinates, reported with the padded editRect.
          RectF r = new RectF((float) fg.m_ptStart.x,
              (float) fg.m_ptStart.y,
              (float) fg.m_ptStart.x + fg.GetWidth(),
              (float) fg.m_ptStart.y + fg.GetHeight());
          if (mDataListener != null) {
            mDataListener.onResultAddView(null, editRect, r);
          }
        }
      }
    }

    // Dashes of 5 on, 5 off, starting 8 into the pattern.
    DashPathEffect mDashPath = new DashPathEffect(new float[] {
        5, 5
    }, 8);
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setPathEffect(mDashPath);
    paint.setStrokeWidth(4);
    paint.setColor(Color.DKGRAY);
    // Needs mCanvas from setCreateBitmap. The 4-wide stroke is centred on a 4-pixel inset, so it
    // covers pixels 2 to 6 inside the bitmap edge, within the 16 margin.
    mCanvas.drawRect(4, 4, editRect.width() - 4, editRect.height() -
        4, paint);

    if (mDataListener != null) {
      // Hands over the bitmap with the dashed frame already drawn.
      mDataListener.onResult(mBitmap, editRect);
    }
  }

  /* Purpose: 绘图
   * * Param: Canvas canvas:画布
   * *return:void */
  @Override
  protected void onDraw(Canvas canvas) {
  }
}
