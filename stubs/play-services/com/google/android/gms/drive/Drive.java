// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

/**
 * Drive entry points. The stand-in keeps the drive in a folder of this device
 * (getFilesDir()/gdrive-standin), see LocalDriveStore.
 */
public final class Drive {
    public static final Api<Void> API = new Api<Void>("Drive.API", true);

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    public static final DriveApi DriveApi = new LocalDriveStore.LocalDriveApi();

    private Drive() {
    }
}
