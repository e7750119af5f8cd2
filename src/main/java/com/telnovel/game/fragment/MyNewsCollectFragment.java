/*
 * Lists saved news articles from the database and lets the user open one or delete selected or all
 * entries. onCreate makes an empty list and adapter, onCreateView binds views to them, and each
 * onResume rebuilds the list from NewsTab rows through getNewsData. In edit mode, entered and left
 * through the host, item clicks toggle selection while selectCount drives the delete button.
 * Delete and clear run only after confirmation, and changeEditState resets the selection and
 * toggles the adapter's edit state.
 */
package com.telnovel.game.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.MyNewsCollectAdapter;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyNewsCollectFragment extends MyCollectBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ArrayList<NewsDetail> list;
    private MyNewsCollectAdapter adapter;
    private Button delete, clear;
    private ListView listView;
    private Context context;
    private LinearLayout edit_bottom_layout;
    private NormalEmptyView mEmptyView;

    private int EDIT_MODE_VIEW = 0;
    private int EDIT_MODE_DELETE = 1;
    private int editMode = EDIT_MODE_VIEW;

    /**
     * Static and so shared by every instance: set to true by the clear button and to false by the
     * delete button, before any dialog result.
     */
    public static boolean clearState;
    /**
     * Count of articles marked selected; it decides whether the delete dialog opens and what the
     * delete button shows.
     */
    private int selectCount = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_collect_fragment_layout, container, false);
        context = getActivity();
        edit_bottom_layout = (LinearLayout) view.findViewById(R.id.edit_bottom_layout);
        delete = (Button) view.findViewById(R.id.edit_delete);
        clear = (Button) view.findViewById(R.id.edit_clear);
        delete.setOnClickListener(this);
        clear.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView_collect_listview);
        mEmptyView = (NormalEmptyView) view.findViewById(R.id.normal_EmptyView);
        mEmptyView.setOnClickListener(this);
        listView.setEmptyView(mEmptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    private void showEmptyView() {
        mEmptyView.setEmptyRes(R.string.my_collect_content_empty);
        mEmptyView.setEmptyType(3);
        if(list == null || list.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<NewsDetail>();
        adapter = new MyNewsCollectAdapter(getActivity(), list);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so earlier selections do not survive; the new list goes to the
        // adapter before it redraws and the empty view is updated.
        list = getNewsData();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        showEmptyView();
    }

    private ArrayList<NewsDetail> getNewsData() {
        List<NewsTab> list = dbUtils.getNewsAll();
        ArrayList<NewsDetail> newsList = new ArrayList<NewsDetail>();
        for (int i = 0; i < list.size(); i++) {
            NewsTab newsTab = list.get(i);
            NewsDetail NewsDetail = new NewsDetail();
            // Each saved entry is marked as not an ad, and its NewsTab fields are copied across
            // one by one.
            NewsDetail.setAd(false);
            NewsDetail.setId(newsTab.getNewsId());
            NewsDetail.setTitle(newsTab.getName());
            NewsDetail.setDates(newsTab.getImageDate());
            NewsDetail.setBigPicUrl(newsTab.getPicURL());
            NewsDetail.setGameType(newsTab.getTypeKind());
            NewsDetail.setUri(newsTab.getSourceURL());
            // For a row whose video flag is "1", the picture URL also becomes the only entry of
            // the content picture list; other rows leave that list unset.
            if("1".equals(newsTab.getIsVideo())) {
                List<String> list1 = new ArrayList<String>();
                list1.add(newsTab.getPicURL());
                NewsDetail.setContentVpicList(list1);
            }
            newsList.add(NewsDetail);
        }
        return newsList;
    }

    @Override
    public void onEnterEditMode() {
        editMode = EDIT_MODE_DELETE;
        delete.setText("删除");
        // Delete starts disabled since nothing is selected; the host is then told of the edit
        // state and the list redraws with the adapter in edit state.
        delete.setEnabled(false);
        edit_bottom_layout.setVisibility(View.VISIBLE);
        adapter.setEditState(true);
        changeEditButton(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExitEditMode() {
        editMode = EDIT_MODE_VIEW;
        // changeEditState unmarks everything when the adapter is in edit state; if it was not, its
        // switch into edit state is undone by the next lines, so the page always ends in view
        // state.
        changeEditState();
        edit_bottom_layout.setVisibility(View.GONE);
        adapter.setEditState(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageResume() {

    }

    @Override
    protected int getThisPageIndex() {
        // Matched by the base onResume against the host's current page index.
        return 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_clear:
                clearState = true;
                Dialog dialog = DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
                    @Override
                    public void OkClick() {
                        // Emptying the list first means changeEditState has nothing to unmark; it
                        // then leaves edit state, and all saved news is cleared from the database.
                        list.clear();
                        changeEditState();
                        dbUtils.clearNews();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void CancelClick() {

                    }
                },
                        context.getString(R.string.show_history_clear), context.getString(R.string.my_collect_clear_text),
                        context.getString(R.string.my_sure_text), context.getString(R.string.my_sure_cancel_text));
                dialog.show();
                break;
            case R.id.edit_delete:
                clearState = false;
                // The confirmation dialog opens only when at least one article is selected;
                // otherwise the click does nothing beyond setting clearState.
                if(selectCount > 0) {
                    Dialog dialog2 = DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
                                @Override
                                public void OkClick() {
                                    deleteData();
                                }

                                @Override
                                public void CancelClick() {

                                }
                            },
                            context.getString(R.string.show_history_delete), context.getString(R.string.my_collect_delete_text),
                            context.getString(R.string.my_sure_text), context.getString(R.string.my_sure_cancel_text));
                    dialog2.show();
                }
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NewsDetail NewsDetail = list.get(i);
        if (editMode == EDIT_MODE_DELETE) {
            if (NewsDetail.isSelectedState()) {// 当前为选中状态
                NewsDetail.setSelectedState(false);
                // Deselecting disables delete once the count is zero or below; selecting always
                // enables it.
                selectCount--;
                if (selectCount <= 0) {
                    delete.setEnabled(false);
                }
            } else {
                selectCount++;
                delete.setEnabled(true);
                NewsDetail.setSelectedState(true);// 当前等待选中的状态
            }
            // With two articles selected the label reads 删除(2); at zero it goes back to the plain
            // label.
            if (selectCount > 0) {
                delete.setText("删除(" + String.valueOf(selectCount) + ")");
            } else {
                delete.setText("删除");
            }
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode a click drops any stale selection flag, logs a statistics event
            // and opens the article detail with its id and URI.
            NewsDetail.setSelectedState(false);
            adapter.notifyDataSetChanged();
            BIStatistics.setEvent("我的相关-资讯收藏新闻", null);
            // getGameType is parsed with Integer.valueOf, so a non-numeric game type throws
            // NumberFormatException here.
            PageCtrl.startNewsDetailActivity(context, "", "", NewsDetail.getId(),
                    NewsDetail.getUri(), Integer.valueOf(NewsDetail.getGameType()));
        }
    }


    private void changeEditState() {
        selectCount = 0;
        // Direction follows the adapter's edit flag, not editMode; entering edit state also
        // disables delete until something is selected.
        if (adapter.isEditState()) {
            edit_bottom_layout.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                NewsDetail NewsDetail = list.get(i);
                NewsDetail.setSelectedState(false);
            }
            adapter.setData(list);
            adapter.setEditState(false);
        } else {
            edit_bottom_layout.setVisibility(View.VISIBLE);
            delete.setEnabled(false);

            adapter.setData(list);
            adapter.setEditState(true);
        }

    }

    private void deleteData() {
        List<NewsDetail> deleteList = new ArrayList<NewsDetail>();
        deleteList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            NewsDetail newsDetail = list.get(i);
            if (newsDetail.isSelectedState()) {
                // Each selected article leaves the copy and is deleted from the database by id;
                // with [A, B, C] and A and C selected, both are deleted and the list becomes [B].
                deleteList.remove(newsDetail);
                dbUtils.deleteNews(newsDetail.getId());
            }
        }
        delete.setEnabled(false);
        list.clear();
        list.addAll(deleteList);
        // If nothing is left, changeEditState takes the adapter out of edit state and hides the
        // bottom bar.
        if(list.size() == 0){
            changeEditState();
        }
        selectCount = 0;
        delete.setText("删除");
        delete.setEnabled(false);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }
}
