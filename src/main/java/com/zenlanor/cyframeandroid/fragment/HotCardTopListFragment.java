/*
 * Shows a paged ranking of popular cards fetched from a server and opens a card's detail screen on
 * tap. Requests go through the host HotCardTopListActivity, which every call casts to, so the
 * fragment only works inside that activity. initData starts at page 1 with a new adapter. The
 * pull-to-refresh list's load-more callback sends further pages. Each response is parsed by
 * TopListService and appended to the adapter. The isError flag ties failures to paging: a failed
 * load keeps the page number so the next load retries it. An empty list gets a full-screen error
 * view whose tap restarts from initData.
 */
package com.zenlanor.cyframeandroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.HotCardTopListActivity;
import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.service.TopListService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.strategy.ls.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public class HotCardTopListFragment extends BaseFragment implements View.OnClickListener {
    protected RelativeLayout contentLayout = null; // 总体界面布局
    private CYouPullToRefreshListView cardsLv = null;
    private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
    /**
     * Page of the latest request. Only onLoad advances it, and only after a successful load.
     */
    private int page;
    /**
     * Parameters reused by every request. onLoad changes only "page".
     */
    protected Map<String, Object> urlParams = null;
    private LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.activity_newslist, container, false);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.contentLayout);
        cardsLv = (CYouPullToRefreshListView) rootView.findViewById(R.id.cardsLv);

        // initData sends the first request, so cardsLv and mInflater must already be set.
        // myCreator is a field initializer, so it exists by now.
        initData();
        setLinstener();
        return rootView;
    }

    public void initData() {
        // Resets paging and replaces the adapter, so a retry from the error page starts over at
        // page 1 with an empty list.
        page = 1;
        myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater, myCreator);
        cardsLv.setAdapter(myAdapter);
        urlParams = new HashMap<String, Object>();
        urlParams.put("page", page);
        // isAll and occID both come from the "type" argument.
        urlParams.put("isAll", getIsAll());
        urlParams.put("occID", getType());
        // Each request asks for 50 cards.
        urlParams.put("size", 50);
        urlParams.put("appId", GlobalConstant.APPIDVALUE);
        urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
        ((HotCardTopListActivity) getActivity()).sendPostRequest(urlParams,
                getString(R.string.server_ls_card_top_list), getAjaxCallBack());
    }

    private int getIsAll() {
        // isAll is 2 only when type is "0". Any other type, including a missing one, gives 1.
        if (("0").equals(getType()))
            return 2;
        return 1;
    }

    private String getType() {
        // Read on every call, so the fragment's arguments must contain "type".
        return getArguments().getString("type");
    }

    private AjaxCallBack<String> getAjaxCallBack() {
        // Each request gets a new callback. Every handler updates this fragment or the host's
        // progress UI before calling the superclass.
        AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                onNetFailure(strMsg);
                ((HotCardTopListActivity) getActivity()).closeProgressBar();
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onLoading(long count, long current) {
                ((HotCardTopListActivity) getActivity()).onNetLoading(count, current);
                super.onLoading(count, current);
            }

            @Override
            public void onStart() {
                ((HotCardTopListActivity) getActivity()).onNetStart();
                ((HotCardTopListActivity) getActivity()).showProgressBar();
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                onNetSuccess(t);
                ((HotCardTopListActivity) getActivity()).closeProgressBar();
                super.onSuccess(t);
            }
        };
        return ajaxCallBack;
    }

    private void setLinstener() {
        cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // List positions are one ahead of adapter items, so position 1 reads item 0, and
                // that item's "cardID" opens the detail screen.
                Map<String, Object> item = myAdapter.getItem(arg2 - 1);
                LSCardDetailUtil.startCardDetailById(getActivity(), (String) item.get("cardID"));
            }
        });

        cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {

            @Override
            public void onLoad() {
                ((HotCardTopListActivity) getActivity()).setProgressBarVisible(false);
                // After a failed load isError is true, so page stays the same and that page is
                // requested again. Example: page 3 fails, the next onLoad resends page 3, and a
                // success clears isError.
                if (!isError) {
                    page++;
                }
                urlParams.put("page", page);
                ((HotCardTopListActivity) getActivity()).sendPostRequest(urlParams,
                        getString(R.string.server_ls_card_top_list), getAjaxCallBack());
            }
        });

    }

    protected void onNetFailure(String strMsg) {
        showErrrorPage();
    }

    private boolean isError = false;

    private void onNetSuccess(String t) {
        ((HotCardTopListActivity) getActivity()).doDismissDialog();
        TopListService service = new TopListService(getActivity());
        Map<String, Object> data = service.getHotCardTopList(t);
        // A response TopListService cannot turn into a map is handled like a network failure.
        if(data == null){
        	showErrrorPage();
        	return;
        }
        if (data.get("cardList") != null) {
            cardsLv.setVisibility(View.VISIBLE);
            List<Map<String, Object>> object = (List<Map<String, Object>>) data.get("cardList");
            if (data.get("isLast") != null) {
                // Parsing through a double accepts numeric text such as "1.0": "1.0" becomes 1 and
                // sets setLast(true). Any other number sets false. An absent "isLast" leaves the
                // flag unchanged.
                int isLast = (int) Double.parseDouble(data.get("isLast").toString());
                if (isLast == 1) {
                    cardsLv.setLast(true);
                } else {
                    cardsLv.setLast(false);
                }
            }
            if (object != null && object.size() > 0) {
                myAdapter.add(object);
                // "total" must be present whenever the card list is non-empty. It is parsed the
                // same way and becomes the list's data size.
                cardsLv.setDatasize((int) Double.parseDouble(data.get("total").toString()));
                cardsLv.onLoadComplete();
                isError = false;
            } else {
                // An empty page clears isError but skips onLoadComplete and leaves the adapter
                // untouched.
                isError = false;
            }
        } else {
            showErrrorPage();
        }
    }

    private void showErrrorPage() {
        // With no items shown, a failure replaces the list with a full-screen error view. With
        // items shown, the list keeps them and shows its load-error state, and isError makes the
        // next load retry the same page.
        if (myAdapter.getCount() == 0) {
            showNotDataPage(-1);
        } else {
            isError = true;
            cardsLv.onLoadCompleteError();
        }

    }

    /**
     * 显示不同的空数据界面
     * 
     * @param pageid
     *            默认显示网络异常界面
     */
    private void showNotDataPage(int pageid) {
        // The list stays hidden until a later success that contains a card list makes it visible
        // again.
        cardsLv.setVisibility(View.GONE);
        View parent;
        // -1 picks the system_error layout. Any other value is used as a layout resource id.
        if (pageid == -1) {
            // Each call adds an error view to contentLayout; tapping it removes the view and calls
            // initData again.
            parent = mInflater.inflate(R.layout.system_error, null);
        } else {
            parent = mInflater.inflate(pageid, null);
        }
        contentLayout.addView(parent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.removeView(v);
                refreshDateFromNot();
            }
        });
    }

    private void refreshDateFromNot() {
        initData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 更新ui
     */
    private CYouBaseAdapter.ViewCreator<Map<String, Object>> myCreator = new CYouBaseAdapter.ViewCreator<Map<String, Object>>() {
        private Map<String, Integer> colorMap = LSRelationUtil.getColorRelationMap();

        @Override
        public View createView(LayoutInflater inflater, final int position, Map<String, Object> data) {
            return inflater.inflate(R.layout.hot_card_top_list_item, null);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void updateView(View convertView, final int position, final Map<String, Object> data) {

            ((TextView) convertView.findViewById(R.id.index)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.cardName)).setText((String) data.get("cardName"));
            ((TextView) convertView.findViewById(R.id.cardName)).setTextColor(getActivity().getResources().getColor(
                    colorMap.get((data.get("rarity")).equals("") ? "0" : data.get("rarity"))));
            ((TextView) convertView.findViewById(R.id.popular)).setText((String) data.get("popular"));
            ((TextView) convertView.findViewById(R.id.mana)).setText((String) data.get("mana"));

        }
    };
}
