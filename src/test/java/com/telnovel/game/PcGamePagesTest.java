package com.telnovel.game;

import static com.telnovel.game.NewsPagesTest.texts;
import static com.telnovel.game.ScreensTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pc games' screens of part pages: a pc game's detail page, from the stand-in. Its rows are read
 * as shown, on a screen tall enough for them all: the game's intro waits for its text's layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class PcGamePagesTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewsPagesTest.settle();
    }

    @Test
    public void pcGameDetailShowsTheGameItsPicturesAndNews() throws Exception {
        PageCtrl.start2DyouDetailPage(RuntimeEnvironment.getApplication(), "1201", "热门游戏1");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final DyouDetailActivity detail = Robolectric.buildActivity(DyouDetailActivity.class, sent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.detail_list);
        waitFor(() -> texts(list).contains("新闻资讯|频道12 新闻1|2|频道12 新闻2|2|频道12 新闻3|2|浏览更多新闻|热门评论|"));
        String shown = texts(list);
        assertTrue(shown, shown.contains("热门网游|敬请期待|1|9963|一款热门网游类游戏|暂无礼包|订阅游戏|更多图片|"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("热门游戏1|"));
    }
}
