/*
 * Shows the shop page for buying one VIP tier and sends the purchase request. A caller builds it
 * through newInstance, which packs the tier type, the prop and its priced items into the
 * arguments. onCreateView reads them back, looks up the views, wires clicks and fills two lists:
 * one of purchasable durations and one of rights split from the prop description. Tapping a
 * duration row checks login and asks for confirmation, and only the OK button calls
 * loadDataBuyVip, whose listener reports the server result with toasts, analytics and a local
 * push. The logged-in user is read once in onCreate and used by that listener.
 */
package com.telnovel.game.show.fragment;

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

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowPropBean;
import com.telnovel.game.show.bean.ShowPropItemBean;
import com.telnovel.game.show.bean.ShowUserBean;
import com.telnovel.game.show.common.ShowUtil;
import com.telnovel.game.show.parser.ShowCommonParser;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.ListViewUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;

/**
 * 直播商城-VIP信息页
 */
public class ShowShopVipFragment extends ShowBaseFragment implements View.OnClickListener {

    private static final String TAG = ShowShopVipFragment.class.getSimpleName();
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;// 刷新数据成功
    private static final int MSG_DATA_REFRESH_FAIL = 2;// 刷新数据失败
    private static final int MSG_DATA_LOAD_SUCCESS = 3;// 加载数据
    private static final int MSG_DATA_LOAD_FAIL = 4;// 加载数据
    /**
     * Read once in onCreate; if nobody was logged in then, it stays null and a later successful
     * purchase skips the analytics and push steps.
     */
    private ShowUserBean loginShowUser;

    /**
     * Values for the type argument; bindData compares only against EXTRARS_VIP_Y, so any other
     * value, including 2, picks the purple title and pink colours.
     */
    public static final int EXTRARS_VIP_Y = 1;// 黄色VIP
    public static final int EXTRARS_VIP_P = 2;// 紫色VIP
    public static final String EXTRARS_KEY_TYPE = "EXTRARS_KEY";// title颜色：1黄，其他紫
    public static final String EXTRARS_KEY_PROP = "EXTRARS_KEY_PROP";// 道具（礼物/贵族/vip）
    public static final String EXTRARS_KEY_PROPITEMS = "EXTRARS_KEY_PROPITEMS";// 道具（礼物/贵族/vip）
    protected Context mContext;
    View view;
    private RequestManager.DataLoadListener dataloadListner;// 网络请求
    Dialog progress;
    /**
     * Both stay null when no arguments were supplied, and bindData then leaves the level text and
     * both lists unfilled.
     */
    private ShowPropBean showPropBean;
    private ArrayList<ShowPropItemBean> showPropItemBeans;

