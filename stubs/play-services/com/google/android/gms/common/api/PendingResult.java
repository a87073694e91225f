// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The local stand-in does its work when the call is made, so the result is already there:
 * await() returns it at once on any thread, and setResultCallback posts it to the main looper.
 */
public class PendingResult<R extends Result> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        if (callback == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
