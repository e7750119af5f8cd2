/*
 * Stand-in for ShareSDK's cn.sharesdk.renren.Renren (Renren; ShareSDK is served by no registry): see
 * cn.sharesdk.framework.Platform for what a platform does here.
 */
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

    public static final String NAME = "Renren";

    public Renren(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
