/*
 * Shows a drop-down list of strategy menus under the title bar when the anchor is tapped, and
 * hides it on a second tap. Menus are fetched once through RequestManager, with cached content
 * shown first and network content replacing it. When the fetch fails or cannot be parsed, the
 * bundled strategy_menus.json is used instead. If a gift-type menu exists and a game code is set,
 * the rows are built only after the gift list request decides how that menu behaves. Each row is a
 * SortItemView that holds this window, so it can call back into refresh, getMenuId and doFinish.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.StrategyMenu;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.AssetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 攻略分类浮窗：点击标题栏右侧按钮弹出，列出攻略的一级菜单（有子菜单的可展开），
 * 点击菜单打开对应页面。menuId 是当前页面所属的菜单，再点它只关闭浮窗。
 */
public class SortPopUpWindow extends PopupWindow {

    private final Activity mActivity;

    private final LinearLayout mContent;

    private final TextView mTitleTv;

    /**
     * Rows added after the title view. A non-empty list means menus are already loaded, so
     * loadMenus skips the request on later taps.
     */
    private final List<SortItemView> mItems = new ArrayList<SortItemView>();

    /**
     * Menu of the page that owns the popup, set by create and read back through getMenuId.
     */
    private String mMenuId;

    /**
     * View the popup drops below: the title bar when one is given, otherwise the tapped anchor.
     */
    private View mAnchor;

    public SortPopUpWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        // The rows sit in a ScrollView, so a menu list taller than the screen can still be
        // scrolled inside the popup.
        ScrollView scrollView = new ScrollView(activity);
        mContent = new LinearLayout(activity);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(Color.WHITE);
        mTitleTv = new TextView(activity);
        // Converts 10dp to pixels. For example, density 2.0 gives 20px of padding on each side of
        // the title.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        mTitleTv.setPadding(padding, padding, padding, padding);
        mTitleTv.setVisibility(View.GONE);
        mContent.addView(mTitleTv);
        scrollView.addView(mContent);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background is set so the popup can react to outside touches and be
        // dismissed by them. The visible white comes from mContent.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void create(String menuId, View anchor) {
        create(menuId, null, anchor);
    }

    /**
     * 点击 anchor 时在 titleView（为空时在 anchor）下方弹出
     */
    public void create(String menuId, final GlobalTitleView titleView, View anchor) {
        mMenuId = menuId;
        mAnchor = titleView != null ? titleView : anchor;
        // Replaces any click listener the anchor already had, so each tap toggles the popup open
        // or closed.
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                } else {
                    // Called before showing, so the first open starts the request. The rows appear
                    // later, when showMenus runs from the callback.
                    loadMenus();
                    showAsDropDown(mAnchor);
                }
            }
        });
    }

    /**
     * 浮窗顶部显示的当前位置
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
        mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public String getMenuId() {
        return mMenuId;
    }

    /**
     * 展开 menuId 对应的分类，收起其它分类
     */
    public void refresh(String menuId) {
        // Passes the id to every row. Each row decides for itself whether it expands or collapses.
        for (SortItemView item : mItems) {
            item.refresh(menuId);
        }
    }

    /**
     * 关闭浮窗；finish 为真时同时关闭从分类打开的页面
     */
    public void doFinish(boolean finish) {
        dismiss();
        if (finish) {
            MainApplication.removeAllAct();
        }
    }

    private void loadMenus() {
        // Once rows exist, nothing is requested again. If a load produced no rows, the next tap
        // tries again.
        if (!mItems.isEmpty()) {
            return;
        }
        String strategyId = mActivity.getString(R.string.app_id);
        RequestManager.getInstance(mActivity).requestData(
                RequestBuilder.getStrategyFirstMenuRequest(strategyId, "0"),
                new RequestManager.DataLoadListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Both the cache and the network callbacks lead here. addItems clears the
                        // old rows first, so a later result replaces an earlier one rather than
                        // adding to it.
                        showMenus(content);
                    }

                    @Override
                    public void onFailure(Throwable error, String errMsg) {
                        // A null content leads to the bundled asset fallback below.
                        showMenus(null);
                    }

                    @Override
                    public void onCacheLoaded(String content) {
                        showMenus(content);
                    }
                }, 503);
    }

    @SuppressWarnings("unchecked")
    private void showMenus(String content) {
        Map<String, Object> datas = StrategyParser.newInstance().parseMainPageMenu(content);
        // Falls back to the bundled JSON when parsing returns nothing or the map lacks the
        // "strategyMenus" entry.
        if (datas == null || datas.get("strategyMenus") == null) {
            datas = StrategyParser.newInstance().parseMainPageMenu(
                    AssetUtil.readJsonFromAsset(mActivity, "strategy_menus.json"));
        }
        List<StrategyMenu> menus = datas == null ? null : (List<StrategyMenu>) datas.get("strategyMenus");
        if (menus == null) {
            return;
        }
        // Only the first menu of type "10" is handled. Returning here means addItems is called
        // from the gift callbacks instead of at the end of this method.
        for (StrategyMenu menu : menus) {
            if (menu.getMenuType().equals("10") && !TextUtils.isEmpty(MainApplication.gameCode)) {
                requestGifts(menus, menu);
                return;
            }
        }
        addItems(menus);
    }

    /**
     * 礼包领取同攻略首页：只有一个礼包时打开礼包详情，多个时打开礼包列表，没有礼包时不显示
     */
    private void requestGifts(final List<StrategyMenu> menus, final StrategyMenu giftMenu) {
        ShouyouDataManager.getInstance(mActivity).requestGameGiftlist(new ShouyouDataManager.DataLoadListener() {

            // Only the network result shapes the gift menu, because onCacheLoaded below does
            // nothing.
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object data) {
                List<GiftModel> gifts = (List<GiftModel>) data;
                // Exactly one gift makes the menu open that gift directly, using its id and name.
                if (gifts != null && gifts.size() == 1) {
                    giftMenu.setGiftId(gifts.get(0).getGiftId());
                    giftMenu.setGiftName(gifts.get(0).getGameName());
                    giftMenu.setList(false);
                } else if (gifts != null && gifts.size() > 1) {
                    giftMenu.setList(true);
                } else {
                    // A null or empty gift list removes the menu from the list before the rows are
                    // built.
                    menus.remove(giftMenu);
                }
                addItems(menus);
            }

            @Override
            public void onFailure(Throwable error, String errMsg, RequestTask requestTask) {
                // On a failed request the gift menu is dropped, and the rest of the menus are
                // still shown.
                menus.remove(giftMenu);
                addItems(menus);
            }

            @Override
            public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask requestTask) {
            }
        }, Integer.parseInt(MainApplication.gameCode), 1, 2, 504);
    }

    private void addItems(List<StrategyMenu> menus) {
        // Removes only earlier rows. mTitleTv stays at index 0 of mContent.
        for (SortItemView item : mItems) {
            mContent.removeView(item);
        }
        mItems.clear();
        for (StrategyMenu menu : menus) {
            // Each row receives this window so it can reach back into the popup.
            SortItemView item = new SortItemView(mActivity, this);
            item.setData(menu);
            mItems.add(item);
            mContent.addView(item);
        }
    }
}
