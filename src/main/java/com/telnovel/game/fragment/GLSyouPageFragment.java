/*
 * Shows the mobile-game ranking screen: three tabs with titles from string resources, a ViewPager
 * of rank list fragments chosen by tab id, and a "more" button that swaps the pager for a
 * GameFilterFragment in a frame container. onCreate builds the tabs and the adapter, and
 * onCreateView binds the header and the pager. The header listener and the page-change listener
 * keep the selection, the visible page and the analytics in step. The filter's open state is held
 * in isScreeningOpen and pushed to the filter fragment by onHeaderViewState, while
 * changeTopFilterIcon updates only the header's button.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.telnovel.game.R;
import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.ui.classify.GameFilterFragment;
import com.telnovel.game.shouyougame.ui.rank.RankAllFragment;
import com.telnovel.game.shouyougame.ui.rank.RankUpFragment;
import com.telnovel.game.shouyougame.ui.rank.RankingNineFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

public class GLSyouPageFragment extends Fragment {

    private FrameLayout mContainer;
    private ScrollableHeader mHeaders;
    private ViewPager mViewPager;
    private HeaderPageAdapter mPagerAdapter;
    private NormalEmptyView mEmptyView;
    /**
     * Tabs in display order. A position in this list is both the page index and the header
     * position, and each id is the page fragment's tag and selects its class in getListFragment.
     */
    private List<GameCategory> headObjects;
    private Resources res;
    /**
     * The activity, captured in onCreate and passed to the filter and rank fragment constructors.
     */
    private Context mContext;
    /**
     * Open state of the filter panel, flipped by each "more" click and set directly by
     * onHeaderViewState and changeTopFilterIcon.
     */
    private boolean isScreeningOpen;
    /**
     * Header position saved when the filter panel opens, and -1 before that. onHeaderClick
     * compares against it to decide on a manual report.
     */
    private int oldPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // Must be set before initHeadObjects, which reads the tab titles from these resources.
        res = getResources();
        // 初始化头列表对象
        initHeadObjects();
        // headViewPager适配器导航
        mPagerAdapter = new HeaderPageAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses headerpage_syou, whose filter container id differs from the one used by the other
        // ranking screen.
        View rootView = inflater.inflate(R.layout.headerpage_syou, container, false);
        // 初始化视图控件，设置控件属性
        initView(rootView);
        // 绑定数据
        initData();

        return rootView;
    }

    /**
     * 初始化视图控件，设置控件属性
     */
    private void initView(View rootView) {
        // 初始化视图控件
        mContainer = (FrameLayout) rootView.findViewById(R.id.container_more_syou);
        mHeaders = (ScrollableHeader) rootView.findViewById(R.id.headers);
        mViewPager = (ViewPager) rootView.findViewById(R.id.contentpages);
        mEmptyView = (NormalEmptyView) rootView.findViewById(R.id.empty_view);

        // 设置控件属性
        // 添加滑动header的前缀key
        mHeaders.setHeaderKey(null);
        // header后是否需要添加more键
        mHeaders.setHeaderMore(true);
        // 设置header的事件监听器
        mHeaders.setHeaderListener(new PageHeaderListener());
        mHeaders.setHeaderData(headObjects, (int) res.getDimension(R.dimen.head_scroll_padding_left), (int) res.getDimension(R.dimen.head_scroll_padding_top),
                (int) res.getDimension(R.dimen.head_scroll_padding_right), (int) res.getDimension(R.dimen.head_scroll_padding_bottom), 18, 14);
        // Passes back the id the header reports as selected, after setHeaderData has filled it.
        mHeaders.setSelection(getHeaderSelection());
        // 设置一个页面滑动监听器
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index goes straight into headObjects, the same list the adapter was
                // given.
                ScrollableHeader.HeaderObject selectedObject = headObjects.get(position);
                // Moves the header highlight to the swiped page so the header matches the pager.
                // Unlike the other ranking screen, no page refresh follows.
                mHeaders.setSelection(selectedObject.getHeaderId(), false);
                onPageItemSelected(selectedObject);
            }
        });
        // The pager starts visible and the empty view hidden. The filter container keeps its
        // layout visibility.
        mViewPager.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

    }

    /**
     * 数据填充
     */
    private void initData() {
        // 设置数据源，填充页面
        mPagerAdapter.setPageHeaders(headObjects);
        (mViewPager).setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mHeaders.getSelectedPosition(), false);

        // 初始化显示数据
        int currentPosition = mViewPager.getCurrentItem();
        // The first page is reported here directly, since the listener only fires when the pager
        // moves to a different page. The size check guards get() on an empty list.
        if (headObjects != null && headObjects.size() > 0) {
            onPageItemSelected(headObjects.get(currentPosition));
        }
    }

    private void onPageItemSelected(ScrollableHeader.HeaderObject object) {
        String name = object.getHeaderTitle();
        // One specific tab title is shortened before it goes into the event names. Any other title
        // is used unchanged and given the fixed suffix in the page path.
        if (name.equals("99精品排行")) {
            name = "99精品";
        }
        BIStatistics.setEvent("3级Tab-头条排行榜手游_" + name, null);
        EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/手游/" + name + "排行榜");
    }

    public String getHeaderSelection() {
        return mHeaders == null ? null : mHeaders.getSelectedId();
    }

    public ScrollableHeader.HeaderObject getHeaderSelectionObject() {
        return mHeaders == null ? null : mHeaders.getSelectedHeader();
    }

    /**
     * 初始化头列表对象，手动设置各对象Id
     */
    private void initHeadObjects() {
        headObjects = new ArrayList<GameCategory>();
        List<String> names = new ArrayList<String>();
        names.add(res.getString(R.string.game_rank_99));
        names.add(res.getString(R.string.game_rank_all));
        names.add(res.getString(R.string.game_rank_up));

        // Ids are "0", "1" and "2" in title order, matching the three cases in getListFragment.
        for (int i = 0; i < names.size(); i++) {
            GameCategory tmp = new GameCategory();
            tmp.setId(String.valueOf(i));
            tmp.setName(names.get(i));
            headObjects.add(tmp);
        }
    }

    /**
     * 页面头条监听器,头条页面切换时刷新列表数据
     */
    private class PageHeaderListener extends ScrollableHeader.CommonHeaderListener {

        @Override
        public void onHeaderClick(String headerId) {
            // A hidden pager means the filter panel is showing, so the pager comes back and the
            // panel is hidden.
            if (!mViewPager.isShown()) {
                mViewPager.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                // When the clicked tab is the one saved on opening the panel, setCurrentItem does
                // not change the page and the listener stays silent, so the report is sent here,
                // applying the same title shortening as onPageItemSelected.
                if (oldPosition == mHeaders.getSelectedPosition()) {
                    String name = mHeaders.getSelectedHeader().getHeaderTitle();
                    if ("99精品排行".equals(name)) {
                        name = "99精品";
                    }
                    BIStatistics.setEvent("3级Tab-头条排行榜手游_" + name, null);
                    EventReporter2.onPageStart(getActivity(), "排行榜部分",
                            "排行榜/手游/" + name + "排行榜"
                    );
                }
            }
            mViewPager.setCurrentItem(mHeaders.getSelectedPosition());
            // 把more的状态切换到关闭,标题对应改变
            onHeaderViewState(true, false);
        }

        @Override
        public void onHeaderMoreClick() {
            // Looks up the filter in this fragment's own manager by tag; onHeaderViewState finds
            // it again the same way.
            FragmentManager fm = getFragmentManager();
            // The filter fragment is found again by its tag, and added again when its view is not
            // in the current container.
            Fragment oldFilter = fm.findFragmentByTag("GameFilterFragment");
            if (oldFilter != null && (oldFilter.getView() == null || oldFilter.getView().getParent() != mContainer)) {
                fm.beginTransaction().remove(oldFilter).commitAllowingStateLoss();
                // Runs the removal at once so the add below does not see the stale fragment.
                fm.executePendingTransactions();
                oldFilter = null;
            }
            if (oldFilter == null) {
                FragmentTransaction ft = fm.beginTransaction();
                // The filter is built with the activity context and given a new GameListTaskMark
                // before it is added to container_more_syou.
                GameFilterFragment gameFilterFragment = new GameFilterFragment(mContext);
                gameFilterFragment.initLoadaleData(new GameListTaskMark());
                ft.add(R.id.container_more_syou, gameFilterFragment, "GameFilterFragment").commitAllowingStateLoss();
                // Executes the add immediately, so onHeaderViewState below finds the fragment by
                // its tag and passes it the new state.
                fm.executePendingTransactions();
            }

            // Flips the open state on every "more" click, even while the panel is already visible.
            onHeaderViewState(false, !isScreeningOpen);
            // Only when switching from pager to panel: the tab position is saved and the find-game
            // page reported.
            if (!mContainer.isShown()) {
                mContainer.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                oldPosition = mHeaders.getSelectedPosition();
                BIStatistics.setEvent("3级Tab-头条排行榜手游_找游戏", null);
                EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/手游/找游戏排行榜");
            }
        }
    }

    /**
     * 切换more键状态，并同步筛选页的展开状态
     *
     * @param isAuto 是否页面联动
     */
    public void onHeaderViewState(boolean isAuto, boolean isOpen) {
        isScreeningOpen = isOpen;
        mHeaders.updateMoreView(isAuto, isOpen);
        // Before the first "more" click no filter exists, so only the flag and the header button
        // change.
        GameFilterFragment filterFragment = (GameFilterFragment) getFragmentManager().findFragmentByTag("GameFilterFragment");
        if (filterFragment != null) {
            filterFragment.isOpenScreening(isOpen);
        }

    }

    /**
     * 更改右上角刷选图标样式
     *
     * @param isAuto 是否页面联动
     */
    public void changeTopFilterIcon(boolean isAuto, boolean isOpen) {
        // Does the same as onHeaderViewState but does not call back into the filter fragment.
        isScreeningOpen = isOpen;
        mHeaders.updateMoreView(isAuto, isOpen);
    }

    /**
     * 各大页面框架适配器
     */
    private class HeaderPageAdapter extends FragmentPagerAdapter {
        /**
         * The same list object as headObjects. It must be set through setPageHeaders before
         * setAdapter.
         */
        private List<? extends ScrollableHeader.HeaderObject> headerObjects;
        private FragmentManager mFm;

        public HeaderPageAdapter(FragmentManager fm) {
            super(fm);
            this.mFm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            ScrollableHeader.HeaderObject headerObject = headerObjects.get(position);
            return getListFragment(headerObject);
        }

        @Override
        public int getCount() {
            // Zero pages until setPageHeaders has been called.
            return (headerObjects == null ? 0 : headerObjects.size());
        }

        public void setPageHeaders(List<? extends ScrollableHeader.HeaderObject> headerObjects) {
            this.headerObjects = headerObjects;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Tags each page with its header id, so tab 1 is tagged "1". The per-call commit and
            // execute make the fragment present in the manager when it is returned.
            String name = makeFragmentName(position);
            Fragment fragment = mFm.findFragmentByTag(name);
            FragmentTransaction ft = mFm.beginTransaction();
            if (fragment != null) {
                ft.attach(fragment);
            } else {
                fragment = getItem(position);
                ft.add(container.getId(), fragment, makeFragmentName(position));
            }
            ft.commitAllowingStateLoss();
            mFm.executePendingTransactions();
            return fragment;
        }

        /**
         * 以Header的Id作为标志，区分Fragment
         */
        private String makeFragmentName(int position) {
            return headerObjects.get(position).getHeaderId();
        }


        /**
         * 根据指定的分类实列化相应的列表。
         *
         * @param headerObject 指定的分类
         * @return 返回指定的列表Fragment引用
         */
        public AListViewFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
            AListViewFragment pageFragement = null;
            // The header id is parsed as a number, so a non-numeric id throws
            // NumberFormatException and an id outside 0–2 returns null. For example, id "1" builds
            // a RankAllFragment. Each page gets a fixed event path prefix and its own new
            // MPageTaskMark.
            switch (Integer.parseInt(headerObject.getHeaderId())) {
                case 0:
                    pageFragement = new RankingNineFragment(mContext, "头条/排行榜/手游/99排行/");
                    pageFragement.initLoadaleData(new MPageTaskMark());
                    break;
                case 1:
                    pageFragement = new RankAllFragment(mContext, "头条/排行榜/手游/总排行/");
                    pageFragement.initLoadaleData(new MPageTaskMark());
                    break;
                case 2:
                    pageFragement = new RankUpFragment(mContext, "头条/排行榜/手游/上升最快排行/");
                    pageFragement.initLoadaleData(new MPageTaskMark());
                    break;
                default:
                    break;
            }
            return pageFragement;
        }
    }
}
