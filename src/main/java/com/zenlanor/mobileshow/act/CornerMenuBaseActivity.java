/*
 * Lays a floating corner menu over any subclass screen and fills it with items chosen by login
 * state. onContentChanged runs once the subclass has set its content; it adds the menu to the
 * window's decor view, fills it, and hides it. Subclasses then show, hide or collapse the menu
 * through the protected helpers. mLogin records which item set is on screen, so onResume rebuilds
 * only when the login state has changed. A login started from the menu switches to the logged-in
 * set, and Back collapses an expanded menu before it leaves the screen.
 */
package com.zenlanor.mobileshow.act;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.util.PPUtil;
import com.zenlanor.mobileshow.view.CornerMenu;

import java.util.ArrayList;

public class CornerMenuBaseActivity extends BaseActivity implements CornerMenu.CornerMenuItemClickListener,
		PPUtil.LoginCallback {

	private CornerMenu mCornerMenu;
	/**
	 * Login state that the displayed item set was built for; onResume compares it with the current
	 * state.
	 */
	private boolean mLogin;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Add Corner to the view
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// With BOTTOM|RIGHT gravity the full-window menu view anchors its content to the
		// lower-right corner.
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		mCornerMenu = new CornerMenu(this);
		((FrameLayout) getWindow().getDecorView()).addView(mCornerMenu, lp);
		initCornerMenu();
		mCornerMenu.setMenuItemClickListener(CornerMenuBaseActivity.this);

		// init CornerMenu, setVisibility(GONE) in default
		hideCornerMenu();
	}

	protected void initCornerMenu() {
		// init CornerMenu item according to the login status
		if (PPUtil.isLogined()) {
			initCornerMenuForLogin();
		} else {
			initCornerMenuForNoLogin();
		}
	}

	private void initCornerMenuForLogin() {
		mLogin = true;
		ArrayList<CornerMenu.CornerMenuItem> menuItems = new ArrayList<CornerMenu.CornerMenuItem>();
		menuItems.add(new CornerMenu.CornerMenuItem("我的", R.drawable.mshow_corner_menu_my_selector, 4, 3));
		menuItems.add(new CornerMenu.CornerMenuItem("关注", R.drawable.mshow_corner_menu_subscrib_selector, 3, 3));
		menuItems.add(new CornerMenu.CornerMenuItem("商城", R.drawable.mshow_corner_menu_shop_selector, 8, 3));
		menuItems.add(new CornerMenu.CornerMenuItem("充值", R.drawable.mshow_corner_menu_rechange_selector, 7, 4));
		menuItems.add(new CornerMenu.CornerMenuItem("历史", R.drawable.mshow_corner_menu_history_selector, 2, 4));
		menuItems.add(new CornerMenu.CornerMenuItem("反馈", R.drawable.mshow_corner_menu_feedback_selector, 5, 4));
		mCornerMenu.setMenuItemForTwoLines(menuItems);
	}

	private void initCornerMenuForNoLogin() {
		mLogin = false;
		ArrayList<CornerMenu.CornerMenuItem> menuItems = new ArrayList<CornerMenu.CornerMenuItem>();
		menuItems.add(new CornerMenu.CornerMenuItem("登录", R.drawable.mshow_corner_menu_login_selector, 11, 4));
		menuItems.add(new CornerMenu.CornerMenuItem("历史", R.drawable.mshow_corner_menu_history_selector, 2, 4));
		menuItems.add(new CornerMenu.CornerMenuItem("反馈", R.drawable.mshow_corner_menu_feedback_selector, 5, 4));
		mCornerMenu.setMenuItemForTwoLines(menuItems);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds only on a change. For example, if mLogin is true but the user logged out on
		// another screen, the three-item set without login is built.
		if (PPUtil.isLogined() != mLogin) {
			initCornerMenu();
		}
	}

	@Override
	public void onMenuItemClick(CornerMenu.CornerMenuItem item) {
		// 11 is the login menu item
		if (item.getMenuID() == 11) {
			// Passing this as the LoginCallback lets onLoginSuccess swap in the logged-in items.
			PPUtil.passportAuth(this, CornerMenuBaseActivity.this);
		} else {
			// Every other item opens the activity class that its getTarget returns.
			Intent intent = new Intent(this, item.getTarget());
			startActivity(intent);
		}
	}

	protected boolean isCornerMenuShown() {
		// View.isShown is true only when the menu and all of its ancestors are visible, so it can
		// differ from the menu's own visibility flag.
		return mCornerMenu.isShown();
	}

	protected void hideCornerMenu() {
		mCornerMenu.setVisibility(View.GONE);
	}

	protected void showCornerMenu() {
		mCornerMenu.setVisibility(View.VISIBLE);
	}

	protected void collapseCornerMenu() {
		mCornerMenu.collapseAllMenu();
	}

	protected boolean isCornerMenuExpand() {
		return mCornerMenu.isExpand();
	}

	protected void notifyCornerMenuForLogoff() {
		
	}

	@Override
	public void onBackPressed() {
		// An expanded menu takes the first Back press; only a collapsed menu lets Back reach the
		// activity.
		if (mCornerMenu.isExpand()) {
			mCornerMenu.collapseAllMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onLoginSuccess(PPUserBean ppUserBean) {
		// This also sets mLogin to true, so the next onResume does not rebuild again unless the
		// state flips back.
		initCornerMenuForLogin();
	}

	@Override
	public void onLoginFail(String errorMsg) {

	}

	@Override
	public void onCancel() {

	}

}
