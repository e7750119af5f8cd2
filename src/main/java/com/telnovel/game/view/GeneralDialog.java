/*
 * A confirm dialog with a message and two buttons. Its texts are held in fields, set to the same
 * defaults by all three constructors, and copied into the layout once in onCreate. A tap on the
 * sure button calls the GeneralDialogCallBack and then dismisses; cancel only dismisses.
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

/**
 * 通用的dialog
 * 
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {

	private GeneralDialogCallBack callBack;
	private Context context;
	private String showText;
	private String showSureText;
	private String showCancelText;

	public GeneralDialog(Context context, GeneralDialogCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		this.showText = "\u4eb2\uff0c\u4f60\u786e\u5b9a\u5220\u9664\u5417\uff1f";
		// Button labels are empty by default; set them, like the message, before the dialog is
		// first shown, because onCreate reads these fields only once.
		this.showCancelText = "";
		this.showSureText = "";
	}

	public GeneralDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, GeneralDialogCallBack callBack) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.callBack = callBack;
		this.showText = "\u4eb2\uff0c\u4f60\u786e\u5b9a\u5220\u9664\u5417\uff1f";
		this.showCancelText = "";
		this.showSureText = "";
	}

	public GeneralDialog(Context context, int theme,
			GeneralDialogCallBack callBack) {
		super(context, theme);
		this.context = context;
		this.callBack = callBack;
		this.showText = "\u4eb2\uff0c\u4f60\u786e\u5b9a\u5220\u9664\u5417\uff1f";
		this.showCancelText = "";
		this.showSureText = "";
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public String getShowSureText() {
		return showSureText;
	}

	public void setShowSureText(String showSureText) {
		this.showSureText = showSureText;
	}

	public String getShowCancelText() {
		return showCancelText;
	}

	public void setShowCancelText(String showCancelText) {
		this.showCancelText = showCancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_recourd_dialog_layout);
		setWindow();
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		 ((TextView) findViewById(R.id.tv)).setText(showText);
		 ((TextView) findViewById(R.id.sure)).setText(showSureText);
		 ((TextView) findViewById(R.id.cancel)).setText(showCancelText);
	}

	/**
	 * 回调接口
	 * 
	 */
	public interface GeneralDialogCallBack {
		// 确定按钮的回调
		public void sureButton();
	}

	/**
	 * 初始化窗口的属性
	 */
	private void setWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sized from the app's stored screen size, for example a 1080 x 1920 screen gives a 972 x
		// 960 window.
		params.height = (int) (MainApplication.screenHight * 0.5);
		params.width = (int) (MainApplication.screenWidth * 0.9);
		params.alpha = 1f;
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			// Runs the callback before dismissing; the cancel branch calls no callback.
			callBack.sureButton();
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
}
