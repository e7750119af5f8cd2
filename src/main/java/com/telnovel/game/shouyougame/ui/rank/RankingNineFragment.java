/*
 * Shows a paged, ranked list of games in a list that can be pulled at either end, and sends a tap
 * on a row to that game's detail page. Requests go out through ServerWrapper from
 * handleLoadNewData and handleRefreshData. Results come back in handleReceiveResult,
 * handleReceiveCache and the header and footer completion hooks, which replace or extend gameList.
 * NineAllAdapter reads gameList directly, so the list is the one state that loading and drawing
 * share. serverWrapper must be set, by the two-argument constructor or by onAttach, before any
 * request is made.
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
 * 
 *         99手游
 */
@SuppressLint("ValidFragment")
public class RankingNineFragment extends AListViewFragment {

	/**
	 * The adapter's only data source. A first page, a refresh or an accepted cache replaces it
	 * outright, and a footer load appends to it.
	 */
	private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();
	/**
	 * Stays null only in an instance made through the no-argument constructor until onAttach runs;
	 * onAttach relies on this to tell the two paths apart.
	 */
	private ServerWrapper serverWrapper;
	/**
	 * 下载位置前缀
	 */
	private String form = "";

	/**
	 * For the fragment manager, which makes the fragment anew with this constructor when it
	 * restores the activity; onAttach then sets it up from its arguments.
	 */
	public RankingNineFragment() {
		super(null);
	}

