/*
 * Robolectric tests for a pc game's detail screen, reached from the library's pc rank or through
 * PageCtrl, and for opening one of its news. As in NewsPagesTest, StandInServer starts before each
 * test and settle runs after it. Each test waits with waitFor until the flattened texts of the
 * detail list hold the expected rows, then checks their order and where the title bar stands.
 */
package com.telnovel.game;

import static com.telnovel.game.NewsPagesTest.texts;
import static com.telnovel.game.ScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.CardsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pc games' screens of part pages: a pc game's detail page and its news, from the stand-in. Its rows are read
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
    public void pcGameDetailShowsTheGameAndItsNewsUnderItsTitleBar() throws Exception {
        // As the library's pc rank opens a game that has no strategy of its own (strategyId 0).
        GameLibraryActivity library = Robolectric.buildActivity(GameLibraryActivity.class).setup().get();
        // Tapping dyouBt shows the library's pc rank list.
        CardsTestSupport.tap(library.findViewById(R.id.dyouBt));
        // Polls until GameCentre.find returns a view showing the game's name in the library's
        // window.
        waitFor(() -> GameCentre.find(library.getWindow().getDecorView(), "热门游戏1") != null);
        // Lets later answers land before the tap, so the tapped view is not swapped for a rebuilt
        // one.
        NewsPagesTest.settle();
        CardsTestSupport.tap(GameCentre.find(library.getWindow().getDecorView(), "热门游戏1"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DyouDetailActivity.class.getName(), sent.getComponent().getClassName());
        final DyouDetailActivity detail = Robolectric.buildActivity(DyouDetailActivity.class, sent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.detail_list);
        // Matching the whole run as one string fixes the order: the news header, three news each
        // followed by "2", the browse-more row, then the hot-comments header.
        waitFor(() -> texts(list).contains("新闻资讯|频道12 新闻1|2|频道12 新闻2|2|频道12 新闻3|2|浏览更多新闻|热门评论|"));
        String shown = texts(list);
        // The shown text is passed as the message, so a failure prints what the list really held.
        assertTrue(shown, shown.contains("热门网游|敬请期待|1|9963|一款热门网游类游戏|暂无礼包|订阅游戏|新闻资讯|"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("返回|热门游戏1|更多|"));
        // The title bar is on top, the list below it.
        int[] title = new int[2], rows = new int[2];
        detail.findViewById(R.id.header).getLocationInWindow(title);
        list.getLocationInWindow(rows);
        // A title bar y smaller than the list's y means the list starts below it.
        assertTrue(title[1] + " above " + rows[1], title[1] < rows[1]);
    }

    @Test
    public void pcGameNewsOpensWithItsTitleAndText() throws Exception {
        // PageCtrl starts the detail straight from the game's id and name, skipping the library.
        PageCtrl.start2DyouDetailPage(RuntimeEnvironment.getApplication(), "1201", "热门游戏1");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final DyouDetailActivity detail = Robolectric.buildActivity(DyouDetailActivity.class, sent).setup().get();
        // Each answer rebuilds the rows: the tap waits for the last (the news' comment counts) to land.
        waitFor(() -> texts(detail.findViewById(R.id.detail_list)).contains("频道12 新闻2|2|"));
        NewsPagesTest.settle();
        CardsTestSupport.tap(GameCentre.find(detail.findViewById(R.id.detail_list), "频道12 新闻2"));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This entry point sends type 7, where the game's news list sends 3.
        assertEquals(7, article.getIntExtra("fgmt_arg_type", 0));
        NewsPagesTest.assertOpensWith(article, "频道12 新闻2", "新闻2的导语");
    }
}
