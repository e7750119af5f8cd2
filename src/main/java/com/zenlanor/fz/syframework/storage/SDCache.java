/*
 * The root is created on external storage by ensureDir on every call, and is null when it cannot
 * be created.
 */
package com.zenlanor.fz.syframework.storage;

import android.os.Environment;

import com.zenlanor.fz.syframework.SYConfig;

import java.io.File;

/**
 * SD卡上的存储，根目录为 外部存储/SYConfig.TMPDIRNAME/。
 */
public class SDCache extends FileStorage {

	@Override
	public String getRootPath() {
		return ensureDir(new File(Environment.getExternalStorageDirectory(), SYConfig.TMPDIRNAME));
	}
}
