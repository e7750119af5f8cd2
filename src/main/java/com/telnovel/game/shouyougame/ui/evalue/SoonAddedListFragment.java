/*
 * Shows a paged list of games that are coming soon, loaded through ServerWrapper.getSoonAddedList.
 * The list view supports pull-down refresh and pull-up load-more. The mGameModels field is the
 * adapter's only data: the first load and each header refresh replace it, and each footer load
 * appends to it. Header refresh sets the page mark's number to 0 before its request and to 1 once
 * it completes. Each row binds its game model to a subscription button, a comment button and the
 * row layout. The comment and row handlers read that model back from the view tag to open the
 * comment list or the game's detail page.
 */
package com.telnovel.game.shouyougame.ui.evalue;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.CornerRectangleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏评分即将上架
 */
public class SoonAddedListFragment extends AListViewFragment {

    public SoonAddedListFragment(Context context) {
        super(context);
        serverWrapper = new ServerWrapper(context);
        // Logs the page-view event once, each time the fragment is constructed.
        BIStatistics.setEvent("新游评分/即将上架列表" , null);
    }

    /**
     * Rows shown by SoonAddedAdapter; null until a load succeeds.
     */
    private ArrayList<MobileGameModel> mGameModels;

    private ServerWrapper serverWrapper;


