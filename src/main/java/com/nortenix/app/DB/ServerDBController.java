/*
 * Stores server entries, each with a name, IP, port, type and date, in a Server table inside its
 * own SQLite file, which is copied from a bundled asset on first open. sharedDBController must run
 * before any Execute method, because each one reads database.isOpen() without a null check. Writes
 * bind every value as text through String.valueOf. ExecuteINSERT and ExecuteUPDATE first look a
 * row up by IP and then choose UPDATE or INSERT, while ExecuteDELETE and ExecuteQuery act
 * directly.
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

public class ServerDBController {
    private String DBCOPY_NAME = "serverdata.sqlite";  // Database Name For Copy


    public String DB_NAME = "serverdata.db";
    public String DB_PATH = PathDefine.getDataRootFolder().toString();
    String DBName = null;
    String dbpath = null;
    boolean isOpen;
    public SQLiteDatabase database=null;
    /**
     * Used only to open the bundled asset during the first copy; the data folder itself is not
     * created here.
     */
    Context mContext = null;


    public ServerDBController(Context context){
        mContext = context;
    }

    /**
     * Closes the handle but keeps the reference, so a later sharedDBController reopens the file.
     */
    void dealloc(){
        if(database != null)
            database.close();

        DBName=null;
        dbpath=null;
    }

    /**
     * Opens read-write only when no handle is open, so repeated calls share one connection.
     * CREATE_IF_NECESSARY is not passed, so a failed copy leaves no file and openDatabase throws.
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
     * Upsert keyed by SvrIP. An existing row gets the new name, port, type and date, and any other
     * row is inserted. All values are bound as text, a null argument becomes "null", and
     * exceptions are logged and not rethrown.
     */
    public void ExecuteINSERT(String _svrName, String _svrIP, String _svrPort, String _svrType, String _date){

        if(database.isOpen())
        {
            String query = "SELECT * FROM Server WHERE SvrIP=?";
            Cursor cursor =null;
            try{
                // String.valueOf turns a null _svrIP into the text null, which then matches only
                // rows stored with that text.
                cursor = database.rawQuery(query, new String[]{ String.valueOf(_svrIP) });
                Object[] args;
                // The count only picks the branch: every row already holding this SvrIP gets the
                // UPDATE, so duplicates change together.
                if(cursor.getCount() > 0)
                {
                    query = "UPDATE Server set SvrName=?,SvrPort=?,SvrType=?,date=? WHERE SvrIP=?";
                    args = new Object[]{ String.valueOf(_svrName), String.valueOf(_svrPort), String.valueOf(_svrType), String.valueOf(_date), String.valueOf(_svrIP) };
                }
                else
                {
                    // SvrIP is absent, so a new row is added with all five values.
                    query = "INSERT INTO Server(SvrName, SvrIP, SvrPort, SvrType, date) VALUES(?,?,?,?,?)";
                    args = new Object[]{ String.valueOf(_svrName), String.valueOf(_svrIP), String.valueOf(_svrPort), String.valueOf(_svrType), String.valueOf(_date) };
                }
                // Runs inside the try, so a constraint or schema error is logged and not passed to
                // the caller.
                database.execSQL(query, args);
            }catch(Exception e){
                Log.e("error", "ExecuteINSERT Exception : " + e);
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
     * Looks up the row by the old IP and may change its IP to _svrIP. If no row has _orgSvrIP, a
     * new row with _svrIP is inserted instead. Exceptions are logged and not rethrown.
     */
    public void ExecuteUPDATE(String _orgSvrIP, String _svrName, String _svrIP, String _svrPort, String _svrType, String _date){

        if(database.isOpen())
        {
            String query = "SELECT * FROM Server WHERE SvrIP=?";
            Cursor cursor =null;
            try{
                cursor = database.rawQuery(query, new String[]{ String.valueOf(_orgSvrIP) });
                Object[] args;
                // Example: old IP A and new IP B rewrite every row keyed A, so its SvrIP becomes B
                // along with the other four fields.
                if(cursor.getCount() > 0)
                {
                    query = "UPDATE Server set SvrName=?,SvrIP=?,SvrPort=?,SvrType=?,date=? WHERE SvrIP=?";
                    args = new Object[]{ String.valueOf(_svrName), String.valueOf(_svrIP), String.valueOf(_svrPort), String.valueOf(_svrType), String.valueOf(_date), String.valueOf(_orgSvrIP) };
                }else
                {
                    // The insert path ignores _orgSvrIP and stores the row under _svrIP.
                    query = "INSERT INTO Server(SvrName, SvrIP, SvrPort, SvrType, date) VALUES(?,?,?,?,?)";
                    args = new Object[]{ String.valueOf(_svrName), String.valueOf(_svrIP), String.valueOf(_svrPort), String.valueOf(_svrType), String.valueOf(_date) };
                }
                database.execSQL(query, args);
            }catch(Exception e){
                Log.e("error", "ExecuteUPDATE Exception : " + e);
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
     * Deletes only rows where name, IP and port all match as given; execSQL sits outside any try,
     * so SQL errors reach the caller.
     */
    public void ExecuteDELETE(String _svrName, String _svrIP, String _svrPort){

        if(database.isOpen())
        {
            String query = "DELETE FROM Server WHERE SvrName=? AND SvrIP=? AND SvrPort=?";
            database.execSQL(query, new Object[]{ String.valueOf(_svrName), String.valueOf(_svrIP), String.valueOf(_svrPort) });
        }
    }

    /**
     * Returns the path even when the copy failed; the partial file is then deleted, so the next
     * call retries.
     */
    String createEditableCopyOfDatabaseIfNeeded(){
        File dbFile;
        dbFile = new File(DB_PATH+"/"+DB_NAME);
        boolean dbExist = dbFile.exists();

        if(!dbExist){ // 데이터베이스가 존재하지 않는다면..

            AssetManager asset = mContext.getAssets();

            InputStream inputstream = null;
            try{
                // If DB_PATH is missing, createNewFile throws IOException, which is logged before
                // the delete.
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
     * zero rows. Column names are recorded during the first row only.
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
                                    // NULL and BLOB cells add null, so each value stays in its column.
                                    rowArray.add(null);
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
