package com.nortenix.app.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Common helpers: time stamps, unique ids and file copies.
 */
public class BaseCom {
	private static long lastUniqNumber = 0;

	// "yyyy-MM-dd HH:mm:ss": sorts as text in time order.
	public static String GetCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String GetCurrentDay() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	// Unique, positive and increasing within the process.
	public static synchronized long GetUniqNumber() {
		lastUniqNumber = Math.max(System.currentTimeMillis(), lastUniqNumber + 1);
		return lastUniqNumber;
	}

	public static void copyFile(InputStream in, File dest) throws IOException {
		File parent = dest.getParentFile();
		if (parent != null) parent.mkdirs();
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
		} finally {
			out.close();
		}
	}

	// A missing source copies nothing.
	public static void copyFile(File src, File dest) {
		if (!src.isFile()) return;
		try {
			InputStream in = new FileInputStream(src);
			try {
				copyFile(in, dest);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Copies a folder with all it holds, or a single file.
	public static void copyDirectory(File src, File dest) {
		if (src.isDirectory()) {
			dest.mkdirs();
			String[] names = src.list();
			if (names == null) return;
			for (String name : names) copyDirectory(new File(src, name), new File(dest, name));
		} else {
			copyFile(src, dest);
		}
	}
}
