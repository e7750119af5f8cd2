/*
 * Contract for accepting a Handler through registration and removing it again.
 */
package com.zenlanor.fz.syframework.utils;

import android.os.Handler;

public interface IHandlerRegister {

	abstract void registerHandler(Handler ha);

	abstract void unregisterHandler(Handler ha);

}
