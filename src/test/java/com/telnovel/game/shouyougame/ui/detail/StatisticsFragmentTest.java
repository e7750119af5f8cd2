/*
 * Runs StatisticsFragment on its own in a bare FragmentActivity under a plain Application, so none
 * of the app's own application setup runs. The fragment is built with the activity and given a
 * GameTaskMark for game 1002 before it is added. The add is then committed and the main looper
 * idled, so the view is created and the chart page loaded. statusView searches the view tree for a
 * NormalEmptyView: one is present while the page loads and gone after the WebViewClient reports
 * the page finished.
 */
package com.telnovel.game.shouyougame.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.view.ServerWebView;
import com.telnovel.game.view.NormalEmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game detail's statistics tab: it loads the game's chart page and shows it once the page is loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsFragmentTest {

    /**
     * Depth-first search that returns the first NormalEmptyView met, or null when the tree holds
     * none.
     */
    private static NormalEmptyView statusView(View view) {
        if (view instanceof NormalEmptyView) {
            return (NormalEmptyView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NormalEmptyView found = statusView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsTheChartAndShowsItWhenLoaded() {
        FragmentActivity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // As DetailTableFragment2 makes its statistics tab.
        StatisticsFragment statistics = new StatisticsFragment(detail);
        // The mark is set before the fragment is added; the chart address checked below carries
        // its code 1002 as gameCode.
        statistics.initLoadaleData(new GameTaskMark(1002));
        detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, statistics).commit();
        detail.getSupportFragmentManager().executePendingTransactions();
        // executePendingTransactions creates the fragment's view, and idling the looper runs any
        // work it posted, such as the first load.
        shadowOf(Looper.getMainLooper()).idle();

        ServerWebView chart = (ServerWebView) statistics.getView().findViewById(R.id.detail_statistics_webview);
        assertEquals(GlobleConstant.SHOUYOU_DOMAIN + "/site/chart?gameCode=1002", shadowOf(chart).getLastLoadedUrl());
        assertNotNull(statusView(statistics.getView()));

        // onPageFinished is called by hand through the client the shadow holds, since nothing
        // really loads. Idling then lets the fragment drop its status view.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, shadowOf(chart).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(statusView(statistics.getView()));
    }
}
