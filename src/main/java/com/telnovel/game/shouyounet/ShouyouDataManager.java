/*
 * Builds, caches and sends the gift-service requests through one shared instance. Each public
 * request method asks RequestTaskFactory for a preset task and fills in query parameters or an
 * already-encoded body, a cache mode and a parser. It then hands the task to requestDataBasic.
 * That method takes the task held by UrlCacheManager and adds headers and login cookies through
 * setDefault. It may hand the cached text to the DataLoadListener before the network call, or
 * instead of it, and then sends the task with ShouyouWebService. Parsed results, server-reported
 * errors and network failures all come back through that listener, and successful replies are
 * written back to the cache unless the task opted out.
 */
package com.telnovel.game.shouyounet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.HeaderHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.shouyounet.bean.Account;
import com.telnovel.game.shouyounet.parser.GiftInfoParser;
import com.telnovel.game.shouyounet.parser.GiftListParser;
import com.telnovel.game.shouyounet.parser.GiftModelParser;
import com.telnovel.game.shouyounet.parser.ResponseParser;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.json.JSONException;

public class ShouyouDataManager {
	
	/**
	 * Default freshness window for CACHE_TYPE_NORMAL, in seconds: 30 * 60 = 1800, which
	 * requestDataBasic multiplies by 1000 before comparing it with a millisecond age.
	 */
	public static final int DEFAULT_REQ_TIME_SPACE = 30 * 60;
	
	private Context mContext;
	
	private UrlCacheManager cacheManager;
	
	private static ShouyouDataManager instance;
	
	private RequestTaskFactory requestTaskFactory;
	
	/**
	 * Receives every outcome of a request sent through requestDataBasic. For one task,
	 * onCacheLoaded may arrive before onSuccess or onFailure, or, for CACHE_TYPE_NETWORK_FIRST,
	 * right after onFailure. The obj argument is what the task's parser returned, or the raw
	 * content string when the task has no parser.
	 */
	public static interface DataLoadListener {
		void onSuccess(Response response, ShouyouBaseParser<?> parser, Object obj);
		void onCacheLoaded(ShouyouBaseParser<?> parser, Object obj, RequestTask requestTask);
		void onFailure(Throwable e, String errorResponse, RequestTask requestTask);
	}
	
	public ShouyouDataManager(Context cxt) {
		// An Activity is swapped for its application context, so the instance kept in the static
		// field does not hold on to a screen.
		if (cxt instanceof Activity) {
			mContext = ((Activity) cxt).getApplicationContext();
		} else {
			mContext = cxt;
		}
		cacheManager = new UrlCacheManager(mContext);
		requestTaskFactory = new RequestTaskFactory();
	}
	
	public static ShouyouDataManager getInstance(Context cxt) {
		// Created lazily on the first call; later calls return the same instance and ignore their
		// context argument.
		if (instance == null) {
			instance = new ShouyouDataManager(cxt);
		}
		return instance;
	}
	
	/**
	 * Reads the stored time from the same UrlCacheManager that requestDataBasic consults for this
	 * task.
	 */
	public long getCacheTime(RequestTask requestTask) {
		return cacheManager.getCacheTime(requestTask);
	}
	
	/**
	 * 抢礼包列表
	 * 
	 * @param listener
	 * 
	 * @param giftType
	 *            礼包类型 （0表示全平台，1表示iOS平台，2表示安卓平台）
	 * @param gameType
	 *            游戏类型（0表示全部， 4表示端游，5表示页游，6表示手游，7表示平台）
	 * @param page
	 *            page请求页
	 * @param pageSize
	 *            每页多少条
	 * @return
	 */
	public RequestTask requestQianglist(DataLoadListener listener, int giftType, int gameType, int page, int pageSize, int cachType) {
		// Every list request follows the same order: take a preset task, attach the listener, fill
		// the parameters, pick the cache mode, set the parser, then send.
		RequestTask task = requestTaskFactory.getQiangListTask();
		task.setLoadListener(listener);
		task.setParam("typeId", giftType + "");
		task.setParam("gameType", gameType + "");
		task.setParam("osType", "1");
		task.setParam("page", page + "" );
		task.setParam("pageSize", pageSize + "");
		task.setCacheType(cachType);
		task.setParser(new GiftListParser());
		requestDataBasic(task);
		return task;
	}
	
