/*
 * A loading spinner with an optional percentage label, built in code rather than from a layout.
 * init stacks a circle image and a yellow text view at the centre of the frame and starts an
 * endless one-second linear rotation on the image. updateLoadingProgress sets the label and hides
 * the whole view once progress passes 99. onMeasure makes the view square so the spinner keeps its
 * shape.
 */
package com.zenlanor.lib173.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;

public class LoadingView extends FrameLayout {
    private TextView mProgressTextView;

    private boolean mShowProgress;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ImageView loadingImage = new ImageView(getContext());
        loadingImage.setImageResource(R.drawable.mshow_icon_media_loading_circle);
        loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(loadingImage, params);

        mProgressTextView = new TextView(getContext());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mProgressTextView.setTextColor(Color.parseColor("#FFD744"));
        mProgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mProgressTextView, params);

        final int type = RotateAnimation.RELATIVE_TO_SELF;
        // A pivot of 0.5 relative to itself on both axes makes the image spin about its own
        // centre.
        RotateAnimation mAnim = new RotateAnimation(0, 359, type, 0.5f, type, 0.5f);
        mAnim.setDuration(1000);
        mAnim.setRepeatCount(RotateAnimation.INFINITE);
        mAnim.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(mAnim);
    }

    public void updateLoadingProgress(int progress) {
        // The label shows only when setShowProgress enabled it and progress is not negative.
        // Example: 42 shows "42%", 100 hides the view, and -1 clears the label but leaves the
        // spinner visible.
        if (mShowProgress && progress >= 0) {
            mProgressTextView.setText(progress + "%");
        } else {
            mProgressTextView.setText("");
        }

        if (progress > 99) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    void setShowProgress(boolean showProgress) {
        // Read only on the next updateLoadingProgress; the current label is not refreshed here.
        mShowProgress = showProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The view is forced square with EXACTLY specs. With both sizes known it takes the smaller
        // one, for example 80x120 gives 80x80. With one size known it uses that size. With
        // neither known, the specs pass through unchanged.
        if (widthSize > 0 && heightSize > 0) {
            int size = Math.min(widthSize, heightSize);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    size, MeasureSpec.EXACTLY);
            widthMeasureSpec = heightMeasureSpec;
        } else if (widthSize > 0 || heightSize > 0) {
            int size = heightSize > 0 ? heightSize : widthSize;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    size, MeasureSpec.EXACTLY);
            widthMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
