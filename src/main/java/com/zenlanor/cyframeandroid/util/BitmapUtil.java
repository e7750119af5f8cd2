/*
 * Image and cache-path helpers. One stacks two bitmaps vertically onto a new ARGB_8888 bitmap. The
 * others pick a cache directory on external storage when it is mounted and on internal storage
 * otherwise, creating the directory if it is absent.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;

public class BitmapUtil {

	/**
	 * 把两张图片上下合成一张图片
	 * 
	 * @return 合成后的图片，第一张图片为空时返回null
	 */
	public static Bitmap combineBitmap(Bitmap one, Bitmap two) {
		Bitmap bmp_return = null;
		if (one == null) {
			return bmp_return;
		} else {
			// The output width follows the first image only, so a wider second image is cut off on
			// the right; for example, 100x50 over 120x30 gives 100x80, with the second drawn from
			// y=50. two must not be null.
			int width_one = one.getWidth();// 得到第一张图片的宽度
			int height_one = one.getHeight();// 得到第一张图片的高度
			int height_two = two.getHeight();// 得到第二张图片的高度

			// 创建能上下容纳两张图片的空白图片
			bmp_return = Bitmap.createBitmap(width_one, height_one + height_two,
					Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(bmp_return);// 将得到的空白的图片在cv中

			cv.drawBitmap(one, 0, 0, null);
			cv.drawBitmap(two, 0, height_one, null);

			// 将第一张画到cv中，默认为0,0开始，ARGB值为空
			cv.save(Canvas.ALL_SAVE_FLAG);// 保存所有cv所有图层
			cv.restore();
		}
		return bmp_return;

	}

	/**
	 * 获取缓存下来的路径
	 * Params:
	 *            context
	 * Params:
	 *            uniqueName
	 * return: 缓存文件
	 */
	public static File getFormDiskCacheDir(Context context, String uniqueName) {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalCacheDir = getExternalCacheDir(context);
			cachePath = externalCacheDir.getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		File file = new File(cachePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Only the directory is created; the file returned inside it is not.
		return new File(cachePath, uniqueName);
	}

	/**
	 * 获取文件路径
	 * Params:
	 *            context
	 * return: 存储文件的路径
	 */
	public static File getExternalCacheDir(Context context) {
		File cache = new File("/Android/data/" + context.getPackageName() + "/photocache/");
		cache = new File(Environment.getExternalStorageDirectory().getPath() + cache);
		return cache;
	}
}
