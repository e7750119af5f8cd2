/*
 * Inserts parsed advertisements into page content lists and views, and turns ad clicks into an APK
 * download or a WebView page plus statistics events. Each public fill either parses a JSON string
 * with AdvertisingListParser into a map keyed by ad slot (2 pop-up, 3 banner, 4 list or
 * picture-with-text, 5 carousel, 6 menu) or reuses such a map. It then edits the caller's lists in
 * place. The String overloads fill once without clearing and return the map. The news and video
 * map overloads first strip items whose isAd() is true, so a kept map can be applied again after a
 * refresh without duplicating ads. Clicks go through makeUpActionForAdvertising, which calls
 * performAdClick and then records statistics.
 */
package com.telnovel.game.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.bean.Video;
import com.telnovel.game.parse.AdvertisingListParser;
import com.telnovel.game.view.ADDialog;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 广告填充管理类：负责把请求到的广告信息填充到各级页面上。
 * 广告解析由AdvertisingListParser完成。
 */
public class AdvertisingManager {
	
	private static final String TAG="AdvertisingManager";
	
	/**
	 * Only static helpers are offered; no instance is ever created.
	 */
	private AdvertisingManager(){
	}
	
	/**
	 * 填充广告条到攻略首页
	 * @param context
	 * @param rawDataList
	 * @param rawJsonStr
	 */
	public static void fillAdsInStrategyHomePage(Context context,List<HeaderImageInfo> rawDataList,String rawJsonStr){
		
		final HashMap<Integer,ArrayList<Advertising>> map = AdvertisingListParser.parseToAdvertisingList(rawJsonStr);
	
		L.d(TAG,"parse ads in StrategyDetailPage: "+map);
		
		// Nothing is inserted when the list is missing or the JSON produced no slots.
		if(rawDataList==null || map==null || map.size()<=0){
			return;
		}
		
		ArrayList<Advertising> allAds;
		//填充轮显位广告
		allAds = map.get(5);
		if(allAds==null || allAds.size()<=0){
			return;
		}else{
			// Ads are inserted one at a time in list order, so each turn indexes the list as
			// already grown by earlier ads. With 3 items, turn 1 lands at index 1, and turn 7 is
			// appended at the end. Unlike the news and video fills, there is no type check and no
			// five-item cap here.
			for (Advertising ad : allAds) {
				HeaderImageInfo hii = HeaderImageInfo.createFromAdvertising(ad);
				//turn为-1时，不显示广告
				int turn = ad.turn;
				if(turn>-1){
					if(turn<rawDataList.size()){
						rawDataList.add(turn,hii);
					}else{
						rawDataList.add(hii);
					}
				}
			}
		}
	}
	
	/**
	 * The detail page uses exactly the home-page carousel logic on its top list.
	 */
	public static void fillAdsInStrategyDetailPage(Context context,ArrayList<HeaderImageInfo> rawTopList,String rawJsonStr){
		fillAdsInStrategyHomePage(context,rawTopList,rawJsonStr);
	}
	
	/**
	 * Fills without clearing, then returns the map so the caller can later re-apply it through the
	 * map overload, which removes earlier ads first.
	 */
	public static HashMap<Integer,ArrayList<Advertising>> fillAdsInNewsHomePage(Context context,ArrayList<NewsDetail> rawDataList,ArrayList<NewsDetail> rawTopList,String rawJsonStr){
		final HashMap<Integer,ArrayList<Advertising>> map = AdvertisingListParser.parseToAdvertisingList(rawJsonStr);
		L.d(TAG,"parse ads in NewsHomePage: "+map);
		fillAdsInNewsHomePage(context,rawDataList,rawTopList,map,false);
		return map;
	}
	
	/**
	 * 填充广告条到菜单列表
	 * @param context
	 * @param rawDataList
	 * @param map
	 * @param isClearAds
	 */
	private static void fillAdsInMenusHomePage(Context context,List<StrategyMenu> rawDataList,HashMap<Integer,ArrayList<Advertising>> map,boolean isClearAds){
		
		L.d(TAG,"parse ads in VideoHomePage: "+map);
		// A missing map or list makes this a no-op.
		if(map==null || map.size()<=0 ||rawDataList==null){
			return;
		}

		ArrayList<Advertising> allAds;
		//填充 类型6 列表页广告
		allAds = map.get(6);
		if(allAds==null || allAds.size()<=0){
			return;
		}else{
			for (Advertising ad : allAds) {
				if(ad.type==6){
					StrategyMenu gn = StrategyMenu.createFromAdvertising(ad);
					int position = ad.turn;
					// Unlike the carousel fill, a turn at or beyond the current size is dropped
					// rather than appended: with 4 menu entries, turn 4 is skipped.
					if(position>-1 && position<rawDataList.size()){
						rawDataList.add(position, gn);
					}
				}
			}
		}
	}
	
