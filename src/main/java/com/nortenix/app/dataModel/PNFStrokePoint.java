/*
 * One stroke sample with a position and a pressure; the copy constructor gives the copy its own
 * PointF.
 */
package com.nortenix.app.dataModel;

import android.graphics.PointF;

public class PNFStrokePoint
{
	public PointF pt;
	public float press;

	public void delloc() { if ( pt != null ) { pt = null; } }
	public PNFStrokePoint() { pt = new PointF(); press = 0; }
	public PNFStrokePoint(PNFStrokePoint copy) { pt = new PointF(copy.pt.x,copy.pt.y); press = copy.press; }
}
