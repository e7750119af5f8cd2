/*
 * Walks the deck builder with Robolectric: from a class's deck groups into a deck, from the deck
 * into the card picker, and on to the deck's tech analysis, passing each started intent to
 * CardsTestSupport.open for the next screen. Results travel back through receiveResult with the
 * very intent that started each screen, so closing and reopening a deck shows its saved cards.
 * Further tests open the analysis, pick history and library search screens directly from
 * hand-built extras. StandInServer.start() runs before each test.
 */
package com.zenlanor.cyframeandroid;

import static com.zenlanor.cyframeandroid.CardsTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.fragment.DBSearchListFragment;
import com.zenlanor.cyframeandroid.widget.AllEasyGridView;
import com.zenlanor.strategy.ls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/** Building a deck from a recommended group, the deck's analysis, the pick history and the library search. */
@RunWith(RobolectricTestRunner.class)
public class CardDeckScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void aRecommendedGroupOpensAsADeckThatCardsCanBeAddedTo() throws Exception {
        // as CardBigGroupActivity opens a class
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardSmallGroupManagerActivity.class)
                .putExtra("bigGroupId", "3").putExtra("title", "猎人");
        final CardSmallGroupManagerActivity groups = open(CardSmallGroupManagerActivity.class, intent);
        final AllEasyGridView server = (AllEasyGridView) groups.findViewById(R.id.serverGv);
        // The recommended grid fills later, so the test waits for exactly one entry before reading
        // its first child.
        CardsTestSupport.await(() -> server.getData() != null && server.getData().size() == 1);
        // the recommended deck shows whole, its name too, and opens by a tap
        android.graphics.Rect shown = new android.graphics.Rect();
        View recommended = server.getChildAt(0);
        // getGlobalVisibleRect must succeed and its height must equal the view's, so no part of
        // the card is clipped.
        assertTrue(recommended.getGlobalVisibleRect(shown) && shown.height() == recommended.getHeight());
        CardsTestSupport.tap(recommended);
        Intent deck = shadowOf(groups).getNextStartedActivity();
        assertEquals(CardManagerActivity.class.getName(), deck.getComponent().getClassName());

        CardManagerActivity manager = open(CardManagerActivity.class, deck);
        AllEasyGridView cards = (AllEasyGridView) manager.findViewById(R.id.localGv);
        // The recommended deck opens holding its three cards.
        assertEquals(3, cards.getData().size());
        // A click at position size, one past the last card, is made with a null view and must
        // start the card picker, so the cell after the cards works as the add slot.
        cards.performItemClick(null, cards.getData().size(), 0);
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertEquals(CardSelectedListActivity.class.getName(), add.getComponent().getClassName());

        CardSelectedListActivity select = open(CardSelectedListActivity.class, add);
        final ListView list = (ListView) select.findViewById(R.id.rolesLv);
        // Child 1 is the first card row; each row holds three card slots (left, middle, right).
        CardsTestSupport.await(() -> list.getAdapter() != null && list.getChildCount() > 1);
        // a tapped card counts up, and 完成 leads to the deck's analysis
        CardsTestSupport.tap(list.getChildAt(1).findViewById(R.id.left_pic_fl));
        // One tapped slot raises the title's count to 1 of 30.
        assertEquals("选择卡牌(1/30)", CardsTestSupport.text(select.getWindow().getDecorView(), R.id.titleTv));
        // rightIv is the finish button and must start the tech analysis.
        CardsTestSupport.tap(select.findViewById(R.id.rightIv));
        assertEquals(CardTechAnalysisActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeckOfManyCardsShowsThemAllAndItsAddCard() throws Exception {
        // a new deck of the class, as CardBigGroupActivity opens it, built in the select grid
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardSmallGroupManagerActivity.class)
                .putExtra("bigGroupId", "3").putExtra("title", "猎人");
        CardSmallGroupManagerActivity groups = open(CardSmallGroupManagerActivity.class, intent);
        AllEasyGridView decks = (AllEasyGridView) groups.findViewById(R.id.localGv);
        // Child 0 of the local deck grid starts a new deck.
        CardsTestSupport.tap(decks.getChildAt(0));
        Intent newDeck = shadowOf(groups).getNextStartedActivity();
        // The screen gets a copy of the recorded intent, and newDeck itself is what receiveResult
        // matches further down.
        CardManagerActivity manager = open(CardManagerActivity.class, new Intent(newDeck));
        CardsTestSupport.tap(((AllEasyGridView) manager.findViewById(R.id.localGv)).getChildAt(0));
        Intent add = shadowOf(manager).getNextStartedActivity();
        CardSelectedListActivity select = open(CardSelectedListActivity.class, new Intent(add));
        // each of the class's 24 cards, row by row down both pages (加载更多 under the first)
        final ListView list = (ListView) select.findViewById(R.id.rolesLv);
        // 8 rows × 3 slots = 24 picks, the class's 24 cards; each step waits until the adapter
        // holds row + 2 entries, then scrolls that row into view and taps its three slots.
        for (int row = 1; row <= 8; row++) {
            final int next = row + 2;
            CardsTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= next);
            list.setSelection(row);
            shadowOf(Looper.getMainLooper()).idle();
            // Children are indexed from the first visible position, so row minus
            // getFirstVisiblePosition finds the row's view after scrolling.
            View shown = list.getChildAt(row - list.getFirstVisiblePosition());
            for (int slot : new int[] { R.id.left_pic_fl, R.id.middle_pic_fl, R.id.right_pic_fl }) {
                CardsTestSupport.tap(shown.findViewById(slot));
            }
            // After row 5, 5 × 3 = 15 cards have filled the first page; its last child, 加载更多, is
            // tapped so rows 6 to 8 come from the second page.
            if (row == 5) {
                CardsTestSupport.tap(list.getChildAt(list.getChildCount() - 1));
            }
        }
        assertEquals("选择卡牌(24/30)", CardsTestSupport.text(select.getWindow().getDecorView(), R.id.titleTv));
        // 完成, back from the analysis to the deck, back to the decks, and the deck opened again
        CardsTestSupport.tap(select.findViewById(R.id.rightIv));
        CardTechAnalysisActivity analysis = open(CardTechAnalysisActivity.class, shadowOf(select).getNextStartedActivity());
        // Going back from the analysis sets its result, which receiveResult hands to the deck
        // screen against add, the intent that started the picker.
        analysis.onBackPressed();
        shadowOf(manager).receiveResult(add, shadowOf(analysis).getResultCode(), shadowOf(analysis).getResultIntent());
        // The back key ends the deck screen with a result delivered to the groups screen against
        // newDeck; tapping child 0 again then reopens the saved deck.
        manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(groups).receiveResult(newDeck, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        CardsTestSupport.tap(decks.getChildAt(0));
        final CardManagerActivity deck = open(CardManagerActivity.class, shadowOf(groups).getNextStartedActivity());
        final AllEasyGridView cards = (AllEasyGridView) deck.findViewById(R.id.localGv);
        // The reopened deck holds all 24 picked cards.
        assertEquals(24, cards.getData().size());
        // swiped up till its end shows, the last cards, 添加卡牌 and the count are whole on screen
        CardsTestSupport.await(() -> {
            CardsTestSupport.swipeUp(cards);
            return cards.getChildCount() == 25 && CardsTestSupport.shownWhole(cards.getChildAt(20))
                    && CardsTestSupport.shownWhole(cards.getChildAt(24)) && CardsTestSupport.shownWhole(deck.findViewById(R.id.countTv));
        });
        // Index 24, just past the cards, is 添加卡牌 and must start the picker again.
        CardsTestSupport.tap(cards.getChildAt(24));
        assertEquals(CardSelectedListActivity.class.getName(),
                shadowOf(deck).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardTechAnalysisCountsTheDecksCards() throws Exception {
        ArrayList<CardBean> cards = new ArrayList<CardBean>();
        CardBean minion = new CardBean();
        minion.setCardType(4);
        minion.setTaunt(1);
        minion.setCost(2);
        minion.setRarity(1);
        cards.add(minion);
        // The card list comes with parallel cardIds and numbers arrays and a total; the one type-4
        // card must count as 仆从:1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardTechAnalysisActivity.class)
                .putExtra("cardList", (Serializable) cards).putExtra("cardIds", new String[] { "0003" })
                .putExtra("numbers", new String[] { "2" }).putExtra("total", 2);
        CardTechAnalysisActivity activity = open(CardTechAnalysisActivity.class, intent);
        assertEquals("仆从:1", ((TextView) activity.findViewById(R.id.puChongBt)).getText().toString());
    }

    @Test
    public void pickerCardHistoryListsThePickedCards() throws Exception {
        ArrayList<CardBean> cards = new ArrayList<CardBean>();
        CardBean card = new CardBean();
        card.setCardName("河岸巨鳄");
        // The grid shows one cell per card, so a chooseCount of 2 still gives a count of 1.
        card.setChooseCount(2);
        cards.add(card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerCardHistoryListActivity.class)
                .putExtra("cardList", (Serializable) cards).putExtra("from", "result");
        PickerCardHistoryListActivity activity = open(PickerCardHistoryListActivity.class, intent);
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void dbSearchListFindsCardsByName() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DBSearchListFragment fragment = new DBSearchListFragment();
        android.os.Bundle args = new android.os.Bundle();
        // The fragment starts from the keyword 巨 in its arguments; onSearch with 巨龙 must then list
        // at least two rows.
        args.putString(DBSearchListFragment.REQUEST_KEYWORD, "巨");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // executePendingTransactions attaches the fragment at once, so getView is not null when
        // the list is read.
        host.getSupportFragmentManager().executePendingTransactions();
        fragment.onSearch("巨龙");
        ListView list = (ListView) fragment.getView().findViewById(R.id.news_listview);
        assertTrue(list.getAdapter().getCount() >= 2);
    }
}
