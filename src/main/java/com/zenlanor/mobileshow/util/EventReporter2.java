/*
 * Reports page-view start and end events to the CYAgent statistics agent, turning each pair of an
 * activity name and an optional sub-page name into matched start and end calls. Callers pass one
 * of the display-name constants to onPageStart when a screen or tab becomes visible, and call
 * onExit when it goes away. Two static fields remember the last activity and page, so each call
 * ends whatever was last opened before starting the new name, and a repeated pair reports nothing.
 * Every event goes through pageStart or pageEnd, which drop empty names and log before forwarding.
 */
package com.zenlanor.mobileshow.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.statistics.CYAgent;

public class EventReporter2 {
	private static final String TAG = "EP2";
	/**
	 * Display names sent as page identifiers; names are compared by string content, so constants
	 * that share a value, such as act_videolist and act_videolistactivity, count as the same
	 * activity or page.
	 */
	public static final String act_giftdetailactivity = "礼包详情";
	public static final String act_personalsettingsactivity = "个人中心";
	public static final String act_shareactivity = "分享界面";
	public static final String act_bindingactivity = "手机号绑定";
	public static final String act_picsactivity = "图片列表页";
	public static final String act_feedbackactivity = "意见反馈";
	public static final String act_offlinemanageactivity = "下载管理";
	public static final String act_albumdetailactivity = "图片详情页";
	public static final String act_albumgalleryactivity = "图片大图页";
	public static final String act_commentactivity = "发表评论页面";
	public static final String act_searchactivity = "搜索";
	public static final String act_jiongactivity = "内涵囧图";
	public static final String act_guideactivity = "启动页";
	public static final String act_mainactivity = "主界面";
	public static final String act_netgameactivity = "广场-排行首页";
	public static final String act_netgamedetailactivity = "网游排行详情页";
	public static final String act_strategymainactivity = "攻略详情页";
	public static final String act_webviewactivity = "h5页";
	public static final String act_strategypicdetailactivity = "攻略图片详情页";
	public static final String act_livevideoplayactivity = "直播视频播放页";
	public static final String act_videolist = "视频列表页";
	public static final String act_videolistactivity = "视频列表页";
	public static final String act_videoplayactivity = "视频详情页";
	public static final String act_videoplaylandscape = "视频详情横屏页";
	public static final String act_videolivelistactivity = "直播列表页";
	public static final String fm_show_shop_recharge = "商城/充值页";
	public static final String fm_show_shop_vip_p = "商城/购买紫色VIP页";
	public static final String fm_show_shop_vip_y = "商城/购买黄色VIP页";
	public static final String act_show_room_activity_land = "秀场房间页横屏";
	public static final String act_show_room_activity_port = "秀场房间页竖屏";
	public static final String act_show_room_activity = "秀场房间页";
	public static final String act_show_home_activity = "秀场首页";
	public static final String act_show_feedback_activity = "秀场反馈";
	public static final String act_newsvideoplayactivity = "新闻视频播放页";

	public static final String act_login_activity = "登陆页面";
	public static final String act_messagecenter = "消息中心页";
	public static final String act_messagecenterdetail = "消息详情页";
	public static final String act_searcha_activity = "搜索热词页";
	public static final String act_searcha_result_activity = "搜索页";

	public static final String act_game_myreport_activity = "我的报告";
	public static final String act_person_app = "个人/精选应用";
	public static final String act_person_setting = "个人/应用设置";
	public static final String act_gift_mygift_setting = "个人/游戏/我的号箱";

	public static final String act_strategy_sub = "我的攻略订阅";

	public static final String act_gift_search = "礼包搜索页";
	public static final String act_gift_mobile_recommend = "礼包中心/手游/推荐";
	public static final String act_gift_mobile_forecast = "礼包中心/手游/预告";
	public static final String act_gift_mobile_hottest = "礼包中心/手游/最热";
	public static final String act_gift_mobile_latest = "礼包中心/手游/最新";
	public static final String act_gift_pc_recommend = "礼包中心/端游/推荐";
	public static final String act_gift_pc_forecast = "礼包中心/端游/预告";
	public static final String act_gift_pc_hottest = "礼包中心/端游/最热";
	public static final String act_gift_pc_latest = "礼包中心/端游/最新";
	public static final String act_gift_mygift = "礼包中心/账号箱";
	public static final String act_gift_list = "礼包列表页";

	public static final String act_news_list_activitye = "新闻列表页";
	public static final String act_news_detail_activity = "新闻详情页";

	public static final String act_show_my_activity = "秀场我的";
	public static final String act_show_my_history_activity = "秀场历史";
	public static final String act_show_recommend_activity = "推荐新主播列表";

	public static final String act_news_list_searcha_click = "搜索热词页";
	public static final String act_game_main_activity = "游戏/首页";

	public static final String act_game_detail_activity = "游戏详情页/手游";
	public static final String act_dyou_detail = "游戏详情页/端游";
	public static final String act_gamelibrary_dyou_page = "排行榜/端游/";
	public static final String act_gamelibrary_syou_page = "排行榜/手游/";
	public static final String act_gamelibrary_game_search = "找游戏排行榜";

	public static final String act_comment_list_activitye = "评论列表页";

	public static final String act_topline = "头条界面";
	public static final String act_topline_gamelibrary = "排行榜部分";

