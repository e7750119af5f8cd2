/*
 * Abstract base for live-show controllers: subclasses give the layout and the view ids, and
 * initViews looks up and wires those views. Gift messages passed to setGiftText go into a queue
 * drained by a background GiftMsgThread, which posts one message at a time to mGiftMsgHandler on
 * the handler's thread. The handler animates the message on the gift track, and the animation
 * listener clears mGiftIsShow when it ends so the thread can post the next. The thread stops when
 * it finds the queue empty and is started again by the next setGiftText. Clicks on the wired views
 * go to the OnButtonClickListener.
 */
package com.telnovel.game.view.media.show;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.view.CircleImageView;
import com.telnovel.game.view.media.core.BaseMediaController;

import java.util.LinkedList;

/**
 * 主播直播片控制器抽象父类
 */
public abstract class ShowLiveMediaControllerAbs extends BaseMediaController {

    private TextView mNickNameView;
    private TextView mGiftView;
    private CircleImageView mHeadPhotoView;
    private ImageView mLevelDisplayView;
    //礼物消息队列
    private LinkedList<GiftObject> mGiftMsgQueue;

    /**
     * Kept so that mGiftMsgHandler can load the gift track animation.
     */
    private Context mCtx;
    private View mViewBottom;
    private View mViewTop;

    public ShowLiveMediaControllerAbs(Context context) {
        super(context);
        mCtx = context;
    }

    public ShowLiveMediaControllerAbs(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    public ShowLiveMediaControllerAbs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
    }

    @Override
    protected void initViews() {
        // The subscribe, back and gift track views must exist in the layout; the my-subscribe view
        // is optional, and an id of zero or less skips it.
        findChildView(getSubscribeViewId()).setOnClickListener(this);
        int mySubscribeButtonId = getMySubscribeViewId();
        if (mySubscribeButtonId > 0) {
            findChildView(mySubscribeButtonId).setOnClickListener(this);
        }
        findChildView(getBackViewId()).setOnClickListener(this);
        // The gift track text view is also the click target; its tag holds the gift data that
        // mGiftMsgHandler sets for the message on show.
        findChildView(getGiftTrackViewId()).setOnClickListener(this);
        mGiftView = (TextView) findChildView(getGiftTrackViewId());
        mHeadPhotoView = (CircleImageView) findChildView(getHeadPhotoViewId());
        mHeadPhotoView.setImageResource(R.drawable.icon_show_anchor_head_photo_default);
        //网络图片加载失败时用的图片
        mHeadPhotoView.setDefBitmapResID(R.drawable.icon_show_anchor_head_photo_default);
        mNickNameView = (TextView) findChildView(getNickNameViewId());
        mLevelDisplayView = (ImageView) findChildView(getLevelDisplayViewId());
        //初始化消息队列
        mGiftMsgQueue = new LinkedList<GiftObject>();
        // Kept in fields so onShow and onHide can toggle them without lookups.
        mViewBottom = findViewById(R.id.v_bottom);
        mViewTop = findViewById(R.id.v_temp_top);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 3: playing state of the video view
        if (mVideoView.getCurrentState() == 3)
            hide();
    }

    @Override
    protected void onShow() {
        // The controller itself stays VISIBLE here and in onHide; only the bars and the head photo
        // change.
        setVisibility(VISIBLE);
        mViewBottom.setVisibility(VISIBLE);
        mViewTop.setVisibility(VISIBLE);
        mHeadPhotoView.setVisibility(VISIBLE);
    }

    @Override
    protected void onHide() {
        setVisibility(VISIBLE);
        mViewBottom.setVisibility(INVISIBLE);
        mViewTop.setVisibility(INVISIBLE);
        mHeadPhotoView.setVisibility(INVISIBLE);
    }

    /**
     * 加载主播头像
     */
    public void setHeadPhotoUrl(String url) {
        mHeadPhotoView.loadImage(url);
    }


    /**
     * 设置主播昵称
     */
    public void setNickName(CharSequence nickName) {
        mNickNameView.setText(nickName);
    }


    /**
     * 设置等级显示图标
     */
    public void setLevelDisplayImageResource(int resId) {
        // Only the level view is checked for null before use.
        if (mLevelDisplayView != null) {
            mLevelDisplayView.setImageResource(resId);
        }
    }


    /**
     * 设置礼物轨道消息
     *
     * @param text 消息内容
     * @param gift 点击消息显示礼物所需要的数据
     */
    public void setGiftText(CharSequence text, Object gift) {

        // Pairs the text with its click data, so the tag and the text shown always belong to the
        // same message.
        GiftObject obj = new GiftObject();
        obj.text = text;
        obj.gift = gift;

        // The queue is appended under its lock, as GiftMsgThread polls it inside
        // synchronized (mGiftMsgQueue).
        synchronized (mGiftMsgQueue) {
            mGiftMsgQueue.add(obj);
            //如果线程是终止的，那么就重启线程
            if (!mGiftThreadRunning) {
                // The flag is set and the thread started under the queue lock, the same lock the
                // thread holds when it finds the queue empty, so a message added after that point
                // starts a fresh thread.
                mGiftThreadRunning = true;
                new GiftMsgThread().start();
            }
        }
    }


