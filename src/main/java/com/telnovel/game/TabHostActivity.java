package com.telnovel.game;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 底部标签页的主界面：子类给出各标签的标题、图标与打开的页面
 */
@SuppressWarnings("deprecation")
public abstract class TabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {

    private TabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_host);
        mTabHost = getTabHost();
        prepare();
        for (int i = 0; i < getTabItemCount(); i++) {
            TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.itme_main_tab,
                    getTabWidget(), false);
            setTabItemTextView(indicator, i);
            mTabHost.addTab(mTabHost.newTabSpec(getTabItemId(i)).setIndicator(indicator)
                    .setContent(getTabItemIntent(i)));
        }
        mTabHost.setOnTabChangedListener(this);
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

    public void setCurrentTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    @Override
    public void onTabChanged(String tabId) {
    }
}
