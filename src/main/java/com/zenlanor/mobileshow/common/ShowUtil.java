/*
 * Show-feature utilities: a low-balance prompt that leads to recharge, syncs of the gift list and
 * the user profile, and a BitmapUtils held in a static field that downloads GIFs and icons into a
 * disk cache and finds them there. Gift sync feeds that cache. For each gift whose type isn't "0"
 * and whose GifMap asset is missing, it hands the Android GIF URL to checkGifFile, and it asks the
 * ImageLoadView to fetch every gift icon. Everything reaches the cache through getBitmapUtils,
 * which creates it on first use.
 */
package com.zenlanor.mobileshow.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zenlanor.lib.afinal.utils.Utils;
import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.db.DBUtil3X;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.telnovel.game.logic.PageCtrl;
import com.zenlanor.mobileshow.parser.ShowGetUserInfoParser;
import com.zenlanor.mobileshow.parser.ShowGiftsParser;
import com.telnovel.game.util.DialogUtil;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.PPUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.download.ShowGifDownloader;

import java.io.File;
import java.util.List;

public class ShowUtil
{
	public static void showRechargeDialog(final Context mContext){
		DialogUtil.CustomDialogCallBack callback=new DialogUtil.CustomDialogCallBack() {
			
			@Override
			public void OkClick() {
				PageCtrl.startShowRechargeActivity(mContext);
				
			}
			
			@Override
			public void CancelClick() {
				
			}
		};
		// CancelClick does nothing, so cancelling only closes the dialog, while OK opens the
		// recharge screen.
		Dialog dialog=DialogUtil.createCommonDialog(
				mContext, callback, "提示", "您的余额不足", "去充值", "取消");
		dialog.show();
	}
	