	/**
	 * 填充广告条到菜单列表
	 * @param context
	 * @param rawDataList
	 * @param rawJsonStr
	 * @return 解析出的广告
	 */
	public static HashMap<Integer,ArrayList<Advertising>> fillAdsInMenusHomePage(Context context,List<StrategyMenu> rawDataList,String rawJsonStr){
		
		// The parsed map is returned to the caller even when nothing could be inserted.
		final HashMap<Integer,ArrayList<Advertising>> map = AdvertisingListParser.parseToAdvertisingList(rawJsonStr);
		fillAdsInMenusHomePage(context,rawDataList,map,false);
		
		return map;
	}
	
	/**
	 * 填充广告条到新闻首页
	 * @param context
	 * @param rawDataList
	 * @param rawTopList
	 * @param map
	 */
	public static void fillAdsInNewsHomePage(Context context,ArrayList<NewsDetail> rawDataList,ArrayList<NewsDetail> rawTopList,HashMap<Integer,ArrayList<Advertising>> map){
		// This overload clears earlier ads before inserting, which makes repeated calls with the
		// same map idempotent.
		fillAdsInNewsHomePage(context,rawDataList,rawTopList,map,true);
	}
	
	private static void fillAdsInNewsHomePage(Context context,ArrayList<NewsDetail> rawDataList,ArrayList<NewsDetail> rawTopList,HashMap<Integer,ArrayList<Advertising>> map,boolean isClearAds){
		
		L.d(TAG,"parse ads in NewsHomePage: "+map);
		if(map==null || map.size()<=0){
			return;
		}
		
		// Clearing must precede insertion, or ads added by a previous pass would remain and appear
		// twice.
		if(isClearAds){
			clearAdsFromDetailNewsList(rawTopList);
			clearAdsFromDetailNewsList(rawDataList);
		}
		
		ArrayList<Advertising> allAds;
		//填充轮显位广告
		if(rawTopList!=null){
			allAds = map.get(5);
			// hasRemove turns true as soon as any type-5 ad is seen, even one with turn -1, and it
			// alone decides whether carousel overflow is moved.
			boolean hasRemove = false;
			if(allAds!=null && allAds.size()>0){
				for(Advertising ad:allAds){
					if(ad.type==5){
						hasRemove=true;
						NewsDetail news = NewsDetail.createFromAdvertising(ad);
						//turn为-1时，不显示广告
						int turn = ad.turn;
						if(turn>-1){
							if(turn<rawTopList.size()){
								rawTopList.add(turn,news);
							}else{
								rawTopList.add(news);
							}
						}
					}
				}
			}
			
			if(hasRemove && rawDataList!=null){
				int len = rawTopList.size();
				// The carousel keeps indices 0 to 4. Removing from the highest index down and
				// inserting each item at the head of the data list keeps their order. With 7
				// carousel items, item 6 goes in first, then item 5 ahead of it, so the data list
				// starts with 5, 6.
				for(int i=len-1;i>4;--i){
					//轮显位只保留前5条，其余移到列表顶部
					rawDataList.add(0, rawTopList.remove(i));
				}
			}
			
		}
		
		//填充 列表位 广告(按position属性插入)
		if(rawDataList!=null){
			// List ads are placed by ad.position rather than turn.
			allAds = map.get(4);
			if(allAds == null || allAds.size()<=0){
				return;
			}else{
				for(Advertising ad:allAds){
					if(ad.type==4){
						NewsDetail news = NewsDetail.createFromAdvertising(ad);
						int position = ad.position;
						
						// Positions at or beyond the current size are dropped, and because each
						// insertion shifts later items, a later ad's position counts the ads
						// inserted before it.
						if(position>-1 && position<rawDataList.size()){
							rawDataList.add(position,news);
						}
					}
				}
			}
		}
		
	}
	
	public static HashMap<Integer,ArrayList<Advertising>> fillAdsInVideosHomePage(Context context,ArrayList<Video> rawDataList,ArrayList<Video> rawTopList,String rawJsonStr){
		final HashMap<Integer,ArrayList<Advertising>> map = AdvertisingListParser.parseToAdvertisingList(rawJsonStr);
		fillAdsInVideosHomePage(context,rawDataList,rawTopList,map,false);
		return map;
	}
	
