package com.zenlanor.mobileshow.parser;

import android.text.TextUtils;

import com.zenlanor.mobileshow.bean.HuoDongBean;
import com.zenlanor.mobileshow.bean.ShowRoomBean;
import com.zenlanor.mobileshow.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播列表数据解析
 */
public class ShowRoomListDataParser {

    private static final String TAG = "ShowRoomListDataParser";

    /**
     * Returns null only for empty input; a JSON error returns the entries parsed so far, possibly
     * none.
     */
    public static ArrayList<ShowRoomBean> parseToShowRoomList(String data) {
        ArrayList<ShowRoomBean> plankList = null;
        if (TextUtils.isEmpty(data)) {
            return plankList;
        } else {
            plankList = new ArrayList<>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                JSONArray objArray = jsonObject.getJSONArray("obj");
                int count = objArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = objArray.getJSONObject(i);
                    // This list uses the game-live factory, unlike the other methods here, which
                    // use createFromJson.
                    ShowRoomBean bean = ShowRoomBean.createFromGameLiveJson(object);
                    if (bean != null)
                        plankList.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return plankList;
        }
    }

    private static void sortRoomListByUserCount(ArrayList<ShowRoomBean> showRoomList) {
        // Sorts in place by userCount, largest first: counts 5 and 12 give 12, then 5.
        Collections.sort(showRoomList, new Comparator<ShowRoomBean>() {
            @Override
            public int compare(ShowRoomBean lhs, ShowRoomBean rhs) {
                return rhs.userCount - lhs.userCount;
            }
        });
    }

    /**
     * 只是解析特定的json格式。
     * 流量版游戏直播间用，根据id请求"主播房间 第六个主播数据 "在流量模式下的解析。
     *
     * @param data. 解析ShowRoomBean的哪个Object，与流量模式下比较特殊。
     */
    public static ArrayList<ShowRoomBean> parseRecommendAnchorListData(String data) {
        // Returns null only for empty input; a JSON error keeps the entries parsed so far.
        ArrayList<ShowRoomBean> plankList = null;
        if (TextUtils.isEmpty(data)) {
            return plankList;
        } else {
            plankList = new ArrayList<>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                JSONArray objArray = jsonObject.getJSONArray("obj");
                int count = objArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = objArray.getJSONObject(i);
                    ShowRoomBean bean = ShowRoomBean.createFromJson(object);
                    if (bean != null)
                        plankList.add(bean);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return plankList;
        }
    }

    /**
     * The lists start empty so callers can iterate them without null checks whatever the code.
     */
    public static class ResultBean {
        public String code;
        public ArrayList<ShowRoomBean> hotRoomList = new ArrayList<>();
        public ArrayList<ShowRoomBean> recommendRoomList = new ArrayList<>();
        public ArrayList<HuoDongBean> huoDongList = new ArrayList<>();
    }

    /**
     * Returns null only for empty input; otherwise code holds the server code, and lists fill only
     * when it is "000000".
     */
    public static ResultBean parseShowHomePageJsonToData(String data) {
        ResultBean result = null;
        if (TextUtils.isEmpty(data)) {
            return result;
        } else {
            result = new ResultBean();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                result.code = jsonObject.getString("code");
                if (result.code.equals("000000")) {
                    JSONObject objObject = jsonObject.getJSONObject("obj");
                    /**
                     * 解析"HCTMST"，热门直播列表
                     */
                    {
                        // Each section has its own try, so a bad "HCTMST" does not stop "UCTMST"
                        // from parsing.
                        try {
                            JSONArray hctmstArray = objObject.getJSONArray("HCTMST");
                            // The list is replaced only after the key is found; a missing key
                            // keeps the initial empty list.
                            result.hotRoomList = new ArrayList<>();
                            int hotRoomListSize = hctmstArray.length();
                            for (int i = 0; i < hotRoomListSize; i++) {
                                JSONObject hctmstDataBeanObject = hctmstArray.getJSONObject(i);
                                ShowRoomBean hotShowBean = ShowRoomBean.createFromJson(hctmstDataBeanObject);
                                if (hotShowBean != null) {
                                    result.hotRoomList.add(hotShowBean);
                                }
                            }
                        } catch (JSONException e) {
                            L.i(TAG, "\"HCTMST\" parse Fail: " + e.getMessage());
                        }
                    }
                    /**
                     * 解析"UCTMST"，明日主播推荐列表
                     */
                    {
                        try {
                            JSONArray uctmstArray = objObject.getJSONArray("UCTMST");
                            // A failure midway keeps the items already added, since the list was
                            // replaced before the loop.
                            result.recommendRoomList = new ArrayList<>();
                            int recommendRoomListSize = uctmstArray.length();
                            for (int i = 0; i < recommendRoomListSize; i++) {
                                JSONObject uctmstDataBeanObject = uctmstArray.getJSONObject(i);
                                ShowRoomBean uctmstShowBean = ShowRoomBean.createFromJson(uctmstDataBeanObject);
                                if (uctmstShowBean != null) {
                                    result.recommendRoomList.add(uctmstShowBean);
                                }
                            }
                        } catch (JSONException e) {
                            L.i(TAG, "\"UCTMST\" parse Fail: " + e.getMessage());
                        }
                    }
                }


            } catch (JSONException e) {
                // A bad "code" or "obj" lands here, returning a result whose lists are empty and
                // code may be null.
                e.printStackTrace();
            }
            return result;
        }
    }
}
