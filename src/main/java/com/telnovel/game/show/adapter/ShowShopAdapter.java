/*
 * Fills the hooks of the multi-row base adapter for a picture shop. Each child view is inflated
 * from the pics item layout, and a default picture bitmap is decoded at construction. The row
 * count, data list and per-item binding come back as 0, null and an empty body.
 */
package com.telnovel.game.show.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.adapt.BaseMutiRowAdapter;
import com.telnovel.game.bean.PicsItemBean;

import java.util.ArrayList;
import java.util.List;

public class ShowShopAdapter extends BaseMutiRowAdapter{
	
	private Bitmap def_bitmap;
	
	private ArrayList<PicsItemBean> picsList;
	
	public ShowShopAdapter(Context context) {
		super(context);
		def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_channel_pic);
	}

	@Override
	protected int getRowNum() {
		return 0;
	}
	
	@Override
	protected List getDataList() {
		return null;
	}
	
	@Override
	protected View getChildItemView(int position) {
		return mInflater.inflate(R.layout.pics_item_layout, null);
	}
	@Override
	protected void data2ChildItemView(View childItemView, Object object) {
	}

}
