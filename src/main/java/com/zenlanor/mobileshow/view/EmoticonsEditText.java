/*
 * An EditText that sends every non-empty setText through FaceTextUtils.toSpannableString, so
 * emoticon tags in text set from code or layout are displayed as images. Null or empty text goes
 * to the base class unchanged.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zenlanor.mobileshow.chat.FaceTextUtils;

/**
 * 输入框: 文本中的表情标签(如"[微笑]")显示为表情图片, getText()仍返回标签文本.
 */
public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            super.setText(FaceTextUtils.toSpannableString(getContext(), text.toString()), type);
        } else {
            super.setText(text, type);
        }
    }
}
