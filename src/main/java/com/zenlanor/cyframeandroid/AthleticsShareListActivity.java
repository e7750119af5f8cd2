/*
 * A landscape list screen that pages through shared records from the server and opens
 * ChooseCardsDetailActivity for a tapped row. initData sends page 1 with fixed size, app and
 * device parameters, and each pull-to-load call reposts the same urlParams map with the next page
 * number. onNetSuccess parses the reply through NewsService, appends shareList rows to the adapter
 * and passes the isLast flag and total to the list. The isError flag, shared by onNetSuccess,
 * showErrrorPage and the load listener, makes a failed page be requested again under the same
 * number. While no rows have loaded, any failure swaps in the error page, whose tap runs
 * refreshDateFromNot.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.service.NewsService;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AthleticsShareListActivity extends BaseActivity {
	private CYouPullToRefreshListView cardsLv = null;
	private CYouCustomerBaseAdapter<Map<String, Object>> myAdapter = null;
	private int page;
	private boolean isError=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, because BaseActivity.onCreate reads it to pick the
		// orientation; set afterwards, the screen would stay portrait.
		isPortraitScreen=false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void settingInfo() {
		titleName=mResources.getString(R.string.athshare_title);
		myTitleListener=new CYouTitle.MyTitleListener() {
			
			@Override
			public void setRightClick(View view) {
				
			}
			
			@Override
			public void setLeftClick(View view) {
				mContext.finish();
				
			}
		};
	}

	@Override
	public void initView() {
		setCyouContentView(R.layout.activity_newslist);
		cardsLv = (CYouPullToRefreshListView) this.contentLayout.findViewById(R.id.cardsLv);
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent=new Intent(mContext,ChooseCardsDetailActivity.class);
				intent.putExtra("dataFrom", "server");
				// Positions count header rows, so the header count is subtracted; with one header,
				// tapping position 1 reads list index 0.
				intent.putExtra("lbID", myAdapter.getList().get(position - cardsLv.getHeaderViewsCount()).get("lbID").toString());
				startActivity(intent);
			}
		});
		
		cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// Clears isShowPB so paged loads do not add the centered progress bar over the
				// list.
				setProgressBarVisible(false);
				// After a failed request the number is kept, so the same page is retried; if page
				// 2 failed, the next load sends page 2 again.
				if(!isError){
					page = page + 1;
				}
				urlParams.put("page", page);
				sendPostRequest(urlParams,getString(R.string.server_ls_share_list));
			}
		});
	}

	@Override
	public void initData() {
		myAdapter = new AthleticsListAdapter(this);
		cardsLv.setAdapter(myAdapter);
		page = 1;
		urlParams = new HashMap<String, Object>();
		urlParams.put("page", page);
		urlParams.put("size", GlobalConstant.SIZEVALUE);
		urlParams.put("appId", GlobalConstant.APPIDVALUE);
		urlParams.put("deviceType", GlobalConstant.DEVICETYPEVALUE);
		sendPostRequest(urlParams,getString(R.string.server_ls_share_list));
	}

	@Override
	protected void onNetSuccess(String jsonStr){
		super.onNetSuccess(jsonStr);
		NewsService dataService = new NewsService(this.mContext);
		Map<String, Object> dataMapTemp= dataService.getNewsList(jsonStr);
		if(dataMapTemp==null){
			showErrrorPage();
		}else{
			if (dataMapTemp.get("shareList") != null) {
				List<Map<String, Object>> dataList = (List<Map<String, Object>>) dataMapTemp.get("shareList");
				if(dataMapTemp.get("isLast")!= null){
					// Parsed through Double so that both "1" and "1.0" give 1; only 1 marks the
					// last page.
					int isLast = (int) Double.parseDouble(dataMapTemp.get("isLast").toString());
					if (isLast == 1) {
						cardsLv.setLast(true);
					} else {
						cardsLv.setLast(false);
					}
				}
				if (dataList != null && dataList.size() > 0) {
					myAdapter.addMoreData(dataList);
					cardsLv.setDatasize((int) Double.parseDouble(dataMapTemp.get("total").toString()));
					cardsLv.onLoadComplete();
					isError=false;
				} else {
					cardsLv.onLoadComplete();
					// An empty page shows the error page only when nothing has loaded at all;
					// existing rows stay visible.
					if(myAdapter.getCount()==0){
						showNotDataPage(-1);
					}
					isError=false;
				}
			}else{
				showErrrorPage();
			}
		}
	}

	/**
	 * With no rows, replaces the content with the error page; otherwise keeps the rows and sets
	 * isError so the next load retries the same page.
	 */
	public void showErrrorPage(){
		if(myAdapter.getCount()==0){
			showNotDataPage(-1);
		}else{
			isError=true;
			cardsLv.onLoadCompleteError();
		}
	}
	@Override
	protected void onNetFailure(String strMsg) {
		showErrrorPage();
	}
	/**
	 * 重新刷新数据
	 */
	@Override
	protected void refreshDateFromNot(){
		// initView puts the list back in place of the error page, and initData creates a fresh
		// adapter and restarts from page 1.
		initView();
		initData();
	}
	
	static class AthleticsListAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
		public AthleticsListAdapter(Activity context) {
			super(context);
		}

		/**
		 * Shared across getView calls; each call reassigns it before use.
		 */
		ViewHolder holder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = mContext.getLayoutInflater().inflate(R.layout.athletics_share_list_item, null);
				holder = new ViewHolder();
				holder.occName = (TextView) view.findViewById(R.id.occName);
				holder.submitTime = (TextView) view.findViewById(R.id.submitTime);
				holder.score = (TextView) view.findViewById(R.id.score);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			Map<String, Object> map = (Map<String, Object>) getItem(position);
			if (map != null) {
				holder.occName.setText(map.get("occName").toString());
				holder.submitTime.setText(map.get("submitTime").toString());
				// The score is truncated to an integer, so "87.6" shows as 87.
				holder.score.setText((int)Float.parseFloat(map.get("score").toString())+"");
			}
			return view;
		}

		static class ViewHolder {
			TextView occName;
			TextView submitTime;
			TextView score;
		}
	}
}
