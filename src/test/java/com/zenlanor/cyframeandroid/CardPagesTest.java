package com.zenlanor.cyframeandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlanor.strategy.ls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The module's plain pages, opened by the intents that its menu and lists send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardPagesTest {

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.titleTv)).getText().toString();
    }

    @Test
    public void webViewActivityLoadsTheUrlUnderItsTitle() {
        // as MainActivity's PC tile sends it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "http://hs.example/");
        intent.putExtra("title", "电脑版");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("电脑版", title(activity));
        android.webkit.WebView web = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        assertEquals("http://hs.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void cardSearchActivityShowsItsPage() {
        CardSearchActivity activity = Robolectric.buildActivity(CardSearchActivity.class).setup().get();
        assertEquals("卡牌搜索", title(activity));
        assertEquals("在本地卡牌数据库中搜索卡牌",
                ((TextView) activity.findViewById(R.id.versionTv)).getText().toString());
    }

    @Test
    public void cardVsActivityShowsItsTitle() {
        CardVsActivity activity = Robolectric.buildActivity(CardVsActivity.class).setup().get();
        assertEquals("卡牌搜索", title(activity));
    }

    @Test
    public void videoViewActivityPlaysTheUrl() {
        // as VideoDetailActivity sends it for a video that is not a web page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CYVideoViewActivity.class);
        intent.putExtra("url", "http://hs.example/video/9101.mp4");
        CYVideoViewActivity activity = Robolectric.buildActivity(CYVideoViewActivity.class, intent).setup().get();
        VideoView video = find(activity.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://hs.example/video/9101.mp4", shadowOf(video).getVideoURIString());
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
