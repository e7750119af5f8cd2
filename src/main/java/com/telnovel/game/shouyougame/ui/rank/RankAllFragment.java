/*
 * Shows the overall game ranking as a paged list. The server wrapper fetches pages of
 * GameRankModel items, the receive and refresh callbacks store them in gameList, and the inner
 * adapter draws each row from that list. A first load or a footer pull asks for the next page and
 * appends it, while a header pull asks for page 1 and replaces the list. A cached result also
 * replaces the list and puts its cache time on the list view. The row holder's click handler reads
 * the position and model that setData tagged onto the row, logs top-ten clicks and opens the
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
 * Fragment subclass takes constructor arguments, so the lint check for non-default constructors
 * is suppressed; the system recreates this fragment with the no-argument one.
 */
@SuppressLint("ValidFragment")
public class RankAllFragment extends AListViewFragment {

	/**
	 * Backs the adapter; it is replaced on a full result, a cached result or a header refresh, and
	 * appended to on a footer refresh.
	 */
	private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();
	private ServerWrapper serverWrapper;
	/**
	 * Prefix of the download position string that setData writes into each game; it is also stored
	 * in the arguments under "from" so a recreated fragment gets it back.
	 */
	private String form = "";

	/**
	 * For the fragment manager, which makes the fragment anew with this constructor when it
	 * restores the activity; onAttach then sets it up from its arguments.
	 */
	public RankAllFragment() {
		super(null);
	}

