/*
 * Static helpers shared by the game-centre tests. network starts StandInServer and sets the active
 * network of the shadow ConnectivityManager. waitFor pumps the main looper while background
 * threads answer. awaitDownloads joins leftover DownloadThread instances between tests. find and
 * shows search the visible view tree for text. Tests call online or onMobileData in setUp, and
 * wrap in waitFor any step whose result comes from a background request.
 */
package com.telnovel.game.shouyougame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.game.shouyougame.download.DownloadThread;
import com.telnovel.game.stub.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the game centre's tests share: the stand-in on Wi-Fi, waiting for answers, reading the screen. */
public final class GameCentre {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private GameCentre() {
    }

    /** Starts the stand-in and puts the device on Wi-Fi (the shadow keeps no type name, which the code reads). */
    public static void online() {
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
    }

    /** Starts the stand-in and puts the device on mobile data. */
    public static void onMobileData() {
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
    }

    private static void network(int type, String name) {
        StandInServer.start();
        // The arguments are the detailed state, the network type, subtype 0, available true and
        // state CONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        // The field name must match NetworkInfo's private field; ReflectionHelpers fails if it
        // does not exist.
        ReflectionHelpers.setField(info, "mTypeName", name);
        // Replaces what getActiveNetworkInfo returns for the whole application, so calling online
        // after onMobileData switches the device back.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until the condition holds (background answers arrive meanwhile), ten seconds at most. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Each of the 400 rounds advances the looper clock 50 ms, checks the condition, then
        // sleeps 25 ms of real time. A condition that already holds returns after the first round
        // without any sleep.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Waits for the download threads still running to end, so that none reports into the next test. */
    public static void awaitDownloads() throws InterruptedException {
        // Takes a snapshot of the live threads. A download thread started after the snapshot is
        // not waited for, and each join gives up after ten seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof DownloadThread) {
                thread.join(10000);
            }
        }
    }

    /** Whether a shown text view of the activity holds the text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown view whose text holds the text, or null. */
    public static TextView find(View view, String text) {
        // Any view not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree, even children
        // that are themselves marked VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns the text, spans included, into a plain string for the substring
        // test.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return (TextView) view;
        }
        // Searches depth first, so the first match in child order wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
