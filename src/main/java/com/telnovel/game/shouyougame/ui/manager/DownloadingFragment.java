/*
 * Shows downloads as an expandable list with three groups, built from the download cache manager's
 * downloading and downloaded lists and from the download history storage. A Handler redraws the
 * adapter every second. Each redraw compares a task's downloaded size with the size cached for its
 * download id on the previous bind, and shows the difference as a speed. Framework messages about
 * installs reload the history list. A row's delete button opens a dialog that either cancels the
 * task through the framework or removes the history record, and tapping a row opens the game
 * detail page.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import com.zenlanor.fz.syframework.ui.AExpandListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.download.DownloadCacheManager;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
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
 * 下载安装界面
 */
@SuppressLint("ValidFragment")
public class DownloadingFragment extends AExpandListViewFragment {

    /**
     * Completed records loaded from history storage. The first refresh assigns the list; later
     * refreshes clear and refill that same object, so the reference the adapter reads stays valid.
     */
    private ArrayList<DownloadModel> mHistoryList;

    private CyouSYFramework mFramework;

    /**
     * Downloaded byte count per download id, as recorded on the previous bind of that row. It is
     * the baseline for the speed shown on the next bind; a missing entry means no baseline yet.
     */
    private HashMap<Integer, Long> mCurSizeCache;

    private DownloadAdapter mAdapter;

    private DownloadSpeedHandle mDownloadSpeedHandle;

    private static final int UPDATE_DOWNLOAD_SPEED_MSG = 0;

    /**
     * Used both as the Handler delay and as the factor in the speed formula in setChildData.
     */
    private static final int UPDATE_DOWNLOAD_SPEED_TIME = 1000; // 1秒刷新一次

    /**
     * Runs a self-repeating refresh: each message redraws the list and queues the next message one
     * interval later. The adapter is held weakly, and once it has been collected the null check
     * ends the loop because nothing new is queued.
     */
    private static class DownloadSpeedHandle extends Handler {
        private final WeakReference<DownloadAdapter> adapterRef;

