/*
 * Pairs a gift bean with a sender, a receiver and a count, and renders a Chinese announcement line
 * naming the sender, the gift and the receiver.
 */
package com.zenlanor.mobileshow.bean;

import com.telnovel.game.show.bean.ShowGiftBean;

public class GifBean
{
    public int number;
    public String from;
    public String to;
    public ShowGiftBean bean;

    public GifBean(int number, String from, String to, ShowGiftBean bean)
    {
        this.number = number;
        this.from = from;
        this.to = to;
        this.bean = bean;
    }

    /**
     * Example: from "A", to "B" and gift name "Rose" give "A 赠送 Rose 给 B"; number is not part of
     * the text.
     */
    public String getGifText()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(from);
        sb.append(" 赠送 ");
        sb.append(bean.getGiftName());
        sb.append(" 给 ");
        sb.append(to);
        return sb.toString();
    }

}
