/*
 * A menu tile that fills itself from a StrategyMenu and a style number. It inflates one of two
 * layouts, then sets the icon, the name and the upgrade marker. Afterwards callers can update a
 * numeric badge, grey the tile out, or show a progress overlay. The overlay's height comes from
 * the tile height measured after layout. initData has to run first, because initView is what finds
 * the badge, progress and menuRl views. refreshProgress also depends on imageHeight, which is only
 * set once the first layout pass has finished.
 */
package com.telnovel.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.util.CommonUtils;
import com.telnovel.game.util.ToolUtil;

public class CYouMenuItem extends LinearLayout {

    private Context mContext = null;

    private OnClickListener mClickListener;

    private StrategyMenu mStrategyMenu;

    private LinearLayout menuRl;

    private int imageHeight;

    private TextView progressTv;

    private TextView progressValueTv;

    private ImageView upgradeIv;

    private String mItemStyle = "";

    private TextView mNewCountBv;

    public CYouMenuItem(final Context context) {

        super(context);
        mContext = context;

    }

    public CYouMenuItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CYouMenuItem);
        if (null != a) {

            a.recycle();
        }

    }

    public OnClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(final OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
        // The listener is stored and also installed as the view's own click listener, so the
        // getter returns what is actually in use.
        setOnClickListener(mClickListener);

    }

    /**
     * A null bean makes the tile INVISIBLE, so it keeps its space, and nothing is inflated. The
     * style is kept as a string and compared with "9" in initView.
     */
    public void initData(final StrategyMenu bean, final int style) {
        if (null == bean) {
            setVisibility(View.INVISIBLE);
        } else {
            mStrategyMenu = bean;
            mItemStyle = String.valueOf(style);

            initView();

        }
    }

    public void hiddenUpgradeImageView() {
        // isShown is true only when the marker and all its ancestors are visible, so an item that
        // is off screen or hidden is left unchanged.
        if (null != upgradeIv && upgradeIv.isShown()) {
            upgradeIv.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressLint("DefaultLocale")
    public void initView() {

        // 样式
        LinearLayout rootview;
        // Style 9 selects the nine-item layout, and any other value selects the four-item layout.
        if (mItemStyle.equals("9")) {
            // Inflating with this as the root attaches the layout and returns this item, so
            // rootview is this view.
            rootview = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.strategy_menunine_item, this);
        } else {
            rootview = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.strategy_menufour_item, this);
        }

        final ImageLoadView menuIv = (ImageLoadView) rootview
                .findViewById(R.id.menuIv);

        menuRl = (LinearLayout) rootview.findViewById(R.id.menuRl);
        ViewTreeObserver vto = menuRl.getViewTreeObserver();
        // The listener unregisters itself through menuIv's observer on its first call, so
        // imageHeight keeps the menuRl height from that first layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                imageHeight = menuRl.getHeight();
                menuIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        upgradeIv = (ImageView) rootview.findViewById(R.id.upgradeIv);
        // When no upgrade is needed, the marker keeps the visibility set in the layout.
        // hiddenUpgradeImageView can hide it later.
        if (mStrategyMenu.isNeedUpgrade()) {
            upgradeIv.setVisibility(View.VISIBLE);
        }

        TextView menuTv = (TextView) rootview.findViewById(R.id.menuTv);

        // Menu type "13" removes the name entirely with GONE. getMenuType must not be null here.
        if (!mStrategyMenu.getMenuType().equals("13")) {
            menuTv.setText(mStrategyMenu.getMenuName());

        } else {
            menuTv.setVisibility(View.GONE);
        }

        progressTv = (TextView) rootview.findViewById(R.id.progressTv);
        progressValueTv = (TextView) rootview
                .findViewById(R.id.progressValueTv);
        mNewCountBv = (TextView) rootview.findViewById(R.id.numberBv);
        if (!TextUtils.isEmpty(mStrategyMenu.getMenuImage())) {
            if (mStrategyMenu.getMenuImage().toLowerCase().startsWith("http")) {

                menuIv.setDefBitmapResID(R.drawable.gift_shouyou_icon_bg);
                menuIv.loadImage(mStrategyMenu.getMenuImage());

            } else {

                // Other names are looked up as drawable resources. A result of zero or less means
                // no such drawable, and the placeholder is used instead.
                int resId = CommonUtils.getDrawableByPicName(
                        mStrategyMenu.getMenuImage(), mContext);

                if (resId > 0) {
                    // 设置本地图片

                    Bitmap mBitmap = BitmapFactory.decodeResource(
                            mContext.getResources(), resId);
                    menuIv.setImageBitmap(mBitmap);
                } else {

                    menuIv.setDefBitmapResID(R.drawable.gift_shouyou_icon_bg);

                }

            }

        } else {
            // A null or empty image name still sets the placeholder and calls loadImage with that
            // value.
            menuIv.setDefBitmapResID(R.drawable.gift_shouyou_icon_bg);
            menuIv.loadImage(mStrategyMenu.getMenuImage());
        }

    }

    public void refreshNewCount(final String total) {
        // Text that is not numeric is ignored and the badge stays as it was.
        if (ToolUtil.isNumeric(total)) {

            int totalValue = Integer.parseInt(total);
            CommonUtils.controlBadge(mNewCountBv, totalValue);

        }

    }

    public void disableMenuItem(final boolean disabled) {
        if (disabled) {

            // An item that is already unclickable is not repainted. Enabling always restores white
            // and makes the item clickable.
            if (isClickable()) {
                setClickable(false);
                if (null != menuRl) {
                    menuRl.setBackgroundColor(Color.parseColor("#c9c9c9"));
                }

            }
        } else {
            setClickable(true);
            if (null != menuRl) {
                menuRl.setBackgroundColor(Color.WHITE);
            }

        }
    }

    public void refreshProgress(final double rate) {

        // Both views are shown again on every call, since an earlier call at 100% hides them.
        if (!progressTv.isShown()) {
            progressTv.setVisibility(View.VISIBLE);
            progressValueTv.setVisibility(View.VISIBLE);
        }
        // With imageHeight 200 and rate 0.3: ceil(60) is 60, so the overlay is 140 high and the
        // label reads 30%.
        int progress = imageHeight - (int) Math.ceil(imageHeight * rate);

        progressTv.setHeight(progress);

        // The percentage is truncated. Rate 0.29 gives 28.999… and shows 28%. Rate 0.999 shows
        // 99%. Only a value that truncates to 100 hides both views.
        if ((int) (rate * 100) != 100) {
            progressValueTv.setText((int) (rate * 100) + "%");
        } else {
            progressValueTv.setVisibility(View.GONE);
            progressTv.setVisibility(View.GONE);
        }

    }

    public TextView getmNewCountBv() {
        return mNewCountBv;
    }

    public void setmNewCountBv(final TextView mNewCountBv) {
        this.mNewCountBv = mNewCountBv;
    }

    public StrategyMenu getmStrategyMenu() {
        return mStrategyMenu;
    }

    public void setmStrategyMenu(final StrategyMenu mStrategyMenu) {
        this.mStrategyMenu = mStrategyMenu;
    }

}
