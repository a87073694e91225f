/*
 * Maps raw pen coordinates to screen coordinates through a 3x3 calibration grid kept in
 * SharedPreferences. Call loadCaliData first with the display size. It resets the grid to defaults
 * and, if a calibration was saved, loads it with the screen points scaled to the current display.
 * setCalibrationData replaces and stores the points. getPNFPerspective picks the grid cell whose
 * pen quadrilateral holds the point, or the one with the nearest centre, and applies that cell's
 * perspective transform.
 */
package com.nortenix.lib.calibration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;

/**
 * 9-point pen calibration: nine screen points (grid 0 1 2 / 3 4 5 / 6 7 8) and the pen
 * positions measured at them. A pen position maps to the screen through the perspective
 * transform of the grid cell it falls in.
 */
public class PNF9CalData {
	static final String PREF_NAME = "PNF9CalData";

	Context mContext;
	int displayWidth, displayHeight;
	/**
	 * Point i sits in column i % 3 and row i / 3 of the grid, and index i matches in both arrays.
	 */
	PointF[] m_posScreen = new PointF[9];
	public PointF[] m_posPhysicalPen = new PointF[9];
	public int devicePosition = 2;

	public PNF9CalData(Context ctx) {
		mContext = ctx;
		setDefault(0, 0);
	}

	// Default: the pen rectangle of an uncalibrated horizontal station spread over the display.
	void setDefault(int w, int h) {
		for (int i = 0; i < 9; i++) {
			// For w=1080, h=1920 and i=5, the screen point is (1080, 960) and the pen point is
			// (8000, 36768).
			m_posScreen[i] = new PointF(w * (i % 3) / 2f, h * (i / 3) / 2f);
			m_posPhysicalPen[i] = new PointF(2000 + 3000 * (i % 3), 32768 + 2000 + 2000 * (i / 3));
		}
		devicePosition = 2;
	}

	public void loadCaliData(int w, int h) {
		displayWidth = w;
		displayHeight = h;
		setDefault(w, h);
		SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// With no saved "position" key, the defaults just set stay in use.
		if (!pref.contains("position")) return;
		// For a calibration saved at width 1080 and loaded at 2160, sx is 2, so every saved screen
		// x is doubled.
		float sx = (float) w / pref.getInt("width", w);
		float sy = (float) h / pref.getInt("height", h);
		for (int i = 0; i < 9; i++) {
			m_posScreen[i] = new PointF(pref.getFloat("sx" + i, 0) * sx, pref.getFloat("sy" + i, 0) * sy);
			m_posPhysicalPen[i] = new PointF(pref.getFloat("px" + i, 0), pref.getFloat("py" + i, 0));
		}
		devicePosition = pref.getInt("position", 2);
	}

	// pA: screen points (an unset one keeps its grid point), pO: pen points, position: 1 or 2.
	public void setCalibrationData(PointF[] pA, int w, PointF[] pO, int position) {
		// The width and height written below are those of the last loadCaliData call, and later
		// loads scale against them.
		SharedPreferences.Editor ed = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < 9; i++) {
			// pO needs nine non-null points, while pA may hold nulls.
			if (pA[i] != null) m_posScreen[i] = new PointF(pA[i].x, pA[i].y);
			m_posPhysicalPen[i] = new PointF(pO[i].x, pO[i].y);
			ed.putFloat("sx" + i, m_posScreen[i].x).putFloat("sy" + i, m_posScreen[i].y);
			ed.putFloat("px" + i, m_posPhysicalPen[i].x).putFloat("py" + i, m_posPhysicalPen[i].y);
		}
		devicePosition = position;
		ed.putInt("position", position).putInt("width", displayWidth).putInt("height", displayHeight).commit();
	}

	public PointF getPNFPerspective(float x, float y) {
		int best = 0;
		double bestDist = Double.MAX_VALUE;
		// The first cell that contains the point wins; otherwise the cell whose corner centroid is
		// closest is used.
		for (int cell = 0; cell < 4; cell++) {
			int[] c = cellCorners(cell);
			if (inside(c, x, y)) { best = cell; break; }
			float cx = 0, cy = 0;
			for (int k : c) { cx += m_posPhysicalPen[k].x / 4; cy += m_posPhysicalPen[k].y / 4; }
			double d = Math.hypot(cx - x, cy - y);
			if (d < bestDist) { bestDist = d; best = cell; }
		}
		int[] c = cellCorners(best);
		double[] hm = homography(c);
		// This is the projective division: screen x = (h0·x + h1·y + h2) / (h6·x + h7·y + 1).
		double den = hm[6] * x + hm[7] * y + 1;
		return new PointF((float) ((hm[0] * x + hm[1] * y + hm[2]) / den), (float) ((hm[3] * x + hm[4] * y + hm[5]) / den));
	}

	// Corners of a grid cell, in order around it.
	static int[] cellCorners(int cell) {
		// For cell 3 the top-left index is 4, giving corners 4, 5, 8, 7, which go around the cell.
		int tl = (cell / 2) * 3 + (cell % 2);
		return new int[] { tl, tl + 1, tl + 4, tl + 3 };
	}

	/**
	 * The point counts as inside when every nonzero edge cross product has one sign, so either
	 * winding works and edge points are inside.
	 */
	boolean inside(int[] c, float x, float y) {
		int sign = 0;
		for (int i = 0; i < 4; i++) {
			PointF a = m_posPhysicalPen[c[i]], b = m_posPhysicalPen[c[(i + 1) % 4]];
			float cross = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
			int s = cross > 0 ? 1 : (cross < 0 ? -1 : 0);
			if (s != 0 && sign != 0 && s != sign) return false;
			if (s != 0) sign = s;
		}
		return true;
	}

	// The 8 coefficients of the perspective transform taking the cell's pen corners to its screen corners.
	double[] homography(int[] c) {
		// Each pen-to-screen corner pair gives two linear equations in h0..h7, with h8 fixed at 1,
		// which makes an 8x9 augmented matrix.
		double[][] a = new double[8][9];
		for (int i = 0; i < 4; i++) {
			double px = m_posPhysicalPen[c[i]].x, py = m_posPhysicalPen[c[i]].y;
			double sx = m_posScreen[c[i]].x, sy = m_posScreen[c[i]].y;
			a[2 * i] = new double[] { px, py, 1, 0, 0, 0, -px * sx, -py * sx, sx };
			a[2 * i + 1] = new double[] { 0, 0, 0, px, py, 1, -px * sy, -py * sy, sy };
		}
		for (int col = 0; col < 8; col++) {
			int piv = col;
			for (int r = col + 1; r < 8; r++) if (Math.abs(a[r][col]) > Math.abs(a[piv][col])) piv = r;
			double[] t = a[col]; a[col] = a[piv]; a[piv] = t;
			if (a[col][col] == 0) continue;
			for (int r = 0; r < 8; r++) {
				if (r == col) continue;
				double f = a[r][col] / a[col][col];
				for (int k = col; k < 9; k++) a[r][k] -= f * a[col][k];
			}
		}
		double[] h = new double[8];
		for (int i = 0; i < 8; i++) h[i] = a[i][i] == 0 ? 0 : a[i][8] / a[i][i];
		return h;
	}
}
