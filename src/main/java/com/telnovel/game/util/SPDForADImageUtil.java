/*
 * Fetches an advertising image for an app id in two steps. getADUrl asks the ad endpoint for the
 * image URL as plain text, then getBitmap loads that URL, checking the memory cache, then the file
 * cache, then the network. A network hit is written to both caches, and a file hit is copied into
 * memory.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SPDForADImageUtil {

	private String getAdUrl = "http://ads.example/cms/v2/rest/playerlog/getadv";

	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;

	public SPDForADImageUtil(Context context) {
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache();
	}

	public Bitmap getBitmapFromAppId(String appid) {
		String adURL = getADUrl(appid);
		if (adURL == null) {
			return null;
		}
		adURL = adURL.replace("\"", "");
		return getBitmap(adURL);
	}

	private Bitmap getBitmap(String url) {
		Bitmap result = memoryCache.getBitmapFromCache(url);
		if (result == null) {
			// 文件缓存中获取
			result = fileCache.getImage(url);
			if (result == null) {
				// 从网络获取
				result = ImageGetFromHttp.downloadBitmap(url);
				// A failed download returns null without caching, so the next call tries the
				// network again.
				if (result != null) {
					fileCache.saveBitmap(result, url);
					memoryCache.addBitmapToCache(url, result);
				}
			} else {
				// 添加到内存缓存
				memoryCache.addBitmapToCache(url, result);
			}
		}
		return result;
	}

	private InputStream getRequestSteam(String path) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet reqGet = new HttpGet(path);
		HttpResponse httpResponse = httpClient.execute(reqGet);
		// Any status other than 200 yields null, which getADUrl treats as no ad.
		if (200 == httpResponse.getStatusLine().getStatusCode())
			return httpResponse.getEntity().getContent();
		return null;
	}

	private byte[] readStream4Byte(InputStream is) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		// Copies the stream in 4096-byte chunks until read returns -1, then closes both streams.
		while (-1 != (len = is.read(buffer))) {
			baos.write(buffer, 0, len);
		}
		baos.close();
		is.close();
		return baos.toByteArray();
	}

	private String getADUrl(String appid) {
		String result = null;
		try {
			InputStream is = getRequestSteam(getAdUrl + "?appid=" + appid);
			if (is != null) {
				byte[] response = readStream4Byte(is);
				is.close();
				if (response != null) {
					// Decodes the bytes with the platform default charset.
					result = new String(response);
				}
			}

		} catch (Exception e) {
			// Every failure is swallowed here and reported to the caller as null.
			e.printStackTrace();
		}
		return result;
	}

}
