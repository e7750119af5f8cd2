/*
 * Lays out the activity-center ad list from TopLineData, reusing TableAdapter's cell views with
 * its own row arrangement. When the static TopLineData.sTopThreeAdExist flag is set, the first
 * three items fill one composite row twice the normal height: item 0 on the left, items 1 and 2
 * stacked on the right. The remaining items follow in rows of columnCount cells, each one normal
 * height. Because the flag is static, the adapter must be built from the list made by the latest
 * handleAdData call.
 */
package com.telnovel.game.topline.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.telnovel.game.R;
import com.telnovel.game.topline.TopLineData;
import com.telnovel.game.util.PhoneUtils;

import java.util.ArrayList;

public class TopLineActTableAdapter extends TableAdapter {

    /**
     * Height of one normal row in pixels, 90dp converted for the screen.
     */
    private int mColumnHeight;

    /**
     * Sets the fields itself and does not start TableAdapter's app-list load, so no rebuild
     * follows.
     */
    public TopLineActTableAdapter (int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        mContext = context;
        mItems = items;
        mLayout = layout;
        mColumnCount = columnCount;
        mColumnHeight = PhoneUtils.dip2px(context, 90);
        initLayout(columnCount, layout, items, context);
    }

    @Override
    protected void initLayout(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        layout.removeAllViews();

        final int count = items.size();
        TableRow row = null;

        TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mColumnHeight * 2
        );
        rowParam.weight = 1;
        TableRow.LayoutParams itemParam = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                mColumnHeight * 2);
        itemParam.weight = 1;
        LinearLayout llItem = null;
        LinearLayout ll_parent_2 = null;

        // 前三个广告: 第一列一个, 第二列上下两个; 其余按列数排列
        int startIndex = 0;
        // handleAdData sets the flag only when the list holds its three slot entries, some
        // possibly null, so items 0 to 2 exist and row is created at i == 0.
        if (TopLineData.sTopThreeAdExist) {
            startIndex = 3;
            for (int i = 0; i < count && i <= 2; i++) {
                Object itemObj = mItems.get(i);
                View itemView = getItemView(context, itemObj, i);
                if (i == 0) {
                    row = new TableRow(context);
                    llItem = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_topline_actcenter_complex, null);
                    LinearLayout ll_parent_1 = (LinearLayout) llItem.findViewById(R.id.topline_act1);
                    ll_parent_2 = (LinearLayout) llItem.findViewById(R.id.topline_act2);
                    ll_parent_1.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    // Height 0 with weight 1 splits the right pane equally between items 1 and 2.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    lp.weight = 1;
                    ll_parent_2.addView(itemView, lp);
                }
            }
            row.addView(llItem, itemParam);
            layout.addView(row, rowParam);
        }

        // Rows start where (i - startIndex) % columnCount == 0, counted from the first item
        // after the composite row.
        for (int i = startIndex; i < count; i++) {
            // Unlike TableAdapter, this layout does not pad the last row with blank views, so a
            // short last row holds fewer cells that share its width. Example: 6 items in 2 columns
            // with the flag set give the composite row, then rows [3, 4] and [5].
            TableRow.LayoutParams itemParam1 = new TableRow.LayoutParams(
                    0,
                    mColumnHeight);
            itemParam1.weight = 1;
            if ((i - startIndex) % columnCount == 0) {
                row = new TableRow(context);
                TableLayout.LayoutParams rowParam1 = new TableLayout.LayoutParams(
                        0,
                        mColumnHeight);
                rowParam1.weight = 1;
                layout.addView(row, rowParam1);
            }
            Object itemObj = mItems.get(i);
            View itemView = getItemView(context, itemObj, i);
            row.addView(itemView, itemParam1);
        }

    }



}
