/*
 * Loading spinner: a centered image turns without end while a centered text can show a percentage.
 * updateLoadingProgress both sets that text and decides whether the view is visible. onMeasure
 * makes the view square.
 */
package com.telnovel.game.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;

public class LoadingView extends FrameLayout {

    private TextView mProgressTextView;
    /**
     * Off by default; it takes effect on the next updateLoadingProgress call.
     */
    private boolean mShowProgress;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.icon_media_loading_circle);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);

        mProgressTextView = new TextView(getContext());
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        mProgressTextView.setTextColor(Color.parseColor("#FFD744"));
        mProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addView(mProgressTextView, layoutParams1);

        // One full turn per second around the image's center, repeating without end at constant
        // speed; it starts here, once.
        RotateAnimation mAnim = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(1000);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setInterpolator(new LinearInterpolator());

        imageView.startAnimation(mAnim);
    }

    public void updateLoadingProgress(int progress) {
        // Negative progress, or progress display switched off, clears the text.
        if (mShowProgress && progress >= 0) {
            mProgressTextView.setText(progress + "%");
        } else {
            mProgressTextView.setText("");
        }

        // A value of 100 or more hides the view, and anything lower, negatives included, shows it.
        // For example, 99 shows "99%" and 100 hides the view.
        if (progress > 99) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    void setShowProgress(boolean showProgress) {
        this.mShowProgress = showProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller known side is used for both dimensions. For example, a 200 by 120 spec
        // measures as 120 by 120.
        if (heightSize > 0 && widthSize > 0) {
            heightMeasureSpec = widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(Math.min(heightSize, widthSize), MeasureSpec.EXACTLY);
        } else if (heightSize > 0 || widthSize > 0) {
            heightMeasureSpec = widthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(heightSize > 0 ? heightSize : widthSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
