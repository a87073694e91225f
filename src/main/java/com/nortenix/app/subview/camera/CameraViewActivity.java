package com.nortenix.app.subview.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;

import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.showact.AnimActivityData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Takes one photo with the device's own camera app (no layout of its own). The camera writes into
 * a MediaStore entry, because a file:// output is refused from Android 7 on; the photo is then
 * copied to temp/capture/Camera.jpg and the entry is removed again. The JPEG path comes back as the
 * "cameraImagePath" extra with RESULT_OK; a cancel or any failure gives RESULT_CANCELED.
 */
public class CameraViewActivity extends Activity {
	private static final String TAG = "CameraViewActivity";

	static final String RESULT_INTENT_EXTRA_NAME = "cameraImagePath";
	static final String CAMERA_FILE_NAME = "Camera.jpg";

	final int REQUEST_IMAGE_CAPTURE = 0;
	final int REQUEST_PERMISSION = 1;

	PNFActivityManager am = PNFActivityManager.getInstance();

	int showActivityMode = 0;

	// MediaStore entry the camera app writes into; removed once the photo is copied or cancelled.
	Uri captureUri = null;

	boolean isStartActivity = false;
	boolean isDestroy = false;

	@Override
	protected void onResume() {
		super.onResume();

		BizCom.onResumeMsg(getApplicationContext());
		if (BizCom.penController != null)
			BizCom.penController.SetRetObjForEnv(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		isDestroy = true;
		deleteCaptureEntry();
		am.removeActivity(this);
	}

	@Override
	public void onBackPressed() {
		// Only reachable in the short moment before the camera app is in front.
		if (isStartActivity) return;
		finishActivityAnim(RESULT_CANCELED, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:	//메뉴 버튼을 막는다.
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Define.setDisplaySize(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An instance rebuilt from saved state is closed instead of restored (RESULT_CANCELED).
		if (savedInstanceState != null) {
			finish();
			return;
		}
		this.activityInitData();
	}

	void activityInitData() {
		am.addActivity(this);
		// The opening animation mode is kept so the closing animation can mirror it.
		showActivityMode = Define.getIntExtras(getIntent(), "showAnimMode", 0);

		String[] needPermissions = getNeedPermissions();
		if (needPermissions.length > 0 && Build.VERSION.SDK_INT >= 23) {
			isStartActivity = true;
			requestPermissions(needPermissions, REQUEST_PERMISSION);
		} else {
			startCamera();
		}
	}

	/**
	 * The camera permission (an app that declares it must hold it to send ACTION_IMAGE_CAPTURE) and
	 * the storage write permission (MediaStore entry, capture folder), each only if the manifest
	 * declares it and it is not granted yet.
	 */
	String[] getNeedPermissions() {
		ArrayList<String> needList = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= 23) {
			String[] checkList = new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			for (String permission : checkList) {
				if (isDeclaredPermission(permission) && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					needList.add(permission);
			}
		}
		return needList.toArray(new String[needList.size()]);
	}

	boolean isDeclaredPermission(String permission) {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String requested : info.requestedPermissions) {
					if (permission.equals(requested))
						return true;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "isDeclaredPermission Exception : " + e);
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_PERMISSION)
			return;

		isStartActivity = false;
		// An empty result means the request was interrupted; it counts as a refusal.
		boolean isGranted = grantResults != null && grantResults.length > 0;
		if (grantResults != null) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED)
					isGranted = false;
			}
		}

		if (isGranted)
			startCamera();
		else
			finishActivityAnim(RESULT_CANCELED, null);
	}

	void startCamera() {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "scrapbook_camera_" + System.currentTimeMillis() + ".jpg");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			Log.e(TAG, "startCamera insert Exception : " + e);
			captureUri = null;
		}

		if (captureUri == null) {
			finishActivityAnim(RESULT_CANCELED, null);
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			isStartActivity = true;
			startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
		} catch (ActivityNotFoundException e) {
			// no camera app on the device
			Log.e(TAG, "startCamera Exception : " + e);
			isStartActivity = false;
			finishActivityAnim(RESULT_CANCELED, null);
		} catch (SecurityException e) {
			Log.e(TAG, "startCamera Exception : " + e);
			isStartActivity = false;
			finishActivityAnim(RESULT_CANCELED, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isStartActivity = false;
		if (requestCode != REQUEST_IMAGE_CAPTURE)
			return;

		if (resultCode != RESULT_OK) {
			deleteCaptureEntry();
			finishActivityAnim(RESULT_CANCELED, null);
			return;
		}

		File cameraFile = saveCameraImage(data);
		if (cameraFile == null) {
			finishActivityAnim(RESULT_CANCELED, null);
			return;
		}

		Intent intent = new Intent();
		intent.putExtra(RESULT_INTENT_EXTRA_NAME, cameraFile.getAbsolutePath());
		finishActivityAnim(RESULT_OK, intent);
	}

	/**
	 * Copies the photo into temp/capture/Camera.jpg, replacing the previous one. A camera app that
	 * ignored EXTRA_OUTPUT and only returned its small "data" bitmap has that bitmap saved instead.
	 * Returns null when no image could be saved.
	 */
	File saveCameraImage(Intent data) {
		File cameraFile = new File(PathDefine.getCaptureFilesFolder(true), CAMERA_FILE_NAME);
		if (cameraFile.exists())
			cameraFile.delete();

		boolean isSaved = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(captureUri);
			if (in != null) {
				out = new FileOutputStream(cameraFile);
				byte[] buffer = new byte[8192];
				long total = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					total += len;
				}
				isSaved = total > 0;
			}
		} catch (Exception e) {
			Log.e(TAG, "saveCameraImage Exception : " + e);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}

		if (!isSaved && data != null && data.getExtras() != null) {
			Object thumbnail = data.getExtras().get("data");
			if (thumbnail instanceof Bitmap) {
				out = null;
				try {
					out = new FileOutputStream(cameraFile);
					isSaved = ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (Exception e) {
					Log.e(TAG, "saveCameraImage thumbnail Exception : " + e);
				} finally {
					closeQuietly(out);
				}
			}
		}

		deleteCaptureEntry();

		if (!isSaved) {
			cameraFile.delete();
			return null;
		}
		return cameraFile;
	}

	void deleteCaptureEntry() {
		if (captureUri == null)
			return;
		try {
			getContentResolver().delete(captureUri, null, null);
		} catch (Exception e) {
			Log.e(TAG, "deleteCaptureEntry Exception : " + e);
		}
		captureUri = null;
	}

	static void closeQuietly(java.io.Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			// nothing to do
		}
	}

	void finishActivityAnim(int resultCode, Intent intent) {
		AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);
		this.setResult(resultCode, intent);
		finish();
		// The transition must be set right after finish() to replace the default exit animation.
		this.overridePendingTransition(animData.enterAnim, animData.exitAnim);
	}
}
