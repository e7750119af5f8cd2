/*
 * Shows installed games that have a newer server version in an expandable list with two groups,
 * "可更新" (updatable) and "已忽略" (ignored), and lets the user update, ignore, un-ignore or cancel
 * each one. handleLoadNewData asks ServerWrapper for the server list, and the result arrives in
 * handleReceiveResult. That method keeps only installed packages whose versionCode is lower than
 * the server's, writes them to the LocalCacheManager update cache, then moves entries found in the
 * no-update storage into the ignore cache. UpdateAdapter rereads both caches in getBaseData and
 * binds the rows. DownloadSpeedHandle, started in the constructor, refreshes the adapter every
 * second, and each refresh derives download speed from the sizes stored per download id in
 * mCurSizeCache.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AExpandListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.download.LocalCacheManager;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DownloadStateButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.CornerRectangleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理，升级
 */
@SuppressLint("ValidFragment")
public class UpdateFragment extends AExpandListViewFragment implements View.OnClickListener {

    /**
     * Taken from the application's SY framework; it provides the local cache, download cache and
     * no-update storage, plus the download, ignore and cancel actions that the row buttons call.
     */
    private CyouSYFramework framework;
    private ServerWrapper serverWrapper;
    private UpdateAdapter mAdapter;

    /**
     * Message id for the refresh tick. The refresh period below, in milliseconds, is also the
     * divisor in the speed formula in setChildData, so both rely on one tick per second.
     */
    private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;
    private static final int UPDATE_DOWNLOAD_SPEED_TIME = 1000;
    private DownloadSpeedHandle mDownloadSpeedHandle;

