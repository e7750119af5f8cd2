/*
 * Holds one update bubble and moves it between JSON, a database Cursor and ContentValues. All four
 * values are strings, and buildContentValues writes the same column names createFromCursor reads,
 * so a stored bubble reads back unchanged.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 攻略菜单上的更新气泡：某攻略（strategyId）某菜单（menuId，父菜单 pMenuId）的新内容数
 */
public class Bubble implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strategyId;
	private String menuId;
	private String pMenuId;
	private String bCount;

	public static Bubble createFromJSON(String strategyId, JSONObject json) {
		Bubble bubble = new Bubble();
		bubble.strategyId = strategyId;
		bubble.menuId = json.optString("menuId");
		// An absent parent menu or count falls back to "0"; an absent menuId becomes an empty
		// string.
		bubble.pMenuId = json.optString("pMenuId", "0");
		bubble.bCount = json.optString("bCount", "0");
		return bubble;
	}

	public static Bubble createFromCursor(Cursor c) {
		Bubble bubble = new Bubble();
		bubble.strategyId = c.getString(c.getColumnIndex("strategyId"));
		// Columns are looked up by name each time, so column order in the query does not matter.
		bubble.menuId = c.getString(c.getColumnIndex("menuId"));
		bubble.pMenuId = c.getString(c.getColumnIndex("pMenuId"));
		bubble.bCount = c.getString(c.getColumnIndex("bCount"));
		return bubble;
	}

	public static ContentValues buildContentValues(Bubble bubble) {
		ContentValues values = new ContentValues();
		values.put("strategyId", bubble.getStrategyId());
		values.put("menuId", bubble.getMenuId());
		values.put("pMenuId", bubble.getpMenuId());
		values.put("bCount", bubble.getbCount());
		return values;
	}

	public String getStrategyId() {
		return strategyId;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getpMenuId() {
		return pMenuId;
	}

	public String getbCount() {
		return bCount;
	}
}
