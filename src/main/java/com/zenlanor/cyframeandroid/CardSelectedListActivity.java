/*
 * Shows a paged grid of cards from the local database and lets the user pick cards with counts, up
 * to a total of 30. It then either returns the picks to the caller or opens the analysis screen.
 * initView wires the list, its paging and the filter buttons, and initData starts the first
 * search. executeSearch builds a SQL condition from classStr, cost and rarity, stores it with the
 * page in urlParams, and starts GetRolesTask. The task makes the adapter on its first non-empty
 * result and appends later pages. handlerData turns the adapter's id-to-count map into the cards
 * and numbers arrays that both exit paths send on.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.adapter.CardSelectedGridAdapter;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.bean.TextColorBean;
import com.zenlanor.cyframeandroid.ls.util.UpDateTitle;
import com.zenlanor.cyframeandroid.service.CardService;
import com.zenlanor.cyframeandroid.util.AsyncLoader;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.widget.CYouPopUpWindow;
import com.zenlanor.cyframeandroid.widget.CYouPullToRefreshListView;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.StatisticalDataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *加载列表
 * @ClassName: CardSelectedListActivity 
 *
 */
public class CardSelectedListActivity extends BaseActivity{
	
	//卡牌列表
	private CYouPullToRefreshListView rolesLv = null;
	//适配器
	private CardSelectedGridAdapter myAdapter = null;
	//分页查询参数
	private int page;
	//下拉菜单
	private CYouPopUpWindow myPopup = null;
	//选择条件
	private RadioGroup searchConRg = null;
	// 卡牌
	private RadioButton cardRb = null;
	//选中的卡牌数
	private int setlectCardNum = 0;
	//查询条件集合
	private String classStr = "-1";
	/**
	 * Empty or "-1" adds no cost condition, "7" becomes a lower bound, and any other value is
	 * matched exactly.
	 */
	private String cost = "";
	private String rarity = "";
	//职业列表
	private List<TextColorBean> classData = null;
	/**
	 * Each option list is loaded from its array resource the first time its button is checked,
	 * then reused.
	 */
	private List<TextColorBean> typeData = null;
	private List<TextColorBean> rarityData = null;
	//查询无结果
	private RelativeLayout searchErrorRl = null;
	/**
	 * Assigned at the end of initView; the filter listener, executeSearch and the task all use it.
	 */
	private CardService service;
	//数据分析
	private String tag = "";
	private String label = "";
	/**
	 * True only when the "from" extra is "from_card_vs"; it changes only the right title button's
	 * text.
	 */
	private boolean returnRoleId = false;
	/**
	 * Filled by readyChooseCardData with one bean per copy of each selected card.
	 */
	private List<CardBean> chooseCard = new ArrayList<CardBean>();
	/**
	 * Parallel to cards: numbers[i] is the decimal count chosen for id cards[i].
	 */
	private String[] numbers;
	private String[] cards;
	/**
	 * Latest selected total reported by the adapter callback, passed on in the extras.
	 */
	private int total;
	/**
	 * The bigGroupId extra; the class condition always escapes this value, and classStr only
	 * chooses which branch runs.
	 */
	private String card_id;
	/**
	 * The latest over-limit dialog; onKeyDown checks whether it is showing.
	 */
	private Dialog dialog;

	/**大卡组标题----用于数据分析*/
	private String detailTitle = "--";

