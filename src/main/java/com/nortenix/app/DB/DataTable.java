/*
 * Holds a query result as column names plus rows of string cells; each ExecuteQuery replaces both
 * lists after construction.
 */
package com.nortenix.app.DB;

import java.util.ArrayList;

public class DataTable {

    public ArrayList<String> columns;
    public ArrayList<ArrayList<String> > rows;
    String colname;

    public DataTable(){
        if(columns == null)
            columns = new ArrayList<String>();

        if(rows == null)
            rows = new ArrayList<ArrayList<String>>();

        columns.clear();
        rows.clear();

        colname = "";
    }

    /**
     * Linear, case-sensitive scan; returns 0 both for the first column and for a name that is
     * absent.
     */
    int colIndex(String colname){
        int returnValue = 0;
        int colindex = 0;
        for(String name : columns)
        {
            if(name.equals(colname))
            {
                returnValue = colindex;
                break;
            }
            colindex++;
        }
        return returnValue;
    }
}
