/*
 * Shows a panel of share buttons and sends the content passed in the launching Intent to one
 * ShareSDK platform. setContentView reads the Intent extras into fields, initViews sets up
 * ShareSDK, wires the buttons and picks each icon, and initData trims the text. onClick checks the
 * network and then dispatches. Weibo-style targets (SinaWeibo, TencentWeibo, QZone) either share
 * directly, open the publish page through startPublishWeibo, or start authorization when the
 * account is not valid. The Wechat, WechatMoments and QQ targets rebuild the text with
 * setNotWeibo, prepare a local image through noEditWeibo and share at once. ShareSDK listeners
 * report back by posting message codes to handler, which shows toasts, refreshes icons and, after
 * a successful authorization, moves on to the publish page.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.FileUtil;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.CancelWeiboState;
import com.telnovel.game.view.SharePopWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.tsz.afinal.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享微博列表页
 *
 */
public class MoreShareWeiboActivity extends BaseActivity {

    private PopupWindow pop;

    /**
     * Category extra from the Intent; it is compared with the WeiboShareActivity flags to choose
     * the text template, the statistics item type and whether the default URL is used.
     */
    private String category;

    private Button sinaWeibo;

    private Button tencentWeibo;

    private Button qZoneWeibo;

    private Button qqShare;

    private Button weixinFriend;

    private Button weixinCircle;

    /**
     * Filled from the Intent extras; share_context is cut in initData and may be rewritten by
     * setNotWeibo, and share_pic_path may be either a local path or an http URL.
     */
    private String share_title, share_context, share_pic_path, share_context_address;

    /**
     * Only passed on to the publish page in startPublishWeibo.
     */
    private boolean share_video_flag;
    private String weibo;

    /**
     * Per-platform switches that onClick checks before sharing; a false switch shows the "coming
     * later" toast instead. Nothing in this class assigns them again, so the TencentWeibo and
     * QZone clicks always end in that toast.
     */
    private boolean sinaWeiboState = true, tencentWeiboState = false, qqState = true, weixinState = true, qZoneState = false;

    /**
     * When true, startPublishWeibo only finishes the activity and handler skips the icon refresh;
     * this class never sets it to true.
     */
    public boolean isSetting;

    /**
     * Chooses between sharing directly from an authorized platform (true) and opening the publish
     * page (false); every success callback that touches it sets it back to false.
     */
    public boolean isShareWeibo;

    /**
     * Statistics id read from the Intent; collectData uses it ahead of serviceId.
     */
    private String serviceid;
    /**
     * Overwritten with the share title in getShareContent, so the title is what
     * SharePopWindow.setData and the statistics receive as the service name.
     */
    private String serviceName = "";
    /**
     * These start as "" but are replaced by the Intent values, which are null when the extra is
     * missing.
     */
    private String gameCode = "";
    private String serviceId = "";
    private String gamePlatForm = "";

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    void setContentView() {
        getShareContent(getIntent());
        setContentView(R.layout.share_popwindow_layout);
    }

    /**
     * getStringExtra returns null for any missing extra. initData calls length() on share_context,
     * so SHARE_CONTEXT must be present. collectData calls category.equals, so CATEGORY must be
     * present too.
     */
    private void getShareContent(Intent intent) {
        category = intent.getStringExtra(WeiboShareActivity.CATEGORY);
        weibo = intent.getStringExtra(WeiboShareActivity.WEIBO_CATEGORY);
        share_title = intent.getStringExtra(WeiboShareActivity.SHARE_TITLE);
        share_context = intent.getStringExtra(WeiboShareActivity.SHARE_CONTEXT);
        share_pic_path = intent.getStringExtra(WeiboShareActivity.SHARE_PIC_PATH);
        share_context_address = intent.getStringExtra(WeiboShareActivity.SHARE_CONTEXT_ADDRESS);
        share_video_flag = intent.getBooleanExtra(WeiboShareActivity.SHARE_VIDEO_FLAG, false);
        serviceid = intent.getStringExtra(WeiboShareActivity.STATISTICAL_SERVICEID);
        gameCode = intent.getStringExtra(WeiboShareActivity.STATISTICAL_GAMECODE);
        gamePlatForm = intent.getStringExtra(WeiboShareActivity.STATISTICAL_GAMEPLATFORM);

        serviceName = share_title;
    }

