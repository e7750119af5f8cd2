/*
 * Wraps a short HTML snippet in a WebViewFragment and attaches it to a bare FragmentActivity.
 * Through the Robolectric shadow, it reads the data last passed to loadDataWithBaseURL on the
 * fragment's web view, which must equal the snippet unchanged.
 */
package com.telnovel.game.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.telnovel.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gift detail's text tab: WebViewFragment shows the gift's HTML content in its web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewFragmentTest {

    @Test
    public void showsTheGiftContent() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String content = "<p>礼包内容：金币 x100</p>";
        WebViewFragment fragment = new WebViewFragment(host, content);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Makes the commit run now, so the fragment's view exists for the lookup below.
        host.getSupportFragmentManager().executePendingTransactions();

        WebView web = (WebView) fragment.getView().findViewById(R.id.webviewContent);
        assertNotNull(web);
        // Only the data argument is compared; the base URL, MIME type and encoding are not
        // checked.
        assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
