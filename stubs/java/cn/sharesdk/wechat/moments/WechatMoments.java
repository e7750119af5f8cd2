/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (WeChat moments; ShareSDK is served by no registry): see
 * cn.sharesdk.framework.Platform for what a platform does here. isValid() means the WeChat client's package
 * (com.tencent.mm) is installed on the device; no sign-in is needed to share.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
