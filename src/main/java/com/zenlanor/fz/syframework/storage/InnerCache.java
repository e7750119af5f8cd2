/*
 * The root sits in the app's private files directory, is created on each getRootPath call if
 * absent, and is null when it cannot be created.
 */
package com.zenlanor.fz.syframework.storage;

import android.content.Context;

import com.zenlanor.fz.syframework.SYConfig;

import java.io.File;

/**
 * 应用内部存储，根目录为 files/SYConfig.TMPDIRNAME/。
 */
public class InnerCache extends FileStorage {

	private Context mContext;

	public InnerCache(Context context) {
		mContext = context;
	}

	@Override
	public String getRootPath() {
		return ensureDir(new File(mContext.getFilesDir(), SYConfig.TMPDIRNAME));
	}
}
