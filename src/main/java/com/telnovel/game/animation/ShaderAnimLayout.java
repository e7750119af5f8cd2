/*
 * A RelativeLayout that reveals or hides its children by clipping them to a rectangle anchored at
 * its right edge, with a width driven by an Animation. animateShow and animateHide set the
 * direction flag bAnimateHide and start the shared ShadeAnimation. Its applyTransformation writes
 * mInterpolate (rising 0 to 1 when showing, falling 1 to 0 when hiding) and invalidates, and
 * dispatchDraw turns that value into the clip. A hide finishes through ShadeAnimatorListener
 * calling animateHideEnd, which sets GONE. One optional ShaderAnimListener hears about each start
 * and each animateShowEnd or animateHideEnd call.
 */
package com.telnovel.game.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ShaderAnimLayout extends RelativeLayout {
	
	private Path mGraphicsPath;
	
	public static final long ANIM_DURATION = 200;
	
	public float mInterpolate = 0;
	public boolean bAnimateHide = false;

	private ShaderAnimListener mShaderAnimListener;
	
	/**
	 * This listener is attached only during a hide, so only hides reach animateHideEnd
	 * automatically.
	 */
	private Animation.AnimationListener mShadeAnimatorListener = new ShadeAnimation.ShadeAnimatorListener(this);
	
	/**
	 * Field initializers run before any constructor body, so this animation already exists when
	 * init() sets its duration and interpolator.
	 */
	private Animation mShadeAnimation = new ShadeAnimation(this);

	public ShaderAnimLayout(Context context) {
		super(context);
		mGraphicsPath = new Path();
		init();
	}

	public ShaderAnimLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGraphicsPath = new Path();
		init();
	}

	public ShaderAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		mGraphicsPath = new Path();
		init();
    }

	private boolean bInit = false;
	/**
	 * Each of the three constructors calls this once; bInit keeps the setup to a single pass.
	 */
	private void init() {
		if (!bInit)
		{
			mShadeAnimation.setDuration(ANIM_DURATION);
			mShadeAnimation.setInterpolator(new LinearInterpolator());
			bInit = true;
		}
	}
	
	public static class ShadeAnimation extends Animation {
		private ShaderAnimLayout shaderAnimLayout;
		
		public ShadeAnimation(ShaderAnimLayout shaderAnimLayout) {
			this.shaderAnimLayout = shaderAnimLayout;
		}
		

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			if (shaderAnimLayout.bAnimateHide) {
				// Hiding runs the value backwards. With the linear interpolator, halfway through
				// (interpolatedTime 0.5) both directions give 0.5, and at the end a hide gives 0
				// while a show gives 1.
				shaderAnimLayout.mInterpolate = 1 - interpolatedTime;
			} else {
				shaderAnimLayout.mInterpolate = interpolatedTime;
			}
			// invalidate makes the next frame call dispatchDraw with the new mInterpolate.
			shaderAnimLayout.invalidate();
		}
		
		/**
		 * 幕布动画结束监听器
		 */
		public static class ShadeAnimatorListener implements AnimationListener {
			
			private ShaderAnimLayout shaderAnimLayout;

			public ShadeAnimatorListener(ShaderAnimLayout shaderAnimLayout) {
				this.shaderAnimLayout = shaderAnimLayout;
			}

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (shaderAnimLayout.bAnimateHide) {
					shaderAnimLayout.animateHideEnd();
		        } else {
		        	shaderAnimLayout.animateShowEnd();
		        }
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}
			
		}
	}
	
	public void registerShaderAnimListener(ShaderAnimListener shaderAnimListener) {
		// Only the first listener is kept; while one is set, later registrations are ignored, and
		// nothing here clears it.
		if (mShaderAnimListener == null)
			this.mShaderAnimListener = shaderAnimListener;
	}
	
	public void animateShow() {
        // Does nothing if the view is already VISIBLE. The view stays VISIBLE until animateHideEnd
        // runs, so a show requested during a running hide is ignored.
        if (getVisibility() != View.VISIBLE) {
        	bAnimateHide = false;
        	// 先清空动画监听.
        	mShadeAnimation.setAnimationListener(null);
        	// With the listener removed, neither clearing the old animation nor finishing this one
        	// calls animateHideEnd or animateShowEnd. The view is made VISIBLE before starting
        	// because the clip, not visibility, does the reveal.
        	clearAnimation();
        	setVisibility(View.VISIBLE);
        	startAnimation(mShadeAnimation);
        	if (mShaderAnimListener != null)
        		mShaderAnimListener.onShaderAnimStart(this, true);
        }
    }
    
    public void animateShowEnd() {
		clearAnimation();
		//动画结束  取消监听
		mShadeAnimation.setAnimationListener(null);
		bAnimateHide = false;
        setVisibility(View.VISIBLE);
        // Sets the fully revealed state no matter where the animation last left mInterpolate.
        mInterpolate = 1;
		if (mShaderAnimListener != null)
			mShaderAnimListener.onShaderAnimEnd(this, true);
    }
    
    public void animateHide() {
        // Only a visible view can be hidden; the listener attached next is what eventually sets
        // GONE.
        if (getVisibility() == View.VISIBLE) {
        	bAnimateHide = true;
        	clearAnimation();
        	// 动画结束时隐藏视图
        	mShadeAnimation.setAnimationListener(mShadeAnimatorListener);
        	startAnimation(mShadeAnimation);
        	if (mShaderAnimListener != null)
        		mShaderAnimListener.onShaderAnimStart(this, false);
        }
    }
    
    public void animateHideEnd() {
		clearAnimation();
		//动画结束  取消监听
		mShadeAnimation.setAnimationListener(null);
		bAnimateHide = true;
        setVisibility(View.GONE);
		// Leaves the value at the fully clipped state, matching GONE.
		mInterpolate = 0;
		if (mShaderAnimListener != null)
			mShaderAnimListener.onShaderAnimEnd(this, false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    	mGraphicsPath.reset();
    	// Clips from x = (1 - mInterpolate) * width to the right edge. A width of 400 and
    	// mInterpolate 0.25 give the range 300..400, so children appear from the right. A value of
    	// 0 gives an empty clip and 1 the full width. The lower edge is getBottom(), the view's
    	// bottom in its parent's coordinates.
    	mGraphicsPath.addRect((1 - mInterpolate) * getWidth(), 0, getWidth(), getBottom(), Path.Direction.CW);
        try {
            // If clipping throws, the exception is swallowed and super.dispatchDraw is skipped, so
            // no children are drawn that frame.
            canvas.clipPath(mGraphicsPath, Region.Op.INTERSECT);
            super.dispatchDraw(canvas);
        } catch (Exception e) {}
    }

    public static interface ShaderAnimListener {
        /**
         * 动画结束
         */
        void onShaderAnimEnd(ShaderAnimLayout layout, boolean isShow);

        /**
         * 动画启动
         */
        void onShaderAnimStart(ShaderAnimLayout layout, boolean isShow);
    }

    public void hideView() {
    	// Sets GONE at once, with no animation or callbacks and no change to mInterpolate or
    	// bAnimateHide.
    	setVisibility(View.GONE);
    }

}
