/*
 * Inflates a layout holding an image and a caption into this RelativeLayout and exposes setters
 * for them; setImageUrl applies center-crop and a placeholder before starting the load.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;

public class FloatView extends RelativeLayout {
	private ImageLoadView ivBackground;
	private TextView tvName;

	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(LayoutInflater.from(context));
	}

	private void initLayout(LayoutInflater inflater) {
		// Passing this as root attaches the inflated views, so the ids are found among this
		// layout's children.
		View view = inflater.inflate(R.layout.float_image_view, this);
		ivBackground = (ImageLoadView) view.findViewById(R.id.image_bg);
		tvName = (TextView) view.findViewById(R.id.tv_name);
	}

	public void setImageUrl(String url) {
		ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ivBackground.setDefBitmapResID(R.drawable.def_gray_small);
		ivBackground.loadImage(url);
	}

	public void setImageName(String name) {
		tvName.setText(name);
	}

}
