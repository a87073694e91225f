// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive.metadata;

import com.google.android.gms.drive.Metadata;

/**
 * A metadata field a query can filter on; it reads its value from stored Metadata.
 */
public abstract class SearchableMetadataField<T> {
    private final String mName;

    protected SearchableMetadataField(String name) {
        mName = name;
    }

    public abstract T getValue(Metadata metadata);

    @Override
    public String toString() {
        return mName;
    }
}
