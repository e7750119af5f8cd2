/*
 * Keeps a portrait and a landscape controller obtained from the subclass and makes one of them the
 * active media controller; the orientation callbacks switch the active one after the base class
 * handles the change. Brightness and volume slides from the gesture layer go to whichever
 * controller is active. In single mode only one controller is attached, and it stays active in
 * both orientations.
 */
package com.zenlanor.lib173.view.media.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 维护两个MediaController的VideoView，在横竖屏播放时分别为两个MediaController展示不同的控制器
 * <p/>
 *
 */
public abstract class ControllerVideoView<T extends BaseMediaController> extends GestureVideoView {

    /**
     * Both are set only in initControllerView; before it runs, they and their getters are null.
     */
    private T mControllerP;
    private T mControllerL;
    private boolean mAlwaysSingleController;

    public ControllerVideoView(Context context) {
        super(context);
    }

    public ControllerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControllerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getPortraitController() {
        return mControllerP;
    }

    public T getLandscapeController() {
        return mControllerL;
    }

    @Override
    protected void initControllerView() {
        //get instance
        mControllerP = obtainPortraitController();
        mControllerL = obtainLandscapeController();
        // The mode is read once and cached, so later changes to isAlwaysSingleController's result
        // have no effect; isDefaultOrientationPortrait is likewise consulted only here.
        mAlwaysSingleController = isAlwaysSingleController();
        // In single mode only the controller for the default orientation is added. The other is
        // created but never attached.
        if (mAlwaysSingleController) {
            if (isDefaultOrientationPortrait()) {
                addView(mControllerP, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setMediaController(mControllerP);
            } else {
                addView(mControllerL, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setMediaController(mControllerL);
            }
        } else {
            //add them
            addView(mControllerP, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(mControllerL, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            //set the default
            if (isDefaultOrientationPortrait()) {
                // Both controllers stay in the hierarchy, and the one for the other orientation
                // starts hidden.
                mControllerL.setVisibility(View.GONE);
                setMediaController(mControllerP);
            } else {
                mControllerP.setVisibility(View.GONE);
                setMediaController(mControllerL);
            }
        }
    }

    @Override
    protected void onScreenOrientationChangeToLandscape() {
        super.onScreenOrientationChangeToLandscape();

        // Swaps which controller receives events. Visibility switching is assumed to happen in the
        // superclass.
        if (!mAlwaysSingleController) {
            setMediaController(mControllerL);
        }
    }

    @Override
    protected void onScreenOrientationChangeToPortrait() {
        super.onScreenOrientationChangeToPortrait();

        // In single mode the attached controller is never swapped, since the other one was never
        // added.
        if (!mAlwaysSingleController) {
            setMediaController(mControllerP);
        }
    }

    @Override
    public T getMediaController() {
        // The unchecked cast holds because this class passes only mControllerP or mControllerL to
        // setMediaController.
        return (T) super.getMediaController();
    }

    @Override
    protected void onSlideChangeBrightness(float percent) {
        // Uses the controller that is currently active, so these calls fail if they arrive before
        // initControllerView has set one.
        mController.onSlideChangeBrightness(percent);
    }

    @Override
    protected void onSlideChangeVolume(float percent) {
        mController.onSlideChangeVolume(percent);
    }

    /**
     * Hook read once at initialization; override to start with the landscape controller.
     */
    protected boolean isDefaultOrientationPortrait() {
        return true;
    }

    /**
     * Override to return true to attach a single controller for both orientations.
     */
    protected boolean isAlwaysSingleController() {
        return false;
    }

    /**
     * Called once each in initControllerView, portrait first. In two-controller mode both must
     * return views, since both are added and one is hidden.
     */
    protected abstract T obtainLandscapeController();

    protected abstract T obtainPortraitController();
}
