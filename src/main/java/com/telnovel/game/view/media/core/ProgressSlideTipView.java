/*
 * Small centered card, shown during a seek drag, with the target time against the total time and a
 * forward or backward arrow. setDuration fixes the total part of the text, and update then fills
 * in the target and shows the card. getLastValue returns the last percent so the end of a drag can
 * pass it on. The card starts hidden.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.util.PhoneUtils;

/**
 * 实际很简陋！
 */
public class ProgressSlideTipView extends LinearLayout {

    private static final String TAG = "ProgressSlideTipView";

    private TextView mTimeView;
    private ImageView mStatueView;

    /**
     * The placeholders are filled by text replacement, not String.format. %2 is replaced on each
     * call to setDuration.
     */
    private String mTimeFormat = "%1 / %2";
    private int mDuration;
    /**
     * Last percent passed to update; it is kept after hide.
     */
    private float mCurrentPercent;

    public ProgressSlideTipView(Context context) {
        super(context);
        init();
    }

    /**
     * 应该有2个，一个提示进度，一个提示快退快进
     */
    private void init() {
        setBackgroundResource(R.drawable.bg_media_progress_slide_tip);
        // 11 dp of padding on every side, converted to pixels.
        int padding = PhoneUtils.dip2px(getContext(), 11);
        setPadding(padding, padding, padding, padding);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mTimeView = new TextView(getContext());
        mTimeView.setText("00:00 / 00:00");
        mTimeView.setTextColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTimeView, lp);

        mStatueView = new ImageView(getContext());
        mStatueView.setImageResource(R.drawable.icon_media_slide_progress_tip_forward);
        addView(mStatueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setVisibility(View.GONE);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
        // The format is rebuilt from the template, so later calls also change the shown duration.
        mTimeFormat = "%1 / %2".replace("%2", BaseVideoView.msToTimeStr(duration));
    }

    public void update(float percent, boolean forward) {
        // Before a positive duration is set nothing changes, and getLastValue keeps its old value.
        if (mDuration > 0) {
            this.mCurrentPercent = percent;
            // The target in ms is rounded to the nearest value; for example, a duration of 600000
            // at 0.25 gives 150000.
            mTimeView.setText(mTimeFormat.replace("%1", BaseVideoView.msToTimeStr((long) (mDuration * percent + 0.5))));
            mStatueView.setImageResource(forward ? R.drawable.icon_media_slide_progress_tip_forward :
                    R.drawable.icon_media_slide_progress_tip_backward);
            show();
        }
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
