/*
 * Shows a hot-card ranking screen in landscape mode. The title comes from the intent's "title"
 * extra, or a default string when it is missing. A ViewPager holds HotCardTopListFragment pages,
 * and each page receives the intent's "type" extra as its "type" argument. getCount returns 1, so
 * only the first page exists, and the sliding tab strip is set up but hidden. The page-change
 * callbacks are registered but do nothing.
 */
package com.zenlanor.cyframeandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenlanor.cyframeandroid.fragment.HotCardTopListFragment;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

public class HotCardTopListActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private ViewPager topListVp = null;
    private SlidingTabLayout mSlidingTabLayout;
	private TopListAdapter pagerAdapter = null;
	private String[] titles = null;
	int isAll = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the flag already reads false while the base class's
		// onCreate runs.
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void settingInfo() {
		// A missing "title" extra falls back to the default ranking title.
		if(getIntent().getStringExtra("title")!=null){
			titleName = getIntent().getStringExtra("title");
		}else{
			titleName = mResources.getString(R.string.newlist_title);
		}
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.titleTv.setText(titleName);
		title.rightIv.setVisibility(View.INVISIBLE);
		// Only the left button acts, by closing the screen; the other buttons are hidden or do
		// nothing.
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener(){
			@Override
			public void setRightClick(View v) {
			}
			@Override
			public void setMidClick(View v) {
			}
			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}
			@Override
			public void setMidRightClick(View v) {
			}
		});
		setCustomTitleView(title);
	}


	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_hotcardranklist);
		topListVp = (ViewPager) contentLayout.findViewById(R.id.viewpager_rank_sub);
		topListVp.setOnPageChangeListener(this);
		mSlidingTabLayout = (SlidingTabLayout) contentLayout.findViewById(R.id.sliding_tabs_rank_sub);
		mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.transparent));
		mSlidingTabLayout.setSelectBitmap(R.drawable.toplist_tab_line);
		mSlidingTabLayout.setType(1);
		mSlidingTabLayout.setUnSelectedColor(getResources().getColor(R.color.system_theme_heise));
		mSlidingTabLayout.setSelectedColor(getResources().getColor(R.color.system_theme_heise));
		mSlidingTabLayout.setTextSize(15);
		// The tab strip is styled but then hidden, since there is only one page.
		mSlidingTabLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// Titles are indexed by page position in getPageTitle.
		titles = new String[]{"全部","职业卡","中立卡"};
		// The adapter is created and bound only once, so calling initData again does not replace
		// existing pages.
		if(pagerAdapter ==null){
			pagerAdapter = new TopListAdapter(getSupportFragmentManager());
			topListVp.setAdapter(pagerAdapter);
			mSlidingTabLayout.setViewPager(topListVp);
		}

	}
	private class TopListAdapter extends FragmentStatePagerAdapter{
		public TopListAdapter(FragmentManager fm) {
			super(fm);
		}
		

		@Override
		public Fragment getItem(int position) {
				// All branches build the same page: a new fragment with a new Bundle carrying the
				// intent's "type" extra.
				Fragment fpage = null;
				Bundle args = new Bundle();
				switch (position) {
				case 0:
					fpage = new  HotCardTopListFragment();
					args.putString("type", getIntent().getStringExtra("type"));
					fpage.setArguments(args);
				  break;
				case 1:
					fpage = new  HotCardTopListFragment();
					args.putString("type", getIntent().getStringExtra("type"));
					fpage.setArguments(args);
                  break;
				case 2:
					fpage = new  HotCardTopListFragment();
					args.putString("type", getIntent().getStringExtra("type"));
					fpage.setArguments(args);
					break;

				default:
					fpage =  new  HotCardTopListFragment();
					args.putString("type", getIntent().getStringExtra("type"));
					fpage.setArguments(args);
				    break;
				}
			    return fpage;
		}
		
        @Override  
        public CharSequence getPageTitle(int position) {  
        	
            // Safe only for positions 0 to 2; getCount keeps the pager at position 0.
            return titles[position];  
        } 
		@Override
		public int getCount() {
			// Only the first page is exposed, even though titles and getItem cover three
			// positions.
			return 1;
		}
	}
	
	/**
	 * Matches the "type" key used for the intent extra and the fragment argument.
	 */
	public static final String  TYPE="type";

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
