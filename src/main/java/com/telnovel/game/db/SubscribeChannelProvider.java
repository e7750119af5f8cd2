/*
 * Exposes channels that are subscribed by querying a join of the channel and subscribe tables
 * through BaseProvider. It defines no createTable, so DatabaseHelper creates nothing for it; it
 * reads the two tables built by ChannelProvider and SubscribeProvider.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * 已订阅的视频频道（频道表与订阅表的联表），只读
 */
public class SubscribeChannelProvider extends BaseProvider {

    public static final String AUTHORITY = packageName + ".SubscribeChannelProvider";
    /**
     * The inner join keeps only channels that have a subscribe row with the same cid, and each
     * result row carries columns from both tables.
     */
    public static final String TABLE_PATH = "channel inner join subscribe on (channel.cid = subscribe.cid)";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), "subscribechannel");

    private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "subscribechannel", 1);
        sURLMatcher.addURI(AUTHORITY, "subscribechannel/#", 2);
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
}
