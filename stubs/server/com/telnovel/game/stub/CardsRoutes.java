/*
 * Answers the card part's requests in a fixed order: first the app's news list and detail URLs,
 * matched by template, then the deck site's host, and then only requests to hs.example, whose
 * input is the "input" object of the posted body. Most routes take arrays from Data by part and
 * file name, then filter, sort by popularity and page them, and wrap the result as {"status": "1",
 * "data": ...}. A null answer leaves the call unanswered here. Battles posted to saveBattle live
 * only in the static SAVED array, numbered from 1000, and are listed after shares.json until the
 * server stops.
 */
package com.telnovel.game.stub;

import com.telnovel.game.GlobleConstant;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server routes of part cards (its data in stubs/data/cards/): the card module's content
 * server at hs.example (strings server_root, lib_path_root). Requests are posted as
 * {"input": {...}}; answers are {"status": "1", "data": ...}. The site's web pages that pages.json names
 * (the home's 论坛 and 电脑版, strings bbs_url and pc_url) are plain pages bearing their titles. Also the
 * app's news list and detail (URL_NEWS_LIST, URL_NEWS_DETAIL) for the module's columns and their items.
 * Edited by part cards only.
 */
public class CardsRoutes implements Routes {

    private static final String PART = "cards";
    private static final String HOST = "hs.example";
    private static final String DECK_HOST = "cardsite.example";

    @Override
    public Answer answer(Call call) throws Exception {
        Map<String, String> m;
        if ((m = call.match(GlobleConstant.URL_NEWS_LIST)) != null) {
            return columnList(call, m.get("id"));
        }
        if ((m = call.match(GlobleConstant.URL_NEWS_DETAIL)) != null) {
            return columnNews(m.get("id"));
        }
        if (DECK_HOST.equals(call.host)) {
            return decks(call);
        }
        if (!HOST.equals(call.host)) {
            return null;
        }
        JSONObject input = input(call);
        if (call.is("/app/ls/advList")) {
            return ok(new JSONObject().put("list", Data.array(PART, "adv.json")));
        }
        if (call.is("/app/ls/otherCount")) {
            return ok(counts(input));
        }
        if (call.is("/app/ls/videoList")) {
            return newsList(input);
        }
        if (call.is("/app/ls/cardTopList")) {
            return cardTopList(input);
        }
        if (call.is("/app/ls/professionTopList")) {
            return professionTopList();
        }
        if (call.is("/app/ls/shareList")) {
            return shareList(input);
        }
        if (call.is("/app/ls/shareDel")) {
            return shareDetail(input);
        }
        if (call.is("/app/ls/saveBattle")) {
            return saveBattle(input);
        }
        if (call.is("/app/ls/recommendAppList", "/app/ls/topicList")) {
            return appList(input, call.is("/app/ls/topicList"));
        }
        if (call.is("/app/ls/recommendCardList")) {
            return recommendedDecks(input);
        }
        if (call.is("/app/ls/apkUpdate")) {
            return apkUpdate(input);
        }
        if (call.is("/app/ls/picInfo")) {
            return picInfo(input);
        }
        if (call.path.startsWith("/lib/update/")) {
            return libVersion(call);
        }
        if (call.path.startsWith("/lib/files/")) {
            // the card library itself: the database that the app ships in its assets
            return new Answer(200, "application/octet-stream",
                    java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/strategy.db")));
        }
        if (call.is("/lib/images/newCards.zip")) {
            return imagePack();
        }
        return page(call);
    }

    /** A web page of the site that pages.json names (the home's 论坛 and 电脑版): a plain page bearing its title; else null. */
    private static Answer page(Call call) throws Exception {
        String title = null;
        JSONArray pages = Data.array(PART, "pages.json");
        for (int i = 0; i < pages.length(); i++) {
            title = call.match(pages.getJSONObject(i).getString("url")) != null ? pages.getJSONObject(i).getString("title") : title;
        }
        return Answer.page(title);
    }

    private static JSONObject input(Call call) {
        return call.json != null && call.json.optJSONObject("input") != null ? call.json.optJSONObject("input")
                : new JSONObject();
    }

    private static Answer ok(Object data) throws Exception {
        return Answer.json(new JSONObject().put("status", "1").put("data", data));
    }

    /** The number of items of each asked-for column (newsKind) dated after startTime. */
    private static JSONObject counts(JSONObject input) throws Exception {
        JSONArray news = Data.array(PART, "news.json");
        String start = input.optString("startTime", "");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JSONObject counts = new JSONObject();
        for (String kind : input.optString("newsKind", "").split(",")) {
            if (kind.isEmpty()) {
                continue;
            }
            int count = 0;
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.getJSONObject(i);
                if (kind.equals(item.optString("newsKind")) && (start.length() < 19
                        || format.parse(item.getString("newsDate")).after(format.parse(start)))) {
                    count++;
                }
            }
            counts.put(kind, count);
        }
        return counts;
    }

    private static Answer newsList(JSONObject input) throws Exception {
        JSONArray items = Data.where(Data.array(PART, "news.json"), "newsKind", input.optString("newsKind"));
        int page = input.optInt("page", 1);
        int size = input.optInt("size", 15);
        return ok(new JSONObject().put("newsList", Data.page(items, page, size))
                .put("total", items.length()).put("isLast", page >= Data.pages(items, size) ? 1 : 0));
    }

    /**
     * The module's columns as the app's news list shows them (NewsListActivity, opened with a newsKind):
     * the items of news.json of that kind, paged; null for an id that is no kind of the module.
     */
    private static Answer columnList(Call call, String kind) throws Exception {
        JSONArray all = Data.where(Data.array(PART, "news.json"), "newsKind", kind);
        if (all.length() == 0) {
            return null;
        }
        int page = call.intParam("page", 1);
        int size = call.intParam("size", 20);
        JSONArray items = Data.page(all, page, size), content = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            content.put(appNews(items.getJSONObject(i)));
        }
        return Answer.json(new JSONObject().put("result", new JSONObject().put("curPage", String.valueOf(page))
                .put("pageSize", String.valueOf(size)).put("rowCount", String.valueOf(all.length()))
                .put("more", String.valueOf(Math.max(0, all.length() - page * size))).put("content", content)));
    }

    /** One item of a column as the app's news detail reads it; null for an id that is none of news.json. */
    private static Answer columnNews(String id) throws Exception {
        JSONObject item = Data.find(Data.array(PART, "news.json"), "newsId", id);
        if (item == null) {
            return null;
        }
        return Answer.json(new JSONObject().put("result", appNews(item).put("newsTitle", item.getString("newsTitle"))
                .put("content", "<p>" + item.getString("newsLead") + "</p>").put("newsChannel", item.getString("newsKind"))));
    }

    private static JSONObject appNews(JSONObject item) throws Exception {
        return new JSONObject().put("id", item.getString("newsId")).put("title", item.getString("newsTitle"))
                .put("lead", item.getString("newsLead")).put("picUrl", item.getString("newsPic"))
                .put("newsUrl", item.getString("newsUrl")).put("addTime", item.getString("newsDate"));
    }

    /** Cards by popularity: every card when isAll is 2, else the cards of class occID. */
    private static Answer cardTopList(JSONObject input) throws Exception {
        JSONArray cards = Data.array(PART, "cards.json");
        if (input.optInt("isAll", 1) != 2) {
            cards = Data.where(cards, "occID", input.optString("occID"));
        }
        JSONArray sorted = sortByPopular(cards);
        int page = input.optInt("page", 1);
        int size = input.optInt("size", 50);
        return ok(new JSONObject().put("cardList", Data.page(sorted, page, size)).put("total", sorted.length())
                .put("isLast", page >= Data.pages(sorted, size) ? 1 : 0));
    }

    /** Classes by the summed popularity of their cards, with each one's share in percent. */
    private static Answer professionTopList() throws Exception {
        JSONArray cards = Data.array(PART, "cards.json");
        JSONObject sums = new JSONObject();
        int total = 0;
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if ("0".equals(card.getString("occID"))) {
                continue;
            }
            sums.put(card.getString("occID"), sums.optInt(card.getString("occID")) + card.optInt("popular"));
            total += card.optInt("popular");
        }
        JSONArray list = new JSONArray();
        for (java.util.Iterator<String> it = sums.keys(); it.hasNext();) {
            String occ = it.next();
            list.put(new JSONObject().put("occID", occ).put("popular", String.valueOf(sums.getInt(occ)))
                    .put("per", Math.round(sums.getInt(occ) * 1000.0 / total) / 10.0 + "%"));
        }
        JSONArray sorted = sortByPopular(list);
        return ok(new JSONObject().put("occList", sorted).put("total", sorted.length()).put("isLast", 1));
    }

    private static JSONArray sortByPopular(JSONArray items) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
        list.sort((a, b) -> b.optInt("popular") - a.optInt("popular"));
        return new JSONArray(list);
    }

    /** The stored shares, then the battles saved through saveBattle while the server runs. */
    private static JSONArray shares() throws Exception {
        JSONArray shares = Data.array(PART, "shares.json");
        synchronized (SAVED) {
            for (int i = 0; i < SAVED.length(); i++) {
                shares.put(SAVED.get(i));
            }
        }
        return shares;
    }

    private static final JSONArray SAVED = new JSONArray();

    private static Answer shareList(JSONObject input) throws Exception {
        JSONArray shares = shares();
        int page = input.optInt("page", 1);
        int size = input.optInt("size", 15);
        JSONArray rows = new JSONArray();
        JSONArray pageRows = Data.page(shares, page, size);
        for (int i = 0; i < pageRows.length(); i++) {
            JSONObject row = new JSONObject(pageRows.getJSONObject(i).toString());
            row.remove("cards");
            rows.put(row);
        }
        return ok(new JSONObject().put("shareList", rows).put("total", shares.length())
                .put("isLast", page >= Data.pages(shares, size) ? 1 : 0));
    }

    /** One share's 30 rounds of three cards (string server_share_del): the share with id lbID. */
    private static Answer shareDetail(JSONObject input) throws Exception {
        JSONObject share = Data.find(shares(), "lbID", input.optString("lbID"));
        if (share == null) {
            return Answer.json(new JSONObject().put("status", "0"));
        }
        return ok(new JSONObject().put("cards", share.getJSONArray("cards")));
    }

    /** A picked arena deck (BattleChildBean) joins the share list under a new lbID. */
    private static Answer saveBattle(JSONObject input) throws Exception {
        JSONObject share = new JSONObject(input.toString());
        synchronized (SAVED) {
            String id = String.valueOf(1000 + SAVED.length());
            share.put("id", id).put("lbID", id).put("occName", share.optString("occName", ""))
                    .put("score", share.optString("score", "0")).put("submitTime",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()));
            SAVED.put(share);
        }
        return ok(new JSONObject().put("lbID", share.getString("lbID")));
    }

    private static Answer appList(JSONObject input, boolean topics) throws Exception {
        JSONArray apps = Data.array(PART, "apps.json");
        if (topics) {
            apps = Data.where(apps, "topic", "1");
        }
        int page = input.optInt("page", 1);
        int size = input.optInt("size", 15);
        return ok(new JSONObject().put("appList", Data.page(apps, page, size)).put("total", apps.length()));
    }

    /** The deck site's decks of class occID as recommended groups: their cards and the count of each. */
    private static Answer recommendedDecks(JSONObject input) throws Exception {
        JSONArray decks = Data.where(Data.array(PART, "decks.json"), "occID", input.optString("occID"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < decks.length(); i++) {
            JSONObject deck = decks.getJSONObject(i);
            JSONArray ids = new JSONArray(), numbers = new JSONArray();
            int total = 0;
            for (String card : deck.getString("cards").split(",")) {
                String[] idAndNumber = card.split("_");
                ids.put(idAndNumber[0]);
                numbers.put(idAndNumber[1]);
                total += Integer.parseInt(idAndNumber[1]);
            }
            list.put(new JSONObject().put("name", deck.getString("title")).put("reason", deck.getString("detail"))
                    .put("cardIds", ids).put("numbers", numbers).put("total", total));
        }
        return ok(new JSONObject().put("list", list));
    }

    /** update is 1 when the posted version is older than the stored one. */
    private static Answer apkUpdate(JSONObject input) throws Exception {
        JSONObject apk = Data.object(PART, "versions.json").getJSONObject("apk");
        boolean older = compare(input.optString("version", "0"), apk.getString("newVersion")) < 0;
        JSONObject data = new JSONObject().put("update", older ? 1 : 0);
        if (older) {
            data.put("message", apk.getString("message")).put("downloadPath", apk.getString("downloadPath"))
                    .put("newVersion", apk.getString("newVersion"));
        }
        return ok(data);
    }

    /** The card image pack: isNeedDownload is 1 when the posted image version is older. */
    private static Answer picInfo(JSONObject input) throws Exception {
        JSONObject images = Data.object(PART, "versions.json").getJSONObject("images");
        boolean older = compare(input.optString("version", "0"), images.getString("version")) < 0;
        return ok(new JSONObject().put("isNeedDownload", older ? 1 : 0).put("version", images.getString("version"))
                .put("incrementUrl", images.getString("downloadUrl")));
    }

    /** /lib/update/VERSION/cards.db: the newer library, or status 0 when VERSION is the newest. */
    private static Answer libVersion(Call call) throws Exception {
        JSONObject lib = Data.object(PART, "versions.json").getJSONObject("lib");
        String[] parts = call.path.split("/");
        String version = parts.length > 3 ? parts[3] : "";
        if (compare(version, lib.getString("dbvc")) >= 0) {
            return Answer.json(new JSONObject().put("status", "0"));
        }
        return Answer.json(new JSONObject().put("status", "1").put("dbvc", lib.getString("dbvc"))
                .put("downloadPath", lib.getString("downloadPath")));
    }

    /** A zip of one folder, newCards/, with a picture for each card of cards.json. */
    private static Answer imagePack() throws Exception {
        JSONArray cards = Data.array(PART, "cards.json");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("newCards/"));
            zip.closeEntry();
            for (int i = 0; i < cards.length(); i++) {
                zip.putNextEntry(new ZipEntry("newCards/" + cards.getJSONObject(i).getString("cardID") + ".png"));
                zip.write(Answer.image(cards.getJSONObject(i).getString("cardID") + ".png").bytes);
                zip.closeEntry();
            }
        }
        return new Answer(200, "application/zip", bytes.toByteArray());
    }

    /**
     * The deck site (GlobalConstant.CARD_SELECT2, string server_card_select): /index/select is the
     * category tree; /index/list pages the decks of category cate_id at the level type (1 to 3),
     * num a page, newest first (order 1) or most voted, as {"code": 100, "data": {"item", "count"}}.
     */
    private static Answer decks(Call call) throws Exception {
        if (call.is("/index/select")) {
            return Answer.json(Data.array(PART, "deck_categories.json"));
        }
        if (!call.is("/index/list")) {
            return null;
        }
        // cate_id 0 is every category
        String cate = call.param("cate_id");
        JSONArray decks = Data.where(Data.array(PART, "decks.json"), "category_" + call.intParam("type", 1),
                "0".equals(cate) ? null : cate);
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < decks.length(); i++) {
            list.add(decks.getJSONObject(i));
        }
        final boolean newest = call.intParam("order", 1) == 1;
        list.sort((a, b) -> newest ? b.optString("addtime").compareTo(a.optString("addtime"))
                : b.optInt("vote1") - a.optInt("vote1"));
        JSONArray sorted = new JSONArray(list);
        JSONArray page = Data.page(sorted, call.intParam("page", 1), call.intParam("num", 9));
        return Answer.json(new JSONObject().put("code", 100)
                .put("data", new JSONObject().put("item", page).put("count", sorted.length()).toString()));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
