package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏分类：分类id、名称和图标。
 */
public class GameClassifyModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int typeId;
	private String typeName;
	private String pic;

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getPic() {
		return pic;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		typeId = json.optInt("typeId");
		typeName = json.optString("typeName");
		pic = json.optString("pic");
	}
}
