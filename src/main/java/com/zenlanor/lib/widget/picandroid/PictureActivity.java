/*
 * Shows a swipeable pager of image URLs taken from the launching intent, starting at a given page,
 * with a "position/total" title. initView sets the layout and then runs setupViews, which reads
 * the extras, builds the adapter and registers a listener that updates the title on each page
 * change. The left title button closes the screen. onResume clears the placeholder image on the
 * app-wide bitmap loader, and onPause puts back its failure image, loading image and a plain
 * displayer.
 */
package com.zenlanor.lib.widget.picandroid;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.CYouApp;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

import java.util.ArrayList;

import net.tsz.afinal.bitmap.display.SimpleDisplayer;

public class PictureActivity extends BaseActivity{
	static public final String KEY_DATA = "data";
	static public final String KEY_INDEX = "index";
	@SuppressWarnings({ "unchecked" })

	private ArrayList<String> mArray;
	private int index=0;

	private MyViewPager mViewPager;

	private ViewPagerAdapter mViewPagerAdapter;

	ImageView iv;
	private void setupViews() {
		// The intent must carry an ArrayList<String> under KEY_DATA, because the size is read just
		// below.
		mArray = (ArrayList<String>)getIntent().getSerializableExtra(KEY_DATA);
		index = getIntent().getIntExtra(KEY_INDEX, 0);
		
		// The index is zero-based, so for index 2 of 5 URLs the title reads "3/5".
		titleName = (index+1) + "/" + mArray.size();
		updateCYouTitle(titleName);

		mViewPager = (MyViewPager) contentLayout.findViewById(R.id.viewpager);
		mViewPagerAdapter = new ViewPagerAdapter(this, mArray);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(index);
		
		// The listener is registered after setCurrentItem, so the opening page does not fire
		// onPageSelected; that is why the title is set by hand above.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// keep the "current/total" title in sync with the visible page
				index = arg0;
				titleName = (index+1) + "/" + mArray.size();
				updateCYouTitle(titleName);
			}
			
		});
	}

	

	@Override
	protected void settingInfo() {
		myTitleListener = new CYouTitle.MyTitleListener() {
			
			@Override
			public void setRightClick(View v) {
				
			}
			
			@Override
			public void setLeftClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected void initView() {
		// The layout must be set before setupViews, which looks up the pager inside contentLayout.
		setCyouContentView(R.layout.activity_picture);
		setupViews();
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void onResume() {
		// With no loading image, a page shows only its spinner while its picture loads.
		CYouApp.getInstance().mHeadBitmap.configLoadingImage(null);
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The shared loader may still hold the MyDisplayer that the page items installed, so a
		// plain SimpleDisplayer replaces it here.
		CYouApp.getInstance().mHeadBitmap.configLoadfailImage(R.drawable.loading_failed);
		CYouApp.getInstance().mHeadBitmap.configLoadingImage(R.drawable.loading_default);
		CYouApp.getInstance().mHeadBitmap.configDisplayer(new SimpleDisplayer());
		super.onPause();
	}
}
