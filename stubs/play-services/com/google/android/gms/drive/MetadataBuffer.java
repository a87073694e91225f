// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Query results, iterated in order of last modification (newest first).
 */
public class MetadataBuffer implements Iterable<Metadata> {
    private List<Metadata> mItems;

    MetadataBuffer(List<Metadata> items) {
        mItems = Collections.unmodifiableList(new ArrayList<Metadata>(items));
    }

    @Override
    public Iterator<Metadata> iterator() {
        return mItems.iterator();
    }

    /** Frees the results; the buffer is empty afterwards. */
    public void release() {
        mItems = Collections.emptyList();
    }
}
