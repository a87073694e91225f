// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common.api;

/**
 * Outcome of a call: code 0 is success, anything else a failure with a readable message.
 */
public final class Status implements Result {
    static final int CODE_SUCCESS = 0;

    private final int mStatusCode;
    private final String mStatusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        mStatusCode = statusCode;
        mStatusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return mStatusCode <= CODE_SUCCESS;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + ", message=" + mStatusMessage + "}";
    }
}
