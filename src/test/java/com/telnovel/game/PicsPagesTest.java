/*
 * Robolectric tests for the picture screens: a game's picture list and one picture's gallery, a
 * game with no pictures, and the jiong sections with an album's photos. Each starts StandInServer
 * before the test and settles after it. Screens are reached through the intents that PageCtrl or a
 * clicked row records, and then built from those intents. The lookups reuse the NewsPagesTest
 * helpers, with list finding each section's list by its header id.
 */
package com.telnovel.game;

import static com.telnovel.game.NewsPagesTest.click;
import static com.telnovel.game.NewsPagesTest.list;
import static com.telnovel.game.NewsPagesTest.rows;
import static com.telnovel.game.NewsPagesTest.texts;
import static com.telnovel.game.ScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.view.NormalEmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture screens of part pages: the jiong sections and albums, an album's photos, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PicsPagesTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewsPagesTest.settle();
    }

    @Test
    public void gamePicturesListAndOpenAPicture() throws Exception {
        // Only records the intent; the next lines build the screen from it.
        PageCtrl.start2PicsListPage(RuntimeEnvironment.getApplication(), "1101");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final PicsActivity pics = Robolectric.buildActivity(PicsActivity.class, sent).setup().get();
        final ListView list = (ListView) pics.findViewById(R.id.lv_list);
        waitFor(() -> rows(list).contains("部落冲突 美图1|"));
        // The click goes to the image inside the first data row, not to the row, because that view
        // starts the picture detail.
        View picture = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.pics_item_image);
        picture.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrategyPicDetailActivity.class.getName(), open.getComponent().getClassName());

        // The screen fills its gallery when its window first gets the focus, as it does once shown.
        StrategyPicDetailActivity detail = Robolectric.buildActivity(StrategyPicDetailActivity.class, open).setup()
                .windowFocusChanged(true).get();
        // These texts appear only once the focus change has filled the gallery for the first
        // picture.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("1/7|部落冲突 美图1|"));
    }

    @Test
    public void aGameWithoutPicturesOpensItsEmptyList() throws Exception {
        // 刀塔传奇's strategy has no photos yet: its first page is empty.
        PageCtrl.start2PicsListPage(RuntimeEnvironment.getApplication(), "1002");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final PicsActivity pics = Robolectric.buildActivity(PicsActivity.class, sent).setup().get();
        final NormalEmptyView empty = (NormalEmptyView) pics.findViewById(R.id.xlist_empty);
        // Polls until the empty view reports type 3, the state it reaches once this game's empty
        // first page has been answered.
        waitFor(() -> empty.getEmptyType() == 3);
        // rows leaves out headers and footers, so "" means the list holds no data rows.
        assertEquals("", rows((ListView) pics.findViewById(R.id.lv_list)));
    }

    @Test
    public void jiongListsAlbumsBySectionAndOpensAnAlbumsPhotos() throws Exception {
        // As the square's jiong entry starts it.
        final JiongPicActivity jiong = Robolectric.buildActivity(JiongPicActivity.class).setup().get();
        // The section with header "1" is the page shown first, so its list is looked up without a
        // click.
        waitFor(() -> rows(list(jiong, "1")).contains("每日囧图 第1期"));
        assertTrue(texts(jiong.getWindow().getDecorView()).contains("返回|囧图|"));
        assertTrue(texts(jiong.getWindow().getDecorView()).contains("每日囧图|游戏美图|搞笑动图|"));

        // Clicking the section tab switches the pager to the page of header "2", whose list is
        // then looked up.
        click(jiong.getWindow().getDecorView(), "游戏美图");
        waitFor(() -> rows(list(jiong, "2")).contains("游戏美图 第1期"));
        ListView albums = list(jiong, "2");
        int first = albums.getHeaderViewsCount();
        // Clicking the first data row records the intent for the album's photos.
        albums.performItemClick(albums.getAdapter().getView(first, null, albums), first, first);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());

        final AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, open).setup().get();
        waitFor(() -> texts(album.getWindow().getDecorView()).contains("游戏美图 第1期|第1张|1|6|"));
        // The album screen was built on its own, so the back click on the jiong window finishes
        // the jiong screen itself.
        click(jiong.getWindow().getDecorView(), "返回");
        assertTrue(jiong.isFinishing());
    }
}
