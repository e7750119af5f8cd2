/*
 * Builds an item from JSON that must carry createTime, title, pic and url; if any of them is
 * missing or unconvertible, the stack trace is printed and null is returned.
 */
package com.zenlanor.mobileshow.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongBean
{
    public long createTime;
    public String title;
    public String pic;
    public String url;

    public static HuoDongBean createFromJson(JSONObject jo) {
        if (jo == null) {
            return null;
        } else {
            // A null object also returns null, so callers must null-check the result in every
            // case.
            try {
                HuoDongBean bean = new HuoDongBean();
                bean.createTime = jo.getLong("createTime");
                bean.title = jo.getString("title");
                bean.pic = jo.getString("pic");
                bean.url = jo.getString("url");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
