/*
 * Shows two pages under a sliding tab strip, built in order by getItem (a VideoNewsFragment, then
 * a VideoLiveFragment), plus search and settings buttons. The last selected page index is read
 * from shared preferences in onCreate, applied in initView and written back on every page change,
 * and the static fields currentTabIndex and mCurrentTabIndex mirror it. On a page change and in
 * onTabResume, the page's fragment is fetched through instantiateItem and its onTabResume is
 * called. Page changes also send analytics events and, for page 0, notify the header fragment.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.MainActivity;
import com.telnovel.game.PersonalSettingsActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.fragment.headerpage.AbsHeaderPageFragment;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

/***
 *@description 视频Tab的父fragment
 */
public class VideoNewsFragmentParent extends TabContentFragment implements View.OnClickListener {
	private static String TAG = "VideoNewsFragmentParent";
	private ViewPager mViewPager;
	private String[] titles;
	public SectionsPagerAdapter mPagerAdapter;
	private View v_search;
	private View v_user;
	public static int PAGE_INDEX_VIDEO = 0;
	public static int PAGE_INDEX_LIVE = 1;
	private SlidingTabLayout mSlidingTabLayout;
	/**
	 * Static, so every instance shares these values and they outlive the fragment. Both are set to
	 * the same index in initView and in onPageSelected.
	 */
	public static int currentTabIndex = 0;
	public static int mCurrentTabIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order of the titles fixes the page count (getCount returns 2) and must match the
		// cases in getItem.
		titles = new String[] { getString(R.string.video_news), getString(R.string.video_news_live) };
		// Restores the last page, or 0 when nothing is saved. It must run before onCreateView,
		// because initView reads it. The same preference key is written in onPageSelected.
		mCurrentTabIndex = SharedPreferenceManager.read(mContext, "sp_name_default",
				"pref_key_video_sectionid_click", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_parent, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// Uses the child fragment manager, so the two pages are nested inside this fragment's
		// lifecycle.
		mPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager_video);
		// With only two pages, a limit of 2 keeps both pages alive when off screen.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mPagerAdapter);
		mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs_video);
		mSlidingTabLayout.setSelectBitmap(R.drawable.news_platform_selection);
		mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
		mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_normal));
		mSlidingTabLayout.setViewPager(mViewPager);
		// The restored page is set before the listener below is registered, so the restore does
		// not write the preference or send analytics.
		mViewPager.setCurrentItem(mCurrentTabIndex);
		currentTabIndex = mCurrentTabIndex;

		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				currentTabIndex = position;

				L.d(TAG, "mSlidingTabLayout position = " + position);
				SharedPreferenceManager.write(mContext, "sp_name_default",
						"pref_key_video_sectionid_click", position);
				mCurrentTabIndex = position;

				// FragmentPagerAdapter.instantiateItem returns the fragment already added for that
				// position or creates it through getItem. The cast holds because getItem only
				// returns TabContentFragment subclasses.
				TabContentFragment slidingcontentfragment = (TabContentFragment) mPagerAdapter.instantiateItem(
						mViewPager, mViewPager.getCurrentItem());
				slidingcontentfragment.onTabResume();
				if (position == 0) {
					// Looks up the fragment by tag in this fragment's own manager, not the child
					// manager. It may be absent, hence the null check.
					AbsHeaderPageFragment ahpf = (AbsHeaderPageFragment) getFragmentManager().findFragmentByTag(
							"VideoHeaderPageFragment");
					if (ahpf != null) {
						ahpf.notifyHeaderSelected();
					}
					// Analytics for the on-demand page; the else branch sends the matching events
					// for the live page.
					StatisticalDataUtil.setV2Data("点播", "", StatisticalDataUtil.ItemType.VIDEO,
							StatisticalDataUtil.OperatorType.VIEW, "", "", "", "", "");
					StatisticalDataUtil.setTalkingData("视频首页导航点击数", "点击点播导航", "点击点播导航", "点击点播导航");
				} else {
					StatisticalDataUtil.setV2Data("直播", "", StatisticalDataUtil.ItemType.LIVE,
							StatisticalDataUtil.OperatorType.VIEW, "", "", "", "", "");
					StatisticalDataUtil.setTalkingData("视频首页导航点击数", "点击直播导航", "点击直播导航", "点击直播导航");
				}
			}
		});

		v_search = view.findViewById(R.id.iv_search);
		v_user = view.findViewById(R.id.iv_user);
		v_search.setOnClickListener(this);
		v_user.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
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
			TabContentFragment fpage;
			switch (position) {
			case 0:
				fpage = new VideoNewsFragment();
				break;
			case 1:
				fpage = new VideoLiveFragment();
				break;
			// Any index above 1 also gets a live page, although getCount only allows 0 and 1.
			default:
				fpage = new VideoLiveFragment();
			}

			return fpage;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as removed, so notifyDataSetChanged makes the pager
			// re-instantiate each item.
			return POSITION_NONE;
		}
	}

	@Override
	public void onTabResume() {
		L.d(TAG, "onTabResume");
		// The view fields are null until onCreateView runs. The call is forwarded only while
		// MainActivity's current tab index is 3.
		if (mPagerAdapter != null && mViewPager != null && MainActivity.mCurrentTabIndex == 3) {
			TabContentFragment slidingcontentfragment = (TabContentFragment) mPagerAdapter.instantiateItem(mViewPager,
					mCurrentTabIndex);
			slidingcontentfragment.onTabResume();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			Intent searchIntent = new Intent(mContext, SearchActivity.class);
			Bundle bundle = new Bundle();
			// Tells SearchActivity to search within the video category.
			bundle.putString("search_category", "video");//视频
			searchIntent.putExtras(bundle);
			startActivity(searchIntent);
			try {
				// 此处在getActivity不为空的前提下才可继续
				getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} catch (Exception e) {
			}
			break;
		case R.id.iv_user:
			Intent settingIntent = new Intent(getActivity(), PersonalSettingsActivity.class);
			startActivity(settingIntent);
			break;
		}

	}
}
