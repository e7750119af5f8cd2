/*
 * Settings tab of the home screen: it shows whether a phone is bound, three share icons whose look
 * follows each ShareSDK platform's authorization, and rows that open play history, favorites,
 * downloads and app settings. onCreate builds the shared share-icon listener before onCreateView
 * attaches it to the views. Every onResume runs initUIStates, which re-reads the login state,
 * counts rows in the favorite and download providers, and re-queries the share platforms, so
 * changes made in other screens show on return. The three *Binded flags are written only by
 * refreshSharingBingdingState and read by the share click handler to decide whether to record a
 * click statistic.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.telnovel.game.CollectionInformationActivity;
import com.telnovel.game.OfflineManagementActivity;
import com.telnovel.game.PersonalSettingsActivity;
import com.telnovel.game.PlayRecordActivity;
import com.telnovel.game.R;
import com.telnovel.game.binding.BindingActivity;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.binding.BindingUtils;
import com.telnovel.game.db.BaseProvider;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.gift.GiftConfirmDialog;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.SharePopWindow;
import com.tendcloud.tenddata.TCAgent;

/**
 * 个人设置页面,对应主页-设置
 */
public class PersonalSettingFragment extends TabContentFragment implements View.OnClickListener {

    private static final String TAG = "PersonalSettingFragment";

    // 微博点击监听器
    private SharingBindingClickListener lis;

    // 绑定手机
    private ImageView ivIconBinding;
    private TextView tvBindingText;
    private TextView tvBindingStatus;

    // 微博分享
    private ImageView ivShareSina;
    private ImageView ivShareTencent;
    private ImageView ivShareSohu;


    // 分享绑定状态

    private boolean isSinaBinded = false;
    private boolean isTencentBinded = false;
    private boolean isSohuBinded = false;

    /**
     * One instance serves all three share icons. It is also handed to each SharePopWindow share
     * call as the ChangeWeiboIconState callback, so the icons can be redrawn after a share or
     * authorization flow.
     */
    private final class SharingBindingClickListener implements View.OnClickListener, SharePopWindow.ChangeWeiboIconState {

        @Override
        public void onClick(View v) {
            // 检查网络
            if (!PhoneUtils.isNetworkAvailable(mContext)) {
                // With no network, no share call is made and the statistics and isSetting flag are
                // left untouched.
                UIHelper.toast(mContext, R.string.no_net);
                return;
            }

            // Static SharePopWindow flag, raised before any of the three share calls below; this
            // class never clears it.
            SharePopWindow.isSetting = true;
            switch (v.getId()) {
                case R.id.ivPSItemShare_Sina:
                    SharePopWindow.sinaShare(mContext, this);
                    // The statistic is counted only while the platform was unauthorized at the
                    // last refresh, so clicks by users who are already bound are not recorded.
                    if (!isSinaBinded) {
                        StatisticalDataUtil.setTalkingData("新浪微博点击数", "点击新浪微博", "新浪微博点击数", "新浪微博点击数");
                    }
                    break;
                case R.id.ivPSItemShare_Tencent:
                    SharePopWindow.tencentShare(mContext, this);
                    if (!isTencentBinded) {
                        StatisticalDataUtil.setTalkingData("腾讯微博点击数", "点击腾讯微博", "腾讯微博点击数", "腾讯微博点击数");
                    }
                    break;
                case R.id.ivPSItemShare_Sohu:
                    // The third icon goes through qZonShare, and its bound state comes from the
                    // QZone platform in refreshSharingBingdingState.
                    SharePopWindow.qZonShare(mContext, this);
                    if (!isSohuBinded) {
                        StatisticalDataUtil.setTalkingData("搜狐微博点击数", "点击搜狐微博", "搜狐微博点击数", "搜狐微博点击数");
                    }
                    break;

                default:
                    break;
            }

        }

        /**
         * 刷新图标显示状态
         */
        @Override
        public void changeState() {
            // Re-queries all three platforms, not just the one that was clicked.
            refreshSharingBingdingState();
        }
    }

    // 播放记录&我的视频收藏：右上角数字控件
    private TextView tvVideoFavCount;

    // 下载管理
    private TextView tvDownloadCount;

    // 应用设置
    private TextView tvAppSettingItemTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so the same instance is attached again
        // whenever the view is rebuilt.
        lis = new SharingBindingClickListener();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootview
        View rootview = inflater.inflate(R.layout.fragment_personalsetting, null);