        public DownloadSpeedHandle(DownloadAdapter adapter) {
            adapterRef = new WeakReference<DownloadAdapter>(adapter);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            DownloadAdapter adapter = adapterRef.get();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
                sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);
            }
        };
    }

    public DownloadingFragment(Context context) {
        super(context);

        EventReporter2.onPageStart(context, "下载管理/下载安装", null);

        // The casts require the application context to be an SYFrameworkApplication whose
        // framework is a CyouSYFramework; otherwise they throw ClassCastException.
        mFramework = (CyouSYFramework) ((SYFrameworkApplication) context.getApplicationContext()).getSYFramework();
        mCurSizeCache = new HashMap<Integer, Long>();

        // mFramework must already be assigned here, because the adapter's constructor fetches the
        // download cache manager from it.
        mAdapter = new DownloadAdapter();
        mDownloadSpeedHandle = new DownloadSpeedHandle(mAdapter);
        // Starts the one-second loop; the first redraw happens 1000 ms after construction.
        mDownloadSpeedHandle.sendEmptyMessageDelayed(UPDATE_DOWNLOAD_SPEED_MSG, UPDATE_DOWNLOAD_SPEED_TIME);
        // Fills mHistoryList before the first bind, so the third group is not null when
        // getBaseData is first read.
        refreshHistoryList();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Rebinds every row on return to the page, so states and the history group reflect the
        // current cache and storage.
        notifyDataSetChanged();
    }

    @Override
    protected ListView createListView(Context context) {
        return new ExpandableListView(context);
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        ExpandableListView exListView = (ExpandableListView) listView;

        exListView.setHorizontalScrollBarEnabled(false);
        exListView.setHeaderDividersEnabled(false);
        // Passing null removes the default expand/collapse arrow from group headers.
        exListView.setGroupIndicator(null);
        exListView.setOnGroupClickListener(this);
        exListView.setOnChildClickListener(this);
        exListView.setCacheColorHint(0);
        // A transparent selector, so pressed rows show no highlight.
        exListView.setSelector(new ColorDrawable(0));
        Drawable divider = getResources().getDrawable(R.color.download_manager_divider);
        exListView.setDivider(divider);
        exListView.setDividerHeight(1);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return mAdapter;
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {

    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
        SYLoadviewHelper loadviewHelper = new SYLoadviewHelper(context, containerLayout, contentView);
        loadviewHelper.setEmptyTextRes(R.string.download_no_task);
        return loadviewHelper;
    }

    @Override
    protected boolean isLoadableEmptyData() {
        // Drives the load view's empty state with the "no task" text; a missing adapter counts as
        // empty.
        if (mAdapter != null) {
            return mAdapter.isEmpty();
        } else {
            return true;
        }
    }

    @Override
    protected void handleRealItemClick(View view, Object item, int position) {
        // The item is the bound DownloadModel; a null item does nothing.
        DownloadModel model = (DownloadModel) item;
        if (model != null) {
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            intent.putExtra("game_detail_id", model.getGameId());
            intent.putExtra("game_detail_name", model.getGameName());
            startActivity(intent);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns false, so child clicks are reported as not handled by this listener.
        return false;
    }

    @Override
    protected void subHandleMessage(Message msg) {
        // Progress messages are swallowed before the base class sees them. Auto-install success
        // and install messages also reload the history storage, after the base class has handled
        // them.
        if (msg.what == DownloadConstant.M_DOWNLOAD_DOWNLOADING) {
            return;
        }

        super.subHandleMessage(msg);
        if (msg.what == DownloadConstant.M_AUTO_INSTALL_APK_SUCCESS || msg.what == DownloadConstant.M_INSTALL_APK) {
            refreshHistoryList();
            notifyDataSetChanged();
        }
    }

    private void refreshHistoryList() {
        // Assumes the storage returns an ArrayList; the cast throws otherwise.
        if (mHistoryList == null) mHistoryList = (ArrayList<DownloadModel>) mFramework.getDownloadHistoryStorage().gets(null);
        else {
            mHistoryList.clear();
            mHistoryList.addAll((ArrayList<DownloadModel>) mFramework.getDownloadHistoryStorage().gets(null));
        }
    }

    private class DownloadAdapter extends AExpandListViewFragment.AExpandableListAdapter {

        /**
         * Both lists are fetched once in the constructor and are never reassigned in this class.
         */
        private List<DownloadModel> downloadedList;
        private List<DownloadModel> downloadingList;

        public DownloadAdapter() {
            DownloadCacheManager downloadCacheManager = mFramework.getDownloadCacheManager();
            downloadedList = downloadCacheManager.getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADED);
            downloadingList = downloadCacheManager.getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADING);
            // Replaces the empty map created in the fragment constructor with another empty one,
            // so no speed baseline is lost.
            mCurSizeCache = new HashMap<Integer, Long>();
        }
        
        @Override
        protected Map<Object, List<? extends Object>> getBaseData() {
            // LinkedHashMap keeps insertion order, so group 0 is in progress, group 1 is
            // downloaded and group 2 is completed history. setGroupData and setChildData switch on
            // these positions.
            Map<Object, List<? extends Object>> tempMap = new LinkedHashMap<Object, List<? extends Object>>();
            tempMap.put("正在进行", downloadingList);
            tempMap.put("已下载", downloadedList);
            tempMap.put("已完成", mHistoryList);

            return tempMap;
        }

        /**
         * 下载列表为空
         */
        @Override
        public boolean isEmpty() {
            // Empty when there are no groups, or when all three lists are empty. A null history
            // list counts as empty.
            return getGroupCount() == 0
                    || (downloadedList.size() == 0 && downloadingList.size() == 0 && (mHistoryList == null || mHistoryList.size() == 0));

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
            switch (groupPosition) {
            // Only the downloaded group (position 1) hides the header container; the in-progress
            // and completed headers show it.
            case 1:
                holder.container.setVisibility(View.GONE);
                break;
            default:
                holder.container.setVisibility(View.VISIBLE);
                break;
            }
        }

        private class GroupHolder {

            @ViewInject(R.id.manage_head_text)
            public TextView head;
            @ViewInject(R.id.manage_textview_head_count)
            public TextView count;
            @ViewInject(R.id.manage_linear_update)
            public LinearLayout container;
        }

        @Override
        protected int getChildLayoutRes() {
            return R.layout.manage_downloading_item;
        }

        @Override
        protected Object getChildHolder() {
            return new ChildHolder();
        }

        @Override
        protected void setChildData(int groupPosition, int childPosition, Object childHolder, Object data) {

            ChildHolder itemHolder = (ChildHolder) childHolder;
            final DownloadModel model = (DownloadModel) data;

            itemHolder.gameName.setText(model.getGameName());
            itemHolder.deleteBtn.setTag(model);
            itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            itemHolder.gameIcon.loadImage(model.getPic());
            itemHolder.downloadBtn.setDownloadModel(model);

            // The last child of a group hides its divider, so no line is drawn below the group's
            // final row.
            if (getChildrenCount(groupPosition) == (childPosition + 1)) {
                itemHolder.divider.setVisibility(View.GONE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }

            // Example: dSize 30,000,000 of fSize 120,000,000 gives 0.25 × 100 = 25 percent. The
            // float division keeps the fraction before it is truncated to an int.
            int percent = (int) ((float) model.getdSize() / model.getfSize() * 100.0F);
            itemHolder.progressBar.setProgress(percent);

            // 与上次刷新时的已下载大小比较得出速度
            long speed = 0;
            long curSize;
            int cacheKey = model.getDownloadId();
            // A row bound for the first time has no entry and gets a baseline of 0, which forces a
            // speed of 0.
            if (mCurSizeCache.containsKey(cacheKey)) {
                curSize = mCurSizeCache.get(cacheKey);
            } else {
                curSize = 0;
            }

            if (curSize != 0) {
                // A smaller size than last time, such as after a restart, gives 0 instead of a
                // negative speed.
                if (model.getdSize() - curSize >= 0) {

                    // Example: baseline 2,000,000 and now 2,512,000 gives 512,000 × 1000 / 1000 =
                    // 512,000. With the 1000 ms interval the factor is 1, so the speed is simply
                    // the bytes gained since this row's previous bind.
                    speed = (model.getdSize() - curSize) * UPDATE_DOWNLOAD_SPEED_TIME / 1000;

                } else {
                    speed = 0;
                }
            }

            curSize = model.getdSize();
            String speedStr;
            // Speeds above 1024 get a "B/s" suffix after the formatted size, and speeds from 1 to
            // 1024 get "/s". Zero falls back to the literal "0KB/s".
            if (speed > 1024) {
                speedStr = ToolUtil.parseLongToKbOrMb(speed, 1) + "B/s";
            } else {
                if (speed > 0) {
                    speedStr = ToolUtil.parseLongToKbOrMb(speed, 1) + "/s";
                } else {
                    speedStr = "0KB/s";
                }
            }
            // Records this bind's size as the baseline for the next bind of the same download id.
            mCurSizeCache.put(cacheKey, curSize);
            final String version = TextUtils.isEmpty(model.getVersion()) ? "" : model.getVersion();
            // A size of 0 shows as an empty string rather than a formatted zero.
            final String sizeStr = model.getSize() == 0 ? "" : ToolUtil.parseLongToKbOrMb(model.getSize(), 1);
            // The state decides whether the progress bar is visible and what the status text says.
            // Waiting, downloading and stopped rows keep the bar; downloaded, installed and
            // unknown states hide it.
            switch (model.getState()) {
            case DownloadConstant.STATUS_WAIT:
                itemHolder.progressBar.setVisibility(View.VISIBLE);
                itemHolder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>等待</font>"));
                break;
            case DownloadConstant.STATUS_DOWNLOADING:
                itemHolder.progressBar.setVisibility(View.VISIBLE);
                itemHolder.speedTextView.setText(percent + "%       " + speedStr);
                break;
            case DownloadConstant.STATUS_DOWNLOADED:
                itemHolder.progressBar.setVisibility(View.INVISIBLE);
                itemHolder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>下载完成</font>"));
                break;
            case DownloadConstant.STATUS_STOP:
                itemHolder.progressBar.setVisibility(View.VISIBLE);
                itemHolder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>暂停</font>"));
                break;
            case DownloadConstant.STATUS_INSTALL:
                itemHolder.progressBar.setVisibility(View.INVISIBLE);
                itemHolder.speedTextView.setText(Html.fromHtml("<font color = #ffac5c>已安装</font>"));
                break;
            default:
                itemHolder.progressBar.setVisibility(View.INVISIBLE);
                itemHolder.speedTextView.setText("");
                break;
            }

            // The history group (position 2) overrides the state text. It hides the bar and shows
            // the version and size instead. An empty model version falls back to the installed
            // package's versionName; if neither exists, only the separator and the size appear.
            switch (groupPosition) {
            case 2:
                itemHolder.progressBar.setVisibility(View.INVISIBLE);
                String verStr = version;
                if (TextUtils.isEmpty(verStr)) {
                    PackageInfo pageInfo = mFramework.getLocalCacheManager().getPackageInfo(model.getPackageName());
                    if (pageInfo != null) {
                        verStr = pageInfo.versionName;
                    }
                }
                itemHolder.speedTextView.setText(verStr + "  " + sizeStr);
                break;
            }
        }

        private class ChildHolder {

            @ViewInject(R.id.manager_imageview_downloading_icon)
            CornerRectangleImageView gameIcon;

            @ViewInject(R.id.manager_textview_downloading_name)
            TextView gameName;

            @ViewInject(R.id.manager_button_downloading)
            DownloadStateButton downloadBtn;

            @ViewInject(R.id.manager_progress)
            ProgressBar progressBar;

            @ViewInject(R.id.manager_textview_speed)
            TextView speedTextView;

            @ViewInject(R.id.manager_button_downloading_delete)
            Button deleteBtn;

            @ViewInject(R.id.manager_divider)
            ImageView divider;

            /**
             * The tag set in setChildData supplies the row's model. Installed items open the
             * history-delete dialog; any other state opens the cancel dialog.
             */
            @OnClick(R.id.manager_button_downloading_delete)
            public void onDeleteClick(View v) {
                BIStatistics.setEvent("我的相关-下载安装删除", null);
                final DownloadModel model = (DownloadModel) v.getTag();
                if (model.getState() == DownloadConstant.STATUS_INSTALL) {
                    showDeleteHistoryDialog(model);
                } else {
                    showCancelDialog(model);
                }
            };
        }

        /**
         * A downloaded item is worded as deleting the download; any other state is worded as
         * cancelling it. Confirming passes the download id to the framework, and choosing cancel
         * does nothing.
         */
        private void showCancelDialog(final DownloadModel model) {

            String infoStr;
            if (model.getState() == DownloadConstant.STATUS_DOWNLOADED) {
                infoStr = "删除下载的%1$s?";
            } else {
                infoStr = "取消%1$s的下载?";
            }
            String content = String.format(infoStr, model.getGameName());
            DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
                @Override
                public void OkClick() {
                    mFramework.handleCancelDownloadTask(model.getDownloadId());
                }

                @Override
                public void CancelClick() {
                }
            }, "注意", content, "确定", "取消").show();

        }

        private void showDeleteHistoryDialog(final DownloadModel model) {

            String content = String.format("删除下载的%1$s?", model.getGameName());
            DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
                @Override
                public void OkClick() {
                    // Deletes from storage, then refreshes so mHistoryList matches it. The list is
                    // not notified here; the next one-second tick redraws the rows.
                    mFramework.getDownloadHistoryStorage().delete(model);
                    refreshHistoryList();
                }

                @Override
                public void CancelClick() {
                }
            }, "注意", content, "确定", "取消").show();

        }
    }
}
