/*
 * Turns a clear horizontal fling into back or forward navigation. Subclasses turn each direction
 * on through canScrollBack and canScrollForward and handle it by overriding onScrollBack and
 * onScrollForward. dispatchTouchEvent passes every touch to the gesture detector first. Flings
 * that begin or end over a view registered with addScorllableView are left to that view.
 */
package com.telnovel.game;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.telnovel.game.util.L;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 支持左右滑动手势返回或前进的基础Activity。
 */
public class ScrollBaseActivity extends FragmentActivity {

    public Context mContext;
    /**
     * Views whose own horizontal scrolling must take priority over the navigation fling.
     */
    public Set<View>  mScrollableViews = new HashSet<View>();
    /**
     * Static, so one pool of two threads is shared by all instances of every subclass.
     */
    public final static ExecutorService POOL = Executors.newFixedThreadPool(2);
    public GestureDetector mGestureDetector;
    private final int FLING_MIN_DISTANCE = 100;
    private final int FLING_MIN_VELOCITY = 200;
    private final float Y_Distance = 100.0f;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float y_Distance=Math.abs(e2.getY() - e1.getY());
                float x_Distance=Math.abs(e2.getX() - e1.getX());
                L.d("Scroll gesture, y_dis: "+y_Distance+", x_dis: "+x_Distance+", velocityX: "+velocityX+", velocityY: "+velocityY);
                // A fling counts only if it moves more than 100 px sideways, faster than 200 px/s
                // horizontally, and further sideways than vertically. E.g. x from 100 to 300 with
                // dy 40 and velocityX 900 passes all three.
                if(x_Distance<=FLING_MIN_DISTANCE  ||  Math.abs(velocityX)<=FLING_MIN_VELOCITY
                   || y_Distance>=x_Distance ) { return false; }
                if(isInScrollView(e1) || isInScrollView(e2)){
                    return false;
                }
                // A finger moving right (e1.x < e2.x) means back and moving left means forward;
                // with the defaults only back is enabled.
                if (canScrollBack() && e1.getX() - e2.getX() < 0) {
                    L.d("Can scroll back, and the scroll back event trigered");
                    onScrollBack();
                    return true;
                } else if (canScrollForward() && e1.getX() - e2.getX() > 0) {
                    L.d("Can scroll forward, and the scroll forward event trigered");
                    onScrollForward();
                    return true;
                }
                return false;
            }
        });
    }
    
    public void addScorllableView(View view) {
        mScrollableViews.add(view);
    }
    
    public boolean canScrollBack() {
        return true;
    }

    private boolean isInScrollView(MotionEvent ev){
        for (View view : mScrollableViews) {
            // The visible part of the view is shifted by its position in the window, so it can be
            // compared with the event's coordinates.
            Rect visRect = new Rect();
            view.getLocalVisibleRect(visRect);
            int[] locaWindow = new int[2];
            view.getLocationInWindow(locaWindow);
            visRect.offset(locaWindow[0], locaWindow[1]);
            if (visRect.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }
    
    public boolean canScrollForward() {
        return false;
    }
    
    public void onScrollBack() {
        L.d("ScollBaseActivity onScrollBack");
        onBackPressed();
    }
    
    public void onScrollForward () {
        L.d("ScollBaseActivity onScrollBack");
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
       // A fling the detector consumes is not dispatched to child views at all.
       if(mGestureDetector.onTouchEvent(ev)) return true;
        return super.dispatchTouchEvent(ev);
    }    
}
