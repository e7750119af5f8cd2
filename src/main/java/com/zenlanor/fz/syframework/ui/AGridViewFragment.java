/*
 * Base fragment that shows data in a GridView, with HeaderGridView adding full-width header and
 * footer rows. createContentView configures the subclass's grid and, for a HeaderGridView, runs
 * the header and footer hooks, which must add views before an adapter is set. HeaderGridView keeps
 * header and footer entries in lists and, when any exist, wraps the adapter in
 * HeaderViewGridAdapter, which shares those lists. The wrapper lays out one row per header, then
 * the data items, then filler cells to the end of that row, then one row per footer. Filler views
 * occupy the remaining columns of each header and footer row.
 */
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 以GridView显示数据的Fragment基类
 */
public abstract class AGridViewFragment extends AAdapterFragment {

    public AGridViewFragment(Context context){
        super(context);
    }

    public AGridViewFragment(Context context,boolean useLongClick){
        super(context, useLongClick);
    }

    @Override
    protected final AdapterView createContentView(Context context) {
        GridView gridView = createGridView(context);

        // instanceof fails only for null, which is reported as a NullPointerException.
        if (gridView instanceof GridView) {
            setGridViewParameter(gridView);

            // 如果扩展了HeaderGridView则，需要添加上列表的头布局和底布局
            if (gridView instanceof HeaderGridView) {
                addListViewHeader((HeaderGridView) gridView);
                addListViewFooter((HeaderGridView) gridView);
            }

            return gridView;
        }

        throw new NullPointerException("listView is null, you must create a GridView.");
    }

    /**
     * 用于子类建立GridView视图
     * 
     * @param context
     * @return
     */
    protected abstract GridView createGridView(Context context);

    /**
     * 设置GridView的参数变化
     * 
     * @param gridView
     */
    protected void setGridViewParameter(GridView gridView) {
        // A transparent ColorDrawable(0) selector hides the default press highlight, and a cache
        // color hint of 0 keeps the background visible while scrolling.
        gridView.setVerticalScrollBarEnabled(true);
        gridView.setVerticalFadingEdgeEnabled(true);
        gridView.setCacheColorHint(0);
        gridView.setSelector(new ColorDrawable(0));
    }

    /**
     * 给gridView添加一个头部的布局
     * 
     * @param gridView
     */
    protected void addListViewHeader(HeaderGridView gridView) {
        // This only checks the type and adds nothing; subclasses override it to call
        // addHeaderView. A null grid also fails the check.
        if (!(gridView instanceof HeaderGridView)) {
            throw new ClassCastException("gridView must is HeaderGridView class.");
        }
    }

    /**
     * 给gridView添加一个底部的布局
     * 
     * @param gridView
     */
    protected void addListViewFooter(HeaderGridView gridView) {
        // Footer counterpart of addListViewHeader: the same type check, and nothing is added.
        if (!(gridView instanceof HeaderGridView)) {
            throw new ClassCastException("gridView must is HeaderGridView class.");
        }
    }

    /**
     * Works only when the content view is a HeaderGridView; otherwise, including before the view
     * exists, it throws ClassCastException.
     */
    public void removeListHeader(View header) {
        if (!(containView instanceof HeaderGridView)) {
            throw new ClassCastException("gridView must is HeaderGridView class.");
        }

        ((HeaderGridView) containView).removeHeaderView(header);
    }

    /**
     * Footer counterpart of removeListHeader with the same type requirement.
     */
    public void removeListFooter(View footer) {
        if (!(containView instanceof HeaderGridView)) {
            throw new ClassCastException("gridView must is HeaderGridView class.");
        }

        ((HeaderGridView) containView).removeFooterView(footer);
    }

    /*
     * 扩展出可以有HeaderView的GridView
     */
    public class HeaderGridView extends GridView {

        /**
         * Entries for header and footer rows. The same list objects are handed to
         * HeaderViewGridAdapter, so later removals are seen by the wrapper without wrapping again.
         */
        private ArrayList<FixedViewInfo> mHeaderViewInfos;
        private ArrayList<FixedViewInfo> mFooterViewInfos;

        private GridViewFillView         mFillView;

        public HeaderGridView(Context context){
            super(context);
            init(context);
        }

        public HeaderGridView(Context context, AttributeSet attrs){
            super(context, attrs);
            init(context);
        }

        /**
         * Holds the last value passed to setNumColumns. Every slot calculation in
         * HeaderViewGridAdapter multiplies or divides by it, so it must be a positive count before
         * headers or footers are used.
         */
        private int mNumColumns;

        private void init(Context context) {
            mHeaderViewInfos = new ArrayList<FixedViewInfo>();
            mFooterViewInfos = new ArrayList<FixedViewInfo>();
            mFillView = new GridViewFillView(context);
        }

