/*
 * Turns each room message into one colored, icon-decorated line in a public chat list row, reusing
 * inflated rows through a holder that is stored as the row's tag. bindView branches on the message
 * type, casts to the matching message class and appends text pieces to a single
 * SpannableStringBuilder in display order. Each piece gets its color span right after it is
 * appended, measured back from the current end of the builder. Badge icons come from helpers
 * inherited from RoomChatAdapter, always called in the same order: VIP, fan level, agent, then
 * user type. The finished text replaces whatever the reused row showed before.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.lib.afinal.bitmap.display.FinalBitmap;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.act.ShowRoomActivity;
import com.zenlanor.mobileshow.bean.message.EnterOrExitRoomMessage;
import com.zenlanor.mobileshow.bean.message.ForceExitMessage;
import com.zenlanor.mobileshow.bean.message.GiftMessage;
import com.zenlanor.mobileshow.bean.message.LiveFinishMessage;
import com.zenlanor.mobileshow.bean.message.LiveStartMessage;
import com.zenlanor.mobileshow.bean.message.OpenOrClosMmicrophoneMessage;
import com.zenlanor.mobileshow.bean.message.OpenOrClosePublicChatMessage;
import com.zenlanor.mobileshow.bean.message.RelieveSilenceMessage;
import com.zenlanor.mobileshow.bean.message.RoomMessage;
import com.zenlanor.mobileshow.bean.message.SetRoleMessage;
import com.zenlanor.mobileshow.bean.message.SilenceMessage;
import com.zenlanor.mobileshow.bean.message.SiteForbiddenIPMessage;
import com.zenlanor.mobileshow.bean.message.SpeakMessage;
import com.zenlanor.mobileshow.bean.message.SystemNoticeMessage;
import com.zenlanor.mobileshow.bean.message.UserUpgradeMessage;
import com.zenlanor.mobileshow.chat.FaceTextUtils;
import com.zenlanor.mobileshow.chat.NativeSourceUtils;

public class RoomPublicChatListAdapter extends RoomChatAdapter {
	/**
	 * Fills the inherited context, inflater and resources fields that bindView reads, so the
	 * adapter must be built with a usable Context before any row is bound.
	 */
	public RoomPublicChatListAdapter(Context ctx) {
		mCtx = ctx;
		mInflater = LayoutInflater.from(mCtx);
		mResources = mCtx.getResources();
	}

	/**
	 * Reuses convertView when the list hands one back. Otherwise it inflates a new row and caches
	 * its TextView in a ViewHolder, so repeated binds skip findViewById.
	 */
	@Override
	protected View bindView(RoomMessage data, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the row is created without the list's layout params.
			convertView = mInflater.inflate(R.layout.mshow_room_public_chat_listview_adapter, null);
			holder = new ViewHolder();
			holder.mMsgTextView = (TextView) convertView.findViewById(R.id.chat_msg_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoomMessage message = data;
		// Makes any clickable spans in the built text respond to touches inside the TextView.
		holder.mMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// Attaches the bound message to the text view, so code holding only the view can get the
		// message back.
		holder.mMsgTextView.setTag(message);
		// A fresh span object is made for each role on every bind. Setting a span object that is
		// already attached to the builder moves it instead of adding a second copy. That is why
		// two blue spans and two red spans exist, for lines that color two separate ranges the
		// same way.
		ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_gray));
		ForegroundColorSpan masterNickColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_blue));
		ForegroundColorSpan toMasterNickColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_blue));
		ForegroundColorSpan redColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_red));
		ForegroundColorSpan redColorSpan2 = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_red));
		ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_white));
		ForegroundColorSpan selfSpeakContentColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_green));
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// Any type not listed falls to default and leaves the builder empty, which triggers the
		// placeholder text at the end.
		switch (message.mMsgType) {
		case ENTER_OR_EXIT:
			EnterOrExitRoomMessage enterOrExitRoomMessage = (EnterOrExitRoomMessage) data;
			builder.append(message.timestamp + " ");
			// The range stops at the timestamp length, so the trailing space appended with it
			// stays uncolored. Most branches below open the same way.
			builder.setSpan(timeColorSpan, 0, message.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A hidden user gets a single red anonymous line with no badges and no nickname.
			if (enterOrExitRoomMessage.user.hidden == 1) {
				builder.append("一个身影 \"哔\" 的闪入了演艺厅");
				builder.setSpan(redColorSpan, builder.length() - "一个身影 \"哔\" 的闪入了演艺厅".length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// 信息：Mshow会员用户图片ID-主播粉丝等级[获取URL]-Agent图标[获取URL]-主播/系统等级[获取URL]-用户昵称-内容
				// 设置Mshow会员图标
				setUserVipImgSpn(enterOrExitRoomMessage.user.vipType, builder);
				setUserFanLevelImgSpn(enterOrExitRoomMessage.user.masterId, enterOrExitRoomMessage.user.fanLevel, builder);
				setUserAgentImgSpan(enterOrExitRoomMessage.user.agent, builder);
				// 设置用户等级图标
				setUserTypeImgSpan(enterOrExitRoomMessage.user.userType, builder);
				// 设置主播用户名
				builder.append(message.masterNick);
				builder.setSpan(masterNickColorSpan, builder.length() - message.masterNick.length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 设置艺厅信息
				builder.append(" 进入演艺厅");
				builder.setSpan(contentColorSpan, builder.length() - " 进入演艺厅".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			break;
		case SPEAK:
			SpeakMessage speakMessage = (SpeakMessage) data;
			switch (speakMessage.type) {
			// Only the two speak subtypes build text. Any other subtype leaves the builder empty.
			case RoomMessage.TYPE_MSG_ALL_PUBLIC:
				builder.append(message.timestamp + " ");
				builder.setSpan(timeColorSpan, 0, message.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 信息：用户图片ID-主播粉丝等级[获取URL]-Agent图标[获取URL]-主播/系统等级[获取URL]-[用户名]-内容
				setUserVipImgSpn(speakMessage.userInfo.vipType, builder);
				setUserFanLevelImgSpn(speakMessage.userInfo.masterId, speakMessage.userInfo.fanLevel, builder);
				setUserAgentImgSpan(speakMessage.userInfo.agent, builder);
				setUserTypeImgSpan(speakMessage.userType, builder);
				builder.append(message.masterNick);
				builder.setSpan(masterNickColorSpan, builder.length() - message.masterNick.length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" : ");
				// The text in ct is run through FaceTextUtils before it is appended.
				builder.append(FaceTextUtils.toSpannableString(mCtx, message.ct));
				// Speech from the current user is shown green and everyone else's white. The span
				// is measured with the raw ct length, so it covers exactly the appended text only
				// when the converted spannable keeps the length of ct.
				if (checkMySelf(message.masterId)) {
					builder.setSpan(selfSpeakContentColorSpan, builder.length() - message.ct.length(), builder.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					builder.setSpan(contentColorSpan, builder.length() - message.ct.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				break;
			case RoomMessage.TYPE_MSG_SPEAK_PUBLIC:
				builder.append(message.timestamp + " ");
				// 信息：用户图片ID-主播粉丝等级[获取URL]Agent图标[获取URL]-主播/系统等级[获取URL]-[用户名]-内容
				setUserVipImgSpn(speakMessage.userInfo.vipType, builder);
				setUserFanLevelImgSpn(speakMessage.userInfo.masterId, speakMessage.userInfo.fanLevel, builder);
				setUserAgentImgSpan(speakMessage.userInfo.agent, builder);
				setUserTypeImgSpan(speakMessage.userType, builder);
				// The timestamp is colored here, after the badges are appended. Appending only
				// adds at the end, so the range 0 to timestamp length still covers the timestamp.
				builder.setSpan(timeColorSpan, 0, message.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(message.masterNick);
				builder.setSpan(masterNickColorSpan, builder.length() - message.masterNick.length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The directed form reads sender, then the word for "to", then the target nickname
				// in its own blue span, then the word for "said" and the content.
				builder.append(" 对 ");
				builder.append(message.toMasterNick);
				builder.setSpan(toMasterNickColorSpan, builder.length() - message.toMasterNick.length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(" 说: ");
				builder.append(FaceTextUtils.toSpannableString(mCtx, message.ct));
				if (checkMySelf(message.masterId)) {
					builder.setSpan(selfSpeakContentColorSpan, builder.length() - message.ct.length(), builder.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					builder.setSpan(contentColorSpan, builder.length() - message.ct.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				break;
			default:
				break;
			}
			break;
		case GIFT:
			GiftMessage giftMessage = (GiftMessage) data;
			builder.append(giftMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, giftMessage.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 信息：Mshow会员用户图片ID-主播粉丝等级[获取URL]-Agent图标[获取URL]-主播/系统等级[获取URL]-用户昵称-向-主播昵称-礼物展示图片-礼物名称-共-礼物数量-个
			// 设置Mshow会员图标
			setUserVipImgSpn(giftMessage.gift.vipType, builder);
			// The numeric userId is passed as a String to match the masterId argument used by the
			// other branches.
			setUserFanLevelImgSpn(String.valueOf(giftMessage.gift.userId), giftMessage.gift.fanLevel, builder);
			setUserAgentImgSpan(giftMessage.gift.agent, builder);
			setUserTypeImgSpan(giftMessage.gift.userType, builder);
			// 设置用户名
			builder.append(giftMessage.gift.userName);
			builder.setSpan(masterNickColorSpan, builder.length() - giftMessage.gift.userName.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 向 ");
			builder.append(giftMessage.gift.toUserName);
			builder.setSpan(toMasterNickColorSpan, builder.length() - giftMessage.gift.toUserName.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 送 ");

			// 显示礼物个数，大于十五则显示十五个
			int giftcount;
			// Caps the number of drawn icons at 15, so a gift of 20 draws 15 icons while the count
			// text further down still shows 20.
			if (giftMessage.gift.giftCount > 15) {
				// 礼物个数过多时，最多只显示十五个图片
				giftcount = 15;
			} else {
				giftcount = giftMessage.gift.giftCount;
			}

			// Only a bitmap already in FinalBitmap's disk cache is used. If there is none, no
			// icons or placeholders are added and the line goes straight to the gift name.
			Bitmap giftIconBitmap = FinalBitmap.getInstance(mCtx).getBitmapFromDiskCache(
					giftMessage.gift.giftIcon);
			if (giftIconBitmap != null) {
				// 按屏幕密度缩放礼物图标
				Matrix matrix = new Matrix();
				// Screens with density below 2 scale the icon to 40%, others to 70%. For example,
				// a 100x100 icon becomes 40x40 or 70x70.
				if (ShowRoomActivity.screenDentiy < 2) {
					matrix.postScale(0.4f, 0.4f);
				} else {
					matrix.postScale(0.7f, 0.7f);
				}
				Bitmap resizeBmp = Bitmap.createBitmap(giftIconBitmap, 0, 0, giftIconBitmap.getWidth(), giftIconBitmap.getHeight(),
						matrix, true);

				// Appends one "$" placeholder per icon first, so each image span has a character
				// of its own to cover.
				for (int i = 0; i < giftcount; i++) {
					builder.append("$");
				}
				// Walks back from the end. With giftcount 3, i=0 covers the last character, i=1
				// the one before it and i=2 the first "$". All spans share the one scaled bitmap.
				for (int i = 0; i < giftcount; i++) {
					ImageSpan giftImgSpn = new ImageSpan(mCtx, resizeBmp);

					if (giftImgSpn != null) {
						builder.setSpan(giftImgSpn, builder.length() - (i + 1), builder.length() - i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			// 礼物名称
			builder.append(giftMessage.gift.giftName);
			builder.setSpan(contentColorSpan, builder.length() - giftMessage.gift.giftName.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 礼物数量
			builder.append(" ,共 ");
			builder.append(String.valueOf(giftMessage.gift.giftCount));
			builder.setSpan(contentColorSpan, builder.length() - String.valueOf(giftMessage.gift.giftCount).length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 个  ");
			break;
		case SYSTEM_NOTICE:
			// System notices carry no timestamp or badges, and the whole line, prefix included, is
			// colored red from index 0.
			SystemNoticeMessage systemNoticeMsg = (SystemNoticeMessage) message;
			builder.append("系统公告：");
			builder.append(systemNoticeMsg.mes);
			builder.setSpan(redColorSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case SILENCE:
			SilenceMessage silenceMessage = (SilenceMessage) message;
			builder.append(silenceMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, message.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// userInfo可能为空
			if (silenceMessage.userInfo != null) {
				setUserVipImgSpn(silenceMessage.userInfo.vipType, builder);
				setUserFanLevelImgSpn(silenceMessage.userInfo.masterId, silenceMessage.userInfo.fanLevel, builder);
				setUserAgentImgSpan(silenceMessage.userInfo.agent, builder);
				setUserTypeImgSpan(silenceMessage.userInfo.userType, builder);
			}

			// 将自己的昵称显示为"你"
			if (checkMySelf(silenceMessage.masterId)) {
				// Writes "你" into the message object itself. Any later bind of the same message
				// shows "你" without calling checkMySelf again.
				silenceMessage.masterNick = "你";
			}

			builder.append(silenceMessage.masterNick);
			// message is the same object as silenceMessage, so its masterNick length already
			// reflects the "你" substitution.
			builder.setSpan(masterNickColorSpan, builder.length() - message.masterNick.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 将 ");
			// toUserInfo可能为空
			if (silenceMessage.toUserInfo != null) {
				setUserVipImgSpn(silenceMessage.toUserInfo.vipType, builder);
				setUserFanLevelImgSpn(silenceMessage.toUserInfo.masterId, silenceMessage.toUserInfo.fanLevel, builder);
				setUserAgentImgSpan(silenceMessage.toUserInfo.agent, builder);
				setUserTypeImgSpan(silenceMessage.toUserInfo.userType, builder);
			}
			builder.append(silenceMessage.toMasterNick);
			builder.setSpan(toMasterNickColorSpan, builder.length() - message.toMasterNick.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 禁言5分钟");
			builder.setSpan(redColorSpan, builder.length() - " 禁言5分钟".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		
		case OPEN_OR_CLOSE_PUBLIC_CHAT:
			OpenOrClosePublicChatMessage openOrClosePublicChatMessage = (OpenOrClosePublicChatMessage) message;
			builder.append(openOrClosePublicChatMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, openOrClosePublicChatMessage.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(openOrClosePublicChatMessage.userName);
			builder.setSpan(masterNickColorSpan,builder.length() - openOrClosePublicChatMessage.userName.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// flag 1 means public chat was opened and any other value means closed. Both phrases
			// have the same length, so the single red span after them fits either branch and
			// leaves the leading space uncolored.
			if(openOrClosePublicChatMessage.flag == 1){
				//打开房间公聊
				builder.append(" 开启了房间公聊!");
			}else{
				//关闭房间公聊
				builder.append(" 关闭了房间公聊!");
			}
			builder.setSpan(redColorSpan, builder.length() - " 开启了房间公聊".length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case RELIEVE_SILENCE:
			RelieveSilenceMessage relieveSilenceMessage = (RelieveSilenceMessage) message;
			builder.append(relieveSilenceMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, message.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Badges for both the operator (userInfo) and the target (toUserInfo) are drawn, each
			// before the matching nickname.
			setUserVipImgSpn(relieveSilenceMessage.userInfo.vipType, builder);
			setUserFanLevelImgSpn(relieveSilenceMessage.userInfo.masterId, relieveSilenceMessage.userInfo.fanLevel, builder);
			setUserAgentImgSpan(relieveSilenceMessage.userInfo.agent, builder);
			setUserTypeImgSpan(relieveSilenceMessage.userInfo.userType, builder);

			builder.append(relieveSilenceMessage.masterNick);
			builder.setSpan(masterNickColorSpan, builder.length() - message.masterNick.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 将 ");
			setUserVipImgSpn(relieveSilenceMessage.toUserInfo.vipType, builder);
			setUserFanLevelImgSpn(relieveSilenceMessage.toUserInfo.masterId, relieveSilenceMessage.toUserInfo.fanLevel, builder);
			setUserAgentImgSpan(relieveSilenceMessage.toUserInfo.agent, builder);
			setUserTypeImgSpan(relieveSilenceMessage.toUserInfo.userType, builder);
			builder.append(relieveSilenceMessage.toMasterNick);
			builder.setSpan(toMasterNickColorSpan, builder.length() - message.toMasterNick.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 撤销禁言");
			builder.setSpan(redColorSpan, builder.length() - " 撤销禁言".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case FORCE_EXIT:
			ForceExitMessage forceExitMessage = (ForceExitMessage) message;
			builder.append(forceExitMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, forceExitMessage.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The kick line follows the same operator, the word for "will", then target layout as
			// a silence line, ending in red text.
			setUserVipImgSpn(forceExitMessage.userInfo.vipType, builder);
			setUserFanLevelImgSpn(forceExitMessage.userInfo.masterId, forceExitMessage.userInfo.fanLevel, builder);
			setUserAgentImgSpan(forceExitMessage.userInfo.agent, builder);
			setUserTypeImgSpan(forceExitMessage.userInfo.userType, builder);

			builder.append(forceExitMessage.masterNick);
			builder.setSpan(masterNickColorSpan, builder.length() - forceExitMessage.masterNick.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 将 ");
			setUserVipImgSpn(forceExitMessage.toUserInfo.vipType, builder);
			setUserFanLevelImgSpn(forceExitMessage.toUserInfo.masterId, forceExitMessage.toUserInfo.fanLevel, builder);
			setUserAgentImgSpan(forceExitMessage.toUserInfo.agent, builder);
			setUserTypeImgSpan(forceExitMessage.toUserInfo.userType, builder);
			builder.append(forceExitMessage.toMasterNick);
			builder.setSpan(toMasterNickColorSpan, builder.length() - forceExitMessage.toMasterNick.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 踢出1小时");
			builder.setSpan(redColorSpan, builder.length() - " 踢出1小时".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case SET_ROLE:
			SetRoleMessage setRoleMsg = (SetRoleMessage) message;
			builder.append(setRoleMsg.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, setRoleMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Both nicknames here come from the user-info objects, not from the message's own nick
			// fields used by other branches.
			setUserVipImgSpn(setRoleMsg.operatorUserInfo.vipType, builder);
			setUserFanLevelImgSpn(setRoleMsg.operatorUserInfo.masterId, setRoleMsg.operatorUserInfo.fanLevel, builder);
			setUserAgentImgSpan(setRoleMsg.operatorUserInfo.agent, builder);
			setUserTypeImgSpan(setRoleMsg.operatorUserInfo.userType, builder);
			builder.append(setRoleMsg.operatorUserInfo.masterNick);
			builder.setSpan(masterNickColorSpan, builder.length() - setRoleMsg.operatorUserInfo.masterNick.length(),
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 将 ");
			setUserVipImgSpn(setRoleMsg.targetUserInfo.vipType, builder);
			setUserFanLevelImgSpn(setRoleMsg.targetUserInfo.masterId, setRoleMsg.targetUserInfo.fanLevel, builder);
			setUserAgentImgSpan(setRoleMsg.targetUserInfo.agent, builder);
			setUserTypeImgSpan(setRoleMsg.targetUserInfo.userType, builder);
			builder.append(setRoleMsg.targetUserInfo.masterNick);
			builder.setSpan(toMasterNickColorSpan, builder.length() - setRoleMsg.targetUserInfo.masterNick.length(),
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String roleText = "";
			// role picks one of four room roles and type 1 means grant, any other type means
			// revoke. For example, role 2 with type 0 gives the revoke text for the deputy owner
			// role. An unknown role leaves roleText empty, and the guard below then appends
			// nothing.
			switch (setRoleMsg.role) {
			case 1: // 房间房主
				if (setRoleMsg.type == 1) {
					roleText = " 设置为房间房主";
				} else {
					roleText = " 撤消了房间房主资格";
				}
				break;
			case 2: // 房间副房主
				if (setRoleMsg.type == 1) {
					roleText = " 设置为房间副房主";
				} else {
					roleText = " 撤消了房间副房主资格";
				}
				break;
			case 3: // 房间主播
				if (setRoleMsg.type == 1) {
					roleText = " 设置为房间主播";
				} else {
					roleText = " 撤消了房间主播资格";
				}
				break;
			case 4: // 房间管理员
				if (setRoleMsg.type == 1) {
					roleText = " 设置为房间管理员";
				} else {
					roleText = " 撤消了房间管理员资格";
				}
				break;
			default:
				break;
			}
			if (!TextUtils.isEmpty(roleText)) {
				builder.append(roleText);
				builder.setSpan(redColorSpan, builder.length() - roleText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			break;
		case USER_UPGRADE:
			UserUpgradeMessage userUpgradeMsg = (UserUpgradeMessage) message;
			builder.append(userUpgradeMsg.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, userUpgradeMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			builder.append("系统消息:恭喜 ");
			builder.setSpan(redColorSpan, builder.length() - "系统消息:恭喜 ".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			builder.append(userUpgradeMsg.userName);
			builder.setSpan(masterNickColorSpan, builder.length() - userUpgradeMsg.userName.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (userUpgradeMsg.type == 2) {
				// Type=2,主播等级
				builder.append(" 的主播等级升至 ");
				// redColorSpan is already attached to the prefix, so a second red span object is
				// needed for this range.
				builder.setSpan(redColorSpan2, builder.length() - " 的主播等级升至 ".length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// Decodes the level badge from a bundled resource chosen by NativeSourceUtils for
				// the new level.
				Options options = new Options();
				Bitmap bitmap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils.getResByMasterlevel(userUpgradeMsg.level),
						options);
				ImageSpan masterlevelImgSpan = new ImageSpan(mCtx, bitmap);
				// The image span covers only the final character, the trailing space of the phrase
				// just appended, so the level badge is drawn in place of that space.
				builder.setSpan(masterlevelImgSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (userUpgradeMsg.type == 3) {
				// Type=3,财富等级
				builder.append(" 的财富等级升至 ");
				builder.setSpan(redColorSpan2, builder.length() - " 的财富等级升至 ".length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Options options = new Options();
				// The wealth level badge is looked up with the fan-level resource mapping. A type
				// other than 2 or 3 ends the line after the user name.
				Bitmap bitmap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils.getResByFanlevel(userUpgradeMsg.level),
						options);

				ImageSpan fanlevelImgSpan = new ImageSpan(mCtx, bitmap);
				builder.setSpan(fanlevelImgSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			break;
		case LIVE_START:
			LiveStartMessage liveStartMsg = (LiveStartMessage) message;
			builder.append(liveStartMsg.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, liveStartMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			builder.append(liveStartMsg.nickName);
			builder.setSpan(masterNickColorSpan, builder.length() - liveStartMsg.nickName.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 开始直播");
			builder.setSpan(redColorSpan, builder.length() - " 开始直播".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case LIVE_FINISH:
			LiveFinishMessage liveFinishMsg = (LiveFinishMessage) message;
			builder.append(liveFinishMsg.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, liveFinishMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// A null nickName is skipped, so the line can read only the timestamp and the
			// end-of-live text.
			if (liveFinishMsg.nickName != null) {
				builder.append(liveFinishMsg.nickName);
				builder.setSpan(masterNickColorSpan, builder.length() - liveFinishMsg.nickName.length(), builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			builder.append(" 结束直播");
			builder.setSpan(redColorSpan, builder.length() - " 结束直播".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case SITE_FORBIDDEN_IP:
			SiteForbiddenIPMessage siteForbiddenIPMessage = (SiteForbiddenIPMessage) message;
			builder.append(siteForbiddenIPMessage.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, siteForbiddenIPMessage.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Both nicknames are plain colored text. This branch adds no badge icons.
			builder.append(siteForbiddenIPMessage.currentNickname);
			builder.setSpan(masterNickColorSpan, builder.length() - siteForbiddenIPMessage.currentNickname.length(), builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 将 ");
			builder.append(siteForbiddenIPMessage.targetNickname);
			builder.setSpan(toMasterNickColorSpan, builder.length() - siteForbiddenIPMessage.targetNickname.length(),
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(" 封全站IP");
			builder.setSpan(redColorSpan, builder.length() - " 封全站IP".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case OPEN_OR_CLOSE_MMICROPHONE:
			OpenOrClosMmicrophoneMessage openOrCloseMmicrophoneMsg = (OpenOrClosMmicrophoneMessage) message;
			builder.append(openOrCloseMmicrophoneMsg.timestamp + " ");
			builder.setSpan(timeColorSpan, 0, openOrCloseMmicrophoneMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(openOrCloseMmicrophoneMsg.opUser.masterNick);
			builder.setSpan(masterNickColorSpan, builder.length() - openOrCloseMmicrophoneMsg.opUser.masterNick.length(),
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 静音为1
			if (openOrCloseMmicrophoneMsg.isMute == 1) {
				builder.append(" 关闭了麦上声音");
			} else {
				builder.append(" 打开了麦上声音");
			}
			builder.setSpan(redColorSpan, builder.length() - " 关闭了麦上声音".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		default:
			break;
		}

		// An empty builder, from an unhandled type or speak subtype, shows a fixed placeholder
		// string instead of leaving the reused row with its old text.
		if (!(builder.length() > 0)) {
			holder.mMsgTextView.setText("@@@@@@@@@@@@@@@@@@@@@");
		} else {

			holder.mMsgTextView.setText(builder);
		}
		return convertView;
	}

	/**
	 * Holds the row's single TextView and is stored as the row tag, so reused rows skip the view
	 * lookup.
	 */
	class ViewHolder {
		TextView mMsgTextView;
	}
}
