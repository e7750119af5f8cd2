/*
 * Fills gift list rows from a GiftModel. It inflates item_giftlist once, caches its children in a
 * ViewHolder kept as the tag, then sets the names, expiry date and icon. Badges are driven by bit
 * flags in giftTag, and a status badge is chosen from the start time, the grab state and stock. A
 * final switch on listType adjusts single views per list. A default bitmap can be decoded on
 * demand and is held only through a soft reference.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.gift.GiftHintManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.UserGiftModel;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;

import java.lang.ref.SoftReference;

public class GiftBinder {
	public class ViewHolder {
		CornerRectangleImageView icon;
		
		ImageView qualityTag;
		ImageView hotTag;
		ImageView uniqueTag;
		
		TextView gameName;
		TextView giftName;
		TextView deadline;
		
		TextView residue;
		
		ImageView recommend;
		ImageView padding;
		
		ImageView tagView;
		ImageView newTag;

		ImageView gameType;
		
		ImageView divider;
	}
	
	/**
	 * A soft reference lets the decoded bitmap be reclaimed under memory pressure.
	 * getDefaultBitmap decodes it again once the reference is cleared.
	 */
	private SoftReference<Bitmap> defBmpRef;
	
	private Bitmap getDefaultBitmap(Context context) {
		if (this.defBmpRef == null || this.defBmpRef.get() == null) {
			synchronized (this) {
				Bitmap bmp = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.def_gray_small);
				this.defBmpRef = new SoftReference<Bitmap>(bmp);
			}
		}
		return this.defBmpRef.get();
	}
	
	public View getGiftView(Context cxt, GiftModel model, View convertView,
			int position, int listType) {
		ViewHolder viewHolder;
		// Type 0 becomes 7, which has no case in the switch below, so such rows get only the
		// common binding.
		if(listType == 0){
			listType = 7;
		}
		if (convertView == null) {
			convertView = View.inflate(cxt, R.layout.item_giftlist, null);
			
			viewHolder = new ViewHolder();
			viewHolder.icon = (CornerRectangleImageView) convertView.findViewById(R.id.iv_gift_logo);
			viewHolder.qualityTag = (ImageView) convertView.findViewById(R.id.iv_gift_tag_quality);
			viewHolder.hotTag = (ImageView) convertView.findViewById(R.id.iv_gift_tag_hot);
			viewHolder.uniqueTag = (ImageView) convertView.findViewById(R.id.iv_gift_tag_unique);
			viewHolder.gameName = (TextView) convertView.findViewById(R.id.tv_game_name);
			viewHolder.giftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
			viewHolder.deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
			viewHolder.residue = (TextView) convertView.findViewById(R.id.tv_residue);
			viewHolder.recommend = (ImageView) convertView.findViewById(R.id.iv_gift_recommend);
			viewHolder.padding = (ImageView) convertView.findViewById(R.id.iv_gift_padding);
			viewHolder.tagView = (ImageView) convertView.findViewById(R.id.iv_gift_tag);
			viewHolder.newTag = (ImageView) convertView.findViewById(R.id.iv_gift_new);
			viewHolder.gameType = (ImageView) convertView.findViewById(R.id.iv_gift_game_type);
			viewHolder.divider = (ImageView) convertView.findViewById(R.id.iv_gift_divider);
			convertView.setTag(viewHolder);
		} else {
			// The tag is cast without a type check, so a recycled view must have been built by
			// this method.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.gameName.setText(model.getGameName());
		viewHolder.giftName.setText(model.getGiftName());
		// End time is in seconds. The 1000L factor makes the product long, so a value near 1.7e9
		// seconds does not overflow int when turned into milliseconds.
		viewHolder.deadline.setText(Html.fromHtml("有效期:" + StringUtils.convertSecondsToYYMMDDString(model.getEndTime() * 1000L)));
		viewHolder.icon.setDefBitmapResID(R.drawable.def_gray_small);
		viewHolder.icon.loadImage(model.getGiftImg());
		
		// giftTag is a bit set. Bit 1 shows uniqueTag, bit 2 hotTag and bit 4 qualityTag, so a tag
		// of 6 shows hot and quality and hides unique.
		if ((model.getGiftTag() & 1) != 0) {
			viewHolder.uniqueTag.setVisibility(View.VISIBLE);//唯手游
		} else {
			viewHolder.uniqueTag.setVisibility(View.GONE);
		}
		
		if ((model.getGiftTag() & 2) != 0) {
			viewHolder.hotTag.setVisibility(View.VISIBLE);//HOT
		} else {
			viewHolder.hotTag.setVisibility(View.GONE);
		}
		
		if ((model.getGiftTag() & 4) != 0) {
			viewHolder.qualityTag.setVisibility(View.VISIBLE);//精品
		} else {
			viewHolder.qualityTag.setVisibility(View.GONE);
		}
		
		if ((model.getGiftTag() & 8) != 0) {
			viewHolder.recommend.setVisibility(View.GONE);//官更推荐
		} else {
			viewHolder.recommend.setVisibility(View.GONE);
		}
		
		// The residue text is set on every bind; only the tao branch below replaces it with the
		// total stock.
		viewHolder.residue.setText(Html.fromHtml("剩余:"+""+model.getQiangResidue()));
		// Send time is compared in seconds, and a future start beats every other state. Then come
		// lottery (rate above 1 with stock left), grab (stock left), and tao. For example, a
		// grabbable gift with rate 1 and 3 left gets the grab badge. The last branch picks by rate
		// alone.
		if (model.getSendTime() > System.currentTimeMillis()/1000) {
			//即将开抢
			viewHolder.tagView.setImageResource(R.drawable.giftlist_tag_follow);
		} else if (model.isCanQiang() && model.getRate() > 1 && model.getQiangResidue() > 0) {
			//抽奖
			viewHolder.tagView.setImageResource(R.drawable.giftlist_tag_lottery);
		} else if (model.isCanQiang() && (model.getQiangResidue() > 0)) {
			//抢礼
			viewHolder.tagView.setImageResource(R.drawable.giftlist_tag_get);
		} else if (model.isCanTao()) {
			//淘礼
			viewHolder.tagView.setImageResource(R.drawable.giftlist_tag_tao);
			viewHolder.residue.setText(Html.fromHtml("总量:"+""+model.getTaoStockAll()));
		} else {
			if (model.getRate() > 1) {
				//抽奖
				viewHolder.tagView.setImageResource(R.drawable.giftlist_tag_lottery);
			} else {
				viewHolder.tagView.setImageResource(R.drawable.giftlist_tag_get);
			}
		}
		
		viewHolder.icon.setRound(true);
		// The stored user gift is read for every row but used only by list type 2, to show the new
		// badge while it is unread.
		UserGiftModel userGift = GiftHintManager.getUserGift(cxt, model.getGiftId());
		// Hidden by default; only case 2 can show it again.
		viewHolder.newTag.setVisibility(View.GONE);
		
		// Only the row at position 5 in list type 9 drops its divider.
		if (listType == 9 && position == 5) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		
		switch (listType) {
		case 1:
			// List type 1 hides the residue, status, recommend and new views.
			viewHolder.residue.setVisibility(View.GONE);
			viewHolder.tagView.setVisibility(View.GONE);
			viewHolder.recommend.setVisibility(View.GONE);
			viewHolder.newTag.setVisibility(View.GONE);
			break;
		case 2:
			if (userGift != null && !userGift.hasReaded()) {
				viewHolder.newTag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.newTag.setVisibility(View.GONE);
			}
			break;
		case 6:
			viewHolder.residue.setGravity(Gravity.RIGHT);
			break;
		case 9:
			// List type 9 shows the game type badge: gameType 1 uses the dyou drawable, anything
			// else uses syou.
			viewHolder.gameType.setVisibility(View.VISIBLE);
			
			if (model.getGameType() == 1) {
				viewHolder.gameType.setBackgroundResource(R.drawable.giftlist_tag_dyou);
			} else {
				viewHolder.gameType.setBackgroundResource(R.drawable.giftlist_tag_syou);
			}
			
			break;
		}
		return convertView;
	}
}
