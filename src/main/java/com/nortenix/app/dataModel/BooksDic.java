/*
 * Plain record for one book entry in a folder: its id, title, bcover value, cDate text and whether
 * it is a meeting book.
 */
package com.nortenix.app.dataModel;

public class BooksDic {
	public long bookId;
	public String title;
	public int bcover;
	public String cDate;
	public boolean isMeetingDBook;
	
	public BooksDic() {}
	public BooksDic(long _bookId, String _title, int _bcover, String _cDate, boolean _isMeeting) {
		this.bookId = _bookId;
		this.title = _title;
		this.bcover = _bcover;
		this.cDate = _cDate;
		this.isMeetingDBook = _isMeeting;
	}
}
