/*
 * A fragment that lets the logged-in user recharge their balance. It picks an amount from fixed
 * radio options or a free-text field, creates an order on the server, hands the order to
 * PassportUILib.pay, and then polls the server for the order's payment status. The cached
 * ShowUserBean from DBUtil3X is shown first and then refreshed over the network. The shared fields
 * money, mIsloading and mShowUserBean connect the amount picker, the pay flow and the balance
 * display. The base-class lifecycle hooks run in a fixed order from onCreateView: bindHandler,
 * getExtras, findViews, bindEvent, bindData.
 */
package com.zenlanor.mobileshow.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.bean.ShowCrtpayBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.chat.ShowPublicTools;
import com.zenlanor.mobileshow.parser.ShowCrtpayParser;
import com.zenlanor.mobileshow.parser.ShowGetUserInfoParser;
import com.zenlanor.mobileshow.parser.ShowPayStatusParser;
import com.telnovel.game.util.DialogUtil;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;
import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.callback.OrderCallBack;

public class ShowShopRechargeFragment extends ShowBaseFragment implements
		View.OnClickListener {

	private static final String TAG = "ShowShopRechargeFragment"; // 标签

	protected Context mContext;

	View view;
	TextView tv_title;
	Button tv_next;
	Button bt_refresh;
	ImageView iv_back;
	RadioButton rb10, rb20, rb50, rb100, rb500, rb1000, rb5000, rb10000,
			rb_other;
	RequestManager.DataLoadListener dataloadListner;
	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;
	EditText et_other;
	TextView tv_account, tv_lebi;
	RadioGroup rg_jine;
	View ll_layout;
	/**
	 * Re-entry guard for the pay flow. loadPayData sets it, and every failure path or pay callback
	 * clears it. It stays set while an order request or payment is in flight, so repeated taps on
	 * the submit button are ignored.
	 */
	private boolean mIsloading = false; // 标记正在异步获取数据
	private InputMethodManager mInputMethodManager; // 当前输入法

	/**
	 * Last known user, first read from the local DB, then replaced by each successful user-info or
	 * pay-status response. It is read when reporting a recharge event after a successful payment.
	 */
	ShowUserBean mShowUserBean = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mshow_fragment_shop_recharge, container,
				false);
		// mHandler must exist before the later steps, because gotoPay posts the delayed status
		// check through it.
		mHandler = bindHandler();
		getExtras();
		findViews();
		bindEvent();
		bindData();

		EventReporter2.onPageStart(mContext, "商城列表", "商城/充值页");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the pay guard when the page comes back, for example after the payment UI returns
		// without reaching one of the callbacks that reset it.
		mIsloading = false;
	}

	@Override
	void getExtras() {

	}

	@Override
	void findViews() {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_next = (Button) view.findViewById(R.id.tv_next);
		bt_refresh = (Button) view.findViewById(R.id.bt_refresh);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		tv_lebi = (TextView) view.findViewById(R.id.tv_lebi);
		rg_jine = (RadioGroup) view.findViewById(R.id.rg_jine);
		rb10 = (RadioButton) view.findViewById(R.id.rb10);
		rb20 = (RadioButton) view.findViewById(R.id.rb20);
		rb50 = (RadioButton) view.findViewById(R.id.rb50);
		rb100 = (RadioButton) view.findViewById(R.id.rb100);
		rb500 = (RadioButton) view.findViewById(R.id.rb500);
		rb1000 = (RadioButton) view.findViewById(R.id.rb1000);
		rb5000 = (RadioButton) view.findViewById(R.id.rb5000);
		rb10000 = (RadioButton) view.findViewById(R.id.rb10000);
		rb_other = (RadioButton) view.findViewById(R.id.rb_other);
		et_other = (EditText) view.findViewById(R.id.et_other);
		ll_layout = view.findViewById(R.id.ll_layout);
	}

	@Override
	void bindData() {
		Spanned s = Html.fromHtml(getString(
				R.string.mshow_show_recharge_jine_lebi, "1000", "000000", "10"));
		rb10.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_lebi,
				"2000", "000000", "20"));
		rb20.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_lebi,
				"5000", "000000", "50"));
		rb50.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_lebi,
				"10000", "00000", "100"));
		rb100.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_lebi,
				"50000", "00000", "500"));
		rb500.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_lebi,
				"100000", "0000", "1000"));
		rb1000.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_lebi,
				"500000", "0000", "5000"));
		rb5000.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_lebi,
				"1000000", "000", "10000"));
		rb10000.setText(s);

		s = Html.fromHtml(getString(R.string.mshow_show_recharge_jine_other,
				"其它金额（元）"));
		rb_other.setText(s);

		// Shows the locally stored user at once, then refreshes it silently with no progress
		// dialog. The cached value may be null, in which case bindDataUserInfo leaves the labels
		// untouched.
		mShowUserBean = DBUtil3X.getLoginShowUser();

		bindDataUserInfo(mShowUserBean);

		loadUserInfoData(false);

	}

	private void bindDataUserInfo(ShowUserBean showUserBean) {
		if (showUserBean != null) {
			Spanned ss = Html.fromHtml(getString(
					R.string.mshow_show_recharge_account,
					showUserBean.getUserName()));
			tv_account.setText(ss);
			ss = Html.fromHtml(getString(R.string.mshow_show_recharge_lebi,
					showUserBean.getJinbi()));

			tv_lebi.setText(ss);
		}
	}

	@Override
	void bindEvent() {
		ll_layout.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		view.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		bt_refresh.setOnClickListener(this);
		rg_jine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 更改提交按钮背景
				int padding = tv_next.getPaddingBottom();
				// Setting a background resource can replace the button's padding, so the bottom
				// padding is read beforehand and reapplied on all four sides.
				tv_next.setBackgroundResource(R.drawable.mshow_selector_bg_yellow);
				tv_next.setPadding(padding, padding, padding, padding);
				// hideSoftInputFromWindow returns true only if the keyboard was actually showing.
				// In that case the selection is treated as coming from the text field: the typed
				// amount is kept and the "other" option is forced on. Checking it can fire this
				// listener again with the keyboard already hidden.
				if (mInputMethodManager.hideSoftInputFromWindow(
						et_other.getApplicationWindowToken(), 0)) {
					money = et_other.getText().toString();
					rb_other.setChecked(true);
				} else {
					// Maps each fixed option to its amount string, for example rb100 gives "100".
					// The "other" option takes whatever is currently typed, which may be empty.
					if (checkedId == R.id.rb10) {
						money = "10";
					} else if (checkedId == R.id.rb20) {
						money = "20";
					} else if (checkedId == R.id.rb50) {
						money = "50";
					} else if (checkedId == R.id.rb100) {
						money = "100";
					} else if (checkedId == R.id.rb500) {
						money = "500";
					} else if (checkedId == R.id.rb1000) {
						money = "1000";
					} else if (checkedId == R.id.rb5000) {
						money = "5000";
					} else if (checkedId == R.id.rb10000) {
						money = "10000";
					} else if (checkedId == R.id.rb_other) {
						money = et_other.getText().toString();
					}

					// The free-text field is editable only while the "other" option is selected.
					if (checkedId == R.id.rb_other) {
						et_other.setEnabled(true);
					} else {
						et_other.setEnabled(false);
					}
					
					// Reports the selected amount as an analytics event on every change handled by
					// this branch.
					ShowBIHelper.beginSetEvent("商城购买金额-充值")
					.addParam("具体ID", money).end();
				}
			}
		});
		et_other.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps money in sync with typing. This also overwrites a fixed-option amount if
				// the field is edited, although the field is disabled unless "other" is checked.
				money = s.toString();
			}
		});

	}

	@Override
	Handler bindHandler() {
		return new Handler() {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case MSG_DATA_REFRESH_SUCCESS:
					break;
				case MSG_DATA_REFRESH_FAIL:
					break;
				case MSG_DATA_LOAD_SUCCESS:
					break;
				case MSG_DATA_LOAD_FAIL:
					break;
				}
			};
		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// Back pops this fragment if it was added to the back stack; otherwise it closes the
			// hosting activity.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
		} else if (id == R.id.tv_next) {
			loadPayData();
		} else if (id == R.id.ll_layout) {
			hideSoftInput(et_other);
		} else if (id == R.id.bt_refresh) {
			loadUserInfoData(true);
		}

	}

	// 从网络获取个人数据
	void loadUserInfoData(boolean ifShowProgress) {

		// The dialog is always created but shown only for a user-triggered refresh. Both callbacks
		// dismiss it only if it is showing, so the silent load at startup never touches it.
		final Dialog progress = DialogUtil
				.createProgressDialog(mContext);
		if (ifShowProgress) {
			progress.show();
		}
		dataloadListner = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				ShowGetUserInfoParser parser = new ShowGetUserInfoParser(content);
				if (parser.isSucc()) {
					ShowUserBean showuserbean = parser.showuserbean;
					if (showuserbean != null) {
						mShowUserBean = showuserbean;
						bindDataUserInfo(mShowUserBean);
						// A successful refresh updates both the labels and the local DB copy, so
						// the next open of the page starts from this balance.
						DBUtil3X.addShowUser(mShowUserBean);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(mContext, error);

				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		};

		RequestManager.Request req = RequestBuilder.getShowI_infoRequest();
		RequestManager.getInstance(mContext).requestData(req, dataloadListner,
				504);
	}

	/**
	 * Amount to recharge, in the same string form sent to the server. It starts at "0", which
	 * loadPayData rejects in the same way as an empty value.
	 */
	String money = "0";

	/**
	 * Creates a server order for the current amount and, on success, starts payment through
	 * gotoPay. It returns at once if a previous attempt is still in progress.
	 */
	void loadPayData() {
		if (!mIsloading) {
			mIsloading = true;
		} else {
			return;
		}

		// Empty input (for example "other" checked with nothing typed) and "0" both show the same
		// prompt. The guard is released so the user can retry.
		if (TextUtils.isEmpty(money)) {
			mIsloading = false;
			UIHelper.toast(mContext, "请输入充值金额");
			return;
		}
		if (money.equals("0")) {
			mIsloading = false;
			UIHelper.toast(mContext, "请输入充值金额");
			return;
		}

		// Captures the amount at submit time, so later edits to money do not change the request
		// already being sent.
		final String arg_money = money;

		// 提示正在获取

		final Dialog progress = DialogUtil
				.createProgressDialog(mContext);
		progress.show();

		RequestManager.DataLoadListener payListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				ShowCrtpayParser parser = new ShowCrtpayParser(content);
				// Only a success response with a parsed bean continues to payment. An error
				// response releases the guard and shows the server's message.
				if (parser.isSucc()) {
					ShowCrtpayBean bean = parser.bean;
					if (bean != null) {
						gotoPay(bean);
					}
				} else {
					mIsloading = false;
					UIHelper.toast(mContext, parser.getMsg());
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				mIsloading = false;
				UIHelper.toast(mContext, error);

				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		};

		RequestManager.Request req = RequestBuilder.getShowCrtpay(arg_money);
		RequestManager.getInstance(mContext).requestData(req, payListener,
				504);
	}

	public void gotoPay(final ShowCrtpayBean bean) {
		// Combines the order fields from the server with the logged-in passport user's credentials
		// to build the OrderParams the pay SDK needs.
		PPUserBean loginedUser = PPUtil.getLoginedUser();

		String orderId = bean.getBpOrderId();
		String goodsName = bean.getGoodsName();
		String totalPriceStr = bean.getTotalPriceStr();
		String content = bean.getContent();
		String pprdig = loginedUser.getPprdig();
		String ppinf = loginedUser.getPpinf();

		String notifyUrl = bean.getNotifyUrl();

		OrderParams orderParams = new OrderParams(orderId, goodsName,
				totalPriceStr, content, pprdig, ppinf);
		orderParams.setNotifyUrl(notifyUrl);
		orderParams.setRemark("17173秀场充值备注");
		PassportUILib.pay(mContext, orderParams, new OrderCallBack() {

			@Override
			public void onTimeOut() {
				// Every outcome of the payment UI releases the pay guard, so the submit button
				// works again afterwards.
				mIsloading = false;
			}

			@Override
			public void onSuccess() {
				mIsloading = false;
				final Dialog progress = DialogUtil
						.createProgressDialog(mContext);
				progress.show();
				// Reports the recharge with the money field as it is at callback time, not the
				// captured arg_money.
				ShowBIHelper.addShowMoudleRechargeEvent(mContext, mShowUserBean.getUserId(), money);
				// Waits 10000 ms (10 seconds) behind a progress dialog before asking the server
				// for the order status, leaving time for the payment to be confirmed server-side.
				mHandler.postDelayed(new Runnable() {

					public void run() {
						progress.dismiss();
						loadCheckPay(bean);
					}

				}, 10000);
			}

			@Override
			public void onFailed() {
				mIsloading = false;
			}

			@Override
			public void onExit() {
				mIsloading = false;
			}

			@Override
			public void unautherized() {
				mIsloading = false;
				Toast.makeText(mContext, "未登录", Toast.LENGTH_SHORT).show();
			}
		});
	}

	void loadCheckPay(final ShowCrtpayBean bean) {

		// Without an order id there is nothing to query, so no request or dialog is started.
		if (TextUtils.isEmpty(bean.getBpOrderId())) {
			return;
		}

		// 提示正在获取

		final Dialog progress = DialogUtil
				.createProgressDialog(mContext);
		progress.show();

		RequestManager.DataLoadListener checkListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				ShowPayStatusParser parser = new ShowPayStatusParser(content);
				if (parser.isSucc()) {

					// Only the status "PAYED" counts as paid. Any other status shows a dialog
					// pointing the user to customer service.
					if (parser.bean.getStatus().equals("PAYED")) {
						// 支付成功
						UIHelper.toast(mContext, "订单支付成功");

						// The user returned with the status replaces the shown balance and the DB
						// copy, in the same way as a manual refresh.
						if ((mShowUserBean != null) && (parser.bean != null)) {
							ShowUserBean showuserbean = parser.showUserBean;
							if (showuserbean != null) {
								mShowUserBean = showuserbean;
								bindDataUserInfo(mShowUserBean);
								DBUtil3X.addShowUser(mShowUserBean);
							}
							// Converts the order's price string to a float scaled by 100; for
							// example "10" gives 1000.0.
							Float lebi = 0f;
							if (!TextUtils.isEmpty(bean.getTotalPriceStr())) {
								lebi = Float.valueOf(bean
										.getTotalPriceStr()) * 100f;
							}

						}
					} else {
						ShowPublicTools.createCommonDialog(mContext,
								new DialogUtil.CustomDialogCallBack() {

									@Override
									public void OkClick() {

									}

									@Override
									public void CancelClick() {

									}
								}, "提示", "充值失败，请拨打客服电话咨询", "确定", null).show();
					}
				} else {
					// A response that fails to parse as success is reported generically, because
					// the order's real state is unknown.
					UIHelper.toast(mContext, "系统繁忙");
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(mContext, error);

				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		};

		RequestManager.Request req = RequestBuilder.getShowStofpay(bean.getBpOrderId());
		RequestManager.getInstance(mContext).requestData(req, checkListener,
				504);
	}

	/** 隐藏软键盘 */
	public boolean hideSoftInput(View v) {
		boolean flag = false;
		// Hides the keyboard only when the input method is attached to this view, and tells the
		// caller whether it did so.
		if (mInputMethodManager.isActive(v)) {
			mInputMethodManager.hideSoftInputFromWindow(
					v.getApplicationWindowToken(), 0);
			flag = true;
		}
		return flag;
	}

	/**
	 * Plain factory; the fragment takes no arguments, so getExtras has nothing to read.
	 */
	public static ShowShopRechargeFragment newInstance() {
		return new ShowShopRechargeFragment();
	}
}
