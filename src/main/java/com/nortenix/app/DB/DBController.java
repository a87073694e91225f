/*
 * Opens an SQLite file under the data root folder, first copying a bundled asset database there
 * when the file is missing, and runs caller-built SQL text against it. sharedDBController must be
 * called before any Execute method, because those methods call database.isOpen() directly and a
 * null handle throws NullPointerException. ExecuteQuery turns a result cursor into a DataTable of
 * strings, ExecuteINSERT runs a statement and then counts the table's rows, and dealloc closes the
 * handle.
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

public class DBController {
    /**
     * Sentinel that ExecuteNonQuery returns on both its open and closed paths.
     */
    private final int NSNotFound = 9999;
    /**
     * Asset read on first use and copied to DB_PATH/DB_NAME.
     */
    private String DBCOPY_NAME = "metadata.sqlite";  // Database Name For Copy

    public String DB_NAME = "metadata.db";
    /**
     * Evaluated when the controller is constructed, so the data root folder must be resolvable by
     * then.
     */
    public String DB_PATH = PathDefine.getDataRootFolder().toString();

    String DBName = null;
    String dbpath = null;
    boolean isOpen;
    public SQLiteDatabase database = null;
    int rowsaffected;

    public DBController(Context context){
    }

    /**
     * Closes the handle but keeps the reference, so a later sharedDBController sees it closed and
     * reopens the file.
     */
    void dealloc(){
        if(database != null)
            database.close();

        DBName=null;
        dbpath=null;
    }

    /**
     * Copies the file if needed, then opens it read-write only when there is no open handle, so
     * repeated calls reuse one connection. CREATE_IF_NECESSARY is not passed, so if the copy
     * failed there is no file and openDatabase throws.
     */
    public void sharedDBController(){
        dbpath = createEditableCopyOfDatabaseIfNeeded();

        if(database == null || !database.isOpen())
        {
            DBName=DB_NAME;
            database = SQLiteDatabase.openDatabase(
                    dbpath,
                    null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS );
        }
    }

    /**
     * Runs one statement; execSQL errors propagate to the caller.
     */
    public int ExecuteNonQuery(String _query){
        int returnValue = NSNotFound;

        if(database.isOpen())
        {
            rowsaffected = NSNotFound;
            database.execSQL(_query);
            returnValue = rowsaffected;
        }

        return returnValue;
    }

    /**
     * Returns the row count of TableName after the statement, read with a full SELECT, or 0 when
     * the database is closed or the count fails. TableName is concatenated into the SQL, and
     * errors from the first execSQL are not caught.
     */
    public int ExecuteINSERT(String _query, String TableName){
        int returnValue = 0;
        Cursor cursor =null;

        if(database.isOpen())
        {
            database.execSQL(_query);

            try{
                String query = "SELECT * FROM "+TableName+" ;";
                cursor = database.rawQuery(query, null);
                returnValue = cursor.getCount();
            }
            catch(Exception e){}
            finally{
                if(cursor != null)
                {
                    if(!cursor.isClosed()){
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * Returns the path whether or not the copy worked; a failed copy deletes the partial file, so
     * the next call tries again.
     */
    String createEditableCopyOfDatabaseIfNeeded(){
        File dbFile;
        dbFile = new File(DB_PATH+"/"+DB_NAME);
        boolean dbExist = dbFile.exists();

        if(!dbExist){ // 데이터베이스가 존재하지 않는다면..

            // Assets come from the static Define.resources, which must be set before first use;
            // the constructor's Context is not kept.
            AssetManager asset = Define.resources.getAssets();

            File folder = new File(DB_PATH);
            // mkdir creates only the last level, so the parent of DB_PATH must already exist.
            if(!folder.exists()){
                folder.mkdir();
            }

            InputStream inputstream = null;
            try{
                dbFile.createNewFile();

                inputstream = asset.open(DBCOPY_NAME);
                BaseCom.copyFile(inputstream, dbFile);
            }
            catch(Exception e){
                Log.e("error", "createEditableCopyOfDatabaseIfNeeded Exception : " + e);
                dbFile.delete();
            }finally{
                try {

                    if(inputstream!=null)
                    {
                        inputstream.close();
                    }
                } catch (IOException e) {

                }
            }
        }

        return dbFile.toString();
    }

    /**
     * Returns null when the database is closed or the query throws, and an empty DataTable when no
     * rows match. Column names come from the first row only, so a zero-row result has none.
     */
    public DataTable ExecuteQuery(String _query){
        DataTable returnValue = null;
        Cursor cursor = null;

        if(database.isOpen() == false){

        }
        else
        {
            int rows =0;
            ArrayList<String> resultColumnArray = new ArrayList<String>();
            ArrayList<ArrayList<String>> resultRowsArray = new ArrayList<ArrayList<String>>();

            try{
                cursor = database.rawQuery(_query, null);

                if(cursor.getCount() > 0)
                {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast())
                    {
                        ArrayList<String> rowArray = new ArrayList<String>();
                        int columnCnt = cursor.getColumnCount();

                        for(int i=0; i<columnCnt; i++)
                        {
                            String colname = cursor.getColumnNames()[i];

                            if(rows == 0)
                                resultColumnArray.add(colname);

                            int dataType = cursor.getType(i);
                            switch (dataType)
                            {
                                case Cursor.FIELD_TYPE_INTEGER:
                                    // Read as long, so 64-bit values keep their value.
                                    rowArray.add(String.valueOf(cursor.getLong(i)));
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    String sValue  = cursor.getString(i);
                                    rowArray.add(sValue);
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    // REAL values pass through float, so only about seven
                                    // significant digits reach the string.
                                    rowArray.add(String.valueOf(cursor.getFloat(i)));
                                    break;
                                default:
                                    break;
                            }
                        }

                        // rows only marks the first pass, when column names are collected.
                        rows++;
                        resultRowsArray.add(rowArray);
                        cursor.moveToNext();
                    }
                }

                returnValue = new DataTable();
                returnValue.rows = resultRowsArray;
                returnValue.columns = resultColumnArray;
            }
            catch(Exception e){}
            finally{
                if(cursor != null)
                {
                    if(!cursor.isClosed()){
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }
        return returnValue;
    }
}
