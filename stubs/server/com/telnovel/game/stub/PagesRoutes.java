package com.telnovel.game.stub;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.net.RequestManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server routes of part pages (its data in stubs/data/pages/): the jiong sections, albums
 * and photos, the square's newest albums, the net game categories and their rank lists, the news
 * platforms with their channels
 * and the channel news lists, the live channels and their live lists, the gift centre's gift lists and
 * gift details (their dates as at the request), the search hot words, the top line, the recommended
 * apps; the video channels and videos, a strategy video menu's videos, a game's lives, live rooms, and an account's watched rooms and
 * subscribed game anchors; a pc game's detail page and a strategy menu's picture groups; which
 * strategies' games are live. Every list is paged from the request. Edited by part pages only.
 */
public class PagesRoutes implements Routes {

    private static final String PART = "pages";

    @Override
    public Answer answer(Call call) throws Exception {
        Map<String, String> m;
        Answer video = videos(call);
        if (video != null) {
            return video;
        }
        if (call.match(GlobleConstant.URL_JIONG_SECTION_LIST) != null) {
            return Answer.json(new JSONObject().put("result", Data.object(PART, "jiong.json").getJSONArray("sections")));
        }
        if (call.match(GlobleConstant.URL_JIONG_ALBUM_LIST) != null) {
            return albums(call);
        }
        if (call.match(GlobleConstant.URL_JIONG_PHOTO_LIST) != null) {
            JSONArray photos = Data.where(Data.object(PART, "jiong.json").getJSONArray("photos"), "album",
                    call.param("", "photosID"));
            return Answer.json(new JSONObject().put("result", new JSONObject().put("photos", photos)));
        }
        if (call.match(GlobleConstant.URL_SQUARE_JIONG_LIST) != null) {
            return squareJiong(call);
        }
        if ((m = call.match(GlobleConstant.URL_POPGAME_GAMELIST)) != null) {
            return ranks(call, m.get("topCateId"));
        }
        if (call.match(GlobleConstant.URL_POPGAME_CATEGORYLIST) != null) {
            JSONArray cats = Data.object(PART, "ranks.json").getJSONArray("categories");
            return Answer.json(new JSONObject().put("result", new JSONObject().put("content", cats)));
        }
        if ((m = call.match(GlobleConstant.URL_PICS_LIST)) != null) {
            // A game's pictures: the photos of its strategy, newest first, size at a time below orderts.
            JSONObject strategy = Data.find(Data.array("core", "strategies.json"), "gameCode", m.get("pics"));
            JSONArray all = Data.where(Data.array(PART, "strategy_photos.json"), "strategy",
                    strategy == null ? "-" : strategy.optString("id"));
            long before = Long.parseLong(call.param("0", "orderts"));
            JSONArray page = new JSONArray();
            int left = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject photo = all.getJSONObject(i);
                if (before <= 0 || photo.getLong("lastUpdateTime") < before) {
                    if (page.length() < call.intParam("size", 10)) {
                        page.put(new JSONObject().put("title", photo.optString("title"))
                                .put("picUrl", photo.optString("middleUrl"))
                                .put("orderts", String.valueOf(photo.getLong("lastUpdateTime"))));
                    } else {
                        left++;
                    }
                }
            }
            return Answer.json(new JSONObject().put("result",
                    new JSONObject().put("more", String.valueOf(left)).put("content", page)));
        }
        if (call.match(RequestManager.getUrl(35, "")) != null) {
            // A strategy picture menu's photos, paged; "more" counts those after the page.
            JSONObject asked = new JSONObject(call.param("{}", "p"));
            JSONArray all = Data.where(Data.where(Data.array(PART, "strategy_photos.json"), "strategy",
                    asked.optString("strategyId")), "menu", asked.optString("menuId"));
            int page = Integer.parseInt(asked.optString("page", "1"));
            int size = Integer.parseInt(asked.optString("size", "10"));
            return Answer.json(new JSONObject().put("result", Data.page(all, page, size))
                    .put("more", String.valueOf(Math.max(0, all.length() - page * size))));
        }
        if ((m = call.match(GlobleConstant.URL_STRATEGY_IMAGE_GROUP)) != null) {
            // A strategy picture menu's groups, newest first, twenty at a time below orderts.
            JSONArray all = Data.where(Data.where(Data.array(PART, "strategy_picgroups.json"), "strategy", m.get("0")),
                    "menu", m.get("1"));
            long before = Long.parseLong(call.param("0", "orderts"));
            JSONArray page = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (before <= 0 || all.getJSONObject(i).getLong("orderts") < before) {
                    page.put(all.getJSONObject(i));
                }
            }
            return Answer.json(new JSONObject().put("result", new JSONObject().put("pageSize", 20)
                    .put("count", page.length()).put("more", Math.max(0, page.length() - 20)).put("content", Data.page(page, 1, 20))));
        }
        if (call.match(RequestManager.getUrl(21, "")) != null) {
            return Answer.json(new JSONObject().put("result", Data.object(PART, "news.json").getJSONArray("platforms")));
        }
        if ((m = call.match(GlobleConstant.URL_NEWS_LIST)) != null) {
            return news(call, m.get("id"));
        }
        if ((m = call.match(GlobleConstant.URL_STRATEGY_NEWS_LIST)) != null) {
            // A strategy news menu's news (the news list of type 2), newest first, size at a time below orderts.
            JSONArray all = Data.where(Data.object(PART, "news.json").getJSONArray("news"), "strategyMenu", m.get("1"));
            JSONArray page = new JSONArray();
            long before = Long.parseLong(call.param("0", "orderts"));
            for (int i = 0; i < all.length() && page.length() < call.intParam("size", 20); i++) {
                JSONObject news = all.getJSONObject(i);
                if (before <= 0 || news.optLong("orderts") < before) {
                    page.put(news);
                }
            }
            return Answer.json(new JSONObject().put("result", new JSONObject().put("rowCount", String.valueOf(all.length()))
                    .put("more", String.valueOf(all.length() - page.length())).put("content", page)));
        }
        if ((m = call.match(GlobleConstant.URL_POPGAME_NEWSLIST)) != null) {
            // A game's news (the news list of type 3), paged like a channel's.
            JSONArray all = Data.where(Data.object(PART, "news.json").getJSONArray("news"), "game", m.get("gameCode"));
            int page = call.intParam("page", 1);
            int size = call.intParam("size", 20);
            return Answer.json(new JSONObject().put("result", new JSONObject().put("rowCount", String.valueOf(all.length()))
                    .put("more", String.valueOf(Math.max(0, all.length() - page * size))).put("content", Data.page(all, page, size))));
        }
        if (call.match(GlobleConstant.URL_DYOU_LIST_GAMECODE_CONTENT) != null) {
            // Per asked game code: whether it has a live on (when "live" is asked) and is a recommended strategy (when "gameRec" is).
            JSONArray codes = call.json == null ? null : call.json.optJSONArray("gameCodes");
            JSONObject result = new JSONObject();
            for (int i = 0; codes != null && i < codes.length(); i++) {
                String code = codes.getString(i);
                JSONObject strategy = Data.find(Data.array("core", "strategies.json"), "gameCode", code);
                boolean live = Data.where(Data.where(Data.object(PART, "lives.json").getJSONArray("lives"), "gameCode", code),
                        "status", "1").length() > 0;
                result.put(code, new JSONObject()
                        .put("live", live && call.json.has("live") ? "1" : "0")
                        .put("gameRec", strategy != null && call.json.has("gameRec") ? strategy.optString("isRecommend") : "0"));
            }
            return Answer.json(new JSONObject().put("result", result));
        }
        if ((m = call.match(GlobleConstant.URL_DYOU_DETAIL)) != null) {
            return dyouDetail(m.get("gameCode"));
        }
        if (call.match(GlobleConstant.URL_STRATEGY_LIST) != null) {
            // The strategies of a game type (1 mobile, 2 pc), paged; the rank (category 2) by sort.
            JSONArray all = Data.where(Data.array("core", "strategies.json"), "type", call.param("", "type"));
            if ("2".equals(call.param("category"))) {
                java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
                for (int i = 0; i < all.length(); i++) {
                    sorted.add(all.getJSONObject(i));
                }
                sorted.sort((a, b) -> Integer.compare(a.optInt("sort"), b.optInt("sort")));
                all = new JSONArray(sorted);
            }
            return Answer.json(new JSONObject().put("result", new JSONObject().put("total", all.length())
                    .put("strategy", Data.page(all, call.intParam("page", 1), call.intParam("size", 20)))));
        }
        if (call.match(GlobleConstant.URL_STRATEGY_CMD_LIST) != null) {
            // The recommended strategies of a game type: those of the asked games, then the recommended ones.
            JSONArray all = Data.where(Data.array("core", "strategies.json"), "type", call.param("", "type"));
            JSONArray codes = call.json == null ? null : call.json.optJSONArray("gameCodes");
            JSONArray asked = new JSONArray();
            for (int i = 0; codes != null && i < all.length(); i++) {
                for (int c = 0; c < codes.length(); c++) {
                    if (codes.optString(c).equals(all.getJSONObject(i).optString("gameCode"))) {
                        asked.put(all.getJSONObject(i));
                    }
                }
            }
            return Answer.json(new JSONObject().put("result", new JSONObject().put("subStrategy", asked)
                    .put("gameRecStrategy", new JSONArray()).put("recStrategy", Data.where(all, "isRecommend", "1"))));
        }
        if (call.match(RequestManager.getUrl(30, "")) != null) {
            return Answer.json(new JSONObject().put("result", Data.object(PART, "lives.json").getJSONArray("channels")));
        }
        if ((m = call.match(GlobleConstant.URL_VIDEO_LIVE_LIST)) != null) {
            return lives(call, m.get("id"));
        }
        if (call.match(GlobleConstant.BaseURL + "/rest/cont/title/content") != null) {
            return topLine(call);
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/recommendGifts") != null) {
            JSONArray gifts = giftsNow();
            JSONObject data = new JSONObject()
                    .put("shouyouGifts", Data.page(Data.where(gifts, "gameType", "2"), 1, 4))
                    .put("pcGifts", Data.page(Data.where(gifts, "gameType", "1"), 1, 4));
            return Answer.json(new JSONObject().put("errno", 0).put("message", "").put("data", data));
        }
        if (call.match(GlobleConstant.URL_APP) != null) {
            return Answer.json(new JSONObject().put("result", Data.object(PART, "apps.json").getJSONArray("apps")));
        }
        if ((m = call.match(GlobleConstant.URL_HOTWORD)) != null) {
            JSONArray words = Data.where(Data.object(PART, "hotwords.json").getJSONArray("hotwords"), "category",
                    m.get("category"));
            return Answer.json(new JSONObject().put("result", words));
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/giftList") != null) {
            return gifts(call);
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/GiftInfo") != null) {
            JSONObject gift = Data.find(giftsNow(), "giftId", call.param("", "giftId"));
            if (gift == null) {
                return Answer.json(new JSONObject().put("errno", 404).put("message", "礼包不存在"));
            }
            // The call's user's code of the gift, as grabGift (CoreRoutes) kept it in "screens.gifts.USER".
            java.util.regex.Matcher mine = java.util.regex.Pattern.compile("(?:^|,)" + gift.getInt("giftId") + ":([^,]*)")
                    .matcher(StandInServer.state().getOrDefault("screens.gifts." + ScreensRoutes.user(call), ""));
            return Answer.json(new JSONObject().put("errno", 0).put("message", "").put("data", new JSONObject().put("list",
                    new JSONArray().put(mine.find() ? new JSONObject(gift.toString()).put("account", mine.group(1)) : gift))));
        }
        return null;
    }

    /**
     * The top line: the newest news, lives and jiong albums. Apps are recommended again only when
     * the client's appRecTs is older than the data's.
     */
    private Answer topLine(Call call) throws Exception {
        long appRecTs = Long.parseLong(call.param("0", "appRecTs"));
        long dataTs = 1765000000000L;
        JSONObject result = new JSONObject()
                .put("news", Data.page(Data.object(PART, "news.json").getJSONArray("news"), 1, 5))
                .put("live", Data.page(Data.object(PART, "lives.json").getJSONArray("lives"), 1, 3))
                .put("jiongtu", Data.page(Data.object(PART, "jiong.json").getJSONArray("albums"), 1, 4))
                .put("video", new JSONArray())
                .put("titleAppRec", appRecTs < dataTs ? Data.object(PART, "apps.json").getJSONArray("apps") : new JSONArray())
                .put("appRecTs", dataTs);
        return Answer.json(new JSONObject().put("result", result));
    }

    /**
     * A pc game's detail page: the game with its rank in its category, the photos of its strategy,
     * its lives, videos and news (three of each at most: the page's slots).
     */
    private Answer dyouDetail(String gameCode) throws Exception {
        JSONArray games = Data.object(PART, "ranks.json").getJSONArray("games");
        JSONObject game = Data.find(games, "gameCode", gameCode);
        if (game == null) {
            return Answer.json(new JSONObject().put("result", new JSONObject()));
        }
        JSONArray category = Data.where(games, "category", game.optString("category"));
        int rank = 0;
        while (!gameCode.equals(category.getJSONObject(rank).optString("gameCode"))) {
            rank++;
        }
        JSONArray pics = new JSONArray();
        JSONArray photos = Data.where(Data.array(PART, "strategy_photos.json"), "strategy", game.optString("strategyId"));
        for (int i = 0; i < photos.length(); i++) {
            pics.put(new JSONObject().put("title", photos.getJSONObject(i).optString("title"))
                    .put("picUrl", photos.getJSONObject(i).optString("middleUrl")));
        }
        JSONObject result = new JSONObject().put("gameInfo", new JSONObject(game.toString()).put("rank", rank + 1))
                .put("picList", detailList(pics))
                .put("liveList", detailList(Data.where(Data.object(PART, "lives.json").getJSONArray("lives"), "gameCode", gameCode)))
                .put("videoList", detailList(Data.where(Data.object(PART, "videos.json").getJSONArray("videos"), "gameCode", gameCode)))
                .put("newsList", detailList(Data.where(Data.object(PART, "news.json").getJSONArray("news"), "game", gameCode)));
        return Answer.json(new JSONObject().put("result", result));
    }

    private static JSONObject detailList(JSONArray all) throws Exception {
        return new JSONObject().put("pageSize", 3).put("rowCount", all.length())
                .put("more", Math.max(0, all.length() - 3)).put("content", Data.page(all, 1, 3));
    }

    /**
     * Gifts of a game type (1 pc, 2 mobile) and games, by the list's giftTag: 1 recommended (those on
     * now, in the data's order), 2 hottest (on now, most codes taken first), 3 latest (started, the
     * latest start first), 4 upcoming (not started yet, the soonest first); paged; both the list and
     * the split by type.
     */
    private Answer gifts(Call call) throws Exception {
        JSONArray found = Data.where(giftsNow(), "gameType", call.param("", "gameType"));
        found = Data.where(found, "gameCode", call.param("", "gameCode"));
        long now = System.currentTimeMillis() / 1000;
        String tag = call.param("1", "giftTag");
        java.util.List<JSONObject> listed = new java.util.ArrayList<>();
        for (int i = 0; i < found.length(); i++) {
            JSONObject gift = found.getJSONObject(i);
            boolean started = gift.getLong("startTime") <= now;
            if ("4".equals(tag) ? !started : started && ("3".equals(tag) || gift.getLong("endTime") >= now)) {
                listed.add(gift);
            }
        }
        if ("2".equals(tag)) {
            listed.sort((a, b) -> Long.compare(b.optLong("qiangStockAll") - b.optLong("qiangResidue"),
                    a.optLong("qiangStockAll") - a.optLong("qiangResidue")));
        } else if ("3".equals(tag) || "4".equals(tag)) {
            int order = "3".equals(tag) ? -1 : 1;
            listed.sort((a, b) -> order * Long.compare(a.optLong("startTime"), b.optLong("startTime")));
        }
        JSONArray all = new JSONArray(listed);
        int size = call.intParam("pageSize", 10);
        int page = call.intParam("page", 1);
        JSONArray items = Data.page(all, page, size);
        JSONObject data = new JSONObject()
                .put("pageInfo", new JSONObject().put("page", page).put("pageCount", Data.pages(all, size))
                        .put("total", all.length()))
                .put("list", items)
                .put("shouyouGifts", Data.where(items, "gameType", "2"))
                .put("pcGifts", Data.where(items, "gameType", "1"));
        return Answer.json(new JSONObject().put("errno", 0).put("message", "").put("data", data));
    }

    /**
     * The gifts as they stand at the time of the request: their dates (seconds) moved on by the time
     * passed since the data's own time (dataTime), and the seconds left until their codes are sent
     * (sendInterval) and until tao opens (taoSendInterval).
     */
    static JSONArray giftsNow() throws Exception {
        JSONObject data = Data.object(PART, "gifts.json");
        long now = System.currentTimeMillis() / 1000;
        long passed = now - data.getLong("dataTime");
        JSONArray gifts = data.getJSONArray("gifts");
        for (int i = 0; i < gifts.length(); i++) {
            JSONObject gift = gifts.getJSONObject(i);
            for (String date : new String[] {"sendTime", "startTime", "endTime", "taoStartTime", "taoEndTime"}) {
                if (gift.has(date)) {
                    gift.put(date, gift.getLong(date) + passed);
                }
            }
            gift.put("sendInterval", Math.max(0, gift.optLong("sendTime") - now))
                    .put("taoSendInterval", Math.max(0, gift.optLong("taoStartTime") - now));
        }
        return gifts;
    }

    /** Albums of a section, newest first, ten at a time: the next page starts below maxPublicDate. */
    private Answer albums(Call call) throws Exception {
        JSONArray all = Data.where(Data.object(PART, "jiong.json").getJSONArray("albums"), "section",
                call.param("", "sections"));
        long before = Long.parseLong(call.param("0", "maxPublicDate"));
        JSONArray page = new JSONArray();
        for (int i = 0; i < all.length() && page.length() < 10; i++) {
            JSONObject album = all.getJSONObject(i);
            if (before <= 0 || album.getLong("publicDate") < before) {
                page.put(album);
            }
        }
        return Answer.json(new JSONObject().put("result",
                new JSONObject().put("total", all.length()).put("albums", page)));
    }

    /** The square's jiong module: the albums of every section, newest first, pageSize at a time from pageIndex 0. */
    private Answer squareJiong(Call call) throws Exception {
        JSONArray all = Data.object(PART, "jiong.json").getJSONArray("albums");
        java.util.List<JSONObject> albums = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            albums.add(all.getJSONObject(i));
        }
        albums.sort((a, b) -> Long.compare(b.optLong("publicDate"), a.optLong("publicDate")));
        return Answer.json(new JSONObject().put("result", new JSONObject().put("total", albums.size())
                .put("albums", Data.page(new JSONArray(albums), call.intParam("pageIndex", 0), call.intParam("pageSize", 3), 0))));
    }

    private Answer ranks(Call call, String category) throws Exception {
        JSONArray all = Data.where(Data.object(PART, "ranks.json").getJSONArray("games"), "category", category);
        int page = call.intParam("page", 1);
        int size = call.intParam("size", 10);
        return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", String.valueOf(page))
                .put("rowCount", String.valueOf(all.length())).put("content", Data.page(all, page, size))));
    }

    private Answer news(Call call, String channel) throws Exception {
        JSONArray all = Data.where(Data.object(PART, "news.json").getJSONArray("news"), "channel", channel);
        if (all.length() == 0) {
            return null; // not a channel of these pages (the card module's columns are CardsRoutes')
        }
        int page = call.intParam("page", 1);
        int size = call.intParam("size", 20);
        JSONArray items = Data.page(all, page, size);
        int more = Math.max(0, all.length() - page * size);
        return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", String.valueOf(page))
                .put("pageSize", String.valueOf(size)).put("rowCount", String.valueOf(all.length()))
                .put("more", String.valueOf(more)).put("content", items)));
    }

    private Answer lives(Call call, String game) throws Exception {
        JSONArray all = Data.where(Data.object(PART, "lives.json").getJSONArray("lives"), "gameId", game);
        int page = call.intParam("page", 1);
        int size = call.intParam("size", 10);
        return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", String.valueOf(page))
                .put("pageSize", String.valueOf(size)).put("rowCount", String.valueOf(all.length()))
                .put("content", Data.page(all, page, size))));
    }

    /** The video screens: the video channels, a channel's or a game's videos by page and size, one video by id. */
    private Answer videos(Call call) throws Exception {
        Map<String, String> m;
        JSONObject data = Data.object(PART, "videos.json");
        if (call.match(RequestManager.getUrl(24, "")) != null) {
            return Answer.json(new JSONObject().put("result", new JSONObject().put("channel", data.getJSONArray("channels"))));
        }
        if ((m = call.match(GlobleConstant.URL_CHANNEL_VIDEO_LIST)) != null) {
            JSONArray all = Data.where(data.getJSONArray("videos"), "channel", m.get("channelId"));
            int page = call.intParam("page", 1);
            int size = call.intParam("size", 20);
            return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", page)
                    .put("rowCount", all.length()).put("more", Math.max(0, all.length() - page * size))
                    .put("content", Data.page(all, page, size))));
        }
        if ((m = call.match(GlobleConstant.URL_POPGAME_VIDEOLIST)) != null) {
            JSONArray all = Data.where(data.getJSONArray("videos"), "gameCode", m.get("gameCode"));
            int page = call.intParam("page", 1);
            int size = call.intParam("size", 20);
            return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", page)
                    .put("rowCount", all.length()).put("content", Data.page(all, page, size))));
        }
        if ((m = call.match(GlobleConstant.URL_STRATEGY_VIDEO_LIST)) != null) {
            // A strategy video menu's videos (channel type 2), newest first, size at a time below orderts.
            JSONObject strategy = Data.find(Data.array("core", "strategies.json"), "id", m.get("0"));
            if (strategy == null || Data.find(strategy.getJSONArray("menu"), "id", m.get("1")) == null) {
                return null;
            }
            JSONArray all = Data.where(Data.where(data.getJSONArray("videos"), "strategy", m.get("0")), "menu", m.get("1"));
            long before = Long.parseLong(call.param("0", "orderts"));
            int size = call.intParam("size", 20);
            JSONArray below = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (before <= 0 || all.getJSONObject(i).getLong("videoTimeStamp") < before) {
                    below.put(all.getJSONObject(i));
                }
            }
            return Answer.json(new JSONObject().put("result", new JSONObject()
                    .put("curPage", (all.length() - below.length()) / size + 1).put("rowCount", all.length())
                    .put("more", Math.max(0, below.length() - size)).put("content", Data.page(below, 1, size))));
        }
        if ((m = call.match(GlobleConstant.URL_CHANNEL_VIDEO_INFO)) != null) {
            JSONObject video = Data.find(data.getJSONArray("videos"), "id", m.get("videoId"));
            return video == null ? null : Answer.json(new JSONObject().put("result", video));
        }
        return liveRooms(call);
    }

    /** A game's lives by its code, paged; a live room by its id: the room info, and the live server's room data; which rooms are live. */
    private Answer liveRooms(Call call) throws Exception {
        JSONArray lives = Data.object(PART, "lives.json").getJSONArray("lives");
        Map<String, String> m = call.match(GlobleConstant.URL_STRATEGY_VIDEO_LIVELIST);
        if (m != null) {
            JSONArray all = Data.where(lives, "gameCode", m.get("0"));
            int page = call.intParam("page", 1);
            int size = call.intParam("size", 10);
            return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", String.valueOf(page))
                    .put("pageSize", String.valueOf(size)).put("rowCount", String.valueOf(all.length()))
                    .put("content", Data.page(all, page, size))));
        }
        if (call.match(GlobleConstant.URL_LIVE_ROOM_INFO) != null) {
            JSONObject live = Data.find(lives, "liveRoomId", call.param("liveRoomId"));
            return live == null ? null : Answer.json(new JSONObject().put("result", live));
        }
        if (call.is("/live/l_playLog.action", "/live/index/addPlayLog.action", "/live/index/deletePlayLog.action")
                || call.path.startsWith("/live/sub/")) {
            return call.host.equals("live.example") ? liveUserData(call, lives) : null;
        }
        if (call.match("http://live.example/live/index/liveData.action?liveRoomIdList={rooms}") != null) {
            JSONObject status = new JSONObject();
            for (String room : call.param("", "liveRoomIdList").split(",")) {
                JSONObject live = Data.find(lives, "liveRoomId", room);
                if (!room.isEmpty()) {
                    status.put(room, live != null && "1".equals(live.optString("status")));
                }
            }
            return Answer.json(new JSONObject().put("code", "000000").put("obj", status));
        }
        if (call.match("http://live.example/live/l_jsonData.action?liveRoomId={room}") != null) {
            JSONObject live = Data.find(lives, "liveRoomId", call.param("liveRoomId"));
            if (live == null) {
                return Answer.json(new JSONObject().put("code", "404").put("msg", "直播间不存在"));
            }
            JSONObject room = new JSONObject(live.toString()).put("nickName", live.optString("userName"))
                    .put("cover", live.optString("userImg"));
            return Answer.json(new JSONObject().put("code", "000000").put("msg", "").put("obj",
                    new JSONObject().put("liveInfo", new JSONObject().put("liveId", live.optString("liveId")).put("live", room))));
        }
        return null;
    }

    /**
     * The signed-in user's game live data (by the passport token that the call carries): the rooms
     * watched (uploaded as "room;seconds,...", listed newest first, deleted by play log id), and the
     * subscriptions: whether an anchor is subscribed, subscribe, unsubscribe, all the subscribed anchors.
     */
    private Answer liveUserData(Call call, JSONArray lives) throws Exception {
        String held = call.param("ppinf") == null ? null : StandInServer.state().get("passport.token." + call.param("ppinf"));
        if (held == null) {
            return Answer.json(new JSONObject().put("code", "100001").put("msg", "请先登录"));
        }
        String played = "pages.liveplay." + held.split(" ")[0];
        JSONArray logs = new JSONArray(StandInServer.state().getOrDefault(played, "[]"));
        if (call.is("/live/index/addPlayLog.action")) {
            for (String one : call.param("", "roomIds").split(",")) {
                String[] roomAndTime = one.split(";");
                JSONObject live = Data.find(lives, "liveRoomId", roomAndTime[0]);
                if (live != null) {
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < logs.length(); i++) {
                        if (!roomAndTime[0].equals(logs.getJSONObject(i).optString("liveRoomId"))) {
                            kept.put(logs.getJSONObject(i));
                        }
                    }
                    logs = new JSONArray().put(new JSONObject().put("liveRoomId", roomAndTime[0])
                            .put("liveRoomName", live.optString("liveRoomName")).put("playLogId", "p" + roomAndTime[0])
                            .put("createTime", Long.parseLong(roomAndTime.length > 1 ? roomAndTime[1] : "0"))
                            .put("liveStatus", live.optString("status")).put("logo", live.optString("userImg")));
                    for (int i = 0; i < kept.length(); i++) {
                        logs.put(kept.get(i));
                    }
                }
            }
            java.util.List<JSONObject> byTime = new java.util.ArrayList<>();
            for (int i = 0; i < logs.length(); i++) {
                byTime.add(logs.getJSONObject(i));
            }
            byTime.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
            logs = new JSONArray(byTime);
        } else if (call.is("/live/index/deletePlayLog.action")) {
            java.util.List<String> gone = java.util.Arrays.asList(call.param("", "playLogIds").split(","));
            JSONArray kept = new JSONArray();
            for (int i = 0; i < logs.length(); i++) {
                if (!gone.contains(logs.getJSONObject(i).optString("playLogId"))) {
                    kept.put(logs.getJSONObject(i));
                }
            }
            logs = kept;
        } else if (call.is("/live/l_playLog.action")) {
            return Answer.json(new JSONObject().put("code", "000000").put("msg", "")
                    .put("obj", Data.page(logs, call.intParam("pageNum", 1), call.intParam("pageSize", 10))));
        }
        StandInServer.state().put(played, logs.toString());
        String key = "pages.livesub." + held.split(" ")[0];
        java.util.Set<String> subs = new java.util.LinkedHashSet<>();
        for (String one : StandInServer.state().getOrDefault(key, "").split(",")) {
            if (!one.isEmpty()) {
                subs.add(one);
            }
        }
        String anchor = call.param("", "subid");
        JSONObject obj = new JSONObject();
        if (call.is("/live/sub/subInfo.action")) {
            obj.put("subStatus", subs.contains(anchor) ? "1" : "0");
        } else if (call.is("/live/sub/sub.action", "/live/sub/unsub.action")) {
            if (Data.find(lives, "masterId", anchor) == null) {
                return Answer.json(new JSONObject().put("code", "100404").put("msg", "主播不存在"));
            }
            if (call.is("/live/sub/sub.action")) {
                subs.add(anchor);
            } else {
                subs.remove(anchor);
            }
            StandInServer.state().put(key, String.join(",", subs));
        } else if (call.is("/live/sub/queryAll.action")) {
            JSONArray list = new JSONArray();
            for (String one : subs) {
                JSONObject live = Data.find(lives, "masterId", one);
                list.put(new JSONObject().put("nickname", live.optString("userName")).put("masterId", one)
                        .put("liveRoomId", live.optString("liveRoomId")).put("isLive", live.optString("status"))
                        .put("userImg", live.optString("userImg")));
            }
            int size = call.intParam("pageSize", 10);
            return Answer.json(new JSONObject().put("code", "000000").put("msg", "").put("obj", new JSONArray()
                    .put(new JSONObject().put("dataList", Data.page(list, call.intParam("pageNum", 1), size)))));
        }
        return Answer.json(new JSONObject().put("code", "000000").put("msg", "").put("obj", obj));
    }
}
