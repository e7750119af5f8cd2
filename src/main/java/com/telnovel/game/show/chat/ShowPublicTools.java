/*
 * Static show-room helpers: following or unfollowing an anchor, saving a viewed room to local
 * history, and building a confirm dialog. They share no state. subscribeMaster returns at once and
 * reports the server's JSON reply later through SubscribeMasterListener. createCommonDialog
 * returns a dialog that is not yet shown.
 */
package com.telnovel.game.show.chat;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 1、记录历史
 * 2、关注
 */
public class ShowPublicTools {
	/**
	 * Callback pair for subscribeMaster; at most one method fires per request, and none fires when
	 * the listener is null or the server replies with an empty body.
	 */
	public interface SubscribeMasterListener {
		/**
		 * 主播关注/取消主播成功回调
		 * @param content 返回内容
		 */
		void onSubscribeMasterSuccess(String content);

		/**
		 * 关注/取消主播失败回调
		 */
		void onSubscribeMasterFail(String content);
	}


	/**
	 * 关注/取消主播
	 * @param subscribed 已经关注
	 * @param context Context
	 * @param masterNo 主播账号ID
	 * @param listener SubscribeMasterListener
	 */
	public static void subscribeMaster(boolean subscribed, final Context context, String masterNo, final SubscribeMasterListener listener){
		RequestManager.Request request;
		// The flag means the anchor is already followed, so true sends the unfollow request and
		// false sends the follow request.
		if(subscribed){
			// 需要取消主播
			request = RequestBuilder.getShowSub_unsubRequest(masterNo);
		}else{
			// 需要关注主播
			request = RequestBuilder.getShowSub_subRequest(masterNo);
		}
		RequestManager.getInstance(context).requestData(request, new RequestManager.DataLoadListener() {
			@Override
			public void onCacheLoaded(String content) {

			}

			//{\"code\":\"000000\",\"msg\":\"\"}
			@Override
			public void onSuccess(int statusCode, String content) {
				// An empty or null body ends here with no callback.
				if (!TextUtils.isEmpty(content)) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(content);
						if (jsonObj != null) {
							String code = jsonObj.getString("code");
							String msg = jsonObj.getString("msg");
							if(listener != null){
								// Only a code of "000000" counts as success, and the msg field
								// goes to whichever callback runs; for example
								// {"code":"000001","msg":"x"} calls onSubscribeMasterFail("x").
								if("000000".equals(code)){
									listener.onSubscribeMasterSuccess(msg);
								} else {
									listener.onSubscribeMasterFail(msg);
								}
							}
						}
					} catch (JSONException e) {
						// Malformed JSON or a missing code or msg key ends up here and reports the
						// fixed text "json exception".
						if(listener != null){
							listener.onSubscribeMasterFail("json exception");
						}
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String errMsg) {
				// A network failure both toasts the error and passes errMsg to the listener.
				UIHelper.toast(context, error);
				if(listener != null){
					listener.onSubscribeMasterFail(errMsg);
				}
			}
		}, 504);
	}

	/**
	 * 本地生成历史记录
	 */
	public static void generateLocalShowHistory(ShowRoomBean info, Context context) {
		// A null or empty room name aborts with NullPointerException before any record is built or
		// stored.
		if (TextUtils.isEmpty(info.roomName)) {
			throw new NullPointerException("ShowRoomBean.roomName can't be null");
		}

		ShowHistory history = new ShowHistory();
		history.setLatestTime(System.currentTimeMillis());
		history.setMasterNo(info.masterNo);
		history.setRoomId(info.roomId);
		history.setLogo(info.anchorPersonIconUrl);
		history.setRoomName(info.roomName);
		ShowHistory.insertOrUpdateToLocalDB(context, history);
	}

	/**
	 * 创建提示框
	 * @param context Context
	 * @param c DialogUtil.CustomDialogCallBack
	 * @param title 标题
	 * @param message content
	 * @param ok 确定按钮
	 * @param cancel 取消按钮　可以为null或者空字符串就是让取消按钮消失
	 */
	public static Dialog createCommonDialog(final Context context, final DialogUtil.CustomDialogCallBack c, String title, String message,String ok , String cancel){
		// TempDialog gives the window a transparent background and makes it cancelable once it is
		// created.
		final TempDialog dialog = new TempDialog(context);
		// The title bar must be removed before setContentView, since Android rejects window
		// features requested after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.show_room_dialog_common, null,false);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
		TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
		View horizontal_divider = view.findViewById(R.id.horizontal_divider);

		// A null or empty cancel label hides both the cancel button and its divider, leaving a
		// dialog with one button.
		if(TextUtils.isEmpty(cancel)){
			horizontal_divider.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		} else {
			horizontal_divider.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancel);
		}

		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}

		tv_content.setText(message);
		confirmBtn.setText(ok);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The callback runs before the dialog closes, and c must not be null because both
				// buttons call it.
				c.OkClick();
				dialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				c.CancelClick();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		// The dialog is returned unshown, so the caller must call show().
		return dialog;
	}

}
