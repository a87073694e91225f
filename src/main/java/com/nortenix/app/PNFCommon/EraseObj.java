/*
 * Plain data holder for two points, an index range and two flags.
 */
package com.nortenix.app.PNFCommon;

import android.graphics.PointF;

public class EraseObj{
	
	public PointF Tp1;
	public PointF Tp2;
	
	public int nMinIdx;
	public int nMaxIdx;
	public boolean bIn;
	public boolean bSeperate;
	
	public EraseObj(){
		Tp1 = null;
		Tp2 = null;
	}
	
	/**
	 * Makes new PointF objects, so changing the copy's points leaves the source unchanged; null
	 * points stay null.
	 */
	public EraseObj( EraseObj obj )
	{
		Tp1 = null;
		Tp2 = null;
		
		if ( obj.Tp1 != null )
			this.Tp1 = new PointF( obj.Tp1.x, obj.Tp1.y );
		
		if ( obj.Tp2 != null )
			this.Tp2 = new PointF( obj.Tp2.x, obj.Tp2.y );
		
		this.nMinIdx = obj.nMinIdx;
		this.nMaxIdx = obj.nMaxIdx;
		this.bIn = obj.bIn;
		this.bSeperate = obj.bSeperate;
	}	
}
