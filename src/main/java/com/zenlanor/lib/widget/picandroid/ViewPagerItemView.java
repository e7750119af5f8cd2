/*
 * Builds one pager page, holding a zoomable image view, a progress bar and a name label, and loads
 * its picture through the app-wide FinalBitmap loader. The progress bar is stored as the image
 * view's tag. setData and reload make the bar visible and then ask the loader to display the URL.
 * MyDisplayer's callbacks hide the bar once the picture shows or fails. Only the context-only
 * constructor assigns mHeadBitmap and installs MyDisplayer on the shared loader.
 */
package com.zenlanor.lib.widget.picandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.CYouApp;
import com.zenlanor.lib.widget.imageeffect.ScaleView;
import com.zenlanor.strategy.ls.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

public class ViewPagerItemView extends FrameLayout{

	private ScaleView mAlbumImageView;
	
	private TextView mALbumNameTextView;
	
	private Bitmap mBitmap;
	
	private String mImgUrl;
	private FinalBitmap mHeadBitmap;
	public ViewPagerItemView(Context context) {
		super(context);
		mHeadBitmap = CYouApp.getInstance().mHeadBitmap;
		// The displayer lives on the shared loader, so the most recently built item's instance
		// handles the callbacks for every item.
		mHeadBitmap.configDisplayer(new MyDisplayer());
		setupViews();
	}

	public ViewPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews();
	}

	private void setupViews() {
		// The layout is inflated without a parent and then added as this frame's child.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_itemview, null);
		ProgressBar pb = (ProgressBar)view.findViewById(R.id.progressBar);
		mAlbumImageView = (ScaleView) view.findViewById(R.id.album_imgview);
		// the progress bar travels with the image view so the displayer can hide it
		mAlbumImageView.setTag(pb);
		mALbumNameTextView = (TextView) view.findViewById(R.id.album_name);

		addView(view);
	}
	
	public void setData(String ob) {
		// The URL is kept so that reload can request the same image again.
		mImgUrl = ob;
		
		try {
			// Shows the spinner before each load; the displayer hides it again once the image shows or fails.
			ProgressBar pb = (ProgressBar)mAlbumImageView.getTag();
			pb.setVisibility(View.VISIBLE);
			mHeadBitmap.display(mAlbumImageView, ob);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recycle() {
		// The view drops its bitmap first, so it never draws a recycled one.
		mAlbumImageView.setImageBitmap(null);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;

		}
	}
	
	/**
	 * Reload repeats the last URL given to setData; mImgUrl is null if setData was never called.
	 */
	public void reload(){
		try {
			ProgressBar pb = (ProgressBar)mAlbumImageView.getTag();
			pb.setVisibility(View.VISIBLE);
			mHeadBitmap.display(mAlbumImageView, mImgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Each override first lets SimpleDisplayer show the result and then hides the spinner.
     */
    private class MyDisplayer extends SimpleDisplayer{
    	
    	@Override
    	public void loadCompletedFromCacheDisplay(){
			 super.loadCompletedFromCacheDisplay();
			 // A memory hit is shown inside setData, right after this item set this displayer.
			 ((ProgressBar)mAlbumImageView.getTag()).setVisibility(View.INVISIBLE);
			 Log.i("info", "loadCompletedFromCacheDisplay");
		 }
		 @Override
		 public void loadCompletedisplay(View imageView, Bitmap bitmap,
				 BitmapDisplayConfig config, int fromType){
	 		super.loadCompletedisplay(imageView, bitmap, config, fromType);
	 		// The bar is read from the passed view's tag rather than from mAlbumImageView, because
	 		// one displayer serves all items.
	 		ProgressBar pb = (ProgressBar)imageView.getTag();
	 		pb.setVisibility(View.INVISIBLE);
	 		Log.i("info", "loadCompletedisplay");
	 	 }
		 @Override
		 public void loadFailDisplay(View imageView, Bitmap bitmap, int fromType){
        	 super.loadFailDisplay(imageView, bitmap, fromType);
             ProgressBar pb = (ProgressBar)imageView.getTag();
             pb.setVisibility(View.INVISIBLE);
        	 Log.i("info", "loadFailDisplay");
         }
     }
   
}
