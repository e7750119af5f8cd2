/*
 * Checks the settings fragment's clear-data action against the cache table and the read-mark
 * preferences. With a plain Application, the test sets MainApplication's statics itself. It stores
 * two cache rows and a read mark, then hosts the fragment in a FragmentActivity. It clicks clear
 * data and confirms through sureButton(), then polls for the completion toast. The assertions look
 * only at the rows this test inserted.
 */
package com.telnovel.game.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.db.CacheProvider;
import com.telnovel.game.stub.StandInServer;

import net.tsz.afinal.bitmap.display.FinalBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Settings, clear data: the cached requests go except the kept types (24, 101, 21), and read marks are forgotten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreSettingsFragmentTest {

    @Test
    public void clearDataDropsTheCacheButKeepsKeptTypes() throws Exception {
        StandInServer.start();
        // As MainApplication.onCreate does.
        MainApplication.context = RuntimeEnvironment.getApplication();
        MainApplication.fb = FinalBitmap.create(MainApplication.context);
        MainApplication.downloadingList = new java.util.ArrayList<>();
        MainApplication.appDownlaodList = new java.util.ArrayList<>();
        ContentResolver cr = MainApplication.context.getContentResolver();
        // Type 5 must be dropped and type 24 kept, each with a URL under one prefix so the query
        // below can find them.
        for (int type : new int[]{5, 24}) {
            ContentValues row = new ContentValues();
            row.put("requestType", type);
            row.put("url", "http://a.portal.example/" + type);
            row.put("content", "{}");
            cr.insert(CacheProvider.CONTENT_URI, row);
        }
        // A read mark that clearing must forget.
        MainApplication.context.getSharedPreferences("sp_name_albums_item_click", Context.MODE_PRIVATE).edit()
                .putLong("pref_key_albums_item_click1", 1L).commit();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreSettingsFragment fragment = new MoreSettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit at once so the fragment's view exists before the click.
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.getView().findViewById(R.id.clear_data).performClick();
        fragment.sureButton(); // the dialog's confirm button
        // Runs up to 40 rounds of 50 ms sleep plus 100 ms of looper time; String.valueOf turns a
        // missing toast into "null", so the comparison never fails on null.
        for (int i = 0; i < 40 && !"清除数据完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("清除数据完成", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Only this test's rows: screens of earlier tests may have cached answers of the kept types.
        try (Cursor c = cr.query(CacheProvider.CONTENT_URI, new String[]{"requestType"}, "url like ?", new String[]{"http://a.portal.example/%"}, null)) {
            // Of the two rows, only type 24 may remain.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(24, c.getInt(0));
        }
        assertFalse(MainApplication.context.getSharedPreferences("sp_name_albums_item_click", Context.MODE_PRIVATE)
                .contains("pref_key_albums_item_click1"));
    }
}
