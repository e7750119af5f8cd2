/*
 * Shows a dialog with a three-column grid of recommended games that the user can tick for
 * download, with a running count and total size. The adapter reads gameRecommendList, and each
 * cell tap flips that model's isdownload flag, updates selectGameList, selectGameCount and
 * selectGameSizeTotal, rewrites the total line and redraws the grid. A connectivity receiver, live
 * between onStart and onStop, shows the tip text on Wi-Fi and hides it on mobile or with no
 * network. Ignore closes the dialog. Download closes it only when at least one game is ticked,
 * hands selectGameList to the framework's handleAcceptDownloadList, and logs its own statistics
 * event.
 */
package com.telnovel.game.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.ToastUtil;

import java.util.ArrayList;

/**
 * 厅首页游戏推荐弹窗
 */
public class SYGameRecommendDialog extends AlertDialog implements
		View.OnClickListener {

	private static String TAG = SYGameRecommendDialog.class.getSimpleName();

	private Context mContext;
	/**
	 * 游戏推荐列表
	 */
	private ArrayList<AppModel> gameRecommendList;
	/**
	 * 选择要下载的游戏列表
	 */
	private ArrayList<AppModel> selectGameList = new ArrayList<AppModel>();
	/**
	 * 用于展示游戏的box, 3列
	 */
	private GridView gameRecommendGridView;
	/**
	 * 展示选中游戏的总个数和游戏总容量的大小
	 */
	private TextView gameSizeTotalTv;
	/**
	 * 展示wifi下才会给出的提示
	 */
	private TextView netWorkTipTv;
	/**
	 * 忽略按钮
	 */
	private Button ignoreBtn;
	/**
	 * 下载按钮
	 */
	private Button downloadBtn;

	/**
	 * Number of grid rows, the item count divided by three and rounded up; the adapter uses it to
	 * find the last row, which draws no divider line.
	 */
	private int lastRowNum;

	/**
	 * Running count of ticked games; together with selectGameSizeTotal it is kept in step with
	 * selectGameList by each cell's click handler.
	 */
	private int selectGameCount = 0;
	private long selectGameSizeTotal = 0;

	public SYGameRecommendDialog(Context context,
			ArrayList<AppModel> gameRecommendList) {
		super(context);
		this.mContext = context;
		this.gameRecommendList = gameRecommendList;
		// Rounds up: 7 games give 7 / 3 = 2 plus 1, so 3 rows, while 6 games give exactly 2; an
		// empty list gives 0.
		if (gameRecommendList.size() % 3 == 0) {
			lastRowNum = gameRecommendList.size() / 3;
		} else {
			lastRowNum = (gameRecommendList.size() / 3) + 1;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView, because its findViewById calls look up views
		// inside this content.
		setContentView(R.layout.dialog_game_recommend);

		setWindow();

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered on mContext while the dialog is showing and unregistered
		// in onStop.
		mContext.registerReceiver(RGNetWorkReceiver, mFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mContext.unregisterReceiver(RGNetWorkReceiver);
	}

	private void initView() {

		gameRecommendGridView = (GridView) findViewById(R.id.dialog_home_recommend_gridview);
		gameSizeTotalTv = (TextView) findViewById(R.id.dialog_home_recommend_game_size);
		netWorkTipTv = (TextView) findViewById(R.id.dialog_home_recommend_network_tip);
		ignoreBtn = (Button) findViewById(R.id.dialog_home_recommend_ignore_btn);
		downloadBtn = (Button) findViewById(R.id.dialog_home_recommend_download_btn);

		ignoreBtn.setOnClickListener(this);
		downloadBtn.setOnClickListener(this);

		// Shows the tip at once when the device is already on Wi-Fi; after that, only the receiver
		// changes it.
		if (HttpUtil.getNetworkState(mContext) == HttpUtil.NetworkState.WIFI) {
			netWorkTipTv.setVisibility(View.VISIBLE);
		}

		// The total line starts at zero games and "0MB" until the first tick.
		gameSizeTotalTv.setText(mContext.getString(
				R.string.home_game_recommend_total_size,
				String.valueOf(0), "0MB"));

		gameRecommendGridView.setAdapter(new SYGameRecommendAdapter());
	}

	/**
	 * Reads the active network on each connectivity broadcast. Wi-Fi shows the tip, while mobile
	 * or no available network hides it with INVISIBLE, so the layout keeps its space. Other
	 * connection types leave the tip as it was.
	 */
	private BroadcastReceiver RGNetWorkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					String name = netInfo.getTypeName();
					if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						// WIFI
						netWorkTipTv.setVisibility(View.VISIBLE);
					} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						// MOBILE
						netWorkTipTv.setVisibility(View.INVISIBLE);
					}
				} else {
					// 无连接
					netWorkTipTv.setVisibility(View.INVISIBLE);
				}

			}

		}
	};

	private void setWindow() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_home_recommend_ignore_btn:
			dismiss();
			BIStatistics.setEvent(
					mContext.getString(R.string.event_game_CHOSEN_GAME_DISMISS),
					null);
			break;
		case R.id.dialog_home_recommend_download_btn:
			// An empty selection only shows a toast and leaves the dialog open.
			if (selectGameList.size() < 1) {
				ToastUtil.showMessageText(mContext, mContext
						.getString(R.string.home_game_recommend_uncheck));
			} else {
				dismiss();
				// The application context must be an SYFrameworkApplication whose framework is a
				// CyouSYFramework, or these casts throw ClassCastException.
				SYFrameworkApplication frameworkApplication = (SYFrameworkApplication) (mContext
						.getApplicationContext());
				CyouSYFramework mFramework = (CyouSYFramework) frameworkApplication
						.getSYFramework();
				mFramework.handleAcceptDownloadList(getContext(),
						selectGameList);
				BIStatistics.setEvent(
						mContext.getString(R.string.event_game_CHOSEN_GAME_DOWNLOAD),
						null);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 推荐游戏适配器
	 * 
	 */
	public class SYGameRecommendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gameRecommendList.size();
		}

		@Override
		public Object getItem(int position) {
			return gameRecommendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cells are inflated once and reused through the ViewHolder kept in the view's tag. Every
		 * call rebinds all fields and the click listener, because a recycled view may now show a
		 * different position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_game_recommend_item, null);
				ViewHolder holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}

			final Object object = getItem(position);
			if (object != null) {

				ViewHolder holder = (ViewHolder) convertView.getTag();
				// 设置数据
				final AppModel gameModel = (AppModel) object;
				if (gameModel != null) {
					// Tags each shown model with a fixed download-position label before it can be
					// passed on for download.
					gameModel.setDownloadPostion("装机必备游戏广告");
					holder.title.setText(gameModel.getGameName());
					// The second line reads as the game type, a bar, then the size formatted by
					// parseLongToKbOrMb with one decimal argument.
					holder.typeAndSize.setText(new StringBuilder(String
							.valueOf(gameModel.getGameType())).append("|")
							.append(ToolUtil.parseLongToKbOrMb(gameModel.getSize(), 1))
							.toString());
					holder.image.setDefBitmapResID(R.drawable.def_gray_small);
					holder.image.loadImage(gameModel.getPic());
					// The check icon mirrors the model's isdownload flag, which is the only
					// per-cell record of the tick state.
					if (gameModel.isIsdownload()) {
						holder.downloadCheck
								.setImageResource(R.drawable.icon_check_c);
					} else {
						holder.downloadCheck
								.setImageResource(R.drawable.icon_check_u);
					}
					// 重新设置游戏之间的分割线长度
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, DimensionUtil.dipToPx(
									mContext, 0.5f));
					params.addRule(RelativeLayout.BELOW,
							R.id.home_recommend_item_type_and_size);
					// 最后一行没有分割线
					if (position + 1 > (lastRowNum - 1) * 3) {
						// Positions past (lastRowNum - 1) * 3 are in the last row. With 7 games
						// lastRowNum is 3, so only position 6 hides its line; with 6 games,
						// positions 3 to 5 do.
						holder.bottomLine.setVisibility(View.GONE);
					} else {
						holder.bottomLine.setVisibility(View.VISIBLE);
						// 第一列
						if (position % 3 == 0) {
							params.setMargins(
									DimensionUtil.dipToPx(mContext, 16),
									DimensionUtil.dipToPx(mContext, 13.3f), 0,
									0);
						} else if (position % 3 == 2) {// 最后一列
							params.setMargins(0,
									DimensionUtil.dipToPx(mContext, 13.3f),
									DimensionUtil.dipToPx(mContext, 16), 0);
						} else {
							params.setMargins(0,
									DimensionUtil.dipToPx(mContext, 13.3f), 0,
									0);
						}
						holder.bottomLine.setLayoutParams(params);
					}

					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reads the old tick state first. The counters and selectGameList
							// change opposite to it, and the flag is flipped only after the total
							// text is updated.
							boolean isCheck = gameModel.isIsdownload();
							if (!isCheck) {
								selectGameCount++;
								selectGameSizeTotal += gameModel.getSize();
								selectGameList.add(gameModel);
							} else {
								selectGameCount--;
								selectGameSizeTotal -= gameModel.getSize();
								selectGameList.remove(gameModel);
							}
							// When the count drops to zero, the total line is hidden with GONE
							// rather than reset to the zero text from initView.
							if (selectGameCount > 0) {
								gameSizeTotalTv.setVisibility(View.VISIBLE);
								String gameSizeTotalStr = mContext
										.getString(
												R.string.home_game_recommend_total_size,
												String.valueOf(selectGameCount),
												String.valueOf(ToolUtil
														.parseLongToKbOrMb(selectGameSizeTotal, 1)));
								// Colours the text from just after the first "共" to the end. If
								// the string has no "共", indexOf gives -1, the span starts at 0
								// and the whole line is coloured.
								int gameSizeTotalIndex = gameSizeTotalStr
										.indexOf("共") + 1;
								SpannableStringBuilder sizeTotalSpanBuilder = SpannableStringBuilder
										.valueOf(gameSizeTotalStr);
								sizeTotalSpanBuilder
										.setSpan(
												new ForegroundColorSpan(
														mContext.getResources()
																.getColor(
																		R.color.home_recommend_size_total_color)),
												gameSizeTotalIndex,
												gameSizeTotalStr.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								gameSizeTotalTv.setText(sizeTotalSpanBuilder);
							} else {
								gameSizeTotalTv.setVisibility(View.GONE);
							}
							gameModel.setIsdownload(!isCheck);
							gameRecommendList.set(position, gameModel);
							// Redraws the grid so getView reapplies the check icon from the
							// flipped flag.
							notifyDataSetChanged();

						}
					});
				}
			}
			return convertView;
		}

		private void downloadAppSizeTotal() {

		}

		/**
		 * These fields are filled by ViewUtils.inject from the ViewInject ids when a cell is first
		 * inflated.
		 */
		private class ViewHolder {
			@ViewInject(R.id.home_recommend_item_line)
			public View bottomLine;
			@ViewInject(R.id.home_recommend_item_name)
			public TextView title;
			@ViewInject(R.id.home_recommend_item_check)
			public ImageView downloadCheck;
			@ViewInject(R.id.home_recommend_item_type_and_size)
			public TextView typeAndSize;
			@ViewInject(R.id.home_recommend_item_image)
			public CornerRectangleImageView image;
		}
	}
}
