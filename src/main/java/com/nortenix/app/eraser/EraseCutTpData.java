package com.nortenix.app.eraser;

import android.graphics.PointF;

/**
 * Start/end point pair plus a count. The points stay null until assigned.
 */
public class EraseCutTpData {
  public PointF Tp1 = null;//Start Point
  public PointF Tp2 = null;//End Point
  public int FindCnt = 0;//找到的数目

  public EraseCutTpData() {
    FindCnt = 0;
  }
}
