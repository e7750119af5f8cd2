/*
 * Opens the ranking, sharing, app and strategy list screens with Robolectric, each from the intent
 * its menu or list sends, and checks how many rows their adapters hold and what a given row shows.
 * Lists that load after opening are polled with CardsTestSupport.await until they hold more than
 * two rows, because each count carries two rows beyond the loaded items (9 + 2, 38 + 2, 3 + 2).
 */
package com.zenlanor.cyframeandroid;

import static com.zenlanor.cyframeandroid.CardsTestSupport.open;
import static com.zenlanor.cyframeandroid.CardsTestSupport.intent;
import static com.zenlanor.cyframeandroid.CardsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.strategy.ls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module's list screens, each opened by the intent that its menu or list sends. */
@RunWith(RobolectricTestRunner.class)
public class CardListsTest {

    @Before
    public void setUp() {
        // Runs before every test, so the loading lists below find the server already started.
        StandInServer.start();
    }

    @Test
    public void athleticsMainOpensTheRankings() throws Exception {
        AthleticsMainActivity activity = open(AthleticsMainActivity.class, intent(AthleticsMainActivity.class));
        // menu1Ll is the first menu entry and must start the rankings list.
        activity.findViewById(R.id.menu1Ll).performClick();
        assertEquals(CardTopListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardTopListListsTheRankingsOfEveryClass() throws Exception {
        CardTopListActivity activity = open(CardTopListActivity.class, intent(CardTopListActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        // header, the class ranking, all cards, nine classes
        assertEquals(12, list.getAdapter().getCount());
        // Row 1 follows the header, so it is 职业排行榜.
        assertEquals("职业排行榜", text(list.getAdapter().getView(1, null, list), R.id.title));
    }

    @Test
    public void professionTopListRanksTheClasses() throws Exception {
        Intent intent = intent(ProfessionTopListActivity.class).putExtra("title", "职业排行榜");
        ProfessionTopListActivity activity = open(ProfessionTopListActivity.class, intent);
        final ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);
        // Nine classes plus the two extra rows; row 1 is the first class, numbered "1".
        assertEquals(9 + 2, list.getAdapter().getCount());
        assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.index));
    }

    @Test
    public void hotCardTopListRanksTheCards() throws Exception {
        // type "0" with the all-cards title asks for the ranking over every card, and the list is
        // found inside the pager's page.
        Intent intent = intent(HotCardTopListActivity.class).putExtra("title", "全部卡牌热度榜").putExtra("type", "0");
        HotCardTopListActivity activity = open(HotCardTopListActivity.class, intent);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_rank_sub);
        final ListView list = (ListView) pager.findViewById(R.id.cardsLv);
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);
        // 38 ranked cards plus the two extra rows.
        assertEquals(38 + 2, list.getAdapter().getCount());
    }

    @Test
    public void athleticsShareListListsTheShares() throws Exception {
        AthleticsShareListActivity activity = open(AthleticsShareListActivity.class,
                intent(AthleticsShareListActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);
        assertEquals("法师", text(list.getAdapter().getView(1, null, list), R.id.occName));
    }

    @Test
    public void allStrategyListListsTheRecommendedApps() throws Exception {
        AllStrategyListActivtiy activity = open(AllStrategyListActivtiy.class, intent(AllStrategyListActivtiy.class));
        final ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);
        // Three apps plus the two extra rows, with 卡牌助手 in the first app row.
        assertEquals(3 + 2, list.getAdapter().getCount());
        assertEquals("卡牌助手", text(list.getAdapter().getView(1, null, list), R.id.title));
    }

    @Test
    public void gameStrategyShowsTheStrategyColumns() throws Exception {
        GameStrategyActivity activity = open(GameStrategyActivity.class, intent(GameStrategyActivity.class));
        GridView grid = (GridView) activity.findViewById(R.id.groupGv);
        // Eleven columns, with 综合 in cell 0.
        assertEquals(11, grid.getAdapter().getCount());
        assertEquals("综合", text(grid.getAdapter().getView(0, null, grid), R.id.gridTv));
        // 猎人: its column's strategies
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        ListView column = CardsTestSupport.newsList(shadowOf(activity).getNextStartedActivity());
        assertTrue(CardsTestSupport.rows(column).startsWith("猎人攻略：快攻猎构筑|"));
    }

}
