/*
 * Shows picture items two per row on top of the multi-row base adapter, and opens a picture detail
 * screen with the whole set when one is tapped. When the base adapter's ad flag is set, row 1
 * (items 2 and 3) is hidden behind an ad, so both the photo list and the index lookup drop those
 * two items, keeping the detail screen's positions in step with what the user sees.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.telnovel.game.R;
import com.telnovel.game.StrategyPicDetailActivity;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.PicsItemBean;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.CYTextView;
import com.telnovel.game.view.ImageLoadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PicsAdapter extends PicsBaseMutiRowAdapter {
	
	/**
	 * Source for both the rows and the detail screen; setData only swaps it and does not notify.
	 */
	private ArrayList<PicsItemBean> picsList;
	
	
	public PicsAdapter(Context context) {
		super(context);
	}

	public void setData(ArrayList<PicsItemBean> picsList) {
		this.picsList = picsList;
	}

	@Override
	protected int getRowNum() {
		return 2;
	}

	@Override
	protected List<PicsItemBean> getDataList() {
		return picsList;
	}
	
	/**
	 * 根据是否有推广位判断是否去除集合中的数据
	 * @return
	 */
	private ArrayList<PicsItemBean> getPicsList(){
		// Works on a shallow copy so the list the rows are drawn from is not changed. Index 3 goes
		// before index 2 so the second removal is not shifted, e.g. A,B,C,D,E becomes A,B,E; with
		// the ad flag set the list needs at least four items.
		ArrayList<PicsItemBean> list = (ArrayList<PicsItemBean>) picsList.clone();
		if(isHaveAD()){
			list.remove(3);
			list.remove(2);
		}
		return list;
	}
	
	/**
	 * 根据是否有推广位判断是否去除集合中的数据
	 * @return
	 */
	private List<Photo> getPicsData(){
		// Null beans become null photos, so positions match getPicsList before items 2 and 3 are
		// dropped the same way.
		List<Photo> photoList = new ArrayList<Photo>();
		for(PicsItemBean bean : getDataList()){
			photoList.add(changeBean2Photo(bean));
		}
		if(isHaveAD()){
			photoList.remove(3);
			photoList.remove(2);
		}
		return photoList;
	}

	@Override
	protected View getChildItemView(int position) {
		View convertView = null;
		// Inflates a new child each call; the base adapter calls this only while building a fresh
		// row.
		convertView =  mInflater.inflate(R.layout.pics_item_layout, null);
		return convertView;
	}

	@Override
	protected void data2ChildItemView(View convertView, Object object) {
		ImageLoadView iv_pic = (ImageLoadView) convertView.findViewById(R.id.pics_item_image);
		CYTextView tv_title = (CYTextView) convertView.findViewById(R.id.pics_item_cy_tv);
		final PicsItemBean itemBean = (PicsItemBean) object;
		iv_pic.setDefBitmapResID(R.drawable.def_gray_normal);
		iv_pic.setTargetWH(p2d(312), p2d(234));
		
		String picUrl = itemBean.getPicUrl();
		// Only URLs containing one of these three fixed substrings are rewritten to a 280 by 210
		// scaled address; others load unchanged.
		if (!TextUtils.isEmpty(picUrl) && (picUrl.contains("gdthue") || picUrl.contains("z0og4j") || picUrl.contains("i7mz64"))) {
			picUrl = ImageUtils.getImageScaleUrl(picUrl, "280", "210");
		}
		
		iv_pic.loadImage(picUrl);
		tv_title.setText(itemBean.getTitle());
		iv_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StatisticalDataUtil.setV2Data(itemBean.getTitle(), "", StatisticalDataUtil.ItemType.WALKTHROUGH , StatisticalDataUtil.OperatorType.VIEW, "", "", "", "", "");
				Intent intent = new Intent(context , StrategyPicDetailActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("photos", (Serializable)getPicsData());
				// The index is looked up in the trimmed copy so it matches the trimmed photo list;
				// indexOf returns the first equal bean.
				intent.putExtra("currentIndex", getPicsList().indexOf(itemBean));
				context.startActivity(intent);
			}
		});
	}
	

	/**
	 * 将PicsItemBean转换为Photo
	 * @param bean
	 * @return
	 */
	public Photo changeBean2Photo(PicsItemBean bean) {
		// Carries over only the title, and the picture URL as the original URL; a null bean yields
		// null.
		Photo photo = null;
		if(bean!=null){
			photo = new Photo();
			photo.setTitle(bean.getTitle());
			photo.setOriginalUrl(bean.getPicUrl());
		}else{
			photo =null;
		}
		
		return photo;
	}
	
	/** 将PX值转换为DP显示*/
	private int p2d(int pxValue){
		return PhoneUtils.px2dip(context, pxValue);
	}

}
