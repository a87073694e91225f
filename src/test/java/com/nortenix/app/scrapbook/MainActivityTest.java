/*
 * Checks that the editor's page survives storage: a stroke is written when Back closes the editor,
 * and readBack clears BizCom's globals and loads the book and page again as a new start does. It
 * also covers a page with an image figure that has no image plus a dashed stroke, and that a touch
 * near the screen's bottom lands at the same y on the page.
 */
package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.dataModel.PNFFigure;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void strokeIsSavedAndReadBack() {
		MainActivity editor = AppDriver.startApp();
		long bookId = BizCom.gBoard.bookId;
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 120);
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		// Back finishes the editor with result mode 0.
		assertEquals(0, shadowOf(editor).getResultIntent().getIntExtra("mode", -1));

		List<PNFFigure> figures = readBack(editor, bookId);
		assertEquals(bookId, BizCom.gBoard.bookId);
		assertEquals(1, figures.size());
		assertEquals(100f, figures.get(0).m_Stroke.get(0).pt.x, 1f);
	}

	// Reads the book back from storage, as a new start of the app does; returns its page's figures.
	static List<PNFFigure> readBack(MainActivity editor, long bookId) {
		// Clears the globals, so nothing of the running editor is read back, only what storage
		// holds.
		BizCom.gPackage = null;
		BizCom.gFolder = null;
		BizCom.gBoard = null;
		BizCom.LoadInitData(editor.getApplicationContext());
		// Selects the book by id; if none matches, OffSet keeps what LoadInitData set, and the
		// book is loaded before its page.
		for (int i = 0; i < BizCom.gFolder.books.size(); i++) {
			if (BizCom.gFolder.books.get(i).bookId == bookId) BizCom.gFolder.OffSet = i;
		}
		BizCom.LoadCurrentBookData();
		BizCom.LoadCurrentPageData(editor.getApplicationContext());
		return BizCom.gBoard.GetCurrentDrawings().FigBuf;
	}

	// An image figure whose image is missing is read back without the figures after it lost, and a
	// dashed stroke keeps its line shape.
	@Test
	public void aPageWithAnImagelessImageAndADashedStrokeIsReadBackWhole() {
		MainActivity editor = AppDriver.startApp();
		long bookId = BizCom.gBoard.bookId;
		PNFFigure image = new PNFFigure();
		image.m_nMode = 18;
		image.m_ptEnd.set(100, 80);
		// The image is figure 0, so the stroke drawn next is figure 1.
		editor.drawingView.m_Drawings.FigBuf_Add(image);
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 120);
		editor.drawingView.m_Drawings.FigBuf.get(1).m_nLineShape = 1;
		editor.onBackPressed();

		List<PNFFigure> figures = readBack(editor, bookId);
		assertEquals(2, figures.size());
		assertEquals(1, figures.get(1).m_nLineShape);
	}

	@Test
	public void thePageFillsTheScreenFromItsTopLeftCorner() {
		MainActivity editor = AppDriver.startApp();
		int bottom = BizCom.iDisGetHeight - 5;
		AppDriver.touchStroke(editor.getWindow().getDecorView(), 100, bottom, 300, bottom);
		List<PNFFigure> figures = editor.drawingView.m_Drawings.FigBuf;
		assertEquals(1, figures.size());
		// A touch given to the window's decor view lands on the page at the same y, so the page
		// begins at the window's top and reaches the display's bottom.
		assertEquals(bottom, figures.get(0).m_Stroke.get(0).pt.y, 1f);
	}
}
