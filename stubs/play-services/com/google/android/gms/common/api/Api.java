// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common.api;

/**
 * Names an API a GoogleApiClient is built with (O is the type of its options). An API that needs
 * an account makes connect() fail while the local account is signed out.
 */
public final class Api<O> {
    private final String mName;
    private final boolean mNeedsSignIn;

    public Api(String name, boolean needsSignIn) {
        mName = name;
        mNeedsSignIn = needsSignIn;
    }

    boolean needsSignIn() {
        return mNeedsSignIn;
    }

    @Override
    public String toString() {
        return mName;
    }
}
