/*
 * Tests placing pictures from the gallery onto the editor's page by drag and drop, from the sample
 * images, the album and YouTube search results, along with the YouTube tab's paging and its own
 * keyboard. Each test starts the editor, opens GalleryViewActivity from the menu and sends real
 * touch events to its window, so the gallery's own touch handling decides what gets dragged.
 * dropFirst does the drag, hands the result to the editor, and checks that exactly one figure lies
 * centred on the drop point. The YouTube tests run a YoutubeServer on a free port and point the
 * app at it through its preferences before the gallery opens.
 */
package com.nortenix.app.scrapbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.subview.gallery.GalleryViewActivity;
import com.nortenix.app.subview.gallery.youtube.YoutubeSearchParserData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInMediaProvider;
import youtubeserver.YoutubeServer;

/**
 * dropFirst's screenshot needs real pixels, so it relies on the native graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	static GalleryViewActivity openGallery(MainActivity editor) {
		AppDriver.menu(editor, MainActivity.MENU_GALLERY);
		// The cast fails if the menu started another screen.
		return (GalleryViewActivity) AppDriver.follow(editor);
	}

	// Taps the tab once the gallery takes taps (its first load done), as a user waits for it.
	static void showTab(GalleryViewActivity gallery, String layer) {
		// isNotActivate is not public, so it is called by reflection, and each check runs until it
		// returns false.
		AppDriver.waitUntil(() -> !(boolean) ReflectionHelpers.callInstanceMethod(gallery, "isNotActivate"));
		// The tab's view id is found from its resource name, such as galleryMenu2Layer for the
		// album tab.
		gallery.findViewById(gallery.getResources().getIdentifier(layer, "id", gallery.getPackageName())).performClick();
		ShadowLooper.idleMainLooper();
	}

	static void touch(View root, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, with meta state 0; the event goes to the
		// root so the window routes it to the view at (x, y).
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		root.dispatchTouchEvent(e);
		// The event goes back to the pool once it has been dispatched.
		e.recycle();
	}

	// Drags the first picture of the strip at the top down onto the page and drops it on (x, y),
	// inside the window; the editor gets the result.
	static PNFFigure dropFirst(MainActivity editor, GalleryViewActivity gallery, int gridLayer, float x, float y) throws Exception {
		// The grid is the first child of the given layer.
		ViewGroup grid = (ViewGroup) ((ViewGroup) gallery.findViewById(gridLayer)).getChildAt(0);
		// Cells appear only once the gallery has loaded its pictures.
		AppDriver.waitUntil(() -> grid.getChildCount() > 0);
		// The gallery's window is see-through below the strip: the page shows there.
		File shot = AppDriver.screenshot(gallery, gallery.getResources().getResourceEntryName(gridLayer) + ".png");
		// An alpha of 0 at the drop point in the gallery's screenshot shows that the window is
		// see-through where the picture lands.
		assertEquals(0, Color.alpha(BitmapFactory.decodeFile(shot.getPath()).getPixel((int) x, (int) y)));
		View cell = grid.getChildAt(0);
		int[] at = new int[2];
		cell.getLocationInWindow(at);
		View root = gallery.getWindow().getDecorView();
		float cellX = at[0] + cell.getWidth() / 2f;
		// Down on the middle of the first cell, then a move straight down to the drop's y at the
		// same x; the test waits for this vertical pull to turn on isDragAndDropMode before it
		// moves sideways to x.
		touch(root, MotionEvent.ACTION_DOWN, cellX, at[1] + cell.getHeight() / 2f);
		touch(root, MotionEvent.ACTION_MOVE, cellX, y);
		AppDriver.waitUntil(() -> ReflectionHelpers.getField(gallery, "isDragAndDropMode"));
		touch(root, MotionEvent.ACTION_MOVE, x, y);
		// Lifting at (x, y) drops the picture; the gallery then finishes and its result goes to
		// the editor.
		touch(root, MotionEvent.ACTION_UP, x, y);
		AppDriver.waitUntil(gallery::isFinishing);
		AppDriver.returnResult(editor, gallery);

		// The page held no figures before, so exactly one means the drop made it.
		assertEquals(1, editor.drawingView.m_Drawings.FigBuf.size());
		PNFFigure figure = editor.drawingView.m_Drawings.FigBuf.get(0);
		int[] page = new int[2];
		editor.drawingView.getLocationOnScreen(page);
		// The figure's centre is the midpoint of its start and end points in drawing-view
		// coordinates: for a drop at (300, 250) with the view at screen (0, 40), it must be (300,
		// 210), within 2 pixels.
		assertEquals(x - page[0], (figure.m_ptStart.x + figure.m_ptEnd.x) / 2, 2);
		assertEquals(y - page[1], (figure.m_ptStart.y + figure.m_ptEnd.y) / 2, 2);
		return figure;
	}

	@Test
	public void aSampleImageIsPlacedWhereItIsDropped() throws Exception {
		MainActivity editor = AppDriver.startApp();
		GalleryViewActivity gallery = openGallery(editor);
		// The sample images are the tab shown first, so no showTab is needed here.
		assertEquals(18, dropFirst(editor, gallery, R.id.simpleGalleryGridViewLayer, 300, 250).m_nMode);
	}

	@Test
	public void anAlbumPhotoIsPlacedWhereItIsDropped() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera/photo.png");
		photo.getParentFile().mkdirs();
		// A 160 by 120 PNG in a single colour is written under the app's external files and added
		// to StandInMediaProvider, so the album tab has a photo to show.
		Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 140, 200));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StandInMediaProvider.register().addImage(photo);

		MainActivity editor = AppDriver.startApp();
		GalleryViewActivity gallery = openGallery(editor);
		showTab(gallery, "galleryMenu2Layer");
		assertEquals(18, dropFirst(editor, gallery, R.id.albumGridViewLayer, 400, 300).m_nMode);
	}

	// The gallery on its YouTube tab; the YouTube app is installed.
	static GalleryViewActivity openYoutube(MainActivity editor) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.google.android.youtube";
		app.activityInfo.name = "com.google.android.youtube.UploadActivity";
		// Registering an activity for a SEND intent of type video/mp4 in the package manager's
		// shadow makes queries for that intent resolve to the YouTube package.
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/mp4"), app);

		GalleryViewActivity gallery = openGallery(editor);
		showTab(gallery, "galleryMenu3Layer");
		return gallery;
	}

	// The search runs against the YouTube stand-in.
	static GalleryViewActivity searchYoutube(MainActivity editor, YoutubeServer server, String text) {
		// The address is committed before the gallery opens, with the port the server reports,
		// because the server was started on port 0.
		editor.getSharedPreferences("PNFYoutubeSharedPre", 0).edit().putString("server", "http://127.0.0.1:" + server.getPort()).commit();
		GalleryViewActivity gallery = openYoutube(editor);
		EditText field = gallery.findViewById(R.id.youtubeSearchEditText);
		field.setText(text);
		// The search editor action starts the search, as the keyboard's Search key would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return gallery;
	}

	static ViewGroup youtubeGrid(GalleryViewActivity gallery) {
		// The grid inside the YouTube layer, found the same way as in dropFirst.
		return (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.youtubeGridViewLayer)).getChildAt(0);
	}

	@Test
	public void aYoutubeResultIsPlacedWithItsVideo() throws Exception {
		// Port 0 lets the system pick a free port, which getPort reports; the server is given the
		// stubs/youtube-server path.
		YoutubeServer server = new YoutubeServer(0, Paths.get("stubs/youtube-server"));
		try {
			MainActivity editor = AppDriver.startApp();
			GalleryViewActivity gallery = searchYoutube(editor, server, "Math lesson");
			PNFFigure figure = dropFirst(editor, gallery, R.id.youtubeGridViewLayer, 500, 300);
			// YouTube results make a figure of mode 22, not the 18 of the picture drops, and the
			// figure carries the video id in its text.
			assertEquals(22, figure.m_nMode);
			assertEquals("vid00013", figure.m_Text);
		} finally {
			// Stopped in finally, so a failed assert does not leave the server running into later
			// tests.
			server.stop();
		}
	}

	@Test
	public void moreBringsTheNextPageAndNothingAfterTheLast() throws Exception {
		YoutubeServer server = new YoutubeServer(0, Paths.get("stubs/youtube-server"));
		try {
			MainActivity editor = AppDriver.startApp();
			GalleryViewActivity gallery = searchYoutube(editor, server, "lesson");
			android.widget.GridView grid = (android.widget.GridView) youtubeGrid(gallery);
			// Waits until the adapter exists and holds 21 cells; the last one, at index 20, is the
			// cell clicked to bring more.
			AppDriver.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 21);
			grid.performItemClick(null, 20, 0);
			// The next page adds 10 cells, so the cell for more is now at index 30.
			AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 31);
			// The last page: "more" starts no search.
			grid.performItemClick(null, 30, 0);
			// threadControl stays null and the count stays 31, so the click on the last page
			// started nothing.
			assertNull(ReflectionHelpers.getField(gallery, "threadControl"));
			assertEquals(31, grid.getAdapter().getCount());
			// A second search, once the results show their pictures: a tap on the field, Del clears
			// the old words, new ones are typed on the app's keys and Search lists their results in
			// place of the old ones.
			AppDriver.waitUntil(() -> {
				for (int i = 0; i < grid.getChildCount(); i++)
					if (((ImageView) grid.getChildAt(i).findViewById(R.id.youtubeAdapterThumbnailImg)).getDrawable() == null) return false;
				return true;
			});
			EditText field = gallery.findViewById(R.id.youtubeSearchEditText);
			// A one-point touch stroke is a tap at the field's centre; it must focus the field and
			// show the app's keyboard.
			AppDriver.touchStroke(field, field.getWidth() / 2f, field.getHeight() / 2f);
			KeyboardView keys = gallery.findViewById(R.id.keyboardView);
			assertTrue(field.hasFocus() && keys.isShown());
			// One Del for each letter of lesson empties the field.
			for (int i = 0; i < "lesson".length(); i++) tapKey(keys, "Del");
			assertEquals("", field.getText().toString());
			for (String key : new String[] {"m", "a", "t", "h", "Search"}) tapKey(keys, key);
			// The new search replaces the old list: 15 cells for math.
			AppDriver.waitUntil(() -> grid.getAdapter().getCount() == 15);
			assertEquals("Math lesson: fractions", ((YoutubeSearchParserData) grid.getAdapter().getItem(0)).videoTitle);
		} finally {
			server.stop();
		}
	}

	// Taps the key with this label on the app's keyboard, through the gallery's window.
	static void tapKey(KeyboardView keys, String label) {
		int[] at = new int[2];
		keys.getLocationInWindow(at);
		for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
			if (label.equals(String.valueOf(key.label))) {
				// Key positions are relative to the KeyboardView's content, so the view's place in
				// the window and its left and top padding are added to reach the key's centre in
				// window coordinates.
				float x = at[0] + keys.getPaddingLeft() + key.x + key.width / 2f, y = at[1] + keys.getPaddingTop() + key.y + key.height / 2f;
				// Down and up go through the root view, as a real tap on the window would.
				touch(keys.getRootView(), MotionEvent.ACTION_DOWN, x, y);
				touch(keys.getRootView(), MotionEvent.ACTION_UP, x, y);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// A label that matches no key fails the test; a key with no label reads as "null" here.
		throw new AssertionError("no key " + label);
	}

	@Test
	public void theKeyboardsSpaceAndDelEditTheSearchField() {
		MainActivity editor = AppDriver.startApp();
		GalleryViewActivity gallery = openYoutube(editor);
		EditText field = gallery.findViewById(R.id.youtubeSearchEditText);
		// Clicking the field opens the app's keyboard.
		field.performClick();
		ShadowLooper.idleMainLooper();
		KeyboardView keys = gallery.findViewById(R.id.keyboardView);
		// The keyboard opens under the field, inside the window.
		int[] at = new int[2];
		keys.getLocationInWindow(at);
		// The keyboard's bottom edge must not pass the window's height.
		assertTrue(at[1] + keys.getHeight() <= gallery.getWindow().getDecorView().getHeight());
		// Typing a, space, b and c, then Del removing the c, leaves "a b".
		for (String key : new String[] {"a", "Space", "b", "c", "Del"}) tapKey(keys, key);
		assertEquals("a b", field.getText().toString());
	}
}
