/*
 * Turns each chat-room message into one line of colored, badge-decorated text for a list of public
 * chat rows. bindView overrides a hook of RoomChatAdapter and gets a RoomMessage and a possibly
 * recycled row view. It reuses the row's ViewHolder, picks a layout in a switch on mMsgType, and
 * appends text pieces to one SpannableStringBuilder, coloring each piece right after it is
 * appended. Badge helpers and checkMySelf come from the parent class and receive the same builder,
 * so the order of calls decides where any badges land. The finished text, or a fixed placeholder
 * when nothing was built, is set on the row's TextView.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.bean.message.EnterOrExitRoomMessage;
import com.telnovel.game.show.bean.message.ForceExitMessage;
import com.telnovel.game.show.bean.message.GiftMessage;
import com.telnovel.game.show.bean.message.LiveFinishMessage;
import com.telnovel.game.show.bean.message.LiveStartMessage;
import com.telnovel.game.show.bean.message.OpenOrClosMmicrophoneMessage;
import com.telnovel.game.show.bean.message.OpenOrClosePublicChatMessage;
import com.telnovel.game.show.bean.message.RelieveSilenceMessage;
import com.telnovel.game.show.bean.message.RoomMessage;
import com.telnovel.game.show.bean.message.SetRoleMessage;
import com.telnovel.game.show.bean.message.SilenceMessage;
import com.telnovel.game.show.bean.message.SiteForbiddenIPMessage;
import com.telnovel.game.show.bean.message.SpeakMessage;
import com.telnovel.game.show.bean.message.SystemNoticeMessage;
import com.telnovel.game.show.bean.message.UserUpgradeMessage;
import com.telnovel.game.show.chat.FaceTextUtils;
import com.telnovel.game.show.chat.NativeSourceUtils;

/**
 * A list adapter whose only work is bindView; the context, inflater and resources it reads are
 * fields of RoomChatAdapter that the constructor fills in.
 */
public class RoomPublicChatListAdapter extends RoomChatAdapter {

	/**
	 * The three inherited fields must be set here because bindView uses mInflater for new rows and
	 * mResources for every color span, with no null checks of its own.
	 */
	public RoomPublicChatListAdapter(Context ctx) {
		super();
		this.mCtx = ctx;
		this.mInflater = LayoutInflater.from(mCtx);
		this.mResources= mCtx.getResources();
	}

