/*
 * Lays out a flat data list as rows of a list view: each position becomes one horizontal
 * LinearLayout holding getRowNum() equally weighted child views. Subclasses supply the list, the
 * number of items per row, the child views and the binding. getCount turns the list size into a
 * row count, and getView maps row pos and slot i to list index getRowNum()*pos+i.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public abstract  class BaseMutiRowAdapter<T extends List> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater mInflater;

    public BaseMutiRowAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    final public int getCount() {
        if (getDataList() == null || getDataList().size() == 0) {
            return 0;
        } else {
            // Ceiling division of the item count by the row width: 7 items at 3 per row gives
            // (7-1)/3+1 = 3 rows; the null or empty check above keeps zero items from giving 1
            // row.
            return (getDataList().size() - 1) / getRowNum() + 1;
        }
    }

    @Override
    final public Object getItem(int pos) {
        return getDataList().get(pos);
    }

    @Override
    final public long getItemId(int id) {
        return id;
    }

    protected abstract T getDataList();

    protected abstract int getRowNum();

    protected abstract void data2ChildItemView(View childView, Object data);

    protected abstract View getChildItemView(int pos);

    @Override
    final public View getView(int pos, View reuseView, ViewGroup parent) {
        // A recycled row already holds getRowNum() children, so the build step is skipped; this
        // relies on getRowNum() returning the same value on every call.
        LinearLayout line = (LinearLayout) reuseView;
        if (reuseView == null) { // no row to reuse, build a new one
            line = new LinearLayout(context);
            line.setClickable(true);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            p.gravity = Gravity.CENTER;
            p.weight = 1;
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < getRowNum(); i++) {
                View child = getChildItemView(pos);
                line.addView(child, p);
            }
        }
        for (int i = 0; i < getRowNum(); i++) {
            // Slots past the end of the list or holding null are made INVISIBLE rather than GONE,
            // so the slots keep their equal width; with 7 items at 3 per row, row 2 covers indexes
            // 6 to 8 and hides slots 1 and 2.
            if (getRowNum() * pos + i >= getDataList().size() || getDataList().get(getRowNum() * pos + i) == null) {
                line.getChildAt(i).setVisibility(View.INVISIBLE);
            } else {
                Object data = getDataList().get(getRowNum() * pos + i);
                data2ChildItemView(line.getChildAt(i), data);
                line.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
        return line;
    }

}
