/*
 * Shows gifts for a room as swipeable pages. onCreateView inflates the layout and starts a gift
 * request. Only the cached-content callback parses the gifts and rebuilds the pages. It splits
 * them into groups of eight, puts each group in its own grid view, and places those grids in a
 * ViewPager. A row of dot indicators tracks the current page. gv_list is shared state between the
 * page builder and the pager adapter. Tapping the root view pops this fragment off the back stack.
 */
package com.zenlanor.mobileshow.fragment;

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

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.ShowGiftAdapter;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.zenlanor.mobileshow.parser.ShowGiftsParser;
import com.zenlanor.mobileshow.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表界面
 * 
 */
public class ShowGiftListFragment extends ShowBaseFragment implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private final static String TAG = "ShowGiftListFragment";
	/**
	 * Hides the base class's Context field behind one typed as Activity. onCreate sets both, and
	 * code in this class reads this one.
	 */
	protected Activity mContext;
	private View view;

	/**
	 * The parsed list from onCacheLoaded replaces this list as a whole. initGridViews reads it to
	 * build the pages.
	 */
	List<ShowGiftBean> showGiftBeans = new ArrayList<ShowGiftBean>();
	/**
	 * Holds one inflated grid view per page, in page order. GiftPagerAdapter serves these exact
	 * instances, so pager positions match pagelist indexes.
	 */
	private ArrayList<View> gv_list = new ArrayList<View>();
	private List<List<ShowGiftBean>> pagelist = new ArrayList<List<ShowGiftBean>>();

	private LinearLayout indicatorLayout;
	private ArrayList<ImageView> indicators;
	private ViewPager mViewPager;
	// 消息标识
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mshow_gift_layout, container, false);
		view.setOnClickListener(this);
		// The handler is created before the hooks run. bindData runs last because the request
		// callback looks up the pager and indicators inside the view assigned above.
		mHandler = bindHandler();
		getExtras();
		findViews();
		bindEvent();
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
		loadShowGifts(mContext);
	}

	@Override
	void bindEvent() {
	}

	@Override
	Handler bindHandler() {
		// A Handler created on the calling thread. Both message codes it checks only break.
		return new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_DATA_REFRESH_SUCCESS:
					break;
				case MSG_DATA_REFRESH_FAIL:

					break;
				}

			}
		};
	}

	void popFragmentFromStack() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The root view is the only view given this listener in this class. So this branch runs
		// only if the root layout has the id rl_view.
		case R.id.rl_view:
			// 后退
			popFragmentFromStack();
			break;

		}

	}

	/**
	 * 获取房间内的礼物礼包
	 * 
	 * @param context
	 */
	public void loadShowGifts(Context context) {
		// The request goes through the shared RequestManager, and its callbacks drive the page
		// building.
		RequestManager.Request req = RequestBuilder.getShowFg_giftDataRequest();
		RequestManager.getInstance(context).requestData(req,
				new RequestManager.DataLoadListener() {
					// A fresh network success only logs. The gift pages are built only from cached
					// content.
					@Override
					public void onSuccess(int statusCode, String content) {
						L.i("syncShowGifts", "礼物礼包获取成功");
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						L.i("syncShowGifts", "礼物礼包获取失败");
					}

					@Override
					public void onCacheLoaded(String content) {
						ShowGiftsParser parser = new ShowGiftsParser(content);
						// A failed or empty parse leaves the previous list, pages and pager
						// unchanged.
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
	 * 装载gridview的view
	 */
	private void initGridViews() {
		// Both lists are cleared so a second build replaces the pages instead of adding to them.
		pagelist.clear();
		gv_list.clear();
		// 每页数据个数
		int APP_PAGE_SIZE = 8;
		// 最少有1页
		int PageCount = (int) Math.ceil(showGiftBeans.size() / (double) APP_PAGE_SIZE);
		// 分页
		for (int i = 0; i < PageCount; i++) {
			// With 17 gifts, PageCount is ceil(17 / 8.0) = 3. Page i covers indexes i*8 up to but
			// not including i*8+8, so the pages get 8, 8 and 1 items. The while loop stops at the
			// end of the list, so the last page holds only index 16.
			int j = 0;
			int iEnd = 0;
			j = i * APP_PAGE_SIZE;
			iEnd = j + APP_PAGE_SIZE;
			List<ShowGiftBean> templist = new ArrayList<ShowGiftBean>();
			while (j < showGiftBeans.size() && j < iEnd) {
				templist.add(showGiftBeans.get(j));
				j++;
			}
			// For every i below the ceiling, i*8 is less than the list size, so this check never
			// drops a page when the list is not empty.
			if (templist.size() > 0) {
				pagelist.add(templist);
			}
		}

		// 装载礼物gridview
		for (int i = 0; i < pagelist.size(); i++) {
			// The view is inflated with no parent. The pager attaches it later in instantiateItem.
			View show_gift_gridview = View.inflate(mContext,
					R.layout.mshow_gift_gridview, null);
			GridView gridview = (GridView) show_gift_gridview
					.findViewById(R.id.gv_gift);
			ShowGiftAdapter adapter = new ShowGiftAdapter(mContext);
			adapter.setList(pagelist.get(i));
			gridview.setAdapter(adapter);
			gv_list.add(show_gift_gridview);
		}
		indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator);
		indicators = new ArrayList<ImageView>();
		// Adds one dot per page. Dot 0 starts highlighted because the pager opens on page 0.
		for (int i = 0; i < gv_list.size(); i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.weight = 1;
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.mshow_gift_indicator);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.mshow_gift_indicator1);
			}
			indicators.add(imageView);
			indicatorLayout.addView(imageView, layoutParams);
		}
	}

	/**
	 * 初始化礼物viewpage
	 */
	private void initGiftView() {
		// Must run after initGridViews because the adapter reads gv_list for its count and pages.
		mViewPager = (ViewPager) view.findViewById(R.id.vp_gift);
		mViewPager.setAdapter(new GiftPagerAdapter());
		mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Serves prebuilt page views instead of creating them. The returned key object is the view
	 * itself, so isViewFromObject compares by identity.
	 */
	class GiftPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return gv_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(gv_list.get(position));
			// Returns the same view instance it attached, which is the key that isViewFromObject
			// expects.
			return gv_list.get(position);
		}

		/**
		 * Removes the page view but keeps it in gv_list. Swiping back attaches the same instance
		 * again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(gv_list.get(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Highlights the selected dot and resets all the others. For example, selecting page 1 of
		// 3 highlights dot 1 and leaves dots 0 and 2 plain.
		int curr = arg0;
		for (int i = 0; i < indicators.size(); i++) {
			indicators.get(curr)
					.setBackgroundResource(R.drawable.mshow_gift_indicator1);
			if (curr != i) {
				indicators.get(i).setBackgroundResource(
						R.drawable.mshow_gift_indicator);
			}
		}
	}

	/**
	 * Takes no arguments, so no Bundle is set; the gift data comes from the request.
	 */
	public static ShowGiftListFragment newInstance() {

		return new ShowGiftListFragment();
	}

	/**
	 * 用回退栈的方式加载fragemnt
	 * 
	 * @param context
	 *            Activity
	 */
	public static void addFragmentToStack(FragmentActivity context) {
		// Replaces whatever is in the simple_fragment container and records the change on the back
		// stack. popFragmentFromStack then returns to the previous fragment.
		Fragment newFragment = ShowGiftListFragment.newInstance();
		FragmentTransaction ft = context.getSupportFragmentManager()
				.beginTransaction();
		// Replace whatever is in the fragment_container view with this fragment,
		// and add the transaction to the back stack
		ft.replace(R.id.simple_fragment, newFragment);
		ft.addToBackStack(null);

		// Commit the transaction
		ft.commit();
	}

}
