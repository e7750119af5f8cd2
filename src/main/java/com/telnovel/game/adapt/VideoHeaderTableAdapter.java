/*
 * Builds a grid of header titles inside a TableLayout with a fixed column count, pads the last row
 * with empty cells, and draws divider lines between cells. Items must be HeaderObject instances. A
 * tap stores the item's header id as the selection, calls the ItemClickListener and then rebuilds
 * the whole table so that text colours match the new selection. setSelection changes the selection
 * and rebuilds the table in the same way.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.view.scrollableheader.ScrollableHeader.HeaderObject;

import java.util.ArrayList;

/**
 * 视频列表头部Adapter(一列或多列)
 * 
 */
public class VideoHeaderTableAdapter {

	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 列数
	 */
	private int mColumnCount;
	/**
	 * 数据源
	 */
	private ArrayList<? extends Object> mItems;
	/**
	 * 表格布局容器
	 */
	private TableLayout mLayout;
	/**
	 * 当前选中条目标识
	 */
	private String mCurSelection;
	/**
	 * 点击事件监听器
	 */
	private ItemClickListener mItemClickListener;

	/**
	 * Leaves every field unset and builds no views.
	 */
	public VideoHeaderTableAdapter() {
	}

	/**
	 * Keeps the layout, items and column count because each rebuild after a tap or setSelection
	 * reuses them. columnCount must be positive, since it is used as a divisor.
	 */
	public VideoHeaderTableAdapter(int columnCount, TableLayout layout, ArrayList<? extends Object> items,
			Context context) {
		mContext = context;
		mItems = items;
		mLayout = layout;
		mColumnCount = columnCount;

		initLayout(columnCount, layout, items, context);
	}

	protected void initLayout(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
		layout.removeAllViews();
		// 行数
		int count = items.size();
		// Rounds the row count up: 7 items in 3 columns gives 2 full rows plus 1, so 3 rows and 9
		// cells, with 2 empty padding cells.
		int rowCount = count / columnCount;
		if (count % columnCount != 0) {
			rowCount++;
		}
		TableRow row = null;
		int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.video_header_height);
		// 逐个创建条目，每行开始时新建一行
		for (int i = 0; i < rowCount * columnCount; i++) {
			// A width of 0 with weight 1 gives every cell in a row an equal share of the width.
			TableRow.LayoutParams itemParam = new TableRow.LayoutParams(0, itemHeight);
			itemParam.weight = 1.0f;
			if (i % columnCount == 0) {
				row = new TableRow(context);
				TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(row, rowParam);
			}

			FrameLayout itemView;
			// Padding cells are bare FrameLayouts with no text, click handler or dividers.
			if (i >= count) {
				itemView = new FrameLayout(context);
			} else {
				Object itemObj = mItems.get(i);
				itemView = getItemView(context, itemObj, i);
			}
			row.addView(itemView, itemParam);
		}
	}

	/**
	 * 获取条目View
	 * 
	 * @param context
	 * @param itemObj
	 *            条目数据
	 * @param position
	 *            条目所在位置
	 * @return
	 */
	public FrameLayout getItemView(final Context context, final Object itemObj, final int position) {
		FrameLayout itemView = new FrameLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.setMargins(6, 6, 6, 6);

		final HeaderObject ho = (HeaderObject) itemObj;
		TextView tv_title = new TextView(context);
		tv_title.setText(ho.getHeaderTitle());
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tv_title.setGravity(Gravity.CENTER);
		tv_title.setSingleLine();
		tv_title.setEllipsize(TextUtils.TruncateAt.END);
		// The selected item is drawn in orange and all others in dark grey. An empty selection
		// highlights nothing.
		if (!TextUtils.isEmpty(mCurSelection) && mCurSelection.equals(ho.getHeaderId())) {
			tv_title.setTextColor(0xFFEF9D00);
		} else {
			tv_title.setTextColor(0xFF48423C);
		}

		// Only Channel items with the mark flag get the highlighted background; all other header
		// objects get a transparent one.
		if ((ho instanceof Channel) && ((Channel) ho).isMark()) {
			tv_title.setBackgroundResource(R.drawable.bg_channel_header);
		} else {
			tv_title.setBackgroundResource(android.R.color.transparent);
		}

		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is stored before the listener runs, so getSelection already
				// returns the new id inside onItemClick.
				mCurSelection = ho.getHeaderId();
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(itemObj, position);
				}
				// 刷新界面
				initLayout(mColumnCount, mLayout, mItems, context);
			}
		});
		itemView.addView(tv_title, lp);

		addDivider(context, itemView, position, mColumnCount);
		return itemView;
	}

	/**
	 * 给当前Item增加分隔线
	 */
	private void addDivider(Context cxt, FrameLayout itemView, int position, int columnCount) {
		int divPadding = cxt.getResources().getDimensionPixelSize(R.dimen.video_header_div_padding);
		// 添加列分隔线
		View colDiv = new View(cxt);
		colDiv.setBackgroundResource(R.color.gray_line);
		LayoutParams colParam = new LayoutParams(1, LayoutParams.FILL_PARENT, Gravity.RIGHT);
		colParam.bottomMargin = divPadding;
		colParam.topMargin = divPadding;

		// 添加行分隔线
		View rowDiv = new View(cxt);
		rowDiv.setBackgroundResource(R.color.gray_line);
		LayoutParams rowParam = new LayoutParams(LayoutParams.FILL_PARENT, 1, Gravity.BOTTOM);
		rowParam.rightMargin = divPadding;
		rowParam.leftMargin = divPadding;

		// 除了最后一列，都添加列分隔线
		if (position % columnCount != (columnCount - 1)) {
			itemView.addView(colDiv, colParam);
		}

		// Recomputes the rounded-up row count from the current items. With 7 items in 3 columns,
		// only position 6, in row 2, skips the bottom divider.
		int count = mItems.size();
		int rowCount = count / columnCount;
		if (count % columnCount != 0) {
			rowCount++;
		}
		// 除了最后一行，都添加行分隔线
		int curRow = position / columnCount;
		if (curRow != rowCount - 1) {
			itemView.addView(rowDiv, rowParam);
		}

	}

	/**
	 * 获取当前选中项标记
	 * 
	 * @return
	 */
	public String getSelection() {
		return mCurSelection;
	}

	/**
	 * 设置选中项标记
	 * 
	 * @param selection
	 */
	public void setSelection(String selection) {
		this.mCurSelection = selection;
		// Rebuilds at once, so the new selection's colour shows right away.
		initLayout(mColumnCount, mLayout, mItems, mContext);
	}

	/**
	 * 设置Item点击事件
	 * 
	 * @param itemClickListener
	 */
	public void setItemClickListener(ItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	/**
	 * 条目选中接口
	 */
	public interface ItemClickListener {
		/**
		 * 条目点击
		 * 
		 * @param itemObj
		 *            对应条目数据
		 * @param position
		 *            条目的位置
		 */
		public void onItemClick(Object itemObj, int position);
	}
}
