package com.telnovel.game.shouyougame.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;
import com.zenlanor.cyframeandroid.CardsTestSupport;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.telnovel.game.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game tab: ShouyouHomeActivity with HomeFragment's slides (the ad group's focus ad) and game list from the
 * stand-in, or its error view; the recommended games that the network's arrival brings up.
 */
@RunWith(RobolectricTestRunner.class)
public class ShouyouHomeActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheHomeGamesAndOpensTheRanks() throws Exception {
        final ShouyouHomeActivity home = Robolectric.buildActivity(ShouyouHomeActivity.class).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(home, "梦幻西游")));
        assertTrue(GameCentre.shows(home, "王者荣耀"));
        // The ad callback puts the focus ad in the slideshow: one slide between its two end copies.
        assertTrue(GameCentre.waitFor(() -> ((ViewPager) home.findViewById(R.id.my_view_pager)).getAdapter() != null));
        assertEquals(3, ((ViewPager) home.findViewById(R.id.my_view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_top_gallery).getVisibility());
        // The focus ad is a web page: a tap on its slide opens it.
        CardsTestSupport.tap(home.findViewById(R.id.my_view_pager));
        assertEquals("http://a.portal.example/tg/huodong/hd16301.html",
                shadowOf(home).getNextStartedActivity().getStringExtra("URL_ADDRESS"));
        home.findViewById(R.id.home_top_ranking).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RankFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recommendsGamesWhenTheNetworkComes() throws Exception {
        final ShouyouHomeActivity home = Robolectric.buildActivity(ShouyouHomeActivity.class).setup().get();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(GameCentre.waitFor(() -> ReflectionHelpers.getField(home, "syGameRecommendDialog") != null));
        Dialog dialog = ReflectionHelpers.getField(home, "syGameRecommendDialog");
        TextView total = (TextView) dialog.findViewById(R.id.dialog_home_recommend_game_size);
        assertEquals("已选0款游戏，共0MB", total.getText().toString());
        GridView games = (GridView) dialog.findViewById(R.id.dialog_home_recommend_gridview);
        games.getAdapter().getView(0, null, games).performClick();
        assertEquals("已选1款游戏，共2.0M", total.getText().toString());
        dialog.dismiss();
    }

    @Test
    public void showsTheErrorViewWhenTheServerIsDown() throws Exception {
        StandInServer.state().put("game.down", "1");
        try {
            final ShouyouHomeActivity home = Robolectric.buildActivity(ShouyouHomeActivity.class).setup().get();
            assertTrue(GameCentre.waitFor(() -> GameCentre.shows(home, "网络不给力，点击重试")
                    && home.findViewById(R.id.iv_empty_nocontent).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, home.findViewById(R.id.home_top_gallery).getVisibility());
            assertFalse(GameCentre.shows(home, "梦幻西游"));
        } finally {
            StandInServer.state().remove("game.down");
        }
    }
}
