/*
 * Turns one room push payload, a JSON object with string fields msgtype and action, into a typed
 * message object. createMessage branches first on msgtype and then on action, and hands the whole
 * object to the matching subclass factory. It then calls fillBasicField, so each result also
 * carries the shared envelope fields. The subclass constructors set mMsgType, which tells callers
 * which subclass they hold. A pair with no handler, or a handler that returns null, becomes a
 * plain RoomMessage marked TYPE_UNDO; a JSONException, such as a missing msgtype or action, leaves
 * the result null.
 */
package com.telnovel.game.show.bean.message;

import android.util.Log;

import com.telnovel.game.show.chat.ChatTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有Message的基类
 * 
 */
public class RoomMessage {
	
	//消息类型-具体业务
	public static final int type_unknow_message = 1;
	/**
	 * The type_ constants and the TYPE_MSG_ constants share the values 11 to 13, so an int must be
	 * read against the set it came from; SpeakMessage.type holds values from the TYPE_MSG_ set.
	 */
	public static final int type_broad_message = 11;
	public static final int type_corrention_message = 12;
	public static final int type_enterorexitroom_message = 13;
	public static final int type_forceexit_message = 14;
	public static final int type_gift_message = 15;
	public static final int type_horn_message = 16;
	public static final int type_chatsetting_message = 17;
	public static final int type_rank_message = 18;
	public static final int type_rolesetting_message = 19;
	public static final int type_serverbroad_message = 20;
	public static final int type_silence_message = 21;
	public static final int type_siteforbiddenip_message = 22;
	public static final int type_speak_message = 23;
	public static final int type_userlist_message = 24;
	
	//消息类型-文字
	public static final int TYPE_MSG_ALL_PUBLIC = 10;
	public static final int TYPE_MSG_SPEAK_PUBLIC = 11;
	public static final int TYPE_MSG_ALL_PRIVATE = 12;
	public static final int TYPE_MSG_POP = 13;
	public static final int TYPE_MSG_ENTER_ROOM = 21;
	public static final int TYPE_MSG_EXIT_ROOM = 22;
	
	/**
	 * 消息具体标识
	 */
	public enum MESSAGE_TYPE {
		ENTER_OR_EXIT,
		
		GIFT ,
		SERVER_NOTICE ,
		SYSTEM_NOTICE ,
		ROLE_SET ,
		PUBLIC_CHAT_SET ,
		SITE_FORBIDDEN_IP ,
		RNAK ,
		HORN ,
		SPEAK ,
		FORCE_EXIT ,
		SILENCE ,
		USER_LIST ,
		CORRECTION ,
		BROADCAST ,
		LIVE_FINISH ,
		LIVE_START ,
		ROOM_NOTICE,
		OPEN_OR_CLOSE_PUBLIC_CHAT,
		RELIEVE_SILENCE,
		SET_ROLE,
		USER_UPGRADE,
		OPEN_OR_CLOSE_MMICROPHONE,
		CHANGE_NAME,
		TRANSFER_AUDIENCE,
		STREAM_INTERRUPT,
		LUCKY_GIFT,
		/**
		 * Default of a bare RoomMessage; each subclass constructor replaces it with its own value.
		 */
		TYPE_UNKONW,
		/**
		 * Set by createMessage on placeholder messages: for msgtype 1 with action 64, 62, 66, 333
		 * or 444, for msgtype 11 with action 1, and for any pair with no handler or whose handler
		 * returned null.
		 */
		TYPE_UNDO
	}
	
	public MESSAGE_TYPE mMsgType = MESSAGE_TYPE.TYPE_UNKONW ;
	/**
	 * 处理制定消息指令
	 */
	public String _method;
	/**
	 * The envelope fields below are filled by fillBasicField from the top-level payload after the
	 * subclass factory has run, so a subclass toString that reads them sees values only once
	 * createMessage has finished.
	 */
	public String action;
	public String msgtype;
	public String ct;
	public String timestamp;
	public String toMasterId;
	public String toMasterNick;// 去转意处理
	public String masterId;
	public String masterNick;
	public String toMasterNo;
	public String masterNo;
	public String style;
	public String userInfo;
	public String toUserInfo;
	/**
	 * These int fields are 0 when the key is absent or not numeric, because fillBasicField reads
	 * them with optInt.
	 */
	public int userType;
	public int toUserType;
	public int isFirst;
	public int toIsFirst;
	//转义标志位
	public String escapeFlag;
	
