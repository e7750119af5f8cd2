/*
 * The client-side API over the download table. Request turns an HTTP URI into a new row's values,
 * Query builds an id filter, and the manager's methods insert, read, update or delete rows through
 * the ContentResolver. DownloadProvider starts DownloadService when a row is inserted or set back
 * to pending, so enqueue and resumeDownload start transfers only indirectly. Between calls, all
 * state lives in the table, and the manager holds just the resolver and the package name that it
 * writes into each row.
 */
package com.zenlanor.cyframeandroid.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * Queues, queries, pauses, resumes and removes downloads in the download table; DownloadService
 * does the transfers.
 */
public class DownloadManager {
    private final ContentResolver mResolver;
    private final String mPackageName;

    public DownloadManager(ContentResolver resolver, String packageName) {
        mResolver = resolver;
        mPackageName = packageName;
    }

    public static class Request {
        private final Uri mUri;
        private String mTitle;
        private String mDescription;
        private String mMimeType;
        /**
         * Visible by default, and false becomes VISIBILITY_HIDDEN in toContentValues.
         */
        private boolean mShowRunningNotification = true;

        public Request(Uri uri) {
            // A null URI or a non-HTTP(S) scheme is rejected here, so every queued row holds a URI
            // that DownloadService can open with HttpURLConnection.
            if (uri == null) {
                throw new NullPointerException();
            }
            String scheme = uri.getScheme();
            if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
                throw new IllegalArgumentException("Can only download HTTP URIs: " + uri);
            }
            mUri = uri;
        }

        public Request setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Request setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public Request setShowRunningNotification(boolean show) {
            mShowRunningNotification = show;
            return this;
        }

        ContentValues toContentValues(String packageName) {
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, mUri.toString());
            values.put(Downloads.Impl.COLUMN_TITLE, mTitle);
            values.put(Downloads.Impl.COLUMN_DESCRIPTION, mDescription);
            values.put(Downloads.Impl.COLUMN_MIME_TYPE, mMimeType);
            values.put(Downloads.Impl.COLUMN_NOTIFICATION_PACKAGE, packageName);
            values.put(Downloads.Impl.COLUMN_VISIBILITY, mShowRunningNotification
                    ? Downloads.Impl.VISIBILITY_VISIBLE : Downloads.Impl.VISIBILITY_HIDDEN);
            // A new row starts runnable and pending, with an unknown size of -1 and zero bytes.
            // These are the values that DownloadService's nextPending selects.
            values.put(Downloads.Impl.COLUMN_CONTROL, Downloads.Impl.CONTROL_RUN);
            values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
            values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, -1);
            values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, 0);
            return values;
        }
    }

    public static class Query {
        /**
         * Null or empty means no filter: selection and selectionArgs both return null, which
         * matches every row.
         */
        private long[] mIds = null;

        public Query setFilterById(long... ids) {
            mIds = ids;
            return this;
        }

        String selection() {
            if (mIds == null || mIds.length == 0) {
                return null;
            }
            // There is one placeholder per id, so ids {4, 9} give "_id IN (?,?)" with args
            // {"4","9"}, and the ids are bound rather than concatenated.
            StringBuilder sb = new StringBuilder(Downloads.Impl._ID + " IN (");
            for (int i = 0; i < mIds.length; i++) {
                sb.append(i == 0 ? "?" : ",?");
            }
            return sb.append(")").toString();
        }

        String[] selectionArgs() {
            if (mIds == null || mIds.length == 0) {
                return null;
            }
            String[] args = new String[mIds.length];
            for (int i = 0; i < mIds.length; i++) {
                args[i] = Long.toString(mIds[i]);
            }
            return args;
        }
    }

    /** Returns the new download's id. */
    public long enqueue(Request request) {
        Uri uri = mResolver.insert(Downloads.Impl.CONTENT_URI, request.toContentValues(mPackageName));
        // The provider returns CONTENT_URI with the new row id appended, so the last segment
        // parses as the id, for example .../my_downloads/12 gives 12.
        return Long.parseLong(uri.getLastPathSegment());
    }

    public Cursor query(Query query) {
        return mResolver.query(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, null, query.selection(),
                query.selectionArgs(), Downloads.Impl._ID);
    }

    /** Deletes the downloads and their files; returns how many were removed. */
    public int remove(long... ids) {
        if (ids == null || ids.length == 0) {
            return 0;
        }
        // Files are deleted before the rows because the _data path can only be read while the row
        // still exists. A failed File.delete is ignored.
        Cursor cursor = query(new Query().setFilterById(ids));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(Downloads.Impl._DATA));
                if (path != null) {
                    new File(path).delete();
                }
            }
            cursor.close();
        }
        Query query = new Query().setFilterById(ids);
        return mResolver.delete(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, query.selection(), query.selectionArgs());
    }

    public void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_CONTROL, Downloads.Impl.CONTROL_PAUSED);
        values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PAUSED_BY_APP);
        // Only rows whose status is below STATUS_SUCCESS (200) are paused, so finished rows and
        // failed rows (495) keep their status. The worker sees CONTROL_PAUSED after its next
        // buffer and stops.
        mResolver.update(ContentUris.withAppendedId(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, id), values,
                Downloads.Impl.COLUMN_STATUS + " < ?", new String[] { String.valueOf(Downloads.Impl.STATUS_SUCCESS) });
    }

    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_CONTROL, Downloads.Impl.CONTROL_RUN);
        values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
        // Any row that has not succeeded, including one in error, is set back to pending and
        // runnable. The provider sees STATUS_PENDING in the values and starts the service, which
        // continues from the bytes already in the file.
        mResolver.update(ContentUris.withAppendedId(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, id), values,
                Downloads.Impl.COLUMN_STATUS + " != ?", new String[] { String.valueOf(Downloads.Impl.STATUS_SUCCESS) });
    }
}
