// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Metadata to set when a folder or file is created or committed. Fields left unset are kept; a
 * custom property set to null is removed.
 */
public class MetadataChangeSet {
    final String mTitle;
    final String mMimeType;
    final Map<CustomPropertyKey, String> mCustomProperties;

    MetadataChangeSet(Builder builder) {
        mTitle = builder.mTitle;
        mMimeType = builder.mMimeType;
        mCustomProperties = Collections.unmodifiableMap(new LinkedHashMap<CustomPropertyKey, String>(builder.mCustomProperties));
    }

    public static class Builder {
        String mTitle = null;
        String mMimeType = null;
        final Map<CustomPropertyKey, String> mCustomProperties = new LinkedHashMap<CustomPropertyKey, String>();

        public Builder() {
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Builder setCustomProperty(CustomPropertyKey key, String value) {
            if (key == null)
                throw new IllegalArgumentException("key must not be null");
            mCustomProperties.put(key, value);
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(this);
        }
    }
}
