/*
 * Collects the app's shared constants: string keys for stored settings, share authorizations and
 * screen parameters, plus int codes for states, ranking types, share targets and request codes.
 * Interface fields are implicitly public static final, so a class may implement the interface and
 * use the names unqualified. The int values are unique only within their own group; for example, 1
 * stands for a gift send start, for loading in progress and for a news image alike. A stored or
 * passed int must therefore be compared only against the constants of the group it came from.
 */
package com.telnovel.game.shouyougame.util;

/**
 * 记录整个应用中用到的静态常量
 *
 */
public interface MConstants {

    // SharePreference
    public static final String SP_SYSTEM_INFO = "systemInfo";
    /**
     * These are preference names; changing any string value makes data saved earlier under the old
     * value unreachable.
     */
    public static final String SP_ALARM_INFO = "alarm_info";
    public static final String SP_FEEDBACK_INFO = "feedback_info";
    public static final String SP_RELEVANCE_INFO = "relevance_info";

    // 下线预约
    public static final String IS_ALAEM_TIME = "is_alarm_time"; // 是否有预约纪录

    /**
     * Parameter keys for comment type, timing state and image type; readers and writers must use
     * the same constant to meet.
     */
    public static final String IS_COMMENT = "is_comment"; // 评论类型
    public static final String IS_TIMING = "is_timing"; // 定时时间状态
    public static final String IMAGE_TYPE = "image_type"; // 图片类型

    // 新闻评论保存到SharedPreference
    public static final String NEWS_ID = "news_id";// 新闻id
    /**
     * The news fields are saved together under these keys. A mismatched key in a SharedPreferences
     * read returns the default value rather than failing, so both sides must use these constants.
     */
    public static final String NEWS_TITLE = "news_title";// 新闻标题
    public static final String NEWS_PIC = "news_pic";// 新闻图片
    public static final String NEWS_SUMMARY = "news_summary";// 新闻概要
    public static final String NEWS_URL = "news_url";// 新闻URL
    public static final String NEWS_COMMENT_ID = "comment_id";// 新闻评论id
    public static final String NEWS_COMMENT_CONTENT = "comment_content";// 新闻评论内容

    // 礼包
    public static final String GAME_GIFT_ID = "game_gift_id"; // 礼包id
    /**
     * Gift detail keys. GAME_GIFT_TYPE carries no comment, and its value is used as given.
     */
    public static final String GAME_GIFT_NAME = "game_gift_name"; // 礼包名称
    public static final String GAME_GIFT_TYPE = "game_gift_type";
    public static final String GAME_GIFT_ACCOUNT = "game_gift_account"; // 礼包账号
    public static final String GAME_GIFT_PASSWORD = "game_gift_password"; // 礼包密码
    public static final String GAME_GIFT_SCODE = "game_gift_scode"; // 礼包激活码
    public static final String GAME_GIFT_ = "game_gift_scode"; // 礼包激活码
    public static final String GAME_GIFT_METHOD = "game_gift_method"; // 礼包领取方式
    public static final String GAME_GIFT_FROM_TYPE = "game_gift_from_type"; // 礼包来源类型

    // 游戏评论
    public static final String GAME_COMMENT_CONTENT = "game_comment_content"; // 游戏评论的内容
    /**
     * Game comment keys. GAME_EVALUAT_AD_MODEL's value, "game_evalua_ad_model", differs from its
     * constant name, so any match against stored text must use the value.
     */
    public static final String GAME_COMMENT_COUNT = "game_comment_count"; // 游戏评论的数量
    public static final String GAME_EVALUAT_AD_MODEL = "game_evalua_ad_model"; // 评测列表中的广告实体

