/*
 * Turns a room chat JSON message into a typed message object. createMessage reads the top-level
 * msgtype and action codes, picks the matching subclass factory, and falls back to a plain
 * RoomMessage marked TYPE_UNDO when no branch matches or the factory returns null. After dispatch
 * it calls fillBasicField on the chosen object, so the common header fields (sender, receiver, ct,
 * timestamp, user types) are filled the same way whatever the subclass. Subclass constructors set
 * their own MESSAGE_TYPE in mMsgType, which callers can switch on instead of testing the class.
 */
package com.zenlanor.mobileshow.bean.message;

import android.util.Log;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMessage {
	

	
	public String _method;
	public String action;
	public String msgtype;
	public String ct;
	public String timestamp;
	public String toMasterId;
	public String toMasterNick;
	public String masterId;
	public String masterNick;
	public String toMasterNo;
	public String masterNo;
	public String style;
	public String userInfo;
	public String toUserInfo;
	public int userType;
	public int toUserType;
	public String escapeFlag; 
	
	public int isFirst;
	public int toIsFirst;
	
	/**
	 * Defaults to TYPE_UNKONW for a bare RoomMessage; subclass constructors overwrite it with
	 * their own constant, and createMessage sets TYPE_UNDO on placeholder messages.
	 */
	public MESSAGE_TYPE mMsgType = MESSAGE_TYPE.TYPE_UNKONW;
	
	
	/**
	 * Copies the shared header keys from the top-level object. optString yields an empty string
	 * and optInt yields 0 for a missing key, so absent fields do not become null here. Because it
	 * runs after the subclass factory, it writes the RoomMessage fields; a subclass that declares
	 * a field with the same name, such as masterId or userInfo, keeps its own value in that hiding
	 * field.
	 */
	protected void fillBasicField(JSONObject jo) {
		_method = jo.optString("_method");
		action = jo.optString("action"); 
		
		ct = jo.optString("ct");
		msgtype = jo.optString("msgtype");
		timestamp = jo.optString("timestamp");
		toMasterId = jo.optString("toMasterId");
		toMasterNick = jo.optString("toMasterNick");
		// Only the receiver nickname is passed through ChatTools.unescape; masterNick and the
		// other strings are stored as received.
		if (toMasterNick != null)
			toMasterNick = ChatTools.unescape(toMasterNick);
		masterId = jo.optString("masterId");
		masterNick = jo.optString("masterNick"); 
		
		toMasterNo = jo.optString("toMasterNo");
		masterNo = jo.optString("masterNo");
		
		
		style = jo.optString("style");
		
		userInfo = jo.optString("userInfo");
	    toUserInfo = jo.optString("toUserInfo");
		
		userType = jo.optInt("userType");
		toUserType = jo.optInt("toUserType");
		
		isFirst = jo.optInt("isFirst");
		toIsFirst = jo.optInt("toIsFirst");
		
	}
	


	public RoomMessage() {
	}

	@Override
	public String toString() {
		return "Message{" + "_method='" + _method + '\'' + ", action='" + action + '\'' + ", msgtype='" + msgtype + '\'' +
				", ct='" + ct + '\'' + ", timestamp='" + timestamp + '\'' + ", toMasterId='" + toMasterId + '\'' +
				", toMasterNick='" + toMasterNick + '\'' + ", masterId='" + masterId + '\'' + ", masterNick='" + masterNick +
				'\'' + ", toMasterNo='" + toMasterNo + '\'' + ", masterNo='" + masterNo + '\'' +
				", style='" + style + '\'' + ", userInfo='" + userInfo + '\'' + ", toUserInfo='" + toUserInfo + '\'' +
				", userType=" + userType + ", toUserType=" + toUserType + ", isFirst=" + isFirst + ", toIsFirst=" + toIsFirst + '}';
	}
	
	/**
	 * Returns null only when action or msgtype is missing, because getString throws and the catch
	 * leaves msg null, so callers must check for null. For example {"msgtype":"1","action":"212"}
	 * goes to ServerNoticeMessage, while {"msgtype":"2","action":"7"} matches no branch and comes
	 * back as a TYPE_UNDO RoomMessage with its header fields filled.
	 */
	public static RoomMessage createMessage(JSONObject jo) {
		RoomMessage msg = null;
		

		try {
			String action = jo.getString("action");
			String msgtype = jo.getString("msgtype");
			Log.i("msg", "action : " + action + "  msgtype : " + msgtype);

			// Codes are compared as exact strings, so a value such as "01" matches no branch.
			if ("0".equals(msgtype)) { // 系统信息

				if ("0".equals(action) || "1".equals(action)) { // 进房间或退出房间
					msg = EnterOrExitRoomMessage.createFromJsonObject(jo);
				}

			} else if ("1".equals(msgtype)) {// 通知信息

				if ("3".equals(action)) { // 礼物
					msg = GiftMessage.createFromJsonObject(jo);

				} else if ("212".equals(action) || "12".equals(action)) { // 全服公告
					msg = ServerNoticeMessage.createFromJsonObject(jo);
				} else if ("24".equals(action)) { // 系统公告
					msg = SystemNoticeMessage.createFromJsonObject(jo);

				} else if ("57".equals(action)) { // 角色设置

					msg = RoleSetMessage.createFromJsonObject(jo);

				} else if ("60".equals(action)) { // 公聊设置

					msg = PublicChatSetMessage.createFromJsonObject(jo);

				} else if ("63".equals(action)) { // 站点禁止ip

					msg = SiteForbiddenIPMessage.createFromJsonObject(jo);

				} 				else if ("69".equals(action)) { // 幸运礼物
					msg = LuckyGiftMessage.createFromJsonObject(jo); 
				}
				
				else if ("70".equals(action)) { // 排行榜

					msg = RankMessage.createFromJsonObject(jo);

				}
				
				
				else if ("31".equals(action)) { // 广播
					msg = BroadcastMessage.createFromJsonObject(jo);
				}
				
				else if("313".equals(action)){// 广播
					// Action 313 uses the same parser as action 31.
					msg = BroadcastMessage.createFromJsonObject(jo);
				}
				
				else if ("64".equals(action)) {

					// Action 64 is recognised but not parsed; it yields a placeholder marked
					// TYPE_UNDO, as do actions 444, 333, 66 and 62 below.
					msg = new RoomMessage();
					msg.mMsgType = MESSAGE_TYPE.TYPE_UNDO;

				}

				else if ("61".equals(action)) { // 修改昵称
					msg = ChangeNameMessage.createFromJsonObject(jo);

				}

				else if ("18".equals(action)) { // 直播结束

					msg = LiveFinishMessage.createFromJsonObject(jo);
				} else if ("15".equals(action)) {// 直播开始

					msg = LiveStartMessage.createFromJsonObject(jo);
				} else if ("5".equals(action)) {// 房间公告

					msg = RoomNoticeMessage.createFromJsonObject(jo);
				} else if ("13".equals(action)) {// 角色设置

					// Action 13 goes to SetRoleMessage, which is a different class from the
					// RoleSetMessage used for action 57.
					msg = SetRoleMessage.createFromJsonObject(jo);
				} else if ("11".equals(action)) {// 公聊开关

					msg = OpenOrClosePublicChatMessage
							.createFromJsonObject(jo);
				} else if ("19".equals(action)) {// 迁移听众

					msg = TransferAudienceMessage
							.createFromJsonObject(jo);
				} else if ("20".equals(action)) {// 用户升级
					
					msg = UserUpgradeMessage.createFromJsonObject(jo);
				} else if ("30".equals(action)) {// 流中断

					msg = StreamInterruptMessage.createFromJsonObject(jo);
				} else if ("25".equals(action)) {// 打开/关闭连麦

					msg = OpenOrClosMmicrophoneMessage.createFromJsonObject(jo);
				}
				
				//以下消息暂不处理
				else if("444".equals(action)){

					msg = new RoomMessage();
					msg.mMsgType = MESSAGE_TYPE.TYPE_UNDO;
				}else if("333".equals(action)){

					msg = new RoomMessage();
					msg.mMsgType = MESSAGE_TYPE.TYPE_UNDO;
				}else if("66".equals(action)){

					msg = new RoomMessage();
					msg.mMsgType = MESSAGE_TYPE.TYPE_UNDO;
				}else if("62".equals(action)){

					msg = new RoomMessage();
					msg.mMsgType = MESSAGE_TYPE.TYPE_UNDO;
				}
				
			} else if ("2".equals(msgtype)) { // 聊天信息

				// SpeakMessage maps these four actions to its own type codes; any other chat
				// action falls through to the placeholder.
				if ("0".equals(action) || "1".equals(action)
						|| "2".equals(action) || "3".equals(action)) {

					msg = SpeakMessage.createFromJsonObject(jo);
				
				}

			} else if ("4".equals(msgtype)) {

				if ("0".equals(action)) { // 强制退出房间

					msg = ForceExitMessage.createFromJsonObject(jo);
				} else if ("1".equals(action)) { // 禁言

					msg = SilenceMessage.createFromJsonObject(jo);
				} else if ("2".equals(action)) { // 取消禁言

					msg = RelieveSilenceMessage
							.createFromJsonObject(jo);
				}

			} else if ("6".equals(msgtype)) { // 用户信息

				if ("0".equals(action)) { // 用户列表

					msg = UserListMessage.createFromJsonObject(jo);
				}

			} 
			
			else if ("11".equals(msgtype)) {

				if ("0".equals(action)) { // 纠错
					msg = CorrectionMessage.createFromJsonObject(jo);

				}else if("1".equals(action)){

					msg = new RoomMessage();
					msg.mMsgType = MESSAGE_TYPE.TYPE_UNDO;
				}
			} 

			// 未识别或解析失败的消息统一作为待处理消息
			if(msg == null){
			msg = new RoomMessage();
			msg.mMsgType = MESSAGE_TYPE.TYPE_UNDO;
			}
		

			
			// Runs for every message built above, placeholders included, so the base fields are
			// populated even when a subclass parse returned null and a TYPE_UNDO object was
			// substituted.
			msg.fillBasicField(jo);
			

		} catch (JSONException e) {
			// Reached when action or msgtype is absent; msg is still null at this point, so null
			// is returned.
			Log.i("MessageEngine", e.toString());
		}

	
		return msg;
	
	}
	


	
	/**
	 * Kinds of parsed message stored in mMsgType. TYPE_UNKONW is the default of a bare
	 * RoomMessage, and TYPE_UNDO marks placeholders for messages that createMessage does not or
	 * could not parse.
	 */
	public enum MESSAGE_TYPE {
		ENTER_OR_EXIT, // 进退房间
		GIFT, // 送礼
		SERVER_NOTICE, // 全服公告
		SYSTEM_NOTICE, // 系统公告
		ROLE_SET, // 角色设置
		PUBLIC_CHAT_SET, // 公聊设置
		SITE_FORBIDDEN_IP, // 站点禁止ip
		RNAK, // 排行榜
		HORN, // 喇叭
		SPEAK, // 发言
		FORCE_EXIT, // 强制退出房间
		SILENCE, // 禁言
		USER_LIST, // 用户列表
		CORRECTION, // 纠错
		BROADCAST, //广播
		
		LIVE_FINISH,//直播结束
		LIVE_START, //直播开始
		ROOM_NOTICE, //房间通知
		OPEN_OR_CLOSE_PUBLIC_CHAT,//公聊开关
		RELIEVE_SILENCE, //取消禁言
		SET_ROLE, //设置角色
		USER_UPGRADE, //用户升级
		OPEN_OR_CLOSE_MMICROPHONE, //开/关连麦
		CHANGE_NAME, //用户改名
		TRANSFER_AUDIENCE, //迁移听众
		STREAM_INTERRUPT, //流中断
		LUCKY_GIFT,//幸运礼物
		TYPE_UNKONW, //未知信息
		
		TYPE_UNDO;  //有待处理信息
		
		
		
	}
	




	/**
	 * Integer message-kind codes kept alongside the enum; createMessage does not assign them.
	 */
	public final static int type_unknow_message = 0x01; // 未知消息
    public final static int type_corrention_message =0x0C; //纠错
    public final static int type_enterorexitroom_message =0x0D; //进退房间
    public final static int type_forceexit_message = 0x0E;//强制退出房间
    public final static int type_gift_message = 0x0F;//送礼
    public final static int type_horn_message = 0x10; // 喇叭
    public final static int type_chatsetting_message=0x11;//公聊开关
    public final static int type_broad_message=0x0B;//广播
    public final static int type_userlist_message =0x18; //用户列表
    public final static int type_speak_message=0x17; //发言
    public final static int type_rolesetting_message =0x13;//角色设置
    public final static int type_siteforbiddenip_message=0x16;//站点禁止ip 
    public final static int type_silence_message=0x15;//禁言 
    public final static int type_rank_message=0x12;//排行榜
    public final static int type_serverbroad_message=0x14;//全服公告
   
    /**
     * Speak sub-types that SpeakMessage.createFromJsonObject stores in its type field from the
     * chat action: 0 gives 10, 1 gives 11, 2 gives 12, 3 gives 13.
     */
    public static final int TYPE_MSG_SPEAK_PUBLIC = 11; // 对某人公开发言
    public static final int TYPE_MSG_ALL_PUBLIC = 10; // 公聊发言
    public static final int TYPE_MSG_ALL_PRIVATE = 12; // 私聊
    public static final int TYPE_MSG_POP = 13; // 弹幕
    public static final int TYPE_MSG_ENTER_ROOM = 21; // 进房间
    public static final int TYPE_MSG_EXIT_ROOM = 22; // 退出房间
}
