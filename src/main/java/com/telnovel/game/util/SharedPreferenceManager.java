/*
 * Catalogues the preference file names (SP_NAME_*) and the keys stored inside them (PREF_KEY_*),
 * and offers static helpers that read, write and clear single values in Android SharedPreferences.
 * Every helper opens the named file in private mode on each call, so a caller pairs a file name
 * with a key; nothing in the code ties a key to one file. Writes go through commit and discard its
 * result. The argument-free read/write pair manage one cookie string in the default file through
 * the application-wide context instead of a passed Context.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnovel.game.MainApplication;

/**
 * pref的管理类
 */
public class SharedPreferenceManager {
    // 搜索的关键字
    public static final String PREF_KEY_SEARCH_HISTORY          = "history";
    // 点击新闻条目的ID
    public static final String PREF_KEY_NEWS_ITEM_CLICK         = "pref_key_news_item_click";
	/**
	 * Keys from here down name entries inside a preference file; changing a key's string value
	 * leaves anything already saved under the old string unreachable through the new constant.
	 */
	public static final String PREF_KEY_VERSIONNAME             = "pref_key_versionname";
    // 点击专辑的ID
    public static final String PREF_KEY_ALBUMS_ITEM_CLICK       = "pref_key_albums_item_click";
    // 点击新闻频道专辑专区时的SectionID
    public static final String PREF_KEY_NEWS_SECTIONID_CLICK    = "pref_key_news_sectionid_click";
    // 点击视频频道专辑专区时的SectionID
    public static final String PREF_KEY_VIDEO_SECTIONID_CLICK   = "pref_key_video_sectionid_click";
    // 点击游戏库频道专辑专区时的SectionID
    public static final String PREF_KEY_GAEM_LIBRARY_SECTIONID_CLICK    = "pref_key_game_library_sectionid_click";
    // 攻略标签点击
    public static final String PREF_KEY_STRATEGY_LISTS          = "pref_key_strategy_list";
    // 攻略文章点击
    public static final String PREF_KEY_STRATEGY_ITEM_CLICK     = "pref_key_strategy_item_click";
    // 攻略专辑点击
    public static final String PREF_KEY_STRATEGY_ALBUMS_ITEM_CLICK = "pref_key_strategy_albums_item_click";
    // 攻略气泡更新时间
    public static final String PREF_KEY_STRATEGY_UPDATEBUBBLE_TIME = "pref_key_strategy_updatebubble_time";
	// 点击Topline时的Live ID
	public static final String PREF_KEY_TOPLINE_LIVE_CLICK     = "pref_key_topline_live_click";
	//游戏分类引导
	public static final String PREF_KEY_FEILEI_GUIDE           = "pref_key_fenlei_guide";
	//攻略库版本
	public static final String PREF_KEY_STRATEGY_DBVERSION     = "libVersion";
	//启动时间
    public static final String PREF_KEY_OPEN                   = "pref_app_open";

    /**
     * SP_NAME_* values are file names passed as prefName, not keys; the same key string in two
     * different files refers to two separate entries, so a key only has to be unique within the
     * file it is used with.
     */
    public static final String SP_NAME_HEADER_CONFIG           = "sp_name_header_config";
	public static final String SP_NAME_ANCHOR_ID               = "sp_name_anchor_id";
    public static final String SP_NAME_SETTINGS                = "sp_name_settings";
    public static final String SP_NAME_DOWNLOADED_PREF         = "sp_name_download_pref";
    public static final String SP_NAME_DOWNLOADED_PKG          = "sp_name_download_pkg";
    public static final String SP_NAME_ALBUMS_CLICK            = "sp_name_albums_item_click";
    public static final String SP_NAME_NEWS_CLICK              = "sp_name_news_item_click";
    public static final String SP_NAME_LOCAL_PUSH_WARNING      = "sp_name_local_push_warning";
    public static final String SP_NAME_GIFT                    = "sp_name_gift";
    public static final String SP_NAME_GIFT_HINT               = "sp_name_gift_hint";
    public static final String SP_NAME_STRATEGY                = "sp_name_strategy";
    public static final String SP_NAME_STRATEGY_ALBUMS         = "sp_name_strategy_albums";
    public static final String SP_NAME_SYSPROPERTY             = "com_zenlanor_system_property_switch";
    public static final String SP_NAME_DEFAULT                 = "sp_name_default";
	public static final String SP_NAME_GUIDE_AD_CHECKSTATUS    = "sp_name_guide_ad_checkstatus";
	//点击Live时的Live ID
    public static final String SP_NAME_LIVE_CLICK              = "sp_name_live_click";
	public static final String SP_COM_CYOU_BINDING             = "com_zenlanor_binding";
	public static final String SP_COM_CYOU_ACTIVATE_CODE_UID   = "com_zenlanor_activate_code_uid";
	public static final String SP_COM_CYOU_AUTO_PLAY_SWITCH    = "com_zenlanor_auto_play_Switch";

