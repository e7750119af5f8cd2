/*
 * Hosts two pages in a ViewPager, history at index 0 and subscriptions at index 1, both built by
 * subclasses, with tab buttons, an indicator image and one edit/delete toggle. Page changes go
 * through onPageSelected, which swaps the indicator and refreshes a page at most once per
 * onResume. Selecting the subscriptions page instead asks for login when nobody is logged in. Edit
 * mode is kept here and applied to both fragments together. A successful login leaves edit mode
 * and tells the current page.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;

public abstract class MyHistoryAndSubscribedBaseActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PPUtil.LoginCallback {
    /**
     * Uses the runtime class, so log lines name the concrete subclass.
     */
    protected String TAG = getClass().getName();

    private ViewPager mViewPager;
    private ArrayList<MyHistoryAndSubscribedFragment> mFragments;
    private FPA mPageAdapter;
    private ImageView mIndicatorImageView;
    private ImageView mDeleteTopImageView;
    private static final int EDIT_MODE_VIEW = 1;
    private static final int EDIT_MODE_DELETE = 2;
    private int mEditMode = EDIT_MODE_VIEW;

    protected abstract MyHistoryAndSubscribedFragment createHistoryFragment();

    protected abstract MyHistoryAndSubscribedFragment createSubscribedFragment();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_history_subscribe);
        mFragments = new ArrayList<MyHistoryAndSubscribedFragment>();
        // Order matters: onClick, onPageSelected, the edit-mode methods and onLoginSuccess all
        // assume index 0 is history and index 1 is subscriptions.
        mFragments.add(createHistoryFragment());
        mFragments.add(createSubscribedFragment());
        // The adapter must exist before initViews, which attaches it to the pager.
        mPageAdapter = new FPA(getSupportFragmentManager(), mFragments);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mDeleteTopImageView = (ImageView) findViewById(R.id.iv_delete);
        mDeleteTopImageView.setOnClickListener(this);
        mIndicatorImageView = (ImageView) findViewById(R.id.iv_indicator);
        findViewById(R.id.btn_switch_history).setOnClickListener(this);
        findViewById(R.id.btn_switch_anchor).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);
    }

    public void setTitle(CharSequence title) {
        // A null or empty title is ignored, as is a call made before the layout provides the title
        // view.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) findViewById(R.id.title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:// 从编辑模式切换到完成模式
                if (mEditMode == EDIT_MODE_VIEW) {
                    onEnterDeleteMode();
                } else {
                    onExitDeleteMode();
                }
                break;
            case R.id.btn_switch_history:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.btn_switch_anchor:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the fixed fragment list, so the pager always has exactly the two pages added in
     * onCreate.
     */
    private static final class FPA extends FragmentPagerAdapter {
        private final ArrayList<MyHistoryAndSubscribedFragment> mList;

        public FPA(FragmentManager fm, ArrayList<MyHistoryAndSubscribedFragment> list) {
            super(fm);
            this.mList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

    }

    // 目标Fragment，是否需要刷新，如刷新则在切换到该Fragment时，刷新数据，并把本变量置为false
    private boolean mNeedNotifySubscribeFragment;
    private boolean mNeedNotifyHistoryFragment;

    protected void onResume() {
        super.onResume();
        // Each resume marks both pages stale, so the next switch to each page triggers one
        // onPageResume. onPageSelected fires only when the page changes, so the page already on
        // screen is not refreshed through these flags.
        mNeedNotifySubscribeFragment = true;
        mNeedNotifyHistoryFragment = true;
    }

    public int getCurrentPageIndex() {
        // Gives -1 until initViews has found the pager.
        return mViewPager != null ? mViewPager.getCurrentItem() : -1;
    }

    private void onSwitchToHistory() {

        mIndicatorImageView.setImageResource(R.drawable.icon_switch_history);
        // The flag is cleared before the call, so repeated switches refresh at most once per
        // resume.
        if (mNeedNotifyHistoryFragment) {
            mNeedNotifyHistoryFragment = false;
            mFragments.get(0).onPageResume();
        }
    }

    private void onSwitchToAnchor() {

        mIndicatorImageView.setImageResource(R.drawable.icon_switch_subscrib_anchor);
        // When nobody is logged in, the flag is left set, so the page is still refreshed on a
        // later switch after login. The game live subscriptions page gets its own prompt text in
        // the login dialog.
        if (!PPUtil.isLogined()) {
            if (mFragments.get(1) instanceof MyGameLiveSubscribedFragment) {
                PPUtil.showLoginDialog(this, this, "", "马上登录,与游戏主播做朋友", "", "");
            } else
                PPUtil.showLoginDialog(this, this);
            return;
        } else {
            if (mNeedNotifySubscribeFragment) {
                mNeedNotifySubscribeFragment = false;
                mFragments.get(1).onPageResume();
            }
        }
    }

    public void onEnterDeleteMode() {
        // Entering again while already in delete mode changes nothing.
        if (mEditMode == EDIT_MODE_DELETE) {
            return;
        }
        mEditMode = EDIT_MODE_DELETE;
        mDeleteTopImageView.setImageResource(R.drawable.btn_edit_finish_selector);

        // Both fragments switch together, so swiping between pages keeps the same mode.
        mFragments.get(0).onEnterEditMode();
        mFragments.get(1).onEnterEditMode();
    }

    public void onExitDeleteMode() {
        // With only the values 1 and 2, this returns exactly when the screen is already in view
        // mode.
        if (mEditMode < EDIT_MODE_DELETE) {
            return;
        }
        mEditMode = EDIT_MODE_VIEW;
        mDeleteTopImageView.setImageResource(R.drawable.btn_recyle_selector);

        mFragments.get(0).onExitEditMode();
        mFragments.get(1).onExitEditMode();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            onSwitchToHistory();
        } else if (position == 1) {
            onSwitchToAnchor();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // PPUtil登录回调
    @Override
    public void onLoginSuccess(PPUserBean ppUserBean) {
        UIHelper.toast(this, "登录成功");
        L.i(TAG, "onLoginSuccess. " + PPUtil.isLogined());

        // Edit mode is left first, so the page that reloads after login is not in delete mode.
        onExitDeleteMode();
        // Whichever page is showing gets the callback; for example, a user who logged in from the
        // subscriptions prompt is on page 1, so the subscriptions fragment is told.
        int currentItem = mViewPager.getCurrentItem();
        mFragments.get(currentItem).onLoginSuccess();

    }

    @Override
    public void onLoginFail(String msg) {
        // A failed login only shows a toast; the page and edit mode stay as they were.
        UIHelper.toast(this, "登录失败");
        L.i(TAG, "onLoginFail. " + msg);
    }

    @Override
    public void onCancel() {
        L.i(TAG, "cancel login.");
    }

}
