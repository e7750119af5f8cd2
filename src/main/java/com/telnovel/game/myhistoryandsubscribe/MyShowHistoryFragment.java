/*
 * Provides the show-room version of the viewing-history list for the generic history base
 * fragment. It builds a list adapter whose row holder shows a ShowHistory's logo, room name,
 * master number in parentheses, latest time and live badge. Each remaining override is a hook for
 * MyHistoryBaseFragment that maps to a concrete RequestBuilder request (sync, load, live-status
 * query, delete), the ShowHistory local-DB helpers or the JSON list parser. Tapping a row opens
 * the live room only when the record says it is live, and it records an analytics event on every
 * tap.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.show.parser.ShowHistoryListParser;
import com.telnovel.game.util.DateUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashSet;

public class MyShowHistoryFragment extends MyHistoryBaseFragment<ShowHistory> {

    @Override
    protected MyHistoryListBaseAdapter<ShowHistory> createListAdapter(Context act, ArrayList<ShowHistory> datalist) {
        // The anonymous adapter subclass only supplies the row holder; list handling stays in
        // MyHistoryListBaseAdapter.
        return new MyHistoryListBaseAdapter<ShowHistory>(act, datalist) {
            @Override
            protected MyHistoryAndScribedViewHolder createViewHolder(View convertView,
                    MyHistoryListBaseAdapter baseAdapter) {
                // The holder looks up its views once in initViews, so fillData only assigns values
                // when a row is reused.
                return new MyHistoryAndScribedViewHolder<ShowHistory>(convertView, baseAdapter) {
                    private ImageLoadView mILVPic;
                    private Button mBtnSelect;
                    private TextView mTVRoomName;
                    private TextView mTVRoomId;
                    private TextView mTVDate;
                    private View mLivingView;

                    @Override
                    protected void initViews(View convertView) {
                        mILVPic = (ImageLoadView) convertView.findViewById(R.id.iv_item_pic);
                        mBtnSelect = (Button) convertView.findViewById(R.id.btn_select);
                        mTVRoomName = (TextView) convertView.findViewById(R.id.tv_item_live_room_name);
                        mTVRoomId = (TextView) convertView.findViewById(R.id.tv_item_live_roomid);
                        mTVDate = (TextView) convertView.findViewById(R.id.tv_item_date);
                        mLivingView = convertView.findViewById(R.id.iv_item_living);
                        mBtnSelect = (Button) convertView.findViewById(R.id.btn_select);
                        // With clicking turned off, the button does not consume taps, so taps
                        // reach the list row. It is then handed to the base holder through
                        // setSelectView.
                        mBtnSelect.setClickable(false);
                        setSelectView(mBtnSelect);
                    }

                    @Override
                    protected void fillData(ShowHistory data, int position) {
                        // The base holder binds its own part first. The rest of this method only
                        // sets the show-specific views.
                        super.fillData(data, position);

                        // 显示图片
                        mILVPic.setDefBitmapResID(R.drawable.def_gray_normal);
                        // The placeholder resource is set before loadImage, so it is already in
                        // place when the load starts. After the image, the row is filled in this
                        // order. The master number is wrapped in parentheses, so 8801 shows as
                        // "(8801)". latestTimeDate is formatted as yyyy-MM-dd HH:mm. The live
                        // badge uses INVISIBLE rather than GONE, so it keeps its space and the row
                        // layout does not shift.
                        mILVPic.loadImage(data.getLogo());
                        // 显示电台昵称
                        mTVRoomName.setText(data.getRoomName());
                        // 显示Id
                        mTVRoomId.setText("(" + data.getMasterNo() + ")");
                        // 显示日期
                        mTVDate.setText(DateUtil.dateToString(data.latestTimeDate, "yyyy-MM-dd HH:mm"));
                        // 显示是否直播
                        mLivingView.setVisibility(data.getLiveStatus() ? View.VISIBLE : View.INVISIBLE);
                    }

                };
            }
        };
    }

    @Override
    protected RequestManager.Request createUploadHistoryRequest(ArrayList<ShowHistory> data) {
        // The sync request carries parameters built by the base class from the given records.
        return RequestBuilder.getShowRdsyncRequest(generateParamsFromBeanList(data, true));
    }

    @Override
    protected RequestManager.Request createLoadFromServerRequest() {
        return RequestBuilder.getShowRdlookRequest();
    }

    @Override
    protected void deleteAllDATAFromLocalDB(Context act, HashSet<ShowHistory> collection) {
        ShowHistory.deleteFromLocalDB(act, collection);
    }

    @Override
    protected ArrayList<ShowHistory> parseDATAFromJSONStringFromServer(String jsonString) {
        // This turns the server's history response into beans. It pairs with
        // createLoadFromServerRequest, whose response it parses.
        return ShowHistoryListParser.parserToData(jsonString);
    }

    @Override
    protected ArrayList<ShowHistory> loadAllDATAFromLocalDB(Context act) {
        // The local-DB reader and deleteAllDATAFromLocalDB both go through ShowHistory's static
        // helpers.
        return ShowHistory.getAllFromLocalDB(act);
    }

    @Override
    protected RequestManager.Request createQueryLiveStatusRequest(String params) {
        // The base fragment supplies the parameter string already built. This class only picks the
        // request type.
        return RequestBuilder.getShowStofridRequest(params);
    }

    @Override
    protected RequestManager.Request createDeleteHistoryFromServerRequest(String params) {
        return RequestBuilder.getShowRdremvRequest(params);
    }

    @Override
    public void onItemClick(ShowHistory showHistory) {
        // Rows whose room is not live open nothing. The analytics event below is still recorded.
        if (showHistory.getLiveStatus()) {
            // 如果电台在直播
            Intent intent = new Intent(getActivity(), ShowRoomActivity.class);
            // The room is identified to ShowRoomActivity only by the "roomid" extra.
            intent.putExtra("roomid", showHistory.getRoomId());
            startActivity(intent);
        }
        // This event is recorded for every tap, whether or not the room is live.
        ShowBIHelper.addEvent("\u6211\u7684\u76f8\u5173-\u5a31\u4e50\u4e3b\u64ad\u89c2\u770b\u5386\u53f2");
    }
}
