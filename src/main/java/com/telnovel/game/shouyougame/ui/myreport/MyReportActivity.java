/*
 * Hosts the "my report" screen. onCreate sets the myreport_frame layout and configures the shared
 * title bar with the report title and a visible search button. createContainFragment supplies the
 * MyReportFragment that fills the global_page_contain container. onPause and onResume forward the
 * lifecycle to CYAgent, and onResume also reports the page start to EventReporter2.
 */
package com.telnovel.game.shouyougame.ui.myreport;

import android.os.Bundle;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.task.MyReportTaskMark;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class MyReportActivity extends AFragmentActivity {

    private String shareContent;
    private String sharePicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myreport_frame);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CYAgent.onPause(MyReportActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(MyReportActivity.this);
        EventReporter2.onPageStart(this, "我的报告", null);
    }

    private void initView() {
        GlobalTitleView globalTitle = (GlobalTitleView) findViewById(R.id.global_title);
        globalTitle.setTitle(getString(R.string.myreport));
        globalTitle.setSearchVisible(true);
        globalTitle.setSearchEventId(getString(R.string.event_search_click_MY_REPORT));
    }

    @Override
    protected ACommonFragment createContainFragment() {
        // The fragment gets this activity as its context and a fresh MyReportTaskMark as its load
        // mark; the fragment later hands that mark back to its own request and result handlers.
        MyReportFragment fragment = new MyReportFragment(this);
        fragment.initLoadaleData(new MyReportTaskMark());
        return fragment;

    }

    public void setShareContent(String shareContent, String sharePicUrl) {
        this.shareContent = shareContent;
        this.sharePicUrl = sharePicUrl;
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }
}
