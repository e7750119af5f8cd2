/*
 * Renders the scrollable detail page for one game as a list whose rows are chosen by the runtime
 * type of each data item. The possible rows are a header with game facts, gift and subscribe
 * buttons; a picture strip; a live-stream or video strip; an ad banner; and a news or comment
 * block. Each getView call reuses only the outer LinearLayout container. bindData empties it and
 * inflates a fresh section layout for the item, so per-row view state such as hidden dividers
 * never carries over between positions. The constructor's gameCode and gameName are shared by
 * every click handler, which start other pages through PageCtrl or explicit intents. The header's
 * expand/collapse flag and measured line count are adapter fields, not per-row state.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.NewsListActivity;
import com.telnovel.game.R;
import com.telnovel.game.StrategyPicDetailActivity;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeCustomInfo;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.GLDetailCommentListBean;
import com.telnovel.game.bean.GLDetailNewsBean;
import com.telnovel.game.bean.GLDetailNewsListBean;
import com.telnovel.game.bean.GLDetailPicListBean;
import com.telnovel.game.bean.GLDetailVideoBean;
import com.telnovel.game.bean.GLDetailVideoListBean;
import com.telnovel.game.bean.GLDetailVideoLiveBean;
import com.telnovel.game.bean.GLDetailVideoLiveListBean;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.PicsItemBean;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.ImageUtils;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.FloatView;
import com.telnovel.game.view.ImageLoadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DyouDetailAdapter extends BaseAdapter {

	/**
	 * Heterogeneous rows: a GameDetail, one of the GL*ListBean wrappers, or a raw List of
	 * GoodYeParent ads. Any other type yields an empty row.
	 */
	private List<Object> datas;
	private Context mContext;
	private String gameCode;
	private String gameName;

	/**
	 * Width passed to ToolUtil.getAdapterPicUrl when requesting news thumbnails; computed once, so
	 * it does not follow later size changes.
	 */
	private Integer width;// 新闻列表模块图片加载宽信息

	public DyouDetailAdapter(Context context, String gameCode, String gameName) {
		this.mContext = context;
		this.gameCode = gameCode;
		this.gameName = gameName;
		// App width minus a 10-pixel margin on each side, e.g. 1080 - 20 = 1060 pixels.
		int postWidth = (ToolUtil.getAppWidth(mContext) - 10 * 2);// 获取图片宽度
		// Converts the pixel width to density-independent units before ToolUtil.getNeighbourWidth
		// picks the load width; with density 3 the input is about 353.
		width = ToolUtil.getNeighbourWidth(postWidth / ToolUtil.getDensity(mContext), false);// 图片加载时有用此宽
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List<Object> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setData is called.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.game_library_detail_item, null);
			viewHolder = new ViewHolder();
			// The inflated item root must be a LinearLayout; it is the only view the holder keeps
			// and acts as a container for the real section.
			viewHolder.ll=(LinearLayout)convertView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on both fresh and recycled rows, because the container is rebuilt from
		// scratch each time.
		bindData(viewHolder, position);
		return convertView;
	}

	private void bindData(ViewHolder viewHolder, final int position) {
		
		// Clears whatever section a recycled row held before, since the same container may have
		// shown a different row type at another position.
		viewHolder.ll.removeAllViews();
		Object obj = datas.get(position);
		View view = null;
		// Dispatch order matters only for the two either/or pairs below; each branch inflates its
		// own layout and adds it to the container.
		if(obj instanceof GameDetail){
			view = View.inflate(mContext, R.layout.net_game_detail_head, null);
			HeadHolder headHolder = createHeadHolder(view);
			bindHeadView(headHolder, (GameDetail)obj);
			viewHolder.ll.addView(view);
		}else if(obj instanceof GLDetailPicListBean){
			view = View.inflate(mContext, R.layout.game_library_detail_pic, null);
			bindPicView((LinearLayout)view.findViewById(R.id.pic_detial_item), (GLDetailPicListBean)obj);
			viewHolder.ll.addView(view);
		}else if(obj instanceof GLDetailVideoLiveListBean||obj instanceof GLDetailVideoListBean){
			view = View.inflate(mContext, R.layout.game_library_detail_vl, null);
			if(obj instanceof GLDetailVideoLiveListBean)
				bindVideoLiveView((LinearLayout)view.findViewById(R.id.game_vl_item), (GLDetailVideoLiveListBean)obj);
			else if(obj instanceof GLDetailVideoListBean)
				bindVideoView((LinearLayout)view.findViewById(R.id.game_vl_item), (GLDetailVideoListBean)obj);
			viewHolder.ll.addView(view);
		}else if(obj instanceof List){//广告
			view = View.inflate(mContext, R.layout.game_library_detail_ad, null);
			AdHolder headHolder = createAdHolder(view);
			// All ads bind into the same single ImageLoadView, so when several match the banner
			// position, the last one wins the image and the click handler.
			for(int i=0;i<((List)obj).size();i++)
				bindAdView(headHolder, (GoodYeParent)((List)obj).get(i));
			viewHolder.ll.addView(view);
		}else if(obj instanceof GLDetailNewsListBean||obj instanceof GLDetailCommentListBean){
			view = View.inflate(mContext, R.layout.game_library_detail_news_comment, null);
			NewsAndCommentListHolder newsHolder = createNewsAndCommentListHolder((LinearLayout)view);
			if(obj instanceof GLDetailNewsListBean)
				bindNewsListView(newsHolder, (LinearLayout)view, (GLDetailNewsListBean)obj);
			else if(obj instanceof GLDetailCommentListBean)
				bindCommentListView(newsHolder, (LinearLayout)view, (GLDetailCommentListBean)obj);
			viewHolder.ll.addView(view);
		}
	    

	}

	class ViewHolder {
		LinearLayout ll;
	}

	/**
	 * 绑定广告条
	 * */
	private void bindAdView(AdHolder holder, GoodYeParent goodYeParent) {
		// Only ads whose position name equals this banner slot are drawn; others leave the image
		// view untouched.
		final GoodYe goodYe = goodYeParent.getGoodYe();
		if ("libraryDS_banner_AD_0031".equals(goodYe.getAdPositionName())) {
			GoodYeCustomInfo custom = goodYe.getCustom();
			holder.ivAd.setScaleType(ScaleType.CENTER_CROP);
			holder.ivAd.setDefBitmapResID(R.drawable.def_gray_big);
			holder.ivAd.loadImage(custom.getAd_url());
			// A display event is logged every time the row is bound, including rebinding during
			// scrolling, not just once per ad.
			BIStatistics.setMoudleAD(goodYe.getOriginalityId(), custom.getAd_title(), "头条/游戏库/端游详情页广告/横条占位",
					BIBaseStatistics.ADAction.display);
			
			holder.ivAd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The statistics id is set on the shared GoodYe just before the jump, so
					// PageCtrl.advertisingSkip sees the banner label.
					goodYe.setStatisticsId("头条/游戏库/端游详情页广告/横条占位");
					PageCtrl.advertisingSkip(mContext, goodYe);
				}
			});
		}
	}

	/**
	 * Holds the single image view of the ad layout.
	 */
	class AdHolder {
		private ImageLoadView ivAd;
	}

	private AdHolder createAdHolder(View view) {
		AdHolder adHolder = new AdHolder();
		adHolder.ivAd = (ImageLoadView) view.findViewById(R.id.iv_ad);
		return adHolder;
	}

	private void bindCommentListView(NewsAndCommentListHolder holder, LinearLayout convertView,
			GLDetailCommentListBean comment) {
		// The comment block reuses the news/comment layout; only the title and the button differ.
		holder.titleName.setText("热门评论");
		int commentSize = 0;
		int showComment = 0;

		ArrayList<Comment> cb = null;
		if (comment != null) {
			// getComments must return an ArrayList at runtime for this cast; a null list is
			// treated as zero comments.
			cb = (ArrayList<Comment>) comment.getComments();
			commentSize = cb == null ? 0 : cb.size();
		}
		// Shows at most five comments: 8 comments give 5 rows, 3 give 3.
		showComment = commentSize > 5 ? 5 : commentSize;
		for (int i = 0; i < showComment; i++) {

			View view;

			view = View.inflate(mContext, R.layout.game_library_comment_item, null);
			CommentHolder commentHolder = createCommentHolder(view);

			// cb is non-null here, because showComment is only above zero when cb held items.
			Comment commentBean = cb.get(i);
			bindCommentView(commentBean, commentHolder, i, showComment);

			holder.newsAndCommentList.addView(view);

		}

		/* 最下面一个条 */
		if (commentSize <= 0) {
			// 无评论时显示提示文本
			holder.moreBtn.setVisibility(View.VISIBLE);
			// With no comments, the more button becomes a plain text notice: its background is
			// removed and it shows the empty-comment string without a click handler.
			holder.moreBtn.setBackgroundDrawable(null);
			holder.moreBtn.setText(mContext.getResources().getString(R.string.comment_empty));
		} else if (commentSize <= 5 && commentSize > 0) {// 评论已全部显示，隐藏更多按钮
			// Between one and five comments means everything is already visible, so no more
			// button.
			holder.moreBtn.setVisibility(View.GONE);
		} else {
			// 浏览更多按钮
			holder.moreBtn.setVisibility(View.VISIBLE);
			// More than five comments: the button opens the full comment list, keyed by gameCode
			// with a fixed suffix, and logs a click event.
			holder.moreBtn.setText("浏览更多");
			holder.moreBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PageCtrl.startCommentListActivity(mContext, gameCode + "_info_10057", "");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("具体页面", "端游详情页");
					BIStatistics.setEvent("评论框点击-具体页面", map);
				}
			});
		}

	}

	private void bindNewsListView(NewsAndCommentListHolder holder, LinearLayout convertView,
			GLDetailNewsListBean gLDetailNewsListBean) {
		int newsSize;
		// An empty or null news list hides the whole inflated section and returns before any title
		// or button is set.
		final ArrayList<GLDetailNewsBean> newsBeans = gLDetailNewsListBean.getDatas();
		if(newsBeans!=null&&newsBeans.size()>0){
			holder.titleName.setText("新闻资讯");
			holder.moreBtn.setText("浏览更多新闻");
		}
		else{	
			convertView.setVisibility(View.GONE);
			return;
		}
		
		//加载新闻
		newsSize = newsBeans == null ? 0 : newsBeans.size();

		// Every news item is rendered; unlike comments there is no cap, so the server list size
		// decides the block length.
		for (int i = 0; i < newsSize; i++) {

			View view;
			view = View.inflate(mContext, R.layout.game_library_news_item, null);// 初始化view
			NewsHolder newsHolder = createNewsHolder(view);
			// Captured as final so each row's click handler opens its own article.
			final GLDetailNewsBean newsBean = newsBeans.get(i);
			bindNewsView(newsBean, newsHolder, i, newsSize);
			holder.newsAndCommentList.addView(view);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the article by its numeric id converted to a string and logs the title
					// in a click event.
					PageCtrl.startNewsDetailActivity(mContext, "", "", String.valueOf(newsBean.getId()), "", 7);
					Map<String, String> map = new HashMap<String, String>();
					map.put("具体标题", newsBean.getTitle());
					BIStatistics.setEvent("内容列表点击-攻略游戏库", map);
				}
			});
		}
		
		// The more button only appears when the server's total row count exceeds the items shown,
		// e.g. rowCount 12 with 5 shown keeps it, rowCount 5 hides it.
		if (gLDetailNewsListBean.getRowCount() <= newsSize) {
			// 隐藏更多新闻区域
			holder.moreBtn.setVisibility(View.GONE);
			return;
		}

		// 浏览更多按钮
		holder.moreBtn.setVisibility(View.VISIBLE);
		// 更多新闻点击
		holder.moreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the news list for this game with type 3, passing gameCode as the id and
				// gameName as the title.
				Intent intent = new Intent(mContext, NewsListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", gameCode);
				bundle.putString("title", gameName);
				bundle.putInt("type", 3);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
	}

	private void bindNewsView(GLDetailNewsBean newsBean, NewsHolder newsHolder, int i, int newsSize) {

		int commentNum = newsBean.getCommentCount();// 评论数
		// A zero or negative comment count hides the counter view; it is the comment count,
		// despite the view's name.
		if (commentNum <= 0) {
			newsHolder.news_addTime.setVisibility(View.GONE);
		} else {
			newsHolder.news_addTime.setVisibility(View.VISIBLE);
			newsHolder.news_addTime.setText(String.valueOf(commentNum));
		}
		// A stored click marker for this news id means the item was read before, shown grey; no
		// marker keeps black text.
		String obj = SharedPreferenceManager.read(mContext, "sp_name_news_item_click",
				"pref_key_news_item_click" + newsBean.getId(), null);
		if (obj == null) {// 判断是否点击过
			newsHolder.newsInfo.setTextColor(Color.BLACK);
		} else {
			newsHolder.newsInfo.setTextColor(Color.GRAY);
		}
		// 设置新闻信息
		newsHolder.newsInfo.setText(newsBean.getTitle());// 设置新闻信息

		String picurl = null;
		// A video frame from the content takes priority over any picture and turns on the play
		// icon.
		if (newsBean.getContentVpicList() != null && newsBean.getContentVpicList().size() > 0) {
			picurl = newsBean.getContentVpicList().get(0);// 获取content中的视频图片
			newsHolder.iconVideoPlay.setVisibility(View.VISIBLE);// 显示播放标志
		} else {
			// Without video frames, falls back to getImage; a non-null result hides the play icon.
			picurl = getImage(newsBean);
			if(picurl!=null)
				newsHolder.iconVideoPlay.setVisibility(View.GONE);// 不显示播放标志
		}
		// A null or empty URL hides both the thumbnail and the play icon, leaving a text-only row.
		if (picurl != null && !picurl.equals("")) {
			newsHolder.newsImage.setScaleType(ScaleType.CENTER_CROP);
			newsHolder.newsImage.setDefBitmapResID(R.drawable.def_gray_small);
			newsHolder.newsImage.setVisibility(View.VISIBLE);
			// Loads a resized URL built from the adapter width, with the raw URL as the second
			// argument for the retry.
			newsHolder.newsImage.loadImageRetry(ToolUtil.getAdapterPicUrl(picurl, width.intValue(), 0), picurl);
		} else {
			newsHolder.newsImage.setVisibility(View.GONE);
			newsHolder.iconVideoPlay.setVisibility(View.GONE);
		}
		// The last row drops its divider so the block does not end with a line.
		if (i == newsSize - 1) {// 当新闻为最后一条时，隐藏分割线
			newsHolder.line.setVisibility(View.GONE);
		}
	}

	private NewsHolder createNewsHolder(View view) {
		NewsHolder newsHolder = new NewsHolder();
		newsHolder.newsImage = (ImageLoadView) view.findViewById(R.id.iv_news);
		newsHolder.newsInfo = (TextView) view.findViewById(R.id.news_info);
		newsHolder.news_addTime = (TextView) view.findViewById(R.id.news_addTime);
		newsHolder.line = view.findViewById(R.id.news_divider_line);
		newsHolder.iconVideoPlay = (ImageView) view.findViewById(R.id.video_play);
		return newsHolder;
	}

	/**
	 * 获取新闻图片链接地址
	 * 
	 * @param newsData
	 *            新闻数据
	 * @return 图片链接地址
	 */
	private String getImage(GLDetailNewsBean newsData) {
		String result = null;// 图片链接地址
		// First content picture is the fallback.
		if (newsData.getContentPicList() != null && newsData.getContentPicList().size() > 0) {
			result = newsData.getContentPicList().get(0);
		}

		// A non-empty picUrl overrides the content picture, so the result is picUrl, else the
		// first content picture, else null.
		if (!TextUtils.isEmpty(newsData.getPicUrl())) {
			result = newsData.getPicUrl();
		}
		return result;
	}

	private void bindCommentView(Comment comment, CommentHolder holder, int i, int commentSize) {

		holder.userName.setText(comment.getAuthorName());
		holder.commentTime.setText(StringUtils.formatCommentTime(comment.getTime()));
		holder.commentContent.setText(comment.getContent());
		
		String ipLocation = comment.getIpLocation();
		// The location tag is shown in brackets only when non-empty; otherwise its view is removed
		// from the layout.
		if (ipLocation != null && !TextUtils.isEmpty(ipLocation)) {
			holder.commentWhere.setVisibility(View.VISIBLE);
			holder.commentWhere.setText("【" + ipLocation + "】");
		} else
			holder.commentWhere.setVisibility(View.GONE);

		// 当为最后一条评论时，隐藏分割线
		if (i == commentSize - 1) {
			// commentSize here is the number displayed, so the divider drops under the fifth of
			// five rows or the third of three.
			holder.dividerView.setVisibility(View.GONE);
		}

	}

	private CommentHolder createCommentHolder(View view) {
		CommentHolder holder = new CommentHolder();
		holder.userName = (TextView) view.findViewById(R.id.comment_user);
		holder.commentWhere = (TextView) view.findViewById(R.id.comment_where);
		holder.commentTime = (TextView) view.findViewById(R.id.comment_time);
		holder.commentContent = (TextView) view.findViewById(R.id.comment_content);
		holder.dividerView = view.findViewById(R.id.bottom_divider);
		return holder;
	}

	/**
	 * Views of one news row, filled by bindNewsView.
	 */
	class NewsHolder {
		private ImageLoadView newsImage;
		private TextView newsInfo;
		private TextView news_addTime;
		private View line;
		private ImageView iconVideoPlay;
	}

	/**
	 * Views of one comment row, filled by bindCommentView.
	 */
	class CommentHolder {
		private TextView userName;
		private TextView commentWhere;
		private TextView commentTime;
		private TextView commentContent;
		private View dividerView;
	}

	/**
	 * Title, item container and bottom button shared by the news and comment sections.
	 */
	class NewsAndCommentListHolder {
		private TextView moreBtn;
		private LinearLayout newsAndCommentList;
		private TextView titleName;
	}

	private NewsAndCommentListHolder createNewsAndCommentListHolder(LinearLayout view) {

		NewsAndCommentListHolder newsHolder = new NewsAndCommentListHolder();
		newsHolder.newsAndCommentList = (LinearLayout) view.findViewById(R.id.news_list);
		newsHolder.moreBtn = (TextView) view.findViewById(R.id.news_more);// 更多按钮
		newsHolder.titleName = (TextView) view.findViewById(R.id.title_name);
		return newsHolder;
	}

	private void bindVideoLiveView(LinearLayout ll, GLDetailVideoLiveListBean gLDetailVideoListBean) {
		// The strip layout supplies a fixed set of children: FloatView slots followed by one
		// TextView acting as the more link.
		int methChildCount = ll.getChildCount();
		final List<GLDetailVideoLiveBean> videoLiveBeans = gLDetailVideoListBean.getDataList();
		// Index of that trailing TextView.
		int lastIndex = methChildCount - 1;// 因为最后一个view为"更多资讯" textview
		if (videoLiveBeans != null && videoLiveBeans.size() > 0) {
			FloatView methClild;
			int videoSize = videoLiveBeans.size();
			// Each data item fills the slot with the same index, so the data list must not be
			// longer than the number of FloatView slots.
			for (int i = 0; i < videoSize; i++) {
				methClild = (FloatView) ll.getChildAt(i);
				final GLDetailVideoLiveBean videoLiveBean = videoLiveBeans.get(i);
				methClild.setImageUrl(videoLiveBean.getLiveImg());
				methClild.setImageName(videoLiveBean.getLiveTitle());
				methClild.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each slot opens its own live room, with source code 8.
						PageCtrl.startGameLivePage(mContext, videoLiveBean.getLiveRoomId(), 8);
					}
				});
			}
			// Second pass handles unused slots and the more link together.
			for (int i = 0; i < methChildCount; i++) {
				// Slots past the data are hidden, keeping their space, only when the total row
				// count fits in the slots; this also hides the more link. Example with 4 slots: 3
				// items and rowCount 3 hide slot 3 and the link. rowCount 10 leaves the link
				// active, with empty slots left visible.
				if ((i > videoSize - 1 && i < methChildCount) && gLDetailVideoListBean.getRowCount() <= lastIndex)
					ll.getChildAt(i).setVisibility(View.INVISIBLE);
				else if (i == lastIndex) {

					// The more link opens the full live list for this game and gets its label
					// here.
					View childView = ll.getChildAt(i);
					childView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PageCtrl.startVideoLiveListActivity(mContext, gameCode, gameName, 8);
						}
					});
					((TextView) childView).setText("更多直播");
				}
			}

		} else {
			// 隐藏整个资讯区域
			ll.setVisibility(View.GONE);
		}
	}

	private void bindVideoView(LinearLayout ll, GLDetailVideoListBean gLDetailVideoListBean) {
		// Same slot layout and hiding rule as the live strip, filled with video data.
		int methChildCount = ll.getChildCount();
		final List<GLDetailVideoBean> datas = gLDetailVideoListBean.getVideos();
		int lastIndex = methChildCount - 1;// 因为最后一个view为"更多资讯" textview
		if (datas != null && datas.size() > 0) {
			FloatView methClild;
			int newsSize = datas.size();
			for (int i = 0; i < newsSize; i++) {
				methClild = (FloatView) ll.getChildAt(i);
				final GLDetailVideoBean gLDetailVideoBean = datas.get(i);
				methClild.setImageUrl(gLDetailVideoBean.getPicUrl());
				methClild.setImageName(gLDetailVideoBean.getTitle());
				// Each video is converted up front so the click handler holds a ready Video
				// object.
				final Video video = gLDetailVideoBean2Video(gLDetailVideoBean);
				methClild.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fresh channel of type 4 tagged with gameCode tells the player where
						// playback started.
						Channel channel = new Channel();
						channel.setChannelType(4);
						channel.setGameCode(gameCode);
						PageCtrl.startVideoPlayPage(mContext, video, channel);
					}
				});
			}
			for (int i = 0; i < methChildCount; i++) {
				// Same rule as the live strip: unused slots and the more link are hidden when
				// rowCount fits in the slots.
				if ((i > newsSize - 1 && i < methChildCount) && gLDetailVideoListBean.getRowCount() <= lastIndex)
					ll.getChildAt(i).setVisibility(View.INVISIBLE);
				else if (i == lastIndex) {

					View childView = ll.getChildAt(i);
					childView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens the video list for this game with a fixed title and type 4.
							PageCtrl.start2VideoListPage(mContext, gameCode, "视频", 4);
						}
					});
					((TextView) childView).setText("更多视频");
				}
			}

		} else {
			// 隐藏整个视频区域
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the list-item fields into the Video model the player page expects.
	 */
	private Video gLDetailVideoBean2Video(GLDetailVideoBean gLDetailVideoBean) {
		Video video = new Video();
		video.setId(gLDetailVideoBean.getId());
		video.setName(gLDetailVideoBean.getTitle());
		// getM3u8Info must hold an ArrayList at runtime, since setM3u8List takes one.
		video.setM3u8List((ArrayList) gLDetailVideoBean.getM3u8Info());
		video.setHttpUrl(gLDetailVideoBean.getVideoUrl());
		video.setInfo(gLDetailVideoBean.getContent());
		video.setImg(gLDetailVideoBean.getPicUrl());
		video.setAuthorInfo(gLDetailVideoBean.getAuthor());
		video.setPnum(gLDetailVideoBean.getPlayedTimes());
		video.setVts(gLDetailVideoBean.getVts());
		// The duration goes through Integer.valueOf before becoming the video length.
		video.setLength(Integer.valueOf(gLDetailVideoBean.getDuration()));
		video.setGameCode(String.valueOf(gLDetailVideoBean.getGameCode()));
		return video;
	}

	/**
	 * Same slot and hiding scheme as the video strips, with ImageLoadView slots and a more link
	 * whose text stays as in the layout.
	 */
	private void bindPicView(LinearLayout ll, GLDetailPicListBean gLDetailPicListBean) {
		int methChildCount = ll.getChildCount();
		final List<PicsItemBean> picBeans = gLDetailPicListBean.getPicBeans();
		int lastIndex = methChildCount - 1;// 因为最后一个view为"更多资讯" textview
		if (picBeans != null && picBeans.size() > 0) {
			ImageLoadView imageLoadView;
			int picBeanSize = picBeans.size();
			for (int i = 0; i < picBeanSize; i++) {
				imageLoadView = (ImageLoadView) ll.getChildAt(i);
				final PicsItemBean picsItemBean = picBeans.get(i);
				String picUrl = picsItemBean.getPicUrl();
				// URLs containing one of these markers are rewritten through
				// ImageUtils.getImageScaleUrl at 280 by 210; others load unchanged.
				if (picUrl.contains("gdthue") || picUrl.contains("z0og4j") || picUrl.contains("i7mz64")) {
					picUrl = ImageUtils.getImageScaleUrl(picUrl, "280", "210"); // 小图
				}
				imageLoadView.setScaleType(ScaleType.CENTER_CROP);
				imageLoadView.setDefBitmapResID(R.drawable.def_gray_small);
				imageLoadView.loadImage(picUrl);
				imageLoadView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The viewer gets every picture of the strip with original, unscaled URLs,
						// not just the one clicked.
						List<Photo> photos = new ArrayList<Photo>();
						Iterator<PicsItemBean> iterator = picBeans.iterator();
						while (iterator.hasNext()) {
							PicsItemBean picsItemBean = iterator.next();
							Photo photo = new Photo();
							photo.setTitle(picsItemBean.getTitle());
							photo.setOriginalUrl(picsItemBean.getPicUrl());
							photos.add(photo);
						}
						Intent intent = new Intent(mContext, StrategyPicDetailActivity.class);
						intent.putExtra("type", 3);
						intent.putExtra("photos", (Serializable) photos);
						// indexOf uses equals, so if two equal beans are in the list, the viewer
						// opens at the first one.
						intent.putExtra("currentIndex", picBeans.indexOf(picsItemBean));
						mContext.startActivity(intent);
						
					}
				});
			}
			// Unused slots and the more link are hidden when rowCount fits in the slots, as in the
			// video strips.
			for (int i = 0; i < methChildCount; i++) {
				if ((i > picBeanSize - 1 && i < methChildCount) && gLDetailPicListBean.getRowCount() <= lastIndex)
					ll.getChildAt(i).setVisibility(View.INVISIBLE);
				else if (i == lastIndex) {

					View childView = ll.getChildAt(i);
					childView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							PageCtrl.start2PicsListPage(mContext, gameCode);
						}
					});
				}
			}

		} else {
			// 隐藏整个资讯区域
			ll.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * 头视图控件
	 * 
	 * */

	class HeadHolder {

		private ImageLoadView gameDetailPic;// 游戏详情图片
		private TextView gameCategroy;// 游戏分类
		private TextView gameDate;// 游戏测试时间
		private TextView gameFrame;// 游戏架构
		private TextView gameTheme;// 游戏主题
		private TextView gameDevelopers;// 开发商
		private TextView gameTest;// 游戏待测试
		private TextView gameRank;// 游戏排行

		private TextView gameHeats;// 游戏热度
		private TextView gameInfo;// 游戏介绍
		private ImageView dropPic;// 收缩图片

		private LinearLayout gameInfoLL;

		private LinearLayout gameDetailPackageBtn;// 游戏礼包
		private LinearLayout gameDetailSubscribeBtn;// 游戏订阅

		private TextView giftCount;// 礼包数量
		private TextView tvGift;// 游戏礼包文本
		private TextView tvSubscribe;// 订阅游戏文本

	}

	private HeadHolder createHeadHolder(View view) {
		HeadHolder headHolder = new HeadHolder();
		headHolder.gameDetailPic = (ImageLoadView) view.findViewById(R.id.iv_gamedetail);
		headHolder.gameCategroy = (TextView) view.findViewById(R.id.game_categroy);
		headHolder.gameDate = (TextView) view.findViewById(R.id.game_date);
		headHolder.gameFrame = (TextView) view.findViewById(R.id.game_frame);
		headHolder.gameTheme = (TextView) view.findViewById(R.id.game_theme);
		headHolder.gameDevelopers = (TextView) view.findViewById(R.id.game_developers);
		headHolder.gameTest = (TextView) view.findViewById(R.id.game_test);
		headHolder.gameRank = (TextView) view.findViewById(R.id.game_rank);
		headHolder.gameHeats = (TextView) view.findViewById(R.id.game_heats);

		headHolder.gameInfo = (TextView) view.findViewById(R.id.game_info);
		headHolder.dropPic = (ImageView) view.findViewById(R.id.iv_drop);
		headHolder.gameInfoLL = (LinearLayout) view.findViewById(R.id.game_info_ll);
		headHolder.gameDetailPackageBtn = (LinearLayout) view.findViewById(R.id.gamedetail_package);
		headHolder.gameDetailSubscribeBtn = (LinearLayout) view.findViewById(R.id.gamedetail_subscribe);

		headHolder.giftCount = (TextView) view.findViewById(R.id.gift_count);
		headHolder.tvGift = (TextView) view.findViewById(R.id.tv_gift);
		headHolder.tvSubscribe = (TextView) view.findViewById(R.id.tv_subscribe);

		return headHolder;
	}

	/**
	 * Set from the first non-zero line count the header text reports; one value shared by the
	 * whole adapter.
	 */
	private int mLineCount = 0;// 记录游戏介绍内容行数
	/**
	 * Shared toggle for the header text: true after a click has expanded it, false after a click
	 * has shrunk it. It is not reset when the header is rebound.
	 */
	private boolean gameInfoCollapsed = false;// 游戏描述是否展开
	private void bindHeadView(final HeadHolder headHolder,final GameDetail gameDetail){
		
		String showPicUrl = gameDetail.getShowPicUrl();
		// URLs containing one of these markers get a 280 by 210 scaled copy in showPicUrl; the
		// image is then loaded from getShowPicUrl.
		if (showPicUrl.contains("gdthue") || showPicUrl.contains("z0og4j") || showPicUrl.contains("i7mz64")) {
			showPicUrl = ImageUtils.getImageScaleUrl(showPicUrl, "280", "210"); // 小图
		}
		headHolder.gameDetailPic.setScaleType(ScaleType.FIT_XY);
		headHolder.gameDetailPic.setDefBitmapResID(R.drawable.def_gray_big);
		headHolder.gameDetailPic.loadImage(gameDetail.getShowPicUrl());
		
		headHolder.gameCategroy.setText(gameDetail.getGameTypeName());
		String date = gameDetail.getCurrTestTime();
		// A missing or empty test time shows a placeholder text instead.
		if(date==null||TextUtils.isEmpty(date))
			date = "敬请期待";
		headHolder.gameDate.setText(date);
		// The test name is only set when both name and time are non-empty; otherwise the view
		// keeps its layout text.
		if(!TextUtils.isEmpty(gameDetail.getCurrTestName()) && !TextUtils.isEmpty(gameDetail.getCurrTestTime()))
			headHolder.gameTest.setText(gameDetail.getCurrTestName());
		headHolder.gameFrame.setText(gameDetail.getGameFrameName());
		headHolder.gameTheme.setText(gameDetail.getGameThemeName());
		headHolder.gameDevelopers.setText(gameDetail.getDevCompanyName());
		headHolder.gameRank.setText(String.valueOf(gameDetail.getRank()));
		headHolder.gameHeats.setText(String.valueOf(gameDetail.getHeats()));
		headHolder.gameInfo.setText(gameDetail.getGameIntro());

		/*********** 礼包订阅状态 START ********/
		if (gameDetail.getGiftModels() == null || gameDetail.getGiftModels().size() <= 0) {
			// With no gifts, the count badge is hidden and the button is disabled and greyed, so
			// its click handler does not run.
			headHolder.giftCount.setVisibility(View.GONE);
			// Disabled views do not fire clicks, so the gift handler only runs when at least one
			// gift exists.
			headHolder.gameDetailPackageBtn.setEnabled(false);
			headHolder.gameDetailPackageBtn.setBackgroundResource(R.drawable.selector_bg_gray);
			headHolder.tvGift.setText("暂无礼包");
		} else {
			headHolder.gameDetailPackageBtn.setEnabled(true);
			headHolder.giftCount.setVisibility(View.VISIBLE);
			headHolder.giftCount.setText(String.valueOf(gameDetail.getGiftModels().size()));
			headHolder.gameDetailPackageBtn.setBackgroundResource(R.drawable.selector_bg_red);
			headHolder.tvGift.setText("领取礼包");
		}
		// 数据库对比，如果之前订阅过 相关按钮显示为灰色
		MyDBUtils myDBUtils = MyDBUtils.getInstance(mContext);
		// gameCode must be a numeric string; Long.valueOf throws on anything else. An existing
		// record shows the button as already subscribed and disables it.
		if (myDBUtils.isSubRel(Long.valueOf(gameCode))) {
			headHolder.gameDetailSubscribeBtn.setEnabled(false);
			headHolder.gameDetailSubscribeBtn.setBackgroundResource(R.drawable.selector_bg_gray);
			headHolder.tvSubscribe.setText("订阅成功");
		} else {
			headHolder.gameDetailSubscribeBtn.setEnabled(true);
			headHolder.gameDetailSubscribeBtn.setBackgroundResource(R.drawable.selector_bg_blue);
			headHolder.tvSubscribe.setText("订阅游戏");
		}
		/*********** 礼包订阅状态 END ********/

		// 轮询直到文本完成布局，再根据行数决定是否收缩
		Handler lineCountHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// getLineCount returns 0 until the TextView has been laid out, which has not
				// happened yet during binding.
				int textLines = headHolder.gameInfo.getLineCount();// 获取显示内容的行数
				if (textLines == 0) {

					// Clearing pending messages first keeps at most one poll queued while the
					// handler reposts itself.
					removeMessages(1);
					Message msg1 = this.obtainMessage(1);
					this.sendMessage(msg1);
				} else {
					// Once laid out, more than three lines collapse the text to three with an
					// ellipsis and show the expand arrow; otherwise the full text shows without
					// the arrow.
					mLineCount = textLines;
					this.removeMessages(1);

					// 当显示内容大于三行出现收缩图片
					if (mLineCount > 3) {
						// 图片显示
						headHolder.dropPic.setVisibility(View.VISIBLE);
						headHolder.dropPic.setBackgroundResource(R.drawable.detail_text_down_btn);

						// 文本显示
						headHolder.gameInfo.setMaxLines(3);
						headHolder.gameInfo.setEllipsize(TruncateAt.END);

					} else {
						// 图片隐藏
						headHolder.dropPic.setVisibility(View.GONE);

						// 内容限制显示
						headHolder.gameInfo.setEllipsize(null);
						headHolder.gameInfo.setMaxLines(Integer.MAX_VALUE);
					}
				}
			}

		};
		// The first poll is queued on the current thread's looper, so it runs after the current
		// binding pass ends.
		Message msg = lineCountHandler.obtainMessage(1);
		lineCountHandler.sendMessage(msg);

		// 游戏描述容器监听展开/收缩
		headHolder.gameInfoLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles between three ellipsized lines and unlimited lines, swapping the arrow
				// image to match; the click listener is set even when the arrow is hidden.
				if (gameInfoCollapsed) {
					// 内容更新
					headHolder.gameInfo.setMaxLines(3);
					headHolder.gameInfo.setEllipsize(TruncateAt.END);
					// 图片更新
					headHolder.dropPic.setBackgroundResource(R.drawable.detail_text_down_btn);

					// 修改展开状态
					gameInfoCollapsed = false;
				} else {
					// 内容更新
					headHolder.gameInfo.setMaxLines(Integer.MAX_VALUE);

					// 图片更新
					headHolder.dropPic.setBackgroundResource(R.drawable.detail_text_up_btn);

					// 内容限制显示
					headHolder.gameInfo.setEllipsize(null);
					gameInfoCollapsed = true;

				}

			}
		});
		// 游戏礼包按钮监听
		headHolder.gameDetailPackageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exactly one gift opens its detail page directly; two or more open the gift list
				// for this game with source code 7.
				if (gameDetail.getGiftModels() != null && gameDetail.getGiftModels().size() == 1) {
					GiftModel giftModel = gameDetail.getGiftModels().get(0); // 游戏只有一个礼包的情况，点击直接进入详情页
					PageCtrl.start2GiftDetail(mContext, giftModel.getGiftId(), giftModel.getGiftName());
				} else if (gameDetail.getGiftModels() != null && gameDetail.getGiftModels().size() > 1) {// 游戏有多个礼包数据,点击进入 礼包列表，类似资讯列表点击
					PageCtrl.start2GiftListPage(mContext, gameCode, 7);
				}

			}
		});
		// 游戏订阅按钮监听
		headHolder.gameDetailSubscribeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests the subscription through SyncUserRequestData for a client-type game,
				// then checks the local database again.
				MyDBUtils myDBUtils = MyDBUtils.getInstance(mContext);
				SyncUserRequestData syncUserRequestData = new SyncUserRequestData(mContext);
				syncUserRequestData.updateSubscribeGame(mContext, SyncUserRequestData.GameType.DUAN_GAME, gameCode, gameName,
						2, Boolean.valueOf(true));

				// 订阅后若数据库已记录，更新按钮状态为已经订阅
				if (myDBUtils.isSubRel(Long.valueOf(gameCode))) {
					// The button only changes, and the toast and both statistics only fire, if the
					// database already holds the record when the check runs; otherwise the screen
					// stays as it was.
					headHolder.gameDetailSubscribeBtn.setEnabled(false);
					headHolder.gameDetailSubscribeBtn.setBackgroundResource(R.drawable.selector_bg_gray);
					headHolder.tvSubscribe.setText("订阅成功");
					ToastUtil.showBigToastView(mContext, "订阅成功");// 显示Toast

					// Logs the subscribe action under this page's label, then records a v3
					// subscribe event using the game code for both id fields.
					BIStatistics.setMoudleSub(gameCode, gameName, "游戏详情页端游", BIBaseStatistics.SubAction.submit);

					StatisticalDataUtil.setV3Data(gameDetail.getGameName(), String.valueOf(gameDetail.getGameCode()), String.valueOf(gameDetail.getGameCode()), 
							StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SUBSCRIBE);
				}

			}
		});
		
	}
}
