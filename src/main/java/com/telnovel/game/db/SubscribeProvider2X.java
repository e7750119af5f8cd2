/*
 * Content provider for the subscribe2x table, where each row holds one sid plus integer time and
 * order columns. createTable builds the table. The static matcher maps the bare table URI to code
 * 1 and "table/number" to code 2. update and insert get the matcher, table path and content URI
 * through the overridden getters, then write through mOpenHelper's writable database.
 */
package com.telnovel.game.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 订阅数据库
 * 
 * 
 */
public class SubscribeProvider2X extends BaseProvider{

  
    public static final String TABLE_PATH = "subscribe2x";
    public static final String AUTHORITY = packageName + ".SubscribeProvider2X";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://" + AUTHORITY), TABLE_PATH);

    /**
     * Code 1 addresses the whole table and code 2 a single row by _id; update switches on exactly
     * these two values.
     */
    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    static public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on every open without failing. UNIQUE ON CONFLICT IGNORE
        // makes SQLite drop an insert whose sid is already stored instead of raising an error.
        // Time and order columns left unset become 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS subscribe2x(_id integer primary key autoincrement, "
                + "sid  text  UNIQUE ON CONFLICT IGNORE , "
                + "sTime integer NOT NULL default 0, "
                + "topTime integer NOT NULL default 0, "
                + "orderindex integer NOT NULL default 0, "
                + "desktopTime integer NOT NULL default 0 );");
    }

    public static class Columns implements BaseColumns {
        public static final String sid = "sid";
        public static final String sTime = "sTime";
        public static final String topTime ="topTime"; 
        public static final String orderindex ="orderindex"; 
        public static final String desktopTime ="desktopTime"; 
    }

    @Override
    public String getAuthority() {
        return AUTHORITY;
    }

    @Override
    public String getTablePath() {
        return TABLE_PATH;
    }

    @Override
    public UriMatcher getUriMatcher() {
        return sURLMatcher;
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        UriMatcher sURLMatcher = getUriMatcher();
        String mTablePath = getTablePath();
        int match = sURLMatcher.match(uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (match) {
        case 1:
            count = db.update(mTablePath, values, selection, selectionArgs);
            break;
        case 2:
            String segment = uri.getPathSegments().get(1);
            long rowId = Long.parseLong(segment);

            // The caller's selection and selectionArgs are dropped here and only the URI's id
            // restricts the update, giving "_id=7" for the example above.
            String where2 = Columns._ID + "=" + rowId;
            count = db.update(mTablePath, values, where2, null);
           
           
            break;
        default:
            throw new IllegalArgumentException("Cannot update URL: " + uri);
        }
        return count;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri rowUri = null;
        
        String mTablePath = getTablePath();
        Uri mContentUri = getContentUri();
        
        ContentValues values;
        if (initialValues != null) {
            // The caller's values are copied before inserting, and a null argument becomes an
            // empty set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The insert URI is not matched: rows always go to TABLE_PATH. SQLiteDatabase.insert
        // returns -1 when the row can't be added, and then the returned URI ends in "/-1".
        long rowId = db.insert(mTablePath, null, values);
        rowUri = ContentUris.withAppendedId(mContentUri, rowId);
        return rowUri;
    }
    
}
