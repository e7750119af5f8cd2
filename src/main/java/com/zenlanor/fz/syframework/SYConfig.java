/*
 * Holds the framework's settings as public static fields that are not final, so an app can
 * overwrite them at startup before other classes read them. DbCard and DbInner take the database
 * names, versions, the version key and SCHEMA_CLASS from here. The other fields cover the debug
 * flag, directory names, network timeouts in milliseconds and cache lifetimes.
 */
package com.zenlanor.fz.syframework;

//应用常量
public class SYConfig {

	//是否为调试模式
	public static boolean IS_DEBUG = false;	
	/**
	 * 文章图片域名
	 */
	public static String PIC_DOMAIN = "http://pic.m.example" ;
	
	//下载任务最大数目
	public static int DOWNLOAD_MAX = 3;
	
	//下载存放根目录
	public static String DOWNLOAD_PATH = "downloads";
	
	public static String MEDIA_PATH = "medias";
	
	//文件存放路径
	public static String LOCAL_FILE_PATH = "file";
	
	//下载临时文件存储路径
	public static String DOWNLOAD_TEMP_DIR =".temp";
	
	//应用id
	public static int APP_ID = 0;
	//内部数据库版本号
	public static int INNER_DATABASE_VERSION = 1;
	//内部数据库名
	public static String INNER_DATABASE_NAME = "shouyou.db";
	//SD卡数据库版本号
	public static int SD_DATABASE_VERSION = 1;
	//SD卡数据库名
	public static String SD_DATABASE_NAME = "shouyou.db";
	//SD卡数据库中记录版本号的键
	public static String SD_DATABASE_VERSION_NAME = "sdcard_database_version";
	
	//数据库结构类全名
	public static String SCHEMA_CLASS = "";
	//User-Agent
	public static String USER_AGENT = "android";
	//get数据时的连接超时毫秒
	public static int GET_DATA_TIME_OUT = 5000;
	//post数据时的连接超时毫秒
	public static int POST_DATA_TIME_OUT = 5000;
	//get/post之外的连接超时毫秒
	public static int CONNECT_TIME_OUT = 5000;
	//数据缓存时间
	public static  int CHANNEL_CACHE_TIME = 5*60;
	/**
	 * 5*24*60*60 = 432000, which is five days counted in seconds.
	 */
	public static  int CATEGORY_CACHE_TIME = 5*24*60*60;//天
	
	public static String TMPDIRNAME = "shouyou";
	
	public static String LOG_NAME = "fatal_error.log";//错误日志文件名
	
	public static String PIC_CACHE_DIR = "pic_cache";
	
	public static String HTTP_CACHE_DIR = "httprequest";
	
	/**
	 * 48*60*60*1000 = 172800000 milliseconds, which is two days.
	 */
	public static long PIC_CACHE_DIR_TIME = 48*60*60*1000;//图片两天过期时间
	
	public static long MIN_SD_SIZE_SPARE = 5;//最小需要的存储空间
}
