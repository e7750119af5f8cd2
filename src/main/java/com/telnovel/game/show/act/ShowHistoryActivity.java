/*
 * Hosts two pages in a ViewPager, watch history at index 0 and subscribed anchors at index 1, with
 * buttons to switch pages and a top button that switches both fragments in and out of delete mode.
 * onResume marks both pages as needing a refresh, and the first selection of each page after that
 * calls the fragment's onPageResume and clears its mark. The anchor page needs login: selecting it
 * while logged out opens the login dialog with this activity as callback, and a successful login
 * forces the current fragment to reload. onStop pauses any playing video.
 */
package com.telnovel.game.show.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.show.fragment.ShowHistoryAndSubscribeAnchorBaseFragment;
import com.telnovel.game.show.fragment.ShowHistoryFragment;
import com.telnovel.game.show.fragment.ShowSubscribedAnchorFragment;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.media.core.BaseVideoView;

import java.util.ArrayList;

/**
 * 历史观看 和 订阅主播
 */
public class ShowHistoryActivity extends FragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, PPUtil.LoginCallback {

    private static final String TAG = "ShowHistoryActivity";

    //虚拟的 编辑 模式 (普通  和   删除)
    private static final int EDIT_MODE_VIEW = 1;
    private static final int EDIT_MODE_DELETE = 2;
    /**
     * The delete button flips this value, which decides whether the next press enters or leaves
     * delete mode; the top icon changes to match.
     */
    private int mEditMode = EDIT_MODE_VIEW;

    private ImageView mDeleteTopImageView;
    private ImageView mIndicatorImageView;

    /**
     * List order is page order. Index 0 must stay the history fragment and index 1 the anchor
     * fragment, because onPageSelected, the delete-mode methods and every cast rely on those
     * positions.
     */
    private ArrayList<Fragment> mFragments;
    private HistoryFragmentPagerAdapter mPageAdapter;
    private ViewPager mViewPager;

    /**
     * Both flags are set on every onResume and cleared when the matching page is selected, so each
     * page is told to resume at most once per activity resume.
     */
    private boolean mNeedNotifyHistoryFragment;
    private boolean mNeedNotifySubscribeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_history);

        mFragments = new ArrayList<Fragment>();
        mFragments.add(new ShowHistoryFragment());
        mFragments.add(new ShowSubscribedAnchorFragment());

        // The adapter keeps a reference to this same list, so pager positions and mFragments
        // indexes always match.
        mPageAdapter = new HistoryFragmentPagerAdapter(getSupportFragmentManager(), mFragments);

        // initViews must run after the adapter is built, because it attaches the adapter to the
        // ViewPager.
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        mDeleteTopImageView = (ImageView) findViewById(R.id.iv_delete);
        mDeleteTopImageView.setOnClickListener(this);

        mIndicatorImageView = (ImageView) findViewById(R.id.iv_indicator);

        findViewById(R.id.btn_switch_history).setOnClickListener(this);
        findViewById(R.id.btn_switch_anchor).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setAdapter(mPageAdapter);
        // Page selections drive the indicator image and the refresh of each page when it is first
        // selected.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_delete:
                if (mEditMode == EDIT_MODE_VIEW) {
                    onEnterDeleteMode();
                } else {
                    onExitDeleteMode();
                }
                break;

            case R.id.btn_switch_history:
                // When the page really changes, setCurrentItem goes through onPageSelected, so a
                // button tap runs the same indicator and refresh logic as a swipe.
                mViewPager.setCurrentItem(0);
                break;

            case R.id.btn_switch_anchor:
                mViewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNeedNotifySubscribeFragment = true;
        mNeedNotifyHistoryFragment = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // pauseAnyPlayingPlayer is static, so it needs no reference to a particular video view.
        BaseVideoView.pauseAnyPlayingPlayer();
    }

    public int getCurrentPageIndex() {
        // -1 means the pager is not set up yet, that is, before initViews has run.
        return mViewPager != null ? mViewPager.getCurrentItem() : -1;
    }

    private void onSwitchToHistory() {
        mIndicatorImageView.setImageResource(R.drawable.icon_switch_history);
        if (mNeedNotifyHistoryFragment) {
            mNeedNotifyHistoryFragment = false;
            ((ShowHistoryAndSubscribeAnchorBaseFragment) mFragments.get(0)).onPageResume();
        }
    }

    private void onSwitchToAnchor() {
        mIndicatorImageView.setImageResource(R.drawable.icon_switch_subscrib_anchor);
        // Login is checked on every selection. While the user is logged out the refresh flag stays
        // set, so after a login onPageResume still runs once on the next selection of this page.
        if (!PPUtil.isLogined()) {
            PPUtil.showLoginDialog(this, this);
        } else if (mNeedNotifySubscribeFragment) {
            mNeedNotifySubscribeFragment = false;
            ((ShowHistoryAndSubscribeAnchorBaseFragment) mFragments.get(1)).onPageResume();
        }
    }

    /**
     * 进入删除模式
     */
    public void onEnterDeleteMode() {
        mEditMode = EDIT_MODE_DELETE;
        mDeleteTopImageView.setImageResource(R.drawable.btn_edit_finish_selector);
        ((ShowHistoryAndSubscribeAnchorBaseFragment) mFragments.get(0)).onEnterEditMode();
        // With the two fragments added in onCreate this is true, so both pages enter delete mode
        // together.
        if (mPageAdapter.getCount() > 1) {
            ((ShowHistoryAndSubscribeAnchorBaseFragment) mFragments.get(1)).onEnterEditMode();
        }
    }

    /**
     * 退出删除模式
     */
    public void onExitDeleteMode() {
        mEditMode = EDIT_MODE_VIEW;
        mDeleteTopImageView.setImageResource(R.drawable.btn_recyle_selector);
        ((ShowHistoryAndSubscribeAnchorBaseFragment) mFragments.get(0)).onExitEditMode();
        // Uses the same guard as onEnterDeleteMode, so both pages leave delete mode together.
        if (mPageAdapter.getCount() > 1) {
            ((ShowHistoryAndSubscribeAnchorBaseFragment) mFragments.get(1)).onExitEditMode();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    /**
     * 第一个页面是 历史观看 第二个页面是 订阅主播
     */
    @Override
    public void onPageSelected(int i) {
        // Only the two indexes built in onCreate are handled; any other index changes nothing.
        if (i == 0) {
            onSwitchToHistory();
        } else if (i == 1) {
            onSwitchToAnchor();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private final class HistoryFragmentPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> mList;

        public HistoryFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            mList = list;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instances created in onCreate rather than new ones, so the activity's
            // casts work on the same objects the pager shows.
            return mList.get(i);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }

    @Override
    public void onLoginSuccess(PPUserBean ppUserBean) {
        // The fragment at the pager's current index is reloaded. When the dialog was opened from
        // onSwitchToAnchor, that is the anchor page.
        L.i(TAG, "onLoginSuccess. " + PPUtil.isLogined());
        ((ShowHistoryAndSubscribeAnchorBaseFragment) mFragments.get(mViewPager.getCurrentItem()))
                .forceRefreshData();
    }

    @Override
    public void onLoginFail(String msg) {
        L.i(TAG, "onLoginFail. " + msg);
        // The user stays logged out, and selecting the anchor page again opens the dialog again.
        UIHelper.toast(this, msg);
    }

    @Override
    public void onCancel() {
    }
}
