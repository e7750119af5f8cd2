/*
 * Holds one ad record parsed from a JSON object, with TYPE_ and ACTION_ constants for the values
 * expected in type and action. createFromJSON either fills every field or returns null. clone
 * copies all fields into a new instance whose fields can be reassigned without touching the
 * original.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告数据对象
 * 
 */
public class Advertising implements Serializable {

	/**
	 * Must match between the writer and the reader of a serialized instance, or deserialization
	 * fails.
	 */
	private static final long serialVersionUID = 7266791124685566498L;
	/**
	 * 启动广告
	 */
	public static final int TYPE_LAUNCHING_AD = 1;
	/**
	 * 广告推官方账号
	 */
	public static final int TYPE_SHOOT_AD = 2;
	/**
	 * banner广告
	 */
	public static final int TYPE_BANNER_AD = 3;
	/**
	 * 图文广告
	 */
	public static final int TYPE_PIC_MIX_TEXT_AD = 4;
	/**
	 * 图集广告
	 */
	public static final int TYPE_GALLERY_PIC_AD = 5;
	/**
	 * 菜单广告
	 */
	public static final int TYPE_MENUS_AD = 6;

	/**
	 * 动作：点击
	 */
	public static final int ACTION_CLICK = 1;
	/**
	 * 动作：安装
	 */
	public static final int ACTION_INSTALL = 2;

	/**
	 * 应用ID
	 */
	public long id;
	/**
	 * 文字
	 */
	public String words;
	/**
	 * 图片
	 */
	public String picUrl;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * These three timestamps are required longs read from keys of the same names; this class never
	 * compares them.
	 */
	public long creDate;
	public long effDate;
	public long expDate;
	/**
	 * 广告类型
	 */
	public int type;
	/**
	 * 位置广告推的是第几条视频
	 */
	public int position;
	/**
	 * 轮播次序
	 */
	public int turn;
	/**
	 * 动作：[1: 点击, 2:安装]
	 */
	public int action;
	/**
	 * Private, like app; only createFromJSON, clone and toString touch it.
	 */
	private String urlIos;
	/**
	 * 地址安卓（下载地址）
	 */
	public String urlAndroid;
	/**
	 * 显示秒数
	 */
	public int showSecond;
	/**
	 * 应用号
	 */
	private long app;
	/**
	 * 目标包名
	 */
	public String packageName;
	/**
	 * 广告图片MD5
	 */
	public String md5;

	public static Advertising createFromJSON(JSONObject jo) {
		try {
			Advertising advertising = new Advertising();
			// The get calls throw on a missing or mistyped key, and the catch below turns any such
			// failure into a null result, so callers must check for null.
			advertising.id = jo.getLong("id");
			advertising.words = jo.getString("words");
			// picUrl is optional, read from "picId", and is an empty string when absent.
			advertising.picUrl = jo.optString("picId");
			advertising.status = jo.getInt("status");
			advertising.creDate = jo.getLong("creDate");
			advertising.effDate = jo.getLong("effDate");
			advertising.expDate = jo.getLong("expDate");
			advertising.type = jo.getInt("type");
			// position and turn are stored one less than in the JSON: 1 becomes 0, 3 becomes 2,
			// and a missing value (default -1) becomes -2.
			advertising.position = jo.optInt("position", -1) - 1;
			advertising.turn = jo.optInt("turn", -1) - 1;
			advertising.action = jo.getInt("action");
			advertising.urlIos = jo.getString("urlIos");
			advertising.urlAndroid = jo.getString("urlAndroid");
			// When absent, showSecond stays -1 and is not shifted like position and turn.
			advertising.showSecond = jo.optInt("showSecond", -1);
			advertising.app = jo.getLong("app");
			advertising.packageName = jo.getString("packageName");
			advertising.md5 = jo.getString("md5");
			return advertising;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Advertising clone() {
		// Builds a new object field by field rather than calling super.clone, so Cloneable plays
		// no part. String fields refer to the same immutable strings.
		Advertising advertising = new Advertising();
		advertising.id = this.id;
		advertising.words = this.words;
		advertising.picUrl = this.picUrl;
		advertising.status = this.status;
		advertising.creDate = this.creDate;
		advertising.effDate = this.effDate;
		advertising.expDate = this.expDate;
		advertising.type = this.type;
		advertising.position = this.position;
		advertising.turn = this.turn;
		advertising.action = this.action;
		advertising.urlIos = this.urlIos;
		advertising.urlAndroid = this.urlAndroid;
		advertising.showSecond = this.showSecond;
		advertising.app = this.app;
		advertising.packageName = this.packageName;
		advertising.md5 = this.md5;
		return advertising;
	}

	@Override
	public String toString() {
		// Lists every field, including the private urlIos and app, which have no other accessor.
		return "Advertising [id=" + id + ", words=" + words + ", picUrl="
				+ picUrl + ", status=" + status + ", creDate=" + creDate
				+ ", effDate=" + effDate + ", expDate=" + expDate + ", type="
				+ type + ", position=" + position + ", turn=" + turn
				+ ", action=" + action + ", urlIos=" + urlIos
				+ ", urlAndroid=" + urlAndroid + ", showSecond=" + showSecond
				+ ", app=" + app + ", packageName=" + packageName + ", md5="
				+ md5 + "]";
	}

}
