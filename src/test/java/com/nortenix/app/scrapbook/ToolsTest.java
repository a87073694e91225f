/*
 * Drives the editor under Robolectric to check its tools. Strokes come from AppDriver touch drags
 * or from a StandInPen connected to BizCom.penController. Tools are chosen by opening the tools
 * wheel and tapping one of its buttons through WheelTaps. Each test then reads the outcome back
 * from the current page's figure list or from BizCom.gBoard. Every test starts its own app with
 * AppDriver.startApp, and a StandInPen is always built before that start.
 */
package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.subview.text.TextViewActivity;
import com.nortenix.app.wheel.WheelTaps;
import com.nortenix.lib.usb.StandInPen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	// Wheel buttons: inner items are 30 + the item.
	static final int WHEEL_SHAPES = 31, WHEEL_TEXT = 32, WHEEL_ERASER = 33, WHEEL_SELECT = 34;

	/**
	 * The live figure list of the shown page, so sizes and indexes follow the order in which
	 * figures were added.
	 */
	static List<PNFFigure> figures(MainActivity editor) {
		return editor.drawingView.m_Drawings.FigBuf;
	}

	/**
	 * The menu opens the wheel first, since WheelTaps only finds buttons the wheel is currently
	 * showing.
	 */
	static void chooseOnWheel(MainActivity editor, int button) {
		AppDriver.menu(editor, MainActivity.MENU_TOOLS);
		WheelTaps.tap(editor.wheelMenuLayout, button);
	}

	@Test
	public void penWheelButtonOpensTheWheelAndItsShapeToolDrawsARectangle() {
		StandInPen pen = new StandInPen(RuntimeEnvironment.getApplication(), true);
		MainActivity editor = AppDriver.startApp();
		pen.connectTo(BizCom.penController).wheelButton(5000, 36500);
		PointF at = PenTest.onPage(editor, 5000, 36500);
		View wheel = editor.wheelMenuLayout;
		assertEquals(View.VISIBLE, wheel.getVisibility());
		// The wheel opens centred on the pen point mapped to page coordinates, within 2 pixels.
		assertEquals(at.x, wheel.getX() + wheel.getWidth() / 2f, 2);
		AppDriver.touchStroke(editor.drawingView, 50, 50);   // a tap on the page only closes the wheel
		assertEquals(View.GONE, wheel.getVisibility());
		// With the wheel closed, the default tool draws this drag as the first figure.
		AppDriver.touchStroke(editor.drawingView, 50, 50, 80, 50);
		assertEquals(1, figures(editor).size());

		pen.wheelButton(5000, 36500);
		// The pen button has just reopened the wheel, so the shape button can be tapped without
		// the menu.
		WheelTaps.tap(editor.wheelMenuLayout, WHEEL_SHAPES);
		AppDriver.touchStroke(editor.drawingSubView, 100, 100, 200, 150, 300, 200);
		assertEquals(2, figures(editor).size());
		PNFFigure rect = figures(editor).get(1);
		// The drag from (100,100) to (300,200) must give mode 6 spanning x 100 to 300, whichever
		// corner is stored as the start.
		assertEquals(6, rect.m_nMode);
		assertEquals(100, Math.min(rect.m_ptStart.x, rect.m_ptEnd.x), 1);
		assertEquals(300, Math.max(rect.m_ptStart.x, rect.m_ptEnd.x), 1);
	}

	@Test
	public void eraserCutsThroughAStroke() {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 200, 200, 200, 300, 200, 400, 200, 500, 200);
		chooseOnWheel(editor, WHEEL_ERASER);
		float[] cut = new float[40];
		// A vertical cut at x = 300 from y = 100 to 290 in steps of 10, crossing the horizontal
		// stroke at y = 200.
		for (int i = 0; i < 20; i++) { cut[2 * i] = 300; cut[2 * i + 1] = 100 + 10 * i; }
		AppDriver.touchStroke(editor.drawingSubView, cut);

		assertEquals(2, figures(editor).size());
		for (PNFFigure part : figures(editor)) {
			RectF r = part.m_Rect;
			// Each piece must lie wholly on one side of x = 300, so no piece bridges the cut.
			assertTrue("a part reaches the cut: " + r, r.right < 300 || r.left > 300);
		}
	}

	@Test
	public void aSelectionIsMovedAndTurnedAndStaysDrawnWhenTheEditEnds() {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 150, 120, 200, 100);
		PNFFigure before = figures(editor).get(0);
		int color = before.m_Color, thick = before.m_nThick;
		float alpha = before.m_AlphaVal;
		chooseOnWheel(editor, WHEEL_SELECT);
		// Dragging over the stroke with the select tool opens the edit layer.
		AppDriver.touchStroke(editor.drawingSubView, 50, 50, 150, 150, 250, 180);
		assertEquals(View.VISIBLE, editor.editLayout.getVisibility());

		AppDriver.touchStroke(editor.editLayout, 150, 110, 200, 160, 250, 210);   // moved by 100, 100
		View sel = editor.editLayout.findViewById(R.id.emulEditRelativeLay), turn = editor.editLayout.findViewById(R.id.emulEditFigureRotateImgView);
		// The selection frame's centre is the pivot that the rotate drag is aimed around.
		float cx = sel.getX() + sel.getWidth() / 2f, cy = sel.getY() + sel.getHeight() / 2f;
		// The handle above the centre dragged to its right: a quarter turn clockwise.
		AppDriver.touchStroke(editor.editLayout, turn.getX() + turn.getWidth() / 2f, turn.getY() + turn.getHeight() / 2f, cx + 100, cy - 100, cx + 150, cy);
		assertEquals(90, sel.getRotation(), 0);
		AppDriver.touchStroke(editor.editLayout, 600, 400);   // a tap ends the edit
		assertEquals(View.GONE, editor.editLayout.getVisibility());
		PNFFigure after = figures(editor).get(0);
		assertEquals(color, after.m_Color);
		assertEquals(thick, after.m_nThick);
		assertEquals(alpha, after.m_AlphaVal, 0);
		// The centre (150,110) moves to (250,210). The offset (-50,-10), turned a quarter
		// clockwise with y pointing down, becomes (10,-50), which gives (260,160).
		PointF first = after.m_Stroke.get(0).pt;   // (100, 100) is 50 left of and 10 above the centre
		assertEquals(260, first.x, 3);
		assertEquals(160, first.y, 3);
	}

	@Test
	public void undoRemovesAStrokeAndRedoBringsItBack() {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		AppDriver.menu(editor, MainActivity.MENU_UNDO);
		assertEquals(0, figures(editor).size());
		AppDriver.menu(editor, MainActivity.MENU_REDO);
		assertEquals(1, figures(editor).size());
	}

	@Test
	public void penNewPageButtonAddsAPageAndAnEdgeDragGoesBack() {
		StandInPen pen = new StandInPen(RuntimeEnvironment.getApplication(), true);
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		pen.connectTo(BizCom.penController).newPageButton();
		// There are now two pages, and the new, empty one is current.
		assertEquals(2, BizCom.gBoard.Cnt());
		assertEquals(1, BizCom.gBoard.OffSet);
		assertEquals(0, figures(editor).size());

		// A downward drag 10 pixels from the right edge steps back to page 0, where the first
		// stroke shows again.
		int edge = editor.drawingView.getWidth() - 10;
		AppDriver.touchStroke(editor.drawingView, edge, 100, edge, 250, edge, 400);
		assertEquals(0, BizCom.gBoard.OffSet);
		assertEquals(1, figures(editor).size());
	}

	@Test
	public void newPageFromTheMenuAddsAPageAfterThisOne() {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		AppDriver.menu(editor, MainActivity.MENU_NEW_PAGE);
		assertEquals(2, BizCom.gBoard.Cnt());
		assertEquals(1, BizCom.gBoard.OffSet);
		assertEquals(0, figures(editor).size());
	}

	@Test
	public void textFromTheTextScreenGoesOntoThePage() {
		MainActivity editor = AppDriver.startApp();
		chooseOnWheel(editor, WHEEL_TEXT);
		AppDriver.touchStroke(editor.drawingSubView, 200, 150);   // closes the wheel
		AppDriver.touchStroke(editor.drawingSubView, 200, 150);
		// The tap starts TextViewActivity for a result; Robolectric records the start instead of
		// running the screen.
		Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
		assertEquals(TextViewActivity.class.getName(), started.getComponent().getClassName());

		TextViewActivity text = (TextViewActivity) AppDriver.follow(editor);
		((EditText) text.findViewById(R.id.textMsgEditText)).setText("Hello");
		// The done button is found by its tag, which is the string form of the
		// MENU_BUTTON_ID_TEXT_DONE integer.
		View done = text.getWindow().getDecorView().findViewWithTag(
				String.valueOf(text.getResources().getInteger(R.integer.MENU_BUTTON_ID_TEXT_DONE)));
		done.performClick();
		assertTrue(text.isFinishing());
		// Hands the finished screen's result back to the editor, which adds the text figure.
		AppDriver.returnResult(editor, text);

		assertEquals(1, figures(editor).size());
		PNFFigure box = figures(editor).get(0);
		assertEquals(9, box.m_nMode);
		assertEquals("Hello", box.m_Text);
		assertEquals(190, box.m_ptStart.x, 1);
		// Adding the text box is recorded, so it can be undone.
		assertTrue(editor.drawingView.isUndo());
	}
}
