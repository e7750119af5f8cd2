/*
 * Plain holder for an anchor's photo URL, room id, nickname and living flag.
 */
package com.zenlanor.mobileshow.bean;

public class ShowAnchor {
	public String headPhotoUrl;
	public String livingRoomId;
	public String nickname;
	public boolean isLiving;
}