    @Override
    protected ListView createListView(Context context) {
        DropDownUpListView view = new DropDownUpListView(context);
        // This fragment receives both pull-down and pull-up callbacks, which drive the refresh and
        // load-more handlers below.
        view.setOnHeaderRefreshListener(this);
        view.setOnFooterRefreshListener(this);
        return view;
    }


    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);
        listView.setDivider(null);
    }


    @Override
    protected BaseAdapter createItemAdapter() {
        return new SoonAddedAdapter();
    }


    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        // The same request call is used for the initial load and for refresh; only the page number
        // on the mark differs.
        TaskOperationProxy proxy = serverWrapper.getSoonAddedList(this, (APageTaskMark) taskMark, true);
        taskOperationList.add(proxy);
    }


    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // The list is replaced only when the status is 0 and a result arrived; any other outcome
        // leaves the rows already shown.
        if (taskMark.getTaskStatus() == 0 && result != null) {
            mGameModels = (ArrayList<MobileGameModel>) result;
        }
    }


    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        APageTaskMark pageTaskMark = (APageTaskMark) taskMark;
        // Page 0 is requested so the refresh fetches the list from its start.
        pageTaskMark.getPageInfo().setPageNum(0);

        TaskOperationProxy proxy = serverWrapper.getSoonAddedList(this, (APageTaskMark) taskMark, true);
        taskOperationList.add(proxy);
    }


    @Override
    protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
        APageTaskMark page = (APageTaskMark) taskMark;
        // Moved to 1 once the refresh completes, so the mark no longer holds the 0 used for the
        // refresh request.
        page.getPageInfo().setPageNum(1);
        if (result != null) {
            // A null result keeps the old rows instead of emptying the list.
            mGameModels = (ArrayList<MobileGameModel>) result;
        }
    }


    @Override
    protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
        ArrayList<MobileGameModel> models = (ArrayList<MobileGameModel>) result;
        // Appends the new page to the current rows, so mGameModels must already have been set by
        // an earlier load or refresh.
        if (models != null) {
            mGameModels.addAll(models);
        }
    }


    @Override
    protected void handleRealItemClick(View view, Object item, int position) {
        MobileGameModel gameModel = (MobileGameModel) item;
        if (gameModel != null) {

            // Same top-ten rule as elsewhere: zero-based positions 0 to 9 are logged as "第1位" to
            // "第10位".
            if (position<10){
                String topPosition = String.valueOf(++position);
                Map<String,String> paramMap = new HashMap<String,String>();
                paramMap.put("具体位置" , "第"+topPosition+"位");
                BIStatistics.setEvent("Top10-游戏新游评分/即将上架列表区" , paramMap);
            }

            PageCtrl.startGameDetailPage(this.getActivity(), gameModel.getGameId());
        }
    }


    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout container, View contentView) {
        // The helper also receives this fragment, alongside the container and the content view.
        SYLoadviewHelper helper = new SYLoadviewHelper(context, container, contentView, this);
        return helper;
    }


    @Override
    protected String getToastInfo(int toastType) {
        // Any code outside 300 to 306 returns this empty string; for example, 303 maps to
        // R.string.load_end.
        String resStr = "";
        switch (toastType) {
            case 300:
                resStr = getString(R.string.refresh_succ);
                break;

            case 301:
                resStr = getString(R.string.refresh_fail2);
                break;

            case 302:
                resStr = getString(R.string.load_fail);
                break;
            case 303:
                resStr = getString(R.string.load_end);
                break;
            case 304:
                resStr = getString(R.string.refresh_fail_404);
                break;

            case 305:
                resStr = getString(R.string.video_player_error_server_access_fail);
                break;

            case 306:
                resStr = getString(R.string.no_net);
                break;
        }
        return resStr;
    }


    private class SoonAddedAdapter extends AAdapterFragment.ABaseAdapter {
        @Override
        public int getCount() {
            // The null check gives zero rows until the first result arrives.
            return mGameModels == null ? 0 : mGameModels.size();
        }


        @Override
        public Object getItem(int position) {
            return mGameModels.get(position);
        }


        @Override
        protected int getContainerLayoutRes() {
            return R.layout.soon_added_item;
        }


        @Override
        protected Object getViewHolder() {
            return new ViewHolder();
        }


        @Override
        protected void setData(int position, Object viewHolder, Object data) {
            MobileGameModel gameModel = (MobileGameModel) data;
            ViewHolder vh = (ViewHolder) viewHolder;

            vh.name.setText(gameModel.getGameName());
            vh.company.setText(gameModel.getDeveloperCompany());
            vh.subscriptionButton.setGameModel(gameModel);
            // Names the BI event for this button's clicks on this page.
            vh.subscriptionButton.setEventBuriedName("游戏/新游评分/即将上架/列表");
            // The model is stored as a tag so onCommentClick can read this row's game back from
            // the clicked view.
            vh.comment.setTag(gameModel);
            vh.logo.setDefBitmapResID(R.drawable.def_gray_small);
            vh.logo.loadImage(gameModel.getPic());

            // The row layout gets the same tag, which onISoonClick reads to open the game's
            // details.
            vh.relatvieSoonAddedItem.setTag(gameModel);

        }

        private class ViewHolder {
            @ViewInject(R.id.soon_add_imageview_logo)
            CornerRectangleImageView logo;
            @ViewInject(R.id.soon_add_textview_name)
            TextView name;
            @ViewInject(R.id.soon_add_textview_company)
            TextView company;
            @ViewInject(R.id.soon_add_button_attention)
            SubscriptionButton subscriptionButton;
            @ViewInject(R.id.soon_add_button_comment)
            Button comment;
            @ViewInject(R.id.relatvieSoonAddedItem)
            RelativeLayout relatvieSoonAddedItem;

            @OnClick(R.id.soon_add_button_comment)
            public void onCommentClick(View v) {

                //BI 评论框点击
                Map<String,String> paramMap = new HashMap<String,String>();
                paramMap.put("具体页面" , "新游评分/即将上架");
                BIStatistics.setEvent("评论框点击-具体页面" , paramMap);

                // This tag was set in setData for the row whose button was tapped.
                MobileGameModel gameModel = (MobileGameModel) v.getTag();

                // The game id is joined to a fixed suffix, so game 57 gives "57_SY_90124"; an
                // empty string is passed as the last argument.
                String source = gameModel.getGameId()+"_SY_90124";
                PageCtrl.startCommentListActivity(getActivity(), source, "");
            }

            @OnClick(R.id.relatvieSoonAddedItem)
            public void onISoonClick(View v) {

            	// The row tag was set in setData, so this always opens the game that the row
            	// displays.
            	MobileGameModel gameModel = (MobileGameModel) v.getTag();
                PageCtrl.startGameDetailPage(getActivity(), gameModel.getGameId());
            }
        }
    }
}
