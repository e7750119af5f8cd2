/*
 * Asks the user to confirm an app download. It shows a title text and two buttons, each of which
 * reports to PushAppDownloadDialogCallBack and then closes the dialog. The confirm button is a
 * SimpleDownloadButton, and that button view is passed to the callback so the caller can act on
 * it. The dialog is always built with the Transparent_Dialog style, whatever theme value a
 * constructor receives.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;

public class PushAppDownloadDialog extends Dialog implements View.OnClickListener{
    /**
     * The title is read only once, in onCreate, so setShowText must be called before the dialog is
     * first shown for the new text to appear.
     */
    private String showText = "你确定下载App吗？";
    private Context context;
    /**
     * onClick calls this without a null check, so a non-null callback must be passed in.
     */
    private PushAppDownloadDialogCallBack callBack;
    private SimpleDownloadButton sureButton;

    private PushAppDownloadDialog(Context context, int theme,PushAppDownloadDialogCallBack callBack) {
        super(context, R.style.Transparent_Dialog);
        this.context = context;
        this.callBack = callBack;
    }

    private PushAppDownloadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,PushAppDownloadDialogCallBack callBack) {
        this(context,0,callBack);
    }


    public PushAppDownloadDialog(Context context , PushAppDownloadDialogCallBack callBack) {
       this(context,0,callBack);
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push_downlaod_dialog_layout);
        setWindow();
        sureButton = ((SimpleDownloadButton)(this.findViewById(R.id.sure)));
        sureButton.setOnClickListener(this);
        this.findViewById(R.id.cancel).setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.push_dialog_title);
        titleTv.setText(getShowText());
    }
    private void setWindow() {
        WindowManager.LayoutParams params;

        params = this.getWindow().getAttributes();
        // Same sizing as the other dialogs: half the screen height and 90% of its width, truncated
        // to int.
        params.height = (int) (MainApplication.screenHight * 0.5);
        params.width = (int) (MainApplication.screenWidth * 0.9);
        params.alpha = 1.0f;
        this.getWindow().setAttributes(params);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel: {

                callBack.onCancelButton();

                dismiss();

                break;
            }
            case R.id.sure: {

                // The callback gets the download button while the dialog is still showing. dismiss
                // runs only after the callback returns.
                callBack.onDownloadButton(sureButton);

                dismiss();
                break;
            }
            default: {

            }
        }
    }


    public interface PushAppDownloadDialogCallBack {
        public void onDownloadButton(View button);

        public void onCancelButton();
    }


}
