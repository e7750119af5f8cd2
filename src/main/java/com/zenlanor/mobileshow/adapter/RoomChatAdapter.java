/*
 * Base adapter for a room chat list: it keeps the RoomMessage list and passes each row to the
 * subclass's bindView, and its helpers build badge-decorated text. Each badge helper appends a "$"
 * to a SpannableStringBuilder and then covers that last character with an ImageSpan decoded from a
 * drawable, so badges appear in the order the helpers are called. Clickable reads the RoomMessage
 * from the clicked view's tag and toasts a nickname. mCtx must be non-null before any helper or
 * click runs.
 */
package com.zenlanor.mobileshow.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.message.GiftMessage;
import com.zenlanor.mobileshow.bean.message.RoomMessage;
import com.zenlanor.mobileshow.chat.NativeSourceUtils;

import java.util.ArrayList;

public abstract class RoomChatAdapter extends BaseAdapter {

    protected Resources mResources;
    protected LayoutInflater mInflater;
    protected Context mCtx;

    /**
     * Held by reference from the caller; null counts as an empty list for getCount and getItem.
     */
    private ArrayList<RoomMessage> mDataCollection;

    private String mSelfUserId;

    @Override
    public int getCount() {
        return mDataCollection == null ? 0 : mDataCollection.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataCollection == null ? null : mDataCollection.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No null check: the list calls getView only for positions below getCount, which is 0
        // while the collection is null.
        return bindView(mDataCollection.get(position), convertView, parent);
    }

    public void setDataCollection(ArrayList<RoomMessage> datas) {
        this.mDataCollection = datas;
    }

    public void setSelfUserId(String selfUserId) {
        this.mSelfUserId = selfUserId;
    }

    /**
     * Returns false when no self id is set; otherwise plain equals, so a null masterId also gives
     * false.
     */
    public boolean checkMySelf(String masterId) {
        return TextUtils.isEmpty(mSelfUserId) ? false : mSelfUserId.equals(masterId);
    }

    /**
     * Ids beginning with "-" count as visitors; masterId must be non-null or startsWith throws.
     */
    public boolean checkVistor(String masterId) {
        return masterId.startsWith("-");
    }

    /*--------------------------start util method--------------------*/
    public void setUserFanLevelImgSpn(String masterId, int fanLevel,
            SpannableStringBuilder builder) {
        // Visitors and fan level 0 or below get no badge. Example: builder "abc" becomes "abc$"
        // and the image spans [3, 4), replacing the "$" on screen.
        if (!checkVistor(masterId) && fanLevel > 0) {
            Options options = new Options();
            Bitmap bitmap = BitmapFactory.decodeResource(mCtx.getResources(),
                    NativeSourceUtils.getResByFanlevel(fanLevel), options);
            ImageSpan fanlevelImgSpan = new ImageSpan(mCtx, bitmap);
            setUpBuilder(builder);
            builder.setSpan(fanlevelImgSpan, builder.length() - 1, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setUserAgentImgSpan(int agent, SpannableStringBuilder builder) {
        if (agent == 1) {
            Options agentBitmapOptions = new Options();
            Bitmap agentBitmap = BitmapFactory.decodeResource(mCtx.getResources(),
                    R.drawable.mshow_room_chat_icon_agent, agentBitmapOptions);
            ImageSpan agentImgSpn = new ImageSpan(mCtx, agentBitmap);
            setUpBuilder(builder);
            builder.setSpan(agentImgSpn, builder.length() - 1, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setUserVipImgSpn(int vipType, SpannableStringBuilder builder) {
        // A result of -1 means this vip type has no badge; the lookup runs again below to get the
        // resource id.
        if (NativeSourceUtils.getResByVipType(vipType) == -1) {
            return;
        }
        Options vipBitmapOptions = new Options();
        Bitmap vipBitmap = BitmapFactory.decodeResource(mCtx.getResources(),
                NativeSourceUtils.getResByVipType(vipType), vipBitmapOptions);
        ImageSpan vipImgSpn = new ImageSpan(mCtx, vipBitmap);
        setUpBuilder(builder);
        builder.setSpan(vipImgSpn, builder.length() - 1, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setUserTypeImgSpan(int userType, SpannableStringBuilder builder) {
        // getUserTypeImgSpn is called twice, so the span attached is a second, freshly decoded
        // instance, not the one tested against null.
        if (getUserTypeImgSpn(userType) != null) {
            setUpBuilder(builder);
            builder.setSpan(getUserTypeImgSpn(userType), builder.length() - 1, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setUpBuilder(SpannableStringBuilder builder) {
        // 占位字符，之后被图片覆盖
        builder.append("$");
    }

    /**
     * Maps user type 10, 40 and 50 to their drawables; any other value returns null, so callers
     * add nothing.
     */
    public ImageSpan getUserTypeImgSpn(int userType) {
        int drawableRes = -1;
        switch (userType) {
            case 10:
                drawableRes = R.drawable.mshow_room_chat_icon_xun;
                break;
            case 40:
                drawableRes = R.drawable.mshow_room_chat_icon_admin;
                break;
            case 50:
                drawableRes = R.drawable.mshow_room_chat_icon_anchor;
                break;
        }
        ImageSpan span;
        if (drawableRes == -1) {
            span = null;
        } else {
            Options bitmapOptions = new Options();
            Bitmap bitmap = BitmapFactory.decodeResource(mCtx.getResources(), drawableRes, bitmapOptions);
            span = new ImageSpan(mCtx, bitmap);
        }
        return span;
    }

    /**
     * Subclasses build or refill the row for messageData, reusing convertView when it is not null.
     */
    protected abstract View bindView(RoomMessage messageData, View convertView, ViewGroup parent);

    class Clickable extends ClickableSpan {
        /**
         * 0 selects the sender's nickname; any other value selects the recipient's.
         */
        private int masterType = 0;

        public Clickable(int mastertype) {
            masterType = mastertype;
        }

        @Override
        public void onClick(View v) {
            // The view holding the span must carry its RoomMessage as tag, or the cast or the
            // switch fails.
            RoomMessage message = (RoomMessage) v.getTag();
            String masterNick;
            String toMasterNick;
            switch (message.mMsgType) {
                // Gift messages keep both names inside their gift field, so any message of type
                // GIFT must be a GiftMessage.
                case GIFT:
                    GiftMessage giftMsg = (GiftMessage) message;
                    masterNick = giftMsg.gift.userName;
                    toMasterNick = giftMsg.gift.toUserName;
                    break;

                default:
                    masterNick = message.masterNick;
                    toMasterNick = message.toMasterNick;
                    break;
            }
            // 点击的是主用户昵称
            if (masterType == 0) {
                Toast.makeText(mCtx, masterNick, Toast.LENGTH_SHORT).show();
            }
            else {
                // 点击的是被赠送的用户昵称
                Toast.makeText(mCtx, toMasterNick, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the span neither underlines nor takes the link color; the
            // text keeps the paint's normal look.
            ds.setUnderlineText(false);
        }
    }
    
    /*--------------------------end util method--------------------*/
}
