/*
 * Runs the launch screen. It shows a full-screen splash, may follow it with a cached full-screen
 * ad and a seconds countdown, then opens MainActivityNew or, when mFirstLaunch is set, a two-page
 * guide pager. onCreate posts MSG_LOAD_AD at 100 ms and MSG_GUIDE_TIMEOUT at 2000 ms to one
 * Handler, so the ad is chosen in loadAdProperty and loadAdImage before the timeout reads mShowAd.
 * The ad comes from a manifest file cached on disk; onDestroy fetches a fresh manifest and
 * prefetches its images. The handler, the click listeners and startMainActivity share the click
 * flags, mIsFinishing and mCurrentAd.
 */
package com.telnovel.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import cn.sharesdk.framework.ShareSDK;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.zenlanor.mobileshow.util.ShowConfig;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.bean.Splash;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AdvertisingParser;
import com.telnovel.game.parse.FeedbackListParser;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 引导页
 */
@SuppressLint("NewApi")
public class GuideActivity extends ScrollBaseActivity {

    /**
     * Page positions used by GuidePagerAdapter; canScrollForward allows leaving the guide only
     * from GUIDE_IDX_1.
     */
    private static final int GUIDE_IDX_0 = 0;//第一个引导页的索引
    private static final int GUIDE_IDX_1 = 1;//第二个引导页的索引
    /**
     * Delay in milliseconds before MSG_GUIDE_TIMEOUT moves from the splash to the ad page or
     * onward.
     */
    private static final int SHOW_GUIDE_TIME = 2000;//引导页播放的时间
    private static final int MSG_GUIDE_TIMEOUT = 1;//开屏图播放超时
    private static final int MSG_AD_TIMEOUT = 2;//广告页面播放超时
    private static final int MSG_SWITCH_SHOWTIME = 4;//更新闪屏秒数
    private static final int MSG_LOAD_AD = 5;//加载广告
    /**
     * Position of the guide page most recently instantiated by the adapter; saved and restored
     * under "Guide_Index" when the activity is recreated.
     */
    private int mCurrentIndex = -1;//当前索引
    public static final String PREF_KEY_GUIDEVERSION = "pref_key_guideversion";
    private ViewPager mGuidePager;//引导页
    private ImageView mAdImage;//广告页面背景图
    private ViewFlipper mFlipper;
    /**
     * When true, finishAD shows the two-page guide pager instead of opening the main screen.
     */
    private boolean mFirstLaunch = false;
    /**
     * Set by loadAdProperty from network state and SystemProperty, and cleared by loadAdImage if
     * no cached ad can be used. MSG_GUIDE_TIMEOUT reads it to decide whether to flip to the ad
     * page, and onDestroy reads it before reporting.
     */
    private boolean mShowAd = false;
    private Handler mHandler;
    /**
     * Set only by onBackPressed; once true, the handler ignores every message and finishAD does
     * nothing, so a pending timeout cannot open the main screen a second time.
     */
    private boolean mIsFinishing = false;
    private ImageSwitcher mShowTimeImage;
    /**
     * Countdown seconds left, taken from the ad's ad_duration; decremented once per
     * MSG_SWITCH_SHOWTIME tick.
     */
    private int mAdTime = 0;
    /**
     * Set on the first tap of the ad image or the load button, so later taps send no further
     * MSG_AD_TIMEOUT; it also tells startMainActivity to act on the ad. mIsAdClicked keeps
     * startMainActivity from handling that click twice.
     */
    private boolean mAdClicked = false;
    private boolean mIsAdClicked = false;//广告被点击了
    /**
     * Ad being displayed, assigned only when loadAdImage picks an ad with an image file; while it
     * is null every ad branch of initAdView and startMainActivity is skipped.
     */
    private GoodYe mCurrentAd;
    private ImageView mIVLoadAd;
    /**
     * Holds the ad_url of the ad shown last, so loadAdImage can rotate to the next cached ad on
     * the following launch.
     */
    public static final String PREF_KEY_LASTSPLASH = "pref_key_lastsplash";
    /**
     * Ad title, reported in onDestroy only when an ad was shown.
     */
    private String mAdName;
    private LinearLayout mLDownloadApp;
    private CheckBox mCBDownloadApp;
    /**
     * True when the ad's bundle_identifer is among the installed non-system packages; it hides the
     * download option and blocks the automatic download in startMainActivity.
     */
    private boolean mAdInstalled = false;
    /**
     * Decoded ad image owned by this activity; recycled in onDestroy.
     */
    private Bitmap mBitmap = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        
        // Window features must be requested before setContentView, so this call and the
        // full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.guide);

