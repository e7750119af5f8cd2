/*
 * Both entry points end in one Intent to CardDetailActivity that carries the list and the start
 * index. The single-card path wraps the id in a one-item list with index 0.
 */
package com.zenlanor.cyframeandroid.ls.util;

import android.content.Context;
import android.content.Intent;

import com.zenlanor.cyframeandroid.CardDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打开卡牌详情：CardDetailActivity按列表分页显示，index为先显示的一张
 */
public class LSCardDetailUtil {

	public static void startCardDetail(Context context, List<Map<String, Object>> list, int index) {
		// Each map is copied into a HashMap inside an ArrayList because putExtra needs a
		// Serializable value. The copies are shallow, so the values themselves must also be
		// Serializable.
		ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		for (Map<String, Object> map : list) {
			dataList.add(new HashMap<String, Object>(map));
		}
		Intent intent = new Intent(context, CardDetailActivity.class);
		intent.putExtra(CardDetailActivity.DATA_LIST, dataList);
		intent.putExtra(CardDetailActivity.INDEX, index);
		context.startActivity(intent);
	}

	/** 只有一张卡牌的详情 */
	public static void startCardDetailById(Context context, String cardId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", cardId);
		list.add(map);
		startCardDetail(context, list, 0);
	}
}
