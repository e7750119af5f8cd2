/*
 * Strategy page with three swipeable tabs (recommend, rank, all), each a StrategyListFragment from
 * its own factory method, with titles in a SlidingTabLayout. Selecting a tab calls onTabResume on
 * that page, stores the index in shared preferences and records BI and TalkingData events.
 * onCreate resets the stored index to 0 and onCreateView reads it back. As a result, rebuilding
 * the view within one fragment's life returns to the last tab, while a new fragment instance
 * starts on the first.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

/**
 * 攻略-端游
 *
 */
public class StrategyDyouFragment extends TabContentFragment implements View.OnClickListener {
	// 日志标签
	private static final String TAG = "StrategyDyouFragment";

	private SectionsPagerAdapter sectionsPagerAdapter;
	private ViewPager mViewPager;
	private String[] titles;
	private SlidingTabLayout  mSlidingTabLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order must match the positions in getItem: 0 recommend, 1 rank, 2 all.
		titles = new String[] { getActivity().getString(R.string.strategy_recommend),
				getActivity().getString(R.string.strategy_rank),
				getActivity().getString(R.string.strategy_all) };
		// Resets the tab on every fragment creation; onCreateView reads the value back.
		SharedPreferenceManager.write(MainApplication.context, "sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_DYOU_INDEX", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		L.i(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_strategy_dyou, container, false);
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager_dyou);
		// The child manager is used because the pages are fragments nested inside this fragment.
		sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		// With three pages and a limit of 2, every page stays alive once it has been created.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(sectionsPagerAdapter);
		// Find our tab host
		mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs_dyou);
		mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
		mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_normal));
		mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setTextSize(14);
        mSlidingTabLayout.setSelectedTextsize(20);

		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener()  {

            @Override
            public void onPageSelected(int arg0) {
                L.i(TAG, "onPageSelected:" +arg0);
                // For a page that is already added, FragmentPagerAdapter's instantiateItem returns
                // the existing fragment, so onTabResume reaches the live page. The page is looked
                // up by getCurrentItem rather than arg0.
                TabContentFragment slidingcontentfragment = (TabContentFragment) sectionsPagerAdapter.instantiateItem(
										mViewPager, mViewPager.getCurrentItem());
                slidingcontentfragment.onTabResume();
                // 记录位置
                SharedPreferenceManager.write(MainApplication.context,
						"sp_name_strategy",
						"PREF_KEY_STRATEGY_TAB_DYOU_INDEX", arg0);
                //统计信息 推荐 排行 全部
                if(arg0 == 0){
                    BIStatistics.setEvent("3级Tab-头条攻略端游_推荐",null);
                    StatisticalDataUtil.setTalkingData ("攻略-端游", "攻略-端游-推荐", "手游推荐点击/滑动次数", "用户点击/滑动手游推荐导航的次数");
                }else if(arg0 == 1){
                    BIStatistics.setEvent("3级Tab-头条攻略端游_热门",null);
                    StatisticalDataUtil.setTalkingData("攻略-端游", "攻略-端游-排行", "手游排行点击/滑动次数", "用户点击/滑动手游排行导航的次数");
                }else if(arg0 == 2){
                    BIStatistics.setEvent("3级Tab-头条攻略端游_全部",null);
                    StatisticalDataUtil.setTalkingData("攻略-端游", "攻略-端游-全部", "手游全部点击/滑动次数", "用户点击/滑动手游全部导航的次数");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The listener is set before the pager is bound to the tab layout.
        mSlidingTabLayout.setViewPager(mViewPager);
        // Defaults to 0 when nothing is stored.
        int i = SharedPreferenceManager.read(MainApplication.context,
				"sp_name_strategy",
				"PREF_KEY_STRATEGY_TAB_DYOU_INDEX", 0);
		mViewPager.setCurrentItem(i);
		return view;
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Follows the length of titles, so it is three pages.
		 */
		@Override
		public int getCount() {
			// Show 3 total textPages.
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			L.i(TAG, "getItem:"+ position);
            Fragment fpage;
			switch (position) {
			case 0:
                fpage = StrategyListFragment.createDyouCmdFragment();
				break;
			case 1:
                fpage = StrategyListFragment.createDyouRankFragment();
				break;
			case 2:
                fpage = StrategyListFragment.createDyouAllFragment();
				break;
			// Any out-of-range position falls back to the recommend page.
			default:
                fpage = StrategyListFragment.createDyouCmdFragment();
			}
            // Every page must be a TabContentFragment, since onPageSelected casts the result of
            // instantiateItem to that type.
            return (TabContentFragment)fpage;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager destroy and rebuild the pages on notifyDataSetChanged
			// instead of keeping them.
			return POSITION_NONE;
		}
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        // The only case matches the pager's id and does nothing.
        case R.id.viewpager_dyou: 
        {
        	break;
        }
        }
	}

	
	@Override
	public void onResume() {
		super.onResume();
		L.i(TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		L.i(TAG, "onPause");
	}

	/**
	 * Fragment内的布局被删除时调用,一般用在ViewPager里，
	 * 当前页的前一个界面的布局在VIewPager里被删除时调用
	 * 对应onCreateView
	 */
	@Override
	public void onDestroyView() {
		L.i(TAG, "onDestroyView");
		super.onDestroyView();
	}

	/**
	 * 在Fragment和Activity建立关联时调用
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		L.i(TAG, "onAttach");
	}


	@Override
	public void onDetach() {
		super.onDetach();
		L.i(TAG, "onDetach");
	}

	/**
	 * Fragment被永久销毁时调用，一般是由于Activity被finish了，
	 * 或者横竖屏切换时会走到这里。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		L.i(TAG, "onDestroy");
	}
}
