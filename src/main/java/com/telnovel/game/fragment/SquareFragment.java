/*
 * Builds the square tab: a pull-to-refresh list whose rows are modules (activity center, picture
 * albums, online-game ranking, recommended apps), each chosen by its title and filled from its own
 * request through RequestManager. A refresh calls requestSquareData, which fires four requests.
 * Their cache, success and failure callbacks parse the response into fields and call
 * netRequestSuccess or netRequestFail, which post handler messages that redraw the list and stop
 * the refresh spinner. mType2NetRequestMap and mRealNetRequestCount decide which modules count
 * toward the "all requests failed" toast. The recommended-apps module also downloads APK files to
 * external storage, records running downloads in the shared MainApplication.appDownlaodList, and
 * changes each cell's label only through handler message 1.
 */
package com.telnovel.game.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.AppRecommendActivity;
import com.telnovel.game.FeedBackActivity;
import com.telnovel.game.GameRankDetailActivity;
import com.telnovel.game.JiongPicActivity;
import com.telnovel.game.MainActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NetGamesActivity;
import com.telnovel.game.PersonalSettingsActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.adapt.AbsGameAdapter;
import com.telnovel.game.adapt.AppListAdapter.AppDownloadType;
import com.telnovel.game.bean.ActivityCenter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.net.WebService;
import com.telnovel.game.parse.AlbumListParser;
import com.telnovel.game.parse.AppListParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StatisticalDataUtil.ItemType;
import com.telnovel.game.util.StatisticalDataUtil.OperatorType;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.CancelWeiboState;
import com.telnovel.game.view.CancelWeiboState.CancelWeiboCallBack;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.SharePopWindow;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.XListView.IXListViewListener;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager.OnPageItemClickListener;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广场界面
 * 
 */
public class SquareFragment extends TabContentFragment implements OnClickListener {

    /***
     * 通知
     */
    private static final int MSG_DATA_REFRESH_SUCC_NULL = 2;
    /**
     * Handler message codes. Handler case 1 (app cell label) and case 6 are written as literals,
     * and parseAppData sends 5 as a literal, so renumbering these constants breaks that pairing
     * unless the literals change too.
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 3;
    private static final int MSG_DATA_REFRESH_FAIL = 4;
    private static final int MSG_REQUEST_APPDATA_FINISH = 5;
    private static final int MSG_APP_RECOMMEND_DATA_CHANGE = 6;
    private static final int MSG_DATA_REFRESH_SUCCESS_CACHE = 7;

    // 广场内容控件
    private XListView mSquareList;

    /**
     * There is one holder per module for the whole fragment. SquareAdapter.createHolder points its
     * views at the most recently inflated row, and the bind methods read these fields directly. A
     * module's bind routine therefore needs its createHolder to have run first.
     */
    private ActivityCenterHolder activityCenterHolder;// 活动中心
    private JiongHolder jiongHolder;// 内涵图册
    private NetGamesHolder netGameHolder;// 网游排行
    private CMCCViewHolder cmccholder;// 广场卡通电影
    private AppRecommendHolder appRecommendHolder;
    // 广场内容控件列表
    private List<SquareItemInfo> mSquareItemsInfos;

    // 广场列表适配器
    private SquareAdapter mAdatper;
    /** 标题栏头像 */
    private View v_user;
    /** 标题栏查询按钮 */
    private View v_search;
    /** 右下角的反馈按钮 */
    private View mFeedBack;
    // 内涵图册默认图片
    private Bitmap mDefBitmap;
    // APP默认图片
    private Bitmap mAppsCommendDefBitmap;

    /**
     * Apps from the last parsed recommendation response. parseAppData replaces the whole reference
     * on the main thread, and initRecommendAppsView lays it out four to a row.
     */
    private ArrayList<App> appList = new ArrayList<App>();
    // 已安装应用的包名
    private ArrayList<String> appInfo;

    /**
     * Map keys used only inside handler case 1, where the label text and background resource for
     * an app cell are looked up.
     */
    private static final String TEXT = "TEXT";
    private static final String COLOR = "COLOR";

    /**
     * Time shown as the list's last refresh. Zero means none is known yet, in which case both
     * success messages substitute the current time before showing it.
     */
    private long mCacheTime;
    /**
     * The app request callbacks set this before parseAppData starts. It is read later, when
     * message 5 arrives, to choose between the cache and network success messages, because
     * parseAppData itself does not carry that information.
     */
    private boolean isCache = false;
    /**
     * Keys are the modules whose callbacks count for the current refresh; values are the Request,
     * or null after a forced refresh. An empty map means no refresh is being tracked, and
     * netRequestSuccess then treats any result as cached data.
     */
    private HashMap<REQUEST_TYPE, Request> mType2NetRequestMap = new HashMap<REQUEST_TYPE, Request>();// 保存数据请求列表
    private ArrayList<ActivityCenter> activityCenters = null;
    private List<HeaderImageInfo> jiongInfos = null;
    private List<GameRankDetail> netGames = null;
    /**
     * Failures counted among tracked modules. It is compared with the map size to detect that
     * every tracked request failed, and it is reset to zero only at the start of a forced refresh.
     */
    private int mRealNetRequestCount = 0;
    /**
     * False until the first pull. That first pull loads with 500, and every later pull takes the
     * forced-refresh branch with 503.
     */
    private boolean mHasRequest = false;

    private enum REQUEST_TYPE {
        ACTIVITY, JIONGTU, NETGAMES, APPS,
    }

