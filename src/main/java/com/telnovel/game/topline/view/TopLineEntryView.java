/*
 * LinearLayout subclass with no behavior of its own; the one-argument constructor delegates to the
 * attribute constructor with null attributes.
 */
package com.telnovel.game.topline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TopLineEntryView extends LinearLayout {
	public TopLineEntryView(Context context) {
		this(context, null);
	}
	
	public TopLineEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
