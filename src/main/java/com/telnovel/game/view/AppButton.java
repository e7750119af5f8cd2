/*
 * A download button for the recommended-app list that adds nothing to SimpleDownloadButton; both
 * constructors only forward to the parent.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telnovel.game.shouyougame.view.SimpleDownloadButton;

/**
 * 推荐应用列表中的下载按钮，即手游的 SimpleDownloadButton
 */
public class AppButton extends SimpleDownloadButton {

    public AppButton(Context context) {
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
