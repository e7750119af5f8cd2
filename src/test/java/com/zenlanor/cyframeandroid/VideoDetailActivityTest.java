/*
 * Opens VideoDetailActivity with the type and titleName extras that VideoActivity sends for the 娱乐
 * column. It waits for the list to fill from the server's answer, then checks the row count and
 * the first video's title.
 */
package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.stub.StandInServer;
import com.zenlanor.strategy.ls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A video column, opened as VideoActivity opens it, lists that column's videos from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDetailActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void listsTheColumnsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        // 245031 is the type that CardMediaScreensTest sees VideoActivity send when the 娱乐 column
        // is clicked.
        intent.putExtra("type", 245031);
        intent.putExtra("titleName", "娱乐");
        final VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.cardsLv);
        // The header and footer alone make a count of 2, so a count above 2 means videos have
        // arrived.
        CardsTestSupport.await(() -> list.getAdapter().getCount() > 2);

        // one header row, the two videos of the column, the footer
        assertEquals(4, list.getAdapter().getCount());
        // Position 1 is the first video, coming right after the header row.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("娱乐视频：一回合斩杀", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
    }
}
