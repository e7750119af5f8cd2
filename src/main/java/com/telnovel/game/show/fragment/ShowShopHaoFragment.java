/*
 * Runs a shop screen for special numbers. It loads the numbers from the network, grouped by key in
 * haobeansMap, and also flattens them into allhaobeans. It shows them two per row in lv_haos, and
 * the list can be narrowed to one group by picking a key in the lv_hao_all dropdown. The fields
 * mkey, tmphaobeans, haobeansMap and allhaobeans are shared by the network callbacks, the adapters
 * and the click handlers, and every load or filter change goes through bindListHao to rebuild the
 * list. Buying a number goes through a login check, a confirm dialog and a purchase request, and a
 * successful purchase reloads the whole list.
 */
package com.telnovel.game.show.fragment;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.BaseMutiRowAdapter;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowHaoBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.telnovel.game.show.common.ShowUtil;
import com.telnovel.game.show.parser.GdnoActionParser;
import com.telnovel.game.show.parser.ShowCommonParser;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 靓号商城
 */
public class ShowShopHaoFragment extends ShowBaseFragment implements View.OnClickListener {
    private static final String TAG = "ShowShopHaoFragment";
    View footerview;
    View headerview;
    ListView lv_haos;
    ListView lv_hao_all;
    View v_hao_all;
    ImageView iv_back;
    TextView tv_all;
    TextView tv_title;
    NormalEmptyView nev_empty;
    private RequestManager.DataLoadListener dataloadListner;
    private RequestManager.DataLoadListener dataloadListnerbuyhao;

    /**
     * Groups of numbers by key; each key is shown in the dropdown as key + "位靓号". The map is
     * replaced, not merged, on each successful load.
     */
    private ArrayMap<String, List<ShowHaoBean>> haobeansMap = new ArrayMap<String, List<ShowHaoBean>>();
    Dialog progress;
    private ShowUserBean loginShowUser;

    /**
     * allhaobeans holds every number across all groups. tmphaobeans is the list the two-column
     * adapter reads, and it is refilled in place for the current filter.
     */
    private List<ShowHaoBean> allhaobeans = new ArrayList<ShowHaoBean>();
    private List<ShowHaoBean> tmphaobeans = new ArrayList<ShowHaoBean>();
    private int index = -1;

    public static ShowShopHaoFragment newInstance() {
        return new ShowShopHaoFragment();
    }

    // m key全部靓号
    private static final String mkey_all = "全部靓号";
    /**
     * mkey is the current filter key; mkey_all means no filter, so every number is shown.
     */
    private String mkey = mkey_all;

