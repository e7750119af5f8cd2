/*
 * Shows a ranking screen with two top buttons that swap between two fragments in one container,
 * each kept in the FragmentManager under a fixed tag. onCreate sets the layout, wires the views,
 * gets the FragmentManager and then loads the default page, in that order. addFragment restyles
 * the buttons, hides every tagged fragment, then either adds a new fragment or shows the existing
 * one and reports analytics for its selected header. A flag read from SystemProperty decides
 * whether both buttons or only a text label appear, and which page loads first. Header callbacks
 * are relayed between fragments found by tag.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.fragment.GLDyouPageFragment;
import com.telnovel.game.fragment.GLSyouPageFragment;
import com.telnovel.game.fragment.GameLibraryListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

/**
 * <pre>
 * 排行榜的主界面，两个顶部按钮的切换
 * 点击顶部的syou切换到手游界面(GLSyouPageFragment)
 * 点击dyou切换到端游界面(GLDyouPageFragment)
 * </pre>
 */
public class GameLibraryActivity extends FragmentActivity implements View.OnClickListener,
		GameLibraryListFragment.OnHeaderMoreBtnListener, GLDyouPageFragment.OnUpdateHeadView {

	private static final String TAG = "GameLibraryActivity";
	private TextView mTextView;
	private Button mSyouBtn;
	private Button mDyouBtn;
	private ImageView mBackBtn;
	private ImageView mSearchBtn;
	private FragmentManager fm;
	/**
	 * Read once when the activity is constructed: true shows both buttons and starts on the first
	 * page, false hides them, shows the label and starts on the second page.
	 */
	private boolean isVisible = SystemProperty.SC_QITA;
	
	// mSyouBtn对应GLSyouPageFragment的index
	public static final int SyouPosition = 0;
	
	// mDyouBtn对应GLDyouPageFragment的index
	public static final int DyouPosition = 1;
	
	/**
	 * 所有Fragment视图所对应的index集合。<br>
	 * 用于在切换Fragment的时候隐藏其他Fragment。
	 */
	private int[] fragmentIndexs = {SyouPosition, DyouPosition};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_library);
		// Must run before initData, because addFragment calls choiceTitle, which restyles the
		// buttons looked up here.
		initViews();
		// Sets fm before initData needs it to find and add fragments.
		initFragment();
		initData();
	}

	/**
	 * .获取控件并给控件设置监听
	 */
	private void initViews() {
		mBackBtn = (ImageView) findViewById(R.id.btn_back);
		mSearchBtn = (ImageView) findViewById(R.id.iv_search);
		mSyouBtn = (Button) findViewById(R.id.syouBt);
		mDyouBtn = (Button) findViewById(R.id.dyouBt);
		mTextView = (TextView) findViewById(R.id.library_rank);
		mBackBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mSyouBtn.setOnClickListener(this);
		mDyouBtn.setOnClickListener(this);
		if (isVisible) {
			mSyouBtn.setVisibility(View.VISIBLE);
			mDyouBtn.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
		} else {
			mSyouBtn.setVisibility(View.GONE);
			mDyouBtn.setVisibility(View.GONE);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * .设置默认加载的页面
	 */
	private void initData() {
		if (isVisible) {
			addFragment(SyouPosition);
		} else {
			addFragment(DyouPosition);
		}
	}

	/**
	 * .初始化FragmentManager
	 */
	private void initFragment() {
		fm = getSupportFragmentManager();
	}

	/**
	 * 功能: 把指定的Fragment加载到对应的框里
	 * 
	 * @param position
	 *            Fragment的index,同时和title对应
	 */
	private void addFragment(int position) {
		choiceTitle(position);
		if (fm == null)
			initFragment();

		// Looking up by tag lets an existing fragment, such as one added by an earlier tap, be
		// shown again rather than added a second time.
		String tag = getFragmentTagByIndex(position);
		Fragment fragment = fm.findFragmentByTag(tag);
		
		FragmentTransaction ft = fm.beginTransaction();
		// hideFragment commits its own transaction first, hiding every tagged fragment including
		// the target; the show below then leaves only the target visible.
		hideFragment();
		// 如果fragment不存在
		if (fragment == null) {
			fragment = createFragment(position);
			ft.add(R.id.content_pager_game_library, fragment, tag).commitAllowingStateLoss();
			// Runs the add at once so a later findFragmentByTag finds it, and a quick second tap
			// shows it instead of adding another copy.
			fm.executePendingTransactions();
		}else{
			// 显示已经存在的fragment
			ft.show(fragment).commitAllowingStateLoss();
			// 设置BI和EventReport
			switch (position) {
				// Analytics are sent only when an existing fragment is shown again, not on first
				// creation. Example: header title "99精品排行" becomes event "3级Tab-头条排行榜手游_99精品" and
				// page path "排行榜/手游/99精品排行榜".
				case 0:
					// The cast holds because position 0 is always created as a GLSyouPageFragment
					// under tag "GLSyou".
					ScrollableHeader.HeaderObject headerObject = ((GLSyouPageFragment)fragment).getHeaderSelectionObject();
					String name = headerObject.getHeaderTitle();
					if ("99精品排行".equals(name)) {
						name = "99精品";
					}
					BIStatistics.setEvent("3级Tab-头条排行榜手游_" + name, null);
					// 打开三级界面 排行榜
					EventReporter2.onPageStart(this, "排行榜部分", "排行榜/手游/"+name+"排行榜");
					break;
					
				case 1:
					// 设置BI
					ScrollableHeader.HeaderObject htObject = ((GLDyouPageFragment)fragment).getHeaderSelectionObject(); 
					// Unlike position 0, the header title is used unchanged in both the event and
					// the page path.
					BIStatistics.setEvent("3级Tab-头条排行榜端游_" + htObject.getHeaderTitle(), null);
					// 打开二三级页面排行榜
					EventReporter2.onPageStart(this, "排行榜部分", "排行榜/端游/"+htObject.getHeaderTitle());
					break;

				default:
					break;
				}
		}
	}
	
	/**
	 * 根据提供的index去切换顶部的btn
	 */
	private void choiceTitle(int position) {
		// Only the two known positions change the styling; any other value leaves both buttons as
		// they are.
		switch (position) {
		case SyouPosition:
			mSyouBtn.setTextColor(getResources().getColor(R.color.white));
			mSyouBtn.setBackgroundResource(R.drawable.selector_btn_syou_selected);
			mDyouBtn.setTextColor(getResources().getColor(
					R.color.head_title_normal_color));
			mDyouBtn.setBackgroundResource(R.drawable.selector_btn_dyou_normal);
			break;

		case DyouPosition:
			mSyouBtn.setBackgroundResource(R.drawable.selector_btn_syou_normal);
			mSyouBtn.setTextColor(getResources().getColor(R.color.head_title_normal_color));
			mDyouBtn.setBackgroundResource(R.drawable.selector_btn_dyou_selected);
			mDyouBtn.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	/**
	 * 功能: 隐藏当前可见的Fragment
	 */
	private void hideFragment() {
		if (fm == null)
			initFragment();

		FragmentTransaction ft = fm.beginTransaction();
		// Covers both page tags; tags whose fragment has not been added yet are skipped.
		for (int fragmentIndex : fragmentIndexs) {
			String tmpTag = getFragmentTagByIndex(fragmentIndex);
			if(fm.findFragmentByTag(tmpTag)!=null)
			{
				ft.hide(fm.findFragmentByTag(tmpTag));
			}
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * 实现点击事件类中的onClick方法
	 */
	@Override
	public void onClick(View view) {
		int vid = view.getId();
		switch (vid) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.syouBt:
			addFragment(SyouPosition);
			break;
		case R.id.dyouBt:
			addFragment(DyouPosition);
			break;
		case R.id.iv_search:
			// Opens the search page with the "game" argument and records the click event.
			PageCtrl.start2SearchPage(this, "game");
			BIStatistics.setEvent("搜索点击-排行榜列表", null);
			break;
		}
	}

	/**
	 * 
	 * 功能: 根据Fragment的index来创建对应的Fragment对象
	 * 
	 * @param position
	 *            传进的index
	 * @return 新建的Fragment，index无效时为null
	 */
	private Fragment createFragment(int position) {
		Log.i(TAG, "createfragment position = " + position);
		// Stays null for any position other than the two handled below.
		Fragment fragment = null;
		switch (position) {
		case SyouPosition:
			fragment = new GLSyouPageFragment();
			break;
		case DyouPosition:
			fragment = new GLDyouPageFragment();
			break;
		}
		return fragment;
	}
	
	private String getFragmentTagByIndex(int fragmentIndex)
	{
		// These tags must match the ones looked up elsewhere, such as "GLDyou" in
		// onHeaderViewState.
		String tag = null;
		switch (fragmentIndex) {
		case SyouPosition:
			tag = "GLSyou";
			break;
		case DyouPosition:
			tag = "GLDyou";
			break;
		}
		return tag;
	}

	@Override
	public void onHeaderViewState(boolean isAuto, boolean isScreeningOpen) {
		if (fm == null)
			initFragment();
		// Forwards the header state to the fragment stored under tag "GLDyou".
		GLDyouPageFragment screeningFragment = (GLDyouPageFragment) fm
				.findFragmentByTag("GLDyou");
		screeningFragment.onHeaderViewState(isAuto, isScreeningOpen);
	}

	/**
	 * GLDyouPageFragment回调。
	 * 筛选条件栏打开 or 关闭
	 */
	@Override
	public void onUpdateHead(boolean isScreeningOpen) {
		if (fm == null)
			initFragment();
		// This tag is not one assigned by addFragment; when no fragment carries it the update is
		// skipped.
		GameLibraryListFragment gameFragment = (GameLibraryListFragment) fm
				.findFragmentByTag("GameLibraryListFragment");
		if (gameFragment != null) {
			gameFragment.isOpenScreening(isScreeningOpen);
		}
	}
}
