/*
 * Records one erase or cut edit as up to four figure and index pairs (org, chg, del, add), tagged
 * with an EraseCutAttribute.
 */
package com.nortenix.app.dataModel;

import com.nortenix.app.Common.Define;

public class EraseCutItem {
	public Define.EraseCutAttribute type;
	public PNFFigure orgFigure;
	public int orgIndex;
	public PNFFigure chgFigure;
	public int chgIndex;
	public PNFFigure delFigure;
	public int delIndex;
	public PNFFigure addFigure;
	public int addIndex;
	
	/**
	 * Each figure is freed while holding that figure's own lock, and null slots are skipped.
	 */
	public void dealloc() {
		if (orgFigure != null) {
			synchronized (orgFigure) {
				orgFigure.dealloc();
			}
		}
		if (chgFigure != null) {
			synchronized (chgFigure) {
				chgFigure.dealloc();
			}
		}
		if (delFigure != null) {
			synchronized (delFigure) {
				delFigure.dealloc();
			}
		}
		if (addFigure != null) {
			synchronized (addFigure) {
				addFigure.dealloc();
			}
		}
	}
}