    /**
     * 终止礼物轨道线程
     */
    public void stopGiftThread() {

        // The running thread leaves its loop at its next check; queued messages stay, and the next
        // setGiftText starts a new thread.
        mGiftThreadRunning = false;
    }


    @Override
    public void onClick(View v) {
        // With no listener set, every click here is ignored.
        if (mListener != null) {
            int viewId = v.getId();
            // Ids are compared against each subclass id in turn; an id of -1 from
            // getMySubscribeViewId never matches a real view id.
            if (viewId == getSubscribeViewId()) {
                mListener.onClickSubscribe();
            } else if (viewId == getMySubscribeViewId()) {
                mListener.onClickMySubscribe();
            } else if (viewId == getBackViewId()) {
                // Back is forwarded only when the base check allows it.
                if (checkIfBackCanWork()) {
                    mListener.onClickBack();
                }
            } else if (viewId == getGiftTrackViewId()) {
                Object gift = v.getTag();
                mListener.onClickGiftTrack(gift);
            }
        }
    }


    /**
     * 设置订阅按钮的效果
     */
    protected abstract void upadateSubscribeBtnStatus(int subscribeBtnRes, String text, int textColor);

    /**
     * 获取订阅按钮view id
     */
    protected abstract int getSubscribeViewId();


    /**
     * 获取我的订阅按钮view id
     */
    protected abstract int getMySubscribeViewId();


    /**
     * 获取back按钮view id
     */
    protected abstract int getBackViewId();


    /**
     * 获取头像view id
     */
    protected abstract int getHeadPhotoViewId();


    /**
     * 获取昵称view id
     */
    protected abstract int getNickNameViewId();


    /**
     * 获取等级标示view id
     */
    protected abstract int getLevelDisplayViewId();


    /**
     * 获取礼物轨道view id
     */
    protected abstract int getGiftTrackViewId();


    /**
     * 文本信息实体类
     */
    public static class GiftObject {
        public CharSequence text;
        public Object gift;
    }

    /**
     * Set true when a gift message is sent and while its animation plays, so the thread waits
     * until it ends before sending the next message.
     */
    private volatile boolean mGiftIsShow = false;
    private boolean mGiftThreadRunning = false;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            //动画开始时，把显示标示设置成true
            mGiftIsShow = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The parent must be a HorizontalScrollView; it is hidden along with the text once the
            // animation ends, and only then is the flag cleared.
            mGiftView.setVisibility(View.INVISIBLE);
            ((HorizontalScrollView) (mGiftView.getParent())).setVisibility(View.GONE);
            //动画结束时，把显示标示设置成false
            mGiftIsShow = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * A Handler made with no looper binds to the thread that builds the controller, so
     * handleMessage runs there, not on GiftMsgThread.
     */
    private Handler mGiftMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            GiftObject gift = (GiftObject) msg.obj;
            //开始执行动画
            Animation animationSet = AnimationUtils.loadAnimation(mCtx, R.anim.room_gift_track_anim);
            animationSet.setAnimationListener(animationListener);
            ((HorizontalScrollView) (mGiftView.getParent())).setVisibility(View.VISIBLE);
            mGiftView.setText(gift.text);
            mGiftView.setTag(gift.gift);
            mGiftView.setVisibility(View.VISIBLE);
            mGiftView.startAnimation(animationSet);

        }
    };

    /**
     * 礼物轨道
     */
    class GiftMsgThread extends Thread {
        @Override
        public void run() {
            this.setName("Gift_Show_Thread");
            // While a message is showing, the loop only re-checks the flags and polls nothing.
            while (mGiftThreadRunning) {
                if (!mGiftIsShow) {
                    synchronized (mGiftMsgQueue) {
                        GiftObject msg = mGiftMsgQueue.poll();
                        //如果取到了消息
                        if (msg != null) {
                            // The flag is set before posting, so the loop cannot post a second
                            // message before onAnimationStart runs.
                            mGiftIsShow = true;
                            Message message = mGiftMsgHandler.obtainMessage();
                            message.obj = msg;
                            mGiftMsgHandler.sendMessage(message);
                        } else {
                            // An empty queue ends the thread; because this runs under the lock,
                            // setGiftText will see it and start a new one.
                            mGiftThreadRunning = false;
                        }
                    }
                }
            }
        }
    }

    protected OnButtonClickListener mListener;

    /**
     * 设置控制器按钮点击监听
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {

        mListener = listener;
    }

    public interface OnButtonClickListener {
        /**
         * 点击了订阅
         */
        public void onClickSubscribe();

        /**
         * 点击了我的订阅
         */
        public void onClickMySubscribe();

        /**
         * 点击了礼物轨道
         */
        public void onClickGiftTrack(Object data);

        /**
         * 点击了返回键
         */
        public void onClickBack();

        /**
         * 点击了礼物按钮
         */
        public void onClickGiftBtn();

    }

}
