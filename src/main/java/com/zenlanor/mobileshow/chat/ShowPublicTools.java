/*
 * Static helpers for the show chat screens that share no state, so each call stands on its own.
 * Network work goes through RequestManager: a subscription flag picks a subscribe or unsubscribe
 * request, and the JSON reply's code is mapped onto SubscribeMasterListener. The other helpers are
 * local. One colors the parts of a gift notice line, one writes a room visit into the ShowHistory
 * store, and one fills the common dialog layout inside a TempDialog.
 */
package com.zenlanor.mobileshow.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.ShowHistory;
import com.telnovel.game.show.bean.ShowRoomBean;
import com.zenlanor.mobileshow.bean.message.ServerNoticeMessage;
import com.telnovel.game.util.DialogUtil;
import com.telnovel.game.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPublicTools {

	/** 订阅或取消订阅主播 返回值回调*/
	public interface SubscribeMasterListener{
		/**
		 * Called with the server's msg field when the reply code is "000000".
		 */
		void onSubscribeMasterSuccess(String msg);
		/**
		 * Called with the server's msg for any other code, with "json exception" when the reply
		 * can't be parsed, or with errMsg on a network failure.
		 */
		void onSubscribeMasterFail(String msg);
	};
	
	/**
	 *  是否已经订阅功能
	 * @param isSubjected 是否已经订阅,true-已定阅,false-未定阅.根据当前状态判断此时操作是订阅还是取消订阅
	 * @param context 上下文
	 * @param masterId 要订阅或取消订阅 的主播id
	 * @param subscribeMasterListener ,订阅或取消订阅成功回调方法 
	 */
	public static void subscribeMaster(final boolean isSubjected, Context context, final String masterId, final SubscribeMasterListener subscribeMasterListener){
		RequestManager.Request request;
		// isSubjected describes the current state, so true sends the unsubscribe request and false
		// sends the subscribe request.
		if (isSubjected) {
			request = RequestBuilder.getShowSub_unsubRequest(masterId);
		}else{
			request = RequestBuilder.getShowSub_subRequest(masterId);
		}
	    RequestManager.getInstance(context).requestData(request, new RequestManager.DataLoadListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// An empty or null reply returns without calling either listener method, so the
				// caller gets no callback at all in that case.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject jsonObj = new JSONObject(content);
					if (jsonObj != null) {
						// getString throws JSONException when code or msg is missing, which lands
						// in the catch below and reports failure.
						String code = jsonObj.getString("code");
						String msg = jsonObj.getString("msg");
						if (subscribeMasterListener != null) {
							// Only the exact string "000000" counts as success; any other value of
							// code goes to onSubscribeMasterFail.
							if ("000000".equals(code)) {
								subscribeMasterListener.onSubscribeMasterSuccess(msg);
							} else {
								subscribeMasterListener.onSubscribeMasterFail(msg);
							}
						}
					}
				} catch (JSONException e) {
					if (subscribeMasterListener != null) {
						subscribeMasterListener.onSubscribeMasterFail("json exception");
					}
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String errMsg) {
				// The toast is shown before the listener is told, and it is shown even when no
				// listener was given.
				UIHelper.toast(context, error);
				if (subscribeMasterListener != null) {
					subscribeMasterListener.onSubscribeMasterFail(errMsg);
				}
			}
			
			// Cached content is ignored, so only live replies reach the listener.
			@Override
			public void onCacheLoaded(String content) {
				
			}
		}, 504);
	}

	/**
	 * 创建飘屏效果TextView的内容
	 * @param context
	 * @param serverNoticeMsg
	 */
	public static SpannableStringBuilder createGiftTrackSpannableString(Context context, ServerNoticeMessage serverNoticeMsg){
		Resources resources = context.getResources();
		SpannableStringBuilder giftTextBuilder = new SpannableStringBuilder();
	    ForegroundColorSpan colorSpan0 = new ForegroundColorSpan(resources.getColor(R.color.mshow_room_gift_track_time_color));
	    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(resources.getColor(R.color.mshow_room_gift_track_master_name_color));
	    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(resources.getColor(R.color.mshow_room_gift_track_time_color));
	    ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(resources.getColor(R.color.mshow_room_gift_track_master_name_color));
	    ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(resources.getColor(R.color.mshow_room_gift_track_time_color));
	    ForegroundColorSpan colorSpan5 = new ForegroundColorSpan(resources.getColor(R.color.mshow_room_gift_track_gift_name_color));
	    // The finished text reads timestamp, space, userName, " 送给 ", toUserName, space,
	    // giftCount, "个 ", giftName; each setSpan counts its range back from the builder's end
	    // right after the matching append.
	    giftTextBuilder.append(serverNoticeMsg.timestamp + " ");
	    // Covers only the timestamp, leaving its trailing space uncolored; a null timestamp,
	    // userName, toUserName or giftName makes these length calls throw.
	    giftTextBuilder.setSpan(colorSpan0, 0, serverNoticeMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    
	    giftTextBuilder.append(serverNoticeMsg.userName);
	    giftTextBuilder.setSpan(colorSpan1,giftTextBuilder.length() - serverNoticeMsg.userName.length(),giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    giftTextBuilder.append(" 送给 ");
	    // " 送给 " is four characters, so the last three cover the two characters and the trailing
	    // space but not the leading space.
	    giftTextBuilder.setSpan(colorSpan2,giftTextBuilder.length() - 3,giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    giftTextBuilder.append(serverNoticeMsg.toUserName + " " + serverNoticeMsg.giftCount);
	    // The same text is rebuilt to get its length; for toUserName "Ann" and giftCount 5 it is
	    // "Ann 5", so the span covers the last five characters.
	    giftTextBuilder.setSpan(colorSpan3,giftTextBuilder.length() - (serverNoticeMsg.toUserName + " " + serverNoticeMsg.giftCount).length(),giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    giftTextBuilder.append("个 ");
	    // Counts back over the giftCount digits plus the two characters of "个 "; with giftCount 5
	    // the span covers "5个 ".
	    giftTextBuilder.setSpan(colorSpan4,giftTextBuilder.length() - String.valueOf(serverNoticeMsg.giftCount).length() - 2,giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    giftTextBuilder.append(serverNoticeMsg.giftName);
	    giftTextBuilder.setSpan(colorSpan5,giftTextBuilder.length() - serverNoticeMsg.giftName.length(),giftTextBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    return giftTextBuilder;
	}
	
	/**
	 * 进入房间时，在本地保存访问历史
	 * @param roomBean
	 * @param context
	 */
	public static void generateLocalShowHistory(ShowRoomBean roomBean,Context context) {
		// An empty or null roomName is rejected with NullPointerException before anything is
		// stored; the other fields are copied as they are, even when empty.
		if (TextUtils.isEmpty(roomBean.roomName)) {
			throw new NullPointerException("ShowRoomBean.roomName can't be null");
		}
		ShowHistory showHistoryBean = new ShowHistory();
		// The visit time is the current wall-clock time in milliseconds.
		showHistoryBean.setLatestTime(System.currentTimeMillis());
		showHistoryBean.setMasterNo(roomBean.masterNo);
		showHistoryBean.setRoomId(roomBean.roomId);
		showHistoryBean.setLogo(roomBean.anchorPersonIconUrl);
		showHistoryBean.setRoomName(roomBean.roomName);
		ShowHistory.insertOrUpdateToLocalDB(context, showHistoryBean);
	}
	
  /**
   * Builds the dialog but does not show it. text1 labels the confirm button, and text2 both labels
   * the cancel button and decides whether that button and its divider appear. callback must not be
   * null, because both click handlers call it.
   */
  public static Dialog createCommonDialog(Context context,final DialogUtil.CustomDialogCallBack callback,String title,String content,String text1,String text2){
	  
	  final TempDialog dialog=new TempDialog(context);
	  // Has to run before setContentView, which is the last step below.
	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  LayoutInflater infltor=LayoutInflater.from(context);
	  View view=infltor.inflate(R.layout.mshow_room_dialog_common, null, false);
	  TextView tv_title=(TextView) view.findViewById(R.id.tv_title);
	  TextView tv_content=(TextView) view.findViewById(R.id.tv_content);
	  TextView confirmBtn=(TextView) view.findViewById(R.id.confirm_btn);
	  TextView cancelBtn=(TextView) view.findViewById(R.id.cancel_btn);
	  View horizontalDivider=view.findViewById(R.id.horizontal_divider);
	  
	  // An empty or null text2 gives a single-button dialog, with the cancel button and divider
	  // set to GONE.
	  if(TextUtils.isEmpty(text2)){
		   horizontalDivider.setVisibility(View.GONE);
		   cancelBtn.setVisibility(View.GONE);
	    }else{
	    	horizontalDivider.setVisibility(View.VISIBLE);
	    	cancelBtn.setVisibility(View.VISIBLE);
	    	cancelBtn.setText(text2);
	    	
	    }
	  
	    // With an empty title, the layout's own tv_title text is kept.
	    if(!TextUtils.isEmpty(title)){
	       
	    	tv_title.setText(title);
	    }
	     tv_content.setText(content);
	     confirmBtn.setText(text1);
	    
	     confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the dialog is still showing when it runs.
				callback.OkClick();
				dialog.dismiss();
				
			}
		});
	     
	     cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					callback.CancelClick();
					dialog.dismiss();
					
				}
			});
	      dialog.setContentView(view);
		return dialog;

  }
 
}
