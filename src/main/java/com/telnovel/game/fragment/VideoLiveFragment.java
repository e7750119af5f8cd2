/*
 * Inflates the live-video tab layout and places a VideoLiveHeaderPageFragment in its content
 * container, then on each onTabResume asks that fragment to reload its headers.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.R;
import com.telnovel.game.fragment.headerpage.VideoLiveHeaderPageFragment;
import com.telnovel.game.util.L;

public class VideoLiveFragment extends  TabContentFragment {

	private static final String TAG = "VideoLiveFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View video_tab = inflater.inflate(R.layout.fragment_video_live, null);
		// This is the manager this fragment belongs to, not its child manager, so the container
		// lookup runs there and a repeated onCreateView finds the earlier header fragment instead
		// of adding a second.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// This adds the header fragment when none is attached yet. commitAllowingStateLoss
		// lets the add go through even after state has been saved.
		if (fm.findFragmentById(R.id.content_live_list_fragment) == null) {
			ft.add(R.id.content_live_list_fragment, Fragment.instantiate(mContext, VideoLiveHeaderPageFragment.class.getName())).commitAllowingStateLoss();
		}
		
		return video_tab;
	}
	
	@Override
	public void onTabResume() {
		L.i("EP2", "--VideoLiveFragment.onTabResume--");
		// The lookup can come back empty, for example before the add committed in onCreateView has
		// run, and then nothing is loaded.
		if (getFragmentManager().findFragmentById(R.id.content_live_list_fragment) != null) {
			VideoLiveHeaderPageFragment liveFrag = (VideoLiveHeaderPageFragment) getFragmentManager()
					.findFragmentById(R.id.content_live_list_fragment);
			// 加载头条
			liveFrag.loadHeaders();
		}
	}

}
