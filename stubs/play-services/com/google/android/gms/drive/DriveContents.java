// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.OutputStream;

/**
 * New data for a file. It is written to a scratch file first and only stored by commit (opened
 * file) or DriveFolder.createFile (new contents); discard drops it.
 */
public interface DriveContents {
    OutputStream getOutputStream();

    PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet);

    void discard(GoogleApiClient client);
}
