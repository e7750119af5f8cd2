/*
 * Loads live video channels as headers, reuses them for five minutes, and opens a
 * VideoLiveListFragment for each channel. getHeaderList stamps cacheChannelTime each time it
 * parses a response. loadHeaders uses that stamp together with isFirstEnter to choose between
 * refreshData(true) and a new request. updateEmptyViewStatus resets isFirstEnter whenever the
 * empty view shows, so after an empty or failed load the next call sends a request instead of
 * taking the refreshData path.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.bean.VideoLiveChannelInfo;
import com.telnovel.game.fragment.VideoLiveListFragment;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.VideoLiveChannelParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.List;

public class VideoLiveHeaderPageFragment extends AbsHeaderPageFragment {
    /**
	 * The Constant TAG.
	 */
	private static final String TAG = "VideoLiveHeaderPageFragment";

    /**
     * 缓存失效时间
     */
	private static final long cacheOutTime = 1000 * 60 * 5;
    /**
     * 是否是第一次进入videolive
     */
    public boolean isFirstEnter = true;
    /**
     * Time in milliseconds of the last parsed channel response. It is 0 until the first parse and
     * is read only once isFirstEnter is false.
     */
    private long cacheChannelTime = 0;

    @Override
    public void loadHeaders() {
        // The request is skipped only when this is not the first entry and at most 300000 ms have
        // passed since the last parse. At 299999 ms refreshData runs; at 300001 ms a new request
        // goes out. If isFirstEnter is false but nothing was parsed yet, the elapsed time measured
        // from 0 is huge, so a request is sent.
        if (!isFirstEnter && ((System.currentTimeMillis() - cacheChannelTime) <= cacheOutTime)) {
            refreshData(true);
        } else {
            // Cleared before the request goes out; updateEmptyViewStatus sets it back to true when
            // the empty view appears.
            isFirstEnter = false;
            RequestManager.DataLoadListener dataLoadListener = getHeaderLoadListener();
            RequestManager.getInstance(getActivity()).requestData(30,
                    ParamParseUtil.paramsVideoLiveChannel().toString(), dataLoadListener,
                    504);
        }
    }

    @Override
    public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String jsonData) {
        List<? extends ScrollableHeader.HeaderObject> headerList = VideoLiveChannelParser.ParserToLiveChannelList(jsonData);
        cacheChannelTime = System.currentTimeMillis();
        return headerList;
    }

    @Override
    public void updateEmptyViewStatus(boolean isEmptyViewVisible, boolean isServerError) {
        super.updateEmptyViewStatus(isEmptyViewVisible, isServerError);
        if (isEmptyViewVisible && isServerError) {
            // After the base call, only a visible empty view caused by a server error is switched
            // to type 5.
            mEmptyView.setEmptyType(5);
        }
        if (isEmptyViewVisible) {
            isFirstEnter = true;//当频道为空或者网络错误时,下次进入需要重新请求网络
        }
    }

    @Override
    public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
        VideoLiveChannelInfo channel;

        if (headerObject instanceof VideoLiveChannelInfo) {
            channel = (VideoLiveChannelInfo) headerObject;
        } else {
            channel = new VideoLiveChannelInfo();
            // The id is set as a string here, unlike the video and section pages, so no number
            // parsing happens.
            channel.setGameId((headerObject.getHeaderId()));
            channel.setGameName(headerObject.getHeaderTitle());
        }
        Bundle args = new Bundle();
        args.putSerializable("fgmt_arg_header_id", channel);
        AbsPageListFragment pageFragement = (AbsPageListFragment) Fragment.instantiate(getActivity(), VideoLiveListFragment.class.getName(), args);
        return pageFragement;
    }

    @Override
    public String getHeaderKey() {
        return null;
    }

    @Override
	public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
		BIStatistics.setEvent("3级Tab-头条直播_"+ho.getHeaderTitle(), null);
		EventReporter2
				.onPageStart(getActivity(), "直播列表页", "直播/" + ho.getHeaderTitle());
	}
	
	@Override
	public boolean getHeaderMore() {
		return false;
	}
}
