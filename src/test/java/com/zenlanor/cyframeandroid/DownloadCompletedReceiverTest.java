/*
 * Queues the card image pack through the module's DownloadManager and runs the DownloadService
 * that the queueing asks for. It then waits for card 1001's image to appear in the image cache and
 * for the version from the request's description to be stored. The request mirrors the pack as
 * UpdateCardImageDao queues it, with the version carried in the description.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.download.DownloadManager;
import com.zenlanor.cyframeandroid.download.DownloadService;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A finished card image pack is unpacked into the image cache and its version is recorded. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCompletedReceiverTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void unpacksTheImagePackAndRecordsItsVersion() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // as UpdateCardImageDao queues the pack, with its version in the description
        new DownloadManager(app.getContentResolver(), app.getPackageName())
                .enqueue(new DownloadManager.Request(Uri.parse("http://hs.example/lib/images/newCards.zip"))
                        .setTitle("newCards.zip").setMimeType("zip").setDescription("2"));
        // Robolectric records the service start that enqueue asked for without running it, so the
        // test builds the service from that intent itself.
        Intent service = shadowOf(app).getNextStartedService();
        // The service starts with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        // The expected path of card 1001's image is computed up front. It is polled because it
        // appears only after the download and the unpacking finish.
        final File image = new File(LSRelationUtil.getImageUrlById(app, "1001"));
        CardsTestSupport.await(() -> image.exists());
        // The "2" given as the description ends up under SP_IMAGE_VERSION_KEY. The empty default
        // stands for "not yet written", so the wait continues until then.
        CardsTestSupport.await(() -> "2".equals(new SPUtil(app).getValue(GlobalConstant.SP_IMAGE_VERSION_KEY, "")));
        // The pack newCards.zip unpacks into a newCards folder under the image cache dir, with one
        // png per card id.
        assertEquals(new File(LSRelationUtil.getDiskCacheDir(app, GlobalConstant.CACHE_IMAGE_PATH), "newCards/1001.png"),
                image);
    }
}
