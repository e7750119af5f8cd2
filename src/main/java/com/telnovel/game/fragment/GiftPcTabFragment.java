/*
 * Hosts two gift-list pages in a ViewPager under a sliding tab strip. Every page gets game_type 1
 * and gift_list_type 2 as arguments. The selected page index is saved to shared preferences under
 * its own key whenever a page is selected. It is restored when the view is created and again on
 * onTabResume. Each selection or resume forwards onTabResume to the page's fragment so it can load
 * its data.
 */
package com.telnovel.game.fragment;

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
import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

public class GiftPcTabFragment extends TabContentFragment implements View.OnClickListener{

	private String[] titles;
	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a
	 * {@link FragmentPagerAdapter} derivative, which will keep every
	 * loaded fragment in memory. If this becomes too memory intensive, it
	 * may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabLayout;
	
	private static final String TAG = GiftPcTabFragment.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The array length sets the page count. It is filled in onCreate, which runs before
		// onCreateView creates the adapter that reads it.
		titles = new String[]{"领号", "淘号"}; 
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.i(TAG,"onCreateView");
		View view =inflater.inflate(R.layout.fragment_gift_sub_tab, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager_gift_sub);

		// Create the adapter that will return a fragment for each of the sections.
		mSectionsPagerAdapter= new SectionsPagerAdapter(getChildFragmentManager());
		
		// With only two pages, a limit of 2 keeps both page fragments alive while the other is
		// shown.
		mViewPager.setOffscreenPageLimit(2);
		
		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		mSlidingTabLayout = (SlidingTabLayout)view.findViewById(R.id.sliding_tabs_gift_sub);
		mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
		mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
		mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));
		mSlidingTabLayout.setSelectBitmap(R.drawable.bg_videoplay_tab_item_selected);
		
		mSlidingTabLayout.setType(1);
		
		mSlidingTabLayout.setTextSize(18);
		
		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
			@Override
			public void onPageSelected(int position) {
				L.i(TAG,"onPageSelected:"+position);
				// FragmentPagerAdapter.instantiateItem returns the page fragment it already added
				// for that position, or creates one, so this reaches the live child without
				// keeping references to it.
				Object tabFragment = mSectionsPagerAdapter.instantiateItem(mViewPager,mViewPager.getCurrentItem());
				
				if(tabFragment instanceof TabContentFragment){
					((TabContentFragment)tabFragment).onTabResume();
				}
				
				// Saving on every selection means the next onCreateView or onTabResume reopens the
				// page the user left.
				saveIndex(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		mSlidingTabLayout.setViewPager(mViewPager);
		
		int tabIndex = getSavedIndex();
		// Defaults to the first page when nothing was saved yet.
		mViewPager.setCurrentItem(tabIndex);

		return view;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		}
	}
	
	private void saveIndex(int index) {
		// This key is separate from the one the mobile gift tab uses, so each tab remembers its
		// own page.
		SharedPreferenceManager.write(MainApplication.context, "sp_name_gift", "pref_gift_pc_tab_index", index);
	}

	private int getSavedIndex() {
		return SharedPreferenceManager.read(MainApplication.context, "sp_name_gift", "pref_gift_pc_tab_index", 0);
	}
	
	@Override
	public void onTabResume() {
		L.i(TAG,"onTabResume");
		// The adapter exists only after onCreateView, so a resume before the view is built does
		// nothing.
		if (mSectionsPagerAdapter != null) {
			Object tabFragment = mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			if (tabFragment instanceof TabContentFragment) {
				((TabContentFragment) tabFragment).onTabResume();
			}
			
			int tabIndex = getSavedIndex();
			// Re-applies the saved index after forwarding onTabResume to the page that was
			// current.
			mViewPager.setCurrentItem(tabIndex);
		}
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
			L.i(TAG,"getItem:"+position);
			Fragment fpage = new GiftListFragment();
			Bundle args = new Bundle();
			// game_type is put before the switch, so every page, including any position outside 0
			// and 1, carries it.
			args.putInt("game_type", 1);
			switch (position) {
			case 0:
				// Both positions add the same list type, so the two pages are given identical
				// arguments.
				args.putInt("gift_list_type", 2);
				fpage.setArguments(args);
				return fpage;
				
			case 1:
				args.putInt("gift_list_type", 2);
				fpage.setArguments(args);
				return fpage;
			}
			return fpage;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged treat every page as removed, so
			// the ViewPager re-instantiates all pages.
			return POSITION_NONE;
		}
		
	}

}
