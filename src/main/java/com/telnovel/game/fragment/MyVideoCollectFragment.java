/*
 * Shows favorited videos in a grid, with the same select, delete and clear flow as the combined
 * favorites list but holding Video objects directly. onCreate builds the adapter over an empty
 * list, onCreateView wires the buttons, the grid and its empty view, and each onResume re-queries
 * the favorite video provider, newest first. The host activity switches edit mode through
 * onEnterEditMode and onExitEditMode. In delete mode a tap toggles a video's selection and
 * selectCount; the two confirm dialogs either clear every video favorite or batch-delete the
 * selected ones by video_id.
 */
package com.telnovel.game.fragment;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.adapt.MyVideoCollectAdapter;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.FavoriteHistoryVideoProvider;
import com.telnovel.game.db.FavoriteProvider;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 *    视频收藏界面
 */
public class MyVideoCollectFragment extends MyCollectBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private LinearLayout edit_bottom_layout;
	/**
	 * Static flag: the clear button sets it to true and the delete button sets it to false. This
	 * class never reads it.
	 */
	public static boolean clearState = false;
	private Button delete;
	private Button clear;
	private NormalEmptyView mEmptyView; //空view
	
	private GridView gridview;
	private MyVideoCollectAdapter adapter;
	private int EDIT_MODE_VIEW = 0;
	private int EDIT_MODE_DELETE = 1;
	private int editMode = EDIT_MODE_VIEW;
	private Context context;
	/**
	 * Replaced in onResume by the query result and passed to the adapter through setData.
	 */
	private ArrayList<Video> list = null;
	/**
	 * Selected video count, which controls whether the delete button is enabled and whether its
	 * label shows a number.
	 */
	private int selectCount = 0 ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.video_collect_fragment_layout, container,false);
		
		context = getActivity();
		
		edit_bottom_layout = (LinearLayout) contentView.findViewById(R.id.edit_bottom_layout);
		delete = (Button) contentView.findViewById(R.id.edit_delete);
		clear = (Button) contentView.findViewById(R.id.edit_clear);
		clear.setOnClickListener(this);
		delete.setOnClickListener(this);
		
		gridview = (GridView) contentView.findViewById(R.id.video_collect_gridview);
		//设置空View
		mEmptyView = (NormalEmptyView) contentView.findViewById(R.id.normal_EmptyView);
		mEmptyView.setOnClickListener(this);
		gridview.setEmptyView(mEmptyView);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		return contentView;
	}
	
	/**
	 * 
	 *     显示空view
	 */
	private void showEmptyView(){
        // 设置温馨提示
        mEmptyView.setEmptyRes(R.string.my_collect_content_empty);
        mEmptyView.setEmptyType(3); 
		
		if(list != null && list.size()> 0 ){
			mEmptyView.setVisibility(View.GONE);
		}else {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 初始化数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList<Video>();
		adapter = new MyVideoCollectAdapter(getActivity(),list);
	}
	
	 
	 
	@Override
	public void onResume() {
		super.onResume();
		// Re-queried on every resume so changes made on other pages show up.
		list = queryPlayrecordDataFromDB();
		adapter.setData(list);
		adapter.notifyDataSetChanged();
		
		showEmptyView();
	}
  
	 
	/**
	 * 从播放历史表中查询收藏视频的数据
	 */
	private ArrayList<Video> queryPlayrecordDataFromDB(){
		ArrayList<Video> list = new ArrayList<Video>();
		String order = "addTime desc";
		Cursor cursor = getActivity().getContentResolver().query(FavoriteHistoryVideoProvider.CONTENT_URI, null, null, null, order);
		// A count above 0 guarantees a first row for the do/while. An empty cursor is closed in
		// the else branch.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				Video video = Video.createFromCursor(cursor);
				video.setTotalTime(cursor.getLong(cursor.getColumnIndex("playedTime")));
				video.setHaveTime(cursor.getLong(cursor.getColumnIndex("playedPosition")));
				if(video != null){
					list.add(video);
				}
			}while(cursor.moveToNext());
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
		return list;
	}
 
	
    /**
     * 进入编辑模式回调
     */
	@Override
    public void onEnterEditMode(){
   	   // Unlike the combined list, this enters edit mode even when there are no videos, and it
   	   // does not refresh the adapter here.
   	   editMode = EDIT_MODE_DELETE;
   	   delete.setText("删除");
   	   delete.setEnabled(false);
   	   edit_bottom_layout.setVisibility(View.VISIBLE);
   	   adapter.setEditState(true);
   	   changeEditButton(true);
    }

	/**
	 * 退出编辑模式的回调
	 */
	@Override
	public void onExitEditMode(){
       editMode = EDIT_MODE_VIEW;
   	   // With the adapter still in edit state, this clears all selection flags and selectCount
   	   // before the bar is hidden.
   	   changeEditState();
       edit_bottom_layout.setVisibility(View.GONE);
       adapter.setEditState(false);
       adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onPageResume(){
		
	}

	@Override
	protected int getThisPageIndex() {
		// Page index reported to the base class; the combined favorites page returns 3.
		return 0;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
    	
		case R.id.edit_clear://清空视频收藏
			clearState = true;
			Dialog dialog = DialogUtil.createCommonDialog(getActivity(), new DialogUtil.CustomDialogCallBack() {
				
				@Override
				public void OkClick() {
					// The list is emptied before changeEditState runs, so only the edit state
					// flips. clearVideoData then deletes every FavoriteProvider row.
					list.clear();
					changeEditState();
					clearVideoData();
					adapter.notifyDataSetChanged();
				}

				@Override
				public void CancelClick() {
				}
			}, context.getString(R.string.show_history_clear),
					context.getString(R.string.my_collect_clear_text),
					context.getString(R.string.my_sure_text),
					context.getString(R.string.my_sure_cancel_text));
			dialog.show();	
			break;
		case R.id.edit_delete://批量删除
			// The dialog appears regardless of selectCount. Confirming with nothing selected sends
			// an empty batch and leaves the list as it was.
			clearState = false;
			Dialog deleteDialog = DialogUtil.createCommonDialog(
					getActivity(),
					new DialogUtil.CustomDialogCallBack() {

						@Override
						public void OkClick() {
							deleteVideoById();
						}

						@Override
						public void CancelClick() {
							
						}
					},
					context.getString(R.string.show_history_delete),
					context.getString(R.string.my_collect_clear_text),
					context.getString(R.string.my_sure_text),
					context.getString(R.string.my_sure_cancel_text));
			deleteDialog.show();
			
			break;
		default:
			break;
		}
	}

	
	/**
	 * 条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes list directly, because the adapter holds the same list.
		Video video = list.get(position);
		if (editMode == EDIT_MODE_DELETE){  //此时进入了编辑模式
		  if (video.isSelectedState()) {
				video.setSelectedState(false);
				selectCount--;
				if (selectCount == 0) {
					delete.setEnabled(false);
				}
			} else {
				video.setSelectedState(true);
				delete.setEnabled(true);
				selectCount++;
			}
			if (selectCount > 0) {
				// For example, three selected videos give the label "删除(3)".
				delete.setText("删除(" + selectCount + ")");
			} else {
				delete.setText("删除");
			}
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}else {
			//进入了非编辑模式
			video.setSelectedState(false);
			adapter.notifyDataSetChanged();
		}
		
	}

	

	
	/**
	 * 更改编辑状态
	 */
	private void changeEditState(){
		// Toggles based on adapter.isEditState(): it either unselects every video and leaves edit
		// mode, or shows the bar and enters it. selectCount is reset either way.
		selectCount = 0;
		if(adapter.isEditState()){//进入了编辑模式
			edit_bottom_layout.setVisibility(View.GONE);
			
			for (int i = 0; i < list.size(); i++) {
				Video video = list.get(i);
				video.setSelectedState(false);
			}
			adapter.setData(list);
			adapter.setEditState(false);
		}else{
			//还没有进入编辑模式
			edit_bottom_layout.setVisibility(View.VISIBLE);
			adapter.setData(list);
			adapter.setEditState(true);
		}
	}
	
	
	
	/**
	 * 清空视频收藏
	 */
	private void clearVideoData(){
		// Clears the in-memory list and removes every row behind FavoriteProvider.CONTENT_URI,
		// with no selection.
		list.clear();
		getActivity().getContentResolver().delete(FavoriteProvider.CONTENT_URI, null, null);
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 批量删除视频
	 */
	private void deleteVideoById() {

		// The first pass keeps the unselected videos in deleteList. For example, [A, B, C] with A
		// and C selected leaves [B].
		List<Video> deleteList = new ArrayList<Video>();
		deleteList.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			Video task = list.get(i);
			if (task.isSelectedState())
				deleteList.remove(task);

		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The second pass queues one "video_id = <id>" delete for each selected video, and all of
		// them are applied in one batch.
		for (int i = 0; i < list.size(); i++) {
			Video bean = list.get(i);
			if (bean.isSelectedState()) {
				ContentProviderOperation operation = ContentProviderOperation
						.newDelete(FavoriteProvider.CONTENT_URI)
						.withSelection(
								"video_id = " + bean.getId(), null).build();
				ops.add(operation);
			}
		}
		// Batch failures are printed, and the list below is still trimmed to the survivors.
		try {
			getActivity().getContentResolver().applyBatch(
					FavoriteProvider.AUTHORITY, ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		selectCount = 0;
		delete.setText("删除");
		delete.setEnabled(false);
		list.clear();
		list.addAll(deleteList);
		// When nothing remains, changeEditState leaves edit mode and hides the bar.
		if(list.size()==0){
			changeEditState();
		}
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}
	
 
}
