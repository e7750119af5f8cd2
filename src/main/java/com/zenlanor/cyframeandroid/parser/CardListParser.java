/*
 * Parses a JSON object whose "item" field holds an array of records into a list of maps, one per
 * record, keyed by the same field names with ints kept as Integer. Any failure is caught and
 * printed, and the rows parsed before it are returned, so callers get a list that may be partial
 * or empty but is never null.
 */
package com.zenlanor.cyframeandroid.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListParser {
	public CardListParser() {
	}
	
	public CardListParser(String jsonName) {
	}

	public List<Map<String, Object>> executeToObject(String result) {

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		try {

			// An empty body returns an empty list at once; a null result throws here and is caught
			// below, also giving an empty list.
			if (result.equals("")) {
				return data;
			}

			JSONObject jr = new JSONObject(result);
			// item is read as text and reparsed into a JSONArray on the next step.
			String item = jr.getString("item");

			if (item != null) {
				JSONArray ja = new JSONArray(item);
				int jsonLength = ja.length();
				for(int i = 0;i < jsonLength;i++){
					JSONObject jb = ja.getJSONObject(i);
					// Every field is required: getInt and getString throw on a missing key or
					// wrong type, which stops parsing at this record and keeps the earlier ones.
					int id = jb.getInt("id");
					String name = jb.getString("name");
					String title = jb.getString("title");
					String author = jb.getString("author");
					String detail = jb.getString("detail");
					String link = jb.getString("link");
					String pic = jb.getString("pic");
					String news_id = jb.getString("news_id");
					int vote1 = jb.getInt("vote1");
					int vote2 = jb.getInt("vote2");
					String category_1 = jb.getString("category_1");
					String category_2 = jb.getString("category_2");
					String category_3 = jb.getString("category_3");
					int recom = jb.getInt("recom");
					int level = jb.getInt("level");
					int type = jb.getInt("type");
					String keywords = jb.getString("keywords");
					String cards = jb.getString("cards");
					String addtime = jb.getString("addtime");
					String edittime = jb.getString("edittime");
					
					Map<String, Object> mapData = new HashMap<String, Object>();
					mapData.put("id", id);
					mapData.put("name", name);
					mapData.put("title", title);
					mapData.put("author", author);
					mapData.put("detail", detail);
					mapData.put("link", link);
					mapData.put("pic",pic);
					mapData.put("news_id",news_id);
					mapData.put("vote1",vote1);
					mapData.put("vote2",vote2);
					mapData.put("category_1",category_1);
					mapData.put("category_2",category_2);
					mapData.put("category_3",category_3);
					mapData.put("recom",recom);
					mapData.put("level",level);
					mapData.put("type",type);
					mapData.put("keywords",keywords);
					mapData.put("cards",cards);
					mapData.put("addtime",addtime);
					mapData.put("edittime",edittime);
					
					data.add(mapData);
					
				}
				return data;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
