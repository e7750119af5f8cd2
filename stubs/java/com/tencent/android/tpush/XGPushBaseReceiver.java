/*
 * Stand-in for Tencent push's com.tencent.android.tpush.XGPushBaseReceiver (served by no
 * registry): the app's push receiver extends it and declares, in the manifest, an intent-filter
 * with the actions ACTION_PUSH_MESSAGE and ACTION_FEEDBACK. onReceive turns each broadcast into
 * the callback it stands for:
 * - ACTION_FEEDBACK, sent by XGPushManager: extra EXTRA_TYPE "register" (with the registration's
 *   extras), "unregister", "setTag" or "deleteTag" (with EXTRA_TAG_NAME), and EXTRA_ERROR_CODE;
 * - ACTION_PUSH_MESSAGE, the way a message is handed to the app: EXTRA_TYPE "text" (a message
 *   passed through), "showed" (a notification shown) or "clicked" (opened, EXTRA_ACTION_TYPE 0, or
 *   cleared, 1), with EXTRA_TITLE, EXTRA_CONTENT and EXTRA_CUSTOM_CONTENT (the JSON the app reads).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final int SUCCESS = 0;

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_TAG_NAME = "tagName";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "customContent";
    public static final String EXTRA_ACTION_TYPE = "actionType";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_FEEDBACK.equals(intent.getAction())) {
            if ("register".equals(type)) {
                onRegisterResult(context, errorCode, XGPushManager.registerResult(intent));
            } else if ("unregister".equals(type)) {
                onUnregisterResult(context, errorCode);
            } else if ("setTag".equals(type)) {
                onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
            } else if ("deleteTag".equals(type)) {
                onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
            }
        } else if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            if ("showed".equals(type)) {
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
            } else if ("clicked".equals(type)) {
                long actionType = intent.getLongExtra(EXTRA_ACTION_TYPE, 0L);
                onNotifactionClickedResult(context,
                        new XGPushClickedResult(title, content, customContent, actionType));
            } else {
                onTextMessage(context, new XGPushTextMessage(title, content, customContent));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerMessage);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
