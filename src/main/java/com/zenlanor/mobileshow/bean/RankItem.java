/*
 * Holds one ranking entry, an int amount, a long id and a nickname, parsed from a JSONObject in
 * which all three keys must be present.
 */
package com.zenlanor.mobileshow.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class RankItem {

	public int amount;
    public long masterId;
    public String nickName;
    
	@Override
	public String toString() {
		return "RankItem{" +
				"amount=" + amount +
				", masterId=" + masterId +
				", nickName='" + nickName + '\'' +
				'}';
	}

	/**
	 * Gives null for null input, or when any key is missing or cannot be converted; the error is
	 * printed and the half-filled object is dropped.
	 */
	public static RankItem createFromJsonObject(JSONObject jsonObject) {
		RankItem rankItem = null;
		if (jsonObject == null) {
			return null;
		}
		try {
			rankItem = new RankItem();
			rankItem.amount = jsonObject.getInt("amount");
			rankItem.masterId = jsonObject.getLong("masterId");
			rankItem.nickName = jsonObject.getString("nickName");
		} catch (JSONException e) {
			e.printStackTrace();
			rankItem = null;
		}
		return rankItem;
	}
}
