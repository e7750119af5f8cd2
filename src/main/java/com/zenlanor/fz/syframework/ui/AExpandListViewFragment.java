/*
 * Base fragment that shows data in an ExpandableListView whose groups cannot be collapsed by
 * tapping. createContentView requires the subclass's list to be an ExpandableListView, configures
 * it, and attaches a header and a footer. notifyDataSetChanged then refreshes the adapter, which
 * rebuilds its group table from getBaseData. While isInitExpend is true it also expands every
 * group before updating the view status. The inner AExpandableListAdapter keeps an ordered map
 * from group key to child list and answers all group and child queries from it. Layouts, holders
 * and data binding are left to subclass hooks.
 */
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可展开列表(ExpandableListView)的Fragment基类
 */
public abstract class AExpandListViewFragment extends AListViewFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    /**
     * When true, each notifyDataSetChanged expands every group that is not already open; it is
     * changed through setInitExpend.
     */
    private boolean                    isInitExpend = true;

    public AExpandListViewFragment(Context context){
        super(context);
    }

    public AExpandListViewFragment(Context context,boolean useLongClick){
        super(context, useLongClick);
    }

    /**
     * Final so that every subclass goes through the type check: a plain ListView from
     * createListView fails with ClassCastException before any parameters, header or footer are
     * applied.
     */
    @Override
    protected final AdapterView createContentView(Context context) {
        ListView listView = createListView(context);
        if (!(listView instanceof ExpandableListView)) {
            throw new ClassCastException("you must create a ExpandableListView in AExpandListViewFragment.");
        }

        setListViewParameter(listView);
        addListViewHeader(listView);
        addListViewFooter(listView);
        return listView;
    }

    /**
     * The type is checked again because this hook can be overridden and reached with another list.
     * This fragment becomes the group and child click listener, the group indicator is removed,
     * and the divider height is set to 0.
     */
    @Override
    protected void setListViewParameter(ListView listView) {
        if (!(listView instanceof ExpandableListView)) {
            throw new ClassCastException("you must create a ExpandableListView in AExpandListViewFragment.");
        }

        ExpandableListView exListView = (ExpandableListView) listView;
        exListView.setHorizontalScrollBarEnabled(false);
        exListView.setHeaderDividersEnabled(false);
        exListView.setGroupIndicator(null);
        exListView.setOnGroupClickListener(this);
        exListView.setOnChildClickListener(this);

        // A cache color hint of 0 (transparent) lets the list background show through while
        // scrolling.
        exListView.setCacheColorHint(0);

        // size想加大点，就加大这个数值，不想加大就是为0。
        exListView.setDividerHeight(0);
    }

    /**
     * The adapter is refreshed first so that the group count read below has already been rebuilt
     * from getBaseData; expanding before that would use the old number of groups.
     */
    @Override
    protected void notifyDataSetChanged() {
        if (getMAdapter() != null) {
            getMAdapter().notifyDataSetChanged();
        }
        // This is skipped until the content view exists, and groups that are already open are not
        // expanded again.
        if (containView != null && isInitExpend) {
            ExpandableListAdapter adapter = ((ExpandableListView) containView).getExpandableListAdapter();
            int num = adapter.getGroupCount();
            for (int index = 0; index < num; index++) {
                if (!((ExpandableListView) containView).isGroupExpanded(index)) {
                    ((ExpandableListView) containView).expandGroup(index);
                }
            }
        }

        // This runs after the expand step whether or not an adapter exists.
        updateViewStatus(mTaskMark);
    }

    //禁止ExList的折叠
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so ExpandableListView never toggles a group; together
        // with the expansion in notifyDataSetChanged, groups stay open.
        return true;
    }

    /**
     * Reports empty unless some group has at least one child. Groups whose lists are empty count
     * as no data, and an adapter that is not an AExpandableListAdapter is always treated as empty.
     */
    @Override
    protected boolean isLoadableEmptyData() {
        if (getMAdapter() instanceof AExpandableListAdapter) {
            AExpandableListAdapter adapter = (AExpandableListAdapter) getMAdapter();
            for (int index = 0; index < adapter.getGroupCount(); index++) {
                if (adapter.getChildrenCount(index) > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 适配 expandable listview
     * 
     * 
     */
    public abstract class AExpandableListAdapter extends AAdapterFragment.ABaseAdapter implements ExpandableListAdapter {

        /**
         * Maps each group key to its children in the iteration order of the map returned by
         * getBaseData, and that order defines group positions. It is rebuilt only by
         * initItemGroup, so data changes appear only after notifyDataSetChanged.
         */
        private Map<Object, List<Object>> expandTable = new LinkedHashMap<Object, List<Object>>();

        /**
         * 获取需要显示的数据
         * 
         * @return
         */
        protected abstract Map<Object, List<? extends Object>> getBaseData();

        protected abstract int getGroupLayoutRes();

        /**
         * 给组件赋值
         * 
         * @param position
         * @param holder
         * @param data
         * @param isExpand
         */
        protected abstract void setGroupData(int position, Object holder, Object data, boolean isExpand);

        protected abstract int getChildLayoutRes();

        /**
         * 给组件赋值
         * 
         * @param groupPosition
         *            当前父层的位置
         * @param position
         *            当前子层的位置
         * @param holder
         * @param data
         */
        protected abstract void setChildData(int groupPosition, int position, Object holder, Object data);

        protected abstract Object getGroupHolder();

        protected abstract Object getChildHolder();

        public AExpandableListAdapter(){
        }

        /**
         * 整理父项和子项的数据关系
         */
        private final void initItemGroup() {
            // The table is cleared first so that groups removed from the source disappear.
            // Children are copied into new lists, so later edits to the source lists are seen only
            // after the next rebuild.
            expandTable.clear();

            Map<Object, List<? extends Object>> baseData = getBaseData();

            // A null map leaves zero groups. The get-or-create step would merge lists under a
            // repeated key, but since the keys come from one map, each key appears once here.
            if (baseData != null) {
                for (Object key : baseData.keySet()) {
                    List<Object> tempBaseList = expandTable.get(key);
                    if (tempBaseList == null) {
                        tempBaseList = new ArrayList<Object>();
                        expandTable.put(key, tempBaseList);
                    }
                    tempBaseList.addAll(baseData.get(key));
                }
            }
        }

        /**
         * 刷新显示数据，更新数据集合
         */
        @Override
        public void notifyDataSetChanged() {
            // The table is rebuilt before super notifies observers, so the list reads counts from
            // the fresh table.
            initItemGroup();
            super.notifyDataSetChanged();
        }

        /**
         * ExpandableListView uses only the group and child methods, so the single-position adapter
         * methods throw UnsupportedOperationException if called.
         */
        @Override
        public int getCount() {
            throw new UnsupportedOperationException("getCount is not useful.");
        }

        @Override
        public Object getItem(int position) {
            throw new UnsupportedOperationException("getItem is not useful.");
        }

        @Override
        public long getItemId(int position) {
            throw new UnsupportedOperationException("getItemId is not useful.");
        }

        /**
         * Empty only when there are no groups; a group with no children still makes the adapter
         * non-empty, unlike isLoadableEmptyData.
         */
        @Override
        public boolean isEmpty() {
            return this.getGroupCount() == 0;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        /**
         * The group id goes in the upper 32 bits and the top bit marks a child id, which keeps
         * child and group ids apart. Example: group 2, child 5 gives 0x8000000200000005, while
         * group 2 alone gives 0x0000000200000000.
         */
        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0x8000000000000000L | ((groupId & 0x7FFFFFFF) << 32) | (childId & 0xFFFFFFFF);
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return (groupId & 0x7FFFFFFF) << 32;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            throw new UnsupportedOperationException("getView is not useful.");
        }

        @Override
        protected int getContainerLayoutRes() {
            throw new UnsupportedOperationException("getContainerLayoutRes is not useful.");
        }

        @Override
        protected void setData(int position, Object holder, Object data) {
            throw new UnsupportedOperationException("setChildData is not useful.");
        }

        @Override
        protected Object getViewHolder() {
            throw new UnsupportedOperationException("getViewHolder is not useful.");
        }

        @Override
        public int getGroupCount() {
            return expandTable.size();
        }

        /**
         * Walks the key set, counting groupPosition down to 0, so lookup is linear in the number
         * of groups. Example: with keys A, B, C, position 1 skips A and picks B. A position past
         * the end leaves useKey null and returns 0.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            Object useKey = null;

            for (Object key : expandTable.keySet()) {
                if (groupPosition == 0) {
                    useKey = key;
                    break;
                }

                groupPosition--;
            }

            return (useKey == null) ? 0 : expandTable.get(useKey).size();

        }

        /**
         * Uses the same walk as getChildrenCount and returns null for a position past the last
         * group.
         */
        @Override
        public Object getGroup(int groupPosition) {
            Object useKey = null;

            for (Object key : expandTable.keySet()) {
                if (groupPosition == 0) {
                    useKey = key;
                    break;
                }

                groupPosition--;
            }

            return (useKey);
        }

        /**
         * A group position out of range gives null; an out-of-range child position in a valid
         * group throws from List.get.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {

            Object useKey = null;

            for (Object key : expandTable.keySet()) {
                if (groupPosition == 0) {
                    useKey = key;
                    break;
                }

                groupPosition--;
            }

            return (useKey == null) ? null : expandTable.get(useKey).get(childPosition);
        }

        /**
         * Ids are just positions, so they change when groups are inserted or removed before them.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * A view is inflated with a null parent, and a holder is created, only when no view is
         * recycled. The holder is bound to the view through ViewUtils.inject and kept as its tag,
         * so a recycled view reuses both. A null group skips setGroupData and leaves the holder's
         * old contents.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getGroupLayoutRes(), null);

                Object viewHolder = getGroupHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            }

            Object object = getGroup(groupPosition);

            if (object != null) {
                setGroupData(groupPosition, convertView.getTag(), object, isExpanded);
            }

            return convertView;
        }

        /**
         * Mirrors getGroupView with the child layout and holder; a null child skips setChildData.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getChildLayoutRes(), null);

                Object viewHolder = getChildHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            }

            Object object = getChild(groupPosition, childPosition);

            if (object != null) {
                setChildData(groupPosition, childPosition, convertView.getTag(), object);
            }

            return convertView;
        }
    }

    /**
     * This affects only later calls to notifyDataSetChanged; setting it to false does not collapse
     * groups that are already open.
     */
    public void setInitExpend(boolean isInitExpend) {
        this.isInitExpend = isInitExpend;
    }
}
