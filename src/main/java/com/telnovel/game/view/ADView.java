/*
 * Inflates a layout whose banner image starts hidden, then asks AdvertisingManager2 for an ad
 * group and waits for the callback. The callback posts the returned GoodYeParent list to the UI
 * thread, where updataView looks for the first entry with a fixed position name. A match makes the
 * banner visible, loads its image and logs a display event. goodYe keeps the last entry examined,
 * so a later click on the whole view opens the matching entry through PageCtrl. CMS data from the
 * same callback is ignored.
 */
package com.telnovel.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.AdvertisingManager;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;

import java.util.List;

/**
 * 攻略新闻详情页和数据库 --广告
 * 
 */
public class ADView extends LinearLayout implements View.OnClickListener {

	private Context mContext;
	private LinearLayout ad_layout;
	private LinearLayout layout;
	private ImageLoadView ivADBannerPic;

	private ImageLoadView ivADPicWithTextPic;
	private TextView tvADPicWithTextWords;
	private Bitmap def_bitmap;
	private GoodYe goodYe;

	/**
	 * Only FULL_BANNER changes anything, in setAdSize.
	 */
	public static enum AdSize {
		BANNER, FULL_BANNER, LARGE_BANNER
	}

	public ADView(Context context) {
		super(context);
		mContext = context;
		initView(context, null, 0);
	}

	public ADView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context, attrs, 0);
	}

	private void initView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.adview, this);

		layout = (LinearLayout) findViewById(R.id.layout);

		ad_layout = (LinearLayout) findViewById(R.id.ad_layout);
		ivADBannerPic = (ImageLoadView) findViewById(R.id.ivADBannerPic);
		ivADPicWithTextPic = (ImageLoadView) findViewById(R.id.ivADPicWithTextPic);
		tvADPicWithTextWords = (TextView) findViewById(R.id.tvADPicWithTextWords);
		// Both the ad layout and the banner start GONE, so the view takes no space until
		// updataView finds a matching entry.
		ad_layout.setVisibility(View.GONE);
		ivADBannerPic.setVisibility(View.GONE);
		ivADBannerPic.setDefBitmapResID(R.drawable.def_gray_big);
		// The listener sits on the whole view rather than on the banner image, so a tap anywhere
		// on it reaches onClick.
		this.setOnClickListener(this);
	}

	/**
	 * 设置广告尺寸
	 * 
	 * @param asize
	 */
	public void setAdSize(AdSize asize) {
		// BANNER and LARGE_BANNER leave the current layout params as they are. FULL_BANNER makes
		// the view fill its parent in both directions.
		if (asize == AdSize.BANNER) {

		} else if (asize == AdSize.LARGE_BANNER) {

		} else if (asize == AdSize.FULL_BANNER) {
			setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * 返回广告显示个ImageView，如果需要透明效果，则需要自己写代码修改透明度
	 * 
	 * @return
	 */
	public ImageView getImageView() {
		// This is the picture-with-text image, not the banner image that updataView fills.
		return ivADPicWithTextPic;
	}

	/**
	 * 获取显示文字的Textview
	 * 
	 * @return
	 */
	public TextView getTextView() {
		return tvADPicWithTextWords;
	}

	/**
	 * 设置图片资源地址（目前不做处理）
	 * 
	 * @param imgUrl
	 */
	public void setImageResource(final String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
		}
	}

	/**
	 * 设置背景颜色
	 */
	public void setBackgroundColor(int resId) {
		// The argument is a colour value handed straight to setBackgroundColor. It is set on the
		// inner inflated layout as well, so that layout shows the same colour as this view.
		super.setBackgroundColor(resId);
		layout.setBackgroundColor(resId);
	}

	/**
	 * 为广告显示的相框设置文字
	 * 
	 * @param text
	 */
	public void setTextViewText(String text) {
		// A null or an empty text both clear the label.
		if (TextUtils.isEmpty(text)) {
			tvADPicWithTextWords.setText("");
		} else {
			tvADPicWithTextWords.setText(text);
		}
	}

	/**
	 * 加载广告
	 * 
	 * @param adPosition
	 * @param linstener
	 */
	public void loadAd(final AdvertisingManager.ADPosition adPosition,
			final RequestManager.DataLoadListener linstener) {

	}

	public void loadAd(final AdvertisingManager.ADPosition adPosition) {
		if (canLaodDB()) {
			AdvertisingManager2.AdDataCallBack adCallback = new AdvertisingManager2.AdDataCallBack() {

				@Override
				public void setGoodYeData(final List<GoodYeParent> ads) {
					// The thread the callback runs on is not fixed here, so post queues updataView
					// on this view's UI thread before any views are touched.
					post(new Runnable() {

						@Override
						public void run() {
							updataView(ads);
						}
					});
				}

				@Override
				public void setCmsData(final List<CmsAdPositionModel> ads) {

				}
			};

			// The group name and the number are passed through as they are, and the reply arrives
			// in adCallback.
			AdvertisingManager2.requestAdGroup(
					"Strategy_NewsDetail_AD_Group", mContext,
					503, adCallback);
		}

	}

	private boolean canLaodDB() {
		return true;
	}

	private void updataView(List<GoodYeParent> list) {
		// A null or empty list leaves the banner hidden.
		if (null != list) {
			for (GoodYeParent goodYeParent : list) {
				// goodYe is overwritten for every entry. After a pass with no match it holds the
				// last entry, or null, and the name check in onClick then rejects it.
				goodYe = goodYeParent.getGoodYe();
				if (null != goodYe) {

					// The return stops at the first match. For entries A (other), B (match) and C
					// (match), B is shown and goodYe stays B.
					if ("Z_news_banner_AD_0051".equals(goodYe
							.getAdPositionName())) {
						ivADBannerPic.setVisibility(View.VISIBLE);
						ivADBannerPic.loadImage(goodYe.getCustom().getAd_url());
						// One display event is logged per updataView call that finds a match,
						// carrying that entry's originality id and ad title.
						BIStatistics.setMoudleAD(goodYe.getOriginalityId(),
								goodYe.getCustom().getAd_title(), "数据库列表广告/顶部",
								BIBaseStatistics.ADAction.display);
						return;
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// goodYe is null until updataView has seen at least one non-null entry, so a click before
		// the ad loads does nothing.
		if (goodYe != null && "Z_news_banner_AD_0051".equals(goodYe.getAdPositionName())) {
			// The statistics label is set on the entry just before it is handed to
			// advertisingSkip, so it travels with it.
			goodYe.setStatisticsId("数据库列表广告/顶部");
			PageCtrl.advertisingSkip(mContext, goodYe);
			return;
		}
	}

}
