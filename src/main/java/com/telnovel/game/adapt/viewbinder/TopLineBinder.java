/*
 * Builds one section row of a feed list from a list of items, picking the section by the runtime
 * type of the list's first element. getItemView inflates item_topline or reuses a recycled view
 * through a holder kept in the view's tag, hides the row when the list is null or empty, and
 * otherwise hands the holder to bindData. bindData sets the header title, wires the header's
 * "more" button to open a section-specific page and record a BIStatistics event, and builds a
 * table adapter over tl_content with the whole list. Lists are expected to hold one element type,
 * since only element 0 decides the unchecked cast.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnovel.game.AppRecommendActivity;
import com.telnovel.game.EventsListActivity;
import com.telnovel.game.GiftCentreActivity;
import com.telnovel.game.NewsMainActivity;
import com.telnovel.game.R;
import com.telnovel.game.VideoTabActivity;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.TopLineData;
import com.telnovel.game.topline.adapt.TableAdapter;
import com.telnovel.game.topline.adapt.TopLineActTableAdapter;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;

import java.util.ArrayList;

public class TopLineBinder {

    protected TopLineBinder() {
    }

    /**
     * Caches the header and table views of one inflated item_topline row so rebinding a recycled
     * row skips repeated findViewById lookups.
     */
    private class TopLineHolder {
        public TextView tv_title;
        public ImageView iv_lefticon;
        public ImageView iv_more;
        public LinearLayout ll_header;
        public TableLayout tl_content;
    }

    /**
     * Looks up every holder view once in the given row; an id missing from the layout leaves its
     * field null, and bindData then fails when it touches it.
     */
    private TopLineHolder createTopLineHolder(View itemView) {
        TopLineHolder holder = new TopLineHolder();

        holder.iv_lefticon = (ImageView) itemView
                .findViewById(R.id.iv_lefticon);
        holder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        holder.iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
        holder.ll_header = (LinearLayout) itemView.findViewById(R.id.ll_header);
        holder.tl_content = (TableLayout) itemView
                .findViewById(R.id.tl_content);

        return holder;
    }

    public View getItemView(final Context cxt,
            ArrayList<? extends Object> itemObjs, View convertView, int position) {
        View itemView = convertView;
        TopLineHolder holder;

        // A null convertView means there is no view to recycle, so a fresh row is inflated and its
        // holder stored as the tag for later reuse.
        if (convertView == null) {
            itemView = LayoutInflater.from(cxt).inflate(R.layout.item_topline,
                    null);
            holder = createTopLineHolder(itemView);
            itemView.setTag(holder);
        } else {
            Object tagObj = convertView.getTag();

            // A recycled view whose tag is null or of another type gets a new holder built from
            // its own children instead of a failed cast.
            if (tagObj != null && tagObj instanceof TopLineHolder) {
                holder = (TopLineHolder) convertView.getTag();
            } else {
                holder = createTopLineHolder(itemView);
            }
        }

        // An empty or null list still returns a view, just GONE, so the adapter has a row for this
        // position without showing an empty section.
        if (itemObjs != null && itemObjs.size() >= 1) {
            itemView.setVisibility(View.VISIBLE);
            bindData(cxt, holder, itemObjs, position);
        } else {
            itemView.setVisibility(View.GONE);
        }

        return itemView;
    }

    @SuppressWarnings("unchecked")
    private void bindData(final Context cxt, TopLineHolder holder,
            ArrayList<? extends Object> itemObjs, int position) {
        // Only the first element is inspected; with a list like [Video, Video, Video] the Video
        // branch runs and the whole list is cast to ArrayList<Video>.
        Object item = itemObjs.get(0);

        // Clearing the listener first keeps a recycled row from carrying the previous section's
        // "more" action into a branch that sets none, such as the TopLineEntry branch.
        holder.iv_more.setOnClickListener(null);

        if (item instanceof TopLineEntry) {
            // Entry grids have no header, so ll_header is hidden and iv_more is hidden with it
            // whatever its own visibility.
            holder.ll_header.setVisibility(View.GONE);
            // The adapter object is not stored by this binder, so only what its constructor does
            // with tl_content takes effect here.
            new TableAdapter(4, holder.tl_content, (ArrayList<TopLineEntry>) itemObjs,
                    cxt);
        } else if (item instanceof Video) {
            holder.ll_header.setVisibility(View.VISIBLE);

            holder.tv_title.setText("精彩视频");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, VideoTabActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条视频", null);
                }
            });

            new TableAdapter(2, holder.tl_content, (ArrayList<Video>) itemObjs,
                    cxt);
        } else if (item instanceof NewsDetail) {
            holder.ll_header.setVisibility(View.VISIBLE);

            holder.tv_title.setText("今日要闻");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, NewsMainActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条新闻", null);
                }
            });

            new TableAdapter(1, holder.tl_content,
                    (ArrayList<NewsDetail>) itemObjs, cxt);
        } else if (item == null || item instanceof TopLineData.AdWrapper) {
            holder.ll_header.setVisibility(View.VISIBLE);

            holder.tv_title.setText("热门推荐");
            holder.iv_more.setVisibility(View.GONE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(cxt, EventsListActivity.class);
                    intent.putExtra("status", 1);
                    cxt.startActivity(intent);
                }
            });

            // Ads use TopLineActTableAdapter instead of TableAdapter, with the list cast to
            // AdWrapper elements.
            new TopLineActTableAdapter(1, holder.tl_content,
                    (ArrayList<TopLineData.AdWrapper>) itemObjs, cxt);

        } else if (item instanceof GiftModel) {
            holder.ll_header.setVisibility(View.VISIBLE);

            holder.tv_title.setText("热门礼包");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, GiftCentreActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条礼包", null);
                }
            });

            new TableAdapter(1, holder.tl_content,
                    (ArrayList<GiftModel>) itemObjs, cxt);
        } else if (item instanceof Album) {
            holder.ll_header.setVisibility(View.VISIBLE);

            holder.tv_title.setText("囧图大观");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other sections, the album "more" action goes through PageCtrl
                    // rather than building an Intent here.
                    PageCtrl.startJiongPicListPage(cxt);
                    BIStatistics.setEvent("2级Tab-头条囧图", null);
                }
            });

            new TableAdapter(1, holder.tl_content,
                    (ArrayList<Album>) itemObjs, cxt);
        } else if (item instanceof App) {
            holder.ll_header.setVisibility(View.VISIBLE);

            holder.tv_title.setText("应用推荐");
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, AppRecommendActivity.class);
                    cxt.startActivity(intent);
                    BIStatistics.setEvent("2级Tab-头条应用推荐更多", null);
                }
            });

            new TableAdapter(4, holder.tl_content, (ArrayList<App>) itemObjs,
                    cxt);
        } else {
            // Any other element type is only logged; the row keeps whatever header text,
            // visibility and table content it had from its last bind.
            L.d("In topline binder, bind unsuported item: "
                    + item.toString());
        }
    }
}
