/*
 * Holds one recommended app together with its local download state. createFromJSON fills the
 * server fields, and pic and md5Value have no setters, so only the parser sets them.
 * downloadState, stopState and cancelDownloadApp are client state changed through setters.
 */
package com.telnovel.game.bean;

import com.telnovel.game.adapt.AppListAdapter;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐应用，以及它的下载状态
 */
public class App implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String pic;
	private String url;
	private String packageName;
	/**
	 * Only read back through getMd5Value; empty when the key is absent.
	 */
	private String md5Value;
	/**
	 * Starts at DOWNLOAD, so a freshly parsed app is in that state until a caller changes it.
	 */
	private AppListAdapter.AppDownloadType downloadState = AppListAdapter.AppDownloadType.DOWNLOAD;
	private boolean stopState;
	private boolean cancelDownloadApp;

	/**
	 * Missing keys give empty strings or 0; the declared JSONException is checked, so callers must
	 * catch it or pass it on.
	 */
	public static App createFromJSON(JSONObject json) throws JSONException {
		App app = new App();
		app.setId(json.optLong("id"));
		app.setName(json.optString("name"));
		app.pic = json.optString("pic");
		app.setUrl(json.optString("url"));
		app.setPackageName(json.optString("packageName"));
		app.md5Value = json.optString("md5Value");
		return app;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMd5Value() {
		return md5Value;
	}

	public AppListAdapter.AppDownloadType getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(AppListAdapter.AppDownloadType downloadState) {
		this.downloadState = downloadState;
	}

	public boolean isStopState() {
		return stopState;
	}

	public void setStopState(boolean stopState) {
		this.stopState = stopState;
	}

	public boolean isCancelDownloadApp() {
		return cancelDownloadApp;
	}

	public void setCancelDownloadApp(boolean cancelDownloadApp) {
		this.cancelDownloadApp = cancelDownloadApp;
	}
}
