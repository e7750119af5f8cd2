/*
 * Shows a modal dialog that fetches a captcha image, lets the user pick four tiles from it and
 * hands the picks to a listener as one code string. The constructor loads the layout, wires the
 * views and starts the request. The HTTP callback decodes the bytes and, if the dialog is still
 * showing, crops the image into a target strip and a 3×3 grid of tappable tiles. Each tap fills
 * the next of four slots and appends an eight-character code; the fourth tap builds the string,
 * notifies the listener and dismisses. Errors go through a Handler that shows a toast and
 * dismisses, and every dismissal recycles the bitmaps and resets the selection state.
 */
package com.telnovel.game.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;

/**
 * 领取验证码弹出框
 */
public class GiftCaptchaDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * The three 48 px tile columns span exactly the 144 px target width, and tile rows start right
     * under the 36 px target strip, so the source image needs at least 144×180 px.
     */
    private static final int CHOOSE_CODE_IMAGE_WIDTH = 48;// 可供选择图片宽度

    private static final int CHOOSE_CODE_IMAGE_HIGHT = 48;//可供选择图片高度

    private static final int CHECK_CODE_IMAGE_WIDTH = 144;// 要验证的目标图片的宽度

    private static final int CHECK_CODE_IMAGE_HIGHT = 36;// 要验证的目标图片的高度;
    /**
     * Selects which request requestCaptcha sends; for any other value in mCaptchaType no request
     * is sent, while the progress bar is still shown.
     */
    public static final int CAPYCHA_TYPE_GIFT = 1; // 领取码验证码

    public static final int CAPYCHA_TYPE_BIND = 2; // 绑定校验码
    private int mCaptchaType = 0;

    /**
     * Both button tags lie outside the 10–32 range used for grid tiles, so onClick can tell them
     * apart from tile taps in one switch.
     */
    private static final int DELETE_VCODE_BTN_TAG = 0x2C;// 删除按钮tag
    private static final int CHANGE_VCODE_BTN_TAG = 0x37;// 更换按钮tag

    /**
     * 网络请求错误
     */
    private static final int MSG_REQUEST_ERROR = 1;

    /**
     * 未绑定验证码
     */
    private static final int MSG_REQUEST_NOBIND = 2;

    /**
     * 手机号码输入错误
     */
    private static final int MSG_REQUEST_PHONE_ERROR = 3;

    /**
     * Sent when the device reports no network, before any request is made.
     */
    private static final int MSG_REQUEST_NETWORK_ERROR = 4;

    /**
     * Put before the column digit and before the row digit of each pick, so every pick becomes an
     * eight-character field and four picks a 32-character string.
     */
    private static final String PREFIX_CODE = "000";

    private ViewHolder mViewHolder;

    /**
     * Holds the tiles in row-major order (index = row × 3 + column); initVcodeImage fills it and
     * onClick reads it to copy a tapped tile into a slot.
     */
    private List<Bitmap> mChooseImgList = new ArrayList<Bitmap>();

    private Bitmap mCheckImage;

    /**
     * The whole decoded server image; the target strip and all tiles are cut from it, and it is
     * recycled on dismiss.
     */
    private Bitmap mResourceBitmap;

    /**
     * Number of filled slots, 0 to 4; it always equals the size of mAlreadyFilledCode, which holds
     * one code per filled slot in tap order.
     */
    private int mAlreadyFilledCount = 0;

    private List<String> mAlreadyFilledCode = new ArrayList<String>();

    private GiftCaptchaFinishListener listener;

    private Activity mContext;

    private String mPhone = null;

    private ShouyouDataManager dataManager;

    /**
     * Bound to the looper of the thread that constructs the dialog; the error paths post here so
     * the toast, progress-bar change and dismiss run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_ERROR:
                    // 获取验证码错误
                    ToastUtil.showMessageText(GiftCaptchaDialog.this.mContext, "获取验证码失败");
                    mViewHolder.probar.setVisibility(View.GONE);
                    GiftCaptchaDialog.this.dismiss();
                    break;
                case MSG_REQUEST_NOBIND:
                    // 未绑定手机号码
                    ToastUtil.showMessageText(GiftCaptchaDialog.this.mContext, "您尚未绑定或需重新绑定");
                    mViewHolder.probar.setVisibility(View.GONE);
                    // Besides dismissing, this case clears the stored account through
                    // BindingManager.
                    BindingManager.clearAccount(mContext);
                    GiftCaptchaDialog.this.dismiss();
                    break;
                case MSG_REQUEST_PHONE_ERROR:
                    // 手机号码输入有误
                    ToastUtil.showMessageText(GiftCaptchaDialog.this.mContext, "手机号码输入有误，请重新输入");
                    mViewHolder.probar.setVisibility(View.GONE);
                    GiftCaptchaDialog.this.dismiss();
                    break;
                case MSG_REQUEST_NETWORK_ERROR:
                    ToastUtil.showMessageText(GiftCaptchaDialog.this.mContext, "哎呦~手机好像没有连上网～");
                    mViewHolder.probar.setVisibility(View.GONE);
                    GiftCaptchaDialog.this.dismiss();

                default:
                    break;
            }
        }
    };

    /**
     * @param context
     * @param captchaType 验证码的类型,取值GiftCaptchaDialog.CAPYCHA_TYPE_GIFT或GiftCaptchaDialog.CAPYCHA_TYPE_BIND
     * @param phone
     */
    public GiftCaptchaDialog(Activity context, int captchaType, String phone) {
        // The layout must be set before initView, because initView looks up every child view by
        // id, and getCaptchaBmp then relies on mViewHolder being filled.
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_gift_captcha);
        mContext = context;
        dataManager = ShouyouDataManager.getInstance(mContext);
        mCaptchaType = captchaType;
        mPhone = phone;
        initView();
        getCaptchaBmp();
    }

    /**
     * 领取码调用
     *
     * @param context
     */
    public GiftCaptchaDialog(Activity context) {
        // Gift-code captcha with no phone number; the phone is only sent for the bind type.
        this(context, CAPYCHA_TYPE_GIFT, null);
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.changeVcodeBtn = (TextView) findViewById(R.id.gd_dialog_change_other);
        mViewHolder.deleteVcodeBtn = (ImageButton) findViewById(R.id.gd_dialog_delete_vcode);
        mViewHolder.vCodeImage = (ImageView) findViewById(R.id.gd_dialog_vcode_img);
        mViewHolder.chooseCodeImgLayout = (TableLayout) findViewById(R.id.gd_dialog_choose_layout);
        mViewHolder.vcodeInputTipText = (TextView) findViewById(R.id.gd_dialog_code_input_tip);
        mViewHolder.selectedCodeImg1 = (ImageView) findViewById(R.id.gd_dialog_vcode_1);
        mViewHolder.selectedCodeImg2 = (ImageView) findViewById(R.id.gd_dialog_vcode_2);
        mViewHolder.selectedCodeImg3 = (ImageView) findViewById(R.id.gd_dialog_vcode_3);
        mViewHolder.selectedCodeImg4 = (ImageView) findViewById(R.id.gd_dialog_vcode_4);
        mViewHolder.probar = (ProgressBar) findViewById(R.id.gd_dialog_pro);

        String vcodeInputTip = "点击框内文字输入上图中汉字或拼音对应文字";

        SpannableStringBuilder style = new SpannableStringBuilder(vcodeInputTip);
        // Colours characters 11 to 15 of the tip (汉字或拼音) red; the indices are tied to this exact
        // string and must move if its wording changes.
        style.setSpan(new ForegroundColorSpan(Color.RED), 11, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mViewHolder.vcodeInputTipText.setText(style);

        mViewHolder.changeVcodeBtn.setOnClickListener(this);
        mViewHolder.deleteVcodeBtn.setOnClickListener(this);
        mViewHolder.changeVcodeBtn.setTag(CHANGE_VCODE_BTN_TAG);
        mViewHolder.deleteVcodeBtn.setTag(DELETE_VCODE_BTN_TAG);

        // Registering itself means every dismissal, whether after a finished pick, an error or a
        // user action, goes through onDismiss and frees the bitmaps.
        setOnDismissListener(this);
    }

    /**
     * 领取码输入完毕后，会触发这个监听，通过这个监听器可以获取输入的验证码，进行领码
     *
     * @param listener
     */
    public void setListener(GiftCaptchaFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after a bitmap has been stored in mResourceBitmap; it rebuilds the tile grid from
     * scratch, so repeated calls after a change request don't stack rows.
     */
    public void initVcodeImage() {
        // The target strip is the top-left 144×36 px of the source image.
        mCheckImage = Bitmap.createBitmap(mResourceBitmap, 0, 0, CHECK_CODE_IMAGE_WIDTH,
                CHECK_CODE_IMAGE_HIGHT);
        mViewHolder.vCodeImage.setImageBitmap(mCheckImage);

        clearChooseVcodeCache();// 清除上一次的请求图片的资源

        for (int i = 0; i < 3; i++) {
            TableRow tableRow = new TableRow(mContext);

            tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));
            for (int j = 0; j < 3; j++) {
                ImageView imgView = new ImageView(mContext);
                // Every tile view is 60 dp tall; weight 1 with WRAP_CONTENT width splits a row's
                // width evenly among its three tiles.
                int height = ToolUtil.translateDipToPx(mContext, 60);
                TableRow.LayoutParams imgViewLayout = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, height, 1);
                imgViewLayout.gravity = Gravity.CENTER;
                imgViewLayout.setMargins(5, 5, 5, 5);
                imgView.setLayoutParams(imgViewLayout);

                // The tile at row i, column j starts at x = 48j, y = 36 + 48i; for example row 2,
                // column 1 is cut from (48, 132) to (96, 180).
                Bitmap tempBitmap = Bitmap.createBitmap(mResourceBitmap, j
                        * CHOOSE_CODE_IMAGE_WIDTH, i * CHOOSE_CODE_IMAGE_HIGHT
                        + CHECK_CODE_IMAGE_HIGHT, CHOOSE_CODE_IMAGE_WIDTH,
                        CHOOSE_CODE_IMAGE_HIGHT);
                mChooseImgList.add(tempBitmap);
                imgView.setImageBitmap(tempBitmap);
                imgView.setBackgroundResource(R.drawable.btn_gift_dialog_captcha);
                // The tag packs column + 1 as the tens digit and the row as the units digit,
                // giving 10–32; row 1, column 2 gets tag 31, which onClick decodes back to list
                // index 1 × 3 + 2 = 5.
                imgView.setTag(((j + 1) * 10 + i));
                imgView.setOnClickListener(this);
                tableRow.addView(imgView);
            }
            mViewHolder.chooseCodeImgLayout.addView(tableRow);

        }

    }

    // 清除上一次验证码对应的bitmap
    private void clearCacheVcode() {
        clearChooseVcodeCache();
        clearCacheSelectedVcode();
    }

    private void clearChooseVcodeCache() {
        // Removes the table rows and the list entries; the tile bitmaps themselves are not
        // recycled here.
        mViewHolder.chooseCodeImgLayout.removeAllViews();
        if (mChooseImgList != null) {
            mChooseImgList.clear();
        }

    }

    /**
     * Empties the four slots and the recorded codes while leaving the tile grid alone.
     */
    private void clearCacheSelectedVcode() {
        mAlreadyFilledCount = 0;
        if (mAlreadyFilledCode != null) {
            mAlreadyFilledCode.clear();
        }

        mViewHolder.selectedCodeImg1.setImageBitmap(null);
        mViewHolder.selectedCodeImg2.setImageBitmap(null);
        mViewHolder.selectedCodeImg3.setImageBitmap(null);
        mViewHolder.selectedCodeImg4.setImageBitmap(null);
    }

    /**
     * Starts a fresh request and locks the tiles and the change button until onSuccess re-enables
     * them; the old tiles stay visible but disabled meanwhile.
     */
    public void getCaptchaBmp() {
        requestCaptcha();
        mViewHolder.probar.setVisibility(View.VISIBLE);
        setVCodeAvailable(false, mViewHolder.chooseCodeImgLayout);

    }

    private void requestCaptcha() {
        BinaryHttpResponseHandler handler = new BinaryHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error) {
                GiftCaptchaDialog.this.onFailure(error);
            }

            @Override
            public void onSuccess(byte[] binaryData) {
                // Decoding bytes that aren't an image yields null, which onSuccess treats as a
                // failed request.
                Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                GiftCaptchaDialog.this.onSuccess(bitmap);
            }

        };

        // Without a network no request is sent, and the network-error message dismisses the dialog
        // straight away.
        if (!CheckNetWorkStatus.isNetworkAvailable(MainApplication.context)) {
            mHandler.sendEmptyMessage(MSG_REQUEST_NETWORK_ERROR);
        } else if (mCaptchaType == CAPYCHA_TYPE_GIFT) {
            dataManager.requestCaptcha(0, handler);
        } else if (mCaptchaType == CAPYCHA_TYPE_BIND) {
            dataManager.requestBindCaptcha(0, handler, mPhone);
        }

    }

    /**
     * Walks the view tree recursively: image views are switched directly, and any other child is
     * treated as a container (the table rows) and descended into. The change button is set at
     * every level of the walk, so it ends in the same state as the tiles.
     */
    private void setVCodeAvailable(boolean isAvailable, ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View tempView = layout.getChildAt(i);
            if (tempView == null) {
                return;
            }
            if (tempView instanceof ImageView) {

                ((ImageView) tempView).setEnabled(isAvailable);

            } else {
                setVCodeAvailable(isAvailable, (ViewGroup) tempView);
            }

        }
        mViewHolder.changeVcodeBtn.setEnabled(isAvailable);
    }

    @Override
    public void onClick(View v) {
        // Every clickable view here carries an Integer tag: tiles use 10–32, plus the delete and
        // change button tags.
        int chooseViewTag = (Integer) v.getTag();
        switch (chooseViewTag) {
            case 10:
            case 11:
            case 12:
            case 20:
            case 21:
            case 22:
            case 30:
            case 31:
            case 32:
                // Inverts the tag from initVcodeImage: the units digit is the row and the tens
                // digit minus one is the column, so tag 31 gives 1 × 3 + 2 = 5.
                final int currentChooseIndex = chooseViewTag % 10 * 3
                        + (chooseViewTag / 10 - 1);// 计算出用户选择图片的对应bitmap的索引
                switch (mAlreadyFilledCount) {
                    case 0:
                        mViewHolder.selectedCodeImg1.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));// 显示填充到第一个位置的选择
                        // The code records the column, then the row, each padded with PREFIX_CODE;
                        // tag 31 adds "0002" + "0001" = "00020001".
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;
                        break;
                    case 1:
                        mViewHolder.selectedCodeImg2.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));// 显示填充到第二个位置的选择
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;
                        break;
                    case 2:
                        mViewHolder.selectedCodeImg3.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));// 显示填充到第三个位置的选择
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;
                        break;
                    case 3:
                        // The fourth pick first disables all tiles and the change button, so no
                        // further tap can land before the dialog closes.
                        setVCodeAvailable(false, mViewHolder.chooseCodeImgLayout);
                        mViewHolder.selectedCodeImg4.setImageBitmap(mChooseImgList
                                .get(currentChooseIndex));// 显示填充到第四个位置的选择
                        mAlreadyFilledCode.add(PREFIX_CODE + String.valueOf(chooseViewTag / 10 - 1)
                                + PREFIX_CODE + String.valueOf(chooseViewTag % 10));
                        mAlreadyFilledCount++;

                        // Joins the four codes in tap order into the 32-character result; picks at
                        // tags 10, 21, 32, 11 give 00000000, 00010001, 00020002 and 00000001 run
                        // together.
                        String captchaSerializableStr = "";
                        for (int i = 0; i < mAlreadyFilledCode.size(); i++) {
                            captchaSerializableStr += mAlreadyFilledCode.get(i);
                        }

                        if (listener != null) {
                            listener.OnCaptchaFinish(captchaSerializableStr);
                        }
                        // Dismissing triggers onDismiss, which recycles the tiles after the
                        // listener has already received the string.
                        this.dismiss();
                        break;

                    default:
                        break;
                }
                break;

            case DELETE_VCODE_BTN_TAG:
                // Delete always clears the most recent slot; after the decrement the count equals
                // the index of the last code, so the matching code is removed. With no slot filled
                // it does nothing.
                switch (mAlreadyFilledCount) {
                    case 1:
                        mViewHolder.selectedCodeImg1.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;
                    case 2:
                        mViewHolder.selectedCodeImg2.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;
                    case 3:
                        mViewHolder.selectedCodeImg3.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;
                    case 4:
                        mViewHolder.selectedCodeImg4.setImageBitmap(null);
                        mAlreadyFilledCount--;
                        mAlreadyFilledCode.remove(mAlreadyFilledCount);
                        break;

                    default:
                        break;
                }
                break;
            case CHANGE_VCODE_BTN_TAG:
                mViewHolder.selectedCodeImg1.setImageBitmap(null);
                mViewHolder.selectedCodeImg2.setImageBitmap(null);
                mViewHolder.selectedCodeImg3.setImageBitmap(null);
                mViewHolder.selectedCodeImg4.setImageBitmap(null);
                // The slots and counters reset here, but the new tiles only appear once the
                // request succeeds.
                getCaptchaBmp();

                mAlreadyFilledCount = 0;
                mAlreadyFilledCode.clear();
                break;
            default:
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Frees the target strip, the source image and each tile, then drops the tile list; the
        // later clearCacheVcode still empties the slots and grid, and its null check covers the
        // now-null list.
        if (mCheckImage != null && !mCheckImage.isRecycled()) {
            mCheckImage.recycle();
            mCheckImage = null;
        }
        if (mResourceBitmap != null && !mResourceBitmap.isRecycled()) {
            mResourceBitmap.recycle();
            mResourceBitmap = null;
        }
        if (mChooseImgList != null) {
            for (int i = 0; i < mChooseImgList.size(); i++) {
                if (!mChooseImgList.get(i).isRecycled()) {
                    mChooseImgList.get(i).recycle();
                    mChooseImgList.set(i, null);
                }
            }
            mChooseImgList = null;
        }

        clearCacheVcode();
    }

    /**
     * Called from the response handler; results that arrive after the dialog has closed are
     * ignored by the isShowing check.
     */
    public void onSuccess(Bitmap bitmap) {
        if (isShowing()) {
            if (bitmap == null) {
                mHandler.sendEmptyMessage(MSG_REQUEST_ERROR);
            } else {
                mViewHolder.probar.setVisibility(View.GONE);
                mResourceBitmap = bitmap;
                setVCodeAvailable(true, mViewHolder.chooseCodeImgLayout);
                initVcodeImage();
            }

        }

    }

    /**
     * Status 403 maps to the not-bound message and 405 to the phone-error message; any other
     * status or non-HTTP error gets the generic failure message, and all three end in dismissal.
     */
    public void onFailure(Throwable error) {
        if (isShowing()) {
            if (error instanceof HttpResponseException) {
                HttpResponseException responseException = (HttpResponseException) error;
                if (responseException.getStatusCode() == 403) {
                    // 未绑定手机号码
                    mHandler.sendEmptyMessage(MSG_REQUEST_NOBIND);
                } else if (responseException.getStatusCode() == 405) {
                    // 手机号码输入有误
                    mHandler.sendEmptyMessage(MSG_REQUEST_PHONE_ERROR);
                } else {
                    mHandler.sendEmptyMessage(MSG_REQUEST_ERROR);
                }
            } else {
                mHandler.sendEmptyMessage(MSG_REQUEST_ERROR);
            }
        }
    }

    /**
     * Holds the views found in initView so the rest of the class doesn't look them up again.
     */
    public class ViewHolder {
        public ImageView vCodeImage;
        public TableLayout chooseCodeImgLayout;
        public TextView changeVcodeBtn;
        public ImageButton deleteVcodeBtn;
        public TextView vcodeInputTipText;
        public ImageView selectedCodeImg1;
        public ImageView selectedCodeImg2;
        public ImageView selectedCodeImg3;
        public ImageView selectedCodeImg4;
        public ProgressBar probar;
    }

    /**
     * Receives the 32-character string built from four picks, just before the dialog dismisses.
     */
    public interface GiftCaptchaFinishListener {
        /**
         * 领取码领取完毕后，返回领取码
         *
         * @param captchaSerializableStr 领取码
         */
        public void OnCaptchaFinish(String captchaSerializableStr);
    }
}
