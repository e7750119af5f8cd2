/*
 * Serves as the framework root object built from the Application. The constructor first calls
 * onSYFrameworkInit on apps that implement SYFrameworkApplication. It then creates a GlobalHandler
 * on the main looper and finally runs the initFramework hook. Messages posted through the handle*
 * methods are delivered later on the main thread. handleGlobalMessage sees each one first, and if
 * it returns false the message goes to every registered Handler.
 */
package com.zenlanor.fz.syframework;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlanor.fz.syframework.utils.IHandlerRegister;

import java.util.ArrayList;
import java.util.List;

public class SYFramework implements IHandlerRegister{
	
	private Application application;
	
	private Context mwToken;

	private GlobalHandler globalHandler;
	
	/**
	 * onSYFrameworkInit runs before globalHandler is assigned, so any handle* call made during it
	 * is silently dropped by the null checks.
	 */
	public SYFramework(Application applicationContext) {
		this.application = applicationContext;
		if (applicationContext instanceof SYFrameworkApplication) {
			((SYFrameworkApplication) applicationContext).onSYFrameworkInit();
		}
		// init handler
		globalHandler = new GlobalHandler(applicationContext.getMainLooper());
		initFramework();
	}
	
	/**
	 * A subclass hook that runs last in the constructor, once the handler exists.
	 */
	protected void initFramework(){
	}
	
	/**
	 * @return the default application context
	 */
	public Application getApplication() {
		return application;
	}
	
	@Override
	public void registerHandler(Handler handler) {
		globalHandler.registeHandler(handler);
	}

	@Override
	public void unregisterHandler(Handler handler) {
		globalHandler.unregisteHandler(handler);
	}
	
	/**
	 * 设置mwToken
	 * @param mwToken
	 */
	public void setmwToken(Context mwToken) {
	    this.mwToken = mwToken;
	}
	
	/**
	 * @return context mwToken
	 */
	public Context getmwToken() {
	    return mwToken;
	}
	
	
	
	/**
	 * sendMessage only queues the message on the main looper, so it is handled later, not inside
	 * this call.
	 */
	public void handleMessage(Message msg) {
		if (globalHandler != null)
			globalHandler.sendMessage(msg);
	}

	public void handleEmptyMessage(int what) {
		if (globalHandler != null)
			globalHandler.sendEmptyMessage(what);
	}

	public void handleDelayMessage(Message msg, long time) {
		if (globalHandler != null)
			globalHandler.sendMessageDelayed(msg, time);
	}

	public void handleEmptyDelayMessage(int what, long time) {
		if (globalHandler != null)
			globalHandler.sendEmptyMessageDelayed(what, time);
	}
	
	/**
	 * Return true to consume the message so the registered handlers never see it.
	 */
	protected boolean handleGlobalMessage(Message msg){
		return false;
	}
	
	
	/**
	 * This is an inner class, not a static one, so it can call the outer handleGlobalMessage
	 * override.
	 */
	class GlobalHandler extends Handler {
		private List<Handler> handlerList = new ArrayList<Handler>();

		public GlobalHandler(Looper looper) {
			super(looper);
		}

		void registeHandler(Handler handler) {
			// Inserting at index 0 makes the newest handler receive messages first. Registering
			// the same handler twice adds it twice, and one unregister removes only one copy.
			handlerList.add(0, handler);
		}

		void unregisteHandler(Handler handler) {
			handlerList.remove(handler);
		}

		@Override
		public void handleMessage(Message msg) {
			if (handleGlobalMessage(msg) == false) {
				// The loop iterates over a copy, so a handler may register or unregister during
				// dispatch without a ConcurrentModificationException. Each handler's handleMessage
				// is called directly on this thread, not through its own queue.
				for (Handler handler : new ArrayList<Handler>(handlerList)) {
					handler.handleMessage(msg);
				}
			}
		}
	};
}
