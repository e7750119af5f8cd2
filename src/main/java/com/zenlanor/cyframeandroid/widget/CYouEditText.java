/*
 * EditText for the search box: initEditText makes it single-line, and setLeftMargin changes only
 * the left padding to leave room for the icon while keeping the other paddings.
 */
package com.zenlanor.cyframeandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框的输入框：initEditText设为单行，setLeftMargin为左侧图标与文字留出的距离
 */
public class CYouEditText extends EditText {

	public CYouEditText(Context context) {
		super(context);
	}

	public CYouEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initEditText() {
		setSingleLine(true);
	}

	public void setLeftMargin(int leftMargin) {
		setPadding(leftMargin, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}
}
