/*
 * A dialog that, once created, gives its window a transparent background and lets the user cancel
 * it.
 */
package com.telnovel.game.show.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.telnovel.game.R;

public class TempDialog extends Dialog {
	/**
	 * Kept so setWindow can load the transparent colour resource.
	 */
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
		WindowManager.LayoutParams mLayoutParams;
		mLayoutParams = getWindow().getAttributes();
		getWindow().setAttributes(mLayoutParams);
		// 透明背景
		getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	}
}
