/*
 * Plain data holder for one top-line entry: an icon resource, a name, a "new" flag, a launch
 * Intent and a no-argument click callback.
 */
package com.telnovel.game.topline.adapt;

import android.content.Intent;

public class TopLineEntry {
	public int iconRes;
	public String name;
	public boolean hasNew;
	public Intent intent;
	public OnClickListener clickListener;
	
	public interface OnClickListener{
		public void onClick();
	}
}
