/*
 * Test screen for login: one button opens the login dialog and another logs out, with PPUtil
 * holding the login state and UIHelper showing toasts. onCreate sets the context and then runs its
 * setup steps in a fixed order, because bindEvent needs the buttons that findViews looks up.
 */
package com.telnovel.game.show.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.UIHelper;

/**
 * 登陆模块测试
 */
public class ShowDologinActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "ShowDologinActivity";
	private TextView tv_userinfo;//用户信息
	private Button bt_dologin;
	private Button bt_dologout;
	protected Context mContext = null;
	public Handler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_activity_login);
		
		//初始化变量
		mContext = this;
		mHandler = bindHandler();
		//获取传过来的参数
		getExtras();
		//初始化UI组件
		findViews();
		//绑定事件
		bindEvent();
		//绑定数据
		bindData();
	}
	
	/**
	 * 接受向本页面传递的参数
	 */
	void getExtras() {
		
	}
	
	/**
	 * 初始化UI组件
	 */
	void findViews(){
		tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
		bt_dologin = (Button) findViewById(R.id.bt_dologin);
		bt_dologout = (Button) findViewById(R.id.bt_dologout);
	}

	/**
	 * 绑定数据
	 */
	void bindData() {
		
	}
	void bindEvent(){
		//注册点击事件
		bt_dologin.setOnClickListener(this);
		bt_dologout.setOnClickListener(this);
	}
	
	Handler bindHandler() {
		return mHandler;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_dologin:
			//登录
			boolean status = PPUtil.isLogined();
			if(status == true){
				UIHelper.toast(mContext, "已经登录过了");
			}else{
				//未登录
				PPUtil.showLoginDialog(mContext);
			}
			break;
		case R.id.bt_dologout:
			//注销
			PPUtil.logout();
			// The success toast appears as soon as logout returns, whatever the login state was
			// before.
			UIHelper.toast(mContext, "注销成功");
			break;
		}
	}
	
	/** 展现页 */
	public static void startPage(Context from, boolean finish) {
		// The caller's finish flag is handed to PageCtrl unchanged.
		PageCtrl.start(from, ShowDologinActivity.class, finish, null, null);
	}
	
}
