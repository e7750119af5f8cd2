package com.telnovel.game.shouyougame.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telnovel.game.GiftCentreActivity;
import com.telnovel.game.R;
import com.telnovel.game.WebViewActivity;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.ui.detail.DetailActivity;
import com.telnovel.game.shouyougame.ui.rank.RankFragmentActivity;
import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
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
        // The stand-in's slides, one of each type, then the focus ad that the ad callback adds, between two end copies.
        final ViewPager slides = (ViewPager) home.findViewById(R.id.my_view_pager);
        assertTrue(GameCentre.waitFor(() -> slides.getAdapter() != null && slides.getAdapter().getCount() == 9));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_top_gallery).getVisibility());
        // A tap on each slide opens its screen with content; a link (type 6, and the ad) opens its web page.
        Object[][] opens = { { DetailActivity.class, "示例游戏公司1" }, { GiftDetailActivity.class, "手游礼包1" },
                { RankFragmentActivity.class, "天天酷跑" }, { GiftCentreActivity.class, "端游礼包2" },
                { GiftCentreActivity.class, "手游礼包1" },
                { WebViewActivity.class, "http://mobile.app.handgames.example/sy/v1/site/chart?gameCode=1001" },
                { WebViewActivity.class, "http://a.portal.example/tg/huodong/hd16301.html" } };
        for (int i = 0; i < opens.length; i++) {
            slides.setCurrentItem(i + 1, false);
            CardsTestSupport.tap(slides);
            Intent next = shadowOf(home).getNextStartedActivity();
            final String content = (String) opens[i][1];
            assertEquals(((Class<?>) opens[i][0]).getName(), next.getComponent().getClassName());
            if (next.hasExtra("URL_ADDRESS")) {
                assertEquals(content, next.getStringExtra("URL_ADDRESS"));
            } else {
                final Activity screen = Robolectric.buildActivity(((Class<?>) opens[i][0]).asSubclass(Activity.class), next).setup().get();
                assertTrue(content, GameCentre.waitFor(() -> GameCentre.shows(screen, content)));
            }
        }
        home.findViewById(R.id.home_top_ranking).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RankFragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void recommendsGamesWhenTheNetworkComes() throws Exception {
        final ShouyouHomeActivity home = Robolectric.buildActivity(ShouyouHomeActivity.class).setup().get();
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()));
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
    public void letsGoOfTheNetworkReceiverWhenDestroyed() throws Exception {
        ActivityController<ShouyouHomeActivity> home = Robolectric.buildActivity(ShouyouHomeActivity.class).setup();
        BroadcastReceiver receiver = ReflectionHelpers.getField(home.get(), "recommendGameReceiver");
        home.pause().stop().destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertNotSame(receiver, wrapper.broadcastReceiver);
        }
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
