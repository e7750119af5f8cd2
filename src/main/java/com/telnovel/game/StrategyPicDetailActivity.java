/*
 * Shows a full-screen, swipeable gallery of strategy photos and lets the user save the current
 * photo to external storage. The intent's "type" extra picks where the photos come from: a
 * serialized Photo list, a JSON string, or a network request by group id parsed by StrategyParser.
 * Every path ends in refresh(), which creates or updates the AlbumGalleryAdapter. Loading waits
 * for the first onWindowFocusChanged, and the CMS branch needs requestManager, which initData
 * creates. Gallery selection sets currentIndex, currentPhoto and the "n/total" counter; the
 * download listener reads currentPhoto on a worker thread and reports back through mHandler.
 */
package com.telnovel.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.adapt.AlbumGalleryAdapter;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.StrategyParser;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.MD5;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.MyGallery;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 攻略子类 图片列表
 */
public class StrategyPicDetailActivity extends BaseActivity {

	/**
	 * Must be above zero, together with the page check in onItemSelected, for the next-page branch
	 * there to run.
	 */
	private int picMore = 0;

	/**
	 * Page size used to spot the last item of a page: with currentPage 2 and listSize 20, index 39
	 * (the 40th photo) is the page end.
	 */
	private int listSize = 20;

	public MyGallery mGallery;

	/**
	 * Replaced wholesale by each load path and read by position in onItemSelected.
	 */
	private List<Photo> mPicDatas = null;

	private AlbumGalleryAdapter mAdapter;

	/**
	 * Denominator of the counter text, always taken from mPicDatas.size().
	 */
	private int totalImageCount = 0;

	private TextView indexTv;

	private TextView titleTv;

	private TextView detailTv;

	private RequestManager requestManager;

	/**
	 * 标识首次进入 true为首次进入
	 */
	private boolean firstEnter = true;

	/**
	 * Last photo the gallery reported as selected; the download thread reads it, so it stays null
	 * until a selection arrives.
	 */
	private Photo currentPhoto = null;

	/**
	 * 从详情页获取得数据类型
	 */
	public static final int DATA_CMS_GROUP = 1;

	public static final int DATA_PIC_GROUP = 2;

	public static final int DATA_OTHER = 3;

	/**
	 * 图片组的标题，用于标题显示
	 */
	private String groupTitle = "";

	/**
	 * 滑动的实现
	 */
	private GestureDetector gestureDetector;
	private ImageView backIv;
	private ImageView downloadIv;
	/**
	 * Zero-based gallery position; currentPage and requesturl below are set only by the
	 * DATA_PIC_GROUP branch.
	 */
	private int currentIndex;
	private int currentPage;
	private String requesturl;
	private RelativeLayout detailRl;
	/**
	 * Message codes shared by the download thread and mHandler.
	 */
	private static final int MSG_SAVE_SUCC = 1;
	private static final int MSG_SAVE_FAIL = 2;
	private static final int MSG_SAVE_EXISTS = 3;
	private static final int MSG_DATA_LOAD_SUCCESS = 4;
	private static final int MSG_DATA_LOAD_FAIL = 5;

