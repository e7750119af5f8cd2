/*
 * Shows the game home screen: a two-column list of games loaded page by page, under a header with
 * a slide gallery, navigation entries and a banner counting installed games that have updates. A
 * first load or pull-down refresh asks ServerWrapper for the game list and for the slides. Slide
 * results are handled in receiveResult, which builds the picture list and then requests an ad
 * group; the ad callback appends at most one ad slide and sets up the gallery. Game-list results
 * go to the base class and come back through the handle* overrides, which replace or extend
 * mDownloadList, the list the adapter reads. Empty and error states are added as list footers, so
 * the header stays visible.
 */
package com.telnovel.game.shouyougame.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.bean.SlidePlayModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.download.LocalCacheManager;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.ui.classify.ClassifyAcitivity;
import com.telnovel.game.shouyougame.ui.evalue.EvalueActivity;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.shouyougame.ui.myreport.MyReportActivity;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.StarView;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment takes a Context in its constructor, which lint flags because Android recreates
 * fragments through a no-argument constructor; this annotation turns that check off.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends AListViewFragment implements AutoSlippingViewPager.OnPageItemClickListener {

    /**
     * Created in createListView; it carries the refresh listeners and, in the empty and error
     * states, the footer views.
     */
    private DropDownUpListView newsListView;
    private View headView;
    @ViewInject(R.id.home_top_gallery)
    private AutoSlippingViewPager slidePlayGallery;

    private Activity mActivity;
    @ViewInject(R.id.home_game_update_layout)
    private RelativeLayout gameUpdateLayout;
    @ViewInject(R.id.home_game_update_tip)
    private TextView gameUpdateTip;
    @ViewInject(R.id.home_game_update_btn)
    private TextView gameUpdateBtn;

    @ViewInject(R.id.iv_empty_nocontent)
    private ImageView iv_empty_nocontent;
    @ViewInject(R.id.pb_empty_fail)
    private ProgressBar pb_empty_fail;

    /**
     * Data source of HomeGameAdapter; refreshes and cache hits replace the whole list and footer
     * loads append to it. The adapter fetches it through getDataSourceList, so replacing the
     * reference is enough.
     */
    private ArrayList<MobileGameModel> mDownloadList = new ArrayList<>();
    /**
     * Slides the gallery currently shows, in the same order as picList; onItemClicked resolves
     * clicks against this list.
     */
    private ArrayList<SlidePlayModel> mSldePlayList = new ArrayList<>();

    /**
     * The same mark object is passed with every slide request, so receiveResult can recognise
     * slide results by identity.
     */
    private ATaskMark slidePlayTask = new MTaskMark();
    private ATaskMark slideAdTask = new MTaskMark();

    /**
     * One image entry per slide in mSldePlayList, at the same index; this is what the gallery is
     * given.
     */
    private ArrayList<HeaderImageInfo> picList;
    // The server's slides and their pictures, to which each ad callback adds its ad.
    private ArrayList<SlidePlayModel> slideList = new ArrayList<>();
    private ArrayList<HeaderImageInfo> slidePicList = new ArrayList<>();

    /**
     * Set in onAttach; gameUpdateRequest reads the cached update list through it.
     */
    private CyouSYFramework framework;

    private ServerWrapper serverWrapper ;

    /**
     * The ServerWrapper built here serves both the game-list and the slide requests.
     */
    public HomeFragment(Context context) {
        super(context) ;
        serverWrapper = new ServerWrapper(context) ;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        framework = (CyouSYFramework) (((SYFrameworkApplication) mActivity.getApplicationContext()).getSYFramework());
    }

    /**
     * Once true, the update banner stays hidden. It is set when the delayed message closes the
     * banner or when the user opens the update entry.
     */
    private boolean isClickUpdate = false;
    /**
     * A handler made with the no-argument constructor runs on the looper of the thread that
     * creates the fragment. Any message fades out and hides the banner, but only while it has not
     * been closed yet.
     */
    private Handler updateCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isClickUpdate) {
                gameUpdateLayout.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_out));
                gameUpdateLayout.setVisibility(View.GONE);
                isClickUpdate = true;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1000 * 10 ms = 10 seconds after creation the banner closes itself unless the user has
        // already dismissed it.
        updateCloseHandler.sendEmptyMessageDelayed(0, 1000 * 10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the banner is still allowed, every resume re-reads the update cache, so the count
        // stays current. After dismissal the banner is forced to GONE.
        if (!isClickUpdate) {
            gameUpdateRequest();
        } else {
            gameUpdateLayout.setVisibility(View.GONE);
        }
        newsListView.start30MinuteReflush();
    }

    /**
     * Holds the latest getBaseLayout() result, used by showEmptyView and showErrorView to take
     * stray state views out of it.
     */
    private LinearLayout baseLayout;

    @Override
    protected ListView createListView(Context context) {
        newsListView = new DropDownUpListView(context);
        newsListView.setOnHeaderRefreshListener(this);
        newsListView.setOnFooterRefreshListener(this);
        return newsListView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        listView.setDivider(null);
        listView.setBackgroundResource(R.color.app_bg);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new HomeGameAdapter();
    }

    /**
     * Multi-column adapter over mDownloadList with two games per row, each cell inflated from
     * home_download_item and bound through ChildHolder.
     */
    public class HomeGameAdapter extends AAdapterFragment.AMutiAdapter {

        public HomeGameAdapter() {
            super();
        }

        @Override
        public ArrayList<?> getDataSourceList() {
            return mDownloadList;
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.home_download_item;
        }

        @Override
        protected Object getViewHolder() {
            return new ChildHolder();
        }

        @Override
        protected void setData(int position, Object viewHolder, Object data) {
            ChildHolder childHolder = (ChildHolder) viewHolder;
            MobileGameModel gameModel = (MobileGameModel) data;

            if (null != gameModel) {

                // Tags the model with its download origin, the fixed prefix plus the section
                // BIStatistics derives from the position, before the download button receives the
                // model.
                gameModel.setDownloadPotion("游戏/列表" + BIStatistics.get14Section(position));

                childHolder.title.setText(gameModel.getGameName());

                childHolder.gameClassification.setText(gameModel.getGameType());

                childHolder.size.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(), 1));

                childHolder.score.setText(String.valueOf(gameModel.getGameScore()));

                // The same score feeds both the numeric text and the star rating.
                childHolder.starView.setRate(gameModel.getGameScore());

                // The default bitmap is set before loadImage, so it is in place when the load for
                // this cell starts.
                childHolder.image.setDefBitmapResID(R.drawable.def_gray_small);

                childHolder.image.loadImage(gameModel.getPic());

                // A game without a package name gets no download button; only models with a
                // package are handed to the button.
                if (TextUtils.isEmpty(gameModel.getPackageName())) {
                    childHolder.downloadBtn.setVisibility(View.GONE);
                } else {
                    childHolder.downloadBtn.setDownloadModel(gameModel);
                    childHolder.downloadBtn.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        protected void OnItemClick(View view, int position) {

            // Positions 0 through 10, eleven items, also report the top-list event. Its map uses
            // the position as both key and value.
            if (position <= 10) {
                Map<String, String> params = new HashMap<>();
                params.put(String.valueOf(position), String.valueOf(position));
                BIStatistics.setEvent(getString(R.string.event_game_MAIN_TOP10), params);
            }

            // The position indexes mDownloadList directly and opens the detail page by game id.
            MobileGameModel model = mDownloadList.get(position);
            PageCtrl.startGameDetailPage(getActivity(), model.getGameId());
        }

        private class ChildHolder {

            @ViewInject(R.id.home_textview_title)
            public TextView title;
            @ViewInject(R.id.home_textview_title_classification)
            public TextView gameClassification;
            @ViewInject(R.id.home_textview_size)
            public TextView size;
            @ViewInject(R.id.home_textview_score)
            public TextView score;
            @ViewInject(R.id.home_imageview_logo)
            public CornerRectangleImageView image;
            @ViewInject(R.id.home_button_download)
            public SimpleDownloadButton downloadBtn;
            @ViewInject(R.id.home_button_subscription)
            public SubscriptionButton subscripBtn;
            @ViewInject(R.id.home_game_star)
            public StarView starView;

        }

    }

    @Override
    protected void addListViewHeader(ListView listView) {
        headView = LayoutInflater.from(context).inflate(R.layout.home_top_view, null);
        ViewUtils.inject(this, headView);

        slidePlayGallery.setTitleEnable(false);
        slidePlayGallery.setOnPageItemClickListener(this);
        slidePlayGallery.setIndicatorDrawable(R.drawable.icon_indicator_nor2, R.drawable.icon_indicator_sel2);
        listView.addHeaderView(headView);
    }

    /**
     * The ad entry last examined by the ad callback. Type 6 ad slides in onItemClicked use it for
     * their click.
     */
    private GoodYe goodYe;

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // The game list is requested with cache allowed (false), and the operation is added to
        // taskOperationList with the others.
        TaskOperationProxy taskOperation =
                serverWrapper.getHomeGameList(this, (GameListTaskMark) taskMark,
                        false);
        taskOperationList.add(taskOperation);
        // The slides, and after them their ads, are requested with every first page load.
        sendSlidePlayRequest(false);
    }

    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        taskMark.reinitTaskMark();
        GameListTaskMark pageTaskMark = (GameListTaskMark) taskMark;
        pageTaskMark.getPageInfo().setPageNum(0);
        pageTaskMark.getPageInfo().setPageSize(10);
        TaskOperationProxy taskOperation =
                serverWrapper.getHomeGameList(this, pageTaskMark, true);
        taskOperationList.add(taskOperation);
        sendSlidePlayRequest(true);

       ((ShouyouHomeActivity)getActivity()).loadKeyWords();
    }

    /**
     * 幻灯片广告位
     */
    private void slideImageAdRequest() {
        // 请求滑图广告
        AdvertisingManager2.requestAdGroup("Strategy_Game_Home_Ad_Group", mActivity, 503,
                new AdvertisingManager2.AdDataCallBack() {

                    // Builds the slide lists again from copies of slideList and slidePicList, so a
                    // second callback never stacks a second ad. It then looks for the first entry
                    // whose position name matches and stops there. Example: 3 server slides and a
                    // matching ad with a URL give 4 slides, with the ad at index 3.
                    @Override
                    public void setGoodYeData(List<GoodYeParent> goodYeList) {
                        // A callback that arrives while context is null changes nothing.
                        if (context != null) {
                            // Every ad callback builds fresh lists: the slides that receiveResult
                            // set, then the ad.
                            mSldePlayList = new ArrayList<SlidePlayModel>(slideList);
                            picList = new ArrayList<HeaderImageInfo>(slidePicList);
                            if (goodYeList != null) {
                                // 只取第一个焦点图广告位
                                for (GoodYeParent goodYeParent : goodYeList) {
                                    // The field is overwritten on every iteration, including for
                                    // entries that do not match, until the loop breaks.
                                    goodYe = goodYeParent.getGoodYe();
                                    if (goodYe != null
                                            && "Z_game_focus_AD_0063".equals(goodYe
                                            .getAdPositionName())) {
                                        GoodYeCustomInfo custom = goodYe.getCustom();
                                        String adUrl = custom.getAd_url();
                                        // A matching ad with a null or empty URL adds no slide,
                                        // but the break below still ends the search, so later
                                        // entries are not tried.
                                        if (goodYe != null && adUrl != null && !adUrl.equals("")) {
                                            SlidePlayModel slidePlaymodel = new SlidePlayModel();
                                            slidePlaymodel.setPicUrl(adUrl);
                                            slidePlaymodel.setLinkUrl(custom.getRedirect_url());
                                            // Type 6 sends the click to case 6 of onItemClicked,
                                            // and the ad flag makes that case use advertisingSkip
                                            // instead of the web view.
                                            slidePlaymodel
                                                    .setType(6);
                                            slidePlaymodel.setAd(true);

                                            // The image goes through the same ToolUtil adaptation
                                            // at 320 as the server slides, and it is added to both
                                            // lists so the indexes stay aligned.
                                            HeaderImageInfo imageModel = new HeaderImageInfo();
                                            imageModel.setImageUrl(ToolUtil.getAdapterPicUrl(context, adUrl, 320));
                                            mSldePlayList.add(slidePlaymodel);
                                            picList.add(imageModel);
                                            if ("Z_game_focus_AD_0063".equals(goodYe
                                                    .getAdPositionName())) {
                                                GoodYeCustomInfo customInfo = goodYe.getCustom();
                                                // The display event is recorded when the ad slide is
                                                // built, once per callback that adds it.
                                                BIStatistics.setMoudleAD(goodYe.getOriginalityId(), customInfo.getAd_title(), getString(R.string.event_ad_game_slipping_2position),
                                                        BIBaseStatistics.ADAction.display);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }

                            // An empty list hides the gallery. Otherwise the gallery gets picList,
                            // starts on page 0 and is given a target size of 1080 by 422.
                            if (mSldePlayList == null || mSldePlayList.size() == 0) {
                                slidePlayGallery.setVisibility(View.GONE);
                            } else {
                                slidePlayGallery.setVisibility(View.VISIBLE);
                                slidePlayGallery.setViews(picList);
                                slidePlayGallery.setCurrentPage(0);
                                // 取消自动播放
                                slidePlayGallery.setAutoLooper(false);
                                slidePlayGallery.setAutoSlipping(true);
                                slidePlayGallery.setIndicatorPadding(6);

                                slidePlayGallery.setTargetWH(1080, 422);
                            }
                        }
                    }

                    @Override
                    public void notDataOrOnFail() {
                        if (context != null) {
                            if (mSldePlayList == null || mSldePlayList.size() == 0) {
                                slidePlayGallery.setVisibility(View.GONE);
                            } else {
                                slidePlayGallery.setVisibility(View.VISIBLE);
                                slidePlayGallery.setViews(picList);
                                slidePlayGallery.setCurrentPage(0);
                                // 取消自动播放
                                slidePlayGallery.setAutoLooper(false);
                                slidePlayGallery.setAutoSlipping(true);
                                slidePlayGallery.setIndicatorPadding(6);
                                slidePlayGallery.setTargetWH(1080, 422);
                            }
                        }
                    }
                });
    }

    /**
     * 去掉礼包相关类型(2、4、5)的幻灯片
     */
    private void ignoreSlidePlayGift() {
        ArrayList<SlidePlayModel> newSlidePlayModelList = new ArrayList<SlidePlayModel>();
        for (SlidePlayModel slidePlayModel : mSldePlayList) {
            int tmpType = slidePlayModel.getType();
            if (tmpType != 2
                    && tmpType != 4
                    && tmpType != 5) {
                newSlidePlayModelList.add(slidePlayModel);
            }
        }
        mSldePlayList.clear();
        mSldePlayList.addAll(newSlidePlayModelList);
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception ex) {
        if (taskMark.getTaskStatus() == 0 && result != null) {
            mDownloadList = (ArrayList<MobileGameModel>) result;
            if (null != newsListView) {
                newsListView.setRefreshTime(new Date().getTime());
            }
        }
    }

    @Override
    protected void handleReceiveCache(ATaskMark taskMark, Object result, long saveTimeStamp) {
        super.handleReceiveCache(taskMark, result, saveTimeStamp);
        if (taskMark.getTaskStatus() == 4 && result != null) {
            mDownloadList = (ArrayList<MobileGameModel>) result;
            if (null != newsListView) {
                newsListView.setRefreshTime(saveTimeStamp);
            }
            if (!newsListView.isSupportFooterRefersh()) {
                newsListView.setOnFooterRefreshListener(this);
            }
        }
    }

    @Override
    protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
        // The next page is appended behind the current games; a null result leaves the list as it
        // is.
        ArrayList<MobileGameModel> modelList = (ArrayList<MobileGameModel>) result;
        if (modelList != null) {
            mDownloadList.addAll(modelList);
            EventReporter2.onPageStart(mActivity, "我的报告", null);
        }
    }

    @Override
    protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
        // After a successful refresh, made with page 0, the page number is set to 1 and the list
        // is replaced by the new first page.
        if (taskMark.getTaskStatus() == 0 && result != null) {
            ((APageTaskMark) taskMark).getPageInfo().setPageNum(1);
            if (result != null) {
                mDownloadList = (ArrayList<MobileGameModel>) result;
                EventReporter2.onPageStart(mActivity, "我的报告", null);
            }
            if (newsListView != null) {
                newsListView.setRefreshTime(new Date().getTime());
            }
        }
    }

    /**
     * The same slidePlayTask is reused every time; the flag decides whether the cache may answer.
     */
    private void sendSlidePlayRequest(boolean ignoreCache) {
        TaskOperationProxy taskOperation =
                serverWrapper.getSlidePlayList(this, slidePlayTask, ignoreCache);
        taskOperationList.add(taskOperation);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, Object result, Response rsp, Exception ex) {
        if (taskMark == slidePlayTask) {
            // Both a live result (0) and a cached one (4) are accepted. Each is followed by an ad
            // request, which then adds its ad after these slides.
            if ((taskMark.getTaskStatus() == 0 || taskMark
                    .getTaskStatus() == 4)
                    && result != null) {

                // The chained assignments make mSldePlayList and slideList the same list, and
                // picList and slidePicList the same list. The ad callback copies them before
                // adding its ad, so slideList stays server-only.
                mSldePlayList = slideList = (ArrayList<SlidePlayModel>) result;
                picList = slidePicList = new ArrayList<HeaderImageInfo>();
                HeaderImageInfo imageModel;
                for (SlidePlayModel slidePlaymodel : mSldePlayList) {
                    imageModel = new HeaderImageInfo();
                    imageModel.setImageUrl(ToolUtil.getAdapterPicUrl(context, slidePlaymodel.getPicUrl(),
                            320));

                    picList.add(imageModel);
                }
                slideImageAdRequest(); // 开始幻灯片广告的请求
            } else if (taskMark.getTaskStatus() == 2) {
                if (picList == null || picList.size() == 0) {
                    slidePlayGallery.setVisibility(View.GONE);
                    pb_empty_fail.setVisibility(View.GONE);
                    iv_empty_nocontent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            super.receiveResult(taskMark, result, rsp, ex);
        }

    }

    @Override
    public void onItemClicked(int position) {
        if (position <= mSldePlayList.size() && position >= 0) {
            BIStatistics.setEvent(getString(R.string.event_game_home_slideplay, String.valueOf(position + 1)));
            SlidePlayModel slidePlaymodel = mSldePlayList.get(position - 1);
            // The slide type picks the destination. 1 opens game detail, 2 gift detail, 4 and 5
            // the gift centre with tab 1 or 2, 3 the ranking, and 6 an ad or a web link. Any other
            // type does nothing.
            switch (slidePlaymodel.getType()) {
                case 1:
                    // 打开游戏详情(id)
                    PageCtrl.startGameDetailPage(mActivity,
                            Integer.valueOf(slidePlaymodel.getId()));
                    break;
                case 2:
                    PageCtrl.start2GiftDetail(mActivity, Integer.valueOf(slidePlaymodel.getId()), "");
                    break;
                case 4:
                    // 打开热门礼包中心
                    PageCtrl.start2GiftCentreActivity(mActivity, 1);
                    break;
                case 5:
                    // 打开最新礼包中心
                    PageCtrl.start2GiftCentreActivity(mActivity,
                            2);
                    break;
                case 3:
                    // 打开排行榜
                    Intent intent = new Intent(mActivity, RankFragmentActivity.class);
                    startActivity(intent);
                    break;
                case 6:
                    // Ad slides use the goodYe field rather than data stored on the slide. Its
                    // statistics id is set before advertisingSkip, and only when its position name
                    // matches.
                    if (slidePlaymodel.isAd()) {
                        if ("Z_game_focus_AD_0063".equals(goodYe.getAdPositionName())) {
                            goodYe.setStatisticsId(getString(R.string.event_ad_game_slipping_2position));
                            PageCtrl.advertisingSkip(mActivity, goodYe);
                        }
                    } else {
                        // A type 6 slide that is not an ad opens its link URL in the web view,
                        // with empty strings for the other two arguments.
                        String linkUsrl = slidePlaymodel.getLinkUrl();
                        PageCtrl.start2WebViewActivity(context, linkUsrl, "", "");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 游戏更新检测
     */
    private void gameUpdateRequest() {
        // Reads the cached list of installed games with updates. A non-empty list shows the banner
        // with the count, for example "3"; an empty list leaves the banner's visibility as it was.
        LocalCacheManager localCacheManager = framework.getLocalCacheManager();
        List<AppModel> updateGameList = localCacheManager.getUpdateGameListCache();
        if (updateGameList.size() > 0) {
            gameUpdateLayout.setVisibility(View.VISIBLE);
            gameUpdateTip.setText(getString(R.string.home_game_update_tip,String.valueOf(updateGameList.size())));
        }
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout baseLayout,
            View contentView) {
        return new SYLoadviewHelper(context, baseLayout, contentView, this) {
            @Override
            public View createEmptyView() {
                NormalEmptyView emptyView = new NormalEmptyView(getContext(), null);
                emptyView.setBackgroundColor(HomeFragment.this.getResources().getColor(R.color.app_bg));
                emptyView.setEmptyType(3);
                return emptyView;
            }

            @Override
            public View createErrorView() {
                NormalEmptyView errorView = new NormalEmptyView(getContext(), null);
                errorView.setEmptyType(2);
                errorView.setBackgroundColor(HomeFragment.this.getResources().getColor(R.color.app_bg));
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != retriable) {
                            retriable.errorRetry();
                        }
                    }
                });
                return errorView;
            }
        };
    }

    @Override
    protected void showContainView() {
        super.showContainView();
        if (errorView != null) {
            newsListView.removeFooterView(errorView);
        }
        if (emptyView != null) {
            newsListView.removeFooterView(emptyView);
        }
    }

    @Override
    protected void showEmptyView() {
        showContainView();
        if (emptyView != null && newsListView.getFooterViewsCount() > 0) {
            newsListView.removeFooterView(emptyView);
        } else {
            emptyView = createEmptyView();
        }

        // A view can have only one parent, so the empty view is removed from the base layout
        // before it becomes a footer. The loading and error views are cleared from the base layout
        // at the same time.
        baseLayout = getBaseLayout();
        if (baseLayout != null) {
            if (baseLayout.indexOfChild(errorView) != -1) {
                baseLayout.removeView(errorView);
            }
            if (baseLayout.indexOfChild(loadingView) != -1) {
                baseLayout.removeView(loadingView);
            }
            if (baseLayout.indexOfChild(emptyView) != -1) {
                baseLayout.removeView(emptyView);
            }
        }

        // The footer gets 30 dp of top padding, and pull-up loading is switched off while the list
        // is empty; handleReceiveCache can turn it back on.
        emptyView.setPadding(0, DimensionUtil.dipToPx(context, 30), 0, 0);
        newsListView.addFooterView(emptyView);
        newsListView.setOnFooterRefreshListener(null);

        if (topView != null) {
            topView.setVisibility(View.VISIBLE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showErrorView() {
        showContainView();
        if (errorView != null && newsListView.getFooterViewsCount() > 0) {
            newsListView.removeFooterView(errorView);
        } else {
            errorView = createErrorView();
        }

        baseLayout = getBaseLayout();
        if (baseLayout != null) {

            if (baseLayout.indexOfChild(loadingView) != -1) {
                baseLayout.removeView(loadingView);
            }
            if (baseLayout.indexOfChild(emptyView) != -1) {
                baseLayout.removeView(emptyView);
            }

            if (baseLayout.indexOfChild(errorView) != -1) {
                baseLayout.removeView(errorView);
            }
        }

        errorView.setPadding(0, DimensionUtil.dipToPx(context, 30), 0, 0);
        newsListView.addFooterView(errorView);
        newsListView.setOnFooterRefreshListener(null);
    }

    @Override
    protected String getToastInfo(int what) {
        String toastText;
        switch (what) {

            case 300:
                toastText = mActivity.getString(R.string.refresh_succ);
                break;
            case 301:
                toastText = mActivity.getString(R.string.refresh_fail2);
                break;

            case 302:
                toastText = mActivity.getString(R.string.load_fail);
                break;
            case 303:
                toastText = mActivity.getString(R.string.load_end);
                break;
            case 304:
                toastText = mActivity.getString(R.string.refresh_fail_404);
                break;
            case 305:
                toastText = mActivity.getString(R.string.video_player_error_server_access_fail);
                break;
            case 306:
                toastText = mActivity.getString(R.string.no_net);
                break;
            default:
                toastText = "";
                break;

        }
        return toastText;
    }

    /********************************
     * 主页面顶部导航栏实现
     **************************************/

    @OnClick(R.id.home_top_evaluate)
    public void onEvalueClick(View v) {

        // These header entries are wired through @OnClick when the header is injected; each logs
        // its event and then starts its activity.
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_SCORE), null);
        Intent intent = new Intent(getActivity(), EvalueActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.home_top_ranking)
    public void onRankingClick(View v) {
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_RANKING), null);

        Intent intent = new Intent(getActivity(), RankFragmentActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.home_top_news)
    public void onNewsClick(View v) {
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_TYPE), null);
        Intent intent = new Intent(getActivity(), ClassifyAcitivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.home_top_my_report)
    public void onReportClick(View v) {
        BIStatistics.setEvent(getString(R.string.event_game_2level_NEW_GAME_MYREPORT), null);
        Intent intent = new Intent(getActivity(), MyReportActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.home_game_update_inter)
    public void onGameUpdateInterClick(View v) {
        BIStatistics.setEvent(getString(R.string.event_game_UPDATE_CLICK), null);
        isClickUpdate = true;
        Intent intent = new Intent(mActivity, ManagerActivity.class);
        intent.putExtra("manager_type", 2);
        startActivity(intent);

    }
}
