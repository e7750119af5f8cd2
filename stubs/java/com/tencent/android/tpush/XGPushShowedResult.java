/*
 * Stand-in for Tencent push's com.tencent.android.tpush.XGPushShowedResult (served by no registry):
 * a notification the push service showed (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushTextMessage {

    public XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + getTitle() + ", content=" + getContent() + ", customContent="
                + getCustomContent() + "]";
    }
}
