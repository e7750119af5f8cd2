/*
 * getWritableDatabase opens the database, which creates or upgrades its tables. The global update
 * flag is then cleared so this does not need to run again.
 */
package com.telnovel.game.util;

import android.content.Context;

import com.telnovel.game.db.DatabaseHelper;

/**
 * 本地数据库初始化：建好各 Provider 的表后关闭 MainConfig.ISUPDATEDB 开关
 */
public class UpgradeUtil {

    private final Context mContext;

    public UpgradeUtil(Context context) {
        mContext = context;
    }

    public void upgradeDb() {
        DatabaseHelper.getInstance(mContext).getWritableDatabase();
        MainConfig.ISUPDATEDB = false;
    }
}
