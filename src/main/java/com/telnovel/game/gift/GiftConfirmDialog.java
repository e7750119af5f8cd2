/*
 * Shows a confirmation dialog with confirm and cancel buttons and a message, sized to 90% of the
 * screen width and half its height from the sizes kept in MainApplication. Callers attach their
 * own click listeners to the two buttons and can replace the message at any time.
 */
package com.telnovel.game.gift;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;

/**
 *
 * 二次确认提示框
 *
 */
public class GiftConfirmDialog extends Dialog {

    private Button mConfirmButton;
    private Button mCancelButton;
    private TextView mContentTextView;
    private String mContent;

    public GiftConfirmDialog(Context context) {
        super(context, R.style.dialog);
        initViews();
    }

    /**
     * Views are built twice: this(context) inflates them with no content, then the second
     * initViews sets the layout again and shows the passed content.
     */
    public GiftConfirmDialog(Context context, String title, String content) {
        this(context);
        mContent = content;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.delete_recourd_dialog_layout);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = (int) (MainApplication.screenHight * 0.5);
        p.width = (int) (MainApplication.screenWidth * 0.9);
        p.alpha = 1.0f;
        getWindow().setAttributes(p);

        mConfirmButton = (Button) findViewById(R.id.sure);
        mCancelButton = (Button) findViewById(R.id.cancel);
        mContentTextView = (TextView) findViewById(R.id.tv);
        // Empty or null content keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(mContent)) {
            mContentTextView.setText(mContent);
        }
    }

    /**
     * The setters only take effect once initViews has found the buttons; if a button is null they
     * do nothing.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        if (mConfirmButton != null) {
            mConfirmButton.setOnClickListener(listener);
        }
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (mCancelButton != null) {
            mCancelButton.setOnClickListener(listener);
        }
    }

    public void setContent(String content) {
        mContent = content;
        if (mContentTextView != null) {
            mContentTextView.setText(mContent);
        }
    }
}