    @Override
    void initViews() {
        // ShareSDK is initialised before any getPlatform call; setIcon initialises it again with
        // the same context.
        ShareSDK.initSDK(this);
        sinaWeibo = (Button) findViewById(R.id.sina_weibo);
        tencentWeibo = (Button) findViewById(R.id.tencent_weibo);
        qZoneWeibo = (Button) findViewById(R.id.qzone_share);
        qqShare = (Button) findViewById(R.id.qq_share);
        weixinFriend = (Button) findViewById(R.id.weixin_friend);
        weixinCircle = (Button) findViewById(R.id.weixin_circle);

        // Only these four buttons send clicks to onClick from this method; tencentWeibo and
        // qZoneWeibo are looked up so the handler can change their icons.
        sinaWeibo.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        weixinFriend.setOnClickListener(this);
        weixinCircle.setOnClickListener(this);

        // Must run after the buttons are bound, because it sets a drawable on each of them.
        setIcon(this);

    }

    /**
     * Lazily computed width in getPicWidth; a negative value means it has not been computed yet.
     */
    private Integer width = -1;

    /**
     * Takes the app width minus 20 px and divides it by the screen density to get a dp value,
     * which ToolUtil.getNeighbourWidth then snaps; for example 1080 px at density 3 gives about
     * 353 dp before snapping. The result is cached, so later calls skip the computation.
     */
    public int getPicWidth() {
        if (width < 0) {
            width = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(getApplicationContext()) - 20)
                    / ToolUtil.getDensity(getApplicationContext()), false);
        }
        return width;
    }

    @Override
    void initData() {
        if (share_context.length() >= 74) {
            share_context = share_context.substring(0, 74);
        }
    }

    /**
     * 基础微博内容
     */
    private void setNotWeibo() {
        if (WeiboShareActivity.NEWS_FLAG.equals(category)) {
            share_context = "【" + share_title + "】" + share_context_address;
        } else if (WeiboShareActivity.VIDEO_FLAG.equals(category)) {
            share_context = "分享最强攻略游戏视频：【" + share_title + "】" + share_context_address;
        } else if (WeiboShareActivity.GIFT_FLAG.equals(category)) {
            share_context = "我在最强攻略手机客户端上领取了" + share_title + " " + share_context_address + "，数量有限，先到先得！";
        } else if (WeiboShareActivity.MOBILE_GAME_FLAG.equals(category)) {
            share_context = "我下载了《" + share_title + "》，这个游戏非常好玩，推荐你来也试试，下载地址：" + share_context_address;
        } else if (WeiboShareActivity.JIONG_FLAG.equals(category)) {
            share_context = "我分享了有趣的囧图【" + share_title + "】" + share_context_address;
        } else if (WeiboShareActivity.MY_REPORT_FLAG.equals(category)) {
            share_context = "我做了游戏诊断报告，分析出了我的游戏属性 " + share_context_address + " 你也来一份吧！ ";
        }
    }


    /**
     * 处理图片的路径，如果是网络路径则处理为本地存储路径并返回该路径，否则直接返回原来的路径
     *
     * @return
     */
    private String handlePicUrl() {
        String pic_path = "";
        String tempUrl = share_pic_path;
        if (!TextUtils.isEmpty(tempUrl) && tempUrl.contains("http://")) {
            // If the URL is not in the disk cache, bitmap is null, no file is written and result
            // stays false.
            Bitmap bitmap = MainApplication.fb.getBitmapFromDiskCache(tempUrl);
            boolean result = false;
            // The timestamp in the name gives each call its own file inside the "share" cache
            // directory.
            File tempFile = new File(Utils.getDiskCacheDir(getApplicationContext(), "share"), "newsTemp" + System.currentTimeMillis());
            File tempDir = tempFile.getParentFile();
            try {
                // Clears the share cache directory before writing so that earlier temp images do
                // not pile up; the mkdirs below recreates the directory if it is gone.
                FileUtil.deletefile(tempDir.getPath());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            if (tempFile.exists()) {
                tempFile.delete();
            }

            if (bitmap != null) {
                try {
                    tempFile.createNewFile();
                    // Quality 100 keeps the JPEG as close to the cached bitmap as the format
                    // allows; compress returns false if encoding fails, which leaves pic_path
                    // empty.
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(tempFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (result) {
                pic_path = "" + tempFile.getAbsolutePath();
            }

        } else {
            pic_path = share_pic_path;
        }

        return pic_path;
    }


    private String readSPData() {
        String result = "";
        // Returns "" when the preference has not been stored.
        result = SharedPreferenceManager.read(this, "com_zenlanor_system_property_switch", "system_property", "");
        return result;
    }

    @Override
    public void onClick(View v) {
        if (CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
            String weiboName = "";
            SharePopWindow.setData(serviceName, gameCode, gamePlatForm);
            switch (v.getId()) {
                // 腾讯微博
                case R.id.tencent_weibo:
                    weiboName = "腾讯微博";
                    if (tencentWeiboState) {
                        sendTencentWeibo(this);
                    } else {
                        showToast();
                    }
                    break;
                // 新浪微博
                case R.id.sina_weibo:
                    weiboName = "新浪微博";
                    if (sinaWeiboState) {
                        sendSinaWeibo(this);
                    } else {
                        showToast();
                    }
                    break;
                // 微信朋友圈
                case R.id.weixin_circle:
                    weiboName = "微信朋友圈";
                    if (weixinState) {
                        // Runs before the share so that WeChat receives the category template
                        // instead of the cut-down Intent text.
                        setNotWeibo();
                        WeiXinCircleShare(this);
                    } else {
                        showToast();
                    }
                    break;
                // 微信朋友
                case R.id.weixin_friend:
                    weiboName = "微信好友";
                    if (weixinState) {
                        setNotWeibo();
                        WeiXinFriendsShare(this);
                    } else {
                        showToast();
                    }
                    break;
                case R.id.qq_share:
                    weiboName = "QQ";
                    if (qqState) {
                        setNotWeibo();
                        QQShare(this);
                    } else {
                        showToast();
                    }
                    break;
                case R.id.qzone_share:
                    weiboName = "QQ空间";
                    if (qZoneState) {
                        sendQZen(this);
                    } else {
                        showToast();
                    }
                    break;
                case R.id.weibo_cancel:
                    // Finishes the activity, and the BI event below is still logged with an empty
                    // platform name.
                    this.finish();
                    break;
                default:
                    break;
            }
            BIStatistics.setEvent("分享平台选择-具体平台", "具体平台", weiboName);

        } else {
            if (v.getId() == R.id.weibo_cancel) {
                this.finish();
            } else {
                ToastUtil.showMessageText(MoreShareWeiboActivity.this, "哎呀，手机好像是没连上网~");
            }
        }
    }

    /**
     * Only NEWS and VIDEO are told apart; every other category is counted as NEWS. The platform
     * name or result text is passed as the keyword.
     */
    private void collectData(String keyWords) {
        StatisticalDataUtil.ItemType itemType = StatisticalDataUtil.ItemType.NEWS;

        if (category.equals(WeiboShareActivity.NEWS_FLAG)) {
            itemType = StatisticalDataUtil.ItemType.NEWS;
        } else if (category.equals(WeiboShareActivity.VIDEO_FLAG)) {
            itemType = StatisticalDataUtil.ItemType.VIDEO;
        }

        // The serviceid field holds the intent value. serviceId is never assigned in this class,
        // so its "" is used only when the intent supplied no id.
        StatisticalDataUtil.setV2Data(serviceName, serviceid != null ? serviceid : serviceId, itemType, StatisticalDataUtil.OperatorType.SHARE, gameCode, gamePlatForm, keyWords, "", "");
    }

    private void showToast() {
        // Shown for any platform whose switch in onClick is false.
        ToastUtil.showMessageText(MoreShareWeiboActivity.this, "此分享功能稍后上线");
    }

    /**
     * Fetches the platform objects once to decide icons. QQ is judged by whether the app is
     * installed, while the others use Platform.isValid.
     */
    private void setIcon(Context context) {
        ShareSDK.initSDK(context);

        Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        ShareSDK.getPlatform(context, TencentWeibo.NAME);
        ShareSDK.getPlatform(context, QZone.NAME);
        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
        Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);

        // 设置QQ按钮图标
        qqChangeIcon(context, qqShare, qq);
        // 设置微信图标
        wechatChangeIcon(context, weixinFriend, weixin);
        // 设置朋友圈图标
        wechatMomentsChangeIcon(context, weixinCircle, wechatMoments);
        // 设置新浪微博图标
        sinaChangeIcon(context, sinaWeibo, sina);
    }

    /**
     * 设置or改变微信朋友圈图标
     *
     * @param context
     * @param weixinCircle
     * @param weixinCircle2
     */
    private void wechatMomentsChangeIcon(Context context, Button weixinCircle, Platform weixinCircle2) {
        if (weixinCircle2.isValid()) {
            setViewIcon(context, weixinCircle, R.drawable.share_weixinline_true);
        } else {
            setViewIcon(context, weixinCircle, R.drawable.share_weixinline_false);
        }
    }

    /**
     * 设置or改变微信图标
     *
     * @param context
     * @param weixinFriend
     * @param weixin
     */
    private void wechatChangeIcon(Context context, Button weixinFriend, Platform weixin) {
        if (weixin.isValid()) {
            setViewIcon(context, weixinFriend, R.drawable.share_weixin_true);
        } else {
            setViewIcon(context, weixinFriend, R.drawable.share_weixin_false);
        }
    }

    /**
     * Uses the install and version check instead of isValid, so the QQ icon shows whether the app
     * is present, not whether an account is authorized.
     */
    private void qqChangeIcon(Context context, Button qq, Platform qqPlatform) {
        if (isQQClientInstalled(qqPlatform)) {
            setViewIcon(context, qq, R.drawable.share_qq_true);
        } else {
            setViewIcon(context, qq, R.drawable.share_qq_false);
        }
    }

    /**
     * 改变或设置QQ空间图标
     *
     * @param context
     * @param sohuWeibo
     * @param sohu
     */
    private void qZoneChangeIcon(Context context, Button sohuWeibo, Platform sohu) {
        if (sohu.isValid()) {
            setViewIcon(context, sohuWeibo, R.drawable.share_qzone_true);
        } else {
            setViewIcon(context, sohuWeibo, R.drawable.share_qzone_false);
        }
    }

    /**
     * 设置或改变腾讯微博图片
     *
     * @param context
     * @param tencentWeibo
     * @param tencent
     */
    private void tencentChangeIcon(Context context, Button tencentWeibo, Platform tencent) {
        if (tencent.isValid()) {
            setViewIcon(context, tencentWeibo, R.drawable.share_tencent_true);
        } else {
            setViewIcon(context, tencentWeibo, R.drawable.share_tencent_false);
        }
    }

    /**
     * 设置新浪微博图标
     *
     * @param context
     * @param sinaWeibo
     * @param sina
     */
    private void sinaChangeIcon(Context context, Button sinaWeibo, Platform sina) {
        // sina is the only platform checked for null here, and a null platform falls back to the
        // "false" icon; the other helpers call isValid directly.
        if (sina != null) {
            if (sina.isValid()) {
                setViewIcon(context, sinaWeibo, R.drawable.share_sina_true);
            } else {
                setViewIcon(context, sinaWeibo, R.drawable.share_sina_false);
            }
        } else {
            setViewIcon(context, sinaWeibo, R.drawable.share_sina_false);
        }
    }

    /**
     * 判断是否安装了QQ
     *
     * @return
     */
    private boolean isQQClientInstalled(Platform platform) {
        // getPackageInfo throws when the package is not installed, and that path returns false.
        // Each dot-separated part of versionName that is not a number counts as 0. The check
        // passes only with at least two parts, when the first part is at least 4 or the second is
        // at least 1. For example "4.0" and "3.1" pass, "3.0.5" fails, and "5" fails because it
        // has one part.
        PackageInfo packageInfo;
        try {
            packageInfo = platform.getContext().getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            if (packageInfo == null) {
                return false;
            }
        } catch (Throwable e) {
            L.e(e.getMessage());
            return false;
        }

        String[] versions = packageInfo.versionName.split("\\.");
        int[] intVersions = new int[versions.length];
        for (int i = 0; i < intVersions.length; i++) {
            try {
                intVersions[i] = Integer.parseInt(versions[i]);
            } catch (Throwable throwable) {
                L.e(throwable.getMessage());
                intVersions[i] = 0;
            }
        }

        if (intVersions.length > 1 && (intVersions[0] >= 4 || intVersions[1] >= 1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The drawable goes above the button text at its intrinsic size; the left, right and bottom
     * drawables are cleared to null.
     */
    private void setViewIcon(Context context, Button view, int icon) {
        Resources res = context.getResources();
        Drawable drawableTop = res.getDrawable(icon);
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
    }

    /**
     * Builds QZone parameters with the address as the image URL and the picture path as the local
     * image. If the platform is valid, it shares when isShareWeibo is true and otherwise opens the
     * publish page. If it is not valid, it starts authorization through qZoneShare. Every path
     * ends by finishing the activity, and the listener callbacks still post to handler afterwards.
     */
    public void sendQZen(Context context) {

        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(share_title);
        sp.setText(share_context);
        sp.setImageUrl(share_context_address);
        sp.setImagePath(share_pic_path);
        sp.setSite(context.getString(R.string.app_name));
        sp.setSiteUrl(WeiboShareActivity.URL);

        Platform qZone = ShareSDK.getPlatform(context, QZone.NAME);
        qZone.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int arg1, Throwable e) {
                TestUtils.logI("错误：" + e);
                // code stays 0 when the message is empty, is not JSON, or has no error_code
                // (getInt then throws JSONException), so those cases all end in the generic
                // failure toast.
                int code = 0;
                try {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        JSONObject json = new JSONObject(e.getMessage());
                        code = json.getInt("error_code");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                switch (code) {
                    case 20019:// 不能连续转发相同内容；
                        TestUtils.logI("不能连续发送重复内容");
                        // Code 2097152 makes handler show the duplicate-content toast.
                        handler.sendEmptyMessage(2097152);
                        break;
                    default:
                        TestUtils.logI("发送失败");
                        handler.sendEmptyMessage(0);
                        break;
                }
            }

            @Override
            public void onComplete(Platform platform, int statecode, HashMap<String, Object> map) {
                TestUtils.logI("发送成功");
                // Code 1048576 makes handler show the success toast; the success statistic is
                // recorded next and isShareWeibo is reset.
                handler.sendEmptyMessage(1048576);
                finish();
                statisticalWeiboData("QQ空间");
                isShareWeibo = false;
            }

            @Override
            public void onCancel(Platform arg0, int state) {

            }
        });
        if (qZone.isValid()) {
            if (isShareWeibo) {
                qZone.share(sp);
            } else {
                startPublishWeibo(WeiboShareActivity.QZONE);
            }

        } else {
            qZoneShare(context);
            ToastUtil.showMessageText(context, "请先授权");

        }
        finish();
    }

    /**
     * Sends only the title as text and passes share_context_address as the image path; the
     * branches that follow mirror sendQZen, with authorization going through tencentShare.
     */
    public void sendTencentWeibo(Context context) {
        TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
        sp.text = share_title;
        sp.imagePath = share_context_address;  // 添加图片
        final Platform tencent = ShareSDK.getPlatform(context, TencentWeibo.NAME);
        tencent.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int arg1, Throwable e) {
                TestUtils.logI("错误：" + e);

                int code = 0;
                try {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        JSONObject json = new JSONObject(e.getMessage());
                        code = json.getInt("error_code");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                switch (code) {
                    case 20019:// 不能连续转发相同内容；
                        TestUtils.logI("不能连续发送重复内容");
                        handler.sendEmptyMessage(2097152);
                        break;
                    default:
                        TestUtils.logI("发送失败");
                        handler.sendEmptyMessage(0);
                        break;
                }
            }

            @Override
            public void onComplete(Platform platform, int statecode, HashMap<String, Object> map) {
                TestUtils.logI("发送成功");
                handler.sendEmptyMessage(1048576);
                finish();
                statisticalWeiboData("腾讯微博");
                isShareWeibo = false;
            }

            @Override
            public void onCancel(Platform arg0, int state) {

            }
        });
        if (tencent.isValid()) {
            if (isShareWeibo) {
                tencent.share(sp);
            } else {
                startPublishWeibo(WeiboShareActivity.TENCENT_WEIBO);
            }
        } else {
            tencentShare(context);
            ToastUtil.showMessageText(context, "请先授权");

        }
        finish();
    }

    /**
     * Sends the title as text and share_pic_path as the image path, which may still be an http URL
     * because handlePicUrl is not called here. Single sign-on is turned off just before a direct
     * share.
     */
    public void sendSinaWeibo(Context context) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.text = share_title;
        sp.imagePath = share_pic_path;
        final Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        sina.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int arg1, Throwable e) {
                TestUtils.logI("错误：" + e);
                int code = 0;
                try {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        JSONObject json = new JSONObject(e.getMessage());
                        code = json.getInt("error_code");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                switch (code) {
                    case 20019:// 不能连续转发相同内容；
                        TestUtils.logI("不能连续发送重复内容");
                        handler.sendEmptyMessage(2097152);
                        break;
                    default:
                        TestUtils.logI("发送失败");
                        handler.sendEmptyMessage(0);
                        break;
                }
            }

            @Override
            public void onComplete(Platform platform, int stateCode, HashMap<String, Object> map) {
                TestUtils.logI("发送成功");
                // Success is recorded twice: once with the platform name as keyword and once with
                // the " 分享成功" suffix added by statisticalWeiboData.
                collectData("新浪微博");
                statisticalWeiboData("新浪微博");
                handler.sendEmptyMessage(1048576);
                finish();
                isShareWeibo = false;
            }

            @Override
            public void onCancel(Platform arg0, int state) {
            }
        });
        if (sina.isValid()) {
            if (isShareWeibo) {
                sina.SSOSetting(false);// 设置是否使用SSO的标志
                sina.share(sp);
            } else {
                startPublishWeibo(WeiboShareActivity.SINA_WEIBO);
            }

        } else {
            // sina is not valid at this point, so sinaShare takes its authorize branch rather than
            // the unbind dialog.
            sinaShare(context);
            ToastUtil.showMessageText(context, "请先授权");
        }

        finish();
    }

    /**
     * 统计微博分享数据
     *
     * @param weiboName
     */
    private void statisticalWeiboData(String weiboName) {
        // Adds a fixed success suffix to the platform name; for example "QQ" is recorded as "QQ
        // 分享成功".
        collectData(weiboName + " 分享成功");
    }

    // ***************************************************微信朋友圈相关设置**********************************************************
    private void WeiXinCircleShare(Context context) {
        // Sent as a web page card. An empty title becomes a single space, the URL falls back to
        // WeiboShareActivity.URL for strategy content or an empty address, and an empty text falls
        // back to the title.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        if (!TextUtils.isEmpty(share_title)) {
            sp.title = share_title;
        } else {
            sp.title = " ";
        }
        if (WeiboShareActivity.STRATEGY_FLAG.equals(category) || TextUtils.isEmpty(share_context_address)) {
            sp.url = WeiboShareActivity.URL;
        } else {
            sp.url = share_context_address;
        }
        if (!TextUtils.isEmpty(share_context)) {
            sp.text = share_context;
        } else {
            sp.text = share_title;
        }
        // A local file is used when one can be produced; otherwise the original picture path is
        // passed as a URL.
        String diskPath = noEditWeibo(context);
        if (!TextUtils.isEmpty(diskPath)) {
            sp.imagePath = diskPath;
        } else {
            sp.imageUrl = share_pic_path;
        }
        sp.shareType = Platform.SHARE_WEBPAGE;

        Platform wxCircle = ShareSDK.getPlatform(context, WechatMoments.NAME);
        wxCircle.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                TestUtils.logI("发送失败");
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                TestUtils.logI("发送成功");
                handler.sendEmptyMessage(1048576);
                finish();
                statisticalWeiboData("微信朋友圈");
                isShareWeibo = false;
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                TestUtils.logI("发送取消");
            }
        });

        // The icon is refreshed in both branches. The activity finishes only when the share is
        // actually sent; otherwise it stays open behind the unavailable toast.
        if (wxCircle.isValid()) {
            wechatMomentsChangeIcon(context, weixinCircle, wxCircle);
            wxCircle.share(sp);
            finish();
        } else {
            wechatMomentsChangeIcon(context, weixinCircle, wxCircle);
            ToastUtil.showMessageText(context, getResources().getString(R.string.wechat_client_inavailable));
        }

    }

    // ***************************************************微信好友相关设置**********************************************************
    private void WeiXinFriendsShare(Context context) {
        // Same parameter rules as WeiXinCircleShare, but sent to the Wechat friend target.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        if (!TextUtils.isEmpty(share_title)) {
            sp.title = share_title;
        } else {
            sp.title = " ";
        }
        if (WeiboShareActivity.STRATEGY_FLAG.equals(category) || TextUtils.isEmpty(share_context_address)) {
            sp.url = WeiboShareActivity.URL;
        } else {
            sp.url = share_context_address;
        }
        if (!TextUtils.isEmpty(share_context)) {
            sp.text = share_context;
        } else {
            sp.text = share_title;
        }
        String diskPath = noEditWeibo(context);
        if (!TextUtils.isEmpty(diskPath)) {
            sp.imagePath = diskPath;
        } else {
            sp.imageUrl = share_pic_path;
        }
        sp.shareType = Platform.SHARE_WEBPAGE;

        Platform wx = ShareSDK.getPlatform(context, Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                TestUtils.logI("发送失败" + arg2);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                TestUtils.logI("发送成功");
                handler.sendEmptyMessage(1048576);
                finish();
                statisticalWeiboData("微信好友");
                isShareWeibo = false;
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                TestUtils.logI("发送取消");
            }
        });

        // The unavailable toast shows whenever isValid is false, and the activity stays open.
        if (wx.isValid()) {
            wechatChangeIcon(context, weixinFriend, wx);
            wx.share(sp);
            finish();
        } else {
            wechatChangeIcon(context, weixinFriend, wx);
            ToastUtil.showMessageText(context, getResources().getString(R.string.wechat_client_inavailable));
        }
    }

    // *******************************************QQ分享*********************************************
    private void QQShare(Context context) {
        // QQ takes titleUrl rather than url, and no shareType is set. The same fallbacks as the
        // WeChat shares apply to title, link, text and image.
        QQ.ShareParams sp = new QQ.ShareParams();
        if (!TextUtils.isEmpty(share_title)) {
            sp.title = share_title;
        } else {
            sp.title = " ";
        }
        if (WeiboShareActivity.STRATEGY_FLAG.equals(category) || TextUtils.isEmpty(share_context_address)) {
            sp.titleUrl = WeiboShareActivity.URL;
        } else {
            sp.titleUrl = share_context_address;
        }
        if (!TextUtils.isEmpty(share_context)) {
            sp.text = share_context;
        } else {
            sp.text = share_title;
        }

        String diskPath = noEditWeibo(context);
        if (!TextUtils.isEmpty(diskPath)) {
            sp.imagePath = diskPath;
        } else {
            sp.imageUrl = share_pic_path;
        }
        TestUtils.logI("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        TestUtils.logI("title:" + sp.title);
        TestUtils.logI("titleUrl:" + sp.titleUrl);
        TestUtils.logI("text:" + sp.text);
        TestUtils.logI("imagePath:" + sp.imagePath);
        TestUtils.logI("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        // Only success is handled, by recording the statistic. Errors and cancels show no toast,
        // and isShareWeibo is not reset here.
        qq.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {

            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                statisticalWeiboData("QQ");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        // Uses the install and version check, so the share is attempted whenever a recent enough
        // QQ app is present.
        if (isQQClientInstalled(qq)) {
            qqChangeIcon(context, qqShare, qq);
            qq.share(sp);
            finish();
        } else {
            qqChangeIcon(context, qqShare, qq);
            ToastUtil.showMessageText(context, getResources().getString(R.string.qq_client_inavailable));
        }
    }

    /**
     * A given picture path goes through handlePicUrl; with no picture, the bundled default image
     * is copied out instead. Either way the result is a local path or "".
     */
    private String noEditWeibo(Context context) {
        String imageURL = "";

        if (!TextUtils.isEmpty(share_pic_path)) {
            imageURL = handlePicUrl();
        } else {
            imageURL = defaultHandlerPic(context);
        }

        return imageURL;

    }

    /**
     * Copies the asset images/weixin_share.png with StorageUtil.write2SDFromInput. On success it
     * returns "<share cache dir>/newsTemp", a path built here rather than returned by the writer,
     * so the two must agree on where the file goes. On failure it returns "".
     */
    private String defaultHandlerPic(Context context) {
        String s = "";
        try {
            InputStream open = getAssets().open("images/weixin_share.png");
            boolean b = StorageUtil.write2SDFromInput(context, open);
            if (b) {
                s = "" + Utils.getDiskCacheDir(context, "share") + "/newsTemp";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }


    // 发送消息到Handler
    private void sendHandlerMessage(Platform platform, int what) {
        // The platform travels in obj, because the handler casts msg.obj back to Platform for the
        // authorization codes.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = platform;
        handler.sendMessage(message);
    }

    /**
     * Declared here, but the callback in ClearAuthor takes SharePopWindow.ChangeWeiboIconState
     * instead.
     */
    public interface ChangeWeiboIconState {
        public void changeState();
    }

    /**
     * Asks for confirmation before unbinding an account; the dialog cannot be dismissed with Back,
     * so one of its two buttons must be pressed. On confirm it shows a toast, removes the account
     * and calls changeState on the state object given to the callback.
     */
    private void ClearAuthor(final Context context, final Platform platform, String weiboName) {
        platform.getName();
        final CancelWeiboState dialog = new CancelWeiboState(context, R.style.Transparent_Dialog, new CancelWeiboState.CancelWeiboCallBack() {

            @Override
            public void positiveCancelWeibo(Context context, Platform platform, SharePopWindow.ChangeWeiboIconState state) {
                ToastUtil.showMessageText(context, "解除微博成功！");
                platform.removeAccount();
                state.changeState();
            }

            @Override
            public void negativeCancelWeibo() {
            }
        });
        dialog.setShowText("您要解除" + weiboName + "的绑定吗？");
        dialog.setShowCancelText("取消");
        dialog.setShowSureText("解除绑定");
        dialog.setShowTitleText("解除绑定的微博");
        dialog.setObject(context, platform, null);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * An account that is not valid is authorized, with the result posted as code 8 (success), 9
     * (error) or 10 (cancel); an account that is already valid gets the unbind dialog.
     */
    public void sinaShare(Context context) {
        final Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        if (!sina.isValid()) {
            sina.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int arg1, Throwable e) {
                    TestUtils.logI("授权错误：" + e);
                    sendHandlerMessage(sina, 9);
                }

                @Override
                public void onComplete(Platform platform, int stateCode, HashMap<String, Object> map) {
                    TestUtils.logI("授权成功");
                    //改变ICON
                    sendHandlerMessage(sina, 8);
                }

                @Override
                public void onCancel(Platform arg0, int state) {
                    TestUtils.logI("授权取消");
                    sendHandlerMessage(sina, 10);
                }
            });
            sina.authorize();
        } else {
            ClearAuthor(context, sina, "新浪微博");
        }
    }

    /**
     * Same flow as sinaShare, posting codes 16, 17 and 18.
     */
    public void tencentShare(Context context) {
        final Platform tencent = ShareSDK.getPlatform(context, TencentWeibo.NAME);
        if (!tencent.isValid()) {
            tencent.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int arg1, Throwable e) {
                    TestUtils.logI("授权错误：" + e);
                    sendHandlerMessage(tencent, 17);

                }

                @Override
                public void onComplete(Platform platform, int statecode, HashMap<String, Object> map) {
                    TestUtils.logI("授权成功");
                    sendHandlerMessage(tencent, 16);
                }

                @Override
                public void onCancel(Platform arg0, int state) {
                    TestUtils.logI("授权取消");
                    sendHandlerMessage(tencent, 18);
                }
            });
            tencent.authorize();
        } else {
            ClearAuthor(context, tencent, "腾讯微博");
        }
    }

    /**
     * Same flow as sinaShare for QZone, posting codes 24, 25 and 26.
     */
    public void qZoneShare(Context context) {
        final Platform sohu = ShareSDK.getPlatform(context, QZone.NAME);
        if (!sohu.isValid()) {
            sohu.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int arg1, Throwable e) {
                    TestUtils.logI("授权错误：" + e);
                    sendHandlerMessage(sohu, 25);

                }

                @Override
                public void onComplete(Platform platform, int stateCode, HashMap<String, Object> map) {
                    TestUtils.logI("授权成功");
                    //改变ICON
                    sendHandlerMessage(sohu, 24);
                }

                @Override
                public void onCancel(Platform arg0, int state) {
                    TestUtils.logI("授权取消");
                    sendHandlerMessage(sohu, 26);
                }
            });
            sohu.authorize();
        } else {
            ClearAuthor(context, sohu, "QQ空间");
        }
    }

    /**
     * Unless isSetting is true, opens the publish page with the current share fields, which
     * include the already cut-down text. Either way the activity finishes.
     */
    private void startPublishWeibo(final String weiboType) {
        if (!isSetting) {
            PageCtrl.start2WeiboSharePage(this, category, weiboType, share_title, share_context, share_pic_path, share_context_address, share_video_flag);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * the looper of the creating thread. Listener callbacks post here, which keeps the toasts and
     * icon changes on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Platform platform;
            switch (msg.what) {
                case 8:// 新浪微博授权成功
                    platform = (Platform) msg.obj;
                    // In settings mode the icons are left as they are and only the toast is shown.
                    if (!isSetting) {
                        sinaChangeIcon(MoreShareWeiboActivity.this, sinaWeibo, platform);
                    }
                    // A successful authorization goes straight on to the publish page for that
                    // platform.
                    startPublishWeibo(WeiboShareActivity.SINA_WEIBO);
                    ToastUtil.showMessageText(MainApplication.context, "新浪微博授权成功");
                    break;
                case 9:// 新浪微博授权失败
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        sinaChangeIcon(MoreShareWeiboActivity.this, sinaWeibo, platform);
                    }
                    ToastUtil.showMessageText(MainApplication.context, "新浪微博授权失败");
                    break;
                case 10:
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        sinaChangeIcon(MoreShareWeiboActivity.this, sinaWeibo, platform);
                    }
                    ToastUtil.showMessageText(MainApplication.context, "新浪微博授权取消");
                    break;
                case 16:
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        tencentChangeIcon(MoreShareWeiboActivity.this, tencentWeibo, platform);
                    }
                    startPublishWeibo(WeiboShareActivity.TENCENT_WEIBO);
                    ToastUtil.showMessageText(MainApplication.context, "腾讯微博授权成功");
                    break;
                case 17:// 腾讯微博授权失败
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        tencentChangeIcon(MoreShareWeiboActivity.this, tencentWeibo, platform);
                    }
                    ToastUtil.showMessageText(MainApplication.context, "腾讯微博授权失败");
                    break;
                case 18:
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        tencentChangeIcon(MoreShareWeiboActivity.this, tencentWeibo, platform);
                    }
                    ToastUtil.showMessageText(MainApplication.context, "腾讯微博授权取消");
                    break;
                case 24:
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        qZoneChangeIcon(MoreShareWeiboActivity.this, qZoneWeibo, platform);
                    }
                    startPublishWeibo(WeiboShareActivity.QZONE);
                    ToastUtil.showMessageText(MainApplication.context, "QQ空间微博授权成功");
                    break;
                case 25:// QQ空间授权失败
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        qZoneChangeIcon(MoreShareWeiboActivity.this, qZoneWeibo, platform);
                    }
                    ToastUtil.showMessageText(MainApplication.context, "QQ空间微博授权失败");
                    break;
                case 26:
                    platform = (Platform) msg.obj;
                    if (!isSetting) {
                        qZoneChangeIcon(MoreShareWeiboActivity.this, qZoneWeibo, platform);
                    }
                    ToastUtil.showMessageText(MainApplication.context, "QQ空间微博授权取消");
                    break;
                // Codes 0, 2097152 and 1048576 come from the share listeners; each only shows a
                // toast.
                case 0:
                    ToastUtil.showMessageText(MainApplication.context, "分享失败");
                    break;
                case 2097152:
                    ToastUtil.showMessageText(MainApplication.context, "不能连续发送重复内容");
                    break;
                case 1048576:
                    ToastUtil.showMessageText(MainApplication.context, "分享成功");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start to the event reporter every time the activity comes to the
        // foreground.
        EventReporter2.onPageStart(getBaseContext(), "分享界面", null);

    }
}
