/*
 * Robolectric tests of two grid screens whose data comes while StandInServer runs. Each builds its
 * activity from the intent its entry points send, waits until the grid's adapter has cells, and
 * reads them as one text string through cells. The subscription test seeds the subscribe table
 * through SyncUserRequestData before opening its screen and removes the subscription and the
 * table's rows afterwards, because the table outlives the test.
 */
package com.telnovel.game;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telnovel.game.db.SubscribeProvider2X;
import com.telnovel.game.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The recommended apps and the subscribed games' screen. */
@RunWith(RobolectricTestRunner.class)
public class AppsAndSubscriptionsTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void appRecommendShowsTheRecommendedApps() throws Exception {
        // As the settings' and the top line's entries open it.
        AppRecommendActivity apps = Robolectric.buildActivity(AppRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppRecommendActivity.class)).setup().get();
        GridView grid = (GridView) apps.findViewById(R.id.gv_apps);
        // Reading waits until the adapter reports cells; an empty grid would fail the prefix check
        // below.
        ScreensTest.waitFor(() -> grid.getAdapter().getCount() > 0);
        // The message is the whole cell text, so a failure shows what the grid held.
        assertTrue(cells(grid), cells(grid).startsWith("推荐应用1|"));
    }

    @Test
    public void subscribedGamesShowTheirStrategies() throws Exception {
        // The app's tables outlive a test: start with no strategy subscribed.
        RuntimeEnvironment.getApplication().getContentResolver().delete(SubscribeProvider2X.CONTENT_URI, null, null);
        // A strategy's game subscribed as the subscribe buttons do.
        new SyncUserRequestData(RuntimeEnvironment.getApplication()).updateSubscribeGame(RuntimeEnvironment.getApplication(),
                SyncUserRequestData.GameType.STRATEGY_GAME, "1101", "部落冲突", 2, true);
        // As the strategy home's subscription button opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscibeGameActivity.class).putExtra("show_type", 2);
        ActivityController<SubscibeGameActivity> screen = Robolectric.buildActivity(SubscibeGameActivity.class, intent).setup();
        GridView grid = (GridView) screen.get().findViewById(R.id.dgv_my_sub);
        // More than one cell is needed: the subscribed strategy plus the add cell that ends the
        // grid.
        ScreensTest.waitFor(() -> grid.getAdapter().getCount() > 1);
        // The strategy, with its updates' bubble when the stand-in has some, then the add cell.
        assertTrue(cells(grid), cells(grid).startsWith("部落冲突|") && cells(grid).endsWith("|添加|"));
        // The screen is destroyed first; then the subscription is undone with false and the table
        // emptied, so no row is left for later tests.
        screen.pause().stop().destroy();
        new SyncUserRequestData(RuntimeEnvironment.getApplication()).updateSubscribeGame(RuntimeEnvironment.getApplication(),
                SyncUserRequestData.GameType.STRATEGY_GAME, "1101", "部落冲突", 2, false);
        RuntimeEnvironment.getApplication().getContentResolver().delete(SubscribeProvider2X.CONTENT_URI, null, null);
    }

    /**
     * Each cell's view comes fresh from getView with nothing to reuse, so cells outside the grid's
     * visible area count too. Their visible texts are appended in adapter order, each followed by
     * a bar.
     */
    private static String cells(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            GiftCentreTest.texts(adapter.getView(i, null, grid), shown);
        }
        return shown.toString();
    }
}
