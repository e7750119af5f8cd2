/*
 * Maps user level, anchor level and VIP type numbers to drawable resource ids for the chat views.
 * Three static tables are filled once when the class loads and are only read afterwards, through
 * three lookup methods. Each lookup substitutes its own default for a number missing from its
 * table. Fan and master levels cover 0 to 30, while VIP types cover only 1 and 2, and the VIP
 * lookup returns -1 instead of a resource when nothing matches.
 */
package com.zenlanor.mobileshow.chat;

import com.zenlanor.mobileshow.R;

import java.util.HashMap;

/**
 * 获取本地级别资源
 */
public class NativeSourceUtils {
    /**
     * Fan level 0 to 30 to the room_user_level drawable with the same number.
     */
    private static HashMap<Integer, Integer> mFanLevel2ImageResMap = new HashMap<Integer, Integer>();
    /**
     * Master level 0 to 30 to the room_masterlevel drawable with the same number.
     */
    private static HashMap<Integer, Integer> mMasterLevel2ImageResMap = new HashMap<Integer, Integer>();
    /**
     * VIP type 1 to the violet icon and 2 to the yellow icon.
     */
    private static HashMap<Integer, Integer> mVipImageResMap = new HashMap<Integer, Integer>();
    static {

        // Each key equals the number in its drawable's name, so supporting a new level takes one
        // more put here plus the matching drawable.
        mFanLevel2ImageResMap.put(0, R.drawable.room_user_level_0);
        mFanLevel2ImageResMap.put(1, R.drawable.room_user_level_1);
        mFanLevel2ImageResMap.put(2, R.drawable.room_user_level_2);
        mFanLevel2ImageResMap.put(3, R.drawable.room_user_level_3);
        mFanLevel2ImageResMap.put(4, R.drawable.room_user_level_4);
        mFanLevel2ImageResMap.put(5, R.drawable.room_user_level_5);
        mFanLevel2ImageResMap.put(6, R.drawable.room_user_level_6);
        mFanLevel2ImageResMap.put(7, R.drawable.room_user_level_7);
        mFanLevel2ImageResMap.put(8, R.drawable.room_user_level_8);
        mFanLevel2ImageResMap.put(9, R.drawable.room_user_level_9);
        mFanLevel2ImageResMap.put(10, R.drawable.room_user_level_10);
        mFanLevel2ImageResMap.put(11, R.drawable.room_user_level_11);
        mFanLevel2ImageResMap.put(12, R.drawable.room_user_level_12);
        mFanLevel2ImageResMap.put(13, R.drawable.room_user_level_13);
        mFanLevel2ImageResMap.put(14, R.drawable.room_user_level_14);
        mFanLevel2ImageResMap.put(15, R.drawable.room_user_level_15);
        mFanLevel2ImageResMap.put(16, R.drawable.room_user_level_16);
        mFanLevel2ImageResMap.put(17, R.drawable.room_user_level_17);
        mFanLevel2ImageResMap.put(18, R.drawable.room_user_level_18);
        mFanLevel2ImageResMap.put(19, R.drawable.room_user_level_19);
        mFanLevel2ImageResMap.put(20, R.drawable.room_user_level_20);

        mFanLevel2ImageResMap.put(21, R.drawable.room_user_level_21);
        mFanLevel2ImageResMap.put(22, R.drawable.room_user_level_22);
        mFanLevel2ImageResMap.put(23, R.drawable.room_user_level_23);
        mFanLevel2ImageResMap.put(24, R.drawable.room_user_level_24);
        mFanLevel2ImageResMap.put(25, R.drawable.room_user_level_25);
        mFanLevel2ImageResMap.put(26, R.drawable.room_user_level_26);
        mFanLevel2ImageResMap.put(27, R.drawable.room_user_level_27);
        mFanLevel2ImageResMap.put(28, R.drawable.room_user_level_28);
        mFanLevel2ImageResMap.put(29, R.drawable.room_user_level_29);
        mFanLevel2ImageResMap.put(30, R.drawable.room_user_level_30);

        // The same 0 to 30 range as the fan table, but with a different fallback in its lookup
        // method.
        mMasterLevel2ImageResMap.put(0, R.drawable.room_masterlevel_0);
        mMasterLevel2ImageResMap.put(1, R.drawable.room_masterlevel_1);
        mMasterLevel2ImageResMap.put(2, R.drawable.room_masterlevel_2);
        mMasterLevel2ImageResMap.put(3, R.drawable.room_masterlevel_3);
        mMasterLevel2ImageResMap.put(4, R.drawable.room_masterlevel_4);
        mMasterLevel2ImageResMap.put(5, R.drawable.room_masterlevel_5);
        mMasterLevel2ImageResMap.put(6, R.drawable.room_masterlevel_6);
        mMasterLevel2ImageResMap.put(7, R.drawable.room_masterlevel_7);
        mMasterLevel2ImageResMap.put(8, R.drawable.room_masterlevel_8);
        mMasterLevel2ImageResMap.put(9, R.drawable.room_masterlevel_9);
        mMasterLevel2ImageResMap.put(10, R.drawable.room_masterlevel_10);
        mMasterLevel2ImageResMap.put(11, R.drawable.room_masterlevel_11);
        mMasterLevel2ImageResMap.put(12, R.drawable.room_masterlevel_12);
        mMasterLevel2ImageResMap.put(13, R.drawable.room_masterlevel_13);
        mMasterLevel2ImageResMap.put(14, R.drawable.room_masterlevel_14);
        mMasterLevel2ImageResMap.put(15, R.drawable.room_masterlevel_15);
        mMasterLevel2ImageResMap.put(16, R.drawable.room_masterlevel_16);
        mMasterLevel2ImageResMap.put(17, R.drawable.room_masterlevel_17);
        mMasterLevel2ImageResMap.put(18, R.drawable.room_masterlevel_18);
        mMasterLevel2ImageResMap.put(19, R.drawable.room_masterlevel_19);
        mMasterLevel2ImageResMap.put(20, R.drawable.room_masterlevel_20);

        mMasterLevel2ImageResMap.put(21, R.drawable.room_masterlevel_21);
        mMasterLevel2ImageResMap.put(22, R.drawable.room_masterlevel_22);
        mMasterLevel2ImageResMap.put(23, R.drawable.room_masterlevel_23);
        mMasterLevel2ImageResMap.put(24, R.drawable.room_masterlevel_24);
        mMasterLevel2ImageResMap.put(25, R.drawable.room_masterlevel_25);
        mMasterLevel2ImageResMap.put(26, R.drawable.room_masterlevel_26);
        mMasterLevel2ImageResMap.put(27, R.drawable.room_masterlevel_27);
        mMasterLevel2ImageResMap.put(28, R.drawable.room_masterlevel_28);
        mMasterLevel2ImageResMap.put(29, R.drawable.room_masterlevel_29);
        mMasterLevel2ImageResMap.put(30, R.drawable.room_masterlevel_30);

        // Only these two VIP types have icons; any other value, 0 included, makes getResByVipType
        // return -1.
        mVipImageResMap.put(1, R.drawable.mshow_room_chat_icon_vip_violet);
        mVipImageResMap.put(2, R.drawable.mshow_room_chat_icon_vip_yellow);
    }

