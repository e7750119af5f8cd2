/*
 * Turns each screen change into paired page-start and page-end events for the statistics agent, so
 * that one name is left open at a time. Callers pass an activity name and an optional fragment
 * name to onPageStart. onPageStart3 compares the pair with the two static fields holding the last
 * reported pair, ends whatever was open, starts the new name and stores the pair. onExit ends the
 * open name and clears both fields. pageStart and pageEnd drop empty names, so any path may pass a
 * null fragment, and the string constants are the page names callers pass in.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.statistics.CYAgent;

/**
 * 页面访问统计
 * 
 */
public class EventReporter2 {
    /**
     * Tag passed to L.i with each page name in pageStart and pageEnd.
     */
    private static final String TAG = "EP2";
    // 正在显示的界面名称
    private static String mCurrentActivityName;
    /**
     * Fragment name last passed to onPageStart; null or empty means the activity itself is the
     * open page. Both fields are null before the first call and after onExit.
     */
    private static String mCurrentPageName;

    // 启动页
    public static final String act_guideactivity = "启动页";
    // 手机号绑定
    public static final String act_bindingactivity = "手机号绑定";
    // 主界面
    public static final String act_mainactivity = "主界面";
    // 我的订阅（手游+端游）
    public static final String act_game_strategy_sub = "我的订阅";
    // 游戏首页
    public static final String act_game_main_activity = "游戏/首页";
    // 新游评分
    public static final String act_evalue_latest_activity = "新游评分/最新上架列表";
    public static final String act_evalue_soon_activity = "新游评分/即将上架列表";

    // 我的报告
    public static final String act_game_myreport_activity = "我的报告";
    // 礼包中心/手游/最热
    public static final String act_gift_mobile_hottest = "礼包中心/手游/最热";
    // 礼包中心/手游/最新
    public static final String act_gift_mobile_latest = "礼包中心/手游/最新";
    // 礼包中心/手游/推荐
    public static final String act_gift_mobile_recommend = "礼包中心/手游/推荐";
    // 礼包中心/手游/预告
    public static final String act_gift_mobile_forecast = "礼包中心/手游/预告";

    // 礼包中心/端游/最热
    public static final String act_gift_pc_hottest = "礼包中心/端游/最热";
    // 礼包中心/端游/最新
    public static final String act_gift_pc_latest = "礼包中心/端游/最新";
    // 礼包中心/端游/推荐
    public static final String act_gift_pc_recommend = "礼包中心/端游/推荐";
    // 礼包中心/端游/预告
    public static final String act_gift_pc_forecast = "礼包中心/端游/预告";
    // 账号箱
    public static final String act_gift_mygift = "礼包中心/账号箱";

    // 游戏库部分
    public static final String act_gamelibrary_game_search = "找游戏排行榜";
    public static final String act_gamelibrary_dyou_page = "排行榜/端游/";
    public static final String act_gamelibrary_syou_page = "排行榜/手游/";

    // 头条界面
    public static final String act_topline = "头条界面";
    public static final String act_topline_gamelibrary = "排行榜部分";

    // 新闻资讯列表
    public static final String act_news_list_activitye = "新闻列表页";
    /**
     * Holds the same value as act_searcha_activity, so both report as one page name.
     */
    public static final String act_news_list_searcha_click = "搜索热词页";
    // 当前活动列表
    public static final String act_eventing_list_activitye = "当前活动";
    // 往期活动列表
    public static final String act_evented_list_activitye = "往期活动";

    // 评论列表
    public static final String act_comment_list_activitye = "评论列表页";

    // 新游详情界面
    public static final String act_game_detail_activity = "游戏详情页/手游";

    // 广场-游戏排行首页
    public static final String act_netgameactivity = "广场-排行首页";
    // 端游详情页
    public static final String act_dyou_detail = "游戏详情页/端游";
    // 广场-排行榜游戏
    public static final String act_netgamedetailactivity = "网游排行详情页";

    // 排行
    public static final String act_rank_all = "排行/总排行";
    public static final String act_rank_nine = "排行/99精品";
    public static final String act_rank_update = "排行/上升最快";

    // 商城
    public static final String fm_show_shop_recharge = "商城/充值页";
    public static final String fm_show_shop_vip_p = "商城/购买紫色VIP页";
    public static final String fm_show_shop_vip_y = "商城/购买黄色VIP页";
    // 礼包
    public static final String act_gift_list = "礼包列表页";
    // 礼包搜索
    public static final String act_gift_search = "礼包搜索页";
    // 礼包详情
    public static final String act_giftdetailactivity = "礼包详情";

    // 详情界面
    public static final String act_news_detail_activity = "新闻详情页";

    // 图片
    public static final String act_picsactivity = "图片列表页";
    public static final String act_albumdetailactivity = "图片详情页";
    /**
     * Same value as act_strategypicdetailactivity; events under either constant carry one page
     * name.
     */
    public static final String act_albumgalleryactivity = "图片大图页";
    // 下载管理列表
    public static final String act_game_manager_list = "下载管理列表";

