/*
 * Records analytics events in two ways. One path forwards a single key/value pair to TalkingData's
 * TCAgent. The other builds a JSON record and, on a new thread, either queues it in shared
 * preferences or flushes the queue to a collection URL. When the network is up and the queue is
 * not empty, collectData clears storage and sends the queue, and the request callbacks write
 * storage back: on success only the new record, on failure the unsent batch plus the new one.
 * collectData and both callbacks are synchronized on the class, so their read-modify-write of the
 * single preferences key never interleaves among themselves.
 */
package com.telnovel.game.util;

import android.text.TextUtils;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.MainApplication;
import com.telnovel.game.net.RequestManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计工具类
 */
public class StatisticalDataUtil {

	private static final String STATISTICAL_DATA = "statistical_data";
	private static final String PREFERENCES_NAME_STATISTICAL_DATA = "com_zenlanor_statistical_data";

	/**
	 * With no network, once the stored array holds 800 or more entries, each further record is
	 * dropped rather than appended.
	 */
	private static final int notNetFlag = 800; // 没有网络条件下的数据上限
	/**
	 * With the value 1, any call made while online with a non-empty store triggers a flush. For
	 * example, an empty store online gets the first record saved locally, and the second call
	 * sends that one.
	 */
	private static final int haveNetFlag = 1; // 有网络环境下数据最小刷新数

