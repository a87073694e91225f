/*
 * Holds one page's figures in FigBuf in drawing order, together with a background image name and
 * the current work-area rectangle. The no-argument init resets the layer to an empty list with
 * image "no_01". The three-argument init fills FigBuf with new figures copied from another list.
 * CopyTo, by contrast, hands its figure objects to the target as they are. DrawScreenShot paints
 * the figures onto a canvas in list order.
 */
package com.nortenix.app.dataModel;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.nortenix.app.Common.BizCom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PNFDrawings {
	public List<PNFFigure> FigBuf;
	public String imageName;
	public RectF m_workAreaCur = new RectF();
	public String originalImageName;
	public int[] reserved = new int[10];
	
	public PNFDrawings() {
		originalImageName = "";
		init();
	}
	
	/**
	 * Frees each figure under the list's lock and then empties FigBuf, which stays non-null.
	 */
	public void dealloc() {
		if (FigBuf != null) {
			synchronized (FigBuf) {
				for (PNFFigure fg : FigBuf) {
					fg.dealloc();
				}
				FigBuf.clear();
			}
		}
	}
	
	void init() {
		if (FigBuf == null) {
			FigBuf = Collections.synchronizedList(new ArrayList<PNFFigure>());
		}
		FigBuf_Clear();
		imageName = "no_01";
		originalImageName = "";
	}
	
	/**
	 * Each non-null source figure is copied into a new PNFFigure through CopyTo, and null entries
	 * are dropped. The source list is locked while it is read.
	 */
	public void init(List<PNFFigure> fList, String bImage, RectF workAreaRect) {
		if (FigBuf == null) {
			FigBuf = Collections.synchronizedList(new ArrayList<PNFFigure>());
		}
		FigBuf_Clear();
		synchronized (fList) {
			PNFFigure newFg;
			for (PNFFigure fg : fList) {
				if (fg != null) {
			    	newFg = new PNFFigure();
			    	fg.CopyTo(newFg);
			    	FigBuf_Add(newFg);
				}
			}
		}
		imageName = bImage;	
		m_workAreaCur = new RectF(workAreaRect);
		originalImageName = ""; 	// 원본이미지명
	}
	
	/**
	 * The target ends up holding the same PNFFigure objects as this layer, so a change to a figure
	 * through either layer shows in both, and dealloc on one frees the figures of both. Only the
	 * work-area rectangle is copied, and only the target's list is locked.
	 */
	public void CopyTo(PNFDrawings _drawings) {
		synchronized (_drawings.FigBuf) {
			_drawings.ClearItem();
			_drawings.FigBuf.addAll(FigBuf);
			_drawings.imageName = this.imageName;
			_drawings.m_workAreaCur = new RectF(m_workAreaCur);
			_drawings.originalImageName = this.originalImageName;
		}
	}
    
	public int FigBuf_Size() {
		synchronized (FigBuf) {
			return FigBuf.size();	
		}
	}
	
	public void FigBuf_Add(PNFFigure _fg) {
		if (_fg != null) {
			FigBuf.add(_fg);
		}
	}
	
	/**
	 * Unlike the one-argument form, this adds a null figure as given. An index past the end
	 * appends instead.
	 */
	public void FigBuf_Add(int _index, PNFFigure _fg) {
		if (_index > FigBuf.size()) {
			FigBuf.add(_fg);
		} else {
			FigBuf.add(_index, _fg);
		}
	}
	
	public void FigBuf_Remove(PNFFigure _fg) {
		if (_fg != null) {
			FigBuf.remove(_fg);
		}
	}
	
	public void FigBuf_Remove(int _index) {
		if (_index < 0 || _index >= FigBuf.size()) {
			return;
		}
		
		FigBuf.remove(_index);
	}
	
	/**
	 * An index at or past the end is ignored.
	 */
	public void FigBuf_Set(int _index, PNFFigure _fg) {
		if (_index >= FigBuf.size()) {
			return;
		}
		
		FigBuf.set(_index, _fg);
	}
	
	public void FigBuf_Clear() {
		if (FigBuf != null) {
			synchronized (FigBuf) {
				FigBuf.clear();
			}
		}
	}
	
	/**
	 * Afterwards FigBuf is null; FigBuf_Clear, getLastFigure and dealloc tolerate that.
	 */
	public void FigBuf_ClearAndNull() {
		if (FigBuf != null) {
			synchronized (FigBuf) {
				FigBuf.clear();
				FigBuf = null;
			}
		}
	}
	
	/**
	 * Returns the most recently appended figure, or null when the list is empty or null.
	 */
	public PNFFigure getLastFigure() {
		PNFFigure rtnFigure = null;
		if (FigBuf != null && FigBuf.size() > 0) {
			rtnFigure = FigBuf.get(FigBuf.size() - 1);
		}
		
		return rtnFigure;
	}
	
	void AddItem(PNFFigure theFig, String bImage) {
		AddItem(theFig); 
		SetImage(bImage);
	}

	public void AddItem(int _index, PNFFigure theFig) {
		FigBuf_Add(_index, theFig);
	}
	
	public void AddItem(PNFFigure theFig) {
		FigBuf_Add(theFig);
	}


	public void SetImage(String theImage) {
		imageName = theImage;
	}
	
	/**
	 * The work area becomes a rectangle anchored at the origin: (800, 600) gives (0, 0, 800, 600).
	 * Each figure's stored work-area size is replaced only when it differs.
	 */
	public void ResizeWorkArea(PointF newWorkArea) {
		m_workAreaCur = new RectF(0, 0, newWorkArea.x, newWorkArea.y);
		synchronized (FigBuf) {
			for (PNFFigure fg : FigBuf) {
				if (fg != null) {
					if (fg.m_WorkAreaCur.x != newWorkArea.x || fg.m_WorkAreaCur.y != newWorkArea.y) {
						fg.m_WorkAreaCur = new PointF(newWorkArea.x, newWorkArea.y);
					}
				}
			}
		}
	}

	/**
	 * Draws onto a target rectangle the size of BizCom's display width and height. The whole pass
	 * holds FigBuf's lock, and modes other than 12 are all drawn the same way.
	 */
	public void DrawScreenShot(Canvas g) {
		int cWidth = BizCom.iDisGetWidth;
		int cHeight = BizCom.iDisGetHeight;
		RectF targetRect = new RectF(0, 0, cWidth, cHeight);
		
        if (FigBuf != null && FigBuf.size() > 0) {
        	synchronized (FigBuf) {
        		int margin;
            	for (PNFFigure fg : FigBuf) {
            		if (fg != null) {
            			switch (fg.m_nMode) {
                        case 1:
                        case 2:
                        case 3:
                        {
                            fg.Draw(g);
                            break;
                        }

                        case 12:
                        {
                            // eraser figure: clear the erased area to transparent after drawing
                            margin = (int) (BizCom.gEraserThickArr[fg.m_nThick] / 2f);
                            fg.Draw(g);
                            // margin is half of the eraser thickness looked up by m_nThick,
                            // truncated to an int; a thickness of 15 gives 7.
                            BizCom.BizMakeTransparentImageWithSrcRect(g, targetRect, fg.m_Rect, BizCom.gTransColor, margin);
                            break;
                        }
                        
                        default:
                        {
                            fg.Draw(g);
                            break;
                        }
                        }
            		}
            	}
			}
        }
	}
	
	/**
	 * Walks from the end so that each removal does not shift the indexes still to be checked, and
	 * removes every figure whose isGather flag is set.
	 */
	public void ClearGatherItem() {
		for (int i = FigBuf_Size() - 1; i >= 0; i--) {
			PNFFigure fg = FigBuf.get(i);
			if (fg != null && fg.isGather == true) {
				FigBuf_Remove(i);
			}
		}
	}
	
	public void ClearItem() {
		FigBuf_Clear();
	}
}
