/*
 * Keeps an off-screen bitmap sized to the stream area, rescales the stream's figures to that size
 * and paints them into it. onDraw copies the bitmap to the screen, then draws the live mode-2
 * figures from the shared StreamDefine.drawingData on top. changeDrawingSize either erases the
 * bitmap in place or rebuilds it, then redraws or only rescales through changeFigureSize. The
 * bitmap and canvas are created only while StreamDefine.isPNFSocketConnect() is true, and the
 * redraw paths do nothing while streamCanvas is null. The shared lists are locked while they are
 * read.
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
import com.nortenix.app.Common.Define;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFStrokePoint;
import com.nortenix.app.stream.StreamDefine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawingStreamView extends View {

	Context mContext;
	/**
	 * Bounds of the stream area, with its origin at 0,0: used as the erase rectangle, as the clamp
	 * limit for invalidation, and as the target size figures are scaled to.
	 */
	RectF m_rectMain;
	boolean isStreamModified = false;
	/**
	 * Stays null until CreateStreamBitmap runs while connected, and becomes null again after
	 * dealloc or RemoveStreamBitmap.
	 */
	Bitmap streamBitmap;
	Canvas streamCanvas;
	/**
	 * CLEAR mode sets every covered pixel to fully transparent instead of painting a colour, so
	 * filling m_rectMain with it wipes the bitmap.
	 */
	Paint EraserPaint;
	
	/**
	 * 생성자
	 * @param con 어플리케이션 컨텍스트 정보
	 * @param attrs XML 속성 정보
	 */
	public DrawingStreamView(Context con, AttributeSet attrs) {
		super(con, attrs);

		// In the layout editor InitView is skipped, so the paint and bounds stay null.
		if (!isInEditMode()) {
			InitView(con);
		}
	}
	

	/**
	 * View 생성자
	 * @param con 어플리케이션 컨텍스트 정보
	 */
	public DrawingStreamView(Context con) {
		super(con);

		if (!isInEditMode()) {
			InitView(con);
		}
	}

	/**
	 * Bitmap을 해제 함
	 */
	public void dealloc(){
		
		if(streamBitmap != null){
			streamBitmap.recycle();
			streamBitmap = null;
			
		}
	}
	
	/**
	 * Drawing View 생성 주요 변수를 할당 함 
	 * @param context
	 */
	void InitView(Context context) {
		mContext = context;

		// The starting bounds are the display size; changeDrawingSize replaces them with the
		// stream size.
		m_rectMain = new RectF(0, 0, BizCom.iDisGetWidth,
				BizCom.iDisGetHeight);
		
		EraserPaint = new Paint();
		EraserPaint.setStyle(Paint.Style.FILL);
		EraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	
	
	/**
	 * 비트맵으로 뷰를 그림
	 */
	protected void onDraw(Canvas c) {
		
		// Until a bitmap exists nothing is drawn, not even the live figures.
		if (this.streamBitmap != null) {
			c.drawBitmap(this.streamBitmap, 0, 0, null);

			if (StreamDefine.drawingData != null) {
				// isFigureDrawingList and drawFigureList are read as parallel lists: flag i marks
				// figure i as being drawn now. Matching mode-2 figures are painted onto the screen
				// canvas, not into the bitmap.
				synchronized (StreamDefine.drawingData.isFigureDrawingList) {
					for (int i = 0; i < StreamDefine.drawingData.isFigureDrawingList
							.size(); i++) {
						boolean isFigureDrawing = StreamDefine.drawingData.isFigureDrawingList
								.get(i);

						if (isFigureDrawing) {
							synchronized (StreamDefine.drawingData.drawFigureList) {
								PNFFigure streamFigure = StreamDefine.drawingData.drawFigureList
										.get(i);

								if (streamFigure != null
										&& streamFigure.m_nMode == 2) {
									streamFigure.DrawOnly(c);
								}
							}
						}
					}
				}
			}

		}

	}

	/**
	 * Drawing View를 정리함
	 */
	void cleanUp() {
		
		if(streamCanvas != null){
			if(m_rectMain != null){
				// Erasing is skipped when the bounds have no width.
				if(m_rectMain.width() > 0){
					streamCanvas.drawRect(m_rectMain, EraserPaint);
				}
			}
			
		}

	}

	/**
	 * Drawing View를 화면에 표시 요한다.
	 */
	void invalidateFull() {
		invalidate(Define.RectFtoRect(m_rectMain, 2.0f));
	}

	/**
	 * 주어진 영역을 화면에 표시 요청한다.
	 * @param rect 사각형 영역
	 * @param margin 바운딩 영역
	 */
	void invalidateRect(RectF rect, float margin) {

		// The margin is at least 10, and the caller's rect is clamped in place. Example: rect
		// (-5,20,50,60) with margin 3 becomes left 0 and invalidates (-10,10,60,70).
		if (margin < 10) {
			margin = 10;
		}

		if (rect.left < 0) {
			rect.left = 0;
		}

		if (rect.top < 0) {
			rect.top = 0;
		}

		if (rect.right > m_rectMain.width()) {
			rect.right = m_rectMain.width();
		}

		if (rect.bottom > m_rectMain.height()) {
			rect.bottom = m_rectMain.height();
		}

		invalidate((int) (rect.left - margin), (int) (rect.top - margin),
				(int) (rect.right + margin), (int) (rect.bottom + margin));

	}

	/**
	 * 스트림 영역의 크기가 변했을때 도형의 크기를 변경 하고 비트맵을 재 생성 한다.
	 * @param _drawFigBuf
	 * @param _width
	 * @param _height
	 * @param _isDraw
	 */
	void changeDrawingSize(List<PNFFigure> _drawFigBuf, int _width, int _height, boolean _isDraw) {
		
		// At the same size the bitmap is reused and only erased. Otherwise it is recycled and
		// recreated at the new size, and it stays null when not connected.
		if (m_rectMain != null && streamBitmap != null && streamBitmap.getWidth() == _width && streamBitmap.getHeight() == _height) {
			streamCanvas.drawRect(m_rectMain, EraserPaint);
		} else {
			
			if(streamBitmap != null){
				streamBitmap.recycle();
				streamBitmap = null;
			}
			
			// The bounds must be set first because CreateStreamBitmap reads its size from them.
			m_rectMain = new RectF(0, 0, _width, _height);	
			CreateStreamBitmap();
		}

        //_isDraw 이면 다시 그리고, 아니면 도형 크기만 변경한다.
		if (_isDraw) {
			RedrawStreamBitmap(_drawFigBuf);
		} else {
			// The sizes and positions of the figures change, but nothing is painted.
			changeFigureSize(_drawFigBuf, false, false);
		}

	}

	/**
	 * 스트림뷰의 비트맵을 삭제 한다.
	 */
	void RemoveStreamBitmap(){
		
		if (streamBitmap != null) {
			streamBitmap.recycle();
			streamBitmap = null;
		}
		
		// Clearing the canvas as well makes the redraw methods' null checks skip drawing.
		streamCanvas = null;
	}
	
	/**
	 * 스트림뷰의 비트맵을 다시 생성 한다.
	 */
	void CreateStreamBitmap(){

		if (StreamDefine.isPNFSocketConnect()) {
			int imgWidth, imgHeight;

			//영역 크기가 없으면 화면 전체 크기로 설정함
			if (m_rectMain.width() == 0 && m_rectMain.height() == 0) {
				imgWidth = BizCom.iDisGetWidth;
				imgHeight = BizCom.iDisGetHeight;
			} else {
				imgWidth = (int) m_rectMain.width();
				imgHeight = (int) m_rectMain.height();
			}

			streamBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_4444);
			streamCanvas = new Canvas(streamBitmap);
		}
	}
	
	/**
	 * bRefreshPreview가 참이면 스트림뷰의 전체를 지우고 다시 그린다.
	 * @param _drawFigBuf
	 * @param bRefreshPreview
	 */
	void RePaintWithData(List<PNFFigure> _drawFigBuf, boolean bRefreshPreview){

		if (bRefreshPreview) {
			RedrawStreamBitmap(_drawFigBuf);
		} 
	}
	
	/**
	 * Drawing 스트림 도형을 다시 그린다.
	 * @param _drawFigBuf 도형 리스트
	 */
	void RedrawStreamBitmap(List<PNFFigure> _drawFigBuf) {

		if(streamCanvas != null){
			if (streamBitmap != null) {
				if (streamCanvas != null) {
					// The whole area is erased before every figure is repainted, so figures that
					// were removed leave no trace.
					streamCanvas.drawRect(m_rectMain, EraserPaint);
				}
				
				changeFigureSize(_drawFigBuf, true, false);
			}
		}

	}
	
	/**
	 * Drawing 스트림 도형을 도형의 고유값을 리셋하고 다시 그린다.
	 * @param _drawFigBuf 도형 리스트
	 */
	void RedrawStreamBitmapAndResetOrderKey(List<PNFFigure> _drawFigBuf) {

		if(streamCanvas != null){
			if (streamBitmap != null) {
				if (streamCanvas != null) {
					streamCanvas.drawRect(m_rectMain, EraserPaint);
				}
				
				// Like RedrawStreamBitmap, but the figures are renumbered in drawing order.
				changeFigureSize(_drawFigBuf, true, true);
			}
		}

	}

	/**
	 * 도형을 변환하고 좌표를 화면에 맞게 다시 생성한다.
	 * @param _drawFigBuf 원본 도형 리스트
	 * @param _isDrawScreenShot
	 * @param _isResetOrderKey
	 */
	void changeFigureSize(List<PNFFigure> _drawFigBuf, boolean _isDrawScreenShot, boolean _isResetOrderKey) {

		// Returns with nothing drawn when the buffer or drawingData is null, or when both sources
		// are empty.
		if (_drawFigBuf == null || StreamDefine.drawingData == null || 
				(_drawFigBuf.size() == 0 && StreamDefine.drawingData.drawingsList.size() == 0)) {
			return;
		}
		
		// Merged draw list: first the non-null figures of _drawFigBuf, copied under its lock and
		// never rescaled here, then the stream figures.
		List<PNFFigure> drawFigureList = new ArrayList<PNFFigure>();
		
		synchronized (_drawFigBuf) {
			
			for (PNFFigure fg : _drawFigBuf) {
				
				if(fg != null){
					drawFigureList.add(fg);
				}
			}
		}
		
		synchronized (StreamDefine.drawingData.drawingsList) {

			for (PNFDrawings streamDw : StreamDefine.drawingData.drawingsList) {

				if (streamDw != null) {
					
					List<PNFFigure> streamFigBuf = streamDw.FigBuf;

					synchronized (streamFigBuf) {
						
						for (PNFFigure fg : streamFigBuf) {

							if(fg != null){
								
								// Each ratio compares the current bounds with the size the figure
								// was last scaled to. Example: 1000x800 to 500x400 gives 0.5 and
								// 0.5; start (100,100) and end (300,200) give width 100, height 50
								// and centre (100,75), so the new start is (50,50) and the new end
								// (150,100).
								fg.m_WorkAreaCur = new PointF(m_rectMain.width(),m_rectMain.height());
								float ratioX = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
								float ratioY = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;

								if (ratioX != 1.0 || ratioY != 1.0) {
									
									// ptStart -> ptEnd 으로 멤버 값을 변환
									float ptWidth = Math.abs(fg.m_ptStart.x - fg.m_ptEnd.x) * ratioX;
									float ptHeight = Math.abs(fg.m_ptStart.y - fg.m_ptEnd.y) * ratioY;
									float ptCenterX = ((fg.m_ptStart.x + fg.m_ptEnd.x) / 2) * ratioX;
									float ptCenterY = ((fg.m_ptStart.y + fg.m_ptEnd.y) / 2) * ratioY;
									fg.m_ptStart = new PointF(ptCenterX - ptWidth/ 2, ptCenterY- ptHeight / 2);
									fg.m_ptEnd = new PointF(ptWidth / 2 + ptCenterX,ptHeight / 2 + ptCenterY);

									// 도형 사각의 변환
									float rectWidth = fg.m_Rect.width() * ratioX;
									float rectHeight = fg.m_Rect.height() * ratioY;
									float rectCenterX = fg.m_Rect.centerX() * ratioX;
									float rectCenterY = fg.m_Rect.centerY() * ratioY;
									fg.m_Rect = new RectF(rectCenterX - rectWidth / 2, rectCenterY - rectHeight / 2, 
											rectWidth / 2 + rectCenterX,rectHeight / 2 + rectCenterY);

									// 펜 좌표 변환
									synchronized (fg.m_Stroke) {
										for (PNFStrokePoint pst : fg.m_Stroke) {
											pst.pt = new PointF(pst.pt.x * ratioX, pst.pt.y * ratioY);
										}
									}

									// 다각형 좌표 변환
									synchronized (fg.m_ptArr) {
										for (int i = 0; i < fg.m_ptArr.length; i++) {
											PointF pt = fg.m_ptArr[i];
											// Points at exactly (0,0) are left untouched; scaling
											// would not move them anyway.
											if (pt.x != 0 || pt.y != 0) {
												fg.m_ptArr[i] = new PointF(pt.x * ratioX, pt.y * ratioY);
											}
										}
									}

									// 편집용 좌표 변환
									synchronized (fg.m_ptEdit) {
										for (int i = 0; i < fg.m_ptEdit.length; i++) {
											PointF pt = fg.m_ptEdit[i];
											if (pt.x != 0 || pt.y != 0) {
												fg.m_ptEdit[i] = new PointF(pt.x * ratioX, pt.y * ratioY);
											}
										}
									}

									// 텍스트 변환
									if (fg.m_nMode != 18 && fg.m_nMode != 22) {
										if (fg.m_nMode == 9) {
											fg.m_Font_Size *= ratioX;
											Define.makeTextViewBitmap(mContext, fg);
											fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
											fg.setShapeTextModeEndPTAndPTArrPoint();
										}
									}

									// 현재 워크 좌표를 대입
									fg.m_WorkAreaOrg = new PointF(m_rectMain.width(), m_rectMain.height());
									fg.MakeFigure();
									
								} else {
									
									//그림이미지가 없을때는 다시생성
									if(fg.m_nMode == 9 
											&& (fg.m_Image == null || fg.m_Image.getWidth() <= 2 || fg.m_Image.getHeight() <= 2)){
										Define.makeTextViewBitmap(mContext, fg);
										fg.m_ptStart = new PointF(fg.m_ptArr[0].x, fg.m_ptArr[0].y);
										fg.setShapeTextModeEndPTAndPTArrPoint();
										fg.MakeFigure();
									}
								}
								
								// Every non-null stream figure joins the draw list, whether it was
								// rescaled or not.
								drawFigureList.add(fg);
								
							}
						}
					}
				}
			}
		}
		
		//Change된 도형의 리스트를 정렬
		if(drawFigureList.size() > 1){
			// The sort decides paint order: figures later in the list are drawn over earlier ones.
			Collections.sort(drawFigureList, BizCom.figureComparator);
		}
		
		// When this is false the call only rescales.
		if(_isDrawScreenShot){
			
			if(_isResetOrderKey){
				
				synchronized (drawFigureList) {
					
					// Both counters restart at zero, and each drawn figure gets orderKey 0, 1, 2…
					// in sorted order, so fgFrontOrderCnt ends equal to the number drawn.
					StreamDefine.fgFrontOrderCnt = 0;
					StreamDefine.fgBackOrderCnt = 0;
					
					for(PNFFigure drawFigure: drawFigureList){
						if(drawFigure != null){
							drawFigure.orderKey = StreamDefine.fgFrontOrderCnt;
							drawFigure.Draw(streamCanvas);
							StreamDefine.fgFrontOrderCnt++;
						}
					}
				}
				


			} else {
				
				synchronized (drawFigureList) {
					for(PNFFigure drawFigure: drawFigureList){
						if(drawFigure != null){
							drawFigure.Draw(streamCanvas);
						}
					}
				}
			
			}
		}
		
	}

}
