/*
 * Stand-in for Tencent push's com.tencent.android.tpush.XGPushClickedResult (served by no
 * registry): a notification the user opened (action type 0) or cleared (1) (see XGPushBaseReceiver).
 */
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushTextMessage {

    private final long actionType;

    public XGPushClickedResult(String title, String content, String customContent, long actionType) {
        super(title, content, customContent);
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + getTitle() + ", content=" + getContent() + ", customContent="
                + getCustomContent() + ", actionType=" + actionType + "]";
    }
}
