/*
 * Shows a paged, pull-to-refresh list of events in one of two modes, current or past, chosen by
 * the STATUS int extra. loadingData requests page pageNo for that mode. Its callbacks rebuild or
 * extend mData, set hasNextPage and post a message to mHandler, which updates the adapter, the
 * empty view and the list's refresh or load-more state. onRefresh and onLoadMore set pageNo and
 * isRefresh before each load, and these two fields decide whether results replace or extend the
 * list and how a failure is undone. In current mode the last page gets an extra forward item that
 * opens the past-events screen.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.telnovel.game.adapt.EventsListAdapter;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.bean.EventListBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;

/**
 * Description: 
 * 往期/当前活动
 */
public class EventsListActivity extends ScrollBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	public static final String TAG = "EventsListActivity";

	/**列表的状态，当前活动/过往活动*/
	public static final String STATUS = "status";
	/**当前活动*/
	public static final int EVENTING = 1;
	/**往期活动*/
	public static final int EVENTED = 2;

	/**页面头部名称-当前活动*/
	public static final String EVENETINGNAME = "活动";
	/**页面头部名称-往期活动*/
	public static final String EVENETEDNAME = "往期活动";

	private GlobalTitleView mTitleView;

	private XListView mList;
	private EventsListAdapter mAdapter;
	private NormalEmptyView mNormalEmptyView;

	private int status = EVENTING;
	private int pageNo = 1;
	private ArrayList<EventBean> mData = new ArrayList<EventBean>();
	/**
	 * Time shown as the last successful refresh; it starts as the request's cache time and becomes
	 * the current time only when fresh network data with items arrives.
	 */
	private long cacheTime = 0;
	/**
	 * True for a page-one load, where results replace mData; false for load-more, where they are
	 * appended. It also selects which list animation is stopped.
	 */
	private boolean isRefresh = true;//是否刷新
	private boolean hasNextPage = true;
	private static final int MSG_DATA_SUCCESS = 1;
	private static final int MSG_DATA_FAIL = 2;
	private static final int MSG_DATA_FAIL_NOCONTENT = 3;
	private static final int CHACHE_CODE_DATA = 4;



	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_FAIL:
				mNormalEmptyView.setEmptyType(2);
				UIHelper.toast(mContext, (Throwable) msg.obj);
				// Only a failed load-more rolls pageNo back: if page 3 fails, pageNo returns to 2
				// and the next onLoadMore asks for page 3 again.
				if (isRefresh) {
					mList.stopRefresh();
				} else {
					mList.stopLoadMore();
					//失败回退页码
					pageNo --;
				}
				break;
			// An empty or unsuccessful response leaves pageNo as it is, even after a load-more.
			case MSG_DATA_FAIL_NOCONTENT:
				mNormalEmptyView.setEmptyType(3);
				if (isRefresh) {
					mList.stopRefresh();
				} else {
					mList.stopLoadMore();
				}
				break;
			case MSG_DATA_SUCCESS:
				//若后面没有下一页了，并且是当前活动之页面，加入转发
				if (!hasNextPage && status == EVENTING) {
					// The forward item is appended after the real items of the final page, and
					// onItemClick recognises it by its forward flag.
					EventBean forwardBean = new EventBean();
					forwardBean.setForward(true);
					mData.add(forwardBean);
				}
				mAdapter.setData(mData);
				mList.setSuccRefreshTime(cacheTime);
				if (isRefresh) {
					mList.stopRefresh();
				} else {
					mList.stopLoadMore();
				}
				/**是否继续允许加载更多*/
				mList.setPullLoadEnable(hasNextPage);
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_list);
		// initViews must run first because initExtras sets the title on mTitleView, and initExtras
		// must come before loadingData because the request is built from status.
		initViews();
		initExtras();
		loadingData();
	}

	private void loadingData() {
		mNormalEmptyView.setEmptyType(1);
		RequestManager.Request request = RequestBuilder.getEventsListRequest(pageNo,status);
		// The cache time of this exact request (page and mode) is read before requesting, so the
		// list can show when the cached copy was saved.
		cacheTime = RequestManager.getInstance(mContext).getCacheTime(request);
		mList.setCacheTime(cacheTime);
		RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {

			@Override
			public void onCacheLoaded(String result) {
				// Cached content takes the same parsing path, tagged with CHACHE_CODE_DATA so
				// cacheTime keeps the cache's age instead of being reset to now.
				onSuccess(CHACHE_CODE_DATA,result);
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				Message msg = Message.obtain();
				if (!TextUtils.isEmpty(result)) {
					EventListBean eventList = EventListBean.createFromJSON(result);
					if (isRefresh) {//下拉刷新
						mData.clear();
					}
					// Items are appended before the success flag is checked, so an unsuccessful
					// response that still has items lands in mData.
					mData.addAll(eventList.getList());
					if (eventList.getSuccess() && eventList.getList().size() > 0) {
						if (CHACHE_CODE_DATA != statusCode) {//若非来自缓存
							cacheTime = System.currentTimeMillis();
						}
						mList.setSuccRefreshTime(cacheTime);
						// hasNextPage compares the returned page with the total: page 2 of 3 keeps
						// load-more on, while page 3 of 3 turns it off and, in current mode, adds
						// the forward item.
						msg.what = MSG_DATA_SUCCESS;
						/**是否有下一页*/
						hasNextPage = eventList.getPageNo() < eventList.getTotalPage();
					} else {
						msg.what = MSG_DATA_FAIL_NOCONTENT;
					}
				} else {
					msg.what = MSG_DATA_FAIL_NOCONTENT;
				}
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_FAIL, error));
			}
		}, 504);
	}


	private void initExtras() {
		// A missing status defaults to EVENTING; any other value keeps the layout's title but is
		// still sent in requests.
		status = getIntent().getExtras().getInt(STATUS,EVENTING);
		switch (status) {
		case EVENTING:
			mTitleView.setTitle(EVENETINGNAME);
			break;
		case EVENTED:
			mTitleView.setTitle(EVENETEDNAME);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		switch (status) {
		case EVENTING:
			EventReporter2.onPageStart(mContext, "当前活动", null);//页面跳转事件
			break;
		case EVENTED:
			EventReporter2.onPageStart(mContext, "往期活动", null);//页面跳转事件
			break;

		default:
			break;
		}
	}

	private void initViews() {
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_web_list);
		mTitleView.setRightDiyBtnVisible(false);
		mList = (XListView) findViewById(R.id.mList);
		mNormalEmptyView = (NormalEmptyView) findViewById(R.id.mNormalEmptyView);
		mNormalEmptyView.setVisibility(View.VISIBLE);
		mNormalEmptyView.setEmptyType(1);
		mList.addEmptyView(mNormalEmptyView);
		mAdapter = new EventsListAdapter(mContext);
		mList.setPullRefreshEnable(true);
		mList.setAdapter(mAdapter);
		mList.setCacheTime(cacheTime);
		mList.setOnItemClickListener(this);
		mList.setXListViewListener(this);
		mNormalEmptyView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mNormalEmptyView:
			// Retrying from the empty view restarts at page one without changing isRefresh.
			pageNo = 1;
			loadingData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are treated as one past adapter indices, so row 1 reads item 0; an item
		// that comes back null is ignored.
		EventBean item = (EventBean) mAdapter.getItem(position - 1);
		if (item != null) {
			if (item.isForward()) {
				PageCtrl.start2EventPage(mContext, EVENTED);//转往期活动
			} else {
				if (item.getHtmlUrl() != null) {
					/**点击统计*/
					BIStatistics.setEvent(new StringBuilder("活动模块点击").append("-").append(status == EVENTING ? "当前活动" : "往期活动").toString(), "具体活动标题", item.getName());
					String url = item.getHtmlUrl();
					L.d(TAG, "url = " + url);
					PageCtrl.start2WebViewActivity(mContext, url, "CATE_APPOINT_ACTIVITY", EVENETINGNAME);
				}
			}
		}
	}

	@Override
	public void onRefresh(XListView xListView) {
		// Pull-to-refresh reloads page one and replaces the list.
		pageNo = 1;
		isRefresh = true;
		loadingData();
	}

	@Override
	public void onLoadMore(XListView xListView) {
		// Advances the page before loading; a failure in handleMessage moves it back.
		pageNo ++;
		isRefresh = false;
		loadingData();
	}

}
