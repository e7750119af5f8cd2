/*
 * Builds a title bar by inflating a layout into this view, looking up its four TextViews and
 * forwarding each one's click to a single optional listener. The listener field is read at click
 * time, not when the handlers are attached, so a listener set after construction still gets every
 * click. While it is null, clicks are ignored.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.DimensionPixelUtil;

public class CYouTitlePlus extends RelativeLayout {
	private View contentRl;
	public TextView leftIv;
	public TextView titleTv;
	public TextView titleRightIv;
	public TextView rightIv;

	private MyTitlePlusListener myListener = null;

	public CYouTitlePlus(Context context) {
		super(context);
		initContent();
	}

	public void initContent() {
		Context mContext = getContext();
		//加载视图
		contentRl = (RelativeLayout) inflate(mContext,
				R.layout.cyou_title_plus, this);
		// The inflated root's id comes from an integer resource rather than an id resource.
		contentRl.setId(R.integer.title_content_layout);
		//左侧
		leftIv = (TextView) contentRl.findViewById(R.id.leftIv);
		leftIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the four handlers uses this same null check, so a click made before
				// setMyTitlePlusPListener is called is dropped rather than queued.
				if (myListener != null) {
					myListener.setLeftClick(v);
				}
			}
		});
		//中间
		titleTv = (TextView) contentRl.findViewById(R.id.titleTv);
		titleTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setMidClick(v);
				}
			}
		});
		//中间右侧
		titleRightIv = (TextView) contentRl.findViewById(R.id.titleRightIv);
		titleRightIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setMidRightClick(v);
				}
			}
		});
		//右侧
		rightIv = (TextView) contentRl.findViewById(R.id.rightIv);
		// Only the right view has its background and height set in code: a selector drawable, and
		// a height of 50 dip converted to pixels for this context.
		rightIv.setBackgroundResource(R.drawable.selector_title_right_view_bg);
		rightIv.setHeight((int) DimensionPixelUtil.getDimensionPixelSize(
				TypedValue.COMPLEX_UNIT_DIP, 50f, mContext));
		rightIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.setRightClick(v);
				}
			}
		});

	}

	public interface MyTitlePlusListener {
		void setLeftClick(View v);

		void setMidClick(View v);

		void setMidRightClick(View v);

		void setRightClick(View v);

	}

	public MyTitlePlusListener getMyTitlePlusListener() {
		return myListener;
	}

	/**
	 * Replaces any earlier listener; passing null silences all four views at once.
	 */
	public void setMyTitlePlusPListener(MyTitlePlusListener myListener) {
		this.myListener = myListener;
	}

}