	/**
	 * 淘号礼包列表
	 * 
	 * @param listener
	 * 
	 * @param giftType
	 *            礼包类型 （0表示全平台，1表示iOS平台，2表示安卓平台）
	 * @param gameType
	 *            游戏类型（0表示全部， 4表示端游，5表示页游，6表示手游，7表示平台）
	 * @param page
	 *            page请求页
	 * @param pageSize
	 *            每页多少条
	 * @return
	 */
	public RequestTask requestTaolist(DataLoadListener listener, int giftType, int gameType, int page, int pageSize, int cachType) {
		// Same parameters and parser as requestQianglist; only the preset task taken from the
		// factory differs.
		RequestTask task = requestTaskFactory.getTaoListTask();
		task.setLoadListener(listener);
		task.setParam("typeId", giftType + "");
		task.setParam("gameType", gameType + "");
		task.setParam("osType", "1");
		task.setParam("page", page + "" );
		task.setParam("pageSize", pageSize + "");
		task.setCacheType(cachType);
		task.setParser(new GiftListParser());
		requestDataBasic(task);
		return task;
	}
	
	/**
	 * 首页最新特权列表
	 *
	 * @param gameCodes
	 * 			游戏代码，为null时不传
	 * @param giftTag
	 * 			首页最新礼包标签
	 * @param page
	 *            page请求页
	 * @param pageSize
	 *            每页多少条
	 * @return
	 */
	public RequestTask requestGiftlist(DataLoadListener listener, String gameCodes, int giftTag, int gameType, int page, int pageSize, int cachType) {
		RequestTask task = requestTaskFactory.getGiftListTask();
		task.setLoadListener(listener);
		// gameCode is left out of the query altogether when gameCodes is null.
		if(gameCodes != null) {
			task.setParam("gameCode", gameCodes);
		}
		task.setParam("osType", "1");
		task.setParam("giftTag", giftTag + "" );
		task.setParam("gameType", gameType + "");
		task.setParam("page", page + "" );
		task.setParam("pageSize", pageSize + "");
		task.setCacheType(cachType);
		task.setParser(new GiftListParser());
		requestDataBasic(task);
		return task;
	}
	
	/**
	 * 游戏详情页礼包信息
	 */
	public RequestTask requestGiftUpdateInfo(DataLoadListener listener, int id, int gameType) {
		RequestTask task = requestTaskFactory.getGiftUpdateInfo();
		task.setLoadListener(listener);
		task.setId(id);
		task.setParam("osType", "1" );
		task.setParam("gameType", gameType + "");
		// Always cache-normal with a wider window of 60 * 60 * 2 = 7200 seconds instead of 1800,
		// so a detail reopened within two hours is answered from a cached copy alone when one
		// exists.
		task.setCacheType(RequestTask.CACHE_TYPE_NORMAL);
		task.setParser(new GiftInfoParser());
		requestDataBasic(task, 60 * 60 * 2);
		return task;
	}
	
	/**
	 * 礼包搜索结果
	 * @param listener
	 * @param keyword   搜索关键字
	 * @param gameType
	 * @return
	 */
	public RequestTask requestGiftSearchlist(DataLoadListener listener, String keyword, int gameType, int page, int pageSize, int cachType) {
		RequestTask task = requestTaskFactory.getSearchTask();
		task.setLoadListener(listener);
		task.setParam("gameType", gameType+"");
		// The keyword is passed as given, and unlike the other list requests no osType is set.
		task.setParam("key", keyword);
		task.setParam("page", page+"");
		task.setParam("pageSize", pageSize+"");
		task.setCacheType(cachType);
		task.setParser(new GiftListParser());
		requestDataBasic(task);
		return task;
	}
	
