/*
 * Base for favourites adapters that draws an edit-mode overlay over each row. Subclasses supply
 * data and views and call handlerShaderView from getView; it finds the row's add_shade_for_view
 * container and, in edit mode, adds a full-size tick image as its last child, or removes that
 * trailing image when edit mode is off. setEditState switches the shared flag and redraws every
 * row. The overlay is found again by the id in ADD_IMAGE_VIEW_FOR_ID, which a subclass may replace
 * before any row is drawn.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telnovel.game.R;

/**
 * 收藏 base 父类
 */
abstract class MyCollectBaseAdapter extends BaseAdapter {

    /**
     * mehtod desc：展示的tab类型
     */
    public static enum TYPE_TAB {
        /**
         * NEWS_TAB gets a white overlay background and the others a shade colour; only VIDEO_TAB
         * also switches the row's clickability.
         */
        NEWS_TAB, VIDEO_TAB, GALLERY_TAB
    }

    /**
     * Id given to the overlay image and used to find it again; it is public and mutable so a
     * subclass can set its own value in its constructor.
     */
    public int ADD_IMAGE_VIEW_FOR_ID = 100;

    private int NEWS_TAB = 1;
    private int VIDEO_TAB = 2;
    private int GALLERY_TAB = 3;

    public abstract int getCount();

    public abstract Object getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isEditState = false;

    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * method desc：布局中需要有 id 为 add_shade_for_view 的 FrameLayout 或 RelativeLayout，编辑状态下在其上添加遮罩
     */
    public void handlerShaderView(Context context, int position, View mainView, boolean selectedState, TYPE_TAB type_tab) {
        // Layouts with no such view, or with a view of another type, get no overlay and no
        // clickability change.
        View shade_view = mainView.findViewById(R.id.add_shade_for_view);
        if (shade_view instanceof FrameLayout) {
            FrameLayout add_shade_layout = (FrameLayout) shade_view;
            if (isEditState()) {
                addShadeView(context, position, add_shade_layout, selectedState, type_tab);
                if (TYPE_TAB.VIDEO_TAB.equals(type_tab)) {
                    // Video rows stop taking clicks while editing and take them again once editing
                    // ends.
                    mainView.setClickable(false);
                }

            } else {
                // Only the last child is checked and removed if it is an ImageView; with no
                // children getChildAt returns null and nothing is removed.
                View mV = add_shade_layout.getChildAt(add_shade_layout.getChildCount() - 1);
                boolean mb = mV instanceof ImageView;
                if (mb == true) {
                    add_shade_layout.removeView(mV);
                }
                if (TYPE_TAB.VIDEO_TAB.equals(type_tab)) {
                    mainView.setClickable(true);
                }
            }

        } else if (shade_view instanceof RelativeLayout) {
            RelativeLayout add_shade_layout = (RelativeLayout) shade_view;
            if (isEditState()) {
                addShadeView(context, position, add_shade_layout, selectedState, type_tab);
            } else {
                View mV = add_shade_layout.getChildAt(add_shade_layout.getChildCount() - 1);
                boolean mb = mV instanceof ImageView;
                if (mb == true) {
                    add_shade_layout.removeView(mV);
                }
            }
        }
    }

    private void addShadeView(Context context, int position, View layoutView, boolean selectedState, TYPE_TAB type_tab) {
        ImageView iv = new ImageView(context);
        // Every overlay gets the same id, so the lookup after adding finds this row's overlay
        // within its own container.
        iv.setId(getAddViewId());
        iv.setImageResource(R.drawable.edit_tick);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if (TYPE_TAB.NEWS_TAB == type_tab) {
            iv.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            iv.setBackgroundColor(context.getResources().getColor(R.color.my_shade_bg));
        }

        ImageView imageView = null;
        if (layoutView instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout fl = (FrameLayout) layoutView;
            // An ImageView already in last place is treated as the overlay of a reused row, so no
            // second overlay is stacked and only its image is refreshed below.
            View v1 = fl.getChildAt(fl.getChildCount() - 1);
            boolean b = v1 instanceof ImageView;
            if (b == false) {
                fl.setVisibility(View.VISIBLE);
                fl.addView(iv, layoutParams);
            }
            imageView = (ImageView) fl.findViewById(getAddViewId());

        } else if (layoutView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout rl = (RelativeLayout) layoutView;
            View v1 = rl.getChildAt(rl.getChildCount() - 1);
            boolean b = v1 instanceof ImageView;
            if (b == false) {
                rl.setVisibility(View.VISIBLE);
                rl.addView(iv, layoutParams);
            }
            imageView = (ImageView) rl.findViewById(getAddViewId());
        }

        if (imageView != null) {
            // Selected rows show edit_selected, the others edit_tick, whether the overlay was just
            // added or already present.
            if (selectedState == true) {
                imageView.setImageResource(R.drawable.edit_selected);
            } else {
                imageView.setImageResource(R.drawable.edit_tick);
            }
        }
    }

    private int getAddViewId() {
        return ADD_IMAGE_VIEW_FOR_ID;
    }

    public boolean isEditState() {
        return isEditState;
    }

    public void setEditState(boolean isEditState) {
        // Redraws at once so every visible row adds or removes its overlay.
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }
}
