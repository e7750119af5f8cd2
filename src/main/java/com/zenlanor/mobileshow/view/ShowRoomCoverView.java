/*
 * Builds a room cover overlay by inflating a layout into this FrameLayout and wiring up a title
 * bar with back and subscribe buttons, an anchor info panel and a blank area. A tap on the blank
 * area calls hide(), which slides the title up and the info panel down, and only hides the whole
 * cover layout once the info panel's exit animation ends; show() brings everything back with entry
 * animations. Back and subscribe taps go to a listener set through setShowRoomCoverViewListener
 * and are ignored while none is set. The remaining setters push the anchor name, level image and
 * subscribe button styling into the child views.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.util.AnimaUtils;

/**
 * 房间封面页 view界面
 */
public class ShowRoomCoverView extends FrameLayout implements View.OnClickListener {

    /**
     * Length passed to every entry and exit animation that show() and hide() request from
     * AnimaUtils.
     */
    private static int ANIMATION_DURING_TIME = 500;

    private ImageView mBackBtn; // 返回按钮
    private TextView mSubjectBtn; // 关注按钮

    private View mCoverBlankView; // 空白页
    private LinearLayout mCoverLayout; // 封面页整体
    private LinearLayout mCoverTitleLayout; // 顶部title
    private LinearLayout mCoverAnchorInfoLayout; // 主播信息
    private TextView mAnchorNameTextView; // 主播name
    private ImageView mAnchorLevelImageView; // 主播等级
    private TextView mRoomTitleTextView; // 房间标题

    private Context mCtx;
    private ShowRoomCoverViewListener mShowRoomCoverViewListener;

    public interface ShowRoomCoverViewListener {
        void onClickBack();
        void onClickSubscribe();
    }

    public ShowRoomCoverView(Context context) {
        super(context);
        initView(context);
    }

    public ShowRoomCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShowRoomCoverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The layout must be added with addView before the findViewById calls, because findViewById
     * only searches this view's children and would return null before then.
     */
    private void initView(Context context) {
        mCtx = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the MATCH_PARENT params given to addView
        // decide its size.
        View layout = inflater.inflate(R.layout.mshow_room_cover_layout, null);
        addView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        mCoverLayout = (LinearLayout) findViewById(R.id.show_room_cover_layout);
        mCoverTitleLayout = (LinearLayout) findViewById(R.id.show_room_title_layout);
        mCoverAnchorInfoLayout = (LinearLayout) findViewById(R.id.show_room_anchor_info_layout);
        // Returning true consumes every touch on the anchor info panel, so those events are not
        // passed back up to the parent's touch handling.
        mCoverAnchorInfoLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mCoverBlankView = findViewById(R.id.show_room_cover_blank_view);
        mCoverBlankView.setOnClickListener(this);

        // 标题栏
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);
        mSubjectBtn = (TextView) findViewById(R.id.subject_btn);
        mSubjectBtn.setOnClickListener(this);

        // 主播信息(封面)
        mAnchorNameTextView = (TextView) findViewById(R.id.anchor_nickname);
        mAnchorLevelImageView = (ImageView) findViewById(R.id.anchor_level);

        // 直播title
        mRoomTitleTextView = (TextView) findViewById(R.id.room_title_textview);
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views, so the clicked view's id selects the action.
        int id = v.getId();
        if (id == R.id.show_room_cover_blank_view) {
            hide();
        } else if (id == R.id.back_btn) {
            if (mShowRoomCoverViewListener != null) {
                mShowRoomCoverViewListener.onClickBack();
            }
        } else if (id == R.id.subject_btn) {
            if (mShowRoomCoverViewListener != null) {
                mShowRoomCoverViewListener.onClickSubscribe();
            }
        }
    }

    /**
     * 显示封面view
     */
    public void show() {
        // The outer cover layout is made visible first, because hide() leaves it GONE after its
        // exit animation and the children would not show inside it.
        mCoverLayout.setVisibility(View.VISIBLE);
        mCoverTitleLayout.setVisibility(View.VISIBLE);
        mCoverTitleLayout.startAnimation(AnimaUtils
                .upEntryAnimation(ANIMATION_DURING_TIME));
        mCoverAnchorInfoLayout.setVisibility(View.VISIBLE);
        mCoverAnchorInfoLayout.startAnimation(AnimaUtils
                .downEntryAnimation(ANIMATION_DURING_TIME));
    }

    /**
     * 隐藏封面view
     */
    public void hide() {
        mCoverTitleLayout.setVisibility(View.GONE);
        mCoverTitleLayout.startAnimation(AnimaUtils
                .upExitAnimation(ANIMATION_DURING_TIME));
        mCoverAnchorInfoLayout.setVisibility(View.GONE);
        Animation downExitAnimation = AnimaUtils.downExitAnimation(ANIMATION_DURING_TIME);
        mCoverAnchorInfoLayout.startAnimation(downExitAnimation);
        // Only the info panel's exit animation has a listener, so the outer cover layout stays
        // visible until that animation ends and is then set to GONE.
        downExitAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCoverLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置封面页面相关的回调
     *
     * @param showRoomCoverViewListener
     */
    public void setShowRoomCoverViewListener(
            ShowRoomCoverViewListener showRoomCoverViewListener) {
        // Passing null clears the listener; back and subscribe taps are then ignored.
        this.mShowRoomCoverViewListener = showRoomCoverViewListener;
    }

    /**
     * 更新关注按钮的状态以及文字
     *
     * @param subscribeBtnRes
     * @param subscribeText
     * @param textColor
     */
    public void updateSubscribeBtnStatus(int subscribeBtnRes,
                                         String subscribeText, int textColor) {
        // The caller supplies the background resource and text colour together with the text, so
        // one call sets all three.
        mSubjectBtn.setText(subscribeText);
        mSubjectBtn.setBackgroundResource(subscribeBtnRes);
        mSubjectBtn.setTextColor(textColor);
    }

    public void setNickName(CharSequence text) {
        // A null or empty name is ignored and the previous text stays; otherwise the same text
        // goes to both the anchor name and the room title.
        if (!TextUtils.isEmpty(text)) {
            mAnchorNameTextView.setText(text);
            mRoomTitleTextView.setText(text);
        }
    }

    public void setLevelDisplayImageResource(int res) {
        if (mAnchorLevelImageView != null) {
            mAnchorLevelImageView.setImageResource(res);
        }
    }
}
