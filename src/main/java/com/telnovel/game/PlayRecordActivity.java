/*
 * Lists play history from HistoryVideoProvider, newest first, in a grid, and lets the user play an
 * entry or delete the selected entries or all of them. onResume rebuilds videosList from the
 * provider each time; edit mode is tracked by the adapter, selectCount and each Video's selected
 * flag. Deletion is confirmed through GeneralDialog, whose sureButton callback reads the static
 * clearState to choose between a batch delete of the selected rows and clearing everything, with
 * played ids removed through VideoBinder in both cases. Playing looks the entry up again in
 * VideoProvider by id and starts VideoPlayActivity.
 */
package com.telnovel.game;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.telnovel.game.adapt.PlayRecordAdapter;
import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.db.HistoryVideoProvider;
import com.telnovel.game.db.VideoProvider;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.view.GeneralDialog;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;

public class PlayRecordActivity extends ScrollBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, GeneralDialog.GeneralDialogCallBack {

    
    /**
     * Page name reported to EventReporter2 in onResume, and only when it is not empty.
     */
    private String mTitleStr;
    private GridView gridView;
    private PlayRecordAdapter adapter;
    private ArrayList<Video> videosList;
    private NormalEmptyView normal_EmptyView;
    private Button delete;
    private Button edit_delete;
    private LinearLayout eidtLayout;
    /**
     * Count of selected entries in edit mode; it sets the delete button label, for example "删除(2)"
     * for two entries, and is reset whenever edit mode toggles and after a delete.
     */
    private int selectCount = 0;
    //获取清空状态
    public static boolean clearState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the no-argument overload below, which must set the layout before initViews looks
        // up the views.
        setContentView();
        initViews();
        initData();
    }

    void setContentView() {
        setContentView(R.layout.play_record_collection_layout);
    }

    void initViews() {
        normal_EmptyView = (NormalEmptyView) findViewById(R.id.normal_EmptyView);
        gridView = (GridView) findViewById(R.id.gridview);
        delete = (Button) findViewById(R.id.right_button);
        delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
        eidtLayout = (LinearLayout) findViewById(R.id.edit_layout);
        edit_delete = (Button) findViewById(R.id.edit_delete);

        mTitleStr = "播放记录";
        normal_EmptyView.setEmptyRes(R.string.noPlayRecord);
        normal_EmptyView.setEmptyType(3);
    }

    void initData() {
        videosList = new ArrayList<Video>();
        adapter = new PlayRecordAdapter(this, videosList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // queryPlayrecordDataFromDB appends to this same field and returns it, so clearing first
        // stops rows from being duplicated on every resume.
        videosList.clear();
        videosList = queryPlayrecordDataFromDB();
        if (videosList.size() > 0) {
            normal_EmptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            normal_EmptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        adapter.setData(videosList);
        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(mTitleStr)) {
            EventReporter2.onPageStart(this, mTitleStr, null);
        }
    }
    
   
    

    /**
     * Reads every history row ordered by playedTime, newest first, builds a Video from each row,
     * and sets its total time from playedTime and its have time from playedPosition.
     */
    private ArrayList<Video> queryPlayrecordDataFromDB() {
        String orderBy = "playedTime desc";
        Cursor cursor = this.getContentResolver().query(HistoryVideoProvider.CONTENT_URI, null, null, null, orderBy);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Video videoBean = Video.createFromCursor(cursor);
                videoBean.setTotalTime(cursor.getLong(cursor.getColumnIndex("playedTime")));
                videoBean.setHaveTime(cursor.getLong(cursor.getColumnIndex("playedPosition")));
                if (videoBean != null) {
                    videosList.add(videoBean);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videosList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                finish();
                break;
            case R.id.edit_clear:
                // Setting clearState before the dialog opens makes sureButton clear all history
                // rather than only the selected entries.
                clearState = true;
                if (videosList.size() > 0) {
                  // 弹出对话框
                    GeneralDialog dialog = new GeneralDialog(this, R.style.Transparent_Dialog,this);
                    dialog.setShowText("是否清空播放记录？");
                   
                    dialog.show();
                } else {
                    ToastUtil.showMessageText(this, "暂无数据");
                }
                break;
            case R.id.edit_delete:
                // Deleting the selected entries asks for confirmation only when at least one entry
                // is selected.
                clearState =false;
                if (selectCount > 0) {

                    // 弹出对话框
                    GeneralDialog dialog = new GeneralDialog(this, R.style.Transparent_Dialog,this);
                    dialog.setShowText("是否删除所选播放记录？");
                    dialog.show();

                   
                }
                break;
            case R.id.right_button:
                // Edit mode can be toggled only while there is at least one record; otherwise a
                // toast is shown.
                if (videosList.size() > 0) {
                    cancelEditState();
                } else {
                    ToastUtil.showMessageText(this, "亲，您还没有播放记录哦~");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Toggles edit mode: leaving it unselects every entry and hides the edit bar, while entering
     * it shows the bar with a disabled delete button. Both ways reset selectCount to 0.
     */
    private void cancelEditState() {
        if (adapter.isEditState()) {
            delete.setBackgroundResource(R.drawable.delete_edit_button_selector);
            eidtLayout.setVisibility(View.GONE);

            for (int i = 0; i < videosList.size(); i++) {
                Video bean = videosList.get(i);
                bean.setSelectedState(false);
            }

            adapter.setEditState(false);
            adapter.notifyDataSetChanged();
        } else {
            delete.setBackgroundResource(R.drawable.cancle_edit_button_selector);
            eidtLayout.setVisibility(View.VISIBLE);
            edit_delete.setText("删除");

            edit_delete.setEnabled(false);
            adapter.notifyDataSetChanged();
            adapter.setEditState(true);

        }
        this.selectCount = 0;
}
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gridView) {
            Video bean = videosList.get(position);
            if (adapter.isEditState()) {
                if (bean.isSelectedState()) {
                    bean.setSelectedState(false);
                    selectCount--;
                } else {
                    bean.setSelectedState(true);
                    selectCount++;
                }
                adapter.notifyDataSetChanged();
                edit_delete.setText("删除");

                edit_delete.setEnabled(false);
                if (selectCount > 0) {
                    edit_delete.append("(" + selectCount + ")");
                    edit_delete.setEnabled(true);
                }
            } else {

            	BIStatistics.setEvent("播放记录",null);
                Intent intent = new Intent(this, VideoPlayActivity.class);

                // The full Video is read again from VideoProvider by its vid; if no row matches, a
                // toast is shown instead of starting playback.
                String selection = "vid = " + bean.getId();
                Cursor cursor = this.getContentResolver().query(VideoProvider.CONTENT_URI, null, selection, null, null);
                Video video = null;
                if (cursor.moveToFirst()) {
                    video = Video.createFromCursor(cursor);//从VideoProvider创建的Video
                }
               
                if (null != video) { // 找到了该视频
                    intent.putExtra("extra_video", video);
                    // The player receives a parent Channel named "用户历史记录" along with the video.
                    Channel parentChannel = new Channel();
                    parentChannel.setName("用户历史记录");
                    intent.putExtra("extra_parent_channel", parentChannel);
                    startActivity(intent);
                } else {
                    ToastUtil.showMessageText(this, "这条播放记录暂时无法读取");
                }
             }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

   

   @Override
    public void sureButton() {
       if(!clearState){
       // 删除选中的。要同步到数据库
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The shallow clone lets selected entries be removed from mlist while videosList is walked
        // by index without shifting it.
        ArrayList<Video> mlist = (ArrayList<Video>) videosList.clone();//克隆
        for (int i = 0; i < videosList.size(); i++) {
            Video bean = videosList.get(i);
           
            if (bean.isSelectedState()) {//从播放记录和已播放列表中都删掉
                ops.add(ContentProviderOperation.newDelete(HistoryProvider.CONTENT_URI).withSelection(
                        "video_id = " + bean.getId(), null).build());
                // 从已播放id中删除此记录
                VideoBinder.rmPlayedId(this, bean.getId());
                mlist.remove(videosList.get(i));
            }
        }
        try {
            // All deletions go in one batch; a RemoteException or OperationApplicationException is
            // printed, and the list shown is still updated.
            this.getContentResolver().applyBatch(HistoryProvider.AUTHORITY, ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        
        edit_delete.setEnabled(false);
        selectCount = 0;
        edit_delete.setText("删除");

        //重新包装list
        videosList.clear();
        // Clearing the old list does not affect mlist, because the clone is a separate list that
        // holds the same Video objects.
        videosList = mlist;
        adapter.setData(mlist);
        // Once nothing is left, the empty view is shown and edit mode is left.
        if (videosList.size() == 0) {
            normal_EmptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            cancelEditState();
        }
    } else {//全部清空
    	videosList.clear();
    	this.getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
    	
    	normal_EmptyView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
        VideoBinder.clearPlayedId(this);
   	    cancelEditState();
    }
        
   // Both branches end by redrawing the grid.
   adapter.notifyDataSetChanged();
    
    }

}
