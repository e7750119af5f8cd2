/*
 * Turns room messages into single styled text rows for a private chat list. The constructor fills
 * the inherited context, inflater and resources fields, which bindView then reads to inflate rows,
 * resolve colours and decode icons. bindView reuses a row's ViewHolder and builds a fresh
 * SpannableStringBuilder for each message. Each supported message type (speak, user upgrade, role
 * change, gift) appends its text piece by piece, colouring each piece as it goes and inserting
 * badge or gift images through inherited helpers and ImageSpans. Any other message leaves the
 * row's text empty.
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
import com.telnovel.game.show.bean.message.GiftMessage;
import com.telnovel.game.show.bean.message.RoomMessage;
import com.telnovel.game.show.bean.message.SetRoleMessage;
import com.telnovel.game.show.bean.message.SpeakMessage;
import com.telnovel.game.show.bean.message.UserUpgradeMessage;
import com.telnovel.game.show.chat.FaceTextUtils;
import com.telnovel.game.show.chat.NativeSourceUtils;

public class RoomPrivateChatListAdapter extends RoomChatAdapter {

    /**
     * Must run before bindView, because bindView uses mInflater, mResources and mCtx without
     * checking them.
     */
    public RoomPrivateChatListAdapter(Context ctx) {
        mCtx = ctx;
        mInflater = LayoutInflater.from(mCtx);
        mResources = mCtx.getResources();
    }

    @Override
    protected View bindView(RoomMessage msgItem, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when the list has no recycled view to hand back; the
            // holder caches the TextView so later binds skip findViewById.
            convertView = mInflater.inflate(R.layout.room_public_chat_listview_adapter, null);
            holder = new ViewHolder();
            holder.mMsgTextView = (TextView) convertView.findViewById(R.id.chat_msg_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // LinkMovementMethod lets clickable spans in the text react to taps. It is set on every
        // bind because recycled rows reach this point too.
        holder.mMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The current message is stored on the TextView itself, so code that reads the tag sees
        // the message this row now shows, not one from an earlier bind.
        holder.mMsgTextView.setTag(msgItem);
        // 设置不同地方的字符颜色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_blue));// 蓝色
        // Separate span objects are needed because a span object can mark only one range in a
        // builder; setting the same object again moves it.
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_blue));// 蓝色
        ForegroundColorSpan blueSpan3 = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_blue));// 蓝色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_red));// 红色
        ForegroundColorSpan redSpan2 = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_red));// 红色
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_white));// 白色
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(mResources.getColor(R.color.room_chat_green));// 绿色

        // A new builder per bind means every case starts at offset 0, which is why the timestamp
        // spans below can safely start at index 0.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        switch (msgItem.mMsgType) {
        case SPEAK:
            SpeakMessage msg = (SpeakMessage) msgItem;
            // 只显示类型为 12 的消息
            if (msg.type == RoomMessage.TYPE_MSG_ALL_PRIVATE) {
                builder.append(msgItem.timestamp + " ");
                // The span covers only the timestamp characters, leaving the trailing space
                // uncoloured.
                builder.setSpan(blueSpan, 0, msg.timestamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                // The inherited helpers append the speaker's VIP, fan-level, agent and user-type
                // badges before the nickname, in that order.
                setUserVipImgSpn(msg.userInfo.vipType, builder);
                setUserFanLevelImgSpn(msg.userInfo.masterId, msg.userInfo.fanLevel, builder);
                setUserAgentImgSpan(msg.userInfo.agent, builder);
                setUserTypeImgSpan(msg.userType, builder);

                String fromMaster = null;
                // The local user's own id is shown as "我" instead of a nickname, for both speaker
                // and listener.
                if (checkMySelf(msg.masterId)) {
                    fromMaster = "我";
                } else {
                    fromMaster = msg.masterNick;
                }
                builder.append(fromMaster);
                // Each coloured range is measured backwards from the current end, so it marks
                // exactly the text just appended; for a nickname of 4 characters the span is
                // [length-4, length).
                builder.setSpan(blueSpan2, builder.length() - fromMaster.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                String toMaster = null;
                builder.append(" 对 ");
                if (checkMySelf(msg.toMasterId)) {
                    toMaster = "我";
                } else {
                    toMaster = msg.toMasterNick;
                }
                builder.append(toMaster);
                builder.setSpan(blueSpan3, builder.length() - toMaster.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(" 说: ");
                // The message content is turned into a spannable by FaceTextUtils before being
                // appended.
                builder.append(FaceTextUtils.toSpannableString(mCtx, msgItem.ct));
                // The last msg.ct.length() characters are coloured green when the local user sent
                // the message and white otherwise.
                if (checkMySelf(msg.masterId)) {
                    // 换色
                    builder.setSpan(greenSpan, builder.length() - msg.ct.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    builder.setSpan(whiteSpan, builder.length() - msg.ct.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            break;
        case USER_UPGRADE: {
            UserUpgradeMessage userUpgradeMsg = (UserUpgradeMessage) msgItem;
            builder.append(userUpgradeMsg.timestamp + " ");
            // Upgrade rows have no badges; they go straight from the timestamp to the red system
            // prefix.
            builder.setSpan(blueSpan, 0, userUpgradeMsg.timestamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("系统消息:恭喜 ");
            builder.setSpan(redSpan, builder.length() - "系统消息:恭喜 ".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String fromMaster = null;
            if (checkMySelf(userUpgradeMsg.userId)) {
                fromMaster = "您";
            } else {
                fromMaster = userUpgradeMsg.userName;
            }
            builder.append(fromMaster);
            builder.setSpan(blueSpan2, builder.length() - fromMaster.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Type 2 is shown with the anchor-level icon and type 3 with the wealth-level icon;
            // any other type shows only the name followed by the closing words.
            if (userUpgradeMsg.type == 2) {
                builder.append(" 您的主播等级达到 ");
                builder.setSpan(redSpan2, builder.length() - " 您的主播等级达到 ".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The icon resource is chosen from the message's level by NativeSourceUtils and
                // decoded with default options.
                BitmapFactory.Options defOpt = new BitmapFactory.Options();
                Bitmap tempBitmap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils.getResByMasterlevel(userUpgradeMsg.level),
                        defOpt);
                ImageSpan span = new ImageSpan(mCtx, tempBitmap);
                // The ImageSpan covers the last appended character, the trailing space of the
                // phrase, so the icon is drawn in place of that space.
                builder.setSpan(span, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (userUpgradeMsg.type == 3) {
                // 用户富贵升级
                builder.append(" 您的财富等级达到 ");
                builder.setSpan(redSpan2, builder.length() - " 您的财富等级达到 ".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                BitmapFactory.Options defOpt = new BitmapFactory.Options();
                Bitmap tempBitmap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils.getResByFanlevel(userUpgradeMsg.level),
                        defOpt);
                ImageSpan span = new ImageSpan(mCtx, tempBitmap);
                builder.setSpan(span, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append("威武啊 ");
            builder.setSpan(redSpan, builder.length() - "威武啊 ".length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
            break;
        case SET_ROLE: {
            SetRoleMessage setRoleMsg = (SetRoleMessage) msgItem;
            builder.append(setRoleMsg.timestamp + " ");
            builder.setSpan(blueSpan, 0, setRoleMsg.timestamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The operator's badges come before the operator's nickname. The operator is never
            // replaced by "您", unlike the target.
            setUserVipImgSpn(setRoleMsg.operatorUserInfo.vipType, builder);
            setUserFanLevelImgSpn(setRoleMsg.operatorUserInfo.masterId, setRoleMsg.operatorUserInfo.fanLevel, builder);
            setUserAgentImgSpan(setRoleMsg.operatorUserInfo.agent, builder);
            setUserTypeImgSpan(setRoleMsg.operatorUserInfo.userType, builder);
            builder.append(setRoleMsg.operatorUserInfo.masterNick);
            builder.setSpan(blueSpan2, builder.length() - setRoleMsg.operatorUserInfo.masterNick.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" 将 ");
            setUserVipImgSpn(setRoleMsg.targetUserInfo.vipType, builder);

            setUserVipImgSpn(setRoleMsg.targetUserInfo.vipType, builder);
            setUserFanLevelImgSpn(setRoleMsg.targetUserInfo.masterId, setRoleMsg.targetUserInfo.fanLevel, builder);
            setUserAgentImgSpan(setRoleMsg.targetUserInfo.agent, builder);
            setUserTypeImgSpan(setRoleMsg.targetUserInfo.userType, builder);
            String toMaster = null;
            if (checkMySelf(setRoleMsg.targetUserInfo.masterId)) {
                toMaster = "您";
            } else {
                toMaster = setRoleMsg.targetUserInfo.masterNick;
            }
            builder.append(toMaster);
            builder.setSpan(blueSpan3, builder.length() - toMaster.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String type = "";
            // The role number picks the role wording, and type 1 means granting it while any other
            // type means revoking it. Example: role 2 with type 1 gives " 设置为房间副房主".
            switch (setRoleMsg.role) {
            case 1:
                if (setRoleMsg.type == 1) {
                    type = " 设置为房间房主";
                } else {
                    type = " 撤消了房间房主资格";
                }
                break;
            case 2:
                if (setRoleMsg.type == 1) {
                    type = " 设置为房间副房主";
                } else {
                    type = " 撤消了房间副房主资格";
                }
                break;
            case 3:
                if (setRoleMsg.type == 1) {
                    type = " 设置为房间主播";
                } else {
                    type = " 撤消了房间主播资格";
                }
                break;
            case 4:
                if (setRoleMsg.type == 1) {
                    type = " 设置为房间管理员";
                } else {
                    type = " 撤消了房间管理员资格";
                }
                break;
            }
            // Roles outside 1 to 4 leave type empty, so nothing follows the target's name.
            if (!TextUtils.isEmpty(type)) {
                builder.append(type);
                builder.setSpan(redSpan, builder.length() - type.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
            break;
        case GIFT:
            GiftMessage giftMsg = (GiftMessage) msgItem;
            builder.append(msgItem.timestamp + " ");
            builder.setSpan(blueSpan, 0, giftMsg.timestamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setUserVipImgSpn(giftMsg.gift.vipType, builder);
            // The gift's numeric user ids are turned into strings to match the string ids the
            // badge and self-check helpers take.
            setUserFanLevelImgSpn(String.valueOf(giftMsg.gift.userId), giftMsg.gift.fanLevel, builder);
            setUserAgentImgSpan(giftMsg.gift.agent, builder);
            setUserTypeImgSpan(giftMsg.gift.userType, builder);
            String sendGiftUser = null;
            if (checkMySelf(String.valueOf(giftMsg.gift.userId))) {
                sendGiftUser = "您";
            } else {
                sendGiftUser = giftMsg.gift.userName;
            }
            builder.append(sendGiftUser);
            builder.setSpan(blueSpan2, builder.length() - sendGiftUser.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" 向 ");
            String atUser = null;
            if (checkMySelf(String.valueOf(giftMsg.gift.toUserId))) {
                atUser = "您";
            } else {
                atUser = giftMsg.gift.toUserName;
            }
            builder.append(atUser);
            builder.setSpan(blueSpan3, builder.length() - atUser.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" 送 ");
            // 礼物图标的显示个数,最多显示15个
            int num = 0;
            // Example: a count of 20 draws 15 icons, while the count text further down still shows
            // 20.
            if ((giftMsg.gift.giftCount > 15)) {
                num = 15;
            } else {
                num = giftMsg.gift.giftCount;
            }

            // 显示礼物图标
            Bitmap bitmap = MainApplication.fb.getBitmapFromDiskCache(giftMsg.gift.giftIcon);
            // The icon is read only from the disk cache. If it is not cached, no placeholders are
            // appended and the row shows the gift name without icons.
            if (bitmap != null) {
                // 生成缩小后的图片
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                Matrix matrix = new Matrix();

                // Scaling by 0.8 on both axes turns, for example, a 50 by 50 icon into 40 by 40.
                matrix.postScale(0.8f, 0.8f); // 长和宽放大缩小的比例
                Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

                // Every placeholder is appended first, so the span loop below can count back from
                // a fixed end.
                for (int i = 0; i < num; i++) {
                    // 显示几个用$占位符代表
                    builder.append("$");

                }
                // All spans share the one scaled bitmap, so it is created once and not once per
                // icon.
                for (int i = 0; i < num; i++) {
                    // 设置内部图
                    ImageSpan imgSpan = new ImageSpan(mCtx, resizeBitmap);
                    if (imgSpan != null) {
                        // The span for step i covers only the (i+1)th character from the end, so
                        // each placeholder gets its own icon.
                        builder.setSpan(imgSpan, builder.length() - (i + 1), builder.length() - i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            builder.append(giftMsg.gift.giftName);
            // The gift name is coloured white after the icons, and the full gift count follows it.
            builder.setSpan(whiteSpan, builder.length() - giftMsg.gift.giftName.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ,共 ");
            builder.append(String.valueOf(giftMsg.gift.giftCount));
            builder.setSpan(whiteSpan, builder.length() - String.valueOf(giftMsg.gift.giftCount).length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" 个  ");
            break;
        }

        // An empty builder means the message type or speak subtype produced nothing. The text is
        // still cleared so a recycled row does not keep an old message.
        if (builder.length() > 0) {
            holder.mMsgTextView.setText(builder);
        } else {
            holder.mMsgTextView.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's single TextView. It is stored as the inflated view's tag and read back on
     * reuse.
     */
    class ViewHolder {
        TextView mMsgTextView;
    }

}
