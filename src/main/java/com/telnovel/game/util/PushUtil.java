/*
 * Turns a push notification's fields into the Intent that opens the matching screen. It puts the
 * common extras on the caller's Intent first, then switches on the push type to choose the target
 * activity and the extras that activity reads. Unknown types fall through to
 * getDefaultActivityIntent, which points the same Intent at the launcher guide screen. When
 * isFromOpenPush is true, startBusiness reports a click event through TDData, labelled with the
 * category name gathered in the switch.
 */
package com.telnovel.game.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.mobileshow.act.ShowRoomActivity;
import com.telnovel.game.AlbumDetailActivity;
import com.telnovel.game.DyouDetailActivity;
import com.telnovel.game.FeedBackActivity;
import com.telnovel.game.LivePlayActivity;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.StrategyDetailActivity;
import com.telnovel.game.TranslucentDialogActivity;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.bean.Album;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.xinge.push.XinGePushReceiver;

/**
 * 收到通知的处理类
 * 
 */
public class PushUtil {

	/**
	 * 根据推送类型设置要打开的页面及参数
	 * 
	 * @param context
	 * @param intent
	 * @return Intent
	 */
	public static Intent startBusiness(Context context, Intent intent,
			String title, int type, String source, String contentId,
			String download_app_image_url, String download_app_address,
			String download_app_md5, String download_app_package,
			String gameCode, boolean isFromOpenPush) {

		// These extras go on every Intent, the default branch included. The type is stored as a
		// String, so receivers must read "p" with getStringExtra.
		intent.putExtra("t", title);
		intent.putExtra("p", type + "");
		intent.putExtra(XinGePushReceiver.PUSH_CONTENT_ID, contentId);
		// A marker extra whose key and value are both "PUSH_TYPE", set on every push-built Intent.
		intent.putExtra("PUSH_TYPE", "PUSH_TYPE");

		// Collects the category label used only for the analytics event. It stays empty for
		// unknown types, so the event is then sent with an empty label.
		StringBuilder typeName = new StringBuilder();
		TestUtils.logI("推送Log日志是：\t" + "title:" + title + ", type:" + type
				+ ", source:" + source + ", contentId" + contentId);
		switch (type) {
		case XinGePushReceiver.VIDEO_CODE:// 视频
			intent.setClass(context, VideoPlayActivity.class);
			intent.putExtra("s", source);
			typeName.append("视频");
			break;
		case XinGePushReceiver.ALBUM_CODE:// 2.图片，图片也是资讯
			intent.setClass(context, AlbumDetailActivity.class);
			Album album = new Album();
			album.setTitle(title);
			// Long.valueOf throws NumberFormatException if contentId is null or not numeric, and
			// the exception propagates to the caller.
			album.setId(Long.valueOf(contentId));
			intent.putExtra("album", album);
			typeName.append("囧图");
			break;
		case XinGePushReceiver.NEWS_CODE:// 3.资讯
			intent.setClass(context, NewsDetailActivity.class);
			intent.putExtra("s", source);
			typeName.append("新闻");
			break;
		case XinGePushReceiver.LIVEVIDEO_CODE:// 17173直播
			intent.setClass(context, LivePlayActivity.class);
			intent.putExtra("game_live_roomid", contentId);
			typeName.append("直播");
			break;
		case XinGePushReceiver.STRATEGY_CODE:
			intent.setClass(context, StrategyDetailActivity.class);
			intent.putExtra("gameCode", gameCode);
			typeName.append("攻略");
			break;
		case XinGePushReceiver.GIFT_CODE:// 礼包
			intent.setClass(context, GiftDetailActivity.class);
			// As with the album id, a non-numeric contentId makes Integer.valueOf throw here.
			intent.putExtra("gift_id", Integer.valueOf(contentId));
			intent.putExtra("gift_name", title);
			typeName.append("礼包");
			break;
		case XinGePushReceiver.SHOW_CODE:// 秀场
			intent.setClass(context, ShowRoomActivity.class);
			intent.putExtra("roomid", contentId);
			typeName.append("秀场");
			break;
		case XinGePushReceiver.FEEDBACK_CODE:
			intent.setClass(context, FeedBackActivity.class);
			typeName.append("意见反馈");
			break;
		// 下面是网游，页游，手游相关的
		case XinGePushReceiver.UPGRADE_APP:
			AppModel mobileApp = new AppModel();
			mobileApp.setGameName(title);
			// In this upgrade branch contentId carries the package URL. DOWNLAOD_APP instead takes
			// it from download_app_address.
			mobileApp.setPackageUrl(contentId);
			mobileApp.setMD5(download_app_md5);
			mobileApp.setPackageName(download_app_package);
			mobileApp.setPic(download_app_image_url);

			intent.setClass(context, TranslucentDialogActivity.class);
			intent.putExtra("app_version", source);
			intent.putExtra("MobileGameModel", mobileApp);
			typeName.append("应用升级");
			break;
		case XinGePushReceiver.GAME_MANAGES:
			intent.setClass(context, ManagerActivity.class);
			intent.putExtra("manager_type", 1);
			typeName.append("游戏下载管理");
			break;
		case XinGePushReceiver.NEW_MOBILE_CODE:
			intent.setClass(context, com.telnovel.game.shouyougame.ui.detail.DetailActivity.class);
			// parseInt throws on a null or non-numeric contentId.
			intent.putExtra("game_detail_id", Integer.parseInt(contentId));
			typeName.append("手游");
			break;
		case XinGePushReceiver.NEW_PC:// 端游
			intent.setClass(context, DyouDetailActivity.class);
			intent.putExtra("game_code", contentId);
			intent.putExtra("game_name", title);
			typeName.append("端游");
			break;
		case XinGePushReceiver.DOWNLAOD_APP:
			intent.setClass(context, TranslucentDialogActivity.class);
			AppModel model = new AppModel();
			// Skipping empty ids leaves the model's game id unset instead of throwing in
			// Integer.valueOf.
			if (!TextUtils.isEmpty(contentId))
				model.setGameId(Integer.valueOf(contentId));
			model.setGameName(title);
			model.setMD5(download_app_md5);
			model.setPackageName(download_app_package);
			model.setPackageUrl(download_app_address);
			model.setPic(download_app_image_url);
			intent.putExtra("MobileGameModel", model);
			typeName.append("下载App");
			break;

		default:
			// The returned Intent is the same object with its component replaced, so the common
			// extras set above are kept.
			intent = getDefaultActivityIntent(context, intent);
			break;
		}
		// Only pushes opened by the user are reported. Callers that build the Intent for other
		// purposes pass false.
		if(isFromOpenPush){
			TDData(title, typeName.toString());
		}
		return intent;
	}

	/**
	 * 
	 * @desc 获取启动首页 Intent
	 * @param context
	 * @param intent
	 * @return Intent
	 */
	public static Intent getDefaultActivityIntent(Context context, Intent intent) {
		// Builds the component as the app's package name plus ".GuideActivity". For package
		// "com.a" the component is "com.a.GuideActivity", resolved within the same package.
		ComponentName comp = new ComponentName(context.getPackageName(),
				context.getPackageName() + ".GuideActivity");
		intent.setComponent(comp);
		// MAIN and LAUNCHER make the Intent match how the launcher starts the app.
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		return intent;
	}
	
	/**
	 * Sends a fixed event id and label with the category as the key and the push title as the
	 * value.
	 */
	private static void TDData(String title,String typeName){
		StatisticalDataUtil.setTalkingData("推送关联操作", "点击推送", typeName, title);
	}
}
