/*
 * Screen with login and logout buttons backed by PPUtil. onCreate sets the layout, then finds the
 * views and binds their clicks in that order, because bindEvent needs the buttons findViews has
 * looked up. Login shows the login dialog only when no user is logged in and otherwise shows a
 * toast. Logout always calls PPUtil.logout and confirms with a toast. startPage opens this screen
 * through PageCtrl with no extras.
 */
package com.zenlanor.mobileshow.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.telnovel.game.logic.PageCtrl;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.UIHelper;

public class ShowDologinActivity extends Activity implements View.OnClickListener {
	// UI references.
	private TextView tv_userinfo;
	private Button bt_dologin;
	private Button bt_dologout;

	public Handler mHandler = null;
	protected Context mContext = null;
	private static final String TAG = "ShowDologinActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_activity_login);

		// The toasts and the login dialog in onClick use this context.
		mContext = this;
		mHandler = bindHandler();
		getExtras();
		findViews();
		bindEvent();
		bindData();
	}

	void getExtras() {

	}

	/** 获取控件 */
	void findViews() {
		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
		bt_dologin = (Button) findViewById(R.id.bt_dologin);
		bt_dologout = (Button) findViewById(R.id.bt_dologout);
	}

	/** 获取数据、显示数据 */
	void bindData() {

	}

	/** 绑定事件 */
	void bindEvent() {
		bt_dologin.setOnClickListener(this);
		bt_dologout.setOnClickListener(this);
	}

	/** 获取Handler */
	Handler bindHandler() {
		return mHandler;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_dologin) {
			// A second login attempt while logged in only shows a toast and opens no dialog.
			if (PPUtil.isLogined()) {
				UIHelper.toast(mContext, "已经登录过了");
			} else {
				PPUtil.showLoginDialog(mContext);
			}
		} else if (id == R.id.bt_dologout) {
			// Logout runs and shows its confirmation even when no user was logged in.
			PPUtil.logout();
			UIHelper.toast(mContext, "注销成功");
		}
	}

	public static void startPage(Context mContext, boolean finishMyself) {
		// finishMyself goes straight to PageCtrl.start and decides whether the calling screen is
		// closed.
		PageCtrl.start(mContext, ShowDologinActivity.class, finishMyself, null,
				null);

	}
}
