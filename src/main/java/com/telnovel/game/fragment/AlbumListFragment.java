/*
 * Shows a pull-to-refresh, paged list of albums for the one section passed in the fragment
 * arguments, and opens a detail screen when an item is tapped. Network callbacks parse the JSON
 * into the shared albumList and post messages to mFragmentHandler, which updates the list view,
 * adapter and empty view. A refresh fetches from offset 0 and replaces the list; load-more asks
 * for items after the parser's maxPublicDate and appends them. Each request installs a new
 * listener in lastRequestDataLoadListener, and callbacks from any older listener are ignored.
 * After a successful refresh an ad group is requested, and a matching ad may be inserted as the
 * second list item.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlanor.fz.syframework.task.MTaskMark;
import com.telnovel.game.AlbumDetailActivity;
import com.telnovel.game.R;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.adapt.AlbumListAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Section;
import com.telnovel.game.fragment.headerpage.AbsPageListFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AlbumListParser;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListFragment extends AbsPageListFragment {

	String lastSection = null;

	private static final String TAG = "AlbumListFragment";

	public static final String FGMT_ARG_SECTION = "fgmt_arg_section";

	private XListView lvFragmentAlbums;
	private NormalEmptyView vFragmentEmptyView;

	private Section mSection;

	/**
	 * Stays -1 until onCreate copies the id from the section argument.
	 */
	private long sectionId = -1;

	private FragmentActivity mActivity;

	private XListView.IXListViewListener mXListViewListener;

	/**
	 * Set by loadData just before startRefresh, so the onRefresh that follows may be served from
	 * cache; it is cleared on first use, so manual pulls pass false.
	 */
	private boolean isAutoRefresh = false;

	/**
	 * Set to the current time on a network success, or to the cached entry's time when a cached
	 * copy is loaded; shown by the list header.
	 */
	private long cacheTime;

	private AlbumListAdapter adapterAlbums;
	private AlbumListParser albumParser;

	// 数据列表
	private ArrayList<Album> albumList = new ArrayList<Album>();
	/**
	 * Compared with albumParser.total to decide whether load-more is offered, e.g. a total of 8
	 * hides it and a total of 25 enables it.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * 1,800,000 ms is 30 minutes; loadData forces a refresh when the cached first page is older
	 * than this.
	 */
	private static final long CACHEOUTTIME = 1800000L;

	private ServerWrapper serverWrapper;

	/**
	 * Only the listener stored here may update the list; each callback compares itself with it.
	 */
	private RequestManager.DataLoadListener lastRequestDataLoadListener;
	
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;
	// 响应数据线程所使用的mHandler
	private Handler mFragmentHandler = new Handler() {
		// Network callbacks post here, so all view and adapter updates happen in this handler.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_DATA_REFRESH_SUCCESS:

				if (albumParser.total <= PAGE_SIZE) {
					lvFragmentAlbums.setPullLoadEnable(false);
				} else {
					lvFragmentAlbums.setPullLoadEnable(true);
				}
				lvFragmentAlbums.stopRefresh();
				L.e(TAG, "handleMessage,albumList.size=" + albumList.size());
				// onRefreshSucc replaced albumList with a new list object, so the adapter must be
				// handed the new reference.
				adapterAlbums.setData(albumList);
				if (albumList.size() == 0) {
					vFragmentEmptyView.setEmptyType(3);
				}

				// Runs after every successful refresh and may insert an ad into albumList at index
				// 1.
				slideImageAdRequest();

				EventReporter2.onPageStart(mActivity, "内涵囧图", mSection.getHeaderTitle());
				break;
			case MSG_DATA_REFRESH_FAIL:
				lvFragmentAlbums.stopRefresh();
				vFragmentEmptyView.setEmptyType(2);
				adapterAlbums.notifyDataSetChanged();
				break;
			case MSG_DATA_LOAD_SUCCESS:
				lvFragmentAlbums.stopLoadMore();
				adapterAlbums.setData(albumList);
				adapterAlbums.notifyDataSetChanged();
				// 统计用户对图集列表页的访问情况
				EventReporter2.onPageStart(mActivity, "内涵囧图", mSection.getHeaderTitle());
				break;
			case MSG_DATA_LOAD_FAIL:
				lvFragmentAlbums.stopLoadMore();
				// arg1 is 2 when load-more returned no items, which turns load-more off; a network
				// failure sends 1 and leaves it on so the user can pull again.
				if(msg.arg1 == 2){
					lvFragmentAlbums.setPullLoadEnable(false);
				}
				break;
			}
		};
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this.getActivity();
		// The arguments must carry a Section under FGMT_ARG_SECTION; without arguments
		// getArguments returns null and this line throws.
		mSection = (Section) getArguments().getSerializable(FGMT_ARG_SECTION);
		sectionId = mSection.getSectionId();

		adapterAlbums = new AlbumListAdapter(mActivity, albumList);

		mXListViewListener = new XListView.IXListViewListener() {
			@Override
			public void onRefresh(XListView xListView) {
				// The flag is consumed here, so only the first refresh after loadData allows the
				// cache.
				if (isAutoRefresh) {
					isAutoRefresh = false;
					sendRequest2RefreshList(true);
				} else {
					sendRequest2RefreshList(false);
				}
			}

			@Override
			public void onLoadMore(XListView xListView) {
				sendRequest2LoadMore();
			}
		};

		albumParser = new AlbumListParser();
		serverWrapper = new ServerWrapper(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragement_jiong_albumlist, null);

		// ----------------------------empty
		// view-----------------------------
		vFragmentEmptyView = (NormalEmptyView) contentView.findViewById(R.id.mobile_empty_view);
		vFragmentEmptyView.setEmptyType(3);
		vFragmentEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty view reruns loadData.
				AlbumListFragment.this.onPageResume();
			}
		});

		// ----------------------------list view-----------------------------
		lvFragmentAlbums = (XListView) contentView.findViewById(R.id.listview_live_ablums);
		lvFragmentAlbums.setPullRefreshEnable(true);
		lvFragmentAlbums.setPullLoadEnable(true);
		lvFragmentAlbums.setScrollable(true);
		lvFragmentAlbums.setXListViewListener(mXListViewListener);
		lvFragmentAlbums.setAdapter(adapterAlbums);
		lvFragmentAlbums.setEmptyView(vFragmentEmptyView);
		vFragmentEmptyView.setEmptyType(1);
		adapterAlbums.notifyDataSetChanged();

		lvFragmentAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions count header views, e.g. with one header, position 3 maps to
				// albumList index 2; taps on headers are ignored.
				int headerViewsCount = lvFragmentAlbums.getHeaderViewsCount();
				if (position >= headerViewsCount) {
					onAlbumClicked(albumList.get(position - headerViewsCount), position);
				}
			}
		});

		L.i(TAG, sectionId + ",onCreateView");

		// Called after the list view exists, because loadData skips its request logic while
		// lvFragmentAlbums is null.
		loadData();

		return contentView;
	}

	/**
	 * Set by the ad callback when an ad with the expected position name arrives; onAlbumClicked
	 * uses it for ad items.
	 */
	private GoodYe albumAdModel = null;
	private MTaskMark albumAdTask = new MTaskMark();

	private void onAlbumClicked(Album album, int position) {

		// An ad item with a model present leads to the ad target with a statistics id built from
		// the section title; an ad model with another position name does nothing.
		if(albumAdModel != null && album.isAd()){
			if("Z_news_banner_AD_0050".equals(albumAdModel.getAdPositionName())){
				// 设置广告的点击后的跳转统计id
				GoodYeCustomInfo custom = albumAdModel.getCustom();
				albumAdModel.setStatisticsId(getString(R.string.event_ad_album_list_2position,mSection.getHeaderTitle()));
				PageCtrl.advertisingSkip(mContext, albumAdModel);
			}
		}else{
			album.setSectionTitle(mSection.getHeaderTitle());
			Intent intent = new Intent(mActivity, AlbumDetailActivity.class);
			intent.putExtra("album", album);
			startActivity(intent);

			// Marks the album read in memory and stores a preference keyed by its id.
			album.setHaveRead(true);
			adapterAlbums.notifyDataSetChanged();

			SharedPreferenceManager.write(mActivity, "sp_name_albums_item_click",
					"pref_key_albums_item_click" + album.getId(), album.getId());

			// 统计用户对图集列表的访问情况
			StatisticalDataUtil.setV2Data(album.getTitle(), album.getId() + "", StatisticalDataUtil.ItemType.PICS,
					StatisticalDataUtil.OperatorType.VIEW, null,
					null, null, StatisticalDataUtil.ItemType.JIONG + "", mSection.getHeaderTitle());
			// Position still includes header views; positions up to 10 also send the top-ten
			// event, with the position as both key and value.
			if (position <= 10) {
				Map<String, String> map1 = new HashMap<String, String>(4);
				map1.put(String.valueOf(position), String.valueOf(position));
				BIStatistics.setEvent(getString(R.string.event_album_LIST_TOP10, mSection.getHeaderTitle()), map1);
			}

			Map<String, String> map = new HashMap<String, String>(4);
			map.put(album.getTitle(), album.getTitle());
			BIStatistics.setEvent(getString(R.string.event_album_LIST, mSection.getHeaderTitle()), map);
		}
		
	}

	/**
	 * isAllowFromCache only picks the mode code given to requestData below; RequestManager decides
	 * what each code means.
	 */
	private void sendRequest2RefreshList(boolean isAllowFromCache) {
		L.e(TAG, "请求图册列表:sectionId=" + sectionId);
		vFragmentEmptyView.setEmptyType(1);

		RequestManager.Request dataRequest = RequestBuilder.getAlbumListRequest(sectionId, 0);

		lastRequestDataLoadListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String result) {
				L.e(TAG, "onSuccess" + this);
				// A response for a request that has since been replaced is dropped here.
				if (this == lastRequestDataLoadListener) {
					cacheTime = System.currentTimeMillis();
					lvFragmentAlbums.setSuccRefreshTime(cacheTime);
					onRefreshSucc(result, this);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				if (this == lastRequestDataLoadListener) {
					mFragmentHandler.sendEmptyMessage(MSG_DATA_REFRESH_FAIL);
					if (mActivity != null) {
						UIHelper.toast(mActivity, t);
					}
					L.e("拉取图册数据失败!!!,EMPTY_TYPE_ERROR" + this);
				}
			}

			@Override
			public void onCacheLoaded(String result) {
				L.e(TAG, "onCacheLoaded," + this);
				if (this == lastRequestDataLoadListener) {
					cacheTime = getCacheTime();
					lvFragmentAlbums.setCacheTime(cacheTime);
					onRefreshSucc(result, this);
				}
			}

		};

		L.i(TAG, "send request get albumlist,isAllowFromCache is " + isAllowFromCache);
		// true passes 500 and false passes 504.
		RequestManager.getInstance(mContext).requestData(dataRequest, lastRequestDataLoadListener,
				isAllowFromCache ? 500 : 504);
	}

	private void sendRequest2LoadMore() {

		// Paging cursor is the maxPublicDate from the previous parse, while a refresh passes 0.
		RequestManager.Request dataRequest = RequestBuilder.getAlbumListRequest(sectionId, albumParser.maxPublicDate);

		lastRequestDataLoadListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String result) {
				if (this == lastRequestDataLoadListener) {
					onLoadMoreSucc(result, this);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				if (this == lastRequestDataLoadListener) {
					// Asks this listener not to cache the failed result.
					setShouldSaveCache(false);
					mFragmentHandler.sendMessage(mFragmentHandler.obtainMessage(MSG_DATA_LOAD_FAIL,1,0));
					if (mActivity != null) {
						UIHelper.toast(mActivity, t);
					}
				}
			}

			@Override
			public void onCacheLoaded(String result) {
				if (this == lastRequestDataLoadListener) {
					onLoadMoreSucc(result, this);
				}
			}

		};

		RequestManager.getInstance(mContext).requestData(dataRequest, lastRequestDataLoadListener,504);
	}

	private void onRefreshSucc(String json, RequestManager.DataLoadListener listener) {
		// Replaces albumList with a new list; the adapter keeps the old one until the handler
		// calls setData, and the handler then reads albumParser.total.
		albumList = albumParser.parseToAlbumList(json, mActivity);
		L.d(TAG, "onRefreshSucc," + albumList.size());
		if (albumList.size() == 0) {
			// An empty first page is not saved to cache.
			listener.setShouldSaveCache(false);
		}
		mFragmentHandler.sendMessage(mFragmentHandler.obtainMessage(MSG_DATA_REFRESH_SUCCESS, albumList));
	}

	private void onLoadMoreSucc(String json, RequestManager.DataLoadListener listener) {
		ArrayList<Album> albums = albumParser.parseToAlbumList(json, mActivity);
		// A null or empty page ends paging through MSG_DATA_LOAD_FAIL with arg1 2 and is not
		// cached.
		if (albums != null && albums.size() != 0) {
			albumList.addAll(albums);
			mFragmentHandler.sendEmptyMessage(MSG_DATA_LOAD_SUCCESS);
		} else {
			mFragmentHandler.sendMessage(mFragmentHandler.obtainMessage(MSG_DATA_LOAD_FAIL,2,0));
			listener.setShouldSaveCache(false);
		}
	}

	@Override
	public ScrollableHeader.HeaderObject getHeaderObject() {
		return mSection;
	}

	@Override
	public void onDestroyView() {
		// Detaches the adapter before the view hierarchy is released.
		lvFragmentAlbums.setAdapter(null);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws items on return, e.g. to show read marks set in onAlbumClicked.
		if (adapterAlbums != null) {
			adapterAlbums.notifyDataSetChanged();
		}
	}

	/**
	 * Picks one of three paths: a cache older than CACHEOUTTIME triggers an auto refresh, an empty
	 * list with a fresh cache requests a refresh allowing cache, and otherwise only the load-more
	 * switch is set from the parser's total.
	 */
	private void loadData() {
		if (lvFragmentAlbums != null) {
			long ct = RequestManager.getInstance(mActivity).getCacheTime(
					RequestBuilder.getAlbumListRequest(sectionId, 0));
			L.e(TAG, "onPageResume,sid=" + sectionId + ",albumSize=" + albumList.size() + ",ct=" + ct);
			if ((System.currentTimeMillis() - ct) > CACHEOUTTIME) {
				L.i("获取当前栏目下图册列表," + ct + "," + albumList.size());
				isAutoRefresh = true;
				lvFragmentAlbums.startRefresh();
			} else if (albumList.size() == 0) {
				sendRequest2RefreshList(true);
			} else {
				if (albumParser.total <= PAGE_SIZE) {
					lvFragmentAlbums.setPullLoadEnable(false);
				} else {
					lvFragmentAlbums.setPullLoadEnable(true);
				}
			}
			// Runs on every path, using whatever cacheTime the last response set.
			lvFragmentAlbums.setCacheTime(cacheTime);
		}

		// Page-view statistics are reported on each call, even when no request is sent.
		if (mSection != null) {
			StatisticalDataUtil.setV2Data(mSection.getHeaderTitle(), mSection.getHeaderId(),
					StatisticalDataUtil.ItemType.JIONG,
					StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
			EventReporter2.onPageStart(mActivity, "内涵囧图", mSection.getHeaderTitle());
		}
	}
	
	@Override
	public void onPageResume() {
		loadData();
	}

	// 请求广告组，并把广告插入列表第二项
	private void slideImageAdRequest() {
		// Captured so the callback uses the activity held when the request was made.
		final FragmentActivity activity = this.mActivity;
		AdvertisingManager2.requestAdGroup("Strategy_NewsList_AD_Group", activity, 503,
				new AdvertisingManager2.AdDataCallBack() {

					@Override
					public void setGoodYeData(List<GoodYeParent> goodYeParent) {
						boolean isInsertAdSuccess = false;
						if (goodYeParent != null) {
							for (GoodYeParent tempGoodYe : goodYeParent) {
								GoodYe goodYe = tempGoodYe.getGoodYe();
								// Only the first entry with this position name is used; the loop
								// breaks after handling it.
								if (goodYe != null && "Z_news_banner_AD_0050".equals(goodYe.getAdPositionName())) {

									albumAdModel = goodYe;

									GoodYeCustomInfo custom = albumAdModel.getCustom();
									String adUrl = custom.getAd_url();
									// With no ad URL the loop stops without inserting, but
									// albumAdModel has already been set.
									if (albumList == null || TextUtils.isEmpty(adUrl)) {
										break;
									}
									Album album = new Album();
									album.setMiddleCover(adUrl);
									album.setBigCover(adUrl);
									album.setTitle(custom.getAd_title());

									album.setIsAd(true);
									int size = albumList.size();

									// Inserts at index 1 only when that slot holds a non-ad item,
									// e.g. one non-ad album gives [album, ad], and five albums
									// with a non-ad at index 1 shift the rest down; a list that
									// already has an ad there gets no second one.
									if (size > 0 && ((size == 1 && albumList.get(0) != null && !albumList.get(0).isAd()) || 
											(size > 1 && albumList.get(1) != null && !albumList.get(1).isAd()))) {
										albumList.add(1, album);
										isInsertAdSuccess = true;
									}
									if ("Z_news_banner_AD_0050".equals(albumAdModel.getAdPositionName())) {
										if(isInsertAdSuccess){
											GoodYeCustomInfo custom1 = albumAdModel.getCustom();
											// The display event is only reported when the ad was
											// actually inserted.
											BIStatistics.setMoudleAD(goodYe.getOriginalityId(), custom1.getAd_title(),getString(R.string.event_ad_album_list_2position, mSection.getHeaderTitle()), BIBaseStatistics.ADAction.display);
										}
									}
									break;
								}
							}

						}
						// Both callbacks hand albumList to the adapter, so the refreshed list
						// appears whether or not an ad arrived.
						if(albumList != null){
							adapterAlbums.setData(albumList);
							if (albumList.size() == 0) {
								vFragmentEmptyView.setEmptyType(3);
							}
						}
						adapterAlbums.notifyDataSetChanged();
					}

					@Override
					public void notDataOrOnFail() {
						if(albumList != null){
							adapterAlbums.setData(albumList);
							if (albumList.size() == 0) {
								vFragmentEmptyView.setEmptyType(3);
							}
						}
						adapterAlbums.notifyDataSetChanged();

					}
				});
	}

}
