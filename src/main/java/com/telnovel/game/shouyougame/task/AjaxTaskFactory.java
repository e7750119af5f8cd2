/*
 * Builds Ajax request objects for the game client's server endpoints, one method per screen or
 * action, without sending them. Each method picks a URL, mostly SHOUYOU_DOMAIN plus a constant
 * path, and hands it to one AjaxUtil builder: getJSON attaches a JSON parser, get and post leave
 * the parser unset, postJSON adds a JSON parser to a post, and getImage skips the common headers.
 * No method here adds query data or listeners. The factory keeps no state, so one instance can
 * serve any number of calls.
 */
package com.telnovel.game.shouyougame.task;

import android.content.Context;

import com.zenlanor.fz.syframework.net.Ajax;
import com.telnovel.game.GlobleConstant;
import com.telnovel.game.cyan.CyanClient;

/**
 * @category Ajax请求工具类
 * 
 */

public class AjaxTaskFactory {
	/**
	 * 图片下载的apache请求
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @return
	 */
	public Ajax getImageResourceAjax(Context context, String url) {
		// Goes through AjaxUtil.getImage, which sets an image parser but never calls setDefault,
		// so this request carries none of the platform, version or device headers the other
		// methods add.
		Ajax ajax = AjaxUtil.getImage(context, url);
		return ajax;
	}
	
	/**
	 * 获取首页顶部游戏图Ajax
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getTopGameAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/android/v2_3/index/topgames";
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}

	/**
	 * 首页游戏列表请求
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getHomeGameList(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/index/homeList";
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}

	/**
	 * 幻灯片数据Ajax
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getSlidePlayAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/index/topic";
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}

	/**
	 * 分类列表页面搜索栏热词
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getSearchHotWord(Context context) {
		// The hot-word URL is taken whole from URL_HOTWORD rather than built from SHOUYOU_DOMAIN,
		// so changing the domain constant does not move this request.
		String url = GlobleConstant.URL_HOTWORD;
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}

	/**
	 * 游戏图片轮播
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getGamePicList(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/game/screenshot";
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}
	/**
	 * 游戏介绍
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getGameIntroduceAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/game/gameInfo";
		// Uses AjaxUtil.get, which sets the common headers but no parser, unlike the getJSON calls
		// around it.
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	/**
	 * 详情页评测tabAjax
	 * 
	 * @param context
	 * @param gameCode
	 * @return
	 */
	public Ajax getDetailEvaluatAjax(Context context, String gameCode) {
		// The replace call binds to the path literal before the concatenation, so only the path is
		// rewritten: with gameCode "abc" the URL becomes BaseURL + "/rest/cont/popgame/abc/news".
		// A null gameCode makes String.replace throw NullPointerException. This is also the only
		// request here built on BaseURL instead of SHOUYOU_DOMAIN.
		String url = GlobleConstant.BaseURL + "/rest/cont/popgame/{gameCode}/news".replace("{gameCode}", gameCode);
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}

	/**
	 * 游戏评论加载
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getGameCommentLoadAjax(Context context) {
		// The URL comes from CyanClient.getUrlByType with a literal type code; the four comment
		// methods differ only in that code, 301 to 304, and in whether they build a JSON read or a
		// post.
		Ajax ajax = AjaxUtil.getJSON(context, CyanClient.getUrlByType(301));
		return ajax;
	}
	/**
	 * 获取游戏评论列表
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getGameCommentListAjax(Context context) {
		Ajax ajax = AjaxUtil.getJSON(context, CyanClient.getUrlByType(302));
		return ajax;
	}
	/**
	 * A plain post with common headers and no parser; no data is set here.
	 */
	public Ajax postGameCommentAjax(Context context) {
		return AjaxUtil.post(context, CyanClient.getUrlByType(303));
	}

	public Ajax getGameCommentCountsAjax(Context context) {
		return AjaxUtil.getJSON(context, CyanClient.getUrlByType(304));
	}

	/**
	 * 用户反馈Ajax
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getMyReportAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/mine/report";
		return AjaxUtil.post(context, url);
	}

	/**
	 * Ninenine榜
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getRankNineNineAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/rank/ninenine";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	/**
	 * 全部榜
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getRankAllAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/rank/main";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	/**
	 * 本周蹿升榜
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getRankUpAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/rank/rise";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	/**
	 * 游戏分类 获取分类ID
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getGameClassifyAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/classify/types";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	/**
	 * 游戏分类 根据ID获取游戏列表内容
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getGameListAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/classify/list";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	/**
	 * 手游更新获取服务器返回的已安装手游列表
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getInstalledGameAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/game/gameUpdate";
		// Same URL and same postJSON builder as getUpdateGameAjax, so the two methods return
		// requests built the same way.
		Ajax ajax = AjaxUtil.postJSON(context, url);
		return ajax;
	}

	/**
	 * 可更新游戏列表请求
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getUpdateGameAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/game/gameUpdate";
		Ajax ajax = AjaxUtil.postJSON(context, url);
		return ajax;
	}

	/**
	 * 获取最新上线游戏列表
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getLatestAddedList(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/newgame/uplist";
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}

	/**
	 * 获取即将上线游戏列表
	 * 
	 * @param context
	 * @return
	 */
	public Ajax getSoonAddedList(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/newgame/upinglist";
		Ajax ajax = AjaxUtil.getJSON(context, url);
		return ajax;
	}

	/**
	 * 更新下载次数Ajax
	 * 
	 * @param context
	 * @return
	 */
	public Ajax updateDownloadCountAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/download/hit";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	/**
	 * 首页推荐游戏
	 * 
	 * @param context
	 * @return
	 */
	public Ajax syGameRecommendAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/index/recommendGames";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

	public Ajax getGameDownloadAjax(Context context) {
		String url = GlobleConstant.SHOUYOU_DOMAIN + "/game/gameDownload";
		Ajax ajax = AjaxUtil.get(context, url);
		return ajax;
	}

}
