/*
 * Shows the user's video downloads on two ViewPager pages: page 0 holds unfinished tasks and page
 * 1 holds tasks with status 3. A radio group and the pager stay in step with each other. A Handler
 * message re-posts itself every second. Each tick rebuilds both page lists from the shared
 * MainApplication.downloadingList, sorts them by createTime, pushes them into two grid adapters
 * and redraws the storage bar. Item taps select tasks in edit mode, or else pause or resume them
 * or open a player. Clear and delete run through a confirmation dialog, and its OK button calls
 * OkClick, which reads the static clearState flag.
 */
package com.telnovel.game;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnovel.game.adapt.OfflineManagementAdatapter;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.download.VideoDownloadManager;
import com.telnovel.game.shouyougame.download.DownloadUtil;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.Utility;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OfflineManagementActivity. 缓存视频管理Activity.
 */
public class OfflineManagementActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DialogUtil.CustomDialogCallBack, RadioGroup.OnCheckedChangeListener {
    private Button edit_delete;
    private NormalEmptyView download_icon;
    private NormalEmptyView completed_icon;
    private Button delete;
    private LinearLayout eidtLayout;
    private TextView storage_space;
    private TextView progress_state;
    private RadioGroup radio_group;
    private static int lastDownloadPage = 0;
    private static int lastDownloading = -1;
    private static int lastDownloadCompleted = -1;
    private ViewPager offlineManagementView;
    private ArrayList<String> titles;
    private ArrayList<View> views;
    private OfflineAdapter adapter;
    private GridView offlineGridView;
    private OfflineManagementAdatapter offlineAdapter;
    private GridView completeGridView;
    private OfflineManagementAdatapter completeAdatapter;
    /**
     * Set in onClick just before the confirmation dialog opens and read later in OkClick. Because
     * it is static, every instance of this screen shares it.
     */
    public static boolean clearState; // false 删除，true清除

    private List<Object> downloadingList;
    private List<Object> completedList;
    private ArrayList<DownloadTask> downMap;
    public boolean showToastWarning = true;
    /**
     * Both thresholds are compared against raw MotionEvent coordinate differences in
     * dispatchTouchEvent.
     */
    private static final int VERTICAL_DISTANCE = 50;// 避免上下滑动误判为左右滑动
    private static final int HORIZONTAL_DISTANCE = 50;// 避免左右滑动灵敏度太高而误判为点击事件与上下滑动事件，导致一些体验上的不舒服
    /**
     * Counts the tasks marked selected on the current page while in edit mode. It drives the
     * "删除(n)" label and the enabled state of edit_delete. It is reset to 0 by cancelEditState and
     * after a delete.
     */
    private int selectCount = 0;
    /**
     * True while page 0 is meant to be shown; changeSettingDownlaodTVState turns it into a radio
     * check.
     */
    private boolean isSelectDownloadTV = true;
    private LinearLayout offline_head_line_bg_ll;

    /**
     * 每秒定时更新UI
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // changeData ignores its argument and reads MainApplication.downloadingList directly,
            // so message.obj has no effect on the refresh.
            changeData(downMap);
            setMemory();
            Message message = handler.obtainMessage();
            message.obj = downMap;
            // Re-posting from inside the handler keeps a one-second loop alive. The loop stops
            // only when onDestroy removes every pending message.
            handler.sendMessageDelayed(message, 1000);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // initViews must run before initData, because initData attaches adapters to the grid views
        // created in initViews.
        initViews();
        initData();
    }

    @Override
    void setContentView() {
        setContentView(R.layout.offline_management_layout);
    }

    @Override
    void initViews() {
        offlineManagementView = (ViewPager) findViewById(R.id.offline_management);
        findViewById(R.id.goBack);
        findViewById(R.id.title);
        delete = (Button) findViewById(R.id.right_button);
        radio_group = (RadioGroup) findViewById(R.id.offline_head_line_radiogroup);
        // The radio is checked before the listener is attached, so this first selection does not
        // call onCheckedChanged or move the pager.
        radio_group.check(R.id.downloading_radio);
        radio_group.setOnCheckedChangeListener(this);

        edit_delete = (Button) findViewById(R.id.edit_delete);
        storage_space = (TextView) findViewById(R.id.storage_space);
        progress_state = (TextView) findViewById(R.id.progress_state);
        eidtLayout = (LinearLayout) findViewById(R.id.edit_layout);
        delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
        isSelectDownloadTV = true;
        // The downloading radio is already checked, and RadioGroup.check ignores the current id,
        // so this call fires no listener.
        changeSettingDownlaodTVState();
        /**
         * 设置存储信息
         */
        setMemory();

