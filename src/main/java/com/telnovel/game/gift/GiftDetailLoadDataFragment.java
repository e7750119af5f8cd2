/*
 * Loads one gift's detail over the network and, once it arrives, hands the result to a
 * GiftTableFragment that it adds to the hosting GiftDetailActivity's page container. The base
 * ALoadableFragment calls createContentView to build an empty-state view, then handleLoadNewData
 * with a GameTaskMark whose id starts the request. ShouyouDataManager reports back through
 * onSuccess or onFailure, both keyed by the HTTP_DETAIL request id. A failure switches the empty
 * view into an error state that can be tapped to retry, and onDestroy detaches the listener from
 * the pending task.
 */
package com.telnovel.game.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.ShouyouException;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.NormalEmptyView;

import org.apache.http.client.HttpResponseException;

/**
 * Suppressed because the fragment has no no-argument constructor, so the system cannot recreate it
 * by itself after process death.
 */
@SuppressLint("ValidFragment")
public class GiftDetailLoadDataFragment extends ALoadableFragment<View> implements ShouyouDataManager.DataLoadListener, View.OnClickListener {
    // 消息号
    private static final int HTTP_DETAIL = 1;
    private ShouyouDataManager dataManager;
    private Context context;
    private NormalEmptyView mEmptyView;
    private GameTaskMark gameTaskMark;
    /**
     * Kept so onDestroy can unhook this fragment from a request that is still running.
     */
    private RequestTask mTask; 
    /**
     * Set only in onSuccess and passed on to GiftTableFragment.
     */
    private GiftModel mGiftModel;

    public GiftDetailLoadDataFragment(Context context) {
        super(context);
        this.context = context;
        dataManager = new ShouyouDataManager(context);
    }

    private void sendDetailRequest(int mGiftId) {
        // 请求礼包详情
        mTask = dataManager.requestQiangDetail(HTTP_DETAIL, this, mGiftId);
    }

    @Override
    protected void notifyDataSetChanged() {
    }

    @Override
    protected View createContentView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.gift_detail_load_fragment, null);
        mEmptyView = (NormalEmptyView) convertView.findViewById(R.id.empty_giftdetail);
        mEmptyView.setVisibility(View.VISIBLE);
        // Type 1 is set here and again on retry, while failures switch it to 2 or 3.
        mEmptyView.setEmptyType(1);
        mEmptyView.setOnClickListener(this);
        return convertView;
    }

    @Override
    protected boolean isLoadableEmptyData() {
        // Returning false keeps the base class from treating empty results as loadable content.
        return false;
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // Any other task mark is ignored, so no request is sent and the empty view stays in its
        // initial state.
        if (taskMark instanceof GameTaskMark) {
            gameTaskMark = (GameTaskMark) taskMark;
            // The game id carried by the task mark is what gets sent as the gift id for the detail
            // request.
            sendDetailRequest(gameTaskMark.getGameId());
        }
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
    }

    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object result) {
        switch (response.getId()) {
            case HTTP_DETAIL:
                // The parser for this request is expected to yield a GiftModel; any other type
                // would fail this cast.
                mGiftModel = (GiftModel) result;
                mEmptyView.setVisibility(View.GONE);
                // 数据加载完毕
                loadTableFragment();
                break;

        }
    }

    private void loadTableFragment() {
        GiftTableFragment giftTableFragment = new GiftTableFragment(getActivity(),
                mGiftModel);
        // This cast requires the host activity to be a GiftDetailActivity.
        FragmentManager fragmentManager = ((GiftDetailActivity) getActivity())
                .getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.global_page_contain, giftTableFragment);
        // Allowing state loss lets the commit go through even if the response arrives after the
        // activity saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onFailure(Throwable e, String msg, RequestTask request) {
        switch (request.getId()) {
            case HTTP_DETAIL:
                // Type 2 is the default error state, and the switch below raises it to type 3 only
                // for server code 101.
                mEmptyView.setEmptyType(2);
                // Other ShouyouException codes keep type 2 with no toast, and exceptions of any
                // other class show nothing beyond the empty view.
                if (e instanceof ShouyouException) {
                    int code = ((ShouyouException) e).getErrorCode();
                    switch (code) {
                        case 101:
                            // 游戏礼包详情未找到
                            mEmptyView.setEmptyRes(R.string.gift_content_nofound);
                            mEmptyView.setEmptyType(3);
                            break;
                    }
                } else
                    // 错误代码
                    if (e instanceof HttpResponseException) {
                        HttpResponseException exception = (HttpResponseException) e;
                        int errorCode = exception.getStatusCode();
                        switch (errorCode) {
                            // A status of 9999 is reported as no network, and every other HTTP
                            // status is reported as a timeout.
                            case 9999:
                                // 网络异常
                                ToastUtil.showMessageText(context,getString(R.string.no_net));
                                break;
                            default:
                                // 服务器错误
                                ToastUtil.showMessageText(context,getString(R.string.net_timeout));
                                break;
                        }
                    }
                break;
        }
    }

    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> parser, Object result, RequestTask request) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_giftdetail:
                // A retry resets the empty view to type 1 and repeats the request with the game id
                // saved in handleLoadNewData.
                mEmptyView.setEmptyType(1);
                sendDetailRequest(gameTaskMark.getGameId());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTask != null) {
            // Clearing the listener stops a late response from touching mEmptyView or adding a
            // fragment after this fragment is gone.
            mTask.setLoadListener(null);
        }
    }

}
