package com.telnovel.game.stub;

import com.telnovel.game.GlobleConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server routes of part game (its data in stubs/data/game/): the game centre's API under
 * GlobleConstant.SHOUYOU_DOMAIN (home slides and list, ranks, classify and its filters, game detail,
 * new games, my report, installed and update lists, download counts) with its envelope
 * {"errno":0,"data":{"list":[...],"pageInfo":{...}}}, the game evaluations and their articles (and the
 * pc games' news of part pages as articles) under BaseURL, and the game packages themselves (bytes
 * made from the package name, served with Range for resume). The game home's focus ad is in ads.json
 * (the ad server is CoreRoutes').
 * While StandInServer.state() holds "game.down", the game centre's host answers 503.
 * Edited by part game only.
 */
public class GameRoutes implements Routes {

    private static final String PART = "game";

    private static final String APK_URL = "http://mobile.app.handgames.example/apk/{pkg}";

    @Override
    public Answer answer(Call call) throws Exception {
        String sy = GlobleConstant.SHOUYOU_DOMAIN;
        // Set by a test's own call: the game centre's server is down and answers every call with 503.
        if (StandInServer.state().containsKey("game.down") && call.host.equals(java.net.URI.create(sy).getHost())) {
            return Answer.text(503, "服务暂不可用");
        }
        if (call.match(sy + "/index/topic") != null) {
            return ok(list(Data.array(PART, "slides.json")));
        }
        if (call.match(sy + "/index/homeList") != null || call.match(sy + "/newgame/upinglist") != null) {
            return ok(paged(call, games()));
        }
        if (call.match(sy + "/newgame/uplist") != null) {
            return ok(paged(call, sorted(games(), "upTime")));
        }
        if (call.match(sy + "/rank/main") != null) {
            return ok(paged(call, sorted(games(), "downloadCount")));
        }
        if (call.match(sy + "/rank/rise") != null) {
            return ok(paged(call, sorted(games(), "weekDownCount")));
        }
        if (call.match(sy + "/rank/ninenine") != null) {
            return ok(paged(call, Data.where(games(), "price", "9.9")));
        }
        if (call.match(sy + "/classify/types") != null) {
            return ok(list(Data.array(PART, "types.json")));
        }
        if (call.match(sy + "/classify/list") != null) {
            return ok(paged(call, filter(call)));
        }
        if (call.match(sy + "/game/gameInfo") != null) {
            JSONObject game = Data.find(games(), "gameId", call.param("gameCode"));
            return game == null ? error(101, "游戏不存在") : ok(game);
        }
        if (call.match(sy + "/game/gameDownload") != null) {
            return ok(list(only(games(), "gameId", call.param("gameCode"))));
        }
        if (call.match(sy + "/game/gameUpdate") != null) {
            return ok(list(only(games(), "packageName", call.param("packages"))));
        }
        if (call.match(sy + "/index/recommendGames") != null) {
            return ok(list(Data.where(games(), "isBindRecommend", "1")));
        }
        if (call.match(sy + "/download/hit") != null) {
            return ok(new JSONObject().put("id", call.param("id")));
        }
        if (call.match(sy + "/site/chart") != null) {
            return chart(call);
        }
        if (call.match(sy + "/mine/report") != null) {
            return ok(report(call.param("", "package")));
        }
        Map<String, String> evaluations = call.match(GlobleConstant.BaseURL + "/rest/cont/popgame/{gameCode}/news");
        if (evaluations != null) {
            return evaluations(call, evaluations.get("gameCode"));
        }
        // An evaluation's article, or a pc game's news of part pages (NewsDetailActivity, types 7 and 3);
        // another news id gets null.
        Map<String, String> news = call.match(GlobleConstant.URL_POPGAME_NEWSINFO);
        if (news != null) {
            JSONObject article = Data.find(Data.array(PART, "evaluations.json"), "id", news.get("newsId"));
            JSONObject pc = Data.find(Data.object("pages", "news.json").getJSONArray("news"), "id", news.get("newsId"));
            if (article == null && pc != null && !pc.optString("game").isEmpty()) {
                article = new JSONObject(pc.toString()).put("newsTitle", pc.optString("title"))
                        .put("newsChannel", pc.optString("channel"));
            }
            return article == null ? null : Answer.json(new JSONObject().put("result",
                    new JSONObject(article.toString()).put("content", "<p>" + article.optString("lead") + "</p>")));
        }
        Map<String, String> request = call.match(GlobleConstant.URL_REQUEST_TYPE);
        if (request != null && request.get("type").matches("30[1-4]")) {
            return comments(call, Integer.parseInt(request.get("type")));
        }
        Map<String, String> apk = call.match(APK_URL);
        if (apk != null && apk.get("pkg").endsWith(".apk")) {
            return apk(call, apk.get("pkg"));
        }
        return null;
    }

    private static JSONArray games() throws Exception {
        return Data.array(PART, "games.json");
    }

    private static Answer ok(Object data) throws Exception {
        return Answer.json(new JSONObject().put("errno", 0).put("data", data));
    }

    private static Answer error(int errno, String message) throws Exception {
        return Answer.json(new JSONObject().put("errno", errno).put("data", message));
    }

    /** Like Data.where, but nothing when no value is given. */
    private static JSONArray only(JSONArray items, String field, String values) {
        return values == null || values.replace(",", "").trim().isEmpty() ? new JSONArray() : Data.where(items, field, values);
    }

    private static JSONObject list(JSONArray items) throws Exception {
        return new JSONObject().put("list", items);
    }

    /** The page that "page" and "pageSize" ask for (1-based), with its pageInfo. */
    private static JSONObject paged(Call call, JSONArray items) throws Exception {
        int page = call.intParam("page", 1);
        int size = call.intParam("pageSize", 10);
        JSONObject pageInfo = new JSONObject().put("page", page).put("size", size)
                .put("total", items.length()).put("pageCount", Data.pages(items, size));
        return list(Data.page(items, page, size)).put("pageInfo", pageInfo);
    }

    /** The items sorted by a numeric field, largest first. */
    private static JSONArray sorted(JSONArray items, final String field) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.optJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(b.optDouble(field, 0), a.optDouble(field, 0));
            }
        });
        return new JSONArray(list);
    }

    /**
     * The classify list, as GameFilterFragment sets its mark: "id" is a category (-1 and -2 take
     * every category), "class" the game class (4 all), "level" a score band (1 is 90 and up, 2 80,
     * 3 70, 4 60, 5 under 60, 6 any) and "type" the order (2 downloads, 3 comments, 4 newest, 1
     * recommended first).
     */
    private static JSONArray filter(Call call) throws Exception {
        int category = call.intParam("id", -2);
        int gameClass = call.intParam("class", 4);
        int band = call.intParam("level", 6);
        int order = call.intParam("type", 1);
        JSONArray out = new JSONArray();
        JSONArray games = games();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            int score = game.optInt("scoreLevel");
            boolean inBand = band == 1 ? score >= 90 : band == 2 ? score >= 80 : band == 3 ? score >= 70
                    : band == 4 ? score >= 60 : band == 5 ? score < 60 : true;
            if ((category < 0 || game.optInt("categoryId") == category)
                    && (gameClass == 4 || game.optInt("gameClass") == gameClass) && inBand) {
                out.put(game);
            }
        }
        String field = order == 2 ? "downloadCount" : order == 3 ? "commentCount" : order == 4 ? "upTime" : "isBindRecommend";
        return sorted(out, field);
    }

    /**
     * The statistics page of a game ("gameCode"), or of the installed games ("package"): its
     * downloads, week downloads, comments and score as a bar chart in HTML.
     */
    private static Answer chart(Call call) throws Exception {
        JSONArray games = call.param("gameCode") != null ? only(games(), "gameId", call.param("gameCode"))
                : only(games(), "packageName", call.param("package"));
        StringBuilder html = new StringBuilder("<html><body><h3>游戏统计</h3><table>");
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            html.append("<tr><th>").append(game.getString("gameName")).append("</th></tr>");
            String[][] rows = { { "总下载", "downloadCount" }, { "周下载", "weekDownCount" },
                    { "评论", "commentCount" }, { "评分", "scoreLevel" } };
            for (String[] row : rows) {
                long value = game.optLong(row[1]);
                html.append("<tr><td>").append(row[0]).append("</td><td><div style=\"background:#2BB24C;width:")
                        .append(Math.min(100, Math.max(1, value * 100 / Math.max(1, game.optLong("downloadCount")))))
                        .append("%\">").append(value).append("</div></td></tr>");
            }
        }
        return Answer.html(html.append("</table></body></html>").toString());
    }

    /** My report: the known games among the installed packages, grouped by category. */
    private static JSONObject report(String packages) throws Exception {
        JSONArray mine = only(games(), "packageName", packages);
        JSONArray types = Data.array(PART, "types.json");
        String[] colors = { "#E53935", "#FB8C00", "#43A047", "#1E88E5" };
        JSONArray allTypes = new JSONArray();
        String topName = "";
        int top = 0;
        for (int t = 0; t < types.length(); t++) {
            JSONObject type = types.getJSONObject(t);
            JSONArray ofType = Data.where(mine, "categoryId", String.valueOf(type.getInt("typeId")));
            if (ofType.length() == 0) {
                continue;
            }
            if (ofType.length() > top) {
                top = ofType.length();
                topName = type.getString("typeName");
            }
            allTypes.put(new JSONObject().put("typeId", type.getInt("typeId"))
                    .put("categoryName", type.getString("typeName"))
                    .put("gameName", ofType.getJSONObject(0).getString("gameName"))
                    .put("gameTypeCount", ofType.length()).put("typeColor", colors[t % colors.length]));
        }
        String info = mine.length() == 0 ? "还没有安装游戏，快去游戏中心看看吧"
                : "你安装了" + mine.length() + "款游戏，最爱" + topName;
        return new JSONObject().put("analyseInfo", info).put("analyseLogo", "http://pic.m.example/report/logo.png")
                .put("analyseIndex", allTypes.length()).put("allGames", mine).put("allTypes", allTypes);
    }

    /**
     * A game's evaluations, newest first, "size" at a time after the "orderts" of the last one
     * shown (0 for the first page), in the 173 envelope {"result":{"pageInfo","content"}}.
     */
    private static Answer evaluations(Call call, String gameCode) throws Exception {
        JSONArray all = sorted(Data.where(Data.array(PART, "evaluations.json"), "gameCode", gameCode), "orderts");
        long after = Long.parseLong(call.param("0", "orderts"));
        JSONArray items = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (after <= 0 || all.getJSONObject(i).optLong("orderts") < after) {
                items.put(all.get(i));
            }
        }
        int size = call.intParam("size", 10);
        JSONObject pageInfo = new JSONObject().put("pageSize", size).put("rowCount", items.length()).put("curPage", 1);
        return Answer.json(new JSONObject().put("result",
                new JSONObject().put("pageInfo", pageInfo).put("content", Data.page(items, 1, size))));
    }

    /**
     * The comment service (CyanClient's types): 301 loads the topic of "topic_source_id" with its
     * first comments, 302 lists "topic_id"'s comments "page_no"/"page_size", 303 posts one (JSON
     * body "topic_id" and "content", or the form's "gameCode" and "content") and 304 counts the
     * comments of comma-separated "topic_source_id"s. A topic holds two comments to start with and
     * the ones posted since, newest first; posted ones live in StandInServer.state().
     */
    private static Answer comments(Call call, int type) throws Exception {
        if (type == 304) {
            JSONObject result = new JSONObject();
            for (String source : call.param("", "topic_source_id").split(",")) {
                if (!source.isEmpty()) {
                    result.put(source, new JSONObject().put("id", topicId(source)).put("comments", topic(topicId(source)).length()));
                }
            }
            return Answer.json(new JSONObject().put("result", result));
        }
        if (type == 303) {
            String topic = call.param("topic_id");
            if (topic == null) {
                topic = String.valueOf(topicId(call.param("", "gameCode")));
            }
            String content = call.param("", "content");
            if (content.trim().isEmpty()) {
                return error(1, "评论内容为空");
            }
            JSONArray posted = new JSONArray(StandInServer.state().getOrDefault("game.comments." + topic, "[]"));
            posted.put(comment(content, "我", System.currentTimeMillis()));
            StandInServer.state().put("game.comments." + topic, posted.toString());
            return Answer.json(new JSONObject().put("errno", 0).put("data", "").put("topic_id", Long.parseLong(topic)));
        }
        long id = type == 301 ? topicId(call.param("", "topic_source_id")) : Long.parseLong(call.param("0", "topic_id"));
        JSONArray all = topic(id);
        int page = type == 301 ? 1 : call.intParam("page_no", 1);
        int size = call.intParam("page_size", 20);
        return Answer.json(new JSONObject().put("topic_id", id).put("cmt_sum", all.length())
                .put("comments", Data.page(all, page, size)));
    }

    private static long topicId(String source) {
        return Math.abs((long) source.hashCode()) + 1;
    }

    private static JSONArray topic(long id) throws Exception {
        JSONArray posted = new JSONArray(StandInServer.state().getOrDefault("game.comments." + id, "[]"));
        JSONArray all = new JSONArray();
        for (int i = posted.length() - 1; i >= 0; i--) {
            all.put(posted.get(i));
        }
        all.put(comment("画面很棒，玩了一周了", "玩家" + id % 1000, 1765000000000L));
        all.put(comment("期待新版本", "玩家" + (id + 7) % 1000, 1764900000000L));
        return all;
    }

    private static JSONObject comment(String content, String nickname, long time) throws Exception {
        return new JSONObject().put("content", content).put("create_time", time).put("ip_location", "北京")
                .put("passport", new JSONObject().put("nickname", nickname)).put("from", "");
    }

    /**
     * A game package of a known game: bytes computed from its name, its size a tenth of the game's
     * listed size; a "Range: bytes=N-" request gets the rest from N with status 206.
     */
    private static Answer apk(Call call, String file) throws Exception {
        String pkg = file.substring(0, file.length() - ".apk".length());
        JSONObject game = Data.find(games(), "packageName", pkg);
        if (game == null) {
            return Answer.notFound(call);
        }
        byte[] bytes = new byte[(int) (game.getLong("gameSize") / 10)];
        byte[] seed = pkg.getBytes("UTF-8");
        // The loop fills the body with a repeating pattern of the package name's bytes, each
        // shifted up by one for every pass. The body is not a ZIP archive, so unlike a real
        // Android package served under this content type, the file cannot be opened or installed.
        // It is good only for testing downloads, sizes and resumption.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        String range = call.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            // Only the start of the Range header is read. A request for "bytes=100-199" still gets
            // every byte from 100 to the end, and a start past the end gets an empty 206. An HTTP
            // server that follows the range standard would send only bytes 100 to 199, and would
            // answer 416 to a start it cannot satisfy.
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            return new Answer(206, "application/vnd.android.package-archive",
                    Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length));
        }
        return new Answer(200, "application/vnd.android.package-archive", bytes);
    }
}
