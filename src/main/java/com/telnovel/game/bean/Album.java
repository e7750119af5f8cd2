/*
 * Holds one gallery album. createFromJSON fills only the server fields: id, title, count, both
 * covers and publicDate. imageData, sectionTitle and the four flags stay at their defaults until
 * set through setters. selectedState is what the favourites adapter reads to mark a row chosen in
 * edit mode.
 */
package com.telnovel.game.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图集（囧图专辑）
 */
public class Album implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private int count;
	private String bigCover;
	private String middleCover;
	/**
	 * Set only by createFromJSON; there is no setter.
	 */
	private long publicDate;
	private String imageData;
	private String sectionTitle;
	private boolean hasCover;
	private boolean isAd;
	private boolean haveRead;
	/**
	 * Local UI state, not from JSON; it still travels with the object when it is serialized.
	 */
	private boolean selectedState;

	public static Album createFromJSON(JSONObject json) {
		Album album = new Album();
		// Missing keys give 0 for numbers and an empty string for text, so an album with no id has
		// id 0.
		album.setId(json.optLong("id"));
		album.setTitle(json.optString("title"));
		album.setCount(json.optInt("count"));
		album.setBigCover(json.optString("bigCover"));
		album.setMiddleCover(json.optString("middleCover"));
		album.publicDate = json.optLong("publicDate");
		return album;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBigCover() {
		return bigCover;
	}

	public void setBigCover(String bigCover) {
		this.bigCover = bigCover;
	}

	public String getMiddleCover() {
		return middleCover;
	}

	public void setMiddleCover(String middleCover) {
		this.middleCover = middleCover;
	}

	public long getPublicDate() {
		return publicDate;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public boolean isHasCover() {
		return hasCover;
	}

	public void setHasCover(boolean hasCover) {
		this.hasCover = hasCover;
	}

	public boolean isAd() {
		return isAd;
	}

	public void setIsAd(boolean isAd) {
		this.isAd = isAd;
	}

	public boolean isHaveRead() {
		return haveRead;
	}

	public void setHaveRead(boolean haveRead) {
		this.haveRead = haveRead;
	}

	public boolean isSelectedState() {
		return selectedState;
	}

	public void setSelectedState(boolean selectedState) {
		this.selectedState = selectedState;
	}
}
