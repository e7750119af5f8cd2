/*
 * Stand-in for the QQ SDK's com.tencent.tauth.IUiListener (served by no registry): how a QQ call
 * reports its end to the app.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
