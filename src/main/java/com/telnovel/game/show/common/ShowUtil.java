/*
 * Static show helpers: a recharge prompt, a gift sync that prefetches animations and icons, a
 * user-info sync into the local database, Base64 encoding and a local push record. The gif and
 * icon helpers all use one lazily built BitmapUtils. Its disk cache decides the result: the check
 * methods download only what is missing, and the get methods only read what is already cached.
 */
package com.telnovel.game.show.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.download.ShowGifDownloader;
import com.telnovel.game.bean.PushTab;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.telnovel.game.show.parser.ShowGetUserInfoParser;
import com.telnovel.game.show.parser.ShowGiftsParser;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.view.ImageLoadView;

import java.io.File;
import java.util.List;

import net.tsz.afinal.utils.Utils;
import com.zenlanor.mobileshow.common.ShowGiftUtil;

public class ShowUtil {
	/**
	 * Built on the first getBitmapUtils call and reused by every cache lookup and download after
	 * that.
	 */
	private static BitmapUtils bitmapUtils;

	public static void showRechargeDialog(final Context mContext) {
		DialogUtil.createCommonDialog(mContext,
				new DialogUtil.CustomDialogCallBack() {

					@Override
					public void OkClick() {
						PageCtrl.startShowRechargeActivity(mContext);
					}

					@Override
					public void CancelClick() {
					}
				}, "提示", "您的余额不足", "去充值", "取消").show();
	}

	/**
	 * *********************** 礼物************************
	 */
	public static void syncShowGifts(final Context context, final ImageLoadView ilv) {
		RequestManager.Request req = RequestBuilder.getShowFg_giftDataRequest();
		RequestManager.getInstance(context).requestData(req,
				new RequestManager.DataLoadListener() {

					@Override
					public void onCacheLoaded(String content) {

					}

					@Override
					public void onSuccess(int statusCode, String content) {
						L.i("syncShowGifts", "礼物礼包获取成功");
						ShowGiftsParser parser = new ShowGiftsParser(content);
						// Nothing is prefetched unless the parser reports success with a non-empty
						// gift list.
						if (parser.isSucc() && parser.beans != null&& parser.beans.size() > 0) {
							List<ShowGiftBean> beans = parser.beans;
							// Each gift's icon is requested through the view whatever its type,
							// while gifts of type "0" skip the animation check.
							for (int i = 0; i < beans.size(); i++) {
								//检测gif文件
								if(!beans.get(i).getGiftType().equals("0")){
									// A gif is downloaded only when the gift id has no GifMap name
									// that exists in the app assets.
									String py_name = GifMap.GIFMAP.get(beans.get(i).getGiftId());
									if(!ShowGiftUtil.checkAssetsFileExsit(context, py_name)){
										checkGifFile(context, beans.get(i).getGifAndroid());
									}
								}
								//检测图标文件
								loadPicUrl(beans.get(i).getGiftIcon(), ilv);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						L.i("syncShowGifts", "礼物礼包获取失败");
					}
				}, 501);
	}

	/******************************* 用户身份信息 ************************************/
	/**
	 * 更新用户信息
	 */
	public static void syncShowUserInfo(final Context context) {
		if (PPUtil.isLogined()) {
			RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener() {

				@Override
				public void onCacheLoaded(String content) {

				}

				@Override
				public void onSuccess(int statusCode, String content) {
					ShowGetUserInfoParser parser = new ShowGetUserInfoParser(
							content);
					// A successful parse that carries a user bean is saved to the database; a
					// failed parse only logs the raw reply.
					if (parser.isSucc()) {
						ShowUserBean showuserbean = parser.showuserbean;
						if (showuserbean != null) {
							DBUtil3X.addShowUser(showuserbean);
						}
					} else {
						L.i("syncShowUserInfo", content);
					}
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					L.i("syncShowUserInfo", errMsg);
				}
			};
			RequestManager.Request req = RequestBuilder.getShowI_infoRequest();

			RequestManager.getInstance(context).requestData(req,
					dataloadListner, 504);
		}
	}

	/**
	 * Cache files live in a xutils folder under the app disk cache directory, and the gif
	 * downloader is set once so every later download uses it.
	 */
	public static BitmapUtils getBitmapUtils(final Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext, Utils.getDiskCacheDir(appContext, "/17173/cache/xutils")
							.getAbsolutePath());
			bitmapUtils.globalConfig.getBitmapCache().initDiskCache();
			bitmapUtils.globalConfig.setDownloader(new ShowGifDownloader());
		}
		return bitmapUtils;
	}

