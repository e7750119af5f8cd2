/*
 * Keeps track of which new gifts belong to games recorded on the device, and remembers whether
 * that list changed. init reads the local game codes from the database and requests the gift list.
 * It keeps only gifts whose game code is among the local codes and merges them into a list held in
 * SharedPreferences under "sp_name_gift_hint". The default list is cached in the static
 * mUserGiftModels and shared by every read and write. The separate "topline" key is always read
 * from and written to preferences directly and never touches the cache. A boolean "changed" flag
 * is set whenever a merge adds entries, and readChanged clears it.
 */
package com.telnovel.game.gift;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.UserGiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftHintManager {
    /**
     * Static cache of the default list, filled on first read or on save, and cleared when an empty
     * list is saved. Callers receive this same instance, so changing a returned list changes the
     * cache.
     */
    private static ArrayList<UserGiftModel> mUserGiftModels;

    public interface GiftHintListener {
        /**
         * 礼包检测成功回调<br/>
         * 返回本地游戏的新礼包列表
         * 
         * @param giftModels
         */
        public void onGetHintResult(ArrayList<UserGiftModel> giftModels);
    }

    /**
     * 初始化本地礼包列表
     * 
     * @param context
     */
    public static void init(Context context) {
        // Passes no listener, so only the stored list and the changed flag reflect the result.
        init(context, null);
    }

    /***
     * 检测本地游戏礼包更新，并通知
     * 
     * @param context
     * @param listener
     */
    public static void init(final Context context, final GiftHintListener listener) {
        // 获取本地的游戏 ID 列表，用逗号分隔
        final String ids = getLocalGameCode(context);
        ShouyouDataManager dataManager = ShouyouDataManager
                .getInstance(context);
        dataManager.requestGiftlist(new ShouyouDataManager.DataLoadListener() {

            @Override
            public void onSuccess(Response response,
                    ShouyouBaseParser<?> parser, Object data) {
                // Any result that is not an ArrayList is dropped silently, as are failures.
                if (data != null && data instanceof ArrayList<?>) {
                    ArrayList<GiftModel> newGifts = (ArrayList<GiftModel>) data;

                    ArrayList<UserGiftModel> userGifts = new ArrayList<UserGiftModel>();
                    for (GiftModel giftModel : newGifts) {
                        // 按完整的游戏 ID 匹配，避免部分数字误匹配
                        if (("," + ids).contains("," + giftModel.getGameCode() + ",")) {
                            UserGiftModel userGift = new UserGiftModel();
                            userGift.setGameCode(giftModel.getGameCode());
                            userGift.setGiftId(giftModel.getGiftId());
                            userGift.setHasReaded(false);
                            userGifts.add(userGift);
                        }
                    }

                    // 与本地列表合并
                    addUserGiftList(context, userGifts, null);

                    if (listener != null) {
                        // The listener gets every matching gift from this response, including ones
                        // already stored, not only the entries the merge added.
                        listener.onGetHintResult(userGifts);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String msg, RequestTask request) {
            }

            @Override
            public void onCacheLoaded(ShouyouBaseParser<?> parser,
                    Object result, RequestTask request) {
            }
        }, ids, 1, 2, 1, 10,
                504);
    }

    /**
     * 获取本地游戏列表
     * 
     * @param context
     * @return
     */
    public static String getLocalGameCode(Context context) {
        StringBuilder strBuilder = new StringBuilder();
        MyDBUtils dbUtils = MyDBUtils.getInstance(context);
        List<String> subIds = dbUtils.getDistinctSubAll();
        for (String string : subIds) {
            // Each code is followed by a comma, including the last one, so a non-empty result
            // always ends with a comma.
            strBuilder.append(string);
            strBuilder.append(",");
        }
        return strBuilder.toString();
    }

    /**
     * 如果有sp，从sp中获取UsergiftList<br/>
     * 如果没有，返回null
     * 
     * @param context
     * @return
     */
    public static ArrayList<UserGiftModel> getUserGiftList(Context context) {
        return getUserGiftList(context, null);
    }

    public static ArrayList<UserGiftModel> getUserGiftList(Context context,
            String spKey) {
        ArrayList<UserGiftModel> giftModels = null;
        // Once the cache is filled, any key other than the topline key, null included, returns the
        // cached list without reading preferences.
        if (mUserGiftModels != null
                && !"pref_gift_hint_giftlist_topline"
                        .equals(spKey)) {// 如果不是读取置顶列表，则可以直接从内存中取
            giftModels = mUserGiftModels;
        } else {
            String realKey = spKey;
            if (TextUtils.isEmpty(realKey)) {
                // A null or empty key falls back to the default list key.
                realKey = "pref_gift_hint_giftlist";
            }
            String prefValue = SharedPreferenceManager.read(context,
                    "sp_name_gift_hint", realKey, null);
            L.d("Get the user gift list from sp, value: " + prefValue);
            // A missing or empty preference yields null, not an empty list.
            if (!TextUtils.isEmpty(prefValue)) {
                // Entries are separated by commas, so the format relies on UserGiftModel.toString
                // output never containing a comma. The trailing comma written on save is dropped
                // by split.
                String[] userGiftStrings = prefValue.split(",");
                giftModels = new ArrayList<UserGiftModel>();
                for (int i = 0; i < userGiftStrings.length; i++) {
                    UserGiftModel giftModel = new UserGiftModel();
                    giftModel.parseString(userGiftStrings[i]);
                    giftModels.add(giftModel);
                }

                if (!"pref_gift_hint_giftlist_topline"
                        .equals(spKey)) {
                    mUserGiftModels = giftModels; // 如果使用置顶 TopLineList，则不能给 mUserGiftModels 赋值
                }
            }
        }
        return giftModels;
    }

    /**
     * 将列表保存到sp
     * 
     * @param context
     * @param userGiftList
     */
    public static void saveUserGiftList(Context context,
            ArrayList<UserGiftModel> userGiftList) {
        saveUserGiftList(context, userGiftList, null);
    }

    public static void saveUserGiftList(Context context,
            ArrayList<UserGiftModel> userGiftList, String spKey) {
        String realKey = spKey;
        if (TextUtils.isEmpty(realKey)) {
            realKey = "pref_gift_hint_giftlist";
        }
        // An empty or null list clears the cache whatever the key, and stores an empty string,
        // which later reads return as null.
        if (userGiftList == null || userGiftList.size() == 0) {
            mUserGiftModels = null;
            L.d("Save user gift with an empty list");
            SharedPreferenceManager.write(context,
                    "sp_name_gift_hint", realKey, "");
        } else {
            // 如果不是保存置顶的列表，则要给mUserGiftModels赋值
            if (!"pref_gift_hint_giftlist_topline"
                    .equals(spKey)) {
                mUserGiftModels = userGiftList; // 如果使用置顶 TopLineList，则不能给 mUserGiftModels 赋值
            }

            StringBuilder sBuilder = new StringBuilder();
            for (UserGiftModel userGiftModel : userGiftList) {
                // Each entry is followed by a comma, which getUserGiftList reverses by splitting
                // and calling parseString.
                sBuilder.append(userGiftModel.toString()).append(",");
            }
            L.d("Save user gift list: " + sBuilder.toString());
            SharedPreferenceManager.write(context,
                    "sp_name_gift_hint", realKey,
                    sBuilder.toString());
        }
    }

    public static void addUserGiftList(final Context context,
            ArrayList<UserGiftModel> userGiftList, final String spKey) {
        if (userGiftList == null || userGiftList.size() == 0) {
            return;
        }

        // Reads through the same key, so a topline merge is compared with the topline list only.
        ArrayList<UserGiftModel> oldList = getUserGiftList(context, spKey);
        if (oldList == null || oldList.size() == 0) {// 如果原来就没有旧数据，就相当于替换
            saveUserGiftList(context, userGiftList, spKey);
            // Storing into an empty list always counts as a change.
            saveChanged(context);
        } else {
            ArrayList<UserGiftModel> realAdd = new ArrayList<UserGiftModel>();
            // 添加不在原列表中的新数据
            for (UserGiftModel newModel : userGiftList) {
                // Duplicate detection relies on UserGiftModel.equals, so an existing entry keeps
                // its read state and the incoming copy is dropped.
                if (!oldList.contains(newModel)) {
                    realAdd.add(newModel);
                }
            }

            if (realAdd.size() > 0) {
                saveChanged(context);
            }
            // 将旧数据也添加进来
            realAdd.addAll(oldList);
            saveUserGiftList(context, realAdd, spKey);
        }
    }

    public static void clearUserGiftList(Context context) {
        // Uses the default key only, so the topline list is left as it is.
        saveUserGiftList(context, null);
    }

    public static UserGiftModel getUserGift(Context context, int giftId) {
        UserGiftModel userGiftModel = null;
        // A giftId of 0 is treated as no gift, and the method returns null without reading the
        // list.
        if (giftId != 0) {
            ArrayList<UserGiftModel> userGiftList = getUserGiftList(context);
            if (userGiftList != null && userGiftList.size() != 0) {
                for (UserGiftModel userGiftModel2 : userGiftList) {
                    // Returns the first match, or null if no entry has this id.
                    if (userGiftModel2.getGiftId() == giftId) {
                        userGiftModel = userGiftModel2;
                        break;
                    }
                }
            }
        }
        return userGiftModel;
    }

    /**
     * 驱除未读标记
     * 
     * @param context
     * @param giftId
     */
    public static void readUserGift(Context context, int giftId) {
        if (giftId != 0) {
            ArrayList<UserGiftModel> userGiftList = getUserGiftList(context);
            if (userGiftList != null && userGiftList.size() != 0) {
                // Every entry with this id is marked, not just the first, and the list is saved
                // even when nothing matched.
                for (int i = 0; i < userGiftList.size(); i++) {
                    if (userGiftList.get(i).getGiftId() == giftId) {
                        userGiftList.get(i).setHasReaded(true);
                    }
                }
                saveUserGiftList(context, userGiftList);
            }
        }
        return;
    }

    public static void saveChanged(Context context) {
        // Set by addUserGiftList when entries are added, and cleared only by readChanged.
        SharedPreferenceManager.write(context,
                "sp_name_gift_hint",
                "pref_gift_hint_changed", true);
    }

    public static void readChanged(Context context) {
        SharedPreferenceManager.write(context,
                "sp_name_gift_hint",
                "pref_gift_hint_changed", false);
    }

    public static boolean hasChanged(Context context) {
        return SharedPreferenceManager.read(context,
                "sp_name_gift_hint",
                "pref_gift_hint_changed", false);
    }
}
