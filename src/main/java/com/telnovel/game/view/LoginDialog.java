/*
 * Shows a prompt asking the user to log in before a gift can be claimed. The login button starts
 * the PPUtil passport login and closes the dialog at once, while the listeners set through the
 * setters react to the login result later. The second button either only cancels or claims the
 * gift straight away, depending on whether an ImmediateGetCallBack was passed to the constructor.
 * Both buttons close the dialog before any callback runs.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.ToastUtil;

/*
 * 需要登录才可领取礼包时，给用户显示的弹窗
 */

public class LoginDialog extends Dialog implements android.view.View
        .OnClickListener {


    /**
     * Same as the two-argument constructor, but it also applies the given theme resource to the
     * dialog.
     */
    public LoginDialog(Context context, int theme,ImmediateGetCallBack
            immediateGetCallBack) {
        super(context, theme);
        mContext = context;
        this.immediateGetCallBack=immediateGetCallBack;
    }

    /**
     * A null callback is allowed: onCreate then relabels the second button as a plain cancel
     * button.
     */
    public LoginDialog(Context context,ImmediateGetCallBack immediateGetCallBack) {
        super(context);
        mContext = context;
        this.immediateGetCallBack=immediateGetCallBack;

    }


    /**
     * Used for the color lookup in onCreate, for the login call and for both result toasts, so it
     * must stay valid until the login result arrives.
     */
    private Context mContext;

    /**
     * Whether this is null decides, in onCreate, the label and text of the second button and, in
     * onClick, whether the gift callback fires.
     */
    private ImmediateGetCallBack immediateGetCallBack;

    private String showTitle = "";
    private String showTitleContext = "";
    private String bottomText = "";

    /**
     * All three listeners are optional and are checked for null before each call, so they can be
     * set after construction or left unset.
     */
    private CancelBackListener cancelBackListener = null;
    private LoginSuccessListener loginSuccessListener = null;
    private LoginFailListener loginFailListener = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_dialog_layout);

        // Sizing has to happen after setContentView so the layout is already attached to the
        // window being resized.
        setWindow();

        this.findViewById(R.id.btn_logindialog_login).setOnClickListener
                (this);
        this.findViewById(R.id.btn_logindialog_nexttime).setOnClickListener
                (this);

        // 没有“直接领取”回调时，第二个按钮只用于取消
        // 有回调时，第二个按钮用于直接领取礼包
        if ( immediateGetCallBack == null ) {
            ((TextView) (this.findViewById(R.id.tv_logindialog_titlecontent))).setTextColor(mContext.getResources().getColor(R.color.black_game_text));
            ((TextView) (this.findViewById(R.id.tv_logindialog_titlecontent))).setText("才能领取礼包");
            ((TextView) (this.findViewById(R.id.btn_logindialog_nexttime))).setText("取消");
        }else{
            ((TextView) (this.findViewById(R.id.btn_logindialog_nexttime))).setText("直接领取");
        }
    }

    /**
     * Sizes the window from the screen size stored in MainApplication, and the int cast truncates:
     * a 1080x1920 screen gives a 972 by 960 window.
     */
    private void setWindow() {
        WindowManager.LayoutParams params;

        params = this.getWindow().getAttributes();
        params.height = (int) (MainApplication.screenHight * 0.5);
        params.width = (int) (MainApplication.screenWidth * 0.9);
        params.alpha = 1.0f;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logindialog_login:

                // This only starts the login. The result reaches the anonymous callback in login
                // after the dialog has already been dismissed below.
                login(mContext);

                dismiss();
                break;
            case R.id.btn_logindialog_nexttime:

                // Dismissing first means the dialog is already closed when the gift or cancel
                // callbacks run. If both are set, both fire, in this order.
                dismiss();
                if (immediateGetCallBack !=null) {
                   immediateGetCallBack.getGift();
                }
                if (cancelBackListener != null) {
                    cancelBackListener.cancel();
                }
                break;
            default:
                break;
        }
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowTitleContext() {
        return showTitleContext;
    }

    public void setShowTitleContext(String showTitleContext) {
        this.showTitleContext = showTitleContext;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public CancelBackListener getCancelBackListener() {
        return cancelBackListener;
    }

    public void setCancelBackListener(CancelBackListener cancelBackListener) {
        this.cancelBackListener = cancelBackListener;
    }

    public LoginSuccessListener getLoginSuccessListener() {
        return loginSuccessListener;
    }

    public void setLoginSuccessListener(LoginSuccessListener
                                                loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    public LoginFailListener getLoginFailListener() {
        return loginFailListener;
    }

    public void setLoginFailListener(LoginFailListener loginFailListener) {
        this.loginFailListener = loginFailListener;
    }

    /**
     * The success and failure branches each notify their listener and then show a toast through
     * mContext. A user cancel does nothing, so neither listener fires and no toast appears.
     */
    private void login(Context context) {

        PPUtil.passportAuth(mContext, new PPUtil.LoginCallback() {
            @Override
            public void onLoginSuccess(PPUserBean ppUserBean) {

                if (loginSuccessListener != null) {

                    loginSuccessListener.loginSuccess();

                }

                ToastUtil.showMessageText(mContext, "登录成功");

            }

            @Override
            public void onLoginFail(String msg) {

                if (loginFailListener != null) {

                    loginFailListener.loginFail();

                }

                ToastUtil.showMessageText(mContext, "登录失败:" + msg);

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Called after the second button closes the dialog, whichever label that button shows.
     */
    public interface CancelBackListener {
        public void cancel();
    }

    public interface LoginSuccessListener {
        public void loginSuccess();
    }

    public interface LoginFailListener {
        public void loginFail();
    }

    /**
     * Passing an implementation turns the second button into a direct "claim gift" action that
     * skips login.
     */
    public interface ImmediateGetCallBack{
        public void getGift();
    }
}