	/**
	 * TalkingData 事件统计
	 */
	public static void setTalkingData(String StatisticalId,String StatisticalLabel,String StatisticalKey,String StatisticalValue) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(StatisticalKey, StatisticalValue);
		TCAgent.onEvent(MainApplication.context, StatisticalId, StatisticalLabel, map);
	}

	/**
	 * 生成一条统计数据，并在后台线程中收集
	 */
	public static void setV3Data(String serviceName,String serviceId,String gameCode,ItemType itemType,OperatorType operatorType){
		// If itemType or operatorType is null, the exception is caught below and the record keeps
		// only the fields put so far; the thread is still started with that partial object.
		JSONObject ob = null;
		try {
			ob = new JSONObject();
			ob.put("serviceName", setNull(serviceName));
			ob.put("serviceId", setNull(serviceId));
			// Indices are sent as decimal strings, so VIDEO becomes "1" and NEW_MOBILE becomes
			// "40004".
			ob.put("itemType", itemType.getIndex()+"");
			ob.put("operatorType", operatorType.getIndex() + "");
			ob.put("operatorDate", System.currentTimeMillis()+"");
			ob.put("gameCode", setNull(gameCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		final JSONObject obj = ob;
		
		// Each call starts its own thread. collectData and the request callbacks hold the class
		// lock around their read-modify-write of shared preferences.
		new Thread(){
			public void run() {
				collectData(obj);
			};
		}.start();
		
	}
	
	
	/**
	 * 不做任何统计
	 */
	public static void setV2Data(String statisticsSource,String callWay,ItemType itemType,OperatorType operatorType,String gameId,String commentId,String keyWord,String userId,String searchKeyWord){
	}
	
	/**
	 * Maps null and "" to "", so the JSON always carries the key; org.json's put with a null value
	 * would remove the key instead.
	 */
	private static String setNull(String str){
		return TextUtils.isEmpty(str)?("")+"":str;
	}
	
	
	/**
	 * 数据收集：先读取已存储的数据；有网络且已有存储数据时，将存储的数据发送给服务器；否则将本条数据存储（没有网络且数据达到上限时丢弃）。
	 * @param data
	 */
	private static synchronized void collectData(JSONObject data) {
		// Stored text may be a bare JSON array or an object wrapping the array under "logs"; both
		// shapes are accepted. The shape is told by the first non-blank character of the record.
		try {
			JSONArray array = null;
			String record = readStatisticalData();
			if (!TextUtils.isEmpty(record)) {
				
				if(record.trim().startsWith("{")){
					JSONObject dataObj = new JSONObject(record);
					 array = dataObj.getJSONArray("logs");	
				}else{
					 array = new JSONArray(record);
				}
				
				if (!PhoneUtils.isNetworkAvailable(MainApplication.context) && array.length() >= notNetFlag) { // 当前如果没网，并且数据记录达到最大，就不存储了
					return;
				}
				// The new record is not added to the array here. It travels to the callbacks as
				// dataNew and is stored only after the request finishes.
				if (PhoneUtils.isNetworkAvailable(MainApplication.context) && array.length() >= haveNetFlag) { // 有网络，并且数据量达到最小值
					JSONObject logs = new JSONObject();
					logs.put("logs", array);
					sendDataToServer(logs.toString(),data);
					return;
				}
			} else {
				// An empty store never flushes, even when online; the record is saved and waits
				// for the next call.
				array = new JSONArray();
			}
			array.put(data);
			// Each write replaces the whole stored string with the re-serialized array.
			keepStatisticalData(array.toString());
		} catch (JSONException e) {
			TestUtils.logE("collectData 统计数据异常：" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 读取存储的Json 字符换
	 */
	private static String readStatisticalData() {
		// The empty default makes a missing key look the same as a cleared one to every caller.
		String str = SharedPreferenceManager.read(MainApplication.context,
				PREFERENCES_NAME_STATISTICAL_DATA, STATISTICAL_DATA, "");
		return str;
	}

	/**
	 * 保存统计数据
	 * @param statistical_data json
	 */
	private static void keepStatisticalData(String statistical_data) {
		SharedPreferenceManager.write(MainApplication.context,
				PREFERENCES_NAME_STATISTICAL_DATA, STATISTICAL_DATA,
				statistical_data);
	}

	/**
	 * 发送统计数据
	 * @param data
	 * @param dataNew
	 */
	private static void sendDataToServer(final String data,final JSONObject dataNew) {

		// Storage is cleared before sending, so the same records are not sent again by a later
		// flush. The callbacks rebuild the store from what they are given.
		clearData();
		
		RequestManager rm = RequestManager.getInstance(MainApplication.context);
		RequestManager.Request request = new RequestManager.Request();
		request.body = data;
		
		request.reqMethod = 2;
		request.url = GlobleConstant.URL_DATA_COLLECTION;
		rm.requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				TestUtils.logI("requestStatisticalData 成功的状态码是： "
						+ statusCode + ",  内容是： " + content);
				// On success the sent batch is gone for good, and only the record that triggered
				// the flush is kept.
				handleCorrectResponse(dataNew);
			}

			@Override
			public void onFailure(Throwable error, String message) {
				TestUtils.logI("requestStatisticalData 失败的状态码是： "
						+ error.getMessage() + ",  内容是： " + message);
				handleResponseError(data,dataNew);
			}

			@Override
			public void onCacheLoaded(String cache) {
			}

		}, 504);
	}
	
	/**
	 * 服务器返回错误的情况下，将发送失败的数据和本条数据重新存储
	 * @param data
	 */
	private static synchronized void handleResponseError(String data,JSONObject dataNew){
		// Records stored by other calls while the request was in flight are kept first, then the
		// failed batch, then the new record. For example, store [c] and data {"logs":[a,b]} are
		// saved as [c,a,b,new].
		String record = readStatisticalData();
		if(!TextUtils.isEmpty(record)){
			JSONArray array = null;
			try {
				
				if(record.trim().startsWith("{")){
					JSONObject dataObj = new JSONObject(record);
					 array = dataObj.getJSONArray("logs");	
				}else{
					 array = new JSONArray(record);
				}
				
				JSONArray arrayData;
				// The check tests for the substring anywhere in the text; the batch built by
				// collectData is always a {"logs":[...]} object, so the first branch applies to
				// it.
				if(data.contains("logs")){
					arrayData = new JSONObject(data).getJSONArray("logs");
				}else{
					arrayData = new JSONArray(data);
				}
				for(int i=0;i<arrayData.length();i++){
					array.put(arrayData.get(i));
				}
				array.put(dataNew);
				keepStatisticalData(array.toString());
			} catch (JSONException e) {
				TestUtils.logE("handleResponseError record 统计数据异常：" + e.getMessage());
				e.printStackTrace();
			}
		}else{
			JSONArray arrayData = null;
			try {
				if(data.contains("logs")){
					JSONObject dataObj = new JSONObject(data);
					arrayData = dataObj.getJSONArray("logs");	
				}else{
					arrayData = new JSONArray(data);
				}
				
				// With nothing stored meanwhile, the result is the failed batch followed by the
				// new record, for example [a,b,new].
				arrayData.put(dataNew);
				
				keepStatisticalData(arrayData.toString());
			} catch (JSONException e) {
				TestUtils.logE("handleResponseError dataNew 统计数据异常：" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求成功后，存储本条数据
	 */
	private static synchronized void handleCorrectResponse(JSONObject data){
		// Appends the new record to whatever was stored during the request: store [c] becomes
		// [c,new], and an empty store becomes [new].
		String record = readStatisticalData();
		if(!TextUtils.isEmpty(record)){
			JSONArray array = null;
			try {
				
				if(record.trim().startsWith("{")){
					JSONObject dataObj = new JSONObject(record);
					 array = dataObj.getJSONArray("logs");	
				}else{
					 array = new JSONArray(record);
				}
				
				array.put(data);
				keepStatisticalData(array.toString());
			} catch (JSONException e) {
				TestUtils.logE("handleCorrectResponse 统计数据异常：" + e.getMessage());
				e.printStackTrace();
			}
		}else{
			JSONArray array = new JSONArray();
			array.put(data);
			keepStatisticalData(array.toString());
		}	
	}
	
	/**
	 * 将存储的Json 字符串清空
	 */
	private static void clearData() {
		// Removes the key, so the next readStatisticalData returns "" and collectData starts a
		// fresh array.
		SharedPreferenceManager.clear(MainApplication.context,
				PREFERENCES_NAME_STATISTICAL_DATA, STATISTICAL_DATA);
	}
	
	
	public static final int SY = 1;
	public static final int DY = 2;
	
	 /**
	  * The index is the value setV3Data sends. Indices are not contiguous; 6 to 8 and 23 are
	  * skipped, among others.
	  */
	 public  enum ItemType {
         COLUMN("栏目",0),VIDEO("视频",1),JIONG("囧图",2),NEWS("新闻",3),
         PICS("(囧图帖子)图册",4),SEARCH("搜索",5),LIVE("直播",9),
         APP("用户应用",10),WALKTHROUGH("攻略",11),
         PICTURE("图片",12),GIFT("礼包",13),ADV("广告",14),RANK("排行榜",15),
         FEEDBACK("用户反馈",16),WALKTHROUGH_CONTENT("攻略内容",17),TOOL("辅助工具",18),
         PHONE_BIND("手机绑定",19),APP_REC("应用推荐",20),ACT_CENTER("活动中心",21),
         NEWS_COLUMN("新闻专题",22),GAME("游戏",24),SHOW("秀场",28),
         NEW_MOBILE("手游",40004),NEW_PC("端游",40005);
         
        
         // 成员变量  
         private String name;  
         private int index;  
         // 构造方法  
         private ItemType(String name, int index) {  
             this.name = name;  
             this.index = index;  
         } 
         
         /**
          * Linear scan returning the first constant with that index, or null when none matches.
          */
         public static String getName(int index){
        	 for (ItemType s : ItemType.values()) {  
        		 if (s.getIndex() == index) {  
                     return s.name;  
                 }  
             }  
             return null;
         }
        
        
         /**
          * Returns 0 for an unknown name, which is also COLUMN's index, so the two cases cannot be
          * told apart.
          */
         public static int getIndex(String name){
        	 for (ItemType s : ItemType.values()) {  
        		 if (s.getName().equals(name)) {  
                     return s.index;  
                 }  
             }  
             return 0;
         }
        
         
         // get set 方法  
         public String getName() {  
             return name;  
         }  
         /**
          * Mutates the shared enum constant for the whole process, which changes what later
          * lookups and reports see.
          */
         public void setName(String name) {  
             this.name = name;  
         }  
         public int getIndex() {  
             return index;  
         }  
         public void setIndex(int index) {  
             this.index = index;  
         }  


     }  

	 /**
	  * Indices run from 0 to 17, and the same index is sent in the record's operatorType field.
	  */
	 public enum OperatorType {
		 
        VIEW("查看内容",0),DOWNLOAD("下载",1),SHARE("分享",2),FAVORITE("收藏",3),
        CANCEL_FAVORITE("取消收藏",4),SUBSCRIBE("订阅",5),CANCEL_SUBSCRIBE("取消订阅",6),
        LEAVE_COMMENTS("发表内容",7),TOP("置顶攻略",8),CANCEL_TOP("取消置顶栏目",9),
        /**
         * Some labels end with a space, so the name lookup only matches when the trailing space is
         * included.
         */
        INSTALL("安装",10),UNINSTALL("卸载 ",11),BIND("绑定手机号 ",12),
        UNBIND("解除绑定",13),RECEIVE("领取",14),RANDOM("抽取",15),
        DESKTOP("添加至桌面",16),SEARCH("搜索",17);
		        
		         // 成员变量  
		         private String name;  
		         private int index;  
		         // 构造方法  
		         private OperatorType(String name, int index) {  
		             this.name = name;  
		             this.index = index;  
		         } 
		         
		         public static String getName(int index){
		        	 for (OperatorType s : OperatorType.values()) {  
		        		 if (s.getIndex() == index) {  
		                     return s.name;  
		                 }  
		             }  
		             return null;
		         }
		        
		        
		         /**
		          * Returns 0 for an unknown name, the same value as VIEW, so a miss looks like a
		          * view.
		          */
		         public static int getIndex(String name){
		        	 for (OperatorType s : OperatorType.values()) {  
		        		 if (s.getName().equals(name)) {  
		                     return s.index;  
		                 }  
		             }  
		             return 0;
		         }
		        
		         
		         // get set 方法  
		         public String getName() {  
		             return name;  
		         }  
		         public void setName(String name) {  
		             this.name = name;  
		         }  
		         public int getIndex() {  
		             return index;  
		         }  
		         /**
		          * Like the setters above, this changes the constant for every later caller,
		          * including the getIndex and getName lookups.
		          */
		         public void setIndex(int index) {  
		             this.index = index;  
		         }  


		     }  
}
