/*
 * Runs roopCnt rounds of background work, each started by the listener and ended by success() or
 * fail() from another thread, while an optional non-cancelable spinner dialog covers the screen.
 * Each round that succeeds publishes progress, so the listener gets onResultUpdate on the UI
 * thread. The thread then waits for a second success() or fail() before moving on. After the last
 * round onResultPostExecute runs. The task never closes the dialog itself, so dismiss() must be
 * called to remove it and to lower the shared activity-progress flag that every constructor
 * raises.
 */
package com.nortenix.app.progress;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;

public class LoadingProgressView extends AsyncTask<Integer, Integer, Integer> {

    PNFActivityManager am = PNFActivityManager.getInstance();
    Activity activity = null;
    Context context = null;
    Dialog mDialog = null;

    volatile boolean isSuccess = false;
    volatile boolean isFail = false;
    /**
     * When true, neither showProgress nor onPreExecute creates a dialog.
     */
    boolean isHidden = false;

    int roopCnt = 0;
    int count = 0;
    int delayTime = 30;

    /**
     * Only the first round, count 0, waits with firstDelayTime instead of delayTime.
     */
    boolean firstDelay = false;
    int firstDelayTime = 30;

    private OnDataListener onDataListener = null;

    public LoadingProgressView(Activity act, Context con) {
        activity = act;
        context = con;
        roopCnt = 1;
        isHidden = false;
        count = 0;
        delayTime = 30;
        firstDelay = false;
        am.setActivityProgress(true);
    }

    public LoadingProgressView(Activity act, Context con, int _roopCnt) {
        activity = act;
        context = con;
        roopCnt = _roopCnt;
        isHidden = false;
        count = 0;
        delayTime = 30;
        firstDelay = false;
        am.setActivityProgress(true);
    }

    public LoadingProgressView(Activity act, Context con, int _roopCnt, boolean _hidden) {
        activity = act;
        context = con;
        roopCnt = _roopCnt;
        isHidden = _hidden;
        count = 0;
        delayTime = 30;
        firstDelay = false;
        am.setActivityProgress(true);
    }

    public LoadingProgressView(Activity act, Context con, int _roopCnt, boolean _firstDelay, int _firstDelayTime) {
        activity = act;
        context = con;
        roopCnt = _roopCnt;
        isHidden = false;
        count = 0;
        delayTime = 30;
        firstDelay = _firstDelay;
        firstDelayTime = _firstDelayTime;
        am.setActivityProgress(true);
    }

    /**
     * Creates the spinner only once; if onPreExecute runs later, its own null check keeps a second
     * dialog from being made.
     */
    public void showProgress() {

        if (!isHidden) {
            if (mDialog == null) {
                mDialog = new Dialog(activity, R.style.NewDialog);
                mDialog.setCancelable(false);
                mDialog.addContentView(new ProgressBar(context, null,
                                android.R.attr.progressBarStyleLarge),
                        new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                mDialog.show();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        isSuccess = false;
        isFail = false;

        if (!isHidden) {
            if (mDialog == null) {
                mDialog = new Dialog(activity, R.style.NewDialog);
                mDialog.setCancelable(false);
                mDialog.addContentView(new ProgressBar(context, null,
                                android.R.attr.progressBarStyleLarge),
                        new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                mDialog.show();
            }
        }
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        // Example: with roopCnt 3 the listener is asked for rounds 0, 1 and 2. If cancel() runs,
        // count becomes roopCnt and the following count++ pushes it past the limit, so the loop
        // ends after the current round.
        while (count < roopCnt) {
            // Clearing before the callback wipes any leftover signal from the previous round. A
            // success() called during onResultBackground itself is still seen.
            isSuccess = false;
            isFail = false;

            onDataListener.onResultBackground(count);

            if (count == 0 && firstDelay) {
                WAIT_THREAD(firstDelayTime);
            } else {
                WAIT_THREAD(delayTime);
            }

            // After a success the flags are reset and a second wait begins; it ends only on
            // another success() or fail().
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
        // Reads the shared count because the published values are empty. While the second wait has
        // not ended, count still equals the round that succeeded.
        onDataListener.onResultUpdate(count);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onDataListener.onResultPostExecute();
    }

    @Override
    protected void onCancelled() {
    }

    /**
     * Sleeps at least once even if a flag is already set, so each wait lasts at least _delay
     * milliseconds. An interrupt is treated as failure.
     */
    private void WAIT_THREAD(int _delay) {
        try {
            do {
                Thread.sleep(_delay);

            } while (!isSuccess && !isFail);
        } catch (InterruptedException e) {
            isFail = true;
        }
    }

    public boolean getFirstDelay() {
        return firstDelay;
    }

    public void success() {
        isSuccess = true;
    }
    public void fail() {
        isFail = true;
    }

    /**
     * Ends the current wait as failed and moves count to the end, so no further round starts.
     */
    public void cancel() {
        isFail = true;
        count = roopCnt;
    }

    /**
     * Can be called more than once: the dialog reference is dropped after the first call, but the
     * progress flag is lowered on every call.
     */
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
