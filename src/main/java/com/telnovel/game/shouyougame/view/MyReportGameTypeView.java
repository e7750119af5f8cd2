/*
 * Builds a report layout from absolutely positioned children. Five decorative circle images are
 * added when the view is constructed, and loadData later adds one centred label per model on top
 * of them. Both tables give positions as offsets from the screen's horizontal centre and from the
 * top. These offsets are scaled by density and clamped to the screen width before becoming left
 * and top margins.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.MyreportMyGameTypeModel;

import java.util.ArrayList;

/**
 * 我的游戏报告,我的游戏类型界面分析view
 * 
 */
public class MyReportGameTypeView extends RelativeLayout {
	private Context mContext;
	private int mAppWidth;// 屏幕宽度
	/**
	 * 数据来源于下面,第一项为背景icon，第二项为x坐标,第三项为y坐标，第四项为区域宽,第五项为文字大小,第六项为字体颜色
	 */
	private int[][] gameTypeViewIndexs = {
			{ R.drawable.myreport_type_top1, -480, 54, 21, 18, 0xffffffff },
			{ R.drawable.myreport_type_top2, -228, 374, 0, 17, 0xffffffff },
			{ R.drawable.myreport_type_top3, 176, 400, -1, 17, 0xffffffff },
			{ R.drawable.myreport_type_top4, -136, 154, 10, 17, 0xffffffff },
			{ R.drawable.myreport_type_top5, -346, 616, 75, 13, 0xff9d6f00 },
			{ R.drawable.myreport_type_top6, 100, 102, 10, 15, 0xff8a7800 },
			{ R.drawable.myreport_type_top7, 132, 306, 34, 14, 0xff00a166 },
			{ R.drawable.myreport_type_top8, -40, 592, 11, 11, 0xff058977 },
			{ R.drawable.myreport_type_top9, -376, 408, 50, 10, 0xffffffff },
			{ R.drawable.myreport_type_top10, 346, 706, 30, 7, 0xffffffff } };
	/**
	 * 背景球视图的所有数据定义
	 */
	private int[][] backgroundCircleIndexs = {
			{ R.drawable.myreport_circle_bg1, -194, 26, 67 },
			{ R.drawable.myreport_circle_bg2, 246, 780, 34 },
			{ R.drawable.myreport_circle_bg3, -348, 650, 23 },
			{ R.drawable.myreport_circle_bg4, 360, 192, 29 },
			{ R.drawable.myreport_circle_bg5, -472, 488, 11 } };

	public MyReportGameTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mAppWidth = ToolUtil.getAppWidth(mContext);
		addBgCircleView();
	}

	/**
	 * 添加文字视图
	 */
	public void loadData(ArrayList<MyreportMyGameTypeModel> models) {
		// Model i takes row i of gameTypeViewIndexs, so at most ten models fit. Nothing here
		// removes earlier labels, so calling loadData again stacks new labels over the old ones.
		for (int i = 0; i < models.size(); i++) {
			MyreportMyGameTypeModel model = models.get(i);
			addGameTypeView(gameTypeViewIndexs[i], model.getCategoryName(),
					model.getTypeColor());
		}
	}

	/**
	 * 添加背景圆视图
	 */
	private void addBgCircleView() {
		for (int i = 0; i < backgroundCircleIndexs.length; i++) {
			// Table values are divided by 3 in integer arithmetic before the density multiply:
			// -194 / 3 = -64, which times a density of 2.0 gives -128, and 67 / 3 truncates to 22.
			int x = (int) (backgroundCircleIndexs[i][1] / 3 * ToolUtil
					.getDensity(mContext));
			int y = (int) (backgroundCircleIndexs[i][2] / 3 * ToolUtil
					.getDensity(mContext));
			int width = (int) (backgroundCircleIndexs[i][3] / 3 * ToolUtil
					.getDensity(mContext));
			// x is relative to the screen centre: on a 720 px screen, x = -128 gives a left margin
			// of 360 - 128 = 232. A circle pushed past the right edge gets its left edge width px
			// before that edge, and one pushed past the left edge gets a left margin of width.
			int offset = mAppWidth / 2;
			int offset2 = offset + x;
			if (x > 0 && offset2 >= mAppWidth) {// 要在右边显示
				x = mAppWidth - width;
			} else if (x <= 0 && offset2 <= 0) {// 在左边显示超出了
				x = width;
			} else if (x > 0 && offset2 > mAppWidth) {
				x = width;
			} else {
				x = offset + x;
			}
			// Circles are added before any label, so RelativeLayout draws the labels added later
			// over them.
			ImageView bgCircleView = new ImageView(mContext);
			LayoutParams layoutParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			layoutParam.setMargins(x, y, 0, 0);
			bgCircleView.setLayoutParams(layoutParam);
			bgCircleView.setImageResource(backgroundCircleIndexs[i][0]);
			addView(bgCircleView);
		}
	}

	/**
	 * 添加文字视图
	 * 
	 * @param viewData
	 */
	public void addGameTypeView(int[] viewData, String text, int color) {
		int x = (int) (viewData[1] / 3 * ToolUtil.getDensity(mContext));
		int y = (int) (viewData[2] / 3 * ToolUtil.getDensity(mContext));
		int padding = (int) (viewData[3] / 3 * ToolUtil.getDensity(mContext));
		int textSize = viewData[4];
		int textColor = viewData[5];
		int offset = mAppWidth / 2;
		int offset2 = offset + x;
		// Same clamp as the circles, with viewData[3] as the distance kept from the edge.
		if (x > 0 && offset2 >= mAppWidth) {
			x = mAppWidth - padding;
		} else if (x <= 0 && offset2 <= 0) {
			x = padding;
		} else {
			x = offset + x;
		}
		TextView gameTypeView = new TextView(mContext);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		layoutParams.setMargins(x, y, 0, 0);
		gameTypeView.setLayoutParams(layoutParams);
		gameTypeView.setBackgroundResource(viewData[0]);
		gameTypeView.setText(text);
		// TextView.setTextSize(float) takes scaled sp units, while the position columns are pixels
		// after density scaling.
		gameTypeView.setTextSize(textSize);
		gameTypeView.setTextColor(textColor);
		gameTypeView.setGravity(Gravity.CENTER);
		addView(gameTypeView);
	}
}
