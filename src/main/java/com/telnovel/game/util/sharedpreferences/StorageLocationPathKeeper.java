/*
 * Saves the chosen storage location as a type number and a path in private shared preferences. The
 * enum works out each location's path and availability once, when it is first loaded.
 */
package com.telnovel.game.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * 保存用户选择的默认存储位置（手机存储或外置存储卡）
 */
public class StorageLocationPathKeeper {

    private static final String SP_NAME = "sp_name_settings";
    private static final String KEY_TYPE = "default_storage_location_type";
    private static final String KEY_PATH = "default_storage_location_path";

    /**
     * 存储位置：手机存储为主存储，外置存储卡为第二存储
     */
    public enum StorageLocation {
        INTERNAL_STORAGE(0, Environment.getExternalStorageDirectory() == null ? null
                : Environment.getExternalStorageDirectory().getPath()),
        /**
         * The secondary path comes from the SECONDARY_STORAGE environment variable; when it is
         * unset the path is null, which makes the location unavailable.
         */
        EXTERNAL_STORAGE(1, System.getenv("SECONDARY_STORAGE"));

        public final int type;
        public final String locationPath;
        public final boolean isAvailable;

        StorageLocation(int type, String locationPath) {
            this.type = type;
            this.locationPath = locationPath;
            // A location is available when its path is writable, and primary storage must also be
            // mounted. The value is fixed when the enum loads, so later media changes do not alter
            // it.
            this.isAvailable = locationPath != null && new File(locationPath).canWrite()
                    && (type != 0 || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
        }
    }

    public static String getStorageLocationPath(Context context) {
        return getPreferences(context).getString(KEY_PATH, "");
    }

    public static void saveStorageLocationPath(Context context, String path) {
        getPreferences(context).edit().putString(KEY_PATH, path).commit();
    }

    /**
     * @return 0 手机存储，1 外置存储卡
     */
    public static int getCurrentStorageType(Context context) {
        // With nothing saved, this reports primary storage (0).
        return getPreferences(context).getInt(KEY_TYPE, StorageLocation.INTERNAL_STORAGE.type);
    }

    public static void saveStorageLocationType(Context context, StorageLocation location) {
        // Type and path are written in one synchronous commit, so they stay consistent with each
        // other.
        getPreferences(context).edit().putInt(KEY_TYPE, location.type)
                .putString(KEY_PATH, location.locationPath).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
