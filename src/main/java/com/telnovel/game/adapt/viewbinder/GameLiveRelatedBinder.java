/*
 * Binds live rows for every type other than NORMALITEM, using item_live_related_view and the same
 * holder-in-tag reuse as GameLiveBinder. The context given to the constructor is kept for
 * preference reads, while the context passed per call is used only to inflate. For
 * DOUBLEITEM_VIDEO rows the title is greyed when the live id appears in a stored click list. The
 * cover loads from a URL sized to the computed width.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

public class GameLiveRelatedBinder {
	private Integer width;
	/**
	 * Set by the constructor and used only for preference reads. The method parameter of the same
	 * name shadows it inside getGameLiveRelatedView.
	 */
	private Context cxt;

	public GameLiveRelatedBinder(Context context) {
		// Worked the same way as in GameLiveBinder: (app width - 20) / density, passed to
		// getNeighbourWidth, then used to size the cover URL in bindData.
		this.width = ToolUtil.getNeighbourWidth(
				(ToolUtil.getAppWidth(context) - 20)
						/ ToolUtil.getDensity(context), false);
		cxt = context;
	}

	public View getGameLiveRelatedView(Context cxt, GameLiveDetailInfo liveInfo,
			View convertView, int position, int type) {
		LayoutInflater inflater = LayoutInflater.from(cxt);
		LiveHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_live_related_view, null);
			holder = createLiveHolder(convertView);
			convertView.setTag(holder);
		} else {
			Object obj = convertView.getTag();
			// A tag of another class gets a fresh holder without being re-tagged, so the lookups
			// repeat on later reuse.
			if (obj != null && obj instanceof LiveHolder) {
				holder = (LiveHolder) convertView.getTag();
			} else {
				holder = createLiveHolder(convertView);
			}
		}
		bindData(holder, liveInfo, type);
		return convertView;
	}

	private void bindData(LiveHolder holder, GameLiveDetailInfo liveInfo, int type) {
		String title = liveInfo.getLiveTitle();
		String count = liveInfo.getViewSum();
		String anchor_name = liveInfo.getUserName();
		String live_type = liveInfo.getLiveType();
		String coveUrl = liveInfo.getNormalImg();
		if (!TextUtils.isEmpty(title)) {
			holder.tv_title.setText(title);
		} else {
			holder.tv_title.setText("");
		}

		// Count and anchor name keep stale text from a recycled row when empty; a non-numeric
		// count is shown as given.
		if (!TextUtils.isEmpty(count)) {
			try {
				holder.tv_count
						.setText(StringUtils.getFormatedPnum(Integer.valueOf(count)));
			} catch (NumberFormatException e) {
				holder.tv_count.setText(count);
			}
		}
		if (!TextUtils.isEmpty(anchor_name)) {
			holder.tv_anchor_name.setText(anchor_name);
		}
		// The opposite default from GameLiveBinder: here only "0" hides the badge, so null or any
		// other value shows it.
		if("0".equals(live_type)){
			holder.live_type_img.setVisibility(View.GONE);
		}else{
			holder.live_type_img.setVisibility(View.VISIBLE);
		}
		if(type == GameLiveBinder.DOUBLEITEM_VIDEO){
			holder.tv_live_right_type.setVisibility(View.VISIBLE);
			String liveIds = SharedPreferenceManager.read(
					cxt,
					"sp_name_live_click",
					"pref_key_topline_live_click",
					"");
			// Ids are stored wrapped in braces, so with a stored value of "{12}{34}", id 3 looks
			// for "{3}" and finds nothing even though "3" occurs. With the default empty string
			// the title is always black.
			if (liveIds.contains("{"+liveInfo.getLiveId()+"}")) {
				holder.tv_title.setTextColor(Color.GRAY);
			} else {
				holder.tv_title.setTextColor(Color.BLACK);
			}
		}else{
			holder.tv_live_right_type.setVisibility(View.GONE);
		}
		holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_normal);
		// Passes both the width-adapted URL and the raw cover URL to the image view.
		holder.iv_pic.loadImageRetry(ToolUtil.getAdapterPicUrl(coveUrl, width, 0),
				coveUrl);
	}

	private LiveHolder createLiveHolder(View convertView) {
		LiveHolder holder = new LiveHolder();
		holder.live_type_img = (ImageView) convertView
                .findViewById(R.id.live_type_img);
		holder.iv_pic = (ImageLoadView) convertView
                .findViewById(R.id.iv_item_live_pic);
		holder.tv_title = (TextView) convertView
                .findViewById(R.id.tv_item_live_title);
		holder.tv_count = (TextView) convertView
                .findViewById(R.id.tv_item_live_viewsum);
		holder.tv_anchor_name = (TextView) convertView
                .findViewById(R.id.tv_item_live_anchor_name);
		holder.tv_live_right_type = (TextView) convertView
                .findViewById(R.id.live_right_type);
		holder.ll_live_info = (LinearLayout) convertView
                .findViewById(R.id.live_info_layout);
		return holder;
	}


	private class LiveHolder {
		ImageLoadView iv_pic;
		TextView tv_title;
		TextView tv_count;
		TextView tv_anchor_name;
		TextView tv_live_right_type;
		LinearLayout ll_live_info;
		ImageView live_type_img;
	}
}
