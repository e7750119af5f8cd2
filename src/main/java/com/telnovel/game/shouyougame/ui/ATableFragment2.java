/*
 * Serves as the base for a fragment whose layout holds a tab bar and a content container, and
 * switches child fragments in that container as tabs are chosen. Subclasses register integer
 * marks, and the insertion order of the mark cache decides each mark's tab index. Each child
 * fragment is built by createFragmentByMark the first time its tab is shown, then hidden and shown
 * rather than rebuilt. setContentView must run after onCreate and before onCreateView, since it
 * inflates the view that onCreateView returns. A floating view is also re-laid out on every scroll
 * and layout pass so it stays below a threshold.
 */
package com.telnovel.game.shouyougame.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.view.FragmentTabBar;
import com.telnovel.game.shouyougame.view.YScrollView;
import com.telnovel.game.util.L;

import java.util.LinkedHashMap;

/**
 * ATable的切Fragemnt相关的处理的基CLass
 */
public abstract class ATableFragment2 extends ACommonFragment implements FragmentTabBar.FragmentChangeListener,
        YScrollView.OnScrollListener {

    /**
     * Log tag for exceptions caught while switching tabs.
     */
    private static final String TAG = ATableFragment2.class.getName();

    /** 数据不存在的标记 */
    private static final int NONE_MARK = -1;

    /** 内容布局container用的Layout的Res Id */
    private int containLayoutRes;

    /** ViewPagerBar的View */
    private FragmentTabBar viewPagerBar;

    /** AFragemnt的父类管理器 */
    private FragmentManager fragmentManager;

    /** 本类作用的ACommonFragment的布局 */
    protected ViewGroup viewGroup;

    /** 对象存储列表，方便树立标记容易找到相应的对象 */
    private LinkedHashMap<Integer, ACommonFragment> fragmentCache = new LinkedHashMap<Integer, ACommonFragment>();

    /** 当前所展示的内容标记 */
    private int currentMark = NONE_MARK;

    /** 前一页的标签为止,用来保存页面数据 **/
    private int previousMark = NONE_MARK;

    /** Fragment状态缓存 */
    private LinkedHashMap<Integer, Integer> fragmentScrollYMap = new LinkedHashMap<Integer, Integer>();

    private ACommonFragment currentFragment;

    // =====================================ScrollView联动相关属性

    /** 要监听做联动的scrollview */
    private YScrollView scrollView;

    /** 动态显示隐藏的视图 */
    private View floatView;

    /** 固定偏移值 高度 */
    private int floatY;

    /** 联动依赖的 View */
    private View scrollDependView;

    /** 定义动态显示隐藏视图的偏移值 leftPadding */
    private int floatPaddingLeft = 0;

    /** 定义动态显示隐藏视图的偏移值 topPadding */
    private int floatPaddingTop = 0;

    /** 定义动态显示隐藏视图的偏移值 rightPadding */
    private int floatPaddingRight = 0;

    /** 定义动态显示隐藏视图的偏移值 bottomPadding */
    private int floatPaddingBottom = 0;

    public ATableFragment2(Context context) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle icicle) {
        // Without a parent container there is nothing to attach to, so no view is returned.
        if (cont == null) {
            return null;
        }
        // The same inflated viewGroup is reused each time the view is recreated; if an old parent
        // still holds it, it must be detached first, because adding a view that already has a
        // parent throws IllegalStateException. Only on the first attach is the stored mark
        // replayed, so a mark set with setCurrentMark before the view existed is shown now.
        if (viewGroup.getParent() != null) {
            ((ViewGroup)viewGroup.getParent()).removeView(viewGroup);
        } else {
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

    /**
     * 初始化，导入上面的Tab控制的轨迹，并导入内容容器布局ViewGroup布局文件的ID，并在这个逻辑里面绑定资源
     * 
     * @param layoutResId
     *            (这个布局必包含两个布局，第一个是负责上面的Tab的布局Id，第二个是Content内容布局的Id)
     */
    protected void setContentView(int layoutResId) {
        setContentView(layoutResId, false);
    }

    /**
     * 初始化，导入上面的Tab控制的轨迹，并导入内容容器布局ViewGroup布局文件的ID，并在这个逻辑里面绑定资源
     * 
     * @param layoutResId
     *            (这个布局必包含两个布局，第一个是负责上面的Tab的布局Id，第二个是Content内容布局的Id)
     * @param needFling
     *            是否要支持快速滑动
     */
    protected void setContentView(int layoutResId, boolean needFling) {

        // 父类没有执行完成，直接抛出异常
        if (getFragmentManager() == null) {
            // getFragmentManager is null until this fragment is attached, so calling this too
            // early fails here with a clear message rather than later.
            throw new IllegalArgumentException("setContentView must been invoked after onCreate.");
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root gets no layout params from a container;
        // onCreateView later returns this same instance.
        viewGroup = (ViewGroup)inflater.inflate(layoutResId, null);

        // 判断forLayoutRes是否包含ViewGroup
        if (!(viewGroup instanceof ViewGroup)) {
            throw new IllegalArgumentException("layoutResId include viewgroup.");
        }

        // 判断是否有contaner的layout
        containLayoutRes = getContainLayoutResId();
        // 如果导入空识抛出异常的处理
        if (containLayoutRes == 0) {
            // Zero is not a valid resource id, so a subclass returning 0 is rejected before any
            // child fragment could be added to it.
            throw new IllegalArgumentException("containLayoutResId is not defined.");
        }

        // 获得子Fragment管理器
        fragmentManager = getChildFragmentManager();

        // 初始化Bar和关联的View
        viewPagerBar = getFragmentTabBar();
        // 设置PageBar切Fragmnet监听
        viewPagerBar.setFragmentChangeListener(this);
    }

    @Override
    protected void subHandleMessage(Message msg) {
    }

    /**
     * 初始化Tab Bar 对界面绑定Fragment无关键关系
     * 
     * @param titleList
     */
    protected void initViewPagerTab(int[] titleList) {
        // Does nothing until setContentView has set the bar; each string resource id is resolved
        // in order, so titles[i] labels tab i, which setCurrentItemInternal maps to the i-th
        // registered mark.
        if (viewPagerBar != null) {
            String[] titles = new String[titleList.length];
            for (int i = 0; i < titleList.length; i++) {
                titles[i] = getString(titleList[i]);
            }
            viewPagerBar.initViewPagerBar(titles);
        }
    }

    protected void initViewPagerTab(String[] titleList) {
        if (viewPagerBar != null) {
            viewPagerBar.initViewPagerBar(titleList);
        }
    }

    /**
     * 注册一个Fragment标记,初始是空
     * 
     * @param fragmentMark
     */
    public final void registerFragment(int fragmentMark) {
        // 如果存在，不重复注册
        if (!fragmentCache.containsKey(fragmentMark)) {
            // A null placeholder holds the mark's slot, and so its tab index, until its fragment
            // is first shown; registering an existing mark again keeps its original position.
            fragmentCache.put(fragmentMark, null);
        }
    }

    /**
     * 注销一个Fragment标记
     * 
     * @param fragmentMark
     */
    public final void unregisterFragment(int fragmentMark) {
        // Removing a mark shifts the index of every mark registered after it down by one, so tab
        // titles set earlier no longer line up past that point.
        fragmentCache.remove(fragmentMark);
    }

    /**
     * 设置一个Fragment当前所在的显示,这个的显示相对与viewPagerBar的index,做了mark和index的转化
     * 
     * @param fragmentMark
     */
    public final void setCurrentMark(int fragmentMark) {
        // The mark is stored even when unregistered, so a later onCreateView can replay it; an
        // unregistered mark gives index -1 and switches nothing. Example: with marks 10, 20, 30
        // registered, setCurrentMark(20) finds index 1 and shows the second tab.
        currentMark = fragmentMark;
        int pagerIndex = getViewMarkIndex(fragmentMark);
        if (pagerIndex != NONE_MARK) {// 存在需要显示viewpager
            setCurrentItemInternal(pagerIndex);
        }
    }

    /**
     * 获取当前编号
     */
    public final int getCurrentMark() {
        return currentMark;
    }

    /**
     * 获取一个ViewMark对应的在IndexPagerView中的Index值
     * 
     * @param viewMark
     * @return (如果存在对应的View返回对应的Index,如果没有返回-1)
     */
    public int getViewMarkIndex(int viewMark) {

        // Walks the keys in registration order counting positions; with marks 10, 20, 30, mark 30
        // gives 2. NONE_MARK doubles as the not-found result.
        if (fragmentCache.containsKey(viewMark)) {
            int index = 0;
            for (int indexMark : fragmentCache.keySet()) {
                if (viewMark == indexMark) {
                    return index;
                }
                index++;
            }
            return index;
        }

        return NONE_MARK;
    }

    /**
     * 通过一个标签，获取一个Fragemnt
     * 
     * @param fragmentMark
     * @return
     */
    public ACommonFragment getFragmentByMark(int fragmentMark) {
        // Returns null both for an unregistered mark and for a registered one whose fragment has
        // not been built yet.
        return fragmentCache.get(fragmentMark);
    }

    /**
     * 通过Index获取一个Fragment
     * 
     * @param index
     * @return
     */
    public ACommonFragment getFragmentByIndex(int index) {

        // Counts through the cached fragments in registration order; an index past the end, or a
        // slot not yet built, yields null.
        int i = 0;
        for (ACommonFragment viewWrapper : fragmentCache.values()) {
            if (i == index) {
                return viewWrapper;
            }
            i++;
        }

        return null;
    }

    /**
     * 获取内容的view的个数
     * 
     * @return
     */
    public final int getFragmentCount() {
        return fragmentCache.size();
    }

    /**
     * 获取当前显示的Fragment
     * 
     * @return
     */
    public final ACommonFragment getCurrentFragment() {
        // May be null, for the same reasons as getFragmentByMark.
        return fragmentCache.get(currentMark);
    }

    /**
     * 刷新当前显示的Fragment
     */
    @Override
    public void flushView() {
        ACommonFragment fragment = fragmentCache.get(currentMark);
        // The instanceof test also screens out null, so nothing happens while the current tab's
        // fragment has not been built.
        if (fragment instanceof ACommonFragment) {
            fragment.flushView();
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------------------- 接口 abstract
    // Fuction---------------------------------------------
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取Fragemnt的container的Layout的Res Id
     * 
     * @return
     */
    protected abstract int getContainLayoutResId();

    /**
     * 获取FragmentTabBar对象
     * 
     * @return
     */
    protected abstract FragmentTabBar getFragmentTabBar();

    /**
     * 便捷创建一个Fragemnt,前提是已经将此fragemnt的标记注册
     * 
     * @param fragmentMark
     * @return
     */
    protected abstract ACommonFragment createFragmentByMark(int fragmentMark);

    /**
     * 响应页面改变事件，子类需要重写
     * 
     * @param position
     */
    protected abstract void onPageChange(int position);

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------------------- 界面逻辑处理接口FragmentChangeListener---------------------------------------------
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 采用Bar和Fragemnt解耦，切换到指定位置的Fragment
     * 
     * @param position
     */
    @Override
    public void setCurrentItemInternal(int position) {

        // 效验下标值是否越界
        if (position >= fragmentCache.size()) {
            // Only the upper bound is checked here; with three registered marks, position 3 is
            // rejected.
            throw new IllegalArgumentException("stack overflow.");
        }

        // 算出具体Fragmnet所在的Index值和所对应的fragemntWrap的结构值.
        currentMark = (Integer)fragmentCache.keySet().toArray()[position];
        // The position is turned back into a mark through the key order, the same order
        // getViewMarkIndex counts in; the fragment may still be null.
        ACommonFragment fragment = getFragmentByMark(currentMark);

        try {
            // Any exception while building or committing the transaction is logged and swallowed,
            // so the bar selection and onPageChange below still run for the requested position.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // 隐藏之前显示的Fragment
            hideFragments(fragmentTransaction);

            // First visit: the subclass builds the fragment, it is cached under its mark and added
            // to the container; later visits only show it, keeping its view and state.
            if (fragment == null) {// 对象不存在需要创建
                fragment = putFragmentItem(currentMark);
                fragmentTransaction.add(containLayoutRes, fragment);
            } else {// 显示之前创建出来的对象
                fragmentTransaction.show(fragment);
            }
            // Recorded before commit so the next switch hides this fragment; choosing the same tab
            // again hides and then shows that fragment within one transaction.
            previousMark = currentMark;
            // commitAllowingStateLoss does not throw when the host's state has already been saved,
            // but such a change can be lost if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();

            // 执行对象内flushView()方法
            if (fragment instanceof ACommonFragment) {
                // The refresh runs on every switch, whether the fragment was just built or shown
                // again.
                fragment.flushView();
            }
        } catch (Exception e) {
            L.e(TAG, ToolUtil.getStackTraceString(e));
        }

        // 更新Bar选中状态
        viewPagerBar.onTrackMotionSelected(position);

        // Subclasses receive the bar position, not the mark.
        onPageChange(position);
    }

    /**
     * 离开该页面，保存页面数据
     */
    private void savePageScrollYValue() {
        if (previousMark != NONE_MARK) {
            fragmentScrollYMap.put(previousMark, scrollView.getScrollY());
        }
    }

    /**
     * 回到要访问的页面时的位置,为0时不滚动
     */
    private void revertPagePosition() {
        int y = fragmentScrollYMap.get(currentMark);
        if (y == 0) {
            return;
        } else {
            scrollView.scrollTo(scrollView.getScrollX(), y);
        }
    }

    /**
     * 将内容填充到当前的容器内
     */
    private ACommonFragment putFragmentItem(int fragmentMark) {

        // 从缓存里把加载好的拿出来
        ACommonFragment fragment = fragmentCache.get(fragmentMark);
        // Builds only when the cache slot is empty; putting an existing key into a LinkedHashMap
        // keeps its insertion position, so the mark's tab index does not change.
        if (fragment == null) {
            fragment = createFragmentByMark(fragmentMark);
            fragmentCache.put(fragmentMark, fragment);
        }

        return fragment;
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // On the first switch previousMark is NONE_MARK, so nothing is hidden unless -1 itself was
        // registered as a mark.
        if (getFragmentByMark(previousMark) != null) {
            fragmentTransaction.hide(getFragmentByMark(previousMark));
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
    // ----------------------------------------------------- ScrollView联动相关处理---------------------------------------------
    /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 设置关联View，用来计算滑动的偏移值
     * 
     * @param scrollView
     * @param floatView
     * @param scrollDependView
     */
    protected void setfloatingViews(YScrollView scrollView, View floatView, View scrollDependView) {
        // This variant makes onScroll use the dependent view's bottom edge as the threshold, so
        // that view is required.
        if (scrollDependView == null) {
            throw new IllegalArgumentException("scrollDependView is not NULL.");
        }

        this.scrollDependView = scrollDependView;

        startScrollListener(scrollView, floatView);
    }

    /**
     * 设置滚动默认的偏移值
     * 
     * @param scrollView
     * @param floatView
     * @param floatY
     */
    protected void setfloatingViews(YScrollView scrollView, View floatView, float floatY) {
        // The dp value is converted to pixels once; onScroll uses it as the threshold only while
        // scrollDependView is null.
        this.floatY = DimensionUtil.dipToPx(context, floatY);
        this.scrollDependView = scrollDependView;
        startScrollListener(scrollView, floatView);
    }

    /**
     * 启动
     * 
     * @param scrollView
     * @param floatView
     */
    private void startScrollListener(YScrollView scrollView, View floatView) {

        // 判断参数
        if (scrollView == null) {
            throw new IllegalArgumentException("yscrollView is NULL.");
        }

        if (!(scrollView instanceof YScrollView)) {
            throw new IllegalArgumentException("scrollview must be yscrollview type.");
        }

        if (floatView == null) {
            throw new IllegalArgumentException("floatView is not NULL.");
        }

        this.scrollView = scrollView;
        this.floatView = floatView;

        // This fragment becomes the scroll listener, so onScroll runs on every scroll change;
        // viewGroup must already exist, so setContentView has to be called before this.
        scrollView.setOnScrollListener(this);
        // 添加监听需要计算一次悬浮View的位置值
        viewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Re-running the scroll logic on each layout pass places the floating view before
                // any scrolling happens and again after every relayout of the tree.
                ATableFragment2.this.onScroll(scrollView.getScrollY());

            }
        });
    }

    /**
     * 设置悬浮View Padding 值
     * 
     * @param paddingLeft
     * @param paddingTop
     * @param paddingRight
     * @param paddingBottom
     */
    protected void setFloatViewPadding(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        // 设置显示偏移值
        this.floatPaddingLeft = DimensionUtil.dipToPx(context, paddingLeft);
        // Values are given in dp and converted to pixels; onScroll adds the left and top values to
        // the floating view's position.
        this.floatPaddingTop = DimensionUtil.dipToPx(context, paddingTop);

        this.floatPaddingRight = DimensionUtil.dipToPx(context, paddingRight);
        this.floatPaddingBottom = DimensionUtil.dipToPx(context, paddingBottom);
    }

    /**
     * Called by YScrollView and by the layout listener, so floatView must already be set through
     * startScrollListener. The view keeps its current width and height and is placed at
     * floatPaddingLeft and at floatPaddingTop plus the offset; for example, padding 10 with offset
     * 450 puts its top at 460.
     */
    @Override
    public void onScroll(int scrollY) {

        // 滚动过程中不断重新计算偏移值
        int yOffset = 0;
        // The top follows the larger of the scroll position and a threshold: with the dependent
        // view's bottom at 300px, scrollY 120 gives 300 and scrollY 450 gives 450. The view stays
        // below that edge until scrolling passes it, then moves with the scroll.
        if (scrollDependView != null) {
            yOffset = Math.max(scrollY, scrollDependView.getBottom());
        } else {
            // Without a dependent view the threshold is floatY, which stays 0 unless the floatY
            // variant of setfloatingViews was called.
            yOffset = Math.max(scrollY, floatY);
        }

        // 重新计算浮动View的位置
        floatView.layout(floatPaddingLeft, floatPaddingTop + yOffset, floatPaddingLeft + floatView.getWidth(),
            floatPaddingTop + yOffset + floatView.getHeight());
    }
}
