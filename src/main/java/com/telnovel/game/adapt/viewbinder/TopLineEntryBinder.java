/*
 * Binds one shortcut entry of a grid: icon, name and a "new" dot from a TopLineEntry, reusing
 * recycled views through an EntryHolder in the view's tag. A click runs the entry's callback,
 * starts its Intent when it has one, and logs a BIStatistics event named after the entry.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.PhoneUtils;

public class TopLineEntryBinder {

    protected TopLineEntryBinder() {
    }

    private class EntryHolder {
        public ImageView iv_icon;
        public ImageView iv_dotnew;
        public TextView tv_title;
    }

    private EntryHolder createEntryHolder(Context cxt, View view, int position) {
        EntryHolder viewHolder = new EntryHolder();

        viewHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        viewHolder.iv_dotnew = (ImageView) view.findViewById(R.id.iv_dotnew);
        viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);

        // Positions 0 to 3 get a 13dp top padding on the icon; the holder is created only when a
        // view is inflated or has a foreign tag, so a recycled view keeps the padding of the
        // position it was created for.
        if (position < 4) {
            int paddingPx = PhoneUtils.dip2px(cxt, 13);

            viewHolder.iv_icon.setPadding(viewHolder.iv_icon.getPaddingLeft(),
                    paddingPx, viewHolder.iv_icon.getPaddingRight(),
                    viewHolder.iv_icon.getPaddingBottom());
        }
        return viewHolder;
    }

    private void bindData(EntryHolder holder, TopLineEntry entryItem) {
        holder.iv_icon.setImageResource(entryItem.iconRes);
        holder.tv_title.setText(entryItem.name);

        // The dot's visibility is set on both branches because a recycled view may still show the
        // previous entry's state.
        if (entryItem.hasNew) {
            holder.iv_dotnew.setVisibility(View.VISIBLE);
        } else {
            holder.iv_dotnew.setVisibility(View.GONE);
        }
    }

    public View getItemView(final Context cxt, final TopLineEntry entryItem,
            View convertView, final int position) {
        EntryHolder holder;
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View itemView = convertView;

        if (convertView == null) {
            itemView = inflater.inflate(R.layout.item_topline_entry, null);
            holder = createEntryHolder(cxt, itemView, position);
            itemView.setTag(holder);
        } else {
            Object tagObj = convertView.getTag();

            if (tagObj != null && tagObj instanceof EntryHolder) {
                holder = (EntryHolder) convertView.getTag();
            } else {
                holder = createEntryHolder(cxt, itemView, position);
            }
        }
        bindData(holder, entryItem);
        // A new listener is installed on every bind so it captures the current entryItem; one left
        // from an earlier position would act on the wrong entry. Callback and intent are
        // independent: an entry with both runs the callback and then starts the activity.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryItem.clickListener != null) {
                    entryItem.clickListener.onClick();
                }

                if (entryItem.intent != null) {
                    cxt.startActivity(entryItem.intent);
                }
                BIStatistics.setEvent("2级Tab-头条" + entryItem.name, null);
            }
        });

        return itemView;
    }
}
