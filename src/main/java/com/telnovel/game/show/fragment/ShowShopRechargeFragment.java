/*
 * Lets the user pick a preset recharge amount or type one, creates an order on the server, hands
 * that order to the SDK pay screen, and then asks the server whether the order was paid. The money
 * field is kept current by the radio group listener and the text watcher, and is read when the
 * next button calls loadPayData. A successful order request leads to gotoPay, and SDK success
 * schedules loadCheckPay ten seconds later through mHandler. mShowUserBean is shared by all of
 * these: it is filled first from the local database, then from the server, and again after a
 * confirmed payment.
 */
package com.telnovel.game.show.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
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

import com.zenlanor.platformsdk.PassportUILib;
import com.zenlanor.platformsdk.bean.OrderParams;
import com.zenlanor.platformsdk.callback.OrderCallBack;
import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowCrtpayBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.telnovel.game.show.chat.ShowPublicTools;
import com.telnovel.game.show.common.ShowUtil;
import com.telnovel.game.show.parser.ShowCrtpayParser;
import com.telnovel.game.show.parser.ShowGetUserInfoParser;
import com.telnovel.game.show.parser.ShowPayStatusParser;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.UIHelper;

/**
 * 充值
 */
public class ShowShopRechargeFragment extends ShowBaseFragment implements
		View.OnClickListener {
	private static final String TAG = "ShowShopRechargeFragment";
	/**
	 * Set in onCreate from the hosting activity and used by every toast, dialog and request in
	 * this fragment, so nothing here may run before onCreate.
	 */
	protected Context mContext;
	RequestManager.DataLoadListener dataloadListner;

	TextView tv_title;
	Button tv_next;
	ImageView iv_back;

	TextView tv_account;// 账号
	TextView tv_lebi;// 乐币
	View view;
	ShowUserBean mShowUserBean = null;

	RadioGroup rg_jine;
	RadioButton rb10;
	RadioButton rb20;
	RadioButton rb50;
	RadioButton rb100;
	RadioButton rb500;
	RadioButton rb1000;
	RadioButton rb5000;
	RadioButton rb10000;
	RadioButton rb_other;
	EditText et_other;
	/**
	 * Starts at "0", which loadPayData rejects, so pressing next before choosing or typing an
	 * amount only shows the prompt toast.
	 */
	String money = "0";

	private InputMethodManager mInputMethodManager;
	View ll_layout;

	private static final int MSG_DATA_REFRESH_SUCCESS = 1;
	private static final int MSG_DATA_REFRESH_FAIL = 2;
	private static final int MSG_DATA_LOAD_SUCCESS = 3;
	private static final int MSG_DATA_LOAD_FAIL = 4;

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
		view = inflater.inflate(R.layout.show_fragment_shop_recharge, container,
				false);

		// The handler is created first because gotoPay later posts the delayed status check
		// through mHandler; findViews must run before bindEvent and bindData, which use the views
		// it fills in.
		mHandler = bindHandler();
		getExtras();
		findViews();
		bindEvent();
		bindData();
		EventReporter2.onPageStart(mContext, "商城/充值页", null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public static ShowShopRechargeFragment newInstance() {
		return new ShowShopRechargeFragment();
	}

	@Override
	void getExtras() {

	}

	@Override
	void findViews() {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_next = (Button) view.findViewById(R.id.tv_next);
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
		// These strings go in as the second format argument and get shorter as the first argument
		// gets longer, so the two together span ten characters: "1000" plus six zeros, "10000"
		// plus five, up to "1000000" plus three.
		String nbsp1 = "000000";
		String nbsp2 = "00000";
		String nbsp3 = "0000";
		String nbsp4 = "000";

		// Each preset shows a coin count of one hundred times its yuan amount, for example 1000
		// for 10 and 1000000 for 10000.
		CharSequence styledText = Html.fromHtml(getString(
				R.string.show_recharge_jine_lebi, "1000", nbsp1, "10"));
		rb10.setText(styledText);
		styledText = Html.fromHtml(getString(R.string.show_recharge_jine_lebi,
				"2000", nbsp1, "20"));
		rb20.setText(styledText);
		styledText = Html.fromHtml(getString(R.string.show_recharge_jine_lebi,
				"5000", nbsp1, "50"));
		rb50.setText(styledText);
		styledText = Html.fromHtml(getString(R.string.show_recharge_jine_lebi,
				"10000", nbsp2, "100"));
		rb100.setText(styledText);
		styledText = Html.fromHtml(getString(R.string.show_recharge_jine_lebi,
				"50000", nbsp2, "500"));
		rb500.setText(styledText);
		styledText = Html.fromHtml(getString(R.string.show_recharge_jine_lebi,
				"100000", nbsp3, "1000"));
		rb1000.setText(styledText);
		styledText = Html.fromHtml(getString(R.string.show_recharge_jine_lebi,
				"500000", nbsp3, "5000"));
		rb5000.setText(styledText);
		styledText = Html.fromHtml(getString(R.string.show_recharge_jine_lebi,
				"1000000", nbsp4, "10000"));
		rb10000.setText(styledText);
		styledText = Html.fromHtml(getString(
				R.string.show_recharge_jine_other, "其它金额（元）"));
		rb_other.setText(styledText);

		// The locally stored user is shown at once, and loadUserInfoData then replaces it with the
		// server copy when that request succeeds.
		mShowUserBean = DBUtil3X.getLoginShowUser();
		bindDataUserInfo(mShowUserBean);
		loadUserInfoData();

	}

	/**
	 * A null user leaves the account and balance text unchanged.
	 */
	private void bindDataUserInfo(ShowUserBean showUserBean) {
		if (showUserBean != null) {

			CharSequence styledText = Html.fromHtml(getString(
					R.string.show_recharge_account,
					showUserBean.getUserName()));
			tv_account.setText(styledText);

			styledText = Html.fromHtml(getString(R.string.show_recharge_lebi,
					showUserBean.getJinbi()));
			tv_lebi.setText(styledText);
		}
	}

	@Override
	void bindEvent() {
		ll_layout.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		view.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		rg_jine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// setBackgroundResource can replace the padding with the new drawable's own, so
				// the saved bottom padding is put back on all four sides.
				int oldPadding = tv_next.getPaddingBottom();
				tv_next.setBackgroundResource(R.drawable.selector_bg_yellow);
				tv_next.setPadding(oldPadding, oldPadding, oldPadding,
						oldPadding);
				// If the keyboard was open, the typed text becomes the amount and the "other"
				// button is checked. When that changes the selection, this listener runs again
				// with the keyboard already hidden, so the else branch runs.
				if (mInputMethodManager.hideSoftInputFromWindow(
						et_other.getApplicationWindowToken(), 0)) {
					money = et_other.getText().toString();
					rb_other.setChecked(true);
				} else {
					int id = group.getCheckedRadioButtonId();
					switch (id) {
					case R.id.rb10:
						money = "10";
						break;
					case R.id.rb20:
						money = "20";
						break;
					case R.id.rb50:
						money = "50";
						break;
					case R.id.rb100:
						money = "100";
						break;
					case R.id.rb500:
						money = "500";
						break;
					case R.id.rb1000:
						money = "1000";
						break;
					case R.id.rb5000:
						money = "5000";
						break;
					case R.id.rb10000:
						money = "10000";
						break;
					case R.id.rb_other:
						money = et_other.getText().toString();
						break;
					default:
						break;
					}
					// The input box can only be edited while "other" is selected, so a preset
					// choice cannot be changed by typing.
					if (id == R.id.rb_other) {
						et_other.setEnabled(true);
					} else {
						et_other.setEnabled(false);
					}
					// The chosen amount is used as both the parameter name and its value in the
					// analytics event.
					ShowBIHelper.beginSetEvent("商城购买金额-充值").addParam(money, money).end();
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
				// Typed text becomes the amount directly, with no check that it is a number.
				money = s.toString();
			}
		});
	}

	@Override
	Handler bindHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back pops this fragment if it is on the back stack; otherwise the whole activity is
			// closed.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				getActivity().finish();
			}
			break;

		case R.id.tv_next:
			// With no break, the next-button case falls through, so the keyboard is also hidden
			// after the order request is sent.
			loadPayData(); // 充值
		case R.id.ll_layout:
			hideSoftInput(et_other);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取用户信息
	 */
	void loadUserInfoData() {
		// The listener is kept in a field. On success the new user replaces mShowUserBean, the
		// labels are redrawn and the user is saved locally; a failed parse changes nothing.
		dataloadListner = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				ShowGetUserInfoParser parser = new ShowGetUserInfoParser(
						content);
				if (parser.isSucc()) {
					ShowUserBean showUserBean = parser.showuserbean;
					if (showUserBean != null) {
						mShowUserBean = showUserBean;
						bindDataUserInfo(mShowUserBean);
						DBUtil3X.addShowUser(mShowUserBean);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				UIHelper.toast(mContext, error);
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
	 * 充值接口
	 */
	void loadPayData() {
		// Only an empty string or the exact text "0" is refused; any other text is sent unchanged
		// as the order amount.
		if (TextUtils.isEmpty(money)) {
			UIHelper.toast(mContext, "请输入充值金额");
			return;
		} else if (money.equals("0")) {
			UIHelper.toast(mContext, "请输入充值金额");
			return;
		}

		final String arg_money = money;
		// The dialog is dismissed on both success and failure of the order request.
		final Dialog progress = DialogUtil.createProgressDialog(mContext);
		progress.show();

		RequestManager.DataLoadListener payListener = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				ShowCrtpayParser parser = new ShowCrtpayParser(content);
				if (parser.isSucc()) {
					ShowCrtpayBean bean = parser.bean;
					if (bean != null) {
						// An order is handed to payment only when the parse succeeds and yields a
						// bean; if the parse succeeds but no bean is returned, nothing happens.
						gotoPay(bean);
					}
				} else {
					UIHelper.toast(mContext, parser.getMsg());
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
		RequestManager.Request req = RequestBuilder.getShowCrtpay(arg_money);
		RequestManager.getInstance(mContext).requestData(req, payListener,
				504);
	}

	public void gotoPay(final ShowCrtpayBean bean) {

		// The SDK order is built from both objects: the order bean gives the id, goods name,
		// price, content and notify URL, and the logged-in user gives the two credential fields.
		final PPUserBean userbean = PPUtil.getLoginedUser();

		String orderId = bean.getBpOrderId();
		String goodsName = bean.getGoodsName();
		String productPrice = bean.getTotalPriceStr();
		String orderContent = bean.getContent();
		String pprdig = userbean.getPprdig();
		String ppinf = userbean.getPpinf();
		String notifyUrl = bean.getNotifyUrl();
		OrderParams params = new OrderParams(orderId, goodsName, productPrice,
				orderContent, pprdig, ppinf);
		params.setNotifyUrl(notifyUrl);
		params.setRemark("Acme秀场充值备注");
		PassportUILib.pay(mContext, params, new OrderCallBack() {

			@Override
			public void onTimeOut() {
			}

			// Only SDK success leads anywhere; a timeout, failure or exit does nothing, and an
			// unauthorized result only shows a toast.
			@Override
			public void onSuccess() {
				// A progress dialog covers a ten-second wait, posted on mHandler, before the
				// server is asked for the order status, because the payment may not be recorded
				// yet.
				final Dialog createProgressDialog = DialogUtil
						.createProgressDialog(mContext);
				createProgressDialog.show();
				// 延迟后再查询支付结果
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						createProgressDialog.dismiss();
						loadCheckPay(bean);
					}
				}, 10000);
			}

			@Override
			public void onFailed() {
			}

			@Override
			public void onExit() {
			}

			@Override
			public void unautherized() {
				Toast.makeText(mContext, "未登录", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 验证充值接口
	 */
	void loadCheckPay(final ShowCrtpayBean bean) {
		// Without an order id there is nothing to query, so no request is made and no dialog is
		// shown.
		if (TextUtils.isEmpty(bean.getBpOrderId())) {
			return;
		}
		final Dialog progress = DialogUtil.createProgressDialog(mContext);
		progress.show();
		RequestManager.DataLoadListener checkListener = new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
				ShowPayStatusParser parser = new ShowPayStatusParser(content);
				if (parser.isSucc()) {
					String status = parser.bean.getStatus();
					// Only the status "PAYED" counts as success; any other status opens an info
					// dialog whose buttons do nothing, and a failed parse shows a busy toast.
					if (status.equals("PAYED")) {
						UIHelper.toast(mContext, "订单支付成功");
						// The balance update, analytics report and local notice all happen only
						// when a user was already loaded.
						if (mShowUserBean != null) {
							if (parser.bean != null) {
								ShowUserBean showUserBean = parser.showUserBean;
								if (showUserBean != null) {
									mShowUserBean = showUserBean;
									bindDataUserInfo(mShowUserBean);
									DBUtil3X.addShowUser(mShowUserBean);
								}
								// 给bi后台发送充值产品
								ShowBIHelper.addShowMoudleRechargeEvent(
										mContext, mShowUserBean.getUserId(),
										parser.bean.getMoney());
								// The notice amount is the order price times 100, kept as a float.
								// For example, "10.00" gives 1000.0, so the notice reads "1000.0"
								// followed by the coin unit; an empty price gives 0.0.
								float money = 0;
								if (!TextUtils.isEmpty(bean.getTotalPriceStr())) {
									money = Float.valueOf(bean
											.getTotalPriceStr()) * 100;
								}
								// 添加到通知表
								ShowUtil.addPush(
										mContext,
										mShowUserBean.getUserId(),
										"您已充值成功，点击查看详情",
										"您已成功充值" + money + "乐币");
							}

						}
					} else {
						// 失败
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
		// The status query is keyed by the same order id that was passed to the SDK in gotoPay.
		RequestManager.Request req = RequestBuilder.getShowStofpay(bean.getBpOrderId());
		RequestManager.getInstance(mContext).requestData(req, checkListener,
				504);
	}

	/**
	 * The return value is whether the input method was active for the view, not whether the hide
	 * call actually closed anything.
	 */
	public boolean hideSoftInput(View v) {
		boolean hide = mInputMethodManager.isActive(v);
		if (hide) {
			mInputMethodManager.hideSoftInputFromWindow(
					v.getApplicationWindowToken(), 0);
		}
		return hide;
	}

}
