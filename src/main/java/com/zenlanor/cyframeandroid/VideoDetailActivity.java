/*
 * Shows a paged, pull-to-refresh list of videos of one kind, chosen by the "type" extra from the
 * opening intent. initData creates a VideosAdapter and posts page 1 with that kind as "newsKind".
 * The load listener posts later pages using the same urlParams. onNetSuccess parses each reply
 * through NewsService, sets the last-page flag and appends the rows. Clicking a row opens a web
 * page, a web video or the native player, depending on the row's fields, and then marks the row as
 * read. isError keeps a failed page from being skipped on the next load.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.adapter.VideosAdapter;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDetailActivity extends BaseActivity {
    
    private int page;
    private CYouPullToRefreshListView cardsLv = null;
    private CYouCustomerBaseAdapter<Map<String,Object>> myAdapter = null;
    private boolean isError = false;
    
    @Override
    protected void settingInfo() {
        // The title comes from the "titleName" extra, and the string resource is used when that
        // extra is absent.
        if(getIntent().getStringExtra("titleName")!=null){
            titleName = getIntent().getStringExtra("titleName");
        } else{
            titleName = mResources.getString(R.string.video_title);
        }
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
        setCyouContentView(R.layout.activity_newslist);
        cardsLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
        cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			        int position, long id) {
				// The click position is one higher than the adapter index, so position 1 maps to
				// the first row.
				Map<String,Object> item = (Map<String,Object>) myAdapter.getItem(position-1);
				// The id key name comes from a string resource, and the value is expected as a
				// Double.
				double newsId = ((Double) item.get(mContext.getString(R.string.server_new_list_id)));
				// When "isLink" is absent, nothing is opened, but the row is still marked as read
				// below.
				if(item.get("isLink")!=null){
					// isLink equal to 1 opens the item's "url" in the web view.
					if (((Double) item.get("isLink")) == 1) {
						Intent it = new Intent(VideoDetailActivity.this,
								WebViewActivity.class);
						it.putExtra("url", item.get("url").toString());
						startActivity(it);
					} else {
						if (item.get("newsUrl") != null) {
							/**
							 * 当 isTudou 为 1 时，用 web 打开视频
							 */
							if (item.get("isTudou") != null
									&& (int) Double.parseDouble(item.get(
											"isTudou").toString()) == 1) {
								Intent it = new Intent(VideoDetailActivity.this,
										WebViewActivity.class);
								it.putExtra("url", item.get("newsUrl").toString());
								it.putExtra("title", mResources.getString(R.string.video_title));
								startActivity(it);
							} else {
								// Any other value of isTudou plays newsUrl in the native video
								// activity.
								Intent it = new Intent(mContext,
										CYVideoViewActivity.class);
								it.putExtra("url", item.get("newsUrl").toString());
								startActivity(it);
							}
						} else {
							ToastUtils
							        .showToast(mContext, R.string.video_error, true);
						}
					}
				}
				/**
				 * 保存已浏览的数据
				 */
				sp.updateDisplay(newsId + "", GlobalConstant.READED_NEWS);
				// The list is redrawn so that the row shows its read state at once.
				myAdapter.notifyDataSetChanged();
			}
        });
        cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                setProgressBarVisible(false);
                if (!isError) {
                    // After a failed load, page is left as it is so that the same page is
                    // requested again.
                    page++;
                }
                urlParams.put("page", page);
                sendPostRequest(urlParams, getString(R.string.game_video_delete_error));
            }
        });
    }

    @Override
    protected void initData() {
        // When the extra is missing, the adapter gets 0 while the request below sends newsKind 11.
        myAdapter = new VideosAdapter(mContext, sp,getIntent().getIntExtra("type", 0));
        cardsLv.setAdapter(myAdapter);
        page=1;
        
        urlParams = new HashMap<String, Object>();
        urlParams.put("page", page);
        urlParams.put("size", GlobalConstant.SIZEVALUE); 
        urlParams.put("appId",GlobalConstant.APPIDVALUE);
        urlParams.put("newsKind", getIntent().getIntExtra("type", 11));
        urlParams.put("deviceType",GlobalConstant.DEVICETYPEVALUE);
        sendPostRequest(urlParams, mResources.getString(R.string.game_video_delete_error));
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onNetSuccess(String jsonStr) {
        // Here the base handler runs before the reply is parsed.
        super.onNetSuccess(jsonStr);
        NewsService service = new NewsService(mContext);
        Map<String,Object> data = service.getNewsList(jsonStr);
        if(data == null){ 
            showErrrorPage();
        }else if(data.get("newsList")!=null){
            List<Map<String,Object>> newsList = (List<Map<String, Object>>) data.get("newsList");
            if(data.get("isLast")!=null){
                // For example, "1.0" becomes 1, which tells the list there are no more pages; any
                // other value allows more loading.
                int isLast = (int)Double.parseDouble(data.get("isLast").toString());
                if(isLast == 1){
                    cardsLv.setLast(true);
                }else{
                    cardsLv.setLast(false);
                }
            }
            if (newsList != null && newsList.size() > 0) {
            	myAdapter.addMoreData(newsList);
                cardsLv.setDatasize( (int)Double.parseDouble(data.get("total").toString()) );
                cardsLv.onLoadComplete();
                isError = false;
            }else{
                // An empty page is not treated as an error: with no rows the no-data page is
                // shown, and otherwise loading just completes.
                isError = false;
                if(myAdapter.getCount() == 0){
                    showNotDataPage(-1);
                }else{
                    cardsLv.onLoadComplete();
                }
            }
        }else{ //没检测到数据
            showErrrorPage();
        }
    }
    
    /**
     * With no rows yet, the no-data page is shown; otherwise the rows stay, isError is set and the
     * footer shows the load error.
     */
    public void showErrrorPage() {
        if(myAdapter.getCount() == 0){
            showNotDataPage(-1);
        }else{
            isError = true;
            cardsLv.onLoadCompleteError();
        }
    }
    
    @Override
    protected void onNetFailure(String strMsg) { 
        showErrrorPage();
    }
    
    @Override
    protected void refreshDateFromNot() { 
        // Rebuilds the view and reloads from page 1 with a new adapter.
        initView();
        initData();
    }

}
