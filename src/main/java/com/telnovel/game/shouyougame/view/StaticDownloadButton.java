package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表中使用的下载按钮，行为同SimpleDownloadButton。
 */
public class StaticDownloadButton extends SimpleDownloadButton {

    public StaticDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticDownloadButton(Context context) {
        super(context);
    }
}
