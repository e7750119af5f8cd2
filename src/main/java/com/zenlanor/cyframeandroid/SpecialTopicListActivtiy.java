/*
 * Shows a paged, pull-to-refresh list of recommended apps, where each row can launch its app if it
 * is installed or open its download path if not. initData fills urlParams and posts the first
 * page. The load listener set in initView posts the same urlParams again with a new page number.
 * onNetSuccess parses each reply through RecommendAppService and appends the rows, and
 * showErrrorPage chooses between the empty-data page and a list footer error. The shared isError
 * flag makes the next load retry the failed page instead of skipping it, and initView must run
 * before initData because initData attaches the adapter to mListView.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouBaseAdapter;
import com.zenlanor.cyframeandroid.service.RecommendAppService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTopicListActivtiy extends BaseActivity {
    
    /**
     * Sent to the server as the "isLocal" parameter in every request.
     */
    private static int TOP_CODE = 0;
    /**
     * Page number of the last requested page; it is 1 after initData and grows by one for each
     * successful load.
     */
    private int page = 0;
    private CYouPullToRefreshListView mListView = null;
    private CYouBaseAdapter<Map<String, Object>> myAdapter = null; 
    
    /**
     * Set when a later page fails while rows are already shown, so the next onLoad asks for the
     * same page again rather than advancing.
     */
    private boolean isError = false;

    @Override
    protected void settingInfo() {
        titleName = mResources.getString(R.string.setting_specialTopic);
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
        setCyouContentView(R.layout.common_listview);
        mListView = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
        // The list's default divider is removed.
        mListView.setDivider(null); 
        mListView.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // While paging, the list's own footer shows progress, so the activity's progress
                // bar is hidden.
                setProgressBarVisible(false);
                // For example, if page 3 failed, isError is true, so page stays 3 and page 3 is
                // requested again.
                if (!isError) {
                    page++;
                }
                // This reuses the urlParams map built in initData, so initData must have run
                // before any onLoad; only "page" changes.
                urlParams.put("page", page);
                sendPostRequest(urlParams, getString(R.string.recommend_app_list));
            }
        });
    }
    
    protected void handleItemClick(int pos) {
        // The click position is one higher than the adapter index, so position 1 maps to the first
        // row.
        Map<String, Object> item =  myAdapter.getItem(pos-1);
        // "openAppUrl" holds a package name that is used to look up a launch intent.
        String pkg = item.get("openAppUrl").toString();
        // A null intent means no launchable activity for that package is installed.
        Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {  
            startActivity(intent);
        } else {  
            // When the app is not installed, the item's "downPath" is opened with a generic VIEW
            // intent.
            Uri uri = Uri.parse(item.get("downPath").toString());  
            Intent viewIntent =new Intent("android.intent.action.VIEW",uri);  
            startActivity(viewIntent);
        }
    }
    
    @Override
    protected void initData() { 
        myAdapter = new CYouBaseAdapter<Map<String,Object>>(mInflater, myCreator);
        mListView.setAdapter(myAdapter);
        // Paging restarts at page 1 each time data is initialised, including after
        // refreshDateFromNot.
        page = 1;
        
        // A fresh map replaces any earlier parameters, so values from a previous session do not
        // carry over.
        urlParams = new HashMap<String, Object>();
        urlParams.put("direction", 2);
        urlParams.put("isLocal", TOP_CODE);
        urlParams.put("page", page);
        urlParams.put("size", GlobalConstant.SIZEVALUE); 
        urlParams.put("appId",GlobalConstant.APPIDVALUE);
        urlParams.put("deviceType",GlobalConstant.DEVICETYPEVALUE);
        sendPostRequest(urlParams, getString(R.string.setting_topic_list));
    }
    
    @Override
    protected void onNetSuccess(String jsonStr) {
        RecommendAppService service = new RecommendAppService(mContext);
        // The service returns null when the reply cannot be used, and otherwise returns a map that
        // may hold "appList" and "total".
        Map<String,Object> data = service.getRecommendAppList(jsonStr);
        if(data == null){
            showErrrorPage();
        }else if(data.get("appList")!=null){
            List<Map<String,Object>> appList = (List<Map<String, Object>>) data.get("appList");
            if (appList != null && appList.size() > 0) {
                myAdapter.add(appList);
                // Numbers parsed from JSON arrive as doubles, so "total" is read as a double and
                // truncated, for example "35.0" becomes 35.
                mListView.setDatasize( (int)Double.parseDouble(data.get("total").toString()) );
                mListView.onLoadComplete();
                isError = false;
            }else{
                // An empty app list is treated the same as a failure.
                showErrrorPage();
            }
        }else{
            showErrrorPage();
        }
        // The base handler runs after the list has been updated.
        super.onNetSuccess(jsonStr);
    }
    
    /**
     * With no rows yet, the whole screen shows the no-data page; otherwise the rows stay and only
     * the footer shows a load error.
     */
    public void showErrrorPage() {
        if(myAdapter.getCount() == 0){
            showNotDataPage(-1);
        }else{
            isError = true;
            mListView.onLoadCompleteError();
        }
    }
    
    @Override
    protected void onNetFailure(String strMsg) { 
        showErrrorPage();
    }
    
    @Override
    public void onNetLoading(long count, long current) { 
        super.onNetLoading(count, current);
    }
    
    @Override
    protected void refreshDateFromNot() { 
        // Rebuilds the view and restarts from page 1 with an empty adapter.
        initView();
        initData();
    }
    
    /**
     * createView only inflates the row layout, and updateView fills it from the item map each time
     * the row is bound.
     */
    private CYouBaseAdapter.ViewCreator<Map<String, Object>> myCreator = new CYouBaseAdapter.ViewCreator<Map<String,Object>>() {
        @Override
        public View createView(LayoutInflater inflater, int position, Map<String, Object> data) {
            return inflater.inflate(R.layout.special_topic_item, null);
        }
        
        @Override
        public void updateView(View view, int position, final Map<String, Object> data) {
            ((TextView) view.findViewById(R.id.title)).setText(data.get("name").toString());
            ((TextView) view.findViewById(R.id.describe)).setText(data.get("introduce").toString());
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            mApp.mHeadBitmap.display(icon, data.get("icon").toString());
            // Kept final so the click listener can use it later.
            final String pkg = data.get("openAppUrl").toString();
            Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
            // The button reads "start" when the app can be launched and "download" otherwise; this
            // is checked each time the row is bound.
            if (intent != null) {
                ((Button) view.findViewById(R.id.operateBt)).setText(R.string.setting_start);
            }else {
                ((Button) view.findViewById(R.id.operateBt)).setText(R.string.setting_download);
            }
            ((Button) view.findViewById(R.id.operateBt)).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {  
                    // The launch intent is looked up again at click time, so an app installed
                    // after the row was drawn is launched instead of downloaded.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
                    if (intent != null) {  
                        startActivity(intent);
                      } else {  
                            Uri uri = Uri.parse(data.get("downPath").toString());  
                            Intent viewIntent =new Intent("android.intent.action.VIEW",uri);  
                            startActivity(viewIntent);
                      }
                }
            });
        }
    };

}
