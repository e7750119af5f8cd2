/*
 * Shows a game's detail tab: a description, plus company, screenshot, review, video and live
 * sections, each shown only when the GameDetailModel given to the constructor has data for it.
 * onCreateView injects the ViewHolder, then flushGameDetailView fills the views, hides empty
 * sections and records each visible section in detailLayoutList. That list is then used to stretch
 * each section's node view from its own section down to the next one. An ad request starts in
 * onCreate, and the matching entry is kept in evaluatAdModel for the review page. A touch listener
 * on the three galleries stops the parent from taking over horizontal swipes.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.MTaskMark;
import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.telnovel.game.AlbumGalleryActivity;
import com.telnovel.game.R;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.GameDetailModel;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.HotSlideGallery;
import com.telnovel.game.util.AdvertisingManager2;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment takes its data through a constructor argument rather than arguments, so the system
 * cannot rebuild it with that data after recreation.
 */
@SuppressLint("ValidFragment")
public class GameInfoFragment extends ACommonFragment implements View.OnTouchListener {

	/**
	 * Holds the fragment's data; the adapters, click handlers and flushGameDetailView all read it
	 * directly.
	 */
	private GameDetailModel gameDetailModel;
	private ServerWrapper serverWrapper;
	/**
	 * Root view from onCreateView; blockView and release reach its parent through it, so both need
	 * onCreateView to have run.
	 */
	private View convertView;
	private ViewHolder viewHolder;
	/**
	 * Tracks whether the description is expanded; onDescriptionClick flips it after each click.
	 */
	private boolean isExpendDescription = false;
	/**
	 * Ordered list of visible sections, appended in the fixed order description, company, gallery,
	 * review, video, live; its size ranges from 1 to 6.
	 */
	private ArrayList<GameDetailLayout> detailLayoutList = new ArrayList<GameDetailLayout>();

	private int gameId;
	/**
	 * Stays null until the ad callback finds a matching entry, and is passed as-is, possibly null,
	 * to the review page.
	 */
	private GoodYe evaluatAdModel = null;
	private ATaskMark evaluatAdTask = new MTaskMark();

	public GameInfoFragment(Context context) {
		super(context);
	}

	/**
	 * gameDetailModel must not be null, because getGameId is called on it right away. The ad
	 * request starts in onCreate, before any view exists, so evaluatAdModel may still be null when
	 * the user opens the evaluation page.
	 */
	public GameInfoFragment(Context context, GameDetailModel gameDetailModel) {
		super(context);

		this.gameDetailModel = gameDetailModel;
		gameId = gameDetailModel.getGameId();
		serverWrapper = new ServerWrapper(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 请求幻灯广告
		slideImageAdRequest();
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume runs after onCreateView, so this reset means a later onCreateView starts from
		// an empty list instead of appending to the entries of the previous view.
		detailLayoutList = new ArrayList<GameInfoFragment.GameDetailLayout>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.detail_game_fragment, null);
		viewHolder = new ViewHolder();
		// Binds every @ViewInject field and @OnClick method of the holder to views in the inflated
		// layout; the holder fields are null before this call.
		ViewUtils.inject(viewHolder, convertView);
		// All three galleries share this fragment's onTouch, which tells them apart by view id.
		viewHolder.gameIconGallery.setOnTouchListener(this);
		viewHolder.gameVideoGallery.setOnTouchListener(this);
		viewHolder.gameLiveGallery.setOnTouchListener(this);
		// Must run after injection, since it reads and hides holder views.
		flushGameDetailView();
		return convertView;
	}

