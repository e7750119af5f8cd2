/*
 * Follows the card image pack from the arena home's offer dialog to a finished download. On Wi-Fi,
 * 立即下载 queues the pack and opens DownloadListActivity, which starts DownloadService. The test runs
 * the service and waits for success, for the file to be removed after unpacking, and for the row
 * to read 已下载100%. On mobile data, answering 以后再说 to both the offer and the data prompt still
 * queues the pack, but paused by the app. Helpers find dialog buttons by their text and read the
 * download table through DownloadManager queries.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.download.DownloadManager;
import com.zenlanor.cyframeandroid.download.DownloadService;
import com.zenlanor.cyframeandroid.download.Downloads;
import com.zenlanor.strategy.ls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/**
 * The card image pack, offered by the arena's home and queued by its 立即下载, shows in the download list,
 * which starts DownloadService; the service fetches the pack and the row reaches 100%.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadListActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void downloadsTheImagePack() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // on Wi-Fi (Robolectric's default network is mobile, where the pack waits for the user's consent)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // The arena's home asks for the image pack (picInfo) and offers it; 立即下载 queues it and opens the list.
        final AthleticsMainActivity home = CardsTestSupport.open(AthleticsMainActivity.class,
                CardsTestSupport.intent(AthleticsMainActivity.class));
        // The offer dialog opens only after picInfo is answered, so the test polls for its button.
        CardsTestSupport.await(() -> button(home, "立即下载") != null);
        // performClick calls the button's listener directly, without any touch events.
        button(home, "立即下载").performClick();
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), sent.getComponent().getClassName());
        // A second DownloadManager over the same content resolver reads the rows that the home
        // screen queued.
        final DownloadManager dm = new DownloadManager(app.getContentResolver(), app.getPackageName());
        // queued throws an AssertionError if the pack's url is not in the table.
        final long id = queued(dm, "http://hs.example/lib/images/newCards.zip");

        // Opening the list is what starts DownloadService. The start is read just below from the
        // application's recorded services.
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class, sent).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        // status gives -1 when no row has the id. That never equals STATUS_SUCCESS, so the wait
        // keeps polling.
        CardsTestSupport.await(() -> status(dm, id) == Downloads.Impl.STATUS_SUCCESS);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        cursor.moveToFirst();
        // _DATA holds the local path of the downloaded file, which is kept so its removal can be
        // awaited.
        final File pack = new File(cursor.getString(cursor.getColumnIndex(Downloads.Impl._DATA)));
        // A positive total shows that the server's answer had a body.
        assertTrue(cursor.getLong(cursor.getColumnIndex(Downloads.Impl.COLUMN_TOTAL_BYTES)) > 0);
        cursor.close();
        // DownloadCompletedReceiver unpacks the finished pack into the image cache and removes it.
        CardsTestSupport.await(() -> !pack.exists());

        final ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        // Row 0 is the pack. progress returns null while the list is empty, and calling equals on
        // the literal handles that null.
        CardsTestSupport.await(() -> "已下载100%".equals(progress(list)));
    }

    @Test
    public void onMobileDataLaterQueuesThePackPaused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // on mobile data (Robolectric's default): the offer, then the data prompt, each answered 以后再说
        final AthleticsMainActivity home = CardsTestSupport.open(AthleticsMainActivity.class,
                CardsTestSupport.intent(AthleticsMainActivity.class));
        // On mobile data the offer comes first, so the test waits for its 以后再说 button.
        CardsTestSupport.await(() -> button(home, "以后再说") != null);
        // The first tap closes the offer and the second closes the data prompt that follows it.
        // Each tap fails if the button shows under 8 pixels.
        CardsTestSupport.tap(button(home, "以后再说"));
        CardsTestSupport.tap(button(home, "以后再说"));
        // null means that no showing dialog of this screen still holds the button.
        assertEquals(null, button(home, "以后再说"));
        DownloadManager dm = new DownloadManager(app.getContentResolver(), app.getPackageName());
        // Even after both refusals the pack is queued, but it is held as paused by the app instead
        // of running.
        assertEquals(Downloads.Impl.STATUS_PAUSED_BY_APP, status(dm, queued(dm, "http://hs.example/lib/images/newCards.zip")));
    }

    /** The button with the text in a dialog that the screen opened, or null. */
    private static Button button(Activity screen, String text) {
        // Dialogs already dismissed fail isShowing and are passed over, so only open dialogs
        // count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity, so its base context is compared with the
            // screen. This keeps buttons in other screens' dialogs out of the search.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == screen && dialog.isShowing()) {
                java.util.ArrayList<View> found = new java.util.ArrayList<>();
                // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring
                // case.
                dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    // The first match is taken and cast to Button, so a label that matched first
                    // would make the cast fail.
                    return (Button) found.get(0);
                }
            }
        }
        return null;
    }

    /** The id of the download queued for the url. */
    private static long queued(DownloadManager dm, String url) {
        // Scans every download for the first row whose uri equals the url. The cursor is closed in
        // finally, even when nothing matches and the AssertionError is thrown.
        Cursor cursor = dm.query(new DownloadManager.Query());
        try {
            while (cursor.moveToNext()) {
                if (url.equals(cursor.getString(cursor.getColumnIndex(Downloads.Impl.COLUMN_URI)))) {
                    return cursor.getLong(cursor.getColumnIndex(Downloads.Impl._ID));
                }
            }
            throw new AssertionError("not queued: " + url);
        } finally {
            cursor.close();
        }
    }

    private static int status(DownloadManager dm, long id) {
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        try {
            // Gives -1 when the id has no row, for example after the row was removed.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(Downloads.Impl.COLUMN_STATUS)) : -1;
        } finally {
            cursor.close();
        }
    }

    private static String progress(ListView list) {
        // Returns null both before the adapter is set and while it is still empty.
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return null;
        }
        // A fresh row is inflated for position 0, so its text reflects the adapter's current data.
        android.view.View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.progressTv)).getText().toString();
    }
}
