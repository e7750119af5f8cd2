/*
 * Parses a three-level JSON tree into CardFirstBean, CardSecondBean and CardThirdBean objects,
 * each carrying id, name_cn and sClassicon. The first two levels also hold a "child" field whose
 * string value is parsed as the next level's array. Every exception is swallowed, so the caller
 * gets whatever top-level beans were finished before a failure, possibly none.
 */
package com.zenlanor.cyframeandroid.parser;

import com.zenlanor.cyframeandroid.bean.CardFirstBean;
import com.zenlanor.cyframeandroid.bean.CardSecondBean;
import com.zenlanor.cyframeandroid.bean.CardThirdBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardSelectsParser {
	public CardSelectsParser() {
	}

	public CardSelectsParser(String jsonName) {
	}

	public ArrayList<CardFirstBean> executeToObject(String result) {

		ArrayList<CardFirstBean> fbList = new ArrayList<CardFirstBean>();
		try {
			// result must be a JSON array at the top level; any other text leaves fbList empty.
			JSONArray ja = new JSONArray(result);
			int i = 0;
			int jaLength = ja.length();
			for (i = 0; i < jaLength; i++) {
				JSONObject newObj = ja.getJSONObject(i);

				int fId = newObj.getInt("id");
				String fName = newObj.getString("name_cn");
				String fClassicon = newObj.getString("sClassicon");
				// child is read as a string and reparsed below, so it may hold a nested array or a
				// string containing one.
				String fChild = newObj.getString("child");

				CardFirstBean fb = new CardFirstBean();

				fb.setId(fId);
				fb.setName_cn(fName);
				fb.setsClassicon(fClassicon);

				ArrayList<CardSecondBean> sbList = new ArrayList<CardSecondBean>();

				JSONArray sonJa = new JSONArray(fChild);
				int sI = 0;
				int sonJaLength = sonJa.length();
				for (sI = 0; sI < sonJaLength; sI++) {
					JSONObject sonJo = sonJa.getJSONObject(sI);

					int sId = sonJo.getInt("id");
					String sName = sonJo.getString("name_cn");
					String sClassicon = sonJo.getString("sClassicon");
					String sChild = sonJo.getString("child");

					CardSecondBean sb = new CardSecondBean();

					sb.setId(sId);
					sb.setName_cn(sName);
					sb.setsClassicon(sClassicon);

					ArrayList<CardThirdBean> tbList = new ArrayList<CardThirdBean>();

					// Third-level entries need no child field; only id, name_cn and sClassicon are
					// read.
					JSONArray thirdJa = new JSONArray(sChild);

					int tI = 0;
					int thirdJaLength = thirdJa.length();
					for (tI = 0; tI < thirdJaLength; tI++) {
						JSONObject thirdJo = thirdJa.getJSONObject(tI);

						int tId = thirdJo.getInt("id");
						String tName = thirdJo.getString("name_cn");
						String tSClassicon = thirdJo.getString("sClassicon");

						CardThirdBean tb = new CardThirdBean();

						tb.setId(tId);
						tb.setName_cn(tName);
						tb.setsClassicon(tSClassicon);

						tbList.add(tb);

					}
					sb.setCardThirdList(tbList);
					sbList.add(sb);
				}
				fb.setCardSecondList(sbList);
				// A first-level bean is added only after its whole subtree parses, so a failure
				// deep inside drops that entry and ends the loop.
				fbList.add(fb);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return fbList;
	}
}
