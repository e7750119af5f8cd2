/*
 * Receives the thread and throwable that CyouUncaughtExceptionHandler forwards when an exception
 * goes uncaught.
 */
package com.telnovel.game.exception;

/**
 * 未捕获异常发生时的回调
 */
public interface CyouUncaughtExceptionHandlerCallback {

    void onUncaughtException(Thread thread, Throwable ex);
}
