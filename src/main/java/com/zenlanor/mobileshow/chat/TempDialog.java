/*
 * Dialog that, once created, sets a transparent window background from R.color.mshow_transparent
 * and stays cancelable, so the content view supplies everything visible. It keeps the constructor
 * Context for that resource lookup.
 */
package com.zenlanor.mobileshow.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenlanor.mobileshow.R;

class TempDialog extends Dialog {

	private Context context;

	public TempDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindow();
		setCancelable(true);
	}

	private void setWindow() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		getWindow().setAttributes(p);
		getWindow().setBackgroundDrawable(
				context.getResources().getDrawable(R.color.mshow_transparent));
	}
}
