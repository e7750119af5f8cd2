/*
 * Loads bitmaps into ImageViews by trying, in order, a soft-reference memory cache keyed by URL,
 * the URL itself as a local file path, a file named by the MD5 of the URL in the loader's folder,
 * and finally a download on a new thread. The static helpers share one loader, tag each view with
 * its URL and set the bitmap at once when loadBitmap returns it synchronously. Otherwise the
 * result arrives later through a Handler created on the calling thread and through the callback. A
 * set of URLs being fetched plus a map of waiting handlers keep one download per URL, with later
 * requesters served by the same message. Decoding falls back to sampled decoding after an
 * OutOfMemoryError, bounded by the static screen size when one has been set.
 */
package com.zenlanor.sdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zenlanor.sdk.log.CyouLog;
import com.zenlanor.sdk.utils.FileUtils;
import com.zenlanor.sdk.utils.Md5Maker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class AsyncImageLoader {

	/**
	 * Created lazily by whichever static helper runs first, so its folder, either image or
	 * BigPhotoDir, then holds for every later call of both kinds.
	 */
	private static AsyncImageLoader imageLoader;

	/**
	 * Keyed by the original URL; a SoftReference lets the collector reclaim a bitmap under memory
	 * pressure, and a cleared entry is treated as a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;
	/**
	 * URLs with a download under way: added on the calling thread before the worker starts and
	 * removed when the handler receives the result.
	 */
	private HashSet<String> loadThread;
	/**
	 * Handlers of later callers for a URL already downloading; the handler of the first caller
	 * relays its message to each and removes the list.
	 */
	private final HashMap<String, ArrayList<Handler>> waitingHandlers = new HashMap<String, ArrayList<Handler>>();
	private String floderStr = null;
	/**
	 * 0 means no size is known; these are static, so a size set by one loadBigBitmap call bounds
	 * every later sampled decode.
	 */
	private static int screenWidth = 0;
	private static int screenHight = 0;

	public static void setViewImage(ImageView imageView, String imgUrl,
			int defaultPhoto) {
		imageView.setImageResource(defaultPhoto);
		setViewImage(imageView, imgUrl);
	}

	public static Bitmap setViewImage(final ImageView imageView, String imgUrl) {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader();
		}
		imageView.setTag(imgUrl);
		Bitmap bm = imageLoader.loadBitmap(imageView, imgUrl,
				new ImageCallback() {
					@Override
					public void imageLoadedSuccess(Bitmap bitmap, String imageUrl) {
						// Applies the bitmap only while the view's tag still equals the reported
						// string, so a view retagged for another URL keeps its newer image.
						if (imageView.getTag().equals(imageUrl)) {
							imageView.setImageBitmap(bitmap);
						}
					}

					public void imageLoadedFail(ImageView imageView,
							String imageUrl) {

					}

					public void imageLoading() {

					}
				});
		// A hit in memory or on disk comes back here synchronously; null means a download was
		// started or joined, and the callback sets the image later.
		if (bm != null) {
			imageView.setImageBitmap(bm);
		}
		return bm;
	}

	public static void setViewImage(ImageView imageView, String imgUrl,
			ImageCallback callBack) {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader();
		}
		imageView.setTag(imgUrl);
		Bitmap bm = imageLoader.loadBitmap(imageView, imgUrl, callBack);
		if (bm != null) {
			imageView.setImageBitmap(bm);
		}
	}

	public static void loadBigBitmap(final ImageView imageView, String imgUrl) {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader("BigPhotoDir");
		}
		imageView.setTag(imgUrl);
		Bitmap bm = imageLoader.loadBitmap(imageView, imgUrl,
				new ImageCallback() {
					@Override
					public void imageLoadedSuccess(Bitmap bitmap, String imageUrl) {
						if (imageView.getTag().equals(imageUrl)) {
							imageView.setImageBitmap(bitmap);
						}
					}

					public void imageLoadedFail(ImageView imageView,
							String imageUrl) {

					}

					public void imageLoading() {

					}
				});
		if (bm != null) {
			imageView.setImageBitmap(bm);
		}
	}

	public static void loadBigBitmap(ImageView imageView, String imgUrl,
			ImageCallback callBack) {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader("BigPhotoDir");
		}
		imageView.setTag(imgUrl);
		Bitmap bm = imageLoader.loadBitmap(imageView, imgUrl, callBack);
		if (bm != null) {
			imageView.setImageBitmap(bm);
		}
	}

	public static void loadBigBitmap(final ImageView imageView, String imgUrl,
			int width, int height) {
		// Overwriting the static size affects every later load, including ones made through
		// setViewImage.
		screenWidth = width;
		screenHight = height;
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader("BigPhotoDir");
		}
		imageView.setTag(imgUrl);
		Bitmap bm = imageLoader.loadBitmap(imageView, imgUrl,
				new ImageCallback() {
					@Override
					public void imageLoadedSuccess(Bitmap bitmap, String imageUrl) {
						if (imageView.getTag().equals(imageUrl)) {
							imageView.setImageBitmap(bitmap);
						}
					}

					public void imageLoadedFail(ImageView imageView,
							String imageUrl) {

					}

					public void imageLoading() {

					}
				});
		if (bm != null) {
			imageView.setImageBitmap(bm);
		}
	}

	public AsyncImageLoader() {
		super();
		this.imageCache = new HashMap<String, SoftReference<Bitmap>>();
		this.loadThread = new HashSet<String>();
		// The path ends with a separator so that the MD5 file name can be appended directly.
		this.floderStr = FileUtils.getAppFloderString() + "image"
				+ File.separator;
		FileUtils.isFolderExists(floderStr);
	}

	public AsyncImageLoader(String imageDir) {
		super();
		this.imageCache = new HashMap<String, SoftReference<Bitmap>>();
		this.loadThread = new HashSet<String>();
		this.floderStr = FileUtils.getAppFloderString() + imageDir
				+ File.separator;
		FileUtils.isFolderExists(floderStr);
	}

	public Bitmap loadBitmap(final ImageView imageView, final String imageUrl,
			final ImageCallback callback) {

		// Runs on every call before any lookup; for downloads it runs again on the worker thread,
		// so implementations may be called off the main thread.
		callback.imageLoading();

		CyouLog.d(AsyncImageLoader.class, "the bitmap url:*************************\n" + imageUrl);
		final String imageName = floderStr + Md5Maker.md5(imageUrl);

		// Get bitmap from soft cache
		Bitmap bitmap = null;

		SoftReference<Bitmap> softReference = getImageCache(imageUrl);
		if (softReference != null) {
			Bitmap bm = softReference.get();
			if (bm != null) {// get bitmap from cache
				CyouLog.d(AsyncImageLoader.class, "in AsyncImageLoader get bitmap from cache");
				callback.imageLoadedSuccess(bm, imageName);// done
				bitmap = bm;
				return bm;
			}
		}

		// Get bitmap from the url treated as a local path
		try {
			// The URL is first tried as a file path, so a local image is decoded in place without
			// an MD5-named copy; for other URLs no file is expected there and the search moves on.
			bitmap = getImageFile(imageUrl, screenWidth, screenHight);
			if (bitmap != null) {
				CyouLog.d(AsyncImageLoader.class, "in AsyncImageLoader get bitmap use path");
				callback.imageLoadedSuccess(bitmap, imageUrl);// done
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap)); // save cache
				}
				return bitmap;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Get bitmap from image file
		try {
			bitmap = getImageFile(imageName);
			if (bitmap != null) {
				CyouLog.d(AsyncImageLoader.class, "in AsyncImageLoader get bitmap from file");
				callback.imageLoadedSuccess(bitmap, imageName);// done
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap)); // save cache
				}
				return bitmap;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Get bitmap from network
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				loadThread.remove(imageUrl);
				if (message.arg1 == 1) {
					Object tag = imageView.getTag();
					if (tag == null || tag.equals(imageUrl)) {
						imageView.setImageBitmap((Bitmap) message.obj);
					}
					callback.imageLoadedSuccess((Bitmap) message.obj, imageName); // done
				} else if (message.arg1 == 0) {
					callback.imageLoadedFail(imageView, imageUrl);
				}
				ArrayList<Handler> waiting = waitingHandlers.remove(imageUrl);
				if (waiting != null) {
					for (Handler h : waiting) {
						// dispatchMessage runs each waiting handler's own handleMessage, so each
						// applies the bitmap to its own view and callback; by then the list is
						// already removed, so the relay does not repeat.
						h.dispatchMessage(message);
					}
				}
			}
		};

		// Prevents two downloads of the same URL; a second caller gets null and is served when the
		// running download finishes.
		if (!loadThread.contains(imageUrl)) {
			loadThread.add(imageUrl);
			new Thread() {
				@Override
				public void run() {
					Message message = handler.obtainMessage();
					try {
						callback.imageLoading();
						Bitmap mBitmap = null;
						boolean isInnert = false;
						try {
							// When FileUtils reports true, the download is written to the
							// MD5-named file and decoded from there with sampling; otherwise the
							// network stream is decoded directly and nothing is kept on disk.
							isInnert = FileUtils.isFileExists(imageName, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isInnert) {
							InputStream isStream = new URL(imageUrl)
									.openStream();
							FileUtils.writeFile(isStream, imageName);
							mBitmap = getImageFile(imageName, screenWidth,
									screenHight);
						} else {
							mBitmap = BitmapFactory
									.decodeStream(new URL(imageUrl)
											.openStream());
						}

						if (mBitmap != null) {
							// The HashMap is written from this worker thread while the main thread
							// reads it, under a lock on the map.
							synchronized (imageCache) {
								imageCache.put(imageUrl, new SoftReference<Bitmap>(
										mBitmap)); // save cache
							}
							// arg1 1 with the bitmap in obj means success and 0 means failure;
							// handleMessage branches on exactly these values.
							message.arg1 = 1;
							message.obj = mBitmap;
						} else {
							message.arg1 = 0;
						}
					} catch (Exception e) {
						message.arg1 = 0;
						e.printStackTrace();
					}
					// Sent on every path, including exceptions, so the in-flight mark is always
					// cleared and waiting handlers are always answered.
					message.sendToTarget();
				}
			}.start();
		} else {
			ArrayList<Handler> waiting = waitingHandlers.get(imageUrl);
			if (waiting == null) {
				waiting = new ArrayList<Handler>();
				waitingHandlers.put(imageUrl, waiting);
			}
			waiting.add(handler);
		}
		return null;
	}

	/**
	 * May return a reference whose bitmap was already reclaimed; loadBitmap checks get() before
	 * using it.
	 */
	private SoftReference<Bitmap> getImageCache(String imageUrl) {
		SoftReference<Bitmap> bitmapReference = null;
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				bitmapReference = imageCache.get(imageUrl);
			}
		}
		return bitmapReference;
	}

	private Bitmap getImageFile(String imageName) throws IOException {
		Bitmap bitmap = null;
		if (FileUtils.isFileExists(imageName)) {
			try {
				// A plain full-size decode is tried first; only an OutOfMemoryError or another
				// exception leads to the sampled retry.
				bitmap = BitmapFactory.decodeFile(imageName);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				bitmap = safeDecodeFileBitmap(imageName);
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				bitmap = safeDecodeFileBitmap(imageName);
			}

		}
		return bitmap;
	}

	private Bitmap getImageFile(String imageName, int w, int h)
			throws IOException {
		Bitmap bitmap = null;
		if (FileUtils.isFileExists(imageName)) {

			try {
				bitmap = BitmapFactory.decodeFile(imageName);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				// w and h come from screenWidth and screenHight as passed by loadBitmap.
				bitmap = safeDecodeFileBitmap(imageName, w, h);
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				bitmap = safeDecodeFileBitmap(imageName, w, h);
			}
		}

		return bitmap;
	}

	private Bitmap safeDecodeFileBitmap(String path, int w, int h) {

		// 先判断是否bitmap
		if (BitmapHelper.verifyIsBitmap(path)) {
			BitmapFactory.Options optsFirst = new BitmapFactory.Options();
			// This first decode reads only the bitmap's size.
			optsFirst.inJustDecodeBounds = true;
			optsFirst.inSampleSize = 1;
			try {
				Bitmap bmp = BitmapFactory.decodeFile(path, optsFirst);
				// The bounds and the target size go to BitmapHelper, and its sample size is set on
				// the same Options object for the real decode.
				int sampleSize = BitmapHelper.getSampleSizeAutoFit2Screen(w, h,
						optsFirst.outWidth, optsFirst.outHeight);

				if (bmp != null && !bmp.isRecycled())
					bmp.recycle();

				// The Options object is reused, so inJustDecodeBounds must be reset or the second
				// decode would again read only the size.
				optsFirst.inJustDecodeBounds = false;
				optsFirst.inSampleSize = sampleSize;
				return safeDecodeBimtapFile(path, optsFirst);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private Bitmap safeDecodeFileBitmap(String picfile) throws IOException {
		int i;

		FileInputStream input = new FileInputStream(picfile);
		Bitmap bitmap = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, opts);

		try {
			input.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		i = 0;
		// Finds the smallest shift that fits both sides to the screen size, as
		// safeDecodeFileBitmap(path, w, h) does; with no size known (0) the image keeps its size.
		for (; screenWidth > 0 && screenHight > 0 && ((opts.outWidth >> i) > screenWidth
				|| (opts.outHeight >> i) > screenHight);) {
			++i;
		}
		// For a 4000x3000 image and a 1080x1920 screen, i goes 0 (4000 > 1080), 1 (2000 > 1080), 2
		// (1000 and 750 fit), giving inSampleSize 4.
		opts.inSampleSize = (int) Math.pow(2, i);
		opts.inJustDecodeBounds = false;

		bitmap = safeDecodeBimtapFile(picfile, opts);
		if (bitmap == null) {
			// A null result becomes an IOException, which loadBitmap catches and treats as a miss.
			throw new IOException("Bitmap decode error!");
		}

		return bitmap;
	}

	/**
	 * 安全的获取bitmamp 不会出现outOfmemory
	 * 
	 * @param bmpFile
	 * @param opts
	 *            可以为null
	 * @return return the bitmap or null when exception happens
	 */
	private static Bitmap safeDecodeBimtapFile(String bmpFile,
			BitmapFactory.Options opts) {
		// Callers here always pass options, so each OutOfMemoryError doubles the sample size of
		// the next try, e.g. 4, 8, 16, 32, 64 over five tries, with each retry decoding about a
		// quarter of the previous pixel count.
		final int MAX_ALLOC_TIMES = 5;
		Bitmap bmp = null;
		final BitmapFactory.Options optsTmp = opts == null ? new BitmapFactory.Options()
				: opts;
		FileInputStream input = null;
		if (opts == null)
			optsTmp.inSampleSize = 1;

		for (int i = 0; i < MAX_ALLOC_TIMES; i++) {
			try {
				input = new FileInputStream(bmpFile);
				bmp = BitmapFactory.decodeStream(input, null, opts);

				try {
					input.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return bmp;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				optsTmp.inSampleSize *= 2;
				try {
					input.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				continue;
			} catch (FileNotFoundException e) {
				// A missing file returns null at once, with no retry.
				return bmp;
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}

		return bmp;
	}

	/**
	 * Success reports a string that is the URL when the image came from the URL path and the MD5
	 * file path when it came from memory, the disk file or a download.
	 */
	public interface ImageCallback {
		void imageLoadedFail(ImageView imageView, String imageUrl);

		void imageLoadedSuccess(Bitmap bitmap, String imageName);

		void imageLoading();
	}

}
