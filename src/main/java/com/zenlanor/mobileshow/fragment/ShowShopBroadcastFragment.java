/*
 * A purchase screen for one prop. newInstance puts the prop and its purchase options into the
 * arguments. The setup hooks read them and fill two lists: the options, with price and bonus, and
 * the rights split from the prop description. Tapping an option either prompts for login or asks
 * for confirmation. loadDataBuy then sends the buy request behind a progress dialog and toasts the
 * result. On failure code 200000 it also opens a recharge dialog.
 */
package com.zenlanor.mobileshow.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.R;
import com.telnovel.game.show.bean.ShowPropBean;
import com.zenlanor.mobileshow.bean.ShowPropItemBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.common.ShowUtil;
import com.zenlanor.mobileshow.parser.ShowCommonParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.ListViewUtils;
import com.zenlanor.mobileshow.util.PPUtil;
import com.zenlanor.mobileshow.util.StringUtils;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;

/**
 * 购买喇叭
 * 
 */
public class ShowShopBroadcastFragment extends ShowBaseFragment implements
		View.OnClickListener {
	private final static String TAG = "DemoTabContentFragment";
	/**
	 * This key and the one below are shared by newInstance, which writes the arguments, and
	 * getExtras, which reads them.
	 */
	public static final String EXTRARS_KEY_PROPITEMS = "EXTRARS_KEY_PROPITEMS";
	public static final String EXTRARS_KEY_PROP = "EXTRARS_KEY_PROP";
	protected Context mContext;
	View view;
	ImageView iv_back;
	// 消息标识
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;
	ListView lv_propItem;
	ListView lv_rights;
	int mtype;
	private RequestManager.DataLoadListener dataloadListner;
	/**
	 * Read once in onCreate from the local database and never refreshed. The login check on
	 * purchase uses PPUtil instead.
	 */
	private ShowUserBean loginShowUser;
	Dialog progress;
	TextView tv_title;
	private ShowPropBean showPropBean;
	private ArrayList<ShowPropItemBean> showPropItemBeans;
	/**
	 * Starts empty. bindData replaces it with the description split on ";" before the rights
	 * adapter reads it.
	 */
	private String[] rights = new String[] {};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		loginShowUser = DBUtil3X.getLoginShowUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mshow_fragment_shop_broadcast,
				container, false);
		mHandler = bindHandler();
		// getExtras must run before bindData, which returns early without the beans. findViews
		// must run before bindData and bindEvent, which use the found views.
		getExtras();
		findViews();
		bindEvent();
		bindData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	void getExtras() {
		if (getArguments() != null) {
			// Both casts come from arguments. A missing key yields null, and bindData then leaves
			// the screen unfilled.
			showPropBean = (ShowPropBean) getArguments().getSerializable(
					EXTRARS_KEY_PROP);
			showPropItemBeans = (ArrayList<ShowPropItemBean>) getArguments()
					.getSerializable(EXTRARS_KEY_PROPITEMS);
		}
	}

	@Override
	void findViews() {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		lv_propItem = (ListView) view.findViewById(R.id.lv_propItem);
		lv_rights = (ListView) view.findViewById(R.id.lv_rights);
	}

	@Override
	void bindData() {
		// Both beans are needed, and the adapters below depend on showPropItemBeans not being
		// null.
		if (showPropBean == null || showPropItemBeans == null) {
			return;
		}
		tv_title.setText(showPropBean.getPropName());
		String source = String.format(
				getString(R.string.mshow_show_levelreq,
						showPropBean.getLevelReq()));
		Html.fromHtml(source);
		lv_propItem.setAdapter(new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mContext,
							R.layout.mshow_item_propitem_vip, null);
				}
				TextView tv_lebi = (TextView) convertView
						.findViewById(R.id.tv_lebi);
				TextView tv_lebi_month = (TextView) convertView
						.findViewById(R.id.tv_lebi_month);
				TextView tv_lebi_song = (TextView) convertView
						.findViewById(R.id.tv_lebi_song);
				ImageView iv_song = (ImageView) convertView
						.findViewById(R.id.iv_song);
				ImageView iv_zhuanshi = (ImageView) convertView
						.findViewById(R.id.iv_zhuanshi);
				// Price and bonus are parsed as integers. For example, price "100" and bonus "20"
				// show "120". A non-numeric value throws here, while the row is being drawn.
				int price = Integer.valueOf(showPropItemBeans.get(position)
						.getPrice());
				int presentmoney = Integer.valueOf(showPropItemBeans.get(
						position).getPresentMoney());
				tv_lebi.setText(new StringBuilder(price + presentmoney + "")
						.toString());
				// Removes "个月" from the prop name before formatting, so a name like "3个月" passes
				// "3" into the month string.
				tv_lebi_month.setText(getString(
						R.string.mshow_show_month,
						showPropItemBeans.get(position).getPropName()
								.replace("个月", "")));
				tv_lebi_song.setText(showPropItemBeans.get(position)
						.getItemPrice());
				tv_lebi.setTextColor(getResources().getColor(
						R.color.mshow_show_shop_yellow));
				tv_lebi_song.setTextColor(getResources().getColor(
						R.color.mshow_show_shop_yellow));
				iv_song.setImageResource(R.drawable.mshow_shop_song_broadcast);
				iv_zhuanshi.setImageResource(R.drawable.mshow_shop_broadcast);

				// The listener is set again on every getView call and captures that call's final
				// position. A recycled row therefore always buys the item it currently shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Login is checked at tap time, so a user who logs in after this screen
						// opened can still buy.
						if (!PPUtil.isLogined()) {
							PPUtil.showLoginDialog(mContext);
						} else {
							DialogUtil
									.createCommonDialog(
											mContext,
											new DialogUtil.CustomDialogCallBack() {
												@Override
												public void OkClick() {
													// Runs only when the user confirms, and starts the
													// purchase for the tapped option.
													loadDataBuy(showPropItemBeans
															.get(position));
												}

												@Override
												public void CancelClick() {
												}
											}, "提示", "确认购买", "确定", "取消").show();
						}
					}
				});
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// Cannot be null here because bindData returned early when the list was missing.
				return showPropItemBeans.size();
			}
		});
		// A description such as "a;b;c" gives three rows in the rights list.
		rights = StringUtils.split(showPropBean.getMdescription(), ";");
		lv_rights.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(mContext,
							R.layout.mshow_show_item_rights_vip, null);
				}
				TextView tv_right = (TextView) convertView
						.findViewById(R.id.tv_right);
				tv_right.setText(rights[position]);
				View v_line_bottom = convertView
						.findViewById(R.id.v_line_bottom);
				// The last row hides its bottom divider. With 3 rights, only position 2 hides it.
				if (position >= rights.length - 1) {
					v_line_bottom.setVisibility(View.GONE);
				} else {
					v_line_bottom.setVisibility(View.VISIBLE);
				}

				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return rights.length;
			}
		});
		ListViewUtils lvutil = new ListViewUtils();
		lvutil.setListViewHeightBasedOnChildren(lv_propItem);
		lvutil.setListViewHeightBasedOnChildren(lv_rights);
	}

	@Override
	void bindEvent() {
		iv_back.setOnClickListener(this);
		// The root also gets this listener, but onClick acts only on iv_back, so taps on the root
		// do nothing here.
		view.setOnClickListener(this);
	}

	@Override
	Handler bindHandler() {
		// A Handler created on the calling thread. Both message codes it checks only break.
		return new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_DATA_REFRESH_SUCCESS:
					break;
				case MSG_DATA_REFRESH_FAIL:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			getFragmentManager().popBackStack();
			break;
		}
	}

	void loadDataBuy(final ShowPropItemBean propItem) {
		// The dialog is stored in a field that each purchase overwrites. Both onSuccess and
		// onFailure dismiss it, so every finished request closes it.
		progress = DialogUtil.createProgressDialog(mContext);
		progress.show();
		dataloadListner = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				progress.dismiss();
				ShowCommonParser parser = new ShowCommonParser(content);
				if (parser.isSucc()) {
					UIHelper.toast(mContext, "购买成功");
					if (loginShowUser != null && propItem != null) {
					}

				} else {
					// The server's message is appended to the failure toast. The code check below
					// calls equals on getCode(), so that value must not be null.
					UIHelper.toast(mContext, "购买失败：" + parser.getMsg());
					// 余额不足时提示充值
					if (parser.getCode().equals("200000")) {
						ShowUtil.showRechargeDialog(mContext);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				progress.dismiss();
				UIHelper.toast(mContext, error);
			}

			@Override
			public void onCacheLoaded(String content) {
			}
		};
		// The purchase is identified by both the option's item id and its prop id.
		RequestManager.Request req = RequestBuilder.getShowBuyPropRequest(
				propItem.getItemId(), propItem.getPropId());
		RequestManager.getInstance(mContext).requestData(req, dataloadListner,
				504);
	}

	/**
	 * Both values are stored as Serializable arguments. getExtras restores them from getArguments
	 * when the fragment's view is created.
	 */
	public static ShowShopBroadcastFragment newInstance(
			ShowPropBean showPropBean,
			ArrayList<ShowPropItemBean> showPropItemBeans) {

		ShowShopBroadcastFragment f = new ShowShopBroadcastFragment();
		Bundle args = new Bundle();
		args.putSerializable(EXTRARS_KEY_PROP, showPropBean);
		args.putSerializable(EXTRARS_KEY_PROPITEMS, showPropItemBeans);
		f.setArguments(args);

		return f;
	}
}
