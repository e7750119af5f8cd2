/*
 * Shows a purchase page for one prop and its buyable items, using a prop bean and an item list
 * passed in through the fragment arguments. onCreateView creates the handler, reads the arguments,
 * finds the views, wires clicks and then fills two lists. The first list shows the buyable items
 * and the second shows the rights split from the prop description. Tapping an item asks a
 * logged-out user to log in, and asks a logged-in user to confirm before loadDataBuy sends the buy
 * request. The response is shown as a toast, and either a push message or a recharge dialog may
 * follow.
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
import com.telnovel.game.util.ListViewUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.UIHelper;

import java.util.ArrayList;

/**
 * Created through newInstance so the prop data reaches getExtras; the back icon pops this fragment
 * off the back stack.
 */
public class ShowShopBroadcastFragment extends ShowBaseFragment implements View.OnClickListener {
    private static final String TAG = "DemoTabContentFragment";
    protected Context mContext;
    View view;
    public static final String EXTRARS_KEY_PROP = "EXTRARS_KEY_PROP";
    public static final String EXTRARS_KEY_PROPITEMS = "EXTRARS_KEY_PROPITEMS";
    /**
     * Both this and showPropItemBeans come only from the arguments; if either is null, bindData
     * leaves the page empty.
     */
    private ShowPropBean showPropBean;
    private ArrayList<ShowPropItemBean> showPropItemBeans;
    ImageView iv_back;
    TextView tv_title;
    /**
     * Starts empty so the rights adapter reports zero rows until bindData splits the description.
     */
    private String[] rights = {};
    ListView lv_propItem;
    ListView lv_rights;
    /**
     * Created anew for every purchase and dismissed in both the success and failure callbacks.
     */
    Dialog progress;
    int mtype;
    /**
     * Replaced on each loadDataBuy call, so only the latest purchase listener is kept here.
     */
    private RequestManager.DataLoadListener dataloadListner;
    /**
     * Read once when the fragment is created; the success push is skipped when it is null.
     */
    private ShowUserBean loginShowUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        loginShowUser = DBUtil3X.getLoginShowUser();
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // The order below matters: bindData uses the views found by findViews and the beans loaded
        // by getExtras.
        view = inflater.inflate(R.layout.show_fragment_shop_broadcast, container, false);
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
     * 描述：构建一个fragment
     */
    public static ShowShopBroadcastFragment newInstance(ShowPropBean showPropBean, ArrayList<ShowPropItemBean> showPropItemBeans) {
        // Both beans go into the arguments bundle as Serializable, and getExtras casts them back
        // to the same types.
        ShowShopBroadcastFragment f = new ShowShopBroadcastFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRARS_KEY_PROP, showPropBean);
        args.putSerializable(EXTRARS_KEY_PROPITEMS, showPropItemBeans);
        f.setArguments(args);
        return f;
    }

    @Override
    void getExtras() {
        // Without arguments the fields stay null and bindData does nothing.
        if (getArguments() != null) {
            this.showPropBean = (ShowPropBean) getArguments().getSerializable(EXTRARS_KEY_PROP);
            this.showPropItemBeans = (ArrayList<ShowPropItemBean>) getArguments().getSerializable(EXTRARS_KEY_PROPITEMS);
        }
    }

    @Override
    void findViews() {
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        iv_back = (ImageView)view.findViewById(R.id.iv_back);
        lv_propItem = (ListView)  view.findViewById(R.id.lv_propItem);
        lv_rights = (ListView)view.findViewById(R.id.lv_rights);
        
    }

    @Override
    void bindData() {
        // Both the prop and its item list are needed, since the title, the rights and the rows all
        // come from them.
        if(showPropBean != null && showPropItemBeans != null){
            tv_title.setText(showPropBean.getPropName());
            String text = String.format(getString(R.string.show_levelreq,showPropBean.getLevelReq()));
            Html.fromHtml(text);
         
            // Row count and row content both read showPropItemBeans directly, so each row index
            // maps to the same list index.
            lv_propItem.setAdapter(new BaseAdapter() {
                
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if(convertView == null){
                        // A recycled row is reused as it is, and only its texts and listener are
                        // reset below.
                        convertView = View.inflate(mContext, R.layout.show_item_propitem_vip, null);
                    }
                    final TextView tv_lebi = (TextView) convertView.findViewById(R.id.tv_lebi);
                    TextView tv_lebi_month = (TextView) convertView.findViewById(R.id.tv_lebi_month);
                    TextView tv_lebi_song = (TextView) convertView.findViewById(R.id.tv_lebi_song);
                    ImageView ivSong = (ImageView) convertView.findViewById(R.id.iv_song);
                    ImageView ivZhuanshi = (ImageView) convertView.findViewById(R.id.iv_zhuanshi);
                    
                    // Price and bonus are strings parsed to ints and shown as their sum, e.g.
                    // price "100" and bonus "20" give "120".
                    int price=Integer.valueOf(showPropItemBeans.get(position).getPrice());
                    
                    int presentmoney=Integer.valueOf(showPropItemBeans.get(position).getPresentMoney());
                    tv_lebi.setText(price + presentmoney + "");
                    // The item name has "个月" removed before it fills the show_month string, so a
                    // name like "3个月" passes "3".
                    tv_lebi_month.setText(getString(R.string.show_month, showPropItemBeans.get(position).getPropName().replace("个月", "")));
                    tv_lebi_song.setText(showPropItemBeans.get(position).getItemPrice());
                    tv_lebi.setTextColor(getResources().getColor(R.color.show_shop_yellow));
                    tv_lebi_song.setTextColor(getResources().getColor(R.color.show_shop_yellow));
                    
                    // Set again on every getView so a recycled row buys the item at its current
                    // position, not an older one.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // Logged-out users only see the login dialog; the confirm dialog and
                            // the purchase need a login.
                            if(!PPUtil.isLogined()){
                                PPUtil.showLoginDialog(mContext);
                            }else{
                                DialogUtil.createCommonDialog(mContext, new DialogUtil.CustomDialogCallBack() {
                                    
                                    @Override
                                    public void OkClick() {
                                        // Buys the item captured for this row when the user
                                        // confirms.
                                        loadDataBuy(showPropItemBeans.get(position));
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
                    return showPropItemBeans.size();
                }
            });
            // Each ";"-separated part of the description becomes one row, e.g. "a;b;c" gives three
            // rights.
            rights = StringUtils.split(showPropBean.getMdescription(),";");
            lv_rights.setAdapter(new BaseAdapter() {
                
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if(convertView == null){
                        convertView = View.inflate(mContext,R.layout.show_item_rights_vip, null);
                    }
                    TextView tv_right = (TextView) convertView.findViewById(R.id.tv_right);
                    tv_right.setText(rights[position]);
                    
                    View v_line_bottom = convertView.findViewById(R.id.v_line_bottom);
                    // Hides the divider on the last row only: with three rights, position 2 is at
                    // least 2 and hides it.
                    if(position >= rights.length-1){
                        v_line_bottom.setVisibility(View.GONE);
                    }else{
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
            // Runs after both adapters are attached and gets each list in turn.
            ListViewUtils  lvutil=new ListViewUtils();
            lvutil.setListViewHeightBasedOnChildren(lv_propItem);
            lvutil.setListViewHeightBasedOnChildren(lv_rights);
        }
    }

    @Override
    void bindEvent() {
        iv_back.setOnClickListener(this);
        // The root view gets the same listener, but its id falls to the default branch, so tapping
        // it does nothing.
        view.setOnClickListener(this);
    }

    @Override
    Handler bindHandler() {
        // Reads the message code but acts on no message.
        return new Handler(){
            @Override
            public void handleMessage(Message msg) {
                final int what = msg.what;
            }
        };
    }

    private static final int MSG_DATA_REFRESH_SUCCESS = 1;// 刷新数据，加载成功
    private static final int MSG_DATA_REFRESH_FAIL    = 2;
    private static final int MSG_DATA_LOAD_SUCCESS    = 3;
    private static final int MSG_DATA_LOAD_FAIL       = 4;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            // Returns to the previous fragment on the back stack.
            getFragmentManager().popBackStack();
            break;
        default:
            break;
        }
    }

    void loadDataBuy(final ShowPropItemBean propItem){
        // Shown before the request goes out and kept until one of the callbacks below dismisses
        // it.
        progress = DialogUtil.createProgressDialog(mContext);
        progress.show();
        
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // Dismissed first so the dialog closes whatever the parsed result is.
                progress.dismiss();
                ShowCommonParser parser = new ShowCommonParser(content);
                if(parser.isSucc()){
                    UIHelper.toast(mContext, "购买成功");
                    // The push needs the logged-in user, the bought item and the prop, so it is
                    // sent only when all three are non-null.
                    if(loginShowUser != null && propItem != null && showPropBean != null){
                        ShowUtil.addPush(mContext,loginShowUser.getUserId(),"您已成功购买广播包月，点击查看详情","您已成功购买"+showPropBean.getPropName()+propItem.getPropName());
                    }
                }else{
                    UIHelper.toast(mContext, "购买失败："+parser.getMsg());
                    // Only the server code "200000" leads on to the recharge dialog; other
                    // failures show just the toast.
                    if(parser.getCode().equals("200000")){
                        ShowUtil.showRechargeDialog(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // Network failures skip parsing and toast the error itself.
                progress.dismiss();
                UIHelper.toast(mContext, error);
            }

            @Override
            public void onCacheLoaded(String content) {
            }
        };
        // The request is built from the item id and its prop id, and 504 is passed to requestData
        // unchanged.
        RequestManager.Request req = RequestBuilder.getShowBuyPropRequest(propItem.getItemId(), propItem.getPropId());
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, 504);
        
    }
}
