/*
 * Uses the same round-based handshake as LoadingProgressView. For each round the listener starts
 * work in the background and another thread ends the wait with success() or fail(). A success
 * triggers onResultUpdate on the UI thread and a second wait. Unlike that class, it adds a
 * centered percentage label that setPercentText updates and never lets go down. The constructor
 * fixes roopCnt at 1 and raises the shared activity-progress flag, and dismiss() closes the dialog
 * and lowers that flag.
 */
package com.nortenix.app.progress;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;

public class StreamPercentLoadingProgressView extends AsyncTask<Integer, Integer, Integer> {

    PNFActivityManager am = PNFActivityManager.getInstance();
    Activity activity = null;
    Context context = null;
    Dialog mDialog = null;

    /**
     * Created only by showProgress, because onPreExecute builds a dialog without it.
     * setPercentText therefore needs showProgress to have run first.
     */
    TextView percentTextView = null;

    volatile boolean isSuccess = false;
    volatile boolean isFail = false;

    int roopCnt = 0;
    int count = 0;
    int delayTime = 30;

    /**
     * Highest percentage shown so far; it starts at 0 and is kept across calls.
     */
    int oldPercent = 0;

    private OnDataListener onDataListener = null;

    public StreamPercentLoadingProgressView(Activity act, Context con) {
        activity = act;
        context = con;
        roopCnt = 1;
        count = 0;
        delayTime = 30;
        oldPercent = 0;
        am.setActivityProgress(true);
    }
    
    /**
     * Builds a spinner with a "0%" label layered over it in the dialog's content. A later
     * onPreExecute sees that the dialog exists and adds nothing.
     */
    public void showProgress() {
        if (mDialog == null) {
            mDialog = new Dialog(activity, R.style.NewDialog);
            mDialog.setCancelable(false);

            mDialog.addContentView(new ProgressBar(context), new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

            percentTextView = new TextView(activity);
            percentTextView.setTextColor(Color.BLACK);
            percentTextView.setText("0%");
            FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParam.gravity = Gravity.CENTER;
            mDialog.addContentView(percentTextView, textParam);
            mDialog.show();
        }
    }

    @Override
    protected void onPreExecute() {
        isSuccess = false;
        isFail = false;

        // When showProgress was not called first, this dialog holds only the spinner and no
        // percentage label.
        if (mDialog == null) {
            mDialog = new Dialog(activity, R.style.NewDialog);
            mDialog.setCancelable(false);

            mDialog.addContentView(new ProgressBar(context), new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            mDialog.show();
        }

    }

    @Override
    protected Integer doInBackground(Integer... params) {

        // With roopCnt fixed at 1 there is a single round, and none at all if cancel() was called
        // before the loop started.
        while (count < roopCnt) {
            isSuccess = false;
            isFail = false;

            onDataListener.onResultBackground(count);
            WAIT_THREAD(delayTime);

            if (isSuccess) {
                isSuccess = false;
                isFail = false;
                publishProgress();

                WAIT_THREAD(delayTime);
            }

            count++;
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onDataListener.onResultUpdate(count);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onDataListener.onResultPostExecute();
    }

    @Override
    protected void onCancelled() {
    }

    public void setPercentText(int currentCnt, int totalCnt) {
        // Float division keeps the fraction, so 7 of 20 gives 0.35 and 35, truncated toward zero.
        // With totalCnt 0 the float result is infinite or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int currentPercent = (int)(((float)currentCnt / totalCnt) * 100);
        if (currentPercent < oldPercent) { //현재 퍼센트 값이 이전 퍼센트 값보다 낮으면 이전 퍼센트 값으로 변경(퍼센트가 계속 올라가게 함)
            currentPercent = oldPercent;
        }
        // Sets view text, so this must be called on the UI thread. oldPercent is written only
        // here.
        percentTextView.setText(currentPercent+"%");
        oldPercent = currentPercent;
    }

    private void WAIT_THREAD(int _delay) {
        try {
            do {
                // Sleeps at least once per wait; an interrupt counts as failure.
                Thread.sleep(_delay);

            } while (!isSuccess && !isFail);
        } catch (InterruptedException e) {
            isFail = true;
        }
    }

    public void success() {
        isSuccess = true;
    }
    public void fail() {
        isFail = true;
    }

    public void cancel() {
        isFail = true;
        count = roopCnt;
    }

    public void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        am.setActivityProgress(false);
    }


    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }

    public interface OnDataListener {
        void onResultBackground(int cnt);
        void onResultUpdate(int cnt);
        void onResultPostExecute();
    }
}
