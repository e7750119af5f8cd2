/*
 * Hosts three strategy list pages in a ViewPager driven by a SlidingTabLayout strip. onCreate
 * builds the page titles and resets the stored tab index to 0. onCreateView wires the adapter and
 * tabs, then opens either the stored index or a nonzero "chooseIndex" argument. Each page change
 * calls the shown page's onTabResume, stores the position under the same preference key and logs
 * one BIStatistics and one TalkingData event.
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

public class StrategySyouFragment extends TabContentFragment implements View.OnClickListener{

	private static final String TAG = "StrategySyouFragment";
	
	private SlidingTabLayout mSlidingTabLayout;
	private ViewPager mViewPager;
	private SectionsPagerAdapter sectionsPagerAdapter;
	/**
	 * Tab labels in page order, read by the adapter for both its count and its titles, so they
	 * must exist before the adapter is created in onCreateView.
	 */
	private String[] titles;
	
	/**
	 * 无参构造函数
	 */
	public StrategySyouFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titles = new String[]{getActivity().getString(R.string.strategy_recommend), getActivity().getString(R.string.strategy_rank), getActivity().getString(R.string.strategy_all)};
		// Resetting to 0 makes a freshly created fragment start on the first page; only a view
		// rebuilt without a new onCreate (onDestroyView then onCreateView) picks up the position
		// saved by onPageSelected.
		SharedPreferenceManager.write(MainApplication.context, "sp_name_strategy", "PREF_KEY_STRATEGY_TAB_SYOU_INDEX", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		L.i(TAG, "onCreateView");
		
		// 得到翻页Content的视图
		View view = inflater.inflate(R.layout.fragment_strategy_syou, container, false);
		
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager_syou);
		// With three pages, a limit of 2 keeps every page's fragment alive whichever page is
		// current, so switching tabs does not recreate the list fragments.
		mViewPager.setOffscreenPageLimit(2);
		sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(sectionsPagerAdapter);
        
		mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs_syou);
		
		mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
		mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_normal));
		
		mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.transparent));
		
		mSlidingTabLayout.setTextSize(14);
		mSlidingTabLayout.setSelectedTextsize(20);
		
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				L.i(TAG, "onPageSelected:" + position);
				
				// On a FragmentPagerAdapter, instantiateItem returns the fragment already added
				// for that index rather than a new one; the cast holds because getItem only ever
				// returns TabContentFragment instances.
				TabContentFragment slidingcontentfragment = (TabContentFragment) sectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
				slidingcontentfragment.onTabResume();
				SharedPreferenceManager.write(MainApplication.context, "sp_name_strategy", "PREF_KEY_STRATEGY_TAB_SYOU_INDEX", position);
				
				// Only positions 0 to 2 send analytics events; any other position is still stored
				// above but not logged.
				if(position == 0) {
					BIStatistics.setEvent("3级Tab-头条攻略手游_推荐", null);
					// TalkingData事件
					StatisticalDataUtil.setTalkingData("攻略-手游", "攻略-手游-推荐", "手游推荐点击/滑动次数", "用户点击/滑动手游推荐导航的次数");
				} else if(position == 1) {
					BIStatistics.setEvent("3级Tab-头条攻略手游_热门", null);
					// TalkingData事件
					StatisticalDataUtil.setTalkingData("攻略-手游", "攻略-手游-排行", "手游排行点击/滑动次数", "用户点击/滑动手游排行导航的次数");
				} else if(position == 2) {
					BIStatistics.setEvent("3级Tab-头条攻略手游_全部", null);
					// TalkingData事件
					StatisticalDataUtil.setTalkingData("攻略-手游", "攻略-手游-全部", "手游全部点击/滑动次数", "用户点击/滑动手游全部导航的次数");
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had it's PagerAdapter set.
		mSlidingTabLayout.setViewPager(mViewPager);
		
		// The argument wins only when nonzero: chooseIndex 2 opens the third page, while
		// chooseIndex 0 or no arguments falls back to the stored index.
		int currentItem = SharedPreferenceManager.read(MainApplication.context, "sp_name_strategy", "PREF_KEY_STRATEGY_TAB_SYOU_INDEX", 0);
		Bundle b = getArguments();
		if(b != null && b.getInt("chooseIndex") != 0) {
			currentItem = b.getInt("chooseIndex");
		}
		mViewPager.setCurrentItem(currentItem);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		L.i(TAG, "onDestroy");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		L.i(TAG, "onPause");
	}
	
	@Override
	public void onDestroyView() {
		L.i(TAG, "onDestroyView");
		super.onDestroyView();
	}
	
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
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}
		
		@Override
	    public CharSequence getPageTitle(int position) {
	        return titles[position];
	    }

		@Override
		public Fragment getItem(int position) {
			L.i(TAG, "getItem:" + position);
			TabContentFragment fpage = null;
			switch (position) {
			case 0:
				fpage = StrategyListFragment.createSyouCmdFragment();
				break;
			case 1:
				fpage = StrategyListFragment.createSyouRankFragment();
				break;
			case 2:
				fpage = StrategyListFragment.createSyouAllFragment();
				break;
			// An out-of-range position gets the same page type as position 0 instead of a null
			// fragment.
			default:
				fpage = StrategyListFragment.createSyouCmdFragment();
			}
			
			return fpage;
		}
	}
	
	/**
	 * 选择对应的tab
	 * @param index
	 */
	public void chooseTab(int index) {
		// Guards calls made before onCreateView has built the pager; such a call is dropped, not
		// deferred until the view exists.
		if(mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}
}