    /**
     * The adapter must exist before the handler, because the handler only keeps a weak reference
     * to it. mCurSizeCache is assigned last, which is still before the first delayed tick can bind
     * rows that read it.
     */
    public UpdateFragment(Context context) {
        super(context);
        // BI
        EventReporter2.onPageStart(context, "下载管理/更新游戏", null);

        framework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
        serverWrapper = new ServerWrapper(context);
        mAdapter = new UpdateAdapter();
        mDownloadSpeedHandle = new DownloadSpeedHandle(mAdapter);
        // Starts a self-rescheduling loop: each handled tick posts the next one, one second later.
        mDownloadSpeedHandle.sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);
        mCurSizeCache = new HashMap<Integer, Long>();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the group click, so tapping a header never toggles the group.
        return true;
    }

    @Override
    protected ListView createListView(Context context) {
        // setListViewParameter casts the list view back to ExpandableListView, so this return type
        // must stay.
        return new ExpandableListView(context);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return mAdapter;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        ExpandableListView exListView = (ExpandableListView) listView;
        exListView.setHorizontalScrollBarEnabled(false);
        exListView.setHeaderDividersEnabled(false);
        // A null indicator removes the expand/collapse arrow from the group headers.
        exListView.setGroupIndicator(null);
        exListView.setOnGroupClickListener(this);
        exListView.setOnChildClickListener(this);
        exListView.setCacheColorHint(Color.TRANSPARENT);
        exListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A color resource loaded as a drawable gives a solid divider, which is set to 1 pixel
        // high below.
        Drawable mDivider = getResources().getDrawable(R.color.download_manager_divider);
        exListView.setDivider(mDivider);
        exListView.setDividerHeight(1);
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout,
            View contentView) {
        SYLoadviewHelper loadviewHelper = new SYLoadviewHelper(context, containerLayout, contentView);
        loadviewHelper.setEmptyTextRes(R.string.download_no_update);
        return loadviewHelper;
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // The fetched list comes back through handleReceiveResult with the same task mark.
        TaskOperationProxy operationProxy = serverWrapper.initUpdateGameList(this, taskMark);
        registerTaskOperation(operationProxy);
    }

    @Override
    protected String getToastInfo(int toastType) {
        // Turns the base fragment's numeric toast codes 301–306 into user messages; any other code
        // yields an empty string.
        String info = "";
        switch (toastType) {
            case 301:
                info = "更新失败";
                break;
            case 302:
                info = "更新成功";
                break;
            case 303:
                info = "加载失败";
                break;
            case 304:
                info = "你想看的东西暂时不知道被我们的攻城狮放哪里去了 %>_<%";
                break;
            case 305:
                info = "我们的服务器坏了,让它歇会，稍候再试吧~";
                break;
            case 306:
                info = "哎呀,手机好像是没连上网~";
                break;
        }
        return info;
    }

    @Override
    protected boolean isLoadableEmptyData() {
        // With no adapter yet, the list counts as empty.
        return mAdapter != null ? mAdapter.isEmpty() : true;
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // Only a successful task (status 0) with a result changes the caches; failures leave the
        // previous caches untouched.
        if (taskMark.getTaskStatus() == 0 && result != null) {
            @SuppressWarnings("unchecked")
            ArrayList<AppModel> appList = (ArrayList<AppModel>) result;
            ArrayList<AppModel> updateList = new ArrayList<AppModel>();
            LocalCacheManager localCacheManager = framework.getLocalCacheManager();
            for (AppModel appModel : appList) {
                // Entries without a package name are skipped, because installation and every cache
                // key below depend on the package name.
                if (appModel.getPackageName() == null || appModel.getPackageName().length() == 0) {
                    continue;
                }

                // 只保存本地已安装的版本
                PackageInfo packageInfo = localCacheManager.getPackageInfo(appModel.getPackageName());
                if (packageInfo == null) {
                    continue;
                }

                // 服务器配置的版本>本地安装的版本
                if (packageInfo.versionCode < appModel.getVersionCode()) {
                    appModel.setLocalVersion(packageInfo.versionName);
                    appModel.setLocalVersionCode(packageInfo.versionCode);
                    updateList.add(appModel);
                }
            }
            // 设置可更新游戏
            localCacheManager.setUpdateGameListCache(updateList);
            // 已忽略游戏
            List<AppModel> ignoreGameList = framework.getNoUpdateStorage().gets(null);
            List<AppModel> updateGameList = localCacheManager.getUpdateGameListCache();
            // If either list is empty nothing is moved and no stale ignore entries are pruned in
            // this pass.
            if (ignoreGameList.size() != 0 && updateGameList.size() != 0) {
                for (AppModel appModel : ignoreGameList) {
                    // Matches a stored ignored entry against a fresh update entry through
                    // AppModel's equals.
                    int index = updateGameList.indexOf(appModel);
                    if (index != -1) {
                        // An ignored game that still has an update moves from the update cache to
                        // the ignore cache. The update cache is keyed by the package name's
                        // hashCode. The stored model then gets its installed version, so the
                        // ignored row can show it.
                        localCacheManager.addIgnoreGame(appModel);

                        localCacheManager.deleteUpdateGame(appModel.getPackageName().hashCode());
                        PackageInfo packageInfo = localCacheManager.getPackageInfo(appModel.getPackageName());
                        if (packageInfo != null) {
                            appModel.setLocalVersion(packageInfo.versionName);
                            appModel.setLocalVersionCode(packageInfo.versionCode);
                        }
                    } else {
                        try {
                            // An ignored game absent from the fresh update list is dropped from
                            // persistent storage by game id. A failure is only printed, and the
                            // loop goes on to the next entry.
                            framework.getNoUpdateStorage().delete(appModel.getGameId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the completed-downloads list holds an entry whose download id equals the
     * package name's hashCode, the same key used by the caches. A null model or package name
     * returns false.
     */
    private boolean isDownloaded(AppModel appModel) {
        if (appModel == null || appModel.getPackageName() == null) {
            return false;
        }
        boolean downloaded = false;
        // 已下载完成的列表
        List<DownloadModel> downloadedList = framework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADED);
        for (DownloadModel downloadModel : downloadedList) {
            if (downloadModel.getDownloadId() == appModel.getPackageName().hashCode()) {
                downloaded = true;
                break;
            }
        }
        return downloaded;
    }

    @Override
    protected void subHandleMessage(final Message msg) {
        // Progress messages are consumed here and do not reach the parent handler.
        if (msg.what == DownloadConstant.M_DOWNLOAD_DOWNLOADING) {
        } else {
            // Every message except a progress tick goes to the parent handler first. Only the
            // install message gets extra handling here.
            super.subHandleMessage(msg);
            switch (msg.what) {
                // 包被删除
                case DownloadConstant.M_INSTALL_APK:
                    // The install message carries the package name as a String. Each matching
                    // update entry is removed from the update cache by its hashCode key.
                    String packName = (String) msg.obj;
                    LocalCacheManager localCacheManager =
                            framework.getLocalCacheManager();
                    List<AppModel> updateGameList =
                            localCacheManager.getUpdateGameListCache();
                    for (AppModel appModel : updateGameList) {
                        if (packName.equals(appModel.getPackageName())) {
                            framework.getLocalCacheManager().deleteUpdateGame(
                                    appModel.getPackageName().hashCode());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Child clicks are not consumed; row actions come from the buttons instead.
        return false;
    }

    /**
     * Maps download id to the downloaded byte count seen at the previous bind. setChildData
     * compares against it to get bytes per second.
     */
    private HashMap<Integer, Long> mCurSizeCache;

    @Override
    public void onClick(View v) {
        // Only the update button matters here, and only in STATUS_UPDATE state. This method
        // records a statistics event and starts nothing itself.
        if (v.getId() == R.id.manager_button_update) {
            DownloadStateButton currentStateBtn = (DownloadStateButton) v;
            if (currentStateBtn != null && currentStateBtn.getDownloadState() == DownloadConstant.STATUS_UPDATE) {
                BIStatistics.setEvent("我的相关-更新游戏更新", null);
            }
        }
    }


    /**
     * Supplies group titles and children from the two LocalCacheManager caches. Both are reread on
     * every getBaseData, so changes in the cache show up on the next refresh tick.
     */
    private class UpdateAdapter extends AExpandableListAdapter {
        List<AppModel> updateGameList;
        List<AppModel> ignoreGameList;

        @Override
        protected Map<Object, List<? extends Object>> getBaseData() {

            LocalCacheManager localCacheManager = framework.getLocalCacheManager();
            updateGameList = localCacheManager.getUpdateGameListCache();
            ignoreGameList = localCacheManager.getIgnoreGameListCache();
            // A LinkedHashMap keeps insertion order, so group 0 is the updatable list and group 1
            // the ignored list. setGroupData switches on that position, and setChildData compares
            // the title string.
            Map<Object, List<? extends Object>> tempMap = new LinkedHashMap<Object, List<? extends Object>>();
            tempMap.put("可更新", updateGameList);
            tempMap.put("已忽略", ignoreGameList);

            return tempMap;
        }

        /**
         * Empty when there are no groups or when both cached lists have no entries, so one
         * non-empty group keeps the list visible.
         */
        @Override
        public boolean isEmpty() {
            // 当两类游戏都为空时，显示列表数据为空
            return getGroupCount() == 0 || updateGameList.size() == 0 && ignoreGameList.size() == 0;
        }

        @Override
        protected int getGroupLayoutRes() {
            return R.layout.manage_list_head;
        }

        @Override
        protected Object getGroupHolder() {
            return new GroupHolder();
        }

        @Override
        protected void setGroupData(int groupPosition, Object groupHolder, Object data, boolean isExpanded) {
            GroupHolder holder = (GroupHolder) groupHolder;
            holder.head.setText((String) data);
            // Only the ignored header shows a count, e.g. " 3". The updatable header's count view
            // is left as it is.
            switch (groupPosition) {
                case 0:
                    break;
                case 1:
                    holder.count.setText(" " + ignoreGameList.size());
                    break;
            }
            ;
        }

        @Override
        protected int getChildLayoutRes() {
            return R.layout.manage_update_item;
        }

        @Override
        protected Object getChildHolder() {
            return new UpdateHolder();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        protected void setChildData(int groupPosition, int childPosition, Object childHolder, Object data) {
            UpdateHolder viewHolder = (UpdateHolder) childHolder;
            AppModel appModel = (AppModel) data;
            // Every bind tags the model with this screen as its download source.
            appModel.setDownloadPostion("我的/游戏更新");
            // 名字
            viewHolder.gameName.setText(appModel.getGameName());
            // 版本
            if (appModel.getVersion() == null || appModel.getVersion().length() == 0) {
                viewHolder.gameVersion.setText(getResources().getString(R.string.unknow_version));
            } else {
                viewHolder.gameVersion.setText(getResources().getString(R.string.version, appModel.getVersion()));
            }

            // 大小
            String gameSize = "";
            // A size of 0 leaves the size text blank rather than showing a formatted zero.
            if (appModel.getSize() != 0) {
                gameSize = ToolUtil.parseLongToKbOrMb(appModel.getSize(), 1);
            }
            viewHolder.gameSize.setText(gameSize);
            String groupTag = (String) getGroup(groupPosition);

            // 更新按钮
            DownloadModel downloadModel = viewHolder.updateBtn.setDownloadModel(appModel);
            viewHolder.updateBtn.setOnClickListener(UpdateFragment.this);
            // 忽略/取消忽略按钮
            viewHolder.ignoreBtn.setTag(appModel);
            viewHolder.unIgnoreBtn.setTag(appModel);

            // 图标
            viewHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            viewHolder.gameIcon.loadImage(appModel.getPic());

            // 最后一项没分割线
            if (getChildrenCount(groupPosition) == childPosition + 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            // Ignored rows offer only un-ignore. When a local version is known, the info line
            // shows it plus the size; otherwise it is empty.
            if ("已忽略".equals(groupTag)) {
                // 已忽略的游戏
                viewHolder.updateBtn.setVisibility(View.INVISIBLE);
                viewHolder.ignoreBtn.setVisibility(View.INVISIBLE);
                viewHolder.unIgnoreBtn.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.deleteBtn.setVisibility(View.INVISIBLE);
                viewHolder.gameSize.setVisibility(View.INVISIBLE);
                String downloadInfo = appModel.getLocalVersion() == null ? "" : appModel.getLocalVersion() + "  "
                        + ToolUtil.parseLongToKbOrMb(appModel.getSize(), 1);
                viewHolder.downloadInfo.setText(downloadInfo);
                // 隐藏版本号
                viewHolder.gameVersion.setVisibility(View.INVISIBLE);
                viewHolder.gameName.setMaxWidth(DimensionUtil.dipToPx(getActivity(), 200));
            } else {
                // 状态 8：可更新
                if (downloadModel != null && downloadModel.getState() != DownloadConstant.STATUS_UPDATE) {
                    // 正在下载中的更新游戏
                    viewHolder.updateBtn.setVisibility(View.VISIBLE);
                    viewHolder.ignoreBtn.setVisibility(View.INVISIBLE);
                    viewHolder.unIgnoreBtn.setVisibility(View.INVISIBLE);
                    // 有下载才出现进度条和删除按钮
                    viewHolder.deleteBtn.setVisibility(View.VISIBLE);
                    // Only this layout tags the delete button with the download model, which
                    // OnDeleteClick reads back.
                    viewHolder.deleteBtn.setTag(downloadModel);
                    viewHolder.gameName.setMaxWidth(DimensionUtil.dipToPx(getActivity(), 90));
                    // 计算网速
                    int cacheKey = Integer.valueOf(downloadModel.getDownloadId());
                    long tempTime = 0;
                    // On the first bind for a download nothing is cached, so the speed shows
                    // 0KB/s.
                    if (mCurSizeCache.containsKey(cacheKey)) {
                        tempTime = mCurSizeCache.get(cacheKey);
                    }
                    long downloadSpeed = 0;
                    // Example: 1,048,576 bytes cached and 1,572,864 now gives 524,288 × 1000 /
                    // 1000 = 524,288 bytes per second. A smaller current size, as after a restart,
                    // gives a negative difference and leaves the speed at 0.
                    if (tempTime != 0 && downloadModel.getdSize() - tempTime >= 0) {
                        downloadSpeed = (downloadModel.getdSize() - tempTime) * 1000 / UPDATE_DOWNLOAD_SPEED_TIME;
                    }

                    String downloadSpeedInfo = "";
                    // Above 1024 the formatted value gets a "B/s" suffix; from 1 to 1024 it gets
                    // "/s".
                    if (downloadSpeed > 1024) {
                        downloadSpeedInfo = ToolUtil.parseLongToKbOrMb(downloadSpeed, 1) + "B/s";
                    } else if (downloadSpeed > 0) {
                        downloadSpeedInfo = ToolUtil.parseLongToKbOrMb(downloadSpeed, 1) + "/s";
                    } else {
                        downloadSpeedInfo = "0KB/s";
                    }
                    // The current size is stored for the next tick's difference. Without this the
                    // speed would stay 0.
                    tempTime = downloadModel.getdSize();
                    mCurSizeCache.put(cacheKey, tempTime);
                    // 设置下载百分比
                    int percent = (int) (((float) downloadModel.getdSize() / downloadModel.getfSize()) * 100);
                    viewHolder.progressBar.setProgress(percent);
                    // 根据不同状态下，更新进度等信息
                    switch (downloadModel.getState()) {
                        case DownloadConstant.STATUS_WAIT:
                            // 下载状态，等待
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>等待</font>"));
                            break;
                        case DownloadConstant.STATUS_DOWNLOADING:
                        case DownloadConstant.STATUS_UPDATING:
                            // 下载状态，正在下载
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.downloadInfo.setText(percent + "%       " + downloadSpeedInfo);
                            break;
                        case DownloadConstant.STATUS_DOWNLOADED:
                            // 下载状态，已下载
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>下载完成</font>"));
                            break;
                        case DownloadConstant.STATUS_STOP:
                            // 下载状态，暂停
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                            viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>暂停</font>"));
                            break;
                        case DownloadConstant.STATUS_INSTALL:
                            // 已安装
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadInfo.setText(Html.fromHtml("<font color = #ffac5c>已安装</font>"));
                            break;
                        // Any other state hides the progress bar and clears the info text.
                        default:
                            viewHolder.progressBar.setVisibility(View.INVISIBLE);
                            viewHolder.downloadInfo.setText("");
                            break;
                    }
                } else {
                    // 可更新的游戏
                    viewHolder.updateBtn.setVisibility(View.VISIBLE);
                    viewHolder.ignoreBtn.setVisibility(View.VISIBLE);
                    viewHolder.unIgnoreBtn.setVisibility(View.INVISIBLE);
                    viewHolder.deleteBtn.setVisibility(View.INVISIBLE);
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                    viewHolder.gameSize.setVisibility(View.VISIBLE);
                    viewHolder.gameVersion.setVisibility(View.VISIBLE);
                    viewHolder.gameName.setMaxWidth(DimensionUtil.dipToPx(getActivity(), 90));
                    if (TextUtils.isEmpty(appModel.getLocalVersion())) {
                        viewHolder.downloadInfo.setText("");
                    } else {
                        viewHolder.downloadInfo
                                .setText(Html
                                        .fromHtml("<font color = #ffac5c>当前版本 " + appModel.getLocalVersion()
                                                + "</font>"));
                    }

                }
            }
        }

        /**
         * group头部视图实体
         *
         */
        private class GroupHolder {
            /**
             * Filled by view injection from the group header layout.
             */
            @ViewInject(R.id.manage_head_text)
            public TextView head;
            @ViewInject(R.id.manage_textview_head_count)
            public TextView count;
        }

    }

    /**
     * 更新的具体游戏的实体
     *
     */
    private class UpdateHolder {
        /**
         * Filled by view injection from the child layout. The annotated methods below receive the
         * ignore, un-ignore and delete clicks for each row.
         */
        @ViewInject(R.id.game_name)
        public TextView gameName;// 游戏名
        @ViewInject(R.id.game_version)
        public TextView gameVersion;// 游戏版本
        @ViewInject(R.id.game_size)
        public TextView gameSize;// 游戏size
        @ViewInject(R.id.game_download_info)
        public TextView downloadInfo;// 下载信息/当前版本
        @ViewInject(R.id.game_icon)
        public CornerRectangleImageView gameIcon;
        @ViewInject(R.id.manager_button_update)
        public DownloadStateButton updateBtn; // 更新按钮
        @ViewInject(R.id.manager_button_ignore)
        public Button ignoreBtn; // 忽略更新按钮
        @ViewInject(R.id.manager_button_unignore)
        public Button unIgnoreBtn; // 取消忽略按钮
        @ViewInject(R.id.manager_progress)
        public ProgressBar progressBar; // 游戏下载的进度条
        @ViewInject(R.id.manager_button_downloading_delete)
        public Button deleteBtn; // 删除
        @ViewInject(R.id.manager_divider)
        public ImageView divider; // 分割线

        /**
         * The download is looked up by the package name's hashCode. A stopped, waiting or running
         * download is cancelled without being ignored. An installing one only shows a toast, and
         * any other state does nothing. The game is ignored only when no download exists.
         */
        @OnClick(R.id.manager_button_ignore)
        public void OnIgnoreClick(View view) {
            // BI
            BIStatistics.setEvent("我的相关-更新游戏忽略", null);

            final AppModel appModel = (AppModel) view.getTag();
            DownloadModel model =
                    framework.getDownloadCacheManager().getDownloadModel(
                            appModel.getPackageName().hashCode());
            // 判断appModel当前下载状态
            if (model != null) {
                switch (model.getState()) {
                    case DownloadConstant.STATUS_STOP:
                    case DownloadConstant.STATUS_UPDATING:
                    case DownloadConstant.STATUS_WAIT:
                    case DownloadConstant.STATUS_DOWNLOADING:
                        framework.handleCancelDownloadTask(model.getDownloadId());
                        break;

                    case DownloadConstant.STATUS_INSTALLING:
                        ToolUtil.toast(getActivity(), "安装中");
                        break;
                }
            } else {
                framework.handleIgnoreDownload(appModel);
            }
        }

        @OnClick(R.id.manager_button_unignore)
        public void OnUnIgnoreClick(View view) {
            // The tag set in setChildData gives the ignored game back to the framework to restore.
            final AppModel appModel = (AppModel) view.getTag();
            framework.handleUnignoreDownload(appModel);
        }

        @OnClick(R.id.manager_button_downloading_delete)
        public void OnDeleteClick(View view) {
            // The DownloadModel tag exists only on rows bound in the downloading layout.
            DownloadModel model = (DownloadModel) view.getTag();
            showCancelDialog(model);
        }

        /**
         * 删除前提示框
         */
        private void showCancelDialog(final DownloadModel model) {
            // %1$s is replaced by the game name. Confirming cancels the download by id, and
            // dismissing does nothing.
            String content = String.format("取消%1$s的下载?", model.getGameName());
            DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
                @Override
                public void OkClick() {
                    framework.handleCancelDownloadTask(model.getDownloadId());
                }

                @Override
                public void CancelClick() {
                }
            }, "注意", content, "确定", "取消").show();

        }

    }

    /**
     * 显示下载速度的Handler类
     *
     */
    private static class DownloadSpeedHandle extends Handler {
        /**
         * The weak reference keeps the adapter from being held alive by queued messages.
         */
        private final WeakReference<UpdateAdapter> adapterRef;

        public DownloadSpeedHandle(UpdateAdapter adapter) {
            adapterRef = new WeakReference<UpdateAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdateAdapter adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // The next tick is posted only after a refresh, so the loop ends once the adapter
                // has been collected.
                this.sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);
            }
        }
    }

}
