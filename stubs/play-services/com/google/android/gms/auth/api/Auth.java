// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.LocalSignInActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.LocalAccount;

/**
 * Sign-in entry points. Everything acts on the one local account of the stand-in.
 */
public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API", false);

    public static final com.google.android.gms.auth.api.signin.GoogleSignInApi GoogleSignInApi = new LocalSignInApi();

    static final int STATUS_SUCCESS = 0;
    static final int STATUS_SIGN_IN_REQUIRED = 4;
    static final int STATUS_SIGN_IN_CANCELLED = 16;

    private Auth() {
    }

    static final class LocalSignInApi implements com.google.android.gms.auth.api.signin.GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            // The intent opens LocalSignInActivity, which marks the local account signed in and
            // finishes at once; Play services' intent shows Google's own sign-in screen instead.
            return new Intent(client.getContext(), LocalSignInActivity.class);
        }

        /**
         * Success only for the result intent of LocalSignInActivity; null or other data is a
         * cancelled sign-in.
         */
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data != null && data.getBooleanExtra(LocalAccount.EXTRA_SIGNED_IN, false))
                return signedInResult();
            return new GoogleSignInResult(null, new Status(STATUS_SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }

        @Override
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            GoogleSignInResult result;
            if (LocalAccount.isSignedIn(client.getContext()))
                result = signedInResult();
            else
                result = new GoogleSignInResult(null, new Status(STATUS_SIGN_IN_REQUIRED, "Sign-in required"));
            // The outcome is decided here from the stored signed-in flag and handed back already
            // complete, whereas Play services may still be working and deliver it later.
            return new OptionalPendingResult<GoogleSignInResult>(result);
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            LocalAccount.setSignedIn(client.getContext(), false);
            return new PendingResult<Status>(new Status(STATUS_SUCCESS));
        }

        static GoogleSignInResult signedInResult() {
            return new GoogleSignInResult(new GoogleSignInAccount(LocalAccount.DISPLAY_NAME), new Status(STATUS_SUCCESS));
        }
    }
}
