/*
 * Checked exception type for an unavailable network; each constructor passes its message and cause
 * straight to Exception.
 */
package com.zenlanor.fz.syframework.net;

/**
 * 网络不可用异常
 */

@SuppressWarnings("serial")
public class HttpUnavailableException extends Exception {

    public HttpUnavailableException () {
        super ();
    }
    
    public HttpUnavailableException (String detailMessage) {
        super (detailMessage);
    }
    
    public HttpUnavailableException (String detailMessage, Throwable throwable) {
        super (detailMessage, throwable);
    }
    
    public HttpUnavailableException (Throwable throwable) {
        super (throwable);
    }
    
}
