/*
 * Arena hub screen with a landscape layout, a custom title bar and four menu tiles. The title's
 * right button opens the image-pack download list, and its arrow opens a SortPopUpWindow built
 * from the menu id passed in. initData starts an image-pack update through UpdataManagerBak on
 * every entry, sending the stored image version. Each tile click logs a statistics event labelled
 * with the tile's title string and opens that tile's activity.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.UpdataManagerBak;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SortPopUpWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 模拟竞技场主界面，进入此界面时请求下载图片包
 */
public class AthleticsMainActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout menu1Ll;
	private LinearLayout menu2Ll;
	private LinearLayout menu3Ll;
	private LinearLayout menu4Ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate, so the value is already set when the base class's
		// onCreate runs.
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.athleticsmain_title);
		CYouTitlePlus title = new CYouTitlePlus(this);
		title.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		title.rightIv.setText("图片包下载");
		title.rightIv.setVisibility(View.VISIBLE);
		title.titleTv.setText(titleName);
		title.titleRightIv.setBackgroundResource(R.drawable.selector_sort_header_down);
		title.titleRightIv.setVisibility(View.VISIBLE);

		//标题栏弹出菜单popupwindow
		String menuId=getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow pop = new SortPopUpWindow(this);
		pop.create(menuId,title.titleRightIv);
		
		//添加弹出时标题界面
		getIntent().getIntExtra("tag_id", 2);
		String parentName = getIntent().getStringExtra("menu_father_name");
		// With a non-empty parent name, the popup title becomes "parent/title", e.g. parent "A"
		// and title "B" give "A/B"; otherwise it is the title alone.
		if(parentName !=null && !parentName.equals("")){
			parentName = parentName+"/"+titleName;
			pop.setTitle(parentName);
		}else{
			pop.setTitle(titleName);
		}
		title.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {
			@Override
			public void setRightClick(View rightView) {
				// Logs the download-button statistics event before opening DownloadListActivity.
				Intent intent = new Intent(mContext, DownloadListActivity.class);
				StatisticalDataUtil.setTalkingData("2级表内点击/模拟竞技场", "图片包下载", "", "");
				startActivity(intent);
			}

			@Override
			public void setMidClick(View midView) {

			}

			@Override
			public void setLeftClick(View leftView) {
				mContext.finish();
			}

			@Override
			public void setMidRightClick(View rightView) {
			}
		});
		setCustomTitleView(title);
	}
	
	public void downloadImages() {
		GlobalConstant.SHOWDIALOG_PAGEINDEX = 1;
		UpdataManagerBak mManager = UpdataManagerBak.getInstance();
		// 封装统一初始化的data
		Map<String, Object> params = new HashMap<String, Object>();
		// Uses the last version stored under SP_IMAGE_VERSION_KEY, falling back to the
		// IMAGE_VERSION constant when none has been saved yet.
		String imageVersion = sp.getValue(GlobalConstant.SP_IMAGE_VERSION_KEY, GlobalConstant.IMAGE_VERSION);
		params.put("version", imageVersion);
		// Appending "" sends the device type as a string, like the version.
		params.put("deviceType", GlobalConstant.DEVICETYPEVALUE + "");
		params.put("appId", GlobalConstant.APPIDVALUE);
		mManager.updateData(1, params, mContext);
	}
	@Override
	protected void initView() {
        setCyouContentView(R.layout.activity_athleticsmain);
		menu1Ll = (LinearLayout) contentLayout.findViewById(R.id.menu1Ll);
		menu2Ll = (LinearLayout) contentLayout.findViewById(R.id.menu2Ll);
		menu3Ll = (LinearLayout) contentLayout.findViewById(R.id.menu3Ll);
		menu4Ll = (LinearLayout) contentLayout.findViewById(R.id.menu4Ll);
		menu1Ll.setOnClickListener(this);
		menu2Ll.setOnClickListener(this);
		menu3Ll.setOnClickListener(this);
		menu4Ll.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Runs on every entry to this screen, so the update request is repeated each time.
		downloadImages();
	}

	@Override
	public void onClick(View v) {
		// The title id starts at the first tile's string, so the statistics call always has a
		// valid resource id; each case then sets the target class and label together.
		int strTitleId = R.string.athleticsmain_menu1;
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.menu1Ll:
			intent.setClass(mContext, CardTopListActivity.class);
			strTitleId = R.string.athleticsmain_menu1;
			break;
		case R.id.menu2Ll:
			intent.setClass(mContext, CardAthleticsActivity.class);
			strTitleId = R.string.athleticsmain_menu2;
			break;
		case R.id.menu3Ll:
			intent.setClass(mContext, AthleticsHistoryListActivity.class);
			strTitleId = R.string.athleticsmain_menu3;
			break;
		case R.id.menu4Ll:
			intent.setClass(mContext, AthleticsShareListActivity.class);
			strTitleId = R.string.athleticsmain_menu4;
			break;
		}
		// Logged before the activity starts, with the tile's label as the event name.
		StatisticalDataUtil.setTalkingData("2级表内点击/模拟竞技场", getString(strTitleId), "", "");
		startActivity(intent);		
	}
}
