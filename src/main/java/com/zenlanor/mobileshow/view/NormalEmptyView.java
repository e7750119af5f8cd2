/*
 * Extends the app's empty view so a screen can replace the text shown for network and server
 * errors. setErrorRes stores the text and reapplies the current type. Every later setEmptyType
 * writes that text into the second child after the base class has set its own.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The show's empty view: the app's NormalEmptyView, whose error text (network or server error) a
 * screen may set.
 */
public class NormalEmptyView extends com.telnovel.game.view.NormalEmptyView {

    private CharSequence mErrorText;

    public NormalEmptyView(Context context) {
        super(context);
    }

    public NormalEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 出错时显示的文字
     */
    public void setErrorRes(int resId) {
        mErrorText = getContext().getText(resId);
        setEmptyType(getEmptyType());
    }

    @Override
    public void setEmptyType(int type) {
        super.setEmptyType(type);
        if (mErrorText != null && (type == TYPE_NET_ERROR || type == TYPE_SERVER_ERROR)) {
            ((TextView) getChildAt(1)).setText(mErrorText);
        }
    }
}