    // 详情
    public static final String GAME_DETAIL_ID = "game_detail_id"; // 游戏id
    /**
     * Keys for the detail screen's game id, name, download id, screenshot list and selected
     * screenshot index.
     */
    public static final String GAME_DETAIL_NAME = "game_detail_name"; // 游戏名称
    public static final String GAME_DOWNLOAD_GAMEID = "game_download_gameid"; // 下载游戏id
    public static final String GAME_SCREEN_LIST = "game_screen_list"; // 游戏截图
    public static final String GAME_SCREEN_INDEX = "game_screen_index"; // 相册中的图片位置
    public static final String GAME_INFO_PAGE = "game_info_page";// 游戏详情界面
    public static final String GAME_COMMENT_TOPIC_ID = "game_comment_topic_id"; // 评论topicid
    public static final String GAME_TOPIC_ID = "game_topic_id"; // topicid



    // 预约
    public static final String REACQUIRE_TIME = "reacquire_time"; // 二次领取时间
    /**
     * Second-claim settings: the time itself and the entry point from which it was set.
     */
    public static final String REACQUIRE_SETTING_ENTRANCE = "setting_entrance"; // 设置二次领取的入口

    // 礼包
    public static final int GAME_UN_BEGIN_SEND = 0; // 未开始领取
    /**
     * Together with GAME_UN_BEGIN_SEND (0), these give the gift-claim stages the consecutive
     * values 0 to 2.
     */
    public static final int GAME_GIFT_RECEIVING = 1; // 正在领取中
    public static final int GAME_GIFT_RECEIVE_RESULT = 2; // 领取结果

    // 状态
    public static final int GIFT_BEGIN_SEND = 1;// 开始
    /**
     * Shares the value 1 with GIFT_BEGIN_SEND above, so an int holding 1 cannot say which of the
     * two it meant on its own.
     */
    public static final int PROGRESSING = 1;// 加载中
    public static final int END_PROGRESS = 2;// 加载完成
    /**
     * NEWS_IMAGE and GAME_IMAGE reuse 1 and 2, the same numbers as the loading states above.
     */
    public static final int NEWS_IMAGE = 1;// 新闻有图
    public static final int GAME_IMAGE = 2;// 游戏有图
    public static final String SHARE_TITLE = "share_title"; // 分享标题
    public static final String SHARE_CONTENT = "share_content"; // 分享内容
    public static final String SHARE_URL = "share_url"; // 分享url
    public static final String SHARE_CHANNEL = "share_channel"; // 分享渠道
    public static final String SHARE_TYPE = "share_type"; // 分享类型
    public static final String SHARE_IMAGE_URL = "share_image_url"; // 分享图片url
    public static final String GAME_HOT_RECOMMEND = "game_hot_recommend"; // 游戏推广
    public static final String GAME_HOT_SEL_POSITION = "game_hot_sel_position"; // 游戏推广标签位置
    public static final String GAME_HOT_RECOMMEND_LIST = "game_hot_recommend_list"; // 游戏推广列表
    public static final String PROGRESS_STATE = "prigress_state";// 加载标识

    // 使用SharedPreferences存取账号信息用的key
    public static final String SP_FIRST_OPEN = "firstOpen";
    /**
     * Keys for first-launch and version bookkeeping, including whether the app-update check has
     * run.
     */
    public static final String SYS_VERSION = "version";
    public static final String SYS_ISFIRST = "isFirst";
    public static final String SYS_FRONT_VERSION = "front_version";
    public static final String SYS_APP_UPDATE_CHECK = "app_update_check";

    // 用于保存在SharePreference中的键
    public final static String SP_PREFKEY_ACTIVATED_UID = "activate_uid";
    /**
     * Feedback keys: activated uid, last feedback id, whether a reply exists, and the last text
     * the user typed.
     */
    public final static String SP_PREFKEY_LATEST_FEEDBACK_ID = "latest_feedback_id";
    public final static String SP_PREFKEY_HAS_REPLY = "has_feedback_reply";
    public final static String SP_PREFKEY_LATEST_INPUT = "latest_input_content";

    // 当前游戏状态
    public static final int GAME_RANKING_HOT = 1; // 热门游戏
    /**
     * The ranking types take the distinct values 1 to 4, one per list kind.
     */
    public static final int GAME_RANKING_NEW_GAME = 2; // 最新游戏
    public static final int GAME_RANKING_FUN = 3; // 好玩游戏
    public static final int GAME_RANKING_NEW_TIME = 4; // 最新开测

