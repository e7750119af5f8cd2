/*
 * Shows a paged list of strategy photos for the game and channel passed in the intent, fetched
 * through RequestManager with request type 35. Pull-to-refresh loads the first page, possibly from
 * cache, and load-more asks for later pages using the page number and the last row's update time
 * as a cursor. The network callbacks parse the response and post messages to the handler, which
 * updates the adapter, the empty view and whether load-more is enabled. On resume, initData forces
 * a refresh when cached data is over 30 minutes old, and otherwise loads only if no rows are held.
 * Fields such as page, picMore, lastRecordUpdateTime and mPicDatas are shared state between the
 * callbacks and the handler.
 */
package com.telnovel.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.telnovel.game.adapt.StratrgyPhotoListAdapter;
import com.telnovel.game.bean.NewsChannelInfo;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsChannelParser;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyPicListActivity extends ScrollBaseActivity implements View.OnClickListener {

	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;

	private StratrgyPhotoListAdapter mAdapter = null;
	private XListView mListView;
	/**
	 * A value above zero means the server reported more pages, and that enables pull-to-load-more.
	 */
	private int picMore = 0;
	private NormalEmptyView vEmptyView;
	/**
	 * Time of the cached first page, or of the last successful network refresh.
	 */
	private long cacheTime = 0;
	/**
	 * Next page for load-more: set to 1 while refreshing, 2 after a refresh returns rows, and one
	 * higher after each page is appended.
	 */
	private int page = 2;
	private int listSize = 20;

	private String channelId = null;
	private String gameId = null;
	/**
	 * Chooses the mode passed to requestData, 500 while true and 503 after the first parsed
	 * response.
	 */
	private boolean isNeedCheckCache = true;
	private List<Photo> mPicDatas = null;

	/**
	 * Update time of the last row held, sent as the load-more cursor.
	 */
	private long lastRecordUpdateTime = 0;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;

	private static final int MSG_REFRESH = 5;
	private static final int MSG_REFRESH_SECTIONS_FAIL = 6;
	private static final int MSG_REFRESH_SECTIONS_SUCC = 7;
	private RequestManager dm;

	protected Context mContext = null;
	private ImageView rightIv,leftIv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Reads the intent extras, so it must run before initData builds request parameters from
		// them.
		setContentView();
		initViews();
		initData();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.emptyView:
			initData();
			break;
		default:
			break;
		}
	}

	void setContentView() {
		setContentView(R.layout.activity_strategypic);
		channelId = getIntent().getStringExtra("channelId");
		gameId = getIntent().getStringExtra("gameId");
	}

	void initViews() {
		leftIv = (ImageView) findViewById(R.id.leftIv);
		leftIv.setOnClickListener(this);
		rightIv = (ImageView) findViewById(R.id.rightIv);
		rightIv.setOnClickListener(this);
		vEmptyView = (NormalEmptyView) findViewById(R.id.emptyView);
		mListView = (XListView) findViewById(R.id.news_listview);
		mListView.setXListViewListener(new XListViewRefreshListener());
		mAdapter = new StratrgyPhotoListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		// picMore is still 0 here, so load-more starts disabled until a response reports more.
		mListView.setPullLoadEnable(picMore > 0);
		mListView.setScrollable(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> newsListClick = new HashMap<String, Object>();
				newsListClick.put("", "ID");
				TCAgent.onEvent(mContext, "新闻首页点击事件","", newsListClick);
			}
		});

		mListView.setEmptyView(vEmptyView);
		mListView.setCacheTime(cacheTime);
	}

	/**
	 * Looks up the cache time with the same parameters as the first-page request, so it matches
	 * that request's cache entry.
	 */
	void initData() {
		dm = RequestManager.getInstance(mContext);
		cacheTime = RequestManager
				.getInstance(mContext)
				.getCacheTime(35,
						ParamParseUtil
								.paramsGetStrategyImages(gameId, channelId, "1",
										listSize + "", "0").toString());
		mListView.setCacheTime(cacheTime);
		// cached data older than 30 minutes triggers a full refresh
		if (System.currentTimeMillis() - cacheTime > 1800000L) {
			if (mAdapter != null) {
				mAdapter.clearAll();
			}
			updateListView();

		} else {
			// With fresh cache, rows already held are kept and nothing is requested.
			if (mPicDatas == null || mPicDatas.size() == 0) {
				if (mAdapter != null) {
					mAdapter.clearAll();
				}
				vEmptyView.setEmptyType(4);
				isNeedCheckCache = true;
				sendRequest2RefreshList();
			}
		}
	}

	private void updateListView() {
		isNeedCheckCache = true;
		if (mListView != null) {
			vEmptyView.setEmptyType(1);
			mListView.startRefresh();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_REFRESH_SUCCESS: // 刷新成功
				mListView.stopRefresh();
				// More pages are allowed only when the latest response reported a positive
				// picMore.
				mListView.setPullLoadEnable(picMore <= 0 ? false : true);
				mAdapter.clearAll();
				mAdapter.addMoreData(mPicDatas);
				if (mPicDatas != null && mPicDatas.size() != 0) {
					// Page 1 was just shown, so the next load-more asks for page 2.
					page = 2;
					lastRecordUpdateTime = mPicDatas.get(mPicDatas.size() - 1).getLastUpdateTime();
				} else {
					vEmptyView.setEmptyType(3);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_REFRESH_FAIL: // 刷新失败
				vEmptyView.setEmptyType(2);
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_SUCCESS: // 加载更多成功
				mListView.setPullLoadEnable(picMore <= 0 ? false : true);
				page++;
				mListView.stopLoadMore();
				mAdapter.addMoreData((List<Photo>) msg.obj);

				mAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_FAIL: // 加载更多失败
				mListView.stopLoadMore();
				// arg1 2 means the response held no usable rows, so load-more is turned off; arg1
				// 1 is a network failure and leaves it on for a retry.
				if (msg.arg1 == 2) {
					mListView.setPullLoadEnable(false); // 禁止再加载更多
				}
				break;
			case MSG_REFRESH:
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH_SECTIONS_FAIL:
				// 频道刷新无数据
				if (mAdapter != null) {
					mAdapter.clearAll();
				}
				vEmptyView.setEmptyType(2);
				mListView.stopRefresh();
				// Puts the held rows back after clearing, so earlier data stays visible.
				mAdapter.addMoreData(mPicDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH_SECTIONS_SUCC:
				break;
			case MSG_DATA_REFRESH_SUCC_NULL:
				mListView.setSuccRefreshTime(cacheTime);
				mListView.stopRefresh();
				mListView.setPullLoadEnable(false); // 禁止再加载更多
				if (mAdapter != null) {
					mAdapter.clearAll();
				}
				vEmptyView.setEmptyType(3);
				break;
			}
		}
	};

	private void sendRequest2RefreshList() {
		page = 1;
		// Captured so isContinue can drop a response if channelId no longer matches when it
		// arrives.
		final String curChannelId = channelId;
		String bodyContent = ParamParseUtil.paramsGetStrategyImages(gameId,
				channelId, page + "", listSize + "", "0").toString();
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(
				35, bodyContent);
		mListView.setCacheTime(cacheTime);
		// A cached copy and a network result may both reach this listener; each goes through
		// onRefreshSucc and replaces mPicDatas.
		dm.requestData(35, bodyContent,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						if (isContinue(curChannelId)) {
							cacheTime = System.currentTimeMillis();
							mListView.setSuccRefreshTime(cacheTime);
							onRefreshSucc(content, this, curChannelId);
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						if (isContinue(curChannelId)) {
							// The error toast appears only while MainActivity.mCurrentTabIndex is
							// 1; the fail message is sent either way.
							if (MainActivity.mCurrentTabIndex == 1) {
								UIHelper.toast(mContext, error);
							}
							handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						if (isContinue(curChannelId)) {
							cacheTime = getCacheTime();
							mListView.setCacheTime(cacheTime);
							onRefreshSucc(content, this, curChannelId);
						}
					}

				}, isNeedCheckCache ? 500 : 503);

	}

	/**
	 * A null parse sends MSG_DATA_REFRESH_SUCC_NULL; otherwise mPicDatas is replaced and the
	 * handler redraws from it. A non-numeric "more" such as "abc" becomes "0", so picMore is 0 and
	 * load-more is disabled. An empty list tells the listener not to save this response to cache.
	 */
	private void onRefreshSucc(String json,
			RequestManager.DataLoadListener listener, String cruChannelId) {
		Map<String, Object> datas = StrategyParser.newInstance()
				.parseImageList(json);
		isNeedCheckCache = false;
		if (datas == null) {
			this.handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
		} else {
			mPicDatas = (List<Photo>) datas.get("dataList");
			String moreStr = datas.get("more").toString();
			if (!ToolUtil.isNumericAscii(moreStr)) {
				moreStr = "0";
			}
			picMore = Integer.valueOf(moreStr);
			if (mPicDatas == null || mPicDatas.size() == 0) {
				listener.setShouldSaveCache(false);
			}
			handler.sendMessage(handler.obtainMessage(MSG_DATA_REFRESH_SUCCESS));
		}

	}

	/**
	 * A null captured id accepts any response.
	 */
	private boolean isContinue(String curChannelId) {
		return (curChannelId == null || curChannelId.equals(channelId));
	}

	/**
	 * The request carries the current page and lastRecordUpdateTime, so both must be set by an
	 * earlier refresh or load-more.
	 */
	private void sendRequest2LoadMore() {
		String bodyContent = ParamParseUtil.paramsGetStrategyImages(gameId,
				channelId, page + "", listSize + "", lastRecordUpdateTime + "")
				.toString();
		dm.requestData(35, bodyContent,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						onLoadMoreSucc(content, this);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						if (MainActivity.mCurrentTabIndex == 1)
							UIHelper.toast(mContext, error);
						handler.sendMessage(handler.obtainMessage(
								MSG_DATA_LOAD_FAIL, 1, 0));

					}

					@Override
					public void onCacheLoaded(String content) {
						onLoadMoreSucc(content, this);
					}

				}, 504);
	}

	/**
	 * The response must pass both NewsChannelParser and StrategyParser and hold at least one row;
	 * any failure sends MSG_DATA_LOAD_FAIL with arg1 2 and skips caching. On success, the cursor
	 * moves to the new last row and only the new page is sent to the handler for appending.
	 */
	private void onLoadMoreSucc(String json,
			RequestManager.DataLoadListener listener) {
		NewsChannelParser cp = NewsChannelParser.newInstance();
		NewsChannelInfo news = cp.ParserToResultInfoLode(json);

		if (news == null) {
			this.handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL,
					2, 0));
			listener.setShouldSaveCache(false);
		} else {
			Map<String, Object> datas = StrategyParser.newInstance()
					.parseImageList(json);
			if (datas == null) {
				this.handler.sendMessage(handler.obtainMessage(
						MSG_DATA_LOAD_FAIL, 2, 0));
				listener.setShouldSaveCache(false);
			} else {
				List<Photo> mDatas = (List<Photo>) datas.get("dataList");
				String moreStr = datas.get("more").toString();
				if (!ToolUtil.isNumericAscii(moreStr)) {
					moreStr = "0";
				}
				picMore = Integer.valueOf(moreStr);
				if (mDatas == null || mDatas.size() == 0) {
					this.handler.sendMessage(handler.obtainMessage(
							MSG_DATA_LOAD_FAIL, 2, 0));
					listener.setShouldSaveCache(false);
				} else {
					lastRecordUpdateTime = mDatas.get(mDatas.size() - 1)
							.getLastUpdateTime();
					// mPicDatas grows to hold every loaded row, so a later refresh failure can
					// show them all again.
					this.mPicDatas.addAll(mDatas);
					this.handler.sendMessage(handler.obtainMessage(
							MSG_DATA_LOAD_SUCCESS, mDatas));
				}

			}
		}

	}

	/**
	 * Routes the list's pull-down to a first-page refresh and its pull-up to the next page.
	 */
	class XListViewRefreshListener implements XListView.IXListViewListener {
		public void onRefresh(XListView listView) {
			sendRequest2RefreshList();
		}

		public void onLoadMore(XListView listView) {
			sendRequest2LoadMore();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// On first start onCreate has already called initData, so it runs a second time here.
		if (mListView != null && vEmptyView != null) {
			initData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
