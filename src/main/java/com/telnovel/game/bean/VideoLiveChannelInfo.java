/*
 * Live-stream channel for one game, built from JSON by createFromJSON and shown by
 * ScrollableHeader through the HeaderObject interface. The header id is the gameId and the header
 * title is the gameName.
 */
package com.telnovel.game.bean;

import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import org.json.JSONObject;

/**
 * 直播频道（按游戏分）
 */
public class VideoLiveChannelInfo implements ScrollableHeader.HeaderObject {

    private static final long serialVersionUID = 1L;

    private String gameId;

    private String gameName;

    public static VideoLiveChannelInfo createFromJSON(JSONObject json) {
        VideoLiveChannelInfo info = new VideoLiveChannelInfo();
        // Missing keys become empty strings here, never null, because optString without a fallback
        // returns "".
        info.setGameId(json.optString("gameId"));
        info.setGameName(json.optString("gameName"));
        return info;
    }

    /**
     * Both header methods read the game fields directly, so setGameId and setGameName change what
     * the header shows.
     */
    @Override
    public String getHeaderId() {
        return gameId;
    }

    @Override
    public String getHeaderTitle() {
        return gameName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
