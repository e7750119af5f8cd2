/*
 * Base for pages hosted by ShowHistoryActivity or GameLiveHistoryActivity. mAct is captured in
 * onAttach. On each resume, needAutoLoadData is set to true, and onPageResume is called only when
 * the host's current page index equals getThisPageIndex, so only the visible page reacts. Messages
 * sent to mHandler go to processHandlerMessage, which subclasses override.
 */
package com.telnovel.game.show.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.telnovel.game.GameLiveHistoryActivity;
import com.telnovel.game.show.act.ShowHistoryActivity;

public abstract class ShowHistoryAndSubscribeAnchorBaseFragment extends
        Fragment {

    protected Activity mAct;

    public abstract void onPageResume();

    public abstract void onEnterEditMode();

    public abstract void onExitEditMode();

    public void forceRefreshData() {

    }

    protected boolean needAutoLoadData = true;

    protected abstract int getThisPageIndex();

    protected void processHandlerMessage(Message msg) {

    }

    public ShowHistoryAndSubscribeAnchorBaseFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
    }

    /**
     * Created at construction on the constructing thread's looper; it forwards every message to
     * processHandlerMessage.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            processHandlerMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        needAutoLoadData = true;

        // Under any other host activity, onPageResume is not called from here.
        if (mAct instanceof ShowHistoryActivity) {
            if (((ShowHistoryActivity) mAct).getCurrentPageIndex() == getThisPageIndex()) {
                onPageResume();
            }
        }
        else if (mAct instanceof GameLiveHistoryActivity) {
            if (((GameLiveHistoryActivity) mAct).getCurrentPageIndex() == getThisPageIndex()) {
                onPageResume();
            }
        }

    }

}
