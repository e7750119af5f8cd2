/*
 * Fetches game categories, turns the reply into GameCategory headers, and opens a GameListFragment
 * for whichever category is selected. getHeaderList reads the array at result.content in the JSON
 * text and builds one GameCategory per element. A missing object or array yields an empty list
 * rather than null. getListFragment takes a GameCategory as it is, or copies the id and title of
 * any other header into a new one. Selecting a page stores the header in mCurrentHeader and
 * reports view, TalkingData and page-start statistics keyed by the header title and id.
 */
package com.telnovel.game.fragment.headerpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnovel.game.bean.GameCategory;
import com.telnovel.game.fragment.GameListFragment;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.scrollableheader.ScrollableHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetGameHeaderPageFragment extends AbsHeaderPageFragment {

	private ScrollableHeader.HeaderObject mCurrentHeader;

	@Override
	public void loadHeaders() {
		RequestManager.DataLoadListener dataLoadListener = getHeaderLoadListener();
		RequestManager dm = RequestManager.getInstance(getActivity());
		RequestManager.Request request = RequestBuilder.getGameCategoryRequest();
		dm.requestData(request, dataLoadListener, 501);
	}

	@Override
	public List<? extends ScrollableHeader.HeaderObject> getHeaderList(String jsonData) {
		// The list is created before parsing, so a JSONException still returns the categories
		// added before the failure. For example, if the third of three elements is not an object,
		// the first two are returned; if the text is not JSON at all, the list is empty.
		List<GameCategory> categories = new ArrayList<GameCategory>();
		try {
			JSONObject jObject = new JSONObject(jsonData);
			// optJSONObject returns null when "result" is missing; that case is treated like a
			// missing "content".
			JSONObject result = jObject.optJSONObject("result");
			JSONArray jsonArray = result == null ? null : result.optJSONArray("content");			
			// A null array counts as size 0, so the loop never runs and an empty list is returned.
			int size = jsonArray == null ? 0 : jsonArray.length();
			for (int i = 0; i < size; i++) {
				GameCategory tmp = GameCategory.createFromJson(jsonArray.getJSONObject(i));
				categories.add(tmp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

	@Override
	public AbsPageListFragment getListFragment(ScrollableHeader.HeaderObject headerObject) {
		GameCategory category ;

		if(headerObject instanceof GameCategory){
			category = (GameCategory)headerObject;
		}else{
			category = new GameCategory();
			// The id is kept as a string here, unlike the section and channel pages, so no number
			// parsing can fail.
			category.setId(headerObject.getHeaderId());
			category.setName(headerObject.getHeaderTitle());
		}
		
		Bundle args = new Bundle();
		args.putSerializable("fgmt_arg_header_object", category);
		AbsPageListFragment pageFragement = (AbsPageListFragment) Fragment.instantiate(getActivity(), GameListFragment.class.getName(), args);
		return pageFragement;
	}

	@Override
	public String getHeaderKey() {
		return null;
	}

	@Override
	public void onPageItemSelected(ScrollableHeader.HeaderObject ho) {
		mCurrentHeader = ho;
		StatisticalDataUtil.setV2Data(ho.getHeaderTitle(), ho.getHeaderId(),
				StatisticalDataUtil.ItemType.RANK, StatisticalDataUtil.OperatorType.VIEW, null, null, null, null, null);
		
		//talking data
		StatisticalDataUtil.setTalkingData("广场-排行榜", "榜单点击事件", "榜单点击事件", ho.getHeaderTitle());
		EventReporter2.onPageStart(getActivity(), "广场-排行首页", "广场-网游排行-"+ho.getHeaderTitle());
	}

	@Override
	public boolean getHeaderMore() {
		return false;
	}
}
