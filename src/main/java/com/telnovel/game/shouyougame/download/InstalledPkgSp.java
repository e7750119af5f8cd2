/*
 * Records game package names in shared preferences as one comma-terminated string, e.g. adding
 * "a.b" then "c.d" stores "a.b,c.d,". Lookups are plain substring checks on that string.
 */
package com.telnovel.game.shouyougame.download;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;

/**
 * 将下载安装过的游戏包名以逗号分隔保存在sp中。
 */
public class InstalledPkgSp {

    static final String TAG = InstalledPkgSp.class.getSimpleName();

    // 获取已记录的包名
    public static String getInstalledPkgs(Context context) {
        String key = "pref_installed_pkg";
        return SharedPreferenceManager.read(context,
                "sp_name_download_pkg", key, "");
    }

    // 保存已记录的包名
    public static void saveInstalledPkg(Context context, String pkgs) {
        String key = "pref_installed_pkg";
        SharedPreferenceManager.write(context,
                "sp_name_download_pkg", key, pkgs);
    }

    /**
     * Returns true only for a non-empty name not yet found in the string; an empty name gives
     * false.
     */
    public static boolean isFirstInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            String local = getInstalledPkgs(context);
            if (TextUtils.isEmpty(local) || !local.contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty name or one already present leaves the stored string unchanged; the first entry is
     * written without a leading comma.
     */
    public static void addInstalledPkg(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            String local = getInstalledPkgs(context);
            if (TextUtils.isEmpty(local)) {
                L.d(TAG, "Add download pkg:" + packageName);
                saveInstalledPkg(context, packageName+",");
            } else if (!local.contains(packageName)) {
                L.d(TAG, "Add download pkg:" + packageName);
                saveInstalledPkg(context, local+packageName+",");
            }
        }
    }
}
