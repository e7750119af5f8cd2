/*
 * Represents one video entry, either real content loaded from JSON or a local database row, or an
 * ad placeholder built from an ad record, and converts entries to ContentValues for storage. JSON
 * keys differ from field and column names: title becomes name, content becomes info, picUrl
 * becomes img, and the id is kept in column vid. The database form covers only part of the fields,
 * so bigImg, bigTitle, playerId, gameType, liveCount and strategy are not kept across a save and
 * reload. The ad flag changes identity: equals and hashCode treat ad entries as distinct objects
 * and real videos as equal by id.
 */
package com.telnovel.game.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.telnovel.game.ad.bean.GoodYe;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频数据
 * 
 */
public class Video implements Serializable
{
    public static final String URI_CHANNEL = "/ops/video/";

    public static final String URI_NEWS    = "/cont/new_s/video/";

    public static final String URI_GAME    = "/cont/popgame/video/";

    public static final String URI_STRATEGY    = "/cont/strategy/video/";


    /**
     * Fixed so that serialized instances stay readable after the class changes, as long as the
     * fields remain compatible.
     */
    private static final long serialVersionUID = -5164480236480553262L;

    /**
     * Read from JSON key id and stored in column vid; ad entries keep 0 because neither ad factory
     * assigns it.
     */
    public long               id;

    public String             name;

    /**
     * 视频大图的描述
     */
    public String             bigTitle;

    public String             info;

    public String             img;

    public String             bigImg;

    public String             authorInfo;

    /**
     * Play count from JSON key playedTimes; 0 when the key is missing.
     */
    public int                pnum;

    /**
     * Duration from JSON key duration; buildContentValues writes it only when positive.
     */
    public int                length;

    /**
     * Timestamp taken from videoTimeStamp, or from orderts when that key is absent.
     */
    public long               vts;

    /**
     * Filled by neither JSON nor cursor parsing; a value reaches buildContentValues only through
     * setCid.
     */
    public long               cid;

    public Channel            channel;

    /**
     * Null unless parsing produced a list; getFirstM3u8 handles both null and empty.
     */
    public ArrayList<M3u8>    m3u8List;

    //pc端视频地址
    public String             httpUrl;

    //APK端视频地址
    public String             apkUrl;

    public String             playerId;

    public String addTime;
    
    public String uri;

    public String gameCode;

    public String gameName;

    public String gameType;

    /**
     * Filled from JSON key hasLive with optInt, so a missing or non-numeric value gives 0.
     */
    public int liveCount;
    
    /**
     * Built from the nested strategyInfo object; when that key is absent, optJSONObject returns
     * null and that null is what Strategy.createFromJSON receives.
     */
    public Strategy strategy;

    
    public String getGameCode()
    {
        return gameCode;
    }

    public void setGameCode(String gameCode)
    {
        this.gameCode = gameCode;
    }

    /**
     * Marks ad placeholders; both ad factories set it, and equals and hashCode depend on it.
     */
    public boolean ad = false;

    public boolean isAd()
    {
        return ad;
    }

    public void setAd(boolean ad)
    {
        this.ad = ad;
    }

    /**
     * Set by createFromAdvertising; JSON and cursor parsing leave it null.
     */
    public Advertising adInfo = null;

    public Advertising getAdInfo()
    {
        return adInfo;
    }

