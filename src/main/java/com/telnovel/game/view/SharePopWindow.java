/*
 * Shows a full-screen share popup and runs ShareSDK authorization and sharing for Sina Weibo,
 * Tencent Weibo and QZone, with all state held in static fields. Each button's top icon is drawn
 * from its Platform's isValid() result. The send methods share directly only when the platform is
 * valid and isShareWeibo is true; when the platform is valid but isShareWeibo is false they open
 * WeiboShareActivity, and when it is not valid they start authorization. Authorization and share
 * callbacks post message codes to the static handler, which redraws icons, shows toasts and,
 * outside setting mode, opens WeiboShareActivity after a successful authorization. The last
 * context passed in, the buttons, the popup and the statistics fields are shared, so every call
 * acts on whatever was set most recently.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StatisticalDataUtil.ItemType;
import com.telnovel.game.util.StatisticalDataUtil.OperatorType;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SharePopWindow {

	/**
	 * The only popup; each showPopWindow call replaces it, and dismissPopWindow acts on the latest
	 * one.
	 */
	private static PopupWindow pop;

	/**
	 * Overwritten by every public entry point, then used by the handler, by startPublishWeibo and
	 * by share callbacks, which cast it to Activity and finish it. It must therefore be an
	 * Activity whenever a share can complete.
	 */
	private static Context mcontext;

	/**
	 * Button fields stay null until setViewAndSetIcon runs, which is why the handler checks them
	 * for null before redrawing.
	 */
	private static Button sinaWeibo;

	private static Button tencentWeibo;

	/**
	 * Holds the button found under R.id.qzone_share, and its icon follows the QZone platform.
	 */
	private static Button sohuWeibo;

	/**
	 * The three statistics fields are filled by setData and passed unchanged to
	 * StatisticalDataUtil after each successful share.
	 */
	private static String serviceName;

	private static String gameCode;

	private static String gamePlatForm;

	/**
	 * When true, a send method on a valid platform publishes immediately; when false it opens
	 * WeiboShareActivity instead. Each successful share resets it to false.
	 */
	public static boolean isShareWeibo;

	/**
	 * 判断是否只需要授权 true 状态未授权，不分享（只设置微博授权）, false 状态授权，可以分享
	 */
	public static boolean isSetting;

	private static Button qqShare;

	private static Button weixinFriend;

	private static Button weixinCircle;

	/**
	 * Message code that tells the handler to call ChangeWeiboIconState.changeState() on the
	 * message's obj.
	 */
	private static final int changeStateFlag = 0x999;

	/**
	 * Handler built with the no-argument constructor, so it runs on the looper of the thread that
	 * first loads this class. Every callback posts here, so icon and toast work runs on that
	 * thread.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On failure or cancel, the icon is redrawn from the platform's current isValid()
			// state, which normally shows the "false" icon. This only happens outside setting mode
			// and only once the button exists.
			case 0x009://新浪授权失败
				Platform sinaPlatform1 = (Platform) msg.obj;
				if (isSetting == false && sinaWeibo != null) {
					sinaChangeIcon(mcontext, sinaWeibo, sinaPlatform1);
				}
				ToastUtil.showMessageText(MainApplication.context, "新浪微博授权失败");
				break;
			case 0x00A://新浪授权取消
				Platform sinaPlatform2 = (Platform) msg.obj;
				if (isSetting == false && sinaWeibo != null) {
					sinaChangeIcon(mcontext, sinaWeibo, sinaPlatform2);
				}
				ToastUtil.showMessageText(MainApplication.context, "新浪微博授权取消");
				break;
			case 0x011://腾讯授权失败
				Platform tencentPlatform1 = (Platform) msg.obj;
				if (isSetting == false && tencentWeibo != null) {
					tencentChangeIcon(mcontext, tencentWeibo, tencentPlatform1);
				}
				ToastUtil.showMessageText(MainApplication.context, "腾讯微博授权失败");
				break;
			case 0x012://腾讯授权取消
				Platform tencentPlatform2 = (Platform) msg.obj;
				if (isSetting == false && tencentWeibo != null) {
					tencentChangeIcon(mcontext, tencentWeibo, tencentPlatform2);
				}
				ToastUtil.showMessageText(MainApplication.context, "腾讯微博授权取消");
				break;

			case 0x019://QQ空间授权失败
				Platform sohuPlatform1 = (Platform) msg.obj;
				if (isSetting == false && sohuWeibo != null) {
					sohuChangeIcon(mcontext, sohuWeibo, sohuPlatform1);
				}
				ToastUtil.showMessageText(MainApplication.context, "QQ空间授权失败");
				break;
			case 0x01A://QQ空间取消
				Platform sohuPlatform2 = (Platform) msg.obj;
				if (isSetting == false && sohuWeibo != null) {
					sohuChangeIcon(mcontext, sohuWeibo, sohuPlatform2);
				}
				ToastUtil.showMessageText(MainApplication.context, "QQ空间授权取消");
				break;

			// On success in sharing mode, the icon turns to its valid state and the composer opens
			// for that platform. In setting mode only the toast shows.
			case 0x008://新浪授权成功
				Platform sinaPlatform3 = (Platform) msg.obj;
				if (isSetting == false && sinaWeibo != null) {
					sinaChangeIcon(mcontext, sinaWeibo, sinaPlatform3);
					startPublishWeibo(WeiboShareActivity.SINA_WEIBO);
				}
				ToastUtil.showMessageText(MainApplication.context, "新浪微博授权成功");
				break;
			case 0x010://腾讯微博授权成功
				Platform tencentPlatform3 = (Platform) msg.obj;
				if (isSetting == false && tencentWeibo != null) {
					tencentChangeIcon(mcontext, tencentWeibo, tencentPlatform3);
					startPublishWeibo(WeiboShareActivity.TENCENT_WEIBO);
				}
				ToastUtil.showMessageText(MainApplication.context, "腾讯微博授权成功");
				break;
			case 0x018://QQ空间授权成功
				Platform sohuPlatform3 = (Platform) msg.obj;
				if (isSetting == false && sohuWeibo != null) {
					sohuChangeIcon(mcontext, sohuWeibo, sohuPlatform3);
				}
				// Unlike the Sina and Tencent cases, this call sits outside the null check, but
				// startPublishWeibo still does nothing when isSetting is true.
				startPublishWeibo(WeiboShareActivity.QZONE);
				ToastUtil.showMessageText(MainApplication.context, "QQ空间授权成功");
				break;
			case 0x0:// 分享失败
				ToastUtil.showMessageText(MainApplication.context, "分享失败");
				break;
			// Posted by every send method's onComplete; 0x200000 below is posted when a platform's
			// error_code marks repeated content.
			case 0x100000: //成功原因
				ToastUtil.showMessageText(MainApplication.context, "分享成功");
				break;
			case 0x200000: //不能连续发相同内容
				ToastUtil.showMessageText(MainApplication.context, "不能连续发送重复内容");
				break;
			// msg.obj must be a ChangeWeiboIconState here; successForChangeState is what posts
			// this code.
			case changeStateFlag: //改变状态
				ChangeWeiboIconState state = (ChangeWeiboIconState) msg.obj;
				state.changeState();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Inflates the layout and binds and colours the buttons before the PopupWindow is built, so
	 * the icons are correct on first display.
	 */
	public static void showPopWindow(Context context, View v,
			ChangeWeiboIconState state) {
		mcontext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_popwindow_layout, null);
		ShareSDK.initSDK(context);
		setViewAndSetIcon(context, state, view);
		// -1 for width and height is MATCH_PARENT, and the last argument makes the popup
		// focusable.
		pop = new PopupWindow(view, -1, -1, true);
		pop.setContentView(view);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The y offset of minus the screen height moves the full-screen popup up from the anchor's
		// bottom edge, instead of placing it below v.
		pop.showAsDropDown(v, 0, -MainApplication.screenHight);
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
		// A touch reported as ACTION_OUTSIDE dismisses the popup and is consumed; every other
		// touch passes through to the content.
		pop.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pop.dismiss();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Does nothing when no popup has been created yet or the current one is already hidden.
	 */
	public static void dismissPopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * Binds all six buttons into the static fields and then colours them. The handler's icon
	 * updates rely on these fields being set by this call.
	 */
	public static void setViewAndSetIcon(Context context,
			ChangeWeiboIconState state, View view) {
		sinaWeibo = (Button) view.findViewById(R.id.sina_weibo);
		tencentWeibo = (Button) view.findViewById(R.id.tencent_weibo);
		sohuWeibo = (Button) view.findViewById(R.id.qzone_share);
		qqShare = (Button) view.findViewById(R.id.qq_share);
		weixinFriend = (Button) view.findViewById(R.id.weixin_friend);
		weixinCircle = (Button) view.findViewById(R.id.weixin_circle);
		setIcon(context);
	}

	/**
	 * Calls initSDK again so the method also works when reached without showPopWindow. Each of the
	 * six buttons then gets its true or false icon from its own platform.
	 */
	private static void setIcon(Context context) {
		ShareSDK.initSDK(context);
		Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		Platform tencent = ShareSDK.getPlatform(context, TencentWeibo.NAME);
		Platform qZone = ShareSDK.getPlatform(context, QZone.NAME);
		//qq
		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		//微信好友
		Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
		//微信朋友圈
		Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
		sinaChangeIcon(context, sinaWeibo, sina);
		tencentChangeIcon(context, tencentWeibo, tencent);
		sohuChangeIcon(context, sohuWeibo, qZone);
		qqChangeIcon(context,qqShare,qq);
		wechatChangeIcon(context,weixinFriend,wechat);
		wechatMomentsChangeIcon(context,weixinCircle,wechatMoments);
	}

	private static void wechatMomentsChangeIcon(Context context,
			Button weixinCircle, Platform wechatMoments) {
		if (wechatMoments.isValid()) {
			setViewIcon(context, weixinCircle, R.drawable.share_weixinline_true);
		} else {
			setViewIcon(context, weixinCircle, R.drawable.share_weixinline_false);
		}
	}

	private static void wechatChangeIcon(Context context, Button weixinFriend,
			Platform wechat) {
		if (wechat.isValid()) {
			setViewIcon(context, weixinFriend, R.drawable.share_weixin_true);
		} else {
			setViewIcon(context, weixinFriend, R.drawable.share_weixin_false);
		}
	}

	private static void qqChangeIcon(Context context, Button qqShare,
			Platform qq) {
		if (qq.isValid()) {
			setViewIcon(context, qqShare, R.drawable.share_qq_true);
		} else {
			setViewIcon(context, qqShare, R.drawable.share_qq_false);
		}
	}

	private static void sohuChangeIcon(Context context, Button sohuWeibo,
			Platform sohu) {
		if (sohu.isValid()) {
			setViewIcon(context, sohuWeibo, R.drawable.share_qzone_true);
		} else {
			setViewIcon(context, sohuWeibo, R.drawable.share_qq_false);
		}
	}

	private static void tencentChangeIcon(Context context, Button tencentWeibo,
			Platform tencent) {
		if (tencent.isValid()) {
			setViewIcon(context, tencentWeibo, R.drawable.share_tencent_true);
		} else {
			setViewIcon(context, tencentWeibo, R.drawable.share_tencent_false);
		}
	}

	private static void sinaChangeIcon(Context context, Button sinaWeibo,
			Platform sina) {
		if (sina.isValid()) {
			setViewIcon(context, sinaWeibo, R.drawable.share_sina_true);
		} else {
			setViewIcon(context, sinaWeibo, R.drawable.share_sina_false);
		}
	}

	/**
	 * Puts the drawable above the button text at its intrinsic size and clears the left, right and
	 * bottom drawables.
	 */
	private static void setViewIcon(Context context, Button view, int id) {
		Drawable drawableTop = context.getResources().getDrawable(id);
		view.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null,
				null);
	}

	/**
	 * Builds QZone params with a title linked to share_context_address and a site link to
	 * WeiboShareActivity.URL. It then registers result callbacks and picks between sharing,
	 * opening the composer or authorizing.
	 */
	public static void sendQzenWeibo(final Context context,
			final ChangeWeiboIconState state, final String share_title,
			final String share_context, final String share_context_address,
			final String share_pic_path, final String category,
			final String statistical_Id) {
		mcontext = context;

		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(share_title);
		sp.setTitleUrl(share_context_address);// 网友点击名称可以进入时间详情的地址
		sp.setText(share_context);
		sp.setImagePath(share_pic_path);
		//分享链接显示的信息。可以是链接名称
		sp.setSite(context.getString(R.string.app_name));
		//点击链接跳转到的URL
		sp.setSiteUrl(WeiboShareActivity.URL);

		final Platform qZen = ShareSDK.getPlatform(context, QZone.NAME);
		qZen.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				// The exception message is parsed as JSON to read error_code. Take
				// {"error_code":489}: code becomes 489 and the repeat-content toast is posted. An
				// empty message, non-JSON text or a missing key leaves code at 0, which posts the
				// generic failure message.
				TestUtils.logI("错误：" + arg2);
				int code = 0;
				try {
					if (TextUtils.isEmpty(arg2.getMessage()) == false) {
						JSONObject jsonObject = new JSONObject(arg2
								.getMessage());
						code = jsonObject.getInt("error_code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (code) {
				case 489:
					// QQ空间提示
					TestUtils.logI("不能连续发送重复内容");
					handler.sendEmptyMessage(0x200000);
					break;

				default:
					TestUtils.logI("发送失败");
					handler.sendEmptyMessage(0x0);
					break;
				}
			}

			// Records the share for statistics, posts the success toast, finishes the Activity in
			// mcontext and clears isShareWeibo, so the next send opens the composer again.
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				TestUtils.logI("发送成功");
				statisticalWeiboData("QQ空间", category, statistical_Id);
				handler.sendEmptyMessage(0x100000);
				((Activity) mcontext).finish();
				isShareWeibo = false;
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				TestUtils.logI("取消成功");
			}
		});
		// Valid and in share mode means publish now. Valid but not in share mode means open the
		// composer first. Not valid means start the authorization flow and ask the user to
		// authorize.
		if (qZen.isValid()) {
			if (isShareWeibo) {
				qZen.share(sp);
			} else {
				startPublishWeibo(WeiboShareActivity.QZONE);
			}
		} else {
			qZonShare(context, state);
			ToastUtil.showMessageText(context, "请先授权");
		}
	}

	/**
	 * Tencent params carry only the text and the image path; error_code 20019 maps to the
	 * repeat-content message.
	 */
	public static void sendTencentWeibo(final Context context,
			final ChangeWeiboIconState state, final String share_title,
			final String share_context, final String share_context_address,
			final String share_pic_path, final String category,
			final String statistical_Id) {
		mcontext = context;
		TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
		sp.text = share_context;
		sp.imagePath = share_pic_path; // 分享的图片
		final Platform tencent = ShareSDK.getPlatform(context,
				TencentWeibo.NAME);
		tencent.setPlatformActionListener(new PlatformActionListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				TestUtils.logI("错误：" + arg2);
				int code = 0;
				try {
					if (TextUtils.isEmpty(arg2.getMessage()) == false) {
						JSONObject jsonObject = new JSONObject(arg2
								.getMessage());
						code = jsonObject.getInt("error_code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (code) {
				case 20019:
					// 腾讯提示
					TestUtils.logI("不能连续发送重复内容");
					handler.sendEmptyMessage(0x200000);
					break;

				default:
					TestUtils.logI("发送失败");
					handler.sendEmptyMessage(0x0);
					break;
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				TestUtils.logI("发送成功");
				statisticalWeiboData("腾讯微博", category, statistical_Id);
				handler.sendEmptyMessage(0x100000);
				((Activity) mcontext).finish();
				isShareWeibo = false;
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
			}

		});
		// Same three-way choice as the QZone sender. Authorization goes through tencentShare,
		// which takes its authorize branch because the platform is not valid.
		if (tencent.isValid()) {
			if (isShareWeibo) {
				tencent.share(sp);
			} else {
				startPublishWeibo(WeiboShareActivity.TENCENT_WEIBO);
			}
		} else {
			tencentShare(context, state);
			ToastUtil.showMessageText(context, "请先授权");
		}
	}

	/**
	 * Sina params carry only the text and the image path; completion and error handling match the
	 * other two senders, with 20019 as the repeat code.
	 */
	public static void sendSinaWeibo(final Context context,
			final ChangeWeiboIconState state, final String share_title,
			final String share_context, final String share_context_address,
			final String share_pic_path, final String category,
			final String statistical_Id) {
		mcontext = context;
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		sp.text = share_context;
		sp.imagePath = share_pic_path; // 分享的图片
		final Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		sina.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform arg0, int arg1) {

			}

			@Override
			public void onComplete(Platform arg0, int stateCode,
					HashMap<String, Object> arg2) {
				TestUtils.logI("发送成功");
				statisticalWeiboData("新浪微博", category, statistical_Id);
				handler.sendEmptyMessage(0x100000); // 发送成功
				((Activity) mcontext).finish();
				isShareWeibo = false;
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				TestUtils.logI("错误：" + arg2);
				int code = 0;
				try {
					if (TextUtils.isEmpty(arg2.getMessage()) == false) {
						JSONObject jsonObject = new JSONObject(arg2
								.getMessage());
						code = jsonObject.getInt("error_code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				switch (code) {
				case 20019:
					// 新浪提示
					TestUtils.logI("不能连续发送重复内容");
					handler.sendEmptyMessage(0x200000);
					break;

				default:
					TestUtils.logI("发送失败");
					handler.sendEmptyMessage(0x0);
					break;
				}
			}
		});
		// An invalid platform leads to sinaShare's authorize branch; a successful authorization
		// then posts 0x008, which opens the composer outside setting mode.
		if (sina.isValid()) {
			if (isShareWeibo) {
				sina.share(sp);
			} else {
				startPublishWeibo(WeiboShareActivity.SINA_WEIBO);
			}
		} else {
			sinaShare(context, state);
			ToastUtil.showMessageText(context, "请先授权");
		}
	}

	/**
	 * Passes the platform as obj so the handler redraws the icon from that platform's isValid()
	 * state when the message is handled.
	 */
	private static void sendHandlerMessage(Platform platform, int what) {
		Message message = new Message();
		message.what = what;
		message.obj = platform;
		handler.sendMessage(message);
	}

	/**
	 * Asks for confirmation before unbinding. On confirm, the account is removed and then
	 * state.changeState() is called directly rather than through the handler.
	 */
	private static void ClearAuthor(final Context context,
			final Platform platform, final ChangeWeiboIconState state,
			String weiboName) {
		GeneralDialog dialog = new GeneralDialog(context,
				R.style.Transparent_Dialog,
				new GeneralDialog.GeneralDialogCallBack() {
					@Override
					public void sureButton() {
						ToastUtil.showMessageText(context, "解除成功！");
						platform.removeAccount();
						state.changeState();
					}
				});
		dialog.setShowText("您要解除" + weiboName + "的绑定吗？");
		// Not cancelable, so only the dialog's own buttons close it.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Toggles Sina binding: an unbound platform starts authorize() with callbacks mapped to 0x008,
	 * 0x009 and 0x00A; a bound one shows the unbind dialog.
	 */
	public static void sinaShare(Context context, final ChangeWeiboIconState state) {
		mcontext = context;
		final Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		if (!sina.isValid()) {
			sina.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					TestUtils.logI("授权错误：" + arg2);
					sendHandlerMessage(sina, 0x009);
				}

				@Override
				public void onComplete(Platform arg0, int stateCode,
						HashMap<String, Object> arg2) {
					TestUtils.logI("授权成功");
					// In setting mode this posts changeStateFlag before the success code, so the
					// caller's state change is handled ahead of the success message.
					successForChangeState(state);
					sendHandlerMessage(sina, 0x008);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					TestUtils.logI("授权取消");
					sendHandlerMessage(sina, 0x00A);
				}
			});
			sina.authorize();
		} else {
			ClearAuthor(context, sina, state, "新浪微博");
		}
	}

	/**
	 * Same toggle for Tencent Weibo, with codes 0x010 for success, 0x011 for error and 0x012 for
	 * cancel.
	 */
	public static void tencentShare(final Context context,
			final ChangeWeiboIconState state) {
		mcontext = context;
		final Platform tencent = ShareSDK.getPlatform(context,
				TencentWeibo.NAME);
		if (!tencent.isValid()) {

			tencent.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					TestUtils.logI("授权错误：" + arg2);
					sendHandlerMessage(tencent, 0x011);
				}

				@Override
				public void onComplete(Platform arg0, int statecode,
						HashMap<String, Object> arg2) {
					TestUtils.logI("授权成功");
					successForChangeState(state);
					sendHandlerMessage(tencent, 0x010);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					TestUtils.logI("授权取消");
					sendHandlerMessage(tencent, 0x012);
				}
			});
			tencent.authorize();
		} else {
			ClearAuthor(context, tencent, state, "腾讯微博");
		}
	}

	/**
	 * Same toggle for QZone, with codes 0x018 for success, 0x019 for error and 0x01A for cancel.
	 */
	public static void qZonShare(final Context context,
			final ChangeWeiboIconState state) {
		mcontext = context;
		final Platform qzon = ShareSDK.getPlatform(context, QZone.NAME);
		if (!qzon.isValid()) {
			qzon.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform arg0, int arg1, Throwable arg2) {
					TestUtils.logI("授权错误：" + arg2);
					sendHandlerMessage(qzon, 0x019);
				}

				@Override
				public void onComplete(Platform arg0, int stateCode,
						HashMap<String, Object> arg2) {
					TestUtils.logI("授权成功");
					successForChangeState(state);
					sendHandlerMessage(qzon, 0x018);
				}

				@Override
				public void onCancel(Platform arg0, int arg1) {
					TestUtils.logI("授权取消");
					sendHandlerMessage(qzon, 0x01A);
				}
			});
			qzon.authorize();
		} else {
			ClearAuthor(context, qzon, state, "QQ空间");
		}
	}

	/**
	 * Opens WeiboShareActivity for the given target only outside setting mode, using mcontext, so
	 * a context must have been stored by an earlier call.
	 */
	private static void startPublishWeibo(String weiboCategory) {
		if (isSetting == false) {
			Intent intent = new Intent(mcontext, WeiboShareActivity.class);
			intent.putExtra(WeiboShareActivity.WEIBO_CATEGORY, weiboCategory);
			mcontext.startActivity(intent);
		}
	}

	/**
	 * 初始化统计用的数据
	 */
	public static void setData(String mServiceName, String mGameCode,
			String mGamePlatForm) {
		serviceName = mServiceName;
		gameCode = mGameCode;
		gamePlatForm = mGamePlatForm;
	}

	/**
	 * 分享成功后统计
	 * 
	 * @param category
	 *            资讯或视频
	 */
	private static void statisticalWeiboData(String keyWords, String category,
			String serviceId) {
		ItemType itemType = ItemType.NEWS;
		if(category.equals(WeiboShareActivity.NEWS_FLAG)){
			itemType = ItemType.NEWS;
		}else if(category.equals(WeiboShareActivity.VIDEO_FLAG)){
			itemType = ItemType.VIDEO;
		}
		StatisticalDataUtil.setV2Data(serviceName, serviceId, itemType,
				OperatorType.SHARE, gameCode, gamePlatForm, keyWords + " 分享成功", "",
				"");
	}

	/**
	 * Supplied by the caller so its own icons can be refreshed after an authorization or
	 * unbinding.
	 */
	public interface ChangeWeiboIconState {
		public void changeState();
	}

	/**
	 * 设置模式下，授权成功后通知更新图标状态
	 */
	private static void successForChangeState(
			final ChangeWeiboIconState state) {
		// Only setting mode posts the refresh, and it goes through the handler so changeState runs
		// on the handler's thread.
		if (isSetting) {
			Message msg = new Message();
			msg.obj = state;
			msg.what = changeStateFlag;
			handler.sendMessage(msg);
		}
	}

}
