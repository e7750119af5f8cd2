/*
 * Forwards every uncaught exception, with its thread, to the callback given at construction. It
 * neither handles the exception itself nor chains to another handler, so what happens next is up
 * to the callback.
 */
package com.telnovel.game.exception;

/**
 * 未捕获异常交给回调处理
 */
public class CyouUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final CyouUncaughtExceptionHandlerCallback mCallback;

    public CyouUncaughtExceptionHandler(CyouUncaughtExceptionHandlerCallback callback) {
        mCallback = callback;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        mCallback.onUncaughtException(thread, ex);
    }
}
