/*
 * Every read and write goes through where(), which turns an id URI into an _id clause. Each change
 * notifies ALL_DOWNLOADS_CONTENT_URI so that cursors from query refresh. Insert, and any update
 * that writes STATUS_PENDING, start DownloadService. The database is opened lazily by the
 * SQLiteOpenHelper created in onCreate.
 */
package com.zenlanor.cyframeandroid.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download table (Downloads.Impl), kept in its own database. my_downloads and all_downloads
 * name the same rows; an id on the end of either selects one row. Queueing or resuming a download
 * starts DownloadService.
 */
public class DownloadProvider extends ContentProvider {
    private static final String DB_NAME = "cy_downloads.db";
    private static final String TABLE = "downloads";
    private static final int DOWNLOADS = 1;
    private static final int DOWNLOADS_ID = 2;
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURIMatcher.addURI(Downloads.Impl.AUTHORITY, "my_downloads", DOWNLOADS);
        sURIMatcher.addURI(Downloads.Impl.AUTHORITY, "my_downloads/#", DOWNLOADS_ID);
        sURIMatcher.addURI(Downloads.Impl.AUTHORITY, "all_downloads", DOWNLOADS);
        sURIMatcher.addURI(Downloads.Impl.AUTHORITY, "all_downloads/#", DOWNLOADS_ID);
    }

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // onUpgrade does nothing, so raising the version number leaves the existing table as it
        // is.
        mOpenHelper = new SQLiteOpenHelper(getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The columns match what Request.toContentValues and DownloadService write. _data
                // stays null until the service picks a file.
                db.execSQL("CREATE TABLE " + TABLE + "(" + Downloads.Impl._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + Downloads.Impl.COLUMN_URI + " TEXT," + Downloads.Impl.COLUMN_TITLE + " TEXT,"
                        + Downloads.Impl.COLUMN_DESCRIPTION + " TEXT," + Downloads.Impl.COLUMN_MIME_TYPE + " TEXT,"
                        + Downloads.Impl.COLUMN_NOTIFICATION_PACKAGE + " TEXT," + Downloads.Impl.COLUMN_VISIBILITY
                        + " INTEGER," + Downloads.Impl.COLUMN_CONTROL + " INTEGER," + Downloads.Impl.COLUMN_STATUS
                        + " INTEGER," + Downloads.Impl.COLUMN_TOTAL_BYTES + " INTEGER,"
                        + Downloads.Impl.COLUMN_CURRENT_BYTES + " INTEGER," + Downloads.Impl._DATA + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Only id URIs report the item type. Every other URI, including unmatched ones, reports
        // the directory type.
        return sURIMatcher.match(uri) == DOWNLOADS_ID ? "vnd.android.cursor.item/download"
                : "vnd.android.cursor.dir/download";
    }

    /**
     * Builds the final WHERE clause. A collection URI keeps the caller's selection, while an id
     * URI adds the id, so all_downloads/7 with "status < ?" gives "(status < ?) AND _id = 7".
     * Unknown URIs throw.
     */
    private String where(Uri uri, String selection) {
        int match = sURIMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        if (match == DOWNLOADS) {
            return selection;
        }
        // parseId yields a long, so the id is inlined into the clause rather than bound as an
        // argument.
        String byId = Downloads.Impl._ID + " = " + ContentUris.parseId(uri);
        return selection == null || selection.length() == 0 ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        // The notification URI is always the all-downloads URI, the same one notifyChange uses, so
        // a cursor from either path refreshes on every change.
        cursor.setNotificationUri(getContext().getContentResolver(), Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert accepts only the collection URIs, not an id URI.
        if (sURIMatcher.match(uri) != DOWNLOADS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long id = mOpenHelper.getWritableDatabase().insert(TABLE, null, values);
        // The row exists before the service starts, so the worker's nextPending can find it.
        notifyChange();
        startService();
        return ContentUris.withAppendedId(Downloads.Impl.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
        // When no row matched, nothing is notified or started.
        if (count > 0) {
            notifyChange();
            Integer status = values.getAsInteger(Downloads.Impl.COLUMN_STATUS);
            // Only an update that writes STATUS_PENDING starts the service. The worker's own
            // progress updates carry either no status or RUNNING, so they never restart it.
            if (status != null && status == Downloads.Impl.STATUS_PENDING) {
                startService();
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
        // Delete leaves files on disk, which is why DownloadManager.remove deletes them first.
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Downloads.Impl.ALL_DOWNLOADS_CONTENT_URI, null);
    }

    private void startService() {
        getContext().startService(new Intent(getContext(), DownloadService.class));
    }
}
