/*
 * Requests a section list, parses the section JSON into header objects, and creates an
 * AlbumListFragment page for each header, handing it the header as a Section. loadHeaders only
 * starts the request, using the base class's header load listener. getListFragment accepts either
 * a parsed Section or any other header object, whose id and title it copies into a new Section.
 * Selecting a page reports an album event named from the section title.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.R;
import com.telnovel.game.bean.Section;
import com.telnovel.game.fragment.AlbumListFragment;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.SectionListParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.List;

public class JiongHeaderPageFragment extends AbsHeaderPageFragment {
	private static final String TAG = "JiongHeaderPageFragment";
	
	@Override
	public void loadHeaders() {
		RequestManager.Request request = RequestBuilder.getSectionListRequest();
		// The load listener comes from the base class, and 502 is passed through to requestData
		// unchanged.
		RequestManager.getInstance(getActivity()).requestData(request,
				getHeaderLoadListener(), 502);
	}

	@Override
	public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String jsonData) {
		List<? extends ScrollableHeader.HeaderObject> headerList = SectionListParser.parseToSectionList(jsonData);
		return headerList;
	}

	@Override
	public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
		Section sec;
		if(headerObject instanceof Section){
			sec = (Section)headerObject;
		}else{
			// Headers that are not already a Section are rebuilt from their id and title;
			// Long.parseLong throws NumberFormatException when the id is not a decimal long, e.g.
			// "12a".
			sec = new Section();
			sec.setSectionId(Long.parseLong(headerObject.getHeaderId()));
			sec.setTitle(headerObject.getHeaderTitle());
		}
		
		Bundle args = new Bundle();
		// Fragment.instantiate attaches this bundle as the new fragment's arguments, so the
		// section travels with the page fragment.
		args.putSerializable("fgmt_arg_section", sec);
		AbsPageListFragment pageFragement = (AbsPageListFragment) Fragment.instantiate(getActivity(), AlbumListFragment.class.getName(), args);
		return pageFragement;
	}
	
	@Override
	public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
		super.onPageItemSelected(ho);
		Section sec = (Section)ho;
		BIStatistics.setEvent(getString(R.string.event_album,sec.getTitle()), null);
	}

	@Override
	public String getHeaderKey() {
		return null;
	}

	@Override
	public boolean getHeaderMore() {
		return false;
	}

}
