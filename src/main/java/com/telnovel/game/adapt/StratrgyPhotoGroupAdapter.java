/*
 * Binds picture-group rows in a list, one per StrategyPicGroup, each with a title, a picture count
 * and a cover image whose height follows the screen width. A collect icon backed by the local
 * gallery table through MyDBUtils lets the user add or remove a group. Adding a group first
 * fetches its image data over the network, then stores it. Every change calls
 * notifyDataSetChanged, so getView runs again, reads the table and flips the icon. A title shows
 * in the read colour when the bean is flagged or a per-group shared-preference entry exists. Rows
 * carrying an ad hide the count and the normal icon and report a display event.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.bean.StrategyPicGroup;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.MathTool;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.HashSet;

public class StratrgyPhotoGroupAdapter extends CYouBaseAdapter<StrategyPicGroup> {

    private Context mContext;
    private Bitmap def_bitmap;
    /**
     * Static, so one set is shared by every instance of this adapter and lives as long as the
     * class.
     */
    public static HashSet<Long> haveReadIDs = new HashSet<>();
    /**
     * Set by the host screen; getView compares it with "1" only when reporting an ad row's
     * display.
     */
    private String strategyType;
    /**
     * 收藏标签是否需要显示
     */
    private boolean displayCollect = true;

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public boolean isDisplayCollect() {
        return displayCollect;
    }

    public void setDisplayCollect(boolean displayCollect) {
        this.displayCollect = displayCollect;
    }

    /**
     * The fallback bitmap is decoded once here, not on every bind.
     */
    public StratrgyPhotoGroupAdapter(Activity context) {
        super(context);
        mContext = context;
        def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_jiongtu);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled view; the holder is kept in the
        // tag so each row runs findViewById once.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.strategy_photogroup_item, null);
            ViewHolder holder = new ViewHolder();
            holder.iv_pic = (ImageLoadView) convertView.findViewById(R.id.iv_item_album_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_album_title);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_item_album_count);
            holder.collectIv = (ImageView) convertView.findViewById(R.id.collectIv);
            holder.collectIv2 = (ImageView) convertView.findViewById(R.id.collectIv2);
            holder.countLl = (LinearLayout) convertView.findViewById(R.id.countLl);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Declared final so the click listeners created below can still reach this row's item
        // after getView returns.
        final StrategyPicGroup bean = mList.get(position);

        holder.tv_title.setText(bean.getTitle());
        // The display event is sent on every bind, so an ad row scrolled away and back is reported
        // again.
        if (bean.yeAd != null) {
            if ("1".equals(strategyType)) {
                BIStatistics.setMoudleAD(bean.yeAd.getOriginalityId(),
                        bean.yeAd.getCustom().getAd_title(), "图片列表页广告/2位", BIBaseStatistics.ADAction.display);
            } else {
                BIStatistics.setMoudleAD(bean.yeAd.getOriginalityId(),
                        bean.yeAd.getCustom().getAd_title(), "图片列表页广告/2位", BIBaseStatistics.ADAction.display);
            }
        }

        final String groupId = bean.getPicGroupId();
        if (displayCollect) {
            holder.collectIv.setVisibility(View.VISIBLE);
            // The collected state is read from the database on each bind. A new listener replaces
            // the old one each time, so a recycled row never keeps a previous item's click
            // handler.
            boolean isCollected = MyDBUtils.getInstance(mContext).isExistedInGalleryTab(groupId);
            if (isCollected) {
                holder.collectIv.setImageResource(R.drawable.icon_strategy_collect_pressed);
                holder.collectIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deleting then notifying re-runs getView, which finds the group gone and
                        // shows the normal icon with the add listener.
                        MyDBUtils.getInstance(mContext).deleteGalleryByGroupId(bean.getPicGroupId());
                        notifyDataSetChanged();
                        ToastUtil.showMessageText(mContext, "取消收藏");
                    }
                });
            } else {

                holder.collectIv.setImageResource(R.drawable.icon_strategy_collect_normal);
                holder.collectIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RequestManager dm = RequestManager.getInstance(mContext);
                        // Collecting a group needs its full image list as well as the row data;
                        // the response body is stored as the gallery entry's image data.
                        RequestManager.Request request = RequestBuilder.getStrategyImagesRequest(bean.getPicGroupId(), "0");
                        dm.requestData(request, new RequestManager.DataLoadListener() {

                            @Override
                            public void onSuccess(int statusCode, String content) {
                                // An empty body stores nothing and shows no toast. onFailure does
                                // nothing, so a failed request leaves the icon unchanged without
                                // telling the user.
                                if (!TextUtils.isEmpty(content)) {
                                    GalleryTable mBean = new GalleryTable();
                                    mBean.setGroupId(bean.getPicGroupId());
                                    mBean.setName(bean.getTitle());
                                    mBean.setImageURL(bean.getPicUrl());
                                    mBean.setImageData(content);
                                    // The timestamp is kept as the decimal string of the current
                                    // epoch milliseconds.
                                    mBean.setTimestamp(System.currentTimeMillis() + "");
                                    mBean.setPicCount(bean.getPicNumber());
                                    MyDBUtils.getInstance(mContext).addGallery(mBean);
                                    notifyDataSetChanged();
                                    ToastUtil.showMessageText(mContext, "收藏成功");
                                    BIStatistics.setEvent("图片相关点击-图片收藏", "具体标题", mBean.getName());
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String errMsg) {
                            }

                            @Override
                            public void onCacheLoaded(String content) {
                                // A cached response builds and stores the same row as onSuccess,
                                // so a group can be collected from cache alone.
                                if (!TextUtils.isEmpty(content)) {
                                    GalleryTable mBean = new GalleryTable();
                                    mBean.setGroupId(bean.getPicGroupId());
                                    mBean.setName(bean.getTitle());
                                    mBean.setImageURL(bean.getPicUrl());
                                    mBean.setImageData(content);
                                    mBean.setTimestamp(System.currentTimeMillis() + "");
                                    mBean.setPicCount(bean.getPicNumber());
                                    MyDBUtils.getInstance(mContext).addGallery(mBean);
                                    notifyDataSetChanged();
                                    ToastUtil.showMessageText(mContext, "收藏成功");
                                    BIStatistics.setEvent("图片相关点击-图片收藏", "具体标题", mBean.getName());
                                }
                            }
                        }, 500);

                    }
                });
            }
        } else {
            holder.collectIv.setVisibility(View.GONE);
        }

        // The read marker is kept per group under a key made of a fixed prefix plus the group id;
        // any non-null value counts as read.
        String isClicked = SharedPreferenceManager
                .read(this.mContext, "sp_name_strategy_albums", "pref_key_strategy_albums_item_click"
                        + bean.getPicGroupId(), null);
        // Once the bean's flag is true it stays true for later binds, even with no preference
        // entry.
        if (bean.isHavaRead() || isClicked != null) {
            bean.setHavaRead(true);
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.album_title_have_read));
        } else {
            bean.setHavaRead(false);
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.album_title_not_read));

        }
        // This block runs after the collect setup and overrides its visibility. Ad rows show
        // collectIv2 instead of the count and collect icon, and other rows set both again because
        // a recycled view may have been an ad row.
        if (bean.yeAd != null) {
            holder.countLl.setVisibility(View.GONE);
            holder.collectIv.setVisibility(View.GONE);
            holder.collectIv2.setVisibility(View.VISIBLE);
        } else {
            holder.collectIv2.setVisibility(View.GONE);
            holder.countLl.setVisibility(View.VISIBLE);
            holder.tv_count.setText(bean.getPicNumber() + "");
            if (this.displayCollect) {
                holder.collectIv.setVisibility(View.VISIBLE);
            } else {
                holder.collectIv.setVisibility(View.GONE);
            }
        }

        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_big);

        String width = bean.getWidth();
        String height = bean.getHeight();

        // Worked example: width "640", height "480" on a 1080-pixel-wide screen gives per = 1.6875
        // and realHeight = ceil(810.0) = 810 pixels.
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            if (MathTool.isNumeric(width)) {
                int w = Integer.parseInt(width);
                int h = Integer.parseInt(height);

                // The cast to float keeps the ratio from being cut down by integer division.
                float per = MainApplication.screenWidth / (float) w;

                int realHeight = (int) Math.ceil(h * per);

                // The scaled height is turned into dp before it is compared with 399, so the test
                // does not depend on screen density.
                if (PhoneUtils.px2dip(mContext, realHeight) > 399) {
                    holder.iv_pic.setTargetWH(652, 788);
                }

                holder.iv_pic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realHeight));
            }
        } else {
            // With no size given, the image view wraps its content instead of reserving a height.
            holder.iv_pic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        holder.iv_pic.loadImage(bean.getPicUrl());
        return convertView;
    }

    static class ViewHolder {
        ImageLoadView iv_pic;
        TextView tv_title;
        TextView tv_count;
        ImageView collectIv;
        ImageView collectIv2;
        LinearLayout countLl;
    }

}
