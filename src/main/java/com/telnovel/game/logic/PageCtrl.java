/*
 * Routes navigation between screens. Each public method packs its arguments into a Bundle under
 * the key names the target screen reads, then hands the bundle and a class name to one private
 * start method. That method adds the extras and any flags. It adds FLAG_ACTIVITY_NEW_TASK when the
 * caller is not an Activity, starts the activity, and can finish the caller. Most targets are
 * named by a string class name under PKG, so a renamed or moved activity compiles fine and fails
 * only when started. Ad clicks are also sorted here into app downloads or web pages.
 */
package com.telnovel.game.logic;

import java.io.Serializable;
import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnovel.game.MainApplication;
import com.telnovel.game.ad.bean.CmsAdModel;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StorageUtil;

/**
 * 页面跳转：各页面之间的跳转都经过这里，附上目标页面读取的参数。
 * 目标页面按类名启动，参数名与目标页面读取时所用的常量一致。
 */
public class PageCtrl {

    private static final String TAG = "PageCtrl";

    /**
     * setClassName(Context, String) pairs the calling app's package with the full class name built
     * from this prefix, so every string target must live in this app's package.
     */
    private static final String PKG = "com.telnovel.game";

    /** XinGePushReceiver.PUSH_CONTENT_ID */
    private static final String EXTRA_CONTENT_ID = "i";
    /** 标题 */
    private static final String EXTRA_TITLE = "t";

    /**
     * 启动页面
     *
     * @param finish 启动后是否关闭来源页面
     * @param flags  附加的 Intent flags，可为 null
     * @param extras 参数，可为 null
     */
    public static void start(Context from, Class<?> clazz, boolean finish, Integer flags, Bundle extras) {
        // The Class overload is checked at compile time, unlike the string targets. It is also the
        // public way to pass flags or finish the caller.
        Intent intent = new Intent(from, clazz);
        start(from, intent, finish, flags, extras);
    }

    /**
     * Used by most helpers below; it never adds flags and never finishes the caller.
     */
    private static void start(Context from, String className, Bundle extras) {
        Intent intent = new Intent();
        intent.setClassName(from, className);
        start(from, intent, false, null, extras);
    }

    /**
     * Every start goes through here, so changes to flag or finish handling affect all screens.
     */
    private static void start(Context from, Intent intent, boolean finish, Integer flags, Bundle extras) {
        if (extras != null) {
            // putExtras copies the bundle's entries into the intent, so extras set on a passed-in
            // intent are kept unless a key repeats.
            intent.putExtras(extras);
        }
        if (flags != null) {
            intent.addFlags(flags);
        }
        // Starting an activity from a non-Activity context, such as the application, throws
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        // finish is honoured only for an Activity. A non-Activity caller with finish true still
        // starts the target, but nothing is closed.
        if (finish && from instanceof Activity) {
            ((Activity) from).finish();
        }
    }

