package com.telnovel.game.shouyougame.ui.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game detail: its info tab and its comments tab. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheGameAndItsComments() throws Exception {
        Intent info = new Intent().putExtra("game_detail_id", 1002);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, info).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(detail, "示例游戏公司2")));
        assertTrue(GameCentre.shows(detail, "王者荣耀"));

        Intent comments = new Intent().putExtra("game_detail_id", 1002).putExtra("game_info_page", 2);
        final DetailActivity commented = Robolectric.buildActivity(DetailActivity.class, comments).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(commented, "画面很棒")));
    }
}
