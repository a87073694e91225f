package com.nortenix.app.Common;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import com.nortenix.app.dataModel.BooksDic;
import com.nortenix.app.dataModel.PNFBoard;
import com.nortenix.app.dataModel.PNFDrawings;
import com.nortenix.app.dataModel.PNFFigure;
import com.nortenix.app.dataModel.PNFFolder;
import com.nortenix.app.dataModel.PNFPackage;
import com.nortenix.app.dataModel.PNFStrokePoint;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.stream.StreamDefine;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current package, folder and board in statics and saves or loads each worksheet's
 * figures split across six Stroke_N files.
 */
public class BizCom {
    public static PNFPackage gPackage;
    public static PNFFolder gFolder;
    public static PNFBoard gBoard;

    /**
     * One slot per Stroke_0 to Stroke_5 file, shared by every save and load call; overlapping
     * calls would use the same slots.
     */
    static SaveFigureList[] tArr = new SaveFigureList[6];

    /**
     * Saves like SaveAllData, but the current page also includes the streamed drawings, and
     * removed figures are filtered from a copy.
     */
    public static void SaveAllStreamData() {
        if (gBoard == null) return;
        BizCom.SaveFoldersData();
        boolean isSaveFigure = false;
        final long bookId = BizCom.gFolder.GetCurrentBookId();
        // Drops pending redo entries so only the current state of the page is saved.
        if (gBoard.GetCurrentWorkSheet() != null && gBoard.GetCurrentWorkSheet().Cnt() > 1)
            gBoard.GetCurrentWorkSheet().DeleteRedoBuf();
        CheckNomediaFile();
        synchronized (gBoard.workSheets) {

            for (int w = 0; w < gBoard.workSheets.size(); w++) {
                for (int i = 0; i < 6; i++) {
                    if (tArr[i] != null) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }

                    tArr[i] = new SaveFigureList();
                }

                PNFWorkSheet ws = gBoard.workSheets.get(w);
                int cnt;
                // 현재 페이지는 스트림 드로잉의 피규어도 함께 저장
                List<PNFFigure> tempFigBuf = new ArrayList<PNFFigure>();
                // Only the worksheet at gBoard.OffSet also saves the streamed drawings' figures,
                // and they are added ahead of the page's own figures, so they come first in the
                // slot split.
                if (w == gBoard.OffSet && StreamDefine.drawingData != null) {
                    synchronized (StreamDefine.drawingData.drawingsList) {
                        for (final PNFDrawings streamDw : StreamDefine.drawingData.drawingsList) {
                            if (streamDw != null) {
                                synchronized (streamDw.FigBuf) {
                                    for (final PNFFigure fg : streamDw.FigBuf) {
                                        if (fg != null) {
                                            tempFigBuf.add(fg);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // ws.RedoBuf is locked before dw.FigBuf; keep this order wherever both are held.
                synchronized (ws.RedoBuf) {
                    PNFDrawings dw = ws.GetCurrentDrawings();
                    synchronized (dw.FigBuf) {
                        for (final PNFFigure fg : dw.FigBuf) {
                            if (fg != null) {
                                tempFigBuf.add(fg);
                            }
                        }
                    }
                }
                // Walking backwards keeps the indices of unvisited entries valid while removing.
                // Only this temporary copy is filtered; the worksheet's own FigBuf keeps removed
                // figures.
                for (int i = (tempFigBuf.size() - 1); i >= 0; i--) {
                    final PNFFigure fg = tempFigBuf.get(i);
                    if (fg.IsRemoveCheck()) {
                        tempFigBuf.remove(i);
                    }
                }
                cnt = tempFigBuf.size();
                File wsFolder = PathDefine.getWorkSheetFolder(bookId, ws.workSheetId, true);
                int idx = 0;
                try {
                    // A page that has Stroke_0.lol is never rewritten by this save; continue also
                    // skips the slot cleanup at the end of this pass.
                    File strokeLolFile = new File(wsFolder, "Stroke_0.lol");
                    if (strokeLolFile.exists()) {
                        continue;
                    }
                    File strokeDatFile = new File(wsFolder, "Stroke_0.dat");
                    // boardModified is raised before the skip checks, so a modified page marks the
                    // board even when its files are not rewritten.
                    if (ws.modified) {
                        gBoard.boardModified = true;
                    }
                    // A page is written only when it changed or when it has never been saved as
                    // Stroke_0.dat.
                    if (!ws.isChanged && strokeDatFile.exists()) continue;
                    isSaveFigure = true;
                    ws.isChanged = false;
                    ws.isChangedForce = false;
                    // With fewer than six figures, each goes into its own slot from slot 0, and
                    // the unused slots stay empty, so their Stroke files are written with no
                    // figures.
                    if (cnt < 6) {
                        int jdx = 0;
                        for (jdx = 0, idx = 0; jdx < cnt; jdx++) {
                            tArr[jdx].list.add(tempFigBuf.get(idx++));
                        }
                        for (int k = cnt; k < 6; k++) {
                            tArr[k].list.clear();
                        }

                    } else    //  총 개수를 6으로 나눠서 맨 앞에서 부터 넣자.
                    {

                        // Each of the first five slots gets cnt / 6 figures in order, keeping the
                        // saved order contiguous across Stroke_0 to Stroke_5.
                        int div = cnt / 6;

                        idx = 0;

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[0].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[1].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[2].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[3].list.add(tempFigBuf.get(idx++));
                        }

                        for (int jdx = 0; jdx < div; jdx++) {
                            tArr[4].list.add(tempFigBuf.get(idx++));
                        }

                        // Slot 5 takes everything left after slots 0 to 4 got div each, so the
                        // remainder of cnt / 6 always lands here. Example: cnt 20 gives div 3,
                        // slots 0 to 4 hold 3 each, and slot 5 holds indices 15 to 19.
                        for (int jdx = idx; jdx < (cnt); jdx++) {
                            tArr[5].list.add(tempFigBuf.get(idx++));
                        }


                    }

                    NonThreadCal(wsFolder, "Stroke_0.dat", 0);
                    NonThreadCal(wsFolder, "Stroke_1.dat", 1);
                    NonThreadCal(wsFolder, "Stroke_2.dat", 2);
                    NonThreadCal(wsFolder, "Stroke_3.dat", 3);
                    NonThreadCal(wsFolder, "Stroke_4.dat", 4);
                    NonThreadCal(wsFolder, "Stroke_5.dat", 5);

                } catch (Exception e) {

                    Log.e("error", "SaveAllStreamData 000 Exception : " + e);
                }

                for (int i = 0; i < 6; i++) {
                    if (tArr[i].list != null && tArr[i].list.size() > 0) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }
                }
            }
        }
        // The update time is stamped only when at least one worksheet was written; the book data
        // is saved either way.
        if (isSaveFigure) {
            gBoard.szLastUpdateDate = BaseCom.GetCurrentTime();
        }
        SaveRealBookData(bookId, gBoard);
    }


    public static void SaveAllData() {
        if (gBoard == null) return;
        BizCom.SaveFoldersData();
        boolean isSaveFigure = false;
        final long bookId = BizCom.gFolder.GetCurrentBookId();
        if (gBoard.GetCurrentWorkSheet() != null && gBoard.GetCurrentWorkSheet().Cnt() > 1)// Redo가 있으면 redo를 제거
            gBoard.GetCurrentWorkSheet().DeleteRedoBuf();
        CheckNomediaFile();
        int cnt;// 피규어 카운트 6개나눠서 저장 위한 변수 

        synchronized (gBoard.workSheets) {
            for (final PNFWorkSheet ws : gBoard.workSheets) {
                int idx = 0;
                for (int i = 0; i < 6; i++) {
                    if (tArr[i] != null) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }

                    tArr[i] = new SaveFigureList();
                }

                PNFDrawings dw = ws.GetCurrentDrawings();
                synchronized (dw.FigBuf) {
                    // Removed figures are dropped from the worksheet itself here, walking
                    // backwards so removal by index is safe, and the page is flagged so it is
                    // written below.
                    for (int i = dw.FigBuf.size() - 1; i >= 0; i--) {
                        PNFFigure fg = dw.FigBuf.get(i);
                        if (fg != null) {
                            if (fg.IsRemoveCheck()) {
                                dw.FigBuf_Remove(i);
                                ws.modified = true;
                                ws.isChanged = true;
                            }
                        }
                    }
                }
                cnt = dw.FigBuf_Size();
                File wsFolder = PathDefine.getWorkSheetFolder(bookId, ws.workSheetId, true);
                try {
                    File strokeLolFile = new File(wsFolder, "Stroke_0.lol");
                    if (strokeLolFile.exists()) {
                        continue;
                    }
                    File strokeDatFile = new File(wsFolder, "Stroke_0.dat");
                    if (ws.modified) {
                        gBoard.boardModified = true;
                    }
                    if (!ws.isChanged && strokeDatFile.exists()) continue;
                    isSaveFigure = true;
                    ws.isChanged = false;
                    ws.isChangedForce = false;
                    synchronized (dw.FigBuf) {
                        if (cnt < 6) {
                            int jdx = 0;
                            for (jdx = 0, idx = 0; jdx < cnt; jdx++) {
                                tArr[jdx].list.add(dw.FigBuf.get(idx++));
                            }
                            for (int k = cnt; k < 6; k++) {
                                tArr[k].list.clear();
                            }

                        } else    //  총 개수를 6으로 나눠서 맨 앞에서 부터 넣자.
                        {

                            int div = cnt / 6;

                            idx = 0;

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[0].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[1].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[2].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[3].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = 0; jdx < div; jdx++) {
                                tArr[4].list.add(dw.FigBuf.get(idx++));
                            }

                            for (int jdx = idx; jdx < (cnt); jdx++) {
                                tArr[5].list.add(dw.FigBuf.get(idx++));
                            }

                        }
                    }
                    NonThreadCal(wsFolder, "Stroke_0.dat", 0);
                    NonThreadCal(wsFolder, "Stroke_1.dat", 1);
                    NonThreadCal(wsFolder, "Stroke_2.dat", 2);
                    NonThreadCal(wsFolder, "Stroke_3.dat", 3);
                    NonThreadCal(wsFolder, "Stroke_4.dat", 4);
                    NonThreadCal(wsFolder, "Stroke_5.dat", 5);

                } catch (final Exception e) {

                    Log.e("error", "SaveAllData 000 Exception : " + e);
                }

                for (int i = 0; i < 6; i++) {
                    if (tArr[i].list != null && tArr[i].list.size() > 0) {
                        tArr[i].list.clear();
                        tArr[i] = null;
                    }
                }
            }
        }
        if (isSaveFigure) {
            gBoard.szLastUpdateDate = BaseCom.GetCurrentTime();
        }
        SaveRealBookData(bookId, gBoard);
    }

    /**
     * Book files are deleted while fd.books is still filled, before the folder's entries and the
     * package entry are removed.
     */
    public static void DeleteFolderCascadeWithFolderIdx(int fIdx) {
        final PNFFolder fd = BizCom.gPackage.GetFolderWithIdx(fIdx);
        // 해당 folder안의 모든 bookId 를 지우기
        for (final BooksDic nd : fd.books) {
            final long nn = nd.bookId;
            DeleteBookData(nn);
        }
        fd.DeleteAll();
        BizCom.gPackage.Delete(fIdx);

    }

    /**
     * Nothing happens when the book folder does not exist.
     */
    public static void DeleteBookData(final long bkId) {
        final File Bookfolder = PathDefine.getBookFolder(bkId, false);
        if (Bookfolder.exists()) {
            DeleteDir(Bookfolder.toString());
        }

    }

    public static void LoadCurrentPageData(final Context con) {
        if (gBoard == null) return;
        for (int i = 0; i < 6; i++) {
            if (tArr[i] != null) {
                tArr[i].list.clear();
                tArr[i] = null;
            }

            tArr[i] = new SaveFigureList();
        }
        final PNFWorkSheet ws = gBoard.GetCurrentWorkSheet();
        final PNFDrawings dw = ws.GetCurrentDrawings();
        // Loading only fills an empty page; a page that already holds figures is left as is.
        if (dw.FigBuf_Size() != 0) return;
        {
            // Redo history is cleared and its position reset before loading, so the loaded page
            // becomes the only entry.
            ws.RedoBuf_Clear();
            ws.OffSet = 0;
            final long bookId = BizCom.gFolder.GetCurrentBookId();
            final File wsfolder = PathDefine.getWorkSheetFolder(bookId, ws.workSheetId, true);
            try {
                boolean isLolFile = true;
                // Stroke_0.lol decides the format for all six slot files; otherwise the six .dat
                // files are read.
                if (new File(wsfolder, "Stroke_0.lol").exists()) {
                    // 파일로 부터 불러오기 1.lol
                    NonLolLoadThread(con, wsfolder, 0);
                    NonLolLoadThread(con, wsfolder, 1);
                    NonLolLoadThread(con, wsfolder, 2);
                    NonLolLoadThread(con, wsfolder, 3);
                    NonLolLoadThread(con, wsfolder, 4);
                    NonLolLoadThread(con, wsfolder, 5);
                } else { // 파일로 부터 불러오기 2.Stroke dat
                    NonThreadLoad(con, wsfolder, 0);
                    NonThreadLoad(con, wsfolder, 1);
                    NonThreadLoad(con, wsfolder, 2);
                    NonThreadLoad(con, wsfolder, 3);
                    NonThreadLoad(con, wsfolder, 4);
                    NonThreadLoad(con, wsfolder, 5);
                    isLolFile = false;
                }
                int idx = 0;
                int jdx;
                // Image files are numbered by a figure's overall position across all six slots:
                // idx counts the entries of the slots already read, and jdx counts entries in this
                // slot, null ones included. With three entries in slot 0, the second figure of
                // slot 1 loads image4.
                for (int k = 0; k < tArr.length; k++) {
                    jdx = 0;
                    synchronized (tArr[k].list) {
                        for (final PNFFigure fg : tArr[k].list) {
                            if (fg != null) {

                                // Ratio of the current work area to the one the figure was saved
                                // with. Example: saved width 1000 and current 1500 give xd 1.5.
                                final float xd = fg.m_WorkAreaCur.x / fg.m_WorkAreaOrg.x;
                                final float yd = fg.m_WorkAreaCur.y / fg.m_WorkAreaOrg.y;
                                // While the socket is connected, each loaded figure takes the next
                                // value of the shared order counter, in load order.
                                if (StreamDefine.isPNFSocketConnect()) {
                                    fg.orderKey = StreamDefine.fgFrontOrderCnt;
                                    StreamDefine.fgFrontOrderCnt++;
                                }
                                // Scaling about the center equals scaling each corner. Start
                                // (100,200) and end (300,400) at 1.5 become (150,300) and
                                // (450,600).
                                if (xd != 1 || yd != 1) {

                                    // 좌표 계산
                                    float wg = Math.abs(fg.m_ptStart.x - fg.m_ptEnd.x) * xd;
                                    float hg = Math.abs(fg.m_ptStart.y - fg.m_ptEnd.y) * yd;
                                    float xg = (fg.m_ptStart.x + fg.m_ptEnd.x) / 2f * xd;
                                    float yg = (fg.m_ptStart.y + fg.m_ptEnd.y) / 2f * yd;
                                    fg.m_ptStart = new PointF(xg - wg / 2f, yg - hg / 2f);
                                    fg.m_ptEnd = new PointF(xg + wg / 2f, yg + hg / 2f);

                                    wg = fg.m_Rect.width() * xd;
                                    hg = fg.m_Rect.height() * yd;
                                    xg = fg.m_Rect.centerX() * xd;
                                    yg = fg.m_Rect.centerY() * yd;
                                    fg.m_Rect = new RectF(xg - wg / 2f, yg - hg / 2f, xg + wg / 2f, yg + hg / 2f);


                                    synchronized (fg.m_Stroke) {
                                        for (final PNFStrokePoint pst : fg.m_Stroke) {
                                            pst.pt = new PointF(pst.pt.x * xd, pst.pt.y * yd);
                                        }
                                    }
                                    synchronized (fg.m_ptArr) {
                                        for (int i = 0; i < fg.m_ptArr.length; i++) {
                                            PointF pt = fg.m_ptArr[i];

                                            // Points at (0,0) are left as they are, so unused
                                            // array entries stay at zero.
                                            if (pt.x != 0f || pt.y != 0f)
                                                fg.m_ptArr[i] = new PointF(pt.x * xd, pt.y * yd);
                                        }
                                    }
                                    synchronized (fg.m_ptEdit) {
                                        for (int i = 0; i < fg.m_ptEdit.length; i++) {
                                            PointF pt = fg.m_ptEdit[i];

                                            if (pt.x != 0f || pt.y != 0f)
                                                fg.m_ptEdit[i] = new PointF(pt.x * xd, pt.y * yd);
                                        }
                                    }
                                    // The saved work area is reset to the current one so a later
                                    // load does not scale the figure again.
                                    fg.m_WorkAreaOrg = new PointF(fg.m_WorkAreaCur.x, fg.m_WorkAreaCur.y);
                                }
                                // 이미지 로딩
                                if (fg.m_nMode == 18 || fg.m_nMode == 22) {

                                    // 이미지
                                    final String imgPath = wsfolder + "/" + "image" + (idx + jdx);
                                    // A .png file is used when present, otherwise .jpg.
                                    File f = new File(imgPath + ".png");
                                    if (!f.exists()) {
                                        f = new File(imgPath + ".jpg");
                                    }
                                    if (fg.m_Image == null) {
                                        // 이미지를 로딩
                                        if (f.exists()) {
                                            Bitmap bm = BitmapFactory.decodeFile(f.toString());
                                            // Decoded bitmaps under 2x2 are not used; the
                                            // placeholder below is used for them.
                                            if (bm != null && bm.getWidth() >= 2 && bm.getHeight() >= 2) {
                                                Matrix matrix = new Matrix();
                                                // The image is scaled by the horizontal ratio on
                                                // both axes, so its aspect ratio is kept even when
                                                // xd and yd differ.
                                                matrix.setScale(xd, xd);
                                                final float startX = 0;
                                                final float startY = 0;
                                                final float Width = bm.getWidth();
                                                final float Height = bm.getHeight();
                                                fg.m_Image = Bitmap.createBitmap(bm, (int) startX, (int) startY, (int) Width, (int) Height, matrix, false);
                                                fg.imageExist = false;
                                            }
                                            // Loading from the image file marks the page changed,
                                            // so the next save writes it again.
                                            ws.isChanged = true;
                                            ws.modified = true;

                                        }
                                        // 그래도 이미지가 로딩이 되지 않은 경우
                                        if (fg.m_Image == null) {
                                            // A 2x2 placeholder keeps m_Image non-null when no
                                            // usable file was found; imageExist stays false.
                                            Bitmap temp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
                                            fg.m_Image = temp;
                                            fg.imageExist = false;
                                        }
                                    } else {
                                        // When the figure already carries its image, the separate
                                        // image file is deleted.
                                        f.delete();
                                    }

                                } else if (fg.m_nMode == 9) {
                                    // Font size follows the horizontal ratio and is truncated: 15
                                    // at 0.7 becomes 10.
                                    fg.m_Font_Size = (int) (fg.m_Font_Size * xd);
                                    // 이미지
                                    final String imgPath = wsfolder + "/" + "image" + (idx + jdx);
                                    File f = new File(imgPath + ".png");
                                    if (!f.exists()) {
                                        f = new File(imgPath + ".jpg");
                                    }
                                    if (fg.m_Image == null) {
                                        // 이미지를 로딩
                                        if (f.exists()) {
                                            Bitmap bm = BitmapFactory.decodeFile(f.toString());
                                            if (bm != null && bm.getWidth() >= 2 && bm.getHeight() >= 2) {
                                                Matrix matrix = new Matrix();

                                                matrix.setScale(xd, xd);
                                                final float startX = 0;
                                                final float startY = 0;
                                                final float Width = bm.getWidth();
                                                final float Height = bm.getHeight();

                                                fg.m_Image = Bitmap.createBitmap(bm, (int) startX, (int) startY, (int) Width, (int) Height, matrix, false);
                                                fg.imageExist = false;
                                            }

                                            ws.isChanged = true;
                                            ws.modified = true;
                                        }
                                        // 그래도 이미지가 로딩이 되지 않은 경우
                                        if (fg.m_Image == null) {
                                            Bitmap temp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_4444);
                                            fg.m_Image = temp;
                                            fg.imageExist = false;
                                        }
                                    } else {
                                        f.delete();
                                    }
                                }
                                // For figures read from .lol files, when a sender ID is set and
                                // differs from the owner ID, the figure is attributed to the
                                // stream owner.
                                if (isLolFile) {
                                    String streamSendID = StreamDefine.streamSendID;
                                    if (!Define.IsEmpty(streamSendID)) {
                                        if (!streamSendID.equals(StreamDefine.streamOwnerID)) {
                                            fg.streamId = StreamDefine.streamOwnerID;
                                        }
                                    }
                                }
                                fg.MakeFigure();
                                dw.FigBuf_Add(fg);
                            }
                            jdx++;
                        }
                        idx += jdx;
                    }
                }
                synchronized (dw.FigBuf) {
                    {
                        for (int j = dw.FigBuf_Size() - 1; j >= 0; j--) {
                            PNFFigure tmpFig = dw.FigBuf.get(j);
                            if (tmpFig != null) {
                                if (tmpFig.IsRemoveCheck()) {
                                    dw.FigBuf.remove(tmpFig);
                                }
                            }
                        }
                    }
                }
                // The loaded drawings are pushed as the baseline redo entry once removed figures
                // are dropped.
                ws.RedoBuf_Add(dw);
            } catch (final Exception e) {

                Log.e("error", "LoadCurrentPageData 000 Exception : " + e);
            }
        }
        for (int i = 0; i < 6; i++) {
            if (tArr[i].list != null && tArr[i].list.size() > 0) {
                tArr[i].list.clear();
                tArr[i] = null;
            }
        }
    }

    public static void LoadCurrentBookData() {
        final long bookId = BizCom.gFolder.GetCurrentBookId();
        LoadCurrentBookData(bookId);
    }

    /**
     * The current board is released and cleared before the book is read, so it is null until
     * LoadRealBookData sets it.
     */
    public static void LoadCurrentBookData(final long _bookId) {

        if (gBoard != null) {
            gBoard.dealloc();
            gBoard = null;
        }
        LoadRealBookData(_bookId);
    }

}
