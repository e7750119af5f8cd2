/*
 * Builds a plain Dialog in code from a title, a message and a row of buttons. The setters store
 * values and return the builder for chaining. create reads them once, so later setter calls affect
 * only dialogs created afterwards. Each button reports its index as which, together with the
 * requestCode given at construction.
 */
package com.zenlanor.cyframeandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框的构建器：标题、内容和一排按钮（从左到右which为0、1…）。
 * requestCode原样交给按钮的监听；widthRatio为对话框宽度占屏幕宽度的比例，0或以下时不设宽度。
 */
public class CYouDialogBulder {

	public interface OnDialogButtonClickListener {
		void onDialogButtonClick(Context context, CYouDialogBulder dialogBulder, Dialog dialog, int requestCode,
				int which);
	}

	private Context mContext;
	private int requestCode;
	private float widthRatio;
	private boolean cancelable = true;
	private String title;
	private String message;
	/**
	 * Empty by default, so until setButtons is called create adds an empty button row.
	 */
	private String[] buttons = new String[0];
	private OnDialogButtonClickListener listener;

	public CYouDialogBulder(Context context) {
		// Defaults are request code 0 and 80% of the screen width.
		this(context, 0, 0.8f);
	}

	public CYouDialogBulder(Context context, int requestCode, float widthRatio) {
		this.mContext = context;
		this.requestCode = requestCode;
		this.widthRatio = widthRatio;
	}

	public CYouDialogBulder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public CYouDialogBulder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CYouDialogBulder setMessage(String message) {
		this.message = message;
		return this;
	}

	public CYouDialogBulder setButtons(String left, String right, OnDialogButtonClickListener listener) {
		// Always exactly two buttons: left is which 0 and right is which 1.
		this.buttons = new String[] { left, right };
		this.listener = listener;
		return this;
	}

	public Dialog create() {
		final Dialog dialog = new Dialog(mContext);
		// Must be requested before setContentView, which is called further down.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		// 16 dp without rounding, which is 24 px at density 1.5.
		int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);
		if (title != null) {
			TextView titleTv = new TextView(mContext);
			titleTv.setText(title);
			titleTv.setTextSize(18);
			titleTv.setGravity(Gravity.CENTER);
			root.addView(titleTv);
		}
		if (message != null) {
			TextView messageTv = new TextView(mContext);
			messageTv.setText(message);
			messageTv.setPadding(0, padding, 0, padding);
			root.addView(messageTv);
		}
		LinearLayout buttonLl = new LinearLayout(mContext);
		for (int i = 0; i < buttons.length; i++) {
			final int which = i;
			Button button = new Button(mContext);
			button.setText(buttons[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// With a listener the dialog stays open until the listener dismisses it;
						// without one, any button simply closes it.
						listener.onDialogButtonClick(mContext, CYouDialogBulder.this, dialog, requestCode, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			// Zero width with weight 1 splits the row evenly among the buttons.
			buttonLl.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(buttonLl);
		dialog.setContentView(root);
		if (widthRatio > 0) {
			// At 1080 px screen width and ratio 0.8 the dialog is 864 px wide.
			int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthRatio);
			dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}
}
