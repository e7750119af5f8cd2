/*
 * Plain holder for one anchor's nickname, avatar URL, room ID and live state.
 */
package com.telnovel.game.show.bean;

public class ShowAnchor {

    public String nickname;   //主播昵称
    public String headPhotoUrl;//主播头像url
    public String livingRoomId;
    public boolean isLiving;// 是否正在直播

}
