/*
 * Converts JSON response strings into beans, lists and string-keyed maps for menus, videos, news,
 * image groups and Strategy lists. It also merges flag data from further responses into Strategy
 * lists the caller already holds. Most methods unwrap a "result" object or array, call a bean
 * factory for each array element, and store the list under a fixed map key that callers must read
 * back by the same name. Errors are printed and swallowed, so depending on the method callers get
 * a partial map, an empty map or null, never an exception. getStrategyList shares state through
 * the static StrategyListFragment.cmdStrategyList: a category 1 parse adds ids to it and later
 * parses of other categories read it, so call order matters.
 */
package com.telnovel.game.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.bean.StrategyPicGroup;
import com.telnovel.game.bean.Video;
import com.telnovel.game.fragment.StrategyListFragment;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StrategyHintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyParser {
    /**
     * The single shared instance; the private constructor keeps it the only one, and the class has
     * no instance fields, so the instance carries no state between calls.
     */
    public final static StrategyParser newslistparser = new StrategyParser();

    private StrategyParser() {
    }

    /**
     * Returns the same instance on every call despite its name; no new object is created.
     */
    public static StrategyParser newInstance() {
        return newslistparser;
    }

    /**
     * Returns null only for a null string. Otherwise the map gets "mts" once "result" is read, and
     * "strategyMenus" only when "menu" is an array. Malformed JSON, or a missing "result" object
     * (which makes the next opt call throw), leaves an empty map. Both returns hand back the same
     * map.
     */
    public Map<String, Object> parseMainPageMenu(String json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> datas = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
            JSONArray array = jsonObj.optJSONArray("menu");
            String mts = jsonObj.optString("mts");
            datas.put("mts", mts);
            if (array != null) {
                ArrayList<StrategyMenu> strategyMenus = new ArrayList<StrategyMenu>();
                int arrayLen = array.length();
                // Builds one StrategyMenu per element in array order. A non-object element reaches
                // createFromJSON as null, and that factory decides whether the loop finishes.
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject newsObj = array.optJSONObject(i);
                    StrategyMenu strategyMenu = StrategyMenu.createFromJSON(newsObj);
                    strategyMenus.add(strategyMenu);
                }
                datas.put("strategyMenus", strategyMenus);
                return datas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Same shape as parseMainPageMenu but records "subts" instead of "mts"; that key name is the
     * only difference callers see.
     */
    public Map<String, Object> parseSecondPageMenu(String json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> datas = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
            String subts = jsonObj.optString("subts");
            JSONArray array = jsonObj.optJSONArray("menu");
            datas.put("subts", subts);
            if (array != null) {
                ArrayList<StrategyMenu> strategyMenus = new ArrayList<StrategyMenu>();
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject newsObj = array.optJSONObject(i);
                    StrategyMenu strategyMenu = StrategyMenu.createFromJSON(newsObj);
                    strategyMenus.add(strategyMenu);
                }
                datas.put("strategyMenus", strategyMenus);
                return datas;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Paging fields are copied as strings, so an absent field becomes "" rather than 0 and callers
     * must parse them. A missing "videoList" key means the "video" field was absent, while an
     * empty list means the array had no elements.
     */
    public Map<String, Object> parseVideoList(String json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> datas = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
            String pageSize = jsonObj.optString("pageSize");
            String count = jsonObj.optString("count");
            String more = jsonObj.optString("more");
            datas.put("pageSize", pageSize);
            datas.put("count", count);
            datas.put("more", more);
            JSONArray array = jsonObj.optJSONArray("video");
            if (array != null) {
                ArrayList<Video> videoList = new ArrayList<Video>();
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject videoObj = array.optJSONObject(i);
                    Video data = Video.createFromJSON(videoObj);
                    videoList.add(data);
                }
                datas.put("videoList", videoList);
                return datas;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Returns a map with at most one key, "video". A response without a "video" object, or
     * unparseable JSON, gives an empty map; only a null string gives null.
     */
    public Map<String, Object> parseVideoDetail(String json) {
        Map<String, Object> datas = null;
        if (json == null) {
            return null;
        }
        datas = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
            JSONObject videoObj = jsonObj.optJSONObject("video");
            if (videoObj != null) {
                Video data = Video.createFromJSON(videoObj);
                datas.put("video", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * Fills a NewsChannelInfo rather than a map, storing "count" as the total. getJSONArray throws
     * when "news" is absent, so the returned object then keeps its paging fields but setDatas is
     * never called.
     */
    public NewsChannelInfo parseNewsList(String json) {
        NewsChannelInfo resultInfo = null;
        if (json == null) {
            return resultInfo;
        }
        resultInfo = new NewsChannelInfo();

        try {
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
            String pageSize = jsonObj.optString("pageSize");
            String count = jsonObj.optString("count");
            String more = jsonObj.optString("more");
            resultInfo.setPageSize(pageSize);
            resultInfo.setMore(more);
            resultInfo.setTotal(count);
            JSONArray array = jsonObj.getJSONArray("news");
            ArrayList<NewsDetail> datas = new ArrayList<NewsDetail>();
            if (array != null) {
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject newsObj = array.optJSONObject(i);
                    NewsDetail news = NewsDetail.newsCreateFromJSON(newsObj);
                    datas.add(news);
                }
            }
            resultInfo.setDatas(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultInfo;
    }


    /**
     * Returns null for a null string or malformed JSON. Otherwise it returns whatever
     * newsCreateFromJSON builds from "result", and that factory receives null when the key is
     * missing.
     */
    public NewsDetail parserToNewsDetailResult(String json) {
        NewsDetail newsDetail = null;

        if (json == null) {
            return newsDetail;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject resultObject = jsonObject.optJSONObject("result");
            newsDetail = NewsDetail.newsCreateFromJSON(resultObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsDetail;
    }

    /**
     * Reads two independent parts of "result": "focusImages" becomes "headerImageInfos" and
     * "strategy" becomes "strategyInfo". Each key appears only when its JSON field exists, so
     * callers must handle either being absent.
     */
    public Map<String, Object> parseMainPageAdv(String json) {
        Map<String, Object> datas = null;

        if (json == null) {
            return null;
        }
        datas = new HashMap<String, Object>();
        try {
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
            JSONObject strategy = jsonObj.optJSONObject("strategy");
            JSONArray array = jsonObj.optJSONArray("focusImages");
            if (array != null) {
                ArrayList<HeaderImageInfo> headerImageInfos = new ArrayList<HeaderImageInfo>();
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject newsObj = array.optJSONObject(i);
                    HeaderImageInfo headerImageInfo = HeaderImageInfo.createFromStrategyJSON(newsObj);
                    headerImageInfos.add(headerImageInfo);
                }
                datas.put("headerImageInfos", headerImageInfos);
            }
            if (strategy != null) {
                Strategy bean = Strategy.createFromJSON(strategy);
                datas.put("strategyInfo", bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Unlike the menu and video parsers, any failure discards the partial map and returns null.
     * Because "content" is read with getJSONArray, a response without it also yields null, even
     * though the paging fields were already stored.
     */
    public Map<String, Object> parseImageGroup(String json) {
        if (json == null)
            return null;

        Map<String, Object> returnData = null;
        try {
            returnData = new HashMap<String, Object>();
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");

            returnData.put("pageSize", jsonObj.optString("pageSize"));
            returnData.put("count", jsonObj.optString("count"));
            returnData.put("more", jsonObj.optString("more"));

            JSONArray array = jsonObj.getJSONArray("content");
            if (array != null) {
                List<StrategyPicGroup> datas = new ArrayList<StrategyPicGroup>();
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject imageObj = array.optJSONObject(i);
                    StrategyPicGroup entity = StrategyPicGroup.createFromJSON(imageObj);
                    datas.add(entity);
                }
                returnData.put("dataList", datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnData = null;
        }
        return returnData;
    }

    /**
     * Search variant: only "count" is kept and the list comes from "picture". As in
     * parseImageGroup, a missing "picture" array or any parse error makes the result null.
     */
    public Map<String, Object> parseImageGroupFromSearch(String json) {
        if (json == null)
            return null;

        Map<String, Object> returnData = null;
        try {
            returnData = new HashMap<String, Object>();
            JSONObject jsonObj = new JSONObject(json).optJSONObject("result");
            returnData.put("count", jsonObj.optString("count"));
            JSONArray array = jsonObj.getJSONArray("picture");
            if (array != null) {
                List<StrategyPicGroup> datas = new ArrayList<StrategyPicGroup>();
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject imageObj = array.optJSONObject(i);
                    StrategyPicGroup entity = StrategyPicGroup.createFromJSON(imageObj);
                    datas.add(entity);
                }
                returnData.put("dataList", datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnData = null;
        }
        return returnData;
    }

    /**
     * Here "result" is itself the array of photos, while "more" sits beside it at the top level,
     * which is why the string is parsed a second time.
     */
    public Map<String, Object> parseImageList(String json) {
        if (json == null)
            return null;

        Map<String, Object> returnData = null;
        try {
            returnData = new HashMap<String, Object>();
            // If "result" is not an array, optJSONArray gives null and the map holds only "more".
            JSONArray array = new JSONObject(json).optJSONArray("result");
            // How many photos follow this page, read by the list for its load-more.
            returnData.put("more", new JSONObject(json).optString("more"));
            if (array != null) {
                List<Photo> datas = new ArrayList<Photo>();
                int arrayLen = array.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject imageObj = array.optJSONObject(i);
                    Photo photo = Photo.createFromStrategyJSON(imageObj);
                    datas.add(photo);
                }
                returnData.put("dataList", datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnData = null;
        }
        return returnData;
    }

    /**
     * Puts the list under "strategys" and header images under "headerImageInfos"; "total" is added
     * only for categories other than 1. The body is unwrapped from "result" only when that key is
     * present, so a flat body is read directly. A malformed string leaves an empty map.
     */
    public Map<String, Object> getStrategyList(String json, int mCategory, Context context) {
        Map<String, Object> data = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("result")) {
                jsonObj = jsonObj.optJSONObject("result");
            }
            List<Strategy> strategys = new ArrayList<Strategy>();
            // Category 1 merges three arrays into one list whose orderIndex tags the source: 1 for
            // subStrategy, 2 for gameRecStrategy, 4 for recStrategy. The later two arrays skip
            // entries already present, using List.contains and therefore Strategy.equals, so
            // earlier sources win.
            if (mCategory == 1) {
                // 最新攻略取subStrategy数据
                List<Strategy> subList = StrategyListParser
                        .parseStrategyList(jsonObj, "subStrategy");
                List<String> gameCodeList = StrategyHintManager.getDiffStrategyList();
                if (subList != null && subList.size() > 0) {
                    for (Strategy bean : subList) {
                        // Only subStrategy entries whose game code is in the hint manager's list
                        // are kept; a null or empty list keeps none. For example, codes ["a"] with
                        // entries for "a" and "b" keep just "a", marked red.
                        if ((gameCodeList != null && gameCodeList.size() > 0)
                                && gameCodeList.contains(bean.getGamecode())) {
                            bean.setIsRed("1");
                            bean.setOrderIndex(1);
                            strategys.add(bean);
                        }
                    }
                }
                // 推荐攻略取gameRecStrategy
                List<Strategy> gameRecList = StrategyListParser.parseStrategyList(jsonObj,
                        "gameRecStrategy");
                if (gameRecList != null && gameRecList.size() > 0) {
                    for (Strategy bean : gameRecList) {
                        if (!strategys.contains(bean)) {
                            bean.setIsReco("1");
                            bean.setOrderIndex(2);
                            // Records each recommended id in the static list so later parses of
                            // other categories can mark the same ids as recommended. This method
                            // only adds to that list, so ids from earlier calls stay.
                            StrategyListFragment.cmdStrategyList.add(bean.getSid());
                            strategys.add(bean);
                        }
                    }
                }
                // 全部头条取recStrategy
                List<Strategy> recList = StrategyListParser.parseStrategyList(jsonObj,
                        "recStrategy");
                if (recList != null && recList.size() > 0) {
                    for (Strategy bean : recList) {
                        if (!strategys.contains(bean)) {
                            bean.setOrderIndex(4);
                            strategys.add(bean);
                        }
                    }
                }
            } else {
                // 其他版块取strategy字段
                strategys = StrategyListParser.parseStrategyList(jsonObj,
                        "strategy");
                if (strategys != null && strategys.size() > 0) {
                    if (StrategyListFragment.cmdStrategyList != null
                            && StrategyListFragment.cmdStrategyList.size() > 0) {
                        for (Strategy bean : strategys) {
                            if (StrategyListFragment.cmdStrategyList.contains(bean.getSid())) {
                                bean.setIsReco("1");
                            }
                        }
                    }
                }

                // 设置总条数
                int total = jsonObj.optInt("total");
                if (jsonObj.has("count")) {
                    total = jsonObj.optInt("count");
                }
                data.put("total", total);
            }

            List<HeaderImageInfo> headerImageInfos = new ArrayList<HeaderImageInfo>();
            // Header images come from "picList" for every category; a missing array leaves an
            // empty list, not a missing key.
            JSONArray vArray = jsonObj.optJSONArray("picList");
            if (vArray != null) {
                int vCount = vArray.length();
                for (int i = 0; i < vCount; i++) {
                    JSONObject jsonObj1 = vArray.optJSONObject(i);
                    HeaderImageInfo headerImageInfo = HeaderImageInfo.createFromCmmdJSON(jsonObj1);
                    headerImageInfos.add(headerImageInfo);
                }
            }

            data.put("strategys", strategys);
            data.put("headerImageInfos", headerImageInfos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Static, unlike the other parsers; "result" must be an array of Strategy objects. "strategys"
     * is added only when that array exists, so a response whose "result" is an object gives an
     * empty map.
     */
    public static Map<String, Object> getStrategyLiveListByGameCode(String json) {
        Map<String, Object> data = new HashMap<String, Object>();

        try {
            List<Strategy> strategys = new ArrayList<Strategy>();
            JSONObject jsonObj = new JSONObject(json);
            JSONArray vArray = null;
            if (jsonObj.has("result")) {
                vArray = jsonObj.optJSONArray("result");
            }
            if (vArray != null) {
                int vCount = vArray.length();
                for (int i = 0; i < vCount; i++) {
                    JSONObject jsonObj1 = vArray.optJSONObject(i);
                    Strategy bean = Strategy.createFromJSON(jsonObj1);
                    strategys.add(bean);
                }
                data.put("strategys", strategys);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Changes the given Strategy objects in place and returns the same list under "strategys";
     * null comes back only for a null or empty list. Each key of "result" is treated as a game
     * code whose object carries "live" and "gameRec" flags.
     */
    public Map<String, Object> checkStrategyRelativeInfoByGameCode(String json,
                                                                   List<Strategy> mList) {
        Map<String, Object> data = null;
        if (mList == null || mList.size() == 0) {
            return data;
        }
        data = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("result")) {
                jsonObj = jsonObj.optJSONObject("result");
            }
            Iterator<String> iterList = jsonObj.keys();
            while (iterList.hasNext()) {
                String strList = iterList.next();
                JSONObject bean = jsonObj.optJSONObject(strList);
                if (bean != null) {
                    String isHasLive = bean.optString("live");
                    String isRec = bean.optString("gameRec");
                    // A flag counts only when it equals "1", and both, either or neither may be
                    // set. For example key "g1" with {"live":"1","gameRec":"0"} sets only
                    // isHasLive on each listed strategy whose game code is "g1". Flags already set
                    // are never cleared.
                    if (!TextUtils.isEmpty(isHasLive) && isHasLive.equals("1")
                            && !TextUtils.isEmpty(isRec) && isRec.equals("1")) {
                        for (Strategy strategy : mList) {
                            // A strategy with a null game code throws here. The catch then skips
                            // the remaining keys and "strategys" is not put, though flags set so
                            // far stay on the objects.
                            if (strategy.getGamecode().equals(strList)) {
                                strategy.setIsHasLive("1");
                                strategy.setIsReco("1");
                            }
                        }
                    } else if (!TextUtils.isEmpty(isHasLive) && isHasLive.equals("1")) {
                        for (Strategy strategy : mList) {
                            if (strategy.getGamecode().equals(strList)) {
                                strategy.setIsHasLive("1");
                            }
                        }
                    } else if (!TextUtils.isEmpty(isRec) && isRec.equals("1")) {
                        for (Strategy strategy : mList) {
                            if (strategy.getGamecode().equals(strList)) {
                                strategy.setIsReco("1");
                            }
                        }
                    }
                }
            }

            data.put("strategys", mList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The body is unwrapped from "data" when present, and only the first element of "list" is
     * parsed into the model. The model is stored even when the list is missing or empty, so
     * callers get an unfilled MobileGameModel rather than no key; only an exception leaves the map
     * empty.
     */
    public Map<String, Object> checkHasDownloadData(String json) {
        Map<String, Object> data = new HashMap<String, Object>();

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("data")) {
                jsonObj = jsonObj.optJSONObject("data");
            }

            MobileGameModel strategyGameRelatInfo = new MobileGameModel();
            JSONArray listArray = jsonObj.optJSONArray("list");
            if (listArray != null && listArray.length() > 0) {
                // The cast throws if the first element is not an object, which ends in the catch
                // with no "gameDetail" key.
                JSONObject gameDetail = (JSONObject) listArray.get(0);
                strategyGameRelatInfo.parse(gameDetail);
            }
            data.put("gameDetail", strategyGameRelatInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Produces one (game code, strategy flag) pair per key of "result", in the iteration order of
     * keys(). Null or empty input gives null, and malformed JSON gives an empty list.
     */
    public List<Pair<String, String>> checkGameCodeHasStrategy(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<Pair<String, String>> datas = new ArrayList<Pair<String, String>>();

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("result")) {
                jsonObj = jsonObj.optJSONObject("result");
            }
            Iterator<String> iterList = jsonObj.keys();
            while (iterList.hasNext()) {
                String strList = iterList.next();
                JSONObject bean = jsonObj.optJSONObject(strList);

                // A game object without a "strategy" field counts as "0". A key whose value is not
                // an object leaves bean null, so has() throws and the list keeps only the pairs
                // added before it.
                String isHasStrategy = "0";
                if (bean.has("strategy")) {
                    isHasStrategy = bean.optString("strategy");
                }
                L.d("Check game code strategy, add gameCode: " + strList
                        + ", hasStrategy: " + isHasStrategy);
                Pair<String, String> gameData = new Pair<String, String>(strList, isHasStrategy);
                datas.add(gameData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas;
    }

    /**
     * 判断某个游戏具备礼包信息
     *
     * @param json
     * @param strategys
     * @return 含strategys列表的结果，列表为空时返回null
     */
    public Map<String, Object> checkStrategyHasGiftByGameCode(String json, List<Strategy> strategys) {
        Map<String, Object> data = null;

        if (strategys == null || strategys.size() == 0) return data;

        data = new HashMap<String, Object>();

        try {
            // The inner catch handles only JSONException, so malformed JSON still returns the list
            // unchanged under "strategys". A body without "data" throws a NullPointerException
            // that reaches the outer catch instead, and the map stays empty.
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject info = jsonObject.optJSONObject("data").optJSONObject("list");
                JSONArray array;
                for (Strategy strategy : strategys) {
                    if (info != null) {
                        // The game code, turned to text, is looked up as a key in "data"."list". A
                        // non-empty array marks the strategy as having a gift, and an empty or
                        // missing one leaves its flag as it was; for example, list {"12":[{}]}
                        // marks game code 12.
                        array = info.optJSONArray(String.valueOf(strategy.getGamecode()));
                        if (array != null && array.length() > 0) {
                            strategy.setIsHasGift("1");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            data.put("strategys", strategys);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }
}
