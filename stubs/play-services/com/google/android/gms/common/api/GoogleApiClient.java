// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.LocalAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * connect() reports on the main looper: onConnected, or onConnectionFailed(SIGN_IN_REQUIRED) when
 * an API that needs an account (Drive.API) was added and the local account is signed out.
 * disconnect() drops the connection and any connect still waiting to report.
 */
public class GoogleApiClient {
    private final Context mContext;
    private final boolean mNeedsSignIn;
    private final List<ConnectionCallbacks> mConnectionCallbacks;
    private final List<OnConnectionFailedListener> mConnectionFailedListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private volatile boolean mConnected = false;
    private boolean mConnecting = false;

    GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mNeedsSignIn = builder.mNeedsSignIn;
        mConnectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.mConnectionCallbacks);
        mConnectionFailedListeners = new ArrayList<OnConnectionFailedListener>(builder.mConnectionFailedListeners);
    }

    /** Application context the stand-in keeps its local state under. */
    public Context getContext() {
        return mContext;
    }

    public void connect() {
        if (mConnected || mConnecting)
            return;
        mConnecting = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnecting)
                    return;
                mConnecting = false;
                if (mNeedsSignIn && !LocalAccount.isSignedIn(mContext)) {
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
                    for (OnConnectionFailedListener listener : mConnectionFailedListeners)
                        listener.onConnectionFailed(result);
                } else {
                    mConnected = true;
                    for (ConnectionCallbacks callbacks : mConnectionCallbacks)
                        callbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        final Context mContext;
        boolean mNeedsSignIn = false;
        final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<ConnectionCallbacks>();
        final List<OnConnectionFailedListener> mConnectionFailedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addApi(Api<?> api) {
            if (api.needsSignIn())
                mNeedsSignIn = true;
            return this;
        }

        /**
         * The options argument is ignored here, and only whether the API needs sign-in is kept;
         * Play services passes the options on to that API.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return addApi(api);
        }

        /**
         * The scope is dropped without being recorded, unlike Play services, which adds it to the
         * scopes the client requests.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            if (callbacks != null)
                mConnectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (listener != null)
                mConnectionFailedListeners.add(listener);
            return this;
        }

        /**
         * This stub builds a client even when no API was added; Play services' build() rejects a
         * builder without at least one addApi call.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
