package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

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
        StandInServer.start();
    }

    @Test
    public void showsTheBannersTheNewsCountAndOffersTheNewLibrary() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        final CYouGalleryView gallery = (CYouGalleryView) activity.findViewById(R.id.myGalleryGv);
        CardsTestSupport.await(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);

        final View news = activity.findViewById(R.id.newsLl);
        CardsTestSupport.await(() -> badge(news).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(news).getText().toString());
        // the stored library (1.0.15) is older than the server's: the update is offered
        CardsTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
    }

    private static CYouBadgeView badge(View target) {
        android.view.ViewGroup frame = (android.view.ViewGroup) target.getParent();
        return (CYouBadgeView) frame.getChildAt(1);
    }
}
