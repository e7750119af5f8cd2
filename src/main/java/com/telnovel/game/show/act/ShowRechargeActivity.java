/*
 * Hosts the recharge screen by placing a ShowShopRechargeFragment into the simple_fragment
 * container of the shop layout. Other pages open it through startPage.
 */
package com.telnovel.game.show.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.show.fragment.ShowShopRechargeFragment;

/**
 * 秀场充值
 */
public class ShowRechargeActivity extends FragmentActivity implements View.OnClickListener {
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;

    private static final int MSG_DATA_REFRESH_FAIL = 2;

    private static final int MSG_DATA_LOAD_SUCCESS = 3;

    private static final int MSG_DATA_LOAD_FAIL = 4;

    private static final String TAG = ShowRechargeActivity.class.getSimpleName();

    protected Context mContext = null;

    public Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.show_activity_shop);

        // A saved state means the FragmentManager restores the earlier fragment itself. Adding
        // only on a fresh start avoids stacking a second copy in the container.
        if (savedInstanceState == null) {
            // During initial setup, plug in the details fragment.
            Fragment newFragment = ShowShopRechargeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, newFragment).commit();
        }
    }

    void getExtras() {

    }

    void findViews() {

    }

    void bindData() {

    }

    Handler bindHandler() {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                }
            }
        };
    }

    void bindEvent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login button opens the login page and keeps this page in place (finish is
            // false).
            case R.id.bt_dologin:
                ShowDologinActivity.startPage(mContext, false);
                break;
        }

    }

    /**
     * Delegates to PageCtrl.start with this class and no extra arguments. The finish flag is
     * passed through unchanged.
     */
    public static void startPage(Context form, boolean finish) {
        PageCtrl.start(form, ShowRechargeActivity.class, finish, null, null);
    }
}
