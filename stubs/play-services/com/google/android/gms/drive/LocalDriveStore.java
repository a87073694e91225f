// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.drive;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.metadata.CustomPropertyKey;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.Query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The drive of the stand-in, kept in getFilesDir()/gdrive-standin of the app:
 * <ul>
 * <li>&lt;id&gt;.json holds one folder's or file's metadata (parent id, title, MIME type, trashed,
 * modified date, custom properties); the root folder has the id "root";</li>
 * <li>&lt;id&gt;.data holds a file's contents (an uploaded PDF is a plain PDF there);</li>
 * <li>tmp/ holds contents still being written.</li>
 * </ul>
 * Every call does its work at once on the calling thread and needs a connected client.
 */
final class LocalDriveStore {
    private static final String TAG = "LocalDriveStore";

    static final String STORE_FOLDER_NAME = "gdrive-standin";
    static final String ROOT_ID = "root";
    static final String DEFAULT_FILE_MIME_TYPE = "application/octet-stream";

    static final int STATUS_SUCCESS = 0;
    static final int STATUS_INTERNAL_ERROR = 8;
    static final int STATUS_DEVELOPER_ERROR = 10;
    static final int STATUS_NOT_CONNECTED = 17;
    static final int STATUS_NOT_FOUND = 1502;

    static final Object LOCK = new Object();

    private LocalDriveStore() {
    }

    static File getStoreDir(GoogleApiClient client) {
        File storeDir = new File(client.getContext().getFilesDir(), STORE_FOLDER_NAME);
        synchronized (LOCK) {
            if (!storeDir.isDirectory())
                storeDir.mkdirs();
            if (!metadataFile(storeDir, ROOT_ID).exists()) {
                try {
                    writeMetadata(storeDir, ROOT_ID, null, "root", DriveFolder.MIME_TYPE, false,
                            System.currentTimeMillis(), new LinkedHashMap<CustomPropertyKey, String>());
                } catch (IOException e) {
                    Log.e(TAG, "root folder : " + e);
                }
            }
        }
        return storeDir;
    }

    static File metadataFile(File storeDir, String id) {
        return new File(storeDir, id + ".json");
    }

    static File contentFile(File storeDir, String id) {
        return new File(storeDir, id + ".data");
    }

    static Status success() {
        return new Status(STATUS_SUCCESS);
    }

    static Status notConnected() {
        return new Status(STATUS_NOT_CONNECTED, "GoogleApiClient is not connected yet.");
    }

    static boolean isConnected(GoogleApiClient client) {
        return client != null && client.isConnected();
    }

    // ---------------------------------------------------------------- metadata files

