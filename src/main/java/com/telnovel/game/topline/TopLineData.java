/*
 * Collects the data for the top-line home page and turns two ad feeds, CMS position ads and ye
 * ads, into ordered lists for the views. Each ad setter sorts its list by the number at the end of
 * the ad key, stores it and calls handleAdData. handleAdData rebuilds bigAdList, actAdList, the
 * two key maps and the two news ads from whichever lists are stored at that moment, so the setters
 * can be called in either order and each call reflects both feeds. handleAdData also sets the
 * static sTopThreeAdExist flag, which TopLineActTableAdapter reads when laying out actAdList, so
 * that adapter must be built after the ad data is handled.
 */
package com.telnovel.game.topline;

import android.text.TextUtils;

import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopLineData {
    
    public long appRecTs;
    /**
     * Ye ad at position home_banner_AD_0005; newsYeAd2 holds home_banner_AD_0006. Both are reset
     * to null on each rebuild, so a missing position leaves them null.
     */
    public GoodYe newsYeAd1;
    public GoodYe newsYeAd2;
    /**
     * Static, so it is shared by every instance and holds the result of the most recent
     * handleAdData call. It is true when at least one of the first three activity-center slots has
     * an ad.
     */
    public static boolean sTopThreeAdExist = false;
    
    /**
     * 头图数据
     */
    public ArrayList<TopLineEntry> entryList;
    /**
     * 推荐专辑数据
     */
    public ArrayList<Album> albumList;
    /**
     *  行业新闻数据
     */
    public ArrayList<NewsDetail> newsList;
    /**
     * 推荐视频数据
     */
    public ArrayList<Video> videoList;
    /**
     * 推荐应用(列表)
     */
    public ArrayList<App> appList;
    /**
     * 热门礼包(列表)
     */
    public ArrayList<GiftModel> giftList;

    /**
     * 大广告列表
     */
    public ArrayList<AdWrapper> bigAdList;

    /**
     * 活动中心广告
     */
    public ArrayList<AdWrapper> actAdList;
    
    /**
     * Last lists passed to the setters, kept sorted so handleAdData can rebuild everything from
     * both feeds; each stays null until its setter is called.
     */
    private List<CmsAdPositionModel> cmsAdList;
    private List<GoodYe> yeAdList;
    
    // Map<前缀+广告名称(如cms_home_focus_AD_0003), 广告> 
    private Map<String, AdWrapper> bigAdMap;
    // Map<前缀+广告名称(如cms_home_banner_AD_0005), 广告>
    private Map<String, AdWrapper> actAdMap;
    
    public List<AdWrapper> getBigAdList () {
        return bigAdList;
    }
    
    public List<AdWrapper> getActAdList () {
        return actAdList;
    }
    
    /**
     * Sorts the given list in place, so the caller's list is reordered, by the numeric suffix of
     * each key (home_focus_AD_0003 sorts as 3), then rebuilds the ad lists. The list must not be
     * null, because Collections.sort dereferences it.
     */
    public void setCmsAdList (List<CmsAdPositionModel> cmsAdList) {
        Comparator<CmsAdPositionModel> adComparator = new Comparator<CmsAdPositionModel>() {
            @Override
            public int compare(CmsAdPositionModel lhs, CmsAdPositionModel rhs) {
                int positionL = getPosByAdName(lhs.getKey());
                int positionR = getPosByAdName(rhs.getKey());
                return positionL - positionR;
            }
        };
        Collections.sort(cmsAdList, adComparator);
        this.cmsAdList = cmsAdList;
        handleAdData();
    }
    
    /**
     * Sorts the same way as setCmsAdList, keyed on the ad position name. The ascending order makes
     * AD_0001 come before AD_0002, which the insertion into bigAdList relies on.
     */
    public void setYeAdList (List<GoodYe> yeAdList) {
        Comparator<GoodYe> adComparator = new Comparator<GoodYe>() {
            @Override
            public int compare(GoodYe lhs, GoodYe rhs) {
                int positionL = getPosByAdName(lhs.getAdPositionName());
                int positionR = getPosByAdName(rhs.getAdPositionName());
                return positionL - positionR;
            }
        };
        Collections.sort(yeAdList, adComparator);
        this.yeAdList = yeAdList;
        handleAdData();
    }

    /**
     * Unwraps each parent into its GoodYe and hands the new list to setYeAdList; a null list is
     * ignored and the previous ye ads stay in place.
     */
    public void setYeAdParentList(List<GoodYeParent> yeParentAdList) {
        if (yeParentAdList != null) {
            List<GoodYe> goodYeList = new ArrayList<GoodYe>();
            for (GoodYeParent goodYeParent : yeParentAdList) {
                goodYeList.add(goodYeParent.getGoodYe());
            }
            setYeAdList(goodYeList);
        }
    }

    
    /**
     * Maps and lists are recreated on every call, so entries from an earlier feed never survive a
     * second setter call.
     */
    private void handleAdData () {
        bigAdMap = new HashMap<String, TopLineData.AdWrapper>();
        actAdMap = new HashMap<String, TopLineData.AdWrapper>();
        
        bigAdList = new ArrayList<TopLineData.AdWrapper>();
        actAdList = new ArrayList<TopLineData.AdWrapper>();
        
        newsYeAd1 = null;
        newsYeAd2 = null;
        String KEY_PRE_YE = "ye_";
        String KEY_PRE_CMS = "cms_";
        
        // Index in bigAdList where the next ye focus ad is inserted; it becomes 1 when CMS focus
        // ads exist, so the first CMS focus ad stays at the front.
        int yeoffset = 0;

        // 先处理CMS广告数据, 填充bigAdList和actAdMap
        if (cmsAdList != null) {
            final int len = cmsAdList.size();
            for (int i = 0; i < len; i++) {
                CmsAdPositionModel cmsAd = cmsAdList.get(i);
                String key = cmsAd.getKey();   // key == home_focus_AD_0003
                AdWrapper w = new AdWrapper();
                w.adType = AdWrapper.AD_TYPE_CMS;
                w.cmsAd = cmsAd;
                if (key.contains("home_focus_AD_")) {
                    bigAdMap.put(KEY_PRE_CMS + key, w);
                    bigAdList.add(w);
                } else if (key.contains("home_banner_AD_")) {
                    actAdMap.put(KEY_PRE_CMS + key, w);
                }
                
            }
            // 修正yeoffset, 方便将ye的大广告放入bigAdList合适的位置
            if (bigAdList.size() > 0)
                yeoffset = 1;
            
        }

        // 处理ye广告数据
        if (yeAdList != null) {
            final int len = yeAdList.size();
            for (int i = 0; i < len; i++) {
                GoodYe goodYe = yeAdList.get(i);
                String key = goodYe.getAdPositionName();
                AdWrapper w = new AdWrapper();
                w.adType = AdWrapper.AD_TYPE_YE;
                w.yeAd = goodYe;
                if (key.contains("home_focus_AD_")) {
                    bigAdMap.put(KEY_PRE_YE + key, w);
                } else if (key.contains("home_banner_AD_")) {
                    actAdMap.put(KEY_PRE_YE + key, w);
                }
                // 将AD_0001和AD_0002插入到相应的位置
                if ("home_focus_AD_0001".equals(key)) {
                    bigAdList.add(yeoffset, w);
                    yeoffset++;
                } else if ("home_focus_AD_0002".equals(key)) {
                    bigAdList.add(yeoffset, w);
                }
                
                if ("home_banner_AD_0005".equals(key)) {
                    newsYeAd1 = goodYe;
                } else if ("home_banner_AD_0006".equals(key)) {
                    newsYeAd2 = goodYe;
                }
            }
        }
        
        // 前三个广告位各占一位, 缺失时清除对应的位
        int flag = 7;
        
        // flag starts at 7 (binary 111), one bit per slot. A missing slot gets a null placeholder
        // and clears its bit: &6 clears bit 0, &5 bit 1, &3 bit 2. Slot 1 takes ye banner 0003
        // before cms banner 0005, and slots 2 and 3 take cms 0006 and 0007.
        if (actAdMap.containsKey(KEY_PRE_YE + "home_banner_AD_0003")) {
            actAdList.add(actAdMap.get(KEY_PRE_YE + "home_banner_AD_0003"));
        } else if (actAdMap.containsKey(KEY_PRE_CMS + "home_banner_AD_0005")) {
            actAdList.add(actAdMap.get(KEY_PRE_CMS + "home_banner_AD_0005"));
        } else {
            actAdList.add(null);
            flag = flag & 6;
        }
        
        if (actAdMap.containsKey(KEY_PRE_CMS + "home_banner_AD_0006")) {
            actAdList.add(actAdMap.get(KEY_PRE_CMS + "home_banner_AD_0006"));
        } else {
            actAdList.add(null);
            flag = flag & 5;
        }
        if (actAdMap.containsKey(KEY_PRE_CMS + "home_banner_AD_0007")) {
            actAdList.add(actAdMap.get(KEY_PRE_CMS + "home_banner_AD_0007"));
        } else {
            actAdList.add(null);
            flag = flag & 3;
        }
        
        // If all three slots are empty, flag is 0 and the three nulls are removed. Example: with
        // only cms 0006 and 0009 present, flag is 7&6&3 = 2 and actAdList ends as [null, w0006,
        // null, w0009].
        if (0 != flag) {
            // 前三个广告位存在(告知adapter)
            sTopThreeAdExist = true;
        } else {
            sTopThreeAdExist = false;
            actAdList.clear();
        }

        // Slots 4 and 5 are appended only when present and are never padded, so actAdList ends
        // with 0 to 5 entries. Slot 4 prefers ye banner 0004 over cms banner 0008.
        if (actAdMap.containsKey(KEY_PRE_YE + "home_banner_AD_0004")) {
            actAdList.add(actAdMap.get(KEY_PRE_YE + "home_banner_AD_0004"));
        } else if (actAdMap.containsKey(KEY_PRE_CMS + "home_banner_AD_0008")) {
            // 可被CMS广告替换
            actAdList.add(actAdMap.get(KEY_PRE_CMS + "home_banner_AD_0008"));
        }
        if (actAdMap.containsKey(KEY_PRE_CMS + "home_banner_AD_0009")) {
            actAdList.add(actAdMap.get(KEY_PRE_CMS + "home_banner_AD_0009"));
        }

    }

    /**
     * Returns the number after the last underscore, so home_focus_AD_0003 gives 3, and a null or
     * empty key gives 0. A last segment that is not a decimal number makes Integer.valueOf throw
     * NumberFormatException, which propagates out of the sort in the setters.
     */
    public static int getPosByAdName(String key) {
        L.d("Get the pos by ad name: " + key);
        int pos = 0;
        // < home_focus_AD_0003 >
        if (!TextUtils.isEmpty(key)) {
            final String SPLIT = "_";
            String[] tmp = key.split(SPLIT);
            String posStr = tmp[tmp.length - 1];
            if (!TextUtils.isEmpty(posStr)) {
                pos = Integer.valueOf(posStr);
            }
        }
        return pos;
    }
    
    /**
     * Header image info extended with an attached ad wrapper.
     */
    public static class TlHeaderInfo extends HeaderImageInfo {
        public AdWrapper ad;
    }
    
    
    /**
     * Holds one ad from either feed. adType tells whether handleAdData set yeAd or cmsAd; the
     * other field stays null.
     */
    public static class AdWrapper {
        public static final int AD_TYPE_CMS = 1;
        public static final int AD_TYPE_YE = 2;
        public int adType;
        public GoodYe yeAd;
        public CmsAdPositionModel cmsAd;
    }
    
    /**
     * Video carrying live-stream info. TableAdapter tests for this subclass before plain Video, so
     * it gets the live view and live page.
     */
    public static class VideoLiveWrapper extends Video {
        public boolean isLive;
        public GameLiveDetailInfo liveInfo;
    }

}
