/*
 * Looks up cards in the local database that match a keyword and shows them in a list; tapping a
 * row opens the card detail screen. onCreate reads the keyword and builds the adapter and the
 * service. onCreateView wires the list and its empty view. loadListData runs the query and refills
 * the adapter. onSearch reloads when a new keyword arrives. The raw rows of the latest query
 * (dbModelList) and their map form (dataList) are kept so the click handler can bound positions
 * and pass every result to the detail screen.
 */
package com.zenlanor.cyframeandroid.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.adapter.DBSearchAdapter;
import com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil;
import com.zenlanor.cyframeandroid.service.LsService;
import com.zenlanor.cyframeandroid.util.CommonUtils;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.search.Searchable;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.NormalEmptyView;
import com.telnovel.game.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 
 * @ClassName: DBSearchListFragment
 * @Description: 按关键字由本地数据库获取卡牌数据列表
 */
public class DBSearchListFragment extends Fragment implements Searchable {

    /**
     * Argument key for the keyword. The fragment must be created with a Bundle holding it, because
     * onCreate calls getArguments() with no null check.
     */
    public static final String REQUEST_KEYWORD = "search_keyword";

    private String mKeyWord;

    private XListView listViewNews;
    private NormalEmptyView vEmptyView;
    /**
     * Maps currently given to the adapter. The click handler bounds positions by its size. Each
     * non-empty result replaces it.
     */
    private List<Map<String, Object>> dataList = null;
    private DBSearchAdapter mAdapter = null;
    private LsService mService = null;
    /**
     * Raw rows of the latest query. The click handler converts these, not dataList, into the list
     * it passes to the card detail screen. This stays null until a query with a non-empty keyword
     * has run.
     */
    private List<DbModel> dbModelList = null;

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyWord = this.getArguments().getString(REQUEST_KEYWORD);
        dataList = new ArrayList<Map<String, Object>>();
        mAdapter = new DBSearchAdapter(getActivity());
        // loadListData uses the query result as soon as the call returns, so searches run on the
        // calling thread.
        mService = new LsService(MainApplication.getInstance().getDBInstance());
    }

    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, null);

        vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
        vEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty view runs the search again with the current keyword.
                loadListData();
            }

        });

        listViewNews = (XListView) view.findViewById(R.id.news_listview);

        listViewNews.setAdapter(mAdapter);

        // 关闭下拉刷新和加载更多
        listViewNews.setPullRefreshEnable(false);
        listViewNews.setPullLoadEnable(false);
        listViewNews.setScrollable(true);

        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and positions past the number of results are ignored. Valid rows
                // start at 1, which matches the position - 1 index passed below.
                if (position <= 0 || position > dataList.size()) {
                    // 防止处理空内容
                    return;
                }

                Intent intent = new Intent();

                ((Map<String, Object>) mAdapter.getItem(position
                        - listViewNews.getHeaderViewsCount())).get("data_type");

                // Every row of the latest query is passed along with the index of the tapped row,
                // so position 1 opens index 0.
                ArrayList<Map<String, Object>> currData = new ArrayList<Map<String, Object>>();
                for (DbModel d : dbModelList) {
                    currData.add(d.getDataMap());
                }

                LSCardDetailUtil.startCardDetail(getActivity(), currData, position - 1);
                StatisticalDataUtil.setTalkingData(
                        "搜索结果点击",
                        String.format("搜索结果/%s", "数据库列表点击"), "", "");
            }
        });

        // The list shows vEmptyView whenever the adapter is empty, which is how an empty result
        // becomes visible.
        listViewNews.setEmptyView(vEmptyView);
        vEmptyView.setEmptyType(3);
        return view;
    }

    public void onSearch(String key) {
        // && binds tighter than ||. So this reloads when the views exist and a non-null key
        // differs from the current one, or whenever the empty view is visible, even for the same
        // keyword. Example: "abc" arrives again while the empty view shows, and the search reruns.
        if (listViewNews != null && vEmptyView != null && key != null && !key.equals(mKeyWord)
                || vEmptyView != null && vEmptyView.getVisibility() == View.VISIBLE) {
            mKeyWord = key;
            loadListData();
        }
    }

    /**
     * 
     * @Title: loadListData
     * @Description: Adapter从本地获取数据显示
     */
    private void loadListData() {
        // An empty or null keyword only sets the empty view type, and the adapter keeps its
        // previous results. If vEmptyView is null, an empty keyword falls through to the query.
        if (TextUtils.isEmpty(mKeyWord) && vEmptyView != null) {
            vEmptyView.setEmptyType(3);
        } else {
            dbModelList = mService.getCardBrKeyWords(mKeyWord);
            if (dbModelList != null && dbModelList.size() > 0) {
                if (mAdapter != null) {
                    dataList = CommonUtils.changeDbModelListToMap(dbModelList);
                    mAdapter.setList(dataList);
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // Giving the adapter an empty list makes the list fall back to its empty view.
                mAdapter.setList(new ArrayList<Map<String, Object>>());
                vEmptyView.setEmptyType(3);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is refreshed only when earlier results exist.
        if (dataList != null && dataList.size() > 0 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter before the view is torn down. mAdapter and dataList stay in the
        // fragment, and onCreateView attaches the same adapter again.
        listViewNews.setAdapter(null);
        super.onDestroyView();
    }
}
