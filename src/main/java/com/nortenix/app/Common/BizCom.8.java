package com.nortenix.app.Common;

import android.annotation.SuppressLint;

import com.nortenix.app.DB.DBController;
import com.nortenix.app.DB.DataTable;
import com.nortenix.app.DB.ServerDBController;
import com.nortenix.app.DB.StreamDBController;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFWorkSheet;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Routes command lists to local database writes. The first element names the command and the rest
 * are its arguments. Every string argument is quote-escaped before it goes into a single-quoted
 * SQL literal.
 */
public class BizCom {
	/**
	 * While this is null, both PNFDataModel overloads return without touching the database.
	 * addPage/insertPage also read the book id and name from it.
	 */
	public static PNFBoard gBoard;

	/**
	 * Only addPage/insertPage read this, and it is not null-checked, so it must be set before
	 * those commands are sent.
	 */
	public static PNFFolder gFolder;

	public static DBController dbController;

	public static StreamDBController streamdbController;

	public static ServerDBController serverdbController;

	/**
	 * A null list returns early, but an empty list throws IndexOutOfBoundsException at
	 * args.get(0). A null element throws NullPointerException during escaping. Each command reads
	 * fixed positions, so a list shorter than its command expects throws.
	 */
	@SuppressLint("DefaultLocale")
	public static void PNFDataModel(List<String> msg) {
		if (gBoard == null)
			return;

		if (msg == null)
			return;

		// Arguments are escaped into a separate list, so the caller's list is never modified.
		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			// Doubling each quote keeps the value inside its SQL literal, e.g. O'Neil becomes
			// O''Neil.
			args.add(s.replace("'", "''"));
		}

		String query = null;
		// This is fetched for every command but only used by addPage/insertPage. It throws there
		// if gBoard has no current worksheet.
		PNFWorkSheet ws = gBoard.GetCurrentWorkSheet();
		dbController.sharedDBController();

