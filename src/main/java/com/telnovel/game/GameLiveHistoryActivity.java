/*
 * Hosts two pages in a ViewPager, a recently watched list and a subscribed-anchor list, switched
 * by swiping or by two buttons, and toggles both between browse and delete mode from one top
 * button. The pages live in mFragments, which the adapter shares and updates with the instances
 * the FragmentManager actually attaches. onResume raises two flags, and selecting a page refreshes
 * it once per resume through onPageResume; the anchor page refreshes only when logged in,
 * otherwise a login dialog appears and a successful login forces a refresh of the current page.
 * Stopping the screen pauses any playing video.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.fragment.GameLiveHistoryFragment;
import com.telnovel.game.fragment.GameLiveSubscribedAnchorFragment;
import com.telnovel.game.show.fragment.ShowHistoryAndSubscribeAnchorBaseFragment;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.view.media.core.BaseVideoView;

import java.util.ArrayList;

/**
 * 游戏主播历史界面。可以查看与编辑最近观看和关注的主播。<br>
 * 包含浏览和编辑状态。
 */
public class GameLiveHistoryActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PPUtil.LoginCallback {

    private static final String TAG = "GameLiveHistoryActivity";
    
    /** 浏览模式 */
    private static final int EDIT_MODE_VIEW = 1;
    /** 编辑模式 */
    private static final int EDIT_MODE_DELETE = 2;
    
    /** 桌面顶部切换按钮。 提示切换到什么 */
    private ImageView mIndicatorImageView;
    
    /** 桌面顶部删除按钮 */
    private ImageView mDeleteTopImageView;
    
    /** 所有的Fragment */
    private ArrayList<Fragment> mFragments;
    
    private FPA mPageAdapter;
    
    private ViewPager mViewPager;
    
    /** 当前编辑状态 */
    private int mEditMode = EDIT_MODE_VIEW;
    