    /** Reads one item, or returns null when it does not exist or cannot be read. */
    static Metadata readMetadata(File storeDir, String id) {
        File file = metadataFile(storeDir, id);
        if (!file.isFile())
            return null;
        try {
            JSONObject json = new JSONObject(readText(file));
            Map<CustomPropertyKey, String> properties = new LinkedHashMap<CustomPropertyKey, String>();
            JSONArray array = json.optJSONArray("properties");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject property = array.getJSONObject(i);
                    properties.put(new CustomPropertyKey(property.getString("key"), property.getInt("visibility")),
                            property.getString("value"));
                }
            }
            String mimeType = json.getString("mimeType");
            return new Metadata(new DriveId(storeDir, id, DriveFolder.MIME_TYPE.equals(mimeType)),
                    json.isNull("parentId") ? null : json.getString("parentId"),
                    json.getString("title"),
                    mimeType,
                    json.getBoolean("trashed"),
                    json.getLong("modifiedDate"),
                    properties);
        } catch (Exception e) {
            Log.e(TAG, "readMetadata " + file + " : " + e);
            return null;
        }
    }

    static void writeMetadata(File storeDir, String id, String parentId, String title, String mimeType,
                              boolean trashed, long modifiedDate, Map<CustomPropertyKey, String> properties) throws IOException {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("parentId", parentId == null ? JSONObject.NULL : parentId);
            json.put("title", title);
            json.put("mimeType", mimeType);
            json.put("trashed", trashed);
            json.put("modifiedDate", modifiedDate);
            JSONArray array = new JSONArray();
            for (Map.Entry<CustomPropertyKey, String> entry : properties.entrySet()) {
                JSONObject property = new JSONObject();
                property.put("key", entry.getKey().getKey());
                property.put("visibility", entry.getKey().getVisibility());
                property.put("value", entry.getValue());
                array.put(property);
            }
            json.put("properties", array);

            // Written beside and renamed, so a reader never sees half a file.
            File file = metadataFile(storeDir, id);
            File temp = new File(storeDir, id + ".json.tmp");
            writeText(temp, json.toString(2));
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("cannot write " + file);
            }
        } catch (JSONException e) {
            throw new IOException("metadata of " + id + " : " + e);
        }
    }

    /**
     * Applies a change set over the stored metadata (or over nothing, for a new item) and stamps
     * the modified date. With keepMimeType the change set's MIME type is ignored.
     */
    static void writeChangedMetadata(File storeDir, String id, String parentId, Metadata old,
                                     MetadataChangeSet changeSet, String defaultMimeType, boolean keepMimeType) throws IOException {
        Map<CustomPropertyKey, String> properties = new LinkedHashMap<CustomPropertyKey, String>();
        String title = null;
        String mimeType = defaultMimeType;
        boolean trashed = false;
        if (old != null) {
            properties.putAll(old.getCustomProperties());
            title = old.getTitle();
            mimeType = old.getMimeType();
            trashed = old.isTrashed();
            parentId = old.mParentId;
        }
        if (changeSet != null) {
            if (changeSet.mTitle != null)
                title = changeSet.mTitle;
            if (changeSet.mMimeType != null && !keepMimeType)
                mimeType = changeSet.mMimeType;
            for (Map.Entry<CustomPropertyKey, String> entry : changeSet.mCustomProperties.entrySet()) {
                if (entry.getValue() == null)
                    properties.remove(entry.getKey());
                else
                    properties.put(entry.getKey(), entry.getValue());
            }
        }
        if (title == null)
            title = "";
        writeMetadata(storeDir, id, parentId, title, mimeType, trashed, System.currentTimeMillis(), properties);
    }

    static List<Metadata> listChildren(File storeDir, String parentId) {
        List<Metadata> children = new ArrayList<Metadata>();
        File[] files = storeDir.listFiles();
        if (files == null)
            return children;
        for (File file : files) {
            String name = file.getName();
            if (!name.endsWith(".json"))
                continue;
            Metadata metadata = readMetadata(storeDir, name.substring(0, name.length() - ".json".length()));
            if (metadata != null && parentId.equals(metadata.mParentId))
                children.add(metadata);
        }
        return children;
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    // ---------------------------------------------------------------- plain file helpers

    static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[(int) file.length()];
            int offset = 0;
            int len;
            while (offset < buffer.length && (len = in.read(buffer, offset, buffer.length - offset)) != -1)
                offset += len;
            return new String(buffer, 0, offset, "UTF-8");
        } finally {
            in.close();
        }
    }

    static void writeText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    static void moveFile(File from, File to) throws IOException {
        if (to.exists() && !to.delete())
            throw new IOException("cannot replace " + to);
        if (from.renameTo(to))
            return;

        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1)
                    out.write(buffer, 0, len);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        from.delete();
    }

    // ---------------------------------------------------------------- DriveApi

    static final class LocalDriveApi implements DriveApi {

        /**
         * Unlike the Drive API, where requestSync asks the server to sync, nothing is synced here:
         * a success status only means the local store folder exists and can be written.
         */
        @Override
        public PendingResult<Status> requestSync(GoogleApiClient client) {
            if (!isConnected(client))
                return new PendingResult<Status>(notConnected());
            File storeDir = getStoreDir(client);
            if (!storeDir.isDirectory() || !storeDir.canWrite())
                return new PendingResult<Status>(new Status(STATUS_INTERNAL_ERROR, "Local drive folder is not writable: " + storeDir));
            return new PendingResult<Status>(success());
        }

        @Override
        public DriveFolder getRootFolder(GoogleApiClient client) {
            return new LocalFolder(getStoreDir(client), ROOT_ID);
        }

        @Override
        public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
            LocalResult result = new LocalResult();
            if (!isConnected(client)) {
                result.mStatus = notConnected();
            } else {
                try {
                    result.mContents = LocalContents.create(getStoreDir(client), null);
                    result.mStatus = success();
                } catch (IOException e) {
                    result.mStatus = new Status(STATUS_INTERNAL_ERROR, e.toString());
                }
            }
            return new PendingResult<DriveContentsResult>(result);
        }
    }

    // ---------------------------------------------------------------- folders and files

    abstract static class LocalResource implements DriveResource {
        final File mStoreDir;
        final String mId;

        LocalResource(File storeDir, String id) {
            mStoreDir = storeDir;
            mId = id;
        }

        @Override
        public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
            LocalResult result = new LocalResult();
            if (!isConnected(client)) {
                result.mStatus = notConnected();
            } else {
                synchronized (LOCK) {
                    result.mMetadata = readMetadata(mStoreDir, mId);
                }
                result.mStatus = result.mMetadata != null ? success() : new Status(STATUS_NOT_FOUND, "Drive item not found: " + mId);
            }
            return new PendingResult<MetadataResult>(result);
        }
    }

    static final class LocalFolder extends LocalResource implements DriveFolder {

        LocalFolder(File storeDir, String id) {
            super(storeDir, id);
        }

        @Override
        public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
            LocalResult result = new LocalResult();
            if (!isConnected(client)) {
                result.mStatus = notConnected();
                return new PendingResult<DriveApi.MetadataBufferResult>(result);
            }

            List<Metadata> children;
            synchronized (LOCK) {
                if (readMetadata(mStoreDir, mId) == null) {
                    result.mStatus = new Status(STATUS_NOT_FOUND, "Drive folder not found: " + mId);
                    return new PendingResult<DriveApi.MetadataBufferResult>(result);
                }
                children = listChildren(mStoreDir, mId);
            }

            Filter filter = query != null ? query.getFilter() : null;
            List<Metadata> matches = new ArrayList<Metadata>();
            for (Metadata metadata : children) {
                if (filter == null || filter.matches(metadata))
                    matches.add(metadata);
            }
            Collections.sort(matches, new Comparator<Metadata>() {
                @Override
                public int compare(Metadata a, Metadata b) {
                    return a.mModifiedDate == b.mModifiedDate ? 0 : (a.mModifiedDate > b.mModifiedDate ? -1 : 1);
                }
            });

            result.mMetadataBuffer = new MetadataBuffer(matches);
            result.mStatus = success();
            return new PendingResult<DriveApi.MetadataBufferResult>(result);
        }

        @Override
        public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
            LocalResult result = new LocalResult();
            if (!isConnected(client)) {
                result.mStatus = notConnected();
            } else if (changeSet == null || changeSet.mTitle == null) {
                result.mStatus = new Status(STATUS_DEVELOPER_ERROR, "A folder needs a title.");
            } else {
                String id = newId();
                synchronized (LOCK) {
                    try {
                        if (readMetadata(mStoreDir, mId) == null)
                            throw new IOException("Drive folder not found: " + mId);
                        // A folder stays a folder whatever MIME type the change set names.
                        writeChangedMetadata(mStoreDir, id, mId, null, changeSet, DriveFolder.MIME_TYPE, true);
                        result.mFolder = new LocalFolder(mStoreDir, id);
                        result.mStatus = success();
                    } catch (IOException e) {
                        result.mStatus = new Status(STATUS_INTERNAL_ERROR, e.getMessage());
                    }
                }
            }
            return new PendingResult<DriveFolderResult>(result);
        }

        @Override
        public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
            LocalResult result = new LocalResult();
            if (!isConnected(client)) {
                result.mStatus = notConnected();
            } else if (changeSet == null || changeSet.mTitle == null) {
                result.mStatus = new Status(STATUS_DEVELOPER_ERROR, "A file needs a title.");
            } else if (!(contents instanceof LocalContents) || ((LocalContents) contents).mFileId != null
                    || ((LocalContents) contents).mClosed) {
                result.mStatus = new Status(STATUS_DEVELOPER_ERROR, "Contents must be new and not yet used.");
            } else {
                LocalContents localContents = (LocalContents) contents;
                String id = newId();
                synchronized (LOCK) {
                    try {
                        if (readMetadata(mStoreDir, mId) == null)
                            throw new IOException("Drive folder not found: " + mId);
                        localContents.closeStream();
                        moveFile(localContents.mTempFile, contentFile(mStoreDir, id));
                        writeChangedMetadata(mStoreDir, id, mId, null, changeSet, DEFAULT_FILE_MIME_TYPE, false);
                        result.mFile = new LocalFile(mStoreDir, id);
                        result.mStatus = success();
                    } catch (IOException e) {
                        contentFile(mStoreDir, id).delete();
                        result.mStatus = new Status(STATUS_INTERNAL_ERROR, e.getMessage());
                    } finally {
                        localContents.finish();
                    }
                }
            }
            return new PendingResult<DriveFileResult>(result);
        }
    }

    static final class LocalFile extends LocalResource implements DriveFile {

        LocalFile(File storeDir, String id) {
            super(storeDir, id);
        }

        @Override
        public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
            LocalResult result = new LocalResult();
            if (!isConnected(client)) {
                result.mStatus = notConnected();
            } else if (mode != MODE_WRITE_ONLY) {
                result.mStatus = new Status(STATUS_DEVELOPER_ERROR, "Only MODE_WRITE_ONLY is supported.");
            } else {
                Metadata metadata;
                synchronized (LOCK) {
                    metadata = readMetadata(mStoreDir, mId);
                }
                if (metadata == null || DriveFolder.MIME_TYPE.equals(metadata.getMimeType())) {
                    result.mStatus = new Status(STATUS_NOT_FOUND, "Drive file not found: " + mId);
                } else {
                    try {
                        result.mContents = LocalContents.create(mStoreDir, mId);
                        result.mStatus = success();
                    } catch (IOException e) {
                        result.mStatus = new Status(STATUS_INTERNAL_ERROR, e.toString());
                    }
                }
            }
            return new PendingResult<DriveApi.DriveContentsResult>(result);
        }
    }

    // ---------------------------------------------------------------- contents

    static final class LocalContents implements DriveContents {
        final File mStoreDir;
        // Null for contents made by newDriveContents (stored by createFile).
        final String mFileId;
        final File mTempFile;
        OutputStream mStream = null;
        boolean mClosed = false;

        private LocalContents(File storeDir, String fileId, File tempFile) {
            mStoreDir = storeDir;
            mFileId = fileId;
            mTempFile = tempFile;
        }

        static LocalContents create(File storeDir, String fileId) throws IOException {
            File tempDir = new File(storeDir, "tmp");
            if (!tempDir.isDirectory() && !tempDir.mkdirs())
                throw new IOException("cannot create " + tempDir);
            File tempFile = new File(tempDir, newId() + ".part");
            if (!tempFile.createNewFile())
                throw new IOException("cannot create " + tempFile);
            return new LocalContents(storeDir, fileId, tempFile);
        }

        @Override
        public synchronized OutputStream getOutputStream() {
            if (mClosed)
                throw new IllegalStateException("DriveContents already committed or discarded");
            if (mStream == null) {
                try {
                    mStream = new FileOutputStream(mTempFile);
                } catch (IOException e) {
                    Log.e(TAG, "getOutputStream : " + e);
                    return null;
                }
            }
            return mStream;
        }

        @Override
        public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changeSet) {
            if (!isConnected(client))
                return new PendingResult<Status>(notConnected());
            if (mClosed)
                return new PendingResult<Status>(new Status(STATUS_DEVELOPER_ERROR, "DriveContents already committed or discarded"));
            if (mFileId == null)
                return new PendingResult<Status>(new Status(STATUS_DEVELOPER_ERROR, "New contents are stored with DriveFolder.createFile"));

            Status status;
            synchronized (LOCK) {
                try {
                    Metadata old = readMetadata(mStoreDir, mFileId);
                    if (old == null)
                        throw new IOException("Drive file not found: " + mFileId);
                    closeStream();
                    moveFile(mTempFile, contentFile(mStoreDir, mFileId));
                    writeChangedMetadata(mStoreDir, mFileId, old.mParentId, old, changeSet, DEFAULT_FILE_MIME_TYPE, false);
                    status = success();
                } catch (IOException e) {
                    status = new Status(STATUS_INTERNAL_ERROR, e.getMessage());
                } finally {
                    finish();
                }
            }
            return new PendingResult<Status>(status);
        }

        @Override
        public void discard(GoogleApiClient client) {
            finish();
        }

        synchronized void closeStream() throws IOException {
            if (mStream != null) {
                OutputStream stream = mStream;
                mStream = null;
                stream.close();
            }
        }

        /** Ends these contents: the stream is closed and an unstored scratch file removed. */
        synchronized void finish() {
            try {
                closeStream();
            } catch (IOException e) {
                Log.e(TAG, "finish : " + e);
            }
            mClosed = true;
            if (mTempFile.exists())
                mTempFile.delete();
        }
    }

    // ---------------------------------------------------------------- results

    static final class LocalResult implements DriveApi.MetadataBufferResult, DriveApi.DriveContentsResult,
            DriveResource.MetadataResult, DriveFolder.DriveFolderResult, DriveFolder.DriveFileResult {
        Status mStatus;
        MetadataBuffer mMetadataBuffer;
        DriveContents mContents;
        Metadata mMetadata;
        DriveFolder mFolder;
        DriveFile mFile;

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public MetadataBuffer getMetadataBuffer() {
            return mMetadataBuffer;
        }

        @Override
        public DriveContents getDriveContents() {
            return mContents;
        }

        @Override
        public Metadata getMetadata() {
            return mMetadata;
        }

        @Override
        public DriveFolder getDriveFolder() {
            return mFolder;
        }

        @Override
        public DriveFile getDriveFile() {
            return mFile;
        }
    }
}
