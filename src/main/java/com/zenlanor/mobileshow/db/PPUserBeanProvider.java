/*
 * Defines the PPUserBean table, keyed by uid, and the authority, content URI and URI matcher under
 * which BaseProvider serves it. Columns lists the names that createTable puts into the schema, all
 * of them declared text except _ID.
 */
package com.zenlanor.mobileshow.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class PPUserBeanProvider extends BaseProvider {
    public static final String AUTHORITY = packageName + ".PPUserBeanProvider";
    public static final String TABLE_PATH = "PPUserBean";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://"
            + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Code 1 is the whole table and code 2 one numeric segment after it; any other URI matches
        // NO_MATCH (-1).
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    /**
     * These constants are the literal column names in createTable, so renaming one changes the
     * schema and stops matching tables already created under the old name.
     */
    public static class Columns implements BaseColumns {
        public static final String islogin = "islogin";
        public static final String pptime = "pptime";
        public static final String domain = "domain";
        public static final String email = "email";
        public static final String mobile = "mobile";
        public static final String nickname = "nickname";
        public static final String safe_status_email = "safe_status_email";
        public static final String safe_status_mobile = "safe_status_mobile";
        public static final String safe_status_qq = "safe_status_qq";
        public static final String safe_status_question = "safe_status_question";
        public static final String uid = "uid";
        public static final String username = "username";
        public static final String ppinf = "ppinf";
        public static final String ppmdig = "ppmdig";
        public static final String pprdig = "pprdig";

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

    public static void createTable(SQLiteDatabase database) {
        // _ID is a plain integer here, not a key; uid is the primary key with UNIQUE ON CONFLICT
        // REPLACE, so inserting uid "42" twice leaves one row holding the second insert's values,
        // and an insert without a uid fails on NOT NULL.
        database.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer ," + Columns.islogin + " text, " + Columns.pptime
                + " text, " + Columns.domain + " text, " + Columns.email
                + " text, " + Columns.mobile + " text, " + Columns.nickname
                + " text, " + Columns.safe_status_email + " text, "
                + Columns.safe_status_mobile + " text, " + Columns.safe_status_qq
                + " text, " + Columns.safe_status_question + " text, "
                + Columns.uid + " text primary key not null UNIQUE ON CONFLICT REPLACE, " 
                + Columns.username + " text, " + Columns.ppinf
                + " text, " + Columns.ppmdig + " text, " + Columns.pprdig
                + " text " + ");");

    }
}
