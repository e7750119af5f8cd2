/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (ShareSDK is served by no registry): the
 * entry point that hands out the platforms the app names (see Platform for what they do).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final String TAG = "ShareSDK";

    public static void initSDK(Context context) {
        // Only logs here, while ShareSDK's own initSDK sets the SDK up; getPlatform below works
        // whether or not this was called.
        Log.i(TAG, "initSDK");
    }

    /** appKey: the app's key with the sharing service. */
    public static void initSDK(Context context, String appKey) {
        Log.i(TAG, "initSDK " + appKey);
    }

    /** Whether the SDK may report the network and device; the stand-in reports nothing. */
    public static void setNetworkDevInfoEnable(boolean enable) {
        Log.i(TAG, "setNetworkDevInfoEnable " + enable);
    }

    public static void stopSDK(Context context) {
        Log.i(TAG, "stopSDK");
    }

    /** The platform of that name (a NAME of the platform classes), or null for an unknown name. */
    public static Platform getPlatform(Context context, String name) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(app);
        } else if (TencentWeibo.NAME.equals(name)) {
            return new TencentWeibo(app);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(app);
        } else if (QQ.NAME.equals(name)) {
            return new QQ(app);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(app);
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(app);
        } else if (Renren.NAME.equals(name)) {
            return new Renren(app);
        }
        return null;
    }
}
