/*
 * Turns room chat messages into one styled line of text per list row, for private chat. bindView
 * reuses a row view through its ViewHolder, then switches on the message type and appends the text
 * piece by piece to one SpannableStringBuilder. After each append it lays a colour or image span
 * over the text just added. Badge icons come from the inherited setUser*Img helpers, and
 * checkMySelf decides when a name is shown as "我" or "您". Message types that no case handles, and
 * speak messages that are not all-private, end with an empty builder and so clear the row.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.zenlanor.mobileshow.bean.message.GiftMessage;
import com.zenlanor.mobileshow.bean.message.RoomMessage;
import com.zenlanor.mobileshow.bean.message.SetRoleMessage;
import com.zenlanor.mobileshow.bean.message.SpeakMessage;
import com.zenlanor.mobileshow.bean.message.UserUpgradeMessage;
import com.zenlanor.mobileshow.chat.FaceTextUtils;
import com.zenlanor.mobileshow.chat.NativeSourceUtils;

public class RoomPrivateChatListAdapter extends RoomChatAdapter {

    /**
     * Fills the inflater, resources and context fields declared in RoomChatAdapter, which bindView
     * and the inherited icon helpers read. Construct the adapter before any row is bound.
     */
    public RoomPrivateChatListAdapter(Context ctx) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mResources = mCtx.getResources();
    }

    @Override
    protected View bindView(RoomMessage data, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            // The row is inflated with no parent, so the root layout params from the XML are not
            // resolved against the list at this point.
            view = mInflater.inflate(R.layout.mshow_room_public_chat_listview_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.mMsgTextView = (TextView) view.findViewById(R.id.chat_msg_textview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        // Set on every bind, together with the message tag, so a reused TextView always points at
        // the message it now shows and can respond to clickable spans.
        viewHolder.mMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        RoomMessage message = data;
        viewHolder.mMsgTextView.setTag(message);

        // The colour spans are created fresh on each bind, so no span object is shared between
        // rows.
        ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_blue));
        ForegroundColorSpan masterNickColorSpan = new ForegroundColorSpan(
                mResources.getColor(R.color.mshow_room_chat_blue));
        ForegroundColorSpan toMasterNickColorSpan = new ForegroundColorSpan(
                mResources.getColor(R.color.mshow_room_chat_blue));
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_red));
        ForegroundColorSpan redColorSpan2 = new ForegroundColorSpan(mResources.getColor(R.color.mshow_room_chat_red));
        ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(
                mResources.getColor(R.color.mshow_room_chat_white));
        ForegroundColorSpan selfSpeakContentColorSpan = new ForegroundColorSpan(
                mResources.getColor(R.color.mshow_room_chat_green));

        // Each case appends in reading order, and each span range is worked out from the builder's
        // current length right after an append. A new append inserted before a setSpan would shift
        // every range that follows it.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        switch (message.mMsgType) {
        case SPEAK:
            SpeakMessage speakMessage = (SpeakMessage) data;
            // Only all-private speak messages produce text. Any other speak type leaves the
            // builder empty, and the row is cleared at the end.
            if (speakMessage.type == RoomMessage.TYPE_MSG_ALL_PRIVATE && speakMessage.type == RoomMessage.TYPE_MSG_ALL_PRIVATE) {
                ssb.append(message.timestamp + " ");
                // The timestamp is always the first text, so its span runs from 0 to the
                // timestamp's length and leaves the trailing space uncoloured. For example,
                // "12:30:05 " gets colour on characters 0 to 8.
                ssb.setSpan(timeColorSpan, 0, speakMessage.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The badges go in the order VIP, fan level, agent, user type, in front of the
                // speaker's name. The same order is used in the gift and set-role cases.
                setUserVipImgSpn(speakMessage.userInfo.vipType, ssb);

                setUserFanLevelImgSpn(speakMessage.userInfo.masterId, speakMessage.userInfo.fanLevel, ssb);
                setUserAgentImgSpan(speakMessage.userInfo.agent, ssb);

                setUserTypeImgSpan(speakMessage.userType, ssb);

                // 用户
                String masterNick = speakMessage.masterNick;
                // When checkMySelf matches the speaker's id, "我" replaces the nickname, so the
                // colour span covers one character instead of the nickname's length.
                if (checkMySelf(speakMessage.masterId)) {
                    masterNick = "我";
                }
                ssb.append(masterNick);
                ssb.setSpan(masterNickColorSpan, ssb.length() - masterNick.length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.append(" 对 ");
                // 目标用户
                String tmpStr2 = speakMessage.toMasterNick;
                if (checkMySelf(speakMessage.toMasterId)) {
                    tmpStr2 = "我";
                }
                ssb.append(tmpStr2);
                ssb.setSpan(toMasterNickColorSpan, ssb.length() - tmpStr2.length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.append(" 说: ");
                // FaceTextUtils turns the raw text into a spannable string. The colour span that
                // follows is then placed over the last ct.length() characters of the builder.
                ssb.append(FaceTextUtils.toSpannableString(mCtx, message.ct));
                // The speaker id decides the body colour: green when it matches the current user,
                // white otherwise.
                if (checkMySelf(speakMessage.masterId)) {
                    ssb.setSpan(selfSpeakContentColorSpan, ssb.length() - speakMessage.ct.length(), ssb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssb.setSpan(contentColorSpan, ssb.length() - speakMessage.ct.length(), ssb.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            break;
        case USER_UPGRADE:
            UserUpgradeMessage userUpgradeMsg = (UserUpgradeMessage) message;
            // A level-up line reads: time, red "系统消息:恭喜", the user's name (or "您"), an optional
            // level phrase with its icon, then red ",威武啊".
            ssb.append(message.timestamp + " ");
            ssb.setSpan(timeColorSpan, 0, userUpgradeMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append("系统消息:" + "恭喜 ");
            ssb.setSpan(redColorSpan, ssb.length() - "系统消息:恭喜 ".length(), ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 用户
            String userName = userUpgradeMsg.userName;
            if (checkMySelf(userUpgradeMsg.userId)) {
                userName = "您";
            }
            ssb.append(userName);
            ssb.setSpan(masterNickColorSpan, ssb.length() - userName.length(), ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Type 2 uses the anchor-level icon table and type 3 uses the fortune (fan) level
            // table. Any other type skips the level phrase and goes straight to the closing text.
            if(userUpgradeMsg.type == 2){
                ssb.append(" 您的主播等级达到 ");
                ssb.setSpan(redColorSpan2, ssb.length() - " 您的主播等级达到 ".length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The Options are left at their defaults, so the resource is decoded at the
                // density-scaled size the system chooses.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                Bitmap bitMap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils
                        .getResByMasterlevel(userUpgradeMsg.level), opts);
                // 等级图标替换末尾的空格
                ImageSpan span = new ImageSpan(mCtx, bitMap);
                // The image span covers only the final character, the trailing space of the phrase
                // just appended. The icon therefore draws in that space's place, while the red
                // span underneath still includes it.
                ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if( userUpgradeMsg.type == 3){
                ssb.append(" 您的财富等级达到 ");
                ssb.setSpan(redColorSpan2, ssb.length() - " 您的财富等级达到 ".length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                Bitmap bitMap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils
                        .getResByFanlevel(userUpgradeMsg.level), opts);
                ImageSpan span = new ImageSpan(mCtx, bitMap);
                ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ssb.append(",威武啊 ");
            ssb.setSpan(redColorSpan, ssb.length() - ",威武啊 ".length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            break;
        case GIFT:
        	GiftMessage giftMessage = (GiftMessage) data;
            // A gift line reads: time, the sender's badges and name, "向", the receiver's name,
            // "送", up to fifteen icons, then the gift name and the full count.
            ssb.append(message.timestamp + " ");
            ssb.setSpan(timeColorSpan, 0, giftMessage.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            setUserVipImgSpn(giftMessage.gift.vipType, ssb);
            
            // The gift's user ids are numbers, so they are turned into strings for the fan-level
            // helper and for checkMySelf, which take string ids here.
            setUserFanLevelImgSpn(String.valueOf(giftMessage.gift.userId), giftMessage.gift.fanLevel, ssb);
            setUserAgentImgSpan(giftMessage.gift.agent, ssb);
            setUserTypeImgSpan(giftMessage.gift.userType, ssb);
            String tmpStr = giftMessage.gift.userName;
            if (checkMySelf(String.valueOf(giftMessage.gift.userId))) {
                tmpStr = "您";
            }
            ssb.append(tmpStr);
            ssb.setSpan(masterNickColorSpan, ssb.length() - tmpStr.length(), ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(" 向 ");

            tmpStr = giftMessage.gift.toUserName;
            if (checkMySelf(String.valueOf(giftMessage.gift.toUserId))) {
                tmpStr = "您";
            }
            ssb.append(tmpStr);
            ssb.setSpan(toMasterNickColorSpan, ssb.length() - tmpStr.length(), ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(" 送 ");
            // 送出的礼物最多放十五个
            int index = giftMessage.gift.giftCount > 15 ? 15 : giftMessage.gift.giftCount;
            // The icon is read only from FinalBitmap's disk cache. When it is not cached yet, no
            // placeholders or icons are added and the line goes straight to the gift name.
            Bitmap bitmapGift = FinalBitmap.getInstance(mCtx).getBitmapFromDiskCache(giftMessage.gift.giftIcon);
            if (bitmapGift != null) {

                Matrix matrix = new Matrix();
                matrix.postScale(0.8f, 0.8f); // 长和宽放大缩小的比例
                // Scales the cached icon to 80% with filtering. For example, a 100×100 icon
                // becomes 80×80. Every ImageSpan below shares this one scaled bitmap.
                bitmapGift = Bitmap.createBitmap(bitmapGift, 0, 0, bitmapGift.getWidth(), bitmapGift.getHeight(),
                        matrix, true);

                // Each "$" only reserves a character for an image span to draw over. It stays in
                // the text, so copying it gives plain "$" characters.
                for (int i = 0; i < index; ++i) {
                    // 占位
                    ssb.append("$");
                }

                for (int i = 0; i < index; ++i) {
                    ImageSpan span = new ImageSpan(mCtx, bitmapGift);
                    if (span != null) {
                        // Each pass covers one placeholder, the (i+1)th character from the end, so
                        // every "$" gets its own icon. This only holds while nothing is appended
                        // between the two loops.
                        ssb.setSpan(span, ssb.length() - (i + 1), ssb.length() - i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The gift name is coloured over exactly its own length, measured right after it is
            // appended.
            ssb.append(giftMessage.gift.giftName);
            ssb.setSpan(contentColorSpan, ssb.length() - giftMessage.gift.giftName.length(), ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(" ,共 ");
            // The count is turned into a string twice, once to append it and once to measure its
            // span, and both give the same length.
            ssb.append(String.valueOf(giftMessage.gift.giftCount));
            ssb.setSpan(contentColorSpan, ssb.length() - String.valueOf(giftMessage.gift.giftCount).length(),
                    ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" 个  ");

            break;

        case SET_ROLE:
            // A set-role line reads: the operator's badges and nickname, "将", the target's badges
            // and nickname, then a red phrase for the role change.
            SetRoleMessage setRoleMsg = (SetRoleMessage) message;
            ssb.append(setRoleMsg.timestamp + " ");
            ssb.setSpan(timeColorSpan, 0, setRoleMsg.timestamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            setUserVipImgSpn(setRoleMsg.operatorUserInfo.vipType, ssb);
            setUserFanLevelImgSpn(setRoleMsg.operatorUserInfo.masterId, setRoleMsg.operatorUserInfo.fanLevel, ssb);
            setUserAgentImgSpan(setRoleMsg.operatorUserInfo.agent, ssb);
            setUserTypeImgSpan(setRoleMsg.operatorUserInfo.userType, ssb);

            // 操作者
            ssb.append(setRoleMsg.operatorUserInfo.masterNick);
            ssb.setSpan(masterNickColorSpan, ssb.length() - setRoleMsg.operatorUserInfo.masterNick.length(),
                    ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(" 将 ");

            setUserVipImgSpn(setRoleMsg.targetUserInfo.vipType, ssb);
            setUserVipImgSpn(setRoleMsg.targetUserInfo.vipType, ssb);
            setUserFanLevelImgSpn(setRoleMsg.targetUserInfo.masterId, setRoleMsg.targetUserInfo.fanLevel, ssb);
            setUserAgentImgSpan(setRoleMsg.targetUserInfo.agent, ssb);
            setUserTypeImgSpan(setRoleMsg.targetUserInfo.userType, ssb);
            // 目标用户
            String targetUserName = setRoleMsg.targetUserInfo.masterNick;
            if (checkMySelf(setRoleMsg.targetUserInfo.masterId)) {
                targetUserName = "您";
            }
            ssb.append(targetUserName);
            ssb.setSpan(toMasterNickColorSpan, ssb.length() - targetUserName.length(), ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String roleTips = "";
            // Roles 1 to 4 stand for owner, deputy owner, anchor and admin. Type 1 picks the "设置为"
            // (set) phrase and any other type picks the "撤消了" (revoke) phrase. An unknown role
            // leaves roleTips empty, so nothing is added after the target's name.
            switch (setRoleMsg.role) {
            case 1:// 房间房主
                roleTips = setRoleMsg.type == 1 ? " 设置为房间房主" : " 撤消了房间房主资格";
                break;
            case 2:// 房间副房主
                roleTips = setRoleMsg.type == 1 ? " 设置为房间副房主" : " 撤消了房间副房主资格";
                break;
            case 3:// 房间主播
                roleTips = setRoleMsg.type == 1 ? " 设置为房间主播" : " 撤消了房间主播资格";
                break;
            case 4:// 房间管理员
                roleTips = setRoleMsg.type == 1 ? " 设置为房间管理员" : " 撤消了房间管理员资格";
                break;
            default:
                break;
            }
            if (!TextUtils.isEmpty(roleTips)) {
                ssb.append(roleTips);
                ssb.setSpan(redColorSpan, ssb.length() - roleTips.length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            break;
        default:

            break;

        }

        // An empty builder sets the text to "", so a recycled row whose new message produced no
        // text does not keep showing the earlier message.
        if (ssb.length() > 0) {
            viewHolder.mMsgTextView.setText(ssb);
        } else {
            viewHolder.mMsgTextView.setText("");
        }

        return view;
    }

    /**
     * Holds the one TextView found at inflate time, so reused rows skip the findViewById lookup.
     * An instance lives in the row view's tag.
     */
    class ViewHolder {
        TextView mMsgTextView;
    }

}