	/**
	 * 判断gif下载情况
	 * 
	 * @param appContext
	 * @param gifurl
	 */
	public static void checkGifFile(final Context appContext, final String gifurl) {

		// The type is the text after the last dot, so "a/b.gif" gives "gif". A URL with no dot
		// yields the whole string, and "GIF" does not match because the check is case-sensitive.
		String filetype = gifurl.substring(gifurl.lastIndexOf(".") + 1);
		if (filetype.equals("gif")) {
			File diskCacheFile = getBitmapUtils(appContext)
					.getBitmapFileFromDiskCache(gifurl);
			// A download happens only on a cache miss, so a URL already in the cache is not
			// fetched again.
			if (diskCacheFile == null) {
				L.i("checkGifFile", "download:" + gifurl);
				getBitmapUtils(appContext).downloadGif(appContext, gifurl);
			}
		}
	}

	public static File getGifFile(final Context appContext, final String gifurl) {
		// Uses the same extension rule as checkGifFile, returning null for non-gif URLs and for
		// gifs that are not cached yet.
		if (gifurl.substring(gifurl.lastIndexOf(".") + 1).equals("gif")) {
			File diskCacheFile = getBitmapUtils(appContext)
					.getBitmapFileFromDiskCache(gifurl);
			if (diskCacheFile != null) {
				L.i("getGifFile", "gifurl:" + gifurl);
				L.i("getGifFile",
						"gifurl path:" + diskCacheFile.getAbsolutePath());
				return diskCacheFile;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public static void checkIconFile(final Context appContext,
			final String iconurl) {

		// Unlike the gif check, there is no extension test: any non-empty URL is looked up and, on
		// a miss, fetched with the same gif downloader.
		if (!TextUtils.isEmpty(iconurl)) {
			File diskCacheFile = getBitmapUtils(appContext)
					.getBitmapFileFromDiskCache(iconurl);
			if (diskCacheFile == null) {
				L.i("checkiconurl", "download:" + iconurl);
				getBitmapUtils(appContext).downloadGif(appContext, iconurl);
			}
		}
	}

	public static File getIconFile(final Context appContext,
			final String iconurl) {
		if (!TextUtils.isEmpty(iconurl)) {
			File diskCacheFile = getBitmapUtils(appContext)
					.getBitmapFileFromDiskCache(iconurl);
			if (diskCacheFile != null) {
				L.i("geticonFile", "iconurl:" + iconurl);
				L.i("geticonFile",
						"iconurl path:" + diskCacheFile.getAbsolutePath());
				return diskCacheFile;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public static String getIconFilePath(final Context appContext,
			final String iconurl) {
		File iconfile = getIconFile(appContext, iconurl);
		// An empty string stands for an empty URL or an icon that is not cached yet.
		return iconfile != null ? iconfile.getAbsolutePath() : "";
	}

	public static void loadPicUrl(final String iconurl,ImageLoadView ilv) {
		// ilv is touched only for a non-empty URL, so it may be null when the URL is empty.
		if (!TextUtils.isEmpty(iconurl)) {
			ilv.downLoadImage(iconurl);	
		}
	}

	// 编码
	public static String encodeBase64(String string) {
		byte[] data = null;
		// getBytes uses the platform default charset, and NO_WRAP keeps the output on one line
		// with no trailing newline.
		data = string.getBytes();
		string = Base64.encodeToString(data, Base64.NO_WRAP);

		return string;
	}
	public static void addPush(Context context,String username,String title,String detail){
		PushTab pushtab = new PushTab();
		pushtab.setUsername(username);
		pushtab.setPushType("2");
		pushtab.setReader("1");
		// The push time is stored as a decimal string of epoch milliseconds, beside fixed type and
		// flag strings.
		pushtab.setPushTime(System.currentTimeMillis()+"");
		pushtab.setIsDelete("1");
		pushtab.setMessageTitle(title);
		pushtab.setMessageDetail(detail);
		MyDBUtils.getInstance(context).addPush(pushtab);
	}
}