        // 手机绑定控件初始化
        ivIconBinding = (ImageView) rootview.findViewById(R.id.ivPSItemIconBinding);
        tvBindingText = (TextView) rootview.findViewById(R.id.tvPSItemIconBindingText);
        tvBindingStatus = (TextView) rootview.findViewById(R.id.tvPSItemBingingStatus);
        // The whole binding row is the click target; onClick dispatches on its id.
        rootview.findViewById(R.id.rlSPIBinding).setOnClickListener(this);


        // 微博分享绑定控件初始化
        ivShareSina = (ImageView) rootview.findViewById(R.id.ivPSItemShare_Sina);
        ivShareTencent = (ImageView) rootview.findViewById(R.id.ivPSItemShare_Tencent);
        ivShareSohu = (ImageView) rootview.findViewById(R.id.ivPSItemShare_Sohu);
        // 设置点击监听
        ivShareSina.setOnClickListener(lis);
        ivShareTencent.setOnClickListener(lis);
        ivShareSohu.setOnClickListener(lis);

        // 历史记录
        rootview.findViewById(R.id.rlSPIPlayHistory).setOnClickListener(this);
        // Filled in initUIStates with the DownloadProvider row count.
        tvDownloadCount = (TextView) rootview.findViewById(R.id.downloadCount);

        // 我的视频收藏
        rootview.findViewById(R.id.rlSPIVideoFav).setOnClickListener(this);
        // Filled in initUIStates with the FavoriteProvider row count.
        tvVideoFavCount = (TextView) rootview.findViewById(R.id.tvSPItemVideoFavCount);

        // 下载管理
        rootview.findViewById(R.id.rlSPIDownloadManage).setOnClickListener(this);

        // 应用设置
        rootview.findViewById(R.id.rlSPIAppSetting).setOnClickListener(this);
        tvAppSettingItemTitle = (TextView) rootview.findViewById(R.id.tvPSItemAppSettingTitle);

