/*
 * Imports a stream book archive into the board that is currently open. On creation the activity
 * clears the temporary stream folder and starts a serial AsyncTask. The task unzips the archive,
 * its info part and each page part, reads the book name and the book JSON, swaps the board's first
 * page for the imported pages, adds each page to the database and saves everything. The task ends
 * by publishing an empty progress update, which the UI thread turns into a handler message. The
 * handler then finishes the activity with a result intent, which on success also carries the new
 * page offsets and thumbnail paths.
 */
package com.nortenix.app.stream.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.nortenix.app.Common.BaseCom;
import com.nortenix.app.Common.BizCom;
import com.nortenix.app.Common.Define;
import com.nortenix.app.Common.PathDefine;
import com.nortenix.app.PNFCommon.CompressionUtil;
import com.nortenix.app.dataModel.DataModelJson;
import com.nortenix.app.dataModel.PNFWorkSheet;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;
import com.nortenix.app.showact.AnimActivityData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 뉴펜 내부 파일 읽기 처리 
 *
 */
public class StreamBookFileReadActivity extends Activity {
    /**
     * Shared activity registry: this activity is added in activityInitData and removed in
     * onDestroy.
     */
    PNFActivityManager am = PNFActivityManager.getInstance();

    /**
     * Message codes for mHandler; onProgressUpdate sends the fail or the success code once the
     * task reaches its final step.
     */
    final byte HANDLER_IMPORT_CANCEL = 0x00;
    final byte HANDLER_IMPORT_FAIL = 0x01;
    final byte HANDLER_IMPORT_SUCCESS = 0x02;

    /**
     * Values for the resultMode extra. Both the fail and success paths finish with RESULT_OK, so
     * the caller tells the outcome apart only by this extra.
     */
    private final int RESULT_IMPORT_FAIL = 0x00;
    private final int RESULT_IMPORT_SUCCESS = 0x01;

    ProgressBar importProgress1Bar;
    ProgressBar importProgress2Bar;

    /**
     * Written by the background steps. Any failing step sets fail, and the final update picks the
     * fail or success message by looking at fail alone.
     */
    boolean success = false;
    boolean fail = false;

    String importBookName = "";
    /**
     * Filled with one entry per imported page, in page order, so index i of both lists describes
     * the same page; they are returned only on success.
     */
    ArrayList<Integer> offsetList = new ArrayList<Integer>();
    ArrayList<String> thumbnailList = new ArrayList<String>();
    
    /**
     * Read from the showAnimMode extra (default 0) and passed to Define.getFinishActivityAnim to
     * pick the closing animation.
     */
    int showActivityMode = 0;

    /**
     * Cleared when another activity returns a result to this one.
     */
    boolean isStartActivity = false;
    boolean isAnimation = false;

    boolean isShowMessageBox = false;
    boolean isShowProgress = false;

    /**
     * True until the first window focus change, which clears it.
     */
    boolean isFirstActivitFocus = true;
    boolean isHasFocus = false;
    boolean isDestroy = false;

    /**
     * Created and started in viewDidLoad; one task per activity instance.
     */
    StreamBookToImportTask toImportTask;

