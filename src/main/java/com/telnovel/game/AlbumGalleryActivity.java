/*
 * Shows a list of image addresses in a swipeable gallery with a "position/total" label. initData
 * fills urls once, either from the "urls" extra or from the big-image address of each Photo, and
 * then binds an adapter that gives every position an ImageLoadView loading that address. Each
 * selection, including the first one made by setSelection, rewrites the label from the same list.
 */
package com.telnovel.game;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.bean.Photo;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.MyGallery;

/**
 * 图集大图浏览：extras 中 "urls"（图片地址列表）或 "photos"（Photo 列表），从 "initIndex" 张开始
 */
public class AlbumGalleryActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * The adapter and the label both read this list directly, so it must be filled before
	 * setAdapter is called.
	 */
	private final List<String> urls = new ArrayList<String>();
	private MyGallery gallery;
	private TextView indexTv;

	@Override
	void setContentView() {
		setContentView(R.layout.activity_album_gallery);
	}

	@Override
	void initViews() {
		gallery = (MyGallery) findViewById(R.id.album_gallery);
		indexTv = (TextView) findViewById(R.id.album_gallery_index);
		gallery.setOnItemSelectedListener(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	void initData() {
		ArrayList<String> given = (ArrayList<String>) getIntent().getSerializableExtra("urls");
		ArrayList<Photo> photos = (ArrayList<Photo>) getIntent().getSerializableExtra("photos");
		// "urls" takes precedence, and "photos" is read only when "urls" is absent; when neither
		// extra is present, the list stays empty and the gallery has no items.
		if (given != null) {
			urls.addAll(given);
		} else if (photos != null) {
			for (Photo p : photos) {
				urls.add(p.getBigUrl());
			}
		}
		gallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public Object getItem(int position) {
				return urls.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast holds because this adapter only ever returns ImageLoadView rows. Layout
				// params and scale type are set again on every bind, so a reused view always ends
				// up full size and centred.
				ImageLoadView iv = convertView == null ? new ImageLoadView(AlbumGalleryActivity.this) : (ImageLoadView) convertView;
				iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.loadImage(urls.get(position));
				return iv;
			}
		});
		// initIndex defaults to 0. For example, initIndex 2 with five addresses opens on the third
		// image, and the label then reads "3/5".
		gallery.setSelection(getIntent().getIntExtra("initIndex", 0));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Gallery positions are zero-based, so one is added to show a count that starts at 1.
		indexTv.setText((position + 1) + "/" + urls.size());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
	}
}