    // 本地未安装（可能未下载、已下载完成、正在下载）的包名
    public static final String PREF_KEY_DOWNLOADED_PKG         = "pref_download_pkg";
    // 本地已安装的游戏的包名
    public static final String PREF_KEY_INSTALLED_PKG          = "pref_installed_pkg";

    // 绑定用户的UID
    public static final String PREF_KEY_BINDING_UID            = "pref_binding_uid";
    // 绑定的创建时间
    public static final String PREF_KEY_BINDING_CREATE_TIME    = "pref_binding_create_time";
	// 绑定的手机号
	public static final String PREF_KEY_BINDING_PHONE          = "pref_binding_phone";
	// 绑定时用户输入的手机号
	public static final String PREF_KEY_BINDING_INPUT_PHONE    = "pref_binding_input_phone";
	// 绑定用户的昵称
    public static final String PREF_KEY_BINDING_NICK_NAME      = "pref_binding_nickname";
	// 绑定用户的skey
	public static final String PREF_KEY_BINDING_SKEY           = "pref_binding_skey";
    // 激活码对应的UID
	public static final String PREF_KEY_ACTIVATE_CODE_UID      = "activate_code_uid";

    // 开启/关闭没有Wifi自动暂停下载提醒
    public static final String PREF_KEY_DOWNLOADED_NO_WIFI_BLOCK     = "pref_download_no_wifi_block";
    // 开启/关闭启动没有Wifi下载提醒
    public static final String PREF_KEY_DOWNLOADED_NO_WIFI_WARN      = "pref_download_no_wifi_warn";
    // 礼包推送提醒
    public static final String PREF_KEY_PUSH_WARNING_GIFT        = "pref_key_push_warning_gift";
    // 好评反馈推送提醒
    public static final String PREF_KEY_PUSH_WARNING_GOOD_FEEDBACK      = "pref_key_push_warning_goodFeedback";
    // 未登录推送提醒
    public static final String PREF_KEY_PUSH_WARNING_NOT_LOGIN        = "pref_key_push_warning_notLogin";
    // 活动中心推送
    public static final String PREF_KEY_PUSH_WARNING_ACT_CENTER      = "pref_key_push_warning_actCenter";
    // 攻略tab位置
    public static final String PREF_KEY_STRATEGY_TAB_INDEX     = "PREF_KEY_STRATEGY_TAB_INDEX";
    // 攻略手游tab位置
    public static final String PREF_KEY_STRATEGY_TAB_SYOU_INDEX     = "PREF_KEY_STRATEGY_TAB_SYOU_INDEX";
    // 攻略端游tab位置
    public static final String PREF_KEY_STRATEGY_TAB_DYOU_INDEX     = "PREF_KEY_STRATEGY_TAB_DYOU_INDEX";
    // 攻略游戏订阅模式
    public static final String PREF_KEY_STRATEGY_HAS_SUBED	       = "PREF_KEY_STRATEGY_HAS_SUBED";

	public static final String PREF_KEY_SYSTEM_PROPERTY        = "system_property";
	public static final String PREF_KEY_ANIMTIME               = "pref_key_animtime";

	// 指定默认存储位置类型
	public static final String PREF_KEY_STORAGELOCATIONTYPE    = "default_storage_location_type";
	// 指定默认存储位置路径
	public static final String PREF_KEY_STORAGELOCATIONPATH    = "default_storage_location_path";

	// 上次展示的闪屏
	public static final String PREF_KEY_LASTSPLASH             = "pref_key_lastsplash";

	// 最近下发的礼包最新信息
	public static final String PREF_KEY_GIFT_HINT_GIFTLIST    = "pref_gift_hint_giftlist";
	// 最近下发的礼包名按时间记录的时间
	public static final String PREF_KEY_GIFT_HINT_RECORD_TIME    = "pref_gift_hint_record_time";
	// 最近下发的礼包名是否有更改的标志
	public static final String PREF_KEY_GIFT_HINT_HAS_CHANGED    = "pref_gift_hint_changed";
	// 最近下发的礼包最新信息
	public static final String PREF_KEY_GIFT_HINT_GIFTLIST_TOPLINE    = "pref_gift_hint_giftlist_topline";
	// 保存礼包PC tab位置
    public static final String PREF_KEY_GIFT_PC_TAB_INDEX    = "pref_gift_pc_tab_index";
    // 保存礼包轻游戏 tab位置
    public static final String PREF_KEY_GIFT_MOBILE_TAB_INDEX    = "pref_gift_mobile_tab_index";
    // 保存礼包正常的 tab位置
    public static final String PREF_KEY_GIFT_TAB_INDEX    = "pref_gift_tab_index";
	// 意见反馈是否有新回复
    public static final String PREF_KEY_FEEDBACK_HASNEWREPLY    = "pref_key_feedback_hasNewReply";
	/////////////////////////////////////意见反馈/////////////////////////////////////

