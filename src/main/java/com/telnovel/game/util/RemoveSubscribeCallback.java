package com.telnovel.game.util;

import com.telnovel.game.net.RequestManager;
import com.telnovel.game.view.GeneralDialog;

/**
 * 取消栏目订阅后通知服务器的结果：本地记录已先删除，这里只记日志，不缓存
 */
public class RemoveSubscribeCallback extends RequestManager.DataLoadListener {

    private static final String TAG = "RemoveSubscribeCallback";

    private final GeneralDialog.GeneralDialogCallBack mFrom;

    public RemoveSubscribeCallback(GeneralDialog.GeneralDialogCallBack from) {
        mFrom = from;
        setShouldSaveCache(false);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        L.d(TAG, "remove subscribe done " + statusCode + " from " + mFrom);
    }

    @Override
    public void onFailure(Throwable error, String errMsg) {
        L.e(TAG, "remove subscribe failed: " + errMsg);
    }
}
