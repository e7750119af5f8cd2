/*
 * Supplies full-size images to a Gallery from a list of URL strings. Each position gets a GifView
 * when its URL ends in .gif, ignoring case, and a MyImageView otherwise; either view fills the
 * gallery cell. The view bound most recently is also kept in touchView for outside code to use.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.telnovel.game.R;
import com.telnovel.game.view.GifView;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.MyImageView;

import java.util.ArrayList;

public class NewsPicGalleryAdapter extends BaseAdapter {

	/**
	 * Reassigned on every getView call, so it points to the last bound item, which is not
	 * necessarily the one on screen.
	 */
	public ImageView touchView;
	
	static final class Holder{
		ImageLoadView galleryImg;
	}
	
	private ArrayList<String> list = new ArrayList<String>();
	private Activity act ;
	
	public NewsPicGalleryAdapter(Activity act){
		this.act = act ;
	}
	public void setUrls(ArrayList<String> urls){
		
		// Copies the URLs so later changes by the caller do not reach the adapter; call
		// notifyDataSetChanged afterwards.
		list = new ArrayList<String>(urls);
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, not the URL at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 
		String rawUrl = list.get(position);
		// Lower-cased only for the suffix test; the original string is what gets loaded, because
		// URL paths can be case-sensitive.
		String url = rawUrl.toLowerCase();
		Holder holder ;
		// The view class is chosen when the view is created. A recycled view keeps its class,
		// so a new view is built when the recycled one does not match the URL type.
		if (convertView == null || url.endsWith(".gif") != (convertView instanceof GifView)) {
			holder = new Holder();
			if (url.endsWith(".gif")) {
				GifView gv = new GifView(act);
				holder.galleryImg = gv;
				convertView = gv;
			} else {
				MyImageView miv = new MyImageView(act);
				holder.galleryImg = miv;
				convertView = miv;
			}
			holder.galleryImg.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,Gallery.LayoutParams.MATCH_PARENT));
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		touchView = holder.galleryImg;
		holder.galleryImg.setDefBitmapResID(R.drawable.def_jiongtu);
		// GIF views additionally receive the URL through setImageUrl before the common loadImage
		// call.
		if (url.endsWith(".gif")) {
			((GifView)holder.galleryImg).setImageUrl(rawUrl);
		}
		holder.galleryImg.loadImage(rawUrl);

		return convertView;
		
	}

}
