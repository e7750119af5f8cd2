/*
 * Builds the personal-center screen: a fixed list of category and setting rows, a grid of up to
 * four recommended apps, favorite, offline and download counts, and a version check. onCreate sets
 * up the views, registers a feedback receiver and a download-framework handler, builds the list
 * rows, runs a quiet version check and requests recommended apps. Network and package-scan results
 * come back on worker threads or callbacks and reach the views through the main-thread handler,
 * which shares appList, appInfo and adapter. onResume refreshes the counts, and onDestroy undoes
 * both registrations made in initData.
 */
package com.telnovel.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.lib.afinal.utils.Utils;
import com.telnovel.game.adapt.MyCategroyAdapter;
import com.telnovel.game.adapt.viewbinder.ViewBinder;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.VersionInfo;
import com.telnovel.game.db.BaseProvider;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.db.FavoriteHistoryVideoProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.AppListParser;
import com.telnovel.game.parse.VersionInfoParser;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DownloadUtil;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StorageUtil;
import com.telnovel.game.util.SystemProperty;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.util.dialogMode;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.MyListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list-row clicks, the more-apps link, and the upgrade dialog's two
 * buttons.
 */
public class MyActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener,dialogMode.buttonCallBack{
	private MyListView listView;
	private GlobalTitleView mTitleView;
	private ScrollView scrollView;
	private MyCategroyAdapter adapter;
	/**
	 * Holds one map per row with keys category, name and position; onItemClick reads position back
	 * to decide what a tap does.
	 */
	private List<Map<String, String>> list;
	String[] listText;
	private static final String TEXT = "TEXT";
    private static final String COLOR = "COLOR";
    public static final int VideoCache_Item = 2;
    public static final int feedback_Item = 8;
    public static final int shareStrategy_Item = 9;
    public static final int CollectionInformation_Item = 1;
    
    
    
    private LinearLayout app_model;
    /**推荐App信息*/
    private LinearLayout moreApp;
    /**
     * The parser thread replaces this list wholesale, and initRecommendAppsView reads it on the
     * main thread.
     */
    private ArrayList<App> appList = new ArrayList<App>();
    private CyouSYFramework mSyFramework;
    private AppRecommendHolder appRecommendHolder;
    private int scrollPosition=0;
    /**
     * Holds package names of user-installed apps, passed with each app to ViewBinder when grid
     * tiles are built.
     */
    private ArrayList<String> appInfo;
    private static final int MSG_REQUEST_APPDATA_FINISH = 15;
    private static final int MSG_GAME_DOWNLOAD_COUNT = 16;
	private static final String urlFor17173 = WeiboShareActivity.URL;
	private DownloadMsgHandler mDownloadMsgHandler;
	private String upgradeUrl;
    /**
     * Gives the display order of list rows. The values are 0 to 11 in order, so each index equals
     * its value, which is what lets handleListViewData switch on the index. The constants can be
     * used before their declarations because they are compile-time constants.
     */
    int[] listPosition=new int[]{Manage_Category,CollectionInformation_Item,
    		VideoCache_Item,other_Item,clearCache_Item,noWifiBlock_Item,noWifiWarn_Item
    		,versionUpdate_Item,feedback_Item ,shareStrategy_Item,
    		shareBinding_Item,myInfo_Item};
    public static final int Manage_Category=0;
    private static final int other_Item=3;
    /*无wifi流量提醒*/
    public static final int noWifiWarn_Item=6;
    public static final int versionUpdate_Item=7;
    public static final int shareBinding_Item=10;
    public static final int myInfo_Item=11;
    public static final int clearCache_Item=4;
    /*无wifi下禁止加载图片*/
    public static final int noWifiBlock_Item=5;
    /**
     * Created on the main thread, so both messages update views there: one from the parse thread
     * and one from refreshDownloadCount.
     */
    private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_REQUEST_APPDATA_FINISH:
				if(appList.size() > 0){
					// Only the first four apps get tiles, so the more-apps link appears only when
					// there are extras; for example, 6 apps give four tiles and a visible link.
					if(appList.size() > 4){
						moreApp.setVisibility(View.VISIBLE);
					}else{
						moreApp.setVisibility(View.GONE);
					}
					app_model.setVisibility(View.VISIBLE);
					initRecommendAppsView();
				}else{
					app_model.setVisibility(View.GONE);
				}
				break;
			case MSG_GAME_DOWNLOAD_COUNT:
				// arg1 holds downloaded plus downloading games and arg2 holds games with updates,
				// as packed by refreshDownloadCount.
				int downloadCount = Integer.valueOf(msg.arg1);
				int updateCount = Integer.valueOf(msg.arg2);
				
