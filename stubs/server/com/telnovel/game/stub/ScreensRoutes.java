package com.telnovel.game.stub;

import com.telnovel.game.GlobleConstant;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server routes of part screens (its data in stubs/data/screens/): the news detail (also by a
 * news push's source path) and a strategy's news detail (from the news that part pages serves), a
 * strategy picture group's photos (from part pages' picture groups), the events list by status and page, and the
 * feedback that a user posts, kept for the JVM with the replies to it; the gift centre's counts,
 * search, game gifts, captcha, tao codes and the user's gifts (over part pages' gifts); the message
 * center's push list (messages.json) by content type, the subscribed tags and page. Edited by part screens only.
 */
public class ScreensRoutes implements Routes {

    private static final String PART = "screens";

    private static final JSONArray FEEDBACK = new JSONArray();

    @Override
    public Answer answer(Call call) throws Exception {
        Map<String, String> m;
        boolean strategy = false;
        if ((m = call.match(GlobleConstant.URL_NEWS_DETAIL)) != null
                || (strategy = (m = call.match(GlobleConstant.URL_STRATEGY_NEWS_DETAIL)) != null)
                || (m = call.match(GlobleConstant.URL_SEARCH_NEWS_DETAIL.replace("{search}",
                        call.path.replaceAll("^.*/rest/search|[^/]*$", "") + "{id}"))) != null && m.get("id").matches("\\d+")) {
            // A strategy's news (type 2) is one of the news that a strategy menu lists; a news push's
            // source path and id (/rest/search{s}{id}) ask for the plain news detail.
            JSONObject news = Data.find(Data.object("pages", "news.json").getJSONArray("news"), "id", m.get(strategy ? "0" : "id"));
            if (news == null || strategy && news.optString("strategyMenu").isEmpty()) {
                return null;
            }
            JSONObject result = new JSONObject(news.toString()).put("newsTitle", news.optString("title"))
                    .put("content", "<p>" + news.optString("lead") + "</p>").put("newsChannel", news.optString("channel"));
            return Answer.json(new JSONObject().put("result", result));
        }
        if (call.match(GlobleConstant.BaseURL + "/rest/cont/activity/list") != null) {
            JSONObject body = call.json;
            JSONArray status = body.optJSONArray("activityStatus");
            JSONArray events = Data.where(Data.array(PART, "events.json"), "activityStatus", status.join(",").replace("\"", ""));
            int size = body.optInt("pageSize", 10);
            return Answer.json(new JSONObject().put("success", true).put("pageNo", body.optInt("pageNo", 1))
                    .put("totalPage", Data.pages(events, size)).put("list", Data.page(events, body.optInt("pageNo", 1), size)));
        }
        if (call.match(GlobleConstant.URL_FEEDBACK_CREATE) != null) {
            synchronized (FEEDBACK) {
                JSONObject posted = new JSONObject().put("id", 1000 + FEEDBACK.length())
                        .put("content", call.param("content")).put("preId", call.intParam("preId", 0));
                FEEDBACK.put(posted);
                StandInServer.state().put("screens.feedback." + posted.getInt("id"), posted.getString("content"));
                return Answer.json(new JSONObject().put("id", posted.getInt("id")));
            }
        }
        if (call.match(GlobleConstant.URL_FEEDBACK_LIST) != null) {
            synchronized (FEEDBACK) {
                return Answer.json(new JSONObject().put("result",
                        Data.page(FEEDBACK, call.intParam("page", 1), call.intParam("size", 20))));
            }
        }
        if ((m = call.match(GlobleConstant.URL_FEEDBACK_REPLY)) != null) {
            synchronized (FEEDBACK) {
                JSONArray replies = Data.where(FEEDBACK, "preId", m.get("id"));
                return Answer.json(new JSONObject().put("result", replies));
            }
        }
        if (call.match(GlobleConstant.URL_LIST_PUSH) != null && call.json != null
                && (call.json.has("contentTypeEn") || call.json.has("userScope") && !call.json.has("tags"))) {
            // The system messages come without tags, the subscribed games' ones by their tags.
            JSONObject body = call.json;
            JSONArray tags = body.optJSONArray("tags");
            JSONArray typed = Data.where(Data.array(PART, "messages.json"), "contentTypeEn", body.optString("contentTypeEn", "BROADCAST"));
            JSONArray matching = new JSONArray();
            for (int i = 0; i < typed.length(); i++) {
                String tag = typed.getJSONObject(i).optString("tag", null);
                if (tags == null ? tag == null : tag != null && tags.toString().contains("\"" + tag + "\"")) {
                    matching.put(typed.getJSONObject(i));
                }
            }
            return Answer.json(new JSONObject().put("page", new JSONObject().put("totalElements", matching.length())
                    .put("content", Data.page(matching, body.optInt("curPage", 1), body.optInt("pageSize", 10)))));
        }
        if ((m = call.match(GlobleConstant.URL_STRATEGY_IMAGES)) != null) {
            // A strategy picture group's photos (StrategyParser.parseImageList): its picNumber pictures.
            JSONObject group = Data.find(Data.array("pages", "strategy_picgroups.json"), "picGroupId", m.get("0"));
            if (group == null) {
                return null;
            }
            JSONArray photos = new JSONArray();
            for (int i = 1; i <= group.optInt("picNumber"); i++) {
                String url = "http://img.portal.example/strategy/" + group.optString("strategy") + "/group_" + m.get("0") + "_" + i;
                photos.put(new JSONObject().put("title", group.optString("title")).put("description", "第" + i + "张")
                        .put("middleUrl", url + ".jpg").put("middleWidth", group.optInt("width"))
                        .put("middleHeight", group.optInt("height")).put("bigUrl", url + "_big.jpg")
                        .put("originalUrl", url + "_o.jpg").put("lastUpdateTime", group.optLong("orderts")));
            }
            return Answer.json(new JSONObject().put("result", photos).put("more", "0"));
        }
        Answer gift = gifts(call);
        if (gift != null) {
            return gift;
        }
        Answer games = games(call);
        return games != null ? games : search(call);
    }

