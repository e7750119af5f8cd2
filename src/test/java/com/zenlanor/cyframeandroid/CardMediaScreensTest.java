/*
 * Opens the video column grid, the topic list and the picture viewer with the intents they are
 * launched with, and checks what they show. The video test reads the grid's first column and
 * follows its click to VideoDetailActivity with that column's type. The topic test waits for the
 * list to fill from the server. The two picture tests check the page counter, the selected page
 * and the loading spinner. Config swaps in a plain Application for the module's own, and
 * StandInServer starts before each test.
 */
package com.zenlanor.cyframeandroid;

import static com.zenlanor.cyframeandroid.CardsTestSupport.intent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.lib.widget.picandroid.PictureActivity;
import com.zenlanor.strategy.ls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** The video columns, the topic list and the picture viewer, opened as the module opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardMediaScreensTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void videoShowsTheVideoColumnsAndOpensOne() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent(VideoActivity.class)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.groupGv);
        // There is no await here, so the grid already holds its three columns when setup returns.
        assertEquals(3, grid.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so the check does not depend
        // on which rows are laid out on screen.
        View column = grid.getAdapter().getView(0, null, grid);
        assertEquals("娱乐", ((TextView) column.findViewById(R.id.gridTv)).getText().toString());
        // its picture: VideoActivity gives the resource id as its digits
        assertEquals(R.drawable.video_image_yule,
                shadowOf(((ImageView) column.findViewById(R.id.gridIv)).getDrawable()).getCreatedFromResId());
        // The click passes the row view for position 0 with id 0, the same column whose text and
        // image were checked above.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The column's type travels as an int extra. If it were missing, the default 0 would fail
        // the check rather than pass.
        assertEquals(245031, next.getIntExtra("type", 0));
    }

    @Test
    public void specialTopicListListsTheTopics() throws Exception {
        SpecialTopicListActivtiy activity = Robolectric
                .buildActivity(SpecialTopicListActivtiy.class, intent(SpecialTopicListActivtiy.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        // Rows arrive after a request, so the count is polled. More than 2 means something beyond
        // the header and the footer.
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);
        // header, the two topics, footer
        assertEquals(4, list.getAdapter().getCount());
        // Position 1 is the first topic, coming right after the header.
        assertEquals("竞技场计分器", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title))
                .getText().toString());
    }

    @Test
    public void pictureShowsTheChosenPictureOfTheList() throws Exception {
        // KEY_INDEX 1 picks the second of the two urls. The title counts from one, so it reads 2/2
        // while the pager index below is 1.
        Intent intent = intent(PictureActivity.class)
                .putExtra(PictureActivity.KEY_DATA, new ArrayList<String>(Arrays.asList(
                        "http://hs.example/pic/a.png", "http://hs.example/pic/b.png")))
                .putExtra(PictureActivity.KEY_INDEX, 1);
        org.robolectric.android.controller.ActivityController<PictureActivity> controller = Robolectric
                .buildActivity(PictureActivity.class, intent).setup();
        Activity activity = controller.get();
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity
                .findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // leaving the viewer gives the shared image loader its plain displayer back
        controller.pause();
    }

    @Test
    public void pictureHidesItsSpinnerOnceThePictureShows() throws Exception {
        Intent intent = intent(PictureActivity.class).putExtra(PictureActivity.KEY_DATA,
                new ArrayList<String>(Arrays.asList("http://hs.example/pic/c.png")));
        final View spinner = Robolectric.buildActivity(PictureActivity.class, intent).setup().get()
                .findViewById(R.id.progressBar);
        // The spinner shows while the picture loads. Waiting for anything other than VISIBLE
        // accepts both GONE and INVISIBLE.
        CardsTestSupport.await(() -> spinner.getVisibility() != View.VISIBLE);
    }
}
