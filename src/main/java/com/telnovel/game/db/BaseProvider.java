/*
 * Shared ContentProvider plumbing: a subclass supplies its authority, table expression, UriMatcher
 * and content URI, and query, insert, update and delete route through them. Match code 1 addresses
 * the whole table and code 2 one row by the _id in the last path segment; any other URI throws
 * IllegalArgumentException. All providers share one DatabaseHelper, and every write calls
 * notifyChange so cursors watching the URI reload.
 */
package com.telnovel.game.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 各数据表的 ContentProvider 基类。子类给出权限名、表名（可以是联表）、URI 匹配器与 CONTENT_URI；
 * 匹配码 1 为整表，2 为按 _id 的单行。
 */
public abstract class BaseProvider extends ContentProvider {

    /** 应用包名，子类的权限名以它开头 */
    public static final String packageName = "com.telnovel.game";

    /**
     * Set in onCreate to the process-wide DatabaseHelper singleton, so every provider reads and
     * writes the same database file.
     */
    protected DatabaseHelper mOpenHelper;

    public abstract String getAuthority();

    public abstract String getTablePath();

    public abstract UriMatcher getUriMatcher();

    public abstract Uri getContentUri();

    @Override
    public boolean onCreate() {
        mOpenHelper = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The table path can be a join expression, as in SubscribeChannelProvider, which
        // SQLiteQueryBuilder accepts as the FROM clause unchanged.
        qb.setTables(getTablePath());
        switch (getUriMatcher().match(uri)) {
            case 1:
                break;
            case 2:
                // For a row URI ending in /7, parseId reads 7 and the builder adds _id=7, which is
                // ANDed with any selection the caller passes.
                qb.appendWhere(BaseColumns._ID + "=" + ContentUris.parseId(uri));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            // Registering the request URI means a later notifyChange on it reaches this cursor's
            // observers, so lists refresh after writes.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (getUriMatcher().match(uri)) {
            case 1:
                // Directory type for the table URI and item type for a row URI, both suffixed with
                // the authority, e.g. vnd.android.cursor.item/com.telnovel.game.CacheProvider.
                return "vnd.android.cursor.dir/" + getAuthority();
            case 2:
                return "vnd.android.cursor.item/" + getAuthority();
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Rows can be inserted only through the table URI; a row URI is rejected before the
        // database is opened.
        if (getUriMatcher().match(uri) != 1) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        // The values are copied before the insert, and a null argument is replaced by an empty set
        // of values.
        ContentValues values = initialValues != null ? new ContentValues(initialValues) : new ContentValues();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(getTablePath(), null, values);
        // SQLiteDatabase.insert returns -1 when the row is not stored, for example on a violated
        // constraint; null is then returned and no change is notified.
        if (rowId < 0) {
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(getContentUri(), rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (getUriMatcher().match(uri)) {
            case 1:
                count = db.delete(getTablePath(), selection, selectionArgs);
                break;
            case 2:
                // A row URI deletes by _id only; the caller's selection and arguments are ignored
                // here.
                count = db.delete(getTablePath(), BaseColumns._ID + "=" + ContentUris.parseId(uri), null);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (getUriMatcher().match(uri)) {
            case 1:
                count = db.update(getTablePath(), values, selection, selectionArgs);
                break;
            case 2:
                // As in delete, a row URI updates by _id alone and ignores the caller's selection.
                count = db.update(getTablePath(), values, BaseColumns._ID + "=" + ContentUris.parseId(uri), null);
                break;
            default:
                throw new IllegalArgumentException("Cannot update URL: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
