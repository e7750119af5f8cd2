/*
 * Shows a download control for one app as a fixed-size text label whose drawable and caption
 * follow the state of a DownloadModel, and turns taps into download-manager actions.
 * setDownloadModel resolves the model, either directly or from the download cache keyed by
 * package-name hash, and then selectForegroundDrawable redraws the label. While the state is
 * downloading or updating, a background thread posts a message each second to a handler, which
 * writes the percentage and redraws the button once the state has changed. A click first reaches
 * any listener set from outside, then handleDownloadControl acts on the current state.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.download.DownloadModelFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 下载状态按钮
 */
public class DownloadStateButton extends LinearLayout implements
        View.OnClickListener {

    /**
     * Placement codes for the state drawable. drawablePos holds one of them, and
     * selectForegroundDrawable switches on it to pick a compound-drawable side or the background.
     */
    private static final int DRAWABLE_TOP = 0; // 前景图片位置为顶部
    private static final int DRAWABLE_LEFT = 1; // 前景图片位置为左侧
    private static final int DRAWABLE_RIGHT = 2;// 前景图片位置为右侧
    private static final int DRAWABLE_BOTTOM = 3;// 前景图片位置为底部
    private static final int DRAWABLE_BACKGROUND = 4;// 前景图片位置为背景
    /** 延时查询已下载到多少apk的时长（ms） **/
    private static final int CHECK_DSIZE_DELAY = 1 * 1000;
    /**
     * The view's own click listener is always this object, so the outside listener is kept here
     * and onClick calls it before the download action.
     */
    private View.OnClickListener mClkListener;
    private TextView textView;
    private int textViewColor;
    /**
     * When false, getProgressNumberText returns an empty string, so a downloading button shows no
     * percentage.
     */
    private boolean isShowProgress;
    /**
     * Stays 0, the top position, when the view is built without attributes or with an unrecognised
     * position string. A missing string selects the background instead.
     */
    private int drawablePos = 0;
    /**
     * At most one polling thread is referenced. Each restart, redraw or detach interrupts the
     * previous one.
     */
    private DownloadingCheckTask mDownloadingCheckTask;
    private ViewHandler mHandler;

    /**
     * Read by the polling thread as well as by the view. Stays null until setDownloadModel gets a
     * supported object.
     */
    protected DownloadModel mDownload;

    public DownloadStateButton(Context context) {
        super(context);
        initDownloadButton(context, null);

    }

    public DownloadStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDownloadButton(context, attrs);
    }

    /**
     * Sets up the layout, lets styled attributes override the resource defaults, creates the
     * single child TextView and installs this object as the click listener.
     */
    private void initDownloadButton(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setHorizontalFadingEdgeEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        textViewColor = getResources().getColor(R.color.global_bt_bg_green); 
        int textSize = getResources().getDimensionPixelSize(R.dimen.download_text_size);
        int drawablePadding = getResources().getDimensionPixelOffset(R.dimen.download_drawable_padding);

        // 解析系统定制参数
        if (null != attrs) {
            // Styleable indices: 3 gives the text colour, 2 the text size, 0 the drawable padding,
            // 5 the progress flag and 1 the drawable position string. Each falls back to the same
            // resource default used above when it is absent.
            TypedArray typeArray = context.obtainStyledAttributes(attrs,
                    R.styleable.DownloadStateButton);
            textViewColor = typeArray.getColor(
                    3,
                    getResources().getColor(R.color.global_bt_bg_green));
            textSize = typeArray.getDimensionPixelSize(2,
                    getResources().getDimensionPixelSize(R.dimen.download_text_size));
            drawablePadding = typeArray.getDimensionPixelSize(0,
                    getResources().getDimensionPixelSize(R.dimen.download_drawable_padding));
            isShowProgress = typeArray.getBoolean(
                    5, false);

            String imagepos = typeArray
                    .getString(1);
            if (imagepos == null || imagepos.equals("background")) {
                drawablePos = DRAWABLE_BACKGROUND;
            } else if (imagepos.equals("top")) {
                drawablePos = DRAWABLE_TOP;
            } else if (imagepos.equals("left")) {
                drawablePos = DRAWABLE_LEFT;
            } else if (imagepos.equals("right")) {
                drawablePos = DRAWABLE_RIGHT;
            } else if (imagepos.equals("bottom")) {
                drawablePos = DRAWABLE_BOTTOM;
            }

            // Returns the TypedArray to the framework, so it must not be read after this.
            typeArray.recycle();

        }
        // 根据前景图片放置位置适配属性
        textView = new TextView(getContext());
        // 设置固定的大小
        LinearLayout.LayoutParams prams = new LayoutParams(DimensionUtil.dipToPx(getContext(), 51), DimensionUtil.dipToPx(getContext(), 28));
        // Fixed 51 by 28 dp, so the label keeps its size as its text changes between empty, a
        // percentage and a caption.
        textView.setLayoutParams(prams);

        textView.setCompoundDrawablePadding(drawablePadding);
        textView.setTextColor(textViewColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (drawablePos == DRAWABLE_TOP || drawablePos == DRAWABLE_RIGHT) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        textView.setGravity(Gravity.CENTER);
        addView(textView);

        // Registers through super because the overridden setOnClickListener only stores the
        // outside listener. This keeps onClick attached whatever callers set.
        super.setOnClickListener(this);
    }

    /**
     * Does not replace the view's listener. The given listener is called from onClick before the
     * state-based action runs.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mClkListener = l;
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setText(int resId) {
        if (textView != null) {
            textView.setText(resId);
        }
    }

    public void setTextColor(int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 根据object自动生成相应的DownloadModel并设置进来
     * <p>
     * 可支持AppModel，MobileGameModel，DownloadModel
     * <p>
     * 当传入的是一个AppModel时，DownloadManager中并不存有该DownloadModel，则之后该控件显示的是
     * 下载、更新或者启动
     * 
     * @param object
     * 
     * @return 生成后的DownloadModel
     */
    public DownloadModel setDownloadModel(Object object) {
        // A null object, or one whose id resolves to 0, returns null and leaves mDownload and the
        // drawable untouched. A DownloadModel is shown as it is.
        DownloadModel downloadModel = null;
        if (object == null) {
            downloadModel = null;
        } else if (object instanceof DownloadModel) {
            downloadModel = (DownloadModel) object;
            mDownload = downloadModel;
            selectForegroundDrawable();
        } else {
            // Without a DownloadModel the button is keyed by the package name's hashCode. A zero
            // id, from an unsupported type, a null name or a name hashing to 0, leaves the button
            // unchanged and returns null.
            int id = 0;
            if (object instanceof AppModel && ((AppModel) object).getPackageName() != null) {
                id = ((AppModel) object).getPackageName().hashCode();
            } else if (object instanceof MobileGameModel && ((MobileGameModel) object).getPackageName() != null) {
                id = ((MobileGameModel) object).getPackageName().hashCode();
            }
            if (id == 0) {
                downloadModel = null;
            } else {
                CyouSYFramework sYFramework = (CyouSYFramework) ((SYFrameworkApplication) getContext()
                        .getApplicationContext()).getSYFramework();
                // The cache holds models already known to the download manager. A hit is shown
                // with its live state.
                downloadModel = sYFramework.getDownloadCacheManager()
                        .getDownloadModel(id);
                if (downloadModel == null) {// 说明 downloadManager 中没有
                    // On a cache miss a fresh model is built. A pending update wins over an
                    // installed copy, so a game in both lists shows 更新, and one in neither keeps
                    // the state the factory gave it.
                    downloadModel = DownloadModelFactory
                            .createDownloadModel(getContext(), object);
                    AppModel updateModel = sYFramework.getLocalCacheManager()
                            .getUpdateGame(id);
                    AppModel oldModel = sYFramework.getLocalCacheManager()
                            .getInstalledGame(id);
                    if (updateModel != null) {
                        downloadModel.setState(DownloadConstant.STATUS_UPDATE);
                    } else if (oldModel != null) {
                        downloadModel.setState(DownloadConstant.STATUS_INSTALL);
                    }
                    mDownload = downloadModel;
                    selectForegroundDrawable();
                } else {// 成功获取downloadModel的情形，早已被添加至下载管理器的缓存中
                    mDownload = downloadModel;
                    selectForegroundDrawable();
                }
            }
        }
        return downloadModel;
    }

    /**
     * Treats a missing model as STATUS_NEW, matching the drawable that selectForegroundDrawable
     * shows in that case.
     */
    public int getDownloadState() {
        return mDownload == null ? DownloadConstant.STATUS_NEW
                : mDownload.getState();
    }

    /**
     * 更新按钮样式
     */
    public void selectForegroundDrawable() {
        // Stops any running poll first. Downloading and updating states start a fresh one below,
        // so one thread at most polls the model.
        if (mDownloadingCheckTask != null) {
            mDownloadingCheckTask.interrupt();
            mDownloadingCheckTask = null;
        }
        Drawable btnDrawable = null;
        // With no model only the NEW drawable is applied, and the text is left as it was.
        if (mDownload == null) {
            btnDrawable = getDrawableByDownloadState(DownloadConstant.STATUS_NEW);
        } else {
            btnDrawable = getDrawableByDownloadState(mDownload.getState());
            switch (mDownload.getState()) {
            case DownloadConstant.STATUS_NEW:
                setText("");
                break;
            case DownloadConstant.STATUS_WAIT:
                setText("");
                break;
            case DownloadConstant.STATUS_DOWNLOADING:
            case DownloadConstant.STATUS_UPDATING:
                setText("");
                // After this, ViewHandler fills the text with the percentage about once a second.
                beginDownloadingCheckTask();
                break;
            case DownloadConstant.STATUS_DOWNLOADED:
                setText("安装");
                setTextColor(getResources().getColor(R.color.global_bt_bg_green));
                break;
            case DownloadConstant.STATUS_STOP:
                setText("");
                break;
            case DownloadConstant.STATUS_INSTALL:
                setText("启动");
                setTextColor(getResources().getColor(R.color.global_bt_bg_orange));
                break;
            case DownloadConstant.STATUS_INSTALLING:
                setText("");
                break;
            case DownloadConstant.STATUS_UPDATE:
                setText("更新");
                setTextColor(getResources().getColor(R.color.global_bt_bg_green));
                break;
            case DownloadConstant.STATUS_NO_CLIENT:
                setText("");
                break;
            }
        }

        // drawablePos is set only during construction, so each call replaces the same slot.
        switch (drawablePos) {
        case DRAWABLE_TOP:
            textView.setCompoundDrawablesWithIntrinsicBounds(null, btnDrawable,
                    null, null);
            break;
        case DRAWABLE_LEFT:
            textView.setCompoundDrawablesWithIntrinsicBounds(btnDrawable, null,
                    null, null);
            break;
        case DRAWABLE_RIGHT:
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    btnDrawable, null);
            break;
        case DRAWABLE_BOTTOM:
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    btnDrawable);
            break;
        case DRAWABLE_BACKGROUND:
            textView.setBackgroundDrawable(btnDrawable);
            break;
        }

        // An AnimationDrawable does not run by itself once set, so it is started here if it is not
        // already running.
        if (btnDrawable instanceof AnimationDrawable
                && !((AnimationDrawable) btnDrawable).isRunning()) {
            ((AnimationDrawable) btnDrawable).start();
        }
    }

    /**
     * Maps a state to its drawable resource. Unlisted or unknown states give null, which clears
     * the chosen slot.
     */
    protected Drawable getDrawableByDownloadState(int fromState) {
        Drawable btnDrawable = null;
        switch (fromState) {
        case DownloadConstant.STATUS_NEW:
            btnDrawable = getResources().getDrawable(
                    R.drawable.manager_download_start);
            break;
        case DownloadConstant.STATUS_WAIT:
            btnDrawable = getResources().getDrawable(
                    R.drawable.manager_download_stop);
            break;
        case DownloadConstant.STATUS_DOWNLOADING:
        case DownloadConstant.STATUS_UPDATING:
            btnDrawable = getResources().getDrawable(
                    R.drawable.manager_download_stop);
            break;
        case DownloadConstant.STATUS_DOWNLOADED:
            btnDrawable = getResources().getDrawable(
                    R.drawable.selector_bg_rect_green);
            break;
        case DownloadConstant.STATUS_STOP:
            btnDrawable = getResources().getDrawable(
                    R.drawable.manager_download_start);
            break;
        case DownloadConstant.STATUS_INSTALL:
            btnDrawable = getResources().getDrawable(
                    R.drawable.selector_bg_rect_yellow);
            break;
        case DownloadConstant.STATUS_INSTALLING:
            btnDrawable = getResources().getDrawable(
                    R.drawable.selector_bg_rect_green);
            break;
        case DownloadConstant.STATUS_UPDATE:
            btnDrawable = getResources().getDrawable(
                    R.drawable.selector_bg_rect_green);
            break;
        case DownloadConstant.STATUS_NO_CLIENT:
            btnDrawable = getResources().getDrawable(
                    R.drawable.manager_download_start);
            break;
        }

        return btnDrawable;
    }

    /**
     * Divides downloaded bytes by total bytes and formats the result with at most one decimal. For
     * example, dSize 512 of fSize 2048 gives 25%, and 1 of 3 gives 33.3%. A total of 0 is replaced
     * by 1, which yields dSize times 100 percent. A null model shows 100%.
     */
    private String getProgressNumberText() {
        String percentText = "";
        if (!isShowProgress) {
            return percentText;
        }

        if (mDownload != null) {
            int totalSize = mDownload.getfSize() == 0 ? 1 : mDownload
                    .getfSize();
            NumberFormat mDecimalFormat = new DecimalFormat("0.#");
            float percent = ((float) mDownload.getdSize() / (float) totalSize) * 100;
            percentText = mDecimalFormat.format(percent) + "%";
        } else {
            percentText = "100%";
        }
        return percentText;
    }

    /**
     * The handler is created once and binds to the looper of the thread that first calls this, so
     * its messages are handled on that thread.
     */
    private void beginDownloadingCheckTask() {
        if (mDownloadingCheckTask != null) {
            mDownloadingCheckTask.interrupt();
        }
        mDownloadingCheckTask = new DownloadingCheckTask();

        if (mHandler == null) {
            mHandler = new ViewHandler(this);
        }
        mDownloadingCheckTask.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling when the view returns to a window while a download is still running,
        // because onDetachedFromWindow stopped the thread and dropped it.
        if (mDownloadingCheckTask == null && mDownload != null
                && (mDownload.getState() == DownloadConstant.STATUS_DOWNLOADING || mDownload.getState() == DownloadConstant.STATUS_UPDATING)) {
            beginDownloadingCheckTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Interrupting ends the thread's sleep with an exception. The run loop catches it and
        // exits.
        if (mDownloadingCheckTask != null) {
            mDownloadingCheckTask.interrupt();
            mDownloadingCheckTask = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The outside listener runs before the download action and receives this button, not the
        // inner TextView.
        if (mClkListener != null) {
            mClkListener.onClick(this);
        }
        handleDownloadControl(mDownload);
    }

    /**
     * 下载过程中定时通知界面刷新进度
     */
    private class DownloadingCheckTask extends Thread {

        /**
         * Sends message 1 and then sleeps CHECK_DSIZE_DELAY, so the label refreshes about once a
         * second. The loop ends when the state leaves downloading or updating, or on interrupt.
         */
        @Override
        public void run() {
            try {
                while (mDownload.getState() == DownloadConstant.STATUS_DOWNLOADING
                        || mDownload.getState() == DownloadConstant.STATUS_UPDATING) {
                    mHandler.sendEmptyMessage(1);
                    Thread.sleep(CHECK_DSIZE_DELAY);
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Holds the button only weakly, so queued messages do not keep a discarded button alive.
     */
    private static class ViewHandler extends Handler {

        private final WeakReference<DownloadStateButton> mViewRef;

        public ViewHandler(DownloadStateButton stateView) {
            mViewRef = new WeakReference<DownloadStateButton>(stateView);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadStateButton stateView = mViewRef.get();
            // Drops the message when the button has been collected or is off-window, where
            // getWindowToken is null.
            if (stateView == null || stateView.getWindowToken() == null) {
                return;
            }

            // If the state changed after the message was sent, the full redraw runs instead, so
            // the button shows its new drawable and caption.
            if (stateView.mDownload.getState() == DownloadConstant.STATUS_DOWNLOADING
                    || stateView.mDownload.getState() == DownloadConstant.STATUS_UPDATING) {
                stateView.setText(stateView.getProgressNumberText());
            } else {
                stateView.selectForegroundDrawable();
            }
        }

    }

    /**
     * Acts on the state at click time. This method does not redraw the button itself.
     */
    private void handleDownloadControl(final DownloadModel downloadModel) {
        // A model with an empty package name is handled like no model and only shows the no-client
        // message.
        if (downloadModel == null
                || ToolUtil.isEmptyString(downloadModel.getPackageName())) {
            ToolUtil.toast(getContext(),
                    getContext().getString(R.string.download_no_client));
            return;
        }
        CyouSYFramework framework = (CyouSYFramework) ((SYFrameworkApplication) getContext()
                .getApplicationContext()).getSYFramework();
        switch (downloadModel.getState()) {
        // NEW and UPDATE start a task, the three active states stop it, and STOP retries it by
        // download id. NO_CLIENT and unknown states fall to default and do nothing.
        case DownloadConstant.STATUS_NEW:
        case DownloadConstant.STATUS_UPDATE:
            framework.handleAcceptDownloadTask(getContext(), downloadModel);
            break;
        case DownloadConstant.STATUS_WAIT:
        case DownloadConstant.STATUS_DOWNLOADING:
        case DownloadConstant.STATUS_UPDATING:
            framework.handleStopDownloadTask(downloadModel.getDownloadId());
            break;
        case DownloadConstant.STATUS_STOP:
            framework.handleRetryDownloadTask(getContext(),
                    downloadModel.getDownloadId());
            break;
        case DownloadConstant.STATUS_DOWNLOADED: // 可以安装了
            // A false result from installApk shows a toast instead.
            if (!ToolUtil.installApk(getContext().getApplicationContext(),
                    new File(downloadModel.getSavePath()))) {
                ToolUtil.toast(getContext().getApplicationContext(),
                        "该游戏不存在");
            }
            break;
        case DownloadConstant.STATUS_INSTALL:// 可以打开
            if (downloadModel.getPackageName() != null
                    && downloadModel.getPackageName().length() > 0) {
                // A false result from lanuchApk shows the same not-found toast.
                boolean result = ToolUtil.lanuchApk(getContext()
                        .getApplicationContext(),
                        downloadModel.getPackageName());

                if (!result) {
                    ToolUtil.toast(getContext().getApplicationContext(),
                            "该游戏不存在");
                }

            }
            break;
        case DownloadConstant.STATUS_INSTALLING: // 正在安装什么也不做
            // Installing is not interrupted. The click only shows a notice.
            ToolUtil.toast(getContext().getApplicationContext(),
                    "安装中");
            break;
        default:
            break;
        }
    }

}
