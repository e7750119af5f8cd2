/*
 * Renders search results as two row kinds, each showing newsTitle. A data_type of "-1" gives a
 * header row from search_result_title, and any other value gives a result row from
 * search_result_item.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.strategy.ls.R;

import java.util.Map;

public class SearchAdapter extends CYouCustomerBaseAdapter<Map<String, Object>> {
	private Activity myContext;
	private ViewHolder holder;
	private LayoutInflater inflater;

	public SearchAdapter(Activity context) {
		super(context);
		myContext = context;
        inflater = myContext.getLayoutInflater(); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and every call inflates a fresh view, so a recycled row of the
		// other layout is never reused.
		View converView = null;
		Map<String, Object> data = (Map<String, Object>) getItem(position);
		// Both keys must be present, because calling toString on a missing key's null value throws
		// NullPointerException.
		String type = data.get("data_type").toString();
		String newsTitle = data.get("newsTitle").toString();
        if ("-1".equals(type)) {  
        	converView = inflater.inflate(R.layout.search_result_title, null);
            TextView tv = (TextView) converView.findViewById(R.id.text1);  
            tv.setText(newsTitle);  
        } else {
        	converView = inflater.inflate(R.layout.search_result_item, null);
        	// The holder is only used to set the text here and is never stored in the view's tag.
        	holder = new ViewHolder();
			holder.titleTv = (TextView) converView.findViewById(R.id.text1);
			holder.titleTv.setText(newsTitle);  
        }
		return converView;
	}

	static class ViewHolder {
		TextView titleTv;
	}
}
