package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.download.DownloadManager;
import com.zenlanor.cyframeandroid.download.DownloadUtil;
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

import java.io.File;

/**
 * The card image pack, queued as UpdateCardImageDao queues it, shows in the download list, which
 * starts DownloadService; the service fetches the pack and the row reaches 100%.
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
        final DownloadManager dm = new DownloadManager(app.getContentResolver(), app.getPackageName());
        final long id = DownloadUtil.getInstance().insertValuesToDownloadDB(app, "newCards.zip",
                "http://hs.example/lib/images/newCards.zip", "zip", "2");

        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        CardsTestSupport.await(() -> status(dm, id) == Downloads.Impl.STATUS_SUCCESS);
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        cursor.moveToFirst();
        final File pack = new File(cursor.getString(cursor.getColumnIndex(Downloads.Impl._DATA)));
        assertTrue(cursor.getLong(cursor.getColumnIndex(Downloads.Impl.COLUMN_TOTAL_BYTES)) > 0);
        cursor.close();
        // DownloadCompletedReceiver unpacks the finished pack into the image cache and removes it.
        CardsTestSupport.await(() -> !pack.exists());

        final ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        CardsTestSupport.await(() -> "已下载100%".equals(progress(list)));
    }

    private static int status(DownloadManager dm, long id) {
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(Downloads.Impl.COLUMN_STATUS)) : -1;
        } finally {
            cursor.close();
        }
    }

    private static String progress(ListView list) {
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return null;
        }
        android.view.View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.progressTv)).getText().toString();
    }
}