    /** 是否需要通知GameLiveSubscribedAnchorFragment刷新数据 */
    private boolean mNeedNotifySubscribeFragment;
    /** 是否需要通知GameLiveHistoryFragment刷新数据 */
    private boolean mNeedNotifyHistoryFragment; 
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_show_history);

		// Index 0 is history and index 1 is anchors; the switch buttons, onPageSelected and
		// getCurrentPageIndex all rely on this order.
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new GameLiveHistoryFragment());
		mFragments.add(new GameLiveSubscribedAnchorFragment());
		// The adapter receives the same list object, so the instances it stores in instantiateItem
		// are the ones the activity later casts and calls.
		mPageAdapter = new FPA(getSupportFragmentManager(), mFragments);

		initViews();
	}
    
    private void initViews() {
        // 返回
        findViewById(R.id.iv_back).setOnClickListener(this);
        // 标题
        ((TextView)findViewById(R.id.title)).setText("游戏主播");
        // 删除
        mDeleteTopImageView = (ImageView) findViewById(R.id.iv_delete);
        mDeleteTopImageView.setOnClickListener(this);
        // 切换提示
        mIndicatorImageView = (ImageView) findViewById(R.id.iv_indicator);
        // 切换历史按钮
        findViewById(R.id.btn_switch_history).setOnClickListener(this);
        // 切换主播按钮
        findViewById(R.id.btn_switch_anchor).setOnClickListener(this);
            
        mViewPager = (ViewPager)findViewById(R.id.vp);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setOnPageChangeListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
            
        case R.id.iv_delete:
            // Example: in browse mode a tap enters delete mode; a second tap returns to browse
            // mode.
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
    
    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so after returning to the screen each page reloads again the next
        // time it is selected.
        mNeedNotifySubscribeFragment = true;
        mNeedNotifyHistoryFragment = true;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // 退出页面暂停视频
        BaseVideoView.pauseAnyPlayingPlayer();
    }
    
    /** 获取当前显示的页面索引。0：历史看过列表，1：主播列表。没有找到返回-1 */
    public int getCurrentPageIndex() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        } else {
            return -1;
        }
    }
    
    /**
     * 切换到最近观看
     */
    private void onSwitchToHistory() {
        // 设置切换提示为历史
        mIndicatorImageView.setImageResource(R.drawable.icon_switch_history);
        
        // 刷新一下列表
        if (mNeedNotifyHistoryFragment) {
            // Cleared before refreshing so repeated selections within one resume do not reload the
            // list.
            mNeedNotifyHistoryFragment = false;
            ((ShowHistoryAndSubscribeAnchorBaseFragment)mFragments.get(0)).onPageResume();
        }
    }
    
    /**
     * 切换到关注主播
     */
    private void onSwitchToAnchor() {
        // 设置切换提示为主播
        mIndicatorImageView.setImageResource(R.drawable.icon_switch_subscrib_anchor);
        // 切换到时自动通知fragment更新
        // 如果未登录，弹出登录框
        if (!PPUtil.isLogined()) {
            // The refresh flag stays set, so a later selection after login still refreshes the
            // page; onLoginSuccess also refreshes the current page.
            PPUtil.showLoginDialog(this, this);
        } else if (mNeedNotifySubscribeFragment) {
            // 通知更新一下数据
            mNeedNotifySubscribeFragment = false;
            ((ShowHistoryAndSubscribeAnchorBaseFragment)mFragments.get(1)).onPageResume();
        }
    }
    
    /**
     * 进入删除模式
     */
    public void onEnterDeleteMode() {
        mEditMode = EDIT_MODE_DELETE;
        // The icon now shows the finish action until delete mode is left.
        mDeleteTopImageView.setImageResource(R.drawable.btn_edit_finish_selector);
        // 通知页面切换状态
        ((ShowHistoryAndSubscribeAnchorBaseFragment)mFragments.get(0)).onEnterEditMode();
        // 如果有第二个页面，通知它也切换删除模式
        if (mPageAdapter.getCount() > 1) {
            ((ShowHistoryAndSubscribeAnchorBaseFragment)mFragments.get(1)).onEnterEditMode();
        }
    }
    
    /**
     * 退出删除模式，返回浏览模式
     */
    public void onExitDeleteMode() {
        mEditMode = EDIT_MODE_VIEW;
        // Restores the delete icon shown in browse mode.
        mDeleteTopImageView.setImageResource(R.drawable.btn_recyle_selector);
        // 通知页面切换状态
        ((ShowHistoryAndSubscribeAnchorBaseFragment)mFragments.get(0)).onExitEditMode();
        // 如果有第二个页面，通知它也退出删除模式
        if (mPageAdapter.getCount() > 1) {
            ((ShowHistoryAndSubscribeAnchorBaseFragment)mFragments.get(1)).onExitEditMode();
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            onSwitchToHistory();
        } else if (position == 1) {
            onSwitchToAnchor();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
    
    /**
     * 登录成功通知加载列表
     */
    @Override
    public void onLoginSuccess(PPUserBean ppUserBean) {
        L.i(TAG, "onLoginSuccess. " + PPUtil.isLogined());
        // 强制刷新当前页面的数据
        ((ShowHistoryAndSubscribeAnchorBaseFragment)mFragments.get(mViewPager.getCurrentItem())).forceRefreshData();
    }

    @Override
    public void onLoginFail(String msg) {
        L.i(TAG, "onLoginFail. " + msg);
    }
	@Override
	public void onCancel() {
	}
    
	private final class FPA extends FragmentPagerAdapter{
		/**
		 * The same list object as the activity's mFragments.
		 */
		private final ArrayList<Fragment> mList;
		
		public FPA(FragmentManager fm, ArrayList<Fragment> list	) {
			super(fm);
			mList = list;
		}

		@Override
		public Fragment getItem(int index) {
			// Called only when the FragmentManager has no fragment for this position yet.
			return mList.get(index);
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class may return a fragment the FragmentManager already holds instead of
			// calling getItem.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Writing the returned instance back keeps mFragments pointing at the attached
			// fragment, so the activity's calls reach the page actually on screen.
			mList.set(position, fragment);
			return fragment;
		}
		
	}
}
