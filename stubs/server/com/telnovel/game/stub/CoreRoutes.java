/*
 * Answers the app's HTTP calls from JSON files under the stub.data folder and from StandInServer's
 * shared string state. answer tries the routes in a fixed order: the video host first, then the
 * fixed URLs, then .apk and /tg/huodong/ paths, then subscription, and last strategy, which
 * returns null for a call it does not handle. Counters, push bindings, SMS codes, skeys,
 * subscriptions and gift grabs are kept in that state, so a later call sees what an earlier one
 * stored. For example, the code that bindSms stores under "core.sms.PHONE" is the one that
 * bindPhone checks.
 */
package com.telnovel.game.stub;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.net.RequestManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server routes of part core (its data in stubs/data/core/): what the start chain asks for
 * (system switches, start-up and home ads with their display counts, upgrade check, local push, push
 * binding and tags, the subscription sync, the app packages, statistics logs, strategy and channel
 * subscription counts) and the first tab's strategy home (strategy info with its focus images, menus,
 * sub menus, update bubbles, the game's brief info), the gift server's passport login, its phone binding
 * (captcha, SMS, bind) and gift grab, the APKs that its data announces, the activity pages that the data
 * names, and the videos' HLS playlists and segments that the download service fetches. The URLs are the
 * code's own (GlobleConstant, RequestManager), so the routes follow them. Edited by part core only.
 */
public class CoreRoutes implements Routes {

    private static final String PART = "core";

    /** The host of the videos' m3u8 addresses (Video's m3u8Info), which the download service fetches. */
    private static final String VIDEO_HOST = "http://v.portal.example";
    private static final int SEGMENTS = 3;
    private static final int SEGMENT_PACKETS = 16;

    /** ShouyouSecurity's placeholder keys of the gift server's request encoding. */
    private static final String GIFT_KEY = "YOUR_GIFT_KEY";
    private static final String SMS_KEY = "YOUR_SMS_KEY";

