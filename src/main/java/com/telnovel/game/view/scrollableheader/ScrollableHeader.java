/*
 * Shows a horizontally scrolling strip of text items built from header objects, with a "more"
 * area, an add button and a divider. setHeaderData merges the caller's full header list with the
 * ids saved in shared preferences under the current header key, splits it into selected and
 * unselected lists, saves the selection back and builds one TextView per selected header.
 * Selection goes through updateSelectionView, which restyles the old and new items and can scroll
 * the new one into view; item clicks and setSelection report to the HeaderListener. setHeaderKey
 * or setEditable should run before setHeaderData, because the key and the maximum header count are
 * read there.
 */
package com.telnovel.game.view.scrollableheader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrollableHeader extends RelativeLayout {
    
    /**
     * Cap on how many headers are selected by default when editing is on; setEditable(false) lifts
     * it to Integer.MAX_VALUE.
     */
    private static final int DEFAULT_MAX_HEADER_COUNT = 20;
    private LinearLayout mHeaders; // Header
    // list
    private HorizontalScrollView mHeaderScroller; // Scroller
    private ImageView mHeaderDiv; // ( |<) view
    private ImageView mBtnAdd; // ADD ( + ) view
    /**
     * Replaced on every setHeaderData call and sent to the config activity as an extra.
     */
    private List<? extends HeaderObject> mUnSelectedHeaders; // No
    // selected
    // items, used
    // for config
    // activity
    private List<? extends HeaderObject> mSelectedHeaders; // Selected
    // items
    private String mSelectedId;
    private String mSelectedTitle;
    /**
     * Index into mSelectedHeaders and also the child index in mHeaders, which match because
     * initView adds one child per selected header in list order.
     */
    private int mSelectedPosition;
    
    private HeaderObject mSelectedHeader;
    private HeaderListener mHeaderListener; // Header change
    // listener
    private float DOWN_X = 0; // For OnTouchEvent
    /**
     * DOWN_X and DOWN_Y keep the coordinates of the latest ACTION_DOWN so onInterceptTouchEvent
     * can measure how far a move has travelled.
     */
    private float DOWN_Y = 0; // For OnTouchEvent
    /**
     * Read only when setHeaderData picks the default selection, so changing it later does not
     * alter headers that are already shown.
     */
    private int mMaxHeaderCount = DEFAULT_MAX_HEADER_COUNT; // Max
    // header
    // count
    private String mHeaderKey;
    /**
     * Last open state given to updateMoreView; updateSelected reads it to pick the drop or undrop
     * icon.
     */
    private boolean isScreeningOpen = false;
    private int isHeaderView = 1;
    /**
     * Left and right values become each item's horizontal margins in createItemView; all six
     * defaults can be overwritten by the args of setHeaderData.
     */
    private int defaultPaddingTop = 0;
    private int defaultPaddingLeft = 25;
    private int defaultPaddingRight = 25;
    private int defaultPaddingBottom = 0;
    /**
     * Text sizes are applied in dip units through TypedValue.COMPLEX_UNIT_DIP.
     */
    private int defaultSelectTextSize = 20;
    private int defaultUnSelectTextSize = 14;
    
    private LinearLayout mHeaderMoreDiv;
    private ImageView mIVMore;
    private TextView mBtnMore;
    /**
     * The unfiltered list last passed to setHeaderData, returned as is by getAllHeaderData.
     */
    private List<? extends HeaderObject> mAllHeaders;
    
    
    /**
     * Compared with raw MotionEvent coordinates, so both thresholds are pixels and are not scaled
     * by screen density.
     */
    private static final int HORIZONTAL_DISTANCE = 30;
    private static final int VERTICAL_DISTANCE = 50;
    /**
     * The view starts GONE and is only made visible by setHeaderData when at least one header ends
     * up selected.
     */
    public ScrollableHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        initLayout(inflater);
        setVisibility(View.GONE);
    }
    
    /**
     * Initialize the views.
     * 
     * @param inflater
     */
    private void initLayout(LayoutInflater inflater) {
        // Inflating with this as root attaches the layout to this view, so every lookup below
        // searches this view's own children.
        View rootView = inflater.inflate(R.layout.scrollable_header, this);
        mHeaderScroller = (HorizontalScrollView) rootView
            .findViewById(R.id.header_scroller);
        mHeaders = (LinearLayout) rootView.findViewById(R.id.header_container);
        
        mHeaderMoreDiv = (LinearLayout) rootView.findViewById(R.id.header_more_div);
        // Clicks on the more area do nothing without a listener; the listener is told first, then
        // updateSelected greys out the current item and highlights the more label.
        mHeaderMoreDiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHeaderListener != null) {
                    mHeaderListener.onHeaderMoreClick();
                    updateSelected();
                }
            }
        });
        mBtnAdd = (ImageView) rootView.findViewById(R.id.header_add);
        mBtnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfig();
            }
        });
        mHeaderDiv = (ImageView) rootView.findViewById(R.id.header_div);
        mBtnMore = (TextView) rootView.findViewById(R.id.more);
        mIVMore = (ImageView) rootView.findViewById(R.id.iv_more);
    }
    
    // 这里直接处理被选中后的逻辑
    private void updateSelected() {
        // Returns the item at mSelectedPosition to the unselected color and size and gives the
        // more label the selected color, so the more area looks like the active choice; an item
        // view must exist at that position.
        int selectedPosition = getSelectedPosition();
        TextView selectedTv = (TextView)(getItemView(selectedPosition));
        selectedTv.setTextColor(0xFF48423C);
        mBtnMore.setTextColor(0xFFEF9D00);
        if(isScreeningOpen) {
            mIVMore.setBackgroundResource(R.drawable.icon_more_undrop);
        } else {
            mIVMore.setBackgroundResource(R.drawable.icon_more_drop);
        }
        selectedTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultUnSelectTextSize);
    }

    /**
     * Opens HeaderConfigActivity with the current lists; the casts to Serializable need the
     * runtime lists to implement it, which the ArrayLists built in setHeaderData do.
     */
    private void showConfig() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HeaderConfigActivity.class);
        // 将数据传入config
        if (mSelectedHeaders != null) {
            intent.putExtra("extra_header_selected",
                (Serializable) mSelectedHeaders);
        }
        if (mUnSelectedHeaders != null) {
            intent.putExtra("extra_header_unselected",
                (Serializable) mUnSelectedHeaders);
        }
        if(mHeaderKey != null) {
            intent.putExtra("extra_header_prefkey",
                mHeaderKey);
        }
        getContext().startActivity(intent);
        addConfigEvent();
    }
    
    private void addConfigEvent() {
    }
    
    /**
     * Gives a mostly vertical drag to the parent. Example: down at (100,100), move to (110,170)
     * gives dy 70 > 50 and dx 10 < 30, so the parent may intercept and this view returns true; a
     * move to (140,170) has dx 40 and keeps the gesture here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 在左右滑动的阈值小于30 上下的阈值超过50的时候, 允许父view拦截事件
        boolean flag = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DOWN_X = event.getX();
                DOWN_Y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                if((Math.abs(DOWN_Y - moveY) > VERTICAL_DISTANCE && Math.abs(DOWN_X - moveX) < HORIZONTAL_DISTANCE)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return flag;
                }
                break;
        }
        // Every other event, including ACTION_DOWN and horizontal moves, tells the parent not to
        // intercept so the scroller keeps horizontal swipes.
        getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
    
    public void setHeaderMore(boolean isVisible) {
        if(isVisible) {
            mHeaderMoreDiv.setVisibility(VISIBLE);
        } else {
            mHeaderMoreDiv.setVisibility(GONE);
        }
    }
    
    /**
     * If support edit.
     * 
     * @param headerKey
     *            Default it support edit when headerKey is not null
     * */
    public void setHeaderKey(String headerKey) {
        // A null or empty key turns editing off, which also lifts the header cap; call this before
        // setHeaderData because that method reads both the key and the cap.
        mHeaderKey = headerKey;
        // Set editable flag
        setEditable(!TextUtils.isEmpty(headerKey));
    }
    
    /**
     * Set the header key and whether editing is supported.
     * 
     * @param headerKey
     *            key under which the selected headers are saved
     * @param isSupportEdit
     *            whether editing is supported
     * */
    public void setHeaderKey(String headerKey, boolean isSupportEdit) {
        mHeaderKey = headerKey;
        // Set editable flag
        setEditable(isSupportEdit);
    }
    
    /**
     * Show or hide the add button and divider, and set the max header count.
     * 
     * @param editable
     */
    public void setEditable(boolean editable) {
        // When editing is on, at most 20 headers are selected by default: with 25 headers the
        // first 20 are selected and the last 5 go to the unselected list. When it is off, all 25
        // are selected.
        if (editable) {
            mHeaderDiv.setVisibility(View.VISIBLE);
            mBtnAdd.setVisibility(View.VISIBLE);
            mMaxHeaderCount = DEFAULT_MAX_HEADER_COUNT;
        } else {
            mHeaderDiv.setVisibility(View.GONE);
            mBtnAdd.setVisibility(View.GONE);
            mMaxHeaderCount = Integer.MAX_VALUE;
        }
    }
    
    /***
     * 获取所有标题
     * @return
     */
    public List<? extends HeaderObject> getAllHeaderData() {
        return mAllHeaders;
    }
    
    /***
     * 获取选中或者未选中的标题,分别得到各自的id和对应的标题
     * @param isSelected true 选中,false 未选中
     * @return
     */
    public List<? extends HeaderObject> getHeaderData(boolean isSelected) {
        // Returns the field itself, so the caller gets the same list object that setHeaderData
        // stored.
        List<? extends HeaderObject> list = null;
        if (isSelected) {
            list = mSelectedHeaders;
        } else {
            list = mUnSelectedHeaders;
        }
        
        return list;
    }
    
    /***
     * 获取选中项的id
     * 
     * @return
     */
    public String getSelectedId() {
        return mSelectedId;
    }
    
    /***
     * 获取选中项的title
     * 
     * @return
     */
    public String getSelectedTitle() {
        return mSelectedTitle;
    }
    
    /***
     * 获取选中项的位置
     * 
     * @return
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /***
     * 获取选中项的HeaderObject实体
     * @return
     */
    public HeaderObject getSelectedHeader(){
        // Requires setHeaderData to have produced at least one selected header; mSelectedPosition
        // is 0 until a selection is made.
        return mSelectedHeaders.get(mSelectedPosition);
    }
    /***
     * 点击item变化后的回调函数
     * @param headerListener
     */
    public void setHeaderListener(HeaderListener headerListener) {
        mHeaderListener = headerListener;
    }
    
    /**
     * Set the header data.
     * 
     * @param allHeaders
     *            所有标题选项
     * @param args
     *            margin left, margin top, margin right, margin bottom,
     *            选中字体大小, 不选字体大小
     */

    public void setHeaderData(List<? extends HeaderObject> allHeaders,
            int... args) {
        // first load in sp
        this.mAllHeaders = allHeaders;
        // Uses the same preferences file as saveHeaders, so the saved selection carries over
        // between calls and sessions.
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(
                getContext(), "sp_name_header_config");
        List<HeaderObject> selectedHeader = new ArrayList<ScrollableHeader.HeaderObject>();
        List<HeaderObject> unselectedHeader = new ArrayList<ScrollableHeader.HeaderObject>();
        // get selected header data(ids)
        String selectedIdsString = sp.getString(mHeaderKey + "Id", "");
        String[] selectedIds = null;
        // 加上判空
        if (!TextUtils.isEmpty(selectedIdsString)) {
            selectedIds = selectedIdsString.split(",");
        }
        // With nothing saved, the first min(size, mMaxHeaderCount) headers in the given order are
        // selected and the rest are unselected.
        if (selectedIds == null || selectedIds.length < 1) {
            L.d("Load headers, no selected header saved, key: "
                    + mHeaderKey);
            if (allHeaders != null && allHeaders.size() > 0) {
                int selectedWildCard = allHeaders.size() > mMaxHeaderCount ? mMaxHeaderCount
                        : allHeaders.size();
                
                for (int i = 0; i < selectedWildCard; i++) {
                    selectedHeader.add(allHeaders.get(i));
                }
                
                for (int i = selectedWildCard; i < allHeaders.size(); i++) {
                    unselectedHeader.add(allHeaders.get(i));
                }
            }
        } else {
             // Each header whose id appears among the saved ids goes into the map, and every other
             // header is unselected. If two headers share an id, the later one overwrites the
             // earlier in the map, so the earlier one ends up in neither list.
             Map<String, HeaderObject> allHeaderMap = new HashMap<String, HeaderObject>();
            
            if (allHeaders != null && allHeaders.size() > 0) {
                for (HeaderObject ho : allHeaders) {
                    boolean ishas = false;
                    for (int i = 0; i < selectedIds.length; i++) {
                        String key = selectedIds[i];
                        if (key.equals(ho.getHeaderId())) {
                            allHeaderMap.put(key, ho);
                            ishas = true;
                            break;
                        }
                    }
                    if (!ishas) {
                        unselectedHeader.add(ho);
                    }
                }
            }
            
            // Selected order follows the saved id order, not the order of allHeaders; saved ids
            // with no matching header are skipped, and the cap is not applied on this path.
            for (int i = 0; i < selectedIds.length; i++) {
                String key = selectedIds[i];
                HeaderObject headerObj = allHeaderMap.get(key);
                if (headerObj != null) {
                    selectedHeader.add(headerObj);
                }
            }
            // 如果用户没有选择任何频道,赋值默认的频道
            if (selectedHeader.size() < 1 && allHeaders != null
                    && allHeaders.size() > 0) {
                unselectedHeader.clear();
                int selectedWildCard = allHeaders.size() > mMaxHeaderCount ? mMaxHeaderCount
                        : allHeaders.size();

                for (int i = 0; i < selectedWildCard; i++) {
                    selectedHeader.add(allHeaders.get(i));
                }

                for (int i = selectedWildCard; i < allHeaders.size(); i++) {
                    unselectedHeader.add(allHeaders.get(i));
                }
            }
        }
        // Hides the whole strip when nothing is selected, for example when allHeaders is null or
        // empty.
        if (selectedHeader != null && selectedHeader.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        // The resolved selection, including any default, is written back, so the next load finds
        // saved ids.
        saveHeaders(mHeaderKey, selectedHeader);
        setHeaderData(selectedHeader, unselectedHeader, args);
    }
    
    private void saveHeaders(String key,
            List<? extends HeaderObject> selectedHeaders) {

        // An empty key or empty list writes nothing, so earlier saved values stay in place.
        if (TextUtils.isEmpty(key) || selectedHeaders == null
                || selectedHeaders.size() < 1) {
            return;
        }
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(
            getContext(), "sp_name_header_config");

        StringBuilder selectedTitle = new StringBuilder();
        StringBuilder selectedIds = new StringBuilder();

        // Headers with id "-1" are never saved; each title and id is followed by a comma, so ids 3
        // and 7 are saved as "3,7,".
        for (HeaderObject ho : selectedHeaders) {
            // Do not save headers with id "-1"
            if ("-1".equals(ho.getHeaderId())) {
                continue;
            }
            selectedTitle.append(ho.getHeaderTitle()).append(",");
            selectedIds.append(ho.getHeaderId()).append(",");
        }

        // commit writes synchronously before returning, so a setHeaderData call that follows reads
        // the new values.
        sp.edit()
            .putString(key + "Title", selectedTitle.toString())
            .putString(key + "Id", selectedIds.toString())
            .commit();
    }

    /**
     * Set header data.
     * 
     * @param allHeaders
     *            选中的标题选项
     * @param unselectedHeader
     *            非选项
     * @param args
     *            margin left, margin top, margin right, margin bottom,
     *            选择字体大小, 非选字体大小
     */
    private void setHeaderData(List<? extends HeaderObject> allHeaders,
            List<? extends HeaderObject> unselectedHeader, int... args) {

        // The selected list passed in becomes mSelectedHeaders, which all index-based lookups and
        // item views depend on.
        mSelectedHeaders = allHeaders;
        mUnSelectedHeaders = unselectedHeader;

        // When any args are passed, at least six are read, in the order left, top, right, bottom,
        // selected size, unselected size; values stay in effect for later calls that pass none.
        if (args != null && args.length > 0) {
            defaultPaddingLeft = args[0];
            defaultPaddingTop = args[1];
            defaultPaddingRight = args[2];
            defaultPaddingBottom = args[3];
            defaultSelectTextSize = args[4];
            defaultUnSelectTextSize = args[5];

        }
        initView(allHeaders);
    }
    
    private void initView(List<? extends HeaderObject> allHeaders) {
        // Rebuilds all items in the unselected style; none is highlighted until
        // updateSelectionView runs.
        mHeaders.removeAllViews();
        if (allHeaders == null || allHeaders.size() < 1) {
            return;
        }
        for (HeaderObject ho : allHeaders) {
            View itemView = createItemView(ho, false);
            mHeaders.addView(itemView);
        }
    }
    
    public void setSelection(String id) {
        setSelection(id, false);
    }
    
    /**
     * The listener is told only when the resulting id is not empty and either it differs from the
     * previous id or clickReload is true. Example: selecting "5" while "5" is already selected
     * notifies only with clickReload.
     */
    public void setSelection(String id, boolean clickReload) {
        String previousId = mSelectedId;
        updateSelectionView(id, true);
        // Notify listener
        if (mHeaderListener != null && !TextUtils.isEmpty(mSelectedId)) {
            if (clickReload || !mSelectedId.equals(previousId)) {
                mHeaderListener.onHeaderClick(mSelectedId);
            }
        }
    }
    
    /**
     * mSelectedId is set before the empty check, so with no headers the id is stored but nothing
     * else changes. One pass finds both the old and the new index; an unknown id falls back to the
     * first header, and a missing old index reuses the new one.
     */
    public void updateSelectionView(String id, boolean changeView) {
        
        String oldId = mSelectedId;
        mSelectedId = id;
        HeaderObject headerObj = null;
        int newSelectIndex = -1;
        int oldIndex = -1;
        
        if (mSelectedHeaders == null || mSelectedHeaders.size() < 1) {
            return;
        }
        for (int i = 0; i < mSelectedHeaders.size(); i++) {
            headerObj = mSelectedHeaders.get(i);
            if (headerObj.getHeaderId().equals(oldId)) {
                oldIndex = i;
            }
            if (headerObj.getHeaderId().equals(id)) {
                mSelectedTitle = headerObj.getHeaderTitle();
                newSelectIndex = i;
            }
        }
        if (newSelectIndex == -1) { // The default action if something is wrong
            newSelectIndex = 0;
            mSelectedId = mSelectedHeaders.get(0).getHeaderId();
            mSelectedTitle = mSelectedHeaders.get(0).getHeaderTitle();
        }
        
        if(oldIndex == -1) {
            oldIndex = newSelectIndex;
        }
        mSelectedPosition = newSelectIndex;
        HeaderObject hObj = mSelectedHeaders.get(oldIndex);
        final TextView oldSelection = (TextView) getItemView(oldIndex);
        final TextView newSelection = (TextView) getItemView(newSelectIndex);
        // A deselected marked Channel gets its badge background back, while the new selection
        // always has a transparent background.
        if (hObj instanceof Channel && ((Channel) hObj).isMark()) {
            oldSelection.setBackgroundResource(R.drawable.bg_channel_header);
        } else {
            oldSelection.setBackgroundResource(android.R.color.transparent);
        }
        newSelection.setBackgroundResource(android.R.color.transparent);
        // oldSelection setTextColor to default color
        oldSelection.setTextColor(0xFF48423C);
        newSelection.setTextColor(0xFFEF9D00);
        
        // When the old and new index are the same, the same view is styled twice; the new style
        // comes last, so the item ends up selected.
        oldSelection.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultUnSelectTextSize);
        newSelection.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultSelectTextSize);
        if (changeView) {
            // Posting waits until layout has run, so the item's bounds are known; a hit rect of
            // width 0 means it has not been laid out and no scroll happens.
            mHeaderScroller.post(new Runnable() {
                @Override
                public void run() {
                    Rect selectRect = null;
                    Rect scrollRect = new Rect(mHeaderScroller.getScrollX(),
                            mHeaderScroller.getScrollY(), mHeaderScroller.getScrollX()
                                    + mHeaderScroller.getWidth(),
                            mHeaderScroller.getScrollY() + mHeaderScroller.getHeight());
                    selectRect = new Rect();
                    newSelection.getHitRect(selectRect); // 得到新选择view的矩形
                    L.i("Scroll bounds: " + scrollRect
                            + ", selected bounds: " + selectRect);

                    // If selected view not visibility,then do scroll
                    if (selectRect.width() > 0 && !scrollRect.contains(selectRect)) {
                        // Scroll to the correct position
                        int offset = newSelection.getRight() - mHeaderScroller.getWidth();
                        L.i("Scroll the header: " + offset);
                        mHeaderScroller.scrollTo(offset, 0);
                    }

                }
            });
        }
    }
    
    /**
     * initView always passes false here, so items start in the unselected style.
     */
    private View createItemView(final HeaderObject header, boolean isSelected) {
        final TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = defaultPaddingLeft;
        layoutParams.rightMargin = defaultPaddingRight;
        tv.setLayoutParams(layoutParams);
        tv.setText(header.getHeaderTitle());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        
        if (header instanceof Channel) {
            // Only Channel headers get a background set; a marked Channel shows its badge while
            // unselected.
            if (((Channel) header).isMark() && !isSelected) {
                tv.setBackgroundResource(R.drawable.bg_channel_header);
            } else {
                tv.setBackgroundResource(android.R.color.transparent);
            }
        }
        
        if (!isSelected) {
            tv.setTextColor(0xFF48423C);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultUnSelectTextSize);
        } else {
            tv.setTextColor(0xFFEF9D00);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, defaultSelectTextSize);
        }
        // A click resets the more label, restyles without scrolling and notifies the listener on
        // every click, even when the same item is clicked again, unlike setSelection.
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnMore.setTextColor(0xFF48423C);
                updateSelectionView(header.getHeaderId(), false);
                if (mHeaderListener != null
                        && !TextUtils.isEmpty(header.getHeaderId())) {
                    mHeaderListener.onHeaderClick(mSelectedId);
                }
            }
        });
        return tv;
    }
    
    /**
     * Returns null when index is not below the child count, for example before initView has added
     * the items.
     */
    private View getItemView(int index) {
        return (mHeaders != null && mHeaders.getChildCount() > index) ? mHeaders
                .getChildAt(index) : null;
    }
    
    /**
     * Header item object interface.
     * 
     */
    public interface HeaderObject extends Serializable {
        /**
         * Extends Serializable so the header lists can be put into Intent extras by showConfig.
         */
        public String getHeaderId();
        
        public String getHeaderTitle();
    }

    public static abstract class SelectableHeader implements HeaderObject {
        public boolean isSelected;
    }
    
    /**
     * Common header object.
     * 
     */
    public static class CommonHeaderObject implements HeaderObject {
        private static final long serialVersionUID = 5470077884889805278L;
        
        private String headerId;
        private String headerTitle;
        
        public CommonHeaderObject() {
            
        }
        
        public CommonHeaderObject(String headerId, String headerTitle) {
            this.headerId = headerId;
            this.headerTitle = headerTitle;
        }
        
        @Override
        public String getHeaderId() {
            return headerId;
        }
        
        public void setHeaderId(String headerId) {
            this.headerId = headerId;
        }
        
        @Override
        public String getHeaderTitle() {
            return headerTitle;
        }
        
        public void setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
        }
        
        /**
         * Two header objects are equal when their ids are equal, whatever their titles or concrete
         * types.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null || !(o instanceof HeaderObject)) {
                return false;
            }
            
            String id = ((HeaderObject)o).getHeaderId();
            if(id.equals(getHeaderId())) {
                return true;
            }
            
            return false;
        }
        
    }
    
    /**
     * Header change listener.
     * 
     */
    public interface HeaderListener extends Serializable {
        
        public void onLoadMore();
        
        /**
         * In this class only onHeaderClick and onHeaderMoreClick are called; onHeaderClick
         * receives the id left in mSelectedId after any fallback.
         */
        public void onHeaderClick(String headerId);
        
        public void onHeaderMoreClick();
        
        public void onHeaderChangFinished(List<HeaderObject> headers,
                List<HeaderObject> dropHeaders);
        
        public void onHeaderConfigShow();
    }
    
    /**
     * Every callback is empty, so a subclass can override only the ones it needs.
     */
    public static class CommonHeaderListener implements HeaderListener {
        private static final long serialVersionUID = -2839083266226130088L;
        
        @Override
        public void onHeaderClick(String id) {
        }
        
        @Override
        public void onHeaderChangFinished(List<HeaderObject> selectedHeaders,
                List<HeaderObject> unSelectedHeaders) {
        }
        
        @Override
        public void onLoadMore() {
        }
        
        @Override
        public void onHeaderMoreClick() {
        }
        
        @Override
        public void onHeaderConfigShow() {
        }
    }

    /**
     * The open state is always stored, but the icon only changes when isSelected is true;
     * updateSelected later reads the stored state to pick the icon.
     */
    public void updateMoreView(boolean isSelected, boolean isOpen) {
        isScreeningOpen = isOpen;
        if(isSelected) {
            if(isScreeningOpen) {
                mIVMore.setBackgroundResource(R.drawable.icon_more_undrop);
            } else {
                mIVMore.setBackgroundResource(R.drawable.icon_more_drop);
            }
        }
    }
    
}
