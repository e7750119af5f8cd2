/*
 * Shows a pull-to-refresh list of videos for one channel, with a rotating banner of up to four
 * large-image videos and, when the channel has sub-channels, a table of them as extra list
 * headers. Loading goes through the Handler: loadData posts MSG_LOAD_DATA, then loadDataInternal
 * either reuses the data on screen, starts a refresh, or requests page 1, and loadVideoList builds
 * the request via getRequestByChannel and also asks AdvertisingManager2 for ad slots. Responses
 * reach VideoListDataListener, which sets mCurPage, mTotalCount and mHasMore before posting
 * MSG_LOAD_SUCCESS_VIDEO or MSG_LOAD_FAIL_VIDEO, and the handler then fills the adapter and
 * banner. Ad videos are merged into the banner and the list at fixed slots, and each merge
 * replaces an earlier ad in that slot.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.VideoHeaderTableAdapter;
import com.telnovel.game.adapt.VideoListAdapter;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Video;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.VideoListResult;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Searchable by writing the search key into the channel name and reloading.
 * getHeaderObject exposes the current channel to the scrollable header.
 */
public class VideoListFragment extends AbsPageListFragment implements Searchable {
    /**
     * Adapter whose empty state and list height depend on the parent channel. A type-1 parent with
     * sub-channels keeps its sub-channel header visible even when no videos are loaded.
     */
    private class VideoAdapter extends VideoListAdapter {

