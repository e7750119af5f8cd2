package com.telnovel.game.shouyougame.ui.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telnovel.game.R;
import com.telnovel.game.shouyougame.GameCentre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game detail: its info tab and its comments tab, and the evaluations it opens. */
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

    @Test
    public void opensTheGamesEvaluations() throws Exception {
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("game_detail_id", 1002)).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(detail, "评测：王者荣耀")));
        detail.findViewById(R.id.detail_game_evaluation).performClick();
        final DetailEvaluatActivity evaluations = Robolectric.buildActivity(DetailEvaluatActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(evaluations, "攻略：王者荣耀")));
        assertTrue(GameCentre.shows(evaluations, "新闻：王者荣耀"));
    }
}
