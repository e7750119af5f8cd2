package com.telnovel.game.shouyougame.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.NewsDetailActivity;
import com.telnovel.game.R;
import com.telnovel.game.gift.GiftDetailActivity;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.download.DownloadService;
import com.telnovel.game.shouyougame.parser.GameDetailParser;
import com.telnovel.game.shouyougame.task.AjaxUtil;
import com.zenlanor.cyframeandroid.CardsTestSupport;
import com.zenlanor.fz.syframework.net.JSONListener;
import com.zenlanor.fz.syframework.net.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game detail: its info tab and its comments tab, the game's gift, its download button, and the evaluations it opens with their articles. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        GameCentre.online();
    }

    @Test
    public void showsTheGameAndItsComments() throws Exception {
        Intent info = new Intent().putExtra("game_detail_id", 1002);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, info).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(detail, "示例游戏公司2")));
        assertTrue(GameCentre.shows(detail, "王者荣耀"));
        // The info tab's lines one below the other, under the floating tab bar.
        assertTrue(GameCentre.waitFor(() -> below(detail.findViewById(R.id.detail_game_description_layout),
                detail.findViewById(R.id.viewpagerbar_layout))));
        assertTrue(below(detail.findViewById(R.id.detail_game_company), detail.findViewById(R.id.detail_game_description_layout)));

        Intent comments = new Intent().putExtra("game_detail_id", 1002).putExtra("game_info_page", 2);
        final DetailActivity commented = Robolectric.buildActivity(DetailActivity.class, comments).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(commented, "画面很棒")));
    }

    @Test
    public void commentsRefreshedAfterTheirTopicFailedToLoadShow() throws Exception {
        final android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        shadowOf((android.net.ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GameCommentListFragment comments = new GameCommentListFragment(host, bundle -> { }, "1002_SY_90124");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(host, "网络不给力")));
        GameCentre.online();
        comments.reflushNewComment(); // as after a comment was posted
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(host, "画面很棒")));
    }

    @Test
    public void opensTheGamesGift() throws Exception {
        // A game without gifts: its 礼包 does nothing.
        final DetailActivity none = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("game_detail_id", 1002)).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(none, "示例游戏公司2")));
        CardsTestSupport.tap(none.findViewById(R.id.detail_game_gift));
        assertNull(shadowOf(none).getNextStartedActivity());

        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("game_detail_id", 1001)).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(detail, "示例游戏公司1")));
        CardsTestSupport.tap(detail.findViewById(R.id.detail_game_gift));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5001, next.getIntExtra("gift_id", 0));
        final GiftDetailActivity gift = Robolectric.buildActivity(GiftDetailActivity.class, next).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(gift, "手游礼包1")));
        assertTrue(GameCentre.shows(gift, "梦幻西游"));
    }

    @Test
    public void downloadButtonShowsItsWordAndAfterTheDownloadItsIconAboveIt() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.os.Environment.getExternalStorageDirectory().mkdirs();
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("game_detail_id", 1001)).setup().get();
        assertTrue(GameCentre.waitFor(() -> detail.findViewById(R.id.detail_download_btn) != null)); // the page comes with the game's answer
        final TextView button = (TextView) detail.findViewById(R.id.detail_download_btn);
        assertTrue(GameCentre.waitFor(() -> "下载游戏".equals(button.getText().toString())));
        assertTrue(GameCentre.waitFor(() -> showsItsTextWhole(button)));
        DownloadService downloads = Robolectric.buildService(DownloadService.class).create().get();
        CardsTestSupport.tap(button);
        assertTrue(GameCentre.waitFor(() -> {
            Intent started;
            // Android hands the download's intents to DownloadService.
            while ((started = shadowOf(detail.getApplication()).getNextStartedService()) != null) {
                if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                    downloads.onStartCommand(started, 0, 1);
                }
            }
            return "安装游戏".equals(button.getText().toString());
        }));
        assertTrue(button.getCompoundDrawables()[1] != null);
        assertTrue(GameCentre.waitFor(() -> showsItsTextWhole(button)));
        GameCentre.awaitDownloads();
    }

    /** Whether a button's height holds its top icon and its text's lines between its paddings. */
    private static boolean showsItsTextWhole(TextView button) {
        return button.getLayout() != null && button.getHeight()
                >= button.getCompoundPaddingTop() + button.getLayout().getHeight() + button.getCompoundPaddingBottom();
    }

    @Test
    public void opensTheGamesEvaluations() throws Exception {
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("game_detail_id", 1002)).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(detail, "评测：王者荣耀")));
        detail.findViewById(R.id.detail_game_evaluation).performClick();
        final DetailEvaluatActivity evaluations = Robolectric.buildActivity(DetailEvaluatActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(GameCentre.waitFor(() -> GameCentre.shows(evaluations, "攻略：王者荣耀")));
        assertTrue(GameCentre.shows(evaluations, "新闻：王者荣耀"));

        View title = GameCentre.find(evaluations.getWindow().getDecorView(), "攻略：王者荣耀");
        View parent = title;
        while (!(parent.getParent() instanceof ListView)) {
            parent = (View) parent.getParent();
        }
        ListView list = (ListView) parent.getParent();
        int position = list.getPositionForView(parent);
        list.performItemClick(parent, position, list.getItemIdAtPosition(position));
        final NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(evaluations).getNextStartedActivity()).setup().get();
        final WebView page = (WebView) article.findViewById(R.id.wvWebView);
        assertTrue(GameCentre.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("王者荣耀攻略：新手入门与进阶技巧。"));
    }

    @Test
    public void keepsTheServersOfTheDetail() throws Exception {
        GameDetailModel game = new GameDetailParser().parse(("{\"errno\":0,\"data\":{\"gameId\":1001,"
                + "\"data\":[{\"serverId\":\"1\",\"serverName\":\"一区\"}]}}").getBytes("UTF-8"), "UTF-8");
        assertEquals("一区", game.getServerInfos().get(0).getServerName());
    }

    @Test
    public void fetchesTheGameWithTheContextFreeGetJSON() throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        AjaxUtil.getJSON(GlobleConstant.SHOUYOU_DOMAIN + "/game/gameInfo", "&gameCode=", 1002, new JSONListener() {
            @Override
            public void onSuccess(JSONObject v, Response response) {
                answer[0] = v;
            }
        }).send();
        assertTrue(GameCentre.waitFor(() -> answer[0] != null));
        assertEquals("王者荣耀", answer[0].getJSONObject("data").getString("gameName"));
    }

    private static boolean below(View lower, View upper) {
        int[] low = new int[2];
        int[] up = new int[2];
        lower.getLocationInWindow(low);
        upper.getLocationInWindow(up);
        return upper.getHeight() > 0 && low[1] >= up[1] + upper.getHeight();
    }
}