	/**
	 * Bound to the thread that builds the activity, so handleMessage runs on the UI thread and can
	 * show toasts for the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_LOAD_SUCCESS:
				// Appends the list held in mPicDatas to the adapter rather than replacing it, so
				// mAdapter must already exist.
				mAdapter.addMoreData(mPicDatas);
				mAdapter.notifyDataSetChanged();
				break;

			case MSG_SAVE_SUCC:
				// msg.obj carries the saved file's absolute path, which is put into the toast
				// text.
				toast(getResources().getString(R.string.pic_save_succ_toast, msg.obj.toString()));
				break;

			case MSG_SAVE_FAIL:
				toast(R.string.pic_save_fail);
				break;

			case MSG_SAVE_EXISTS:
				toast(R.string.pic_has_saved_toast);
				break;

			default:
				break;
			}
		};
	};

	@Override
	void setContentView() {
		setContentView(R.layout.activity_strategypic_detail);
	}

	@Override
	void initViews() {
		backIv = (ImageView) findViewById(R.id.backIv);
		backIv.setOnClickListener(this);
		indexTv = (TextView) findViewById(R.id.indexTv);
		titleTv = (TextView) findViewById(R.id.titleTv);
		detailTv = (TextView) findViewById(R.id.detailTv);
		downloadIv = (ImageView) findViewById(R.id.downloadIv);
		downloadIv.setOnClickListener(new OnDownloadClickListener());
		mGallery = (MyGallery) findViewById(R.id.albumGa);
		detailRl = (RelativeLayout) findViewById(R.id.detailRl);
		// Landscape gets an 80dp description panel and portrait 150dp; any other orientation
		// leaves the layout as inflated.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, PhoneUtils.dip2px(mContext, 80));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			params.setMargins(10, 10, 10, 10);
			detailRl.setLayoutParams(params);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, PhoneUtils.dip2px(mContext, 150));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			params.setMargins(10, 10, 10, 10);
			detailRl.setLayoutParams(params);
		}

		// Selection events drive the counter, title and description text.
		mGallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener());
	}

	/**
	 * 当窗口获得焦点时调用此方法 这里是将第一张大图的适配过程放到这里进行
	 */

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Limits loading to the first focus gain; later gains, for example after a dialog closes,
		// skip it.
		if (firstEnter) {
			firstEnter = false;
			/**
			 * 用于区分是怎么加载列表的
			 */
			int type = DATA_CMS_GROUP;
			Intent intent = getIntent();
			// A missing "type" extra falls back to 1, the CMS group path.
			type = intent.getIntExtra("type", 1);
			if (type == DATA_CMS_GROUP) {
				groupTitle = intent.getStringExtra("picGroupTitle");
				String groupId = intent.getStringExtra("picGroupId");
				String imageData = intent.getStringExtra("picGroupData");
				// Null or empty picGroupData means the group is fetched by id; otherwise the JSON
				// string is parsed directly.
				if (TextUtils.isEmpty(imageData)) {
					// 发送网络请求
					RequestManager.Request request = RequestBuilder.getStrategyImagesRequest(groupId, "0");
					// Cached and fresh responses both go through updateGallery, so the list may be
					// set twice; refresh reuses the adapter the second time. A failure leaves the
					// gallery empty.
					requestManager.requestData(request, new RequestManager.DataLoadListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							updateGallery(content);
						}

						@Override
						public void onFailure(Throwable error, String errMsg) {
						}

						@Override
						public void onCacheLoaded(String content) {
							updateGallery(content);
						}
					}, 500);
				} else {
					updateGallery(imageData);
				}
			} else if (type == DATA_PIC_GROUP) {
				mPicDatas = (List<Photo>) intent.getSerializableExtra("photos");
				if (mPicDatas != null) {
					currentIndex = getIntent().getIntExtra("currentIndex", 0);

					currentPage = getIntent().getIntExtra("currentPage", 0);
					requesturl = getIntent().getStringExtra("requesturl");
					// Counter text is written last in both photo-list branches, so it shows
					// currentIndex + 1 of the list size: index 4 of 12 shows "5/12".
					totalImageCount = mPicDatas.size();
					refresh();
					mGallery.setSelection(currentIndex);
					indexTv.setText(new StringBuilder(String.valueOf(currentIndex + 1)).append("/").append(
							totalImageCount).toString());
				}
			} else if (type == DATA_OTHER) {
				mPicDatas = (List<Photo>) intent.getSerializableExtra("photos");
				if (mPicDatas != null) {
					currentIndex = getIntent().getIntExtra("currentIndex", 0);
					refresh();
					mGallery.setSelection(currentIndex);
					totalImageCount = mPicDatas.size();
					indexTv.setText(new StringBuilder(String.valueOf(currentIndex + 1)).append("/").append(
							totalImageCount).toString());
				}
			} 
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void updateGallery(String content) {

		// The parsed map holds the photos under the "dataList" key.
		Map<String, Object> datas = StrategyParser.newInstance().parseImageList(content);
		if (datas != null && datas.get("dataList") != null) {
			mPicDatas = (ArrayList<Photo>) datas.get("dataList");
			// An empty list leaves the views untouched; otherwise the counter starts at "1/n".
			if (mPicDatas != null && mPicDatas.size() != 0) {
				totalImageCount = mPicDatas.size();
				indexTv.setText("1/" + totalImageCount);
				refresh();
			}
		}
	}

	/**
	 * 更新页面
	 */
	private void refresh() {
		// Builds and attaches the adapter once; later calls pass the new list and notify the
		// gallery.
		if (mPicDatas != null) {
			if (mAdapter == null) {
				mAdapter = new AlbumGalleryAdapter(this);
				mAdapter.setList(mPicDatas);
				mGallery.setAdapter(mAdapter);
			} else {
				mAdapter.setList(mPicDatas);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	void initData() {
		// Every touch on the gallery goes to the detector, and when it returns true the gallery
		// does not handle the event itself.
		gestureDetector = new GestureDetector(new MyGestureDetector());

		mGallery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		// Shared request manager that the CMS branch of onWindowFocusChanged depends on.
		requestManager = RequestManager.getInstance(mContext);
	}

	private void sendRequest2LoadMore() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backIv:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking on resume; onPause reports the pause to TCAgent.
		EventReporter2.onPageStart(this, "图片大图页", null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 根据屏幕方向调整描述区域高度
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, PhoneUtils.dip2px(mContext, 80));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			params.setMargins(10, 10, 10, 10);
			detailRl.setLayoutParams(params);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, PhoneUtils.dip2px(mContext, 150));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			params.setMargins(10, 10, 10, 10);
			detailRl.setLayoutParams(params);
		}
	}

	/**
	 * 滑动实现
	 */
	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean b = false;
			// 执行到边界的划动动画
			if (currentIndex == 0 && Math.abs(distanceY) < 5 && distanceX < -20) {
				StrategyPicDetailActivity.this.finish();
				StrategyPicDetailActivity.this.overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
				b = true;
			} else {
				b = super.onScroll(e1, e2, distanceX, distanceY);
			}
			return b;
		}

		@Override
		public boolean onDoubleTap(MotionEvent ev) {
			return super.onDoubleTap(ev);
		}

	}

	/** ----------------------- Custom Listeners -------------------- */

	/**
	 * 滚动时的监听实现
	 */
	private class OnGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			 // position is zero-based, hence the + 1 in the counter.
			 currentIndex = position;
			 indexTv.setText(new StringBuilder(String.valueOf(position + 1)).append("/").append(
			 totalImageCount).toString());
			 if (mPicDatas != null) {
				 currentPhoto = mPicDatas.get(position);
				 // The group title is used only when it exists and the photo has no title of its
				 // own; otherwise the photo's title is shown, even if empty.
				 if (!TextUtils.isEmpty(groupTitle) && TextUtils.isEmpty(currentPhoto.getTitle())) {
				 titleTv.setText(groupTitle);
				 } else {
				 titleTv.setText(currentPhoto.getTitle());
				 }
				 detailTv.setText(currentPhoto.getContent());
			 }
			
			 // 判断是否需要发送下一页的请求
			 if (!TextUtils.isEmpty(requesturl) && currentPage != 0 && currentIndex + 1 == currentPage
			 * listSize && picMore > 0) {
			 sendRequest2LoadMore();
			 }
			
			 // Reports a page start on every selection, so each viewed photo counts as a page
			 // view.
			 EventReporter2.onPageStart(mContext, "图片大图页", null);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	/**
	 * 图片下载
	 */
	class OnDownloadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// The storage check runs on the UI thread so the toast can be shown before any worker
			// starts.
			if(!PhoneUtils.isExternalMediaMounted()){
				toast("没有找到SD卡,无法保存图片");
				return;
			}
			new Thread() {
				@Override
				public void run() {
					try {
						// 根据图片类型确定文件格式
						String fileExten = JPEG_FILE_EXTEN;
						int type = 1;
						String url = "";
						// The big URL is preferred and the original URL is the fallback; a type of
						// 0 is treated as 1.
						if (TextUtils.isEmpty(currentPhoto.getBigUrl())) {
							url = currentPhoto.getOriginalUrl();
						} else {
							url = currentPhoto.getBigUrl();
						}

						if (currentPhoto.getType() == 0) {
							type = 1;
						} else {
							type = currentPhoto.getType();
						}

						// Type 1 is re-encoded from a cached bitmap as JPEG. Type 2 writes raw
						// bytes with a .gif name. Type 3 saves the video cover's raw bytes with a
						// .jpg name. Other types keep .jpg and raw bytes.
						switch (type) {
						case 1:
							fileExten = JPEG_FILE_EXTEN;
							break;

						case 2:
							fileExten = GIF_FILE_EXTEN;
							break;

						case 3:
							fileExten = JPEG_FILE_EXTEN;
							url = currentPhoto.getVideoCoverUrl();
							break;
						default:
							break;
						}

						File externalStorageDirectory = Environment.getExternalStorageDirectory();
						externalStorageDirectory.getAbsolutePath();
						// The file name is the MD5 of the URL plus the extension, so saving the
						// same image again reports it as already saved.
						File newFilePath = new File(Environment.getExternalStorageDirectory(), PIC_SAVE_DIRECTORY + MD5.toMd5(url) + fileExten);

						if (newFilePath.exists()) {
							mHandler.sendEmptyMessage(MSG_SAVE_EXISTS);
						} else {
							// The analytics event fires only for new saves, not for files that
							// already exist.
							BIStatistics.setEvent("图片相关点击-图片下载",
									"具体标题", currentPhoto.getTitle());
							// 父目录不存在则创建
							if (!newFilePath.getParentFile().exists()) {
								newFilePath.mkdirs();
							}

							// 删除同名文件后重新创建
							newFilePath.delete();
							newFilePath.createNewFile();
							boolean result = false;
							// 从磁盘缓存读取图片并写入文件
							if (type == 1) {
								// Reads only the app's disk cache; an uncached image gives null,
								// so the save fails and the empty file is deleted.
								Bitmap bitmap = MainApplication.fb.getBitmapFromDiskCache(url);
								if (bitmap != null) {
									// 对流进行操作
									result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
											new FileOutputStream(newFilePath));
								}
							} else {
								byte[] bytes = MainApplication.fb.getBytesFromDisk(url);
								if (bytes != null) {
									FileOutputStream fos = new FileOutputStream(newFilePath);
									fos.write(bytes);
									fos.flush();
									fos.close();
									result = true;
								}
							}
							// On success the path goes to the UI thread, and a media-scanner
							// broadcast lets other apps see the new file.
							if (result) {
								mHandler.sendMessage(mHandler.obtainMessage(MSG_SAVE_SUCC, newFilePath.getAbsolutePath()));
								// 图片写入且保存成功,则发送一条广播，通知媒体库更新
								Uri localUri = Uri.fromFile(newFilePath); // 将文件转成URI
								Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);// 发送一条广播
								sendBroadcast(localIntent);
							} else {// 保存未成功则删除新文件
								newFilePath.delete();
								mHandler.sendEmptyMessage(MSG_SAVE_FAIL);
							}
						}
					} catch (Exception e) {
						// Any exception in the save path is reported to the user as a failed save.
						e.printStackTrace();
						mHandler.sendEmptyMessage(MSG_SAVE_FAIL);
					}
				}
			}.start();

		}
	}

	/**
	 * Path relative to the external storage root, ending in a slash so the file name can be
	 * appended.
	 */
	private static final String PIC_SAVE_DIRECTORY = "17173/strategy_pic/";
	private static final String GIF_FILE_EXTEN = ".gif";
	private static final String JPEG_FILE_EXTEN = ".jpg";
}
