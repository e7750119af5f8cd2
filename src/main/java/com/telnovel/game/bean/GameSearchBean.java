/*
 * Holds one search's game results (PC game details and mobile game models) and whether the server
 * reports more pages. parserListData turns a JSON search response into MobileGameModel entries and
 * adds them to the mobile list. When the call comes from the gift flow, it drops games already in
 * the local subscription table. It also shows or hides the caller's empty view. The list setters
 * append rather than replace, so callers use clear() before loading a fresh search; getGameCount
 * recomputes the count from both lists each time it is called.
 */
package com.telnovel.game.bean;

import android.view.View;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.view.NormalEmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSearchBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private List<GameDetail> pcGameModels;
	private int gameCount=0;
	/**
	 * Set only by parserListData: true while the parsed page number is below pageCount, and read
	 * back through isEnd.
	 */
	private boolean isHaveDate=false;//是否还有下一页数据
	private List<MobileGameModel> mobileGameModels;
	private boolean hasShowGame;

	public GameSearchBean(ArrayList<GiftModel> giftModels,ArrayList<GameDetail> pcGameModels,int gameCount) {
		this.pcGameModels=pcGameModels;
		this.gameCount=gameCount;
		hasShowGame=false;
	}
	public GameSearchBean() {
		pcGameModels=new ArrayList<GameDetail>();
		mobileGameModels=new ArrayList<MobileGameModel>();
		gameCount=0;
		hasShowGame=false;
		
	}

	public List<MobileGameModel> getMobileGameModels() {
		return mobileGameModels;
	}

	public void setMobileGameModels(List<MobileGameModel> mobileGameModels) {
		// Appends to the existing list, so passing the same models twice stores them twice.
		this.mobileGameModels.addAll(mobileGameModels);
	}
	

	public boolean isHasShowGame() {
		return hasShowGame;
	}

	public void setHasShowGame(boolean hasShowGame) {
		this.hasShowGame = hasShowGame;
	}

	public List<GameDetail> getPcGameModels() {
		return pcGameModels;
	}

	public void setPcGameModels(List<GameDetail> mGameModels) {
		// Appends like setMobileGameModels; the PC list is never replaced here.
		this.pcGameModels.addAll(mGameModels);
	}

	
	public int getGameCount() {
		// Overwrites whatever count the constructor stored, e.g. 3 PC games plus 5 mobile games
		// gives 8.
		gameCount=pcGameModels.size()+mobileGameModels.size();
		return gameCount;
	}
	/**
	 * 清除数据
	 */
	public void clear() {
		pcGameModels.clear();
		gameCount=0;
		mobileGameModels.clear();
	}
	/**
	 * 获取是否还有下一页
	 * @return
	 */
	public boolean isEnd() {
		// True means more pages remain, so a caller that loads until this returns false reads
		// every page.
		return isHaveDate;
		
	}
	/**
	 * Parses one page of results into mobileGameModels, adding to earlier pages; mEmptyView may be
	 * null, and then only the data is updated.
	 */
	public void parserListData(String content,NormalEmptyView mEmptyView,boolean isFromGift){
		
		
		try {
			JSONObject jsonObject=new JSONObject(content);
			
			int errno=jsonObject.getInt("errno");
			String errmsg=null;
			if(errno!=0){
				errmsg = jsonObject.optString("data", null);
			}
			JSONObject result=jsonObject.optJSONObject("data");
			// A response without a "data" object, as when errno is non-zero and data holds a
			// message string, is shown as the empty state with type 3.
			if(null==result){
				if (mEmptyView != null) {
					mEmptyView.setVisibility(View.VISIBLE);
					mEmptyView.setEmptyRes(R.string.content_game_empty);
					mEmptyView.setEmptyType(3);
				}
			}else{
				JSONObject pageJSON = result.optJSONObject("pageInfo");
				if (null != pageJSON) {
					int pageNum = pageJSON.optInt("page", 0);
					int pageCount = pageJSON.optInt("pageCount",0);
					System.out.println("pageNum is "+pageNum+"pageCount is "+pageCount);
					// For example, page 2 of 5 sets true and page 5 of 5 sets false; a response
					// without pageInfo leaves the flag and the lists untouched.
					if (pageNum < pageCount) {
						isHaveDate = true;
					} else {
						isHaveDate = false;
					}
				
				
					JSONArray jsonList=result.optJSONArray("list");
					int size = 0 ;
					if(null==jsonList){
						size=0;
					}else{
						size = jsonList.length();
					}
					System.out.println("size is "+size);
					for (int i = 0; i < size; i++) {
						JSONObject opt = jsonList.optJSONObject(i);
						MobileGameModel item=new MobileGameModel();
						item.parseSearch(opt);
						// In the gift flow, the game id is turned into a string and looked up in
						// the subscription table, and a game already there is left out of the
						// results.
						if (isFromGift) {
							if (!MyDBUtils.getInstance(MainApplication.getContext())
									.isExistedInGameSubscribe(item.getGameId()+"")) {
								
								mobileGameModels.add(item);
							}
						} else {
							mobileGameModels.add(item);
						}
						
					}
					// The check covers both lists, so results kept from earlier pages keep the
					// empty view hidden even when this page adds nothing.
					if(mobileGameModels.size() == 0&&pcGameModels.size()==0){
						if (mEmptyView != null) {
							mEmptyView.setVisibility(View.VISIBLE);
							mEmptyView.setEmptyRes(R.string.content_game_empty);
							mEmptyView.setEmptyType(3);
						}
					}else{
						if (mEmptyView != null) {
							mEmptyView.setVisibility(View.GONE);
						}
					}
				}
			
			
			}

		} catch (JSONException e) {
			// A missing "errno" or malformed content ends here; items added before the error stay
			// in the list.
			e.printStackTrace();
		}
		
		
	
}
}
