/*
 * Lays out a flat data list as rows of getRowNum() children each, so the list view sees one item
 * per row. Each row is a horizontal LinearLayout of equally weighted children supplied by the
 * subclass. getCount rounds the item count up to whole rows. getView builds a row's children once,
 * then binds the items from rowNum*position to rowNum*position+rowNum-1 and hides slots that fall
 * past the end of the list or hold null.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 不需要每个item都跟adapter的数据集对上，adapter的数据集可以是一种类型的list<br>
 * 可以实现多行，每行有多个元素，每个元素都可以显示不同的内容
 * 
 * @param <T> 数据集合类型
 */
public abstract class BaseMutiRowAdapter<T extends List> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater mInflater;

	public BaseMutiRowAdapter(Context ctx) {
		context = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	/**
	 * 返回行数：数据个数按每行元素个数向上取整
	 */
	@Override
	final public int getCount() {
		if (getDataList() == null || getDataList().size() == 0)
			return 0;
		else {
			// For example, 7 items at 3 per row gives (7-1)/3+1 = 3 rows, the last holding one
			// item, while 6 items gives 5/3+1 = 2.
			return (getDataList().size() - 1) / getRowNum() + 1;
		}
	}

	@Override
	final public Object getItem(int position) {
		return getDataList().get(position);
	}

	@Override
	final public long getItemId(int position) {
		return position;
	}

	@Override
	final public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is assumed to be one built by this method, with getRowNum() children
		// already in place.
		LinearLayout result = (LinearLayout) convertView;
		if (convertView == null) {
			result = new LinearLayout(context);
			result.setClickable(true);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			// Weight 1 on every child splits the row width equally among the columns.
			lp.weight = 1;
			result.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < getRowNum(); i++) {
				// 将每一行的列加到result里面布局行
				View childView = getChildItemView(position);
				result.addView(childView, lp);
			}
		}
		// 更新每一行的列的状态
		for (int i = 0; i < getRowNum(); i++) {
			if (getRowNum() * position + i < getDataList().size()
					&& getDataList().get(getRowNum() * position + i) != null) {
				Object entry = getDataList().get(getRowNum() * position + i);
				data2ChildItemView(result.getChildAt(i), entry);
				result.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's width, so a short last row
				// stays aligned with the columns above. With 7 items at 3 per row, row 2 binds
				// item 6 and hides slots 1 and 2.
				result.getChildAt(i).setVisibility(View.INVISIBLE);
			}
		}

		return result;

	}

	/**
	 * 获取每行显示的元素个数
	 */
	protected abstract int getRowNum();

	/**
	 * 获取数据集合
	 */
	protected abstract T getDataList();

	/**
	 * 将实体数据更新到行布局
	 */
	protected abstract void data2ChildItemView(View v, Object item);

	/**
	 * 加载子布局
	 * 
	 * @param entityIndex
	 *            所在行的位置
	 */
	protected abstract View getChildItemView(int entityIndex);

}
