/*
 * Hosts one of three manager pages (download and install, game updates, or game management),
 * chosen by an int intent extra that defaults to the download page. onCreate reads the type first,
 * then inflates the layout, injects the title view and sets the title text and the one-tap update
 * button for that type. createContainFragment builds the matching fragment and hands it a task
 * mark. refreshCount shows a count badge on the title for the download and update pages, and runs
 * again after every message that reaches subHandleMessage. Back navigation takes a separate route
 * when the launching intent carries the push marker extra.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.task.TaskMarkTool;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.GlobalTitleView;

import java.util.List;

/**
 * 下载、更新、管理公用的activity
 */
public class ManagerActivity extends AFragmentActivity implements View.OnClickListener {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.global_title)
    private GlobalTitleView titleView; // 顶部标题栏
    /**
     * Only the update page makes this layout visible, so the one-tap update button can only be
     * tapped there.
     */
    private RelativeLayout allUpdateLayout; // 一键更新按钮的布局
    private Button allUpdateButton; // 一键更新按钮
    /**
     * Source of the download and local caches read by refreshCount, and of the update-all action
     * run from onClick.
     */
    private CyouSYFramework mFramework;

    /**
     * Intent extra key; its value is expected to be one of the TYPE_MANAGER constants below.
     */
    public static final String REQUESRT_MANAGER_TYPE = "manager_type"; // 请求当前页面的类型

    public static final int TYPE_MANAGER_DOWNLOAD = 1; // 下载管理
    public static final int TYPE_MANAGER_UPDATE = 2; // 更新管理
    public static final int TYPE_MANAGER_MANAGE = 3; // 游戏管理

    /**
     * Set once in onCreate and then drives the title, the fragment choice and the badge. For a
     * value outside 1 to 3, no title is set, the button layout keeps its inflated visibility,
     * createContainFragment returns null and refreshCount changes nothing.
     */
    private int currentType;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Read before anything else so every later switch sees the requested type; an intent
        // without the extra opens the download page.
        currentType = getIntent().getIntExtra(REQUESRT_MANAGER_TYPE, TYPE_MANAGER_DOWNLOAD);
        // 布局
        setContentView(R.layout.game_manager_activity);
        // 注入
        ViewUtils.inject(this);
        // The application must be a SYFrameworkApplication whose framework is a CyouSYFramework,
        // or these casts throw ClassCastException.
        mFramework = (CyouSYFramework) ((SYFrameworkApplication) getApplication()).getSYFramework();
        allUpdateLayout = (RelativeLayout) findViewById(R.id.manager_relative);

        allUpdateButton = (Button) findViewById(R.id.manager_button_all_update);
        // The activity is its own listener; onClick tells this button apart by its view id.
        allUpdateButton.setOnClickListener(this);
        // 设置标题
        titleView.setSearchVisible(true);// 显示搜索
        // Event id string passed on to the title view for clicks on its search entry.
        titleView.setSearchEventId("搜索点击-个人中心下载安装");
        titleView.setDependenceViewBgRes(R.drawable.game_manager_title_count); // 设置依赖view的背景
        titleView.setDependenceViewTextColor(getResources().getColor(R.color.global_title_head_bg)); // 设置依赖view的字体颜色
        // 根据type 设置标题和一键更新按钮
        switch (currentType) {
            case TYPE_MANAGER_DOWNLOAD:
                titleView.setTitle("下载安装"); // 标题文字
                allUpdateLayout.setVisibility(View.GONE); // 隐藏一键更新的按钮
                break;
            case TYPE_MANAGER_UPDATE:
                titleView.setTitle("游戏更新"); // 标题文字
                // Only this page shows the button, so handleUpdateAll is reachable only from the
                // update page.
                allUpdateLayout.setVisibility(View.VISIBLE); // 显示一键更新的按钮
                break;
            case TYPE_MANAGER_MANAGE:
                titleView.setTitle("管理游戏"); // 标题文字
                allUpdateLayout.setVisibility(View.GONE); // 隐藏一键更新的按钮
                break;

        }
        // 刷新每一页的依赖view的数量
        refreshCount();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with CYAgent.onPause in onPause for each visible period of the page.
        CYAgent.onResume(this);

        switch (currentType) {
            case TYPE_MANAGER_DOWNLOAD:

                break;
            case TYPE_MANAGER_UPDATE:

                break;
            default:
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        CYAgent.onPause(this);
    }

    @Override
    protected ACommonFragment createContainFragment() {
        // Stays null when currentType matches no case.
        ACommonFragment fragment = null;

        // 根据类型添加不同的fragment
        switch (currentType) {
            case TYPE_MANAGER_DOWNLOAD:// 下载管理页面
                fragment = new DownloadingFragment(this);
                // The download page gets a new MTaskMark each time, while the other two pages take
                // their marks from TaskMarkTool and set the status on the object it returns.
                ATaskMark downloadTaskMark = new MTaskMark();
                downloadTaskMark.setTaskStatus(0);
                ((DownloadingFragment) fragment).initLoadaleData(downloadTaskMark);
                break;
            case TYPE_MANAGER_UPDATE:// 更新管理页面
                fragment = new UpdateFragment(this);
                ATaskMark updateTask = TaskMarkTool.getInstance().getUpdateTaskMark();
                updateTask.setTaskStatus(3);
                ((UpdateFragment) fragment).initLoadaleData(updateTask);

                break;
            case TYPE_MANAGER_MANAGE: // 游戏管理页面
                fragment = new GameManageFragment(this);
                ATaskMark gameManageTask = TaskMarkTool.getInstance().getGameManageTaskMark();
                gameManageTask.setTaskStatus(3);
                ((GameManageFragment) fragment).initLoadaleData(gameManageTask);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * 刷新每一页的依赖view的数量
     */
    private void refreshCount() {
        switch (currentType) {
            case TYPE_MANAGER_DOWNLOAD:// 下载管理页面
                // Reads both the finished and the in-progress download lists from the framework
                // cache on every call, so the badge follows the cache's current state.
                List<DownloadModel> finishList = mFramework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADED);
                List<DownloadModel> downloadingList = mFramework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADING);
                // Example: 2 finished and 1 downloading give count 3 and the badge shows "3"; both
                // lists empty give 0 and the badge is hidden.
                int count = finishList.size() + downloadingList.size();
                if (count > 0) {
                    titleView.setDependenceViewShow(true);
                    titleView.setDependenceViewText(String.valueOf(count));
                } else {
                    titleView.setDependenceViewShow(false);
                }
                break;
            case TYPE_MANAGER_UPDATE:// 游戏更新页面
                // The badge shows the size of the cached update list; an empty list hides it.
                List<AppModel> list = mFramework.getLocalCacheManager().getUpdateGameListCache();
                if (list.size() > 0) {
                    titleView.setDependenceViewShow(true);
                    titleView.setDependenceViewText(String.valueOf(list.size()));
                } else {
                    titleView.setDependenceViewShow(false);
                }
                break;
            case TYPE_MANAGER_MANAGE: // 游戏管理页面
                // The game management page never shows a badge.
                titleView.setDependenceViewShow(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void subHandleMessage(Message msg) {
        super.subHandleMessage(msg);
        // Every message the base class passes here triggers a recount, whatever the message is.
        refreshCount();
    }

    @Override
    protected int getContainerId() {
        // View id where the fragment from createContainFragment is placed.
        return R.id.global_page_contain;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.manager_button_all_update:
                // Starts updating everything, with this activity passed as the context.
                mFramework.handleUpdateAll(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 判断是否是从push页面传过来的
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        // The literal is the receiver, so a missing extra (null) simply compares false and the
        // normal back behaviour runs.
        if ("PUSH_TYPE".equals(pushType)) {
            // Launched from a push, so back is handed to PhoneUtils instead of just finishing.
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
    }
}
