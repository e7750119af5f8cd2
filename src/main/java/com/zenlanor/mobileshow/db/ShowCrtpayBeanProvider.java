/*
 * Defines the ShowCrtpayBeanTB table and the authority, content URI and matcher through which
 * BaseProvider reaches it. Each row has an autoincrement _ID followed by nineteen text columns
 * named in Columns, in the order createTable lists them.
 */
package com.zenlanor.mobileshow.db;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ShowCrtpayBeanProvider extends BaseProvider {
    public static final String AUTHORITY = packageName + ".ShowCrtpayBeanProvider";
    public static final String TABLE_PATH = "ShowCrtpayBeanTB";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://"
            + AUTHORITY), TABLE_PATH);

    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        // Code 1 for the table, code 2 for one numeric id after it; unmatched URIs give NO_MATCH
        // (-1).
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH, 1);
        sURLMatcher.addURI(AUTHORITY, TABLE_PATH + "/#", 2);
    }

    /**
     * No column here is unique besides _ID, so repeated inserts with identical values add separate
     * rows rather than replacing one.
     */
    public static class Columns implements BaseColumns {
        public static final String returnUrl = "returnUrl";
        public static final String payBank = "payBank";
        public static final String orderUrl = "orderUrl";
        public static final String remark = "remark";
        public static final String bpParams = "bpParams";
        public static final String bpOrderId = "bpOrderId";
        public static final String payAccount = "payAccount";
        public static final String unid = "unid";
        public static final String content = "content";
        public static final String sign = "sign";
        public static final String showUrl = "showUrl";
        public static final String payUnid = "payUnid";
        public static final String antiPhishingKey = "antiPhishingKey";
        public static final String bpId = "bpId";
        public static final String account = "account";
        public static final String payLimit = "payLimit";
        public static final String notifyUrl = "notifyUrl";
        public static final String totalPriceStr = "totalPriceStr";
        public static final String goodsName = "goodsName";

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

    /**
     * A plain CREATE TABLE fails with an SQLException if ShowCrtpayBeanTB already exists.
     */
    public static void createTable(SQLiteDatabase database) {
        // payLimit and totalPriceStr are declared text, so a number inserted there is stored as
        // text, e.g. 12.5 becomes "12.5", and sorting by them is lexical, putting "100" before
        // "9".
        database.execSQL("CREATE TABLE " + TABLE_PATH + "(" + Columns._ID
                + " integer primary key autoincrement, " + Columns.returnUrl
                + " text, " + Columns.payBank + " text, " + Columns.orderUrl
                + " text, " + Columns.remark + " text, " + Columns.bpParams
                + " text, " + Columns.bpOrderId + " text, " + Columns.payAccount
                + " text, " + Columns.unid + " text, " + Columns.content
                + " text, " + Columns.sign + " text, " + Columns.showUrl
                + " text, " + Columns.payUnid + " text, " + Columns.antiPhishingKey
                + " text, " + Columns.bpId + " text, " + Columns.account
                + " text, " + Columns.payLimit + " text, " + Columns.notifyUrl
                + " text, " + Columns.totalPriceStr + " text, " + Columns.goodsName 
                + " text );");

    }
}