        LayoutInflater inflater = LayoutInflater.from(this);
        // The pages are inflated without a parent; OfflineAdapter.instantiateItem attaches them to
        // the pager.
        View offlineView = inflater.inflate(R.layout.offline_download_layout, null);
        View completedView = inflater.inflate(R.layout.offline_completed_layout, null);
        offlineGridView = (GridView) offlineView.findViewById(R.id.download_gridview);
        completeGridView = (GridView) completedView.findViewById(R.id.completed_gridview);
        download_icon = (NormalEmptyView) offlineView.findViewById(R.id.normalEmptyView);
        completed_icon = (NormalEmptyView) completedView.findViewById(R.id.normalEmptyView);
        /*
         * 设置提示内容
         */
        download_icon.setLoadingRes(R.string.noDownloadingVideo);
        download_icon.setEmptyType(3);
        completed_icon.setLoadingRes(R.string.noDownloadVideo);
        completed_icon.setEmptyType(3);

        offlineGridView.setOnItemClickListener(this);// 设置点击事件
        completeGridView.setOnItemClickListener(this);
        // The list order fixes the page indices: 0 is downloading and 1 is completed.
        // onPageSelected, cancelEditState, OkClick, onClick and dispatchTouchEvent all test
        // getCurrentItem against these numbers.
        views = new ArrayList<View>();
        views.add(offlineView);
        views.add(completedView);

        ((TextView) findViewById(R.id.title)).setText("我的视频");

