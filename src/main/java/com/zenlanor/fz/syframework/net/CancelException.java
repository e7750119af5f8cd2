/*
 * A checked exception that signals cancellation. Its four constructors forward the message and
 * cause to Exception.
 */
package com.zenlanor.fz.syframework.net;

/**
 * 取消异常
 * 
 */
public class CancelException extends Exception {

	public CancelException() {
	}

	public CancelException(String detailMessage) {
		super(detailMessage);
	}

	public CancelException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CancelException(Throwable throwable) {
		super(throwable);
	}

}
