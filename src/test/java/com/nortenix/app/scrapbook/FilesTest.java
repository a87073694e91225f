/*
 * Drives the app's file screens under Robolectric as a user would: each test starts the editor
 * with AppDriver, opens a screen from its menu, acts on it, and hands the screen's result back to
 * the editor with AppDriver.returnResult. The outcome is then read from the global book state in
 * BizCom.gBoard and BizCom.gFolder, or from storage. The helpers open, saveAs, newBook and
 * clickRow hold that round trip, so each test reads as a user's steps. Tests cover a new book, a
 * named book reopened after a restart, a deleted book, pen calibration and an imported PDF.
 */
package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.calibration.CalibrationManualViewActivity;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.pdf.PDFContentFileActionActivity;
import com.nortenix.lib.usb.StandInPen;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs in Robolectric's native graphics mode, so drawing and bitmaps go through real rendering.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesTest {

	// Opens a screen from the editor's menu.
	static Activity open(MainActivity editor, int menuItem) {
		AppDriver.menu(editor, menuItem);
		// AppDriver.follow returns the screen that the menu item started, so callers can act on
		// it.
		return AppDriver.follow(editor);
	}

	// Names the current book on the Save screen.
	static void saveAs(MainActivity editor, String name) {
		Activity save = open(editor, MainActivity.MENU_SAVE);
		((EditText) save.findViewById(R.id.saveBookFileInputEditText)).setText(name);
		AppDriver.clickTagged(save, R.integer.MENU_BUTTON_ID_FILE_SAVE_SAVE);
		// The result goes back right after the click, without waiting for the Save screen to
		// finish, unlike newBook.
		AppDriver.returnResult(editor, save);
	}

	// Starts a new book through the New screen.
	static void newBook(MainActivity editor) {
		Activity screen = open(editor, MainActivity.MENU_NEW);
		AppDriver.clickTagged(screen, R.integer.MENU_BUTTON_ID_FILE_NEW_SAVE);
		// Waits until the New screen finishes, so the result handed to the editor is the one it
		// set on finishing.
		AppDriver.waitUntil(screen::isFinishing);
		AppDriver.returnResult(editor, screen);
	}

	static void clickRow(Activity load, int row, int id) {
		ListView list = load.findViewById(R.id.loadfileListView);
		// A ListView builds its row views only when it is laid out, so measuring it and laying it
		// out at 800 by 600 is what lets getChildAt(row) return a row.
		list.measure(0, 0);
		list.layout(0, 0, 800, 600);
		list.getChildAt(row).findViewById(id).performClick();
		// Runs the main looper's pending work, so whatever the click posted has happened before
		// the caller goes on.
		ShadowLooper.idleMainLooper();
	}

	static int figureCount(MainActivity editor) {
		// Counts the figures on the page that the editor's drawing view shows.
		return editor.drawingView.m_Drawings.FigBuf.size();
	}

	@Test
	public void newMakesAnEmptyBook() {
		MainActivity editor = AppDriver.startApp();
		// The id and the folder count are taken before the stroke and the New screen, so the
		// asserts show that a different book came and that exactly one was added.
		long first = BizCom.gBoard.bookId;
		int books = BizCom.gFolder.Cnt();
		// A stroke first, so the empty page at the end comes from the new book and not from a page
		// never drawn on.
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		newBook(editor);
		assertNotEquals(first, BizCom.gBoard.bookId);
		assertEquals(books + 1, BizCom.gFolder.Cnt());
		assertEquals(0, figureCount(editor));
	}

	@Test
	public void aNamedBookOpensWithItsStrokeAfterTheAppStartsAgain() {
		MainActivity editor = AppDriver.startApp();
		long bookId = BizCom.gBoard.bookId;
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		saveAs(editor, "Physics");
		// Back finishes the editor; the next startApp starts the app again.
		editor.onBackPressed();

		// Started anew, the app shows a new book; Open shows the named one with its stroke.
		editor = AppDriver.startApp();
		assertEquals(0, figureCount(editor));
		Activity load = open(editor, MainActivity.MENU_OPEN);
		// The test expects the saved book in the list's first row.
		clickRow(load, 0, R.id.loadfileMainLayout);
		AppDriver.clickTagged(load, R.integer.MENU_BUTTON_ID_FILE_LOAD_OPEN);
		AppDriver.waitUntil(load::isFinishing);
		AppDriver.returnResult(editor, load);
		// The opened book has the id it had when the stroke was drawn and saved as Physics.
		assertEquals(bookId, BizCom.gBoard.bookId);
		assertEquals("Physics", BizCom.gBoard.bookName);
		assertEquals(1, figureCount(editor));
	}

	@Test
	public void aBookDeletedInOpenIsGoneAndTheEditorKeepsItsOwn() {
		MainActivity editor = AppDriver.startApp();
		long named = BizCom.gBoard.bookId;
		saveAs(editor, "Old");
		// The new book becomes the editor's current book, leaving Old as the only other book.
		newBook(editor);
		long current = BizCom.gBoard.bookId;

		Activity load = open(editor, MainActivity.MENU_OPEN);
		clickRow(load, 0, R.id.loadfileDelBtnLayer);
		AppDriver.clickDialogButton(load.getString(R.string.COMMON_DELETE));
		// After one delete the row count reaches zero, so the list held only Old; the current book
		// is not among its rows.
		AppDriver.waitUntil(() -> ((ListView) load.findViewById(R.id.loadfileListView)).getAdapter().getCount() == 0);
		AppDriver.clickTagged(load, R.integer.MENU_BUTTON_ID_FILE_LOAD_CANCEL);
		AppDriver.returnResult(editor, load);

		// The deleted id must be gone from every folder entry, and its folder must be gone from
		// storage.
		for (int i = 0; i < BizCom.gFolder.Cnt(); i++) assertNotEquals(named, BizCom.gFolder.GetBookIdWithIdx(i));
		assertFalse(PathDefine.getBookFolder(named, false).exists());
		assertEquals(current, BizCom.gBoard.bookId);
	}

	@Test
	public void afterCalibrationThePenDrawsWhereItTouched() {
		StandInPen pen = new StandInPen(RuntimeEnvironment.getApplication(), true);
		MainActivity editor = AppDriver.startApp();
		pen.connectTo(BizCom.penController);
		CalibrationManualViewActivity calibration = (CalibrationManualViewActivity) open(editor, MainActivity.MENU_CALIBRATION);
		// The calibration screen's private marker positions are read by reflection; markers[4] is
		// the one the later stroke is checked against.
		PointF[] markers = org.robolectric.util.ReflectionHelpers.getField(calibration, "drawCoordinate");
		// A horizontal station: along a row the pen's left length grows, down the rows its right length.
		for (int i = 0; i < 9; i++) {
			// Nine taps, one per marker: i / 3 steps the first value and i % 3 the second, by 1500
			// each, so i = 4 gives (4500, 0x8000 + 3500); the looper then runs a second before the
			// next tap.
			pen.stroke(3000 + 1500 * (i / 3), 0x8000 + 2000 + 1500 * (i % 3));
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		// The ninth tap must have finished calibration.
		assertTrue(calibration.isFinishing());
		AppDriver.returnResult(editor, calibration);
		AppDriver.resume(editor);

		// The stroke starts at the same pen values as tap i = 4, so after calibration its first
		// point must land on marker 4.
		pen.stroke(4500, 0x8000 + 3500, 5000, 0x8000 + 4000);
		int[] loc = new int[2];
		editor.drawingView.getLocationOnScreen(loc);
		PointF start = editor.drawingView.m_Drawings.FigBuf.get(0).m_Stroke.get(0).pt;
		// Stroke points are relative to the drawing view, so the marker's screen position minus
		// the view's screen origin is where the point belongs, within 2 pixels.
		assertEquals(markers[4].x - loc[0], start.x, 2);
		assertEquals(markers[4].y - loc[1], start.y, 2);
	}

	@Test
	public void aSharedTwoPagePdfBecomesATwoPageBook() throws Exception {
		MainActivity editor = AppDriver.startApp();
		File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.pdf");
		try (FileOutputStream out = new FileOutputStream(pdf)) {
			// A minimal PDF: a catalog, a page tree and two pages of 792 by 612 points, enough for
			// a two-page import.
			out.write(("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
					+ "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
					+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 792 612] >> endobj\n"
					+ "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 792 612] >> endobj\n"
					+ "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		// An ACTION_VIEW intent with the file's URI and the PDF type, as another app sharing the
		// file would send.
		Intent share = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
		// setup() takes the importer through create, start and resume, which begins the import.
		Activity importer = Robolectric.buildActivity(PDFContentFileActionActivity.class, share).setup().get();
		AppDriver.waitUntil(importer::isFinishing);
		AppDriver.resume(editor);

		// One worksheet per PDF page, each with its background file on disk, and the editor's
		// background showing a bitmap.
		assertEquals(2, BizCom.gBoard.Cnt());
		for (PNFWorkSheet ws : BizCom.gBoard.workSheets) assertTrue(new File(ws.pdfBGPath).exists());
		assertTrue(editor.bgView.getBackground() instanceof BitmapDrawable);
	}
}
