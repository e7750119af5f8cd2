/*
 * Builds the RequestManager.Request objects the app sends to its servers, one static factory per
 * endpoint, plus a few helpers that return URL strings. Each factory creates a Request, sets its
 * url from a GlobleConstant template (filled by String.replace, by MessageFormat through
 * getRealRequestUrl, or by plain concatenation) and sets reqMethod. It then attaches either a
 * params map or a JSON body string; reqMethod 2 is mostly paired with a body, and reqMethod 1 with
 * a params map or a URL that already carries everything. The private addParam overloads drop empty
 * strings and negative numbers, and addPPParams copies the logged-in user's credentials from
 * PPUtil into params. The class holds only constant keys, so calls share no mutable state and can
 * run in any order.
 */
package com.telnovel.game.net;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.FilterCategoryTag;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.show.bean.ShowUserBean;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;

import it.sauronsoftware.base64.Base64;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Query keys used by the paging and search builders. Several methods below spell the same keys
     * as literals ("page", "size") or use other keys such as "pageSize" or "pageNum", so renaming
     * a constant does not rename those.
     */
    private static final String PARAM_PAGE = "page";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_KEYWORD = "keyword";
    private static final String PARAM_CATEGORY = "category";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_GAMECODE = "gamecode";

    public static Request getHotWordRequest(String category) {
        Request request = new Request();
        request.url = GlobleConstant.URL_HOTWORD.replace("{category}", "wk");
        request.reqMethod = 1;
        return request;
    }
    
    /**
     * @param type 1 for visible and running activities, anything else for ended ones
     */
    public static Request getEventsListRequest(int page, int type) {
        // The body holds three fixed activity types, a status list chosen by type, pageNo as given
        // and a fixed pageSize of 10. For example, page 2 with type 0 gives activityStatus [END]
        // and pageNo 2.
        Request request = new Request();
        request.url = GlobleConstant.BaseURL + "/rest/cont/activity/list";
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray typeArray = new JSONArray();
            typeArray.put(new String("ADVERTISEMENT"));
            typeArray.put(new String("GIFTS"));
            typeArray.put(new String("APPLICATION"));
            JSONArray statusArray = new JSONArray();
            if (type == 1) {
                statusArray.put(new String("VISIABLE"));
                statusArray.put(new String("RUNNING"));
            } else {
                statusArray.put(new String("END"));
            }
            jsonObj.put("activityType", typeArray);
            jsonObj.put("activityStatus", statusArray);
            jsonObj.put("pageNo", page);
            jsonObj.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }
    
    /**
     * Rewrites the query of a URL according to an np marker found in it. np 1 sets the device
     * channel; np 2 sets the login state and, when logged in, the user name and coin balance; np
     * 100 does both. A parameter that is already present is replaced where it stands, and a
     * missing one is appended. An empty URL, a URL without '?', or a query without a marker is
     * returned unchanged.
     */
    public static String getLoginShowUserInfo(Context context, String url){
        if(!TextUtils.isEmpty(url)){
            L.d("devlog", "url = " + url);
            StringBuilder sb = new StringBuilder();
            // arrurl[0] is the part before the first '?' and arrurl[1] the query after it. With no
            // '?', or nothing after it, split yields one element and the method falls through to
            // return the input.
            String[] arrurl = url.split("\\?");
            sb.append(arrurl[0]);
            sb.append("?");
            if(arrurl.length > 1){
                // The marker is found by substring search over the whole query, and np=1 is tested
                // first. "np=100" also contains "np=1", so the nested test raises it to 100. Any
                // other query containing "np=1" stays 1, and np=2 is only considered when "np=1"
                // is absent.
                int np = -1;
                if(arrurl[1].contains("np=1")){
                    np = 1;
                    if(arrurl[1].contains("np=100"))
                        np = 100;
                    else
                        np = 1;
                }else if(arrurl[1].contains("np=2")){
                    np = 2;
                }
                // Without a marker the caller's URL is returned untouched, not the partly built
                // prefix in sb.
                if(np == -1) return url;
                // These flags record which managed parameters the loop has already rewritten, so
                // the tail step after the loop appends only the missing ones and no key appears
                // twice.
                boolean login = false;
                boolean username = false;
                boolean consume = false;
                boolean channel = false;
                String[] arrParameter = arrurl[1].split("&");
                // Read once up front. It is used only in the logged-in branches, to supply the
                // user name and the coin balance (getJinbi).
                ShowUserBean user = DBUtil3X.getLoginShowUser();
                // Every copied or rewritten parameter is prefixed with '&', the first one
                // included. This leaves a stray '&' right after '?', which is removed once the
                // loop and the tail step are done.
                for(int j = 0 ; j < arrParameter.length; j++){
                    String curParameter = arrParameter[j];
                    if(np == 1){
                        // For np 1 only a channal parameter is rewritten, with its old value
                        // replaced by PhoneUtils.get_Channel_ID. All other parameters, including
                        // any login or username, are copied verbatim.
                        if( curParameter.contains("channal=") ){
                            channel = true;
                            sb.append("&channal=");
                            sb.append(PhoneUtils.get_Channel_ID(context));
                        }else{
                            sb.append("&");
                            sb.append(curParameter);
                        }
                    }else if(np > 1){
                        if(!PPUtil.isLogined()){
                            if(curParameter.contains("login=")){
                                sb.append("&login=0");
                                login = true;
                            }else{
                                sb.append("&");
                                sb.append(curParameter);
                            }
                        }else{
                            // When logged in, login becomes 1 and username and consume take the
                            // stored user's values. channal is rewritten only for np 100; for np 2
                            // it is copied unchanged.
                            if( np > 1 && curParameter.contains("login=") ){
                                sb.append("&login=1");
                                login = true;
                            }else if( np > 1 && curParameter.contains("username=") ){
                                sb.append("&username=");
                                sb.append(user.getUserName());
                                username = true;
                            }else if( np > 1 && curParameter.contains("consume=") ){
                                sb.append("&consume=");
                                sb.append(user.getJinbi());
                                consume = true;
                            }else if( np == 100 && curParameter.contains("channal=") ){
                                sb.append("&channal=");
                                sb.append(PhoneUtils.get_Channel_ID(context));
                                channel = true;
                            }else{
                                sb.append("&");
                                sb.append(curParameter);
                            }
                        }
                    }
                }
                
                // The tail step appends each managed parameter the loop did not meet. For example,
                // logged in with query "np=2&x=1", the loop yields "&np=2&x=1", and this step adds
                // "&login=1&username=<name>&consume=<balance>".
                if(np == 1){
                    if(!channel){
                        sb.append("&channal=");
                        sb.append(PhoneUtils.get_Channel_ID(context));
                    }
                }else if(np > 1){
                    if(!PPUtil.isLogined()){
                        if(!login){
                            sb.append("&login=0");
                        }
                    }else{
                        if(!login){
                            sb.append("&login=1");                            
                        }
                        if(!username){
                            sb.append("&username=");
                            sb.append(user.getUserName());
                        }
                        if(!consume){
                            sb.append("&consume=");
                            sb.append(user.getJinbi());
                        }
                        if(np == 100 && !channel){
                            sb.append("&channal=");
                            sb.append(PhoneUtils.get_Channel_ID(context));                            
                        }
                    }
                }
                
                // drop the leading '&' right after the '?'
                sb.replace(arrurl[0].length() + 1, arrurl[0].length() + 2, "");
                L.d("devlog", "sb.toString() = " + sb.toString());
                // Trace for "a?np=1&x=2": sb becomes "a?&np=1&x=2&channal=<id>". The replace then
                // removes index 2, which is length("a")+1, and the result is
                // "a?np=1&x=2&channal=<id>".
                return sb.toString();
            }
        }
        
        return url;
    }

    /**
     * Builds a common GET search request with the keyword, page and size params.
     */
    private static Request getCommonSearchRequest(String url,String keyword, int page, int size) {
        // The keyword is URL-encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset, before the emptiness check. A null keyword therefore throws
        // here, while an empty keyword encodes to "" and addParam leaves it out. A negative page
        // or size is also left out.
        Request request = new Request();
        request.url = url;
        request.params = new HashMap<String, Object>();
        String s = URLEncoder.encode(keyword);
        addParam(request.params, PARAM_KEYWORD, s);
        addPageParams(request.params, page, size);
        request.reqMethod = 1;
        return request;
    }

    /**
     * Add page and size params
     */
    private static void addPageParams(Map<String, Object> params, int page, int size) {
        addParam(params, PARAM_PAGE, page);
        addParam(params, PARAM_SIZE, size);
    }

    /**
     * Adds String param, skipped when empty
     */
    private static void addParam(Map<String, Object> params, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so neither is stored. A whitespace-only
        // string is kept.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Adds int param, skipped when negative
     */
    private static void addParam(Map<String, Object> params, String key, int value) {
        // Zero is kept and only negative values are dropped, so callers pass -1 to leave a number
        // out. In getStrategyListRequest, for instance, category -1 sends no category key at all.
        if (value >= 0) {
            params.put(key, value);
        }
    }

    /**
     * Adds long param, skipped when negative
     */
    private static void addParam(Map<String, Object> params, String key, long value) {
        // Same rule for long values such as timestamps: 0 is sent, and -1 omits the key.
        if (value >= 0) {
            params.put(key, value);
        }
    }

    /**
     * add pp params
     */
    private static void addPPParams(Request req){
        // req.params must already be a map; every caller creates it before calling. The three
        // credential values are URL-encoded and added only when PPUtil reports a logged-in user.
        PPUserBean ppuser = PPUtil.getLoginedUser();
        if(ppuser != null){
            String ppinf = URLEncoder.encode(ppuser.getPpinf());
            String ppmdig = URLEncoder.encode(ppuser.getPpmdig());
            String pprdig = URLEncoder.encode(ppuser.getPprdig());

            req.params.put("ppinf", ppinf);
            req.params.put("ppmdig", ppmdig);
            req.params.put("pprdig", pprdig);            
        }
        // Added whether or not a user is logged in, so a logged-out call still carries platform
        // but no credentials.
        req.params.put("platform", "2");
    }
    
    /**
     * This return video search request, you can call it like
     * <p>
     * ......
     * Request request = RequestBuilder.getSearchVideoRequest(keyword, page, size);
     * request.params.put(CUSTOM_PARAM_NAME, customParamValue);
     * ......
     * <p>
     */
    public static Request getSearchVideoRequest(String keyword, int page, int size) {
        String url = GlobleConstant.URL_SEARCH_VIDEO;
        return getCommonSearchRequest(url,keyword, page, size);
    }

    /**
     * This return news search request
     */
    public static Request getSearchNewsRequest(String keyword, int page, int size) {
        String url = GlobleConstant.URL_SEARCH_NEWS;
        return getCommonSearchRequest(url,keyword, page, size);
    }

    /**
     * This return strategy search request
     */
    public static Request getSearchStrategyRequest(String keyword, int page, int size) {
        String url = GlobleConstant.URL_SEARCH_STRATEGY;
        return getCommonSearchRequest(url,keyword, page, size);
    }

    /**
     * This return photo search request
     * 图库的url与攻略共用，所以这里都是共用的一个请求去展示的数据
     */
    public static Request getSearchPicRequest(String keyword, int page, int size) {
        String url = GlobleConstant.URL_SEARCH_STRATEGY;
        return getCommonSearchRequest(url,keyword, page, size);
    }

    /**
     * This return strategy video list request
     *
     * @param gamecode game code
     */
    public static Request getStrategyVideoRequest(String keyword, int page, int size, String gamecode) {
        // Starts from the plain video search request and adds gamecode on top. An empty gamecode
        // leaves a plain video search. getStrategyNewsRequest below does the same with the news
        // search.
        Request request = getSearchVideoRequest(keyword, page, size);
        addParam(request.params, PARAM_GAMECODE, gamecode);
        return request;
    }

    /**
     * This return strategy news list request
     *
     * @param gamecode game code
     */
    public static Request getStrategyNewsRequest(String keyword, int page, int size, String gamecode) {
        Request request = getSearchNewsRequest(keyword, page, size);
        addParam(request.params, PARAM_GAMECODE, gamecode);
        return request;
    }

    /**
     * get strategy bubble
     */
    public static Request getStrategyBubbleRequest(String strategyId, String ts) {
        // The body has the shape {"params":{"strategy":[{"id":..,"ts":..}]}} with a single entry.
        // ts is sent exactly as given, while the list overload further down replaces an empty bts
        // with "0".
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_BUBBLE;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONObject jsonObjparams = new JSONObject();
            JSONArray idArray = new JSONArray();
            JSONObject id_obj = new JSONObject();
            id_obj.put("id", strategyId);
            id_obj.put("ts", ts);
            idArray.put(id_obj);
            jsonObjparams.put("strategy", idArray);
            jsonObj.put("params", jsonObjparams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * This return more like request
     */
    public static Request getMoreLikeVideoRequest(long videoId, String gamecode) {
        Request request = new Request();
        // videoId is written into the path in decimal. When gamecode is empty, the params map is
        // left empty but still attached.
        request.url = GlobleConstant.URL_SEARCH_VIDEO_MORELIKE.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, PARAM_GAMECODE, gamecode);
        return request;
    }

    /**
     * This return more like request
     */
    public static Request getPopgameMoreLikeVideoRequest(long videoId) {
        Request request = new Request();
        // Uses the same URL template as getMoreLikeVideoRequest, but marks the request with
        // popgame=1 instead of a gamecode.
        request.url = GlobleConstant.URL_SEARCH_VIDEO_MORELIKE.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "popgame", 1);
        return request;
    }
    
    /**
     * This return push detail request
     */
    public static Request getPushDetail(String sourceUrl, long contentId) {
        Request request = new Request();
        // The URL is plain concatenation, so sourceUrl must supply its own slashes. For example,
        // "/ops/video/" and id 42 yield the prefix followed by "/ops/video/42".
        request.url = GlobleConstant.URL_PUSH_DETAIL + sourceUrl + contentId;
        request.reqMethod = 1;
        return request;
    }

    /**
     * This return video push detail request, or null for an unknown source url
     */
    public static Request getVideoPushDetail(String sourceUrl, long videoId, String fromPage) {
        Request request = new Request();
        request.url = GlobleConstant.URL_PUSH_DETAIL + sourceUrl + videoId;
        // The method is chosen by sourceUrl. "/ops/video/" gets reqMethod 2 with body {"vts":0},
        // and the two cont paths get reqMethod 1 with no params. Any other value returns null, so
        // callers must check the result before using it.
        if ("/ops/video/".equals(sourceUrl)) {
            request.reqMethod = 2;
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("vts", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.body = jsonObj.toString();
        } else if ("/cont/popgame/video/".equals(sourceUrl) || "/cont/strategy/video/".equals(sourceUrl)) {
            request.reqMethod = 1;
        } else {
            return null;
        }
        return request;
    }

    /**
     * strategy list url request
     */
    public static Request getStrategyListRequest(int page, int size, int type, int category, long mts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_LIST;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // All five values pass the addParam filters. For example, page 0, size 20, type 3,
        // category -1 and mts 0 send page, size, type and mts=0 but no category.
        addPageParams(request.params, page, size);
        addParam(request.params, PARAM_CATEGORY, category);
        addParam(request.params, PARAM_TYPE, type);
        addParam(request.params, "mts", mts);
        return request;
    }

    /**
     * get db version info
     */
    public static Request getDbVersionInfo(String libUrl) {
        Request request = new Request();
        request.url = libUrl;
        request.reqMethod = 1;
        return request;
    }
    
    /**
     * get app version info
     */
    public static Request getAppVersionInfo(String version, String project) {
        Request request = new Request();
        // The channel is read through the static MainApplication.context rather than a passed
        // Context. version and project are sent as given.
        request.url = GlobleConstant.URL_APP_VERSION_INFO;
        request.reqMethod = 2;
        
        JSONObject body = new JSONObject();
        try {
            body.put("ver", version);
            body.put("project", project);
            body.put("channel", PhoneUtils.get_Channel_ID(MainApplication.context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();
        return request;
    }

    /**
     * Get Strategy Relative Info
     * 获取相关的一些资讯爆料。
     */
	public static Request getStrategyRelativeInfoRequest(List<Strategy> gameCodes, int type) {
		Request request = new Request();
        request.url = GlobleConstant.URL_DYOU_LIST_GAMECODE_CONTENT;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
        	JSONArray gameCodeArray = new JSONArray();
        	// A null or empty list yields an empty gameCodes array, and strategies with an empty
        	// game code are skipped. Type 1 adds live, type 2 adds live and gameRec, and any other
        	// type adds neither.
        	if (gameCodes != null && gameCodes.size() > 0) {
				for (Strategy strategy : gameCodes) {
					if (!TextUtils.isEmpty(strategy.getGamecode())) {
						gameCodeArray.put(strategy.getGamecode());
					}
				}
			}
        	jo.put("gameCodes", gameCodeArray);
        	if (type == 1) {// 空中新闻，只需要直播信息即可。
                jo.put("live", "1");
            } else if (type == 2) { // 空中游乐，需要直播信息和热门游戏信息
                jo.put("live", "1");
                jo.put("gameRec", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        return request;
	}
    
    /**
     * get strategy cmd list
     */
	public static Request getCMDStrategyListRequest(List<String> gameCodes, int type) {
		Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_CMD_LIST;
        request.reqMethod = 2;
        JSONObject body = new JSONObject();
        try {
        	JSONArray idArray = new JSONArray();
        	// Null-safe like the method above, but codes are copied without an emptiness filter.
        	// type is sent as the given int.
        	if (gameCodes != null && gameCodes.size() > 0) {
				for (String gameCode : gameCodes) {
					idArray.put(gameCode);
				}
			}
        	body.put("gameCodes", idArray);
        	body.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();
        return request;
	}

    /**
     * load strategy list from cms
     */
    public static Request getStrategyListDefRequest(String channelId) {
        Request request = new Request();
        // channelId fills placeholder {0} of the template. If the template is empty,
        // getRealRequestUrl returns "" and the request has an empty url.
        request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_LIST_DEF,new String[]{channelId});
        request.reqMethod = 1;
        return request;
    }

    /**
     * sub or unsub the strategies
     */
    public static Request getStrategySub(List<Strategy> strategys, int isSub) {
    	Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_SUB;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
			// strategys must not be null. There is no guard, and the NullPointerException from
			// iterating null is not caught by the JSONException handler. Each sid is sent as a
			// string, and the status is the string form of isSub, so 1 becomes "1".
			for (Strategy strategy : strategys) {
	            idArray.put(new String(""+strategy.getSid()));
			}
            jsonObj.put("idList", idArray);
        	jsonObj.put("status", ""+isSub);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * get strategy bubble
     */
    public static Request getStrategyBubbleRequest(List<Strategy> strategys) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_BUBBLE;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONObject jsonObjparams = new JSONObject();
            JSONArray idArray = new JSONArray();
            for (Strategy strategy : strategys) {
                JSONObject id_obj = new JSONObject();
                id_obj.put("id", strategy.getSid());
                // An empty bts is sent as "0", so every entry carries a ts value.
                id_obj.put("ts", TextUtils.isEmpty(strategy.getBts()) ? "0" : strategy.getBts());
                idArray.put(id_obj);
            }
            jsonObjparams.put("strategy", idArray);
            jsonObj.put("params",jsonObjparams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * get strategy update
     */
    public static Request getStrategyUpdateRequest(List<Strategy> strategys) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_UPDATE;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
            // ids and ts are taken straight from each Strategy, with no default for an empty ts,
            // and go under idList rather than inside a params object.
            for (Strategy strategy : strategys) {
                JSONObject id_obj = new JSONObject();
                id_obj.put("id", strategy.getSid());
                id_obj.put("ts", strategy.getTs() );
                idArray.put(id_obj);
            }
            jsonObj.put("idList", idArray);           
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * get channel to strategy
     */
    public static Request getChannelToStrategy(Set<Long> channelIds) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_CHANNELTOSTRATEGY;
        request.reqMethod = 2;
        JSONObject jsonObj = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
			// Ids are sent as decimal strings in the iteration order of the given Set. version is
			// always the fixed string "2.0".
			for (long id : channelIds) {
	            idArray.put(new String(""+id));
			}
            jsonObj.put("columnIdList", idArray);
            jsonObj.put("version", "2.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jsonObj.toString();
        return request;
    }

    /**
     * get strategy list from server by game codes
     */
    public static Request getStrategyListFromServer(List<GameDetail> gameCodes) {
        Request request = new Request();
        request.url = GlobleConstant.URL_STRATEGY_GETSTRATEGY_BYCODES;
        request.reqMethod = 2;
        JSONObject body = new JSONObject();
        try {
            JSONArray idArray = new JSONArray();
			// gameCodes must be non-null. Each GameDetail contributes its getGameCode value
			// without filtering.
			for (GameDetail id : gameCodes) {
	            idArray.put(id.getGameCode());
			}
			body.put("gameCodes", idArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = body.toString();
        return request;
    }
    
    /**
     * get entry game list
     */
    public static Request getGameListFromServer(String passPortId) {
    	Request request = new Request();
    	// passPortId fills {0} of the template. getGameDetailByGameCode below does the same with a
    	// game code.
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_GETGAMELIST, new String[] { passPortId });
    	request.reqMethod = 1;
		return request;
    }
    
    /**
     * get game detail by game code
     */
    public static Request getGameDetailByGameCode(String gameCode) {
    	Request request = new Request();
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_GAMEDETAIL, new String[] { gameCode });
    	request.reqMethod = 1;
		return request;
    }
    
    /**
     * get strategy first menu
     */
    public static Request getStrategyFirstMenuRequest(String strategyId, String mts) {
    	Request request = new Request();
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_MENU, new String[] { strategyId });
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	// The String overload applies here, so mts is sent only when non-empty. A string such as
    	// "-1" is not filtered as a number would be.
    	addParam(request.params, "mts", mts);
		return request;
    }
    
    /**
     * get strategy second menu
     */
    public static Request getStrategySecondMenuRequest(String strategyId, String menuId, String mts) {
    	Request request = new Request();
    	// strategyId fills {0} and menuId fills {1}. The mts argument is sent under the key subts,
    	// not mts.
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_SECOND_MENU, new String[] { strategyId, menuId });
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "subts", mts);
		return request;
    }
    
    /**
     * get strategy video list
     */
    public static Request getStrategyVideoListRequest(String strategyId, String menuId, String size, String mts) {
    	Request request = new Request();
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_VIDEO_LIST,new String[]{strategyId, menuId});
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	// orderts and size are strings, so only empty values are dropped. The video and news list
    	// builders use the same keys.
    	addParam(request.params, "orderts", mts);
    	addParam(request.params, "size", size);
		return request;
    }
    
    /**
     * get strategy video detail
     */
    public static Request getStrategyVideoDetailRequest(String videoId, String mts) {
    	Request request = new Request();
    	// The single id fills {0}. The timestamp key differs by endpoint: vts for video detail,
    	// nts for news detail, ts for strategy info and pts for images.
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_VIDEO_DETAIL,new String[]{videoId});
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "vts", mts);
		return request;
    }
    
    /**
     * get strategy news detail
     */
    public static Request getStrategyNewsDetailRequest(String newsId, String mts) {
    	Request request = new Request();
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_NEWS_DETAIL,new String[]{newsId});
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "nts", mts);
		return request;
    }
    
    /**
     * get strategy news list
     */
    public static Request getStrategyNewsListRequest(String strategyId, String menuId, String size, String mts) {
    	Request request = new Request();
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_NEWS_LIST,new String[]{strategyId, menuId});
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "orderts", mts);
    	addParam(request.params, "size", size);
		return request;
    }
    
    /**
     * 获取正在直播的视频列表
     */
    public static Request getStrategyVideoLiveListRequest(String gameCode, String page, String size) {
    	Request request = new Request();
    	// page and size arrive as strings, so the String overload drops only empty values; "-1"
    	// would still be sent.
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_VIDEO_LIVELIST, new String[] { gameCode });
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "page", page);
    	addParam(request.params, "size", size);
		return request;
    }
    
    /**
     * get strategy info
     */
    public static Request getStrategyInfoRequest(String strategyId, String mts) {
    	Request request = new Request();
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_INFO, new String[] { strategyId });
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "ts", mts);
		return request;
    }
    
    /**
     * 获取攻略的礼包列表
     */
    public static Request getStrategyGiftListRequest(String gameCode, String gameType) {
    	Request request = new Request();
    	// Placeholder order is the reverse of the parameter order: gameType fills {0} and gameCode
    	// fills {1}. The params map is attached but left empty.
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_GIFTLIST, new String[] { gameType, gameCode });
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
		return request;
    }
    
    /**
     * get strategy image groups
     */
    public static Request getStrategyImageGroupsRequest(String strategyId, String menuId, String size, String mts) {
    	Request request = new Request();
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_IMAGE_GROUP,new String[]{strategyId, menuId});
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "orderts", mts);
		return request;
    }
    
    /**
     * get strategy image groups by keywords
     */
    public static Request getStrategyImageGroupsByKeywordRequest(String gameCode, String page, String size, String keywords) {
    	Request request = new Request();
    	
    	// The keywords are URL-encoded first, then all four values fill the template positionally:
    	// {0} keywords, {1} page, {2} size and {3} gameCode. The two search builders below use the
    	// same order.
    	String s = URLEncoder.encode(keywords);
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_IMAGE_GROUP_BYKEYWORDS,new String[]{s, page, size, gameCode});
    	request.reqMethod = 1;
		return request;
    }
    
    /**
     * get strategy images of a group
     */
    public static Request getStrategyImagesRequest(String groupId, String mts) {
    	Request request = new Request();
    	request.url =  GlobleConstant.URL_STRATEGY_IMAGES; 
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_IMAGES,new String[]{groupId});
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "pts", mts);
		return request;
    }
    
    /**
     * This get strategy video search request
     */
    public static Request getStrategyVideoSearchRequest(String keywords, String page, String size, String gameCode) {
    	Request request = new Request();
    	
    	String s = URLEncoder.encode(keywords);
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_SEARCH_VIDEO,new String[]{s, page, size, gameCode});
    	request.reqMethod = 1;
		return request;
    }

    /**
     * This get strategy new search request
     */
    public static Request getStrategyNewSearchRequest(String keywords, String page, String size, String gameCode) {
    	Request request = new Request();
    	
    	String s = URLEncoder.encode(keywords);
    	request.url = getRealRequestUrl(GlobleConstant.URL_STRATEGY_SEARCH_NEWS,new String[]{s, page, size, gameCode});
    	request.reqMethod = 1;
		return request;
    }
    
    public static Request getVideoLiveListRequest(String page, String size, String id) {
    	Request request = new Request();
    	// id is used twice, to replace {id} in the URL and as a body field. page and size go into
    	// the JSON as strings.
    	request.url = GlobleConstant.URL_VIDEO_LIVE_LIST.replace("{id}", id);
    	request.reqMethod = 2;
    	
    	JSONObject body = new JSONObject();
    	try {
			body.put("id", id);
			body.put("page", page);
			body.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	request.body = body.toString();
		return request;
    }
    
    /**
     * Fills the MessageFormat placeholders of baseUrl; empty when baseUrl is empty or args is null
     */
    public static String getRealRequestUrl(String baseUrl, Object[] args) {
		// MessageFormat fills {0}, {1} and so on by position. For example, "base/{0}/menu/{1}"
		// with {"12","3"} gives "base/12/menu/3". Every caller passes strings, which are inserted
		// unformatted. A single quote in a template starts a quoted section, which MessageFormat
		// copies literally.
		String url = "";
		if (args != null && !TextUtils.isEmpty(baseUrl)) {
			url = MessageFormat.format(baseUrl, args);
		}
		return url;
	}
    
    // 新游频道

    /**
     * 游戏分类
     */
    public static Request getGameCategoryRequest() {
    	Request request = new Request();
    	request.url = GlobleConstant.URL_POPGAME_CATEGORYLIST;
    	request.reqMethod = 1;
    	return request;
    }
    
    /**
     * 游戏排行
     */
    public static Request getGameRankRequest(String topCateId, int page, int size) {
    	Request request = new Request();
    	// topCateId replaces {topCateId} in the path. A negative page or size is omitted.
    	request.url = GlobleConstant.URL_POPGAME_GAMELIST.replace("{topCateId}", topCateId);
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, RequestBuilder.PARAM_PAGE, page);
    	addParam(request.params, RequestBuilder.PARAM_SIZE, size);
    	return request;
    }

    /**
     * 新游排行
     */
    public static Request getRankRequest(String topCateId, int page, int size) {
        Request request = new Request();
        request.url = GlobleConstant.URL_RANK_LIST;
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        // operStatus is omitted when empty. The four filters are fixed at 0 and are still sent,
        // because addParam(int) drops only negatives.
        addParam(request.params, "operStatus", topCateId);
        addParam(request.params, "gameFrame", 0);
        addParam(request.params, "gameStyle", 0);
        addParam(request.params, "fightMode", 0);
        addParam(request.params, "gameType", 0);
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        return request;
    }

    /**
     * 游戏搜索
     */
    public static Request getGameSearchRequest(String keyword, int page, int size) {
    	Request request = new Request();
    	// This endpoint uses the keys "key" and "pageSize" rather than the shared PARAM_
    	// constants. The keyword is URL-encoded first, so null throws.
    	request.url = GlobleConstant.SHOUYOU_DOMAIN+"/game/search";
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	String s = URLEncoder.encode(keyword);
    	addParam(request.params, "key", s);
    	addParam(request.params, PARAM_PAGE, page);
    	addParam(request.params, "pageSize", size);
    	return request;
    }
    
    /**
     * 筛选项
     */
	public static Request getRankScreeningRequest() {
		Request request = new Request();
        request.url = GlobleConstant.URL_RANK_SCREENING;
        request.reqMethod = 1;
		return request;
	}
	
    /**
     * 排行榜接口
     */
	public static Request getRankRequest(List<FilterCategoryTag> datas, int page, int size) {
		Request request = new Request();
        request.url = GlobleConstant.URL_RANK_LIST;
        request.reqMethod = 1;
        
        request.params = new HashMap<String, Object>();
        // datas must be non-null. Each tag becomes one parameter keyed by its name. Because params
        // is a HashMap, a later tag with the same name overwrites an earlier one, and page and
        // size are added last, so they override any tag with those names.
        for (int i = 0; i < datas.size(); i++) {
        	FilterCategoryTag tag = datas.get(i);
        	addParam(request.params, tag.getName(), tag.getKey());
        }
        addParam(request.params, PARAM_PAGE, page);
        addParam(request.params, PARAM_SIZE, size);
        
		return request;
	}
    
    /**
     * Dyou游戏详情
     */
    public static Request getDyouDetail(String gameCode) {
		Request request = new Request();
        request.url = GlobleConstant.URL_DYOU_DETAIL.replace("{gameCode}",gameCode);
        request.reqMethod = 1;
		return request;
	}
    
    
    /**
     * 创建反馈
     * @param content 反馈的内容
     * @param perId 回复id, 为0代表无需回复
     */
    public static Request getCreateFeedbackRequest(String content, long perId, Context context) {
    	Request req = new Request();
    	req.url = GlobleConstant.URL_FEEDBACK_CREATE;
    	req.reqMethod = 2;
    	JSONObject jo = new JSONObject();
    	try {
			jo.put("content", content);
			// preId is added only for a positive perId, so zero and negative values both leave it
			// out. version and channel are always read from PhoneUtils.
			if (perId > 0) {
				jo.put("preId", perId);
			}
			jo.put("version", PhoneUtils.getCurrentAppVersionName(context));
			jo.put("channel", PhoneUtils.get_Channel_ID(context));
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	req.body = jo.toString();
    	return req;
    }
    
    /**
     * 获取反馈信息的回复
     */
    public static Request getFeedbackReplyRequest(long id) {
    	Request req = new Request();
    	req.url = GlobleConstant.URL_FEEDBACK_REPLY.replace("{id}", String.valueOf(id));
    	req.reqMethod = 2;
    	// The id travels only in the URL, and the body is a fixed empty JSON object.
    	req.body = "{}";
    	return req;
    }
    
    /**
     * 获取反馈列表
     */
    public static Request getFeedbackListRequest(int page, int size) {
    	Request req = new Request();
    	req.url = GlobleConstant.URL_FEEDBACK_LIST;
    	req.reqMethod = 2;
    	JSONObject jo = new JSONObject();
    	try {
    		// page is left out only when it is exactly -1, so other negatives are sent. size is
    		// sent only when positive. For example, page -1 and size 0 produce the body "{}".
    		if (page != -1) {
    			jo.put("page", page);
    		}
    		if (size > 0) {
				jo.put("size", size);
			}
    	} catch (JSONException e) {
			e.printStackTrace();
		}
    	req.body = jo.toString();
    	return req;
    }
    
    /**
     * 获取游戏信息
     */
    public static Request getGameInfoRequest(String gameCode) {
    	Request request = new Request();
    	request.url = GlobleConstant.URL_POPGAME_GAMEINFO.replace("{gameCode}", gameCode);
    	request.reqMethod = 1;
    	return request;
    }
    
    /**
     * 游戏视频详情
     */
    public static Request getGameVideoInfoRequest(long videoId, long vts) {
    	Request request = new Request();
    	request.url = GlobleConstant.URL_POPGAME_VIDEOINFO.replace("{videoId}", String.valueOf(videoId));
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	// A negative vts omits the key, and vts 0 is sent.
    	addParam(request.params, "vts", vts);
    	return request;
    }
    
    /**
     * app包信息
     */
    public static Request getAppPackageRequest(String bodyContent) {
    	Request request = new Request();
    	request.url = GlobleConstant.URL_APP_COLLECT;
    	request.reqMethod = 2;
    	// bodyContent is sent as given; the caller is responsible for building it. requestGetApp
    	// below works the same way for a different URL.
    	request.body = bodyContent;
    	return request;
    }
    
    public static Request requestGetApp(String bodyContent) {
        Request request = new Request();
        request.url = GlobleConstant.URL_APP;
        request.reqMethod = 2;
        request.body = bodyContent;
        return request;
    }
    
    /**
     * 获取资讯列表
     * @param id 频道id
     */
    public static Request getNewsListRequest(String id, long orderts, int page, int size) {
    	Request request = new Request();
    	// id replaces {id}. The JSON body keeps negative values, unlike the params-based game
    	// lists below, where addParam drops them.
    	request.url = GlobleConstant.URL_NEWS_LIST.replace("{id}", id);
    	request.reqMethod = 2;
    	JSONObject body = new JSONObject();
    	try {
			body.put("orderts", orderts);
			body.put("page", page);
			body.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	request.body = body.toString();
    	return request;
    }
    
    /**
     * 游戏资讯列表
     */
    public static Request getGameNewsListRequest(String gameCode, long orderts, int page, int size) {
    	Request request = new Request();
    	request.url = GlobleConstant.URL_POPGAME_NEWSLIST.replace("{gameCode}", gameCode);
    	request.reqMethod = 1;
    	
    	request.params = new HashMap<String, Object>();
    	// A negative orderts, page or size is omitted, while zero values are sent.
    	addParam(request.params, "orderts", orderts);
    	addParam(request.params, "page", page);
    	addParam(request.params, "size", size);
    	
    	return request;
    }
    
    /**
     * 游戏视频列表
     */
    public static Request getGameVideoListRequest(String gameCode, long orderts, int page, int size) {
    	Request request = new Request();
    	request.url = GlobleConstant.URL_POPGAME_VIDEOLIST.replace("{gameCode}", gameCode);
    	request.reqMethod = 1;
    	
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "orderts", orderts);
    	addParam(request.params, "page", page);
    	addParam(request.params, "size", size);
    	
    	return request;
    }
    
    /**
     * 资讯详情
     */
    public static Request getNewsDetailRequest(String id, long orderts, String columnId) {
    	Request request = new Request();
    	// The orderts argument is sent under the key nts. With org.json, putting a null columnId
    	// removes the key instead of storing null.
    	request.url = GlobleConstant.URL_NEWS_DETAIL.replace("{id}", id);
    	request.reqMethod = 2;
    	JSONObject body = new JSONObject();
    	try {
			body.put("nts", orderts);
			body.put("columnId", columnId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	request.body = body.toString();
    	return request;
    }
    
    /**
     * 游戏资讯详情
     */
    public static Request getGameNewsDetailRequest(String newsId, long nts) {
    	Request request = new Request();
    	request.url = GlobleConstant.URL_POPGAME_NEWSINFO.replace("{newsId}", newsId);
    	request.reqMethod = 1;
    	request.params = new HashMap<String, Object>();
    	addParam(request.params, "nts", nts);
    	return request;
    }
    
    /**
     * 获得广告列表
     */
    public static Request getADList() {
    	Request request = new Request();
        request.url = GlobleConstant.URL_AD_LIST;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
            jo.put("app", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        return request;
    }
    
    /**
     * 频道视频列表
     */
    public static Request getChannelVideoListRequest(String channelId, int page, int pageSize, long vts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_CHANNEL_VIDEO_LIST.replace("{channelId}", channelId);
        request.reqMethod = 2;

        // The numbers are turned into strings by concatenation and passed to
        // ParamParseUtil.paramsGetVideos; the toString of its result becomes the body.
        request.body = ParamParseUtil.paramsGetVideos("" + channelId, vts + "", page + "", pageSize + "").toString();

        return request;
    }
    
    /**
     * 频道视频详情
     */
    public static Request getChannelVideoInfoRequest(long channelId, long videoId, long vts) {
        Request request = new Request();
        request.url = GlobleConstant.URL_CHANNEL_VIDEO_INFO.replace("{videoId}", String.valueOf(videoId));
        request.reqMethod = 2;

        JSONObject body = new JSONObject();
        try {
        	// columnId is sent only for a positive channelId, while vts is always sent.
        	if (channelId > 0) {
				body.put("columnId", channelId);
			}
			body.put("vts", vts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        request.body = body.toString();

        return request;
    }

    /**
     * 搜索资讯详情
     */
    public static Request getSearchNewsDetailRequest(String uri, String newsId, long nts) {
    	Request request = new Request();
    	// {search} is replaced by uri plus newsId. A uri containing "/cont/" selects reqMethod 1
    	// with an nts param, which is dropped when negative. Any other uri, including an empty
    	// one, selects reqMethod 2 with nts in a JSON body, where negatives are kept.
    	request.url = GlobleConstant.URL_SEARCH_NEWS_DETAIL.replace("{search}",uri + newsId);
    	if (!TextUtils.isEmpty(uri) && uri.contains("/cont/")) {
    		request.reqMethod = 1;
    		request.params = new HashMap<String, Object>();
    		addParam(request.params, "nts", nts);
    	} else {
    		request.reqMethod = 2;
    		JSONObject body = new JSONObject();
        	try {
    			body.put("nts", nts);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        	request.body = body.toString();
    	}
    	return request;
    }
    
    /**
     * 获取图库列表
     */
    public static Request getPicsListRequest(String gameCode, String orderts, String size) {
    	Request request = new Request();
    	 
    	request.url = GlobleConstant.URL_PICS_LIST.replace("{pics}", gameCode);
         request.reqMethod = 1;
         request.params = new HashMap<String, Object>();
         
         // Defaults make sure both params are always sent. For example, orderts null and size ""
         // become orderts=0 and size=10.
         size = TextUtils.isEmpty(size)?"10":size;
         orderts = TextUtils.isEmpty(orderts)?"0":orderts;
         
         addParam(request.params, "orderts", orderts);
         addParam(request.params, "size", size);
         
         return request;
    }
    
    /**
     * 获取图集列表
     * @param sectionId 图集版块id
     */
    public static Request getAlbumListRequest(long sectionId, long minPublicDate) {
        Request req = new Request();
        req.url = GlobleConstant.URL_JIONG_ALBUM_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "platCode", "ANDROID");
       // maxPublicDate is added only when the value is positive, which is stricter than addParam,
       // since addParam alone would keep 0. sections is sent unless negative.
       if (minPublicDate > 0) {
    	   addParam(req.params, "maxPublicDate", minPublicDate);
       }
        addParam(req.params, "sections", sectionId);
        return req;
    }
    
    /**
     * 获取图集版块列表
     */
    public static Request getSectionListRequest() {
        Request req = new Request();
        req.url = GlobleConstant.URL_JIONG_SECTION_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "platCode", "ANDROID");
        // Put directly because addParam(int) would drop -1, which is the value this request must
        // carry.
        req.params.put("pageSize", -1);
        return req;
    }
    
    /**
     * 获取图片列表
     */
    public static Request getPhotoListRequest(String albumId) {
        Request req = new Request();
        req.url = GlobleConstant.URL_JIONG_PHOTO_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "platCode", "ANDROID");
        addParam(req.params, "photosID", albumId);
        return req;
    }
    
    /**
     * 获取广场囧图列表
     */
    public static Request getSquareJiongListRequest(int pageIndex, int pageSize) {
        Request req = new Request();
        req.url = GlobleConstant.URL_SQUARE_JIONG_LIST;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "pageSize", pageSize);
        addParam(req.params, "pageIndex", pageIndex);
        addParam(req.params, "platCode", "ANDROID");
        return req;
    }
    
    /**
     * 获取广场活动中心
     */
    public static Request getSquareActivityCenterRequest(String bodyContent) {
        Request request = new Request();
        request.body = bodyContent;
        // The body is set first so the same content is handed to RequestManager.getUrl, and
        // reqType is set to the same code used to select the URL.
        request.url = RequestManager.getUrl(20, request.body);
        request.reqType = 20;
        request.reqMethod = 2;
        return request;
    }
    
	public static Request getShowIndexRequest(String uct, String hct){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_INDEX;
	        request.params = new HashMap<String, Object>();
	        request.params = new HashMap<String, Object>();
	        // uct and hct are each omitted when empty. No credentials are attached, unlike most
	        // show requests below.
	        addParam(request.params, "uct", uct);
	        addParam(request.params, "hct", hct);
	        return request;
	}

	public static Request getShowMoreRequest(){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_MORE;
	        request.params = new HashMap<String, Object>();
	        // Show requests carry the logged-in user's credentials through addPPParams. When
	        // nobody is logged in, only platform is sent.
	        addPPParams(request);
	        return request;
	}
	
	public static Request getShowStofridRequest(String rid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_STOFRID;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "rid", rid);
	        return request;
	}

	public static Request getShowPropRequest(){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_PROP;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        return request;
	}

	public static Request getShowBuyPropRequest(String itemId, String propId){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_BUYPROP;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "itemId", itemId);
	        addParam(request.params, "propId", propId);
	        // The fixed info=m pair is added by the item purchase, speaker, mn_buy, init,
	        // send-gift and stofpay requests.
	        addParam(request.params, "info", "m");
	        return request;
	}

	public static Request getShowSpeakerRequest(String roomId, String msg){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_SPEAKER;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "roomId", roomId);
	        addParam(request.params, "msg", msg);
	        addParam(request.params, "info", "m");
	        return request;
	}

	public static Request getShowGdnoRequest(){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_GDNO;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        return request;
	}
	
	public static Request getShowMn_buyRequest(String no){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_MN_BUY;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "no", no);
	        addParam(request.params, "info", "m");
	        return request;
	}
	
	public static Request getShowRdlookRequest(){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_RDLOOK;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        return request;
	}
	
	public static Request getShowRdremvRequest(String pid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_RDREMV;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "pid", pid);
	        return request;
	}

	public static Request getShowHistoryClearRequest(){
	       Request request = new Request();
	        request.reqMethod = 1;
	        // Reuses the endpoint of getShowRdremvRequest but sends op=cls instead of a pid.
	        request.url = GlobleConstant.URL_SHOW_RDREMV;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "op", "cls");
	        return request;
	}
	
	public static Request getMySubscribedRequest(int pageNum, int pageSize){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_MYSUB;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        // A negative pageNum or pageSize leaves out pnum or psize.
	        addParam(request.params, "pnum", pageNum);
	        addParam(request.params, "psize", pageSize);
	        return request;
	}

	public static Request getShowRdsyncRequest(String rid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_RDSYNC;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "rid", rid);
	        return request;
	}
	
	public static Request getShowSub_subRequest(String subid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_SUB_SUB;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "subid", subid);
	        return request;
	}

	public static Request getShowSub_unsubRequest(String subid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_SUB_UNSUB;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "subid", subid);
	        return request;
	}

	public static Request getShowInitRequest(String roomId, String stype){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_INIT;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "roomId", roomId);
	        addParam(request.params, "stype", stype);
	        addParam(request.params, "info", "m");
	        return request;
	}

	public static Request getShowI_infoRequest(){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_I_INFO;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        return request;
	}

	public static Request getShowI_infoRequest(String ppinf, String ppmdig, String pprdig){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_I_INFO;
	        request.params = new HashMap<String, Object>();
	        // Uses the credentials passed in rather than those of the logged-in user, and adds no
	        // platform param. A null argument makes URLEncoder.encode throw.
	        String s = URLEncoder.encode(ppinf);
	        String s1 = URLEncoder.encode(ppmdig);
	        String s2 = URLEncoder.encode(pprdig);
	        request.params.put("ppinf", s);
	        request.params.put("ppmdig", s1);
	        request.params.put("pprdig", s2);	        
	        return request;
	}
	
	public static Request getShowI_renameRequest(String name){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_I_RENAME;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        String s = null;
	        // Only a non-empty name is encoded. An empty or null name reaches addParam unchanged
	        // and is omitted.
	        if(!TextUtils.isEmpty(name)){
	            s = URLEncoder.encode(name);	            
	        }else{
	            s = name;
	        }
	        addParam(request.params, "name", s);
	        addParam(request.params, "result", "json");
	        return request;
	}

	/**
	 * No credentials and no values: the params map stays empty.
	 */
	public static Request getShowFg_giftDataRequest(){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_FG_GIFTDATA;
	        request.params = new HashMap<String, Object>();
	        return request;
	}

	public static Request getShowFg_sendGiftRequest(String roomId, String receiverId, String giftId, String count, String result){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_FG_SENDGIFT;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "roomId", roomId);
	        addParam(request.params, "receiverId", receiverId);
	        addParam(request.params, "giftId", giftId);
	        addParam(request.params, "count", count);
	        addParam(request.params, "result", result);
	        addParam(request.params, "info", "m");
	        return request;
	}

	public static Request getShowCrtpay(String money){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_CRTPAY;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "money", money);
	        return request;
	}
	
	public static Request getShowStofpay(String orderId){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = GlobleConstant.URL_SHOW_STOFPAY;
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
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
	        addParam(request.params, "liveId", liveId);
	        addParam(request.params, "stype", "1");
	        return request;
	}
	
	
	public static Request getLiveRequest(String liveRoomId){
	       Request request = new Request();
	        request.reqMethod = 1;
	        // A fixed absolute URL is used instead of a GlobleConstant value, and no credentials
	        // are attached.
	        request.url = "http://live.example/live/l_jsonData.action";
	        request.params = new HashMap<String, Object>();
	        addParam(request.params, "liveRoomId", liveRoomId);
	        return request;
	}

	public static Request getLiveRoomRequest(String liveRoomId){
	       Request request = new Request();
	        request.reqMethod = 2;
	        request.url = GlobleConstant.URL_LIVE_ROOM_INFO;
	        JSONObject jsonObj = new JSONObject();
	        try {
	            // A null liveRoomId removes the key under org.json, which leaves the body as "{}".
	            jsonObj.put("liveRoomId", liveRoomId);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
            request.body = jsonObj.toString();
	        return request;
	}
	
	public static Request getLiveUserSubscribeInfoRequest(String subid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = "http://live.example/live/sub/subInfo.action";
	        request.params = new HashMap<String, Object>();
	        // This request and the two below add the user's credentials plus subid; subid is
	        // omitted when empty.
	        addPPParams(request);
	        addParam(request.params, "subid", subid);
	        return request;
	}

	public static Request getLiveSub_unsubRequest(String subid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = "http://live.example/live/sub/unsub.action";
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "subid", subid);
	        return request;
	}

	public static Request getLiveSub_subRequest(String subid){
	       Request request = new Request();
	        request.reqMethod = 1;
	        request.url = "http://live.example/live/sub/sub.action";
	        request.params = new HashMap<String, Object>();
	        addPPParams(request);
	        addParam(request.params, "subid", subid);
	        return request;
	}
	
	public static Request getTopLineData(long appRecTs){
	       Request request = new Request();
	        request.url = GlobleConstant.BaseURL + "/rest/cont/title/content";
	        request.params = new HashMap<String, Object>();
	        request.reqMethod = 1;
	        // A negative appRecTs omits the key, and 0 is sent.
	        addParam(request.params, "appRecTs", appRecTs);
	        return request;
	}
	
    public static Request getTopLineGift() {
        Request request = new Request();
        request.url = GlobleConstant.GIFT_DOMAIN + "/api/v1/gift/recommendGifts";
        request.params = new HashMap<String, Object>();
        request.reqMethod = 1;
        addParam(request.params, "osType", 1);
        return request;
    }

	/**
	 * 获取资讯，视频，攻略的所有信息。
	 */
	public static Request getGameContent(Collection<String> gameCodes, int strategyFlag, int liveFlag, int gameFlag, int gameRecFlag, int subCountFlag, int actFlag) {
		Request request = new Request();
		request.url = GlobleConstant.URL_GMAE_CONTENT; 
		request.reqMethod = 2;
		JSONArray array = new JSONArray();
		// gameCodes is iterated outside the try and must be non-null. All six flags are sent as
		// the given ints.
		for (String gameCode : gameCodes) {
			array.put(gameCode);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("gameCodes", array);
			json.put("strategy", strategyFlag);
			json.put("live", liveFlag);
			json.put("popgame", gameFlag);
			json.put("gameRec", gameRecFlag);
	        json.put("gameSubCount", subCountFlag);
	        json.put("activity", actFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.body = json.toString();
		
		return request;
	}
	
	/**
	 * 获取手游相关信息
	 */
	public static Request getMobileGame(String gameCodes) {
		
		Request req = new Request();
		req.url = GlobleConstant.SHOUYOU_DOMAIN +"/game/gamesBriefInfo";
		req.reqMethod = 1;
		req.params = new HashMap<String, Object>();
		// The game codes arrive as one string and are sent under a single gameCode key, omitted
		// when empty.
		addParam(req.params, "gameCode", gameCodes);
		
		return req;
	}
	
	/**
	 * 获取直播的订阅列表
	 */
	public static Request getLiveSubListRequest(int page, int size) {
		Request req = new Request();
		req.reqMethod = 1;
		req.url = "http://live.example/live/sub/queryAll.action";
		req.params = new HashMap<String, Object>();
		// Paging here uses the keys pageNum and pageSize; negative values are omitted.
		addPPParams(req);
		addParam(req.params, "pageNum", page);
		addParam(req.params, "pageSize", size);
		return req;
	}
	
	/**
	 * 添加直播的播放记录，多个roomId用逗号隔开
	 */
	public static Request addLiveHistory(String roomIds) {
		Request req = new Request();
		req.reqMethod = 1;
		req.url = "http://live.example/live/index/addPlayLog.action";
		req.params = new HashMap<String, Object>();
		addPPParams(req);
		addParam(req.params, "roomIds", roomIds);
		return req;
	}
	
	/**
	 * 删除播放记录, 多个playLogId用逗号隔开
	 */
	public static Request deleteLiveHistory(String playLogIds) {
		Request req = new Request();
		req.reqMethod = 1;
		req.url = "http://live.example/live/index/deletePlayLog.action";
		req.params = new HashMap<String, Object>();
		addPPParams(req);
		addParam(req.params, "playLogIds", playLogIds);
		return req;
	}
	
	/**
	 * 获取播放记录列表
	 */
	public static Request getLiveHistory(int page, int size) {
		Request req = new Request();
		req.reqMethod = 1;
		req.url = "http://live.example/live/l_playLog.action";
		req.params = new HashMap<String, Object>();
		addPPParams(req);
		addParam(req.params, "pageNum", page);
		addParam(req.params, "pageSize", size);
		return req;
	}
	
	/**
	 * 获取直播间是否直播，多个roomId用逗号隔开
	 */
	public static Request getLiveStatus(String roomIds) {
		Request req = new Request();
		req.reqMethod = 1;
		req.url = "http://live.example/live/index/liveData.action";
		req.params = new HashMap<String, Object>();
		addParam(req.params, "liveRoomIdList", roomIds);
		return req;
	}
	
	/**
	 * 返回内部测试的直播间Lists
	 */
	public static Request getShowHotRoomListRequest(int num){
	       Request request = new Request();
	        request.reqMethod = 1;
	        // num is concatenated into the URL rather than added to params, so negative values are
	        // sent too.
	        request.url = GlobleConstant.URL_SHOW_INTER_LIVELIST+"?num="+num;
	        return request;
	}
	
	/**
	 * Returns a query fragment "&masterId=<uid>", meant to be appended to an existing query, or ""
	 * when no user is logged in.
	 */
	public static String getMasterId(){
        String pp = "" ;

        PPUserBean ppuser = PPUtil.getLoginedUser();
        if(ppuser != null){
            String masterId = ppuser.getUid();
            pp = "&masterId=" + masterId;
        }
        
        return pp;
	}
	
	public static Request getGiftByGameCode(String gameCodes, int gameType) {
        Request req = new Request();
        req.url = GlobleConstant.URL_RANK_LIST_PACKAGE_INFO;
        req.reqMethod = 1;
        req.params = new HashMap<String, Object>();
        addParam(req.params, "gameCode", gameCodes);
        // A negative gameType omits the key, and osType is always 1.
        addParam(req.params, "gameType", gameType);
        addParam(req.params, "osType", 1);
        
        return req;
    }
	
	public static Request getGoodYe(String groupType){
	       Request request = new Request();
	       request.url = getGoodYeUrl(groupType);
	       request.reqMethod = 1;
	       return request;
	}
	
	public static Request getCustomAdOsRequest(String groupType){
	       Request request = new Request();
	       StringBuffer buffer = new StringBuffer();
	       // Builds the same query layout as getGoodYeUrl but with the custom-ad db constant and
	       // base URL. The whole query is Base64-encoded, and any CRLF in the result is removed
	       // before it is used as a URL.
	       buffer.append("user=||" + groupType);
	       buffer.append("&db=" + GlobleConstant.URL_CUSTOM_AD_PARAM);
	       buffer.append("&border=0");
	       buffer.append("&local=list");
           buffer.append("&kv=p|Android;");
	       buffer.append("&t=129");
	       String encode = Base64.encode(buffer.toString(), "UTF-8");
	       request.url = GlobleConstant.URL_CUSTOM_AD_BASE + "?" + encode;
	       request.url = request.url.replace("\r\n", "");
	       request.reqMethod = 1;
	       return request;
	}

	public static String getGoodYeUrl(String groupType){
	       StringBuffer buffer = new StringBuffer();
	       buffer.append("user=||" + groupType);
	       buffer.append("&db=" + GlobleConstant.URL_GOOD_YE_PARAM);
	       buffer.append("&border=0");
	       buffer.append("&local=list");
	       buffer.append("&kv=p|Android;");
	       buffer.append("&t=129");
	       String encode = Base64.encode(buffer.toString(), "UTF-8");
	       // Removes any CRLF sequence from the joined string so the URL stays on one line.
	       return (GlobleConstant.URL_GOOD_YE_BASE + "?" + encode).replace("\r\n", "");
	}
	
	/**
     * 获取所有的广告位
     * @param version cms版本
     */
    public static Request getVersionCmsAllAd(String version){
        Request request = new Request();
        // version replaces {version}. This request has reqMethod 2 but no body set.
        request.url = GlobleConstant.URL_CMS_VERSION_ALL.replace("{version}", version);
        request.reqMethod = 2;
        
        return request;
    }
	
	/**
	 * 获取对应广告位的广告
	 */
	public static Request getPositionCmsAd(ArrayList<String> positions, String version){
	    
	    StringBuilder nums = new StringBuilder();
	    // Joins the positions with commas and no trailing comma, so ["3","5","9"] gives "3,5,9"
	    // and an empty list gives an empty nums string. positions must be non-null.
	    for (int i = 0; i < positions.size(); i++) {
	        if (i == positions.size() - 1) {
	            nums.append(positions.get(i));
            }else {
                nums.append(positions.get(i) + ",");
            }
        }
	    
        Request request = new Request();
        request.url = GlobleConstant.URL_CMS_POSITION;
        request.reqMethod = 2;
        
        JSONObject jo = new JSONObject();
        try {
            jo.put("nums", nums.toString());
            jo.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        
        return request;
	}
	
	/**
	 * 获取对应广告位的广告
	 */
	public static Request getPositionCmsAd(String positions, String version){
        Request request = new Request();
        request.url = GlobleConstant.URL_CMS_POSITION;
        request.reqMethod = 2;
        
        JSONObject jo = new JSONObject();
        try {
            // The positions string is sent as already joined by the caller.
            jo.put("nums", positions);
            jo.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.body = jo.toString();
        
        return request;
	}
    
	/**
     * Get pushs data
     */
    public static Request getPushData(JSONArray tags, String contentTypeEn) {
        Request request = new Request();
        request.url = GlobleConstant.URL_LIST_PUSH;
        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
        	// The first page of size 10 with userScope TAG is fixed. contentTypeEn and tags are
        	// added only when non-null.
        	jo.put("curPage", 1);
        	jo.put("pageSize", 10);
        	jo.put("userScope", "TAG");
        	if (contentTypeEn != null) {
        		jo.put("contentTypeEn", contentTypeEn);
        	}
        	if (tags != null) {        		
        		jo.put("tags", tags);
        	}
        	jo.put("appId", 21);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        
        request.body = jo.toString();
        return request;
	    }
	    
		/**
	     * Get Game List Push
	     */
	    public static Request getListPush(int page, String contentTypeEn, JSONArray tags, String userScope) {
	        Request request = new Request();
	        request.url = GlobleConstant.URL_LIST_PUSH;
	        request.reqMethod = 2;
        JSONObject jo = new JSONObject();
        try {
        	jo.put("curPage", page);
        	jo.put("pageSize", 10);
        	// The condition reduces to tags non-null or contentTypeEn equal to BROADCAST. With
        	// tags null and contentTypeEn "SHOW", neither userScope nor contentTypeEn is sent.
        	// With tags null and "BROADCAST", userScope is sent and contentTypeEn is not.
        	if (tags != null || (tags == null && "BROADCAST".equals(contentTypeEn))) {
        		jo.put("userScope", userScope);
			}
        	if (!"SHOW".equals(contentTypeEn) && !"BROADCAST".equals(contentTypeEn)) {
        		jo.put("contentTypeEn", contentTypeEn);
			}
        	if (tags != null) {        		
        		jo.put("tags", tags);
        	}
        	jo.put("appId", 21);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        request.body = jo.toString();
		return request;
	}
        
    /**
     * Get Good Ye Statistics request, with the query part Base64 encoded
     */
    public static Request getGoodYeStatisticsRequest(String url) {
        Request request = new Request();
        
        // Splits at the last '?', keeping the prefix including the '?' and Base64-encoding
        // everything after it. For "a?b=1" the prefix is "a?" and "b=1" is encoded. With no '?',
        // the index becomes 0, so the prefix is "" and the whole url is encoded.
        String temp = url.substring(0, url.lastIndexOf("?")+1);
        String encode = Base64.encode(url.substring(url.lastIndexOf("?")+1), "UTF-8");
        
        request.url = temp + encode;
        request.url = request.url.replace("\r\n", "");
        request.reqMethod = 1;
        return request;
	}
        
    /**
     * Get all subscribed games
     */
    public static Request getAllSubGameList(String passportId) {
        Request request = new Request();
        String passportStr = "";
        // The passportId query is appended only when the id is non-empty; otherwise the bare list
        // URL is used.
        if(!TextUtils.isEmpty(passportId)) {
            passportStr = "?passportId="+passportId;
        }
        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_GET_ALL_LIST + passportStr;
        request.reqMethod = 1;
        return request;
	}
	
	public static Request getAddGameSubscribe(String passportId, JSONArray gameCodeList){
		Request request = new Request();
		JSONObject addGameObj = null;
        try {
        	addGameObj = new JSONObject();
        	// passport and gameCodes form the body. With org.json, a null value removes its key,
        	// and the delete and migration builders below use the same body layout.
        	addGameObj.put("passport", passportId);
        	addGameObj.put("gameCodes", gameCodeList);
        } catch (Exception e) {
        	L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }
        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_ADD;
        request.reqMethod = 2;
        request.body = addGameObj.toString();
        return request;
	}
	
	public static Request getChangeSubCountSubscribe(JSONArray gameCodeList){
		Request request = new Request();
		JSONObject addGameObj = null;
        try {
        	addGameObj = new JSONObject();
        	// Unlike add and delete, this body uses the key games and carries no passport.
        	// getQueryGameSubscribe below builds the same shape for its own URL.
        	addGameObj.put("games", gameCodeList);
        } catch (Exception e) {
        	L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }
        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_CHANGE_SUB_COUNT;
        request.reqMethod = 2;
        request.body = addGameObj.toString();
        return request;
	}
	
	public static Request getDelGameSubscribe(String passportId, JSONArray delGameCodeList){
		Request request = new Request();
		JSONObject delGameObj = null;
        try {
        	delGameObj = new JSONObject();
        	delGameObj.put("passport", passportId);
        	delGameObj.put("gameCodes", delGameCodeList);
        } catch (Exception e) {
        	L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }
        request.url = GlobleConstant.URL_GAME_SUBSCRIBE_DEL;
        request.reqMethod = 2;
        request.body = delGameObj.toString();
        return request;
	}
	
	public static Request getQueryGameSubscribe(JSONArray queryGameCodeList){
		Request request = new Request();
		JSONObject queryGameObj = null;
        try {
        	queryGameObj = new JSONObject();
        	queryGameObj.put("games", queryGameCodeList);
        } catch (Exception e) {
        	L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }
        request.url = GlobleConstant.URL_GAME_SUBSCRIBE__QUERY_COUNT;
        request.reqMethod = 2;
        request.body = queryGameObj.toString();
        return request;
	}
	
	public static Request getLocalGameSubscribe(String passportId, JSONArray localGameCodeList){
		Request request = new Request();
		JSONObject localGameObj = null;
        try {
        	localGameObj = new JSONObject();
        	localGameObj.put("passport", passportId);
        	localGameObj.put("gameCodes", localGameCodeList);
        } catch (Exception e) {
        	L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }
        request.url = GlobleConstant.URL_LOCAL_SUBSCRIBE_MIGRATION;
        request.reqMethod = 2;
        request.body = localGameObj.toString();
        return request;
	}
	
	public static Request getLocalPush(String pushType){
		Request request = new Request();
		JSONObject localGameObj = new JSONObject();
		// An empty pushType leaves the body as "{}".
		if(!TextUtils.isEmpty(pushType)){
			try {
	        	localGameObj.put("contentTypeName", pushType);
	        } catch (Exception e) {
	        	L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
	        }
		}
        request.url = GlobleConstant.URL_PUSH_LOCAL_WARNING;
        request.reqMethod = 2;
        request.body = localGameObj.toString();
        return request;
	}
        
    public static Request getPopGame(String gameCodes){
        Request request = new Request();
        // Same path and parameter as getMobileGame, on the SHOUYOU_FUZHOU_DOMAIN host.
        request.url = GlobleConstant.SHOUYOU_FUZHOU_DOMAIN +"/game/gamesBriefInfo";
        request.reqMethod = 1;
        request.params = new HashMap<String, Object>();
        addParam(request.params, "gameCode", gameCodes);
        return request;
    }

    public static Request getXGAllTag(String token, String appPushId) {
        JSONObject requestBody = new JSONObject();
        // An empty token falls back to MainApplication.IMEI. appPushId is sent as given.
        if (TextUtils.isEmpty(token)) {
            token = MainApplication.IMEI;
        }
        try {
            requestBody.put("token", token);
            requestBody.put("appId", appPushId);
        } catch (Exception e) {
            L.e(RequestBuilder.class.getSimpleName(), e.getMessage());
        }
        
        Request request = new Request();
        request.url = GlobleConstant.URL_PUSH_GET_XINGE_ALL_TAG;
        request.reqMethod = 2;
        request.body = requestBody.toString();
        return request;
    }
}
