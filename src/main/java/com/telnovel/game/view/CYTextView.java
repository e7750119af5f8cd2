/*
 * A TextView subclass used as a list title; both constructors only forward to TextView and add no
 * behavior.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 囧图列表的标题
 */
public class CYTextView extends TextView {

    public CYTextView(Context context) {
        super(context);
    }

    public CYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
