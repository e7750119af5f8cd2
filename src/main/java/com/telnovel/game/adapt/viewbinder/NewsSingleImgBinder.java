/*
 * Builds and fills one news list row, reusing a recycled row view when it has a cached holder.
 * getNewsView inflates or reuses the view, toggles the divider and hands off to bindData. bindData
 * fills title, click colour, badges, comment count and thumbnail from a NewsDetail. requestType is
 * kept in a field by getNewsView and read by bindData, so binding only works through getNewsView.
 * The constructor's context is used for the click-state lookup, and its width is used for every
 * thumbnail URL.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class NewsSingleImgBinder {

    /**
     * Used by bindData to read the per-item click flag from shared preferences, not the Context
     * passed to getNewsView.
     */
    private Context context = null;
    private Integer width;
    private int requestType;

    public NewsSingleImgBinder(Context context) {
        this.context = context;
        // Computed once per binder from the app width minus 20, divided by density, then passed
        // through getNeighbourWidth; it sizes every thumbnail request in bindData.
        width = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(context) - 20) / ToolUtil.getDensity(context), false);
    }

    /**
     * Picks a picture URL in priority order: bigPicUrl, then picUrl, then the first content
     * picture, else null. For example, an empty bigPicUrl, picUrl "a" and a content list ["b"]
     * give "a". newsData must not be null.
     */
    public static String getImage(NewsDetail newsData) {

        String url = null;

        if (newsData.getContentPicList() != null && newsData.getContentPicList().size() > 0) {

            url = newsData.getContentPicList().get(0);
        }

        if (TextUtils.isEmpty(newsData.getBigPicUrl())) {

            if (!TextUtils.isEmpty(newsData.getPicUrl())) {

                url = newsData.getPicUrl();
            }

        } else {

            url = newsData.getBigPicUrl();
        }

        return url;
    }

    /**
     * position 0 hides the divider so the first row has no line above it; any other position shows
     * it.
     */
    public View getNewsView(Context cxt, NewsDetail news, View convertView, int position, int requestType) {
        this.requestType = requestType;
        LayoutInflater inflater = LayoutInflater.from(cxt);
        View itemView = convertView;
        ViewHolder viewHolder;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.list_item_news, null);
            viewHolder = createViewHolder(itemView);
            itemView.setTag(viewHolder);
        } else {
            Object obj = convertView.getTag();
            // A reused view without a ViewHolder tag gets its child views looked up again instead
            // of failing on the cast.
            if (obj != null && obj instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = createViewHolder(itemView);
            }
        }
        if (position == 0) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        bindData(viewHolder, news);

        return itemView;
    }

    private void bindData(ViewHolder viewHolder, NewsDetail newsData) {

        // Clears the icon left over from a recycled row before it is set again below.
        viewHolder.gameTypeIv.setImageResource(0);

        //端游手游图标
        if (requestType == 9) {

            // Only for requestType 9: ad items hide the comment icon and other items show it. For
            // other request types the comment icon keeps whatever visibility the view already had.
            if (newsData.yeAd != null) {

                viewHolder.commentIv.setVisibility(View.GONE);

            } else {

                viewHolder.commentIv.setVisibility(View.VISIBLE);
            }

            if ("1".equals(newsData.getGameType())) {

                viewHolder.gameTypeIv.setImageResource(R.drawable.giftlist_tag_syou);

            } else if ("2".equals(newsData.getGameType())) {

                viewHolder.gameTypeIv.setImageResource(R.drawable.giftlist_tag_dyou);
            }
        }

        //专题设置icon
        String topicUrl = newsData.getTopicUrl();
        // Cleared first so a recycled row does not keep the topic or ad icon. Any later matching
        // property value overwrites these icons; a topic with property "2" ends up with the
        // original icon.
        viewHolder.propertyIv.setImageResource(0);

        if (!TextUtils.isEmpty(topicUrl)) {

            viewHolder.propertyIv.setImageResource(R.drawable.icon_topic);

        } else if (newsData.yeAd != null) {

            viewHolder.propertyIv.setImageResource(R.drawable.icon_ad);
        }

        /**
         * 属性1：独家2：原创3：热评
         */
        String property = newsData.getProperty();

        if (!TextUtils.isEmpty(property)) {

            if (property.equals("1")) {

                viewHolder.propertyIv.setImageResource(R.drawable.icon_dujia);

            } else if (property.equals("2")) {

                viewHolder.propertyIv.setImageResource(R.drawable.icon_yuanchuang);

            } else if (property.equals("3")) {

                viewHolder.propertyIv.setImageResource(R.drawable.icon_reping);
            }
        }

        //设置新闻标题并根据点击状态显示颜色
        String isClicked = SharedPreferenceManager.read(context, "sp_name_news_item_click",
                "pref_key_news_item_click" + newsData.getId(), null);

        if (!TextUtils.isEmpty(topicUrl)) {

            viewHolder.tvTitle.setText(newsData.getTopicName());

        } else {

            viewHolder.tvTitle.setText(newsData.getTitle());
        }

        // Any stored value marks the item as already opened and greys the title; only a missing
        // key keeps it black.
        if (isClicked == null) {

            viewHolder.tvTitle.setTextColor(Color.BLACK);

        } else {

            viewHolder.tvTitle.setTextColor(Color.GRAY);
        }

        //设置评论评论数量
        int commentsNum = TextUtils.isEmpty(newsData.getCommentNumber()) ? 0 : Integer.parseInt(newsData
                .getCommentNumber());

        if (commentsNum == 0) {

            viewHolder.commentNumTv.setVisibility(View.GONE);

        } else {

            // Counts above 999 are capped in the label, so 1200 shows "999+".
            viewHolder.commentNumTv.setText(new StringBuilder(commentsNum > 999 ? "999+" : String.valueOf(commentsNum)));
            viewHolder.commentNumTv.setVisibility(View.VISIBLE);
        }

        String imageUrl = null;

        // A video picture wins over plain pictures and shows the play overlay.
        if (newsData.getContentVpicList() != null && newsData.getContentVpicList().size() > 0) {

            imageUrl = newsData.getContentVpicList().get(0);
            viewHolder.icoVideoPlay.setVisibility(View.VISIBLE);

        } else {

            String url = getImage(newsData);

            if (url != null) {

                imageUrl = url;
                viewHolder.icoVideoPlay.setVisibility(View.GONE);
            }
        }

        // Topic rows always use bigPicUrl, even when that is empty, and then the image is hidden
        // below.
        if (!TextUtils.isEmpty(topicUrl)) {

            imageUrl = newsData.getBigPicUrl();
        }

        // An empty URL also hides the play overlay, which covers the non-video branch that leaves
        // it untouched when getImage returns null.
        if (imageUrl == null || imageUrl.equals("")) {

            viewHolder.ivImage.setVisibility(View.GONE);
            viewHolder.icoVideoPlay.setVisibility(View.GONE);

        } else {

            viewHolder.ivImage.setVisibility(View.VISIBLE);
            viewHolder.ivImage.setDefBitmapResID(R.drawable.def_gray_small);
            // Passes both the width-adapted URL and the raw URL to the loader.
            viewHolder.ivImage.loadImageRetry(ToolUtil.getAdapterPicUrl(imageUrl, width, 0), imageUrl);
        }
    }

    /**
     * Looks up each child view once so rebinding a recycled row does not search the layout again.
     */
    private ViewHolder createViewHolder(View itemView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivImage = (ImageLoadView) itemView.findViewById(R.id.ivImage_right);
        viewHolder.tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        viewHolder.commentNumTv = (TextView) itemView.findViewById(R.id.commentNumTv);
        viewHolder.commentIv = (ImageView) itemView.findViewById(R.id.commentIv);
        viewHolder.icoVideoPlay = (ImageView) itemView.findViewById(R.id.video_play);
        viewHolder.propertyIv = (ImageView) itemView.findViewById(R.id.propertyIv);
        viewHolder.gameTypeIv = (ImageView) itemView.findViewById(R.id.gameTypeIv);
        viewHolder.divider = (ImageView) itemView.findViewById(R.id.iv_gift_divider);
        return viewHolder;
    }

    private class ViewHolder {

        ImageView icoVideoPlay;
        ImageView commentIv;
        TextView commentNumTv;
        ImageLoadView ivImage;
        ImageView gameTypeIv;
        TextView tvTitle;
        ImageView propertyIv;
        ImageView divider;
    }
}
