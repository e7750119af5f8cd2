/*
 * Holds a news platform and, one level down, its channels, which are themselves NewsPlatformInfo
 * objects shown as header tabs. createFromJSON builds this tree by calling itself for each
 * channel, so the nesting depth follows the JSON.
 */
package com.telnovel.game.bean;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻平台（端游、手游）及其下的频道；频道本身也是 NewsPlatformInfo，作为头部标签显示
 */
public class NewsPlatformInfo implements ScrollableHeader.HeaderObject {

    private static final long serialVersionUID = 1L;

    private long id;

    private String name;

    private int typeId;

    /**
     * Local selection flag; the parser never sets it, so it starts false.
     */
    private boolean isChoosed;

    private ArrayList<NewsPlatformInfo> channels;

    public static NewsPlatformInfo createFromJSON(JSONObject json) {
        NewsPlatformInfo info = new NewsPlatformInfo();
        info.setId(json.optLong("id"));
        info.setName(json.optString("name"));
        info.setTypeId(json.optInt("typeId"));
        JSONArray array = json.optJSONArray("channels");
        // With no channels array, channels stays null, while an empty array gives an empty list,
        // so callers must check for both.
        if (array != null) {
            ArrayList<NewsPlatformInfo> channels = new ArrayList<NewsPlatformInfo>();
            for (int i = 0; i < array.length(); i++) {
                channels.add(createFromJSON(array.optJSONObject(i)));
            }
            info.setChannels(channels);
        }
        return info;
    }

    @Override
    public String getHeaderId() {
        // The numeric id as text: id 12 gives "12", and a JSON object with no id gives "0".
        return String.valueOf(id);
    }

    @Override
    public String getHeaderTitle() {
        return name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public ArrayList<NewsPlatformInfo> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<NewsPlatformInfo> channels) {
        this.channels = channels;
    }
}