        offlineManagementView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (offlineManagementView.getCurrentItem() == 0) {
                    isSelectDownloadTV = true;
                    // Both editState flags are forced to true first, so the cancelEditState call
                    // below always takes its leave-edit-mode branch. That branch clears
                    // selections, hides the edit bar and resets the flag to false whenever the
                    // user swipes pages.
                    offlineAdapter.editState = true;
                    completeAdatapter.editState = true;
                    cancelEditState();
                    // Checking the radio here calls onCheckedChanged, which calls setCurrentItem
                    // with the index already shown, so the two controls do not loop.
                    changeSettingDownlaodTVState();
                    // The adapter is refreshed only when there is data. An empty page just shows
                    // its empty view, and the next handler tick updates both adapters anyway.
                    if (downloadingList.size() > 0) {
                        download_icon.setVisibility(View.GONE);
                        offlineAdapter.setData(downloadingList);
                        offlineAdapter.notifyDataSetChanged();
                    } else {
                        download_icon.setVisibility(View.VISIBLE);
                    }
                    EventReporter2.onPageStart(mContext, "我的视频", "我的视频/下载中");
                } else if (offlineManagementView.getCurrentItem() == 1) {
                    isSelectDownloadTV = false;
                    offlineAdapter.editState = true;
                    completeAdatapter.editState = true;
                    cancelEditState();
                    changeSettingDownlaodTVState();

                    if (completedList.size() > 0) {
                        completed_icon.setVisibility(View.GONE);
                        completeAdatapter.setData(completedList);
                        completeAdatapter.notifyDataSetChanged();
                    } else {
                        completed_icon.setVisibility(View.VISIBLE);
                    }
                    EventReporter2.onPageStart(mContext, "我的视频", "我的视频/已完成");
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    private void changeSettingDownlaodTVState() {
        if (isSelectDownloadTV) {
            radio_group.check(R.id.downloading_radio);

        } else {
            radio_group.check(R.id.complete_radio);

        }
    }

    /**
     * 设置存储信息
     */
    private void setMemory() {
        // Index 0 is shown as total space and index 1 as available space. A null result means the
        // size could not be read.
        long[] getSDCardSize = PhoneUtils.getSdCardTotalSize();
        int width = MainApplication.screenWidth;
        if (getSDCardSize != null) {
            StringBuilder unableSD;
            unableSD = new StringBuilder("可用空间：").append(PhoneUtils.long2String(getSDCardSize[1])).append(
                    " / 总空间：").append(PhoneUtils.long2String(getSDCardSize[0]));
            storage_space.setText(unableSD.toString());// 可用 /总空间
            // The bar width is the used fraction of total space times the screen width, rounded
            // up. For example, total 32 GB and available 8 GB give 0.75, and on a 1080 px screen
            // that is 810 px.
            float persent = Float.valueOf(getSDCardSize[0] - getSDCardSize[1])
                    / Float.valueOf(getSDCardSize[0]);
            progress_state.setWidth((int) (Math.ceil(persent * width)));
        } else {
            storage_space.setText("暂时无法获取到");
            progress_state.setWidth(0);
        }
    }

    @Override
    void initData() {
        // The adapters start with these list instances, but changeData replaces both fields with
        // new sorted lists every tick and hands them over through setData.
        downloadingList = new ArrayList<Object>();
        completedList = new ArrayList<Object>();
        adapter = new OfflineAdapter();
        offlineManagementView.setAdapter(adapter);
        offlineAdapter = new OfflineManagementAdatapter(
                this, downloadingList);
        offlineGridView.setAdapter(offlineAdapter);
        completeAdatapter = new OfflineManagementAdatapter(
                this, completedList);
        completeGridView.setAdapter(completeAdatapter);
        Message message = handler.obtainMessage();
        message.obj = downMap;
        // A zero delay still queues the message, so the first refresh runs after onCreate returns,
        // on the main looper the Handler was created on.
        handler.sendMessageDelayed(message, 0);
        // 如果没有提示过并且处于非WiFi网络，提示指定字符串
        SPUtils spUtils = new SPUtils(getApplicationContext());
        boolean state = spUtils.getData(SPUtils.SwitchForSP.SP_NETWARING_NAME);
        // The toast appears at most once per instance, only when Utility.is2G reports true and the
        // stored network-warning switch is on.
        if (showToastWarning && Utility.is2G(this) && state) {
            ToastUtil.showMessageText(this, "您当前处于非WiFi网络环境");
            showToastWarning = false;
        }
    }

    /**
     * 数据更新
     *
     * @param downMap
     */
    private void changeData(ArrayList<DownloadTask> downMap) {

        // Both page lists are rebuilt from scratch on every tick. Selection is kept on the shared
        // DownloadTask objects rather than in the lists, so it survives the refresh.
        ArrayList<DownloadTask> downloadingList2 = MainApplication.downloadingList;

        completedList.clear();
        downloadingList.clear();

        for (DownloadTask task : downloadingList2) {
            // 状态3为已完成
            if (task.getStatus() == 3) {
                completedList.add(task);
            } else {
                downloadingList.add(task);
            }
        }

        // The empty views are decided before sorting; sorting does not change the sizes, so the
        // result is the same.
        if (completedList.size() > 0) {
            completed_icon.setVisibility(View.GONE);
        } else {
            completed_icon.setVisibility(View.VISIBLE);
        }
        if (downloadingList.size() > 0) {
            download_icon.setVisibility(View.GONE);
        } else {
            download_icon.setVisibility(View.VISIBLE);
        }

        // sortVideo returns new lists. From here on, the fields no longer point at the lists
        // passed to the adapters in initData.
        downloadingList = sortVideo(downloadingList);
        completedList = sortVideo(completedList);

        offlineAdapter.setData(downloadingList);
        completeAdatapter.setData(completedList);
        offlineAdapter.notifyDataSetChanged();
        completeAdatapter.notifyDataSetChanged();
    }

    /**
     * A bubble sort into ascending createTime, working from the end so the smallest value moves to
     * the front. For example, [30,10,20] becomes [10,30,20] on pass i=0 and [10,20,30] on pass
     * i=1. Swaps happen only on strictly smaller values, so equal times keep their order. A null
     * list gives null, and an empty list gives an empty list because the loops never run. Every
     * element must be a DownloadTask or the cast throws.
     */
    private List<Object> sortVideo(List<Object> listObj) {
        if (listObj != null) {
            Object obj[] = listObj.toArray();
            List<Object> list = new ArrayList<Object>();
            int downlaodCount = obj.length - 1;
            for (int i = 0; i < downlaodCount; i++) {
                for (int j = downlaodCount; j > i; j--) {
                    DownloadTask downloadTask = (DownloadTask) obj[j];
                    long createTime2 = downloadTask.createTime;
                    if (createTime2 < ((DownloadTask) obj[j - 1]).createTime) {
                        Object temp = obj[j];
                        obj[j] = obj[j - 1];
                        obj[j - 1] = temp;
                    }
                }
            }
            for (int i = 0; i < obj.length; i++) {
                list.add(obj[i]);
            }
            return list;
        } else {
            return null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start event is reported on every resume, not only on first creation.
        EventReporter2.onPageStart(this, "下载管理", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The touch-down position is stored on ACTION_DOWN and compared on each later ACTION_MOVE.
     */
    private float DOWN_X = 0, DOWN_Y = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DOWN_X = event.getX();
                DOWN_Y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float CURRENT_Y = event.getY();
                float CURRENT_X = event.getX();
                // A move counts as a right swipe when it goes more than 50 to the right with less
                // than 50 of vertical drift. For example, down at (100,300) and move to (180,320)
                // qualifies. Only page 0 closes the screen; on page 1 the gesture just reaches the
                // ViewPager, because the event is passed to super either way.
                if (Math.abs(DOWN_Y - CURRENT_Y) < VERTICAL_DISTANCE
                        && CURRENT_X - DOWN_X > HORIZONTAL_DISTANCE) {
                    // 右滑动
                    if (offlineManagementView.getCurrentItem() == 0) {
                        TestUtils.logI("右滑动");
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 切换编辑状态，更改ui样式
     */
    private void cancelEditState() {
        // The method toggles edit mode for the current page only. If that adapter's editState is
        // true, it leaves edit mode: it clears every task's selection, hides the edit bar and
        // shows the edit icon. Otherwise it enters edit mode and shows the bar. In both cases the
        // counter resets and the delete button becomes a disabled plain "删除".
        selectCount = 0;
        if (offlineManagementView.getCurrentItem() == 0) {
            if (offlineAdapter.editState) {
                delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
                eidtLayout.setVisibility(View.GONE);
                for (int i = 0; i < downloadingList.size(); i++) {
                    DownloadTask bean = (DownloadTask) downloadingList.get(i);
                    bean.setSelectedState(false);
                }
                offlineAdapter.editState = false;
                offlineAdapter.setData(downloadingList);
                offlineAdapter.notifyDataSetChanged();
            } else {
                delete.setBackgroundResource(R.drawable.cancle_edit_button_selector);
                eidtLayout.setVisibility(View.VISIBLE);
                offlineAdapter.editState = true;
                offlineAdapter.setData(downloadingList);
                offlineAdapter.notifyDataSetChanged();

            }
        } else if (offlineManagementView.getCurrentItem() == 1) {
            if (completeAdatapter.editState) {
                delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
                eidtLayout.setVisibility(View.GONE);
                for (int i = 0; i < completedList.size(); i++) {
                    DownloadTask bean = (DownloadTask) completedList.get(i);
                    bean.setSelectedState(false);
                }
                completeAdatapter.editState = false;
                completeAdatapter.setData(completedList);
                completeAdatapter.notifyDataSetChanged();
            } else {
                delete.setBackgroundResource(R.drawable.cancle_edit_button_selector);
                eidtLayout.setVisibility(View.VISIBLE);
                completeAdatapter.editState = true;
                completeAdatapter.setData(completedList);
                completeAdatapter.notifyDataSetChanged();
            }
        }
        edit_delete.setText("删除");
        edit_delete.setEnabled(false);
    }

    @Override
    public void OkClick() {
        // Clear mode cancels every task on the current page and empties that list, then toggles
        // edit mode. The next handler tick rebuilds both lists from
        // MainApplication.downloadingList.
        if (clearState) {// 清空状态
            if (offlineManagementView.getCurrentItem() == 0) {
                for (int i = 0; i < downloadingList.size(); i++) {
                    DownloadTask task = (DownloadTask) downloadingList.get(i);
                    task.cancel();
                }
                downloadingList.clear();
            } else if (offlineManagementView.getCurrentItem() == 1) {
                for (int i = 0; i < completedList.size(); i++) {
                    DownloadTask task = (DownloadTask) completedList.get(i);
                    task.cancel();
                }
                completedList.clear();
            }
            cancelEditState();
        } else {// 删除状态
            if (offlineManagementView.getCurrentItem() == 0) {
                List<Object> mlist = new ArrayList<Object>();
                mlist = new ArrayList<Object>();
                // The loop removes items from a clone, so the index-based walk over the original
                // list is not shifted. For example, with [A,B,C] and A and C selected, the clone
                // ends as [B] while i still visits A, B and C.
                mlist = (List<Object>) ((ArrayList<Object>) downloadingList).clone();
                for (int i = 0; i < downloadingList.size(); i++) {
                    DownloadTask task = (DownloadTask) downloadingList.get(i);
                    if (task.isSelectedState()) {
                        task.cancel();

                        mlist.remove(downloadingList.get(i));
                    }
                }
                // This is called only on the downloading page, after every selected task has been
                // cancelled.
                VideoDownloadManager.hasTaskNeedStart();
                downloadingList.clear();
                downloadingList = mlist;
                // In delete flow the adapter is in edit mode, so cancelEditState here leaves edit
                // mode once nothing remains. A non-empty page stays in edit mode.
                if (downloadingList.size() == 0) {
                    cancelEditState();
                    download_icon.setVisibility(View.VISIBLE);
                }
            } else if (offlineManagementView.getCurrentItem() == 1) {
                List<Object> mlist = new ArrayList<Object>();
                mlist = new ArrayList<Object>();
                mlist = (List<Object>) ((ArrayList<Object>) completedList).clone();
                for (int i = 0; i < completedList.size(); i++) {
                    DownloadTask task = (DownloadTask) completedList.get(i);
                    if (task.isSelectedState()) {
                        task.cancel();

                        mlist.remove(completedList.get(i));
                    }
                }
                completedList.clear();
                completedList = mlist;
                completeAdatapter.setData(mlist);
                if (completedList.size() == 0) {
                    cancelEditState();
                    completed_icon.setVisibility(View.VISIBLE);
                }
            }
            // The selection count returns to zero because every selected task was removed from the
            // visible list.
            selectCount = 0;
            edit_delete.setText("删除");
            edit_delete.setEnabled(false);

        }
        // This notifies the pager adapter; its page count stays at two.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void CancelClick() {

    }

    /**
     * Serves the two prebuilt page views. instantiateItem returns the view itself as the page key,
     * so isViewFromObject can compare by identity.
     */
    private class OfflineAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView(views.get(position));

        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all messages ends the one-second loop, which would otherwise keep re-posting
        // and touching this screen's views.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // The tasks are shared objects from MainApplication.downloadingList and outlive this
        // screen, so their selection flags are cleared here.
        for (int i = 0; i < completedList.size(); i++) {
            DownloadTask bean = (DownloadTask) completedList.get(i);
            bean.setSelectedState(false);
        }
        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadTask bean = (DownloadTask) downloadingList.get(i);
            bean.setSelectedState(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                this.finish();
                break;
            case R.id.right_button:
                // Edit mode opens only when the current page has items; otherwise a toast explains
                // why.
                if (offlineManagementView.getCurrentItem() == 0 && downloadingList.size() > 0) {
                    cancelEditState();
                } else if (offlineManagementView.getCurrentItem() == 1
                        && completedList.size() > 0) {
                    cancelEditState();
                } else {
                    ToastUtil.showMessageText(this, "暂无记录，不能进入编辑状态");
                }

                break;
            case R.id.edit_clear:
                clearState = true;

                String dialogContent = "";
                // The dialog opens if either page has items, whichever page is current. Passing
                // this as the callback routes its OK button to OkClick.
                if (downloadingList.size() > 0 || completedList.size() > 0) {

                    if (offlineManagementView.getCurrentItem() == 0) {
                        dialogContent = "是否清空下载中的视频？";
                    } else if (offlineManagementView.getCurrentItem() == 1) {
                        dialogContent = "是否清空已下载的视频？";
                    }
                    Dialog dialog = DialogUtil.createCommonDialog(this, this, null, dialogContent,
                            "确定", "取消");
                    dialog.show();
                } else {
                    ToastUtil.showMessageText(this, "暂无数据");
                }
                break;

            case R.id.edit_delete:
                clearState = false;
                if (selectCount > 0) {
                    // dialogContent is the variable declared in the edit_clear case; all cases of
                    // a switch share one scope, and it is assigned here before it is used.
                    dialogContent = "是否删除所选的视频？";

                    Dialog dialog = DialogUtil.createCommonDialog(this, this, null, dialogContent,
                            "确定", "取消");
                    dialog.show();

                } else {
                    ToastUtil.showMessageText(this, "暂无数据");
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent == offlineGridView) {// 下载中

            // position indexes into downloadingList, which holds the same sorted order last given
            // to the adapter, so the tapped cell and the task match.
            final DownloadTask downloadingTask = (DownloadTask) downloadingList.get(position);
            // In edit mode a tap flips the task's selection and moves selectCount by one. The
            // button is disabled again only when the count drops back to zero.
            if (offlineAdapter.editState) {
                if (downloadingTask.isSelectedState()) {
                    downloadingTask.setSelectedState(false);
                    selectCount--;
                    if (selectCount == 0) {
                        edit_delete.setEnabled(false);
                    }
                } else {
                    downloadingTask.setSelectedState(true);
                    edit_delete.setEnabled(true);
                    selectCount++;
                }
                if (selectCount > 0) {
                    edit_delete.setText("删除(" + selectCount + ")");
                } else {
                    edit_delete.setText("删除");
                }
                offlineAdapter.setData(downloadingList);
                offlineAdapter.notifyDataSetChanged();
            } else {
                BIStatistics.setEvent("我的相关-视频缓存下载中",null);
                ((DownloadTask) downloadingList.get(position)).setSelectedState(false);
                offlineAdapter.notifyDataSetChanged();
                // Status 0 or 1 pauses the task and status 2 resumes it; any other status does
                // nothing.
                switch (downloadingTask.getStatus()) {
                    case 0:// 去了暂停
                    case 1:
                        downloadingTask.pause();
                        offlineAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        DialogUtil.CustomDialogCallBack callback = new DialogUtil.CustomDialogCallBack() {

                            @Override
                            public void OkClick() {

                            }

                            @Override
                            public void CancelClick() {
                                downloadingTask.resume(new Handler());
                                offlineAdapter.notifyDataSetChanged();
                            }
                        };
                        // Resumes at once when checkDownoadState returns true. Otherwise the
                        // callback's CancelClick resumes later, and its OkClick leaves the task
                        // paused. Each resume gets a new Handler, created on the main thread.
                        if (DownloadUtil.checkDownoadState(this, callback)) {
                            // pause--> resume
                            downloadingTask.resume(new Handler());
                            offlineAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

        } else if (parent == completeGridView) {// 已完成中
            DownloadTask completedTask = (DownloadTask) completedList.get(position);

            if (completeAdatapter.editState) {
                if (completedTask.isSelectedState()) {
                    completedTask.setSelectedState(false);
                    selectCount--;
                    if (selectCount == 0) {
                        edit_delete.setEnabled(false);
                    }

                } else {
                    completedTask.setSelectedState(true);
                    edit_delete.setEnabled(true);
                    selectCount++;
                }
                completeAdatapter.setData(completedList);
                completeAdatapter.notifyDataSetChanged();

                if (selectCount > 0) {
                    edit_delete.setText("删除(" + selectCount + ")");
                } else {
                    edit_delete.setText("删除");
                }

            } else if (completedTask != null && !TextUtils.isEmpty(completedTask.downloadLocalFilePath)) {
                BIStatistics.setEvent("我的相关-视频缓存已完成",null);
                Intent intent = new Intent(OfflineManagementActivity.this, VideoPlayActivity.class);
                // The task's videoId selects the stored Video row, and moveToFirst positions the
                // cursor so createFromCursor reads that first match.
                String selection = "vid = " + completedTask.videoId;
                Cursor cursor = getContentResolver().query(VideoProvider.CONTENT_URI, null, selection,
                        null, null);
                cursor.moveToFirst();
                Video minserttask = Video
                        .createFromCursor(cursor);

                ArrayList<M3u8> m3u8ArrayList = minserttask.getM3u8List();
                // Videos with this uri open VideoNewsPlayActivity. Only the first m3u8 entry is
                // used: its remote URL is kept for parseId and its URL is replaced by the local
                // path. With no entries the URL stays empty, no activity starts, and the method
                // still returns here.
                if ("/cont/new_s/video/".equals(minserttask.uri)) {

                    Intent mIntent = new Intent(mContext, VideoNewsPlayActivity.class);
                    String url = "", videoUrl = "", quality = "";
                    if (m3u8ArrayList != null && !m3u8ArrayList.isEmpty()) {
                        videoUrl = m3u8ArrayList.get(0).getM3u8Url();
                        quality = m3u8ArrayList.get(0).getQuality() + "";
                        url = completedTask.downloadLocalFilePath;
                        m3u8ArrayList.get(0).setM3u8Url(url);
                    }

                    if (!TextUtils.isEmpty(url)) {
                        mIntent.putExtra("is_cache", true);
                        mIntent.putExtra("extra_url", url);
                        mIntent.putExtra("extra_title", minserttask.getName());
                        mIntent.putExtra("extra_cover_img", minserttask.img);
                        mIntent.putExtra("extra_quality", quality);
                        mIntent.putExtra("extra_id", parseId(videoUrl));
                        startActivity(mIntent);
                    }

                    return;
                }

                // Every m3u8 entry whose quality equals the downloaded task's quality is pointed
                // at the local file, so the player uses the cached copy for that quality.
                for (int i = 0; i < m3u8ArrayList.size(); i++) {
                    /** 只播放下载的视频 **/
                    M3u8 m3u8 = m3u8ArrayList.get(i);
                    if (m3u8.getQuality() == completedTask.quality) {
                        m3u8.setM3u8Url(completedTask.downloadLocalFilePath);
                    }
                }

                L.d("downloadLocalFilePath===" + Uri.parse(completedTask.downloadLocalFilePath).toString());
                // The video is passed together with a Channel named "用户下载" as its parent.
                Channel parentChannel = new Channel();
                parentChannel.setName("用户下载");
                intent.putExtra("extra_parent_channel", parentChannel);
                intent.putExtra("extra_video", minserttask);
                startActivity(intent);
            } else {
                ToastUtil.showMessageText(this, "视频文件损坏");
            }
        }

    }

    private String parseId(String url) {
        String id = "";
        // The regex captures the digits just before "-" plus one digit and "m3u8" at the end of
        // the URL. For example, ".../12345-2.m3u8" gives "12345". With no match the id stays an
        // empty string, and "-2.m3u8" alone gives an empty capture.
        Pattern p = Pattern.compile("([0-9]*)-[0-9]{1}.m3u8$");
        Matcher m = p.matcher(url);
        if (m.find()) {
            id = m.group(1);
        }
        return id;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moving the pager here triggers onPageSelected when the page actually changes. The static
        // fields record the last radio choice.
        switch (checkedId) {
            case R.id.downloading_radio:
                offlineManagementView.setCurrentItem(0);// 滑到下载中页面
                lastDownloading = 1;
                lastDownloadPage = 0;
                break;

            case R.id.complete_radio:
                offlineManagementView.setCurrentItem(1);// 滑到已完成页面
                lastDownloadCompleted = 1;
                lastDownloadPage = 1;
                break;
        }

    }

}
