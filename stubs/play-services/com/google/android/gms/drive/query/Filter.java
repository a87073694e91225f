// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/**
 * A query condition, tested against each stored file's metadata.
 */
public interface Filter {
    boolean matches(Metadata metadata);
}
