/*
 * Holds the ad-position keys and group names the app subscribes to, and static helpers that fetch
 * ad data through RequestManager and hand the parsed result to an AdDataCallBack. Each request
 * method first checks SystemProperty.SC_GUANGGAO, builds a request with RequestBuilder, and parses
 * the server or cached content with AdvertisingParser before calling the matching callback method.
 * GoodYe group results fetched from the network also fire one statistics request per entry.
 * getStatisticStr turns a position key into a readable label from a lazily built map.
 * alertAdversitingDialog builds, but does not show, a dialog for a single GoodYe ad.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.CustomAdOsParent;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AdvertisingParser;
import com.telnovel.game.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static members, so callers use the class directly and all state is the single shared
 * sAdStatisticsMap.
 */
public class AdvertisingManager2 {

    // 客户端需要订阅的CMS广告标识
    public static final String CMS_HOME_FOCUS_AD_0001 = "home_focus_AD_0001";
    public static final String CMS_Z_HOME_BANNER_AD_0049 = "Z_home_banner_AD_0049";
    public static final String CMS_HOME_BANNER_AD_0005 = "home_banner_AD_0005";
    public static final String CMS_HOME_BANNER_AD_0006 = "home_banner_AD_0006";
    public static final String CMS_HOME_BANNER_AD_0007 = "home_banner_AD_0007";
    public static final String CMS_HOME_BANNER_AD_0008 = "home_banner_AD_0008";
    public static final String CMS_HOME_BANNER_AD_0009 = "home_banner_AD_0009";
    public static final String CMS_HOME_FOCUS_AD_0002 = "home_focus_AD_0002";
    public static final String CMS_HOME_FOCUS_AD_0003 = "home_focus_AD_0003";
    public static final String CMS_HOME_FOCUS_AD_0004 = "home_focus_AD_0004";
    /**
     * Joins nine CMS keys with commas, in order: focus 0001 to 0004, then banner 0005 to 0009, for
     * requesting all home slots at once.
     */
    public static final String CMS_HOME_AD_GOURP = CMS_HOME_FOCUS_AD_0001 + ","
    		+ CMS_HOME_FOCUS_AD_0002 + ","
            + CMS_HOME_FOCUS_AD_0003 + ","
            + CMS_HOME_FOCUS_AD_0004 + ","
            + "home_banner_AD_0005,home_banner_AD_0006,home_banner_AD_0007,home_banner_AD_0008,home_banner_AD_0009";

    /**
     * The value is the same as CMS_HOME_FOCUS_AD_0001, so both names select one position; the same
     * holds for HOME_FOCUS_AD_0002, and for HOME_BANNER_AD_0005 and 0006 with their CMS
     * counterparts.
     */
    public static final String HOME_FOCUS_AD_0001 = "home_focus_AD_0001";
    public static final String HOME_FOCUS_AD_0002 = "home_focus_AD_0002";
    public static final String HOME_BANNER_AD_0003 = "home_banner_AD_0003";
    public static final String HOME_BANNER_AD_0004 = "home_banner_AD_0004";
    public static final String HOME_BANNER_AD_0005 = "home_banner_AD_0005";
    public static final String HOME_BANNER_AD_0006 = "home_banner_AD_0006";

    // 首页
    public static final String HOME_BANNER_AD_0069 = "home_banner_AD_0069";
    public static final String HOME_BANNER_AD_0070 = "home_banner_AD_0070";
    public static final String HOME_BANNER_AD_0071 = "home_banner_AD_0071";
    /**
     * Despite its name, it holds the same value as Z_HOME_FULL_AD_0046, just as HOME_ALERT_AD_0007
     * holds the value of Z_HOME_ALERT_AD_0047.
     */
    public static final String HOME_FULL_AD_0009 = "Z_home_full_AD_0046";
    public static final String HOME_ALERT_AD_0007 = "Z_home_alert_AD_0047";
    public static final String HOME_ALERT_AD_0008 = "home_alert_AD_0008";
    public static final String Z_HOME_FULL_AD_0046 = "Z_home_full_AD_0046";
    public static final String Z_HOME_ALERT_AD_0047 = "Z_home_alert_AD_0047";
    public static final String Z_HOME_FOCUS_AD_0048 = "Z_home_focus_AD_0048";