	/**
	 * Reads action and msgtype with getString, so either key being absent throws before any
	 * message exists; the catch below then leaves the return value null.
	 */
	public static RoomMessage createMessage(JSONObject response) {
		
		RoomMessage message = null ;
		try {
			
			String action = response.getString("action");
			String msgType = response.getString("msgtype");
			
			Log.i("msg", "action : " + action + "  msgtype : " + msgType) ;
			
			if ("0".equals(msgType)) {
				// Only actions 0 and 1 are handled for msgtype 0; any other action falls through
				// to the TYPE_UNDO fallback.
				if ("0".equals(action) || "1".equals(action)) {// 进入退出房间
					message = EnterOrExitRoomMessage.createFromJsonObject(response) ;
				}
			}else if("1".equals(msgType)){
				if ("3".equals(action)){//赠送礼物
					message = GiftMessage.createFromJsonObject(response) ;
				}else if ("212".equals(action) || "12".equals(action)){//全服公告
					message = ServerNoticeMessage.createFromJsonObject(response) ;
				}else if ("24".equals(action)) {//系统公告
					message = SystemNoticeMessage.createFromJsonObject(response) ;
				}else if ("57".equals(action)) {//角色设置
					message = RoleSetMessage.createFromJsonObject(response) ;
				}else if ("60".equals(action)) {//聊天设置
					message = PublicChatSetMessage.createFromJsonObject(response) ;
				}else if ("63".equals(action)) {//用户Ip拉入黑名单
					message = SiteForbiddenIPMessage.createFromJsonObject(response) ;
				}else if("69".equals(action)){//幸运礼物
					message = LuckyGiftMessage.createFromJsonObject(response);
				}else if("70".equals(action)){//排行信息
					message = RankMessage.createFromJsonObject(response);//排行信息
				}else if("31".equals(action) || "313".equals(action)){
					message = BroadcastMessage.createFromJsonObject(response);//广播
				}else if("64".equals(action)){
					// This action, like 444, 333, 66 and 62 below, is recognised but gets no
					// parsed content; it becomes a TYPE_UNDO placeholder.
					message = new RoomMessage();
					message.mMsgType = MESSAGE_TYPE.TYPE_UNDO; 
				}else if("61".equals(action)){
					//改牌通知
					message = ChangeNameMessage.createFromJsonObject(response);
				}else if("18".equals(action)){
					//主播关播
					message = LiveFinishMessage.createFromJsonObject(response);
				}else if("15".equals(action)){
					//主播开播
					message = LiveStartMessage.createFromJsonObject(response);
				}else if("5".equals(action)){
					//房间公告
					message = RoomNoticeMessage.createFromJsonObject(response);
				}else if("13".equals(action)) {
					//设置角色
					message = SetRoleMessage.createFromJsonObject(response);
				}else if ("11".equals(action)) {
					//开放或关闭公聊区
					message = OpenOrClosePublicChatMessage.createFromJsonObject(response);
				}else if("19".equals(action)){
					//转移观众到其他房间
					message = TransferAudienceMessage.createFromJsonObject(response);
				}else if("20".equals(action)){
					//用户等级提升
					message = UserUpgradeMessage.createFromJsonObject(response);
				}else if("30".equals(action)){
					//主播断流信息
					message = StreamInterruptMessage.createFromJsonObject(response);
				}else if("25".equals(action)){
					//打开/关闭麦克风
					message = OpenOrClosMmicrophoneMessage.createFromJsonObject(response);
				}else if("444".equals(action)){
					message = new RoomMessage();
					message.mMsgType = MESSAGE_TYPE.TYPE_UNDO; 
				}else if("333".equals(action)){
					message = new RoomMessage();
					message.mMsgType = MESSAGE_TYPE.TYPE_UNDO; 
				}else if("66".equals(action)){
					message = new RoomMessage();
					message.mMsgType = MESSAGE_TYPE.TYPE_UNDO; 
				}else if("62".equals(action)){
					message = new RoomMessage();
					message.mMsgType = MESSAGE_TYPE.TYPE_UNDO; 
				}
			}else if ("2".equals(msgType)){
				// Actions 0 to 3 are all chat; SpeakMessage maps the action to its own TYPE_MSG_
				// sub-type.
				if ("0".equals(action) || "1".equals(action) ||
						"2".equals(action) || "3".equals(action)) {
					message = SpeakMessage.createFromJsonObject(response) ; 
				}
				
			}else if("4".equals(msgType)){
				if("0".equals(action)){
					message = ForceExitMessage.createFromJsonObject(response);
				}else if ("1".equals(action)) {
					//禁言
					message = SilenceMessage.createFromJsonObject(response);
				}else if("2".equals(action)){
					message = RelieveSilenceMessage.createFromJsonObject(response);
				}
			}else if("6".equals(msgType)){
				if("0".equals(action)) {
					message = UserListMessage.createFromJsonObject(response) ;
				}
				
			}else if ("11".equals(msgType)) {
				if ("0".equals(action)) {
					//修正信息
					message = CorrectionMessage.createFromJsonObject(response);
				}else if("1".equals(action)) {
					message = new RoomMessage();
					message.mMsgType = MESSAGE_TYPE.TYPE_UNDO; 
				}
				
			}
			// Catches unmatched pairs and null returns from factories. For example, msgtype 1 with
			// action 5 and an empty ct makes RoomNoticeMessage return null, so the caller gets a
			// TYPE_UNDO RoomMessage instead.
			if(null == message){
				message =  new RoomMessage();
				message.mMsgType = MESSAGE_TYPE.TYPE_UNDO;
			}
			// Runs after the factory, so the envelope is filled on every returned message,
			// placeholders included. It writes the fields declared here, not same-named fields a
			// subclass declares, such as the User userInfo in SilenceMessage.
			message.fillBasicField(response);
		} catch (JSONException e) {
			// Only logged; message keeps whatever was assigned before the throw, which is null
			// when the getString calls failed.
			Log.i("MessageEngine",e.toString());
		}
		
		return message ;
	}
	
