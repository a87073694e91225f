// Stand-in for the system's media provider under Robolectric: the images it lists are real
// files that a test or the run adds; queries on them return the columns the album asks for.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public class StandInMediaProvider extends ContentProvider {
	final List<File> images = new ArrayList<>();

	/** Registers the provider for the authority "media" and returns it. */
	public static StandInMediaProvider register() {
		return Robolectric.setupContentProvider(StandInMediaProvider.class, "media");
	}

	/** A picture file, newest first in the list. */
	public void addImage(File file) {
		images.add(0, file);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { "_data", "_display_name" };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (File image : images) {
			Object[] row = new Object[columns.length];
			for (int c = 0; c < columns.length; c++) {
				row[c] = columns[c].equals("_data") ? image.getAbsolutePath() : columns[c].equals("_display_name") ? image.getName() : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
