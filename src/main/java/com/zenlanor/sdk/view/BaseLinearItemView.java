/*
 * Abstract LinearLayout base for item views: every constructor stores the context, obtains a
 * LayoutInflater and then calls the subclass's inflateLayout followed by initializeWidget. setData
 * is the subclass's entry point for binding a model, and the protected helpers skip empty text or
 * image urls.
 */
package com.zenlanor.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.sdk.image.AsyncImageLoader;
import com.zenlanor.sdk.utils.Utils;

public abstract class BaseLinearItemView extends LinearLayout {

	/**
	 * 相关参数
	 */
	protected Context mContext;

	protected LayoutInflater mInflater;

	public BaseLinearItemView(Context context) {
		super(context);
		init(context);
	}

	public BaseLinearItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseLinearItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public abstract void setData(Object data);

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// These hooks run inside the superclass constructor, before the subclass's own field
		// initializers, so a subclass field that has an initializer is reset after being assigned
		// here. Inflation comes first so that the widgets exist when initializeWidget configures
		// them.
		inflateLayout();
		initializeWidget();
	}

	/**
	 * 初始化布局控件
	 */
	protected abstract void inflateLayout();

	/**
	 * 初始化控件值
	 */
	protected abstract void initializeWidget();

    /** 设置文本，空时不显示 */
    protected void setTextString(TextView textView, String str) {
        if (textView != null && !Utils.isStringEmpty(str)) {
            textView.setText(str);
        }
    }
	/** 设置图片 */
	protected void setImagePic(ImageView image, String url) {
		if (image != null && !Utils.isStringEmpty(url)) {
			AsyncImageLoader.setViewImage(image, url);
		}
	}
    /** 设置图片并返回 */
    protected Bitmap getImageBitmapAndSet(ImageView image, String url) {
        return image != null && !Utils.isStringEmpty(url) ? AsyncImageLoader.setViewImage(image, url) : null;
    }
	protected String mNoValue=null;
	protected String mPriceStart=null;
}
