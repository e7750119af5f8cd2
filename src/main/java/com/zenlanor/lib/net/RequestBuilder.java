/*
 * Builds the Request objects the app sends to its servers, and also rewrites a page URL's query
 * string for the logged-in user. Most builders follow one pattern: reqMethod 1, a URL constant, a
 * fresh params map, the login credential params when PPUtil reports a user, then the shared
 * platform/vid params, then call-specific params. A few builders send no params map and use
 * reqMethod 2 with a JSON string in body instead. The addParam helpers drop empty strings and
 * negative numbers, so optional arguments can be passed straight through.
 */
package com.zenlanor.lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.net.RequestManager.Request;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.GlobleConstant;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.ShowMainApplication;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static, and each builder returns a new Request, so callers may
 * change the result freely.
 */
public class RequestBuilder {
    private static final String PARAM_GAMECODE = "gamecode";

    private static final String PARAM_TYPE = "type";
    private static final String PARAM_CATEGORY = "category";
    /**
     * These keys are used only by getCommonSearchRequest and addPageParams.
     */
    private static final String PARAM_KEYWORD = "keyword";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_PAGE = "page";

    /**
     * Returns url unchanged when it is null or empty, has no query part, or its query has no
     * recognised np flag; otherwise returns a rebuilt URL with the same path.
     */
    public static String getLoginShowUserInfo(Context context, String url){
    	
    	if(!TextUtils.isEmpty(url)){
			
    		L.d("showdev", "url = "+url);
    		StringBuilder sb = new StringBuilder();
    		
    		// Only the path (urls[0]) and the first query part (urls[1]) are used when rebuilding.
    		String[] urls = url.split("\\?");

    		sb.append(urls[0]).append("?");
    		if(urls.length > 1){
    			
    			// The np flag chooses which keys are rewritten: "a=b&np=100" gives 100, "np=1"
    			// gives 1, "np=2" gives 2. "np=100" also contains "np=1", so 100 has to be tested
    			// inside the np=1 branch.
    			int type = -1;
    			if(urls[1].contains("np=1")){
    				
    				type = 1;
    				if(urls[1].contains("np=100")){
	    				
	    				type = 100;
	    			}
    			}else if(urls[1].contains("np=2")){
    				
    				type = 2;
    			}
    			// With no recognised np value the original url is returned untouched.
    			if(type == -1) return url;
    			
    			// Each flag records that a key already in the query was rewritten in place, so the
    			// appending step after the loop adds only the keys that were missing.
    			boolean isLog = false;
    			boolean isUsr = false;
    			boolean isCsm = false;
    			boolean isChl = false;
    			
    			String[] us = urls[1].split("&");
				// Read once before the loop; it is used only on the logged-in paths for type 2 and
				// type 100.
				ShowUserBean u = DBUtil3X.getLoginShowUser();
				for(int i = 0; i < us.length; i++){
					
					String s = us[i];
					
					// For type 1, only the channal value is replaced, with the device channel ID;
					// every other pair is copied unchanged.
					if(type == 1){
						
						if(s.contains("channal=")){
							
							isChl = true;
							sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
						}else
							sb.append("&").append(s);
					}else if(type > 1){
	    				
						// A logged-out user gets login=0, and all other pairs are copied as they
						// are.
						if(!PPUtil.isLogined()){
							
							if(s.contains("login=")){
								isLog = true;
								sb.append("&login=0");
							}else
								sb.append("&").append(s);
						}else{
		    				
		    				// A logged-in user gets login=1, plus username and consume taken from
		    				// the stored user's name and jinbi. The token and channal pairs are
		    				// replaced only for type 100, where token becomes the IMEI; for type 2
		    				// those pairs are copied as they are.
		    				if(type > 1 && s.contains("login=")){
		    					
		    					isLog = true;
		    					sb.append("&login=1");
		    				}else if(type > 1 && s.contains("username=")){
		    					
		    					isUsr = true;
		    					sb.append("&username=").append(u.getUserName());
		    				}else if(type > 1 && s.contains("consume=")){
		    					
		    					isCsm = true;
		    					sb.append("&consume=").append(u.getJinbi());
		    				}else if(type == 100 && s.contains("token=")){
			    				
		    					sb.append("&token=").append(ShowMainApplication.IMEI);
			    			}else if(type == 100 && s.contains("channal=")){
			    				
			    				isChl = true;
			    				sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
			    			}else
				    			sb.append("&").append(s);
		    			}
	    			}
				}
				
				// append the parameters that were not present in the original url
				if(type == 1 && !isChl){
					
					// Example: "p?np=1" ends as "p?&np=1&channal=<id>" before the leading "&" is
					// removed.
					sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
				}else if(type > 1){
					
					// These branches mirror the in-loop branches, so every key gets the same value
					// whether it was rewritten in place or appended.
					if(!PPUtil.isLogined()){
						
						if(!isLog)
							sb.append("&login=0");
					}else{
						
						if(!isLog)
							sb.append("&login=1");
						
						if(!isUsr)
							sb.append("&username=").append(u.getUserName());
						
						if(!isCsm)
							sb.append("&consume=").append(u.getJinbi());
						
						if(type == 100 && !isChl)
							sb.append("&channal=").append(PhoneUtils.get_Channel_ID(context));
					}
				}
				
				// drop the leading "&" right after "?"
				sb.replace(urls[0].length() + 1, urls[0].length() + 2, "");
				
				L.d("showdev", "sb.toString() = "+sb.toString());
				// url is reassigned only here, so only a query that passed the np test is
				// rewritten.
				url = sb.toString();
    		}
    	}
		
    	return url;
    }
    
