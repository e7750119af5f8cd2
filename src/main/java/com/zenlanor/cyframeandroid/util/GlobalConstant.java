/*
 * Shared constants: preference keys and names, category ids, download and dialog state codes, JSON
 * field keys grouped in nested classes, database file names and SQL text for the card_zhcn table.
 * Many top-level fields are public static but not final, so any code may reassign them while the
 * app runs. The nested classes hold final keys. IMAGE is computed once from SYATEM_POSITION when
 * the class loads, so reassigning SYATEM_POSITION later leaves IMAGE unchanged.
 */
package com.zenlanor.cyframeandroid.util;

public class GlobalConstant {

	// 平台标识
	public static String SYATEM_POSITION = "cyou";
	/**
	 * Fallback library version that DBUpdateHelper uses when none has been stored in preferences.
	 */
	public static String LIBVERSION = "1.0.15";
	public static String DEFAULTVALUELIBVERSION = "0.0.0";
	public static String IMAGE_VERSION = "0";
	public static String SP_IMAGE_VERSION_KEY = "imageVersion";
	public static int APPIDVALUE = 3;
	public static int SIZEVALUE = 15;
	public static int DEVICETYPEVALUE = 2;

	public static final String DEFAULT_CHARSET = "UTF-8";

	public static String COLLECTION_SP = "17173";// 分享收藏sp的名字

	public static String CACHE_IMAGE_PATH = "cacheimage17173";// 图片缓存名

	public static final int IMAGE_NEWS = 1;// 新闻头图
	public static final int IMAGE_VIDEO = 2;// 视频头图
	public static final int IMAGE_ZHENXING = 3;// 新闻头像
	public static final int IMAGE_URL = 4;// 网络地址图片

	public static String IS_NEED_DOWNLOAD = "isNeedDownload";
	public static int MIN_CARD_COUNT = 20;

	public static String GAME_ROUND_HISTORY_SP = "game_round_history";

	public static String IMAGE_FILE_NAME = "AllCard.txt";// 图片生成时候的文件名
	public static String IMAGES_PACKAGE_NAME = "newCards.zip";// 图片的名字
	public static String IMAGES_SUFFIX = ".png";
	public static String DOWNLOAD_MINETYPE = "zip";// 下载是的文件类型
	public static String SP_IS_SHOWDIALOG = "isShowDialog";// 是否弹活跃度升级图片
	public static int DISPLAY_DIALOG = 1;// 显示
	public static int NO_DISPLAY_DIALOG = 2;// 不显示

	public static int SHOWDIALOG_PAGEINDEX = 1;// 0代表攻略 1代表卡站

	/**
	 * Format template with five %d slots, filled in order as type, cate_id, num, page and order,
	 * while the trailing p= is left empty for the caller. For example, String.format(CARD_SELECT2,
	 * 1, 2, 20, 1, 0) asks for page 1 with 20 items.
	 */
	public static String CARD_SELECT2 = "http://cardsite.example/index/list?type=%d&cate_id=%d&num=%d&page=%d&order=%d&p=";// 卡牌精选接口地址

	public static boolean isCheckedCardImageInAthPage = true;// 成就页面检查更新
	public static boolean isCheckedCardImageInListPage = true;// 卡牌列表检查更新

	public static String PUSHTYPE = "type";
	public static String PUSHISTYPE = "ispush";
	// 以下是push的类型
	public static String PUSHUPDATEAPP = "3";
	public static String PUSHUPDATEDB = "4";

	// 以下是栏目ID
	public static int NEWS_ID = 234648; // 新闻ID
	/**
	 * Like NEWS_ID, each int column id here has a string twin in the next group, such as 235968 as
	 * LANTIE_STR, so change both together.
	 */
	public static int POSTS_ID = 235968; // 揽贴
	public static int LIEREN = 240069; // 猎人
	public static int MUSHI = 240068; // 牧师
	public static int ZHANSHI = 240074; // 战士
	public static int SHUSHI = 240071; // 术士
	public static int FASHI = 240072; // 法师
	public static int SAMAN = 240073; // 萨满
	public static int DELUYI = 240075; // 德鲁伊
	public static int SHENGQISHI = 240076; // 圣骑士
	public static int DAOZEI = 240070; // 盗贼
	public static int ZHONGHE = 236048; // 中和
	public static int KAZU = 242508; // 卡组灵感

	// 以下是栏目ID的字符串
	public static String XINWEN_STR = "234648"; // 新闻ID
	public static String LANTIE_STR = "235968"; // 揽贴
	public static String GONGYUE_STR = "234531"; // 攻略
	public static String LIEREN_STR = "240069"; // 猎人
	public static String MUSHI_STR = "240068"; // 牧师
	public static String ZHANSHI_STR = "240074"; // 战士
	public static String SHUSHI_STR = "240071"; // 术士
	public static String FASHI_STR = "240072"; // 法师
	public static String SAMAN_STR = "240073"; // 萨满
	public static String DELUYI_STR = "240075"; // 德鲁伊
	public static String SHENGQISHI_STR = "240076"; // 圣骑士
	public static String DAOZEI_STR = "240070"; // 盗贼
	public static String ZHONGHE_STR = "236048"; // 中和
	public static String KAZU_STR = "242508"; // 卡组灵感
	public static String SHIPIN_STR = "234532"; // 视频
	public static String YULE_STR = "245031"; // 娱乐
	public static String DUIZHAN_STR = "244775"; // 对战
	public static String JIESHUO_STR = "241295"; // 解说

	// 以下是视频栏目ID
	public static String YULE_VIDEO = "245031"; // 娱乐
	/**
	 * These repeat the values of YULE_STR, DUIZHAN_STR and JIESHUO_STR above under video names.
	 */
	public static String DUIZHAN_VIDEO = "244775"; // 对战
	public static String JIESHUO_VIDEO = "241295"; // 解说