	/**
	 * Used by the rank activity; it saves the prefix in the arguments so onAttach can restore it
	 * after the system recreates the fragment with the no-argument constructor.
	 */
	public RankAllFragment(Context context, String from) {
		super(context);
		form = from;
		serverWrapper = new ServerWrapper(context);
		Bundle arguments = new Bundle();
		arguments.putString("from", from);
		setArguments(arguments);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a fragment that the fragment manager made anew has no wrapper yet.
		if (serverWrapper == null) {
			context = activity;
			// Restores the prefix saved by the two-argument constructor, then starts loading with
			// a fresh page mark, as the activity does for the fragments it builds itself.
			form = getArguments().getString("from");
			serverWrapper = new ServerWrapper(activity);
			initLoadaleData(new MPageTaskMark());
		}
	}

	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		// Asks the server for the page after the current one, at the mark's page size; the
		// returned proxy joins the other pending operations in taskOperationList.
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		APageTaskMark.PageInfo pageInfo = pageTaskMark.getPageInfo();
		TaskOperationProxy taskOperationProxy = serverWrapper.getRankAllList(
				this, pageTaskMark, pageInfo.getNextPageNum(),
				pageInfo.getPageSize(), true, false);
		taskOperationList.add(taskOperationProxy);
	}

	@Override
	protected ListView createListView(Context context) {
		DropDownUpListView serverListView = new DropDownUpListView(context);
		serverListView.setOnHeaderRefreshListener(this);
		serverListView.setOnFooterRefreshListener(this);
		return serverListView;
	}

	@Override
	protected void setListViewParameter(ListView listView) {

		super.setListViewParameter(listView);
		// Removes the dividers between rows.
		listView.setDivider(null);
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context,
			LinearLayout layout, View contentView) {
		return new SYLoadviewHelper(context, layout, contentView, this);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new RankAllAdapter(getActivity());
	}

	@Override
	protected void handleRefreshData(ATaskMark taskMark) {
		// A header pull always asks for page 1 at the mark's page size;
		// handleHeaderRefreshComplete then resets the page number and replaces the list.
		MPageTaskMark pageTaskMark = (MPageTaskMark) taskMark;
		TaskOperationProxy taskOperationProxy = serverWrapper
				.getRankAllList(this, pageTaskMark, 1, pageTaskMark
						.getPageInfo().getPageSize(), true, true);
		taskOperationList.add(taskOperationProxy);
	}

	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object result,
			Exception error) {
		// Only status 0 replaces the list, and a null result leaves the previous list in place.
		if (taskMark.getTaskStatus() == 0) {
			if (result != null) {
				gameList = (ArrayList<GameRankModel>) result;
			}
		}
	}

	@Override
	protected void handleReceiveCache(ATaskMark taskMark, Object cache,
			long cacheTime) {
		super.handleReceiveCache(taskMark, cache, cacheTime);
		// Only status 4 with a non-null cache takes the cached list and shows the cache time as
		// the list's last refresh time.
		if (taskMark.getTaskStatus() == 4) {
			if (cache != null) {
				gameList = (ArrayList<GameRankModel>) cache;
				DropDownUpListView contanierView = (DropDownUpListView) getContainView();
				if (contanierView != null) {
					contanierView.setRefreshTime(cacheTime);
				}
			}
		}
	}

	@Override
	protected String getToastInfo(int toastType) {
		// Maps toast codes 300 to 306 to string resources; any other code returns an empty string.
		String toastInfo = "";
		switch (toastType) {
		case 300:
			toastInfo = getString(R.string.refresh_succ);
			break;
		case 301:
			toastInfo = getString(R.string.refresh_fail2);
			break;
		case 302:
			toastInfo = getString(R.string.load_fail);
			break;
		case 303:
			toastInfo = getString(R.string.load_end);
			break;
		case 304:
			toastInfo = getString(R.string.refresh_fail_404);
			break;
		case 305:
			toastInfo = getString(R.string.video_player_error_server_access_fail);
			break;
		case 306:
			toastInfo = getString(R.string.no_net);
			break;
		}
		return toastInfo;
	}

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark taskMark, Object result) {
		if (taskMark.getTaskStatus() == 0 && result != null) {
			APageTaskMark.PageInfo pageInfo = ((APageTaskMark) taskMark).getPageInfo();
			// Resets the page counter so that the next footer load asks for the page after the
			// first.
			pageInfo.setPageNum(1);
			if (result != null) {
				gameList = (ArrayList<GameRankModel>) result;
			}

		}
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark taskMark, Object result) {
		// Adds the next page to the end of the list; a null result leaves the list unchanged.
		ArrayList<GameRankModel> temp = (ArrayList<GameRankModel>) result;
		if (temp != null) {
			gameList.addAll(temp);
		}

	}

	/**
	 * Draws each game_rank_item row from gameList, filling the holder that getViewHolder supplies.
	 */
	private class RankAllAdapter extends AAdapterFragment.ABaseAdapter {

		public RankAllAdapter(Context mContext) {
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
		protected void setData(int position, Object holder, Object data) {
			ItemHolder itemHolder = (ItemHolder) holder;
			GameRankModel game = (GameRankModel) data;
			if (game != null) {
				// The download position is the prefix followed by a section that BIStatistics
				// derives from the row's position.
				game.setDownloadPotion(form + BIStatistics.get14Section(position));
			}

			if (game.getCommentScore() != null) {
				// Only the integer part of the score is shown: "8.6" is split at the dot and shows
				// "8", while "9" is shown as it is.
				if (game.getCommentScore().contains(".")) {
					itemHolder.rankGameScore.setText(game.getCommentScore()
							.split("\\.")[0]);
				} else {
					itemHolder.rankGameScore.setText(game.getCommentScore());
				}

			}

			itemHolder.rankGameSize.setText(ToolUtil.parseLongToKbOrMb(
					game.getGameSize(), 1));
			itemHolder.rankGameCommentAndDownload
					.setText(getString(R.string.game_rank_item_comment_count)
							+ game.getCommentCount()
							+ getString(R.string.game_rank_item_download_count)
							+ game.getDownloadCount());
			itemHolder.gameIcon
					.setDefBitmapResID(R.drawable.def_gray_small);
			itemHolder.gameIcon.loadImage(game.getPic());
			// Rows 0 to 2 each get their own background, rows 3 to 98 share rank_icon4, and from
			// row 99 on the background is cleared; for example, position 0 shows rank_icon1 and
			// position 50 shows rank_icon4.
			if (position < 3) {
				switch (position) {
				case 0:
					itemHolder.relativeRankBg
							.setBackgroundResource(R.drawable.rank_icon1);
					break;
				case 1:
					itemHolder.relativeRankBg
							.setBackgroundResource(R.drawable.rank_icon2);
					break;
				case 2:
					itemHolder.relativeRankBg
							.setBackgroundResource(R.drawable.rank_icon3);
					break;
				}
			} else if (position < 99) {
				itemHolder.relativeRankBg
						.setBackgroundResource(R.drawable.rank_icon4);
			} else {
				itemHolder.relativeRankBg.setBackgroundDrawable(null);
			}
			// The label is 1-based and appears only below position 99: position 0 reads "No.1",
			// position 98 reads "No.99", and position 99 has an empty label.
			if (position < 99) {
				itemHolder.rankNum.setText("No." + (position + 1));
			} else {
				itemHolder.rankNum.setText("");
			}

			itemHolder.rankHaveGift.setVisibility(View.GONE);
			itemHolder.rankHaveLive.setVisibility(View.GONE);
			// The name gets less room the more icons sit beside it: 7 characters when both icons
			// show, 8 when one shows and 10 when neither shows. For example, a 12-character name
			// with no icons shows its first 10 characters followed by "...".
			String gameName = game.getGameName();
			// 根据礼包、直播图标的显示情况截断游戏名
			if (itemHolder.rankHaveGift.getVisibility() == View.VISIBLE
					|| itemHolder.rankHaveLive.getVisibility() == View.VISIBLE) {
				if (itemHolder.rankHaveGift.getVisibility() == View.VISIBLE
						&& itemHolder.rankHaveLive.getVisibility() == View.VISIBLE) {
					if (gameName.length() > 7) {
						itemHolder.gameName.setText(gameName.substring(0, 7)
								+ "...");
					} else {
						itemHolder.gameName.setText(gameName);
					}

				} else {
					if (gameName.length() > 8) {
						itemHolder.gameName.setText(gameName.substring(0, 8)
								+ "...");
					} else {
						itemHolder.gameName.setText(gameName);
					}
				}
			} else {
				if (gameName.length() > 10) {
					itemHolder.gameName.setText(gameName.substring(0, 10)
							+ "...");
				} else {
					itemHolder.gameName.setText(gameName);
				}
			}

			// 推荐
			if (game.getIsBindRecommend() == 1) {
				// Both branches set the badge visibility and the text colour, so a recycled row
				// never keeps the styling of the game it showed before.
				itemHolder.rankIsRecommand.setVisibility(View.VISIBLE);
				itemHolder.gameName.setTextColor(getResources().getColor(
						R.color.dark_orange_game_text));
			} else {
				itemHolder.rankIsRecommand.setVisibility(View.GONE);
				itemHolder.gameName.setTextColor(getResources().getColor(
						R.color.black_game_text));
			}
			// A game with a null or empty package URL gets no download button; any other game
			// shows the download button bound to it. Each branch sets the visibility of both
			// buttons, so a recycled row doesn't keep the previous row's button state.
			if (game.getPackageUrl() == null || game.getPackageUrl().equals("")) {
				itemHolder.downloadButton.setVisibility(View.GONE);
				itemHolder.rankGameDingyue.setVisibility(View.GONE);
				itemHolder.rankGameDingyue.setGameModel(game);
				itemHolder.rankGameDingyue.setEventBuriedName("游戏/排行榜/总排行");
			} else {
				itemHolder.rankGameDingyue.setVisibility(View.GONE);
				itemHolder.downloadButton.setVisibility(View.VISIBLE);
				itemHolder.downloadButton.setDownloadModel(game);

			}
			// Both tags are read back by onOneItemClick: the icon holds the position and the row
			// holds the game model.
			itemHolder.gameIcon.setTag(position);
			itemHolder.relativeRankItem.setTag(game);
		}

	}

	private class ItemHolder {
		@ViewInject(R.id.relativeRankBg)
		public RelativeLayout relativeRankBg;
		@ViewInject(R.id.relativeRankItem)
		public RelativeLayout relativeRankItem;
		@ViewInject(R.id.rankNum)
		public TextView rankNum;
		@ViewInject(R.id.rankGameIcon)
		public CornerRectangleImageView gameIcon;
		@ViewInject(R.id.rankGameName)
		public TextView gameName;
		@ViewInject(R.id.rankIsRecommand)
		public ImageView rankIsRecommand;
		@ViewInject(R.id.rankGameScore)
		public TextView rankGameScore;
		@ViewInject(R.id.rankGameSize)
		public TextView rankGameSize;
		@ViewInject(R.id.rankGameCommentAndDownload)
		public TextView rankGameCommentAndDownload;
		@ViewInject(R.id.rankHaveLive)
		public ImageView rankHaveLive;
		@ViewInject(R.id.rankHaveGift)
		public ImageView rankHaveGift;
		@ViewInject(R.id.rankGameDownloadBtn)
		public SimpleDownloadButton downloadButton;
		@ViewInject(R.id.rankGameDingyue)
		public SubscriptionButton rankGameDingyue;

		@OnClick(R.id.relativeRankItem)
		public void onOneItemClick(View view) {

			ImageLoadView im = (ImageLoadView) view
					.findViewById(R.id.rankGameIcon);
			int position = (Integer) im.getTag();
			// Positions 0 to 9 log a statistics event with the 1-based rank, so position 2 is
			// reported as rank 3; every click then opens the detail page of the game tagged on the
			// row.
			if (position < 10) {
				// 前10名的点击统计
				String rankPosition = String.valueOf(position + 1);
				Map<String, String> map = new HashMap<String, String>();
				map.put("具体位置", "第" + rankPosition + "位");
				BIStatistics.setEvent("Top10-排行榜手游总排行", map);
			}

			GameRankModel game = (GameRankModel) view.getTag();
			PageCtrl.startGameDetailPage(getActivity(), game.getGameId());
		}

	}

}
