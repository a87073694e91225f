package com.nortenix.app.Common;
import android.util.Log;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFPackage;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.dataModel.SortBooksDic;
import com.nortenix.app.dataModel.StreamMemberData;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that sort and save the current package, folder and book. The three globals below
 * are shared by every caller and are dereferenced without null checks, so they must be set before
 * any method here that uses them runs.
 */
public class BizCom {
    public static PNFBoard gBoard = null;
    public static PNFFolder gFolder = null;
    public static PNFPackage gPackage = null;

    void BizGetBezierPoints(double x1, double x2, double x3, double x4, double y1, double y2, double y3, double y4, double ctrl1_x, double ctrl2_x, double ctrl1_y, double ctrl2_y) {
        // The float literal is widened to double, so the factor is about 0.2000000030 rather than
        // exactly 0.2.
        double SMOOTH_VALUE = 0.2f;   // 변곡점의 Bezier Smooth curve 를 위해 사용되는 Control Point factor 값.

        double L1, L2, L3, xc1, yc1, xc2, yc2, xc3, yc3;
        double k1 = 0, k2 = 0;
        double xm1, ym1, xm2, ym2;

        L1 = (double) Math.sqrt((double) ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
        L2 = (double) Math.sqrt((double) ((x3 - x2) * (x3 - x2) + (y3 - y2) * (y3 - y2)));
        L3 = (double) Math.sqrt((double) ((x4 - x3) * (x4 - x3) + (y4 - y3) * (y4 - y3)));

        // Midpoints of the three segments (x1,x2), (x2,x3) and (x3,x4); the control points are
        // pulled from these toward the inner points x2 and x3.
        xc1 = (x1 + x2) / 2.0f;
        yc1 = (y1 + y2) / 2.0f;
        xc2 = (x2 + x3) / 2.0f;
        yc2 = (y2 + y3) / 2.0f;
        xc3 = (x3 + x4) / 2.0f;
        yc3 = (y3 + y4) / 2.0f;

        if (L1 + L2 == 1) k1 = L1 / (L1 + L2);
        if (L2 + L3 == 1) k2 = L2 / (L2 + L3);


        // While k1 and k2 are 0, xm1 equals xc1 and xm2 equals xc2.
        xm1 = xc1 + (xc2 - xc1) * k1;
        ym1 = yc1 + (yc2 - yc1) * k1;

        xm2 = xc2 + (xc3 - xc2) * k2;
        ym2 = yc2 + (yc3 - yc2) * k2;

        // Control point 는 지역 값으로만 계산된다.
        ctrl1_x = (xc2 - xm1) * SMOOTH_VALUE + xm1 + x2 - xm1;
        ctrl1_y = (yc2 - ym1) * SMOOTH_VALUE + ym1 + y2 - ym1;
        ctrl2_x = (xc2 - xm2) * SMOOTH_VALUE + xm2 + x3 - xm2;
        ctrl2_y = (yc2 - ym2) * SMOOTH_VALUE + ym2 + y3 - ym2;
    }

    /**
     * Arguments are swapped, so the order is descending: the largest lDate comes first. The values
     * are compared as text by the default locale's Collator, not parsed as dates, so the order is
     * chronological only as far as the string format sorts that way.
     */
    public static Comparator<SortBooksDic> bookDicComparator = new Comparator<SortBooksDic>() {
        private final Collator   collator = Collator.getInstance();

        @Override
        public int compare(SortBooksDic object1, SortBooksDic object2) {
            return collator.compare(object2.lDate, object1.lDate);
        }
    };

    /**
     * 현재 폴더의 북들을 최종 수정일 역순으로 정렬하고
     * 선택되어 있던 북의 순번으로 오프셋을 다시 설정한다.
     */
    public static void setOrderFolder(){
        // Each book's saved data is loaded to read its last update date, so the cost grows with
        // the number of books in the folder.
        int i;
        // This is still 0 if OffSet matches no index. In that case OffSet keeps its old value
        // after the rebuild, unless a book has id 0.
        long tempBookID = 0;
        List<SortBooksDic> sortBookList = new ArrayList<SortBooksDic>();
        for (i = 0; i < gFolder.books.size(); i++) {
            BooksDic nd = gFolder.books.get(i);
            PNFBoard tempBoard = BizCom.LoadRealBookTempData(nd.bookId);
            sortBookList.add(new SortBooksDic(nd.bookId, nd.title, nd.bcover, nd.cDate, tempBoard.szLastUpdateDate, nd.isMeetingDBook));

            //선택한 북이 있다면 그ID 를 갖고있자.
            if (gFolder.OffSet == i) {
                tempBookID = nd.bookId;
            }
        }
        if(sortBookList.size() > 1) {
            // Collections.sort is stable, so books with equal dates keep their current folder
            // order.
            Collections.sort(sortBookList, bookDicComparator);
        }

        // The folder's list is rebuilt from the sorted copy, and the new order is written to disk
        // right after.
        gFolder.books_Clear();

        for (i = 0; i < sortBookList.size(); i++) {
            gFolder.Add(sortBookList.get(i).bookId, sortBookList.get(i).title, sortBookList.get(i).bcover, sortBookList.get(i).cDate, sortBookList.get(i).isMeetingSBook);
            //북의ID가 선택한 북이아이디라면 해당 Offset 을 설정
            if (tempBookID == sortBookList.get(i).bookId) {
                gFolder.OffSet = i;
            }

        }

        BizCom.SaveFoldersData();

    }

    /**
     * Writes the folder and book index of _package to the package file. The second overload does
     * the same for gPackage. Both must keep the same keys and layout, since they write the same
     * file.
     */
    public static void SaveFoldersData( PNFPackage _package ) {
        FileOutputStream fOut = null;
        ObjectOutputStream oos = null;

        try {
            File Packagefile = PathDefine.getPackageFile(true);
            // Opening the stream truncates the file, and ObjectOutputStream writes its stream
            // header at once. If building the JSON throws, the file holds only that header.
            fOut = new FileOutputStream(Packagefile);
            oos = new ObjectOutputStream(fOut);

            try {
                JSONObject packageJsonData = new JSONObject();
                packageJsonData.put("OffSet", _package.OffSet);
                JSONArray folderListJsonData = new JSONArray();
                for(PNFFolder fd : _package.folders) {

                    JSONObject folderJsonData = new JSONObject();
                    folderJsonData.put("OffSet", fd.OffSet);
                    JSONArray bookListJsonData = new JSONArray();
                    for(BooksDic dic : fd.books) {

                        JSONObject bookJsonData = new JSONObject();
                        // An empty title is replaced in the in-memory object too, not only in the
                        // saved JSON.
                        if(Define.IsEmpty(dic.title)){
                            dic.title = "Notebook 1";
                        }
                        bookJsonData.put("bookId", dic.bookId);
                        bookJsonData.put("title", dic.title);
                        bookJsonData.put("bcover", dic.bcover);
                        bookJsonData.put("cDate", dic.cDate);
                        bookJsonData.put("isMeetingDBook", dic.isMeetingDBook);
                        bookListJsonData.put(bookJsonData);
                    }
                    folderJsonData.put("bookList", bookListJsonData);
                    folderJsonData.put("createDate", fd.createDate);
                    folderJsonData.put("folderName", fd.folderName);
                    folderJsonData.put("folderId", fd.folderId);
                    folderListJsonData.put(folderJsonData);

                }
                packageJsonData.put("folderList", folderListJsonData);

                // The JSON is stored as one serialized Java String, not as plain text, so readers
                // must use ObjectInputStream.readObject.
                oos.writeObject(packageJsonData.toString());
            } catch (Exception e) {
                Log.e("error", "SaveFoldersData Exception : " + e);
            }

        } catch (Exception e) {
            Log.e("error", "SaveFoldersData Exception : " + e);
        } finally {
            try {
                // oos is closed first so buffered data is flushed to fOut. Closing fOut after that
                // has no further effect.
                if ( oos != null )    oos.close();
                if ( fOut != null )   fOut.close();
            }
            catch ( IOException exception ) {}
        }

    }
    /**
     * Same as the overload above, but reads the gPackage global.
     */
    public static void SaveFoldersData() {
        FileOutputStream fOut = null;
        ObjectOutputStream oos = null;

        try {
            File Packagefile = PathDefine.getPackageFile(true);
            fOut = new FileOutputStream(Packagefile);
            oos = new ObjectOutputStream(fOut);

            try {
                JSONObject packageJsonData = new JSONObject();
                packageJsonData.put("OffSet", gPackage.OffSet);
                JSONArray folderListJsonData = new JSONArray();
                for(PNFFolder fd : gPackage.folders) {

                    JSONObject folderJsonData = new JSONObject();
                    folderJsonData.put("OffSet", fd.OffSet);
                    JSONArray bookListJsonData = new JSONArray();
                    for(BooksDic dic : fd.books) {

                        JSONObject bookJsonData = new JSONObject();
                        if(Define.IsEmpty(dic.title)){
                            dic.title = "Notebook 1";
                        }
                        bookJsonData.put("bookId", dic.bookId);
                        bookJsonData.put("title", dic.title);
                        bookJsonData.put("bcover", dic.bcover);
                        bookJsonData.put("cDate", dic.cDate);
                        bookJsonData.put("isMeetingDBook", dic.isMeetingDBook);
                        bookListJsonData.put(bookJsonData);
                    }
                    folderJsonData.put("bookList", bookListJsonData);
                    folderJsonData.put("createDate", fd.createDate);
                    folderJsonData.put("folderName", fd.folderName);
                    folderJsonData.put("folderId", fd.folderId);
                    folderListJsonData.put(folderJsonData);

                }
                packageJsonData.put("folderList", folderListJsonData);

                oos.writeObject(packageJsonData.toString());
            } catch (Exception e) {
                Log.e("error", "SaveFoldersData Exception : " + e);
            }

        } catch (Exception e) {
            Log.e("error", "SaveFoldersData Exception : " + e);
        } finally {
            try {
                if ( oos != null )    oos.close();
                if ( fOut != null )   fOut.close();
            }
            catch ( IOException exception ) {}
        }
    }

    /**
     * Saves the folder index first, then the current folder's current book from gBoard.
     */
    public static void SaveBookData() {
        long    bookId;

        bookId = gFolder.GetCurrentBookId();

        SaveFoldersData();	// folders only

        SaveRealBookData(bookId, gBoard);
    }

    /**
     * Writes one book, with its worksheets and stream members, to that book's file. It uses the
     * same serialized-String format and the same log-only error handling as SaveFoldersData.
     */
    public static void SaveRealBookData(long _bookId, PNFBoard _board) {
        FileOutputStream fOut = null;
        ObjectOutputStream oos = null;

        try {
            File Bookfile = PathDefine.getBookFile(_bookId, true);
            fOut = new FileOutputStream(Bookfile);
            oos = new ObjectOutputStream(fOut);

            try {
                JSONObject bookJsonData = new JSONObject();
                bookJsonData.put("m_dZoomRate", _board.m_dZoomRate);
                bookJsonData.put("OffSet", _board.OffSet);

                // Locked while iterating. Code that changes workSheets from another thread must
                // synchronize on the same list.
                synchronized (_board.workSheets) {
                    JSONArray worksheetListJsonData = new JSONArray();
                    for(PNFWorkSheet ws : _board.workSheets) {

                        JSONObject worksheetJsonData = new JSONObject();
                        JSONObject drawingJsonData = new JSONObject();
                        PNFDrawings dw = ws.GetCurrentDrawings();
                        //drawing data
                        drawingJsonData.put("imageName", dw.imageName);
                        drawingJsonData.put("originalImageName",dw.originalImageName);
                        // The work area is stored as x, y, width and height, while rectText and
                        // calibrationRect are stored as left, top, right and bottom. Readers must
                        // rebuild each one to match.
                        drawingJsonData.put("workAreaX", dw.m_workAreaCur.left);
                        drawingJsonData.put("workAreaY", dw.m_workAreaCur.top);
                        drawingJsonData.put("workAreaW", dw.m_workAreaCur.width());
                        drawingJsonData.put("workAreaH", dw.m_workAreaCur.height());
                        worksheetJsonData.put("PNFDrawings", drawingJsonData);
                        //worksheet data
                        JSONArray tagListJsonData = new JSONArray();
                        for(int t=0;t < ws.tagStrArray.size();t++){
                            JSONObject tagJsonData = new JSONObject();
                            tagJsonData.put("tagStr", ws.tagStrArray.get(t));
                            tagListJsonData.put(tagJsonData);
                        }

                        worksheetJsonData.put("tagStrArray", tagListJsonData);
                        worksheetJsonData.put("szText", ws.szText);
                        worksheetJsonData.put("ft_Font", ws.ft_Font);
                        worksheetJsonData.put("ft_Size", ws.ft_Size);
                        worksheetJsonData.put("textColor", ws.textColor);
                        worksheetJsonData.put("isFront", ws.isFront);
                        worksheetJsonData.put("rectTextLeft", ws.rectText.left);
                        worksheetJsonData.put("rectTextTop", ws.rectText.top);
                        worksheetJsonData.put("rectTextRight", ws.rectText.right);
                        worksheetJsonData.put("rectTextBottom", ws.rectText.bottom);
                        worksheetJsonData.put("soundPath", ws.soundPath);
                        worksheetJsonData.put("thumbnailPath", ws.thumbnailPath);
                        worksheetJsonData.put("thumbnailPreviewPath", ws.thumbnailPreviewPath);
                        worksheetJsonData.put("pdfBGPath", ws.pdfBGPath);
                        worksheetJsonData.put("workSheetId", ws.workSheetId);
                        worksheetJsonData.put("szLastUpdateDate", ws.szLastUpdateDate);
                        worksheetJsonData.put("bookId", ws.bookId);
                        worksheetJsonData.put("revision", ws.revision);
                        worksheetJsonData.put("modified", ws.modified);
                        worksheetJsonData.put("modifiedForce", ws.modifiedForce);
                        worksheetJsonData.put("title", ws.title);
                        worksheetJsonData.put("isLock", ws.isLock);
                        worksheetJsonData.put("szCreateDate", ws.szCreateDate);
                        worksheetJsonData.put("isImport", ws.isImport);
                        worksheetJsonData.put("calibrationVersion", ws.calibrationVersion);
                        worksheetJsonData.put("calibrationSize", ws.calibrationSize);
                        worksheetJsonData.put("calibrationRectLeft", ws.calibrationRect.left);
                        worksheetJsonData.put("calibrationRectTop", ws.calibrationRect.top);
                        worksheetJsonData.put("calibrationRectRight", ws.calibrationRect.right);
                        worksheetJsonData.put("calibrationRectBottom", ws.calibrationRect.bottom);
                        worksheetJsonData.put("smartMakerPosition", ws.smartMakerPosition);
                        worksheetJsonData.put("calibrationModelCode", ws.calibrationModelCode);
                        worksheetListJsonData.put(worksheetJsonData);

                    }
                    bookJsonData.put("workSheets", worksheetListJsonData);
                }
                //book data
                bookJsonData.put("bookName", _board.bookName);
                bookJsonData.put("szLastUpdateDate", _board.szLastUpdateDate);
                bookJsonData.put("folderId", _board.folderId);
                bookJsonData.put("bookCoverIdx", _board.bookCoverIdx);
                bookJsonData.put("bookId", _board.bookId);
                bookJsonData.put("revision", _board.revision);
                bookJsonData.put("vision", _board.vision);
                // The key is "modified", but the value comes from boardModified.
                bookJsonData.put("modified", _board.boardModified);
                // NotSync maps to 0 and Sync to 1. Every other SyncType value is stored as 2.
                if(_board.DBsync == Define.SyncType.NotSync){
                    bookJsonData.put("DBsync", 0);
                }else if(_board.DBsync == Define.SyncType.Sync){
                    bookJsonData.put("DBsync", 1);
                }else{
                    bookJsonData.put("DBsync", 2);
                }
                // Only two states are kept here. Any value other than NotSync is stored as 1.
                if(_board.ENsync == Define.SyncType.NotSync){
                    bookJsonData.put("ENsync", 0);
                }else{
                    bookJsonData.put("ENsync", 1);
                }
                bookJsonData.put("isUserTypeOwner", _board.isUserTypeOwner);
                bookJsonData.put("szCreateDate", _board.szCreateDate);
                bookJsonData.put("isEndMeetingFail", _board.isEndMeetingFail);
                bookJsonData.put("isMeetingsBook", _board.isMeetingsBook);

                // Locked while iterating, the same as workSheets above.
                synchronized (_board.streamMemberArr) {
                    JSONArray streamMemberListJsonData = new JSONArray();
                    for(StreamMemberData streamMember : _board.streamMemberArr) {

                        JSONObject streamMemberJsonData = new JSONObject();
                        streamMemberJsonData.put("sId", streamMember.sId);
                        streamMemberJsonData.put("usrId", streamMember.usrId);
                        streamMemberJsonData.put("usrName", streamMember.usrName);
                        streamMemberJsonData.put("usrImgUrl", streamMember.usrImgUrl);
                        streamMemberJsonData.put("usrType", streamMember.usrType);
                        streamMemberJsonData.put("bShare", streamMember.bShare);
                        streamMemberJsonData.put("bLocked", streamMember.bLocked);
                        streamMemberJsonData.put("LogTime", streamMember.LogTime);
                        streamMemberJsonData.put("bLogout", streamMember.bLogout);
                        streamMemberListJsonData.put(streamMemberJsonData);

                    }
                    bookJsonData.put("streamMemberList", streamMemberListJsonData);
                }


                bookJsonData.put("meetingID", _board.meetingID);
                bookJsonData.put("meetingCode", _board.meetingCode);
                bookJsonData.put("password", _board.password);
                bookJsonData.put("cookie", _board.cookie);
                bookJsonData.put("isTempBook", _board.isTempBook);
                oos.writeObject(bookJsonData.toString());
            } catch (Exception e) {
                Log.e("error", "SaveRealBookData Exception : " + e);
            }
        } catch (Exception e) {
            Log.e("error", "SaveRealBookData Exception : " + e);
        } finally {
            try {
                if ( oos != null )  oos.close();
                if ( fOut != null ) fOut.close();
            }
            catch ( IOException exception ) {}
        }
    }

    public static void CheckNomediaFile() {
        PathDefine.getNomediaFile();
    }
}
