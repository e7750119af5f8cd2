/*
 * Shows a ranking of the fastest-rising games as a paged list that can be refreshed by pulling the
 * header or extended by pulling the footer. Each request goes through serverWrapper with a page
 * mark. The result callbacks then replace or extend gameList, and UpAdapter reads that list for
 * its count and its rows. A refresh asks for page 1 and replaces the list, while loading more asks
 * for the next page and appends it. Each row shows rank, score, size, weekly downloads, icon and a
 * download or subscribe button. Tapping a row logs clicks on the first ten places and opens the
 * game's detail page.
 */
package com.telnovel.game.shouyougame.ui.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜，上升最快
 */
@SuppressLint("ValidFragment")
public class RankUpFragment extends AListViewFragment {

    /**
     * Shared between the fetch callbacks, which replace or append to it, and UpAdapter, which
     * reads its size and items. It starts empty, so the list shows no rows until the first result
     * or cache arrives.
     */
    private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();
    /**
     * Issues every ranking request. Both construction paths must set it before any load runs: the
     * two-argument constructor does, and onAttach does for a restored fragment.
     */
    private ServerWrapper serverWrapper;
    /**
     * 表单，来自于哪个列表下的子列表，用于下载统计
     */
    private String form = "";

    /**
     * For the fragment manager, which makes the fragment anew with this constructor when it
     * restores the activity; onAttach then sets it up from its arguments.
     */
    public RankUpFragment() {
        super(null);
    }

    /**
     * @param form 表单，来自于哪个列表下的子列表，用于下载统计
     */
    public RankUpFragment(Context context, String form) {
        super(context);
        this.form = form;
        serverWrapper = new ServerWrapper(context);
        // The form value is also kept in the arguments under "from", because a restored fragment
        // comes through the no-argument constructor and onAttach can only read it back from there.
        Bundle arguments = new Bundle();
        arguments.putString("from", form);
        setArguments(arguments);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a fragment that the fragment manager made anew has no wrapper yet.
        if (serverWrapper == null) {
            context = activity;
            form = getArguments().getString("from");
            serverWrapper = new ServerWrapper(activity);
            // Starts the first load with a fresh page mark, because a restored fragment has
            // nothing loaded yet.
            initLoadaleData(new MPageTaskMark());
        }
    }

    @Override
    protected void handleLoadNewData(ATaskMark taskMark) {
        MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;

        APageTaskMark.PageInfo pageInfo = pageTaskMark.getPageInfo();
        // Asks for the page after the last one loaded, using the mark's page size. The returned
        // operation is added to taskOperationList, which the base fragment holds.
        TaskOperationProxy taskOperation = serverWrapper.getRankUpList(this, pageTaskMark, pageInfo.getNextPageNum(),
                pageInfo.getPageSize(), true, false);

        taskOperationList.add(taskOperation);
    }

    @Override
    protected ListView createListView(Context context) {
        // The fragment registers itself for both header and footer refresh events, so pulls on the
        // list reach its refresh handlers.
        DropDownUpListView serveListView = new DropDownUpListView(context);
        serveListView.setOnHeaderRefreshListener(this);
        serveListView.setOnFooterRefreshListener(this);
        return serveListView;
    }

    @Override
    protected void setListViewParameter(ListView listView) {
        super.setListViewParameter(listView);

        // Rows draw their own spacing, so the default divider is removed.
        listView.setDivider(null);
    }

