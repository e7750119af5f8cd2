/*
 * Two app-wide executors, each a fixed pool of two threads, created when the class loads.
 */
package com.zenlanor.mobileshow.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppPool {
	
	public final static ExecutorService POOL_API= Executors.newFixedThreadPool(2);	
	
	public final static ExecutorService POOL= Executors.newFixedThreadPool(2);	
}
