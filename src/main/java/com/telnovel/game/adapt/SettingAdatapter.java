/*
 * Backs a settings list whose rows are described by string maps. The CATEGORY value picks one of
 * five row layouts (spacer, share, cache, switch, arrow), and ITEM_NAME supplies the label. Switch
 * rows read and toggle a boolean preference through SPUtils, chosen by the number stored under
 * SWITCH_KIND, and push switches also add or remove a PushInit tag. Share rows show the ShareSDK
 * binding state of three platforms. The cache row shows the disk cache size and clears cached data
 * on a worker thread, which reports back through mHandler so the list can refresh; most visible
 * changes also log a BIStatistics event.
 */
package com.telnovel.game.adapt;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.PushInit;
import com.telnovel.game.R;
import com.telnovel.game.adapt.viewbinder.VideoBinder;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SPUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingAdatapter extends BaseAdapter{
	
	//空白层
	public final static String EMPTY_VIEW_KIND = "empty_view_kind" ;
    /**
     * Values expected under the CATEGORY key of each row map; getView compares them with equals to
     * choose the row layout.
     */
    public final static String CATEGORY = "category" ;
    public final static String SHARE_KIND = "share_Kind" ;
    public final static String CACHE_KIND = "cache_Kind" ;
    /**
     * SWITCH_KIND is also used as a map key: a switch row stores its switch number (2, 3, 4 or 7
     * to 12) under it, and changeView turns that number into a preference.
     */
    public final static String SWITCH_KIND = "switch_Kind" ;
    public final static String ARROW_KIND = "arrow_Kind" ;
    // 项目名
    public final static String ITEM_NAME = "name" ;
    
    /**
     * These flags hold the last result that refreshSharingBingdingState found for each platform.
     */
    private boolean isSinaBinded = false;
	private boolean isTencentBinded=false; 
	private boolean isQzon=false; 
    private List<Map<String, String>> list =new ArrayList<Map<String,String>>();
    private Context context ;
    private LayoutInflater inflater;
    private Map<Integer, Boolean> switchMap;
    /**
     * Keys passed to refreshSharingBingdingState to pick a platform; they are compared with
     * equals, so they only need to match each other.
     */
    String SINA="sina";
    String TENCENT="tencent";
    String QZON="qzen";
    SPUtils spUtils;
    /*设置列表适配器的构造
     * 
     */
    public SettingAdatapter(Context context,List<Map<String, String>> list,Map<Integer, Boolean> switchMap,SPUtils spUtils) {
    	   // The caller's list is kept by reference, so changes the caller makes to it show up
    	   // once the list redraws.
    	   this.list = list ;
   	       this.context = context ;
   	       this.switchMap = switchMap;
   	       this.spUtils = spUtils;
   	    // 初始化布局填充器
   	    inflater = LayoutInflater.from(context);
 
	}
    
	@Override
	public int getCount() {
		  return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the map's hashCode, so two rows with equal contents get the same id.
		return list.get(position).hashCode();
	}
	
	//视图类型数，每个位置各用一种类型
	@Override
	public int getViewTypeCount() {
		// Together with getItemViewType returning the position, each row has its own view type. A
		// recycled convertView therefore always belongs to the same position, so getView can
		// return it untouched. The list is expected to stay within 50 rows.
		return 50;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	 
    
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
	
		// Views are filled only when they are first built; a recycled view comes back as it is.
		if (convertView == null) {
			 final Map<String, String> map = list.get(position);
		     String categoryFlag = map.get(CATEGORY);
		     // The holder is never set as the view's tag; the click listeners capture it instead.
		     final HoldView holdView = new HoldView();
			if(categoryFlag.equals(EMPTY_VIEW_KIND)){
				
				//项目间的空白层
				convertView = inflater.inflate(R.layout.my_setting_empty_item, null);
				// Returning true consumes every touch on the spacer, so the list does not treat
				// taps on it as item clicks.
				convertView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						
						return true;
					}
				});
				
			}else if(categoryFlag.equals(SHARE_KIND)){
				convertView = inflater.inflate(R.layout.my_setting_share_item, null);
				holdView.name = (TextView) convertView.findViewById(R.id.name);
				holdView.sinaWeibo = (Button) convertView.findViewById(R.id.sinaWeibo);
				holdView.tencentWeibo = (Button) convertView.findViewById(R.id.tencentWeibo);
				holdView.qZon = (Button) convertView.findViewById(R.id.qZon);
				// The three buttons must be found before shareOperation runs, because it paints
				// them and sets their listeners.
				shareOperation(holdView);
			
			}else if(categoryFlag.equals(CACHE_KIND)){
				convertView = inflater.inflate(R.layout.my_setting_cache_item, null);
				holdView.cache_size_item = (TextView) convertView.findViewById(R.id.cache_size_item);
				holdView.clear_data_item_layout = (RelativeLayout) convertView.findViewById(R.id.clear_data_item_layout);
				// cacheOperation sets a listener on clear_data_item_layout, so that view has to be
				// looked up first.
				cacheOperation(holdView);
			}else if(categoryFlag.equals(SWITCH_KIND)){
				convertView = inflater.inflate(R.layout.my_setting_switch_item, null);
				holdView.switchButton = (Button) convertView.findViewById(R.id.switchButton);
				holdView.name = (TextView) convertView.findViewById(R.id.name);
				
			}else if(categoryFlag.equals(ARROW_KIND)){
				convertView = inflater.inflate(R.layout.my_setting_arrow_item, null);
				holdView.name = (TextView) convertView.findViewById(R.id.name);
			}
			// Only share, switch and arrow rows have a name view; for spacer and cache rows it
			// stays null.
			if(null!=holdView.name)
			holdView.name.setText(map.get(ITEM_NAME));
			// With flag false, changeView only paints the stored switch state; a map with no
			// SWITCH_KIND entry is skipped.
			changeView(map,holdView,false);
			// A tap calls changeView with flag true, which toggles the preference using the map
			// and holder captured here.
			if(null!= holdView.switchButton&&categoryFlag.equals(SWITCH_KIND)){
				holdView.switchButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							changeView(map,holdView,true);
					}
				});
			}
		}
		return convertView;
	}
	
	
	/**
	 * Holds the views of one row; only the fields that fit that row's kind get set, and the rest
	 * stay null.
	 */
	public class HoldView{
		private  TextView name;
		private Button switchButton,sinaWeibo,tencentWeibo,qZon;
		private TextView cache_size_item;
		private  RelativeLayout clear_data_item_layout;
	}
	
	/**
	 * Maps the switch number to a preference key and a name for BI events, then hands over to
	 * changeSwitch. flag is true for a tap (toggle) and false for painting only. For example, "3"
	 * leads to SP_AUTOPLAY_NAME. Switch 4 passes a null name, so it never logs an event. A value
	 * that is not a number makes Integer.valueOf throw.
	 */
	private void changeView(Map<String,String> map,HoldView holdView,boolean flag){
		if(map.get(SWITCH_KIND)!=null)
    	switch(Integer.valueOf(map.get(SWITCH_KIND))){
    	case 2: 
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_NETWARING_NAME,flag,map,2,"3G2G提醒");
			break;
    	case 3: 
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_AUTOPLAY_NAME,flag,map,3,"自动播放");
			break;
    	case 4:
    		changeSwitch(holdView,SPUtils.SwitchForSP.SP_GAMERECOMMEND_NAME,flag,map,4,null);
    		break;
		case 7:
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_NEWSPUSH_NAME,flag,map,7,"新闻推送");
			break;
		case 8:
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_VIDEOPUSH_NAME,flag,map,8,"视频推送");
			break;
		case 9:
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_LIVEPUSH_NAME,flag,map,9,"直播推送");
			break;
		case 10:
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_JIONGPUSH_NAME,flag,map,10,"囧图推送");
			break;
		case 11:
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_SHOWINGPUSH_NAME,flag,map,11,"秀场推送");
			break;
		case 12:
			changeSwitch(holdView,SPUtils.SwitchForSP.SP_GAMEPUSH_NAME,flag,map,12,"游戏相关推送");
			break;
		default:
			break;
    	}
	}
	
	/**
	 * Starts the SDK, sets the static SharePopWindow.isSetting flag, and paints each platform
	 * button from its current binding. Each button then opens that platform's share flow.
	 */
	private void shareOperation(HoldView holdView){
		ShareSDK.initSDK(context) ; 
		SharePopWindow.isSetting = true;
		refreshSharingBingdingState(SINA,holdView.sinaWeibo);
		refreshSharingBingdingState(TENCENT,holdView.tencentWeibo);
		refreshSharingBingdingState(QZON,holdView.qZon);
	    holdView.sinaWeibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				// When SharePopWindow calls changeState back, the binding is read again and only
				// the tapped button is repainted.
				SharePopWindow.sinaShare(context,new SharePopWindow.ChangeWeiboIconState() {
					
					@Override
					public void changeState() {
						refreshSharingBingdingState(SINA,view);
					}
				});
			}
		});
	    
	    holdView.tencentWeibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				SharePopWindow.tencentShare(context,new SharePopWindow.ChangeWeiboIconState() {
					
					@Override
					public void changeState() {
						refreshSharingBingdingState(TENCENT,view);
					}
				});
			}
		});
	    holdView.qZon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				SharePopWindow.qZonShare(context,new SharePopWindow.ChangeWeiboIconState() {
					
					@Override
					public void changeState() {
						refreshSharingBingdingState(QZON,view);
					}
				});
			}
		});
	}
	
	
	/**
	 * Shows the current disk cache size. A tap opens a confirm dialog; OK starts clearData and
	 * Cancel does nothing.
	 */
	private void cacheOperation(HoldView holdView){
		String cacheEvent = "应用设置-清除缓存";
		// This event is logged each time the cache row is built, not when it is tapped.
		BIStatistics.setEvent(cacheEvent, null);
		if (null != holdView.cache_size_item) {
			holdView.cache_size_item.setText("共 " + getCacheTotalSize());
		}
		
	    holdView.clear_data_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		  		Dialog dialog = DialogUtil.createCommonDialog(
						context, new DialogUtil.CustomDialogCallBack() {
							@Override
							public void OkClick() {
								clearData();
							}
							@Override
							public void CancelClick() {
								
							}
						}, "清除缓存", "您是否清除缓存？", "确定","取消");
						dialog.show();
			}
		});
	}
	
	/**清除缓存**/
	private void clearData() {
		// The Runnable runs on a worker thread, so the deletions below do not block the UI
		// thread. The result is reported back through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An exception in any step skips all the steps after it and sends the failure
				// message instead.
				try {
					//删除除指定请求类型以外的缓存数据
					String notCleardTypes ="24,101,21" ;
					// Cache rows whose requestType is one of the listed values are kept, and all
					// other rows are deleted. The string is spliced into the where clause, so it
					// must stay a comma-separated list.
					context.getContentResolver().delete(CacheProvider.CONTENT_URI, "requestType not in(" + notCleardTypes + ")", null);
					//删除资讯点击阅读痕迹
					context.getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
					//删除视频痕迹
					VideoBinder.clearPlayedId(context);
					//删除图集点击痕迹
					SharedPreferenceManager.clear(context, "sp_name_albums_item_click");
					//删除直播点击痕迹
					SharedPreferenceManager.clear(context, "sp_name_live_click");
					
					// 清除请求数据对应的缓存时间
					RequestManager.getInstance(context)
							.clearCacheTime();

					// The cache row's size comes from this same object's getDiskCacheSize, so
					// clearing its disk cache is what makes that figure drop.
					MainApplication.fb.clearDiskCache();
					MainApplication.fb.resetMemoryCache();
					// 清空新闻点击记录
					SharedPreferenceManager.clear(context,
							"sp_name_news_item_click");
					SharedPreferenceManager.clear(context,
							"sp_name_header_config");

					ToolUtil.clearSYCache(context);
					
					//删除搜索记录
					SharedPreferenceManager.clear(context, "cyou_pref", "history");
					
					// Success is reported 1000 ms later, while failure is reported at once.
					mHandler.sendEmptyMessageDelayed(MSG_CLEAR_CACHE_DATA_SUCC,
							1000);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_DATA_FAIL);
				}
			}
		}).start();
		
	}
	
    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    private static final int MSG_CLEAR_CACHE_DATA_FAIL = 0xC82;
    private static final int MSG_CLEAR_CACHE_DATA_SUCC = 0xC81;
	/**
	 * A Handler built with no Looper binds to the thread that creates the adapter. The adapter
	 * must be built on the main thread for the toasts and notifyDataSetChanged to run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLEAR_CACHE_DATA_FAIL:
				UIHelper.toast(context,
						R.string.clearCacheDataFailPleaseRetry);
				break;
			case MSG_CLEAR_CACHE_DATA_SUCC:
				UIHelper.toast(context,
						R.string.clearCacheFinish);
				break;
			default:
				break;
			}
			// Runs for every message, even unknown codes, so the rows redraw after any clear
			// attempt.
			notifyDataSetChanged();
		}
	}; 
	
	
	/****检查绑定状态*/ 
	private void refreshSharingBingdingState(String weiboKind,View view) {
		// A platform counts as bound when getPlatform returns non-null and isValid is true. Each
		// call sets the matching flag, swaps the background, and logs a BI event, including the
		// calls made while the row is being built. A weiboKind that matches none of the three keys
		// does nothing.
		ShareSDK.initSDK(context);
		if(weiboKind.equals(SINA)){
			final Platform platformSina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
			if(null!=platformSina&&platformSina.isValid()){
				BIData(true,"新浪微博");
				
				isSinaBinded = true;
				view.setBackgroundResource(R.drawable.my_setting_sina_bind);
			}else{
				BIData(false,"新浪微博");
				isSinaBinded = false;
				view.setBackgroundResource(R.drawable.my_setting_sina_no_bind);
			}
			
		}else if(weiboKind.equals(TENCENT)){
			final Platform platformTencent = ShareSDK.getPlatform(context, TencentWeibo.NAME);
			if(null!=platformTencent&&platformTencent.isValid()){
				BIData(true,"腾讯微博");
				isTencentBinded = true;
				view.setBackgroundResource(R.drawable.my_setting_tencent_bind);
			}else{
				BIData(false,"腾讯微博");
				isTencentBinded = false;
				view.setBackgroundResource(R.drawable.my_setting_tencent_no_bind);
			}
		
		}else if(weiboKind.equals(QZON)){
			final Platform platformQzone = ShareSDK.getPlatform(context, QZone.NAME);
			if(null!=platformQzone&&platformQzone.isValid()){
				BIData(true,"QQ空间");
				isQzon = true;
				view.setBackgroundResource(R.drawable.my_setting_qzon_bind);
			}else{
				BIData(false,"QQ空间");
				isQzon=false;
				view.setBackgroundResource(R.drawable.my_setting_qzon_no_bind);
			}
		}
	}
	
	
	  /**成功与否的bi统计
	    * 
	    * 
	    */
	   private void BIData(boolean IsBind,String sharePlatFormName) {
		   // Builds the event from the bind result. For example, IsBind true with "QQ空间" gives
		   // event "应用设置-分享成功绑定", label "具体平台" and value "QQ空间"; IsBind false gives "应用设置-分享绑定".
		   String successfublished = "绑定";
	   	   /**BI统计分享相关的内容***/
		   if(IsBind){
			   successfublished = "成功绑定";
		   }
	   	String event = "应用设置-分享" + successfublished;
	   	String label = "具体平台";
	   	BIStatistics.setEvent(event, label, sharePlatFormName);
	   }
  
    
    /***获取缓存的大小**/
	private String getCacheTotalSize(){
		String size=PhoneUtils.convertFileSize(MainApplication.fb
				.getDiskCacheSize(), true);
		return size;
	}
	
	
	
	//对spUtils获取和更改操作进行封装
    private void changeSwitch(HoldView view,SPUtils.SwitchForSP swtichForSP,Boolean flag,Map<String,String>map,int position,String switchName){
    	boolean isOpen=false;
    	boolean state=spUtils.getData(swtichForSP) ;
		if(PhoneUtils.isNetworkAvailable(context)){//联网
			if(flag){
				isOpen=!state;
				spUtils.putData(swtichForSP,isOpen);
        		changeSwitchButtonBackground(view,isOpen,switchName);
        		// Switches 7 to 12 map to tags 2 to 7; switch 9 also passes "4" as the second
        		// argument.
        		if(!state){//如果之前是false,现在是true,就注册此标签
            		switch(position){
            		case 7:
            			PushInit.setTag(2, null);
            			break;
            		case 8:
            			PushInit.setTag(3, null);
            			break;
            		case 9:
            			PushInit.setTag(4, String.valueOf(4));
            			break;
            		case 10:
            			PushInit.setTag(5, null);
            			break;
            		case 11:
            			PushInit.setTag(6, null);
            			break;
            		case 12:
            			PushInit.setTag(7, null);
            			break;
            		default:
            			break;
            		}
            	}else{//如果之前是true,现在是false,就解绑此标签
            		switch(position){
            		case 7:
            			PushInit.deleteTag(2, null);
            			break;
            		case 8:
            			PushInit.deleteTag(3, null);
            			break;
            		case 9:
            			PushInit.deleteTag(4, String.valueOf(4));
            			break;
            		case 10:
            			PushInit.deleteTag(5, null);
            			break;
            		case 11:
            			PushInit.deleteTag(6, null);
            			break;
            		case 12:
            			PushInit.deleteTag(7, null);
            			break;
            		default:
            			break;
            		}
            	}
			}else{
				changeSwitchButtonBackground(view,state,null);
			}
        	
        }else{
        	// With no network, switches 2, 3 and 4 still toggle or paint just as they do online,
        	// and no PushInit call is made.
        	switch(Integer.valueOf(map.get(SWITCH_KIND))){
			case 2: 
					if(flag){
					isOpen=!state;
					spUtils.putData(swtichForSP,isOpen);
		    		changeSwitchButtonBackground(view,isOpen,switchName);
				}else{
					changeSwitchButtonBackground(view,state,null);
				}
					// Reads back the value just written so the log shows what was stored.
					boolean s =spUtils.getData(swtichForSP);
					TestUtils.logI("现在状态是："+s);
				break;
			case 3:
				if(flag){
					isOpen=!state;
					spUtils.putData(swtichForSP,isOpen);
		    		changeSwitchButtonBackground(view,isOpen,switchName);
				}else{
					changeSwitchButtonBackground(view,state,null);
				}
				break;
			case 4:
				if(flag){
					isOpen=!state;
					spUtils.putData(swtichForSP,isOpen);
		    		changeSwitchButtonBackground(view,isOpen,switchName);
				}else{
					changeSwitchButtonBackground(view,state,null);
				}
				break;
			default:
				// Push switches land here: a tap only shows a toast saying network is needed, and
				// the preference stays unchanged.
				if(flag){
					ToastUtil.showMessageText(context, "需要网络才能操作") ;
				}else{
					changeSwitchButtonBackground(view,state,switchName);
				}
				break;
        	}
        }
    }

   

	/**
	 * Paints the on or off drawable. An event "应用设置-<name><开/关>" is logged only when switchName is
	 * non-empty, so passing null paints without logging; for example, "自动播放" with true logs
	 * "应用设置-自动播放开".
	 */
	private void changeSwitchButtonBackground(HoldView view,
			boolean state,String switchName) {
		String switchStateName;
		if (state==true) {
			switchStateName = "开";
			view.switchButton.setBackgroundResource(R.drawable.my_setting_switch_true);
			
		}else{
			switchStateName = "关";
			view.switchButton.setBackgroundResource(R.drawable.my_setting_switch_false);
		}
	  	/** 设置界面开关的BI统计 */
		if (!TextUtils.isEmpty(switchName)) {
			String SwitchEvent = "应用设置" + "-" + switchName + switchStateName;
			BIStatistics.setEvent(SwitchEvent, null);
		}
		
	}
}
