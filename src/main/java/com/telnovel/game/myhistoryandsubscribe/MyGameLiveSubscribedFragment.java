/*
 * Adapts the subscribed-list base fragment to game live streamers. It loads and parses the user's
 * subscription list, opens a streamer's room on tap while live, and cancels a subscription through
 * a server request. On the success code the cancellation is logged to two statistics channels and
 * reported to the base class; any other code shows the server message as a toast.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.text.TextUtils;

import com.telnovel.game.PushInit;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.parser.GameLiveMySubListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGameLiveSubscribedFragment extends MySubscribedListBaseFragment {

    @Override
    protected RequestManager.Request createLoadAllDataFromServerRequest() {
        return RequestBuilder.getLiveSubListRequest(1, 10000);
    }

    @Override
    protected ArrayList<ShowMySubBean> parseFromServerResponse(String serverResponse) {
        return GameLiveMySubListParser.parseToData(serverResponse);
    }

    @Override
    protected void onClickItem(ShowMySubBean bean) {
        // Taps on streamers who are not live do nothing.
        if(bean.isLive){
            BIStatistics.setEvent("我的相关-游戏主播订阅主播", null);
            PageCtrl.startGameLivePage(mAct, bean.liveRoomId, 10);
        }
    }

    @Override
    protected void onWantCancelSubscribe(final ShowMySubBean bean) {
        // Held as final locals so the anonymous listener below can capture them.
        final String masterId = bean.masterId;
        L.i(TAG, " cancel subscribeMaster,masterId " + masterId);
        RequestManager.Request unSubRequest = RequestBuilder.getLiveSub_unsubRequest(masterId);
        RequestManager.getInstance(mAct).requestData(unSubRequest, new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // An empty response does nothing: no toast, and the list is left as it is.
                boolean isEmpty = TextUtils.isEmpty(content);
                try {
                    if (!isEmpty) {
                        JSONObject jsonObj = new JSONObject(content);
                        String code = jsonObj.optString("code");
                        String msg = jsonObj.optString("msg");
                        // Only the exact code "000000" counts as success. optString returns "" for
                        // a missing field, so a response without a code takes the else branch.
                        if ("000000".equals(code)) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("具体主播ID", masterId);
                            BIStatistics.setEvent("主播订阅-取消游戏主播订阅", hashMap);
                            // The base class is told of the cancellation before the V3 statistics
                            // record is written.
                            notifyCancelSubscribeSuccess(bean);
                            StatisticalDataUtil.setV3Data(bean.nickName, bean.masterId, "", StatisticalDataUtil.ItemType.LIVE, StatisticalDataUtil.OperatorType.CANCEL_SUBSCRIBE);
                        } else {
                            UIHelper.toast(mAct, "" + msg);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A network failure only shows the error as a toast; the subscription stays in the
                // list.
                UIHelper.toast(mAct, error);
            }

            @Override
            public void onCacheLoaded(String responseString) {
            }

        }, 504);
    }

    @Override
    protected void deleteTag(String masterId) {
        PushInit.deleteTag(4, masterId);
    }

}
