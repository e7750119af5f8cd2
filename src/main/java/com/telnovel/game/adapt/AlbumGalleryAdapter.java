/*
 * Supplies the gallery's page views for a list of Photo items, one full-size image view per
 * position. getView uses a GifView for photos of type 2 and a MyImageView otherwise, and reuses a
 * recycled view through its Holder tag when the view kind fits. It then picks the URL to load: the
 * video cover for type 3, otherwise the big image with or without its size, or the original URL
 * when the big URL is empty.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.view.GifView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.MyImageView;

public class AlbumGalleryAdapter extends CYouBaseAdapter<Photo> {

	private Activity act;
	/**
	 * Reassigned on every getView call to the view just bound, so it holds the most recently
	 * requested position, which is not necessarily the one on screen.
	 */
	public ImageView touchView;

	public AlbumGalleryAdapter(Activity act) {
		super(act);
		this.act = act;
	}

	static final class Holder {
		ImageLoadView galleryImg;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// With an empty list nothing is built, and the incoming view, which may be null, is
		// returned unchanged.
		if (mList.size() > 0) {
			Photo p = mList.get(position);
			Holder holder;
			if (view == null || (p.getType() == 2
					&& !(((Holder) view.getTag()).galleryImg instanceof GifView))) {
				holder = new Holder();
				// The view class is fixed when the view is first created; a recycled view that is
				// not a GifView is replaced when the photo at this position is of type 2.
				if(p.getType() == 2){
					holder.galleryImg = new GifView(act);
					view = holder.galleryImg;
				}else{
					holder.galleryImg = new MyImageView(act);
					view = holder.galleryImg;
				}
				holder.galleryImg.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT,
						Gallery.LayoutParams.FILL_PARENT));
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			touchView = holder.galleryImg;
			/**
			 * 设置传入图片默认显示和大图显示
			 */
			holder.galleryImg.setDefBitmapResID(R.drawable.def_jiongtu);
			int type = p.getType();
			if (type == 3) {
				holder.galleryImg.loadImage(p.getVideoCoverUrl());
			}else {
				// A GIF gets its big URL set on the GifView first, then goes through the same
				// loadImage path below.
				if (type == 2) {
					((GifView)holder.galleryImg).setImageUrl(p.getBigUrl());
				}
				// A zero big height means no size is known, so the URL fallback below is used
				// instead.
				if (p.getBigHeight() != 0) {
					int h = p.getBigHeight();
						int w = p.getBigWidth();
						// The ratio is the longer side divided by the shorter in integer division.
						// For example, 4000x60 gives 66, so that strip loads without size hints,
						// while 1200x800 gives 1 and passes w and h.
						int r;
						if (h > w) {
							r = h/w;
						}else {
							r = w/h;
						}
						if (r < 50) {
							holder.galleryImg.loadImage(p.getBigUrl(), w, h);
						}else {
							holder.galleryImg.loadImage(p.getBigUrl());
						}
				}else{
					if (TextUtils.isEmpty(p.getBigUrl())) {
						holder.galleryImg.loadImage(p.getOriginalUrl());
					}else {
						holder.galleryImg.loadImage(p.getBigUrl());
					}
				}
			}
		}

		return view;
	}

}