    // 新闻
    public static final String Z_NEWS_BANNER_AD_0050 = "Z_news_banner_AD_0050";
    /**
     * Aliases several older names onto the Z-prefixed keys; news, picture and live banners all
     * resolve to the value of Z_NEWS_BANNER_AD_0050.
     */
    public static final String NEWS_BANNER_AD_0012 = Z_NEWS_BANNER_AD_0050;
    public static final String NEWS_FOCUS_AD_0010 = "news_focus_AD_0010";
    public static final String NEWS_FOCUS_AD_0011 = "news_focus_AD_0011";
    public static final String Z_NEWS_BANNER_AD_0051 = "Z_news_banner_AD_0051";
    public static final String NEWSDS_BANNER_AD_0014 = Z_NEWS_BANNER_AD_0051;
    public static final String NEWSDS_BANNER_AD_0015 = "newsDS_banner_AD_0015";

    // 视讯
    public static final String VIDEO_FOCUS_AD_0016 = "video_focus_AD_0016";
    public static final String Z_VIDEO_BANNER_AD_0052 = "Z_video_banner_AD_0052";
    public static final String VIDEO_BANNER_AD_0017 = Z_VIDEO_BANNER_AD_0052;
    public static final String VIDEODS_PREMOVIE_AD_0018 = "videoDS_premovie_AD_0018";
    public static final String Z_VIDEO_PREMOVIE_AD_0053 = "Z_video_premovie_AD_0053";
    public static final String VIDEODS_PAUSEMOVIE_AD_0019 = "videoDS_pausemovie_AD_0019";
    public static final String Z_VIDEO_PAUSEMOVIE_AD_0054 = "Z_video_pausemovie_AD_0054";
    // 图库
    public static final String PICTURE_BANNER_AD_0021 = Z_NEWS_BANNER_AD_0050;

    public static final String LIVE_BANNER_AD_0022 = Z_NEWS_BANNER_AD_0050;
    // 竞品库
    public static final String LIBRARYDS_BANNER_AD_0031 = "libraryDS_banner_AD_0031";

    // 攻略id新定义
    public static final String Z_GAME_FOCUS_AD_0063 = "Z_game_focus_AD_0063";
    public static final String GAME_FOCUS_AD_0068 = "game_focus_AD_0068";

    // 视讯详情
    public static final String VIDEODS_BANNER_AD_0064 = "videoDS_banner_AD_0064";

    /**
     * Has the same value as NEWSLIST_AD_GROUP and STRATEGY_NEWSLIST_AD_GROUP, so any of them
     * requests the same group.
     */
    public static final String PICTURELIST_AD_GROUP = "Strategy_NewsList_AD_Group";

    public static final String TIPS_FOCUS_AD_0029 = "tips_focus_AD_0029";
    public static final String TIPS_FOCUS_AD_0030 = "tips_focus_AD_0030";
    public static final String TIPSDS_FOCUS_AD_0028 = "tipsDS_focus_AD_0028";
    public static final String VIDEODETAILS_LIST = "videoDetails_list";
    public static final String StrategyList_AD_Group = "StrategyList_AD_Group";
    /**
     * Despite the 0027 suffix, it holds the same value as Z_GAME_FOCUS_AD_0063.
     */
    public static final String GAME_FOCUS_AD_0027 = "Z_game_focus_AD_0063";

    public static final String PCGAMEDETAIL_AD_GROUP = "PCGameDetail_AD_Group";

    /** GOOD YE 广告位标识 */
    // 启动页
    public static final String STARTUP_AD_GROUP = "Strategy_Startup_Ad_Group";

