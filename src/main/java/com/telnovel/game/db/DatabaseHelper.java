/*
 * Opens the single application database and creates every table in it. One instance is shared by
 * all providers through getInstance, and onCreate delegates to each provider's static createTable
 * so each table's schema stays next to its provider.
 */
package com.telnovel.game.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库，各 Provider 的表都建在这里
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "telnovel.db";
    /**
     * SQLiteOpenHelper calls onCreate only when the database file does not exist yet and compares
     * this version with the stored one to decide whether to call onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DatabaseHelper sInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so two threads opening providers at once cannot build two helpers; the
     * application context is kept, when available, so the long-lived helper does not hold a
     * caller's Activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside one transaction, so if any statement throws, no
        // table is left behind and creation is tried again on the next open.
        // SubscribeChannelProvider has no createTable because it only reads the channel and
        // subscribe tables.
        BubbleProvider.createTable(db);
        CacheProvider.createTable(db);
        ChannelProvider.createTable(db);
        DownloadProvider.createTable(db);
        FavoriteProvider.createTable(db);
        FeedbackProvider.createTable(db);
        GalleryTableProvider.createTable(db);
        GameLiveHistoryProvider.createTable(db);
        GameSubscribeProvider.createTable(db);
        HistoryProvider.createTable(db);
        HotWordProvider.createTable(db);
        NewsTabProvider.createTable(db);
        PPUserBeanProvider.createTable(db);
        PhotoProvider.createTable(db);
        PushTabProvider.createTable(db);
        ShowGiftBeanProvider.createTable(db);
        ShowHistoryProvider.createTable(db);
        ShowUserBeanProvider.createTable(db);
        StrategyProvider.createTable(db);
        SubDownloadProvider.createTable(db);
        SubscribeProvider.createTable(db);
        SubscribeProvider2X.createTable(db);
        SubscribeRelProvider.createTable(db);
        VideoProvider.createTable(db);
        WarnProvider.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
