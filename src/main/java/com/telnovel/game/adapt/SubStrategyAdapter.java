/*
 * Binds subscribed strategy items, each with a title, an icon, a type badge and a bubble count
 * capped at "99+". An edit mode shows a delete button on items that are not ended. exchange moves
 * one item to a new index in mList, refreshes the list and records where it landed. The fields it
 * sets can be read through the getters while a drag goes on.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.view.ImageLoadView;

public class SubStrategyAdapter extends CYouBaseAdapter<Strategy> {

    /**
     * setEdit only changes this flag; the rows change at the next getView, so the caller has to
     * refresh the list itself.
     */
    private boolean isEdit = false;
    /**
     * Stays -1 until the first exchange, or until setDropPosition is called.
     */
    private int dropPosition = -1;
    private Context mContext = null;
    private Bitmap def_bitmap;

    protected LayoutInflater mInflater;

    private int mDragPosition;

    private int mDropPosition;

    public SubStrategyAdapter(Activity context) {
        super(context);
        mContext = context;
        def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_shouyou_icon_bg);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Moves the item rather than swapping two: with [A,B,C,D], exchange(0,2) removes A to get
     * [B,C,D], then inserts it at index 2, giving [B,C,A,D]. An index outside 0 to getCount()-1
     * returns with no change.
     */
    public void exchange(int dragPosition, int dropPosition) {
        if (dragPosition < 0 || dragPosition >= getCount()) {
            return;
        }
        if (dropPosition < 0 || dropPosition >= getCount()) {
            return;
        }
        Strategy dragProject = getItem(dragPosition);

        if (dragPosition < mList.size()) {
            mList.remove(dragPosition);
        }
        mList.add(dropPosition, dragProject);
        this.dropPosition = dropPosition;
        notifyDataSetChanged();

        // Both positions are set to the item's new index, so a drag that goes on starts from where
        // the item now sits.
        setmDragPosition(dropPosition);
        setmDropPosition(dropPosition);

    }

    public int getmDragPosition() {
        return mDragPosition;
    }

    public void setmDragPosition(int mDragPosition) {
        this.mDragPosition = mDragPosition;
    }

    public int getmDropPosition() {
        return mDropPosition;
    }

    public void setmDropPosition(int mDropPosition) {
        this.mDropPosition = mDropPosition;
    }

    public int getDropPosition() {
        return dropPosition;
    }

    public void setDropPosition(int dropPosition) {
        this.dropPosition = dropPosition;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.item_single_strategy, null);
            ViewHolder holder = new ViewHolder();

            holder.iv_pic = (ImageLoadView) convertView.findViewById(R.id.iv_pic);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_sub_count = (TextView) convertView.findViewById(R.id.tv_sub_count);

            holder.iv_type_icon = (ImageView) convertView.findViewById(R.id.iv_type_icon);
            holder.iv_sub_del = (ImageView) convertView.findViewById(R.id.iv_sub_del);
            holder.imageRl = (RelativeLayout) convertView.findViewById(R.id.imageRl);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // The default bitmap and the 1×1 target are set again on every bind, so a recycled row
        // does not carry over a previous item's settings.
        holder.iv_pic.setDefaultBitmap(def_bitmap);
        holder.iv_pic.setTargetWH(1, 1);

        final Strategy strategy = mList.get(position);

        String imageUrl = strategy.getIconUrl();
        String name = strategy.getName();
        String sType = strategy.getType();
        String bubble_count = strategy.getBubbleCount();

        holder.tv_title.setText(name);

        if (!TextUtils.isEmpty(imageUrl)) {
            // The prefix test ignores case and also matches "https". Any other value is parsed as
            // a drawable resource id, and a string that is not a number there throws
            // NumberFormatException.
            if (imageUrl.toLowerCase().startsWith("http")) {
                holder.iv_pic.loadImage(imageUrl);
                holder.imageRl.setBackgroundResource(R.drawable.bg_strategy_image);
            } else {
                holder.iv_pic.setImageResource(Integer.parseInt(imageUrl));
                holder.imageRl.setBackgroundResource(0);
            }
        }
        // Any type other than "2" keeps the "1" badge.
        int rid = R.drawable.strategy_syou;
        if (sType.equals("1")) {
            rid = R.drawable.strategy_syou;
        } else if (sType.equals("2")) {
            rid = R.drawable.strategy_dyou;
        }
        holder.iv_type_icon.setImageResource(rid);
        // Ended items get no type badge.
        if (!strategy.isEnd()) {
            holder.iv_type_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_type_icon.setVisibility(View.GONE);
        }

        // Empty or "0" hides the bubble. A value over 99, such as "150", shows "99+", and "5"
        // shows as it is.
        if (TextUtils.isEmpty(bubble_count) || bubble_count.equals("0")) {
            holder.tv_sub_count.setVisibility(View.GONE);
        } else {
            if (Integer.parseInt(bubble_count) > 99) {
                bubble_count = "99+";
            }
            holder.tv_sub_count.setText(bubble_count);
            holder.tv_sub_count.setVisibility(View.VISIBLE);
        }

        // The edit panel inside each row is always hidden; edit mode uses the delete icon instead.
        convertView.findViewById(R.id.include_item_single_strategy_edit).setVisibility(View.GONE);

        if (isEdit) { // 编辑模式
            // Ended items never show a delete button, even in edit mode.
            if (strategy.isEnd()) {
                holder.iv_sub_del.setVisibility(View.GONE);
            } else {
                holder.iv_sub_del.setVisibility(View.VISIBLE);
                holder.iv_sub_del.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only the database entry is removed here; the adapter's own list and the
                        // row stay until the screen reloads the data.
                        DBUtil.rmSubscribeStrategy(mContext, strategy);

                    }
                });
            }
        } else {
            holder.iv_sub_del.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches each row's child views; iv_sub_del is typed as View because only its visibility and
     * click listener are used.
     */
    static class ViewHolder {
        ImageLoadView iv_pic;
        TextView tv_title;
        TextView tv_sub_count;
        ImageView iv_type_icon;
        View iv_sub_del;
        RelativeLayout imageRl;

    }

}
