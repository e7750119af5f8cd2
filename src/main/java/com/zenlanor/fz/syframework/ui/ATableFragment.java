/*
 * Hosts a ViewPager of child fragments keyed by integer marks, where the order in which marks
 * enter a LinkedHashMap fixes each page's index. A subclass calls setContentView after onCreate.
 * That call inflates the layout, takes the pager and the optional tab bar from the abstract
 * getters, and installs TableFragmentAdapter on the child fragment manager; onCreateView then
 * returns that inflated view. registerFragment stores a null placeholder, and the adapter builds
 * the real fragment through createFragmentByMark the first time the pager asks for that index.
 * Page selections from the pager update currentMark, while messages and scroll-back events are
 * forwarded to the child fragments.
 */
package com.zenlanor.fz.syframework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.syframework.ui.view.IScrollbackListener;
import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;

import java.util.LinkedHashMap;

public abstract class ATableFragment extends ACommonFragment implements
		ViewPager.ITrackMotionScroll, IScrollbackListener.OnScrollbackListener {

	/**
	 * Returned by getViewMarkIndex for an unregistered mark, and the starting value of
	 * currentMark, meaning no page chosen yet.
	 */
	private final static int NONE_MARK = -1;

	@SuppressWarnings("unused")
	private final static String TAG = ATableFragment.class.getName();

	private ViewPager viewPagerContain;

	private SYViewPagerBar viewPagerBar;

	/**
	 * Root view inflated by setContentView and returned again on each onCreateView, so it must be
	 * set before the fragment's view is created.
	 */
	protected ViewGroup viewGroup;

	/**
	 * Maps each mark to its fragment, or to null until the adapter first creates it; iteration
	 * follows registration order, so the n-th key is page n.
	 */
	private LinkedHashMap<Integer, ACommonFragment> fragmentCache = new LinkedHashMap<Integer, ACommonFragment>();

	/**
	 * Mark of the selected page, kept in step with the pager by setCurrentMark and
	 * onTrackMotionSelected.
	 */
	private int currentMark = NONE_MARK;

	public ATableFragment(Context context) {
		super(context);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nowhere to attach the view, so no view is returned.
		if (container == null) {
			return null;
		}

		// When the fragment's view is recreated, the same viewGroup may still sit in its old
		// parent, and a view can have only one parent, so it is detached before being returned.
		if (viewGroup.getParent() != null) {
			((ViewGroup) viewGroup.getParent()).removeView(viewGroup);
		} else {
			// restore the selected page on a freshly attached view
			setCurrentMark(currentMark);
		}

		return viewGroup;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected abstract ViewPager getViewPagerContain();

	protected abstract SYViewPagerBar getViewPagerBar();

	protected abstract ACommonFragment createFragmentByMark(int mark);

	protected void setContentView(int layoutResId) {
		setContentView(layoutResId, false);
	}

	protected void setContentView(int layoutResId, boolean needFling) {
		if (getFragmentManager() == null) {
			throw new IllegalArgumentException(
					"setContentView must been invoked after onCreate.");
		}

		viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(
				layoutResId, null);
		if (!(viewGroup instanceof ViewGroup)) {
			throw new IllegalArgumentException(
					"layoutResId include viewgroup.");
		}

		viewPagerContain = getViewPagerContain();
		if (viewPagerContain == null) {
			throw new IllegalArgumentException(
					"table fragment must include viewpager component.");
		}
		viewPagerContain.setNeedFling(needFling);
		viewPagerContain.registerTrackMotion(this);

		// Using the child fragment manager makes each page a nested fragment of this one.
		viewPagerContain.setAdapter(new TableFragmentAdapter(getChildFragmentManager()));

		viewPagerBar = getViewPagerBar();
		if (viewPagerBar != null) {
			viewPagerBar.setDependViewPager(viewPagerContain);
		}
	}

	/**
	 * Each id is resolved with getString, so tab titles follow the array order; without a tab bar
	 * this does nothing.
	 */
	protected void initViewPagerTab(int[] titleList) {
		if (viewPagerBar != null) {
			String[] strTitleList = new String[titleList.length];
			for (int i = 0; i < titleList.length; i++) {
				strTitleList[i] = getString(titleList[i]);
			}
			viewPagerBar.initViewPagerBar(strTitleList);
		}
	}

	protected void initViewPagerTab(String[] titleList) {
		if (viewPagerBar != null) {
			viewPagerBar.initViewPagerBar(titleList);
		}
	}

	public final void registerFragment(int mark) {
		// Adds a placeholder only when the mark is absent, so registering a mark again keeps an
		// already created fragment and its page position.
		if (!fragmentCache.containsKey(mark)) {
			fragmentCache.put(mark, null);
		}
	}

	public final void unregisterFragment(int mark) {
		fragmentCache.remove(mark);
	}

	/**
	 * The mark is stored even when the pager is not created yet; onCreateView applies it again when
	 * the view is attached. An unregistered mark only updates currentMark.
	 */
	public final void setCurrentMark(int mark) {
		currentMark = mark;
		int index = getViewMarkIndex(mark);
		if (index != NONE_MARK) {
			if (viewPagerContain != null) {
				viewPagerContain.setCurrentItem(index);
			}
		}
	}

	public final int getCurrentMark() {
		return currentMark;
	}

	/**
	 * Gives the mark's position in registration order, e.g. with marks 10, 20, 30 registered, mark
	 * 20 gives 1 and an unregistered 40 gives NONE_MARK.
	 */
	public int getViewMarkIndex(int mark) {
		if (fragmentCache.containsKey(mark)) {
			int index = 0;
			for (int temp : fragmentCache.keySet()) {
				if (mark == temp) {
					return index;
				}
				index++;
			}
			return index;
		}
		return NONE_MARK;
	}

	public ACommonFragment getFragmentByMark(int mark) {
		return fragmentCache.get(mark);
	}

	/**
	 * Walks the values in page order and returns null when index is out of range or that page's
	 * fragment has not been created yet.
	 */
	public ACommonFragment getFragmentByIndex(int index) {
		ACommonFragment targetFragment = null;
		int i = 0;
		for (ACommonFragment temp : fragmentCache.values()) {
			if (i == index) {
				targetFragment = temp;
				break;
			}
			i++;
		}
		return targetFragment;
	}

	public final int getFragmentCount() {
		return fragmentCache.size();
	}

	public final ACommonFragment getCurrentFragment() {
		return fragmentCache.get(currentMark);
	}

	@Override
	public void flushView() {
		// The instanceof test also skips a null placeholder or an unset currentMark.
		if (fragmentCache.get(currentMark) instanceof ACommonFragment) {
			fragmentCache.get(currentMark).flushView();
		}
	}

	protected class TableFragmentAdapter extends FragmentPagerAdapter {

		public TableFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Converts the page index to its mark through key order; replacing the value below
			// keeps that key's position, so page indices stay stable.
			int mark = (Integer) fragmentCache.keySet().toArray()[index];
			ACommonFragment fragment = fragmentCache.get(mark);
			if (fragment == null) {
				fragment = createFragmentByMark(mark);
				fragmentCache.put(mark, fragment);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Placeholders count too, so every registered mark is a page even before its fragment
			// exists.
			return fragmentCache.size();
		}
	}

	@Override
	public void onTrackMotionSelected(int index) {
		if (index >= fragmentCache.size()) {
			throw new IllegalArgumentException("stack overflow.");
		}

		currentMark = (Integer) fragmentCache.keySet().toArray()[index];
		
		// A page whose fragment is still a null placeholder is selected without a flush.
		if (fragmentCache.values().toArray()[index] instanceof ACommonFragment) {
			ACommonFragment fragment = (ACommonFragment) fragmentCache.values()
					.toArray()[index];
			fragment.flushView();
		}

	}

	@Override
	public void onTrackMotionScrolled(float ex_float_position,
			float ex_float_offset, float ex_allDistance) {
	}

	@Override
	public void onTrackMotionStateChanged(int arg0) {
	}

	/**
	 * Uses viewPagerContain, so it must be called after setContentView.
	 */
	protected void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChange) {
		viewPagerContain.setOnPageChangeListener(onPageChange);
	}
	@Override
	protected void subHandleMessage(Message msg) {
		//将handler传递给子fragment
		for (int i = 0; i < getFragmentCount(); i++) {
			// Only fragments the adapter has already created receive the message; placeholders are
			// skipped.
			if (getFragmentByIndex(i) instanceof ACommonFragment) {
				getFragmentByIndex(i).subHandleMessage(msg);
			}
		}
	}
	
	@Override
	public void onScrollback() {
		// Forwards only when the selected page's fragment implements the listener; otherwise the
		// event is dropped.
		if (getCurrentFragment() instanceof IScrollbackListener.OnScrollbackListener) {
			((IScrollbackListener.OnScrollbackListener) getCurrentFragment()).onScrollback();
		}
	}
	
}