	/**
	 * Uses opt reads only, so absent keys give empty strings or 0 instead of throwing.
	 */
	protected void fillBasicField(JSONObject jsonObj) {
		_method = jsonObj.optString("_method");
		action = jsonObj.optString("action");
		ct = jsonObj.optString("ct");
		msgtype = jsonObj.optString("msgtype");
		timestamp = jsonObj.optString("timestamp");
		toMasterId = jsonObj.optString("toMasterId");
		toMasterNick = jsonObj.optString("toMasterNick");
		// Only the target nickname is unescaped; masterNick is stored as received.
		if (toMasterNick != null) {
			toMasterNick = ChatTools.unescape(toMasterNick);
		}
		masterId = jsonObj.optString("masterId");
		masterNick = jsonObj.optString("masterNick");
		toMasterNo = jsonObj.optString("toMasterNo");
		masterNo = jsonObj.optString("masterNo");
		style = jsonObj.optString("style");
		userInfo = jsonObj.optString("userInfo");
		toUserInfo = jsonObj.optString("toUserInfo");
		userType = jsonObj.optInt("userType");
		toUserType = jsonObj.optInt("toUserType");
		isFirst = jsonObj.optInt("isFirst");
		toIsFirst = jsonObj.optInt("toIsFirst");
	}
	
	/**
	 * Dumps the envelope fields only; subclass fields appear only if a subclass appends them
	 * itself.
	 */
	@Override
    public String toString() {

    	StringBuilder sb = new StringBuilder();
    	sb.append("Message{");
    	sb.append("_method='").append(_method).append('\'');
    	sb.append(", action='").append(action).append('\'');
    	sb.append(", msgtype='").append(msgtype).append('\'');
    	sb.append(", ct='").append(ct).append('\'');
    	sb.append(", timestamp='").append(timestamp).append('\'');
    	sb.append(", toMasterId='").append(toMasterId).append('\'');
    	sb.append(", toMasterNick='").append(toMasterNick).append('\'');
    	sb.append(", masterId='").append(masterId).append('\'');
    	sb.append(", masterNick='").append(masterNick).append('\'');
    	sb.append(", toMasterNo='").append(toMasterNo).append('\'');
    	sb.append(", masterNo='").append(masterNo).append('\'');
    	sb.append(", style='").append(style).append('\'');
    	sb.append(", userInfo='").append(userInfo).append('\'');
    	sb.append(", toUserInfo='").append(toUserInfo).append('\'');
    	sb.append(", userType=").append(userType);
    	sb.append(", toUserType=").append(toUserType);
    	sb.append(", isFirst=").append(isFirst);
    	sb.append(", toIsFirst=").append(toIsFirst);
    	sb.append('}');
    	
        return sb.toString();
    }
  
}
