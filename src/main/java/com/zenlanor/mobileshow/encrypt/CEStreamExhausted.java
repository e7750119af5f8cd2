/*
 * An IOException subtype with no message; its empty constructor sets no state.
 */
package com.zenlanor.mobileshow.encrypt;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
	public CEStreamExhausted() {

	}
}
