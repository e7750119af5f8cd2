/*
 * Shop home screen that shows shop entry buttons and fetches the purchasable props from the
 * network. onCreateView inflates the layout and then finds the views, wires click listeners and
 * starts loading, in that order. A successful response replaces propHashMap, and refreshUI then
 * stores the matching prop bean as the tag of each VIP or broadcast button. A click on one of
 * those buttons reads the tag back, looks up that prop's items in propHashMap and pushes a detail
 * fragment onto the back stack. A button with no tag opens nothing.
 */
package com.telnovel.game.show.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.act.ShowDologinActivity;
import com.telnovel.game.show.bean.ShowPropBean;
import com.telnovel.game.show.bean.ShowPropItemBean;
import com.telnovel.game.show.parser.PropActionParser;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.ShowBIHelper;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

public class ShowShopHomeFragment extends ShowBaseFragment implements View.OnClickListener {
    private static final String TAG = "ShowShopHomeFragment";
    private NormalEmptyView nev_empty;
    private View view, ll_page;
    private Button bt_dologin;
    private ImageView iv_back, iv_buy_vip_y, iv_buy_vip_p, iv_vip_hao, iv_recharge, iv_vip_brodcast;
    /**
     * Maps each prop bean to its item list. It starts empty and is replaced as a whole on a
     * successful load. The click handlers cast each value to ArrayList, so a value of any other
     * List type would throw ClassCastException there.
     */
    public ArrayMap<ShowPropBean, List<ShowPropItemBean>> propHashMap = new ArrayMap<ShowPropBean, List<ShowPropItemBean>>();

