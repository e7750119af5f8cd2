package com.telnovel.game.binding;

import android.content.Context;

import com.telnovel.game.util.PPUtil;

/**
 * 礼包绑定
 *
 */
public class GiftBinding {

    /**
     * 判断是否登陆,包括老登陆二账号方式
     *
     * @param context
     * @return boolean
     */
    public static boolean isLogined(Context context) {
        // Counts a user as logged in through either the binding account or PPUtil's login.
        return BindingManager.isLogin(context) || PPUtil.isLogined();
    }

    /**
     * 判断是否为老用户
     *
     * @param context
     * @return boolean
     */
    public static boolean isOldUser(Context context) {
        return BindingManager.isLogin(context);
    }

    /**
     * 根据状态，得到用户账户，
     * <CODE>BindingManager.Account</CODE>,<CODE>PPAccountInfo</CODE>
     * <p/>
     *
     * @return Object
     */
    public Object getAccount(Context context) {

        // A binding account takes precedence; PPUtil's user is returned only when no binding
        // account exists.
        return isOldUser(context) ? BindingManager.getActiveAccount(context)
				: PPUtil.getLoginedUser();
    }

}
