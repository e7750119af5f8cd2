/*
 * Static helpers with no shared state. The image methods replace big_icon only when the local path
 * from LSRelationUtil exists on disk, and the top-list builder turns R.array.card_group entries
 * into title/icon/type maps.
 */
package com.zenlanor.cyframeandroid.ls.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenlanor.cyframeandroid.CardSearchActivity;
import com.zenlanor.cyframeandroid.MainActivity;
import com.zenlanor.cyframeandroid.bean.CardBean;
import com.zenlanor.strategy.ls.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 卡牌模块的公共方法：启动主界面与搜索、本地卡牌图片、卡牌大图弹窗、排行榜入口
 */
public class LsUtil {

	public static void startMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP brings back an existing MainActivity and removes the activities above it
		// instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startSearchActivity(Context context) {
		context.startActivity(new Intent(context, CardSearchActivity.class));
	}

	/** 图片包里有这张卡牌的图片时，big_icon指向本地文件 */
	public static void changeCardImageToLocal(Context context, DbModel dbModel) {
		if (dbModel == null) {
			return;
		}
		String path = LSRelationUtil.getImageUrlById(context, String.valueOf(dbModel.get("card_id")));
		// The existing icon is kept unless the file is present. getImageUrlById must not return
		// null here, or new File throws.
		if (new File(path).exists()) {
			dbModel.set("big_icon", path);
		}
	}

	public static void changeCardImageToLocal(Context context, List<CardBean> cards) {
		if (cards == null) {
			return;
		}
		for (CardBean card : cards) {
			String path = LSRelationUtil.getImageUrlById(context, card.getCardId());
			if (new File(path).exists()) {
				card.setBigIcon(path);
			}
		}
	}

	/** 显示卡牌大图的弹窗，大小为图片的1.5倍 */
	public static PopupWindow makePopupWindow(Context context, Drawable drawable, int imageWidth, int imageHeight) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(drawable);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// For example, 200x300 becomes 300x450, truncated to int. The last argument makes the
		// popup focusable, so it receives the back key.
		final PopupWindow pop = new PopupWindow(imageView, (int) (imageWidth * 1.5), (int) (imageHeight * 1.5), true);
		// A background drawable is set, even though it is transparent, so that outside touches and
		// the back key dismiss the popup.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		imageView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Tapping the image also closes the popup.
				pop.dismiss();
			}
		});
		return pop;
	}

	/**
	 * 排行榜入口：第一行是职业排行，第二行是全部卡牌的热度排行（type为"0"），其后每个职业一行，
	 * type为R.array.card_group里的职业id
	 */
	public static List<Map<String, Object>> getCardTopListData(Context context) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The profession row's type is null, while the all-cards row uses "0".
		list.add(topListItem(context.getString(R.string.toplist_profession), R.drawable.gameinfo_image_dan, null));
		list.add(topListItem(context.getString(R.string.toplist_all), R.drawable.gameinfo_image_scream, "0"));
		String[] groups = context.getResources().getStringArray(R.array.card_group);
		for (String group : groups) {
			// Each entry is split at its first underscore, so "X_3" gives name "X" and id "3". An
			// entry without an underscore throws, and so does a non-numeric id in parseInt.
			String name = group.substring(0, group.indexOf("_"));
			String id = group.substring(group.indexOf("_") + 1);
			int icon = LSRelationUtil.getImageByCardGroup(Integer.parseInt(id));
			list.add(topListItem(name + context.getString(R.string.toplist_hot), icon, id));
		}
		return list;
	}

	private static Map<String, Object> topListItem(String title, int icon, String type) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("title", title);
		item.put("icon", icon);
		item.put("type", type);
		return item;
	}
}
