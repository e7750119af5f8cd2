/*
 * Shows the detail page for one gift package: a header with game info, three tabs (gift content,
 * usage rules, comments) and a bottom bar whose main button claims, draws or "tao"s a gift code.
 * The button's behaviour depends on mCurrentDetailType, which setDetailType derives from the
 * GiftModel and refreshViews adjusts; the click handler and the network callbacks both read and
 * change it. A claim click passes through login and captcha checks, then ShouyouDataManager
 * requests whose results return to onSuccess/onFailure and end with GiftDialog showing the
 * received account and password. The page also handles game subscription, sharing, an AlarmManager
 * reminder before codes are released, posting comments through RequestManager, and a
 * once-per-second countdown. The GiftModel must be set before onCreate, because onCreate
 * dereferences it.
 */
package com.telnovel.game.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.CommentActivity;
import com.telnovel.game.R;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.WarnMessage;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.binding.GiftBinding;
import com.telnovel.game.encrypt.SecurityUtil;
import com.telnovel.game.gift.receiver.AlarmReceiver;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.ui.ATableFragment2;
import com.telnovel.game.shouyougame.ui.detail.GameCommentListFragment;
import com.telnovel.game.shouyougame.view.BarDrawCustomView;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.shouyougame.view.FragmentTabBar;
import com.telnovel.game.shouyougame.view.YScrollView;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.ShouyouSecurity;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.ShareUtil;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.BlurImageView;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.LoginDialog;
import com.telnovel.game.xinge.push.XinGePushReceiver;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "ResourceAsColor"})
public class GiftTableFragment extends ATableFragment2 implements GameCommentListFragment.CommentCallBack,
        View.OnClickListener, GiftDialog.TaoListener, ShouyouDataManager.DataLoadListener,
        LoginDialog.ImmediateGetCallBack, GiftCaptchaDialog.GiftCaptchaFinishListener,
        DetailDownloadButton.DetailDownloadListener
{
    // Request ids passed to ShouyouDataManager and matched against response.getId() in onSuccess
    // and task.getId() in onFailure; the claim request and the tao request both use HTTP_HAO, so
    // their results go through one branch.
    private static final int HTTP_DETAIL = 1;
    private static final int HTTP_HAO = 2;

    // Message codes handled by mHandler; both codes reset the download button to its idle label
    // and re-enable it, and differ only in the toast they show.
    public static final int MSG_DOWNLOADED_SUCCESS = 1;
    public static final int MSG_DOWNLOADED_FAIL = 2;

    @ViewInject(R.id.global_viewpage_tab)
    private FragmentTabBar viewPagerBar;

    @ViewInject(R.id.detail_top_scrollView)
    YScrollView scrollView;

    @ViewInject(R.id.detail_top_layout)
    RelativeLayout topLayout;

    @ViewInject(R.id.linear_giftcompanydata)
    LinearLayout linear_giftcompanydata;

    @ViewInject(R.id.viewpagerbar_layout)
    private RelativeLayout viewPagerBarLayout;

    private BlurImageView iv_giftdetail_bg;
    private TextView tvGiftDetailSubscribed;
    private TextView tvGiftDetailShare;
    private LinearLayout linear_giftdetail_btn;
    private RelativeLayout detail_comment_layout;
    private RelativeLayout ralative_giftdetail_warn;
    private TextView detail_comment_edit;

    public static final String TAG = "GiftTableFragment";
    // The TAB_MARK_ values double as detail-type values: setDetailType returns TAB_MARK_GIFT (0)
    // when neither claiming nor tao is possible, which refreshViews renders as an ended, disabled
    // button. TYPE_MINE equals TAB_MARK_EXCHANGE (1), so the TAB_MARK_EXCHANGE case in
    // refreshViews is the branch that runs for TYPE_MINE.
    public static final int TAB_MARK_GIFT = 0;
    public static final int TAB_MARK_EXCHANGE = 1;
    public static final int TAB_MARK_COMMENT = 2;
    public static final int TYPE_MINE = 1;
    public static final int TYPE_DETAIL_QIANG = 2;
    public static final int TYPE__DETAIL_TAO = 3;
    // Threshold in seconds (300). A send interval at or below it starts the live button countdown;
    // a larger interval shows the reminder bar instead.
    public static final long COUNT_DOWN = 5 * 60;

    private ShouyouDataManager dataManager;

    // Supplied by the two-argument constructor and replaced by a fresh copy after each detail
    // request; onCreate, refreshViews and most click paths dereference it without a null check
    // except where shown.
    private GiftModel mGiftModel;
    private GiftLoadingDialog mLoadingDialog;
    private GiftDialog mGiftDialog;
    private DetailDownloadButton mDownloadButton;

    // Holds one of 0 (ended), TYPE_MINE, TYPE_DETAIL_QIANG or TYPE__DETAIL_TAO and selects both
    // how refreshViews draws the main button and what clicking it does.
    private int mCurrentDetailType;

    private Button mGetButton;
    private Button mZoneButton;

    // Only the detail request is kept here, so onDestroy can detach its listener; the claim and
    // tao requests are not stored.
    private RequestTask mTask;

    private Activity mActivity;
    private GameCommentListFragment commentListFragment;

    private int previousPageIndex = 0;
    // Credentials of the gift code this user already received; they start empty and are filled by
    // refreshViews or by a successful HTTP_HAO response. showGiftDialog does nothing while
    // mAccount is empty.
    private String mAccount = "";
    private String mPassword = "";

    // Comment topic id reported by the comment list through callBack and sent along with each new
    // comment; it stays -1 until callBack or restored state supplies it, and onSaveInstanceState
    // saves it.
    private long mTopicId = -1;
    private long mCommentCount;
    private Comment newComment;

    // Seconds left before the claim button unlocks; CountdownHandler decrements it once per tick.
    private long getGiftCountdown;
    // Set once the reminder bar has been shown, so showBottomLayout knows to hide it on the
    // comment tab and restore it on the other tabs.
    private boolean canWarn = false;

    private CountdownHandler mCountdownHandler = new CountdownHandler();

    // Drives a countdown on the main button: each message redraws the remaining time and posts the
    // next message one second later until the counter reaches zero. For example, a send interval
    // of 125 shows 02:05, then 02:04 and so on, and re-enables the button after 125 ticks.
    private class CountdownHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Stops the tick chain once the activity is finishing, so no further messages are
            // posted and no views are touched.
            if (mActivity.isFinishing())
            {
                return;
            }
            if (getGiftCountdown > 0)
            {
                String time = StringUtils.splitTommss(getGiftCountdown * 1000);
                mGetButton.setText(time);
                mGetButton.setEnabled(false);
                getGiftCountdown--;
                sendEmptyMessageDelayed(0, 1000);
            } else
            {
                // Counter exhausted: restore the gift icon and re-enable the button with the draw
                // label when rate > 1, otherwise the claim label.
                mGetButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                        R.drawable.global_icon_gift), null, null);
                mGetButton.setText(mGiftModel.getRate() > 1 ? "抽取礼包" : "领取礼包");
                mGetButton.setEnabled(true);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Same finishing guard as the countdown, so a late download result does not touch the
            // views of a closing page.
            if (mActivity.isFinishing())
            {
                return;
            }

            switch (msg.what)
            {
                case MSG_DOWNLOADED_SUCCESS:
                    mDownloadButton.setText("下载游戏");
                    mDownloadButton.setEnabled(true);
                    ToastUtil.showMessageText(mActivity, "下载成功");
                    break;
                case MSG_DOWNLOADED_FAIL:
                    mDownloadButton.setText("下载游戏");
                    mDownloadButton.setEnabled(true);
                    ToastUtil.showMessageText(mActivity, "下载失败");
                    break;
            }
        }
    };

    public GiftTableFragment(Context context)
    {
        super(context);
    }

    public GiftTableFragment(Context context, GiftModel giftModel)
    {
        super(context);
        this.mGiftModel = giftModel;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must be inflated and injected before initView looks up views,
        // and initView must run before refreshViews, which uses those views and the dialogs
        // created there.
        setContentView(R.layout.giftdetail_fragment, true);
        ViewUtils.inject(viewGroup);

        initView();

        if (null != savedInstanceState && savedInstanceState.containsKey("topicId"))
        {
            mTopicId = savedInstanceState.getLong("topicId");
        }

        // Registers the three tabs by mark; createFragmentByMark builds the fragment for each
        // mark, and the label ids passed to initViewPagerTab follow the same order.
        registerFragment(TAB_MARK_GIFT);
        registerFragment(TAB_MARK_EXCHANGE);
        registerFragment(TAB_MARK_COMMENT);

        int[] tabResResIds = new int[]{R.string.gift_detail_onedetail, R.string.gift_detail_exchange, R.string.gift_detail_comment};
        initViewPagerTab(tabResResIds);

        dataManager = new ShouyouDataManager(mActivity);

        // Derives the initial type from the model's flags; refreshViews may then switch it to
        // TYPE_MINE or TYPE__DETAIL_TAO.
        mCurrentDetailType = setDetailType(mGiftModel.isCanQiang(),mGiftModel.isCanTao());
        Log.e(TAG,"mCurrentDetailType 类型是" + mCurrentDetailType);

        refreshViews();
        // Opens the code dialog straight away if the user already owns a code; this happens only
        // when refreshViews found an account on the model and copied it into mAccount.
        if (mCurrentDetailType == TYPE_MINE)
        {
            showGiftDialog(1);
        }
        // Hands the scroll view, tab bar layout and company-data block to the base class together
        // with the floating padding values.
        setfloatingViews(scrollView, viewPagerBarLayout, linear_giftcompanydata);
        setFloatViewPadding(7, 5.3f, 7, 5.3f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Selects the first tab (gift content) as the page opens.
        setCurrentMark(0);
    }

    // Claiming wins over tao when both are allowed; with neither allowed the result is 0, which
    // refreshViews shows as ended.
    private int setDetailType(boolean canQiang, boolean canTao)
    {
        int type = TAB_MARK_GIFT;
        if (canQiang)
        {
            type = TYPE_DETAIL_QIANG;
        } else if (canTao)
        {
            type = TYPE__DETAIL_TAO;
        }
        return type;
    }

    // The index selects the dialog layout: 1 is used for claimed codes and 2 for tao results. The
    // guard avoids opening a second dialog or opening one on a finishing activity, and skips the
    // call entirely when no account has been received yet.
    private void showGiftDialog(int index)
    {
        if (!TextUtils.isEmpty(mAccount) && !mGiftDialog.isShowing() && !mActivity.isFinishing())
        {
            mGiftDialog.setAccount(mAccount);
            mGiftDialog.setPassword(mPassword);
            mGiftDialog.setDialogType(index);
            // Registers this fragment so the dialog can call onKeepTao to request another tao
            // code.
            mGiftDialog.setTaoListener(this);
            mGiftDialog.show();
        }
    }

    // Looks up every view by hand after injection, registers this fragment as the click listener
    // for the interactive ones, and creates the loading and gift dialogs once for the life of the
    // page.
    private void initView()
    {
        iv_giftdetail_bg = (BlurImageView) viewGroup.findViewById(R.id.iv_giftdetail_bg);
        tvGiftDetailSubscribed = (TextView) viewGroup.findViewById(R.id.tvGiftDetailSubscribed);
        tvGiftDetailSubscribed.setOnClickListener(this);
        tvGiftDetailShare = (TextView) viewGroup.findViewById(R.id.tvGiftDetailShare);
        tvGiftDetailShare.setOnClickListener(this);
        viewPagerBar = (FragmentTabBar) viewGroup.findViewById(R.id.global_viewpage_tab);
        viewPagerBarLayout = (RelativeLayout) viewGroup.findViewById(R.id.viewpagerbar_layout);
        scrollView = (YScrollView) viewGroup.findViewById(R.id.detail_top_scrollView);
        topLayout = (RelativeLayout) viewGroup.findViewById(R.id.detail_top_layout);
        linear_giftcompanydata = (LinearLayout) viewGroup.findViewById(R.id.linear_giftcompanydata);
        mGetButton = (Button) viewGroup.findViewById(R.id.btn_giftdetail_get);
        mZoneButton = (Button) viewGroup.findViewById(R.id.btn_giftdetail_zone);
        mDownloadButton = (DetailDownloadButton) viewGroup.findViewById(R.id.btn_giftdetail_download);
        mDownloadButton.setDetailDownloadListener(this);
        detail_comment_layout = (RelativeLayout) viewGroup.findViewById(R.id.detail_comment_layout);
        detail_comment_edit = (TextView) viewGroup.findViewById(R.id.detail_comment_edit);
        detail_comment_edit.setOnClickListener(this);
        mGetButton.setOnClickListener(this);
        mZoneButton.setOnClickListener(this);
        ralative_giftdetail_warn = (RelativeLayout) viewGroup.findViewById(R.id.ralative_giftdetail_warn);
        linear_giftdetail_btn = (LinearLayout) viewGroup.findViewById(R.id.linear_giftdetail_btn);
        mLoadingDialog = new GiftLoadingDialog(mActivity);
        mGiftDialog = new GiftDialog(mActivity);
    }

    // Rebuilds the whole page from mGiftModel and settles mCurrentDetailType; it is called from
    // onCreate and again after each successful request, so every view state it sets must also be
    // reset here when conditions change.
    private void refreshViews()
    {
        if (null == mGiftModel)
        {
            return;
        }
        // A claimable gift that already carries an account is treated as owned: the credentials
        // are cached and the type becomes TYPE_MINE.
        if (mCurrentDetailType == TYPE_DETAIL_QIANG && !TextUtils.isEmpty(mGiftModel.getAccount()))
        {
            mAccount = mGiftModel.getAccount();
            mPassword = mGiftModel.getPassword();
            mCurrentDetailType = TYPE_MINE;
        }

        // Runs after the owned check and can override it: when both modes are allowed but no
        // claimable codes remain, the page falls back to tao.
        if (mGiftModel.isCanQiang() && mGiftModel.isCanTao() && mGiftModel.getQiangResidue() == 0)
        {
            mCurrentDetailType = TYPE__DETAIL_TAO;
        }

        iv_giftdetail_bg.loadImage(mGiftModel.getGiftImg());
        String titleStr = mGiftModel.getGiftName();
        ((GiftDetailActivity) getActivity()).setTitle(titleStr);
        ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_name)).setText(mGiftModel.getGameName());

        CornerRectangleImageView logoView = (CornerRectangleImageView) viewGroup.findViewById(R.id.iv_giftdetail_logo);
        logoView.setIconMask(R.drawable.def_mark_game_detail);
        logoView.setDefBitmapResID(R.drawable.def_mark_game_detail);
        logoView.loadImage(mGiftModel.getGiftImg());

        // The subscription icon reflects the local database, not the model; onResume repeats this
        // check.
        if (MyDBUtils.getInstance(mActivity).isSubRel(mGiftModel.getGameCode()))
        {
            tvGiftDetailSubscribed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_subscribed, 0, 0);
        } else
        {
            tvGiftDetailSubscribed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_no_subscription, 0, 0);
        }

        // The count is shown only for non-negative values; a negative count leaves the label text
        // as it was.
        if (mGiftModel.getSubscribeCount() >= 0)
        {
            String subcriptionCount = StringUtils.getStatisticalFormat(mGiftModel.getSubscribeCount());
            tvGiftDetailSubscribed.setText(getString(R.string.detail_subscription, subcriptionCount));
        }

        ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_operator)).setText("运营商：" + mGiftModel.getOperators());

        ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_expire)).setText("有效期：" + StringUtils.convertSecondsToYYMMDDString(mGiftModel.getEndTime() * 1000L));
        // Bit 0x10 of the gift tag decides whether the strategy (zone) button appears, and the
        // hosting activity can still hide it through isNeedStrategy. addSubcriptionCount reads the
        // same bit.
        mZoneButton.setVisibility((mGiftModel.getGiftTag() & 0x10) != 0 ? View.VISIBLE : View.GONE);

        if (!((GiftDetailActivity) getActivity()).isNeedStrategy())
        {
            if (mZoneButton.getVisibility() == View.VISIBLE)
            {
                mZoneButton.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(mGiftModel.getAndroidUrl()))
        {
            String androidUrl;
            String pknm;
            // A value of the form "pkg;url" is split into a package name (part 0) and a download
            // URL (part 1); without a ';' the whole value is the URL and the package name stays
            // empty.
            if (mGiftModel.getAndroidUrl().contains(";"))
            {
                androidUrl = mGiftModel.getAndroidUrl().split(";")[1];
            } else
            {
                androidUrl = mGiftModel.getAndroidUrl();
            }

            if (mGiftModel.getAndroidUrl().contains(";"))
            {
                pknm = mGiftModel.getAndroidUrl().split(";")[0];
            } else
            {
                pknm = "";
            }

            AppModel appModel = new AppModel();
            appModel.setGameName(mGiftModel.getGameName());
            appModel.setPackageName(pknm);
            appModel.setPic(mGiftModel.getGiftImg());
            appModel.setPackageUrl(androidUrl);
            appModel.setGameId(mGiftModel.getGameCode());
            appModel.setDownloadPostion("礼包详情页");
            // The button builds its DownloadModel from the AppModel; the returned model's state
            // picks the install or setup icon.
            mDownloadButton.setDownloadModel(appModel);
            DownloadModel downloadModel = mDownloadButton.getDownloadModel();
            initDownloadBtnState(mDownloadButton, downloadModel);
            mDownloadButton.setVisibility(View.VISIBLE);
        } else
        {
            mDownloadButton.setVisibility(View.GONE);
        }

        //只显示一个按钮的时候，设置居中
        boolean onlyOneButton = isOnlyOneButton();
        // Must run after the download and zone buttons have their final visibility. When the main
        // button is alone, its frame is stretched to full width and centred with 10dp side
        // margins; at density 2.0 that is (int)(10*2.0+0.5) = 20 px.
        if (onlyOneButton)
        {
            FrameLayout frameLayout = (FrameLayout) viewGroup.findViewById(R.id.frameLayoutGiftGet);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            float scale = getResources().getDisplayMetrics().density;
            int margin = (int) (10 * scale + 0.5f);
            params.setMargins(margin, 0, margin, 0);
            params.gravity = Gravity.CENTER;
            frameLayout.setLayoutParams(params);
        }

        // Each branch sets the label and enabled state of the main button for the current type;
        // the lone-button layout drops the top icon so the text sits centred.
        switch (mCurrentDetailType)
        {
            case TAB_MARK_GIFT:
                if (onlyOneButton)
                {
                    mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                mGetButton.setText("已结束");
                mGetButton.setEnabled(false);
                break;

            // Also reached for TYPE_MINE, which has the same value: it shows residue and rate and
            // labels the button "view gift" so a click opens the code dialog.
            case TAB_MARK_EXCHANGE:
                ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_residue)).setText("剩余礼包" + mGiftModel.getQiangResidue());
                ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_rate)).setText("中奖几率" + getRateString(mGiftModel.getRate()));
                if (onlyOneButton)
                {
                    mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                mGetButton.setText("查看礼包");
                break;

            case TYPE_DETAIL_QIANG:
                TextView logoCount = ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_residue));
                logoCount.setText("剩余礼包" + mGiftModel.getQiangResidue());
                ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_rate)).setText(Html.fromHtml("中奖几率<br/>" + getRateString(mGiftModel.getRate())));

                // The button is usable only if claiming is allowed, codes remain, the send
                // interval has elapsed and the end time, given in seconds and converted to
                // milliseconds, has not passed.
                if (mGiftModel.isCanQiang() && mGiftModel.getQiangResidue() > 0 && mGiftModel.getSendInterval() <= 0
                        && (mGiftModel.getEndTime() * 1000L >= System.currentTimeMillis()))
                {
                    if (onlyOneButton)
                    {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    mGetButton.setText(mGiftModel.getRate() > 1 ? "抽取礼包" : "领取礼包");
                    mGetButton.setVisibility(View.VISIBLE);
                    mGetButton.setEnabled(true);
                } else
                {
                    if (mGiftModel.getSendInterval() > 0)
                    {
                        // A short wait starts the per-second countdown; a longer wait disables the
                        // button and shows the reminder bar with the send time and a button that
                        // toggles the alarm.
                        if (mGiftModel.getSendInterval() <= COUNT_DOWN)
                        {
                            mGetButton.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
                                    R.drawable.global_icon_countdown), null, null);
                            getGiftCountdown = mGiftModel.getSendInterval();
                            mCountdownHandler.sendEmptyMessage(0);
                        } else
                        {
                            if (onlyOneButton)
                            {
                                mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                            mGetButton.setText(mGiftModel.getRate() > 1 ? "抽取礼包" : "领取礼包");
                            mGetButton.setEnabled(false);

                            ralative_giftdetail_warn.setVisibility(View.VISIBLE);
                            canWarn = true;
                            ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_warntext)).setText(StringUtils
                                    .convertSecondsToMMDDHHMMString(mGiftModel.getSendTime() * 1000L)
                                    + "开始发放");
                            Log.e(TAG, "mGiftModel.getSendTime()" + mGiftModel.getSendTime());
                            ((Button) viewGroup.findViewById(R.id.btn_giftdetail_warn)).setOnClickListener(this);
                            // The reminder button text comes from whether a reminder record for
                            // this gift id is already stored.
                            if (WarnMessage.createGiftMessage(String.valueOf(mGiftModel.getGiftId())).isExist(mActivity))
                            {
                                ((Button) viewGroup.findViewById(R.id.btn_giftdetail_warn)).setText("已设置提醒");
                            } else
                            {
                                ((Button) viewGroup.findViewById(R.id.btn_giftdetail_warn)).setText("点击预约提醒");
                            }
                        }
                    } else
                    {
                        if (onlyOneButton)
                        {
                            mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        // With the end time still ahead the gift is labelled ended (nothing to
                        // claim); with it past, expired.
                        if (mGiftModel.getEndTime() * 1000L >= System.currentTimeMillis())
                        {
                            mGetButton.setText("已结束");
                        } else
                        {
                            mGetButton.setText("已过期");
                        }
                        mGetButton.setEnabled(false);
                    }
                }
                break;

            // Tao mode always shows a 100% rate, since getRateString(1) returns "100%", and uses
            // the tao stock, tao interval and tao end time instead of the claim fields.
            case TYPE__DETAIL_TAO:
                ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_residue)).setText("淘号数量" + mGiftModel.getTaoStockAll());
                ((TextView) viewGroup.findViewById(R.id.tv_giftdetail_rate)).setText("中奖几率" + getRateString(1));

                if (mGiftModel.isCanTao() && mGiftModel.getTaoStockAll() > 0 && mGiftModel.getTaoSendInterval() <= 0
                        && (mGiftModel.getTaoEndTime() * 1000L >= System.currentTimeMillis()))
                {
                    if (onlyOneButton)
                    {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else
                    {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_tao, 0, 0);
                    }
                    mGetButton.setText("开始淘号");
                    mGetButton.setEnabled(true);
                } else if (mGiftModel.getTaoSendInterval() > 0)
                {
                    mGetButton.setVisibility(View.VISIBLE);
                    if (onlyOneButton)
                    {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else
                    {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_tao, 0, 0);
                    }
                    mGetButton.setText("即将淘号");
                    mGetButton.setEnabled(false);
                } else
                {
                    if (onlyOneButton)
                    {
                        mGetButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    if (mGiftModel.getTaoEndTime() * 1000L >= System.currentTimeMillis())
                    {
                        mGetButton.setText("已结束");
                    } else
                    {
                        mGetButton.setText("已过期");
                    }
                    mGetButton.setEnabled(false);
                }
                break;

            default:
                break;
        }
    }

    // True when neither the download nor the zone button is visible; refreshViews uses it for
    // layout and icon choices.
    private boolean isOnlyOneButton()
    {
        return mDownloadButton.getVisibility() != View.VISIBLE && mZoneButton.getVisibility() != View.VISIBLE;
    }

    // Formats the odds: 1 gives "100%", values from 2 to 9999 give "1/rate" (500 gives "1/500"),
    // and anything else is shown in units of ten thousand with integer division, so 25000 gives
    // "1/2万". Values of 0 or below also reach that last branch.
    private String getRateString(long rate)
    {
        String rateString = (rate == 1) ? "100%" : ((1 < rate && rate < 10000) ? "1/" + rate : "1/"
                + rate / 10000 + "万");
        return rateString;
    }

    @Override
    protected FragmentTabBar getFragmentTabBar()
    {
        // Looks the tab bar up again on each call, so the base class receives the view from the
        // inflated layout.
        viewPagerBar = (FragmentTabBar) viewGroup.findViewById(R.id.global_viewpage_tab);
        return viewPagerBar;
    }

    @Override
    protected int getContainLayoutResId()
    {
        return R.id.detail_table_contain_layout;
    }

    @Override
    protected void onPageChange(int index)
    {
        // Switches the bottom area between the action buttons and the comment box for the selected
        // tab.
        showBottomLayout(index);
        if (previousPageIndex == TAB_MARK_COMMENT)
        {
            scrollView.setScrollContentView(topLayout);
            scrollView.setOnBorderListener(commentListFragment);
        }
    }

    @Override
    protected ACommonFragment createFragmentByMark(int mark)
    {
        // Called once per registered mark: the first two tabs show model HTML in web views, and
        // the comment tab is also kept in commentListFragment for scroll handling and for
        // reloading after a post. A mark not listed here yields null.
        ACommonFragment fragment = null;
        switch (mark)
        {
            case TAB_MARK_GIFT:
                fragment = new WebViewFragment(mActivity, mGiftModel.getGiftContent());
                break;

            case TAB_MARK_EXCHANGE:
                fragment = new WebViewFragment(mActivity, mGiftModel.getUseRule());
                break;

            case TAB_MARK_COMMENT:
                commentListFragment = new GameCommentListFragment(mActivity, this,
                        mGiftModel.getGiftId() + "_info_654321");
                fragment = commentListFragment;
                break;

            default:
                break;
        }
        return fragment;
    }

    // Called by the comment list with its total and topic id; the topic id is needed before a new
    // comment can be posted.
    @Override
    public void callBack(Bundle bundle)
    {
        mCommentCount = bundle.getInt("game_comment_count");
        mTopicId = bundle.getLong("game_comment_topic_id");
        showCommentCount();
    }

    // Draws the count badge on the comment tab, capped at "99+": 42 shows "42" and 150 shows
    // "99+". A count of zero or less leaves any existing badge unchanged. The badge view is
    // created on first use and updated in place afterwards.
    private void showCommentCount()
    {
        String commentCountStr = null;
        if (mCommentCount > 0)
        {
            commentCountStr = String.valueOf(mCommentCount);
            if (mCommentCount > 99)
            {
                commentCountStr = "99+";
            } else
            {
                commentCountStr = String.valueOf(mCommentCount);
            }
            BarDrawCustomView barDrawCustomView;
            if (!viewPagerBar.haveDrawCustomViewInterface(TAB_MARK_COMMENT))
            {
                barDrawCustomView = new BarDrawCustomView(mActivity, TAB_MARK_COMMENT, commentCountStr);
                barDrawCustomView.setFontColor(R.color.detail_comment_count_color);
            } else
            {
                barDrawCustomView = (BarDrawCustomView) viewPagerBar.getDrawCustomViewInterface(TAB_MARK_COMMENT);
                barDrawCustomView.setText(commentCountStr);
            }
            viewPagerBar.putDrawCustomViewInterface(TAB_MARK_COMMENT, barDrawCustomView);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.detail_comment_edit:
                Map<String, String> params = new HashMap<String, String>();
                params.put("具体页面", "礼包详情");
                BIStatistics.setEvent("评论框点击-具体页面", params);

                Intent commentIntent = new Intent();
                commentIntent.setClass(mActivity, CommentActivity.class);
                // Request code 100 opens the comment editor; onActivityResult reacts only to
                // result code 1.
                startActivityForResult(commentIntent, 100);
                break;
            case R.id.tvGiftDetailSubscribed:
                addSubcriptionCount();
                break;
            case R.id.tvGiftDetailShare:
                share();
                break;
            case R.id.btn_giftdetail_get:
                // The main button's action depends on the type settled by refreshViews, so a
                // disabled-looking state is already enforced by setEnabled(false) there.
                switch (mCurrentDetailType)
                {
                    case TYPE_MINE:
                        showGiftDialog(1);
                        break;
                    case TYPE_DETAIL_QIANG:
                        if (null != mGiftModel)
                        {
                            if (mGiftModel.getRate() > 1)
                            {
                                StatisticalDataUtil.setV3Data(mGiftModel.getGameName(), mGiftModel.getGiftId() + "", mGiftModel.getGameCode() + "", StatisticalDataUtil.ItemType.GIFT, StatisticalDataUtil.OperatorType.RANDOM);
                            } else
                            {
                                StatisticalDataUtil.setV3Data(mGiftModel.getGameName(), mGiftModel.getGiftId() + "", mGiftModel.getGameCode() + "", StatisticalDataUtil.ItemType.GIFT, StatisticalDataUtil.OperatorType.RECEIVE);
                            }

                            // Users who are not logged in get a plain login dialog; old users get
                            // one that has this fragment as its ImmediateGetCallBack, so it can
                            // call getGift. In both cases a successful login reloads the detail
                            // through sendDetailRequest.
                            if (!GiftBinding.isLogined(mActivity))
                            {
                                createLoginDialog(null);
                            } else if (GiftBinding.isOldUser(mActivity))
                            {
                                createLoginDialog(this);
                            } else
                            {
                                // Gifts that require a captcha collect it first; OnCaptchaFinish
                                // then sends the claim. Otherwise the claim is sent at once behind
                                // the loading dialog.
                                if (mGiftModel.isCaptcha())
                                {
                                    GiftCaptchaDialog captchaDialog = new GiftCaptchaDialog(mActivity);
                                    captchaDialog.setListener(this);
                                    captchaDialog.show();
                                } else
                                {
                                    mLoadingDialog.show();
                                    sendQiangRequest(null);
                                }
                            }
                        }
                        break;
                    case TYPE__DETAIL_TAO:
                        if (null != mGiftModel)
                        {
                            // The platform code sent to statistics maps game type 1 to 2 and any
                            // other value to 1; addSubcriptionCount uses the same mapping.
                            int gameType = mGiftModel.getGameType() == 1 ? 2 : 1;
                            StatisticalDataUtil.setV2Data(mGiftModel.getGiftName(), mGiftModel.getGiftId() + "", StatisticalDataUtil.ItemType.GIFT, StatisticalDataUtil.OperatorType.RANDOM, mGiftModel.getGiftId() + "",
                                    gameType + "", "", "", "");

                            String type = mGiftModel.getGameType() == 1 ? "端游" : "手游";
                            StatisticalDataUtil.setTalkingData("淘号-" + type, "淘号-" + type, "淘号-" + type + "次数", "点击淘号-" + type + "次数");
                            mLoadingDialog.show();
                            sendTaoRequest(null);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_giftdetail_zone:
                if (null != mGiftModel)
                {
                    String strategyName = mGiftModel.getGameName();
                    long strategyId = mGiftModel.getStrategyId();
                    // A strategy id of 0 means there is nothing to open, so the click does
                    // nothing.
                    if (strategyId != 0)
                    {
                        StatisticalDataUtil.setV2Data(strategyName, strategyId + "", StatisticalDataUtil.ItemType.WALKTHROUGH, StatisticalDataUtil.OperatorType.VIEW, mGiftModel.getGameCode() + "",
                                (mGiftModel.getGameType() == 2 ? "1" : "2"), "", "", "");

                        Intent intent = new Intent(context, StrategyDetailActivity.class);
                        intent.putExtra("t", strategyName);
                        intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, strategyId + "");
                        intent.putExtra("gameCode", mGiftModel.getGameCode());
                        intent.putExtra("from_page", "gift_page");
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.btn_giftdetail_warn:
                // Toggles the reminder. An existing record is removed and its alarm cancelled; the
                // PendingIntent uses the gift id as request code and the same receiver component,
                // so it matches the one created when the alarm was set, even though extras differ.
                if (WarnMessage.createGiftMessage(String.valueOf(mGiftModel.getGiftId())).isExist(mActivity))
                {
                    ((Button) viewGroup.findViewById(R.id.btn_giftdetail_warn)).setText("点击预约提醒");
                    Intent i = new Intent(mActivity, AlarmReceiver.class);
                    PendingIntent sender = PendingIntent.getBroadcast(mActivity, mGiftModel.getGiftId(), i, 0);
                    AlarmManager am;
                    am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
                    am.cancel(sender);
                    WarnMessage.createGiftMessage(String.valueOf(mGiftModel.getGiftId())).removeFromDBIfExist(mActivity);

                } else
                {
                    // The alarm fires five minutes before the send time, which is in seconds: a
                    // send time of 1,000,000 s gives 1,000,000,000 − 300,000 = 999,700,000 ms. If
                    // that moment has already passed, only an error toast is shown and no record
                    // is stored.
                    long warntime = mGiftModel.getSendTime() * 1000L - 5 * 60 * 1000L;
                    if (warntime - System.currentTimeMillis() >= 0)
                    {
                        ((Button) viewGroup.findViewById(R.id.btn_giftdetail_warn)).setText("已设置提醒");
                        Intent receiverIntent = new Intent(mActivity, AlarmReceiver.class);
                        receiverIntent.putExtra("game_gift_id", mGiftModel.getGiftId());
                        receiverIntent.putExtra("game_detail_name", mGiftModel.getGameName());
                        receiverIntent.putExtra("game_gift_name", mGiftModel.getGiftName());
                        PendingIntent sender = PendingIntent.getBroadcast(mActivity, mGiftModel.getGiftId(), receiverIntent, 0);
                        AlarmManager manager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
                        manager.set(AlarmManager.RTC_WAKEUP, warntime, sender);
                        WarnMessage.createGiftMessage(String.valueOf(mGiftModel.getGiftId())).insertOrUpdateDB(mActivity);
                    } else
                    {
                        ToastUtil.showMessageText(mActivity, getString(R.string.gift_time_error));
                    }
                    // The booking event is reported whether or not the alarm could be set.
                    Map<String, String> params3 = new HashMap<String, String>();
                    params3.put("具体游戏名称", mGiftModel.getGameName());
                    BIStatistics.setEvent("预订礼包提醒", params3);
                }
            // The reminder case has no break and falls through into default, which only breaks.
            default:
                break;
        }
    }

    // A null callback gives a login dialog without the immediate-claim path. The success listener
    // reloads the gift detail so the page and the follow-up action in onSuccess use data for the
    // logged-in user.
    public void createLoginDialog(LoginDialog.ImmediateGetCallBack getCallBack)
    {
        LoginDialog dialog = new LoginDialog(mActivity, R.style.Transparent_Dialog, getCallBack);
        dialog.setLoginSuccessListener(new LoginDialog.LoginSuccessListener()
        {
            @Override
            public void loginSuccess()
            {
                sendDetailRequest();
            }
        });
        dialog.show();
    }

    private void addSubcriptionCount()
    {
        // 4: 无网络
        if (HttpUtil.getNetType(context) == HttpUtil.UNAVAILABLE)
        {
            ToastUtil.showMessageText(context, getString(R.string.no_net));
        } else
        {
            // Long.valueOf converts the game code string, so a non-numeric code throws here.
            long gamecode = Long.valueOf(mGiftModel.getGameCode());
            String gamename = mGiftModel.getGameName();
            int gameplatform = (mGiftModel.getGameType() == 1 ? 2 : 1);
            String pageName = mGiftModel.getGameType() == 1 ? "礼包详情页端游"
                    : "礼包详情页手游";
            boolean hasStrategy = (mGiftModel.getGiftTag() & 0x10) != 0;
            MyDBUtils dbUtils = MyDBUtils.getInstance(mActivity);
            // Subscribing happens only when not yet subscribed; tapping again when already
            // subscribed does nothing. After the update call the database is read again, and the
            // success UI appears only if the relation now exists.
            if (!dbUtils.isSubRel(gamecode))
            {
                SyncUserRequestData requestData = new SyncUserRequestData(mActivity);
                if (hasStrategy)
                {
                    requestData.updateSubscribeGame(mActivity, SyncUserRequestData.GameType.STRATEGY_GAME, String.valueOf(gamecode),
                            gamename, gameplatform, true);
                } else
                {
                    requestData.updateSubscribeGame(mActivity, SyncUserRequestData.GameType.GIFT_GAME, String.valueOf(gamecode), gamename,
                            gameplatform, true);
                }

                if (dbUtils.isSubRel(gamecode))
                {
                    ToastUtil.showBigToastView(mActivity, "订阅成功");
                    BIStatistics.setMoudleSub(String.valueOf(gamecode), gamename, pageName, BIBaseStatistics.SubAction.submit);
                    tvGiftDetailSubscribed
                            .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_subscribed, 0, 0);
                    // The shown count is the model's count plus one; the model itself is not
                    // changed.
                    String subcriptionCount = StringUtils.getStatisticalFormat(mGiftModel.getSubscribeCount() + 1);
                    tvGiftDetailSubscribed.setText(getString(R.string.detail_subscription, subcriptionCount));
                }
            }
        }
    }

    // Opens the share page with the game and gift names as title, the gift content as text, the
    // gift image and a share link built from the gift id.
    private void share()
    {
        PageCtrl.start2WeiboMoreSharePage(mActivity, WeiboShareActivity.GIFT_FLAG,
                (mGiftModel.getGameName() + " " + mGiftModel.getGiftName()), mGiftModel.getGiftContent(),
                mGiftModel.getGiftImg(), ShareUtil.getGiftShareAdd(mGiftModel.getGiftId() + "", null), false);
    }

    // On the comment tab the action buttons and reminder bar give way to the comment box; on other
    // tabs they return. The reminder bar is touched only if refreshViews has shown it.
    private void showBottomLayout(int index)
    {
        if (index == TAB_MARK_COMMENT)
        {
            linear_giftdetail_btn.setVisibility(View.GONE);
            detail_comment_layout.setVisibility(View.VISIBLE);
            if (canWarn)
            {
                ralative_giftdetail_warn.setVisibility(View.GONE);
            }
        } else
        {
            linear_giftdetail_btn.setVisibility(View.VISIBLE);
            detail_comment_layout.setVisibility(View.GONE);
            if (canWarn)
            {
                ralative_giftdetail_warn.setVisibility(View.VISIBLE);
            }
        }
    }

    // Requests another tao code; it is called from GiftDialog and from the loading dialog after a
    // failed claim offers tao instead.
    @Override
    public void onKeepTao()
    {
        sendTaoRequest(null);
    }

    private void sendDetailRequest()
    {
        mTask = dataManager.requestQiangDetail(HTTP_DETAIL, this, mGiftModel.getGiftId());
    }

    private void sendTaoRequest(String captcha)
    {
        dataManager.requestTao(HTTP_HAO, this, mGiftModel.getGiftId(), captcha);
    }

    private void sendQiangRequest(String captcha)
    {
        // The claim payload is built by getGiftParam, while the tao request passes the gift id and
        // captcha directly.
        dataManager.requestQiang(HTTP_HAO, this, getGiftParam(mGiftModel.getGiftId() + "", captcha));
    }

    /**
     * 获取领取礼包参数
     */
    private String getGiftParam(String giftId, String captcha)
    {
        // Builds the claim payload: time in seconds, the gift id, a signature that is the MD5 of
        // the time followed by the gift id (time 1000 and id "42" sign "100042"), and the captcha.
        // Exceptions are swallowed, leaving an empty sign. Putting a null captcha removes that key
        // from the org.json object, so it is left out.
        long time = System.currentTimeMillis() / 1000;
        JSONObject json = new JSONObject();
        String sign = "";
        try
        {
            sign = SecurityUtil.encryptMD5(time + giftId);
        } catch (Exception e)
        {
        }
        try
        {
            json.put("giftId", giftId);
            json.put("time", time);
            json.put("sign", sign);
            json.put("captcha", captcha);
        } catch (JSONException e)
        {
        }
        String param = ShouyouSecurity.translateGiftJson(json);
        return param;
    }

    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object data)
    {
        GiftModel giftModel;
        switch (response.getId())
        {
            // A fresh detail, loaded after login, replaces the model, re-derives the type and
            // redraws. If the main button ended up enabled, the action the user started goes ahead
            // without another tap: claim, tao, or show the owned code.
            case HTTP_DETAIL:
                mGiftModel = (GiftModel) data;
                mCurrentDetailType = setDetailType(mGiftModel.isCanQiang(),mGiftModel.isCanTao());
                Log.e(TAG,"mCurrentDetailType 类型是" + mCurrentDetailType);

                // 打点-浏览礼包详情
                {
                    String tag = (mGiftModel.getGameType() == 1) ? "端游" : "手游";
                    BIStatistics.setEvent("礼包详情页/" + tag, null);
                }
                refreshViews();
                if (mGetButton.isEnabled())
                {
                    if (mCurrentDetailType == TYPE_DETAIL_QIANG)
                    {
                        getGift();
                    } else if (mCurrentDetailType == TYPE__DETAIL_TAO)
                    {
                        sendTaoRequest(null);
                    } else if (mCurrentDetailType == TYPE_MINE)
                    {
                        showGiftDialog(1);
                    }
                }
                break;

            // Shared result of claim and tao. The received credentials are copied into the model
            // before refreshViews, which turns a claim page into TYPE_MINE; the dialog then opens
            // with layout 1 for claims and owned codes and layout 2 for tao.
            case HTTP_HAO:
                mLoadingDialog.setLoading(false);
                mLoadingDialog.dismiss();
                giftModel = (GiftModel) data;
                mAccount = giftModel.getAccount();
                mPassword = giftModel.getPassword();
                mGiftModel.setAccount(mAccount);
                mGiftModel.setPassword(mPassword);
                refreshViews();
                if (mCurrentDetailType == TYPE_DETAIL_QIANG)
                {
                    showGiftDialog(1);
                } else if (mCurrentDetailType == TYPE__DETAIL_TAO)
                {
                    showGiftDialog(2);
                } else if (mCurrentDetailType == TYPE_MINE)
                {
                    showGiftDialog(1);
                }
                break;
        }
    }

    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask task)
    {
    }

    @Override
    public void onFailure(Throwable error, String msg, RequestTask task)
    {
        // Failures are told apart by request id; only the detail and claim/tao ids are handled.
        switch (task.getId())
        {
            case HTTP_DETAIL:
                // For the detail request, service errors are ignored. HTTP status 9999 shows the
                // no-network message and any other status the timeout message; other error types
                // show nothing.
                if (error instanceof ShouyouException)
                {
                    // 处理异常
                    ShouyouException ert = (ShouyouException) error;
                    switch (ert.getErrorCode())
                    {
                        case 111:
                            break;

                        default:
                            break;
                    }
                } else if (error instanceof HttpResponseException)
                {
                    // 处理异常
                    HttpResponseException ert = (HttpResponseException) error;
                    switch (ert.getStatusCode())
                    {
                        case 9999:
                            ToastUtil.showMessageText(mActivity, getString(R.string.no_net));
                            break;

                        default:
                            ToastUtil.showMessageText(mActivity, getString(R.string.net_timeout));
                            break;
                    }
                }
                break;

            case HTTP_HAO:
                // The loading dialog stops its spinner first. Codes 111 and 112 keep it open with
                // a message, while every other failure dismisses it.
                mLoadingDialog.setLoading(false);

                if (error instanceof ShouyouException)
                {
                    // 处理异常
                    ShouyouException ert = (ShouyouException) error;
                    switch (ert.getErrorCode())
                    {
                        // When tao is allowed, codes 111 and 112 switch the page to tao and turn
                        // the loading dialog into an offer to tao, with this fragment as listener
                        // so accepting calls onKeepTao. Otherwise the dialog shows a
                        // come-back-tomorrow message.
                        case 111:
                            if (mGiftModel.isCanTao())
                            {
                                mCurrentDetailType = TYPE__DETAIL_TAO;
                                mLoadingDialog.setLoadingwithTao(this, getString(R.string.gift_try_tao));
                                mLoadingDialog.setTv_gift_loadingTop(getString(R.string.gift_used_top));
                            } else
                            {
                                mLoadingDialog.setLoadingwithOutTao(getString(R.string.gift_used),
                                        getString(R.string.gift_tomorrow_come));
                            }
                            break;

                        case 112:
                            if (mGiftModel.isCanTao())
                            {
                                mCurrentDetailType = TYPE__DETAIL_TAO;
                                mLoadingDialog.setLoadingwithTao(this, getString(R.string.gift_try_tao));
                            } else
                            {
                                mLoadingDialog.setLoadingwithOutTao(getString(R.string.gift_get_fail),
                                        getString(R.string.gift_tomorrow_come));
                            }
                            break;
                        // Shows the server message and clears the stored bound account through
                        // BindingManager.
                        case 403:
                            mLoadingDialog.dismiss();
                            ToastUtil.showMessageText(mActivity, msg);
                            BindingManager.clearAccount(mActivity);
                            break;
                        default:
                            mLoadingDialog.dismiss();
                            ToastUtil.showMessageText(mActivity, msg);
                            break;
                    }

                } else if (error instanceof HttpResponseException)
                {
                    // 处理异常
                    HttpResponseException ert = (HttpResponseException) error;
                    switch (ert.getStatusCode())
                    {
                        case 9999:
                            mLoadingDialog.dismiss();
                            ToastUtil.showMessageText(mActivity, "网络已断开，请连接后重试");
                            break;

                        default:
                            mLoadingDialog.dismiss();
                            ToastUtil.showMessageText(mActivity, "网络错误，请稍后重试");
                            break;
                    }
                } else
                {
                    mLoadingDialog.dismiss();
                    ToastUtil.showMessageText(mActivity, "网络错误，请稍后重试");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result code 1 carries the comment text. The comment is posted with the current
        // topic id; the list is refreshed and the badge updated in subCommentListener.
        if (resultCode == 1)
        {
            String c = data.getStringExtra("extra_comment_content");
            List<Comment> cmtList = new ArrayList<Comment>();
            newComment = new Comment();
            newComment.setContent(c);
            newComment.setAuthorName(getString(R.string.comment_17173_author));
            newComment.setTime(System.currentTimeMillis());
            cmtList.add(newComment);

            JSONObject job = new JSONObject();
            try
            {
                job.put("content", c);
                job.put("topic_id", this.mTopicId);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            RequestManager.getInstance(this.mActivity).requestData(303, job.toString(), subCommentListener,
                    504);
        }
    }

    // Handles the comment post: on success it reloads the comment list and bumps the local count
    // by one so the badge updates without waiting for the list's callBack.
    private RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener()
    {

        @Override
        public void onSuccess(int code, String result)
        {
            L.d("Send comment succeed, start to reload the comments!");
            UIHelper.toast(mActivity, R.string.comment_submit_success);
            commentListFragment.reflushNewComment();
            mCommentCount = mCommentCount + 1;
            showCommentCount();
        }

        @Override
        public void onFailure(Throwable error, String code)
        {
            L.d("Send comment fail, start to show the taost");
            UIHelper.toast(mActivity, R.string.comment_submit_failed);
        }

        @Override
        public void onCacheLoaded(String result)
        {
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putLong("topicId", mTopicId);
    }

    // ImmediateGetCallBack entry point, also used after a reloaded detail: captcha gifts open the
    // captcha dialog first, others send the claim at once behind the loading dialog.
    @Override
    public void getGift()
    {
        if (mGiftModel.isCaptcha())
        {
            GiftCaptchaDialog captchaDialog = new GiftCaptchaDialog(mActivity);
            captchaDialog.setListener(this);
            captchaDialog.show();
        } else
        {
            mLoadingDialog.show();
            sendQiangRequest(null);
        }
    }

    // Called by the captcha dialog; the entered captcha is put into the signed claim payload.
    @Override
    public void OnCaptchaFinish(String captcha)
    {
        mLoadingDialog.show();
        sendQiangRequest(captcha);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        XGPushManager.onActivityStarted(mActivity);
        EventReporter2.onPageStart(mActivity, "礼包详情", null);
        // Re-reads the subscription state from the local database each time the page resumes, so
        // the icon matches the stored state.
        if (mGiftModel != null)
        {
            if (MyDBUtils.getInstance(mActivity).isSubRel(mGiftModel.getGameCode()))
            {
                tvGiftDetailSubscribed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_subscribed, 0, 0);
            } else
            {
                tvGiftDetailSubscribed.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.global_no_subscription, 0,
                        0);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        XGPushManager.onActivityStoped(mActivity);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops pending countdown ticks, releases the download button and detaches the detail
        // task's listener, so no callbacks touch views after destruction.
        mCountdownHandler.removeCallbacksAndMessages(null);
        mDownloadButton.destory();
        if (null != mTask)
        {
            mTask.setLoadListener(null);
        }
    }

    @Override
    public void onRefresh(DetailDownloadButton view, DownloadModel model)
    {
        initDownloadBtnState(view, model);
    }

    // Only the downloaded and install states change the icon, to install and setup icons; any
    // other state leaves the current icon as it is.
    private void initDownloadBtnState(DetailDownloadButton view, DownloadModel model)
    {
        if (model.getState() == DownloadConstant.STATUS_DOWNLOADED)
        {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_install, 0, 0);
        } else if (model.getState() == DownloadConstant.STATUS_INSTALL)
        {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_setup, 0, 0);
        }
    }
}