	@Override
	public void initView() {
		setCyouContentView(R.layout.activity_cardselectedlist);
		myPopup = new CYouPopUpWindow(mContext, -1);
		searchErrorRl = (RelativeLayout) contentLayout
				.findViewById(R.id.searchErrorRl);
		rolesLv = (CYouPullToRefreshListView) contentLayout
				.findViewById(R.id.rolesLv);
		rolesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}

		});

		// Paging reuses urlParams, so the next page keeps the keyword from the last executeSearch.
		rolesLv.setonLoadListener(new CYouPullToRefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				setProgressBarVisible(false);
				page++;
				urlParams.put("page", page);
				new GetRolesTask(false, mContext).execute(urlParams);
			}
		});

		// classStr starts as the big group id, so the first search already filters by class.
		card_id = getIntent().getStringExtra("bigGroupId");
		classStr = card_id;
	
		searchConRg = (RadioGroup) contentLayout
				.findViewById(R.id.searchConRg);
		cardRb = (RadioButton)searchConRg.findViewById(R.id.occupationRb);
		cardRb.setText("职业卡");
		// Checking a filter button opens the popup, anchored at that button, with that filter's
		// options; myItemClick handles the pick.
		searchConRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {

				switch (arg1) {
				case R.id.costRb:
					if (typeData == null) {
						typeData = service.getMagicValue(mContext,
								R.array.cardselect_popvalue);
					}
					if (typeData != null) {
						myPopup.create(null, typeData, myItemClick,
								arg0.findViewById(arg1));
					}
					break;
				case R.id.valueRb:
					if (rarityData == null) {
						rarityData = service.getMagicValue(mContext,
								R.array.card_pop_rarity);
					}
					if (rarityData != null) {
						myPopup.create(null, rarityData, myItemClick,
								arg0.findViewById(arg1));
					}
					break;
				case R.id.occupationRb:
					if (classData == null) {
						classData = service.getMagicValue(mContext,
								R.array.card_pop_occupation);
					}
					if (classData != null) {
						myPopup.create(null, classData, myItemClick,
								arg0.findViewById(arg1));
					}
					break;
				}
			}
		});
		
	    // The listeners above read service only when they fire, so creating it after them is
	    // enough.
	    service=new CardService(MainApplication.getInstance().getDBInstance());
		
	}
	

	@Override
	public void initData() {
		executeSearch();
		// detailTitle is only read later by the statistics thread in readyChooseCardData.
		detailTitle = getIntent().getStringExtra("title");//获取二级表名称
	}

	@Override
	protected void settingInfo() {
		returnRoleId = "from_card_vs".equals(getIntent()
				.getStringExtra("from"));

		// Title reads "(selected/30)"; setlectCardNum stays 0 here and upDataTitle replaces the
		// text once selections change.
		titleName = mResources
				.getString(R.string.cardselect_title).concat("(").concat(""+setlectCardNum).concat("/").concat(""+30).concat(")");
		final CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.rightIv.setText("编辑");
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleTv.setText(titleName);
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View v) {
				// In both modes the right button goes through readyChooseCardData; only its label
				// differs.
				readyChooseCardData();
			}

			@Override
			public void setMidClick(View v) {
			}

			@Override
			public void setLeftClick(View v) {
				// Leaving by the title's back button finishes without setting a result.
				mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {
			}
		});
		setCustomTitleView(title);
		 if(!returnRoleId) title.rightIv.setText("完成"); 
		
	}

	/**
	 * 查询逻辑
	 */
	public void executeSearch() {
		// Resetting page and clearing the adapter makes new filter results replace the old list,
		// since onPostExecute appends to an existing adapter.
		page = 1;
		if (myAdapter != null) {
			myAdapter.clearAll();
		}
		
		StringBuffer sb = new StringBuffer();
		// "1=1" lets every later condition start with " and"; rows with builder_not_show equal to
		// 1 are left out.
		sb.append("1=1 and builder_not_show <> 1");
		// classStr "0" matches class '0'; a blank classStr adds no class condition.
		if (StringUtils.isNotBlankAndEmpty(classStr)&&!classStr.equals("0")) {
			sb.append(" and class="+DatabaseUtils.sqlEscapeString(card_id));
		}else if(StringUtils.isNotBlankAndEmpty(classStr)&&classStr.equals("0")){
			sb.append(" and class ='0'");
		}
		// For example, cost "3" adds cost='3', and cost "7" adds cost >='7'.
		if (StringUtils.isNotBlankAndEmpty(cost)&&!cost.equals("-1")&&!cost.equals("7")) {
			sb.append(" and cost='"+cost+"'");
		}else if (StringUtils.isNotBlankAndEmpty(cost)&&cost.equals("7")) {
			sb.append(" and cost >='"+cost+"'");
		}
		if (StringUtils.isNotBlankAndEmpty(rarity)) {
			sb.append(" and rarity='"+rarity+"'");
		}
		// The list shows three cards per row, so the count is rounded up to rows: 10 cards gives
		// 10/3+1 = 4 rows, and 9 gives 3.
		int dataCount=service.getCardCount(sb.toString());
		if(dataCount%3!=0) dataCount= dataCount/3+1;else dataCount= dataCount/3;
		rolesLv.setDatasize(dataCount);
		// Clearing the last-page flag lets paging run again for the new condition.
		rolesLv.setLast(false);
		if (urlParams == null) {
			urlParams = new HashMap<String, Object>();
		}
		urlParams.put("page", page);
		urlParams.put("keyword", sb.toString());
		
		// The task passes urlParams to service.getRoleList off the main thread.
		new GetRolesTask(false, mContext).execute(urlParams);
	}

	/**
	 * 下拉选择监听事件
	 */
	AdapterView.OnItemClickListener myItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			// The popup's parent view is the radio button it was anchored to; its id tells which
			// option list arg2 indexes.
			RadioButton rb = (RadioButton) myPopup.getParentView(); 
			switch (rb.getId()) {
			case R.id.costRb:
				tag = String.format("套牌推荐/卡牌选择页%d列式", 3);
				// The option's key drives the query, while its display text goes on the button and
				// into the statistics label.
				cost = typeData.get(arg2).getKey();
				rb.setText("费用:" + typeData.get(arg2).getContext());
				label = "费用:" + typeData.get(arg2).getContext();
				break;
			case R.id.valueRb:
				tag = String.format("套牌推荐/卡牌选择页%d列式", 2);
				rarity = rarityData.get(arg2).getKey();
				rb.setText(rarityData.get(arg2).getContext());
				label = rarityData.get(arg2).getContext();
				break;
			case R.id.occupationRb:
				tag = String.format("套牌推荐/卡牌选择页%d列式", 1);
				classStr = classData.get(arg2).getKey();
				rb.setText(classData.get(arg2).getContext());
				label = classData.get(arg2).getContext();
				break;
			}
			myPopup.closePopup();
			StatisticalDataUtil.setTalkingData(tag, label, label, label);//数据分析
			// Any pick restarts the search from page 1 with all three filters combined.
			executeSearch();
		}
	};
	/**
	 * 准备加载卡牌展示数据
	 */
	public void readyChooseCardData(){
		int count=0;
		if(myAdapter!=null){
			// handlerData runs before the checks, so cards and numbers reflect the current
			// selection even when a check returns early.
			handlerData(myAdapter.getselectNumDatas());
			count=myAdapter.getselectNumDatas().size();
			if(count==0){
				ToastUtils.showToast(mContext, mContext.getString(R.string.cardselect_null), true);
				return;
			}
			// The limit of 30 matches the title's denominator; above it the user gets a notice and
			// stays on the screen.
			if(myAdapter.getTotal()>30){
				dialog = new Dialog(mContext, R.style.Dialog_my);  
		        dialog.setContentView(R.layout.singlebutton_dilog);  
		        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		        // The dialog is sized to 91% of the display width.
		        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.91);
		        dialog.getWindow().getAttributes().width = width;
			    TextView title = (TextView) dialog.findViewById(R.id.title); 
			    title.setText(mContext.getString(R.string.notice));  
			    TextView message = (TextView) dialog.findViewById(R.id.message); 
			    message.setText(mContext.getString(R.string.cardselect_tomuch));  
			    Button btn = (Button) dialog.findViewById(R.id.left);
			    btn.setText(mContext.getString(R.string.confirm));
			    btn.setOnClickListener(new View.OnClickListener() {  
		            @Override  
		            public void onClick(View v) { 
		            	dialog.dismiss(); 
		            }  
		        });
				dialog.show();
				return;
			}
		}
			// Without an adapter nothing can have been selected, so the same notice is shown.
			if(myAdapter==null){
				ToastUtils.showToast(mContext, mContext.getString(R.string.cardselect_null), true);
				return;
			}
			// For example, with cards {"a","b"} and numbers {"1","2"}, chooseCard gains the beans
			// a, b, b.
			count=cards.length;
			final ArrayList<String> cardName = new ArrayList<String>();
			for(int i=0;i<count;i++){
				String num = numbers[i];
				// The id is passed quoted and escaped; the first bean's name is kept for
				// statistics.
				List<CardBean> list=service.getCardListBtIds(DatabaseUtils.sqlEscapeString(cards[i]));
				chooseCard.addAll(list);
				if(num.equals("2")){
					chooseCard.addAll(list);
				}
				cardName.add(list.get(0).getCardName());
			}
			
			// Reusing the incoming intent carries its extras along, and
			// FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the analysis
			// screen before this one finishes.
			Intent intent = getIntent();
			intent.setClass(getApplicationContext(), CardTechAnalysisActivity.class);
			intent.putExtra("cardList", (Serializable)chooseCard);
			intent.putExtra("numbers", numbers);
			intent.putExtra("cardIds", cards);
			intent.putExtra("total", total);
			intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			startActivity(intent);
			finish();
			//数据分析
		    new Thread(new Runnable() {
				@Override
				public void run() {
					int count = cardName.size();
					for(int i=0;i<count;i++)
						StatisticalDataUtil.setTalkingData("2级表内点击/卡牌选择 ", detailTitle, "卡牌名称", cardName.get(i));
				}
			}).start();
	}
       
          @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// intentResult can already finish the activity or show a notice; when it shows the
			// over-limit dialog the key event is consumed so the screen stays with it. Otherwise it
			// goes on to super afterwards, which by default also finishes the activity.
			intentResult();
			if(dialog!=null&&dialog.isShowing()){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


     /**
      * 返回结果 
      */
	public void intentResult() {
		// Runs the same checks as readyChooseCardData, but ends with RESULT_OK to the caller.
		// Without an adapter, the checks are skipped and numbers, cards and total go out as they
		// stand.
		Intent intent = getIntent();
		int count=0;
		if(myAdapter!=null){
			handlerData(myAdapter.getselectNumDatas());
			count=myAdapter.getselectNumDatas().size();
			if(count==0){
				ToastUtils.showToast(mContext, mContext.getString(R.string.cardselect_null), true);
				return;
			}
			if(myAdapter.getTotal()>30){
				dialog = new Dialog(mContext, R.style.Dialog_my);  
		        dialog.setContentView(R.layout.singlebutton_dilog);  
		        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.91);
		        dialog.getWindow().getAttributes().width = width;
			    TextView title = (TextView) dialog.findViewById(R.id.title); 
			    title.setText(mContext.getString(R.string.notice));  
			    TextView message = (TextView) dialog.findViewById(R.id.message); 
			    message.setText(mContext.getString(R.string.cardselect_tomuch));  
			    Button btn = (Button) dialog.findViewById(R.id.left);
			    btn.setText(mContext.getString(R.string.confirm));
			    btn.setOnClickListener(new View.OnClickListener() {  
		            @Override  
		            public void onClick(View v) { 
		            	dialog.dismiss(); 
		            }  
		        });
				dialog.show();
				return;
			}
		}
		intent.putExtra("numbers", numbers);
		intent.putExtra("cardIds", cards);
		intent.putExtra("total", total);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
     * 将数据转成数组
     * @param selectNumDatas
     */
	public void handlerData(Map<String, Integer> selectNumDatas) {
		// Sizes both arrays from the map and fills them in its iteration order, pairing by index:
		// {"x"=2} gives cards ["x"] and numbers ["2"].
		numbers=new String[selectNumDatas.size()];
		cards=new String[selectNumDatas.size()];
		int index=0;
		for(Map.Entry<String, Integer> entry: selectNumDatas.entrySet()) {
			 cards[index] = entry.getKey();
			 numbers[index] = String.valueOf(entry.getValue());
			 index++;
		}
	}
	
	/**
	 * Rebuilds a saved selection from two stored arrays, id+"_id" and id+"_num", paired by index.
	 * Blank counts are skipped: ids ["a","b"] with counts ["2",""] give {a=2}. Nothing stored
	 * gives an empty map.
	 */
	public Map<String, Integer> combData(String id){
		Map<String, Integer> map = new HashMap<String, Integer>();
		SPUtil sp = new SPUtil(mContext);
        String[] combCard = sp.getSharedPreference(id+"_id");
        String[] combNum = sp.getSharedPreference(id+"_num");
        if(combCard != null){
	        int size = combCard.length;
	        for(int i=0;i<size;i++){
	        	if(!StringUtils.isBlankAndEmpty(combNum[i])){
	        		map.put(combCard[i], Integer.valueOf(combNum[i]));
	        	}
	        }
        }
        return map;
	}
    
	/**
	 * 数据加载
	 *
	 */
	public class GetRolesTask extends
            AsyncLoader<Map<String, Object>, Integer, List<Map<String, Object>>> {

		/**
		 * Every call here passes false, so no progress dialog is requested.
		 */
		public GetRolesTask(boolean needProgressDialog, Activity activity) {
			super(needProgressDialog, activity);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected List<Map<String, Object>> doInBackground(
				Map<String, Object>... params) {
			// params[0] is urlParams, holding the page and the keyword condition.
			return service.getRoleList(params[0]);
		}

        @Override
        protected void onPostExecute(List<Map<String, Object>> result) {
            // An empty page only shows the no-result view when nothing is listed, so running out
            // of pages keeps the current list.
            if (result == null || result.size() == 0) {
                if (myAdapter == null || myAdapter.getCount() == 0) {
                    searchErrorRl.setVisibility(View.VISIBLE);
                    rolesLv.setVisibility(View.GONE);
                }
            } else {
                // Also restores the list's visibility after an earlier empty search, then appends
                // the page.
                if (myAdapter != null) {
                    searchErrorRl.setVisibility(View.GONE);
                    rolesLv.setVisibility(View.VISIBLE);
                    myAdapter.addMoreData(result);
                } else {
                    // The first non-empty result creates the adapter; its callback keeps total and
                    // the title count in step with selections.
                    myAdapter = new CardSelectedGridAdapter(mContext, new UpDateTitle() {
                        @Override
                        public void upDataTitle(int select_total) {
                            total = select_total;
                            titleName = mResources.getString(R.string.cardselect_title)
                                    .concat("(").concat("" + select_total).concat("/").concat(""+30).concat(")");
                            updateCYouTitle(titleName);
                        }
                    });
                    // With a smallGroupId extra, the saved selection and the total passed in are
                    // restored before the list is shown.
                    String smallGroupId = getIntent().getStringExtra("smallGroupId");
                    if(smallGroupId != null){
                        myAdapter.setSelectNumDatas(combData(smallGroupId));
                        myAdapter.setTotal(getIntent().getIntExtra("total", 0));
                    }
                    rolesLv.setAdapter(myAdapter);
                    myAdapter.setList(result);
                }
            }
            // Ends the loading state for empty and non-empty results alike.
            rolesLv.onLoadComplete();
        }
    }
}
