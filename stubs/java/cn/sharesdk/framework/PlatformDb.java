/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (ShareSDK is served by no registry): a
 * platform's account (token, user id, nickname …), kept in the app's SharedPreferences.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getToken() {
        return get("token");
    }

    void removeAccount() {
        prefs.edit().clear().commit();
    }
}
