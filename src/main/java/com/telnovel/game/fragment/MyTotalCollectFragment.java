/*
 * Shows one list that combines favorited news, videos and picture albums, each wrapped in a
 * Collection, and lets the user select entries to delete or clear all of them. onCreate builds the
 * adapter over an empty list, and onCreateView wires the buttons, the list and its empty view.
 * Each onResume rebuilds the list from the database helper and the video content provider. The
 * host activity switches edit mode through onEnterEditMode and onExitEditMode. In delete mode a
 * tap toggles an entry's selection and selectCount, and the confirmed delete dialog calls
 * deleteData; outside edit mode a tap opens the page that matches the wrapped object's type.
 */
package com.telnovel.game.fragment;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.telnovel.game.CollectionInformationActivity;
import com.telnovel.game.R;
import com.telnovel.game.adapt.MyTotalCollectAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.Collection;
import com.telnovel.game.bean.GalleryTable;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.NewsTab;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.FavoriteHistoryVideoProvider;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹中的总的收藏页面
 */
public class MyTotalCollectFragment extends MyCollectBaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    
    /**
     * Static flag: the clear button sets it to true and the delete button sets it to false. This
     * class writes it but never reads it.
     */
    public static boolean clearState = false;
    private LinearLayout edit_bottom_layout;
    private Button delete;
    private Button clear;
    private NormalEmptyView mEmptyView;
    
    private ListView listView;
    private MyTotalCollectAdapter adapter;
    /**
     * editMode holds either EDIT_MODE_VIEW or EDIT_MODE_DELETE, and onItemClick uses it to choose
     * between toggling a selection and opening a page.
     */
    private int EDIT_MODE_VIEW = 0;
    private int EDIT_MODE_DELETE = 1;
    private int editMode = EDIT_MODE_VIEW;
    private Context context;
    
    /**
     * Number of selected entries. onItemClick raises and lowers it, and changeEditState and
     * deleteData reset it to 0. The delete dialog is offered only while it is above 0.
     */
    private int selectCount = 0;
    /**
     * onResume replaces this reference with a freshly built list, so the new list is handed to the
     * adapter through setData each time.
     */
    private ArrayList<Collection> list;//用于接收数据库查询出来的数据
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(
                R.layout.news_collect_fragment_layout, container, false);
        context = getActivity();
        
        edit_bottom_layout = (LinearLayout) contentView
                .findViewById(R.id.edit_bottom_layout);
        delete = (Button) contentView.findViewById(R.id.edit_delete);
        clear = (Button) contentView.findViewById(R.id.edit_clear);
        
        delete.setOnClickListener(this);
        clear.setOnClickListener(this);
        // 更多收藏
        listView = (ListView) contentView
                .findViewById(R.id.listView_collect_listview);
        mEmptyView = (NormalEmptyView) contentView
                .findViewById(R.id.normal_EmptyView); // 设置空view
        mEmptyView.setOnClickListener(this);
        listView.setEmptyView(mEmptyView);
        // The adapter was created in onCreate, which runs before onCreateView, so it is not null
        // here.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        return contentView;
    }
    
    /**
     * 
     * 显示空view
     */
    private void showEmptyView()
    {
        // 设置温馨提示
        mEmptyView.setEmptyRes(R.string.my_collect_content_empty);
        mEmptyView.setEmptyType(3);
        
        if (list != null && list.size() > 0)
        {
            mEmptyView.setVisibility(View.GONE);
        }
        else
        {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts empty so the adapter has a backing list before onResume loads the real data.
        list = new ArrayList<Collection>();
        adapter = new MyTotalCollectAdapter(getActivity(), list);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Reloaded on every resume so favorites added or removed on other pages appear here, with
        // news first, then videos, then albums.
        list = getData();
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        showEmptyView();
    }
    
    /**
     * 
     * 数据库查询总收藏所有的数据
     */
    private ArrayList<Collection> getData()
    {
        ArrayList<Collection> list = getNewsData();
        list.addAll(getVieoData());
        list.addAll(getAlbum());
        return list;
    }
    
    /**
     * 
     * 获取图说数据源
     */
    private ArrayList<Collection> getAlbum()
    {
        List<GalleryTable> list = dbUtils.getGalleryAll();
        ArrayList<Collection> list2 = new ArrayList<Collection>();
        if (null != list)
        {
            for (int i = 0; i < list.size(); i++)
            {
                GalleryTable galleryTab = list.get(i);
                Album album = new Album();
                Collection collection = new Collection();
                // An empty picture count becomes "0", because Integer.valueOf throws
                // NumberFormatException on an empty string.
                String count = galleryTab.getPicCount();
                if (TextUtils.isEmpty(count))
                {
                    count = "0";
                }
                album.setTitle(galleryTab.getName());
                album.setCount(Integer.valueOf(count));
                // The group id is kept as a long; onItemClick and deleteData turn it back into a
                // string when they open or delete the album.
                album.setId(Long.valueOf(galleryTab.getGroupId()));
                album.setMiddleCover(galleryTab.getImageURL());
                album.setImageData(galleryTab.getImageData());
                collection.setObj(album);
                list2.add(collection);
            }
            return list2;
        }
        else
        {
            // A null gallery result yields an empty list, so getData can still call addAll on it.
            return list2;
        }
    }
    
    /**
     * 
     * 获取视频数据源
     */
    private ArrayList<Collection> getVieoData()
    {
        ArrayList<Collection> list = new ArrayList<Collection>();
        // Newest favorites come first within the video section, using the addTime column.
        String order = "addTime desc";
        Cursor cursor = getActivity().getContentResolver().query(
                FavoriteHistoryVideoProvider.CONTENT_URI, null, null, null,
                order);
        // A count above 0 guarantees a first row, so moveToFirst followed by the do/while visits
        // each row once. An empty cursor is still closed in the else branch.
        if (cursor != null && cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                Video video = Video.createFromCursor(cursor);
                Collection collection = new Collection();
                // The stored playedTime and playedPosition columns are copied into the video's
                // total time and played time.
                video.setTotalTime(cursor.getLong(cursor
                        .getColumnIndex("playedTime")));
                video.setHaveTime(cursor.getLong(cursor
                        .getColumnIndex("playedPosition")));
                if (video != null)
                {
                    collection.setObj(video);
                    list.add(collection);
                }
                
            }
            while (cursor.moveToNext());
            cursor.close();
        }
        else if (cursor != null)
        {
            cursor.close();
        }
        return list;
    }
    
    /**
     * 
     * 获取新闻数据源
     */
    private ArrayList<Collection> getNewsData()
    {
        // 从表中获取新闻所有数据源
        List<NewsTab> newsList = dbUtils.getNewsAll();
        ArrayList<Collection> list = new ArrayList<Collection>();
        for (int i = 0; i < newsList.size(); i++)
        {
            NewsTab newsTab = newsList.get(i);
            Collection collection = new Collection();
            
            NewsDetail newsDetail = new NewsDetail();
            newsDetail.setAd(false);// 没有广告
            newsDetail.setId(newsTab.getNewsId());
            newsDetail.setTitle(newsTab.getName());
            newsDetail.setDates(newsTab.getImageDate());
            
            newsDetail.setBigPicUrl(newsTab.getPicURL());
            newsDetail.setGameType(newsTab.getTypeKind());
            newsDetail.setUri(newsTab.getSourceURL());
            // When isVideo is "1", the news picture URL also becomes the only entry of the content
            // video picture list.
            if ("1".equals(newsTab.getIsVideo()))
            {
                List<String> contentVpicList = new ArrayList<String>();
                contentVpicList.add(newsTab.getPicURL());
                newsDetail.setContentVpicList(contentVpicList);
            }
            
            collection.setObj(newsDetail);
            
            list.add(collection);
        }
        
        return list;
    }
    
    @Override
    public void onEnterEditMode()
    {
        // Edit mode starts only when there is something to select. Otherwise the host activity's
        // edit state is switched off and a short toast is shown.
        if (list.size() > 0)
        {
            editMode = EDIT_MODE_DELETE;
            
            // The label is reset without a count, and the button stays disabled until the first
            // selection.
            delete.setText("删除");
            delete.setEnabled(false);
            edit_bottom_layout.setVisibility(View.VISIBLE);
            adapter.setEditState(true);
            
            changeEditButton(true);
            
            adapter.notifyDataSetChanged();
        }
        else
        {
            ((CollectionInformationActivity) getActivity()).changeEditState(false);
            
            Toast.makeText(getActivity(), "现在没有信息", Toast.LENGTH_SHORT).show();
        }
        
    }
    
    @Override
    public void onExitEditMode()
    {
        // changeEditState runs while the adapter is still in edit state, so it clears every
        // selection flag and selectCount before the bar is hidden.
        editMode = EDIT_MODE_VIEW;
        changeEditState();
        edit_bottom_layout.setVisibility(View.GONE);
        adapter.setEditState(false);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onPageResume()
    {
    }
    
    @Override
    protected int getThisPageIndex()
    {
        // Page index reported to the base class; the video fragment returns 0.
        return 3;
    }
    
    @Override
    public void onClick(View v)
    {
        
        switch (v.getId())
        {
            case R.id.edit_clear:// 清空新闻，视频，图说所有的数据表
            {
                // On OK, the in-memory list is emptied, edit state is reset, and the news table,
                // every FavoriteProvider row and the gallery table are wiped. The host activity is
                // then told to leave delete mode. Cancel does nothing.
                clearState = true;
                Dialog dialog = DialogUtil
                        .createCommonDialog(
                                getActivity(),
                                new DialogUtil.CustomDialogCallBack()
                                {
                                    
                                    @Override
                                    public void OkClick()
                                    {
                                        list.clear();
                                        // The list is cleared first, so changeEditState has no
                                        // entries to unselect and only switches the adapter's edit
                                        // state.
                                        changeEditState();
                                        dbUtils.clearNews();// 清空新闻收藏数据
                                        getActivity()
                                                .getContentResolver()
                                                .delete(FavoriteProvider.CONTENT_URI,
                                                        null, null);
                                        dbUtils.clearGallery();// 图说
                                        adapter.notifyDataSetChanged();
                                        ((CollectionInformationActivity) getActivity()).onExitDeleteMode();
                                    }
                                    
                                    @Override
                                    public void CancelClick()
                                    {
                                    }
                                },
                                context.getString(R.string.show_history_clear),
                                context.getString(R.string.my_collect_clear_text),
                                context.getString(R.string.my_sure_text),
                                context.getString(R.string.my_sure_cancel_text));
                dialog.show();
            }
                break;
            case R.id.edit_delete:// 删除数据
                // The flag is reset even when nothing is selected and no dialog appears.
                clearState = false;
                if (selectCount > 0)
                {
                    Dialog deleteDialog = DialogUtil
                            .createCommonDialog(
                                    getActivity(),
                                    new DialogUtil.CustomDialogCallBack()
                                    {
                                        @Override
                                        public void OkClick()
                                        {
                                            deleteData();
                                        }
                                        
                                        @Override
                                        public void CancelClick()
                                        {
                                        }
                                    },
                                    context.getString(R.string.show_history_delete),
                                    context.getString(R.string.my_collect_delete_text),
                                    context.getString(R.string.my_sure_text),
                                    context.getString(R.string.my_sure_cancel_text));
                    deleteDialog.show();
                }
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // The position indexes list directly, which works because the adapter was given this same
        // list through setData.
        Collection collection = list.get(position);
        if (editMode == EDIT_MODE_DELETE)// 此时进入了编辑模式
        {
            if (collection.isSelectedState())
            {
                collection.setSelectedState(false);
                selectCount--;
                // Uses <= 0 so the button stays disabled even if the count ever drops below zero.
                if (selectCount <= 0)
                {
                    delete.setEnabled(false);
                }
            }
            else
            {
                selectCount++;
                delete.setEnabled(true);
                collection.setSelectedState(true);
            }
            if (selectCount > 0)
            {
                // For example, two selected entries give the label "删除(2)".
                delete.setText("删除(" + selectCount + ")");
            }
            else
            {
                delete.setText("删除");
            }
            adapter.notifyDataSetChanged();
        }
        else
        {
            // 进入了非编辑模式
            collection.setSelectedState(false);
            // Outside edit mode, the selection flag is cleared and the entry is opened according
            // to the class of its wrapped object.
            adapter.notifyDataSetChanged();
            
            if (collection.getObj() instanceof NewsDetail)
            {
                NewsDetail news = (NewsDetail) collection.getObj();
                // The stored game type string is parsed with Integer.valueOf, and two empty
                // strings are passed ahead of the news id and URI.
                PageCtrl.startNewsDetailActivity(context,"","", news.getId(), news.getUri(), Integer.valueOf(news.getGameType()));
            }
            else if (collection.getObj() instanceof Video)
            {
                Video video = (Video) collection.getObj();
                PageCtrl.startVideoPlayPage(context, video, video.channel);
            }
            else if (collection.getObj() instanceof Album)
            {
                // The album id goes back as a string, together with the title and image data, and
                // the mode argument is 1.
                Album album = (Album) collection.getObj();
                // 先到宫格，在到具体的图说
                PageCtrl.start2StrategyPicDetail(context, 1,
                        String.valueOf(album.getId()), album.getTitle(),
                        album.getImageData());
            }
        }
        
    }
    
    /**
     * 更改编辑状态
     */
    private void changeEditState()
    {
        // Toggles based on adapter.isEditState(). In edit state it hides the bar, unselects every
        // entry and leaves edit mode. Otherwise it shows the bar with delete disabled and enters
        // edit mode. Either way selectCount is reset first.
        selectCount = 0;
        if (adapter.isEditState())// 进入了编辑模式
        {
            edit_bottom_layout.setVisibility(View.GONE);
            
            for (int i = 0; i < list.size(); i++)
            {
                Collection task = list.get(i);
                task.setSelectedState(false);
            }
            adapter.setData(list);
            adapter.setEditState(false);
        }
        else
        {
            // 还没有进入编辑模式
            edit_bottom_layout.setVisibility(View.VISIBLE);
            delete.setEnabled(false);
            adapter.setData(list);
            adapter.setEditState(true);
            
        }
    }
    
    /**
     * 
     * 根据选中条目的不同bean类型来删除相应表中的数据
     */
    private void deleteData()
    {
        // deleteList starts as a copy of list, and each selected entry is removed from it, leaving
        // the survivors. For example, [A, B, C] with B selected leaves [A, C].
        List<Collection> deleteList = new ArrayList<Collection>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        deleteList.addAll(list);
        for (int i = 0; i < list.size(); i++)
        {
            Collection collection = list.get(i);
            if (collection.isSelectedState())// 选中的状态
            {
                // remove(Object) drops the first element that equals this collection.
                deleteList.remove(collection);
                if (collection.getObj() instanceof NewsDetail)// 删除新闻
                {
                    NewsDetail news = (NewsDetail) collection.getObj();
                    // News and albums are deleted right away, one call per entry. Videos are only
                    // queued as operations and applied together after the loop.
                    dbUtils.deleteNews(news.getId());
                }
                else if (collection.getObj() instanceof Video)// 删除视频
                {
                    Video video = (Video) collection.getObj();
                    // Each selected video becomes one FavoriteProvider delete with the selection
                    // "video_id = <id>".
                    ContentProviderOperation operation = ContentProviderOperation
                            .newDelete(FavoriteProvider.CONTENT_URI)
                            .withSelection(
                                    "video_id = " + video.getId(), null)
                            .build();
                    ops.add(operation);
                }
                else if (collection.getObj() instanceof Album)// 删除图说
                {
                    Album album = (Album) collection.getObj();
                    dbUtils.deleteGalleryByGroupId(album.getId() + "");// 将groupId传进去
                }
                
            }
        }
        
        // Batch failures are printed, and the in-memory list is still trimmed afterwards. When no
        // videos are selected the batch is empty.
        try
        {
            getActivity().getContentResolver().applyBatch(
                    FavoriteProvider.AUTHORITY, ops);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }
        
        delete.setEnabled(false);
        
        list.clear();
        list.addAll(deleteList);
        // If every entry was deleted, changeEditState finds the adapter in edit state, hides the
        // bar and leaves edit mode.
        if (list.size() == 0)// 此时数据表中的数据全部删除了
        {
            changeEditState();
        }
        selectCount = 0;// 将删除的统计数目置为0
        delete.setText("删除");
        delete.setEnabled(false);
        
        // The adapter gets the trimmed list, so the deleted rows disappear from the view.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        
    }
}