    @Override
    protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout containerLayout, View contentView) {
        return new SYLoadviewHelper(context, containerLayout, contentView, this);
    }

    @Override
    protected BaseAdapter createItemAdapter() {
        return new UpAdapter(getActivity());
    }

    @Override
    protected void handleRefreshData(ATaskMark taskMark) {
        MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
        // Always asks for page 1, whatever page the mark is on. Unlike handleLoadNewData, it
        // passes true as the last argument.
        TaskOperationProxy taskOperation = serverWrapper.getRankUpList(this, pageTaskMark, 1,
                pageTaskMark.getPageInfo().getPageSize(), true, true);
        taskOperationList.add(taskOperation);
    }

    @Override
    protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
        // gameList is replaced only when the status is 0 and a result came back. Any other case
        // keeps the rows already shown.
        if (taskMark.getTaskStatus() == 0) {
            if (result != null) {
                gameList = (ArrayList<GameRankModel>) result;
            }
        }
    }

    @Override
    protected void handleReceiveCache(ATaskMark taskMark, Object cache, long cacheTime) {
        super.handleReceiveCache(taskMark, cache, cacheTime);
        // Unlike the result handler, this one lets the base class handle the cache first. It then
        // takes the cached list only when the status is 4.
        if (taskMark.getTaskStatus() == 4) {
            if (cache != null) {
                gameList = (ArrayList<GameRankModel>) cache;
            }
        }
    }

    @Override
    protected String getToastInfo(int toastType) {
        // Maps the base fragment's toast codes 300 to 306 to string resources. Any other code
        // gives an empty string.
        String info = "";
        switch (toastType) {

            case 300:
                info = getString(R.string.refresh_succ);
                break;
            case 301:
                info = getString(R.string.refresh_fail2);
                break;
            case 302:
                info = getString(R.string.load_fail);
                break;
            case 303:
                info = getString(R.string.load_end);
                break;
            case 304:
                info = getString(R.string.refresh_fail_404);
                break;
            case 305:
                info = getString(R.string.video_player_error_server_access_fail);
                break;
            case 306:
                info = getString(R.string.no_net);
                break;
        }
        return info;
    }

    @Override
    protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
        if (taskMark.getTaskStatus() == 0 && result != null) {
            APageTaskMark pageTaskMark = (APageTaskMark) taskMark;
            // Resets the mark to page 1, so the next load-more asks for page 2 rather than
            // continuing from the old paging.
            pageTaskMark.getPageInfo().setPageNum(1);

            if (result != null) {
                gameList = (ArrayList<GameRankModel>) result;
            }
        }
    }

    @Override
    protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
        // Appends in place instead of replacing, so earlier pages stay on screen. A null result
        // leaves the list as it is.
        ArrayList<GameRankModel> resultList = (ArrayList<GameRankModel>) result;
        if (resultList != null) {
            gameList.addAll(resultList);
        }
    }

    private class UpAdapter extends AAdapterFragment.ABaseAdapter {

        public UpAdapter(Context mContext) {
            super();
        }

        @Override
        public int getCount() {
            return gameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameList.get(position);
        }

        @Override
        protected int getContainerLayoutRes() {
            return R.layout.game_rank_up_item;
        }

        @Override
        protected Object getViewHolder() {
            return new ItemHolder();
        }

        @Override
        protected void setData(int position, Object viewHolder, Object data) {

            ItemHolder itemHolder = (ItemHolder) viewHolder;
            
            GameRankModel gameModel = (GameRankModel) data;

            // 下载统计
            if (gameModel != null) {
                // The download position is the form string plus a section value worked out from
                // the row position. It is stored on the model, so each bind rewrites it for that
                // row.
                gameModel.setDownloadPotion(form + BIStatistics.get14Section(position));
            }

            //评分
            if (gameModel.getCommentScore() != null) {
                // Shows only the whole part of the score: "4.5" is split on the dot and shows as
                // "4", while "8" is shown unchanged.
                if (gameModel.getCommentScore().contains(".")) {
                    itemHolder.rankGameScore.setText(gameModel.getCommentScore().split("\\.")[0]);
                } else {
                    itemHolder.rankGameScore.setText(gameModel.getCommentScore());
                }
            }

            // 游戏大小
            itemHolder.rankGameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(),1));

            // 周下载量
            itemHolder.rankUpCount.setText(String.format(getString(R.string.game_rank_item_up_count),
                    gameModel.getWeekDownCount()));

            // 游戏图标
            itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
            // The gray placeholder is set before loading, so a recycled row does not keep showing
            // the previous game's icon.
            itemHolder.gameIcon.loadImage(gameModel.getPic());

            // 背景图标及名次设置
            if (position < 3) {
                // Positions 0 to 2 get their own medal backgrounds. Positions 3 to 98 share
                // rank_icon4, and position 99 onward has no background.
                switch (position) {
                    case 0:
                        itemHolder.relativeRankBg.setBackgroundResource(R.drawable.rank_icon1);
                        break;
                    case 1:
                        itemHolder.relativeRankBg.setBackgroundResource(R.drawable.rank_icon2);
                        break;
                    case 2:
                        itemHolder.relativeRankBg.setBackgroundResource(R.drawable.rank_icon3);
                        break;
                }
            } else if (position < 99) {
                itemHolder.relativeRankBg.setBackgroundResource(R.drawable.rank_icon4);
            } else {
                //第100名及以后不显示背景
                itemHolder.relativeRankBg.setBackgroundDrawable(null);
            }

            //设置名次数字
            if (position < 99) {
                // The shown rank is one-based: position 0 shows "No.1" and position 98 shows
                // "No.99". From position 99 on the text is cleared, because the holder may carry
                // text from an earlier row.
                itemHolder.rankNum.setText("No." + (position + 1));
            } else {
                itemHolder.rankNum.setText("");
            }

            // 是否有礼包，有直播
            itemHolder.rankHaveGift.setVisibility(View.GONE);
            // Both badges are hidden on every bind. As a result, the name check below always takes
            // the first branch, which allows 10 characters.
            itemHolder.rankHaveLive.setVisibility(View.GONE);

            // 游戏名称
            String name = gameModel.getGameName();
            if (itemHolder.rankHaveGift.getVisibility() != View.VISIBLE && itemHolder.rankHaveLive.getVisibility() != View.VISIBLE) {
                // The character limit depends on how many badges are visible: 10 with none, 7 with
                // both, 8 with one. For example, a 12-character name with no badges shows its
                // first 10 characters followed by "...".
                if (name.length() > 10) {
                    itemHolder.gameName.setText(name.substring(0, 10) + "...");
                } else {
                    itemHolder.gameName.setText(name);
                }
            } else if (itemHolder.rankHaveGift.getVisibility() == View.VISIBLE && itemHolder.rankHaveLive.getVisibility() == View.VISIBLE) {
                if (name.length() > 7) {
                    itemHolder.gameName.setText(name.substring(0, 7) + "...");
                } else {
                    itemHolder.gameName.setText(name);
                }
            } else {
                if (name.length() > 8) {
                    itemHolder.gameName.setText(name.substring(0, 8) + "...");
                } else {
                    itemHolder.gameName.setText(name);
                }
            }
            //推荐标识
            if (gameModel.getIsBindRecommend() == 1) {
                itemHolder.rankIsRecommand.setVisibility(View.VISIBLE);
                itemHolder.gameName.setTextColor(getResources().getColor(R.color.dark_orange_game_text));
            } else {
                itemHolder.rankIsRecommand.setVisibility(View.GONE);
                itemHolder.gameName.setTextColor(getResources().getColor(R.color.black_game_text));
            }


            // 下载相关
            // 有下载地址时，是可以下载的游戏，无下载地址时，是需要订阅的游戏

            //链接不为空，为可下载游戏
            if (gameModel.getPackageUrl() != null && !gameModel.getPackageUrl().equals("")) {
                itemHolder.rankGameDingyue.setVisibility(View.GONE);
                itemHolder.downloadButton.setVisibility(View.VISIBLE);
                itemHolder.downloadButton.setDownloadModel(gameModel);

            } else {

                // In this branch both buttons end up hidden. The subscription button still
                // receives the model and the event name for statistics.
                itemHolder.downloadButton.setVisibility(View.GONE);
                itemHolder.rankGameDingyue.setVisibility(View.GONE);
                itemHolder.rankGameDingyue.setGameModel(gameModel);

                //BI统计
                itemHolder.rankGameDingyue.setEventBuriedName("游戏/排行榜/上升最快");
            }

            // 下载相关，end


            //----------------设置控件数据完成-------------------------


            itemHolder.gameIcon.setTag(position);
            // Both tags must be set on every bind: onOneItemClick reads the position from the
            // icon's tag and the model from the item's tag. A recycled row would otherwise report
            // the old game.
            itemHolder.relativeRankItem.setTag(gameModel);
        }

    }

    /**
     * Holds one row's views. Each field carries the id of its view in game_rank_up_item, and the
     * click handler is bound to the relativeRankItem view.
     */
    private class ItemHolder {
        @ViewInject(R.id.rankGameIcon)
        public CornerRectangleImageView gameIcon;

        @ViewInject(R.id.rankNum)
        public TextView rankNum;

        @ViewInject(R.id.rankHaveGift)
        public ImageView rankHaveGift;

        @ViewInject(R.id.rankHaveLive)
        public ImageView rankHaveLive;

        @ViewInject(R.id.rankGameName)
        public TextView gameName;

        @ViewInject(R.id.rankGameScore)
        public TextView rankGameScore;

        @ViewInject(R.id.rankUpCount)
        public TextView rankUpCount;

        @ViewInject(R.id.rankGameSize)
        public TextView rankGameSize;

        @ViewInject(R.id.rankGameDownloadBtn)
        public SimpleDownloadButton downloadButton;

        @ViewInject(R.id.rankGameDingyue)
        public SubscriptionButton rankGameDingyue;

        @ViewInject(R.id.rankIsRecommand)
        public ImageView rankIsRecommand;

        @ViewInject(R.id.relativeRankBg)
        public RelativeLayout relativeRankBg;

        @ViewInject(R.id.relativeRankItem)
        public RelativeLayout relativeRankItem;

        @OnClick(R.id.relativeRankItem)
        public void onOneItemClick(View view) {

            // 前10名的点击，归类"Top10-排行榜手游上升最快"
            ImageLoadView icon = (ImageLoadView) view.findViewById(R.id.rankGameIcon);
            // The clicked view is the item layout, so the icon is found inside it to read the
            // position that setData stored.
            int position = (Integer) icon.getTag();
            // Only the top ten places are logged. For example, position 0 is sent as "第1位" and
            // position 9 as "第10位".
            if (position < 10) {
                String topPosition = String.valueOf(position + 1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("具体位置", "第" + topPosition + "位");
                BIStatistics.setEvent("Top10-排行榜手游上升最快", params);
            }

            GameRankModel model = (GameRankModel) view.getTag();

            // Opens the detail page for the tagged model's game id. This runs for every row, not
            // only the top ten.
            PageCtrl.startGameDetailPage(getActivity(), model.getGameId());

        }
    }

}
