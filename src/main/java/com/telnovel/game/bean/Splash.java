/*
 * Describes a splash image: where to fetch it, the time window in which it may be shown and how
 * long it stays on screen. createFromJson fills an instance from a JSON object, turning the
 * effective and dead time strings into epoch milliseconds and capping the display time at 9.
 * getImageFile derives a local cache file path for an ad image from its URL.
 */
package com.telnovel.game.bean;

import android.text.TextUtils;

import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.util.StorageUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

/**
 * 启动图数据
 *
 */
public class Splash {
    // 数据。
    private long ts; // 上次请求的时间。
    private long pb; // 开始展示的时间。
    private long pe; // 展示结束的时间。
    private String url = ""; // 图片网址
    private int showTime; // 展示时长，最长9s
    private String name = "";

    /**
     * 上次请求的日期
     *
     * @return
     */
    public long getTs() {
        return ts;
    }

    /**
     * 上次请求时间
     *
     * @param ts
     */
    public void setTs(long ts) {
        this.ts = ts;
    }

    /**
     * 开始展示的时间
     *
     * @return
     */
    public long getPb() {
        return pb;
    }

    /**
     * 开始展示时间
     *
     * @param pb
     */
    public void setPb(long pb) {
        this.pb = pb;
    }

    /**
     * 展示结束的时间
     *
     * @return
     */
    public long getPe() {
        return pe;
    }

    /**
     * 展示结束的时间
     *
     * @param pe
     */
    public void setPe(long pe) {
        this.pe = pe;
    }

    /**
     * 图片网址
     *
     * @return
     */
    public String getUrl() {
        return url;
    }

    /**
     * 图片网址
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 展示时长，最长9s
     *
     * @return
     */
    public int getShowTime() {
        return showTime;
    }

    /**
     * 展示时长
     *
     * @param showTime
     */
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 从json中读取splash数据
     *
     * @param json
     * @return
     */
    public static Splash createFromJson(JSONObject json) {
        // Fields are filled in order inside one try block. If any step throws, the remaining
        // fields keep their defaults (0 or an empty string), and the partly filled object is still
        // returned rather than null. A null json also ends here: the first call throws, and an
        // object holding only defaults is returned.
        Splash item = new Splash();
        try {
            // optLong gives 0 when the key is missing.
            item.setTs(json.optLong("columnInfoTimeStamp"));
            Date date = DateUtil.stringtoDate(json.optString("effectiveTime"), "yyyy-MM-dd HH:mm:ss");
            // Both time strings must use the yyyy-MM-dd HH:mm:ss pattern; getTime stores them as
            // epoch milliseconds.
            item.setPb(date.getTime());
            Date date1 = DateUtil.stringtoDate(json.optString("deadTime"), "yyyy-MM-dd HH:mm:ss");
            item.setPe(date1.getTime());
            String url = json.optString("pic");
            // Normalises an empty or null picture URL to an empty string, so url is never null
            // after this step.
            url = TextUtils.isEmpty(url) ? "" : url;
            item.setUrl(url);


            int st = json.optInt("showLongTime");
            // Caps the duration at 9: a value of 12 becomes 9, while 5 stays 5. A missing key
            // gives 0.
            st = st > 9 ? 9 : st;
            item.setShowTime(st);

            item.setName(json.optString("name"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 获取图片的文件
     *
     * @param goodYe
     * @return
     */
    public static File getImageFile(GoodYe goodYe) {
        String suffix = goodYe.getCustom().getAd_url().split("\\.")[goodYe.getCustom().getAd_url().split("\\.").length - 1];

        // Builds only the path and does not create anything on disk: the storage directory, then
        // AD2, then ad_ followed by the ad URL's hashCode. The same URL therefore always maps to
        // the same file. hashCode can be negative, giving a name such as ad_-42. goodYe and its
        // custom object must be non-null.
        File file = new File(StorageUtil.getFileDir() + "/" + "AD2" + "/ad_" + goodYe.getCustom().getAd_url().hashCode());
        return file;

    }
}
