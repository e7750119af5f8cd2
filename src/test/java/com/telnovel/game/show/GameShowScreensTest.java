/*
 * Opens each screen of the show package with Robolectric against StandInServer, started before
 * every test, and asserts on the texts the window shows. Helpers share the flow. logIn writes a
 * token and a user name into server state and a signed-in row through DBUtil3X. next builds
 * whatever activity the application last started. shown idles the looper 20 ms and returns the
 * window's texts. shop, room and flowerPicked bring a screen to a ready state, polling with until.
 * Server state a screen reads, such as show.subs.2000001, is written before that screen is opened.
 */
package com.telnovel.game.show;

import static com.zenlanor.mobileshow.act.ShowScreensTest.find;
import static com.zenlanor.mobileshow.act.ShowScreensTest.open;
import static com.zenlanor.mobileshow.act.ShowScreensTest.rows;
import static com.zenlanor.mobileshow.act.ShowScreensTest.texts;
import static com.zenlanor.mobileshow.act.ShowScreensTest.until;
import static com.zenlanor.cyframeandroid.CardsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.telnovel.game.R;
import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.show.act.ShowHistoryActivity;
import com.telnovel.game.show.act.ShowHomePageActivity;
import com.telnovel.game.show.act.ShowRecommendListActivity;
import com.telnovel.game.show.act.ShowRoomActivity;
import com.telnovel.game.show.act.ShowShopActivity;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.DBUtil3X;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The show screens of com.telnovel.game.show, each opened as the program opens it, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class GameShowScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** Signs the viewer in as the passport SDK leaves it: a token the passport stand-in knows, the user row in the app's database. */
    static void logIn() {
        DBUtil3X.context = RuntimeEnvironment.getApplication(); // a fresh process per test: its first application's context
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the start's account check (no passport session yet) ends first
        // The token entry pairs ppinf showtoken with uid 2000001 and the digest showdig, the same
        // values set on the user row below. The uid entry gives the account name 秀场用户 that screens
        // show.
        StandInServer.state().put("passport.token.showtoken", "2000001 showdig");
        StandInServer.state().put("passport.uid.2000001", "秀场用户");
        PPUserBean user = new PPUserBean();
        user.setUid("2000001");
        user.setIslogin("1");
        user.setPpinf("showtoken");
        user.setPpmdig("showdig");
        user.setPprdig("showdig");
        // The row is stored after the server state is in place, so a screen reading the stored
        // user presents a token the server knows.
        DBUtil3X.addUser(user);
    }

    /** The activity that the last click or call started, built from its intent. */
    static Activity next() {
        // The queue is popped, so each started intent is returned once; if nothing was started,
        // the intent is null and getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an assertion failure, so callers need not declare the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The texts of the window after the next frame has laid it out. */
    static String shown(Activity activity) {
        // 20 ms of main-looper time lets posted layout and delayed work run before the decor
        // view's texts are collected.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void homePageListsTheRoomsAndOpensTheShop() throws Exception {
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(home, R.id.lv_show_roomlist) > 0);
        // 12 rooms at two per row make 6 list rows.
        assertEquals(6, rows(home, R.id.lv_show_roomlist)); // the 12 rooms, two a row, most viewers first
        // A room name followed by its viewer count.
        assertTrue(shown(home).contains("米粒\n3020"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_head_content).getVisibility()); // the recommended anchors
        click(home, R.id.iv_shop);
        assertTrue(next() instanceof ShowShopActivity);
    }

    @Test
    public void homePageOffTheNetworkListsTheRoomsKeptFromTheLastVisit() throws Exception {
        final ShowHomePageActivity first = open(ShowHomePageActivity.class, new Intent());
        until(() -> rows(first, R.id.lv_show_roomlist) > 0);
        // opened again off the network: the answer kept from the first visit is all that comes
        shadowOf((android.net.ConnectivityManager) first.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, the second home page is filled from the answer kept on the first
        // visit, and its rows are counted without waiting.
        final ShowHomePageActivity again = open(ShowHomePageActivity.class, new Intent());
        assertEquals(6, rows(again, R.id.lv_show_roomlist));
    }

    @Test
    public void recommendListShowsTheRecommendedRooms() throws Exception {
        final ShowRecommendListActivity list = open(ShowRecommendListActivity.class, new Intent());
        until(() -> rows(list, R.id.lv_show_roomlist) > 0);
        assertEquals(2, rows(list, R.id.lv_show_roomlist)); // the 4 recommended rooms, two a row
    }

    /** The shop as the show's home page opens it, after its props have come in. */
    static ShowShopActivity shop() throws Exception {
        logIn();
        ShowShopActivity.startPage(RuntimeEnvironment.getApplication(), false);
        final ShowShopActivity shop = (ShowShopActivity) next();
        // The broadcast button's tag is set once the props have arrived, so a non-null tag marks
        // the shop ready.
        until(() -> shop.findViewById(R.id.iv_vip_brodcast).getTag() != null);
        return shop;
    }

    /** Clicks a shop button and lets the page it adds come up; answers what the shop then shows. */
    static String page(final ShowShopActivity shop, int button, final String expected) throws Exception {
        click(shop, button);
        // Polls until the text shows, then takes one more snapshot to return.
        until(() -> shown(shop).contains(expected));
        return shown(shop);
    }

    /** Clicks the first view under root that shows the text. */
    static void clickText(View root, String text) {
        // A matching TextView is clicked and not searched further; a ViewGroup has each child
        // searched in order, and the search goes on after a match.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void confirm(String text) {
        // The latest dialog must hold the question; then its 确定 is clicked wherever it sits in the
        // tree.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(text));
        clickText(dialog.getWindow().getDecorView(), "确定");
    }

    @Test
    public void shopSellsVipOnlyForLebi() throws Exception {
        final ShowShopActivity shop = shop();
        // Waits for the VIP page's 3300 and returns its texts, which must also hold 9000.
        String vip = page(shop, R.id.iv_buy_vip_y, "3300");
        assertTrue(vip.contains("9000"));
        ((ListView) shop.findViewById(R.id.lv_propItem)).getChildAt(0).performClick();
        // Clicking the first prop row asks to confirm 3000 乐币 for a month of yellow VIP; after
        // confirming, the server refuses for lack of balance.
        confirm("确定花费3000乐币购买黄色vip1个月吗？");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("购买失败：余额不足，请先充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopOpensBroadcastAndNumbers() throws Exception {
        final ShowShopActivity shop = shop();
        assertTrue(page(shop, R.id.iv_vip_brodcast, "小喇叭").contains("500"));
        // Back leaves the broadcast page before the numbers page is opened.
        shop.onBackPressed();
        assertTrue(page(shop, R.id.iv_vip_hao, "8888").contains("6666"));
        click(shop, R.id.iv_buy); // the numbers on sale take a buy
        confirm("确认购买");
        until(() -> "购买失败：余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopDemoPageAndLoginPage() throws Exception {
        final ShowShopActivity shop = shop();
        click(shop, R.id.bt_demo);
        // The demo button adds exactly one back-stack entry.
        until(() -> shop.getSupportFragmentManager().getBackStackEntryCount() == 1);
        click(shop, R.id.bt_dologin);
        Activity login = next();
        click(login, R.id.bt_dologin);
        // The login screen finds the viewer already signed in by logIn; logout then leaves PPUtil
        // reporting signed out.
        assertEquals("已经登录过了", ShadowToast.getTextOfLatestToast());
        click(login, R.id.bt_dologout);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(com.telnovel.game.util.PPUtil.isLogined());
    }

    @Test
    @Config(shadows = com.telnovel.game.Start.AndroidInputMethodManager.class) // the start's host: Android's answer to hiding the keyboard
    public void rechargeEndsUnpaidAtThePayStandIn() throws Exception {
        logIn();
        PageCtrl.startShowRechargeActivity(RuntimeEnvironment.getApplication());
        final Activity recharge = next();
        until(() -> shown(recharge).contains("充值账号：秀场用户"));
        // rb10 picks the amount 10, which the stored order's value ends with.
        tap(recharge.findViewById(R.id.rb10));
        tap(recharge.findViewById(R.id.tv_next));
        final Intent[] pay = new Intent[1];
        // The one-slot array lets the lambda hand out the intent it popped; polling stops at the
        // first started activity.
        until(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.zenlanor.platformsdk.PassportActivity", pay[0].getComponent().getClassName());
        com.zenlanor.platformsdk.bean.OrderParams order = (com.zenlanor.platformsdk.bean.OrderParams) pay[0].getSerializableExtra("params");
        // Server state keeps each order under show.pay.order plus its order id, and its value ends
        // with the amount.
        assertTrue(StandInServer.state().get("show.pay.order." + order.getBpOrderId()).endsWith(" 10"));
    }

    /** The room watched before signing in goes to the server, which answers when it was watched. */
    @Test
    public void historyShowsWatchedRoomsAndSubscribedAnchors() throws Exception {
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> shown(home).contains("米粒"));
        // The room is opened before logIn, so it is watched while signed out.
        click(home, R.id.v_item_show_room_left);
        logIn();
        StandInServer.state().put("show.subs.2000001", "[\"5000003\"]");
        final ShowHistoryActivity history = open(ShowHistoryActivity.class, new Intent());
        // This pattern matches the date form the history shows, filled with today's local date.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        until(() -> shown(history).contains("米粒") && shown(history).contains(today));
        // The switch shows the subscribed anchors; 5000003 in show.subs is the anchor shown as 糖糖.
        click(history, R.id.btn_switch_anchor);
        until(() -> shown(history).contains("糖糖"));
    }

    @Test
    public void roomOpensFromTheHomePageWithVideoChatGiftsAndAudience() throws Exception {
        logIn();
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> shown(home).contains("米粒")); // the home page also keeps the gifts that rooms offer
        click(home, R.id.v_item_show_room_left);
        final ShowRoomActivity room = (ShowRoomActivity) next();
        until(() -> shown(room).contains("进入演艺厅"));
        assertTrue(shown(room).contains("米粒"));
        // One audience member once the room's chat has joined.
        until(() -> shown(room).contains("观众\n(1)"));
        android.widget.VideoView player = find(room.getWindow().getDecorView(), android.widget.VideoView.class);
        // The player's URI must be the stream address the server gives for this room.
        assertEquals("http://live.example/show/100108.mp4", shadowOf(player).getVideoURIString());
        click(room, R.id.chat_gift_btn);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        final View gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is taken as soon as the popup exists; the gift names fill in
        // after that.
        until(() -> shown(room) != null && texts(gifts).contains("鲜花"));
    }

    /** As LivePlayActivity and the watched rooms open a room, by its id: a tap on the video brings up the bar, drawn with the anchor's photo, and its buttons take taps. */
    @Test
    public void roomBarComesUpOnATapAndItsButtonsWork() throws Exception {
        logIn();
        ShowRoomActivity room = room("100103");
        // The history button starts the watched-and-subscribed screen.
        tap(bar(room).findViewById(R.id.history_btn));
        assertEquals(com.telnovel.game.myhistoryandsubscribe.MyShowHistoryAndSubscribedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tap(bar(room).findViewById(R.id.anchor_sub_btn));
        // A follow that succeeds shows the toast 成功.
        until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        RuntimeEnvironment.setQualifiers("+land"); // the landscape bar: photo, name, 关注 and the gift button
        // A new room is opened after the qualifier change so that it is built in landscape; a tap
        // on its 关注 turns it into 取消关注.
        final android.widget.TextView sub = (android.widget.TextView) bar(room("100105")).findViewById(R.id.anchor_sub_btn);
        tap(sub);
        until(() -> "取消关注".equals(sub.getText().toString()));
    }

    /** A room whose anchor the viewer follows opens followed: its 订阅 asks to unfollow (否 keeps, 是 unfollows), the landscape bar shows 取消关注; another's 关注. */
    @Test
    public void followedAnchorsRoomOpensFollowed() throws Exception {
        logIn();
        StandInServer.state().put("show.subs.2000001", "[\"5000003\"]");
        final ShowRoomActivity followed = room("100103");
        // The anchor is already followed, so 订阅 brings up the unfollow dialog.
        tap(bar(followed).findViewById(R.id.anchor_sub_btn));
        tap(confirmShown("是否取消对糖糖的关注").findViewById(R.id.cancel_btn));
        tap(bar(followed).findViewById(R.id.anchor_sub_btn)); // 否 left it followed: it asks again
        tap(confirmShown("是否取消对糖糖的关注").findViewById(R.id.confirm_btn));
        // Confirming removes 5000003 from the list stored for the viewer.
        until(() -> !StandInServer.state().get("show.subs.2000001").contains("5000003"));
        StandInServer.state().put("show.subs.2000001", "[\"5000003\"]"); // followed again, for the landscape room
        RuntimeEnvironment.setQualifiers("+land");
        // The followed anchor's landscape room opens showing 取消关注, another anchor's room 关注.
        assertEquals("取消关注\n", texts(bar(room("100103")).findViewById(R.id.anchor_sub_btn)));
        assertEquals("关注\n", texts(bar(room("100105")).findViewById(R.id.anchor_sub_btn)));
    }

    /** The room's latest confirm dialog (ShowPublicTools.createCommonDialog) on a ground of its own: title, question, 是 and 否 shown whole in its window. */
    public static android.app.Dialog confirmShown(String question) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's own layout is the first child of android.R.id.content.
        View content = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(dialog.isShowing() && texts(content).contains(question));
        // An opaque background means the room does not show through the dialog.
        assertTrue(content.getBackground() != null && content.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        View window = dialog.getWindow().getDecorView();
        for (int id : new int[] {R.id.tv_title, R.id.tv_content, R.id.confirm_btn, R.id.cancel_btn}) {
            View view = content.findViewById(id);
            android.graphics.Rect shown = new android.graphics.Rect();
            // Each view must be shown, visible at its full, non-empty size, and lie inside the
            // window's bounds, so none of the four is clipped.
            assertTrue(view.isShown() && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()
                    && shown.height() > 0 && new android.graphics.Rect(0, 0, window.getWidth(), window.getHeight()).contains(shown));
        }
        return dialog;
    }

    /** A gift sent in the room goes to every room as a server notice, which runs on the bar's gift track. */
    @Test
    public void sentGiftRunsOnTheBarsGiftTrack() throws Exception {
        logIn();
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> shown(home).contains("米粒")); // the home page keeps the gifts that rooms offer
        final ShowRoomActivity room = room("100103");
        // Opens the gift popup with 鲜花 picked.
        final View gifts = flowerPicked(room);
        tap(gifts.findViewById(R.id.bt_song));
        final android.widget.TextView track = (android.widget.TextView) bar(room).findViewById(R.id.gift_track_textview);
        // The server's notice puts sender, receiver, count and gift on the track; endsWith lets
        // earlier track text stay in front.
        until(() -> track.getText().toString().endsWith("秀场用户 送给 糖糖 1个 鲜花"));
    }

    /** A contact picked to talk to is let go when the room loads again (here on a network change): the next line goes to everyone. */
    @Test
    public void roomLoadedAgainSendsTheNextLineToEveryone() throws Exception {
        logIn();
        final ShowRoomActivity room = room("100103");
        tap(room.findViewById(R.id.chat_list_btn));
        final ListView contacts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chat_contact_listview);
        clickText(contacts.getAdapter().getView(1, null, contacts), "糖糖"); // the anchor, after 大家
        // The contact button now carries the picked contact's name.
        assertEquals("糖糖", ((android.widget.TextView) room.findViewById(R.id.chat_list_btn)).getText().toString());
        tap(room.findViewById(R.id.chart_clear_btn));
        Intent change = new Intent(ShowRoomActivity.CONNECTIVITY_CHANGE_ACTION);
        RuntimeEnvironment.getApplication().sendBroadcast(change); // the first one after registering is skipped
        // This second broadcast is the one that reloads the room, which drops the picked contact.
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        until(() -> shown(room).contains("秀场用户 进入演艺厅"));
        ((android.widget.EditText) room.findViewById(R.id.chat_input_edittext)).setText("大家好");
        tap(room.findViewById(R.id.chat_send_btn));
        // A line sent to everyone shows as name : text.
        until(() -> shown(room).contains("秀场用户 : 大家好"));
    }

    /** Five flowers sent in the room: the chat's gift line draws its own icon on each of its five places. */
    @Test
    public void fiveFlowersDrawFiveIconsInTheChat() throws Exception {
        logIn();
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> shown(home).contains("米粒")); // the home page keeps the gifts that rooms offer
        final ShowRoomActivity room = room("100103");
        final View gifts = flowerPicked(room);
        tap(gifts.findViewById(R.id.tv_num));
        ListView nums = (ListView) gifts.findViewById(R.id.lv_nums);
        // Row 1 of the count list is 5.
        clickText(nums.getAdapter().getView(1, null, nums), "5");
        tap(gifts.findViewById(R.id.bt_song));
        final android.text.Spanned[] line = new android.text.Spanned[1];
        until(() -> (line[0] = giftLine(room.getWindow().getDecorView())) != null);
        String text = line[0].toString();
        // The drop in length when every $ is removed counts the $ places: five, one per flower.
        assertEquals(5, text.length() - text.replace("$", "").length());
        for (int i = text.indexOf('$'); i >= 0; i = text.indexOf('$', i + 1)) {
            // Each $ must carry exactly one ImageSpan, the icon drawn in its place.
            assertEquals(1, line[0].getSpans(i, i + 1, android.text.style.ImageSpan.class).length);
        }
    }

    /** The chat line under root that tells of the five flowers, once their icons stand in it. */
    private static android.text.Spanned giftLine(View root) {
        if (root instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) root).getText();
            // Only a Spanned text holding the gift phrase counts; a plain String returns null, and
            // waiting goes on until the icons are in.
            return text.toString().contains("$鲜花 ,共 5 个") && text instanceof android.text.Spanned ? (android.text.Spanned) text : null;
        }
        // The loop condition also ends at once for leaves, so a view that is neither a TextView
        // nor a group gives null.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.text.Spanned found = giftLine(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signed out, 送 asks to sign in: the dialog's 登录 opens the passport, and after the password the room sends as that user. */
    @Test
    public void signInFromTheRoomsLoginDialogSendsGiftsAsThatUser() throws Exception {
        com.telnovel.game.logic.LoginObservable.getInstance().deleteObservers(); // earlier tests' screens, gone here
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> shown(home).contains("米粒")); // the home page keeps the gifts that rooms offer
        final ShowRoomActivity room = room("100103");
        final View gifts = flowerPicked(room);
        tap(gifts.findViewById(R.id.bt_song));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The login dialog offers 取消 and 登录.
        assertEquals("取消\n", texts(dialog.findViewById(R.id.tv_cancel)));
        assertEquals("登录\n", texts(dialog.findViewById(R.id.tv_sure)));
        com.telnovel.game.GiftCentreTest.signIn(dialog.findViewById(R.id.tv_sure), "test1234");
        assertTrue(com.telnovel.game.util.PPUtil.isLogined());
        until(() -> shown(room).contains("13800000001 进入演艺厅")); // the sign-in reloads the room, whose chat joins again as the user; a gift sent before misses its notice
        // The second send reuses the same popup, where 鲜花 is still picked.
        tap(gifts.findViewById(R.id.bt_song));
        final android.widget.TextView track = (android.widget.TextView) bar(room).findViewById(R.id.gift_track_textview);
        until(() -> track.getText().toString().endsWith("13800000001 送给 糖糖 1个 鲜花"));
        // Signing out leaves PPUtil signed out before the test ends.
        com.telnovel.game.util.PPUtil.logout();
    }

    /** The room's gift panel (this app's room or the show tab's), opened by its gift button, with 鲜花, the first gift, tapped. */
    public static View flowerPicked(Activity room) throws Exception {
        tap(room.findViewById(R.id.chat_gift_btn));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        final View gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        until(() -> texts(gifts).contains("鲜花"));
        // The grid's first child is 鲜花, the first gift.
        tap(find(gifts, android.widget.GridView.class).getChildAt(0));
        return gifts;
    }

    /** The room, its bar brought up by a tap on the video and the window drawn. */
    private static ShowRoomActivity room(String id) throws Exception {
        final ShowRoomActivity room = open(ShowRoomActivity.class, new Intent().putExtra(ShowRoomActivity.ROOM_ID_KEY, id));
        until(() -> shown(room).contains("进入演艺厅"));
        // svv is the video view; a tap on it shows or hides the bar.
        tap(room.findViewById(R.id.svv));
        if (bar(room).findViewById(R.id.v_temp_top).getVisibility() != View.VISIBLE) {
            tap(room.findViewById(R.id.svv)); // in landscape the bar comes up with the room, and the first tap hid it
        }
        assertEquals(View.VISIBLE, bar(room).findViewById(R.id.v_temp_top).getVisibility());
        View window = room.getWindow().getDecorView();
        // Drawing the window into a bitmap of its size runs the draw pass, so the bar is drawn
        // together with the anchor's photo.
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        return room;
    }

    private static View bar(ShowRoomActivity room) {
        // The bar is the media controller view that svv holds.
        return ((com.telnovel.game.view.media.show.ShowLiveVideoView) room.findViewById(R.id.svv)).getMediaController();
    }

    @Test
    public void giftListPagesTheGifts() throws Exception {
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> shown(home).contains("米粒")); // the home page keeps the gifts that the list shows
        final ShowShopActivity shop = shop();
        // The gift list is pushed onto the shop's back stack.
        com.telnovel.game.show.fragment.ShowGiftListFragment.addFragmentToStack(shop);
        until(() -> shown(shop).contains("鲜花"));
        assertTrue(shown(shop).contains("掌声"));
    }

    /** The gift list, another opened over it and closed with back, comes back with its gifts paged once. */
    @Test
    public void giftListComesBackFromTheBackStack() throws Exception {
        final ShowHomePageActivity home = open(ShowHomePageActivity.class, new Intent());
        until(() -> shown(home).contains("米粒")); // the home page keeps the gifts that the list shows
        final ShowShopActivity shop = shop();
        com.telnovel.game.show.fragment.ShowGiftListFragment.addFragmentToStack(shop);
        until(() -> shown(shop).contains("鲜花"));
        com.telnovel.game.show.fragment.ShowGiftListFragment.addFragmentToStack(shop);
        // A second list on top makes two back-stack entries; back then returns to the first one.
        until(() -> shop.getSupportFragmentManager().getBackStackEntryCount() == 2);
        shop.onBackPressed();
        until(() -> shown(shop).contains("鲜花"));
        assertEquals(1, ((android.support.v4.view.ViewPager) shop.findViewById(R.id.vp_gift)).getAdapter().getCount()); // the 5 gifts, one page
    }

    @Test
    public void demoGiftPlaysTheGiftAnimation() throws Exception {
        final ShowShopActivity shop = shop();
        shop.getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment,
                com.telnovel.game.show.fragment.DemoFragmentGift.newInstance(R.drawable.gift1)).commit();
        // The fragment's view exists only after the commit has run, hence the wait.
        until(() -> shop.findViewById(R.id.iv_show) != null);
        click(shop, R.id.iv_show);
        // The gift animation call reports itself in a toast with its name.
        assertEquals("playRidGif", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payFormSendsTheOrderToThePayScreen() throws Exception {
        final String[] token = new String[1];
        // Signs in directly through PassportLib. Only onSuccess stores anything, its ppinf, so a
        // failed login leaves token null and the wait below never succeeds.
        com.zenlanor.platformsdk.PassportLib.Login("13800000001", "test1234", "", new com.zenlanor.platformsdk.callback.LoginCallback() {
            public void onSuccess(String userName, String uid, String ppinf, String ppmdig, String pprdig) {
                token[0] = ppinf;
            }
            public void onFail(String error) {
            }
            public void onNeedCaptcha(android.graphics.Bitmap bitmap) {
            }
        });
        until(() -> token[0] != null);
        com.telnovel.game.show.act.PayFormActivity.startPage(RuntimeEnvironment.getApplication());
        Activity form = next();
        ((android.widget.EditText) form.findViewById(R.id.orderId)).setText("order-1");
        ((android.widget.EditText) form.findViewById(R.id.total)).setText("6.00");
        click(form, R.id.btn);
        final Intent[] pay = new Intent[1];
        until(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        com.zenlanor.platformsdk.bean.OrderParams order = (com.zenlanor.platformsdk.bean.OrderParams) pay[0].getSerializableExtra("params");
        // The order id and total typed into the form arrive unchanged in the OrderParams handed to
        // the pay screen.
        assertEquals("order-1 6.00", order.getBpOrderId() + " " + order.getTotalPriceStr());
    }

    @Test
    public void gameVideoDemoPlaysItsVideo() {
        Activity demo = open(com.telnovel.game.show.act.GameVideoDemoActivity.class, new Intent());
        android.widget.VideoView player = find(demo.getWindow().getDecorView(), android.widget.VideoView.class);
        // The demo sets the player's URI as soon as it opens, so no wait is needed.
        assertEquals("http://video.example/api/17235779-4.m3u8", shadowOf(player).getVideoURIString());
    }
}
