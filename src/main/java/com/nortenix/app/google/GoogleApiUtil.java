/*
 * Wraps one GoogleApiClient set up for Google sign-in with email and the Drive file scope, and
 * keeps the signed-in account for the rest of the app. Callers call build with a context first to
 * create the shared instance; until then getInstance returns null. connect stores a single
 * connection listener, and the client's callbacks forward their events to it. Results from both
 * the interactive sign-in intent and the silent attempt go through handleSignInResult, which
 * stores the account only on success. signOut clears the stored account once its callback runs.
 */
package com.nortenix.app.google;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public class GoogleApiUtil {
    private static final String TAG = "GoogleApiUtil";
    private static GoogleApiUtil sIntance = null;
    /**
     * Built once when the class loads and shared by the client: the default sign-in plus the email
     * and Drive file scope requests.
     */
    private static final GoogleSignInOptions GSO = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
            .requestEmail()
            .build();
    private GoogleApiClient mClient = null;

    private GoogleSignInAccount mSignInAccount = null;

    public static GoogleApiUtil getInstance() {
        return sIntance;
    }

    /**
     * A second call only logs an error and returns the existing instance, so the new context is
     * ignored.
     */
    public static synchronized GoogleApiUtil build(@NonNull Context context) {
        if (sIntance == null) {
            sIntance = new GoogleApiUtil(context);
        } else {
            Log.e(TAG, "GoogleApi build error!!!");
        }
        return sIntance;
    }

    /**
     * Private so that instances come only from build. The callback fields passed here are declared
     * further down, but field initializers run before the constructor body, so they are already
     * set.
     */
    private GoogleApiUtil(@NonNull Context context) {
        mClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mOnConnectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, GSO)
                .build();
    }

    public GoogleApiClient getClient() {
        return mClient;
    }

    /**
     * The listener is stored before connect so that callbacks arriving afterwards can reach it;
     * each call replaces any earlier listener.
     */
    public void connect(OnConnectionListener connectionListener) {
        mConnectionListener = connectionListener;
        mClient.connect();
    }

    public void disconnect() {
        mClient.disconnect();
    }

    public boolean isConnected() {
        return mClient.isConnected();
    }

    public Intent getSignInIntent() {
        return Auth.GoogleSignInApi.getSignInIntent(mClient);
    }

    /**
     * data is the result intent delivered after the activity launched by getSignInIntent finishes.
     * The listener is called only on success; a null or failed result produces just the log line.
     */
    public void handleSignInResultIntent(Intent data, OnSingInListener signInListener) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result != null) {
            Log.d(TAG, "handleActivityResultIntent:" + result.isSuccess());
            if (handleSignInResult(result)) {
                if (signInListener != null) {
                    signInListener.onSignIn(mSignInAccount);
                }
            }
        }
    }

    /**
     * The listener fires only when the result is already available. If the pending result is not
     * done, nothing waits for it and no callback is made, so this call reports nothing.
     */
    public void silentSignIn(OnSingInListener signInListener) {
        OptionalPendingResult<GoogleSignInResult> opr =
                Auth.GoogleSignInApi.silentSignIn(mClient);
        if (opr.isDone()) {
            if (handleSignInResult(opr.get())) {
                if (signInListener != null) {
                    signInListener.onSignIn(mSignInAccount);
                }
            }
        }
    }

    /**
     * The account is cleared inside the callback whatever the status, so isSignIn can still return
     * true until that callback runs.
     */
    public void signOut(final OnSingOutListener signOutListener) {
        Auth.GoogleSignInApi.signOut(mClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        mSignInAccount = null;
                        if (signOutListener != null) {
                            signOutListener.onSignOut();
                        }
                    }
                });
    }

    /**
     * Returns true only for a non-null successful result. On failure the account stored earlier is
     * kept rather than cleared.
     */
    private boolean handleSignInResult(GoogleSignInResult result) {
        boolean isSignIn = false;
        if (result != null) {
            Log.d(TAG, "handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                mSignInAccount = result.getSignInAccount();
                isSignIn = true;
            }
        }
        return isSignIn;
    }

    public boolean isSignIn() {
        return mSignInAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mSignInAccount;
    }

    ///////////////////////////////////////////////////
    public interface OnConnectionListener {
        void onConnected(@Nullable Bundle bundle);

        void onConnectionSuspended(int i);

        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }

    /**
     * Written by connect and read by the callbacks below. After a suspension or failure it is set
     * to null, so later events go unreported until connect is called again; onConnected leaves it
     * in place.
     */
    private OnConnectionListener mConnectionListener = null;
    private final GoogleApiClient.ConnectionCallbacks mConnectionCallbacks
            = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            Log.i(TAG, "GoogleApiClient connected");
            if (mConnectionListener != null)
                mConnectionListener.onConnected(bundle);
        }

        @Override
        public void onConnectionSuspended(int i) {
            Log.i(TAG, "GoogleApiClient connection suspended");
            if (mConnectionListener != null) {
                mConnectionListener.onConnectionSuspended(i);
                mConnectionListener = null;
            }
        }
    };

    private final GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener
            = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Log.d(TAG, "onConnectionFailed:" + connectionResult);

            if (mConnectionListener != null) {
                mConnectionListener.onConnectionFailed(connectionResult);
                mConnectionListener = null;
            }

        }
    };

    ///////////////////////////////////////////////////
    public interface OnSingInListener {
        void onSignIn(@Nullable GoogleSignInAccount account);
    }

    public interface OnSingOutListener {
        void onSignOut();
    }
}
