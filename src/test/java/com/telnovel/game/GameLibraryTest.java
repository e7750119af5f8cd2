/*
 * Robolectric tests of the game library's screens while StandInServer runs. Whole activities are
 * built and driven by clicks; single fragments are hosted by host in a bare FragmentActivity, with
 * the header object and type arguments their hosts pass. Lists are read as text strings through
 * GiftCentreTest.rows, and the pages of a ViewPager through listOnPage, which forces the page's
 * fragment into being before it reads it. Every read is polled with ScreensTest.waitFor, because
 * the lists fill after the screen is set up.
 */
package com.telnovel.game;

import static com.telnovel.game.GiftCentreTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.fragment.GLSyouPageFragment;
import com.telnovel.game.fragment.GameListFragment;
import com.telnovel.game.fragment.GameRankFragment;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The net games: the game library's ranks, the rank lists of a category and a game's detail. */
@RunWith(RobolectricTestRunner.class)
public class GameLibraryTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void gameLibraryRanksTheNetGamesByOperatingStatus() throws Exception {
        // As the top line's rank entry opens it.
        GameLibraryActivity library = Robolectric.buildActivity(GameLibraryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameLibraryActivity.class)).setup().get();
        // The net-game button adds the fragment that is looked up below by its tag GLDyou.
        library.findViewById(R.id.dyouBt).performClick();
        SearchTest.layOut(library);
        Fragment dyou = library.getSupportFragmentManager().findFragmentByTag("GLDyou");
        // Page 0 is the list of all games: wait for the first hot game, then check that the hot
        // games keep their order and that the new games are listed as well.
        ScreensTest.waitFor(() -> listOnPage(dyou, 0).contains("热门游戏1|"));
        String all = listOnPage(dyou, 0);
        // The assertion message is the whole page text, so a failure shows the order that was
        // seen.
        assertTrue(all, all.indexOf("热门游戏1|") < all.indexOf("热门游戏2|"));
        assertTrue(all.contains("新游游戏1|"));

        ((ViewPager) dyou.getView().findViewById(R.id.contentpages)).setCurrentItem(1);
        SearchTest.layOut(library);
        // The second page is created only once the pager moves to it, so its rows are awaited
        // again.
        ScreensTest.waitFor(() -> listOnPage(dyou, 1).contains("新游游戏1|"));
        assertFalse(listOnPage(dyou, 1).contains("热门游戏"));
    }

    @Test
    public void gameLibraryMobilePagesShowTheNineNineRank() throws Exception {
        // The device on Wi-Fi as a phone is: Robolectric's default network has no type name, which the game code reads.
        GameCentre.online();
        GameLibraryActivity library = Robolectric.buildActivity(GameLibraryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameLibraryActivity.class)).setup().get();
        // The mobile button must swap in a GLSyouPageFragment under the tag GLSyou.
        library.findViewById(R.id.syouBt).performClick();
        SearchTest.layOut(library);
        assertTrue(library.getSupportFragmentManager().findFragmentByTag("GLSyou") instanceof GLSyouPageFragment);
        // The rank's game must show and the network error text must not; both depend on
        // GameCentre.online above.
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(library, "天天酷跑")));
        assertFalse(GameCentre.shows(library, "网络不给力"));
    }

    @Test
    public void netGameListShowsTheCategorysGames() throws Exception {
        // Category 3 is passed as the header object with type 0, and only that category's games
        // may list.
        GameCategory category = new GameCategory();
        category.setId("3");
        category.setName("角色扮演");
        // host returns the first ListView inside the fragment's view.
        ListView list = host(new GameListFragment(), category, 0);
        ScreensTest.waitFor(() -> rows(list).contains("角色游戏1|"));
        // No hot game from the library's other lists may appear among the category's games.
        assertFalse(rows(list).contains("热门游戏"));
    }

    @Test
    public void gameRankOpensTheDetailOfAGame() throws Exception {
        // As the news header page hosts it for a rank channel (type 15).
        NewsPlatformInfo channel = new NewsPlatformInfo();
        channel.setId(15);
        channel.setName("排行榜");
        channel.setTypeId(15);
        GameRankFragment rank = new GameRankFragment();
        // The rank channel goes in as the header object, with 3 as the fragment's type argument.
        ListView list = host(rank, channel, 3);
        // The test calls onPageResume itself; only after it are the rows awaited.
        rank.onPageResume();
        ScreensTest.waitFor(() -> rows(list).contains("新游游戏3|"));
        assertFalse(rows(list).contains("热门游戏"));

        // Header rows come first in the adapter, so with one header the third game is at position
        // 3; the same number is passed as position and id.
        int row = list.getHeaderViewsCount() + 2;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The click starts the detail screen; its intent is taken from the application and built
        // into an activity by hand.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameRankDetailActivity.class.getName(), sent.getComponent().getClassName());
        GameRankDetailActivity detail = Robolectric.buildActivity(GameRankDetailActivity.class, sent).setup().get();
        TextView intro = (TextView) detail.findViewById(R.id.game_info);
        // The intro is filled once the detail has loaded; only then are the title and the operator
        // read.
        ScreensTest.waitFor(() -> intro.getText().length() > 0);
        assertEquals("新游游戏3", ((TextView) detail.findViewById(R.id.game_title)).getText().toString());
        assertEquals("运营商3", ((TextView) detail.findViewById(R.id.game_operator)).getText().toString());
    }

    /**
     * Puts the header object and the type under the argument keys the fragments read, adds the
     * fragment to a bare activity's content view, and returns the first list in its view, or null
     * if it has none.
     */
    private static ListView host(Fragment fragment, java.io.Serializable header, int type) {
        Bundle args = new Bundle();
        args.putSerializable("fgmt_arg_header_object", header);
        args.putInt("fgmt_arg_type", type);
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // A commit only schedules the transaction; executing it here gives the fragment its view
        // before findList reads it.
        host.getSupportFragmentManager().executePendingTransactions();
        return findList(fragment.getView());
    }

    /**
     * Depth-first search: the view itself if it is a list, otherwise the first list found among
     * its children in order.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition makes plain views skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the list on one page of the fragment's content pager, as text.
     */
    private static String listOnPage(Fragment pages, int position) {
        ViewPager pager = (ViewPager) pages.getView().findViewById(R.id.contentpages);
        // instantiateItem followed by finishUpdate has the pager's adapter create the page's
        // fragment and commit it, so its view can exist even before the pager shows that page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        // An empty string while the page has no view, so a wait on this text keeps polling instead
        // of failing.
        return page.getView() == null ? "" : rows(findList(page.getView()));
    }
}