	/**
	 * The prefix is also stored under "from" in the arguments, so onAttach can read it back if the
	 * fragment manager re-creates this fragment.
	 */
	public RankingNineFragment(Context context, String fr) {
		super(context);
		form = fr;
		serverWrapper = new ServerWrapper(context);
		Bundle arguments = new Bundle();
		arguments.putString("from", fr);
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
			// A re-created instance had a null context at construction, so here it gets the
			// activity as context and restarts loading with a fresh MPageTaskMark.
			initLoadaleData(new MPageTaskMark());
		}
	}

	@Override
	protected ListView createListView(Context context) {
		// Registering this fragment for both header and footer refresh lets a pull at the top
		// start a refresh and a pull at the bottom load the next page.
		DropDownUpListView downUpListView = new DropDownUpListView(context);
		downUpListView.setOnHeaderRefreshListener(this);
		downUpListView.setOnFooterRefreshListener(this);
		return downUpListView;
	}

	/**
	 * 初始化list
	 */
	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		listView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout vg, View targetView) {
		return new SYLoadviewHelper(context, vg, targetView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new NineAllAdapter(getActivity());
	}

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		APageTaskMark.PageInfo pageInfo = pageTaskMark.getPageInfo();
		// Asks for the page after the current one, at the mark's page size. The proxy goes into
		// taskOperationList, which is shared with the base class.
		TaskOperationProxy taskOperation = serverWrapper.getRankNineNineList(this, pageTaskMark, pageInfo.getNextPageNum(),
				pageInfo.getPageSize(), true, false);
		taskOperationList.add(taskOperation);
	}

	@Override
	protected void handleRefreshData(ATaskMark taskMark) {
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		// A refresh always asks for page 1, at the same page size as paging. Its last flag is
		// true, where handleLoadNewData passes false.
		TaskOperationProxy taskOperation = serverWrapper.getRankNineNineList(this, pageTaskMark, 1, pageTaskMark.getPageInfo().getPageSize(), true, true);
		taskOperationList.add(taskOperation);
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result, Exception exception) {
		// A result counts only if it belongs to this fragment's own mark (an identity check
		// against mTaskMark), has status 0 and is not null. Anything else leaves gameList as it
		// was.
		if (taskMark == mTaskMark && taskMark.getTaskStatus() == 0 && result != null) {
			gameList = (ArrayList<GameRankModel>) result;
		}
	}

	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object cacheResult, long cacheTime) {
		super.handleReceiveCache(taskMark, cacheResult, cacheTime);
		// The base class handles the cache first. gameList is then replaced only for status 4 and
		// a non-null cache.
		if (taskMark.getTaskStatus() == 4 && cacheResult != null) {
			gameList = (ArrayList<GameRankModel>) cacheResult;
		}

	}

	@Override
	protected String getToastInfo(int what) {
		// Codes 300 to 306 map to string resources; any other code gives an empty toast text.
		String ret = "";
		switch (what) {
		case 300:
			ret = getString(R.string.refresh_succ);
			break;
		case 301:
			ret = getString(R.string.refresh_fail2);
			break;
		case 302:
			ret = getString(R.string.load_fail);
			break;
		case 303:
			ret = getString(R.string.load_end);
			break;
		case 304:
			ret = getString(R.string.refresh_fail_404);
			break;
		case 305:
			ret = getString(R.string.video_player_error_server_access_fail);
			break;
		case 306:
			ret = getString(R.string.no_net);
			break;
		}
		return ret;
	}

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
		// After a good refresh the page counter goes back to 1, in line with the page-1 request
		// that handleRefreshData sent.
		if (taskMark.getTaskStatus() == 0 && result != null) {
			((APageTaskMark) taskMark).getPageInfo().setPageNum(1);

			if (result != null) {
				gameList = (ArrayList<GameRankModel>) result;
			}
		}
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
		// A null result adds nothing. Nothing checks for duplicates, so if the same page arrives
		// twice its games appear twice.
		ArrayList<GameRankModel> results = (ArrayList<GameRankModel>) result;
		if (results != null) {
			gameList.addAll(results);
		}
	}

	/**
	 * getCount and getItem read gameList directly, so replacing or extending the list shows on the
	 * next redraw without copying.
	 */
	private class NineAllAdapter extends AAdapterFragment.ABaseAdapter {

		public NineAllAdapter(Context mContext) {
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
			return R.layout.game_rank_item;
		}

		@Override
		protected Object getViewHolder() {
			return new ItemHolder();
		}

		@Override
		protected void setData(int position, Object holder, Object item) {
			ItemHolder h = (ItemHolder) holder;
			GameRankModel gameModel = (GameRankModel) item;
			if (gameModel != null) {

				// The download position is the form prefix joined to the section string that
				// BIStatistics builds from the row index.
				gameModel.setDownloadPotion(form + BIStatistics.get14Section(position));
			}
			// 评分
			if (gameModel.getCommentScore() != null) {
				// Only the whole part of a decimal score is shown: "8.6" splits on the literal dot
				// and shows "8", while "9" is shown as it is. A null score sets no text.
				if (gameModel.getCommentScore().contains(".")) {
					String[] score = gameModel.getCommentScore().split("\\.");
					h.rankGameScore.setText(score[0]);
				} else {
					h.rankGameScore.setText(gameModel.getCommentScore());
				}

			}
			// 大小;
			h.rankGameSize.setText(ToolUtil.parseLongToKbOrMb(gameModel.getGameSize(), 1));
			// 评论下载
			h.rankGameCommentAndDownload.setText(getString(R.string.game_rank_item_comment_count) + gameModel.getCommentCount() + getString(R.string.game_rank_item_download_count) + gameModel.getDownloadCount());

			// 图标
			h.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			h.gameIcon.loadImage(gameModel.getPic());

			// Rows 0, 1 and 2 get the rank_icon1 to rank_icon3 backgrounds, rows 3 to 98 share
			// rank_icon4, and from row 99 on there is no background.
			if (position < 3) {
				switch (position) {
				case 0:
					h.relativeRankBg.setBackgroundResource(R.drawable.rank_icon1);
					break;
				case 1:
					h.relativeRankBg.setBackgroundResource(R.drawable.rank_icon2);
					break;
				case 2:
					h.relativeRankBg.setBackgroundResource(R.drawable.rank_icon3);
					break;
				}
			} else if (position < 99) {
				h.relativeRankBg.setBackgroundResource(R.drawable.rank_icon4);
			} else {
				h.relativeRankBg.setBackgroundDrawable(null);
			}

			// 排名
			if (position < 99) {
				// The shown rank is 1-based: position 0 shows "No.1" and position 98 shows
				// "No.99". Position 99 and later show empty text.
				h.rankNum.setText("No." + (position + 1));
			} else {
				h.rankNum.setText("");
			}

			// Both badges are hidden just before the name check, so the name takes the last branch
			// below.
			h.rankHaveGift.setVisibility(View.GONE);
			h.rankHaveLive.setVisibility(View.GONE);

			// 判断名字
			String name = gameModel.getGameName();
			// 有礼包或直播
			if (h.rankHaveGift.getVisibility() == View.VISIBLE || h.rankHaveLive.getVisibility() == View.VISIBLE) {
				if (h.rankHaveGift.getVisibility() == View.VISIBLE && h.rankHaveLive.getVisibility() == View.VISIBLE) {
					if (name.length() > 7) {
						String nn = name.substring(0, 7);
						h.gameName.setText(nn + "...");
					} else {
						h.gameName.setText(name);
					}
				} else {
					if (name.length() > 8) {
						String nn = name.substring(0, 8);
						h.gameName.setText(nn + "...");
					} else {
						h.gameName.setText(name);
					}
				}
			} else {
				// Example: with both badges hidden, a 12-character name shows its first 10
				// characters followed by "...".
				if (name.length() > 10) {
					String nn = name.substring(0, 10);
					h.gameName.setText(nn + "...");
				} else {
					h.gameName.setText(name);
				}
			}

			// A flag value of exactly 1 shows the recommend marker and colours the name dark
			// orange; any other value hides the marker and colours it black.
			if (gameModel.getIsBindRecommend() == 1) {
				h.rankIsRecommand.setVisibility(View.VISIBLE);
				h.gameName.setTextColor(getResources().getColor(R.color.dark_orange_game_text));
			} else {
				h.rankIsRecommand.setVisibility(View.GONE);
				h.gameName.setTextColor(getResources().getColor(R.color.black_game_text));
			}
			// A non-empty package URL shows the download button bound to this game. Otherwise both
			// buttons are hidden, but the subscription button still gets the game and its event
			// name.
			if (gameModel.getPackageUrl() != null && !gameModel.getPackageUrl().equals("")) {
				h.rankGameDingyue.setVisibility(View.GONE);
				h.downloadButton.setVisibility(View.VISIBLE);
				h.downloadButton.setDownloadModel(gameModel);
			} else {
				h.downloadButton.setVisibility(View.GONE);
				h.rankGameDingyue.setVisibility(View.GONE);
				h.rankGameDingyue.setGameModel(gameModel);
				h.rankGameDingyue.setEventBuriedName("游戏/排行榜/99排行");
			}
			// 设置项
			h.gameIcon.setTag(position);
			// The icon carries the row index and the item layout carries the model; onOneItemClick
			// reads both back from these tags.
			h.relativeRankItem.setTag(gameModel);
		}

	}

	private class ItemHolder {
		/**
		 * Each field is matched to a view in the game_rank_item row by the id in its ViewInject
		 * annotation.
		 */
		@ViewInject(R.id.rankGameIcon)
		public CornerRectangleImageView gameIcon;

		@ViewInject(R.id.rankIsRecommand)
		public ImageView rankIsRecommand;

		@ViewInject(R.id.rankHaveGift)
		public ImageView rankHaveGift;
		@ViewInject(R.id.rankHaveLive)
		public ImageView rankHaveLive;
		@ViewInject(R.id.rankGameName)
		public TextView gameName;

		@ViewInject(R.id.rankNum)
		public TextView rankNum;

		@ViewInject(R.id.rankGameSize)
		public TextView rankGameSize;
		@ViewInject(R.id.rankGameScore)
		public TextView rankGameScore;
		@ViewInject(R.id.rankGameCommentAndDownload)
		public TextView rankGameCommentAndDownload;
		@ViewInject(R.id.rankGameDingyue)
		public SubscriptionButton rankGameDingyue;
		@ViewInject(R.id.rankGameDownloadBtn)
		public SimpleDownloadButton downloadButton;
		@ViewInject(R.id.relativeRankBg)
		public RelativeLayout relativeRankBg;

		@ViewInject(R.id.relativeRankItem)
		public RelativeLayout relativeRankItem;

		@OnClick(R.id.relativeRankItem)
		public void onOneItemClick(View view) {

			// The clicked view is the item layout. The row index comes from its icon's tag, which
			// setData set.
			ImageLoadView im = (ImageLoadView) view.findViewById(R.id.rankGameIcon);
			int position = (Integer) im.getTag();

			// bi统计
			if (position < 10) {
				String topPosition = String.valueOf(position + 1);
				Map<String, String> contents = new HashMap<String, String>();
				contents.put("具体位置", "第" + topPosition + "位");
				BIStatistics.setEvent("Top10-排行榜手游99精品", contents);
			}
			// 取得数据
			GameRankModel data = (GameRankModel) view.getTag();
			// The game comes from the item layout's tag, and its id opens the detail page.
			PageCtrl.startGameDetailPage(getActivity(), data.getGameId());

		}
	}
}
