/*
 * Hosts the gift section as three swipeable child pages under a sliding tab strip, and keeps the
 * chosen page in shared preferences under sp_name_gift and pref_gift_tab_index. onCreateView
 * builds the pager, restores the saved index (storing 1 on first run) and wires up the search and
 * user buttons. Page selection and setCurrentItem write the index back. onTabResume reads it and
 * forwards the resume to the visible child when that child is a TabContentFragment. Settings and
 * bind results are passed on to the current child.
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
import android.widget.ImageView;

import com.telnovel.game.MainActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.PersonalSettingsActivity;
import com.telnovel.game.R;
import com.telnovel.game.gift.GiftListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

/**
 * 礼包Tab页面
 *
 */
public class GiftTabFragment extends TabContentFragment implements View.OnClickListener {
    private static String TAG = GiftTabFragment.class.getSimpleName();

    private String[] titles;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    private SlidingTabLayout mSlidingTabLayout;

    public static final int REQCODE_SETTING = 1;

    public static final int REQCODE_BIND = 2;
    
    private ImageView iv_user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its length sets the page count, and its order must match the switch in getItem: 0 is the
        // gift list, 1 is mobile and 2 is PC.
        titles = new String[] { "号箱", "手游", "端游" };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_tab, container, false);
        // Create the adapter that will return a fragment for each of the three
        // tabs.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps every page alive whichever one is selected.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setSelectBitmap(R.drawable.news_platform_selection);
        mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
        mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_normal));
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                L.i(TAG, "onPageSelected:" + position);
                // FragmentPagerAdapter.instantiateItem returns the fragment already added for that
                // position, so this gets the live child to pass onTabResume to.
                Object fragment = mSectionsPagerAdapter.instantiateItem(mViewPager,
                        mViewPager.getCurrentItem());
                if (fragment instanceof TabContentFragment) {
                    ((TabContentFragment) fragment).onTabResume();
                }
                SharedPreferenceManager.write(MainApplication.context, "sp_name_gift",
                        "pref_gift_tab_index", position);
                // The analytics event is sent only when page 0 is selected.
                if (position == 0) {
                    StatisticalDataUtil.setTalkingData("号箱", "号箱", "点击号箱的次数", "点击号箱的次数");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSlidingTabLayout.setViewPager(mViewPager);

        // The value -1 means nothing is saved yet. In that case index 1, the mobile page, is
        // stored and shown.
        int index = SharedPreferenceManager.read(MainApplication.context, "sp_name_gift",
                "pref_gift_tab_index", -1);
        if (index == -1) {
            index = 1;
            SharedPreferenceManager.write(MainApplication.context, "sp_name_gift",
                    "pref_gift_tab_index", index);
        }
        mViewPager.setCurrentItem(index);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        
        iv_user=(ImageView)view.findViewById(R.id.iv_user);
        iv_user.setOnClickListener(this);
        
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
            Fragment fpage;
            Bundle args;
            args = new Bundle();

            switch (position) {
                case 0:
                    fpage = new GiftListFragment();
                    // Only the first page gets an argument, gift_list_type set to 1.
                    args.putInt("gift_list_type", 1);
                    fpage.setArguments(args);
                    break;
                case 1:
                    fpage = new GiftMobileTabFragment();
                    break;
                case 2:
                    fpage = new GiftPcTabFragment();
                    break;
                default:
                    fpage = new GiftMobileTabFragment();
                    break;
            }
            return fpage;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                PageCtrl.start2SearchPage(getActivity(), "gift");
                break;
            case R.id.iv_user:
                // Uses REQCODE_SETTING so that onActivityResult forwards the result to the current
                // child.
                startActivityForResult(new Intent(getActivity(), PersonalSettingsActivity.class),REQCODE_SETTING);
                break;
        }

    }

    @Override
    public void onTabResume() {
        L.i(TAG, "onTabResume");
        // The adapter exists only after onCreateView, so this guard makes a call made before the
        // view is built do nothing.
        if (mSectionsPagerAdapter != null) {
            int index = SharedPreferenceManager.read(MainApplication.context, "sp_name_gift",
                    "pref_gift_tab_index", 0);
            mViewPager.setCurrentItem(index);
            Object fragment = mSectionsPagerAdapter.instantiateItem(mViewPager,
                    mViewPager.getCurrentItem());
            if (fragment instanceof TabContentFragment) {
                ((TabContentFragment) fragment).onTabResume();
            }
        }
    }

    /**
     * Lets callers switch pages, and stores the choice so the next onTabResume restores it.
     */
    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
        SharedPreferenceManager.write(MainApplication.context, "sp_name_gift",
                "pref_gift_tab_index", position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Both known request codes are forwarded to the current child. Other codes are ignored.
        switch (requestCode) {
            case REQCODE_BIND:
            case REQCODE_SETTING:
                Fragment fragment = (Fragment) mSectionsPagerAdapter.instantiateItem(mViewPager,
                        mViewPager.getCurrentItem());
                fragment.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // An activity resume triggers onTabResume only when MainActivity.mCurrentTabIndex is 1.
        if (MainActivity.mCurrentTabIndex == 1){
            onTabResume();
        }
    }
}
