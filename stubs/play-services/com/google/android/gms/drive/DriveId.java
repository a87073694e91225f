// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import java.io.File;

/**
 * Identifies one stored folder or file.
 */
public class DriveId {
    final File mStoreDir;
    final String mResourceId;
    final boolean mIsFolder;

    DriveId(File storeDir, String resourceId, boolean isFolder) {
        mStoreDir = storeDir;
        mResourceId = resourceId;
        mIsFolder = isFolder;
    }

    /** The folder, or null when this id names a file. */
    public DriveFolder asDriveFolder() {
        return mIsFolder ? new LocalDriveStore.LocalFolder(mStoreDir, mResourceId) : null;
    }

    /** The file, or null when this id names a folder. */
    public DriveFile asDriveFile() {
        return mIsFolder ? null : new LocalDriveStore.LocalFile(mStoreDir, mResourceId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && mResourceId.equals(((DriveId) o).mResourceId);
    }

    @Override
    public int hashCode() {
        return mResourceId.hashCode();
    }

    @Override
    public String toString() {
        return "DriveId{" + mResourceId + "}";
    }
}
