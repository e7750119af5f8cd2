/*
 * Builds a corner menu: an icon button at the bottom right that, when tapped, rotates, dims the
 * whole view and flies its items out into two rows to its left. A second tap, a tap on an item or
 * a touch elsewhere folds them back. setMenuItemForTwoLines creates two ImageViews per item and
 * sorts the items into rows. The next onLayout places them and builds each item's staggered in and
 * out animations from the icon's position. expandAllMenu and collapseAllMenu start those
 * animations, CornerMenuItemAnimListener counts them down in the static AnimItemCount, and the
 * handler then turns clickability on or off and, after a fold, reports the tapped item.
 */
package com.zenlanor.mobileshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.act.ShowFeedbackActivity;
import com.zenlanor.mobileshow.act.ShowHistoryActivity;
import com.zenlanor.mobileshow.act.ShowMessageCenterActivity;
import com.zenlanor.mobileshow.act.ShowMyActivity;
import com.zenlanor.mobileshow.act.ShowRechargeActivity;
import com.zenlanor.mobileshow.act.ShowShopActivity;
import com.zenlanor.mobileshow.act.ShowSubscribedActivity;
import com.zenlanor.mobileshow.act.WebViewActivity;
import com.zenlanor.mobileshow.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.zenlanor.platformsdk.PassportActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * While the menu is open this view itself is clickable, so it takes touches over its whole area;
 * that is what lets onTouchEvent fold the menu on a tap outside the items.
 */
public class CornerMenu extends FrameLayout implements View.OnClickListener {

    /**
     * Static, so one countdown serves every CornerMenu in the process. It is set to the item count
     * when a fold or unfold begins. Each finished animation of the current direction, and each
     * item with no animation, takes one off, and reaching zero posts the completion message.
     */
    private static int AnimItemCount;
    private static final int COLLAPSE_ANIM_DURATION = 500;

    private static final int EXPAND_ANIM_DURATION = 500;

    public static final int MENU_ITEM_POSITION_HORIZONTAL = 2;
    /**
     * Row codes read from CornerMenuItem.position: LINE_1 is 3 and LINE_2 is 4, and only these two
     * values put an item in a row.
     */
    public static final int MENU_ITEM_POSITION_LINE_1 = MENU_ITEM_POSITION_HORIZONTAL + 1;
    public static final int MENU_ITEM_POSITION_LINE_2 = MENU_ITEM_POSITION_HORIZONTAL + 2;

    public static final int MENU_ITEM_POSITION_VERTICAL = 1;
    private static final int MSG_COLLAPSE_COMPLETE = 2;
    private static final int MSG_EXPAND_COMPLETE = 1;
    private static final int STATE_COLLAPSE = 0;
    private static final int STATE_EXPAND = 1;

    /**
     * These four sizes start as dp values and are overwritten with pixels in init, so they must
     * not be converted a second time. The layout computes its own item gap from the view width
     * instead of using MENU_ITEM_SPACE.
     */
    private int MENU_ITEM_SPACE = 10;
    private int menu_padding_left_right = 11;
    private int menu_padding_bottom = 20;
    private int mSpaceBetweenLines = 23;

    /**
     * Item whose clickable view was tapped. It is held until the fold finishes, so the listener
     * hears of it only once the items are back in, and then it is cleared.
     */
    private CornerMenuItem mClickItem;
    private AnimationSet mMainMenuInAnim;

    private AnimationSet mMainMenuOutAnim;
    private ImageView mMenuIcon;
    private CornerMenuItemClickListener mMenuItemClickListener;

