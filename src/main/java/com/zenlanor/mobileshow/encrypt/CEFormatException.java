/*
 * An exception that is an IOException and only passes its message to the superclass.
 */
package com.zenlanor.mobileshow.encrypt;

import java.io.IOException;

public class CEFormatException extends IOException {
	public CEFormatException(String msg) {
		super(msg);
	}
}
