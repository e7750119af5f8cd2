/*
 * Presents three different hero classes, drawn at random from nine, and opens the card picker for
 * the one the user chooses. initData reads the class table from the card_group string array,
 * splitting each row on "_", and draws three distinct indices with getRandomData. Each index
 * selects both a card image and a class row. Tapping an image pops up a copy sized from the
 * dimensions measured after the first layout. Tapping a button sends that class's id to
 * PickerCardActivity, logs the class name and closes this screen. initData relies on the views
 * that initView finds.
 */
package com.zenlanor.cyframeandroid;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenlanor.cyframeandroid.ls.util.LsUtil;
import com.zenlanor.cyframeandroid.util.StringUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.StatisticalDataUtil;

import java.util.List;
import java.util.Random;

/**
 * 三选随机模拟赛版块
 */
public class CardAthleticsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The three image views carry a tag of "in" or "out", which zoomInandOutLogic reads to decide
	 * which views to zoom back.
	 */
	private ImageView firstIv;
	private ImageView secondIv;
	private ImageView thirdIv;
	private Button firstBt;
	private Button secondBt;
	private Button thirdBt;
	/**
	 * Measured size of firstIv, zero until the first layout pass; it sets the popup's size and its
	 * offset from the tapped image.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * The order must match the rows of card_group, because the same drawn index picks both the
	 * image and the class row.
	 */
	private int[] imageUrls = new int[] { R.drawable.arena_card_druid, R.drawable.arena_card_hunter,
			R.drawable.arena_card_mage, R.drawable.arena_card_paladin, R.drawable.arena_card_priest,
			R.drawable.arena_card_rogue, R.drawable.arena_card_shaman, R.drawable.arena_card_warlock,
			R.drawable.arena_card_warrior, };
	/**
	 * Three distinct positions into imageUrls and jobDatas; slot i belongs to image i and button
	 * i.
	 */
	private int[] indexs;
	/**
	 * One row per card_group entry: get(0) is the name sent to statistics and get(1) is the class
	 * id passed to the picker.
	 */
	private List<List<String>> jobDatas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class runs
		// its creation steps.
		isPortraitScreen = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.choose_hero);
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
		setCyouContentView(R.layout.activity_cardathletics);
		firstIv = (ImageView) contentLayout.findViewById(R.id.firstIv);
		// "in" marks a view as not zoomed; zoomInandOutLogic only zooms back views tagged "out".
		firstIv.setTag("in");
		firstIv.setOnClickListener(this);
		ViewTreeObserver mViewTreeObserver = firstIv.getViewTreeObserver();
		mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removing the listener on its first call records the size once; getWidth and
				// getHeight return zero before layout, which is why they are read here.
				firstIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				imageWidth = firstIv.getWidth();
				imageHeight = firstIv.getHeight();
			}
		});
		secondIv = (ImageView) contentLayout.findViewById(R.id.secondIv);
		secondIv.setTag("in");
		secondIv.setOnClickListener(this);
		thirdIv = (ImageView) contentLayout.findViewById(R.id.thirdIv);
		thirdIv.setTag("in");
		thirdIv.setOnClickListener(this);
		firstBt = (Button) contentLayout.findViewById(R.id.firstBt);
		firstBt.setOnClickListener(this);
		secondBt = (Button) contentLayout.findViewById(R.id.secondBt);
		secondBt.setOnClickListener(this);
		thirdBt = (Button) contentLayout.findViewById(R.id.thirdBt);
		thirdBt.setOnClickListener(this);
	}

	public void zoomOut(View mView) {
		Animation myAnimationScale = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
		mView.startAnimation(myAnimationScale);
	}

	public void zoomIn(View mView) {
		Animation myAnimationScale = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		mView.startAnimation(myAnimationScale);
	}

	@Override
	protected void initData() {
		jobDatas = StringUtils.getDataRelationLists(mResources.getStringArray(R.array.card_group), "_");
		// One entry per drawable in imageUrls, 0 to 8.
		int[] jobIndexs = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		indexs = getRandomData(3, jobIndexs);
		firstIv.setImageResource(imageUrls[indexs[0]]);
		secondIv.setImageResource(imageUrls[indexs[1]]);
		thirdIv.setImageResource(imageUrls[indexs[2]]);
	}

	/**
	 * Draws num values from oriData without repeats. Each pass picks a random slot among the first
	 * length-i entries, takes its value, then shifts later entries left so that value drops out of
	 * the live range. Example: with {0..8}, if nextInt(9) returns 4, the result gets 4 and the
	 * array becomes {0,1,2,3,5,6,7,8,8}; the next pass picks only among the first eight. The
	 * caller's array is modified. If num exceeds the length, nextInt gets a zero bound and throws
	 * IllegalArgumentException.
	 */
	public static int[] getRandomData(int num, int[] oriData) {

		int[] datas = new int[num];
		Random random = new Random();

		for (int i = 0; i < num; i++) {
			int irdm = random.nextInt(oriData.length - i);
			datas[i] = oriData[irdm];

			// Closes the gap left by the taken value; the stale copy at the end falls outside the
			// range of the next draw.
			for (int j = irdm; j < oriData.length - i - 1; j++) {
				oriData[j] = oriData[j + 1];
			}
		}

		return datas;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext, PickerCardActivity.class);
		// Stays empty for image taps, so only button choices reach the statistics call at the end.
		String tmp = "";
		switch (v.getId()) {
		case R.id.firstIv:
		case R.id.secondIv:
		case R.id.thirdIv:
			ImageView view = (ImageView) v;
			Drawable drawable = view.getDrawable();
			PopupWindow pop = LsUtil.makePopupWindow(mContext, drawable, imageWidth, imageHeight);
			// Offsets are a quarter of the height to the left and 1.25 heights up, so the popup
			// sits over the image. For a height of 200 the offsets are x = -50 and y = -250.
			pop.showAsDropDown(view, -(int) (imageHeight * 0.25), -(int) (imageHeight * 1.25));
			break;
		case R.id.firstBt:
			firstBt.setTextColor(mResources.getColor(R.color.choose_text));
			// The class id comes from column 1 of the row chosen by slot 0.
			intent.putExtra("classId", jobDatas.get(indexs[0]).get(1));
			tmp = jobDatas.get(indexs[0]).get(0);
			startActivity(intent);
			// Finishing here means Back from the picker skips this selection screen.
			finish();
			break;
		case R.id.secondBt:
			secondBt.setTextColor(mResources.getColor(R.color.choose_text));
			intent.putExtra("classId", jobDatas.get(indexs[1]).get(1));
			tmp = jobDatas.get(indexs[1]).get(0);
			startActivity(intent);
			finish();
			break;
		case R.id.thirdBt:
			thirdBt.setTextColor(mResources.getColor(R.color.choose_text));
			intent.putExtra("classId", jobDatas.get(indexs[2]).get(1));
			tmp = jobDatas.get(indexs[2]).get(0);
			startActivity(intent);
			finish();
			break;
		}
		if (!TextUtils.isEmpty(tmp)) {
			StatisticalDataUtil.setTalkingData("2级表内点击/模拟竞技场", "卡牌竞技场",
					"职业类型选择", tmp);
		}
	}

	/**
	 * For each image other than v that is tagged "out", plays the zoom-in animation and resets its
	 * tag to "in".
	 */
	private void zoomInandOutLogic(View v) {
		if (v != firstIv) {
			if (firstIv.getTag().equals("out")) {
				zoomIn(firstIv);
				firstIv.setTag("in");
			}
		}
		if (v != secondIv) {
			if (secondIv.getTag().equals("out")) {
				zoomIn(secondIv);
				secondIv.setTag("in");
			}
		}

		if (v != thirdIv) {
			if (thirdIv.getTag().equals("out")) {
				zoomIn(thirdIv);
				thirdIv.setTag("in");
			}
		}
	}
}
