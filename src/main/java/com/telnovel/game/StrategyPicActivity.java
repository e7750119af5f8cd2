/*
 * Shows a paged photo list for the strategy id and menu id passed in the intent. A refresh
 * requests page 1, and a load-more requests the current page together with the last record's
 * update time as a cursor; both responses are parsed by StrategyParser.parseImageList. The network
 * callbacks store the parsed results in fields and post messages, and the handler uses them to
 * update the adapter, the pull-to-load switch and the empty view. The request cache time decides
 * whether initData, which runs again on every resume, starts a pull refresh or requests directly.
 */
package com.telnovel.game;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.adapt.StratrgyPhotoListAdapter;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyPicActivity extends BaseActivity {
	/**
	 * 新闻列表
	 */
	private XListView mListView;
	private StratrgyPhotoListAdapter mAdapter = null; // 手机新闻列表数据适配器
	/**
	 * Holds the server's "more" count; any value above 0 enables pull-to-load, and a non-numeric
	 * value is stored as 0.
	 */
	private int picMore = 0;
	private long cacheTime = 0;
	/**
	 * Holds the next page to load. A refresh requests page 1, a non-empty refresh resets this to
	 * 2, and each successful load-more adds 1.
	 */
	private int page = 2;
	private int listSize = 20; // 列表一次加载的个数
	
	private  String menuId=null;
	
	
	/**
	 * While true, refresh requests pass mode 500; after the first parsed refresh it becomes false
	 * and they pass 503, until updateListView or initData sets it back to true.
	 */
	private boolean isNeedCheckCache = true;

	
	/**
	 * Starts as the full list from the latest refresh and grows as load-more pages are appended.
	 */
	private List<Photo> mPicDatas=null;//详情的数据
	
	/**
	 * 刷新数据失败
	 */
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	/**
	 * 加载数据成功
	 */
	private static final int MSG_DATA_LOAD_SUCCESS = 3;

	/**
	 * 加载数据失败
	 */
	private static final int MSG_DATA_LOAD_FAIL = 4;
	/**
	 * 刷新栏目数据与内容数据
	 */
	private static final int MSG_REFRESH = 5;
	/**
	 * 刷新栏目失败
	 */
	private static final int MSG_REFRESH_SECTIONS_FAIL = 6;

	/**
	 * 刷新栏目成功
	 */
	private static final int MSG_REFRESH_SECTIONS_SUCC = 7;

	/**
	 * 数据刷新成功
	 */
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;
	/** 遮罩 */
	private NormalEmptyView vEmptyView;
	
	private RequestManager dm;

	/**
	 * Acts as the load-more cursor, taken from the last item's update time; an empty refresh
	 * resets it to 0, the same value the first-page request sends.
	 */
	private long lastRecordUpdateTime=0;
	
	private String title="";
	private String strategyId="";
	
	private ImageView leftIv;
	private ImageView rightIv;
	private TextView nameTv=null;
	
	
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
	@Override
	void setContentView() {
		setContentView(R.layout.activity_strategypic);
		// These extras go into every request body; a null menuId makes isContinue accept every
		// response.
		title=getIntent().getStringExtra("title");
		strategyId=getIntent().getStringExtra("strategy_id");
		menuId=getIntent().getStringExtra("strategy_menu_id");
	}

	@Override
	void initViews() {
		leftIv = (ImageView) findViewById(R.id.leftIv);
		leftIv.setOnClickListener(this);
		rightIv=(ImageView)findViewById(R.id.rightIv);
		rightIv.setOnClickListener(this);
		vEmptyView = (NormalEmptyView) findViewById(R.id.emptyView);
		mListView = (XListView) findViewById(R.id.news_listview);
		mListView.setXListViewListener(new XListViewRefreshListener());
		nameTv =(TextView)findViewById(R.id.nameTv);
		nameTv.setText(title);
		mAdapter = new StratrgyPhotoListAdapter(this);
		mListView.setAdapter(mAdapter);

		mListView.setPullRefreshEnable(true);
		// picMore is still 0 at this point, so pull-to-load starts disabled until a response
		// reports more.
		mListView.setPullLoadEnable(picMore > 0 ? true : false);

		// 允许滚动
		mListView.setScrollable(true);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> newsListClick = new HashMap<String, Object>();
				newsListClick.put("", "ID");
			     TCAgent.onEvent(mContext, "新闻首页点击事件", "", newsListClick);
			}
		});
		mListView.setEmptyView(vEmptyView);
		mListView.setCacheTime(cacheTime);
	}

	@Override
	void initData() {
		dm = RequestManager.getInstance(mContext);
		// The cache time is looked up with the same parameters that the page-1 refresh sends, so
		// it refers to that request's entry.
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(
				35,
				ParamParseUtil.paramsGetStrategyImages(strategyId,menuId,"1", listSize+"","0").toString());
		mListView.setCacheTime(cacheTime);
		// 1800000 ms is 30 minutes. For example, an entry written 40 minutes ago gives 2400000,
		// which is more than 1800000, so the list is cleared and a pull refresh starts. Otherwise
		// a request is sent only when nothing is held in memory.
		if (System.currentTimeMillis() - cacheTime > 1800000L) {
			// 如果大于30分钟。则表示过期了
			if (mAdapter != null) {
				mAdapter.clearAll();
			}
			updateListView();
		} else {
			if ((mPicDatas == null) || (mPicDatas.size() == 0)) {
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
		// 内容数据
		if (mListView != null) {
			vEmptyView.setEmptyType(1);
			mListView.startRefresh();
		}
	}
	
	private void sendRequest2RefreshList() {
		page = 1;
		// The menu id is captured at request time, so responses that arrive after menuId has
		// changed are dropped by isContinue.
		final String curmenuId=menuId;
		String bodyContent = ParamParseUtil.paramsGetStrategyImages(strategyId,menuId,
				page + "", listSize + "", "0").toString();
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(
				35, bodyContent);
		mListView.setCacheTime(cacheTime);
		dm.requestData(35, bodyContent,
				new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int statusCode, final String content) {
						if (isContinue(curmenuId)) {
							// A live response stamps the current time, while a cache hit uses the
							// listener's cache time, so the list's refresh label reflects where
							// the data came from.
							cacheTime = System.currentTimeMillis();
							mListView.setSuccRefreshTime(cacheTime);
							onRefreshSucc(content, this,curmenuId);
						}
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						if (isContinue(curmenuId)) {
							// The error toast appears only when MainActivity.mCurrentTabIndex is
							// 1; the failure message is posted either way.
							if (MainActivity.mCurrentTabIndex == 1) {
								UIHelper.toast(mContext, error);
							}
							handler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
						}
					}

					@Override
					public void onCacheLoaded(String content) {
						if (isContinue(curmenuId)) {
							cacheTime = getCacheTime();
							mListView.setCacheTime(cacheTime);
							onRefreshSucc(content, this,curmenuId);
						}
					}
				}, isNeedCheckCache ? 500
						: 503);
	}
	
	private void onRefreshSucc(final String json,
			final RequestManager.DataLoadListener listener,String crumenuId) {
		Map<String, Object> datas = StrategyParser.newInstance()
				.parseImageList(json);
		isNeedCheckCache = false;
		
			if (datas == null) {
				handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
			} else {
				mPicDatas = (List<Photo>) datas.get("dataList");
				String moreStr = datas.get("more").toString();
				// A non-numeric "more" value becomes "0"; for example, "abc" gives picMore 0 and
				// turns pull-to-load off.
				if (!ToolUtil.isNumericAscii(moreStr)) {
					moreStr = "0";
				}
				picMore = Integer.valueOf(moreStr);

				if (mPicDatas != null && mPicDatas.size() != 0) {
					lastRecordUpdateTime = mPicDatas.get(mPicDatas.size() - 1).getLastUpdateTime();
				} else {
					// 数据为空
					lastRecordUpdateTime = 0;
					// An empty result tells the listener not to save this response to the cache.
					listener.setShouldSaveCache(false);
				}

				handler.sendMessage(handler
						.obtainMessage(MSG_DATA_REFRESH_SUCCESS));
			}
				
	}
	
	private boolean isContinue(String curmenuId) {
		// Returns true when no menu id was captured or when the captured id still matches the
		// current menuId.
		return curmenuId==null||curmenuId.equals(menuId);
	}
	

	private void sendRequest2LoadMore() {
		// Load-more uses the current page and cursor and skips the menu check that refresh
		// applies.
		String bodyContent = ParamParseUtil
				.paramsGetStrategyImages(strategyId,menuId,page + "",
						listSize + "", lastRecordUpdateTime+"").toString();

		dm.requestData(35, bodyContent,
				new RequestManager.DataLoadListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						onLoadMoreSucc(content, this);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						if (MainActivity.mCurrentTabIndex == 1) {
							UIHelper.toast(mContext, error);
						}
						// arg1 1 marks a request failure, which keeps pull-to-load on so the user
						// can retry.
						handler.sendMessage(handler.obtainMessage(
								MSG_DATA_LOAD_FAIL,
								1, 0));
					}

					@Override
					public void onCacheLoaded(String content) {
						onLoadMoreSucc(content, this);
					}
				}, 504);
	}
	
	private void onLoadMoreSucc(String json, RequestManager.DataLoadListener listener) {
		Map<String, Object> datas=StrategyParser.newInstance().parseImageList(json);
		if(datas==null){
			// arg1 2 marks an unparseable or empty page, which turns pull-to-load off; caching is
			// skipped for it.
			handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL,
					2, 0));
			listener.setShouldSaveCache(false);
		} else {
			List<Photo> mDatas = (List<Photo>) datas.get("dataList");
			String moreStr = datas.get("more").toString();
			if (!ToolUtil.isNumericAscii(moreStr)) {
				moreStr = "0";
			}
			picMore = Integer.valueOf(moreStr);

			if (mDatas != null && mDatas.size() != 0) {
				lastRecordUpdateTime = mDatas.get(mDatas.size() - 1).getLastUpdateTime(); 
				mPicDatas.addAll(mDatas);
				// Only the new page is posted, so the adapter appends just those rows while
				// mPicDatas keeps the whole list.
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_SUCCESS, mDatas));
			} else {
				handler.sendMessage(handler.obtainMessage(MSG_DATA_LOAD_FAIL,
						2, 0));
				listener.setShouldSaveCache(false);
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Every resume runs initData again once the views exist, which re-applies the 30-minute
		// check.
		if (mListView != null&& vEmptyView != null  ) {
			// 恢复刷新
			initData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_DATA_REFRESH_SUCCESS:
				// 一次请求结束开始滑动
				mListView.stopRefresh();
				mListView.setPullLoadEnable(picMore > 0 ? true : false);
				// mPicDatas is the whole refreshed list: it takes the place of the rows shown.
				mAdapter.clearAll();
				mAdapter.addMoreData(mPicDatas);
				if (mPicDatas == null || mPicDatas.size() == 0) {
					vEmptyView.setEmptyType(3);
				} else {
					// The page is reset only when rows arrived, so an empty refresh leaves the
					// previous page value in place.
					page = 2;
				}
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_REFRESH_SUCC_NULL:
				// A parse result of null still counts as a completed refresh, so the refresh time
				// is updated, the list is emptied and pull-to-load is disabled.
				mListView.setSuccRefreshTime(cacheTime);
				mListView.stopRefresh();
				mListView.setPullLoadEnable(false);
				if (mAdapter != null) {
					mAdapter.clearAll();
				}
				vEmptyView.setEmptyType(3);
				break;
			// 加载数据成功
			case MSG_DATA_LOAD_SUCCESS:
				mListView.setPullLoadEnable(picMore > 0 ? true : false);
				// For example, after a refresh page is 2; a successful load of page 2 moves it to
				// 3.
				page++;
				// 一次请求结束
				mListView.stopLoadMore();
				mAdapter.addMoreData((List<Photo>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			// 刷新数据失败
			case MSG_DATA_REFRESH_FAIL:
				// A failed refresh keeps the rows already in the adapter and only switches the
				// empty view to type 2.
				vEmptyView.setEmptyType(2);
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_FAIL:
				mListView.stopLoadMore();
				// Only arg1 2 turns pull-to-load off; arg1 1 leaves it as it was.
				if (msg.arg1 == 2) {
					mListView.setPullLoadEnable(false);
				}
				// 加载更多数据失败
				break;
			case MSG_REFRESH_SECTIONS_FAIL:
				// 刷新栏目标签失败，拖动刷新
				if (mAdapter != null) {
					// Clears the adapter, then puts the mPicDatas rows back in, while the empty
					// view shows type 2.
					mAdapter.clearAll();
				}
				vEmptyView.setEmptyType(2);
				mListView.stopRefresh();
				mAdapter.addMoreData(mPicDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case MSG_REFRESH:
				// 刷新栏目数据与内容数据
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	
	/**
	 * A pull-down refresh reloads page 1, and a pull-up loads the next page.
	 */
	class XListViewRefreshListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh(XListView view) {
			sendRequest2RefreshList();
		}

		@Override
		public void onLoadMore(XListView view) {
			sendRequest2LoadMore();
		}
	}
}
