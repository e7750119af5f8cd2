/*
 * Template base for activities: onCreate fixes the order setContentView, initViews, initData, so
 * subclasses can find their views in initViews and use them in initData. It also reports resume
 * and pause to CYAgent and offers toast and view-lookup shortcuts.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.util.UIHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基类
 * 
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * One static pool shared by every activity in the process, so at most two submitted tasks run
	 * at a time.
	 */
	public static final ExecutorService POOL = Executors.newFixedThreadPool(2);
	/**
	 * Set to this activity in onCreate; it is null before that.
	 */
	protected Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView();
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		CYAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		CYAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 设置Content View
	 */
	abstract void setContentView();

	/**
	 * 初始化View
	 */
	abstract void initViews();

	/**
	 * 初始化数据
	 */
	abstract void initData();

	/**
	 * Toast 对话框
	 * 
	 * @param msg
	 *            Toast内容
	 */
	public void toast(String msg) {
		// Duration 0 is passed through unchanged to UIHelper.toast.
		toast(msg, 0);
	}

	/**
	 * Toast 对话框
	 * 
	 * @param resId
	 *            Toast资源id
	 */
	public void toast(int resId) {
		toast(getResources().getString(resId));
	}

	/**
	 * Toast 对话框
	 * 
	 * @param msg
	 *            Toast内容
	 * @param duration
	 *            间隔时间
	 */
	public void toast(String msg, int duration) {
		UIHelper.toast(mContext, msg, duration);
	}

	protected <T extends View> T findViews(int ViewId) {
		// Unchecked cast: a wrong type parameter fails with ClassCastException where the caller
		// assigns the result, not here.
		return (T) findViewById(ViewId);
	}

}