    private static final int MSG_DATA_REFRESH_SUCCESS = 1;// 刷新UI 成功
    private static final int MSG_DATA_REFRESH_FAIL = 2;// 刷新UI 失败
    private static final int MSG_DATA_LOAD_SUCCESS = 3;// 加载UI 成功
    private static final int MSG_DATA_LOAD_FAIL = 4;// 加载UI 失败

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The login user is read once, when the fragment is created, and is only used to address
        // the push message after a purchase.
        loginShowUser = DBUtil3X.getLoginShowUser();
    }

    protected Context mContext;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_fragment_shop_hao, container, false);
        headerview = inflater.inflate(R.layout.show_listview_line, null, false);
        // The handler is bound first, then findViews, bindEvent and bindData run in that order,
        // because the later steps use the view fields filled by findViews.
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

    public boolean isAfter30Min(long cacheTime) {
        // 1800000 ms is 30 minutes, so a cache time exactly 1,800,000 ms in the past already
        // counts as expired.
        return System.currentTimeMillis() - cacheTime >= 1800000L;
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
        // The empty view starts as type 1; bindListHao switches it to type 3 once a filtered list
        // comes back empty.
        nev_empty.setEmptyType(1);
        lv_haos.setEmptyView(nev_empty);

        // 默认不可见
        lv_hao_all.setVisibility(View.GONE);
        v_hao_all.setVisibility(View.GONE);

        // 给lv_hao_all 设置header，全部靓号
        View convertView = View.inflate(mContext, R.layout.show_item_hao_all, null);
        TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
        tv_number.setText(mkey_all);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "all" resets the filter, closes the open dropdown through changeState
                // and then rebuilds the number list.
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
        // This only warns about the missing network; the request below is still sent.
        if (!PhoneUtils.isNetworkAvailable(mContext)) {
            UIHelper.toast(mContext, mContext.getString(R.string.no_net));
        }
        dataloadListner = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // 靓号列表
                GdnoActionParser gdnoActionParser = new GdnoActionParser(content);
                // The map and the flattened list are replaced only on code "000000". On any other
                // code, or on failure, refreshUI redraws from the previous data. The flattened
                // order follows the map's index order.
                if (gdnoActionParser.getCode().equals("000000")) {
                    haobeansMap = gdnoActionParser.showHaoBeans;
                    allhaobeans.clear();
                    for (int i = 0; i < haobeansMap.size(); i++) {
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

        RequestManager.Request req = RequestBuilder.getShowGdnoRequest();
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, 504);
    }

    /**
     * Shows a blocking progress dialog, then sends the purchase request for the number's master
     * number. Each callback dismisses that dialog before doing anything else.
     */
    void loadDataBuyHao(final ShowHaoBean bean) {
        progress = DialogUtil.createProgressDialog(mContext);
        progress.show();
        dataloadListnerbuyhao = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                progress.dismiss();
                ShowCommonParser parser = new ShowCommonParser(content);
                if (parser.isSucc()) {
                    UIHelper.toast(mContext, "购买成功");
                    // 发送消息
                    if (loginShowUser != null && bean != null) {
                        ShowUtil.addPush(mContext, loginShowUser.getUserId(), "您已成功购买靓号，点击查看详情 ", "您已成功购买靓号" + bean.getMasterNo());
                    }
                    // The list is reloaded after a purchase so the number's new status and its buy
                    // button come from the server.
                    loadNetData();
                } else {
                    UIHelper.toast(mContext, "购买失败：" + parser.getMsg());
                    // Code "200000" on a failed purchase opens the recharge dialog as well as
                    // showing the failure toast.
                    if (parser.getCode().equals("200000")) {
                        //充值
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

        RequestManager.Request req = RequestBuilder.getShowMn_buyRequest(bean.getMasterNo());
        RequestManager.getInstance(mContext).requestData(req, dataloadListnerbuyhao,
                504);
    }

    void loadLocalData() {
    }

    /**
     * Both lists are rebuilt, because a load may change the keys in the dropdown as well as the
     * numbers in them.
     */
    private void refreshUI() {
        bindListHao();
        bindAllHao();
    }

    public void bindListHao() {

        // If the selected key is gone after a reload, the filter falls back to "all". For example,
        // with mkey "8" and a new map that has no "8" entry, every number is shown and the title
        // resets to 全部靓号.
        if (mkey.equals(mkey_all) || haobeansMap.get(mkey) == null) {
            tmphaobeans.clear();
            tmphaobeans.addAll(allhaobeans);
            mkey = mkey_all;
        } else {
            tmphaobeans.clear();
            tmphaobeans.addAll(haobeansMap.get(mkey));
        }

        changeTv_allTitle(mkey);

        // Making the list visible again keeps it shown even when it was empty before.
        lv_haos.setVisibility(View.VISIBLE);
        // The header is added only once, before the first adapter, because this method runs on
        // every refresh and every filter change.
        if (lv_haos.getHeaderViewsCount() == 0) {
            lv_haos.addHeaderView(headerview);
        }
        // A new adapter is built on every call. getRowNum of 2 lays out two numbers per list row,
        // both read from tmphaobeans.
        BaseMutiRowAdapter<List> baseMutiRowAdapter = new BaseMutiRowAdapter<List>(mContext) {

            @Override
            protected int getRowNum() {
                return 2;
            }

            @Override
            protected List getDataList() {
                return tmphaobeans;
            }

            @Override
            protected View getChildItemView(int position) {
                return View.inflate(mContext, R.layout.show_item_hao, null);
            }

            @Override
            protected void data2ChildItemView(View childItemView, Object object) {
                final ShowHaoBean obj = (ShowHaoBean) object;
                TextView tv_number = (TextView) childItemView.findViewById(R.id.tv_number);
                TextView tv_song = (TextView) childItemView.findViewById(R.id.tv_song);
                TextView tv_price = (TextView) childItemView.findViewById(R.id.tv_price);
                ImageView iv_buy = (ImageView) childItemView.findViewById(R.id.iv_buy);
                View v_line_right = childItemView.findViewById(R.id.v_line_right);

                View v_line_bottom = childItemView.findViewById(R.id.v_line_bottom);
                tv_number.setText(obj.getMasterNo());

                int price = Integer.valueOf(obj.getPrice());
                int presentmoney = Integer.valueOf(obj.getPresentMoney());
                tv_song.setText(Html.fromHtml(getString(R.string.show_hao_text2, presentmoney + "")));
                // The displayed price is price plus the present money. For example, price 100 with
                // presentMoney 20 shows 20 as the gift and 120 as the price.
                tv_price.setText(Html.fromHtml(getString(R.string.show_hao_text1, (price + presentmoney) + "")));

                // The item's index in tmphaobeans gives its column: even indexes sit on the left
                // with a right divider, and odd indexes sit on the right without one.
                int position = tmphaobeans.indexOf(object);
                // 右列不显示右侧线，最后一行不显示底部线
                if (position % 2 == 1) {
                    v_line_right.setVisibility(View.INVISIBLE);
                } else {
                    v_line_right.setVisibility(View.VISIBLE);
                }
                // The bottom divider is hidden for the items in the last row. With 6 items,
                // indexes 4 and 5 lose it; with 5 items, only index 4 does.
                if (tmphaobeans.size() % 2 == 0) {
                    if (position >= tmphaobeans.size() - 2) {
                        v_line_bottom.setVisibility(View.GONE);
                    } else {
                        v_line_bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (position >= tmphaobeans.size() - 1) {
                        v_line_bottom.setVisibility(View.GONE);
                    } else {
                        v_line_bottom.setVisibility(View.VISIBLE);
                    }
                }

                // Only numbers with status "SALE" get a buy handler. Other statuses clear the
                // listener, so a reused row view does not keep a handler from an item that was for
                // sale.
                if (obj.getStatus().equals("SALE")) {
                    iv_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Buying needs a login: logged-out users get the login dialog, and
                            // logged-in users must confirm before the purchase request is sent.
                            if (!PPUtil.isLogined()) {
                                PPUtil.showLoginDialog(mContext);
                            } else {
                                DialogUtil.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
                                    @Override
                                    public void OkClick() {
                                        loadDataBuyHao(obj);
                                    }

                                    @Override
                                    public void CancelClick() {
                                    }
                                }, "提示", "确认购买", "确定", "取消").show();
                            }
                        }
                    });
                } else {
                    iv_buy.setOnClickListener(null);
                }

            }

        };
        lv_haos.setAdapter(baseMutiRowAdapter);

        // An empty filtered list switches the empty view to type 3, which the list shows in place
        // of rows.
        if (tmphaobeans == null || tmphaobeans.size() == 0) {
            nev_empty.setEmptyType(3);
        }
        baseMutiRowAdapter.notifyDataSetChanged();
    }

    public void bindAllHao() {
        // Each dropdown row maps to one map key by index, so the row count and the labels follow
        // haobeansMap as it is when getView runs.
        lv_hao_all.setAdapter(new BaseAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final String number = haobeansMap.keyAt(position);
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.show_item_hao_all, null);
                }
                TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                tv_number.setText(number + "位靓号");

                // The click listener is set again on every getView call, because a recycled
                // convertView may now stand for a different position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a group key stores it as the filter, closes the dropdown and
                        // rebuilds the number list for that group.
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
        });
    }

    @Override
    Handler bindHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                case MSG_DATA_REFRESH_SUCCESS:
                    break;
                case MSG_DATA_REFRESH_FAIL:
                    break;
                case MSG_DATA_LOAD_SUCCESS:
                    break;
                case MSG_DATA_LOAD_FAIL:
                    break;
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        // The back icon pops this fragment off the back stack. Both the title and the transparent
        // backdrop behind the dropdown toggle the dropdown.
        switch (v.getId()) {
        case R.id.iv_back:// 返回
            getFragmentManager().popBackStack();
            break;
        case R.id.tv_all:// 全部靓号
            changeState();
            break;
        case R.id.v_hao_all:// 背景透明
            changeState();
            break;
        default:
            break;
        }
    }

    void changeState() {
        // The dropdown and its backdrop are always shown or hidden together, and the arrow on
        // tv_all points up while the dropdown is open.
        if (lv_hao_all.getVisibility() == View.GONE) {
            lv_hao_all.setVisibility(View.VISIBLE);
            v_hao_all.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.show_arrow_up);
            // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_all.setCompoundDrawables(null, null, drawable, null);
        } else {
            lv_hao_all.setVisibility(View.GONE);
            v_hao_all.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.show_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_all.setCompoundDrawables(null, null, drawable, null);
        }
    }

    void changeTv_allTitle(String key) {
        // The title shows 全部靓号 for no filter and otherwise the key with the same "位靓号" suffix as
        // the dropdown rows.
        if (key.equals(mkey_all)) {
            tv_all.setText(mkey_all);
        } else {
            tv_all.setText(key + "位靓号");
        }
    }
}
