/*
 * Renders a list of CardBean rows, each showing the card's name, cost and large icon. When a card
 * was chosen more than once, its name is followed by " X" and the count in red. Setting isP before
 * rows are inflated shrinks the name and cost text to 12.
 */
package com.zenlanor.cyframeandroid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.cyframeandroid.ls.util.LSRelationUtil;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.view.ImageLoadView;

import java.util.Map;

public class CardHistoryListAdapter extends
		CYouCustomerBaseAdapter<CardBean> {
	private Activity myContext;
	private ViewHolder holder;
	/**
	 * Read only when a row is inflated, so it must be set before the list first draws.
	 */
	private boolean isP = false;

    public boolean isP() {
        return isP;
    }

    public void setP(boolean p) {
        isP = p;
    }

	public CardHistoryListAdapter(Activity context) {
		super(context);
		this.myContext = context;
	}

	
	private Bitmap def_bitmap;
	
    
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View v = view;
		CardBean cardBean = mList.get(position);
		if (v == null) {
			v = myContext.getLayoutInflater().inflate(
					R.layout.cardhistorylist_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) v.findViewById(R.id.nameTv);
            holder.costTv = (TextView) v.findViewById(R.id.costTv);
            // The smaller size is applied only to newly inflated rows; recycled views keep
            // whatever size they were created with.
            if(isP){
            	holder.costTv.setTextSize(12);
            	holder.nameTv.setTextSize(12);
            }
			holder.cardIV = (ImageLoadView) v.findViewById(R.id.cardIV);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (mList.get(position) != null) {
			int whiteColor = mContext.getResources().getColor(R.color.white);
			// A chooseCount of 3 gives "Name X3", with the name white and " X3" red; counts of 1
			// or less show the plain name in white.
			if (cardBean.getChooseCount() > 1) {
				holder.nameTv.setText(getColorText(cardBean.getCardName(), " X"
						+ cardBean.getChooseCount(), whiteColor, Color.RED));
			} else {
				holder.nameTv.setTextColor(whiteColor);
				holder.nameTv.setText(cardBean.getCardName());
			}
			holder.cardIV.setDefBitmapResID(R.drawable.card_history_item_bg);
			holder.cardIV.loadImage(cardBean.getBigIcon());
			holder.costTv.setText(cardBean.getCost() + "");
		}
		return v;
	}

	static class ViewHolder {

		ImageLoadView cardIV;
		TextView costTv;
		TextView nameTv;
	}

	/**
	 * The first span covers part1; the second covers part2 and is inclusive, so text inserted at
	 * its edges also takes color2.
	 */
	public SpannableStringBuilder getColorText(String part1, String part2,
			int color1, int color2) {
		SpannableStringBuilder style = new SpannableStringBuilder();
		ForegroundColorSpan whiteColor = new ForegroundColorSpan(color1);
		ForegroundColorSpan orangeColor = new ForegroundColorSpan(color2);

		style.append(part1);
		style.setSpan(whiteColor, 0, part1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.append(part2);
		style.setSpan(orangeColor, part1.length(), part1.length()
				+ part2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return style;
	}

	private Map<String, Integer> colorMap = LSRelationUtil.getColorRelationMap();


}