	/**
	 * 游戏详情特权列表
	 * @param listener
	 * @param gameCode
	 * @param page
	 * @param pageSize
	 * @param cachType
	 * @return
	 */
	public RequestTask requestGameGiftlist(DataLoadListener listener, int gameCode, int page, int pageSize, int cachType) {
		RequestTask task = requestTaskFactory.getGameGiftTask();
		task.setLoadListener(listener);
		// gameType and showType are fixed at "0" here, whatever the caller shows.
		task.setParam("gameType", "0");
		task.setParam("osType", "1");
		task.setParam("gameCode", gameCode + "");
		task.setParam("showType", "0");
		task.setParam("page", page+"");
		task.setParam("pageSize", pageSize+"");
		task.setCacheType(cachType);
		task.setParser(new GiftListParser());
		requestDataBasic(task);
		return task;
	}
	
	
	// --------------login request---------------
	
	public RequestTask requestSms(int requestId, DataLoadListener listener, String stream) {
		// The login-side requests carry an already-encoded body in stream and use
		// CACHE_TYPE_NOCACHE so nothing is stored. requestId is copied into the Response handed to
		// onSuccess.
		RequestTask task = requestTaskFactory.postSmsTask();
		task.setId(requestId);
		task.setStream(stream);
		task.setLoadListener(listener);
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		task.setParser(new ResponseParser());
		requestDataBasic(task);
		return task;
	}
	
	public RequestTask requestBind(int requestId, DataLoadListener listener, String stream) {
		RequestTask task = requestTaskFactory.postBindTask();
		task.setId(requestId);
		task.setStream(stream);
		task.setLoadListener(listener);
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		task.setParser(new ResponseParser());
		requestDataBasic(task);
		return task;
	}
	
	public RequestTask requestUnbind(int requestId, DataLoadListener listener) {
		// Unlike requestBind there is no body; the preset task alone decides what is sent.
		RequestTask task = requestTaskFactory.postUnbindTask();
		task.setId(requestId);
		task.setLoadListener(listener);
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		task.setParser(new ResponseParser());
		requestDataBasic(task);
		return task;
	}
	
	public RequestTask requestQiangDetail(int requestId, DataLoadListener listener, int giftId) {
		// Detail is never cached, so every call reaches the server.
		RequestTask task = requestTaskFactory.getQiangDetailTask();
		task.setId(requestId);
		task.setParam("giftId", giftId+"");
		task.setLoadListener(listener);
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		task.setParser(new GiftModelParser());
		requestDataBasic(task);
		return task;
	}
	
	public RequestTask requestMyGiftList(DataLoadListener listener, int page, int pageSize) {
		RequestTask task = requestTaskFactory.getMyGiftTask();
		task.setParam("osType", "1");
		task.setParam("page", page+"" );
		task.setParam("pageSize", pageSize+"" );
		task.setLoadListener(listener);
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		task.setParser(new GiftListParser());
		requestDataBasic(task);
		return task;
	}
	
	public RequestTask requestTao(int requestId, DataLoadListener listener, int giftId, String captcha) {
		RequestTask task = requestTaskFactory.postTaoTask();
		task.setId(requestId);
		task.setParam("giftId", giftId+"");
		// captcha is sent only when non-empty, so an attempt without one sends giftId alone.
		if (!TextUtils.isEmpty(captcha)) {
			task.setParam("captcha", captcha);
		}
		task.setLoadListener(listener);
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		task.setParser(new GiftModelParser());
		requestDataBasic(task);
		return task;
	}
	
	public RequestTask requestQiang(int requestId, DataLoadListener listener, String stream) {
		RequestTask task = requestTaskFactory.postQiangTask();
		task.setId(requestId);
		task.setStream(stream);
		task.setLoadListener(listener);
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		task.setParser(new GiftModelParser());
		requestDataBasic(task);
		return task;
	}
	
	/**
	 * 
	 * @param requestId
	 * @param handler
	 * @return 
	 */
	public RequestTask requestCaptcha(int requestId, BinaryHttpResponseHandler handler) {
		// Captcha images bypass requestDataBasic: there is no cache lookup and no listener, and
		// the bytes go straight to the caller's handler. setDefault must run before get so that
		// the headers and cookies are already on the task.
		RequestTask task = requestTaskFactory.getCaptchaTask();
		task.setId(requestId);
		task.setParam("mul", "1");
		setDefault(task);
		ShouyouWebService.get(mContext, task.getUrl(), task.getRequestHeaders(), task.getParams(), handler);
		return task;
	}
	