    /**
     * The net games (part pages' popgame ranks): the game library's rank by operating status, the
     * gifts of listed games, one game's info, and the content bound to game codes (strategy and
     * popgame). A game of the category "2" (新游期待) is a new game (operStatus 1), the others run
     * (operStatus 3); 0 asks for all. Ranks go by heats.
     */
    private Answer games(Call call) throws Exception {
        Map<String, String> m;
        JSONArray all = Data.object("pages", "ranks.json").getJSONArray("games");
        if (call.match(GlobleConstant.URL_RANK_LIST) != null) {
            String status = call.param("0", "operStatus");
            java.util.List<JSONObject> ranked = new java.util.ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject game = all.getJSONObject(i);
                String own = "2".equals(game.optString("category")) ? "1" : "3";
                if ("0".equals(status) || own.equals(status)) {
                    ranked.add(game);
                }
            }
            ranked.sort((a, b) -> Integer.compare(b.optInt("heats"), a.optInt("heats")));
            JSONArray sorted = new JSONArray();
            for (int i = 0; i < ranked.size(); i++) {
                sorted.put(new JSONObject(ranked.get(i).toString()).put("rank", i + 1));
            }
            int page = call.intParam("page", 1);
            int size = call.intParam("size", 20);
            return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", page).put("pageSize", size)
                    .put("rowCount", sorted.length()).put("content", Data.page(sorted, page, size))));
        }
        if (call.match(GlobleConstant.URL_RANK_LIST_PACKAGE_INFO) != null) {
            JSONArray gifts = PagesRoutes.giftsNow();
            JSONObject byGame = new JSONObject();
            for (String code : call.param("", "gameCode").split(",")) {
                byGame.put(code, Data.where(Data.where(gifts, "gameCode", code), "gameType",
                        "0".equals(call.param("gameType")) ? null : call.param("gameType")));
            }
            return Answer.json(new JSONObject().put("errno", 0).put("data", new JSONObject().put("list", byGame)));
        }
        if ((m = call.match(GlobleConstant.URL_POPGAME_GAMEINFO)) != null) {
            JSONObject game = Data.find(all, "gameCode", m.get("gameCode"));
            return game == null ? null : Answer.json(new JSONObject().put("result", game));
        }
        if (call.match(GlobleConstant.URL_GMAE_CONTENT) != null && call.json != null) {
            JSONArray codes = call.json.optJSONArray("gameCodes");
            JSONArray strategies = Data.array("core", "strategies.json");
            JSONObject result = new JSONObject();
            for (int i = 0; codes != null && i < codes.length(); i++) {
                String code = codes.getString(i);
                JSONObject content = new JSONObject().put("live", 0).put("gameRec", 0);
                JSONObject strategy = Data.find(strategies, "gameCode", code);
                if (strategy != null && call.json.optInt("strategy") > 0) {
                    content.put("strategy", strategy);
                }
                JSONObject game = Data.find(all, "gameCode", code);
                if (game != null && call.json.optInt("popgame") > 0) {
                    content.put("popgame", game);
                }
                result.put(code, content);
            }
            return Answer.json(new JSONObject().put("result", result));
        }
        return null;
    }

    /**
     * The searches by keyword: the games (whose list the game part keeps), and a strategy's news,
     * videos and picture groups of one game.
     */
    private Answer search(Call call) throws Exception {
        Map<String, String> m;
        if (call.match(GlobleConstant.SHOUYOU_DOMAIN + "/game/search") != null) {
            JSONArray games = Data.search(Data.array("game", "games.json"), keyword(call.param("key")),
                    "gameName", "categoryName");
            int size = call.intParam("pageSize", 20);
            int page = call.intParam("page", 1);
            JSONObject data = new JSONObject().put("list", Data.page(games, page, size)).put("pageInfo",
                    new JSONObject().put("page", page).put("pageCount", Data.pages(games, size)).put("total", games.length()));
            return Answer.json(new JSONObject().put("errno", 0).put("data", data));
        }
        String kind = (m = call.match(GlobleConstant.URL_STRATEGY_SEARCH_NEWS)) != null ? "news"
                : (m = call.match(GlobleConstant.URL_STRATEGY_SEARCH_VIDEO)) != null ? "videos"
                : (m = call.match(GlobleConstant.URL_STRATEGY_IMAGE_GROUP_BYKEYWORDS)) != null ? "pictures" : null;
        if (kind == null) {
            return null;
        }
        JSONArray found = Data.search(Data.where(Data.object(PART, "search.json").getJSONArray(kind), "gameCode", m.get("3")),
                keyword(m.get("0")), "title", "lead", "content");
        int at = Integer.parseInt(m.get("1"));
        int size = Integer.parseInt(m.get("2"));
        JSONObject result = new JSONObject().put("count", found.length()).put("rowCount", found.length())
                .put("curPage", at).put("more", Math.max(0, found.length() - at * size));
        return Answer.json(new JSONObject().put("result",
                result.put("pictures".equals(kind) ? "picture" : "content", Data.page(found, at, size))));
    }

    /** A keyword as the app sends it: escaped once more by its URL builders before the request escapes it. */
    private static String keyword(String sent) throws Exception {
        return sent != null && sent.contains("%") ? java.net.URLDecoder.decode(sent, "UTF-8") : sent;
    }

    /**
     * The gift centre's own calls: the update counts by game type, the search by keyword, a game's
     * gifts, the captcha picture, a taken (tao) gift code and the user's taken gifts. A gift code
     * that is taken is kept for the user of the call's passport cookie; the grab (qiangpost2, in
     * CoreRoutes) adds to them. The gifts' dates are as at the request (PagesRoutes.giftsNow()).
     */
    private Answer gifts(Call call) throws Exception {
        String api = GlobleConstant.GIFT_DOMAIN + "/api/v1/";
        JSONArray all = PagesRoutes.giftsNow();
        if (call.match(api + "gift/publicGiftCount") != null) {
            JSONArray type = Data.where(all, "gameType", call.param("gameType"));
            long dayAgo = System.currentTimeMillis() / 1000 - 24 * 3600;
            int perday = 0;
            int qiang = 0;
            for (int i = 0; i < type.length(); i++) {
                JSONObject g = type.getJSONObject(i);
                perday += g.optLong("sendTime") > dayAgo ? 1 : 0;
                qiang += g.optInt("qiangShow") == 1 && g.optLong("qiangResidue") > 0 ? 1 : 0;
            }
            JSONObject data = new JSONObject().put("perday", perday).put("totalQiang", qiang)
                    .put("totalTao", Data.where(type, "taoShow", "1").length());
            return Answer.json(new JSONObject().put("errno", 0).put("data", data));
        }
        JSONArray found = null;
        if (call.match(api + "gift/searchgift") != null) {
            found = Data.search(all, keyword(call.param("key")), "giftName", "gameName");
            found = Data.where(found, "gameType", "0".equals(call.param("gameType")) ? null : call.param("gameType"));
        } else if (call.match(api + "gift/gamegiftlist") != null) {
            found = Data.where(all, "gameCode", call.param("gameCode"));
        } else if (call.match(api + "gift/mygift") != null) {
            found = new JSONArray();
            String mine = StandInServer.state().get("screens.gifts." + user(call));
            for (String taken : mine == null ? new String[0] : mine.split(",")) {
                JSONObject g = Data.find(all, "giftId", taken.split(":")[0]);
                found.put(new JSONObject(g.toString()).put("account", taken.split(":")[1]));
            }
        }
        if (found != null) {
            int size = call.intParam("pageSize", 20);
            int page = call.intParam("page", 1);
            JSONArray items = Data.page(found, page, size);
            JSONObject data = new JSONObject().put("list", items)
                    .put("pageInfo", new JSONObject().put("page", page).put("pageCount", Data.pages(found, size))
                            .put("total", found.length()))
                    .put("shouyouGifts", Data.where(items, "gameType", "2")).put("pcGifts", Data.where(items, "gameType", "1"));
            return Answer.json(new JSONObject().put("errno", 0).put("data", data));
        }
        if (call.match(api + "gift/taopost") != null) {
            JSONObject g = Data.find(all, "giftId", call.param("giftId"));
            if (g == null || g.optInt("taoShow") != 1) {
                return Answer.json(new JSONObject().put("errno", 112).put("message", "没有可淘的号"));
            }
            String captcha = call.param("captcha");
            if (captcha != null && !captchaNamed(call, captcha)) {
                return Answer.json(new JSONObject().put("errno", 109).put("message", "验证码错误"));
            }
            // A tao hands out again one of the codes already given out, in turn.
            synchronized (FEEDBACK) {
                String key = "screens.tao." + g.getInt("giftId");
                int n = Integer.parseInt(StandInServer.state().getOrDefault(key, "0"));
                StandInServer.state().put(key, String.valueOf(n + 1));
                String code = String.format("%d-%04d", g.getInt("giftId"), n % Math.max(1, g.optInt("taoStockAll")) + 1);
                String mineKey = "screens.gifts." + user(call);
                String mine = StandInServer.state().get(mineKey);
                StandInServer.state().put(mineKey, (mine == null ? "" : mine + ",") + g.getInt("giftId") + ":" + code);
                JSONObject taken = new JSONObject(g.toString()).put("account", code);
                return Answer.json(new JSONObject().put("errno", 0)
                        .put("data", new JSONObject().put("list", new JSONArray().put(taken))));
            }
        }
        if (call.match(api + "gift/captcha") != null) {
            return captcha(call);
        }
        return null;
    }

    /** The user of a call: the passport account whose session its passport cookie is, else that cookie, else "guest". */
    static String user(Call call) {
        String cookies = call.header("Cookie");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("ppinf17173=([^;]*)").matcher(cookies == null ? "" : cookies);
        String held = m.find() ? StandInServer.state().getOrDefault("passport.token." + m.group(1), m.group(1)) : "guest";
        return held.split(" ")[0];
    }

    /** Whether the picks name the four tiles of the captcha last drawn for the call's user. */
    static boolean captchaNamed(Call call, String picks) {
        return picks.equals(StandInServer.state().get("screens.captcha." + user(call)));
    }

    /**
     * A captcha picture as GiftCaptchaDialog cuts it: a 144x36 strip of four colours on top, then a
     * 3x3 grid of 48x48 tiles, each one colour, among them the strip's four. The answer, the four tiles
     * as the app names them ("000" + column + "000" + row each), is kept for the call's user in state
     * "screens.captcha.USER", which the grab and the tao check.
     */
    private static Answer captcha(Call call) throws Exception {
        int[] colours = {0xD32F2F, 0x1976D2, 0x388E3C, 0xFBC02D, 0x7B1FA2, 0x0097A7, 0xE64A19, 0x5D4037, 0x455A64};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(144, 180,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        java.util.Random random = new java.util.Random();
        String answer = "";
        for (int i = 0; i < 4; i++) {
            int tile = random.nextInt(9);
            answer += "000" + tile % 3 + "000" + tile / 3;
            g.setColor(new java.awt.Color(colours[tile]));
            g.fillRect(i * 36, 0, 36, 36);
        }
        StandInServer.state().put("screens.captcha." + user(call), answer);
        for (int i = 0; i < 9; i++) {
            g.setColor(new java.awt.Color(colours[i]));
            g.fillRect(i % 3 * 48, 36 + i / 3 * 48, 48, 48);
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return new Answer(200, "image/png", out.toByteArray());
    }
}
