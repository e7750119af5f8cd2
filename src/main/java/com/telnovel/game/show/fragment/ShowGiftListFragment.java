/*
 * Shows the available gifts as swipeable pages of eight. bindData requests the gift data, and the
 * cached-result callback parses it. On success, initGridViews splits the list into pages, builds
 * one GridView per page plus one indicator ImageView per page, and initGiftView attaches a
 * ViewPager whose adapter serves those prebuilt page views. The static addFragmentToStack opens
 * the fragment from any FragmentActivity, and a click on rl_view pops it off the back stack.
 */
package com.telnovel.game.show.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.adapter.ShowGiftAdapter;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.telnovel.game.show.parser.ShowGiftsParser;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

public class ShowGiftListFragment extends ShowBaseFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private static final String TAG = "ShowGiftListFragment";

	private static final int MSG_DATA_REFRESH_SUCCESS = 1;

	private static final int MSG_DATA_REFRESH_FAIL = 2;

	private static final int MSG_DATA_LOAD_SUCCESS = 3;

	private static final int MSG_DATA_LOAD_FAIL = 4;

	private View view;

	/**
	 * Create a new instance of ShowGiftListFragment.
	 */
	public static ShowGiftListFragment newInstance() {
		return new ShowGiftListFragment();
	}

	/**
	 * Activity-typed context used to inflate the page layouts and create indicator views; it is
	 * null until onCreate has run.
	 */
	protected Activity mContext;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.show_gift_layout, container, false);
		// The root is the only view given this listener, so the rl_view case in onClick fires when
		// the root carries that id.
		view.setOnClickListener(this);
		mHandler = bindHandler();

		// getData
		getExtras();
		// findViews
		findViews();
		// bindEvent
		bindEvent();
		// bindData
		bindData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	void getExtras() {
	}

	@Override
	void findViews() {

	}

	@Override
	void bindData() {
		// Starts the load; the pages are built later, when the listener's onCacheLoaded callback
		// receives data.
		loadShowGifts(mContext);

	}

	@Override
	void bindEvent() {

	}

	@Override
	Handler bindHandler() {
		Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_REFRESH_SUCCESS:

					break;
				case MSG_DATA_REFRESH_FAIL:

					break;
				case MSG_DATA_LOAD_SUCCESS:

					break;
				case MSG_DATA_LOAD_FAIL:

					break;
				}
			}
		};
		return mHandler;
	}

	/**
	 * Static, so a host activity can open the list without an existing instance; it replaces
	 * whatever is in simple_fragment.
	 */
	public static void addFragmentToStack(FragmentActivity context) {
		Fragment newFragment = ShowGiftListFragment.newInstance();
		FragmentTransaction ft = context.getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.simple_fragment, newFragment);
		// The back stack entry is what popFragmentFromStack later reverses.
		ft.addToBackStack(null);
		ft.commit();
	}

	void popFragmentFromStack() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_view:
			popFragmentFromStack();
			break;
		}
	}

	/**
	 * Holds one inflated page view per page, in ViewPager position order; GiftPagerAdapter reads
	 * it directly.
	 */
	private ArrayList<View> gv_list = new ArrayList<View>();

	public void loadShowGifts(final Context context) {
		RequestManager.Request req = RequestBuilder.getShowFg_giftDataRequest();
		RequestManager.getInstance(context).requestData(req,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String resultStr) {
						// Success and failure only log; the views are built solely from
						// onCacheLoaded.
						L.i("syncShowGifts", "礼物礼包获取成功");
					}

					@Override
					public void onFailure(Throwable error,
							String errMsg) {
						L.i("syncShowGifts", "礼物礼包获取失败");
					}

					@Override
					public void onCacheLoaded(String resultStr) {
						// 这里进行解析数据
						ShowGiftsParser parser = new ShowGiftsParser(resultStr);

						// A failed parse, a null list or an empty list leaves the current pages as
						// they were.
						if (parser.isSucc() && parser.beans != null
								&& parser.beans.size() > 0) {

							showGiftBeans = parser.beans;
							initGridViews();
							initGiftView();
						}

					}
				}, 501);

	}

	/**
	 * Replaced by the parser's list on each accepted cache load, and read by initGridViews.
	 */
	List<ShowGiftBean> showGiftBeans = new ArrayList<ShowGiftBean>();

	private List<List<ShowGiftBean>> pagelist = new ArrayList<List<ShowGiftBean>>();

	private void initGridViews() {
		// Clearing both lists first makes a repeat load rebuild the pages instead of appending to
		// them.
		pagelist.clear();
		gv_list.clear();
		int APP_PAGE_SIZE = 8;
		// The page count rounds up, e.g. 17 gifts / 8 = 2.125 gives 3 pages, and 0 gifts gives 0
		// pages.
		int PageCount = (int) Math.ceil(showGiftBeans.size() / (double) APP_PAGE_SIZE);

		for (int i = 0; i < PageCount; i++) {
			int j = i * APP_PAGE_SIZE;
			int iEnd = j + APP_PAGE_SIZE;
			List<ShowGiftBean> templist = new ArrayList<ShowGiftBean>();
			// The loop stops at whichever comes first, the page end or the list end, so with 17
			// gifts the third page holds only index 16.
			for (; j < showGiftBeans.size() && j < iEnd; j++) {
				templist.add(showGiftBeans.get(j));
			}
			if (templist.size() > 0) {
				pagelist.add(templist);
			}

		}

		for (int i = 0; i < pagelist.size(); i++) {
			// Each page gets its own inflated grid and its own adapter over that page's sublist.
			View show_gift_gridview = View.inflate(mContext,
					R.layout.show_gift_gridview, null);
			GridView gridview = (GridView) show_gift_gridview
					.findViewById(R.id.gv_gift);
			ShowGiftAdapter adapter = new ShowGiftAdapter(mContext);
			adapter.setList(pagelist.get(i));
			gridview.setAdapter(adapter);
			gv_list.add(show_gift_gridview);
		}
		// One indicator per page, each with weight 1 and 10-pixel side margins, so they share the
		// row equally.
		indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator);
		indicators = new ArrayList<ImageView>();

		for (int i = 0; i < gv_list.size(); i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER
					| Gravity.CENTER_HORIZONTAL;
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.weight = 1;
			ImageView imageView = new ImageView(mContext);
			indicators.add(imageView);
			indicatorLayout.addView(imageView, layoutParams);
		}

	}

	private void initGiftView() {
		// The adapter is attached only after gv_list is filled, since getCount reads its size.
		mViewPager = (ViewPager) view.findViewById(R.id.vp_gift);
		GiftPagerAdapter pagerAmdAdapter = new GiftPagerAdapter();
		mViewPager.setAdapter(pagerAmdAdapter);
	}

	private LinearLayout indicatorLayout;
	private ArrayList<ImageView> indicators;
	private ViewPager mViewPager;

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		for (int i = 0; i < indicators.size(); i++) {
		}
	}

	/**
	 * Serves the prebuilt views in gv_list instead of creating them; instantiateItem returns the
	 * view itself as the key, which is why isViewFromObject can compare by identity.
	 */
	class GiftPagerAdapter extends PagerAdapter {
		public GiftPagerAdapter() {
		}

		public int getCount() {
			return gv_list.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * These are the older View-typed PagerAdapter overloads, which the ViewGroup-typed
		 * versions call by default.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(gv_list.get(position));
			return gv_list.get(position);
		}

		/**
		 * The view stays in gv_list after removal, so it can be added again when the user pages
		 * back.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(gv_list.get(position));
		}
	}

}