    // 排行类别
    public static final String CLASSITY_SELECT = "classity_select";
    public static final String NEWGAME_SELECT_TAB = "newgame_select_tab";

    /**
     * The classification key "classityall" and the "is_type" flag are read together with the type
     * id, name and status id keys below.
     */
    public static final String CLASSITY_ALL = "classityall";// 分类
    public static final String GAME_RANKING_IS_TYPE = "is_type"; // 标识获取分类的url
    public static final String GAME_RANKING_TYPE_ID = "game_type_id"; // 分类游戏类别
    public static final String GAME_RANKING_TYPE_NAME = "game_type_name"; // 分类游戏类别
    public static final String GAME_RANKING_STATUS_ID = "game_status_id"; // 分类游戏状态

    // 八卦攻略中
    public static final String PARAM_URL = "skipUrl"; // Url参数

    // 分享授权时间
    public static final String SHARE_TENCENT_AUTH_TIME = "tencent_auth_time";
    /**
     * One authorization-time key per share platform.
     */
    public static final String SHARE_SINA_AUTH_TIME = "sina_auth_time";

    // 分享授权
    public static final String SHARE_TENCENT_AUTH = "oauth";
    /**
     * Every Renn token field shares the "rr_renn_" prefix, which keeps these keys apart from other
     * platforms' keys.
     */
    public static final String SHARE_RENN_TOKEN = "rr_renn_accessToken";
    public static final String SHARE_RENN_EXPRIED_time = "rr_renn_expiresIn";
    public static final String SHARE_RENN_TOKEN_TYPE = "rr_renn_tokenType";
    public static final String SHARE_RENN_MAC_KEY = "rr_renn_macKey";
    public static final String SHARE_RENN_MAC_ALGORITHM = "rr_renn_macAlgorithm";

    /**
     * The Tencent fields use a "tencent_" prefix, except SHARE_TENCENT_AUTH above, whose value is
     * just "oauth".
     */
    public static final String SHARE_TENCENT_EXPRIED_time = "tencent_expried";
    public static final String SHARE_TENCENT_OPEN_ID = "tencent_open_id";
    public static final String SHARE_TENCENT_OPEN_KEY = "tencent_open_key";
    public static final String SHARE_TENCENT_RESPONSE_TYPE = "tencent_response_type";
    public static final String SHARE_TENCENT_MSG = "tencent_msg";
    public static final String SHARE_TENCENT_TOKEN = "tencent_token";

    /**
     * Sina keeps only a code, an expiry and a token.
     */
    public static final String SHARE_SINA_CODE = "sina_code";
    public static final String SHARE_SINA_EXPRIED_time = "sina_expried";
    public static final String SHARE_SINA_TOKEN = "sina_token";

    // 用于保存在 SharePreference 中的人人，sina，tencent key
    public final static String SP_SHARE_PRE_RENN_INFO = "com.renren.sdk.valuestorage";
    /**
     * Per-platform storage names, one for each share service.
     */
    public final static String SP_SHARE_PRE_TENCENT_INFO = "tencentInfo";
    public final static String SP_SHARE_PRE_SINA_INFO = "sinaInfo";

    /**
     * Channel code strings for game, album and gift content; the values are used as given.
     */
    public static final String CHANNEL_CODE_GAME = "_SY_90124";// 游戏
    public static final String CHANNEL_CODE_ALBUM = "_1_10009";// 专辑
    public static final String CHANNEL_CODE_GIFT = "_info_654321";// 礼包
    // 请求码
    public static final int REQUEST_RENN_AUTH = 1;
    /**
     * All ten request codes are distinct, so comparing a returned code against them matches at
     * most one; REQUEST_RENN_AUTH (1) and REQUEST_SINA_AUTH (20007) lie outside the 10001–10010
     * block.
     */
    public static final int REQUEST_TENCNET_AUTH = 10004;
    public static final int REQUEST_FEEDBACK = 10003;
    public static final int REQUEST_NEWS_COMMENT_DIALOG = 10002;
    public static final int REQUEST_GAME_GIFT_GET = 10001;
    public static final int REQUEST_GAME_GIFT_BIND_ACCOUNT = 10005;
    public static final int REQUEST_DEFAULT_RING = 10008;
    public static final int REQUEST_QRCODE = 10009;
    public static final int REQUEST_GAME_COMMENT = 10010;
    public static final int REQUEST_SINA_AUTH = 20007;

