/*
 * Shows each StrategyMenu from the inherited item store as a centred, single-line TextView
 * labelled with its menu name.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.game.bean.StrategyMenu;

/**
 * 攻略分类浮窗中展开的子菜单格子：每格显示子菜单名
 */
public class SortGridListAdapter extends CYouBaseAdapter<StrategyMenu> {

    private final Context mContext;

    public SortGridListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            // 8dp in pixels, truncated: density 2.0 gives 16 px, 1.5 gives 12, and 1.33 gives 10.
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
        }
        // Styling is set only on a new view; a recycled one keeps it, and only the text changes.
        tv.setText(getItem(position).getMenuName());
        return tv;
    }
}
