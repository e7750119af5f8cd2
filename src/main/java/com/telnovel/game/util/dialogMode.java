/*
 * A confirm dialog whose title, text and button labels are set through the setters before it is
 * first shown. Either button dismisses the dialog and then calls the matching callback method.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.game.R;

/**
 * 带标题、内容与“确定”“取消”两个按钮的提示框
 */
public class dialogMode extends Dialog implements View.OnClickListener {

    /**
     * 按钮回调
     */
    public interface buttonCallBack {
        void positiveButton();

        void negativeButton();
    }

    private final buttonCallBack mCallBack;
    private String mTitle = "";
    private String mText = "";
    private String mSureText = "确定";
    private String mCancelText = "取消";

    public dialogMode(Context context, int theme, buttonCallBack callBack) {
        super(context, theme);
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are read only here, on first creation, so setters called after that do not
        // update the views.
        setContentView(R.layout.my_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(mTitle);
        ((TextView) findViewById(R.id.dialog_text)).setText(mText);
        Button sure = (Button) findViewById(R.id.dialog_sure);
        Button cancel = (Button) findViewById(R.id.dialog_cancel);
        sure.setText(mSureText);
        cancel.setText(mCancelText);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void setShowTitleText(String title) {
        mTitle = title;
    }

    public void setShowText(String text) {
        mText = text;
    }

    public void setShowSureText(String text) {
        mSureText = text;
    }

    public void setShowCancelText(String text) {
        mCancelText = text;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first; with a null callback, the buttons only close it.
        dismiss();
        if (mCallBack == null) {
            return;
        }
        if (v.getId() == R.id.dialog_sure) {
            mCallBack.positiveButton();
        } else {
            mCallBack.negativeButton();
        }
    }
}
