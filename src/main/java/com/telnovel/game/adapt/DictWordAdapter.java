/*
 * Acts as both the dropdown adapter and the filter for a search box. The filter builds a new
 * suggestion list from the three source lists, and publishResults swaps that list into mShown,
 * which getCount, getItem and getView read. The setters only replace the sources, so new data
 * appears on the next filter run.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.telnovel.game.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 搜索框的下拉提示：输入为空时列出搜索历史和热词，有输入时列出词库和历史中包含输入的词。
 * maxCount 大于 0 时最多列出这么多条。每行是 id 为 tv_search_auto 的 TextView。
 */
public class DictWordAdapter extends BaseAdapter implements Filterable {

    private final Context mContext;

    private final int mMaxCount;

    private List<String> mDictData = new ArrayList<String>();

    private List<String> mHistoryData = new ArrayList<String>();

    private List<String> mHotWordsData = new ArrayList<String>();

    /**
     * This list is replaced as a whole by publishResults and is never edited in place.
     */
    private List<String> mShown = new ArrayList<String>();

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> result = new ArrayList<String>();
            // Input that is blank after trimming, such as "  ", counts as empty.
            if (constraint == null || constraint.toString().trim().length() == 0) {
                addAll(result, mHistoryData);
                addAll(result, mHotWordsData);
            } else {
                // Both the key and each word are lower-cased with the default locale, so matching
                // ignores case. For example, "Dota" finds "dota2 guide".
                String key = constraint.toString().trim().toLowerCase(Locale.getDefault());
                // History matches come first, then dictionary matches. A word found in both lists
                // appears once, at its history position.
                addMatching(result, mHistoryData, key);
                addMatching(result, mDictData, key);
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null result values become an empty list, so getCount always has a list to read.
            mShown = results.values == null ? new ArrayList<String>() : (List<String>) results.values;
            notifyDataSetChanged();
        }
    };

    public DictWordAdapter(Context context, AutoCompleteTextView textView, int maxCount) {
        mContext = context;
        mMaxCount = maxCount;
    }

    private void addAll(List<String> result, List<String> words) {
        for (String word : words) {
            // Duplicates are skipped and the cap is checked on every add. For example, with
            // maxCount 5, history a, b, c and hot words b, d, e, f give a, b, c, d, e: the second
            // "b" is a duplicate and "f" exceeds the cap. A maxCount of 0 or less means no cap.
            if (!result.contains(word) && (mMaxCount <= 0 || result.size() < mMaxCount)) {
                result.add(word);
            }
        }
    }

    private void addMatching(List<String> result, List<String> words, String key) {
        for (String word : words) {
            // Null words are skipped here before lower-casing.
            if (word != null && word.toLowerCase(Locale.getDefault()).contains(key) && !result.contains(word)
                    && (mMaxCount <= 0 || result.size() < mMaxCount)) {
                result.add(word);
            }
        }
    }

    public void setDictData(List<String> dictData) {
        mDictData = dictData == null ? new ArrayList<String>() : dictData;
    }

    public void setHistoryData(String[] historyData) {
        // The array is copied into a new list, whereas the other two setters keep the caller's
        // list itself.
        mHistoryData = historyData == null ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(historyData));
    }

    public void setHotWordsData(List<String> hotWordsData) {
        mHotWordsData = hotWordsData == null ? new ArrayList<String>() : hotWordsData;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public Object getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setId(R.id.tv_search_auto);
            // The padding is 10 dp converted to pixels; at density 2.0 that is 20 px on every
            // side.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
        }
        tv.setText(mShown.get(position));
        return tv;
    }
}
