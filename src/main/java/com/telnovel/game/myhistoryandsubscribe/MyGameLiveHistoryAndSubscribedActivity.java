/*
 * Fills the shared history-and-subscriptions screen with the game live-streamer pages: watch
 * history first, subscribed streamers second.
 */
package com.telnovel.game.myhistoryandsubscribe;

import android.os.Bundle;

/**
 * 用户游戏直播历史记录和游戏直播订阅Activity
 */
public class MyGameLiveHistoryAndSubscribedActivity extends MyHistoryAndSubscribedBaseActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the base setTitle looks up the title view, which
        // exists only after the base class sets the layout.
        setTitle("游戏主播");
    }

    @Override
    protected MyHistoryAndSubscribedFragment createHistoryFragment() {
        return new MyGameLiveHistoryFragment();
    }

    @Override
    protected MyHistoryAndSubscribedFragment createSubscribedFragment() {
        return new MyGameLiveSubscribedFragment();
    }

}
