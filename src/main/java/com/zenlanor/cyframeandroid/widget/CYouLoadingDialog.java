/*
 * A loading dialog centered on screen, using the Dialog theme and the loadingdialog layout, with
 * no dimming behind it and a message that callers can change.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlanor.strategy.ls.R;

public class CYouLoadingDialog extends Dialog {

	private LayoutInflater inflater;
	private Context mContext;
	private WindowManager.LayoutParams lp;

	private TextView loadtext;

	public CYouLoadingDialog(Context context) {
		super(context, R.style.Dialog);// 设置dialog的style
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.loadingdialog, null);
		
		loadtext = (TextView) view.findViewById(R.id.loading_text);
		
		setContentView(view);
		// The window attributes are changed and then set back, because the edits only take effect
		// once setAttributes is called.
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;// 背景变暗程度，取值范围0~1
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}
	
	/**
	 * The text view is bound in the constructor, so this can be called before or after show().
	 */
	public void setLoadText(String str){
		loadtext.setText(str) ;
	}
}
