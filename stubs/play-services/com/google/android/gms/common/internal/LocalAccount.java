// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one local account of the stand-in. Its signed-in state is kept in the app's shared
 * preferences, so it survives a restart like a real cached sign-in.
 */
public final class LocalAccount {
    public static final String DISPLAY_NAME = "Local User";

    /** Boolean extra of the sign-in result intent. */
    public static final String EXTRA_SIGNED_IN = "com.google.android.gms.standin.SIGNED_IN";

    static final String PREFS_NAME = "gms_standin_account";
    static final String KEY_SIGNED_IN = "signedIn";

    private LocalAccount() {
    }

    public static boolean isSignedIn(Context context) {
        return getPrefs(context).getBoolean(KEY_SIGNED_IN, false);
    }

    public static void setSignedIn(Context context, boolean signedIn) {
        getPrefs(context).edit().putBoolean(KEY_SIGNED_IN, signedIn).commit();
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
