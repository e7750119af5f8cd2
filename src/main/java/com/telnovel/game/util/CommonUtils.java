/*
 * Static helpers used across the app's screens. They look up resources by name, build state
 * selectors and rounded shapes, and turn a StrategyMenu entry into the Intent that opens its
 * screen. They also show count badges, fill a menu grid with CYouMenuItem views, and add or remove
 * home-screen shortcuts. readyIntent is the central dispatcher: it reads the entry's type code,
 * records a view statistic for most types, attaches the extras each target screen expects, and
 * returns null when the entry cannot be opened. buildMenuPage calls setDownloadModel for each item
 * it fills, so download entries get a button bound to the game detail. The class keeps no state of
 * its own, but addBadge and readyIntent write static fields of other classes.
 */
package com.telnovel.game.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.BaidubaikeActivity;
import com.telnovel.game.GiftListActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.NewsListActivity;
import com.telnovel.game.R;
import com.telnovel.game.StrategyGroupActivity;
import com.telnovel.game.StrategyPicActivity;
import com.telnovel.game.StrategyPicGroupActivity;
import com.telnovel.game.VideoListActivity;
import com.telnovel.game.VideoLiveListActivity;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.util.StatisticalDataUtil.ItemType;
import com.telnovel.game.util.StatisticalDataUtil.OperatorType;
import com.zenlanor.cyframeandroid.widget.CYouBadgeView;
import com.telnovel.game.view.CYouMenuItem;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.xinge.push.XinGePushReceiver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

	
	/**
	 * Looks up a drawable id by name in the package reported by PhoneUtils. A null name falls back
	 * to ic_launcher, and an unknown name makes getIdentifier return 0, which callers must check
	 * before using the id.
	 */
	public static int getDrawableByPicName(String picName,Context mContext){
		
		int picId = mContext.getResources().getIdentifier(picName==null?"ic_launcher":picName,"drawable",PhoneUtils.getPkgNameByResource(mContext));
		return picId;
		
	}
	
	/**
	 * Same lookup as getDrawableByPicName but for any resource type passed in, such as "string" or
	 * "layout". A null name again means ic_launcher of that type.
	 */
	public static int getResByName(String picName,Context mContext,String type){
		int picId = mContext.getResources().getIdentifier(picName==null?"ic_launcher":picName,type,PhoneUtils.getPkgNameByResource(mContext));
		return picId;
		
	}
	
	
	/**
	 * Builds a selector from resource ids, where -1 means no drawable for that state.
	 * StateListDrawable picks the first entry whose states all match, so the order of addState
	 * calls decides the result. An enabled, focused, unpressed view skips the first entry and gets
	 * the focused drawable. A disabled view whose window has focus gets the unable drawable. A
	 * disabled view without window focus falls through to the empty-state entry and shows normal.
	 */
	public static StateListDrawable newSelector(Context context, 
			int bgNormalId, int bgPressedId, int bgFocusId, int bgUnableId ){
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = bgNormalId == -1 ? null : context.getResources().getDrawable(bgNormalId);
		Drawable pressed = bgPressedId == -1 ? null : context.getResources().getDrawable(bgPressedId);
		Drawable focused = bgFocusId  == -1 ? null : context.getResources().getDrawable(bgFocusId);
		Drawable unable = bgUnableId == -1 ? null : context.getResources().getDrawable(bgUnableId);
		bg.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
		bg.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_focused}, focused);
		bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		bg.addState(new int[]{android.R.attr.state_focused}, focused);
		bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
		bg.addState(new int[]{}, normal);
		return bg;
	}
	
	/**
	 * Same state order as the id-based overload but takes ready drawables; null arguments are
	 * passed to addState as given.
	 */
	public static StateListDrawable newSelector(Context context, 
			Drawable normal, Drawable pressed, Drawable focused, Drawable unable){
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
		bg.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_focused}, focused);
		bg.addState(new int[]{android.R.attr.state_enabled}, normal);
		bg.addState(new int[]{android.R.attr.state_focused}, focused);
		bg.addState(new int[]{android.R.attr.state_window_focused}, unable);
		bg.addState(new int[]{}, normal);
		return bg;
	}
	
	
	/**
	 * Rounded rectangle with a solid fill and an outline; stroke width and radius are used as raw
	 * pixels with no dp conversion.
	 */
	public static Drawable newShape(int strokeWidth, int roundRadius, int strokeColor, int fillColor){
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
		
	}
	

	public static Intent readyIntent(Context mContext,StrategyMenu menuBean){
		
		// An entry without a menu id cannot be routed, so null is returned before any statistic is
		// recorded.
		if (menuBean==null||menuBean.getMenuId()==null||menuBean.getMenuId().equals("")) {
			return null;
		}
		
		String menuType = menuBean.getMenuType();
		String menuId = menuBean.getMenuId();
		String titleName = menuBean.getMenuName();
		String strategyId = menuBean.getStrategyId();
		// The game code comes from application-wide state rather than from the menu entry, so each
		// intent carries the currently selected game.
		String gameCode = MainApplication.gameCode;
		Intent intent = new Intent();
		Log.e("intent", "menuType="+menuType);
		// Type codes: 1 news list, 2 video list, 3 strategy group, 4 web page, 6 picture list, 9
		// live list, 7 picture group, 11 external view of an APK url, 10 gift list or detail, 14
		// url page. Any other code, including the 13 that setDownloadModel handles, yields null.
		if(menuType.equals("1")){
			
			StatisticalDataUtil.setV2Data(menuBean.getMenuName(), menuBean.getMenuId(), ItemType.NEWS, OperatorType.VIEW, gameCode, "", "", "", "");
			
			intent.setClass(mContext, NewsListActivity.class);
			intent.putExtra("title", titleName);
			intent.putExtra("type", 2);
			intent.putExtra("id", menuId);
			intent.putExtra("addsort", true);
			intent.putExtra("strategy_id", strategyId);
			intent.putExtra("game_code", gameCode);
		}else if(menuType.equals("2")){
			
			StatisticalDataUtil.setV2Data(menuBean.getMenuName(), menuBean.getMenuId(), ItemType.VIDEO, OperatorType.VIEW, gameCode, "", "", "", "");	
			
			intent.setClass(mContext, VideoListActivity.class);
			Channel bean = new Channel();
			// The menu id must be numeric for video channels, since Long.parseLong throws
			// NumberFormatException otherwise.
			bean.setId(Long.parseLong(menuId));
			bean.setStrategyId(strategyId);
			bean.setGameCode(gameCode);
			bean.setName(titleName);
			bean.setChannelType(2);
			intent.putExtra("extra_channel", bean);
		}else if(menuType.equals("3")){
			
			intent.setClass(mContext, StrategyGroupActivity.class);
			intent.putExtra("title", titleName);
			intent.putExtra("strategy_id", strategyId);
			intent.putExtra("strategy_menu_id", menuId);
			intent.putExtra("game_code", gameCode);
			// Only the type 3 entry with exactly this title publishes its id through the static
			// StrategyGroupActivity.Strategy_GROUP_MENU_ID; other group entries leave that field
			// as it was.
			if(titleName.equals("攻略分类")){
				StrategyGroupActivity.Strategy_GROUP_MENU_ID = menuId;				
			}
			
		}
		else if (menuType.equals("4")) {
			
			StatisticalDataUtil.setV2Data(menuBean.getMenuName(), menuBean.getMenuId(), ItemType.WALKTHROUGH_CONTENT, OperatorType.VIEW, gameCode, "", "", "", "");
			
			String url = menuBean.getPageUrl();
			// Without a page url there is nothing to load, so the entry yields null rather than an
			// empty web screen.
			if(!TextUtils.isEmpty(url)){
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("CATEGORY", "CATE_COMMON_PAGE");
				intent.putExtra("URL_ADDRESS",url);
				intent.putExtra("title", titleName);
			}else {
				intent=null;
			}
			
		}
		else if(menuType.equals("6")){
			
			StatisticalDataUtil.setV2Data(menuBean.getMenuName(), menuBean.getMenuId(), ItemType.PICTURE, OperatorType.VIEW, gameCode, "", "", "", "");
			
			intent.setClass(mContext, StrategyPicActivity.class);
			intent.putExtra("title", titleName);
			intent.putExtra("strategy_id", strategyId);
			intent.putExtra("strategy_menu_id", menuId);
		}
		else if (menuType.equals("9")) {
			
			StatisticalDataUtil.setV2Data(menuBean.getMenuName(), menuBean.getMenuId(), ItemType.LIVE, OperatorType.VIEW, gameCode, "", "", "", "");
			
			intent.setClass(mContext, VideoLiveListActivity.class);
			intent.putExtra("title", titleName);
			intent.putExtra("type", 2);
			intent.putExtra("game_code", gameCode);
			intent.putExtra("strategy_menu_id", menuId);
		}else if(menuType.equals("7")){
			
			StatisticalDataUtil.setV2Data(menuBean.getMenuName(), menuBean.getMenuId(), ItemType.PICTURE, OperatorType.VIEW, gameCode, "", "", "", "");
			
			intent.setClass(mContext, StrategyPicGroupActivity.class);
			intent.putExtra("title", titleName);
			intent.putExtra("strategy_id", strategyId);
			intent.putExtra("strategy_menu_id", menuId);
			intent.putExtra("game_code", gameCode);
			intent.putExtra("strategy_type", menuBean.getStrategyType());
		}else if (menuType.equals("11")) {
			// Type 11 is handed to whatever activity on the device views the APK url, not to a
			// screen of this app.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(menuBean.getApkUrl()));
			intent.putExtra("strategy_menu_id", menuId);
			intent.putExtra("game_code", gameCode);
			
			final PackageManager packageManager = mContext.getPackageManager();
			
			// MATCH_DEFAULT_ONLY keeps only activities that can be started implicitly. When none
			// match, the user sees a toast and null is returned, so no unhandled intent reaches
			// the caller.
			List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
					intent, PackageManager.MATCH_DEFAULT_ONLY);
			
			if (resolveInfo.size() != 0) {
				
				StatisticalDataUtil.setTalkingData("用户点击打开扩展包的次数", "攻略详情页", "扩展包打开量", mContext.getString(R.string.app_name));
				
			} else {
				
				ToastUtil.showMessageText(mContext, "没有找到相关的处理模块");
				intent=null;
			}
			}
		else if (menuType.equals("10")) {
			// isList chooses between the gift list, which receives game code and type 8 through a
			// Bundle, and a single gift's detail keyed by gift id and name.
			if(menuBean.isList()){
				intent.setClass(mContext, GiftListActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putString("game_code", gameCode);
				mBundle.putInt("type", 8);
				intent.putExtra("strategy_menu_id", menuId);
				intent.putExtras(mBundle);
			}else{
				intent.setClass(mContext, GiftDetailActivity.class);
				intent.putExtra("game_code", gameCode);
				intent.putExtra("gift_id",menuBean.getGiftId());
				intent.putExtra("gift_name", menuBean.getGiftName());
				intent.putExtra("strategy_menu_id", menuId);
			}
		}else if(menuType.equals("14")){
			String url = menuBean.getPageUrl();
			if(!TextUtils.isEmpty(url)){
				intent.setClass(mContext, BaidubaikeActivity.class);
				intent.putExtra("url",url);
			}else {
				intent=null;
			}
			
       }else {
			intent=null;
		}
		return intent;
	}
	
	/**
	 * Same as readyIntent but sets addsort to true on any non-null result. Type 1 already has it;
	 * for the other types it is added here.
	 */
	public static Intent  readyMyIntent(Context mContext,StrategyMenu menuBean){
		Intent intent = readyIntent(mContext,menuBean);
		if(intent!=null){
			intent.putExtra("addsort", true);
		}
		return intent;
	}
	
	/**
	 * Creates a white-on-red badge attached to parentView at badge position 2.
	 * DEFAULT_CORNER_RADIUS_DIP is a static field of CYouBadgeView, so this assignment is made on
	 * the class rather than on this one badge.
	 */
	public static CYouBadgeView addBadge(Context mContext, View parentView){
		
		CYouBadgeView badgeView = new CYouBadgeView(mContext, parentView);
		badgeView.setTextColor(android.graphics.Color.WHITE);
		badgeView.setTextSize(12f);
		badgeView.setBackgroundColor(android.graphics.Color.RED);
		CYouBadgeView.DEFAULT_CORNER_RADIUS_DIP = 25;
		badgeView.setBadgePosition(2);
		
		return badgeView;
	}
	
	/**
	 * Counts 1 to 99 are shown as they are and 100 or more as 99+; for example 150 shows 99+. Zero
	 * or a negative count hides the badge, and a null badge is ignored.
	 */
	public static void controlBadge(CYouBadgeView badgeView, int count){
		if(badgeView!=null&&count>0){
			if(count<100){
				badgeView.setText( "" + count) ;
			}else{
				badgeView.setText( "99+") ;
			}
			badgeView.show();
		}else if(badgeView!=null){
			badgeView.hide();
		}
	}
	
	/**
	 * Same rule for a plain TextView. Hiding uses INVISIBLE, so the view keeps its space in the
	 * layout.
	 */
	public static void controlBadge(TextView badgeView, int count){
		if(badgeView!=null&&count>0){
			if(count<100){
				badgeView.setText( "" + count) ;
			}else{
				badgeView.setText( "99+") ;
			}
			badgeView.setVisibility(View.VISIBLE);
		}else if(badgeView!=null){
			badgeView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills pageView with rows of menu items and returns, in menu order, the items that received
	 * data. A missing page or an empty list returns null. Only style "9" inflates views; other
	 * style values return an empty list.
	 */
	public static List<CYouMenuItem> buildMenuPage(List<StrategyMenu> menuDatas,
			String style, Context mContext, LinearLayout pageView, MobileGameModel gameDetail) {
		
		if(pageView==null||menuDatas==null||menuDatas.size()==0){
			return null;
		}
	    List<CYouMenuItem> views = new ArrayList<CYouMenuItem>();
	    int lineCount = 1;
	    int pageNum = 1;
		if(style.equals("4")){
			lineCount = 2;
			

			for(int i=0;i<Math.ceil((float)menuDatas.size()/lineCount);i++){
				
			}
		}else if(style.equals("9")){
			// pageNum 9 is passed to each item's initData. Existing children are removed first, so
			// calling this again replaces the grid instead of appending to it.
			pageNum = 9;
			lineCount = 3;
			pageView.removeAllViews();
			if(menuDatas.size()==0){
				pageView.setVisibility(View.GONE);
			}
			
			// one inflated line holds three menu items; unused slots stay invisible
			for(int i=0;i<Math.ceil((float)menuDatas.size()/lineCount);i++){
				
				
				// There are ceil(size/3) rows. With 7 entries, rows 0 and 1 take indices 0 to 5,
				// and row 2 shows index 6 in its first slot while indices 7 and 8 are past the
				// end.
				LinearLayout pageLl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.strategy_menunine_line, null);
				
				CYouMenuItem view1 = (CYouMenuItem) pageLl.findViewById(R.id.menu1Ll);
				if(0 + i*lineCount <= menuDatas.size()-1){
					view1.initData(menuDatas.get(0 + i*lineCount), pageNum);
					views.add(view1);	
					// setDownloadModel runs after initData, so its label, icon and button are
					// applied last.
					setDownloadModel(mContext, menuDatas.get(0 + i*lineCount), view1, gameDetail);
				} else {
					view1.setVisibility(View.INVISIBLE);
				}
				
				CYouMenuItem view2 = (CYouMenuItem) pageLl.findViewById(R.id.menu2Ll);
				if(1 + i*lineCount <= menuDatas.size()-1){
					view2.initData(menuDatas.get(1 + i*lineCount), pageNum);
					views.add(view2);
					setDownloadModel(mContext, menuDatas.get(1 + i*lineCount), view2, gameDetail);
				} else {
					view2.setVisibility(View.INVISIBLE);
				}

				CYouMenuItem view3 = (CYouMenuItem) pageLl.findViewById(R.id.menu3Ll);
				if(2  + i*lineCount <= menuDatas.size()-1){
					view3.initData(menuDatas.get(2 + i*lineCount), pageNum);
					views.add(view3);
					setDownloadModel(mContext, menuDatas.get(2 + i*lineCount), view3, gameDetail);
				} else {
					view3.setVisibility(View.INVISIBLE);
				}
				pageView.addView(pageLl);
				
			}
		}
		
		return views;
	}
	
	/**
	 * For menu type 13 with a non-null game detail, the item becomes a download entry: it gets a
	 * fixed label and download icon, and its button is bound to gameDetail. The download position
	 * is written on the shared gameDetail object, so every download item on the page sets the same
	 * value on one instance.
	 */
	private static void setDownloadModel(Context context, StrategyMenu menu, CYouMenuItem view, MobileGameModel gameDetail){
		if("13".equals(menu.getMenuType())&&gameDetail!=null){
			gameDetail.setDownloadPotion("攻略详情页");
			view.findViewById(R.id.menuTv).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.menuTv)).setText("下载游戏");
			((ImageLoadView)view.findViewById(R.id.menuIv)).setImageDrawable(context.getResources().getDrawable(R.drawable.detailmenudownload));
			DetailDownloadButton button = (DetailDownloadButton) view.findViewById(R.id.downloadGameBigBt);
			button.setVisibility(View.VISIBLE);
			button.setDownloadModel(gameDetail);
		}
	}

	/**
	 * Broadcasts a launcher request for a home-screen shortcut that starts StrategyDetailActivity
	 * of this package with the strategy id, its name and a shortcut origin marker. duplicate=false
	 * asks the launcher not to add a second copy. A null icon falls back to the app's launcher
	 * icon resource.
	 */
	public static void addShortCut(Context mContext, Bitmap icon, String strategyId, String name) {

		Intent addShortCut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

		addShortCut.putExtra("duplicate", false);
		if(icon==null){
			Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
					mContext, R.drawable.ic_launcher);

			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					iconResource);			
		}else{
			addShortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		}

		// The component name is built from the runtime package name, so the target activity must
		// sit directly in the application package.
		ComponentName comp = new ComponentName(mContext.getPackageName(),
				mContext.getPackageName() + ".StrategyDetailActivity");

		Intent intent2 = new Intent().setComponent(comp);

		intent2.setAction("android.intent.action.MAIN");
		intent2.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, strategyId);
		intent2.putExtra("t", name);
		intent2.putExtra("from_page", "shortcut_page");

		addShortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

		mContext.sendBroadcast(addShortCut);

	}
	
	/**
	 * The launcher matches shortcuts by name and intent, so this intent is built with the same
	 * action, component and extras as the one in addShortCut.
	 * Any change to one side must keep the two consistent.
	 */
	public static void delShortcut(Context mContext,String strategyId,
            String name){
		
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
				
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		ComponentName comp = new ComponentName(mContext.getPackageName(),
				mContext.getPackageName() + ".StrategyDetailActivity");
		Intent intent1 = new Intent().setComponent(comp);
		intent1.setAction("android.intent.action.MAIN");
		intent1.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, strategyId);
		intent1.putExtra("t", name);
		intent1.putExtra("from_page", "shortcut_page");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);  
		// The result depends on the launcher handling this broadcast; nothing is reported back to
		// the caller.
		mContext.sendBroadcast(shortcut);
		
	}
	
	
	/**
	 * Returns the PackageInfo of an installed package, or null when the name is empty or not
	 * installed, so callers test the result against null. The unbraced if guards the whole try
	 * statement, so an empty name skips the lookup.
	 */
	public static PackageInfo isInstalledApk(Context mContext,String packageName){
		PackageInfo packageInfo = null;
		if (!TextUtils.isEmpty(packageName))
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		return packageInfo;
	}
	
	/**
	 * Formats epoch milliseconds as year-month-day in the default time zone; for example 0 gives
	 * 1970-01-01 in UTC. The long is boxed and passed to Format.format(Object). A new formatter is
	 * made on each call because SimpleDateFormat instances are not thread-safe.
	 */
	public static String dateFormat(long date){
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return dateFormat.format(date);
	}
}
