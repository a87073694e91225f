/*
 * Holds one book's entry: bookId, title, the int bcover, the cDate and lDate strings, and the
 * isMeetingSBook flag. All fields default to zero, empty or false.
 */
package com.nortenix.app.dataModel;

public class SortBooksDic {

    public long bookId = 0;
    public String title = "";
    public int bcover = 0;
    public String cDate = "";
    public String lDate = "";
    public boolean isMeetingSBook = false;

    public SortBooksDic()
    {
        bookId = 0;
        title = "";
        bcover = 0;
        cDate = "";
        lDate = "";
        isMeetingSBook = false;
    }

    /**
     * Each argument is stored as given; a null string stays null.
     */
    public SortBooksDic(long _bookId,String _title,int _bcover,String _cDate,String _lDate,boolean _isMeetingSBook)
    {
        bookId = _bookId;
        title =_title;
        bcover =_bcover;
        cDate = _cDate;
        lDate = _lDate;
        isMeetingSBook = _isMeetingSBook;
    }
}