    // 召回弹窗
    public static final String STARTUP_ALERT_AD_GROUP = "Strategy_Startup_Alert_Ad_Group";

    // 攻略
    public static final String STRATEGYHOME_AD_GROUP = "StrategyHome_AD_Group";
    public static final String NEWSLIST_AD_GROUP = "Strategy_NewsList_AD_Group";
    public static final String GAMELIVE_AD_GROUP = NEWSLIST_AD_GROUP;
    public static final String VIDEOLIST_AD_GROUP = "Strategy_VideoList_AD_Group";
    public static final String VIDEODETAIL_AD_GROUP = "VideoDetail_AD_Group";
    public static final String GAMEHOME_AD_GROUP = "Strategy_Game_Home_Ad_Group";

    // 天天攻略首页
    public static final String STRATEGY_NEWSLIST_AD_GROUP = "Strategy_NewsList_AD_Group";
    public static final String STRATEGY_VIDEOLIST_AD_GROUP = "Strategy_VideoList_AD_Group";
    public static final String STRATEGY_VIDEODETAIL_AD_GROUP = "Strategy_VideoDetail_AD_Group";
    public static final String STRATEGY_HOME_AD_GROUP = "Strategy_Home_AD_Group";
    public static final String STRATEGY_GAME_HOME_AD_GROUP = "Strategy_Game_Home_Ad_Group";
    public static final String STRATEGY_NEWSDETAIL_AD_GROUP = "Strategy_NewsDetail_AD_Group";
    public static final String STRATEGY_STARTUP_AD_GROUP = "Strategy_Startup_Ad_Group";
    public static final String STRATEGY_STARTUP_ALERT_AD_GROUP = "Strategy_Startup_Alert_Ad_Group";

    public static final String HOME_AD_GROUP = "Home_AD_Group";

    public static final String NEWSDETAIL_AD_GROUP = "Strategy_NewsDetail_AD_Group";

    public static final String SKIP_TYPE = "skip_type";
    public static final String FROM_SKIP_STRATEGYDETAIL_TYPE = "from_skip_strategyDetial_type";
    public static final String FROM_SKIP_DYOUDETAIL_TYPE = "from_skip_dyouDetial_type";

    /**
     * Ad统计映射关系
     */
    private static Map<String, String> sAdStatisticsMap;

    /**
     * Every method has an empty default body, so a caller overrides only the results it wants; the
     * others are silently dropped.
     */
    public static abstract class AdDataCallBack {
        public void setGoodYeData(List<GoodYeParent> goodYeData) {

        }

        public void setCmsData(List<CmsAdPositionModel> cmsData) {

        }

        public void setGoodYeJsonData(String content) {

        }

        /**
         * Called when ads are turned off by SC_GUANGGAO or a GoodYe or CustomAdOs request fails;
         * the CMS request methods never call it.
         */
        public void notDataOrOnFail() {

        }

        public void setCustomAdOs(List<CustomAdOsParent> customAdOsData) {

        }

        public void setCustomAdOsJsonData(String content) {

        }

    }

    /**
     * Requests every CMS ad for the current app version; when SC_GUANGGAO is false it returns
     * without calling the callback at all.
     */
    public static void requestVersionAd(Context mContext, int cacheType, final AdDataCallBack callBack) {
        if (!SystemProperty.SC_GUANGGAO) {
            return;
        }

        RequestManager reqManager = RequestManager.getInstance(mContext);
        RequestManager.Request request = RequestBuilder.getVersionCmsAllAd(PhoneUtils.getCurrentAppVersionName(mContext));

        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int cacheFrom, String content) {
                List<CmsAdPositionModel> list = AdvertisingParser.parserAdCMS(content);
                callBack.setCmsData(list);
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onCacheLoaded(String content) {
                List<CmsAdPositionModel> list = AdvertisingParser.parserAdCMS(content);
                callBack.setCmsData(list);
            }
        };

