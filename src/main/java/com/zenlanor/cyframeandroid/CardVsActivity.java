/*
 * Shows the static activity_cardvs layout under the about title string. It loads no data and
 * ignores network results, and the title's left button just finishes the activity.
 */
package com.zenlanor.cyframeandroid;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;

public class CardVsActivity extends BaseActivity{
	TextView versionTv;
	@Override
	protected void settingInfo() {
		
		titleName=mResources.getString(R.string.about_title);
		myTitleListener=new CYouTitle.MyTitleListener() {
			
			@Override
			public void setRightClick(View mView) {
				
			}
			
			@Override
			public void setLeftClick(View mView) {
				mContext.finish();
			}
		};
	}

	@Override
	protected void initView() {

		setCyouContentView(R.layout.activity_cardvs);
	}
	

	@Override
	protected void initData() {

	}

	@Override
	protected void onNetSuccess(String json) {

	}

}
