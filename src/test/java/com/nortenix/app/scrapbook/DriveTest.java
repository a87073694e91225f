package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriveTest {

	// Opens Google Drive from the editor, signs in if needed and syncs the folder's books.
	static void sync(MainActivity editor) {
		AppDriver.menu(editor, MainActivity.MENU_GOOGLE_DRIVE);
		Activity drive = AppDriver.follow(editor);
		TextView name = drive.findViewById(R.id.google_drive_signed_name_text_view);
		if (name.getText().length() == 0) {
			drive.findViewById(R.id.google_drive_login_button).performClick();
			AppDriver.follow(drive);
		}
		assertTrue(name.getText().length() > 0);
		((ViewGroup) drive.findViewById(R.id.google_drive_sync_layout)).getChildAt(0).performClick();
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
		assertEquals(1, content.split("/Type /Page\\b(?!s)", -1).length - 1);

		String before = new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8);
		long written = pdf.lastModified();
		Thread.sleep(1100);
		sync(editor);
		assertEquals(before, new String(Files.readAllBytes(meta.toPath()), StandardCharsets.UTF_8));
		assertEquals(written, pdf.lastModified());
	}
}
