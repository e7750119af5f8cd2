/*
 * A two-button confirmation dialog. Callers set its texts and, through setObject, a context, a
 * Platform and a ChangeWeiboIconState. onCreate copies the texts into the layout and sizes the
 * window from the screen dimensions in MainApplication. The sure button passes the stored objects
 * to positiveCancelWeibo, the cancel button calls negativeCancelWeibo, and both then dismiss the
 * dialog.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;

/**
 * 对微博取消绑定状态，显示的按钮对话框
 */
public class CancelWeiboState extends Dialog implements View.OnClickListener {

	/** 取消绑定状态显示文字 */
	private String showText = "";
	/** 取消绑定状态上面要显示的文字 */
	private String showTitleText = "解除绑定";
	/** 取消绑定状态确定按钮显示文字 */
	private String showSureText = "";
	/** 取消绑定状态取消按钮显示文字 */
	private String showCancelText = "";
	/** 上下文Context */
	private Context context;
	/** 供外界逻辑实现接口 */
	private CancelWeiboCallBack callBack;
	/** 取消绑定时需要用到的参数 */
	private Context cancelContext;
	/**
	 * platform, state and cancelContext are only stored here and forwarded on the sure click.
	 */
	private Platform platform;
	private SharePopWindow.ChangeWeiboIconState state;

	public CancelWeiboState(Context context, int theme,
			CancelWeiboCallBack callBack) {
		super(context, theme);
		this.context = context;
		this.callBack = callBack;
	}

	public CancelWeiboState(Context context,
			CancelWeiboCallBack callBack) {
		super(context);
		this.context = context;
		this.callBack = callBack;
	}

	public CancelWeiboState(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, CancelWeiboCallBack callBack) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.callBack = callBack;
	}

	/**
	 * The texts are read once, in onCreate, which runs on the first show. Setters called after
	 * that do not reach the views.
	 */
	public String getShowText() {
		return showText;
	}

	public void setShowText(String text) {
		showText = text;
	}

	public void setShowTitleText(String text){
		showTitleText = text;
	}



	/**
	 * If setObject is never called, positiveCancelWeibo receives null for all three arguments.
	 */
	public void setObject(Context context, Platform platform,
			SharePopWindow.ChangeWeiboIconState state) {
		cancelContext = context;
		this.platform = platform;
		this.state = state;
	}

	public String getShowSureText() {
		return showSureText;
	}

	public void setShowSureText(String text) {
		showSureText = text;
	}

	public String getShowCancelText() {
		return showCancelText;
	}

	public void setShowCancelText(String text) {
		showCancelText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mode_layout);
		setWindow();
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		((TextView) findViewById(R.id.tv)).setText(showText);
		((TextView) findViewById(R.id.sure)).setText(showSureText);
		((TextView) findViewById(R.id.cancel)).setText(showCancelText);
		((TextView) findViewById(R.id.title)).setText(showTitleText);
	}

	private void setWindow() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// For a 1920 by 1080 screen, the height is 768 and the width is 972. The casts truncate
		// any fraction.
		p.height = (int) (MainApplication.screenHight * 0.4); // 高度设置为屏幕的0.4
		p.width = (int) (MainApplication.screenWidth * 0.9); // 宽度设置为屏幕的0.9
		p.alpha = 1.0f; // 设置本身透明度
		getWindow().setAttributes(p);
	}

	@Override
	public void onClick(View v) {
		// Each constructor stores callBack without checking it, so both buttons expect it to be
		// non-null. The callback runs before dismiss.
		switch (v.getId()) {
		case R.id.cancel:
			callBack.negativeCancelWeibo();
			dismiss();
			break;

		case R.id.sure:
			callBack.positiveCancelWeibo(cancelContext, platform, state);
			dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * 取消绑定微博的接口
	 */
	public interface CancelWeiboCallBack {
		public abstract void positiveCancelWeibo(Context context,
				Platform platform, SharePopWindow.ChangeWeiboIconState state);

		public abstract void negativeCancelWeibo();
	}

}
