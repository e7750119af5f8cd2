/*
 * Hosts the recharge screen: onCreate inflates a layout with a fragment container and puts a
 * ShowShopRechargeFragment into it, leaving the page's content and logic to that fragment. The
 * getExtras, findViews, bindData and bindEvent hooks are empty, and nothing shown calls
 * bindHandler, so mHandler remains null. startPage opens the page through PageCtrl.
 */
package com.zenlanor.mobileshow.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.fragment.ShowShopRechargeFragment;
import com.telnovel.game.logic.PageCtrl;

public class ShowRechargeActivity extends CornerMenuBaseActivity implements View.OnClickListener {
	private static final String TAG = "ShowRechargeActivity";
	
	public Handler mHandler = null;//外部可直接调用
	protected Context mContext = null;

	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.mshow_activity_shop);
		
		// On recreation the fragment manager restores the fragment it already holds, so adding
		// only on a fresh start avoids stacking a second copy in the container.
		if (savedInstanceState == null) {
			Fragment newFragment = ShowShopRechargeFragment.newInstance();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.simple_fragment, newFragment).commit();
		}
		
	}
	//跳转的时候传值
	void getExtras(){
		
	}
	void findViews(){
		
	}
	//绑定数据
	void bindData(){
	}
	//绑定事件
	void bindEvent(){
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The login button opens the login page without finishing this one.
		if (id == R.id.bt_dologin) {
			ShowDologinActivity.startPage(mContext, false);
		}
	}
	Handler bindHandler(){
		// Every message code falls into an empty case, so messages are accepted and dropped.
		return new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_DATA_REFRESH_SUCCESS:
					break;
				case MSG_DATA_REFRESH_FAIL:
					break;
				case MSG_DATA_LOAD_SUCCESS:
					break;
				case MSG_DATA_LOAD_FAIL:
					break;
				}
			}
		};
	}
	/**
	 * 开启页面的方法
	 * @param fromContext
	 * @param finishFrom
	 */
	public static void startPage(Context fromContext, boolean finishFrom){
		// Hands this class and the caller's finishFrom flag to PageCtrl, with null for the two
		// remaining arguments.
		PageCtrl.start(fromContext, ShowRechargeActivity.class, finishFrom, null, null);
	}
}
