/*
 * Lists game search results from one GameSearchBean, mobile games first and then PC games. Row
 * views are built by ViewBinder from the bean and the position.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.GameSearchBean;

public class SearchGameListAdapter extends BaseAdapter {

    private Context mContext;

    private static final int TYPE_GIFT = 0;
    private static final int TYPE_GAME = 1;

    private GameSearchBean mGameSearch;

    private static final int TYPE_COUNTS = 2;

    public SearchGameListAdapter(Context context) {
        mContext = context;
        // Starts with a bean rather than null so getCount has something to read before setData.
        mGameSearch = new GameSearchBean();
    }

    public void setData(GameSearchBean giftSearch) {
        mGameSearch = giftSearch;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mGameSearch != null) {
            // Empties the current bean in place and redraws; the adapter keeps the same bean
            // instance.
            mGameSearch.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mGameSearch.getPcGameModels().size() + mGameSearch.getMobileGameModels().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions below the mobile count map to mobile games, the rest to PC games shifted by
        // that count; e.g. 3 mobile and 2 PC, position 4 gives PC game 1.
        return position < mGameSearch.getMobileGameModels().size() ?
                mGameSearch.getMobileGameModels().get(position)
                :
                mGameSearch.getPcGameModels().get(position - mGameSearch.getMobileGameModels().size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNTS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewBinder gets the whole bean and the raw position rather than the item from getItem.
        return ViewBinder.getSearchGameView(mContext, mGameSearch, convertView, position);
    }

}
