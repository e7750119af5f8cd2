/*
 * Static reporting helpers that turn app events into calls on the inherited BIBaseStatistics
 * methods. Plain events go through the setEvent overloads, which all end in setBiEvent with an
 * optional key/value map. Show-room actions start from the JSON that setShowBaseData returns for
 * the host fields, add their own fields and go to showMethod. Ad, subscription and distribution
 * actions build their own JSON with an "action" entry and go to distributeMethod. Page tracking
 * uses setPage and onExit with the label constants in BIPage, and get14Section turns a list
 * position into a ranking-bucket label.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without an instance and inherit no state from it
 * beyond what BIBaseStatistics keeps.
 */
public class BIStatistics extends BIBaseStatistics {

    /**
     * Sends the event with a null parameter map, the same call the three-argument overload falls
     * back to when its pair is incomplete.
     */
    public static void setEvent(String eventId) {
        setEvent(eventId, null);
    }

    /**
     * @param eventId 事件ID
     * @param key     需要监控的key
     * @param value   监控的value
     */
    public static void setEvent(String eventId, String key, String value) {
        // TextUtils.isEmpty is true for null or zero length, so a pair with either half missing is
        // dropped and the bare event is sent instead; for example, setEvent("share", "channel",
        // "") reports "share" with a null map rather than a map holding an empty value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setEvent(eventId, null);
        } else {
            // A fresh single-entry map is built on each call, so nothing is shared between events.
            HashMap<String, String> events = new HashMap<String, String>();
            events.put(key, value);
            setEvent(eventId, events);
        }
    }

    /**
     * @param eventId 事件ID
     * @param events  需要监控的参数(为<key,value>键值对)
     */
    public static void setEvent(String eventId, Map<String, String> events) {
        // Every setEvent overload ends here, so a change to how plain events are reported only
        // needs to be made in this one call.
        BIStatistics.setBiEvent(eventId, events);
    }

    /**
     * 记录当前的页面所在处
     */
    public static void setPage(Context activityContext, String act_name, String fm_name) {
        // The activity and fragment names are passed through unchanged, so callers supply the
        // display labels from BIPage rather than class names.
        BIStatistics.onPageStart(activityContext, act_name, fm_name);
    }

    /**
     * 退出当前的页面
     */
    public static void onExit(Context activityContext) {
        // The counterpart to setPage, taking only the context and no page names.
        BIStatistics.onPageEnd(activityContext);
    }


    /**
     * 模块点击收集-进入
     */
    public static void setMoudleShowEnter(String setShowHostid, String setShowHostname, String setShowHostuid) {
        // The empty object is handed to setShowBaseData and then replaced by its return value, so
        // later puts and showMethod use whatever object the base method returns.
        JSONObject mShowJSONObject = new JSONObject();
        try {
            mShowJSONObject = BIStatistics.setShowBaseData(ActionKind.enter,
                    setShowHostid, setShowHostname, setShowHostuid, mShowJSONObject);
            showMethod(mShowJSONObject);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and showMethod is skipped, because the
            // send is the last statement inside the try.
            e.printStackTrace();
        }
    }

    /**
     * 模块点击收集-赠送礼物
     */
    public static void setMoudleShowGift(String setShowHostid, String setShowHostname, String setShowHostuid,
                                         String setShowGiftid, String setShowGiftname, String setShowGiftnum) {
        JSONObject mShowJSONObject = new JSONObject();
        try {
            mShowJSONObject = BIStatistics.setShowBaseData(ActionKind.gift,
                    setShowHostid, setShowHostname, setShowHostuid, mShowJSONObject);
            // The gift fields are added after the host fields so both sets travel in one object,
            // and the count is sent as a string, not a number.
            mShowJSONObject.put("giftid", setShowGiftid);// 礼物ID
            mShowJSONObject.put("giftname", setShowGiftname);// 礼物名字
            mShowJSONObject.put("giftnum", setShowGiftnum);// 礼物数量
            showMethod(mShowJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 模块点击收集-赠送道具
     */
    public static void setMoudleShowProp(String setShowHostid, String setShowHostname, String setShowHostuid,
                                         String setShowPropid, String setShowPropname, String setShowPropnum) {
        JSONObject mShowJSONObject = new JSONObject();
        try {
            mShowJSONObject = BIStatistics.setShowBaseData(ActionKind.prop,
                    setShowHostid, setShowHostname, setShowHostuid, mShowJSONObject);
            // Prop id, name and count are added the same way as the gift fields, with the count
            // kept as the caller's string.
            mShowJSONObject.put("propid", setShowPropid);// 道具ID
            mShowJSONObject.put("propname", setShowPropname);// 道具名字
            mShowJSONObject.put("propnum", setShowPropnum);// 道具数量
            showMethod(mShowJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 模块点击收集-充值
     */
    public static void setMoudleShowRecharge(String setShowHostid, String setShowHostname, String setShowHostuid,
                                             String coin) {
        JSONObject mShowJSONObject = new JSONObject();
        try {
            mShowJSONObject = BIStatistics.setShowBaseData(ActionKind.prop,
                    setShowHostid, setShowHostname, setShowHostuid, mShowJSONObject);
            // The coin amount is stored as the caller's string, with no parsing or range check.
            mShowJSONObject.put("coin", coin);
            showMethod(mShowJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 模块点击收集-点击商品
     */
    public static void setMoudleShowGoods(String setShowHostid, String setShowHostname, String setShowHostuid,
                                          String goodstype, String goodsid, String goodsname) {
        JSONObject mShowJSONObject = new JSONObject();
        try {
            mShowJSONObject = BIStatistics.setShowBaseData(ActionKind.prop,
                    setShowHostid, setShowHostname, setShowHostuid, mShowJSONObject);
            // The goods type, id and name are added beside the host fields from setShowBaseData,
            // all as strings.
            mShowJSONObject.put("goodstype", goodstype);// 商品类型 礼包 道具
            mShowJSONObject.put("goodsid", goodsid);// 商品id
            mShowJSONObject.put("goodsname", goodsname);// 商品名称
            showMethod(mShowJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 模块点击收集-广告
     */
    public static void setMoudleAD(String adid, String adname, String adpos, ADAction adact) {
        // Unlike the show-room methods, ad events carry no host fields and are sent through
        // distributeMethod instead of showMethod.
        JSONObject jsonObject = new JSONObject();
        try {
            // The action kind is written under "action" first so the receiver can tell ad,
            // subscription and distribution payloads apart by this key.
            jsonObject.put("action", ActionKind.ad);
            jsonObject.put("adid", adid);
            jsonObject.put("adname", adname);
            jsonObject.put("adpos", adpos);
            // The ADAction value is put as the object passed in, with no conversion in this
            // method.
            jsonObject.put("adact", adact);
            distributeMethod(jsonObject);
        } catch (JSONException e) {
            // If a put fails, nothing is sent for this ad event and the error is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 模块点击收集-订阅
     */
    public static void setMoudleSub(String subid, String subname, String subpos, SubAction subact) {
        // Same shape as the ad payload: action kind, then id, name, position and the SubAction
        // value, sent through distributeMethod.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", ActionKind.sub);
            jsonObject.put("subid", subid);
            jsonObject.put("subname", subname);
            jsonObject.put("subpos", subpos);
            jsonObject.put("subact", subact);
            distributeMethod(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 模块点击收集-下载
     *
     * @param distid  游戏分发id
     * @param disname 游戏分发名称
     * @param distype 游戏分发类型
     * @param dispos  游戏分发位置
     * @param disact  游戏分发动作
     * @param distcom 游戏分发计数
     */

    public static void setMoudleDist(String distid, String disname, String distype, String dispos, DisAction disact, int distcom) {
        // The keys written here are "distname", "disttype", "distpos" and "distact", not the
        // parameter names disname, distype, dispos and disact.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", ActionKind.dist);
            jsonObject.put("distid", distid);
            jsonObject.put("distname", disname);
            jsonObject.put("disttype", distype);
            jsonObject.put("distpos", dispos);
            jsonObject.put("distact", disact);
            // distcom goes in through put(String, int), so it is the only field in this payload
            // stored as a JSON number rather than a string or object.
            jsonObject.put("distcom", distcom);
            distributeMethod(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a zero-based position to a bucket label. Positions below 10 each get their own
     * one-based label, so 3 gives "4位". Later ranges are grouped: 15 gives "11/20位", 49 gives
     * "21/50位", 99 gives "51/100位", and 100 or more gives "100位之后". A negative input also takes
     * the first branch, so -1 gives "0位".
     */
    public static String get14Section(int position) {
        if (position < 10) {
            return String.valueOf(position + 1) + "位";
        } else if (position >= 10 && position < 20) {
            return "11/20位";
        } else if (position >= 20 && position < 50) {
            return "21/50位";
        } else if (position >= 50 && position < 100) {
            return "51/100位";
        } else if (position >= 100) {
            return "100位之后";
        }
        return "未知";
    }


    /**
     * Page-label constants for setPage. The string values, not the field names, are what get
     * passed on, so fields sharing a value are indistinguishable downstream: act_searcha_activity
     * and act_news_list_searcha_click, act_videolistactivity and act_videolist, and both live-play
     * fields each pass identical strings.
     */
    public static class BIPage {

        /**
         * Activity statistics begin
         */
        public static final String act_mainactivity = "主界面";
        public static final String act_videoplayactivity = "视频详情页";
        public static final String act_videoplaylandscape = "视频详情横屏页";
        public static final String act_searcha_activity = "搜索热词页";
        public static final String act_searcha_result_activity = "搜索页";
        public static final String act_topline = "头条界面";
        public static final String act_shareactivity = "分享界面";
        public static final String act_videolistactivity = "视频列表页";
        public static final String act_videolivelistactivity = "直播列表页";
        public static final String act_offlinemanageactivity = "下载管理";
        public static final String act_livevideoplayactivity = "直播视频播放页";
        public static final String act_netgameactivity = "广场-排行首页";
        // 端游
        public static final String act_dyou_detail = "游戏详情页/端游";
        public static final String act_gamelibrary_syou_page = "排行榜/手游/";
        public static final String act_gamelibrary_dyou_page = "排行榜/端游/";
        public static final String act_gamelibrary_game_search = "找游戏排行榜";
        // 手游
        public static final String act_game_detail_activity = "游戏详情页/手游";
        public static final String act_game_strategy_sub = "我的订阅";
        public static final String act_game_main_activity = "游戏/首页";
        // 资讯
        public static final String act_news_detail_activity = "新闻详情页";
        public static final String act_news_list_activitye = "新闻列表页";
        // 个人
        public static final String act_messagecenter = "消息中心页";
        public static final String act_messagecenterdetail = "消息详情页";
        public static final String act_personalsettingsactivity = "个人中心";
        public static final String act_bindingactivity = "手机号绑定";
        // 其他
        public static final String act_searchactivity = "搜索";
        public static final String act_feedbackactivity = "意见反馈";
        public static final String act_netgamedetailactivity = "网游排行详情页";
        public static final String act_strategymainactivity = "攻略详情页";
        public static final String act_webviewactivity = "h5页";
        public static final String act_commentactivity = "发表评论页面";
        public static final String act_newsvideoplayactivity = "新闻视频播放页";
        public static final String act_picsactivity = "图片列表页";
        public static final String act_strategypicdetailactivity = "攻略图片详情页";
        public static final String act_jiongactivity = "内涵囧图";
        public static final String act_guideactivity = "启动页";
        public static final String act_videolist = "视频列表页";
        public static final String act_albumdetailactivity = "图片详情页";
        public static final String act_albumgalleryactivity = "图片大图页";
        public static final String act_show_recommend_activity = "推荐新主播列表";
        public static final String act_person_app = "个人/精选应用";
        public static final String act_person_setting = "个人/应用设置";


        public static final String act_evalue_latest_activity = "新游评分/最新上架列表";
        public static final String act_evalue_soon_activity = "新游评分/即将上架列表";


        // comment_list
        public static final String act_comment_list_activitye = "评论列表页";
        public static final String act_evented_list_activitye = "往期活动";
        public static final String act_eventing_list_activitye = "当前活动";

        /*排行*/
        public static final String act_rank_all = "排行/总排行";
        public static final String act_rank_update = "排行/上升最快";
        public static final String act_rank_nine = "排行/99精品";
        // 游戏管理
        public static final String act_game_manager_update = "个人/管理/更新游戏";
        public static final String act_game_manager_downloading = "个人/管理/下载安装";
        public static final String act_game_manager_game = "个人/管理/游戏管理";
        // 礼包
        public static final String act_gift_list = "礼包列表页";
        public static final String act_giftdetailactivity = "礼包详情";
        public static final String act_gift_mobile_recommend = "礼包中心/手游/推荐";
        public static final String act_gift_mobile_hottest = "礼包中心/手游/最热";
        public static final String act_gift_mobile_latest = "礼包中心/手游/最新";
        public static final String act_gift_mobile_forecast = "礼包中心/手游/预告";
        public static final String act_gift_pc_recommend = "礼包中心/端游/推荐";
        public static final String act_gift_pc_latest = "礼包中心/端游/最新";
        public static final String act_gift_pc_forecast = "礼包中心/端游/预告";
        public static final String act_gift_pc_hottest = "礼包中心/端游/最热";
        public static final String act_gift_search = "礼包搜索页";
        public static final String act_gift_mygift = "礼包中心/账号箱";
        public static final String act_gift_mygift_setting = "个人/游戏/我的号箱";
        /* 登陆 */
        public static final String act_login_activity = "登陆页面";
        // 游戏
        public static final String act_game_myreport_activity = "我的报告";
        public static final String act_strategy_sub = "我的攻略订阅";
        public static final String act_news_list_searcha_click = "搜索热词页";
        /* 直播 */
        public static final String act_live_play_activity = "直播间详情页";
        public static final String act_live_play_activity_landscape = "直播间详情页";

        /* 秀场 */
        public static final String act_show_home_activity = "秀场首页";
        public static final String act_show_room_activity = "秀场房间页";
        public static final String act_show_room_activity_land = "秀场房间页横屏";
        public static final String act_show_room_activity_port = "秀场房间页竖屏";
        public static final String act_show_my_activity = "秀场我的";
        public static final String act_show_my_subscribed_activity = "关注的主播";
        public static final String act_show_my_history_activity = "秀场历史";
        public static final String act_show_feedback_activity = "秀场反馈";
        public static final String act_show_shop_home_activity = "商城列表";

        /**
         * These constants carry the fm_ prefix matching setPage's fm_name parameter, while the
         * rest match act_name; each value nests a sub-page under the shop path.
         */
        public static final String fm_show_shop_vip_p = "商城/购买紫色VIP页";
        public static final String fm_show_shop_vip_y = "商城/购买黄色VIP页";
        public static final String fm_show_shop_recharge = "商城/充值页";


        public static final String act_topline_gamelibrary = "排行榜部分";
    }


}
