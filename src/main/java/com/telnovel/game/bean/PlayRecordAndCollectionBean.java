/*
 * Plain mutable holder for one list entry: a video id, a title, an image URL, two long time values
 * and a selection flag. The setters store what they are given, with no checks.
 */
package com.telnovel.game.bean;

import android.database.Cursor;

/**
 * 播放记录／我的收藏bean
 * 
 */
public class PlayRecordAndCollectionBean {

    /**
     * haveTime and totalTime are stored as given. No unit or range is enforced, and nothing here
     * checks that haveTime stays within totalTime.
     */
    private long haveTime;

    private long totalTime;
    //视频ID
    private int videoID;
    
    private String imageUrl;

    private String title;
    
    /**
     * Starts false and lives only in memory; the class is not Serializable and writes it nowhere.
     */
    private boolean isSelectedState;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelectedState() {
        return isSelectedState;
    }

    public void setSelectedState(boolean isSelectedState) {
        this.isSelectedState = isSelectedState;
    }

    public long getHaveTime() {
        return haveTime;
    }

    public void setHaveTime(long haveTime) {
        this.haveTime = haveTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

	public int getVideoID() {
		return videoID;
	}

	public void setVideoID(int videoID) {
		this.videoID = videoID;
	}

    public static PlayRecordAndCollectionBean createFromCursor(Cursor cursor) {
        return null;
    }
}
