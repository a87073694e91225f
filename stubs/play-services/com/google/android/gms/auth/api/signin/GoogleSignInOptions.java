// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What a sign-in asks for. The local account grants every request, so the stand-in only records
 * them.
 */
public class GoogleSignInOptions {
    /**
     * These default options carry no scopes and no profile request; Play services' DEFAULT_SIGN_IN
     * asks for the user ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(Collections.<Scope>emptySet(), false);

    private final Set<Scope> mScopes;
    private final boolean mEmailRequested;

    GoogleSignInOptions(Set<Scope> scopes, boolean emailRequested) {
        mScopes = Collections.unmodifiableSet(new LinkedHashSet<Scope>(scopes));
        mEmailRequested = emailRequested;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{scopes=" + mScopes + ", email=" + mEmailRequested + "}";
    }

    public static final class Builder {
        private final Set<Scope> mScopes;
        private boolean mEmailRequested;

        public Builder(GoogleSignInOptions options) {
            mScopes = new LinkedHashSet<Scope>(options.mScopes);
            mEmailRequested = options.mEmailRequested;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            mScopes.add(scope);
            mScopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mScopes, mEmailRequested);
        }
    }
}
