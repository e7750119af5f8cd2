/*
 * Builds the rows of a TableLayout by hand from a mixed list of top-line items, giving each cell
 * an equal share of the row width. initLayout walks the list and asks getItemView for each cell.
 * getItemView picks a binder by the item's runtime type and adds click handlers that open the
 * matching page and record a BI event with the item's position; null and AdWrapper items become an
 * ad image cell. When the list starts with an App, the constructor loads installed package names
 * in a background task and rebuilds the whole table once they arrive, because app cells are bound
 * with that list. Subclasses reuse getItemView and replace initLayout.
 */
package com.telnovel.game.topline.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.telnovel.game.AlbumDetailActivity;
import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.TopLineData;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class TableAdapter {

    protected Context mContext;
    /**
     * Items rendered by initLayout in display order; getItemView receives each item's list index
     * as position.
     */
    protected ArrayList<? extends Object> mItems;
    protected TableLayout mLayout;
    protected int mColumnCount;
    /**
     * Non-system package names from PhoneUtils, filled by LoadAppListTask and passed to each App
     * cell.
     */
    private ArrayList<String> appInfo;

    /**
     * Leaves every field unset; a subclass that uses it must assign context, items, layout and
     * column count itself before laying out.
     */
    public TableAdapter() {
    }

    public TableAdapter(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        mContext = context;
        mItems = items;
        mLayout = layout;
        mColumnCount = columnCount;
        // The first build runs before appInfo is assigned, so App cells are first bound with null.
        // The rebuild in onPostExecute binds them again with the loaded list.
        initLayout(columnCount, layout, items, context);
        // Only the head element decides whether the list is an app list; a null or empty item list
        // skips the load.
        if (mItems != null && mItems.size() > 0
                && mItems.get(0) instanceof App) {
            appInfo = new ArrayList<String>();
            new LoadAppListTask().execute();
        }
    }


    /**
     * The row count comes from the items argument while cells are read from mItems, so callers
     * pass mItems here, as both shown callers do. Example: 5 items in 3 columns give 5 / 3 = 1 row
     * plus 1 for the remainder, so 6 cells are made and cell 5 is an empty View. A column count of
     * 0 makes the division throw ArithmeticException, and an empty list adds no rows.
     */
    protected void initLayout(int columnCount, TableLayout layout, ArrayList<? extends Object> items, Context context) {
        // Clears the previous build so that the rebuild from LoadAppListTask replaces rows instead
        // of appending to them.
        layout.removeAllViews();

        final int count = items.size();
        int rowCount = count / columnCount;
        if (count % columnCount != 0) {
            rowCount++;
        }
        TableRow row = null;
        // 通过填充空元素, 保证子控件平均布局(非GridView)
        for (int i = 0; i < rowCount * columnCount; i++) {
            // Width 0 with weight 1 makes every cell, blank ones included, take the same share of
            // its row.
            TableRow.LayoutParams itemParam = new TableRow.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParam.weight = 1;

            // A new row starts at every multiple of columnCount; because i starts at 0, row is set
            // before the first addView.
            if (i % columnCount == 0) {
                row = new TableRow(context);
                TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.addView(row, rowParam);
            }

            View itemView;
            if (i >= count) {
                // 空元素
                itemView = new View(context);
            } else {
                Object itemObj = mItems.get(i);
                itemView = getItemView(context, itemObj, i);
            }
            row.addView(itemView, itemParam);
        }
    }

    /**
     * Subtypes must be tested before their parent type, which is why VideoLiveWrapper is checked
     * inside the Video branch and AdWrapper is excluded before the content types. A non-null item
     * of any type not handled here leaves the result null.
     */
    public View getItemView(final Context context, Object itemObj, final int position) {
        View itemView = null;
        if (itemObj instanceof TopLineEntry) {
            final TopLineEntry entry = (TopLineEntry) itemObj;
            itemView = ViewBinder.getTopLineEntryView(context, entry, null, position);
        } else if (itemObj instanceof Video) {
            if (itemObj instanceof TopLineData.VideoLiveWrapper) {
                // 主播直播
                final TopLineData.VideoLiveWrapper liveW = (TopLineData.VideoLiveWrapper) itemObj;
                final GameLiveDetailInfo live = liveW.liveInfo;
                itemView = ViewBinder.getGameLiveView(context, live, null, position, 3);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageCtrl.startGameLivePage(context, live, null, 10);
                        // Appends the clicked live id in braces to a comma-separated string in
                        // shared preferences. For example, a stored {12} and a click on live 34
                        // give {12},{34}; clicking the same live again appends its id again.
                        String str = SharedPreferenceManager.read(context, "sp_name_live_click", "pref_key_topline_live_click", null);
                        String click = "{" + live.getLiveId() + "}";
                        if (TextUtils.isEmpty(str)) {
                            str = click;
                        } else {
                            str += "," + click;
                        }
                        SharedPreferenceManager.write(context, "sp_name_live_click", "pref_key_topline_live_click", str);
                        BIStatistics.setEvent("Top10-头条精彩视频", "具体位置", position + "");
                    }
                });
                // Padding from the topline_video_padding dimension is applied only to live cells.
                int padding = (int) context.getResources().getDimension(R.dimen.topline_video_padding);
                itemView.setPadding(padding, padding, padding, padding);
            } else {
                final Video video = (Video) itemObj;
                final Channel channel = video.channel;
                itemView = ViewBinder.getVideoView(context, video, null, position);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageCtrl.startVideoPlayPage(context, video, channel);
                        BIStatistics.setEvent("Top10-头条精彩视频", "具体位置", position + "");
                    }
                });
            }
        } else if (itemObj != null && !(itemObj instanceof TopLineData.AdWrapper)) {
            if (itemObj instanceof NewsDetail) {
                //行业新闻
                final NewsDetail news = (NewsDetail) itemObj;
                itemView = ViewBinder.getNewsView(context, news, null, position, 9);
                // A news item carrying a ye ad reports a display event each time its view is
                // built, and only when a statistics string is produced; that string is also stored
                // on the ad.
                if (news.yeAd != null) {
                    String str = AdvertisingManager2
                            .getStatisticStr(news.yeAd);
                    if (!TextUtils.isEmpty(str)) {
                        news.yeAd.setStatisticsId(str);
                        BIStatistics.setMoudleAD(news.yeAd.getOriginalityId(),
                                news.yeAd.getCustom().getAd_title(),
                                news.yeAd.getStatisticsId(),
                                BIBaseStatistics.ADAction.display);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ad-backed news opens the ad target instead of the news detail page.
                        if (news.yeAd != null) {
                            PageCtrl.advertisingSkip(context, news.yeAd);

                        } else {
                            PageCtrl.startNewsDetailActivity(context, "",
                                    "", news.getId(), "",
                                    0);
                        }
                        BIStatistics.setEvent("Top10-头条今日要闻", "具体位置", position + "");
                    }
                });
            } else if (itemObj instanceof GiftModel) {
                // 礼包
                final GiftModel gift = (GiftModel) itemObj;

                itemView = ViewBinder.getGiftView(context, gift, null, position, 9);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PageCtrl.start2GiftDetail(context, gift.getGiftId(), gift.getGiftName());
                        BIStatistics.setEvent("Top10-头条热门礼包", "具体位置", position + "");
                    }
                });
            } else if (itemObj instanceof Album) {
                // 推荐专辑
                final Album album = (Album) itemObj;
                itemView = ViewBinder.getAlbumView(context, album, null, position, null);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AlbumDetailActivity.class);
                        intent.putExtra("album", album);
                        context.startActivity(intent);
                        // After starting the detail page, marks the album read and stores its id
                        // under a per-album preference key.
                        album.setHaveRead(true);
                        SharedPreferenceManager.write(context, "sp_name_albums_item_click",
                                "pref_key_albums_item_click" + album.getId(), album.getId());
                        BIStatistics.setEvent("Top10-头条囧图大观", "具体位置", position + "");
                    }
                });
            } else if (itemObj instanceof App) {
                // App cells get no click handler here; the package list and path label are handed
                // to the binder.
                App app = (App) itemObj;
                itemView = ViewBinder.getAppListItemView(context, app, null, position, appInfo, "头条/推荐应用/");
            }
        } else {
            // Null items and AdWrapper items share one single-image layout. Nulls are the
            // empty-slot placeholders TopLineData puts in actAdList: they show the default image
            // and are not clickable, so the cell keeps its place.
            LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_topline_actcenter_single, null);
            //广告图片即使为null 也使用作占位图
            final ImageLoadView imageView = (ImageLoadView) ll.findViewById(R.id.iv_image);
            imageView.setDefBitmapResID(R.drawable.def_white_normal);
            if (itemObj == null) {
                imageView.loadImage(null);
                imageView.setClickable(false);
            } else {
                final TopLineData.AdWrapper ad = (TopLineData.AdWrapper) itemObj;
                String url = null;
                String str = null;

                // A ye ad is used only when it has custom content; otherwise the CMS branch is
                // tried. If neither applies, url stays null and the default image shows, but the
                // cell is still clickable.
                if (ad.yeAd != null && ad.yeAd.getCustom() != null) {
                    url = ad.yeAd.getCustom().getAd_url();
                    str = AdvertisingManager2.getStatisticStr(ad.yeAd);
                    if (!TextUtils.isEmpty(str)) {
                        ad.yeAd.setStatisticsId(str);
                        BIStatistics.setMoudleAD(ad.yeAd.getOriginalityId(),
                                ad.yeAd.getCustom().getAd_title(),
                                ad.yeAd.getStatisticsId(),
                                BIBaseStatistics.ADAction.display);
                    }
                } else if (ad.cmsAd != null) {
                    url = ad.cmsAd.getDefaultAd().getPicUrl();
                    str = AdvertisingManager2.getStatisticStr(ad.cmsAd);
                    if (!TextUtils.isEmpty(str)) {
                        ad.cmsAd.getDefaultAd().setStatisticsId(str);
                        BIStatistics.setMoudleAD(ad.cmsAd.getDefaultAd().getId(),
                                ad.cmsAd.getDefaultAd().getAdWord(),
                                ad.cmsAd.getDefaultAd().getStatisticsId(),
                                BIBaseStatistics.ADAction.display);
                    }
                }

                imageView.loadImage(url);
                imageView.setClickable(true);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click prefers the ye ad whenever one is set, even without custom
                        // content.
                        if (ad.yeAd != null) {
                            PageCtrl.advertisingSkip(context, ad.yeAd);
                        } else if (ad.cmsAd != null) {
                            PageCtrl.advertisingSkip(context, ad.cmsAd);
                        }
                        BIStatistics.setEvent("Top10-头条热门推荐", "具体位置", position + "");
                    }
                });
            }
            itemView = ll;
        }
        return itemView;
    }

    /**
     * Loads the package list off the main thread. onPostExecute runs on the main thread and
     * rebuilds the table with the same arguments, so app cells are bound with the list.
     */
    private class LoadAppListTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // The field is replaced on the background thread and read by the rebuild in
            // onPostExecute.
            appInfo = PhoneUtils.getPackageNameAndRemoveSystem(mContext);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            initLayout(mColumnCount, mLayout, mItems, mContext);
        }
    }

}
