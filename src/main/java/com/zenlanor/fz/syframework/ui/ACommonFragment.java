/*
 * Base fragment that keeps a context reference, turns visibility hints into onFragmentResume and
 * onFragmentPause hooks, and queues messages to itself. Messages go through a lazily created
 * DelayHandler that holds the fragment only weakly and passes each one to handleChainMessage. The
 * send-unique variants first remove queued messages with the same what, so at most one stays
 * pending. The context is cleared in onDestroy, after which getFragmentResources returns null.
 */
package com.zenlanor.fz.syframework.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 基础Fragment共有功能封装。<br>
 * 封装handler消息调用 流程处理。<br>
 */
public abstract class ACommonFragment extends Fragment {
	
	public ACommonFragment(Context context){
		this.context = context;
	}
	
	@SuppressLint("HandlerLeak")
	private static class DelayHandler extends Handler{
 		/**
 		 * The weak reference lets the fragment be collected while messages are still queued; such
 		 * messages are then dropped.
 		 */
 		private final WeakReference<ACommonFragment> mFragmentRef;
 		
 		public DelayHandler(ACommonFragment aCommonFragment) {
			mFragmentRef = new WeakReference<ACommonFragment>(aCommonFragment);
		}

 		@Override
 		public void handleMessage(Message msg) {
 			ACommonFragment aCommonFragment = mFragmentRef.get();
 			if(aCommonFragment != null){
 				aCommonFragment.handleChainMessage(msg);
 			}
 		}
 	};
 	private Handler delayHandler;

	public Resources getFragmentResources() {
		if (context == null) {
			return null;
		}
		return context.getResources();
	}

	protected Context context;
 
	/**
	 * 更新界面数据
	 */
	public void flushView() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each hint call runs one of the two hooks, including repeated calls with the same value.
		if (isVisibleToUser) {
			onFragmentResume();
		} else {
			onFragmentPause();
		}
	}
	
	/**
	 * Fragment 对用户可见时调用。
	 */
	public void onFragmentResume() {
	}
	
	/**
	 * Fragment 对用户不可见时调用。
	 */
	public void onFragmentPause() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//把对上下文的引用设置为null
		context = null;	
	}
	
	protected void sendQueueMessage(Message message){
		if(delayHandler == null){
			delayHandler = new DelayHandler(this);
		}
		delayHandler.sendMessage(message);
	}
	
  	protected void sendUniqueQueueMessage(Message message){
  		// removeEmptyMessage creates the handler if needed, so the send below always has one.
  		removeEmptyMessage(message.what);
  		delayHandler.sendMessage(message);
  	} 	 
  	
  	protected void sendEmptyQueueMessage(int what){
		if(delayHandler == null){
			delayHandler = new DelayHandler(this);
		}
		delayHandler.sendEmptyMessage(what);
	} 
  	 	 
  	protected void sendUniqueEmptyQueueMessage(int what,long delayMillis){
  		removeEmptyMessage(what);
  		// The delay counts from this call, and an earlier pending message with the same what is
  		// removed, so repeated calls push the message back.
  		delayHandler.sendEmptyMessageDelayed(what,delayMillis);
  	} 
  	
  	protected void sendUniqueEmptyQueueMessage(int what){
  		removeEmptyMessage(what);
  		delayHandler.sendEmptyMessage(what);
  	} 
  	 
  	protected void removeEmptyMessage(int what){
  		if(delayHandler == null){
  			delayHandler = new DelayHandler(this);
  		}
  		delayHandler.removeMessages(what);
  	}
  	
  	protected void handleChainMessage(Message msg){
  	};

	protected void subHandleMessage(Message msg){};
	
}
