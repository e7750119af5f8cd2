/*
 * Converts a message-center response into PushTab rows, one per element of page.content, each
 * stamped with the caller's user name and push type. The list is always returned. When parsing
 * fails it holds the rows built so far, and a missing page gives an empty list.
 */
package com.zenlanor.mobileshow.parser;

import com.zenlanor.mobileshow.bean.PushTab;
import com.telnovel.game.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterParser {

	public static List<PushTab> createFromJSON(String content, String username, long pushType) {
		List<PushTab> pushTabs = new ArrayList<PushTab>();
		
		try {
			JSONObject jrt = new JSONObject(content);
			
			JSONObject page = jrt.optJSONObject("page");
			if(null != page) {
				
				JSONArray ja = page.optJSONArray("content");
				for(int i=0; i<ja.length(); i++) {
					PushTab pushTab = new PushTab();
					
					JSONObject jo = ja.optJSONObject(i);	
					pushTab.setMessageTitle(jo.optString("title"));
					pushTab.setMessageDetail(jo.optString("content"));
					pushTab.setPushTime(PhoneUtils.date2TimeStamp(jo.optString("sendDate")));
					// Each new row starts as unread with "0", and the numeric push type is stored
					// as text.
					pushTab.setReader("0");
					pushTab.setPushType(""+pushType);
					pushTab.setUsername(username);
					JSONObject jokeyValue = jo.optJSONObject("keyValue");
					// A missing keyValue is replaced by an empty object, so each key field below
					// becomes the empty string instead of failing.
					if(null == jokeyValue) jokeyValue = new JSONObject();
					pushTab.setKeyValueId(jokeyValue.optString("i"));
					pushTab.setKeyValueSource(jokeyValue.optString("s"));
					pushTab.setKeyValueTitle(jokeyValue.optString("t"));
					pushTab.setKeyValueType(jokeyValue.optString("p"));
					pushTab.setKeyValueIconUrl(jokeyValue.optString("c"));
					pushTab.setKeyValueDownLoadUrl(jokeyValue.optString("u"));
					pushTab.setKeyValueMd5(jokeyValue.optString("m"));
					pushTab.setKeyValuePackageName(jokeyValue.optString("k"));
					pushTab.setKeyValueURL(jokeyValue.optString("URL"));
					pushTabs.add(pushTab);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		
		return pushTabs;
	}
}
