/*
 * Provider whose table path is a join expression: strategy rows matched to subscribe2x by sid,
 * plus a per-strategy bubble total. It has no createTable, and it uses "subscribestrategy" as its
 * URI path rather than TABLE_PATH.
 */
package com.telnovel.game.db;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * 订阅攻略数据库,用于关联查询攻略表、订阅表与气泡表的数据
 * 
 * 
 */
public class SubscribeStrategyProvider extends BaseProvider {

    /**
     * The inner join keeps only strategies whose sid is in subscribe2x. The left join keeps
     * strategies with no bubble rows, leaving their bCount null. bCount sums only bubble rows with
     * pMenuId = 0, grouped by strategyId.
     */
    public static final String TABLE_PATH = 
            "strategy "
            + "inner join subscribe2x "
            + "on (strategy.sid = subscribe2x.sid) left join "
            + "(select strategyId, sum(bCount) as bCount from bubble where pMenuId = 0 group by strategyId) t4 "
            + "on strategy.sid = t4.strategyId";
    
    public static final String AUTHORITY = packageName + ".SubscribeStrategyProvider";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(
            Uri.parse("content://" + AUTHORITY), "subscribestrategy");

    private static final UriMatcher sURLMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {
        sURLMatcher.addURI(AUTHORITY, "subscribestrategy", 1);
        sURLMatcher.addURI(AUTHORITY, "subscribestrategy" + "/#", 2);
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
