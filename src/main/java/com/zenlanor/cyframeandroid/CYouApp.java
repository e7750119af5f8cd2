/*
 * Lazy singleton created under the class lock, so two first calls at once still build only one
 * instance.
 */
package com.zenlanor.cyframeandroid;

import android.content.Context;

import net.tsz.afinal.FinalBitmap;

/**
 * State that the card module shares while it runs inside the app: the image loader for card and
 * banner pictures, and whether the library update was started from a push. The module's first
 * screen (BaseActivity) creates it with the application's context; later callers get that one.
 */
public class CYouApp {
	private static CYouApp instance;

	public FinalBitmap mHeadBitmap;
	/**
	 * Public and unguarded; every reader and writer shares it through the single instance.
	 */
	public boolean isPushDb = false;

	private CYouApp(Context context) {
		mHeadBitmap = FinalBitmap.create(context);
	}

	public static synchronized CYouApp getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, and the context passed on later calls is
			// ignored.
			instance = new CYouApp(context.getApplicationContext());
		}
		return instance;
	}

	/** The instance that a card screen created; null before the first one opened. */
	public static synchronized CYouApp getInstance() {
		return instance;
	}
}
