/*
 * Lists gift search results followed, when the bean's flag allows, by suggested game items, all
 * from one GiftSearchBean. Positions below the gift count are gift rows; later positions are
 * shifted down by that count and handed to the binder for the suggestion rows. Each row kind has
 * its own view type, and a recycled view is reused only when its tag holds the matching binder's
 * holder.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnovel.game.adapt.viewbinder.GiftBinder;
import com.telnovel.game.adapt.viewbinder.SearchLikeBinder;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.shouyounet.bean.GiftModel;

public class SearchGiftListAdapter extends BaseAdapter {

    private Context mContext;

    public static final int TYPE_GIFT = 0;
    public static final int TYPE_GAME = 1;

    private GiftSearchBean mGiftSearch;

    private static final int TYPE_COUNTS = 2;

    public SearchGiftListAdapter(Context context) {
        mContext = context;
        // Starts with a bean rather than null so counting works before setData.
        mGiftSearch = new GiftSearchBean();
    }

    public void setData(GiftSearchBean giftSearch) {
        mGiftSearch = giftSearch;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mGiftSearch != null) {
            mGiftSearch.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Suggested games add to the count only when the show-game flag is set; e.g. 4 gifts and 3
        // games give 7 rows, or 4 with the flag off.
        return mGiftSearch.isHasShowGame() ? mGiftSearch.getGiftModels().size() + mGiftSearch.getGameCount()
                : mGiftSearch.getGiftModels().size();
    }

    @Override
    public Object getItem(int position) {
        // Items past the gifts come from the bean's getLikeItem, given both the raw position and
        // the gift count.
        return position < mGiftSearch.getGiftModels().size() ?
                mGiftSearch.getGiftModels().get(position)
                :
                mGiftSearch.getLikeItem(position, mGiftSearch.getGiftModels().size());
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
    public int getItemViewType(int position) {
        // Splits positions at the gift count, matching the two types declared in getViewTypeCount.
        return position < mGiftSearch.getGiftModels().size() ? TYPE_GIFT : TYPE_GAME;
    }
    
    /**
     * Turns a list position into a suggestion index; e.g. with 4 gifts, position 6 gives 2.
     */
    public int getSearchLikePosition(int position){
    	return position - mGiftSearch.getGiftModels().size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_GIFT) {
            // Checking the holder type keeps a recycled suggestion row from being bound as a gift
            // row; a null or mismatched view is passed on as null.
            if (convertView != null && convertView.getTag() instanceof GiftBinder.ViewHolder) {
                return ViewBinder.getGiftView(mContext, (GiftModel) getItem(position), convertView, position, 6);
            }
            return ViewBinder.getGiftView(mContext, (GiftModel) getItem(position), null, position, 6);
        } else {
            // The same check in reverse, so a gift row is never handed to the suggestion binder.
            if (convertView != null && convertView.getTag() instanceof SearchLikeBinder.ViewHolder) {
                return ViewBinder.getSearchLikeView(mContext, mGiftSearch, convertView, getSearchLikePosition(position));
            }
            return ViewBinder.getSearchLikeView(mContext, mGiftSearch, null,getSearchLikePosition(position));
        }
    }

}