				adapter.setGameInstallCount(downloadCount);
				adapter.setGameUpdateCount(updateCount);
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
    	
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initViews must run first because initData attaches listeners and the adapter to the
		// views it finds. At this point appList is still empty, so initRecommendAppsView only
		// clears the table.
		initViews();
		initData();
		initRecommendAppsView();
		getAppInfo();
	}

	/**
	 * 初始化view相关信息
	 */
	private void initViews() {
		setContentView(R.layout.my_main_layout);
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		listView=(MyListView) findViewById(R.id.listview);
		app_model = (LinearLayout) findViewById(R.id.app_model);
		/**初始化标题栏信息*/
		mTitleView = (GlobalTitleView) findViewById(R.id.header);
		mTitleView.setMoreBtnVisible(false);
		mTitleView.setTitle("个人中心");
		/** 初始化推荐App listview信息*/
		
		appRecommendHolder = new AppRecommendHolder();
		appRecommendHolder.mTablelayout = (TableLayout)findViewById(R.id.recommend_apps);
		moreApp=(LinearLayout) findViewById(R.id.moreApp);
		listView.setFocusable(false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so counts changed on other pages show up here.
		refreshDownloadCount();
		getData();
		EventReporter2.onPageStart(MyActivity.this, "个人中心", null);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	/**
	 * 推荐App请求接口
	 */
	private void getAppInfo(){
		// When the flag is off, no request is made and the section stays hidden.
		if(SystemProperty.SC_APPDOWNLOAD){
			app_model.setVisibility(View.VISIBLE);
			JSONObject json = new JSONObject();
			try {
				json.put("ts", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			RequestManager.Request request = RequestBuilder.requestGetApp(json.toString());
			RequestManager rm = RequestManager.getInstance(this);
			rm.requestData(request,new RequestManager.DataLoadListener(){

				@Override
				public void onSuccess(int statusCode, String msg) {
					parseAppData(msg);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					TestUtils.logI("请求App推荐信息失败，暂时隐藏App推荐模块");
					app_model.setVisibility(View.GONE);
				}

				// A cached response is parsed too, so the grid can be built twice: once from cache
				// and again on success.
				@Override
				public void onCacheLoaded(String msg) {
					parseAppData(msg);
					app_model.setVisibility(View.VISIBLE);
				}
				
			}, 500); 
		}else{
			app_model.setVisibility(View.GONE);
		}
	}
	private void parseAppData(final String msg) {
		// The package scan and the parsing run off the main thread, and the views change only
		// after the handler gets MSG_REQUEST_APPDATA_FINISH.
		new Thread(){
			public void run(){
				appList.clear();
				appInfo = getInstallApps();
				appList = AppListParser.parseToAppList(msg);
				handler.sendEmptyMessage(MSG_REQUEST_APPDATA_FINISH);
			};
		}.start();
	}

	/**
	 * 获取安装的APP包名
	 */
	private ArrayList<String> getInstallApps() {
		ArrayList<String> appList=new ArrayList<String>();
		PackageInfo packageInfo;
		try {
			List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				packageInfo = packages.get(i);
				PhoneUtils.AppInfo tmpInfo = new PhoneUtils.AppInfo();
				tmpInfo.appName = packageInfo.applicationInfo.loadLabel(
						getPackageManager()).toString();
				tmpInfo.packageName = packageInfo.packageName;
				// A zero FLAG_SYSTEM bit marks a user-installed package, so only those names are
				// collected, trimmed of whitespace.
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					String tempstr = tmpInfo.packageName.trim();
					appList.add(tempstr);
				}
			}
		} catch (Exception e) {
			L.e("获取包名发生异常：" + e);
		}
		return appList;
	}
	
	/**
	 * 初始化推荐游戏界面
	 */
	protected void initRecommendAppsView(){
		// A null list counts as empty, so no rows are built.
		int len = appList == null? 0:appList.size();
		int countRow = 4;
		int count = 0;
		int j = 0;

		appRecommendHolder.mTablelayout.removeAllViews(); 

		Context context = this.getBaseContext();
		getLayoutInflater();
		
		TableLayout.LayoutParams paramsTrow = new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f);
		paramsTrow.gravity = Gravity.CENTER_VERTICAL;
		
		TableRow.LayoutParams paramsTvalue = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
		paramsTvalue.gravity = Gravity.CENTER;
		
		View valueView = null;
		TableRow tr = null;
		
		// Caps the tiles at countRow (4), so at most one row is ever created.
		count = len > countRow ? countRow : len;
		for(int i = 0; i < count; i++){
			// Starts a new row at every fourth index; with the cap this happens only for i = 0.
			if(i%4 == 0){
				tr = new TableRow(context);	
			}
			valueView = ViewBinder.getAppListItemView(MyActivity.this, appList.get(i), valueView, i, appInfo,"个人中心应用推荐/");
			tr.addView(valueView, paramsTvalue);
			// Only a full row of four is added here; a shorter row is added after padding below.
			if((i+1)%countRow == 0){
				appRecommendHolder.mTablelayout.addView(tr, paramsTrow);
			}
		}
		
		// Works out how many invisible fillers keep the tiles evenly spaced; for example, 3 apps
		// give 3 % 4 = 3, then j = 4 - 3 = 1 filler.
		j = count%4;
		
		if(j != 0)
			j = countRow - j;
		for(int i = 0; i<j; i++){
			valueView = new TextView(context);
			valueView.setVisibility(View.INVISIBLE);
			tr.addView(valueView, paramsTvalue);
		}
		
		// When count is 0 or 4, j is 0, so no extra row is added; with 0 apps tr stays null and is
		// never touched.
		if(j != 0)
			appRecommendHolder.mTablelayout.addView(tr, paramsTrow);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		listView.setOnItemClickListener(this);
		moreApp.setOnClickListener(this);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(mFeedBackReceiver, new IntentFilter("action_feedback_newreply"));
		mSyFramework = ((CyouSYFramework) ((SYFrameworkApplication) getApplicationContext()).getSYFramework());
		mDownloadMsgHandler = new DownloadMsgHandler();
		// Paired with unregisterHandler in onDestroy; until then, every framework message triggers
		// DownloadMsgHandler.
		mSyFramework.registerHandler(mDownloadMsgHandler);
		list = handleListViewData();
		adapter = new MyCategroyAdapter(this, list);
		listView.setAdapter(adapter);
		scrollView.smoothScrollTo(0, 0);
		// Passing false means the result only changes the version row's label, with no toast or
		// dialog, except on failure.
		check_updata(false);
	}
	/**
	 * 获取每一项的个数和大小
	 */
	private void getData() {
		/** 获取本地数据库表的数量*/
		Cursor collectCursor = getContentResolver().query(FavoriteHistoryVideoProvider.CONTENT_URI, null,
				null, null, null);
		// The favorites count adds the provider rows, saved news and saved gallery entries, e.g. 3
		// + 2 + 1 = 6.
		int collectCount = collectCursor.getCount();
		collectCursor.close();
		collectCount += MyDBUtils.getInstance(MyActivity.this).getNewsAll().size();
		collectCount += MyDBUtils.getInstance(MyActivity.this).getGalleryAll().size();
		int offlineCount = getDBRecordCount(DownloadProvider.class);
		adapter.setVideoCount(offlineCount);
		adapter.setCollectionCount(collectCount);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取表的条数
	 * @param clazz
	 * @return
	 */
	private int getDBRecordCount(Class<? extends BaseProvider> clazz){
		int ret = 0;
		try {
			String uriName = "CONTENT_URI";
			// Reads the static CONTENT_URI field by reflection, so any provider class that
			// declares it can be counted; field.get(null) works only because the field is static.
			Field field = clazz.getDeclaredField(uriName);
			Uri uri = (Uri) field.get(null);
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if(null != cursor){
				ret = cursor.getCount();
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 处理listview数据
	 * @return
	 */
	private List<Map<String, String>> handleListViewData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		listText=getResources().getStringArray(R.array.my_list_text);
		for (int i = 0; i < listPosition.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// Switching on i matches the row constants only because listPosition values equal
			// their indices.
			switch (i) {
				case Manage_Category:
				case other_Item:
					map.put("category", "kind");
					break;
				case clearCache_Item:
					map.put("category", "cache_Kind");
					break;
				case noWifiBlock_Item:
					map.put("category", "switch_Kind");
					break;
				case noWifiWarn_Item:
					map.put("category", "switch_Kind");
					break;
				case versionUpdate_Item:
				case feedback_Item:
				case shareStrategy_Item:
				case myInfo_Item:
					map.put("category", "item_context");
					break;
				case shareBinding_Item:
					map.put("category", "share_Kind");
					break;
				default:
					map.put("category", "item_context");
			}
			
			// my_list_text must have at least as many entries as listPosition, or this index goes
			// out of bounds.
			map.put("name", listText[i]);
			map.put("position", listPosition[i]+"");
			list.add(map);
		}
		
		return list;
	}

	private void addFootViewOrHeadView() {

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		if(parent==listView){
			Intent intent=null;
			String positionName="";
			// The stored position string is turned back into a row constant; rows without a case
			// fall to default and open nothing.
			int position=Integer.parseInt(list.get(index).get("position"));
			switch (position) {
			case VideoCache_Item:
				intent=new Intent(MyActivity.this,OfflineManagementActivity.class);
				break;
			case feedback_Item:
				intent=new Intent(MyActivity.this,FeedBackActivity.class);
				break;
			case CollectionInformation_Item:
				intent=new Intent(MyActivity.this,CollectionInformationActivity.class);
				break;				
			case shareStrategy_Item:
				String titleText=getString(R.string.about_name);
				// Looks up the launcher icon by name and saves it under the app title. imgPath is
				// built from the same title-based file name in the share cache dir.
				int iconvalue= getResources().getIdentifier("ic_launcher", "drawable", getPackageName());
				
				StorageUtil.saveBitmap(this, getResources().getDrawable(iconvalue), titleText+".png");
				
				String imgPath=Utils.getDiskCacheDir(this, "share")+"/"+titleText+".png";
				String url = urlFor17173;

				String msg = "（分享自最强攻略客户端 #史上最强的游戏工具# 下载" + url + "）";
				BIStatistics.setEvent("个人中心相关点击-分享攻略",null);
				PageCtrl.start2WeiboMoreSharePage(MyActivity.this, WeiboShareActivity.STRATEGY_FLAG, titleText, msg, imgPath, url,false);
				// Returns early because the share page has already been started, so the intent
				// handling below is skipped.
				return;
			case versionUpdate_Item:
				// Shows a toast or an upgrade dialog instead of starting an activity, so intent
				// stays null.
				check_updata(true);
				positionName="版本更新";
				break;
			case myInfo_Item:
				intent=new Intent(MyActivity.this,AboutMeActivityV2.class);
				break;
			default:
				break;
			}
			if (intent != null) {
				if (!TextUtils.isEmpty(positionName)) {
					BIStatistics.setEvent("个人中心相关点击" + "-" + positionName, null);
				}
				startActivity(intent);
			}
		}
		
	}
	/**
	 * 检查更新
	 */
	private void check_updata(final boolean isClick) {
		RequestManager dm = RequestManager.getInstance(this);
		RequestManager.Request request = RequestBuilder.getAppVersionInfo(PhoneUtils.getCurrentAppVersionName(this),PhoneUtils.getPackageFlag());

		dm.requestData(request, new RequestManager.DataLoadListener() {

			public void onSuccess(int statusCode, String content) {
				L.d("requestGetVersion 成功的状态码是： " + statusCode + ",  内容是： " + content);
				// A 204 response has no body, so it is treated as the app being up to date without
				// any parsing.
				if(statusCode==204){
					if(isClick){
						UIHelper.toast(MyActivity.this, R.string.youHavaTheLastestVersion);
					}else{
						adapter.setUpdateVersionInfo("当前已是最新版本");
						adapter.notifyDataSetChanged();
					}
				}else{
					try {
						ArrayList<VersionInfo> mVersioninfo =  VersionInfoParser.parseToObjectList(content);
							if(mVersioninfo!=null){
								// Only the first version entry is used, and its url is kept in
								// upgradeUrl for positiveButton.
								VersionInfo vi = mVersioninfo.get(0);
								String mTargerVer = vi.getVer();//服务器的版本
								upgradeUrl = vi.getUrl();
								String locVer = PhoneUtils.getCurrentAppVersionName(MyActivity.this);//本地的版本

								/** 如果服务器版本号大于本机版本号，则提示更新 。
								 *   1.1.1版本与1.2.0相比较，按点分隔后逐段按数字比较，缺少的段记作0，
								 *例如：1.1.1与1.2.0比较第二段1<2，因此1.1.1<1.2.0
								 * */
								
								if(locVer==null || mTargerVer==null){
									return;
								}else{
									L.d("mTargerVer=="+mTargerVer+";locVer=="+locVer);
								}
								
								// 按点分隔逐段比较版本号
								if(PhoneUtils.compareVersion(mTargerVer, locVer) > 0){
									L.d("NEED UPGRADE!");
									// When the user tapped the row, a toast and a dialog are
									// shown; on the automatic check, only the row label changes.
									if(isClick){
										UIHelper.toast(getApplicationContext(),R.string.youDontHavaTheLastestVersion);
										createUpgradeAlertDialog(vi.getInfo());
									}else{
										adapter.setUpdateVersionInfo("点击更新版本");
										adapter.notifyDataSetChanged();
									}
								}else{
							   		L.d("DON'T NEED UPGRADE!");
							   		if(isClick){
							   			UIHelper.toast(getApplicationContext(),R.string.youHavaTheLastestVersion);
							   		}else{
										adapter.setUpdateVersionInfo("当前已是最新版本");
										adapter.notifyDataSetChanged();
									}
								}
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}	
		

			}

			public void onFailure(Throwable error, String content) {
				L.d("requestGetVersion 失败的状态码是： " + error.getCause() + ",  内容是： " + content);
				// A failure shows a toast whether or not the check was started by the user.
				UIHelper.toast(MyActivity.this, error);
			}

			public void onCacheLoaded(String cache) {
			}

		}, 504);
	}
	/**
	 * 弹出是否更新提示框
	 * @param mInfo
	 */
	private void createUpgradeAlertDialog(String mInfo) {

		// Passing this as the callback routes the dialog's buttons to positiveButton and
		// negativeButton.
		dialogMode mDialog = new dialogMode(this, R.style.Transparent_Dialog, this);

		mDialog.setShowText("\n"+mInfo);
		mDialog.setShowCancelText("以后再说");
		mDialog.setShowSureText("立即更新");
		mDialog.setShowTitleText("检测到新版本");
		// Because the dialog cannot be cancelled, the user must pick a button, and each button
		// records the prompt time.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	@Override
	public void onClick(View v) {
		Intent it=new Intent();
		switch (v.getId()) {
		case R.id.moreApp:
			BIStatistics.setEvent("3级Tab-个人中心精选应用",null);
			
			it.setClass(this, AppRecommendActivity.class);
			break;
		}
		// An intent with no component is never started, so clicks from views other than moreApp do
		// nothing.
		if(it.getComponent()!=null){
			startActivity(it);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from initData so neither the framework nor the system keeps
		// calling into a destroyed activity.
		mSyFramework.unregisterHandler(mDownloadMsgHandler);
		unregisterReceiver(mFeedBackReceiver);
	}
	private void refreshDownloadCount(){
		
		List<DownloadModel> downloadedList = mSyFramework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADED);
		List<DownloadModel> downloadingList = mSyFramework.getDownloadCacheManager().getDownloadCacheList(DownloadConstant.STATUS_DOWNLOADING);
		List<AppModel> updateList = mSyFramework.getLocalCacheManager().getUpdateGameListCache();
		
		// Counts both finished and in-progress downloads; for example, 2 downloaded and 1
		// downloading give 3.
		int downloadCount = downloadedList.size() +  downloadingList.size();
		int updateCount = updateList.size();
		
		// Sent through the main-thread handler, so adapter updates always run on the UI thread
		// even when called from DownloadMsgHandler.
		Message msg = handler.obtainMessage();
		msg.what = MSG_GAME_DOWNLOAD_COUNT;
		msg.arg1 = downloadCount;
		msg.arg2 = updateCount;
		handler.sendMessage(msg);
	}
	
	private class AppRecommendHolder{
		TableLayout mTablelayout;
	}
	
	private class DownloadMsgHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Skips view work once the activity is finishing; any other message rebuilds the grid
			// and refreshes counts, whatever its what value.
			if (!isFinishing()) {
				int requestCode = msg.what;
				
				initRecommendAppsView();
				refreshDownloadCount();
			
			}
		}
	}
	
	private BroadcastReceiver mFeedBackReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("action_feedback_newreply".equals(action)){
				//令每次进入可批评反馈有新回复时都能显示“New”
				SharedPreferenceManager.write(MyActivity.this, "sp_name_default", "pref_key_feedback_hasNewReply", 1);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 确定更新
	 */
	@Override
	public void positiveButton() {
		String titleText=getString(R.string.app_name);
		// The app_id string must hold a plain integer, or parseInt throws here before the download
		// starts.
		int id=Integer.parseInt(getString(R.string.app_id));
		App app=new App();
		app.setId(id);
		app.setUrl(upgradeUrl);
		app.setName(titleText);
		DownloadUtil downloadUtil = new DownloadUtil(MyActivity.this, titleText, app, id, titleText);
		downloadUtil.setmDownloadDirName("upgradeAPP");
		downloadUtil.setNeedDialog(false);
		downloadUtil.downloadFile();
		// Records when the upgrade prompt was answered, under the same key negativeButton writes.
		long currentTime=System.currentTimeMillis();
		SharedPreferenceManager.write(MyActivity.this, "sp_upgrade_app_name",
				"upgrade_app_frq_time", currentTime);
	}
	/**
	 * 稍后再说
	 */
	@Override
	public void negativeButton() {
		// Writes the same timestamp key as positiveButton, so declining is recorded the same way
		// as accepting.
		long currentTime=System.currentTimeMillis();
		L.d("negativeButton_currentTime===_"+currentTime);
		SharedPreferenceManager.write(MyActivity.this, "sp_upgrade_app_name",
				"upgrade_app_frq_time", currentTime);
	}

	
}
