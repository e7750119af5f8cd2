/*
 * Checks the manifest's content providers through the application's ContentResolver. One test
 * loops over table providers and, for each, inserts, finds, updates and deletes a row by a single
 * column. It then checks that the row count returns to where it started. The other test fills
 * video, favorite, history, strategy, subscription and bubble tables and reads the join providers
 * built on them. values(), single() and count() build rows and read cursors, and both cursor
 * helpers close what they read.
 */
package com.telnovel.game.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The providers of the manifest answer through the content resolver, on the schema DatabaseHelper makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProvidersTest {

    private ContentResolver cr;

    @Before
    public void setUp() {
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void tableProvidersStoreAnswerUpdateAndDeleteRows() {
        // Each entry pairs a provider URI with one column that the loop writes, matches and
        // updates; the values are always strings.
        Object[][] tables = {{FavoriteProvider.CONTENT_URI, "video_id"}, {FeedbackProvider.CONTENT_URI, "fid"},
                {GalleryTableProvider.CONTENT_URI, "groupId"}, {GameLiveHistoryProvider.CONTENT_URI, "roomId"},
                {GameSubscribeProvider.CONTENT_URI, "gameCode"}, {HistoryProvider.CONTENT_URI, "video_id"},
                {HotWordProvider.CONTENT_URI, "hotWord"}, {NewsTabProvider.CONTENT_URI, "gameCode"},
                {PPUserBeanProvider.CONTENT_URI, "uid"}, {PhotoProvider.CONTENT_URI, "type"},
                {SubscribeProvider2X.CONTENT_URI, "sid"}, {SubscribeRelProvider.CONTENT_URI, "gameCode"},
                {VideoProvider.CONTENT_URI, "name"}, {WarnProvider.CONTENT_URI, "giftid"}};
        for (Object[] table : tables) {
            Uri uri = (Uri) table[0];
            String column = (String) table[1];
            // Counting first lets the loop check that delete restores the table even when earlier
            // tests left rows in it.
            int before = count(cr.query(uri, null, null, null, null));
            assertNotNull(uri.toString(), cr.insert(uri, values(column, "7")));
            // single() asserts exactly one match, so a table already holding "7" in that column
            // would fail here.
            assertEquals(uri + " stored", "7", single(cr.query(uri, null, column + " = ?", new String[]{"7"}, null), column));
            // Update and delete must each report exactly one affected row.
            assertEquals(uri + " update", 1, cr.update(uri, values(column, "8"), column + " = ?", new String[]{"7"}));
            assertEquals(uri + " updated", "8", single(cr.query(uri, null, column + " = ?", new String[]{"8"}, null), column));
            assertEquals(uri + " delete", 1, cr.delete(uri, column + " = ?", new String[]{"8"}));
            assertEquals(uri + " deleted", before, count(cr.query(uri, null, null, null, null)));
        }
    }

    @Test
    public void joinProvidersAnswerTheRowsOfTheirTables() {
        cr.insert(VideoProvider.CONTENT_URI, values("vid", "5", "name", "视频"));
        cr.insert(FavoriteProvider.CONTENT_URI, values("video_id", "5", "addTime", "1"));
        cr.insert(FavoriteProvider.CONTENT_URI, values("video_id", "6", "addTime", "2"));
        cr.insert(HistoryProvider.CONTENT_URI, values("video_id", "5", "playedTime", "3"));
        // Only video 5 has a video row, so this join yields one row with its name and leaves out
        // the favorite of video 6.
        assertEquals("视频", single(cr.query(FavoriteVideoProvider.CONTENT_URI, null, null, null, null), "name"));
        assertEquals("视频", single(cr.query(HistoryVideoProvider.CONTENT_URI, null, null, null, null), "name"));
        // Every favorite, with or without its video.
        assertEquals(2, count(cr.query(FavoriteHistoryVideoProvider.CONTENT_URI, null, null, null, null)));

        cr.insert(StrategyProvider.CONTENT_URI, values("sid", "s1", "name", "攻略"));
        cr.insert(StrategyProvider.CONTENT_URI, values("sid", "s2", "name", "未订阅"));
        cr.insert(SubscribeProvider2X.CONTENT_URI, values("sid", "s1", "sTime", "1"));
        cr.insert(BubbleProvider.CONTENT_URI, values("strategyId", "s1", "menuId", "m1", "pMenuId", "0", "bCount", "3"));
        // Only s1 is subscribed, so s2 is left out; its row carries the strategy's name and its
        // bubble's count of 3.
        Cursor c = cr.query(SubscribeStrategyProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("攻略", c.getString(c.getColumnIndex("name")));
        assertEquals(3, c.getInt(c.getColumnIndex("bCount")));
        c.close();
        // The app's tables outlive a test: a subscribed strategy without a gameCode breaks the strategy list's sync.
        for (Uri uri : new Uri[]{VideoProvider.CONTENT_URI, FavoriteProvider.CONTENT_URI, HistoryProvider.CONTENT_URI,
                StrategyProvider.CONTENT_URI, SubscribeProvider2X.CONTENT_URI, BubbleProvider.CONTENT_URI}) {
            // A null selection deletes every row of each table, not only the ones inserted here.
            cr.delete(uri, null, null);
        }
    }

    private static ContentValues values(String... pairs) {
        ContentValues v = new ContentValues();
        // Reads the arguments as name/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            v.put(pairs[i], pairs[i + 1]);
        }
        return v;
    }

    private static String single(Cursor c, String column) {
        // Fails unless exactly one row matched, then reads the column from that row and closes the
        // cursor.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String value = c.getString(c.getColumnIndex(column));
        c.close();
        return value;
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }
}
