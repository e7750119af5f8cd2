/*
 * Shows the network games layout with a back button that finishes the activity. It allows
 * swipe-back only while the fragment tagged "NetGameHeaderPageFragment" is on its first page.
 */
package com.telnovel.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telnovel.game.fragment.headerpage.AbsHeaderPageFragment;

/**
 * 网络游戏
 *
 */
public class NetGamesActivity extends ScrollBaseActivity {

    private AbsHeaderPageFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_netgames);

        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean canScrollBack() {
        // The fragment is looked up by tag on the first call and cached in mFragment for later
        // calls.
        if (mFragment == null) {
            mFragment = (AbsHeaderPageFragment) getSupportFragmentManager().findFragmentByTag("NetGameHeaderPageFragment");
        }
        // Returns true only on page index 0, so on any later page the swipe-back check answers
        // false.
        return mFragment.getCurPageIndex() == 0;
    }
}
