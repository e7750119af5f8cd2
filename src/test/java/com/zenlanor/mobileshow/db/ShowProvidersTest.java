/*
 * Checks, under Robolectric, that each content provider of the show library stores a row and gives
 * it back. Most tests build ContentValues with the bean's own buildContentValues, insert them
 * through the app's ContentResolver, and read the row back by one column with roundTrip. The
 * history test goes through ShowHistory's own save and load methods instead, to check that a room
 * keeps one row. It also pins the history provider's authority.
 */
package com.zenlanor.mobileshow.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telnovel.game.show.bean.ShowHistory;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.bean.PushTab;
import com.zenlanor.mobileshow.bean.ShowCrtpayBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The show library's providers, each under its own authority, on the app's database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowProvidersTest {

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The resolver reaches each provider only through its CONTENT_URI's authority. If no
        // provider answers that authority, query gives no cursor and the test fails in roundTrip.
        resolver = app.getContentResolver();
    }

    /** Inserts the values, then reads back the column's value of the rows where column = value. */
    private String roundTrip(Uri uri, ContentValues values, String column, String value) {
        resolver.insert(uri, values);
        // A null projection returns every column, so getColumnIndex below finds the column. The
        // value is bound to the ? placeholder, but the column name is concatenated, so it must be
        // a real column name. For example, ("jinbi", "300") runs jinbi = ? with ["300"].
        Cursor cursor = resolver.query(uri, null, column + " = ?", new String[] { value }, null);
        try {
            // Exactly one match: a lost insert gives 0 and a double insert gives 2.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(column));
        } finally {
            // Closed in finally, so a failed assert still releases the cursor.
            cursor.close();
        }
    }

    @Test
    public void showHistoryKeepsOneRowARoom() throws Exception {
        // One room's fields. The second save differs only in latestTime, so the room alone must
        // decide that both saves are one row.
        JSONObject room = new JSONObject().put("pId", "1").put("roomId", "100101").put("roomName", "小鹿")
                .put("masterNo", "60001").put("logo", "").put("online", "5").put("liveStatus", true)
                .put("latestTime", 1L);
        ShowHistory.insertOrUpdateToLocalDB(app, ShowHistory.createFromJson(room));
        // put changes the same JSONObject and returns it, so the second bean has roomId 100101
        // again with latestTime 2.
        ShowHistory.insertOrUpdateToLocalDB(app, ShowHistory.createFromJson(room.put("latestTime", 2L)));
        // Two saves of one room leave one row: the second save updated the row instead of adding
        // one.
        assertEquals(1, ShowHistory.getAllFromLocalDB(app).size());
        assertEquals("com.zenlanor.mobileshow.ShowHistoryProvider", ShowHistoryProvider.CONTENT_URI.getAuthority());
    }

    @Test
    public void showUserBeanMakesItsTable() throws Exception {
        // jinbi is given as the string "300" and must read back as the same string.
        ShowUserBean user = ShowUserBean.createFromJSON(new JSONObject().put("userId", "2000001").put("jinbi", "300"));
        assertEquals("300", roundTrip(ShowUserBeanProvider.CONTENT_URI, ShowUserBean.buildContentValues(user),
                "jinbi", "300"));
    }

    @Test
    public void ppUserBeanMakesItsTable() {
        // Only uid, islogin and ppinf are set; the other fields keep their defaults when
        // buildContentValues reads them.
        PPUserBean user = new PPUserBean();
        user.setUid("2000002");
        user.setIslogin("1");
        user.setPpinf("token");
        assertEquals("2000002", roundTrip(PPUserBeanProvider.CONTENT_URI, PPUserBean.buildContentValues(user),
                "uid", "2000002"));
    }

    @Test
    public void pushTabMakesItsTable() {
        PushTab push = new PushTab();
        push.setMessageTitle("您已充值成功，点击查看详情");
        push.setMessageDetail("您已成功充值5000.0乐币");
        assertEquals("您已充值成功，点击查看详情", roundTrip(PushTabProvider.CONTENT_URI,
                PushTab.buildContentValues(push), "messageTitle", "您已充值成功，点击查看详情"));
    }

    @Test
    public void showCrtpayBeanMakesItsTable() {
        ShowCrtpayBean order = new ShowCrtpayBean();
        order.setBpOrderId("S1000001");
        assertEquals("S1000001", roundTrip(ShowCrtpayBeanProvider.CONTENT_URI,
                ShowCrtpayBean.buildContentValues(order), "bpOrderId", "S1000001"));
    }

    @Test
    public void cacheMakesItsTable() {
        // Cache rows are built straight from CacheProvider.Columns, not from a bean.
        ContentValues values = new ContentValues();
        values.put(CacheProvider.Columns.requestStr, "http://v.gamesite.example/show/index");
        values.put(CacheProvider.Columns.responseStr, "{}");
        // The row is found by its responseStr, "{}", and that same column is read back.
        assertEquals("{}", roundTrip(CacheProvider.CONTENT_URI, values, CacheProvider.Columns.responseStr, "{}"));
    }
}
