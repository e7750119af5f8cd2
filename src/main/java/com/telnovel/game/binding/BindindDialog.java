/*
 * A reusable dialog that shows a single image and a line of text from the dialog_bind layout, and
 * can be dismissed by back or by touching outside it.
 */
package com.telnovel.game.binding;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * dialog
 *
 */
public class BindindDialog extends Dialog {

    private TextView mTextView;
    private ImageView mImageView;

    public BindindDialog(Context context) {
        // R.style.dialog sets the window look; the content view must be set before findViewById so
        // the two child views can be found.
        super(context, R.style.dialog);

        setContentView(R.layout.dialog_bind);

        mTextView = (TextView) this.findViewById(R.id.tv_bind_dialog);
        mImageView = (ImageView) this.findViewById(R.id.iv_bind_dialog);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }

    /**
     * Builds the dialog through the base constructor first, so mTextView is already bound when the
     * text is applied.
     */
    public BindindDialog(Context context, String text) {
        this(context);
        mTextView.setText(text);
    }

    /**
     * 设置dialog主资源图片id
     *
     * @param resId
     */
    public void setImageRes(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
