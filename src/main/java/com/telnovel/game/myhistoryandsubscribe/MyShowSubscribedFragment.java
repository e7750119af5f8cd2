/*
 * Provides the show-anchor subscription list on top of MySubscribedListBaseFragment. It supplies
 * the fetch request and parser, opens ShowRoomActivity for live anchors, and unsubscribes through
 * ShowPublicTools. When the unsubscribe succeeds, it calls the base's
 * notifyCancelSubscribeSuccess, which updates the list, broadcasts the change and calls back
 * deleteTag here.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.content.Intent;

import com.telnovel.game.PushInit;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.chat.ShowPublicTools;
import com.telnovel.game.show.parser.ShowMySubListParser;
import com.telnovel.game.util.ShowBIHelper;

import java.util.ArrayList;

public class MyShowSubscribedFragment extends MySubscribedListBaseFragment {

    @Override
    protected RequestManager.Request createLoadAllDataFromServerRequest() {
        // The same fixed arguments are used on every call. The base fragment sends this single
        // request for the first load, for pull-to-refresh and for the empty-view retry.
        return RequestBuilder.getMySubscribedRequest(1, 10000);
    }

    @Override
    protected ArrayList<ShowMySubBean> parseFromServerResponse(String content) {
        return ShowMySubListParser.parseToData(content);
    }

    @Override
    protected void onClickItem(ShowMySubBean item) {
        // The base onItemClick already passes only live items. This check repeats that rule before
        // starting the room.
        if (item.isLive) {
            // 如果电台在直播
            Intent intent = new Intent(getActivity(), ShowRoomActivity.class);
            intent.putExtra("roomid", item.liveRoomId);
            startActivity(intent);
        }
        ShowBIHelper.addEvent("\u6211\u7684\u76f8\u5173-\u5a31\u4e50\u4e3b\u64ad\u8ba2\u9605\u4e3b\u64ad");
    }

    @Override
    protected void onWantCancelSubscribe(final ShowMySubBean item) {
        // Only the success callback removes the anchor from the list. On failure the list is left
        // as it is.
        ShowPublicTools.subscribeMaster(true, getActivity(), item.masterId,
                new ShowPublicTools.SubscribeMasterListener() {

            @Override
            public void onSubscribeMasterSuccess(String msg) {
                // 取消订阅成功
                notifyCancelSubscribeSuccess(item);
            }

            @Override
            public void onSubscribeMasterFail(String msg) {
                // 取消订阅失败
            }
        });
    }

    @Override
    protected void deleteTag(String masterId) {
        // This removes the push tag keyed by the anchor's master id. It runs from
        // notifyCancelSubscribeSuccess after a successful unsubscribe.
        PushInit.deleteTag(1, masterId);
    }
}
