package com.zenlanor.mobileshow.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.PPUserBean;
import com.zenlanor.mobileshow.util.ShowConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The show tab's screens (com.zenlanor.mobileshow), each opened as the show tab opens it, with the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ShowScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** Signs the viewer in as the passport SDK leaves it: a token the passport stand-in knows, the user row in the show's database. */
    public static void logIn() {
        StandInServer.state().put("passport.token.showtoken", "2000001 showdig");
        StandInServer.state().put("passport.uid.2000001", "秀场用户");
        PPUserBean user = new PPUserBean();
        user.setUid("2000001");
        user.setIslogin("1");
        user.setPpinf("showtoken");
        user.setPpmdig("showdig");
        user.setPprdig("showdig");
        DBUtil3X.addUser(user);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the network run until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
    }

    @Test
    public void recommendListShowsTheRecommendedRooms() throws Exception {
        final ShowRecommendListActivity list = open(ShowRecommendListActivity.class, new Intent());
        until(() -> rows(list, R.id.lv_show_roomlist) > 0);
        assertEquals(2, rows(list, R.id.lv_show_roomlist)); // the 4 recommended rooms, two a row
    }

    @Test
    public void feedbackListsTheServicePhones() {
        ShowConfig.init(RuntimeEnvironment.getApplication(), "{\"sc_feedback_show_mobile\":\"400-000-0000,400-000-0001\"}");
        ShowFeedbackActivity feedback = open(ShowFeedbackActivity.class, new Intent());
        assertEquals(2, ((android.view.ViewGroup) feedback.findViewById(R.id.vPhone)).getChildCount());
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
    }

    @Test
    public void schemaOpensTheRoom() {
        SchemaHandlerActivity schema = open(SchemaHandlerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("show://m.show/liveshow?roomid=100101")));
        Intent next = shadowOf(schema).getNextStartedActivity();
        assertEquals(ShowRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100101", next.getStringExtra(ShowRoomActivity.ROOM_ID_KEY));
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