    private IXListViewListener mXListener = new IXListViewListener() {

        @Override
        public void onRefresh(XListView view) {
            // A later pull forces a reload of all four modules instead of letting fresh caches
            // answer.
            if (mHasRequest) {
                // Restarts the failure count so failures from an earlier round cannot complete
                // this round's total.
                mRealNetRequestCount = 0;
                // 当前可能处于缓存刷新阶段（ONCACHELOADED）,直接覆盖请求
                requestSquareData(503);
                // After the four requests are issued, the map is rebuilt with all four modules as
                // keys and null values. Every module then counts toward the failure total,
                // whatever recognizeRealNetRequest recorded, so the toast needs four tracked
                // failures.
                mType2NetRequestMap.clear();

                mType2NetRequestMap.put(REQUEST_TYPE.ACTIVITY, null);
                mType2NetRequestMap.put(REQUEST_TYPE.JIONGTU, null);
                mType2NetRequestMap.put(REQUEST_TYPE.NETGAMES, null);
                mType2NetRequestMap.put(REQUEST_TYPE.APPS, null);
            } else {
                mHasRequest = true;
                // requestSquareData is called only from here, so a list refresh is the only path
                // that loads module data.
                requestSquareData(500);
            }
        }

        @Override
        public void onLoadMore(XListView view) {
            // Pull-up loading is disabled in onCreateView; this only redraws the rows.
            mAdatper.notifyDataSetChanged();
        }
    };
    /**
     * Main-thread handler. It is the single place where the list is redrawn after loads, where the
     * refresh spinner stops, and where app cell labels change.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_DATA_REFRESH_SUCC_NULL:
                mSquareList.setSuccRefreshTime(mCacheTime);
                mSquareList.stopRefresh();
                return;
            case MSG_DATA_REFRESH_FAIL:
                mAdatper.notifyDataSetChanged();
                mSquareList.stopRefresh();
                break;
            // Both success cases fall back to the current time when mCacheTime is still 0. The
            // cache case passes the time to setCacheTime and the network case to
            // setSuccRefreshTime, so the list header can tell cached data from fresh data.
            case MSG_DATA_REFRESH_SUCCESS_CACHE:
                mAdatper.notifyDataSetChanged();
                if (mCacheTime == 0L) {
                    mCacheTime = System.currentTimeMillis();
                }
                mSquareList.setCacheTime(mCacheTime);
                mSquareList.stopRefresh();
                break;
            case MSG_DATA_REFRESH_SUCCESS:
                mAdatper.notifyDataSetChanged();
                if (mCacheTime == 0L) {
                    mCacheTime = System.currentTimeMillis();
                }
                mSquareList.setSuccRefreshTime(mCacheTime);
                mSquareList.stopRefresh();
                break;
            // Sent by parseAppData once the new app list is in place. It passes -1 so that
            // mCacheTime, already set by the app callback, is left untouched.
            case MSG_REQUEST_APPDATA_FINISH:
                netRequestSuccess(REQUEST_TYPE.APPS, -1, isCache);
                break;
            case 6:
                mAdatper.notifyDataSetChanged();
                break;
            // Posted by setButtonState with a two-element list: element 0 is the AppViewHolder and
            // element 1 is the AppDownloadType to show.
            case 1:
                @SuppressWarnings("unchecked")
                List<Object> mList = (List<Object>) msg.obj;
                Object object = mList.get(0);
                AppDownloadType type = (AppDownloadType) mList.get(1);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(COLOR, R.drawable.square_app_recommed_info_bg);
                Drawable drawable = mContext.getResources().getDrawable((Integer) map.get(COLOR));
                AppViewHolder holder = (AppViewHolder) object;
                // DOWNLOAD clears both the text and the background, leaving only the download
                // button visible. INSTALL, ALREADYINSTALL and DOWNLOADING share one background and
                // differ only in the label.
                switch (type) {
                case DOWNLOAD:
                    map.put(TEXT, "");
                    holder.mAppInstallInfo.setBackgroundDrawable(null);
                    break;
                case INSTALL:
                    map.put(TEXT, "安装");
                    holder.mAppInstallInfo.setBackgroundDrawable(drawable);
                    break;
                case ALREADYINSTALL:
                    map.put(TEXT, "已安装");
                    holder.mAppInstallInfo.setBackgroundDrawable(drawable);
                    break;
                case DOWNLOADING:
                    map.put(TEXT, "下载中");
                    holder.mAppInstallInfo.setBackgroundDrawable(drawable);
                    break;
                default:
                    break;
                }
                holder.mAppInstallInfo.setText(String.valueOf(map.get(TEXT)));
                break;
            default:
                break;
            }
            super.handleMessage(msg);

        }
    };

    private AlbumListParser albumParser;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both receivers registered here are unregistered in onDestroy; add or remove them in
        // pairs.
        getActivity().registerReceiver(mFeedBackReceiver, new IntentFilter("action_feedback_newreply"));

        // Package added and removed broadcasts carry a package: data URI, so the filter must
        // declare the package scheme or it never matches them.
        IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        getActivity().registerReceiver(mAppAddAndRemoveReceiver, filter);

        // Decoded once and reused as the placeholder for every app icon and for every
        // activity-center, album and game image, instead of decoding per view.
        mAppsCommendDefBitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),
                R.drawable.app_recommed_default);
        mDefBitmap = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(),
                R.drawable.def_channel);
        albumParser = new AlbumListParser();

        // 界面构建适配器，以及列表数据设定
        mAdatper = new SquareAdapter(getActivity());
        // The module list is fixed here, once per fragment. Items guarded by SystemProperty
        // switches appear only if the switch is already on at creation time.
        mSquareItemsInfos = getSquareItems();
        mAdatper.setData(mSquareItemsInfos);
        // 列表控件相应
        mItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one before indexing the adapter, so list position 1 maps to item 0.
                SquareItemInfo item = (SquareItemInfo) mAdatper.getItem(position - 1);
                Intent intent = item.intent;
                if (intent != null) {
                    startActivity(intent);
                }
                // Opening the feedback entry writes 0 to the new-reply flag, which turns off the
                // bit onResume tests.
                if (item.title.equals("意见反馈")) {
                    // 主动点击，不需要检测新回复，将当前信息刷掉
                    SharedPreferenceManager.write(getActivity(), "sp_name_default", "pref_key_feedback_hasNewReply", 0);
                }
                reportEvent(item.title);
            }
        };
    }

    /**
     * 请求广场各模块的数据
     * 
     * @param cacheType
     */
    private void requestSquareData(int cacheType) {
        // Clearing first lets recognizeRealNetRequest rebuild the tracked set from nothing for
        // this round, so modules tracked last round do not linger.
        mType2NetRequestMap.clear();
        // 广场_内涵图册
        getJiongInfo(cacheType);
        
        // 广场_网游排行
        getNetGamesInfo(cacheType);
        // app推荐
        getAppInfo(cacheType);
        // 广场_活动中心
        getActivityCenterInfo(cacheType);
        
    }

