/*
 * A box shown while the playback position is dragged, giving the target time over the total and an
 * arrow for the drag direction. setDuration puts the total into a text template. Each update fills
 * in the target time, switches the arrow image and makes the view visible. The view starts hidden,
 * and getLastValue returns the last percent accepted by update.
 */
package com.zenlanor.lib173.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.telnovel.game.util.PhoneUtils;

/**
 * 拖动播放进度时显示的view，用于播放进度有变
 */
public class ProgressSlideTipView extends LinearLayout {
    private static final String TAG = "ProgressSlideTipView";

    private TextView mTimeView;
    private ImageView mStatueView;

    /**
     * The placeholders are filled by String.replace, not String.format.
     */
    private String mTimeFormat = "%1 / %2";
    private int mDuration;

    private float mCurrentPercent;

    public ProgressSlideTipView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.mshow_bg_media_progress_slide_tip);
        int padding = PhoneUtils.dip2px(getContext(), 11);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mTimeView = new TextView(getContext());
        mTimeView.setText("00:00 / 00:00");
        mTimeView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTimeView, lp);

        mStatueView = new ImageView(getContext());
        mStatueView.setImageResource(
                R.drawable.mshow_icon_media_slide_progress_tip_forward);

        addView(mStatueView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setVisibility(GONE);
    }

    public void setDuration(int duration) {
        mDuration = duration;
        // The format is rebuilt from the template, so a later setDuration also changes the
        // displayed total.
        mTimeFormat = "%1 / %2".replace("%2", BaseVideoView.msToTimeStr(duration));
    }

    /**
     * 改变播放进度时调用(还没有真正改变播放进度)
     *
     * @param percent 播放进度百分比
     */
    public void update(float percent, boolean forward) {
        // Before setDuration the call is ignored, so the view stays hidden and the last percent is
        // kept.
        if (mDuration <= 0) {
            return;
        }
        mCurrentPercent = percent;
        // Example: duration 200000 ms and percent 0.25 give 50000 ms; adding 0.5 before the cast
        // to long rounds to the nearest millisecond.
        mTimeView.setText(
                mTimeFormat.replace("%1", BaseVideoView.msToTimeStr((long) (mDuration * percent + 0.5))));
        mStatueView.setImageResource(forward ? R.drawable.mshow_icon_media_slide_progress_tip_forward :
                R.drawable.mshow_icon_media_slide_progress_tip_backward);
        show();
    }

    public float getLastValue() {
        return mCurrentPercent;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