    @Override
    protected void onResume() {
        super.onResume();
        BizCom.onResumeMsg(getApplicationContext());

        // The pen controller is shared and may not exist yet, so it is only reset when present.
        if (BizCom.penController != null) {
            BizCom.penController.SetRetObjForEnv(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set before leaving the activity registry.
        isDestroy = true;
        am.removeActivity(this);
    }

    @Override
    protected void onUserLeaveHint() {   //홈키 눌렀을떄
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        isHasFocus = hasFocus;

        if(isFirstActivitFocus){
            isFirstActivitFocus = false;
        }

    }

    // 뒤로가기 무시
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;  // Always return true for consuming menu key event.
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 다른 액티비티에서 돌아오면 호출
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resets the flag; the request code, result code and data are ignored.
        isStartActivity = false;   
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Display size is recomputed for the new configuration.
        Define.setDisplaySize(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null state means the activity is being recreated, so it finishes instead of
        // starting the import a second time.
        if (savedInstanceState != null) {
            finish();
        } else {
            activityInitData();
        }

    }

    void activityInitData() {
        Define.setDisplayOrientation(this, 1);// 스크린 방향 결정
        am.addActivity(this);  // 액티비티 등록

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        showActivityMode = Define.getIntExtras(intent, "showAnimMode", 0);

        setContentView(R.layout.stream_importview);
        importProgress1Bar = (ProgressBar) findViewById(R.id.streamImportProgress1Bar);
        importProgress2Bar = (ProgressBar) findViewById(R.id.streamImportProgress2Bar);

        //임시 스트림 파일 삭제 처리
        BizCom.DeleteDir(PathDefine.getPNFTempImportFolder(false).toString() + "/stream");

        // Runs only after the layout and both bars are set up, because the task and the spinner
        // use them.
        viewDidLoad();
    }


    private void viewDidLoad() {
        toImportTask = new StreamBookToImportTask();
        // SERIAL_EXECUTOR runs this task after any other serial tasks already queued.
        toImportTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);  //직렬 형식

        //처음 ProgressBar가 한바퀴 돌아가는 모습만 노출 해준다.
        importProgress2Bar.setIndeterminate(true);
    }


    /**
     * Sets the determinate bar; importProcess, step2_unZip and step2_unZipImpl pass values from 20
     * up to 100.
     */
    void progressUpdate(int value) {
        importProgress1Bar.setProgress(value);
    }


    private void failedProcess() {
        // The page loop leaves OffSet at the last imported index, so it goes back to the first
        // page before returning.
        BizCom.gBoard.OffSet = 0;

        Intent intent = new Intent();
        intent.putExtra("resultMode", RESULT_IMPORT_FAIL);
        finishActivityAnim(RESULT_OK, intent);
    }

    private void successProcess() {
        BizCom.gBoard.OffSet = 0;

        Intent intent = new Intent();
        intent.putExtra("resultMode", RESULT_IMPORT_SUCCESS);
        intent.putIntegerArrayListExtra("offsetList", offsetList);
        intent.putStringArrayListExtra("thumbnailList", thumbnailList);
        finishActivityAnim(RESULT_OK, intent);
    }

    /**
     * The animation data is fetched first; overridePendingTransition is called right after finish
     * so the closing transition uses it.
     */
    void finishActivityAnim(int resultCode, Intent intent) {
        AnimActivityData animData = Define.getFinishActivityAnim(showActivityMode);

        setResult(resultCode, intent);
        finish();

        // 종료 애니메이션 적용
        overridePendingTransition(animData.enterAnim, animData.exitAnim);
    }
    
    class StreamBookToImportTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * isTaskRun keeps the doInBackground loop going and taskStep picks what each pass does: 0
         * imports and 1 reports and stops.
         */
        boolean isTaskRun = false;
        int taskIdx = 0;

        int taskStep = 0;

        // STEP2. 압축 해제
        String importDir = "";
        /**
         * Paths with the extension removed. importWorkSheetDir is overwritten by unZipWSFile for
         * each page and is read right afterwards in the same loop pass.
         */
        String importInfoDir = "";
        String importWorkSheetDir = "";

        @Override
        protected void onPreExecute() {
            isTaskRun = true;

            taskStep = 0;
        }

        @Override
        protected Integer doInBackground(Integer... arg0) {

            // Step 0 runs importProcess once, and importProcess always moves taskStep to 1. Step 1
            // publishes the final update and ends the loop. An exception also sets fail and jumps
            // to step 1, so a final update is published in every case.
            while (isTaskRun) {
                try {
                    switch (taskStep) {
                        case 0:
                            importProcess();
                            break;
                        case 1:
                            publishProgress();
                            isTaskRun = false;
                            break;

                        default:
                            break;
                    }

                    // Only moves the step forward; whether that happens is decided by the fail and
                    // success flags.
                    if (fail == true || success == true) {
                        taskStep = 1;
                    }

                } catch (Exception e) {
                    Log.e("error", "ToImportTask doInBackground taskStep : " + taskStep);
                    Log.e("error", "ToImportTask doInBackground Exception : " + e);
                    fail = true;
                    taskStep = 1;
                }
            }

            // The result is unused; onPostExecute is empty and the outcome reaches the UI through
            // mHandler.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // This runs on the UI thread and uses the number of values to tell progress updates
            // from the final update. Step 1 calls publishProgress() with no values, so that branch uses 100
            // rather than values[0].
            switch (values.length == 0 ? 1 : 0) {
                case 0:
                    progressUpdate(values[0]);
                    break;
                case 1:
                    progressUpdate(100);

                    // fail was set on the background thread before the final empty publishProgress
                    // call; success is not checked here.
                    if (fail == true) {
                        mHandler.sendEmptyMessage(HANDLER_IMPORT_FAIL);
                    } else {
                        mHandler.sendEmptyMessage(HANDLER_IMPORT_SUCCESS);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
        }

        /**
         * Runs the whole import synchronously on the background thread.
         */
        private void importProcess() {

            step2_unZip();

            if (fail == true) {
                taskStep = 1;
            } else {
                // This update carries a value, so it reaches the values[0] branch even when
                // taskStep is already 1 by the time it is delivered.
                publishProgress(100);
                taskStep = 1;
            }
        }


        // STEP2. 압축 해제
        private void step2_unZip() {
            progressUpdate(20);

            // 1. 파일 풀기
            File equilnoteFile = PathDefine.getPNFTempImportStreamFile(); 

            Log.e("1102", "000 equilnoteFile==>" + equilnoteFile);
            Log.e("1102", "000 equilnoteFile.exists()==>" + equilnoteFile.exists());

            if (equilnoteFile.exists() == false) {
                fail = true;
                return;
            }

            // The text before the extension becomes the folder name, for example
            // "/tmp/stream/book.equilnote" becomes "/tmp/stream/book".
            importDir = equilnoteFile.toString().split(".equilnote")[0];
            Log.e("1102", "000 importDir==>" + importDir);

            CompressionUtil cu = new CompressionUtil();
            try {
                File renameDir = new File(importDir);

                // The file is renamed to .zip, unzipped into the folder of the same base name, and
                // then the original name is deleted.
                File renameDirZip = new File(importDir + ".zip");
                equilnoteFile.renameTo(renameDirZip);

                cu.unzip(renameDirZip, renameDir); 
                equilnoteFile.delete(); 
            } catch (Exception e) {
                Log.e("error", "step2_unZip 000 Exception : " + e);
                fail = true;
                return;
            }


            ////////////////////////////////////////////////////////////////////////////////////////////////
            // info.lol
            File infoLolFile = new File(importDir + "/info.lol");

            // info.lol is expected inside the folder that was just extracted.
            Log.e("1102", "001 infoLolFile==>" + infoLolFile);
            Log.e("1102", "001 infoLolFile.exists()==>" + infoLolFile.exists());

            // For example "/tmp/stream/book/info.lol" becomes "/tmp/stream/book/info", which is
            // used both as the zip base name and as the folder for "info" and "book.lol".
            importInfoDir = infoLolFile.toString().split(".lol")[0];


            // 2. 파일 풀기
            try {
                File renameDir = new File(importInfoDir);

                File renameDirZip = new File(importInfoDir + ".zip");
                infoLolFile.renameTo(renameDirZip); 

                cu.unzip(renameDirZip, renameDir); 
                infoLolFile.delete(); 
            } catch (Exception e) {
                Log.e("error", "step2_unZip 001 Exception : " + e);
                fail = true;
                return;
            }


            ////////////////////////////////////////////////////////////////////////////////////////////////
            // info
            // 원본 교안 명 읽기
            File infoPath = new File(importInfoDir, "info");
            BufferedReader br = null;

            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(infoPath), "UTF-8"));
                String output = br.readLine();
                // Only the first line is read; a null or empty line leaves importBookName as "".
                if (!(output == null || output.isEmpty())) {
                    Log.e("1102", "002 output==>" + output);
                    // The book name is the text after the last '='. For example "name=Math" gives
                    // "Math"; with no '=', lastIndexOf returns -1 and the whole line is kept.
                    importBookName = output.substring(output.lastIndexOf("=") + 1, output.length());
                }
            } catch (UnsupportedEncodingException e) {
                Log.e("error", "step2_unZip 002 Exception : " + e);
                fail = true;
                return;
            } catch (IOException e) {
                Log.e("error", "step2_unZip 003 Exception : " + e);
                fail = true;
                return;
            } finally {
                // The reader is closed on every path; a failure while closing is ignored.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                       
                    }
                }
            }

            Log.e("1102", "002 importBookName==>" + importBookName);

            // STEP3. 압축 해제(WSFile이 아닌것들 처리)
            step2_unZipImpl();
        }


        // STEP3. 압축 해제(WSFile이 아닌것들 처리)
        private void step2_unZipImpl() {
            progressUpdate(30);

            // 1. book.lol
            File bookLolFile = new File(importInfoDir, "book.lol");
            Log.e("1102", "010 bookLolFile==>" + bookLolFile);
            Log.e("1102", "010 bookLolFile.exists()==>" + bookLolFile.exists());
            BufferedReader br = null;

            // Each line is trimmed and appended with no separator, so the JSON is rebuilt as a
            // single string.
            StringBuffer sb = new StringBuffer();

            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(bookLolFile), "UTF-8")); 
                String output;

                while ((output = br.readLine()) != null) {
                    Log.e("1102", "011 output==>" + output);
                    sb.append(output.trim());
                }
            } catch (UnsupportedEncodingException e) {
                Log.e("error", "step2_unZipImplImpl 000 Exception : " + e);
                fail = true;
                return;
            } catch (IOException e) {
                Log.e("error", "step2_unZipImplImpl 001 Exception : " + e);
                fail = true;
                return;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                  
                    }
                }
            }


            // Removes the board's first worksheet from storage and clears the board before the
            // imported book is loaded. With an empty board, get(0) throws, and doInBackground
            // turns that into a failure.
            synchronized (BizCom.gBoard) {
                // 첫 페이지 삭제
                PNFWorkSheet delWS = BizCom.gBoard.workSheets.get(0);
                BizCom.delWorkSheet(delWS.workSheetId);
                BizCom.gBoard.DeleteNote();
            }


            //가져오기전 정보를 보관한다.
            String createDate = BizCom.gBoard.szCreateDate;
            // Keeps the board's original creation date, or uses the current time when it is empty,
            // so it can be written back after parsing.
            if (Define.IsEmpty(createDate)) {
                createDate = BaseCom.GetCurrentTime();
            }

            // The folder id, book id and current book name are saved before parsing because the
            // JSON parse replaces the board's fields; they are written back right after.
            long folderId = BizCom.gFolder.folderId;
            long bookId = BizCom.gFolder.GetCurrentBookId();

            // 현재 책 이름
            String bookName = BizCom.gBoard.bookName;

            //json에 있는 자세한 정보를 gboard에 업데이트 해준다.
            DataModelJson dataModelJson = new DataModelJson();
            // After this call the board holds the imported pages, and Cnt() counts them.
            dataModelJson.parseResponseBook1(sb.toString());


            //그래서 folder부터 맞추고
            BizCom.gFolder.SetBookNameWithIdx(BizCom.gFolder.OffSet, bookName);

            // 보관한 board 정보 복원
            BizCom.gBoard.folderId = folderId;
            BizCom.gBoard.bookId = bookId;
            BizCom.gBoard.bookName = bookName;

            // 2. 페이지 가져와 처리
            progressUpdate(50);

            int valPerCnt = 0;

            if (BizCom.gBoard.Cnt() > 0) {
                // Integer division splits the remaining 50% across the pages. For example, 4 pages
                // give 12 and progress 50, 62, 74, 86; with more than 50 pages it is 0 and the bar
                // stays at 50. With no pages the loop does not run.
                valPerCnt = 50 / BizCom.gBoard.Cnt();
            }

            Log.e("1102", "011 BizCom.gBoard.Cnt()==>" + BizCom.gBoard.Cnt());

            for (int index = 0; index < BizCom.gBoard.Cnt(); index++) {
                progressUpdate((valPerCnt * index) + 50); 

                // Moving OffSet makes GetCurrentWorkSheet return the page at index.
                BizCom.gBoard.OffSet = index;
                PNFWorkSheet ws = BizCom.gBoard.GetCurrentWorkSheet();

                // The page archive is named after the page's old id, so it is unzipped before the
                // id is replaced below.
                Log.e("1102", "012 ws.workSheetId==>" + ws.workSheetId);

                // 2.1 압축 해제
                unZipWSFile(ws.workSheetId, index);

                //플래그 업데이트
                ws.isChangedForce = false; 
                // Clears change tracking, sets revision to -1 and marks the page modified before
                // it is saved under its new id.
                ws.isChanged = false;
                ws.revision = -1;  
                ws.modified = true;
                ws.modifiedForce = true;

                //ws 정리(새번호로 변경)
                ws.bookId = BizCom.gBoard.bookId;
                // Each page gets a new unique id, and meetingPageId is set to the same value.
                ws.workSheetId = BaseCom.GetUniqNumber();
                ws.meetingPageId = ws.workSheetId;

                //ws 디렉토리 복사(이름 변경된거)
                File srcWSFolder = new File(importWorkSheetDir);
                // The source is the folder unZipWSFile just produced for this page; it is copied
                // under the new book and page ids.
                File destWSFolder = PathDefine.getWorkSheetFolder(BizCom.gBoard.bookId, ws.workSheetId, true);

                Log.e("1102", "012 srcWSFolder==>" + srcWSFolder);
                Log.e("1102", "012 destWSFolder==>" + destWSFolder);

                BaseCom.copyDirectory(srcWSFolder, destWSFolder);

                //썸네일 path복사
                {
                    File thumFile = PathDefine.getWorkSheetThumbnailFile(
                            BizCom.gBoard.bookId, ws.workSheetId, false);
                    // A path is set only when the copied file exists; otherwise the page keeps its
                    // current value.
                    if (thumFile.exists()) {
                        ws.thumbnailPath = thumFile.toString();
                    }
                }

                //전체화면 썸네일 path복사
                {
                    File thumFile_full = PathDefine.getWorkSheetThumbnailFile_Full(
                            BizCom.gBoard.bookId, ws.workSheetId, false);
                    if (thumFile_full.exists()) {
                        ws.thumbnailPreviewPath = thumFile_full.toString();
                    }
                }



                //음성파일 path복사(녹음이 있는것만)
                {
                    File recordFile = PathDefine.getWorkSheetRecordFile(
                            BizCom.gBoard.bookId, ws.workSheetId, false);
                    if (recordFile.exists()) {
                        ws.soundPath = recordFile.toString();
                    }

                }
                
                //pdf 배경 path복사
                {
                    File thumFile = PathDefine.getWorkSheetPDFBgFile(
                            BizCom.gBoard.bookId, ws.workSheetId, false);
                    if (thumFile.exists()) {
                        ws.pdfBGPath = thumFile.toString();
                    }
                }


                //2.2 DB추가
                List<String> msg = new ArrayList<String>();
                msg.add("addPage");
                BizCom.DB_UPDATE(msg);

                // 결과로 돌려줄 추가된 페이지 정보
                offsetList.add(BizCom.gBoard.OffSet);
                // The offset is read from OffSet, which still equals index here.
                thumbnailList.add(ws.thumbnailPath);
            }

            // 3. board 정보 갱신
            BizCom.gBoard.boardModified = true;
            // The creation date saved before parsing is restored, the last update is set to now,
            // and SaveAllData then saves everything.
            BizCom.gBoard.szCreateDate = createDate;
            BizCom.gBoard.szLastUpdateDate = BaseCom.GetCurrentTime();

            // SAVE
            BizCom.SaveAllData();
        }

        /**
         * For example, page id 123 gives "importDir/123.lol", which is unzipped into
         * "importDir/123". A failure sets fail but does not stop the page loop; fail only decides
         * the final message.
         */
        private void unZipWSFile(long workSheetId, int index) {
            File workSheetLolFile = new File(importDir + "/" + workSheetId + ".lol");
            Log.e("1102", "013 workSheetLolFile==>" + workSheetLolFile);
            Log.e("1102", "013 workSheetLolFile.exists()==>" + workSheetLolFile.exists());

            importWorkSheetDir = workSheetLolFile.toString().split(".lol")[0];

            CompressionUtil cu = new CompressionUtil();
            try {
                File renameDir = new File(importWorkSheetDir);

                File renameDirZip = new File(importWorkSheetDir + ".zip");
                workSheetLolFile.renameTo(renameDirZip); 

                cu.unzip(renameDirZip, renameDir);
                workSheetLolFile.delete(); 
            } catch (Exception e) {
                Log.e("error", "unZipWSFile Exception : " + e);
                fail = true;
            }
        }
    }

    /**
     * Created when the field is initialised, so messages are handled on the thread that built the
     * activity; each handled message finishes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_IMPORT_FAIL:
                    failedProcess();
                    break;
                case HANDLER_IMPORT_SUCCESS:
                    successProcess();
                    break;
                default:
                    break;
            }
        }
    };

}
