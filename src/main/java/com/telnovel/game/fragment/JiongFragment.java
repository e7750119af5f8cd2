/*
 * Inflates a layout with a global title bar that shows the jiongtu string and a search button. It
 * reports page start and end to TCAgent on resume and pause. On tab resume it asks the header-page
 * child tagged JiongHeaderPageFragment to refresh.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.R;
import com.telnovel.game.fragment.headerpage.AbsHeaderPageFragment;
import com.telnovel.game.view.GlobalTitleView;
import com.tendcloud.tenddata.TCAgent;

/**
 * 囧图主Fragment
 */
public class JiongFragment extends TabContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jiong, container, false);
        GlobalTitleView titleView = (GlobalTitleView) rootView.findViewById(R.id.global_title);
        titleView.setTitle(R.string.jiongtu);
        titleView.setSearchVisible(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(getActivity(), "JiongFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "JiongFragment");
    }

    @Override
    public void onTabResume() {
        // Looks up the child by tag in getFragmentManager() and calls refreshData(true) on it.
        AbsHeaderPageFragment f = (AbsHeaderPageFragment) getFragmentManager().findFragmentByTag("JiongHeaderPageFragment");
        f.refreshData(true);
    }
}
