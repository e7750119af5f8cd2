/*
 * Describes one gift display, either waiting or now playing: the gift count, the sender, the
 * receiver and the gift's details, which getGifText turns into a one-line caption.
 */
package com.telnovel.game.show.bean;

/** 该实体类主要用于  等待播放的数据和当前正在播放的数据的显示(数据格式)*/
public class GifBean {
    
    public int number;     // 礼物数量
    public String from;    // 赠送者
    public String to;      // 赠送给谁(接收者)
    public ShowGiftBean bean; // 礼物信息
    
    public GifBean(int number, String from, String to, ShowGiftBean bean) {
        this.number = number;
        this.from = from;
        this.to = to;
        this.bean = bean;
    }
    
    /**
     * Uses getGiftName, so any "(幸运)" marker is dropped from the caption; bean must be non-null.
     */
    public String getGifText(){
        return from + " 赠送 " + bean.getGiftName() + " 给 " + to;
    }
    
}
