/*
 * Shows a game promotion banner for a list of game codes, fetching three data sets at once (game
 * content, gifts and mobile-game details) and merging each game's results into one GameDataWrapper
 * keyed by its code. Each response handler sets its own bit in dataFlag, and updateUI draws only
 * once all three bits are set; until then the banner stays hidden. updateUI filters out games that
 * have nothing useful to show, then renders one full-width card for a single game or an
 * auto-sliding pager for several. bindData gives each card one button action, picked in a fixed
 * priority order, and can remove a game and schedule another updateUI. Call setBannerSource before
 * data arrives, because binding and statistics read it, and start loading with setGameCode or
 * refresh.
 */
package com.telnovel.game.view.gamebanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.Strategy;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.autoslippingview.AutoSlippingViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBannerView extends AutoSlippingViewPager {
    /**
     * Compared against mBannerSource to choose the statistics labels for clicks and subscriptions;
     * any other source value leaves those labels null.
     */
    public static final String BANNER_SOURCE_LIVE = "头条/直播/直播间详情页广告/顶部1位";
    public static final String BANNER_SOURCE_VIDEO = "头条/视频/视频详情页广告/顶部1位";

    /**
     * Bitmask of the responses handled since the last requestData, which resets it to 0; the
     * banner is drawn only when it covers DATA_FLAG_ALL_READY.
     */
    public int dataFlag = 0;

    /**
     * Each handler ORs in one bit, and the three bits together make 0x07. For example, after the
     * strategy and gift responses dataFlag is 0x03, and 0x03 & 0x07 = 0x03 is not 0x07, so the
     * banner stays hidden until the mobile-game response arrives.
     */
    private static int DATA_FLAG_STRATEGY_READY = 0x01;
    private static int DATA_FLAG_GIFT_READY = 0x02;
    private static int DATA_FLAG_MOBILEGAME_READY = 0x04;
    private static int DATA_FLAG_ALL_READY = 0x07;

    /**
     * Merged per-game data keyed by game code; all three handlers write into the same wrapper for
     * a code, so their results add up in whatever order the responses arrive.
     */
    private Map<String, GameDataWrapper> mGameDatas;
    /**
     * Codes subscribed from this banner. updateUI and bindData use it to keep those games visible
     * with a grey "subscribed" button instead of dropping them like games subscribed elsewhere.
     */
    private Set<String> mSubGameCodes;
    /**
     * Display order and request list; bindData may remove codes from it, which also removes them
     * from later refresh requests.
     */
    private List<String> mGameCodes;
    private String mBannerSource;
    /**
     * The card added directly to this view when exactly one game qualifies; it must be removed
     * before the pager is used or the banner is hidden.
     */
    private View mSingleItemView;

    public GameBannerView(Context context) {
        super(context);
        init();
    }

    public GameBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates empty collections so handlers and updateUI never meet null fields before setGameCode
     * is called.
     */
    private void init() {
        mGameCodes = new ArrayList<String>();
        mGameDatas = new HashMap<String, GameDataWrapper>();
        mSubGameCodes = new HashSet<String>();
    }

    /**
     * Keeps non-empty codes in their given order, duplicates included; gameCodes itself must not
     * be null because the loop walks it.
     */
    public void setGameCode(List<String> gameCodes) {
        mGameCodes = new ArrayList<String>();
        for (String gc : gameCodes) {
            if (!TextUtils.isEmpty(gc)) {
                mGameCodes.add(gc);
            }
        }
        // Drops data from any earlier set of codes so it cannot merge into the wrappers for the
        // new request.
        mGameDatas = new HashMap<String, GameDataWrapper>();
        requestData(mGameCodes);
    }

    /**
     * 设置banner的来源，用于统计
     *
     * @param source
     */
    public void setBannerSource(String source) {
        mBannerSource = source;
    }

    /**
     * Re-requests the current mGameCodes, which may already be shorter than the list passed to
     * setGameCode; existing wrappers are kept and updated in place.
     */
    public void refresh() {
        requestData(mGameCodes);
    }

    private void requestData(List<String> gameCodes) {
        // Clearing the flag makes updateUI wait for all three new responses. With no codes, the
        // data is cleared and updateUI hides the banner, because the flag is still 0.
        dataFlag = 0;
        if (gameCodes == null || gameCodes.size() < 1) {
            mGameDatas.clear();
            updateUI();
            return;
        }

        // Content request whose response StrategyHandler parses for live, recommendation, PC game,
        // strategy and activity data.
        RequestManager.Request strReq = RequestBuilder.getGameContent(gameCodes, 2, 1,
                2, 1, 1, 2);
        GameDataHandler strHandler = new StrategyHandler();
        GameDataLoadListener dataListener = new GameDataLoadListener(strHandler);
        RequestManager.getInstance(getContext()).requestData(strReq,
                dataListener, 504);

        // Joins the codes into one comma-separated string, e.g. ["101","202"] gives "101,202". The
        // early return guarantees at least one code, so there is always a trailing comma to
        // delete.
        StringBuilder sb = new StringBuilder();
        for (String gc : gameCodes) {
            sb.append(gc).append(',');
        }
        sb.deleteCharAt(sb.length() - 1);
        // The gift and mobile-game requests go out without waiting for the first, so the three
        // responses may arrive in any order.
        RequestManager.Request giftReq = RequestBuilder.getGiftByGameCode(sb.toString(), 0);
        GameDataHandler giftHandler = new GiftHandler();
        GameDataLoadListener giftDataListener = new GameDataLoadListener(giftHandler);
        RequestManager.getInstance(getContext()).requestData(giftReq,
                giftDataListener, 504);

        RequestManager.Request gameReq = RequestBuilder.getMobileGame(sb.toString());
        GameDataHandler gameHandler = new MobileGameHandler();
        GameDataLoadListener gameDataListener = new GameDataLoadListener(gameHandler);
        RequestManager.getInstance(getContext()).requestData(gameReq,
                gameDataListener, 504);

    }

    /**
     * Filters mGameCodes into the list to display, keeping their order. A game counts as online if
     * its PC record has a current test name or, lacking a PC record, its mobile record has a
     * package URL.
     */
    private void updateUI() {
        if ((dataFlag & DATA_FLAG_ALL_READY) == DATA_FLAG_ALL_READY) {
            List<String> gameCodes = new ArrayList<String>();
            Map<String, GameDataWrapper> gameDatas = new HashMap<String, GameDataWrapper>();
            for (String gameCode : mGameCodes) {
                GameDataWrapper gameData = mGameDatas.get(gameCode);
                if (gameData != null) {
                    GameDetail gameDetail = gameData.pcGame;
                    MobileGameModel mobileGame = gameData.mobileGame;
                    boolean isOnline = false;
                    if (gameDetail != null) {
                        isOnline = TextUtils.isEmpty(gameDetail.getCurrTestName()) ? false : true;
                    } else if (mobileGame != null) {
                        isOnline = TextUtils.isEmpty(mobileGame.getPackageUrl()) ? false : true;
                    }
                    // Long.valueOf means every game code must be numeric; a non-numeric code
                    // throws NumberFormatException here.
                    boolean isSub = MyDBUtils.getInstance(getContext()).isSubRel(
                            Long.valueOf(gameCode));
                    boolean isInstalled = false;
                    if (mobileGame != null) {
                        isInstalled = PhoneUtils.getPackageNameAndRemoveSystem(getContext())
                                .contains(mobileGame.getPackageName());
                    }
                    // Kept if it has an activity; otherwise it must be online, unsubscribed, or
                    // subscribed from this banner, and must not be an online mobile game that is
                    // already installed. For example, a game subscribed elsewhere that is not
                    // online and has no activity is left out, and so is an installed online mobile
                    // game without an activity.
                    if (gameData.activity != null || ((isOnline || !isSub || mSubGameCodes.contains(gameData.gameCode)) && !(isOnline && gameData.mobileGame != null && isInstalled))) {
                        // Games marked as recommended, and games with neither a PC nor a mobile
                        // record, are never shown.
                        if (gameData != null && !gameData.isRec) {
                            if (gameData.mobileGame != null || gameData.pcGame != null) {
                                gameCodes.add(gameCode);
                                gameDatas.put(gameCode, gameData);
                            }
                        }
                    }
                }
            }
            updateUI(gameCodes, gameDatas);
        } else {
            // Not all responses are in yet, so every visible part of the banner is hidden,
            // including any earlier single card.
            setVisibility(View.GONE);
            hideRootView();
            if (mSingleItemView != null) {
                mSingleItemView.setVisibility(View.GONE);
                removeView(mSingleItemView);
            }
            L.d("GameBanner", "Update ui without data ready do nothing, dataFlag: " + dataFlag);
        }
    }

    /**
     * 更新UI
     *
     * @param gameCodes
     * @param gameDatas
     */
    private void updateUI(List<String> gameCodes, Map<String, GameDataWrapper> gameDatas) {
        // Repeats the ready check and also requires at least one game; any other case falls
        // through to the hiding code at the end.
        if ((dataFlag & DATA_FLAG_ALL_READY) == DATA_FLAG_ALL_READY) {
            if (gameDatas != null && gameDatas.size() >= 1) {
                L.d("GameBanner", "Update ui, data ready, dataFlag: " + dataFlag);
                setVisibility(View.VISIBLE);
                showRootView();
                GameBannerViewCreater bannerCreater = new GameBannerViewCreater(gameCodes,
                        gameDatas);
                // bannerDatas follows HashMap iteration order, not the order in gameCodes.
                List<GameDataWrapper> bannerDatas = new ArrayList<GameDataWrapper>();
                for (GameDataWrapper gameData : gameDatas.values()) {
                    bannerDatas.add(gameData);
                }
                //如果只有一条记录，不展示轮播
                if (gameDatas.size() == 1) {
                    mSingleItemView = (View) bannerCreater.getItemView(this, 0, bannerDatas.get(0));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSingleItemView.getLayoutParams();
                    lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    mSingleItemView.setLayoutParams(lp);
                    mSingleItemView.setVisibility(View.VISIBLE);
                    hideRootView();
                    return;
                }
                // An old single card must go before the pager is set up, or it would stay
                // alongside the pages.
                if (mSingleItemView != null) {
                    mSingleItemView.setVisibility(View.GONE);
                    removeView(mSingleItemView);
                }
                setItemCreater(bannerCreater);
                // The pager is 77dp high, turns pages every 5000 ms, loops, and centres its
                // indicator without titles.
                int height = PhoneUtils.dip2px(getContext(), 77);
                setViewHeight(height);
                setViews(bannerDatas);
                setCurrentPage(0);

                setAutoLooper(true);
                setAutoSlipping(true);
                setLooperTime(5000);
                setIndicatorPadding(6);
                setTitleEnable(false);
                setIndicatorLocation(new int[] {RelativeLayout.CENTER_IN_PARENT}, 0, 25, 0, 0);
                return;
            }
        }
        // Reached when data is not ready or no game passed the filter; it hides everything exactly
        // as the no-argument updateUI does.
        setVisibility(View.GONE);
        hideRootView();
        if (mSingleItemView != null) {
            mSingleItemView.setVisibility(View.GONE);
            removeView(mSingleItemView);
        }
        L.d("GameBanner", "Update ui without data ready or data is empty, dataFlag: " + dataFlag);

    }

    /**
     * Builds one card per GameDataWrapper for the single-card path and for the pager.
     */
    private class GameBannerViewCreater implements AutoSlippingViewPager.PageViewCreater {
        private List<String> gameCodes;
        private Map<String, GameDataWrapper> gameDatas;

        public GameBannerViewCreater(List<String> gameCodes,
                Map<String, GameDataWrapper> gameDatas) {
            this.gameCodes = gameCodes;
            this.gameDatas = gameDatas;
        }

        @Override
        public Object getItemView(View container, int position, HeaderImageInfo bean) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_banner,
                    null);
            GameDataWrapper gameData = (GameDataWrapper) bean;
            bindData(itemView, gameData);
            ((ViewGroup) container).addView(itemView);
            return itemView;
        }

        /**
         * Picks exactly one action for the card's button, in this priority: activity, not online
         * (subscribe, subscribed, or hide), mobile game not installed (download), strategy, gifts,
         * mobile game with nothing else (hide), and finally details. The online and installed
         * checks repeat the ones in updateUI.
         */
        private void bindData(View itemView, final GameDataWrapper gameData) {
            CornerRectangleImageView iv_icon = (CornerRectangleImageView) itemView
                    .findViewById(R.id.iv_icon);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            TextView tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            ImageView iv_mark_gift = (ImageView) itemView.findViewById(R.id.iv_mark_gift);
            ImageView iv_mark_live = (ImageView) itemView.findViewById(R.id.iv_mark_live);
            final Button ib_button = (Button) itemView.findViewById(R.id.ib_button);
            final DetailDownloadButton ib_downloadbutton = (DetailDownloadButton) itemView
                    .findViewById(R.id.ib_downloadbutton);
            final GameDetail gameDetail = gameData.pcGame;
            final MobileGameModel mobileGame = gameData.mobileGame;
            boolean isOnline = false;
            if (gameDetail != null) {
                isOnline = TextUtils.isEmpty(gameDetail.getCurrTestName()) ? false : true;
            } else if (mobileGame != null) {
                isOnline = TextUtils.isEmpty(mobileGame.getPackageUrl()) ? false : true;
            }
            final long gameCode = Long.valueOf(gameData.gameCode);
            boolean isSub = MyDBUtils.getInstance(getContext()).isSubRel(gameCode);
            boolean isInstalled = false;
            if (mobileGame != null) {
                isInstalled = PhoneUtils.getPackageNameAndRemoveSystem(getContext()).contains(
                        mobileGame.getPackageName());
            }

            // Bind UI
            iv_icon.setDefBitmapResID(R.drawable.def_gray_small);
            // PC game data wins over mobile data for the icon and texts when both exist.
            if (gameDetail != null) {
                iv_icon.loadImage(gameDetail.getLogoPicUrl());
                tv_title.setText(gameDetail.getGameName());
                tv_summary.setText(gameDetail.getGameIntro());
            } else if (mobileGame != null) {
                iv_icon.loadImage(mobileGame.getPic());
                tv_title.setText(mobileGame.getGameName());
                tv_summary.setText(mobileGame.getIntroduce());
            }

            ib_downloadbutton.setDefaultText("免费下载");

            ib_button.setVisibility(View.VISIBLE);
            ib_downloadbutton.setVisibility(View.GONE);
            // 先重置
            ib_button.setEnabled(true);
            ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
            ib_button.setOnClickListener(null);
            iv_mark_live.setVisibility(View.GONE);
            iv_mark_gift.setVisibility(View.GONE);

            // 统一，跳转到攻略详情或游戏详情页
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gameData.strategy != null) {
                        PageCtrl.start2StrategyActivity(getContext(),
                                gameData.strategy.getSid(), gameData.strategy.getName());
                    } else if (gameData.mobileGame != null) {
                        PageCtrl.startGameDetailPage(getContext(), Integer
                                .valueOf(gameData.gameCode), 0);
                    } else if (gameData.pcGame != null) {
                        PageCtrl.start2DyouDetailPage(getContext(), gameData.gameCode,
                                gameData.pcGame.getGameName());
                    }
                }
            });

            // When the banner source is neither known value, source stays null and string
            // concatenation makes the event names below start with "null".
            String source = null;
            if (BANNER_SOURCE_LIVE.equals(mBannerSource)) {
                source = "特殊推荐位点击-直播间详情页";
            } else if (BANNER_SOURCE_VIDEO.equals(mBannerSource)) {
                source = "特殊推荐位点击-视频详情页";
            }

            // An activity outranks every other state, so even an unreleased or installed game
            // shows the activity button.
            if (gameData.activity != null) {
                ib_button.setText("有奖活动");
                ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
                final String source2 = source;
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageCtrl.start2WebViewActivity(getContext(),
                                gameData.activity.getHtmlUrl(), "CATE_APPOINT_ACTIVITY",
                                gameData.activity.getName());

                        BIStatistics.setEvent(source2 + "-有奖活动", "具体活动名称", gameData.activity.getName());
                    }
                });
            } else if (!isOnline) { // 如果游戏未上线，显示订阅游戏的按钮，如果已经订阅了，显示已订阅的灰色按钮，如果未订阅，显示订阅游戏的按钮
                // Not online and not subscribed: the click subscribes through SyncUserRequestData,
                // using the mobile game id in preference to the PC game code.
                if (!isSub) {
                    ib_button.setText("订阅游戏");
                    ib_button.setBackgroundResource(R.drawable.selector_bg_red);
                    final String source2 = source;
                    ib_button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SubscribeRel sub = new SubscribeRel();
                            String gameCode;
                            int gameKind = 0;
                            SyncUserRequestData.GameType gameType = null;
                            String gameName = null;
                            if (mobileGame != null) {
                                gameCode = String.valueOf(mobileGame.getGameId());
                                sub.setGameCode(gameCode);
                                gameKind = 1;
                                gameType = SyncUserRequestData.GameType.MOBILE_GAME;
                                gameName = mobileGame.getGameName();
                            } else if (gameDetail != null) {
                                gameCode = String.valueOf(gameDetail.getGameCode());
                                sub.setGameCode(gameCode);
                                gameKind = 2;
                                gameType = SyncUserRequestData.GameType.DUAN_GAME;
                                gameName = gameDetail.getGameName();
                            } else {
                                L.d("Subscribe clicked, no game associate with the gamecode, do nothing");
                                return;
                            }

                            SyncUserRequestData requestData = new SyncUserRequestData(getContext());
                            requestData.updateSubscribeGame(getContext(), gameType,
                                    gameCode, gameName, gameKind, true);
                            // 注意，最好判断一下下是否订阅成功然后再执行如下操作
                            if (MyDBUtils.getInstance(getContext()).isSubRel(
                                    Long.valueOf(gameCode))) {
                                ib_button.setText("已订阅");
                                ib_button.setBackgroundResource(R.drawable.selector_bg_gray);
                                ib_button.setEnabled(false);
                                mSubGameCodes.add(gameCode);
                            }
                            // Subscription statistics are sent whether or not the subscription was
                            // recorded.
                            if (BANNER_SOURCE_LIVE.equals(mBannerSource)) {
                                BIStatistics.setMoudleSub(gameCode, gameName, "直播间详情页",
                                        BIBaseStatistics.SubAction.submit);
                            } else if (BANNER_SOURCE_VIDEO.equals(mBannerSource)) {
                                BIStatistics.setMoudleSub(gameCode, gameName, "视频详情页",
                                        BIBaseStatistics.SubAction.submit);
                            }

                            BIStatistics.setEvent(source2 + "-订阅游戏", null);

                        }
                    });
                } else {
                    // Already subscribed: a game subscribed from this banner keeps a disabled grey
                    // button. A game subscribed elsewhere is hidden, removed from mGameCodes, and
                    // the banner is rebuilt later through post, so the rebuild does not run inside
                    // this bind.
                    if (mSubGameCodes.contains(gameData.gameCode)) {
                        ib_button.setText("已订阅");
                        ib_button.setBackgroundResource(R.drawable.selector_bg_gray);
                        ib_button.setEnabled(false);
                    } else {
                        itemView.setVisibility(View.GONE);
                        mGameCodes.remove(String.valueOf(gameCode));
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        });
                    }
                }

            } else if (!isInstalled && mobileGame != null) { // 手机游戏版没安装显示下载游戏
                String size = PhoneUtils.convertFileSize(mobileGame.getGameSize());
                String downloadCount = StringUtils.getFormatedPnum((int) mobileGame
                        .getDownloadCount());
                tv_summary.setText(size + " | " + downloadCount + "次");
                ib_button.setVisibility(View.GONE);
                ib_downloadbutton.setVisibility(View.VISIBLE);

                // 下载时用的下载位置统计
                mobileGame.setDownloadPotion(mBannerSource);
                ib_downloadbutton.setDownloadModel(mobileGame);

            } else if (gameData.strategy != null) { // 有攻略，显示攻略按钮并显示礼包提示
                ib_button.setText("进入攻略");
                ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
                L.d("GameBanner", "Bind data, gamecode: " + gameCode + ", hasLive: "
                        + gameData.hasLive + ", giftCount: " + gameData.giftCount);
                if (gameData.hasLive) {
                    iv_mark_live.setVisibility(View.VISIBLE);
                }
                if (gameData.giftCount > 0) {
                    iv_mark_gift.setVisibility(View.VISIBLE);
                }
                final String source2 = source;
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageCtrl.start2StrategyActivity(getContext(),
                                gameData.strategy.getSid(), gameData.strategy.getName());
                        BIStatistics.setEvent(source2 + "-进入攻略", null);
                    }
                });
            } else if (gameData.giftCount > 0) { // 有礼包显示礼包按钮
                ib_button.setText("领取礼包");
                ib_button.setBackgroundResource(R.drawable.selector_bg_red);
                final String source2 = source;
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameData.giftCount > 1) {
                            // 多个礼包进入礼包列表页
                            PageCtrl.start2GiftListPage(getContext(), gameData.gameCode,
                                    7);
                            if (mobileGame != null) {
                                BIStatistics.setEvent(source2 + "-领取礼包", "具体礼包_手游",
                                        "礼包列表_" + mobileGame.getGameName());
                            } else if (gameDetail != null) {
                                BIStatistics.setEvent(source2 + "-领取礼包", "具体礼包_端游",
                                        "礼包列表_" + gameDetail.getGameName());
                            }
                        } else if (gameData.gift != null) {
                            PageCtrl.start2GiftDetail(getContext(), gameData.gift.getGiftId(),
                                    gameData.gift.getGiftName());
                            if (mobileGame != null) {
                                BIStatistics
                                        .setEvent(
                                                source2 + "-领取礼包",
                                                "具体礼包_手游",
                                                gameData.gift.getGiftName() + "_"
                                                        + mobileGame.getGameName());
                            } else if (gameDetail != null) {
                                BIStatistics.setEvent(
                                        source2 + "-领取礼包",
                                        "具体礼包_端游",
                                        gameData.gift.getGiftName() + "_"
                                                + gameDetail.getGameName());
                            }
                        }
                    }
                });

            } else if (gameData.mobileGame != null) {
                itemView.setVisibility(View.GONE);
                mGameCodes.remove(String.valueOf(gameCode));
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            } else { // 其他则显示了解详情按钮
                ib_button.setText("了解详情");
                ib_button.setBackgroundResource(R.drawable.selector_bg_yellow);
                final String source2 = source;
                ib_button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameData.mobileGame != null) {
                            PageCtrl.startGameDetailPage(getContext(), Integer
                                    .valueOf(gameData.gameCode), 0);
                        } else if (gameData.pcGame != null) {
                            PageCtrl.start2DyouDetailPage(getContext(), gameData.gameCode,
                                    gameData.pcGame.getGameName());
                        }
                        BIStatistics.setEvent(source2 + "-了解详情", null);
                    }
                });
            }
        }
    }

    /**
     * Connects one request to its handler. Success and failure both run the handler and then
     * updateUI, so a failed request still sets its bit and the banner can draw with the data that
     * did arrive. Cached content is ignored.
     */
    private class GameDataLoadListener extends RequestManager.DataLoadListener {

        public GameDataHandler dataHandler;

        public GameDataLoadListener(GameDataHandler dataHandler) {
            this.dataHandler = dataHandler;
        }

        @Override
        public void onCacheLoaded(String content) {
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            updateData(content);
        }

        @Override
        public void onFailure(Throwable error, String errMsg) {
            updateData(null);
        }

        private void updateData(String content) {
            dataHandler.handle(content);
            updateUI();
        }
    }

    /**
     * Each implementation parses one response into mGameDatas and sets its own bit in dataFlag.
     */
    private interface GameDataHandler {
        void handle(String jsonContent);
    }

    // ==============================================
    // Json数据处理接口实现
    // ==============================================
    private class StrategyHandler implements GameDataHandler {
        @Override
        public void handle(String jsonContent) {
            // The bit is set before parsing, so empty or malformed content still counts as
            // received. A response without "result" clears all merged data, including gift and
            // mobile data that may already be stored.
            dataFlag |= DATA_FLAG_STRATEGY_READY;
            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject json = new JSONObject(jsonContent);
                    JSONObject result = json.optJSONObject("result");
                    if (result == null) {
                        mGameDatas.clear();
                    } else {
                        // Only codes present in the result are created or updated, in mGameCodes
                        // order.
                        for (String gameCode : mGameCodes) {
                            if (result.has(gameCode)) {
                                JSONObject gameDataJson = result.optJSONObject(gameCode);
                                GameDataWrapper gameData = mGameDatas.get(gameCode);
                                if (gameData == null) {
                                    gameData = new GameDataWrapper(gameCode);
                                }
                                handleSingle(gameData, gameDataJson);
                                mGameDatas.put(gameCode, gameData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Each field changes only when its key is present, so a missing key keeps the previous
         * value. "live" and "gameRec" are true only when equal to 1, only the first element of
         * "activity" is used, and a parse error sets just that field to null.
         */
        private void handleSingle(GameDataWrapper gameData, JSONObject json) {
            if (json.has("live")) {
                int live = json.optInt("live");
                gameData.hasLive = live == 1;
            }
            if (json.has("gameRec")) {
                int gameRec = json.optInt("gameRec");
                gameData.isRec = gameRec == 1;
            }
            if (json.has("popgame")) {
                JSONObject pcGameJSON = json.optJSONObject("popgame");
                if (pcGameJSON != null) {
                    gameData.pcGame = GameDetail.createFromJson(pcGameJSON);
                } else {
                    gameData.pcGame = null;
                }
            }
            if (json.has("strategy")) {
                JSONObject strategyJSON = json.optJSONObject("strategy");
                if (strategyJSON != null) {
                    try {
                        gameData.strategy = Strategy.createFromJSON(strategyJSON);
                    } catch (JSONException e) {
                        gameData.strategy = null;
                        e.printStackTrace();
                    }
                } else {
                    gameData.strategy = null;
                }
            }
            if (json.has("activity")) {
                JSONArray actArray = json.optJSONArray("activity");
                if (actArray != null && actArray.length() > 0) {
                    try {
                        JSONObject actJSON = actArray.getJSONObject(0);
                        gameData.activity = new EventBean().createFromJSON(actJSON);
                    } catch (JSONException e) {
                        gameData.activity = null;
                        e.printStackTrace();
                    }
                } else {
                    gameData.activity = null;
                }
            }
        }
    }

    private class GiftHandler implements GameDataHandler {
        @Override
        public void handle(String jsonContent) {
            // Unlike StrategyHandler, every requested code gets a wrapper and a gift count, with 0
            // when its array is missing.
            dataFlag |= DATA_FLAG_GIFT_READY;
            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject json = new JSONObject(jsonContent);
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        JSONObject list = data.optJSONObject("list");
                        if (list != null) {
                            for (String gameCode : mGameCodes) {
                                GameDataWrapper gameData = mGameDatas.get(gameCode);
                                if (gameData == null) {
                                    gameData = new GameDataWrapper(gameCode);
                                }
                                JSONArray giftArray = list.optJSONArray(gameCode);
                                if (giftArray == null) {
                                    gameData.giftCount = 0;
                                } else {
                                    // For example, list {"101":[a,b],"202":[c]} gives code 101 a
                                    // count of 2 with its gift unchanged, and code 202 a count of
                                    // 1 with gift c.
                                    gameData.giftCount = giftArray.length();
                                }
                                if (gameData.giftCount == 1) {
                                    JSONObject giftJSON = giftArray.getJSONObject(0);
                                    GiftModel gift = new GiftModel();
                                    gift.parse(giftJSON);
                                    gameData.gift = gift;
                                }
                                mGameDatas.put(gameCode, gameData);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // One bad gift entry throws out of the whole loop, so codes after it keep
                    // their earlier gift data.
                    e.printStackTrace();
                }
            }
        }
    }

    private class MobileGameHandler implements GameDataHandler {
        @Override
        public void handle(String jsonContent) {
            // The list is an array of objects, each keyed by game code. Every entry is scanned for
            // every code, and a later matching entry overwrites an earlier one.
            dataFlag |= DATA_FLAG_MOBILEGAME_READY;
            if (!TextUtils.isEmpty(jsonContent)) {
                try {
                    JSONObject json = new JSONObject(jsonContent);
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        JSONArray list = data.optJSONArray("list");
                        if (list != null) {
                            for (String gameCode : mGameCodes) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject jsonGame = list.getJSONObject(i);
                                    if (jsonGame.has(gameCode)) {
                                        MobileGameModel gameModel = new MobileGameModel();
                                        JSONObject jsonGameModel = jsonGame
                                                .optJSONObject(gameCode);
                                        gameModel.parse(jsonGameModel);
                                        GameDataWrapper gameData = mGameDatas.get(gameCode);
                                        if (gameData == null) {
                                            gameData = new GameDataWrapper(gameCode);
                                        }
                                        gameData.mobileGame = gameModel;
                                        mGameDatas.put(gameCode, gameData);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Extends HeaderImageInfo so it can be passed to the pager as a page bean. The three handlers
     * fill its fields, and updateUI and bindData read them to filter and bind.
     */
    private static class GameDataWrapper extends HeaderImageInfo {
        public String gameCode;
        public boolean hasLive;
        public Strategy strategy;
        public EventBean activity;
        public GiftModel gift;
        public int giftCount;
        public boolean isRec;
        public MobileGameModel mobileGame;
        public GameDetail pcGame;

        public GameDataWrapper(String gameCode) {
            super();
            this.gameCode = gameCode;
        }
    }
}
