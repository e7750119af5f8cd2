/*
 * Shows newly added games as a poster gallery, with the selected game's name, score, type, size,
 * intro and download button below it. The list comes from ServerWrapper.getLatestAddedList. When
 * it arrives, handleReceiveResult stores it, sets the total count label, adds a child list
 * fragment and refreshes the gallery. Gallery selection moves the highlighted poster, updates the
 * info panel and records the current index. A click, the comment button and download-state
 * callbacks all read that index or the selected model.
 */
package com.telnovel.game.shouyougame.ui.evalue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.ui.ALoadableFragment;
import com.zenlanor.fz.syframework.ui.view.LoadViewHelper;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.event.OnClick;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.bean.GameRankModel;
import com.telnovel.game.shouyougame.config.SYLoadviewHelper;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.shouyougame.view.BorderImageView;
import com.telnovel.game.shouyougame.view.DetailDownloadButton;
import com.telnovel.game.util.BIStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class LatestAddedFragment extends ALoadableFragment<View> implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener, DetailDownloadButton.DetailDownloadListener {

	@ViewInject(R.id.added_textview_name)
	private TextView mNameView;

	@ViewInject(R.id.added_textview_game_score)
	private TextView mScoreView;

	@ViewInject(R.id.added_textview_type)
	private TextView mTypeView;

	@ViewInject(R.id.added_textview_size)
	private TextView mSizeView;

	@ViewInject(R.id.added_textview_intro)
	private TextView mIntroView;

	@ViewInject(R.id.evalue_gallery)
	private Gallery mGallery;

	@ViewInject(R.id.evalueGalleryCount)
	private TextView evalueGalleryCount;

	@ViewInject(R.id.evalueGalleryNow)
	private TextView evalueGalleryNow;

	@ViewInject(R.id.added_linear_download)
	private DetailDownloadButton mDownloadButton;

	@ViewInject(R.id.added_linear_comment)
	private Button mCommentButton;

	private ArrayList<GameRankModel> mLatestAddedList;

	private GalleryAdapter mGalleryAdapter;

	/**
	 * Index last reported by onItemSelected. The comment button and onItemClick both read it. It
	 * starts at 1 until the first selection event overwrites it.
	 */
	private int mCurrentSelected = 1;

	private ServerWrapper serverWrapper;

	public LatestAddedFragment(Context context) {
		super(context);
		// The adapter exists before any data arrives; its getCount returns 0 while the list is
		// null, so the gallery starts empty.
		serverWrapper = new ServerWrapper(context);
		mGalleryAdapter = new GalleryAdapter(context);
	}

	/**
	 * 创建视图方法
	 */
	@Override
	protected View createContentView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.added_fragment, null);
		ViewUtils.inject(this, contentView);
		mGallery.setAdapter(mGalleryAdapter);

		mGallery.setSpacing(DimensionUtil.dipToPx(context, 23));
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnItemClickListener(this);

		return contentView;
	}

	/**
	 * 要刷新数据时被调用的方法
	 */
	@Override
	protected void handleLoadNewData(ATaskMark taskMark) {
		// The returned operation is kept in the base class's taskOperationList alongside the
		// request it tracks.
		TaskOperationProxy operation = serverWrapper.getLatestAddedList(this, taskMark);
		taskOperationList.add(operation);
	}

	/**
	 * 处理Task执行后的结果，这个方法在ui线程中执行
	 */
	@Override
	protected void handleReceiveResult(ATaskMark taskMark, Object resultObj, Exception ex) {
		// The list is taken only when the status is 0 and a result object is present; failures
		// leave the old list and views as they were.
		if (taskMark.getTaskStatus() == 0) {
			if (resultObj != null) {
				mLatestAddedList = (ArrayList<GameRankModel>) resultObj;
				// Together with evalueGalleryNow this forms a counter; for 10 games with the third
				// selected it reads "3" and "/10".
				evalueGalleryCount.setText("/" + mLatestAddedList.size());

				// Each successful result commits another LatestAddedListFragment into
				// added_page_contain, built from the list just received.
				AddSlideFragment();
				// 更新目标view
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设置加载失败时的提示信息
	 */
	@Override
	protected String getToastInfo(int toastType) {
		// Codes 300 to 306 map to string resources; any other code returns an empty string.
		String toastStr = "";
		switch (toastType) {
		case 300:
			toastStr = this.getString(R.string.refresh_succ);
			break;
		case 301:
			toastStr = this.getString(R.string.refresh_fail2);
			break;
		case 302:
			toastStr = this.getString(R.string.load_fail);
			break;
		case 303:
			toastStr = this.getString(R.string.load_end);
			break;
		case 304:
			toastStr = this.getString(R.string.refresh_fail_404);
			break;
		case 305:
			toastStr = this.getString(R.string.video_player_error_server_access_fail);
			break;
		case 306:
			toastStr = this.getString(R.string.no_net);
			break;
		}
		return toastStr;
	}

	/**
	 * 重载loadHelper方法，返回自定义的loadViewHelper
	 */
	@Override
	protected LoadViewHelper createLoadViewHelper(Context context, LinearLayout contentviewContainer,
			View contentView) {
		LoadViewHelper viewHepler = new SYLoadviewHelper(context, contentviewContainer, contentView, this);
		return viewHepler;
	}

	/**
	 * 显示游戏信息
	 * 
	 * @param postion
	 */
	private void showGameIntro(int postion) {
		// Nothing happens before the list has loaded; the position must be a valid index into the
		// list.
		if (mLatestAddedList != null) {
			GameRankModel rank = mLatestAddedList.get(postion);

			// 设置埋点统计的推荐位+位置(比如:推荐1位)
			if (rank != null)
				rank.setDownloadPotion("游戏/新游评分/推荐" + (postion + 1) + "位");

			mNameView.setText(rank.getGameName());
			mScoreView.setText(" " + rank.getGameScore() + " ");
			mTypeView.setText(Html.fromHtml("游戏类型:<font color=#ff9308>" + rank.getGameType() + "</font>"));
			mSizeView.setText(Html.fromHtml("游戏大小:<font color=#ff9308>"
					+ ToolUtil.parseLongToKbOrMb(rank.getGameSize(), 1) + "</font>"));
			mIntroView.setText(rank.getGameIntro());

			// Shown 1-based, so position 0 displays "1".
			evalueGalleryNow.setText(postion + 1 + "");

			mDownloadButton.setDownloadModel(rank);
			mDownloadButton.setDetailDownloadListener(this);

			// The icon is chosen from the model the button holds after setDownloadModel, using the
			// same path as onRefresh.
			DownloadModel model = mDownloadButton.getDownloadModel();
			initDownloadBtnState(mDownloadButton, model);
		}
	}

	/**
	 * 添加LatestAddedListFragment
	 */
	private void AddSlideFragment() {
		if (mLatestAddedList != null) {

			// 实例化Fragment管理器
			FragmentManager fragmentManager = getChildFragmentManager();
			// 实例化Fragment事物
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			LatestAddedListFragment slidingListPage = new LatestAddedListFragment(context, mLatestAddedList);

			transaction.add(R.id.added_page_contain, slidingListPage);
			transaction.commit();
		}
	}

	@OnClick(R.id.added_linear_comment)
	public void onCommentClick(View view) {

		Map<String, String> bimap = new HashMap<String, String>();
		bimap.put("具体页面", "新游评分/最新上架");
		BIStatistics.setEvent("评论框点击-具体页面", bimap);

		// The comment list key is the selected game's id with a fixed suffix appended.
		GameRankModel rank = mLatestAddedList.get(mCurrentSelected);
		PageCtrl.startCommentListActivity(this.getActivity(), rank.getGameId() + "_SY_90124", "");
	}

	/**
	 * 判断是否为空
	 */
	@Override
	protected boolean isLoadableEmptyData() {
		// The data counts as empty until a result has been stored.
		return mLatestAddedList == null;
	}

	/**
	 * 更新数据源
	 */
	@Override
	protected void notifyDataSetChanged() {
		mGalleryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's highlight is updated first, then the info panel, then the stored index.
		mGalleryAdapter.setSelectItem(position);
		showGameIntro(position);
		mCurrentSelected = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Clicks are ignored while the list is missing or empty.
		if (mLatestAddedList == null || mLatestAddedList.size() == 0) {
			return;
		}

		String top = "";
		// Only the first ten positions are reported, labelled 1-based: position 0 gives "第1位".
		if (position < 10) {
			top = String.valueOf(position + 1);
			Map<String, String> bimap = new HashMap<String, String>();
			bimap.put("具体位置", "第" + top + "位");
			BIStatistics.setEvent("Top10-游戏新游评分大图区", bimap);
		}

		// The detail page opens only when the clicked position matches the one last reported by
		// onItemSelected.
		if (mCurrentSelected == position) {
			// 在此启动游戏详情页
			GameRankModel rank = mLatestAddedList.get(position);
			PageCtrl.startGameDetailPage(this.getActivity(), rank.getGameId());
		}
	}

	@Override
	public void onRefresh(DetailDownloadButton detailDownloadButton, DownloadModel model) {
		// Called by the download button when its model changes, so the icon tracks the download
		// state.
		initDownloadBtnState(detailDownloadButton, model);
	}

	private void initDownloadBtnState(DetailDownloadButton btn, DownloadModel downloadModel) {
		// Downloaded shows the install icon and STATUS_INSTALL shows the setup icon; every other
		// state shows the download icon.
		if (downloadModel.getState() == DownloadConstant.STATUS_DOWNLOADED) {
			btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_install, 0, 0);
		} else if (downloadModel.getState() == DownloadConstant.STATUS_INSTALL) {
			btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_setup, 0, 0);
		} else {
			btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_game_download, 0, 0);
		}
	}

	/**
	 * <p>
	 * 游戏详情Gallery的适配器
	 * </p>
	 */
	public class GalleryAdapter extends BaseAdapter {

		private Context mContext;

		/**
		 * Starts at 0, so position 0 is drawn enlarged before any selection event arrives.
		 */
		private int selectItem;

		private static final int DEFALULT_PIC_WIDTH = 140;
		private static final int DEFALULT_PIC_HEIGHT = 110;
		private static final int SCALE_PIC_WIDTH = 175;
		private static final int SCALE_PIC_HEIGHT = 201;

		private class Holder {
			BorderImageView imageView;
			ImageView ivHaveGift;
		}

		public GalleryAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mLatestAddedList == null ? 0 : mLatestAddedList.size();
		}

		@Override
		public Object getItem(int position) {
			// The position is wrapped by list size; for 5 games, position 7 gives index 2. The
			// item is the poster image URL.
			return mLatestAddedList == null ? null : mLatestAddedList.get(position % mLatestAddedList.size())
					.getPosterImg();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectItem(int selectItem) {
			// The adapter is notified only when the index actually changes, so a repeated
			// selection does not trigger a redraw.
			if (this.selectItem != selectItem) {
				this.selectItem = selectItem;
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(R.layout.added_pic_item, null);
				holder = new Holder();
				holder.imageView = (BorderImageView) convertView.findViewById(R.id.added_item_imageview);
				holder.ivHaveGift = (ImageView) convertView.findViewById(R.id.ivHaveGift);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			String imgUrl = (String) getItem(position);
			// The default bitmap is set before loadImage so a recycled view does not keep showing
			// the previous poster while the new one loads.
			holder.imageView.setDefBitmapResID(R.drawable.def_gray_normal);
			holder.imageView.loadImage(imgUrl);

			int defalultW = DimensionUtil.dipToPx(mContext, DEFALULT_PIC_WIDTH);
			int defalultH = DimensionUtil.dipToPx(mContext, DEFALULT_PIC_HEIGHT);
			int maxW = DimensionUtil.dipToPx(mContext, SCALE_PIC_WIDTH);
			int maxH = DimensionUtil.dipToPx(mContext, SCALE_PIC_HEIGHT);
			// The selected poster is sized 175x201 dp and every other poster 140x110 dp, both
			// converted to pixels above.
			if (selectItem == position) {
				convertView.setLayoutParams(new Gallery.LayoutParams(maxW, maxH));
				convertView.setBackgroundResource(R.drawable.poster_loading);
			} else {
				convertView.setLayoutParams(new Gallery.LayoutParams(defalultW, defalultH));
				convertView.setBackgroundResource(R.drawable.poster_loading);
			}

			// The gift badge is hidden on every item.
			holder.ivHaveGift.setVisibility(View.GONE);
			return convertView;
		}

	}

}
