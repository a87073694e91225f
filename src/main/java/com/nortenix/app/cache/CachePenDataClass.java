/*
 * Holds one queued item: either a pen sample with its code, raw coordinates and a private copy of
 * the pen data, or a page event with its code and page number. The copying constructors build a
 * fresh PenDataClass field by field, so later changes to the caller's object do not reach the
 * queued item.
 */
package com.nortenix.app.cache;

import com.nortenix.lib.PenDataClass;

public class CachePenDataClass {
	public int what;
	public int RawX, RawY, page;
	public PenDataClass penData;
	
	public CachePenDataClass(int _what, int _RawX, int _RawY, PenDataClass _penData) {
		this.what = _what;
		this.RawX = _RawX;
		this.RawY = _RawY;
		// A null source still yields a default PenDataClass, so penData is set on this path, while
		// page stays 0.
		this.penData = new PenDataClass();
		if(_penData != null)
		{
			this.penData.PenStatus = _penData.PenStatus;
			this.penData.Pen_RawX = _penData.Pen_RawX;
			this.penData.Pen_RawY = _penData.Pen_RawY;
			this.penData.Pen_Temperature = _penData.Pen_Temperature;
			this.penData.Pen_Pressure = _penData.Pen_Pressure;
			this.penData.Pen_Alive = _penData.Pen_Alive;
			this.penData.Pen_Ir = _penData.Pen_Ir;
			this.penData.Pen_Us = _penData.Pen_Us;
			this.penData.Pen_Station_Battery = _penData.Pen_Station_Battery;
			this.penData.Pen_Battery = _penData.Pen_Battery;
			this.penData.MakerPenStatus = _penData.MakerPenStatus;
			this.penData.bRight = _penData.bRight;
		}
	}
	/**
	 * Also copies page, unlike the sample constructor; a null source penData gives a default one.
	 */
	public CachePenDataClass(CachePenDataClass _cachePenData) {
		this.what = _cachePenData.what;
		this.RawX = _cachePenData.RawX;
		this.RawY = _cachePenData.RawY;
		this.page = _cachePenData.page;
		this.penData = new PenDataClass();
		if(_cachePenData.penData != null)
		{
			this.penData.PenStatus = _cachePenData.penData.PenStatus;
			this.penData.Pen_RawX = _cachePenData.penData.Pen_RawX;
			this.penData.Pen_RawY = _cachePenData.penData.Pen_RawY;
			this.penData.Pen_Temperature = _cachePenData.penData.Pen_Temperature;
			this.penData.Pen_Pressure = _cachePenData.penData.Pen_Pressure;
			this.penData.Pen_Alive = _cachePenData.penData.Pen_Alive;
			this.penData.Pen_Ir = _cachePenData.penData.Pen_Ir;
			this.penData.Pen_Us = _cachePenData.penData.Pen_Us;
			this.penData.Pen_Station_Battery = _cachePenData.penData.Pen_Station_Battery;
			this.penData.Pen_Battery = _cachePenData.penData.Pen_Battery;
			this.penData.MakerPenStatus = _cachePenData.penData.MakerPenStatus;
			this.penData.bRight = _cachePenData.penData.bRight;
		}
	}

	/**
	 * penData stays null here, so readers must rule out page codes before touching it, as the
	 * worker loop does.
	 */
	public CachePenDataClass(int _what, int _page) {
		this.what = _what;
		this.page = _page;
	}

}
