/*
 * Robolectric tests that drive the app through its Google Drive sync screens with AppDriver.
 * startSync opens Drive from the editor's menu, signs in when no name is shown, and starts the
 * sync. sync then follows the upload screen, waits for it to finish and hands results back in
 * order: upload to Drive, then Drive to the editor. The tests check the uploaded PDF, that a
 * second sync of an unchanged book writes nothing, and that a cancelled upload changes no other
 * book.
 */
package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriveTest {

	// Opens Google Drive from the editor, signs in if needed and starts the sync of the folder's books.
	static Activity startSync(MainActivity editor) {
		// The menu item makes the editor start Drive for a result, and follow builds that screen.
		AppDriver.menu(editor, MainActivity.MENU_GOOGLE_DRIVE);
		Activity drive = AppDriver.follow(editor);
		TextView name = drive.findViewById(R.id.google_drive_signed_name_text_view);
		// An empty name means no account is signed in; follow runs the login screen and hands its
		// result back when it finishes.
		if (name.getText().length() == 0) {
			drive.findViewById(R.id.google_drive_login_button).performClick();
			AppDriver.follow(drive);
		}
		assertTrue(name.getText().length() > 0);
		((ViewGroup) drive.findViewById(R.id.google_drive_sync_layout)).getChildAt(0).performClick();
		return drive;
	}

	// Syncs the folder's books through Google Drive.
	static void sync(MainActivity editor) {
		Activity drive = startSync(editor);
		// The upload finishes on background work, so the test waits for it. Its result must reach
		// Drive before Drive finishes and hands its own result to the editor.
		Activity upload = AppDriver.follow(drive);
		AppDriver.waitUntil(upload::isFinishing);
		AppDriver.returnResult(drive, upload);
		assertTrue(drive.isFinishing());
		AppDriver.returnResult(editor, drive);
	}

	// The metadata file of the uploaded file with this title in the Drive stand-in's folder.
	static File uploaded(MainActivity editor, String title) throws Exception {
		File[] items = new File(editor.getFilesDir(), "gdrive-standin").listFiles((dir, n) -> n.endsWith(".json"));
		for (File item : items) {
			String json = new String(Files.readAllBytes(item.toPath()), StandardCharsets.UTF_8);
			// The title is matched as a quoted JSON string, so a title that only contains it does
			// not match.
			if (json.contains("\"" + title + "\"")) return item;
		}
		return null;
	}

	@Test
	public void aBookIsUploadedAsAPdfAndAnUnchangedBookIsSkippedNextTime() throws Exception {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		FilesTest.saveAs(editor, "Notes");
		sync(editor);

		File meta = uploaded(editor, "Notes.pdf");
		assertNotNull(meta);
		File pdf = new File(meta.getParent(), meta.getName().replace(".json", ".data"));
		String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(content.startsWith("%PDF"));
		// The regex skips "/Type /Pages". Splitting with -1 keeps trailing empties, so parts minus
		// one is the page count, which is one here.
		assertEquals(1, content.split("/Type /Page\\b(?!s)", -1).length - 1);

		String before = new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8);
		long written = pdf.lastModified();
		// Waiting over a second means a rewrite in the second sync would show up in lastModified,
		// even with one-second timestamps.
		Thread.sleep(1100);
		sync(editor);
		assertEquals(before, new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8));
		assertEquals(written, pdf.lastModified());
	}

	// Every file of a book with its content.
	static Map<String, String> bookFiles(long bookId) throws Exception {
		Map<String, String> files = new TreeMap<>();
		try (Stream<Path> walk = Files.walk(PathDefine.getBookFolder(bookId, false).toPath())) {
			// Contents are kept as Arrays.toString of the bytes, so map equality compares every
			// file's path and content.
			for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) files.put(f.toString(), Arrays.toString(Files.readAllBytes(f)));
		}
		return files;
	}

	@Test
	public void aCancelledUploadLeavesTheOpenBookTheEditorsAndWritesNoOther() throws Exception {
		MainActivity editor = AppDriver.startApp();
		AppDriver.touchStroke(editor.drawingView, 100, 100, 200, 150, 300, 100);
		FilesTest.saveAs(editor, "Plan B");
		long planB = BizCom.gBoard.bookId;
		FilesTest.newBook(editor);
		AppDriver.touchStroke(editor.drawingView, 100, 300, 300, 300);
		FilesTest.saveAs(editor, "Feldnotizen");
		long open = BizCom.gBoard.bookId;
		Map<String, String> planBFiles = bookFiles(planB);

		// Cancelled while Plan B is being uploaded; Drive is closed.
		Activity drive = startSync(editor);
		Activity upload = AppDriver.follow(drive);
		// The cancel is clicked only once the folder's current book is Plan B, that is, while Plan
		// B is being uploaded.
		AppDriver.waitUntil(() -> BizCom.gFolder.GetCurrentBookId() == planB);
		AppDriver.clickText(upload, upload.getString(R.string.layout_cancel));
		AppDriver.waitUntil(upload::isFinishing);
		AppDriver.returnResult(drive, upload);
		drive.findViewById(R.id.google_drive_close).performClick();
		AppDriver.returnResult(editor, drive);
		assertEquals(open, BizCom.gBoard.bookId);

		// A stroke is saved into the open book only.
		AppDriver.touchStroke(editor.drawingView, 100, 400, 300, 400);
		// Advancing the main looper by AutoSaveTime lets the autosave of the new stroke run.
		ShadowLooper.idleMainLooper(Define.AutoSaveTime, TimeUnit.MILLISECONDS);
		assertEquals(planBFiles, bookFiles(planB));
	}
}
