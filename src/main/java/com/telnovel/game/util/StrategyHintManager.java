/*
 * Tracks which games have strategy updates the user has not yet viewed. initOldStrategy must run
 * first to load the locally subscribed strategies. requestUserStrategy then sends them to the
 * server and, on success, rebuilds the game-code list from the bubble reply. Every read and write
 * of that list is synchronized on the list itself.
 */
package com.telnovel.game.util;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.telnovel.game.bean.Strategy;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.BubbleParse;

/**
 * 本地攻略提醒：以本地订阅的攻略为基准，向服务器询问各攻略的更新（气泡），
 * 有更新且还没点开看过的游戏记入差异列表，攻略 tab 和攻略列表据此标红
 */
public class StrategyHintManager {

    public interface StrategyHintListener {
        void onHintResult();
    }

    /**
     * Replaced as a whole by initOldStrategy; it stays empty until then, so requestUserStrategy
     * only calls back.
     */
    private static List<Strategy> oldStrategies = new ArrayList<Strategy>();

    private static final List<String> diffGameCodes = new ArrayList<String>();

    /**
     * 读取本地订阅的攻略
     */
    public static void initOldStrategy(Context context) {
        oldStrategies = DBUtil.getSubscribeStrategys(context.getContentResolver());
    }

    /**
     * 询问订阅攻略的更新，结果记入差异列表后回调 listener（可为 null）
     */
    public static void requestUserStrategy(final Context context, final StrategyHintListener listener) {
        // When nothing is subscribed or nothing is loaded yet, the listener still fires so callers
        // can finish their flow.
        if (oldStrategies == null || oldStrategies.isEmpty()) {
            if (listener != null) {
                listener.onHintResult();
            }
            return;
        }
        RequestManager.Request request = RequestBuilder.getStrategyBubbleRequest(oldStrategies);
        RequestManager.getInstance(context).requestData(request, new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                setShouldSaveCache(false);
                try {
                    List<Strategy> updated = new BubbleParse(content).getStrategys();
                    synchronized (diffGameCodes) {
                        // The list is cleared only after the reply has parsed, so an unparsable
                        // reply keeps the previous hints.
                        diffGameCodes.clear();
                        for (Strategy bubble : updated) {
                            for (Strategy old : oldStrategies) {
                                // A strategy counts as updated when its sid matches and its bubble
                                // count is anything other than "0". The contains check keeps one
                                // entry per game even when several of its strategies update.
                                if (old.getSid().equals(bubble.getSid()) && !"0".equals(bubble.getBubbleCount())
                                        && !diffGameCodes.contains(old.getGamecode())) {
                                    diffGameCodes.add(old.getGamecode());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    L.e("StrategyHintManager", "bubble parse error " + e);
                }
                if (listener != null) {
                    listener.onHintResult();
                }
            }

            @Override
            public void onFailure(Throwable error, String errMsg) {
                // A failure leaves the previous hints untouched but still notifies the listener.
                if (listener != null) {
                    listener.onHintResult();
                }
            }
        }, RequestManager.CACHE_TYPE_NO_CACHE);
    }

    /**
     * 有更新的攻略所属游戏
     */
    public static List<String> getDiffStrategyList() {
        synchronized (diffGameCodes) {
            // Returns a copy, so callers can iterate it while the callback rebuilds the list.
            return new ArrayList<String>(diffGameCodes);
        }
    }

    /**
     * 看过某游戏的攻略后不再提醒
     */
    public static void readUserStrategy(String gameCode) {
        synchronized (diffGameCodes) {
            diffGameCodes.remove(gameCode);
        }
    }
}
