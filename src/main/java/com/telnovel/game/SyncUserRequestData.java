/*
 * Keeps the user's game subscriptions in a local database in step with a remote server.
 * requestData fetches the cloud list, and onVerifySuccessData routes each successful response by
 * an operation code to a merge, add or delete handler. Merging marks matching local rows as in the
 * cloud, inserts rows that exist only in the cloud, then pushes local-only rows through addSub and
 * pending deletions through deleteSub. The public updateSubscribeGame overloads change local rows
 * at once, record statistics, then send add or delete requests plus subscription-count changes.
 * The list fields carry data from a request to its asynchronous success handler, and dbUtils must
 * be set by requestMyRequest or updateSubscribeGame before any other method runs.
 */
package com.telnovel.game;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.SubscribeRel;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.net.RequestManager.DataLoadListener;
import com.telnovel.game.net.RequestManager.Request;
import com.telnovel.game.show.bean.ShowMySubBean;
import com.telnovel.game.show.parser.ShowMySubListParser;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.PPUtil;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncUserRequestData {
	
	/**
	 * Source of a subscription, pairing a display label with an index from 1 to 8; updateSubscribe
	 * turns four of them into a statistics position text and leaves the rest on its default.
	 */
	public static enum GameType {
		MOBILE_GAME("手游订阅", 1),
		DUAN_GAME("端游订阅", 2),
		STRATEGY_GAME("攻略订阅", 3),
		GIFT_GAME("礼包订阅", 4) ,
		VIDEO_GAME("视频订阅", 5),
		NEWS_GAME("新闻订阅", 6) ,
		LIVE_GAME("直播订阅", 7) ,
		OTHER_GAME("其他订阅", 8);    
		// 定义私有变量 
		private String name; 
		private int index; 

		//构造函数，枚举类型只能为私有 
		private GameType(String name, int index) 
		{
			this.name = name; 
			this.index=index; 
		}

	   /**
	    * Linear search over values() using each constant's current index; an unmatched index such
	    * as 9 returns null.
	    */
	   public static String getName(int index) 
	   {
	 	  for (GameType s : values()) {
	 		  if (s.getIndex() == index){
	 		  	return s.name;
	 		  }
		   }

	 	  return null;
	   }
	   
	   /**
	    * Starts at 0 and changes only on a label match, so an unknown label returns 0, outside the
	    * 1 to 8 range; for example the strategy label gives 3.
	    */
	   public static int getIndex(String name) 
	   {
		   int i = 0;
	 	  for (GameType s : values()) {
	 		  if (s.getName().equals(name)){
	 		  	i = s.index;
	 		  	break;
	 		  }
		   }
	 	  return i;
	   }
		
		public String getName() {
			return name;
		}

		/**
		 * Enum constants are single shared instances, so these setters change the label or index
		 * for every user of the constant and shift the results of both static lookups.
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
	
	private final int SHOUYOU_TYPE = 0x01;
	private final int DUANYOU_TYPE = 0x02;
	/**
	 * Operation codes passed to onVerifySuccessData to pick the handler for a successful response;
	 * they are compile-time constants because they serve as switch case labels, and they must stay
	 * distinct.
	 */
	private final int isCloudSuccess = 4;
	private final int isDelSuccess = 5;
	private final int isAddSuccess = 6;
	private Context context;
	private MyDBUtils dbUtils;
	
	/**
	 * Read by handlerAddSyncData when an add succeeds, so the rows marked as synced are whichever
	 * list was stored here last.
	 */
	private List<SubscribeRel> subscribeRelList = new ArrayList<SubscribeRel>();  //获取订阅数据用于添加的
	/**
	 * Read by handlerDelSyncData when a server delete succeeds; only deleteSub assigns it.
	 */
	private List<SubscribeRel> subDelScribeRelList = new ArrayList<SubscribeRel>(); // 获取订阅数据用于删除的
	
	/**
	 * Stays empty when nobody is logged in, and getCloudSub is still called with it so the package
	 * part of the response can be merged.
	 */
	private String uid = "";
	
	
	public SyncUserRequestData(Context context){
		this.context = context;
	}
	
	public void requestData(){
		requestMyRequest();  //  请求服务器数据
	}
	/**
	 * 请求服务器数据
	 * 
	 */
	private void requestMyRequest() {
		RequestManager rm = RequestManager.getInstance(context);
		// dbUtils must be set before the cloud request, because every handler reached from its
		// callback uses it.
		dbUtils = MyDBUtils.getInstance(context);
		
		if(PPUtil.isLogined()){
			uid = PPUtil.getLoginedUser().getUid(); // 如果登陆了，获取用户数据
		}else{
			TestUtils.logI("用户没有登录或是失效了， 没有同步个人数据，只同步了包名");
		}
		getCloudSub(uid ,rm);	//  请求服务器数据，对比合并数据
	}
	
	/**
	 * 删除订阅，列表为空时从数据库读取已删除的订阅
	 * @param subDelScribeRelList 要删除的订阅
	 * @param isLocalPackageData 是否为本地包名数据，是则不更新订阅数
	 */
	private void deleteSub(List<SubscribeRel> subDelScribeRelList, boolean isLocalPackageData) {
		
		// Only null triggers the database read of rows marked deleted; an empty list is used as
		// given.
		if(subDelScribeRelList == null){
			subDelScribeRelList = dbUtils.getDelSubRelAll();		// 获取删除的数据
		}
		RequestManager rm = RequestManager.getInstance(context);
		// Kept so that handlerDelSyncData can remove these rows once the server confirms the
		// delete.
		this.subDelScribeRelList = subDelScribeRelList;
		try {
				// Local rows are removed inside this call before the server answers, so they are
				// gone even if the request fails.
				deleteGameCodeForServer(subDelScribeRelList); 		// 删除游戏数据ID
				// Package-sourced deletions skip the count update, since those rows were never
				// counted as subscriptions.
				if(!isLocalPackageData){
					
					// This sends the deletion list with add = -1 for each entry.
					updateSubCountForServer(subDelScribeRelList, false, rm);  // 更新订阅数数据给服务器
				}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * For each confirmed deletion, removes the subscription row, the game data and its strategies;
	 * Long.valueOf throws NumberFormatException on a non-numeric game code.
	 */
	private void handlerDelSyncData(
			List<SubscribeRel> subscribeRelList) {
		for(int i = 0;i < subscribeRelList.size(); i++){
			SubscribeRel subscribeRel = subscribeRelList.get(i);
			long gameCode = Long.valueOf(subscribeRel.getGameCode());
			dbUtils.deleteSubRel(gameCode);
			dbUtils.deleteGameSub(gameCode);
			DBUtil.deleteStrategyByGameCode(context, gameCode);
		}
		
	}

	
	
	/**
	 *	 添加订阅
	 * @param subscribeRelList 
	 */
	private void addSub(List<SubscribeRel> subscribeRelList) {

		// 去除已经在服务器删除的游戏信息,这些信息只需要本地删除即可
		if(subscribeRelList != null && subscribeRelList.size() != 0){
			// A row whose cloud flag is "1" but which reached here was not in the server's current
			// list, so it is marked deleted locally instead of being resent; only rows never
			// synced go to the server.
			List<SubscribeRel> tempSubscribeRelList = new ArrayList<SubscribeRel>();
			for(int i = 0; i < subscribeRelList.size(); i++){
				SubscribeRel subscribeRel = subscribeRelList.get(i);
				
				if("1".equals(subscribeRel.getIsCloud())){// 已在云端的游戏，更新数据库该游戏删除的状态。
					subscribeRel.setIsDelete("1");
					dbUtils.updateSubRel(subscribeRel);
				}else{
					tempSubscribeRelList.add(subscribeRel);
				}
			}
			this.subscribeRelList = tempSubscribeRelList;
		}else{
			// A null or empty input falls back to the database rows that are neither in the cloud
			// nor deleted.
			this.subscribeRelList = dbUtils.getSyncSubNoCloudAndNoDeleteRelAll();
		}
		
		RequestManager rm = RequestManager.getInstance(context);
		JSONArray jsonArray = null;
		try {
			jsonArray = changeSendDataForServer(this.subscribeRelList ,true); // 发送服务器数据
			// An empty array sends nothing, so handlerAddSyncData never runs for this call.
			if(jsonArray.length() > 0){
				Request mRequest = RequestBuilder.getAddGameSubscribe(uid ,jsonArray);
				rm.requestData(mRequest,  new DataLoadListener() {
					@Override
					public void onCacheLoaded(String content) {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						onVerifySuccessData(isAddSuccess, statusCode, content);
					}

					@Override
					public void onFailure(Throwable error, String errMsg) {
						TestUtils.logI("订阅失败！");
					}
				}, 504);
			}else{
				TestUtils.logI("订阅的数据总大小为空，不向服务器发送请求");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * type = 0x01 手游 type = 0x02 端游
	 *  更新游戏订阅  
	 * @param gameType  订阅来源类型
	 * @param list  游戏数据，包含 name、gameCode、type
	 * @param isSub  是否订阅
	 */
	public void updateSubscribeGame(Context context, GameType gameType , List<Map<String,String>> list  , Boolean isSub) {
		
		// Each map supplies the name, gameCode and type keys used to build a SubscribeRel; a null
		// list only logs, while an empty one still reaches updateSubscribe and its count request.
		List<SubscribeRel> subscribeRelList = new ArrayList<SubscribeRel>();
		dbUtils = MyDBUtils.getInstance(context);
			if(list != null){
			Map<String, String> map = new HashMap<String, String>();
			for(int i = 0; i < list.size(); i++){
				map = list.get(i);
				String gameName = map.get("name");
				String gameCode = map.get("gameCode");
				String gameKind = map.get("type");
				SubscribeRel subscribeRel = dbUtils.getSubscribeRel(gameName, gameCode, gameKind, false, true, false, false);
				subscribeRelList.add(subscribeRel);
			}
			updateSubscribe(context, gameType, subscribeRelList , isSub);
		}else {
			TestUtils.logI("List<Map<String, String>> list 列表数据为空，不会更新");
		}
	}
	
	/**
	 * type = 0x01 手游 type = 0x02 端游
	 *  更新游戏订阅  :手动订阅的游戏
	 * @param isSub  是否订阅
	 * @param gameName  游戏名字
	 * @param gameCode  游戏 ID
	 * @param gameKind
	 */
	public void updateSubscribeGame(Context context, GameType gameType , String gameCode, String gameName, int gameKind  ,Boolean isSub) {
		
		dbUtils = MyDBUtils.getInstance(context);
	
		// The int kind is turned into a string because getSubscribeRel takes the kind as text.
		SubscribeRel subscribeRel = dbUtils.getSubscribeRel(gameName, gameCode, gameKind + "", false, true, false, false);
		List<SubscribeRel> subscribeRelList = new ArrayList<SubscribeRel>();
		subscribeRelList.add(subscribeRel);
		updateSubscribe(context, gameType, subscribeRelList , isSub);
	}
	
	
	private void updateSubscribe(Context context, GameType gameType , List<SubscribeRel> list  , Boolean isSub){
		// The default label is kept for a null gameType and for the video, news, live and other
		// types, which the switch does not name.
		String positionText = "其他";
		if(gameType != null){
			switch (gameType) {
			case MOBILE_GAME:
				positionText = "手游";
				break;
			case DUAN_GAME:
				positionText = "端游";
				break;
			case STRATEGY_GAME:
				positionText = "攻略";
				break;
			case GIFT_GAME:
				positionText = "礼包";
				break;
			default:
				break;
			}
		}
		
		
		// Without a network only a toast is shown: no database row changes and no request is sent.
		if (PhoneUtils.isNetworkAvailable(context)) {
			try {
				// Uses the application context here, whatever context the caller passed.
				dbUtils = MyDBUtils.getInstance(MainApplication.getContext());
				for (int i = 0; i < list.size(); i++) {
					SubscribeRel subscribeRel = list.get(i);
					long gameCode = Long.valueOf(subscribeRel.getGameCode());
					// Subscribing inserts the row when no row with this code exists and otherwise
					// updates it, so repeating a subscribe does not duplicate rows.
					if (isSub) {
						//添加订阅游戏到数据库
						if (!dbUtils.isExistedInSubRelForHavePackage(gameCode + "")) {
							dbUtils.addSubRel(subscribeRel);
						} else {
							dbUtils.updateSubRel(subscribeRel);
							TestUtils.logI("要订阅的游戏已经存在, 更新数据库，但是更新了订阅数："+gameCode);
						}
						
					} else {
						
						// Unsubscribing removes the row if present, and the game data and
						// strategies are removed in either case.
						if (dbUtils.isSubRel(gameCode)) {
							//删除数据库游戏
							dbUtils.deleteSubRel(gameCode);
						} else {
							TestUtils.logI("要删除订阅的游戏不存在数据库，但是更新了订阅数："+gameCode);
						}
						
						deleteStrategyAndGameDataForGameCode(gameCode);
					}
					
					
					// Statistics are recorded per item before any server call, so they are logged
					// even if the later requests fail.
					gameStatisticalData(isSub ,positionText , subscribeRel);
				}
	
				RequestManager rm = RequestManager.getInstance(context);
				// The add request needs a logged-in user and the delete request needs a non-empty
				// list, but the count update below is sent every time.
				if (isSub) {
					subGameCodeForServer(list);		// 订阅游戏数据给服务器
				} else {
					deleteGameCodeForServer(list);		// 删除游戏数据ID
				}
				updateSubCountForServer(list , isSub , rm);  // 更新订阅数数据给服务器
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showMessageText(context,
					context.getResources().getString(R.string.no_net));
		}
	}
	
	/**
	 *  删除本地游戏订阅数据和攻略数据
	 * @param gameCode
	 */
	private void deleteStrategyAndGameDataForGameCode(long gameCode){
		dbUtils.deleteGameSub(gameCode);
		DBUtil.deleteStrategyByGameCode(MainApplication.getContext(), gameCode);
	}
	
	/**
	 * 订阅游戏给服务器
	 * @param subScribeRelList
	 * @throws JSONException
	 */
	private void subGameCodeForServer(final List<SubscribeRel> subScribeRelList) throws JSONException{
		
		// The array is built first, but nothing is sent unless a user is logged in.
		RequestManager rm = RequestManager.getInstance(MainApplication.getContext());
		JSONArray jsonArray = changeSendDataForServer(subScribeRelList ,true); // 发送服务器数据
		
		PPUserBean ppUserBean = PPUtil.getLoginedUser();
		
		if (ppUserBean != null && PPUtil.isLogined()) {
			// 上传订阅游戏到服务器
			RequestManager.Request mRequest = RequestBuilder
					.getAddGameSubscribe(ppUserBean.getUid(), jsonArray);
			rm.requestData(mRequest, new DataLoadListener() {
				@Override
				public void onCacheLoaded(String content) {}

				@Override
				public void onSuccess(int statusCode, String content) {
					TestUtils.logI("订阅成功。");
					// Storing this list in the field just before the handler runs makes
					// handlerAddSyncData mark exactly these rows, whatever other calls stored
					// there earlier.
					SyncUserRequestData.this.subscribeRelList = subScribeRelList;
					onVerifySuccessData(isAddSuccess, statusCode, content);
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					TestUtils.logI("订阅失败！！！");

				}
			}, 504);
		}
	}

	/**
	 * 删除订阅的游戏数据
	 * @param deleteScribeRelList
	 * @throws JSONException
	 */
	private void deleteGameCodeForServer(
			List<SubscribeRel> deleteScribeRelList) throws JSONException {
		
		RequestManager rm = RequestManager.getInstance(MainApplication.getContext());
		
		// The array is built before the loop deletes the rows, so the request still names every
		// game.
		JSONArray jsonArray = changeSendDataForServer(deleteScribeRelList ,false); // 发送服务器数据
			
			// 删除本地数据
		for(SubscribeRel subscribeRel:deleteScribeRelList){
			long gameCode = Long.valueOf(subscribeRel.getGameCode());
			deleteStrategyAndGameDataForGameCode(gameCode);
			dbUtils.deleteSubRel(gameCode);
		}
		
		PPUserBean ppUserBean = PPUtil.getLoginedUser();
		
		// On success the handler deletes rows from the subDelScribeRelList field, which only
		// deleteSub sets, not from this method's argument.
		if (ppUserBean != null && PPUtil.isLogined() && jsonArray.length() > 0) {
			
			//从服务器删除订阅游戏
			RequestManager.Request mRequest = RequestBuilder.getDelGameSubscribe(
					ppUserBean.getUid(), jsonArray);
			rm.requestData(mRequest, new DataLoadListener() {
				@Override
				public void onCacheLoaded(String content) {}
				@Override
				public void onSuccess(int statusCode, String content) {
					TestUtils.logI("删除订阅成功。");
					onVerifySuccessData(isDelSuccess, statusCode, content);
				}

				@Override
				public void onFailure(Throwable error, String errMsg) {
					TestUtils.logI("删除订阅失败！！！");
				}
			}, 504);
		}
	}

	private void updateSubCountForServer(List<SubscribeRel> list ,
			Boolean isSub , RequestManager rm) throws JSONException {
		
		 // Each entry pairs a game code and type with add 1 for a subscribe or -1 for a cancel,
		 // for example code 1001, type 1, add 1.
		 JSONArray changeSubArray = changeSubCountForServer(list ,isSub); // 都是进行订阅 或是取消订阅 类型的游戏
		
		// 更新服务器上游戏的订阅数
		RequestManager.Request changeMRequest = RequestBuilder.getChangeSubCountSubscribe(changeSubArray);
		// This request has no login check and is sent even for an empty array; the response is
		// only logged.
		rm.requestData(changeMRequest, new DataLoadListener() {
			
			@Override
			public void onCacheLoaded(String content) {
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// Only a success value of true is logged; false, a missing key or unparsable
				// content produce nothing.
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						if (!jsonObject.isNull("success")) {
							boolean state = jsonObject.getBoolean("success");
							if (state) {
								TestUtils.logI("订阅数更新成功！");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				TestUtils.logI("订阅数失败 :" + error + ", errMsg:" + errMsg);
			}
		}, 504);
	}

	/**
	 * 生成发送给服务器的添加或删除订阅数据
	 * @param isAdd 区分是添加还是删除 ， true = 添加 false = 删除
	 * @return
	 * @throws JSONException
	 */
	private JSONArray changeSendDataForServer(List<SubscribeRel> subscribeRelList ,boolean isAdd) throws JSONException {
		
		// A null list gives an empty array, which callers take as nothing to send.
		JSONArray jsonArray = new JSONArray();
		
		if(subscribeRelList != null){
			
			for(int i = 0; i < subscribeRelList.size(); i++){
				SubscribeRel subscribeRel = subscribeRelList.get(i);
					JSONObject jsonObject = new JSONObject();
					
					String gameCode = subscribeRel.getGameCode() + "";
					// The type string is parsed as an int, so a non-numeric type throws
					// NumberFormatException and aborts the whole array.
					int type = Integer.valueOf(subscribeRel.getType());
					String name = subscribeRel.getGameName();
					// Adds send code, name and type; deletes send only code and type. For example,
					// code 1001, name "A", type "2" gives code "1001", name "A", type 2 for an
					// add.
					if (isAdd) {
						jsonObject.put("code", gameCode);
						jsonObject.put("name", name);
						jsonObject.put("type", type);
					} else {
						jsonObject.put("code", gameCode);
						jsonObject.put("type", type);
					}
					jsonArray.put(jsonObject);
			}
			return jsonArray;
		}
		
		return jsonArray;
	}

	
	/**
	 * Unlike changeSendDataForServer, this reads the list without a null check and passes the type
	 * exactly as getType returns it.
	 */
	private JSONArray changeSubCountForServer(List<SubscribeRel> list, boolean isSub) throws JSONException{
		
			JSONArray changeSubArray = new JSONArray();
			
			for(int i = 0; i < list.size(); i++){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", list.get(i).getGameCode());
				jsonObject.put("type", list.get(i).getType());
				jsonObject.put("add", (isSub == true ? 1 : -1));
				changeSubArray.put(jsonObject);
			}
			
		return changeSubArray;
	}
	
	
	/**
	 * 将添加成功的订阅标记为已同步到云端，并写入数据库
	 * 
	 */
	private void handlerAddSyncData(List<SubscribeRel> subscribeRelList) {
		
		// Marks each confirmed row as in the cloud, not deleted and locally subscribed, then
		// writes it back.
		for(int i  = 0; i < subscribeRelList.size(); i++){
			SubscribeRel subscribeRel = subscribeRelList.get(i);
			subscribeRel.setIsCloud(dbUtils.boolean2String(true));
			subscribeRel.setIsDelete(dbUtils.boolean2String(false));
			subscribeRel.setIsLocalSubscribe(dbUtils.boolean2String(true));
			dbUtils.updateSubRel(subscribeRel);
		}

	}

	/**
	 * 获取服务器上的订阅数据
	 * @param uid
	 * @param rm
	 */
	private void getCloudSub(String uid ,RequestManager rm) {
		// With an empty uid the request is still sent, and the merge handles whatever the server
		// returns.
		Request mRequest = RequestBuilder.getAllSubGameList(uid);
		rm.requestData(mRequest, new DataLoadListener() {
			
			@Override
			public void onCacheLoaded(String content) {
				
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				onVerifySuccessData(isCloudSuccess, statusCode, content);
				
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				TestUtils.logI("同步服务器订阅数据失败！");
				
			}
		}, 504);
	}
	
	
	private void onVerifySuccessData(int type ,int statusCode ,String content){
		TestUtils.logI("获取服务器订阅数据：statusCode:"+statusCode+", content:"+ content);
		// Empty content, a missing success key or bad JSON end here with no handler called; a
		// false success only logs which operation it was.
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject jsonObject = new JSONObject(content);
				if (!jsonObject.isNull("success")) {
					Boolean state = jsonObject.getBoolean("success");
					if (state) {
						switch (type) {
						case isCloudSuccess:
							handlerMergeCloudData(content);
							break;
						case isDelSuccess:
							handlerDelSyncData(subDelScribeRelList);
							break;
						case isAddSuccess:
							handlerAddSyncData(subscribeRelList);
							break;
						}
							
					}else{
						switch (type) {
						case isCloudSuccess:
							TestUtils.logI("isCloudSuccess：操作失败");
							break;
							
						case isDelSuccess:
							TestUtils.logI("isDelSuccess：操作失败");
							break;
							
						case isAddSuccess:
							TestUtils.logI("isAddSuccess：操作失败");
							break;
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 合并云端数据
	 * @param content
	 */
	private void handlerMergeCloudData(String content) {

		// The subscribe section is merged only for a logged-in user, while the package section is
		// merged in every case.
		TestUtils.logI("服务器获取的passport信息和包名："+ content);
		
		try {
			JSONObject jsonObject = new JSONObject(content);
			if (!jsonObject.isNull("datas")) {
				JSONObject subscribeObj = jsonObject.getJSONObject("datas");
				if(!subscribeObj.isNull("subscribe")){
					
					if(PPUtil.isLogined()){
						subscribeDataFromServer(subscribeObj);
					}
					
				}
				if(!subscribeObj.isNull("package")){
					
					subscribePackageFromServer(subscribeObj);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步服务器上该用户下载游戏带的订阅数据
	 * @param subscribeObj
	 * @throws JSONException
	 */
	private void subscribePackageFromServer(JSONObject subscribeObj) throws JSONException {
		
		// Local package rows are matched to cloud package entries by numeric code; matches are
		// flagged and removed from mPackageArray, and the entries left over exist only in the
		// cloud and are inserted.
		List<SubscribeRel> localPackageSubList = dbUtils.getLocalPackageSubRelAll();
		List<SubscribeRel> mLocalList = new ArrayList<SubscribeRel>();
		mLocalList.addAll(localPackageSubList); // 本地玩过的游戏
		
		JSONArray packageArray = subscribeObj.getJSONArray("package");
		
		List<JSONObject> packageArrayList = new ArrayList<JSONObject>(); // 用于循环的
		List<JSONObject> mPackageArray = new ArrayList<JSONObject>();  // 用于添加的
		for(int i = 0; i < packageArray.length(); i++){
			mPackageArray.add(packageArray.getJSONObject(i));
		}
		// The loop walks this copy, so removing matched entries from mPackageArray does not
		// disturb iteration.
		packageArrayList.addAll(mPackageArray);
		
		for(SubscribeRel localPackageSub : localPackageSubList){
			for(JSONObject packageBeans : packageArrayList){
				
				long cloudCode = packageBeans.getLong("code");  // 服务器游戏code
				
				long localCode = Long.valueOf(localPackageSub.getGameCode());
				
				if(cloudCode == localCode){
					localPackageSub.setIsCloud(dbUtils.boolean2String(true)); // 都是下载进来的游戏， 那么 表示存在服务器中
					localPackageSub.setIsLocalPackage(dbUtils.boolean2String(true));
					dbUtils.updateSubRel(localPackageSub); // 查询本地游戏，找到数据库唯一标识， 更新数据
					// Removes the same JSONObject instance, which both lists share.
					mPackageArray.remove(packageBeans);
					break;
				}
			}
		}
		
		for(int i = 0; i  < mPackageArray.size(); i++){
			JSONObject object = mPackageArray.get(i);
			// Each entry has its own try, so a malformed entry is logged and skipped while the
			// rest are still inserted.
			try {
				SubscribeRel subscribeRel = dbUtils.getSubscribeRel(object.getString("name"), String.valueOf(object.getString("code")),
						String.valueOf(object.getString("type")), true, false, false, true);
			
				dbUtils.addSubRelForHavePackage(subscribeRel); // 添加新增加了的游戏数据
			}catch (Exception e) {
				TestUtils.logI("解析服务器字段异常："+e);
			}
			
		}
		// Afterwards any rows marked deleted in the database are removed from the server without
		// changing subscription counts.
		deleteSub(null ,true);
	}

	/**
	 * 同步服务器上该用户的订阅游戏数
	 * @param subscribeObj
	 * @throws JSONException
	 */
	private void subscribeDataFromServer(JSONObject subscribeObj)
			throws JSONException {
		
		// Three passes. First, each cloud entry flags the matching local row as in the cloud and
		// drops it from localList. Second, cloud entries matched by any local row are dropped from
		// cloudArray. Third, the remaining cloud entries are inserted. For local codes 1 and 2 and
		// cloud codes 2 and 3, row 2 is flagged, 3 is inserted and addSub receives row 1.
		List<SubscribeRel> noDelSubList = dbUtils.getSyncNoDelSubRelAll();
		List<SubscribeRel> localList = new ArrayList<SubscribeRel>();
		// localList is a copy so rows can be removed from it while noDelSubList is being iterated.
		localList.addAll(noDelSubList);
		
		JSONArray subscribeArray = subscribeObj.getJSONArray("subscribe");
		
		List<JSONObject> mCloudArray = new ArrayList<JSONObject>();
		List<JSONObject> cloudArray = new ArrayList<JSONObject>();
		for(int i = 0; i < subscribeArray.length(); i++){
			mCloudArray.add(subscribeArray.getJSONObject(i));
		}
		cloudArray.addAll(mCloudArray);
		
		for(JSONObject mCloud : mCloudArray){
			for(SubscribeRel subLocalRel : noDelSubList){
				// A missing or non-numeric code throws JSONException, which leaves this method and
				// skips the insert, add and delete steps that follow.
				long cloudCode = mCloud.getLong("code");
				long localCode = Long.valueOf(subLocalRel.getGameCode());
				if(cloudCode == localCode){
					subLocalRel.setIsCloud(dbUtils.boolean2String(true));
					subLocalRel.setIsLocalPackage(dbUtils.boolean2String(false));
					dbUtils.updateSubRel(subLocalRel);
					localList.remove(subLocalRel);
					break;
				}
			}
		}
		
		for(SubscribeRel subLocalRel : noDelSubList){
			for(JSONObject mCloud : mCloudArray){
				long cloudCode = mCloud.getLong("code");
				long localCode = Long.valueOf(subLocalRel.getGameCode());
				if(localCode == cloudCode){
					cloudArray.remove(mCloud);
					break;
				}
			}
		}
		
		
		for(int i  = 0; i < cloudArray.size(); i++){
			JSONObject object = cloudArray.get(i);
		
			// No per-entry try here, so one malformed cloud entry stops the remaining inserts and
			// the addSub and deleteSub calls.
			SubscribeRel subscribeRel = dbUtils.getSubscribeRel(object.getString("name"), String.valueOf(object.getLong("code")),
					String.valueOf(object.getInt("type")), true, true, false, true);
			
			dbUtils.addSubRel(subscribeRel);
			
		}
		// addSub runs before deleteSub, and addSub overwrites the subscribeRelList field;
		// deleteSub(null, false) then sends subscription-count updates for the deletion list.
		addSub(localList); // 同步这些没有被同步上的数据
		deleteSub(null ,false);
	}
	
	
	/**
	 * 获取服务器的主播ID
	 * @param text
	 * @param content
	 */
	private void setAnchorId(String text ,String content){
		// Parses the content into anchor entries and registers push tag 1 for each masterId; a
		// null parse result registers nothing.
		TestUtils.logI(text+ content);
		ArrayList<ShowMySubBean> list = ShowMySubListParser.parseToData(content);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				PushInit.setTag(1, list.get(i).masterId);
			}
			
		}
	}
	

	//订阅统计
	private void gameStatisticalData(Boolean isSub ,String positionText ,SubscribeRel subscribeRel){
		
		if (!isSub) {
			

		}
		
		//上传订阅数据到统计
		if(isSub){
			// Subscribing sets push tag 7 and records a subscribe event, and cancelling removes
			// the tag and records a cancel; the game code is passed as both identifier arguments.
			PushInit.setTag(7, null);
			StatisticalDataUtil.setV3Data(subscribeRel.getGameName(), subscribeRel.getGameCode()+"",
					subscribeRel.getGameCode()+"", StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SUBSCRIBE);
		}else{
			PushInit.deleteTag(7, null);
			StatisticalDataUtil.setV3Data(subscribeRel.getGameName(), subscribeRel.getGameCode()+"",
					subscribeRel.getGameCode()+"", StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.CANCEL_SUBSCRIBE);
		}
		
	}
}
