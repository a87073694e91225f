/*
 * Keeps a folder's ordered list of BooksDic entries and an OffSet cursor that marks the current
 * book. Insert and Add place an entry and move OffSet onto it, while Delete moves OffSet back so
 * that it stays on or before its former entry. The GetCurrent getters return an empty value when
 * OffSet is past the end instead of reading the list. Entries are never edited in place: a rename
 * removes the entry and inserts a new BooksDic at the same index, keeping the other fields.
 */
package com.nortenix.app.dataModel;

import android.util.Log;

import com.nortenix.app.Common.BaseCom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PNFFolder implements Cloneable{
	public long folderId;
	public String folderName;
	public String createDate;
    public List<BooksDic> books;
	public int OffSet;
	public int[] reserved = new int[10];
	
	public PNFFolder() {
		init();
	}
	
	public void setFolderName(String str) {
		folderName = str;
	}
	
	/**
	 * Each call assigns a new unique folder id and creation time and resets the cursor to the
	 * first book.
	 */
	void init() {
		if (books == null) {
			books = Collections.synchronizedList(new ArrayList<BooksDic>());
		}
		books_Clear();
        folderId = BaseCom.GetUniqNumber();
        createDate = BaseCom.GetCurrentTime();
		folderName = ""; 
		OffSet = 0; 
    }
	
	/**
	 * After this, books is null, and every other list method in this class would throw.
	 */
	void dealloc() {
		books_ClearAndNull();
        folderName = null; 
        createDate = null; 
    }
	
	public void books_Add(BooksDic _bookDic) {
		synchronized (books) {
			books.add(_bookDic);
		}
	}

	/**
	 * An index past the end appends instead of throwing.
	 */
	public void books_Add(int _index, BooksDic _bookDic) {
		synchronized (books) {
			if (_index > books.size()) {
				books.add(_bookDic);
			} else {
				books.add(_index, _bookDic);
			}
		}
	}
	
	public void books_Remove(BooksDic _bookDic) {
		synchronized (books) {
			books.remove(_bookDic);
		}
	}
	
	public void books_Remove(int _index) {
		synchronized (books) {
			if (_index < 0 || _index >= books.size()) {
				return;
			}
			
			books.remove(_index);
		}
	}
	
	public void books_Set(int _index, BooksDic _bookDic) {
		synchronized (books) {
			if (_index < 0 || _index >= books.size()) {
				return;
			}
			
			books.set(_index, _bookDic);
		}
	}
	
	public void books_Clear() {
		synchronized (books) {
			books.clear();
		}
	}
	
	public void books_ClearAndNull() {
		synchronized (books) {
			books.clear();
			books = null;
		}
	}
	
	/**
	 * Only an OffSet past the end is caught here; with 2 books and OffSet 2 it returns "".
	 */
	public String GetCurrentBookTitle() {
		String rtnStr = "";
		if (OffSet < books.size()) {
			BooksDic nd = GetCurrentBookInfo();
			rtnStr = nd.title;
		}
		return rtnStr;
	}
	
	public boolean isCurrentMeetingBook() {
		boolean rtnValue = false;
		if (OffSet < books.size()) {
			BooksDic nd = GetCurrentBookInfo();
			rtnValue = nd.isMeetingDBook;
		}
		return rtnValue;
	}

	public String GetCurrentBookCreateDate() {
		String rtnStr = "";
		if (OffSet < books.size()) {
			BooksDic nd = GetCurrentBookInfo();
			rtnStr = nd.cDate;
		}
		return rtnStr;
	}
	
	/**
	 * Returns 0 when OffSet does not point at a book.
	 */
	public long GetCurrentBookId() {
		long retValue = 0;
        if (OffSet < books.size()) {
        	BooksDic nd = GetCurrentBookInfo();
            long nn = nd.bookId;
            retValue = nn;
        }
        return retValue;
    }
	
	/**
	 * Returns 0 when Idx is at or past the end of the list.
	 */
	public long GetBookIdWithIdx(int Idx) {
		long nn = 0;
        if (Idx < books.size()) {
        	BooksDic nd = books.get(Idx);
            nn = nd.bookId;
        }
        return nn;		
	}
	
	public int Cnt() {
		return books.size();
	}
	
	/**
	 * Places the new entry at the front and makes it current.
	 */
	public void Insert(long _bookId, String _title, int _bcover, String _cDate, boolean _isMeeting) {
        books_Add(0, new BooksDic(_bookId, _title, _bcover, _cDate, _isMeeting));
		OffSet = 0;
    }
	
	/**
	 * Appends the entry and makes it current.
	 */
	public void Add(long _bookId, String _title, int _bcover, String _cDate, boolean _isMeeting) {
		books_Add(new BooksDic(_bookId, _title, _bcover, _cDate, _isMeeting));
		OffSet = books.size() -1;
    }
	
	public void DeleteAll() {
		books_Clear();
		OffSet = 0;
	}
	
	/**
	 * When the removed index is at or before the cursor, OffSet moves back by one, but never below
	 * 0. Example: 4 books, OffSet 2 and Delete(1) give OffSet 1, which is still the same book.
	 * Delete(2) lands on the previous book instead.
	 */
	public void Delete(int Idx) {
		books_Remove(Idx);
		if (Idx <= OffSet && OffSet > 0) { OffSet -= 1; }
	}
	
	/**
	 * Removes only the first entry with a matching id. Breaking straight after the removal stops
	 * the for-each from advancing over a changed list, which would throw
	 * ConcurrentModificationException. OffSet returns to 0 whether or not a match was found.
	 */
	void DeleteWithBookId(long bookId)	{
		for(BooksDic nd : books) {
			if (bookId == nd.bookId) {
				books_Remove(nd);
				break;
			}
		}
		OffSet = 0;
	}
	
	void Insert(long _bookId, String _title, int _bcover, String _cDate, boolean _isMeeting, int _Idx) {
		books_Add(_Idx, new BooksDic(_bookId, _title, _bcover, _cDate, _isMeeting));
		OffSet = _Idx;
	}
	
	/**
	 * No range check happens here; the getters above test OffSet against the size before calling
	 * this.
	 */
	public BooksDic GetCurrentBookInfo() {
		return books.get(OffSet);
	}
	
	BooksDic GetBookInfoWithIdx(int Idx) {
		return books.get(Idx);
	}
	
	/**
	 * Finds the entry by a linear search and replaces it at the same index, keeping its id, cDate
	 * and meeting flag. When no entry matches, it only logs an error.
	 */
	void SetBookNameAndCoverWithBookId(long _bId, String _title, int _bcover) {
		int Idx = -1;
		BooksDic nd = null;
        for (int i = 0; i < books.size(); i++)
        {
            nd = books.get(i);
            long nn = nd.bookId;
            if (_bId == nn)
            {
                Idx = i;
                break;
            }
        }

        if (Idx >= 0)
        {
        	books_Remove(Idx);
            books_Add(Idx, new BooksDic(nd.bookId, _title, _bcover, nd.cDate, nd.isMeetingDBook));
        }
        else
        {
        	Log.e("error", "SetBookNameWithBookId Exception : ");
        }
	}
	
	/**
	 * An invalid index throws from books.get before anything is removed.
	 */
	public void SetBookNameAndCoverWithIdx(int _Idx, String _title, int _bcover) {
		BooksDic nd = books.get(_Idx);
        books_Remove(_Idx);
        books_Add(_Idx, new BooksDic(nd.bookId, _title, _bcover, nd.cDate, nd.isMeetingDBook));
	}
	
	public void SetBookNameWithIdx(int _Idx, String _title) {
		BooksDic nd = books.get(_Idx);
        books_Remove(_Idx);
        books_Add(_Idx, new BooksDic(nd.bookId, _title, nd.bcover, nd.cDate, nd.isMeetingDBook));
	}
}
