/*
 * Gives an activity the same mark-keyed pager of fragments as ATableFragment. Fragments are
 * registered by mark in a LinkedHashMap whose order fixes page indices, and TableFragmentAdapter
 * creates them lazily through createFragmentByMark. Every setContentView overload first sets the
 * content through the superclass, then calls initViewComonpent, which fetches the pager and
 * optional tab bar from the subclass getters and installs the adapter on the support fragment
 * manager. Page selections update currentMark and flush the chosen fragment, and messages and
 * activity results are passed on to the child fragments.
 */
package com.zenlanor.fz.syframework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.syframework.ui.view.SYViewPagerBar;
import com.zenlanor.fz.syframework.ui.view.ViewPager;

import java.util.LinkedHashMap;

public abstract class ATableFragmentActivity extends ACommonActivity implements ViewPager.ITrackMotionScroll {

	private final static int NONE_MARK = -1;

	private ViewPager viewPagerContain;

	private SYViewPagerBar viewPagerBar;

	private LinkedHashMap<Integer, ACommonFragment> fragmentCache = new LinkedHashMap<Integer, ACommonFragment>();

	private int currentMark = NONE_MARK;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// The superclass call comes first so that the pager returned by getViewPagerContain is
		// already part of the content view.
		initViewComonpent(false);
	}

	public void setContentView(int layoutResID) {
		setContentView(layoutResID, false);
	}

	public void setContentView(int layoutResID, boolean needFingle) {
		super.setContentView(layoutResID);
		initViewComonpent(needFingle);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initViewComonpent(false);
	}
	
	protected void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChange) {
		viewPagerContain.setOnPageChangeListener(onPageChange);
	}

	/**
	 * Throws if the subclass finds no pager, so each layout given to setContentView must contain
	 * one.
	 */
	private void initViewComonpent(boolean needFingle) {
		viewPagerContain = getViewPagerContain();
		if (viewPagerContain == null) {
			throw new IllegalArgumentException(
					"table fragment must include viewpager component.");
		}
		viewPagerContain
				.setAdapter(new TableFragmentAdapter(getSupportFragmentManager()));
		viewPagerContain.registerTrackMotion(this);
		viewPagerContain.setNeedFling(needFingle);

		viewPagerBar = getViewPagerBar();
		if (viewPagerBar != null) {
			viewPagerBar.setDependViewPager(viewPagerContain);
		}
	}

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
		// Unlike the fragment version, this always stores null, so registering a mark again drops
		// its cached fragment and getItem will build a new one through createFragmentByMark; the
		// mark keeps its position.
		fragmentCache.put(mark, null);
	}

	public final void unregisterFragment(int mark) {
		fragmentCache.remove(mark);
	}

	public final void setCurrentMark(int mark) {
		currentMark = mark;
		int index = getViewMarkIndex(mark);
		// Before initViewComonpent has run, or for an unregistered mark, only currentMark is
		// stored.
		if (index != NONE_MARK && viewPagerContain != null) {
			viewPagerContain.setCurrentItem(index);
			FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPagerContain
					.getAdapter();

			if (index < adapter.getCount() && index >= 0) {
				// getItem creates and caches the fragment if it is still a placeholder, so
				// selecting a mark here always flushes a real fragment.
				ACommonFragment fragment = (ACommonFragment) adapter.getItem(index);
				if (fragment instanceof ACommonFragment) {
					fragment.flushView();
				}
			}
		}
	}

	public final int getCurrentMark() {
		return currentMark;
	}

	/**
	 * Position of the mark in registration order, e.g. marks 5 then 9 give 9 the index 1; an
	 * unregistered mark gives NONE_MARK.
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
	 * Returns null for an out-of-range index or for a fragment that has not been created yet.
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

	public final ACommonFragment getCurrentFragment() {
		return fragmentCache.get(currentMark);
	}

	public final int getFragmentCount() {
		return fragmentCache.size();
	}

	protected abstract ViewPager getViewPagerContain();

	protected abstract SYViewPagerBar getViewPagerBar();

	protected abstract ACommonFragment createFragmentByMark(int mark);

	protected class TableFragmentAdapter extends FragmentPagerAdapter {

		public TableFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Maps the index to a mark through key order; storing the new fragment under the
			// existing key keeps its place.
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
			return fragmentCache.size();
		}

	}

	@Override
	public void onTrackMotionSelected(int index) {
		if (index >= fragmentCache.size()) {
			throw new IllegalArgumentException("stack overflow.");
		}
		currentMark = (Integer) fragmentCache.keySet().toArray()[index];
		// A null placeholder fails the instanceof test, so an uncreated page is selected without a
		// flush.
		if (fragmentCache.values().toArray()[index] instanceof ACommonFragment) {
			ACommonFragment fragment = (ACommonFragment) fragmentCache.values().toArray()[index];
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

	@Override
	protected void subHandleMessage(Message msg) {
		//将handler传递给子fragment
		for (int i = 0; i < getFragmentCount(); i++) {
			// The message goes only to fragments the adapter has already created.
			if (getFragmentByIndex(i) instanceof ACommonFragment) {
				getFragmentByIndex(i).subHandleMessage(msg);
			}
		}
	}
	
	/**
	 * 配合 FRAGMENTPAGEADAPTER ，需要传递ACTIVITYRESULT更新到视图层
	 * */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only the selected page receives the result, and it gets it before the superclass handles
		// it; with no current fragment only super runs.
		ACommonFragment fragment = getCurrentFragment();
		if (fragment != null) {
			fragment.onActivityResult(arg0, arg1, arg2);
		}
		super.onActivityResult(arg0, arg1, arg2);
	}
	
}
