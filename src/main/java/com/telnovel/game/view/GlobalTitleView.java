/*
 * Builds the whole title bar in code as one horizontal row. The children are added in a fixed
 * order: back, left custom button, title, search bar, radio group, search button, counter text,
 * right custom button, more. Most children start GONE and are turned on through setters. Back,
 * more, search button and search bar all route through one onClick. The search state is read when
 * the search page is launched, whether from the search button, the search bar or the more menu.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnovel.game.util.BIStatistics;

/**
 * 页面顶部的标题栏：返回、左右自定义按钮、标题、搜索（按钮或搜索框）、单选切换、更多和计数标记。
 * 返回默认关闭所在的 Activity；设置了 TitleViewListener 时交给它处理。
 */
public class GlobalTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * When set, it takes over the back button completely, and the activity is no longer finished.
     */
    public interface TitleViewListener {
        public void setOnBackBtn();
    }

    private static final String SEARCH_ACTIVITY = "com.telnovel.game.SearchActivity";

    /**
     * Intent extra key under which mCategory is passed to the search page.
     */
    private static final String SEARCH_CATEGORY = "search_category";

    private static final String MAIN_ACTIVITY = "com.telnovel.game.MainActivityNew";

    private final Button mBackBtn;
    private final Button mLeftDiyBtn;
    private final TextView mTitleTv;
    private final TextView mSearchBar;
    private final RadioGroup mRadioGroup;
    private final Button mSearchBtn;
    private final TextView mDependenceView;
    private final Button mRightDiyBtn;
    private final Button mMoreBtn;

    private TitleViewListener mTitleViewListener;
    private String mCategory;
    /**
     * Statistics event logged on each search launch; null or empty disables logging.
     */
    private String mSearchEventId;

    public GlobalTitleView(Context context) {
        this(context, null);
    }

    public GlobalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x2b, 0x8c, 0xd8));
        // The bar is at least 48 dp high. On a 3.0-density screen that is 144 px.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinimumHeight(height);

        mBackBtn = addButton(context, "返回");
        mBackBtn.setOnClickListener(this);
        // Has no text and no click listener until the setters supply them; hidden by default.
        mLeftDiyBtn = addButton(context, null);
        mLeftDiyBtn.setVisibility(View.GONE);

        mTitleTv = new TextView(context);
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setTextSize(18);
        mTitleTv.setSingleLine(true);
        mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTv.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes the title take whatever width the fixed-size siblings
        // leave.
        addView(mTitleTv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSearchBar = new TextView(context);
        mSearchBar.setBackgroundColor(Color.WHITE);
        mSearchBar.setTextColor(Color.GRAY);
        mSearchBar.setSingleLine(true);
        mSearchBar.setGravity(Gravity.CENTER_VERTICAL);
        mSearchBar.setOnClickListener(this);
        mSearchBar.setVisibility(View.GONE);
        // Shares the leftover width with the title by the same weight. When both are visible they
        // split it evenly.
        addView(mSearchBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRadioGroup = new RadioGroup(context);
        mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        mRadioGroup.setVisibility(View.GONE);
        addView(mRadioGroup, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mSearchBtn = addButton(context, "搜索");
        mSearchBtn.setOnClickListener(this);
        mSearchBtn.setVisibility(View.GONE);

        mDependenceView = new TextView(context);
        mDependenceView.setTextColor(Color.WHITE);
        mDependenceView.setVisibility(View.GONE);
        addView(mDependenceView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Unlike the left custom button, this one starts visible but empty. The fixed id lets
        // other code find it with findViewById.
        mRightDiyBtn = addButton(context, null);
        mRightDiyBtn.setId(com.telnovel.game.R.id.global_title_right_custom_btn);
        mMoreBtn = addButton(context, "更多");
        mMoreBtn.setOnClickListener(this);
        mMoreBtn.setVisibility(View.GONE);
    }

    private Button addButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        // Both minimums are cleared because the default button style sets a minimum width on the
        // TextView and a separate one on the View. If either stayed, short labels would not
        // shrink.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            // A registered listener wins over finishing. With no listener and a context that is
            // not an Activity, back does nothing.
            if (mTitleViewListener != null) {
                mTitleViewListener.setOnBackBtn();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == mMoreBtn) {
            new AlertDialog.Builder(getContext()).setItems(new String[] { "搜索", "返回首页" },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 is search; any other index returns home.
                            if (which == 0) {
                                startSearch();
                            } else {
                                Intent intent = new Intent();
                                intent.setClassName(getContext(), MAIN_ACTIVITY);
                                // CLEAR_TOP brings an existing home activity forward and finishes
                                // the activities above it. NEW_TASK lets the start work from any
                                // context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }
                        }
                    }).show();
        } else if (v == mSearchBtn || v == mSearchBar) {
            startSearch();
        }
    }

    private void startSearch() {
        // Logging is skipped when no event id was set, so pages without one launch search
        // silently.
        if (!TextUtils.isEmpty(mSearchEventId)) {
            BIStatistics.setEvent(mSearchEventId, null);
        }
        Intent intent = new Intent();
        intent.setClassName(getContext(), SEARCH_ACTIVITY);
        // The category may be null; the extra is then present with a null value.
        intent.putExtra(SEARCH_CATEGORY, mCategory);
        // Starting an activity from a non-Activity context needs NEW_TASK, or the platform throws.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    public void setTitleViewListener(TitleViewListener listener) {
        mTitleViewListener = listener;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(int resId) {
        mTitleTv.setText(resId);
    }

    /**
     * 超过 maxLen 个字的标题截断并加省略号
     */
    public void setTitle(String title, int maxLen) {
        // maxLen 0 or less, or a null title, leaves the title as is. Example: "abcdefgh" with
        // maxLen 5 becomes "abcde...", 8 characters in all.
        if (title != null && maxLen > 0 && title.length() > maxLen) {
            title = title.substring(0, maxLen) + "...";
        }
        setTitle(title);
    }

    public void setTitleColor(int color) {
        mTitleTv.setTextColor(color);
    }

    public String getTitle() {
        return mTitleTv.getText().toString();
    }

    public void setTitleShow(boolean show) {
        mTitleTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 长标题：跑马灯滚动
     */
    public void setLongerTitleEffect() {
        // A marquee only scrolls on a single-line, selected TextView. The title is already
        // single-line, so selecting it here starts the scroll, and -1 repeats it forever.
        mTitleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitleTv.setMarqueeRepeatLimit(-1);
        mTitleTv.setSelected(true);
    }

    /**
     * 长标题：中间省略
     */
    public void setLongerTitleMiddleEffect() {
        mTitleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public void setBackVisible(boolean visible) {
        mBackBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftDiyBtnVisible(boolean visible) {
        mLeftDiyBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftDiyBtnOnClickListener(View.OnClickListener l) {
        mLeftDiyBtn.setOnClickListener(l);
    }

    public void setLeftDiyBtnIcon(int resId) {
        // Replaces the transparent background set in addButton with the given drawable resource.
        mLeftDiyBtn.setBackgroundResource(resId);
    }

    public Button getRightDiyBtn() {
        return mRightDiyBtn;
    }

    public void setRightDiyBtnVisible(boolean visible) {
        mRightDiyBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightDiyBtnOnClickListener(View.OnClickListener l) {
        mRightDiyBtn.setOnClickListener(l);
    }

    public void setRightDiyBtnText(String text) {
        mRightDiyBtn.setText(text);
    }

    public void setRightDiyBtnTextSize(int size) {
        // The one-argument TextView.setTextSize treats the value as sp.
        mRightDiyBtn.setTextSize(size);
    }

    public void setRightDiyBtnTextSize(int unit, int size) {
        mRightDiyBtn.setTextSize(unit, size);
    }

    /**
     * 文字颜色（颜色值，调用处多以 getResources().getColor(...) 取得）
     */
    public void setRightDiyBtnTextColor(int color) {
        // Takes a resolved color value, not a resource id.
        mRightDiyBtn.setTextColor(color);
    }

    public void setRightDiyBtnIcon(int resId) {
        mRightDiyBtn.setBackgroundResource(resId);
    }

    public void setRightDiyBtnCompoundDrawables(int left, int top, int right, int bottom) {
        // Each argument is a drawable resource id; 0 leaves that side empty. The drawables keep
        // their own intrinsic sizes.
        mRightDiyBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setMoreBtnVisible(boolean visible) {
        mMoreBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSearchVisible(boolean visible) {
        mSearchBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSearchBarVisible(boolean visible) {
        mSearchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSearchBarText(String text) {
        mSearchBar.setText(text);
    }

    /**
     * 点击搜索时记录的统计事件
     */
    public void setSearchEventId(String eventId) {
        mSearchEventId = eventId;
    }

    /**
     * 搜索页的分类
     */
    public void setCategory(String category) {
        mCategory = category;
    }

    public void setRadioGroupVisible(boolean visible) {
        mRadioGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void addRadioBtn(RadioButton button) {
        // Buttons are appended after any added earlier; this bar has no way to remove them.
        mRadioGroup.addView(button);
    }

    public void radioCheck(int id) {
        // The id must belong to a button already added through addRadioBtn, or nothing is checked.
        mRadioGroup.check(id);
    }

    public void setOnRadioChangeListener(RadioGroup.OnCheckedChangeListener l) {
        mRadioGroup.setOnCheckedChangeListener(l);
    }

    public void setDependenceViewShow(boolean show) {
        mDependenceView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDependenceViewText(String text) {
        mDependenceView.setText(text);
    }

    public void setDependenceViewBgRes(int resId) {
        mDependenceView.setBackgroundResource(resId);
    }

    public void setDependenceViewTextColor(int color) {
        mDependenceView.setTextColor(color);
    }
}
