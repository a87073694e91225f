/*
 * Keeps at most one process-wide wake lock in a static field. wakeLock acquires a full or a
 * screen-bright lock, depending on the auto-lock flag, and releaseWakeLock frees it. setAutoLock
 * releases first, so the next wakeLock call creates the newly chosen lock type.
 */
package com.nortenix.app.wakelock;

import android.content.Context;
import android.os.PowerManager;

public class AlarmWakeLock {

	static private PowerManager.WakeLock mWakeLock = null;

	static private boolean isAutoLock = false;

	// 取得済みのWakeLockがあれば何もしない。
	static public void wakeLock(Context context) {
		if (mWakeLock == null) {
			if (isAutoLock) {
				mWakeLock = ((PowerManager) context
						.getSystemService(Context.POWER_SERVICE)).newWakeLock(
						PowerManager.FULL_WAKE_LOCK, "My Tag");
				mWakeLock.acquire();
			} else {
				mWakeLock = ((PowerManager) context
						.getSystemService(Context.POWER_SERVICE)).newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
				mWakeLock.acquire();
			}
		}
	}

	// ロックを解除する
	static public void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	// 自動的にロックするかどうか
	static public void setAutoLock(boolean isAuto) {
		releaseWakeLock();

		isAutoLock = isAuto;
	}

}
