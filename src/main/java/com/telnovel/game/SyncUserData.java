/*
 * Lazily created singleton that starts a user-data sync request and keeps the stored anchor ids as
 * one comma-separated string in SharedPreferences (file "sp_name_anchor_id", key "anchor_ids").
 * Every change goes through getAnchorIds, which parses the string, and setAllAnchorId, which
 * writes the whole list back. clearAnchorId also removes push tags for each stored id before it
 * clears the key.
 */
package com.telnovel.game;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncUserData {

	private static SyncUserData syncUserData = null;
	private Context context;

	public static SyncUserData getInstance() {
		if (syncUserData == null)
			syncUserData = new SyncUserData();
		return syncUserData;
	}

	public static void SyncUserData() {
		syncUserData();
	}

	public static void syncUserData() {
		// 和服务器端请求同步，同步信息
		getInstance();
		// The context is taken from MainApplication on every sync, not from a caller.
		syncUserData.context = MainApplication.getContext();
		syncUserData.request(syncUserData.context);

	}

	public void request(Context context) {
		SyncUserRequestData requestData = new SyncUserRequestData(context);
		requestData.requestData();
	}

	/**
	 * 获取已记录的主播编号
	 */
	public List<String> getAnchorIds(Context context) {
		// Returns null, not an empty list, when nothing is stored, so every caller checks for
		// null.
		List<String> list = null;
		// 在SharePreference中存储的主播id列表字符串
		String ids = SharedPreferenceManager.read(context,
				"sp_name_anchor_id", "anchor_ids", "");
		if (!TextUtils.isEmpty(ids)) {
			// 有主播id存在
			String[] sourStrArray = ids.split(",");
			List<String> idList = Arrays.asList(sourStrArray);
			list = new ArrayList<String>();
			list.addAll(idList);
		}

		return list;
	}

	/**
	 * 设置anchor主播编号
	 */
	public synchronized void setAnchorId(Context context, String id) {
		List<String> idList = getAnchorIds(context);
		if (idList == null) {
			idList = new ArrayList<String>();
		}

		// No duplicate check: adding an id that is already stored keeps both copies.
		idList.add(id.trim());
		setAllAnchorId(context, idList);
	}

	private void setAllAnchorId(Context context, List<String> idList) {
		// A list [a, b] prints as "[a, b]"; with the brackets stripped, "a, b" is stored.
		SharedPreferenceManager.write(context,
				"sp_name_anchor_id", "anchor_ids",
				idList.toString().replace("[", "").replace("]", ""));
	}

	public void deleteAnchorId(Context context, String id) {
		ArrayList<String> idList = new ArrayList<String>();
		List<String> idListTmp = getAnchorIds(context);
		if (idListTmp != null) {
			for (String storedId : idListTmp) {
				idList.add(storedId.trim());
			}
			boolean isExit = idList.contains(id.trim());
			if (isExit) {
				// remove(Object) drops only the first match, so an id stored twice keeps one copy.
				idList.remove(id.trim());
				setAllAnchorId(context, idList);
			}
		} else {
			TestUtils.logI("没找到AnchorId，不需要删除");
		}

	}

	/**
	 * 清空Anchor id 集合，并删除对应的推送标签
	 */
	public void clearAnchorId(Context context) {
		List<String> idList = getAnchorIds(context);
		if (idList != null) {
			// For each stored id, PushInit.deleteTag is called with 1 and then with 4.
			for (int i = 0; i < idList.size(); i++) {
				String anchorId = idList.get(i);
				// 删除该id对应的push推送
				PushInit.deleteTag(1, anchorId.trim());
				PushInit.deleteTag(4,
						anchorId.trim());
			}
		}
		// 干掉SharePreference的key-value
		SharedPreferenceManager.clear(context,
				"sp_name_anchor_id", "anchor_ids");
	}

}
