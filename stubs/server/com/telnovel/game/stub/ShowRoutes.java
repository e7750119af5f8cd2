package com.telnovel.game.stub;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server routes of part show (its data in stubs/data/show/): the show's rooms, room init with
 * a chat token for ShowChatServer, the viewer's show account (by the passport token), gifts, shop, lucky
 * numbers, history, subscriptions and recharge orders. An order stays unpaid unless a test's own call
 * sets "show.pay.status.ORDER" to "PAYED" in StandInServer.state(). Edited by part show only.
 */
public class ShowRoutes implements Routes {

    private static final String PART = "show";

    @Override
    public Answer answer(Call call) throws Exception {
        if (at(call, GlobleConstant.URL_LIST_PUSH) && call.json != null && !call.json.has("contentTypeEn")) {
            return pushes(call.json);
        }
        if (!call.path.startsWith("/show/") || call.asksForImage()) { // the show's pictures: the server's placeholders
            return null;
        }
        Map<String, String> state = StandInServer.state();
        JSONArray rooms = Data.array(PART, "rooms.json");
        JSONObject user = user(call, state);
        if (at(call, GlobleConstant.URL_SHOW_INDEX)) {
            // uct and hct are the lists' ids (the home pages send 0 and 500), not counts
            return ok(new JSONObject().put("HCTMST", sortByUserCount(rooms))
                    .put("UCTMST", Data.where(rooms, "recommend", "true")), user);
        }
        if (at(call, GlobleConstant.URL_SHOW_MORE)) {
            return ok(Data.where(rooms, "recommend", "true"), user);
        }
        if (at(call, GlobleConstant.URL_SHOW_INTER_LIVELIST)) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = new JSONObject(rooms.getJSONObject(i).toString());
                list.put(room.put("liveStatus", room.getBoolean("liveStatus") ? 1 : 0));
            }
            return ok(list, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_STOFRID)) {
            // rid "roomId,roomId": answers a map of each room id to whether it is live
            JSONArray asked = Data.where(rooms, "roomId", call.param("rid"));
            JSONObject live = new JSONObject();
            for (int i = 0; i < asked.length(); i++) {
                live.put(asked.getJSONObject(i).getString("roomId"), asked.getJSONObject(i).getBoolean("liveStatus"));
            }
            return ok(live, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_INIT)) {
            return init(call, state, rooms, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_GSLB)) {
            JSONObject room = Data.find(rooms, "roomId", call.param("liveId"));
            return room == null ? fail("300001", "直播不存在") : ok(new JSONObject().put("play", stream(room)), user);
        }
        if (at(call, GlobleConstant.URL_SHOW_FG_GIFTDATA)) {
            return ok(new JSONObject().put("gifts", Data.array(PART, "gifts.json")), user);
        }
        if (user == null) {
            return fail("100001", "请先登录");
        }
        String uid = user.getString("userId");
        if (at(call, GlobleConstant.URL_SHOW_I_INFO)) {
            return ok(user, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_I_RENAME)) {
            // the name as the client sends it: escaped once more (RequestBuilder) before the request escapes it
            String name = call.param("name") == null ? null : java.net.URLDecoder.decode(call.param("name"), "UTF-8");
            if (name == null || name.trim().isEmpty()) {
                return fail("100002", "昵称不能为空");
            }
            user.put("userName", name).put("masterNick", name);
            save(state, user);
            return ok(name, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_FG_SENDGIFT)) {
            JSONObject gift = Data.find(Data.array(PART, "gifts.json"), "giftId", call.param("giftId"));
            JSONObject receiver = Data.find(rooms, "masterId", call.param("receiverId"));
            if (gift == null || receiver == null) {
                return fail("300002", "礼物或主播不存在");
            }
            int count = Math.max(1, call.intParam("count", 1));
            Answer paid = pay(state, user, gift.getInt("giftPrice") * count);
            if (paid != null) {
                return paid;
            }
            JSONObject ct = new JSONObject().put("giftId", gift.getLong("giftId")).put("giftName", gift.getString("giftName"))
                    .put("giftPrice", gift.getString("giftPrice")).put("giftCount", count)
                    .put("mGiftIcon", gift.getString("giftIcon")).put("mGifAndroid", gift.getString("gifAndroid"))
                    .put("userId", Long.parseLong(uid)).put("userName", user.getString("userName"))
                    .put("toUserId", receiver.getLong("masterId")).put("toUserName", receiver.getString("nickName"));
            ShowChatServer.toRoom(call.param("roomId"), ShowChatServer.base("3", "1", chatUser(user))
                    .put("ct", ChatTools.escape(ct.toString())));
            for (int i = 0; i < rooms.length(); i++) { // and to every room as a server notice (全服公告, action 12) naming the room it was sent in
                ShowChatServer.toRoom(rooms.getJSONObject(i).getString("roomId"), ShowChatServer.base("12", "1", chatUser(user))
                        .put("ct", ChatTools.escape(new JSONObject(ct.toString()).put("roomId", call.param("roomId")).toString())));
            }
            return ok(ct, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_PROP)) {
            return ok(new JSONObject().put("STORE", Data.array(PART, "props.json")), user);
        }
        if (at(call, GlobleConstant.URL_SHOW_BUYPROP)) {
            JSONArray store = Data.array(PART, "props.json");
            for (int i = 0; i < store.length(); i++) {
                JSONObject item = Data.find(store.getJSONObject(i).getJSONArray("propItem"), "itemId", call.param("itemId"));
                if (item != null && item.getString("propId").equals(call.param("propId"))) {
                    Answer paid = pay(state, user, item.getInt("price"));
                    return paid != null ? paid : ok(item, user);
                }
            }
            return fail("300003", "商品不存在");
        }
        if (at(call, GlobleConstant.URL_SHOW_GDNO)) {
            JSONObject hao = Data.object(PART, "hao.json");
            JSONArray groups = new JSONArray();
            for (Iterator<String> keys = hao.keys(); keys.hasNext(); ) {
                String key = keys.next();
                groups.put(new JSONObject().put(key, hao.getJSONArray(key)));
            }
            return ok(groups, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_MN_BUY)) {
            JSONObject hao = Data.object(PART, "hao.json");
            for (Iterator<String> keys = hao.keys(); keys.hasNext(); ) {
                JSONObject item = Data.find(hao.getJSONArray(keys.next()), "masterNo", call.param("no"));
                if (item != null) {
                    Answer paid = pay(state, user, item.getInt("price"));
                    return paid != null ? paid : ok(item, user);
                }
            }
            return fail("300004", "靓号不存在");
        }
        if (at(call, GlobleConstant.URL_SHOW_SPEAKER)) {
            Answer paid = pay(state, user, 500);
            if (paid != null) {
                return paid;
            }
            JSONObject ct = new JSONObject().put("time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()))
                    .put("userNo", user.getString("masterNo")).put("userId", uid).put("userName", user.getString("userName"))
                    .put("roomId", call.param("roomId")).put("from", "m").put("msg", call.param("msg")).put("url", "");
            for (int i = 0; i < rooms.length(); i++) {
                ShowChatServer.toRoom(rooms.getJSONObject(i).getString("roomId"),
                        ShowChatServer.base("31", "1", chatUser(user)).put("ct", ChatTools.escape(ct.toString())));
            }
            return ok(ct, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_RDSYNC)) {
            // rid: one room, or the rooms watched before signing in, "roomId;latestTime,roomId;latestTime";
            // the client sends milliseconds and reads the answer's latestTime in seconds
            JSONArray kept = new JSONArray();
            String synced = ",";
            for (String entry : String.valueOf(call.param("rid")).split(",")) {
                JSONObject room = Data.find(rooms, "roomId", entry.split(";")[0]);
                if (room != null && !synced.contains("," + room.getString("roomId") + ",")) {
                    synced += room.getString("roomId") + ",";
                    kept.put(new JSONObject().put("pId", room.getString("roomId"))
                            .put("roomId", room.getString("roomId")).put("roomName", room.getString("nickName"))
                            .put("masterNo", room.getString("masterNo")).put("logo", room.getString("icon"))
                            .put("online", String.valueOf(room.getInt("userCount"))).put("liveStatus", room.getBoolean("liveStatus"))
                            .put("latestTime", (entry.contains(";") ? Long.parseLong(entry.split(";")[1]) : System.currentTimeMillis()) / 1000));
                }
            }
            if (kept.length() == 0) {
                return fail("300001", "房间不存在");
            }
            JSONArray history = list(state, "show.history." + uid);
            for (int i = 0; i < history.length(); i++) {
                if (!synced.contains("," + history.getJSONObject(i).getString("roomId") + ",")) {
                    kept.put(history.getJSONObject(i));
                }
            }
            state.put("show.history." + uid, kept.toString());
            return ok(kept, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_RDLOOK)) {
            return ok(list(state, "show.history." + uid), user);
        }
        if (at(call, GlobleConstant.URL_SHOW_RDREMV)) {
            JSONArray history = list(state, "show.history." + uid);
            JSONArray kept = new JSONArray();
            for (int i = 0; !"cls".equals(call.param("op")) && i < history.length(); i++) {
                if (!("," + call.param("pid") + ",").contains("," + history.getJSONObject(i).getString("pId") + ",")) {
                    kept.put(history.getJSONObject(i));
                }
            }
            state.put("show.history." + uid, kept.toString());
            return ok(kept, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_MYSUB)) {
            JSONArray subs = list(state, "show.subs." + uid);
            JSONArray data = new JSONArray();
            for (int i = 0; i < subs.length(); i++) {
                JSONObject room = Data.find(rooms, "masterId", subs.getString(i));
                data.put(new JSONObject().put("nickname", room.getString("nickName")).put("roomId", room.getString("roomId"))
                        .put("isLive", room.getBoolean("liveStatus")).put("masterId", room.getString("masterId"))
                        .put("masterNo", room.getString("masterNo")).put("masterLevel", Integer.parseInt(room.getString("masterLevel")))
                        .put("userImg", room.getString("icon")));
            }
            return ok(new JSONArray().put(new JSONObject().put("dataList",
                    Data.page(data, call.intParam("pnum", 1), call.intParam("psize", 20)))), user);
        }
        if (at(call, GlobleConstant.URL_SHOW_SUB_SUB) || at(call, GlobleConstant.URL_SHOW_SUB_UNSUB)) {
            if (Data.find(rooms, "masterId", call.param("subid")) == null) {
                return fail("300005", "主播不存在");
            }
            JSONArray subs = list(state, "show.subs." + uid);
            JSONArray kept = new JSONArray();
            for (int i = 0; i < subs.length(); i++) {
                if (!subs.getString(i).equals(call.param("subid"))) {
                    kept.put(subs.getString(i));
                }
            }
            if (at(call, GlobleConstant.URL_SHOW_SUB_SUB)) {
                kept.put(call.param("subid"));
            }
            state.put("show.subs." + uid, kept.toString());
            return ok(kept, user);
        }
        if (at(call, GlobleConstant.URL_SHOW_CRTPAY)) {
            String money = call.param("money");
            if (money == null || !money.matches("[1-9][0-9]{0,5}")) {
                return fail("400001", "充值金额不正确");
            }
            String order = "S" + (1000000 + state.size());
            state.put("show.pay.order." + order, uid + " " + money);
            return ok(new JSONObject().put("bpOrderId", order).put("totalPriceStr", money).put("goodsName", "乐币")
                    .put("account", user.getString("userName")).put("bpId", "show").put("payLimit", "1")
                    .put("orderUrl", "http://pay.platform.example/pay/form?order=" + order)
                    .put("notifyUrl", "http://v.gamesite.example/show/pay/notify"), user);
        }
        if (at(call, GlobleConstant.URL_SHOW_STOFPAY)) {
            String order = call.param("orderId");
            String held = state.get("show.pay.order." + order);
            if (held == null || !held.startsWith(uid + " ")) {
                return fail("400002", "订单不存在");
            }
            String status = "paid".equals(state.get("pay." + order)) ? "PAYED" : "UNPAY";
            if ("PAYED".equals(status) && state.putIfAbsent("show.pay.credited." + order, "1") == null) {
                user.put("jinbi", String.valueOf(Long.parseLong(user.getString("jinbi")) + Long.parseLong(held.split(" ")[1]) * 100));
                save(state, user);
            }
            return ok(new JSONObject().put("status", status).put("money", held.split(" ")[1]), user);
        }
        return null;
    }

    /**
     * The show's pushes (the message centre: SHOW asks with the tags of the subscribed anchors,
     * BROADCAST with none), newest first, a page of pageSize from curPage 1.
     */
    private static Answer pushes(JSONObject body) throws Exception {
        JSONArray all = Data.array(PART, "pushes.json");
        JSONArray tags = body.optJSONArray("tags");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            String tag = all.getJSONObject(i).optString("tag", null);
            if (tags == null ? tag == null : tag != null && tags.toString().contains("\"" + tag + "\"")) {
                matching.put(all.getJSONObject(i));
            }
        }
        return Answer.json(new JSONObject().put("page", new JSONObject()
                .put("content", Data.page(matching, body.optInt("curPage", 1), body.optInt("pageSize", 10)))
                .put("totalElements", matching.length())));
    }

    private static boolean at(Call call, String url) {
        return call.match(url) != null;
    }

    /** The viewer's show account, by the passport token that the request carries; null for a guest. */
    private static JSONObject user(Call call, Map<String, String> state) throws Exception {
        String held = call.param("ppinf") == null ? null : state.get("passport.token." + call.param("ppinf"));
        if (held == null) {
            return null;
        }
        String uid = held.split(" ")[0];
        String saved = state.get("show.user." + uid);
        if (saved != null) {
            return new JSONObject(saved);
        }
        String name = state.getOrDefault("passport.uid." + uid, "用户" + uid);
        JSONObject user = new JSONObject().put("userId", uid).put("userName", name).put("masterNick", name)
                .put("masterId", uid).put("masterNo", String.valueOf(10000 + Long.parseLong(uid) % 90000))
                .put("jinbi", "0").put("jindou", "0").put("fanLevel", "1").put("nextFanLevel", "2").put("fanOffset", "0")
                .put("masterLevel", "0").put("nextMasterLevel", "1").put("masterOffset", "0").put("icon", "")
                .put("status", "1").put("sign", "").put("receiveFlag", "1").put("cover", "").put("liveLimit", "0")
                .put("domain", "");
        save(state, user);
        return user;
    }

    private static void save(Map<String, String> state, JSONObject user) throws Exception {
        state.put("show.user." + user.getString("userId"), user.toString());
    }

    /** Takes the price from the balance; answers "200000" (recharge first) when it does not reach. */
    private static Answer pay(Map<String, String> state, JSONObject user, long price) throws Exception {
        long balance = Long.parseLong(user.getString("jinbi"));
        if (price > balance) {
            return fail("200000", "余额不足，请先充值");
        }
        user.put("jinbi", String.valueOf(balance - price));
        save(state, user);
        return null;
    }

    private Answer init(Call call, Map<String, String> state, JSONArray rooms, JSONObject user) throws Exception {
        JSONObject room = Data.find(rooms, "roomId", call.param("roomId"));
        if (room == null) {
            return fail("300001", "房间不存在");
        }
        JSONObject chatter = user != null ? chatUser(user) : new JSONObject().put("masterId", String.valueOf(900000 + state.size()))
                .put("masterNick", "游客" + (state.size() % 10000)).put("masterNo", "0").put("userType", 0).put("fanLevel", 0);
        String token = "t" + room.getString("roomId") + "-" + Long.toHexString(System.nanoTime());
        state.put("show.chat." + token, chatter.toString());
        JSONObject order = new JSONObject().put("liveStatus", room.getBoolean("liveStatus") ? "1" : "0").put("liveTime", "")
                .put("masterLevel", room.getString("masterLevel")).put("masterId", room.getString("masterId"))
                .put("liveId", room.getString("roomId")).put("cdnType", "1").put("hd", "0").put("play", stream(room))
                .put("ckey", "").put("nickName", room.getString("nickName")).put("masterNo", room.getString("masterNo"))
                .put("cId", "0").put("isMute", 0).put("breaking", "0").put("isInRoom", "1");
        boolean sub = user != null && list(state, "show.subs." + user.getString("userId")).toString()
                .contains("\"" + room.getString("masterId") + "\"");
        JSONObject obj = new JSONObject()
                .put("roomInfo", new JSONObject().put("icon", room.getString("icon")).put("nickName", room.getString("nickName"))
                        .put("masterNo", room.getString("masterNo")).put("masterId", room.getString("masterId"))
                        .put("masterLevel", room.getString("masterLevel")).put("name", room.getString("name"))
                        .put("isShow", "1").put("text", room.getString("text")).put("isSub", String.valueOf(sub)))
                .put("liveInfo", new JSONObject().put("limit", "0").put("giftShow", "1").put("publicChat", "1").put("token", token)
                        .put("roomType", "1").put("roomLiveId", room.getString("roomId")).put("order", new JSONObject().put("1", order)))
                .put("chatInfo", new JSONObject().put("chatNodeIp", System.getProperty("stub.ip", "127.0.0.1"))
                        .put("chatNodePort", String.valueOf(ShowChatServer.start())))
                .put("userInfo", new JSONObject().put("source", "m").put("masterLevel", chatter.optString("masterLevel", "0"))
                        .put("fanLevel", chatter.optString("fanLevel")).put("roomRole", "0")
                        .put("userId", chatter.getString("masterId")).put("userType", user == null ? "0" : "1"));
        return ok(obj, user);
    }

    /** The viewer as the chat node shows it to the room. */
    private static JSONObject chatUser(JSONObject user) throws Exception {
        return new JSONObject().put("masterId", user.getString("userId")).put("masterNick", user.getString("userName"))
                .put("masterNo", user.getString("masterNo")).put("userType", 1).put("fanLevel", user.optInt("fanLevel"))
                .put("masterLevel", user.optInt("masterLevel")).put("icon", user.optString("icon"));
    }

    private static String stream(JSONObject room) throws Exception {
        return "http://live.example/show/" + room.getString("roomId") + ".mp4";
    }

    private static JSONArray list(Map<String, String> state, String key) throws Exception {
        return new JSONArray(state.getOrDefault(key, "[]"));
    }

    private static JSONArray sortByUserCount(JSONArray rooms) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rooms.length(); i++) {
            list.add(rooms.getJSONObject(i));
        }
        list.sort((a, b) -> b.optInt("userCount") - a.optInt("userCount"));
        return new JSONArray(list);
    }

    private static Answer ok(Object obj, JSONObject user) throws Exception {
        JSONObject answer = new JSONObject().put("code", "000000").put("msg", "成功").put("obj", obj);
        if (user != null) {
            answer.put("user", user);
        }
        return Answer.json(answer);
    }

    private static Answer fail(String code, String msg) throws Exception {
        return Answer.json(new JSONObject().put("code", code).put("msg", msg));
    }
}
