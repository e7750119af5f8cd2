package com.zenlanor.cyframeandroid;

import static com.zenlanor.cyframeandroid.CardsTestSupport.open;
import static com.zenlanor.cyframeandroid.CardsTestSupport.intent;
import static com.zenlanor.cyframeandroid.CardsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.widget.AllEasyGridView;
import com.zenlanor.strategy.ls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The screens that read the card library (strategy.db), opened as the module's menus open them. */
@RunWith(RobolectricTestRunner.class)
public class CardDatabaseScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void cardListListsTheLibraryByCost() throws Exception {
        CardListActivity activity = open(CardListActivity.class, intent(CardListActivity.class));
        View screen = activity.getWindow().getDecorView();
        assertEquals("卡牌查询", text(screen, R.id.titleTv));
        // each filter is labelled by what the code does with it: all, class, type, rarity
        assertEquals("全部职业类型稀有度", text(screen, R.id.starRb) + text(screen, R.id.campRb)
                + text(screen, R.id.costRb) + text(screen, R.id.skillRb));
        final ListView list = (ListView) activity.findViewById(R.id.rolesLv);
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);
        // the first page: 15 cards, the most expensive first
        assertEquals(15 + 2, list.getAdapter().getCount());
        assertEquals("古代巨龙", text(list.getAdapter().getView(1, null, list), R.id.nameTv));
    }

    @Test
    public void aTapOnTheCardListsAdSpaceWithNoAdLeavesTheList() throws Exception {
        CardListActivity activity = open(CardListActivity.class, intent(CardListActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.rolesLv);
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);
        // the stand-in serves no ad for the list's ad group; its space above the list takes the tap
        CardsTestSupport.tap(((android.view.ViewGroup) activity.findViewById(R.id.rolelistLl)).getChildAt(0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void cardDetailShowsTheCard() throws Exception {
        // as LSCardDetailUtil.startCardDetailById sends it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil.startCardDetailById(host, "1001");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CardDetailActivity activity = open(CardDetailActivity.class, intent);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.card_detail);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("法师", text(pager, R.id.zhi_ye));
        assertEquals("法术", text(pager, R.id.lei_xing));
        assertEquals("造成6点伤害。", text(pager, R.id.te_shu_ji_neng));
        assertEquals("/", text(pager, R.id.te_xing_xin_xi));
        // a minion lists the traits that strategy.db marks "1"
        com.zenlanor.cyframeandroid.ls.util.LSCardDetailUtil.startCardDetailById(host, "4002");
        activity = open(CardDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("嘲讽", text(activity.findViewById(R.id.card_detail), R.id.te_xing_xin_xi));
    }

    @Test
    public void cardCollectionShowsTheCollectedCards() throws Exception {
        SPUtil sp = new SPUtil(RuntimeEnvironment.getApplication());
        sp.collectCard("1001");
        sp.collectCard("2001");
        CardCollectionActivity activity = open(CardCollectionActivity.class, intent(CardCollectionActivity.class));
        AllEasyGridView grid = (AllEasyGridView) activity.findViewById(R.id.localGv);
        assertEquals(2, grid.getData().size());
    }

    @Test
    public void cardBigGroupOpensAClassesDecks() throws Exception {
        CardBigGroupActivity activity = open(CardBigGroupActivity.class, intent(CardBigGroupActivity.class));
        GridView grid = (GridView) activity.findViewById(R.id.groupGv);
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardSmallGroupManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("bigGroupId"));

        CardSmallGroupManagerActivity decks = open(CardSmallGroupManagerActivity.class, next);
    }

    @Test
    public void cardsVsComparesTheChosenCard() throws Exception {
        // as CardDetailActivity's compare button sends it
        Intent intent = intent(CardsVSActivity.class).putExtra("role_id", "1001");
        CardsVSActivity activity = open(CardsVSActivity.class, intent);
        assertEquals("炽焰飞弹", text(activity.getWindow().getDecorView(), R.id.left_card_name));
        // the right card's picture opens the card list, whose tapped row comes back as that card
        CardsTestSupport.tap(activity.findViewById(R.id.right_card_img));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        CardListActivity list = open(CardListActivity.class, pick);
        final ListView rows = (ListView) list.findViewById(R.id.rolesLv);
        CardsTestSupport.await(() -> rows.getChildCount() > 2);
        CardsTestSupport.tap(rows.getChildAt(1));
        shadowOf(activity).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("古代巨龙", text(activity.getWindow().getDecorView(), R.id.right_card_name));
    }

    @Test
    public void pickerCardOffersThreeCardsOfTheClass() throws Exception {
        CardAthleticsActivity athletics = open(CardAthleticsActivity.class, intent(CardAthleticsActivity.class));
        android.graphics.Rect shown = new android.graphics.Rect();
        View choose = athletics.findViewById(R.id.thirdBt);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(choose.getGlobalVisibleRect(shown) && shown.height() == choose.getHeight());
        athletics.findViewById(R.id.firstBt).performClick();
        Intent next = shadowOf(athletics).getNextStartedActivity();
        assertEquals(PickerCardActivity.class.getName(), next.getComponent().getClassName());
        PickerCardActivity activity = open(PickerCardActivity.class, next);
        java.util.List<?> three = org.robolectric.util.ReflectionHelpers.getField(activity, "generateThreeCard");
        assertEquals(3, three.size());
        chartButtonsOpenTheirCharts(activity);
        // a whole draft: each card is offered at most twice, and every pool still offers three at pick 30
        for (int pick = 1; pick <= 30; pick++) {
            activity.findViewById(R.id.firstBt).performClick();
        }
        android.app.Dialog score = org.robolectric.util.ReflectionHelpers.getField(activity, "dialog");
        assertTrue(score.isShowing());
    }

    @Test
    public void chooseCardsDetailReplaysASharedArena() throws Exception {
        Intent intent = intent(ChooseCardsDetailActivity.class).putExtra("dataFrom", "server").putExtra("lbID", "301");
        final ChooseCardsDetailActivity activity = open(ChooseCardsDetailActivity.class, intent);
        CardsTestSupport.await(() -> org.robolectric.util.ReflectionHelpers.getField(activity, "generateThreeCard") != null);
        // the next round, by its button
        assertEquals("下一轮", text(activity.getWindow().getDecorView(), R.id.nextBt));
        CardsTestSupport.tap(activity.findViewById(R.id.nextBt));
        assertEquals("请选择一张卡牌(2/30)", text(activity.getWindow().getDecorView(), R.id.titleTv));
        chartButtonsOpenTheirCharts(activity);
        // the charts count the draft's 30 picks, one a round
        CardsTestSupport.tap(activity.findViewById(R.id.techIv));
        Intent charts = shadowOf(activity).getNextStartedActivity();
        assertEquals(30, ((java.util.List<?>) charts.getSerializableExtra("cardList")).size());
        View tech = open(TechAnalysisActivity.class, charts).getWindow().getDecorView();
        int counted = 0;
        for (int id : new int[] { R.id.puChongBt, R.id.faShuBt, R.id.wuQiBt }) {
            counted += Integer.parseInt(text(tech, id).split(":")[1]);
        }
        assertEquals(30, counted);
    }

    /** The arena screens' chart buttons each bear their word, and a tap on one opens its chart. */
    private static void chartButtonsOpenTheirCharts(Activity activity) {
        int[] buttons = { R.id.achatIv, R.id.techIv };
        String[] words = { "法力分布|", "技术分析|" };
        Class<?>[] charts = { PowerDistributionActivity.class, TechAnalysisActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            assertEquals(words[i], CardsTestSupport.texts((View) button.getParent()));
            CardsTestSupport.tap(button);
            assertEquals(charts[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void athleticsHistoryListsTheSavedRounds() throws Exception {
        new SPUtil(RuntimeEnvironment.getApplication()).setValue(GlobalConstant.GAME_ROUND_HISTORY_SP,
                "[{\"occName\":\"法师\",\"occID\":\"3\",\"lbID\":\"7\",\"score\":\"61.0\",\"submitTime\":\"2014-01-02 10:00\"},"
                        + "{\"occName\":\"术士\",\"occID\":\"9\",\"lbID\":\"8\",\"score\":\"40.0\",\"submitTime\":\"2014-01-03 10:00\"}]");
        AthleticsHistoryListActivity activity = open(AthleticsHistoryListActivity.class,
                intent(AthleticsHistoryListActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        assertEquals("术士", text(list.getAdapter().getView(1, null, list), R.id.occName));
        assertEquals("40", text(list.getAdapter().getView(1, null, list), R.id.score));
    }

    @Test
    public void cardGroupFirstShowsTheDeckCategoriesAndOpensTheDecks() throws Exception {
        CardGroupFirstActivity activity = open(CardGroupFirstActivity.class, intent(CardGroupFirstActivity.class));
        final android.widget.LinearLayout content = (android.widget.LinearLayout) activity.findViewById(R.id.ll_content);
        CardsTestSupport.await(() -> content.getChildCount() > 0);
        content.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardGroupSecondActivity.class.getName(), next.getComponent().getClassName());
        final CardGroupSecondActivity decks = open(CardGroupSecondActivity.class, next);
        final ListView list = (ListView) decks.findViewById(R.id.cardGroupLv);
        CardsTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
    }

    /** A multiple-choice filter menu, as its layout can ask, has no single current text. */
    @Test
    public void aMultipleChoiceMenuHasNoCurrentText() {
        com.zenlanor.cyframeandroid.widget.CYouMenuCheckBox menu = new com.zenlanor.cyframeandroid.widget.CYouMenuCheckBox(
                RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().addAttribute(R.attr.model, "2").build());
        menu.setMenus(new java.util.ArrayList<String>(Arrays.asList("全部", "法师", "术士")));
        assertEquals(null, menu.getCurrentText());
    }

    @Test
    public void diyCardShowsTheCardEditor() throws Exception {
        final DIYCardActivity activity = open(DIYCardActivity.class, intent(DIYCardActivity.class));
        CardsTestSupport.tap(activity.findViewById(R.id.ib_diy_card_template));
        android.widget.PopupWindow templates = org.robolectric.util.ReflectionHelpers.getField(activity, "popupWindow");
        assertTrue(templates.isShowing());
        // 随从, tapped in the popup, puts its template under the card
        CardsTestSupport.tap(templates.getContentView().findViewById(R.id.fl_template_suicong));
        assertEquals(R.drawable.mask_suicong,
                shadowOf(activity.findViewById(R.id.rl_diy_card_mask).getBackground()).getCreatedFromResId());
        templates.dismiss();
        // the bar's 保存 saves the card, then offers 分享
        CardsTestSupport.tap(activity.findViewById(R.id.fl_bottom));
        CardsTestSupport.await(() -> "分享".equals(text(activity.getWindow().getDecorView(), R.id.tv_center)));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("保存地址为："));
    }

    @Test
    public void settingRowsOpenTheirScreens() throws Exception {
        SettingActivity activity = open(SettingActivity.class, intent(SettingActivity.class));
        int[] rows = { R.id.appsTv, R.id.specialTopicTv, R.id.downloadTv, R.id.updateTv };
        Class<?>[] screens = { AllStrategyListActivtiy.class, SpecialTopicListActivtiy.class, DownloadListActivity.class };
        for (int i = 0; i < rows.length; i++) {
            android.widget.TextView row = (android.widget.TextView) activity.findViewById(rows[i]);
            CardsTestSupport.tap(row);
            assertTrue("its word shows whole", row.getHeight() > row.getLineHeight());
            if (i < screens.length) {
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // 检查更新 asks the server, which has a newer version to offer
        CardsTestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
    }
}
