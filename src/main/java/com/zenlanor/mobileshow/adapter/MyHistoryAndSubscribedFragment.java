/*
 * Base fragment for history or subscription pages that own an editable list adapter. onResume arms
 * needAutoLoadData, and the next onPageResume consumes it once: it records whether the login state
 * from PPUtil differs from mIsLogin, then calls loadData unless the adapter is in edit mode.
 * setAdapter must run before onPageResume, which reads the adapter. Subclasses override loadData
 * and processHandlerMessage, which receives every message sent to mHandler.
 */
package com.zenlanor.mobileshow.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.BaseAdapter;

import com.zenlanor.mobileshow.util.PPUtil;

public abstract class MyHistoryAndSubscribedFragment extends Fragment {
    protected final String TAG = this.getClass().getName();

    protected Activity mAct;
    protected boolean needAutoLoadData = true;

    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            processHandlerMessage(msg);
        }
    };

    protected void processHandlerMessage(Message msg) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAct = activity;
    };

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        needAutoLoadData = true;
    }

    public abstract void onEnterEditMode();

    public abstract void onExitEditMode();

    public void onLoginSuccess() {
        this.mIsLogin = true;
        loadData();
    }

    public void onPageResume() {
        if (needAutoLoadData) {
            needAutoLoadData = false;
            // Flipping mIsLogin when it differs brings it in line with the current login state.
            if (mIsLogin != PPUtil.isLogined()) {
                mIsLoginStatusChanged = true;
                mIsLogin = !mIsLogin;
            } else {
                mIsLoginStatusChanged = false;
            }

            // The flag is already cleared, so a load skipped in edit mode is not retried until the
            // next onResume.
            if (mAdapter.isEditMode()) {
                return;
            }
            loadData();
        }
    }

    protected boolean mIsLogin;
    protected boolean mIsLoginStatusChanged = false;

    protected void loadData() {

    }

    /*
     * common structure for history or subscribe adapter
     */
    public static abstract class BaseEditedAdapter extends BaseAdapter {

        /**
         * Edit state shared by subclass adapters; both setters call notifyDataSetChanged so every
         * visible row rebinds in the new mode.
         */
        private boolean mEditStatus = false;

        public boolean isEditMode() {
            return mEditStatus;
        }

        public void enterEditMode() {
            mEditStatus = true;
            this.notifyDataSetChanged();
        }

        public void exitEditMode() {
            mEditStatus = false;
            this.notifyDataSetChanged();
        }
    };

    private BaseEditedAdapter mAdapter;

    protected void setAdapter(BaseEditedAdapter adapter) {
        mAdapter = adapter;
    }

    protected abstract int getThisPageIndex();

}
