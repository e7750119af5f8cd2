/*
 * Shows a VIP purchase page in either a yellow or a purple style, listing the purchase options and
 * the rights text of one prop taken from the fragment arguments. newInstance packs the type, the
 * prop and its items into a Bundle. onCreateView reads them back, binds the views and builds two
 * list adapters. Tapping an option logs a BI event, asks a logged-in user to confirm, then sends a
 * buy request. The handler posts a toast and, when the server returns code "200000", a recharge
 * dialog.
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
import com.zenlanor.mobileshow.util.EventReporter2;
import com.telnovel.game.util.ListViewUtils;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.ShowBIHelper;
import com.zenlanor.mobileshow.util.StringUtils;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;

public class ShowShopVipFragment extends ShowBaseFragment implements View.OnClickListener {

    //region view

    TextView tv_title;
    ImageView iv_back;
    ListView lv_propItem;
    /**
     * Starts as an empty array, so the rights list has no rows until bindData splits the
     * description.
     */
    private String[] rights={};
    TextView tv_levelreq;
    ListView lv_vip_rights;

    //endregion

    //region data

    private static final String TAG = "ShowShopVipFragment";


    private static final int MSG_DATA_REFRESH_SUCCESS = 1;
    private static final int MSG_DATA_REFRESH_FAIL = 2;
    private static final int MSG_DATA_LOAD_SUCCESS = 3;
    private static final int MSG_DATA_LOAD_FAIL = 4;

    public static final String EXTRARS_KEY_PROP = "EXTRARS_KEY_PROP";
    public static final String EXTRARS_KEY_PROPITEMS = "EXTRARS_KEY_PROPITEMS";
    public static final String EXTRARS_KEY_TYPE = "EXTRARS_KEY";
    public static final int EXTRARS_VIP_Y=1;
    public static final int EXTRARS_VIP_P=2;
    private RequestManager.DataLoadListener dataloadListner;
    Dialog progress;
    protected Context mContext;
    private ShowUserBean loginShowUser;
    /**
     * Left at 0 when there are no arguments. Every branch tests only for EXTRARS_VIP_Y, so any
     * other value, 0 included, gets the purple texts, colours and images.
     */
    int mtype;
    private ShowPropBean showPropBean;
    private ArrayList<ShowPropItemBean> showPropItemBeans;
    View view;



    //endregion

    //region life

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation. A login that happens while the page is open does not change it,
        // so the purchase BI event may be skipped.
        loginShowUser = DBUtil3X.getLoginShowUser();
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mshow_fragment_shop_vip, container, false);
        // The order matters: findViews needs the inflated view, and bindData needs both the extras
        // and the found views.
        mHandler = bindHandler();
        getExtras();
        findViews();
        bindEvent();
        bindData();
        if (mtype==ShowShopVipFragment.EXTRARS_VIP_Y) {
            EventReporter2.onPageStart(mContext, "商城列表", "商城/购买黄色VIP页");
        }
        else{
            EventReporter2.onPageStart(mContext, "商城列表", "商城/购买紫色VIP页");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //endregion

    //region impliment methods

    /**
     * 获取arguments中传递的参数信息。
     */
    @Override
    void getExtras() {
        if(getArguments()!=null){
            // newInstance stores the type as a boxed Integer, and getInt reads it back. getInt
            // returns 0 if the key is missing.
            mtype = getArguments()!=null?getArguments().getInt(EXTRARS_KEY_TYPE):1;
            showPropBean = (ShowPropBean) getArguments().getSerializable(EXTRARS_KEY_PROP);
            showPropItemBeans = (ArrayList<ShowPropItemBean>) getArguments().getSerializable(EXTRARS_KEY_PROPITEMS);
        }
    }

    /**
     * 初始化View控件
     */
    @Override
    void findViews() {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        lv_propItem = (ListView) view.findViewById(R.id.lv_propItem);
        tv_levelreq = (TextView) view.findViewById(R.id.tv_levelreq);
        lv_vip_rights = (ListView) view.findViewById(R.id.lv_vip_rights);
    }

    /**
     * 绑定数据
     *
     */
    @Override
    void bindData() {
        if (mtype==ShowShopVipFragment.EXTRARS_VIP_Y) {
            // The title is set before the null check, so it still shows when the prop or its item
            // list is missing.
            tv_title.setText(getResources().getString(R.string.mshow_show_buy_vip_y));
        }
        else{
            tv_title.setText(getResources().getString(R.string.mshow_show_buy_vip_p));
        }
        if (showPropBean==null||
                showPropItemBeans==null){
            return;
        }
        // getString puts the prop's level requirement into the string resource. The result is then
        // parsed as HTML, so markup in the resource is shown as styling.
        String text = String.format(getString(R.string.mshow_show_levelreq, showPropBean.getLevelReq()));
        CharSequence styledText = Html.fromHtml(text);
        tv_levelreq.setText(styledText);
        lv_propItem.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return showPropItemBeans.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView==null){
                    convertView = View.inflate(mContext, R.layout.mshow_item_propitem_vip, null);
                }

                TextView tv_lebi = (TextView) convertView.findViewById(R.id.tv_lebi);
                TextView tv_lebi_month =(TextView) convertView.findViewById(R.id.tv_lebi_month);
                TextView tv_lebi_song =(TextView) convertView.findViewById(R.id.tv_lebi_song);
                ImageView iv_song = (ImageView) convertView.findViewById(R.id.iv_song);
                ImageView iv_zhuanshi = (ImageView) convertView.findViewById(R.id.iv_zhuanshi);

                // Price and present money must be numeric strings, or Integer.valueOf throws
                // NumberFormatException while the row is drawn.
                int price = Integer.valueOf(showPropItemBeans.get(position).getPrice());
                int presentmoney = Integer.valueOf(showPropItemBeans.get(position).getPresentMoney());
                // Shows the total coins, which is price plus bonus. For example, price "30" and
                // present "5" display "35".
                tv_lebi.setText(price+presentmoney+"");
                // The item name is shortened before formatting, for example "3个月" becomes "3月".
                tv_lebi_month.setText(getString(R.string.mshow_show_month, showPropItemBeans.get(position).getPropName().replace("个月", "月")) );
                tv_lebi_song.setText(showPropItemBeans.get(position).getPresentMoney());


                if (mtype==ShowShopVipFragment.EXTRARS_VIP_Y){
                    tv_lebi.setTextColor(getResources().getColor(R.color.mshow_show_shop_yellow));
                    tv_lebi_song.setTextColor(getResources().getColor(R.color.mshow_show_shop_yellow));
                    iv_song.setImageResource(R.drawable.mshow_shop_song_vip_y);
                    iv_zhuanshi.setImageResource(R.drawable.mshow_shop_zuanshi_y);

                }
                else {
                    tv_lebi.setTextColor(getResources().getColor(R.color.mshow_show_shop_pink));
                    tv_lebi_song.setTextColor(getResources().getColor(R.color.mshow_show_shop_pink));
                    iv_song.setImageResource(R.drawable.mshow_shop_song_vip_p);
                    iv_zhuanshi.setImageResource(R.drawable.mshow_shop_zuanshi_p);
                }

                // The confirm text uses only the base price, without the present money, plus the
                // prop name joined to the item name. It is built for each row when the row is
                // bound.
                final String dialogtext=getString(R.string.mshow_show_shop_buy_vip,
                        price,showPropBean.getPropName()+showPropItemBeans.get(position).getPropName() );
                // The listener is set again on every bind, so a recycled row always buys the item
                // at its current position.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The BI event is sent before the login check, so a tap is counted even
                        // when no purchase follows.
                        if (mtype==ShowShopVipFragment.EXTRARS_VIP_Y) {
                            ShowBIHelper
                                    .beginSetEvent("商城购买金额-黄色VIP")
                                    .addParam("具体ID", showPropItemBeans.get(position).getPrice())
                                    .end();
                        }
                        else {
                            ShowBIHelper
                                    .beginSetEvent("商城购买金额-紫色VIP")
                                    .addParam("具体ID", showPropItemBeans.get(position).getPrice())
                                    .end();
                        }

                        // A user who is not logged in gets a login prompt and no confirm dialog.
                        // Only OkClick in the confirm dialog starts the request.
                        if (!PPUtil.isLogined()) {
                            PPUtil.showLoginDialog(mContext, null, "", "请登录后再购买", "", "");
                        } else {

                            DialogUtil.CustomDialogCallBack callBack = new DialogUtil.CustomDialogCallBack() {
                                @Override
                                public void OkClick() {
                                    loadDataBuyVip(showPropItemBeans.get(position));
                                }

                                @Override
                                public void CancelClick() {

                                }
                            };
                            DialogUtil.createCommonDialog(mContext, callBack, "提示", dialogtext, "确定", "取消"
                            ).show();

                        }
                    }
                });
                return convertView;
            }
        } );

        // Each ";"-separated piece of the prop description becomes one row of the rights list.
        rights = StringUtils.split(showPropBean.getMdescription(), ";");
        lv_vip_rights.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rights.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView==null){
                    convertView= View.inflate(mContext,R.layout.mshow_show_item_rights_vip, null);
                }
                TextView tv_right=(TextView) convertView.findViewById(R.id.tv_right);
                View v_line_bottom = convertView.findViewById(R.id.v_line_bottom);
                tv_right.setText(rights[position]);
                // Rows are recycled, so the divider must be set in both branches. Only the last
                // row hides it, for example position 2 when there are three rights.
                if (position>=rights.length-1){
                    v_line_bottom.setVisibility(View.GONE);
                }
                else{
                    v_line_bottom.setVisibility(View.VISIBLE);
                }


                return convertView;
            }
        });

        // Runs after both adapters are attached, because each call takes a list whose adapter is
        // already set.
        ListViewUtils lvutil = new ListViewUtils();
        lvutil.setListViewHeightBasedOnChildren(lv_propItem);
        lvutil.setListViewHeightBasedOnChildren(lv_vip_rights);
    }

    /**
     * 绑定View事件
     */
    @Override
    void bindEvent() {
        iv_back.setOnClickListener(this);
        // Clicks on the root view also reach onClick but match no id there, so they cause no
        // action.
        view.setOnClickListener(this);
    }

    /**
     * 新建handler
     */
    @Override
    Handler bindHandler() {
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The handler reads the message code and does nothing else, so messages sent to
                // mHandler have no effect.
                @SuppressWarnings("unused")
                int what = msg.what;
            }
        };
    }

    //endregion

    //region onclick

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Going back pops the fragment back stack, so this page must have been added with
            // addToBackStack for the press to leave it.
            getFragmentManager().popBackStack();

        }
    }

    //endregion

    //region private

    /**
     * 购买VIP物品
     */
    void loadDataBuyVip(final ShowPropItemBean propItem) {
    	// A new progress dialog replaces the field on each purchase. Both onSuccess and onFailure
    	// dismiss the most recent one.
    	progress = DialogUtil.createProgressDialog(mContext);
    	progress.show();
        dataloadListner = new RequestManager.DataLoadListener(){

            @Override
            public void onSuccess(int statusCode, String content) {
            	progress.dismiss();
                ShowCommonParser parser = new ShowCommonParser(content);
                // The response body decides success. onSuccess only means the request finished,
                // and the server can still refuse the purchase.
                if (parser.isSucc()){
                	UIHelper.toast(mContext, "购买成功");
                    // The goods BI event is sent only when the login user, the item and the prop
                    // are all non-null. A successful purchase without them is still toasted.
                    if (loginShowUser!=null&&propItem!=null&&showPropBean!=null) {
                    	ShowBIHelper.addShowMoudleGoodsEvent(mContext, loginShowUser.getUserId(), "vip", propItem.getId(), showPropBean.getPropName()+propItem.getPropName());
					}
                }
                else{
                	UIHelper.toast(mContext, "购买失败："+parser.getMsg());
                    // A failure with code "200000" also opens the recharge dialog after the
                    // failure toast. Any other code shows only the toast.
                    if (parser.getCode().equals("200000")){
                        ShowUtil.showRechargeDialog(mContext);
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                progress.dismiss();
                UIHelper.toast(mContext, error);
            }

            // Cached content is ignored, so only a live response updates the page.
            @Override
            public void onCacheLoaded(String content) {}
        };


        // Sends both the item id and its prop id. The result comes back through dataloadListner.
        RequestManager.Request req = RequestBuilder.getShowBuyPropRequest(propItem.getId(),propItem.getPropId() );
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, 504);
    }


    /**
     * 获取实例
     * @param type 商城界面显示类型
     * @param showPropBean 商城对象
     * @param showPropItemBeans 商城分类列表
     */
    public static ShowShopVipFragment newInstance(int type, ShowPropBean showPropBean, ArrayList<ShowPropItemBean> showPropItemBeans)
    {
        ShowShopVipFragment f = new ShowShopVipFragment();
        Bundle args = new Bundle();
        // The int is autoboxed and stored as a Serializable. getExtras reads it with getInt under
        // the same key.
        args.putSerializable(EXTRARS_KEY_TYPE, type);
        args.putSerializable(EXTRARS_KEY_PROP, showPropBean);
        args.putSerializable(EXTRARS_KEY_PROPITEMS, showPropItemBeans);
        // Arguments are set before the fragment is attached, so getExtras can read them in
        // onCreateView.
        f.setArguments(args);
        return f;
    }

    //endregion
}
