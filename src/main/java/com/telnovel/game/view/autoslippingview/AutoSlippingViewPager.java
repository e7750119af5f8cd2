/*
 * Shows a horizontally paging banner of HeaderImageInfo items in a ViewPager, with an optional
 * title bar and a dot indicator, and can advance pages on a timer. setViews pads the list with a
 * copy of the last item in front and of the first item at the end. When a scroll settles on a
 * padded copy, the page-change listener jumps without animation to the matching real page, which
 * makes the carousel wrap around. AutoPlayHandler, the touch listener and the listener all share
 * the replaced scroller, whose duration they set before each move. They also share the timer
 * message and the canScroll flag, which a host scroll view reads through canScrollBack.
 */
package com.telnovel.game.view.autoslippingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.FixedSpeedScroller;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AutoSlippingViewPager extends LinearLayout {
	/**
	 * A drag counts as vertical only when it moves more than this many pixels up or down while
	 * staying within HORIZONTAL_DISTANCE sideways.
	 */
	private static final int VERTICAL_DISTANCE = 50;
	/**
	 * Also used as the tap tolerance on both axes in ACTION_UP.
	 */
	private static final int HORIZONTAL_DISTANCE = 30;
	/**
	 * Static, so setLooperTime changes the interval for every instance, not just one.
	 */
	private static int LOOPER_TIME = 5000;// 轮播间隔时间
	private static int VIEWPAGER_TIME = 1000;// 滚动时长
	private static int SCROLL_TIME = 100;// 滚动时长
	
	
	private RelativeLayout rlRootView,bottomTitle;
	private XListView listview;
	private ViewPager viewPager;
	private TextView tvTitle;
	private AutoPlayHandler autoPlayHandler;
	private List<HeaderImageInfo> headerViews;
	private AutoSlippingViewPagerIndicator viewPagerIndicator;
	private OnPageItemClickListener onPageItemClickListener;
	private FixedSpeedScroller mScroller;
	private AdsPageAdapter adapter;
	private boolean autoLooper = false;// 是否循环播放
	private boolean autoPlay = false;// 是否自动播放

	/**
	 * Read by the host through canScrollBack. The touch listener sets it to false during a touch
	 * when there is more than one real item, and it becomes true again once the pager goes idle.
	 */
	private boolean canScroll = true;
	private boolean isSquareJiong;// 广场-娱乐界面,jiong特殊处理

	/**
	 * Touch-down coordinates, used to tell a vertical drag or a tap from a horizontal swipe.
	 */
	private float DOWN_X = 0;
	private float DOWN_Y = 0;
	
	/**
	 * Lets the touch listener check the list's pull-to-refresh header. Until this is called,
	 * listview is null and touches are always handled.
	 */
	public void initXlistView(XListView listview){
		this.listview = listview;
	}

	public AutoSlippingViewPager(Context context) {
		super(context);
		init(context);
	}

	public AutoSlippingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rlRootView = (RelativeLayout) inflater.inflate(R.layout.layout_auto_slipping_view_pager, null);
		// The banner height defaults to half the app width, for a 2:1 aspect. onMeasure overrides
		// it once setTargetWH is given.
		rlRootView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, ToolUtil.getAppWidth(context) / 2));
		addView(rlRootView);

		tvTitle = (TextView) rlRootView.findViewById(R.id.tvTitle);
		bottomTitle = (RelativeLayout) rlRootView.findViewById(R.id.bottom_title);
		viewPager = (ViewPager) rlRootView.findViewById(R.id.my_view_pager);
		// Swaps ViewPager's private scroller for a FixedSpeedScroller so page-change durations can
		// be set. If reflection fails, mScroller stays null, and every later use checks for null
		// first.
		try {
			// 定义字段
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			// 设置字段可访问
			mField.setAccessible(true);
			// 设置新的访问对象
			mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
			// 替换旧的访问对象
			mField.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPagerIndicator = (AutoSlippingViewPagerIndicator) rlRootView.findViewById(R.id.view_pager_indicator);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				Log.e("onPageSelected", position + "");
				// Maps an adapter position to an indicator index. Example with 3 real items, so
				// the adapter has 5 pages: position 0 (copy of the last) goes to dot 2, position 4
				// (copy of the first) goes to dot 0, and position 2 goes to dot 1.
				if (position == 0) {
					viewPagerIndicator.setCurrentPageIndicator(viewPagerIndicator.getIndicatorCount()-1);
				} else if (position == viewPager.getAdapter().getCount() - 1) { // 末尾
					viewPagerIndicator.setCurrentPageIndicator(0);
				} else {
					viewPagerIndicator.setCurrentPageIndicator(position - 1);
				}
				tvTitle.setText(adapter.getPageTitle(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Wrapping happens only once the scroll settles, so the jump is hidden. With 5
				// pages, position 0 goes to 3 and position 4 goes to 1, both with smoothScroll
				// false.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					int count = adapter.getCount();
					int curr = viewPager.getCurrentItem();
					Log.e(" onPageScrollStateChanged count:"+count, "curr:" + curr);
					if (curr == 0) {// 第0页，跳到倒数第二页
						if (mScroller != null) {
							mScroller.setmDuration(VIEWPAGER_TIME);
						}
						viewPager.setCurrentItem(count - 2, false);
					} else if (curr == count - 1) {// 倒数第1页，跳到第一页
						if (mScroller != null) {
							mScroller.setmDuration(VIEWPAGER_TIME);
						}
						viewPager.setCurrentItem(1, false);
					}
					adapter.notifyDataSetChanged();
					// Horizontal scrolling is finished, so the host may intercept touches again.
					canScroll = true;
				}
			}

		});
		
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// When the pull-to-refresh header is showing, isHit stays true and the event is
				// consumed here, so the pager does not scroll.
				boolean isHit = true;

				// 下拉刷新头部可见时不处理滑动
				if (listview == null || listview.mHeaderView == null
						|| listview.mHeaderView.getVisiableHeight() <= 0) {
					Log.e(" inner viewPager:", "X:" +ev.getX() +" Y:" +ev.getY());
					
					switch (ev.getAction()) {
					// Pressing cancels the pending auto-advance and sets a short scroll duration
					// so a finger swipe feels direct. UP and CANCEL restart the timer.
					case MotionEvent.ACTION_DOWN:
						DOWN_X = ev.getX();
						DOWN_Y = ev.getY();
						if (autoPlayHandler != null) {
							autoPlayHandler.removeMessages(0);
							if (mScroller != null) {
								mScroller.setmDuration(SCROLL_TIME);
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						float currX = ev.getX();
						float currY = ev.getY();
						// For a mostly vertical drag, the parent may intercept, and the event is
						// consumed so the host list scrolls instead of the pager.
						if (Math.abs(DOWN_Y - currY) > VERTICAL_DISTANCE
								&& Math.abs(DOWN_X - currX) < HORIZONTAL_DISTANCE) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
							return isHit;
						} else if (adapter != null && adapter.getCount() == 3) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
							return isHit;
						}
						break;
					case MotionEvent.ACTION_UP:
						startAutoSlipping();
						// A tap is an UP within 30px of the DOWN point on both axes. The position
						// passed on is the padded adapter index, so the first real item reports 1.
						if (onPageItemClickListener != null && Math.abs(ev.getX() - DOWN_X) < HORIZONTAL_DISTANCE
								&& Math.abs(ev.getY() - DOWN_Y) < HORIZONTAL_DISTANCE) {
							onPageItemClickListener.onItemClicked(viewPager.getCurrentItem());
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						startAutoSlipping();
						break;

					default:
						break;
					}
					
					// With more than one real item, this tells the host not to scroll while the
					// pager is being touched.
					if (adapter != null && adapter.getCount() > 3) {
						canScroll = false;
					} else {
						canScroll = true;
					}
					v.getParent().requestDisallowInterceptTouchEvent(true);
					// Returning false lets the ViewPager handle the event itself after the parent
					// has been told not to intercept.
					isHit = false;
				}
					
				return isHit;
			}
		});
		
		hideRootView();
	}

	public boolean canScrollBack() {
		return canScroll;
	}

	public void hideRootView() {
		rlRootView.setVisibility(View.GONE);
	}

	public void showRootView() {
		rlRootView.setVisibility(View.VISIBLE);
	}

	public void setViews(List<? extends HeaderImageInfo> views) {
		showRootView();

		// Builds [last, items..., first]. Example: A,B,C becomes C,A,B,C,A. The list needs at
		// least one item, because get(size()-1) on an empty list throws.
		List<HeaderImageInfo> myViews = new ArrayList<HeaderImageInfo>();
		
		myViews.add(views.get(views.size()-1));
		myViews.addAll(views);
		myViews.add(views.get(0));
		headerViews = myViews;
		adapter = new AdsPageAdapter(headerViews);
		viewPager.setAdapter(adapter);
		// The indicator shows real items only, so it gets the padded size minus the two copies.
		viewPagerIndicator.setIndacatorCount(headerViews.size()-2);
	}

	/**
	 * Clears the padded list that the adapter holds, so the pager empties and the dots are
	 * removed.
	 */
	public void removeViews() {
		if (headerViews != null) {
			headerViews.clear();
			adapter.notifyDataSetChanged();
			viewPagerIndicator.setIndacatorCount(0);
		}
	}

	public void setOnPageItemClickListener(OnPageItemClickListener onPageItemClickListener) {
		this.onPageItemClickListener = onPageItemClickListener;
	}

	/**
	 * Callers pass a real-item index. The pager page is one higher because of the leading copy.
	 */
	public void setCurrentPage(int pageIndex) {
		if (adapter == null) {
			throw new IllegalStateException("you should call setViews(List<View> views) method first");
		}
		if (pageIndex >= adapter.getCount() || pageIndex < 0) {
			throw new IllegalArgumentException("the argument pageIndex was out of bound");
		}
		viewPager.setCurrentItem(pageIndex+1);
		if (mScroller != null) {
			mScroller.setmDuration(VIEWPAGER_TIME);
		}
		viewPagerIndicator.setCurrentPageIndicator(pageIndex);
		tvTitle.setText(adapter.getPageTitle(pageIndex + 1));
	}

	/**
	 * 设置轮播样式，达到最末尾，能否循环播放 若为false, 则到达最后一页后回到第0页并停止自动轮播
	 * 
	 * @param isLooper
	 */
	public void setAutoLooper(boolean isLooper) {
		autoLooper = isLooper;
	}

	/**
	 * 设置是否自动轮播显示,此操作不会改变调用前的轮播样式
	 * 
	 * @param isAllowed
	 */
	public void setAutoSlipping(boolean isAllowed) {
		// Turning this on posts the first advance after LOOPER_TIME. Turning it off only stops
		// later advances, because handleMessage checks autoPlay.
		autoPlay = isAllowed;
		startAutoSlipping();
	}

	/**
	 * 停止自动轮播
	 */
	public void stopAutoSlipping() {
		autoPlay = false;
		if (autoPlayHandler != null) {
			autoPlayHandler.removeMessages(0);
		}
	}

	/**
	 * @param looperTime
	 *            轮播间隔时间 单位:毫秒
	 */
	public void setLooperTime(int looperTime) {
		LOOPER_TIME = looperTime;
	}

	/**
	 * 开启自动轮播
	 */
	private void startAutoSlipping() {
		// The handler is created lazily here, so stopAutoSlipping and the touch listener must
		// check it for null.
		if (autoPlayHandler == null) {
			autoPlayHandler = new AutoPlayHandler();
		}
		// Any pending message is removed before posting, so there is never more than one advance
		// queued.
		if (autoPlay) {
			// 在允许自动轮播的情况下才开启
			autoPlayHandler.removeMessages(0);// 每次设置之前都把上一次的消息从队列中清除，避免轮播消息被多次触发
			autoPlayHandler.sendMessageDelayed(autoPlayHandler.obtainMessage(0), LOOPER_TIME);
		}
	}

	/**
	 * @param layoutAlign
	 *            指定指示器居左还是居右 传值可参考RelativeLayout.ALIGN_PARENT_LEFT;不需要设置该属性可传null值
	 * @param left
	 *            指示器左侧内边距
	 * @param top
	 *            指示器顶部内边距
	 * @param right
	 *            指示器右侧内边距
	 * @param bottom
	 *            指示器底部内边距
	 */
	public void setIndicatorLocation(int[] layoutAlign, int left, int top, int right, int bottom) {
		// Replaces the indicator's layout params completely, which drops any rule set earlier by
		// setIndicatorPosition.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (layoutAlign != null) {
			for (int align : layoutAlign) {
				lp.addRule(align);
			}
		}
		viewPagerIndicator.setLayoutParams(lp);
		viewPagerIndicator.setPadding(left, top, right, bottom);
	}

	public void setIndicatorPadding(int padding) {
		viewPagerIndicator.setIndicatorPaddings(padding);
	}

	/**
	 * 改变指示器此时的icon图标，可传入标识或是直接传入Drawable对象
	 * 
	 * @param indicatorNorRes
	 *            正常显示的图片
	 * @param indicatorSelRes
	 *            当前选中图片
	 */
	public void setIndicatorDrawable(int indicatorNorRes, int indicatorSelRes) {
		viewPagerIndicator.setIndicatorIcon(indicatorNorRes, indicatorSelRes);
	}

	public void setIndicatorDrawable(Drawable indicatorNor, Drawable indicatorSel) {
		viewPagerIndicator.setIndicatorIcon(indicatorNor, indicatorSel);
	}

	public void setIndicatorVisiability(int visibility) {
		viewPagerIndicator.setVisibility(visibility);
	}

	/**
	 * 设置标题是否显示
	 * 
	 * @param enable
	 */
	public void setTitleEnable(boolean enable) {
		if (enable) {
			tvTitle.setVisibility(View.VISIBLE);
			bottomTitle.setBackgroundResource(R.drawable.auto_slipping_view_bg);
		} else {
			tvTitle.setVisibility(View.GONE);
			bottomTitle.setBackgroundDrawable(null);
		}
	}

	public void setTitleBackground(int resId) {
		bottomTitle.setBackgroundResource(resId);
	}

	/**
	 * 设置指示器位置
	 * 
	 * @param position
	 *            传值应为 Gravity.LEFT等
	 */
	public void setIndicatorPosition(int position) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);// 水平居中
		// LEFT maps to ALIGN_PARENT_LEFT and CENTER maps to CENTER_IN_PARENT. Any other value maps
		// to ALIGN_PARENT_RIGHT. CENTER_HORIZONTAL is always added as well.
		layoutParams.addRule(position == Gravity.LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : position == Gravity.CENTER ? RelativeLayout.CENTER_IN_PARENT : RelativeLayout.ALIGN_PARENT_RIGHT);
		viewPagerIndicator.setLayoutParams(layoutParams);
	}

	// 广场jiong特殊处理
	public void setSquareJiongLayout(boolean isSquareJiong) {
		// The flag is read in instantiateItem, so it affects only pages created after this call.
		// It also makes the root fill its parent, hides the title and centres the indicator.
		this.isSquareJiong = isSquareJiong;
		tvTitle.setVisibility(View.GONE);
		bottomTitle.setBackgroundDrawable(null);
		LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlRootView.getLayoutParams();
		layoutParams2.width = LayoutParams.MATCH_PARENT;
		layoutParams2.height = LayoutParams.MATCH_PARENT;
		rlRootView.setLayoutParams(layoutParams2);
		viewPagerIndicator.setIndicatorIcon(R.drawable.square_indicator_normal, R.drawable.square_indicator_selected);
		viewPagerIndicator.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewPagerIndicator.setLayoutParams(layoutParams);
	}

	private PageViewCreater mViewCreater;

	/**
	 * When set, the creator supplies page views for the non-square layout.
	 */
	public void setItemCreater(PageViewCreater viewCreater) {
		this.mViewCreater = viewCreater;
	}

	/**
	 * A desired aspect ratio. While either value is 0, normal measuring is used.
	 */
	private int targetW, targetH;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (targetH != 0 && targetW != 0) {
			int currentWidth = getMeasuredWidth();
			int currentHeight = getMeasuredHeight();
			// The height comes from the last measured width. Example: width 1080 with target
			// 750x300 gives 1080*300/750 = 432. This height is written into rlRootView's params
			// before super.onMeasure measures the children.
			currentHeight = (int) ((float) currentWidth * (float) targetH / (float) targetW);
			ViewGroup.LayoutParams lp = rlRootView.getLayoutParams();
			lp.height = currentHeight;
			rlRootView.setLayoutParams(lp);
			setMeasuredDimension(currentWidth, currentHeight);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	public void setTargetWH(int targetW, int targetH) {
		this.targetW = targetW;
		this.targetH = targetH;
	}
	
	public void setViewHeight(int height) {
		LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rlRootView.getLayoutParams();
		layoutParams2.width = LayoutParams.MATCH_PARENT;
		layoutParams2.height = height;
		rlRootView.setLayoutParams(layoutParams2);
	}

	/**
	 * Returns the page object for a padded position. The creator is handed the pager as parent.
	 */
	public interface PageViewCreater {
		public Object getItemView(View parent, int position, HeaderImageInfo imageInfo);
	}

	/**
	 * item单击事件
	 * 
	 */
	public interface OnPageItemClickListener {
		public void onItemClicked(int position);
	}

	/**
	 * 
	 *@描述 轮播图数据适配器 
	 */
	private class AdsPageAdapter extends PagerAdapter {
		/**
		 * Serves the padded list directly. Pages at 0 and count-1 are the wrap-around copies.
		 */
		private Integer width = 0;
		List<HeaderImageInfo> views;

		public AdsPageAdapter(List<HeaderImageInfo> views) {
			if (views == null) {
				throw new IllegalArgumentException("the argument of views can not be null");
			}
			this.views = views;

			if (width != 0) {
				width = ToolUtil.getNeighbourWidth((ToolUtil.getAppWidth(getContext()) - 20) / ToolUtil.getDensity(getContext()), false);
			}
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Object view = null;
			// In square mode, each page inflates its own layout with an image and a count label.
			if (isSquareJiong) {

				view = View.inflate(getContext(), R.layout.square_jiong_item, null);
				ImageLoadView ivImage = (ImageLoadView) ((View) view).findViewById(R.id.square_iv_item_album_pic);
				TextView tvCount = (TextView) ((View) view).findViewById(R.id.square_tv_item_album_count);

				// 只有一张图时，首尾两个占位页不添加内容
				if(views.size() > 3||(position!=0&&position!=2)){
					((ViewPager) container).addView((View) view, 0);

					// This block runs for every page when there are more than 3 pages, that is,
					// more than one real item. With exactly one item, the copies at positions 0
					// and 2 are not added and stay empty.
					HeaderImageInfo bean = views.get(position);
					tvCount.setText(String.valueOf(bean.getCount()));

					setImageLoadView(bean, position, ivImage);
				}

			} else {
				// Both branches hand every position to the creator, so the creator decides what
				// each page shows.
				if (mViewCreater != null) {
					if(views.size() > 3||(position!=0&&position!=2)){
						HeaderImageInfo bean = views.get(position);
						view = mViewCreater.getItemView(container, position, bean);
					}else{
						HeaderImageInfo bean = views.get(position);
						view = mViewCreater.getItemView(container, position, bean);
					}
				} else {
					ImageLoadView view2 = new ImageLoadView(container.getContext());
					view = view2;
					
					// The same single-item rule as in square mode: empty copies are created but
					// never added to the pager.
					if(views.size() > 3||(position!=0&&position!=2)){
						view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						((ViewPager) container).addView((View) view, 0);
						HeaderImageInfo bean = views.get(position);
						setImageLoadView(bean, position, view2);
					}
				}
			}
			return view;
		}

		private void setImageLoadView(HeaderImageInfo bean, int position, ImageLoadView ivImage) {
			// When the item carries an ad, showing it reports a display event. Any exception from
			// that reporting is ignored, so image loading still runs.
			if (bean.getYeAd() != null) {
				try {
					BIStatistics.setMoudleAD(bean.yeAd.getOriginalityId(), bean.yeAd.getCustom().getAd_title(), bean.getAdStatisInfo(), BIBaseStatistics.ADAction.display);
				} catch (Exception e) {
				}
			}
			// Items without a default bitmap load their image URL over a gray placeholder. The
			// others use the strategy default resource instead of a URL.
			if (bean.getDefaultBitmap() == null) {
				ivImage.setDefBitmapResID(R.drawable.def_gray_slip);
				ivImage.loadImage(views.get(position).getImageUrl());
			} else {
				ivImage.setDefBitmapResID(R.drawable.def_strategy_autoimage);
				ivImage.loadImage("");
			}
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Titles are looked up by padded position, which is why callers pass pageIndex + 1.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return views.get(position).getTitle();
		}
	}

	/**
	 * Runs on the thread that created it, which is the caller of startAutoSlipping. Each message
	 * advances one page and reposts itself while play continues.
	 */
	@SuppressLint("HandlerLeak")
	private class AutoPlayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Auto-advance needs more than one real item, which means more than 3 padded pages. If
			// this check fails, the loop stops because nothing is reposted.
			if (autoPlay && viewPager != null && adapter != null && adapter.getCount() > 3) {
				if (autoLooper) {// 循环播放
					if (mScroller != null) {
						mScroller.setmDuration(VIEWPAGER_TIME);
					}
					// This moves forward one page with animation. Landing on the trailing copy
					// triggers the idle jump back to page 1, so the loop continues.
					viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
				} else {
					// In non-looping mode, reaching the last padded page scrolls back to page 0
					// and clears autoPlay. The message still reposted after this then does
					// nothing.
					if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
						// 停止轮播
						if (mScroller != null) {
							mScroller.setmDuration(VIEWPAGER_TIME);
						}
						viewPager.setCurrentItem(0);// 回滚到第0页
						autoPlay = false;
					} else {
						if (mScroller != null) {
							mScroller.setmDuration(VIEWPAGER_TIME);
						}
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
				}
				// 设置完成之后，发送下一个消息
				sendMessageDelayed(autoPlayHandler.obtainMessage(0), LOOPER_TIME);
			}
		}
	}
}
