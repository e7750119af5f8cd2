/*
 * Builds a custom playing card on screen: the user picks a photo from the camera or gallery,
 * chooses one of three frame templates, types a name and description, and enters numbers that are
 * drawn as digit images in up to three corners. One-shot layout listeners measure the card
 * container, derive scale_num from its height against a 409x570 baseline, and use it to size the
 * container and place the corner number boxes. Saving captures the container's drawing cache,
 * combines it with a scaled logo through BitmapUtil on a worker thread, writes a PNG and reports
 * the path to mHandler, which switches the screen into share mode. In share mode the bottom button
 * opens the share page with the saved file, and back returns to editing.
 */
package com.zenlanor.cyframeandroid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cyframeandroid.util.BitmapUtil;
import com.zenlanor.cyframeandroid.util.DensityUtils;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.cyframeandroid.widget.ZoomableImageView;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.WeiboShareActivity;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SortPopUpWindow;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Activity hosting the card editor; onClick is the one click listener for the card views, the
 * bottom button and the template popup items, and it dispatches on view id.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class DIYCardActivity extends BaseActivity implements View.OnClickListener {
	// 原始数据，也是基准图片数据
	private int PICTURE_WIDTH = 409;
	// Together with PICTURE_WIDTH this is the baseline card size; the number sizes and margins
	// below are in these baseline pixels and are multiplied by scale_num at layout time.
	private int PICTURE_HIGHT = 570;

	// 初始数字尺寸
	private int NUM_WIDTH = 88;
	// Baseline size of a whole corner number box; each of its two digit images gets half the
	// width, 44 baseline pixels, and the full height.
	private int NUM_HIGHT = 57;

	// 图片缩放比例
	private double scale_num = 1;

	// 初始边距
	private int LEFT_AND_TOP_PADDING_LEFT = 69;
	// Baseline distances from the card edges to the centre of each corner number box; the layout
	// listeners multiply these fields by scale_num in place, so they must be scaled only once.
	private int LEFT_AND_TOP_PADDING_TOP = 87;
	private int LEFT_AND_BOTTOM_PADDING_LEFT = 69;
	private int LEFT_AND_BOTTOM_PADDING_BOTTOM = 56;
	private int RIGHT_AND_BOTTOM_PADDING_RIGHT = 55;
	private int RIGHT_AND_BOTTOM_PADDING_BOTTOM = 56;

	// Maximum characters accepted by the name and description dialogs, enforced with an
	// InputFilter.LengthFilter.
	private int CARD_NAME_NUM_LIMIT = 8;
	private int CARD_DESCRIPTIOM_NUM_LIMIT = 30;

	// 左上，左下，右下数字
	private RelativeLayout llLeftAndTop;
	private RelativeLayout llLeftAndBottom;
	private RelativeLayout llRightAndBottom;

	// 卡片背景，模版选择器，文字描述和卡片名称
	private FrameLayout flPhotosFrame;
	private FrameLayout flBottom;
	private ImageView ivPhotoZoom;
	private ZoomableImageView zivPhotoZoom;
	private ImageButton ibDiyCardTemplate;
	private TextView tvCardName;
	private TextView tvCardDescription;
	private TextView tvCenter;

	// 浮动容器对象，数字容器对象
	private LinearLayout.LayoutParams lp;
	private FrameLayout flContent;
	private View vDiyMark;

	// PopupWindow对象,模版选择器对象
	private PopupWindow popupWindow;
	// Scaled card width in pixels, set by MyOnGlobalLayoutListenerContent and used to scale the
	// logo when saving; it is 0 until that listener has run.
	int flWidth;
	private RelativeLayout rlBelow;
	private RelativeLayout rlDiyCardMask;

	private StringBuffer imageUrl;// 图片保存名称
	// Absolute path of the last saved PNG, set when DRAWABLE_CACHE arrives and passed to the share
	// page; it is null until a save has reported back.
	private String savePathName;
	// 拍照，相册请求码
	public static final int NONE = 1000;
	// Request codes that onActivityResult uses to tell a camera result from a gallery result.
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1001;
	public static final int REQUEST_CODE_PICK_IMAGE = 1002;
	public static final int PHOTORESOULT = 1003;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	// 消息码
	private static final int DECODE_FINISH = 1004;
	private static final int DRAWABLE_CACHE = 1005;

	// True after a save has reported back; it decides whether the bottom button saves or shares
	// and whether back finishes the activity or returns to editing.
	private boolean isSaveOrShare = false;

	// Main-thread handler; the save thread touches no views and posts its result here instead, and
	// onActivityResult routes decoded photos through it too.
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case DECODE_FINISH:
				Bitmap b = (Bitmap) msg.obj;
				// The photo goes to both the plain and the zoomable image view so both show the
				// same picture.
				ivPhotoZoom.setImageBitmap(b);
				zivPhotoZoom.setFirst(true);
				zivPhotoZoom.setImageBitmap(b);
				break;
			case DRAWABLE_CACHE:
				closeProgressBar();
				String pathName = (String) msg.obj;
				// Kept for share(), which needs the file written by viewImageToSdcard.
				savePathName = pathName;
				Toast.makeText(DIYCardActivity.this, "保存地址为：" + pathName,
						Toast.LENGTH_SHORT).show();
				isSaveOrShare = true;
				// Enters share mode: the mark view shows, the photo frame and template button
				// hide, and the bottom label reads share.
				initSaveOrShare(isSaveOrShare);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void settingInfo() {
		titleName = mResources.getString(R.string.diy_card_title);
		CYouTitlePlus mCYouTitlePlus = new CYouTitlePlus(this);
		mCYouTitlePlus.leftIv.setBackgroundResource(R.drawable.selector_back_bt);
		mCYouTitlePlus.titleTv.setText(titleName);
		mCYouTitlePlus.titleRightIv.setBackgroundResource(R.drawable.selector_sort_header_down);
		mCYouTitlePlus.titleRightIv.setVisibility(View.VISIBLE);
		mCYouTitlePlus.rightIv.setVisibility(View.GONE);
		String menuId = getIntent().getStringExtra("strategy_menu_id");
		SortPopUpWindow mSortPopUpWindow = new SortPopUpWindow(this);
		mSortPopUpWindow.create(menuId, mCYouTitlePlus.titleRightIv);
		
		getIntent().getIntExtra("tag_id", 2);
		String str = getIntent().getStringExtra("menu_father_name");
		
		// When a parent menu name is passed, the popup title becomes parent/title, for example
		// parent A and title B give A/B; otherwise only the title is used.
		if (str != null && !str.equals("")) {
			str = str + "/" + titleName;
			mSortPopUpWindow.setTitle(str);
		} else {
			mSortPopUpWindow.setTitle(titleName);
		}
		
		
		mCYouTitlePlus.setMyTitlePlusPListener(new CYouTitlePlus.MyTitlePlusListener() {

			@Override
			public void setRightClick(View v) {

			}

			@Override
			public void setMidClick(View v) {

			}

			@Override
			public void setLeftClick(View v) {
				mContext.finish();
			}

			@Override
			public void setMidRightClick(View v) {

			}
		});

		setCustomTitleView(mCYouTitlePlus);
	}

	@Override
	protected void initView() {
		setCyouContentView(R.layout.activity_diycard);
		llLeftAndTop = (RelativeLayout) contentLayout
				.findViewById(R.id.ll_left_and_top);
		llLeftAndBottom = (RelativeLayout) contentLayout
				.findViewById(R.id.ll_left_and_bottom);
		llRightAndBottom = (RelativeLayout) contentLayout
				.findViewById(R.id.ll_right_and_bottom);
		flPhotosFrame = (FrameLayout) contentLayout
				.findViewById(R.id.fl_photo_frame);
		ivPhotoZoom = (ImageView) contentLayout
				.findViewById(R.id.iv_photo_zoom);
		zivPhotoZoom = (ZoomableImageView) contentLayout
				.findViewById(R.id.ziv_photo_zoom);
		ibDiyCardTemplate = (ImageButton) contentLayout
				.findViewById(R.id.ib_diy_card_template);
		rlBelow = (RelativeLayout) contentLayout.findViewById(R.id.rl_below);
		rlDiyCardMask = (RelativeLayout) contentLayout
				.findViewById(R.id.rl_diy_card_mask);
		tvCardName = (TextView) contentLayout
				.findViewById(R.id.tv_diy_card_name);
		tvCardDescription = (TextView) contentLayout
				.findViewById(R.id.tv_diy_card_details);
		tvCenter = (TextView) contentLayout.findViewById(R.id.tv_center);

		// The content listener computes scale_num and flWidth from the measured card height, and
		// the three corner listeners use scale_num to size and position the number boxes.
		MyOnGlobalLayoutListenerLeftAndTop myOnGlobalLayoutListenerLeftAndTop = new MyOnGlobalLayoutListenerLeftAndTop();
		MyOnGlobalLayoutListenerContent myOnGlobalLayoutListenerContent = new MyOnGlobalLayoutListenerContent();
		MyOnGlobalLayoutListenerLeftAndBottom myOnGlobalLayoutListenerLeftAndBottom = new MyOnGlobalLayoutListenerLeftAndBottom();
		MyOnGlobalLayoutListenerRightAndBottom myOnGlobalLayoutListenerRightAndBottom = new MyOnGlobalLayoutListenerRightAndBottom();
		flContent = (FrameLayout) contentLayout.findViewById(R.id.fl_content);
		// The corner listeners read scale_num, so their result depends on this listener having
		// run; a corner listener that ran first would use the initial scale of 1.
		flContent.getViewTreeObserver().addOnGlobalLayoutListener(
				myOnGlobalLayoutListenerContent);
		llLeftAndTop.getViewTreeObserver().addOnGlobalLayoutListener(
				myOnGlobalLayoutListenerLeftAndTop);
		llLeftAndBottom.getViewTreeObserver().addOnGlobalLayoutListener(
				myOnGlobalLayoutListenerLeftAndBottom);
		llRightAndBottom.getViewTreeObserver().addOnGlobalLayoutListener(
				myOnGlobalLayoutListenerRightAndBottom);
		flBottom = (FrameLayout) contentLayout.findViewById(R.id.fl_bottom);
		vDiyMark = contentLayout.findViewById(R.id.view_diy_card_mark);

		llLeftAndTop.setOnClickListener(this);
		llLeftAndBottom.setOnClickListener(this);
		llRightAndBottom.setOnClickListener(this);
		flPhotosFrame.setOnClickListener(this);
		ibDiyCardTemplate.setOnClickListener(this);
		tvCardName.setOnClickListener(this);
		tvCardDescription.setOnClickListener(this);
		flBottom.setOnClickListener(this);
		vDiyMark.setOnClickListener(this);

		// Runs after tvCardName is found, because it caches the name's LayoutParams in lp for the
		// template cases in onClick.
		initPopup();

	}

	@Override
	protected void initData() {

		imageUrl = new StringBuffer();
		imageUrl.append("photo");
		imageUrl.append(".png");
	}

	// Builds the template picker once; its three items send their clicks to onClick like the card
	// views do.
	private void initPopup() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_diy_card_template_select, null);
		view.findViewById(R.id.fl_template_fashu).setOnClickListener(this);
		view.findViewById(R.id.fl_template_suicong).setOnClickListener(this);
		view.findViewById(R.id.fl_template_wuqi).setOnClickListener(this);

		int height = DensityUtils.dip2px(mContext, 90);
		popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, height);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimationFastSubPop);

		// This same LayoutParams object is edited and reapplied by every template case, so the
		// name's top margin carries over until another template resets it.
		lp = (LinearLayout.LayoutParams) tvCardName.getLayoutParams();
	}

	// true puts the screen into share mode after a save; false restores editing with the photo
	// frame and template button visible.
	private void initSaveOrShare(boolean b) {
		if (b) {
			vDiyMark.setVisibility(View.VISIBLE);
			flPhotosFrame.setVisibility(View.GONE);
			ibDiyCardTemplate.setVisibility(View.GONE);
			tvCenter.setText(mResources.getString(R.string.diy_card_share));
		} else {
			vDiyMark.setVisibility(View.GONE);
			flPhotosFrame.setVisibility(View.VISIBLE);
			ibDiyCardTemplate.setVisibility(View.VISIBLE);
			tvCenter.setText(mResources.getString(R.string.diy_card_save));
		}
	}

	@Override
	public void onBackPressed() {
		// In share mode back only returns to editing; a second back press then finishes the
		// activity.
		if (isSaveOrShare) {
			isSaveOrShare = false;
			initSaveOrShare(isSaveOrShare);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNetSuccess(String t) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera result is the bitmap in the data extra, so no file is decoded and it goes
		// straight to the handler; a null intent or extras bundle leaves the photo unchanged.
		if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = (Bitmap) bundle.get("data");
					Message message = mHandler.obtainMessage();
					message.obj = bitmap;
					message.arg1 = DECODE_FINISH;
					mHandler.sendMessage(message);
				}
			}
		} else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			// A gallery result is a content URI; the MediaStore query below resolves it to a file
			// path so compressImageFromFile can decode a smaller copy.
			if (data != null) {
				Uri uri = data.getData();

				// Any exception here, such as a URI without a DATA column or an empty cursor, is
				// swallowed and the current photo stays.
				try {
					String[] proj = { MediaStore.Images.Media.DATA };

					// 查询多媒体数据库

					Cursor actualimagecursor = managedQuery(uri, proj, null,

					null, null);

					// 获得图片路径所在列的索引值

					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					// 将光标移至开头 ，这个很重要，不小心很容易引起越界

					actualimagecursor.moveToFirst();

					// 最后根据索引值获取图片路径

					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					
					// Decoded with a sample size so a large gallery photo is not loaded at full
					// resolution.
					Bitmap bitmap = compressImageFromFile(img_path);
					
					Message message = mHandler.obtainMessage();
					message.obj = bitmap;
					message.arg1 = DECODE_FINISH;
					mHandler.sendMessage(message);
				} catch (Exception e) {

				}

			}
		}
	}

	// Decodes in two passes: the first reads only the dimensions into newOpts, the second decodes
	// pixels using an inSampleSize derived from them.
	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);

		// Must be reset before the second decode, otherwise it would again return only bounds and
		// no bitmap.
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 设置高度为800f
		float ww = 480f;// 设置宽度为480f
		int be = 1;
		// Landscape images are scaled by width against 480, portrait by height against 800:
		// 1920x1080 gives 1920/480 = 4, 1080x1920 gives (int)2.4 = 2, and a square image matches
		// neither branch and keeps 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	@Override
	public void onClick(View v) {

		// Template item ids come from the popup view built in initPopup; the rest are views of the
		// card layout.
		int id = v.getId();

		switch (id) {
		// 弹出对话框，选取图片
		case R.id.rl_diy_card_mask:
			getPhotoItem();
			break;

		// 输入名称
		case R.id.tv_diy_card_name:
			getDialog(
					mResources.getString(R.string.diy_card_edit_name),
					CARD_NAME_NUM_LIMIT,
					tvCardName,
					mResources
							.getString(R.string.diy_card_name));
			break;

		// 输入描述
		case R.id.tv_diy_card_details:
			getDialog(
					mResources
							.getString(R.string.diy_card_edit_description),
					CARD_DESCRIPTIOM_NUM_LIMIT,
					tvCardDescription,
					mResources
							.getString(R.string.diy_card_description));
			break;

		// 左上数字
		case R.id.ll_left_and_top:
			getNumDialog(
					llLeftAndTop,
					mResources.getString(R.string.diy_card_dialog_cost));
			break;

		// 左下数字
		case R.id.ll_left_and_bottom:
			getNumDialog(
					llLeftAndBottom,
					mResources.getString(R.string.diy_card_dialog_atc));
			break;

		// 右下数字
		case R.id.ll_right_and_bottom:
			getNumDialog(
					llRightAndBottom,
					mResources.getString(R.string.diy_card_dialog_hp));
			break;

		// 弹出对话框，确定图片选取方式，拍照或者从相册选取
		case R.id.fl_photo_frame:
			getPhotoItem();
			break;

		// 保存，分享图像
		case R.id.fl_bottom:
			// Before a save the button saves the card; once the handler has set isSaveOrShare it
			// shares the saved file instead.
			if (!isSaveOrShare) {
					StatisticalDataUtil.setTalkingData("2级表内点击/diy卡牌 ",
							"2级表内点击/diy卡牌 ", "保存", "保存");
				// flContent is the card area whose drawing becomes the saved image.
				viewImageToSdcard(flContent);
			} else {
				share();
			}
			break;

		// 选择模版
		case R.id.ib_diy_card_template:

			// Acts as a toggle; the popup opens at rlBelow's left edge with its bottom on
			// rlBelow's top, e.g. rlBelow at y=1500 and a popup height of 270 give y=1230.
			if (!popupWindow.isShowing()) {
				int[] location = new int[2];
				rlBelow.getLocationOnScreen(location);
				popupWindow.showAtLocation(rlBelow, Gravity.NO_GRAVITY,
						location[0], location[1] - popupWindow.getHeight());
			} else {
				popupWindow.dismiss();
			}

			break;

		// 随从模版2
		case R.id.fl_template_suicong:
			
			
				StatisticalDataUtil.setTalkingData("2级表内点击/diy卡牌 ",
						"2级表内点击/diy卡牌 ", "diy卡牌模版2 --随从", "diy卡牌模版2 --随从");
			// Second template: all three corner numbers visible, black description, and the name
			// rotated -15 degrees and lowered 10 dp.
			rlDiyCardMask.setBackgroundResource(R.drawable.mask_suicong);
			llRightAndBottom.setVisibility(View.VISIBLE);
			llLeftAndBottom.setVisibility(View.VISIBLE);
			tvCardDescription.setTextColor(mResources
					.getColor(android.R.color.black));

			// View.setRotation exists only from API 11, so older devices keep the name unrotated.
			if (hasHoneycomb()) {
				tvCardName.setRotation(-15);
			}

			int topMatgin = DensityUtils.dip2px(mContext, 10);
			lp.topMargin = topMatgin;
			tvCardName.setLayoutParams(lp);

			break;

		// 武器模版3
		case R.id.fl_template_wuqi:
			
				StatisticalDataUtil.setTalkingData("2级表内点击/diy卡牌 ", "2级表内点击/diy卡牌 ", "diy卡牌模版3 --无敌", "diy卡牌模版3 --无敌");
			// Third template shows all corners like the second but resets the name's rotation and
			// margin and uses white description text.
			rlDiyCardMask.setBackgroundResource(R.drawable.mask_wuqi);
			llRightAndBottom.setVisibility(View.VISIBLE);
			llLeftAndBottom.setVisibility(View.VISIBLE);
			tvCardDescription.setTextColor(mResources
					.getColor(android.R.color.white));

			if (hasHoneycomb()) {
				tvCardName.setRotation(0);
			}

			lp.topMargin = 0;
			tvCardName.setLayoutParams(lp);

			break;

		// 法术模版1
		case R.id.fl_template_fashu:
			
				StatisticalDataUtil.setTalkingData("2级表内点击/diy卡牌 ", "2级表内点击/diy卡牌 ", "diy卡牌模版1--法术 ", "diy卡牌模版1--法术 ");
			rlDiyCardMask.setBackgroundResource(R.drawable.mask_fashu);
			// First template hides both bottom numbers, leaving only the top-left one.
			llRightAndBottom.setVisibility(View.GONE);
			llLeftAndBottom.setVisibility(View.GONE);
			tvCardDescription.setTextColor(mResources
					.getColor(android.R.color.black));

			if (hasHoneycomb()) {
				tvCardName.setRotation(0);
			}

			lp.topMargin = 0;

			tvCardName.setLayoutParams(lp);
			break;

		default:
			break;
		}
	}

	// Asks for a corner number and draws it with parseNum; an empty entry or cancel leaves the box
	// unchanged.
	private void getNumDialog(final RelativeLayout rl, String title) {
		final EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.showSoftInput(editText, 2);
		// The keyboard is forced open for the dialog and toggled by hidekeyboard when the dialog
		// is dismissed, whichever button closed it.
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		// Two characters of number input keep the value in 0..99, which parseNum splits into a
		// tens and a units digit.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });

		new AlertDialog.Builder(this).setTitle(title).setView(editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (!editText.getText().toString().equals("")) {
							parseNum(rl, editText.getText().toString());
						}

					}
				}).setNegativeButton(android.R.string.cancel, null).show()
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						hidekeyboard();
					}
				});
	}

	private void hidekeyboard() {
		try {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state, closing the keyboard the dialog forced
			// open; any failure is ignored.
			inputManager.toggleSoftInput(1, 0);

		} catch (Exception e) {
		}

	}

	// Edits a text view in a dialog prefilled with its current text and fully selected; count caps
	// the length and confirming an empty text restores defaultContent.
	private void getDialog(String title, int count, final TextView textView,
			final String defaultContent) {
		final EditText editText = new EditText(this);
		editText.setText(textView.getText().toString());
		editText.setSelectAllOnFocus(true);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 2);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);

		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				count) });

		new AlertDialog.Builder(this).setTitle(title).setView(editText)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (!TextUtils.isEmpty(editText.getText().toString())) {
							textView.setText(editText.getText().toString());
						} else {
							textView.setText(defaultContent);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show()
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						hidekeyboard();
					}
				});
	}

	private void getPhotoItem() {
		new AlertDialog.Builder(this)
				.setItems(
						new String[] {
								mResources
										.getString(R.string.diy_card_camera),
								mResources.getString(R.string.diy_card_album) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// The index follows the item array: 0 opens the camera, 1 the
								// gallery, and each result returns to onActivityResult under its
								// own request code.
								switch (which) {
								// 选择拍照
								case 0:
									// 激活系统照相机
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra("camerasensortype", 2);
									intent.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY, 1); // 设置质量
									startActivityForResult(intent,
											REQUEST_CODE_CAPTURE_CAMEIA); // 获取结果
									break;
								// 选择相册图片
								case 1:
									Intent intent2 = new Intent(
											Intent.ACTION_PICK, null);
									// 指定类型
									intent2.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											IMAGE_UNSPECIFIED);
									intent2.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
									startActivityForResult(intent2,
											REQUEST_CODE_PICK_IMAGE);
									break;
								}
							}
						}).show();

	}

	// 保存图像到本地
	private void viewImageToSdcard(final View view) {
		// The drawing cache is read on the main thread before the worker starts, because views
		// belong to the main thread; the worker handles only bitmaps and the file.
		showProgressBar();
		view.setDrawingCacheEnabled(true);
		 final Bitmap bmp1 = view.getDrawingCache();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
						R.drawable.diy_card_logo);
				// The logo is scaled to the card width with a 150:480 height ratio, e.g. flWidth
				// 818 gives 818*150/480 = 255 pixels high after integer division.
				bmp2 = Bitmap.createScaledBitmap(bmp2, flWidth, flWidth * 150
						/ 480, false);
				// The current millisecond time names the file, so saves made at different moments
				// get different files in the directory BitmapUtil returns.
				long currentDate = System.currentTimeMillis();
				StringBuffer str = new StringBuffer();
				str.append(currentDate);
				str.append(".png");
				File savePath = BitmapUtil.getFormDiskCacheDir(getApplicationContext(), str.toString());
				FileOutputStream fos = null;
				try {
					Bitmap bmp3 = BitmapUtil.combineBitmap(bmp1, bmp2);
					fos = new FileOutputStream(savePath);
					bmp3.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();
				} catch (Exception e) {

				}

				// The path goes back to mHandler, which shows it in a toast, stores it for sharing
				// and switches to share mode.
				Message message = mHandler.obtainMessage();
				message.obj = savePath.getAbsolutePath();
				message.arg1 = DRAWABLE_CACHE;
				mHandler.sendMessage(message);
			}
		}).start();
		
	}
	

	// 将获得的数字转化为图像显示
	private void parseNum(RelativeLayout rl, String str) {
		// Input is at most two digits, so num is 0..99: 42 gives tens 4 and units 2, while 7 gives
		// tens 0 and units 7.
		int num = Integer.valueOf(str);
		int num1 = num / 10;
		int num2 = num % 10;

		ImageView imageView1 = (ImageView) rl.getChildAt(0);
		ImageView imageView2 = (ImageView) rl.getChildAt(1);

		imageView1.setVisibility(android.view.View.VISIBLE);

		// A tens digit of 0 falls to the default and hides the first image, so single-digit values
		// show one image.
		switch (num1) {
		case 1:
			imageView1.setBackgroundResource(R.drawable.num_1);
			break;
		case 2:
			imageView1.setBackgroundResource(R.drawable.num_2);
			break;
		case 3:
			imageView1.setBackgroundResource(R.drawable.num_3);
			break;
		case 4:
			imageView1.setBackgroundResource(R.drawable.num_4);
			break;
		case 5:
			imageView1.setBackgroundResource(R.drawable.num_5);
			break;
		case 6:
			imageView1.setBackgroundResource(R.drawable.num_6);
			break;
		case 7:
			imageView1.setBackgroundResource(R.drawable.num_7);
			break;
		case 8:
			imageView1.setBackgroundResource(R.drawable.num_8);
			break;
		case 9:
			imageView1.setBackgroundResource(R.drawable.num_9);
			break;
		default:
			imageView1.setVisibility(android.view.View.GONE);
			break;
		}

		switch (num2) {
		case 0:
			imageView2.setBackgroundResource(R.drawable.num_0);
			break;
		case 1:
			imageView2.setBackgroundResource(R.drawable.num_1);
			break;
		case 2:
			imageView2.setBackgroundResource(R.drawable.num_2);
			break;
		case 3:
			imageView2.setBackgroundResource(R.drawable.num_3);
			break;
		case 4:
			imageView2.setBackgroundResource(R.drawable.num_4);
			break;
		case 5:
			imageView2.setBackgroundResource(R.drawable.num_5);
			break;
		case 6:
			imageView2.setBackgroundResource(R.drawable.num_6);
			break;
		case 7:
			imageView2.setBackgroundResource(R.drawable.num_7);
			break;
		case 8:
			imageView2.setBackgroundResource(R.drawable.num_8);
			break;
		case 9:
			imageView2.setBackgroundResource(R.drawable.num_9);
			break;
		default:
			break;
		}

		// The units image is half the scaled box width, 88x114 pixels at scale 2; it sits right of
		// the tens image when that is shown, otherwise it is centred.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (NUM_WIDTH * scale_num) / 2,
				(int) (NUM_HIGHT * scale_num));

		if (imageView1.isShown()) {
			lp.addRule(RelativeLayout.RIGHT_OF, imageView1.getId());
		} else {
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		imageView2.setLayoutParams(lp);
	}

	private void share() {
		
		// The app name, a fixed share text, the saved file path and a link are handed to PageCtrl
		// to open the share page.
		String about_app_name = getString(com.zenlanor.mobileshow.R.string.about_name);

		String share_title = "这是我在《最强攻略-炉石传说》中自制的炉石卡牌，你也来体验一下吧";
		String weiboUrl = "http://hs.example/app/m/";

		PageCtrl.start2WeiboMoreSharePage(this,
				WeiboShareActivity.STRATEGY_FLAG, about_app_name, share_title,
				savePathName, weiboUrl, false);
	}

	// 设置图像的显示尺寸
	private void setImageHeight(RelativeLayout rl, final int HEIGHT,
			final int WIDTH) {

		// Both digit images get the same half-box size and the second is centred, the single-digit
		// layout, until parseNum replaces its params.
		ImageView img1 = (ImageView) rl.getChildAt(0);
		ImageView img2 = (ImageView) rl.getChildAt(1);

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(WIDTH, HEIGHT);

		img1.setLayoutParams(lp1);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);

		img2.setLayoutParams(lp2);
	}

	// 根据不同系统版本设置不同的参数
	public boolean hasHoneycomb() {
		// Guards the setRotation calls in onClick, which need API 11 or later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	// 获取数字模版边距等参数的数据
	class MyOnGlobalLayoutListenerLeftAndTop implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			// Removed on the first call so the padding fields are multiplied by scale_num only
			// once.
			llLeftAndTop.getViewTreeObserver().removeGlobalOnLayoutListener(
					this);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llLeftAndTop.getLayoutParams();

			// Compound assignment casts back to int and drops the fraction, e.g. 69 * 1.5 = 103.5
			// becomes 103.
			LEFT_AND_TOP_PADDING_LEFT *= scale_num;
			LEFT_AND_TOP_PADDING_TOP *= scale_num;

			lp.width = (int) (NUM_WIDTH * scale_num);
			lp.height = (int) (NUM_HIGHT * scale_num);

			// Margins centre the box on the scaled point: at scale 2 the box is 176x114, the left
			// margin 138-88 = 50 and the top margin 174-57 = 117.
			lp.leftMargin = LEFT_AND_TOP_PADDING_LEFT
					- (int) (NUM_WIDTH * scale_num) / 2;
			lp.topMargin = LEFT_AND_TOP_PADDING_TOP
					- (int) (NUM_HIGHT * scale_num) / 2;

			llLeftAndTop.setLayoutParams(lp);

			setImageHeight(llLeftAndTop, (int) (NUM_HIGHT * scale_num),
					(int) (NUM_WIDTH * scale_num) / 2);
		}

	}

	class MyOnGlobalLayoutListenerLeftAndBottom implements
			ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			llLeftAndBottom.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llLeftAndBottom.getLayoutParams();

			// Like the top-left box but anchored by its bottom margin; at scale 2 that is 112-57 =
			// 55.
			LEFT_AND_BOTTOM_PADDING_LEFT *= scale_num;
			LEFT_AND_BOTTOM_PADDING_BOTTOM *= scale_num;

			lp.width = (int) (NUM_WIDTH * scale_num);
			lp.height = (int) (NUM_HIGHT * scale_num);

			lp.leftMargin = LEFT_AND_BOTTOM_PADDING_LEFT
					- (int) (NUM_WIDTH * scale_num) / 2;
			lp.bottomMargin = LEFT_AND_BOTTOM_PADDING_BOTTOM
					- (int) (NUM_HIGHT * scale_num) / 2;

			llLeftAndBottom.setLayoutParams(lp);

			setImageHeight(llLeftAndBottom, (int) (NUM_HIGHT * scale_num),
					(int) (NUM_WIDTH * scale_num) / 2);
		}

	}

	class MyOnGlobalLayoutListenerRightAndBottom implements
			ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			llRightAndBottom.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llRightAndBottom.getLayoutParams();

			// Anchored from the right and bottom; at scale 2 the right margin is 110-88 = 22 and
			// the bottom margin 112-57 = 55.
			RIGHT_AND_BOTTOM_PADDING_RIGHT *= scale_num;
			RIGHT_AND_BOTTOM_PADDING_BOTTOM *= scale_num;

			lp.width = (int) (NUM_WIDTH * scale_num);
			lp.height = (int) (NUM_HIGHT * scale_num);

			lp.rightMargin = RIGHT_AND_BOTTOM_PADDING_RIGHT
					- (int) (NUM_WIDTH * scale_num) / 2;
			lp.bottomMargin = RIGHT_AND_BOTTOM_PADDING_BOTTOM
					- (int) (NUM_HIGHT * scale_num) / 2;

			llRightAndBottom.setLayoutParams(lp);

			setImageHeight(llRightAndBottom, (int) (NUM_HIGHT * scale_num),
					(int) (NUM_WIDTH * scale_num) / 2);
		}

	}

	// 获取背景图片大小，从而实现不同分辨率下数字模版的尺寸的适配
	class MyOnGlobalLayoutListenerContent implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			flContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// The measured height sets the scale: 1140 pixels gives 1140/570 = 2.0 and a width of
			// (int)(409*2.0) = 818, keeping the baseline aspect ratio.
			int flHight = flContent.getHeight();
			scale_num = (double) flHight / PICTURE_HIGHT;
			flWidth = (int) (PICTURE_WIDTH * scale_num);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flContent
					.getLayoutParams();
			// Only the width is changed; the height stays as laid out.
			lp.width = flWidth;
			flContent.setLayoutParams(lp);
		}

	}

}