	// 参数详情使用
	public static String DETAILID = "id";
	public static String DETAILNAME = "name";

	public static String READED_NEWS = "readednews";
	public static String READED_VIDEOS = "readedvideos";

	/**
	 * 详图folder
	 */
	public static String IMAGE = SYATEM_POSITION + "/images/";

	/**
	 * preferenceName.
	 */
	public static String PREFSNAME = "com.zenlanor.strategy.ls";
	public static String URl_BASEURL = "http://";

	public static class APP_LIST {
		public static final String DIRECTION = "direction";
		public static final String IS_LOCAL = "isLocal";
	}

	public static class CARD_VS {
		public static final String FROM = "from";
		public static final String ROLE_ID = "role_id";
		public static final String FROM_CARD_VS = "from_card_vs";
	}

	/* 下载状态类型 */
	public static class DOWNLOAD {
		/**
		 * Download states run from 1 for BEGIN to 5 for FINISH; no state uses 0.
		 */
		public static final int BEGIN = 1;
		public static final int RESUME = 2;
		public static final int STOP = 3;
		public static final int CANCEL = 4;
		public static final int FINISH = 5;
	}

	/* 幻神点资料-数据字段 */
	public static class DECOR {
		public static final String PIC = "ts";
		public static final String NAME = "name";
		public static final String KJZS = "kjzs";
		public static final String BS = "jzsxzybs";
		public static final String HS = "jzsxzyljy";
		public static final String JB = "jzsxzyjb";
	}

	/* 问题反馈-数据字段 */
	public static class FEEDBACK {
		public static final String CONTACT = "contact";
		public static final String CONTENT = "content";
	}

	/* DATABASE CONFIG */
	public static String DB_NAME = "db.db";
	public static String DB_NAME_TEMP = "db.tmp";
	public static int MAIN_HEIGHT = 853;

	/* SQLITE */
	public static String GET_CARD_COUNT = "select count(card_id) as cardcount from card_zhcn";
	/**
	 * Reads big_icon twice, once under its own name and once as pic, and renames card_id and
	 * card_name to id and name.
	 */
	public static String GET_ROLES_SQL = "select card_id as id,card_name as name,class,card_type,rarity, atk, health,cost ,big_icon,small_icon,premium_icon,big_icon as pic from card_zhcn";
	/**
	 * Ends with "in ", so the caller must append a bracketed id list such as ('1','2').
	 */
	public static String GET_CARDS_SQL = "select card_id as id,card_name as name,class,card_type,rarity, atk, health,cost ,big_icon,small_icon,premium_icon from card_zhcn where card_id in ";
	/**
	 * The ? is bound to the LIKE pattern, so the caller supplies any wildcards, such as %fire%.
	 * Rows with list_not_show = '1' are left out, each row is tagged data_type '1', and card_name
	 * also comes back as newsTitle, the same key as NEWS.TITLE.
	 */
	public static String SEARCH_SQL = "select '1' as data_type,card_name as newsTitle,card_id as id,card_name as name,* from card_zhcn where list_not_show !='1' and card_name like ?";
	/**
	 * Ends right after where, so a condition must be appended before the query can run.
	 */
	public static String GET_CARDSBYCOLOR_SQL = "select * from card_zhcn where ";

	// 现实卡牌类型
	public static class ROLES_TYPE {
		public static final String VALUE = "value";
		public static final String NAME = "name";
	}

	/* 头条详情 */
	public static class NEWS {
		/** 标题 */
		public final static String TITLE = "newsTitle";
		/** 内容 */
		public final static String CONTENT = "content";
		/** 来源 */
		public final static String SOURCE = "newsSource";
		/** 新闻id */
		public final static String NEWSID = "newsId";
		/** 畅言id */
		public final static String CHANGYANID = "changyanId";
		/** 栏目id */
		public final static String NEWSKIND = "newsKind";
		/** 发布时间 */
		public final static String DATE = "newsDate";
		/** 是否置顶 */
		public final static String IS_TOP = "isTop";
		/** 有没有更多 */
		public final static String TOTAL = "total";
		/** 推送的开始时间 */
		public final static String STARTTIME = "startTime";
	}

	/**
	 * STARTTIME holds the same key text, startTime, as NEWS.STARTTIME, so either constant reads
	 * the same field.
	 */
	public static class Main {
		/** 推送的id */
		public final static String ID = "id";
		/** 推送的类型 */
		public final static String TYPE = "type";
		/** 推送的版本 */
		public final static String VERSION = "version";
		/** 推送的页面编号 */
		public final static String PAGE = "page";
		/** 管道 */
		public final static String DEVICETYPE = "deviceType";
		/** 应用ID */
		public final static String APPID = "appId";
		/** 每个类型大小 */
		public final static String SIZE = "size";
		/** 推送的动画结束时间 */
		public final static String STARTTIME = "startTime";
		/** 推送的动画链接 */
		public final static String URL = "url";
		/** 推送的动画标题 */
		public final static String TITLE = "title";
		/** 搜索的关键字 */
		public final static String KEY_WORD = "keyword";
	}

	/**
	 * TITLE and DATE share key text with NEWS, while CONTENT reads newsLead rather than content.
	 */
	public static class VIDEO {
		/** 标题 */
		public final static String TITLE = "newsTitle";
		/** 图片 */
		public final static String PIC = "newsPic";
		/** 内容 */
		public final static String CONTENT = "newsLead";
		/** 发布时间 */
		public final static String DATE = "newsDate";
		/** 新闻id */
		public final static String ID = "newsId";
	}

}
