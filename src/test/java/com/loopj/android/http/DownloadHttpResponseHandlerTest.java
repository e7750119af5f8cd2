/*
 * Robolectric tests of DownloadHttpResponseHandler driven through AsyncHttpClient. Each test
 * starts StandInServer, hands the client a handler bound to a file in the app's cache folder, then
 * polls the main looper until a callback has added to a results list. The first test expects the
 * body written and the file's path reported as the success content. The second expects a failed
 * download to report the failure and leave the file that was already there unchanged.
 */
package com.loopj.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telnovel.game.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A download through loopj 1.4.3's client lands in the handler's file and reports its path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadHttpResponseHandlerTest {

    @Test
    public void downloadsIntoTheFileAndReportsItsPath() throws Exception {
        StandInServer.start();
        // This test does not create the download folder, so the file can only have content
        // afterwards if the handler creates it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/app.png");
        // Both callbacks add to one list, so a failed download fails the equality below with its
        // error text in the message rather than leaving the list empty.
        final List<String> results = new ArrayList<>();
        DownloadHttpResponseHandler handler = new DownloadHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, String content) {
                results.add(statusCode + " " + content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                results.add("failed " + error);
            }
        };
        new AsyncHttpClient().get("http://img.portal.example/apps/app.png", handler);
        // Polls for at most 10 s. Idling the main looper runs the callbacks posted to it, and the
        // 20 ms sleep gives the client's own thread time to answer. A list still empty at the
        // deadline fails the assertions below.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The whole list is compared, so exactly one callback is allowed: a success with status
        // 200 and the file's path as its content.
        assertEquals("[200 " + file.getPath() + "]", results.toString());
        // The file must hold bytes, not merely exist.
        assertTrue(file.length() > 0);
    }

    /** A game package that the server no longer has: the failure is reported and the package saved before stays. */
    @Test
    public void aMissingPackageLeavesTheSavedOne() throws Exception {
        StandInServer.start();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/gone.apk");
        // The folder is made here so the earlier copy can be written before the download starts.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "saved".getBytes());
        final List<String> results = new ArrayList<>();
        new AsyncHttpClient().get("http://mobile.app.handgames.example/apk/com.example.game.gone.apk",
                new DownloadHttpResponseHandler(file) {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        results.add("failed");
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[failed]", results.toString());
        // The file still holds exactly the five bytes written above, so the failed download
        // neither truncated nor replaced it.
        assertEquals("saved", new String(Files.readAllBytes(file.toPath())));
    }
}