        reqManager.requestData(request, dataListener, cacheType);
    }

    /**
     * 根据列表请求CMS广告
     */
    public static void requestPositionAd(ArrayList<String> positions, Context mContext, int cacheType,
            final AdDataCallBack callBack) {
        if (!SystemProperty.SC_GUANGGAO) {
            return;
        }

        RequestManager reqManager = RequestManager.getInstance(mContext);
        RequestManager.Request request = RequestBuilder.getPositionCmsAd(positions, PhoneUtils.getCurrentAppVersionName(mContext)
                .substring(0, 3));

        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int cacheFrom, String content) {
                // Unwraps JSON objects that arrive as quoted strings: "{ becomes {, }" becomes },
                // then every backslash is removed, so "data":"{\"x\":1}" turns into
                // "data":{"x":1}. Backslashes inside real string values are removed too.
                content = content.replace("\"{", "{").replace("}\"", "}").replace("\\", "");
                List<CmsAdPositionModel> list = AdvertisingParser.parserAdCMS(content);
                callBack.setCmsData(list);
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onCacheLoaded(String content) {
                // Unlike onSuccess, cached content is parsed without the quote and backslash
                // unwrapping.
                List<CmsAdPositionModel> list = AdvertisingParser.parserAdCMS(content);
                callBack.setCmsData(list);
            }
        };

        reqManager.requestData(request, dataListener, cacheType);
    }

    /**
     * 根据类型请求CMS广告
     */
    public static void requestPositionAd(String type, Context mContext, int cacheType, final AdDataCallBack callBack) {
        if (!SystemProperty.SC_GUANGGAO) {
            return;
        }

        RequestManager reqManager = RequestManager.getInstance(mContext);
        // Unlike the list overload, this one sends the fixed version string "3.0" rather than the
        // installed version name.
        RequestManager.Request request = RequestBuilder.getPositionCmsAd(type, "3.0");

        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int cacheFrom, String content) {
                content = content.replace("\"{", "{").replace("}\"", "}").replace("\\", "");
                List<CmsAdPositionModel> list = AdvertisingParser.parserAdCMS(content);
                callBack.setCmsData(list);
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onCacheLoaded(String content) {
                List<CmsAdPositionModel> list = AdvertisingParser.parserAdCMS(content);
                callBack.setCmsData(list);
            }
        };

        reqManager.requestData(request, dataListener, cacheType);
    }

    /**
     * Requests a GoodYe ad group. Unlike the CMS methods, it reports the disabled state and
     * network failure through notDataOrOnFail.
     */
    public static void requestAdGroup(final String groupType, final Context context, int cacheType,
            final AdDataCallBack callBack) {
        if (!SystemProperty.SC_GUANGGAO) {
            callBack.notDataOrOnFail();
            return;
        }
        RequestManager reqManager = RequestManager.getInstance(context);
        RequestManager.Request request = RequestBuilder.getGoodYe(groupType);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Only the startup group also receives the unparsed JSON, and it receives it
                // before the parsed list.
                if (STARTUP_AD_GROUP.equals(groupType)) {
                    callBack.setGoodYeJsonData(content);
                }
                List<GoodYeParent> goodyes = AdvertisingParser.parserGoodYeAd(content);
                callBack.setGoodYeData(goodyes);
                // Statistics are sent only for network results, never for cache loads, so each
                // served response is counted once.
                goodYeScStatistics(context, goodyes);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callBack.notDataOrOnFail();
            }

            @Override
            public void onCacheLoaded(String content) {
                // The cache path mirrors onSuccess but skips goodYeScStatistics.
                if (STARTUP_AD_GROUP.equals(groupType)) {
                    callBack.setGoodYeJsonData(content);
                }
                callBack.setGoodYeData(AdvertisingParser.parserGoodYeAd(content));
            }
        };
        reqManager.requestData(request, dataListener, cacheType);
    }

    /**
     * 请求CustomAdOs广告位
     */
    public static void requestCustomAdOsGroup(final String groupType, final Context context, int cacheType,
            final AdDataCallBack callBack, final String category) {
        if (!SystemProperty.SC_GUANGGAO) {
            callBack.notDataOrOnFail();
            return;
        }
        RequestManager reqManager = RequestManager.getInstance(context);
        RequestManager.Request request = RequestBuilder.getCustomAdOsRequest(groupType);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (STARTUP_AD_GROUP.equals(groupType)) {
                    callBack.setCustomAdOsJsonData(content);
                }
                List<CustomAdOsParent> customAdOsParents = AdvertisingParser.parserCustomAdOs(content, category);
                callBack.setCustomAdOs(customAdOsParents);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callBack.notDataOrOnFail();
            }

            @Override
            public void onCacheLoaded(String content) {
                if (STARTUP_AD_GROUP.equals(groupType)) {
                    callBack.setCustomAdOsJsonData(content);
                }
                callBack.setCustomAdOs(AdvertisingParser.parserCustomAdOs(content, category));
            }
        };
        reqManager.requestData(request, dataListener, cacheType);
    }

    /**
     * Looks up the label by the ad's position name; the ad must not be null.
     */
    public static String getStatisticStr(GoodYe yeAd) {
        String adPosition = yeAd.getAdPositionName();
        return getStatisticStr(adPosition);
    }

    /**
     * Uses the CMS model's key as the position for the same lookup.
     */
    public static String getStatisticStr(CmsAdPositionModel cmsAd) {
        String adPosition = cmsAd.getKey();
        return getStatisticStr(adPosition);
    }

    /**
     * Builds the label map on first use and then only reads it. Keys not in the map return null.
     * Because several constants share one value, a later put replaces an earlier one. For example,
     * home_focus_AD_0001 is first mapped to 轮播图广告1位 and then to 轮播图广告2位, so the second label is
     * returned.
     */
    public static String getStatisticStr(String adPosition) {
        if (sAdStatisticsMap == null) {
            sAdStatisticsMap = new HashMap<String, String>();
            //cms广告位
            sAdStatisticsMap.put(HOME_FOCUS_AD_0001, "头条/轮播图广告1位");
            sAdStatisticsMap.put(HOME_FOCUS_AD_0002, "头条/轮播图广告4位");
            sAdStatisticsMap.put(CMS_HOME_FOCUS_AD_0003, "头条/轮播图广告5位");
            sAdStatisticsMap.put(CMS_HOME_FOCUS_AD_0004, "头条/轮播图广告6位");
            sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0005, "头条/热门推荐广告1位");
            sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0006, "头条/热门推荐广告2位");
            sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0007, "头条/热门推荐广告3位");
            sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0008, "头条/热门推荐广告4位");
            sAdStatisticsMap.put(CMS_HOME_BANNER_AD_0009, "头条/热门推荐广告5位");
            // This and the next put reuse the two home focus keys already added above, so their
            // labels replace the earlier ones. HOME_BANNER_AD_0005 and 0006 likewise replace the
            // CMS banner 0005 and 0006 labels.
            sAdStatisticsMap.put(HOME_FOCUS_AD_0001, "头条/轮播图广告2位");
            sAdStatisticsMap.put(HOME_FOCUS_AD_0002, "头条/轮播图广告3位");
            sAdStatisticsMap.put(HOME_BANNER_AD_0003, "头条/热门推荐广告1位");
            sAdStatisticsMap.put(HOME_BANNER_AD_0004, "头条/热门推荐广告4位");
            sAdStatisticsMap.put(HOME_BANNER_AD_0005, "头条/今日要闻广告5位");
            sAdStatisticsMap.put(HOME_BANNER_AD_0006, "头条/今日要闻广告6位");
            sAdStatisticsMap.put(TIPS_FOCUS_AD_0029, "头条/攻略/手游/推荐/轮播图广告2位");
            sAdStatisticsMap.put(TIPS_FOCUS_AD_0030, "头条/攻略/端游/推荐/轮播图广告2位");
        }
        return sAdStatisticsMap.get(adPosition);
    }

    /**
     * Walks the parsed list and sends each entry's sc value as a statistics URL. Null parents and
     * null GoodYe entries are skipped, but a null sc is still passed on. An empty or null list
     * sends nothing.
     */
    private static void goodYeScStatistics(final Context context, final List<GoodYeParent> parserGoodYeAd) {
        if (parserGoodYeAd == null || parserGoodYeAd.size() <= 0) {
            return;
        }
        for (int i = 0; i < parserGoodYeAd.size(); i++) {
            GoodYeParent goodYeParent = parserGoodYeAd.get(i);
            if (goodYeParent != null) {
                GoodYe goodYe = goodYeParent.getGoodYe();
                if (goodYe != null) {
                    String sc = goodYe.getSc();
                    sendGoodYeStatisticsRequest(sc, context);
                }
            }
        }
    }

    /**
     * Sends the request and ignores the outcome: all three listener methods are empty, so success,
     * failure and cache hits have no effect. It passes cache type 504 rather than a value from the
     * caller.
     */
    public static void sendGoodYeStatisticsRequest(String url, Context context) {
        RequestManager reqManager = RequestManager.getInstance(context);
        RequestManager.Request request = RequestBuilder.getGoodYeStatisticsRequest(url);
        RequestManager.DataLoadListener dataListener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {

            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onCacheLoaded(String content) {

            }
        };

        reqManager.requestData(request, dataListener, 504);
    }

    /**
     * Uses the default button behaviour: cancel closes the dialog, and ok opens the ad and then
     * closes it.
     */
    public static Dialog alertAdversitingDialog(final Context context, final GoodYe goodYe) {
        return alertAdversitingDialog(context, goodYe, null, null);
    }

    /**
     * Returns the dialog without showing it, so the caller must call show(). goodYe and its
     * getCustom() must not be null.
     */
    public static Dialog alertAdversitingDialog(final Context context, final GoodYe goodYe,
            View.OnClickListener leftClick, View.OnClickListener rightClick) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = View.inflate(context, R.layout.alert_advertising, null);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        Button okBtn = (Button) view.findViewById(R.id.ok);

        RelativeLayout rlImage = (RelativeLayout) view.findViewById(R.id.content_image);
        RelativeLayout rlRela = (RelativeLayout) view.findViewById(R.id.content_rl);

        // An image URL takes priority over the title. When both are null or empty, neither
        // section's visibility is changed and the layout's own defaults stay.
        if (goodYe.getCustom().getAd_url() != null && !goodYe.getCustom().getAd_url().equals("")) {//显示图片资源
            RoundAngleImageView rivAd = (RoundAngleImageView) view.findViewById(R.id.alert_ad_imageview);
            rivAd.setDefBitmapResID(R.drawable.def_white_normal);
            rivAd.loadImage(goodYe.getCustom().getAd_url());
            rlImage.setVisibility(View.VISIBLE);

            // Tapping the image opens the ad through PageCtrl.advertisingSkip, then cancels the
            // dialog, matching the default ok button.
            rivAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageCtrl.advertisingSkip(context, goodYe);
                    dialog.cancel();
                }
            });

            rlRela.setVisibility(View.GONE);
        } else if (goodYe.getCustom().getAd_title() != null && !goodYe.getCustom().getAd_title().equals("")) {
            //图片资源为空，显示文字
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContent.setText(goodYe.getCustom().getAd_title());
            rlImage.setVisibility(View.GONE);
            rlRela.setVisibility(View.VISIBLE);
        }

        // A listener passed in replaces the default entirely, so it must close the dialog itself
        // if it should close.
        if (leftClick != null) {
            cancelBtn.setOnClickListener(leftClick);
        } else {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }

        if (rightClick != null) {
            okBtn.setOnClickListener(rightClick);
        } else {
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageCtrl.advertisingSkip(context, goodYe);
                    dialog.cancel();
                }
            });
        }

        dialog.setContentView(view);
        // Tapping outside cancels the dialog, the same result as the default cancel button.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

}
