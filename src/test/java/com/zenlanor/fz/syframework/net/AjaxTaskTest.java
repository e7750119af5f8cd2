package com.zenlanor.fz.syframework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.telnovel.game.GlobleConstant;
import com.telnovel.game.shouyougame.GameCentre;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.parser.SYBaseModelListParser;
import com.telnovel.game.shouyougame.parser.ShouyouAppListParser;
import com.telnovel.game.shouyougame.task.AjaxTaskFactory;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.MPageTaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A game centre request through Ajax, AjaxTask and TaskOperationProxy to the stand-in, parsed, with its errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AjaxTaskTest implements IResultReceiver {

    private final List<Object> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        GameCentre.online();
        app = RuntimeEnvironment.getApplication();
    }

    @Override
    public void receiveResult(ATaskMark task, Object t, Response httpInfo, Exception e) {
        results.add(t);
    }

    private void send(Ajax ajax, ATaskMark mark) throws Exception {
        new TaskOperationProxy(app, ajax, mark, this).send();
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void postsThePackagesAndParsesTheGamesWithTheirPaging() throws Exception {
        Ajax ajax = new AjaxTaskFactory().getUpdateGameAjax(app);
        ajax.setData("packages", "com.example.game.wangzhe,com.example.game.luobo,");
        ajax.setParser(new ShouyouAppListParser());
        MTaskMark mark = new MTaskMark();
        send(ajax, mark);
        List<AppModel> games = (List<AppModel>) results.get(0);
        assertEquals(2, games.size());
        assertEquals("王者荣耀", games.get(0).getGameName());
        assertEquals(1002, games.get(0).getGameId());
        assertEquals(0, mark.getTaskStatus());
        assertEquals(true, mark.isLoadEnd());
    }

    @Test
    public void aMissingPageIsAnErrorWithNoData() throws Exception {
        Ajax ajax = new AjaxTaskFactory().getImageResourceAjax(app, GlobleConstant.SHOUYOU_DOMAIN + "/no/such/page");
        ajax.setParser(new ShouyouAppListParser());
        MPageTaskMark mark = new MPageTaskMark();
        send(ajax, mark);
        assertNull(results.get(0));
        assertEquals(2, mark.getTaskStatus());
    }

    @Test
    public void aListParserKeepsTheServersError() throws Exception {
        Ajax ajax = new AjaxTaskFactory().getGameIntroduceAjax(app);
        ajax.setData("gameCode", "9999");
        SYBaseModelListParser<MobileGameModel> parser = new SYBaseModelListParser<MobileGameModel>() {
            @Override
            protected MobileGameModel createModel() {
                return new MobileGameModel();
            }

            @Override
            protected ArrayList<MobileGameModel> parseContent(JSONObject contentJSON) {
                return null;
            }
        };
        ajax.setParser(parser);
        send(ajax, new MTaskMark());
        assertEquals(101, parser.getErrCode());
        assertEquals("游戏不存在", parser.getErrMsg());
    }
}
