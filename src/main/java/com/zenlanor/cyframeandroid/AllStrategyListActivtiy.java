/*
 * Shows a paged, pull-to-refresh list of recommended apps loaded by POST requests. initData builds
 * the shared urlParams map and requests page 1. Each load-more callback advances the page unless
 * the previous load failed, and onNetSuccess parses the JSON with RecommendAppService and appends
 * the rows. The isError flag links a failed load to a retry of the same page. Each row's button
 * launches the app if it is installed and otherwise opens its download URL.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.service.RecommendAppService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：应用列表界面
 */
public class AllStrategyListActivtiy extends BaseActivity {

    /**
     * Sent as the "isLocal" parameter with every request.
     */
    private static int STRATE_CODE = 1;
    /**
     * Current page number; initData sets it to 1, and onLoad advances it only when the previous
     * load succeeded.
     */
    private int page = 0;
    private CYouPullToRefreshListView mListView = null;
    private CYouBaseAdapter<Map<String, Object>> myAdapter = null;

    /**
     * Set when a load-more fails while rows are already shown, so the next onLoad re-requests the
     * same page instead of skipping it; cleared once a non-empty page arrives.
     */
    private boolean isError = false;

    @Override
    protected void settingInfo() {
        //此Activity标题设置
        titleName = mResources.getString(R.string.setting_apps);
        myTitleListener = new CYouTitle.MyTitleListener() {

            @Override
            public void setRightClick(View rightView) {
            }

            @Override
            public void setLeftClick(View leftView) {
                mContext.finish();
            }
        };
    }

    @Override
    protected void initView() {
        setCyouContentView(R.layout.common_listview);
        mListView = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
        mListView.setDivider(null);
        mListView.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {

            @Override
            public void onLoad() {
                setProgressBarVisible(false);
                // 上次加载失败时重新请求同一页
                if (!isError) {
                    page++;
                }
                // Only the page entry changes between requests; the other parameters come from the
                // map built in initData, so onLoad needs initData to have run first. Example:
                // pages 1 and 2 load, page 3 fails, so isError is true and the next pull sends
                // page 3 again.
                urlParams.put("page", page);
                sendPostRequest(urlParams, getString(R.string.recommend_app_list));
            }
        });
    }

    /**
     * 功能：ListView Item 项点击,如果获取到OpenAppUrl没有安装则跳转到downPath进行下载
     * @param position
     */
    protected void handleItemClick(int position) {
        // The list position is shifted down by one before indexing the adapter, so position 1 maps
        // to the first item.
        Map<String, Object> data = myAdapter.getItem(position - 1);
        final String pkg = data.get("openAppUrl").toString();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, which selects the download branch.
        Intent mIntent = getPackageManager().getLaunchIntentForPackage(pkg);
        //如果应用已安装则正常启动
        if (mIntent != null) {
            startActivity(mIntent);
        } else {
            Uri uri = Uri.parse(data.get("downPath").toString());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    @Override
    protected void initData() {
        myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
        mListView.setAdapter(myAdapter);
        // Paging restarts at 1 whenever initData runs, including a retry from the no-data page.
        page = 1;
        urlParams = new HashMap<String, Object>();
        urlParams.put("direction", 2);
        urlParams.put("isLocal", STRATE_CODE);
        urlParams.put("page", page);

        // 封装统一初始化的data
        urlParams.put("size", GlobalConstant.SIZEVALUE);
        urlParams.put("appId", GlobalConstant.APPIDVALUE);
        urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
        sendPostRequest(urlParams, getString(R.string.recommend_app_list));
    }

    @Override
    protected void onNetSuccess(String jsonStr) {
        RecommendAppService service = new RecommendAppService(mContext);
        Map<String, Object> data = service.getRecommendAppList(jsonStr);

        // A null parse result, a missing appList, or an empty list all take the same error path.
        if (data == null) {
            showErrrorPage();
        } else if (data.get("appList") != null) {
            List<Map<String, Object>> object = (List<Map<String, Object>>) data.get("appList");
            if (object != null && object.size() > 0) {
                myAdapter.add(object);
                // Parsing through Double accepts a total written as "37.0" and truncates it to 37.
                // The list view is told how many items exist in all.
                mListView.setDatasize((int) Double.parseDouble(data.get("total").toString()));
                mListView.onLoadComplete();
                isError = false;
            } else {
                showErrrorPage();
            }
        } else {
            showErrrorPage();
        }

        super.onNetSuccess(jsonStr);
    }

    /**
     * With no rows shown, the no-data page replaces the list. Otherwise the error is flagged so
     * the next pull retries the same page, and the list is told the load failed.
     */
    public void showErrrorPage() {
        if (myAdapter.getCount() == 0) {
            showNotDataPage(-1);
        } else {
            isError = true;
            mListView.onLoadCompleteError();
        }
    }

    @Override
    protected void onNetFailure(String strMsg) {
        showErrrorPage();
    }

    /**
     * createView only inflates the row layout, while updateView binds every field on each call, so
     * recycled rows always get the current item's data.
     */
    private CYouBaseAdapter.ViewCreator<Map<String, Object>> myCreator = new CYouBaseAdapter.ViewCreator<Map<String, Object>>() {

        @Override
        public View createView(LayoutInflater inflater, int position, final Map<String, Object> data) {
            return inflater.inflate(R.layout.special_topic_item, null);
        }

        @Override
        public void updateView(View editArea, int position, final Map<String, Object> data) {
            ((TextView) editArea.findViewById(R.id.title)).setText(data.get("name").toString());
            ((TextView) editArea.findViewById(R.id.describe)).setText(data.get("introduce").toString());
            ImageLoadView icon = (ImageLoadView) editArea.findViewById(R.id.icon);
            icon.setDefBitmapResID(R.drawable.card_image_default);
            // Shows card_image_default, set just before, while the icon URL is being loaded.
            icon.loadImage(data.get("icon").toString());

            final String pkg = data.get("openAppUrl").toString();
            Intent mIntent = getPackageManager().getLaunchIntentForPackage(pkg);
            Button operateBt = (Button) editArea.findViewById(R.id.operateBt);
            if (mIntent != null) {
                // When the installed package is this app itself, the button is hidden; other
                // installed apps get a start label, and absent ones a download label.
                if (pkg.equals(AllStrategyListActivtiy.this.getPackageName())) {
                    operateBt.setVisibility(View.GONE);
                } else {
                    operateBt.setText(R.string.setting_start);
                    operateBt.setVisibility(View.VISIBLE);
                }
            } else {
                operateBt.setText(R.string.setting_download);
                operateBt.setVisibility(View.VISIBLE);
            }
            operateBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The launch intent is looked up again at click time, so an install or
                    // uninstall since the row was bound is taken into account.
                    Intent mIntent = getPackageManager().getLaunchIntentForPackage(pkg);
                    // 如果应用已安装则正常启动
                    if (mIntent != null) {
                        startActivity(mIntent);
                    } else {
                        Uri uri = Uri.parse(data.get("downPath").toString());
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                }
            });
        }
    };

    @Override
    public void onNetLoading(long count, long current) {
        super.onNetLoading(count, current);
    }

    @Override
    protected void refreshDateFromNot() {
        initView();
        initData();
    }

}
