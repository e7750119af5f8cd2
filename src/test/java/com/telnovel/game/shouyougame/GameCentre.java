package com.telnovel.game.shouyougame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telnovel.game.stub.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the game centre's tests share: the stand-in, with the device on Wi-Fi. */
public final class GameCentre {

    private GameCentre() {
    }

    /**
     * Starts the stand-in and puts the device on Wi-Fi. The NetworkInfo shadow keeps no type name,
     * and the syframework's HttpUtil reads it, so it is set here.
     */
    public static void online() {
        StandInServer.start();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }
}
