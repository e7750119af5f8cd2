/*
 * Subclasses supply a root path, and the helpers join names onto it by plain string concatenation,
 * which is why the root must end with a separator. ensureDir creates a directory when needed and
 * returns it with a trailing separator, or null. Both helpers treat a null root as failure.
 */
package com.zenlanor.fz.syframework.storage;

import java.io.File;

/**
 * 文件存储基类：在一个根目录（以分隔符结尾）下建目录、查文件。
 */
public abstract class FileStorage {

	/**
	 * @return 存储根目录，以分隔符结尾；不可用时为null
	 */
	public abstract String getRootPath();

	/**
	 * @return 临时文件目录，以分隔符结尾
	 */
	public String getTempPath() {
		return getRootPath();
	}

	/**
	 * 在根目录下建立目录树
	 * 
	 * @param path
	 *            相对根目录的路径
	 * @return 目录的完整路径（不以分隔符结尾），失败为null
	 */
	public String createPath(String path) {
		String root = getRootPath();
		if (root == null) {
			return null;
		}
		// Plain concatenation: a root ending in "cache/" plus "img/a" gives ".../cache/img/a".
		File dir = new File(root + path);
		// An existing path is returned as it is; otherwise mkdirs must succeed.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return dir.getAbsolutePath();
	}

	/**
	 * @param name
	 *            相对根目录的文件名
	 */
	public boolean fileExsits(String name) {
		String root = getRootPath();
		return root != null && new File(root + name).exists();
	}

	protected static String ensureDir(File dir) {
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
