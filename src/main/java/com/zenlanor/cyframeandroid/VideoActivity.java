/*
 * Shows a grid of video channels whose cells are built from parallel arrays: a drawable, a name
 * from a string array, a type id from an int array and an unread count stored in preferences.
 * Clicking a cell clears that channel's stored count and its shown count, then opens
 * VideoDetailActivity with the channel's type id and name. onResume redraws the grid so the
 * cleared count appears when the user comes back. The loop in initData runs once per image, so
 * both resource arrays need at least that many entries, in the same order.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.WidgetEnum;
import com.zenlanor.cyframeandroid.widget.CYouGridViewCreator;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    
    private GridView groupGv = null;
    /**
     * The length of this array sets how many cells are built, here three.
     */
    private int[] imageIdData = {
        R.drawable.video_image_yule,
        R.drawable.video_image_duizhan,
        R.drawable.video_image_jieshuo
    };
    /**
     * The counts are indexed the same way as imageIdData: 0 uses YULE_STR, 1 uses DUIZHAN_STR and
     * 2 uses JIESHUO_STR.
     */
    private int[] countDatas = new int[3]; 
    private String[] str_arr;
    private int[] str_arr_type;
    private CYouBaseAdapter<Map<String, Object>> myAdapter = null;
    private List<Map<String, Object>> data = null;

    @Override
    protected void settingInfo() {
        titleName = mResources.getString(R.string.video_title);
        myTitleListener = new CYouTitle.MyTitleListener() {
            @Override
            public void setRightClick(View v) {
                
            }
            
            @Override
            public void setLeftClick(View v) {
               mContext.finish();
            }
        };
    }
    
    @Override
    protected void initView() {
        setCyouContentView(R.layout.activity_video);
        groupGv = (GridView) contentLayout.findViewById(R.id.groupGv);    
    }

    @Override
    protected void initData() {
        
        CYouGridViewCreator myCreator = new CYouGridViewCreator(mContext,WidgetEnum.GridViewItemEnum.GRID_STYLE3,"video_grid_item.xml",mApp.mHeadBitmap);
        
        str_arr = mResources.getStringArray(R.array.channel_item_video);
        str_arr_type = mResources.getIntArray(R.array.video_type_id);
        
        // Missing preference keys give a count of 0.
        countDatas[0] = sp.getValue(GlobalConstant.YULE_STR, 0);
        countDatas[1] = sp.getValue(GlobalConstant.DUIZHAN_STR, 0);
        countDatas[2] = sp.getValue(GlobalConstant.JIESHUO_STR, 0);
        
        data = new ArrayList<Map<String,Object>>();
        
        for (int i = 0; i < imageIdData.length; i++) {
            Map<String,Object> item = new LinkedHashMap<String, Object>();
            // The drawable id is stored as a string, for example as its decimal digits.
            item.put("image_id", imageIdData[i]+"");
            item.put("image_text", str_arr[i]);
            // Stored as an Integer, because onItemClick casts it back with (Integer).
            item.put("type_id", str_arr_type[i]);
            item.put("message_text", countDatas[i]);
            data.add(item);
        }
        groupGv.setOnItemClickListener(this);
        myAdapter = new CYouBaseAdapter<Map<String, Object>>(mInflater,myCreator);
        groupGv.setAdapter(myAdapter);
        // The adapter is filled only after it is attached to the grid.
        myAdapter.update(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
            case R.id.groupGv:
                Map<String, Object> item = myAdapter.getItem(position);
                int typeId = (Integer) item.get("type_id");
                // Each of the three literal type ids resets one stored counter; any other id
                // leaves the stored counts as they are.
                if(typeId == 245031){
                    sp.setValue(GlobalConstant.YULE_STR, 0);
                    
                }else if(typeId == 244775){
                    sp.setValue(GlobalConstant.DUIZHAN_STR, 0);
                    
                }else if(typeId == 241295){
                    sp.setValue(GlobalConstant.JIESHUO_STR, 0);
                    
                }
                // The in-memory count is also zeroed, so the cell shows 0 without the preferences
                // being read again.
                item.put("message_text", 0);
                    Intent intent = new Intent();
                intent.setClass(mContext, VideoDetailActivity.class);
                // VideoDetailActivity reads this value back with getIntExtra("type").
                intent.putExtra("type", typeId);
                intent.putExtra("titleName", item.get("image_text").toString());
                startActivity(intent);
                break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is notified again so that the zeroed counts are drawn after returning from
        // the detail screen.
        myAdapter.notifyDataSetChanged();
    }
}