    public static ShowShopHomeFragment newInstance() {

        return new ShowShopHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before onCreateView runs, because the network checks and the
        // request manager called from there read it.
        mContext = getActivity();

    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_fragment_shop_home, container, false);
        // Order matters: findViews must run before bindEvent and bindData, since both dereference
        // the view fields it assigns.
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
        bt_dologin = (Button) view.findViewById(R.id.bt_dologin);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_buy_vip_y = (ImageView) view.findViewById(R.id.iv_buy_vip_y);
        iv_buy_vip_p = (ImageView) view.findViewById(R.id.iv_buy_vip_p);
        iv_vip_hao = (ImageView) view.findViewById(R.id.iv_vip_hao);
        iv_vip_brodcast = (ImageView) view.findViewById(R.id.iv_vip_brodcast);
        iv_recharge = (ImageView) view.findViewById(R.id.iv_recharge);
        nev_empty = (NormalEmptyView) view.findViewById(R.id.nev_empty);
    }

    @Override
    void bindData() {
        // Shows the empty view (type 1) and hides the page while the prop request is issued.
        nev_empty.setEmptyType(1);
        nev_empty.setVisibility(View.VISIBLE);
        ll_page.setVisibility(View.GONE);
        loadNetData();
        // Runs right after the request is issued and swaps the visibility back. The page is
        // therefore shown without waiting for the request's callback, and buttons stay untagged
        // until refreshUI runs.
        loadLocalData();
    }

    @Override
    void bindEvent() {
        bt_dologin.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        nev_empty.setOnClickListener(this);
        iv_buy_vip_p.setOnClickListener(this);
        iv_buy_vip_y.setOnClickListener(this);
        iv_vip_brodcast.setOnClickListener(this);
        iv_vip_hao.setOnClickListener(this);
        iv_recharge.setOnClickListener(this);
        view.findViewById(R.id.bt_demo).setOnClickListener(this);
    }

    /**
     * Attaches the loaded props to their shop buttons by prop name.
     */
    void refreshUI() {
        // Tagging needs an exact name match and the network to be available at call time. If no
        // key matches, a button keeps whatever tag it had, which is none on first load. With
        // duplicate names, the last matching key wins. Example: keys named "黄色vip" and "小喇叭" tag
        // iv_buy_vip_y and iv_vip_brodcast, and leave iv_buy_vip_p untagged.
        if (propHashMap != null) {
            for (int i = 0; i < propHashMap.size(); i++) {
                if (propHashMap.keyAt(i).getPropName().equals("紫色vip") && PhoneUtils.isNetworkAvailable(mContext)) {
                    iv_buy_vip_p.setTag(propHashMap.keyAt(i));
                }
                if (propHashMap.keyAt(i).getPropName().equals("黄色vip") && PhoneUtils.isNetworkAvailable(mContext)) {
                    iv_buy_vip_y.setTag(propHashMap.keyAt(i));
                }
                if (propHashMap.keyAt(i).getPropName().equals("小喇叭") && PhoneUtils.isNetworkAvailable(mContext)) {
                    iv_vip_brodcast.setTag(propHashMap.keyAt(i));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popFragmentFromStack();
                break;
            case R.id.bt_dologin:
                ShowDologinActivity.startPage(mContext, false);
                break;
            case R.id.iv_buy_vip_y:
                // The event is logged before the network check, so it is recorded even when no
                // page opens.
                ShowBIHelper.addEvent("3级Tab-秀场商城_添加黄色VIP");
                if (PhoneUtils.isNetworkAvailable(mContext)) {
                    // The tag is null until refreshUI has matched this button, in which case the
                    // click is ignored.
                    ShowPropBean prop_y = (ShowPropBean) v.getTag();
                    if (prop_y != null) {
                        ArrayList<ShowPropItemBean> propitems_y = (ArrayList<ShowPropItemBean>) propHashMap.get(prop_y);
                        // The yellow button passes 1 and the purple button passes 2. Apart from
                        // the event label and the tag, this is the only difference between the two
                        // branches.
                        ShowShopVipFragment newInstance_vip_y = ShowShopVipFragment.newInstance(1, prop_y, propitems_y);
                        addFragmentToStack(newInstance_vip_y);
                    }
                }
                break;
            case R.id.iv_buy_vip_p:
                ShowBIHelper.addEvent("3级Tab-秀场商城_添加紫色VIP");
                if (PhoneUtils.isNetworkAvailable(mContext)) {
                    ShowPropBean prop_p = (ShowPropBean) v.getTag();
                    if (prop_p != null) {
                        ArrayList<ShowPropItemBean> propitems_p = (ArrayList<ShowPropItemBean>) propHashMap.get(prop_p);
                        ShowShopVipFragment newInstance_vip_p = ShowShopVipFragment.newInstance(2, prop_p, propitems_p);
                        addFragmentToStack(newInstance_vip_p);
                    }
                }
                break;
//测试用
            case R.id.bt_demo:
                DemoFragment newInstance_DemoFragment = DemoFragment.newInstance(1);
                addFragmentToStack(newInstance_DemoFragment);
                break;
            case R.id.iv_recharge:
                ShowBIHelper.addEvent("3级Tab-秀场商城_充值");
                // Recharge needs a logged-in user; otherwise only a login dialog is shown and no
                // fragment is pushed.
                if (!PPUtil.isLogined()) {
                    PPUtil.showLoginDialog(mContext, null, "", "请登录后再充值", "", "");
                } else {
                    ShowShopRechargeFragment newInstance_recharge = ShowShopRechargeFragment.newInstance();
                    addFragmentToStack(newInstance_recharge);
                }
                break;
            case R.id.iv_vip_hao:
                // Opens without any network or login check, unlike the other shop entries.
                ShowShopHaoFragment newInstance_hao = ShowShopHaoFragment.newInstance();
                addFragmentToStack(newInstance_hao);
                break;
            case R.id.iv_vip_brodcast:
                // Same tag lookup as the VIP buttons, but no analytics event is logged here.
                if (PhoneUtils.isNetworkAvailable(mContext)) {
                    ShowPropBean prop_brodcast = (ShowPropBean) v.getTag();
                    if (prop_brodcast != null) {
                        ArrayList<ShowPropItemBean> propitems_brodcast = (ArrayList<ShowPropItemBean>) propHashMap.get(prop_brodcast);
                        ShowShopBroadcastFragment newInstance_brodcast = ShowShopBroadcastFragment.newInstance(prop_brodcast, propitems_brodcast);
                        addFragmentToStack(newInstance_brodcast);
                    }
                }
                break;

        }
    }

    /**
     * Uses add rather than replace, so this fragment's view stays beneath the new one.
     * addToBackStack lets Back remove just the pushed page. The host layout must contain
     * R.id.simple_fragment.
     */
    void addFragmentToStack(Fragment f) {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.simple_fragment, f);
        ft.addToBackStack(null);
        ft.commit();
    }

    void popFragmentFromStack() {
        // Finishes the whole hosting activity rather than popping a single fragment.
        getActivity().finish();
    }

    /**
     * Holds the callback for the prop request, assigned each time loadNetData runs.
     */
    private RequestManager.DataLoadListener dataloadListner;

    void loadNetData() {
        dataloadListner = new RequestManager.DataLoadListener() {

            @Override
            public void onSuccess(int statusCode, String content) {

                PropActionParser propAcitonPaser = new PropActionParser(content);
                // Only the code "000000" replaces the map and retags the buttons. Any other code
                // keeps the previous map and skips refreshUI.
                if (propAcitonPaser.getCode().equals("000000")) {
                    propHashMap = propAcitonPaser.propHashMap;
                    refreshUI();
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // On failure, refreshUI runs over the existing map. On the first load that map is
                // empty, so no button gets a tag.
                refreshUI();
            }

            @Override
            public void onCacheLoaded(String content) {

            }
        };
        RequestManager.Request req = RequestBuilder.getShowPropRequest();
        // The built prop request is passed with the listener and the value 504 to the shared
        // RequestManager.
        RequestManager.getInstance(mContext).requestData(req, dataloadListner, 504);
    }

    void loadLocalData() {
        nev_empty.setVisibility(View.GONE);
        ll_page.setVisibility(View.VISIBLE);
    }

    /**
     * handler handleMessage
     */
    private static final int MSG_DATA_REFRESH_SUCCESS = 0x1;
    private static final int MSG_DATA_REFRESH_FAIL = 0x2;
    private static final int MSG_DATA_LOAD_SUCCESS = 0x3;
    private static final int MSG_DATA_LOAD_FAIL = 0x4;

    @Override
    Handler bindHandler() {
        // The returned handler is stored in mHandler by onCreateView, before the views are looked
        // up.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
            }
        };
    }
}