    /**
     * The keyword is URL-encoded with the single-argument, platform-default-charset
     * URLEncoder.encode before it is stored. Page and size are left out when negative.
     */
    private static Request getCommonSearchRequest(String url, String keyword, int pageNo, int pageSize) {
	    Request request = new Request();
	    request.url = url;
	    request.params = new HashMap<String, Object>();
	    String enKeyword = URLEncoder.encode(keyword);
	    addParam(request.params, PARAM_KEYWORD, enKeyword);
	    addPageParams(request.params, pageNo, pageSize);
	    request.reqMethod = 1;
	    return request;
    }

    private static void addPageParams(Map<String, Object> params, int pageNo, int pageSize) {
	    addParam(params, PARAM_PAGE, pageNo);
	    addParam(params, PARAM_SIZE, pageSize);
    }

    private static void addParam(Map<String, Object> params, String key, String value) {
	    // TextUtils.isEmpty is true for both null and "", so neither kind of value reaches the
	    // map.
	    if (!TextUtils.isEmpty(value)) {
		    params.put(key, value);
	    }
    }

    private static void addParam(Map<String, Object> params, String key, int value) {
	    // Zero is kept; only negative numbers are treated as absent.
	    if (value >= 0) {
		    params.put(key, value);
	    }
    }

    private static void addParam(Map<String, Object> params, String key, long value) {
	    if (value >= 0) {
		    params.put(key, value);
	    }
    }

    /**
     * Adds nothing when no user is logged in. request.params must already exist, which is why each
     * caller creates the map first. The three token values are URL-encoded before they are stored.
     */
    private static void addPPParams(Request request) {
	    PPUserBean user = PPUtil.getLoginedUser();
	    if (user != null) {
		    String ppinf = URLEncoder.encode(user.getPpinf());
		    String ppmdig = URLEncoder.encode(user.getPpmdig());
		    String pprdig = URLEncoder.encode(user.getPprdig());
		    request.params.put("ppinf", ppinf);
		    request.params.put("ppmdig", ppmdig);
		    request.params.put("pprdig", pprdig);
	    }
    }

    /**
     * platform is always "2", and vid is the lib_show_vid string with the channel ID appended. The
     * keys are put directly, so a later put of the same key would replace them. Needs a non-null
     * params map.
     */
    private static void addShowCommonParams(Request request) {
	    request.params.put("platform", "2");
	    request.params.put("vid",
	            ShowMainApplication.context.getString(R.string.lib_show_vid) + PhoneUtils.get_Channel_ID(ShowMainApplication.context));
    }
    
    /** 推送详情 **/
	public static Request getPushDetail(String contentTypeEn, long contentId) {
		
		Request request = new Request();
		// contentId is concatenated straight after the content type with no separator: type "X"
		// and id 5 give URL_PUSH_DETAIL + "X5". No params map is created.
		request.url = GlobleConstant.URL_PUSH_DETAIL + contentTypeEn + contentId;
		request.reqMethod = 1;
		return request;
		
	}

    /** 秀场,主页面 **/
    public static Request getShowIndexRequest(String uct, String hct) {
	    Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_INDEX;
	    request.params = new HashMap<String, Object>();
	    request.params = new HashMap<String, Object>();
	    // Unlike the other show builders, the index request carries no login credentials; uct and
	    // hct are sent only when non-empty.
	    addParam(request.params, "uct", uct);
	    addParam(request.params, "hct", hct);
	    addShowCommonParams(request);
	    return request;
	}

