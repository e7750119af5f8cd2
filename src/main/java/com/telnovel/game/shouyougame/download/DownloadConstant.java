/*
 * Gathers the shared int codes of the download module: Message what values for download and
 * install events, view-refresh, cache-init and network-change messages, download states, and key
 * names. States use 0 to 10 and message codes start above 1000, so the two sets do not collide.
 */
package com.telnovel.game.shouyougame.download;

public interface DownloadConstant {

	public static final int M_MESSAGE_EMPTY = 0;
	
	//下载消息内容
	public final static int M_MESSAGE_END = 1000;
	/**
	 * The event codes run from 1001 (M_DOWNLOAD_ACCEPT) to 1016 (M_DOWNLOAD_STOP_ALL); inserting a
	 * new entry in the middle would renumber every code after it.
	 */
	public final static int M_DOWNLOAD_ACCEPT = M_MESSAGE_END + 1;
	public final static int M_DOWNLOAD_COMPLETED = M_MESSAGE_END + 2;
	public final static int M_DOWNLOAD_STOP = M_MESSAGE_END + 3;
	public final static int M_DOWNLOAD_RETRY = M_MESSAGE_END + 4;
	public final static int M_DOWNLOAD_DOWNLOADING = M_MESSAGE_END + 5;
	public final static int M_DOWNLOAD_CANCEL = M_MESSAGE_END + 6;
	public final static int M_DOWNLOAD_FAIL = M_MESSAGE_END + 7;
	public final static int M_INSTALL_APK = M_MESSAGE_END + 8;
	public final static int M_UNINSTALL_APK = M_MESSAGE_END + 9;
	public final static int M_AUTO_INSTALL_APK_BEGIN = M_MESSAGE_END + 10;
	public final static int M_AUTO_INSTALL_APK_FAIL = M_MESSAGE_END + 11;
	public final static int M_AUTO_INSTALL_APK_SUCCESS = M_MESSAGE_END + 12;
	public final static int M_AUTO_INSTALL_APK_OVER = M_MESSAGE_END + 13;
	public final static int M_UPDATE_IGNORE = M_MESSAGE_END + 14;
	public final static int M_UPDATE_UNIGNORE = M_MESSAGE_END + 15;
	public final static int M_DOWNLOAD_STOP_ALL = M_MESSAGE_END + 16;
	// 刷新相对应的View
	public final static int M_FLUSH_VIEW = 1201;
	
	// 初始化缓存信息 1101 已安装游戏，1102 待升级游戏，1103 已下载游戏
	public final static int M_INIT_INSTALLED_GAME = 1101;
	public final static int M_INIT_UPDATE_GAME = 1102;
	public final static int M_INIT_DOWNLOAD_GAME = 1103;
	
	// 网络状态改变
	public final static int M_NETWORKINFO_CHANGE = 1301;

	/**
	 * DownloadCacheManager keys lists only by STATUS_DOWNLOADING (2) and STATUS_DOWNLOADED (3) and
	 * files every other state under the downloading list.
	 */
	public final static int STATUS_NEW = 0;
	public final static int STATUS_WAIT = 1;
	public final static int STATUS_DOWNLOADING = 2;
	public final static int STATUS_DOWNLOADED = 3;
	public final static int STATUS_STOP = 4;

	public final static int STATUS_INSTALL = 5;
	public final static int STATUS_INSTALLING = 6;
	public final static int STATUS_UNINSTALL = 7;
	public final static int STATUS_UPDATE = 8;
	public final static int STATUS_UPDATING = 9;
	
	public static final int STATUS_NO_CLIENT = 10;

	public static final String DOWNLOAD_ID = "download_id";
	public static final String DOWNLOAD_URL = "download_url";
	public static final String DOWNLOAD_POSITION = "download_position";
	
	public static final int DOWNLOAD_NONE_ID = -1;
}