	public static final String PREF_KEY_LAST_MESSAGE_ID            = "feedback_last_messageid";
	public static final String PREF_KEY_LAST_content            = "feedback_last_content";
	/**
	 * Keys like this one, "history" and "libVersion" do not follow the pref_ prefix pattern; only
	 * the stored string matters, so the prefix cannot be relied on when searching for a key.
	 */
	public static final String PREF_KEY_LASTFEEDBACKCONTENT  = "last_feedback_content";

    // 保存主播id(在线，非在线)
    public static final String PREF_KEY_ANCHOR_ID = "anchor_ids";
    public static final String PREF_KEY_APPREC_TS = "apprec_ts";
	//搜索的pref名
	public static final String SP_NAME_SEARCH                     = "cyou_pref";
	//QQ管家提醒已显示的次数
	public static final String PREF_KEY_QQGUANJIA_HAS_SHOWN_TIMES = "pref_key_qqguanjia_has_shown_times";
	//最近一次显示QQ管家提醒的日期
	public static final String PREF_KEY_QQGUANJIA_LAST_SHOW_TIME  = "pref_key_qqguanjia_last_show_time";

	public static final String PREF_KEY_BINDING_COUNTDOWN       = "pref_binding_countdown";

    // 直播状态保存Tab
    public static final String PREF_KEY_SAVED_TAB_INDEX = "saved_tab_index";

    /**
     * Each write overload opens the file by name and commits one entry synchronously; commit
     * blocks the calling thread until the file is written, and its boolean result is dropped, so a
     * failed write goes unnoticed here.
     */
    public static void write(Context ctx, String prefName, String key, String value) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        pref.edit().putString(key, value).commit();
    }

    /**
     * The overload is picked by the static type of value: write(ctx, f, k, 5) stores an int, while
     * write(ctx, f, k, 5L) stores a long, and the entry must later be read with the matching
     * overload.
     */
    public static void write(Context ctx, String prefName, String key, int value) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        pref.edit().putInt(key, value).commit();
    }

    public static void write(Context ctx, String prefName, String key, long value) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        pref.edit().putLong(key, value).commit();
    }

    public static void write(Context ctx, String prefName, String key, boolean value) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).commit();
    }
    /**
     * Reads return def when the key is absent from the file. Reading an entry with a different
     * type than it was written with, e.g. an int saved by the int write and then read with
     * read(ctx, f, k, 0L), makes SharedPreferences throw ClassCastException rather than return
     * def.
     */
    public static boolean read(Context ctx, String prefName, String key, boolean def) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pref.getBoolean(key, def);
    }

    public static int read(Context ctx, String prefName, String key, int def) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pref.getInt(key, def);
    }

    /**
     * def may be null; with a null def an absent key yields null, so callers that dereference the
     * result should pass a non-null default.
     */
    public static String read(Context ctx, String prefName, String key, String def) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pref.getString(key, def);
    }

    public static long read(Context ctx, String prefName, String key, long def) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pref.getLong(key, def);
    }

    /**
     * Removes every entry in the named file, including keys written by other screens that share
     * the same prefName; afterwards each read returns its default.
     */
    public static void clear(Context ctx, String prefName) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        pref.edit().clear().commit();
    }

    /**
     * Removes only key; other entries in the same file stay, and a later read of key returns its
     * default.
     */
    public static void clear(Context ctx, String prefName, String key) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }

    /**
     * Exposes the raw SharedPreferences for operations the typed helpers lack, such as batching
     * several puts in one editor, other value types, or change listeners.
     */
    public static SharedPreferences getSharedPreferences(Context ctx, String prefName) {
        SharedPreferences pref = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return pref;
    }

	// 获取Cookie
    public static String read() {
        // Unlike the overloads above, this uses the static MainApplication.context, so it works
        // without a Context argument only once that field holds a live context; otherwise
        // getSharedPreferences is called on null and throws NullPointerException.
        SharedPreferences pref = MainApplication.context.getSharedPreferences(SP_NAME_DEFAULT,
                Context.MODE_PRIVATE);
        // The cookie lives under the literal key "Cookie" in the default file, and an empty string
        // comes back when none has been saved.
        return pref.getString("Cookie", "");
    }
    //保存cookie
	public static void write(String nCookie) {
        // Overwrites the single stored cookie, so only the most recent value is kept; passing null
        // removes the entry, and read() then returns an empty string.
        SharedPreferences pref = MainApplication.context.getSharedPreferences(SP_NAME_DEFAULT,
                Context.MODE_PRIVATE);
        pref.edit().putString("Cookie", nCookie).commit();
    }
}
