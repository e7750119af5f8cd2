/*
 * Base fragment for a scrollable channel header strip above a ViewPager of per-channel list pages.
 * Subclasses supply the header key, the loading in loadHeaders, the parsing in getHeaderList and
 * one page fragment per header. Loaders report through HeaderLoadListener into updateHeaderUI,
 * which stores the full list and posts a message to mHandler. The handler fills the strip, takes
 * its selected subset as the page list, creates or refreshes the adapter, jumps to the selected
 * page and toggles the empty view. After a failure it re-posts the stored headers as a success, or
 * shows the error view. Pager swipes and strip clicks keep each other in sync, and refreshPageData
 * calls onPageResume on the current page.
 */
package com.telnovel.game.fragment.headerpage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;
import com.telnovel.game.view.scrollableheader.ScrollableHeader.CommonHeaderListener;
import com.telnovel.game.view.scrollableheader.ScrollableHeader.HeaderObject;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsHeaderPageFragment extends Fragment {
	private ViewPager mViewPager;
	private FrameLayout mContainer;
	private ScrollableHeader mHeaders;

	/**
	 * Pages come from this list, so its indices are the pager positions.
	 */
	private List<? extends ScrollableHeader.HeaderObject> mSelectedHeaderObjects;
	/**
	 * Set only on success. It is re-posted after a failure, in onResume and in refreshData.
	 */
	private List<? extends ScrollableHeader.HeaderObject> mAllHeaderObjects;// 保存所有频道列表

	private HeaderPageAdapter mPagerAdapter;
	private Handler mHandler;
	/**
	 * Before each post, updateHeaderUI removes any pending message of the same type, so a burst of
	 * callbacks leaves only the latest one queued.
	 */
	private static final int MSG_LOAD_SUCCESS_HEADER = 1;
	private static final int MSG_LOAD_FAIL_HEADER = 2;

	/**
	 * Updated only when the pager reports a page selection.
	 */
	private int mCurPageIndex;

	public NormalEmptyView mEmptyView;//头部空视图

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created with the no-argument constructor, so messages are handled on the thread that
		// runs onCreate, the main thread. updateHeaderUI needs onCreate to have run first.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				L.d("HeaderPageFragment handler reveive msg: " + msg.what + ", headerKey: " + getHeaderKey());
				switch (msg.what) {
				case MSG_LOAD_SUCCESS_HEADER:
					@SuppressWarnings("unchecked")
					List<? extends ScrollableHeader.HeaderObject> headerObjects = (ArrayList<? extends ScrollableHeader.HeaderObject>) msg.obj;
					if (headerObjects != null && headerObjects.size() > 0) {

						// The order matters: replace the strip's data, read back its selected
						// subset, then reapply the selection from getHeaderSelection, which
						// subclasses may override.
						mHeaders.setHeaderData(headerObjects);
						mSelectedHeaderObjects = mHeaders.getHeaderData(true);
						mHeaders.setSelection(getHeaderSelection());
						// The first success creates and attaches the adapter. Later successes swap
						// in the new list and let getItemPosition move, keep or drop the existing
						// pages.
						if (mPagerAdapter == null) {
							mPagerAdapter = new HeaderPageAdapter(getChildFragmentManager());
							mPagerAdapter.setPageHeaders(mSelectedHeaderObjects);
							mViewPager.setAdapter(mPagerAdapter);
						} else {
							mPagerAdapter.setPageHeaders(mSelectedHeaderObjects);
							mPagerAdapter.notifyDataSetChanged();
						}
						// Jumps without smooth scrolling to the page matching the strip's
						// selection.
						mViewPager.setCurrentItem(mHeaders.getSelectedPosition(), false);
						if (mSelectedHeaderObjects != null && mSelectedHeaderObjects.size() > 0) {
							onPageItemSelected(mSelectedHeaderObjects.get(mHeaders.getSelectedPosition()));
							refreshPageData(mHeaders.getSelectedPosition());
						}
						//隐藏显示内容信息
						updateEmptyViewStatus(false, true);
					} else {
						mHeaders.setHeaderData(null);
						//显示网络异常
						updateEmptyViewStatus(true, true);
					}
					break;
				case MSG_LOAD_FAIL_HEADER:
					// When no pages exist yet, it resets the strip and takes whatever selected
					// list the strip then reports.
					if (mSelectedHeaderObjects == null || mSelectedHeaderObjects.size() <= 0) {
						mHeaders.setHeaderData(null);
						mSelectedHeaderObjects = mHeaders.getHeaderData(true);
					}
					// When pages exist, it rebuilds them from the last good full list instead of
					// showing the error view.
					if (mSelectedHeaderObjects != null && mSelectedHeaderObjects.size() > 0) {
						mHandler.removeMessages(MSG_LOAD_SUCCESS_HEADER);
						Message successMsg = mHandler.obtainMessage(MSG_LOAD_SUCCESS_HEADER);
						successMsg.obj = mAllHeaderObjects;
						mHandler.sendMessage(successMsg);
					} else {
						//显示网络异常
						updateEmptyViewStatus(true, false);
					}
					break;
				}

			};
		};
	}

	/**
	 * When isShow is true, the pager is hidden and the empty view is shown with type 2. Type 1 is
	 * set when the view is created and on each retry tap.
	 */
	public void updateEmptyViewStatus(boolean isShow, boolean isNetworkOk) {
		if (isShow) {
			// 显示异常页面
			mViewPager.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setEmptyType(2);
		} else {
			// 隐藏异常页面
			mViewPager.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		View rootView = LayoutInflater.from(context).inflate(R.layout.headerpage, container, false);

		mContainer = (FrameLayout) rootView.findViewById(R.id.container_more);
		mHeaders = (ScrollableHeader) rootView.findViewById(R.id.headers);
		mViewPager = (ViewPager) rootView.findViewById(R.id.contentpages);
		mEmptyView = (NormalEmptyView) rootView.findViewById(R.id.empty_view);
		mEmptyView.setEmptyType(1);
		// Tapping the empty view resets its type to 1 and starts the header load again.
		mEmptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyView.setEmptyType(1);
				loadHeaders();
			}
		});
		mViewPager.setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the strip in step with a swipe. It then remembers the index, calls the
				// save hook and subclass hook, and resumes the page.
				if (mSelectedHeaderObjects != null && mSelectedHeaderObjects.size() >= position) {
					HeaderObject selectedChannel = mSelectedHeaderObjects.get(position);
					mHeaders.setSelection(selectedChannel.getHeaderId(), false);
					mCurPageIndex = position;
					onSaveHeaderSelection(mHeaders.getSelectedId());
					onPageItemSelected(selectedChannel);
					refreshPageData(position);
				}
			}

		});
		mHeaders.setHeaderMore(getHeaderMore());
		mHeaders.setHeaderListener(new PageHeaderListener());

		// Loading starts as soon as the view exists, and results arrive later through
		// updateHeaderUI.
		loadHeaders();
		return rootView;
	}

	@Override
	public void onResume() {
		// Re-posts the stored headers so the strip and pages are rebuilt on each resume. Nothing
		// happens until the first success.
		if (mAllHeaderObjects != null && mAllHeaderObjects.size() > 0) {
			updateHeaderUI(false, null, mAllHeaderObjects);
		}
		super.onResume();
	}

	public String getHeaderSelection() {
		// Returns null before onCreateView.
		return mHeaders == null ? null : mHeaders.getSelectedId();
	}

	/**
	 * Hook with no default behaviour, called with the strip's selected id after a swipe.
	 */
	public void onSaveHeaderSelection(String headerId) {

	}

	public void onPageItemSelected(HeaderObject ho) {
	}

	public int getCurPageIndex() {
		return mCurPageIndex;
	}

	/**
	 * Repeats the stored headers when reloadHeader is true, and loads them when none are stored.
	 * Otherwise it refreshes only the current page. For example, with five stored headers,
	 * reloadHeader false and the pager on 2, it calls onPageItemSelected with the selected item at
	 * index 2, then refreshPageData(2).
	 */
	public void refreshData(boolean reloadHeader) {
		L.d("HeaderPage resumed start to reload the data, HeaderKey: " + getHeaderKey() + ", reloadHeader: " + reloadHeader);
		if (reloadHeader || (mAllHeaderObjects == null || mAllHeaderObjects.size() < 1)) {
			if (mAllHeaderObjects != null && mAllHeaderObjects.size() > 0) {
				updateHeaderUI(false, null, mAllHeaderObjects);
			} else {
				loadHeaders();
			}
		} else {
			int currentPosition = mViewPager.getCurrentItem();
			if (mSelectedHeaderObjects != null && mSelectedHeaderObjects.size() > 0) {
				onPageItemSelected(mSelectedHeaderObjects.get(currentPosition));
				refreshPageData(currentPosition);
			}

		}
	}

	/**
	 * Only notifies the subclass hook after a bounds check. It does not resume the page.
	 * VideoNewsFragmentParent calls it when its first tab is selected.
	 */
	public void notifyHeaderSelected() {
		if (mSelectedHeaderObjects != null && mViewPager != null) {
			int pos = mViewPager.getCurrentItem();
			if (pos < mSelectedHeaderObjects.size() && pos > -1) {
				HeaderObject selectedChannel = mSelectedHeaderObjects.get(pos);
				onPageItemSelected(selectedChannel);
			}
		}
	}

	/**
	 * instantiateItem returns the existing page or creates it. onPageResume runs only if that
	 * position is still current and the fragment is resumed, so pages off screen or not yet
	 * resumed are skipped.
	 */
	public void refreshPageData(int position) {
		if (mPagerAdapter != null && mViewPager != null && mPagerAdapter.getCount() >= 1) {
			AbsPageListFragment apf = (AbsPageListFragment) mPagerAdapter.instantiateItem(mViewPager, position);
			if (mViewPager.getCurrentItem() == position && apf.isResumed()) {
				apf.onPageResume();
			}
		}
	}

	/**
	 * A failure leaves mAllHeaderObjects untouched, so the handler can fall back to it. The toast
	 * appears only while this fragment is not hidden. A success stores the list even when it is
	 * null or empty.
	 */
	public void updateHeaderUI(boolean isFail, Throwable error, List<? extends ScrollableHeader.HeaderObject> headerObjects) {
		int headerSize = headerObjects == null ? 0 : headerObjects.size();
		L.d("Update header, headerkey: " + getHeaderKey() + ", isFail: " + isFail + ", error: " + error + ", headersize: " + headerSize);
		if (mHeaders != null) {
			mHeaders.setHeaderKey(this.getHeaderKey());
		}

		if (isFail) {
			mHandler.removeMessages(MSG_LOAD_FAIL_HEADER);
			Message msg = mHandler.obtainMessage(MSG_LOAD_FAIL_HEADER);
			mHandler.sendMessage(msg);
			if (!isHidden()) {
				UIHelper.toast(getActivity(), error);
			}
		} else {
			mAllHeaderObjects = headerObjects;
			mHandler.removeMessages(MSG_LOAD_SUCCESS_HEADER);
			Message msg = mHandler.obtainMessage(MSG_LOAD_SUCCESS_HEADER);
			msg.obj = headerObjects;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs the same steps as updateHeaderUI.
	 */
	public void updateHeaderUIAndEditMode(boolean isFail, Throwable error, List<? extends HeaderObject> headerObjects) {
		int headerSize = headerObjects == null ? 0 : headerObjects.size();
		L.d("Update header, headerkey: " + getHeaderKey() + ", isFail: " + isFail + ", error: " + error + ", headersize: " + headerSize);
		if (mHeaders != null) {
			mHeaders.setHeaderKey(this.getHeaderKey());
		}

		if (isFail) {
			mHandler.removeMessages(MSG_LOAD_FAIL_HEADER);
			Message msg = mHandler.obtainMessage(MSG_LOAD_FAIL_HEADER);
			mHandler.sendMessage(msg);
			if (!isHidden()) {
				UIHelper.toast(getActivity(), error);
			}
		} else {
			mAllHeaderObjects = headerObjects;
			mHandler.removeMessages(MSG_LOAD_SUCCESS_HEADER);
			Message msg = mHandler.obtainMessage(MSG_LOAD_SUCCESS_HEADER);
			msg.obj = headerObjects;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns a new listener on each call, which routes cache and network results into
	 * updateHeaderUI.
	 */
	public DataLoadListener getHeaderLoadListener() {
		return new HeaderLoadListener();
	}

	// ----- 可重写的方法---
	public abstract boolean getHeaderMore();

	/**
	 * Used in the logs and passed to the strip on every header update.
	 */
	public abstract String getHeaderKey();

	/**
	 * Called when the view is created, on a retry tap, and from refreshData when no headers are
	 * stored.
	 */
	public abstract void loadHeaders();

	/**
	 * Parses content from either the cache or the network into header objects.
	 */
	public abstract List<? extends HeaderObject> getHeaderList(String content);

	/**
	 * The returned page must report, through getHeaderObject, an object that indexOf can find in
	 * the header list, or getItemPosition drops it.
	 */
	public abstract AbsPageListFragment getListFragment(HeaderObject headerId);

	// ----- 内部类---
	private class PageHeaderListener extends CommonHeaderListener {
		@Override
		public void onHeaderClick(String headerId) {
			// Moves the pager to the strip's selection. If the page does not change, the page is
			// told that its header was clicked again.
			int oldPosition = mViewPager.getCurrentItem();
			int position = mHeaders.getSelectedPosition();
			mViewPager.setCurrentItem(position);
			//做刷新操作
			if (oldPosition == position && mPagerAdapter != null && mViewPager != null && mPagerAdapter.getCount() >= 1) {
				AbsPageListFragment apf = (AbsPageListFragment) mPagerAdapter.instantiateItem(mViewPager, position);
				apf.onHeaderReClicked(mHeaders.getSelectedHeader());
			}
		}
	}

	/**
	 * Cache hits and network successes are both treated as successes, so cached headers can be
	 * shown first and then replaced by the network result.
	 */
	private class HeaderLoadListener extends DataLoadListener {

		public HeaderLoadListener() {
		}

		@Override
		public void onCacheLoaded(String content) {
			updateHeaderUI(false, null, getHeaderList(content));
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			updateHeaderUI(false, null, getHeaderList(content));
		}

		@Override
		public void onFailure(Throwable error, String errMsg) {
			updateHeaderUI(true, error, null);
		}
	}

	private class HeaderPageAdapter extends FragmentPagerAdapter {
		private List<? extends ScrollableHeader.HeaderObject> headerObjects;
		/**
		 * The previous list, which getItemPosition compares against after setPageHeaders.
		 */
		private List<? extends ScrollableHeader.HeaderObject> oldHeaderObjects;

		public HeaderPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			HeaderObject headerObject = headerObjects.get(position);
			L.d("In ViewPager#getItem, header: " + headerObject.getHeaderTitle() + ", position: " + position);
			return getListFragment(headerObject);
		}

		@Override
		public int getCount() {
			return headerObjects == null ? 0 : headerObjects.size();
		}

		/**
		 * 设置当前需要显示的数据List
		 *
		 * @param headerObjects
		 */
		public void setPageHeaders(List<? extends ScrollableHeader.HeaderObject> headerObjects) {
			this.oldHeaderObjects = this.headerObjects;
			this.headerObjects = headerObjects;
		}

		@Override
		public int getItemPosition(Object object) {

			AbsPageListFragment aplf = (AbsPageListFragment) object;
			HeaderObject fho = aplf.getHeaderObject();

			// Old list [A,B,C] and new list [A,C]: A stays at 0, so it is unchanged. C moves from
			// 2 to 1, so it returns 1. B is not found, so it returns POSITION_NONE and its page is
			// removed.
			int newPosition = headerObjects == null ? -1 : headerObjects.indexOf(fho);
			int oldPosition = oldHeaderObjects == null ? -1 : oldHeaderObjects.indexOf(fho);

			int itemPosition = POSITION_NONE;
			if (newPosition == -1) {
				itemPosition = POSITION_NONE;
			} else if (oldPosition == newPosition) {
				itemPosition = POSITION_UNCHANGED;
			} else {
				itemPosition = newPosition;
			}

			return itemPosition;
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter builds each fragment's tag from this id. Deriving the id from
			// header id and title ties a fragment to its channel rather than to its position.
			String headerId = headerObjects.get(position).getHeaderId() + "_" + headerObjects.get(position).getHeaderTitle();
			return headerId.hashCode();
		}
	}

}
