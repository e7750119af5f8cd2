/*
 * Shows the channels of the news section held in NewsFragment.currentSection as headers, without a
 * network request. It opens a rank page or a news list page for each channel. loadHeaders hands
 * the channel list straight to updateHeaderUI, and getHeaderList ignores its JSON argument and
 * returns the same static list. The selected header id is saved and restored per section through
 * NewsFragment's position map, under the key SectionId_ plus the section id. Selection events are
 * reported under one of two label prefixes, chosen by whether NewsFragment's current platform
 * title equals 手游.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.bean.NewsPlatformInfo;
import com.telnovel.game.fragment.GameRankFragment;
import com.telnovel.game.fragment.NewsFragment;
import com.telnovel.game.fragment.NewsListFragment;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

public class NewsHeaderPageFragment extends AbsHeaderPageFragment {
	public static final String TAG = "NewsHeaderPageFragment";
	
	@Override
	public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
		SharedPreferenceManager.read(getActivity(),"sp_name_default",
				"pref_key_news_sectionid_click", 0);
		// Any platform title other than 手游, including null, takes the else branch. Because equals
		// is called on the literal, a null title cannot throw.
		if("手游".equals(NewsFragment.getCurrentPlatformTitle())){
			BIStatistics.setEvent("3级Tab-头条新闻手游_"+ho.getHeaderTitle(), null);			
			EventReporter2.onPageStart(getActivity(), "新闻列表页", "新闻/手游/"+ho.getHeaderTitle());
		}else{
			BIStatistics.setEvent("3级Tab-头条新闻端游_"+ho.getHeaderTitle(), null);
			EventReporter2.onPageStart(getActivity(), "新闻列表页", "新闻/端游/"+ho.getHeaderTitle());
		}
	}
	
	@Override
	public void loadHeaders() {
		if(NewsFragment.currentSection == null || NewsFragment.currentSection.getChannels() == null){
			// With no section or no channel list, updateHeaderUI gets true and no lists; otherwise
			// it gets false and the channel list as its third argument.
			updateHeaderUI(true, null, null);
		}else{
			ArrayList<NewsPlatformInfo> channelList = NewsFragment.currentSection.getChannels();
			updateHeaderUI(false, null, channelList);
		}
	}
	
	@Override
	public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String jsonData) {
		return NewsFragment.currentSection != null ? NewsFragment.currentSection.getChannels() : null;
	}
	
	@Override
	public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
		AbsPageListFragment pageFragement = null;
		Bundle args = new Bundle();

		// Channels whose type id is 15 open a GameRankFragment with type argument 3; all others
		// open a NewsListFragment with type 0.
		if (((NewsPlatformInfo) headerObject).getTypeId() == 15) {
			//第3级页面排行榜
			args.putSerializable("fgmt_arg_header_object",
					 headerObject);
			args.putInt("fgmt_arg_type",
					3);
			pageFragement = (AbsPageListFragment) Fragment.instantiate(
					getActivity(), GameRankFragment.class.getName(), args);
		} else {
			NewsPlatformInfo channel;

			if (headerObject instanceof NewsPlatformInfo) {
				channel = (NewsPlatformInfo) headerObject;
			} else {
				NewsPlatformInfo info = new NewsPlatformInfo();
				// Long.parseLong throws NumberFormatException if the header id is not a decimal
				// long.
				info.setId(Long.parseLong(headerObject.getHeaderId()));
				info.setName(headerObject.getHeaderTitle());
				channel = info;
			}
			
			String headerid = headerObject.getHeaderId();
			L.d(TAG, "title = " + headerObject.getHeaderTitle() + ", headerid = " + headerid);

			args.putSerializable("fgmt_arg_header_object",
					channel);
			args.putInt("fgmt_arg_type",
					0);
			
			pageFragement = (AbsPageListFragment) Fragment.instantiate(
					getActivity(), NewsListFragment.class.getName(), args);

			
		}
		return pageFragement;
	}
	
	@Override
	public String getHeaderKey() {
		return null;
	}
	
	@Override
	public String getHeaderSelection(){
		// With no current section the selection falls back to "0". Otherwise the position saved
		// under this section's key is returned, e.g. the key SectionId_7 for section id 7.
		return NewsFragment.currentSection == null ? "0" : NewsFragment.getHashMapPosition("SectionId_" + NewsFragment.currentSection.getId());
	}
	
	@Override
	public void onSaveHeaderSelection(String headerId) {
		// Nothing is saved when no section is current, which matches the "0" fallback in
		// getHeaderSelection.
		if(NewsFragment.currentSection != null)
			NewsFragment.saveHashMapPosition("SectionId_" + NewsFragment.currentSection.getId(), headerId);
	}

	@Override
	public boolean getHeaderMore() {
		return false;
	}
}
