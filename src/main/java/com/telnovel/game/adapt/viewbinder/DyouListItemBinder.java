/*
 * Fills a game library row from a GameDetail, reusing convertView. The row is inflated once and
 * its views are collected into a ViewHolder kept in the tag. Every bind rewrites all fields, so
 * recycled rows carry nothing over. Ranking icons and "No." text appear only when
 * listOrMoreFragment is 0.
 */
package com.telnovel.game.adapt.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.view.CornerRectangleImageView;

/**
 * <p>
 * 作用：用于实现gameLibraryListFragment中listView列表的item布局的填充
 * </p>
 * 
 */
public class DyouListItemBinder {

	/**
	 * 生成视图的方法，可以用于接收adapter适配器，返回需要生成的视图
	 * 
	 * @param cxt
	 *            上下文环境
	 * @param gameDetail
	 *            游戏详情对象实体
	 * @param convertView
	 *            保存在缓存里面的convertView
	 * @param index
	 *            当前Item的下标位置
	 * @param listOrMoreFragment
	 *            标识符，判断是通过gameLibraryListFragment或者是listFragmentParent调用这个类
	 * @return convertView 需要展示的视图
	 */
	@SuppressLint("NewApi")
	public View getDyouListItemView(Context cxt, GameDetail gameDetail, View convertView, int index, int listOrMoreFragment) {

		// A convertView passed in must have been built here, since its tag is cast to ViewHolder
		// without a check.
		if (convertView == null) {
			// 这里没有缓存的View对象，需要重新构造
			convertView = View.inflate(cxt, R.layout.game_library_dyou_item, null);

			ViewHolder holder = createViewHolder(convertView);
			// 将创建好的ViewHolder保存到convertView中去
			convertView.setTag(holder);
		}

		// 取出convertView，绑定数据
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 绑定数据的方法
		bindData(holder, gameDetail, index, listOrMoreFragment);

		return convertView;
	}

	/**
	 * 为控件绑定数据
	 * 
	 * @param holder
	 * @param gameDetail
	 * @param index
	 * @param listOrMoreFragment
	 */
	private void bindData(ViewHolder holder, GameDetail gameDetail, int index, int listOrMoreFragment) {

		// 设置游戏名称对应的文本框
		holder.tvGameName.setText(gameDetail.getGameName());
		// 设置游戏时间和测试内容
		String temp = "" + (gameDetail.getCurrTestTime() == null ? "" : gameDetail.getCurrTestTime()) + (gameDetail.getCurrTestName() == null ? "" : gameDetail.getCurrTestName());

		// Null test time and name become empty strings, so when both are null the placeholder
		// "敬请期待" is shown; with only a name, just the name appears.
		if (temp == null || TextUtils.isEmpty(temp)) {
			temp = "敬请期待";
		}
		holder.tvMessage1.setText(temp);
		// 设置游戏热度
		holder.tvMessage2.setText(String.valueOf(gameDetail.getHeats()));
		// URLs containing any of the three listed substrings go through
		// ImageUtils.getImageScaleUrl with 280 and 210; others load unchanged. logoPicUrl must not
		// be null.
		String logoPicUrl = gameDetail.getLogoPicUrl();
		if (logoPicUrl.contains("gdthue") || logoPicUrl.contains("z0og4j") || logoPicUrl.contains("i7mz64")) {
			logoPicUrl = ImageUtils.getImageScaleUrl(logoPicUrl, "280", "210");
		}

		// 设置游戏大图
		holder.ivGamePic.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.ivGamePic.setDefBitmapResID(R.drawable.def_gray_small);
		holder.ivGamePic.loadImage(logoPicUrl);

		// 礼包和直播
		// 礼包
		if (gameDetail.getIsExistGift() > 0) {
			// Gift and live icons show for any positive value and are hidden otherwise, clearing
			// leftovers from recycled rows.
			holder.ivPackage.setVisibility(View.VISIBLE);
		} else {
			holder.ivPackage.setVisibility(View.GONE);
		}
		// 直播
		if (gameDetail.getLive() > 0) {
			holder.ivLive.setVisibility(View.VISIBLE);
		} else {
			holder.ivLive.setVisibility(View.GONE);
		}

		// 处理推荐
		// 推荐的游戏名称显示红色，否则显示深灰色
		if (gameDetail.getGameRec() > 0) {
			// Both branches set the color, so a recycled row loses the red of a previously
			// recommended game.
			holder.ivRecommend.setVisibility(View.VISIBLE);
			holder.tvGameName.setTextColor(Color.parseColor("#FF0000"));
		} else {
			holder.ivRecommend.setVisibility(View.GONE);
			holder.tvGameName.setTextColor(Color.parseColor("#383838"));
		}

		// 排名显示
		if (listOrMoreFragment == 0) {
			// 游戏名称前显示rank字样,如果在前三名名称前显示金银铜牌样式
			if (index < 3) {
				// Index 0, 1 and 2 get the three medal icons, 3 to 98 the common rank icon, and 99
				// or more no background.
				switch (index) {
				case 0:
					holder.ivRank.setBackgroundResource(R.drawable.rank_icon1);
					break;

				case 1:
					holder.ivRank.setBackgroundResource(R.drawable.rank_icon2);
					break;

				case 2:
					holder.ivRank.setBackgroundResource(R.drawable.rank_icon3);
					break;

				default:
					break;
				}
			} else if (index < 99) {
				holder.ivRank.setBackgroundResource(R.drawable.rank_icon4);
			} else {
				holder.ivRank.setBackgroundDrawable(null);
			}
			if (index < 99) {
				// Rank text is 1-based, e.g. index 4 shows "No.5"; from index 99 on it is blank,
				// matching the icon cut-off.
				holder.tvRank.setText("No." + (index + 1));
			} else {
				holder.tvRank.setText("");
			}
		} else {
			// Any other caller value clears icon and text so a recycled row shows no rank.
			holder.ivRank.setBackgroundDrawable(null);
			holder.tvRank.setText("");
		}

	}

	/**
	 * 创建ViewHolder容器,将相应的控件保存到convertView中去
	 * 
	 * @param convertView
	 * @return
	 */
	private ViewHolder createViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.ivRecommend = (ImageView) convertView.findViewById(R.id.recommend);
		holder.ivRank = (RelativeLayout) convertView.findViewById(R.id.ivRank);
		holder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
		holder.ivGamePic = (CornerRectangleImageView) convertView.findViewById(R.id.ivImage);
		holder.tvGameName = (TextView)convertView.findViewById(R.id.tvTitle);
		holder.ivPackage = (ImageView) convertView.findViewById(R.id.ivPackage);
		holder.ivLive = (ImageView) convertView.findViewById(R.id.ivLive);
		holder.tvMessage1 = (TextView) convertView.findViewById(R.id.message1);
		holder.tvMessage2 = (TextView) convertView.findViewById(R.id.message2);
		
		return holder;
	}

	/**
	 * 用于保存convertView视图布局的所有组件
	 * 
	 */
	public class ViewHolder {

		/**
		 * Private fields are still reachable from the enclosing class, which sets and reads them
		 * directly.
		 */
		private ImageView ivRecommend;
		private RelativeLayout ivRank;
		private TextView tvRank;
		private CornerRectangleImageView ivGamePic;
		private TextView tvGameName;
		private ImageView ivPackage;
		private ImageView ivLive;
		private TextView tvMessage1;
		private TextView tvMessage2;

	}

}