    public void setAdInfo(Advertising adInfo)
    {
        this.adInfo = adInfo;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getInfo()
    {
        return info;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public String getImg()
    {
        return img;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public String getAuthorInfo()
    {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo)
    {
        this.authorInfo = authorInfo;
    }

    public int getPnum()
    {
        return pnum;
    }

    public void setPnum(int pnum)
    {
        this.pnum = pnum;
    }

    public long getVts()
    {
        return vts;
    }

    public void setVts(long vts)
    {
        this.vts = vts;
    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public long getCid()
    {
        return cid;
    }

    public void setCid(long cid)
    {
        this.cid = cid;
    }

    public String getBigImg()
    {
        return bigImg;
    }

    public void setBigImg(String bigImg)
    {
        this.bigImg = bigImg;
    }

    public String getBigTitle()
    {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle)
    {
        this.bigTitle = bigTitle;
    }

    public String getPlayerId()
    {
        return playerId;
    }

    public void setPlayerId(String playerId)
    {
        this.playerId = playerId;
    }

    public String getHttpUrl()
    {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl)
    {
        this.httpUrl = httpUrl;
    }

    public String getApkUrl()
    {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl)
    {
        this.apkUrl = apkUrl;
    }

    public ArrayList<M3u8> getM3u8List()
    {
        return m3u8List;
    }

    public void setM3u8List(ArrayList<M3u8> m3u8List)
    {
        this.m3u8List = m3u8List;
    }

    private boolean isSelectedState = false;

    public boolean isSelectedState()
    {
        return isSelectedState;
    }

    public void setSelectedState(boolean isSelectedState)
    {
        this.isSelectedState = isSelectedState;
    }

    /**
     * Like haveTime below, it is neither parsed nor stored by this class; both default to 0 and
     * change only through their setters.
     */
    private long totalTime = 0;

    public long getTotalTime()
    {
        return totalTime;
    }

    public void setTotalTime(long totalTime)
    {
        this.totalTime = totalTime;
    }

    private long haveTime = 0;

    public long getHaveTime()
    {
        return haveTime;
    }

    public void setHaveTime(long haveTime)
    {
        this.haveTime = haveTime;
    }

    public boolean isInHistory = false;

    /**
     * Set by createFromYeAd, which also sets ad to true.
     */
    public GoodYe yeAd = null;

    /**
     * Returns the first stream's URL, or an empty string when the list is null or empty, so
     * callers need no null check on the list itself.
     */
    public String getFirstM3u8()
    {
        String m3u8url = "";
        if (m3u8List != null && m3u8List.size() > 0)
        {
            m3u8url = m3u8List.get(0).getM3u8Url();
        }
        return m3u8url;
    }

    public static Video createFromCursor(Cursor cursor)
    {
        Video video = new Video();
        // Reads only the current row; the caller positions and closes the cursor. With a null
        // cursor the object created above is discarded and null is returned.
        if (cursor != null)
        {
            video.setId(cursor.getLong(cursor.getColumnIndex("vid")));
            video.setName(cursor.getString(cursor.getColumnIndex("name")));
            video.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            video.setImg(cursor.getString(cursor.getColumnIndex("img")));
            video.setAuthorInfo(cursor.getString(cursor.getColumnIndex("authorInfo")));
            video.setPnum(cursor.getInt(cursor.getColumnIndex("pnum")));
            video.setVts(cursor.getLong(cursor.getColumnIndex("vts")));
            video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
            video.setHttpUrl(cursor.getString(cursor.getColumnIndex("httpUrl")));
            video.setApkUrl(cursor.getString(cursor.getColumnIndex("apkUrl")));
            // The stream list is kept in a single text column, url, parsed here by
            // M3u8.createFromString and written by buildContentValues through M3u8.convert2String.
            video.setM3u8List(M3u8.createFromString(cursor.getString(cursor.getColumnIndex("url"))));

            video.uri = cursor.getString(cursor.getColumnIndex("uri"));
            
            video.gameCode = cursor.getString(cursor.getColumnIndex("gameCode"));
            
            video.gameName = cursor.getString(cursor.getColumnIndex("gameName"));
            
            video.addTime = cursor.getString(cursor.getColumnIndex("addTime"));
            
            
        }
        else
        {
            video = null;
        }
        return video;
    }

    public static Video createFromJSON(JSONObject json) throws JSONException
    {
        Video video = null;
        if (json == null)
        {
            return video;
        }
        video = new Video();
        video.setId(json.optLong("id"));
        video.setName(json.optString("title"));
        video.setInfo(json.optString("content"));
        video.setImg(json.optString("picUrl"));
        video.setPnum(json.optInt("playedTimes"));

        // has only checks that the key exists, so a present videoTimeStamp wins even when it is 0
        // or not a number, in which case optLong gives 0 instead of falling back. Example: a JSON
        // object with orderts 1500 and no videoTimeStamp gives vts 1500.
        if (json.has("videoTimeStamp"))
        {
            video.setVts(json.optLong("videoTimeStamp"));
        }
        else
        {
            video.setVts(json.optLong("orderts"));
        }

        video.setAuthorInfo(json.optString("createUser"));
        video.setLength(json.optInt("duration"));

        video.setBigImg(json.optString("bigPicUrl"));
        video.setBigTitle(json.optString("bigPicTitle"));

        video.setPlayerId(json.optString("playerId"));

        video.setHttpUrl(json.optString("videoUrl"));

        video.setApkUrl(json.optString("androidUrl"));

        String jsonm3u8 = json.optString("m3u8Info");
        if (!TextUtils.isEmpty(jsonm3u8))
        {
            @SuppressWarnings("unused")
            ArrayList<M3u8> m3u8_List = new ArrayList<M3u8>();
            m3u8_List = M3u8.createFromString(jsonm3u8);
            // When parsing returns null, m3u8List stays null and getFirstM3u8 then returns an
            // empty string.
            if (m3u8_List != null)
            {
                video.setM3u8List(m3u8_List);
            }
        }

        video.gameCode = json.optString("gameCode");
        video.addTime = json.optString("addTime");
        video.gameName = json.optString("gameName");
        video.gameType = json.optString("gameType");
        
        String uri = json.optString("uri");
        
        // uri is set only when the value is non-empty and is not the text null in any letter case;
        // otherwise the field stays null, so "NULL" leaves it unset.
        if(!TextUtils.isEmpty(uri) && !uri.equalsIgnoreCase("null"))
        {
            video.uri = uri;
        }
        
        video.liveCount = json.optInt("hasLive");
        
        // 攻略信息
        JSONObject strategyInfo = json.optJSONObject("strategyInfo");
        
        Strategy strategy = Strategy.createFromJSON(strategyInfo);
        video.strategy = strategy;
        
        return video;
    }

    public static ContentValues buildContentValues(Video video)
    {
        ContentValues values = new ContentValues();
        values.put("vid", video.getId());
        values.put("name", video.getName());
        values.put("info", video.getInfo());
        values.put("img", video.getImg());
        values.put("authorInfo", video.getAuthorInfo());
        values.put("pnum", video.getPnum());
        values.put("vts", video.getVts());
        values.put("httpUrl", video.getHttpUrl());
        values.put("apkUrl", video.getApkUrl());
        // A zero or negative length leaves the column out of the values, so an update does not
        // overwrite the stored length.
        if (video.getLength() > 0)
        {
            values.put("length", video.getLength());
        }
        values.put("cid", video.getCid());
        values.put("url", M3u8.convert2String(video.getM3u8List()));
        values.put("uri", video.uri);
        values.put("gameCode", video.gameCode);
        values.put("gameName", video.gameName);
        values.put("addTime", video.addTime);
        
        return values;
    }

    /**
     * Copies the ad's title into both name and bigTitle and its image URL into both img and
     * bigImg; id stays 0 and ad becomes true. A null yeAd throws NullPointerException.
     */
    public static Video createFromYeAd(GoodYe yeAd)
    {
        Video video = new Video();
        video.setName(yeAd.getCustom().getAd_title());
        video.setImg(yeAd.getCustom().getAd_url());
        video.setBigImg(yeAd.getCustom().getAd_url());
        video.setBigTitle(yeAd.getCustom().getAd_title());
        video.yeAd = yeAd;
        video.ad = true;
        return video;
    }

    /**
     * Uses ad.picUrl for both image fields and ad.words for both titles, marks the entry as an ad
     * and keeps the source record in adInfo; a null ad throws NullPointerException.
     */
    public static Video createFromAdvertising(Advertising ad)
    {
        Video v = new Video();

        v.setBigImg(ad.picUrl);
        v.setImg(ad.picUrl);

        v.setName(ad.words);
        v.setBigTitle(ad.words);
        v.setAd(true);
        v.setAdInfo(ad);
        return v;
    }

    /**
     * Two videos are equal when their ids match. Ad items all share id 0, so each one is equal only
     * to itself; hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean result = false;
        if (obj != null)
        {
            // Checked before the ad test, so an ad entry still equals itself.
            if (this == obj)
            {
                return true;
            }
            if (obj instanceof Video)
            {
                Video video = (Video) obj;
                // Example: two non-ad videos with id 42 are equal; an ad with id 0 and a non-ad
                // video with id 0 are not.
                if (video.id == this.id && !video.ad && !this.ad)
                {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        // Non-ad videos fold the 64-bit id into 32 bits by XOR of its two halves, the value
        // Long.hashCode gives; for example, id 0x100000001 gives 1 ^ 1 = 0. Ads use their identity
        // hash, which matches equals treating an ad as equal only to itself.
        return ad ? System.identityHashCode(this) : (int) (id ^ (id >>> 32));
    }

}
