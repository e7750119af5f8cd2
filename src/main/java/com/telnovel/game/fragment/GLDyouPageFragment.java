/*
 * Shows a ranking screen with three tabs in a scrollable header above a ViewPager of list
 * fragments. A "more" button on the header swaps the pager for a filter list placed in a frame
 * container. onCreate builds the tab list and the adapter, and onCreateView binds the header and
 * the pager to them. After that, the header listener and the page-change listener keep the header
 * selection, the visible page and the analytics reports in step. The filter's open state is held
 * in isScreeningOpen and pushed to the host activity through OnUpdateHeadView, so the host must
 * implement that interface.
 */
package com.telnovel.game.fragment;

import android.app.Activity;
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

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

public class GLDyouPageFragment extends Fragment {

    /**
     * Holds the filter list. The header listener keeps this container and mViewPager in opposite
     * visibility, so only one of them shows at a time.
     */
    private FrameLayout mContainer;
    private ScrollableHeader mHeaders;
    private ViewPager mViewPager;
    private HeaderPageAdapter mPagerAdapter;
    private NormalEmptyView mEmptyView;
    /**
     * Tabs in display order. A position in this list is at once the pager page index and the
     * header position, and each entry's id is also the fragment tag the adapter uses.
     */
    private List<GameCategory> headObjects;
    private Resources res;
    /**
     * Whether the filter panel is open. onHeaderMoreClick flips it by passing its negation to
     * onHeaderViewState.
     */
    private boolean isScreeningOpen;
    /**
     * Header position saved when the filter panel was last opened, and -1 until then. It decides
     * whether going back to the pager needs a manual page report.
     */
    private int oldPosition = -1;
    private OnUpdateHeadView mCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement OnUpdateHeadView;
        // onHeaderViewState calls this callback unconditionally.
        mCallBack = (OnUpdateHeadView) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化头列表对象
        initHeadObjects();
        // Must be set before onCreateView, because initView reads the header padding dimensions
        // from it.
        res = getResources();
        // headViewPager适配器导航
        mPagerAdapter = new HeaderPageAdapter(getChildFragmentManager());
    }

    /**
     * 初始化头列表对象，手动设置各对象Id
     */
    private void initHeadObjects() {
        headObjects = new ArrayList<GameCategory>();
        List<String> names = new ArrayList<String>();
        names.add("网游总榜");
        names.add("新游排行");
        names.add("正式运营");
        int size = names.size();
        for (int i = 0; i < size; i++) {
            GameCategory tmp = new GameCategory();
            // 最后一个对象的Id跳过一位，取i+1
            if (i == size - 1) {
                tmp.setId(String.valueOf(i+1));
            } else {
                tmp.setId(String.valueOf(i));
            }
            tmp.setName(names.get(i));
            headObjects.add(tmp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.headerpage, container, false);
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
        mContainer = (FrameLayout) rootView.findViewById(R.id.container_more);
        // All four views come from R.layout.headerpage, so that layout must define each of these
        // ids.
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
        // Passes back whatever id the header reports as selected, now that setHeaderData has
        // filled it.
        mHeaders.setSelection(getHeaderSelection());
        // 设置一个页面滑动监听器
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page index is used directly on headObjects, which works because the adapter
                // was given this same list.
                ScrollableHeader.HeaderObject selectedObject = headObjects.get(position);
                // Moves the header highlight to the swiped page's id, so the header and the pager
                // agree after a swipe.
                mHeaders.setSelection(selectedObject.getHeaderId(), false);
                onPageItemSelected(selectedObject);
                // 刷新页面数据,获取当前数据就行，多余的是缓存的页面，不需要刷新
                refreshPageData(position);
            }
        });
        // Starts with the pager shown and the empty view hidden. The filter container keeps the
        // visibility its layout defines.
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
        // Opens the pager on the header's selected position without animation.
        mViewPager.setCurrentItem(mHeaders.getSelectedPosition(), false);

        // 初始化显示数据
        int currentPosition = mViewPager.getCurrentItem();
        // The first page is reported here directly, because the page-change listener only fires
        // when the pager moves to a different page. The size check keeps get() from failing on an
        // empty list.
        if (headObjects != null && headObjects.size() > 0) {
            onPageItemSelected(headObjects.get(currentPosition));
        }
    }

    /**
     * Sends the tab title to both BIStatistics and EventReporter2. Both the swipe listener and
     * initData call it, and onHeaderClick repeats the same reports inline.
     */
    private void onPageItemSelected(ScrollableHeader.HeaderObject object) {
        BIStatistics.setEvent("3级Tab-头条排行榜端游_" + object.getHeaderTitle(), null);
        EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/端游/"
                + object.getHeaderTitle());
    }

    /**
     * 刷新各个页面数据
     */
    public void refreshPageData(int position) {
        // Returns early when called before onCreate or onCreateView have set the adapter and
        // pager, or when there are no pages.
        if (mPagerAdapter == null || mViewPager == null || mPagerAdapter.getCount() < 1) {
            return;
        }
        // 仅获取当前显示的
        AbsPageListFragment apf = (AbsPageListFragment) mPagerAdapter
                .instantiateItem(mViewPager, position);
        // The adapter's instantiateItem returns the fragment already tagged with this header id,
        // attaching it again, so this reuses the live page instead of building a second one.
        // onPageResume then lets that page reload.
        apf.onPageResume();
    }

    public String getHeaderSelection() {
        // Returns null until onCreateView has found the header view.
        return mHeaders == null ? null : mHeaders.getSelectedId();
    }

    public ScrollableHeader.HeaderObject getHeaderSelectionObject() {
        return mHeaders == null ? null : mHeaders.getSelectedHeader();
    }

    /**
     * 页面头条监听器,头条页面切换时刷新列表数据
     */
    private class PageHeaderListener extends ScrollableHeader.CommonHeaderListener {
        @Override
        public void onHeaderClick(String headerId) {
            // A hidden pager means the filter panel is currently showing, so the pager is restored
            // and the panel hidden.
            if (!mViewPager.isShown()) {
                mViewPager.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.GONE);
                // If the saved position equals the current one, setCurrentItem below does not
                // change the page, so the listener will not report and it is done here. Example:
                // the filter was opened from tab 1 and tab 1 is then clicked, so it is reported
                // here; clicking tab 2 instead changes the page and the listener reports it.
                if (oldPosition == mHeaders.getSelectedPosition()) {
                    BIStatistics.setEvent("3级Tab-头条排行榜端游_" + mHeaders.getSelectedHeader().getHeaderTitle(), null);
                    EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/端游/"
                                    + mHeaders.getSelectedHeader().getHeaderTitle()
                    );
                }
            }
            mViewPager.setCurrentItem(mHeaders.getSelectedPosition());
            // 把more的状态切换到关闭,标题对应改变
            onHeaderViewState(true, false);
        }

        @Override
        public void onHeaderMoreClick() {
            // Uses this fragment's own manager, not the child manager that holds the pager pages,
            // so the filter is looked up there by its tag.
            FragmentManager fm = getFragmentManager();
            // The filter list is found again by its tag on later clicks, and added again when its
            // view is not in the current container.
            Fragment oldFilter = fm.findFragmentByTag("GameLibraryListFragment");
            if (oldFilter != null && (oldFilter.getView() == null || oldFilter.getView().getParent() != mContainer)) {
                fm.beginTransaction().remove(oldFilter).commitAllowingStateLoss();
                // Runs the removal at once, so the null check below adds a fresh fragment instead
                // of seeing the stale one.
                fm.executePendingTransactions();
                oldFilter = null;
            }
            if (oldFilter == null) {
                FragmentTransaction ft = fm.beginTransaction();
                Bundle args = new Bundle();
                // The filter list gets 1 under this key, while the pager pages get 0 under the
                // same key in getListFragment.
                args.putInt("list_or_more_fragment", 1);
                AbsPageListFragment gllf = (AbsPageListFragment) Fragment.instantiate(GLDyouPageFragment.this.getActivity(),
                        GameLibraryListFragment.class.getName(), args);
                ft.add(R.id.container_more, gllf, "GameLibraryListFragment").commitAllowingStateLoss();
                // Executes the add right away, so the filter fragment is in the manager before the
                // state change and visibility switch that follow.
                fm.executePendingTransactions();
            }

            // Flips the open state and notifies the host on every "more" click, including clicks
            // made while the panel is already visible.
            onHeaderViewState(false, !isScreeningOpen);
            // Only when switching from the pager to the panel: the current tab position is saved
            // for onHeaderClick and the find-game page is reported.
            if (!mContainer.isShown()) {
                mContainer.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                oldPosition = mHeaders.getSelectedPosition();
                BIStatistics.setEvent("3级Tab-头条排行榜端游_找游戏", null);
                EventReporter2.onPageStart(getActivity(), "排行榜部分", "排行榜/端游/找游戏排行榜");
            }
        }
    }

    /**
     * 切换more键状态，并通知宿主更新头部
     *
     * @param isAuto 是否页面联动
     */
    public void onHeaderViewState(boolean isAuto, boolean isOpen) {
        // The steps run in order: record the flag, update the header's "more" button, then tell
        // the host. isAuto is true from tab clicks and false from "more" clicks.
        isScreeningOpen = isOpen;
        mHeaders.updateMoreView(isAuto, isOpen);
        mCallBack.onUpdateHead(isOpen);
    }

    public interface OnUpdateHeadView {
        void onUpdateHead(boolean isOpen);
    }

    /**
     * 各大页面框架适配器
     */
    private class HeaderPageAdapter extends FragmentPagerAdapter {
        /**
         * The same list object as headObjects, set through setPageHeaders before setAdapter.
         * getItem and makeFragmentName index it by pager position.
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
            // Reports zero pages until setPageHeaders has been called.
            return (headerObjects == null ? 0 : headerObjects.size());
        }

        public void setPageHeaders(List<? extends ScrollableHeader.HeaderObject> headerObjects) {
            this.headerObjects = headerObjects;
        }

        @Override
        public int getItemPosition(Object object) {
            // Casts without a check, since getListFragment only ever produces AbsPageListFragment.
            // The position is found by indexOf, so a header object no longer in the list gives -1,
            // which ViewPager reads as POSITION_UNCHANGED.
            AbsPageListFragment aplf = (AbsPageListFragment) object;
            ScrollableHeader.HeaderObject fho = aplf.getHeaderObject();
            return headerObjects.indexOf(fho);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Replaces FragmentPagerAdapter's own tagging with the header id, so the third tab's
            // fragment is tagged "3". The transaction is committed and executed per call rather
            // than batched, so the fragment is in the manager when returned; refreshPageData
            // relies on this to reach the live page.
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
        public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
            GameCategory category = null;
            // A Channel header is cast and passed on as is. Any other header is copied into a new
            // GameCategory that carries only its id and title.
            if (headerObject instanceof Channel) {
                category = (GameCategory) headerObject;
            } else {
                category = new GameCategory();
                category.setId(headerObject.getHeaderId());
                category.setName(headerObject.getHeaderTitle());
            }

            Bundle args = new Bundle();
            // Marks a pager page, as opposed to the 1 given to the filter list. The category goes
            // into the arguments so the fragment can rebuild it after recreation.
            args.putInt("list_or_more_fragment", 0);
            args.putSerializable("fgmt_arg_header_object", category);
            AbsPageListFragment pageFragement = (AbsPageListFragment)
                    Fragment.instantiate(GLDyouPageFragment.this.getActivity(),
                            GameLibraryListFragment.class.getName(), args);

            return pageFragement;
        }
    }
}
