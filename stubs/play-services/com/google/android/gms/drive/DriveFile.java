// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface DriveFile extends DriveResource {
    int MODE_WRITE_ONLY = ParcelFileDescriptor.MODE_WRITE_ONLY;

    /**
     * Only MODE_WRITE_ONLY is supported: the contents start empty and replace the file's data on
     * commit. Nothing is downloaded, so the listener is never called.
     */
    PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener);

    interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }
}