        @Override
        public void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
            super.setNumColumns(numColumns);
        }

        /**
         * The decision to wrap is made once per call, at the moment setAdapter runs.
         */
        @Override
        public void setAdapter(ListAdapter adapter) {
            // Without headers or footers the adapter is used unwrapped.
            if (mHeaderViewInfos.size() > 0 || mFooterViewInfos.size() > 0) {
                adapter = new HeaderViewGridAdapter(adapter, mHeaderViewInfos, mFooterViewInfos);
            }

            super.setAdapter(adapter);
        }

        /**
         * Allowed only before setAdapter. The caller's view is placed in a GridViewHeaderView
         * frame at full width and wrap-content height; that frame, not the caller's view, is what
         * the grid shows and what FixedViewInfo stores.
         */
        public void addHeaderView(View headerView, Object data) {
            if (getAdapter() != null) {
                throw new IllegalStateException("Cannot add header view to list -- setAdapter has already been called.");
            }

            GridViewHeaderView gridViewHeader = new GridViewHeaderView(getContext());
            gridViewHeader.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            FixedViewInfo info = new FixedViewInfo(gridViewHeader, data);
            mHeaderViewInfos.add(info);
        }

        /**
         * Same as addHeaderView but appends a footer row; rows keep the order in which they were
         * added.
         */
        public void addFooterView(View footerView, Object data) {
            if (getAdapter() != null) {
                throw new IllegalStateException("Cannot add header view to list -- setAdapter has already been called.");
            }

            GridViewHeaderView gridViewHeader = new GridViewHeaderView(getContext());
            gridViewHeader.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            FixedViewInfo info = new FixedViewInfo(gridViewHeader, data);
            mFooterViewInfos.add(info);
        }

        /**
         * Finds the entry whose frame contains headerView, removes it, and tells the fragment's
         * adapter its data changed so the grid reads the count again. The break right after remove
         * is needed because continuing a for-each loop over the modified ArrayList would throw
         * ConcurrentModificationException. A view that is not found changes nothing.
         */
        public void removeHeaderView(View headerView) {
            for (FixedViewInfo info : mHeaderViewInfos) {
                View view = info.view;

                if (view instanceof GridViewHeaderView) {
                    GridViewHeaderView gridViewHeader = (GridViewHeaderView) view;

                    if (gridViewHeader.indexOfChild(headerView) != -1) {
                        mHeaderViewInfos.remove(info);
                        AGridViewFragment.this.getMAdapter().notifyDataSetChanged();

                        break;
                    }
                }
            }
        }

