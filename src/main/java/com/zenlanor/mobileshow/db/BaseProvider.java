/*
 * Gives each show-library content provider the same CRUD behaviour over one table. A subclass
 * supplies the table name, authority, content URI and a UriMatcher that yields code 1 or 2. Every
 * provider shares one process-wide SQLiteOpenHelper, fetched in onCreate, whose table creation
 * builds all six tables at once. Each operation first checks the URL through match and then runs
 * against the table. Insert, update and delete notify the content resolver, so cursors registered
 * in query see the change.
 */
package com.zenlanor.mobileshow.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Base of the show library's providers: one table each, in the show library's own database, under
 * the authority packageName + "." + the provider's name. Match code 1 is the whole table, 2 one row
 * by _id.
 */
public abstract class BaseProvider extends ContentProvider {

    /** 秀场库的包名，子类的权限名以它开头 */
    public static final String packageName = "com.zenlanor.mobileshow";

    private static final String DATABASE_NAME = "mobileshow.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Shared by every provider, so all of them open the same database file; getDatabaseHelper
     * builds it once under the class lock.
     */
    private static SQLiteOpenHelper sHelper;

    protected SQLiteOpenHelper mOpenHelper;

    public abstract String getAuthority();

    public abstract String getTablePath();

    public abstract UriMatcher getUriMatcher();

    public abstract Uri getContentUri();

    /** The show library's database, with the tables of its six providers. */
    public static synchronized SQLiteOpenHelper getDatabaseHelper(Context context) {
        if (sHelper == null) {
            // The application context is preferred so the cached helper does not keep whichever
            // component asked first; the passed context is used only when there is no application
            // context.
            sHelper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext()
                    : context, DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // onCreate runs only when the database file does not exist yet. A table added
                    // here reaches existing installs only through a DATABASE_VERSION change
                    // handled in onUpgrade, whose body is empty.
                    CacheProvider.createTable(db);
                    PPUserBeanProvider.createTable(db);
                    PushTabProvider.createTable(db);
                    ShowCrtpayBeanProvider.createTable(db);
                    ShowHistoryProvider.createTable(db);
                    ShowUserBeanProvider.createTable(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper;
    }

    @Override
    public boolean onCreate() {
        // Only the helper is stored; the database opens on the first getReadableDatabase or
        // getWritableDatabase call.
        mOpenHelper = getDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(getTablePath());
        // For a row URL the id becomes a WHERE term, and the query builder ANDs the caller's
        // selection with it. For example, row 5 with selection name=? queries _id=5 AND (name=?).
        if (match(uri) == 2) {
            qb.appendWhere(BaseColumns._ID + "=" + ContentUris.parseId(uri));
        }
        Cursor cursor = qb.query(mOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null,
                null, sortOrder);
        if (cursor != null) {
            // The cursor watches this URL and its descendants, so a notifyChange on a new row's
            // URL also reaches a cursor opened on the table URL.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Code 1 gives a dir type and code 2 an item type, both ending in the authority. An
        // unknown URL throws here instead of returning null.
        return (match(uri) == 1 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + getAuthority();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows can be inserted only through the table URL; a row URL is refused like an unknown
        // one.
        if (match(uri) != 1) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        long rowId = mOpenHelper.getWritableDatabase().insert(getTablePath(), null,
                values != null ? values : new ContentValues());
        // insert reports failure as -1, which becomes a null result; no change is notified in that
        // case.
        if (rowId < 0) {
            return null;
        }
        // The result is built from getContentUri, not from the incoming URL. Row id 7 gives the
        // content URI with /7 appended.
        Uri rowUri = ContentUris.withAppendedId(getContentUri(), rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Code 1 passes the caller's selection through. Code 2 ignores the caller's selection and
        // arguments and deletes only by the id parsed from the last path segment.
        int count = match(uri) == 1
                ? mOpenHelper.getWritableDatabase().delete(getTablePath(), selection, selectionArgs)
                : mOpenHelper.getWritableDatabase().delete(getTablePath(),
                        BaseColumns._ID + "=" + ContentUris.parseId(uri), null);
        // Observers are notified even when no row was affected.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same split as delete: a row URL updates by id alone and drops any caller selection.
        int count = match(uri) == 1
                ? mOpenHelper.getWritableDatabase().update(getTablePath(), values, selection, selectionArgs)
                : mOpenHelper.getWritableDatabase().update(getTablePath(), values,
                        BaseColumns._ID + "=" + ContentUris.parseId(uri), null);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** The match code of a URL of this provider, 1 or 2; any other URL is refused. */
    private int match(Uri uri) {
        // Any code other than 1 or 2, including UriMatcher.NO_MATCH (-1), throws
        // IllegalArgumentException, and every CRUD method calls this before touching the database.
        int code = getUriMatcher().match(uri);
        if (code != 1 && code != 2) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        return code;
    }
}
