package com.nortenix.app.PNFCommon;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip and unzip for the book exchange files (.lol / .equilnote are zips). Both methods throw on
 * any failure, and neither deletes its source; the callers delete or rename afterwards.
 */
public class CompressionUtil {

	static final int BUFFER_SIZE = 8192;

	public CompressionUtil() {
	}

	/**
	 * Writes src.getPath() + ".zip" next to src, replacing an older one. Entry names are relative
	 * to src ("info", "12/Stroke_0.lol"); with includeFolderName they start with src's own name
	 * ("info/info"). Empty sub folders are kept as folder entries. A partial zip is deleted when
	 * writing fails.
	 */
	public void zip(File src, boolean includeFolderName) throws IOException {
		if (src == null || !src.exists())
			throw new FileNotFoundException("zip source not found : " + src);

		File zipFile = new File(src.getPath() + ".zip");
		if (zipFile.exists() && !zipFile.delete())
			throw new IOException("cannot replace " + zipFile);

		String basePath = includeFolderName ? src.getName() + "/" : "";

		ZipOutputStream zos = null;
		boolean isSuccess = false;
		try {
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
			if (src.isDirectory()) {
				if (includeFolderName)
					zos.putNextEntry(new ZipEntry(basePath));
				addFolder(zos, src, basePath);
			} else {
				// A plain file becomes a single entry under its own name.
				addFile(zos, src, src.getName());
			}
			zos.finish();
			isSuccess = true;
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					if (isSuccess) {
						zipFile.delete();
						throw e;
					}
				}
			}
			if (!isSuccess)
				zipFile.delete();
		}
	}

	void addFolder(ZipOutputStream zos, File folder, String entryPath) throws IOException {
		File[] children = folder.listFiles();
		if (children == null)
			throw new IOException("cannot list " + folder);

		// Sorted, so the same folder always gives the same entry order.
		Arrays.sort(children);
		for (File child : children) {
			String childPath = entryPath + child.getName();
			if (child.isDirectory()) {
				zos.putNextEntry(new ZipEntry(childPath + "/"));
				zos.closeEntry();
				addFolder(zos, child, childPath + "/");
			} else {
				addFile(zos, child, childPath);
			}
		}
	}

	void addFile(ZipOutputStream zos, File file, String entryName) throws IOException {
		ZipEntry entry = new ZipEntry(entryName);
		entry.setTime(file.lastModified());
		zos.putNextEntry(entry);

		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			copy(in, zos);
		} finally {
			in.close();
		}
		zos.closeEntry();
	}

	/**
	 * Extracts every entry of zipFile into destDir, creating destDir and any sub folders. An entry
	 * that would land outside destDir (for example "../x") stops the extraction with an
	 * IOException.
	 */
	public void unzip(File zipFile, File destDir) throws IOException {
		if (zipFile == null || !zipFile.isFile())
			throw new FileNotFoundException("zip file not found : " + zipFile);

		if (!destDir.exists() && !destDir.mkdirs())
			throw new IOException("cannot create " + destDir);
		if (!destDir.isDirectory())
			throw new IOException("not a folder : " + destDir);

		String destPath = destDir.getCanonicalPath() + File.separator;

		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
		try {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File outFile = new File(destDir, entry.getName());
				String outPath = outFile.getCanonicalPath();
				if (!outPath.startsWith(destPath) && !(outPath + File.separator).equals(destPath))
					throw new IOException("zip entry outside target folder : " + entry.getName());

				if (entry.isDirectory()) {
					if (!outFile.isDirectory() && !outFile.mkdirs())
						throw new IOException("cannot create " + outFile);
				} else {
					File parent = outFile.getParentFile();
					if (parent != null && !parent.isDirectory() && !parent.mkdirs())
						throw new IOException("cannot create " + parent);

					OutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
					try {
						copy(zis, out);
					} finally {
						out.close();
					}
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
