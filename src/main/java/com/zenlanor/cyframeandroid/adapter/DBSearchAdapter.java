/*
 * Binds search result maps to single-line rows that show each item's newsTitle. A ViewHolder in
 * the row tag saves repeated view lookups.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.strategy.ls.R;

import java.util.Map;

/**
 * 搜索结果列表页面adapter类
 * 
 *
 */
public class DBSearchAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	
	private ViewHolder holder;
	private Activity myContext;
	
	public DBSearchAdapter(Activity context) {
		super(context);
		myContext = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = myContext.getLayoutInflater().inflate(R.layout.gl_search_result_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView)row.findViewById(R.id.titleTv);
			row.setTag(holder);
		} else {
			holder =  (ViewHolder) row.getTag();
		}
		// The title is set only when newsTitle is non-null; if the map has no such value, the
		// title view is left as it is.
		Map<String, Object> data = mList.get(position);
		if (data.get("newsTitle") != null) {
			String searchTitle = data.get("newsTitle").toString();
			holder.titleTv.setText(searchTitle);

		}
		
		return row;
	} 
	static class ViewHolder {
		TextView titleTv;
	}
}