	/**
	 * 
	 * @param requestId
	 * @param handler
	 * @param phone
	 * @return
	 */
	public RequestTask requestBindCaptcha(int requestId, BinaryHttpResponseHandler handler, String phone) {
		RequestTask task = requestTaskFactory.getBindCaptchaTask();
		task.setId(requestId);
		task.setParam("mul", "1");
		// Same path as requestCaptcha, with the phone number added to the query.
		task.setParam("phone", phone);
		setDefault(task);
		ShouyouWebService.get(mContext, task.getUrl(), task.getRequestHeaders(), task.getParams(), handler);
		return task;
	}
	
	public RequestTask requestGiftLogin(int requestId, DataLoadListener listener, PPUserBean user) {
		RequestTask task = requestTaskFactory.postGifLogintTask();
		task.setId(requestId);
		// user must be non-null because its three tokens are read here. setDefault runs after
		// these cookies, so an active bound account adds uid and skey; without one, the same three
		// names are set again from PPUtil's logged-in user.
		task.setCookie("ppinf17173", user.getPpinf());
		task.setCookie("ppmdig17173", user.getPpmdig());
		task.setCookie("pprdig17173", user.getPprdig());
		task.setCacheType(RequestTask.CACHE_TYPE_NOCACHE);
		setDefault(task);
		task.setLoadListener(listener);
		task.setParser(new ResponseParser());
		requestDataBasic(task);
		return task;
	}
	
	/**
	 * add default headers and cookies
	 */
	private void setDefault(RequestTask requestTask) {
		// Every request this class sends passes through here, either from requestDataBasic or
		// directly from the captcha methods.
		requestTask.setRequestHead("Accept-Encoding", "gzip");
		requestTask.setRequestHead("userFrom", "2");
		requestTask.setRequestHead("User-Agent", PhoneUtils.getDeviceUA(MainApplication.context));
		// No unnamed header ("" = "3.0"): a server refuses such a request with 400 (Header key contains illegal characters).
		Account account = BindingManager.getActiveAccount(MainApplication.context);
		PPUserBean user = PPUtil.getLoginedUser();
		// A bound account takes precedence over the PP user; when both are null no cookie is
		// added.
		if (null != account) {
			requestTask.setCookie("uid", account.getUid());
			requestTask.setCookie("skey", account.getSkey());
		} else if (null != user) {
			requestTask.setCookie("ppinf17173", user.getPpinf());
			requestTask.setCookie("ppmdig17173", user.getPpmdig());
			requestTask.setCookie("pprdig17173", user.getPprdig());
		}
	}
	
	private void requestDataBasic(RequestTask requestTask) {
		// Uses the 1800-second default, which only matters for CACHE_TYPE_NORMAL.
		requestDataBasic(requestTask, DEFAULT_REQ_TIME_SPACE);
	}
	
