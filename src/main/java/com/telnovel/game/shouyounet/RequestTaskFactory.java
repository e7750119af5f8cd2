/*
 * Builds preset RequestTask objects for the gift and user endpoints under
 * GlobleConstant.GIFT_DOMAIN. Each method returns a fresh task with only its type and URL set, so
 * callers add parameters, body, cache policy and listener themselves. Because each call creates a
 * new task, changes to one task never reach another.
 */
package com.telnovel.game.shouyounet;

import com.telnovel.game.GlobleConstant;

/**
 * 请求封装工厂
 * 
 */
public class RequestTaskFactory {

	/* ***********gift*********************** */
	/**
	 * 获取礼包列表
	 * 
	 * @return
	 */
	public RequestTask getGiftListTask() {
		// GET with id 0 and the default NOCACHE policy, like the other tasks here; callers set the
		// cache type and parameters afterwards.
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/giftList");
	}

	/**
	 * 获取礼包少量的数据，用在更新检查
	 * 
	 * @return
	 */
	public RequestTask getGiftUpdateInfo() {
		// A lighter request than the full gift list, used to check for updates.
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/publicGiftCount");
	}

	/**
	 * 获取抢礼包列表
	 * 
	 * @return
	 */
	public RequestTask getQiangListTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/qianglist");
	}

	/**
	 * 获取淘礼包列表
	 * 
	 * @return
	 */
	public RequestTask getTaoListTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/taolist");
	}

	/**
	 * 获取抢详情
	 * 
	 * @return
	 */
	public RequestTask getQiangDetailTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/GiftInfo");
	}

	/**
	 * 获取礼包验证码
	 * 
	 * @return
	 */
	public RequestTask getCaptchaTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/captcha");
	}

	/**
	 * 获取绑定验证码
	 * 
	 * @return
	 */
	public RequestTask getBindCaptchaTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/user/captcha");
	}

	/**
	 * 提交抢礼包数据
	 * 
	 * @return
	 */
	public RequestTask postQiangTask() {
		// Uses STREAM, as do postSmsTask and postBindTask; the other submissions here use POST.
		return new RequestTask(RequestTask.STREAM, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/qiangpost2");
	}

	/**
	 * 提交淘礼包数据
	 * 
	 * @return
	 */
	public RequestTask postTaoTask() {
		// Plain POST, unlike the STREAM-typed qiang submission above.
		return new RequestTask(RequestTask.POST, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/taopost");
	}

	/**
	 * 发送绑定短信
	 * 
	 * @return
	 */
	public RequestTask postSmsTask() {
		return new RequestTask(RequestTask.STREAM, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/user/phonesendsms2");
	}

	/**
	 * 提交绑定手机信息
	 * 
	 * @return
	 */
	public RequestTask postBindTask() {
		return new RequestTask(RequestTask.STREAM, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/user/phonebind2");
	}

	/**
	 * 用户解绑提交
	 * 
	 * @return
	 */
	public RequestTask postUnbindTask() {
		// Unbinding goes through the userlogout endpoint with POST.
		return new RequestTask(RequestTask.POST, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/user/userlogout");
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public RequestTask getUserInfoTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/user/getuserinfo");
	}

	/**
	 * 获取用户Mygift
	 * 
	 * @return
	 */
	public RequestTask getMyGiftTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/mygift");
	}

	/**
	 * 获取用户Search
	 * 
	 * @return
	 */
	public RequestTask getSearchTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/searchgift");
	}

	/**
	 * 根据游戏ID获取游戏礼包
	 * 
	 * @return
	 */
	public RequestTask getGameGiftTask() {
		return new RequestTask(RequestTask.GET, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/gift/gamegiftlist");
	}

	/**
	 * 发送用户登陆
	 * 
	 * @return
	 */
	public RequestTask postGifLogintTask() {
		// Login goes through the user passport endpoint with POST.
		return new RequestTask(RequestTask.POST, GlobleConstant.GIFT_DOMAIN
				+ "/api/v1/user/passport");
	}
}