    // 消息中心页
    public static final String act_messagecenter = "消息中心页";

    // 消息详情页
    public static final String act_messagecenterdetail = "消息详情页";

    public static final String act_shareactivity = "分享界面";
    public static final String act_jiongactivity = "内涵囧图";
    public static final String act_searchactivity = "搜索";
    /**
     * Same value as act_news_list_searcha_click.
     */
    public static final String act_searcha_activity = "搜索热词页";
    // 搜索结果页
    public static final String act_searcha_result_activity = "搜索页";

    public static final String act_person_app = "个人/精选应用";

    // 下载管理
    public static final String act_game_manager_update = "下载管理/更新游戏";
    public static final String act_game_manager_downloading = "下载管理/下载安装";
    public static final String act_game_manager_game = "下载管理/管理游戏";
    public static final String act_person_setting = "个人/应用设置";
    public static final String act_gift_mygift_setting = "个人/游戏/我的号箱";

    // 攻略评论发表页
    public static final String act_commentactivity = "发表评论页面";

    // 意见反馈
    public static final String act_feedbackactivity = "意见反馈";

    // 个人中心
    public static final String act_personalsettingsactivity = "个人中心";
    // 视频播放界面
    public static final String act_videoplayactivity = "视频详情页";
    // 视频播放界面（横屏）
    public static final String act_videoplaylandscape = "视频详情横屏页";
    // 直播视频播放界面
    public static final String act_livevideoplayactivity = "直播视频播放页";
    // 直播列表
    public static final String act_videolivelistactivity = "直播列表页";
    // 视频列表
    public static final String act_videolistactivity = "视频列表页";

    // 视频列表
    public static final String act_videolist = "视频列表页";
    // 新闻视频播放界面
    public static final String act_newsvideoplayactivity = "新闻视频播放页";

    public static final String act_webviewactivity = "h5页";
    public static final String act_offlinemanageactivity = "下载管理";
    
    /**
     * Same value as act_albumgalleryactivity.
     */
    public static final String act_strategypicdetailactivity = "图片大图页";
    // 攻略主页和相关阅读
    public static final String act_strategymainactivity = "攻略详情页";

    public static final String act_formation_my = "我的阵型页面";
    public static final String act_formation_share = "阵型分享页面";
    public static final String act_formation_simulation = "阵型模拟页面";
    public static final String act_formation_collection = "阵型收藏页面";

    public static final String act_buid_camp = "大本营页面";
    public static final String act_buid_war = "军事设施页面";
    public static final String act_buid_defense = "防御设施页面";
    public static final String act_buid_resource = "资源设施页面";
    public static final String act_buid_decoretion = "装饰品页面";
    public static final String act_buid_other = "其他设施页面";
    // 计算器界面
    public static final String act_buid_calculate = "计算器";
    // 建筑查询界面
    public static final String act_buid_search = "建筑查询页面";
    public static final String act_buid_arm = "兵种及法术页面";

    // 秀场
    public static final String act_show_home_activity = "秀场首页";
    public static final String act_show_recommend_activity = "推荐新主播列表";
    public static final String act_show_my_subscribed_activity = "我的主播订阅";
    /** 直播间，不管是竖屏还是横屏 */
    public static final String act_show_room_activity = "秀场房间页";
    /** 直播间，竖屏 */
    public static final String act_show_room_activity_port = "秀场房间页竖屏";
    /** 直播间，横屏 */
    public static final String act_show_room_activity_land = "秀场房间页横屏";
    /** 游戏直播 */
    public static final String act_live_play_activity = "直播间详情页";
    public static final String act_live_play_activity_landscape = "直播横屏页";

    public static final String act_show_shop_home_activity = "商城列表";

    public static final String act_strategy_sub = "我的攻略订阅";

    /**
     * Activity对应的fragment
     * 
     * @param actName
     * @param frName
     */
    public static void onPageStart(Context cxt, String actName, String frName) {
        // Delegates to onPageStart3, which holds all of the state logic.
        onPageStart3(cxt, actName, frName);
    }

