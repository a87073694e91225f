package com.nortenix.app.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import com.nortenix.app.DB.InviteDBController;
import java.util.ArrayList;
import java.util.List;

public class BizCom {
    public static Handler messageHandler = null;

    public static void SetRetObjForMsg(Handler mHandler) {
        messageHandler = mHandler;
    }

    public static void sendActivityMessage(int what) {
        // With no handler registered, the message is silently dropped.
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(what);
        }
    }

    public static InviteDBController invitedbController; // シェア用DB

    /**
     * シェア用テーブルへ送られた変更をチェック
     *
     * @param msg :編集対象シェア用テーブルの値
     */
    @SuppressLint("DefaultLocale")
    public static void PNFInviteMailDataModel(List<String> msg) {

        if (msg == null)
            return;

        List<String> readyMsg = new ArrayList<String>();
        readyMsg.addAll(msg);

        // SQL用にシングルクォートをエスケープする
        List<String> temp = new ArrayList<String>();
        for (String val : readyMsg) {
            // Doubling quotes lets the value sit inside an SQL string literal, e.g. O'Neil becomes
            // O''Neil.
            val = val.replace("'", "''");
            temp.add(val);
        }
        // invitedbController must be assigned before this runs.
        invitedbController.sharedDBController();
        // The first entry is the command and the second the address. A non-empty list needs at
        // least two entries for a known command, since get(0) and get(1) are read without checks.
        // Other commands do nothing.
        if (temp.get(0).equals("addMailAddress"))
            invitedbController.ExecuteINSERT((String) temp.get(1));
        else if (temp.get(0).equals("delMailAddress"))
            invitedbController.ExecuteDELETE((String) temp.get(1));

    }

    // 自動回転のかどうかのフラグを定義
    public static boolean isSettingRotation = false;

    public static boolean isHomeKeyPress = false;

    // 端末の自動回転設定を取得する
    public static void onWindowFocusChangedMsg(Context con) {
        // A missing setting reads as 0 and counts as auto-rotation off; only 1 counts as on.
        if (android.provider.Settings.System.getInt(con.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            // 自動回転が有効
            isSettingRotation = true;
        } else {
            // 自動回転が無効
            isSettingRotation = false;
        }

    }

    public static void onResumeMsg(Context con) {
        if (android.provider.Settings.System.getInt(con.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            // 自動回転が有効
            isSettingRotation = true;
        } else {
            // 自動回転が無効
            isSettingRotation = false;

        }

        // ホームキー押下からアプリを再開したとき、5秒後にisHomeKeyPressをfalseに再設定する。
        if (isHomeKeyPress) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. The flag is cleared 5000 ms (5 s) later.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isHomeKeyPress = false;
                }
            }, 5000);
        }
    }

    public static Handler orientationHandler = null;

    public static void SetRetObjForOrientation(Handler mHandler) {
        orientationHandler = mHandler;
    }

    public static void sendActivityOrientationMessage(int code) {
        if (orientationHandler != null) {
            orientationHandler.sendEmptyMessage(code);
        }
    }

    public static void showMemory() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();

        long nativeHeapSize = android.os.Debug.getNativeHeapSize();
        long nativeAllocatedSize = android.os.Debug.getNativeHeapAllocatedSize();
        long nativeFreeSize = android.os.Debug.getNativeHeapFreeSize();

        // 1048576 bytes per MB, so 16777216 bytes logs as 16.00 MB.
        double MB = 1024 * 1024;// this is for Bytes -> MB

        Log.e("memory", "Total==>" + String.format("%6.2f MB%n", totalMemory / MB));
        Log.e("memory", "Free==>" + String.format("%6.2f MB%n", freeMemory / MB));
        Log.e("memory", "Max==>" + String.format("%6.2f MB%n", maxMemory / MB));
        Log.e("memory", "NativeHeapSize==>" + String.format("%6.2f MB%n", nativeHeapSize / MB));
        Log.e("memory", "NativeHeapAllocatedSize==>" + String.format("%6.2f MB%n", nativeAllocatedSize / MB));
        Log.e("memory", "NativeHeapFreeSize==>" + String.format("%6.2f MB%n", nativeFreeSize / MB));
    }
}
