/*
 * Shows a paged list of evaluation articles with pull-down refresh and pull-up loading, places one
 * custom ad in the second row, and fills in comment counts for each row. Load and refresh requests
 * go out through ServerWrapper, and both network results and cached data replace evaluatList.
 * After a refresh the ad group is fetched again; otherwise the ad already held is reused, and
 * either way addAdvertToList runs. That method records the last row's orderts in the shared static
 * field, inserts the ad, logs its display, and asks for comment counts, which receiveResult
 * matches back onto rows. Footer loads append pages to the same list that the adapter reads
 * directly.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.CYCommentCountsModel;
import com.telnovel.game.shouyougame.task.GameCommentTaskMark;
import com.telnovel.game.shouyougame.task.GameDetailEvaluatTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DetailEvaluatFragment extends AListViewFragment {

    /**
     * Backing list for the adapter. Each result or cache delivery replaces it, footer loads append
     * to it, and it may hold one ad row at index 1.
     */
    private ArrayList<NewsDetail> evaluatList = new ArrayList<NewsDetail>();
    // 评测广告
    private GoodYe evaluatAdDetail = null;
    private Context mContext;
    private ServerWrapper serverWrapper;
    // 是否为下拉刷新的状态
    private boolean isFlushList = false;
    /**
     * Static, so every instance of this fragment shares one value. It is reset to 0 by the ad
     * constructor and by refresh, and set from the last row after each result and each footer
     * load.
     */
    public static long orderts = 0;
    
    /**
     * Keeps the given ad so the first load can insert it without waiting for an ad request.
     */
    public DetailEvaluatFragment(Context context, GoodYe goodYe) {
        super(context);
        this.mContext = context;
        serverWrapper = new ServerWrapper(context);
        evaluatAdDetail = goodYe;
        orderts = 0;
    }

    /**
     * Leaves evaluatAdDetail null, so no ad row appears until a refresh's ad group request finds
     * one; orderts is left as it was.
     */
    public DetailEvaluatFragment(Context context) {
        super(context);
        this.mContext = context;
        serverWrapper = new ServerWrapper(context);
    }

    @Override
    protected ListView createListView(Context context) {
        // 新闻支持上下拉动刷新
        DropDownUpListView newsListView = new DropDownUpListView(context);
        // The fragment itself receives both pull-down and pull-up events from the list.
        newsListView.setOnHeaderRefreshListener(this);
        newsListView.setOnFooterRefreshListener(this);
        return newsListView;
    }

    @Override
    protected void setListViewParameter(ListView mListView) {
        super.setListViewParameter(mListView);
        mListView.setDivider(getResources().getDrawable(R.drawable.global_sub_title_bg));
        mListView.setDividerHeight(10);
        mListView.setHeaderDividersEnabled(false);
        mListView.setBackgroundResource(R.color.app_bg);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new NewsListItemAdapter();
    }
    
    @Override
    protected void handleLoadNewData(ATaskMark mark) {
        // The cast requires the fragment's task mark to be a GameDetailEvaluatTaskMark; any other
        // type throws ClassCastException.
        GameDetailEvaluatTaskMark taskMark = (GameDetailEvaluatTaskMark) mark;

        APageTaskMark.PageInfo pageInfo = taskMark.getPageInfo();
        // Normal loads accept cache, so handleReceiveCache can show stored data before or instead
        // of network data.
        taskMark.setIsIgnoreCache(false);
        TaskOperationProxy toProxy = null;
        toProxy = serverWrapper.getDetailEvaluatList(this, taskMark, pageInfo.getNextPageNum(), pageInfo.getPageSize());
        taskOperationList.add(toProxy);
    }

    @Override
    protected void handleRefreshData(ATaskMark mark) {
        // A refresh starts over: orderts is cleared, page 1 is requested with cache ignored, and
        // isFlushList makes the arriving data trigger a new ad request.
        orderts = 0;
        GameDetailEvaluatTaskMark taskMark = (GameDetailEvaluatTaskMark) mark;
        taskMark.getPageInfo().setPageNum(1);
        taskMark.setIsIgnoreCache(true);
        TaskOperationProxy toProxy = serverWrapper.getDetailEvaluatList(this, taskMark, 1, taskMark.getPageInfo().getPageSize());
        taskOperationList.add(toProxy);
        isFlushList = true;
    }

    // 数据加载完成
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // Only this fragment's own task mark with status 0 replaces the list; a null result keeps
        // the previous rows.
        if (taskMark == mTaskMark && taskMark.getTaskStatus() == 0) {
            if (result != null) {
                // The whole list is swapped, so any ad row inserted earlier is gone until
                // addAdvertToList puts one back.
                evaluatList = (ArrayList<NewsDetail>) result;
                if (isFlushList) {
                    slideImageAdRequest();
                    isFlushList = false;
                } else {
                    addAdvertToList();
                }
            }
        }
    }

    // 缓存数据
    protected void handleReceiveCache(ATaskMark taskMark, Object result, long cacheTimestamp) {
        super.handleReceiveCache(taskMark, result, cacheTimestamp);
        // The base class handles the cache first; this then takes the data only for this
        // fragment's mark under status 4, using the same steps as a network result.
        if (taskMark == mTaskMark && taskMark.getTaskStatus() == 4) {
            if (result != null) {
                evaluatList = (ArrayList<NewsDetail>) result;
                if (isFlushList) {
                    slideImageAdRequest();
                    isFlushList = false;
                } else {
                    addAdvertToList();
                }
            }
        }
    }
    
    /**
     * 广告位添加到资讯列表
     */
    private void addAdvertToList() {
        // 记录评测列表最后一条数据的orderts
        boolean adShowSuccess = false;
        // Taken before the ad is inserted. Inserting at index 1 never changes the last row, so
        // orderts always comes from an article row.
        if (evaluatList.size() > 0) {
            orderts = Long.valueOf(evaluatList.get(evaluatList.size()-1).getOrderts());
        }
        // An ad row is built only when an ad is held and its image URL is non-empty; otherwise
        // only comment counts are requested.
        if (evaluatAdDetail != null) {
            GoodYeCustomInfo mCustomAd = evaluatAdDetail.getCustom();
            String adUrl = mCustomAd.getAd_url();
            if (!TextUtils.isEmpty(adUrl)) {
                NewsDetail ad = new NewsDetail();
                ad.setAd(true);
                ad.setTitle(mCustomAd.getAd_title());
                ad.setPicUrl(adUrl);
                ad.setUri(mCustomAd.getRedirect_url());
                // 大图模式，广告位在资讯列表的1位置
                if (evaluatList.size() > 0 && evaluatList.size() == 1 && evaluatList.get(0) != null && !evaluatList.get(0).isAd() || evaluatList.size() > 1 && evaluatList.get(1) != null && !evaluatList.get(1).isAd()) {
                    evaluatList.add(1, ad);
                    adShowSuccess = true;
                }
                // Runs whenever the ad has a URL, whether or not the row was inserted.
                adShowClickRequest(adShowSuccess);
            }
        }
        // 获取评论数量
        CYCommentCountsRequest(false);
    }
    
    @Override
    public void receiveResult(ATaskMark taskMark, Object result, Response resp, Exception e) {
        // Handles comment-count replies with status 0; other tasks fall through to the base class
        // below.
        if (taskMark instanceof GameCommentTaskMark && taskMark.getTaskStatus() == 0) {
            if (result != null) {
                ArrayList<CYCommentCountsModel> commentList = (ArrayList<CYCommentCountsModel>)result;
                // For each returned count, every row is scanned and matched on the key
                // id_class_channel, for example id 12, class 3, channel 7 gives "12_3_7". Negative
                // counts are stored as 0.
                for(CYCommentCountsModel model: commentList) {
                    for (int i = 0; i < evaluatList.size(); i++){
                        NewsDetail mModel = evaluatList.get(i);
                        String TopicResourceId = mModel.getId() + "_" + mModel.getNewsClass() + "_" + mModel.getNewsChannel();
                        if (TopicResourceId.equals(model.getTopicResourceId())) {
                            int commentCount = model.getCommentCount();
                            if (commentCount <= 0) {
                                commentCount = 0;
                            }
                            mModel.setCommentCount(commentCount);
                            evaluatList.set(i, mModel);
                        }
                    }
                }
                // Called once after all counts are applied, so the visible rows are redrawn a
                // single time.
                notifyDataSetChanged();
            }
        } else if (taskMark instanceof GameCommentTaskMark) {
            taskMark.getTaskStatus();
        }
        
        // Called last, so the base class still processes every task after the counts are applied.
        super.receiveResult(taskMark, result, resp, e);
    }

    @Override
    protected void handleHeaderRefreshComplete(ATaskMark mark, Object object) {
        // Page info goes back to page 1 once a pull-down refresh finishes.
        GameDetailEvaluatTaskMark taskMark = (GameDetailEvaluatTaskMark) mark;
        APageTaskMark.PageInfo page = taskMark.getPageInfo();
        page.setPageNum(1);
    }

    // 底部加载更多完成
    @Override
    protected void handleFooterRefreshComplete(ATaskMark mark, Object object) {
        // A pull-up page is appended to the current rows, and a null page adds nothing. No ad is
        // inserted here, and orderts moves to the new last row.
        ArrayList<NewsDetail> list = (ArrayList<NewsDetail>) object;
        if (list != null) {
            evaluatList.addAll(list);
        }
        if (evaluatList.size() > 0) {
            orderts = Long.valueOf(evaluatList.get(evaluatList.size()-1).getOrderts());
        }
    }

    // 点击
    @Override
    protected void handleRealItemClick(View itemView, Object itemObject, int position) {
        // An ad row opens the held evaluatAdDetail, not the row's own fields, and only when its
        // position name matches. An article row opens the news detail screen with its title,
        // channel and id, plus an empty string and 7 passed as they stand.
        NewsDetail newModel = (NewsDetail)itemObject;
        if (newModel.isAd()) {
            String evaluatModuleId = evaluatAdDetail.getAdPositionName();
            if ("Z_news_banner_AD_0050".equals(evaluatModuleId)) {
                GoodYeCustomInfo mCustomAD = evaluatAdDetail.getCustom();
                evaluatAdDetail.setStatisticsId(getString(R.string.event_ad_game_news_list_2position));
                PageCtrl.advertisingSkip(mContext, evaluatAdDetail);
            }
        } else {
            PageCtrl.startNewsDetailActivity(mContext, newModel.getTitle(), newModel.getNewsChannel(), newModel.getId(), "", 7);
        }
    }

    /**
     * 广告展示、点击
     */
    private void adShowClickRequest(boolean adShow) {
        // Logs a display event only for the matching position name, using the ad's originality id,
        // its title and the statistics string for this list position.
        String evaluatModuleId = evaluatAdDetail.getAdPositionName();
        if ("Z_news_banner_AD_0050".equals(evaluatModuleId)) {
            GoodYeCustomInfo mCustomAD = evaluatAdDetail.getCustom();
            //统计广告展示
            BIStatistics.setMoudleAD(evaluatAdDetail.getOriginalityId(), mCustomAD.getAd_title(), getString(R.string.event_ad_game_news_list_2position), BIBaseStatistics.ADAction.display);
        }
    }
    
    /**
     * @ClassName: NewsListItemAdapter
     * @Description: 有关资讯的列表
     */
    private class NewsListItemAdapter extends AAdapterFragment.ABaseAdapter {

        private boolean isAd;

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.detail_evaluat_item;
        }

        @Override
        protected Object getViewHolder() {
            // 创建viewHolder对象
            return new ItemHolder();
        }

        @Override
        protected void setData(int position, Object holder, Object object) {

        }

        @Override
        public int getCount() {
            return evaluatList.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluatList.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Type 1 is an ad row and type 0 is anything else, including a null item.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            NewsDetail item = evaluatList.get(position);
            return (item != null && item.isAd()) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Ad rows and normal rows inflate different layouts, and the view types keep each
            // reused view matched to its own holder type.
            Object object = getItem(position);
            NewsDetail newModel = (NewsDetail) object;
            // A new view is inflated only when no recycled view is passed in, and its layout and
            // holder follow the row's ad flag.
            if (convertView == null) {
                Object holder = null;
                if (newModel.isAd()) {
                    convertView = LayoutInflater.from(DetailEvaluatFragment.this.context).inflate(R.layout.item_news_big_pic, null);
                    holder = new AdHolder();
                } else {
                    convertView = LayoutInflater.from(DetailEvaluatFragment.this.context).inflate(R.layout.detail_evaluat_item, null);
                    holder = new ItemHolder();
                }
                // Binds the holder's @ViewInject fields to views inside the newly inflated layout.
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
                // The adapter itself is the touch listener, so ABaseAdapter is an OnTouchListener.
                convertView.setOnTouchListener(this);
            }
            if (object != null) {
                // The holder stored on the view is cast to the type that matches the row. This
                // works because getItemViewType keeps ad and article views apart when they are
                // reused.
                Object holder = convertView.getTag();
                if (newModel.isAd()) {
                    AdHolder ad = (AdHolder) holder;
                    ad.adImage.setDefBitmapResID(R.drawable.def_gray_big);
                    ad.adImage.loadImage(newModel.getPicUrl());
                    ad.adTitle.setText(newModel.getTitle());
                } else {
                    ItemHolder item = (ItemHolder) holder;
                    item.newIcon.setDefBitmapResID(R.drawable.def_channel_small);
                    item.newIcon.loadImage(newModel.getPicUrl());
                    item.title.setText(newModel.getTitle());
                    item.commentCount.setText(String.valueOf(newModel.getCommentCount()));
                }
            }
            return convertView;
        }
    }

    /**
     * @ClassName: AdHolder
     * @Description: 广告位信息栏
     */
    private static class AdHolder {
        @ViewInject(R.id.tvTitle)
        TextView adTitle;

        @ViewInject(R.id.iv_big_img)
        ImageLoadView adImage;
    }

    /**
     * @ClassName: ItemHolder
     * @Description: 有关资讯的组合信息栏
     */
    private static class ItemHolder {
        // 标题
        @ViewInject(R.id.detail_evaluat_item_title)
        TextView title;

        // 图标
        @ViewInject(R.id.detail_evaluat_item_icon)
        ImageLoadView newIcon;

        // 评论数
        @ViewInject(R.id.detail_evaluat_item_comment_count)
        TextView commentCount;
    }
    
    /**
     * Builds one comma-terminated key per row, ad row included. For example, rows (12,3,7) and
     * (15,3,7) give "12_3_7,15_3_7,". An empty list still sends a request with an empty string.
     */
    private void CYCommentCountsRequest(boolean isIgnoreCache) {
        String TopicResourceIdArr = "";
        for (NewsDetail mModel : evaluatList) {
            TopicResourceIdArr += mModel.getId() + "_" + mModel.getNewsClass() + "_" + mModel.getNewsChannel();
            TopicResourceIdArr += ",";
        }
        GameCommentTaskMark commentMark = new GameCommentTaskMark();
        commentMark.setTopicResourceId(TopicResourceIdArr);
        serverWrapper.getGameCommentCounts(this, commentMark, isIgnoreCache);
    }
    
    /**
     * 评测列表广告请求
     */
    private void slideImageAdRequest() {
        // The group name, the numeric id 503, and the position name checked below are passed
        // exactly as they stand. Only the first matching ad is used. If nothing matches or the
        // request fails, the ad held already is used and comment counts are still requested.
        AdvertisingManager2.requestAdGroup("Strategy_NewsList_AD_Group", getActivity(), 503, new AdvertisingManager2.AdDataCallBack() {
            
            @Override
            public void setGoodYeData(List<GoodYeParent> mGoodYeParentList) {
                // A null list leaves the held ad unchanged.
                if (mGoodYeParentList != null) {
                    for (GoodYeParent mGoodYeModel : mGoodYeParentList) {
                        GoodYe mGoodYeAd = mGoodYeModel.getGoodYe();
                        if (mGoodYeAd != null && "Z_news_banner_AD_0050".equals(mGoodYeAd.getAdPositionName())) {
                            evaluatAdDetail = mGoodYeAd;
                            break;
                        }
                    }
                }
                //处理评测列表广告展示
                addAdvertToList();
                // The callback changes the list outside the normal load flow, so the view is
                // refreshed here.
                notifyDataSetChanged();
            }

            @Override
            public void notDataOrOnFail() {
                addAdvertToList();
                // On failure the held ad, if any, is still placed and counts are still requested.
                notifyDataSetChanged();
            }
        });
    }
    
    @Override
    protected String getToastInfo(int loadStatus) {
        // Maps the framework's load status codes to hint strings; any code not listed gives an
        // empty hint.
        String hint = "";
        switch (loadStatus) {
        case 300:
            hint = getString(R.string.refresh_succ);
            break;
        case 301:
            hint = getString(R.string.refresh_fail2);
            break;
        case 302:
            hint = getString(R.string.load_fail);
            break;
        case 303:
            hint = getString(R.string.load_end);
            break;
        case 304:
            hint = getString(R.string.refresh_fail_404);
            break;
        case 305:
            hint = getString(R.string.video_player_error_server_access_fail);
            break;
        case 306:
            hint = getString(R.string.no_net);
        default:
            break;
        }
        return hint;
    }
}
