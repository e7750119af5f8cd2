/*
 * Base class for tab pages. It keeps the attaching Activity in mContext, shares one two-thread
 * pool for background work among all subclasses, and tests whether cached data has aged past
 * thirty minutes.
 */
package com.telnovel.game.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 标签页中的一页。宿主在切到这一页时调用 onTabResume（相邻的页可能已经 resume 过，
 * 所以“成为当前页”要靠这个回调而不是 onResume）。mContext 是所在的 Activity，attach 后可用。
 */
public class TabContentFragment extends Fragment {

    /**
     * Static and fixed at two threads, so all tab pages share them and any further tasks wait in
     * the queue.
     */
    public final static ExecutorService POOL = Executors.newFixedThreadPool(2);

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        // Set before the superclass call; it stays null before attach.
        mContext = context;
        super.onAttach(context);
    }

    /**
     * 缓存时间距今是否已有 30 分钟（1,800,000 毫秒）或更久
     */
    public boolean isAfter30Min(long cacheTime) {
        // A cacheTime 1,800,000 ms in the past gives true, while one 1,799,999 ms in the past
        // gives false. A cacheTime of 0 always counts as old.
        return System.currentTimeMillis() - cacheTime >= 30 * 60 * 1000;
    }

    /**
     * 这一页成为当前标签页
     */
    public void onTabResume() {
    }
}
