/*
 * Drives the card module's MainActivity under Robolectric and checks what it shows and where its
 * tiles lead. Before showing the screen, the first test stores a last-visit date so that the news
 * and video badges count only the items after it. It then polls with CardsTestSupport.await until
 * the gallery, the badges and the update dialog appear. The second test clicks the news and posts
 * tiles and opens the resulting lists and the news detail through CardsTestSupport. The third
 * walks the activity through leaving and returning and reads the statistics page events logged
 * under the CYAgent tag.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telnovel.game.NewsDetailActivity;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.cyframeandroid.widget.CYouBadgeView;
import com.zenlanor.cyframeandroid.widget.CYouGalleryView;
import com.zenlanor.strategy.ls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The card module's main screen, opened as LsUtil.startMainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class CardMainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, because the banners, counts, rows and dialogs asserted below
        // arrive only after the screens' requests are answered.
        StandInServer.start();
    }

    @Test
    public void showsTheBannersTheNewsCountAndOffersTheNewLibrary() throws Exception {
        // the last visit, before the newest news item: the counts are of what came since
        new com.zenlanor.cyframeandroid.util.SPUtil(RuntimeEnvironment.getApplication()).setValue("date", "2026-12-12 00:00:00");
        // The intent names MainActivity explicitly, and setup() drives the activity through
        // create, start and resume so that its views exist before they are looked up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final CYouGalleryView gallery = (CYouGalleryView) activity.findViewById(R.id.myGalleryGv);
        // The banners come from a request, so the adapter can be null at first. The test polls
        // until the adapter exists and holds exactly two banners instead of asserting at once.
        CardsTestSupport.await(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);

        final View news = activity.findViewById(R.id.newsLl);
        // The badge stays hidden until the count arrives, and its text means something only after
        // that.
        CardsTestSupport.await(() -> badge(news).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(news).getText().toString());
        // the videos since the last visit only (一回合斩杀, 竞技场选牌思路), not all five
        assertEquals("2", badge(activity.findViewById(R.id.videoLl)).getText().toString());
        // the stored library (1.0.15) is older than the server's: the update is offered
        CardsTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        // every tile of the first menu page shows whole
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when nothing of the view shows. Equal heights mean
        // that no tile of the first menu page is cut at the top or bottom, while the width only
        // needs to be positive.
        for (int id : new int[] {R.id.newsLl, R.id.athleticsLl, R.id.postsLl, R.id.videoLl, R.id.gameStrategyLl,
                R.id.cardSearchLl, R.id.cardVsLl, R.id.cardCollectionLl, R.id.cardMangerLl}) {
            View tile = activity.findViewById(id);
            assertTrue(tile.getGlobalVisibleRect(shown) && shown.height() == tile.getHeight() && shown.width() > 0);
        }
    }

    @Test
    public void theNewsAndPostsTilesListTheirColumns() throws Exception {
        // open builds the activity through setup, so the click below reaches a resumed activity.
        MainActivity activity = CardsTestSupport.open(MainActivity.class, CardsTestSupport.intent(MainActivity.class));
        activity.findViewById(R.id.newsLl).performClick();
        // The news tile starts a list screen from another package. newsList opens it from the
        // recorded intent and waits until it has real rows.
        ListView news = CardsTestSupport.newsList(shadowOf(activity).getNextStartedActivity());
        assertTrue(CardsTestSupport.rows(news).startsWith("新版本卡牌改动汇总|"));
        // Header rows come first in the adapter, so the first news item sits at position
        // getHeaderViewsCount(). With one header, that is position 1.
        int first = news.getHeaderViewsCount();
        news.performItemClick(news.getAdapter().getView(first, null, news), first, first);
        // This is read from the application's shadow because the click came from the list screen,
        // not from this activity.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // NEWS_IDS carries the clicked item's id as a string, not an int.
        assertEquals("9106", detail.getStringExtra("NEWS_IDS"));
        final NewsDetailActivity shown = CardsTestSupport.open(NewsDetailActivity.class, detail);
        // detailNews is a private field, so it is read by reflection. It turns non-null once the
        // detail screen has loaded its item.
        CardsTestSupport.await(() -> org.robolectric.util.ReflectionHelpers.getField(shown, "detailNews") != null);

        activity.findViewById(R.id.postsLl).performClick();
        ListView posts = CardsTestSupport.newsList(shadowOf(activity).getNextStartedActivity());
        // The two featured posts must appear in this order. Each ".*" lets the row's other texts,
        // which rows() also joins with '|', sit between them.
        assertTrue(CardsTestSupport.rows(posts).matches("精华帖：天梯上分心得\\|.*精华帖：竞技场十二胜记录\\|.*"));
    }

    /** The screen's page in the statistics ends when the screen is left and starts again when it comes back. */
    @Test
    public void theScreensPageEndsWhenLeftAndStartsAgainOnReturn() {
        // The test keeps the controller rather than the activity so that each lifecycle step can
        // be driven separately.
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class, CardsTestSupport.intent(MainActivity.class)).setup();
        screen.pause().stop();
        // The whole page log is the failure message, so a failed check shows the full sequence of
        // events.
        assertTrue(pages(), pages().endsWith("|onPageEnd 卡牌攻略"));
        // restart, start and resume is the order Android uses when a stopped activity comes back
        // to the front.
        screen.restart().start().resume();
        assertTrue(pages(), pages().endsWith("|onPageStart 卡牌攻略"));
    }

    /**
     * Joins every CYAgent message that begins with onPage, each prefixed with '|', and skips all
     * other messages. For example, a start followed by an end gives "|onPageStart 卡牌攻略|onPageEnd
     * 卡牌攻略", so endsWith checks only the latest event.
     */
    private static String pages() {
        String pages = "";
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("CYAgent")) {
            pages += item.msg.startsWith("onPage") ? "|" + item.msg : "";
        }
        return pages;
    }

    /**
     * Relies on the layout: the badge is the child at index 1 of the tile's parent. The cast fails
     * if another kind of view sits there.
     */
    private static CYouBadgeView badge(View target) {
        android.view.ViewGroup frame = (android.view.ViewGroup) target.getParent();
        return (CYouBadgeView) frame.getChildAt(1);
    }
}
