/*
 * Lists arena battle records saved locally in preferences, newest first, and lets the user delete
 * them in an edit mode. initData reads a JSON array string from sp, parses it into datasList,
 * sorts it by submit time in descending order and gives it to the adapter; there is no network
 * loading or paging. The title's right button toggles isEdit and redraws, so each row shows or
 * hides its delete icon. A delete removes the record's own entry keyed by its lbId, drops the bean
 * from datasList and saves the remaining list back as JSON.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CYouCustomerBaseAdapter;
import com.zenlanor.cyframeandroid.bean.BattleBean;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.JsonUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 这是模拟竞技场活动要，查看历史记录的页面
 */
public class AthleticsHistoryListActivity extends BaseActivity {
	//表头自定义控件
	CYouTitlePlus title;
	private CYouPullToRefreshListView cardsLv = null;
	private CYouCustomerBaseAdapter<BattleBean> myAdapter = null;
	/**
	 * Read by the adapter on every getView, so changing it needs only a redraw.
	 */
	private boolean isEdit = false ; //判断是否处于编辑状态
	/**
	 * Stays null when no history is stored; deletes edit this list and then save it back.
	 */
	private List<BattleBean> datasList = null; // 根据最新时间降序排列的历史记录
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate, so the value is already set when the base class's
		// onCreate runs.
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 在initView()之前调用，基本设置
	 */
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.athhistory_title);
		//自定义表头，增加编辑按钮
		title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.rightIv.setText("编辑");
		title.rightIv.setVisibility(View.VISIBLE);

		title.titleTv.setText(titleName);
		
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View rightView) {
				if(isEdit){
					isEdit = false;
				}else{
					isEdit = true ;
				}
				// Redrawing rebinds each visible row, so delete icons appear or disappear
				// according to the new isEdit value.
				myAdapter.notifyDataSetChanged();
			}

			@Override
			public void setMidClick(View midView) {

			}

			@Override
			public void setLeftClick(View leftView) {
				finish() ;
			}

			@Override
			public void setMidRightClick(View rightView) {
			}
		});
		setCustomTitleView(title);
	}
	
	/**
	 * 内容布局，设定布局摆放
	 */
	@Override
	public void initView() {
		//设置内容区域布局,在BaseActivity中可以使用contentLayout
		setCyouContentView(R.layout.activity_newslist);
		cardsLv = (CYouPullToRefreshListView) contentLayout.findViewById(R.id.cardsLv);
		cardsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    Intent intent=new Intent(mContext,ChooseCardsDetailActivity.class);
			    intent.putExtra("dataFrom", "local");
			    // Header views are subtracted so that the clicked list position maps to an index
			    // in the adapter's list.
			    intent.putExtra("lbID", myAdapter.getList().get(position-cardsLv.getHeaderViewsCount()).getLbId());
			    startActivity(intent);
			}
		});
		cardsLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {
			@Override
			public void onLoad() {
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	@Override
	public void initData() {
		myAdapter = new AthleticsListAdapter(this);
		cardsLv.setAdapter(myAdapter);
		// The empty default means a missing key falls through to the no-data page.
		String history = sp.getValue(GlobalConstant.GAME_ROUND_HISTORY_SP, "") ;
        // A blank string and an empty JSON array "[]" both count as no history.
        if(!StringUtils.isBlankAndEmpty(history) && !history.equals("[]")){
        	datasList = JsonUtil.getBattlesFromJson(history);
        	//根据提交时间降序排列
        	Collections.sort(datasList, new Comparator<BattleBean>(){
      			@Override
      			public int compare(BattleBean lhs, BattleBean rhs) {
      				// Swapping the arguments (rhs before lhs) gives descending order. The
      				// comparison is on strings, so it matches time order only when the strings
      				// sort the way the times do.
      				return rhs.getSubmitTime().compareTo(lhs.getSubmitTime());
      			}
      	    });
			// All records arrive at once, so the list is marked as last and its footer is removed.
			cardsLv.setLast(true);
			myAdapter.setList(datasList);
			cardsLv.remoreFooterView();
		}else{
			showErrrorPage();
		}	
	}
	
	private void showErrrorPage() {
		if(myAdapter.getCount()==0){
			showNotDataPage(-1);
		}else{
			cardsLv.onLoadCompleteError();
		}
	}
	
	/**
	 * 对自定义列表页面的适配器对象进行改写
	 *
	 */
	class AthleticsListAdapter extends CYouCustomerBaseAdapter<BattleBean>{
		public AthleticsListAdapter(Activity context) {
			super(context);
		}
		
		/**
		 * One holder field is shared by all rows; it is reassigned on each getView before use.
		 */
		ViewHolder holder = null;
		
		/**
		 * 拿到position对应的数据源bean，进行绘制 
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				row = mContext.getLayoutInflater().inflate(R.layout.athletics_share_list_item , null);
				holder = new ViewHolder();
				
				holder.occName = (TextView) row.findViewById(R.id.occName);
				holder.submitTime = (TextView) row.findViewById(R.id.submitTime);
				holder.score = (TextView) row.findViewById(R.id.score);
				holder.deleteIv = (ImageView) row.findViewById(R.id.deleteIv);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			
			BattleBean item = (BattleBean) getItem(position);
			if(item!=null){
				holder.occName.setText(item.getOccName());
				holder.submitTime.setText(item.getSubmitTime());
				// The score string is parsed as a float and truncated, so "87.6" shows as 87.
				holder.score.setText(((int) Float.parseFloat(item.getScore()))+"");
				if(isEdit){
					holder.deleteIv.setVisibility(View.VISIBLE);
					// The listener captures the position at bind time; the redraw after a delete
					// binds new listeners with updated positions.
					holder.deleteIv.setOnClickListener(new MyClickListener(position));
				}else{
					holder.deleteIv.setVisibility(View.GONE);
				}
			}
			
			return row;
		}
		
		class ViewHolder {
			TextView occName;
			TextView submitTime;
			TextView score;
			ImageView deleteIv;
		}
		
		class MyClickListener implements View.OnClickListener {
			private int mPosition = 0;

			public MyClickListener(int position) {
				mPosition = position;
			}
			@Override
			public void onClick(View v) {
			    // Removes both the record's own entry, keyed by its lbId, and its place in the
			    // history array, then rewrites the history key from what is left.
			    BattleBean bean = myAdapter.getList().get(mPosition);
				sp.remove(bean.getLbId());
				datasList.remove(bean);
				sp.setValue(GlobalConstant.GAME_ROUND_HISTORY_SP, JsonUtil.bean2json(datasList));
					
				myAdapter.notifyDataSetChanged();
				// Once the last record is gone, showErrrorPage switches to the no-data page if the
				// adapter reports zero items.
				if(datasList.size()==0){
					showErrrorPage();
				}
			}
			
		}
	}
}