        return rootview;
    }

    /**
     * 刷新用户微博绑定图标显示状态
     */
    private void refreshSharingBingdingState() {
        // Runs on every refresh, before the getPlatform lookups.
        ShareSDK.initSDK(mContext);

        Platform sina = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
        Platform tencent = ShareSDK.getPlatform(mContext, TencentWeibo.NAME);
        Platform qZone = ShareSDK.getPlatform(mContext, QZone.NAME);

        /**
         * 是否绑定监听
         */
        if (null != sina && sina.isValid()) {
            isSinaBinded = true;
            ivShareSina.setBackgroundResource(R.drawable.more_sina);
        } else {
            isSinaBinded = false;
            ivShareSina.setBackgroundResource(R.drawable.more_sina_default);
        }

        if (null != tencent && tencent.isValid()) {
            isTencentBinded = true;
            ivShareTencent.setBackgroundResource(R.drawable.more_tencent_weibo);
        } else {
            isTencentBinded = false;
            ivShareTencent.setBackgroundResource(R.drawable.more_tencent_weibo_default);
        }

        // The QZone state drives ivShareSohu and isSohuBinded.
        if (null != qZone && qZone.isValid()) {
            isSohuBinded = true;
            ivShareSohu.setBackgroundResource(R.drawable.more_sohu_weibo);
        } else {
            isSohuBinded = false;
            ivShareSohu.setBackgroundResource(R.drawable.more_sohu_weibo_default);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four navigation rows set intent. The binding row handles its own flow and
        // leaves it null, so the final start is skipped.
        Intent intent = null;
        switch (v.getId()) {
            // 手机绑定
            case R.id.rlSPIBinding:
                // Logged in counts as bound. Clicking then asks for confirmation before unbinding;
                // otherwise BindingActivity is opened for a result.
                if (BindingManager.isLogin(mContext)) {
                    final GiftConfirmDialog dialog = new GiftConfirmDialog(getActivity(), "手机绑定", "是否解除绑定？");
                    dialog.setConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //统计手机解绑
                            StatisticalDataUtil.setV2Data("解除绑定手机号", "", StatisticalDataUtil.ItemType.PHONE_BIND, StatisticalDataUtil.OperatorType.UNBIND, "", "", BindingManager.getLoginPhone(getActivity()), "", "");

                            BindingUtils.unbind(getActivity());
                            // Redraws the row at once, without waiting for the next onResume.
                            initBindingStatus();
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // Request code 14851. The result arrives in onActivityResult below, and
                    // onResume refreshes the row when the user returns.
                    startActivityForResult(new Intent(getActivity(), BindingActivity.class),
                            14851);
                }
                break;
            // 历史记录
            case R.id.rlSPIPlayHistory:
                intent = new Intent(getActivity(), PlayRecordActivity.class);
                // The history and favorites rows pass the same extra key, each with its own value.
                intent.putExtra("SETTING_CATEGORY_ACTIVITY",
                        "SETTING_CATEGORY_PLAYRECORD");
                break;
            // 我的视频收藏
            case R.id.rlSPIVideoFav:
                intent = new Intent(getActivity(), CollectionInformationActivity.class);
                intent.putExtra("SETTING_CATEGORY_ACTIVITY",
                        "SETTING_CATEGORY_MYCOLLECTION");
                break;
            // 下载管理
            case R.id.rlSPIDownloadManage:
                intent = new Intent(getActivity(), OfflineManagementActivity.class);
                break;
            // 应用设置
            case R.id.rlSPIAppSetting:
                intent = new Intent(getActivity(), PersonalSettingsActivity.class);
                intent.setAction("switchToAppSettings");
                break;

            default:
                break;
        }
        if (intent != null) {
            // A plain start; the binding row is the only one that uses startActivityForResult.
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded whatever its requestCode, before the superclass handling runs.
        BindingUtils.dispatchActivityResult(getActivity(), requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerun on each resume, so new downloads, favorites or a completed binding show when the
        // user comes back from the screens opened here.
        initUIStates();

        // Paired with onPageEnd in onPause under the same page name.
        TCAgent.onPageStart(getActivity(), "个人中心");
    }

    @Override
    public void onPause() {
        super.onPause();

        TCAgent.onPageEnd(getActivity(), "个人中心");
    }

    /**
     * 初始化绑定相关的所有状态,在onResume中调用
     */
    private void initUIStates() {
        // 手机绑定
        initBindingStatus();
        // 历史播放记录 我的视频收藏 离线下载
        initTextViewWithCount(tvVideoFavCount, FavoriteProvider.class);
        initTextViewWithCount(tvDownloadCount, DownloadProvider.class);

        // 刷新社交分享图标
        refreshSharingBingdingState();
    }

    /**
     * 初始化手机绑定状态
     */
    private void initBindingStatus() {
        if (BindingManager.isLogin(mContext)) {
            ivIconBinding.setImageResource(R.drawable.icon_unbind);
            tvBindingText.setText(R.string.unbindMobilePhone);
            tvBindingStatus.setText(R.string.hasBind);
        } else {
            ivIconBinding.setImageResource(R.drawable.icon_binding);
            tvBindingText.setText(R.string.bindMobilePhone);
            tvBindingStatus.setText(R.string.notBind);
        }
    }

    /**
     * @param tv:要设置的textview
     * @param clazzProvider 查询什么表？
     */
    private void initTextViewWithCount(TextView tv, Class<? extends BaseProvider> clazzProvider) {
        // For example, 5 rows give the text "5" on the circle background, while 0 rows or a failed
        // query give noRecord with no background.
        int count = getDBRecordCount(clazzProvider);
        if (count > 0) {
            tv.setText(count + "");
            tv.setBackgroundResource(R.drawable.setting_circle_point);
        } else {
            // Clears a circle left over from an earlier resume when the count has dropped to zero.
            tv.setBackgroundDrawable(null);
            tv.setText(R.string.noRecord);
        }
    }

    /**
     * 获取指定的provide表中总共有多少条数据
     */
    private int getDBRecordCount(Class<? extends BaseProvider> clazz) {
        int count = 0;
        try {
            // CONTENT_URI is read as a static field, hence get(null). If the provider class lacks
            // the field, or the field is not a Uri, an exception is thrown and the count stays 0.
            Uri uri = (Uri) clazz.getDeclaredField("CONTENT_URI").get(null);
            // Queries all rows and columns only to count them with getCount; the cursor is closed
            // right after.
            Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is printed and 0 is returned, so the row shows noRecord.
            e.printStackTrace();
        }
        return count;
    }
}
