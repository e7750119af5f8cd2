/*
 * Hosts the shop home screen: onCreate inflates the shop layout and adds a ShowShopHomeFragment to
 * its container, so the page content comes from that fragment. onResume reports a page start each
 * time the page comes to the front, not only on creation. The other hooks are empty and nothing
 * shown calls bindHandler; startPage opens the page through PageCtrl.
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
import com.zenlanor.mobileshow.fragment.ShowShopHomeFragment;
import com.telnovel.game.logic.PageCtrl;
import com.zenlanor.mobileshow.util.EventReporter2;

public class ShowShopActivity extends CornerMenuBaseActivity implements View.OnClickListener {
	private static final String TAG = "ShowShopActivity";
	public Handler mHandler = null;//外部可直接调用
	protected Context mContext = null;

	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_activity_shop);
		
		// Adding only when there is no saved state stops a restored activity from getting a second
		// fragment on top of the one the fragment manager brings back.
		if (savedInstanceState == null) {
			Fragment newFragment = ShowShopHomeFragment.newInstance();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.simple_fragment, newFragment).commit();
		}
	}
	//跳转的时候传值
	void getExtras(){
		
	}
	//查找小孩儿们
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
		// The login button opens the login page and keeps this page open.
		if (id == R.id.bt_dologin) {
			ShowDologinActivity.startPage(mContext, false);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from another page reports the start again.
		EventReporter2.onPageStart(this, "商城列表", null);
	}
	Handler bindHandler(){
		// All message codes land in empty cases, so handled messages change nothing.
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
		PageCtrl.start(fromContext, ShowShopActivity.class, finishFrom, null, null);
	}
}
