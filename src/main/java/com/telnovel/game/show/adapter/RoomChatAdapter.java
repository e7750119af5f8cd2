/*
 * Base for the room chat adapters: getCount, getItem and getView read a message list that is set
 * by reference, and getView hands each RoomMessage to the subclass's bindView. The helpers build a
 * SpannableStringBuilder line by appending a "$" placeholder and covering it with an ImageSpan for
 * fan level, VIP or user type, so the images sit inline in the order they are called. Clickable
 * spans show the sender's or receiver's nickname in a Toast and read the message from the clicked
 * view's tag. mCtx is never assigned in this class, so a subclass must set it before any helper or
 * click runs.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.telnovel.game.show.bean.message.GiftMessage;
import com.telnovel.game.show.bean.message.RoomMessage;
import com.telnovel.game.show.chat.NativeSourceUtils;

import java.util.ArrayList;

/**
 * <p>Title: 房间聊天 adapter 父类</p>
 */

public abstract class RoomChatAdapter extends BaseAdapter {

    protected Resources mResources;
    protected Context mCtx;
    protected LayoutInflater mInflater; // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象

    /**
     * May be null, and getCount then reports 0. As a result the list does not call getView, which
     * reads this list without a null check.
     */
    private ArrayList<RoomMessage> mDataCollection; // 消息集合
    private String mSelfUserId; // 自己的用户id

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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(mDataCollection.get(position), convertView, parent);
    }

    /**
     * 描述：填充要展现的数据 .
     */
    public void setDataCollection(ArrayList<RoomMessage> dataCollection) {
        this.mDataCollection = dataCollection;
    }

    /**
     * 设置用户自己的id
     */
    public void setSelfUserId(String userId) {
        this.mSelfUserId = userId;
    }

    /**
     * Returns false when no self id is set (null or empty). Otherwise it compares with equals, so
     * a null masterId also gives false.
     */
    public boolean checkMySelf(String masterId) {
        if (TextUtils.isEmpty(mSelfUserId))
            return false;
        else
            return mSelfUserId.equals(masterId);
    }

    /**
     * A masterId starting with "-" marks a visitor. A null id throws NullPointerException.
     */
    public boolean checkVistor(String masterId) {
        return masterId.startsWith("-");
    }

    class Clickable extends ClickableSpan {

        /**
         * 0 selects the sender's nickname; any other value selects the receiver's.
         */
        private int masterType = 0;

        public Clickable(int mastertype) {
            this.masterType = mastertype;
        }

        @Override
        public void onClick(View widget) {
            // The message comes from the clicked widget's tag, so one Clickable class serves every
            // row. bindView must tag that view with its RoomMessage, or the cast and switch here
            // fail.
            RoomMessage tm = (RoomMessage) widget.getTag();
            String fromMasterNick, toMasterNick;
            switch (tm.mMsgType) {
                // Gift messages keep both names inside their gift object, so the names are read
                // from there instead of from the message fields.
                case GIFT:
                    GiftMessage giftmessage = (GiftMessage) tm;
                    fromMasterNick = giftmessage.gift.userName;
                    toMasterNick = giftmessage.gift.toUserName;
                    break;
                default:
                    fromMasterNick = tm.masterNick;
                    toMasterNick = tm.toMasterNick;
                    break;
            }

            if (masterType == 0)
                Toast.makeText(mCtx, fromMasterNick, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(mCtx, toMasterNick, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super drops the underline and leaves the text's own colour, where a link
            // would normally take the link colour.
            ds.setUnderlineText(false); // 去掉下划线
        }
    }

    /**
     * 自定义的bindView，抽象类可以提供抽象方法给调用者重载
     */
    protected abstract View bindView(RoomMessage tm, View view, ViewGroup parent);

    public void setUserFanLevelImgSpn(String masterId, int fanLevel, SpannableStringBuilder stringBuilder) {
        // Visitors get no fan-level image, and neither does a fanLevel of 0 or below.
        if (checkVistor(masterId))
            return;
        if (fanLevel > 0) {
            BitmapFactory.Options fanlevelbitmapOptions = new BitmapFactory.Options();
            Bitmap fanlevelBitmap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils.getResByFanlevel(fanLevel), fanlevelbitmapOptions);
            ImageSpan fanlevelImgSpan = new ImageSpan(mCtx, fanlevelBitmap);
            setUpBuilder(stringBuilder);
            // setUpBuilder has just appended "$", so the span covers only that last character:
            // "Tom" becomes "Tom$" with the image over index 3 to 4. SPAN_EXCLUSIVE_EXCLUSIVE
            // keeps text appended later out of the span.
            stringBuilder.setSpan(fanlevelImgSpan, stringBuilder.length() - 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 添加会员图标
     */
    public void setUserVipImgSpn(int vipType, SpannableStringBuilder stringBuilder) {
        // A result of -1 means this vipType has no image, so nothing is appended.
        if (NativeSourceUtils.getResByVipType(vipType) != -1) {
            BitmapFactory.Options vipBitmapOptions = new BitmapFactory.Options();
            Bitmap vipBitmap = BitmapFactory.decodeResource(mCtx.getResources(), NativeSourceUtils.getResByVipType(vipType), vipBitmapOptions);
            ImageSpan vipImgSpn = new ImageSpan(mCtx, vipBitmap);
            setUpBuilder(stringBuilder);
            stringBuilder.setSpan(vipImgSpn, stringBuilder.length() - 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //"$"的起到了占位的作用
        }
    }

    /**
     * 添加用户类型
     */
    public void setUserTypeImgSpan(int userType, SpannableStringBuilder stringBuilder) {
        // A null span means this type has no image, and no placeholder is appended.
        if (getUserTypeImgSpn(userType) != null) {
            setUpBuilder(stringBuilder);
            stringBuilder.setSpan(getUserTypeImgSpn(userType), stringBuilder.length() - 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //"$"的起到了占位的作用
        }
    }

    /**
     * 追加一个"$"占位符，供图片span替换
     */
    public void setUpBuilder(SpannableStringBuilder stringBuilder) {
        String obj = "$";
        stringBuilder.append(obj);
    }

    public ImageSpan getUserTypeImgSpn(int userType) {
        // drawableId stays -1 unless a case sets a drawable, and -1 makes the method return null.
        int drawableId = -1;

        switch (userType) {
            case 10: // 巡管
                break;
            case 40://主播助理
            case 50://展会主播
                break;
            default:
                drawableId = -1;
                break;
        }

        if (drawableId == -1) {
            return null;
        } else {
            // Each call decodes a fresh bitmap for the span.
            BitmapFactory.Options fanlevelbitmapOptions = new BitmapFactory.Options();
            Bitmap fanlevelBitmap = BitmapFactory.decodeResource(mCtx.getResources(), drawableId, fanlevelbitmapOptions);
            return new ImageSpan(mCtx, fanlevelBitmap);
        }
    }

    /**
     * 设置用户聊天标识
     */
    public void setUserAgentImgSpan(int agent, SpannableStringBuilder stringBuilder) {
    }
}
