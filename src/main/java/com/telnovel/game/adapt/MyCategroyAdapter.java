/*
 * Renders a settings-style list from maps of strings, picking one of five row layouts by each
 * map's category value and setting up the row by its numeric position value. Every getView call
 * inflates a new row, and the holder object only collects that row's child views for the length of
 * the call. Counts and version text given through the public setters are read at render time, so
 * they appear only after notifyDataSetChanged. The cache row clears stored data on a worker thread
 * and reports back through a Handler that toasts and redraws; switch rows write download
 * preferences; the share row reads and repaints platform binding state.
 */
package com.telnovel.game.adapt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.download.DownloadConfigSp;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCategroyAdapter extends BaseAdapter {

    /**
     * Map keys and category values: CATEGORY holds one of ITEM_KIND, ITEM_CONTEXT, CACHE_KIND,
     * SHARE_KIND or SWITCH_KIND, ITEM_NAME is the label, and ITEM_POSITION is a decimal integer
     * string that chooses icon and behaviour in getView.
     */
    public static final String CATEGORY = "category";
    public static final String ITEM_NAME = "name";
    public static final String ITEM_POSITION = "position";
    public static final String ITEM_KIND = "kind";
    public static final String ITEM_CONTEXT = "item_context";
    public static final String CACHE_KIND = "cache_Kind";
    public static final String SHARE_KIND = "share_Kind";
    public static final String SWITCH_KIND = "switch_Kind";

    public int gameInstallCount = 0;
    public int gameUpdateCount = 0;

    public int getGameUpdateCount() {
        return this.gameUpdateCount;
    }

    public void setGameUpdateCount(int gameUpdateCount) {
        this.gameUpdateCount = gameUpdateCount;
    }

    public int getGameInstallCount() {
        return this.gameInstallCount;
    }

    public void setGameInstallCount(int gameInstallCount) {
        this.gameInstallCount = gameInstallCount;
    }

    /**
     * Type tags for refreshSharingBingdingState; only equality with these fields matters, not
     * their text.
     */
    String SINA = "sina", TENCENT = "tencent", QZON = "qzen";

    /**
     * Result of the latest binding check for each platform, overwritten on every
     * refreshSharingBingdingState call.
     */
    private boolean isSinaBinded = false, isTencentBinded = false, isQzon = false;

    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

    private Context context;
    private LayoutInflater inflater;

    /**
     * Badge value for the slot-1 row, shown only when greater than zero.
     */
    private int collectionCount;
    //视频缓存个数
    private int videoCount;

    //最新版本号
    private String updateVersionInfo;


    /**
     * Keeps the caller's list reference, so later edits to that list show up after
     * notifyDataSetChanged.
     */
    public MyCategroyAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Map.hashCode is computed from the entries, so two rows with equal keys and values get the
     * same id.
     */
    @Override
    public long getItemId(int position) {
        return list.get(position).hashCode();
    }

    private static final int MSG_CLEAR_CACHE_DATA_SUCC = 1;

    private static final int MSG_CLEAR_CACHE_DATA_FAIL = 2;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the adapter; the clear worker posts here so the toast and redraw happen on that thread. Both
     * outcomes redraw, which makes the cache row re-read the disk cache size.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR_CACHE_DATA_SUCC:
                    UIHelper.toast(context, R.string.clearCacheFinish);
                    break;
                case MSG_CLEAR_CACHE_DATA_FAIL:
                    UIHelper.toast(context, R.string.clearCacheDataFailPleaseRetry);
                    break;
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Every row is freshly inflated and convertView is only a fallback, because the layout depends
     * on each map's category. The category must be one of the five constants and ITEM_POSITION
     * must parse as an int, otherwise this throws.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        Map<String, String> m = list.get(position);
        String category = m.get(CATEGORY);
        String name = m.get(ITEM_NAME);
        // position0 is the row's logical slot taken from the map, not its list index; the switch
        // listener and the icon switch both key off it.
        final int position0 = Integer.parseInt(m.get(ITEM_POSITION));
        HoldView holdView = new HoldView();
        if (category.equals(ITEM_KIND)) {
            view = inflater.inflate(R.layout.my_kind_layout, null);
            // Consuming every touch makes header rows inert: the list never sees a press or click
            // on them.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            holdView.name = (TextView) view.findViewById(R.id.item_name);
            holdView.topDivider = view.findViewById(R.id.top_divider);
        } else if (category.equals(ITEM_CONTEXT)) {
            view = inflater.inflate(R.layout.my_content_layout, null);
            holdView.image = (ImageView) view.findViewById(R.id.image);
            holdView.gameUpdateBtn = (Button) view.findViewById(R.id.my_game_update_btn);
            holdView.name = (TextView) view.findViewById(R.id.item_name);
            holdView.feedbackFlag = (ImageView) view.findViewById(R.id.feedback_flag);
            // Hidden by default; only slot 8 may show it again through updateSmallRedPoint.
            holdView.feedbackFlag.setVisibility(View.GONE);
            holdView.collectionText = (TextView) view.findViewById(R.id.collection_count);
        } else if (category.equals(CACHE_KIND)) {
            view = inflater.inflate(R.layout.my_setting_cache_item, null);
            holdView.image = (ImageView) view.findViewById(R.id.image);
            holdView.cache_size_item = (TextView) view.findViewById(R.id.cache_size_item);
            holdView.clear_data_item_layout = (RelativeLayout) view.findViewById(R.id.clear_data_item_layout);
            holdView.name = (TextView) view.findViewById(R.id.name);
            cacheOperation(holdView);

        } else if (category.equals(SHARE_KIND)) {
            view = inflater.inflate(R.layout.my_setting_share_item, null);
            holdView.image = (ImageView) view.findViewById(R.id.image);
            holdView.name = (TextView) view.findViewById(R.id.name);
            holdView.sinaWeibo = (Button) view.findViewById(R.id.sinaWeibo);
            holdView.tencentWeibo = (Button) view.findViewById(R.id.tencentWeibo);
            holdView.qZon = (Button) view.findViewById(R.id.qZon);
            shareOperation(holdView);

        } else if (category.equals(SWITCH_KIND)) {
            view = inflater.inflate(R.layout.my_switch_layout, null);
            holdView.name = (TextView) view.findViewById(R.id.item_name);
            holdView.image = (ImageView) view.findViewById(R.id.image);
            holdView.switcher = (CheckBox) view.findViewById(R.id.switcher);

            // One listener type serves both switch rows; the captured position0 decides which
            // preference it writes.
            holdView.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switch (position0) {
                        case 5: // 非wifi下将无法下载游戏
                            // Turning blocking on also turns the warning off, and the redraw lets
                            // the slot-6 row re-read both values and become disabled. The early
                            // return also keeps the render-time setChecked from writing and
                            // redrawing again.
                            if (DownloadConfigSp.getNotWifiBlock(context) == isChecked) {
                                break;
                            }
                            DownloadConfigSp.setNotWifiBlock(context, isChecked);
                            if (isChecked) {
                                DownloadConfigSp.setNotWifiWarn(context, false);
                            }
                            notifyDataSetChanged();
                            break;
                        case 6: // 非wifi下提醒
                            // The warning only changes its own preference, so no redraw is needed.
                            DownloadConfigSp.setNotWifiWarn(context, isChecked);
                            break;
                    }

                }
            });

        }
        // Looked up for every layout; it stays null when a layout has no such view.
        holdView.bottomdivider = view
                .findViewById(R.id.bottom_divider);

        holdView.name.setText(name);
        // The per-slot setup runs only for layouts that supplied an image view; resId stays -1 for
        // slots with no icon, leaving the image as the layout defines it.
        if (holdView.image != null) {
            int resId = -1;
            switch (position0) {
                case 0:
                    holdView.topDivider.setVisibility(View.GONE);
                    break;
                case 1:

                    resId = R.drawable.my_play_record_icon;
                    // With a count of zero or less the badge keeps its layout state; since rows
                    // are rebuilt each call, an old count cannot linger.
                    if (collectionCount > 0) {
                        holdView.collectionText.setText(String.valueOf(collectionCount));
                        holdView.collectionText.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2:
                    resId = R.drawable.my_video_cache_cion;
                    holdView.bottomdivider.setVisibility(View.GONE);
                    if (videoCount > 0) {
                        holdView.collectionText.setText(String.valueOf(videoCount));
                        holdView.collectionText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    resId = R.drawable.clear_cache_icon;
                    break;
                case 5:
                    resId = R.drawable.my_2g3g_icon;
                    // setChecked here fires the listener above, which returns early when the
                    // value already matches the stored one.
                    holdView.switcher.setChecked(DownloadConfigSp
                            .getNotWifiBlock(context));
                    holdView.switcher.setEnabled(true);
                    break;
                case 6:
                    resId = R.drawable.my_wifi_icon;
                    holdView.switcher.setChecked(DownloadConfigSp
                            .getNotWifiWarn(context));
                    // The warning switch is disabled while blocking is on; the slot-5 listener
                    // clears the warning and redraws, so this state is applied again.
                    if (DownloadConfigSp.getNotWifiBlock(context)) {
                        holdView.switcher.setEnabled(false);
                    } else {
                        holdView.switcher.setEnabled(true);
                    }
                    break;
                case 7:
                    resId = R.drawable.version_update_icon;
                    // Reuses the badge view for the version text, dropping its background and
                    // greying the text so it reads as plain text.
                    if (!TextUtils.isEmpty(updateVersionInfo)) {
                        holdView.collectionText.setBackgroundDrawable(null);
                        holdView.collectionText.setTextColor(Color.parseColor("#A0A0A0"));
                        holdView.collectionText.setText(updateVersionInfo);
                        holdView.collectionText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    resId = R.drawable.feedback_icon;
                    updateSmallRedPoint(holdView.feedbackFlag);
                    break;
                case 9:
                    resId = R.drawable.share_strategy_icon;
                    break;
                case 10:
                    resId = R.drawable.share_binding_icon;
                    break;
                case 11:
                    resId = R.drawable.my_info_icon;
                    holdView.bottomdivider.setVisibility(View.GONE);
                    break;
            }
            if (resId != -1) {
                holdView.image.setImageResource(resId);
            }
        }

        return view;
    }

    private void updateSmallRedPoint(ImageView imageView) {
        // Tests only the lowest bit of the stored int: 1 or 3 show the dot, 0 or 2 hide it. A
        // missing key reads as 0 and hides it.
        int hasDot = SharedPreferenceManager.read(context, "sp_name_default", "pref_key_feedback_hasNewReply", 0);
        if ((hasDot & 1) != 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 缓存操作
     */
    private void cacheOperation(HoldView holdView) {
        // Shows the formatted disk cache size, then on click asks for confirmation; only OK starts
        // clearData, and Cancel does nothing.
        if (holdView.cache_size_item != null) {
            holdView.cache_size_item.setText(new StringBuilder(String.valueOf(getCacheTotalSize())).toString());
        }
        holdView.clear_data_item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BIStatistics.setEvent("个人中心相关点击-清除缓存", null);
                Dialog dialog = DialogUtil.createCommonDialog(context, new DialogUtil.CustomDialogCallBack() {

                    @Override
                    public void OkClick() {
                        clearData();
                    }

                    @Override
                    public void CancelClick() {
                    }
                }, "清除缓存", "您是否清除缓存？", "确定", "取消");
                dialog.show();

            }
        });
    }

    /**
     * 清除数据操作
     */
    private void clearData() {
        // The whole clear runs as one task on a background thread, so the dialog callback returns
        // without waiting for the deletion.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cache rows whose requestType is in this list survive the clear. The string
                    // is pasted straight into the SQL selection, so it must remain a
                    // comma-separated list of integers.
                    String notCleardTypes = "24,101,21";
                    context.getContentResolver().delete(CacheProvider.CONTENT_URI, "requestType not in(" + notCleardTypes + ")",
                            null);
                    context.getContentResolver().delete(HistoryProvider.CONTENT_URI, null,
                            null);
                    VideoBinder.clearPlayedId(context); // 清除视频已播标志
                    SharedPreferenceManager.clear(context, "sp_name_albums_item_click");
                    SharedPreferenceManager.clear(context, "sp_name_live_click");
                    RequestManager.getInstance(context).clearCacheTime();// 清除网络请求的时间约束
                    MainApplication.fb.clearDiskCache();//清除fb的缓冲文件
                    MainApplication.fb.resetMemoryCache();

                    SharedPreferenceManager.clear(MyCategroyAdapter.this.context, "sp_name_news_item_click");

                    SharedPreferenceManager.clear(MyCategroyAdapter.this.context, "sp_name_header_config");
                    ToolUtil.clearSYCache(MyCategroyAdapter.this.context);
                    SharedPreferenceManager.clear(MyCategroyAdapter.this.context, "cyou_pref", "history");

                    // Success is posted after a one-second delay. Any exception skips the
                    // remaining steps and posts failure at once, and steps already done are not
                    // undone.
                    mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE_DATA_SUCC, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_DATA_FAIL);
                }
            }
        }).start();
    }

    /**
     * 获取缓存总大小
     */
    private String getCacheTotalSize() {
        // Measures only MainApplication.fb's disk cache, converted to readable text by PhoneUtils.
        return PhoneUtils.convertFileSize(MainApplication.fb.getDiskCacheSize(), true);
    }

    private void updateGameCount(HoldView holdView, int count) {
        // Shows the button labelled with the count when it is positive, hides it otherwise.
        if (count > 0) {
            holdView.gameUpdateBtn.setVisibility(View.VISIBLE);
            holdView.gameUpdateBtn.setText(String.valueOf(count));
        } else {
            holdView.gameUpdateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 分享操作
     */
    private void shareOperation(HoldView holdView) {
        // Sets up the SDK and SharePopWindow.isSetting, then paints the three buttons from their
        // current binding state. Each click starts that platform's flow, and its callback repaints
        // the clicked view directly, so the button updates without a list redraw.
        ShareSDK.initSDK(context);
        SharePopWindow.isSetting = true;
        refreshSharingBingdingState(SINA, holdView.sinaWeibo);
        refreshSharingBingdingState(TENCENT, holdView.tencentWeibo);
        refreshSharingBingdingState(QZON, holdView.qZon);

        holdView.sinaWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                SharePopWindow.sinaShare(context, new SharePopWindow.ChangeWeiboIconState() {

                    @Override
                    public void changeState() {
                        refreshSharingBingdingState(SINA, v);

                    }
                });

            }
        });
        holdView.tencentWeibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                SharePopWindow.tencentShare(context, new SharePopWindow.ChangeWeiboIconState() {

                    @Override
                    public void changeState() {
                        refreshSharingBingdingState(TENCENT, v);
                    }
                });
            }
        });
        holdView.qZon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                SharePopWindow.qZonShare(context, new SharePopWindow.ChangeWeiboIconState() {

                    @Override
                    public void changeState() {
                        refreshSharingBingdingState(QZON, v);
                    }
                });
            }
        });

    }

    /**
     * 刷新分享绑定状态
     */
    private void refreshSharingBingdingState(String type, View imageView) {
        ShareSDK.initSDK(context);

        // A platform counts as bound only when the SDK returns it and isValid is true; either way
        // the background swaps and an analytics event names the platform. A type matching none of
        // the three tags changes nothing.
        if (type.equals(SINA)) {
            Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
            if (sina != null && sina.isValid()) {
                BIData(true, "新浪微博");
                isSinaBinded = true;
                imageView.setBackgroundResource(R.drawable.my_setting_sina_bind);
            } else {
                BIData(false, "新浪微博");
                isSinaBinded = false;
                imageView.setBackgroundResource(R.drawable.my_setting_sina_no_bind);
            }
        } else if (type.equals(TENCENT)) {
            Platform tencent = ShareSDK.getPlatform(context, TencentWeibo.NAME);
            if (tencent != null && tencent.isValid()) {
                BIData(true, "腾讯微博");
                isTencentBinded = true;
                imageView.setBackgroundResource(R.drawable.my_setting_tencent_bind);
            } else {
                BIData(false, "腾讯微博");
                isTencentBinded = false;
                imageView.setBackgroundResource(R.drawable.my_setting_tencent_no_bind);
            }
        } else if (type.equals(QZON)) {
            Platform qZon = ShareSDK.getPlatform(context, QZone.NAME);
            if (qZon != null && qZon.isValid()) {
                BIData(true, "QQ空间");
                isQzon = true;
                imageView.setBackgroundResource(R.drawable.my_setting_qzon_bind);
            } else {
                BIData(false, "QQ空间");
                isQzon = false;
                imageView.setBackgroundResource(R.drawable.my_setting_qzon_no_bind);
            }
        }
    }

    /**
     * 绑定数据BI
     */
    private void BIData(boolean type, String platformName) {
        BIStatistics.setEvent("个人中心相关点击-分享绑定", "绑定平台", platformName);
    }

    /**
     * Holds one row's child views for a single getView call; views a layout lacks stay null, which
     * is why getView null-checks image before the per-slot block.
     */
    public class HoldView {
        private ImageView image;
        private TextView name, collectionText;
        private Button sinaWeibo, tencentWeibo, qZon, gameUpdateBtn;
        private CheckBox switcher;
        private RelativeLayout clear_data_item_layout;
        private TextView cache_size_item;
        private View topDivider, bottomdivider;
        private ImageView feedbackFlag;
    }


    /**
     * Like the other setters here, this takes effect only at the next redraw, so follow it with
     * notifyDataSetChanged.
     */
    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }


    /**
     * method desc：设置版本更新信息
     */
    public void setUpdateVersionInfo(String updateVersionInfo) {
        this.updateVersionInfo = updateVersionInfo;
    }


    /**
     * method desc：设置离线视频数量
     */
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
