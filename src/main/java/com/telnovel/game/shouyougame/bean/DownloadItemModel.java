/*
 * Mutable record of one download: its id, state, two size counters, a server count and an attached
 * object of any type, exposed through IDownload. Only state and model have setters, but every
 * field is public and can also be written directly.
 */
package com.telnovel.game.shouyougame.bean;

import com.telnovel.game.shouyougame.download.IDownload;

public class DownloadItemModel implements IDownload {
	public int state;
	public int downloadId;
	public int fSize;
	public int dSize;
	public int serverCount;
	public Object model;

	/**
	 * Arguments come in the order id, state, server count, file size, downloaded size, model,
	 * which differs from the order the fields are declared in.
	 */
	public DownloadItemModel(int downloadId, int state, int serveCount,
			int fsize, int dsize, Object model) {
		this.downloadId = downloadId;
		this.state = state;
		this.fSize = fsize;
		this.dSize = dsize;
		this.serverCount = serveCount;
		this.model = model;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int getfSize() {
		return fSize;
	}

	@Override
	public int getdSize() {
		return dSize;
	}

	@Override
	public int getDownloadId() {
		return this.downloadId;
	}

	public int getServerCount() {
		return serverCount;
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

}