	private void requestDataBasic(RequestTask requestTask, int timeSpaceSec) {
		// From here on only the task returned by the cache manager is used. Its stored reply and
		// cache time drive the branches below, and the handler closes over it.
		RequestTask task = cacheManager.getCache(requestTask);
		setDefault(task);
		
		final ShouyouBaseParser parser = task.getParser();
		// Captured once so the failure paths can fall back to the text that was cached before this
		// request.
		String cacheStr = task.getRespondResult();
		
		// Cached text is offered only to a listener and only when non-empty. NOCACHE,
		// NETWORK_FIRST and any other mode reach default and send without showing the cache first.
		if (task.getLoadListener() != null && !TextUtils.isEmpty(cacheStr)) {
			switch (task.getCacheType()) {
			case RequestTask.CACHE_TYPE_NORMAL:
				task.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheStr), task);
				// Ages are in milliseconds. A copy stored 10 minutes ago gives 600,000 <
				// 1,800,000, so the method returns without a network call; a copy 40 minutes old
				// (2,400,000) is shown and then refreshed. timeSpaceSec * 1000 is int arithmetic,
				// exact only up to about 2,147,483 seconds.
				if (System.currentTimeMillis() - task.getCacheTime() < timeSpaceSec * 1000) {
					return;
				}
				break;
			case RequestTask.CACHE_TYPE_IGNORE_TIME:
				// The cache is shown whatever its age, and a network request still follows.
				task.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheStr), task);
				break;
			case RequestTask.CACHE_TYPE_FIRST_REQUEST:
				// Only when the cache manager reports -1 is the cache shown and the request
				// skipped; any other value sends the request without showing the cache.
				long cacheTime = cacheManager.getFlashCacheTime(task);
				if (cacheTime == -1) {
					task.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheStr), task);
					return;
				}
				break;
			default:
				break;
			}
		}
		// Clearing the flag keeps successful replies below out of UrlCacheManager.
		if (task.getCacheType() == RequestTask.CACHE_TYPE_NOCACHE) {
			task.setShouldCache(false);
		}
		AsyncHttpResponseHandler httpResponseHandler = new HeaderHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				if (task.getLoadListener() != null) {
					Response response = new Response();
					response.setId(task.getId());
					response.setHttpStatus(statusCode);
					response.setHeaders(headers);
					response.setRequestTask(task);
					if (parser != null) {
						try {
							// parse sets the parser's success flag, error code and message, which
							// are read right after it.
							Object obj = parser.parse(content);
							// A reply the parser marks as failed becomes a ShouyouException
							// carrying the server's code and message; it is neither stored on the
							// task nor cached.
							if (!parser.isSuccess()) {
								ShouyouException se = new ShouyouException();
								se.setErrorCode(parser.getErrCode());
								se.setErrorMsg(parser.getErrMsg());
								task.getLoadListener().onFailure(se, parser.getErrMsg(), task);
							} else {
								// The raw content, not the parsed object, is stored, and
								// parserData parses it again when it is later served from cache.
								task.setRespondResult(content);
								if (task.isShouldCache()) {
									cacheManager.setCache(task);
								}
								task.getLoadListener().onSuccess(response, parser, obj);
							}
						} catch (JSONException e) {
							// Only JSONException is caught here, and the listener gets the fixed
							// message "Parser err!".
							task.getLoadListener().onFailure(e, "Parser err!", task);
						}
					} else {
						// Without a parser the raw content is cached and passed to onSuccess as
						// the result object.
						task.setRespondResult(content);
						if (task.isShouldCache()) {
							cacheManager.setCache(task);
						}
						task.getLoadListener().onSuccess(response, parser, content);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if (task.getLoadListener() != null) {
					task.getLoadListener().onFailure(error, content, task);
					// For CACHE_TYPE_NETWORK_FIRST the failure is reported first and the older
					// cached text follows; if that text cannot be parsed, parserData passes null.
					if (task.isShouldCache() && task.getCacheType() == RequestTask.CACHE_TYPE_NETWORK_FIRST) {
						task.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheStr), task);
					}
				}
			}
		};
		// This offline check runs only when there is a listener. Without one, the call still goes
		// to ShouyouWebService, whose own check fails the handler, and the handler's callbacks
		// then do nothing.
		if (task.getLoadListener() != null && !CheckNetWorkStatus.isNetworkAvailable(mContext)) {
			task.getLoadListener().onFailure(new HttpResponseException(9999, "Network not avilable!"), "Network not avilable!", task);
			
			if (task.isShouldCache() && task.getCacheType() == RequestTask.CACHE_TYPE_NETWORK_FIRST) {
				task.getLoadListener().onCacheLoaded(parser, parserData(parser, cacheStr), task);
			}
		} else if (task.getType() == RequestTask.GET) {
			ShouyouWebService.get(mContext, task.getUrl(), task.getRequestHeaders(), task.getParams(), httpResponseHandler);
		} else if (task.getType() == RequestTask.POST) {
			ShouyouWebService.post(mContext, task.getUrl(), task.getRequestHeaders(), task.getParams(), httpResponseHandler);
		} else if (task.getType() == RequestTask.STREAM) {
			ShouyouWebService.stream(mContext, task.getUrl(), task.getRequestHeaders(), task.getStream(), httpResponseHandler);
		}
	}
	
	/**
	 * Returns null when there is no parser or when parse throws any exception, so cache callbacks
	 * may receive a null object.
	 */
	private Object parserData(ShouyouBaseParser parser, String content) {
		Object obj = null;
		try {
			if (parser != null) {
				obj = parser.parse(content);
			}
		} catch (Exception e) {
			
		}
		return obj;
	}
}
