/*
 * Runs VideoDownloadService on download rows stored through DownloadProvider, with StandInServer
 * serving playlists and segments. Robolectric's storage shadows decide how much room the service
 * sees. storedTask() writes a task ready to run, the service is started, and statusOnceFinished()
 * polls the row until it is finished. The second test first starves storage so that the task is
 * refused. It then finds that task in MainApplication.downloadingList, restores the room and
 * resumes it directly.
 */
package com.telnovel.game.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.telnovel.game.MainApplication;
import com.telnovel.game.bean.DownloadTask;
import com.telnovel.game.db.DownloadProvider;
import com.telnovel.game.db.SubDownloadProvider;
import com.telnovel.game.stub.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The offline download service resumes a stored task: it fetches the video's playlist and every segment from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadServiceTest {

    @Test
    public void storedTaskIsDownloadedSegmentBySegment() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 2^20 (1048576) blocks as total, free and available, so the service sees ample
        // room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        long id = storedTask(app, 501, "视频");

        // Runs onCreate and then onStartCommand with flags 0 and start id 1, which makes the
        // service pick up the stored task.
        Robolectric.buildService(VideoDownloadService.class, new Intent(app, VideoDownloadService.class)).create().startCommand(0, 1);
        assertEquals(DownloadTask.STATUS_FINISHED, statusOnceFinished(app, id));
        Cursor segments = app.getContentResolver().query(SubDownloadProvider.CONTENT_URI, null, "pid = ?", new String[]{"" + id}, null);
        // The playlist yields three segment rows, linked to the task by "pid".
        assertEquals(3, segments.getCount());
        while (segments.moveToNext()) {
            File ts = new File(segments.getString(segments.getColumnIndex("localPath")));
            // Each segment file must be exactly 188 * 16 = 3008 bytes.
            assertTrue(ts.getPath(), ts.length() == 188 * 16);
        }
        segments.close();
    }

    @Test
    public void taskRefusedForLowStorageDownloadsWhenResumedWithRoom() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only one free and one available block, so the service must refuse the task for lack of
        // room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1, 1);
        long id = storedTask(app, 502, "视频2");
        Robolectric.buildService(VideoDownloadService.class, new Intent(app, VideoDownloadService.class)).create().startCommand(0, 1);
        DownloadTask refused = null;
        // Runs up to 100 rounds of 50 ms. Each round copies downloadingList before scanning it and
        // keeps the last task with video 502, stopping once its control reaches
        // STATUS_READY_PARSE_M3U8.
        for (int i = 0; i < 100 && (refused == null || refused.control != DownloadTask.STATUS_READY_PARSE_M3U8); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (DownloadTask t : new ArrayList<>(MainApplication.downloadingList)) {
                refused = t.videoId == 502 ? t : refused;
            }
        }
        assertEquals(DownloadTask.STATUS_READY_PARSE_M3U8, refused.control);

        // Room is made, and the paused task is tapped in the offline list, which resumes it.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // The Handler binds to the calling thread's looper, the main looper that
        // statusOnceFinished idles.
        refused.resume(new Handler());
        assertEquals(DownloadTask.STATUS_FINISHED, statusOnceFinished(app, id));
    }

    /** Stores a task, ready to run, for the stand-in's playlist of the video; returns its row id. */
    private static long storedTask(Application app, int videoId, String title) {
        ContentValues task = new ContentValues();
        // Status READY_RUN with control 0 marks the row as a task the service takes up when
        // started.
        task.put("status", DownloadTask.STATUS_READY_RUN);
        task.put("video_id", videoId);
        task.put("quality", 1);
        task.put("video_title", title);
        // The playlist name is the video id followed by "-1.m3u8", matching quality 1.
        task.put("download_url", "http://v.portal.example/api/" + videoId + "-1.m3u8");
        task.put("create_time", 1L);
        task.put("control", 0);
        // The inserted row's URI ends in its id, which the row queries below select by.
        return Long.parseLong(app.getContentResolver().insert(DownloadProvider.CONTENT_URI, task).getLastPathSegment());
    }

    /** The task's stored status once it is finished, or after ten seconds. */
    private static int statusOnceFinished(Application app, long id) throws Exception {
        int status = -1;
        // Runs up to 100 rounds of 100 ms sleep plus 100 ms of looper time, about 10 s, and
        // rereads the row each time because the service updates it through the provider.
        for (int i = 0; i < 100 && status != DownloadTask.STATUS_FINISHED; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Cursor c = app.getContentResolver().query(DownloadProvider.CONTENT_URI, null, "_id = ?", new String[]{"" + id}, null);
            c.moveToFirst();
            status = c.getInt(c.getColumnIndex("status"));
            c.close();
        }
        return status;
    }
}
