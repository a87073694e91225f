package com.nortenix.app.scrapbook;

import com.nortenix.app.Common.BizCom;
import com.nortenix.lib.usb.StandInPen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app launched as the launcher does, a stroke drawn (with -Dpen, by the stand-in
 * USB pen), and the screen saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		boolean pen = System.getProperty("pen") != null;
		StandInPen standInPen = pen ? new StandInPen(RuntimeEnvironment.getApplication(), true) : null;
		MainActivity editor = AppDriver.startApp();
		if (pen) {
			standInPen.connectTo(BizCom.penController).stroke(3000, 35800, 4500, 37000, 6000, 36200);
		} else {
			AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 120, 400, 200);
		}
		System.out.println("Screenshot: " + AppDriver.screenshot(editor, "start.png").getAbsolutePath());
	}
}