    /**
     * Assigned in bindData before the rights adapter is attached; that adapter's getCount and
     * getView read this field on every call.
     */
    private String[] rights = {};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginShowUser = DBUtil3X.getLoginShowUser();
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_fragment_shop_vip, container, false);

        // Order matters: getExtras must run before bindData, which branches on mtype and needs the
        // prop beans, and findViews must run before bindEvent and bindData, which use the view
        // fields.
        mHandler = bindHandler();
        getExtras();
        findViews();
        bindEvent();
        bindData();
        // mtype 1 equals EXTRARS_VIP_Y, so the page name follows the same yellow/purple split as
        // bindData.
        if (mtype == 1) {
            EventReporter2.onPageStart(mContext, "商城/购买黄色VIP页", null);
        } else
            EventReporter2.onPageStart(mContext, "商城/购买紫色VIP页", null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    int mtype;

    /**
     * 创建新实例，用于通过类实例化这个Fragment
     * 
     * @param type VIP类型
     * @param showPropBean 道具
     * @param showPropItemBeans 道具项
     * @return
     */
    public static ShowShopVipFragment newInstance(int type, ShowPropBean showPropBean, ArrayList<ShowPropItemBean> showPropItemBeans) {
        ShowShopVipFragment f = new ShowShopVipFragment();
        Bundle args = new Bundle();
        // The type is stored as a boxed Integer, which getExtras reads back with getInt; the item
        // list goes in as an ArrayList, which is Serializable.
        args.putSerializable(EXTRARS_KEY_TYPE, type);
        args.putSerializable(EXTRARS_KEY_PROP, showPropBean);
        args.putSerializable(EXTRARS_KEY_PROPITEMS, showPropItemBeans);
        f.setArguments(args);
        return f;
    }

    @Override
    void getExtras() {
        if (getArguments() != null) {
            // When arguments exist but lack the type key, getInt yields 0, which bindData handles
            // as purple.
            mtype = getArguments() != null ? getArguments().getInt(EXTRARS_KEY_TYPE) : EXTRARS_VIP_Y;
            showPropBean = (ShowPropBean) getArguments().getSerializable(EXTRARS_KEY_PROP);
            // Unchecked cast: the stored value must be the ArrayList put there by newInstance.
            showPropItemBeans = (ArrayList<ShowPropItemBean>) getArguments().getSerializable(EXTRARS_KEY_PROPITEMS);
        }
    }

    TextView tv_title;
    ImageView iv_back;
    ListView lv_propItem;
    TextView tv_levelreq;
    ListView lv_vip_rights;

    @Override
    void findViews() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        lv_propItem = (ListView) view.findViewById(R.id.lv_propItem);
        tv_levelreq = (TextView) view.findViewById(R.id.tv_levelreq);
        lv_vip_rights = (ListView) view.findViewById(R.id.lv_vip_rights);
    }

    @Override
    void bindData() {

        if (mtype == EXTRARS_VIP_Y) {
            tv_title.setText(getResources().getString(R.string.show_buy_vip_y));
        } else
            tv_title.setText(getResources().getString(R.string.show_buy_vip_p));

        // Level text and both lists are filled only when both beans arrived; otherwise only the
        // title is set.
        if (showPropBean != null && showPropItemBeans != null) {
            // The level requirement is formatted into the show_levelreq string and rendered
            // through Html.fromHtml, so markup in that resource styles the text.
            String text = String.format(getString(R.string.show_levelreq, showPropBean.getLevelReq()));
            CharSequence styledText = Html.fromHtml(text);
            tv_levelreq.setText(styledText);
            lv_propItem.setAdapter(new BaseAdapter() {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Rows are recycled through convertView, so every view in the row, and its
                    // click listener, is set again on each bind rather than only on first inflate.
                    if (convertView == null) {
                        convertView = View.inflate(mContext, R.layout.show_item_propitem_vip, null);
                    }
                    TextView tv_lebi = (TextView) convertView.findViewById(R.id.tv_lebi);
                    TextView tv_lebi_month = (TextView) convertView.findViewById(R.id.tv_lebi_month);
                    TextView tv_lebi_song = (TextView) convertView.findViewById(R.id.tv_lebi_song);
                    ImageView view = (ImageView) convertView.findViewById(R.id.iv_song);
                    ImageView ivZhuanshi = (ImageView) convertView.findViewById(R.id.iv_zhuanshi);
                    // Both values go through Integer.valueOf; a present money string that is not a
                    // plain integer throws NumberFormatException while the row is drawn.
                    int price = Integer.valueOf(showPropItemBeans.get(position).getPrice());
                    int presentmoney = Integer.valueOf(showPropItemBeans.get(position).getPresentMoney());
                    // The large figure is price plus bonus: a price of 300 with 30 present money
                    // shows 330, while the confirmation dialog quotes only the 300 price.
                    tv_lebi.setText(new StringBuilder().append(price + presentmoney).toString());
                    // The literal suffix 个月 is stripped from the item name before it fills
                    // show_month, so a name of 3个月 passes just 3.
                    tv_lebi_month.setText(getString(R.string.show_month, showPropItemBeans.get(position).getPropName().replace("个月", "")));
                    tv_lebi_song.setText(showPropItemBeans.get(position).getPresentMoney());
                    if (mtype == EXTRARS_VIP_Y) {
                        tv_lebi.setTextColor(getResources().getColor(R.color.show_shop_yellow));
                        tv_lebi_song.setTextColor(getResources().getColor(R.color.show_shop_yellow));
                    } else {
                        tv_lebi.setTextColor(getResources().getColor(R.color.show_shop_pink));
                        tv_lebi_song.setTextColor(getResources().getColor(R.color.show_shop_pink));
                    }

                    // The dialog names the purchase as the prop name joined directly to the item
                    // name, with no separator between them.
                    final String dialogtext = getString(R.string.show_shop_buy_vip, price, showPropBean.getPropName() + showPropItemBeans.get(position).getPropName());

                    // A fresh listener is set on every bind, so a recycled row always buys the
                    // item at its current position.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The analytics event is sent before the login check, so it counts
                            // taps rather than completed purchases; the item id is passed as both
                            // parameter key and value.
                            if (mtype == EXTRARS_VIP_Y) {
                                ShowBIHelper.beginSetEvent("商城购买金额-黄色VIP").addParam(showPropItemBeans.get(position).getId(), showPropItemBeans.get(position).getId())
                                        .end();
                            } else
                                ShowBIHelper.beginSetEvent("商城购买金额-紫色VIP").addParam(showPropItemBeans.get(position).getId(), showPropItemBeans.get(position).getId())
                                        .end();
                            // 登录
                            if (!PPUtil.isLogined()) {
                                PPUtil.showLoginDialog(mContext, null, "", "请登录后再购买", "", "");

                            } else
                                DialogUtil.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {

                                    @Override
                                    public void OkClick() {
                                        loadDataBuyVip(showPropItemBeans.get(position));
                                    }

                                    @Override
                                    public void CancelClick() {

                                    }
                                }, "提示", dialogtext, "确定", "取消").show();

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
                    return showPropItemBeans.size();
                }
            });

            // Each semicolon-separated piece of the description becomes one rights row.
            rights = StringUtils.split(showPropBean.getMdescription(), ";");
            lv_vip_rights.setAdapter(new BaseAdapter() {

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = View.inflate(mContext, R.layout.show_item_rights_vip, null);
                    }
                    TextView tv_right = (TextView) convertView.findViewById(R.id.tv_right);
                    View v_line_bottom = convertView.findViewById(R.id.v_line_bottom);
                    tv_right.setText(rights[position]);
                    // The divider under the last row is hidden: with three rights, positions 0 and
                    // 1 keep it and position 2 hides it.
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

            // Heights are set after both adapters are attached, so the helper works from the rows
            // those adapters produce.
            ListViewUtils lvutil = new ListViewUtils();
            lvutil.setListViewHeightBasedOnChildren(lv_propItem);
            lvutil.setListViewHeightBasedOnChildren(lv_vip_rights);
        }

    }

    @Override
    void bindEvent() {
        iv_back.setOnClickListener(this);
        // Clicks on the root view also reach onClick, whose switch ignores every id except
        // iv_back.
        view.setOnClickListener(this);
    }

    @Override
    Handler bindHandler() {
        // Reads msg.what and takes no action for any message.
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
            case R.id.iv_back: {
                // Back pops the fragment manager's back stack rather than finishing the activity.
                getFragmentManager().popBackStack();
                break;
            }

            default:
                break;
        }

    }

    /**
     * Runs only from the confirmation dialog's OK button; the progress dialog shown here is
     * dismissed in both onSuccess and onFailure, while onCacheLoaded does nothing.
     */
    void loadDataBuyVip(final ShowPropItemBean propItem) {

        progress = DialogUtil.createProgressDialog(mContext);
        progress.show();

        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                progress.dismiss();
                ShowCommonParser parser = new ShowCommonParser(content);
                // On success, the analytics event and push are sent only when the captured user,
                // the item and the prop are all non-null.
                if (parser.isSucc()) {
                    UIHelper.toast(mContext, "购买成功");
                    if (loginShowUser != null && propItem != null && showPropBean != null) {
                        ShowBIHelper.addShowMoudleGoodsEvent(mContext, loginShowUser.getUserId(), "vip", propItem.getId(), showPropBean.getPropName() + propItem.getPropName());
                        ShowUtil.addPush(mContext, loginShowUser.getUserId(), "您已成功购买" + showPropBean.getPropName() + "，点击查看详情", "您已成功购买"
                                + showPropBean.getPropName() + propItem.getPropName() + "，额外赠送" + propItem.getPresentMoney() + "乐币");

                    }

                } else {
                    UIHelper.toast(mContext, "购买失败：" + parser.getMsg());
                    // A failure code of 200000 additionally opens the recharge dialog after the
                    // error toast.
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

        // The request is built from the chosen item's own id and its prop id.
        RequestManager.Request req = RequestBuilder.getShowBuyPropRequest(propItem.getId(), propItem.getPropId());
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, 504);
    }
}
