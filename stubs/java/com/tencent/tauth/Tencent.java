/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (served by no registry): a plain sign-in
 * stand-in with no QQ service behind it; it holds the session (QQToken) for the app id it was
 * created with.
 */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
