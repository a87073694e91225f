/*
 * Runs one listener callback on a background thread, then holds that thread until success() or
 * fail() is called from elsewhere, and finally reports completion on the UI thread. The
 * constructors raise the shared activity-progress flag and onPostExecute lowers it. As a result,
 * the flag stays on from construction until the post-execute callback. The two volatile flags are
 * the only signal between the caller and the waiting thread.
 */
package com.nortenix.app.progress;

import android.os.AsyncTask;

import com.nortenix.app.scrapbook.PNFActivityManager;

public class CustomAsyncTask extends AsyncTask<Void, Void, Void> {
    PNFActivityManager am = PNFActivityManager.getInstance();

    /**
     * Volatile so that a write from another thread is seen by the polling loop in WAIT_THREAD.
     */
    volatile boolean isSuccess = false;
    volatile boolean isFail = false;

    int roopCnt = 0;
    int count = 0;
    int delay = 30;

    private OnDataListener onDataListener = null;

    public CustomAsyncTask() {
        roopCnt = 1;
        count = 0;
        delay = 30;
        am.setActivityProgress(true);
    }

    public CustomAsyncTask(int _delay) {
        roopCnt = 1;
        count = 0;
        delay = _delay;
        am.setActivityProgress(true);
    }

    @Override
    protected void onPreExecute() {
        isSuccess = false;
        isFail = false;
    }

    @Override
    protected Void doInBackground(Void... params) {
        isSuccess = false;
        isFail = false;

        // A listener must be set before execute, because it is called here directly.
        onDataListener.onResultBackground();
        WAIT_THREAD();

        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        onDataListener.onResultPostExecute();
        am.setActivityProgress(false);
    }

    @Override
    protected void onCancelled() {
    }

    /**
     * Polls every delay milliseconds; when delay is zero or less the sleep is skipped and the loop
     * spins. An interrupt counts as failure.
     */
    private void WAIT_THREAD() {
        try {
            do {
                if (delay > 0) {
                    Thread.sleep(delay);
                }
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


    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }

    public interface OnDataListener {
        void onResultBackground();
        void onResultPostExecute();
    }
}
