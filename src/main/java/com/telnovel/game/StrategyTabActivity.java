/*
 * Sets the tab's layout and, on first creation only, puts the strategy main fragment, built from
 * its class name, into strategy_tab_content.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 首页的第一个标签“攻略首页”，承载攻略首页的 StrategyMainFragment
 */
public class StrategyTabActivity extends FragmentActivity {

    /**
     * Fragment.instantiate creates the fragment by reflection from this string, so it must match
     * the fully qualified class name, and that class needs a public no-argument constructor.
     */
    private static final String STRATEGY_MAIN_FRAGMENT = "com.telnovel.game.fragment.StrategyMainFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strategy_tab_activity);
        // After a recreation, the FragmentManager restores the earlier fragment from saved state,
        // so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.strategy_tab_content, Fragment.instantiate(this, STRATEGY_MAIN_FRAGMENT)).commit();
        }
    }
}
