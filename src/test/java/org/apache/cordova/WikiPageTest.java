package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.telnovel.game.BaidubaikeActivity;
import com.zenlanor.baike.AccessTokenUtils;
import com.zenlanor.baike.BaikeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The wiki page in BaidubaikeActivity (a Cordova activity) calls both plug-ins. Robolectric's WebView runs no JavaScript, so the
 * test makes the page's cordova.exec calls the way Cordova's JS bridge hands them on: PluginManager.exec.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WikiPageTest {

    private static final String PAGE = "file:///android_asset/www/index.html";

    @Test
    public void pageRunsBothPlugins() {
        Application app = RuntimeEnvironment.getApplication();
        // As the strategy menu opens a wiki page (CommonUtils, menu type 14).
        Intent intent = new Intent(app, BaidubaikeActivity.class).putExtra(BaidubaikeActivity.TAG_URL, PAGE);
        ActivityController<BaidubaikeActivity> controller = Robolectric.buildActivity(BaidubaikeActivity.class, intent).setup();
        BaidubaikeActivity activity = controller.get();
        assertEquals(PAGE, shadowOf((android.webkit.WebView) activity.appView.getView()).getLastLoadedUrl());
        PluginManager plugins = activity.appView.getPluginManager();

        plugins.exec("CyouSharePreferenceAPI", "action_put_string", "cb1", "[\"baike_last_visit\",\"2026-12-14\"]");
        assertEquals("2026-12-14", PreferenceManager.getDefaultSharedPreferences(app).getString("baike_last_visit", null));

        // The login page stores the wiki's access token; the stored token is what is_login reads.
        plugins.exec("CyouSharePreferenceAPI", "action_put_access_object", "cb4", "[\"tok-1\",3600,\"social-1\",\"qq\"]");
        assertTrue(new AccessTokenUtils(app).isLogin());
        plugins.exec("CyouSharePreferenceAPI", "clear_token", "cb5", "[]");
        assertEquals(false, new AccessTokenUtils(app).isLogin());
        assertEquals("social-1", new AccessTokenUtils(app).getAccessData().getSocialId());

        plugins.exec("CyouWebViewApi", "pushWebView", "cb2", "[\"" + PAGE + "\"]");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaikeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PAGE, next.getStringExtra("url"));

        plugins.exec("CyouWebViewApi", "webViewRemove", "cb3", "[]");
        assertTrue(activity.isFinishing());
        // Destroyed as the finished activity is: that ends Cordova's 20 s load timeout, which Robolectric's WebView never
        // ends by loading, and which would show its "Application Error" dialog in whichever test runs 20 s later.
        controller.pause().stop().destroy();
    }

    @Test
    public void pageLearnsWhetherItCanGoBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaidubaikeActivity.class).putExtra(BaidubaikeActivity.TAG_URL, PAGE);
        ActivityController<BaidubaikeActivity> controller = Robolectric.buildActivity(BaidubaikeActivity.class, intent).setup();
        BaidubaikeActivity activity = controller.get();
        // The page has followed a link to a second page (Robolectric's WebView keeps no history itself: its shadow holds the two
        // entries that Android's would); can_go_back answers through its callback, as PluginManager.exec hands it on.
        shadowOf((android.webkit.WebView) activity.appView.getView()).pushEntryToHistory(PAGE);
        shadowOf((android.webkit.WebView) activity.appView.getView()).pushEntryToHistory(PAGE + "#next");
        final PluginResult[] answer = new PluginResult[1];
        CallbackContext callback = new CallbackContext("cb6", activity.appView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answer[0] = result;
            }
        };
        activity.appView.getPluginManager().getPlugin("CyouWebViewApi").execute("can_go_back", "[]", callback);
        assertEquals("true", answer[0].getMessage());
        controller.pause().stop().destroy();
    }
}