    private ArrayList<CornerMenuItem> mMenuItems;
    private ArrayList<CornerMenuItem> mLine1Items;
    private ArrayList<CornerMenuItem> mLine2Items;
    private int mState;
    /**
     * Item slot rectangles in this view's own coordinates, filled during the first layout after
     * items are set and emptied when the items are replaced.
     */
    HashSet<RectF> mMenuItemRects = new HashSet<RectF>();
    /**
     * Icon bounds taken from getGlobalVisibleRect; careGlobalTouchEvent compares them directly
     * with raw touch coordinates.
     */
    private RectF mMainMenuRectf = new RectF();
    /**
     * Created with no Looper argument, so it runs on the thread that builds the view, and
     * completion messages posted from the animation listener are handled after that callback
     * returns.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXPAND_COMPLETE:
                    // All items have landed: the view now takes touches, so a tap on the dimmed
                    // area reaches onTouchEvent.
                    setClickable(true);
                    break;
                case MSG_COLLAPSE_COMPLETE:
                    // Touches pass through again once the menu is folded, and the tapped item is
                    // reported only now that the fold animation is over.
                    setClickable(false);
                    if (mClickItem != null && mMenuItemClickListener != null) {
                        mMenuItemClickListener.onMenuItemClick(mClickItem);
                        mClickItem = null;
                    }
                    break;
                default:
                    break;

            }
        }

    };

    /**
     * While false, the next onLayout records the slot rectangles and builds the animations. That
     * pass sets it true, so later layouts only reposition views.
     */
    boolean mInitMenuAnim = false;

