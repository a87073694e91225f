/*
 * Shows a non-cancelable progress dialog with a fixed message and runs one listener callback on a
 * background thread. It then publishes a single update and sleeps one second before the
 * post-execute callback. The constructor raises the shared activity-progress flag. Only dismiss()
 * closes the dialog and lowers the flag, so the caller must call it after onPreExecute has created
 * the dialog.
 */
package com.nortenix.app.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nortenix.app.Common.Define;
import com.nortenix.app.scrapbook.PNFActivityManager;
import com.nortenix.app.scrapbook.R;

public class ProgressView extends AsyncTask<Integer, Integer, Integer> {

    PNFActivityManager am = PNFActivityManager.getInstance();

    private ProgressDialog mProgress = null;
    private OnDataListener onDataListener = null;
    private Context mContext;

    public ProgressView(Context con) {
        mContext = con;
        am.setActivityProgress(true);
    }
    @Override
    protected void onPreExecute() {
        mProgress = new ProgressDialog(mContext);
        mProgress.setMessage(Define.getLangString(R.string.DROPBOX_IMPORT_MSG_2));
        mProgress.setCancelable(false);
        mProgress.setProgress(0);
        mProgress.show();
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            if (onDataListener != null) {
                onDataListener.onResultBackground();
            }
            // Runs only after the background callback returns, so onResultUpdate on the UI thread
            // always follows the background work.
            publishProgress();
            // Delays onResultPostExecute by about one second; an interrupt only cuts this sleep
            // short.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (onDataListener != null) {
            onDataListener.onResultUpdate();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (onDataListener != null) {
            onDataListener.onResultPostExecute();
        }
    }

    /**
     * mProgress is null until onPreExecute runs.
     */
    public void dismiss() {
        mProgress.dismiss();
        am.setActivityProgress(false);
    }

    public void setOnDataListener(OnDataListener listener) {
        onDataListener = listener;
    }

    public interface OnDataListener {
        void onResultBackground();
        void onResultUpdate();
        void onResultPostExecute();
    }
}
