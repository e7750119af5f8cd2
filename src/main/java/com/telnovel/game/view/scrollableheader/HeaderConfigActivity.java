/*
 * Edits which header tabs are chosen. onCreate copies the two lists passed in the intent into its
 * own fields, and both grids read those same list objects, so a tap moves an item between them in
 * place and then refreshes both adapters. Nothing is written while the screen is in use; onPause
 * writes the current selection to preferences, so leaving or covering the screen saves it. The
 * preference key prefix also comes from the intent, and without it nothing is saved.
 */
package com.telnovel.game.view.scrollableheader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部标签的设置：上面是已选的标签，下面是未选的标签，点一个标签把它移到另一边。
 * 关闭时按 ScrollableHeader 的格式（prefkey + "Id" / "Title"，逗号结尾）保存已选的标签。
 */
public class HeaderConfigActivity extends Activity {

    /**
     * Backs the upper grid; the click handler compares a list against this field by reference to
     * know which side a tap came from.
     */
    private List<ScrollableHeader.HeaderObject> mSelected = new ArrayList<ScrollableHeader.HeaderObject>();

    private List<ScrollableHeader.HeaderObject> mUnselected = new ArrayList<ScrollableHeader.HeaderObject>();

    /**
     * Prefix for the two saved preference keys; when it is null or empty, save does nothing.
     */
    private String mPrefKey;

    private HeaderAdapter mSelectedAdapter;

    private HeaderAdapter mUnselectedAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the matching list empty rather than null, so the adapters and the
        // click handler can always use both lists.
        List<ScrollableHeader.HeaderObject> selected = (List<ScrollableHeader.HeaderObject>) getIntent()
                .getSerializableExtra("extra_header_selected");
        List<ScrollableHeader.HeaderObject> unselected = (List<ScrollableHeader.HeaderObject>) getIntent()
                .getSerializableExtra("extra_header_unselected");
        if (selected != null) {
            mSelected.addAll(selected);
        }
        if (unselected != null) {
            mUnselected.addAll(unselected);
        }
        mPrefKey = getIntent().getStringExtra("extra_header_prefkey");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = label("频道设置");
        title.setTextSize(18);
        root.addView(title);
        root.addView(label("已选频道（点击移除）"));
        mSelectedAdapter = new HeaderAdapter(this, mSelected);
        // from and to are passed crosswise for the two grids, so a tap in either grid moves the
        // item to the other side.
        root.addView(grid(mSelectedAdapter, mSelected, mUnselected));
        root.addView(label("更多频道（点击添加）"));
        mUnselectedAdapter = new HeaderAdapter(this, mUnselected);
        root.addView(grid(mUnselectedAdapter, mUnselected, mSelected));
        setContentView(root);
    }

    private TextView label(String text) {
        TextView tv = new TextView(this);
        // The padding is 10 density-independent pixels; at a density of 2.0 that is 20 pixels.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(text);
        return tv;
    }

    /**
     * Builds a four-column grid whose taps remove the item at the tapped position from one list
     * and append it to the end of the other.
     */
    private GridView grid(HeaderAdapter adapter, final List<ScrollableHeader.HeaderObject> from,
                          final List<ScrollableHeader.HeaderObject> to) {
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 至少保留一个已选的标签
                if (from == mSelected && mSelected.size() <= 1) {
                    return;
                }
                to.add(from.remove(position));
                // Both adapters are notified because a move changes both lists; refreshing only
                // one would leave the other grid showing a stale item count.
                mSelectedAdapter.notifyDataSetChanged();
                mUnselectedAdapter.notifyDataSetChanged();
            }
        });
        return grid;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause means the selection is also written when another screen covers
        // this one, not only when it closes.
        save();
    }

    private void save() {
        // An empty selection is never written, so the tabs saved before stay in place.
        if (TextUtils.isEmpty(mPrefKey) || mSelected.isEmpty()) {
            return;
        }
        StringBuilder titles = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (ScrollableHeader.HeaderObject ho : mSelected) {
            // Items with id "-1" are left out of both strings, which keeps titles and ids aligned
            // by position. Example: ids 1, -1, 3 with titles X, Y, Z save Title "X,Z," and Id
            // "1,3,".
            if ("-1".equals(ho.getHeaderId())) {
                continue;
            }
            titles.append(ho.getHeaderTitle()).append(",");
            ids.append(ho.getHeaderId()).append(",");
        }
        SharedPreferences sp = getSharedPreferences("sp_name_header_config", Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before onPause returns.
        sp.edit().putString(mPrefKey + "Title", titles.toString())
                .putString(mPrefKey + "Id", ids.toString()).commit();
    }

    /**
     * Reads the list it was given directly, so moves made by the click handler appear after
     * notifyDataSetChanged without any copying.
     */
    private static class HeaderAdapter extends BaseAdapter {

        private final Context mContext;

        private final List<ScrollableHeader.HeaderObject> mList;

        HeaderAdapter(Context context, List<ScrollableHeader.HeaderObject> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is cast to TextView because this adapter creates nothing else;
            // gravity and padding are set again on every bind.
            TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
            tv.setGravity(Gravity.CENTER);
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
            tv.setText(mList.get(position).getHeaderTitle());
            return tv;
        }
    }
}
