/*
 * Turns a message-center page response into PushTab objects from the "page" → "content" array.
 * Each message gets its text fields, a sendDate converted by PhoneUtils.date2TimeStamp, an unread
 * flag, and the given username and pushType. Its "keyValue" sub-object is copied into separate
 * fields under one-letter keys.
 */
package com.telnovel.game.parse;

import com.telnovel.game.bean.PushTab;
import com.telnovel.game.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgCenterParser {
	

	/**
	 * 创建str解析出List
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<PushTab> createFromJSON(String jsonStr,String username,long pushType) {
		List<PushTab> list = new ArrayList<PushTab>();
		try {
			JSONObject object = new JSONObject(jsonStr);
			JSONObject obj = object.optJSONObject("page");
			// With no "page" object the empty list is returned. With "page" but no "content",
			// array is null; the loop throws, and the catch also returns an empty list.
			if (obj != null) {
				JSONArray array = obj.optJSONArray("content");
				PushTab pushTab;
				JSONObject jo;
				JSONObject keyValue;
				for (int i = 0; i < array.length(); i++) {
					pushTab = new PushTab();
					jo = array.optJSONObject(i);
					//设置pushTab实体对象基本属性
					pushTab.setMessageTitle(jo.optString("title"));
					pushTab.setMessageDetail(jo.optString("content"));
					pushTab.setPushTime(PhoneUtils.date2TimeStamp(jo.optString("sendDate")));
					// Every parsed message starts as "0" in the reader field.
					pushTab.setReader("0");
					// The long is stored as its decimal string, so 3 becomes "3".
					pushTab.setPushType(pushType+"");
					pushTab.setUsername(username);
					//设置KeyValue属性
					keyValue = jo.optJSONObject("keyValue");
					// A missing keyValue becomes an empty object, so each optString below yields
					// "" instead of throwing.
					if (keyValue == null) keyValue = new JSONObject();
					pushTab.setKeyValueId(keyValue.optString("i"));
					pushTab.setKeyValueSource(keyValue.optString("s"));
					pushTab.setKeyValueTitle(keyValue.optString("t"));
					pushTab.setKeyValueType(keyValue.optString("p"));
					pushTab.setKeyValueIconUrl(keyValue.optString("c"));
					pushTab.setKeyValueDownLoadUrl(keyValue.optString("u"));
					pushTab.setKeyValueMd5(keyValue.optString("m"));
					pushTab.setKeyValuePackageName(keyValue.optString("k"));
					pushTab.setKeyValueURL(keyValue.optString("URL"));
					list.add(pushTab);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
