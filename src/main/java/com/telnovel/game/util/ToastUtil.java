/*
 * Shows short or long toasts. The first two methods ignore a null context, while showToast only
 * builds the toast and leaves showing it to the caller.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 统一的Toast提示
 */
public class ToastUtil {

    public static void showMessageText(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示的较长提示
     */
    public static void showBigToastView(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        // Centers the long toast instead of using the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 生成一个短提示，由调用者 show()
     */
    public static Toast showToast(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }
}
