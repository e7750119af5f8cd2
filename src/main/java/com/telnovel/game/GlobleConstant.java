/*
 * Holds the endpoint addresses and a few settings as static strings. Each address is concatenated
 * once, when the class is initialized, from a host read from MainConfig plus a path. The host
 * decides which server a group talks to: most use BaseURL, the typed request uses CMS_URL, the
 * gift list uses GIFT_DOMAIN, and the jiong, push and show groups have hosts of their own. Callers
 * fill the placeholders before sending a request.
 */
package com.telnovel.game;

import com.telnovel.game.util.MainConfig;

/**
 * 全局常量：接口地址与各项配置，地址均建在 MainConfig 的主机上
 * <p>
 * {name} 形式的占位由调用处 replace 填入，{0} 形式的占位由 MessageFormat 填入。
 */
public class GlobleConstant {

    /**
     * These fields are public and not final. Every URL below copies the value BaseURL had at class
     * initialization, so assigning BaseURL later does not change the addresses already built. The
     * hosts are also declared before the fields that use them; a static field that read one
     * declared further down would see null during initialization.
     */
    public static String BaseURL = MainConfig.BaseURL;
    public static String BaseShareUrl = MainConfig.BaseShareUrl;
    public static String SHOUYOU_DOMAIN = MainConfig.SHOUYOU_DOMAIN;
    public static String SHOUYOU_FUZHOU_DOMAIN = MainConfig.SHOUYOU_FUZHOU_DOMAIN;
    public static String GIFT_DOMAIN = MainConfig.GIFT_DOMAIN;

    /** 攻略数据库 */
    public static String DB_NAME = "strategy.db";
    public static String LIBVERSION = MainConfig.LIBVERSION;
    public static String DEFAULTVALUELIBVERSION = "0.0.0";

    /** 支付平台的业务号，由平台分配 */
    public static String mBpId = "YOUR_BP_ID";
    public static String mBpKey = "YOUR_BP_KEY";

    /** 按类型码发出的请求 */
    public static String URL_REQUEST_TYPE = MainConfig.CMS_URL + "/rest/req/{type}";

    // 广告
    public static String URL_GOOD_YE_BASE = MainConfig.URL_GOOD_YE_BASE;
    public static String URL_GOOD_YE_PARAM = MainConfig.URL_GOOD_YE_PARAM;
    /**
     * The custom-ad pair reads the same two MainConfig values as the pair above, so both pairs
     * point at one address.
     */
    public static String URL_CUSTOM_AD_BASE = MainConfig.URL_GOOD_YE_BASE;
    public static String URL_CUSTOM_AD_PARAM = MainConfig.URL_GOOD_YE_PARAM;
    public static String URL_AD_LIST = BaseURL + "/rest/ad/list";
    public static String URL_CMS_POSITION = BaseURL + "/rest/ad/position";
    /**
     * {version} is filled by a plain replace, so the caller must pass the text exactly as it
     * should appear in the path.
     */
    public static String URL_CMS_VERSION_ALL = BaseURL + "/rest/ad/version/{version}";

    // 应用与版本
    public static String URL_APP = BaseURL + "/rest/app/list";
    public static String URL_APP_COLLECT = BaseURL + "/rest/app/collect";
    public static String URL_APP_VERSION_INFO = BaseURL + "/rest/app/version";
    public static String URL_DATA_COLLECTION = BaseURL + "/rest/data/collect";

    // 搜索
    public static String URL_HOTWORD = BaseURL + "/rest/search/hotword/{category}";
    public static String URL_SEARCH_VIDEO = BaseURL + "/rest/search/video";
    public static String URL_SEARCH_NEWS = BaseURL + "/rest/search/news";
    public static String URL_SEARCH_STRATEGY = BaseURL + "/rest/search/strategy";
    public static String URL_SEARCH_VIDEO_MORELIKE = BaseURL + "/rest/search/video/{videoId}/morelike";
    /**
     * There is no slash before {search}, so the replacement is appended straight after
     * "/rest/search" and must bring its own separator. For example, "/abc" gives BaseURL +
     * "/rest/search/abc".
     */
    public static String URL_SEARCH_NEWS_DETAIL = BaseURL + "/rest/search{search}";

    // 新闻、视频、图片
    public static String URL_NEWS_LIST = BaseURL + "/rest/news/list/{id}";
    public static String URL_NEWS_DETAIL = BaseURL + "/rest/news/{id}";
    public static String URL_CHANNEL_VIDEO_LIST = BaseURL + "/rest/video/channel/{channelId}";
    public static String URL_CHANNEL_VIDEO_INFO = BaseURL + "/rest/video/{videoId}";
    public static String URL_VIDEO_LIVE_LIST = BaseURL + "/rest/live/list/{id}";
    public static String URL_LIVE_ROOM_INFO = BaseURL + "/rest/live/room";
    public static String URL_LIVE_INFO = BaseURL + "/rest/live/info";
    public static String URL_LIVE_USER_SUB_INFO = BaseURL + "/rest/live/sub/info";
    public static String URL_LIVE_SUB_SUB = BaseURL + "/rest/live/sub/sub";
    public static String URL_LIVE_SUB_UNSUB = BaseURL + "/rest/live/sub/unsub";
    public static String URL_PICS_LIST = BaseURL + "/rest/pics/{pics}";
    public static String URL_GMAE_CONTENT = BaseURL + "/rest/game/content";
    public static String URL_RANK_LIST = BaseURL + "/rest/rank/list";
    public static String URL_RANK_LIST_PACKAGE_INFO = BaseURL + "/rest/rank/package";
    public static String URL_RANK_SCREENING = BaseURL + "/rest/rank/screening";