        public VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean isEmpty() {
            // A type-1 parent with at least one sub-channel reports non-empty. XListView then does
            // not swap the whole list, including the sub-channel header, for the empty view.
            if (mParentChannel != null && mParentChannel.getChannelType() == 1 && mParentChannel.getChannels() != null && mParentChannel.getChannels().size() > 0) {
                return false;
            }

            return super.isEmpty();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mParentChannel != null && mParentChannel.getChannelType() == 1 && mParentChannel.getChannels() != null && mParentChannel.getChannels().size() > 0) {
                if (getCount() < 1) {  // 显示空view时，将XListView的高度变为WrapContent
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mList.getLayoutParams();
                    lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    mList.setLayoutParams(lp);

                    mList.setVisibility(View.VISIBLE);
                    // List and empty view stay visible together, so the empty view appears below
                    // the sub-channel header instead of replacing it.
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    // 如果不为空，变更为match_parent
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mList.getLayoutParams();
                    lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    mList.setLayoutParams(lp);
                }
            } else {
                // Without sub-channels the list always fills its parent and the empty-view swap is
                // left to XListView.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mList.getLayoutParams();
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mList.setLayoutParams(lp);
            }
        }
    }

    /**
     * Receives cache and network results for one request. _loadType tells notifyUI whether the
     * result restarts at page 1 or appends another page.
     */
    private class VideoListDataListener extends RequestManager.DataLoadListener {
        public static final int LOAD_TYPE_LOADMORE = 2;
        public static final int LOAD_TYPE_REFRESH  = 1;
        public int              _loadType          = 0;

        @Override
        public void onCacheLoaded(String content) {
            // Cached content is stamped with the cache's own time, so the list shows when the data
            // was stored rather than the current time.
            notifyUI(content, getCacheTime(), true);
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            notifyUI(content, System.currentTimeMillis(), false);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Failure only posts MSG_LOAD_FAIL_VIDEO; the attached Bundle holds no entries.
            Message msg = mHandler.obtainMessage(MSG_LOAD_FAIL_VIDEO);
            Bundle bundle = new Bundle();
            msg.setData(bundle);
            mHandler.sendMessage(msg);

            UIHelper.toast(getActivity(), error);
        }

        /**
         * Sets the paging fields before posting the parsed result. The handler reads mCurPage,
         * mTotalCount and mHasMore when it handles the message, so they must be set before
         * sendMessage.
         */
        private void notifyUI(String content, long cacheTimeOrsuccStamp, boolean bCache) {
            mCacheTime = cacheTimeOrsuccStamp;
            if (bCache) {
                mList.setCacheTime(mCacheTime);
            } else {
                mList.setSuccRefreshTime(mCacheTime);
            }

            Message msg = mHandler.obtainMessage(MSG_LOAD_SUCCESS_VIDEO);
            VideoListResult result = new VideoListResult(content);
            msg.obj = result;
            // 更新当前页数
            if (bCache || _loadType == LOAD_TYPE_REFRESH) {
                // Cached data and refreshes always count as the first page.
                mCurPage = 1;
            } else {
                // Load-more uses the server's page number when it is positive and otherwise counts
                // locally. For example, from page 2 with a result page of 0, mCurPage becomes 3.
                if (result.getCurPage() > 0) {
                    mCurPage = result.getCurPage();
                } else {
                    mCurPage++;
                }
            }
            mTotalCount = result.getRowCount();

            //是否有下一组数据
            mHasMore = result.getMore() > 0 ? true : false;

            Bundle bundle = new Bundle();
            if (bCache) {
                // arg1 lets the handler stop the refresh indicator for network results only, not
                // for cache hits.
                msg.arg1 = MSG_ARG_VALUE_CACHE;
            } else {
                msg.arg1 = MSG_ARG_VALUE_SUCCESS;
            }
            bundle.putLong(MSG_ARG_CACHETIME, cacheTimeOrsuccStamp);
            msg.setData(bundle);
            mHandler.sendMessage(msg);

        }
    }
    /**
     * Videos per list page. First-page requests ask for PAGE_SIZE * 6 / 5 = 24, and after up to
     * MAX_BIG_COUNT banner videos are removed the list keeps at most 20.
     */
    private final int                          PAGE_SIZE       = 20;
    /**
     * Upper bound on how many videos getBigVideoList moves into the banner.
     */
    private final int                          MAX_BIG_COUNT   = 4;

    private static final int                   MSG_LOAD_DATA           = 100;
    private static final int                   MSG_LOAD_SUCCESS_VIDEO  = 101;
    private static final int                   MSG_LOAD_FAIL_VIDEO     = 102;
    /**
     * Values of arg1 on MSG_LOAD_SUCCESS_VIDEO that tell cached data from network data.
     */
    private static final int                   MSG_ARG_VALUE_CACHE     = 1;
    private static final int                   MSG_ARG_VALUE_SUCCESS   = 2;
    private static final String                MSG_ARG_CACHETIME       = "msg_arg_cachetime";

    // 从Bundle中获取数据
    /**
     * 频道
     */
    public static final String                 FGMT_ARG_CHANNEL        = "fgmt_arg_channel";
    public static final String                 FGMT_ARG_REQUEST_TYPE   = "fgmt_arg_type";

    private Channel                            mChannel;
    private String                             mGameType;

    private HashMap<Integer, ArrayList<Advertising>> mAds;

    private Handler                            mHandler;
    private XListView                          mList;
    private VideoAdapter                       mAdapter;
    /**
     * Time of the data on screen. loadDataInternal keeps the larger of this and the request
     * cache's time, and sub-channel or header taps reset it to 0 first.
     */
    private long                               mCacheTime;
    private String                             mSearchKey;

    private AutoSlippingViewPager              mBigVideoView;
    private NormalEmptyView                    mEmptyView;

    /**
     * Page last loaded; a value of 1 means the banner and list were rebuilt from scratch.
     */
    private int                                mCurPage         = 1;
    private int                                mTotalCount;                                      // 总数据量
    /**
     * Header id of the chosen sub-channel, restored into the sub header when it is built again.
     */
    private String                             mCurSubSelection;

    /**
     * Banner videos of the current first page, possibly with an ad inserted by addYeAdIntoBig.
     */
    private ArrayList<Video>                   mBigVideos;

    /**
     * Channel whose sub-channels form the sub header. It is set from mChannel only the first time
     * initSubHeader runs.
     */
    private Channel                            mParentChannel;
    private VideoHeaderTableAdapter            mVideoHeaderAdapter;
    /**
     * Ad videos from the last ad callback, placed into the banner and the list. Each is null when
     * no ad came for its position.
     */
    public Video              mBigYeAd;
    public Video              mListYeAd;
    private boolean           mHasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new VideoAdapter(getActivity());
        Bundle bundle = getArguments();
        // The fragment needs arguments holding a Channel under FGMT_ARG_CHANNEL.
        mChannel = (Channel) bundle.getSerializable(FGMT_ARG_CHANNEL);
        mAdapter.setChannel(mChannel);
        // Created in onCreate on the main thread, so every message, including those posted from
        // request callbacks, is handled on the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOAD_DATA: {
                        Channel channel = (Channel) msg.obj;
                        loadDataInternal(channel);

                        break;
                    }
                    case MSG_LOAD_SUCCESS_VIDEO: {
                        VideoListResult result = (VideoListResult) msg.obj;
                        ArrayList<Video> videos = result.getVideos();
                        // First page: split out banner videos, merge the stored ads, and replace
                        // the adapter data.
                        if (mCurPage <= 1) {
                            ArrayList<Video> bigVideos = getBigVideoList(videos);
                            mBigVideos = bigVideos;
                            addYeAdIntoBig(mBigYeAd);
                            initBigVideoView(bigVideos);
                            if (bigVideos != null) videos.removeAll(bigVideos);  // 去除广告前排除列表中的大图视频项
                            ArrayList<Video> newList = new ArrayList<Video>();
                            // 头部已经移除了几条，增加PAGE_SIZE条
                            newList.addAll(videos.subList(0, videos.size() < PAGE_SIZE ? videos.size() : PAGE_SIZE));
                            addYeAdIntoList(mListYeAd, newList);
                            mAdapter.setBigData(bigVideos);
                            mAdapter.setData(newList);
                            if (msg.arg1 == MSG_ARG_VALUE_SUCCESS) {
                                mList.stopRefresh();
                            }
                        } else {
                            // Later pages are appended in place to the adapter's own list, which
                            // is then set back to refresh the view.
                            ArrayList<Video> newList = mAdapter.getData();
                            newList.addAll(videos);
                            mList.stopLoadMore();
                            mAdapter.setData(newList);
                        }
                        // Cached and network empty results both set empty type 3. It is shown only
                        // while the adapter reports empty.
                        if (videos == null || videos.size() < 1) {
                            if (msg.arg1 == MSG_ARG_VALUE_CACHE) {
                                mEmptyView.setEmptyType(3);
                            } else if (msg.arg1 == MSG_ARG_VALUE_SUCCESS) { // 当重新拉取的数据为空时,显示空view
                                mEmptyView.setEmptyType(3);
                            }
                        }

                        // Load-more stays enabled while more rows exist than have been shown, or
                        // while the server flags more. For example, total 50 on page 1 with 3
                        // banner videos gives 50 > 23, so it is enabled; total 23 with more 0
                        // disables it.
                        int bigVideosSieze = mBigVideos == null ? 0 : mBigVideos.size();
                        mList.setPullLoadEnable(mTotalCount > (mCurPage * PAGE_SIZE + bigVideosSieze) || mHasMore ? true
                                : false);
                        break;
                    }
                    case MSG_LOAD_FAIL_VIDEO: {
                        // Failure sets empty type 2 and stops both indicators, since the failed
                        // request may have been a refresh or a load-more.
                        mEmptyView.setEmptyType(2);
                        mAdapter.notifyDataSetChanged();
                        mList.stopRefresh();
                        mList.stopLoadMore();
                        break;
                    }
                    default:
                        // do nothing
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        mList = (XListView) rootView.findViewById(R.id.list);
        mList.setXListViewListener(mXListener);
        mList.setCacheTime(mCacheTime);

        // The banner is created for each new view and added to the list as its first header,
        // before the sub header.
        mBigVideoView = new AutoSlippingViewPager(getActivity());
        mBigVideoView.initXlistView(mList);

        // When the view is rebuilt, the load-more state is restored from fields the fragment kept.
        if (mBigVideos != null)
            mList.setPullLoadEnable(mTotalCount > mBigVideos.size() + mCurPage * PAGE_SIZE);

        initBigVideoView(mBigVideos);
        mList.addHeaderView(mBigVideoView);
        initSubHeader();

        // 初始化emptyView
        mEmptyView = (NormalEmptyView) rootView.findViewById(R.id.empty_view);
        // Tapping the empty view reloads the current channel and puts the empty view back to type
        // 1.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d("Empty view clicked, no data in header, reload the header");
                loadData(mChannel);
                mEmptyView.setEmptyType(1);
            }
        });
        mEmptyView.setEmptyType(1);
        mList.setEmptyView(mEmptyView);

        mList.setAdapter(mAdapter);

        // Every new view triggers a load; loadDataInternal may only notify the adapter if its data
        // is recent.
        loadData(mChannel);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Notifying again reapplies VideoAdapter's list-height rules when the fragment returns to
        // the foreground.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ScrollableHeader.HeaderObject getHeaderObject() {
        return mChannel;
    }

    @Override
    public void onPageResume() {
        L.d("VideoListFragment page resumed, reload list data");
        loadData(mChannel);
    }

    /**
     * Adds a table of the parent channel's sub-channels as a list header. Tapping a sub-channel
     * loads it in place of the current channel and reports statistics for the tap.
     */
    private void initSubHeader() {
        if (mChannel != null) {
            // Sub header
            if (mParentChannel == null) {
                // mParentChannel stays at the first channel, so switching to a sub-channel does
                // not change where the sub header takes its entries from.
                mParentChannel = mChannel;
            }

            ArrayList<Channel> subChannels = mParentChannel.getChannels();
            // add the sub header
            if (subChannels != null && subChannels.size() >= 1) {
                View headerView = getLayoutInflater(null).inflate(R.layout.video_sub_header, null);
                TableLayout tlContent = (TableLayout) headerView.findViewById(R.id.tl_content);
                mVideoHeaderAdapter = new VideoHeaderTableAdapter(3, tlContent, subChannels, getActivity());
                if (mCurSubSelection != null) {
                    mVideoHeaderAdapter.setSelection(mCurSubSelection);
                }
                mVideoHeaderAdapter.setItemClickListener(new VideoHeaderTableAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(Object itemObj, int position) {
                        Channel channel = (Channel) itemObj;
                        mCurSubSelection = channel.getHeaderId();
                        // 至为0后，数据将立即拉取
                        mCacheTime = 0;
                        // Because mCacheTime was reset to 0, loadDataInternal takes the cache time
                        // of this sub-channel's own request instead of the previous one's.
                        loadDataInternal(channel);
                        BIStatistics.setEvent("3级Tab-头条视频_" + mParentChannel.getHeaderTitle()
                                + "_" + channel.getHeaderTitle(), null);

                        // 视频列表页统计
                        EventReporter2.onPageStart(getActivity(), "视频列表页", "视频/" + mParentChannel.getHeaderTitle() + "/"
                                + channel.getHeaderTitle());
                    }
                });
                mList.addHeaderView(headerView);
            }
        }
    }

    @Override
    public void onHeaderReClicked(ScrollableHeader.HeaderObject headerObj) {
        // Acts only when the sub header exists and the re-clicked header is not the channel shown.
        // It clears the sub-channel selection and loads that channel.
        if (mVideoHeaderAdapter != null && !mChannel.equals(headerObj)) {
            Channel channel = (Channel) headerObj;
            mCurSubSelection = null;
            mVideoHeaderAdapter.setSelection(mCurSubSelection);
            // 至为0后，数据将立即拉取
            mCacheTime = 0;
            loadDataInternal(channel);
        }
    }

    /**
     * Reports a video view, tagged with the video's gameCode or, when that is empty, the channel's
     * gameCode.
     */
    private void reportVideoPlayEvent(Video video, Channel channel) {
        String channelName = video.gameCode;// 视频所属游戏
        if (!TextUtils.isEmpty(video.gameCode)) {
            channelName = video.gameCode;// 优先使用视频自身的gameId，其次再取频道自身的gameId
        } else if (channel != null) {
            channelName = channel.gameCode;
        }
        StatisticalDataUtil.setV2Data("视频", String.valueOf(video.id), StatisticalDataUtil.ItemType.VIDEO,
                                      StatisticalDataUtil.OperatorType.VIEW, channelName, null, String.valueOf(video.length),
                                      null, null);
    }

    /**
     * Takes, in order, the first MAX_BIG_COUNT videos that have a big image. It returns null for
     * null or empty input and an empty list when none qualify; for example, big images at indexes
     * 0, 3, 5, 6 and 9 yield the first four.
     */
    private ArrayList<Video> getBigVideoList(List<Video> videos) {
        if (videos == null || videos.size() < 1) {
            return null;
        }
        int bigCount = 0;
        ArrayList<Video> list = new ArrayList<Video>();
        for (Video video : videos) {
            if (!TextUtils.isEmpty(video.getBigImg())) {
                list.add(video);
                bigCount++;
            }

            if (TextUtils.isEmpty(video.gameType)) {
                mGameType = video.gameType;
            }

            if (bigCount >= MAX_BIG_COUNT) {
                break;
            }
        }

        return list;
    }

    /**
     * Hides the banner for a null or empty list. Otherwise it builds one page per video, sets the
     * banner to start at page 0 and loop automatically every 5 seconds, and reports a display
     * event for each ad item.
     */
    private void initBigVideoView(final List<Video> bigVideos) {

        if (bigVideos == null || bigVideos.size() <= 0) {
            mBigVideoView.hideRootView();
            return;
        }

        List<HeaderImageInfo> bigInfos = new ArrayList<HeaderImageInfo>();
        for (Video video : bigVideos) {
            HeaderImageInfo bigInfo = new HeaderImageInfo();
            String bigTitle = video.getBigTitle();
            // Uses the video name as the banner title when no big title is set.
            bigTitle = TextUtils.isEmpty(bigTitle) ? video.getName() : bigTitle;
            bigInfo.setTitle(bigTitle);
            bigInfo.setImageUrl(video.getBigImg());
            bigInfos.add(bigInfo);
            if (video.yeAd != null && video.yeAd.getCustom() != null)
                BIStatistics.setMoudleAD(video.yeAd.getOriginalityId(), video.yeAd.getCustom().getAd_title(), video.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
        }
        mBigVideoView.setViews(bigInfos);
        mBigVideoView.setCurrentPage(0);
        mBigVideoView.setAutoLooper(true);
        mBigVideoView.setAutoSlipping(true);
        mBigVideoView.setLooperTime(5 * 1000);
        mBigVideoView.setIndicatorPadding(6);
        // Ad items open the ad's target and other items start playback; click statistics are sent
        // in both cases.
        mBigVideoView.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                int dataSize = bigVideos.size();
                Video video = bigVideos.get(position > dataSize ? dataSize - 1 : position - 1);
                String channelName = null;
                if (mChannel != null) {
                    channelName = mChannel.getHeaderTitle();
                }
                if (video.yeAd != null) {
                    PageCtrl.advertisingSkip(getActivity(), video.yeAd);
                } else {
                    PageCtrl.startVideoPlayPage(getActivity(), video, mChannel);
                }
                StatisticalDataUtil.setTalkingData("视频-点播top位置", "视频-点播-" + channelName + "栏目轮播位置", "列表-位置"
                    + (position + 1), "点播-位置" + (position + 1));
                BIStatistics.setEvent("Top10-视频" + channelName + "-轮播图", "具体位置", "" + (position - 1));
            }
        });
        mBigVideoView.showRootView();
    }

    /**
     * Picks the request type. Page 1 of a channel other than types 5 and 6 (the search types in
     * getRequestByChannel) uses 500 on reload and 501 otherwise; later pages and search channels
     * use 504.
     */
    private void loadVideoList(Channel channel, int page, boolean reload) {
        int requestType;
        if (page <= 1 && mChannel.getChannelType() != 5
                && mChannel.getChannelType() != 6) {
            if (reload) {
                requestType = 500;
            } else {
                requestType = 501;
            }
        } else {
            // 搜索频道和下来加载时使用传统的加载模式
            requestType = 504;
        }
        loadVideoList(channel, page, requestType);
    }

    /**
     * Sends one page request and, alongside it, an ad-group request.
     */
    private void loadVideoList(Channel channel, int page, int requestType) {
        // list最后一个视频的时间戳,向服务器请求时用
        long lastVts = 0;
        List<Video> videos = mAdapter.getData();
        if (videos == null || videos.size() <= 1) {// 至少有两条数据
            lastVts = 0;
        } else {
            Video lastVideo = null;
            // Walks backward past ad items to find the last real video's timestamp. If every item
            // is an ad, the loop ends on index 0 and that item's timestamp is used.
            for (int i = videos.size() - 1; i >= 0; i--) {
                lastVideo = videos.get(i);
                if (!lastVideo.ad)
                    break;
            }
            lastVts = lastVideo != null ? lastVideo.getVts() : 0;
        }

        int size = PAGE_SIZE;
        // Page 1 always starts from timestamp 0 and, for type-1 channels, asks for 24 items
        // instead of 20.
        if (page <= 1) {
            lastVts = 0;
            size = channel == null || channel.getChannelType() == 1 ? PAGE_SIZE * 6 / 5
                    : PAGE_SIZE;
        }
        RequestManager.Request request = getRequestByChannel(channel, page, size, lastVts);
        // 所请求的数据不存在
        if (request == null) {
            // With no request for this channel (an unhandled type, or type 6 with an empty name),
            // empty type 3 is shown and the ad request is skipped as well.
            mEmptyView.setEmptyType(3);
        } else {
            VideoListDataListener l = new VideoListDataListener();
            if (page <= 1) {
                l._loadType = VideoListDataListener.LOAD_TYPE_REFRESH;
            } else {
                l._loadType = VideoListDataListener.LOAD_TYPE_LOADMORE;
            }
            RequestManager.getInstance(getActivity()).requestData(request, l, requestType);

            // Each callback clears both ad fields, then keeps the last ad found for each named
            // position. Banner ads are merged only for type-1 or null channels, and list ads
            // always go through addYeAdIntoList, which skips the search types itself.
            AdvertisingManager2.AdDataCallBack adDataCallBack = new AdvertisingManager2.AdDataCallBack() {
                @Override
                public void setGoodYeData(List<GoodYeParent> mGoodYes) {
                    mBigYeAd = null;
                    mListYeAd = null;

                    for (GoodYeParent goodYeParent : mGoodYes) {

                        if (goodYeParent.getGoodYe() != null && "video_focus_AD_0016".equals(goodYeParent.getGoodYe().getAdPositionName())) {
                            GoodYe goodYe = goodYeParent.getGoodYe();
                            goodYe.setStatisticsId(getVideoPath() + "/" + "轮播图广告2位");
                            mBigYeAd = Video.createFromYeAd(goodYe);
                        }

                        if (goodYeParent.getGoodYe() != null && "Z_video_banner_AD_0052".equals(goodYeParent.getGoodYe().getAdPositionName())) {
                            GoodYe goodYe = goodYeParent.getGoodYe();
                            goodYe.setStatisticsId(getVideoPath() + "/" + "列表广告3位" );
                            mListYeAd = Video.createFromYeAd(goodYe);
                        }
                    }
                    if (mChannel == null || mChannel.getChannelType() == 1) {
                        addYeAdIntoBig(mBigYeAd);
                        initBigVideoView(mBigVideos);
                    }
                    addYeAdIntoList(mListYeAd,mAdapter.getData());
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void setCmsData(List<CmsAdPositionModel> mModels) {
                }
            };

            // The ad group is requested with every page request, whether it is a refresh or a
            // load-more.
            AdvertisingManager2.requestAdGroup("Strategy_VideoList_AD_Group", getActivity(), 503, adDataCallBack);
        }

    }
    
    private String getVideoPath(){
        return "视频列表";
    }
    
    /**
     * Keeps at most one ad in the banner. With no banner videos the ad is added, with one it is
     * appended after removing an ad at index 0, and with two or more it takes index 1; for
     * example, [A, B, C] with X gives [A, X, B, C], then Y gives [A, Y, B, C].
     */
    private void addYeAdIntoBig(Video bigYeAd) {
        if (mChannel != null && mChannel.getChannelType() != 1) {
            // 只有在频道页面执行  
            return;
        }
        // mBigVideos is null until a first page with videos has been handled. The handler calls
        // this method again once mBigVideos is set, so the stored mBigYeAd is applied then.
        if (mBigVideos == null) {
            L.d("Big video or the list not inited, do not add the ad");
        } else {
            if (mBigVideos.size() == 0) {
                L.d("List not empty, but not big video exist, use the ad as the big video");
                // Only items flagged ad are inserted, so a null ad leaves the banner without one.
                if (bigYeAd != null && bigYeAd.ad) {
                    mBigVideos.add(bigYeAd);
                }
            } else if (mBigVideos.size() == 1) 
            {
                Video video = mBigVideos.get(0);
                  if (video.ad) 
                    mBigVideos.remove(video);
                if (bigYeAd != null &&bigYeAd.ad) 
                    mBigVideos.add(bigYeAd);
            } 
            else 
            {
                Video video = mBigVideos.get(1);  
                if (video.ad) 
                    mBigVideos.remove(video); 
                if (bigYeAd != null && bigYeAd.ad) 
                    mBigVideos.add(1,bigYeAd);
                } 
        }
    }
    
    /**
     * Applies the same one-slot rule to the list and skips search types 5 and 6. With one or two
     * items the ad is appended, with three or more it sits at index 2; for example, [A, B, C, D]
     * with X gives [A, B, X, C, D].
     */
    private void addYeAdIntoList(Video listYeAd,List<Video> srcList) {
        if (srcList!=null && (mChannel==null || (mChannel.getChannelType() != 5 && mChannel.getChannelType() != 6))) {
            if (srcList.size() < 1) {
                L.d("List is empty, do not add the ad");
            } else if (srcList.size() <= 2) {
                // For [A, X] the old ad X is removed and the new ad appended, giving [A, Y].
                Video video = srcList.get(srcList.size() - 1);
                if (video.ad) {
                    srcList.remove(video);
                }
                if (listYeAd != null && listYeAd.ad) {
                    srcList.add(listYeAd);
                }
            } else {
                Video video = srcList.get(2);
                if (video.ad) {
                    srcList.remove(video);
                }
                if (listYeAd != null &&listYeAd.ad) {
                    srcList.add(2, listYeAd);
                }
            }
            
        }
    }
    
    private void loadData(Channel headerChannel) {
        // 最后一个插入的消息优先加载
        mHandler.removeMessages(MSG_LOAD_DATA);
        // Pending MSG_LOAD_DATA messages are removed first, so quick repeated calls collapse into
        // one load of the latest channel, run later on the handler's thread.
        Message msg = mHandler.obtainMessage(MSG_LOAD_DATA);
        msg.obj = headerChannel;
        mHandler.sendMessage(msg);
    }

    /**
     * Maps the channel type to a request. Type 1 passes page, size and timestamp; type 2 passes
     * strategy, id, size and timestamp without a page; type 4 passes game code, timestamp, page
     * and size; types 5 and 6 search by the channel name. Any other type, or type 6 with an empty
     * name, returns null.
     */
    private RequestManager.Request getRequestByChannel(Channel channel, int page, int size, long lastVts) {
        RequestManager.Request request = null;

        if (channel.getChannelType() == 1) {
            request = RequestBuilder.getChannelVideoListRequest(channel.getHeaderId(), page, size, lastVts);
        } else if (channel.getChannelType() == 2) {
            request = RequestBuilder.getStrategyVideoListRequest(channel.getStrategyId(), String.valueOf(channel.getId()),
                                                                 String.valueOf(size), String.valueOf(lastVts));
        } else if (channel.getChannelType() == 4) {
            request = RequestBuilder.getGameVideoListRequest(channel.gameCode, lastVts, page, size);
        } else if (channel.getChannelType() == 5) {
            request = RequestBuilder.getSearchVideoRequest(channel.getName(), page, size);
        }else if (channel.getChannelType() == 6 && !TextUtils.isEmpty(channel.getName())) {
            request = RequestBuilder.getStrategyVideoSearchRequest(channel.getName(), String.valueOf(page), String.valueOf(size), channel.getGameCode());
        }
        return request;
    }

    /**
     * Builds the page-1 request first only to read its cache time. If the adapter has data, no
     * search key is set and the channel is unchanged, it starts a list refresh when the data is
     * older than 30 minutes (1,800,000 ms) and otherwise just notifies. Every other case switches
     * mChannel and requests page 1 as a reload.
     */
    private void loadDataInternal(Channel channel) {
        if (channel == null) {
            L.d("HeaderChannel is null, no need to load the data");
        } else {
            L.d("VideoListFragment load data, channel: " + channel.getHeaderTitle());
            RequestManager.Request request = getRequestByChannel(channel, 1, PAGE_SIZE * 6 / 5, 0);
            // 所请求的数据不存在
            if (request == null) {
                mEmptyView.setEmptyType(3);
            } else {
                long currentCacheTime;
                currentCacheTime = RequestManager.getInstance(getActivity()).getCacheTime(request);
                // Keeps the newer of the shown time and the request cache's time.
                mCacheTime = mCacheTime > currentCacheTime ? mCacheTime : currentCacheTime;
                mList.setCacheTime(mCacheTime);
                if (mAdapter.getCount() > 0 && TextUtils.isEmpty(mSearchKey) && channel.equals(mChannel)) {
                    // 如果之前已经加载过一次数据了,直接notify出来
                    // 30分钟没拉数据,弹出刷新，否则直接显示
                    if (System.currentTimeMillis() - mCacheTime > 1800000L) {
                        mChannel = channel;
                        mAdapter.setChannel(mChannel);
                        mList.startRefresh();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                } else {
                    mChannel = channel;
                    mAdapter.setChannel(mChannel);
                    loadVideoList(channel, 1, true);
                }
            }
        }
    }

    /**
     * Pull-down reloads page 1 and pull-up asks for mCurPage + 1. mCurPage only advances once
     * notifyUI handles the response, so repeated pulls before then request the same page.
     */
    private XListView.IXListViewListener mXListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh(XListView refreshView) {
            mCurPage = 1;
            loadVideoList(mChannel, mCurPage, false);
        }

        @Override
        public void onLoadMore(XListView loadMoreView) {
            loadVideoList(mChannel, mCurPage + 1, false);
        }
    };

    @Override
    public void onSearch(String key) {   //在此处，key 是所要搜的频道名
        // The key is written into the channel name before the comparison, since
        // getRequestByChannel reads the name for search types. A new key always reloads; the same
        // key, or a null key, reloads only when the adapter shows nothing. A set mSearchKey also
        // makes loadDataInternal request page 1 instead of reusing data.
        mChannel.setName(key);
        if (key != null && !key.equals(mSearchKey)) { // 关键字不相同
            L.d("Search for video list with the key: " + key);
            mSearchKey = key;
            loadData(mChannel);
        } else { // 关键字相同或者为空
            if (mAdapter != null && mAdapter.getCount() > 0) { // 界面上有数据显示，则不进行搜索
                L.d("Search for video list with the same key, abandon this search request, key: " + key);
            } else { // 界面上无数据显示，有可能是因为前一次返回无数据
                L.d("Search for video list with the same key, but no result returned, trying to search it again, key: "
                        + key);
                L.d("Search for video list with the key: " + key);
                mSearchKey = key;
                loadData(mChannel);
            }
        }
    }

}