	/**
	 * Builds one row. It makes or reuses the view, then fills a fresh builder by message type.
	 * Most cases follow the same order: timestamp, actor badges and name, action text, then target
	 * badges and name where there is one, so badge calls always run just before the name they
	 * belong to.
	 */
	@Override
	protected View bindView(final RoomMessage data, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout root's own layout params; the
			// ViewHolder is kept in the tag so recycled rows skip findViewById.
			convertView = mInflater.inflate(R.layout.room_public_chat_listview_adapter, null);
			holder = new ViewHolder();
			holder.mMsgTextView = (TextView) convertView.findViewById(R.id.chat_msg_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so that touches on any clickable spans inside the built text are
		// handled by the TextView.
		holder.mMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
		final RoomMessage message = data;
		// The TextView carries the message it currently shows, so code that only has the view can
		// read the message back.
		holder.mMsgTextView.setTag(message);
		// One span object per use: a span instance can be attached to a Spannable only once, and
		// setting it again moves it to the new range. That is why blue and red each have two
		// objects, so an actor name and a target name, or two red pieces in one message, can be
		// colored at the same time.
		ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_gray));
		ForegroundColorSpan masterNickColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_blue));
		ForegroundColorSpan toMasterNickColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_blue));
		ForegroundColorSpan redColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_red));
		ForegroundColorSpan redColorSpan2 = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_red));
		ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_white));
		ForegroundColorSpan selfSpeakContentColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_green));
		
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Cases from LIVE_FINISH down belong to this outer switch even though they are indented
		// like the inner SPEAK switch, which ends just before the break that closes SPEAK.
		switch (message.mMsgType) {
		case SYSTEM_NOTICE:
			SystemNoticeMessage systemNoticeMsg = (SystemNoticeMessage) message;
			builder.append("系统公告：");
			builder.append(systemNoticeMsg.mes);
			// The whole notice, label and text together, is colored red by one span running from
			// index 0 to the end.
			builder.setSpan(redColorSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case ENTER_OR_EXIT://进入房间
			//发言时间
			EnterOrExitRoomMessage enterOrExitRoomMessage = (EnterOrExitRoomMessage) data;
			// The builder is new, so the timestamp starts at index 0; the gray span covers only
			// the timestamp, not the space appended after it.
			builder.append(message.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, message.timestamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			//如果进入的是幽灵用户
			if(enterOrExitRoomMessage.user.hidden==1){
				builder.append("一个身影 \"\u54bb\" 的闪入了演艺厅");
				builder.setSpan(redColorSpan, builder.length()-"一个身影 \"\u54bb\" 的闪入了演艺厅".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else{
				//vip 等级
				setUserVipImgSpn(enterOrExitRoomMessage.user.vipType, builder);
				//铁牌
				setUserFanLevelImgSpn(enterOrExitRoomMessage.user.masterId, enterOrExitRoomMessage.user.fanLevel, builder);
				//agent图标
				setUserAgentImgSpan(enterOrExitRoomMessage.user.agent, builder);
				//主持人标示
				setUserTypeImgSpan(enterOrExitRoomMessage.user.userType,builder);
				// 昵称
				builder.append(message.masterNick);
				// Measuring from the end targets just the text appended a moment ago, whatever
				// badges came before; for example, a builder of length 20 after appending a
				// 4-character nickname gets a span over 16 to 20.
				builder.setSpan(masterNickColorSpan, builder.length() - message.masterNick.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 内容
				builder.append(" 进入演艺厅");
				// " 进入演艺厅" is 6 characters, so the white span covers exactly the last 6.
				builder.setSpan(contentColorSpan, builder.length() - " 进入演艺厅".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			

			break;
		case GIFT:
			GiftMessage giftMessage = (GiftMessage) data;
			// 发言时间
			builder.append(message.timestamp + " ");
			// giftMessage and message are the same object, so this timestamp length matches the
			// text appended on the line before.
			builder.setSpan(timeColorSpan, 0, giftMessage.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// vip等级
			setUserVipImgSpn(giftMessage.gift.vipType, builder);
			//设置铁牌铁牌
			setUserFanLevelImgSpn(String.valueOf(giftMessage.gift.userId), giftMessage.gift.fanLevel, builder);
			//agent图标
			setUserAgentImgSpan(giftMessage.gift.agent, builder);
			//主持人标示
			setUserTypeImgSpan(giftMessage.gift.userType,builder);
			// 昵称
			builder.append(giftMessage.gift.userName);
			builder.setSpan(masterNickColorSpan, builder.length() - giftMessage.gift.userName.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 内容
			builder.append(" 向 ");
			builder.append(giftMessage.gift.toUserName);
			// The recipient gets its own blue span object so the sender's blue span set a few
			// lines earlier stays where it is.
			builder.setSpan(toMasterNickColorSpan, builder.length() - giftMessage.gift.toUserName.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			builder.append(" 送 ");
			// At most 15 icons are drawn: a giftCount of 20 gives 15 icons, while the number
			// written further down still reads 20.
			int giftcount = giftMessage.gift.giftCount>15?15:giftMessage.gift.giftCount;

			//设置礼物图标
			Bitmap giftIconBitmap= MainApplication.fb.getBitmapFromDiskCache(giftMessage.gift.giftIcon);
			// The icon is looked up only in the disk cache of MainApplication.fb, keyed by
			// giftIcon; on a miss no placeholders or icons are added and the line goes straight on
			// to the gift name.
			if(giftIconBitmap!=null){
				Matrix matrix = new Matrix();
				// Scale is 0.4 when ShowRoomActivity.screenDentiy is below 2 and 0.7 otherwise;
				// for example, a 60-pixel icon becomes 24 or 42 pixels wide.
				if(ShowRoomActivity.screenDentiy<2){
					matrix.postScale(0.4f, 0.4f); 
				}else {
					matrix.postScale(0.7f, 0.7f); 
				}
				// createBitmap with the matrix and filtering on yields the scaled bitmap that
				// every icon span below shares.
				giftIconBitmap=Bitmap.createBitmap(giftIconBitmap, 0, 0, giftIconBitmap.getWidth(), giftIconBitmap.getHeight(), matrix, true); 
				//进行占位
				for(int i = 0; i < giftcount; i++){
					// Each "$" is one character that an ImageSpan will cover, so the icons show in
					// place of the placeholders; all placeholders are appended before any span is
					// set, so the end-relative ranges in the next loop stay fixed.
					builder.append("$");
				}
				for(int i = 0; i < giftcount; i++){
					// A new ImageSpan is made for each placeholder because one span object can
					// cover only one range.
					ImageSpan giftImgSpan = new ImageSpan(mCtx, giftIconBitmap);
					if(giftImgSpan!=null){
						// On pass i the range is the single (i+1)th character from the end, so each
						// "$" gets its own icon.
						builder.setSpan(giftImgSpan, builder.length()-(i+1), builder.length()-i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			builder.append(giftMessage.gift.giftName);
			builder.setSpan(contentColorSpan, builder.length() - giftMessage.gift.giftName.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			builder.append(" ,共 ");
			// The full giftCount is written here, not the capped icon count.
			builder.append(String.valueOf(giftMessage.gift.giftCount));
			builder.setSpan(contentColorSpan, builder.length() - String.valueOf(giftMessage.gift.giftCount).length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 个  ");
			break;

		

		case FORCE_EXIT:
			// Two users are shown: the acting user from userInfo and masterNick, then the removed
			// user from toUserInfo and toMasterNick, each with its own run of badge calls.
			ForceExitMessage forceExitMessage = (ForceExitMessage) message;
			// 发言时间
			builder.append(forceExitMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0,forceExitMessage.timestamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// vip等级
			setUserVipImgSpn(forceExitMessage.userInfo.vipType, builder);
			//设置铁牌铁牌
			setUserFanLevelImgSpn(forceExitMessage.userInfo.masterId, forceExitMessage.userInfo.fanLevel, builder);
			//agent图标
			setUserAgentImgSpan(forceExitMessage.userInfo.agent, builder);
			//主持人标示
			setUserTypeImgSpan(forceExitMessage.userInfo.userType,builder);
			// 昵称
			builder.append(forceExitMessage.masterNick);
			builder.setSpan(masterNickColorSpan,builder.length() - forceExitMessage.masterNick.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 内容
			builder.append(" 将 ");

			// vip等级
			setUserVipImgSpn(forceExitMessage.toUserInfo.vipType, builder);
			//设置铁牌铁牌
			setUserFanLevelImgSpn(forceExitMessage.toUserInfo.masterId, forceExitMessage.toUserInfo.fanLevel, builder);
			//agent图标
			setUserAgentImgSpan(forceExitMessage.toUserInfo.agent, builder);
			//主持人标示
			setUserTypeImgSpan(forceExitMessage.toUserInfo.userType,builder);
			// 昵称
			builder.append(forceExitMessage.toMasterNick);
			builder.setSpan(toMasterNickColorSpan,builder.length()- forceExitMessage.toMasterNick.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			builder.append(" 踢出1小时");
			// The fixed action phrase is red, measured from the end by its own length.
			builder.setSpan(redColorSpan, builder.length() - " 踢出1小时".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			break;
		case SILENCE:
			// Unlike the other two-user cases, each badge block here is skipped when userInfo or
			// toUserInfo is null, leaving only the name for that side.
			SilenceMessage silenceMessage = (SilenceMessage) message;
			// 发言时间
			builder.append(silenceMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, message.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// vip等级
			if(silenceMessage.userInfo!=null){
				setUserVipImgSpn(silenceMessage.userInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(silenceMessage.userInfo.masterId, silenceMessage.userInfo.fanLevel, builder);
				//agent图标
				setUserAgentImgSpan(silenceMessage.userInfo.agent, builder);
				//主持人标示
				setUserTypeImgSpan(silenceMessage.userInfo.userType,builder);
			}
			// When checkMySelf accepts masterId, masterNick on the message object itself is
			// replaced by "你". The change stays on the stored message, and the span on the next
			// name measures the new one-character value.
			if( checkMySelf(silenceMessage.masterId)){
				silenceMessage.masterNick ="你";
			}
			// 昵称
			builder.append(silenceMessage.masterNick);
			builder.setSpan(masterNickColorSpan,builder.length() - message.masterNick.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 内容
			builder.append(" 将 ");

			// vip等级
			if(silenceMessage.toUserInfo!=null){
				setUserVipImgSpn(silenceMessage.toUserInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(silenceMessage.toUserInfo.masterId, silenceMessage.toUserInfo.fanLevel, builder);
				//agent图标
				setUserAgentImgSpan(silenceMessage.toUserInfo.agent, builder);
				//主持人标示
				setUserTypeImgSpan(silenceMessage.toUserInfo.userType,builder);
			}
			// 昵称
			builder.append(silenceMessage.toMasterNick);
			builder.setSpan(toMasterNickColorSpan,builder.length()- message.toMasterNick.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			builder.append(" 禁言5分钟");
			builder.setSpan(redColorSpan, builder.length() - " 禁言5分钟".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			break;
		case SITE_FORBIDDEN_IP:
			// This case uses currentNickname and targetNickname and makes no badge calls.
			SiteForbiddenIPMessage siteForbiddenIPMessage = (SiteForbiddenIPMessage) message;
			// 发言时间
			builder.append(siteForbiddenIPMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0,siteForbiddenIPMessage.timestamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 昵称
			builder.append(siteForbiddenIPMessage.currentNickname);
			builder.setSpan(masterNickColorSpan,builder.length() -siteForbiddenIPMessage.currentNickname.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 内容
			builder.append(" 将 ");
			// 昵称
			builder.append(siteForbiddenIPMessage.targetNickname);
			builder.setSpan(toMasterNickColorSpan,builder.length()-siteForbiddenIPMessage.targetNickname.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			builder.append(" 封全站IP");
			builder.setSpan(redColorSpan, builder.length() - " 封全站IP".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			break;
		case SPEAK:
			SpeakMessage speakMessage = (SpeakMessage) data;
			// Only type 10 (public) and type 11 (public, to one person) are drawn. Any other type leaves the
			// builder empty, so the placeholder text further down is shown instead.
			switch (speakMessage.type) {
			case RoomMessage.TYPE_MSG_ALL_PUBLIC:// 公聊
				// 发言时间
				builder.append(message.timestamp + " ");
				// The public line reads timestamp, badges, name, " : ", then the converted text.
				builder.setSpan(timeColorSpan, 0, message.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// vip等级
				setUserVipImgSpn(speakMessage.userInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(speakMessage.userInfo.masterId, speakMessage.userInfo.fanLevel, builder);
				//agent图标
				setUserAgentImgSpan(speakMessage.userInfo.agent, builder);
				//主持人标示
				setUserTypeImgSpan(speakMessage.userType,builder);
				// 昵称
				builder.append(message.masterNick);
				builder.setSpan(masterNickColorSpan,builder.length() - message.masterNick.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 内容
				builder.append(" : ");
				builder.append(FaceTextUtils.toSpannableString(mCtx, message.ct));
				// Text from the current user, as checkMySelf decides from masterId, is green;
				// anyone else's is white. The range is taken as the last message.ct.length()
				// characters of the builder.
				if(checkMySelf(message.masterId)){
	                builder.setSpan(selfSpeakContentColorSpan,builder.length()-message.ct.length(),builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
				    builder.setSpan(contentColorSpan, builder.length()-message.ct.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case RoomMessage.TYPE_MSG_SPEAK_PUBLIC:// 私聊
				// 发言时间
				builder.append(message.timestamp + " ");
				setUserVipImgSpn(speakMessage.userInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(speakMessage.userInfo.masterId, speakMessage.userInfo.fanLevel, builder);
				//agent图标
				setUserAgentImgSpan(speakMessage.userInfo.agent, builder);
				//主持人标示
				setUserTypeImgSpan(speakMessage.userType,builder);
				// The time span is set after the badges here, yet still lands on the timestamp:
				// badges are appended after it, so the range 0 to the timestamp length does not
				// move.
				builder.setSpan(timeColorSpan, 0, message.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 昵称
				builder.append(message.masterNick);
				builder.setSpan(masterNickColorSpan, builder.length()- message.masterNick.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 内容
				builder.append(" 对 ");
				// The private line reads sender, " 对 ", recipient, " 说: ", then the converted
				// text, with the recipient in its own blue span.
				builder.append(message.toMasterNick);
				builder.setSpan(toMasterNickColorSpan, builder.length()- message.toMasterNick.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				builder.append(" 说: ");
				builder.append(FaceTextUtils.toSpannableString(mCtx, message.ct));
				
				if(checkMySelf(message.masterId)){
	                builder.setSpan(selfSpeakContentColorSpan,builder.length()-message.ct.length(),builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
				    builder.setSpan(contentColorSpan, builder.length()-message.ct.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				break;
			}
			// Ends the SPEAK case; without it control would run on into LIVE_FINISH.
			break;
			// Live start and finish lines use nickName with no badges, then a red fixed phrase.
			case LIVE_FINISH:
				LiveFinishMessage liveFinishMsg = (LiveFinishMessage) message;
				builder.append(liveFinishMsg.timestamp + " ");
				builder.setSpan(timeColorSpan, 0, liveFinishMsg.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(liveFinishMsg.nickName);
				builder.setSpan(masterNickColorSpan, builder.length() - liveFinishMsg.nickName.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" 结束直播");
				builder.setSpan(redColorSpan, builder.length()- " 结束直播".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case LIVE_START:
				LiveStartMessage liveStartMsg = (LiveStartMessage) message;
				builder.append(liveStartMsg.timestamp + " ");  
				builder.setSpan(timeColorSpan, 0, liveStartMsg.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(liveStartMsg.nickName);  
				builder.setSpan(masterNickColorSpan, builder.length() - liveStartMsg.nickName.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" 开始直播");
				builder.setSpan(redColorSpan, builder.length()- " 开始直播".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case OPEN_OR_CLOSE_PUBLIC_CHAT://打开或关闭房间公聊
				// The line reads timestamp, user name, then a red status phrase chosen by flag.
				OpenOrClosePublicChatMessage openOrClosePublicChatMessage = (OpenOrClosePublicChatMessage) message;
				builder.append(openOrClosePublicChatMessage.timestamp + " ");
				builder.setSpan(timeColorSpan, 0, openOrClosePublicChatMessage.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				builder.append(openOrClosePublicChatMessage.userName);
				builder.setSpan(masterNickColorSpan, builder.length() - openOrClosePublicChatMessage.userName.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// flag 1 means opened; any other value, 0 included, shows the closed text.
				if (openOrClosePublicChatMessage.flag==1) {
					builder.append(" 开启了房间公聊!");
				}else {
					builder.append(" 关闭了房间公聊!");
				}
				// Both status phrases are 9 characters, so one offset fits either. Subtracting the
				// 8-character phrase without "!" starts the red span one character later, leaving
				// the leading space outside it.
				builder.setSpan(redColorSpan, builder.length()- " 开启了房间公聊".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			
				
			case RELIEVE_SILENCE:
				// userInfo and toUserInfo are read directly here, so both must be present on this
				// message type.
				RelieveSilenceMessage relieveSilenceMessage = (RelieveSilenceMessage) message;
				// 发言时间
				builder.append(relieveSilenceMessage.timestamp + " ");
				builder.setSpan(timeColorSpan, 0, message.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// vip等级
				setUserVipImgSpn(relieveSilenceMessage.userInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(relieveSilenceMessage.userInfo.masterId, relieveSilenceMessage.userInfo.fanLevel,builder);
				//agent图标
				setUserAgentImgSpan(relieveSilenceMessage.userInfo.agent,builder);
				//主持人标示
				setUserTypeImgSpan(relieveSilenceMessage.userInfo.userType,builder);
				// 昵称
				builder.append(relieveSilenceMessage.masterNick);
				builder.setSpan(masterNickColorSpan,builder.length() - message.masterNick.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 内容
				builder.append(" 将 ");
				
				// vip等级
				setUserVipImgSpn(relieveSilenceMessage.toUserInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(relieveSilenceMessage.toUserInfo.masterId, relieveSilenceMessage.toUserInfo.fanLevel, builder);
				//agent图标
				setUserAgentImgSpan(relieveSilenceMessage.toUserInfo.agent, builder);
				//主持人标示
				setUserTypeImgSpan(relieveSilenceMessage.toUserInfo.userType,builder);
				// 昵称
				builder.append(relieveSilenceMessage.toMasterNick);
				builder.setSpan(toMasterNickColorSpan, builder.length() - message.toMasterNick.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 内容
				builder.append(" 撤销禁言");
				builder.setSpan(redColorSpan, builder.length() - " 撤销禁言".length(),builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				break;
				
			case SET_ROLE:
				// Names come from operatorUserInfo and targetUserInfo rather than from the
				// message's own masterNick fields.
				SetRoleMessage setRoleMsg = (SetRoleMessage) message;
				
				// 发言时间
				builder.append( setRoleMsg.timestamp + " ");
				builder.setSpan(timeColorSpan, 0, setRoleMsg.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// vip等级
				setUserVipImgSpn(setRoleMsg.operatorUserInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(setRoleMsg.operatorUserInfo.masterId, setRoleMsg.operatorUserInfo.fanLevel,builder);
				//agent图标
				setUserAgentImgSpan(setRoleMsg.operatorUserInfo.agent,builder);
				//主持人标示
				setUserTypeImgSpan(setRoleMsg.operatorUserInfo.userType,builder);
			
				builder.append(setRoleMsg.operatorUserInfo.masterNick);
				builder.setSpan(masterNickColorSpan, builder.length() - setRoleMsg.operatorUserInfo.masterNick.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" 将 ");
				// vip等级
				setUserVipImgSpn(setRoleMsg.targetUserInfo.vipType, builder);
				//设置铁牌铁牌
				setUserFanLevelImgSpn(setRoleMsg.targetUserInfo.masterId, setRoleMsg.targetUserInfo.fanLevel,builder);
				//agent图标
				setUserAgentImgSpan(setRoleMsg.targetUserInfo.agent,builder);
				//主持人标示
				setUserTypeImgSpan(setRoleMsg.targetUserInfo.userType,builder);
			
				builder.append(setRoleMsg.targetUserInfo.masterNick);
				builder.setSpan(toMasterNickColorSpan, builder.length() - setRoleMsg.targetUserInfo.masterNick.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// roleText stays empty unless the switch below matches a role.
				String roleText="";
				//角色类型(1:房间房主 2:房间副房主 3:主播 4:管理员 )
				switch(setRoleMsg.role){
				case 1:
					if(setRoleMsg.type == 1){
						roleText = " 设置为房间房主";
					}else{
						roleText = " 撤消了房间房主资格";
					}
					break;
				case 2:
					if(setRoleMsg.type == 1){
						roleText = " 设置为房间副房主";
					}else{
						roleText = " 撤消了房间副房主资格";
					}
					break;
				case 3:
					if(setRoleMsg.type == 1){
						roleText = " 设置为房间主播";
					}else{
						roleText = " 撤消了房间主播资格";
					}
					break;
				case 4:
					if(setRoleMsg.type == 1){
						roleText = " 设置为房间管理员";
					}else{
						roleText = " 撤消了房间管理员资格";
					}
					break;
				}

				// A role outside 1 to 4 leaves roleText empty, so the line ends at the target's
				// name with no trailing action.
				if(!TextUtils.isEmpty(roleText)){
					builder.append(roleText);
					builder.setSpan(redColorSpan, builder.length() - roleText.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				break;
			  //用户升级
			case USER_UPGRADE:
				 // The line reads timestamp, a red greeting, the user name, then for types 2 and 3
				 // a red phrase followed by a level icon.
				 UserUpgradeMessage userUpgradeMsg = (UserUpgradeMessage) message;
				 builder.append(userUpgradeMsg.timestamp +" ");
				 builder.setSpan(timeColorSpan, 0, userUpgradeMsg.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				 
				 builder.append("系统消息:恭喜 ");
				 builder.setSpan(redColorSpan, builder.length() - "系统消息:恭喜 ".length(),builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				 
				 builder.append(userUpgradeMsg.userName);
				 builder.setSpan(masterNickColorSpan, builder.length() - userUpgradeMsg.userName.length(),builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				 // type 2 takes the icon from NativeSourceUtils.getResByMasterlevel and type 3
				 // from getResByFanlevel, each fed userUpgradeMsg.level. Any other type stops
				 // after the user name.
				 if(userUpgradeMsg.type == 2){
					 builder.append(" 的主播等级升至 ");
					 // redColorSpan already colors the greeting, so a second red object is needed
					 // here.
					 builder.setSpan(redColorSpan2, builder.length() - " 的主播等级升至 ".length(),builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					 
					 BitmapFactory.Options options2 = new BitmapFactory.Options(); 
					
					 Bitmap bitmap =BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils.getResByMasterlevel(userUpgradeMsg.level),options2);  
					 ImageSpan masterlevelImgSpan = new ImageSpan(mCtx, bitmap);
					 // The image span covers only the last character, the trailing space of the
					 // phrase, so the level icon is drawn in its place right after the text.
					 builder.setSpan(masterlevelImgSpan, builder.length()-1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				 }else  if(userUpgradeMsg.type == 3){
					 builder.append(" 的财富等级升至 ");
					 builder.setSpan(redColorSpan2, builder.length() - " 的财富等级升至 ".length(),builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					 
					 BitmapFactory.Options options2 = new BitmapFactory.Options(); 
					 Bitmap bitmap =BitmapFactory.decodeResource(mCtx.getResources(),NativeSourceUtils.getResByFanlevel(userUpgradeMsg.level),options2);  
					 ImageSpan fanlevelImgSpan = new ImageSpan(mCtx, bitmap);
					 // Same placement as the type 2 icon: the phrase's trailing space is covered
					 // by the fan-level image.
					 builder.setSpan(fanlevelImgSpan, builder.length()-1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				 }
				
				break;
			case OPEN_OR_CLOSE_MMICROPHONE://关闭或开启麦克风
				// The line reads timestamp, the operator's masterNick from opUser, then a red
				// status phrase.
				OpenOrClosMmicrophoneMessage openOrCloseMmicrophoneMsg = (OpenOrClosMmicrophoneMessage) message;
				builder.append(openOrCloseMmicrophoneMsg.timestamp +" ");
				builder.setSpan(timeColorSpan, 0, openOrCloseMmicrophoneMsg.timestamp.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				builder.append(openOrCloseMmicrophoneMsg.opUser.masterNick);
				builder.setSpan(masterNickColorSpan, builder.length() - openOrCloseMmicrophoneMsg.opUser.masterNick.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// isMute 1 shows the closed text, any other value the opened text; both phrases
				// are 8 characters, so the single offset at the next span fits either.
				if (openOrCloseMmicrophoneMsg.isMute==1) {//关闭
					builder.append(" 关闭了麦上声音");
				}else {//开启
					builder.append(" 打开了麦上声音");
				}
				// No break follows, so control goes on into default, which only breaks.
				builder.setSpan(redColorSpan, builder.length()- " 关闭了麦上声音".length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			default:
				break;
		}

		// An mMsgType with no case falls to default and also arrives here with an empty builder.
		if (builder.length() > 0) {
			holder.mMsgTextView.setText(builder);
		} else {
			// 为了不把msgTextView的高度设置成0，builder长度为0时默认设置一串@
			holder.mMsgTextView.setText("@@@@@@@@@@@@@@@@@@@@@");
		}
		// The same view goes back to the caller so the list can recycle it.
		return convertView;
	}
	/**
	 * Holds the row's single TextView so a recycled row can reach it through the view's tag.
	 */
	class ViewHolder {
		TextView mMsgTextView;
	}

}
