/*
 * Keeps one SQLite connection to a Stream table stored in the app's data root folder, copying a
 * bundled database out of assets the first time. Callers run sharedDBController first: it resolves
 * the file path, opens the connection into the shared database field, and adds the SvrIP column
 * when an older file lacks it. The two insert methods then upsert rows keyed by user name and
 * server, and ExecuteQuery turns any SELECT into a DataTable of string cells. The other public
 * methods need database to be non-null and open, and dealloc closes it.
 */
package com.nortenix.app.DB;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class StreamDBController {
	/**
	 * Asset name the copy is read from; it differs from DB_NAME, the name the copy gets on disk.
	 */
	private String DBCOPY_NAME = "streamdata.sqlite";
	public String DB_NAME = "streamdata.db";
	String DBName = null;
	String dbpath = null;;
	public SQLiteDatabase database = null;
	public String DB_PATH = null;
	boolean isOpen;
	public StreamDBController(Context context) {
		DB_PATH = PathDefine.getDataRootFolder().toString();
	}
	
	void dealloc() {
		if (database != null) database.close();
		DBName = null;
		dbpath = null;
	}
	
	public void sharedDBController() {
		dbpath = createEditableCopyOfDatabaseIfNeeded();
		// Opens only when there is no connection or the old one was closed, so repeated calls
		// reuse the same handle.
		if (database == null || database.isOpen() == false) {
			DBName = DB_NAME;
			database = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);;
		}
			
		try {
			// Reads the column list of Stream; getColumnIndex returns -1 when SvrIP is absent,
			// which marks an older database file.
			Cursor c = database.rawQuery("SELECT * FROM Stream ;", null);
			int svrIPIndex = c.getColumnIndex("SvrIP");
			c.close();
			if(svrIPIndex < 0){
				try {
					// Existing rows take this default text for the new column, so they still match
					// the lookups that filter on SvrIP.
					String sqlTable = String.format(Locale.US, "ALTER TABLE Stream ADD COLUMN SvrIP TEXT DEFAULT '%s';", "svr.example");
					database.beginTransaction();
					database.execSQL(sqlTable);
					database.setTransactionSuccessful();
				} catch (IllegalStateException e) {
					Log.e("error", "ALTER TABLE Exception : " + e);
				} finally {
					// The connection is closed and reopened after the schema change whether or not
					// it succeeded, so later calls see the current schema. Any other exception
					// from these steps reaches the outer catch and is dropped without a log.
					database.endTransaction();
					database.close();
					database = null;
					database = SQLiteDatabase.openDatabase(dbpath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				}
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Upserts by the triple UserName, MeetingCode and SvrIP: a matching row gets its other four
	 * columns overwritten, otherwise a new row is inserted. Errors are swallowed, so the caller
	 * gets no sign of failure.
	 */
	public void ExecuteINSERT(String _userName,String _meetingTitle,String _meetingCode,String _meetingPW,
			String _meetingCookie,String _userID,String _svrIP) {
		String strQuery;
		if (database.isOpen()) {
			Cursor cursor = null;
			strQuery = "SELECT * FROM Stream WHERE UserName=? AND MeetingCode=? AND SvrIP=?";
			try {
				// null arguments are bound as the text 'null'
				cursor = database.rawQuery(strQuery, new String[]{String.valueOf(_userName), String.valueOf(_meetingCode), String.valueOf(_svrIP)}); // SELECT 쿼리를 날린다

				Object[] bindArgs;
				if (cursor.getCount() > 0) {
					strQuery = "UPDATE Stream set MeetingTitle=?,MeetingPW=?,MeetingCookie=?,UserID=? WHERE UserName=? AND MeetingCode=? AND SvrIP=?";
					bindArgs = new Object[]{String.valueOf(_meetingTitle),String.valueOf(_meetingPW),String.valueOf(_meetingCookie),String.valueOf(_userID),
							String.valueOf(_userName), String.valueOf(_meetingCode), String.valueOf(_svrIP)};
				} else {
					strQuery = "INSERT INTO Stream(UserName, MeetingTitle, MeetingCode, MeetingPW, MeetingCookie, UserID, SvrIP) VALUES(?,?,?,?,?,?,?)";
					bindArgs = new Object[]{String.valueOf(_userName),String.valueOf(_meetingTitle),String.valueOf(_meetingCode),String.valueOf(_meetingPW),
							String.valueOf(_meetingCookie),String.valueOf(_userID),String.valueOf(_svrIP)};
				}
				database.execSQL(strQuery, bindArgs);
			} catch (Exception e) {
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Unlike ExecuteINSERT, rows match on UserName and SvrIP only, so one user on one server keeps
	 * a single row whose MeetingCode is overwritten too.
	 */
	public void ExecutePrivateINSERT(String _userName,String _meetingTitle,String _meetingCode,String _meetingPW,
			String _meetingCookie,String _userID,String _svrIP) {
		String strQuery;
		if (database.isOpen()) {
			strQuery = "SELECT * FROM Stream WHERE UserName=? AND SvrIP=?";
			Cursor cursor = null;
			try {
				// null arguments are bound as the text 'null'
				cursor = database.rawQuery(strQuery, new String[]{String.valueOf(_userName), String.valueOf(_svrIP)});
				Object[] bindArgs;
				if (cursor.getCount() > 0) {
					strQuery = "UPDATE Stream set MeetingTitle=?,MeetingCode=?,MeetingPW=?,MeetingCookie=?,UserID=? WHERE UserName=? AND SvrIP=?";
					bindArgs = new Object[]{String.valueOf(_meetingTitle),String.valueOf(_meetingCode),String.valueOf(_meetingPW),String.valueOf(_meetingCookie),
							String.valueOf(_userID), String.valueOf(_userName), String.valueOf(_svrIP)};
				}
				else{
					strQuery = "INSERT INTO Stream(UserName, MeetingTitle, MeetingCode, MeetingPW, MeetingCookie, UserID, SvrIP) VALUES(?,?,?,?,?,?,?)";
					bindArgs = new Object[]{String.valueOf(_userName),String.valueOf(_meetingTitle),String.valueOf(_meetingCode),String.valueOf(_meetingPW),
							String.valueOf(_meetingCookie),String.valueOf(_userID),String.valueOf(_svrIP)};
				}
				database.execSQL(strQuery, bindArgs);
			} catch (Exception e) {
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Returns DB_PATH/DB_NAME and copies the asset only when that file is missing, so an existing
	 * file is kept even with an older schema. After a failed copy the half-written file is
	 * deleted, but the same path is still returned.
	 */
	String createEditableCopyOfDatabaseIfNeeded(){
		File dbFile = new File(DB_PATH + "/" + DB_NAME);
		InputStream input = null;
		String new_path = null;

		if(!dbFile.exists()){

			AssetManager assetManager = Define.resources.getAssets();
			File dir = new File(DB_PATH);
			if ( !dir.exists() ) {
				// mkdir creates only the last folder level, so the parent of DB_PATH must already
				// exist.
				dir.mkdir();
			}

			try {
				dbFile.createNewFile();
				input = assetManager.open(DBCOPY_NAME);//1. 미리 작성된 sqlite를 assets에서  load한다.
				BaseCom.copyFile(input, dbFile);//2. DB_PATH에 카피 한다.
			} catch (Exception e) {
				Log.e("error", "createEditableCopyOfDatabaseIfNeeded Exception : " + e);
				dbFile.delete();
			} finally {
				try {
					if (input != null) input.close();
				}
				catch (IOException e) {
				}
			}
		}
		new_path = dbFile.toString();

		return new_path;
	}


	/**
	 * Returns null when the connection is closed or the query throws. An empty result still yields
	 * a DataTable with no rows and no column names, because names are collected only while reading
	 * the first row.
	 */
	public DataTable ExecuteQuery(String _query) {
		if(!database.isOpen()){
			return null;
		}

		DataTable dt = null;
		ArrayList<String> columnNamesArray = new ArrayList<String>();
		ArrayList<ArrayList<String>> rowsArray = new ArrayList<ArrayList<String>>();

		Cursor dbCursor = null;
		int rowIdx = 0;

		try {
			dbCursor = database.rawQuery(_query, null);

			if (dbCursor.getCount() > 0) {
				dbCursor.moveToFirst();
				while (dbCursor.isAfterLast() == false) {

					ArrayList<String> rowArray = new ArrayList<String>();

					// get all column
					int columnCount = dbCursor.getColumnCount();
					for (int i = 0; i < columnCount; i++) {

						String colname = dbCursor.getColumnNames()[i];

						// Column names are the same for every row, so they are gathered once,
						// during row 0.
						if (rowIdx == 0) {
							// column
							columnNamesArray.add(colname);
						}

						// NULL and BLOB cells add null, so each value stays in its column.
						switch (dbCursor.getType(i)) {
							case Cursor.FIELD_TYPE_INTEGER:
								// getInt reads the cell as a 32-bit int, and getFloat below reads
								// a float.
								rowArray.add(String.valueOf(dbCursor.getInt(i)));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								rowArray.add(String.valueOf(dbCursor.getFloat(i)));
								break;
							case Cursor.FIELD_TYPE_STRING:
								String sValue = dbCursor.getString(i);
								rowArray.add(sValue);
								break;
							default:
								rowArray.add(null);
								break;
						}
					}
					rowIdx++;
					rowsArray.add(rowArray);
					dbCursor.moveToNext();
				}
			}
			dt = new DataTable();
			dt.rows = rowsArray;
			dt.columns = columnNamesArray;
		} catch (Exception e) {
		} finally {
			if (dbCursor != null && !dbCursor.isClosed()) {
				dbCursor.close();
			}
		}
		return dt;
	}
}