    private Animation mBGToDimAnim = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Fades from clear to half-black: at interpolatedTime 0 the alpha is 0, at 0.5 it is
            // (int) 64.25 = 64, and at 1 it is (int) 128.0 = 128.
            CornerMenu.this.setBackgroundColor(Color.argb((int) (127.5 * (interpolatedTime) + 0.5), 0, 0, 0));
        }
    };

    private Animation mBGFromDimAnim = new Animation() {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Mirror of the dimming: alpha runs from 128 down to 0, leaving the view transparent
            // when folded.
            CornerMenu.this.setBackgroundColor(Color.argb((int) (127.5 * (1f - interpolatedTime) + 0.5), 0, 0, 0));
        }
    };

    /**
     * Icon rotation time in ms, shorter than the 500 ms item animations and fades.
     */
    private int mMainMenuAnimDuration = 200;


    public CornerMenu(Context c) {
        super(c);
        init();
    }

    public CornerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Meant to be fed touch events from outside this view. Only ACTION_DOWN counts. It compares
     * raw screen coordinates with rectangles cached in onLayout, those of the items after taking
     * off this view's place on the screen. It returns true only when it
     * collapses the menu because the touch fell outside the icon and all items, so the caller can
     * treat that touch as consumed.
     */
    public boolean careGlobalTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = event.getRawX();
            float y = event.getRawY();
            int[] location = new int[2];
            getLocationOnScreen(location);
            boolean touchSelf = false;
            if (mMainMenuRectf.contains(x, y)) {
                touchSelf = true;
            } else if (isExpand()) {
                for (RectF menuRect : mMenuItemRects) {
                    if (menuRect.contains(x - location[0], y - location[1])) {
                        touchSelf = true;
                        break;
                    }
                }
            }
            if (!touchSelf && isExpand()) {
                collapseAllMenu();
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child takes reach here. While the menu is open the view is
        // clickable, so a tap on empty space folds it.
        if (isExpand()) {
            collapseAllMenu();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Adds the icon and prepares its rotations and the background fades. The items come later,
     * from setMenuItemForTwoLines.
     */
    private void init() {
        UIHelper.changeViewLayerType(this);
        mMenuItems = new ArrayList<CornerMenuItem>();
        mState = STATE_COLLAPSE;
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Converts the dp sizes to pixels; the icon margins and onLayout use the converted values.
        MENU_ITEM_SPACE = PhoneUtils.dip2px(getContext(), MENU_ITEM_SPACE);
        mSpaceBetweenLines = PhoneUtils.dip2px(getContext(), mSpaceBetweenLines);
        menu_padding_left_right = PhoneUtils.dip2px(getContext(), menu_padding_left_right);
        menu_padding_bottom = PhoneUtils.dip2px(getContext(), menu_padding_bottom);

        mMenuIcon = new ImageView(getContext());
        mMenuIcon.setImageResource(R.drawable.mshow_corner_menu_man_btn_selector);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Anchors the icon bottom-right inside the margins; onLayout builds both rows leftward
        // from wherever it lands.
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.bottomMargin = menu_padding_bottom;
        lp.rightMargin = menu_padding_left_right;
        mMenuIcon.setLayoutParams(lp);
        addView(mMenuIcon, lp);
        mMenuIcon.setOnClickListener(this);

        // The out set turns the icon -225 degrees about its centre and the in set turns it back.
        // fillAfter holds the rotated pose while the menu stays open.
        mMainMenuOutAnim = new AnimationSet(true);
        RotateAnimation ra = new RotateAnimation(0.0f, -225f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mMainMenuOutAnim.addAnimation(ra);
        mMainMenuOutAnim.setDuration(mMainMenuAnimDuration);
        mMainMenuOutAnim.setInterpolator(new LinearInterpolator());
        mMainMenuOutAnim.setFillAfter(true);

        mMainMenuInAnim = new AnimationSet(true);
        RotateAnimation ra1 = new RotateAnimation(-225f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mMainMenuInAnim.addAnimation(ra1);
        mMainMenuInAnim.setDuration(mMainMenuAnimDuration);
        mMainMenuInAnim.setInterpolator(new LinearInterpolator());
        mMainMenuInAnim.setFillAfter(true);

        // The fades last 500 ms each, as long as the item animations.
        mBGToDimAnim.setDuration(EXPAND_ANIM_DURATION);
        mBGFromDimAnim.setDuration(COLLAPSE_ANIM_DURATION);
    }

    @Override
    public void onClick(View view) {
        // The icon toggles the menu. Any other clicked view is an item's clickable view, whose tag
        // holds its CornerMenuItem, so that item is saved for the listener and the menu folds.
        if (view == mMenuIcon) {
            if (mState == STATE_COLLAPSE) {
                expandAllMenu();
            } else {
                collapseAllMenu();
            }
        } else {
            mClickItem = (CornerMenuItem) view.getTag();
            collapseAllMenu();
        }
    }

    /**
     * STATE_EXPAND is set as soon as unfolding starts, not when its animations end.
     */
    public boolean isExpand() {
        return mState == STATE_EXPAND;
    }

    /**
     * Does nothing unless collapsed, so repeated calls do not restart animations or reset the
     * counter. The counter is set before any item animation starts, and an item without an
     * animation takes itself off at once, so each completion decrements from the count of items
     * that animate. With no item on a row no item animation runs, so MSG_EXPAND_COMPLETE is
     * never sent.
     */
    public void expandAllMenu() {
        if (mState == STATE_COLLAPSE) {
            mMenuIcon.startAnimation(mMainMenuOutAnim);
            startAnimation(mBGToDimAnim);
            mState = STATE_EXPAND;
            AnimItemCount = mMenuItems.size();
            for (CornerMenuItem item : mMenuItems) {
                item.doOut();
            }
        }
    }

    /**
     * Mirror of expandAllMenu: it does nothing unless the menu is open. It runs the icon's reverse
     * rotation and the undimming, and plays each item's in animation on its clickable view so the
     * item slides back onto the icon as it fades.
     */
    public void collapseAllMenu() {
        if (mState == STATE_EXPAND) {
            mMenuIcon.startAnimation(mMainMenuInAnim);
            startAnimation(mBGFromDimAnim);
            mState = STATE_COLLAPSE;
            // Resetting the count here drops any unfold animation that has not yet ended; its
            // listener returns early because the state already reads collapsed.
            AnimItemCount = mMenuItems.size();
            for (CornerMenuItem item : mMenuItems) {
                item.doIn();
            }
        }
    }

    public void setMenuItemClickListener(CornerMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /**
     * Removes both views of every item from this layout and empties the item list. The row lists
     * and the cached rectangles are replaced in setMenuItemForTwoLines.
     */
    public void clearAllMenu() {
        for (CornerMenuItem item : mMenuItems) {
            removeView(item.view);
            removeView(item.animView);
        }
        mMenuItems.clear();
    }

    /**
     * Both copies of an item start INVISIBLE and carry the item as their tag; the listener shows
     * one or the other around each animation.
     */
    private View createMenuItemView(CornerMenuItem menuItem) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(menuItem.getImageResID());
        view.setTag(menuItem);
        view.setVisibility(INVISIBLE);
        return view;
    }

    /**
     * After the frame layout has placed the icon, this puts every row item at its final slot and
     * parks each item's animation copy on the icon, so out animations start from there.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;

        int mMainMenuWidth = mMenuIcon.getWidth();
        // Gap between four icon-width slots across the width less both side paddings, rounded.
        // With width 1080, padding 33 and icon 150: (1080 - 66 - 600) / 3 = 138.
        int menuSpace = (int) ((width - menu_padding_left_right * 2 - mMainMenuWidth * 4) / 3.0 + 0.5);
        int mMenuBottom = 0;
        int mMenuTop = 0;
        int mMenuLeft = 0;
        int mMenuRight = 0;
        int count = 0;

        // Row 1 sits above the icon, mSpaceBetweenLines higher. Its square slots are sized by the
        // icon width and start in the icon's own column.
        mMenuBottom = mMenuIcon.getTop() - mSpaceBetweenLines;
        mMenuTop = mMenuBottom - mMainMenuWidth;
        mMenuLeft = mMenuIcon.getLeft();

        mMenuRight = mMenuIcon.getRight();
        for (int i = 0, length = count = mLine1Items.size(); i < length; i++) {
            CornerMenuItem menuItem = mLine1Items.get(i);
            View animView = menuItem.getAnimView();
            // The copy that flies out always starts over the icon.
            animView.layout(mMenuIcon.getLeft(), mMenuIcon.getTop(), mMenuIcon.getRight(), mMenuIcon.getBottom());
            View view = menuItem.getView();
            if (i == 0) {
                view.layout(mMenuLeft, mMenuTop, mMenuRight, mMenuBottom);
            } else {
                view.layout(mMenuLeft, mMenuTop, mMenuRight, mMenuBottom);
            }
            if (!mInitMenuAnim) {
                Rect mainMenuRect = new Rect();
                mMenuIcon.getGlobalVisibleRect(mainMenuRect);
                mMainMenuRectf.set(mainMenuRect);
                // These rectangles use layout coordinates relative to this view.
                // careGlobalTouchEvent takes this view's place on the screen off the raw screen
                // coordinates before it tests them.
                mMenuItemRects.add(new RectF(mMenuLeft, mMenuTop, mMenuRight, mMenuBottom));
                // Out offsets run from the icon to the slot and in offsets run back. Each next
                // item starts 50 ms later, so the first starts at 0 ms and the third at 100 ms.
                Animation out = createOutAnimation2ForMenuItem(mMenuLeft - mMenuIcon.getLeft(),
                        mMenuTop - mMenuIcon.getTop(),
                        i * 50);
                Animation in = createInAnimationForMenuItem(mMenuIcon.getLeft() - mMenuLeft,
                        mMenuIcon.getTop() -
                                mMenuTop,
                        i * 50);
                // Each animation gets its own listener, bound to its item and direction.
                out.setAnimationListener(new CornerMenuItemAnimListener(menuItem, mHandler, true));
                in.setAnimationListener(new CornerMenuItemAnimListener(menuItem, mHandler, false));
                menuItem.setOutAnim(out);
                menuItem.setInAnim(in);
            }

            // Steps one slot to the left: with the numbers above, 138 + 150 = 288 px per item.
            mMenuLeft -= menuSpace + mMainMenuWidth;
            mMenuRight = (mMenuLeft + mMainMenuWidth);

        }

        // Row 2 is level with the icon and starts one slot to its left, because the icon holds the
        // rightmost place.
        mMenuBottom = mMenuIcon.getBottom();
        mMenuTop = mMenuIcon.getTop();

        mMenuLeft = mMenuIcon.getLeft() - menuSpace - mMainMenuWidth;
        mMenuRight = (mMenuLeft + mMainMenuWidth);
        for (int i = 0, length = count = mLine2Items.size(); i < length; i++) {
            CornerMenuItem menuItem = mLine2Items.get(i);
            View animView = menuItem.getAnimView();
            animView.layout(mMenuIcon.getLeft(), mMenuIcon.getTop(), mMenuIcon.getRight(), mMenuIcon.getBottom());
            View view = menuItem.getView();
            if (i == 0) {
                view.layout(mMenuLeft, mMenuTop, mMenuRight, mMenuBottom);
            } else {
                view.layout(mMenuLeft, mMenuTop, mMenuRight, mMenuBottom);
            }
            if (!mInitMenuAnim) {
                mMenuItemRects.add(new RectF(mMenuLeft, mMenuTop, mMenuRight, mMenuBottom));
                Animation out = createOutAnimation2ForMenuItem(mMenuLeft - mMenuIcon.getLeft(),
                        mMenuTop - mMenuIcon.getTop(),
                        i * 50);
                Animation in = createInAnimationForMenuItem(mMenuIcon.getLeft() - mMenuLeft,
                        mMenuIcon.getTop() -
                                mMenuTop,
                        i * 50);
                out.setAnimationListener(new CornerMenuItemAnimListener(menuItem, mHandler, true));
                in.setAnimationListener(new CornerMenuItemAnimListener(menuItem, mHandler, false));
                menuItem.setOutAnim(out);
                menuItem.setInAnim(in);
            }

            mMenuLeft -= menuSpace + mMainMenuWidth;
            mMenuRight = (mMenuLeft + mMainMenuWidth);

        }
        // Later layouts still move the views to their slots but keep the animations and rectangles
        // built now, whose offsets come from this pass.
        mInitMenuAnim = true;

    }

    /**
     * Collapses before replacing the items. Clearing mMenuItemRects and mInitMenuAnim makes the
     * next layout rebuild positions and animations. Items with any other position value get views
     * but are never laid out in a row, nor animated.
     */
    public void setMenuItemForTwoLines(List<CornerMenuItem> mMenuItems) {
        if (isExpand()) {
            collapseAllMenu();
        }
        mInitMenuAnim = false;
        clearAllMenu();
        // The items are added to the member list, so later additions to or removals from the
        // caller's list do not reach the menu.
        this.mMenuItems.addAll(mMenuItems);
        mLine1Items = new ArrayList<CornerMenuItem>();
        mLine2Items = new ArrayList<CornerMenuItem>();
        for (CornerMenuItem menuItem : this.mMenuItems) {
            // Both views are inserted at index 0, so the animation view stays above the clickable view
            View animView = createMenuItemView(menuItem);
            // Inserting at index 0 keeps every item beneath the icon, which init added first and
            // which therefore stays drawn on top.
            addView(animView, 0);
            switch (menuItem.position) {
                case MENU_ITEM_POSITION_LINE_1:
                    mLine1Items.add(menuItem);
                    break;
                case MENU_ITEM_POSITION_LINE_2:
                    mLine2Items.add(menuItem);
                    break;
                default:
                    break;
            }

            View view = createMenuItemView(menuItem);
            view.setOnClickListener(this);
            addView(view, 0);
            menuItem.setView(view);
            menuItem.setAnimView(animView);
        }
        // Emptied last so that the next onLayout, with mInitMenuAnim false, fills it with the new
        // slots.
        mMenuItemRects.clear();
    }

    /**
     * Logs text under the tag "path" through L.i.
     */
    public static void i(String text) {
        L.i("path", text);
    }


    /**
     * Unfold animation for an item's copy: it fades in with acceleration while moving by (offsetX,
     * offsetY) over 500 ms. AnimationSet(false) keeps each child's own interpolator.
     * AnticipateOvershootInterpolator with tension 2 pulls back first and overshoots the slot
     * before settling. No fillAfter is set, because the listener swaps in the clickable view at
     * the end.
     */
    public static Animation createOutAnimation2ForMenuItem(int offsetX, int offsetY,
                                                           int startOffsetNew) {
        AnimationSet set = new AnimationSet(false);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(EXPAND_ANIM_DURATION);
        set.addAnimation(alpha);
        Animation trans = new TranslateAnimation(0, offsetX, 0, offsetY);
        trans.setDuration(EXPAND_ANIM_DURATION);
        trans.setInterpolator(new AnticipateOvershootInterpolator(2f));
        set.addAnimation(trans);
        set.setStartOffset(startOffsetNew);
        return set;
    }

    /**
     * Fold animation for the clickable view: it fades out with deceleration and slides by the
     * given offset back onto the icon over 500 ms, after a delay of startOffsetNew ms.
     */
    public static Animation createInAnimationForMenuItem(int offsetX, int offsetY,
                                                         int startOffsetNew) {
        AnimationSet set = new AnimationSet(false);
        Animation trans = null;
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(COLLAPSE_ANIM_DURATION);
        set.addAnimation(alpha);
        trans = new TranslateAnimation(0, offsetX, 0, offsetY);
        trans.setDuration(COLLAPSE_ANIM_DURATION);
        trans.setInterpolator(new AnticipateOvershootInterpolator(2f));
        set.addAnimation(trans);
        set.setStartOffset(startOffsetNew);
        return set;
    }

    public interface CornerMenuItemClickListener {
        void onMenuItemClick(CornerMenuItem cornerMenuItem);
    }

    /**
     * Maps menu IDs to the activity class an item opens. SIGNUP and LOGIN both lead to
     * PassportActivity.
     */
    public static class CONFIG {
        public static final int MENU_ID_ACTIVITY = 6;

        public static final int MENU_ID_FEEDBACK = 5;

        public static final int MENU_ID_HISTORY = 2;

        public static final int MENU_ID_MESSAGE = 1;
        public static final int MENU_ID_MY = 4;
        public static final int MENU_ID_RECHARGE = 7;
        public static final int MENU_ID_SHOP = 8;

        public static final int MENU_ID_SUBSCRIBE = 3;
        public static final int MENU_ID_SIGNUP = 10;
        public static final int MENU_ID_LOGIN = 11;
        public static final SparseArray<Class> TARGET = new SparseArray<Class>();

        static {
            TARGET.put(MENU_ID_MESSAGE, ShowMessageCenterActivity.class);
            TARGET.put(MENU_ID_HISTORY, ShowHistoryActivity.class);
            TARGET.put(MENU_ID_SUBSCRIBE, ShowSubscribedActivity.class);
            TARGET.put(MENU_ID_MY, ShowMyActivity.class);
            TARGET.put(MENU_ID_FEEDBACK, ShowFeedbackActivity.class);
            TARGET.put(MENU_ID_ACTIVITY, WebViewActivity.class);
            TARGET.put(MENU_ID_RECHARGE, ShowRechargeActivity.class);
            TARGET.put(MENU_ID_SHOP, ShowShopActivity.class);
            TARGET.put(MENU_ID_SIGNUP, PassportActivity.class);
            TARGET.put(MENU_ID_LOGIN, PassportActivity.class);
        }
    }

    /**
     * Data for one menu entry, plus the two views and two animations that CornerMenu attaches to
     * it. position chooses the row through MENU_ITEM_POSITION_LINE_1 or MENU_ITEM_POSITION_LINE_2.
     */
    public static class CornerMenuItem {
        private View animView;

        private Animation inAnim;
        private Animation outAnim;

        private int imageResID;
        private int menuID;

        private int position;

        private CharSequence title;

        private View view;

        public CornerMenuItem(CharSequence title, int imageResID, int menuID, int position) {
            this.title = title;
            this.imageResID = imageResID;
            this.menuID = menuID;
            this.position = position;
        }


        /**
         * SparseArray.get returns null for an ID with no entry in CONFIG.TARGET, such as 9.
         */
        public Class getTarget() {
            return CONFIG.TARGET.get(this.menuID);
        }

        public CharSequence getTitle() {
            return title;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Run the out animation on the overlay copy. The clickable view stays hidden until it
         * lands. An item on neither row has no animation, so it only leaves the count.
         */
        public void doOut() {
            if (outAnim == null) {
                AnimItemCount--;
            } else {
                animView.startAnimation(outAnim);
            }
        }

        /**
         * The fold plays on the clickable view, which sits at the slot, rather than on the copy.
         * An item on neither row only leaves the count.
         */
        public void doIn() {
            if (inAnim == null) {
                AnimItemCount--;
            } else {
                view.startAnimation(inAnim);
            }
        }

        public View getAnimView() {
            return animView;
        }

        public void setAnimView(View animView) {
            this.animView = animView;
        }

        public int getImageResID() {
            return imageResID;
        }

        public int getMenuID() {
            return menuID;
        }


        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }


        public void setOutAnim(Animation outAnim) {
            this.outAnim = outAnim;
        }

        public void setInAnim(Animation inAnim) {
            this.inAnim = inAnim;
        }

    }

    /**
     * Swaps which of an item's two views is visible around each animation. It also decrements the
     * shared counter, and the completion message is sent when it reaches zero. An animation that
     * ends for the direction the menu has since left (folded again while unfolding, or the
     * reverse) does neither: the counter counts the new direction's animations.
     */
    private class CornerMenuItemAnimListener implements
            Animation.AnimationListener {
        private Handler handler;
        private CornerMenuItem menuItem;
        /**
         * True for an unfold animation and false for a fold; compared with isExpand when the
         * animation ends.
         */
        private final boolean isOut;

        public CornerMenuItemAnimListener(CornerMenuItem menuItem, Handler handler, boolean out) {
            this.menuItem = menuItem;
            this.handler = handler;
            isOut = out;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // At the start only the view that moves is shown: the copy when unfolding, the
            // clickable view when folding.
            if (isOut) {
                menuItem.getAnimView().setVisibility(VISIBLE);
                menuItem.getView().setVisibility(INVISIBLE);
            } else {
                menuItem.getView().setVisibility(VISIBLE);
                menuItem.getAnimView().setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isOut != isExpand()) {
                return;
            }
            if (isOut) {
                // At the end of an unfold the copy hides and the clickable view appears at the
                // slot, where the animation stopped.
                menuItem.getAnimView().setVisibility(INVISIBLE);
                menuItem.getView().setVisibility(VISIBLE);
                AnimItemCount--;
                if (AnimItemCount == 0) {
                    handler.sendEmptyMessage(MSG_EXPAND_COMPLETE);
                }
            } else {
                // After a fold both views stay hidden until the next unfold.
                menuItem.getView().setVisibility(INVISIBLE);
                menuItem.getAnimView().setVisibility(INVISIBLE);
                AnimItemCount--;
                if (AnimItemCount == 0) {
                    handler.sendEmptyMessage(MSG_COLLAPSE_COMPLETE);
                }
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Vertical stack of an item's icon above its title in white text, centred horizontally.
     */
    private static class CornerSubMenuView extends LinearLayout {

        private final CornerMenuItem mMenuItem;
        private final TextView mTitle;
        private final ImageView mIconView;

        public CornerSubMenuView(Context context, CornerMenuItem item) {
            super(context);
            mMenuItem = item;
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            mIconView = new ImageView(context);
            mIconView.setImageResource(item.getImageResID());
            addView(mIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            mTitle = new TextView(context);
            mTitle.setText(item.getTitle());
            mTitle.setTextColor(Color.WHITE);
            addView(mTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }
}
