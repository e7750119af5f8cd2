/*
 * Callback that hands an implementer a title text resource id.
 */
package com.zenlanor.cyframeandroid.ls.util;

public interface UpDateTitle {
	public void upDataTitle(int titleTextId);
}
