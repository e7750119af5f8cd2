/*
 * Stores one AccessToken object in the default SharedPreferences under a single key, using
 * PreferenceUtils' object helpers. Saving either fills a cached instance from raw fields or writes
 * a given object. Every read goes back to preferences, so login state reflects whatever was last
 * written and not the in-memory field. Both clear methods load the stored object, blank some or
 * all of its fields, and write it back, so the key stays present.
 */
package com.zenlanor.baike;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.sdk.preference.PreferenceUtils;

/**
 * 登录认证信息的保存与读取
 */
public class AccessTokenUtils {
    /**
     * The one preference key under which the whole AccessToken is written and read; every save and
     * read here uses it.
     */
    public static final String KEY_ACCESS_DATA = "access_data_save_key";
    private final Context mContext;

    /**
     * Used only by the field-based saveAccessData, which reuses it across calls; the other methods
     * work on local copies read back from preferences.
     */
    private AccessToken mAccessToken;
    private SharedPreferences mSp;

    /**
     * 构造认证处理工具类
     */
    public AccessTokenUtils(Context ctx) {
        mContext = ctx;
        mSp = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Fills the cached token from the arguments and stamps it with the current wall-clock time as
     * the save time, then persists it and returns PreferenceUtils' result.
     */
    public boolean saveAccessData(String token, long expiresTime, String socialid, String type) {
        if (mAccessToken == null) {
            mAccessToken = new AccessToken();
        }
        mAccessToken.setAccessToken(token);
        mAccessToken.setExpiresTime(expiresTime);
        mAccessToken.setSaveOauthTime(System.currentTimeMillis());
        mAccessToken.setSocialId(socialid);
        mAccessToken.setType(type);
        return saveAccessData(mAccessToken);
    }

    /**
     * 保存登录后返回的信息,用于以后其他接口调用
     */
    public boolean saveAccessData(AccessToken data) {
        return PreferenceUtils.putObject(mSp, KEY_ACCESS_DATA, data);
    }

    /**
     * 获取登录后返回的信息,用于以后其他接口调用
     */
    public AccessToken getAccessData() {
        Object o = PreferenceUtils.getObject(mSp, KEY_ACCESS_DATA, null);
        if (o == null)
            return null;
        // The cast expects only AccessToken objects under KEY_ACCESS_DATA; any other stored type
        // would throw ClassCastException here.
        return (AccessToken) o;
    }

    /**
     * 判断用户是否已经登录
     * 
     * @return true 为已经登录
     */
    public boolean isLogin() {
        AccessToken mAccessToken = getAccessData();
        // Logged in means a stored object exists with a non-empty token string; the expiry time is
        // not consulted.
        if (mAccessToken != null && !TextUtils.isEmpty(mAccessToken.getAccessToken()))
            return true;
        return false;
    }

    /**
     * 清除之前的token，但是数据信息仍然保存
     */
    public boolean clearToken() {
        AccessToken mAccessToken = getAccessData();
        boolean flag = false;
        if (mAccessToken != null) {
            // An empty token makes isLogin return false while socialId, type and both times stay
            // stored.
            mAccessToken.setAccessToken("");
            flag = saveAccessData(mAccessToken);
        } else {
            // Nothing stored means nothing to clear, so false is returned.
            Log.e("clearToken", "get AccessToken is null");
        }
        return flag;
    }

    /**
     * 清空之前的保存信息
     */
    public boolean clearAccessData() {
        AccessToken mAccessToken = getAccessData();
        boolean flag = false;
        if (mAccessToken != null) {
            mAccessToken.setAccessToken("");
            // Zero times and empty strings reset every field, but an object is still written under
            // the key.
            mAccessToken.setExpiresTime(0);
            mAccessToken.setSaveOauthTime(0);
            mAccessToken.setSocialId("");
            mAccessToken.setType("");
            flag = saveAccessData(mAccessToken);
        } else {
            Log.e("clearAccessData", "get AccessToken is null");
        }
        return flag;
    }
}
