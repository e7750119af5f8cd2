/*
 * Keeps the bound account as a static in-memory cache backed by the com_zenlanor_binding
 * preferences. getActiveAccount loads it from preferences at most once per process and returns the
 * cached object after that. setActiveAccount and clearAccount change the cache and the stored keys
 * together, and the isLogin and getLogin helpers all go through getActiveAccount.
 */
package com.telnovel.game.binding;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.shouyounet.bean.Account;
import com.telnovel.game.util.SharedPreferenceManager;

/**
 * Binding Manager
 *
 */
public class BindingManager {

    /**
     * Evaluates to 2,592,000 and is compared with the stored create time in getActiveAccount.
     */
    public static final long EXPIRE_TIME = 30 * 24 * 3600;

    /**
     * Shared by every caller in the process; null means no account is bound or none has been
     * loaded yet.
     */
    private static Account account;
    /**
     * Set on the first load attempt, so a failed load is not retried; preferences are then read
     * only after a process restart.
     */
    public static boolean accountChecked = false;

    public static boolean isLogin(Context context) {
        return getActiveAccount(context) != null;
    }

    public static String getLoginUid(Context context) {
        Account acc = getActiveAccount(context);
        return (acc != null) ? acc.getUid() : null;
    }

    public static String getLoginPhone(Context context) {
        Account acc = getActiveAccount(context);
        return (acc != null) ? acc.getPhone() : null;
    }

    public static String getLoginSkey(Context context) {
        Account acc = getActiveAccount(context);
        return (acc != null) ? acc.getSkey() : null;
    }

    public static Account getActiveAccount(Context context) {
        // Preferences are read only when nothing is cached and no load has been tried; every later
        // call returns the cached value, even if it is null.
        if (BindingManager.account == null && !accountChecked) {
            accountChecked = true;

            String uid = SharedPreferenceManager.read(context, "com_zenlanor_binding",
                    "pref_binding_uid", null);
            String phone = SharedPreferenceManager.read(context, "com_zenlanor_binding",
                    "pref_binding_phone", null);
            String skey = SharedPreferenceManager.read(context, "com_zenlanor_binding",
                    "pref_binding_skey", null);
            String nickName = SharedPreferenceManager.read(context, "com_zenlanor_binding",
                    "pref_binding_nickname", null);
            long createTime = SharedPreferenceManager.read(context, "com_zenlanor_binding",
                    "pref_binding_create_time", 0L);

            // An account is restored only when uid and skey are both non-empty and the stored
            // create time passes the check against EXPIRE_TIME.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(skey)
                    && createTime - System.currentTimeMillis() <= EXPIRE_TIME) {

                BindingManager.account = new Account();
                BindingManager.account.setUid(uid);
                BindingManager.account.setSkey(skey);
                BindingManager.account.setNickName(nickName);
                BindingManager.account.setPhone(phone);

                // 记录行创建时间，过期依此进行过期验证
                BindingManager.account.setRowCreateTime(createTime);

                return BindingManager.account;

            } else {
                // accountChecked is already true, so later calls return null without reading
                // preferences again.
                return null;
            }
        } else {
            return BindingManager.account;
        }
    }

    /**
     * Replaces the cache and writes the account to preferences, so it remains available after a
     * restart.
     */
    public static void setActiveAccount(Context context, Account account) {
        BindingManager.account = account;
        saveIdentity(context, account);
    }

    /**
     * 清除帐号信息（含skey）
     * @param context
     */
    public static void clearAccount(Context context) {
        // Clears every key in the com_zenlanor_binding file, including the activity's countdown and
        // saved phone.
        SharedPreferenceManager.clear(context, "com_zenlanor_binding");
        // accountChecked stays true, so getActiveAccount keeps returning null until
        // setActiveAccount is called.
        BindingManager.account = null;
    }

    /**
     * Records the current time as the create time, so each save restarts the period that
     * getActiveAccount checks.
     */
    public static void saveIdentity(Context context, Account account) {
        SharedPreferenceManager.write(context, "com_zenlanor_binding",
                "pref_binding_uid", account.getUid());
        SharedPreferenceManager.write(context, "com_zenlanor_binding",
                "pref_binding_skey", account.getSkey());
        SharedPreferenceManager.write(context, "com_zenlanor_binding",
                "pref_binding_nickname", account.getNickName());
        SharedPreferenceManager.write(context, "com_zenlanor_binding",
                "pref_binding_phone", account.getPhone());
        SharedPreferenceManager.write(context, "com_zenlanor_binding",
                "pref_binding_create_time", System.currentTimeMillis());
    }
}
