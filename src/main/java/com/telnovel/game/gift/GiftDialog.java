/*
 * Shows a gift's account and optional password in a dialog that has copy-to-clipboard buttons and
 * one operate button. Callers set the account, password and type first, and these values are
 * pushed into the views in onAttachedToWindow, when the dialog is shown. The operate button either
 * just closes the dialog (TYPE_QIANG) or notifies the TaoListener and then closes it (TYPE_TAO).
 */
package com.telnovel.game.gift;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnovel.game.R;
import com.telnovel.game.util.ToastUtil;

public class GiftDialog extends Dialog implements View.OnClickListener {
    // 礼物dialog分两种
    public static final int TYPE_QIANG = 1;// 抢礼包，只显示
    /**
     * The operate button calls TaoListener.onKeepTao before closing.
     */
    public static final int TYPE_TAO = 2;// 淘礼包，可继续淘号

    private TaoListener taoListener;
    private String mAccout;
    private String mPassword;
    private String mHelp;
    private int mCurrentType = TYPE_QIANG;

    /**
     * Called from the operate button only when the dialog is of TYPE_TAO.
     */
    public interface TaoListener {
        void onKeepTao();
    }

    // //////////////////////////////
    // 控件
    // //////////////////////////////
    private Button mOperateButton;

    public GiftDialog(Context context) {
        // The layout is set in the constructor, so the buttons are available to the setters
        // straight away.
        super(context, R.style.dialog);

        setContentView(R.layout.dialog_gift);

        // 绑定监听
        findViewById(R.id.btn_gift_copy_account).setOnClickListener(this);
        findViewById(R.id.btn_gift_copy_pwd).setOnClickListener(this);
        mOperateButton = (Button) findViewById(R.id.btn_gift_operate);
        mOperateButton.setOnClickListener(this);

        // 动画
        this.getWindow().setWindowAnimations(R.style.gift_dialog_animation);

        // 缺省的属性
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Null and empty passwords are treated alike: the password row and its copy button turn
        // INVISIBLE and keep their space in the layout.
        if (TextUtils.isEmpty(mPassword)) {
            // 如果只有账号，则隐藏密码
            findViewById(R.id.linear_gift_pwd).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_gift_copy_pwd).setVisibility(View.INVISIBLE);
        }

        ((EditText) findViewById(R.id.tv_gift_account)).setText(mAccout);

        ((EditText) findViewById(R.id.tv_gift_pwd)).setText(mPassword);

        // Applies the stored type again, so a type set before the dialog was shown is reflected on
        // the button.
        setDialogType(mCurrentType);
    }

    public void setTaoListener(TaoListener taoListener) {
        this.taoListener = taoListener;
    }

    // //////////////////////////////
    // 设置数据
    // //////////////////////////////
    public void setAccount(String account) {
        this.mAccout = account;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setHelp(String helpUrl) {
        this.mHelp = helpUrl;
    }

    /**
     * Sets the button text at once, because mOperateButton exists from the constructor on, and any
     * value other than the two types leaves the text unchanged.
     */
    public void setDialogType(int type) {
        mCurrentType = type;

        switch (mCurrentType) {
        case TYPE_QIANG:
            mOperateButton.setText("关闭");
            break;
        case TYPE_TAO:
            mOperateButton.setText("继续淘号");
            break;
        }
    }

    // //////////////////////////////
    // 监听
    // //////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_gift_copy_account:
            // Empty values are neither copied nor confirmed with a toast.
            if (!TextUtils.isEmpty(mAccout)) {
                ToastUtil.showMessageText(getContext(), "账号已复制到粘贴板");
                copy(mAccout);
            }
            break;
        case R.id.btn_gift_copy_pwd:
            if (!TextUtils.isEmpty(mPassword)) {
                ToastUtil.showMessageText(getContext(), "密码已复制到粘贴板");
                copy(mPassword);
            }
            break;
        case R.id.btn_gift_operate:
            switch (mCurrentType) {
            case TYPE_QIANG:
                this.dismiss();
                break;
            case TYPE_TAO:
                if (taoListener != null) {
                    taoListener.onKeepTao();
                }
                // The dialog is closed even when no listener is set.
                this.dismiss();
                break;
            }
            break;
        }
    }

    // //////////////////////////////
    // 帮助方法
    // //////////////////////////////
    private void copy(String copyString) {
        ClipboardManager cmb = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before copying, so the clipboard can differ
        // from the displayed text.
        cmb.setText(copyString.trim());
    }
}
