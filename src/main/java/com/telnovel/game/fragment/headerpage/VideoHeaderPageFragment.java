/*
 * Requests the video channel list, parses it with VideoNewsParse into Channel headers, and opens a
 * VideoListFragment for the selected channel. loadHeaders serializes the parameter object from
 * ParamParseUtil to a string and sends it, along with the values 24 and 503 and the base class's
 * load listener. getListFragment uses a Channel directly or builds one from another header's id
 * and title. On selection, TalkingData, V2, BI and page-start events are all reported with the
 * header title, and then the header is stored in mCurrentHeader.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.bean.Channel;
import com.telnovel.game.fragment.VideoListFragment;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.api.VideoNewsParse;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.List;

public class VideoHeaderPageFragment extends AbsHeaderPageFragment {		
	private ScrollableHeader.HeaderObject mCurrentHeader;
	
	@Override
	public void loadHeaders() {
		RequestManager.DataLoadListener dataLoadListener = getHeaderLoadListener();
		RequestManager dm = RequestManager.getInstance(getActivity());
		String requestStr = ParamParseUtil.paramsGetVideoNewsHeader().toString();
		dm.requestData(24, requestStr, dataLoadListener, 503);
	}

	@Override
	public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String jsonData) {
		// Each call constructs a new VideoNewsParse over the given text and returns its channel
		// list.
		return new VideoNewsParse(jsonData).getChannelList();
	}
	
	@Override
	public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
		Channel channel ;
		
		if (headerObject instanceof Channel) {
			channel = (Channel)headerObject;			
		} else {
			channel = new Channel();
			// Long.parseLong throws NumberFormatException if the header id is not a decimal long.
			channel.setId(Long.parseLong(headerObject.getHeaderId()));
			channel.setName(headerObject.getHeaderTitle());
		}
		Bundle args = new Bundle();
		args.putSerializable("fgmt_arg_channel", channel);
		AbsPageListFragment pageFragement = (AbsPageListFragment) Fragment.instantiate(getActivity(), VideoListFragment.class.getName(), args);
		return pageFragement;
	}
	
	@Override
	public String getHeaderKey() {
		return null;
	}

	@Override
	public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
		addTalkingDataEvent(ho);
		mCurrentHeader = ho;
	}	

	private void addTalkingDataEvent(ScrollableHeader.HeaderObject ho){
		// The same label, built from the header title, fills all three text fields of the event; a
		// title X gives 点击点播-X栏目 in each.
		StatisticalDataUtil.setTalkingData("视频首页导航点击数", "点击点播-"+ho.getHeaderTitle()+"栏目", "点击点播-"+ho.getHeaderTitle()+"栏目",
				"点击点播-"+ho.getHeaderTitle()+"栏目");	
		StatisticalDataUtil.setV2Data(ho.getHeaderTitle(), ho.getHeaderId(),
				StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
		BIStatistics.setEvent("3级Tab-头条视频_"+ho.getHeaderTitle(), null);
		EventReporter2.onPageStart(getActivity(), "视频列表页", "视频/"+ho.getHeaderTitle());
	}
	
	@Override
	public boolean getHeaderMore() {
		return false;
	}
}
