package com.nortenix.app.scrapbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nortenix.app.Common.BizCom;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app under Robolectric as the launcher and the system would. */
public class AppDriver {
	static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
	static BaseActivity base;
	/** Screens whose result has been handed back: the system hands it back once. */
	static final java.util.Set<Activity> handedBack = new java.util.HashSet<>();

	/** The editor ended with a mode that starts it again (a meeting): BaseActivity starts the new one. */
	public static MainActivity editorAgain(MainActivity editor) {
		returnResult(base, editor);
		return (MainActivity) follow(base);
	}

	/** The activity comes back to the front, as when the screen over it closes. */
	public static void resume(Activity activity) {
		controllers.get(activity).pause().resume();
		ShadowLooper.idleMainLooper();
	}

	/** Launches BaseActivity and follows it through IntroActivity into the editor. */
	public static MainActivity startApp() {
		// A new process: no pen controller, no meeting, no chat lines, no Google sign-in and no activities yet.
		BizCom.penController = null;
		com.nortenix.app.stream.StreamDefine.streamChatDataList.clear();
		org.robolectric.util.ReflectionHelpers.setStaticField(com.nortenix.app.google.GoogleApiUtil.class, "sIntance", null);
		com.nortenix.app.stream.StreamDefine.closeSocketTask();
		PNFActivityManager.getInstance().activityList_Clear();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		base = Robolectric.buildActivity(BaseActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		return (MainActivity) follow(base);
	}

	/** Starts the activity that `from` asked for and, once it has finished, hands its result back. */
	public static Activity follow(Activity from) {
		ShadowActivity shadow = shadowOf(from);
		startedForResult(from);
		ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
		// The system gives the window of the activity on top the focus.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(classOf(next.intent), next.intent).setup().windowFocusChanged(true);
		Activity started = controller.get();
		controllers.put(started, controller);
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		if (started.isFinishing()) {
			returnResult(from, started);
			return startedForResult(from) != null ? follow(from) : started;
		}
		return started;
	}

	/** The next screen the activity started for a result; screens started without waiting for one
	 * (such as the meeting's invitation) are passed by. */
	public static ShadowActivity.IntentForResult startedForResult(Activity activity) {
		ShadowActivity shadow = shadowOf(activity);
		while (shadow.peekNextStartedActivityForResult() != null && shadow.peekNextStartedActivityForResult().requestCode < 0) {
			shadow.getNextStartedActivityForResult();
		}
		return shadow.peekNextStartedActivityForResult();
	}

	/** Hands a finished child's result back to the activity that started it, unless it has been (a
	 * screen may finish while follow starts it). */
	public static void returnResult(Activity parent, Activity child) {
		if (!handedBack.add(child)) return;
		ShadowActivity s = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), s.getResultCode(), s.getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger stroke through the given points (x0, y0, x1, y1, ...) of a view, sent to its window. */
	public static void touchStroke(View view, float... xy) {
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		View root = view.getRootView();
		long t = SystemClock.uptimeMillis();
		int last = xy.length / 2;   // one event more than points: a single point is a tap
		for (int i = 0; i <= last; i++) {
			int p = Math.min(i, last - 1);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : (i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, loc[0] + xy[2 * p], loc[1] + xy[2 * p + 1], 0);
			root.dispatchTouchEvent(e);
			e.recycle();
		}
		ShadowLooper.idleMainLooper();
	}

	/** Lets the main looper and the app's background tasks run until the condition holds. */
	public static void waitUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(5);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Opens the editor's menu from its Menu button and clicks the item, as a user does; a disabled item does nothing. */
	public static void menu(MainActivity editor, int itemId) {
		clickText(editor, "Menu");
		org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view of an activity whose tag is the given integer resource's value. */
	public static void clickTagged(Activity activity, int integerRes) {
		String tag = String.valueOf(activity.getResources().getInteger(integerRes));
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the view of an activity that shows the given text. */
	public static void clickText(Activity activity, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (((android.widget.TextView) v).getText().toString().equals(text)) {
				v.performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no view shows " + text);
	}

	/** Clicks the button with the given text in the dialog shown last. */
	public static void clickDialogButton(String text) {
		View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View button = null;
		for (View v : found) if (((android.widget.TextView) v).getText().toString().equals(text)) button = v;
		while (!button.hasOnClickListeners()) button = (View) button.getParent();
		button.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Writes what the activity shows to a PNG file. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
