package com.telnovel.game.shouyougame.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;

import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.ui.manager.ManagerActivity;
import com.telnovel.game.util.UIHelper;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A game download as a page's link starts it: GameDownloadService asks for the game, the download
 * manager queues it, DownloadService writes the package with progress and hands it to the
 * installer, the download page lists it and the installed package's broadcast marks it installed; a
 * stopped download resumes where its file ends; on mobile data a download, and a switch to it, ask first.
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

    @After
    public void tearDown() throws Exception {
        GameCentre.awaitDownloads();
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
        assertEquals(UIHelper.getApkUri(app, apk), installer.getData());

        PageCtrl.start2DownloadManagerPage(app);
        final ManagerActivity page = Robolectric.buildActivity(ManagerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(page, "梦幻西游") && GameCentre.shows(page, "下载完成")));

        // The installer installs the package and Android broadcasts it: the game is installed.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game.menghuan";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game.menghuan")));
        assertTrue(GameCentre.waitFor(() -> model.getState() == 5));
        assertEquals("梦幻西游", framework.getLocalCacheManager().getInstalledGame(model.getDownloadId()).getGameName());
        assertEquals(null, framework.getDownloadCacheManager().getDownloadModel(model.getDownloadId()));
    }

    @Test
    public void aLinkToAGameTheCentreDoesNotListOpensAsAPlainLink() throws Exception {
        Intent link = new Intent().putExtra("download_url", "http://mobile.app.handgames.example/down?id=9999");
        Robolectric.buildService(GameDownloadService.class, link).create().startCommand(0, 1);
        assertTrue(GameCentre.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://mobile.app.handgames.example/down?id=9999", opened.getDataString());
    }

    @Test
    public void onMobileDataADownloadAsksFirstAndSoDoesASwitchToIt() throws Exception {
        GameCentre.onMobileData();
        Intent link = new Intent().putExtra("download_url", "http://mobile.app.handgames.example/down?id=1003");
        Robolectric.buildService(GameDownloadService.class, link).create().startCommand(0, 1);
        assertTrue(GameCentre.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        final int id = "com.example.game.xiaoxiao".hashCode();
        assertEquals(null, framework.getDownloadCacheManager().getDownloadModel(id));
        Activity asking = Robolectric.buildActivity(DownloadDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(GameCentre.find(dialog.getWindow().getDecorView(), "您当前处于非WiFi网络环境") != null);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(GameCentre.waitFor(() -> framework.getDownloadCacheManager().getDownloadModel(id) != null));
        assertTrue(asking.isFinishing());

        // Back on Wi-Fi, then on mobile data again with the download waiting: it asks, and OK stops all.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        GameCentre.online();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network.getActiveNetworkInfo()));
        GameCentre.onMobileData();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network.getActiveNetworkInfo()));
        assertTrue(GameCentre.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), again.getComponent().getClassName());
        Robolectric.buildActivity(DownloadDialogActivity.class, again).setup();
        shadowOf(app).clearStartedServices();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("com.zenlanor.fz.syframework.ACTION_SERVICE_DOWNLOAD_STOP_ALL",
                shadowOf(app).getNextStartedService().getStringExtra("action_type"));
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
