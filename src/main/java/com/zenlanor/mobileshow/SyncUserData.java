/*
 * Singleton that keeps the ids of anchors whose push tags are set, stored as one comma-separated
 * preference string. PushInit.setTag and deleteTag add and remove ids here. clearAnchorId removes
 * every stored anchor's tag and then the whole entry.
 */
package com.zenlanor.mobileshow;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class SyncUserData {
	private Context context;
	private static SyncUserData syncUserData = null;

	public static SyncUserData getInstance() {
		if (syncUserData == null) {
			syncUserData = new SyncUserData();
		}
		return syncUserData;
	}

	public static void SyncUserData() {
		syncUserData();
	}

	/**
	 * Fills the singleton's context from ShowMainApplication before calling request.
	 */
	public static void syncUserData() {
		getInstance();
		syncUserData.context = ShowMainApplication.context;
		syncUserData.request(syncUserData.context);
	}

	public void request(Context context) {
	}

	/**
	 * 获取全部的主播
	 * 
	 * @param context
	 * @return
	 */
	public List<String> getAnchorIds(Context context) {
		// Returns null, not an empty list, when nothing is stored. Example: "12, 34" splits into
		// "12" and " 34", which are trimmed to [12, 34].
		List<String> list = null;
		String anchorIds = SharedPreferenceManager.read(context, "sp_name_anchor_id", "anchor_ids", "");
		if (!TextUtils.isEmpty(anchorIds)) {
			String[] anchorArray = anchorIds.split(",");
			list = new ArrayList<String>();
			// 存储时以", "分隔，读取时去掉空格
			for (String anchor : anchorArray) {
				list.add(anchor.trim());
			}
		}
		return list;
	}

	/**
	 * 设定AnchorId
	 * 
	 * @param context
	 * @param anchorId
	 */
	public synchronized void setAnchorId(Context context, String anchorId) {
		List<String> list = getAnchorIds(context);
		// 判断list是否为空
		if (list == null) {
			list = new ArrayList<String>();
		}
		// Duplicates are not checked, so setting the same id twice stores it twice.
		list.add(anchorId.trim());
		setAllAnchorId(context, list);
	}
	
	private void setAllAnchorId(Context context, List<String> list) {
		// List.toString gives "[12, 34]", and stripping the brackets leaves "12, 34", the form
		// getAnchorIds splits.
		SharedPreferenceManager.write(context, "sp_name_anchor_id", "anchor_ids", list.toString().replace("[", "").replace("]", ""));
	}

	/**
	 * 移除该anchorId
	 * 
	 * @param context
	 * @param anchorId
	 */
	public void deleteAnchorId(Context context, String anchorId) {
		List<String> list = new ArrayList<String>();
		List<String> anchorList = getAnchorIds(context);
		if (anchorList != null) {
			list.addAll(anchorList);
			// List.remove(Object) drops only the first match, so one of two duplicates remains;
			// nothing is written when the id is absent.
			boolean isExit = list.contains(anchorId.trim());
			if (isExit) {
				list.remove(anchorId.trim());
				setAllAnchorId(context, list);
			}
		}
	}
	
	public void clearAnchorId(Context context){
		List<String> list = getAnchorIds(context);
		if(list != null){
			for(int i = 0 ; i < list.size(); i++){
				// Each PushInit.deleteTag also rewrites the stored list. That does not affect this
				// loop, because it iterates a list built before the loop, and the entry is cleared
				// afterwards anyway.
				PushInit.deleteTag(PushInit.anchor, list.get(i).trim());
			}
		}
		SharedPreferenceManager.clear(context, "sp_name_anchor_id", "anchor_ids");
	}
}
