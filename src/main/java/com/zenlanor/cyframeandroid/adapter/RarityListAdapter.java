/*
 * Shows RarityBean rows, each as a title tinted with the bean's colour and a value label with the
 * bean's image drawn to its left. Recycled rows are reused through a holder kept in the row's tag.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.RarityBean;
import com.zenlanor.strategy.ls.R;

public class RarityListAdapter extends CYouCustomerBaseAdapter<RarityBean> {

	private Activity myContext;
	private ViewHolder holder;

	public RarityListAdapter(Activity context) {
		super(context);
		myContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View converView = convertView;
		// The bean is read before the null check below. For a null entry, a recycled row keeps
		// whatever it showed before.
		RarityBean rarityBean=mList.get(position);
		
		if (converView == null) {
			converView = myContext.getLayoutInflater().inflate(R.layout.raritylist_item, null);
			holder = new ViewHolder();
			holder.titleTv = (TextView) converView.findViewById(R.id.titleTv);
			holder.valueTv = (TextView) converView.findViewById(R.id.valueTv);
			
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		if (mList.get(position) != null) {
			holder.titleTv.setText(rarityBean.getTitle());
			// getColor and getDrawable take resource ids, so getColor() and getIamgeId() must
			// return ids from R.
			holder.titleTv.setTextColor(myContext.getResources().getColor(rarityBean.getColor()));
			holder.valueTv.setText(String.valueOf(rarityBean.getValue()));
			Drawable drawable = myContext.getResources().getDrawable(rarityBean.getIamgeId());
			// setCompoundDrawables draws only within bounds already set on the drawable. These
			// bounds use its minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.valueTv.setCompoundDrawables(drawable, null, null, null);
		}

		return converView;
	}


	static class ViewHolder {
		TextView titleTv;
		TextView valueTv;
	}
}
