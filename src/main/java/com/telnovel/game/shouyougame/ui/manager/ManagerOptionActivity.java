/*
 * Shows the download-manager entry page: a titled layout whose container holds a
 * ManagerOptionFragment listing the three manager destinations. onCreate inflates the layout and
 * sets the title, and createContainFragment supplies the fragment with a new task mark. onResume
 * and onPause pair the CYAgent calls, and onResume also reports the page start.
 */
package com.telnovel.game.shouyougame.ui.manager;

import android.os.Bundle;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class ManagerOptionActivity extends AFragmentActivity {

    private GlobalTitleView mTitleView; // 顶部标题栏
    private CyouSYFramework mFramework;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.game_manager_option_activity);
        // 注入
        ViewUtils.inject(this);
        mFramework = (CyouSYFramework) ((SYFrameworkApplication) getApplication()).getSYFramework();
        // Found by id after injection and then given a fixed title.
        mTitleView = (GlobalTitleView) findViewById(R.id.global_title);
        mTitleView.setTitle("下载管理");
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);
        // Reports the page by its display name each time it comes to the front.
        EventReporter2.onPageStart(this, "下载管理列表", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(this);
    }

    @Override
    protected ACommonFragment createContainFragment() {
        ManagerOptionFragment mFragment = new ManagerOptionFragment(this);
        ATaskMark mTaskMark = new MTaskMark();
        // Status 0, the same value ManagerActivity gives its download page.
        mTaskMark.setTaskStatus(0);
        mFragment.initLoadaleData(mTaskMark);
        return mFragment;
    }

    @Override
    protected int getContainerId() {
        // View id of the container that holds the fragment.
        return R.id.global_page_contain;
    }

}
