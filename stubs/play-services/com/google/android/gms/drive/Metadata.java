// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import com.google.android.gms.drive.metadata.CustomPropertyKey;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stored metadata of one folder or file, as read from the local drive folder.
 */
public class Metadata {
    final DriveId mDriveId;
    final String mParentId;
    final String mTitle;
    final String mMimeType;
    final boolean mTrashed;
    final long mModifiedDate;
    final Map<CustomPropertyKey, String> mCustomProperties;

    Metadata(DriveId driveId, String parentId, String title, String mimeType, boolean trashed,
             long modifiedDate, Map<CustomPropertyKey, String> customProperties) {
        mDriveId = driveId;
        mParentId = parentId;
        mTitle = title;
        mMimeType = mimeType;
        mTrashed = trashed;
        mModifiedDate = modifiedDate;
        mCustomProperties = Collections.unmodifiableMap(new LinkedHashMap<CustomPropertyKey, String>(customProperties));
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public boolean isTrashed() {
        return mTrashed;
    }

    public DriveId getDriveId() {
        return mDriveId;
    }

    public Map<CustomPropertyKey, String> getCustomProperties() {
        return mCustomProperties;
    }
}