    /** 秀场,更多主播 **/
	public static Request getShowMoreRequest() {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_MORE;
	    request.params = new HashMap<String, Object>();
	    // Credentials are added first and common params second; the keys differ, so neither step
	    // overwrites the other.
	    addPPParams(request);
	    addShowCommonParams(request);
	    
	    return request;
	}
    /** 秀场,搜索房间 **/
	public static Request getShowStofridRequest(String rid) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_STOFRID;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "rid", rid);
	    return request;
	}
    /** 秀场,道具列表 **/
	public static Request getShowPropRequest() {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_PROP;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    
	    return request;
	}
    /** 秀场,购买道具 **/
	public static Request getShowBuyPropRequest(String itemId, String propId) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_BUYPROP;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "itemId", itemId);
	    addParam(request.params, "propId", propId);
	    // The purchase-type calls below also send the fixed pair info=m.
	    addParam(request.params, "info", "m");
	    
	    return request;
	}
    /** 秀场,购买大喇叭 **/
	public static Request getShowSpeakerRequest(String roomId, String msg) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_SPEAKER;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "roomId", roomId);
	    addParam(request.params, "msg", msg);
	    addParam(request.params, "info", "m");
	    return request;
	}
    /** 秀场,赠送贵宾氧气 **/
	public static Request getShowGdnoRequest() {

		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_GDNO;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    
	    return request;
	}
    /** 秀场,购买贵宾氧气 **/
	public static Request getShowMn_buyRequest(String no) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_MN_BUY;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "no", no);
	    addParam(request.params, "info", "m");

	    return request;
	}
    /** 秀场,秀币余额，当前贵宾氧气 **/
	public static Request getShowRdlookRequest() {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_RDLOOK;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);

	    return request;
	}
    /** 秀场,删除一个观看历史记录 **/
	public static Request getShowRdremvRequest(String pid) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_RDREMV;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "pid", pid);

	    return request;
	}
    /** 秀场,清除所有观看历史记录 **/
	public static Request getShowHistoryClearRequest() {
		Request request = new Request();
	    request.reqMethod = 1;
	    // Uses the same endpoint as getShowRdremvRequest; op=cls takes the place of the single
	    // pid.
	    request.url = GlobleConstant.URL_SHOW_RDREMV;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "op", "cls");

	    return request;
	}
    /** 我的订阅 查看订阅列表**/
	public static Request getMySubscribedRequest(int pageNum, int pageSize) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_MYSUB;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    // A negative page number or page size leaves that key out of the request entirely.
	    addParam(request.params, "pnum", pageNum);
	  	addParam(request.params, "psize", pageSize);
	    return request;
	}
	/** 秀场,同步观看历史记录 **/
	public static Request getShowRdsyncRequest(String rid) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_RDSYNC;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "rid", rid);
	    return request;
	}
	/** 秀场,订阅主播 **/
	public static Request getShowSub_subRequest(String subid) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_SUB_SUB;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "subid", subid);
	    return request;
	}
	/** 秀场,取消订阅主播 **/
	public static Request getShowSub_unsubRequest(String subid) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_SUB_UNSUB;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "subid", subid);
	    return request;
	}

	/** 秀场,主播进房间 **/
	public static Request getShowInitRequest(String roomId, String stype) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_INIT;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "roomId", roomId);
	    addParam(request.params, "stype", stype);
	    addParam(request.params, "info", "m");
	    return request;
	}
	/** 秀场,个人信息 **/
	public static Request getShowI_infoRequest() {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_I_INFO;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    return request;
	}
	/**
	 * Takes the three credentials from the caller instead of the stored user. They are put without
	 * an emptiness check, so they are sent even when no user is logged in.
	 */
	public static Request getShowI_infoRequest(String ppinf, String ppmdig, String pprdig) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_I_INFO;
	    request.params = new HashMap<String, Object>();
	    ppinf = URLEncoder.encode(ppinf);
	    ppmdig = URLEncoder.encode(ppmdig);
	    pprdig = URLEncoder.encode(pprdig);
	    request.params.put("ppinf", ppinf);
	    request.params.put("ppmdig", ppmdig);
	    request.params.put("pprdig", pprdig);
	    addShowCommonParams(request);
	    return request;
	}
	
	public static Request getShowI_renameRequest(String name) {
		
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_I_RENAME;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    
	    // The name is encoded only when present; addParam then drops an empty or null name, so the
	    // request carries no name key in that case.
	    if (!TextUtils.isEmpty(name))
		    name = URLEncoder.encode(name);
	    addParam(request.params, "name", name);
	    // result=json is fixed for renaming.
	    addParam(request.params, "result", "json");
	    return request;
	}
	
	/** 礼物数据 **/
	public static Request getShowFg_giftDataRequest(){

		// Gift data is fetched without login credentials.
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_FG_GIFTDATA;
	    request.params = new HashMap<String, Object>();
	    addShowCommonParams(request);
	    return request;
	}
	/** 送礼主界面礼物接口 **/
	public static Request getShowFg_sendGiftRequest(String roomId, String receiverId
			,String giftId, String count, String result) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_FG_SENDGIFT;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "roomId", roomId);
	    addParam(request.params, "receiverId", receiverId);
	    addParam(request.params, "giftId", giftId);
	    addParam(request.params, "count", count);
	    addParam(request.params, "result", result);
	    addParam(request.params, "info", "m");
	    return request;
	}

	/**
	 * money is passed as a string and sent as given.
	 */
	public static Request getShowCrtpay(String money) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_CRTPAY;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "money", money);
	    return request;
	}
	
	public static Request getShowStofpay(String orderId) {
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_STOFPAY;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "orderId", orderId);
	    addParam(request.params, "info", "m");
	    return request;
	}
	
	public static Request getShowGslb(String liveId){
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_SHOW_GSLB;
	    request.params = new HashMap<String, Object>();
	    addPPParams(request);
	    addShowCommonParams(request);
	    addParam(request.params, "liveId", liveId);
	    // stype is fixed to "1" here, while getShowInitRequest takes it from the caller.
	    addParam(request.params, "stype", "1");
	    return request;
	}

	/**
	 * Sends only liveRoomId: no credentials and no platform/vid.
	 */
	public static Request getLiveRequest(String liveRoomId){
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_LIVE_INFO;
	    request.params = new HashMap<String, Object>();
	    addParam(request.params, "liveRoomId", liveRoomId);
	    return request;
	}
	
	// 查询直播间信息
	public static Request getLiveRoomRequest(String liveRoomId){
		Request request = new Request();
	    // Sends the room ID as a JSON body rather than in params, so params stays unset. With
	    // org.json, a null liveRoomId removes the key, which gives the body "{}".
	    request.reqMethod = 2;
	    request.url = GlobleConstant.URL_LIVE_ROOM_INFO;

	    JSONObject jsonObj = new JSONObject();
	    try {
			jsonObj.put("liveRoomId", liveRoomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    request.body = jsonObj.toString();
	    
	    return request;
	}
	// 查询订阅状态
	public static Request getLiveUserSubscribeInfoRequest(String subid){
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_LIVE_USER_SUB_INFO;
	    request.params = new HashMap<String, Object>();
	    
	    addPPParams(request);
	    addParam(request.params, "subid", subid);
	    
	    return request;
	}
	// 退订接口
	public static Request getLiveSub_unsubRequest(String subid){
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_LIVE_SUB_UNSUB;
	    request.params = new HashMap<String, Object>();
	    
	    addPPParams(request);
	    addParam(request.params, "subid", subid);
	    
	    return request;
	}
	// 订阅接口
	public static Request getLiveSub_subRequest(String subid){
		Request request = new Request();
	    request.reqMethod = 1;
	    request.url = GlobleConstant.URL_LIVE_SUB_SUB;
	    request.params = new HashMap<String, Object>();
	    
	    addPPParams(request);
	    addParam(request.params, "subid", subid);
	    
	    return request;
	}

	/**
	 * Builds a JSON body whose pageSize is always 10 and whose appId is always 21; index is sent
	 * as curPage without any check.
	 */
	public static Request getListPush(int index,String contentTypeEn, JSONArray tags ,String userScope){

		Request request = new Request();
		request.url = GlobleConstant.URL_LIST_PUSH;
		request.reqMethod = 2;
		
		JSONObject jo = new JSONObject();
		try{

			jo.put("curPage", index);
			jo.put("pageSize", 10);
			
			// userScope is included when tags are given, or when there are no tags and the type is
			// BROADCAST.
			if(tags != null || (tags == null && "BROADCAST".equals(contentTypeEn) ) )
				jo.put("userScope", userScope);
			
			// contentTypeEn is left out for SHOW and BROADCAST. Example: tags null with "SHOW"
			// gives a body holding only curPage, pageSize and appId.
			if(!"SHOW".equals(contentTypeEn) && !"BROADCAST".equals(contentTypeEn))
				jo.put("contentTypeEn", contentTypeEn);
			
			if(null != tags)
				jo.put("tags", tags);
			jo.put("appId", 21);
			
		}catch(JSONException e){
			
			e.printStackTrace();
		}
		request.body = jo.toString();
		return request;
	}
	
	/**
	 * 获取当前设备订阅的所有Tag
	 */
	public static Request getXGAllTag(String token){
		
		JSONObject jo = new JSONObject();
		// A null or empty token falls back to the device IMEI.
		token = TextUtils.isEmpty(token) ? ShowMainApplication.IMEI : token;
		try{
			
			jo.put("token", token);
		}catch(Exception e){
			
			// A failure is only logged, and the request is still returned with whatever the JSON
			// object held.
			L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
		}
		
		Request request = new Request();
		request.url = GlobleConstant.URL_PUSH_GET_XINGE_ALL_TAG;
		request.reqMethod = 2;
		request.body = jo.toString();
		return request;
	
	}
	
}