    /**
     * 回到首页
     */
    public static void backHeadPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, PKG + ".MainActivityNew");
        // FLAG_ACTIVITY_CLEAR_TOP: if MainActivityNew is already on the stack, the activities
        // above it are closed instead of stacking a second copy.
        start(context, intent, false, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }

    /**
     * 广告点击：下载类广告直接下载应用，其余打开落地页
     */
    public static void advertisingSkip(Context context, GoodYe goodYe) {
        // A missing ad, a missing custom part or an empty redirect URL does nothing, so callers
        // need not check first.
        if (goodYe == null || goodYe.getCustom() == null) {
            return;
        }
        GoodYeCustomInfo custom = goodYe.getCustom();
        String url = custom.getRedirect_url();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Either an ACTION_INSTALL redirect type or a URL ending in ".apk" in any letter case
        // starts a download; a URL ending in "Game.APK" counts too. The app name becomes the
        // download's label. Anything else opens the URL in WebViewActivity with category CATE_AD
        // and the ad title.
        if (custom.getRedirect_type() == GoodYeCustomInfo.ACTION_INSTALL || url.toLowerCase().endsWith(".apk")) {
            L.i(TAG, "action type: DOWNLOAD " + url);
            startDownloadAPK(context, url, custom.getApp_name());
        } else {
            L.i(TAG, "action type: WEBVIEW " + url);
            start2WebViewActivity(context, url, "CATE_AD", custom.getAd_title());
        }
    }

    /**
     * 内容广告点击：打开广告对应的资讯
     */
    public static void advertisingSkip(Context context, CmsAdPositionModel cmsAd) {
        // Only the position's default ad is used. A null position, no default ad or an empty ad id
        // does nothing. The ad word becomes the news title, with empty channel and URI strings and
        // request type 0.
        CmsAdModel ad = cmsAd == null ? null : cmsAd.getDefaultAd();
        if (ad == null || TextUtils.isEmpty(ad.getId())) {
            return;
        }
        startNewsDetailActivity(context, ad.getAdWord(), "", ad.getId(), "", 0);
    }

    public static void startDownloadAPK(Context context, String url) {
        // Callers without an app name get a fixed label for the download.
        startDownloadAPK(context, url, "应用下载中");
    }

    public static void startDownloadAPK(Context context, String url, String from) {
        // The download itself is left to StorageUtil, which receives the label unchanged.
        StorageUtil.getInstance().downloadAppFile(context, url, from);
    }

    /**
     * 网页
     *
     * @param category 打开网页的类型，如 CATE_AD
     */
    public static void start2WebViewActivity(Context context, String url, String category, String title) {
        Bundle b = new Bundle();
        // These keys are spelled the way WebViewActivity reads them. The title key here is the
        // plain "title", not the short EXTRA_TITLE used by the news and strategy pages.
        b.putString("URL_ADDRESS", url);
        b.putString("CATEGORY", category);
        b.putString("title", title);
        start(context, PKG + ".WebViewActivity", b);
    }

    /**
     * 资讯详情
     *
     * @param type 请求类型（NewsDetailActivity 的 fgmt_arg_type）
     */
    public static void startNewsDetailActivity(Context context, String title, String channelId, String newsId,
            String newsUri, int type) {
        Bundle b = new Bundle();
        // The title goes under the shared short EXTRA_TITLE key; the id, channel and URI use their
        // own spelled-out keys.
        b.putString(EXTRA_TITLE, title);
        b.putString("CHANNEL_id", channelId);
        b.putString("NEWS_IDS", newsId);
        b.putString("NEWS_URI", newsUri);
        b.putInt("fgmt_arg_type", type);
        start(context, PKG + ".NewsDetailActivity", b);
    }

    /**
     * 评论列表
     */
    public static void startCommentListActivity(Context context, String topicSourceId, String type) {
        Bundle b = new Bundle();
        b.putString("topic_source_id", topicSourceId);
        b.putString("type", type);
        start(context, PKG + ".CommentListActivity", b);
    }

    /**
     * 手游详情
     */
    public static void startGameDetailPage(Context context, int gameId) {
        // Opens the first tab, 0.
        startGameDetailPage(context, gameId, 0);
    }

    /**
     * 手游详情
     *
     * @param tab 打开的标签页
     */
    public static void startGameDetailPage(Context context, int gameId, int tab) {
        Bundle b = new Bundle();
        b.putInt("game_detail_id", gameId);
        b.putInt("game_info_page", tab);
        // The mobile game detail screen lives in a subpackage, so its full dotted path is appended
        // to PKG.
        start(context, PKG + ".shouyougame.ui.detail.DetailActivity", b);
    }

    /**
     * 端游详情
     */
    public static void start2DyouDetailPage(Context context, String gameCode, String gameName) {
        Bundle b = new Bundle();
        b.putString("game_code", gameCode);
        b.putString("game_name", gameName);
        start(context, PKG + ".DyouDetailActivity", b);
    }

    /**
     * 游戏详情
     *
     * @param type 1 为手游，2 为端游
     */
    public static void start2GameDetilPage(Context context, String gameCode, String gameName, int type) {
        // With type 1 the game code is parsed as an int: "1024" opens mobile game 1024, while
        // "abc" only logs and opens nothing. Every other type, not only 2, goes to the PC game
        // detail page with the code as a string.
        if (type == 1) {
            try {
                startGameDetailPage(context, Integer.parseInt(gameCode));
            } catch (NumberFormatException e) {
                L.e(TAG, "Mobile game code is not a number: " + gameCode);
            }
        } else {
            start2DyouDetailPage(context, gameCode, gameName);
        }
    }

    /**
     * 游戏攻略
     */
    public static void start2StrategyActivity(Context context, String strategyId, String title) {
        // Passes a null game code when the caller has none, so the detail page receives a null
        // "gameCode".
        start2StrategyActivity(context, strategyId, null, title);
    }

    public static void start2StrategyActivity(Context context, String strategyId, String gameCode, String title) {
        Bundle b = new Bundle();
        // The strategy id travels under the same short key that push messages use for content ids.
        b.putString(EXTRA_CONTENT_ID, strategyId);
        b.putString(EXTRA_TITLE, title);
        b.putString("gameCode", gameCode);
        start(context, PKG + ".StrategyDetailActivity", b);
    }

    public static void startStrategyMainActivity(Context context) {
        start(context, PKG + ".StrategyMainActivity", null);
    }

    /**
     * 图集详情
     *
     * @param type 1 为内容管理的图集（StrategyPicDetailActivity.DATA_CMS_GROUP）
     */
    public static void start2StrategyPicDetail(Context context, int type, String groupId, String title,
            String imageData) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("picGroupId", groupId);
        b.putString("picGroupTitle", title);
        // Image data is passed as a prepared string; the group id and title go alongside it under
        // their own keys.
        b.putString("picGroupData", imageData);
        start(context, PKG + ".StrategyPicDetailActivity", b);
    }

    public static void start2PicsListPage(Context context, String gameCode) {
        Bundle b = new Bundle();
        b.putString("Game_code", gameCode);
        start(context, PKG + ".PicsActivity", b);
    }

    /**
     * 图集详情
     */
    public static void startAlbumDetailPage(Context context, Album album) {
        Bundle b = new Bundle();
        // The whole Album goes into the Intent through putSerializable, not just its id.
        b.putSerializable("album", album);
        start(context, PKG + ".AlbumDetailActivity", b);
    }

    public static void startJiongPicListPage(Context context) {
        start(context, PKG + ".JiongPicActivity", null);
    }

    /**
     * 直播
     *
     * @param type 直播类型（LivePlayActivity 的 game_live_type）
     */
    public static void startGameLivePage(Context context, String roomId, int type) {
        Bundle b = new Bundle();
        b.putString("game_live_roomid", roomId);
        b.putInt("game_live_type", type);
        start(context, PKG + ".LivePlayActivity", b);
    }

    /**
     * 直播页，带上所点的直播和它所在的列表（相关直播）
     */
    public static void startGameLivePage(Context context, GameLiveDetailInfo live, ArrayList<GameLiveDetailInfo> list,
            int type) {
        Bundle b = new Bundle();
        b.putSerializable("intent_live_bean", live);
        // The whole related list travels in the bundle, so the live page can show neighbours
        // without loading them again.
        b.putSerializable("list", list);
        b.putInt("game_live_type", type);
        start(context, PKG + ".LivePlayActivity", b);
    }

    /**
     * 某游戏的视频列表页
     *
     * @param type 频道类型（Channel.channelType）
     */
    public static void start2VideoListPage(Context context, String gameCode, String title, int type) {
        // Instead of separate keys, a new Channel carrying name, game code and type is sent under
        // "extra_channel", the same key the video play page reads.
        Channel channel = new Channel();
        channel.setName(title);
        channel.setGameCode(gameCode);
        channel.setChannelType(type);
        Bundle b = new Bundle();
        b.putSerializable("extra_channel", channel);
        start(context, PKG + ".VideoListActivity", b);
    }

    /**
     * 视频播放页
     */
    public static void startVideoPlayPage(Context context, Serializable video, Serializable channel) {
        Bundle b = new Bundle();
        b.putSerializable("extra_video", video);
        b.putSerializable("extra_channel", channel);
        start(context, PKG + ".VideoPlayActivity", b);
    }

    /**
     * 视频播放页，只知道视频 id 和来源时（推送、schema 链接）
     */
    public static void startVideoPlayPage(Context context, String videoId, String sourceUri, Serializable channel) {
        // Used when only an id and source URI are known. The video goes as two strings, while the
        // channel still uses the shared "extra_channel" key.
        Bundle b = new Bundle();
        b.putString("extra_video_id", videoId);
        b.putString("extra_source_uri", sourceUri);
        b.putSerializable("extra_channel", channel);
        start(context, PKG + ".VideoPlayActivity", b);
    }

    /**
     * 直播列表，游戏由 MainApplication.gameCode 给出
     */
    public static void startVideoLiveListActivity(Context context, String gameCode, String title, int type) {
        Bundle b = new Bundle();
        b.putString("game_code", gameCode);
        b.putString("title", title);
        b.putInt("type", type);
        // The static field is set before starting, so it keeps this game code after the list
        // closes, until another call replaces it.
        MainApplication.gameCode = gameCode;
        start(context, PKG + ".VideoLiveListActivity", b);
    }

    /**
     * 礼包中心
     *
     * @param gameType 1 热门，2 最新
     */
    public static void start2GiftCentreActivity(Activity activity, int gameType) {
        Bundle b = new Bundle();
        b.putInt("game_type", gameType);
        // The parameter is an Activity, so this start never adds FLAG_ACTIVITY_NEW_TASK.
        start(activity, PKG + ".GiftCentreActivity", b);
    }

    public static void start2GiftDetail(Context context, int giftId, String giftName) {
        Bundle b = new Bundle();
        b.putInt("gift_id", giftId);
        b.putString("gift_name", giftName);
        start(context, PKG + ".gift.GiftDetailActivity", b);
    }

    public static void start2GiftListPage(Context context, String gameCode, int type) {
        Bundle b = new Bundle();
        b.putString("game_code", gameCode);
        b.putInt("type", type);
        start(context, PKG + ".GiftListActivity", b);
    }

    /**
     * 活动列表
     *
     * @param status 1 进行中，2 往期
     */
    public static void start2EventPage(Context context, int status) {
        Bundle b = new Bundle();
        b.putInt("status", status);
        start(context, PKG + ".EventsListActivity", b);
    }

    public static void start2MessageCenterPage(Context context) {
        start(context, PKG + ".MessageCenterActivity", null);
    }

    /**
     * 搜索
     *
     * @param category 搜索分类，如 news、video、game、gift
     */
    public static void start2SearchPage(Context context, String category) {
        Bundle b = new Bundle();
        b.putString("search_category", category);
        start(context, PKG + ".SearchActivity", b);
    }

    public static void start2SearchResultPage(Context context, boolean finish, String keyword, String category,
            String gameCode) {
        Bundle b = new Bundle();
        b.putString("EXTRA_KEYWORD", keyword);
        b.putString("search_category", category);
        b.putString("game_code", gameCode);
        Intent intent = new Intent();
        intent.setClassName(context, PKG + ".SearchResultActivity");
        // Builds its own intent so it can pass finish through; a search page can close itself
        // while opening its results.
        start(context, intent, finish, null, b);
    }

    /** 下载管理 */
    public static void start2DownloadManagerPage(Context context) {
        // ManagerActivity shows one of three pages chosen by "manager_type": 1 downloads, 2
        // updates, 3 installed games.
        startManagerPage(context, 1);
    }

    /** 更新管理 */
    public static void start2UpdateManagerPage(Context context) {
        startManagerPage(context, 2);
    }

    /** 游戏管理 */
    public static void start2GameManagerPage(Context context) {
        startManagerPage(context, 3);
    }

    private static void startManagerPage(Context context, int type) {
        Bundle b = new Bundle();
        b.putInt("manager_type", type);
        // All three manager pages share this one screen and differ only in the type number.
        start(context, PKG + ".shouyougame.ui.manager.ManagerActivity", b);
    }

    /**
     * 分享到更多平台
     */
    public static void start2WeiboMoreSharePage(Context context, String category, String title, String content,
            String picPath, String address, boolean videoFlag) {
        // Passes a null type, so the more-platforms page gets "WEIBOCATEGORY" set to null.
        start(context, PKG + ".MoreShareWeiboActivity",
                shareExtras(category, null, title, content, picPath, address, videoFlag));
    }

    /**
     * 编辑并发布分享
     */
    public static void start2WeiboSharePage(Context context, String category, String weiboType, String title,
            String content, String picPath, String address, boolean videoFlag) {
        start(context, PKG + ".WeiboShareActivity",
                shareExtras(category, weiboType, title, content, picPath, address, videoFlag));
    }

    private static Bundle shareExtras(String category, String weiboType, String title, String content,
            String picPath, String address, boolean videoFlag) {
        // Both share screens read the same seven keys. Only the type and the arguments differ, so
        // new share fields belong here.
        Bundle b = new Bundle();
        b.putString("CATEGORY", category);
        b.putString("WEIBOCATEGORY", weiboType);
        b.putString("SHARE_TITLE", title);
        b.putString("SHARE_CONTEXT", content);
        b.putString("SHARE_PIC_PATH", picPath);
        b.putString("SHARE_CONTEXT_ADDRESS", address);
        b.putBoolean("SHARE_VIDEO_FLAG", videoFlag);
        return b;
    }

    /**
     * 秀场充值
     */
    public static void startShowRechargeActivity(Context context) {
        // Opens with no extras; the recharge screen needs no arguments from here.
        start(context, PKG + ".show.act.ShowRechargeActivity", null);
    }
}
