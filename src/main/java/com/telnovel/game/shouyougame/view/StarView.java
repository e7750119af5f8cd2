/*
 * Inflates a star-rating layout whose empty and full star images can be replaced through XML
 * attributes, and shows a score by sharing a total layout weight of 100 between two views.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.util.L;

public class StarView extends LinearLayout {

	
	private Context mContext;
	private View left;
	private View right;
	
	/**
	 * setRate needs the views set up by init; the one-argument constructor does not inflate the
	 * layout.
	 */
	public StarView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		init(attrs);
	}
	
	public StarView(Context context) {
		super(context);
		mContext = context;
	}
	
	private void init(AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// The layout is attached to this view, so the returned view is this StarView.
		View view = inflater.inflate(R.layout.global_star, this);
		left = view.findViewById(R.id.global_star_left);
		right = view.findViewById(R.id.global_star_right);
		
		ImageView empty = (ImageView) view.findViewById(R.id.global_star_empty);
		ImageView full = (ImageView) view.findViewById(R.id.global_star_full);
		
		
		// A missing attribute leaves the image set in the layout.
		if (attrs != null) {
			TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.StarView);
			// index 0: empty star drawable, index 1: full star drawable
			Drawable de = ta.getDrawable(0);
			Drawable df = ta.getDrawable(1);

			if (de != null) {
				empty.setImageDrawable(de);
			}
			
			if (df != null) {
				full.setImageDrawable(df);
			}
		}
	}
	
	/**
	 * Maps the score to a bucketed weight for the left view and gives the rest of 100 to the right
	 * view; for example, 85 gives weights 92 and 8. Above 90 gives 100 and 0, and 10 or less,
	 * negatives included, gives 8. The layout is redone when the params are set.
	 */
	public void setRate(int rll) {
		int rate = 0;
		if (rll > 90) {
			rate = 100;
		} else if (rll > 80 && rll <= 90) {
			rate = 92;
		} else if (rll > 70 && rll <= 80) {
			rate = 78;
		} else if (rll > 60 && rll <= 70) {
			rate = 71;
		} else if (rll > 50 && rll <= 60) {
			rate = 58;
		} else if (rll > 40 && rll <= 50) {
			rate = 50;
		} else if (rll > 30 && rll <= 40) {
			rate = 38;
		} else if (rll > 20 && rll <= 30) {
			rate = 29;
		} else if (rll > 10 && rll <= 20) {
			rate = 18;
		} else {
			rate = 8;
		}
		
		LinearLayout.LayoutParams paramLeft = (LinearLayout.LayoutParams) left.getLayoutParams();
		LinearLayout.LayoutParams paramRight = (LinearLayout.LayoutParams) right.getLayoutParams();
		
		L.e("rate:  " + rate);
		
		paramLeft.weight = rate;
		paramRight.weight = 100 - rate;
		
		left.setLayoutParams(paramLeft);
		right.setLayoutParams(paramRight);
		
	}
}
