/*
 * Downloads one package from StandInServer through DownloadThreadManager.handleAddDownloadTask
 * into the app's files directory. It polls the DownloadModel's fSize and dSize until the transfer
 * is whole. It then writes the first 100000 bytes of that result to a second file and downloads
 * again into it. The second run must end with the full length and the same bytes as the first.
 * tearDown joins any DownloadThread still running, so none writes after the test ends.
 */
package com.telnovel.game.shouyougame.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** A game package download through DownloadThreadManager and DownloadThread to a file, and its resume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DownloadThreadTest.FrameworkApp.class)
public class DownloadThreadTest {

    /** An application that holds the framework, as MainApplication does. */
    public static class FrameworkApp extends Application implements SYFrameworkApplication {
        /**
         * Built in onCreate, so it exists before any test code asks getSYFramework for it.
         */
        private SYFramework framework;

        @Override
        public void onCreate() {
            super.onCreate();
            framework = new SYFramework(this);
        }

        @Override
        public SYFramework getSYFramework() {
            return framework;
        }

        @Override
        public void onSYFrameworkInit() {
        }
    }

    private static final String URL = "http://mobile.app.handgames.example/apk/com.example.game.menghuan.apk";

    private Application app;

    @Before
    public void setUp() {
        GameCentre.online();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        GameCentre.awaitDownloads();
    }

    private DownloadModel model(File file) {
        DownloadModel model = new DownloadModel();
        // Derives the download id from the file name, so the models for whole.apk and partial.apk
        // get different ids.
        model.setDownloadId(file.getName().hashCode());
        model.setDownloadUrl(URL);
        model.setSavePath(file.getAbsolutePath());
        return model;
    }

    private void download(DownloadModel model) throws Exception {
        new DownloadThreadManager(app).handleAddDownloadTask(model);
        // Waits up to 200 rounds of 50 ms. It keeps waiting while the total size is still unknown
        // (fSize 0) or dSize is behind it. This relies on the download thread updating this same
        // model object.
        for (int i = 0; i < 200 && (model.getfSize() == 0 || model.getdSize() < model.getfSize()); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void downloadsThePackageAndResumesAPartialFile() throws Exception {
        File whole = new File(app.getFilesDir(), "whole.apk");
        DownloadModel first = model(whole);
        download(first);
        byte[] expected = Files.readAllBytes(whole.toPath());
        // The stand-in's package for this game is a tenth of its listed size (2097152 bytes).
        assertEquals(209715, expected.length);
        // fSize equals the bytes actually written, so the model's total matches the file.
        assertEquals(expected.length, first.getfSize());

        File partial = new File(app.getFilesDir(), "partial.apk");
        FileOutputStream out = new FileOutputStream(partial);
        // The partial file holds 100000 of the 209715 bytes, a little under half.
        out.write(Arrays.copyOf(expected, 100000));
        out.close();
        DownloadModel resumed = model(partial);
        download(resumed);
        // dSize counts the whole file, not just this run's bytes: 100000 already present plus
        // 109715 fetched gives 209715.
        assertEquals(expected.length, resumed.getdSize());
        assertArrayEquals(expected, Files.readAllBytes(partial.toPath()));
    }
}