	/**
	 * 同步礼品
	 */
	public static void syncShowGifts(Context context,ImageLoadView ilv)
	{
		RequestManager.Request req = RequestBuilder.getShowFg_giftDataRequest();
		RequestManager.getInstance(context).requestData(req, new RequestManager.DataLoadListener()
		{

			@Override
			public void onSuccess(int statusCode, String content)
			{
				L.i("syncShowGifts", "礼物礼包获取成功");
				ShowGiftsParser parser = new ShowGiftsParser(content);
				// A failed parse or an empty list does nothing, and no log is written for a failed
				// parse.
				if (parser.isSucc())
				{
					if(parser.beans !=null && parser.beans.size() > 0)
					{
						List<ShowGiftBean> beans = parser.beans;
						for(int i = 0;i < beans.size();i++){
							/**
							 * Type 为 0 的礼物不检查 gif
							 */
							if(!beans.get(i).getGiftType().equals("0"))
							{
								// A gift id missing from GifMap gives py_name null, so the asset
								// check looks for showgift/null.gif, and such gifts reach
								// checkGifFile unless that asset exists.
								String py_name = GifMap.GIFMAP.get(beans.get(i).getGiftId());
								
								if(!ShowGiftUtil.checkAssetsFileExsit(context, py_name) )
								{
									checkGifFile(context,beans.get(i).getGifAndroid());
								}
							}
							// Icons are loaded for every gift, type "0" included.
							loadPicUrl(beans.get(i).getGiftIcon(),ilv);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg)
			{
				L.i("syncShowGifts", "礼物礼包获取失败");
			}

			@Override
			public void onCacheLoaded(String content)
			{
			}
		}, 501);
	}

	/**
	 * 同步个人信息
	 */
	public static void syncShowUserInfo(Context context)
	{
		// When no user is logged in, nothing is requested and no callback follows.
		if (PPUtil.isLogined())
		{
			RequestManager.DataLoadListener dataloadListner = new RequestManager.DataLoadListener()
			{
				@Override
				public void onSuccess(int statusCode, String content)
				{
					ShowGetUserInfoParser parser = new ShowGetUserInfoParser(content);
					if (parser.isSucc())
					{
						ShowUserBean showuserbean = parser.showuserbean;
						if (showuserbean != null)
						{
							// Only a successful parse with a non-null bean is stored; a failed
							// parse just logs the raw content.
							DBUtil3X.addShowUser(showuserbean);
						}
					}
					else
					{
						L.i("syncShowUserInfo", content);
					}
				}

				@Override
				public void onFailure(Throwable error, String errMsg)
				{
					L.i("syncShowUserInfo", errMsg);
				}

				@Override
				public void onCacheLoaded(String content)
				{
				}
			};
			RequestManager.Request req = RequestBuilder.getShowI_infoRequest();
			RequestManager.getInstance(context).requestData(req, dataloadListner, 504);
		}
	}

	// --------------------------------------gif图片初始化----------------------------------------------------
	private static BitmapUtils bitmapUtils;

	public static void initGifUtil(Context appContext)
	{
		// Created once; later calls ignore the context they pass.
		if (bitmapUtils == null)
		{
			bitmapUtils = new BitmapUtils(appContext, Utils.getDiskCacheDir(appContext, "/17173/cache/xutils").getAbsolutePath());
			bitmapUtils.globalConfig.getBitmapCache().initDiskCache();
			// Downloads go through ShowGifDownloader instead of the default downloader.
			bitmapUtils.globalConfig.setDownloader(new ShowGifDownloader());
		}

	}

	public static BitmapUtils getBitmapUtils(Context appContext)
	{
		initGifUtil(appContext);
		return bitmapUtils;
	}

	public static void checkGifFile(Context appContext, String gifurl)
	{
		if (gifurl.substring(gifurl.lastIndexOf(".") + 1).equals("gif"))
		{
			File diskCacheFile = getBitmapUtils(appContext).getBitmapFileFromDiskCache(gifurl);
			if (diskCacheFile == null)
			{
				L.i("checkGifFile", "download:" + gifurl);
				// Downloads only on a disk-cache miss, so repeated calls don't fetch the same URL
				// again.
				getBitmapUtils(appContext).downloadGif(appContext,gifurl);
			}
			
		}
	}
	
	public static File getGifFile(Context appContext,String gifurl){
		File diskCacheFile = null;
		// Uses the same extension rule as checkGifFile and returns null for other URLs or a cache
		// miss.
		if (gifurl.substring(gifurl.lastIndexOf(".") + 1).equals("gif"))
		{
			diskCacheFile = getBitmapUtils(appContext).getBitmapFileFromDiskCache(gifurl);
			if (diskCacheFile != null)
			{
				L.i("getGifFile","gifurl:"+gifurl);
				L.i("getGifFile","gifurl path:"+diskCacheFile.getAbsolutePath());
			}
		}
		return diskCacheFile;
	}
	
	public static void checkIconFile(Context appContext,String iconurl){
		// Unlike checkGifFile, any non-empty URL is accepted, and it is also fetched through
		// downloadGif.
		if(!TextUtils.isEmpty(iconurl)){
			File diskCacheFile = getBitmapUtils(appContext).getBitmapFileFromDiskCache(iconurl);
			if (diskCacheFile == null)
			{
				L.i("checkiconurl", "download:" + iconurl);
				getBitmapUtils(appContext).downloadGif(appContext,iconurl);
			}
		}
	}
	
	public static File getIconFile(Context appContext,String iconurl){
		File diskCacheFile = null;
		if (!TextUtils.isEmpty(iconurl))
		{
			diskCacheFile = getBitmapUtils(appContext).getBitmapFileFromDiskCache(iconurl);
			if (diskCacheFile != null)
			{
				L.i("geticonFile","iconurl:"+iconurl);
				L.i("geticonFile","iconurl path:"+diskCacheFile.getAbsolutePath());
			}
		}
		return diskCacheFile;
	}
	
	public static String getIconFilePath(Context appContext,String iconurl){
		// Returns an empty string, not null, when the icon isn't cached.
		String filePath = "";
		File f = getIconFile(appContext,iconurl);
		if(f!= null){
			filePath = f.getAbsolutePath();
		}
		return filePath;
	}
	
	/**
	 * 加载常用图片
	 * @param iconurl
	 * @param ilv
	 */
	public static void loadPicUrl(final String iconurl,final ImageLoadView ilv){
	
		// ilv must be non-null whenever iconurl is non-empty.
		if (!TextUtils.isEmpty(iconurl))
		{
			ilv.downLoadImage(iconurl);
		}
	}
	
	public static String encodeBase64(String string){
		// getBytes uses the platform default charset, and NO_WRAP keeps the output on one line
		// without newlines.
		return Base64.encodeToString(string.getBytes(), Base64.NO_WRAP);
	}
}
