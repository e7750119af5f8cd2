/*
 * Lists saved picture albums from the database and lets the user open one or delete some or all of
 * them. onCreate builds an empty list and adapter, onCreateView binds the views to them, and every
 * onResume reloads the rows through galleryData. The host drives edit mode through onEnterEditMode
 * and onExitEditMode. Item clicks then toggle selection while selectCount keeps the delete button
 * in step, and delete and clear act only after a confirmation dialog.
 */
package com.telnovel.game.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.MyGalleryCollectAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyGalleryCollectFragment extends MyCollectBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private Button delete, clear;
    private ArrayList<Album> list;
    private ListView listView;
    private MyGalleryCollectAdapter adapter;
    private Context context;
    /**
     * Static, so one value is shared by every instance: true after the clear button, false after
     * the delete button.
     */
    public static boolean clearState;
    private LinearLayout edit_bottom_layout;
    private NormalEmptyView mEmptyView;

    private int EDIT_MODE_VIEW = 0;
    private int EDIT_MODE_DELETE = 1;
    private int editMode = EDIT_MODE_VIEW;
    /**
     * Number of albums currently marked selected; changeEditState and deleteData reset it to zero.
     */
    private int selectCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_collect_fragment_layout, container, false);
        context = getActivity();
        edit_bottom_layout = (LinearLayout) view.findViewById(R.id.edit_bottom_layout);
        delete = (Button) view.findViewById(R.id.edit_delete);
        clear = (Button) view.findViewById(R.id.edit_clear);
        clear.setOnClickListener(this);
        delete.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.listView_gallery_collect);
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
        list = new ArrayList<Album>();
        adapter = new MyGalleryCollectAdapter(getActivity(), list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt from the database on every resume, so selections from an earlier visit are
        // dropped, and the new list is handed to the adapter before it redraws.
        list = galleryData();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        showEmptyView();
    }

    private ArrayList<Album> galleryData() {
        List<GalleryTable> list = dbUtils.getGalleryAll();
        ArrayList<Album> albumList = new ArrayList<Album>();
        // A null result from the database still returns an empty list, never null, so later size
        // checks work.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GalleryTable galleryTab = list.get(i);
                Album album = new Album();
                String picCount = galleryTab.getPicCount();
                // A null or empty picture count is read as "0" so Integer.valueOf gets a number;
                // an empty count yields an album count of 0.
                if (TextUtils.isEmpty(picCount)) {
                    picCount = "0";
                }
                album.setTitle(galleryTab.getName());
                album.setCount(Integer.valueOf(picCount));
                album.setId(Long.valueOf(galleryTab.getGroupId()));
                album.setMiddleCover(galleryTab.getImageURL());
                album.setImageData(galleryTab.getImageData());
                albumList.add(album);
            }
            return albumList;
        }

        return albumList;
    }

    @Override
    public void onEnterEditMode() {
        editMode = EDIT_MODE_DELETE;
        delete.setText("删除");
        // Nothing is selected yet, so delete stays disabled until onItemClick marks an album.
        delete.setEnabled(false);
        edit_bottom_layout.setVisibility(View.VISIBLE);
        adapter.setEditState(true);
        // Reports the edit state to the host activity through its changeEditState.
        changeEditButton(true);
    }

    @Override
    public void onExitEditMode() {
        editMode = EDIT_MODE_VIEW;
        // If the adapter is in edit state this unmarks every album and resets the count; otherwise
        // it switches edit state on, which the next two lines undo, so the page always ends in
        // view state.
        changeEditState();
        edit_bottom_layout.setVisibility(View.GONE);
        adapter.setEditState(false);
    }

    @Override
    public void onPageResume() {

    }

    @Override
    protected int getThisPageIndex() {
        // Compared by the base onResume with the host's current page index.
        return 2;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.edit_clear:
                clearState = true;
                Dialog dialog = DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
                    @Override
                    public void OkClick() {
                        // Clearing the list first leaves changeEditState nothing to unmark; it
                        // then leaves edit state, and the whole gallery table is emptied before
                        // the list view redraws.
                        list.clear();
                        changeEditState();
                        dbUtils.clearGallery();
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

                break;

        }

    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Album album = list.get(i);
        if (editMode == EDIT_MODE_DELETE) {
            if (album.isSelectedState()) {// 当前为选中状态
                album.setSelectedState(false);
                // Deselecting lowers the count and disables delete once it reaches zero; selecting
                // always enables it.
                selectCount--;
                if (selectCount == 0) {
                    delete.setEnabled(false);
                }
            } else {
                album.setSelectedState(true);// 当前等待选中的状态
                delete.setEnabled(true);
                selectCount++;
            }
            // The label carries the count: after selecting three albums it reads 删除(3), and back
            // at zero it returns to the plain label.
            if (selectCount > 0) {
                delete.setText("删除(" + String.valueOf(selectCount) + ")");
            } else {
                delete.setText("删除");
            }
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        } else {
            // In view mode a click clears any leftover selection flag, logs a statistics event and
            // opens the album's picture detail, passing its id as a string with its title and
            // image data.
            album.setSelectedState(false);
            adapter.notifyDataSetChanged();
            BIStatistics.setEvent("我的相关-资讯收藏图册", null);
            PageCtrl.start2StrategyPicDetail(context, 1, String.valueOf(album.getId()), album.getTitle(), album.getImageData());
        }
    }


    private void changeEditState() {
        selectCount = 0;
        // The adapter's edit flag, not editMode, decides the direction: leaving edit state hides
        // the bottom bar and unmarks every album, entering it shows the bar.
        if (adapter.isEditState()) {
            edit_bottom_layout.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                Album Album = list.get(i);
                Album.setSelectedState(false);
            }
            adapter.setData(list);
            adapter.setEditState(false);
        } else {
            edit_bottom_layout.setVisibility(View.VISIBLE);
            adapter.setData(list);
            adapter.setEditState(true);
        }

    }

    private void deleteData() {
        List<Album> deleteList = new ArrayList<Album>();
        // Survivors are collected in a copy so the loop over list never changes the list it walks.
        deleteList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            Album album = list.get(i);
            if (album.isSelectedState()) {
                // Each selected album is dropped from the copy and deleted from the database by
                // its id as a string; for [A, B, C] with B selected, B is deleted and the copy
                // becomes [A, C].
                deleteList.remove(album);
                dbUtils.deleteGalleryByGroupId(album.getId()+"");
            }
        }
        selectCount = 0;
        delete.setText("删除");
        delete.setEnabled(false);
        list.clear();
        list.addAll(deleteList);
        // When the last album is gone, changeEditState takes the adapter out of edit state and
        // hides the bottom bar.
        if(list.size() == 0){
            changeEditState();
        }
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }
}
