/*
 * Shows a ready-made list of rated new games handed in by the caller, without fetching anything
 * itself. The constructor stores the list, and the inner adapter reads that same list to count and
 * fill rows from the added_item layout. Tapping a row sends a BI event for the first ten positions
 * and then opens that game's detail page.
 */
package com.telnovel.game.shouyougame.ui.evalue;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏评分列表新游
 */
public class LatestAddedListFragment extends AListViewFragment {

    /**
     * The caller's list is stored by reference and never replaced here; null is treated as an
     * empty list by the adapter.
     */
    private ArrayList<GameRankModel> mLatestAddedList;


    public LatestAddedListFragment(Context context, ArrayList<GameRankModel> latestAddedList) {
        super(context);
        mLatestAddedList = latestAddedList;
    }


    @Override
    protected ListView createListView(Context context) {
        // A plain ListView, with no header or footer refresh listeners attached.
        return new ListView(context);
    }


    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        listView.setBackgroundResource(R.color.app_bg);
    }


    @Override
    protected BaseAdapter createItemAdapter() {
        return new PicListAdapter();
    }


    /**
     * Left empty: every row comes from the list given to the constructor, so there is no request
     * to start.
     */
    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {


    }


    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // No request is ever made, so there is no result to handle.
        return;
    }

    private class PicListAdapter extends AAdapterFragment.ABaseAdapter {

        @Override
        public int getCount() {
            // The null check makes a missing list show zero rows instead of throwing.
            return mLatestAddedList == null ? 0 : mLatestAddedList.size();
        }


        @Override
        public Object getItem(int position) {
            // Indexes the same list that getCount measures, so valid positions run from 0 to size
            // minus 1.
            return mLatestAddedList.get(position);
        }


        @Override
        protected int getContainerLayoutRes() {
            return R.layout.added_item;
        }


        @Override
        protected Object getViewHolder() {
            return new Holder();
        }


        @Override
        protected void setData(int position, Object viewHolder, Object data) {
            Holder holder = (Holder) viewHolder;
            GameRankModel model = (GameRankModel) data;

            holder.title.setText(model.getGameName());
            // The score is shown as plain text, and the download count gets a suffix, so a count
            // of 120 reads "120人下载".
            holder.point.setText(String.valueOf(model.getGameScore()));
            holder.download.setText(model.getViewDownCount() + "人下载");
            // The default bitmap is set before loadImage, so it is already in place when the load
            // starts.
            holder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            holder.gameIcon.loadImage(model.getPic());


            //去掉所有礼包图标
            holder.gameHaveGift.setVisibility(View.GONE);
        }

        private class Holder {
            @ViewInject(R.id.added_item_tv_point)
            TextView point;
            @ViewInject(R.id.gameHaveGift)
            ImageView gameHaveGift;//是否有礼包标识
            @ViewInject(R.id.added_item_textview_title)
            TextView title;
            @ViewInject(R.id.added_item_textview_download)
            TextView download;
            @ViewInject(R.id.added_item_gameicon)
            CornerRectangleImageView gameIcon;
        }
    }


    @Override
    protected void handleRealItemClick(View view, Object item, int position) {

        // Positions start at 0, so only rows 0 to 9 are logged, and ++position turns row 0 into
        // "第1位".
        if (position<10){
            String topPosition = String.valueOf(++position);
            Map<String,String> paramMap = new HashMap<String,String>();
            paramMap.put("具体位置" , "第"+topPosition+"位");
            BIStatistics.setEvent("Top10-游戏新游评分/最新上架列表区" , paramMap);
        }

        // The item is the GameRankModel that getItem returned for this row.
        GameRankModel rankModel = (GameRankModel) item;
        PageCtrl.startGameDetailPage(this.getActivity(), rankModel.getGameId());
    }

}
