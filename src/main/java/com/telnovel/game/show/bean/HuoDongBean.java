/*
 * Turns one JSON object from the activity list into a bean holding a creation time, a picture, a
 * title and a link.
 */
package com.telnovel.game.show.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** 活动列表的数据 */
public class HuoDongBean {

    public long createTime;
    public String pic;
    public String title;
    public String url;

    public static HuoDongBean createFromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        // All four keys are required because getLong and getString throw on a missing key. The
        // stack trace is then printed and null is returned, so no half-filled bean is handed out.
        try {
            HuoDongBean huoDongBean = new HuoDongBean();
            huoDongBean.createTime = obj.getLong("createTime");
            huoDongBean.title = obj.getString("title");
            huoDongBean.pic = obj.getString("pic");
            huoDongBean.url = obj.getString("url");
            return huoDongBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
