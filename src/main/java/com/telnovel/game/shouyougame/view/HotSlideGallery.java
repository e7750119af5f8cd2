/*
 * Gallery for a horizontal strip that refuses further forward drags once the last adapter item is
 * visible and its right edge sits well inside the gallery. It also ignores flings, turns taps into
 * item clicks itself, and sets negative side margins in onMeasure from the item width.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.telnovel.game.R;

// 热点滑动
public class HotSlideGallery extends Gallery
{

    public HotSlideGallery(Context context)
    {
        super(context);
    }

    public HotSlideGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {

        int posiont = getLastVisiblePosition();
        // Applies only when the last visible child is the adapter's final item and the drag moves
        // forward (positive distanceX).
        if (getAdapter() != null && getAdapter().getCount() == posiont + 1)
        {

            if (distanceX > 0)
            {
                // 滑动最后一条的活动，如果整版没滑完，就禁止滑动
                View lastView = getChildAt(getChildCount() - 1);
                if (lastView != null)
                {
                    Rect childRect = new Rect();
                    Rect parentRect = new Rect();
                    lastView.getGlobalVisibleRect(childRect);
                    getGlobalVisibleRect(parentRect);
                    System.out.println("childRect.right  " + childRect.right + "  parentRect.right  "
                            + parentRect.right);
                    // Returning false without calling super stops the drag once the last child's
                    // right edge is more than 65 px left of the gallery's right edge, both in
                    // screen coordinates.
                    if (childRect.right + 65 < parentRect.right)
                    {
                        return false;

                    }
                }
                System.out.println("distanceX  " + distanceX);
            }

        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // Returning false skips Gallery's fling handling, so a fast swipe moves no further than
        // the drag itself.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {

        // The position comes from the tap point. Taps outside any item fail the range check and
        // produce no click, but the tap is still consumed.
        int mDownTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
        if (getAdapter() != null && mDownTouchPosition >= 0 && mDownTouchPosition < getAdapter().getCount())
        {
            View mDownTouchView = null;
            // pointToPosition gives an adapter position, but getChildAt takes a child index, so the
            // first visible position is subtracted.
            int childIndex = mDownTouchPosition - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount())
            {
                mDownTouchView = this.getChildAt(childIndex);
            }
            if (mDownTouchView != null)
            {
                performItemClick(mDownTouchView, mDownTouchPosition, getAdapter().getItemId(mDownTouchPosition));
            }
        }
        return true;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int defaultWidth = getResources().getDimensionPixelSize(R.dimen.hot_item_width);
        int spacing = getResources().getDimensionPixelSize(R.dimen.hot_item_spacing);
        int offset = 0;
        if (width > defaultWidth)
        {
            // With a 720 px width, a 400 px item width and 20 px spacing, offset = 360 - 200 - 20
            // = 140, giving -140 px margins on both sides. Widths not above the item width leave
            // the margins at 0.
            offset = width / 2 - defaultWidth / 2 - spacing;
        }
        MarginLayoutParams mlp = (MarginLayoutParams) getLayoutParams();
        if (mlp == null)
        {
            mlp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        mlp.setMargins(-offset, mlp.topMargin, -offset, mlp.bottomMargin);
    }

}
