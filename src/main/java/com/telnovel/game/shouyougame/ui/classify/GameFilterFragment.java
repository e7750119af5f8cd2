/*
 * Shows a paged, filterable list of games under a header panel of filter options. The current
 * choices (score level, category id, game class and sort type) live on the shared GameListTaskMark
 * glistTask. Each click writes one field, recolors that option row and starts a delayed list
 * refresh, and handleRefreshData then re-requests the list through ServerWrapper. The first load
 * also requests the category list through typeTask; when it arrives, receiveResult builds one
 * TextView per category and recolors all four rows from glistTask. Results replace or extend
 * gameList, which FilterAdapter binds into rows, and scrolling collapses the panel and updates the
 * host activity's filter icon.
 */
package com.telnovel.game.shouyougame.ui.classify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.AAdapterFragment;
import com.zenlanor.fz.syframework.ui.AListViewFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.GameLibraryActivity;
import com.telnovel.game.R;
import com.telnovel.game.fragment.GLSyouPageFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameClassifyModel;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.task.GameListTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.DropDownUpListView;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.shouyougame.view.SubscriptionButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.CornerRectangleImageView;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏筛选
 */
@SuppressLint("ValidFragment")
public class GameFilterFragment extends AListViewFragment implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private LinearLayout linearFilterLine;
	private LinearLayout linearFilterLineSplit;
	private LinearLayout linearFilterIndex;
	private TextView tvClassiftPointAll;
	private TextView tvClassiftPointNinty;
	private TextView tvClassiftPointEight;
	private TextView tvClassiftPointSeventy;
	private TextView tvClassiftPointSixty;
	private TextView tvClassiftPointDownSixty;
	private TextView tvClassifyAllId;
	private TextView tvClassifyNolimit;
	private TextView tvClassifyConsole;
	private TextView tvClassifyInternet;
	private TextView tvClassifyRecomment;
	private TextView tvClassifyDownMore;
	private TextView tvClassifyDiscussmore;
	private TextView tvClassifyNewAdded;
	private TextView tvFilterNo1;
	private TextView tvFilterNo2;
	private TextView tvFilterNo3;
	private TextView tvFilterNo4;
	private LinearLayout linearGameTypeId;
	private View headView;
	/**
	 * Tracks the category-list request. receiveResult recognises the category response by identity
	 * with this object, and handleLoadNewData requests categories again while its status is
	 * anything other than 0.
	 */
	private ATaskMark typeTask = new MTaskMark();
	/**
	 * Holds the current filter values. It is replaced by the task passed to handleLoadNewData and
	 * handleRefreshData, so click handlers always write into whichever task was loaded last.
	 */
	private GameListTaskMark glistTask = new GameListTaskMark();
	/**
	 * Backing list for FilterAdapter: replaced on a first page or header refresh and appended to
	 * on a footer refresh.
	 */
	private ArrayList<GameRankModel> gameList = new ArrayList<GameRankModel>();
	private DropDownUpListView gameListView;
	/**
	 * Stays null until the first category response with status 0; that null check in receiveResult
	 * makes any later category responses ignored.
	 */
	private ArrayList<GameClassifyModel> gameTypes;
	/**
	 * Filled in the same loop and order as gameTypes, so index j here matches index j in
	 * gameTypes.
	 */
	private ArrayList<TextView> gameTypeTextViews = new ArrayList<TextView>();
	private Activity mActivity;
	/**
	 * Null when the single-argument constructor was used; null selects id -2 in handleLoadNewData,
	 * ranking event names and the ranking download-position path.
	 */
	private GameClassifyModel selectModel;
	/** 埋点key值 */
	private String tongji = "";
	/**
	 * Issues both the game-list and category requests; every returned proxy is added to
	 * taskOperationList.
	 */
	private ServerWrapper serverWrapper;

	/** 游戏分类界面调用 */
	public GameFilterFragment(Context context, GameClassifyModel selectModel) {
		super(context);
		serverWrapper = new ServerWrapper(context);
		this.selectModel = selectModel;
		tongji = "游戏分类词条";
		// selectModel is dereferenced here, so it must not be null; the single-argument
		// constructor covers the no-model case. A typeId of -1 is logged under the same label as
		// the all-categories option.
		if (this.selectModel.getTypeId() == -1) {
			CountEvent(tongji,"全部分类");
		} else {
			CountEvent(tongji, this.selectModel.getTypeName());
		}
	}
	
	// 全部排行榜找游戏调用
	public GameFilterFragment(Context context) {
		super(context);
		serverWrapper = new ServerWrapper(context);
		// Event name used by every CountEvent call from this instance.
		tongji = "排行榜找游戏词条-手游";
		CountEvent(tongji,"全部分类");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so changeTopFilterIcon can dispatch on the concrete activity type; it is null
		// before attachment, and then neither branch there runs.
		mActivity = activity;
	}

	@Override
	protected ListView createListView(Context context) {
		// The fragment receives header refresh, footer refresh and scroll callbacks from this
		// list; onScrollStateChanged uses the scroll callback to collapse the filter panel.
		gameListView = new DropDownUpListView(context);
		gameListView.setOnHeaderRefreshListener(this);
		gameListView.setOnFooterRefreshListener(this);
		gameListView.setOnScrollListener(this);
		return gameListView;
	}

	@Override
	protected void setListViewParameter(ListView listView) {
		super.setListViewParameter(listView);
		// Rows supply their own spacing, so the default divider is removed.
		listView.setDivider(null);
	}

	@Override
	protected BaseAdapter createItemAdapter() {
		return new FilterAdapter();
	}

	@Override

	protected void handleLoadNewData(ATaskMark task) {

		// Defaults are applied only to fields still at 0, so values already set on the task
		// survive. For a fresh task, level 0 becomes 6 (tvClassiftPointAll in resetPointColor),
		// type 0 becomes 1 (tvClassifyRecomment), and gameClass 0 becomes 4 (tvClassifyNolimit).
		glistTask = (GameListTaskMark) task;
		if (glistTask.getLevel() == 0) {
			glistTask.setLevel(6);
		}
		if (glistTask.getType() == 0) {
			glistTask.setType(1);
		}
		// With no model, or a model whose typeId is -1, the id becomes -2, which resetIdColor
		// shows as tvClassifyAllId. The -1 case also sets gameClass 3, so the default to 4 below
		// is skipped. Otherwise the id already on the task is kept.
		if(selectModel==null){// 全部排行榜找游戏id传-2
			glistTask.setId(-2);
		}else if(selectModel.getTypeId()==-1){
			glistTask.setId(-2);
			glistTask.setGameClass(3);
		}else{
		glistTask.setId(glistTask.getId());
		}
		if (glistTask.getGameClass() == 0) {
			glistTask.setGameClass(4);
		}

		// The request asks for the next page number and page size stored on the task; the final
		// flag is false here and true in handleRefreshData.
		APageTaskMark.PageInfo pageInfo = glistTask.getPageInfo();

		TaskOperationProxy proxy = serverWrapper.getGameList(this, glistTask,
				pageInfo.getNextPageNum(), pageInfo.getPageSize(), false);

		// taskOperationList is inherited from the base fragment; every request this class sends is
		// added to it.
		taskOperationList.add(proxy);
		// 分类数据未加载完成时，同时请求一次分类数据
		if (typeTask.getTaskStatus() != 0) {
			sendTypeRequest();
		}
	}

	/**
	 * The response comes back through receiveResult with task == typeTask.
	 */
	private void sendTypeRequest() {
		TaskOperationProxy proxy = serverWrapper.getGameClassifyList(this,
				typeTask);

		taskOperationList.add(proxy);
	}

	@Override
	protected android.view.View createTopView() {
		// Builds the header panel. Every fixed option routes its click to onClick, and only the
		// four tvFilterNo summary labels have no listener.
		headView = LayoutInflater.from(context).inflate(
				R.layout.game_filter_top, null);
		// 筛选头条线性布局
		linearFilterLine = (LinearLayout) headView
				.findViewById(R.id.linearFilterLine);
		linearFilterLineSplit = (LinearLayout) headView
				.findViewById(R.id.linearFilterLineSplit);
		linearGameTypeId = (LinearLayout) headView
				.findViewById(R.id.linearGameTypeId);
		// 筛选结果底部游戏i标志---控制
		linearFilterIndex = (LinearLayout) headView
				.findViewById(R.id.linearFilterIndex);
		// The summary row starts hidden. isExpand, isOpenScreening and onScrollStateChanged always
		// show it when linearFilterLine is hidden, and hide it when linearFilterLine is shown.
		linearFilterIndex.setVisibility(View.GONE);
		tvClassiftPointAll = (TextView) headView
				.findViewById(R.id.tvClassiftPointAll);
		tvClassiftPointAll.setOnClickListener(this);
		tvClassiftPointNinty = (TextView) headView
				.findViewById(R.id.tvClassiftPointNinty);
		tvClassiftPointNinty.setOnClickListener(this);
		tvClassiftPointEight = (TextView) headView
				.findViewById(R.id.tvClassiftPointEight);
		tvClassiftPointEight.setOnClickListener(this);
		tvClassiftPointSeventy = (TextView) headView
				.findViewById(R.id.tvClassiftPointSeventy);
		tvClassiftPointSeventy.setOnClickListener(this);
		tvClassiftPointSixty = (TextView) headView
				.findViewById(R.id.tvClassiftPointSixty);
		tvClassiftPointSixty.setOnClickListener(this);
		tvClassiftPointDownSixty = (TextView) headView
				.findViewById(R.id.tvClassiftPointDownSixty);
		tvClassiftPointDownSixty.setOnClickListener(this);
		tvClassifyAllId = (TextView) headView.findViewById(R.id.tvClassifyAllId);
		tvClassifyAllId.setOnClickListener(this);
		tvClassifyNolimit = (TextView) headView
				.findViewById(R.id.tvClassifyNolimit);
		tvClassifyNolimit.setOnClickListener(this);
		tvClassifyConsole = (TextView) headView
				.findViewById(R.id.tvClassifyConsole);
		tvClassifyConsole.setOnClickListener(this);
		tvClassifyInternet = (TextView) headView
				.findViewById(R.id.tvClassifyInternet);
		tvClassifyInternet.setOnClickListener(this);
		tvClassifyRecomment = (TextView) headView
				.findViewById(R.id.tvClassifyRecomment);
		tvClassifyRecomment.setOnClickListener(this);
		tvClassifyDownMore = (TextView) headView
				.findViewById(R.id.tvClassifyDownMore);
		tvClassifyDownMore.setOnClickListener(this);
		tvClassifyDiscussmore = (TextView) headView
				.findViewById(R.id.tvClassifyDiscussmore);
		tvClassifyDiscussmore.setOnClickListener(this);
		tvClassifyNewAdded = (TextView) headView
				.findViewById(R.id.tvClassifyNewAdded);
		tvClassifyNewAdded.setOnClickListener(this);
		// 评分
		tvFilterNo1 = (TextView) headView.findViewById(R.id.tvFilterNo1);
		// 游戏分类
		tvFilterNo2 = (TextView) headView.findViewById(R.id.tvFilterNo2);
		// 游戏类别
		tvFilterNo3 = (TextView) headView.findViewById(R.id.tvFilterNo3);
		// 按热度
		tvFilterNo4 = (TextView) headView.findViewById(R.id.tvFilterNo4);
		// The same view is kept in headView; the filter fields filled above are used by onClick
		// and the reset methods.
		return headView;
	}

	@Override
	public void receiveResult(ATaskMark task, Object result, Response response,
			Exception exception) {
		// Category responses are handled here and everything else goes to the base class. A
		// typeTask response with a null result is neither handled nor passed on.
		if (task == typeTask && result != null) {
			if (task.getTaskStatus() == 0
					&& gameTypes == null) {

				// Unchecked cast: the category request is expected to deliver an ArrayList of
				// GameClassifyModel.
				gameTypes = (ArrayList<GameClassifyModel>) result;
				// Entries with typeId -1 are dropped so the dynamic row holds concrete categories;
				// selecting all goes through tvClassifyAllId, which sets id -2.
				for (int i = 0; i < gameTypes.size(); i++) {
					if (gameTypes.get(i).getTypeId() == -1) {
						gameTypes.remove(i);
					}
				}
				// The views must exist before resetIdColor, because it matches selectModel's name
				// against their text.
				createTypeView();
				// Recolors every row to match the filter values already on glistTask, including
				// defaults set by handleLoadNewData.
				resetPointColor(glistTask);
				resetGameClassColor(glistTask);
				resetMoreColor(glistTask);
				resetIdColor(glistTask);
			}

		} else {
			super.receiveResult(task, result, response, exception);
		}
	}

	// 筛选动态创建游戏类型
	private void createTypeView() {
		if (gameTypes != null) {
			for (int i = 0; i < gameTypes.size(); i++) {
				// Declared final so the click listener below can compare against this view's text.
				final TextView addText = (TextView) LayoutInflater.from(context).inflate(
						R.layout.game_filter_dynamic_textview, null);
				addText.setText(gameTypes.get(i).getTypeName());
				// 每个选项点击事件
				addText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finds the clicked view by comparing text rather than identity. If no
						// text matches, index 0 is used; if two categories share a name, the last
						// match wins. For example, a click on the third view matches at j = 2, and
						// the id is taken from gameTypes.get(2).
						int selectWhich = 0;
						for (int j = 0; j < gameTypeTextViews.size(); j++) {
							gameTypeTextViews.get(j).setTextColor(
									getResources().getColor(
											R.color.black_game_text));
							if (addText.getText().equals(
									gameTypeTextViews.get(j).getText())) {
								selectWhich = j;
							}
						}

						tvClassifyAllId.setTextColor(getActivity()
								.getResources().getColor(
										R.color.black_game_text));
						addText.setTextColor(getResources().getColor(
								R.color.filter_dark_brown));
						// The id goes onto glistTask so the next refresh filters by this category.
						// tvFilterNo2 is the label handleRefreshData reads for its page event and
						// setData reads for download positions.
						glistTask.setId(gameTypes.get(selectWhich).getTypeId());
						tvFilterNo2.setText(gameTypes.get(selectWhich)
								.getTypeName());
						CountEvent(tongji, gameTypes.get(selectWhich)
								.getTypeName());
						loadRefreshData();
					}
				});

				// Adding to the layout and to gameTypeTextViews in the same step keeps both in
				// gameTypes order.
				linearGameTypeId.addView(addText);
				gameTypeTextViews.add(addText);
			}
		}
	}

	// 刷新事件
	public void loadRefreshData() {
		// Starts the list view's delayed refresh with 500 as its delay. Every caller writes
		// glistTask before calling this so the refresh picks up the new filter.
		gameListView.startReFlushDelay(500);
	}

	@Override
	protected void handleRefreshData(ATaskMark task) {
		// 重置数据
		task.reinitTaskMark();
		// The task was reinitialised on the previous line, before its page info is read here, so
		// the page number requested comes from the reset state rather than the last loaded page.
		glistTask = (GameListTaskMark) task;
		APageTaskMark.PageInfo pageInfo = glistTask.getPageInfo();
		// The page-start event is sent only once the category label has text, which resetIdColor
		// or a category click provides.
		if (!tvFilterNo2.getText().toString().equals("")) {
			EventReporter2.onPageStart(getActivity(), "游戏/分类/"
					+ tvFilterNo2.getText().toString(), null);
		}
		// Same call as handleLoadNewData except the final flag is true.
		TaskOperationProxy proxy = serverWrapper.getGameList(this, glistTask,
				pageInfo.getNextPageNum(), pageInfo.getPageSize(), true);
		taskOperationList.add(proxy);
	}

	@Override
	protected void handleReceiveResult(ATaskMark task, Object result,
			Exception exception) {
		// gameList is replaced only for status 0 with a non-null result. An empty list still
		// replaces it, and a toast reports that there is no data.
		if (task.getTaskStatus() == 0
				&& result != null) {
			gameList = (ArrayList<GameRankModel>) result;
			DropDownUpListView parent = (DropDownUpListView) getContainView();
			if (gameList.size() == 0) {
				ToastUtil.showMessageText(context,
						getString(R.string.classify_no_data));
			}
		}
	}

	@Override
	protected String getToastInfo(int toastType) {
		String text = "";
		switch (toastType) {
		// 刷新成功
		case 300:
			text = getString(R.string.refresh_succ);
			break;

		// 刷新失败
		case 301:
			text = getString(R.string.refresh_fail2);
			break;

		// 加载失败
		case 302:
			text = getString(R.string.load_fail);
			break;

		// 到了末底
		case 303:
			text = getString(R.string.load_end);
			break;

		// 刷新失败，404
		case 304:
			text = getString(R.string.refresh_fail_404);
			break;

		case 305:
			text = getString(R.string.video_player_error_server_access_fail);
			break;

		case 306:
			text = getString(R.string.no_net);
			break;
		}

		return text;
	}

	@Override
	protected LoadViewHelper createLoadViewHelper(Context context,
			LinearLayout containerLayout, View contentView) {

		// The helper is given this fragment along with the container and content views.
		SYLoadviewHelper mHelper = new SYLoadviewHelper(context,
				containerLayout, contentView, this);

		return mHelper;
	}

	@Override
	protected void handleFooterRefreshComplete(ATaskMark task, Object result) {
		// 装载数据
		ArrayList<GameRankModel> resultList = (ArrayList<GameRankModel>) result;
		// Appends the next page to the list the adapter reads; a null result leaves the list as it
		// was.
		if (resultList != null) {
			gameList.addAll(resultList);
		}
	}

	@Override
	protected void handleHeaderRefreshComplete(ATaskMark task, Object result) {
		// The list is replaced, and the page number reset to 1, only for status 0 with a non-null
		// result; otherwise the previous list and page number remain.
		if (task.getTaskStatus() == 0
				&& result != null) {
			((APageTaskMark) task).getPageInfo().setPageNum(1);

			if (result != null) {
				gameList = (ArrayList<GameRankModel>) result;
			}
		}
	}

	// 展开/隐藏筛选
	public void isExpand() {
		// Toggles the panel between VISIBLE and GONE. Any other visibility state is left
		// unchanged, and the icon is updated with isAuto false, unlike the scroll path.
		if (linearFilterLine.getVisibility() == View.VISIBLE) {
			linearFilterLine.setVisibility(View.GONE);
			linearFilterLineSplit.setVisibility(View.GONE);
			linearFilterIndex.setVisibility(View.VISIBLE);
			changeTopFilterIcon(false, false);
		} else if (linearFilterLine.getVisibility() == View.GONE) {
			linearFilterLine.setVisibility(View.VISIBLE);
			linearFilterLineSplit.setVisibility(View.VISIBLE);
			linearFilterIndex.setVisibility(View.GONE);
			changeTopFilterIcon(false, true);
		}
	}

	private void changeTopFilterIcon(boolean isAuto, boolean isSelect) {
		// Only GameClassifyAcitivity and GameLibraryActivity are handled. In the library case the
		// icon belongs to the fragment tagged "GLSyou", and it is skipped if that fragment is not
		// found.
		if (mActivity instanceof GameClassifyAcitivity) {// 分类界面筛选icon
			((GameClassifyAcitivity) mActivity).changeTopFilterIcon(isSelect);
		} else if (mActivity instanceof GameLibraryActivity) {// 库
			GLSyouPageFragment page = (GLSyouPageFragment) getFragmentManager()
					.findFragmentByTag("GLSyou");
			if (page != null) {
				page.changeTopFilterIcon(isAuto, isSelect);
			}
		}
	}

	// 刷新事件
	@Override
	public void onClick(View v) {
		// Each case sets one field on glistTask, recolors that field's row and refreshes. Level
		// uses 6 for all and 1 to 5 for the other score options in order, gameClass uses 4, 1 and
		// 3, type uses 1 to 4, and the all-categories id is -2. Only the all-categories case logs
		// an event here, because dynamic category clicks log in their own listener.
		switch (v.getId()) {
		case R.id.tvClassiftPointAll:
			glistTask.setLevel(6);
			resetPointColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassiftPointNinty:
			glistTask.setLevel(1);
			resetPointColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassiftPointEight:
			glistTask.setLevel(2);
			resetPointColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassiftPointSeventy:
			glistTask.setLevel(3);
			resetPointColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassiftPointSixty:
			glistTask.setLevel(4);
			resetPointColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassiftPointDownSixty:
			glistTask.setLevel(5);
			resetPointColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassifyAllId:// id 全部标签
			glistTask.setId(-2);
			resetIdColor(glistTask);
			loadRefreshData();
			CountEvent(tongji,"全部分类");
			break;
		case R.id.tvClassifyNolimit:
			glistTask.setGameClass(4);
			resetGameClassColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassifyConsole:
			glistTask.setGameClass(1);
			resetGameClassColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassifyInternet:
			glistTask.setGameClass(3);
			resetGameClassColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassifyRecomment:
			glistTask.setType(1);
			resetMoreColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassifyDownMore:
			glistTask.setType(2);
			resetMoreColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassifyDiscussmore:
			glistTask.setType(3);
			resetMoreColor(glistTask);
			loadRefreshData();
			break;
		case R.id.tvClassifyNewAdded:
			glistTask.setType(4);
			resetMoreColor(glistTask);
			loadRefreshData();
			break;
		}
	}

	// 重置全字体颜色
	private void resetPointTextColor() {
		// Every score option goes back to the normal color before resetPointColor highlights one.
		tvClassiftPointAll.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassiftPointNinty.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassiftPointEight.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassiftPointSeventy.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassiftPointSixty.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassiftPointDownSixty.setTextColor(getResources().getColor(
				R.color.black_game_text));
	}

	// 重置游戏类型
	private void resetGameClassTextColor() {
		tvClassifyNolimit.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassifyConsole.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassifyInternet.setTextColor(getResources().getColor(
				R.color.black_game_text));
	}

	// 重置热度文字颜色
	private void resetMoreTextColor() {
		tvClassifyRecomment.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassifyDownMore.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassifyDiscussmore.setTextColor(getResources().getColor(
				R.color.black_game_text));
		tvClassifyNewAdded.setTextColor(getResources().getColor(
				R.color.black_game_text));
	}

	// 重置级别点击
	private void resetPointColor(GameListTaskMark gTask) {
		// A level from 1 to 6 highlights its option and copies that option's text into the
		// tvFilterNo1 summary. Any other level leaves every option in the normal color and the
		// summary unchanged.
		resetPointTextColor();
		switch (gTask.getLevel()) {
		case 1:
			tvClassiftPointNinty.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo1.setText(tvClassiftPointNinty.getText());
			break;
		case 2:
			tvClassiftPointEight.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo1.setText(tvClassiftPointEight.getText());
			break;
		case 3:
			tvClassiftPointSeventy.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo1.setText(tvClassiftPointSeventy.getText());
			break;
		case 4:
			tvClassiftPointSixty.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo1.setText(tvClassiftPointSixty.getText());
			break;
		case 5:
			tvClassiftPointDownSixty.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo1.setText(tvClassiftPointDownSixty.getText());
			break;
		case 6:
			tvClassiftPointAll.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo1.setText(tvClassiftPointAll.getText());
			break;
		}
	}

	// 重置游戏类型颜色
	private void resetGameClassColor(GameListTaskMark gTask) {
		// Only gameClass 1, 3 and 4 have options; for any other value nothing is highlighted and
		// tvFilterNo3 keeps its text.
		resetGameClassTextColor();
		switch (gTask.getGameClass()) {
		case 1:
			tvClassifyConsole.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo3.setText(tvClassifyConsole.getText());
			break;
		case 3:
			tvClassifyInternet.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo3.setText(tvClassifyInternet.getText());
			break;
		case 4:
			tvClassifyNolimit.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo3.setText(tvClassifyNolimit.getText());
			break;
		}
	}

	// 重置游戏热度颜色
	private void resetMoreColor(GameListTaskMark gTask) {
		resetMoreTextColor();
		// Types 1 to 4 map to recommend, downloads, discussion and new-added in order, and the
		// chosen text goes to tvFilterNo4.
		switch (gTask.getType()) {
		case 1:
			tvClassifyRecomment.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo4.setText(tvClassifyRecomment.getText());
			break;
		case 2:
			tvClassifyDownMore.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo4.setText(tvClassifyDownMore.getText());
			break;
		case 3:
			tvClassifyDiscussmore.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo4.setText(tvClassifyDiscussmore.getText());
			break;
		case 4:
			tvClassifyNewAdded.setTextColor(getActivity().getResources()
					.getColor(R.color.filter_dark_brown));
			tvFilterNo4.setText(tvClassifyNewAdded.getText());
			break;
		}
	}

	// 重置游戏id
	private void resetIdColor(GameListTaskMark gTask) {
		// Id -2 highlights the all-categories option. Any other id is matched through
		// selectModel's name rather than the id on the task, so with a null selectModel or no
		// matching text nothing is highlighted and tvFilterNo2 keeps its text.
		int selectWhich = -1;
		for (int j = 0; j < gameTypeTextViews.size(); j++) {
			gameTypeTextViews.get(j).setTextColor(
					getResources().getColor(R.color.black_game_text));
		}
		tvClassifyAllId.setTextColor(getActivity().getResources().getColor(
				R.color.black_game_text));
		if (gTask.getId() == -2) {
			tvClassifyAllId.setTextColor(getActivity().getResources().getColor(
					R.color.filter_dark_brown));
			tvFilterNo2.setText(tvClassifyAllId.getText());
		} else if (selectModel != null) {
			for (int j = 0; j < gameTypeTextViews.size(); j++) {
				if (selectModel.getTypeName().equals(
						gameTypeTextViews.get(j).getText())) {
					selectWhich = j;
				}
			}
			if (selectWhich != -1) {
				gameTypeTextViews.get(selectWhich).setTextColor(
						getActivity().getResources().getColor(
								R.color.filter_dark_brown));
				tvFilterNo2.setText(selectModel.getTypeName());
			}
		}
	}

	/**
	 * Reads the gameList field on every call, so replacing that list in the refresh handlers is
	 * picked up by the adapter.
	 */
	private class FilterAdapter extends AAdapterFragment.ABaseAdapter {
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
			return R.layout.game_filter_item;
		}

		@Override
		protected Object getViewHolder() {
			return new ItemHolder();
		}

		@Override
		protected void setData(int position, Object viewHolder, Object itemData) {
			// Views here may be recycled, so any field that is not set below keeps its value from
			// an earlier row.
			ItemHolder itemHolder = (ItemHolder) viewHolder;
			GameRankModel gameModel = (GameRankModel) itemData;
			// 数据上报新增ID 点击从分类/筛选进入详情页的下载
			if (gameModel != null) {
				// 数据上报新增ID 点击从分类/筛选进入详情页的下载
				if(selectModel!=null){
					// The download position combines the category label with the section from
					// BIStatistics for this position; with no selectModel, the ranking path is
					// used instead.
					gameModel.setDownloadPotion("游戏/分类/"+tvFilterNo2.getText().toString()+ BIStatistics.get14Section(position));
				}else {// 数据上报新增ID 点击从筛选进入详情页的下载
					gameModel.setDownloadPotion("头条/排行榜/手游/找游戏排行/"+BIStatistics.get14Section(position));
				}
			}
			if (gameModel.getCommentScore() != null) {
				// Only the integer part of the score is shown: "8.6" is split on the escaped dot
				// into "8" and "6", and "8" is displayed. A null score leaves the previous text in
				// place.
				if (gameModel.getCommentScore().contains(".")) {
					String s[] = gameModel.getCommentScore().split("\\.");
					itemHolder.filterGameScore.setText(s[0]);
				} else {
					itemHolder.filterGameScore.setText(gameModel
							.getCommentScore());
				}
			}

			// Converts the raw size with ToolUtil.parseLongToKbOrMb, passing 1 as its second
			// argument.
			itemHolder.filterGameSize.setText(ToolUtil.parseLongToKbOrMb(
					gameModel.getGameSize(), 1));
			itemHolder.filterGameCommentAndDownload.setText(getString(R.string.game_rank_item_comment_count)
					+ gameModel.getCommentCount()
					+ getString(R.string.game_rank_item_download_count)
					+ gameModel.getDownloadCount());
			// The default bitmap is set before loadImage so it shows while the image loads.
			itemHolder.gameIcon.setDefBitmapResID(R.drawable.def_gray_small);
			itemHolder.gameIcon.loadImage(gameModel.getPic());
			itemHolder.downLoadButton.setDownloadModel(gameModel);
			// 送礼&&直播
			itemHolder.rankHaveGift.setVisibility(View.GONE);
			itemHolder.rankHaveLive.setVisibility(View.GONE);
			String name = gameModel.getGameName();

			if (itemHolder.rankHaveGift.getVisibility() == View.GONE
					&& itemHolder.rankHaveLive.getVisibility() == View.GONE) {
				// 当字段长度超出10个字 截取并加上“...”
				if (name.length() > 10) {
					String newName = name.substring(0, 10) + "...";
					itemHolder.gameName.setText(newName);
				} else {
					itemHolder.gameName.setText(name);
				}
			} else if (itemHolder.rankHaveGift.getVisibility() == View.VISIBLE
					&& itemHolder.rankHaveLive.getVisibility() == View.VISIBLE) {
				if (name.length() > 7) {
					String newName = name.substring(0, 7) + "...";
					itemHolder.gameName.setText(newName);
				} else {
					itemHolder.gameName.setText(name);
				}

			} else {
				if (name.length() > 8) {
					String newName = name.substring(0, 8) + "...";
					itemHolder.gameName.setText(newName);
				} else {
					itemHolder.gameName.setText(name);
				}

			}
			// 官方推荐显示否
			if (gameModel.getIsBindRecommend() == 1) {
				// The recommended badge and the orange name color go together, and both are reset
				// in the else branch for recycled rows.
				itemHolder.rankIsRecommand
						.setVisibility(android.view.View.VISIBLE);
				itemHolder.gameName.setTextColor(getResources().getColor(
						R.color.dark_orange_game_text));
			} else {
				itemHolder.rankIsRecommand
						.setVisibility(android.view.View.GONE);
				itemHolder.gameName.setTextColor(getResources().getColor(
						R.color.black_game_text));
			}

			// A non-empty package URL shows the download button. Otherwise the download button is
			// hidden, and the subscription button is given the model and its event name.
			if (gameModel.getPackageUrl() != null
					&& !gameModel.getPackageUrl().equals("")) {
				itemHolder.rankGameDingyue
						.setVisibility(android.view.View.GONE);
				itemHolder.downLoadButton.setVisibility(View.VISIBLE);
				itemHolder.downLoadButton.setDownloadModel(gameModel);
			} else {
				// 订阅
				itemHolder.downLoadButton.setVisibility(View.GONE);
				itemHolder.rankGameDingyue.setVisibility(View.GONE);
				itemHolder.rankGameDingyue.setGameModel(gameModel);
				itemHolder.rankGameDingyue.setEventBuriedName("游戏/游戏分类");
			}
			// These tags are read back in onOneItemClick: the position from the icon and the model
			// from the item container.
			itemHolder.gameIcon.setTag(position);
			itemHolder.relativeFilterItem.setTag(gameModel);
		}
	}

	/**
	 * Fields are annotated with view ids from game_filter_item, and the click handler is bound to
	 * relativeFilterItem.
	 */
	private class ItemHolder {
		@ViewInject(R.id.filterGameIcon)
		public CornerRectangleImageView gameIcon;

		@ViewInject(R.id.filterGameName)
		public TextView gameName;
		@ViewInject(R.id.filterGameScore)
		public TextView filterGameScore;
		@ViewInject(R.id.filterGameSize)
		public TextView filterGameSize;
		@ViewInject(R.id.filterGameDownloadBtn)
		public SimpleDownloadButton downLoadButton;
		@ViewInject(R.id.filterGameCommentAndDownload)
		public TextView filterGameCommentAndDownload;
		@ViewInject(R.id.relativeFilterItem)
		public RelativeLayout relativeFilterItem;
		@ViewInject(R.id.rankIsRecommand)
		public ImageView rankIsRecommand;
		@ViewInject(R.id.rankGameDingyue)
		public SubscriptionButton rankGameDingyue;
		@ViewInject(R.id.rankHaveGift)
		public ImageView rankHaveGift;
		@ViewInject(R.id.rankHaveLive)
		public ImageView rankHaveLive;

		/**
		 * In ranking mode only (selectModel null), a click on one of the first ten positions is
		 * reported 1-based, so position 0 is reported as place 1. Every click then opens the
		 * detail page for the tagged model's gameId.
		 */
		@OnClick(R.id.relativeFilterItem)
		public void onOneItemClick(View v) {
			// 数据上报Top10-排行榜手游找游戏
			if(selectModel==null){
				ImageLoadView im = (ImageLoadView) v
						.findViewById(R.id.filterGameIcon);
				int position = (Integer) im.getTag();
				if (position < 10) {
					String topPosition = String.valueOf(position + 1);
					Map<String, String> param = new HashMap<String, String>();
					param.put("具体位置", "第" + topPosition + "位");
					BIStatistics.setEvent("Top10-排行榜手游找游戏", param);
				}
			}
			GameRankModel model = (GameRankModel) v.getTag();
			// 跳转详情页
			PageCtrl.startGameDetailPage(getActivity(), model.getGameId());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a touch-driven scroll collapses an open panel, and it reports isAuto true to the
		// host icon.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滑动
			if (linearFilterLine.getVisibility() == View.VISIBLE) {
				linearFilterLine.setVisibility(View.GONE);
				linearFilterLineSplit.setVisibility(View.GONE);
				linearFilterIndex.setVisibility(View.VISIBLE);
				changeTopFilterIcon(true, false);
			}
			break;
		}
	}

	/**
	 * Required by AbsListView.OnScrollListener; this fragment acts only on scroll state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Sets the panel state directly without updating the host activity's filter icon, unlike
	 * isExpand.
	 */
	public void isOpenScreening(boolean isOpen) {
		if (isOpen) {
			linearFilterLine.setVisibility(View.VISIBLE);
			linearFilterLineSplit.setVisibility(View.VISIBLE);
			linearFilterIndex.setVisibility(View.GONE);
		} else {
			linearFilterLine.setVisibility(View.GONE);
			linearFilterLineSplit.setVisibility(View.GONE);
			linearFilterIndex.setVisibility(View.VISIBLE);
		}

	}

	/** 埋点 */
	public void CountEvent(String String, String text) {
		// The first parameter is the event name, and the text is sent as the single entry of the
		// parameter map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("具体词条名称", text);
		BIStatistics.setEvent(String, params);
	}
}