    // 礼包跳转类型
    public static final String REDIRECT_TYPE_GIFT = "gift";

    /**
     * Share targets 0 to 4 pick the platform, while 11 to 14 pick what is shared; the two ranges
     * never overlap.
     */
    public static final int SHARE_WEIXIN = 0;
    public static final int SHARE_WEIXIN_FRIENDS = 1;
    public static final int SHARE_SINA_BLOG = 2;// 新浪微博
    public static final int SHARE_TENCENT_BLOG = 3;// 腾讯微博
    public static final int SHARE_RENN = 4;// 人人
    public static final int SHARE_APP = 12;// App
    public static final int SHARE_NEWS = 11;// 新闻
    public static final int SHARE_GAME = 13;// 游戏
    public static final int SHARE_GAME_PERSONALITY = 14;// 游戏 个性化分享

    // 账号互通绑定时
    public static final String RELEVANCE_IS_RELEVANCE = "is_relevance"; // 是否有绑定账号
    /**
     * Account-binding keys: whether a binding exists, plus the bound user id, user key and phone
     * number.
     */
    public static final String RELEVANCE_USER_ID = "user_id"; // 互通平台用户名
    public static final String RELEVANCE_USER_KEY = "user_key"; // 互通平台的userkey
    public static final String RELEVANCE_USER_PHONE = "user_phone"; // 互通平台的手机号

    // 账号互通按钮的不同状态
    public static final int RELEVANCE_BTN_GET_RANDOM_CODE = 1; // 验证码
    /**
     * Together with RELEVANCE_BTN_GET_RANDOM_CODE (1), the button states take the distinct values
     * 1 to 5.
     */
    public static final int RELEVANCE_BTN_SUBMIT_RANDOM_CODE = 2; // 验证码提交
    public static final int RELEVANCE_BTN_SUCCESS_BIND = 3; // 成功绑定
    public static final int RELEVANCE_CANCEL_BIND = 4; // 取消绑定
    public static final int RELEVANCE_OPEN_RANDOM_CODE_BTN = 5; // 开启发送验证码的button

    // 账号互通绑定和解绑方式
    public static final int RELEVANCE_SUCCESS_BIND = 3; // 成功绑定
    /**
     * REDIRECT_TYPE_STRATEGY ("strategy") and REDIRECT_TYPE_GIFT ("gift") are the two redirect
     * types named here; RELEVANCE_SUCCESS_BIND above equals RELEVANCE_BTN_SUCCESS_BIND (3).
     */
    public static final String REDIRECT_TYPE_STRATEGY = "strategy"; // 一键互通攻略

    /**
     * REDIRECT_TYPE carries one of the redirect type values, REDIRECT_PARAM carries the strategy's
     * target URL, and REDIRECT_PLATFORM names the platform the jump starts from.
     */
    public static final String REDIRECT_PARAM = "redirect_param"; // 攻略的跳转url
    public static final String REDIRECT_TYPE = "redirect_type"; // 礼包，攻略跳转类型
    public static final String REDIRECT_PLATFORM = "redirect_platform"; // 账号跳转所在平台
    public static final String REDIRECT_PLATFORM_BABY = "redirect_platform_baby"; // 手游宝贝跳转
    public static final String REDIRECT_PLATFORM_17173 = "redirect_platform_17173"; // 17173跳转攻略

    /**
     * Key naming the message-center type.
     */
    public static final String MESSAGE_CENTER_ID = "message_center_id"; // 消息中心类型

    // 预约列表的入口
    public static final String ACCOUNT_BOX_TYPE = "account_box_type"; // 列表
    // 分享
    public static final String SHARE_RENN_AUTH_TIME = "rr_renn_requestTime"; // 人人授权时间
}
