package com.zenlanor.mobileshow.act;

import static com.zenlanor.cyframeandroid.CardsTestSupport.swipeUp;
import static com.zenlanor.cyframeandroid.CardsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.show.GameShowScreensTest;
import com.telnovel.game.stub.StandInServer;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.lib173.xinge.push.XinGePushReceiver;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.util.ShowConfig;
import com.zenlanor.mobileshow.view.CornerMenu;
import com.zenlanor.platformsdk.PassportActivity;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.callback.LoginCallback;
import com.zenlanor.platformsdk.bean.OrderParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/** The show tab's screens (com.zenlanor.mobileshow), each opened as the show tab opens it, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ShowScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /**
     * The app's tables outlive a test here: the next test starts signed out, as a fresh install does. The
     * app's start-up work (its push binding's answer) lands in this test, not in the next one's setup.
     */
    @After
    public void tearDown() throws Exception {
        com.zenlanor.mobileshow.util.PPUtil.logout();
        com.telnovel.game.NewsPagesTest.settle();
    }

    /**
     * Signs the viewer in as the show's login (PPUtil.passportAuth) does: the passport SDK's login at the
     * passport stand-in, then the user row in the show's database.
     */
    static void logIn() throws Exception {
        final PPUserBean user = new PPUserBean();
        PassportLib.Login("13800000001", "test1234", "", new LoginCallback() {
            public void onSuccess(String userName, String uid, String ppinf, String ppmdig, String pprdig) {
                user.setIslogin("1");
                user.setPpinf(ppinf);
                user.setPpmdig(ppmdig);
                user.setPprdig(pprdig);
                user.setUid(uid);
            }

            public void onFail(String error) {
            }

            public void onNeedCaptcha(android.graphics.Bitmap captcha) {
            }
        });
        until(() -> user.getUid() != null);
        DBUtil3X.addUser(user);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the network run until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // lets the frames lay out new rows
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static int rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    @Test
    public void homePageListsTheRoomsByAudience() throws Exception {
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(home, R.id.lv_show_roomlist) > 0);
        assertTrue(rows(home, R.id.lv_show_roomlist) >= 6);
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_head_content).getVisibility()); // the recommended anchors
    }

    @Test
    public void recommendListShowsTheRecommendedRooms() throws Exception {
        final ShowRecommendListActivity list = open(ShowRecommendListActivity.class, new Intent());
        until(() -> rows(list, R.id.lv_show_roomlist) > 0);
        assertEquals(2, rows(list, R.id.lv_show_roomlist)); // the 4 recommended rooms, two a row
        assertTrue(list.findViewById(R.id.lv_show_roomlist).getHeight() > 0); // below the title bar, not under it
    }

    @Test
    public void feedbackListsTheServicePhones() {
        ShowConfig.init(RuntimeEnvironment.getApplication(), "{\"sc_feedback_show_mobile\":\"400-000-0000,400-000-0001\"}");
        ShowFeedbackActivity feedback = open(ShowFeedbackActivity.class, new Intent());
        assertEquals(2, ((android.view.ViewGroup) feedback.findViewById(R.id.vPhone)).getChildCount());
        assertTrue(feedback.findViewById(R.id.vPhone).getHeight() > 0);
    }

    @Test
    public void messageDetailShowsTheMessage() {
        MessageDetailActivity detail = open(MessageDetailActivity.class,
                new Intent().putExtra(MessageDetailActivity.MESSAGE_DETAIL_STRING, "小鹿正在直播，快来围观吧"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("小鹿正在直播，快来围观吧"));
    }

    @Test
    public void myPageShowsTheAccount() throws Exception {
        logIn();
        final ShowMyActivity my = open(ShowMyActivity.class, new Intent());
        until(() -> texts(my.getWindow().getDecorView()).contains("0乐币"));
        my.findViewById(R.id.iv_edit).performClick();
        ((EditText) my.findViewById(R.id.et_nickname)).setText("小明 2号");
        my.findViewById(R.id.bt_sure).performClick();
        until(() -> "改名成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        StandInServer.state().remove("show.user.1000001"); // the next tests' account keeps its first name
        assertEquals("小明 2号", ((EditText) my.findViewById(R.id.et_nickname)).getText().toString());
    }

    @Test
    public void schemaOpensTheRoom() {
        SchemaHandlerActivity schema = open(SchemaHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("show://m.show/liveshow?roomid=100101")));
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(ShowRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100101", next.getStringExtra(ShowRoomActivity.ROOM_ID_KEY));
    }

    /** A link to a page that the show has no screen for closes the link's screen. */
    @Test
    public void schemaClosesOnALinkItHasNoScreenFor() {
        SchemaHandlerActivity schema = open(SchemaHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("show://m.show/news?id=11001")));
        assertTrue(schema.isFinishing());
    }

    @Test
    public void roomPlaysTheLiveAndRelaysChatGiftsAndAudience() throws Exception {
        logIn();
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(home, R.id.lv_show_roomlist) > 0);
        ListView list = (ListView) home.findViewById(R.id.lv_show_roomlist);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.v_item_show_room_left).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<ShowRoomActivity> opened = Robolectric.buildActivity(ShowRoomActivity.class, intent).setup();
        final ShowRoomActivity room = opened.get();
        final View decor = room.getWindow().getDecorView();
        until(() -> texts(decor).contains("进入演艺厅"));
        assertEquals("http://live.example/show/" + intent.getStringExtra(ShowRoomActivity.ROOM_ID_KEY) + ".mp4",
                shadowOf(find(decor, VideoView.class)).getVideoURIString());

        ((EditText) room.findViewById(R.id.chat_input_edittext)).setText("主播唱得好");
        room.findViewById(R.id.chat_send_btn).performClick();
        until(() -> texts(decor).contains("主播唱得好")); // back from the chat node, as the room hears it

        ((ViewPager) room.findViewById(R.id.viewpager_syou)).setCurrentItem(2);
        until(() -> texts(decor).contains("13800000001"));

        room.findViewById(R.id.chat_gift_btn).performClick();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        until(() -> app.getLatestPopupWindow() != null && texts(app.getLatestPopupWindow().getContentView()).contains("棒棒糖"));
        opened.destroy(); // leaves the chat node's room, whose audience other tests count
    }

    /** The live ends, the viewer leaves the room and comes back: the live's next start plays once it is ready. */
    @Test
    public void roomPlaysTheNextLiveAfterAnEndAndALeave() throws Exception {
        org.robolectric.android.controller.ActivityController<ShowRoomActivity> opened = Robolectric.buildActivity(ShowRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowRoomActivity.class).putExtra(ShowRoomActivity.ROOM_ID_KEY, "100102")).setup();
        final View decor = opened.get().getWindow().getDecorView();
        final VideoView player = find(decor, VideoView.class);
        until(() -> texts(decor).contains("进入演艺厅") && shadowOf(player).getVideoURIString() != null); // room init has started the live
        com.zenlanor.lib173.view.media.show.ShowLiveVideoView live = find(decor, com.zenlanor.lib173.view.media.show.ShowLiveVideoView.class);
        live.stopPlayerAndShowTip("本房间在暂时没有直播..."); // as the room's LIVE_FINISH does
        opened.pause().resume();
        live.start(); // as the room's LIVE_START does
        shadowOf(player).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        opened.pause().stop().destroy(); // leaves the chat node's room
    }

    /** A gift goes to every room as a server notice, which runs on the room's gift track over the video; two in a row run one after the other. */
    @Test
    public void twoGiftsInARowRunOnTheRoomsGiftTrack() throws Exception {
        logIn();
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(home, R.id.lv_show_roomlist) > 0); // the home page keeps the gifts that rooms offer
        final ShowRoomActivity room = open(ShowRoomActivity.class, new Intent().putExtra(ShowRoomActivity.ROOM_ID_KEY, "100103"));
        until(() -> texts(room.getWindow().getDecorView()).contains("进入演艺厅"));
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // a frame a step of the clock: the track's slide takes its 6 seconds
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(20));
        final TextView track = (TextView) room.findViewById(R.id.gift_track_new_textview);
        tap(GameShowScreensTest.flowerPicked(room).findViewById(R.id.bt_song));
        until(() -> track.isShown() && track.getText().toString().endsWith("13800000001 送给 糖糖 1个 鲜花"));
        final Object first = track.getTag(); // the notice that the track shows
        tap(GameShowScreensTest.flowerPicked(room).findViewById(R.id.bt_song)); // while the first runs (the panel closed on it)
        until(() -> track.isShown() && track.getTag() != first); // once the first has run through
        assertTrue(track.getText().toString().endsWith("13800000001 送给 糖糖 1个 鲜花"));
        assertTrue(!room.isFinishing());
    }

    /** Signed out, 送 asks to sign in: after the passport the room enters again as that user, whose lines and gifts go out under that name. */
    @Test
    public void signInFromTheRoomsLoginDialogChatsAndSendsAsThatUser() throws Exception {
        com.zenlanor.mobileshow.util.LoginObservable.getInstance().deleteObservers(); // earlier tests' rooms, gone here
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(home, R.id.lv_show_roomlist) > 0); // the home page keeps the gifts that rooms offer
        final ShowRoomActivity room = open(ShowRoomActivity.class, new Intent().putExtra(ShowRoomActivity.ROOM_ID_KEY, "100103"));
        final View decor = room.getWindow().getDecorView();
        until(() -> texts(decor).contains("进入演艺厅"));
        View gifts = GameShowScreensTest.flowerPicked(room);
        tap(gifts.findViewById(R.id.bt_song));
        com.telnovel.game.GiftCentreTest.signIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure), "test1234");
        until(() -> texts(decor).contains("13800000001 进入演艺厅"));
        ((EditText) room.findViewById(R.id.chat_input_edittext)).setText("主播唱得好");
        tap(room.findViewById(R.id.chat_send_btn));
        until(() -> texts(decor).contains("13800000001 : 主播唱得好"));
        tap(gifts.findViewById(R.id.bt_song));
        until(() -> texts(decor).contains("13800000001 向 糖糖 送 ")); // the gift's icon, once loaded, stands before its name
    }

    @Test
    @Config(shadows = com.telnovel.game.Start.AndroidInputMethodManager.class) // the start's host: Android's answer to hiding the keyboard
    public void rechargeOrderGoesToThePayScreenUnpaid() throws Exception {
        logIn();
        assertTrue(com.telnovel.game.util.PPUtil.isLogined()); // the app's recharge (the room's 去充值) sees this login too
        ShowRechargeActivity.startPage(RuntimeEnvironment.getApplication(), false);
        final ShowRechargeActivity recharge = Robolectric.buildActivity(ShowRechargeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        until(() -> texts(recharge.getWindow().getDecorView()).contains("充值账号：13800000001"));
        swipeUp((View) recharge.findViewById(R.id.ll_layout).getParent());
        tap(recharge.findViewById(R.id.rb_other));
        tap(recharge.findViewById(R.id.et_other));
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("50".toCharArray())) {
            recharge.dispatchKeyEvent(key);
        }
        tap(recharge.findViewById(R.id.tv_next));
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        until(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals("50", ((OrderParams) intent.getSerializableExtra("params")).getTotalPriceStr());
        final PassportActivity pay = Robolectric.buildActivity(PassportActivity.class, intent).setup().get();
        final WebView web = (WebView) pay.findViewById(com.zenlanor.platformsdk.R.id.passport_pay_webview);
        until(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page;
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        String result = page.substring(page.indexOf("url=") + 4, page.indexOf('"', page.indexOf("url=")));
        assertTrue(result, result.contains("tradeStatus=failure")); // the pay stand-in: unpaid
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result);
        assertTrue(pay.isFinishing());
        assertTrue(texts(recharge.getWindow().getDecorView()).contains("乐币余额：0"));
    }

    @Test
    public void shopSellsVipOnlyWithinTheBalance() throws Exception {
        logIn();
        ShowShopActivity.startPage(RuntimeEnvironment.getApplication(), false);
        final ShowShopActivity shop = Robolectric.buildActivity(ShowShopActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        until(() -> texts(shop.getWindow().getDecorView()).contains("等级要求：1"));
        shop.findViewById(R.id.ll_buy_vip_y).performClick();
        until(() -> rows(shop, R.id.lv_propItem) > 0);
        ListView items = (ListView) shop.findViewById(R.id.lv_propItem);
        items.getAdapter().getView(0, null, items).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定花费3000乐币购买黄色vip1个月吗？"));
        confirm.findViewById(com.telnovel.game.R.id.tv_sure).performClick();
        until(() -> "购买失败：余额不足，请先充值".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginPageOfTheShopSignsOut() throws Exception {
        logIn();
        final ShowShopActivity shop = open(ShowShopActivity.class, new Intent());
        shop.findViewById(R.id.bt_dologin).performClick();
        ShowDologinActivity login = Robolectric.buildActivity(ShowDologinActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.bt_dologin).performClick();
        assertEquals("已经登录过了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.bt_dologout).performClick();
        assertEquals("注销成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!com.zenlanor.mobileshow.util.PPUtil.isLogined());
    }

    /** Signed out, the login page's 登录 asks to sign in: the dialog's 取消 closes it, its 登录 opens the passport. */
    @Test
    public void loginDialogCancelsOrOpensThePassport() throws Exception {
        final ShowShopActivity shop = open(ShowShopActivity.class, new Intent());
        tap(shop.findViewById(R.id.bt_dologin));
        ShowDologinActivity login = Robolectric.buildActivity(ShowDologinActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        tap(login.findViewById(R.id.bt_dologin));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("取消\n", texts(dialog.findViewById(com.telnovel.game.R.id.tv_cancel)));
        tap(dialog.findViewById(com.telnovel.game.R.id.tv_cancel));
        assertTrue(!dialog.isShowing() && shadowOf(login).getNextStartedActivity() == null);

        tap(login.findViewById(R.id.bt_dologin));
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("登录\n", texts(dialog.findViewById(com.telnovel.game.R.id.tv_sure)));
        tap(dialog.findViewById(com.telnovel.game.R.id.tv_sure));
        assertEquals(PassportActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed out, the history comes from the corner menu with the live marks the server gives; signed in, from the server. */
    @Test
    public void historyTakesTheRoomsWatchedBeforeSigningIn() throws Exception {
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(home, R.id.lv_show_roomlist) > 0);
        ListView list = (ListView) home.findViewById(R.id.lv_show_roomlist);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        String anchor = ((TextView) row.findViewById(R.id.tv_item_anchor_name2)).getText().toString(); // a live room
        row.findViewById(R.id.v_item_show_room_right).performClick();
        shadowOf(home).getNextStartedActivity(); // the room
        CornerMenu menu = find(home.getWindow().getDecorView(), CornerMenu.class);
        View button = menu.getChildAt(menu.getChildCount() - 1); // the main button, the menu's first view
        assertTrue(button.getWidth() > 1 && button.getHeight() > 1);
        final android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480,
                android.graphics.Bitmap.Config.ARGB_8888));
        button.performClick();
        until(() -> { // frames run the menu's animations
            home.getWindow().getDecorView().draw(frame);
            return menu.isClickable(); // unfolded
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item.hasOnClickListeners() && item.getTag() instanceof CornerMenu.CornerMenuItem
                    && "历史".equals(((CornerMenu.CornerMenuItem) item.getTag()).getTitle())) {
                item.performClick();
            }
        }
        until(() -> { // the item opens once the menu has folded
            home.getWindow().getDecorView().draw(frame);
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        final ShowHistoryActivity watched = Robolectric.buildActivity(ShowHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        until(() -> texts(watched.getWindow().getDecorView()).contains(anchor)
                && watched.findViewById(R.id.iv_item_living).getVisibility() == View.VISIBLE);
        logIn();
        final ShowHistoryActivity history = open(ShowHistoryActivity.class, new Intent());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        until(() -> texts(history.getWindow().getDecorView()).contains(anchor + "\n" + today));
        assertTrue(StandInServer.state().get("show.history.1000001").contains(anchor)); // kept by the server now
    }

    /** The corner menu, folded again while it still unfolds, lets the list below it take taps once it has folded. */
    @Test
    public void cornerMenuFoldedWhileUnfoldingLetsTheListTakeTaps() throws Exception {
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(home, R.id.lv_show_roomlist) > 0);
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // a frame a step of the clock: the menu's animations take their time
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(20));
        CornerMenu menu = find(home.getWindow().getDecorView(), CornerMenu.class);
        View button = menu.getChildAt(menu.getChildCount() - 1); // the main button
        tap(button);
        tap(button); // the items are still on their way out
        for (int i = 0; i < 100; i++) { // two seconds, a frame at a time
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        ListView list = (ListView) home.findViewById(R.id.lv_show_roomlist);
        tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.v_item_show_room_left));
        Intent room = shadowOf(home).getNextStartedActivity();
        assertTrue("the folded menu took the tap", room != null);
        assertEquals(ShowRoomActivity.class.getName(), room.getComponent().getClassName());
    }

    /** A corner menu below a title bar, fed the page's touches: a tap on an unfolded item is the menu's, not one outside it. */
    @Test
    public void cornerMenuBelowATitleBarKeepsATapOnItsItem() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.LinearLayout content = new android.widget.LinearLayout(page);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        content.addView(new View(page), android.view.ViewGroup.LayoutParams.MATCH_PARENT, 60); // the title bar
        CornerMenu menu = new CornerMenu(page);
        menu.setMenuItemForTwoLines(java.util.Arrays.asList(new CornerMenu.CornerMenuItem("历史",
                R.drawable.mshow_corner_menu_history_selector, CornerMenu.CONFIG.MENU_ID_HISTORY, CornerMenu.MENU_ITEM_POSITION_LINE_2)));
        content.addView(menu, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        page.setContentView(content);
        tap(menu.getChildAt(menu.getChildCount() - 1)); // the main button unfolds the menu
        View item = menu.getChildAt(0); // the item's clickable view
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        long now = android.os.SystemClock.uptimeMillis();
        assertTrue(!menu.careGlobalTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN,
                at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f, 0)));
        assertTrue(menu.isExpand());
    }

    /** An item on neither row stays out of sight; the menu still unfolds, and a tap on a row's item reaches the listener. */
    @Test
    public void cornerMenuWithAnItemOnNoRowUnfoldsAndFolds() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CornerMenu menu = new CornerMenu(page);
        CornerMenu.CornerMenuItem history = new CornerMenu.CornerMenuItem("历史", R.drawable.mshow_corner_menu_history_selector,
                CornerMenu.CONFIG.MENU_ID_HISTORY, CornerMenu.MENU_ITEM_POSITION_LINE_2);
        menu.setMenuItemForTwoLines(java.util.Arrays.asList(history, new CornerMenu.CornerMenuItem("反馈",
                R.drawable.mshow_corner_menu_feedback_selector, CornerMenu.CONFIG.MENU_ID_FEEDBACK, CornerMenu.MENU_ITEM_POSITION_VERTICAL)));
        final CornerMenu.CornerMenuItem[] clicked = new CornerMenu.CornerMenuItem[1];
        menu.setMenuItemClickListener(item -> clicked[0] = item);
        page.setContentView(menu);
        tap(menu.getChildAt(menu.getChildCount() - 1)); // the main button
        until(() -> menu.isClickable()); // unfolded
        tap(history.getView());
        until(() -> clicked[0] == history); // delivered once the menu has folded
    }

    @Test
    public void subscribedListsTheAnchorFollowedInTheRoom() throws Exception {
        logIn();
        final ShowRoomActivity room = open(ShowRoomActivity.class, new Intent().putExtra(ShowRoomActivity.ROOM_ID_KEY, "100102"));
        until(() -> texts(room.getWindow().getDecorView()).contains("进入演艺厅"));
        room.findViewById(R.id.subject_btn).performClick();
        until(() -> "取消关注".equals(((TextView) room.findViewById(R.id.subject_btn)).getText().toString())); // the room's answer, not only the server's state
        final ShowSubscribedActivity subscribed = open(ShowSubscribedActivity.class, new Intent());
        until(() -> texts(subscribed.getWindow().getDecorView()).contains("阿紫"));
        tap(room.findViewById(R.id.subject_btn)); // now 取消关注: 是 unfollows
        tap(GameShowScreensTest.confirmShown("是否取消对阿紫的关注").findViewById(R.id.confirm_btn));
        until(() -> "关注".equals(((TextView) room.findViewById(R.id.subject_btn)).getText().toString())); // flips on the server's answer
    }

    @Test
    public void messageCenterShowsThePushesOfTheFollowedAnchors() throws Exception {
        logIn();
        StandInServer.state().put("show.subs.1000001", "[\"5000001\"]");
        final ShowMessageCenterActivity messages = open(ShowMessageCenterActivity.class, new Intent());
        until(() -> texts(messages.getWindow().getDecorView()).contains("小鹿开播了"));
        assertTrue(!texts(messages.getWindow().getDecorView()).contains("阿紫开播了")); // not followed
        ListView list = (ListView) messages.findViewById(R.id.message_list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0); // the show's push: read, nothing to open
        assertEquals("1", ((com.zenlanor.mobileshow.bean.PushTab) list.getAdapter().getItem(list.getHeaderViewsCount())).getReader());

        com.zenlanor.mobileshow.bean.PushTab notice = new com.zenlanor.mobileshow.bean.PushTab(); // a notice row, as a purchase leaves it
        notice.setUsername("1000001");
        notice.setPushType("2");
        notice.setReader("0");
        notice.setIsDelete("1");
        notice.setPushTime(String.valueOf(System.currentTimeMillis()));
        notice.setMessageTitle("购买成功");
        notice.setMessageDetail("您已成功购买靓号8888");
        com.zenlanor.mobileshow.util.MyDBUtils.getInstance(messages).addPush(notice);
        final ShowMessageCenterActivity again = open(ShowMessageCenterActivity.class, new Intent());
        until(() -> texts(again.getWindow().getDecorView()).contains("购买成功"));
        ListView rows = (ListView) again.findViewById(R.id.message_list);
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount() - rows.getFooterViewsCount(); i++) {
            if ("购买成功".equals(((com.zenlanor.mobileshow.bean.PushTab) rows.getAdapter().getItem(i)).getMessageTitle())) {
                rows.performItemClick(null, i, 0);
            }
        }
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals("您已成功购买靓号8888", detail.getStringExtra(MessageDetailActivity.MESSAGE_DETAIL_STRING));
    }

    /** Signed out, the message center stops refreshing and shows that it has nothing. */
    @Test
    public void messageCenterSignedOutShowsItIsEmpty() throws Exception {
        final ShowMessageCenterActivity messages = open(ShowMessageCenterActivity.class, new Intent());
        until(() -> texts(messages.findViewById(R.id.empty_view)).contains("暂无内容"));
        assertTrue(!((com.telnovel.game.view.XListView) messages.findViewById(R.id.message_list)).isRefreshing());
    }

    /** After a game-manager push is opened, a later show push still opens its room. */
    @Test
    public void showPushAfterAGameManagerPushOpensItsRoom() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        XinGePushReceiver receiver = new XinGePushReceiver();
        receiver.onReceive(app, clicked("{\"p\":\"40003\",\"t\":\"游戏管家\"}"));
        shadowOf(app).clearNextStartedActivities();
        receiver.onReceive(app, clicked("{\"p\":\"28\",\"i\":\"100101\",\"t\":\"小鹿开播了\"}"));
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("100101", room.getStringExtra(ShowRoomActivity.ROOM_ID_KEY));
    }

    /** The show library's push receiver (its own app's; here the app's receiver holds the push actions). */
    @Test
    public void openedShowPushOpensTheRoomOrThePage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        XinGePushReceiver receiver = new XinGePushReceiver();
        receiver.onReceive(app, clicked("{\"p\":\"28\",\"i\":\"100101\",\"t\":\"小鹿开播了\"}"));
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("100101", room.getStringExtra(ShowRoomActivity.ROOM_ID_KEY));
        receiver.onReceive(app, clicked("{\"URL\":\"http://v.gamesite.example/show/act/7.html\"}"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("http://v.gamesite.example/show/act/7.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Its 后退, 前进 and 刷新 bear their words; 后退 on the page it opened with closes the screen.
        assertEquals("后退\n前进\n刷新\n", texts((View) page.findViewById(R.id.gobackIv).getParent().getParent()));
        com.zenlanor.cyframeandroid.CardsTestSupport.tap(page.findViewById(R.id.gobackIv));
        assertTrue(page.isFinishing());
    }

    /** A page that a show push opens keeps its own site's links; a link to another site opens in the browser. */
    @Test
    public void pushedPageOpensOtherSitesInTheBrowser() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        new XinGePushReceiver().onReceive(app, clicked("{\"URL\":\"http://v.gamesite.example/show/act/7.html\"}"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://v.gamesite.example/show/act/8.html");
        assertEquals("http://v.gamesite.example/show/act/8.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.baidu.com/");
        assertEquals("http://v.gamesite.example/show/act/8.html", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.baidu.com/", browser.getDataString());
    }

    /** The page's bridge calls come on the bridge's own thread: signed out, 订阅 asks to sign in, and the page's callback runs, on the UI thread. */
    @Test
    public void webPageBridgeAsksToSignInAndCallsBackOnTheUiThread() throws Exception {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra(WebViewActivity.URL_ADDRESS, "http://v.gamesite.example/show/act/7.html"));
        final RuntimeException[] thrown = new RuntimeException[1];
        Thread bridge = new Thread(() -> {
            try {
                page.jsSubscrrbe("http://v.gamesite.example/app17173.activity.subscribeAnchor?anchorid=5000001&callback=cb");
                page.changeSubscribeState("cb", "5000001");
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        assertEquals(null, thrown[0]);
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertEquals("the bridge's thread touched the WebView", "http://v.gamesite.example/show/act/7.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals("javascript:cb(5000001)", shadowOf(web).getLastLoadedUrl());
    }

    /** A page still loading when its time is up shows that it could not load. */
    @Test
    public void webPageNotLoadedInTimeShowsItCouldNotLoad() throws Exception {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra(WebViewActivity.URL_ADDRESS, "http://v.gamesite.example/show/act/7.html"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        org.robolectric.util.ReflectionHelpers.setField(page, "timeout", 200L); // not the ten seconds
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://v.gamesite.example/show/act/7.html", null); // and never finishes
        until(() -> ((com.zenlanor.mobileshow.view.NormalEmptyView) page.findViewById(R.id.mobile_empty_view)).getEmptyType() == 2);
    }

    @Test
    public void webPageThatFinishedAfterARedirectIsNotReportedAtTheFirstPagesTimeout() throws Exception {
        WebViewActivity page = open(WebViewActivity.class, new Intent().putExtra(WebViewActivity.URL_ADDRESS, "http://v.gamesite.example/show/act/7.html"));
        WebView web = (WebView) page.findViewById(R.id.webView);
        org.robolectric.util.ReflectionHelpers.setField(page, "timeout", 200L);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://v.gamesite.example/show/act/7.html", null);
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://v.gamesite.example/show/act/8.html", null); // a redirect
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://v.gamesite.example/show/act/8.html");
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((com.zenlanor.mobileshow.view.NormalEmptyView) page.findViewById(R.id.mobile_empty_view)).getEmptyType() != 2);
    }

    private static Intent clicked(String custom) {
        return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra(XGPushBaseReceiver.EXTRA_TYPE, "clicked")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom);
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
