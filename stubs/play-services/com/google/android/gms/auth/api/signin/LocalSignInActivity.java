// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.internal.LocalAccount;

/**
 * Target of GoogleSignInApi.getSignInIntent: signs the local account in and returns RESULT_OK at
 * once, without any screen. Needs an <activity> entry in the app manifest.
 */
public class LocalSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalAccount.setSignedIn(this, true);

        Intent data = new Intent();
        data.putExtra(LocalAccount.EXTRA_SIGNED_IN, true);
        setResult(RESULT_OK, data);
        finish();
    }
}