    @Override
    public Answer answer(Call call) throws Exception {
        Map<String, String> playlist = call.match(VIDEO_HOST + "/api/{video}.m3u8");
        if (playlist != null) {
            return videoPlaylist(playlist.get("video"));
        }
        Map<String, String> segment = call.match(VIDEO_HOST + "/api/{segment}.ts");
        if (segment != null) {
            return videoSegment(segment.get("segment"));
        }
        if (call.match(RequestManager.getUrl(20, "")) != null) {
            JSONObject system = Data.object(PART, "system.json");
            // The key/value list beside the switches: the square's activity centre reads activePage, a JSON text.
            JSONObject activePage = new JSONObject().put("key", "activePage")
                    .put("value", system.remove("activePage").toString());
            return Answer.json(system.put("result", new JSONArray().put(activePage)));
        }
        if (call.match(GlobleConstant.URL_GOOD_YE_BASE) != null) {
            return adGroup(call);
        }
        if (call.host.equals("ad.app.handgames.example") && call.is("/main/sc")) {
            return adShown(call);
        }
        if (call.match(GlobleConstant.URL_APP_VERSION_INFO) != null || call.match(RequestManager.getUrl(13, "")) != null) {
            return appVersion(call);
        }
        if (call.match(GlobleConstant.URL_DATA_COLLECTION) != null) {
            JSONArray logs = call.json == null ? null : call.json.optJSONArray("logs");
            if (logs == null) {
                return Answer.text(400, "no logs");
            }
            int kept = Integer.parseInt(StandInServer.state().getOrDefault("core.logs", "0")) + logs.length();
            StandInServer.state().put("core.logs", String.valueOf(kept));
            return Answer.json(new JSONObject().put("success", true).put("received", logs.length()));
        }
        if (call.match(GlobleConstant.URL_PUSH_LOCAL_WARNING) != null) {
            return localPush(call);
        }
        if (call.match(GlobleConstant.URL_XINGE_BINDUSERID) != null) {
            return bindPush(call);
        }
        if (call.match(GlobleConstant.URL_PUSH_GET_XINGE_ALL_TAG) != null) {
            return pushTags(call);
        }
        if (call.match(GlobleConstant.SHOUYOU_DOMAIN + "/game/gamesBriefInfo") != null) {
            return gamesBriefInfo(call);
        }
        if (call.match(GlobleConstant.URL_STRATEGY_BUBBLE) != null) {
            return bubbles(call);
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/user/passport") != null) {
            return giftLogin(call);
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/user/captcha") != null) {
            return bindCaptcha(call);
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/user/phonesendsms2") != null) {
            return bindSms(giftStream(call));
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/user/phonebind2") != null) {
            return bindPhone(giftStream(call));
        }
        if (call.match(GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/qiangpost2") != null) {
            return grabGift(call, giftStream(call));
        }
        if (call.path.endsWith(".apk")) {
            Answer apk = announcedApk(call);
            if (apk != null) {
                return apk;
            }
        }
        if (call.path.startsWith("/tg/huodong/")) {
            return activityPage(call);
        }
        Answer answer = subscription(call);
        return answer != null ? answer : strategy(call);
    }

    /**
     * An activity page that the data names, in the square's activity centre (system.json's activePage, its title)
     * or as an ad's redirect_url (any part's ads.json, its ad_title): a plain page bearing that title; else null.
     */
    private Answer activityPage(Call call) throws Exception {
        String title = null;
        JSONArray active = Data.object(PART, "system.json").getJSONArray("activePage");
        for (int i = 0; i < active.length(); i++) {
            title = call.match(active.getJSONObject(i).getString("webUrl")) != null ? active.getJSONObject(i).getString("title") : title;
        }
        File[] parts = new File(System.getProperty("stub.data", "stubs/data")).listFiles();
        for (File part : parts == null ? new File[0] : parts) {
            JSONObject groups = new File(part, "ads.json").isFile() ? Data.object(part.getName(), "ads.json") : new JSONObject();
            for (java.util.Iterator<String> names = groups.keys(); names.hasNext(); ) {
                JSONArray ads = groups.getJSONArray(names.next());
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject custom = ads.getJSONObject(i).getJSONObject("custom");
                    title = call.match(custom.getString("redirect_url")) != null ? custom.getString("ad_title") : title;
                }
            }
        }
        return Answer.page(title);
    }

