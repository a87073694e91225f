// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.metadata.SearchableMetadataField;

/**
 * Only three fields are here; Play services also has others, such as STARRED and PARENTS.
 */
public class SearchableField {
    public static final SearchableMetadataField<String> TITLE = new SearchableMetadataField<String>("title") {
        @Override
        public String getValue(Metadata metadata) {
            return metadata.getTitle();
        }
    };

    public static final SearchableMetadataField<String> MIME_TYPE = new SearchableMetadataField<String>("mimeType") {
        @Override
        public String getValue(Metadata metadata) {
            return metadata.getMimeType();
        }
    };

    public static final SearchableMetadataField<Boolean> TRASHED = new SearchableMetadataField<Boolean>("trashed") {
        @Override
        public Boolean getValue(Metadata metadata) {
            return metadata.isTrashed();
        }
    };

    private SearchableField() {
    }
}
