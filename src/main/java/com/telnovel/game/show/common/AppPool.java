/*
 * Two shared fixed pools of two threads each, one for API calls and one for general work, both
 * created when the class loads.
 */
package com.telnovel.game.show.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppPool {
	
	/** API通信的线程池 */
	public final static ExecutorService POOL_API = Executors.newFixedThreadPool(2);

	/** 通用线程池 */
	public final static ExecutorService POOL = Executors
			.newFixedThreadPool(2);
}
