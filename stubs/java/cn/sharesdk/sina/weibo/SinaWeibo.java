/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (Sina Weibo; ShareSDK is served by no registry): see
 * cn.sharesdk.framework.Platform for what a platform does here.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