    // 囧图
    public static String URL_JIONG_ALBUM_LIST = MainConfig.BaseJIONGURL + "/jiong/album/list";
    public static String URL_JIONG_SECTION_LIST = MainConfig.BaseJIONGURL + "/jiong/section/list";
    public static String URL_JIONG_PHOTO_LIST = MainConfig.BaseJIONGURL + "/jiong/photo/list";
    public static String URL_SQUARE_JIONG_LIST = MainConfig.BaseJIONGURL + "/jiong/square/list";

    // 端游
    public static String URL_DYOU_DETAIL = BaseURL + "/rest/dyou/{gameCode}";
    public static String URL_DYOU_LIST_GAMECODE_CONTENT = BaseURL + "/rest/dyou/content";

    // 新游频道
    public static String URL_POPGAME_CATEGORYLIST = BaseURL + "/rest/popgame/category";
    public static String URL_POPGAME_GAMELIST = BaseURL + "/rest/popgame/category/{topCateId}/games";
    public static String URL_POPGAME_GAMEINFO = BaseURL + "/rest/popgame/{gameCode}";
    public static String URL_POPGAME_NEWSLIST = BaseURL + "/rest/popgame/{gameCode}/newslist";
    public static String URL_POPGAME_NEWSINFO = BaseURL + "/rest/popgame/news/{newsId}";
    public static String URL_POPGAME_VIDEOLIST = BaseURL + "/rest/popgame/{gameCode}/videos";
    public static String URL_POPGAME_VIDEOINFO = BaseURL + "/rest/popgame/video/{videoId}";

    // 攻略
    public static String URL_STRATEGY_LIST = BaseURL + "/rest/strategy/list";
    /**
     * MessageFormat.format(URL_STRATEGY_LIST_DEF, "12") gives BaseURL +
     * "/rest/strategy/channel/12". An Integer argument is formatted with the locale's grouping, so
     * 12345 can become "12,345"; pass ids as strings to keep them intact.
     */
    public static String URL_STRATEGY_LIST_DEF = BaseURL + "/rest/strategy/channel/{0}";
    public static String URL_STRATEGY_CMD_LIST = BaseURL + "/rest/strategy/recommend";
    public static String URL_STRATEGY_SUB = BaseURL + "/rest/strategy/sub";
    public static String URL_STRATEGY_UPDATE = BaseURL + "/rest/strategy/update";
    public static String URL_STRATEGY_BUBBLE = BaseURL + "/rest/strategy/bubble";
    public static String URL_STRATEGY_CHANNELTOSTRATEGY = BaseURL + "/rest/strategy/channeltostrategy";
    public static String URL_STRATEGY_GETSTRATEGY_BYCODES = BaseURL + "/rest/strategy/bycodes";
    public static String URL_STRATEGY_GETGAMELIST = BaseURL + "/rest/strategy/games/{0}";
    public static String URL_STRATEGY_GAMEDETAIL = BaseURL + "/rest/strategy/game/{0}";
    public static String URL_STRATEGY_INFO = BaseURL + "/rest/strategy/{0}";
    public static String URL_STRATEGY_MENU = BaseURL + "/rest/strategy/{0}/menu";
    /**
     * The arguments fill the placeholders in order. For example, format(URL_STRATEGY_SECOND_MENU,
     * "g1", "5") gives BaseURL + "/rest/strategy/g1/menu/5".
     */
    public static String URL_STRATEGY_SECOND_MENU = BaseURL + "/rest/strategy/{0}/menu/{1}";
    public static String URL_STRATEGY_NEWS_LIST = BaseURL + "/rest/strategy/{0}/menu/{1}/news";
    public static String URL_STRATEGY_NEWS_DETAIL = BaseURL + "/rest/strategy/news/{0}";
    public static String URL_STRATEGY_VIDEO_LIST = BaseURL + "/rest/strategy/{0}/menu/{1}/videos";
    public static String URL_STRATEGY_VIDEO_DETAIL = BaseURL + "/rest/strategy/video/{0}";
    public static String URL_STRATEGY_VIDEO_LIVELIST = BaseURL + "/rest/strategy/game/{0}/lives";
    /**
     * This template already contains its query string: {0} is gameType and {1} is gameCode.
     * MessageFormat does not URL-encode, so values containing spaces or "&" must be encoded before
     * they are passed in.
     */
    public static String URL_STRATEGY_GIFTLIST = GIFT_DOMAIN + "/api/v1/gift/list?gameType={0}&gameCode={1}";
    public static String URL_STRATEGY_IMAGES = BaseURL + "/rest/strategy/images/{0}";
    public static String URL_STRATEGY_IMAGE_GROUP = BaseURL + "/rest/strategy/{0}/menu/{1}/images";
    /**
     * The four arguments are keyword, page, size and gamecode, in that order. Page and size passed
     * as numbers above 999 would gain grouping separators, just as in the single-id templates.
     */
    public static String URL_STRATEGY_IMAGE_GROUP_BYKEYWORDS = BaseURL
            + "/rest/strategy/images?keyword={0}&page={1}&size={2}&gamecode={3}";
    public static String URL_STRATEGY_SEARCH_NEWS = BaseURL
            + "/rest/strategy/news?keyword={0}&page={1}&size={2}&gamecode={3}";
    public static String URL_STRATEGY_SEARCH_VIDEO = BaseURL
            + "/rest/strategy/videos?keyword={0}&page={1}&size={2}&gamecode={3}";

