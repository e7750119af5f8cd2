/*
 * Builds the tabs from the subclass hooks. onCreate calls prepare, then for each of the
 * getTabItemCount() positions inflates the same item layout twice: once as the TabHost indicator
 * carrying that position's intent, and once as a clickable item in its own tab bar. Clicks on the
 * bar go through setCurrentTab, which switches the TabHost page and marks only the matching bar
 * item as selected, so the two stay in step.
 */
package com.telnovel.game;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 底部标签页的主界面：子类给出各标签的标题、图标与打开的页面。
 * 标签页由 TabHost 承载，底部的标签栏是自己的一排标签，点击切换 TabHost 的当前页。
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {

    private TabHost mTabHost;
    private ViewGroup mTabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_host);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabBar = (ViewGroup) findViewById(R.id.tab_bar);
        // prepare runs before the loop because the count, ids, intents and texts the loop asks for
        // come from the data it sets up.
        prepare();
        for (int i = 0; i < getTabItemCount(); i++) {
            // Each tab needs two separate views because a view can have only one parent: this one
            // goes into the TabWidget, and the second one goes into mTabBar.
            TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.itme_main_tab,
                    mTabHost.getTabWidget(), false);
            // The same text setup is applied to both views, so the indicator and the bar item look
            // alike.
            setTabItemTextView(indicator, i);
            mTabHost.addTab(mTabHost.newTabSpec(getTabItemId(i)).setIndicator(indicator)
                    .setContent(getTabItemIntent(i)));
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.itme_main_tab, mTabBar, false);
            setTabItemTextView(item, i);
            // The listener captures a final copy because i keeps changing while the loop runs.
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(index);
                }
            });
            mTabBar.addView(item);
        }
        mTabHost.setOnTabChangedListener(this);
        // The TabHost starts on its first tab, so bar item 0 is marked to match it.
        selectTabItem(0);
    }

    /** 准备各标签的数据，在建立标签之前调用 */
    protected abstract void prepare();

    protected abstract void setTabItemTextView(TextView view, int position);

    protected abstract String getTabItemId(int position);

    protected abstract Intent getTabItemIntent(int position);

    protected abstract int getTabItemCount();

    public int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    /**
     * Switching the page and the bar highlight together keeps them consistent. For example,
     * setCurrentTab(2) shows page 2 and leaves only bar child 2 selected.
     */
    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
        selectTabItem(index);
    }

    private void selectTabItem(int index) {
        // Bar child i stands for tab i, because both are added in the same loop in the same order.
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
    }
}
