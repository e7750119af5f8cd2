/*
 * Dialog that shows a spinner while a gift action runs, then switches to a result layout with one
 * or two text lines and a button. setLoading switches between the spinner and a cancellable state,
 * and the two setLoadingwith methods fill in the result. The button calls the stored TaoListener,
 * if any, and dismisses. dismiss restores the spinner layout, so the next show starts from loading
 * again.
 */
package com.telnovel.game.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnovel.game.R;

public class GiftLoadingDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
	TextView tv_gift_loadingTop;
	TextView mTextView;
	TextView mTextView2;
	LinearLayout linearGiftBeginTao;
	Button btnBeginTao;
	ImageView ivGiftLoadingImg;
	ProgressBar mProgressBar;
	LinearLayout linearGiftRight;
	private GiftDialog.TaoListener taoListener;

	public GiftLoadingDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_gift_loading);
		linearGiftRight = (LinearLayout) findViewById(R.id.linearGiftRight);
		ivGiftLoadingImg = (ImageView) findViewById(R.id.ivGiftLoadingImg);
		mTextView = (TextView) findViewById(R.id.tv_gift_loading);
		mTextView2 = (TextView) findViewById(R.id.tv_gift_loading2);
		tv_gift_loadingTop = (TextView) findViewById(R.id.tv_gift_loadingTop);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_gift_loading);
		linearGiftBeginTao = (LinearLayout) findViewById(R.id.linearGiftBeginTao);
		btnBeginTao = (Button) findViewById(R.id.btnBeginTao);
		btnBeginTao.setOnClickListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Result with the right-hand panel: only the first line is shown, and the listener is stored
	 * for the button.
	 */
	public void setLoadingwithTao(GiftDialog.TaoListener taoListener, String contextFirstLine) {
		this.taoListener = taoListener;
		linearGiftRight.setVisibility(View.VISIBLE);
		ivGiftLoadingImg.setBackgroundResource(R.drawable.gift_loading_end);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(contextFirstLine);
		mTextView2.setVisibility(View.GONE);
		linearGiftBeginTao.setVisibility(View.VISIBLE);
	}

	/**
	 * Result without the panel: both lines are shown and the button is relabelled "关闭".
	 */
	public void setLoadingwithOutTao(String contextFirstLine, String contextSecondLine) {
		linearGiftRight.setVisibility(View.GONE);
		ivGiftLoadingImg.setBackgroundResource(R.drawable.gift_loading_end);
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setText(contextFirstLine);
		mTextView2.setVisibility(View.VISIBLE);
		mTextView2.setText(contextSecondLine);
		linearGiftBeginTao.setVisibility(View.VISIBLE);
		btnBeginTao.setText("关闭");
	}

	/**
	 * While loading, back-press and outside touches cannot cancel the dialog; passing false hides
	 * the spinner and allows both again.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			mTextView.setVisibility(View.GONE);
			mTextView2.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			setCanceledOnTouchOutside(false);
			setCancelable(false);
		} else {
			mTextView.setVisibility(View.GONE);
			mTextView2.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
			setCancelable(true);
			setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * Runs on every dismissal, and also resets the first line's text to empty and shows the
	 * spinner.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		mProgressBar.setVisibility(View.VISIBLE);
		mTextView.setText("");
		mTextView.setVisibility(View.GONE);
	}

	public GiftDialog.TaoListener getTaoListener() {
		return taoListener;
	}

	public void setTaoListener(GiftDialog.TaoListener taoListener) {
		this.taoListener = taoListener;
	}

	/**
	 * onKeepTao runs before the dialog closes, and only when a listener was set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBeginTao:
				if (taoListener != null) {
					taoListener.onKeepTao();
				}
				dismiss();
				break;
		}

	}

	@Override
	public void dismiss() {
		linearGiftRight.setVisibility(View.GONE);
		ivGiftLoadingImg.setBackgroundResource(R.drawable.gift_loading);
		mTextView.setVisibility(View.GONE);
		mTextView2.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		linearGiftBeginTao.setVisibility(View.GONE);
		super.dismiss();
	}

	public void setTv_gift_loadingTop(String TvTop) {
		tv_gift_loadingTop.setText(TvTop);
	}
}