    /**
     * 获取粉丝等级匹配的资源id
     */
    public static int getResByFanlevel(int fanLevel) {
        // An unknown fan level falls back to the level 1 icon, not level 0: getResByFanlevel(31)
        // and getResByFanlevel(-1) both return room_user_level_1.
        int layoutRes = mFanLevel2ImageResMap.containsKey(fanLevel) ? mFanLevel2ImageResMap
                .get(fanLevel) : R.drawable.room_user_level_1;

        return layoutRes;

    }

    /**
     * 获取主播等级匹配的资源id
     */
    public static int getResByMasterlevel(int masterLevel) {

        // An unknown master level falls back to level 0: getResByMasterlevel(45) returns
        // room_masterlevel_0.
        int layoutRes = mMasterLevel2ImageResMap.containsKey(masterLevel) ? mMasterLevel2ImageResMap
                .get(masterLevel) : R.drawable.room_masterlevel_0;

        return layoutRes;

    }
    
    
    /**
     * 获取vip匹配的资源id，没有匹配时返回-1
     */
    public static int getResByVipType(int vipType) {

        // -1 is not a valid resource id, so callers must test for it before loading an image, e.g.
        // getResByVipType(3) returns -1.
        return mVipImageResMap.containsKey(vipType) ? mVipImageResMap.get(vipType): -1;

    }
    
}