	/**
	 * 填充广告条到视频首页
	 * @param context
	 * @param rawDataList
	 * @param rawTopList
	 * @param map
	 */
	public static void fillAdsInVideosHomePage(Context context,ArrayList<Video> rawDataList,ArrayList<Video> rawTopList,HashMap<Integer,ArrayList<Advertising>> map){
		fillAdsInVideosHomePage(context,rawDataList,rawTopList,map,true);
	}
	
	/**
	 * Mirrors the news fill step for step, producing Video items through
	 * Video.createFromAdvertising.
	 */
	private static void fillAdsInVideosHomePage(Context context,ArrayList<Video> rawDataList,ArrayList<Video> rawTopList,HashMap<Integer,ArrayList<Advertising>> map,boolean isClearAds){
		
		L.d(TAG,"parse ads in VideoHomePage: "+map);
		if(map==null || map.size()<=0){
			return;
		}
		
		if(isClearAds){
			clearAdsFromVideoList(rawTopList);
			clearAdsFromVideoList(rawDataList);
		}
		
		ArrayList<Advertising> allAds;
		//填充轮显位广告
		if(rawTopList!=null){
			allAds = map.get(5);
			boolean hasRemove = false;
			if(allAds!=null && allAds.size()>0){
				for(Advertising ad:allAds){
					if(ad.type==5){
						hasRemove=true;
						Video video = Video.createFromAdvertising(ad);
						//turn为-1时，不显示广告
						int turn = ad.turn;
						if(turn>-1){
							if(turn<rawTopList.size()){
								rawTopList.add(turn,video);
							}else{
								rawTopList.add(video);
							}
						}
					}
				}
			}
			
			if(hasRemove && rawDataList!=null){
				int len = rawTopList.size();
				// As in the news fill, the carousel keeps 5 videos and the overflow moves, in
				// order, to the head of the data list.
				for(int i=len-1;i>4;--i){
					//轮显位只保留前5条，其余移到列表顶部
					rawDataList.add(0, rawTopList.remove(i));
				}
			}
			
		}
		
		//填充 列表位 广告(按position属性插入)
		if(rawDataList!=null){
			allAds = map.get(4);
			if(allAds == null || allAds.size()<=0){
				return;
			}else{
				for(Advertising ad:allAds){
					if(ad.type==4){
						Video video = Video.createFromAdvertising(ad);
						int position = ad.position;
						if(position>-1 && position<rawDataList.size()){
							rawDataList.add(position,video);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Walks backwards so that removing index i never shifts an index still to be visited.
	 */
	private static void clearAdsFromDetailNewsList(ArrayList<NewsDetail> list){
		if(list!=null){
			for(int i=list.size()-1;i>-1;--i){
				if(list.get(i).isAd()){
					list.remove(i);
				}
			}
		}
	}
	
	private static void clearAdsFromVideoList(ArrayList<Video> list){
		if(list!=null){
			for(int i=list.size()-1;i>-1;--i){
				if(list.get(i).isAd()){
					list.remove(i);
				}
			}
		}
	}
	
	/**
	 * 填充广告条到新闻详情页
	 * @param context
	 * @param news
	 * @param rawJsonStr
	 */
	public static void fillAdsInNewsDetailPage(Context context,NewsDetail news,String rawJsonStr){
		// A null news item returns before any parsing is done.
		if(news==null)
			return;
		
		final HashMap<Integer,ArrayList<Advertising>> map = AdvertisingListParser.parseToAdvertisingList(rawJsonStr);
		L.d(TAG,"parse ads in NewsDetailPage: "+map);
		
		if(map==null || map.size()<=0){
			return;
		}
		
		ArrayList<Advertising> allAds;
		
		//填充 类型3 广告
		allAds = map.get(3);
		fillDetailNewsWithAds(context,news,allAds,2);
		
		//填充 类型4 广告
		allAds = map.get(4);
		fillDetailNewsWithAds(context,news,allAds,3);
	}
	
	/**
	 * 填充顶部/底部广告条到详细新闻（有顺序）
	 * @param context
	 * @param news
	 * @param list
	 * @param type
	 */
	private static void fillDetailNewsWithAds(Context context,NewsDetail news,ArrayList<Advertising> list,int type){
		
		if(list!=null && list.size()>0){
			// finish starts at -1 and rises with each top or bottom placement, so the loop stops
			// after the second placement. Two ads that both have position 0 also stop it, with the
			// later one overwriting the earlier. Positions other than 0 and 1 are ignored.
			int finish=-1;
			for(Advertising ad:list){

				if(ad.position==0){
					news.setTopAd(ad);
					++finish;
				}else if(ad.position==1){
					news.setBottomAd(ad);
					++finish;
				}
				
				if(finish==1){
					break;
				}
			}

		}
	}
	
	public static void fillAdsInVideoPlayPage(Context context,LinearLayout llBaseContainer,String rawJsonStr,String gameCode){
		// A null container returns before any parsing is done.
		if(llBaseContainer==null)
			return;
		
		final HashMap<Integer,ArrayList<Advertising>> map = AdvertisingListParser.parseToAdvertisingList(rawJsonStr);
		L.d(TAG,"parse ads in VideoPlayPage: "+map);
		
		if(map==null || map.size()<=0){
			return;
		}
		
		ArrayList<Advertising> allAds;
		
		// The view is shared by both slots: when both are present, the slot-4 layout replaces the
		// slot-3 banner, so at most one ad view is added.
		LinearLayout llContainer = null;
		
		//填充 类型3 横幅广告
		allAds = map.get(3);
		if(allAds!=null && allAds.size()>0){
			// Only the first ad of each slot is considered, and its type must match the slot for a
			// layout to be inflated.
			Advertising ad = allAds.get(0);
			if(ad.type==3){
				llContainer = (LinearLayout) View.inflate(context,R.layout.layout_ad_banner,null);
				
				ImageLoadView ilv = (ImageLoadView) llContainer.findViewById(R.id.ivADBannerPic);
				ilv.loadImage(ad.picUrl);
			}
			
			setLayoutClickEvent(context,llContainer, ad,gameCode);
		}
		
		//填充 类型4 图文广告
		allAds = map.get(4);
		if(allAds!=null && allAds.size()>0){
			Advertising ad = allAds.get(0);
			if(ad.type==4){
				llContainer = (LinearLayout) View.inflate(context,R.layout.layout_ad_pic_with_text,null);
				
				ImageLoadView ilv = (ImageLoadView) llContainer.findViewById(R.id.ivADPicWithTextPic);
				ilv.loadImage(ad.picUrl);
				
				TextView tv = (TextView) llContainer.findViewById(R.id.tvADPicWithTextWords);
				tv.setText(ad.words);
			}
			
			setLayoutClickEvent(context,llContainer, ad,gameCode);
		}
		
		llBaseContainer.setOrientation(LinearLayout.VERTICAL);
		llBaseContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The base container is shown only when an ad layout was built; otherwise it is hidden
		// with GONE, so it takes no space.
		if(llContainer!=null){
			llBaseContainer.addView(llContainer,new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			llBaseContainer.setVisibility(View.VISIBLE);
		}else{
			llBaseContainer.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * A null layout gets no listener.
	 */
	private static void setLayoutClickEvent(final Context context,LinearLayout ll,final Advertising ad,final String gameCode){
		if(ll==null)
			return;
		
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// gameCode is passed as otherInfo; for VIDEO_DETAILPAGE it then becomes the whole
				// statistics key.
				AdvertisingManager.makeUpActionForAdvertising(context,ADPosition.VIDEO_DETAILPAGE, ad,gameCode);
			}
		});
	}
	
	public static void showShootAdDialogInfo(Context context,String rawJsonStr){
		final HashMap<Integer,ArrayList<Advertising>> map = AdvertisingListParser.parseToAdvertisingList(rawJsonStr);
		
		if(map==null || map.size()<=0){
			return;
		}
		
		// Only the first slot-2 ad is shown, as an ADDialog built on the given context.
		ArrayList<Advertising> l = map.get(2);
		if(l!=null && l.size()>0){
			Advertising ad = l.get(0);
			
			L.d(TAG,"parse ads of shootdialog,ready to show. "+ad);
			
			new ADDialog(context, ad).show();
		}
		
	}
	
	/**
	 * This overload performs the click and the V2 statistic but sends no TalkingData event, since
	 * it has no ADPosition.
	 */
	public static void makeUpActionForAdvertising(Context context,Advertising ad){
		if(ad==null || context==null){
			return;
		}
		
		performAdClick(context,ad);
		StatisticalDataUtil.setV2Data(ad.words, ad.id+"", 	StatisticalDataUtil.ItemType.ADV,
					StatisticalDataUtil.OperatorType.VIEW, null, 
					null, null, null, null);
		
		L.i(TAG,"send action broadcast : "+ad);
	}

	public static void makeUpActionForAdvertising(Context context,ADPosition adPosition,Advertising ad,String otherInfo){
		if(ad==null || context==null){
			return;
		}
		
		performAdClick(context,ad);
		
		StatisticalDataUtil.setV2Data(ad.words, ad.id+"", 	StatisticalDataUtil.ItemType.ADV, StatisticalDataUtil.OperatorType.VIEW, 
				null, 
				null, null, null, null);
		
		// The key starts as the position's own key. For the gallery and list positions, a
		// non-empty otherInfo is prefixed: VIDEO_HOMEPAGE_GALLERY with "abc" gives "abc" followed
		// by its key. The detail pages, whose own key is null, use otherInfo alone. The strategy
		// recommend galleries keep their default key, and an empty otherInfo leaves the default,
		// possibly null, key.
		String key = adPosition.key;
		//添加页签
		if(!TextUtils.isEmpty(otherInfo)){
			switch (adPosition) {
			case STRATEGY_SHOUYOU_RECOMMEND_GALLERY:
			case STRATEGY_DUANYOU_RECOMMEND_GALLERY:
				break;
			case STRATEGY_DETAIL_GALLERY:
			case NEWS_HOMEPAGE_SHOUYOU_GALLERY:
			case NEWS_HOMEPAGE_SHOUYOU_LISTITEM:
			case NEWS_HOMEPAGE_DUANYOU_GALLERY:
			case NEWS_HOMEPAGE_DUANYOU_LISTITEM:
			case VIDEO_HOMEPAGE_GALLERY:
			case VIDEO_HOMEPAGE_LISTITEM:
				key=otherInfo+adPosition.key;
				break;
			case NEWS_DETAILPAGE:
			case VIDEO_DETAILPAGE:
				//直接重写的
				key=otherInfo;
				break;
			default:
				break;
			}//case
		}//if
		
		StatisticalDataUtil.setTalkingData("广告页展现", adPosition.lable, key, ad.words);
	}
	
	private static void performAdClick(Context context,Advertising advertising){
		if(advertising==null)
			return;
		
		String url;
		//APK链接直接下载，其余链接用WebView打开
		url = advertising.urlAndroid;
		// An empty or missing URL makes the click do nothing.
		if(!TextUtils.isEmpty(url)){
			url = url.trim();
			// The URL is trimmed, and its suffix is compared case-insensitively, so "X.APK " still
			// triggers a download.
			if(url.toLowerCase().endsWith(".apk")){
				L.i(TAG,"action type: DOWNLOAD "+url);
				StorageUtil.getInstance().downloadAppFile(context, url, "应用下载中");
			}else{
				L.i(TAG,"action type: WEBVIEW "+url);
				Intent mIntent = new Intent(context,WebViewActivity.class);
				mIntent.putExtra("CATEGORY", "CATE_AD");
				mIntent.putExtra("URL_ADDRESS", url);
				// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
				// starting an activity from a non-Activity context requires it.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			}
		}
	}
	
	/**
	 * 广告位置及其统计用的标签和键
	 */
	public enum ADPosition{
		  STRATEGY_SHOUYOU_RECOMMEND_GALLERY("攻略首页手游推荐广告","轮播位广告"),
		  STRATEGY_DUANYOU_RECOMMEND_GALLERY("攻略首页端游推荐广告","轮播位广告"),
		  STRATEGY_DETAIL_GALLERY("游戏攻略首页广告","轮播位广告"),                                                                          
		  
		  NEWS_HOMEPAGE_SHOUYOU_GALLERY("新闻首页手游广告","频道轮播位广告"),
		  NEWS_HOMEPAGE_SHOUYOU_LISTITEM("新闻首页手游广告","频道列表页位广告"),
		  NEWS_HOMEPAGE_DUANYOU_GALLERY("新闻首页端游广告","频道轮播位广告"),
		  NEWS_HOMEPAGE_DUANYOU_LISTITEM("新闻首页端游广告","频道列表页位广告"),
		  NEWS_DETAILPAGE("新闻详情页广告",null),
		  
		  VIDEO_HOMEPAGE_GALLERY("视频首页点播广告","轮播位广告"),
		  VIDEO_HOMEPAGE_LISTITEM("视频首页点播广告","列表页位广告"),
		  VIDEO_DETAILPAGE("视频详情页广告",null),                                                                
		  
		  SHOOTDIALOG("弹出式广告","弹出式广告"),
		  DB_DETAILPAGE("数据库广告","详情页广告位"),
		  DB_LISTITEM("数据库广告","列表页位广告"),
		  
		  START(null,null);
		  
		  /**
		   * lable is the TalkingData event label and key the default statistics key; both are null
		   * for START, and key is null for the two detail pages.
		   */
		  public String lable,key;
		  
		  private ADPosition(String lable,String key){
			  this.lable = lable;
			  this.key = key;
		  }
	}
}
