/*
 * Shows a list of show rooms under two list headers: a three-slot recommendation strip and an
 * event slide show. onResume decides from hasInited and the cache time of the index request
 * whether to start a refresh. The refresh and empty-view callbacks call loadData, which sends
 * cached and network content to onLoadDataSuccess and errors to onLoadDataFail. Both paths post a
 * message to mHandler, which stops the refresh, sets the empty view type and notifies the adapter.
 * Taps on rooms, recommendations or slides open a room or a web page, and room visits by users who
 * are not logged in are saved to a local history.
 */
package com.zenlanor.mobileshow.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.lib.afinal.view.ImageLoadView;
import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.ShowRoomGridViewAdapter;
import com.telnovel.game.show.bean.HuoDongBean;
import com.zenlanor.mobileshow.bean.ShowHistory;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.zenlanor.mobileshow.common.ShowUtil;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.show.parser.ShowRoomListDataParser;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.L;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.zenlanor.mobileshow.view.SlideShow;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

/**
 * 秀场首页 (Top10页面 下的秀场首页)
 */
public class ShowHomePageActivity extends CornerMenuBaseActivity implements View.OnClickListener, ShowRoomGridViewAdapter.OnItemClickListener, XListView.IXListViewListener,
		SlideShow.OnPageItemClickListener {
	private static String TAG = "ShowHomePageActivity";
	private static final int MSG_NOTIFY_LIST_VIEW = 0;
	private static final int MSG_LOAD_FAIL = -1;

	/**
	 * In milliseconds (20000). For example, if the list has loaded and the cached index request is
	 * 15000 ms old, onResume skips the refresh; at 20000 ms or more it refreshes.
	 */
	private static final int INTERVAL_TIME_LOAD_DATA = 20 * 1000; // 两次拉取数据的间隔时间, 小于该时间, 不刷新

	/**
	 * onResume and loadData build the request from the same two values, so the cache time read in
	 * onResume belongs to the request that loadData sends.
	 */
	private static final String REQUEST_PARAM_UCT = "0";
	private static final String REQUEST_PARAM_HCT = "500";

	private XListView mListView;
	private NormalEmptyView mEmptyView;
	private SlideShow mSlideShow;
	private RecommendViewHolder mRecommendViewHolder;

	private ShowRoomGridViewAdapter mAdapter; // 秀场房间列表 adapter
	private ArrayList<ShowRoomBean> mShowRooms; // 秀场房间列表
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, and UI
	 * updates posted from load callbacks are handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NOTIFY_LIST_VIEW:
				mListView.stopRefresh();
				// A successful load with no rooms switches the empty view to type 3. A failure
				// uses type 2, and a load in progress uses type 1.
				if (mShowRooms.size() == 0) {
					mEmptyView.setEmptyType(3);
				}
				mAdapter.notifyDataSetChanged();
				break;

			case MSG_LOAD_FAIL:
				mListView.stopRefresh();
				mEmptyView.setEmptyType(2);
				mAdapter.notifyDataSetChanged();
				break;

			}
		}
	};

	/**
	 * Becomes true only when a response holds at least one event or hot room, so empty successful
	 * loads still allow a refresh on every resume.
	 */
	private boolean hasInited = false; // 是否已经加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_fragment_main);
		initViews();
		initData();

		showCornerMenu();
	}

	private void initViews() {
		// 初始化帮墙模块
		LinearLayout mHeader = (LinearLayout) findViewById(R.id.v_header);
		// A view that still has a parent cannot be added to another group, so the header is
		// detached from the layout before it is added to the list.
		ViewParent vp = mHeader.getParent();
		// 从旧区域删除组件
		if (vp instanceof ViewGroup) {
			((ViewGroup) vp).removeView(mHeader);
		}

		// Header views of a ListView need AbsListView layout params, not those of the layout the
		// header came from.
		mHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mRecommendViewHolder = new RecommendViewHolder(mHeader);

		mListView = (XListView) findViewById(R.id.lv_show_roomlist);// 房间列表

		// 帮墙模块加到列表
		mListView.addHeaderView(mHeader);

		// 添加轮播图
		mSlideShow = new SlideShow(this);
		mSlideShow.setOnPageItemClickListener(this); // 轮播图监听
		mSlideShow.setRatio(5.158416f);
		mListView.addHeaderView(mSlideShow);

		mListView.setPullLoadEnable(false); // 没有 "加载更多"
		mListView.setXListViewListener(this); // 列表监听

		mEmptyView = (NormalEmptyView) findViewById(R.id.v_empty); // 空数据
		mEmptyView.setEmptyType(1);
		mEmptyView.setOnClickListener(this);
		// The list shows mEmptyView only when the adapter has no rows.
		mListView.setEmptyView(mEmptyView); // listView 空数据
	}

	private void initData() {
		mShowRooms = new ArrayList<ShowRoomBean>();
		// The adapter keeps the same mShowRooms list, so clearing or adding to it and then
		// notifying updates the rows in place.
		mAdapter = new ShowRoomGridViewAdapter(this, mShowRooms);
		mAdapter.setContextName("Top10-秀场首页列表");
		mAdapter.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		// 同步秀场礼物
		ShowUtil.syncShowGifts(this, new ImageLoadView(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 加载数据
		RequestManager rm = RequestManager.getInstance(this);
		RequestManager.Request request = RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT);
		long lastTime = rm.getCacheTime(request); // 之前一次加载的时间
		// A refresh always runs until the first load that returns data. After that it runs only
		// once the cached data is at least INTERVAL_TIME_LOAD_DATA old.
		if (!hasInited || System.currentTimeMillis() - lastTime >= INTERVAL_TIME_LOAD_DATA) {
			mListView.startRefresh();
		}

		EventReporter2.onPageStart(this, "秀场首页", null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.v_empty) {
			loadData();
		}
	}

	private void loadData() {
		L.i(TAG, "Load Data");
		mEmptyView.setEmptyType(1);
		RequestManager.Request request = RequestBuilder.getShowIndexRequest(REQUEST_PARAM_UCT, REQUEST_PARAM_HCT);
		RequestManager rm = RequestManager.getInstance(this);
		rm.requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onCacheLoaded(String content) {
				// Cached and fresh content go through the same parsing. A load may therefore fill
				// the list twice, and each pass clears the old data first.
				onLoadDataSuccess(content);
			}

			@Override
			public void onSuccess(int code, String content) {
				onLoadDataSuccess(content);
			}

			@Override
			public void onFailure(Throwable error, String errorData) {
				UIHelper.toast(ShowHomePageActivity.this, error);
				onLoadDataFail();
			}

		}, 503);
	}

	private void onLoadDataSuccess(String content) {

		ShowRoomListDataParser.ResultBean resultData = ShowRoomListDataParser.parseShowHomePageJsonToData(content);

		// 拉取数据失败
		if (resultData == null || !"000000".equals(resultData.code)) {
			onLoadDataFail();
			return;
		}

		if (resultData.code.equals("300000") || resultData.code.equals("000000")) {// 清空旧数据
			mShowRooms.clear();
			mRecommendViewHolder.clear();
		}

		// 推荐列表
		mRecommendViewHolder.fillData(resultData.recommendRoomList);
		// True only when the hot room list is non-null and has at least one entry.
		boolean hasHotRoomListData = resultData.hotRoomList == null || resultData.hotRoomList.size() <= 0 ? false : true;

		// 轮播图
		ArrayList<SlideShow.SlideShowItem> slideShowItems = new ArrayList<SlideShow.SlideShowItem>();
		if (resultData.huoDongList != null && resultData.huoDongList.size() > 0) {
			hasInited = true;// 设置加载是否已成功

			int size = resultData.huoDongList.size();
			for (int i = 0; i < size; i++) {
				HuoDongBean huoDongBean = resultData.huoDongList.get(i);
				SlideShow.SlideShowItem slideShowItem = new SlideShow.SlideShowItem(huoDongBean.pic, huoDongBean);
				slideShowItems.add(slideShowItem);
			}
		}
		// Set even when empty, so that slides from a previous load are replaced.
		mSlideShow.setSlideShowItems(slideShowItems);

		if (hasHotRoomListData) {

			hasInited = true;// 设置加载是否已成功

			mShowRooms.addAll(resultData.hotRoomList);
		}
		// Recorded before the notify message is handled, so the refresh header can show the time
		// of this success.
		mListView.setSuccRefreshTime(System.currentTimeMillis());
		// notify
		mHandler.sendEmptyMessage(MSG_NOTIFY_LIST_VIEW);

	}

	private void onLoadDataFail() {
		// 通知界面加载失败 (空数据界面会提示用户加载失败)
		mHandler.sendEmptyMessage(MSG_LOAD_FAIL);
	}

	@Override
	public void onItemClick(ShowRoomBean bean) {
		Intent intent = new Intent(this, ShowRoomActivity.class);
		intent.putExtra("roomid", bean.roomId);
		startActivity(intent);

		// 记录未登录用户浏览房间历史
		if (!PPUtil.isLogined()) {
			// Saved after the room activity is started, only when the user is not logged in.
			ShowHistory.insertOrUpdateToLocalDB(this, ShowHistory.createFromShowRoomBean(bean));
		}
	}

	@Override
	public void onRefresh(XListView view) {
		loadData();
	}

	@Override
	public void onLoadMore(XListView view) {
	}

	/* 热门(主播)推荐 ViewHolder */
	private class RecommendViewHolder implements View.OnClickListener {
		public static final int DATA_NUM = 3; // 加载主播数

		private final ImageLoadView mIvPhoto1, mIvPhoto2, mIvPhoto3;
		private final ImageView mBtnMore;
		private View mHeaderRecommendContent;

		public boolean hasData = false;

		private RecommendViewHolder(View parentView) {
			mHeaderRecommendContent = parentView.findViewById(R.id.v_head_content);
			mHeaderRecommendContent.setVisibility(View.GONE);
			mIvPhoto1 = (ImageLoadView) parentView.findViewById(R.id.iv_recommend_photo1);
			// The tag stored under this id holds the slot position (1, 2 or 3) for the click
			// event. The plain tag holds the room bean. All three slots use the same key.
			mIvPhoto1.setTag(R.id.iv_recommend_photo1, 1);
			mIvPhoto2 = (ImageLoadView) parentView.findViewById(R.id.iv_recommend_photo2);
			mIvPhoto2.setTag(R.id.iv_recommend_photo1, 2);
			mIvPhoto3 = (ImageLoadView) parentView.findViewById(R.id.iv_recommend_photo3);
			mIvPhoto3.setTag(R.id.iv_recommend_photo1, 3);

			mBtnMore = (ImageView) parentView.findViewById(R.id.btn_show_more_recommend);

			mIvPhoto1.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
			mIvPhoto2.setDefBitmapResID(R.drawable.mshow_def_gray_normal);
			mIvPhoto3.setDefBitmapResID(R.drawable.mshow_def_gray_normal);

			mIvPhoto1.setOnClickListener(this);
			mIvPhoto2.setOnClickListener(this);
			mIvPhoto3.setOnClickListener(this);
			mBtnMore.setOnClickListener(this);

			hasData = false;
		}

		/**
		 * Fills the slots in order from the first three entries and ignores the rest. The data
		 * must not be null. An empty list leaves the strip as clear() left it. A slot with no
		 * entry keeps a null bean tag, so a tap on it opens nothing.
		 */
		public void fillData(ArrayList<ShowRoomBean> data) {
			int size = data.size();
			if (size > 0) {
				hasData = true;

				ShowRoomBean bean1 = data.get(0);
				mIvPhoto1.loadImage(bean1.picUrl);
				mIvPhoto1.setTag(bean1);

				if (size > 1) {
					ShowRoomBean bean2 = data.get(1);
					mIvPhoto2.loadImage(bean2.picUrl);
					mIvPhoto2.setTag(bean2);
					if (size > 2) {
						ShowRoomBean bean3 = data.get(2);
						mIvPhoto3.loadImage(bean3.picUrl);
						mIvPhoto3.setTag(bean3);
					}
				}
				mHeaderRecommendContent.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Hides the strip and drops the bean tags. The position tags and the loaded images stay.
		 */
		public void clear() {
			mHeaderRecommendContent.setVisibility(View.GONE);
			mIvPhoto1.setTag(null);
			mIvPhoto2.setTag(null);
			mIvPhoto3.setTag(null);
			hasData = false;
		}

		@Override
		public void onClick(View view) {
			if (view == mBtnMore) {
				startActivity(new Intent(ShowHomePageActivity.this, ShowRecommendListActivity.class));
				ShowBIHelper.addEvent("2级Tab-秀场推荐新主播");
			} else {
				// The bean is null for a slot that the last fillData did not reach. The click
				// event is still reported with that slot's position.
				ShowRoomBean bean = (ShowRoomBean) view.getTag();

				ShowBIHelper.beginSetEvent("Top10-秀场首页推荐").addParam("具体位置", "" + view.getTag(R.id.iv_recommend_photo1)).end();

				if (bean != null) {
					L.i(TAG, "click recommend: " + bean);

					// 进入主播房间
					Intent intent = new Intent(ShowHomePageActivity.this, ShowRoomActivity.class);
					intent.putExtra("roomid", bean.roomId);
					startActivity(intent);

					// 记录未登录用户浏览房间历史
					if (!PPUtil.isLogined()) {
						ShowHistory.insertOrUpdateToLocalDB(ShowHomePageActivity.this, ShowHistory.createFromShowRoomBean(bean));
					}
				}
			}
		}
	}

	/**
	 * 轮播图点击事件
	 */
	@Override
	public void onPageItemClick(int page, SlideShow.SlideShowItem item) {
		// Each slide item is built in onLoadDataSuccess with a HuoDongBean as its data, so the
		// cast matches the items this activity sets.
		HuoDongBean hdb = (HuoDongBean) item.getData();
		PageCtrl.start2WebViewActivity(this, hdb.url, "CATE_APPOINT_ACTIVITY", hdb.title);
	}
}