	public static final String act_game_strategy_sub = "我的订阅";
	public static final String act_show_shop_home_activity = "商城列表";
	public static final String act_show_my_subscribed_activity = "关注的主播";

	public static final String act_game_manager_game = "个人/管理/游戏管理";
	public static final String act_game_manager_update = "个人/管理/更新游戏";
	public static final String act_game_manager_downloading = "个人/管理/下载安装";

	public static final String act_eventing_list_activitye = "当前活动";
	public static final String act_evented_list_activitye = "往期活动";

	public static final String act_evalue_latest_activity = "新游评分/最新上架列表";
	public static final String act_evalue_soon_activity = "新游评分/即将上架列表";
	public static final String act_live_play_activity = "直播间详情页";
	public static final String act_live_play_activity_landscape = "直播间详情页";

	public static final String act_rank_all = "排行/总排行";
	public static final String act_rank_update = "排行/上升最快";
	public static final String act_rank_nine = "排行/99精品";

	/**
	 * Last activity name passed to onPageStart; null before the first call and after onExit, and
	 * static, so every caller in the process shares it.
	 */
	private static String mCurrentActivityName = null;
	/**
	 * Last sub-page name; when it is null or empty, the next activity switch ends the activity
	 * name instead of a page.
	 */
	private static String mCurrentPageName = null;

	/**
	 * Public entry point; all tracking rules live in onPageStart3.
	 */
	public static void onPageStart(Context context, final String activityName, final String pageName) {
		onPageStart3(context, activityName, pageName);
	}

	private static void onPageStart2(Context context, final String activityName, final String pageName) {
		if (TextUtils.equals(mCurrentActivityName, activityName)) {
			if (TextUtils.equals(mCurrentPageName, pageName) || TextUtils.isEmpty(pageName)) {
				return;
			}
		}
		if (!TextUtils.isEmpty(mCurrentPageName)) {
			pageEnd(context, mCurrentPageName);
		}
		if (!activityName.equals(mCurrentActivityName) || !(TextUtils.isEmpty(mCurrentPageName) || TextUtils.equals(mCurrentPageName, pageName))) {
			pageStart(context, activityName);
			pageEnd(context, activityName);
		}
		if (!TextUtils.isEmpty(pageName)) {
			pageStart(context, pageName);
		}
		mCurrentActivityName = activityName;
		mCurrentPageName = pageName;
	}

	/**
	 * Chooses what to end and start by comparing the new pair with the tracked pair. Example: with
	 * (act_mainactivity, act_topline) tracked, a call with (act_searchactivity, null) takes the
	 * different-activity branch, ends the act_topline page, starts the act_searchactivity name,
	 * and leaves it open with an empty page.
	 */
	private static void onPageStart3(Context context, final String activityName, final String pageName) {
		if (TextUtils.equals(mCurrentActivityName, activityName)) {
			// Same activity and same page, including both null: nothing is reported and the
			// tracked state stays as it is.
			if (TextUtils.equals(mCurrentPageName, pageName)) {
				return;
			} else if (!TextUtils.isEmpty(mCurrentPageName) && !TextUtils.isEmpty(pageName)) {
				pageEnd(context, mCurrentPageName);
				// For these two activities only, the activity name also gets a zero-length start
				// and end pair between the two pages.
				if (activityName.equals(act_jiongactivity) || activityName.equals(act_netgameactivity)) {
					pageStart(context, activityName);
					pageEnd(context, activityName);
				}
				pageStart(context, pageName);
			} else if (!TextUtils.isEmpty(mCurrentPageName)) {
				return;
			} else {
				// No page was open, so only the new page is started; pageStart ignores an empty
				// name, so a null page reports nothing here.
				pageStart(context, pageName);
			}
		} else {
			// For a different activity, the previous one is closed by ending its tracked page, or
			// its activity name when no page is tracked.
			if (!TextUtils.isEmpty(mCurrentActivityName)) {
				if (TextUtils.isEmpty(mCurrentPageName)) {
					pageEnd(context, mCurrentActivityName);
				} else {
					pageEnd(context, mCurrentPageName);
				}
			}
			// With a page, the activity gets an immediate start and end so it is still counted,
			// and the page becomes the open name; without a page, the activity name itself stays
			// open.
			pageStart(context, activityName);
			if (!TextUtils.isEmpty(pageName)) {
				pageEnd(context, activityName);
				pageStart(context, pageName);
			}
		}
		// Reached on every path except the two early returns, so the next call compares against
		// this pair.
		mCurrentActivityName = activityName;
		mCurrentPageName = pageName;
	}

	/**
	 * Ends the tracked page and clears both fields, so the next onPageStart takes the
	 * different-activity branch with nothing to end; pageEnd ignores a null or empty page.
	 */
	public static void onExit(Context context) {
		pageEnd(context, mCurrentPageName);
		mCurrentPageName = null;
		mCurrentActivityName = null;
	}

	/**
	 * The only route to CYAgent.onPageStart; dropping null or empty names lets callers pass an
	 * optional page name unchecked.
	 */
	private static void pageStart(Context cxt, final String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			L.i(TAG, "pageStart: " + pageName);
			CYAgent.onPageStart(pageName);
		}
	}

	/**
	 * Counterpart of pageStart for CYAgent.onPageEnd, with the same guard for empty names.
	 */
	private static void pageEnd(Context cxt, final String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			L.i(TAG, "pageEnd: " + pageName);
			CYAgent.onPageEnd(pageName);
		}
	}

}
