/*
 * Base fragment that ties an AdapterView to an adapter and to paged or refreshable load tasks.
 * When the view is created, onViewCreated wires item clicks, optional long clicks and scroll
 * tracking, then installs an adapter from createItemAdapter if none is set. Header pull-refresh
 * and footer load-more requests go through tryQueryNewData. Their results come back through
 * receiveResult, which updates the task mark's refresh state and page number, tells the view its
 * header or footer is done and refreshes the adapter. The scrolling flag is shared by the scroll
 * callbacks and receiveResult and decides how icon results are handled.
 */
package com.zenlanor.fz.syframework.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IRefreshMark;
import com.zenlanor.fz.syframework.task.IconTaskMark;
import com.zenlanor.fz.syframework.ui.view.IRefreshListener;
import com.zenlanor.fz.syframework.ui.view.IScrollbackListener;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 ALoadableFragment 基础上加上适配器功能。<br>
 */
public abstract class AAdapterFragment extends ALoadableFragment<AdapterView> implements
			IRefreshListener.OnHeaderRefreshListener, IRefreshListener.OnFooterRefreshListener,
			AbsListView.OnScrollListener, IScrollbackListener.OnScrollbackListener {
	/**
	 * When true, onViewCreated also installs a long-click listener; only the two-argument
	 * constructor sets it.
	 */
	private boolean useLongClick;
	/**
	 * Starts true, so icon results that arrive before any scroll callback go to the parent's
	 * receiveResult; onScrollStateChanged flips it.
	 */
	protected boolean scrolling = true;
	
	public AAdapterFragment(Context context){
		super(context);
		initFragment();
	}
	
	/**
	 * 创建对象
	 * @param context  上下文
	 * @param useLongClick   是否使用长按
	 */
	public AAdapterFragment(Context context, boolean useLongClick) {
		super(context);
		this.useLongClick = useLongClick;
		initFragment();
	}
	
	private void initFragment(){
	}
	
	  @SuppressWarnings("unchecked")
	  @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);  

        // The rest of the setup casts containView to AdapterView, so any other view type fails
        // here with a clear message instead.
        if (!(containView instanceof AdapterView)) {
        	 throw new ClassCastException("containView must been AdapterView ");
         }

        AdapterView adapterView = (AdapterView)containView; 
          //给view添加监听器
         adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 //如果是走集合list方式重写此方法
                 Object obj = ((Adapter) parent.getAdapter()).getItem(position);
                 // Positions whose adapter item is null get no callback; the position passed on is
                 // the raw list position, headers included.
                 if (obj != null){  
                	 handleRealItemClick(view, obj, position);
                 }
             }
         });

          //如果使用长按
         if(useLongClick){
            adapterView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    
                    //如果是走集合list方式重写此方法
                    Object obj = ((Adapter) parent.getAdapter()).getItem(position);
                    if (obj != null){  
                           handleRealItemLongClick(view, obj);
                    }                   
                    // Returning true consumes the long press, so a normal click does not also fire
                    // after it.
                    return true;
                }
            });
         }

          //监听滚动来计算滚动状态
          if(adapterView instanceof AbsListView){
          ((AbsListView)adapterView).setOnScrollListener(this);
          }

        // An adapter already on the view, found through getMAdapter's unwrapping, is kept;
        // createItemAdapter runs only when none is set.
        if (getMAdapter() == null){
             BaseAdapter mAdapter = createItemAdapter();
          
              // ExpandableListView needs its own setAdapter overload, so the created BaseAdapter
              // must also implement ExpandableListAdapter.
              if(adapterView instanceof ExpandableListView){
                  if(mAdapter instanceof ExpandableListAdapter){
                      ((ExpandableListView)adapterView).setAdapter((ExpandableListAdapter)mAdapter);
                  }else{
                      throw new ClassCastException("you must create a ExpandableListAdapter to ExpandableListView.");
                  }
              }else{
                  adapterView.setAdapter(mAdapter);
              }         
         }
     }
	
	/**
	 * Returns the adapter from createItemAdapter by unwrapping the header wrappers that list and
	 * grid views put around it, or null when there is no view or adapter.
	 */
	@SuppressWarnings("unchecked")
	protected BaseAdapter getMAdapter(){
		BaseAdapter mAdapter = null;
		if (containView != null){
			if(containView instanceof ExpandableListView){
				// For an ExpandableListView the adapter must be an
				// AExpandListViewFragment.AExpandableListAdapter, or this cast throws.
				mAdapter = (AExpandListViewFragment.AExpandableListAdapter) ((ExpandableListView)containView).getExpandableListAdapter();
			}else{
				Adapter adapter = ((AdapterView)containView).getAdapter();
				if (adapter instanceof HeaderViewListAdapter) {
					mAdapter = (BaseAdapter) ((HeaderViewListAdapter)adapter).getWrappedAdapter();
				}else if(adapter instanceof AGridViewFragment.HeaderGridView.HeaderViewGridAdapter){
					mAdapter = (BaseAdapter) ((AGridViewFragment.HeaderGridView.HeaderViewGridAdapter)adapter).getWrappedAdapter();
				}else{
					mAdapter = (BaseAdapter) adapter;
				}
			}
		}
		return mAdapter;
	}
	
	@Override
	public void receiveResult(ATaskMark taskMark, Object data, Response response, Exception exception) {
		// onHeaderRefresh sets refresh state 0 when a pull-down refresh starts and
		// onHeaderRefreshComplete sets it back to 1, so this branch handles header-refresh
		// results.
		if (taskMark instanceof IRefreshMark && ((IRefreshMark)taskMark).getRefreshState() == 0) {
			//刷新头
			if (!checkResponseError(taskMark, response, exception) && data != null) { 
				// A successful refresh shows the toast from getToastInfo(300) unless it returned
				// an empty list.
				if ((data instanceof List) && ((List)data).size() == 0){
				}else{
					ToolUtil.toast(context, getToastInfo(300));
				}
			}
			handleHeaderRefreshComplete(taskMark, data);
			//头刷新完毕
			onHeaderRefreshComplete();
			//加载完毕
			if(taskMark instanceof APageTaskMark && ((APageTaskMark)taskMark).isLoadEnd()){
				onFooterRefreshFinish();
			}
			updateViewStatus(mTaskMark);
		} else {
			// For paged marks, the task status and page info decide whether the footer is
			// finished, whether pageNum advances and whether the parent's receiveResult still
			// runs.
			if (taskMark instanceof APageTaskMark) {
				APageTaskMark.PageInfo pageInfo = ((APageTaskMark)taskMark).getPageInfo();
				if (taskMark.getTaskStatus() == 4) {
					// There are no more pages when the count is 0 or the next page would reach it:
					// with pageCount 5 and pageNum 4, 5 <= 5, so the footer is finished.
					if(pageInfo.getPageCount() == 0 || pageInfo.getPageCount() <= pageInfo.getPageNum()+1){
						onFooterRefreshFinish();
					}
					// With status 4, only the first page (pageNum 0) falls through to the parent's
					// receiveResult; later pages just refresh the view status.
					if (pageInfo.getPageNum() > 0){
						updateViewStatus(mTaskMark);
						return;
					}
				} else if (taskMark.getTaskStatus() == 2) {
					// Status 2 reports the error and closes the footer but leaves pageNum
					// unchanged.
					checkResponseError(taskMark, response, exception);
					//加载失败
					onFooterRefreshComplete();
					if(pageInfo.getPageCount() == 0 || pageInfo.getPageCount() <= pageInfo.getPageNum()+1){
						onFooterRefreshFinish();
					}
					updateViewStatus(mTaskMark);
					return;
				} else if (pageInfo.getPageNum() > 0) {
					// A page after the first with any other status is handed to
					// handleFooterRefreshComplete before pageNum moves to getNextPageNum.
					handleFooterRefreshComplete(taskMark, data);
					pageInfo.setPageNum(pageInfo.getNextPageNum());
					onFooterRefreshComplete();
					//加载完毕
					if(((APageTaskMark)taskMark).isLoadEnd()){
						onFooterRefreshFinish();
					}
					updateViewStatus(mTaskMark);
					return;
				} else if (taskMark.getTaskStatus() == 0) {
					// On the first page with status 0, pageNum advances and the result still goes
					// to the parent's receiveResult below.
					pageInfo.setPageNum(pageInfo.getNextPageNum());
					onFooterRefreshComplete();
					//加载完毕
					if(((APageTaskMark)taskMark).isLoadEnd()){
						onFooterRefreshFinish();
					}
				}
			} else if (taskMark instanceof IconTaskMark && taskMark.getTaskStatus() == 0) { // 显示图片
				// While the list is idle, an arrived icon triggers a delayed adapter refresh
				// instead of the parent's handling; while scrolling it falls through to super.
				if (!scrolling) {
					notifyDataSetChangedDelay();
					return;
				}
			}
			super.receiveResult(taskMark, data, response, exception);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Any scroll callback with visible rows sets the idle state, so scrolling goes false even
		// without an explicit idle event.
		if (visibleItemCount > 0) { // 手指离开屏幕后也会被触发刷新
			onScrollStateChanged((AbsListView) containView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView adapterView, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (scrolling) {
				scrolling = false;
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (!scrolling) {
				scrolling = true;
				// Entering a scroll drops any message with what 1 still queued on the fragment's
				// delay handler.
				removeEmptyMessage(1);
			}
		}
	};

	@Override
	public void onScrollback() {
		scrollBack();
	}
	
	/**
	 * Jumps to adapter position 0 without animation.
	 */
	public void scrollBack(){
		((AdapterView) containView).setSelection(0);
	}

	@Override
	public void onHeaderRefresh() {
		// A header refresh starts only from state 1; in any other state the header is closed at
		// once.
		if (mTaskMark instanceof IRefreshMark && ((IRefreshMark)mTaskMark).getRefreshState() == 1) {
			((IRefreshMark)mTaskMark).setRefreshState(0);
			tryQueryNewData(true);
		}else{
			onHeaderRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh() {
		// Load-more runs only for paged marks that already show data and have more pages; at the
		// end it shows getToastInfo(303) and closes the footer, and in any other case nothing
		// happens.
		if(mTaskMark instanceof APageTaskMark && !isLoadableEmptyData() && !mTaskMark.isLoadEnd()){
			tryQueryNewData(false);
		}else if(mTaskMark instanceof APageTaskMark && mTaskMark.isLoadEnd()){
			ToolUtil.toast(context, getToastInfo(303));
			onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefreshComplete() {
		if(containView instanceof IRefreshListener.OnHeaderRefreshListener){
			((IRefreshListener.OnHeaderRefreshListener)containView).onHeaderRefreshComplete();
		}
		// Resets refresh state 0 to 1, which lets onHeaderRefresh start again, and refreshes the
		// adapter.
		if (mTaskMark instanceof IRefreshMark && ((IRefreshMark)mTaskMark).getRefreshState() == 0) {
			((IRefreshMark)mTaskMark).setRefreshState(1);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onFooterRefreshComplete() {
		if(containView instanceof IRefreshListener.OnFooterRefreshListener){
			((IRefreshListener.OnFooterRefreshListener)containView).onFooterRefreshComplete();
		}
		// The adapter is refreshed after load-more only when it already shows data.
		if(mTaskMark instanceof APageTaskMark && !isLoadableEmptyData()){
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFooterRefreshFinish(){
		if(containView instanceof IRefreshListener.OnFooterRefreshListener){
			((IRefreshListener.OnFooterRefreshListener)containView).onFooterRefreshFinish();
		}
	}

      /**
       * True means a header refresh: a mark in status 1 is handed to takeoverExistTask with this
       * fragment, and otherwise handleRefreshData runs, which does nothing unless overridden.
       * False means the parent's normal load.
       */
      protected void tryQueryNewData(boolean bRefresh) {
          if(bRefresh){
              if (mTaskMark.getTaskStatus() != 1)
              {
                  handleRefreshData(mTaskMark);
              }else if (mTaskMark.getTaskStatus() == 1)
              {
                  taskManager.takeoverExistTask(this, mTaskMark);
              }
          }else{
              super.tryQueryNewData();
          }
      }
	
	/**
	 * 处理刷新数据
	 */
	protected void handleRefreshData(ATaskMark taskMark) {
	}

	/**
	 * 创建item适配器
	 * @return 
	 */
	protected abstract BaseAdapter createItemAdapter();

	/**
	 * Click hooks get the adapter item for the clicked position and are called only for non-null
	 * items.
	 */
	protected void handleRealItemClick(View view, Object obj, int position){
	};
	protected void handleRealItemLongClick(View view,Object obj) {
	};

	/**
	 * Called from receiveResult with a header-refresh result, before the header is closed and the
	 * adapter refreshed.
	 */
	protected void handleHeaderRefreshComplete(ATaskMark taskMark,Object data) {
	}

	/**
	 * Called for a page after the first, before pageNum advances, so pageInfo still names the
	 * loaded page.
	 */
	protected void handleFooterRefreshComplete(ATaskMark taskMark,Object data) {
	}

	@Override
	protected void notifyDataSetChanged() {
		// Every data change also refreshes the view status for mTaskMark, even when no adapter
		// exists yet.
		if(getMAdapter() != null){
			getMAdapter().notifyDataSetChanged();
		}	
		updateViewStatus(mTaskMark);
	}

	@Override
	protected boolean isLoadableEmptyData() {
		// Expandable adapters count groups, not rows; a null adapter counts as empty.
		if (getMAdapter() instanceof AExpandListViewFragment.AExpandableListAdapter) {
			return ((AExpandListViewFragment.AExpandableListAdapter) getMAdapter()).getGroupCount() == 0;
		}
		return getMAdapter() == null || getMAdapter().getCount() == 0;
	}
	
	/**
	 * Single-item adapter: subclasses supply the row layout, a holder object passed with the
	 * inflated view to ViewUtils.inject, and setData to bind an item to that holder.
	 */
	public abstract class ABaseAdapter extends BaseAdapter implements View.OnTouchListener {

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they do not stay with an item when the data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are built only on first use; a recycled convertView keeps its holder in its
			// tag and is only rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(getContainerLayoutRes(), null);
				Object viewHolder = getViewHolder();
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
				// onTouch returns false, so this listener never blocks the view's own touch
				// handling or the list's item click.
				convertView.setOnTouchListener(this);
			}
			Object data = getItem(position);
			// Null items skip setData, so a recycled view keeps what it last showed.
			if(data != null)
			setData(position, convertView.getTag(), data);
			return convertView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//不消耗事件
			return false;
		}

		protected abstract int getContainerLayoutRes();
		protected abstract Object getViewHolder();
		protected abstract void setData(int pos, Object holder, Object data);
	}
	
	/**
	 * Multi-column adapter: each list row is a horizontal LinearLayout holding getColumnCount()
	 * cells, each bound to one item of getDataSourceList().
	 */
	public abstract class AMutiAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			// Positions past the list return null, which getView uses to hide empty trailing
			// cells.
			if(getDataSourceList() == null || position >= getDataSourceList().size()){
				return null;
			}
			return getDataSourceList().get(position);
		}
		
		protected void OnItemClick(View v, int position){
			
		}
		
		
		
		@Override
		public int getCount() {
			// Rows = ceil(items / columns): 7 items in 3 columns give 3 rows, the last with one
			// cell filled; zero columns gives no rows.
			if(getColumnCount() == 0)return 0;
			int row = (int) Math.ceil(((double)getDataSourceList().size())/getColumnCount());
			return row;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LinearLayout layout = new LinearLayout(getActivity());
				AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(rowParams);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				convertView = layout;
				ParentHolder parentHolder = new ParentHolder();
				for (int i = 0; i < getColumnCount(); i++) {
					View view = LayoutInflater.from(context).inflate(getContainerLayoutRes(), null);
					LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					// Weight 1 on every cell makes the cells share the row width equally.
					lparam.weight = 1;
					view.setLayoutParams(lparam);
					layout.addView(view);
					Object holder = getViewHolder();
					ViewUtils.inject(holder, view);
					parentHolder.childHolders[i] = holder;
					parentHolder.childView[i] = view;
				}
				convertView.setTag(parentHolder);
			}
			// getColumnCount must stay the same as when the row was built, since ParentHolder's
			// arrays were sized then.
			for (int i = 0; i < getColumnCount(); i++) {
				Object holder = ((ParentHolder) convertView.getTag()).childHolders[i];
				// Cell i of row position maps to item columns*position+i: row 2, cell 1 with 3
				// columns is item 7.
				int index = getColumnCount() * position + i;
				View view = ((ParentHolder) convertView.getTag()).childView[i];
				if(getItem(index) != null){
					setData(index, holder, getItem(index));
					// The item index is kept in the cell's tag for onClick.
					view.setTag(index);
					view.setOnClickListener(this);
					view.setVisibility(View.VISIBLE);
				}else{
					// INVISIBLE rather than GONE keeps the empty cell's width, so filled cells in
					// the last row are as wide as in full rows.
					view.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}
			
		@Override
		public void onClick(View v) {
			// Reports the tagged item index, or -1 if the cell was never bound.
			OnItemClick(v, v.getTag() == null ? -1 : (Integer)v.getTag() );
		}
		
		public abstract ArrayList<?> getDataSourceList();
		protected abstract int getContainerLayoutRes();
		protected abstract Object getViewHolder();
		protected abstract void setData(int pos, Object holder, Object data);
		//获取列数
		public abstract int getColumnCount();
		
		/**
		 * Per-row tag holding each cell's holder and view at the same column index.
		 */
		protected class ParentHolder{
			public Object[] childHolders;
			public View[] childView;
			public ParentHolder(){
				childHolders = new Object[getColumnCount()];
				childView = new View[getColumnCount()];
			}
		}
	}

}