    /**
     * The ad server: the query is one Base64 text "user=||GROUP&db=MEDIA...". Answers the group's ads
     * (from every part's ads.json) that run now, for the code's media id only.
     */
    private Answer adGroup(Call call) throws Exception {
        String query = new String(Base64.getMimeDecoder().decode(call.query == null ? "" : call.query),
                StandardCharsets.UTF_8);
        String group = "";
        String media = "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("user=")) {
                group = pair.substring(pair.lastIndexOf('|') + 1);
            } else if (pair.startsWith("db=")) {
                media = pair.substring(3);
            }
        }
        JSONArray root = new JSONArray();
        if (media.equals(GlobleConstant.URL_GOOD_YE_PARAM)) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            File[] parts = new File(System.getProperty("stub.data", "stubs/data")).listFiles();
            for (File part : parts == null ? new File[0] : parts) {
                if (!new File(part, "ads.json").isFile()) {
                    continue;
                }
                JSONArray ads = Data.object(part.getName(), "ads.json").optJSONArray(group);
                for (int i = 0; ads != null && i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    if (ad.optString("startTime").compareTo(now) <= 0 && ad.optString("endTime").compareTo(now) >= 0) {
                        root.put(new JSONObject().put("chan", ad));
                    }
                }
            }
        }
        return Answer.json(new JSONObject().put("root", root));
    }

    /**
     * The ad's display count: the app sends the ad's "sc" URL with its query Base64-encoded
     * ("gl,POSITION,CREATIVE"); counted in state "core.ad.shown.CREATIVE".
     */
    private Answer adShown(Call call) {
        String[] fields = new String(Base64.getMimeDecoder().decode(call.query == null ? "" : call.query),
                StandardCharsets.UTF_8).split(",");
        if (fields.length < 3) {
            return Answer.text(400, "no creative");
        }
        String key = "core.ad.shown." + fields[2];
        int shown = Integer.parseInt(StandInServer.state().getOrDefault(key, "0")) + 1;
        StandInServer.state().put(key, String.valueOf(shown));
        return Answer.json("{\"shown\":" + shown + "}");
    }

    /** Upgrade check: the project's newest release, and the reminder rule of the version that asks. */
    private Answer appVersion(Call call) throws Exception {
        JSONObject versions = Data.object(PART, "versions.json");
        String project = call.param("", "project");
        String ver = call.param("", "ver");
        JSONArray releases = Data.where(versions.getJSONArray("releases"), "project", project);
        JSONObject target = null;
        for (int i = 0; i < releases.length(); i++) {
            JSONObject release = releases.getJSONObject(i);
            if (target == null || versionNumber(release.optString("ver")) > versionNumber(target.optString("ver"))) {
                target = release;
            }
        }
        if (target == null) {
            return Answer.json(new JSONObject().put("targetVersion", JSONObject.NULL));
        }
        JSONObject reminder = Data.find(versions.getJSONArray("reminders"), "ver", ver);
        JSONObject running = new JSONObject().put("ver", ver)
                .put("type", reminder == null ? "0" : reminder.optString("type"))
                .put("freq", reminder == null ? "0" : reminder.optString("freq"));
        return Answer.json(new JSONObject().put("targetVersion", target).put("runningVersion", running));
    }

    private static int versionNumber(String ver) {
        try {
            return Integer.parseInt(ver.replace(".", "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Local reminders, all or those of the asked content type. */
    private Answer localPush(Call call) throws Exception {
        JSONArray all = Data.array(PART, "pushes.json");
        String type = call.param("contentTypeName");
        JSONArray content = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject one = all.getJSONObject(i);
            if (type == null || type.equals(one.getJSONObject("contentType").optString("name"))) {
                content.put(one);
            }
        }
        return Answer.json(new JSONObject().put("page", new JSONObject().put("content", content)));
    }

    /** Binds a push token to the device and account; the tags stay the token's. */
    private Answer bindPush(Call call) throws Exception {
        String token = call.param("token");
        if (token == null || token.isEmpty()) {
            return Answer.text(400, "no token");
        }
        StandInServer.state().put("core.push.bind." + token, call.param("", "deviceId") + "|" + call.param("", "account"));
        return Answer.json(new JSONObject().put("success", true).put("token", token));
    }

    /** The push tags that the token holds (state "core.push.tags.TOKEN", a JSON array). */
    private Answer pushTags(Call call) throws Exception {
        String tags = StandInServer.state().get("core.push.tags." + call.param("", "token"));
        return Answer.json(new JSONObject().put("message", new JSONArray(tags == null ? "[]" : tags)));
    }

    /**
     * The phone binding's captcha image, as the captcha dialog cuts it: a 144x36 strip with the four
     * tiles to pick, above a 3x3 grid of 48x48 tiles, each a colour of its own; the phone chooses the four.
     */
    private Answer bindCaptcha(Call call) throws Exception {
        String phone = call.param("", "phone");
        if (phone.length() != 11) {
            return Answer.text(400, "no phone");
        }
        BufferedImage image = new BufferedImage(144, 180, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        for (int tile = 0; tile < 9; tile++) {
            g.setColor(Color.getHSBColor(tile / 9f, 0.6f, 0.9f));
            g.fillRect(tile % 3 * 48, 36 + tile / 3 * 48, 48, 48);
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(Color.getHSBColor((phone.charAt(7 + i) - '0') % 9 / 9f, 0.6f, 0.9f));
            g.fillRect(i * 36, 0, 36, 36);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    /**
     * The gift server's request stream (ShouyouSecurity): the JSON's Base64 text, each character XOR-ed with
     * the key GIFT_KEY followed by SMS_KEY repeated; the same placeholders undo it. Null when it is no JSON.
     */
    private static JSONObject giftStream(Call call) {
        String key = GIFT_KEY;
        while (key.length() < call.body.length()) {
            key += SMS_KEY;
        }
        StringBuilder base64 = new StringBuilder();
        for (int i = 0; i < call.body.length(); i++) {
            base64.append((char) (call.body.charAt(i) ^ key.charAt(i)));
        }
        try {
            return new JSONObject(new String(Base64.getMimeDecoder().decode(base64.toString()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static Answer giftError(int errno, String message) throws Exception {
        return Answer.json(new JSONObject().put("errno", errno).put("message", message));
    }

    /**
     * The gift server's login by the passport's cookies: errno 0 for a session that the passport stand-in
     * issued (PassportRoutes' "passport.token.PPINF", which holds "UID PPRDIG"), else errno 403.
     */
    private Answer giftLogin(Call call) throws Exception {
        String held = StandInServer.state().get("passport.token." + cookie(call, "ppinf17173"));
        if (held == null || !held.endsWith(" " + cookie(call, "pprdig17173"))) {
            return giftError(403, "登录已过期,请重新登录");
        }
        return Answer.json(new JSONObject().put("errno", 0).put("data", new JSONObject().put("uid", held.split(" ")[0])));
    }

    /** The value of a cookie that the call carries, else "". */
    private static String cookie(Call call, String name) {
        Matcher m = Pattern.compile("(?:^|; *)" + name + "=([^;]*)").matcher(String.valueOf(call.header("Cookie")));
        return m.find() ? m.group(1) : "";
    }

    /**
     * The binding's SMS: the captcha must name the four tiles that the phone's captcha strip shows
     * (bindCaptcha; each "000" + column + "000" + row), else errno 109; the code is kept in state
     * "core.sms.PHONE", where a test reads it as the phone would.
     */
    private Answer bindSms(JSONObject asked) throws Exception {
        String phone = asked == null ? "" : asked.optString("phone");
        if (phone.length() != 11) {
            return giftError(101, "手机号码有误");
        }
        String expected = "";
        for (int i = 0; i < 4; i++) {
            int tile = (phone.charAt(7 + i) - '0') % 9;
            expected += "000" + tile % 3 + "000" + tile / 3;
        }
        if (!expected.equals(asked.optString("captcha"))) {
            return giftError(109, "验证码错误");
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        StandInServer.state().put("core.sms." + phone, code);
        return Answer.json(new JSONObject().put("errno", 0));
    }

    /** Binds the phone with the SMS code sent to it (the request's token): its uid and skey come as cookies. */
    private Answer bindPhone(JSONObject asked) throws Exception {
        String phone = asked == null ? "" : asked.optString("phone");
        String code = StandInServer.state().get("core.sms." + phone);
        if (code == null || !code.equals(asked.optString("token"))) {
            return giftError(108, "短信验证码错误");
        }
        String uid = String.valueOf(100000 + Math.abs(phone.hashCode() % 900000));
        String skey = java.util.UUID.randomUUID().toString().replace("-", "");
        StandInServer.state().put("core.skey." + uid, skey);
        return Answer.json(new JSONObject().put("errno", 0).put("data", new JSONObject().put("uid", uid).put("phone", phone)))
                .header("Set-Cookie", "uid=" + uid + "; Path=/").header("Set-Cookie", "skey=" + skey + "; Path=/");
    }

    /**
     * A grab of a gift (part pages' gifts.json) that is being grabbed, not ended, and has codes left (its
     * qiangResidue less the grabs here, state "core.qiang.GIFT"); a gift that asks for a captcha needs the
     * answer to the last one drawn for the call's user (ScreensRoutes.captcha), else errno 109.
     * The code follows those given out already; my gifts (ScreensRoutes, state "screens.gifts.USER") list
     * it for the call's user.
     */
    private Answer grabGift(Call call, JSONObject asked) throws Exception {
        JSONObject gift = asked == null ? null
                : Data.find(PagesRoutes.giftsNow(), "giftId", asked.optString("giftId"));
        String key = gift == null ? "" : "core.qiang." + gift.getInt("giftId");
        if (gift == null || gift.optInt("qiangShow") != 1 || gift.optLong("endTime") < System.currentTimeMillis() / 1000
                || gift.optInt("qiangResidue") <= Integer.parseInt(StandInServer.state().getOrDefault(key, "0"))) {
            return giftError(111, "礼包已抢完");
        }
        if (gift.optInt("captcha") == 1 && !ScreensRoutes.captchaNamed(call, asked.optString("captcha"))) {
            return giftError(109, "验证码错误");
        }
        int id = gift.getInt("giftId");
        int taken = Integer.parseInt(StandInServer.state().merge(key, "1",
                (a, b) -> String.valueOf(Integer.parseInt(a) + 1)));
        String code = String.format("%d-%04d", id, gift.optInt("qiangStockAll") - gift.optInt("qiangResidue") + taken);
        StandInServer.state().merge("screens.gifts." + ScreensRoutes.user(call), id + ":" + code, (a, b) -> a + "," + b);
        return Answer.json(new JSONObject().put("errno", 0).put("data", new JSONObject()
                .put("list", new JSONArray().put(new JSONObject(gift.toString()).put("account", code)))));
    }

    /**
     * An APK address that core's data announces with its size (a release's url and size, a download ad's
     * redirect_url and app_size): that many bytes, computed from the address; else null.
     */
    private Answer announcedApk(Call call) throws Exception {
        long size = -1;
        JSONArray releases = Data.object(PART, "versions.json").getJSONArray("releases");
        for (int i = 0; i < releases.length(); i++) {
            if (call.match(releases.getJSONObject(i).getString("url")) != null) {
                size = releases.getJSONObject(i).getLong("size");
            }
        }
        JSONObject groups = Data.object(PART, "ads.json");
        for (java.util.Iterator<String> names = groups.keys(); names.hasNext(); ) {
            JSONArray ads = groups.getJSONArray(names.next());
            for (int i = 0; i < ads.length(); i++) {
                JSONObject custom = ads.getJSONObject(i).getJSONObject("custom");
                if (custom.optInt("redirect_type") == 1 && call.match(custom.getString("redirect_url")) != null) {
                    size = custom.getLong("app_size");
                }
            }
        }
        if (size < 0) {
            return null;
        }
        // Unlike a real APK, which is a ZIP archive, these bytes are not an archive. Byte i is the
        // path's byte at i mod the path length, plus i divided by that length, truncated to a
        // byte. The same address therefore always yields the same bytes, of the size the data
        // announces.
        byte[] bytes = new byte[(int) size];
        byte[] seed = call.path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed[i % seed.length] + i / seed.length);
        }
        return new Answer(200, "application/vnd.android.package-archive", bytes);
    }

    /** The games of the comma-separated codes, each under its code. */
    private Answer gamesBriefInfo(Call call) throws Exception {
        JSONArray games = Data.where(Data.array(PART, "games.json"), "gameId", call.param("", "gameCode"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            list.put(new JSONObject().put(game.optString("gameId"), game));
        }
        return Answer.json(new JSONObject().put("data", new JSONObject().put("list", list)));
    }

    /**
     * The device's reported packages (state "core.packages") and the cloud subscriptions: per passport (state "core.subscribe.PASSPORT", a JSON array of
     * {code, name, type}) and the games' subscription counts (state "core.subcount.CODE").
     */
    private Answer subscription(Call call) throws Exception {
        Map<String, String> state = StandInServer.state();
        if (call.match(GlobleConstant.URL_APP_COLLECT) != null) {
            JSONArray packages = call.json == null ? null : call.json.optJSONArray("packages");
            if (packages == null) {
                return Answer.json(new JSONObject().put("success", false));
            }
            state.put("core.packages", packages.toString());
            return Answer.json(new JSONObject().put("success", true).put("count", packages.length()));
        }
        if (call.match(GlobleConstant.URL_GAME_SUBSCRIBE_GET_ALL_LIST) != null) {
            // The games whose packages the device reported last (URL_APP_COLLECT).
            JSONArray played = new JSONArray();
            JSONArray reported = new JSONArray(state.getOrDefault("core.packages", "[]"));
            JSONArray games = Data.array(PART, "games.json");
            for (int i = 0; i < reported.length(); i++) {
                JSONObject game = Data.find(games, "packageName", reported.optString(i));
                if (game != null) {
                    played.put(new JSONObject().put("code", game.optString("gameId"))
                            .put("name", game.optString("gameName")).put("type", game.optInt("type")));
                }
            }
            String passport = call.param("passportId");
            JSONObject datas = new JSONObject()
                    .put("subscribe", subscribed(passport))
                    .put("package", played);
            return Answer.json(new JSONObject().put("success", true).put("datas", datas));
        }
        boolean add = call.match(GlobleConstant.URL_GAME_SUBSCRIBE_ADD) != null;
        if (add || call.match(GlobleConstant.URL_GAME_SUBSCRIBE_DEL) != null) {
            String passport = call.param("passport");
            JSONArray codes = call.json == null ? null : call.json.optJSONArray("gameCodes");
            if (passport == null || passport.isEmpty() || codes == null) {
                return Answer.json(new JSONObject().put("success", false));
            }
            JSONArray kept = new JSONArray();
            JSONArray now = subscribed(passport);
            for (int i = 0; i < now.length(); i++) {
                JSONObject one = now.getJSONObject(i);
                if (indexOf(codes, one.optString("code")) < 0) {
                    kept.put(one);
                }
            }
            for (int i = 0; add && i < codes.length(); i++) {
                kept.put(codes.getJSONObject(i));
            }
            state.put("core.subscribe." + passport, kept.toString());
            return Answer.json(new JSONObject().put("success", true));
        }
        if (call.match(GlobleConstant.URL_STRATEGY_SUB) != null || call.match(RequestManager.getUrl(22, "")) != null) {
            // A strategy's (idList, status 1 subscribes, 2 leaves) or a channel's (cid, flag 1 or 0)
            // subscription count.
            boolean strategies = call.match(GlobleConstant.URL_STRATEGY_SUB) != null;
            JSONArray ids = strategies ? (call.json == null ? null : call.json.optJSONArray("idList"))
                    : new JSONArray().put(call.param("", "cid"));
            String flag = call.param("", strategies ? "status" : "flag");
            if (ids == null || flag.isEmpty()) {
                return Answer.json(new JSONObject().put("success", false));
            }
            int step = "1".equals(flag) ? 1 : -1;
            for (int i = 0; i < ids.length(); i++) {
                String key = (strategies ? "core.strategy.sub." : "core.channel.sub.") + ids.optString(i);
                state.put(key, String.valueOf(Math.max(Integer.parseInt(state.getOrDefault(key, "0")) + step, 0)));
            }
            return Answer.json(new JSONObject().put("success", true));
        }
        if (call.match(GlobleConstant.URL_GAME_SUBSCRIBE_CHANGE_SUB_COUNT) != null) {
            JSONArray games = call.json == null ? null : call.json.optJSONArray("games");
            if (games == null) {
                return Answer.json(new JSONObject().put("success", false));
            }
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.getJSONObject(i);
                String key = "core.subcount." + game.optString("code");
                int count = Integer.parseInt(state.getOrDefault(key, "0")) + game.optInt("add");
                state.put(key, String.valueOf(Math.max(count, 0)));
            }
            return Answer.json(new JSONObject().put("success", true));
        }
        return null;
    }

    private static JSONArray subscribed(String passport) throws Exception {
        String saved = passport == null ? null : StandInServer.state().get("core.subscribe." + passport);
        return new JSONArray(saved == null ? "[]" : saved);
    }

    private static int indexOf(JSONArray items, String code) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && code.equals(item.optString("code"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Update bubbles of the asked strategies ({"params":{"strategy":[{id, ts}]}}): for each menu and
     * sub menu, the number of its updates later than ts; bts is the strategy's latest update.
     */
    private Answer bubbles(Call call) throws Exception {
        JSONObject params = call.json == null ? null : call.json.optJSONObject("params");
        JSONArray asked = params == null ? null : params.optJSONArray("strategy");
        if (asked == null) {
            return Answer.text(400, "no strategy asked");
        }
        JSONArray strategies = Data.array(PART, "strategies.json");
        JSONArray result = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject one = asked.getJSONObject(i);
            JSONObject strategy = Data.find(strategies, "id", one.optString("id"));
            if (strategy == null) {
                continue;
            }
            long ts = parseLong(one.optString("ts"));
            long bts = parseLong(strategy.optString("strategyTimeStamp"));
            int total = 0;
            JSONArray bubbles = new JSONArray();
            JSONArray menus = strategy.getJSONArray("menu");
            for (int m = 0; m < menus.length(); m++) {
                JSONObject menu = menus.getJSONObject(m);
                JSONArray subs = menu.optJSONArray("subMenus");
                for (int k = -1; k < (subs == null ? 0 : subs.length()); k++) {
                    JSONObject item = k < 0 ? menu : subs.getJSONObject(k);
                    JSONArray updates = item.optJSONArray("updates");
                    int count = 0;
                    for (int u = 0; updates != null && u < updates.length(); u++) {
                        long at = parseLong(updates.getString(u));
                        bts = Math.max(bts, at);
                        count += at > ts ? 1 : 0;
                    }
                    if (count > 0) {
                        total += count;
                        bubbles.put(new JSONObject().put("menuId", item.optString("id"))
                                .put("pMenuId", k < 0 ? "0" : menu.optString("id")).put("bCount", String.valueOf(count)));
                    }
                }
            }
            result.put(new JSONObject().put("id", strategy.optString("id")).put("bts", String.valueOf(bts))
                    .put("bubbleCount", String.valueOf(total)).put("bubbles", bubbles));
        }
        return Answer.json(new JSONObject().put("result", result));
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The strategy home: info with focus images (none for a strategy without them), first menus, a menu's sub menus. */
    private Answer strategy(Call call) throws Exception {
        Map<String, String> info = call.match(GlobleConstant.URL_STRATEGY_INFO);
        Map<String, String> menu = call.match(GlobleConstant.URL_STRATEGY_MENU);
        Map<String, String> second = call.match(GlobleConstant.URL_STRATEGY_SECOND_MENU);
        Map<String, String> ids = info != null ? info : menu != null ? menu : second;
        if (ids == null) {
            return null;
        }
        JSONObject strategy = Data.find(Data.array(PART, "strategies.json"), "id", ids.get("0"));
        if (strategy == null) {
            // Not one of the stored strategies (or another /rest/strategy/... request): not answered here.
            return null;
        }
        JSONObject result = new JSONObject();
        if (info != null) {
            JSONObject bean = new JSONObject(strategy.toString());
            bean.remove("focusImages");
            bean.remove("menu");
            result.put("strategy", bean).put("focusImages", strategy.optJSONArray("focusImages") == null
                    ? new JSONArray() : strategy.getJSONArray("focusImages"));
        } else if (menu != null) {
            result.put("mts", strategy.optString("mts")).put("menu", strategy.getJSONArray("menu"));
        } else {
            JSONObject parent = Data.find(strategy.getJSONArray("menu"), "id", second.get("1"));
            if (parent == null) {
                return Answer.notFound(call);
            }
            result.put("subts", parent.optString("mts")).put("menu", parent.optJSONArray("subMenus") == null
                    ? new JSONArray() : parent.getJSONArray("subMenus"));
        }
        return Answer.json(new JSONObject().put("result", result));
    }

    /** An HLS playlist of the video: SEGMENTS segments of ten seconds, named after the video. */
    private Answer videoPlaylist(String video) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        for (int i = 0; i < SEGMENTS; i++) {
            m3u8.append("#EXTINF:10,\n").append(video).append('-').append(i).append(".ts\n");
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        return new Answer(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One segment: MPEG-TS packets (sync byte 0x47) whose payload is the segment's name, repeated. */
    private Answer videoSegment(String segment) {
        byte[] name = segment.getBytes(StandardCharsets.UTF_8);
        byte[] ts = new byte[188 * SEGMENT_PACKETS];
        for (int i = 0; i < ts.length; i++) {
            // Unlike a real MPEG-TS segment, only the 0x47 sync byte of each 188-byte packet is
            // set. The remaining header bytes and the payload are the segment name's bytes
            // repeated, so the packets carry no valid headers and no video.
            ts[i] = i % 188 == 0 ? 0x47 : name[i % name.length];
        }
        return new Answer(200, "video/mp2t", ts);
    }
}
