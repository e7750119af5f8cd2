/*
 * Hosts a gift list screen. onCreate sets up the title bar and, only on a fresh start, adds a
 * GiftListFragment to the page container. onResume forwards onTabResume to the fragment in that
 * container and reports a page view whose label depends on the REQ_FROM extra.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.GlobalTitleView;

public class MyGiftActivity extends ScrollBaseActivity {
    /**
     * Intent extra key read in onResume. Its value is one of the TYPE_FROM_* constants below, and
     * a missing extra counts as TYPE_FROM_GIFT.
     */
    public static final String REQ_FROM = "request_from";
    public static final int TYPE_FROM_SETTING = 1;
    public static final int TYPE_FROM_GIFT = 2;
    public static final int TYPE_FROM_OTHERS = 3;
	/**
	 * 标题栏
	 */
	private GlobalTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);

        initTitle();
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // one again would stack a second list in the container.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initTitle() {
        titleView = (GlobalTitleView) findViewById(R.id.global_title);
        titleView.setTitle("账号箱");
        titleView.setMoreBtnVisible(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof GiftListFragment) {
            ((GiftListFragment) fragment).onTabResume();
        }
        // TYPE_FROM_OTHERS, or any other value, matches neither branch, so no page start is
        // reported for it.
        final int fromType = getIntent().getIntExtra(REQ_FROM, TYPE_FROM_GIFT);
        if(fromType == TYPE_FROM_GIFT)EventReporter2.onPageStart(MyGiftActivity.this,
                  "礼包中心/账号箱", null);
        else if(fromType == TYPE_FROM_SETTING) EventReporter2.onPageStart(MyGiftActivity.this,
                "个人/游戏/我的号箱", null);
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.global_page_contain);
    }

    private void initFragment() {
        Bundle args = new Bundle();
        // List type argument read by GiftListFragment; this screen always passes 1.
        args.putInt("gift_list_type", 1);
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction
                .add(R.id.global_page_contain,
                        Fragment.instantiate(getBaseContext(), GiftListFragment.class.getName(), args))
                .commitAllowingStateLoss();
    }
}
