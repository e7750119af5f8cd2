/*
 * Tab fragment that only inflates a fixed layout. When its tab resumes, it looks up the fragment
 * tagged VideoHeaderPageFragment in the activity's support fragment manager and calls
 * refreshData(false) on it. It does nothing when detached from an activity or when no fragment
 * with that tag exists.
 */
package com.telnovel.game.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.R;
import com.telnovel.game.fragment.headerpage.AbsHeaderPageFragment;

public class VideoNewsFragment extends TabContentFragment {

	public VideoNewsFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_videonews, container, false);
		
		return mView;
		
	}	
	
	@Override
	public void onTabResume() {
		if(getActivity() != null) {
			if (getActivity().getSupportFragmentManager() != null) {
				AbsHeaderPageFragment ahpf =(AbsHeaderPageFragment)getActivity().getSupportFragmentManager().findFragmentByTag("VideoHeaderPageFragment");
				if(ahpf != null) {
					ahpf.refreshData(false);
				}
			}

		}
	}
	
}
