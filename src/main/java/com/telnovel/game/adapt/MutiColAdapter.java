/*
 * Lays out a flat data list as rows of several columns: each list row is a horizontal LinearLayout
 * holding getRowNum() child views, and subclasses supply the data, the column count, the child
 * views and the binding of one item to one child. The row count and each child's data index are
 * both derived from getRowNum(), so it has to return the same positive value throughout. Rows are
 * reused, and trailing cells without data are made invisible rather than removed, so they still
 * take up their share of the width.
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
 * 每个Item中有多列，可重用View，便于优化效率
 */
public abstract class MutiColAdapter<T extends List> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater mInflater;

    public MutiColAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /************************
     * 抽象方法
     *************************/
    /**
     * 获取显示的数据源
     */
    abstract protected T getDataList();

    /**
     * 获取每行显示的列数
     */
    abstract protected int getRowNum();

    /**
     * 获取单元Item的View实例，可以发挥该方法的重载来实现多种类型Item显示
     */
    abstract protected View getChildItemView(int itemType);

    /**
     * data与Item View相互绑定，可以发挥该方法的重载来实现多种类型Item显示
     */
    abstract protected void data2ChildItemView(View itemView, Object data);

    /****************************
     * 继承自基类方法
     ****************************/
    @Override
    public final int getCount() {
        // Ceiling division of items by columns: 7 items in 3 columns give (7 - 1) / 3 + 1 = 3
        // rows, and 0 items give 0 rows.
        return getDataList().size() == 0 ? 0 : (getDataList().size() - 1)
                / getRowNum() + 1;
    }

    @Override
    public final Object getItem(int position) {
        return getDataList().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a row built below, so it is cast straight to
        // LinearLayout.
        LinearLayout viewGroup = (LinearLayout) convertView;

        // A new row gets getRowNum() children sharing one weight-1 params object, so the columns
        // split the width equally; a recycled row keeps its existing children.
        if (convertView == null) {
            viewGroup = new LinearLayout(context);
            viewGroup.setClickable(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;
            viewGroup.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < getRowNum(); i++) {
                View childView = getChildItemView(position);
                viewGroup.addView(childView, layoutParams);
            }
        }

        for (int i = 0; i < getRowNum(); i++) {
            // Row 2 with 3 columns maps to items 6, 7 and 8; an index past the end, as in a short
            // last row, hides that cell.
            int entityIndex = getRowNum() * position + i;
            if (entityIndex >= getDataList().size())// 没有数据或指向异常时，则隐藏对应位置的View。
                viewGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            else if (getDataList().get(entityIndex) == null)
                viewGroup.getChildAt(i).setVisibility(View.INVISIBLE);
            else {// 存在数据且指向正确时，则重绑定数据。
                Object data = getDataList().get(getRowNum() * position + i);
                // The cell is bound before it is shown, so a cell hidden for an earlier row
                // becomes visible again only with its new data in place.
                data2ChildItemView(viewGroup.getChildAt(i), data);
                viewGroup.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        return viewGroup;
    }
}
