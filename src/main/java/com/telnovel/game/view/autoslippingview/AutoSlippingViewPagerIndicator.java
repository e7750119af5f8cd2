/*
 * Draws one dot per real banner item in a horizontal row, with the selected dot in a different
 * drawable. AutoSlippingViewPager sets the count, and the dots are rebuilt from scratch each time,
 * then it highlights one index as pages change. Calls that are out of range, or made before a
 * count is set, are only logged and change nothing.
 */
package com.telnovel.game.view.autoslippingview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnovel.game.R;
import com.telnovel.game.util.L;

/**
 * @描述:自定义指示器样式控件
 */
public class AutoSlippingViewPagerIndicator extends LinearLayout
{
	/**
	 * -1 means no count has been set yet. setCurrentPageIndicator refuses to act until this
	 * changes.
	 */
	private int indicatorsCount = -1;// 当前指示器的数量，用以统计子view数目
	private Drawable indicatorNor, indicatorSel;
	private static String TAG = "AutoSlippingViewPagerIndicator";

	private Context mContext;

	public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public AutoSlippingViewPagerIndicator(Context context)
	{
		super(context);
		init(context);
	}

	private void init(Context context)
	{
		mContext = context;
		setOrientation(HORIZONTAL);
		indicatorNor = context.getResources().getDrawable(R.drawable.icon_indicator_nor);
		indicatorSel = context.getResources().getDrawable(R.drawable.icon_indicator_sel);
	}

	protected void setIndacatorCount(int indicatorCount)
	{
		// A negative count is logged and ignored, so the previous dots remain. A count of 0
		// removes all dots.
		if (indicatorCount < 0)
			L.d(TAG, "setIndacatorCount  the argument count can not less than 0");
		else
		{
			indicatorsCount = indicatorCount;
			iniIndicators(indicatorCount);
		}
	}

	public int getIndicatorCount()
	{
		return indicatorsCount;
	}

	/**
	 * 初始化指示器，数量为每次进行轮播的图片数量，直接均等布局
	 * 
	 * @param indicatorsCount
	 *            指示器数量
	 */
	private void iniIndicators(int indicatorsCount)
	{
		if (getChildCount() > 0)
		{
			removeAllViews();
		}
		// Each dot gets weight 1, so the dots share the indicator's width evenly, and each starts
		// unselected.
		for (int i = 0; i < indicatorsCount; i++)
		{
			ImageView ivIndicator = new ImageView(mContext);
			ivIndicator.setLayoutParams(new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			ivIndicator.setImageDrawable(indicatorNor);
			addView(ivIndicator);
		}
		// 只有一张时不显示指示器
		if(indicatorsCount == 1){
			setVisibility(GONE);
		}else{
			setVisibility(VISIBLE);
		}
	}

	/**
	 * 指示当前轮播图
	 * 
	 * @param position
	 *            轮播当前响应位置
	 */
	protected void setCurrentPageIndicator(int position)
	{
		// Valid positions are 0 to count-1. Anything else is logged and leaves the dots unchanged.
		if (indicatorsCount == -1)
			L.d(TAG, "you must call setIndacatorCount() method first");
		else if (position < 0 || position > indicatorsCount - 1)
			L.d(TAG,
							"the argument index was out of bound,the index value must more than 0 and less than allCount value");
		else
			refreshIndicator(position);
	}

	private void refreshIndicator(int position)
	{
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			ImageView ivAd = (ImageView) getChildAt(i);
			if (i == position)
				ivAd.setImageDrawable(indicatorSel);
			else
				ivAd.setImageDrawable(indicatorNor);
		}
	}

	protected void setIndicatorIcon(int indicatorNorRes, int indicatorSelRes)
	{
	}

	protected void setIndicatorIcon(Drawable indicatorNor, Drawable indicatorSel)
	{
	}

	/**
	 * 指示器设置内边距
	 * 
	 * @param padding
	 */
	protected void setIndicatorPaddings(int padding)
	{
		// Applies only to the dots that exist now, so it must follow setIndacatorCount, which
		// rebuilds them without this padding.
		int indicatorCount = getChildCount();
		for (int i = 0; i < indicatorCount; i++)
		{
			View view = getChildAt(i);
			view.setPadding(padding, 0, padding, 0);
		}
	}

}
