/*
 * Keeps an Email table of addresses in its own SQLite file, copied from a bundled asset the first
 * time it is opened, with calls to add, delete and query addresses. sharedDBController must run
 * before any Execute method, since each one reads database.isOpen() without a null check. Unlike
 * DBController, assets come from the Context passed in, and the data folder is not created here.
 */
package com.nortenix.app.DB;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.PathDefine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class InviteDBController {
    private String DBCOPY_NAME = "invitedata.sqlite";  // Database Name For Copy
    public String DB_NAME = "invitedata.db";
    public String DB_PATH = PathDefine.getDataRootFolder().toString();
    String DBName = null;
    String dbpath = null;
    boolean isOpen;
    public SQLiteDatabase database=null;
    /**
     * Used only to open the bundled asset during the first copy.
     */
    Context mContext = null;


    public InviteDBController(Context context){
        mContext = context;
    }

    /**
     * Closes the handle but keeps the reference, so sharedDBController will reopen it.
     */
    void dealloc(){
        if(database != null)
            database.close();

        DBName=null;
        dbpath=null;
    }

    /**
     * Opens read-write only when no handle is open. If the copy failed, the file is absent and
     * openDatabase throws, because CREATE_IF_NECESSARY is not passed.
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
     * Looks the address up with a bound parameter and inserts only when no row has it;
     * String.valueOf turns a null address into the text null. Exceptions are logged, not rethrown.
     */
    public void ExecuteINSERT(String _address){

        if(database.isOpen())
        {
            String query = "SELECT * FROM Email WHERE Address=?";
            Cursor cursor =null;
            try{
                cursor = database.rawQuery(query, new String[]{ String.valueOf(_address) });
                query = "";
                Object[] args = new Object[0];

                if(cursor.getCount() <= 0)
                {
                    query = "INSERT INTO Email(Address) VALUES(?)";
                    args = new Object[]{ String.valueOf(_address) };
                }

                database.execSQL(query, args);
            }
            catch(Exception e)
            {
                Log.e("error", "InviteDBController ExecuteINSERT Exception : " + e);
            }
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
    }

    /**
     * Deletes every row with exactly that address; execSQL sits outside any try, so SQL errors
     * reach the caller.
     */
    public void ExecuteDELETE(String _address){

        if(database.isOpen())
        {
            String query = "DELETE FROM Email WHERE Address=?";
            database.execSQL(query, new Object[]{ String.valueOf(_address) });
        }
    }

    /**
     * Returns the path even when the copy failed; on failure the partial file is deleted, so the
     * next call retries.
     */
    String createEditableCopyOfDatabaseIfNeeded(){
        File dbFile;
        dbFile = new File(DB_PATH+"/"+DB_NAME);
        boolean dbExist = dbFile.exists();

        if(!dbExist){ // 데이터베이스가 존재하지 않는다면..

            AssetManager asset = mContext.getAssets();

            InputStream inputstream = null;
            try{
                // If DB_PATH does not exist, createNewFile throws IOException, which the catch
                // logs before the delete.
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
     * Returns null when the database is closed or the query throws, and an empty DataTable for
     * zero rows. Column names are taken from the first row only.
     */
    public DataTable ExecuteQuery(String _query){
        DataTable returnValue = null;
        Cursor cursor=null;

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
                                    // INTEGER cells are read with getInt, so only values in the
                                    // 32-bit range come back unchanged.
                                    rowArray.add(String.valueOf(cursor.getInt(i)));
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    String sValue  = cursor.getString(i);
                                    rowArray.add(sValue);
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    // REAL values pass through float, keeping about seven
                                    // significant digits.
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
            catch(Exception e){

            }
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