        /**
         * Footer counterpart of removeHeaderView, with the same early break.
         */
        public void removeFooterView(View footerView) {
            for (FixedViewInfo info : mFooterViewInfos) {
                View view = info.view;

                if (view instanceof GridViewHeaderView) {
                    GridViewHeaderView gridViewHeader = (GridViewHeaderView) view;

                    if (gridViewHeader.indexOfChild(footerView) != -1) {
                        mFooterViewInfos.remove(info);
                        AGridViewFragment.this.getMAdapter().notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        /**
         * Replaces the object that getItem returns for this header's row; the grid is not
         * notified, so nothing is redrawn.
         */
        public void setHeaderViewData(View headerView, Object data) {
            for (FixedViewInfo info : mHeaderViewInfos) {
                View view = info.view;

                if (view instanceof GridViewHeaderView) {
                    GridViewHeaderView gridViewHeader = (GridViewHeaderView) view;

                    if (gridViewHeader.indexOfChild(headerView) != -1) {
                        info.data = data;
                        break;
                    }
                }
            }
        }

        /**
         * Footer counterpart of setHeaderViewData.
         */
        public void setFooterViewData(View footerView, Object data) {
            for (FixedViewInfo info : mFooterViewInfos) {
                View view = info.view;

                if (view instanceof GridViewHeaderView) {
                    GridViewHeaderView gridViewHeader = (GridViewHeaderView) view;

                    if (gridViewHeader.indexOfChild(footerView) != -1) {
                        info.data = data;
                        break;
                    }
                }
            }
        }

        /**
         * 使得headerView隐藏起来
         * 
         * @param v
         * @param height
         * @return
         */
        private View getHearderHideView(View v, int height) {
            // Uses the grid's own LayoutParams type so the cell can be placed in the grid; a view
            // without params gets new ones with width 0 and view type 0. The height is set either
            // way, so the filler is as tall as the height passed in.
            LayoutParams p = (LayoutParams) v.getLayoutParams();
            if (p == null) {
                p = new LayoutParams(0, height, 0);
            }

            p.height = height;

            v.setLayoutParams(p);
            return v;
        }

        /**
         * Frame around each header or footer view. It measures itself at the grid's full width
         * rather than one column's width, so its content spans every column even though the grid
         * places it in the first cell of its row.
         */
        private class GridViewHeaderView extends FrameLayout {

            public GridViewHeaderView(Context context){
                super(context);
            }

            private GridViewHeaderView(Context context, AttributeSet attrs){
                super(context, attrs);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 头部占满整个GridView的宽度
                int w = HeaderGridView.this.getWidth();
                // The width is EXACTLY the grid's width, while the height spec is passed on
                // unchanged.
                super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
                int h = getMeasuredHeight();
                setMeasuredDimension(w, h);


                // On every measure and size change, the wrapped child is forced to match the
                // frame's width, whatever params it was added with.
                if (this.getChildCount() != 0) {
                    View child = this.getChildAt(0);
                    if (child != null) {
                        ViewGroup.LayoutParams lp = child.getLayoutParams();

                        if (lp == null) {
                            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        }

                        lp.width = LayoutParams.MATCH_PARENT;
                        child.setLayoutParams(lp);
                    }
                }
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);

                if (this.getChildCount() != 0) {
                    View child = this.getChildAt(0);
                    if (child != null) {
                        ViewGroup.LayoutParams lp = child.getLayoutParams();

                        if (lp == null) {
                            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        }

                        lp.width = LayoutParams.MATCH_PARENT;
                        child.setLayoutParams(lp);
                    }
                }
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();

            }
        }

        /**
         * Invisible cell used in the non-first columns of header and footer rows and as padding
         * after the last data item. It measures 0 wide and as tall as its params say, or 0 tall
         * without params.
         */
        private class GridViewFillView extends View {

            public GridViewFillView(Context context){
                super(context);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int h = 0;
                LayoutParams p = (LayoutParams) getLayoutParams();

                if (p != null) {
                    h = p.height;
                }
                setMeasuredDimension(0, h);
            }

        }

        /**
         * Adapter wrapper that maps grid positions to headers, data items, fillers and footers.
         * Example with 2 headers, 3 columns, 7 items and 1 footer: headers sit at 0 and 3, fillers
         * at 1, 2, 4 and 5, items at 6 to 12, padding at 13 and 14, the footer at 15 and fillers
         * at 16 and 17, giving a count of 18.
         */
        public class HeaderViewGridAdapter implements WrapperListAdapter {

            ArrayList<FixedViewInfo> mHeaderViewInfos;
            ArrayList<FixedViewInfo> mFooterViewInfos;

            private ListAdapter      mAdapter;

            public HeaderViewGridAdapter(ListAdapter adapter, ArrayList<FixedViewInfo> headerViewInfos, ArrayList<FixedViewInfo> footerViewInfos){
                mAdapter = adapter;
                mHeaderViewInfos = headerViewInfos;
                mFooterViewInfos = footerViewInfos;
            }

            public int getHeadersCount() {
                return mHeaderViewInfos == null ? 0 : mHeaderViewInfos.size();
            }

            public int getFootersCount() {
                return mFooterViewInfos == null ? 0 : mFooterViewInfos.size();
            }

            /**
             * 底布局的起始位置：头布局和数据项之后，补满最后一行，使每个footer各占一整行
             */
            private int getFootersStart() {
                // Header slots plus items, rounded up to a multiple of the column count. Example:
                // 1 header, 3 columns and 7 items give 3+7=10, rounded up to 12. With zero columns
                // the sum is used as it is.
                int count = getHeadersCount() * mNumColumns + (mAdapter == null ? 0 : mAdapter.getCount());
                return mNumColumns > 0 ? (count + mNumColumns - 1) / mNumColumns * mNumColumns : count;
            }

            @Override
            public boolean areAllItemsEnabled() {
                if (mAdapter != null) {
                    return mAdapter.areAllItemsEnabled();
                } else {
                    return true;
                }
            }

            /**
             * Only data positions ask the wrapped adapter; headers, footers and fillers are always
             * enabled.
             */
            @Override
            public boolean isEnabled(int position) {
                int headersCount = getHeadersCount() * mNumColumns;
                if (mAdapter != null && position >= headersCount && position < headersCount + mAdapter.getCount()) {
                    return mAdapter.isEnabled(position - headersCount);
                }

                return true;
            }

            /**
             * Observers are registered straight on the wrapped adapter, so its
             * notifyDataSetChanged refreshes the grid; header and footer changes have no observer
             * of their own.
             */
            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                if (mAdapter != null) {
                    mAdapter.registerDataSetObserver(observer);
                }
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                if (mAdapter != null) {
                    mAdapter.unregisterDataSetObserver(observer);
                }
            }

            /**
             * Without footers no padding follows the data, so the count is headers times columns
             * plus items. With footers the count runs from the padded start plus one full row per
             * footer.
             */
            @Override
            public int getCount() {
                if (getFootersCount() > 0) {
                    return getFootersStart() + getFootersCount() * mNumColumns;
                }
                if (mAdapter != null) {
                    return getHeadersCount() * mNumColumns + mAdapter.getCount();
                } else {
                    return getHeadersCount() * mNumColumns;
                }
            }

            /**
             * Header and footer data comes only from the column-0 slot of their row; fillers and
             * padding return null.
             */
            @Override
            public Object getItem(int position) {
                int headersCount = getHeadersCount() * mNumColumns;
                if (mAdapter != null && position >= headersCount && position < headersCount + mAdapter.getCount()) { // Adapter
                    return mAdapter.getItem(position - headersCount);
                } else if (position < headersCount && mHeaderViewInfos != null && position % mNumColumns == 0) { // headers
                    return mHeaderViewInfos.get(position / mNumColumns).data;
                } else if (position >= getFootersStart() && (position - getFootersStart()) % mNumColumns == 0) { // footers
                    return mFooterViewInfos.get((position - getFootersStart()) / mNumColumns).data;
                }

                return null;
            }

            /**
             * Returns -1 for every position that is not a data item.
             */
            @Override
            public long getItemId(int position) {
                int headersCount = getHeadersCount() * mNumColumns;
                if (mAdapter != null && position >= headersCount && position < headersCount + mAdapter.getCount()) {
                    return mAdapter.getItemId(position - headersCount);
                }

                return -1;
            }

            @Override
            public boolean hasStableIds() {
                if (mAdapter != null) {
                    return mAdapter.hasStableIds();
                }

                return false;
            }

            /**
             * Positions that are not data ignore convertView and build a new filler on each call;
             * header and footer positions return the same frame object every time.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int headersCount = getHeadersCount() * mNumColumns;
                if (mAdapter != null && position >= headersCount && position < headersCount + mAdapter.getCount()) {
                    return mAdapter.getView(position - headersCount, convertView, parent);
                } else if (position < headersCount) {
                    // 每行首列显示headerView，其余列用同高的占位视图填充
                    if (position % mNumColumns == 0) {
                        return mHeaderViewInfos.get(position / mNumColumns).view;
                    }

                    // Each filler cell gets its own filler view, sized to the current height
                    // of its row's header so the row stays that high.
                    return getHearderHideView(new GridViewFillView(getContext()), mHeaderViewInfos.get(position / mNumColumns).view.getHeight());
                } else if (position >= getFootersStart()) {
                    // 每行首列显示footerView，其余列用同高的占位视图填充
                    int footer = (position - getFootersStart()) / mNumColumns;
                    if ((position - getFootersStart()) % mNumColumns == 0) {
                        return mFooterViewInfos.get(footer).view;
                    }
                    return getHearderHideView(new GridViewFillView(getContext()), mFooterViewInfos.get(footer).view.getHeight());
                } else if (position < getCount()) {
                    // 补满数据项最后一行的空位
                    return getHearderHideView(new GridViewFillView(getContext()), 0);
                }

                return null;
            }

            /**
             * Every non-data position uses ITEM_VIEW_TYPE_HEADER_OR_FOOTER, a negative type the
             * list does not recycle, so fillers and frames are never passed back as convertView to
             * the wrapped adapter.
             */
            @Override
            public int getItemViewType(int position) {
                int headersCount = getHeadersCount() * mNumColumns;
                if (mAdapter != null && position >= headersCount && position < headersCount + mAdapter.getCount()) {
                    return mAdapter.getItemViewType(position - headersCount);
                }

                return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }

            /**
             * Counts only the wrapped adapter's types; the header and footer type is negative and
             * needs no slot.
             */
            @Override
            public int getViewTypeCount() {
                if (mAdapter != null) {
                    return mAdapter.getViewTypeCount();
                }

                return 1;
            }

            /**
             * Looks only at the data, so a grid with headers but no items still reports empty.
             */
            @Override
            public boolean isEmpty() {
                return (mAdapter == null || mAdapter.isEmpty());
            }

            @Override
            public ListAdapter getWrappedAdapter() {
                return mAdapter;
            }

            /**
             * Returns -1 for header slots and otherwise subtracts the header slots. Example: with
             * 3 columns and 2 headers, position 8 maps to 2.
             */
            public int getWrappedAdapterPosition(int position) {
                int numHeaders = getHeadersCount() * mNumColumns;

                if (position - numHeaders < 0) {
                    return -1;
                }

                return position - numHeaders;
            }
        }

        /**
         * Pairs a header or footer frame with the object that getItem returns for it; the data can
         * be replaced later through setHeaderViewData or setFooterViewData.
         */
        private final class FixedViewInfo {
            public View view;
            public Object data;

            private FixedViewInfo(View fixedView, Object data) {
                this.view = fixedView;
                this.data = data;
            }
        }
    }
}
