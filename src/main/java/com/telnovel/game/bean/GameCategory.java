/*
 * Holds one game category for the ranking and library headers, using its id as the header id and
 * its name as the title.
 */
package com.telnovel.game.bean;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import org.json.JSONObject;

/**
 * 游戏分类（排行榜、游戏库的头部标签）
 */
public class GameCategory implements ScrollableHeader.HeaderObject {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    public static GameCategory createFromJson(JSONObject json) {
        GameCategory category = new GameCategory();
        // Absent keys give empty strings, so a category with no id still has a non-null header id.
        category.setId(json.optString("id"));
        category.setName(json.optString("name"));
        return category;
    }

    @Override
    public String getHeaderId() {
        return id;
    }

    @Override
    public String getHeaderTitle() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