		// addPage / insertPage: the row is built from the current folder, book and worksheet
		if (args.get(0).equals("addPage") || args.get(0).equals("insertPage")) {
			// Locale.US keeps %d output in ASCII digits whatever the device locale is. The three
			// names come from the model rather than args, so they are escaped here. An empty name
			// is stored as ''.
			query = String.format(Locale.US, "INSERT INTO Info(FolderId, FolderName, BookId, BookName, WorkSheetID, WorkSheetName)" +
					" VALUES('%d','%s','%d','%s','%d','%s')",
					gFolder.folderId, Define.IsEmpty(gFolder.folderName) ? "" : gFolder.folderName.replace("'", "''"),
					gBoard.bookId, Define.IsEmpty(gBoard.bookName) ? "" : gBoard.bookName.replace("'", "''"),
					ws.workSheetId, Define.IsEmpty(ws.title) ? "" : ws.title.replace("'", "''"));
			dbController.ExecuteINSERT(query, "Info");
		}

//		args.get(0) : delPage
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : worksheet id
		else if (args.get(0).equals("delPage")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'",
					args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

			// Tag links are matched on WorkSheetID alone, so links with this worksheet id under
			// any folder or book are removed too.
			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s'", args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : delBook
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : revision
//		args.get(4) : sync type (0, 1 or 2)
		else if (args.get(0).equals("delBook")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			// With exactly five elements, the sync type and revision are read as well. Otherwise
			// only the two deletes run.
			if (args.size() == 5) {
				Define.SyncType syncType = Define.SyncType.NotSync;

				// A non-numeric code throws NumberFormatException. Codes other than 0, 1 and 2
				// leave the type as NotSync.
				switch(Integer.parseInt(args.get(4))){
				case 0:
					syncType = Define.SyncType.NotSync;
					break;
				case 1:
					syncType = Define.SyncType.Sync;
					break;
				case 2:
					syncType = Define.SyncType.Ignore;
					break;
				default:
					break;
				}

				// The revision is parsed only when the type is Sync. A revision of -1 means no
				// ForDeleteBook row is written.
				if (syncType == Define.SyncType.Sync && Long.parseLong(args.get(3)) != -1) {
					// Checking first keeps at most one ForDeleteBook row per BookID from this
					// path. A repeated delete does not update the stored revision.
					query = String.format(Locale.US, "SELECT * FROM ForDeleteBook WHERE BookID='%s'", args.get(2));
					DataTable dt = dbController.ExecuteQuery(query);
					if (dt.rows.size() == 0) {
						query = String.format(Locale.US, "INSERT INTO ForDeleteBook(BookID, Revision) VALUES('%s', '%s')",
								args.get(2), args.get(3));
						dbController.ExecuteINSERT(query, "ForDeleteBook");
					}
				}
			}
		}

//		args.get(0) : delFolder
//		args.get(1) : folder id
		else if (args.get(0).equals("delFolder")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeFolderName
//		args.get(1) : folder name
//		args.get(2) : folder id
		else if (args.get(0).equals("changeFolderName")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s' WHERE FolderID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookFolder
//		args.get(1) : Fid
//		args.get(2) : FName
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookFolder")) {
			// Matches on BookID alone, so every row of the book moves to the new folder, whatever
			// folder it was in before.
			query = String.format(Locale.US, "UPDATE Info set FolderID='%s',FolderName='%s' WHERE BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookName
//		args.get(1) : bookname
//		args.get(2) : FID
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookName")) {
			query = String.format(Locale.US, "UPDATE Info set BookName='%s' WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : updatePage
//		args.get(1) : gFolderName
//		args.get(2) : gBookName
//		args.get(3) : title
//		args.get(4) : gFolderID
//		args.get(5) : gBookID
//		args.get(6) : wid
		else if (args.get(0).equals("updatePage")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s',BookName='%s',WorkSheetName='%s'WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			int result = dbController.ExecuteNonQuery(query);

			// no row updated: insert it instead
			if (result == 0) {
				// Columns are listed in args order (names, then ids), unlike addPage, which lists
				// ids first.
				query = String.format(Locale.US, "INSERT INTO Info(FolderName, BookName, WorkSheetName, FolderId, BookId, WorkSheetID) VALUES('%s','%s','%s','%s','%s','%s')", 
						args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
				dbController.ExecuteINSERT(query, "Info");
			}
		}

//		args.get(0) : changePageTitle
//		args.get(1) : page title
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("changePageTitle")) {
			query = String.format(Locale.US, "UPDATE Info set WorkSheetName='%s' WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", args.get(1), args.get(2), args.get(3), args.get(4));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : newTag
//		args.get(1) : 태그명
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("newTag")) {
			query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
			// The int returned by this insert is stored as the link's TagID. A duplicate name
			// still inserts a new Tag row here.
			int tagID = dbController.ExecuteINSERT(query, "Tag");

			query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')", tagID, args.get(2), args.get(3), args.get(4));
			dbController.ExecuteINSERT(query, "WorkSheetTag");

		}

//		args.get(0) : addTagWithVaildCheck
//		args.get(1) : TagName
		else if (args.get(0).equals("addTagWithVaildCheck")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			// The tag is inserted only when no row has this name, so repeating the command adds
			// nothing. No worksheet link is made.
			if (dt.rows.size() == 0) {
				query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
				dbController.ExecuteINSERT(query, "Tag");
			}

		}

//		args.get(0) : addTag 태그추가
//		args.get(1) : TagName
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("addTag")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			// If the name is unknown, nothing is written. The tag is not created.
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				// The first column of the first matching row is taken as the id. A non-numeric
				// value throws NumberFormatException.
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')",
						TagID, args.get(2), args.get(3), args.get(4));
				dbController.ExecuteINSERT(query, "WorkSheetTag");
			}

		}

//		args.get(0) : delTagOnlyWorkSheet
//		args.get(1) : TagName
//		args.get(2) : worksheet id
		else if (args.get(0).equals("delTagOnlyWorkSheet")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				// Only this worksheet's link is removed. The Tag row and links on other worksheets
				// stay.
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s' AND TagID='%d'", args.get(2), TagID);
				dbController.ExecuteNonQuery(query);
			}

		}

//		args.get(0) : delTag
//		args.get(1) : TagName
		else if (args.get(0).equals("delTag")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				// The tag row and all of its worksheet links are removed, in that order.
				query = String.format(Locale.US, "DELETE FROM Tag WHERE ID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE TagID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
			}
		}

		else if (args.get(0).equals("addStream")) {
			query = String.format(Locale.US, "INSERT INTO Stream(UserName, MeetingTitle, MeetingCode, MeetingPW, MeetingCookie, UserID) VALUES('%s','%s','%s','%s','%s','%s')", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			dbController.ExecuteINSERT(query, "Stream");
		}
		else if (args.get(0).equals("delStream")) {
			// Removes every Stream row with this user id, not just one meeting.
			query = String.format(Locale.US, "DELETE FROM Stream WHERE userID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);
		}
	}

	/**
	 * Entry point for callers that pass the worksheet explicitly instead of relying on the board's
	 * current one.
	 */
	public static void DB_UPDATE(List<String> msg, PNFWorkSheet _worksheet) {
		PNFDataModel(msg, _worksheet);
	}

	/**
	 * Same commands and preconditions as the single-argument overload. Only addPage/insertPage
	 * differ: the worksheet row comes from _worksheet, which must be non-null for those commands.
	 */
	@SuppressLint("DefaultLocale")
	public static void PNFDataModel(List<String> msg, PNFWorkSheet _worksheet) {
		if (gBoard == null)
			return;

		if (msg == null)
			return;

		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			args.add(s.replace("'", "''"));
		}

		String query = null;
		dbController.sharedDBController();

		// addPage / insertPage: the row is built from the current folder, book and the given worksheet
		if (args.get(0).equals("addPage") || args.get(0).equals("insertPage")) {
			// _worksheet supplies the id and title even when it is not the board's current
			// worksheet.
			query = String.format(Locale.US, "INSERT INTO Info(FolderId, FolderName, BookId, BookName, WorkSheetID, WorkSheetName)" +
					" VALUES('%d','%s','%d','%s','%d','%s')",
					gFolder.folderId, Define.IsEmpty(gFolder.folderName) ? "" : gFolder.folderName.replace("'", "''"),
					gBoard.bookId, Define.IsEmpty(gBoard.bookName) ? "" : gBoard.bookName.replace("'", "''"),
					_worksheet.workSheetId, Define.IsEmpty(_worksheet.title) ? "" : _worksheet.title.replace("'", "''"));
			dbController.ExecuteINSERT(query, "Info");
		}

//		args.get(0) : delPage
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : worksheet id
		else if (args.get(0).equals("delPage")) {
			// Info rows are removed before the worksheet's tag links. Links are again matched on
			// WorkSheetID alone.
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s'", args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : delBook
//		args.get(1) : folder id
//		args.get(2) : book id
//		args.get(3) : revision
//		args.get(4) : sync type (0, 1 or 2)
		else if (args.get(0).equals("delBook")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

			// The same sync rules apply as in the other overload: a fifth element is required, and
			// unknown codes become NotSync.
			if (args.size() == 5) {
				Define.SyncType syncType = Define.SyncType.NotSync;

				switch(Integer.parseInt(args.get(4))){
				case 0:
					syncType = Define.SyncType.NotSync;
					break;
				case 1:
					syncType = Define.SyncType.Sync;
					break;
				case 2:
					syncType = Define.SyncType.Ignore;
					break;
				default:
					break;
				}

				if (syncType == Define.SyncType.Sync && Long.parseLong(args.get(3)) != -1) {
					query = String.format(Locale.US, "SELECT * FROM ForDeleteBook WHERE BookID='%s'", args.get(2));
					DataTable dt = dbController.ExecuteQuery(query);
					if (dt.rows.size() == 0) {
						query = String.format(Locale.US, "INSERT INTO ForDeleteBook(BookID, Revision) VALUES('%s', '%s')",
								args.get(2), args.get(3));
						dbController.ExecuteINSERT(query, "ForDeleteBook");
					}
				}
			}
		}

//		args.get(0) : delFolder
//		args.get(1) : folder id
		else if (args.get(0).equals("delFolder")) {
			query = String.format(Locale.US, "DELETE FROM Info WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

			query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE FolderID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeFolderName
//		args.get(1) : folder name
//		args.get(2) : folder id
		else if (args.get(0).equals("changeFolderName")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s' WHERE FolderID='%s'", args.get(1), args.get(2));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookFolder
//		args.get(1) : Fid
//		args.get(2) : FName
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookFolder")) {
			// Matches on BookID alone.
			query = String.format(Locale.US, "UPDATE Info set FolderID='%s',FolderName='%s' WHERE BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : changeBookName
//		args.get(1) : bookname
//		args.get(2) : FID
//		args.get(3) : BookID
		else if (args.get(0).equals("changeBookName")) {
			query = String.format(Locale.US, "UPDATE Info set BookName='%s' WHERE FolderID='%s' AND BookID='%s'", args.get(1), args.get(2), args.get(3));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : updatePage
//		args.get(1) : gFolderName
//		args.get(2) : gBookName
//		args.get(3) : title
//		args.get(4) : gFolderID
//		args.get(5) : gBookID
//		args.get(6) : wid
		else if (args.get(0).equals("updatePage")) {
			query = String.format(Locale.US, "UPDATE Info set FolderName='%s',BookName='%s',WorkSheetName='%s'WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			int result = dbController.ExecuteNonQuery(query);

			// no row updated: insert it instead
			if (result == 0) {
				// Columns follow args order: names first, then ids.
				query = String.format(Locale.US, "INSERT INTO Info(FolderName, BookName, WorkSheetName, FolderId, BookId, WorkSheetID) VALUES('%s','%s','%s','%s','%s','%s')", 
						args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
				dbController.ExecuteINSERT(query, "Info");
			}
		}

//		args.get(0) : changePageTitle
//		args.get(1) : page title
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("changePageTitle")) {
			query = String.format(Locale.US, "UPDATE Info set WorkSheetName='%s' WHERE FolderID='%s' AND BookID='%s' AND WorkSheetID='%s'", args.get(1), args.get(2), args.get(3), args.get(4));
			dbController.ExecuteNonQuery(query);

		}

//		args.get(0) : newTag
//		args.get(1) : 태그명
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("newTag")) {
			query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
			// The returned int becomes the link's TagID.
			int tagID = dbController.ExecuteINSERT(query, "Tag");

			query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')", tagID, args.get(2), args.get(3), args.get(4));
			dbController.ExecuteINSERT(query, "WorkSheetTag");

		}

//		args.get(0) : addTagWithVaildCheck
//		args.get(1) : TagName
		else if (args.get(0).equals("addTagWithVaildCheck")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if (dt.rows.size() == 0) {
				query = String.format(Locale.US, "INSERT INTO Tag(Name) VALUES('%s')", args.get(1));
				dbController.ExecuteINSERT(query, "Tag");
			}

		}

//		args.get(0) : addTag 태그추가
//		args.get(1) : TagName
//		args.get(2) : folder id
//		args.get(3) : book id
//		args.get(4) : worksheet id
		else if (args.get(0).equals("addTag")) {
			// An unknown tag name writes nothing.
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "INSERT INTO WorkSheetTag(TagID, FolderID, BookID, WorkSheetID) VALUES('%d', '%s', '%s', '%s')",
						TagID, args.get(2), args.get(3), args.get(4));
				dbController.ExecuteINSERT(query, "WorkSheetTag");
			}

		}

//		args.get(0) : delTagOnlyWorkSheet
//		args.get(1) : TagName
//		args.get(2) : worksheet id
		else if (args.get(0).equals("delTagOnlyWorkSheet")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE WorkSheetID='%s' AND TagID='%d'", args.get(2), TagID);
				dbController.ExecuteNonQuery(query);
			}

		}

//		args.get(0) : delTag
//		args.get(1) : TagName
		else if (args.get(0).equals("delTag")) {
			query = String.format(Locale.US, "SELECT ID FROM Tag WHERE Name='%s'", args.get(1));

			DataTable dt = dbController.ExecuteQuery(query);
			if(dt.rows.size()!=0 && dt.rows.get(0).size()!=0)
			{
				int TagID = Integer.parseInt(dt.rows.get(0).get(0));
				query = String.format(Locale.US, "DELETE FROM Tag WHERE ID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
				query = String.format(Locale.US, "DELETE FROM WorkSheetTag WHERE TagID='%d'", TagID);
				dbController.ExecuteNonQuery(query);
			}
		}

		//Stream 정보 INSERT
		//UserName - 입력받은 아이디
		//MeetingTitle - 미팅제목
		//MeetingCode - 미팅코드
		//MeetingPW - 미팅비밀번호
		//MeetingCookie - 쿠키값
		//UserID - 사용자 서버 아이디
		else if (args.get(0).equals("addStream")) {
			query = String.format(Locale.US, "INSERT INTO Stream(UserName, MeetingTitle, MeetingCode, MeetingPW, MeetingCookie, UserID) VALUES('%s','%s','%s','%s','%s','%s')", 
					args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));
			dbController.ExecuteINSERT(query, "Stream");
		}
		else if (args.get(0).equals("delStream")) {
			query = String.format(Locale.US, "DELETE FROM Stream WHERE userID='%s'", args.get(1));
			dbController.ExecuteNonQuery(query);
		}
	}

	public static void STREAM_DB_UPDATE(List<String> msg)
	{
		PNFStreamDataModel(msg);
	}

	/**
	 * Unlike PNFDataModel, this does not depend on gBoard. Escaping and the empty-list behaviour
	 * are the same.
	 */
	@SuppressLint("DefaultLocale")
	public static void PNFStreamDataModel(List<String> msg) {

		if (msg == null)
			return;

		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			args.add(s.replace("'", "''"));
		}

        streamdbController.sharedDBController();

		// Both insert commands read elements 1 through 7, so the list needs at least eight
		// elements.
		if (args.get(0).equals("addGlobalStream")) {
		    streamdbController.ExecuteINSERT(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6), args.get(7));

		}

		// 개인용 스트림 등록
		else if (args.get(0).equals("addPrivateStream")) {
			streamdbController.ExecutePrivateINSERT(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6), args.get(7));
		}
		else if( args.get(0).equals("delStream")) {
		}

    }

	public static void SERVER_DB_UPDATE(List<String> msg)
	{
		PNFServerDataModel(msg);
	}

	/**
	 * Does not depend on gBoard. The arguments are escaped here before the controller receives
	 * them.
	 */
	@SuppressLint("DefaultLocale")
	public static void PNFServerDataModel(List<String> msg) {

		if (msg == null)
			return;

		List<String> temp = new ArrayList<String>();
		temp.addAll(msg);

		List<String> args = new ArrayList<String>();
		for (String s : temp) {
			args.add(s.replace("'", "''"));
		}

		serverdbController.sharedDBController();

		// addServer reads elements 1–5, updateServer 1–6 and delServer 1–3. Shorter lists throw
		// IndexOutOfBoundsException.
		if (args.get(0).equals("addServer")) {
			serverdbController.ExecuteINSERT(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5));
		}
		else if (args.get(0).equals("updateServer")) {
			serverdbController.ExecuteUPDATE(args.get(1), args.get(2), args.get(3), args.get(4), args.get(5), args.get(6));			
		}
		//strGUID, userName, userID
		else if (args.get(0).equals("delServer")) {
			serverdbController.ExecuteDELETE(args.get(1), args.get(2), args.get(3));
		}

	}

	public static void INVITE_DB_UPDATE(List<String> msg)
	{
		PNFInviteMailDataModel(msg);
	}
}
