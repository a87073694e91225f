/*
 * Finds where the wheel draws a button by scanning its hit test, then taps the centre of that
 * area.
 */
package com.nortenix.app.wheel;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

/** Taps a button of the wheel menu where the wheel shows it. */
public class WheelTaps {
	public static void tap(WheelMenuLayout wheel, int btnIdx) {
		// Runs pending layout so the view has a size.
		ShadowLooper.idleMainLooper();
		WheelMenuView view = wheel.wheelMenuView;
		long sumX = 0, sumY = 0, n = 0;
		// Samples every second pixel; averaging the hits gives the button's centre.
		for (int y = 0; y < view.getHeight(); y += 2) {
			for (int x = 0; x < view.getWidth(); x += 2) {
				if (view.getWheelMenuBtnClicked(x, y) == btnIdx) { sumX += x; sumY += y; n++; }
			}
		}
		if (n == 0) throw new AssertionError("the wheel shows no button " + btnIdx);
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		// The root view takes window coordinates, so the view's window offset is added.
		float x = loc[0] + sumX / n, y = loc[1] + sumY / n;
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t + 20, action, x, y, 0);
			root.dispatchTouchEvent(e);
			e.recycle();
		}
		ShadowLooper.idleMainLooper();
	}
}
