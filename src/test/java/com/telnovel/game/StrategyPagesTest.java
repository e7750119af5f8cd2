package com.telnovel.game;

import static com.telnovel.game.NewsPagesTest.click;
import static com.telnovel.game.NewsPagesTest.rows;
import static com.telnovel.game.NewsPagesTest.texts;
import static com.telnovel.game.ScreensTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telnovel.game.db.BubbleProvider;
import com.telnovel.game.fragment.StrategyDyouFragment;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.stub.StandInServer;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.view.GlobalTitleView;
import com.telnovel.game.view.XListView;
import com.zenlanor.cyframeandroid.CardsTestSupport;
import com.zenlanor.mobileshow.act.ShowScreensTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The strategy screens of part pages: the mobile strategies' lists, a strategy's menus, pictures and picture groups, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StrategyPagesTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewsPagesTest.settle();
    }

    @Test
    public void strategyHomeFocusSlideOpensItsNews() throws Exception {
        Start.host();
        ActivityController<StrategyTabActivity> home = Robolectric.buildActivity(StrategyTabActivity.class).setup();
        final ViewPager slides = (ViewPager) home.get().findViewById(R.id.my_view_pager);
        // The slides come with the strategy's info, the home's ad before them; a tap opens the one on show.
        ShowScreensTest.until(() -> slide(slides, "部落战争活动") > 0 && slide(slides, "新版本兵种全解析") > 0);
        NewsPagesTest.settle();
        slides.setCurrentItem(slide(slides, "新版本兵种全解析"), false);
        CardsTestSupport.tap(slides);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), sent.getComponent().getClassName());
        NewsPagesTest.assertOpensWith(sent, "频道21 新闻1", "新闻1的导语");
        home.pause().stop().destroy();
        MainApplication.gameCode = "";
        RuntimeEnvironment.getApplication().getContentResolver().delete(BubbleProvider.CONTENT_URI, null, null);
        // With its bubbles gone, their answer expires too, as leaving the app does: the next home asks again.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).clearCacheTime();
    }

    @Test
    public void strategyHomeSlidesTurnOnAfterThePageIsScrolledFromThem() throws Exception {
        Start.host();
        ActivityController<StrategyTabActivity> home = Robolectric.buildActivity(StrategyTabActivity.class).setup();
        final ViewPager slides = (ViewPager) home.get().findViewById(R.id.my_view_pager);
        ShowScreensTest.until(() -> slide(slides, "部落战争活动") > 0 && slide(slides, "新版本兵种全解析") > 0);
        NewsPagesTest.settle();
        int shown = slides.getCurrentItem();
        CardsTestSupport.swipeUp(slides); // the page scrolls, the slides lose the touch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shown != slides.getCurrentItem());
        home.pause().stop().destroy();
        MainApplication.gameCode = "";
        RuntimeEnvironment.getApplication().getContentResolver().delete(BubbleProvider.CONTENT_URI, null, null);
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).clearCacheTime();
    }

    /** The ad server's home ad with tfid 0, no third-party flow, is kept like one with a flow. */
    @Test
    public void aHomeAdWithoutThirdPartyFlowIsKept() throws Exception {
        String answer = "{\"root\":[{\"chan\":{\"id\":\"4801\",\"name\":\"app|strategy|Z_home_focus_AD_0048\",\"tfid\":0,"
                + "\"cc\":\"http://ad.app.handgames.example/main/c?id=4801\",\"sc\":\"http://ad.app.handgames.example/main/sc?gl,home,48001\","
                + "\"custom\":{\"ad_type\":1,\"ad_url\":\"http://img.portal.example/ad/home_focus_48001.jpg\",\"ad_title\":\"部落战争活动\"}}}]}";
        assertEquals(1, com.telnovel.game.parse.AdvertisingParser.parserGoodYeAd(answer).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strategyMenuPopUpOpensTheTappedMenuAndSubMenu() throws Exception {
        Start.host();
        ActivityController<StrategyTabActivity> home = Robolectric.buildActivity(StrategyTabActivity.class).setup();
        waitFor(() -> GameCentre.find(home.get().getWindow().getDecorView(), "新闻资讯") != null);
        NewsPagesTest.settle();
        CardsTestSupport.tap(GameCentre.find(home.get().getWindow().getDecorView(), "新闻资讯"));
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // 菜单 lists the strategy's menus; a tap on an entry opens its screen, closing the one it came from.
        CardsTestSupport.tap(((GlobalTitleView) news.findViewById(R.id.global_title_view_news)).getRightDiyBtn());
        final PopupWindow menus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> GameCentre.find(menus.getContentView(), "视频攻略") != null);
        // As on the home, 礼包领取 is left out for a game with no gifts.
        assertEquals(false, texts(menus.getContentView()).contains("礼包领取"));
        CardsTestSupport.tap((View) GameCentre.find(menus.getContentView(), "视频攻略").getParent());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(news.isFinishing());
        // There, 攻略分类 opens its sub-menus, and 建筑 its list.
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        CardsTestSupport.tap(NewsPagesTest.find(videos.getWindow().getDecorView(), GlobalTitleView.class).getRightDiyBtn());
        final PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> GameCentre.find(sorts.getContentView(), "攻略分类") != null);
        CardsTestSupport.tap((View) GameCentre.find(sorts.getContentView(), "攻略分类").getParent());
        assertTrue(texts(sorts.getContentView()).contains("攻略分类|兵种|建筑|精美图片|"));
        CardsTestSupport.tap(GameCentre.find(sorts.getContentView(), "建筑"));
        assertEquals("1032", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
        home.pause().stop().destroy();
        MainApplication.gameCode = "";
        RuntimeEnvironment.getApplication().getContentResolver().delete(BubbleProvider.CONTENT_URI, null, null);
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).clearCacheTime();
    }

    @Test
    public void strategyMainListsTheStrategiesAndOpensOne() throws Exception {
        PageCtrl.startStrategyMainActivity(RuntimeEnvironment.getApplication());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final StrategyMainActivity main = Robolectric.buildActivity(StrategyMainActivity.class, sent).setup().get();
        waitFor(() -> rows(page(main, 0)).contains("部落冲突|"));
        waitFor(() -> rows(page(main, 1)).contains("部落冲突|"));
        waitFor(() -> rows(page(main, 2)).contains("部落冲突|"));
        // Only the first strategy is recommended; the rank and the full list hold both.
        assertEquals(false, rows(page(main, 0)).contains("刀塔传奇|"));
        String rank = rows(page(main, 1));
        assertEquals(true, rank.indexOf("部落冲突|") < rank.indexOf("刀塔传奇|"));

        ListView all = page(main, 2);
        int first = all.getHeaderViewsCount();
        all.getAdapter().getView(first, null, all).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrategyDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("部落冲突", open.getStringExtra("t"));

        final StrategyDetailActivity strategy = Robolectric.buildActivity(StrategyDetailActivity.class, open).setup().get();
        waitFor(() -> texts(strategy.getWindow().getDecorView()).contains("新闻资讯|视频攻略|攻略分类|精美图片|活动专题|"));
        assertTrue(texts(strategy.getWindow().getDecorView()).contains("部落冲突|"));
        click(strategy.getWindow().getDecorView(), "新闻资讯");
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(2, news.getIntExtra("type", 0));
        final NewsListActivity menu = Robolectric.buildActivity(NewsListActivity.class, news).setup().get();
        final ListView newsList = (ListView) menu.findViewById(R.id.news_listview);
        waitFor(() -> rows(newsList).contains("频道21 新闻4|"));
        newsList.performItemClick(null, newsList.getHeaderViewsCount(), 0);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, article.getIntExtra("fgmt_arg_type", 0));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        final ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.wvWebView));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("频道21 新闻"));
    }

    @Test
    public void strategyMainOpenedAtItsFullListKeepsItWhenItsTabIsTappedAgain() throws Exception {
        PageCtrl.startStrategyMainActivity(RuntimeEnvironment.getApplication());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("chooseIndex", 2);
        final StrategyMainActivity main = Robolectric.buildActivity(StrategyMainActivity.class, sent).setup().get();
        waitFor(() -> rows(page(main, 2)).contains("部落冲突|"));
        main.findViewById(R.id.syouBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager_syou)).getCurrentItem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void strategyMainListsThePcStrategies() throws Exception {
        PageCtrl.startStrategyMainActivity(RuntimeEnvironment.getApplication());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final StrategyMainActivity main = Robolectric.buildActivity(StrategyMainActivity.class, sent).setup().get();
        waitFor(() -> rows(page(main, 0)).contains("部落冲突|部落冲突全攻略：兵种、建筑、部落战。|0|订阅|"));
        // 部落冲突's own 订阅, on screen once the list has settled, subscribes 1101 and the row then reads 已订阅
        // (drawn as the host draws, natively, the click's own rebind comes before the stored codes are read again).
        NewsPagesTest.settle();
        ListView recommended = page(main, 0);
        final TextView subscribe = (TextView) recommended.getChildAt(recommended.getHeaderViewsCount()).findViewById(R.id.iv_add_sub);
        CardsTestSupport.tap(subscribe);
        waitFor(() -> "已订阅".equals(subscribe.getText().toString()));
        main.findViewById(R.id.dyouBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dyou = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            dyou = f instanceof StrategyDyouFragment ? f : dyou;
        }
        final Fragment pc = dyou;
        waitFor(() -> rows(page(pc, R.id.viewpager_dyou, 0)).contains("英雄联盟|"));
        waitFor(() -> rows(page(pc, R.id.viewpager_dyou, 1)).contains("地下城与勇士|"));
        // Only the first is recommended; the rank holds both by their sort; no mobile strategy shows.
        assertEquals(false, rows(page(pc, R.id.viewpager_dyou, 0)).contains("地下城与勇士|"));
        String rank = rows(page(pc, R.id.viewpager_dyou, 1));
        assertEquals(true, rank.indexOf("地下城与勇士|") < rank.indexOf("英雄联盟|"));
        assertEquals(false, rank.contains("部落冲突|"));
        // 部落冲突 alone is marked: 英雄联盟's code 101 is no subscribed code, though it lies inside 1101.
        assertTrue(rank.contains("英雄联盟|英雄联盟全攻略：英雄、出装、符文。|0|订阅|"));
        // The app's tables outlive a test.
        MyDBUtils.getInstance(RuntimeEnvironment.getApplication()).clearSubRel();
    }

    @Test
    public void aPcStrategyOpensItsPage() throws Exception {
        // As the pc strategies' list opens 英雄联盟, a strategy without focus images.
        PageCtrl.start2StrategyActivity(RuntimeEnvironment.getApplication(), "3", "101", "英雄联盟");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final StrategyDetailActivity strategy = Robolectric.buildActivity(StrategyDetailActivity.class, sent).setup().get();
        waitFor(() -> texts(strategy.getWindow().getDecorView()).contains("新闻资讯|"));
        assertTrue(texts(strategy.getWindow().getDecorView()).contains("英雄联盟|"));
        // Its one tile takes a third of the page's width, as each tile of a full line does.
        assertEquals(strategy.findViewById(R.id.contentLl).getWidth() / 3f, strategy.findViewById(R.id.menu1Ll).getWidth(), 1f);
    }

    @Test
    public void strategyGroupListsTheSubMenusThatOpenTheirLists() throws Exception {
        PageCtrl.start2StrategyActivity(RuntimeEnvironment.getApplication(), "1", "1101", "部落冲突");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final StrategyDetailActivity strategy = Robolectric.buildActivity(StrategyDetailActivity.class, sent).setup().get();
        waitFor(() -> texts(strategy.getWindow().getDecorView()).contains("攻略分类|"));
        click(strategy.getWindow().getDecorView(), "攻略分类");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrategyGroupActivity.class.getName(), open.getComponent().getClassName());

        final StrategyGroupActivity group = Robolectric.buildActivity(StrategyGroupActivity.class, open).setup().get();
        final ListView menus = (ListView) group.findViewById(R.id.dataLv);
        waitFor(() -> rows(menus).contains("兵种|建筑|"));
        CardsTestSupport.tap(GameCentre.find(menus, "建筑"));
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1032", list.getStringExtra("id"));
        // 建筑 lists its own articles, not 兵种's nor 新闻资讯's, and one opens.
        final NewsListActivity buildings = Robolectric.buildActivity(NewsListActivity.class, list).setup().get();
        final ListView articles = (ListView) buildings.findViewById(R.id.news_listview);
        waitFor(() -> rows(articles).contains("建筑攻略：大本营升级顺序推荐|"));
        assertEquals(false, rows(articles).contains("兵种解析") || rows(articles).contains("频道21"));
        CardsTestSupport.tap(GameCentre.find(articles, "建筑攻略：箭塔与加农炮的防守布局"));
        NewsPagesTest.assertOpensWith(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                "建筑攻略：箭塔与加农炮的防守布局", "两种防御塔怎样摆，互相掩护。");
    }

    @Test
    public void strategyVideoMenuListsTheMenusVideosAndTheNextPage() throws Exception {
        PageCtrl.start2StrategyActivity(RuntimeEnvironment.getApplication(), "1", "1101", "部落冲突");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final StrategyDetailActivity strategy = Robolectric.buildActivity(StrategyDetailActivity.class, sent).setup().get();
        waitFor(() -> texts(strategy.getWindow().getDecorView()).contains("视频攻略|"));
        click(strategy.getWindow().getDecorView(), "视频攻略");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());

        final VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, open).setup().get();
        final XListView list = NewsPagesTest.find(videos.getWindow().getDecorView(), XListView.class);
        waitFor(() -> rows(list).contains("部落冲突攻略视频3|"));
        assertEquals("the banner's two are not in the list", false, rows(list).contains("部落冲突攻略视频1|"));
        assertEquals(false, rows(list).contains("部落冲突攻略视频21|"));
        // A 200px pull asks the stand-in again (its stored answer is fresh); the answer takes the header away.
        GiftCentreTest.pullDown(GiftCentreTest.firstGift(list), 200);
        assertTrue("the pull refreshes", list.isRefreshing());
        waitFor(() -> !list.isRefreshing());
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        CardsTestSupport.tap(list.getChildAt(list.getChildCount() - 1));
        waitFor(() -> rows(list).contains("部落冲突攻略视频23|"));
        assertEquals(false, rows(list).contains("刀塔传奇攻略视频1|"));
    }

    @Test
    public void strategyPicturesListTheMenusPhotos() throws Exception {
        PageCtrl.start2StrategyActivity(RuntimeEnvironment.getApplication(), "1", "1101", "部落冲突");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final StrategyDetailActivity strategy = Robolectric.buildActivity(StrategyDetailActivity.class, sent).setup().get();
        waitFor(() -> texts(strategy.getWindow().getDecorView()).contains("精美图片|"));
        click(strategy.getWindow().getDecorView(), "精美图片");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrategyPicActivity.class.getName(), open.getComponent().getClassName());

        final StrategyPicActivity pictures = Robolectric.buildActivity(StrategyPicActivity.class, open).setup().get();
        final ListView photos = (ListView) pictures.findViewById(R.id.news_listview);
        waitFor(() -> rows(photos).contains("部落冲突 美图1|2区|玩家1|部落1|"));
        NewsPagesTest.settle();
        assertEquals("each photo once", rows(photos).indexOf("美图1|"), rows(photos).lastIndexOf("美图1|"));
        SearchTest.layOut(pictures);
        int[] title = new int[2], list = new int[2];
        pictures.findViewById(R.id.nameTv).getLocationInWindow(title);
        photos.getLocationInWindow(list);
        assertTrue("the title 精美图片 above the list", texts(pictures.getWindow().getDecorView()).contains("精美图片|") && title[1] < list[1]);
    }

    @Test
    public void strategyPictureGroupsListTheMenusGroupsThatOpenTheirPictures() throws Exception {
        PageCtrl.start2StrategyActivity(RuntimeEnvironment.getApplication(), "2", "1002", "刀塔传奇");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final StrategyDetailActivity strategy = Robolectric.buildActivity(StrategyDetailActivity.class, sent).setup().get();
        waitFor(() -> texts(strategy.getWindow().getDecorView()).contains("英雄图集|"));
        // Its one focus slide (英雄进阶路线) opens the menu's first group.
        final ViewPager slides = (ViewPager) strategy.findViewById(R.id.my_view_pager);
        waitFor(() -> slide(slides, "英雄进阶路线") == 1);
        ((ScrollView) strategy.findViewById(R.id.advVp).getParent().getParent()).fullScroll(View.FOCUS_DOWN); // as a user scrolls to it
        CardsTestSupport.tap(slides);
        assertEquals("301", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("picGroupId"));
        click(strategy.getWindow().getDecorView(), "英雄图集");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrategyPicGroupActivity.class.getName(), open.getComponent().getClassName());

        final StrategyPicGroupActivity groups = Robolectric.buildActivity(StrategyPicGroupActivity.class, open).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.listview_live_ablums);
        waitFor(() -> rows(list).startsWith("刀塔传奇 英雄图集1|"));
        assertTrue(rows(list).contains("刀塔传奇 英雄图集2|4|刀塔传奇 英雄图集3|8|"));
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent pictures = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StrategyPicDetailActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("302", pictures.getStringExtra("picGroupId"));

        // The gallery fills when the screen's window first gets the focus.
        StrategyPicDetailActivity gallery = Robolectric.buildActivity(StrategyPicDetailActivity.class, pictures).setup()
                .windowFocusChanged(true).get();
        waitFor(() -> texts(gallery.getWindow().getDecorView()).contains("1/4|刀塔传奇 英雄图集2|"));
        // Its captions read (4.5:1) on a white picture and on a black one, over their ground.
        Drawable ground = gallery.findViewById(R.id.detailRl).getBackground();
        for (int picture : new int[] {Color.WHITE, Color.BLACK}) {
            int under = ColorUtils.compositeColors(ground instanceof ColorDrawable ? ((ColorDrawable) ground).getColor() : Color.TRANSPARENT, picture);
            for (int caption : new int[] {R.id.titleTv, R.id.detailTv}) {
                assertTrue(ColorUtils.calculateContrast(((TextView) gallery.findViewById(caption)).getCurrentTextColor(), under) >= 4.5);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGroupsPictureSavesOnDownloadOnce() throws Exception {
        Start.host();
        // As a strategy's picture group list opens a group (StrategyPicGroupActivity).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StrategyPicDetailActivity.class)
                .putExtra("type", 1).putExtra("picGroupId", "302").putExtra("picGroupTitle", "刀塔传奇 英雄图集2");
        final StrategyPicDetailActivity gallery = Robolectric.buildActivity(StrategyPicDetailActivity.class, open).setup()
                .visible().windowFocusChanged(true).get();
        waitFor(() -> gallery.mGallery.getSelectedView() != null && shown(gallery).getWidth() == 64); // the picture, no longer the 320-wide default
        CardsTestSupport.tap(gallery.findViewById(R.id.downloadIv));
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到 /"));
        File file = new File(saved.substring(saved.indexOf('/')));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shown(gallery).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(file.toPath()));
        CardsTestSupport.tap(gallery.findViewById(R.id.downloadIv));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("图片已保存过", ShadowToast.getTextOfLatestToast());
        assertTrue(file.delete());
    }

    private static Bitmap shown(StrategyPicDetailActivity gallery) {
        return ((BitmapDrawable) ((ImageView) gallery.mGallery.getSelectedView()).getDrawable()).getBitmap();
    }

    @Test
    public void strategyPictureListListsTheMenusPhotos() throws Exception {
        // No screen of the app starts it: started by its intent, as `am start` would.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), StrategyPicListActivity.class)
                .putExtra("gameId", "1").putExtra("channelId", "104");
        final StrategyPicListActivity pictures = Robolectric.buildActivity(StrategyPicListActivity.class, page).setup().get();
        final ListView photos = (ListView) pictures.findViewById(R.id.news_listview);
        waitFor(() -> rows(photos).startsWith("部落冲突 美图1|2区|玩家1|部落1|部落冲突 美图2|3区|玩家2|部落2|"));
    }

    @Test
    public void strategyWebPageLoadsItsAddress() throws Exception {
        // As the card module's deck list opens a deck's page (CardGroupAdapter).
        Intent page = new Intent(RuntimeEnvironment.getApplication(), StrategyWebViewActivity.class)
                .putExtra(StrategyWebViewActivity.URL_ADDRESS, "http://news.portal.example/strategy/1.html");
        StrategyWebViewActivity web = Robolectric.buildActivity(StrategyWebViewActivity.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals("http://news.portal.example/strategy/1.html", shadowOf(view).getLastLoadedUrl());
        // The title bar is on top; its 刷新 and 后退 (rightIv, leftIv) take a finger, on a page that has followed a link.
        NewsPagesTest.assertTitleOnTop(web);
        shadowOf(view).pushEntryToHistory("http://news.portal.example/strategy/2.html");
        CardsTestSupport.tap(web.findViewById(R.id.rightIv));
        assertEquals("http://news.portal.example/strategy/2.html", shadowOf(view).getLastLoadedUrl());
        CardsTestSupport.tap(web.findViewById(R.id.leftIv));
        assertTrue(web.isFinishing());
    }

    /** The pager's position of the slide with the title, or 0 (the leading copy). */
    private static int slide(ViewPager slides, String title) {
        for (int i = slides.getAdapter() == null ? 0 : slides.getAdapter().getCount() - 2; i > 0; i--) {
            if (title.equals(String.valueOf(slides.getAdapter().getPageTitle(i)))) {
                return i;
            }
        }
        return 0;
    }

    /** The list of the mobile strategies' page at the position (recommended, rank, all), or null. */
    private static ListView page(StrategyMainActivity main, int position) {
        return page(main.getSupportFragmentManager().findFragmentById(R.id.content_pager_news), R.id.viewpager_syou, position);
    }

    /** The list of the page at the position of a game type's strategies (its pager given), or null. */
    private static ListView page(Fragment strategies, int pager, int position) {
        Fragment page = strategies == null ? null : strategies.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager + ":" + position);
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.lv_list);
    }
}
