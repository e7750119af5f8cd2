/*
 * Public entry point for the UI. auth, startUserCenter and pay store the caller's callback in a
 * static field and launch PassportActivity with the matching type extra; pay also passes the order
 * parameters. The activity reads the stored callbacks back through the getters to report results
 * and calls release in onDestroy to clear them, so each launch needs a fresh callback. Animation
 * resources and their on/off switch are also static and apply to every later fragment swap.
 */
package com.zenlanor.platformsdk;

import android.content.Context;
import android.content.Intent;

import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.callback.AuthCallback;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.zenlanor.platformsdk.callback.UserCenterCallback;
import com.zenlanor.platformsdk.utils.LOG;

/**
 * 
 * UI包的入口类，统筹控制整个UI操作。
 * 
 */
public class PassportUILib {
    /**
     * Only one callback of each kind is held; a second launch before the first activity is
     * destroyed replaces it.
     */
    private static AuthCallback authCallBack;
    private static UserCenterCallback userCenterCallBack;
    private static OrderCallBack orderCallBack;
    protected static int enterAnim = R.anim.passport_default_enter;
    protected static int exitAnim = R.anim.passport_default_exit;
    protected static int popEnterAnim = R.anim.passport_default_pop_enter;
    protected static int popExitAnim = R.anim.passport_default_pop_exit;
    /**
     * Off by default, so the animation resources above are not applied until setAnimEnable(true)
     * is called.
     */
    protected static boolean animEnable = false;

    /**
     * 释放资源<br>
     */
    protected static void release() {
        authCallBack = null;
        userCenterCallBack = null;
        orderCallBack = null;
    }

    /**
     * 设置Fragment切换的动画
     * 
     * @param enable  true为有切换动画
     */
    public static void setAnimEnable(boolean enable) {
        animEnable = enable;
    }

    /**
     * 获取 {@link AuthCallback}<br>
     * 
     * @return 返回AuthCallback
     */
    public static AuthCallback getAuthCallback() {
        return authCallBack;
    }

    /**
     * 获取 {@link UserCenterCallback}<br>
     * 
     * @return 返回UserCenterCallback
     */
    public static UserCenterCallback getUserCallBack() {
        return userCenterCallBack;
    }

    /**
     * 获取 {@link OrderCallBack}<br>
     * 
     * @return 返回OrderCallBack
     */
    public static OrderCallBack getOrderCallBack() {
        return orderCallBack;
    }

    /**
     * 启动登录界面。若登录完成，可获取登录后的账号和 UID<br>
     * 
     * @param context  用于打开登录用户中心的 Activity
     * @param callback  登录认证效验的回调<br>
     */
    public static void auth(Context context, AuthCallback callback) {
        // A null callback or context only logs and returns: nothing is launched and no callback is
        // called.
        if (callback == null) {
            LOG.e("AuthCallback is null");
            return;
        }
        if (context == null) {
            LOG.e("context is null");
            return;
        }
        // Stored before the launch because the activity reads it through getAuthCallback.
        authCallBack = callback;

        Intent intent = new Intent(context, PassportActivity.class);
        intent.putExtra(PassportActivity.TYPE_KEY, PassportActivity.TYPE_LOGIN);
        context.startActivity(intent);
    };

    /**
     * 启动用户中心<br>
     * 
     * @param context  用于打开登录用户中心的 Activity
     * @param callback  用户中心的回调
     */
    public static void startUserCenter(Context context, UserCenterCallback callback) {
        if (callback == null) {
            LOG.e("UserCenterCallback is null");
            return;
        }
        if (context == null) {
            LOG.e("context is null");
            return;
        }
        userCenterCallBack = callback;

        Intent intent = new Intent(context, PassportActivity.class);
        intent.putExtra(PassportActivity.TYPE_KEY, PassportActivity.TYPE_USER);
        context.startActivity(intent);
    }

    /**
     * 设置Fragment切换的动画
     * 
     * @param enter
     *            打开新的Fragment时进入的动画
     * @param exit
     *            关闭旧Fragment时退出的动画
     * @param popEnter
     *            从堆栈弹出Fragment时，进入的动画
     * @param popExit
     *            从堆栈弹出Fragment时，关闭旧Fragment时的动画
     */
    public static void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        // startFragment uses only enter and exit; the pop pair is used by startNewFragment, which
        // sets all four.
        enterAnim = enter;
        exitAnim = exit;
        popEnterAnim = popEnter;
        popExitAnim = popExit;
    }

    /**
     * 支付<br>
     * 
     * @param context 用于打开登录用户中心的Activity
     * @param params 订单信息
     * @param callback 支付结果回调
     */
    public static void pay(Context context, OrderParams params, OrderCallBack callback) {
        if (callback == null) {
            LOG.e("OrderCallBack is null");
            return;
        }
        // Unlike a null callback, missing params are reported to the caller through onFailed.
        if (params == null) {
            LOG.e("params is null");
            callback.onFailed();
            return;
        }
        orderCallBack = callback;

        Intent intent = new Intent(context, PassportActivity.class);
        intent.putExtra(PassportActivity.TYPE_KEY, PassportActivity.TYPE_PAY);
        // PassportActivity reads this back with getSerializableExtra and forwards it to the pay
        // fragment.
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

}
