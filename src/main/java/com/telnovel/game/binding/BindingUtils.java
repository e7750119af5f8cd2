/*
 * Static helpers around binding state: checkUnbind lets the binding flow go ahead only when
 * BindingManager has no account, and otherwise offers to unbind. Confirming that offer clears the
 * account, sends an unbind request and shows a result dialog. dispatchActivityResult shows the
 * success dialog when BindingActivity returns RESULT_OK for REQCODE_BIND.
 */
package com.telnovel.game.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telnovel.game.R;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.view.GeneralDialog;

/**
 * <CODE>绑定工具类</CODE>
 * <p/>
 */
public class BindingUtils {

    /**
     * 绑定手机号码
     */
    public static final int REQCODE_BIND = 14851;

    /**
     * 检查未绑定
     *
     * @return <CODE>true<CODE>:unbound<br><CODE>false<CODE>:binded
     */
    public static boolean checkUnbind(final Activity activity) {
        // With an account already bound, the caller gets false and the user is asked instead
        // whether to unbind.
        if (!BindingManager.isLogin(activity)) {
            return true;
        } else {
            showUnbindDialog(activity);
            return false;
        }
    }

    /**
     * 解除绑定拉起对话框
     */
    public static void unbind(Context context) {
        //清除登录信息
        BindingManager.clearAccount(context);
        // 告知服务端
        ShouyouDataManager.getInstance(context).requestUnbind(0, null);

        // The success dialog is shown right after the request is issued, without waiting for any
        // reply.
        BindindDialog dialog = new BindindDialog(context, "解除绑定成功!");
        dialog.show();
    }

    /**
     * 解除绑定对话框
     */
    public static void showUnbindDialog(final Activity activity) {
        showUnbindDialog(activity, "是否解除绑定？");
    }

    public static void showUnbindDialog(final Activity activity, String msg) {
        GeneralDialog dialog = new GeneralDialog(activity, R.style.Transparent_Dialog,
                new GeneralDialog.GeneralDialogCallBack() {
            @Override
            public void sureButton() {
                // Unbinding happens only when the user confirms with the dialog's sure button.
                unbind(activity);
            }
        });
        dialog.setShowText(msg);
        dialog.show();
    }

    public static void dispatchActivityResult(Activity activity,
                                              int requestCode, int resultCode, Intent data) {
        // Only the bind request code with RESULT_OK shows the dialog; any other result is ignored
        // here.
        if (requestCode == REQCODE_BIND && resultCode == Activity.RESULT_OK) {
            BindindDialog dialog = new BindindDialog(activity, "绑定成功!");
            dialog.show();
        }
    }
}
