/*
 * Screen that sets the about title, a left button that finishes the activity and the
 * activity_cardsearch layout, while its right click, initData and onNetSuccess callbacks do
 * nothing.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

public class CardSearchActivity extends BaseActivity{
		TextView versionTv;
		@Override
		protected void settingInfo() {
			titleName = mResources.getString(R.string.about_title);
			myTitleListener = new CYouTitle.MyTitleListener() {
				@Override
				public void setRightClick(View v) {
					
				}
				
				@Override
				public void setLeftClick(View v) {
					mContext.finish();
				}
			};
		}
		@Override
		protected void initView() {
			setCyouContentView(R.layout.activity_cardsearch);
		}
		@Override
		protected void initData() {
		}
		@Override
		protected void onNetSuccess(String t) {
		}
}