	/**
	 * 游戏图片Gallery数据适配器
	 */
	private class ScreenPicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Unlike the video and live adapters, the screenshot count is not capped.
			return gameDetailModel.getScreenshots().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position past the end of the list, which getView turns into the
			// square placeholder image.
			return gameDetailModel != null
					&& position < gameDetailModel.getScreenshots().size() ? gameDetailModel
					.getScreenshots().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.detail_game_image_item, null);
			}

			ImageLoadView picView = (ImageLoadView) convertView
					.findViewById(R.id.detail_game_image);

			if (picView != null || !(picView instanceof ImageView)) {
				if (getItem(position) == null) {
					picView.setImageResource(R.drawable.def_channel_square);
				} else {
					Photo photo = (Photo) getItem(position);
					String picUrl = photo.getBigUrl();
					picView.setDefBitmapResID(R.drawable.def_channel_small);
					picView.loadImage(picUrl);
				}
			}
			return convertView;
		}
	}

	private void setScreenAdapter() {
		if (viewHolder != null) {
			viewHolder.gameIconGallery.setAdapter(new ScreenPicAdapter());
			viewHolder.gameIconGallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Bounds check against the current list before opening the full-screen
							// album at the tapped index.
							if (position < gameDetailModel.getScreenshots()
									.size()) {
								Intent intent = new Intent(getActivity(),
										AlbumGalleryActivity.class);
								intent.putExtra("initIndex",
										position);
								intent.putExtra("photos",
										gameDetailModel.getScreenshots());
								// Album type flag passed through to AlbumGalleryActivity along
								// with the whole screenshot list.
								intent.putExtra("image_type",
										2);
								getActivity().startActivity(intent);
							}
						}
					});
		}
	}

	/**
	 * 游戏视频数据适配器
	 */
	private class VideoAdapter extends BaseAdapter {
		private ArrayList<Video> videoList;

		public VideoAdapter() {
			videoList = gameDetailModel.getVideoshots();
		}

		@Override
		public int getCount() {
			// Shows at most two videos, e.g. 5 videos gives a count of 2, 1 video gives 1; the
			// rest are reached through the enter button.
			return videoList.size() < 2 ? videoList.size() : 2;
		}

		@Override
		public Object getItem(int position) {
			return gameDetailModel != null && position < videoList.size() ? videoList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.detail_game_video_item, null);
			}
			TextView titleView = (TextView) convertView
					.findViewById(R.id.detail_video_title);
			ImageLoadView picView = (ImageLoadView) convertView
					.findViewById(R.id.detail_video_image);
			Video video = (Video) getItem(position);
			titleView.setText(video.getName());
			if (picView != null || !(picView instanceof ImageView)) {
				if (getItem(position) == null) {
					picView.setImageResource(R.drawable.def_channel_small);
				} else {
					picView.setDefBitmapResID(R.drawable.def_channel_small);
					picView.loadImage(video.getImg());
				}
			}
			return convertView;
		}
	}

	private void setVideoAdapter() {
		// The enter button appears only when items are hidden by the two-item cap, e.g. 3 or more
		// videos.
		if (gameDetailModel.getVideoshots().size() > 2) {
			viewHolder.gameVideoEnterBtn.setVisibility(View.VISIBLE);
		}

		if (viewHolder != null) {
			viewHolder.gameVideoGallery.setAdapter(new VideoAdapter());
			viewHolder.gameVideoGallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position < gameDetailModel.getVideoshots()
									.size()) {
								Video video = gameDetailModel.getVideoshots()
										.get(position);
								// Builds a Channel carrying the game id as its code so
								// VideoPlayActivity gets both the chosen video and its channel
								// context in the bundle.
								Channel channel = new Channel();
								channel.setChannelType(4);
								channel.setGameCode(String
										.valueOf(gameDetailModel.getGameId()));
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										"extra_video", video);
								bundle.putSerializable(
										"extra_channel",
										channel);
								PageCtrl.start(context,
										VideoPlayActivity.class, false, null,
										bundle);
							}
						}
					});
		}
	}

	/**
	 * 游戏直播数据适配器
	 */
	private class LiveAdapter extends BaseAdapter {
		private ArrayList<GameLiveDetailInfo> liveList;

		public LiveAdapter() {
			liveList = gameDetailModel.getLiveshots();
		}

		@Override
		public int getCount() {
			// Same two-item cap as the video adapter.
			return liveList.size() < 2 ? liveList.size() : 2;
		}

		@Override
		public Object getItem(int position) {
			return gameDetailModel != null && position < liveList.size() ? liveList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.detail_game_video_item, null);
			}
			TextView titleView = (TextView) convertView
					.findViewById(R.id.detail_video_title);
			ImageLoadView picView = (ImageLoadView) convertView
					.findViewById(R.id.detail_video_image);
			GameLiveDetailInfo liveInfo = (GameLiveDetailInfo) getItem(position);
			titleView.setText(liveInfo.getLiveTitle());
			if (picView != null || !(picView instanceof ImageView)) {
				if (getItem(position) == null) {
					picView.setImageResource(R.drawable.def_channel_square);
				} else {
					picView.setDefBitmapResID(R.drawable.def_channel_small);
					picView.loadImage(liveInfo.getLiveImg());
				}
			}
			return convertView;
		}
	}

	private void setLiveAdapter() {
		// The live-list button appears only when more than two live entries exist, since the
		// gallery shows just two.
		if (gameDetailModel.getLiveshots().size() > 2) {
			viewHolder.gameLiveEnterBtn.setVisibility(View.VISIBLE);
		}

		if (viewHolder != null) {
			viewHolder.gameLiveGallery.setAdapter(new LiveAdapter());
			viewHolder.gameLiveGallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position < gameDetailModel.getLiveshots()
									.size()) {
								GameLiveDetailInfo liveDetailInfo = gameDetailModel
										.getLiveshots().get(position);
								// Opens the chosen entry's live room by its room id.
								PageCtrl.startGameLivePage(context,
										liveDetailInfo.getLiveRoomId(),
										8);
							}
						}
					});
		}
	}

	private void flushGameDetailView() {
		if (viewHolder != null && gameDetailModel != null) {

			// The description entry always comes first and never gets a node-top id, which is fine
			// because the layout loop reads a node-top id only from the entry after the current
			// one.
			GameDetailLayout detailLayout = new GameDetailLayout();
			detailLayout.setNodeView(viewHolder.detailDescripionNode);
			detailLayout.setAlignTopResId(R.id.detail_game_description_layout);
			detailLayoutList.add(detailLayout);

			final String gameDescription = gameDetailModel.getIntroduce();
			// An empty or null introduction shows the fallback string instead, so the description
			// section is never hidden.
			if (gameDescription != null && !gameDescription.equals("")) {
				viewHolder.gameDescription.setText(gameDescription);
			} else {
				viewHolder.gameDescription
						.setText(R.string.detail_no_game_description);
			}
			// The text width is known only after layout, so the line estimate waits for the first
			// global layout pass.
			ViewTreeObserver mObserver = viewHolder.gameDescription
					.getViewTreeObserver();
			mObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							ViewTreeObserver obs = viewHolder.gameDescription
									.getViewTreeObserver();
							// Removed at once so the estimate runs a single time and later layouts
							// do not redo it.
							obs.removeGlobalOnLayoutListener(this);
							// 单行文字个数
							int txtNumOfLine = viewHolder.gameDescription
									.getMeasuredWidth()
									/ DimensionUtil.spToPx(context, 15);
							int descriptionLength = gameDescription == null ? 0
									: gameDescription.length();
							// Estimates lines from characters per line, with a 15sp character
							// width: a 900px-wide view at 45px per sp-15 gives 20 chars per line,
							// so 50 chars is 2.5, rounded to 3, and 30 chars is 1.5, rounded to 2.
							int currentLine = Math.round((float) descriptionLength
									/ txtNumOfLine);
							// More than two estimated lines folds the text to two lines with the
							// expand button shown; otherwise the button is hidden and the text
							// gets even padding with no ellipsis.
							if (currentLine > 2) {
								viewHolder.gameDescription.setMaxLines(2);
							} else {
								viewHolder.gameDescriptionBtn
										.setVisibility(View.GONE);
								viewHolder.gameDescription
										.setPadding(
												getResources()
														.getDimensionPixelSize(
																R.dimen.global_10dp_padding),
												getResources()
														.getDimensionPixelSize(
																R.dimen.global_10dp_padding),
												getResources()
														.getDimensionPixelSize(
																R.dimen.global_10dp_padding),
												getResources()
														.getDimensionPixelSize(
																R.dimen.global_10dp_padding));
								viewHolder.gameDescription.setEllipsize(null);
							}
						}
					});

			// Company section is added to the node list only when a developer name exists;
			// otherwise its text and node are both hidden.
			String gameCompany = gameDetailModel.getDeveloperCompany();
			if (gameCompany != null && !gameCompany.equals("")) {
				viewHolder.gameCompany.setText(gameCompany);
				GameDetailLayout newDetailLayout = new GameDetailLayout();
				newDetailLayout
						.setNodeTopResId(R.id.detail_game_company_node_top);
				newDetailLayout.setAlignTopResId(R.id.detail_game_company);
				newDetailLayout.setNodeView(viewHolder.detailCompanyNode);
				detailLayoutList.add(newDetailLayout);
			} else {
				viewHolder.gameCompany.setVisibility(View.GONE);
				viewHolder.detailCompanyNode.setVisibility(View.GONE);
			}

			// A non-empty screenshot list gets its adapter and a node entry; null or empty hides
			// the gallery section and its node.
			ArrayList<Photo> gameImages = gameDetailModel.getScreenshots();
			if (gameImages != null && gameImages.size() != 0) {
				setScreenAdapter();
				GameDetailLayout newDetailLayout = new GameDetailLayout();
				newDetailLayout.setNodeTopResId(R.id.detail_gallery_node_top);
				newDetailLayout.setAlignTopResId(R.id.detail_gallery_layout);
				newDetailLayout.setNodeView(viewHolder.detailGalleryNode);
				detailLayoutList.add(newDetailLayout);
			} else {
				viewHolder.detailGalleryLayout.setVisibility(View.GONE);
				viewHolder.detailGalleryNode.setVisibility(View.GONE);
			}

			// The review section depends only on a non-empty review title, the same check
			// onEvaluationClick repeats before opening the review page.
			String gameEvaluation = gameDetailModel.getEvaluationTitle();
			if (gameEvaluation != null && !gameEvaluation.equals("")) {
				viewHolder.gameEvaluation.setText(gameEvaluation);
				GameDetailLayout newDetailLayout = new GameDetailLayout();
				newDetailLayout.setNodeTopResId(R.id.detail_evaluation_node_top);
				newDetailLayout.setAlignTopResId(R.id.detail_evaluation_layout);
				newDetailLayout.setNodeView(viewHolder.detailEvaluationNode);
				detailLayoutList.add(newDetailLayout);
			} else {
				viewHolder.detailEvaluationLayout.setVisibility(View.GONE);
				viewHolder.detailEvaluationNode.setVisibility(View.GONE);
			}

			// Videos follow the same show-or-hide rule as screenshots.
			ArrayList<Video> gameVideos = gameDetailModel.getVideoshots();
			if (gameVideos != null && gameVideos.size() != 0) {
				setVideoAdapter();
				GameDetailLayout newDetailLayout = new GameDetailLayout();
				newDetailLayout.setNodeTopResId(R.id.detail_video_node_top);
				newDetailLayout.setAlignTopResId(R.id.detail_video_layout);
				newDetailLayout.setNodeView(viewHolder.detailVideoNode);
				detailLayoutList.add(newDetailLayout);
			} else {
				viewHolder.detailVideoLayout.setVisibility(View.GONE);
				viewHolder.detailVideoNode.setVisibility(View.GONE);
			}

			// Live entries follow the same rule and are always the last possible section.
			ArrayList<GameLiveDetailInfo> gameLives = gameDetailModel
					.getLiveshots();
			if (gameLives != null && gameLives.size() != 0) {
				setLiveAdapter();
				GameDetailLayout newDetailLayout = new GameDetailLayout();
				newDetailLayout.setNodeTopResId(R.id.detail_live_node_top);
				newDetailLayout.setAlignTopResId(R.id.detail_live_layout);
				newDetailLayout.setNodeView(viewHolder.detailLiveNode);
				detailLayoutList.add(newDetailLayout);
			} else {
				viewHolder.detailLiveLayout.setVisibility(View.GONE);
				viewHolder.detailLiveNode.setVisibility(View.GONE);
			}

			// Only when all six sections are present does this return early, leaving every node
			// with the placement from the layout file.
			if (detailLayoutList.size() >= 6) {
				return;
			}

			// Places each node view in its RelativeLayout parent so it spans from its own section
			// down to where the next section's node begins.
			for (int i = 0; i < detailLayoutList.size(); i++) {

				GameDetailLayout currentDetailLayout = detailLayoutList.get(i);
				GameDetailLayout nextDetailLayout = null;
				// The last entry has no successor, so nextDetailLayout stays null for it; the
				// branches below that read it run only for earlier entries.
				if (i < detailLayoutList.size() - 1) {
					nextDetailLayout = detailLayoutList.get(i + 1);
				}

				LinearLayout detailNodeLayout = currentDetailLayout
						.getNodeView();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The value -1 is RelativeLayout.TRUE, used for every parent-relative rule here.
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				// A lone section (description only) fills the parent top to bottom; the first of
				// several starts at the parent top; the last stretches to the bottom flag view;
				// the others run from their own section's top to the next node's top view.
				if (detailLayoutList.size() == 1) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				} else if (i == 0) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					params.addRule(RelativeLayout.ALIGN_BOTTOM,
							nextDetailLayout.getNodeTopResId());
				} else if (i == detailLayoutList.size() - 1) {
					params.addRule(RelativeLayout.ALIGN_TOP,
							currentDetailLayout.getAlignTopResId());
					params.addRule(RelativeLayout.ALIGN_BOTTOM,
							R.id.detail_bottom_flag_view);
				} else {
					params.addRule(RelativeLayout.ALIGN_TOP,
							currentDetailLayout.getAlignTopResId());
					params.addRule(RelativeLayout.ALIGN_BOTTOM,
							nextDetailLayout.getNodeTopResId());
				}

				// Replaces any rules from the layout file with the ones built above.
				detailNodeLayout.setLayoutParams(params);
			}
		}
	}

	/**
	 * Raw screen position of the last ACTION_DOWN on a gallery, used to measure the drag in
	 * onTouch.
	 */
	private float imageGalleryX = 0;
	private float imageGalleryY = 0;

	/**
	 * Stops the parent from intercepting the touch stream, so a scrolling container does not steal
	 * a sideways gallery drag.
	 */
	private void blockView() {
		convertView.getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * Lets the parent intercept touches again once the finger lifts.
	 */
	private void release() {
		convertView.getParent().requestDisallowInterceptTouchEvent(false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the three gallery ids are handled; any other view falls through and returns false.
		switch (v.getId()) {
		case R.id.detail_gallery_info:
		case R.id.detail_video_gallery_info:
		case R.id.detail_live_gallery_info:
			switch (event.getAction()) {
			// Every branch returns false so the gallery still receives the event and scrolls
			// normally.
			case MotionEvent.ACTION_DOWN:
				imageGalleryX = event.getRawX();
				imageGalleryY = event.getRawY();
				return false;
			case MotionEvent.ACTION_MOVE:
				float currentImageGalleryX = event.getRawX();
				float currentImageGalleryY = event.getRawY();
				// Counts as a sideways swipe when the finger has moved more than 10px across and
				// less than 15px up or down, e.g. 30px across and 5px down blocks the parent,
				// while 30px across and 20px down does not.
				if (Math.abs(imageGalleryX - currentImageGalleryX) > 10
						&& Math.abs(imageGalleryY - currentImageGalleryY) < 15) {
					blockView();
				}
				return false;
			// Lifting the finger always releases the parent, whether or not blockView ran.
			case MotionEvent.ACTION_UP:
				release();
				return false;
			default:
				return false;
			}
		}
		return false;
	}

	/**
	 * Plain holder whose fields and click methods are filled and wired by ViewUtils.inject from
	 * the annotations; it reads the outer fragment's fields directly.
	 */
	private class ViewHolder {

		@ViewInject(R.id.detail_gallery_info)
		public HotSlideGallery gameIconGallery;

		@ViewInject(R.id.detail_game_company)
		public TextView gameCompany;

		@ViewInject(R.id.detail_game_description)
		public TextView gameDescription;

		@ViewInject(R.id.detail_description_extend_btn)
		public ImageView gameDescriptionBtn;

		@ViewInject(R.id.detail_game_evaluation)
		public TextView gameEvaluation;

		@ViewInject(R.id.detail_video_gallery_info)
		public HotSlideGallery gameVideoGallery;

		@ViewInject(R.id.detail_video_enter_btn)
		public TextView gameVideoEnterBtn;

		@ViewInject(R.id.detail_live_gallery_info)
		public HotSlideGallery gameLiveGallery;

		@ViewInject(R.id.detail_live_enter_btn)
		public TextView gameLiveEnterBtn;

		@ViewInject(R.id.detail_game_company_node)
		public LinearLayout detailCompanyNode;

		@ViewInject(R.id.detail_game_description_node)
		public LinearLayout detailDescripionNode;

		@ViewInject(R.id.detail_gallery_node)
		public LinearLayout detailGalleryNode;

		@ViewInject(R.id.detail_gallery_layout)
		public LinearLayout detailGalleryLayout;

		@ViewInject(R.id.detail_evaluation_node)
		public LinearLayout detailEvaluationNode;

		@ViewInject(R.id.detail_evaluation_layout)
		public RelativeLayout detailEvaluationLayout;

		@ViewInject(R.id.detail_video_node)
		public LinearLayout detailVideoNode;

		@ViewInject(R.id.detail_video_layout)
		public RelativeLayout detailVideoLayout;

		@ViewInject(R.id.detail_live_node)
		public LinearLayout detailLiveNode;

		@ViewInject(R.id.detail_live_layout)
		public RelativeLayout detailLiveLayout;

		@OnClick(R.id.detail_game_evaluation)
		public void onEvaluationClick(View v) {
			// Repeats the title check so the page opens only when the review section was actually
			// shown.
			if (gameDetailModel.getEvaluationTitle() != null
					&& !gameDetailModel.getEvaluationTitle().equals("")) {
				Intent intent = new Intent(getActivity(),
						DetailEvaluatActivity.class);
				intent.putExtra("game_detail_id", String.valueOf(gameId));
				// The ad entry may still be null if the ad callback has not matched anything yet.
				intent.putExtra("game_evalua_ad_model", evaluatAdModel);
				startActivity(intent);
			}
		}

		@OnClick(R.id.detail_description_extend_btn)
		public void onDescriptionClick(View v) {
			// Collapsing restores the two-line ellipsized state and the down arrow.
			if (isExpendDescription) {
				viewHolder.gameDescription.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.gameDescription.setMaxLines(2);
				viewHolder.gameDescriptionBtn
						.setImageResource(R.drawable.detail_text_down_btn);
			} else {
				viewHolder.gameDescription.setEllipsize(null);
				// isExpendDescription is false on this branch, so this calls setSingleLine(false),
				// which lifts the two-line limit and shows the full text.
				viewHolder.gameDescription
						.setSingleLine(isExpendDescription);
				viewHolder.gameDescriptionBtn
						.setImageResource(R.drawable.detail_text_up_btn);
			}
			// Flipped after the views change, so the flag always reflects the state the user now
			// sees.
			isExpendDescription = !isExpendDescription;
		}

		@OnClick(R.id.detail_video_enter_btn)
		public void onVideoListEnterClick(View v) {
			// Opens the full video list for this game, with the game id as text and a page title
			// from resources.
			PageCtrl.start2VideoListPage(context,
					String.valueOf(gameDetailModel.getGameId()),
					getString(R.string.detail_game_video2), 4);
		}

		@OnClick(R.id.detail_live_enter_btn)
		public void onLiveListEnterClick(View v) {
			// Opens the full live list for this game, parallel to the video list button.
			PageCtrl.startVideoLiveListActivity(context,
					String.valueOf(gameDetailModel.getGameId()),
					getString(R.string.detail_game_live2), 8);
		}

	}

	/**
	 * One visible section's placement data: the node view to position, the id of the view marking
	 * that node's top, and the id of the section view its top aligns with.
	 */
	private class GameDetailLayout {
		private LinearLayout nodeView;
		/**
		 * -1 means unset; the description entry keeps -1 here because it is never used as a
		 * successor.
		 */
		private int nodeTopResId = -1;
		private int alignTopResId = -1;

		public LinearLayout getNodeView() {
			return nodeView;
		}

		public void setNodeView(LinearLayout nodeView) {
			this.nodeView = nodeView;
		}

		public int getNodeTopResId() {
			return nodeTopResId;
		}

		public void setNodeTopResId(int nodeTopResId) {
			this.nodeTopResId = nodeTopResId;
		}

		public int getAlignTopResId() {
			return alignTopResId;
		}

		public void setAlignTopResId(int alignTopResId) {
			this.alignTopResId = alignTopResId;
		}
	}

	/*********************************** 广告 *********************************************/

	private void slideImageAdRequest() {
		// Runs from onCreate, so the callback may arrive before or after the view is built; it
		// only stores the result and touches no views.
		AdvertisingManager2.requestAdGroup("Strategy_NewsList_AD_Group",
				getActivity(), 503, new AdvertisingManager2.AdDataCallBack() {

					@Override
					public void setGoodYeData(List<GoodYeParent> goodYeParent) {
						if (goodYeParent != null) {
							for (GoodYeParent parent : goodYeParent) {
								GoodYe goodYe = parent.getGoodYe();
								if (goodYe != null) {
									// Takes the first entry whose ad position name matches and
									// stops at it, so later matches are ignored.
									if ("Z_news_banner_AD_0050"
											.equals(goodYe.getAdPositionName())) {
										// Written from the callback and read later by
										// onEvaluationClick; with no match or a null list it stays
										// null.
										evaluatAdModel = goodYe;
										break;
									}
								}
							}
						}
					}
				});
	}

}
