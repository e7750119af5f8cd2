package com.telnovel.game.shouyougame.bean;

import com.telnovel.game.shouyougame.download.IDownload;

/**
 * 一个下载任务：在应用信息之外记录下载地址、保存路径、状态和已下载/总大小。
 */
public class DownloadModel extends AppModel implements IDownload {

	private static final long serialVersionUID = 1L;

	private int downloadId;
	private String downloadUrl;
	private String savePath;
	private int state;
	private int dSize;
	private int fSize;
	private long downloadTime;
	private String remark;
	private String tag;

	public int getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(int downloadId) {
		this.downloadId = downloadId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getdSize() {
		return dSize;
	}

	public void setdSize(int dSize) {
		this.dSize = dSize;
	}

	public int getfSize() {
		return fSize;
	}

	public void setfSize(int fSize) {
		this.fSize = fSize;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