        ShareSDK.initSDK(getApplicationContext());

		//初始化信鸽推送
		PushInit.XGPushInit(getApplicationContext());

        mAdImage = (ImageView) findViewById(R.id.iv_ad);
        mShowTimeImage = (ImageSwitcher) findViewById(R.id.iv_showtime);
        // ImageSwitcher needs a factory to build its child views before the countdown can call
        // setImageResource on it.
        mShowTimeImage.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return new ImageView(GuideActivity.this);
            }
        });
        mLDownloadApp = (LinearLayout) findViewById(R.id.ll_downloadapp);
        mCBDownloadApp = (CheckBox) findViewById(R.id.cb_downloadapp);
        // Remembers, per ad, the user's choice about downloading the advertised app, keyed by id
        // and redirect URL; an ad with id 42 stores its state under "42_" followed by its redirect
        // URL. The choice is saved only on Wi-Fi, and initAdView reads it back with a default of
        // true.
        mCBDownloadApp.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        if (Utility.isWifi(GuideActivity.this)
                                && mCurrentAd != null && !TextUtils
                                .isEmpty(mCurrentAd.getCustom()
                                        .getRedirect_url())) {
                            String adKey = new StringBuilder(String.valueOf(
                                    mCurrentAd.getId()))
                                    .append("_").append(
                                            mCurrentAd.getCustom()
                                                    .getRedirect_url())
                                    .toString();
                            SharedPreferenceManager.write(getBaseContext(),
                                    "sp_name_guide_ad_checkstatus",
                                    adKey, isChecked);
                        }

                    }
                });
        mIVLoadAd = (ImageView) findViewById(R.id.iv_loadad);
        // The mAdClicked check makes the first tap end the ad at once through MSG_AD_TIMEOUT;
        // disabling both views and the flag turn later taps into no-ops.
        mIVLoadAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAdClicked) {
                    mAdClicked = true;
                    mAdImage.setClickable(false);
                    mIVLoadAd.setClickable(false);
                    mHandler.sendMessage(mHandler
                            .obtainMessage(MSG_AD_TIMEOUT));
                }
            }
        });
        mGuidePager = (ViewPager) findViewById(R.id.guide_guide);
        // Handles the timed launch sequence on the main thread; each message type is one step, and
        // every message is dropped once mIsFinishing is set.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                L.d("Receive message: " + msg.what
                        + ", in GuideActivity");
                if (!mIsFinishing) {
                    Message nextMsg = null;
                    switch (msg.what) {
                        case MSG_GUIDE_TIMEOUT:
                            // With an ad to show, flip to the ad child and start the countdown at
                            // once; otherwise leave the splash now.
                            if (mShowAd) {
                                mFlipper.setDisplayedChild(1);
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(MSG_SWITCH_SHOWTIME));
                            } else {
                                finishAD();
                            }
                            break;
                        case MSG_AD_TIMEOUT:
                            //广告倒计时结束，或者点击广告后跳转
                            finishAD();
                            break;
                        case MSG_SWITCH_SHOWTIME:
                            // Shows the image for the remaining seconds and reposts itself after
                            // one second. With mAdTime 3, images 3, 2 and 1 appear about a second
                            // apart, then the fourth tick finds 0 and ends the ad; with mAdTime 0
                            // the ad ends on the first tick.
                            if (mAdTime > 0) {
                                mShowTimeImage
                                        .setImageResource(getShowTimeRes(mAdTime));
                                mAdTime--;
                                nextMsg = mHandler
                                        .obtainMessage(MSG_SWITCH_SHOWTIME);
                                mHandler.sendMessageDelayed(nextMsg, 1000);
                            } else {
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(MSG_AD_TIMEOUT));
                            }
                            break;
                        // Runs 100 ms after onCreate, ahead of the 2000 ms MSG_GUIDE_TIMEOUT, so
                        // mShowAd, mCurrentAd and mAdTime are settled before the timeout reads
                        // them.
                        case MSG_LOAD_AD:
                            loadAdProperty();
                            loadAdImage();
                            break;
                    }
                }
            }
        };
        mFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mFlipper.setInAnimation(getBaseContext(), R.anim.fade_in);
        mFlipper.setOutAnimation(getBaseContext(), R.anim.fade_out);
        // Children are switched only by the handler, never by the flipper's own timer.
        mFlipper.setAutoStart(false);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_LOAD_AD), 100);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GUIDE_TIMEOUT),
                SHOW_GUIDE_TIME);
        // Clears any sticky broadcast with this action so receivers registered later do not get a
        // leftover copy.
        removeStickyBroadcast(new Intent("actionShootDiloag"));
        // Fetches system switches in the background; a 200 response reinitializes SystemProperty
        // and ShowConfig through keepSPData.
        updateSystemInfo();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Puts the guide pager back on the page saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt("Guide_Index");
            mGuidePager.setCurrentItem(mCurrentIndex, false);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        EventReporter2.onPageStart(getApplicationContext(), "启动页", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("Guide_Index", mCurrentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        //手机后退键，直接进入主页面
        mIsFinishing = true;
        // The pending timeouts are removed and mIsFinishing is set, so the handler cannot call
        // finishAD after the main screen has been started here.
        mHandler.removeMessages(MSG_AD_TIMEOUT);
        mHandler.removeMessages(MSG_GUIDE_TIMEOUT);
        startMainActivity();
        return;
    }

    @Override
    protected void onDestroy() {
        // Stops the pending countdown and ad timeout so no step runs against a destroyed activity.
        mHandler.removeMessages(MSG_AD_TIMEOUT);
        mHandler.removeMessages(MSG_SWITCH_SHOWTIME);
        // Downloads the ad manifest and any missing images now, so the next launch's loadAdImage
        // has local files to choose from.
        updateSplashData();
        //用户意见反馈回复记录检测
        getLastestFeedbackReply();
        // Reports whether the displayed ad was clicked; skipped when no ad was shown or it had no
        // title.
        if (mShowAd && !TextUtils.isEmpty(mAdName)) {
            String adValue;
            if (mAdClicked) {
                adValue = "点击广告";
            } else {
                adValue = "未点击广告";
            }
            StatisticalDataUtil.setTalkingData("广告页展现", "开机闪屏广告",
                    mAdName, adValue);
        }
        // Releases the decoded ad image; the guard skips a bitmap that was never decoded or is
        // already recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean canScrollBack() {
        return false;
    }

    @Override
    public boolean canScrollForward() {
        // Forward scrolling out of the guide is allowed only from the second guide page;
        // onScrollForward then opens the main screen.
        return mGuidePager != null && mGuidePager.getCurrentItem() == GUIDE_IDX_1;
    }

    @Override
    public void onScrollForward() {
        startMainActivity();
    }

    /**
     * 更新系统信息
     */
    private void updateSystemInfo() {
        // Sends request type 20 with an empty JSON object "{}" as its body; only a 200 response is
        // stored, and failures are only logged.
        JSONObject json = new JSONObject();
        RequestManager requestManager = RequestManager
                .getInstance(getApplicationContext());
        requestManager.requestData(20, json.toString(),
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onCacheLoaded(String content) {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        L.d("In GuideActivity, update system info success, statusCode：  "
                                + statusCode + ", content:" + content);
                        if (statusCode == 200) {
                            keepSPData(content);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        L.d("In GuideActivity, update system info fail, error：  "
                                + error + ", content:" + content);
                    }

                }, 504);
    }

    /**
     * 获取最新的反馈回复
     */
    private void getLastestFeedbackReply() {
        // -1 is the default when no feedback message id has been saved, and means there is nothing
        // to ask about.
        long lastMessageId = SharedPreferenceManager.read(this,
                "sp_name_default",
                "feedback_last_messageid", -1l);
        if (lastMessageId != -1) {
            // A cached response and a network response both go to onGetReplySucc, so a cached
            // reply list can raise the new-reply flag before the network answers; failures are
            // ignored.
            final RequestManager requestManager = RequestManager
                    .getInstance(getApplicationContext());
            // 用户反馈回复记录数据请求
            requestManager.requestData(RequestBuilder
                            .getFeedbackReplyRequest(lastMessageId),
                    new RequestManager.DataLoadListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            onGetReplySucc(content);
                        }

                        @Override
                        public void onFailure(Throwable ex, String errMsg) {

                        }

                        @Override
                        public void onCacheLoaded(String cacheContent) {
                            onGetReplySucc(cacheContent);
                        }
                    }, 504);
        } else {
            L.i("GuideActivity", "Get Reply: No Need [" + lastMessageId
                    + "]");
        }
    }

    /**
     * 当获取到回复记录的时候触发
     */
    private void onGetReplySucc(String content) {
        // A non-empty reply list stores the value 3 under pref_key_feedback_hasNewReply and
        // broadcasts action_feedback_newreply; empty content or an empty list changes nothing.
        if (!TextUtils.isEmpty(content)) {
            ArrayList<FeedbackMessage> list = FeedbackListParser.parseReplyToFeedbackMessageList(content);
            if (list != null && list.size() > 0) {
                // 存在回复记录时记录新回复状态并发出广播
                L.i("GuideActivity", "Get Reply: Yes");
                SharedPreferenceManager.write(this,
                        "sp_name_default",
                        "pref_key_feedback_hasNewReply",
                        3);
                Intent itent = new Intent(
                        "action_feedback_newreply");
                sendBroadcast(itent);
            }
        } else {
            L.i("GuideActivity", "Get Reply: No");
        }
    }

    /**
     * 根据网络连接情况判断是否显示闪屏
     */
    private void loadAdProperty() {
        /** 初始化闪屏控制类 **/
        SystemProperty.init(this);
        /** 初始化网络连接情况 **/
        if (netWorkDetection()) {
            // The ad is shown only when a network is available and SystemProperty.SC_GUANGGAO is
            // true; without a network, mShowAd keeps the false value set by netWorkDetection.
            mShowAd = SystemProperty.SC_GUANGGAO;
        }
    }

    /**
     * 网络连接情况检测
     */
    private boolean netWorkDetection() {
        // Has the side effect of setting mShowAd to the network state, which loadAdProperty then
        // narrows.
        mShowAd = HttpUtil.getNetType(mContext) != HttpUtil.UNAVAILABLE;
        return mShowAd;
    }

    /**
     * 保存并且更新闪屏控制类
     */
    private void keepSPData(String content) {
        // 初始化闪屏控制类
        SystemProperty.init(content);
        // The same content feeds SystemProperty and ShowConfig and is then written to preferences
        // under system_property.
        ShowConfig.init(getApplicationContext(), content);

        /** 保存本地 **/
        SharedPreferenceManager.write(this,
                "com_zenlanor_system_property_switch",
                "system_property", content);
    }

    /**
     * 加载Ad图
     */
    private void loadAdImage() {
        // Reads the cached manifest from AD2/admanifest and keeps the entries whose image is on
        // disk, whose position is Z_home_full_AD_0046 and whose ad_url is not empty. It then picks
        // one of them in rotation.
        if (mShowAd) {
            File adManifest = new File(
                    StorageUtil.getFileDir() + "/" + "AD2" + "/"
                            + "admanifest");
            GoodYe currentSplash = null;
            StringBuffer adManifestsb = new StringBuffer();
            if (adManifest.exists()) {
                FileReader admanifestR = null;
                BufferedReader admanifestBR = null;
                try {
                    admanifestR = new FileReader(adManifest);
                    admanifestBR = new BufferedReader(admanifestR);
                    String tmpStr = null;
                    // Lines are appended without separators, so the parser receives the whole file
                    // as one joined string.
                    while ((tmpStr = admanifestBR.readLine()) != null) {
                        adManifestsb.append(tmpStr);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        admanifestR.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        admanifestBR.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                List<GoodYe> existSplashes = new ArrayList<GoodYe>();
                // A null parse result leaves existSplashes empty, and no ad is chosen.
                List<GoodYeParent> splashList = AdvertisingParser
                        .parserGoodYeAd(adManifestsb.toString());
                if (splashList != null) {
                    for (GoodYeParent goodYeParent : splashList) {
                        GoodYe goodYe = goodYeParent.getGoodYe();
                        if (goodYe != null) {
                            File splashImage = Splash.getImageFile(goodYe);
                            if (splashImage.exists()
                                    && "Z_home_full_AD_0046"
                                    .equals(goodYe.getAdPositionName())
                                    && !TextUtils.isEmpty(goodYe.getCustom()
                                    .getAd_url())) {
                                existSplashes.add(goodYe);
                            }
                        }
                    }
                }

                if (existSplashes.size() > 0) {
                    GoodYe[] splashArray = existSplashes
                            .toArray(new GoodYe[0]);
                    SharedPreferences preference = PreferenceManager
                            .getDefaultSharedPreferences(this);
                    String lastSplashStr = preference.getString(
                            PREF_KEY_LASTSPLASH, null);
                    // The entry after the one whose ad_url matches the stored value is chosen,
                    // wrapping at the end. With cached ads A, B and C and B stored, C is shown;
                    // with C stored, A is shown. If the stored value matches none, the loop runs
                    // out and the last entry, C, is used; with nothing stored, the first entry is
                    // used.
                    if (!TextUtils.isEmpty(lastSplashStr)) {
                        for (int i = 0; i < splashArray.length; i++) {
                            currentSplash = splashArray[i];
                            if (lastSplashStr.equals(currentSplash.getCustom()
                                    .getAd_url())) {
                                if (i == splashArray.length - 1) {
                                    currentSplash = splashArray[0];
                                } else {
                                    currentSplash = splashArray[i + 1];
                                }
                                break;
                            }
                        }
                    } else {
                        currentSplash = splashArray[0];
                    }
                    // The choice is saved before display, so the next launch moves on even if this
                    // one is cut short.
                    preference
                            .edit()
                            .putString(PREF_KEY_LASTSPLASH,
                                    String.valueOf(currentSplash.getCustom()
                                            .getAd_url())).commit();
                }
                // Starts downloads for manifest entries that have no local image yet, then hands
                // the parsed list to clearSplashDir.
                if (!TextUtils.isEmpty(adManifestsb.toString()))
                    resolveAdManifest(adManifestsb.toString());
                StorageUtil.getInstance().clearSplashDir(splashList);
            }
            // Only here does an ad become current; an empty ad_duration gives a countdown of 0,
            // which ends the ad on the first tick.
            if (currentSplash != null
                    && Splash.getImageFile(currentSplash) != null) {
                mBitmap = BitmapFactory.decodeFile(Splash
                        .getImageFile(currentSplash).getPath());
                mCurrentAd = currentSplash;
                mAdImage.setImageBitmap(mBitmap);
                mAdTime = currentSplash.getCustom().getAd_duration().equals("") ?
                        0 : Integer.valueOf(currentSplash.getCustom().getAd_duration());
                mAdName = currentSplash.getCustom().getAd_title();
            } else {
                // Without a usable ad the guide timeout skips the ad page and calls finishAD once
                // the splash time is up.
                mShowAd = false;
                // 让其停留guide_splash的时间
            }
            // Called even when no ad was chosen, so that its else branch hides the ad controls.
            initAdView();
        }
    }

    /**
     * redirect_type 1 gets the download checkbox, any other type gets a clickable image and load
     * button, and no ad hides every control.
     */
    private void initAdView() {
        if (mCurrentAd != null && Splash.getImageFile(mCurrentAd) != null) {
            if (mCurrentAd.getCustom().getRedirect_type() == 1) {
                if (!TextUtils.isEmpty(mCurrentAd.getCustom()
                        .getRedirect_url())) {
                    String adKey = new StringBuilder(String.valueOf(
                            mCurrentAd.getId())).append("_")
                            .append(mCurrentAd.getCustom().getRedirect_url())
                            .toString();
                    // A stored choice wins; with none the box starts checked. Either way it stays
                    // checked only on Wi-Fi, and the option is hidden when the app is already
                    // installed.
                    boolean checked = SharedPreferenceManager.read(
                            getBaseContext(),
                            "sp_name_guide_ad_checkstatus",
                            adKey, true);
                    checked = checked && Utility.isWifi(this);
                    String packageName = mCurrentAd.getCustom()
                            .getBundle_identifer();
                    List<String> packages = PhoneUtils
                            .getPackageNameAndRemoveSystem(getBaseContext());
                    mAdInstalled = packages.contains(packageName);
                    if (mCBDownloadApp != null) {
                        mCBDownloadApp.setChecked(checked);
                        mLDownloadApp.setVisibility(mAdInstalled ? View.GONE
                                : View.VISIBLE);
                    }
                } else {
                    if (mCBDownloadApp != null) {
                        mCBDownloadApp.setChecked(false);
                        mLDownloadApp.setVisibility(View.GONE);
                    }
                }
                if (mIVLoadAd != null) {
                    mIVLoadAd.setVisibility(View.GONE);
                }
                // In download mode the image itself is not clickable; the download starts in
                // startMainActivity when the ad ends.
                mAdImage.setClickable(false);
            } else {
                if (mIVLoadAd != null) {
                    // The load button is shown and the image made clickable only when there is a
                    // redirect URL to follow.
                    mIVLoadAd.setVisibility(TextUtils.isEmpty(mCurrentAd
                            .getCustom().getRedirect_url()) ? View.GONE
                            : View.VISIBLE);
                }
                if (mAdImage != null) {
                    mAdImage.setClickable(TextUtils.isEmpty(mCurrentAd
                            .getCustom().getRedirect_url()) ? false : true);
                    mAdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mAdClicked) {
                                mAdClicked = true;
                                mAdImage.setClickable(false);
                                mIVLoadAd.setClickable(false);
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(MSG_AD_TIMEOUT));
                            }
                        }
                    });
                }
                if (mCBDownloadApp != null) {
                    mCBDownloadApp.setChecked(false);
                    mLDownloadApp.setVisibility(View.GONE);
                }
            }
            // Reports one display event for the start-up ad position.
            if ("Z_home_full_AD_0046"
                    .equals(mCurrentAd.getAdPositionName())) {
                GoodYeCustomInfo customInfo = mCurrentAd.getCustom();
                BIStatistics.setMoudleAD(mCurrentAd.getOriginalityId(),
                        customInfo.getAd_title(), getString(R.string.event_ad_game_start_app),
                        BIBaseStatistics.ADAction.display);
            }
        } else {
            // With no ad, the countdown, the download option and the load button are hidden.
            mLDownloadApp.setVisibility(View.GONE);
            mIVLoadAd.setVisibility(View.GONE);
            mShowTimeImage.setVisibility(View.GONE);
        }
    }

    private void updateSplashData() {
        // Requests the start-up ad group; the returned JSON is saved to AD2/admanifest for
        // loadAdImage on a later launch.
        AdvertisingManager2.requestAdGroup(
                "Strategy_Startup_Ad_Group", this, 503,
                new AdvertisingManager2.AdDataCallBack() {
                    @Override
                    public void setGoodYeJsonData(String jsonData) {
                        super.setGoodYeJsonData(jsonData);
                        File adManifest = new File(
                                StorageUtil.getFileDir()
                                        + "/"
                                        + "AD2"
                                        + "/"
                                        + "admanifest");
                        StorageUtil.getInstance().saveFileAsync(adManifest,
                                jsonData, true);
                        // Parses the JSON received here rather than the saved file, so the image
                        // downloads do not wait for the asynchronous save.
                        resolveAdManifest(jsonData);
                    }
                });
    }

    private void resolveAdManifest(String content) {
        // Decodes each downloaded file and reads its size; a failing decode, or a null bitmap
        // whose getHeight throws, is caught and logged, and the check returns true in every case.
        final StorageUtil.FileDownloadListener adImageDownloadListener = new StorageUtil.FileDownloadListener() {

            @Override
            public boolean onEndCheck(File file) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    bitmap.getHeight();
                    bitmap.getWidth();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        };

        L.d("Resolve the admainfest: " + content);
        List<GoodYeParent> splashList = AdvertisingParser
                .parserGoodYeAd(content);
        if (splashList != null) {
            for (GoodYeParent goodYeParent : splashList) {
                GoodYe goodYe = goodYeParent.getGoodYe();
                File splashImage = Splash.getImageFile(goodYe);
                // Only images with no local file are downloaded, so repeated calls with the same
                // manifest fetch nothing again.
                if (!splashImage.exists()) {
                    StorageUtil.getInstance().saveFileFromHttpAsync(
                            goodYe.getCustom().getAd_url(), splashImage,
                            adImageDownloadListener);
                }
            }
        }
    }

    /**
     * 根据倒计时秒数返回对应的图片ID
     *
     * @param i 秒数
     */
    private int getShowTimeRes(int i) {
        // Maps 1 to 9 seconds to showtime1 to showtime9; any other value, such as 12 or 0, falls
        // back to showtime1.
        int resId = R.drawable.showtime1;
        switch (i) {
            case 1:
                resId = R.drawable.showtime1;
                break;
            case 2:
                resId = R.drawable.showtime2;
                break;
            case 3:
                resId = R.drawable.showtime3;
                break;
            case 4:
                resId = R.drawable.showtime4;
                break;
            case 5:
                resId = R.drawable.showtime5;
                break;
            case 6:
                resId = R.drawable.showtime6;
                break;
            case 7:
                resId = R.drawable.showtime7;
                break;
            case 8:
                resId = R.drawable.showtime8;
                break;
            case 9:
                resId = R.drawable.showtime9;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Runs when the ad or splash ends; nothing happens after onBackPressed has set mIsFinishing.
     */
    private void finishAD() {
        if (!mIsFinishing) {
            //首次启动时显示引导页面
            if (mFirstLaunch) {
                mGuidePager.setVisibility(View.VISIBLE);
                mFlipper.setVisibility(View.GONE);
                GuidePagerAdapter pageAdapter = new GuidePagerAdapter();
                mGuidePager.setAdapter(pageAdapter);
            } else {
                startMainActivity();
            }
        }
    }

    /**
     * 启动主页面
     */
    private void startMainActivity() {
        // Without a current ad, this goes straight to opening MainActivityNew.
        if (mCurrentAd != null) {
            // Download mode: with the box checked and the app not installed, the app is queued for
            // download, and the main screen still opens afterwards.
            if (mCurrentAd.getCustom().getRedirect_type() == 1 && mCBDownloadApp != null
                    && mCBDownloadApp.isChecked() && !mAdInstalled) {
                CyouSYFramework mFramework = (CyouSYFramework) ((SYFrameworkApplication) getApplicationContext())
                        .getSYFramework();
                AppModel appModel = new AppModel();
                appModel.setGameName(mCurrentAd.getCustom().getApp_name());
                appModel.setPackageName(mCurrentAd.getCustom()
                        .getBundle_identifer());
                appModel.setPackageUrl(mCurrentAd.getCustom()
                        .getRedirect_url());
                // An empty app_size gives size 0; otherwise the text is parsed as a long.
                appModel.setSize(mCurrentAd.getCustom().getApp_size().equals("") ?
                        0 : Long.valueOf(mCurrentAd.getCustom().getApp_size()));
                appModel.setPic(mCurrentAd.getCustom()
                        .getApp_icon());
                appModel.setDownloadPostion("开机广告/全屏");
                // A download needs both the package name and the URL; if either is missing only an
                // error toast is shown.
                if (ToolUtil.isEmptyString(appModel.getPackageName())
                        || ToolUtil.isEmptyString(appModel.getPackageUrl())) {
                    Toast.makeText(this, "内部参数错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The hashCode of the package name is the download id, so a second attempt for
                    // the same package finds the existing task and only shows a toast.
                    int downloadId = appModel.getPackageName().hashCode();
                    DownloadModel model = mFramework.getDownloadCacheManager()
                            .getDownloadModel(Integer.valueOf(downloadId));
                    if (model != null) {
                        Toast.makeText(this, "下载任务已存在", Toast.LENGTH_SHORT).show();
                    } else {
                        mFramework.handleAcceptDownloadTask(this, appModel);
                    }
                }
                StatisticalDataUtil.setV2Data(mCurrentAd.getCustom().getAd_title(),
                        String.valueOf(mCurrentAd.getId()), StatisticalDataUtil.ItemType.ADV,
                        StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
            } else {
                // Click mode: mIsAdClicked lets the click be handled once, and a second call
                // returns without opening anything.
                if (mAdClicked) {
                    if (mIsAdClicked)   return;
                    mIsAdClicked = true;
                    String url = mCurrentAd.getCustom().getRedirect_url();
                    if (!TextUtils.isEmpty(url)) {
                        // A URL ending in .apk is queued as a download and the main screen then
                        // opens. Any other non-empty URL goes to PageCtrl.advertisingSkip, and
                        // this activity finishes without opening the main screen. An empty URL
                        // only records the view.
                        if (url.endsWith(".apk")) {
                            CyouSYFramework mFramework = (CyouSYFramework) ((SYFrameworkApplication) getApplicationContext())
                                    .getSYFramework();
                            AppModel appModel = new AppModel();
                            appModel.setGameName(mCurrentAd.getCustom()
                                    .getApp_name());
                            appModel.setPackageName(mCurrentAd.getCustom()
                                    .getBundle_identifer());
                            appModel.setPackageUrl(mCurrentAd.getCustom()
                                    .getRedirect_url());
                            appModel.setSize(mCurrentAd.getCustom().getApp_size().equals("") ?
                                    0 : Long.valueOf(mCurrentAd.getCustom()
                                    .getApp_size()));
                            appModel.setPic(mCurrentAd.getCustom().getApp_icon());
                            appModel.setDownloadPostion("开机广告/全屏");
                            mFramework.handleAcceptDownloadTask(this, appModel);
                        } else {
                            if ("Z_home_full_AD_0046".equals(mCurrentAd.getAdPositionName())) {
                                GoodYeCustomInfo customInfo = mCurrentAd.getCustom();
                            }
                            // Tags the ad with the start-app event string before PageCtrl handles
                            // the jump.
                            mCurrentAd.setStatisticsId(getString(R.string.event_ad_game_start_app));
                            PageCtrl.advertisingSkip(this, mCurrentAd);
                            finish();
                            return;
                        }
                    }
                    StatisticalDataUtil.setV2Data(mCurrentAd.getCustom().getAd_title(),
                            String.valueOf(mCurrentAd.getId()), StatisticalDataUtil.ItemType.ADV,
                            StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
                }
            }
        }
        // Reached on every path except the early returns above; the isFinishing check avoids
        // calling finish a second time.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainActivityNew.class);
        startActivity(intent);
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 引导页适配器
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two guide pages, at positions GUIDE_IDX_0 and GUIDE_IDX_1.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView item = null;
            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            switch (position) {
                case GUIDE_IDX_0:
                    item = new ImageView(GuideActivity.this);
                    item.setBackgroundColor(Color.parseColor("#ffffffff"));
                    // Tapping the first page moves to the second with animation; tapping the
                    // second page opens the main screen.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGuidePager.setCurrentItem(GUIDE_IDX_1, true);
                        }
                    });
                    break;
                case GUIDE_IDX_1:
                    item = new ImageView(GuideActivity.this);
                    item.setClickable(false);
                    item.setBackgroundColor(Color.parseColor("#fff4f4f4"));
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMainActivity();
                        }
                    });
                    break;
            }
            // Records the position just created, which onSaveInstanceState later saves.
            mCurrentIndex = position;
            container.addView(item, lp);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so an identity comparison matches them.
            return view == object;
        }

    }
}
