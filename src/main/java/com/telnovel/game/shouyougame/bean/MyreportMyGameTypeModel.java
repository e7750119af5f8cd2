package com.telnovel.game.shouyougame.bean;

import android.graphics.Color;

import com.zenlanor.fz.syframework.parser.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的报告中的一种游戏类型：类型名、颜色、该类型的游戏数和代表游戏。
 */
public class MyreportMyGameTypeModel extends BaseModel {

	private int typeId;
	private String categoryName;
	private String gameName;
	private int gameTypeCount;
	private int typeColor;

	public int getTypeId() {
		return typeId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getGameName() {
		return gameName;
	}

	public int getGameTypeCount() {
		return gameTypeCount;
	}

	public int getTypeColor() {
		return typeColor;
	}

	/**
	 * typeColor为 #RRGGBB 形式的颜色
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		typeId = json.optInt("typeId");
		categoryName = json.optString("categoryName");
		gameName = json.optString("gameName");
		gameTypeCount = json.optInt("gameTypeCount");
		typeColor = Color.parseColor(json.optString("typeColor", "#999999"));
	}
}
