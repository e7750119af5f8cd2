/*
 * Builds a three-card deck and opens the power, rarity and tech analysis screens on it with
 * Robolectric, checking each screen's output against counts worked out from that deck. The card
 * helper ties attack and health to the cost. The deck helper packs the cards as the "cardList"
 * extra with "from" set to "result", aimed at whichever screen class it is given, so each test
 * only picks the screen and reads its views.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.widget.ChartView;
import com.zenlanor.strategy.ls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.ArrayList;

/** The analyses of a picked deck, opened as the arena pick screens open them ("cardList", from "result"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardAnalysisTest {

    /**
     * Only type, cost, rarity and taunt vary per card: attack equals cost and health is cost + 1,
     * so a cost of 3 gives a 3/4 card.
     */
    private static CardBean card(int type, int cost, int rarity, int taunt) {
        CardBean card = new CardBean();
        card.setCardType(type);
        card.setCost(cost);
        card.setAtk(cost);
        card.setHealth(cost + 1);
        card.setRarity(rarity);
        card.setTaunt(taunt);
        return card;
    }

    private static Intent deck(Class<?> screen) {
        ArrayList<CardBean> cards = new ArrayList<CardBean>();
        // Two cards of type 4 and one of type 5, rarities 1, 3 and 1, and one taunt: the tests'
        // counts of 2, 1, 1 and the rarity count of 2 all follow from these three rows.
        cards.add(card(4, 2, 1, 1));
        cards.add(card(4, 3, 3, 0));
        cards.add(card(5, 4, 1, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The cast to Serializable makes putExtra store the whole list as one serializable extra
        // under "cardList".
        intent.putExtra("cardList", (Serializable) cards);
        intent.putExtra("from", "result");
        return intent;
    }

    @Test
    public void powerDistributionDrawsTheThreeCharts() {
        PowerDistributionActivity activity = Robolectric
                .buildActivity(PowerDistributionActivity.class, deck(PowerDistributionActivity.class)).setup().get();
        for (int id : new int[] { R.id.cost_layout, R.id.attack_layout, R.id.health_layout }) {
            LinearLayout chart = (LinearLayout) activity.findViewById(id);
            // Each chart container must end with a ChartView, so only its last child is checked.
            assertTrue(chart.getChildAt(chart.getChildCount() - 1) instanceof ChartView);
        }
    }

    @Test
    public void rarityDistributionCountsEachRarity() {
        RarityDistributionActivity activity = Robolectric
                .buildActivity(RarityDistributionActivity.class, deck(RarityDistributionActivity.class)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.rarityGv);
        // The grid holds five cells; cell 0, 普通, must show 2, the number of rarity-1 cards in the
        // deck.
        assertEquals(5, grid.getAdapter().getCount());
        android.view.View common = grid.getAdapter().getView(0, null, grid);
        assertEquals("普通", ((TextView) common.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("2", ((TextView) common.findViewById(R.id.valueTv)).getText().toString());
    }

    @Test
    public void techAnalysisCountsTypesAndTraits() {
        TechAnalysisActivity activity = Robolectric
                .buildActivity(TechAnalysisActivity.class, deck(TechAnalysisActivity.class)).setup().get();
        // Type-4 cards count as 仆从 (two), the type-5 card as 法术 (one), and the single taunt flag
        // as 嘲讽.
        assertEquals("仆从:2", ((Button) activity.findViewById(R.id.puChongBt)).getText().toString());
        assertEquals("法术:1", ((Button) activity.findViewById(R.id.faShuBt)).getText().toString());
        assertEquals("嘲讽:1", ((Button) activity.findViewById(R.id.chaoFengBt)).getText().toString());
    }
}