    /**
     * Example: a first call with act_mainactivity and no fragment takes the different-activity
     * branch, starts act_mainactivity and stores it. A second call with act_mainactivity and
     * act_game_strategy_sub finds no stored fragment, so it ends act_mainactivity and starts
     * act_game_strategy_sub. A third call with act_topline and null ends act_game_strategy_sub,
     * the open fragment, and starts act_topline.
     */
    private static void onPageStart3(Context cxt, String actName, String frName) {
        if (TextUtils.equals(mCurrentActivityName, actName)) { // 在同一个Activity中
            // A repeat of the stored pair changes nothing. TextUtils.equals treats null and "" as
            // different, so switching between those two falls through to the branches below.
            if (TextUtils.equals(mCurrentPageName, frName)) { // 在同一个Fragment中
                return;
            }
            // The stored fragment and the new one are both set: a tab switch inside one activity,
            // which ends the old fragment before the new one starts.
            if (!TextUtils.isEmpty(mCurrentPageName) && !TextUtils.isEmpty(frName)) {
                // 切换Fragment
                pageEnd(cxt, mCurrentPageName);
                // For these two activities, every fragment switch also reports a start and an
                // immediate end of the activity name, so the activity gets a visit event on each
                // tab change and not only on entry.
                if (actName.equals(act_jiongactivity) || actName.equals(act_netgameactivity)) {
                    pageStart(cxt, actName);
                    pageEnd(cxt, actName);
                }
                pageStart(cxt, frName);
            } else {
                // A stored fragment with an empty new one: the fragment stays open and the fields
                // are left as they are, so a later call still ends that fragment.
                if (!TextUtils.isEmpty(mCurrentPageName)) {
                    // 穿越
                    return;
                }
                // Activity切换到Fragment
                if (!TextUtils.isEmpty(frName)) {
                    // The activity page was open with no fragment, so it is ended and only the
                    // fragment stays open. With an empty frName nothing is ended and pageStart
                    // ignores the empty name; only the stored fragment value changes.
                    pageEnd(cxt, actName);
                }
                pageStart(cxt, frName);
            }
        } else { // 不在同一个Activity中
            // A null stored activity means this is the first call, or the first since onExit, so
            // nothing is open to end.
            if (!TextUtils.isEmpty(mCurrentActivityName)) { // 不是第一个Activity
                // Ends whichever name is open: the fragment if one was stored, otherwise the
                // activity. This matches the choice onExit makes.
                if (TextUtils.isEmpty(mCurrentPageName)) {
                    pageEnd(cxt, mCurrentActivityName);
                } else {
                    pageEnd(cxt, mCurrentPageName);
                }
            }
            // The new activity is always started. With a fragment it is ended at once, so the
            // activity still gets a visit event while the fragment becomes the open page.
            pageStart(cxt, actName);
            if (!TextUtils.isEmpty(frName)) {
                // 应用有Fragment，对Activity也进行设置，相当于穿越
                pageEnd(cxt, actName);
                pageStart(cxt, frName);
            }
        }

        // Reached on every path that did not return early. A later onExit ends mCurrentPageName,
        // or the activity page when no fragment is set.
        mCurrentActivityName = actName;
        mCurrentPageName = frName;

    }

    /**
     * Variant of the same state machine in which an activity name only ever gets a start followed
     * at once by an end. Only fragments stay open between calls, so just a stored fragment needs
     * ending.
     */
    private static void onPageStart2(Context cxt, String actName, String frName) {
        // && binds tighter than ||. A new activity always passes, while within one activity only a
        // non-empty fragment that differs from the stored one does.
        if (!TextUtils.equals(mCurrentActivityName, actName)
                || !TextUtils.equals(mCurrentPageName, frName) && !TextUtils.isEmpty(frName)) { // 切换了Activity或Fragment
            if (!TextUtils.isEmpty(mCurrentPageName)) {
                pageEnd(cxt, mCurrentPageName);
            }
            // Same precedence: the activity event is emitted on an activity change, or when a
            // stored fragment is being replaced by a different one.
            if (!actName.equals(mCurrentActivityName) || !TextUtils.isEmpty(mCurrentPageName)
                    && !TextUtils.equals(mCurrentPageName, frName)) { // 应用有Fragment，对Activity也进行设置，相当于穿越
                pageStart(cxt, actName);
                pageEnd(cxt, actName);
            }
            if (!TextUtils.isEmpty(frName)) {
                pageStart(cxt, frName);
            }

            mCurrentActivityName = actName; // 重置Activity
            mCurrentPageName = frName; // 重置Fragment
        }
    }

    /**
     * 退出activity
     * 
     */

    public static void onExit(Context cxt) {
        // Ends the current fragment name, or the activity when no fragment is set. Both
        // fields are then cleared, so the next onPageStart is treated as the first activity.
        if (TextUtils.isEmpty(mCurrentPageName)) {
            // Before any onPageStart both fields are null, and pageEnd drops the null name, so
            // nothing is reported.
            pageEnd(cxt, mCurrentActivityName);
        } else {
            pageEnd(cxt, mCurrentPageName);
        }
        mCurrentPageName = null;
        mCurrentActivityName = null;
    }

    /**
     * 记录页面开始
     * 
     * @param cxt : 上下文
     * @param pageName : 页面名称
     */
    private static void pageStart(Context cxt, String pageName) {
        // Null or empty names are dropped here, which lets onPageStart3 pass the optional fragment
        // name without its own check.
        if (!TextUtils.isEmpty(pageName)) {
            L.i(TAG, "pageStart: " + pageName);
            CYAgent.onPageStart(pageName);
        }
    }

    /**
     * 记录页面结束
     * 
     * @param cxt : 上下文
     * @param pageName : 统计页面名称
     */
    private static void pageEnd(Context cxt, String pageName) {
        // Same empty-name rule as pageStart; the Context argument is not forwarded to the agent.
        if (!TextUtils.isEmpty(pageName)) {
            L.i(TAG, "pageEnd: " + pageName);
            CYAgent.onPageEnd(pageName);
        }
    }
}