    // 游戏订阅
    public static String URL_GAME_SUBSCRIBE_ADD = BaseURL + "/rest/subscribe/add";
    public static String URL_GAME_SUBSCRIBE_DEL = BaseURL + "/rest/subscribe/del";
    public static String URL_GAME_SUBSCRIBE_CHANGE_SUB_COUNT = BaseURL + "/rest/subscribe/count/change";
    public static String URL_GAME_SUBSCRIBE__QUERY_COUNT = BaseURL + "/rest/subscribe/count";
    /**
     * This address ends with a slash, so the caller appends the last path segment directly.
     */
    public static String URL_GAME_SUBSCRIBE_GET_ALL_LIST = BaseURL + "/rest/subscribe/list/";
    public static String URL_LOCAL_SUBSCRIBE_MIGRATION = BaseURL + "/rest/subscribe/migration";

    // 反馈
    public static String URL_FEEDBACK_CREATE = BaseURL + "/rest/feedback/create";
    public static String URL_FEEDBACK_LIST = BaseURL + "/rest/feedback/list";
    public static String URL_FEEDBACK_REPLY = BaseURL + "/rest/feedback/reply/{id}";

    // 推送
    public static String URL_PUSH_DETAIL = MainConfig.BasePushUrl;
    public static String URL_LIST_PUSH = MainConfig.BasePushUrl + "/list";
    public static String URL_PUSH_GET_XINGE_ALL_TAG = MainConfig.BasePushUrl + "/xinge/tags";
    public static String URL_PUSH_LOCAL_WARNING = MainConfig.BasePushUrl + "/warning";
    public static String URL_XINGE_BINDUSERID = MainConfig.BasePushUrl + "/xinge/bind";

    // 秀场
    public static String URL_SHOW_INIT = MainConfig.BaseShowURL + "/init";
    public static String URL_SHOW_INDEX = MainConfig.BaseShowURL + "/index";
    public static String URL_SHOW_MORE = MainConfig.BaseShowURL + "/more";
    public static String URL_SHOW_INTER_LIVELIST = MainConfig.BaseShowURL + "/inter/livelist";
    public static String URL_SHOW_GSLB = MainConfig.BaseShowURL + "/gslb";
    public static String URL_SHOW_I_INFO = MainConfig.BaseShowURL + "/i/info";
    public static String URL_SHOW_I_RENAME = MainConfig.BaseShowURL + "/i/rename";
    public static String URL_SHOW_MYSUB = MainConfig.BaseShowURL + "/sub/my";
    public static String URL_SHOW_SUB_SUB = MainConfig.BaseShowURL + "/sub/sub";
    public static String URL_SHOW_SUB_UNSUB = MainConfig.BaseShowURL + "/sub/unsub";
    public static String URL_SHOW_RDLOOK = MainConfig.BaseShowURL + "/rd/look";
    public static String URL_SHOW_RDREMV = MainConfig.BaseShowURL + "/rd/remove";
    public static String URL_SHOW_RDSYNC = MainConfig.BaseShowURL + "/rd/sync";
    public static String URL_SHOW_PROP = MainConfig.BaseShowURL + "/prop";
    public static String URL_SHOW_BUYPROP = MainConfig.BaseShowURL + "/prop/buy";
    public static String URL_SHOW_SPEAKER = MainConfig.BaseShowURL + "/speaker";
    public static String URL_SHOW_GDNO = MainConfig.BaseShowURL + "/gdno";
    public static String URL_SHOW_MN_BUY = MainConfig.BaseShowURL + "/mn/buy";
    public static String URL_SHOW_FG_GIFTDATA = MainConfig.BaseShowURL + "/fg/giftdata";
    public static String URL_SHOW_FG_SENDGIFT = MainConfig.BaseShowURL + "/fg/sendgift";
    public static String URL_SHOW_CRTPAY = MainConfig.BaseShowURL + "/pay/create";
    public static String URL_SHOW_STOFPAY = MainConfig.BaseShowURL + "/pay/state";
    public static String URL_SHOW_STOFRID = MainConfig.BaseShowURL + "/pay/rid";
}
