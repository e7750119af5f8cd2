/*
 * Shows a NewsFragment in its container, adding it only on a fresh start, then calls onTabResume
 * on whatever fragment that container holds. onResume reports a page view for the news list.
 */
package com.telnovel.game;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.telnovel.game.fragment.NewsFragment;
import com.telnovel.game.util.EventReporter2;

public class NewsMainActivity extends FragmentActivity {

    private static final String TAG = "NewsMainActivity";
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_main);

        if (savedInstanceState == null) {
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            // The transaction runs asynchronously. On a fresh start the lookup below may not yet
            // find this fragment, so onTabResume is reached for a fragment restored after
            // recreation.
            fragTransaction.add(R.id.content_news_main_fragment, Fragment.instantiate(mContext, NewsFragment.class.getName())).commitAllowingStateLoss();
        }

        if(getSupportFragmentManager().findFragmentById(R.id.content_news_main_fragment)!=null){
            ((NewsFragment)getSupportFragmentManager().findFragmentById(R.id.content_news_main_fragment)).onTabResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(NewsMainActivity.this,
                "新闻列表页", null);
    }
}
