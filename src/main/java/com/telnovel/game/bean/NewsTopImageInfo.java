/*
 * Plain holder for a news header image, filled only through setters; imageUrls is a single string,
 * and every field is null until set.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

/**
 * 新闻头图
 */
public class NewsTopImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String imageUrls;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}
}
