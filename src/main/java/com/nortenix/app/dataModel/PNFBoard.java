/*
 * Models one book as an ordered list of worksheets, with OffSet as the cursor on the current page
 * and a separate list of stream members. The constructor fills in defaults and then calls init,
 * which gives the board a new id and timestamps, empties both lists and appends one blank
 * worksheet. A new board therefore starts with exactly one page and OffSet 0. Page methods such as
 * InsertPre, InsertNext, Add and Delete move OffSet so that it stays on a sensible page, and they
 * set boardModified. Both lists are synchronized wrappers; compound steps that read and then index
 * into workSheets lock it explicitly.
 */
package com.nortenix.app.dataModel;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.Define;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PNFBoard {
	public long bookId;
    public long folderId;
	public String bookName;
	public String szLastUpdateDate;
	/**
	 * Both revision and vision start at -1, in the constructor and again in init.
	 */
	public long revision;		// int64
	public long vision;			// int64
	public boolean boardModified;
    public Define.SyncType DBsync;
    public Define.SyncType ENsync;
    public String szCreateDate;
    public int bookCoverIdx;
    public boolean isEndMeetingFail;
    public boolean isUserTypeOwner;
    public String meetingID;
    public String meetingCode;
    public String password;
    public String cookie;
    public boolean isMeetingsBook;
	public List<PNFWorkSheet> workSheets;
	public List<StreamMemberData> streamMemberArr;	// StreamMember
	public int coverVersion;
	public boolean isTempBook;
	public int[] reserved = new int[10];
	public float m_dZoomRate;
	
	/**
	 * Index of the current worksheet. Paste counters, insertions and deletions all work relative
	 * to it, and GetCurrentWorkSheet pulls it back to the last page when it points past the end.
	 */
	public int OffSet;
	
	/**
	 * Most of these defaults are overwritten by init; boardModified, for example, ends up true.
	 */
	public PNFBoard() {
		bookName = "";
		szLastUpdateDate = "";
		revision = -1;
		vision = -1;
		boardModified = false;
		DBsync = Define.SyncType.Sync;
		ENsync = Define.SyncType.Sync;
        szCreateDate = "";
        meetingCode = "";
        password = "";
        cookie = "";
		coverVersion = 2;
		isTempBook = true;
		init();
	}
	
	/**
	 * Frees every worksheet under the list's lock and then empties both lists; the lists
	 * themselves stay non-null.
	 */
	public void dealloc() {
		if (workSheets != null) {
			synchronized (workSheets) {
				for (PNFWorkSheet ws : workSheets) {
					ws.dealloc();
				}
				workSheets.clear();
			}
		}
		if (streamMemberArr != null) {
			streamMemberArr.clear();
		}
	}
	
	void init() {
		bookId = BaseCom.GetUniqNumber();
        folderId = 0;
        bookName = "";
        szLastUpdateDate = BaseCom.GetCurrentTime();
        szCreateDate = BaseCom.GetCurrentTime();
        bookCoverIdx = 0;
        revision = -1;
        vision = -1;
        boardModified = true;
        DBsync = Define.SyncType.Sync;
        ENsync = Define.SyncType.Sync;
        // Each list is created only when it is null, so a repeated init reuses and empties the
        // existing list.
        if (workSheets == null) {
			workSheets = Collections.synchronizedList(new ArrayList<PNFWorkSheet>());
		}
		workSheets_Clear();
        isUserTypeOwner = false;
        szCreateDate = BaseCom.GetCurrentTime();
        isEndMeetingFail = false;
        isMeetingsBook = false;
        if (streamMemberArr == null) {
        	streamMemberArr = Collections.synchronizedList(new ArrayList<StreamMemberData>());	
		} 
		streamMemberArr_Clear();
        
        meetingID = "";
        meetingCode = "";
        password = "";
        cookie = "";
		isTempBook = true;
        PNFWorkSheet newWorkSheet = new PNFWorkSheet();
		// Add points OffSet at the last element, so the single blank page leaves OffSet at 0.
		Add(newWorkSheet);
	}
	
	public int workSheets_Size() {
		synchronized (workSheets) {
			return workSheets.size();
		}
	}
	
	public void workSheets_Add(PNFWorkSheet _ws) {
		workSheets.add(_ws);	
	}
	
	/**
	 * An index past the end appends instead: with size 3, index 7 adds at position 3. A negative
	 * index goes straight to List.add, which throws IndexOutOfBoundsException.
	 */
	public void workSheets_Add(int _index, PNFWorkSheet _ws) {
		if (_index > workSheets.size()) {
			workSheets.add(_ws);
		} else {
			workSheets.add(_index, _ws);
		}
	}
	
	public int workSheets_IndexOf(PNFWorkSheet _ws) {
		return workSheets.indexOf(_ws);
	}
	
	/**
	 * An out-of-range index is ignored without any error.
	 */
	public void workSheets_Remove(int _index) {
		if (_index < 0 || _index >= workSheets.size()) {
			return;
		}
		
		workSheets.remove(_index);
	}
	
	public void workSheets_Set(int _index, PNFWorkSheet _ws) {
		if (_index < 0 || _index >= workSheets.size()) {
			return;
		}
		
		workSheets.set(_index, _ws);
	}
	
	public void workSheets_Clear() {
		synchronized (workSheets) {
			workSheets.clear();
		}
	}
	
	/**
	 * Afterwards workSheets is null, and only Cnt and dealloc in this class tolerate that.
	 */
	public void workSheets_ClearAndNull() {
		synchronized (workSheets) {
			workSheets.clear();
			workSheets = null;
		}
	}

	/**
	 * Counts the members whose bLogout flag is false.
	 */
	public int getStreamMemberArr_LoginCnt() {
		int rtn = 0;
		for (StreamMemberData memberData : streamMemberArr) {
			if (memberData.bLogout == false) {
				rtn++;
			}
		}
		return rtn;
	}
	
	public int streamMemberArr_Size() {
		return streamMemberArr.size();
	}
	
	public void streamMemberArr_Add(StreamMemberData _smd) {
		streamMemberArr.add(_smd);	
	}
	
	public void streamMemberArr_Add(int _index, StreamMemberData _smd) {
		if (_index > streamMemberArr.size()) {
			streamMemberArr.add(_smd);
		} else {
			streamMemberArr.add(_index, _smd);
		}
	}
	
	public void streamMemberArr_Remove(int _index) {
		if (_index < 0 || _index >= streamMemberArr.size()) {
			return;
		}
		
		streamMemberArr.remove(_index);
	}
	
	public void streamMemberArr_Set(int _index, StreamMemberData _smd) {
		if (_index < 0 || _index >= streamMemberArr.size()) {
			return;
		}
		
		streamMemberArr.set(_index, _smd);
	}
	
	public void streamMemberArr_Clear() {
		streamMemberArr.clear();
	}
	
	/**
	 * Copies the new id onto every worksheet so that the pages keep matching their board.
	 */
	public void changeBookId(long bId) {
		boardModified = true;
		bookId = bId;
		for (PNFWorkSheet ws : workSheets) {
			ws.bookId = bId;
		} 
	}
	
	public void MoveOffSet(int theOffSet) {
		OffSet += theOffSet;
	}

	public void ResetPasteCnt() {
		Iterator<PNFWorkSheet> iterator = workSheets.iterator();
		while (iterator.hasNext()) {
			iterator.next().PasteCnt = 0;
		}
	}
	
	/**
	 * Increments the paste counter of the current page. OffSet must be a valid index, because get
	 * is not range-checked here.
	 */
	public void AddPasteCnt() {
		AddPasteCnt(OffSet);
	}

	void AddPasteCnt(int idx) {
		synchronized (workSheets) {
			PNFWorkSheet wk = workSheets.get(idx);
			wk.PasteCnt++;
		}
	}

	public int GetPastCnt() {
		return GetPastCnt(OffSet);
	}
	
	int GetPastCnt(int idx) {
		synchronized (workSheets) {
			PNFWorkSheet wk = workSheets.get(idx);
			return wk.PasteCnt;
		}
	}

	public boolean IsPrev() {
	    return (OffSet > 0);
	}

	/**
	 * Example: with 3 pages, OffSet 1 gives true and OffSet 2 gives false.
	 */
	public boolean IsNext() {
		return (OffSet < (Cnt() - 1));
	}

	/**
	 * A value at or above Cnt() leaves OffSet unchanged.
	 */
	public void SetOffSet(int theOffSet) {
		if (theOffSet < Cnt()) { OffSet = theOffSet; }
	}
	
	public int Cnt() {
		return (workSheets == null) ? 0 : workSheets.size();
	}

	/**
	 * Inserting at OffSet pushes the old current page to OffSet+1, so OffSet now points at the new
	 * page.
	 */
	public void InsertPre(PNFWorkSheet theWorkSheet) {
		theWorkSheet.bookId = bookId;
		workSheets_Add(OffSet, theWorkSheet);
		boardModified = true;
	}

	/**
	 * Inserts after the current page and then moves onto it. Example: with 2 pages and OffSet 0,
	 * the page goes in at index 1 and OffSet becomes 1.
	 */
	public void InsertNext(PNFWorkSheet theWorkSheet) {
		theWorkSheet.bookId = bookId;
		workSheets_Add(OffSet + 1, theWorkSheet);		
		OffSet++;
		boardModified = true;
	}
	
	void Add() {
		PNFWorkSheet newWorkSheet = new PNFWorkSheet();
		Add(newWorkSheet);
	}
	
	public void Add(PNFWorkSheet theWorkSheet) {
		theWorkSheet.bookId = bookId;
		workSheets_Add(theWorkSheet);
		OffSet = workSheets_Size() - 1;
		boardModified = true;
	}

	/**
	 * Removes nothing itself; it moves OffSet to idx only when idx is at or past the end.
	 */
	void DeleteRedobuf(int idx) {
		if (idx >= Cnt()) {
			OffSet = idx;
		}
	}

	void DeleteRedobuf() {
		DeleteRedobuf(OffSet);
	}

	/**
	 * Deletes from the last page back to the first so that the indexes still to visit stay valid.
	 * Example with 3 pages: the third Delete empties the list, and Delete's refill step leaves one
	 * blank page with OffSet 0.
	 */
	void DeleteAllPage() {
		int tCnt = Cnt();
		for (int i = tCnt - 1; i >= 0; i--) {
			Delete(i);
		}
		boardModified = true;
	}

	/**
	 * An idx at or past the end is ignored; otherwise idx becomes the current page and is removed
	 * through Delete().
	 */
	public void Delete(int idx) {
		if (idx < Cnt()) {
			OffSet = idx;
			Delete();
			boardModified = true;
		}
	}

	/**
	 * Returns null when there are no pages. If OffSet is past the end it is clamped first: OffSet
	 * 5 with 3 pages becomes 2.
	 */
	public PNFWorkSheet GetCurrentWorkSheet() {
		synchronized (workSheets) {
			PNFWorkSheet tWorkSheet = null;
			if (workSheets.size() == 0) {
				
			} else {
				if (OffSet > workSheets.size() - 1) {
					OffSet = workSheets.size() - 1;
				}
				tWorkSheet = workSheets.get(OffSet);
			}
			return tWorkSheet;
		}
	}

	/**
	 * Needs at least one page, because GetCurrentWorkSheet returns null on an empty list.
	 */
	public PNFDrawings GetCurrentDrawings() {
		PNFWorkSheet wk = GetCurrentWorkSheet();
		PNFDrawings dw = wk.GetCurrentDrawings();

		return dw;
	}

	/**
	 * Unlike Delete(), this can leave the board with no pages. Example: removing the only page
	 * leaves 0 pages with OffSet still 0.
	 */
	public void DeleteNote() {
		workSheets_Remove(OffSet);
		if (Cnt() > 0 && OffSet >= Cnt()) {
			OffSet = Cnt() - 1;
		}
		boardModified = true;
	}

	public void Delete() {
		workSheets_Remove(OffSet);
		// When the last page is removed, Cnt() is 0 and OffSet becomes -1, which triggers the
		// refill step below.
		if (OffSet >= Cnt()) { OffSet = Cnt() - 1; }
		// Appending a blank page here keeps at least one page on the board and sets OffSet back to
		// 0.
		if (OffSet == -1) { Add(); }
		boardModified = true;
	}

    /**
     * Returns true when any member's usrType equals 0x12; with no member list it returns false.
     */
    public boolean getUserShareExist() {
        if (streamMemberArr != null) {
            for (StreamMemberData memberData : streamMemberArr) {
                if (memberData.usrType == 0x12) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }
}
