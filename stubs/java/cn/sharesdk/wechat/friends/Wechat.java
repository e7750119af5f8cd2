/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (WeChat friends; ShareSDK is served by no registry): see
 * cn.sharesdk.framework.Platform for what a platform does here. isValid() means the WeChat client's package
 * (com.tencent.mm) is installed on the device; no sign-in is needed to share.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
