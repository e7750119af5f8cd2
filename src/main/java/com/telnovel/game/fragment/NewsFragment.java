/*
 * Shows news grouped into two platform sections picked by a pair of radio buttons, and hosts one
 * child header fragment for the chosen section. Creating the view requests the platform list, and
 * both cached and network answers go through onRefreshSectionsSucc. That method stores the list
 * and reselects the saved position, and selectSectionItem then records the choice in static fields
 * and shared preferences and adds or reloads the header fragment. Empty-view states are set
 * through a Handler keyed by the message constants. The isReflushTeminal flag decides whether a
 * tab resume refetches the list or only refreshes the existing header fragment.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.telnovel.game.R;
import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.fragment.headerpage.NewsHeaderPageFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.NewsPlatformListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.NormalEmptyView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsFragment extends TabContentFragment implements View.OnClickListener{
	private static String  TAG = NewsFragment.class.getSimpleName();
	/**
	 * True until a non-empty list has been parsed, and set back to true on failure or when the
	 * chosen section has no channels; it also picks the request code passed in getAllNewsPlatform.
	 */
	private boolean isReflushTeminal = true;
	//加载类型
	private static final int MSG_DATA_REFRESH_SUCC = 1;//成功
	private static final int MSG_REFRESH_SECTIONS_FAIL = 6;//失败
	private static final int MSG_DATA_REFRESH_SUCC_NULL = 8;//成功，但是数据为空
	//内部变量
	private static HashMap<String, String> hashPostion = new HashMap<String, String>();
	private RadioGroup gameTypeRb;
	//布局
	private NormalEmptyView vEmptyView;
	//数据
	private  NewsHeaderPageFragment nhpf;
	private ArrayList<NewsPlatformInfo> newsPlatformSection;
	/**
	 * Static so other classes can read the selection; it starts as an empty object so the first
	 * selectSectionItem can clear its flag without a null check.
	 */
	public static NewsPlatformInfo currentSection;
	private ImageView searchView;

	public static String  currentPlatformTitle;
	public static String currentPlatformId;
	public static String getCurrentPlatformTitle() {
		return currentPlatformTitle;
	}
	public static void setCurrentPlatformTitle(String currentPlatformTitle) {
		NewsFragment.currentPlatformTitle = currentPlatformTitle;
	}

	public static String getCurrentPlatformId() {
		return currentPlatformId;
	}
	public static void setCurrentPlatformId(String currentPlatformId) {
		NewsFragment.currentPlatformId = currentPlatformId;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        newsPlatformSection = new ArrayList<NewsPlatformInfo>();
		currentSection = new NewsPlatformInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);

		searchView = (ImageView) view.findViewById(R.id.iv_search);
		searchView.setOnClickListener(this);

		ImageView backButton = (ImageView) view.findViewById(R.id.iv_header_back);
		backButton.setOnClickListener(this);
		//其他
		gameTypeRb = (RadioGroup) view.findViewById(R.id.gameTypeRb); 
		view.findViewById(R.id.syouBt).setOnClickListener(this);
		view.findViewById(R.id.dyouBt).setOnClickListener(this);

		//空视图
		vEmptyView = (NormalEmptyView) view.findViewById(R.id.mobile_empty_view);
		vEmptyView.setOnClickListener(this);
		getAllNewsPlatform();
		// The saved index is 0 or 1, written by selectSectionItem; any non-zero value checks the
		// second button. Calling check here does not run onClick, so no section is selected until
		// the list arrives.
		int  position = SharedPreferenceManager.read(mContext, "sp_name_default", "pref_key_news_sectionid_click", 0);
		if(position==0){
			gameTypeRb.check(R.id.syouBt);
		}else{
			gameTypeRb.check(R.id.dyouBt);
		}
		return view;
	}
	
	//点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobile_empty_view:
			getAllNewsPlatform();
			break;
		case R.id.iv_header_back:
			getActivity().onBackPressed();
			break;
		case R.id.syouBt:
			// The button index doubles as the index into newsPlatformSection, so the first two
			// parsed sections map to these buttons.
			selectSectionItem(0);
			break;
		case R.id.dyouBt:
			selectSectionItem(1);
			break;
			//点击搜索进入搜索
		case R.id.iv_search:	
			L.d(TAG, "iv_search");
			PageCtrl.start2SearchPage(mContext,"news");
			BIStatistics.setEvent("\u641c\u7d22\u70b9\u51fb-\u65b0\u95fb\u5217\u8868",null);
			break;
		default:
			break;
		}
	}

	public void onTabResume() {
		L.d(TAG,"reflush");
		// Refetches the list when nothing is loaded or a reload is pending; only with a loaded
		// list and the flag false is the existing header fragment refreshed instead.
		if(!(newsPlatformSection.size()!=0&&!isReflushTeminal)){
			getAllNewsPlatform();
		}else{
			if (nhpf != null) {
				nhpf.refreshData(true);
			}
		}
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Called when the fragment's view is being destroyed.
	 */
	public void onDestroyView() {
		super.onDestroyView();
	}
	//==============非UI逻辑函数===============
	private RequestManager.DataLoadListener reflushSectionsListener = new RequestManager.DataLoadListener() {

		public void onSuccess(int statusCode, String content) {
			L.d(TAG, "getAllNewsTeminal onSuccess  ");
			// A cached answer and a later network answer can both arrive, so this path may run
			// twice and reselect the same section each time.
			onRefreshSectionsSucc(content, this);
		}

		public void onFailure(Throwable error, String content) {
			L.d(TAG, "getAllNewsTeminal   onFailure ");
			isReflushTeminal = true;
			// The failure state is shown only while no sections are loaded, so a failed refresh
			// keeps an already-shown list on screen.
			if((newsPlatformSection==null || newsPlatformSection.size()<=0) && vEmptyView!=null ){
				UIHelper.toast(getActivity(), error);
				handler.sendEmptyMessage(MSG_REFRESH_SECTIONS_FAIL);
			}
		}

		public void onCacheLoaded(String content) {
			L.d(TAG, "getAllNewsTeminal onCacheLoaded  = ");
			onRefreshSectionsSucc(content, this);
		}
	};

	/**
	 * 获取新闻平台列表
	 */
	private void getAllNewsPlatform(){
		L.d(TAG, "  getAllNewsPlatform ");
		// Shows the loading state (type 1) before the request; the null check covers calls made
		// before onCreateView has set the view.
		if(vEmptyView!=null){
			vEmptyView.setVisibility(View.VISIBLE);
			vEmptyView.setEmptyType(1);
		}
		RequestManager dm = RequestManager.getInstance(mContext);
		//参数
		String requestStr = ParamParseUtil.paramsGetNews().toString();
		L.d(TAG, "  getAllNewsTeminal requestStr = "+requestStr);
		//请求
		dm.requestData(21, 
				requestStr, reflushSectionsListener, isReflushTeminal? 503:502);
	}

	/**
	 * 获取新闻平台列表成功
	 * @param content
	 * @param loadListener
	 */
	private void onRefreshSectionsSucc(String content, RequestManager.DataLoadListener loadListener) {
		ArrayList<NewsPlatformInfo> list = NewsPlatformListParser.parseToSectionList(content);
		// A null or empty parse result goes to the empty state (type 3), which also clears the
		// stored list so the next tab resume refetches.
		if (list != null && list.size()>0 ) {
			vEmptyView.setVisibility(View.GONE);
			isReflushTeminal = false;
			newsPlatformSection = list;
			int  position = SharedPreferenceManager.read(mContext, "sp_name_default", "pref_key_news_sectionid_click", 0);
			if(position==0){
				gameTypeRb.check(R.id.syouBt);
			}else{
				gameTypeRb.check(R.id.dyouBt);
			}
			// The position comes from preferences, not from the radio group, so the restored
			// choice holds after a restart.
			selectSectionItem(position);
		}else{
			handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC_NULL);
		}
	}
	//根据传入的参数保存对应的位置
	public static void saveHashMapPosition(String key, String value) {
		hashPostion.put(key , value);
	}

	public static String getHashMapPosition(String key) {
		return hashPostion.get(key);
	}
	/**
	 * 选中平台
	 * @param position
	 */
	private void selectSectionItem(int position) {
		L.d(TAG, "----------selectSectionItem-----------");
		// Indices past the end are ignored, e.g. position 1 with a one-element list leaves the
		// previous selection and the view unchanged.
		if(position<newsPlatformSection.size()){
			// Clears the flag on the old section first so at most one parsed section is marked
			// chosen.
			currentSection.setIsChoosed(false);
			currentSection = newsPlatformSection.get(position);
			currentSection.setIsChoosed(true);
			setCurrentPlatformTitle(currentSection.getName());
			setCurrentPlatformId(currentSection.getId()+"");
			SharedPreferenceManager.write(mContext, "sp_name_default", "pref_key_news_sectionid_click", position);
			ArrayList<NewsPlatformInfo> channelList = currentSection.getChannels();
			// Only an empty channel list counts as failure; a null list still goes on to add the
			// fragment.
			if(channelList!=null && channelList.size()==0){
				isReflushTeminal = true;
				handler.sendEmptyMessage(MSG_REFRESH_SECTIONS_FAIL);
			}else{
				addFragment(currentSection);
				handler.sendEmptyMessage(MSG_DATA_REFRESH_SUCC);
			}
		}
	}

	/**
	 * 添加加载新闻频道列表的顶部
	 *
	 */
	public void addFragment(NewsPlatformInfo currentSection) {
		// The child fragment is created once and kept; later selections only ask it to reload its
		// headers.
		if(nhpf == null){
			nhpf = new NewsHeaderPageFragment();
			try {
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();
				ft.add(R.id.content_pager_news, nhpf).commitAllowingStateLoss();
				// Runs the add now, as MainActivity.addFragment does: a network answer that follows a
				// cached one at once would else reload the headers of a fragment not yet created.
				getChildFragmentManager().executePendingTransactions();
			} catch (java.lang.Exception e) {
				// Dropping the reference lets the next selection try to add the fragment again.
				nhpf = null;
			}
		}else{			
			nhpf.loadHeaders();
		}
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//数据刷新成功
			case MSG_DATA_REFRESH_SUCC:
				vEmptyView.setVisibility(View.GONE);
				break;
				//失败
			case MSG_REFRESH_SECTIONS_FAIL:
				vEmptyView.setVisibility(View.VISIBLE);
				vEmptyView.setEmptyType(2);	
				break;
			//成功，但是数据为空
			case MSG_DATA_REFRESH_SUCC_NULL:
				// Emptying the list makes onTabResume see no data and request the list again.
				newsPlatformSection.clear();
				vEmptyView.setVisibility(View.VISIBLE);
				vEmptyView.setEmptyType(3);
				break;
			default:
				break;
			}
		}
	};
}
