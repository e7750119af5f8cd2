/*
 * Static helpers for the card module. It looks up resource ids by name and falls back to the app's
 * own package, converts date text to and from milliseconds, and turns query rows into plain maps.
 * No state is kept, and every date call builds its own SimpleDateFormat, so no formatter is shared
 * between calls.
 */
package com.zenlanor.cyframeandroid.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 卡牌模块的通用方法：按名称取资源、日期与字符串互转、查询结果转Map
 */
public class CommonUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 按名称取drawable资源id，没有时为0 */
	public static int getDrawableByPicName(String picName, Context mContext, String pkgName) {
		return getResByName(picName, mContext, pkgName, "drawable");
	}

	/**
	 * 按名称与类型（如"dimen"）在pkgName下取资源id；模块的资源并入应用后在应用自己的包名下，
	 * 所以pkgName下没有时再查应用的包名。都没有时为0
	 */
	public static int getResByName(String name, Context mContext, String pkgName, String type) {
		int id = mContext.getResources().getIdentifier(name, type, pkgName);
		if (id == 0) {
			id = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
		}
		return id;
	}

	/** 当前时间的字符串，pattern为空时用yyyy-MM-dd HH:mm:ss */
	public static String formatToday(String pattern) {
		return new SimpleDateFormat(pattern == null || pattern.length() == 0 ? DATE_FORMAT : pattern)
				.format(new Date());
	}

	/** yyyy-MM-dd HH:mm:ss或yyyy-MM-dd形式的时间转为毫秒 */
	public static long parseStringToDate(String date) throws ParseException {
		// Ten characters or fewer after trimming selects the date-only pattern, which parses to
		// midnight in the default time zone; a full 19-character value uses DATE_FORMAT, and null
		// also takes the second parse.
		if (date != null && date.trim().length() <= 10) {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date.trim()).getTime();
		}
		return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
	}

	public static List<Map<String, Object>> changeDbModelListToMap(List<DbModel> dbModels) {
		// Always returns a list, empty for null or empty input, so callers can iterate over it
		// without a null check.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (dbModels != null) {
			for (DbModel dbModel : dbModels) {
				list.add(dbModel.getDataMap());
			}
		}
		return list;
	}
}
