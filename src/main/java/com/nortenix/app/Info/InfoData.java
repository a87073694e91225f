/*
 * Holds app settings with their defaults, such as hovering mode, auto lock and the default note
 * skin, plus four pen calibration points that start as null.
 */
package com.nortenix.app.Info;

import android.graphics.PointF;

public class InfoData {
	public boolean setting_HoveringMode = true;
	public boolean setting_AutoLock = true;
	public boolean setting_AddPage_showCalibration = false;
	public boolean setting_PenConnect_showCalibration = false;
	public boolean setting_di_deleteMemory_popup = false;
	public String setting_Note_defaultSkin = "no_01";
	
	public boolean setting_SmartPen_stationUP = true;
	public int setting_SmartPen_stationPosition = 1;
	
	public PointF calPenPoint [] = new PointF[4];

	public InfoData() {
	}
}
