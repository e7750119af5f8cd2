/*
 * Stand-in for the QQ SDK's com.tencent.connect.auth.QQToken (served by no registry): the session
 * that com.tencent.tauth.Tencent holds for an app id.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
