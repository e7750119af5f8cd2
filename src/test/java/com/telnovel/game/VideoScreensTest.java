package com.telnovel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnovel.game.stub.StandInServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video and live screens, opened as the program opens them, with data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void videoTabListsChannelVideosAndPlaysTheClickedOne() throws Exception {
        Activity tab = Robolectric.buildActivity(VideoTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoTabActivity.class)).setup().get();
        View root = tab.getWindow().getDecorView();
        waitFor(() -> find(root, "精彩集锦视频3") != null);
        assertNotNull(find(root, "赛事回顾"));
        click(find(root, "精彩集锦视频3"));

        VideoPlayActivity play = (VideoPlayActivity) next();
        assertEquals("http://v.portal.example/api/v20103.m3u8", playing(play));
        assertEquals("精彩集锦视频3", ((TextView) play.findViewById(R.id.tv_media_controller_title)).getText().toString());
    }

    @Test
    public void liveTabListsChannelLivesAndPlaysTheClickedRoom() throws Exception {
        Activity tab = Robolectric.buildActivity(VideoLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoLiveActivity.class)).setup().get();
        View root = tab.getWindow().getDecorView();
        waitFor(() -> find(root, "英雄联盟直播2") != null);
        assertNotNull(find(root, "炉石传说"));
        click(find(root, "英雄联盟直播2"));

        LivePlayActivity live = (LivePlayActivity) next();
        assertTrue(playing(live).startsWith("http://live.portal.example/101/2.m3u8"));
        assertEquals("英雄联盟直播2", ((TextView) live.findViewById(R.id.tv_media_controller_title)).getText().toString());
    }

    /** The address that the screen's shown player (Android's VideoView) was given. */
    static String playing(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, VideoView.class) != null
                && shadowOf((VideoView) find(root, VideoView.class)).getVideoURIString() != null);
        return shadowOf((VideoView) find(root, VideoView.class)).getVideoURIString();
    }

    /** The activity that the last started intent opens. */
    static Activity next() {
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", sent);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(sent.getComponent().getClassName());
            return Robolectric.buildActivity(type, sent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view whose text is the given one, or (given a class) of that class; null when none. */
    static View find(View view, Object what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest of its parents that takes clicks, or the list item that holds it. */
    static void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
