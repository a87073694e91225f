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
		assertEquals(0, shadowOf(editor).getResultIntent().getIntExtra("mode", -1));

		// Read the book back from storage, as a new start of the app does.
		BizCom.gPackage = null;
		BizCom.gFolder = null;
		BizCom.gBoard = null;
		BizCom.LoadInitData(editor.getApplicationContext());
		for (int i = 0; i < BizCom.gFolder.books.size(); i++) {
			if (BizCom.gFolder.books.get(i).bookId == bookId) BizCom.gFolder.OffSet = i;
		}
		BizCom.LoadCurrentBookData();
		BizCom.LoadCurrentPageData(editor.getApplicationContext());
		List<PNFFigure> figures = BizCom.gBoard.GetCurrentDrawings().FigBuf;
		assertEquals(bookId, BizCom.gBoard.bookId);
		assertEquals(1, figures.size());
		assertEquals(100f, figures.get(0).m_Stroke.get(0).pt.x, 1f);
	}

	@Test
	public void thePageFillsTheScreenFromItsTopLeftCorner() {
		MainActivity editor = AppDriver.startApp();
		int bottom = BizCom.iDisGetHeight - 5;
		AppDriver.touchStroke(editor.getWindow().getDecorView(), 100, bottom, 300, bottom);
		List<PNFFigure> figures = editor.drawingView.m_Drawings.FigBuf;
		assertEquals(1, figures.size());
		assertEquals(bottom, figures.get(0).m_Stroke.get(0).pt.y, 1f);
	}
}
