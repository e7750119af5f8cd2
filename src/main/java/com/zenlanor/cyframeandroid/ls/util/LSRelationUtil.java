/*
 * Turns string-array resources of underscore-joined entries into lookup lists and maps, and keeps
 * three of those maps (class, rarity, type) in static fields that are filled the first time a name
 * is asked for by id. Those lookups read resources through the application instance, so callers
 * need no Context. It also maps rarity ids to color resources and card-group ids to drawables. Its
 * path helpers build card-image cache paths, choosing external storage when it is mounted and the
 * app's internal cache otherwise.
 */
package com.zenlanor.cyframeandroid.ls.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenlanor.cyframeandroid.bean.PairBean;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LSRelationUtil {

	static final String IMAGE_URL = "ImageUrl";
	/**
	 * Fallback that the one-argument class and type lookups return when an id is missing or maps
	 * to a blank name.
	 */
	static String DEFAULT_EMPTY = "/";

	/**
	 * These three maps are null until the matching get...NameById call builds them, then reused
	 * for the life of the process.
	 */
	static Map<String, String> classMap = null;
	static Map<String, String> typeMap = null;
	static Map<String, String> rarityMap = null;

	static Map<String, Object> imageDatas = null;

	/**
	 * Set by getAllKey2ValueDataFromFile to the single subdirectory of the image cache plus a
	 * trailing slash; empty until then.
	 */
	static String IMAGE_PATH = "";

	/**
	 * Each entry is split at its first underscore: text after it becomes the key and text before
	 * it the value, so "Alpha_3" gives key "3", value "Alpha", and "a_b_c" gives key "b_c", value
	 * "a". An entry with no underscore makes indexOf return -1 and substring(0, -1) throw.
	 */
	public static List<PairBean> getDataRelation(Context mContext, int data) {
		String[] seasons = mContext.getResources().getStringArray(data);
		List<PairBean> relation = new ArrayList<PairBean>();
		for (int i = 0; i < seasons.length; i++) {
			PairBean bean = new PairBean();
			bean.setKey(seasons[i].substring(seasons[i].indexOf("_") + 1));
			bean.setValue(seasons[i].substring(0, seasons[i].indexOf("_")));
			relation.add(bean);
		}
		return relation;
	}

	/**
	 * Same split as getDataRelation but into a HashMap, so when two entries share the text after
	 * the underscore the later entry's value wins.
	 */
	public static Map<String, String> getDataRelationMap(Context mContext,
			int data) {
		String[] seasons = mContext.getResources().getStringArray(data);
		Map<String, String> relation = new HashMap<String, String>();
		for (int i = 0; i < seasons.length; i++) {
			PairBean bean = new PairBean();
			bean.setKey(seasons[i].substring(seasons[i].indexOf("_") + 1));
			bean.setValue(seasons[i].substring(0, seasons[i].indexOf("_")));
			relation.put(seasons[i].substring(seasons[i].indexOf("_") + 1),
					seasons[i].substring(0, seasons[i].indexOf("_")));
		}
		return relation;
	}

	/**
	 * Splits at the first '=' with the key before it and the value after it, the reverse of the
	 * underscore maps: "a=b=c" gives key "a", value "b=c".
	 */
	public static Map<String, String> getDataCharacterMap(Context mContext,
			int data) {
		String[] seasons = mContext.getResources().getStringArray(data);
		Map<String, String> relation = new HashMap<String, String>();
		for (int i = 0; i < seasons.length; i++) {
			relation.put(seasons[i].substring(0, seasons[i].indexOf("=")),
					seasons[i].substring(seasons[i].indexOf("=") + 1));
		}
		return relation;
	}

	public static String getClassNameById(String key) {
		return getClassNameById(key, DEFAULT_EMPTY);
	}

	/**
	 * The class map is loaded from R.array.card_class on first call; a missing id or a blank name
	 * yields defaultValue.
	 */
	public static String getClassNameById(String key, String defaultValue) {
		if (classMap == null) {
			classMap = getDataRelationMap(MainApplication.getInstance(),
					R.array.card_class);
		}
		if (!StringUtils.isBlankAndEmpty(classMap.get(key))) {
			return classMap.get(key);
		} else {
			return defaultValue;
		}
	}

	public static String getRarityNameById(String key) {
		// Unlike the class and type lookups, this fallback is a fixed placeholder label rather
		// than DEFAULT_EMPTY.
		return getRarityNameById(key, "未知");
	}

	/**
	 * Loads R.array.card_rarity once, with the same blank-or-missing fallback rule as the class
	 * lookup.
	 */
	public static String getRarityNameById(String key, String defaultValue) {
		if (rarityMap == null) {
			rarityMap = getDataRelationMap(MainApplication.getInstance(),
					R.array.card_rarity);
		}
		if (!StringUtils.isBlankAndEmpty(rarityMap.get(key))) {
			return rarityMap.get(key);
		} else {
			return defaultValue;
		}
	}

	public static String getTypeNameById(String key) {
		return getTypeNameById(key, DEFAULT_EMPTY);
	}

	/**
	 * Loads R.array.card_type once, with the same blank-or-missing fallback rule as the class
	 * lookup.
	 */
	public static String getTypeNameById(String key, String defaultValue) {
		if (typeMap == null) {
			typeMap = getDataRelationMap(MainApplication.getInstance(),
					R.array.card_type);
		}
		if (!StringUtils.isBlankAndEmpty(typeMap.get(key))) {
			return typeMap.get(key);
		} else {
			return defaultValue;
		}
	}

	/**
	 * A new map is built on every call; rarity ids -1, 0 and 1 share one color and 2 to 5 each get
	 * their own.
	 */
	public static Map<String, Integer> getColorRelationMap() {
		Map<String, Integer> relation = new HashMap<String, Integer>();
		relation.put("-1", R.color.white_lite);
		relation.put("0", R.color.white_lite);
		relation.put("1", R.color.white_lite);
		relation.put("2", R.color.pop_rarity_green);
		relation.put("3", R.color.pop_rarity_blue);
		relation.put("4", R.color.pop_rarity_pink);
		relation.put("5", R.color.pop_rarity_yellow);
		return relation;
	}

	/**
	 * Ids outside 2 to 10 leave res at 0, which is returned as is, so callers must treat 0 as no
	 * image.
	 */
	public static int getImageByCardGroup(int cardGroupid) {
		int res = 0;
		switch (cardGroupid) {
		case 2:
			res = R.drawable.gameinfo_image_stormrage;
			break;
		case 3:
			res = R.drawable.gameinfo_imag_rexxar;
			break;
		case 4:
			res = R.drawable.gameinfo_image_proudmoore;
			break;
		case 5:
			res = R.drawable.gameinfo_image_lightbringer;
			break;
		case 6:
			res = R.drawable.gameinfo_image_wrynn;
			break;
		case 7:
			res = R.drawable.gameinfo_image_sanguinar;
			break;
		case 8:
			res = R.drawable.gameinfo_image_thrall;
			break;
		case 9:
			res = R.drawable.gameinfo_image_dan;
			break;
		case 10:
			res = R.drawable.gameinfo_image_scream;
			break;
		}
		return res;
	}

	/**
	 * Same id table as the int overload, but decodes the drawable; an unmatched id passes resource
	 * id 0 to BitmapFactory.decodeResource.
	 */
	public static Bitmap getImageByCardGroup(Resources res, int cardGroupid) {
		int resId = 0;
		switch (cardGroupid) {
		case 2:
			resId = R.drawable.gameinfo_image_stormrage;
			break;
		case 3:
			resId = R.drawable.gameinfo_imag_rexxar;
			break;
		case 4:
			resId = R.drawable.gameinfo_image_proudmoore;
			break;
		case 5:
			resId = R.drawable.gameinfo_image_lightbringer;
			break;
		case 6:
			resId = R.drawable.gameinfo_image_wrynn;
			break;
		case 7:
			resId = R.drawable.gameinfo_image_sanguinar;
			break;
		case 8:
			resId = R.drawable.gameinfo_image_thrall;
			break;
		case 9:
			resId = R.drawable.gameinfo_image_dan;
			break;
		case 10:
			resId = R.drawable.gameinfo_image_scream;
			break;
		}
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * Only acts while imageDatas is null; if the image cache directory exists and holds exactly
	 * one entry, IMAGE_PATH becomes that entry's absolute path plus "/", and with zero or several
	 * entries it stays as it was.
	 */
	public static void getAllKey2ValueDataFromFile(Context context) {
		if (imageDatas == null) {
			File dir = getDiskCacheDir(context,
					GlobalConstant.CACHE_IMAGE_PATH);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null && files.length == 1) {
					IMAGE_PATH = files[0].getAbsoluteFile() + "/";
				}
			}
		}
	}

	/**
	 * Returns <cache dir>/<CACHE_IMAGE_PATH>/newCards/<id><IMAGES_SUFFIX>; the path is the same
	 * either way, and nothing checks that the image file exists.
	 */
	public static String getImageUrlById(Context context, String id) {
		String url = "";
		File dir = getDiskCacheDir(context, GlobalConstant.CACHE_IMAGE_PATH);
		if (dir.exists()) {
			url = dir.getAbsolutePath() + "/" + "newCards/" + id
					+ GlobalConstant.IMAGES_SUFFIX;
		} else {
			// Creates only the base cache directory, not newCards; the mkdirs result is not
			// checked.
			dir.mkdirs();
			url = dir.getAbsolutePath() + "/" + "newCards/" + id
					+ GlobalConstant.IMAGES_SUFFIX;
		}
		return url;
	}

	/**
	 * 
	 * 获取磁盘上的专用缓存目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		// Uses the hand-built external cache path when storage state equals MEDIA_MOUNTED,
		// otherwise the context's internal cache directory.
		final String cachePath = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()) ? getExternalCacheDir(
				context).getPath() : context.getCacheDir().getPath();
		return new File(cachePath + File.separator + uniqueName);
	}

	/**
	 * 
	 * 获取外面SDCAR的缓存目录
	 */
	public static File getExternalCacheDir(Context context) {
		// The path is composed from the package name under the external storage root as
		// /Android/data/<package>/cache/.
		final String cacheDir = "/Android/data/" + Device.getPkgName(context)
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}
}
