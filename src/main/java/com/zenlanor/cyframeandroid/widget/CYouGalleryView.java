/*
 * Shows head images as ViewPager pages. setData replaces the list and installs a new
 * GalleryAdapter, which builds one ImageView per page, loads imgUrl through FinalBitmap and, on
 * click, opens WebViewActivity with url and title extras. The ViewPager creates and destroys the
 * pages as the user swipes.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlanor.cyframeandroid.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 头图：每页一张图片（imgUrl），点击时在WebViewActivity里打开它的url（title为标题）。
 * type为头图的类别（GlobalConstant.IMAGE_NEWS等），各类头图显示方式相同。
 */
public class CYouGalleryView extends ViewPager {
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private FinalBitmap mHeadBitmap;

	public CYouGalleryView(Context context) {
		super(context);
		mHeadBitmap = FinalBitmap.create(context);
	}

	public CYouGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadBitmap = FinalBitmap.create(context);
	}

	public void setData(List<Map<String, Object>> data, int type) {
		// Null becomes an empty list, so getCount never sees null.
		this.data = data == null ? new ArrayList<Map<String, Object>>() : data;
		// A new adapter each time makes the pager rebuild every page from the new list.
		setAdapter(new GalleryAdapter());
	}

	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final Map<String, Object> item = data.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A missing imgUrl leaves the page blank but still clickable.
			if (item.get("imgUrl") != null) {
				mHeadBitmap.display(imageView, item.get("imgUrl").toString());
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a url the click does nothing, and title is optional.
					if (item.get("url") != null) {
						Intent intent = new Intent(getContext(), WebViewActivity.class);
						intent.putExtra("url", item.get("url").toString());
						if (item.get("title") != null) {
							intent.putExtra("title", item.get("title").toString());
						}
						getContext().startActivity(intent);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view here pairs with addView in instantiateItem, so pages that leave
			// the screen are released.
			container.removeView((View) object);
		}
	}
}
