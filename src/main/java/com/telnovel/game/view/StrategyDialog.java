/*
 * Builds its own dialog layout in code: an optional spinner, a message, an optional OK button and
 * a Cancel button. The three factories cover asking to import, importing in progress, and retrying
 * after a failure. OK dismisses the dialog and then calls OkClick. Cancel, and any other cancel of
 * the dialog such as the Back key, ends in CancelClick through the cancel listener.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 把旧版订阅导入为攻略时的对话框：询问是否导入、导入中、导入失败重试
 */
public class StrategyDialog extends Dialog {

    public interface ImportDialogCallBack {
        public void OkClick();

        public void CancelClick();
    }

    /**
     * When ok is null, no OK button is added. When progress is true, a spinner is placed above the
     * message. callBack must not be null, because both buttons call it without checking.
     */
    private StrategyDialog(Context context, String message, String ok, String cancel, boolean progress,
                           final ImportDialogCallBack callBack) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Padding of 16dp. For example, density 3.0 gives 48px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        if (progress) {
            root.addView(new ProgressBar(context));
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (ok != null) {
            Button okBtn = new Button(context);
            okBtn.setText(ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the OnCancelListener, so a single OK press never
                    // also triggers CancelClick.
                    dismiss();
                    callBack.OkClick();
                }
            });
            // Weight 1 with zero width splits the row evenly between the buttons. A lone Cancel
            // button takes the full width.
            buttons.addView(okBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Button cancelBtn = new Button(context);
        cancelBtn.setText(cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs the listener set below, so the Cancel button and the Back key
                // reach the same CancelClick.
                cancel();
            }
        });
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.CancelClick();
            }
        });
    }

    /** 询问是否把订阅的游戏导入为攻略 */
    public static StrategyDialog createImportDialog(Context context, ImportDialogCallBack callBack) {
        return new StrategyDialog(context, "是否将已订阅的游戏导入到攻略？", "导入", "取消", false, callBack);
    }

    /** 导入中 */
    public static StrategyDialog createImportIngDialog(Context context, ImportDialogCallBack callBack) {
        // With no OK button, Cancel is the only way to leave the in-progress dialog.
        return new StrategyDialog(context, "正在导入...", null, "取消", true, callBack);
    }

    /** 导入失败，是否重试 */
    public static StrategyDialog createImportRetryDialog(Context context, ImportDialogCallBack callBack) {
        return new StrategyDialog(context, "导入失败，是否重试？", "重试", "取消", false, callBack);
    }
}
