package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个可下载、可更新的游戏应用；同一包名即为同一应用。
 */
public class AppModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int gameId;
	private String gameName;
	private String packageName;
	private String packageUrl;
	private String pic;
	private long size;
	private String version;
	private int versionCode;
	private String localVersion;
	private int localVersionCode;
	private String MD5;
	private String companyId;
	private String downloadPostion;
	private String gameType;
	/** 推荐对话框中是否选中下载 */
	private boolean isdownload;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	public int getLocalVersionCode() {
		return localVersionCode;
	}

	public void setLocalVersionCode(int localVersionCode) {
		this.localVersionCode = localVersionCode;
	}

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String MD5) {
		this.MD5 = MD5;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDownloadPostion() {
		return downloadPostion;
	}

	public void setDownloadPostion(String downloadPostion) {
		this.downloadPostion = downloadPostion;
	}

	public String getGameType() {
		return gameType;
	}

	public boolean isIsdownload() {
		return isdownload;
	}

	public void setIsdownload(boolean isdownload) {
		this.isdownload = isdownload;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		setGameId(json.optInt("gameId"));
		setGameName(json.optString("gameName"));
		setPackageName(json.optString("packageName"));
		setPackageUrl(json.optString("packageUrl"));
		setPic(json.optString("pic"));
		setSize(json.optLong("gameSize"));
		setVersion(json.optString("version"));
		setVersionCode(json.optInt("versionCode"));
		setMD5(json.optString("md5"));
		setCompanyId(json.optString("operatorId"));
		gameType = json.optString("gameType");
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AppModel) || packageName == null) {
			return false;
		}
		return packageName.equals(((AppModel) o).packageName);
	}

	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}
}
