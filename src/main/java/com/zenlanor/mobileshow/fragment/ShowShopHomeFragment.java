/*
 * Shop home page with two VIP purchase entries. loadNetData fetches the prop map; on a success
 * code it replaces propHashMap and calls refreshUI. refreshUI finds the props with ids "1" and
 * "2", stores each one as the tag of its entry view and fills in its level text. Tapping an entry
 * reads that tag, looks up the prop's items in the map and pushes a ShowShopVipFragment. Back
 * finishes the hosting activity.
 */
package com.zenlanor.mobileshow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.act.ShowDologinActivity;
import com.telnovel.game.show.bean.ShowPropBean;
import com.zenlanor.mobileshow.bean.ShowPropItemBean;
import com.zenlanor.mobileshow.parser.PropActionParser;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页Fragment
 */
public class ShowShopHomeFragment extends ShowBaseFragment implements
		OnClickListener {

	private final static String TAG = "ShowShopHomeFragment";

	private final static int MSG_DATA_REFRESH_SUCCESS = 1;
	private final static int MSG_DATA_REFRESH_FAIL = 2;
	private final static int MSG_DATA_LOAD_SUCCESS = 3;
	private final static int MSG_DATA_LOAD_FAIL = 4;

	private DataLoadListener dataloadListner;

	/**
	 * Keyed by prop bean. onClick looks items up with the key object stored as a view tag, which
	 * comes from this same map; a successful load replaces the map.
	 */
	public ArrayMap<ShowPropBean, List<ShowPropItemBean>> propHashMap = new ArrayMap<ShowPropBean, List<ShowPropItemBean>>();

	private View view;
	private View ll_buy_vip_y, ll_buy_vip_p, ll_page;

	private TextView tv_vip_y_levelreq, tv_vip_p_levelreq;

	private ImageView iv_back, iv_buy_vip_y, iv_buy_vip_p;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		EventReporter2.onPageStart(mContext, "商城列表", null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.mshow_fragment_shop_home, container,
				false);

		mHandler = bindHandler();
		getExtras();

		findViews();
		bindEvent();
		bindData();
		return view;
	}

	@Override
	void getExtras() {

	}

	@Override
	void findViews() {
		ll_page = view.findViewById(R.id.ll_page);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		iv_buy_vip_y = (ImageView) view.findViewById(R.id.iv_buy_vip_y);
		iv_buy_vip_p = (ImageView) view.findViewById(R.id.iv_buy_vip_p);
		ll_buy_vip_y = view.findViewById(R.id.ll_buy_vip_y);
		ll_buy_vip_p = view.findViewById(R.id.ll_buy_vip_p);
		tv_vip_y_levelreq = (TextView) view.findViewById(R.id.tv_vip_y_levelreq);
		tv_vip_p_levelreq = (TextView) view.findViewById(R.id.tv_vip_p_levelreq);
	}

	@Override
	void bindData() {

		// loadLocalData, called right after the request starts, makes the page visible again
		// without waiting for the response.
		ll_page.setVisibility(View.GONE);
		loadNetData();
		loadLocalData();

	}

	@Override
	void bindEvent() {
		iv_back.setOnClickListener(this);
		ll_buy_vip_y.setOnClickListener(this);
		ll_buy_vip_p.setOnClickListener(this);
		view.findViewById(R.id.bt_dologin).setOnClickListener(this);
	}

	void refreshUI() {
		// Returns early when the fragment is no longer added, because getString needs an attached
		// fragment and throws IllegalStateException otherwise.
		if (!isAdded()) {
			return;
		}
		if (propHashMap != null) {
			for (int i = 0; i < propHashMap.size(); i++) {
				// Prop id "1" fills the p entry and id "2" fills the y entry. Any other ids are
				// ignored.
				if (propHashMap.keyAt(i).getPropId().equals("1")) {
					// The selector image is set only when the network is up at refresh time; the
					// tag and level text are set either way.
					if (PhoneUtils.isNetworkAvailable(mContext)) {
						iv_buy_vip_p
								.setImageResource(R.drawable.mshow_selector_show_buy_vip_p);
					}
					ll_buy_vip_p.setTag(propHashMap.keyAt(i));
					String text = String.format(getString(R.string.mshow_show_levelreq1,
							propHashMap.keyAt(i).getLevelReq()));
					tv_vip_p_levelreq.setText(text);
				}
				if (propHashMap.keyAt(i).getPropId().equals("2")) {
					if (PhoneUtils.isNetworkAvailable(mContext)) {
						iv_buy_vip_y
								.setImageResource(R.drawable.mshow_selector_show_buy_vip_y);
					}
					ll_buy_vip_y.setTag(propHashMap.keyAt(i));
					String text = String.format(getString(R.string.mshow_show_levelreq1,
							propHashMap.keyAt(i).getLevelReq()));
					tv_vip_y_levelreq.setText(text);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_dologin) {
			ShowDologinActivity.startPage(mContext, false);
		} else if (id == R.id.iv_back) {
			popFragmentFromStack();
		} else if (id == R.id.ll_buy_vip_y) {
			if (PhoneUtils.isNetworkAvailable(mContext)) {
				// The tag stays null until refreshUI has matched a prop, so taps before a
				// successful load do nothing. Taps without a network also do nothing.
				ShowPropBean prop_y = (ShowPropBean) v.getTag();
				if (prop_y != null) {
					// The map's value must be an ArrayList, or this cast throws
					// ClassCastException.
					ArrayList<ShowPropItemBean> propitems_y = (ArrayList<ShowPropItemBean>) propHashMap
							.get(prop_y);
					ShowShopVipFragment newInstance_vip_y = ShowShopVipFragment
							.newInstance(1, prop_y, propitems_y);
					addFragmentToStack(newInstance_vip_y);
				}
			}
		} else if (id == R.id.ll_buy_vip_p) {
			if (PhoneUtils.isNetworkAvailable(mContext)) {
				ShowPropBean prop_p = (ShowPropBean) v.getTag();
				if (prop_p != null) {
					ArrayList<ShowPropItemBean> propitems_p = (ArrayList<ShowPropItemBean>) propHashMap
							.get(prop_p);
					ShowShopVipFragment newInstance_vip_p = ShowShopVipFragment
							.newInstance(2, prop_p, propitems_p);
					addFragmentToStack(newInstance_vip_p);
				}
			}
		}
	}

	/**
	 * Adds the fragment on top of the simple_fragment container instead of replacing it. The
	 * back-stack entry lets the system back button remove it.
	 */
	void addFragmentToStack(Fragment f) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.simple_fragment, f);
		ft.addToBackStack(null);
		ft.commit();
	}

	void popFragmentFromStack() {
		// The back icon closes the whole activity rather than popping a fragment.
		getActivity().finish();
		
	}

	void loadNetData() {
		dataloadListner = new DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				PropActionParser propAcitonPaser = new PropActionParser(content);
				// Only "000000" replaces the map and refreshes. On failure the code below shows a
				// toast and refreshes with the map it already has.
				if (propAcitonPaser.getCode().equals("000000")) {
					propHashMap = propAcitonPaser.propHashMap;
					refreshUI();
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toastAsync(mContext, error);
				refreshUI();
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		};
		Request req = RequestBuilder.getShowPropRequest();
		RequestManager.getInstance(mContext).requestData(req, dataloadListner,
				504);
	}

	void loadLocalData() {

		ll_page.setVisibility(View.VISIBLE);
	}

	@Override
	Handler bindHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_REFRESH_SUCCESS:

					break;
				case MSG_DATA_LOAD_SUCCESS:

					break;
				case MSG_DATA_LOAD_FAIL:

					break;
				default:
					break;
				}

			}
		};

		return handler;
	}

	public static ShowShopHomeFragment newInstance() {
		return new ShowShopHomeFragment();
	}

}