    /**
     * 单个模块数据请求成功，通知UI更新
     * 
     * @param type
     * @param cacheTime
     */
    private void netRequestSuccess(REQUEST_TYPE type, long cacheTime, boolean isCache) {
        // -1 means keep the current mCacheTime. The app module passes it because its own callbacks
        // already set mCacheTime.
        if (cacheTime != -1)
            mCacheTime = cacheTime;
        // 当前不在请求阶段，证明当前请求可能处于缓存阶段，所以还未初始化
        if (mType2NetRequestMap.size() == 0) {
                // With nothing tracked, every result is shown as cached data and the list header
                // gets the cache time.
                handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCCESS_CACHE);
        }
        // 当前处于请求阶段
        else if (mType2NetRequestMap.containsKey(type)) {
            // A module missing from a non-empty map sends no message, so its parsed data appears
            // only on the next redraw triggered by another module or by the user.
            if (isCache) { // 缓存
                handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCCESS_CACHE);
            } else {// 网络请求
                handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCCESS);
            }

        }

    }

    /**
     * 单个模块请求失败，当全部真实网络请求都失败时，给用户出个提示
     * 
     * @param type
     * @param cacheTime
     */
    private void netRequestFail(REQUEST_TYPE type, long cacheTime, Throwable error) {
        // Overwritten on every failure, tracked or not, with the oldest module cache time from
        // getCacheTime.
        mCacheTime = cacheTime;
        // Only failures of modules in the current tracked set count; failures of modules answered
        // from fresh cache are ignored.
        boolean isFinished = mType2NetRequestMap.size() != 0 && mType2NetRequestMap.containsKey(type);
        if (isFinished) {
            mRealNetRequestCount++;
            // After a forced refresh the map holds four keys, so the toast and fail message come
            // with the fourth failure. After a first load that found two stale caches, the map
            // holds two keys and two failures are enough.
            if (mRealNetRequestCount == mType2NetRequestMap.size()) {
                // 全部请求失败
                UIHelper.toast(mContext, error);
                handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
            }
        }

    }

    /**
     * 记录真实的网络请求
     * 
     * @param requestId
     */
    private void recognizeRealNetRequest(REQUEST_TYPE type, Request requestId, int cacheType) {
        // 503 is the value this method treats as a forced refresh; the request is always tracked.
        if (cacheType == 503) {
            // 强制刷新的情况下，网络请求必须被记录
            mType2NetRequestMap.put(type, requestId);
        } else {
            // 非强制刷新的情况下，如果缓存时间大于限制时间了，可判定为真实网络请求；
            // 如果没有大于限制时间，则可能是直接走的是缓存,不是真实的网络请求
            RequestManager rm = RequestManager.getInstance(mContext);
            long cacheTime = rm.getCacheTime(requestId);
            // 1800000 ms is 30 minutes. A cache written 45 minutes ago makes the module tracked as
            // a real network request. One written 10 minutes ago does not, so that module's
            // failure is never counted toward the toast.
            if ((System.currentTimeMillis() - cacheTime) >= 1800000L) {
                // 可以认为是真实的网络请求
                mType2NetRequestMap.put(type, requestId);
            }
        }
    }

    /** 上报广场点击的相应事件 */
    protected void reportEvent(String str) {
        // Maps a module title to its statistics item type. Titles not listed here report nothing,
        // so a new module needs a branch here as well as in SquareAdapter.getPosition.
        if ("活动中心".equals(str)) {
            StatisticalDataUtil.setV2Data(str, null, ItemType.ACT_CENTER, OperatorType.VIEW, null, null, null, null,
                    null);
        } else if ("网游排行".equals(str)) {
            StatisticalDataUtil.setV2Data(str, null, ItemType.RANK, OperatorType.VIEW, null, null, null, null, null);
        } else if ("内涵囧图".equals(str)) {
            StatisticalDataUtil.setV2Data(str, null, ItemType.JIONG, OperatorType.VIEW, null, null, null, null, null);
        } else if ("应用推荐".equals(str)) {
            StatisticalDataUtil.setV2Data(str, null, ItemType.APP_REC, OperatorType.VIEW, null, null, null, null,
                    null);
        } else if ("意见反馈".equals(str)) {
            StatisticalDataUtil.setV2Data(str, null, ItemType.FEEDBACK, OperatorType.VIEW, null, null, null, null,
                    null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_square, null);
        mSquareList = (XListView) rootView.findViewById(R.id.list);
        mSquareList.setXListViewListener(mXListener);
        // Shows the in-memory cache time, which is still 0 on the first creation and is replaced
        // once loads complete.
        mSquareList.setCacheTime(mCacheTime);

        // Only pull-down refresh is used; the module list has no further pages.
        mSquareList.setPullLoadEnable(false);
        mSquareList.setAdapter(mAdatper);
        mFeedBack = rootView.findViewById(R.id.feedback);

        // 标题栏查询按钮
        v_search = rootView.findViewById(R.id.iv_search);
        v_user = rootView.findViewById(R.id.iv_user);
        // 从广场跳转到搜索页面
        v_search.setOnClickListener(this);
        // 从广场跳转到个人中心的主页面
        v_user.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        // Puts the list into its refreshing state each time the view is created. The spinner is
        // stopped only by handler messages 2, 3, 4 and 7.
        mSquareList.startRefresh();
        return rootView;

        
    }

    /**
     * 获取已经安装的应用包名
     * 
     * @return
     */
    private ArrayList<String> getInstallApps() {
        // Collects package names of non-system apps only, those whose FLAG_SYSTEM bit is clear. It
        // runs off the main thread from parseAppData and AppLoadTask. Any exception ends the scan
        // and returns what was collected so far, so callers may get a partial list but never null.
        ArrayList<String> appList = new ArrayList<String>(); // 用来存储包名的列表
        try {

            List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                // 只取得第三方应用程序的包名
                PhoneUtils.AppInfo tmpInfo = new PhoneUtils.AppInfo();
                tmpInfo.appName = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                tmpInfo.packageName = packageInfo.packageName;
                String tempstr;
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    tempstr = tmpInfo.packageName.trim();
                    appList.add(tempstr);
                }
            }
        } catch (Exception e) {
            L.e("获取包名发生异常：" + e);
        }
        return appList;
    }

    /**
     * 广场_获取应用程序信息
     */
    private void getAppInfo(int cacheType) {
        JSONObject json = new JSONObject();
        try {
            json.put("ts", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ts value of 0 here must match the request that getCacheTime builds, so both read the
        // same cache entry.
        Request request = RequestBuilder.requestGetApp(json.toString());
        // Recorded before the request is issued, so the module is already tracked when any
        // callback runs.
        recognizeRealNetRequest(REQUEST_TYPE.APPS, request, cacheType);
        
        RequestManager rm = RequestManager.getInstance(mContext);
        rm.requestData(request, new DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // isCache is set before parsing because message 5, sent later from parseAppData,
                // reads it to choose the success message.
                isCache = false;
                parseAppData(content);
                mCacheTime = System.currentTimeMillis();
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A failure leaves appList as it was instead of reparsing stored cache text,
                // unlike the other three modules.
                netRequestFail(REQUEST_TYPE.APPS, getCacheTime(), error);
            }

            // 缓存数据返回
            public void onCacheLoaded(String cache) {
                isCache = true;
                parseAppData(cache);
                mCacheTime = getCacheTime();
            };
        }, cacheType);
    }

    /**
     * The installed-package scan and JSON parsing run on a new thread. The results are swapped
     * into appInfo and appList on the main thread through handler.post. Only then is message 5
     * sent, so the success path and the next grid rebuild see the new list.
     */
    private void parseAppData(final String jsonString) {
        new Thread() {
            public void run() {
                final ArrayList<String> installed = getInstallApps();// 得到已经安装的应用列表
                final ArrayList<App> apps = AppListParser.parseToAppList(jsonString);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appList.clear();
                        appInfo = installed;
                        appList = apps;
                        handler.sendEmptyMessage(5);
                    }
                });
            };
        }.start();
    }

    /**
     * Rebuilds the recommended-apps grid from appList, four cells per row. With 6 apps, cells 0 to
     * 3 fill the first row, which is added when i is 3. Cells 4 and 5 start a second row; 6 % 4 =
     * 2 leaves 4 − 2 = 2 invisible fillers, and that row is added after the loop. With 8 apps
     * every row is added inside the loop; with 0 the grid stays empty.
     */
    protected void initRecommendAppsView() {
        int count;
        if (appList == null)
            count = 0;
        else
            count = appList.size();

        int columnCount = 4;
        // This runs on every bind of the module, so old rows are removed before new ones are
        // added.
        appRecommendHolder.mTablelayout.removeAllViews();
        Context context = this.getActivity().getBaseContext();
        LayoutInflater layoutInflater = getLayoutInflater(null);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
        rowParams.gravity = Gravity.CENTER_VERTICAL;

        TableRow.LayoutParams itemParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f);
        itemParams.gravity = Gravity.CENTER;

        TableRow tableRow = null;
        int i, emptyViewCount;

        for (i = 0; i < count; i++) {
            // A new row starts at indices 0, 4, 8 and so on; the row is attached to the table only
            // once it is full, or after the loop if it was padded.
            if (0 == i % columnCount) {
                tableRow = new TableRow(context);
            }
            View tempItemView = layoutInflater.inflate(R.layout.square_item_app, null);
            bindAppsRecommedData(i, appList.get(i), tempItemView);
            tableRow.addView(tempItemView, itemParams);
            if (0 == (i + 1) % columnCount) {
                appRecommendHolder.mTablelayout.addView(tableRow, rowParams);
            }

        }
        // 确定最后一行余下的空格数
        emptyViewCount = count % columnCount;
        if (emptyViewCount != 0)
            emptyViewCount = columnCount - emptyViewCount;

        // Every cell has width 0 and weight 1, so invisible fillers keep the cells of a short last
        // row the same width as those in full rows.
        for (i = 0; i < emptyViewCount; i++) {
            View tempItemView = new TextView(context);
            tempItemView.setVisibility(View.INVISIBLE);
            tableRow.addView(tempItemView, itemParams);
        }

        if (0 != emptyViewCount)
            appRecommendHolder.mTablelayout.addView(tableRow, rowParams);
    }

    /**
     * Sets up one app cell and its starting state. It starts as DOWNLOAD, becomes DOWNLOADING if
     * the shared registry has a running entry for the app, then ALREADYINSTALL if the package is
     * installed, or else INSTALL if the finished APK exists. Each step posts its own label
     * message, and the handler applies them in order, so the last one wins.
     */
    private void bindAppsRecommedData(int position, final App app, View tempItemView) {

        // 根据位置找到对应的应用
        final String mAppName = app.getName();
        // 根据view进行UI绑定
        final AppViewHolder holder = createAppViewHolder(tempItemView);

        holder.mAppImg.setDefaultBitmap(mAppsCommendDefBitmap);
        holder.mAppImg.setTag(position);
        holder.mAppImg.loadImage(app.getPic(), new Handler());
        holder.mAppName.setText(mAppName);
        setButtonState(holder, AppDownloadType.DOWNLOAD);
        app.setDownloadState(AppDownloadType.DOWNLOAD);
        // The finished download is <name>.apk and the partial one <name>.temp in the same folder.
        // onProgressUpdate renames the temp file to the APK name when the byte counts meet.
        final File file = getFile(mAppName + ".apk");
        final File downloadFile = getFile(mAppName + ".temp"); // 下载过程中的临时文件
        final int position2 = position;
        // One response handler per cell, built before any click so that checkAppDownload and the
        // click listener share the same instance.
        final DownloadHttpResponseHandler responseHandler = downloadResponseHandler(app, position2, mAppName,
                downloadFile, holder);
        checkAppDownload(holder, app, responseHandler);
        holder.mDownload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Object appDownlaod[] = new Object[3];
                // With no APK on disk, a cell already in DOWNLOADING ignores the click. Otherwise
                // the app's stop flag decides between starting a download and resetting the cell.
                if (!file.exists()) {// 判断文件是否存在了
                    if (app.getDownloadState() != AppDownloadType.DOWNLOADING) {
                        // downloadApk sets the stop flag. A click that finds it set clears the
                        // flag, drops the registry entry, calls stopDownload(false) and shows the
                        // download label again; the following click then starts a new download.
                        if (!app.isStopState()) {
                            StatisticalDataUtil.setV2Data(mAppName, app.getId() + "", ItemType.APP_REC, 
                                    OperatorType.DOWNLOAD, "","","","","");
                            StatisticalDataUtil.setTalkingData("应用推荐", "下载次数", mAppName, mAppName);
                            downloadApk(position2, app, mAppName, responseHandler, holder, appDownlaod);
                        } else {
                            app.setStopState(false);
                            removeData(app);
                            responseHandler.stopDownload(false);
                            setButtonState(holder, AppDownloadType.DOWNLOAD);
                            app.setDownloadState(AppDownloadType.DOWNLOAD);

                        }
                    }
                } else { // 文件存在
                    TestUtils.logI("文件已经存在了");
                    // An existing APK whose MD5 differs from the server's value opens a dialog
                    // offering a fresh download. A match, ignoring case, installs the file
                    // directly.
                    if (!app.getMd5Value().equalsIgnoreCase(PhoneUtils.getMd5BySmallFile(file))) {
                        CancelWeiboState dialog = new CancelWeiboState(mContext, R.style.Transparent_Dialog,
                                new CancelWeiboCallBack() {

                                    @Override
                                    public void positiveCancelWeibo(Context context, Platform p,
                                            SharePopWindow.ChangeWeiboIconState iconState) {
                                        // Confirming deletes the damaged file and downloads again
                                        // through the same response handler, whose temp target is
                                        // downloadFile.
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        downloadApk(position2, app, mAppName, responseHandler, holder, appDownlaod);
                                    };

                                    @Override
                                    public void negativeCancelWeibo() {
                                        // Cancelling renames the APK back to the temp name. The
                                        // cell then finds no APK and shows the download label
                                        // again.
                                        if (file.exists()) {
                                            file.renameTo(downloadFile);
                                            app.setStopState(false);
                                            setButtonState(holder, AppDownloadType.DOWNLOAD);
                                        }
                                    }
                                });

                        dialog.setShowText("文件已经破损，建议重新下载");
                        dialog.setShowCancelText("取消");
                        dialog.setShowSureText("确定");
                        dialog.setShowTitleText("");
                        // The dialog cannot be dismissed without choosing one of its two buttons.
                        dialog.setCancelable(false);

                        dialog.show();
                    } else {
                        installAPK(file);
                    }

                }
            }
        });

        // Installed apps get a non-clickable button; this check runs after checkAppDownload, so an
        // installed app shows ALREADYINSTALL even while a download entry exists.
        if (appInfo != null && appInfo.contains(app.getPackageName())) { // 检查应用是否安装在手机上了
            holder.mDownload.setClickable(false);
            setButtonState(holder, AppDownloadType.ALREADYINSTALL);
            app.setDownloadState(AppDownloadType.ALREADYINSTALL);

        } else {
            if (file.exists()) { // 文件已经存在了
                setButtonState(holder, AppDownloadType.INSTALL);
                app.setDownloadState(AppDownloadType.INSTALL);
                holder.mDownload.setClickable(true);
            }
        }
    }

    /**
     * App cell labels change only through handler message 1, so the views are updated on the
     * handler's thread whatever thread calls this. Messages are handled in order, so the last call
     * for a cell decides its label.
     */
    private void setButtonState(Object object, AppDownloadType type) {
        List<Object> list = new ArrayList<Object>();
        list.add(object);
        list.add(type);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = list;
        handler.sendMessage(msg);
    }

    /**
     * 获取文件名
     * 
     * @param appName
     * @return File
     */
    private File getFile(String appName) {
        // Every APK lives under one folder on external storage; getFile is used for both the .apk
        // and the .temp names.
        final String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
        final String path = DIR + appName;
        File file = new File(path);
        // If the joined path resolves outside the folder, for example from a name containing ../,
        // only the last name component is kept, so "../x.apk" becomes x.apk inside the folder.
        if (!isInsideDir(file, DIR)) {
            file = new File(DIR, new File(appName).getName());
        }
        // Creates the folder on first use; the file itself is not created here.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private static boolean isInsideDir(File file, String dir) {
        try {
            // The trailing separator stops a sibling folder whose name only starts with the same
            // text from passing the prefix test. A path that cannot be resolved counts as outside,
            // which sends the caller to the name-only fallback.
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private DownloadHttpResponseHandler downloadResponseHandler(final App app, final int position2,
            final String appName, final File file, final AppViewHolder holder) {
        DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(file) {
            // The last reported sizes, used by the failure notification. The total starts at 1 so
            // that notification has a non-zero total even before any progress arrives.
            long CtotalSize = 1;
            long CcurrentSize = 0;

            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                TestUtils.logI("文件下载成功");
                StatisticalDataUtil.setTalkingData("应用推荐", "有效下载次数", appName, appName);
                // The rename and INSTALL label are handled in onProgressUpdate when the counts
                // meet; success here only removes the registry entry.
                removeData(app);
            };

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                TestUtils.logE("文件下载失败:" + content + ", 错误原因是：" + error);
                // Failure frees the cell: the registry entry is removed, the button re-enabled and
                // the label set back to download. A download marked as cancelled clears its
                // notification; any other failure shows a failed notification with the last known
                // sizes. Either way the cancel mark is reset.
                removeData(app);
                holder.mDownload.setClickable(true);
                setButtonState(holder, AppDownloadType.DOWNLOAD);
                app.setDownloadState(AppDownloadType.DOWNLOAD);
                if (app.isCancelDownloadApp()) {
                    UIHelper.cancelNotification(mContext, position2);
                    app.setCancelDownloadApp(false);
                } else {
                    UIHelper.showNotificationAppDownload(mContext, appName, "下载失败", "",
                            R.drawable.notification_download_icon, position2, CtotalSize, CcurrentSize, null, true);
                    app.setCancelDownloadApp(false);
                }
            }

            public void onProgressUpdate(long totalSize, long currentSize) {
                this.CtotalSize = totalSize;
                this.CcurrentSize = currentSize;
                // Completion is detected by equal byte counts rather than by onSuccess. The temp
                // file is renamed to the .apk name, the button is enabled, and the cell switches
                // to INSTALL. If the temp file is missing, a retry message is shown instead. The
                // registry entry is removed in both cases.
                if (totalSize == currentSize) {
                    final File newFile = getFile(appName + ".apk");
                    UIHelper.showNotificationAppDownload(mContext, appName, "下载成功", "",
                            R.drawable.notification_download_icon, position2, CtotalSize, CcurrentSize, newFile,
                            true);
                    if (file.exists()) {
                        file.renameTo(newFile); // 下载完成将文件名改回来
                        holder.mDownload.setClickable(true);
                        app.setDownloadState(AppDownloadType.INSTALL);

                        setButtonState(holder, AppDownloadType.INSTALL);
                    } else {
                        ToastUtil.showMessageText(mContext, "下载的文件有问题，请重试");
                    }
                    removeData(app);

                } else {
                    long per = currentSize / totalSize;
                    // While counts differ, the notification is refreshed with the latest total and
                    // current sizes.
                    UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "",
                            R.drawable.notification_download_icon, position2, CtotalSize, CcurrentSize, null, true);
                }
            }
        };
        return responseHandler;
    }
    
    
    
    /**
     * Looks for this app's id in the shared registry of running downloads; entries are Object[3]
     * holding the id, the state and the response handler. The first DOWNLOADING match shows the
     * downloading label and ends the search.
     */
    private void checkAppDownload(AppViewHolder holder, App app, DownloadHttpResponseHandler responseHandler) {
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object obj[] = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals(app.getId()) && obj[1] == AppDownloadType.DOWNLOADING) {
                    setButtonState(holder, AppDownloadType.DOWNLOADING);
                    app.setDownloadState(AppDownloadType.DOWNLOADING);
                    responseHandler.stopDownload(true);
                    return;
                }
            }
        }
    }
    
    @SuppressWarnings("unused")
    private void cancelAppDownload(final int position, final App app) {
        app.setStopState(false);
        try {
            if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
                for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                    Object obj[] = MainApplication.appDownlaodList.get(i);
                    if (obj[0].equals(app.getId()) && obj[1] == AppDownloadType.DOWNLOADING) {
                        ((DownloadHttpResponseHandler) obj[2]).stopDownload(false);
                        break;
                    }
                }
            }
            UIHelper.cancelNotification(mContext, position);
            app.setCancelDownloadApp(true);
            removeData(app);
            mAdatper.notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtil.showMessageText(mContext, "不能取消下载");
            e.printStackTrace();
        }
    }
    
    
    /**
     * Registers the download in MainApplication.appDownlaodList before starting it, so cells
     * rebuilt later find it through checkAppDownload and removeData can drop it on success or
     * failure. The first notification is shown with total -1 and current 0, before any size is
     * reported.
     */
    private void downloadApk(final int position, final App app, final String appName,
            DownloadHttpResponseHandler responseHandler, AppViewHolder holder, Object appDownlaod[]) {
        TestUtils.logI("开始下载文件");
        holder.mDownload.setTag(responseHandler);
        System.out.println(app.getId());
        appDownlaod[0] = app.getId();
        appDownlaod[1] = AppDownloadType.DOWNLOADING;
        appDownlaod[2] = responseHandler;
        MainApplication.appDownlaodList.add(appDownlaod);
        // The stop flag set here makes the next click in the no-file branch reset the cell instead
        // of starting a second download.
        app.setStopState(true);

        responseHandler.stopDownload(true);
        UIHelper.showNotificationAppDownload(mContext, appName, "下载中", "", R.drawable.notification_download_icon,
                position, -1, 0, null, true);
        // The request starts only after the registry entry and tag are in place, so early
        // callbacks can already find and remove the entry.
        WebService.requestGet(app.getUrl(), responseHandler);
        setButtonState(holder, AppDownloadType.DOWNLOADING);
        app.setDownloadState(AppDownloadType.DOWNLOADING);
    }

    /**
     * Opens the package installer for the APK. FLAG_ACTIVITY_NEW_TASK lets the start work from a
     * non-activity context, and the read flag lets the installer read the URI returned by
     * UIHelper.getApkUri.
     */
    private void installAPK(final File file) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(UIHelper.getApkUri(mContext, file), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        }).start();
    }

    /**
     * Removes only the first registry entry with the app's id. Breaking right after the removal
     * avoids continuing an index loop over a list that just shrank.
     */
    private void removeData(App app) {
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object obj[] = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals(app.getId())) {
                    MainApplication.appDownlaodList.remove(obj);
                    break;
                }
            }
        }
    }

    /**
     * Each app cell gets its own holder, unlike the module holders shared at fragment level;
     * setButtonState messages carry this holder to the handler.
     */
    private AppViewHolder createAppViewHolder(View tempItemView) {
        TextView mAppName = (TextView) tempItemView.findViewById(R.id.tv_appName);
        ImageLoadView mAppImg = (ImageLoadView) tempItemView.findViewById(R.id.iv_pic);
        View mDownload = tempItemView.findViewById(R.id.btn_downloadApp);
        TextView mAppInstallInfo = (TextView) tempItemView.findViewById(R.id.app_info);
        AppViewHolder holder = new AppViewHolder();
        holder.mAppImg = mAppImg;
        holder.mAppName = mAppName;
        holder.mDownload = mDownload;
        holder.mAppInstallInfo = mAppInstallInfo;
        return holder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start event is reported only when MainActivity's current tab index is 4.
        if (MainActivity.mCurrentTabIndex == 4) {
            EventReporter2.onPageStart(getActivity(), "主界面", "广场");
        }
        long cacheTime = getCacheTime();
        mSquareList.setCacheTime(cacheTime);

        // Reloads when the oldest module cache is over 30 minutes old and no refresh is already
        // running. For example, caches aged 40 and 5 minutes give a 40-minute minimum, so a
        // refresh starts.
        if ((System.currentTimeMillis() - cacheTime) > 1800000L && !mSquareList.isRefreshing()) {
            mSquareList.startRefresh();
        }

        int feedBackFlag = SharedPreferenceManager.read(getActivity(), "sp_name_default",
                "pref_key_feedback_hasNewReply", 0);
        // Only bit 1 is tested. The feedback receiver writes 1, and opening feedback from the list
        // writes 0.
        if ((feedBackFlag & 1) != 0) {// 有新的回复
            mFeedBack.setBackgroundResource(R.drawable.square_feedback_msg);
        } else {
            mFeedBack.setBackgroundResource(R.drawable.square_feedback);
        }
    }

    @Override
    public void onTabResume() {
        super.onTabResume();

        long cacheTime = getCacheTime();
        mSquareList.setCacheTime(cacheTime);
        // Same staleness rule as onResume, so switching back to this tab also reloads data older
        // than 30 minutes.
        if ((System.currentTimeMillis() - cacheTime) > 1800000L && !mSquareList.isRefreshing()) {
            mSquareList.startRefresh();
        }
        if (MainActivity.mCurrentTabIndex == 4) {
            EventReporter2.onPageStart(getActivity(), "主界面", "广场");
            EventReporter2.onPageStart(getActivity(), "主界面", "广场-应用推荐");
        }
    }

    /**
     * 获取广场内所有缓存时间的最小时间
     * 
     * @return
     */
    private long getCacheTime() {
        // Builds the same four requests as the loaders to ask RequestManager for each module's
        // cache time, then takes the minimum so the age reflects the stalest module. Keep these
        // arguments in step with getAppInfo, getActivityCenterInfo, getJiongInfo and
        // getNetGamesInfo, or this reads a different request's entry.
        RequestManager reqManager = RequestManager.getInstance(mContext);
        // 获取app推荐缓存时间
        JSONObject appRecommendJson = new JSONObject();
        try {
            appRecommendJson.put("ts", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request appRecommendRequest = RequestBuilder.requestGetApp(appRecommendJson.toString());
        long appRecommendCacheTime = reqManager.getCacheTime(appRecommendRequest);
        // 获取活动中心缓存时间
        JSONObject activityCenterJson = new JSONObject();
        Request activityCenterRequest = RequestBuilder.getSquareActivityCenterRequest(activityCenterJson.toString());
        long activityCenterCacheTime = reqManager.getCacheTime(activityCenterRequest);
        // 获取内涵图册缓存时间
        Request jiongRequest = RequestBuilder.getSquareJiongListRequest(0, 3); // 模块比较特殊，和专辑图册公用同一套解析json方法
        long jiongCacheTime = reqManager.getCacheTime(jiongRequest);
        // 获取网游排行缓存时间
        Request gameRankRequest = RequestBuilder.getGameRankRequest("1", 1, 3);
        long gameRankCacheTime = reqManager.getCacheTime(gameRankRequest);

        // The smallest timestamp is the oldest cache. For example, timestamps of 10, 20, 30 and 40
        // minutes ago give the 40-minutes-ago value.
        long cacheTime = Math.min(appRecommendCacheTime,
                Math.min(activityCenterCacheTime, Math.min(jiongCacheTime, gameRankCacheTime)));
        return cacheTime;
    }

    /**
     * Each row is one module. The row's title, not its index, picks the layout, holder and bind
     * routine through getPosition, so the order from getSquareItems can change without touching
     * this class.
     */
    private class SquareAdapter extends AbsGameAdapter<SquareItemInfo> {
        public SquareAdapter(Context context) {
            super();
            this.mCxt = context;
        }

        @Override
        public int getItemResource(int position) {
            // Module codes map to layouts: 0 activity center, 1 albums, 2 game ranking, 3
            // square_cmcc, 4 recommended apps.
            int mPosition = getPosition(position);
            int layout = 0;
            switch (mPosition) {
            case 0:
                layout = R.layout.square_activity_center;
                break;
            case 1:
                layout = R.layout.square_jiong;
                break;
            case 2:
                layout = R.layout.square_net_games;
                break;
            case 3:
                layout = R.layout.square_cmcc;
                break;
            case 4:
                layout = R.layout.square_recommend_apps;
                break;
            }
            return layout;
        }

        /**
         * Titles map to module codes 0 to 4. A null or unknown title falls back to 0, the
         * activity-center layout.
         */
        private int getPosition(int position) {
            SquareItemInfo item = (SquareItemInfo) getItem(position);
            String itemTitle = item.title;
            int mPosition = 0;
            if (itemTitle != null) {
                if (itemTitle.equals("活动中心")) {
                    mPosition = 0;
                } else if (itemTitle.equals("内涵囧图")) {
                    mPosition = 1;
                } else if (itemTitle.equals("网游排行")) {
                    mPosition = 2;
                }else if (itemTitle.equals("应用推荐")) {
                    mPosition = 4;
                }else if (itemTitle.equals("午夜剧场")) {
                    mPosition = 3;
                }
                
            }
            return mPosition;
        }

        @Override
        public Object createHolder(View itemView, int position) {
            Object o = null;
            int mPositon = getPosition(position);
            switch (mPositon) {
            case 0:
                if (activityCenterHolder == null) {
                    activityCenterHolder = new ActivityCenterHolder();
                }
                activityCenterHolder.mAllActivityList = (LinearLayout) itemView.findViewById(R.id.all_activity);
                activityCenterHolder.mActivityCenter = (LinearLayout) itemView.findViewById(R.id.activity_center_list);
                o = activityCenterHolder;
                break;
            case 1:
                if (jiongHolder == null) {
                    jiongHolder = new JiongHolder();
                }
                jiongHolder.mAllJiongList = (LinearLayout) itemView.findViewById(R.id.all_jiong);
                jiongHolder.mSquareJiongPager = (AutoSlippingViewPager) itemView
                        .findViewById(R.id.square_jiong_autoslippingview);
                jiongHolder.mNoDataDefault = (ImageLoadView) itemView.findViewById(R.id.no_data_default);
                o = jiongHolder;
                break;
            case 2:
                if (netGameHolder == null) {
                    netGameHolder = new NetGamesHolder();
                }
                netGameHolder.mAllNetGamesList = (LinearLayout) itemView.findViewById(R.id.all_net_games);
                netGameHolder.mNetGames1 = (ImageLoadView) itemView.findViewById(R.id.net_games1);
                netGameHolder.mNetGames2 = (ImageLoadView) itemView.findViewById(R.id.net_games2);
                netGameHolder.mNetGames3 = (ImageLoadView) itemView.findViewById(R.id.net_games3);
                netGameHolder.mNetGamesName1 = (TextView) itemView.findViewById(R.id.net_games1_name);
                netGameHolder.mNetGamesName2 = (TextView) itemView.findViewById(R.id.net_games2_name);
                netGameHolder.mNetGamesName3 = (TextView) itemView.findViewById(R.id.net_games3_name);
                o = netGameHolder;
                break;
            case 3:
                if(cmccholder==null){
                    cmccholder = new CMCCViewHolder();
                }
                cmccholder.squareCMCC = (ImageView) itemView.findViewById(R.id.square_cmcc);
                o = cmccholder;
                break;
            case 4:
                if(appRecommendHolder==null){
                    appRecommendHolder = new AppRecommendHolder();
                }
                appRecommendHolder.mTablelayout = (TableLayout)itemView.findViewById(R.id.recommend_apps);
                o = appRecommendHolder;
                break;
            }
            return o;
        }

        @Override
        public void bindData(int position, Object viewHolder, View itemView) {
            int mPosition = getPosition(position);
            switch (mPosition) {
            case 0:
                ((ActivityCenterHolder) viewHolder).mAllActivityList.setOnClickListener(SquareFragment.this);
                bindActivityCenter(activityCenters);
                break;
            case 1:
                ((JiongHolder) viewHolder).mAllJiongList.setOnClickListener(SquareFragment.this);
                ((JiongHolder) viewHolder).mSquareJiongPager.setSquareJiongLayout(true);
                ((JiongHolder) viewHolder).mSquareJiongPager
                        .setOnPageItemClickListener(new OnPageItemClickListener() {

                            @Override
                            public void onItemClicked(int index) {
                                startJiongActivity();

                            }
                        });
                bindJiongData(jiongInfos);
                
                break;
            case 2:
                ((NetGamesHolder) viewHolder).mAllNetGamesList.setOnClickListener(SquareFragment.this);
                bindNetGamesData(netGames);
                break;
            case 3:
                bindCMCCData();
                break;
            case 4:
                // Rebuilds the whole app grid on every bind of this row.
                initRecommendAppsView();
                break;
            }
        }
    }

    private class CMCCViewHolder {
        ImageView squareCMCC;
    }
    
    private class NetGamesHolder {
        LinearLayout mAllNetGamesList;
        ImageLoadView mNetGames1;
        TextView mNetGamesName1;
        ImageLoadView mNetGames2;
        TextView mNetGamesName2;
        ImageLoadView mNetGames3;
        TextView mNetGamesName3;
    }

    private class JiongHolder {
        LinearLayout mAllJiongList;
        AutoSlippingViewPager mSquareJiongPager;
        ImageLoadView mNoDataDefault;// 没有数据时展示
    }
    
    private class ActivityCenterHolder {
        LinearLayout mAllActivityList;
        LinearLayout mActivityCenter;
    }
    private class AppRecommendHolder {
        TableLayout mTablelayout;
    }
    private class AppViewHolder {
        ImageLoadView mAppImg;
        TextView mAppName;
        View mDownload;
        TextView mAppInstallInfo;
    }

    /**
     * 广场的条目.
     * 
     * @see SquareFragment#getSquareItems()
     */
    private class SquareItemInfo {
        /**
         * The title also serves as the key that SquareAdapter.getPosition, reportEvent and the
         * item click handler compare against, so these strings must stay identical in all places.
         */
        public String title;
        public int imageRes;
        public Intent intent;
        public int squareID;
    }

    /**
     * 获取广场的条目，已经设置了标题、图标和跳转的Intent.
     * 
     * @return 广场的条目
     */
    public List<SquareItemInfo> getSquareItems() {
        // The context stays null if the fragment is not attached, and the intents are still built
        // with it.
        Context context = null;
        if (getActivity() != null) {
            context = getActivity().getBaseContext();
        }
        List<SquareItemInfo> squareItems = new ArrayList<SquareItemInfo>();

        // 活动中心
        if(SystemProperty.SC_QITA){
            // Added only when SystemProperty.SC_QITA is on; the order of additions is the order of
            // rows.
            SquareItemInfo itemActivities = new SquareItemInfo();
            itemActivities.title = "活动中心";
            itemActivities.imageRes = R.drawable.square_icon_activities;
            itemActivities.intent = new Intent(context, WebViewActivity.class);
            itemActivities.intent.putExtra("CATEGORY", "CATE_DEFAULT_ACTIVITY");
            squareItems.add(itemActivities);
        }

        // 内涵图册
        SquareItemInfo itemJiong = new SquareItemInfo();
        itemJiong.title = "内涵囧图";
        itemJiong.imageRes = R.drawable.square_icon_jiong;
        itemJiong.intent = new Intent(context, JiongPicActivity.class);
        squareItems.add(itemJiong);

        // 网游排行
        SquareItemInfo itemNetGames = new SquareItemInfo();
        itemNetGames.title = "网游排行";
        itemNetGames.imageRes = R.drawable.square_icon_netgames;
        itemNetGames.intent = new Intent(context, NetGamesActivity.class);
        squareItems.add(itemNetGames);

        // 应用推荐
        if(SystemProperty.SC_APPDOWNLOAD){
            // Added only when SystemProperty.SC_APPDOWNLOAD is on, so the app grid and its
            // download logic are reachable only then.
            SquareItemInfo itemRecommendApps = new SquareItemInfo();
            itemRecommendApps.title = "应用推荐";
            itemRecommendApps.imageRes = R.drawable.square_icon_apps;
            itemRecommendApps.intent = new Intent(context, AppRecommendActivity.class);
            squareItems.add(itemRecommendApps);
        }

        return squareItems;

    }

    /**
     * 根据条目数据和view进行UI的绑定
     * 
     * @param item 用于view绑定的条目数据
     * @param itemView 格式和UI的控件单元
     */
    private void bindSquareData(SquareItemInfo item, View itemView) {
        TextView tv_title = (TextView) itemView.findViewById(R.id.title);
        ImageView iv_image = (ImageView) itemView.findViewById(R.id.image);
        tv_title.setText(item.title);
        iv_image.setImageResource(item.imageRes);
        final Intent intent = item.intent;
        itemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shared click handler for the title bar buttons, the feedback button, and the module "see
     * all" areas registered by bindData, bindCMCCData and bindJiongData. Ids without a case are
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_search:// 主页search
            Intent searchIntent = new Intent(mContext, SearchActivity.class);
            Bundle sBdl = new Bundle();
            sBdl.putString("search_category", "strategy");
            searchIntent.putExtras(sBdl);
            startActivity(searchIntent);
            // Any exception from the transition call is ignored, so the search page still opens.
            try {
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } catch (Exception e) {
            }
            break;
        case R.id.iv_user:// 主页user
            Intent intent = new Intent(getActivity(), PersonalSettingsActivity.class);
            startActivity(intent);
            break;
        case R.id.feedback:// 意见反馈
            Intent mFeedBackIntent = new Intent(mContext, FeedBackActivity.class);
            startActivity(mFeedBackIntent);
            reportEvent("意见反馈");
            break;
        case R.id.all_activity:// 点击进入全部活动
            startWebActivity(null);
            break;
        case R.id.square_cmcc:// 点击进入卡通电影
            startCMCCMovieListActivity();
            break;
        // The album "see all" area and the no-data image open the same page.
        case R.id.all_jiong:// 点击进入全部图册
        case R.id.no_data_default:// 跳到默认内涵图画主页
            startJiongActivity();
            break;
        case R.id.all_net_games:// 点击进入全部网游
            startNetGamesActivity();
            break;

        default:
            break;
        }
    }

    private void startCMCCMovieListActivity() {
        
    }
    

    public void bindCMCCData() {
        cmccholder.squareCMCC.setOnClickListener(this);
    }

    /**
     * 意见反馈有新回复时的广播
     */
    private BroadcastReceiver mFeedBackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The flag is written only while the feedback view exists. Otherwise the broadcast is
            // dropped, and onResume shows whatever flag was stored before.
            if ("action_feedback_newreply".equals(action)) {
                if (mFeedBack != null) {
                    mFeedBack.setBackgroundResource(R.drawable.square_feedback_msg);
                    SharedPreferenceManager.write(getActivity(), "sp_name_default", "pref_key_feedback_hasNewReply", 1);
                }
            }

        }

    };
    private OnItemClickListener mItemClickListener;
    private BroadcastReceiver mAppAddAndRemoveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Rescans installed packages off the main thread and then redraws, which rebuilds the
            // app grid and so refreshes the ALREADYINSTALL labels.
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

                new AppLoadTask().execute();

            }

        }

    };

    /**
     * 跳转到内涵图册
     */
    private void startJiongActivity() {
        Intent mJiongPicIntent = new Intent(mContext, JiongPicActivity.class);
        startActivity(mJiongPicIntent);
        reportEvent("内涵囧图");
    }

    /**
     * 跳转到网游排行
     */
    private void startNetGamesActivity() {
        Intent mNetGamesIntent = new Intent(mContext, NetGamesActivity.class);
        startActivity(mNetGamesIntent);
        reportEvent("网游排行");
    }

    class AppLoadTask extends AsyncTask {

        @Override
        protected void onPostExecute(Object result) {
            mAdatper.notifyDataSetChanged();
            super.onPostExecute(result);
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // Replaces appInfo from the background thread; onPostExecute then redraws on the main
            // thread.
            appInfo = getInstallApps();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs the two registrations made in onCreate.
        getActivity().unregisterReceiver(mFeedBackReceiver);
        getActivity().unregisterReceiver(mAppAddAndRemoveReceiver);
        super.onDestroy();
    }

    /**
     * 获取活动中心数据
     * 
     */
    private void getActivityCenterInfo(int cacheType) {

        JSONObject json = new JSONObject();
        Request request = RequestBuilder.getSquareActivityCenterRequest(json.toString());
        recognizeRealNetRequest(REQUEST_TYPE.ACTIVITY, request, cacheType);
        
        RequestManager dm = RequestManager.getInstance(mContext);
        dm.requestData(request, new DataLoadListener() {
            @Override
            public void onCacheLoaded(String content) {
                // Cached text is kept so a later network failure can reparse it.
                mActivityCenterContent = content;
                activityCenters = parseActivityCenterData(content);
                netRequestSuccess(REQUEST_TYPE.ACTIVITY, getCacheTime(), true);
            }
            public void onSuccess(int statusCode, String content) {
                // A success callback with any status other than 200 changes nothing and reports
                // nothing, so it counts neither as success nor as failure.
                if (statusCode == 200) {
                    // The response also carries system switches. keepSPData stores it and passes
                    // it to SystemProperty.init. getSquareItems runs only in onCreate, so any
                    // switch change affects the module list the next time the fragment is created.
                    keepSPData(content);
                    activityCenters = parseActivityCenterData(content);
                    netRequestSuccess(REQUEST_TYPE.ACTIVITY, System.currentTimeMillis(), false);
                }
            }
            public void onFailure(Throwable error, String errMsg) {
                // Falls back to the last cached text. If no cache arrived, mActivityCenterContent
                // is null and the parse yields an empty list, which shows placeholders.
                activityCenters = parseActivityCenterData(mActivityCenterContent);
                netRequestFail(REQUEST_TYPE.ACTIVITY, getCacheTime(), error);
            };
        },cacheType);
    }
    
    private void keepSPData(String content) {
    	SystemProperty.init(content);
    	SharedPreferenceManager.write(mContext, "com_zenlanor_system_property_switch", "system_property", content);
    }
    /**
     * Reads "result" as an array of key/value objects. For each entry with key activePage, its
     * value is an escaped JSON array string: newlines, backslashes and spaces are stripped before
     * parsing. Entries are walked from last to first. Null or empty input gives an empty list, and
     * a JSONException stops parsing while keeping what was already added.
     */
    private ArrayList<ActivityCenter> parseActivityCenterData(String content) {

        ArrayList<ActivityCenter> activityCenters = new ArrayList<ActivityCenter>();

        if (!TextUtils.isEmpty(content)) {
            // parse content
            try {
                if (content != null) {
                    JSONArray ja = new JSONObject(content).getJSONArray("result");
                    int len = ja.length();
                    // The data is activePage
                    for (int i = len - 1; i > -1; i--) {
                        JSONObject joSub = ja.getJSONObject(i);
                        String key = joSub.getString("key");
                        if ("activePage".equals(key)) {
                            String value = joSub.getString("value");
                            value = value.replace("\n", "").replace("\\", "").replace(" ", "");
                          
                            JSONArray array = new JSONArray(value);
                            int size = (array == null) ? 0 : array.length();
                            for (int j = 0; j < size; j++) {
                                ActivityCenter ac = ActivityCenter.createFromJSON(array.getJSONObject(j));
                                activityCenters.add(ac);
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return activityCenters;
    }

    /**
     * With no data, two placeholder images open the default activity page. Otherwise at most six
     * images are shown, each opening its own web URL; with 8 entries, entries 0 to 5 are shown.
     */
    private void bindActivityCenter(ArrayList<ActivityCenter> activityCenters) {
        // Earlier images are removed because the row is rebound on every redraw.
        if (activityCenterHolder.mActivityCenter.getChildCount() > 0) {
            activityCenterHolder.mActivityCenter.removeAllViews();
        }
        if (activityCenters == null || activityCenters.size() == 0) {
                ImageLoadView imageLoadView;
                for (int i = 0; i < 2; i ++) {
                    imageLoadView = createActivityCenterImageLoadView(2, i);
                    imageLoadView.loadImage(null);
                    imageLoadView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startWebActivity(null);
                        }
                    });
                    activityCenterHolder.mActivityCenter.addView(imageLoadView);
                }
        } else {
            int size = activityCenters.size() < 6 ? activityCenters.size() : 6;
            for (int i = 0; i < size; i ++) {
                ImageLoadView imageLoadView = createActivityCenterImageLoadView(size, i);
                final ActivityCenter ac = activityCenters.get(i);
                imageLoadView.setScaleType(ScaleType.FIT_XY);
                imageLoadView.loadImage(ac.getImageUrl());
                imageLoadView.setOnClickListener(new OnClickListener() {
    
                    @Override
                    public void onClick(View v) {
                        startWebActivity(ac.getWebUrl());
                    }
                });
                activityCenterHolder.mActivityCenter.addView(imageLoadView);
            }
            
        }
    }

    /**
     * @param webUrl 为null时打开默认活动页
     */
    protected void startWebActivity(String webUrl) {
        Intent mActivityCenterIntent = new Intent(mContext, WebViewActivity.class);
        // A null URL opens the default activity page; otherwise the page opens at the given
        // address.
        if (webUrl == null) {
            mActivityCenterIntent.putExtra("CATEGORY", "CATE_DEFAULT_ACTIVITY");
        } else {
            mActivityCenterIntent.putExtra("CATEGORY", "CATE_APPOINT_ACTIVITY");
            mActivityCenterIntent.putExtra("URL_ADDRESS", webUrl);
        }
        startActivity(mActivityCenterIntent);

        reportEvent("活动中心");
    }

    /**
     * Every image gets the left margin, and only the last one (i + 1 == size) also gets the right
     * margin. With size 3, images 0 and 1 have a left margin only and image 2 has both.
     */
    private ImageLoadView createActivityCenterImageLoadView(int size, int i) {
        ImageLoadView imageLoadView = new ImageLoadView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.activity_center_item_width), 
                (int) getResources().getDimension(R.dimen.activity_center_item_height));
        if (i + 1 == size) {
            params.leftMargin = (int) getResources().getDimension(R.dimen.activity_center_item_left);
            params.rightMargin = (int) getResources().getDimension(R.dimen.activity_center_item_right);
        } else {
            params.leftMargin = (int) getResources().getDimension(R.dimen.activity_center_item_left);
        }
        imageLoadView.setLayoutParams(params);
        imageLoadView.setDefaultBitmap(mDefBitmap);
        imageLoadView.setBackgroundResource(R.drawable.bg_frame_white);
        return imageLoadView;
    }

    /**
     * 获取网游排行
     */
    private void getNetGamesInfo(int cacheType) {
        // These arguments must match the ranking request built in getCacheTime.
        Request request = RequestBuilder.getGameRankRequest("1", 1, 3);
        recognizeRealNetRequest(REQUEST_TYPE.NETGAMES, request, cacheType);
        
        RequestManager reqManager = RequestManager.getInstance(mContext);
        reqManager.requestData(request, new DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Unlike the activity center, the status code is not checked here.
                netGames = parseNetGames(content);
                netRequestSuccess(REQUEST_TYPE.NETGAMES, System.currentTimeMillis(), false);

            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // Reparses the last cached text so a failed refresh still shows cached games; with
                // no cache the list is empty.
                netGames = parseNetGames(mNetGamesContent);
                netRequestFail(REQUEST_TYPE.NETGAMES, getCacheTime(), error);
            }

            public void onCacheLoaded(String cache) {
                mNetGamesContent = cache;
                netGames = parseNetGames(mNetGamesContent);
                netRequestSuccess(REQUEST_TYPE.NETGAMES, getCacheTime(), true);
            };

        }, cacheType);
    }

    /**
     * Reads result.content. A missing content array gives an empty list, and a JSONException keeps
     * the games parsed before it.
     */
    private List<GameRankDetail> parseNetGames(String jsonString) {
        ArrayList<GameRankDetail> games = new ArrayList<GameRankDetail>();
        if (jsonString != null && jsonString.length() != 0) {
            try {
                JSONArray array = new JSONObject(jsonString).getJSONObject("result").optJSONArray("content");
                int size = (array == null) ? 0 : array.length();
                for (int i = 0; i < size; i++) {
                    GameRankDetail tmp = GameRankDetail.createFromJSON(array.getJSONObject(i));
                    games.add(tmp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return games;
    }

    /**
     * Always fills three slots. An empty list shows three placeholders. Otherwise slot 1 uses
     * entry 0, and slots 2 and 3 use entries 1 and 2 or a placeholder with an empty name; with two
     * games, slots 1 and 2 are filled and slot 3 is a placeholder.
     */
    private void bindNetGamesData(List<GameRankDetail> games) {
        if (games == null || games.size() == 0) {
            netGameHolder.mNetGames1.setImageBitmap(mDefBitmap);
            netGameHolder.mNetGames2.setImageBitmap(mDefBitmap);
            netGameHolder.mNetGames3.setImageBitmap(mDefBitmap);
        } else {
            netGameHolder.mNetGames1.setDefaultBitmap(mDefBitmap);
            netGameHolder.mNetGames2.setDefaultBitmap(mDefBitmap);
            netGameHolder.mNetGames3.setDefaultBitmap(mDefBitmap);
            netGameHolder.mNetGames1.loadImageRetry(ToolUtil.getGameRankListPicture(games.get(0).getLogoPicUrl(), ToolUtil.RankListPicSize), games.get(0).getLogoPicUrl());
            netGameHolder.mNetGamesName1.setText(games.get(0).getGameName());
            if (games.size() > 1) {
                netGameHolder.mNetGames2.loadImageRetry(ToolUtil.getGameRankListPicture(games.get(1).getLogoPicUrl(), ToolUtil.RankListPicSize), games.get(1).getLogoPicUrl());
                netGameHolder.mNetGamesName2.setText(games.get(1).getGameName());
            } else {
                netGameHolder.mNetGames2.setImageBitmap(mDefBitmap);
                netGameHolder.mNetGamesName2.setText("");
            }
            if (games.size() > 2) {
                netGameHolder.mNetGames3.loadImageRetry(ToolUtil.getGameRankListPicture(games.get(2).getLogoPicUrl(), ToolUtil.RankListPicSize), games.get(2).getLogoPicUrl());
                netGameHolder.mNetGamesName3.setText(games.get(2).getGameName());
            } else {
                netGameHolder.mNetGames3.setImageBitmap(mDefBitmap);
                netGameHolder.mNetGamesName3.setText("");
            }
        }
        // Slots beyond the list get a listener holding null, which opens the full ranking page
        // instead of indexing past the end.
        netGameHolder.mNetGames1.setOnClickListener(new NetGamesClick(games));
        netGameHolder.mNetGames2.setOnClickListener(new NetGamesClick(games != null && games.size() > 1 ? games : null));
        netGameHolder.mNetGames3.setOnClickListener(new NetGamesClick(games != null && games.size() > 2 ? games : null));
    }

    private class NetGamesClick implements OnClickListener {
        private List<GameRankDetail> games;

        NetGamesClick(List<GameRankDetail> games) {
            this.games = games;
        }

        @Override
        public void onClick(View view) {
            // No game for this slot means the click opens the ranking list.
            if (games == null || games.size() == 0) {
                startNetGamesActivity();
            } else {
                GameRankDetail game = null;
                int strategyId = 0;
                // The clicked view's id picks the list index: net_games1 maps to 0, net_games2 to
                // 1, net_games3 to 2.
                switch (view.getId()) {
                case R.id.net_games1:
                    game = games.get(0);
                    strategyId = Integer.valueOf(game.getStrategyId());
                    break;
                case R.id.net_games2:
                    game = games.get(1);
                    strategyId = Integer.valueOf(game.getStrategyId());
                    break;
                case R.id.net_games3:
                    game = games.get(2);
                    strategyId = Integer.valueOf(game.getStrategyId());
                    break;
                }
                startActivity(game, strategyId);
            }
        }
    }

    /**
     * A positive strategy id opens the strategy detail page keyed by that id. Zero or less opens
     * the game rank detail page keyed by the game code. Both paths report the ranking view and the
     * game view.
     */
    public void startActivity(GameRankDetail game, int strategyId) {
        reportEvent("网游排行");
        StatisticalDataUtil.setV2Data("热门游戏榜", "1", ItemType.RANK, OperatorType.VIEW, null, null, null, null, null);
        if (strategyId > 0) {
            Intent intent = new Intent(getActivity(), StrategyDetailActivity.class);
            intent.putExtra("t", game.getGameName());
            intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, game.getStrategyId());
            startActivity(intent);
            StatisticalDataUtil.setV2Data(game.getGameName(), game.getStrategyId(), ItemType.WALKTHROUGH,
                    OperatorType.VIEW, game.getGameCode(), null, "1", "1" + ItemType.RANK, "热门游戏榜");
        } else {
            Intent intent = new Intent(getActivity(), GameRankDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("game_id", game.getGameCode());
            bundle.putString("game_title", game.getGameName());
            bundle.putInt("fgmt_arg_type", 3);
            intent.putExtras(bundle);
            startActivity(intent);
            StatisticalDataUtil.setV2Data(game.getGameName(), game.getGameCode(), ItemType.WALKTHROUGH,
                    OperatorType.VIEW, game.getGameCode(), null, "1", "1" + ItemType.RANK, "热门游戏榜");
        }
    }

    /**
     * Last cached response text per module, reused by each onFailure so a failed refresh still
     * shows cached data.
     */
    private String mActivityCenterContent;
    private String mJiongContent;
    private String mNetGamesContent;

    /**
     * 获取内涵图片
     */
    private void getJiongInfo(int cacheTime) {
        // These arguments must match the album request built in getCacheTime.
        Request request = RequestBuilder.getSquareJiongListRequest(0, 3); // 模块比较特殊，和专辑图册公用同一套解析json方法
        recognizeRealNetRequest(REQUEST_TYPE.JIONGTU, request, cacheTime);
        
        RequestManager reqManager = RequestManager.getInstance(mContext);
        reqManager.requestData(request, new DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                jiongInfos = parseJionData(content);
                netRequestSuccess(REQUEST_TYPE.JIONGTU, System.currentTimeMillis(), false);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Falls back to the last cached album text; an empty result shows the default
                // image.
                jiongInfos = parseJionData(mJiongContent);
                netRequestFail(REQUEST_TYPE.JIONGTU, getCacheTime(), error);
            }

            public void onCacheLoaded(String jsonString) {
                mJiongContent = jsonString;
                jiongInfos = parseJionData(jsonString);
                netRequestSuccess(REQUEST_TYPE.JIONGTU, getCacheTime(), true);
            };
        }, cacheTime);
    }

    /**
     * Parses the response with the album list parser, then turns the albums into pager entries.
     */
    private List<HeaderImageInfo> parseJionData(String jsonString) {
        ArrayList<Album> parseToAlbumList = albumParser.parseToAlbumList(jsonString, mContext);
        return HeaderImageInfo.createFromSquareJiong(parseToAlbumList, mContext);
    }

    /**
     * 绑定内涵图册数据数据
     */
    public void bindJiongData(List<HeaderImageInfo> views) {
        // Null or empty data hides the pager and shows the default image, which opens the album
        // page through onClick. Otherwise the pager gets the new views and restarts at page 0 with
        // auto looping and sliding on.
        if (views == null || views.size() == 0) {
            jiongHolder.mNoDataDefault.setVisibility(View.VISIBLE);
            jiongHolder.mSquareJiongPager.setVisibility(View.GONE);
            jiongHolder.mNoDataDefault.setOnClickListener(this);
        } else {
            if (jiongHolder.mSquareJiongPager != null) {
                jiongHolder.mNoDataDefault.setVisibility(View.GONE);
                jiongHolder.mSquareJiongPager.setVisibility(View.VISIBLE);
            jiongHolder.mSquareJiongPager.setViews(views);
            jiongHolder.mSquareJiongPager.setCurrentPage(0);
            jiongHolder.mSquareJiongPager.setAutoLooper(true);
            jiongHolder.mSquareJiongPager.setAutoSlipping(true);
            jiongHolder.mSquareJiongPager.setLooperTime(5000);
                jiongHolder.mSquareJiongPager.setIndicatorPadding(12);
            }
        }
    }


}
