/*
 * Base activity that keeps a static list of live activities, added in onCreate and removed in
 * onDestroy, so closeAllActivity can finish them all. If the application is a
 * SYFrameworkApplication, onCreate registers a BaseHandler with its SYFramework and onDestroy
 * unregisters it. That handler passes messages to subHandleMessage only while the activity is not
 * finishing. onResume sets the framework's token to this activity and onPause clears it.
 */
package com.zenlanor.fz.syframework.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 基础ACitivity共有功能封装。<br>
 * 封装框架的类，并添加消息接受处理类。
 *
 */
public abstract class ACommonActivity extends FragmentActivity {
	/**
	 * A Vector's methods are synchronized, and the list is shared by every subclass instance.
	 */
	private static Vector<Activity> activityList = new Vector<Activity>();
	protected SYFramework syFramework;
	protected BaseHandler handler;
	
	@SuppressLint("HandlerLeak")
	private class BaseHandler extends Handler {
		public BaseHandler(){};
		
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the activity is finishing are dropped.
			if(!isFinishing()){
				switch(msg.what){
					default:{
						subHandleMessage(msg);
						return;
					}
				}
			}
		}
	};
	
	protected void subHandleMessage(Message msg){};

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		activityList.add(this);
		Application application = getApplication();
		if (application instanceof SYFrameworkApplication) {
			syFramework = ((SYFrameworkApplication)application).getSYFramework();
		}
		if (syFramework != null){
			handler = new BaseHandler();
			syFramework.registerHandler(handler);
		}
	}
	
	@Override
	protected void onResume() {
		if (syFramework != null)
			syFramework.setmwToken(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (syFramework != null)
			syFramework.setmwToken(null);
	};
	
	@Override
	protected void onDestroy() {
		if (syFramework != null && handler != null){
			syFramework.unregisterHandler(handler);
		}
		activityList.remove(this);
		super.onDestroy();
	}
	
	/**
	 * Not calling super means nothing from FragmentActivity, its fragments or views is written to
	 * outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//不保存实例状态
	}
	
	protected void closeAllActivity(){
		// The list is copied and cleared first, so later onDestroy removals do not touch the list
		// being looped over.
		List<Activity> oldActivity = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : oldActivity) {
			if (!activity.isFinishing()){
				activity.finish();
			}
		}
	}
}
