/*
 * A process-wide singleton that stores bitmaps under a string key, a URL or another id, in a
 * soft-reference memory map and in a file named by the MD5 of the key. saveBitMap2Cache rejects
 * empty keys, null bitmaps and keys already in memory, then stores the bitmap in memory and
 * persists it, downloading the bytes again for network URLs and writing a PNG for other keys.
 * getBitMapFromCache reads memory first, then decodes the disk file and puts the result back in
 * memory. Folder and file names are built as in AsyncImageLoader's default constructor, so each
 * can find files the other wrote.
 */
package com.zenlanor.sdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zenlanor.sdk.log.CyouLog;
import com.zenlanor.sdk.utils.FileUtils;
import com.zenlanor.sdk.utils.Md5Maker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageCache {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile ImageCache instance;

	private HashMap<String, SoftReference<Bitmap>> imageCache;
	private String floderStr = null;

	protected ImageCache() {
		this.imageCache = new HashMap<String, SoftReference<Bitmap>>();
		this.floderStr = FileUtils.getAppFloderString() + "image"
				+ File.separator;
		FileUtils.isFolderExists(floderStr);
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			synchronized (ImageCache.class) {
				if (instance == null) {
					instance = new ImageCache();
					CyouLog.d(ImageCache.class, "--------------new ImageCache");
				}
			}
		}
		return instance;
	}

	private boolean isEmpty(String urlOrIdString) {
		return TextUtils.isEmpty(urlOrIdString);
	}

	public boolean saveBitMap2Cache(String urlOrIdString, Bitmap bitmap)
			throws Exception {
		if (isEmpty(urlOrIdString) || bitmap == null) {
			throw new Exception("key is " + " null or bitmap is null");
		}
		boolean isOK = false;
		final String imageName = makeFileName(urlOrIdString);

		// Only the memory map is checked, and containsKey counts a key whose bitmap was reclaimed
		// as present, so saving that key again throws.
		if (isHaveBitmapInCache(urlOrIdString)) {
			throw new Exception("the key in cache have");
		}
		try {
			synchronized (imageCache) {
				// The memory entry is stored before the file write, so it stays even when
				// persisting fails and false is returned.
				imageCache.put(urlOrIdString, new SoftReference<Bitmap>(bitmap)); // save cache
			}
			// save cache to file
			isOK = URLUtil.isNetworkUrl(urlOrIdString) ? saveBitmap2File(imageName, urlOrIdString)
					: writeBitmap2File(imageName, bitmap);
		} catch (Exception e) {
			isOK = false;
			e.printStackTrace();
		}
		return isOK;
	}

	public Bitmap getBitMapFromCache(String urlOrIdString) {

		if (isEmpty(urlOrIdString)) {
			return null;
		}

		Bitmap bitmap = getImageCache(urlOrIdString);
		if (bitmap != null)
			return bitmap;

		final String imageName = makeFileName(urlOrIdString);

		// Get bitmap from image file
		bitmap = getImageFile(imageName);
		if (bitmap != null) {
			CyouLog.d(ImageCache.class, "in ImageCache get bitmap from file");
			synchronized (imageCache) {
				imageCache.put(urlOrIdString, new SoftReference<Bitmap>(bitmap)); // save cache
			}
		} else {
			CyouLog.d(ImageCache.class,
					"in ImageCache get bitmap from getImageFile is null");
		}

		return bitmap;
	}

	private String makeFileName(String url) {
		return floderStr + Md5Maker.md5(url);
	}

	private Bitmap getImageFile(String imageName) {
		Bitmap bitmap = null;
		if (FileUtils.isFileExists(imageName)) {
			bitmap = BitmapFactory.decodeFile(imageName);
		}
		return bitmap;
	}

	private Bitmap getImageCache(String imageUrl) {
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				// A reclaimed reference yields null here, so getBitMapFromCache goes on to the
				// disk file.
				return imageCache.get(imageUrl).get();
			}
		}
		return null;
	}

	public boolean isHaveBitmapInCache(String urlOrIdString) {
		synchronized (imageCache) {
			if (!isEmpty(urlOrIdString) && imageCache.containsKey(urlOrIdString)) {
				return true;
			}
		}
		return false;
	}

	private boolean writeBitmap2File(String imageName, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imageName);
			// PNG is lossless, so the quality value of 100 has no effect; the result reports
			// whether compress succeeded.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private boolean saveBitmap2File(String imageName, String imageUrl) {
		boolean isOK = false;
		boolean isInnert = false;
		try {
			isInnert = FileUtils.isFileExists(imageName, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The download is written only when FileUtils reports true for the target file; otherwise
		// the method logs and returns false.
		if (isInnert) {
			InputStream isStream = null;
			try {
				isStream = new URL(imageUrl).openStream();
				FileUtils.writeFile(isStream, imageName);

				isOK = true;
				CyouLog.d(ImageCache.class,
						"in ImageCache saveBitmap2File success!!!");

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (isStream != null) {
					try {
						isStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			CyouLog.d(ImageCache.class,
					"in ImageCache saveBitmap2File fail  bause isFile=false!!!");
		}

		return isOK;
	}

}
