/*
 * Shows the numbers for sale as a two-column grid, with a collapsible picker that filters the grid
 * by group. loadNetData fetches the grouped map. On success it replaces haobeansMap and rebuilds
 * allhaobeans from every group. Success or failure, it calls refreshUI, which rebuilds the grid
 * from mkey and the picker from the map keys. Picking a group sets mkey, toggles the picker and
 * rebinds the grid; a confirmed purchase posts the bean's number and reloads on success.
 * onCreateView runs findViews before bindEvent and bindData, because both use the views it finds.
 */
package com.zenlanor.mobileshow.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.adapter.BaseMutiRowAdapter;
import com.zenlanor.mobileshow.bean.ShowHaoBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.common.ShowUtil;
import com.zenlanor.mobileshow.parser.GdnoActionParser;
import com.zenlanor.mobileshow.parser.ShowCommonParser;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.DialogUtil.CustomDialogCallBack;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 靓号商城Fragment
 */
public class ShowShopHaoFragment extends ShowBaseFragment implements
		OnClickListener {

	private final static String TAG = "ShowShopHaoFragment";

	private final static int MSG_DATA_REFRESH_SUCCESS = 1;
	private final static int MSG_DATA_REFRESH_FAIL = 2;
	private final static int MSG_DATA_LOAD_SUCCESS = 3;
	private final static int MSG_DATA_LOAD_FAIL = 4;

	private DataLoadListener dataloadListner;
	private DataLoadListener dataloadListnerbuyhao;
	Dialog progress;
	/**
	 * Maps each group key to the beans in that group. Each successful load replaces it with the
	 * parser's map, and its key order sets both the picker rows and the order of allhaobeans.
	 */
	private ArrayMap<String, List<ShowHaoBean>> haobeansMap = new ArrayMap<String, List<ShowHaoBean>>();
	/**
	 * Every group's beans in one list, cleared and refilled on each successful load.
	 */
	private List<ShowHaoBean> allhaobeans = new ArrayList<ShowHaoBean>();
	private ShowUserBean loginShowUser;

	/**
	 * The list the grid adapter reads through getDataList. bindListHao refills it in place rather
	 * than replacing it.
	 */
	private List<ShowHaoBean> tmphaobeans = new ArrayList<ShowHaoBean>();
	View view, footerview, headerview;
	/**
	 * Key that selects every group; bindListHao checks for it before any map lookup, so it is
	 * never looked up in haobeansMap.
	 */
	private static final String mkey_all = "全部靓号";
	private int index = -1;
	/**
	 * The selected group. bindListHao resets it to mkey_all whenever the map has no entry for it.
	 */
	private String mkey = mkey_all;
	
	TextView tv_title, tv_all;

	ImageView iv_back;

	ListView lv_haos;
	ListView lv_hao_all;
	View v_hao_all;

	NormalEmptyView nev_empty;

	protected Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		loginShowUser = DBUtil3X.getLoginShowUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.mshow_fragment_shop_hao, container,
				false);
		// Inflated once here and added to lv_haos at most once (see bindListHao).
		headerview = inflater.inflate(R.layout.mshow_listview_line, null, false);

		mHandler = bindHandler();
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

	/**
	 * True once at least 30 * 60 * 1000 = 1,800,000 ms have passed since cacheTime; a time 31
	 * minutes ago gives true, 29 minutes gives false.
	 */
	public boolean isAfter30Min(long cacheTime) {
		long tmp = System.currentTimeMillis() - cacheTime;
		return tmp >= 30 * 60 * 1000;
	}

	@Override
	void getExtras() {

	}

	@Override
	void findViews() {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		lv_haos = (ListView) view.findViewById(R.id.lv_haos);
		lv_hao_all = (ListView) view.findViewById(R.id.lv_hao_all);
		v_hao_all = view.findViewById(R.id.v_hao_all);
		nev_empty = (NormalEmptyView) view.findViewById(R.id.nev_empty);
	}

	@Override
	void bindData() {
		// Starts the empty view at type 1; bindListHao switches it to type 3 when the bound list
		// is empty.
		nev_empty.setEmptyType(1);
		lv_haos.setEmptyView(nev_empty);
		lv_hao_all.setVisibility(View.GONE);
		v_hao_all.setVisibility(View.GONE);
		
		// The "all" row is a header, so it stays above the per-group rows from bindAllHao. Tapping
		// it resets mkey, toggles the picker and rebinds the grid.
		View convertView = View.inflate(mContext, R.layout.mshow_item_hao_all, null);
		TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
		tv_number.setText(mkey_all);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mkey = mkey_all;
				changeState();
				bindListHao();
			}
		});
		lv_hao_all.addHeaderView(convertView);
		
		loadNetData();
	}

	@Override
	void bindEvent() {
		iv_back.setOnClickListener(this);
		view.setOnClickListener(this);
		
		tv_all.setOnClickListener(this);
		v_hao_all.setOnClickListener(this);
	}

	void loadNetData() {
		// Only shows a toast; the request below is still sent.
		if (!PhoneUtils.isNetworkAvailable(mContext)) {
			UIHelper.toast(mContext, mContext.getString(R.string.mshow_no_net));
		}
		dataloadListner = new DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				GdnoActionParser gdnoActionParser = new GdnoActionParser(
						content);
				// Only a code of "000000" replaces the data; any other code keeps the previous
				// lists, but refreshUI still runs.
				if (gdnoActionParser.getCode().equals("000000")) {
					haobeansMap = gdnoActionParser.showHaoBeans;
					allhaobeans.clear();
					// Concatenates the groups in key order; groups "6"→[a,b] and "7"→[c] give
					// [a,b,c].
					for(int i =0;i<haobeansMap.size();i++){
						allhaobeans.addAll(haobeansMap.valueAt(i));
					}
				}
				refreshUI();
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				refreshUI();
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		};
		Request req = RequestBuilder.getShowGdnoRequest();
		RequestManager.getInstance(mContext).requestData(req, dataloadListner,
				504);
	}

	void loadDataBuyHao(final ShowHaoBean bean) {
		// Both callbacks below dismiss this dialog.
		progress = DialogUtil.createProgressDialog(mContext);
		progress.show();
		dataloadListnerbuyhao = new DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				progress.dismiss();
				ShowCommonParser parser = new ShowCommonParser(content);
				// On success the whole catalog is reloaded through loadNetData, so the grid and
				// picker are rebuilt from the server's answer.
				if (parser.isSucc()) {
					UIHelper.toast(mContext, "购买成功");
					if(loginShowUser!=null){
					}
					loadNetData();
				} else {
					UIHelper.toast(mContext, "购买失败：" + parser.getMsg());
					// A code of "200000" also opens the recharge dialog, after the failure toast.
					if(parser.getCode().equals("200000")) {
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
		Request req = RequestBuilder.getShowMn_buyRequest(bean.getMasterNo());
		RequestManager.getInstance(mContext).requestData(req,
				dataloadListnerbuyhao, 504);
	}

	void loadLocalData() {

	}

	private void refreshUI() {
		bindListHao();
		bindAllHao();
	}

	public void bindListHao() {

		// Uses the selected group only when it is not the "all" key and the map still holds it.
		// Otherwise it shows everything and resets mkey; a group key gone after a reload falls
		// back to "all".
		if (!mkey.equals(mkey_all) && haobeansMap.get(mkey) != null) {
			tmphaobeans.clear();
			tmphaobeans.addAll(haobeansMap.get(mkey));
		}else{
			tmphaobeans.clear();
			tmphaobeans.addAll(allhaobeans);
			mkey = mkey_all;
		}

		changeTv_allTitle(mkey);
		
		BaseMutiRowAdapter<List<ShowHaoBean>> baseMutiRowAdapter = null;
		lv_haos.setVisibility(View.VISIBLE);
		// The header is added only once, before the first adapter, because this method runs on
		// every reload and every group change. Adding it again would stack duplicate
		// header lines.
		if (lv_haos.getHeaderViewsCount() == 0) {
			lv_haos.addHeaderView(headerview);
		}
		// getRowNum returns 2, and the divider logic below relies on two cells per row: even
		// positions are the left cell, odd positions the right.
		baseMutiRowAdapter = new BaseMutiRowAdapter<List<ShowHaoBean>>(mContext) {
			
			@Override
			protected int getRowNum() {
				return 2;
			}

			@Override
			protected List<ShowHaoBean> getDataList() {
				return tmphaobeans;
			}

			@Override
			protected View getChildItemView(int position) {
				View convertView = View.inflate(mContext,
						R.layout.mshow_item_hao, null);
				return convertView;
			}

			@Override
			protected void data2ChildItemView(View childItemView,
					final Object object) {

				final ShowHaoBean obj = (ShowHaoBean) object;
				TextView tv_number = (TextView) childItemView
						.findViewById(R.id.tv_number);
				TextView tv_song = (TextView) childItemView
						.findViewById(R.id.tv_song);
				TextView tv_price = (TextView) childItemView
						.findViewById(R.id.tv_price);
				ImageView iv_buy = (ImageView) childItemView
						.findViewById(R.id.iv_buy);
				View v_line_right = childItemView
						.findViewById(R.id.v_line_right);
				View v_line_bottom = childItemView
						.findViewById(R.id.v_line_bottom);

				tv_number.setText(obj.getMasterNo());
				// Both strings are parsed as ints, and a non-numeric value throws
				// NumberFormatException. tv_price shows the sum: price "100" with present "20"
				// shows 120, while tv_song shows 20.
				int price = Integer.valueOf(obj.getPrice());
				int presentmoney = Integer.valueOf(obj.getPresentMoney());
				tv_song.setText(Html.fromHtml(getString(
						R.string.mshow_show_hao_text2, presentmoney + "")));
				tv_price.setText(Html.fromHtml(getString(
						R.string.mshow_show_hao_text1, price + presentmoney
								+ "")));

				// indexOf returns the first equal element, so this cell's position comes from the
				// list, not from the adapter.
				int position = tmphaobeans.indexOf(object);
				//设置表格竖线
				if (position % 2 == 1) {
					v_line_right.setVisibility(View.INVISIBLE);
				} else {
					v_line_right.setVisibility(View.VISIBLE);
				}
				// 设置表格最后一行无横线
				if (tmphaobeans.size() % 2 == 0) {
					if (position < (tmphaobeans.size() - 2)) {
						v_line_bottom.setVisibility(View.VISIBLE);
					} else {
						v_line_bottom.setVisibility(View.GONE);
					}
				} else {
					if (position < (tmphaobeans.size() - 1)) {
						v_line_bottom.setVisibility(View.VISIBLE);
					} else {
						v_line_bottom.setVisibility(View.GONE);
					}
				}
				
				//设置立即购买or已售
				if (obj.getStatus().equals("SALE")) {
					iv_buy.setImageResource(R.drawable.mshow_shop_buy_now);
					iv_buy.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A user who is not logged in gets the login dialog. Otherwise a
							// confirm dialog opens, and its OK button starts loadDataBuyHao for
							// this bean.
							if (!PPUtil.isLogined()) {
								PPUtil.showLoginDialog(mContext);
							} else {
								DialogUtil
										.createCommonDialog(
												mContext,
												new CustomDialogCallBack() {

													@Override
													public void OkClick() {
														loadDataBuyHao(obj);
													}

													@Override
													public void CancelClick() {
														
													}
												}, "提示", "确认购买", "确定", "取消")
										.show();
							}
						}
					});
				} else {
					iv_buy.setImageResource(R.drawable.mshow_shop_saled);
					// Sold cells get no click action.
					iv_buy.setOnClickListener(null);
				}
			}

		};

		lv_haos.setAdapter(baseMutiRowAdapter);
		// An empty result switches the empty view to type 3.
		if(tmphaobeans == null || tmphaobeans.size() == 0) {
			nev_empty.setEmptyType(3);
		}
		baseMutiRowAdapter.notifyDataSetChanged();
	}
	
	public void bindAllHao() {
		final BaseAdapter adapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// The position is relative to this adapter and does not count the "all" header, so
				// row i shows key i of the map.
				String number = haobeansMap.keyAt(position);
				if (convertView == null) {
					convertView = View.inflate(mContext,
							R.layout.mshow_item_hao_all, null);
				}
				TextView tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				tv_number.setText(number + "位靓号");
				convertView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The key is read again from the map when the row is clicked, so it
						// follows the map as it is at that moment.
						mkey = haobeansMap.keyAt(position);
						changeState();
						bindListHao();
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
				return haobeansMap.keyAt(position);
			}

			@Override
			public int getCount() {
				return haobeansMap.size();
			}
		};

		lv_hao_all.setAdapter(adapter);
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

	public static ShowShopHaoFragment newInstance() {
		return new ShowShopHaoFragment();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// Back pops the fragment back stack.
			getFragmentManager().popBackStack();
		} else if (id == R.id.tv_all) {
			// tv_all and v_hao_all only open or close the picker; only the picker rows change the
			// selection.
			changeState();
		} else if (id == R.id.v_hao_all) {
			changeState();
		}
	}

	/**
	 * Shows or hides the picker list and its overlay together and swaps the arrow. setBounds is
	 * needed because setCompoundDrawables draws a drawable at its own bounds.
	 */
	void changeState() {
		if (lv_hao_all.getVisibility() == View.GONE) {
			lv_hao_all.setVisibility(View.VISIBLE);
			v_hao_all.setVisibility(View.VISIBLE);
			Drawable drawable=getResources().getDrawable(R.drawable.mshow_arrow_up);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_all.setCompoundDrawables(null, null, drawable, null);
			} else {
			lv_hao_all.setVisibility(View.GONE);
			v_hao_all.setVisibility(View.GONE);
			Drawable drawable=getResources().getDrawable(R.drawable.mshow_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_all.setCompoundDrawables(null, null, drawable, null);
		}
	}
	
	/**
	 * Shows "全部靓号" for the all key; otherwise the key followed by "位靓号".
	 */
	void changeTv_allTitle(String key) {
		if (key.equals(mkey_all)) {
			tv_all.setText(mkey_all);
		} else {
			tv_all.setText(key + "位靓号");
		}
	}

}
