/*
 * Resolves a media content URI to a file path, and rewrites image URLs so that they request a
 * given size.
 */
package com.telnovel.game.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class ImageUtils {
	
	/**
	 * 获取图片的真实路径
	 * @param struri
	 * @param ctx
	 * @return
	 */
	public static String getAbsoluteImagePath(String struri,Context ctx) {
		Uri uri = Uri.parse(struri);
		String[] proj = { MediaStore.Images.Media.DATA };
		ContentResolver cr = ctx.getContentResolver();
		// query may return null, and an empty cursor makes moveToFirst false; both give a null
		// path.
		Cursor cursor = cr.query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String path = null;
		if (cursor.moveToFirst()) {
			path = cursor.getString(column_index);
		}
		cursor.close();
		return path;
	}
	
	/**
	 * 获取不同分辨率
	 */
	public static String getImageScaleUrl(String url,String w,String h){
		
		if(TextUtils.isEmpty(url)){
			return "";
		}
		
		// A URL containing any of these markers gets a size suffix and a repeat of its extension
		// appended: x/y.png with 100 and 80 gives x/y.png!a-6-100x80.png.
		if(url.contains("gdthue") ||url.contains("z0og4j")||url.contains("i7mz64")){
			int lastindex = url.lastIndexOf(".");
			String image_suffix = url.substring(lastindex);
			return url+"!a-6-"+w+"x"+h+image_suffix;
		}
		
		return "http://pic.images.example/" + url.replaceAll("^http://(.+)(\\.\\w+)", "$1." + w + "$2");
	}
	
	/**
	 * 只获取一种分辨率的
	 * @param url
	 * @return
	 */
	public static String getGoodYeAdImageScaleUrl(String url,String w,String h){
		
		if(TextUtils.isEmpty(url)){
			return "";
		}
		
		// A url with no dot makes lastIndexOf return -1, and substring then throws.
		int lastindex = url.lastIndexOf(".");
		
		String image_resolution = "_"+w+"_"+h;
		String image_suffix = url.substring(lastindex);
		String iamge_name = url.substring(0,lastindex);
		// Example: a/b.jpg with 100 and 50 gives a/b_100_50.jpg.
		return iamge_name+image_resolution+image_suffix;
	}

}
