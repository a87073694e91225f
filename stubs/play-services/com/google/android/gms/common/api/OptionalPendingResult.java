// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common.api;

/**
 * A PendingResult whose result can be read without waiting; here it is always ready.
 */
public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return await();
    }
}
