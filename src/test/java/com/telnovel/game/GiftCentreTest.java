/*
 * Robolectric tests that drive the gift screens while StandInServer runs, as a user would. Screens
 * start through PageCtrl or clicks; each started intent is taken with next() and built into its
 * activity by hand, and lists are read as text strings with rows, gifts and listed. logIn signs in
 * straight through the passport library and stores the user; signIn goes through a confirm button
 * and the passport screen instead. setUp starts the server before each test, and tearDown logs out
 * and removes the taken codes, because the app's tables and the server's state both outlive a
 * test.
 */
package com.telnovel.game;

import static com.zenlanor.cyframeandroid.CardsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.bean.WarnMessage;
import com.telnovel.game.fragment.GiftTabFragment;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.DBUtil3X;
import com.telnovel.game.view.LoginDialog;
import com.telnovel.game.view.XListView;
import com.zenlanor.platformsdk.PassportActivity;
import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.callback.LoginCallback;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The gift centre: its lists by game and list type, its search, a game's gifts, a gift's detail and the user's gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftCentreTest {

    /** The recommended mobile gifts: those that have started and not ended. */
    private static final String RECOMMENDED = "手游礼包1|手游礼包3|手游礼包5|手游礼包7|手游礼包9|手游礼包11|手游礼包13|"
            + "手游礼包15|手游礼包17|手游礼包19|手游礼包21|手游礼包23|手游礼包29|";

    /**
     * Set in setUp; used as the context for the PageCtrl and WarnMessage calls.
     */
    private Context app;

    @After
    public void tearDown() {
        com.telnovel.game.util.PPUtil.logout(); // the app's tables outlive a test
        StandInServer.state().remove("screens.gifts.1000001"); // and the stand-in keeps the codes taken
    }

    @Before
    public void setUp() {
        // Started before each test, ahead of any screen built by it.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void giftCentreListsTheGiftsOfTheChosenGameType() throws Exception {
        // A bare activity stands in for the screen PageCtrl starts the centre from; the intent it
        // sends is built into the centre next.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // With 2 as the type argument, the test expects the list to hold mobile gifts and no PC
        // ones.
        PageCtrl.start2GiftCentreActivity(home, 2);
        GiftCentreActivity centre = Robolectric.buildActivity(GiftCentreActivity.class, next()).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> rows(list).contains("手游礼包1|"));
        assertFalse(rows(list).contains("端游"));

        // The view whose id is the literal 2 switches the list to PC gifts, which must then
        // replace the mobile ones.
        centre.findViewById(2).performClick();
        ScreensTest.waitFor(() -> rows(list).contains("端游礼包2|"));
        assertFalse(rows(list).contains("手游"));
    }

    @Test
    public void giftCentreTabsListTheRecommendedHottestLatestAndUpcomingGifts() throws Exception {
        GiftCentreActivity centre = Robolectric.buildActivity(GiftCentreActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.gift_listview);
        // The recommended list comes first; the upcoming gift 25 must not be among its gifts.
        ScreensTest.waitFor(() -> gifts(list).startsWith("手游礼包1|手游礼包3|"));
        assertFalse("an upcoming gift", gifts(list).contains("手游礼包25|"));
        RadioGroup tabs = (RadioGroup) centre.findViewById(R.id.gift_centre_radiogroup);
        tabs.check(R.id.gift_centre_radio_hottest);
        // Each tab lists the gifts in its own order, and only its first names are checked. The
        // forecast tab below must hold exactly the two upcoming gifts.
        ScreensTest.waitFor(() -> gifts(list).startsWith("手游礼包29|手游礼包23|手游礼包21|"));
        tabs.check(R.id.gift_centre_radio_latest);
        ScreensTest.waitFor(() -> gifts(list).startsWith("手游礼包13|手游礼包9|手游礼包5|手游礼包1|"));
        tabs.check(R.id.gift_centre_radio_forecast);
        ScreensTest.waitFor(() -> gifts(list).equals("手游礼包25|手游礼包27|"));
    }

    @Test
    public void pullingTheListDownRefreshesItAndOpensNoGift() throws Exception {
        // Opened again, the centre shows the stored gifts at once, the refresh header at the list's top.
        ListView stored = (ListView) Robolectric.buildActivity(GiftCentreActivity.class).setup().get().findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> gifts(stored).startsWith("手游礼包1|"));
        GiftCentreActivity centre = Robolectric.buildActivity(GiftCentreActivity.class).setup().get();
        XListView list = (XListView) centre.findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> gifts(list).startsWith("手游礼包1|"));
        // A 200 px drag down from the first gift's row, which the list must take as a pull and not
        // as a tap.
        pullDown(firstGift(list), 200);
        assertTrue("the pull refreshes", list.isRefreshing());
        ScreensTest.waitFor(() -> !list.isRefreshing());
        // Idling 200 ms more lets any click a delayed touch would post run before the check that
        // no screen was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull("and opens no gift", next());

        // A real tap on the same row must still open the first gift, whose id is 5001.
        tap(firstGift(list));
        Intent detail = next();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5001, detail.getIntExtra("gift_id", 0));
    }

    @Test
    public void giftCentreListsEachGiftOnceOnEveryOpenAndResumeAndLoadsMoreBelow() throws Exception {
        ActivityController<GiftCentreActivity> first = Robolectric.buildActivity(GiftCentreActivity.class).setup();
        // Exact equality catches a gift listed twice as well as one missing.
        ScreensTest.waitFor(() -> gifts((ListView) first.get().findViewById(R.id.gift_listview)).equals(RECOMMENDED));
        first.pause().stop().destroy();
        ActivityController<GiftCentreActivity> again = Robolectric.buildActivity(GiftCentreActivity.class).setup();
        ListView list = (ListView) again.get().findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> gifts(list).startsWith("手游礼包1|"));
        // The list is compared only after NewsPagesTest.settle, so a late second fill of the same
        // gifts would show up as duplicates.
        NewsPagesTest.settle();
        assertEquals(RECOMMENDED, gifts(list));
        tap(firstGift(list));
        assertEquals(GiftDetailActivity.class.getName(), next().getComponent().getClassName());
        // pause, stop, restart and resume are what coming back from the detail screen does to the
        // centre.
        again.pause().stop().restart().resume();
        NewsPagesTest.settle();
        assertEquals("back from the gift", RECOMMENDED, gifts(list));

        // 最新 lists 21 gifts: 查看更多 under the first 20 brings the next page's one below them
        tap(again.get().findViewById(R.id.gift_centre_radio_latest));
        ScreensTest.waitFor(() -> gifts(list).startsWith("手游礼包13|手游礼包9|"));
        String firstPage = gifts(list);
        // Scrolling to the second-to-last position brings the list's end into view; after 100 ms
        // of idling, the last child on screen is the 查看更多 footer that the tap hits.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(list.getChildAt(list.getChildCount() - 1));
        ScreensTest.waitFor(() -> gifts(list).length() > firstPage.length());
        NewsPagesTest.settle();
        // The next page adds exactly one gift under the first page, in the same order.
        assertEquals(firstPage + "手游礼包38|", gifts(list));
        // Back to the first data row, so that firstGift finds it among the children on screen.
        list.setSelection(list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(firstGift(list));
        assertEquals(GiftDetailActivity.class.getName(), next().getComponent().getClassName());
        again.pause().stop().restart().resume();
        NewsPagesTest.settle();
        // After the return, the centre shows the first page again without the gift from the next
        // page.
        assertEquals("back from a gift, the first page", firstPage, gifts(list));
    }

    /** Drags a finger from a view's centre down by the distance and lifts it there, as a user pulls a list. */
    static void pullDown(View from, int by) {
        // The touch starts at the view's centre in window coordinates, the coordinates the root
        // view takes.
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f;
        float y = at[1] + from.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the root view so that the list's parents see them in order, as they
        // would see a finger.
        from.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 20 ms apart, each a tenth further: with by 200, y grows by 20, 40 and so
            // on up to 200 px, and the lift comes at 220 ms at the full distance.
            from.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + by * i / 10f, 0));
        }
        from.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + by, 0));
    }

    /** The row of the list's first gift, as it shows. */
    static View firstGift(ListView list) {
        // Idling first lets any pending layout run, so the children match the current scroll.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the rows on screen, so the first data row's child index is the
        // header count minus the first visible position. With one header and no scroll that is
        // child 1; once the first gift has scrolled off, the index is out of range and the result
        // is null.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void upcomingGiftTakesAndDropsAReminder() throws Exception {
        // Gift 5027 is upcoming, so its detail must offer a reminder instead of a code.
        PageCtrl.start2GiftDetail(app, 5027, "手游礼包27");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup().get();
        // The button and its container are both awaited, because the container's visibility
        // changes after the detail loads.
        ScreensTest.waitFor(() -> detail.findViewById(R.id.btn_giftdetail_warn) != null
                && detail.findViewById(R.id.ralative_giftdetail_warn).getVisibility() == View.VISIBLE);
        TextView warn = (TextView) detail.findViewById(R.id.btn_giftdetail_warn);
        assertEquals("点击预约提醒", warn.getText().toString());
        // An upcoming gift cannot be taken yet, so its get button is disabled.
        assertFalse(detail.findViewById(R.id.btn_giftdetail_get).isEnabled());
        // Each click toggles both the button's text and the stored reminder for the gift.
        warn.performClick();
        assertEquals("已设置提醒", warn.getText().toString());
        assertTrue(WarnMessage.createGiftMessage("5027").isExist(app));
        warn.performClick();
        assertEquals("点击预约提醒", warn.getText().toString());
        assertFalse(WarnMessage.createGiftMessage("5027").isExist(app));
    }

    @Test
    public void giftSearchShowsTheGiftsWhoseNameHoldsTheKeyword() throws Exception {
        GiftCentreActivity centre = Robolectric.buildActivity(GiftCentreActivity.class).setup().get();
        // The PC tab is chosen before the search opens, so the search runs over PC gifts.
        centre.findViewById(2).performClick();
        centre.findViewById(R.id.gift_centre_edittext).performClick();
        GiftCentreSearchActivity search = Robolectric.buildActivity(GiftCentreSearchActivity.class, next()).setup().get();
        TextView info = (TextView) search.findViewById(R.id.gift_centre_update_info);
        // The header text reports how many PC gifts are being given out and how many can be taken
        // by tao.
        ScreensTest.waitFor(() -> info.getText().toString().contains("共14款端游正在发号\n3款端游可以淘号"));

        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.gift_centre_edittext);
        box.setText("礼包3");
        // Only the key-down of Enter is sent, and it is what starts the search here.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The list view is awaited too, because it may not exist before the first result arrives.
        ScreensTest.waitFor(() -> search.findViewById(R.id.gift_listview) != null
                && rows((ListView) search.findViewById(R.id.gift_listview)).contains("端游礼包30|"));
        assertFalse("a mobile gift is not among the PC ones", rows((ListView) search.findViewById(R.id.gift_listview)).contains("手游礼包3|"));
    }

    @Test
    public void aSearchAfterTheNextPageOfAnotherListsOnlyTheNewWordsGifts() throws Exception {
        GiftCentreActivity centre = Robolectric.buildActivity(GiftCentreActivity.class).setup().get();
        centre.findViewById(R.id.gift_centre_edittext).performClick();
        GiftCentreSearchActivity search = Robolectric.buildActivity(GiftCentreSearchActivity.class, next()).setup().get();
        AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.gift_centre_edittext);
        box.setText("手游");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ScreensTest.waitFor(() -> search.findViewById(R.id.gift_listview) != null
                && gifts((ListView) search.findViewById(R.id.gift_listview)).contains("手游礼包1|"));
        // The result list is kept, and the search below must refill this same view.
        ListView list = (ListView) search.findViewById(R.id.gift_listview);
        // 23 mobile gifts: 查看更多 under the first 20 brings the last three
        String firstPage = gifts(list);
        // As in the centre, the footer under the first 20 gifts is brought into view and tapped.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(list.getChildAt(list.getChildCount() - 1));
        ScreensTest.waitFor(() -> gifts(list).length() > firstPage.length());

        // A new keyword after a next page must replace every row, not add to the earlier pages.
        box.setText("礼包3");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ScreensTest.waitFor(() -> !gifts(list).contains("手游礼包1|"));
        NewsPagesTest.settle();
        // Exactly the gifts whose names hold 礼包3, in the server's order, with nothing left over
        // from the earlier search.
        assertEquals("手游礼包3|手游礼包31|手游礼包32|手游礼包33|手游礼包34|手游礼包35|手游礼包36|手游礼包37|手游礼包38|", gifts(list));
    }

    @Test
    public void gameGiftListShowsTheGiftsOfTheGame() throws Exception {
        // The test opens the game gift list with 3001 and 7 as its arguments and expects the game
        // 游戏1's gifts.
        PageCtrl.start2GiftListPage(app, "3001", 7);
        GiftListActivity gifts = Robolectric.buildActivity(GiftListActivity.class, next()).setup().get();
        ListView list = (ListView) gifts.findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> rows(list).contains("端游礼包29|") || rows(list).contains("手游礼包29|"));
        // With validity and remaining counts stripped, each row is the game and a gift name; the
        // game's PC and mobile gifts alternate in this order.
        assertEquals("游戏1|端游礼包8|游戏1|手游礼包15|游戏1|端游礼包22|游戏1|手游礼包29|",
                rows(list).replaceAll("有效期[^|]*\\||剩余[^|]*\\|", ""));
    }

    @Test
    public void giftDetailTakesACodeThatMyGiftsThenList() throws Exception {
        // Taking codes needs a signed-in user.
        logIn();

        // A gift whose grab is over, taken by tao: the code comes in the gift dialog.
        PageCtrl.start2GiftDetail(app, 5030, "端游礼包30");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup().get();
        ScreensTest.waitFor(() -> detail.findViewById(R.id.btn_giftdetail_get) != null);
        TextView get = (TextView) detail.findViewById(R.id.btn_giftdetail_get);
        // The grab for gift 5030 is over, so the button offers tao.
        assertEquals("开始淘号", get.getText().toString());
        assertEquals("游戏2", ((TextView) detail.findViewById(R.id.tv_giftdetail_name)).getText().toString());
        get.performClick();
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_account) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView account = (TextView) dialog.findViewById(R.id.tv_gift_account);
        assertEquals("5030-0001", account.getText().toString());
        // A height of at least one line shows that the code text is actually drawn in the dialog.
        assertTrue("the code shows", account.getHeight() >= account.getLineHeight());
        assertFalse("no password", dialog.findViewById(R.id.linear_gift_pwd).isShown());
        // Copying must both toast and put the code on the clipboard as its first item.
        tap(dialog.findViewById(R.id.btn_gift_copy_account));
        assertEquals("账号已复制到粘贴板", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("5030-0001", ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("继续淘号", ((TextView) dialog.findViewById(R.id.btn_gift_operate)).getText().toString());
        // 继续淘号 keeps the same dialog, whose account text must change to the next code, 5030-0002.
        tap(dialog.findViewById(R.id.btn_gift_operate));
        ScreensTest.waitFor(() -> dialog.isShowing() && "5030-0002".equals(account.getText().toString()));

        // A grabbed gift with a password shows it in the password row, whose 复制 copies it.
        PageCtrl.start2GiftDetail(app, 5002, "端游礼包2");
        GiftDetailActivity pc = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup().get();
        ScreensTest.waitFor(() -> pc.findViewById(R.id.btn_giftdetail_get) != null);
        tap(pc.findViewById(R.id.btn_giftdetail_get));
        // The wait is for a dialog other than the first, so the old code dialog cannot satisfy it.
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_pwd) != null);
        Dialog grabbed = ShadowDialog.getLatestDialog();
        assertTrue("the password row", grabbed.findViewById(R.id.linear_gift_pwd).isShown());
        assertEquals("5002pw", ((TextView) grabbed.findViewById(R.id.tv_gift_pwd)).getText().toString());
        tap(grabbed.findViewById(R.id.btn_gift_copy_pwd));
        assertEquals("密码已复制到粘贴板", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("5002pw", ((android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // The first detail's title button opens the user's gifts, which must list gift 30 taken
        // above.
        detail.findViewById(R.id.global_title_right_custom_btn).performClick();
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class, next()).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> rows(list).contains("端游礼包30|"));

        // A grabbed gift that asks for a captcha shows the captcha picture's tiles to pick from.
        PageCtrl.start2GiftDetail(app, 5003, "手游礼包3");
        GiftDetailActivity grab = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup().get();
        ScreensTest.waitFor(() -> grab.findViewById(R.id.btn_giftdetail_get) != null);
        assertEquals("抽取礼包", ((TextView) grab.findViewById(R.id.btn_giftdetail_get)).getText().toString());
        grab.findViewById(R.id.btn_giftdetail_get).performClick();
        // The captcha dialog's table must have three rows, and its first row three tiles.
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gd_dialog_choose_layout) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gd_dialog_choose_layout)).getChildCount() == 3);
        TableLayout tiles = (TableLayout) ShadowDialog.getLatestDialog().findViewById(R.id.gd_dialog_choose_layout);
        assertEquals(3, ((ViewGroup) tiles.getChildAt(0)).getChildCount());
    }

    /** A grab that finds the codes run out offers a tao in its loading dialog, whose 开始淘号 takes a code. */
    @Test
    public void aGrabOfCodesRunOutOffersATaoThatTakesACode() throws Exception {
        // The grab needs a signed-in user, so the user is stored first.
        logIn();
        StandInServer.state().put("core.qiang.5005", "100000"); // every code of the gift grabbed
        PageCtrl.start2GiftDetail(app, 5005, "手游礼包5");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup().get();
        ScreensTest.waitFor(() -> detail.findViewById(R.id.btn_giftdetail_get) != null);
        tap(detail.findViewById(R.id.btn_giftdetail_get));
        // Taken right after the tap; the wait below watches this same dialog's text turn to 试试淘号.
        Dialog loading = ShadowDialog.getLatestDialog();
        TextView tao = (TextView) loading.findViewById(R.id.btnBeginTao);
        ScreensTest.waitFor(() -> "试试淘号".equals(((TextView) loading.findViewById(R.id.tv_gift_loading)).getText().toString()));
        assertEquals("开始淘号", tao.getText().toString());
        tap(tao);
        // The tao must close the loading dialog before the code dialog opens.
        assertFalse(loading.isShowing());
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_account) != null);
        String code = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_account)).getText().toString();
        // The code is gift 5005's number, a dash and four digits, such as 5005-0001.
        assertTrue(code, code.matches("5005-\\d{4}"));
        StandInServer.state().remove("core.qiang.5005");
    }

    /** Signed out, 抽取礼包 asks to log in: 取消 closes the ask; 登录 opens the passport, and once signed in the detail asks again and takes a code. */
    @Test
    public void signedOutGrabAsksToLogInAndThenTakesACode() throws Exception {
        // Made sure to be signed out, whatever an earlier step left.
        com.telnovel.game.util.PPUtil.logout();
        PageCtrl.start2GiftDetail(app, 5001, "手游礼包1");
        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup().get();
        ScreensTest.waitFor(() -> detail.findViewById(R.id.btn_giftdetail_get) != null);
        tap(detail.findViewById(R.id.btn_giftdetail_get));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof LoginDialog && ask.isShowing());
        StringBuilder shown = new StringBuilder();
        // Each of the title, the login button and the cancel button must be drawn whole, on one
        // line and at least one line tall.
        for (int id : new int[] {R.id.tv_logindialog_titlecontent, R.id.btn_logindialog_login, R.id.btn_logindialog_nexttime}) {
            TextView view = (TextView) ask.findViewById(id);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(app.getResources().getResourceEntryName(id) + " shows whole", view.getGlobalVisibleRect(seen)
                    && seen.width() == view.getWidth() && seen.height() == view.getHeight()
                    && view.getLineCount() == 1 && view.getHeight() >= view.getLineHeight());
            shown.append(view.getText()).append('|');
        }
        assertEquals("才能领取礼包|登录|取消|", shown.toString());
        tap(ask.findViewById(R.id.btn_logindialog_nexttime));
        assertFalse(ask.isShowing());
        // 取消 closes the ask and starts no screen.
        assertNull(next());

        tap(detail.findViewById(R.id.btn_giftdetail_get));
        // A second tap brings a new ask, and its 登录 goes through the passport screen.
        signIn(ShadowDialog.getLatestDialog().findViewById(R.id.btn_logindialog_login), "test1234");
        // the detail asked again grabs the gift: its code shows
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_account) != null);
        String code = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_account)).getText().toString();
        // The grab asked again after login must show gift 5001's code.
        assertTrue(code, code.matches("5001-\\d{4}"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Signed in, a gift taken from the centre's list opens again from it as the user's: 查看礼包, with the code taken. */
    @Test
    public void aTakenGiftOpensAgainFromTheListWithItsCode() throws Exception {
        logIn();
        ListView list = (ListView) Robolectric.buildActivity(GiftCentreActivity.class).setup().get().findViewById(R.id.gift_listview);
        ScreensTest.waitFor(() -> gifts(list).startsWith("手游礼包1|"));
        tap(firstGift(list));
        ActivityController<GiftDetailActivity> first = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup();
        ScreensTest.waitFor(() -> first.get().findViewById(R.id.btn_giftdetail_get) != null);
        // The first visit to the gift offers the grab.
        assertEquals("抽取礼包", ((TextView) first.get().findViewById(R.id.btn_giftdetail_get)).getText().toString());
        tap(first.get().findViewById(R.id.btn_giftdetail_get));
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_account) != null);
        Dialog taken = ShadowDialog.getLatestDialog();
        String code = ((TextView) taken.findViewById(R.id.tv_gift_account)).getText().toString();
        // The code dialog's operate button is tapped once the code shows, and then the first
        // detail screen is destroyed.
        tap(taken.findViewById(R.id.btn_gift_operate));
        first.pause().stop().destroy();

        // The same row in the same list opens the gift a second time.
        tap(firstGift(list));
        ActivityController<GiftDetailActivity> again = Robolectric.buildActivity(GiftDetailActivity.class, next()).setup();
        ScreensTest.waitFor(() -> again.get().findViewById(R.id.btn_giftdetail_get) != null);
        assertEquals("查看礼包", ((TextView) again.get().findViewById(R.id.btn_giftdetail_get)).getText().toString());
        // The second detail shows its code dialog by itself, without a tap, so it must be a new
        // dialog holding the code taken before.
        Dialog mine = ShadowDialog.getLatestDialog();
        assertTrue("the code shows", mine != taken && mine.isShowing());
        assertEquals(code, ((TextView) mine.findViewById(R.id.tv_gift_account)).getText().toString());
        mine.dismiss();
        again.pause().stop().destroy();
    }

    /** Signed out, my gifts ask to log in; 确定 opens the passport, and after the password they list the account's gifts. */
    @Test
    public void myGiftsAskASignedOutUserToLogInAndThenListTheirs() throws Exception {
        StandInServer.state().put("screens.gifts.1000001", "5003:5003-0042"); // 13800000001 took it in an earlier session
        com.telnovel.game.logic.LoginObservable.getInstance().deleteObservers(); // earlier tests' screens, gone here
        MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        // Opened signed out, the user's gifts ask to log in at once.
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        StringBuilder shown = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("是否要立即登录？|") && !shown.toString().contains("确定")); // the art bears 确定 / 取消
        // The signed-out message stays visible under the ask.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_giftlist_login).getVisibility());

        // The ask's 确定 button goes through the passport with the right password.
        signIn(ShadowDialog.getLatestDialog().findViewById(R.id.sure), "test1234");
        assertTrue(com.telnovel.game.util.PPUtil.isLogined());
        ListView list = (ListView) mine.findViewById(R.id.gift_listview);
        // 手游礼包3 is the gift 5003 seeded into the server's state above for this account.
        ScreensTest.waitFor(() -> rows(list).contains("手游礼包3|"));
    }

    /** A wrong password keeps the passport screen open with the passport's message, and the user signed out. */
    @Test
    public void wrongPasswordAtTheLoginLeavesTheUserSignedOut() throws Exception {
        Robolectric.buildActivity(MyGiftActivity.class).setup();
        ScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The wrong password must keep the passport screen open.
        PassportActivity passport = signIn(ShadowDialog.getLatestDialog().findViewById(R.id.sure), "wrong");
        assertFalse(passport.isFinishing());
        // The message is read from the popup that is showing, with a bar after each text.
        assertEquals("用户名或密码错误|", message());
        assertFalse(com.telnovel.game.util.PPUtil.isLogined());
    }

    @Test
    public void giftTabListsMobileThenPcGifts() throws Exception {
        // Hosted as MainActivity hosts it on its gift tab.
        MainActivity.mCurrentTabIndex = MainActivity.PAGE_INDEX_GIFT;
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GiftTabFragment(), "GIFT").commit();
        main.getSupportFragmentManager().executePendingTransactions();
        View tab = main.getSupportFragmentManager().findFragmentByTag("GIFT").getView();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
        // The pager opens on the mobile page.
        assertEquals("手游", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The activity is laid out twice before the pages are read.
        SearchTest.layOut(main);
        SearchTest.layOut(main);

        // Page 2 holds the PC gifts and page 1 the mobile ones; each page must list only its own
        // kind.
        pager.setCurrentItem(2);
        ScreensTest.waitFor(() -> listed(pager).contains("端游礼包2|"));
        assertFalse(listed(pager).contains("手游"));
        pager.setCurrentItem(1);
        ScreensTest.waitFor(() -> listed(pager).contains("手游礼包1|"));
        assertFalse(listed(pager).contains("端游"));
    }

    @Test
    public void tabHostStartedByIntentListsTheShownGifts() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        SearchTest.layOut(first.get());
        SearchTest.layOut(first.get());
        ViewPager shown = (ViewPager) first.get().findViewById(R.id.viewpager);
        // Both gifts must show, so the list has loaded beyond its first row.
        ScreensTest.waitFor(() -> listed(shown).contains("手游礼包1|") && listed(shown).contains("手游礼包3|"));
        // closed, it marks the stored lists out of date; opened again, it lists each gift once
        first.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        SearchTest.layOut(main);
        SearchTest.layOut(main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        ScreensTest.waitFor(() -> listed(pager).contains("手游礼包1|"));
        // After settling, every recommended gift must be listed exactly once.
        NewsPagesTest.settle();
        assertEquals(RECOMMENDED, listed(pager).replaceAll(GAMES_AND_DATES, ""));
    }

    /** The rows of the gift list on the pager's shown page. */
    private static String listed(ViewPager pager) {
        // Reads two pager levels: the outer page's fragment holds a sub pager, and the list is on
        // the sub pager's shown page. instantiateItem followed by finishUpdate makes each level's
        // fragment exist before it is read.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        ViewPager sub = page.getView() == null ? null : (ViewPager) page.getView().findViewById(R.id.viewpager_gift_sub);
        if (sub == null) {
            // An empty string while a page has no view yet, so waits on this text keep polling.
            return "";
        }
        android.support.v4.app.Fragment list = (android.support.v4.app.Fragment) sub.getAdapter()
                .instantiateItem(sub, sub.getCurrentItem());
        sub.getAdapter().finishUpdate(sub);
        return list.getView() == null ? "" : rows((ListView) list.getView().findViewById(R.id.gift_listview));
    }

    /** Logs in at the passport and keeps the user as the app does after its login. */
    public static void logIn() throws Exception {
        final PPUserBean user = new PPUserBean();
        // The user is filled only from the success callback, with islogin set to 1.
        PassportLib.Login("13800000001", "test1234", null, new LoginCallback() {
            public void onSuccess(String userName, String uid, String ppinf, String ppmdig, String pprdig) {
                user.setUid(uid);
                user.setPpinf(ppinf);
                user.setPpmdig(ppmdig);
                user.setPprdig(pprdig);
                user.setIslogin("1");
            }
            // Failure and captcha leave the uid null, so the wait below does not end on them.
            public void onFail(String error) {
            }
            public void onNeedCaptcha(Bitmap bitmap) {
            }
        });
        ScreensTest.waitFor(() -> user.getUid() != null);
        // Stored the way the app keeps a logged-in user; tearDown logs out after each test.
        DBUtil3X.addUser(user);
    }

    /**
     * Taps the login's confirm button, then signs 13800000001 in with the password at the passport screen that
     * it opens, as a user types; answers that screen once the app's login has ended or the passport shows a message.
     */
    public static PassportActivity signIn(View confirm, String password) throws Exception {
        tap(confirm);
        // The confirm button starts the passport; its intent is built into the screen that gets
        // typed into.
        PassportActivity passport = Robolectric.buildActivity(PassportActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((TextView) passport.findViewById(R.id.account)).setText("13800000001");
        ((TextView) passport.findViewById(R.id.password)).setText(password);
        // The popup showing before the login is kept, so that a different one after the tap marks
        // a message from the passport.
        android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(passport.findViewById(R.id.login_btn));
        // First wait: the passport finishes, or a new popup shows its message.
        ScreensTest.waitFor(() -> passport.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != shown);
        // after the passport the app asks the show user info and the gift server's login behind its progress dialog
        // (a gift detail's login then asks the gift again, which its code dialog shows)
        ScreensTest.waitFor(() -> !passport.isFinishing() || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog() instanceof com.telnovel.game.gift.GiftDialog);
        // Returned so that callers can check whether the passport stayed open.
        return passport;
    }

    /** The passport's message that shows. */
    private static String message() {
        // An empty string when no popup is showing.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StringBuilder shown = new StringBuilder();
        if (popup != null && popup.isShowing()) {
            texts(popup.getContentView(), shown);
        }
        return shown.toString();
    }

    private Intent next() {
        // Pops the next intent started on the application; it is null when none is left, which the
        // assertNull checks rely on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A gift row's game name, validity and count, which the gifts' names are read without. */
    private static final String GAMES_AND_DATES = "(游戏\\d+|梦幻西游|开心消消乐|天天酷跑|仙剑奇侠传|神庙逃亡|倩女幽魂)\\||有效期[^|]*\\||剩余[^|]*\\|";

    /** The gifts' names in a gift list's rows, in order. */
    private static String gifts(ListView list) {
        // The pattern removes each game name, validity and remaining field with its bar, so a row
        // such as 游戏1|手游礼包1|有效期X|剩余Y| leaves only 手游礼包1|.
        return rows(list).replaceAll(GAMES_AND_DATES, "");
    }

    /** The texts of a list's rows, as its adapter shows them. */
    static String rows(ListView list) {
        StringBuilder shown = new StringBuilder();
        // Rows are made fresh by getView with nothing to reuse, so rows off screen count too; an
        // adapter that is still null gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Items the adapter reports as null are skipped, so only rows with data are read.
            if (list.getAdapter().getItem(i) != null) {
                texts(list.getAdapter().getView(i, null, list), shown);
            }
        }
        return shown.toString();
    }

    static void texts(View v, StringBuilder into) {
        // A shown, non-empty TextView adds its text and a bar. Any other view group is searched
        // child by child in order, whatever its own visibility, so only each TextView's own
        // visibility decides.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            into.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
