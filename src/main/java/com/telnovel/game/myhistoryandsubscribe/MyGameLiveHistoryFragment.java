/*
 * Supplies the game live-stream details for a history list that the base fragment manages. It
 * defines how rows look and which requests load, upload, delete and query live status. It also
 * reads and deletes the local database rows. Rows show the room name, room id, last watched time
 * and a live marker, and a tap opens the room only while it is live. generateParamsFromBeanList
 * builds the comma-separated id strings that the upload request carries.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameLiveHistory;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.GameLiveHistoryListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyGameLiveHistoryFragment extends MyHistoryBaseFragment<GameLiveHistory>{

    @Override
    protected MyHistoryListBaseAdapter<GameLiveHistory> createListAdapter(Context mAct, ArrayList<GameLiveHistory> arrayList) {
        return new MyHistoryListBaseAdapter<GameLiveHistory>(mAct, arrayList) {
            
            @Override
            protected MyHistoryAndScribedViewHolder createViewHolder(View rootView, MyHistoryListBaseAdapter adapter) {
                // A per-row holder that binds the history item layout and fills it from one
                // GameLiveHistory.
                return new MyHistoryAndScribedViewHolder<GameLiveHistory>(rootView, adapter) {
                    
                    public Button mBtnSelect;
                    public ImageLoadView mILVPic;
                    public TextView mTVRoomName;
                    public TextView mTVRoomId;
                    private View mLivingView;
                    public TextView mTVDate;
                    
                    @Override
                    protected void initViews(View mRootView) {
                        mILVPic = (ImageLoadView) mRootView.findViewById(R.id.iv_item_pic);
                        mBtnSelect = (Button) mRootView.findViewById(R.id.btn_select);
                        mTVRoomName = (TextView) mRootView.findViewById(R.id.tv_item_live_room_name);
                        mTVRoomId = (TextView) mRootView.findViewById(R.id.tv_item_live_roomid);
                        mTVDate = (TextView) mRootView.findViewById(R.id.tv_item_date);
                        mLivingView = mRootView.findViewById(R.id.iv_item_living);
                        mBtnSelect = (Button) mRootView.findViewById(R.id.btn_select);
                        // The select button is made non-clickable and handed to the base holder
                        // through setSelectView.
                        mBtnSelect.setClickable(false);
                        setSelectView(mBtnSelect);
                    }

                    @Override
                    protected void fillData(GameLiveHistory bean, int pos) {
                        // The base fill runs first, then the fields specific to this row type.
                        super.fillData(bean, pos);
                        // The picture view is always hidden for these rows.
                        mILVPic.setVisibility(View.GONE);
                        mTVRoomName.setText(bean.getRoomName());
                        // A room id of 1234 is shown as "(1234)".
                        mTVRoomId.setText("(" + bean.getRoomId() + ")");
                        // The last watched time is formatted as year-month-day, then hours and
                        // minutes.
                        mTVDate.setText(DateUtil.dateToString(bean.latestTimeDate, "yyyy-MM-dd HH:mm"));
                        // INVISIBLE rather than GONE keeps the marker's space, so the row layout
                        // does not shift between live and offline rooms.
                        mLivingView.setVisibility(bean.getLiveStatus() ? View.VISIBLE : View.INVISIBLE);
                    }
                };
            }
        };
    }

    @Override
    protected RequestManager.Request createUploadHistoryRequest(ArrayList<GameLiveHistory> allData) {
        // The upload passes true, so each room id carries its last watched time.
        return RequestBuilder.addLiveHistory(generateParamsFromBeanList(allData, true));
    }

    @Override
    protected void deleteAllDATAFromLocalDB(Context mAct, HashSet<GameLiveHistory> keySet) {
        GameLiveHistory.deleteFromLocalDB(mAct, keySet);
    }

    @Override
    protected RequestManager.Request createLoadFromServerRequest() {
        return RequestBuilder.getLiveHistory(1, 10000);
    }

    @Override
    public String generateParamsFromBeanList(List<GameLiveHistory> allData, boolean isHistory) {
        // Example: rooms 11 and 22 with latest times 5000 and 12345 give "11;5,22;12" when
        // isHistory is true, and "11,22" when it is false. The time is divided by 1000 with
        // integer truncation. An empty list gives "".
        StringBuilder sb = new StringBuilder();
        int size = allData.size();
        for (int i = 0; i < size; i++) {
            GameLiveHistory my = allData.get(i);
            // The comma goes only before the second and later entries, so there is no leading or
            // trailing separator.
            if (i > 0)
                sb.append(",");
            sb.append(my.getRoomId());
            if (isHistory) {
                sb.append(";").append(my.getLatestTime() / 1000L);
            }
        }
        return sb.toString();
    }

    @Override
    protected ArrayList<GameLiveHistory> parseDATAFromJSONStringFromServer(String data) {
        return GameLiveHistoryListParser.parserToData(data);
    }

    @Override
    protected ArrayList<GameLiveHistory> loadAllDATAFromLocalDB(Context mAct) {
        return GameLiveHistory.getAllFromLocalDB(mAct);
    }

    @Override
    protected RequestManager.Request createQueryLiveStatusRequest(String roomIds) {
        return RequestBuilder.getLiveStatus(roomIds);
    }

    @Override
    protected RequestManager.Request createDeleteHistoryFromServerRequest(String roomIds) {
        return RequestBuilder.deleteLiveHistory(roomIds);
    }

    @Override
    public void onItemClick(GameLiveHistory bean) {
        // Taps on offline rooms are ignored; only a live room is logged and opened.
        if (bean.getLiveStatus()) {
            BIStatistics.setEvent("我的相关-游戏主播观看历史", null);
            PageCtrl.startGameLivePage(mAct, bean.getRoomId(), 10);
        }
    }
}
