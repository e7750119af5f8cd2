/*
 * Provides one shared ImageLoader whose displayImage delegates to AsyncImageLoader's static
 * setViewImage, so the instance holds no state of its own.
 */
package com.zenlanor.sdk.image.core;

import android.widget.ImageView;

import com.zenlanor.sdk.image.AsyncImageLoader;

/**
 * 图片显示入口，单例；图片的下载与缓存交给 {@link AsyncImageLoader}
 */
public class ImageLoader {

	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		AsyncImageLoader.setViewImage(imageView, url);
	}
}
