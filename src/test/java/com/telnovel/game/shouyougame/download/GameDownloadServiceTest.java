package com.telnovel.game.shouyougame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A game download as a page's link starts it: GameDownloadService asks for the game, the download
 * manager queues it, DownloadService writes the package with progress and hands it to the
 * installer; a stopped download resumes where its file ends.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadServiceTest {

    private Application app;
    private CyouSYFramework framework;
    private DownloadService downloads;

    @Before
    public void setUp() {
        GameCentre.online();
        // The download handler checks the free space of the SD card, which must be there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        app = RuntimeEnvironment.getApplication();
        framework = (CyouSYFramework) ((SYFrameworkApplication) app).getSYFramework();
        downloads = Robolectric.buildService(DownloadService.class).create().get();
    }

    /** Hands the intents that the app sent to DownloadService to it, as Android would. */
    private void deliverServiceIntents() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                downloads.onStartCommand(next, 0, 1);
            }
        }
    }

    private DownloadModel model(int gameId, String pkg) throws Exception {
        Intent link = new Intent().putExtra("download_url", "http://mobile.app.handgames.example/down?id=" + gameId);
        Service service = Robolectric.buildService(GameDownloadService.class, link).create().startCommand(0, 1).get();
        final int id = pkg.hashCode();
        assertTrue(GameCentre.waitFor(() -> framework.getDownloadCacheManager().getDownloadModel(id) != null));
        return framework.getDownloadCacheManager().getDownloadModel(id);
    }

    @Test
    public void downloadsThePackageToAFileAndHandsItToTheInstaller() throws Exception {
        final DownloadModel model = model(1001, "com.example.game.menghuan");
        deliverServiceIntents();
        assertTrue(GameCentre.waitFor(() -> model.getState() == 3));
        assertEquals(209715, model.getdSize());
        File apk = new File(model.getSavePath());
        assertEquals(209715, apk.length());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
    }

    @Test
    public void aStoppedDownloadResumesFromItsFile() throws Exception {
        final DownloadModel model = model(1002, "com.example.game.wangzhe");
        framework.getDownloadManager().stopDownload(model);
        assertEquals(4, model.getState());
        shadowOf(app).clearStartedServices();
        new java.io.FileOutputStream(model.getSavePath()).write(new byte[1000]);
        framework.getDownloadManager().retryDownload(model);
        deliverServiceIntents();
        assertTrue(GameCentre.waitFor(() -> model.getState() == 3));
        assertEquals(model.getfSize(), new File(model.getSavePath()).length());
    }

}
