/*
 * Helps load images: a bounds-only decode checks that a file is an image, and a doubling loop
 * picks a sample size.
 */
package com.zenlanor.sdk.image;

import android.graphics.BitmapFactory;

/**
 * 图片文件的判断与缩放比例计算
 */
public class BitmapHelper {

	/** 文件能解码出宽高时才是图片 */
	public static boolean verifyIsBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the dimensions are read, so no pixel memory is allocated even for a large file.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts.outWidth > 0 && opts.outHeight > 0;
	}

	/** 使图片缩放到不超过目标宽高的最小2的幂采样率；目标宽高不大于0时不缩放 */
	public static int getSampleSizeAutoFit2Screen(int w, int h, int bitmapWidth, int bitmapHeight) {
		int sampleSize = 1;
		if (w <= 0 || h <= 0) {
			return sampleSize;
		}
		// E.g. a 4000x3000 image for a 1080x1920 target stops at 4, since 4000/4 = 1000 and 3000/4
		// = 750 both fit.
		while (bitmapWidth / sampleSize > w || bitmapHeight / sampleSize > h) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
