// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common;

/**
 * Why a GoogleApiClient could not connect. The app only passes it on and logs it.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + mErrorCode
                + (mErrorCode == SIGN_IN_REQUIRED ? " (SIGN_IN_REQUIRED)" : "") + "}";
    }
}
